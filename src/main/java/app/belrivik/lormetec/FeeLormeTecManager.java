/*
 * Runs listen-based ad-free playback for songs that are never free. It decides whether the current
 * song qualifies, consumes a listen through a tracker, writes the remaining count and start time
 * onto the song wrapper, and schedules a delayed broadcast that asks for an H5 overlay. One lazily
 * built instance registers a local receiver when it is created: logout and manual login reload the
 * tracker record, and play-state changes re-run the overlay check. tryConsumeListen sets
 * curPlaySongMixId, checkLormeTecH5Show reads it to schedule a timer, and the timer clears it
 * after sending. Most methods first ask SwordProxy, and a supported result replaces their own
 * logic.
 */
package app.belrivik.lormetec;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.account3.SubscriptionUtils;
import app.broadcast.BroadcastUtils;
import app.braleren.ObleVelUtils;
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feevoicead.FeeVoicedAdSongConfig;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import ixvezo.Logger2;
import app.download4.DebugLogger;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @describe:听歌免广管理类
 */
public class FeeLormeTecManager {
    /**
     * Cleared by every updateFirstStartPlayer call. While true, it blocks both consuming a listen
     * (canConsumeListenCount) and marking the song for the overlay (canCountListen).
     */
    private boolean recoverPlay = false;//恢复播放标识，为true时不消耗听歌次数
    /**
     * Starts true, so the first play after a cold start is stamped but consumes no count. While it
     * is still true, updateFirstStartPlayer applies the new value only after a 3 second delay.
     */
    private boolean firstStartPlayer = true;//是否冷启动进行听歌，冷启动时不消耗听歌次数
    /**
     * The delayed check in checkLormeTecH5Show also requires this to equal the playing song's
     * mixId. Any value <= 0 stops scheduling.
     */
    private long curPlaySongMixId;//当前待检查免广浮层的歌曲mixId，-1表示没有
    /**
     * Pending overlay timer. It is unsubscribed before each reschedule, in cancelLormeTecH5Show
     * and in tryConsumeListen, so at most one overlay timer is live at a time.
     */
    private Subscription h5Subscription;
    /**
     * The 3 second cold-start timer from updateFirstStartPlayer. Each call made while
     * firstStartPlayer is true replaces it, so only the latest value is applied.
     */
    private Subscription delaySubscription;
    /**
     * Source of the remaining count, the song config and the show status. clearLormeTecState
     * reloads its record.
     */
    private final FeeLormeTecTracker listenCounter;
    /**
     * 为true时不检查免广浮层
     */
    private boolean ignoreLormeTecSongInterception;

