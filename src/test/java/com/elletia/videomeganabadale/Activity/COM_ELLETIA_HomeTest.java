/*
 * Robolectric checks of the home and policy screens. The home grid lists only the .mp4 files in
 * the app folder, a tap opens the creations player on the tapped file, and the two buttons start
 * their screens. The policy page loads its bundled HTML and closes on back.
 */
package com.elletia.videomeganabadale.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.GridView;

import com.elletia.videomeganabadale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class COM_ELLETIA_HomeTest {

    @Test
    public void homeListsCreationsAndOpensTheOtherScreens() throws Exception {
        // This must be the folder appFolder returns, or the grid count below fails.
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Mega Nabadale");
        folder.mkdirs();
        new File(folder, "a.mp4").createNewFile();
        new File(folder, "b.mp4").createNewFile();
        // A non-mp4 file, so the count of 2 shows that the filter works.
        new File(folder, "vmg_aud.mp3").createNewFile();
        // setup runs through onResume, where the folder is listed.
        COM_ELLETIA_MainActivity home = Robolectric.buildActivity(COM_ELLETIA_MainActivity.class).setup().get();

        GridView grid = (GridView) home.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        final int[] changes = {0};
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Building a cell must not notify observers of a data change.
        grid.getAdapter().getView(0, null, grid);
        assertEquals(0, changes[0]);
        // Position 1 is b.mp4 after sorting by name.
        grid.performItemClick(null, 1, 1);
        COM_ELLETIA_PlayActivity player = (COM_ELLETIA_PlayActivity) COM_ELLETIA_StartTest.launch(shadowOf(home).getNextStartedActivity());
        assertEquals(new File(folder, "b.mp4").getAbsolutePath(), shadowOf(player.play_video).getVideoURIString());

        home.findViewById(R.id.create).performClick();
        assertEquals(COM_ELLETIA_SelectVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.policy).performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(COM_ELLETIA_PolicyAcivity.class.getName(), policy.getComponent().getClassName());
    }

    @Test
    public void policyShowsTheBundledPageAndBackCloses() {
        COM_ELLETIA_PolicyAcivity policy = Robolectric.buildActivity(COM_ELLETIA_PolicyAcivity.class).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());
    }
}
