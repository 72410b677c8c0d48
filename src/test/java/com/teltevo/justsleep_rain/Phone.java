/*
 * Gathers the helpers the app's Robolectric tests share. reset runs first in each test: it nulls
 * the static instance fields of the app's singletons and of LocalBroadcastManager, deletes the
 * app's music folder, and makes every media source one hour long and ready at once. launch grants
 * storage access and runs InitActivity through to MainActivity. soundService supplies the service
 * that binding returns. The other helpers read the main screen's views or, by reflection, the
 * sound manager's players, and run the main looper.
 */
package com.teltevo.justsleep_rain;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltevo.justsleep_rain.firebase.FirebaseUtil;
import com.teltevo.justsleep_rain.main.views.InitActivity;
import com.teltevo.justsleep_rain.main.views.MainActivity;
import com.teltevo.justsleep_rain.observables.AlarmObservable;
import com.teltevo.justsleep_rain.sound.SoundManager;
import com.teltevo.justsleep_rain.sound.SoundService;
import com.teltevo.justsleep_rain.utils.Constants;
import com.teltevo.justsleep_rain.utils.FileUtil;
import com.teltevo.justsleep_rain.utils.MenuUtil;
import com.teltevo.justsleep_rain.utils.SharedPreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The phone's part in the tests: the user's answers, the system's services and a clean start.
 */
final class Phone {
    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's singletons, the local broadcasts' receivers and the music folder outlive a test;
     * every test starts without them.
     */
    static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{FileUtil.class, SharedPreferenceUtil.class, SoundManager.class,
                FirebaseUtil.class, MenuUtil.class, AlarmObservable.class, LocalBroadcastManager.class}) {
            // LocalBroadcastManager keeps its singleton in mInstance, while the app's classes use
            // instance; a renamed field makes getDeclaredField throw NoSuchFieldException and
            // fails every test at setup.
            Field instance = type.getDeclaredField(type == LocalBroadcastManager.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            // The receiver is null because the field is static, and the next getInstance builds a
            // fresh object.
            instance.set(null, null);
        }
        delete(new File("/sdcard/JustSleep-Rain"));
        // Robolectric needs media info for each data source; 3_600_000 ms is one hour, and a
        // preparation delay of 0 makes players ready as soon as they are prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because File.delete removes a folder only when it is empty; a
        // missing file just returns false.
        file.delete();
    }

    /** The user grants the storage permission and starts the app from the launcher. */
    static MainActivity launch() {
        // Granted before InitActivity starts, so its gate passes and starts MainActivity.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Built from the intent InitActivity started, so MainActivity receives what a real launch
        // would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(init).getNextStartedActivity()).setup().get();
        // Runs whatever setup posted to the main looper before the screen is returned.
        idle();
        return main;
    }

    /** Robolectric binds no service by itself: SoundService is made and handed to bindService. */
    static SoundService soundService() {
        SoundService service = Robolectric.buildService(SoundService.class).create().get();
        // Every later bindService for SoundService receives this binder through Robolectric.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), SoundService.class), service.onBind(null));
        return service;
    }

    static void idle() {
        // Robolectric's paused main looper runs posted messages only when idled, so tests call
        // this after actions that post work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The drawable resource that the play button shows. */
    static int playButton(MainActivity main) {
        // Robolectric records the resource id a drawable was created from, which tells ic_play
        // from ic_stop.
        return shadowOf(((ImageView) main.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId();
    }

    static String musicName(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_music_name)).getText().toString();
    }

    static MediaPlayer[] players() throws Exception {
        Field sounds = SoundManager.class.getDeclaredField("mSounds");
        sounds.setAccessible(true);
        // Reads the manager's own private array, so callers see slots change as players are
        // started and stopped.
        return (MediaPlayer[]) sounds.get(SoundManager.getInstance(app()));
    }

    static File audio(String name) {
        // AUDIO_PATH is joined directly to the name, so for example Kiss The Rain maps to the file
        // Kiss The Rain.mp3 in that folder.
        return new File(Constants.AUDIO_PATH + name + ".mp3");
    }
}
