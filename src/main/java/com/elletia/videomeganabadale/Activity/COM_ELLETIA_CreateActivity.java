/*
 * Plays the chosen video and, on save, remuxes it with the cut song into a new MP4 in the app
 * folder without re-encoding. Saving runs only once isAudio is 1. saveVideo then opens two
 * MediaExtractors, picks the first video and first audio track with selectTrack, adds both to a
 * MediaMuxer, and copies each track's samples with copySamples. On success it stores the output
 * path and playMode 1 in the shared state and opens the result player; on failure it shows a toast
 * and leaves that state alone.
 */
package com.elletia.videomeganabadale.Activity;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elletia.videomeganabadale.COM_ELLETIA_CustomVideoView;
import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The editor: shows the chosen video, opens the song list, and saves the video with the cut song
 * (app folder/vmg_aud.mp3) as its sound.
 */
public class COM_ELLETIA_CreateActivity extends AppCompatActivity {
    COM_ELLETIA_CustomVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elletia_activity_create);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoView = (COM_ELLETIA_CustomVideoView) findViewById(R.id.video);
        videoView.setVideoPath(COM_ELLETIA_Utils.sVideoPath);
        videoView.start();

        findViewById(R.id.music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(COM_ELLETIA_CreateActivity.this, COM_ELLETIA_SongSelectActivity.class));
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAudio becomes 1 only after the cutter writes vmg_aud.mp3, so saving without it
                // would have no song to read.
                if (COM_ELLETIA_Utils.isAudio == 1) {
                    saveVideo();
                } else {
                    Toast.makeText(COM_ELLETIA_CreateActivity.this, "Please choose music first", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void saveVideo() {
        String folder = COM_ELLETIA_Utils.appFolder(this);
        // A millisecond timestamp gives each save its own file, and the home screen lists every
        // .mp4 in this folder.
        String output = folder + "/video_" + System.currentTimeMillis() + ".mp4";
        try {
            MediaExtractor video = new MediaExtractor();
            video.setDataSource(COM_ELLETIA_Utils.sVideoPath);
            MediaExtractor audio = new MediaExtractor();
            audio.setDataSource(folder + "/vmg_aud.mp3");
            MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Both tracks must be added before muxer.start(); the video format is kept so its
            // duration can be read.
            MediaFormat videoFormat = selectTrack(video, "video/");
            int videoTrack = muxer.addTrack(videoFormat);
            int audioTrack = muxer.addTrack(selectTrack(audio, "audio/"));
            muxer.start();
            // Long.MAX_VALUE copies the whole video. The audio limit is the video's duration in
            // microseconds, so with a 4,000,000 µs video only audio samples before 4 s are
            // written.
            copySamples(video, muxer, videoTrack, Long.MAX_VALUE);
            // The song stops where the video ends.
            copySamples(audio, muxer, audioTrack, videoFormat.getLong(MediaFormat.KEY_DURATION));
            muxer.stop();
            muxer.release();
            video.release();
            audio.release();
        } catch (IOException | RuntimeException e) {
            // Also reached when a track kind is missing, since selectTrack then throws
            // IllegalArgumentException.
            Toast.makeText(this, "Could not save the video", Toast.LENGTH_LONG).show();
            return;
        }
        COM_ELLETIA_Utils.outputVideo = output;
        COM_ELLETIA_Utils.playMode = 1;
        startActivity(new Intent(this, COM_ELLETIA_Play2Activity.class));
    }

    /** Selects the extractor's first track of the given kind and returns its format. */
    private MediaFormat selectTrack(MediaExtractor extractor, String mimePrefix) {
        // Tracks are checked in index order, so the first match wins; a MIME of video/avc matches
        // the prefix video/.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return format;
            }
        }
        throw new IllegalArgumentException("No " + mimePrefix + " track");
    }

    private void copySamples(MediaExtractor extractor, MediaMuxer muxer, int track, long endUs) {
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // readSampleData returns -1 at the end of the track, and the time check stops at the first
        // sample at or past endUs. A sample is read into the buffer before its time is checked,
        // but it is written only if it passes.
        while ((info.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() < endUs) {
            info.offset = 0;
            info.presentationTimeUs = extractor.getSampleTime();
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(track, buffer, info);
            // Without advance the loop would keep rewriting the same sample.
            extractor.advance();
        }
    }
}
