package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's entry point (see AdView): there is nothing to set up.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
