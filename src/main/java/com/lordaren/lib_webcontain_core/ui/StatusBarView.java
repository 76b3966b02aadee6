/*
 * Controls the hosting Activity's status bar: its background colour, whether content lays out
 * beneath it, whether it is shown, and whether its icons are dark or light. Every instance setter
 * works on the Activity captured in initView and returns quietly when it is absent. Light-mode
 * changes go through a probe that runs once per process. The chosen route is cached in the static
 * sMode, so all instances share it; vendor and MIUI/Flyme routes all end up setting
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Static reflection helpers for Flyme and MIUI windows are also
 * exposed, and each reports success as a boolean instead of throwing.
 */
package com.lordaren.lib_webcontain_core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lordaren.lib_webcontain_base.util.DeviceUtil;
import com.lordaren.lib_webcontain_base.util.WLog;
import com.lordaren.lib_webcontain_core.ui.interfaces.IStatusBarView;
import com.lordaren.lib_webcontain_core.ui.interfaces.IView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 控制状态栏
 * 这里可以控制：
 * a.状态栏背景：黑色还是白色，设置透明度等
 * b.所需显示的区域
 *
 */
public class StatusBarView implements IStatusBarView, IView {
    private static final String TAG = "StatusBarMode";
    private Activity activity;
    //标识状态栏黑色模式 true:表示黑色 false：表示白色
    public boolean mLight = false;

    public boolean isLight() {
        return mLight;
    }

