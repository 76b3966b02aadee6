/*
 * Keeps a single app-wide audiobook sound-quality state: the selected quality bit code, whether
 * the feature is open, and a short window that follows each data-source load.
 * setCurrentSoundQuality, open, close and hide change that state, persist it, and ask
 * KGPlayerManager to play the current position again, then send a program_sound_quality_change
 * broadcast. While open, a receiver reacts to login, logout, VIP changes and follow-listen mode
 * changes by re-checking whether playback must be restarted. resetLoadDataSource starts a load
 * window, isFastSetQuality reads it, and onMetaChangedFinish checks the loaded file against it.
 * All access goes through one lazily created instance, whose constructor restores the saved
 * quality.
 */
package app.audiobook.quality;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.broadcast.BroadcastUtils;
import eqchain.ChannelHelper;
import app.lbook.DateUtils2;
import app.lbook.LBookLogger;
import app.lbook.util.LBookEnvManager;
import app.evbevik.LBookMiniPreferences;
import app.timing2.TimeConstants;

import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 选择播放有声书的音质
 */
public class AudioBookQualityManager {
    /**
     * True while the selected audiobook quality is in effect. The constructor's restore and open()
     * set it, and only close() clears it. resetAudioQuality and the follow-mode branch do nothing
     * while it is false.
     */
    private boolean open;
    //播放的音质
    private long currentQuality = 0;
    /**
     * A new receiver is created on each registration, and unregisterReceiver removes that same
     * instance.
     */
    private BroadcastReceiver changeReceiver;
    //是否注册了广播
    private boolean receiverRegistered = false;
    //上一次是否是一起听模式
    private boolean lastWelbeRex = false;
    //最近一次加载的 mixId 及加载时间
    private long setMixId = 0;
    /**
     * Paired with setMixId: both are 0 when no load window is pending, and the window length is
     * measured from this timestamp.
     */
    private long setTime = 0;
    //是否已经上报过错误
    private boolean errorReported = false;

