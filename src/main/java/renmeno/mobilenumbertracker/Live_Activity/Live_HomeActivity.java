/*
 * Shows a phone-number search screen: the user picks a dialing code from a spinner and types a
 * number, and the search button passes both as string extras to Live_JsonApiActivity. Three kinds
 * of ads surround that flow. A row of native ads loads only when a network is available. A
 * com.google.android.gms.ads interstitial is shown after a search starts. A com.facebook.ads
 * interstitial is shown on back press or by a delayed runnable. onCreate must create the Google
 * interstitial before loading it, and onResume rebuilds the Facebook interstitial and posts the
 * runnable, which onPause and the dismiss callback cancel.
 */
package renmeno.mobilenumbertracker.Live_Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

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
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import renmeno.mobilenumbertracker.Live_Adapter.Live_SpinnerAdapter;
import renmeno.mobilenumbertracker.Live_Model.Live_SpinnerModel;
import renmeno.mobilenumbertracker.R;

public class Live_HomeActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Button search_btn;
    /**
     * Backs the spinner adapter and is indexed by spinner position in onItemSelected, so
     * spinnerData must fill it before the adapter is set.
     */
    ArrayList<Live_SpinnerModel> spinnerList;
    ImageView back;
    EditText edt_enter_number;
    /**
     * mNumber holds the raw text of the last search; selectedCountry holds the dialing code of the
     * latest spinner choice and stays null until onItemSelected runs.
     */
    String mNumber, selectedCountry;
    Spinner simple_spinner;

    private AdView mAdView;
    /**
     * Recreated on every onResume; loadFBInterstitialAd destroys the previous instance first.
     */
    private InterstitialAd interstitialAdFB;
    /**
     * Fully qualified because the com.facebook.ads InterstitialAd import already owns the simple
     * name.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread, where showing an ad is allowed.
     */
    Handler handler = new Handler();
    /**
     * Gate for the delayed runnable: it shows a Facebook interstitial only while this is true.
     * Being public and static, the flag is shared by every instance of this activity and by any
     * code that sets it; this class only resets it to false, on dismissal.
     */
    public static boolean fb_main_show = false;
    /**
     * Kept as fields so the onAdsLoaded callback can build the scroll view from the same manager
     * that loaded the ads.
     */
    private NativeAdsManager manager;
    private NativeAdScrollView nativeAdScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Applied after setContentView; it hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The Google interstitial must exist before loadAdmobAd runs, because loadAdmobAd calls
        // loadAd on this field without a null check.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        bind();
    }

    /**
     * Requests up to five native ads under the id in R.string.native_fb. Nothing shows until
     * onAdsLoaded adds a horizontal NativeAdScrollView of HEIGHT_300 ad views to hscrollContainer;
     * a load error leaves the container empty. Each call appends another scroll view, and bind
     * calls it once per onCreate.
     */
    public void shownative() {
        manager = new NativeAdsManager(getApplicationContext(), getResources().getString(R.string.native_fb), 5);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                nativeAdScrollView = new NativeAdScrollView(Live_HomeActivity.this.getApplicationContext(), manager, NativeAdView.Type.HEIGHT_300);
                LinearLayout hscrollContainer = Live_HomeActivity.this.findViewById(R.id.hscrollContainer);
                hscrollContainer.addView(nativeAdScrollView);
            }

            @Override
            public void onAdError(AdError adError) {

            }
        });
        // MediaCacheFlag.ALL asks the SDK to cache all media for the ads while they load.
        manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }

    @SuppressLint("WrongConstant")
    private void bind() {

        // Native ads are requested only when a connection exists or is being made. Offline,
        // hscrollContainer stays empty for this launch, since bind does not run again when the
        // network returns.
        if (isOnline()){
            shownative();
        }

        search_btn = findViewById(R.id.search_btn);
        edt_enter_number = findViewById(R.id.edt_enter_number);
        simple_spinner = findViewById(R.id.simple_spinner);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through this class's onBackPressed, so the back arrow also triggers the
                // Facebook interstitial.
                onBackPressed();
            }
        });

        spinnerData();
        simple_spinner.setOnItemSelectedListener(this);
        simple_spinner.setAdapter(new Live_SpinnerAdapter(this, R.layout.customspiner, spinnerList, getResources()));

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected. A value of only spaces passes and is
                // sent as is, and no digit or length check is made.
                if (edt_enter_number.getText().toString().equals("")) {
                    edt_enter_number.setError("Enter a number");
                } else {
                    mNumber = edt_enter_number.getText().toString();
                    // This holds the dialing code from onItemSelected. If no item has been selected
                    // yet, selectedCountry is null and Java concatenation yields the four-character
                    // string "null".
                    String countryCode = selectedCountry + "";
                    Intent i = new Intent(Live_HomeActivity.this, Live_JsonApiActivity.class);
                    i.putExtra("number_passed", mNumber);
                    i.putExtra("selected-country", countryCode);
                    Log.e("selected country", countryCode);
                    // The next activity starts first. The Google interstitial is then shown only
                    // if a load has already finished; otherwise the search goes ahead with no ad.
                    startActivity(i);
                    showAdmobInterstitial();
                }
            }
        });
        // Runs once at bind time, not on each click; if nothing has focus yet, the keyboard is
        // left alone.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void spinnerData() {
        // The list order fixes the spinner positions that onItemSelected indexes into, so India at
        // index 0 is the initial entry. Codes and names are not unique here: "+1", "+7", "+39" and
        // "+387" each appear more than once, and "Uganda" appears twice.
        spinnerList = new ArrayList<>();
        spinnerList.add(new Live_SpinnerModel("+91", "India"));
        spinnerList.add(new Live_SpinnerModel("+93", "Afghanistan"));
        spinnerList.add(new Live_SpinnerModel("+355", "Albania"));
        spinnerList.add(new Live_SpinnerModel("+213", "Algeria"));
        spinnerList.add(new Live_SpinnerModel("+1684", "American Samoa"));
        spinnerList.add(new Live_SpinnerModel("+376", "Andorra"));
        spinnerList.add(new Live_SpinnerModel("+244", "Angola"));
        spinnerList.add(new Live_SpinnerModel("+1264", "Anguilla"));
        spinnerList.add(new Live_SpinnerModel("+54", "Argentina"));
        spinnerList.add(new Live_SpinnerModel("+374 ", "Armenia"));
        spinnerList.add(new Live_SpinnerModel("+297", "Aruba "));
        spinnerList.add(new Live_SpinnerModel("+247 ", "Ascension Island "));
        spinnerList.add(new Live_SpinnerModel("+61", "Australia"));
        spinnerList.add(new Live_SpinnerModel("+672 ", "Australian External Territories"));
        spinnerList.add(new Live_SpinnerModel("+43 ", "Austria "));
        spinnerList.add(new Live_SpinnerModel("+994 ", "Azerbaijan "));
        spinnerList.add(new Live_SpinnerModel("+1242 ", "Bahamas"));
        spinnerList.add(new Live_SpinnerModel("+1246 ", "Barbados"));
        spinnerList.add(new Live_SpinnerModel("+973 ", "Bahrain"));
        spinnerList.add(new Live_SpinnerModel("+880", "Bangladesh"));
        spinnerList.add(new Live_SpinnerModel("+375", "Belarus"));
        spinnerList.add(new Live_SpinnerModel("+32", "Belgium"));
        spinnerList.add(new Live_SpinnerModel("+591", "Bolivia"));
        spinnerList.add(new Live_SpinnerModel("+387", "Bosnia"));
        spinnerList.add(new Live_SpinnerModel("+55", "Brazil"));
        spinnerList.add(new Live_SpinnerModel("+359", "Bulgaria"));
        spinnerList.add(new Live_SpinnerModel("+237", "Cameroon"));
        spinnerList.add(new Live_SpinnerModel("+1", "Canada"));
        spinnerList.add(new Live_SpinnerModel("+235", "Chad"));
        spinnerList.add(new Live_SpinnerModel("+56", "Chile"));
        spinnerList.add(new Live_SpinnerModel("+86", "China"));
        spinnerList.add(new Live_SpinnerModel("+57", "Colombia"));
        spinnerList.add(new Live_SpinnerModel("+242", "Congo "));
        spinnerList.add(new Live_SpinnerModel("+506", "Costa Rica"));
        spinnerList.add(new Live_SpinnerModel("+385", "Croatia"));
        spinnerList.add(new Live_SpinnerModel("+53", "Cuba"));
        spinnerList.add(new Live_SpinnerModel("+357", "Cyprus"));
        spinnerList.add(new Live_SpinnerModel("+420", "Czech Republic"));
        spinnerList.add(new Live_SpinnerModel("+45", "Denmark"));
        spinnerList.add(new Live_SpinnerModel("+593", "Ecuador"));
        spinnerList.add(new Live_SpinnerModel("+20", "Egypt"));
        spinnerList.add(new Live_SpinnerModel("+503", "El Salvador"));
        spinnerList.add(new Live_SpinnerModel("+251", "Ethiopia"));
        spinnerList.add(new Live_SpinnerModel("+679", "Fiji"));
        spinnerList.add(new Live_SpinnerModel("+358", "Finland"));
        spinnerList.add(new Live_SpinnerModel("+33", "France"));
        spinnerList.add(new Live_SpinnerModel("+241", "Gabon"));
        spinnerList.add(new Live_SpinnerModel("+995", "Georgia"));
        spinnerList.add(new Live_SpinnerModel("+49", "Germany"));
        spinnerList.add(new Live_SpinnerModel("+233", "Ghana"));
        spinnerList.add(new Live_SpinnerModel("+350", "Gibraltar"));
        spinnerList.add(new Live_SpinnerModel("+30", "Greece "));
        spinnerList.add(new Live_SpinnerModel("+299", "Greenland "));
        spinnerList.add(new Live_SpinnerModel("+387", "Herzegovina"));
        spinnerList.add(new Live_SpinnerModel("+852", "Hong Kong"));
        spinnerList.add(new Live_SpinnerModel("+36", "Hungary"));
        spinnerList.add(new Live_SpinnerModel("+354", "Iceland "));
        spinnerList.add(new Live_SpinnerModel("+62", "Indonesia"));
        spinnerList.add(new Live_SpinnerModel("+98", "Iran"));
        spinnerList.add(new Live_SpinnerModel("+964", "Iraq"));
        spinnerList.add(new Live_SpinnerModel("+353", "Ireland"));
        spinnerList.add(new Live_SpinnerModel("+39", "Italy"));
        spinnerList.add(new Live_SpinnerModel("+225", "Ivory Coast"));
        spinnerList.add(new Live_SpinnerModel("+81", "Japan"));
        spinnerList.add(new Live_SpinnerModel("+962", "Jordan"));
        spinnerList.add(new Live_SpinnerModel("+7", "Kazakhstan"));
        spinnerList.add(new Live_SpinnerModel("+254", "Kenya"));
        spinnerList.add(new Live_SpinnerModel("+82", "Korea"));
        spinnerList.add(new Live_SpinnerModel("+965", "Kuwait"));
        spinnerList.add(new Live_SpinnerModel("+856", "Laos "));
        spinnerList.add(new Live_SpinnerModel("+371", "Latvia"));
        spinnerList.add(new Live_SpinnerModel("+961", "Lebanon"));
        spinnerList.add(new Live_SpinnerModel("+231", "Liberia"));
        spinnerList.add(new Live_SpinnerModel("+218", "Libya"));
        spinnerList.add(new Live_SpinnerModel("+423", "Liechtenstein"));
        spinnerList.add(new Live_SpinnerModel("+370", "Lithuania"));
        spinnerList.add(new Live_SpinnerModel("+352", "Luxembourg"));
        spinnerList.add(new Live_SpinnerModel("+60", "Malaysia "));
        spinnerList.add(new Live_SpinnerModel("+960", "Maldives "));
        spinnerList.add(new Live_SpinnerModel("+223", "Mali "));
        spinnerList.add(new Live_SpinnerModel("+230", "Mauritius "));
        spinnerList.add(new Live_SpinnerModel("+356", "Malta "));
        spinnerList.add(new Live_SpinnerModel("+52", "Mexico "));
        spinnerList.add(new Live_SpinnerModel("+373", "Moldova "));
        spinnerList.add(new Live_SpinnerModel("+377", "Monaco "));
        spinnerList.add(new Live_SpinnerModel("+976", "Mongolia "));
        spinnerList.add(new Live_SpinnerModel("+212", "Morocco "));
        spinnerList.add(new Live_SpinnerModel("+258", "Mozambique "));
        spinnerList.add(new Live_SpinnerModel("+95", "Myanmar "));
        spinnerList.add(new Live_SpinnerModel("+264", "Namibia "));
        spinnerList.add(new Live_SpinnerModel("+31", "Netherlands "));
        spinnerList.add(new Live_SpinnerModel("+687", "New Caledonia"));
        spinnerList.add(new Live_SpinnerModel("+977", " Nepal"));
        spinnerList.add(new Live_SpinnerModel("+64", "New Zealand"));
        spinnerList.add(new Live_SpinnerModel("+234", "Nigeria"));
        spinnerList.add(new Live_SpinnerModel("+850", "North Korea"));
        spinnerList.add(new Live_SpinnerModel("+47", "Norway"));
        spinnerList.add(new Live_SpinnerModel("+968", "Oman"));
        spinnerList.add(new Live_SpinnerModel("+92", "Pakistan"));
        spinnerList.add(new Live_SpinnerModel("+507", "Panama"));
        spinnerList.add(new Live_SpinnerModel("+595", "Paraguay"));
        spinnerList.add(new Live_SpinnerModel("+51", "Peru "));
        spinnerList.add(new Live_SpinnerModel("+63", "Philippines"));
        spinnerList.add(new Live_SpinnerModel("+48", "Poland "));
        spinnerList.add(new Live_SpinnerModel("+351", "Portugal "));
        spinnerList.add(new Live_SpinnerModel("+974", "Qatar"));
        spinnerList.add(new Live_SpinnerModel("+40", "Romania"));
        spinnerList.add(new Live_SpinnerModel("+7", "Russia"));
        spinnerList.add(new Live_SpinnerModel("+250", "Rwanda "));
        spinnerList.add(new Live_SpinnerModel("+966", "Saudi Arabia"));
        spinnerList.add(new Live_SpinnerModel("+221", "Senegal "));
        spinnerList.add(new Live_SpinnerModel("+381", "Serbia"));
        spinnerList.add(new Live_SpinnerModel("+248", "Seychelles"));
        spinnerList.add(new Live_SpinnerModel("+232", "Sierra Leone "));
        spinnerList.add(new Live_SpinnerModel("+65", "Singapore"));
        spinnerList.add(new Live_SpinnerModel("+421", "Slovakia"));
        spinnerList.add(new Live_SpinnerModel("+252", "Somalia"));
        spinnerList.add(new Live_SpinnerModel("+27", "South Africa"));
        spinnerList.add(new Live_SpinnerModel("+34", "Spain"));
        spinnerList.add(new Live_SpinnerModel("+94", "Sri Lanka"));
        spinnerList.add(new Live_SpinnerModel("+249", "Sudan"));
        spinnerList.add(new Live_SpinnerModel("+46", "Sweden "));
        spinnerList.add(new Live_SpinnerModel("+41", "Switzerland "));
        spinnerList.add(new Live_SpinnerModel("+963", "Syria"));
        spinnerList.add(new Live_SpinnerModel("+886", "Taiwan"));
        spinnerList.add(new Live_SpinnerModel("+255", "Tanzania"));
        spinnerList.add(new Live_SpinnerModel("+66", "Thailand "));
        spinnerList.add(new Live_SpinnerModel("+216", "Tunisia "));
        spinnerList.add(new Live_SpinnerModel("+90", "Turkey "));
        spinnerList.add(new Live_SpinnerModel("+256", "Uganda"));
        spinnerList.add(new Live_SpinnerModel("+256", "Uganda"));
        spinnerList.add(new Live_SpinnerModel("+380", "Ukraine"));
        spinnerList.add(new Live_SpinnerModel("+971", "United Arab Emirates"));
        spinnerList.add(new Live_SpinnerModel("+44", "United Kingdom"));
        spinnerList.add(new Live_SpinnerModel("+598", "Uruguay "));
        spinnerList.add(new Live_SpinnerModel("+1", "USA"));
        spinnerList.add(new Live_SpinnerModel("+998", "Uzbekistan "));
        spinnerList.add(new Live_SpinnerModel("+39", "Vatican City"));
        spinnerList.add(new Live_SpinnerModel("+58", "Venezuela "));
        spinnerList.add(new Live_SpinnerModel("+84", "Vietnam "));
        spinnerList.add(new Live_SpinnerModel("+967", "Yemen "));
        spinnerList.add(new Live_SpinnerModel("+38", "Yugoslavia"));
        spinnerList.add(new Live_SpinnerModel("+243", "Zaire"));
        spinnerList.add(new Live_SpinnerModel("+260", "Zambia "));
        spinnerList.add(new Live_SpinnerModel("+263", "Zimbabwe"));

    }

    /**
     * position indexes spinnerList, because the adapter was built from that same list. For
     * example, choosing the third row reads spinnerList.get(2), so selectedCountry becomes "+355".
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the dialing code is read from the model in this class. It is passed on exactly as
        // stored, including stray spaces, so "+43 " arrives with its trailing space.
        selectedCountry = spinnerList.get(position).getCode();
    }

    /**
     * Does nothing, so selectedCountry keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the Facebook interstitial, if already
        // loaded, is then shown on top.
        super.onBackPressed();
        showFBInterstitial();
    }

    /**
     * Called from every onResume. The old ad is destroyed before its replacement is created, so
     * only one Facebook interstitial is held at a time.
     */
    private void loadFBInterstitialAd() {

        if (interstitialAdFB != null) interstitialAdFB.destroy();
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After a dismissal the flag is reset and a fresh ad is requested, so a later back
                // press can show one. The pending runnable is then cancelled, so it cannot show a
                // second ad.
                fb_main_show = false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }

            // Errors are ignored; isAdLoaded then stays false, so showFBInterstitial does nothing.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAdFB.loadAd();
    }

    /**
     * Skips silently when the ad is missing or still loading, so callers need no checks of their
     * own.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();

        // After four seconds on screen the runnable runs, but it shows the Facebook interstitial
        // only if fb_main_show is true by then.
        handler.postDelayed(runnable, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The delayed interstitial is only for while this screen shows; onResume posts it again.
        handler.removeCallbacks(runnable);
    }

    /**
     * Both handler and runnable are field initializers, so both exist before onCreate. onResume
     * posts it, and onPause and the dismiss callback cancel it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (fb_main_show) {
                showFBInterstitial();
            }
        }
    };

    /**
     * Only creates and configures the Google interstitial; it neither loads nor shows it. The
     * close listener requests a new ad, so a later search can show another one.
     */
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

    /**
     * Each call starts a new request with a default AdRequest. It runs once from onCreate and
     * again after every close.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // isLoaded stays false until a request completes, so a search right after launch may show
        // no ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Returns true when the active network is connected or still connecting. It returns false when
     * there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


}
