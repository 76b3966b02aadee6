/*
 * Static queries about the playback service. Each answers from PlaybackServiceUtil unless
 * SwordProxy supplies the result first.
 */
package com.zaltatro.common.player.manager;

import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaybackServiceState {

    /**
     * 判断播放后台服务是否已经启动
     *
     * @return 返回true，说明已经启动，false表示尚未启动
     */
    public static boolean isPlaybackServiceActive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 451328048946730L);
            if (result.isSupported) {
                // The proxy result is cast and unboxed as Boolean, so it must be a non-null
                // Boolean; null or another type throws here.
                return (Boolean) result.result;
            }
        }
        return PlaybackServiceUtil.isServiceConnected();
    }

    /**
     * 判断对应的播放器是否已经准备好
     */
    public static boolean isPlaybackServiceConnected() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 451332343914027L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return PlaybackServiceUtil.isPlayerPrepared();
    }
}
