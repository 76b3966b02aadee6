/*
 * For crashes whose text mentions SQLiteFullException or SQLiteException, appends storage
 * diagnostics to the crash report. It adds the free and total space of the app's databases
 * directory and each file there with its size, then lists the parent data directory with recursive
 * folder sizes. If the databases directory is missing, only its path followed by "  not exist" is
 * appended.
 */
package app.crash2;

import android.content.Context;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.statisticsprocess.StatisticsProcessAdapter;

import java.io.File;

public class SqliteCrashAdapter implements StatisticsProcessAdapter {
    @Override
    public void fillCrashBean(CrashBean crashBean, Context context) {
        if (crashBean == null) {
            return;
        }
        // Both substring checks must fail to return early, so any crash text without either name
        // gets nothing appended.
        if (!crashBean.contains("SQLiteFullException") && !crashBean.contains("SQLiteException")) {
            return;
        }
        String packageName = context.getPackageName();
        File file = new File("/data/data/" + packageName + "/databases/");
        if (file.exists()) {
            crashBean.append("\ndatabase freeSize=");
            crashBean.append(String.valueOf(file.getFreeSpace()));
            crashBean.append("\ntotalSpace=");
            crashBean.append(String.valueOf(file.getTotalSpace()));
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    crashBean.append("\nfiles:\n");
                    for (File child : listFiles) {
                        crashBean.append(child.getName());
                        // Name and byte length are joined by a dot, so a 40960-byte main.db
                        // appears as "main.db.40960".
                        crashBean.append(".");
                        crashBean.append(String.valueOf(child.length()));
                        crashBean.append("\n");
                    }
                } else {
                    // listFiles returns null on an I/O error even for an existing directory, so
                    // this branch reports the path instead of a listing.
                    crashBean.append("path is not dir" + file.getAbsolutePath());
                }
            }
            // Runs whether or not the listing above succeeded, and the return skips the not-exist
            // message below.
            crashBean.append(dumpDirectoryListing(file));
            return;
        }
        crashBean.append(file.getAbsolutePath());
        crashBean.append("  not exist");
    }

    /**
     * Walks the parent of the given directory, writing one line per entry: folders with their
     * recursive size and files with their length. Any exception, such as a null parent or a null
     * listing, is reported, and whatever text was built up to that point is returned.
     */
    private String dumpDirectoryListing(File file) {
        StringBuilder sb = new StringBuilder();
        try {
            File parentFile = file.getParentFile();
            if (parentFile.isDirectory()) {
                for (File child : parentFile.listFiles()) {
                    if (child.isDirectory()) {
                        sb.append("folderPath:");
                        sb.append(child.getAbsolutePath());
                        sb.append(" size：");
                        sb.append(directorySize(child));
                        sb.append("\n");
                    } else {
                        sb.append("filePath:");
                        sb.append(child.getAbsolutePath());
                        sb.append(" size：");
                        sb.append(child.length());
                        sb.append("\n");
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return sb.toString();
    }

    /**
     * Sums file lengths recursively, and an unlistable directory counts as 0. For example, a
     * 100-byte file plus a subfolder holding a 50-byte file totals 150.
     */
    private long directorySize(File file) {
        File[] listFiles = file.listFiles();
        long total = 0;
        if (listFiles == null) {
            return 0L;
        }
        for (File child : listFiles) {
            total += child.isDirectory() ? directorySize(child) : child.length();
        }
        return total;
    }
}
