/*
 * Builds absolute directory paths for animation and resource files under the app's external files
 * directory, or under its internal files directory when external storage is unusable. The string
 * getters resolve a logical name through DirNameResolver, pass it to getStorageDir and return an
 * empty string when AppState has no Context; the ktv, yusheng and FanXing getters use fixed folder
 * names and append animres. No method creates the directories.
 */
package app.storage3;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import app.context2.AppState;

import device.profile.DirNameResolver;

public class AnimStorage {
    /**
     * Computed once when the class loads; if AppState has no Context at that moment it stays an
     * empty string and is not refreshed later.
     */
    public static String defaultAnimPath = getYsSecondAnimPath();
    /**
     * 获取 数据文件存放目录
     */
    @Deprecated
    public static String getAnimPath() {
        Context context = AppState.getContext();
        if (context == null) {
            return "";
        }

        String resultPath = "";
        try {
            File cacheFile = getStorageDir(context, DirNameResolver.resolveDirName("anim"));
            if (cacheFile != null) {
                resultPath = cacheFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultPath;
    }

    /**
     * Same steps as getAnimPath and getSecondAnimPath, shared by the ys_second_anim, diy and db
     * getters.
     */
    private static String getSubDirPath(String subDirName) {
        Context context = AppState.getContext();
        if (context == null) {
            return "";
        }

        String resultPath = "";
        try {
            File cacheFile = getStorageDir(context, DirNameResolver.resolveDirName(subDirName));
            if (cacheFile != null) {
                resultPath = cacheFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultPath;
    }

    private static File getStorageDir(Context context, String dirName) {
        File storageDirectory = null;
        try {
            // Read before the state check because two of the branches below rely on it; Android
            // returns null here when shared storage is unavailable.
            File externalFilesDirectory = context.getExternalFilesDir(null);

            String externalStorageState = Environment.getExternalStorageState();
            String rootPath;
            // Fall back to internal storage when removable storage is not mounted or no external dir exists
            if (!Environment.MEDIA_MOUNTED.equals(externalStorageState) && isExternalRemovable()) {
                rootPath = context.getFilesDir().getAbsolutePath();
            } else {
                // Storage that is unmounted but not removable still lands here and uses the
                // external files dir when Android returns one.
                if (externalFilesDirectory == null) {
                    rootPath = context.getFilesDir().getAbsolutePath();
                } else {
                    rootPath = externalFilesDirectory.getAbsolutePath();
                }
            }
            // For a resolved name "anim" under root R the result is R/anim; the File only
            // describes the folder and nothing is created on disk.
            storageDirectory = new File(rootPath + File.separator + dirName);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure above falls back to the internal files dir, so a File is always
            // returned; a null context makes this fallback throw NullPointerException out of the
            // method.
            storageDirectory = new File(context.getFilesDir(),dirName);
        }
        return storageDirectory;
    }

    public static String getKtvResDir(){
        // Gives root/ktv/animres; the fixed name skips DirNameResolver and, unlike the string
        // getters, there is no check for a missing Context.
        File storageDir = getStorageDir(AppState.getContext(), "ktv");
        return storageDir.getAbsolutePath() +File.separator +"animres";
    }
    public static String getYushengResDir(){
        File storageDir = getStorageDir(AppState.getContext(), "yusheng");
        return storageDir.getAbsolutePath() +File.separator +"animres";
    }
    public static String getFanXingResDir(){
        File storageDir = getStorageDir(AppState.getContext(), "FanXing");
        return storageDir.getAbsolutePath() +File.separator +"animres";
    }

    public static String getSecondAnimPath() {
        Context context = AppState.getContext();
        if (context == null) {
            return "";
        }

        String resultPath = "";
        try {
            File cacheFile = getStorageDir(context, DirNameResolver.resolveDirName("second_anim"));
            if (cacheFile != null) {
                resultPath = cacheFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultPath;
    }

    public static String getYsSecondAnimPath() {
        return getSubDirPath("ys_second_anim");
    }

    /** The anim storage's diy subdirectory (same rules as getAnimPath); the clear-cache page sizes it. */
    public static String getDiyPath() {
        return getSubDirPath("diy");
    }

    /** The anim storage's db subdirectory (same rules as getAnimPath); the clear-cache page sizes it. */
    public static String getDbPath() {
        return getSubDirPath("db");
    }

    private static boolean isExternalAllowed() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static boolean isExternalRemovable() {
        // isExternalAllowed always returns true, so this is
        // Environment.isExternalStorageRemovable, which needs API level 9 as the TargetApi
        // annotation marks.
        return isExternalAllowed() ? Environment.isExternalStorageRemovable()
                : true;
    }
}
