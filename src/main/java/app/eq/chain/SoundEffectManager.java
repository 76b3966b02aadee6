/*
 * Keeps one current sound effect for the player and switches it when the track changes, the user
 * chooses an effect, or a device or app event arrives. Most public methods do not change state
 * themselves: they post numbered instructions (1 apply, 2 open, 4 and 9 close, 5 disable, 6 allow,
 * 7 clear, 8 forced open, 10 delayed close) to EffectScheduler. Its handleInstruction asks the
 * effectPolicy handler chain which effect to use, then calls the private enable and disable
 * helpers. Those helpers change currentEffect under lock, push state into the effect and the
 * player, and announce the result through an eq-change broadcast and an enable-state broadcast.
 * attachPlayer must run first, because it creates the scheduler, binds the player and registers
 * the event receiver.
 */
package app.eq.chain;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import com.zaltatro.android.app.eq.EqPresetHelper;
import com.zaltatro.android.app.eq.SoundEffectHelper;
import com.zaltatro.android.app.eq.VirSurroundManager;
import com.zaltatro.android.app.eq.multitrack.MultiTrackManager;
import com.zaltatro.android.app.eq.soundeffect.DownloadableSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.LBookSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.MultiTrackSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.PlaylistSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SingerSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.Stereo3DSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.ThreeDLiyinPlusRuntimeManager;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. Every method begins with the same SwordProxy
 * guard: when SwordSwitches.switches3 is set and the proxy reports isSupported, the method returns
 * early, with the proxy's result where there is one.
 */
public class SoundEffectManager {
    /**
     * The effect now applied, or null when there is none. The enable, disable and scheduler paths
     * read and replace it under lock.
     */
    private SoundEffect currentEffect;

    /**
     * Set only in attachPlayer. Several posting methods use it without a null check, so they need
     * attachPlayer to have run first.
     */
    private EffectScheduler scheduler;
    private KGPlayerManager playerManager;
    /**
     * The track and effect that were just closed or disabled. The next apply for that same track
     * object that is not made by the user is swallowed once, so the effect is not turned straight
     * back on. It is read and written only inside handleInstruction.
     */
    private Pair<KGTalleRel, SoundEffect> pendingPair;
    /**
     * Written only by instruction 6. While it is false, apply instructions that are not made by
     * the user are skipped.
     */
    private boolean allowApply = true;

    /**
     * Head of the handler chain built in the constructor. createEffect, addEffect, removeEffect,
     * checkEffect and the other policy calls are all made on this head.
     */
    private BaseSoundEffectHandler effectPolicy;
    /**
     * Monitor that guards currentEffect in most methods. getCurrentEffect and the two last-closed
     * cache methods synchronize on the instance instead.
     */
    private Object lock = new Object();
    /**
     * File cache under the app files directory. It holds the last closed effect as JSON under the
     * key lastclosed_soundeffect, with the size and count limits passed here.
     */
    private final ACache effectCache = ACache.get(new PathFile(
            AppState.getContext().getFilesDir(), "viper_acache"),
            100000000L, Integer.MAX_VALUE);

    /**
     * Links the handlers in the order listed: each setNext is called on the value the previous
     * call returned, starting from HaViperHandler as the head stored in effectPolicy.
     */
    private SoundEffectManager() {
        effectPolicy = HaViperHandler.getInstance();
        // 插入 LBook 处理
        effectPolicy.setNext(LBookHandler.getInstance())
                // 插入 歌单音效 处理
                .setNext(PlaylistEffectHandler.getInstance())
                .setNext(new ListenHandler())
                .setNext(ViperSoundEffectHandler.getInstance())
                .setNext(com.zaltatro.android.app.eq.manager.ViperSoundEffectManager.getInstance())
                .setNext(com.zaltatro.android.app.eq.manager.SoundEffectManager
                        .getInstance());
    }

