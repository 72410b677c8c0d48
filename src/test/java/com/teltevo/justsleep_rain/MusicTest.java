/*
 * Checks the music picker, which offers songs from a remote catalogue in a list that downloads
 * missing files, and audio chosen from the device through the media store. A local ContentProvider
 * answers the media-store query with one fixed path. A DownloadManager.Request shadow lets
 * downloads land in any public folder. Helpers open the music chooser, pick its catalogue entry
 * and find list rows by name, and each test clears the catalogue stub property afterwards. The
 * tests cover a file already on disk, a download completion broadcast, a failed catalogue read,
 * offline use, recreation with the chooser open, and a file picked on the device.
 */
package com.teltevo.justsleep_rain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltevo.justsleep_rain.main.views.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 7 and 8: music from the catalogue and from the device. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * The file name holds dashes, so the picked-audio test expects the display name cut at the
     * first dash: Night Rain.
     */
    private static final String PICKED = "/storage/emulated/0/Music/Night Rain-Live-2019.mp3";

    /** The media store behind the audio that the user picks. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the DATA column is offered, in one row, whatever the URI, projection or
            // selection; the app reads the file path from it.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA});
            cursor.addRow(new Object[]{PICKED});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports MP3 audio.
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is written here: insert returns no URI, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Phone.reset();
    }

    @After
    public void tearDown() {
        // The stub folder is a JVM-wide system property, so it is cleared after each test so that
        // the next test reads the default catalogue.
        System.clearProperty("firestore.stub.dir");
    }

    /**
     * Robolectric's DownloadManager takes only the standard public folders, as a phone does for an
     * app that targets SDK 29 or later; for this one (SDK 27) a phone keeps the legacy storage,
     * where any folder is made.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request being shadowed; setDestinationUri is called on it.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The public folder resolves inside the test's external storage and is created so the
            // download's destination exists.
            File folder = Environment.getExternalStoragePublicDirectory(dirType);
            folder.mkdirs();
            // Returns the request itself, as setDestinationUri does, so chained builder calls keep
            // working.
            return request.setDestinationUri(Uri.fromFile(new File(folder, subPath)));
        }
    }

    private static void choose(MainActivity main, int choice) {
        // The music button opens the chooser dialog that holds the catalogue and device choices.
        Phone.click(main, R.id.btn_music);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Phone.idle();
    }

    private static RecyclerView openCatalogue(MainActivity main) {
        choose(main, R.id.tv_download_music);
        // Read after choose has run the looper, so the catalogue dialog is the latest one.
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv_download_music);
    }

    private static View row(RecyclerView list, String name) {
        // Searches only the rows currently laid out; a row off screen would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_song_name)).getText().toString())) {
                return row;
            }
        }
        // Failing here names the missing row instead of causing a null pointer later.
        throw new AssertionError("no row " + name);
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void aCatalogueAudioBecomesTheMusicAtOnceWhenOnDiskAndElseOnceDownloaded() throws Exception {
        MainActivity main = Phone.launch();
        // A one-byte file under the catalogue name counts as already downloaded.
        Files.write(Phone.audio("Ocean Waves").toPath(), new byte[]{1});
        RecyclerView list = openCatalogue(main);
        // Without the stub property, the catalogue read yields three entries.
        assertEquals(3, list.getChildCount());
        assertEquals(View.GONE, row(list, "Ocean Waves").findViewById(R.id.btn_download).getVisibility());
        // A row whose file exists hides its download button; a row without one shows it.
        assertEquals(View.VISIBLE, row(list, "Rain Piano").findViewById(R.id.btn_download).getVisibility());

        // Tapping a song that is not on disk queues exactly one download from its catalogue URL,
        // and the current music stays unchanged until it completes.
        row(list, "Rain Piano").performClick();
        Phone.idle();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://www.example.com/justsleep-rain/audios/rain-piano.mp3",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("Kiss The Rain", Phone.musicName(main));
        // The download manager shadow transfers nothing, so the file is written before the
        // broadcast; the completion handler then finds it on disk.
        Files.write(Phone.audio("Rain Piano").toPath(), new byte[]{1});
        Phone.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Phone.idle();
        assertEquals("Rain Piano", Phone.musicName(main));

        // Choosing a file that is present switches at once and stores its path, and the request
        // count stays at one, so nothing is downloaded again.
        row(openCatalogue(main), "Ocean Waves").performClick();
        Phone.idle();
        assertEquals("Ocean Waves", Phone.musicName(main));
        assertEquals(Phone.audio("Ocean Waves").getPath(),
                PreferenceManager.getDefaultSharedPreferences(main).getString("current_music_path", null));
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void aFailedCatalogueReadLeavesTheListEmpty() throws Exception {
        // An empty temporary folder as the stub directory makes the catalogue read fail.
        System.setProperty("firestore.stub.dir", Files.createTempDirectory("no-catalogue").toString());
        assertEquals(0, openCatalogue(Phone.launch()).getChildCount());
    }

    @Test
    public void theCatalogueOpensOnlyOnANetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data is reported disconnected and no other network is set, so the app sees itself
        // as offline.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity main = Phone.launch();
        Phone.click(main, R.id.btn_music);
        View download = ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_music);
        download.performClick();
        Phone.idle();
        // Offline, the tap only shows the check_internet toast and adds no fragment tagged
        // download_music.
        assertEquals(main.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertNull(main.getFragmentManager().findFragmentByTag("download_music"));

        // a phone with no mobile radio, on wifi
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With no mobile network info, wifi is the only network, and the catalogue must open on
        // it.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(3, openCatalogue(main).getChildCount());
    }

    @Test
    public void theChooserIsRestoredWithTheScreenAndClosesOnATap() {
        // Launching once grants the permission and runs the first-launch setup before a second
        // screen is built and recreated.
        Phone.launch();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Phone.click(screen.get(), R.id.btn_music);
        // Recreating with the chooser open must restore it; after the looper runs, the restored
        // dialog is the latest one.
        screen.recreate();
        Phone.idle();
        Dialog restored = ShadowDialog.getLatestDialog();
        restored.findViewById(R.id.tv_download_music).performClick();
        // A tap on a choice dismisses the restored chooser.
        assertFalse(restored.isShowing());
    }

    @Test
    public void aPickedAudioBecomesTheMusicNamedUpToTheFirstDashAndTheSoundsRestartWithIt() throws Exception {
        // Registers the provider under the media authority, so the picked content URI below is
        // answered by it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity main = Phone.launch();
        // Bound before play so the sounds start, and the picked audio can restart the music
        // player.
        Phone.soundService();
        Phone.click(main, R.id.btn_play);

        choose(main, R.id.tv_from_device);
        // The app wraps its ACTION_GET_CONTENT request in a chooser started for result.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        // The result goes to the chooser intent, the one the activity actually started, carrying a
        // media-store content URI.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/7")));
        Phone.idle();

        assertEquals("Night Rain", Phone.musicName(main));
        assertEquals(PICKED, PreferenceManager.getDefaultSharedPreferences(main).getString("current_music_path", null));
        // Index 3 is the music player, after rain, thunder and wind, and it now plays the picked
        // path.
        assertEquals(PICKED, shadowOf(Phone.players()[3]).getSourceUri().getPath());
        assertTrue(Phone.players()[3].isPlaying());
    }
}
