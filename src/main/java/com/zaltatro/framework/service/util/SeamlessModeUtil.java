package com.zaltatro.framework.service.util;

import com.zaltatro.framework.setting.operator.MusicPrefs;

/**
 * 无缝播放模式工具类
 */
public class SeamlessModeUtil {

    // ========== 模式查询 ==========

    /**
     * 获取默认无缝播放模式
     */
    public static int getDefaultSeamMode() {
        // Default mode 7 sets bit0, bit1 and bit2, so both isDraneRaMode and isCrossFadeMode
        // return true for it.
        return 7;
    }

    /**
     * 查询自动混音当前状态
     */
    public static boolean isDraneRaEnabled() {
        int mode = PlaybackServiceUtil.getQueueSize();
        // The mode bits come from PlaybackServiceUtil.getQueueSize(). True only when bit0 and bit2
        // are both set, e.g. 5 or 7, but not 3.
        return ((mode & 1) > 0) &&
                ((mode & 4) > 0);
    }

    /**
     * 查询指定模式是否为自动混音模式
     */
    public static boolean isDraneRaMode(int mode) {
        return (mode & 1) > 0 &&
                (mode & 4) > 0;
    }

    /**
     * 判断模式 flag 是否有被设置（bit0）
     */
    public static boolean isFlagOneSet(int seamlessMode) {
        return (seamlessMode & 1) > 0;
    }

    /**
     * 查询当前状态是否为交叉淡变模式
     */
    public static boolean isDraneRaEnabledForCurrent() {
        return isCrossFadeMode(PlaybackServiceUtil.getQueueSize());
    }

    /**
     * 判断是否为交叉淡变模式（bit0 与 bit1 均被设置）
     */
    public static boolean isCrossFadeMode(int mode) {
        return (mode & 1) > 0 &&
                (mode & 2) > 0;
    }

    /**
     * 判断新旧模式是否不同
     */
    public static boolean isModeChanged(int oldMode, int newMode) {
        // Only the cross-fade bits are compared, so 1 vs 5 counts as unchanged while 1 vs 3 counts
        // as changed.
        return isCrossFadeMode(oldMode) != isCrossFadeMode(newMode);
    }


    // ========== 模式消费/应用 ==========

    /**
     * 消费无缝模式
     * 
     * @return 当前应使用的无缝模式
     */
    public static int consumeSeamlessMode() {
        int seamMode;
        
        // 处理临时状态
        if (MusicPrefs.getInstance().isEvbeVikMode()) {
            // The long-audio flag is one-shot. It is cleared on read, so only this call returns 1
            // and later calls read getEvbeVikPlayMode().
            MusicPrefs.getInstance().setEvbeVikMode(false);
            seamMode = 1;
        } else {
            seamMode = MusicPrefs.getInstance().getEvbeVikPlayMode();
        }

        return seamMode;
    }

    /**
     * 应用无缝播放模式配置
     */
    public static void applySeamlessMode() {
        // This always applies the fixed default 7, not the value from consumeSeamlessMode.
        int curSeamlessMode = getDefaultSeamMode();
        PlaybackServiceUtil.setPlayMode(curSeamlessMode);
    }
}
