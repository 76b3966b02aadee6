/*
 * Builds paths for temporary files under a temp directory remapped into the app's own storage, and
 * checks whether a media file has a video track with a 10-bit profile. Both temp generators
 * resolve the directory through getVailFile, create it, and add a separator only when one is
 * missing before appending the name. isHDRVideo opens the file with MediaExtractor and passes each
 * video track's format to is10BitProfile. That method decides from the mime string, the profile
 * integer and the running API level.
 */
package com.zaltatro.welvanix.lyricvideoeffect.util;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltatro.welvanix.svcommon.syvenor.edit.SvConstantConfig;


import java.io.File;
import java.util.UUID;

public class FileUtil {
    /**
     * Returns the temp directory joined with str as given; a null str is appended by StringBuilder
     * as the text "null".
     */
    public static String generateTempFile(Context context, String str) {
        String vailFile = getVailFile(context, SvConstantConfig.TEMP_DIR);
        com.zaltatro.common.utils.FileUtil.ensureDir(vailFile);
        // The check avoids a doubled separator, e.g. "/a/tmp" becomes "/a/tmp/" while "/a/tmp/" is
        // kept as is.
        if (!vailFile.endsWith(File.separator))
            vailFile = (new StringBuilder(vailFile)).append(File.separator).toString();
        return (new StringBuilder(vailFile)).append(str).toString();
    }

    public static String generateTempMp4File(Context context) {
        String vailFile = getVailFile(context, SvConstantConfig.TEMP_DIR);
        com.zaltatro.common.utils.FileUtil.ensureDir(vailFile);
        if (!vailFile.endsWith(File.separator))
            vailFile = (new StringBuilder(vailFile)).append(File.separator).toString();
        // A random UUID name gives each call its own .mp4 path; only the directory is created,
        // never the file.
        return (new StringBuilder(vailFile)).append(UUID.randomUUID().toString()).append(".mp4").toString();
    }

    /**
     * Rewrites str into the app directory when it starts with the external storage root, e.g. root
     * "/storage/emulated/0" and str "/storage/emulated/0/tmp" give appDir plus "/tmp". With no
     * context, no usable app directory or no matching prefix, str comes back unchanged.
     */
    public static String getVailFile(Context context, String str) {
        if (context == null)
            return str;
        File appDir = context.getExternalFilesDir(null);
        File filesDir = context.getFilesDir();
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // When the external app directory is unavailable, the internal files directory is used
        // instead.
        if (appDir == null) {
            if (filesDir == null)
                return str;
            appDir = filesDir;
        }
        if (!appDir.exists() || !appDir.isDirectory()) {
            // mkdir creates only the last path element, not missing parents.
            appDir.mkdir();
            if (TextUtils.isEmpty(appDir.getAbsolutePath()))
                return str;
        }
        // Paths under the external storage root are moved into the app's own directory
        if (!TextUtils.isEmpty(rootPath) && !TextUtils.isEmpty(str) &&
                str.startsWith(rootPath))
            return (new File(appDir, str.substring(rootPath.length()))).getAbsolutePath();
        return str;
    }

    /**
     * Accepts hevc, vp9 and av1 only when the profile matches the listed values. From API 29 hevc
     * and vp9 also accept extra values, and av1 counts only from API 29. Any exception thrown
     * here, such as on reading a missing profile key, reaches the catch in isHDRVideo.
     */
    private static boolean is10BitProfile(MediaFormat format) {
        if (format == null) {
            return false;
        }
        int i = Build.VERSION.SDK_INT;
        int j = format.getInteger("profile");
        String str = format.getString("mime");
        if (str != null) {
            // Lowercasing lets the contains checks match the codec name in a mime string of any
            // case.
            str = str.toLowerCase();
            if (str.contains("hevc")) {
                boolean bool = false;
                if (j == 2 || j == 4096) {
                    bool = true;
                }
                // Example: profile 8192 gives false on API 28 and true on API 29.
                if (i >= 29) {
                    if (bool || j == 8192) {
                        return true;
                    }
                    return false;
                }
                return bool;
            }
            if (str.contains("vp9")) {
                boolean bool = false;
                if (j == 4 || j == 8 || j == 4096 || j == 8192) {
                    bool = true;
                }
                if (i >= 29) {
                    if (bool || j == 16384 || j == 32768) {
                        return true;
                    }
                    return false;
                }
                return bool;
            }
            // Below API 29 an av1 track falls through to false.
            if (str.contains("av1") &&
                    i >= 29)
                return (j == 2 || j == 4096 || j == 8192);
        }
        return false;
    }

    /**
     * Returns true at the first video track whose format passes is10BitProfile; a null path
     * returns false without opening anything.
     */
    public static boolean isHDRVideo(String path) {
        boolean bool = false;
        if (path != null) {
            try {
                MediaExtractor mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(path, null);
                for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                    String str = mediaFormat.getString("mime");
                    if (str != null && str.startsWith("video/") &&
                            is10BitProfile(mediaFormat)) {
                        bool = true;
                        break;
                    }
                }
                mediaExtractor.release();
                return bool;
            } catch (Exception exception) {
                // unreadable media keeps the result found so far
            }
        }
        return bool;
    }
}
