package com.zaltatro.common.utils;

/**
 * H5 packages (mini app route type 3) open straight from their offline package path
 * (KGMiniAppManager.startH5MainPage), so their info needs no server check.
 */
public class H5PkgHelper {

    /** The info check of an H5 package: nothing to query, only logged. */
    public static void onCheckInfo() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("H5PkgHelper", "h5 package: no info check");
        }
    }
}
