/*
 * Checks first-launch setup, the four looping players, the volume sliders and the notification's
 * stop action. SLIDERS lists the rain, thunder, wind and music sliders in the same order as the
 * manager's players, and sliders reads their progress. assertStopped gathers what a full stop
 * means: every player slot null, the play icon back, no notification, and the service stopped by
 * itself. Each test resets the app through Phone and launches it, and binds SoundService where
 * sounds are started.
 */
package com.teltevo.justsleep_rain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.teltevo.justsleep_rain.main.views.MainActivity;
import com.teltevo.justsleep_rain.sound.SoundManager;
import com.teltevo.justsleep_rain.sound.SoundService;
import com.teltevo.justsleep_rain.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Jobs 2, 3, 4 and 6: first-launch setup, play and stop, volumes, the notification's Stop. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    private static final int[] SLIDERS = {R.id.skb_vol_rain, R.id.skb_vol_thunder, R.id.skb_vol_wind, R.id.skb_vol_music};

    @Before
    public void setUp() throws Exception {
        Phone.reset();
    }

    private static int[] sliders(MainActivity main) {
        int[] progress = new int[SLIDERS.length];
        for (int i = 0; i < SLIDERS.length; i++) {
            // Progress is a percent, a hundred times the stored volume; for example, a saved 0.3
            // shows as 30.
            progress[i] = ((SeekBar) main.findViewById(SLIDERS[i])).getProgress();
        }
        return progress;
    }

    private static void assertStopped(MainActivity main, SoundService service) throws Exception {
        for (MediaPlayer player : Phone.players()) {
            assertNull(player);
        }
        assertEquals(R.drawable.ic_play, Phone.playButton(main));
        // Stopping removes the foreground notification, so the notification manager holds none.
        assertTrue(shadowOf((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void firstLaunchCopiesTheDefaultMusicAndSetsTheVolumesOnce() throws Exception {
        MainActivity main = Phone.launch();
        // The bundled raw song is copied byte for byte into the music folder on first launch.
        try (InputStream raw = main.getResources().openRawResource(R.raw.kiss_the_rain)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(Phone.audio("Kiss The Rain").toPath()));
        }
        assertEquals("Kiss The Rain", Phone.musicName(main));
        // Default slider values: rain and thunder 50, wind 0, music 100.
        assertArrayEquals(new int[]{50, 50, 0, 100}, sliders(main));

        // A stored wind volume of 0.3 shows as 30 on the next screen, so the defaults do not
        // overwrite a saved value.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putFloat(Constants.PREF_WIND_VOL, 0.3f).commit();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new int[]{50, 50, 30, 100}, sliders(next));
    }

    @Test
    public void playStartsTheFourLoopsAtTheSliderVolumesAndStopEndsThem() throws Exception {
        MainActivity main = Phone.launch();
        SoundService service = Phone.soundService();
        Phone.click(main, R.id.btn_play);

        assertEquals(R.drawable.ic_stop, Phone.playButton(main));
        // Play starts SoundService as well as binding to it.
        assertTrue(shadowOf(Phone.app()).getNextStartedService().getComponent().getClassName().endsWith("SoundService"));
        assertEquals(main.getString(R.string.good_night),
                shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        MediaPlayer[] players = Phone.players();
        int[] sources = {R.raw.rain_custom, R.raw.thunder_custom, R.raw.wind_custom};
        // The slider percents 50, 50, 0 and 100 become player volumes divided by 100.
        float[] volumes = {0.5f, 0.5f, 0f, 1f};
        for (int i = 0; i < players.length; i++) {
            assertTrue(players[i].isPlaying());
            assertTrue(players[i].isLooping());
            assertEquals(volumes[i], shadowOf(players[i]).getLeftVolume(), 0f);
            // The first three players use bundled raw loops; the fourth plays the copied music
            // file.
            if (i < sources.length) {
                assertEquals(sources[i], shadowOf(players[i]).getSourceResId());
            }
        }
        assertEquals(Phone.audio("Kiss The Rain"), new File(shadowOf(players[3]).getSourceUri().getPath()));

        // A second click on the same button stops everything.
        Phone.click(main, R.id.btn_play);
        assertStopped(main, service);
    }

    @Test
    public void eachSliderMoveIsSavedAndAppliedWhilePlaying() throws Exception {
        MainActivity main = Phone.launch();
        ((SeekBar) main.findViewById(R.id.skb_vol_thunder)).setProgress(20);
        // Progress 20 is saved as 0.2 even while nothing plays; the default of -1 makes a missing
        // key fail the check.
        assertEquals(0.2f, PreferenceManager.getDefaultSharedPreferences(main).getFloat(Constants.PREF_THUNDER_VOL, -1), 0f);

        Phone.soundService();
        Phone.click(main, R.id.btn_play);
        assertEquals(0.2f, shadowOf(Phone.players()[1]).getLeftVolume(), 0f);
        ((SeekBar) main.findViewById(R.id.skb_vol_music)).setProgress(70);
        // While the sounds play, a slider move also sets the matching player's volume at once.
        assertEquals(0.7f, shadowOf(Phone.players()[3]).getLeftVolume(), 0f);
        assertEquals(0.7f, PreferenceManager.getDefaultSharedPreferences(main).getFloat(Constants.PREF_MUSIC_VOL, -1), 0f);
    }

    @Test
    public void theNotificationsStopUnbindsTheScreenAndStopsTheSounds() throws Exception {
        MainActivity main = Phone.launch();
        SoundService service = Phone.soundService();
        Phone.click(main, R.id.btn_play);

        // The first notification action is Stop, and it carries an ACTION_STOP intent to the
        // service.
        Notification.Action stop = shadowOf(service).getLastForegroundNotification().actions[0];
        assertEquals(main.getString(R.string.stop), stop.title.toString());
        Intent intent = shadowOf(stop.actionIntent).getSavedIntent();
        assertEquals(Constants.ACTION_STOP, intent.getAction());
        // The PendingIntent is not sent through the system here, so its saved intent is passed to
        // onStartCommand directly, with 2 as the start id.
        service.onStartCommand(intent, 0, 2);
        Phone.idle();

        // Stop unbinds the screen's single connection to the service.
        assertEquals(1, shadowOf(Phone.app()).getUnboundServiceConnections().size());
        assertStopped(main, service);
    }

    @Test
    public void stopAlsoReleasesAPlayerThatIsNotPlaying() throws Exception {
        Phone.launch();
        SoundManager manager = SoundManager.getInstance(Phone.app());
        // Starts the manager directly, without the service, with every volume at full.
        manager.start(new float[]{1f, 1f, 1f, 1f}, null);
        MediaPlayer[] players = Phone.players();
        // The first player is paused once prepared, so it is not playing when stop runs.
        MediaPlayer notStarted = players[0];
        Phone.idle();
        notStarted.pause();

        // players is the manager's own array, so these checks see stop clear its slots; even the
        // paused player is released, which the shadow reports as END.
        manager.stop(null);
        assertNull(players[0]);
        assertNull(players[1]);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(notStarted).getState());
    }
}
