/*
 * Shows the entries of `G.names` one per page in a ViewPager, starting at the int extra
 * "position". It also lets the user record a short microphone clip into a cache temp file and play
 * it back. `G.pagerPosition` is the shared current index: the arrow buttons, the page listener and
 * the play-sound button all read or write it. Unregistered users (`G.isActive` false) are held to
 * pages 0 to 4. `isRecording` and `isPlaying` keep recording and playback apart, and one Handler
 * ticks the seek bar for whichever runs. `onPause` stops both and releases the media objects.
 */
package com.privaria.app.begoo.jpg.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.struct.Struct_name;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.Utils;
import com.privaria.app.begoo.jpg.viewpager.LinearPageAdapter;

import java.io.File;
import java.io.IOException;

public class NameShowActivity extends Enhanced implements View.OnClickListener {
    MediaPlayer mediaPlayer;
    MediaRecorder mediaRecorder;
    String header;
    boolean isRecording = false;
    boolean isPlaying = false;
    Handler handler = new Handler();
    /**
     * Defaults to 3, then is reloaded from `PREF_MAX_RECORD_SECOND` on every `onResume`. It is the
     * recorder limit (times 1000) and the seek bar maximum while recording, so the bar counts
     * seconds when recording and milliseconds when playing.
     */
    int maxRecordDurationSeconds = 3;
    /**
     * Seconds counted by `animateSeekBarOnRecord`; `stopRecord` resets it to 0.
     */
    int currentProgressDuration = 0;
    int timerDelayInMillisForRecord = 1000;
    int timerDelayInMillisForPlay = 500;
    /**
     * Null means there is nothing to play. `startRecord` sets it, and any page scroll clears it.
     */
    String audioSavePathInDevice = null;
    /**
     * Created once in `initViews`; every recording overwrites this same file.
     */
    File tempFile = null;
    private ViewPager pager;
    private TextView txtHeader;
    private ImageView imgbtnBack;
    private ImageView imgbtnHome;
    private ImageView imgPrevious;
    private ImageView imgNext;
    private int position = 0;
    private ImageView ivPlayStop;
    private ImageView ivRecord;
    private SeekBar seekBar;
    private FloatingActionButton fabPlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MYAPP", "NameShowActivity");
        setContentView(R.layout.activity_fullscreen);

        // `getInt` yields 0 when the key is missing, which opens the first page.
        position = getIntent().getExtras().getInt("position");
        Struct_name name = G.names.get(position);
        G.pagerPosition = position;

