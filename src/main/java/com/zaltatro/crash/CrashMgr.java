package com.zaltatro.crash;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.context2.AppState;

/**
 * Where crash reports wait to be sent: one HTML page per report (and its attachment zip) in the
 * "pending" folder under the app's crash folder.
 */
public class CrashMgr {
    private static volatile CrashMgr instance;
    private final File crashDir;

    private CrashMgr(Context context) {
        this.crashDir = new File(context.getFilesDir(), "crash");
    }

    public static CrashMgr getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashMgr.class) {
                if (instance == null) {
                    instance = new CrashMgr(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public File getPendingDir() {
        File dir = new File(crashDir, "pending");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes the report's page into the pending folder and returns the file. */
    public File save(CrashBean bean) throws IOException {
        File file = new File(getPendingDir(), "crash_" + bean.timestamp + "_" + bean.pid + ".html");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bean.toHtml().getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Marks an empty part of a report, so that an empty part is told from a lost one. */
    public static void appendNothing(StringBuilder part) {
        if (part.length() == 0) {
            part.append("nothing");
        }
    }

    /**
     * Leaves an empty marker file of that name in the crash folder, to show that a code path ran
     * (e.g. "test.ioException" before a crash file is read).
     */
    public static void writeTestFile(String name) {
        Context context = AppState.getContext();
        if (context == null) {
            return;
        }
        File dir = getInstance(context).crashDir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            new File(dir, name).createNewFile();
        } catch (IOException ignored) {
            // a marker that cannot be written is simply absent
        }
    }
}
