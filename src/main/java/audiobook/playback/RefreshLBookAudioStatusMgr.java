/*
 * Singleton that reacts to purchase events on a background thread and tracks the VIP page last
 * entered. After a purchase sync for the album now playing, it either seeks playback to the
 * event's source id or asks PlaybackServiceUtil to update song info. Non-forced updates are
 * throttled to one per second through a static timestamp. Every method except the constructor
 * first offers the call to SwordProxy and returns the proxy's result instead when it reports
 * isSupported.
 */
package audiobook.playback;

import androidx.annotation.IntRange;

import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.audiobook.ProgramPayParams;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.lbook.LBookLogger;
import app.lbook.util.LBookEnvManager;
import app.purchase.PurchaseMarkerA;
import app.purchase.PurchaseMarkerB;
import app.purchase.SyncPurchasedResultEvent;
import app.vip.ad.VipFreeAdUtils;

public class RefreshLBookAudioStatusMgr {
    /**
     * Volatile, so the double-checked locking in getInstance cannot publish a partly built
     * instance.
     */
    private static volatile RefreshLBookAudioStatusMgr instance;
    /**
     * Shared by all calls to isWithinFastReturn; it moves forward only when a call is let through,
     * so suppressed calls don't extend the window.
     */
    private static long lastRestartTime;
    /**
     * Page entity from the last accepted enterVipPage call; it is cleared only when that same
     * object is passed to onVipPageDestroyed.
     */
    private VipJumpUtils.VipJumpEntity vipJumpEntity = null;
    private volatile boolean autoRestartEnabled = false;
    private volatile boolean seekOnPlayEnabled = false;
    private volatile boolean purchaseSyncEnabled = false;
    /**
     * When true, all three event handlers log and return before checking the player.
     */
    private boolean seekTaskInvalid = false;
    private boolean active = true;


