/*
 * Wires the home screen: two buttons open the video chooser and the policy page, and a grid shows
 * the .mp4 files found in the app folder. The list is rebuilt into the shared creationList in
 * onResume. A tap stores the tapped index with playMode 0 so that the creations player opens at
 * that file.
 */
package com.elletia.videomeganabadale.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.elletia.videomeganabadale.Adapter.COM_ELLETIA_imageGridAdapter;
import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;

import java.io.File;
import java.util.Arrays;

/**
 * Home screen: make a new video, read the privacy policy, or play one of the saved creations.
 */
public class COM_ELLETIA_MainActivity extends AppCompatActivity {
    GridView gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elletia_activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // One request, with request code 1, covers the legacy storage permissions and the newer
        // video and audio media ones.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO}, 1);

        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(COM_ELLETIA_MainActivity.this, COM_ELLETIA_SelectVideoActivity.class));
            }
        });
        findViewById(R.id.policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(COM_ELLETIA_MainActivity.this, COM_ELLETIA_PolicyAcivity.class));
            }
        });
        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The index is used into creationList, the list the grid's adapter was given.
                COM_ELLETIA_Utils.position = position;
                COM_ELLETIA_Utils.playMode = 0;
                startActivity(new Intent(COM_ELLETIA_MainActivity.this, COM_ELLETIA_PlayActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        // Rebuilding on every resume makes a video saved by the editor appear on return, and
        // clearing first stops entries from repeating.
        super.onResume();
        // The creations are the videos the editor saved into the app folder.
        COM_ELLETIA_Utils.creationList.clear();
        // listFiles gives null if the folder is missing or unreadable, which leaves the grid
        // empty.
        File[] files = new File(COM_ELLETIA_Utils.appFolder(this)).listFiles();
        if (files != null) {
            // Sorting by path keeps the order stable, for example a.mp4 before b.mp4; the filter
            // below then drops vmg_aud.mp3 and any other non-mp4 file.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    COM_ELLETIA_Utils.creationList.add(file.getAbsolutePath());
                }
            }
        }
        gridview.setAdapter(new COM_ELLETIA_imageGridAdapter(this, R.layout.com_elletia_grid_image, COM_ELLETIA_Utils.creationList,
                getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().widthPixels));
    }
}
