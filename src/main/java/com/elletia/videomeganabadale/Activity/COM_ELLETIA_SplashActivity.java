/*
 * Shows a splash screen with an animated progress logo, collects ad consent when required, then
 * shows a full-screen ad before opening the main activity. onCreate sets the shared
 * COM_ELLETIA_Utils.checkAds flag and builds the ConsentSDK. The consent check runs only if
 * consent is not yet recorded in the consentpreff preferences, the device is online and the user
 * is in the EEA. Either path ends in goToMain, which starts the image cycle and, 2.5 s later, the
 * interstitial load. That ad's loaded, closed and failed callbacks decide when MainActivity starts
 * and the splash finishes.
 */
package com.elletia.videomeganabadale.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;

public  class COM_ELLETIA_SplashActivity extends AppCompatActivity
{
    ImageView imageView, proimg;
    InterstitialAd interstitialAd;

    private ConsentSDK consentSDK;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elletia_activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
        COM_ELLETIA_Utils.checkAds = 1;
        initConsentSDK(this);
        // Because && short-circuits, the EEA lookup runs only when consent is not yet stored and a
        // network is available.
        if(!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)){
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Consent is recorded as done whatever the result, so later launches skip the
                    // check. The dialog is dismissed by hand before moving on.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        }
        else {
            goToMain();
        }
    }

    /**
     * Frames for the progress logo, shown in this order and wrapping back to p1.
     */
    final   int[] imageArray = {
            R.drawable.p1,
            R.drawable.p2,
            R.drawable.p3,
            R.drawable.p4,
            R.drawable.p5
    };
    private void loadProgress() {

        final Handler handler = new Handler();
        int delay = 1000; //milliseconds

        // Cycles through the progress images once per second
        handler.postDelayed(new Runnable() {
            // The index lives in the Runnable instance, so it persists across reposts.
            int i = 0;
            @Override
            public void run() {
                proimg.setImageResource(imageArray[i]);
                i++;
                if (i > imageArray.length - 1) {
                    i = 0;
                }
                // Reposts itself every 1000 ms until the splash finishes.
                if (!isFinishing()) {
                    handler.postDelayed(this, 1000);
                }
            }
        }, delay);

        // Fires once, 2500 ms after goToMain, independently of the frame cycle.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               loadInterstitial();
            }
        }, 2500);
    }
    private void init() {
        imageView = (ImageView) findViewById(R.id.image);
        proimg = (ImageView) findViewById(R.id.txtlogo);
        COM_ELLETIA_Utils.SetUIRelative(COM_ELLETIA_SplashActivity.this, imageView, 1080, 1386);
        // Sizes the progress logo as a 334×50 area of a 1080×1920 design, scaled to the real
        // screen. A 720×1280 screen gives 222×33 px after integer division.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 334) / 1080, (getResources().getDisplayMetrics().heightPixels * 50) / 1920);
        proimg.setLayoutParams(lp);
    }
    private void initConsentSDK(Context context) {

        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();
    }
    private void goToMain(){
        loadProgress();
    }
    /**
     * Writes isDone=true to consentpreff; apply saves asynchronously.
     */
    void setPref(){
        SharedPreferences sh;
        sh = getSharedPreferences("consentpreff",MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sh.edit();
        myEdit.putBoolean("isDone",true);
        myEdit.apply();
    }

    boolean isConsentDone(){
        SharedPreferences sh;
        sh = getSharedPreferences("consentpreff",MODE_PRIVATE);
        return  sh.getBoolean("isDone",false);

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * The ad is shown as soon as it loads. MainActivity starts only after the user closes the ad
     * or if loading fails, and each of those paths finishes the splash so Back does not return
     * here.
     */
    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_splash_id));
        interstitialAd.setAdListener(new AdListener() {
                                         @Override
                                         public void onAdLoaded() {

                                             interstitialAd.show();
                                         }

                                         @Override
                                         public void onAdClosed() {
                                             startActivity(new Intent(COM_ELLETIA_SplashActivity.this,COM_ELLETIA_MainActivity.class));
                                             finish();
                                         }

                                         @Override
                                         public void onAdFailedToLoad(LoadAdError loadAdError) {
                                             startActivity(new Intent(COM_ELLETIA_SplashActivity.this,COM_ELLETIA_MainActivity.class));
                                             finish();
                                         }
                                     }
        );
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }


}
