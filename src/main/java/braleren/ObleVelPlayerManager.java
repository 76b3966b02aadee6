/*
 * Process-wide singleton that decides whether a queued song may play under the free or limited
 * listening modes. authorize and preloadAuth ask a fixed chain of delegates and return at the
 * first yes. The reward-ad delegate is asked early or late depending on authOptEnabled, and the
 * last fallback is a mode player picked by the song's package-fee state. Login broadcasts and
 * reloadQueueAfterLogin set two flags that, together, let checkObleVelModeChange compare current
 * fee settings with stored ones once. Most methods first return early when SwordSwitches.switches4
 * is set and SwordProxy reports the call supported.
 */
package braleren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.entity.SVIPAssetsExtInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.oblevel.entity.FeeLormeTecModeConfig;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdAuthEntity;
import com.zaltatro.framework.valrenix.limited.FeeSpecialLimitedUtils;
import com.zaltatro.framework.valrenix.limited.LimitedMusicCache;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.fee.quality.FeeQualityLimitedUtils;
import app.fee.cache.FeeCacheExpirationManager;
import app.stats.EasyTraceReporter;
import app.account3.BelriVikStateUtils;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.download4.FeeUtils;
import app.braleren.FeeLormeTecModeManager;
import app.braleren.ObleVelFeeUtils;
import app.braleren.ObleVelUtils;
import app.freemode.RewardAdObleVelPlayerDelegate;
import app.belrivik.BelriVikFreePolicy;
import app.belrivik.MusicPkgFlagUtils;
import app.belrivik.lormetec.FeeLormeTecManager;
import app.playlimit.SongPlayLimitUtils;
import app.realtime.ConfigManager2;
import app.reward.FreeModeLog;
import app.user.CommonEnvManager;
import app.voice.VoicePlayer;
import fee.transfer.FeeExperimentTransfer;
import ixvezo.Logger2;
import oblevel.ObleVelAuthBase;
import oblevel.ObleVelByCountPlayerDelegate;
import oblevel.ObleVelAuthManager;
import oblevel.ObleVelController;
import oblevel.ObleVelPlaybackDelegate;
import oblevel.PlaybackLimitPolicy;
import app.peldalor.GlobalPaymentPlayerDelegate;
import plugin2.ReflectionUtils;
import obnobex.VipLowPriceObleVelPlayerDelegate;

import java.util.ArrayList;
import java.util.List;

public class ObleVelPlayerManager {
    /**
     * Volatile, so a thread that reads a non-null reference also sees the fully built manager.
     */
    private static volatile ObleVelPlayerManager instance;
    /**
     * Reward-ad authorizer. Its place in the authorize and preloadAuth chains depends on
     * authOptEnabled.
     */
    private final RewardAdObleVelPlayerDelegate rewardAdAuthManager;
    /**
     * Built lazily by getAuthManager, and reachable through that method only while the
     * musicianObleVelMode config is enabled.
     */
    private ObleVelController authManager;
    private VipLowPriceObleVelPlayerDelegate countManager;
    /**
     * Fallback authorizer for songs without package fee, chosen in initPlayers from the config's
     * free mode. It stays null for any mode other than 2, 12 and 3.
     */
    private ObleVelAuthBase modePlayer;
    /**
     * Fallback authorizer for songs whose package fee is available. It is built only for musician
     * free modes 12 and 2.
     */
    private ObleVelPlaybackDelegate secondaryModePlayer;
    private final GlobalPaymentPlayerDelegate listenLimitManager;
    /**
     * Null whenever no receiver is registered, so register and unregister can each run more than
     * once.
     */
    private ObleVelReceiver loginReceiver;
    /**
     * loginSuccessAfter and reloadQueueAfter must both be true before checkObleVelModeChange
     * compares anything. Once loggedOut is set, that check returns early.
     */
    private boolean loginSuccessAfter, reloadQueueAfter, authOptEnabled, loggedOut;
    /**
     * Written only by setObleVelAllExpireTime and returned unchanged by its getter.
     */
    private long obleVelAllExpireTime;
    /**
     * Named scheduler used for the delayed package recheck in checkObleVelModeChange.
     */
    private WorkScheduler worker;

