package com.zaltatro.svplayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Entry of the short-video player library: the application context and its global settings. */
public class SVPlayerEntry {

    /** The application context given to init (null before). */
    public static Context sAppContext;

    /** The H.265 csd-0 handling mode from the app's config (0 by default). */
    public static int sH265Csd0Mode = 0;

    public static void init(Context context) {
        if (sAppContext == null && context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Whether the player runs in a debuggable build of the app. */
    public static boolean isDebug() {
        Context context = sAppContext;
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setH265Csd0Mode(int mode) {
        sH265Csd0Mode = mode;
    }
}
