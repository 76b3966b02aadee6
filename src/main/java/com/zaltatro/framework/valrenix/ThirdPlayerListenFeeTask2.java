/*
 * Runs the multi-song fee flow for playback handed to a third-party player. Playback goes through
 * ThirdPlaybackServiceUtil.openSongListAfterFees rather than the in-app queue. openSongList stores
 * the songs and lets the caller's autoStart stand only when every wrapper is an audiobook;
 * otherwise it forces autoStart to true. When no payment is needed, processNoPaymentSituation
 * filters the goods, maps the stored play index onto the filtered list and reopens it through
 * openSongList. The dialog hooks return false or only log, and insertPlay, prepareSongs and
 * resetPaymentState do nothing past the proxy check. checkAvailable passes at once when the
 * third-party queue holds exactly one item.
 */
package com.zaltatro.framework.valrenix;

import app.artist.CollectionUtils;
import app.mediastore.FeeGoods;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.thirdplayer.ThirdPlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.logging.Logger2;

public class ThirdPlayerListenFeeTask2 extends MultiSongFeeTask {

    public ThirdPlayerListenFeeTask2(KGTalleRel[] wrappers) {
        super(wrappers);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ThirdPlayerListenFeeTask", "setListenPartSongMode 不弹框");
        }
        // Mode 2 is applied after super(wrappers) returns, so it only affects calls made after
        // construction.
        setListenPartSongMode(2);
    }

    /**
     * 列表非空且全部为有声书时返回 true
     */
    private boolean allWrappersEligible(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(wrappers, this, 365914034594339L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // Example: [audiobook, song] returns false at the second element; [audiobook, audiobook]
        // returns true. A null or empty array skips the loop and returns false.
        if (CollectionUtils.isNotEmpty(wrappers)) {
            for (KGTalleRel wrapper : wrappers) {
                if (!AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public String openSongList(KGTalleRel[] wrappers, int position, boolean playNow, boolean autoStart) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(wrappers, Integer.valueOf(position), Boolean.valueOf(playNow), Boolean.valueOf(autoStart), this, 365918329561636L);
            if (proxy4Arg.isSupported) {
                return (String) proxy4Arg.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.e("ThirdPlayerListenFeeTask", "openSongList songs count=" + (wrappers == null ? 0 : wrappers.length) + ",autoStart:" + autoStart);
        }
        // Songs are stored before the eligibility check, so they are updated whatever autoStart
        // ends up being.
        setSongs(wrappers);

        // Example: a caller passing autoStart false with a list that contains any non-audiobook
        // gets autoStart true. An all-audiobook list keeps false.
        if (!allWrappersEligible(wrappers)) {
            autoStart = true;
        }
        return ThirdPlaybackServiceUtil.openSongListAfterFees(wrappers, position, playNow, autoStart);
    }

    @Override
    public void processNoPaymentSituation() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 365944099365922L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ThirdPlayerListenFeeTask", "processNoPaymentSiduation...");
        }
        // playIndex refers to a position in songs; findPlayIndex maps it onto the filtered array,
        // and resolvePlayIndex adjusts it before opening. playNow and autoStart are the task's own
        // fields, and openSongList may still force autoStart to true.
        KGTalleRel[] wrappers = filterSongs(goods, true, true, true);
        openSongList(wrappers, resolvePlayIndex(wrappers, findPlayIndex(songs, wrappers, playIndex), false), playNow, autoStart);
    }

    @Override
    public void resetPaymentState() {
        // Apart from the proxy check, the body is empty; unlike the other listen tasks, no
        // forbidden broadcast is sent.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 365905444659745L).isSupported) {
            return;
        }
    }

    @Override
    public void insertPlay(KGTalleRel[] wrappers, boolean autoPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrappers, Boolean.valueOf(autoPlay), this, 365952689300516L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ThirdPlayerListenFeeTask", "insertPlay not support now...");
        }
    }

    @Override
    public void handleSongs(KGTalleRel[] wrappers, boolean autoPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrappers, Boolean.valueOf(autoPlay), this, 365948394333219L).isSupported) {
            return;
        }
        // Only adds the proxy check in front of the superclass handling.
        super.handleSongs(wrappers, autoPlay);
    }

    @Override
    public void showLimitedTip(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 365888264790053L).isSupported) {
            return;
        }
        // Overridden so that no limited tip is shown; the only effect is a log line.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("ThirdPlayerListenFeeTask", "showLimitedTip nothing!");
        }
    }

    @Override
    public boolean checkAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 365939804398625L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Example: a queue size of 1 returns true without the superclass checks. Sizes of 0 or 3
        // fall through to super.checkAvailable().
        if (ThirdPlaybackServiceUtil.getQueueSize() == 1) {
            return true;
        } else {
            return super.checkAvailable();
        }
    }

    @Override
    public boolean canShowFreeModeDialog() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 365892559757350L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("ThirdPlayerListenFeeTask", "canShowFreeModeDialog false!");
        }
        // The free-mode dialog is always declined for this task.
        return false;
    }

    @Override
    public boolean checkCanShowAutoDialog(KGTalleRel wrapper, FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(wrapper, goods, this, 365896854724647L);
            if (proxy2Arg.isSupported) {
                return ((Boolean) proxy2Arg.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("ThirdPlayerListenFeeTask", "checkCanShowAutoDialog false!");
        }
        // The auto dialog is always declined, whatever wrapper and goods are passed.
        return false;
    }

    @Override
    public void prepareSongs(KGTalleRel[] wrappers, int position) {
        // Apart from the proxy check, the body is empty; no songs are prepared here.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrappers, Integer.valueOf(position), this, 365922624528933L).isSupported) {
            return;
        }
    }
}
