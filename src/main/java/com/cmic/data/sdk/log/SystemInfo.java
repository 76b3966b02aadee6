/*
 * Reads the OS release and device model from Build for log entries; getOsVersion prefixes
 * "android", so release "13" gives "android13".
 */
package com.cmic.data.sdk.log;

import android.os.Build;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class SystemInfo {

    static {
        SdkLoadIndicator_108.trigger();
    }

    public static String getOsVersion() {
        return "android" + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
