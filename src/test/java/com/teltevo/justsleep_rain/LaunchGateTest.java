/*
 * Checks the storage-permission gate that InitActivity places in front of the main screen. deny
 * drives one launch to a denied request and sets what the system reports for showing a rationale.
 * The outcome is read from the never_show_again default preference and from the next launch. A
 * permanent denial makes the next launch show a dialog that cannot be cancelled and whose button
 * opens the app's details settings; a later grant goes straight to MainActivity and clears the
 * flag. A denial that may be asked again simply requests the permission again on the next launch.
 */
package com.teltevo.justsleep_rain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.teltevo.justsleep_rain.main.views.InitActivity;
import com.teltevo.justsleep_rain.main.views.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the launch gate. */
@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() throws Exception {
        // Clears the app's singletons and music folder left by an earlier test.
        Phone.reset();
    }

    private InitActivity deny(boolean showRationale) {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Set before the result is delivered, so the activity sees this answer while it handles
        // the denial; false is what the system reports after a permanent denial.
        shadowOf(Phone.app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, showRationale);
        ShadowActivity.PermissionsRequest request = shadowOf(init).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Robolectric shows no system prompt, so the denial is delivered to the activity directly.
        init.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(init.isFinishing());
        // Drains what the gate started, first the permission prompt started for result and then
        // one plain start, and checks that nothing else was started, so that later reads on the
        // next launch see only its own intents.
        shadowOf(init).getNextStartedActivityForResult(); // the permission prompt
        shadowOf(init).getNextStartedActivity();
        assertNull(shadowOf(init).getNextStartedActivity());
        return init;
    }

    private boolean neverShowAgain() {
        // Reads the same default preferences the app writes; false when the key was never stored.
        return PreferenceManager.getDefaultSharedPreferences(Phone.app()).getBoolean("never_show_again", false);
    }

    @Test
    public void deniedForGoodLeadsToSettingsAndAGrantOpensTheMainScreen() {
        deny(false);
        assertTrue(neverShowAgain());

        InitActivity next = Robolectric.buildActivity(InitActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so the user cannot get past the gate without going to
        // settings.
        assertFalse(shadowOf(dialog).isCancelable());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so anything the click posted has happened before the started
        // activity is read.
        Phone.idle();
        Intent settings = shadowOf(next).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI names this app, so the settings screen opens on its own details page.
        assertEquals("package:com.teltevo.justsleep_rain", settings.getDataString());

        // Granting on the application shadow affects every later permission check, so the third
        // launch passes the gate.
        shadowOf(Phone.app()).grantPermissions(STORAGE);
        InitActivity granted = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(granted).getNextStartedActivity().getComponent().getClassName());
        assertTrue(granted.isFinishing());
        assertFalse(neverShowAgain());
    }

    @Test
    public void aDenialThatMayBeAskedAgainAsksAgainOnTheNextStart() {
        deny(true);
        // With a rationale allowed, no flag is stored, so the next launch shows no dialog and asks
        // again.
        assertFalse(neverShowAgain());
        InitActivity next = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[]{STORAGE}, shadowOf(next).getLastRequestedPermission().requestedPermissions);
    }
}
