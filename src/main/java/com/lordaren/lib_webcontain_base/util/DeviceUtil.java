package com.lordaren.lib_webcontain_base.util;

import android.os.Build;

/** The device's maker and model as Build reports them ("" when unknown). */
public class DeviceUtil {
    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
