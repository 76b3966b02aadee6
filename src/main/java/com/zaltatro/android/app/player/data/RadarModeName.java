/*
 * Holds the radar mode display name. It is read once from remote config when the class loads, and
 * a built-in label is used when that value is empty.
 */
package com.zaltatro.android.app.player.data;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import app.realtime.ConfigManager2;

/**
 * @Description: 雷达模式本地预制名称
 */
public class RadarModeName {

    public static String modeName;

    static {
        modeName = ConfigManager2.getInstance().getString(KGConfigKeys.discoveryModeName);

        if (TextUtils.isEmpty(modeName)) {
            modeName = "雷达模式";
        }
    }

}
