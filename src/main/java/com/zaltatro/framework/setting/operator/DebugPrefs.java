/*
 * Keeps two debug switches for the image over-size feature in the cached preference store tagged
 * debug_setting; each getter returns false when its key was never written.
 */
package com.zaltatro.framework.setting.operator;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class DebugPrefs extends CachedSharedPreferences {
    private DebugPrefs(String tag) {
        super(tag);
    }

    public static DebugPrefs getInstance() {
        return DebugPrefsHolder.getInstance();
    }

    public boolean isImgOverSizeAllView() {
        return getBoolean(Keys.img_over_size_all_view_mode, false);
    }

    public boolean isImgOverSizeEnabled() {
        return getBoolean(Keys.img_over_size_enable, false);
    }

    public void setImgOverSizeAllView(boolean imgOverSizeAllView) {
        putBoolean(Keys.img_over_size_all_view_mode, imgOverSizeAllView);
    }

    public void setImgOverSizeEnabled(boolean imgOverSizeEnable) {
        putBoolean(Keys.img_over_size_enable, imgOverSizeEnable);
    }

    private interface Keys {
        String img_over_size_enable = "img_over_size_enable";
        String img_over_size_all_view_mode = "img_over_size_all_view_mode";
    }

    /**
     * Holder idiom: the store is built once, when getInstance first touches this class, and JVM
     * class initialization keeps concurrent first calls from building two.
     */
    private static class DebugPrefsHolder {
        private static final DebugPrefs instance = new DebugPrefs("debug_setting");

        static DebugPrefs getInstance() {
            return instance;
        }
    }
}
