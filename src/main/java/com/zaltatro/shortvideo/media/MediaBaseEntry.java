package com.zaltatro.shortvideo.media;

import android.content.Context;

/**
 * Entry of the short-video media base: init hands it the application context once; later calls
 * keep the first context.
 */
public class MediaBaseEntry {

    private static volatile Context appContext;

    public static void init(Context context) {
        if (appContext == null && context != null) {
            synchronized (MediaBaseEntry.class) {
                if (appContext == null) {
                    appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                }
            }
        }
    }
}