    @Override
    public void initView(@NonNull Context context, @NonNull ViewGroup parentView) {
        // With a non-Activity context, activity stays null and every instance setter below becomes
        // a no-op.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            WLog.e(TAG, "StatusBarView context err: ->" + context);
        }
    }

    @Override
    public void release() {
        activity = null;
    }

    @Override
    public void setStatusBarBackGroundColor(String color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as an
        // empty string.
        window.setStatusBarColor(Color.parseColor(color));
    }

    @Override
    public void setStatusBarFullScreen(boolean isFullScreen) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (isFullScreen) {
            // OR-ing the flag keeps the other visibility bits and lets content draw under the
            // status bar, which is then made transparent. The else branch clears only that bit.
            int uiOptions = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            int uiOptions = window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void setStatusBarShow(boolean isShow) {
        WLog.i(TAG, "setStatusBarShow: isShow=" + isShow);
        if (!isShow) {//隐藏状态栏
            if (activity != null) {
                WLog.i(TAG, "setStatusBarShow: set full_screen");
                // Clears the opposite flag first so FLAG_FORCE_NOT_FULLSCREEN and FLAG_FULLSCREEN
                // are never set together; the else branch mirrors this.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//清除非fullScreen的flag
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                WLog.w(TAG, "setStatusBarShow: isHide = true");
            }
        } else {
            if (activity != null) {
                WLog.i(TAG, "setStatusBarShow: set non-fullscreen");
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除fullScreen的flag
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                WLog.w(TAG, "setStatusBarShow: isHide = false");
            }
        }
    }

    @Override
    public void setStatusMode(boolean isBlackMode) {
        // The light-mode call runs first and updates mLight.
        setStatusBarLightMode(isBlackMode);
        setStatusBarBackGroundColor(isBlackMode);
    }


    @Override
    public void setStatusBarLightMode(boolean isBlackMode) {
        if (activity == null) {
            WLog.i(TAG, "setStatusBarLightMode err, activity is null.");
            return;
        }
        // Skips the work when the requested mode equals the cached mLight, so repeated calls with
        // the same value do nothing.
        if (mLight == isBlackMode) {
            return;
        }
        mLight = isBlackMode;
        // sMode is static, so once any instance has probed, every later call reuses that route
        // directly.
        if (sMode >= 0) {
            setStatusBarLightMode(sMode, isBlackMode);
            return;
        }
        // The first probe tries MIUI. Because the private method maps MIUI to the 6.0 path, a
        // successful call leaves sMode at MIUI (1), and later calls still land in the 6.0 branch.
        // If the decor view is missing, all three tries fail, DEFAULE is a no-op, and sMode stays
        // 0.
        sMode = 0;
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (setStatusBarLightMode(SET_MODE_STATUSBAR_MODE_MIUI, isBlackMode)) {
            sMode = SET_MODE_STATUSBAR_MODE_MIUI;
            WLog.i(TAG, "setStatusBarColor MIUI " + isBlackMode);
        } else if (setStatusBarLightMode(SET_MODE_STATUSBAR_MODE_FLYME, isBlackMode)) {
            sMode = SET_MODE_STATUSBAR_MODE_FLYME;
            WLog.i(TAG, "setStatusBarColor FLYME " + isBlackMode);
        } else if (setStatusBarLightMode(SET_MODE_STATUSBAR_MODE_6_0, isBlackMode)) {
            sMode = SET_MODE_STATUSBAR_MODE_6_0;
            WLog.i(TAG, "setStatusBarColor 6.0 " + isBlackMode);
        } else {
            setStatusBarLightMode(SET_MODE_STATUSBAR_MODE_DEFAULE, isBlackMode);
        }
    }

    /**
     * 如果背景是黑色 文字则是白色；如果背景是白色 文字的颜色就是黑色
     */
    private void setStatusBarBackGroundColor(boolean isBlackMode) {
        if (activity == null) {
            return;
        }
        if (mLight == isBlackMode) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView();

        // setStatusBarColor only takes effect while the window draws system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //  5.0 设置状态栏的背景
        if (isBlackMode) {
            // Black mode gets a white background to pair with dark icons; otherwise a dark colour
            // pairs with light icons.
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } else {
            window.setStatusBarColor(Color.parseColor("#403836"));
        }

    }


    /**
     * Callers reach this only after checking that activity is non-null. Both the MIUI and Flyme
     * modes are folded into the 6.0 route below.
     */
    private boolean setStatusBarLightMode(int mode, boolean isBlackMode) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }

        if (mode == SET_MODE_STATUSBAR_MODE_MIUI) {
            mode = SET_MODE_STATUSBAR_MODE_6_0;
        }

        if (mode == SET_MODE_STATUSBAR_MODE_FLYME) {
            mode = SET_MODE_STATUSBAR_MODE_6_0;
        }

        if (mode == SET_MODE_STATUSBAR_MODE_6_0) {
            View rootView = window.getDecorView();
            if (rootView == null) {
                return false;
            }
            // Sets sMode to the 6.0 route as a side effect, although the probing caller may
            // overwrite it right after.
            sMode = SET_MODE_STATUSBAR_MODE_6_0;
            WLog.i(TAG, "setStatusBarColor 6.0 " + isBlackMode);
            int vis = rootView.getSystemUiVisibility();
            if (isBlackMode) {//传入 true 会把状态栏字体变黑色
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            rootView.setSystemUiVisibility(vis);
            return true;
        }

        if (mode == SET_MODE_STATUSBAR_MODE_DEFAULE) {
            // not implemented.
            return true;
        }

        // Unknown mode values report failure.
        return false;
    }

    /**
     * 设置flyme模式
     *
     * @param dark   深色，如果true 则状态栏文字及图标为暗色（白底黑字），false 为白色（黑底白字）
     */
    public static boolean flymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up by reflection. If either is absent, the exception is
                // swallowed and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    // Only the dark-icon bit is toggled, so other bits in meizuFlags are
                    // preserved.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏字体图标为深色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean MIUI版本号低于7时返回true
     */
    public static boolean miuiSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Any reflection failure, and a non-numeric version that makes Integer.valueOf
                // throw, falls into the empty catch and leaves result false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags(value, mask) sets the dark-mode bit when value equals the mask
                    // and clears it when value is 0.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                String version = getMiuiVersion();
                if (!TextUtils.isEmpty(version)) {
                    int versionCode = Integer.valueOf(version);
                    // Returns true only for a parsed version below 7, e.g. "6" gives true and "9"
                    // gives false, even though the flag was applied in both cases.
                    if (versionCode < 7) {
                        result = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    private final static int SET_MODE_STATUSBAR_MODE_DEFAULE = 0;
    private final static int SET_MODE_STATUSBAR_MODE_MIUI = 1;
    private final static int SET_MODE_STATUSBAR_MODE_FLYME = 2;
    private final static int SET_MODE_STATUSBAR_MODE_6_0 = 3;
    /**
     * Shared across instances: -1 means not yet probed, and 0 or above is the cached route.
     */
    public static int sMode = -1;

    /**
     * 获取miui版本号
     */
    public static String getMiuiVersion() {
        String version = "";
        // Non-Xiaomi devices get an empty string. An IOException returns null instead, and empty
        // output from getprop gives a null readLine result, so callers must handle both.
        if ("Xiaomi".equals(DeviceUtil.getManufacturer())) {
            BufferedReader bufferedReader = null;
            try {
                Process process = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.code");
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                version = bufferedReader.readLine();
                // The finally block closes the reader again on both paths, which also covers the
                // case where readLine throws before this line.
                bufferedReader.close();
            } catch (IOException e) {
                return null;
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return version;
    }

}
