package com.zaltatro.android.app.miniapp.utils;

import android.text.TextUtils;

import app.h5.loading.H5LoadingState;

/**
 * Mini app package versions ("1.2.10"): compared group by group as numbers.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * Whether candidate is a newer version than current. Any version is newer than no version; an
     * empty candidate or a version that does not read as numbers is not newer.
     */
    public static boolean isNewerVersion(String current, String candidate) {
        if (TextUtils.isEmpty(candidate)) {
            return false;
        }
        if (TextUtils.isEmpty(current)) {
            return true;
        }
        try {
            return H5LoadingState.compareVersion(candidate, current) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
