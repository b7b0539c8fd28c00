/*
 * Plays the single video at COM_ELLETIA_Utils.outputVideo full screen in portrait, with a seek
 * bar, a play/pause button and swipe gestures. onCreate first prepares a throwaway MediaPlayer
 * only to log the video's size, then playVideo hands the path to the video view; once it is
 * prepared, the seek bar maximum and end label are set in whole seconds, playback starts and
 * SeekUpdation begins a one-second polling loop through handler and run, which onDestroy removes.
 * Dragging the seek bar pauses, then resumes and seeks to the chosen second. Horizontal swipes
 * shift playback by five seconds and vertical swipes step the music stream volume, each flashing a
 * label briefly. Back, from the key or the on-screen arrow, opens the main activity.
 */
package com.elletia.videomeganabadale.Activity;

import android.content.Context;
import android.content.Intent;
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

import com.elletia.videomeganabadale.COM_ELLETIA_CustomVideoView;
import com.elletia.videomeganabadale.COM_ELLETIA_OnSwipeTouchListener;
import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;

import java.io.IOException;

/**
 * Full-screen portrait player for COM_ELLETIA_Utils.outputVideo, with a seek bar in whole seconds,
 * tap-to-toggle play and swipe gestures for seeking and volume.
 */
public class COM_ELLETIA_Play2Activity extends AppCompatActivity {

