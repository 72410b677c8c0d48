/*
 * Drives the app under Robolectric from its first activity to the main screen, then renders that
 * screen to a PNG and prints the state of some widgets. The permission is granted before
 * InitActivity is built. MainActivity is built from the intent InitActivity started instead of
 * being launched on its own, so it gets that intent's extras.
 */
package com.teltevo.justsleep_rain;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltevo.justsleep_rain.main.views.InitActivity;
import com.teltevo.justsleep_rain.main.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): does the phone's part only. It grants the storage permission as the user
 * would, launches InitActivity, follows the MainActivity it starts, saves that window as
 * target/main-screen.png and prints the music name and the four slider values shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Granted before setup, so any permission check InitActivity makes while it is created
        // already sees the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // getNextStartedActivity takes the intent InitActivity queued, and building from it
        // replays that launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(init).getNextStartedActivity()).setup().get();

        View window = main.getWindow().getDecorView();
        // Sized from the laid-out decor view, so a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the test's working directory, and the target folder
        // must already exist or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Music: " + ((TextView) main.findViewById(R.id.tv_music_name)).getText());
        // sliders and names are parallel arrays: entry i of names labels entry i of sliders.
        int[] sliders = {R.id.skb_vol_rain, R.id.skb_vol_thunder, R.id.skb_vol_wind, R.id.skb_vol_music};
        String[] names = {"Rain", "Thunder", "Wind", "Music"};
        for (int i = 0; i < sliders.length; i++) {
            System.out.println(names[i] + ": " + ((SeekBar) main.findViewById(sliders[i])).getProgress());
        }
        System.out.println("Screen: target/main-screen.png");
    }
}
