package com.zaltatro.common.constant;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The storage root the app's folders hang under (log, feedback, record folders) and the moving of
 * folders from an old root to the current one.
 */
public class GlobalStorageManager {

    private static final String TAG = "GlobalStorageManager";

    /**
     * Progress of migrate: onProgress gets the bytes moved so far; onFinish runs once at the end.
     */
    public interface ProgressListener {
        void onStart();

        void onProgress(long progress);

        void onFinish(boolean success, String msg);
    }

    /**
     * The storage root, without a trailing separator.
     */
    public static String getRootPath() {
        String root = GlobalEnv.STORAGE_ROOT;
        if (root != null && root.length() > 1 && root.endsWith(File.separator)) {
            root = root.substring(0, root.length() - 1);
        }
        return root;
    }

    /**
     * The folder at relativeDir under the storage root, made when missing; null when it cannot be
     * made.
     */
    public static String getStorageDir(String relativeDir) {
        String root = getRootPath();
        if (root == null) {
            return null;
        }
        String sub = relativeDir == null ? "" : relativeDir;
        if (!sub.startsWith(File.separator)) {
            sub = File.separator + sub;
        }
        String path = root + sub;
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return path;
    }

    /**
     * Moves each source (file or folder) to its target on a background thread. Files that already
     * stand at the target are kept; a file is renamed, or copied and deleted when renaming fails.
     */
    public static void migrate(Map<File, File> fromTo, final ProgressListener listener) {
        final Map<File, File> jobs = fromTo == null ? new HashMap<File, File>() : new HashMap<File, File>(fromTo);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                long[] moved = new long[1];
                boolean success = true;
                String msg = "ok";
                for (Map.Entry<File, File> job : jobs.entrySet()) {
                    File from = job.getKey();
                    File to = job.getValue();
                    if (from == null || to == null || !from.exists()) {
                        continue;
                    }
                    try {
                        move(from, to, moved, listener);
                    } catch (IOException e) {
                        success = false;
                        msg = from.getAbsolutePath() + " -> " + to.getAbsolutePath() + ": " + e.getMessage();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorBoth(TAG, "migrate failed " + msg);
                        }
                    }
                }
                if (listener != null) {
                    listener.onFinish(success, msg);
                }
            }
        });
    }

    private static void move(File from, File to, long[] moved, ProgressListener listener) throws IOException {
        if (from.isDirectory()) {
            if (!to.isDirectory() && !to.mkdirs()) {
                throw new IOException("cannot make " + to);
            }
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    move(child, new File(to, child.getName()), moved, listener);
                }
            }
            from.delete();
            return;
        }
        if (to.exists()) {
            return;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        long length = from.length();
        if (!from.renameTo(to)) {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            from.delete();
        }
        moved[0] += length;
        if (listener != null) {
            listener.onProgress(moved[0]);
        }
    }
}
