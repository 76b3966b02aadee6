/*
 * Base for LBook sound effects, whose enable decision depends on the process and the current
 * media. canEnable() takes one path in the master process, where it needs a playerManager whose
 * current media is an audiobook wrapper. In any other process it needs active online playback.
 * Both paths then go through sCanEnable, which checks the Viper config switch and VIP trial state.
 * enable stores whether that status was 0 in isEnable, and close broadcasts that the effect is no
 * longer usable. Every method first lets the SwordProxy hook answer when switches3 is set and it
 * reports support; most of the remaining overrides just return fixed defaults.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.content.Intent;
import android.os.Parcel;

import app.audio2.ViperEngineController;
import app.broadcast.BroadcastUtils;
import chain.ChannelHelper;
import app.context2.AppState;
import app.lbook.util.LBookEnvManager;

import com.zaltatro.android.app.eq.manager.SoundEffectArgs;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public abstract class LBookSoundEffect extends SoundEffect {
    public LBookSoundEffect() {
    }

    public LBookSoundEffect(Parcel paramParcel) {
        super(paramParcel);
    }

    @Override
    public int canEnable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 242738667212828L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        // The empty branch lets the master process fall through to the playerManager checks; any
        // other process decides only from online playback, returning sCanEnable's status or 15.
        if (AppState.isMasterProcess()) {
        } else {
            if (PlaybackServiceUtil.isOnlinePlaybackActive()) {
                return sCanEnable(getEqId());
            }
            return 15;
        }
        // A missing playerManager is reported to the crash handler as a NullPointerException
        // without throwing, and 6 is returned.
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return 6;
        }
        // Example: current media is an audiobook wrapper, so the result is sCanEnable(getEqId());
        // any other media gives 15.
        if (AudiobookPayUtils.isAudiobookWrapper((KGTalleRel) playerManager.getCurrentMedia())) {
            return sCanEnable(getEqId());
        }
        return 15;
    }

    @Override
    public int canEnable(KGTalleRel paramKGTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramKGTalleRel, this, 242747257147422L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        // Same audiobook-wrapper test on playerManager's current media as canEnable(), yielding
        // sCanEnable's status or 15.
        if (AudiobookPayUtils.isAudiobookWrapper(playerManager.getCurrentMedia())) {
            return sCanEnable(getEqId());
        }
        return 15;
    }

    /**
     * Static so it can be called without an instance, hence the null receiver passed to the hook.
     * The checks run in a fixed order: a global switch that is off returns 16 before the effect is
     * looked up. After that, only VIP effects can be refused, and only while the listen-free
     * switch is off and the VIP trial has expired, which gives 14. Everything else returns 0.
     */
    public static int sCanEnable(String paramString) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, null, 242742962180125L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        ViperEngineController.Config localConfig = ViperEngineController.config;
        if (!localConfig.isSwitchOn()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("player_viper", "LBook sound effect switch is turned off! return");
            }
            return 16;
        }
        // Example: a VIP effect with listen-free off and an expired trial returns 14; the same
        // effect with listen-free on returns 0.
        if (ChannelHelper.getEffect(ChannelHelper.toEffectId(paramString)).isVipEffect()) {
            if (!LBookEnvManager.isListenFreeSwitchOn()) {
                if (localConfig.isVipTrialExpired()) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("player_viper", "LBook sound effect VipEffectTrialExpire! return");
                    }
                    return 14;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean canUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 242751552114719L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        // Reports the effect as usable unless the hook answers otherwise.
        return true;
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 242725782310937L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        // Only broadcasts the unusable state; isEnable is left as it was.
        sendUsableChange(false);
    }

    @Override
    public void doWhenApply(boolean paramBoolean) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramBoolean, this, 242730077278234L);
            if (localSwordProxyResult.isSupported) {
            }
        }
    }

    @Override
    public void enable(boolean paramBoolean) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramBoolean, this, 242734372245531L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        // isEnable ends true only when canEnable() returns 0; paramBoolean is used just in the log
        // line.
        isEnable = true;
        int status = canEnable();
        boolean enabled = false;
        if (status == 0) {
            enabled = true;
        }
        isEnable = enabled;
        // Status 14 always leaves enabled false, so this writes false to the LBook Viper EQ
        // preference.
        if (status == 14) {
            DefaultPrefs.getInstance().setLboookViperEqOpen(enabled);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" lbook enable byUser=");
        sb.append(paramBoolean);
        sb.append(", eqid=");
        sb.append(getEqId());
        sb.append(", isEnable=");
        sb.append(isEnable);
        sb.append(", canEnable=");
        sb.append(status);
        PlayerLogger.logSimple("player_viper", sb.toString());
    }

    @Override
    public int getEqType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 242760142049817L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Without a hook answer this base supplies no SoundEffectArgs, so callers get null.
     */
    @Override
    public SoundEffectArgs getSoundEffectArgs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 242764437017114L);
            if (localSwordProxyResult.isSupported) {
                return (SoundEffectArgs) localSwordProxyResult.result;
            }
        }
        return null;
    }

    @Override
    public boolean isSupportLimitUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 242755847082520L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 242717192375839L);
            if (localSwordProxyResult.isSupported) {
            }
        }
    }

    public void sendUsableChange(boolean paramBoolean) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramBoolean, this, 242773026951708L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        // Broadcasts the usable state as the boolean extra "enable"; close() sends false through
        // here.
        Intent localIntent = new KGIntent("com.zaltatro.android.action.lbook.eq.sound.effect.enable");
        localIntent.putExtra("enable", paramBoolean);
        BroadcastUtils.sendBroadcast(localIntent);
    }

    @Override
    public void synConfigToLocal(boolean paramBoolean) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramBoolean, this, 242721487343640L);
            if (localSwordProxyResult.isSupported) {
            }
        }
    }

    @Override
    public JSONObject toJSON() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 242768731984411L);
            if (localSwordProxyResult.isSupported) {
                return (JSONObject) localSwordProxyResult.result;
            }
        }
        // Without a hook answer this base serializes to null rather than a JSON object.
        return null;
    }
}
