package app.artist;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File operations of the cache cleaners: sizes and counts of cache folders, and deleting or
 * trimming them. Stats are long[]{file count, total bytes}.
 */
public class FileCacheOps {

    private static final Comparator<File> OLDEST_FIRST = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return Long.compare(a.lastModified(), b.lastModified());
        }
    };

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir);
    }

    /** Deletes what the folder holds; the folder itself stays. */
    public static void clearDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static void clearDirectory(String dir) {
        if (dir != null) {
            clearDirectory(new File(dir));
        }
    }

    public static void clearTempDir() {
        clearDirectory(GlobalEnv.TEMP_DIR);
    }

    /** Deletes the files directly in dir, each logged with the given reason. */
    public static void deleteFiles(Context context, String dir, int reason) {
        File[] files = listFiles(dir);
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                FileUtil.deleteFile(file, reason);
            }
        }
    }

    /** Deletes the oldest files under dir until what stays holds at most limitSize bytes. */
    public static void clearDirLimited(Context context, String dir, long limitSize) {
        if (dir == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        collectFiles(new File(dir), files);
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Collections.sort(files, OLDEST_FIRST);
        for (File file : files) {
            if (total <= limitSize) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }

    /** Keeps the newest maxNum files of the list and deletes the others. */
    public static void trimFiles(List<File> files, int maxNum) {
        if (files == null || files.size() <= maxNum) {
            return;
        }
        List<File> sorted = new ArrayList<>(files);
        Collections.sort(sorted, OLDEST_FIRST);
        for (int i = 0; i < sorted.size() - Math.max(maxNum, 0); i++) {
            deleteFile(sorted.get(i));
        }
    }

    public static File[] listFiles(String dir) {
        return dir == null ? null : new File(dir).listFiles();
    }

    public static long[] getCountAndSize(String dir) {
        return getDirStats(dir);
    }

    /** {file count, bytes} of all files under dir, sub-folders included. */
    public static long[] getDirStats(String dir) {
        long[] stats = new long[2];
        if (dir != null) {
            addStats(new File(dir), stats, true, false);
        }
        return stats;
    }

    /** As getDirStats, but the sub-folders count as entries too. */
    public static long[] getDirStatsAlt(String dir) {
        long[] stats = new long[2];
        if (dir != null) {
            addStats(new File(dir), stats, true, true);
        }
        return stats;
    }

    /** {file count, bytes} of the files directly in dir. */
    public static long[] getDirStatsNoRecurse(String dir) {
        long[] stats = new long[2];
        if (dir != null) {
            addStats(new File(dir), stats, false, false);
        }
        return stats;
    }

    /**
     * Stats of the temp folder, the one clearTempDir empties (the clean list's row 9). The default
     * (song) cache folder is counted with the song cache rows.
     */
    public static long[] getDefaultStats() {
        return getDirStats(GlobalEnv.TEMP_DIR);
    }

    public static long[] getMiniAppStats(String dir) {
        return getDirStats(dir);
    }

    /** Bytes of the file, or of all files under the folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long[] stats = new long[2];
        addStats(file, stats, true, false);
        return stats[1];
    }

    public static long sizeOf(File file) {
        return getFileSize(file);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    private static void addStats(File dir, long[] stats, boolean recurse, boolean countDirs) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (countDirs) {
                    stats[0]++;
                }
                if (recurse) {
                    addStats(child, stats, true, countDirs);
                }
            } else {
                stats[0]++;
                stats[1] += child.length();
            }
        }
    }

    private static void collectFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else {
                out.add(child);
            }
        }
    }
}
