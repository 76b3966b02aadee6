package app.artist;

import android.content.Context;

import storage.DirVersionChecker;

/**
 * Readies the directories that feedback and picked/captured images are written to (through
 * storage.DirVersionChecker, with the version resource the caller names). init keeps the
 * application context for calls made without one.
 */
public class FeedbackCopier {

    private static volatile Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static boolean prepare(Context context, String dir, int versionRes) {
        return DirVersionChecker.check(context != null ? context : appContext, dir, versionRes);
    }

    public static boolean prepareDirectory(Context context, String dir, int versionRes) {
        return prepare(context, dir, versionRes);
    }

    /** Readies the feedback directory that the feedback files are gathered in before zipping. */
    public static boolean copyFeedbackFiles(Context context, String dir, int versionRes) {
        return prepare(context, dir, versionRes);
    }
}
