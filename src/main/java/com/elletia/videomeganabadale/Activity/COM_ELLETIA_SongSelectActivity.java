/*
 * Lists the audio tracks in the device's external media store and passes the tapped track's file
 * path to the song editor screen. onCreate queries MediaStore for title, id and path and binds
 * that cursor through a SimpleCursorAdapter. On a tap the shared cursor is moved to the tapped
 * row, and startEditor then reads the path from it. startEditor uses Audio_Second to reject short
 * or unreadable files before it launches the editor and finishes. A banner ad loads only when a
 * network connection is reported, and onDestroy detaches and closes the cursor.
 */
package com.elletia.videomeganabadale.Activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class COM_ELLETIA_SongSelectActivity extends ListActivity {
    SimpleCursorAdapter adapter;
    private TextView mFilter;
    private boolean mWasGetContentIntent;
    AdView adView;
    /**
     * Recreated on every Audio_Second call and released before that call returns, whether it
     * succeeds or fails.
     */
    MediaMetadataRetriever metaRetriever;
    ImageView savy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elletia_activity_song_select);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Offline, the banner is skipped entirely, so adView stays null.
        if (isNetworkAvailable()) 
        {
            loadBanner();
        }

        // SimpleCursorAdapter pairs from-columns with view ids by index, so only TITLE fills
        // row_title. _ID is still needed because CursorAdapter requires a column named _id.
        String[] proj = new String[]{
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA
        };
        int[] to = new int[]{
                R.id.row_title
        };
        ImageButton btnSet = (ImageButton) findViewById(R.id.backy);
        btnSet.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                onBackPressed();
            }
        });
        // No selection and no sort order, so every audio row is listed in the provider's default
        // order.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        this.adapter = new SimpleCursorAdapter(this, R.layout.com_elletia_media_select_row, cursor, proj, to);
        setListAdapter(this.adapter);
        getListView().setItemsCanFocus(true);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) 
            {
                // startEditor reads from the adapter's cursor, so the cursor must be on the tapped
                // row first.
                adapter.getCursor().moveToPosition(position);
                startEditor();
            }
        });
    }
    /**
     * Reads the DATA path of the row the cursor currently points at. The track opens only when
     * Audio_Second reports more than 10 seconds and the path does not contain vmg_aud.mp3. For
     * example, 10 999 ms truncates to 10 s and is rejected, while 11 000 ms gives 11 and passes.
     */
    private void startEditor() {


        Cursor cursor = this.adapter.getCursor();
        String filename = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

        if (Audio_Second(filename)>10){
            if(filename.contains("vmg_aud.mp3")){
                Toast.makeText(getApplicationContext(), "Invalid Audio File", Toast.LENGTH_LONG).show();

            }
            else{
                // The path goes in as the intent data and the target class is set explicitly, so
                // this EDIT intent opens only that editor activity. Finishing here removes the
                // list from the back stack.
                Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(filename));
                intent.putExtra("was_get_content_intent", mWasGetContentIntent);
                intent.setClassName("com.elletia.videomeganabadale", "com.elletia.videomeganabadale.cutter.COM_ELLETIA_SongEditActivity");
                startActivity(intent);
                finish();
            }


        }
        else{
            Toast.makeText(getApplicationContext(), "Invalid Audio File", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Returns the file's duration in whole seconds, truncated, so 65 400 ms gives 65. If the
     * retriever cannot open the file, or the duration metadata is absent or not a number, it
     * returns 5. startEditor's 10-second check then treats the file as invalid.
     */
    public long Audio_Second(String FileLocation) {
        long Second_Audio = 0;
        try {
            metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(FileLocation);
            long milliSecond = Long.parseLong(metaRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            Second_Audio = TimeUnit.MILLISECONDS.toSeconds(milliSecond);
            Log.e("Sec ", "" + Second_Audio);

            metaRetriever.release();
            return Second_Audio;
        } catch(RuntimeException | IOException ex) {
            try {
                metaRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 5;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the audio cursor that the list was bound to.
        adapter.changeCursor(null);
    }
    private FrameLayout adContainerView;
    /**
     * Adds an adaptive AdView to ad_view_container and sets layADs' layout height to the ad height
     * converted from dp to pixels, so the layout reserves that space. The request is built by
     * ConsentSDK.
     */
    private void loadBanner(){
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);

        adView.setAdUnitId(getString(R.string.admob_banner_song_select_id));
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        LinearLayout layerel = (LinearLayout)findViewById(R.id.layADs);
        ViewGroup.LayoutParams params = layerel.getLayoutParams();
        params.height = (int) COM_ELLETIA_Utils.convertDpToPixel(adSize.getHeight(), this);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banners take their width in dp, so 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected. With no active
        // network, getActiveNetworkInfo gives null.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
