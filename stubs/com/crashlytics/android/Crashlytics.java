package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit of Fabric, a crash-report service: it reports nothing.
 */
public class Crashlytics extends Kit {
}