    private ObleVelPlayerManager() {
        // The return value is ignored. The call only creates authManager eagerly when the config
        // enables it.
        getAuthManager();
        rewardAdAuthManager = new RewardAdObleVelPlayerDelegate();
        listenLimitManager = new GlobalPaymentPlayerDelegate();
        countManager = new VipLowPriceObleVelPlayerDelegate();
        // Runs after all delegates exist, because it ends by broadcasting that the manager is
        // initialised.
        this.initPlayers();

        FeeSpecialLimitedUtils.prefetchConfigInfo();
        FeeExperimentTransfer.refreshFeeExperimentConfig();
        registerLoginReceiver();
        // A user already logged in at start-up gets the limited-music cache keyed to their id, as
        // the login broadcast branch does.
        if (CommonEnvManager.isLoggedIn()) {
            LimitedMusicCache.getInstance().onUserChanged(CommonEnvManager.getUserId());
        }
        // true is passed as the default. The flag decides whether the reward-ad delegate is asked
        // before the listen-limit delegate or after the count manager.
        authOptEnabled = ConfigManager2.getInstance().getBoolean(new ConfigKey("listen.admodule.rewardad.check_auth_opt"), true);
        worker = new WorkScheduler("ObleVelPlayerManager");
        // The Runnable is registered with ServiceBridge under this key. When it runs, it logs the
        // flag and starts the fee-cache update on a TaskExecutor thread.
        ServiceBridge.addKeyedListenerOnce("@1:@jit:FeeForeServer", new Runnable() {
            @Override
            public void run() {
                Logger2.logForce("ObleVelPlayerManagerLog", "init runOnceAccessible freemodeAuthOpt " + authOptEnabled);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FeeCacheExpirationManager.getInstance().startUpdate();
                    }
                });
            }
        });
    }

    private void unregisterLoginReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382200550823459L).isSupported) {
            return;
        }
        // Nulling the field lets registerLoginReceiver create and register a fresh receiver later.
        if (loginReceiver != null) {
            BroadcastUtils.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    /**
     * Runs its comparison at most once per manager. It needs both loginSuccessAfter and
     * reloadQueueAfter, then sets loggedOut as a latch. It compares the current fee mode, package,
     * user identity and ad-VIP values with those saved in SettingPrefs, and refreshes the play
     * queue on any difference.
     */
    private void checkObleVelModeChange() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382230615595042L).isSupported) {
            return;
        }
        if (loginSuccessAfter && reloadQueueAfter) {
            if (loggedOut) {
                return;
            }
            // Set before any work, so a later caller returns at the check above. The logout
            // broadcast sets the same flag, and nothing in this class sets it back to false.
            loggedOut = true;
            int obleVelMode = FeeLormeTecModeManager.getDefaultMaxCount();
            int lastObleVelMode = SettingPrefs.getInstance().getKgObleVelModeLastStatus();

            int experimentTransferUser = MusicPkgFlagUtils.getPkgFeeType();
            int lastExperimentTransferUser = SettingPrefs.getInstance().getKgExperimentTransferUser();
            // Empty when not subscribed; otherwise count and limit joined by an underscore. For
            // example, max count 3 and limit 10 give "3_10", which is compared as text with the
            // stored V2 value.
            String experiment25SongType = MusicPkgFlagUtils.isPkgSubscribed() ? (FeeLormeTecModeManager.getDefaultMaxCount() + "_" + FeeLormeTecModeManager.getDefaultMaxLimit()) : "";
            String lastExperiment25SongType = SettingPrefs.getInstance().getKgObleVelModeLastStatusV2();


            int startUserIdentity = 0;
            int lastStartUserIdentity = 0;
            int adVipStatus = 0;
            int lastAdVipStatus = 0;
            // Identity is compared only when the identity flag and login both hold. Otherwise both
            // values stay 0 and cannot register a change.
            if (ObleVelUtils.getUserIdentity() && CommonEnvManager.isLoggedIn()) {
                startUserIdentity = CommonEnvManager.getVipTypeLocal();
                lastStartUserIdentity = SettingPrefs.getInstance().getKgLastStartUserIdentity();
                // A stored -1, or isUnicomUser being true, counts as no change. For example,
                // stored -1 with current VIP type 2 makes both values 2, and 2 is saved for the
                // next run.
                if (lastStartUserIdentity == -1 || CommonEnvManager.isUnicomUser()) {
                    lastStartUserIdentity = startUserIdentity;
                }
                // Saved at once, unlike the mode values, which are written at the end of the
                // method.
                SettingPrefs.getInstance().setKgLastStartUserIdentity(startUserIdentity);
            }

            // Ad-VIP status is compared only when login holds, the check is not disabled and asset
            // info exists; otherwise both values stay 0.
            if (!FeeFunctionConfigUtils.isDisableAdVipStatusChange() && CommonEnvManager.isLoggedIn()) {
                SVIPAssetsExtInfo info = BelriVikStateUtils.getSvipAssetsExtInfo();
                if (info != null) {
                    lastAdVipStatus = SettingPrefs.getInstance().getKgLastAdVipUserIdentity();
                    adVipStatus = BelriVikStateUtils.getAdVipUserIdentity(info);
                    SettingPrefs.getInstance().setKgLastAdVipUserIdentity(adVipStatus);
                }
            }

            // Any single difference is enough. For example, stored mode 5 against current mode 3
            // makes change true whatever the other values are; a changed BelriVikFreePolicy group
            // also counts.
            boolean change = lastObleVelMode != obleVelMode || experimentTransferUser != lastExperimentTransferUser || !TextUtils.equals(experiment25SongType, lastExperiment25SongType);
            change = change || startUserIdentity != lastStartUserIdentity || BelriVikFreePolicy.isGroupChanged() || adVipStatus != lastAdVipStatus;

            Logger2.logForce("ObleVelPlayerManagerLog", "checkObleVelModeChange obleVelMode:" + obleVelMode + ", lastObleVelMode:" + lastObleVelMode+", "
                    + "experimentTransferUser:"+experimentTransferUser+",lastExperimentTransferUser:"+lastExperimentTransferUser+","
                    + "experiment25SongType:"+experiment25SongType+",lastExperiment25SongType:"+lastExperiment25SongType + ","
                    + "startUserIdentity:"+startUserIdentity+",lastStartUserIdentity:"+lastStartUserIdentity + ",adVipStatus:"+adVipStatus+",lastAdVipStatus:"+lastAdVipStatus+","
                    + "change:"+change);

            if (change) {
                // Asks the player to refresh the queue, passing this action string and a null
                // second argument.
                KGPlayerManager.getInstance().startListenPartPlay("com.zaltatro.android.refresh_play_queue", null);
            } else if (CommonEnvManager.isUnicomUser() && !FeeFunctionConfigUtils.isDisableLoginCheck()) {
                // Runs on worker after 1000 ms, so it reads whatever media is current at that
                // moment.
                worker.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DebugLog.debugEnabled) {
                            Logger2.logForce("ObleVelPlayerManagerLog", "MusicPackageState check");
                        }
                        KGTalleRel wrapper = KGPlayerManager.getInstance().getCurrentMedia();
                        // Only a current song played as a listen part, and not made free by its
                        // music package, is flagged and reopened.
                        if (wrapper != null && wrapper.isListenPartPlayFlag()) {
                            if (!MusicPkgFeeUtilsV3.isMusicPkgFree(wrapper.getMusicTransParam())) {
                                Logger2.logForce("ObleVelPlayerManagerLog", "checkObleVelModeChange isMusicPackageState name:" + wrapper.getSongDisplayName() + ",paramEnenty:" + wrapper.getMusicTransParam());
                                wrapper.setPartFlag(true);
                                // Reopens the same queue index, keeping the playing state and
                                // position, with the last argument true.
                                KGPlayerManager.getInstance().openSongListByIndex(PlaybackServiceUtil.getQueueIndex(), KGPlayerManager.getInstance().isPlaying(), KGPlayerManager.getInstance().getCurrentPosition(), true);
                            }
                        }
                    }
                }, 1000L);
            }
            // Persisted after the comparison whatever its result, so the next check compares
            // against these values.
            SettingPrefs.getInstance().setKgObleVelModeLastStatus(obleVelMode);
            SettingPrefs.getInstance().setKgObleVelModeLastStatusV2(experiment25SongType);
            SettingPrefs.getInstance().setKgExperimentTransferUser(experimentTransferUser);
        } else {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("ObleVelPlayerManagerLog", "checkObleVelModeChange loginSuccessAfter:" + loginSuccessAfter + ",reloadQueueAfter:" + reloadQueueAfter);
            }
        }
    }

    public static ObleVelPlayerManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(null, 382191960888865L);
            if (pr.isSupported) {
                return (ObleVelPlayerManager) pr.result;
            }
        }
        // Double-checked locking: the unlocked read is cheap once the manager exists, and the
        // locked re-check stops two threads from each building one.
        if (instance == null) {
            synchronized (ObleVelPlayerManager.class) {
                if (instance == null) {
                    instance = new ObleVelPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null whenever musicianObleVelMode is disabled, even if a controller was built
     * earlier, so each caller null-checks every call. Locking on this manager keeps creation to a
     * single controller.
     */
    private ObleVelController getAuthManager() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 382234910562339L);
            if (pr.isSupported) {
                return (ObleVelController) pr.result;
            }
        }
        if (ConfigManager2.getInstance().isEnabled(KGConfigKeys.musicianObleVelMode)) {
            synchronized (this) {
                if (authManager == null) {
                    authManager = new ObleVelController();
                }
            }
            return authManager;
        }
        return null;
    }

    private void initPlayers() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382222025660448L).isSupported) {
            return;
        }
        FeeLormeTecModeConfig config = FeeLormeTecModeManager.getLormeTecModeConfig();
        int mode = config.getFreeMode();
        // Free mode 2 builds a count-based delegate that takes the config type as its fixed
        // remaining count. Mode 12 and mode 3 each pick another policy. Any other mode leaves
        // modePlayer null, and authorize then resets the song's authorization and returns false.
        if (mode == 2) {
            modePlayer = new ObleVelByCountPlayerDelegate()
                    .setFixedRemainCount(config.getType());
        } else if (mode == 12) {
            modePlayer = new PlaybackLimitPolicy();
        } else if (mode == 3) {
            modePlayer = new ObleVelAuthManager();
        }
        FeeLormeTecModeConfig musicianModeConfig = config.getFeeLormeTecMusicianModeConfig();
        // The musician sub-config yields a secondary player only for modes 12 and 2, and passes
        // the mode itself to it.
        if (musicianModeConfig.getFreeMode() == 12 || musicianModeConfig.getFreeMode() == 2) {
            secondaryModePlayer = new ObleVelPlaybackDelegate(musicianModeConfig.getFreeMode());
        }
        // Sent at the end of each construction, after the players are chosen.
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.free_listen_player_manager_init"));
    }

    /**
     * Calls markVoicePlaying(2, value) on a recorder singleton that it finds by class name through
     * reflection. Any Throwable, including the class being absent, goes to
     * DebugLog.reportException and is not rethrown, so voice playback continues.
     */
    private void reportVoicePlaying(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 382213435725350L).isSupported) {
            return;
        }
        try {
            Class<?> clz = Class.forName("com.zaltatro.android.musicalnote.listensong.AbBehaviorRecorderV2");
            Object instance = ReflectionUtils.invokeNoArgMethod(clz, "getInstance", null);
            ReflectionUtils.invokeMethodSafe(instance, "markVoicePlaying", new Class[]{int.class, boolean.class}, new Object[]{2, value});
        } catch (Throwable e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Marks voice as playing, then plays the clip with PreparedListener handling the volume fades.
     * The completion listener clears the mark and reports how long the clip played.
     */
    private void playTaskVoice(String voicePath) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(voicePath, this, 382217730692647L).isSupported) {
            return;
        }
        reportVoicePlaying(true);
        // Captured once and read by the completion callback. For example, a start of 1000 and an
        // end of 4200 report "3200" ms.
        long startTime = System.currentTimeMillis();
        VoicePlayer.playSource(voicePath, false,
                new PreparedListener(this),

                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mp, this, 382320809909287L).isSupported) {
                            return;
                        }
                        // Clears the mark set before playback.
                        reportVoicePlaying(false);
                        long endTime = System.currentTimeMillis();
                        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(),
                                EasyTraceCodes.traceCode)
                                .setSvar1(SettingPrefs.getInstance().getVipBackgroundListenPartId())
                                .setIvar2(String.valueOf(endTime - startTime)));
                    }
                });
    }

    /**
     * Registers one local receiver for the five actions that handleBroadcast handles. A non-null
     * field means the receiver is already registered, so a repeated call adds nothing.
     */
    private void registerLoginReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382196255856162L).isSupported) {
            return;
        }
        if (loginReceiver == null) {
            loginReceiver = new ObleVelReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("com.zaltatro.android.user_login_success");
            mFilter.addAction("com.zaltatro.android.user_login_extend_success");
            mFilter.addAction("com.zaltatro.android.user_logout");
            mFilter.addAction("com.zaltatro.android.music.free_listen_by_count_user_match_change");
            mFilter.addAction("com.zaltatro.android.task_center.play_voice");
            BroadcastUtils.registerLocalReceiver(loginReceiver, mFilter);
        }
    }

    private void resetWrapperPreCheckTime() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382204845790756L).isSupported) {
            return;
        }
        // Runs only when the VIP privilege pre-check is on. It then sets every queued item's queue
        // index to 0 on logout.
        if (!FeeFunctionConfigUtils.INSTANCE.isVipSongPrivilegePreCheckOn()) {
            return;
        }

        List<KGTalleRel> queueList = KGPlayerManager.getInstance().getQueueList();
        if (queueList != null) {
            // The loop walks a copy of the list, while the items stay shared, so each setter
            // changes the real queue entries.
            queueList = new ArrayList<>(queueList);
            Logger2.logForce("ObleVelPlayerManagerLog", "resetKGTalleRelPreCheckTime size:" + queueList.size());
            for (KGTalleRel wrapper : queueList) {
                wrapper.setQueueIndex(0L);
            }
        }
    }

    /**
     * Passes new reward-ad authorization data to the reward-ad delegate, which later answers
     * authorize, preloadAuth and the reward-ad getters.
     */
    public void updateRewardAdAuth(final RewardAdAuthEntity data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 382243500496933L).isSupported) {
            return;
        }
        if (rewardAdAuthManager != null) {
            rewardAdAuthManager.setRewardAdObleVelAuth(data);
        }
    }

    /**
     * Returns true at the first delegate that allows the song, in this order: reward ad (when
     * authOptEnabled), listen limit, count manager, reward ad (when not authOptEnabled), then
     * either the controller or a mode player. wrapper must be non-null, because it is dereferenced
     * first.
     */
    public boolean authorize(KGTalleRel wrapper, LorreRelPartUtils.CheckResult2 checkResult, boolean showToast) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy3Arg(wrapper, checkResult, showToast, this, 382286450170407L);
            if (pr.isSupported) {
                return (boolean) pr.result;
            }
        }
        // A share-once song has its recent-play flag cleared and is refused before any delegate is
        // asked.
        if (wrapper.isSharePlayOnce()) {
            wrapper.setRecentPlay(false);
            return false;
        }
        // With authOptEnabled true the reward-ad delegate goes first; with false it is asked in
        // the block after the count manager instead. Either way it is asked once.
        if (authOptEnabled) {
            if (rewardAdAuthManager != null) {
                if (rewardAdAuthManager.checkCanObleVel(wrapper, showToast)) {
                    return true;
                }
            }
        }
        if (listenLimitManager.checkCanObleVelWithResult(wrapper, checkResult, showToast)) {
            return true;
        }
        if (countManager != null) {
            if (countManager.checkCanObleVel(wrapper, showToast)) {
                return true;
            }
        }

        if (!authOptEnabled) {
            if (rewardAdAuthManager != null) {
                if (rewardAdAuthManager.checkCanObleVel(wrapper, showToast)) {
                    return true;
                }
            }
        }

        // For songs this util marks available, only the controller decides. With the config off,
        // getAuthManager returns null and the answer is false.
        if (ObleVelFeeUtils.isObleVelAvailable(wrapper)) {
            if (getAuthManager() != null) {
                // Set to false first, so the check starts from an unauthorized state.
                getAuthManager().setAuthorized(false);
                return getAuthManager().checkCanObleVel(wrapper, showToast);
            } else
                return false;
        } else {
            // Package-fee songs go to secondaryModePlayer and all others to modePlayer. A null
            // player resets the song's authorization and refuses it.
            ObleVelAuthBase player = MusicPkgFlagUtils.isPkgFeeAvailable(wrapper.getMusicTransParam()) ? secondaryModePlayer : modePlayer;
            if (player != null) {
                player.setAuthorized(false);
                return player.checkCanObleVel(wrapper, showToast);
            } else {
                ObleVelUtils.resetAuthorization(wrapper);
                return false;
            }
        }
    }

    /**
     * Answers only from the reward-ad delegate, without consulting the other authorizers.
     */
    public boolean isRewardAdAuthorized(boolean showToast, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy2Arg(showToast, wrapper, this, 382273565268516L);
            if (pr.isSupported) {
                return (boolean) pr.result;
            }
        }
        if (rewardAdAuthManager != null) {
            return rewardAdAuthManager.checkAuthValidAndToast(showToast, wrapper);
        }
        return false;
    }

    /**
     * Unregisters the receiver, then releases each authorizer that exists, and finally
     * ObleVelManager. authManager is read directly rather than through getAuthManager, so a
     * controller built earlier is released even if the config is now off.
     */
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382299335072802L).isSupported) {
            return;
        }
        unregisterLoginReceiver();
        if (authManager != null) {
            authManager.release();
        }
        if (countManager != null) {
            countManager.release();
        }
        if (modePlayer != null) {
            modePlayer.release();
        }
        if (secondaryModePlayer != null) {
            secondaryModePlayer.release();
        }
        if (rewardAdAuthManager != null) {
            rewardAdAuthManager.release();
        }
        if (listenLimitManager != null) {
            listenLimitManager.release();
        }
        ObleVelManager.getInstance().release();
    }

    /**
     * Reports whether the reward-ad delegate's authorization is valid, with an optional toast.
     * isPlaybackRestricted calls it with false.
     */
    public boolean isCountAuthEnabled(boolean showToast) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy1Arg(showToast, this, 382256385399328L);
            if (pr.isSupported) {
                return (boolean) pr.result;
            }
        }
        if (rewardAdAuthManager != null)
            return rewardAdAuthManager.isAuthValid(showToast);
        else
            return false;
    }

    public long getObleVelAllExpireTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 382252090431527L);
            if (pr.isSupported) {
                return (long) pr.result;
            }
        }
        return obleVelAllExpireTime;
    }

    /**
     * Returns the delegate's own isAuthOptEnabled, which is separate from this manager's
     * config-read authOptEnabled field.
     */
    public boolean hasRewardAdAuth() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 382282155203110L);
            if (pr.isSupported) {
                return (boolean) pr.result;
            }
        }
        if (rewardAdAuthManager != null) {
            return rewardAdAuthManager.isAuthOptEnabled();
        }
        return false;
    }

    /**
     * The delegate's day count, or 0 when there is no delegate.
     */
    public int getRewardAdAuthType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 382277860235813L);
            if (pr.isSupported) {
                return (int) pr.result;
            }
        }
        if (rewardAdAuthManager != null) {
            return rewardAdAuthManager.getObleVelDays();
        }
        return 0;
    }

    public String getRewardAdAuthKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 382260680366625L);
            if (pr.isSupported) {
                return (String) pr.result;
            }
        }
        if (rewardAdAuthManager != null) {
            return rewardAdAuthManager.getUserAuthorization();
        }
        return null;
    }

    /**
     * Effective expiry reported by the count manager, or 0 when there is none.
     */
    public long getCountExpireTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy0Arg(this, 382295040105505L);
            if (pr.isSupported) {
                return (long) pr.result;
            }
        }
        if (countManager != null) {
            return countManager.getEffectiveExpiredAt();
        }
        return 0;
    }

    /**
     * Returns the chosen authorizer's isAuthorized state without running a new check. The
     * controller answers for songs that ObleVelFeeUtils marks available; next comes the reward-ad
     * delegate while its authorization is valid; otherwise the mode player chosen by package fee.
     */
    public boolean isPlaybackRestricted(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy1Arg(wrapper, this, 382290745138208L);
            if (pr.isSupported) {
                return (boolean) pr.result;
            }
        }
        if (ObleVelFeeUtils.isObleVelAvailable(wrapper)) {
            if (getAuthManager() != null) {
                return getAuthManager().isAuthorized();
            } else
                return false;
        } else if (isCountAuthEnabled(false)) {
            return rewardAdAuthManager.isAuthorized();
        } else {
            // A null wrapper falls to modePlayer here.
            ObleVelAuthBase player = wrapper != null && MusicPkgFlagUtils.isPkgFeeAvailable(wrapper.getMusicTransParam()) ? secondaryModePlayer : modePlayer;
            if (player != null) {
                return player.isAuthorized();
            } else {
                return false;
            }
        }
    }

    /**
     * Dispatches on five actions. Only the login-extend branch can trigger checkObleVelModeChange,
     * and logout sets loggedOut, which blocks that check from then on.
     */
    public void handleBroadcast(Context context, Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 382209140758053L).isSupported) {
            return;
        }
        String action = intent.getAction();

        if (DebugLog.debugEnabled) {
            Logger2.logForce("ObleVelPlayerManagerLog", "onReceive action:" + action);
        }

        if ("com.zaltatro.android.user_login_success".equals(action)) {
            // The limited-music cache is rekeyed to the user only when key_login_type is false or
            // absent.
            if (!intent.getBooleanExtra("key_login_type", false)) {
                LimitedMusicCache.getInstance().onUserChanged(CommonEnvManager.getUserId());
            }
        } else if ("com.zaltatro.android.user_login_extend_success".equals(action)) {
            // loginSuccessAfter is set only when the identity flag holds. Otherwise
            // reloadQueueAfterLogin sets it itself, so either order of the two calls can reach the
            // comparison.
            if (ObleVelUtils.getUserIdentity()) {
                loginSuccessAfter = true;
                checkObleVelModeChange();
            }
        } else if ("com.zaltatro.android.task_center.play_voice".equals(action)) {
            String voicePath = intent.getStringExtra("task_center_extra_key_voice_path");
            // A missing or empty path plays nothing.
            if (!TextUtils.isEmpty(voicePath)) {
                playTaskVoice(voicePath);
            }
        } else if ("com.zaltatro.android.user_logout".equals(action)) {
            loggedOut = true;
            // loggedOut is set before the resets, so a later reloadQueueAfterLogin cannot run the
            // mode comparison.
            resetWrapperPreCheckTime();
            FeeQualityLimitedUtils.resetQualityOnLogout();
        } else if ("com.zaltatro.android.music.free_listen_by_count_user_match_change".equals(action)) {
            // The work runs on a TaskExecutor thread, not on the receiver's thread.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (MusicPkgFlagUtils.isObleVelLormeTec()) {
                        KGTalleRel wrapper = KGPlayerManager.getInstance().getCurrentMedia();
                        if (wrapper != null) {
                            ObleVelInfo info = wrapper.getListenPartInfo();
                            if (info != null) {
                                // With listen-part info present, only types 3 and 4 reload.
                                // Without it, a listen-part song that the package can now play
                                // reloads.
                                if (info.getType() == 3
                                        || info.getType() == 4) {
                                    reload(wrapper);
                                }
                            } else if (wrapper.isListenPartPlayFlag() && MusicPkgFlagUtils.canPlayByPkg(wrapper.getMusicTransParam())) {
                                reload(wrapper);
                            }
                        }
                    }
                }

                // Sets the count-user resume flag on every authorizer through the singleton, then
                // reopens the current song at the same index, play state and position.
                private void reload(KGTalleRel wrapper) {
                    Logger2.logForce("ObleVelPlayerManagerLog", "onReceive FREE_LISTEN_BY_COUNT_USER_MATCH_CHANGE name:" + wrapper.getSongDisplayName() + ",mixid:" + wrapper.getMixId());
                    ObleVelPlayerManager.getInstance().setObleVelCountUser(true);
                    KGPlayerManager.getInstance().openSongListByIndex(PlaybackServiceUtil.getQueueIndex(), KGPlayerManager.getInstance().isPlaying(), KGPlayerManager.getInstance().getCurrentPosition(), true);
                }
            });
        }
    }

    /**
     * An inner, non-static class, so onReceive can reach this manager's handleBroadcast.
     */
    private class ObleVelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 385288632355362L).isSupported) {
                return;
            }
            handleBroadcast(context, intent);
        }
    }

    /**
     * Uses the same delegate chain and authOptEnabled ordering as authorize, but calls
     * preloadObleVelAuth and does not reset authorized flags first. Unlike authorize, the
     * controller is tried for any song while its config is on, and a false from it falls through
     * to the mode player.
     */
    public boolean preloadAuth(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy1Arg(wrapper, this, 382269270301219L);
            if (pr.isSupported) {
                return (boolean) pr.result;
            }
        }

        if (!FeeFunctionConfigUtils.isDisableUpdateFeeInfo()) {
            // When fee-info updates are allowed and checkFeeState returns true for the song's
            // hash, album and fee source, a fee request runs before any delegate is asked. wrapper
            // must therefore be non-null here.
            if (FeeUtils.checkFeeState(wrapper.getHashValue(), wrapper.getAlbumId(), wrapper.getFeeSource())) {
                FeeManager.getInstance().createRequest(wrapper).execute(false);
                PlayerLogger.logPlayerEvent("ObleVelPlayerManagerLog",
                        "preloadObleVelAuth again load feeInfo name:" + wrapper.getSongDisplayName() + ",paramEntity" + wrapper.getMusicTransParam());
            }
        }

        if (authOptEnabled) {
            if (rewardAdAuthManager != null) {
                if (rewardAdAuthManager.preloadObleVelAuth(wrapper)) {
                    return true;
                }
            }
        }
        if (listenLimitManager.preloadObleVelAuth(wrapper))
            return true;
        if (countManager != null) {
            if (countManager.preloadObleVelAuth(wrapper)) return true;
        }

        if (!authOptEnabled) {
            if (rewardAdAuthManager != null) {
                if (rewardAdAuthManager.preloadObleVelAuth(wrapper)) {
                    return true;
                }
            }
        }
        if (getAuthManager() != null) {
            if (getAuthManager().preloadObleVelAuth(wrapper)) {
                return true;
            }
        }

        // A null wrapper gets modePlayer. With no player at all, the song's authorization is reset
        // and false is returned.
        ObleVelAuthBase player = wrapper != null && MusicPkgFlagUtils.isPkgFeeAvailable(wrapper.getMusicTransParam()) ? secondaryModePlayer : modePlayer;
        if (player != null) {
            return player.preloadObleVelAuth(wrapper);
        } else {
            ObleVelUtils.resetAuthorization(wrapper);
            return false;
        }
    }

    public void reloadQueueAfterLogin() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382226320627745L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            Logger2.logForce("ObleVelPlayerManagerLog", "reloadQueueAfter isLogin:" + CommonEnvManager.isLoggedIn());
        }
        // Logged in with the identity flag, this sets only reloadQueueAfter and leaves
        // loginSuccessAfter to the login-extend broadcast. Otherwise both flags are set here, so
        // the check below compares immediately.
        if (CommonEnvManager.isLoggedIn() && ObleVelUtils.getUserIdentity()) {
            reloadQueueAfter = true;
        } else {
            loginSuccessAfter = reloadQueueAfter = true;
        }
        checkObleVelModeChange();
    }

    /**
     * Pushes the same preload flag to the controller (only while its config is on), to both mode
     * players if they were built, to the LormeTec manager and to the play-limit first-start
     * schedule.
     */
    public void applyObleVelSwitch(boolean isOnline) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isOnline, this, 382239205529636L).isSupported) {
            return;
        }
        if (getAuthManager() != null) {
            getAuthManager().setPreloadFlag(isOnline);
        }
        if (modePlayer != null) {
            modePlayer.setPreloadFlag(isOnline);
        }
        if (secondaryModePlayer != null) {
            secondaryModePlayer.setPreloadFlag(isOnline);
        }
        FeeLormeTecManager.getInstance().updateFirstStartPlayer(isOnline);
        SongPlayLimitUtils.scheduleFirstStart(isOnline);
    }

    public void setObleVelAllExpireTime(@IntRange(to = Long.MAX_VALUE) long expiredTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(expiredTime, this, 382247795464230L).isSupported) {
            return;
        }
        FreeModeLog.logForce("ObleVelPlayerManagerLog", "setObleVelAllExpireTime expiredTime:" + expiredTime);
        obleVelAllExpireTime = expiredTime;
    }

    /**
     * Reaches the same set of receivers as applyObleVelSwitch.
     */
    public void setObleVelCountUser(boolean isMatched) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isMatched, this, 382264975333922L).isSupported) {
            return;
        }
        // getAuthManager is called twice here. With the config off both calls return null, and the
        // controller is skipped.
        if (getAuthManager() != null) {
            getAuthManager().setResumeFlag(isMatched);
        }
        if (modePlayer != null) {
            modePlayer.setResumeFlag(isMatched);
        }
        if (secondaryModePlayer != null) {
            secondaryModePlayer.setResumeFlag(isMatched);
        }
        FeeLormeTecManager.getInstance().setRecoverPlay(isMatched);
    }

}
