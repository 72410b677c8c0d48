package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the native-crash kit of Crashlytics (see Crashlytics): it reports nothing.
 */
public class CrashlyticsNdk extends Kit {
}