    /**
     * The three switches are read from LBookEnvManager once, so the singleton keeps the values
     * seen at its first getInstance call.
     */
    private RefreshLBookAudioStatusMgr() {
        autoRestartEnabled = LBookEnvManager.isListenFreeSwitchOn();
        seekOnPlayEnabled = LBookEnvManager.isListenRewardPeriodActive();
        purchaseSyncEnabled = LBookEnvManager.isListenAllTimeActive();
        if (DebugLog.DEBUG)
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "contruction func:" + LBookEnvManager.isListenFreeSwitchOn() + "|" + LBookEnvManager.isListenRewardPeriodActive());
    }

    public void onEventBackgroundThread(PurchaseMarkerB event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, this, 360094353821728L).isSupported)
            return;
        if (DebugLog.DEBUG) {
            new StringBuilder().append("RewardVipPageFinishEvent:");
            throw null;
        }
        if (seekTaskInvalid) {
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "RewardVipPageFinishEvent:isSeekTaskValid retrun::");
            return;
        }
        if (PlaybackServiceUtil.isPlayerBusy()) {
            ProgramPayParams.create();
            throw null;
        }
        LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "SyncPurchasedResultEvent:not ListenPartMode retrun::");

    }

    public void onEventBackgroundThread(PurchaseMarkerA event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, this, 360098648789025L).isSupported)
            return;
        if (DebugLog.DEBUG) {
            new StringBuilder().append("RewardListenAllPageFinishEvent:");
            throw null;
        }
        if (seekTaskInvalid) {
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "RewardListenAllPageFinishEvent:isSeekTaskValid retrun::");
            return;
        }
        if (PlaybackServiceUtil.isPlayerBusy()) {
            ProgramPayParams.create();
            throw null;
        }
        LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "RewardListenAllPageFinishEvent:not ListenPartMode retrun::");
    }

    /**
     * Checks run in a fixed order: invalid flag, busy player, matching album, then a local program
     * record; playback is touched only if all of them pass.
     */
    public void onEventBackgroundThread(SyncPurchasedResultEvent event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, this, 360102943756322L).isSupported)
            return;
        if (DebugLog.DEBUG)
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "SyncPurchasedResultEvent:event:" + event);
        if (seekTaskInvalid) {
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "SyncPurchasedResultEvent:isSeekTaskValid retrun::");
            return;
        }
        if (!PlaybackServiceUtil.isPlayerBusy()) {
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "SyncPurchasedResultEvent:not ListenPartMode retrun::");
            return;
        }
        boolean restart = false;
        // A purchase dialog sets restart, which reaches updateSongInfo as its last argument.
        if (event.isPlayPurchaseDialog()) {
            if (DebugLog.DEBUG)
                LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "SyncPurchasedResultEvent:forceRestart true.");
            restart = true;
        }
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper2();
        long currentAlbumId = LBookUtils.getWrapperId(wrapper);
        // Events for any album other than the one in the current wrapper are dropped without
        // logging.
        if (event.getAlbumId() != currentAlbumId) {
            return;
        }
        boolean ok = VipFreeAdUtils.hasLocalProgramRecord(wrapper);
        if (DebugLog.DEBUG)
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "SyncPurchasedResultEvent:" + ok + ",name:" + LBookUtils.getWrapperLabel(wrapper));
        if (ok) {
            // A positive source id is used directly as a position in milliseconds, so 42000
            // becomes playFromPosition(42000); zero or a negative value restarts the program with
            // the wrapper's mix id instead.
            if (event.getSourceId() > 0) {
                seekAndPlay(event.getSourceId());
            } else {
                // forceRestart is true here, so this path is never throttled and never moves
                // lastRestartTime.
                restartProgram("com.zaltatro.android.action.program.purchased.suc", true, String.valueOf(LBookUtils.getWrapperMixId(wrapper)), restart);
            }
        }
    }

    private void restartProgram(String paramString, boolean forceRestart, String params, boolean isPlayPurchaseDialog) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(paramString, forceRestart, params, isPlayPurchaseDialog, this, 360124418592807L).isSupported)
            return;
        // Because of short-circuiting, isWithinFastReturn runs only for non-forced calls, so only
        // those stamp lastRestartTime. With 1000 ms, a call at 5000 passes and stamps 5000, a call
        // at 5600 is dropped, and a call at 6100 passes and stamps 6100.
        if (forceRestart || !isWithinFastReturn(1000)) {
            if (DebugLog.DEBUG)
                LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "checkRestartprogram:" + paramString + ",params:" + params + ",restart:" + isPlayPurchaseDialog);
            PlaybackServiceUtil.updateSongInfo(paramString, params, isPlayPurchaseDialog);
        } else {
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "checkRestartprogram:fastReturn:");
        }
    }

    public static RefreshLBookAudioStatusMgr getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 360004159506979L);
            if (result.isSupported)
                return (RefreshLBookAudioStatusMgr) result.result;
        }
        // The unsynchronized check skips the lock once the instance exists; the second check stops
        // two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (RefreshLBookAudioStatusMgr.class) {
                if (instance == null) {
                    instance = new RefreshLBookAudioStatusMgr();
                }
            }
        }
        return instance;
    }

    private static boolean isWithinFastReturn(@IntRange(from = 0) int delta) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(delta, null, 360128713560608L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        long l = System.currentTimeMillis();
        // Math.abs also counts a clock moved back by less than delta as inside the window. The
        // first call compares against 0, so it passes unless the clock reads under delta.
        if (Math.abs(l - lastRestartTime) < delta) {
            return true;
        }
        lastRestartTime = l;
        return false;
    }

    /**
     * 是否在长音频的赠送会员页面
     */
    public boolean isRewardVipPage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 360038519245859L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        // True only when an entity is held, its isEvbeVik() is true, and its funnel source id is
        // one of the five consecutive values from 100010028 to 100010032.
        boolean isRewardVipPage = false;
        if (vipJumpEntity != null) {
            if (vipJumpEntity.isEvbeVik()) {
                int funnelSourceId = vipJumpEntity.getFunnelSourceId();
                isRewardVipPage = (funnelSourceId == 100010028
                        || funnelSourceId == 100010029
                        || funnelSourceId == 100010030
                        || funnelSourceId == 100010031
                        || funnelSourceId == 100010032);
            }
        }
        return isRewardVipPage;
    }

    public void onVipPageDestroyed(VipJumpUtils.VipJumpEntity vipJumpEntity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(vipJumpEntity, this, 360012749441573L).isSupported)
            return;
        // Compares references, so destroying an older or unrelated page leaves the current entity
        // in place.
        if (this.vipJumpEntity == vipJumpEntity) {
            this.vipJumpEntity = null;
        }
        if (DebugLog.DEBUG)
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", isRewardVipPage() + " ,destoryVipPage:" + vipJumpEntity);
    }

    public void enterVipPage(VipJumpUtils.VipJumpEntity newEntity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(newEntity, this, 360008454474276L).isSupported)
            return;
        // While a reward page is held, newer pages are ignored, and the reward entity stays until
        // its own destroy call clears it.
        if (isRewardVipPage()) {
            return;
        }
        this.vipJumpEntity = newEntity;
        if (DebugLog.DEBUG)
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", isRewardVipPage() + " ,enterVipPage:" + newEntity);

    }

    public void seekAndPlay(@IntRange(from = Integer.MIN_VALUE) long postoinMillis) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(postoinMillis, this, 360085763886630L).isSupported)
            return;
        if (DebugLog.DEBUG)
            LBookLogger.logPartListen("RefreshLBookAudioStatusMgr", "fromSeekPostoinPlay:" + postoinMillis);
        // The position is passed through unchanged; negative values are not filtered here.
        PlaybackServiceUtil.playFromPosition(postoinMillis);
    }
}