    /**
     * Registered in the constructor, so it receives these broadcasts for the whole life of the
     * singleton.
     */
    private final StaticBroadcastReceiver.StaticBroadcastReceiverCall receiver = new StaticBroadcastReceiver.StaticBroadcastReceiverCall() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 375779574620196L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("FeeLormeTecMgr", "onReceiveAction action:" + action);
            }
            // Logout always reloads the tracker record.
            if ("com.zaltatro.android.user_logout".equals(action)) {
                clearLormeTecState();
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                // A missing extra reads as false, so such a login counts as manual and resets the
                // state.
                boolean isAutoLogin = intent.getBooleanExtra("key_login_type", false);
                if (!isAutoLogin) {
                    //非自动登录需要清空之前的状态
                    clearLormeTecState();
                }
            } else if ("com.zaltatro.android.music.playstatechanged".equals(action)) {
                // Each play-state change cancels the previous overlay timer, then either
                // reschedules it or stops, depending on the current position.
                checkLormeTecH5Show();
            }

        }
    };


    /*
     初始化注册广播，监听用户切换登录和播放状态
     */
    private FeeLormeTecManager() {
        // The tracker is created before the receiver is registered, so a callback that reaches
        // clearLormeTecState always finds listenCounter set.
        listenCounter = new FeeLormeTecTracker();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_logout");
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.music.playstatechanged");
        BroadcastUtils.registerLocalReceiver(new StaticBroadcastReceiver(receiver), intentFilter);
    }

    /**
     * 判断当前状态是否需要检查h5免广浮层
     */
    private boolean canCountListen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375848294097956L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only outside young mode, outside recover play and when interception is not ignored.
        // tryConsumeListen uses it to decide whether to mark the song for the overlay check.
        return !YoungModeManager.isYoungModeAvailable() && !recoverPlay && !ignoreLormeTecSongInterception;
    }

    /**
     * 判断当前状态能计数听歌次数
     */
    private boolean canConsumeListenCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375856884032550L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Consumption needs both flags false. Right after launch firstStartPlayer is true, so
        // recordListen still stamps the wrapper but stores the count unchanged.
        return !firstStartPlayer && !recoverPlay;
    }

    /**
     * 判断当前歌曲是否有听后免广资格
     */
    private boolean isLormeTecSongEligible(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, this, 375831114228768L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null wrapper or a mixId of 0 or less is never eligible.
        if (wrapper == null || wrapper.getMixId() <= 0) {
            return false;
        }
        // Only never-free songs can qualify, and each exclusion below returns false on its own.
        if (MusicPkgFeeUtilsV3.isNeverFree(wrapper.getMusicTransParam())) {
            if (wrapper.getExtraInfo() != null && wrapper.getExtraInfo().isExcluded()) {
                return false;
            }
            if (wrapper.isSpecialPlayMode()) {
                return false;
            }
            if (ObleVelUtils.isObleVelBlocked()) {
                return false;
            }
            if (LanleLixChecker.isLimited(wrapper)) {
                return false;
            }
            if (!isLormeTecEnabled()) {
                return false;
            }
            //判断歌曲存在可用的音频
            boolean fileExisting = BelriVikUtils.isFileExisting(wrapper.getHash(), wrapper.getMixId()
                    , wrapper.getDisplayName()
                    , MusicPkgFeeUtilsV3.shouldPromptUpgrade(wrapper.getMusicTransParam()), true);
            // Eligibility is the inverse of the file check: a song with an existing playable file
            // does not qualify.
            return !fileExisting;
        }
        return false;
    }

    /**
     * 检查h5显示免广浮层
     */
    private void checkLormeTecH5Show() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 375788164554790L).isSupported) {
            return;
        }
        final FeeVoicedAdSongConfig config = getSongConfig();
        if (config == null || config.getLormeTecShowMode() == 0) {
            return;
        }
        // The earlier timer is dropped before anything else, so a pause or a song change leaves no
        // stale schedule.
        SubscriptionUtils.unsubscribeArray(h5Subscription);
        // If playback is paused or no song is marked, nothing is rescheduled; the old timer is
        // already gone.
        if (!PlaybackServiceUtil.isPlayingNow() || this.curPlaySongMixId <= 0) {
            return;
        }
        final KGTalleRel curMusic = PlaybackServiceUtil.getCurrentWrapper();
        if (!ObleVelUtils.hasLormeTecInfo(curMusic)) {
            return;
        }
        // The timer fires 2 seconds after the start time. For example, startTime 30000 and
        // position 12000 give a delay of 30000 - 12000 + 2000 = 20000 ms.
        final long startTime = curMusic.getObleVelInfo().getLormeTecSongStartTime();
        final long curPlayPos = KGPlayerManager.getInstance().getCurrentPosition();
        // Once playback has passed the start time, the mark is cleared and no overlay is scheduled
        // for this song.
        if (curPlayPos > startTime) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("FeeLormeTecMgr", "checkLormeTecH5Show over area startTime:" + startTime + ",curPlayPos:" + curPlayPos);
            }
            cancelLormeTecH5Show();
            return;
        }
        //播放到起始位置后再延迟2秒检查
        h5Subscription = Observable.timer(Math.max(startTime - curPlayPos + 2000, 0), TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(aLong, this, 375869768934945L);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        // Runs on the io scheduler. If the frequency check for key 113 passes, the
                        // tick goes on; otherwise the mark is cleared, so later play-state events
                        // do not reschedule for this song.
                        if (FeeVoiceFrequencyUtils.checkLimitFromKey(113)) {
                            return true;
                        }
                        FeeLormeTecManager.this.curPlaySongMixId = -1;
                        return false;
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy1Arg(aLong, this, 376157531747876L).isSupported) {
                            return;
                        }
                        KGTalleRel curPlayMusic = PlaybackServiceUtil.getCurrentWrapper();
                        // Checked again when the timer fires. If the user skipped to another song,
                        // or the mark was cleared meanwhile, nothing is sent.
                        if (curPlayMusic == null || curPlayMusic.getMixId() != FeeLormeTecManager.this.curPlaySongMixId
                                || FeeLormeTecManager.this.curPlaySongMixId < 0) {
                            return;
                        }
                        if (DebugLog.anyLogEnabled) {
                            Logger2.logForce("FeeLormeTecMgr", "checkLormeTecH5Show ready show");
                        }
                        // The broadcast carries the configured show mode and the marked mixId. The
                        // mark is cleared afterwards, so one mark yields at most one broadcast.
                        KGIntent intent = new KGIntent("com.zaltatro.android.action_show_voice_ad_h5");
                        intent.putExtra("show_voice_ad_mode", config.getLormeTecShowMode());
                        intent.putExtra("show_voice_ad_song_mixid", FeeLormeTecManager.this.curPlaySongMixId);
                        BroadcastUtils.sendBroadcast(intent);
                        FeeLormeTecManager.this.curPlaySongMixId = -1;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Timer errors are only logged and change no state.
                        if (DebugLog.anyLogEnabled) {
                            Logger2.logForce("FeeLormeTecMgr", "checkLormeTecH5Show e:" + Log.getStackTraceString(throwable));
                        }
                    }
                });
    }

    public static FeeLormeTecManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 375783869587493L);
            if (result.isSupported) {
                return (FeeLormeTecManager) result.result;
            }
        }
        // The holder class is initialised on first access, which gives one lazily created instance
        // through class-initialisation locking.
        return InstanceHolder.get();
    }


    /**
     * 听后免广次数计数
     */
    private void recordListen(final KGTalleRel wrapper, int remainCount, boolean isPreLoadRecord) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(wrapper, remainCount, isPreLoadRecord, this, 375852589065253L).isSupported) {
            return;
        }
        // Called with a positive remaining count from tryConsumeListen.
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("FeeLormeTecMgr", "selreTra " +
                    " preload:" + isPreLoadRecord
                    + ",remainCount:" + remainCount
                    + ",firstStartPlayer:" + firstStartPlayer
                    + ",recoverPlayFromPriribex:" + recoverPlay
                    + ",curPlaySongMixId:" + curPlaySongMixId
            );
        }

        // A preload returns before any state change. No count is consumed and the ObleVelInfo
        // is left untouched.
        if (isPreLoadRecord) {
            return;//预加载
        }
        // One listen is recorded in the tracker, and the value written to the wrapper is
        // decremented, for example 3 becomes 2. Integer.MAX_VALUE is left as is, so it never drops
        // or wraps.
        if (canConsumeListenCount()) {
            if (remainCount != Integer.MAX_VALUE) {
                remainCount -= 1;
            }
            listenCounter.recordExposure();
        } else {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("FeeLormeTecMgr", "selreTra can not Consume Listen Count ");
            }
        }

        // Reuses the wrapper's info or creates one. The fee info on the transfer param must be
        // non-null, because it is read without a check.
        ObleVelInfo info = wrapper.getObleVelInfo();
        if (info == null) {
            info = new ObleVelInfo();
        }
        info.setLormeTecSongHash(wrapper.getMusicTransParam().getFeeLormeTecInfo().getVoiceStartHash());
        info.setLormeTecSongStartTime(wrapper.getMusicTransParam().getFeeLormeTecInfo().getVoiceStartTime());
        // Type 11 marks info written here, which lets resetVoicePlay remove only this kind.
        info.setType(11);
        info.setObleVelRemainCount(remainCount);
        wrapper.setObleVelInfo(info);
    }


    /**
     * 取消浮层展示
     */
    private void cancelLormeTecH5Show() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 375865473967648L).isSupported) {
            return;
        }
        // Clearing the mark first means any tick already in flight is rejected by the mixId check
        // in the consumer.
        curPlaySongMixId = -1;
        SubscriptionUtils.unsubscribeArray(h5Subscription);
    }

    /**
     * The failure path of tryConsumeListen: it strips type-11 info from the wrapper and cancels
     * any pending overlay.
     */
    private void resetVoicePlay(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 375861178999847L).isSupported) {
            return;
        }
        if (wrapper == null) {
            return;
        }
        ObleVelInfo info = wrapper.getObleVelInfo();
        if (info != null && info.getType() == 11) {
            wrapper.setObleVelInfo(null);
        }
        cancelLormeTecH5Show();
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("FeeLormeTecMgr", "resetVoicePlay name:" + wrapper.getDisplayName());
        }
    }

    /**
     * 听后免广
     * 使用开关
     */
    public boolean isLormeTecEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375813934359076L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Both the remote switch and the user setting must allow the feature.
        if (!FeeLormeTecSwitch.isFeeLormeTecEnabled()) {
            return false;
        }
        return SettingPrefs.getInstance().isAllowPlayLormeTecSong();
    }


    /**
     * 判断当前歌曲符合条件并且还有听后免广次数
     */
    public boolean canPlayWithLormeTec(MusicTransParamEnenty param) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(param, this, 375818229326373L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unlike getLormeTecCount, this skips the per-song eligibility checks and the server gate.
        // Only the param, the switches and the remaining count matter.
        if (!MusicPkgFeeUtilsV3.isNeverFree(param)) {
            // Unlike getLormeTecCount, this skips the per-song exclusions, the file check and the
            // server gate.
            return false;
        }
        if (!isLormeTecEnabled()) {
            return false;
        }
        return listenCounter.getRemainingCount() > 0;
    }

    /**
     * 预取vip歌曲权限
     */
    public void handleObleVelPart(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 375835409196065L).isSupported) {
            return;
        }
        // The prefetch runs only when both pre-check flags are off.
        if (FeeFunctionConfigUtils.INSTANCE.isVipSongPrivilegePreCheckOn()) {
            return;
        }
        if (FeeFunctionConfigUtils.isDisablePreCheckAuth()) {
            return;
        }
        LorreRelPartUtils.prefetchVipSongAuthority(wrapper);
    }


    /**
     * 判断是否触发了听后免广，并且计数
     */
    public boolean tryConsumeListen(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, this, 375843999130659L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.beginTrace("FeeLormeTecMgr");
        }
        // The count already includes the eligibility check and the server gate, and it is 0 when
        // either fails.
        int remainingCount = getLormeTecCount(wrapper);
        if (DebugLog.anyLogEnabled) {
            DebugLogger.endTrace("FeeLormeTecMgr");
        }
        if (remainingCount > 0) {
            // canCountListen is read before the ignore flag is reset, so an ignore set earlier
            // applies to this consumption only.
            if (canCountListen()) {
                //检查h5免广浮层
                curPlaySongMixId = wrapper.getMixId();
            } else {
                curPlaySongMixId = -1;
            }
            // Resetting the flag here means the next song is checked normally unless the setter is
            // called again.
            ignoreLormeTecSongInterception = false;
            // No timer starts here; the next play-state broadcast schedules one from the new mark.
            SubscriptionUtils.unsubscribeArray(h5Subscription);
            recordListen(wrapper, remainingCount, false);
            return true;
        }
        // With no count left, the wrapper loses its type-11 info and the overlay is cancelled.
        resetVoicePlay(wrapper);
        return false;
    }

    /**
     * 获取歌曲听后免广配置
     */
    public FeeVoicedAdSongConfig getSongConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375792459522087L);
            if (result.isSupported) {
                return (FeeVoicedAdSongConfig) result.result;
            }
        }
        return listenCounter.getSongConfig();
    }

    /**
     * 获取听歌次数
     */
    public int getLormeTecCount(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, this, 375826819260967L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (!isLormeTecSongEligible(wrapper)) {
            return 0;
        }
        int remainingCount = listenCounter.getRemainingCount();
        // The server gate is consulted only when the count is positive. For example, an eligible
        // song with 2 left returns 0 if the server denies it.
        if (remainingCount > 0 && !FeeForeServerUtils.canPlayLormeTec(wrapper, true)) {
            return 0;
        }
        return remainingCount;
    }

    /**
     * 获取听歌模式
     */
    public int getLormeTecMode(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, this, 375822524293670L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (!isLormeTecSongEligible(wrapper)) {
            return 0;
        }
        // Returns 0 for an ineligible song; otherwise the tracker's show status.
        return listenCounter.getShowStatus();
    }

    /**
     * 更新冷启动状态
     */
    public void updateFirstStartPlayer(final boolean firstStartPlayer) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(firstStartPlayer, this, 375801049457185L).isSupported) {
            return;
        }
        // During a cold start the new value takes effect 3 seconds later, and each repeated call
        // restarts the wait. Once firstStartPlayer is false, later calls apply immediately.
        if (this.firstStartPlayer) {
            //冷启动时延迟3秒再更新状态
            SubscriptionUtils.unsubscribeArray(delaySubscription);
            delaySubscription = Observable.timer(3, TimeUnit.SECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (SwordSwitches.switches4 != null
                                    && SwordProxy.proxy1Arg(aLong, this, 376153236780579L).isSupported) {
                                return;
                            }
                            FeeLormeTecManager.this.firstStartPlayer = firstStartPlayer;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        } else {
            this.firstStartPlayer = firstStartPlayer;
        }
        // Recover play is cleared at once, whichever branch ran.
        this.recoverPlay = false;
    }

    /**
     * 设置是否忽略听后免广浮层检查
     */
    public void setIgnoreLormeTecSongInterception(boolean ignoreLormeTecSongInterception) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(ignoreLormeTecSongInterception, this, 375839704163362L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("FeeLormeTecMgr", "setIgnoreLormeTecSongInterception " +
                    " ignoreLormeTecSongInterception:" + ignoreLormeTecSongInterception);
        }
        this.ignoreLormeTecSongInterception = ignoreLormeTecSongInterception;
    }


    /**
     * 设置恢复播放标识
     */
    public void setRecoverPlay(boolean recoverPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(recoverPlay, this, 375805344424482L).isSupported) {
            return;
        }
        this.recoverPlay = recoverPlay;
    }

    /**
     * 清空听歌后免广状态
     */
    public void clearLormeTecState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 375796754489888L).isSupported) {
            return;
        }
        // Only the tracker record is reloaded; the flags and the overlay mark keep their values.
        listenCounter.loadRecord();
    }

    /**
     * Holder for the single instance, created on first getInstance call.
     */
    private static class InstanceHolder {
        private static final FeeLormeTecManager INSTANCE = new FeeLormeTecManager();

        static FeeLormeTecManager get() {
            return INSTANCE;
        }
    }
}
