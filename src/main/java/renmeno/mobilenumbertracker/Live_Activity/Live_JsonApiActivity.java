/*
 * Looks up a phone number through a web validation service and shows what comes back, with a row
 * of native ads and an interstitial loaded alongside. onCreate starts the ads, reads the country
 * code and number from the launching intent in initComponent, then calls networkCall. networkCall
 * builds the request URL and hands it to numberAsyncTaskActivity, which fetches the body with
 * httpCalls and parses it with filterJSON into the shared pojo field off the main thread, then
 * fills the text views on it. The map button passes the shown number, location and country on to
 * Live_MapActivity.
 */
package renmeno.mobilenumbertracker.Live_Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import renmeno.mobilenumbertracker.Live_Model.Live_Info;
import renmeno.mobilenumbertracker.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Live_JsonApiActivity extends AppCompatActivity {

    ConnectivityManager cm;
    TextView validTv,carrierTv,lineTypeTv,locationDetailTv,countryNameDetailTv;
    TextView localFormatTv;
    ImageView back;
    Button mViewMapBtn;
    String gotCountryCode;
    String gotNumber;
    /**
     * Static so Live_MapActivity can read it: set here when the map is opened, and cleared there
     * once its delayed interstitial has been dismissed.
     */
    public static boolean fb_json_show=false;
    String updateTime;
    boolean mValidBoolean;
    /**
     * Written by filterJSON on the background thread and read by onPostExecute; it stays null
     * until a response parses, so onPostExecute can tell a failed lookup apart.
     */
    Live_Info pojo;
    private NativeAdsManager manager;
    private NativeAdScrollView nativeAdScrollView;

    private InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jason_api);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        shownative();

        // The ad has to be created and stored before loadAdmobAd runs, because loadAdmobAd loads
        // into the mInterstitialAdMob field.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();


        // Must come before networkCall, which needs cm, gotCountryCode and gotNumber from here.
        initComponent();
        mViewMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fb_json_show = true;

                // Country text is empty until a lookup has filled it, so the map opens only after
                // a result has been shown.
                if(!countryNameDetailTv.getText().toString().equals("")&&countryNameDetailTv.getText().toString()!=null){
                    Intent i = new Intent(Live_JsonApiActivity.this,Live_MapActivity.class);

                    i.putExtra("number",localFormatTv.getText().toString());
                    // A location sent as the text "null" tells the map screen to place the country
                    // instead.
                    i.putExtra("location",locationDetailTv.getText().toString());
                    i.putExtra("country",countryNameDetailTv.getText().toString());

                    startActivity(i);
                }else{
                    Toast.makeText(Live_JsonApiActivity.this, "Invalid number data", Toast.LENGTH_SHORT).show();
                }


            }
        });

        networkCall();

    }

    public void shownative(){

        manager=new NativeAdsManager(getApplicationContext(),getResources().getString(R.string.native_fb), 5);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Built only once ads arrive, so the container stays empty if loading fails;
                // onAdError does nothing.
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

    @SuppressLint("WrongConstant")
    public void initComponent(){

        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        validTv = findViewById(R.id.valid_details_tv);
        localFormatTv= findViewById(R.id.local_format_details_tv);
        carrierTv= findViewById(R.id.carrier_details_tv);
        lineTypeTv=findViewById(R.id.line_type_details_tv);
        countryNameDetailTv=findViewById(R.id.country_name_details_tv);
        locationDetailTv = findViewById(R.id.location_details_tv);
        mViewMapBtn = findViewById(R.id.view_map_btn);

        Intent i = getIntent();
        gotNumber= i.getStringExtra("number_passed");
        gotCountryCode= i.getStringExtra("selected-country");
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    public void networkCall(){
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null with no network at all, hence the null check before
        // isConnected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if(isConnected){
            updateTime = new Date().toString();
            String encodedNumber;
            try {
                // The country code and the number are joined with no separator and encoded as one
                // query value, so a "+" becomes "%2B"; for example "+1" and "5551234567" give
                // "%2B15551234567".
                encodedNumber = URLEncoder.encode(gotCountryCode+gotNumber, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Without an encoded number no request is sent and the screen stays empty.
                return;
            }
            String mApiLinkCallString = "https://apilayer.net/api/validate?access_key=YOUR_ACCESS_KEY&number="+encodedNumber;
            new numberAsyncTaskActivity().execute(mApiLinkCallString);
        }else{
            Toast.makeText(this, "Please Press Refresh", Toast.LENGTH_SHORT).show();
        }
    }


    public class numberAsyncTaskActivity extends AsyncTask<String, Void, Live_Info> {

        @Override
        protected Live_Info doInBackground(String... params) {
            String result = httpCalls(params[0]);
            if (result != null) {
                filterJSON(result);
            }
           // The value handed on is always the shared field, so a failed fetch or parse yields
           // whatever pojo held before, null on the first lookup.
           return pojo;
        }

        @Override
        protected void onPostExecute(Live_Info jsonPojo) {

            // Nothing to show when the request or parsing failed
            if (pojo == null) {
                return;
            }

            validTv.setText(String.valueOf(pojo.getValid()));
            localFormatTv.setText(pojo.getLocalFormat());
            countryNameDetailTv.setText(pojo.getCountryName());
            lineTypeTv.setText(pojo.getLine_type());
            carrierTv.setText(pojo.getCarrier());
            locationDetailTv.setText(pojo.getLocation());

            // Empty location or carrier is shown as the word "null", which is also the value the
            // map screen tests for.
            if (locationDetailTv.getText().equals("")){
                locationDetailTv.setText("null");
            }
            if (carrierTv.getText().equals("")){
                carrierTv.setText("null");
            }
        }
    }


    private  String httpCalls (String mApiLinkCall){
        // Stays null when the URL is malformed or any I/O step fails, and doInBackground then
        // skips parsing.
        String data = null;
        try {
            URL mUrl = new URL(mApiLinkCall);
            HttpURLConnection mHttpURLConnection = (HttpURLConnection) mUrl.openConnection();
            mHttpURLConnection.connect();

            BufferedReader br = new BufferedReader(new InputStreamReader(mHttpURLConnection.getInputStream()));

            Log.e("http:","run");

            String temp;
            StringBuilder stringBuilder = new StringBuilder();
            // readLine drops line breaks, so the lines are joined with none; JSON parsing does not
            // need them.
            while ((temp = br.readLine()) != null) {
                stringBuilder.append(temp);
            }
            br.close();
            mHttpURLConnection.disconnect();
            data = stringBuilder.toString();
            Log.e("Httpe","Data="+data);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }


    private void filterJSON(String jso){

        try {
            JSONObject reader = new JSONObject(jso);
            // getBoolean and getString throw JSONException when a key is missing or has the wrong
            // type, so a partial response leaves pojo unchanged rather than half built.
            mValidBoolean=reader.getBoolean("valid");
            Log.e("valid checker",String.valueOf(mValidBoolean));
            pojo = new Live_Info(
                    reader.getString("country_name"),
                    reader.getString("location"),
                    reader.getString("carrier"),
                    reader.getString("line_type"),
                    mValidBoolean,
                    reader.getString("local_format")
            );
            Log.e("Live_Info", pojo.getCountryName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    private InterstitialAd showAdmobFullAd() {

        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a fresh ad each time one is closed, since a shown interstitial can't be
                // shown again.
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {

        // Called from onCreate and after each close; it must not run before showAdmobFullAd has
        // set the field.
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {

        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded())
            mInterstitialAdMob.show();
    }

}
