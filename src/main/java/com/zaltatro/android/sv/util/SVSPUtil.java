/*
 * Keeps small flags for the short-video UI in the "SP_CC_KEY" preferences store: a time-based
 * throttle for the KTV message tip and a sticky flag for closing the publish tip.
 */
package com.zaltatro.android.sv.util;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;

public class SVSPUtil {

    public interface Key {
    }

    //显示KTV消息提示
    public static boolean shouldShowKtvMsgTips() {
        // With report logging on, the tip is always shown and the throttle is bypassed.
        if (DebugLog.getReportLogEnabled()) {
            return true;
        }

        //间隔才显示
        long lastTime = SpUtils.getInstance("SP_CC_KEY").getLong("KEY_SHOW_KTV_MSG_TIPS_LAST_TIME", -1);
        // 15 * 60 * 1000 = 900,000 ms. When no time has been saved, the default -1 makes the
        // difference exceed this, so the tip shows.
        return (System.currentTimeMillis() - lastTime) > 15 * 60 * 1000;
    }

    public static boolean isPublishTipsClosed() {
        return SpUtils.getInstance("SP_CC_KEY").getBoolean("setClosePublishTips", false);
    }
    public static void closePublishTips() {
        // Once stored as true, nothing shown here clears it, so isPublishTipsClosed stays true.
        SpUtils.getInstance("SP_CC_KEY").putBoolean("setClosePublishTips", true);
    }

    //显示KTV消息提示标记
    public static void saveKtvMsgTipsShowTime() {
        SpUtils.getInstance("SP_CC_KEY").putLong("KEY_SHOW_KTV_MSG_TIPS_LAST_TIME", System.currentTimeMillis());
    }
}
