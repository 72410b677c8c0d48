package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, a crash-report service: it keeps the kits it is given and sends nothing.
 */
public class Fabric {
    private static Fabric singleton;
    private final Kit[] mKits;

    private Fabric(Kit[] kits) {
        mKits = kits;
    }

    /**
     * Replaced on every call; Fabric keeps the first instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(kits);
        return singleton;
    }
}
