/*
 * Screen measurement helpers built around the cached pixel sizes sScreenWidth and sScreenHeight.
 * The static initializer fills them from the default display, and getScreenWidth and
 * getOldScreenHeight refresh them whenever the cached width exceeds the height. getScreenHeight
 * picks either that cached height or the real display height, depending on isAllScreenDevice,
 * whose aspect-ratio answer is computed once and cached. The fixed dp-to-pixel constants are
 * computed at class load through DisplayUtils, so Global must already hold the application when
 * this class is first touched.
 */
package com.lordaren.lib_webcontain_base.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lordaren.lib_webcontain_base.base.Global;

/**
 * 功能描述：屏幕常用值获取 <br/>
 */
public final class DisplayMetricsUtil {

    /******************************常用DP数值********************************************************/
    public static final int dip2px_1 = dip2px(Global.getApplication(), 1);
    /**
     * Every constant is evaluated once during class initialization, in declaration order, and
     * never recomputed; later density or configuration changes do not update it.
     */
    public static final int dip2px_2 = dip2px(Global.getApplicationContext(), 2);
    public static final int dip2px_3 = dip2px(Global.getApplicationContext(), 3);
    public static final int dip2px_4 = dip2px(Global.getApplicationContext(), 4);
    public static final int dip2px_5 = dip2px(Global.getApplicationContext(), 5);
    public static final int dip2px_6 = dip2px(Global.getApplicationContext(), 6);
    public static final int dip2px_7 = dip2px(Global.getApplicationContext(), 7);
    public static final int dip2px_8 = dip2px(Global.getApplicationContext(), 8);
    public static final int dip2px_9 = dip2px(Global.getApplicationContext(), 9);
    public static final int dip2px_10 = dip2px(Global.getApplicationContext(), 10);
    public static final int dip2px_11 = dip2px(Global.getApplicationContext(), 11);
    public static final int dip2px_12 = dip2px(Global.getApplicationContext(), 12);
    public static final int dip2px_13 = dip2px(Global.getApplicationContext(), 13);
    public static final int dip2px_14 = dip2px(Global.getApplicationContext(), 14);
    public static final int dip2px_15 = dip2px(Global.getApplicationContext(), 15);
    public static final int dip2px_16 = dip2px(Global.getApplicationContext(), 16);
    public static final int dip2px_18 = dip2px(Global.getApplicationContext(), 18);
    public static final int dip2px_19 = dip2px(Global.getApplicationContext(), 19);
    public static final int dip2px_20 = dip2px(Global.getApplicationContext(), 20);
    public static final int dip2px_21 = dip2px(Global.getApplicationContext(), 21);
    public static final int dip2px_22 = dip2px(Global.getApplicationContext(), 22);
    public static final int dip2px_23 = dip2px(Global.getApplicationContext(), 23);
    public static final int dip2px_25 = dip2px(Global.getApplicationContext(), 25);
    public static final int dip2px_24 = dip2px(Global.getApplicationContext(), 24);
    public static final int dip2px_26 = dip2px(Global.getApplicationContext(), 26);
    public static final int dip2px_28 = dip2px(Global.getApplicationContext(), 28);
    public static final int dip2px_29 = dip2px(Global.getApplicationContext(), 29);
    public static final int dip2px_30 = dip2px(Global.getApplicationContext(), 30);
    public static final int dip2px_33 = dip2px(Global.getApplicationContext(), 33);
    public static final int dip2px_35 = dip2px(Global.getApplicationContext(), 35);
    public static final int dip2px_34 = dip2px(Global.getApplicationContext(), 34);
    public static final int dip2px_36 = dip2px(Global.getApplicationContext(), 36);
    public static final int dip2px_38 = dip2px(Global.getApplicationContext(), 38);
    public static final int dip2px_40 = dip2px(Global.getApplicationContext(), 40);
    public static final int dip2px_43 = dip2px(Global.getApplicationContext(), 43);
    public static final int dip2px_45 = dip2px(Global.getApplicationContext(), 45);
    public static final int dip2px_48 = dip2px(Global.getApplicationContext(), 48);
    public static final int dip2px_50 = dip2px(Global.getApplicationContext(), 50);
    public static final int dip2px_51 = dip2px(Global.getApplicationContext(), 51);
    public static final int dip2px_52 = dip2px(Global.getApplicationContext(), 52);
    public static final int dip2px_53 = dip2px(Global.getApplicationContext(), 53);
    public static final int dip2px_55 = dip2px(Global.getApplicationContext(), 55);
    public static final int dip2px_56 = dip2px(Global.getApplicationContext(), 56);
    public static final int dip2px_59 = dip2px(Global.getApplicationContext(), 59);
    public static final int dip2px_60 = dip2px(Global.getApplicationContext(), 60);
    public static final int dip2px_62 = dip2px(Global.getApplicationContext(), 62);
    public static final int dip2px_64 = dip2px(Global.getApplicationContext(), 64);
    public static final int dip2px_65 = dip2px(Global.getApplicationContext(), 65);
    public static final int dip2px_68 = dip2px(Global.getApplicationContext(), 68);
    public static final int dip2px_70 = dip2px(Global.getApplicationContext(), 70);
    public static final int dip2px_75 = dip2px(Global.getApplicationContext(), 75);
    public static final int dip2px_80 = dip2px(Global.getApplicationContext(), 80);
    public static final int dip2px_84 = dip2px(Global.getApplicationContext(), 84);
    public static final int dip2px_85 = dip2px(Global.getApplicationContext(), 85);
    public static final int dip2px_90 = dip2px(Global.getApplicationContext(), 90);
    public static final int dip2px_100 = dip2px(Global.getApplicationContext(), 100);
    public static final int dip2px_102 = dip2px(Global.getApplicationContext(), 102);
    public static final int dip2px_105 = dip2px(Global.getApplicationContext(), 105);
    public static final int dip2px_108 = dip2px(Global.getApplicationContext(), 108);
    public static final int dip2px_110 = dip2px(Global.getApplicationContext(), 110);
    public static final int dip2px_120 = dip2px(Global.getApplicationContext(), 120);
    public static final int dip2px_125 = dip2px(Global.getApplicationContext(), 125);
    public static final int dip2px_130 = dip2px(Global.getApplicationContext(), 130);
    public static final int dip2px_140 = dip2px(Global.getApplicationContext(), 140);
    public static final int dip2px_146 = dip2px(Global.getApplicationContext(), 146);
    public static final int dip2px_150 = dip2px(Global.getApplicationContext(), 150);
    public static final int dip2px_160 = dip2px(Global.getApplicationContext(), 160);
    public static final int dip2px_165 = dip2px(Global.getApplicationContext(), 165);
    public static final int dip2px_170 = dip2px(Global.getApplicationContext(), 170);
    public static final int dip2px_175 = dip2px(Global.getApplicationContext(), 175);
    public static final int dip2px_180 = dip2px(Global.getApplicationContext(), 180);
    public static final int dip2px_200 = dip2px(Global.getApplicationContext(), 200);
    public static final int dip2px_220 = dip2px(Global.getApplicationContext(), 220);
    public static final int dip2px_240 = dip2px(Global.getApplicationContext(), 240);
    public static final int dip2px_243 = dip2px(Global.getApplicationContext(), 243);
    public static final int dip2px_250 = dip2px(Global.getApplicationContext(), 250);
    public static final int dip2px_255 = dip2px(Global.getApplicationContext(), 255);
    public static final int dip2px_270 = dip2px(Global.getApplicationContext(), 270);
    public static final int dip2px_330 = dip2px(Global.getApplicationContext(), 330);
    public static final int dip2px_346 = dip2px(Global.getApplicationContext(), 346);
    public static final int dip2px_360 = dip2px(Global.getApplicationContext(), 360);
    public static final int dip2px_690 = dip2px(Global.getApplicationContext(), 690);
    public static final int dip2px_700 = dip2px(Global.getApplicationContext(), 700);
    public static final int dip2px_800 = dip2px(Global.getApplicationContext(), 800);


