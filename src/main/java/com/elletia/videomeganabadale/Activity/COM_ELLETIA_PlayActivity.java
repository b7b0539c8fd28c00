/*
 * Plays one video full screen in portrait, picking the source from shared static state in
 * COM_ELLETIA_Utils and, in list mode, stepping through creationList with prev and next buttons
 * that wrap around. playVideo sets the prepared, completion and error listeners. Its onPrepared
 * sets the seek bar range in whole seconds, fills the end label, starts the once-a-second
 * SeekUpdation ticker and begins playback. Dragging the seek bar pauses the video, then seeks and
 * resumes on release. Swipes on the video change volume or position and show a label from 500 to
 * 1000 ms after the swipe. Leaving by back or by the back image first shows a loaded interstitial
 * and finishes when it closes.
 */
package com.elletia.videomeganabadale.Activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elletia.videomeganabadale.COM_ELLETIA_CustomVideoView;
import com.elletia.videomeganabadale.COM_ELLETIA_OnSwipeTouchListener;
import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;

import java.io.IOException;

/**
 * Full-screen player with swipe gestures: swipe up or down changes the music volume by one step,
 * and swipe left or right seeks by 5 s. When COM_ELLETIA_Utils.playMode is 1 it plays
 * COM_ELLETIA_Utils.outputVideo. When playMode is 0 it plays creationList at index position. Any
 * other value plays nothing.
 */
public class COM_ELLETIA_PlayActivity extends AppCompatActivity {

    /**
     * Replaced on each loadInterstitial call; onBackPressed always reads whichever instance is
     * current.
     */
    InterstitialAd interstitialAd;
    Context context;
    COM_ELLETIA_CustomVideoView play_video;
    ImageView ivPlay;
    LinearLayout seeks;
    int screenWidth, screenHeight;
    SeekBar seekBar;
    TextView progtxt, curprogtxt, volevel;
    /**
     * Target of the last swipe seek in milliseconds: the position read at the swipe plus or minus
     * 5000.
     */
    int currentPosition;
    boolean autoPlay = true;
    boolean looping = true;
    AudioManager audioManager;
    /**
     * Music stream level read just before a swipe moves it by one step.
     */
    int currentVolume;
    TextView starts, ends;
    ImageView prevas, nextas, back;
    /**
     * Position in milliseconds taken when the play image pauses the video; set back to 0 when
     * playback completes.
     */
    private int stopPosition;

