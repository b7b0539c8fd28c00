/*
 * Shows the privacy policy page bundled in the app's assets in a full-screen WebView with zoom
 * controls and JavaScript on, plus a back image that acts like the system back button.
 */
package com.elletia.videomeganabadale.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elletia.videomeganabadale.R;

public class COM_ELLETIA_PolicyAcivity extends AppCompatActivity {
    WebView webView;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elletia_activity_policy_acivity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView = (WebView) findViewById(R.id.webview);
        img_back = (ImageView) findViewById(R.id.back);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/privacy_policy.html");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
