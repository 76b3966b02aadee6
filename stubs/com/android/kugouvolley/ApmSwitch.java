/*
 * Stand-in for the APM upload switch of the app's Volley fork (com.android.kugouvolley), which no
 * registry serves. The app calls only setEnabled (GlideApm, with whether image-load APM is sampled
 * for upload); the stand-in keeps the switch, and nothing is uploaded.
 */
package com.android.kugouvolley;

public class ApmSwitch {

    private static volatile boolean enabled = false;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
