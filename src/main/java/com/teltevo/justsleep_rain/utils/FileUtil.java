/*
 * Places a bundled music track in a fixed folder on external storage, records it in preferences as
 * the current music, and resolves media content URIs to file paths. createAudioFolder checks write
 * permission, makes the folder, then calls copyMusicToSDcard in every case, which copies the raw
 * resource only when the file is missing and otherwise just stores the track's path and name. The
 * single instance is created lazily and keeps the context from the first getInstance call.
 */
package com.teltevo.justsleep_rain.utils;

import android.Manifest;
import android.content.Context;
import android.content.CursorLoader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.teltevo.justsleep_rain.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    //region << VARIABLES >>
    private final String TAG = getClass().getName();
    private static FileUtil instance = null;
    /**
     * Held for as long as the singleton lives; contexts passed to later getInstance calls are
     * ignored.
     */
    private Context mContext;
    //endregion

    //region << CONSTRUCTORS >>
    private FileUtil(Context context) {
        mContext = context;
    }
    //endregion

    //region << PRIVATE METHODS >>
    private void copyRAWtoSDCard(int id, String path) throws IOException {
        AppDebug.log(TAG, "copyRAWtoSDCard");
        // The output is opened first, so a folder that is missing leaves no input stream open.
        FileOutputStream out = new FileOutputStream(path);
        InputStream in = mContext.getResources().openRawResource(id);
        // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            // Both streams are closed whether the copy finishes or a read or write throws.
            in.close();
            out.close();
        }
    }
    //endregion

    //region << PUBLIC METHODS >>

    public static FileUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtil(context);
        }
        return instance;
    }

    public void copyMusicToSDcard() {
        try {
            if (!isAudioExist(Constants.AUDIO_PATH + "Kiss The Rain" + ".mp3")) {
                AppDebug.log(TAG, "copyMusicToSdcard");
                this.copyRAWtoSDCard(R.raw.kiss_the_rain, Constants.AUDIO_PATH + File.separator + "Kiss The Rain" + ".mp3");
                // The preferences are written only after the copy returns; an IOException from the
                // copy skips both writes and is caught below.
                SharedPreferenceUtil.getInstance(mContext).putString(Constants.KEY_CURRENT_MUSIC_PATH, Constants.AUDIO_PATH + File.separator + "Kiss The Rain" + ".mp3");
                SharedPreferenceUtil.getInstance(mContext).putString(Constants.KEY_CURRENT_MUSIC_NAME, "Kiss The Rain");
            } else {
                // With the file already present, only the path and name are recorded.
                SharedPreferenceUtil.getInstance(mContext).putString(Constants.KEY_CURRENT_MUSIC_PATH, Constants.AUDIO_PATH + File.separator + "Kiss The Rain" + ".mp3");
                SharedPreferenceUtil.getInstance(mContext).putString(Constants.KEY_CURRENT_MUSIC_NAME, "Kiss The Rain");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean createAudioFolder() {
        boolean result = false;
        // Without write permission result stays false, yet the copy below is still tried; its
        // IOException is caught and printed.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File audiosDir = new File(Constants.AUDIO_PATH);
            // An existing folder counts as success; otherwise the outcome of mkdirs decides.
            result = true;
            if (!audiosDir.exists()) {
                result = audiosDir.mkdirs();
            }
        }
        copyMusicToSDcard();
        return result;
    }

    /**
     * Reads the DATA column of the first row, so the URI must resolve to at least one row with
     * that column; loadInBackground runs the query on the calling thread.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    public boolean isAudioExist(String fname) {
        File sdcard = new File(fname);
        // True for any existing file or directory at that path.
        return sdcard.exists();
    }
    //endregion

}