        initViews();
        setOnClickListeners();

    }

    @Override
    protected void onPause() {
        // Drops pending seek-bar ticks so they do not keep rescheduling after the screen leaves.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // Playback and recording end with the screen, so the next tap starts them anew.
        if (isPlaying)
            stopPlay();

        if (isRecording)
            stopRecord();

        if (mediaPlayer != null)
            mediaPlayer.release();

        if (mediaRecorder != null)
            mediaRecorder.release();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        maxRecordDurationSeconds = G.preferences.getInt("PREF_MAX_RECORD_SECOND", 3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabPlay:
                // Plays the built-in sound for the current page's entry, chosen by its two group
                // ids and id, not the user's recording.
                Struct_name name = G.names.get(G.pagerPosition);
                Utils.playBeep(name.id_gr1, name.id_gr2, name.id);
                break;
            case R.id.imgbtnBack_acFull:
                G.pagerPosition = 0;
                G.currentActivity.finish();
                break;
            case R.id.imgbtnHome:
                Intent intent = new Intent(G.currentActivity, SettingsActivity.class);
                G.currentActivity.startActivity(intent);
                break;
            case R.id.imgPer_acFull:
                // Moves the index first and then applies the same five-page limit as the next
                // button.
                G.pagerPosition--;
                // Unregistered users may only browse the first five names
                if (!G.isActive && G.pagerPosition >= 5) {
                    Utils.showRegisterMessage();
                } else {
                    // `setCurrentItem` also triggers `onPageSelected`, which writes
                    // `G.pagerPosition` again.
                    pager.setCurrentItem(G.pagerPosition);
                }
                // Resyncs with the pager, undoing the step when the message was shown or the pager
                // clamped an out-of-range index. For example, pressing previous on page 0 gives
                // -1, the pager stays at 0, and the index returns to 0.
                G.pagerPosition = pager.getCurrentItem();
                break;
            case R.id.imgNext_acFull:
                G.pagerPosition++;
                if (!G.isActive && G.pagerPosition >= 5) {
                    Utils.showRegisterMessage();
                } else {
                    pager.setCurrentItem(G.pagerPosition);
                }
                // For example, an unregistered user on page 4 presses next: 5 shows the message,
                // the pager stays at 4, and the index returns to 4.
                G.pagerPosition = pager.getCurrentItem();
                break;
            case R.id.ivPlayStop:
                // Play and stop are ignored while a recording runs.
                if (!isRecording) {
                    if (isPlaying) {
                        stopPlay();
                    } else {
                        startPlay();
                    }
                }
                break;
            case R.id.ivRecord:
                // Recording is ignored while playback runs.
                if (!isPlaying) {
                    if (isRecording) {
                        stopRecord();
                    } else {
                        try {
                            startRecord();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    private void initViews() {
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        ivPlayStop = (ImageView) findViewById(R.id.ivPlayStop);
        ivRecord = (ImageView) findViewById(R.id.ivRecord);
        fabPlay = (FloatingActionButton) findViewById(R.id.fabPlay);
        pager = (ViewPager) findViewById(R.id.pager);
        imgPrevious = (ImageView) findViewById(R.id.imgPer_acFull);
        imgNext = (ImageView) findViewById(R.id.imgNext_acFull);
        imgbtnBack = (ImageView) findViewById(R.id.imgbtnBack_acFull);
        imgbtnHome = (ImageView) findViewById(R.id.imgbtnHome);
        txtHeader = (TextView) findViewById(R.id.txtHeader_acFull);
        txtHeader.setText(header);
        txtHeader.setTypeface(C.tf);

        // Makes each page span the device width stored in `G.widthDevice`.
        pager.getLayoutParams().width = G.widthDevice;
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Any drag, even one that settles back on the same page, forgets the recording, so
                // play does nothing until the next recording.
                audioSavePathInDevice = null;
            }

            @Override
            public void onPageSelected(int newPosition) {
                // Snaps back to the last allowed page still held in `G.pagerPosition`; that
                // `setCurrentItem` calls this method again with the allowed index, which then
                // takes the else branch.
                if (!G.isActive && newPosition >= 5) {
                    Utils.showRegisterMessage();
                    pager.setCurrentItem(G.pagerPosition);
                } else {
                    G.pagerPosition = newPosition;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        LinearPageAdapter adapter = new LinearPageAdapter(G.names);
        pager.setAdapter(adapter);
        // `G.pagerPosition` already equals `position` from `onCreate`, so both start on the same
        // page.
        pager.setCurrentItem(position);

        // The bar only shows progress; the user cannot drag it.
        seekBar.setEnabled(false);

        try {
            // One temp file in the app cache dir per activity instance; `deleteOnExit` removes it
            // when the VM exits normally.
            tempFile = File.createTempFile("tempBegoo", "3pg", getCacheDir());
            tempFile.deleteOnExit();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void setOnClickListeners() {
        imgbtnBack.setOnClickListener(this);
        imgbtnHome.setOnClickListener(this);
        imgPrevious.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        fabPlay.setOnClickListener(this);
        ivPlayStop.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
    }

    private void startPlay() {
        // Does nothing when no recording is held for the current page.
        if (audioSavePathInDevice != null) {
            isPlaying = true;
            mediaPlayer = new MediaPlayer();
            // Natural end of playback resets the flag, icon and bar through `stopPlay`.
            mediaPlayer.setOnCompletionListener(mp -> stopPlay());

            try {
                mediaPlayer.setDataSource(audioSavePathInDevice);
                mediaPlayer.prepare();
                // The maximum is in milliseconds so `animateSeekBarOnPlay` can pass
                // `getCurrentPosition` straight through.
                seekBar.setMax(mediaPlayer.getDuration());
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                // On failure nothing is animated and the icon stays on play.
                isPlaying = false;
                mediaPlayer.release();
                return;
            }

            animateSeekBarOnPlay();
            ivPlayStop.setImageResource(R.drawable.ic_stop);
        }
    }

    private void stopPlay() {
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Clears every callback on the shared handler, which ends the play ticker.
        handler.removeCallbacksAndMessages(null);
        ivPlayStop.setImageResource(R.drawable.ic_play);
        seekBar.setProgress(0);
    }

    private void stopRecord() {
        ivRecord.setImageResource(R.drawable.ic_record);
        isRecording = false;
        mediaRecorder.stop();
        mediaRecorder.release();
        // Resets the counter so the next recording's bar starts at 0.
        currentProgressDuration = 0;
        handler.removeCallbacksAndMessages(null);
        seekBar.setProgress(0);
    }

    private void startRecord() throws IOException {
        ivRecord.setImageResource(R.drawable.ic_stop_record);
        isRecording = true;
        // Setting the path here is what makes play available afterwards.
        audioSavePathInDevice = tempFile.getAbsolutePath();

        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(audioSavePathInDevice);
        // Converts seconds to milliseconds, e.g. 3 becomes 3000. When the limit is hit, the info
        // listener below calls `stopRecord`.
        mediaRecorder.setMaxDuration(maxRecordDurationSeconds * 1000);
        mediaRecorder.setOnInfoListener((mr, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecord();
            }
        });

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            // Restores the idle icon and flag so the next tap tries to record again.
            ivRecord.setImageResource(R.drawable.ic_record);
            isRecording = false;
            return;
        }


        // The maximum is in seconds, matching the one-per-second ticks.
        seekBar.setMax(maxRecordDurationSeconds);
        animateSeekBarOnRecord();

    }

    /**
     * Reschedules itself every 500 ms until `stopPlay` or `onPause` clears the handler.
     */
    public void animateSeekBarOnPlay() {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        Runnable doAfterDelay = () -> animateSeekBarOnPlay();
        handler.postDelayed(doAfterDelay, timerDelayInMillisForPlay);
    }

    /**
     * Ticks every 1000 ms. With a maximum of 3 the counter goes 0, 1, 2, 3, 4 and then stays at 4,
     * and the seek bar shows it clamped at 3.
     */
    public void animateSeekBarOnRecord() {
        seekBar.setProgress(currentProgressDuration);
        Runnable doAfterDelay = () -> {
            if (currentProgressDuration <= maxRecordDurationSeconds) {
                currentProgressDuration++;
            }
            animateSeekBarOnRecord();
        };
        handler.postDelayed(doAfterDelay, timerDelayInMillisForRecord);
    }

}
