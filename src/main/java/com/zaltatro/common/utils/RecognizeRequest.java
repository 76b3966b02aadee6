/*
 * Reports fixed build facts: not a custom version, version code 120022, which saveVersionCode
 * writes to shared preferences.
 */
package com.zaltatro.common.utils;

import com.zaltatro.common.preferences.SharedPreferencesForeProcess;

public class RecognizeRequest {
    public static boolean isCustomVersion() {
        return false;
    }

    public static int getVersionCode() {
        return 120022;
    }

    public static void saveVersionCode() {
        SharedPreferencesForeProcess.setAppVersionCode(getVersionCode());
    }
}
