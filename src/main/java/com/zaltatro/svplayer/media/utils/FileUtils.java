/*
 * Static helpers for files and storage. They check existence, add a trailing slash to directory
 * paths, delete trees, choose cache and data directories with fallbacks, strip extensions, and
 * read a file or an app asset into a string. The directory choosers prefer external storage when
 * it is mounted or not removable, and otherwise use internal storage. getDiskCacheDir scans
 * EXT_SDCARD_PATHS as a last step. Every method first asks SwordProxy and returns its result when
 * SwordSwitches.switches6 is set and the call is supported.
 */
package com.zaltatro.svplayer.media.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    public static final String TAG = "FileUtils";
    /**
     * Candidate sd card mount points for getDiskCacheDir's final fallback. All of them are scanned
     * and the last one that exists and is writable wins, so later entries take precedence.
     */
    public static final String[] EXT_SDCARD_PATHS = {"/sdcard/", "/mnt/extSdCard", "/storage/sdcard1",
            "/storage/external_storage/sda1", "/storage/ext_sd", "/mnt/sdcard/sdcard1", "/mnt/sdcard2", "/mnt/D",
            "/mnt/sdcard/extern_sd", "/mnt/sdcard/extStorages/SdCard", "/mnt/sdcard/external-sd",
            "/mnt/sdcard/sdcard2", "/mnt/extern-sd", "/mnt/ext_sdcard", "/mnt/external1"};


    public static boolean isFileExist(String fileName) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy1Arg(fileName, null, 589175024830001L)).isSupported) {
            return ((Boolean) swordProxyResult.result).booleanValue();
        }
        // Null or empty names count as missing without touching the file system.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return new File(fileName).exists();
    }

    public static String buildDirPath(String dirPath) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy1Arg(dirPath, null, 589170729862704L)).isSupported) {
            return (String) swordProxyResult.result;
        }
        // Example: "a/b" becomes "a/b/", "a/b/" is unchanged, and null or "" come back as given.
        return (!TextUtils.isEmpty(dirPath) && !dirPath.endsWith("/")) ? dirPath + "/" : dirPath;
    }

    /**
     * Deletes dir together with everything beneath it, not just its contents. A plain file is
     * simply deleted, and a null or missing dir is ignored.
     */
    public static void clearDir(File dir) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy1Arg(dir, null, 589187909731892L)).isSupported) {
            if (dir != null && dir.exists()) {
                if (!dir.isDirectory()) {
                    dir.delete();
                    return;
                }
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    File file = new File(dir, children[i]);
                    if (file.isDirectory()) {
                        // Subdirectories are emptied depth first because File.delete cannot remove
                        // a directory that still has entries.
                        clearDir(file);
                    } else {
                        file.delete();
                    }
                }
                dir.delete();
                return;
            }
            return;
        }
    }

    /**
     * Unless the proxy answers, this is always true, so isExternalStorageRemovable always defers
     * to Environment.
     */
    public static boolean hasGingerbread() {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy0Arg(null, 589205089601584L)).isSupported) {
            return ((Boolean) swordProxyResult.result).booleanValue();
        }
        return true;
    }

    @TargetApi(9)
    public static boolean isExternalStorageRemovable() {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy0Arg(null, 589200794633783L)).isSupported) {
            return ((Boolean) swordProxyResult.result).booleanValue();
        }
        if (hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    public static String getDiskCacheDir(Context context) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy1Arg(context, null, 589209384568881L)).isSupported) {
            return (String) swordProxyResult.result;
        }
        File cachePath = null;
        // "mounted" is the value of Environment.MEDIA_MOUNTED. External storage is used when it is
        // mounted, or when it is built in and cannot be removed.
        if ("mounted".equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            // Tries the Movies folder under the app's external files dir first, then the external
            // cache dir if that is unavailable.
            cachePath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (cachePath == null) {
                cachePath = context.getExternalCacheDir();
            }
        } else {
            // Otherwise uses internal storage: the files dir, then the cache dir.
            cachePath = context.getFilesDir();
            if (cachePath == null) {
                cachePath = context.getCacheDir();
            }
        }
        if (cachePath == null) {
            // Fall back to the last writable one of the known sd card mount points
            File cacheParent = null;
            for (int i = 0; i < EXT_SDCARD_PATHS.length; i++) {
                File tmp = new File(EXT_SDCARD_PATHS[i]);
                if (tmp.exists() && tmp.canWrite()) {
                    cacheParent = tmp;
                }
            }
            if (cacheParent != null) {
                String packageName = context.getPackageName();
                // Example: a writable "/mnt/sdcard2" gives "/mnt/sdcard2/Android/data/<package>".
                // mkdir makes only this last level, so Android/data must already exist for it to
                // be created.
                cacheParent = new File(cacheParent.getPath(), "Android/data/" + packageName);
                if (!cacheParent.exists()) {
                    cacheParent.mkdir();
                }
            }
            cachePath = cacheParent;
        }
        // Null only when every source above came up empty.
        return cachePath != null ? cachePath.getAbsolutePath() : null;
    }

    /**
     * Returns the File for uniqueName under the external files dir when storage is usable and that
     * dir is available, otherwise under the internal files dir. The directory itself is not
     * created. Any exception on the way, such as a null files dir, falls back to the internal
     * files dir.
     */
    public static File getDiskFileDir(Context context, String uniqueName) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy2Arg(context, uniqueName, null, 589196499666486L)).isSupported) {
            return (File) swordProxyResult.result;
        }
        String cachePath = null;
        try {
            File external = context.getExternalFilesDir(null);
            if (("mounted".equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) && external != null) {
                cachePath = external.getAbsolutePath();
            } else {
                cachePath = context.getFilesDir().getAbsolutePath();
            }
            return new File(cachePath + File.separator + uniqueName);
        } catch (Exception e) {
            e.printStackTrace();
            return new File(context.getFilesDir(), uniqueName);
        }
    }

    /**
     * Builds <external storage>/Android/data/<package>/cache, creating every missing level with
     * mkdirs. Returns null when the folder neither exists nor can be made.
     */
    public static File getExternalCacheDir(Context context) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy1Arg(context, null, 589192204699189L)).isSupported) {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
            if (appCacheDir.exists()) {
                return appCacheDir;
            }
            if (appCacheDir.mkdirs()) {
                return appCacheDir;
            }
            PlayerLog.w(TAG, "Unable to create external cache directory");
            return null;
        }
        return (File) swordProxyResult.result;
    }

    public static String getFileNameNoEx(String filename) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy1Arg(filename, null, 589179319797298L)).isSupported) {
            // 46 is the char code of '.', so everything from the last dot on is dropped.
            // "clip.mp4" gives "clip" and "a.b.c" gives "a.b", while a name with no dot, null or
            // "" is returned as is. A dot in a folder name counts too, so "v.d/clip" gives "v".
            return (filename == null || filename.length() <= 0) ? filename : (((filename.lastIndexOf(46)) <= -1 || (filename.lastIndexOf(46)) >= filename.length()) ? filename : filename.substring(0, filename.lastIndexOf(46)));
        }
        return (String) swordProxyResult.result;
    }

    /**
     * Returns the whole file decoded as UTF-8. Returns null on any failure, including a null or
     * missing name.
     */
    public static String getFileString(String fileName) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy1Arg(fileName, null, 589213679536178L)).isSupported) {
            FileInputStream fis = null;
            from:
            {
                try {
                    File f = new File(fileName);

                    fis = new FileInputStream(f);

                    InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder builder = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // readLine drops line terminators and none are added back, so "a\nb" is
                        // returned as "ab".
                        builder.append(line);
                    }
                    String str = builder.toString();
                    return str;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Leaves the labelled block, so control reaches the null return after the
                    // finally block has closed the stream.
                    break from;
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }
        return (String) swordProxyResult.result;
    }

    /**
     * Returns the full text of an asset. Returns null when the context or its AssetManager is
     * null, or when the asset cannot be opened or read.
     */
    public static String readStringFileFromAssets(Context context, String assetsFileName) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy2Arg(context, assetsFileName, null, 589183614764595L)).isSupported) {
            if (context == null) {
                return null;
            } else {
                InputStream input = null;
                String shader = null;

                AssetManager am = context.getAssets();
                if (am == null) {
                    return null;
                } else {

                    try {
                        StringBuffer sb = new StringBuffer();
                        // Reads in 1024-byte chunks and decodes each chunk with the platform
                        // default charset.
                        byte[] buffer = new byte[1024];
                        input = am.open(assetsFileName);
                        int length;
                        while ((length = input.read(buffer)) != -1) {
                            sb.append(new String(buffer, 0, length));
                        }
                        shader = sb.toString();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Close failures are ignored because any text already read is held in
                        // shader.
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } catch (IOException e) {
                        }
                    }

                    return shader;
                }
            }
        }
        return (String) swordProxyResult.result;
    }


}
