/*
 * Tests recording and playback on NameShowActivity, which nameScreen() reaches through the level
 * choice, the choose screen and three lists. The icon a button shows is read back through its
 * drawable's resource id. The screen's private mediaRecorder and mediaPlayer are fetched by
 * reflection so their Robolectric shadows can be inspected or driven. The recording limit comes
 * from the PREF_MAX_RECORD_SECOND preference and is checked both as the seek bar's maximum and as
 * the recorder's max duration in milliseconds.
 */
package com.privaria.app.begoo.jpg;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.activity.NameShowActivity;
import com.privaria.app.begoo.jpg.activity.SettingsActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

public class RecordTest extends AppTest {

    /**
     * Each step clicks on the current screen and then takes the activity it started with next().
     * The choose screen is tapped with the same id, R.id.llLearning_main, and row 0 is picked on
     * each of the three lists, so the first name of the first group is the one shown.
     */
    private NameShowActivity nameScreen() {
        Activity main = mainScreen();
        main.findViewById(R.id.llLearning_main).performClick();
        Activity choose = next(main);
        choose.findViewById(R.id.llLearning_main).performClick();
        Activity group1 = next(choose);
        tapRow(group1, R.id.listView_acList, 0);
        Activity group2 = next(group1);
        tapRow(group2, R.id.listView_acList, 0);
        Activity names = next(group2);
        tapRow(names, R.id.listView_acList, 0);
        return next(names);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so it can be compared
     * directly with R.drawable ids.
     */
    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The microphone the name screen records from, as the device would report on it. */
    private static MediaRecorder recorder(NameShowActivity show) throws Exception {
        return (MediaRecorder) field(show, "mediaRecorder");
    }

    private static Object field(NameShowActivity show, String name) throws Exception {
        // A renamed or removed field makes getDeclaredField throw NoSuchFieldException, which
        // fails the test before any assertion runs.
        java.lang.reflect.Field f = NameShowActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(show);
    }

    @Test
    public void recordsWithTheSeekBarMovingThenPlaysBackNeverBothAtOnce() throws Exception {
        NameShowActivity show = nameScreen();
        SeekBar seekBar = show.findViewById(R.id.seekBar);
        show.findViewById(R.id.ivRecord).performClick();
        assertEquals(R.drawable.ic_stop_record, icon(show, R.id.ivRecord));
        // With no preference set the limit is 3 seconds, so the seek bar runs from 0 to 3, one
        // step per second, and the recorder gets 3 × 1000 = 3000 ms.
        assertEquals(3, seekBar.getMax());
        assertEquals(3000, shadowOf(recorder(show)).getMaxDuration());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder(show)).getAudioSource());
        // After 2000 ms of clock the bar has moved two steps. Tapping play during a recording
        // leaves the play icon, so playback does not start.
        idle(2000);
        assertEquals(2, seekBar.getProgress());
        show.findViewById(R.id.ivPlayStop).performClick();
        assertEquals(R.drawable.ic_play, icon(show, R.id.ivPlayStop));

        show.findViewById(R.id.ivRecord).performClick();
        assertEquals(R.drawable.ic_record, icon(show, R.id.ivRecord));
        assertEquals(0, seekBar.getProgress());
        // Read after the stop, the recorder still holds the path it wrote to, and that path must
        // lie in the app's cache folder.
        String file = shadowOf(recorder(show)).getOutputPath();
        assertTrue(file.startsWith(show.getCacheDir().getPath()));

        show.findViewById(R.id.ivPlayStop).performClick();
        assertEquals(R.drawable.ic_stop, icon(show, R.id.ivPlayStop));
        // During playback, a tap on record leaves the record icon in place, so no recording
        // starts; the play tap after it brings back the play icon.
        show.findViewById(R.id.ivRecord).performClick();
        assertEquals(R.drawable.ic_record, icon(show, R.id.ivRecord));
        show.findViewById(R.id.ivPlayStop).performClick();
        assertEquals(R.drawable.ic_play, icon(show, R.id.ivPlayStop));
    }

    @Test
    public void theRecordTimeSettingBoundsTheNextRecording() throws Exception {
        // The value is written before the screen opens, so the settings slider starts at 5.
        G.preferences.edit().putInt("PREF_MAX_RECORD_SECOND", 5).commit();
        NameShowActivity show = nameScreen();
        show.findViewById(R.id.imgbtnHome).performClick();
        SettingsActivity settings = next(show);
        DiscreteSeekBar slider = settings.findViewById(R.id.sbRecordTime);
        TextView seconds = settings.findViewById(R.id.txtMaxRecordInSecond);
        assertEquals(5, slider.getProgress());
        // The label is the slider's value followed by a fixed unit word, and it follows
        // setProgress(7) at once, before anything is saved.
        assertEquals("5 ثانیه", seconds.getText().toString());
        slider.setProgress(7);
        assertEquals("7 ثانیه", seconds.getText().toString());
        settings.findViewById(R.id.btnSubmit).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(7, G.preferences.getInt("PREF_MAX_RECORD_SECOND", 0));

        // Pause and resume stand for coming back from settings, after which the recorder made on
        // the next tap gets 7 × 1000 = 7000 ms.
        getInstrumentation().callActivityOnPause(show);
        getInstrumentation().callActivityOnResume(show);
        show.findViewById(R.id.ivRecord).performClick();
        MediaRecorder recorder = recorder(show);
        assertEquals(7000, shadowOf(recorder).getMaxDuration());
        // Fires the recorder's info listener as the platform does when the limit is reached, after
        // which the screen shows the record icon again, as after a manual stop.
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertEquals(R.drawable.ic_record, icon(show, R.id.ivRecord));
    }

    @Test
    public void pausingEndsRecordingAndPlaybackSoTheNextTapStartsThemAnew() throws Exception {
        NameShowActivity show = nameScreen();
        show.findViewById(R.id.ivRecord).performClick();
        // Pausing mid-recording must leave the screen idle, so after resume the record icon is
        // back and the next tap starts a new recording.
        getInstrumentation().callActivityOnPause(show);
        getInstrumentation().callActivityOnResume(show);
        assertEquals(R.drawable.ic_record, icon(show, R.id.ivRecord));
        show.findViewById(R.id.ivRecord).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder(show)).getState());
        show.findViewById(R.id.ivRecord).performClick();

        show.findViewById(R.id.ivPlayStop).performClick();
        // As on a device, a released player refuses stop().
        shadowOf((MediaPlayer) field(show, "mediaPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // With EMULATE, the shadow player throws on any call not allowed in its state. Pausing
        // during playback must still reset the play icon, and the next tap must start playback
        // again.
        getInstrumentation().callActivityOnPause(show);
        getInstrumentation().callActivityOnResume(show);
        assertEquals(R.drawable.ic_play, icon(show, R.id.ivPlayStop));
        show.findViewById(R.id.ivPlayStop).performClick();
        assertEquals(R.drawable.ic_stop, icon(show, R.id.ivPlayStop));
    }
}