    /**
     * The defaults of 320 by 480 keep width <= height, so the static block below, which runs after
     * these initializers, always queries the window manager once.
     */
    private static int sScreenWidth = 320;

    private static int sScreenHeight = 480;

    /**
     * Zero means not yet read; getDensity fills it once.
     */
    private static float sDensity;

    /**
     * Set by callers through setDecorViewWidth; 0 means unset, and getDecorViewWidth then falls
     * back to the screen width.
     */
    public static int decorViewWidth = 0;

    /**
     * Because getFontScale returns a fixed 1.0, isLargeFont is false, so this is false regardless
     * of zoom mode.
     */
    public static boolean isZoomLargeFont() {
        return isLargeFont() && isZoomMode();
    }

    public static boolean isLargeFont() {
        return getFontScale() > 1;
    }

    public static Double getFontScale() {
        return 1.0;
    }

    /**
     * Converts the cached pixel width to dp and treats 320 dp or less as zoom mode; for example
     * 640 px at density 2.0 is 320 dp and returns true, while 720 px gives 360 dp and returns
     * false. A non-positive density returns false.
     */
    public static boolean isZoomMode() {
        int screenWidth = getScreenWidth();
        float density = DisplayUtils.INSTANCE.getDensity(Global.getContext());
        if (density > 0) {
            screenWidth = (int) (screenWidth / density);
            if (screenWidth <= 320) {
                return true;
            }
        }
        return false;
    }

