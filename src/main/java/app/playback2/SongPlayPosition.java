/*
 * Gives the current playback position as a string for the requested mix id.
 */
package app.playback2;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class SongPlayPosition {

    /**
     * 获取播放进度
     * 如果当前未在播放，或传入的mixId对应的歌曲不是当前歌曲，则返回null
     */
    public static String getPlayPosition(long mixId) {
        long curMixId = PlaybackServiceUtil.getCurrentMixId();
        boolean isPlaying = PlaybackServiceUtil.isPlaying();
        // The position is returned only when something is playing and the requested mix id equals
        // the current one. In every other case the result is null.
        boolean canUse = isPlaying && mixId == curMixId;
        String position = canUse ? String.valueOf(PlaybackServiceUtil.getCurrentPosition()) : null;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KeyBehaviorTraceUtil", "getSongPlayPosition-mixId: " + mixId
                    + ", curMixId: " + curMixId + ", isPlaying: " + isPlaying + ", canUse: " + canUse
                    + ", result: " + position);
        }
        return position;
    }
}
