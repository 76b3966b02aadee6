package scanpath;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Guards the local scan against files that bring the scanning process down. Each path is
 * recorded before the scan service reads it; a path still recorded when a new scan starts was
 * being read when the last scan died, so it joins the failed paths, which later scans skip.
 * flush() at the end of a finished scan clears the in-progress record.
 */
public class ScanPathRecorder {

    private static final String CURRENT_FILE = "scan_path_current";
    private static final String FAILED_FILE = "scan_path_failed";

    private final File currentFile;
    private final File failedFile;
    private final Set<String> failedPaths = new HashSet<>();

    public ScanPathRecorder(Context context) {
        File dir = context.getFilesDir();
        currentFile = new File(dir, CURRENT_FILE);
        failedFile = new File(dir, FAILED_FILE);
        String failed = read(failedFile);
        if (!TextUtils.isEmpty(failed)) {
            for (String path : failed.split("\n")) {
                if (!TextUtils.isEmpty(path)) {
                    failedPaths.add(path);
                }
            }
        }
        String interrupted = read(currentFile);
        if (!TextUtils.isEmpty(interrupted) && failedPaths.add(interrupted)) {
            write(failedFile, TextUtils.join("\n", failedPaths));
        }
        currentFile.delete();
    }

    /** Notes the path about to be scanned (kept on disk in case the scan dies on it). */
    public void recordPath(String path) {
        if (path != null) {
            write(currentFile, path);
        }
    }

    /** Whether a former scan died while reading this path. */
    public boolean isFailedPath(String path) {
        return path != null && failedPaths.contains(path);
    }

    /** The scan finished: no path is left in progress. */
    public void flush() {
        currentFile.delete();
    }

    private static String read(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void write(File file, String text) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
