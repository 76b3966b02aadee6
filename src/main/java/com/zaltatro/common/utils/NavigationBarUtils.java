/*
 * Reports screen and navigation bar facts: the framework's bar height, the real and usable display
 * sizes, bar visibility in an activity, and a per-vendor navigation mode read from system
 * settings. The vendor is found by matching the lowercased build brand, or the manufacturer for
 * one vendor, and getNavigationBarMode hands off to the first matching reader. Each reader returns
 * the raw integer stored under one settings key, or 0 when the key is absent. A device matching no
 * vendor falls back to isBrandAllowed, whose answer is computed once and kept in a static field.
 */
package com.zaltatro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.zaltatro.common.config.SwitchConfig;

public class NavigationBarUtils {
    /**
     * Lowercased once when the class loads; every contains check below runs against this copy.
     */
    private static final String brand = Build.BRAND.toLowerCase();

    public static int getNavigationBarHeight(Context context) {
        // Looks up the framework's own dimension resource by name. A missing resource gives id 0,
        // and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = 0;
        if (resourceId > 0) {
            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getRealScreenHeight(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display including system decoration areas, while
        // getScreenHeight's getMetrics reports the area the app can use, so the two heights can
        // differ by the bar.
        defaultDisplay.getRealMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

    public static int getScreenHeight(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int getNavigationBarMinMode(Context context) {
        // Settings.Global needs API 17, which is why the annotation is present.
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
    }

    /**
     * Null until isBrandAllowed first runs; after that it holds the cached answer for the life of
     * the process.
     */
    private static Boolean blacklistCache = null;

    /**
     * Returns false if the brand or manufacturer matches one of the listed brands, true otherwise.
     * The result is cached after the first call.
     */
    @Deprecated
    public static boolean isBrandAllowed() {
        if (blacklistCache == null) {
            // Uppercased here, unlike the field, because both lists below are uppercase; the
            // manufacturer is compared ignoring case instead.
            String brand = android.os.Build.BRAND.toUpperCase();
            String manufacturer = Build.MANUFACTURER;
            //品牌机黑名单
            String[] blackLists = "OPPO,HUAWEI,VIVO,XIAOMI,HONOR,REALME,ONEPLUS".split(",");
            for (String blackList : blackLists) {
                if (brand.contains(blackList) || manufacturer.equalsIgnoreCase(blackList)) {
                    blacklistCache = false;
                    return blacklistCache;
                }
            }

            // Set before the second list is checked, so a device that matches neither list ends up
            // true.
            blacklistCache = true;
            String brandStr = SwitchConfig.getInstance().getString("listen.otherparam.brand_white_list");
            if (DebugLog.anyLogEnabled)
                Log.e("RConnector", "brandStr =>" + brandStr);

            // When the remote switch value is non-empty, it replaces the built-in list entirely. A
            // match on this list also stores false.
            String[] whiteLists = !TextUtils.isEmpty(brandStr) ?
                    brandStr.split(",") :
                    "OPPO,HUAWEI,VIVO,XIAOMI,HONOR,REALME,ONEPLUS,SAMSUNG,PTAC,CMDC,TIANYI,MEIZU,BLACKSHARK,LIANTONG,NUBIA,LENOVO,MOTOROLA,TDTECH,ZTE,QUALCOMM,YOUXUEPAI,UNICOM VSENS,EEBBK,ASUS,5G,HISENSE,XIAODU,ALPS,MEITU"
                            .split(",");
            for (String whiteList : whiteLists) {
                if (brand.contains(whiteList) || manufacturer.equalsIgnoreCase(whiteList)) {
                    blacklistCache = false;
                    break;
                }
            }
        }

        return blacklistCache;
    }

    public static boolean isHuaweiOrHonor() {
        return brand.contains("huawei") || brand.contains("honor");
    }

    /**
     * Returns false only when the configuration reports portrait orientation; true otherwise or on error.
     */
    public static boolean isPortrait(Context context) {
        boolean isPortrait = true;
        try {
            Configuration mConfiguration = context.getResources().getConfiguration();
            int ori = mConfiguration.orientation;
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = false;
            } else {
                isPortrait = true;
            }
        } catch (Exception e) {
        }

        return isPortrait;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getNavigationBarMode(Context context) {
        // The first test that matches decides, so order matters when a brand string contains more
        // than one vendor name. Each branch returns that vendor's raw setting; -1 comes only from
        // the fallback, when isBrandAllowed is false.
        if (isVivo()) {
            return getVivoGestureMode(context);
        } else if (isOppoOrRealme()) {
            return getOppoNavMode(context);
        } else if (isXiaomi()) {
            return getXiaomiForceFsgNavBar(context);
        } else if (isHuaweiOrHonor()) {
            return getNavigationBarMinMode(context);
        } else if (isOnePlus()) {
            return getOnePlusNavMode(context);
        } else if (isSamsung()) {
            return getNavigationHideBarEnabled(context);
        } else if (isSmartisan()) {
            return getNavigationTriggerMode(context);
        } else if (isNokia()) {
            return getSwipeUpNavMode(context);
        } else {
            if (isBrandAllowed())
                return 0;
            else
                return -1;
        }
    }

    public static boolean isNavigationBarVisible(Activity pActivity) {
        // Looks for the framework's navigation bar background view in the activity's window. If
        // there is no such view, or it is GONE or INVISIBLE, the result is false.
        View navigation = pActivity.findViewById(android.R.id.navigationBarBackground);
        if (null == navigation) {
            return false;
        } else if (View.GONE != navigation.getVisibility() && View.INVISIBLE != navigation.getVisibility()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNokia() {
        return brand.contains("nokia");
    }

    public static boolean isOnePlus() {
        return brand.contains("oneplus");
    }

    public static boolean isOppoOrRealme() {
        return brand.contains("oppo") || brand.contains("realme");
    }

    public static boolean isSamsung() {
        return brand.contains("samsung");
    }

    public static boolean isSmartisan() {
        return brand.contains("smartisan");
    }

    public static boolean isVivo() {
        return brand.contains("vivo");
    }

    public static boolean isXiaomi() {
        // Unlike the other vendor tests, this one compares the manufacturer field ignoring case
        // instead of searching the brand.
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

    public static int getSwipeUpNavMode(Context context) {
        int mode = 0;
        // Returns 1 if either the secure swipe-up setting or the system hideable-bar setting is
        // non-zero, otherwise 0. The second key is read only when the first is 0.
        int swipe_up_to_switch_apps_enabled = Settings.Secure.getInt(context.getContentResolver(), "swipe_up_to_switch_apps_enabled", 0);
        if (swipe_up_to_switch_apps_enabled != 0) {
            mode = 1;
        } else {
            int navigation_bar_can_hiden = Settings.System.getInt(context.getContentResolver(), "navigation_bar_can_hiden", 0);
            if (navigation_bar_can_hiden != 0) {
                mode = 1;
            }
        }
        return mode;
    }

    private static int getOnePlusNavMode(Context context) {
        int oneplus_os_version = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
        // A navigation_mode of 2 is reported as 0 when on-screen nav keys are switched on; any
        // other value passes through unchanged.
        if (oneplus_os_version == 2 && Settings.System.getInt(context.getContentResolver(), "buttons_show_on_screen_navkeys", 0) != 0)
            return 0;
        return oneplus_os_version;
    }

    /** OPPO 手机获取是否隐藏底部虚拟按键 */
    public static int getOppoNavMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "hide_navigationbar_enable", 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getNavigationHideBarEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_hide_bar_enabled", 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getNavigationTriggerMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_trigger_mode", 0);
    }

    /** vivo 是否开启手势导航 */
    public static int getVivoGestureMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getXiaomiForceFsgNavBar(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
    }
}
