// Stand-in for the short-video media engine (native media library, not rebuilt here): entry that the engine's native part would start; init keeps the application context only.
package com.zaltatro.shortvideo.media;

import android.content.Context;

public class SVRecordEntry {
    private static volatile Context appContext;

    public static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
