/*
 * Checks the sleep timer dialog and the countdown it starts. Helpers bind SoundService and press
 * play, open the alarm dialog, read its message only when it is visible, and advance the main
 * looper's clock by a number of minutes. Timer state is read from AlarmObservable's remaining
 * milliseconds and from whether the first player still exists. The dialog shows a notice when
 * nothing plays, a minutes slider while sounds play, and the time left with a cancel button while
 * a timer runs.
 */
package com.teltevo.justsleep_rain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltevo.justsleep_rain.main.views.MainActivity;
import com.teltevo.justsleep_rain.observables.AlarmObservable;
import com.teltevo.justsleep_rain.sound.SoundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 5: the sleep timer and the alarm dialog's three states. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.reset();
        main = Phone.launch();
    }

    private SoundService play() {
        // Bound before the click so that play reaches a running service.
        SoundService service = Phone.soundService();
        Phone.click(main, R.id.btn_play);
        return service;
    }

    private AlertDialog openAlarm() {
        Phone.click(main, R.id.btn_alarm);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // A hidden message counts as none, so null means the dialog is showing the slider.
        return message.getVisibility() == TextView.VISIBLE ? message.getText().toString() : null;
    }

    private static void passMinutes(double minutes) {
        // idleFor advances the looper clock and runs every message that falls due; for example,
        // 1.1 minutes is 66,000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (minutes * 60000)));
    }

    private AlertDialog startTimer(int minutes) {
        AlertDialog dialog = openAlarm();
        TextView start = dialog.findViewById(R.id.btn_positive);
        // Start is disabled at zero minutes and enabled once the slider has a value.
        assertFalse(start.isEnabled());
        ((SeekBar) dialog.findViewById(R.id.skb_alarm)).setProgress(minutes);
        assertTrue(start.isEnabled());
        start.performClick();
        Phone.idle();
        return dialog;
    }

    @Test
    public void theTimerCountsDownAndStopsTheSoundsAtZero() throws Exception {
        play();
        AlertDialog dialog = startTimer(2);
        assertFalse(dialog.isShowing());
        passMinutes(1);
        // A two-minute timer after one minute leaves about 60,000 ms, within 1,000 ms, and the
        // sounds still exist.
        assertEquals(60000, AlarmObservable.getInstance().getRemainMilis(), 1000);
        assertNotNull(Phone.players()[0]);

        // Another 1.1 minutes passes the two-minute mark, so the remaining time is 0, the players
        // are released and the button shows play again.
        passMinutes(1.1);
        assertEquals(0, AlarmObservable.getInstance().getRemainMilis());
        assertNull(Phone.players()[0]);
        assertEquals(R.drawable.ic_play, Phone.playButton(main));
    }

    @Test
    public void theDialogShowsANoticeTheMinutesOrTheRunningTimer() throws Exception {
        // Nothing is playing yet, so the dialog shows the is_turn_off notice.
        assertEquals(main.getString(R.string.is_turn_off), message(openAlarm()));

        SoundService service = play();
        AlertDialog setting = openAlarm();
        assertNull(message(setting));
        SeekBar minutes = setting.findViewById(R.id.skb_alarm);
        minutes.setProgress(5);
        // Runs the notification's stop action directly; the open dialog must reset its slider to 0
        // and disable start.
        service.onStartCommand(shadowOf(shadowOf(service).getLastForegroundNotification().actions[0].actionIntent)
                .getSavedIntent(), 0, 2);
        assertEquals(0, minutes.getProgress());
        assertFalse(setting.findViewById(R.id.btn_positive).isEnabled());
        setting.dismiss();

        Phone.click(main, R.id.btn_play);
        startTimer(10);
        passMinutes(3);
        AlertDialog running = openAlarm();
        // A ten-minute timer after three minutes shows 7, the minutes left, between the
        // turn_off_after and minutes strings.
        assertEquals(main.getString(R.string.turn_off_after) + " 7 " + main.getString(R.string.minutes), message(running));
        // The running dialog's positive button cancels the timer, so ten more minutes pass without
        // the sounds being stopped.
        running.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(0, AlarmObservable.getInstance().getRemainMilis());
        passMinutes(10);
        assertNotNull(Phone.players()[0]);
    }

    @Test
    public void aSecondTimerReplacesTheRunningOne() throws Exception {
        SoundService service = play();
        startTimer(10);
        // A second two-minute timer is set straight on the service while the ten-minute one runs.
        service.setupAlarm(2 * 60000, true);
        passMinutes(2.1);
        // The remaining time is still 0 a minute later, so the earlier ten-minute countdown did
        // not resume.
        assertEquals(0, AlarmObservable.getInstance().getRemainMilis());
        passMinutes(1);
        assertEquals(0, AlarmObservable.getInstance().getRemainMilis());
    }
}
