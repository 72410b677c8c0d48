/*
 * Static log and toast helpers that act only while isDebug is on; every log tag gets one fixed
 * prefix so all app entries filter together.
 */
package com.teltevo.justsleep_rain.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class AppDebug {
    private static final String TAG = "Minato_";
    private static boolean isDebug = true;

    public static void log(String tag, String msg){
        if (isDebug) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void toast(Context context, String msg) {
        if (isDebug) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