    static {
        if (sScreenWidth <= sScreenHeight) {
            WindowManager wm = (WindowManager) Global.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // The deprecated Display getWidth and getHeight report the size available to the
                // app in the current orientation, which may exclude system bars, unlike the
                // getRealMetrics calls below.
                sScreenWidth = wm.getDefaultDisplay().getWidth();
                sScreenHeight = wm.getDefaultDisplay().getHeight();
            }
        }
    }

    /**
     * Reads the full physical height, system bars included, through getRealMetrics; without a
     * window manager or display it returns the cached sScreenHeight.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int getRealHeight() {
        WindowManager wm = (WindowManager) Global.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display == null) {
                return sScreenHeight;
            }
            DisplayMetrics metric = new DisplayMetrics();
            display.getRealMetrics(metric);
            return metric.heightPixels;
        }
        return sScreenHeight;
    }

    /**
     * Gets the  screen height.
     *
     * @return the screen height
     */
    public static int getScreenHeight() {
        // Regular-aspect devices use the cached height, which may exclude bars; tall full-screen
        // devices use the real height so the whole panel is counted.
        if (!isAllScreenDevice()) {
            return getOldScreenHeight();
        }
        return getRealHeight();
    }

    public static int getScreenHeight(Context c) {
        if (!isAllScreenDevice()) {
            return getOldScreenHeight();
        }
        // A null context falls back to the application's window manager via getRealHeight().
        if (c != null) {
            return getRealHeight(c);
        }
        return getRealHeight();
    }

    /**
     * Same as the private variant, but it queries the supplied context's window manager.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getRealHeight(Context c) {
        if (c != null) {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display == null) {
                    return sScreenHeight;
                }
                DisplayMetrics metric = new DisplayMetrics();
                display.getRealMetrics(metric);
                return metric.heightPixels;
            }
        }
        return sScreenHeight;
    }

    /**
     * Refreshes the cache only when the cached width exceeds the cached height, meaning the sizes
     * were last captured in landscape; otherwise the cached height is returned unchanged.
     */
    private static int getOldScreenHeight() {
        if (sScreenWidth > sScreenHeight) {
            WindowManager wm = (WindowManager) Global.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                sScreenWidth = wm.getDefaultDisplay().getWidth();
                sScreenHeight = wm.getDefaultDisplay().getHeight();
            }
        }

        return sScreenHeight;
    }

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtils.INSTANCE.dip2px(context,dpValue);
    }

    /**
     * Example: after setDecorViewWidth(1000) this returns 1000; after setDecorViewWidth(0) it
     * returns getScreenWidth().
     */
    public static int getDecorViewWidth() {
        return decorViewWidth == 0 ? getScreenWidth() : decorViewWidth;
    }

    public static void setDecorViewWidth(int decorViewWidth) {
        DisplayMetricsUtil.decorViewWidth = decorViewWidth;
    }


    /**
     * 是否为双屏手机
     */
    public static boolean isDoubleScreen() {
        // Exact match against two hard-coded model strings; any other model, or null, returns
        // false.
        String model = DeviceUtil.getModel();
        return "V1821A".equals(model) || "V1821T".equals(model);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        // Reads the framework's own status_bar_height dimen from system Resources, so it takes the
        // platform value rather than any app resource.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return Resources.getSystem().getDimensionPixelSize(resourceId);
    }

    /**
     * 是否是小屏幕
     */
    public static boolean isSmallScreen() {
        float screenWidthAndHeightRatio;
        // A width-to-height ratio above 0.56 counts as small: 1080 by 1920 gives 0.5625 and true,
        // while 1080 by 2340 gives about 0.46 and false. The height may be the real height on
        // full-screen devices.
        screenWidthAndHeightRatio = (float) getScreenWidth() / (float) getScreenHeight();
        if (screenWidthAndHeightRatio > 0.56) {
            return true;
        }
        return false;
    }

    public static boolean isSmallWidthScreen() {
        int w = getScreenWidth();
        // Compares raw pixels, not dp: a width of 960 px or less counts as small.
        if (w <= 960) {
            return true;
        }
        return false;
    }

    /**
     * Gets the screen width.
     *
     * @return the screen width
     */
    public static int getScreenWidth() {
        // Same refresh rule as getOldScreenHeight: the display is queried again only when the
        // cached pair looks landscape.
        if (sScreenWidth > sScreenHeight) {
            WindowManager wm = (WindowManager) Global.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                sScreenWidth = wm.getDefaultDisplay().getWidth();
                sScreenHeight = wm.getDefaultDisplay().getHeight();
            }
        }

        return sScreenWidth;
    }

    /**
     * Full physical width via getRealMetrics, falling back to the cached width for a null context
     * or a missing window manager or display.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getRealWidth(Context c) {
        if (c != null) {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display == null) {
                    return sScreenWidth;
                }
                DisplayMetrics metric = new DisplayMetrics();
                display.getRealMetrics(metric);
                return metric.widthPixels;
            }
        }
        return sScreenWidth;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static float getWindowProportional(Context context) {
        // Real height over real width; for a 1080 by 2340 panel this is about 2.17.
        return (float) getRealHeight(context) / getRealWidth(context);
    }

    /**
     * Returns the smaller cached dimension, which is the height in landscape; 1080 for a 1080 by
     * 2340 cache in either orientation.
     */
    public static int getLandscapeHeight() {
        if (sScreenWidth > sScreenHeight) {
            return sScreenHeight;
        }
        return sScreenWidth;
    }

    /**
     * Returns the larger cached dimension; 2340 for the same cache.
     */
    public static int getLandscapeWidth() {
        if (sScreenWidth > sScreenHeight) {
            return sScreenWidth;
        }
        return sScreenHeight;
    }

    /**
     * True means not landscape, so portrait, an undefined orientation and a null context all give
     * true.
     */
    public static boolean getDisplayOrientation(final Context context) {
        if (context == null) {
            return true;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float getDensity(Context context) {
        // Caches the first value read from a non-null context; with nothing cached and a null
        // context it returns 0.
        if (sDensity == 0 && context != null) {
            sDensity = context.getResources().getDisplayMetrics().density;
        }
        return sDensity;
    }

    /**
     * Uses getMetrics, which can differ from getRealMetrics by the system bars; any Throwable,
     * including one from a null context, yields null.
     */
    public static Point getWindowDefaultDisplay(Context c) {
        try {
            WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);

            Point p = new Point();
            p.x = outMetrics.widthPixels;
            p.y = outMetrics.heightPixels;

            return p;

        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Cache for isAllScreenDevice: once mHasCheckAllScreen is true, later calls return
     * mIsAllScreenDevice without reading the display again.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;


    public static boolean isAllScreenDevice() {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        //获取屏幕真实的分辨率
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        WindowManager wm = (WindowManager) Global.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                Point point = new Point();
                display.getRealSize(point);
                // A height-to-width ratio of at least 1.97 marks a full-screen device: 1080 by
                // 2340 gives about 2.17 and true, while 1080 by 1920 gives about 1.78 and false.
                // The ratio uses the real size, so it depends on the orientation at the time of
                // the first call.
                if ((float) point.y / point.x >= 1.97f) {
                    mIsAllScreenDevice = true;
                }

                // For the one model matched by isSmFolderScreen, a ratio below 1.44 also counts,
                // so a near-square panel such as 1800 by 2200 (about 1.22) returns true.
                if (isSmFolderScreen()) {
                    //折叠屏机型宽高比小于1.44时当作全面屏处理
                    if ((float) point.y / point.x < 1.44f) {
                        mIsAllScreenDevice = true;
                    }
                }
            }
        }

        return mIsAllScreenDevice;
    }

    public static boolean isSmFolderScreen() {
        // True only for an exact match of one hard-coded model string.
        String model = DeviceUtil.getModel();
        return "SM-F9000".equals(model);
    }


    /**
     * 判断屏幕宽度是否不超过720像素
     */
    public static boolean isLowPxScreen() {
        // The width comes from getWindowDefaultDisplay, meaning getMetrics, and is compared in raw
        // pixels: 720 returns true, 1080 returns false.
        Point p = getWindowDefaultDisplay(Global.getApplication());
        if (p.x <= 720) {
            return true;
        }
        return false;
    }

    /*
     *校验是否底部有虚拟按键
     */
    public static boolean isNavigationBarShow(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (defaultDisplay == null) {
            return false;
        }
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics includes the system decorations while getMetrics gives the app area; any
        // positive gap in height or width, such as a real height of 2340 against 2210, is taken as
        // a visible navigation bar.
        defaultDisplay.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realHeight - displayHeight > 0) || (realWidth - displayWidth > 0);
    }

    private static boolean parsePolicyControlForCurrentApp(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int start;
        // Accepts strings of the form prefix=entry,entry where the prefix is immersive.navigation
        // or immersive.full; any other string, or an empty one, returns false.
        if (str.startsWith("immersive.navigation=")) {
            start = "immersive.navigation=".length();
        } else if (str.startsWith("immersive.full=")) {
            start = "immersive.full=".length();
        } else {
            return false;
        }

        String str_ = str.substring(start);
        String[] strs = str_.split(",");
        boolean result = false;

        // Each entry may carry a leading minus that negates it, and it matches when it is app, *,
        // or this app's package name; the last matching entry wins. For
        // immersive.navigation=app,-* the app entry sets true and -* then sets false, so the
        // result is false.
        for (String str1 : strs) {
            boolean neg = str1.startsWith("-");
            str1 = str1.substring(neg ? 1 : 0);
            if (str1.equals("app") || str1.equals("*") || str1.equals(Global.getPackageName())) {
                result = !neg;
            }
        }

        return result;
    }
}
