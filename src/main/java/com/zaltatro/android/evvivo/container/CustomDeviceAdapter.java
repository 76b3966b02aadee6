/*
 * Lets the Hippy device adapter override the window size it reports. Once both static width and
 * height are set away from -1, reviseDimensionIfNeed writes them into the windowPhysicalPixels
 * sub-map and puts it back. Without that sub-map, or with either size unset, the dimensions are
 * left as Hippy built them. The config flag is read here but not checked by this class.
 */
package com.zaltatro.android.evvivo.container;

import android.content.Context;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.mtt.hippy.adapter.device.HippyDeviceAdapter;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Describe: 自定义dimension
 */
public class CustomDeviceAdapter implements HippyDeviceAdapter {

    /**
     * Read once when the class loads, defaulting to true.
     */
    public static boolean enableCustomDeviceAdapter = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.evvivoCustomDeveiceAdapter, true);

    /** 默认窗口宽度，默认值：-1 */
    private static final int DEFAULT = -1;
    // 以像素为单位的窗口宽度
    public static volatile int width = DEFAULT;
    // 以像素为单位的窗口高度
    public static volatile int height = DEFAULT;

    @Override
    public void reviseDimensionIfNeed(Context context, HippyMap dimensionsMap, boolean isNeedLandscape, boolean isFullScreen) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy4Arg(context, dimensionsMap, Boolean.valueOf(isNeedLandscape), Boolean.valueOf(isFullScreen), this, 104307575768597L).isSupported) {
            // Both sizes must be set; a width without a height, or the reverse, is ignored.
            if (dimensionsMap == null || width == DEFAULT || height == DEFAULT) {
                return;
            }
            HippyMap windowMap = dimensionsMap.getMap("windowPhysicalPixels");
            if (windowMap == null) {
                return;
            }
            DebugLog.logDebugPair("EvvivoCustomDeviceAdapter",
                    "window.width = " + width + ", window.height = " + height
                            + " ; screen.width = " + SystemUtils.getScreenWidthOrDefault() + ", screen.height = " + SystemUtils.getScreenHeightPixels());
            windowMap.pushInt("width", width);
            windowMap.pushInt("height", height);

            // The edited sub-map is stored back under the same key so the dimensions map holds the
            // new values.
            dimensionsMap.pushMap("windowPhysicalPixels", windowMap);

        }
    }
}
