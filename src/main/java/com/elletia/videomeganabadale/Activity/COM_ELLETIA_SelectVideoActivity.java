/*
 * Lists external video files in a grid. The list comes from a MediaStore query of file paths, with
 * duplicates removed through a HashSet, and goes to COM_ELLETIA_VideoListAdapter. Each tap first
 * makes sure an app-named folder exists on external storage, then hands the chosen path on through
 * COM_ELLETIA_Utils. A banner is added only when a connected network is found during onCreate; it
 * is sized as an anchored adaptive banner across the full screen width, and its container is given
 * that height first.
 */
package com.elletia.videomeganabadale.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elletia.videomeganabadale.Adapter.COM_ELLETIA_VideoListAdapter;
import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lists device videos in a grid. A tap stores the chosen path in COM_ELLETIA_Utils.sVideoPath, sets
 * isAudio to 0 and opens COM_ELLETIA_CreateActivity.
 */
public class COM_ELLETIA_SelectVideoActivity extends AppCompatActivity {
    ArrayList<String> videoList = new ArrayList<String>();
    ImageView done;
    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elletia_activity_select_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Checked once here; with no connection at this point, no banner is created for the life
        // of this screen.
        if (isNetworkAvailable()) {
            loadBanner();
        }

        // Filled before the adapter is built, so the adapter and the click listener both work on
        // this same list, indexed by grid position.
        videoList = getAllMedia();
        ImageView
                backbtn = (ImageView) findViewById(R.id.back);
        ImageView done = (ImageView) findViewById(R.id.done);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        GridView gridview = (GridView) findViewById(R.id.gridview);
        final COM_ELLETIA_VideoListAdapter imageAdapter = new COM_ELLETIA_VideoListAdapter(this, videoList);
        gridview.setAdapter(imageAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Runs on every tap, before the path is stored; it does nothing when the folder
                // already exists.
                createFolder();
                COM_ELLETIA_Utils.sVideoPath = videoList.get(position);
                COM_ELLETIA_Utils.isAudio = 0;
                Intent intent = new Intent(COM_ELLETIA_SelectVideoActivity.this, COM_ELLETIA_CreateActivity.class);
                startActivity(intent);
            }
        });
        imageAdapter.notifyDataSetChanged();
    }

    public void createFolder() {
        // The folder is named after app_name under the external storage root; mkdir creates only
        // that last level.
        String root = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        Log.e("ttt", "Path :" + root);
        File appDirectory = new File(root).getAbsoluteFile();
        if (!appDirectory.exists()) {
            appDirectory.mkdir();
            Log.e("ttt", "Folder Created :" + root);
        }
    }

    public ArrayList<String> getAllMedia() {
        // The HashSet drops repeated paths but loses the query order, so the grid order need not
        // follow MediaStore.
        HashSet<String> videoItemHashSet = new HashSet<>();
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            // With zero rows, moveToFirst returns false and the getString below throws; with a
            // null cursor, this call throws. Both cases land in the catch, which closes any
            // cursor, and an empty list is returned.
            cursor.moveToFirst();
            do {
                videoItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
            } while (cursor.moveToNext());

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(videoItemHashSet);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets COM_ELLETIA_Utils.checkAds to 0 whenever this screen is left by back.
        COM_ELLETIA_Utils.checkAds = 0;
    }


    private void loadBanner() {
        adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_select_video_id));

        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);


        ViewGroup.LayoutParams layoutParams = ((LinearLayout) findViewById(R.id.layADs)).getLayoutParams();
        // Sets the layADs wrapper to the banner height converted from dp to pixels, so the space
        // is reserved before loadAd returns an ad.
        layoutParams.height = (int) COM_ELLETIA_Utils.convertDpToPixel(adSize.getHeight(), this);

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banner sizes take dp, so a screen 1080 px wide at density 3.0 gives a width of
        // 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null &&
                activeNetworkInfo.isConnected();
    }


}
