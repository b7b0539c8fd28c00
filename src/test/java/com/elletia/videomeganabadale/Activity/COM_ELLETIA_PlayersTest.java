/*
 * Robolectric checks of the two player screens. The creations player follows the shared position
 * and playMode: it steps through creationList with wrap-around, shows the duration, seeks with
 * horizontal flings, sets the volume with vertical ones, and in playMode 1 plays outputVideo
 * alone. The result player toggles between play and pause, keeps its error listener and returns
 * home. Both must release the size-reading player and stop their update handler on destroy.
 */
package com.elletia.videomeganabadale.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class COM_ELLETIA_PlayersTest {

    /**
     * A down, a halfway move at 10 ms and an up at 20 ms from (300, 600). Moving 400 px in 20 ms
     * is fast enough for GestureDetector to report a fling.
     */
    static void fling(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300 + dx / 2, 600 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 + dx, 600 + dy, 0));
    }

    /**
     * Shadows of every MediaPlayer created after registerOutputVideo, in creation order.
     */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    static void registerOutputVideo() {
        COM_ELLETIA_Utils.outputVideo = "/sdcard/out.mp4";
        // Registers 5000 ms of media for outputVideo so that a MediaPlayer given that path can
        // prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(COM_ELLETIA_Utils.outputVideo), new ShadowMediaPlayer.MediaInfo(5000, 0));
        players.clear();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    /** The size-reading player is released, and the update loop stops with the screen. */
    static void assertReleased(ActivityController<?> controller, Handler handler, Runnable run) {
        // players.get(0) is the first player made after registerOutputVideo, and END means it was
        // released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue(handler.hasCallbacks(run));
        controller.destroy();
        assertFalse(handler.hasCallbacks(run));
    }

    @Test
    public void creationsPlayerWrapsSeeksAndChangesVolume() {
        COM_ELLETIA_Utils.creationList = new java.util.ArrayList<>(Arrays.asList("/c/0.mp4", "/c/1.mp4", "/c/2.mp4"));
        // Starts at the last of three creations, so next wraps to 0 and previous wraps back to 2.
        COM_ELLETIA_Utils.position = 2;
        COM_ELLETIA_Utils.playMode = 0;
        COM_ELLETIA_PlayActivity player = Robolectric.buildActivity(COM_ELLETIA_PlayActivity.class).setup().get();
        ShadowVideoView video = shadowOf(player.play_video);
        assertEquals("/c/2.mp4", video.getVideoURIString());
        player.nextas.performClick();
        assertEquals("/c/0.mp4", video.getVideoURIString());
        player.prevas.performClick();
        assertEquals("/c/2.mp4", video.getVideoURIString());

        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s; the seek bar counts seconds.
        video.setDuration(3725000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals("1:02:05", player.ends.getText().toString());
        assertEquals(3725, player.seekBar.getMax());

        player.play_video.seekTo(60000);
        // Each horizontal fling moves 5000 ms: from 60000, a right fling gives 65000, then two
        // left flings give 55000.
        fling(player.play_video, 400, 0);
        assertEquals(65000, player.play_video.getCurrentPosition());
        fling(player.play_video, -400, 0);
        fling(player.play_video, -400, 0);
        assertEquals(55000, player.play_video.getCurrentPosition());
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A negative dy is an upward fling, which raises the music volume by one step; the
        // downward fling brings it back.
        fling(player.play_video, 0, -400);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        fling(player.play_video, 0, 400);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        player.back.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void creationsPlayerPlaysTheResultAlone() {
        registerOutputVideo();
        // playMode 1 makes the creations player ignore the list and hide its previous and next
        // buttons.
        COM_ELLETIA_Utils.playMode = 1;
        ActivityController<COM_ELLETIA_PlayActivity> controller = Robolectric.buildActivity(COM_ELLETIA_PlayActivity.class).setup();
        COM_ELLETIA_PlayActivity player = controller.get();
        assertEquals(COM_ELLETIA_Utils.outputVideo, shadowOf(player.play_video).getVideoURIString());
        assertEquals(View.GONE, player.prevas.getVisibility());
        assertEquals(View.GONE, player.nextas.getVisibility());
        shadowOf(player.play_video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertReleased(controller, player.handler, player.run);
    }

    @Test
    public void resultPlayerTogglesAndGoesHome() {
        registerOutputVideo();
        ActivityController<COM_ELLETIA_Play2Activity> controller = Robolectric.buildActivity(COM_ELLETIA_Play2Activity.class).setup();
        COM_ELLETIA_Play2Activity player = controller.get();
        ShadowVideoView video = shadowOf(player.play_video);
        assertEquals(COM_ELLETIA_Utils.outputVideo, video.getVideoURIString());
        // Prepared starts playback. Each tap on ivPlay then flips between paused with the play
        // icon and playing with the pause icon.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.play_video.isPlaying());

        player.ivPlay.performClick();
        assertFalse(player.play_video.isPlaying());
        assertEquals(R.drawable.play, shadowOf(player.ivPlay.getDrawable()).getCreatedFromResId());
        player.ivPlay.performClick();
        assertTrue(player.play_video.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(player.ivPlay.getDrawable()).getCreatedFromResId());

        MediaPlayer.OnErrorListener onError = video.getOnErrorListener();
        // The listener returns false and stays installed after an error.
        assertFalse(onError.onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED));
        assertSame(onError, video.getOnErrorListener());

        player.back.performClick();
        // Back starts the home screen.
        assertEquals(COM_ELLETIA_MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertReleased(controller, player.handler, player.run);
    }
}
