/*
 * Checks the main screen's overflow popup and its exit dialog, starting each test from a freshly
 * launched MainActivity. select fires one menu item, runs the main looper and returns the next
 * started intent, so each assertion reads the intent that item caused. exitDialog presses back and
 * returns the dialog of the fragment tagged exit. The tests check that dialog's store link, its
 * web fallback when no store app exists, and its exit button, including after the activity is
 * recreated.
 */
package com.teltevo.justsleep_rain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.teltevo.justsleep_rain.main.views.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Jobs 9 and 10: the overflow menu and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndExitTest {
    /**
     * Scheme and path of the store app's details link; each assertion appends the package name.
     */
    private static final String STORE = "market://details?id=";
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.reset();
        main = Phone.launch();
    }

    private Intent select(Menu menu, int item) {
        // Fires the item's action by id as a tap would, so the popup's click listener runs without
        // the list being shown.
        menu.performIdentifierAction(item, 0);
        Phone.idle();
        // Null when the item started nothing, as about does; that caller ignores the result.
        return shadowOf(main).getNextStartedActivity();
    }

    private Dialog exitDialog() {
        main.onBackPressed();
        // The dialog fragment is added by a transaction, so pending transactions are executed
        // before findFragmentByTag can see it.
        main.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("exit")).getDialog();
    }

    @Test
    public void theMenuSharesShowsAboutAndOpensItsPages() {
        Phone.click(main, R.id.btn_more);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        Menu menu = popup.getMenu();
        // Five items, share, about, like, rate and privacy policy, and each one is selected below.
        assertEquals(5, menu.size());

        Intent share = select(menu, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.teltevo.justsleep_rain"));

        select(menu, R.id.action_about);
        Dialog about = ShadowDialog.getLatestDialog();
        // The about dialog's message is the version string filled with the build's versionName.
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        assertEquals(main.getString(R.string.facebook_url), select(menu, R.id.action_likefb).getDataString());
        // Without checkActivities, Robolectric accepts every started intent, so rate takes the
        // market: link rather than the web page.
        assertEquals(STORE + "com.teltevo.justsleep_rain", select(menu, R.id.action_rate).getDataString());
        assertEquals(main.getString(R.string.private_policy_url), select(menu, R.id.action_private_policy).getDataString());
    }

    @Test
    public void theExitDialogOpensTheProStorePageOrExits() {
        exitDialog().findViewById(R.id.tvDownload).performClick();
        // The download view opens the store link of a different package from the running app.
        assertEquals(STORE + "com.teltevo.justsleep.rain.pro", shadowOf(main).getNextStartedActivity().getDataString());

        // a phone without the store app: only a browser takes the page
        shadowOf(Phone.app()).checkActivities(true);
        // With checkActivities on, an intent that matches no ResolveInfo throws
        // ActivityNotFoundException, so the market link fails and only this web intent, registered
        // below, can start.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.teltevo.justsleep.rain.pro"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        exitDialog().findViewById(R.id.ad_layout).performClick();
        // The web fallback opened the same page the browser was registered for.
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());

        exitDialog().findViewById(R.id.btn_exit).performClick();
        // The exit button finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theExitDialogStillExitsAfterTheScreenIsRecreated() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Back is pressed before recreation, so the exit fragment is saved with the old screen;
        // the restored fragment's dialog must finish the new activity.
        screen.get().onBackPressed();
        MainActivity recreated = screen.recreate().get();
        recreated.getSupportFragmentManager().executePendingTransactions();
        ((DialogFragment) recreated.getSupportFragmentManager().findFragmentByTag("exit")).getDialog()
                .findViewById(R.id.btn_exit).performClick();
        assertTrue(recreated.isFinishing());
    }
}