    /**
     * The player view that the seek bar, the play button, the swipe listener, the completion
     * listener and SeekUpdation all act on.
     */
    COM_ELLETIA_CustomVideoView play_video;
    ImageView back, ivPlay;
    boolean isReady = true, isAutoPlay = true;
    /**
     * Set to the playback position in ms when the button pauses, and reset to 0 at completion,
     * where it is also the rewind target.
     */
    private int stopPosition;
    int currentVolume;
    AudioManager audioManager;
    TextView progtxt, curprogtxt, volevel;
    /**
     * Target in ms of the most recent swipe seek, shared by the left and right swipe handlers.
     */
    int currentPosition;
    LinearLayout seeks;
    SeekBar seekBar;
    TextView starts, ends;
    /**
     * Created during activity construction on the main thread, so run executes there and may
     * update views.
     */
    Handler handler = new Handler();
 /**
  * Screen size in pixels, used to scale sizes given for a 1080 by 1920 reference layout.
  */
 int screenWidth, screenHeight;
    /**
     * A single reusable instance, so the repeated postDelayed calls and the removeCallbacks call
     * in onDestroy all refer to the same Runnable.
     */
    Runnable run = new Runnable() {
        public void run() {
            SeekUpdation();
        }
    };
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elletia_activity_play2);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        play_video = (COM_ELLETIA_CustomVideoView) findViewById(R.id.play_video);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        seeks = (LinearLayout) findViewById(R.id.seeks);
        progtxt = (TextView) findViewById(R.id.prog);
        curprogtxt = (TextView) findViewById(R.id.currprog);
        volevel = (TextView) findViewById(R.id.volevel);
        back = (ImageView) findViewById(R.id.back);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //create a new MediaPlayer to get the properties

        MediaPlayer mp = new MediaPlayer();
        // prepare() is synchronous here, and an IOException is only printed; release() follows the
        // try block, so it runs on success and on that caught failure.
        try {
            mp.setDataSource(COM_ELLETIA_Utils.outputVideo);
            mp.prepare();

            //now you can get the display dimensions from the media player.
            Log.e("ttt", "Video with = " + mp.getVideoWidth() + "Height = " + mp.getVideoHeight());

        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.release();

        // Only sets up the source and listeners; playback begins later, in onPrepared.
        playVideo(COM_ELLETIA_Utils.outputVideo);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        seekBar = findViewById(R.id.seekBar1);
        starts = (TextView) findViewById(R.id.starts);
        ends = (TextView) findViewById(R.id.ends);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (play_video != null) {
                    play_video.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play_video != null) {
                    play_video.start();
                }
                // Progress is in whole seconds, so it is scaled to ms: a thumb left at 75 seeks to
                // 75000 ms, which is 0:01:15.
                int x = seekBar.getProgress();
                play_video.seekTo(x * 1000);
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon shows what the next tap will do, so it becomes play when pausing and
                // pause when resuming.
                if (play_video.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.play);
                    play_video.pause();
                    stopPosition = play_video.getCurrentPosition();
                    Log.e("stop->", stopPosition + "");
                } else {
                    ivPlay.setImageResource(R.drawable.pause);
                    Log.e("start->", stopPosition + "");

                    play_video.start();
                }
            }
        });

        // Each gesture handler posts two delayed tasks: one at 500 ms reads back the new value and
        // shows a label, one at 1000 ms hides it, so the label stays up for about half a second
        // after the change has taken effect.
        play_video.setOnTouchListener(new COM_ELLETIA_OnSwipeTouchListener(COM_ELLETIA_Play2Activity.this) {
            public void onSwipeTop() {

                // Flags 0 show no system volume panel; volevel shows the new level instead.
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume + 1, 0);


                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                volevel.setText("" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                                volevel.setVisibility(View.VISIBLE);
                            }
                        },
                        500);
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                volevel.setVisibility(View.GONE);
                            }
                        },
                        1000);
            }

            public void onSwipeRight() {
                // Jumps 5000 ms forward from the live position; for example, 62300 ms becomes
                // 67300 ms.
                currentPosition = play_video.getCurrentPosition() + 5000;
                play_video.seekTo(currentPosition); // Set seek to time from current position

                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                progtxt.setText("[ +5 ]");

                                // Position split into h:mm:ss; for example, 3725000 ms gives
                                // totalTime 3725, hours 1, minutes 62 - 60 = 2 and seconds 3725 -
                                // 3720 = 5, shown as 1:02:05.
                                int totalTime = play_video.getCurrentPosition() / 1000;
                                int hours = totalTime / 3600;
                                int minutes = (totalTime / 60) - hours * 60;
                                int seconds = totalTime - (hours * 3600 + minutes * 60);
                                String time = String.format("%d:%02d:%02d", hours, minutes, seconds);

                                curprogtxt.setText(time);

                                progtxt.setVisibility(View.VISIBLE);
                                curprogtxt.setVisibility(View.VISIBLE);
                            }
                        },
                        500);
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                progtxt.setVisibility(View.GONE);
                                curprogtxt.setVisibility(View.GONE);
                            }
                        },
                        1000);
            }

            public void onSwipeLeft() {
                // Same as the right swipe but 5000 ms back, labelled "[ -5 ]".
                currentPosition = play_video.getCurrentPosition() - 5000;
                play_video.seekTo(currentPosition); // Set seek to time from current position

                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                progtxt.setText("[ -5 ]");

                                int totalTime = play_video.getCurrentPosition() / 1000;
                                int hours = totalTime / 3600;
                                int minutes = (totalTime / 60) - hours * 60;
                                int seconds = totalTime - (hours * 3600 + minutes * 60);

                                String time = String.format("%d:%02d:%02d", hours, minutes, seconds);
                                curprogtxt.setText(time);

                                progtxt.setVisibility(View.VISIBLE);
                                curprogtxt.setVisibility(View.VISIBLE);
                            }
                        },
                        500);
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                progtxt.setVisibility(View.GONE);
                                curprogtxt.setVisibility(View.GONE);
                            }
                        },
                        1000);
            }

            public void onSwipeBottom() {
                // Mirror of the upward swipe: one step down on the music stream, again with flags
                // 0.
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume - 1, 0);


                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                volevel.setText("" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                                volevel.setVisibility(View.VISIBLE);
                            }
                        },
                        500);
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                volevel.setVisibility(View.GONE);
                            }
                        },
                        1000);


            }

        });
    }

    /**
     * Synchronously prepares the creationList entry at position and sizes the player from that
     * video's pixel size scaled by screen/1080 and screen/1920, with integer division truncating.
     * For example, a 720x1280 video on a 1440x2560 screen gives 1440*720/1080 = 960 by
     * 2560*1280/1920 = 1706.
     */
    public void setSize(int position) {
        //create a new MediaPlayer to get the properties

        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(COM_ELLETIA_Utils.creationList.get(position));
            mp.prepare();

            //now you can get the display dimensions from the media player.
            int mVideoWidth, mVideoHeight;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            int wi,he;
            wi = (screenWidth * mp.getVideoWidth()) / 1080;
            he = (screenHeight * mp.getVideoHeight()) / 1920;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wi, he);
            play_video.setLayoutParams(params);
            Log.e("ttt", "Video with = " + mVideoWidth + "Height = " + mVideoHeight);

        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second SeekUpdation loop; without this, run would keep reposting itself
        // and touching views after the activity is gone.
        handler.removeCallbacks(run);
    }

    @Override
    public void onBackPressed() {
        // The on-screen back arrow also calls this, so both routes finish this activity and open
        // the main activity.
        super.onBackPressed();


        startActivity(new Intent(COM_ELLETIA_Play2Activity.this, COM_ELLETIA_MainActivity.class));
        finish();

    }

    /**
     * Reschedules itself every 1000 ms until onDestroy removes it, keeping the seek bar and start
     * label in whole seconds.
     */
    public void SeekUpdation() {
        // When play_video is null, no repost happens, so the loop ends.
        if (play_video != null) {
            int totalTime = play_video.getCurrentPosition() / 1000;
            int hours = totalTime / 3600;
            int minutes = (totalTime / 60) - hours * 60;
            int seconds = totalTime - (hours * 3600 + minutes * 60);

            String time = String.format("%d:%02d:%02d", hours, minutes, seconds);
            // Same whole-second units as the maximum set in onPrepared, so the thumb tracks
            // playback one second at a time.
            seekBar.setProgress(totalTime);

            starts.setText(time);
            // Re-arms the loop; it first starts from onPrepared.
            handler.postDelayed(run, 1000);
        }
    }

    /**
     * paths is final so the error listener can pass the same path back in when it reloads.
     */
    private void playVideo(final String paths) {
        play_video.setVideoURI(Uri.parse(paths));

        play_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                Log.e("height", mediaPlayer.getVideoHeight() + "");
                try {
                    // Duration is truncated to whole seconds; for example, 95400 ms gives a
                    // maximum of 95, dropping the final fraction of a second.
                    seekBar.setMax(play_video.getDuration() / 1000);


                    // Displaying Total Duration time
                    int totalTime = play_video.getDuration() / 1000;
                    int hours = totalTime / 3600;
                    int minutes = (totalTime / 60) - hours * 60;
                    int seconds = totalTime - (hours * 3600 + minutes * 60);
                    String time = String.format("%d:%02d:%02d", hours, minutes, seconds);
                    ends.setText(time);
                } catch (Exception e) {
                    Log.e("JJ", e.toString());

                }

                SeekUpdation();
                play_video.start();

            }


        });
        play_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end, the icon returns to play and the position rewinds to 0 without
                // starting, so the next tap plays from the beginning.
                ivPlay.setImageResource(R.drawable.play);

                stopPosition = 0;
                play_video.seekTo(stopPosition);
            }
        });
        play_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Only a media server restart is worth loading the same path again. Other errors
                // go to VideoView's own handling, which tells the user and calls onCompletion.
                if (i == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    playVideo(paths);
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Passes every touch on unchanged, so the swipe listener on the video view still receives its
     * events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item only finishes this activity, unlike back, which also opens the main
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {

            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Scales a 71 by 71 design size and 30 and 200 margins to this screen. Both margins scale by
     * screen width; for example, a 720-pixel-wide screen gives a width of 71*720/1080 = 47, a left
     * margin of 20 and a top margin of 133.
     */
    public void setHeightWidth() {
        int width = 71;
        int height = 71;

        int textHeight, textWidth;
        textWidth = (screenWidth * width) / 1080;
        textHeight = (screenHeight * height) / 1920;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textWidth, textHeight);
        params.setMargins(screenWidth * 30 / 1080, screenWidth * 200 / 1080, 0, 0);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items to the menu.
        return true;
    }
}
