package com.zaltatro.common.filemanager;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;

/**
 * The path a file added for a holder ends up at on the device.
 */
public class LocalPathHelper {

    /**
     * The file's target path when it has one (a download is moved there when done), else the path
     * it is stored at. The holder does not change it.
     */
    public static String getLocalPath(KGFile file, FileHolder holder) {
        if (file == null) {
            return null;
        }
        String target = file.getTargetPath();
        return !TextUtils.isEmpty(target) ? target : file.getFilePath();
    }
}
