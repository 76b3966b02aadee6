/*
 * Drives a surround-style "panorama" sound effect built on ViperSoundEffect. Enabling applies
 * presetTable0 as the EQ, turns panorama on in the player, sets fixed overall levels and then,
 * through setPanorama, pushes each flagged channel from EqManager's PanoramaSetting to the player
 * with setEffectParams. setPanorama treats output as speaker when neither a wired headset nor
 * Bluetooth A2DP is on, and testEnvData JSON can override that guess. Headset changes reapply the
 * setting on a worker thread, and disabling zeroes the gains and turns panorama off.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.content.Context;
import android.media.AudioManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;

public class PanoramaSoundEffect extends ViperSoundEffect {
    private static final String TAG = "PanoramaSoundEffect";
    /**
     * All four constructors only delegate to ViperSoundEffect; this class adds no instance fields.
     */
    public PanoramaSoundEffect(ViperCurrAttribute attribute) {
        super(attribute);
    }

    public PanoramaSoundEffect(ViperCurrAttribute attribute, String envData) {
        super(attribute, envData);
    }

    public PanoramaSoundEffect(JSONObject cache) {
        super(cache);
    }

    public PanoramaSoundEffect(Parcel source) {
        super(source);
    }

    @Override
    public void enable(boolean isShowToast) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(isShowToast, this, 243451631794714L).isSupported) {
                return;
            }
        }
        super.enable(isShowToast);
        // super.enable decides isEnable; if it stays false the player is left as it was.
        if (!isEnable) {
            return;
        }
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }
        //先设置当前音效对应的均衡数据
        setEQAndBV(EqManager.presetTable0, EqManager.spaceDefaults);
        playerManager.setPanoramaOn(true);
        EqManager.PanoramaSetting ps = EqManager.getPanoramaSetting();
        // 127 is 0x7F, which sets every bit setPanorama tests (1, 2, 4, 8, 0x10, 0x20, 0x40), so
        // all channels and the extra switch are pushed, not only those that changed.
        ps.change = 127;
        openPanorama(true, ps);
    }

    @Override
    public void disable(boolean isShowToast) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(isShowToast, this, 243455926762011L).isSupported) {
                return;
            }
        }
        super.disable(isShowToast);
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }
        //归零所有旋钮值
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        // Runs after the gains are zeroed and without checking isEnable, so a disable always
        // switches panorama off when a player exists.
        playerManager.setPanoramaOn(false);
    }
    @Override
    public void onHeadsetStatusChange(@IntRange(from = Integer.MIN_VALUE) final int status, final boolean isUseSE) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(status, isUseSE, this, 243481696566297L).isSupported) {
                return;
            }
        }
        super.onHeadsetStatusChange(status, isUseSE);
        // isEnable is checked before the task is posted, while playerManager is checked inside it
        // on the worker thread.
        if (!isEnable) return;
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (playerManager == null) return;
                EqManager.PanoramaSetting ps = EqManager.getPanoramaSetting();
                ps.change = 127;
                // The reapply goes through EqManager.applyPanorama, not this class's setPanorama,
                // again with every change bit set.
                EqManager.applyPanorama(ps);
            }
        });
    }

    /**
     * 设置后置左右声道增益；外放时两个后置声道按左右平均音量处理
     */
    private void handlePanoramaRear(EqManager.PanoramaSetting ps, boolean isSpeakerphoneOn) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(ps, isSpeakerphoneOn, this, 243473106631199L).isSupported) {
                return;
            }
        }
        // Bits 0x10 and 0x20 flag rear left and rear right; with neither set the rear channels are
        // left as they are.
        final boolean rlChange = (ps.change & 0x10) > 0;
        final boolean rrChange = (ps.change & 0x20) > 0;
        if (!rlChange && !rrChange) {
            return;
        }
        if (isSpeakerphoneOn) { // 外放模式下 设置apReal为left + right平均值
            // Example: rearLeft 60 on and rearRight 40 off gives 60 + 0 = 60, halved to 30 by
            // integer division, so channel 5 gets 30 / 100 * 2 = 0.6 while channel 4 gets 0.
            int volume = (ps.rearLeftOn ? ps.rearLeft : 0) + (ps.rearRightOn ? ps.rearRight : 0);
            volume = volume / 2;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PanoramaSoundEffect", "handlePanoramaRear: when speaker volume=" + volume);
            }
            // On speaker both rears are merged into channel 5 and channel 4 is silenced.
            playerManager.setEffectParams(4, -20, 140, 0.0F);
            playerManager.setEffectParams(5, -20, -140, (volume / 100f) * 2);
        } else {
            if (rlChange) {
                playerManager.setEffectParams(4, -20, 140, EqManager.toGain(ps.rearLeft, ps.rearLeftOn));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PanoramaSoundEffect", "handlePanoramaRear: rlOpen=" + ps.rearLeftOn + ", rl=" + ps.rearLeft);
                }
            }
            if (rrChange) {
                playerManager.setEffectParams(5, -20, -140, EqManager.toGain(ps.rearRight, ps.rearRightOn));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PanoramaSoundEffect", "handlePanoramaRear: rrOpen=" + ps.rearRightOn + ", rr=" + ps.rearRight);
                }
            }
        }
    }

    private void openExtra(boolean open, boolean isSpeakerphoneOn) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(open, isSpeakerphoneOn, this, 243468811663902L).isSupported) {
                return;
            }
        }
        // The extra switch is honoured only off speaker; on speaker it is forced off whatever open
        // says.
        if (!isSpeakerphoneOn) {
            playerManager.setPanoramaExtraOn(open);
        } else {
            playerManager.setPanoramaExtraOn(false);
        }
    }

    private void openPanorama(boolean open, EqManager.PanoramaSetting ps) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(open, ps, this, 243460221729308L).isSupported) {
                return;
            }
        }
        // Overall levels and volume are set before the channels; with open false nothing is
        // applied.
        if (open) {
            playerManager.applyEffectLevel(6f);
            playerManager.setEffectLevel(1.2f);
            playerManager.setEffectGain2(2f);
            playerManager.setEffectVolume(160);
            setPanorama(ps);
        }
    }

    private void setPanorama(EqManager.PanoramaSetting ps) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(ps, this, 243464516696605L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "setPanorama: setting=" + ps);
        }
        AudioManager audioManager = (AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE);
        boolean isWireHeadsetOn = audioManager.isWiredHeadsetOn();
        boolean isBluetootheadSetOn = audioManager.isBluetoothA2dpOn();
        DebugLog.logDebugPair(TAG, "setPanorama : isWireHeadsetOn=" + isWireHeadsetOn + ", isBluetooth=" + isBluetootheadSetOn);
        // Speaker is assumed only when neither a wired headset nor Bluetooth A2DP is reported on.
        boolean isSpeakerphoneOn = !isWireHeadsetOn && !isBluetootheadSetOn;
        // A missing or non-boolean "isSpeakerphoneOn" key makes getBoolean throw; the error is
        // printed and the detected value is kept.
        if (!TextUtils.isEmpty(testEnvData)) {
            PlayerLogger.logSimple(TAG, "PanoramaSoundEffect enable testData=" + testEnvData);
            try {
                JSONObject jsonEnv = new JSONObject(testEnvData);
                isSpeakerphoneOn = jsonEnv.getBoolean("isSpeakerphoneOn");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        // The extra switch is applied first, so its state is set before the front channels are
        // written.
        if ((ps.change & 0x40) > 0) {
            openExtra(ps.extraOn, isSpeakerphoneOn);
        }
        if ((ps.change & 1) > 0) {
            // Bits 1, 2, 4 and 8 map to player channels 0 to 3, fed from the front left, front
            // right, center and bass fields.
            playerManager.setEffectParams(0, -20, 45, EqManager.toGain(ps.frontLeft, ps.frontLeftOn));
        }
        if ((ps.change & 2) > 0) {
            // Front right alone uses toScaledGain, which also gets whether extra is on and output
            // is not speaker.
            playerManager.setEffectParams(1, -20, -45, EqManager.toScaledGain(ps.frontRight,
                    ps.extraOn && !isSpeakerphoneOn, ps.frontRightOn));
        }
        if ((ps.change & 4) > 0) {
            playerManager.setEffectParams(2, -20, 0, EqManager.toGain(ps.center, ps.centerOn));
        }
        if ((ps.change & 8) > 0) {
            playerManager.setEffectParams(3, -20, 0, EqManager.toGain(ps.bass, ps.bassOn));
        }

        // Rear channels go last and are handled separately because speaker output folds them
        // together.
        handlePanoramaRear(ps, isSpeakerphoneOn);
    }

    @Override
    public void synConfigToLocal(boolean isNewEffect) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(isNewEffect, this, 243477401599000L).isSupported) {
                return;
            }
        }
        super.synConfigToLocal(isNewEffect);
        // The base class syncs first, then the Viper EQ selection is stored as -10.
        DefaultPrefs.getInstance().setViperEqSelect(-10);
    }

    /**
     * Parcelable factory; createFromParcel rebuilds through the Parcel constructor, which reads
     * only the base class fields.
     */
    public static final Parcelable.Creator<PanoramaSoundEffect> CREATOR = new Parcelable.Creator<PanoramaSoundEffect>() {
        @Override
        public PanoramaSoundEffect createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 242639882963485L);
                if (result.isSupported) {
                    return (PanoramaSoundEffect) result.result;
                }
            }
            return new PanoramaSoundEffect(source);
        }

        @Override
        public PanoramaSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 242644177930782L);
                if (result.isSupported) {
                    return (PanoramaSoundEffect[]) result.result;
                }
            }
            return new PanoramaSoundEffect[size];
        }
    };
}