    /**
     * A saved quality is restored only on a device the Viper engine supports and only when the
     * stored value is positive. Open is set directly here instead of through open(), so
     * construction neither restarts playback nor rewrites the EQ preferences. In every other case
     * the manager starts closed with quality 0.
     */
    private AudioBookQualityManager() {
        if (AudioBookQualityUtils.isSupportedDevice()) {
            long savedQuality = LBookMiniPreferences.getInstance().getQualitySound();
            if (savedQuality > 0) {
                currentQuality = savedQuality;
                open = true;
                registerReceiver();
            }
        }
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQualitySoundMgr", "contruct:" + currentQuality);
        }
    }

    /**
     * The holder class is initialised on the first call, so the constructor and its preference
     * read run once, on first use.
     */
    public static AudioBookQualityManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Sends close_action=true after close, hide and restarts, and false after open, so listeners
     * can tell which way the quality changed.
     */
    private void broadcastCloseAction(boolean isClose) {
        Intent intent = new KGIntent("com.zaltatro.android.action.eq.program_sound_quality_change");
        intent.putExtra("close_action", isClose);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * The 8 reaches resetAudioQuality only as its logged "from" value. The high, medium and low
     * variants all run the same check and differ only in what is logged.
     */
    private void resetToHighQuality() {
        resetAudioQuality(8);
    }

    private void resetToMediumQuality() {
        resetAudioQuality(5);
    }

    private void registerReceiver() {
        // The flag stops a second registration when the constructor has already registered the
        // receiver and open() is called later.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        changeReceiver = new QualityChangeReceiver();
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_logout");   //监听退出更新音质
        intentFilter.addAction("com.zaltatro.android.user_login_success"); //监听登录更新音质
        intentFilter.addAction("com.zaltatro.android.action.lbook.vip_state_change");  //监听会员状态变化
        intentFilter.addAction("com.zaltatro.android.follow_listen_mode_change");
        BroadcastUtils.registerAllReceivers(changeReceiver, intentFilter);
    }

    /**
     * 重置 FastSetQuality 状态
     */
    private void resetFastSetState(String reason) {
        // Clearing setMixId alone is enough to make isFastSetQuality false. The reason string is
        // used only for logging.
        setMixId = 0;
        setTime = 0;
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQuality_Loop", "resetFastSetQuality:" + reason);
        }
    }

    /**
     * 保存当前音质对应的EQ模式
     */
    private void saveSelectedEqMode() {
        long targetQuality = getCurrentQuality();
        int mode = AudioBookQualityUtils.toQualityType(targetQuality);
        // Codes outside the four audiobook values, including 0, map to mode 0 and leave the EQ
        // preferences untouched. Any mode above 0 writes three settings: open, usable and the
        // selected mode.
        if (mode > 0) {
            DefaultPrefs.getInstance().setLboookViperEqOpen(true);
            DefaultPrefs.getInstance().setLBookViperEqUsable(true);
            DefaultPrefs.getInstance().setLbookViperEqSelect(mode);
        }
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQualitySoundMgr", "saveSelectEQMode:" + mode);
        }
    }

    /**
     * 设置当前播放的音质
     */
    public void setCurrentSoundQuality(long q) {
        // Returns early when playback already uses the AudioQuality that matches q. For q = 0,
        // getQualityByCode returns null, so this check never stops a clear.
        if (AudioBookQualityUtils.isCurrentQuality(q)) {
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logQualitySound("LBookQualitySoundMgr", "setCurrentSoundQuality:has set.");
            }
            return;
        }
        // Any pending load window is dropped before the quality changes.
        resetFastSetState("reset.");
        this.currentQuality = q;
        // Only a positive code calls open(), which writes the EQ mode and replays the current item
        // even when the manager is already open. A value of 0 is only stored and persisted, which
        // is how close() clears the state.
        if (q > 0) {
            open();
        }
        // Persisting here is what lets the constructor restore the value on the next start. The
        // early return above skips this step.
        saveQuality();
    }

    public void close(int from) {
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQualitySoundMgr", "close:" + from + "|isOpen:" + open);
        }
        if (!open) {
            return;
        }
        // The manager is fetched before state changes because the null case below still needs to
        // send the close broadcast.
        KGPlayerManager kgPlayerManager = KGPlayerManager.getInstance();
        open = false;
        unregisterReceiver();
        // Writes 0 to the preferences, so the next construction starts closed.
        setCurrentSoundQuality(0);
        if (kgPlayerManager == null) {
            broadcastCloseAction(true);
            return;
        }
        // If the current playback quality is not an audiobook type, the method returns without the
        // replay or the broadcast.
        if (!AudioBookQualityUtils.isAudioBookQualityType(PlaybackServiceUtil.getPlaybackQuality())) {
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logQualitySound("LBookQualitySoundMgr", "setOpen_false_is_not_support\n");
            }
            return;
        }
        // Passes the current position and the current playing flag, so a paused item is not
        // started by closing.
        int position = kgPlayerManager.getPositionOfCurrent();
        kgPlayerManager.playAtPosition(PlaybackServiceUtil.isPlayingNow(), position);
        broadcastCloseAction(true);
    }

    private void unregisterReceiver() {
        if (!receiverRegistered) {
            return;
        }
        BroadcastUtils.unregisterAllReceivers(changeReceiver);
        receiverRegistered = false;
    }

    public long getCurrentQuality() {
        return currentQuality;
    }

    /**
     * @param from 调用来源，仅用于日志
     */
    public void hide(int from) {
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQualitySoundMgr", "hide:" + from + "|isOpen:" + open);
        }
        if (!open) {
            return;
        }
        // Unlike close, this keeps open, the receiver and the saved quality. Only the current item
        // is played again, and only when its playback quality is an audiobook type.
        KGPlayerManager kgPlayerManager = KGPlayerManager.getInstance();
        if (!AudioBookQualityUtils.isAudioBookQualityType(PlaybackServiceUtil.getPlaybackQuality())) {
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logQualitySound("LBookQualitySoundMgr", "setHide_is_not_support\n");
            }
            return;
        }
        int position = kgPlayerManager.getPositionOfCurrent();
        kgPlayerManager.playAtPosition(PlaybackServiceUtil.isPlayingNow(), position);
        broadcastCloseAction(true);
    }

    // 加载数据源后仍视为快速设置的时间窗口
    private static final int DELAY_MS = TimeConstants.maxItems * 5;

    /**
     * 是否处于快速设置音质的时间窗口内
     */
    public boolean isFastSetQuality() {
        // Example: with setMixId 42 and setTime T, a call at T + DELAY_MS - 1 returns true and a
        // call at T + DELAY_MS returns false because the comparison is strict. A setMixId of 0 or
        // below gives false at any time.
        boolean isFastSet = setMixId > 0 && DateUtils2.currentTimeMillis() - setTime < DELAY_MS;
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQuality_Loop", "isFastSetQuality:" + isFastSet + "|mSetMixId:" + setMixId + "|delayMs:" + (DateUtils2.currentTimeMillis() - setTime));
        }
        return isFastSet;
    }


    /**
     * 当前播放的有声书是否支持该音质
     */
    public boolean isSupported(long quality) {
        // Returns false at once for a wrapper that is not an audiobook. Otherwise it requires
        // every bit of quality to be present in the value from
        // PlaybackServiceUtil.getCurrentPosition.
        KGTalleRel kgTalleRel = getCurrentWrapper();
        if (!AudiobookPayUtils.isAudiobookWrapper(kgTalleRel)) {
            return false;
        }
        //判断有声音质是否支持
        return QualityEntityUtil.hasAllBits(PlaybackServiceUtil.getCurrentPosition(), quality);
    }

    private KGTalleRel getCurrentWrapper() {
        return PlaybackServiceUtil.getCurrentWrapper();
    }

    public boolean isOpen() {
        return open;
    }


    /**
     * 音频加载完成后校验快速设置的音质，失败时只上报一次错误
     */
    public void onMetaChangedFinish(KGTalleRel kgTalleRel) {
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQuality_Loop", "onMetaChangedFinish:" + LBookUtils.getWrapperTrackName(kgTalleRel) + "|mSetMixId:" + setMixId + "|MixId:" + LBookUtils.getWrapperMixId(kgTalleRel));
        }
        // The window is dropped when no load is pending or when the finished item has a different
        // mixId.
        if (setMixId <= 0 || setMixId != LBookUtils.getWrapperMixId(kgTalleRel)) {
            resetFastSetState("mixId diff.");
            return;
        }
        // When the loaded file does not have an audiobook quality type, the window is left set so
        // isFastSetQuality stays true until it expires.
        if (!AudioBookQualityUtils.isAudioBookQualityType(kgTalleRel.getFileQuality())) {
            if (errorReported) {
                return;
            }
            // Nothing ever resets this flag, so at most one report is sent for the lifetime of the
            // singleton.
            errorReported = true;
            String track = LBookUtils.getWrapperTrackName(kgTalleRel);
            KGUncaughtHandler.sendCrashToBugTree(new Exception(setMixId + "|" + track));
            return;
        }
        resetFastSetState("set suc.");
    }

    public void resetToLowQuality() {
        resetAudioQuality(6);
    }

    /**
     * Sets open and registers the receiver, then writes the EQ preferences before the replay. The
     * replay passes true, so playback starts even if the item was paused, unlike close and hide.
     * When no player manager exists, only the open broadcast is sent.
     */
    public void open() {
        KGPlayerManager kgPlayerManager = KGPlayerManager.getInstance();
        open = true;
        registerReceiver();
        saveSelectedEqMode();
        if (kgPlayerManager == null) {
            broadcastCloseAction(false);
            return;
        }
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQualitySoundMgr", "open:" + currentQuality);
        }
        int position = kgPlayerManager.getPositionOfCurrent();
        kgPlayerManager.playAtPosition(true, position);
        broadcastCloseAction(false);
    }

    /**
     * The from value is only logged. The method does nothing when closed or when the current item
     * does not support the quality, and it only sends a close broadcast when there is no player
     * manager.
     */
    public void resetAudioQuality(int from) {
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQualitySoundMgr", "resetAudioQuality:" + from + "|isOpen:" + open + "|isPlaying:" + PlaybackServiceUtil.isPlayingNow());
        }
        if (!open) {
            return;
        }
        KGPlayerManager kgPlayerManager = KGPlayerManager.getInstance();
        if (kgPlayerManager == null) {
            broadcastCloseAction(true);
            return;
        }
        if (!isSupported(currentQuality)) {
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logQualitySound("LBookQualitySoundMgr", "resetAudioQuality: return because no support.");
            }
            return;
        }
        int playQuality = PlaybackServiceUtil.getPlaybackQuality();
        boolean restricted = ChannelHelper.forQuality(getCurrentQuality()).isRestricted();
        boolean isAudioBookQualityType = AudioBookQualityUtils.isAudioBookQualityType(playQuality);
        boolean vipOrFree = AudioBookQualityUtils.isNotVip() || LBookEnvManager.isListenFreeSwitchOn();
        // A restart happens only for a restricted quality whose playback type no longer matches
        // eligibility. Example: restricted, playing an audiobook type, isNotVip false and the free
        // switch off gives vipOrFree false, so needChangeQuality is true. With the same inputs
        // while not playing an audiobook type, it is false. An unrestricted quality never restarts
        // here.
        boolean needChangeQuality = restricted && (isAudioBookQualityType && !vipOrFree || !isAudioBookQualityType && vipOrFree);
        if (needChangeQuality) {
            int position = kgPlayerManager.getPositionOfCurrent();
            kgPlayerManager.playAtPosition(PlaybackServiceUtil.isPlayingNow(), position);
            broadcastCloseAction(true);
        } else {
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logQualitySound("LBookQualitySoundMgr", "resetAudioQuality: return because no change.");
            }
        }
    }

    /**
     * Opens the fast-set window for this wrapper's mixId. A mixId of 0 or below leaves
     * isFastSetQuality false.
     */
    public void resetLoadDataSource(KGTalleRel kgTalleRel) {
        setMixId = LBookUtils.getWrapperMixId(kgTalleRel);
        setTime = DateUtils2.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQuality_Loop", "resetLoadDataSource:" + LBookUtils.getWrapperTrackName(kgTalleRel));
        }
    }

    /**
     * Stores the value even when it is 0. This store is the value the constructor reads back.
     */
    public void saveQuality() {
        LBookMiniPreferences.getInstance().setQualitySound(currentQuality);
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("LBookQualitySoundMgr", "saveQuality:" + currentQuality);
        }
    }


    /**
     * 处理登录、退出登录、会员状态及一起听模式的变化
     */
    private class QualityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logout, login and VIP changes all go through resetAudioQuality, so each of them does
            // nothing while the manager is closed.
            String action = intent.getAction();
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logQualitySound("LBookQualitySoundMgr", "onReceive:" + action);
            }
            if ("com.zaltatro.android.user_logout".equals(action)) { //退出登录
                resetToMediumQuality();
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {//登录成功
                resetToHighQuality();
            } else if ("com.zaltatro.android.action.lbook.vip_state_change".equals(action)) {
                resetToLowQuality();
            } else if ("com.zaltatro.android.follow_listen_mode_change".equals(action)) {
                boolean isWelbeRex = WelbeRexComUtils.isWelbeRexActive();
                // Acts only on a switch from active to inactive follow mode while open.
                // lastWelbeRex starts false, so a first broadcast with the mode inactive changes
                // nothing.
                if (!isWelbeRex && lastWelbeRex != isWelbeRex && open) {
                    if (isSupported(getCurrentQuality())) {
                        boolean restricted = ChannelHelper.forQuality(getCurrentQuality()).isRestricted();
                        boolean vipOrFree = AudioBookQualityUtils.isNotVip() || LBookEnvManager.isListenFreeSwitchOn();
                        // This is the same eligibility test as shouldResetQuality: an unrestricted
                        // quality, or an eligible user, gets the replay.
                        if (!restricted || vipOrFree) {
                            KGPlayerManager kgPlayerManager = KGPlayerManager.getInstance();
                            int position = kgPlayerManager.getPositionOfCurrent();
                            kgPlayerManager.playAtPosition(PlaybackServiceUtil.isPlayingNow(), position);
                            broadcastCloseAction(true);
                            if (DebugLog.anyLogEnabled) {
                                LBookLogger.logQualitySound("LBookQualitySoundMgr", "resetAudioQuality: WelbeRexMode exist.");
                            }
                        }
                    }
                }
                // Updated on every follow-mode broadcast, whether or not playback was restarted.
                lastWelbeRex = isWelbeRex;
            }
        }
    }

    /**
     * Creates the instance during class initialisation, which the JVM runs once and thread-safely.
     */
    private static class SingletonHolder {
        private static final AudioBookQualityManager sInstance = new AudioBookQualityManager();

        static AudioBookQualityManager get() {
            return sInstance;
        }
    }
}
