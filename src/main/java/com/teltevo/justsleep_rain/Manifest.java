/*
 * Holds the package-scoped C2D_MESSAGE permission name as a constant.
 */
package com.teltevo.justsleep_rain;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.teltevo.justsleep_rain.permission.C2D_MESSAGE";
    }
}
