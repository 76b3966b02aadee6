/*
 * Effect type 5, which sets up a six-channel ambient layout. open loads the presetTable0 bands and
 * the default parameters, enables ambient processing and applies the panorama setting that
 * EqManager.decodePanorama returns. applyHeadphoneParams sets four playback-service values and
 * checks whether a wired headset or Bluetooth A2DP is on. It enables Wyf for those outputs and
 * disables it for the speaker, then configures each channel's gain through computeGain or
 * computeMixGain. close zeroes the bands, restores the defaults and disables both Wyf and ambient
 * processing.
 */
package effect;

import android.media.AudioManager;

import app.context2.AppState;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.KGCoreEffectController;

public class HeadphoneEffect extends SoundEffect2 {
    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 246973505029662L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 5;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246969210062365L).isSupported) {
            return;
        }
        super.open();
        applyBands(EqManager.presetTable0);
        applyDefaultParams();
        if (player.isSupportEffect()) {
            KGCoreEffectController effectController = (KGCoreEffectController) player.getEffectController();
            effectController.setAmbientEnabled(true);
            applyHeadphoneParams(EqManager.decodePanorama(477955548689074L));
        }
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246964915095068L).isSupported) {
            return;
        }
        super.close();
        applyBaseParams();
        applyDefaultParams();
        if (player.isSupportEffect()) {
            ((KGCoreEffectController) player.getEffectController()).setWyfEnabled(false);
            ((KGCoreEffectController) player.getEffectController()).setAmbientEnabled(false);
        }
    }

    private void applyHeadphoneParams(EqManager.PanoramaSetting ps) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ps, this, 246977799996959L).isSupported) {
            return;
        }
        PlaybackServiceUtil.setSpeed2(6.0f);
        PlaybackServiceUtil.setPlaybackRate2(1.2f);
        PlaybackServiceUtil.setPlaySpeed(2.0f);
        PlaybackServiceUtil.adjustVolume(160.0f);
        // The string "audio" is the value of Context.AUDIO_SERVICE, which is what makes the cast
        // to AudioManager valid.
        AudioManager audioManager = (AudioManager) AppState.getContext().getSystemService("audio");
        boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        boolean bluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
        // When neither a wired headset nor A2DP is on, the output is treated as the phone speaker.
        // This one flag decides the Wyf state, the extra front-right gain and the rear-channel
        // branch below.
        boolean isSpeakerOn = !wiredHeadsetOn && !bluetoothA2dpOn;
        applyOutputMode(isSpeakerOn);
        ((KGCoreEffectController) player.getEffectController()).setAmbientChannelConfig(0, -20, 45, computeGain(ps.frontLeft, ps.frontLeftOn));
        ((KGCoreEffectController) player.getEffectController()).setAmbientChannelConfig(1, -20, -45, computeMixGain(ps.frontRight, ps.extraOn && !isSpeakerOn, ps.frontRightOn));
        ((KGCoreEffectController) player.getEffectController()).setAmbientChannelConfig(2, -20, 0, computeGain(ps.center, ps.centerOn));
        ((KGCoreEffectController) player.getEffectController()).setAmbientChannelConfig(3, -20, 0, computeGain(ps.bass, ps.bassOn));
        // On the speaker, rear left is muted and rear right gets the average of both rear channels
        if (isSpeakerOn) {
            // A rear channel that is switched off counts as 0 in the average. For example,
            // rearLeft 61 and rearRight 40, both on, give (61 + 40) / 2 = 50 by integer division,
            // so channel 5 gets 50 / 100 * 2 = 1.0f. With rearRight off the average is 30 and the
            // gain is 0.6f.
            int rearLeftGain = 0;
            int rearRightGain = 0;
            if (ps.rearLeftOn) {
                rearLeftGain = ps.rearLeft;
            }
            if (ps.rearRightOn) {
                rearRightGain = ps.rearRight;
            }
            int rearAverage = (rearLeftGain + rearRightGain) / 2;
            ((KGCoreEffectController) player.getEffectController()).setAmbientChannelConfig(4, -20, 140, 0.0f);
            ((KGCoreEffectController) player.getEffectController()).setAmbientChannelConfig(5, -20, -140, (rearAverage / 100.0f) * 2.0f);
            // Returning here keeps the headset gains for channels 4 and 5 below from overwriting
            // the speaker settings.
            return;
        }
        ((KGCoreEffectController) player.getEffectController()).setAmbientChannelConfig(4, -20, 140, computeGain(ps.rearLeft, ps.rearLeftOn));
        ((KGCoreEffectController) player.getEffectController()).setAmbientChannelConfig(5, -20, -140, computeGain(ps.rearRight, ps.rearRightOn));
    }

    private void applyOutputMode(boolean isSpeaker) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isSpeaker, this, 246982094964760L).isSupported) {
            return;
        }
        // Wyf is enabled only for headset or Bluetooth output. close disables it in every case.
        if (!isSpeaker) {
            ((KGCoreEffectController) player.getEffectController()).setWyfEnabled(true);
        } else {
            ((KGCoreEffectController) player.getEffectController()).setWyfEnabled(false);
        }
    }

    private static float computeGain(int value, boolean enabled) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(value, enabled, null, 246986389932057L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // An enabled value is scaled by value / 100 * 2, so 50 gives 1.0f and 100 gives 2.0f. A
        // disabled channel gets 0 whatever its value.
        if (!enabled) {
            return 0.0f;
        }
        return (value / 100.0f) * 2.0f;
    }

    private static float computeMixGain(int value, boolean applyExtra, boolean enabled) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(value, applyExtra, enabled, null, 246990684899354L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        if (!enabled) {
            return 0.0f;
        }
        // This uses the same scale as computeGain, doubled when applyExtra is true: 50 gives 1.0f,
        // or 2.0f with applyExtra. The caller sets applyExtra only when extraOn is set and the
        // output is not the speaker.
        return ((value / 100.0f) * 2.0f) * (applyExtra ? 2 : 1);
    }
}
