/*
 * A Robolectric walk through making a video: choosing a video, choosing a song, cutting it and
 * saving the editor's output. MediaStore rows come from a fake provider, and durations and tracks
 * are registered by path with the shadows of MediaMetadataRetriever and MediaExtractor, so no real
 * media is needed. The tests share the app folder and the cut file path, and they preset the
 * shared isAudio flag so that each check proves the screen itself changed it.
 */
package com.elletia.videomeganabadale.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;
import com.elletia.videomeganabadale.cutter.COM_ELLETIA_SongEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class COM_ELLETIA_MakeVideoTest {
    /**
     * Named after the app, so it is the folder the screens read and write.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "Video Mega Nabadale");
    File cut = new File(folder, "vmg_aud.mp3");

    @Before
    public void mediaStore() {
        // Routes MediaStore queries from the chooser screens to an in-memory provider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Adds a MediaStore row whose file is at path. */
    static String insert(Uri table, String path, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        values.clear();
        // DATA is written in a separate update once the row exists. The path is returned so that
        // callers can use it as the shadow metadata key.
        values.put(MediaStore.MediaColumns.DATA, path);
        RuntimeEnvironment.getApplication().getContentResolver().update(row, values, null, null);
        return path;
    }

    static byte[] bytes(int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            // Values cycle through 0 to 250, so a copy from the wrong offset differs unless the
            // shift is a multiple of 251.
            bytes[i] = (byte) (i % 251);
        }
        return bytes;
    }

    @Test
    public void selectingAVideoOpensTheEditor() {
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/v/one.mp4", "video/mp4");
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/v/two.mp4", "video/mp4");
        COM_ELLETIA_SelectVideoActivity select = Robolectric.buildActivity(COM_ELLETIA_SelectVideoActivity.class).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Preset to 1 so that the assert below shows choosing a video resets it.
        COM_ELLETIA_Utils.isAudio = 1;
        grid.performItemClick(null, 1, 1);
        assertTrue(folder.isDirectory());
        // Position 1 of the chooser's list becomes the editor's video.
        assertEquals(select.videoList.get(1), COM_ELLETIA_Utils.sVideoPath);
        assertEquals(0, COM_ELLETIA_Utils.isAudio);
        assertEquals(COM_ELLETIA_CreateActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void songSelectOpensTheCutterOnLongSongsOnly() {
        String short10s = insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/m/short.mp3", "audio/mpeg");
        String song = insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/m/song.mp3", "audio/mpeg");
        String ownCut = insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/m/vmg_aud.mp3", "audio/mpeg");
        // 10999 ms, just under 11 s, is rejected, and so is the app's own vmg_aud.mp3 at 30000 ms.
        ShadowMediaMetadataRetriever.addMetadata(short10s, MediaMetadataRetriever.METADATA_KEY_DURATION, "10999");
        ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        ShadowMediaMetadataRetriever.addMetadata(ownCut, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        COM_ELLETIA_SongSelectActivity select = Robolectric.buildActivity(COM_ELLETIA_SongSelectActivity.class).setup().get();
        ListView list = select.getListView();
        assertEquals(3, list.getAdapter().getCount());

        for (int position : new int[]{0, 2}) {
            list.performItemClick(null, position, position);
            // Runs pending main-thread work before the toast is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // The count goes to 1 and then 2: position 0 gives 0/2+1 and position 2 gives 2/2+1.
            assertEquals(position / 2 + 1, ShadowToast.shownToastCount());
            assertEquals("Invalid Audio File", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(select).getNextStartedActivity());
        }
        list.performItemClick(null, 1, 1);
        Intent cutter = shadowOf(select).getNextStartedActivity();
        // Only the 30000 ms song opens the cutter, with its path as the data.
        assertEquals(Intent.ACTION_EDIT, cutter.getAction());
        assertEquals(song, cutter.getData().toString());
        assertEquals(COM_ELLETIA_SongEditActivity.class.getName(), cutter.getComponent().getClassName());
    }

    @Test
    public void cutterWritesTheChosenBytes() throws Exception {
        folder.mkdirs();
        File song = new File(folder.getParentFile(), "song.mp3");
        Files.write(song.toPath(), bytes(10000));
        // 10000 ms gives seek bars of 0 to 10 s over a 10000-byte file, so one second is 1000
        // bytes.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.getPath()));
        COM_ELLETIA_SongEditActivity cutter = Robolectric.buildActivity(COM_ELLETIA_SongEditActivity.class, intent).setup().get();
        SeekBar start = (SeekBar) cutter.findViewById(R.id.start_seek);
        SeekBar end = (SeekBar) cutter.findViewById(R.id.end_seek);

        // A reversed range, which the cutter refuses: it writes nothing and stays open.
        start.setProgress(5);
        end.setProgress(2);
        cutter.findViewById(R.id.save).performClick();
        assertFalse(cut.exists());
        assertFalse(cutter.isFinishing());

        // Reset so that the later assert of 1 proves this save set it.
        COM_ELLETIA_Utils.isAudio = 0;
        start.setProgress(2);
        end.setProgress(5);
        assertEquals("End 0:05", ((TextView) cutter.findViewById(R.id.end_time)).getText().toString());
        cutter.findViewById(R.id.save).performClick();
        // Seconds 2 to 5 map to bytes 2000 to 5000.
        assertArrayEquals(Arrays.copyOfRange(bytes(10000), 2000, 5000), Files.readAllBytes(cut.toPath()));
        assertEquals(1, COM_ELLETIA_Utils.isAudio);
        assertTrue(cutter.isFinishing());
    }

    @Test
    public void editorSavesTheVideoWithTheCutSong() throws Exception {
        folder.mkdirs();
        // No file exists at this path; the extractor shadow below supplies its tracks.
        COM_ELLETIA_Utils.sVideoPath = new File(folder.getParentFile(), "clip.mp4").getPath();
        COM_ELLETIA_Utils.isAudio = 0;
        COM_ELLETIA_CreateActivity editor = Robolectric.buildActivity(COM_ELLETIA_CreateActivity.class).setup().get();
        editor.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please choose music first", ShadowToast.getTextOfLatestToast());
        // The refused save wrote nothing to the folder.
        assertEquals(0, folder.list().length);

        Files.write(cut.toPath(), bytes(300));
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 320, 240);
        // 4,000,000 µs limits the audio copy, yet all 300 audio bytes still arrive, as the
        // expected bytes show.
        video.setLong(MediaFormat.KEY_DURATION, 4000000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(COM_ELLETIA_Utils.sVideoPath), video, bytes(700));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(cut.getPath()), MediaFormat.createAudioFormat("audio/mpeg", 44100, 2), bytes(300));
        COM_ELLETIA_Utils.isAudio = 1;
        editor.findViewById(R.id.save).performClick();

        File output = new File(COM_ELLETIA_Utils.outputVideo);
        assertEquals(folder, output.getParentFile());
        // The expected output is the 700 video bytes followed by the 300 audio bytes, in the order
        // saveVideo copies them.
        byte[] expected = new byte[1000];
        System.arraycopy(bytes(700), 0, expected, 0, 700);
        System.arraycopy(bytes(300), 0, expected, 700, 300);
        assertArrayEquals(expected, Files.readAllBytes(output.toPath()));
        assertEquals(1, COM_ELLETIA_Utils.playMode);
        // Registers 4000 ms of media for the new file so the result player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(output.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        COM_ELLETIA_Play2Activity player = (COM_ELLETIA_Play2Activity) COM_ELLETIA_StartTest.launch(shadowOf(editor).getNextStartedActivity());
        assertEquals(output.getPath(), shadowOf(player.play_video).getVideoURIString());
    }
}
