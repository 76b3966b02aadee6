/*
 * Sends fee-checked songs to a third-party player instead of the built-in playback service, and
 * keeps every other step, including the fee checks, from ListenLocalEncryptFeeTask.
 */
package com.zaltatro.framework.valrenix;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.thirdplayer.ThirdPlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThirdPlayerListenFeeTask extends ListenLocalEncryptFeeTask {
    public ThirdPlayerListenFeeTask(KGTalleRel[] params) {
        super(params);
    }

    /**
     * Unlike the parent, sends no insert-success broadcast; an empty array is only marked, and
     * nothing is handed to the player.
     */
    @Override
    public void insertPlay(KGTalleRel[] params, boolean z) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(params, Boolean.valueOf(z), this, 374847566703139L).isSupported) {
            int wrapperLen = params == null ? 0 : params.length;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("ThirdPlayer", "insertPlay songs count=" + wrapperLen);
            }
            markWrappers(params);
            if (wrapperLen > 0) {
                ThirdPlaybackServiceUtil.setSongList(params, z);
            }
        }
    }

    /**
     * Unlike the parent, does not pass queue info to the player; always returns an empty string.
     */
    @Override
    public String openSongList(KGTalleRel[] params, int index, boolean flag1, boolean flag2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy4Arg(params, Integer.valueOf(index), Boolean.valueOf(flag1), Boolean.valueOf(flag2), this, 374851861670436L);
            if (_proxyResult.isSupported) {
                return (String) _proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("ThirdPlayer", "openSongList songs count=" + (params == null ? 0 : params.length));
        }
        markWrappers(params);
        ThirdPlaybackServiceUtil.openSongListAfterFees(params, index, flag1, flag2);
        return "";
    }
}
