/*
 * Tells whether playback repeats a single item on a channel whose fmSort is 11; not repeating, or
 * no current channel, gives false. The checks match ElderModeUtils.isElderChannel with a different
 * fmSort value.
 */
package app.elder;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 检查当前播放频道的 fmSort 是否为特殊频道的值
 */
public class SpecialChannelChecker {
    /** 特殊频道的 fmSort 值 */
    private static final int CHANNEL_FM_SORT = 11;

    /**
     * 判断当前频道是否为特殊频道
     * @return true 如果是特殊频道，false 否则
     */
    public static boolean isSpecialChannel() {
        if (!PlaybackServiceUtil.isRepeatOne()) {
            return false;
        }
        Channel channel = PlaybackServiceUtil.getCurrentChannel();
        if (channel == null) {
            return false;
        }
        return channel.getFmSort() == CHANNEL_FM_SORT;
    }
}
