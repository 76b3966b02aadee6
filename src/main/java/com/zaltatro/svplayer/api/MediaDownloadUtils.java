package com.zaltatro.svplayer.api;

import android.os.StatFs;

import com.zaltatro.common.constant.GlobalEnv;

import java.io.File;

/** Storage helpers of the video cache. */
public class MediaDownloadUtils {

    /**
     * Free bytes on the storage holding the video cache directory (its nearest existing parent);
     * 0 when it cannot be read.
     */
    public static long getAvailableSize() {
        File dir = new File(GlobalEnv.VIDEO_CACHE_DIR);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(dir.getPath());
            return statFs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
