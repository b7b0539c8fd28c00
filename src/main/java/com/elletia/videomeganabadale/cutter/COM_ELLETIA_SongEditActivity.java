/*
 * Cuts a song by whole seconds. onCreate reads the song's length, sizes two seek bars to it and
 * keeps their labels current, and saveCut copies the matching byte range into vmg_aud.mp3. Success
 * sets isAudio to 1 and closes the screen, which lets the editor save.
 */
package com.elletia.videomeganabadale.cutter;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elletia.videomeganabadale.COM_ELLETIA_Utils;
import com.elletia.videomeganabadale.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The song cutter: the song at the intent's data is cut between a start and an end, in seconds,
 * into app folder/vmg_aud.mp3 for the editor.
 */
public class COM_ELLETIA_SongEditActivity extends AppCompatActivity {
    String songPath;
    long durationMs;
    SeekBar startSeek, endSeek;
    TextView startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elletia_activity_song_edit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The data's string form is used as a file path for both the retriever and
        // RandomAccessFile, for example /m/song.mp3.
        songPath = getIntent().getData().toString();
        ((TextView) findViewById(R.id.song_name)).setText(songPath.substring(songPath.lastIndexOf('/') + 1));
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(songPath);
            durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (IOException e) {
            // Only releasing the retriever throws it, once the duration is read.
        }

        startSeek = (SeekBar) findViewById(R.id.start_seek);
        endSeek = (SeekBar) findViewById(R.id.end_seek);
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        // One listener serves both bars and always redraws both labels in m:ss, so 65 seconds
        // reads Start 1:05.
        SeekBar.OnSeekBarChangeListener labels = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startTime.setText(String.format("Start %d:%02d", startSeek.getProgress() / 60, startSeek.getProgress() % 60));
                endTime.setText(String.format("End %d:%02d", endSeek.getProgress() / 60, endSeek.getProgress() % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startSeek.setOnSeekBarChangeListener(labels);
        endSeek.setOnSeekBarChangeListener(labels);
        // The bars count whole seconds, and integer division drops the rest, so 10999 ms gives a
        // max of 10.
        startSeek.setMax((int) (durationMs / 1000));
        endSeek.setMax((int) (durationMs / 1000));
        // The end starts at the last second, so the default cut is the whole song.
        endSeek.setProgress(endSeek.getMax());
        // Fills both labels once, because setting the progress fires no change when the bar
        // already holds that value, as with a max of 0.
        labels.onProgressChanged(startSeek, 0, false);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCut();
            }
        });
    }

    /**
     * Writes the song's bytes between the start and the end, in proportion to its length: an MP3
     * stream plays from any frame.
     */
    private void saveCut() {
        int start = startSeek.getProgress();
        int end = endSeek.getProgress();
        // Equal values are refused as well; nothing is written and the screen stays open.
        if (end <= start) {
            Toast.makeText(this, "The end must come after the start", Toast.LENGTH_LONG).show();
            return;
        }
        String output = COM_ELLETIA_Utils.appFolder(this) + "/vmg_aud.mp3";
        try (RandomAccessFile song = new RandomAccessFile(songPath, "r");
             FileOutputStream out = new FileOutputStream(output)) {
            long length = song.length();
            // Multiplying before dividing keeps the offset exact in long arithmetic. With 10000
            // bytes over 10000 ms, start 2 gives 2000 and end 5 gives 5000, so 3000 bytes are
            // copied.
            long from = length * start * 1000 / durationMs;
            byte[] bytes = new byte[(int) (length * end * 1000 / durationMs - from)];
            song.seek(from);
            // readFully throws EOFException, an IOException, if the file is shorter than the
            // computed range.
            song.readFully(bytes);
            out.write(bytes);
        } catch (IOException e) {
            Toast.makeText(this, "Could not cut the song", Toast.LENGTH_LONG).show();
            return;
        }
        COM_ELLETIA_Utils.isAudio = 1;
        finish();
    }
}
