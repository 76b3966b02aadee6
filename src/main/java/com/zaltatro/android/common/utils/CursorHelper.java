package com.zaltatro.android.common.utils;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.FileUtil;

/**
 * Checks on the local files of songs.
 */
public class CursorHelper {

    /** True when the song has a local file record whose file is gone; false without a record. */
    public static boolean isFileMissing(KGFile kgFile) {
        return kgFile != null && FileUtil.isFileMissing(kgFile.getFilePath());
    }
}
