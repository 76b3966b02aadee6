/*
 * Holds one global flag, which reset() clears to false.
 */
package com.zaltatro.android.priribex;

public class PriribexFlags {
    public static boolean isActive;

    public static void reset() {
        isActive = false;
    }
}
