package com.zaltatro.framework.setting.operator;

/**
 * Preferences kept across launches, such as whether one-click login has already been shown on the
 * first login page (KEY_ONECLICKLOGIN_SHOWN_ON_FIRSTPAGE).
 */
public class LaunchPrefs extends SettingPrefs2 {
    private volatile static LaunchPrefs sInstance = null;

    private LaunchPrefs(String tag) {
        super(tag);
    }

    public static LaunchPrefs getInstance() {
        if (null == sInstance) {
            synchronized (LaunchPrefs.class) {
                if (null == sInstance) {
                    sInstance = new LaunchPrefs("name_launch_record");
                }
            }
        }
        return sInstance;
    }
}