    /**
     * Turns off the current effect and does nothing when there is none. With byTmpDisable set, the
     * effect stays current and only an enable-state broadcast with enable false goes out, so a
     * later apply can switch it back on. Otherwise currentEffect is cleared and an eq-change
     * broadcast with enable false is sent.
     */
    private void disableEffect(boolean byUser, boolean byTmpDisable) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(byUser, byTmpDisable, this,
                246166051166234L).isSupported) {
            return;
        }

        synchronized (lock) {
            if (this.currentEffect != null) {
                // disable is called only while the effect is on, so an effect that is already off
                // is not disabled twice.
                if (this.currentEffect.isEnable())
                    this.currentEffect.disable(byUser);

                if (byTmpDisable) {
                    //disable，只是临时禁用，current 保持不变
                    notifyEnableState(this.currentEffect, false, byUser);
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("player_viper", "disable: byUser=" +
                                byUser + ", byTmpDisable=" + byTmpDisable);
                    return;
                }

                SoundEffect disableSoundEffect = this.currentEffect;
                this.currentEffect = null;
                broadcastEffectChange(disableSoundEffect, false, byUser);
            }
        }
    }

    /**
     * Makes soundEffect current and switches it on. Whichever branch runs, it then calls
     * doWhenApply and EqPresetHelper.apply on the result, and after leaving lock it sends an
     * enable-state broadcast with enable true.
     */
    private void enableEffect(boolean byUser, boolean byTmpEnable, SoundEffect soundEffect, boolean wantEnable) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy4Arg(byUser, byTmpEnable, soundEffect, wantEnable, this, 246161756198937L).isSupported) {
            return;
        }

        synchronized (lock) {
            // Same effect as the current one: the new instance replaces the old but keeps the old
            // enabled flag, so an effect that is already on is swapped without a full off and on
            // cycle.
            if (this.currentEffect != null && SoundEffectHelper.isSameSoundEffect(this.currentEffect, soundEffect)) {
                //同一个记录
                boolean enable = this.currentEffect.isEnable();
                //enableEqData 如果与前值相同，则不新建
                boolean isEqDataSame = this.currentEffect.getEqData() != null ? this.currentEffect.getEqData().equals(soundEffect.getEqData()) : soundEffect.getEqData() == null;

                //禁用是为了刷新 currentEffect
                this.currentEffect.setEnable(false);
                // The old instance is switched off with setEnable(false) before it is dropped. The
                // new instance gets the player manager before its enabled flag is copied over.
                this.currentEffect = soundEffect;
                soundEffect.setPlayerManager(this.playerManager);
                this.currentEffect.setEnable(enable);

                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("player_viper",
                            "enable: 1 current=" + this.currentEffect +
                                    ", isEqDataSame=" + isEqDataSame + ", playerManager=" + this.playerManager);

                // EQ data is pushed only when it differs and the effect was on. For example, an
                // enabled effect with new data calls enableEQData and broadcasts the change, while
                // equal data (two nulls count as equal) skips both the push and the broadcast.
                if (!isEqDataSame && enable)
                    this.currentEffect.enableEQData(byTmpEnable, soundEffect.getEqData());

                if (!isEqDataSame) {
                    broadcastEffectChange(this.currentEffect, true, byTmpEnable);
                }

                // An effect that is still off is enabled here; with byUser set it is enabled again
                // even if it is already on.
                if (!this.currentEffect.isEnable() || byUser) {
                    if (byUser) {
                        this.currentEffect = soundEffect;
                        soundEffect.setPlayerManager(this.playerManager);
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugPair("player_viper",
                                    "enable: 2 current=" + this.currentEffect + ", playerManager=" + this.playerManager);
                    }
                    this.currentEffect.enable(byTmpEnable);
                }
            } else {
                // 不是同一个音效，关闭原音效后切换
                if (this.currentEffect != null && this.currentEffect.isEnable())
                    this.currentEffect.disable(byTmpEnable);
                // Different effect, or no current effect: the old one is disabled if it is on, the
                // new one becomes current and is enabled when off or when byUser is set, and an
                // eq-change broadcast always goes out.
                this.currentEffect = soundEffect;
                this.currentEffect.setPlayerManager(this.playerManager);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("player_viper",
                            "enable: current=" + this.currentEffect + ", playerManager=" + this.playerManager);
                if (!this.currentEffect.isEnable() || byUser)
                    this.currentEffect.enable(byTmpEnable);
                broadcastEffectChange(this.currentEffect, true, byTmpEnable);
            }

            this.currentEffect.doWhenApply(byTmpEnable); // 确保每次都调用

            // Presets follow the final currentEffect, so this runs after both branches have
            // settled it.
            EqPresetHelper.apply(this.currentEffect);
        }

        // Sent outside lock. It reports the argument soundEffect, which by this point is also
        // currentEffect.
        notifyEnableState(soundEffect, true, byTmpEnable);
    }

    /**
     * Calls enableWithFlag with byUser false and passes wantEnable on as its byTmpEnable flag.
     * handleInstruction uses this path for automatic applies and for non-forced opens.
     */
    private void enableChecked(boolean wantEnable, SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy2Arg(wantEnable, soundEffect, this, 246148871296542L).isSupported) {
            return;
        }

        enableWithFlag(false, wantEnable, soundEffect);
    }

    /**
     * Forwards to enableAfterDownloadCheck with wantEnable fixed to false. For example,
     * instruction 2 with forceOpen set calls this with byUser true, so enableEffect enables the
     * effect even if it is already on.
     */
    private void enableWithFlag(boolean byUser, boolean byTmpEnable, SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy3Arg(byUser, byTmpEnable, soundEffect, this, 246153166263839L).isSupported) {
            return;
        }

        boolean wantEnable = false;
        enableAfterDownloadCheck(byUser, byTmpEnable, soundEffect, wantEnable);
    }

    /**
     * Unwraps a WrapSoundEffect only to check the inner effect's type. The original argument,
     * wrapper included, is what gets enabled or reported.
     */
    private void enableAfterDownloadCheck(boolean byUser, boolean byTmpEnable, SoundEffect soundEffect, boolean wantEnable) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy4Arg(byUser, byTmpEnable, soundEffect, wantEnable, this, 246157461231640L).isSupported) {
            return;
        }

        SoundEffect tmp = soundEffect;
        if (tmp instanceof WrapSoundEffect) {
            tmp = ((WrapSoundEffect) tmp).getSoundEffect();
        }

        if (tmp instanceof DownloadableSoundEffect) {
            DownloadableSoundEffect downloadableSoundEffect = (DownloadableSoundEffect) tmp;
            boolean isExist = downloadableSoundEffect.isExist();
            PlayerLogger.logSimple("player_viper", "checkDownload downloadableSoundEffect=" + downloadableSoundEffect + ", isExist=" + isExist);
            if (isExist) {
                //存储空间有文件
                enableEffect(byUser, byTmpEnable, soundEffect, wantEnable);
            } else {
                //存储空间不存在文件
                enableBeforeDownload(byTmpEnable, soundEffect, wantEnable);

                // At this point enableBeforeDownload has already made the effect current. Without
                // a network connection, only a broadcast with enable false and downloadfail true
                // is sent, and the effect is not enabled on this path.
                if (!SystemUtils.isNetworkAvailableStrict(AppState.getContext())) {
                    sendEnableBroadcast(soundEffect, false, true, byTmpEnable);
                    return;
                }

                //去下载...
                if (downloadableSoundEffect.download()) {
                    // The boolean returned by download decides the outcome: true enables the
                    // effect through enableEffect, false sends the download-failure broadcast.
                    enableEffect(byUser, byTmpEnable, soundEffect, wantEnable);
                } else {
                    sendEnableBroadcast(soundEffect, false, true, byTmpEnable);
                }
            }
        } else {
            //无需下载，不用额外操作
            enableEffect(byUser, byTmpEnable, soundEffect, wantEnable);
        }
    }

    /**
     * Makes soundEffect current without enabling it, so listeners see the chosen effect while its
     * files are missing. Its caller passes byTmpEnable in as byUser. Both branches end with
     * doWhenApply, but unlike enableEffect, neither branch enables the effect or applies presets.
     */
    private void enableBeforeDownload(boolean byUser, SoundEffect soundEffect, boolean isNotify) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy3Arg(byUser, soundEffect, isNotify, this, 246144576329245L).isSupported) {
            return;
        }

        synchronized (lock) {
            if (this.currentEffect != null && SoundEffectHelper.isSameSoundEffect(this.currentEffect, soundEffect)) {
                //enableEqData 如果与前值相同，则不新建
                boolean isEqDataSame = this.currentEffect.getEqData() != null ? this.currentEffect.getEqData().equals(soundEffect.getEqData()) : soundEffect.getEqData() == null;

                //禁用是为了刷新
                this.currentEffect.setEnable(false);
                // Same effect: the new instance replaces the old one and stays at enable false. A
                // change broadcast goes out only when the EQ data differs.
                this.currentEffect = soundEffect;
                soundEffect.setPlayerManager(this.playerManager);

                if (!isEqDataSame)
                    broadcastEffectChange(this.currentEffect, true, byUser);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_viper",
                            "enableBeforeDownload: current=" + this.currentEffect +
                                    ", isEqDataSame=" + isEqDataSame + ", playerManager=" + this.playerManager);
                }
            } else {
                // 不是同一个音效，关闭原音效后切换
                if (this.currentEffect != null && this.currentEffect.isEnable())
                    this.currentEffect.disable(byUser);
                // Different effect: the old one is disabled if it is on, then the new one becomes
                // current and is always broadcast as changed.
                this.currentEffect = soundEffect;
                this.currentEffect.setPlayerManager(this.playerManager);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("player_viper",
                            "enableBeforeDownload: current=" + this.currentEffect + ", playerManager=" + this.playerManager);
                broadcastEffectChange(this.currentEffect, true, byUser);
            }

            this.currentEffect.doWhenApply(byUser); // 确保每次都调用
        }
    }

    /**
     * Returns the instance that the holder creates lazily, unless the proxy supplies one.
     */
    public static SoundEffectManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 246131691427354L);
            if (proxyResult.isSupported) {
                return (SoundEffectManager) proxyResult.result;
            }
        }

        return InstanceHolder.getInstance();
    }

    /**
     * Rebuilds a WrapSoundEffect from the saved JSON and returns null when nothing is stored. It
     * is synchronized on the instance, like saveLastClosedEffect.
     */
    private synchronized WrapSoundEffect loadLastClosedEffect() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 246178936068125L);
            if (proxyResult.isSupported) {
                return (WrapSoundEffect) proxyResult.result;
            }
        }

        JSONObject object = effectCache.getAsJSONObject("lastclosed_soundeffect");
        if (object == null) {
            return null;
        }
        return new WrapSoundEffect(object);
    }

    /**
     * Eq-change broadcast: sends the effect and whether it is now open. The third argument travels
     * as the byUser extra, and several callers pass their byTmpEnable flag in that position.
     */
    private void broadcastEffectChange(SoundEffect effect, boolean enable, boolean byUser) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy3Arg(effect, enable, byUser, this, 246075856851485L).isSupported) {
            return;
        }

        Intent intent = new KGIntent("com.zaltatro.android.action.eq.change");
        intent.putExtra("viper_sound_effect", effect);
        intent.putExtra("key_sound_effect_is_open", enable);
        intent.putExtra("byUser", byUser);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Enable-state broadcast with downloadfail always false.
     */
    private void notifyEnableState(SoundEffect effect, boolean enable, boolean byUser) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy3Arg(effect, enable, byUser, this, 246080151818782L).isSupported) {
            return;
        }

        sendEnableBroadcast(effect, enable, false, byUser);
    }

    /**
     * Every enable-state broadcast goes through here. The downloadfail extra separates a failed
     * fetch from an ordinary off state.
     */
    private void sendEnableBroadcast(SoundEffect effect, boolean enable, boolean isDownloadFail, boolean byUser) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy4Arg(effect, enable, isDownloadFail, byUser, this, 246084446786079L).isSupported) {
            return;
        }

        Intent intent = new KGIntent("com.zaltatro.android.action.eq.sound.effect.enable");
        intent.putExtra("viper_sound_effect", effect);
        intent.putExtra("isEnable", enable);
        intent.putExtra("downloadfail", isDownloadFail);
        intent.putExtra("byUser", byUser);
        BroadcastUtils.sendBroadcast(intent);

        // Only an enable report calls FeeForeServerUtils.resetLimitedState; off reports and
        // download failures do not.
        if (enable) {
            FeeForeServerUtils.resetLimitedState();
        }
    }

    /**
     * Passes a headset change on to the inner effect of currentEffect. The inner effect is read
     * under lock and called after the lock is released, so the callback runs without holding lock.
     * stateReceiver passes type 1 for a wired plug and 2 for Bluetooth.
     */
    private void onHeadsetStatusChanged(@IntRange(from = -2147483648L) int headsetType, boolean isConnected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(headsetType, isConnected, this, 246140281361948L).isSupported) {
            return;
        }

        SoundEffect soundEffect;
        synchronized (lock) {
            if (this.currentEffect == null)
                return;
            soundEffect = this.currentEffect.getSoundEffect();
        }
        soundEffect.onHeadsetStatusChange(headsetType, isConnected);
    }

    /**
     * Stores the wrapper as JSON under lastclosed_soundeffect, overwriting any earlier entry. Null
     * is ignored, and an exception from toJSON or put is not rethrown.
     */
    private synchronized void saveLastClosedEffect(WrapSoundEffect effect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(effect, this, 246174641100828L).isSupported) {
            return;
        }

        if (effect == null) {
            return;
        }

        try {
            JSONObject jsonObject = effect.toJSON();
            effectCache.put("lastclosed_soundeffect", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Takes currentEffect offline when canUse reports false, unless the call is by the user and
     * the effect is in a limited trial that is still active. For example, setGlobalEnabled(true)
     * leads here with byUser true, so a trial effect whose song is still limited is kept; with
     * false it would be cleared.
     */
    private void clearUnusableEffect(boolean byUser) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(byUser, this, 246170346133531L).isSupported) {
            return;
        }

        synchronized (lock) {
            if (this.currentEffect == null) {
                return;// 无需处理
            }
            if (this.currentEffect.canUse()) {
                return;// 不用下线
            }
            if (byUser && this.currentEffect.isSupportLimitUse() && FeeForeServerUtils.isSongLimited(
                    this.currentEffect.getEqId(), this.currentEffect.getEqType())) {
                // 由于是用户操作触发，而且，可以试用，所以不下线
                return;
            }

            // Disables the effect, broadcasts it as closed and clears it. For effects other than
            // playlist, multitrack and LBook types, it then posts a user-flagged apply for the
            // playing track so the chain picks an effect again.
            if (this.currentEffect.isEnable()) {
                this.currentEffect.disable(false);
            }
            SoundEffect disableSoundEffect = this.currentEffect;
            broadcastEffectChange(disableSoundEffect, false, false);
            this.currentEffect = null;

            if (!(disableSoundEffect instanceof PlaylistSoundEffect)
                    && !(disableSoundEffect instanceof MultiTrackSoundEffect)
                    && !(disableSoundEffect instanceof LBookSoundEffect)) {
                reapplyForCurrentTrack();
            }
        }
    }

    /**
     * Closes the current effect for media. With no current effect it only resets presets.
     * Otherwise a worker thread saves a wrapper as the last closed effect when checkEffect accepts
     * it, and instruction 9 is posted to disable and clear the effect.
     */
    public void saveAndApplyForTrack(KGTalleRel media) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(media, this, 246097331688474L).isSupported) {
            return;
        }

        // Read once here; the saved wrapper and instruction 9 both refer to this object, and
        // instruction 9 clears only a current effect that matches it.
        SoundEffect current = getCurrentEffect();
        if (current == null) {
            EqPresetHelper.resetSoundEffect();
        } else {
            final WrapSoundEffect wrapped = new WrapSoundEffect(current);
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (effectPolicy.checkEffect(current)) {
                        saveLastClosedEffect(wrapped);
                    }
                }
            });

            effectPolicy.hasEffect(current);

            // arg1 1 marks the close as made by the user when handleInstruction reads it.
            WorkInstruction.obtain(this.scheduler, 9,
                    1, 0,
                    new Pair<KGTalleRel, SoundEffect>(media, current)).send();
        }
    }

    /**
     * Closes the wrapped effect through instruction 4, which then reapplies for media. A null
     * wrapper or a wrapper with no inner effect does nothing. The wrapper's isPassive flag becomes
     * arg2 and is handed on to that reapply.
     */
    public void applyWrappedForTrack(KGTalleRel media, final WrapSoundEffect wrapped) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy2Arg(media, wrapped, this, 246088741753880L).isSupported) {
            return;
        }

        if (wrapped == null) {
            return;
        }

        if (wrapped.getSoundEffect() == null) {
            return;
        }

        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (effectPolicy.checkEffect(wrapped.getSoundEffect())) {
                    saveLastClosedEffect(wrapped);
                }
            }
        });

        SoundEffect soundEffect = wrapped.getSoundEffect();
        effectPolicy.hasEffect(soundEffect);
        WorkInstruction.obtain(this.scheduler, 4,
                1,
                wrapped.isPassive() ? 1 : 0,
                new Pair<KGTalleRel, SoundEffect>(media, soundEffect)).send();
    }

    /**
     * Posts instruction 10 after delayMills. When it fires, it becomes a close (instruction 9) of
     * that effect for whatever track is playing at that moment. It does nothing before
     * attachPlayer, and cancelDelayedClose removes it.
     */
    public void scheduleDelayedClose(SoundEffect disable, long delayMills) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy2Arg(disable, delayMills, this, 246101626655771L).isSupported) {
            return;
        }

        if (scheduler == null) {
            return;
        }

        WorkInstruction disableInstruction = WorkInstruction.obtain(scheduler,
                10, disable);
        scheduler.sendInstructionDelayed(disableInstruction, delayMills);
    }

    /**
     * Posts instruction 5. That instruction disables the current effect if it matches soundEffect,
     * keeps it current, and records it in pendingPair so the next automatic apply for media does
     * not re-enable it.
     */
    public void applyEffectForTrack(KGTalleRel media, SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy2Arg(media, soundEffect, this, 246114511557662L).isSupported) {
            return;
        }

        if (soundEffect == null) {
            return;
        }

        WorkInstruction.obtain(this.scheduler, 5,
                1,
                0,
                new Pair<KGTalleRel, SoundEffect>(media, soundEffect)).send();
    }

    /**
     * Disables soundEffect only when it is the current instance itself, compared by reference
     * rather than by isSameSoundEffect. currentEffect stays set, and the work runs on the caller's
     * thread rather than through the scheduler.
     */
    public void closeEffect(SoundEffect soundEffect, boolean byUser) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy2Arg(soundEffect, byUser, this, 246118806524959L).isSupported) {
            return;
        }

        synchronized (lock) {
            if (this.currentEffect == null) {
                return;
            }
            if (soundEffect != this.currentEffect) {
                return;
            }

            if (this.currentEffect.isEnable())
                this.currentEffect.disable(byUser);
        }

        //通知禁用状态
        notifyEnableState(this.currentEffect, false, byUser);
    }

    /**
     * Routes the flag through instruction 6, so it takes effect in order with the instructions
     * already queued rather than at once.
     */
    public void requestAllowApply(boolean allowed) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(allowed, this, 246054382015000L).isSupported) {
            return;
        }

        WorkInstruction.obtain(this.scheduler, 6,
                allowed ? 1 : 0,
                0).send();
    }

    /**
     * Returns the current effect, read under the instance monitor rather than under lock.
     */
    public synchronized SoundEffect getCurrentEffect() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 246123101492760L);
            if (proxyResult.isSupported) {
                return (SoundEffect) proxyResult.result;
            }
        }

        return this.currentEffect;
    }

    /**
     * Asks ViperSoundEffectHandler directly for an effect with null media, without going through
     * the rest of the handler chain.
     */
    public SoundEffect getDefaultEffect(boolean byUser) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(byUser, this, 246127396460057L);
            if (proxyResult.isSupported) {
                return (SoundEffect) proxyResult.result;
            }
        }

        return ViperSoundEffectHandler.getInstance().createEffect(null);
    }

    /**
     * The player manager is stored first, so the sub-managers and the handler chain are bound to
     * it. The scheduler is created after the receiver is registered, and then the first apply is
     * scheduled.
     */
    public void attachPlayer(KGPlayerManager playerManager) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy1Arg(playerManager, this, 246135986394651L).isSupported) {
            return;
        }

        this.playerManager = playerManager;

        ThreeDLiyinPlusRuntimeManager.resetPinnedModelVersionOnPlayerProcessStart();

        VirSurroundManager.getInstance().init(this.playerManager);
        MultiTrackManager.getInstance().attachPlayer(this.playerManager);
        effectPolicy.bindPlayer(this.playerManager);

        // Registers stateReceiver for wired headset, Bluetooth, queue-change, multitrack-error,
        // effect-load and speaker-enhance actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(
                BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(
                BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        intentFilter.addAction("com.zaltatro.android.music.queuechanged");
        intentFilter.addAction("action_multitrack_parse_error");
        intentFilter.addAction("com.zaltatro.android.action.eq.load.sound.effect.suc");
        intentFilter.addAction("com.zaltatro.android.action.eq.speaker_enhance_enable_change");
        BroadcastUtils.registerAllReceivers(stateReceiver, intentFilter);

        // The first apply is posted 500 ms later with null media, which instruction 1 resolves to
        // the current track.
        this.scheduler = new EffectScheduler();
        sendApplyDelayed(null, false, false, 500);
    }

    /**
     * An empty or null eqId gives false. A current effect with the same id and type gives true
     * without asking the chain; otherwise effectPolicy.setParam decides. For example, with a
     * current effect of id "x" and type 3, a query for "x" and 3 returns true, while "x" and 4
     * goes to setParam.
     */
    public boolean hasEqEffect(String eqId, @IntRange(from = Integer.MIN_VALUE,
            to = Integer.MAX_VALUE) int eqType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(eqId, eqType, this, 246071561884188L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(eqId))
            return false;

        synchronized (lock) {
            if (this.currentEffect != null
                    && this.currentEffect.getEqId().equals(eqId)
                    && this.currentEffect.getEqType() == eqType) {
                return true;
            }
        }

        return effectPolicy.setParam(eqId, eqType);
    }

    /**
     * Non-forced open: goes through instruction 2 rather than 8.
     */
    public void openEffect(WrapSoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(soundEffect, this, 246058676982297L).isSupported) {
            return;
        }

        openEffectInternal(soundEffect, false);
    }

    /**
     * Does nothing for a null wrapper or an empty inner effect, or when the chain refuses the
     * effect. Otherwise it posts an open instruction carrying the inner effect.
     */
    public void openEffectInternal(WrapSoundEffect soundEffect, boolean isForced) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(soundEffect, isForced, this, 246062971949594L).isSupported) {
            return;
        }

        if (soundEffect == null) {
            return;
        }

        if (soundEffect.getSoundEffect() != null) {
            SoundEffect soundEffect1 = soundEffect.getSoundEffect();

            boolean canEnable = false;
            // A recovered effect is allowed only if the chain's removeEffect agrees and the
            // current effect is not a playlist effect. A new selection is allowed when addEffect
            // agrees.
            if (soundEffect.isByRecover()) {
                canEnable = effectPolicy.removeEffect(soundEffect1);
                PlayerLogger.logSimple("player_viper", "open by recover, soundEffect=" + soundEffect1 + ", canEnable=" + canEnable);
                synchronized (lock) {
                    if (this.currentEffect instanceof PlaylistSoundEffect) {
                        canEnable = false;
                    }
                }
            } else {
                canEnable = effectPolicy.addEffect(soundEffect1);
            }

            if (!canEnable) {
                return;
            }

            // Forced opens use instruction 8, which always passes wantEnable true. Other opens use
            // instruction 2, with forceOpen as arg2 choosing the byUser path there.
            if (isForced) {
                WorkInstruction.obtain(this.scheduler, 8,
                        1,
                        0,
                        soundEffect1).send();
            } else {
                WorkInstruction.obtain(this.scheduler, 2,
                        1,
                        soundEffect.isForceOpen() ? 1 : 0,
                        soundEffect1).send();
            }


        }
    }

    /**
     * Does nothing when EqPresetHelper.isSupported returns true. Otherwise it reopens the last
     * closed effect, forced, if the chain's applyEffect accepts it and the effect is usable or
     * still in a limited trial. In every other case it opens a forced default Stereo3D effect.
     */
    public void restoreLastEffect() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 246067266916891L).isSupported) {
            return;
        }

        if (EqPresetHelper.isSupported()) {
            return;
        }

        //恢复为上次关闭前的效果, 而非默认的环绕
        WrapSoundEffect wrapResult = loadLastClosedEffect();

        if (wrapResult != null && effectPolicy.applyEffect(wrapResult.getSoundEffect())) {
            if (wrapResult.canUse()) {
                openEffectInternal(wrapResult, true);
                return;
            } else if (wrapResult.isSupportLimitUse()) {
                // 如果之前是用试听使用的，而且试听期还没有用完，继续让用户使用
                if (FeeForeServerUtils.isSongLimited(wrapResult.getEqId(),
                        wrapResult.getEqType())) {
                    openEffectInternal(wrapResult, true);
                    return;
                }
            }
        }

        //默认 3D 环绕
        openEffectInternal(new WrapSoundEffect(Stereo3DSoundEffect.newInstance()), true);
    }

    /**
     * Removes any queued instruction 10. It does nothing before attachPlayer.
     */
    public void cancelDelayedClose() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 246105921623068L).isSupported) {
            return;
        }

        if (scheduler == null) {
            return;
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("player_viper", "removeDelayClose");
        scheduler.removeInstructions(10);
    }

    /**
     * User-flagged apply for the playing track, so it runs even when allowApply is false and is
     * not swallowed by pendingPair.
     */
    public void reapplyForCurrentTrack() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 246037202145308L).isSupported) {
            return;
        }

        KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
        applyForTrackWithFlag(currentWrapper, true);
    }

    /**
     * Automatic apply. It can be skipped while allowApply is false, or once when pendingPair holds
     * the same track.
     */
    public void applyForTrack(KGTalleRel media) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(media, this, 246032907178011L).isSupported) {
            return;
        }

        applyForTrackWithFlag(media, false);
    }

    public void applyForTrackWithFlag(KGTalleRel media, boolean byUser) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(media, byUser, this, 246041497112605L).isSupported) {
            return;
        }

        sendApplyInstruction(media, byUser, false);
    }

    /**
     * Removes queued apply instructions before posting, so a burst of calls collapses to the media
     * and flags of the last one. It needs attachPlayer first, because scheduler is used without a
     * null check.
     */
    public void sendApplyInstruction(KGTalleRel media, boolean byUser, boolean isPassive) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(media, byUser, isPassive, this, 246045792079902L).isSupported) {
            return;
        }

        scheduler.removeInstructions(1);
        WorkInstruction.obtain(scheduler, 1,
                byUser ? 1 : 0,
                isPassive ? 1 : 0,
                media).send();
    }

    /**
     * Same as sendApplyInstruction but delayed. A later apply, immediate or delayed, also removes
     * this one while it is still queued.
     */
    public void sendApplyDelayed(KGTalleRel media, boolean byUser,
                                 boolean isPassive, @IntRange(from = Integer.MIN_VALUE) int delay) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(media, byUser, isPassive, delay, this, 246050087047199L).isSupported) {
            return;
        }

        scheduler.removeInstructions(1);
        WorkInstruction instruction = WorkInstruction.obtain(scheduler, 1,
                byUser ? 1 : 0,
                isPassive ? 1 : 0,
                media);
        scheduler.sendInstructionDelayed(instruction, delay);
    }

    /**
     * The chain learns the flag at once; unusable effects are then cleared through instruction 7.
     */
    public void setGlobalEnabled(boolean enabled) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy1Arg(enabled, this, 246110216590365L).isSupported) {
            return;
        }

        effectPolicy.setEnabled(enabled);
        // arg1 is fixed at 1, and the enabled flag travels as arg2, which instruction 7 passes to
        // clearUnusableEffect as byUser.
        WorkInstruction.obtain(scheduler, 7, 1,
                enabled ? 1 : 0).send();
    }

    /**
     * Closes the current effect for the playing track through saveAndApplyForTrack. It does
     * nothing when there is no current track.
     */
    public void applyForCurrentTrackNow() {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy0Arg(this, 246093036721177L).isSupported) {
            return;
        }

        KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (currentWrapper != null) {
            saveAndApplyForTrack(currentWrapper);
        }
    }

    /**
     * Holder idiom: the instance is built when this class is first initialized, on the first
     * getInstance call, and Java class initialization makes that happen only once.
     */
    private static class InstanceHolder {
        private static final SoundEffectManager instance = new SoundEffectManager();

        static SoundEffectManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Runs the instructions posted by the public methods. byUser is read from arg1 for every code,
     * although codes 6 and 7 take their own meaning from arg1 and arg2.
     */
    private class EffectScheduler extends WorkScheduler {
        @Override
        public void handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches3 != null &&
                    SwordProxy.proxy1Arg(instruction, this, 246780231498777L).isSupported) {
                return;
            }

            boolean byUser = instruction.arg1 == 1;
            switch (instruction.what) {
                case 1: {//MSG_APPLY_SOUND_EFFECT
                    KGTalleRel media = (KGTalleRel) instruction.obj;
                    // Null media, as from attachPlayer's first apply or applyForTrack(null), means
                    // the track that is playing now.
                    if (media == null) {
                        media = PlaybackServiceUtil.getCurrentWrapper();
                    }

                    if (!byUser && !allowApply) {
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugPair("player_viper",
                                    "handleInstruction: disable apply music=" + (media != null ? media.getTrackName() : null));
                        break;
                    }

                    // Compared by reference: a pendingPair stored for this same track object
                    // swallows one automatic apply and is then cleared.
                    if (!byUser && media != null && pendingPair != null && pendingPair.first == media) {
                        pendingPair = null;
                        break;
                    }

                    pendingPair = null;

                    synchronized (lock) {
                        SoundEffect oldEffect = currentEffect;
                        // The chain decides the effect for this track. Null means no effect
                        // applies, so the current one is disabled and cleared.
                        SoundEffect newSoundEffect = effectPolicy.createEffect(media);
                        if (newSoundEffect != null) {
                            // byUser goes in as byTmpEnable; enableEffect itself then runs with
                            // byUser false.
                            enableChecked(byUser, newSoundEffect);
                        } else {
                            disableEffect(byUser, false);
                        }

                        boolean isPassive = instruction.arg2 == 1;

                        if (newSoundEffect != null || currentEffect != null) {
                            PlayerLogger.logSimple("player_viper", " apply music=" + (media != null ? media.getDisplayName() : "") +
                                    ", quality=" + (media != null && media.getQualityInfo(false) != null ? media.getQualityInfo(false).getQuality() : "") +
                                    ", effect=" + newSoundEffect + ", current=" + currentEffect + ", isPassive=" + isPassive);
                        }

                        // && binds tighter than ||, so the last term reads "currentEffect is not
                        // null and is not a singer effect". For example, a user apply that is not
                        // passive, with no old effect and a new SingerSoundEffect as current,
                        // makes every term false, so there is no canEnable check and no
                        // apply.music broadcast.
                        if (isPassive || !byUser || oldEffect != null || currentEffect != null && !(currentEffect instanceof SingerSoundEffect)) {
                            if (!byUser && media != null && currentEffect != null) {
                                // A non-zero canEnable result means the effect cannot run on this
                                // track. It is disabled temporarily and stays current.
                                int canUse = currentEffect.canEnable(media);
                                if (canUse != 0) {
                                    if (DebugLog.anyLogEnabled)
                                        DebugLog.logDebugPair("player_viper", "apply music: cannot enable=" + canUse);
                                    disableEffect(false, true);
                                }
                            }

                            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.eq.apply.music"));
                            break;
                        }

                        break;
                    }
                }
                case 2: {//MSG_OPEN_EFFECT
                    // arg2 carries forceOpen from openEffectInternal. With it set, enableWithFlag
                    // runs with byUser true, so even an effect that is already on is enabled
                    // again; without it, enableChecked runs with byUser false.
                    boolean isPassive = instruction.arg2 == 1;
                    SoundEffect soundEffect = (SoundEffect) instruction.obj;
                    pendingPair = null;
                    if (isPassive) {
                        enableWithFlag(isPassive, byUser, soundEffect);
                    } else {
                        enableChecked(byUser, soundEffect);
                    }
                    break;
                }
                case 4: {//MSG_DISABLE_BY_CLOSE
                    boolean isPassive = instruction.arg2 == 1;
                    Pair<KGTalleRel, SoundEffect> pair = (Pair<KGTalleRel, SoundEffect>) instruction.obj;
                    KGTalleRel media = pair.first;
                    pendingPair = null;
                    SoundEffect disable = pair.second;
                    synchronized (lock) {
                        PlayerLogger.logSimple("player_viper",
                                "MSG_DISABLE_BY_CLOSE: current=" + currentEffect + ", disable=" + disable + ", byUser=" + byUser + ", isPassive=" + isPassive);

                        // Matched with isEffectEqual, where instruction 5 uses isSameSoundEffect.
                        // A match is disabled, stored in pendingPair, cleared and broadcast as
                        // closed. Then, except for playlist, multitrack and LBook effects, a
                        // user-flagged apply with the original isPassive runs the chain again for
                        // media.
                        if (currentEffect != null && SoundEffectHelper.isEffectEqual(currentEffect, disable)) {
                            if (currentEffect.isEnable()) {
                                currentEffect.disable(true);
                            }

                            pendingPair = new Pair<>(media, currentEffect);
                            currentEffect = null;
                            broadcastEffectChange(pendingPair.second, false, true);
                            if (!(disable instanceof PlaylistSoundEffect) && !(disable instanceof MultiTrackSoundEffect)
                                    && !(disable instanceof LBookSoundEffect)) {
                                sendApplyInstruction(media, true, isPassive);
                            }
                        }
                    }

                    // updateEffect is told about the closed effect whether or not it matched the
                    // current one.
                    effectPolicy.updateEffect(disable);
                    break;
                }
                case 5: {//MSG_DISABLE_BY_APPLY

                    Pair<KGTalleRel, SoundEffect> pair = (Pair<KGTalleRel, SoundEffect>) instruction.obj;
                    KGTalleRel media = pair.first;
                    SoundEffect disable = pair.second;
                    pendingPair = null;
                    synchronized (lock) {
                        if (currentEffect != null) {
                            boolean isSame;
                            // Two playlist effects count as the same only when they share a
                            // non-empty global collection id; other pairs use isSameSoundEffect. A
                            // mismatch leaves everything unchanged.
                            if (disable instanceof PlaylistSoundEffect
                                    && currentEffect instanceof PlaylistSoundEffect) {
                                String playlistModuleId = ((PlaylistSoundEffect) disable).getGlobalCollectionId();
                                String curPlaylistModuleId = ((PlaylistSoundEffect) currentEffect).getGlobalCollectionId();
                                isSame = !TextUtils.isEmpty(playlistModuleId)
                                        && playlistModuleId.equals(curPlaylistModuleId);
                            } else {
                                isSame = SoundEffectHelper.isSameSoundEffect(currentEffect, disable);
                            }

                            if (!isSame) {
                                break;
                            }

                            // The effect is disabled but kept current, and pendingPair makes the
                            // next automatic apply for media do nothing.
                            if (currentEffect.isEnable())
                                currentEffect.disable(byUser);
                            pendingPair = new Pair<>(media, currentEffect);
                        }
                    }
                    break;
                }
                case 6: {//MSG_REQUEST_APPLY
                    boolean allowed = instruction.arg1 == 1;
                    allowApply = allowed;
                    break;
                }
                case 7: {//MSG_CLEAR_UNUSABLE_EFFECT
                    boolean isPassive = instruction.arg2 == 1;
                    pendingPair = null;
                    // arg2 carries the enabled flag from setGlobalEnabled.
                    clearUnusableEffect(isPassive);
                    break;
                }
                case 8: { //MSG_OPEN_EFFECT_INTERNAL_FORCED
                    pendingPair = null;
                    // Forced open: byUser false and wantEnable true, with arg1 1 from
                    // openEffectInternal passed as byTmpEnable.
                    enableAfterDownloadCheck(false, byUser, (SoundEffect) instruction.obj, true);
                    break;
                }
                case 9: {//MSG_CLOSE
                    Pair<KGTalleRel, SoundEffect> pair = (Pair<KGTalleRel, SoundEffect>) instruction.obj;
                    KGTalleRel media = pair.first;
                    pendingPair = null;
                    SoundEffect disable = pair.second;
                    synchronized (lock) {
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugPair("player_viper",
                                    "MSG_CLOSE: current=" + currentEffect + ", disable=" + disable);

                        // A matching current effect is disabled, stored in pendingPair and
                        // cleared. Unlike instruction 4, no reapply follows.
                        if (currentEffect != null && SoundEffectHelper.isEffectEqual(currentEffect, disable)) {
                            if (currentEffect.isEnable()) {
                                currentEffect.disable(true);
                            }

                            pendingPair = new Pair<>(media, currentEffect);
                            currentEffect = null;
                            broadcastEffectChange(pendingPair.second, false, true);
                        }
                    }

                    effectPolicy.updateEffect(disable);

                    // Presets are reset only when no effect is current, checked through
                    // getCurrentEffect.
                    if (getCurrentEffect() == null) {
                        //当前没有音效
                        EqPresetHelper.resetSoundEffect();
                    }
                    break;
                }
                case 10: {//MSG_DELAY_CLOSE
                    SoundEffect deadEffect = (SoundEffect) instruction.obj;
                    // The media is read when the delay fires, not when the close was scheduled.
                    KGTalleRel media = playerManager.getCurrentMedia();

                    effectPolicy.hasEffect(deadEffect);

                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("player_viper", "delay close: soundeffect=" + deadEffect);

                    // Posts a user-flagged close (instruction 9) instead of closing inline, so it
                    // goes through the same matching and preset reset as instruction 9.
                    WorkInstruction.obtain(scheduler, 9,
                            1,
                            0,
                            new Pair<KGTalleRel, SoundEffect>(media, deadEffect)).send();
                    break;
                }
            }
        }
    }

    /**
     * Turns system and app broadcasts into effect updates. Headset events go to
     * onHeadsetStatusChanged with type 1 for wired and 2 for Bluetooth.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            if (SwordSwitches.switches3 != null &&
                    SwordProxy.proxy2Arg(context, intent, this, 246784526466074L).isSupported) {
                return;
            }

            String action = intent.getAction();

            int headsetType;

            if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
                headsetType = IntentExtras.getIntExtra(intent, "state", -1);
                // state 1 means plugged and 0 unplugged; any other value, including the default
                // -1, is ignored.
                if (headsetType == 1) { //headset plugged
                    onHeadsetStatusChanged(1, true);
                } else if (headsetType == 0) { //headset unplugged
                    onHeadsetStatusChanged(1, false);
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                headsetType = IntentExtras.getIntExtra(intent,
                        BluetoothA2dp.EXTRA_STATE, 0);
                // Only the connected and disconnected states act; intermediate states are ignored.
                if (headsetType == BluetoothA2dp.STATE_CONNECTED) {
                    onHeadsetStatusChanged(2, true);
                } else if (headsetType == BluetoothA2dp.STATE_DISCONNECTED) {
                    onHeadsetStatusChanged(2, false);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                headsetType = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // The adapter turning off counts as a Bluetooth disconnect; other adapter states
                // send nothing.
                if (headsetType == BluetoothAdapter.STATE_OFF) {
                    onHeadsetStatusChanged(2, false);
                }
            } else if ("com.zaltatro.android.music.queuechanged".equals(action)) {
                // A queue change reapplies only when shouldApplyOnQueueChange allows it. The null
                // media then resolves to the playing track.
                if (PlaybackServiceUtil.shouldApplyOnQueueChange()) {
                    applyForTrack(null);
                }
            } else if (intent.getAction().equals("action_multitrack_parse_error")) {
                //多音轨解析失败消息, 异常情况
                final SoundEffect soundEffect = getCurrentEffect();
                // Acts only when the enabled current effect wraps a multitrack effect. It shows a
                // toast, then closes the current effect for the playing track on a worker thread.
                if (soundEffect != null && soundEffect.isEnable()
                        && soundEffect.getSoundEffect() instanceof MultiTrackSoundEffect) {
                    ToastUtil.show("多音轨解析失败, 已关闭多音轨");
                    ThreadUtils2.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            applyForCurrentTrackNow();
                        }
                    });
                }
            } else if ("com.zaltatro.android.action.eq.load.sound.effect.suc".equals(action)) {

                // 音效加载成功, 重新 init
                int type = intent.getIntExtra("key_type", -1);
                boolean needApply = intent.getBooleanExtra("key_need_apply", false);
                // Only types 1 and 2 reactivate the chain, reapplying when key_need_apply is true.
                // Other types are ignored, and exceptions are logged rather than thrown out of
                // onReceive.
                if (type == 1 || type == 2) {
                    try {
                        effectPolicy.setActive(true);
                        // 需要重新应用
                        if (needApply) {
                            reapplyForCurrentTrack();
                        }
                    } catch (Exception e) {
                        DebugLog.logErrorPair("eq_cloud", "重新init错误，" + Log.getStackTraceString(e));
                    }
                }
            } else if ("com.zaltatro.android.action.eq.speaker_enhance_enable_change".equals(action)) {
                // 声音增强开关变化，重新应用音效
                applyForTrack(KGPlayerManager.getInstance().getCurrentMedia());
            }
        }
    };
}
