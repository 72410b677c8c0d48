/*
 * Wraps the app's default SharedPreferences behind one lazily created instance, with typed getters
 * that fall back to false, 0, 0 or an empty string for missing keys and putters that commit
 * synchronously. Volumes are kept under four separate float keys and read back into an array
 * ordered rain, thunder, wind, music, the order SoundManager uses for its players.
 */
package com.teltevo.justsleep_rain.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class SharedPreferenceUtil {
    //region << VARIABLES >>
    private static SharedPreferenceUtil instance = null;
    private SharedPreferences sharedPreferences;
    //endregion

    //region << CONSTRUCTORS >>
    private SharedPreferenceUtil(Context context) {
        // The default preferences file is the same whichever context is passed, so sharing one
        // instance is consistent.
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    //endregion

    //region << PUBLIC METHODS >>

    public static SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceUtil(context);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        // A missing key reads as 0, so an alarm time never stored reads as none left.
        return sharedPreferences.getLong(key, 0);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    /**
     * A missing volume key reads as 0f, which leaves that sound silent, for instance on first run.
     */
    public float[] getVolumes() {
        float[] result = new float[Constants.NUMBER_OF_SOUNDS];
        result[0] = sharedPreferences.getFloat(Constants.PREF_RAIN_VOL, 0f);
        result[1] = sharedPreferences.getFloat(Constants.PREF_THUNDER_VOL, 0f);
        result[2] = sharedPreferences.getFloat(Constants.PREF_WIND_VOL, 0f);
        result[3] = sharedPreferences.getFloat(Constants.PREF_MUSIC_VOL, 0f);
        return result;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Needs at least four entries, or indexing below throws ArrayIndexOutOfBoundsException after
     * the logging loop; entries past index 3 are logged but not stored.
     */
    public void putVolumes(float[] volumes) {
        for (int i = 0 ; i< volumes.length; i ++) {
            Log.i("Minato", "vol i" + volumes[i]);
        }
        // All four volumes go through one editor and one commit, so they are saved together.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(Constants.PREF_RAIN_VOL, volumes[0]);
        editor.putFloat(Constants.PREF_THUNDER_VOL, volumes[1]);
        editor.putFloat(Constants.PREF_WIND_VOL, volumes[2]);
        editor.putFloat(Constants.PREF_MUSIC_VOL, volumes[3]);
        editor.commit();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps listeners only weakly, so the caller must hold its own reference
        // or callbacks can stop.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }
    //endregion
}
