/*
 * Shows the looked-up phone number as a marker on a map, with native ads and two kinds of
 * interstitial around it. onCreate reads the number, location and country from the intent and
 * turns the location, or the country as a fallback, into coordinates with Geocoder; if neither
 * resolves, the screen closes. onMapReady then places the marker at those coordinates. Each
 * onResume reloads a Facebook interstitial and schedules it to show four seconds later, but only
 * while Live_JsonApiActivity.fb_json_show is set; dismissing it clears the flag, so it appears
 * once per tap of the map button. Going back shows a loaded AdMob interstitial.
 */
package renmeno.mobilenumbertracker.Live_Activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import renmeno.mobilenumbertracker.R;

public class Live_MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    MapView mMapView;
    GoogleMap mGoogleMap;
    Geocoder geocoder;
    /**
     * Latitude and longitude found in onCreate, read by onMapReady when the map is ready.
     */
    double latt;
    double lon;
    String getLocation,getNumber,getCountry;

    private NativeAdsManager manager;
    private NativeAdScrollView nativeAdScrollView;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;

    Handler handler = new Handler();


    /**
     * Posted from onResume and removed in onPause and on dismissal, so it only fires while this
     * screen is showing.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (Live_JsonApiActivity.fb_json_show) {
                showFBInterstitial();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        shownative();


        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        mMapView = findViewById(R.id.map);
        if (mMapView != null) {
            // Initialize the MapView
            mMapView.onCreate(null);
            // Passing null to onCreate means no saved map state is restored; the view is resumed
            // here at once, not in step with the activity's own onResume.
            mMapView.onResume();
            // Set the map ready callback to receive the GoogleMap object
            mMapView.getMapAsync(this);
        }
        Intent i = getIntent();
        getNumber=i.getStringExtra("number");
        getLocation=i.getStringExtra("location");
        Log.e("location data",getLocation);
        getCountry=i.getStringExtra("country");
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // A location of "null" (the lookup gave none), or one the geocoder can't place, gives way to the country.
            List<Address> found = geocoder.getFromLocationName(getLocation.equals("null") ? getCountry : getLocation, 1);
            if (found == null || found.isEmpty()) found = geocoder.getFromLocationName(getCountry, 1);
            // Thrown so the no-result case takes the same path as a geocoder I/O failure in the
            // catch below.
            if (found == null || found.isEmpty()) throw new IOException("No place found for " + getCountry);
            Address add = found.get(0);
            latt=add.getLatitude();
            lon=add.getLongitude();
        } catch (IOException e1) {
            e1.printStackTrace();
            // With no place there is nothing to mark: the user is told, and the map is not shown at 0,0.
            Toast.makeText(this, "Location not found", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The callback can arrive after finish() when geocoding failed; otherwise latt and lon
        // hold the found place.
        LatLng place = new LatLng(latt,lon);
        mGoogleMap.addMarker(new MarkerOptions().position(place).title(getNumber));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(place));
        // Zoom 5 shows a region around the point, since the place is at best a town or a country.
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(5f));
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Runs after super.onBackPressed has started closing the screen, and shows only an ad that
        // has already loaded.
        showAdmobInterstitial();
    }


    public void shownative(){

        manager=new NativeAdsManager(getApplicationContext(),getResources().getString(R.string.native_fb), 5);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                nativeAdScrollView = new NativeAdScrollView(getApplicationContext(),
                        manager, NativeAdView.Type.HEIGHT_300);

                LinearLayout hscrollContainer = findViewById(R.id.hscrollContainer);
                hscrollContainer.addView(nativeAdScrollView);
            }

            @Override
            public void onAdError(AdError adError) {

            }
        });
        // Initiate a request to load an ad.
        manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);




    }

    private void loadFBInterstitialAd() {

        // Each onResume builds a new ad, so the previous one is destroyed first rather than left
        // holding its resources.
        if (interstitialAdFB != null) interstitialAdFB.destroy();
        // Instantiate an InterstitialAd object.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                Live_JsonApiActivity.fb_json_show = false;

                // Reloads at once so a later showFBInterstitial in this screen has an ad ready.
                interstitialAdFB.loadAd();

                // Drops any pending show so the dismissed ad is not followed by another.
                handler.removeCallbacks(runnable);



            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAdFB.loadAd();
    }


    private void showFBInterstitial() {

        // If the ad hasn't finished loading within the four-second delay, nothing is shown for
        // that visit.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadFBInterstitialAd();

        // 4000 ms gives the ad loaded just above time to arrive before the runnable checks
        // isAdLoaded.
        handler.postDelayed(runnable, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The delayed interstitial is only for while this screen shows; onResume posts it again.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // MapView needs the activity's lifecycle events passed on by hand; this and onDestroy
        // forward two of them.
        mMapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        if (interstitialAdFB != null) interstitialAdFB.destroy();
        super.onDestroy();
    }


    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {

        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {

        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {

        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded())
            mInterstitialAdMob.show();
    }
}
