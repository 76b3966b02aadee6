package com.zaltatro.framework.scan;

import android.text.TextUtils;

/**
 * Whether a file found outside the scanner (e.g. in the system media store) is one the local
 * music scan takes: an audio file whose path is not on the scan black list.
 */
public class ScanFileFilter {

    public static boolean isScannable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return FilterUtil.isAudioName(path) && !FilterUtil.isInBlackList(path);
    }
}