    /**
     * Kept as fields so onDestroy can remove exactly the runnable that SeekUpdation keeps
     * reposting on this handler.
     */
    Handler handler = new Handler();
    Runnable run = new Runnable() {
        @Override
        public void run() {
            SeekUpdation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elletia_activity_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must be set before loadInterstitial, which builds the ad with this context.
        context = COM_ELLETIA_PlayActivity.this;
        loadInterstitial();


        play_video = (COM_ELLETIA_CustomVideoView) findViewById(R.id.play_video);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        seeks = (LinearLayout) findViewById(R.id.seeks);
        progtxt = (TextView) findViewById(R.id.prog);
        curprogtxt = (TextView) findViewById(R.id.currprog);
        volevel = (TextView) findViewById(R.id.volevel);

        prevas = (ImageView) findViewById(R.id.prev);
        nextas = (ImageView) findViewById(R.id.next);

        back = (ImageView) findViewById(R.id.back);

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (COM_ELLETIA_Utils.playMode == 1) {
            // A throwaway MediaPlayer prepares the output file only to log its width and height.
            // It is released before the VideoView opens the same file, so the two players never
            // hold it at once.
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(COM_ELLETIA_Utils.outputVideo);
                mp.prepare();
                Log.e("ttt", "Video with = " + mp.getVideoWidth() + "Height = " + mp.getVideoHeight());

            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.release();
            playVideo(COM_ELLETIA_Utils.outputVideo);
            // playMode 1 has no list to step through, so the navigation buttons are hidden.
            prevas.setVisibility(View.GONE);
            nextas.setVisibility(View.GONE);
        } else if (COM_ELLETIA_Utils.playMode == 0) {
            // position must be a valid index into creationList, or get throws here.
            playVideo(COM_ELLETIA_Utils.creationList.get(COM_ELLETIA_Utils.position));
            prevas.setVisibility(View.VISIBLE);
            nextas.setVisibility(View.VISIBLE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        prevas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps backwards: with 3 entries, position 0 becomes -1 and then 2. With an empty
                // list the index is -1 and get throws.
                COM_ELLETIA_Utils.position--;
                if (COM_ELLETIA_Utils.position < 0) {
                    COM_ELLETIA_Utils.position = COM_ELLETIA_Utils.creationList.size() - 1;
                    playVideo(COM_ELLETIA_Utils.creationList.get(COM_ELLETIA_Utils.position));
                } else {
                    playVideo(COM_ELLETIA_Utils.creationList.get(COM_ELLETIA_Utils.position));
                }
            }
        });
        nextas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps forwards: with 3 entries, position 2 becomes 3 and then 0.
                COM_ELLETIA_Utils.position++;
                if (COM_ELLETIA_Utils.position == COM_ELLETIA_Utils.creationList.size()) {
                    COM_ELLETIA_Utils.position = 0;
                    playVideo(COM_ELLETIA_Utils.creationList.get(COM_ELLETIA_Utils.position));
                } else {
                    playVideo(COM_ELLETIA_Utils.creationList.get(COM_ELLETIA_Utils.position));
                }
            }
        });
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        starts = (TextView) findViewById(R.id.starts);
        ends = (TextView) findViewById(R.id.ends);

        /**
         * SeekBar onChange Listeners
         */
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play_video != null) {
                    play_video.start();

                }
                int progress = seekBar.getProgress();
                // Progress counts seconds, because onPrepared sets the max to duration / 1000, so
                // a progress of 75 becomes seekTo(75000) in milliseconds.
                play_video.seekTo(progress * 1000);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (play_video != null) {
                    // While paused the position stops advancing, so SeekUpdation keeps writing the
                    // same progress during the drag.
                    play_video.pause();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Follows the VideoView's own playing state; the icon is set to the action the
                // next tap will perform.
                if (play_video.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.play);
                    play_video.pause();
                    stopPosition = play_video.getCurrentPosition();
                    Log.e("stop->", "" + stopPosition);
                } else {
                    ivPlay.setImageResource(R.drawable.pause);
                    Log.e("start->", "" + stopPosition);
                    play_video.start();
                }
            }
        });

        play_video.setOnTouchListener(new COM_ELLETIA_OnSwipeTouchListener(COM_ELLETIA_PlayActivity.this) {
            @Override
            public void onSwipeTop() {
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Flags 0 changes the level without the system volume panel; volevel shows the new
                // level instead.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume + 1, 0);
                // Each new Handler() here is created on the main thread's looper, so both delayed
                // posts update views on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the level read back after the change, which stays within range.
                        volevel.setText(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + "");
                        volevel.setVisibility(View.VISIBLE);
                    }
                }, 500);
                // Hides the level 1000 ms after the swipe, so it stays visible for about 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        volevel.setVisibility(View.GONE);
                    }
                }, 1000);

            }

            @Override
            public void onSwipeRight() {
                // From 10000 ms this seeks to 15000.
                currentPosition = play_video.getCurrentPosition() + 5000;
                play_video.seekTo(currentPosition);

                // The label is filled 500 ms later, so the time shown is the position read at that
                // moment, not currentPosition.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progtxt.setText("[ +5 ]");

                        // Split of whole seconds: 3725 s gives hours 1, minutes 62 - 60 = 2 and
                        // seconds 3725 - 3600 - 120 = 5, shown as 1:02:05.
                        int totalTime = (play_video.getCurrentPosition()) / 1000;
                        int hours = totalTime / 3600;
                        int minutes = (totalTime / 60) - (hours * 60);
                        int seconds = totalTime - (hours * 3600) - (minutes * 60);

                        String time = String.format("%d:%02d:%02d", hours, minutes,
                                seconds);
                        curprogtxt.setText(time);

                        progtxt.setVisibility(View.VISIBLE);
                        curprogtxt.setVisibility(View.VISIBLE);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progtxt.setVisibility(View.GONE);
                        curprogtxt.setVisibility(View.GONE);
                    }
                }, 1000);

            }

            @Override
            public void onSwipeLeft() {
                // Mirror of onSwipeRight: from 12000 ms this seeks to 7000, and the label below
                // shows "[ -5 ]" with the time read 500 ms later.
                currentPosition = play_video.getCurrentPosition() - 5000;
                play_video.seekTo(currentPosition);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progtxt.setText("[ -5 ]");

                        int totalTime = (play_video.getCurrentPosition()) / 1000;
                        int hours = totalTime / 3600;
                        int minutes = (totalTime / 60) - (hours * 60);
                        int seconds = totalTime - (hours * 3600) - (minutes * 60);

                        String time = String.format("%d:%02d:%02d", hours, minutes,
                                seconds);
                        curprogtxt.setText(time);

                        progtxt.setVisibility(View.VISIBLE);
                        curprogtxt.setVisibility(View.VISIBLE);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progtxt.setVisibility(View.GONE);
                        curprogtxt.setVisibility(View.GONE);
                    }
                }, 1000);

            }

            @Override
            public void onSwipeBottom() {
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Lowers by one step with no system panel, then shows and hides volevel on the
                // same 500 ms and 1000 ms timing as onSwipeTop.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume - 1, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        volevel.setText(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + "");
                        volevel.setVisibility(View.VISIBLE);
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        volevel.setVisibility(View.GONE);
                    }
                }, 1000);

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the SeekUpdation chain on this handler. The delayed label posts from swipes use
        // their own handlers and are not removed here.
        handler.removeCallbacks(run);
    }

    /**
     * Moves the seek bar, in seconds, and the start label to the current position. It then reposts
     * itself every 1000 ms, so once started it keeps running until onDestroy removes it.
     */
    public void SeekUpdation() {
        if (play_video != null) {
            // Truncates to whole seconds, so at 61999 ms the bar shows 61 and the label 0:01:01.
            int totalTime = (play_video.getCurrentPosition()) / 1000;
            int hours = totalTime / 3600;
            int minutes = (totalTime / 60) - (hours * 60);
            int seconds = totalTime - (hours * 3600) - (minutes * 60);

            String time = String.format("%d:%02d:%02d", hours, minutes,
                    seconds);
            seekBar.setProgress(totalTime);
            starts.setText(time);
            handler.postDelayed(run, 1000);
        }

    }

    @Override
    public void onBackPressed() {
        // With an ad ready, finish waits for onAdClosed; otherwise the screen closes at once. Both
        // the back image and the system back button come here.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                    loadInterstitial();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Each call loads a new path into the same VideoView and replaces its three listeners, so
     * prev, next and the error retry all reuse this one setup.
     */
    private void playVideo(final String paths) {
        play_video.setVideoURI(Uri.parse(paths));
        play_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.e("height", mediaPlayer.getVideoHeight() + "");
                try {
                    // Range and labels use whole seconds, matching SeekUpdation and the scaling in
                    // onStopTrackingTouch; a 95500 ms video gives max 95 and the end label
                    // 0:01:35.
                    seekBar.setMax(play_video.getDuration() / 1000);
                    int duration = (play_video.getDuration()) / 1000;
                    int hours = duration / 3600;
                    int minutes = (duration / 60) - (hours * 60);
                    int seconds = duration - (hours * 3600) - (minutes * 60);

                    String time = String.format("%d:%02d:%02d", hours, minutes,
                            seconds);
                    ends.setText(time);
                } catch (Exception e) {
                    Log.e("JJ", e.toString());
                }
                // Starts the per-second ticker before playback begins; it keeps reposting itself
                // until onDestroy.
                SeekUpdation();
                play_video.start();

            }
        });
        play_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Leaves the video stopped at the start with the play icon, so the next tap on
                // ivPlay plays it again from 0.
                ivPlay.setImageResource(R.drawable.play);
                stopPosition = 0;
                play_video.seekTo(stopPosition);
            }
        });
        play_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Reloads the same path only after a media server restart. Other errors go to
                // VideoView's own handling, which tells the user and calls onCompletion.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    playVideo(paths);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the action bar's up item; it closes the screen directly and does
        // not go through the interstitial in onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setHeightWidth() {
        int height = screenHeight * 71 / 1920;
        int width = screenWidth * 71 / 1080;

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins((screenWidth * 30 / 1080), (screenWidth * 200 / 1080), 0, 0);
    }

    private void loadInterstitial() {

        // A fresh instance each time. loadAd runs asynchronously, so isLoaded stays false until
        // the request completes.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_play_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(context);
        interstitialAd.loadAd(adRequest);
    }


}
