/*
 * Runs the fee check before one track plays and decides whether that playback is blocked. The task
 * wraps a single KGTalleRel and marks the shared play queue cache as busy from construction until
 * onForbidden, onFeeCancel or release clears it. interceptFee calls checkFeeNeeded, which stores
 * its verdict on the wrapper as channel type 1 or 2 so later calls can reuse it. A false verdict
 * pauses playback unless the task state says otherwise. It also records in retryable whether
 * climax song selection still allows the track, and that flag picks the status reported if the fee
 * is cancelled. Every method first lets SwordProxy handle the call.
 */
package belrivik.listen;

import app.peldalor.PlaybackPaymentState;
import app.mediastore.FeeGoodsItem;
import app.belrivik.MusicPkgFlagUtils;
import app.network5.ForbiddenTipsHelper;
import app.zenvizo.PlayQueueCache;
import app.task2.LoadableHolder;

import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.framework.valrenix.MultiSongFeeTask;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class ListenFeeTask extends MultiSongFeeTask {
    /**
     * Set by interceptFee. When onFeeCancel runs, it reports status 5 if this is true and 2 if it
     * is false.
     */
    private boolean retryable = false;

    /**
     * Changes how interceptFee handles a failed check. State 2 intercepts without pausing, state 4
     * skips the pause, and any other value, including the default 0, pauses.
     */
    private int state;
    private KGTalleRel wrapper;

    public ListenFeeTask(KGTalleRel wrapper) {
        super(wrapper);
        this.wrapper = wrapper;
        FeeTaskInfo info = new FeeTaskInfo();
        info.setType("Listen");
        info.setDescription("play");
        info.setCount(0);
        this.setTaskInfo(info);
        // Busy is set as soon as the task exists, so one of the clearing callbacks must run later
        // or the cache stays busy.
        setListening(true);
    }

    @Override
    public boolean isAutoConfirm(final LoadableHolder<KGTalleRel> loadableHolder) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(loadableHolder, this, 373679335581219L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns true unless the proxy supplies another answer, so the single holder is always
        // confirmed automatically.
        return true;
    }

    @Override
    public void onForbidden() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 373636385907745L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Broadcasts the forbidden tip with code 1001 before releasing the busy flag.
        ForbiddenTipsHelper.sendForbiddenBroadcast(1001);
        setListening(false);
    }

    @Override
    public void onFeeCancel() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 373653565776933L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        setListening(false);
        // retryable still holds the value from the last interceptFee call, which decides between
        // status 5 and status 2.
        reportFeeStatus(retryable ? 5 : 2);
    }

    @Override
    public void release() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 373640680875042L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Lets the base task release first, then clears the busy flag.
        super.release();
        setListening(false);
    }

    @Override
    public List<LoadableHolder<KGTalleRel>> getHolders() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 373687925515813L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // Always exactly one holder, built around the wrapper given to the constructor.
        List<LoadableHolder<KGTalleRel>> list = new ArrayList<LoadableHolder<KGTalleRel>>();
        list.add(new LoadableHolder<KGTalleRel>(wrapper));
        return list;
    }

    /**
     * A true result makes interceptFee return false, and a false result leads to a pause or an
     * intercept. Channel type 0 means no verdict is stored yet. The verdict is recomputed whenever
     * the channel type is 0 or the without-time all mode is active. Otherwise the stored value 1
     * counts as true and 2 as false.
     */
    private boolean checkFeeNeeded(final KGTalleRel wrapper) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(wrapper, this, 373657860744230L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (wrapper.getChannelType() == 0  || PlaybackPaymentState.isObleVelAllModeWithoutTime()) {
                    // Checks the wrapper field; from interceptFee this is the same object as the
                    // parameter. The early true here is not stored, so the next call evaluates
                    // again.
                    if (TrackerInfo.hasTrackerInfo(this.wrapper)) {
                        return true;
                    }

                    // A basic-fee track in the with-time all mode passes at once, also without
                    // storing a channel type.
                    if (MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam())
                            && PlaybackPaymentState.isObleVelAllModeWithTime()) {
                        return true;
                    }
                    boolean runFeeLogic;
                    // If any of the four conditions holds, canListen decides the result; otherwise
                    // the result is true. For example, a track with no VIP availability, no bit 1
                    // in charge2, no package fee mode and the without-time mode off gets true, and
                    // its channel type is stored as 1.
                    if (isVipAvailable(wrapper) || BelriVikUtils.isBit1Set(wrapper.getCharge2()) || PlaybackPaymentState.isObleVelAllModeWithoutTime() || MusicPkgFlagUtils.isPkgFeeAnyMode(wrapper.getMusicTransParam())) {
                        runFeeLogic = canListen(wrapper);
                    } else {
                        runFeeLogic = true;
                    }
                    // Storing 1 or 2 lets later calls take the shortcut at the final return,
                    // unless the without-time mode forces a recomputation.
                    wrapper.setChannelType(
                            runFeeLogic ? 1 : 2);
                    return runFeeLogic;

        }

        return wrapper.getChannelType() == 1;
    }

    private boolean isVipAvailable(KGTalleRel wrapper) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(wrapper, this, 373666450679328L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A music-mode track whose charge is complete counts as available; otherwise the hasFlag2
        // bit of charge2 decides.
        if (wrapper.isMusicMode() && BelriVikUtils.isChargeComplete(wrapper.getMusic())) {
            return true;
        }
        return BelriVikUtils.hasFlag2(wrapper.getCharge2());
    }

    @Override
    public FeeGoodsItem buildGoodsItem(final KGTalleRel wrapper) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(wrapper, this, 373692220483110L);
            if (proxyResult.isSupported) {
                return (FeeGoodsItem) proxyResult.result;
            }
        }
        // Builds the goods item from the music or from the file, depending on the mode. A wrapper
        // in neither mode gives null.
        if (wrapper.isMusicMode()) {
            return BelriVikUtils.buildBelriVikParam(wrapper.getMusic());
        } else if (wrapper.isKgFileMode()) {
            return BelriVikUtils.buildFileFeeParamDefault(wrapper.getKgFile());
        }
        return null;
    }

    public void setState(int state) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(state, this, 373632090940448L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.state = state;
    }

    @Override
    public boolean interceptFee() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 373649270809636L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // If the check passes, retryable is reset and the method returns false. If it fails, state
        // 2 returns true at once and leaves retryable untouched. Any state other than 4 pauses
        // playback. The method then returns false when climax song selection allows the track, and
        // true otherwise.
        if (!checkFeeNeeded(wrapper)) {
            if (this.state == 2) {
                return true;
            } else if (this.state != 4) {
                // 状态为4时不暂停播放
                PlaybackServiceUtil.pause();
            }

            boolean isClimaxSelectSongStateGoingOn = AudioClimaxSelectSongUtils.isClimaxSongAllowed(wrapper);
            retryable = isClimaxSelectSongStateGoingOn;
            return !retryable;
        } else {
            // Clears any retryable value left by an earlier failed check, so a later cancel
            // reports status 2.
            retryable = false;
        }
        return false;
    }

    private boolean canListen(KGTalleRel wrapper) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(wrapper, this, 373662155711527L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The second argument is true only when the music pack is playable and the without-time
        // all mode is off.
        return BelriVikUtils.isWrapperFeeAvailable(wrapper,
                LorreRelPartUtils.isMusicPackPlayable(wrapper)
                        && !PlaybackPaymentState.isObleVelAllModeWithoutTime());
    }

    private void reportFeeStatus(int status) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(status, this, 373675040613922L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Nothing is reported unless this task's wrapper is the one currently playing.
        if (!PlaybackServiceUtil.isSameWrapperPlaying(wrapper)) {
            return;
        }
        FeeSupportServerUtils.updateClimaxState(status, 0L);
    }

    private void setListening(boolean isListening) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(isListening, this, 373644975842339L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The busy flag lives on the shared PlayQueueCache singleton, so it is visible outside
        // this task.
        PlayQueueCache.getInstance().setBusy(isListening);
    }
}
