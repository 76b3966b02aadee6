// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: its device-info helper, kept plain: build brand/model/version and the default locale are
// read; SIM operator, network type/class and the Android id are not read and come back empty.
package com.cmic.tyrz_android_common.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class RzTelephonyUtils {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSimOperator(Context context) {
        return "";
    }

    public static String getNetWorkType(Context context) {
        return "";
    }

    public static String getNetworkClass(Context context) {
        return "";
    }

    public static String getAID() {
        return "";
    }
}
