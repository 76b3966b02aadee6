/*
 * Attaches the recording-side effects, held in fields inherited from BaseEffectManger, to an
 * IPushEffectManage target and detaches them again. The constructor creates an environmental
 * reverb and an AGC effect, both disabled, before it calls disableEffect. addEffectToRecorder and
 * removeEffectForRecorder walk the same eight effect fields in the same order and skip nulls. Both
 * return early when the SwordProxy hook reports the call as supported.
 */
package com.zaltatro.common.player.fxplayerAdapters.effect;

import com.zaltatro.fanxing.falivepush.effect.IPushEffectManage;

import com.zaltatro.common.player.fxplayer.FXAudioEffect.AgcEffect;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.EnvironmentalReverb;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RecordEffectManager extends BaseEffectManger{
    public RecordEffectManager(){
        // Only the reverb and AGC effects are created here. The other effect fields keep whatever
        // BaseEffectManger gives them, and a field that is still null is never attached.
        mEnvironmentalReverb = new EnvironmentalReverb();
        mEnvironmentalReverb.setEnabled(false);
        agcEffect = new AgcEffect();
        agcEffect.setEnabled(false);
        // Runs last, after both new effects exist and are disabled.
        disableEffect();
    }
    /**
     * Calls addAudioEffect once per non-null effect, in the order vst, reverb, vocal transposer,
     * 10-band equalizer, equalizer, acappella, shift, AGC. Calling this twice hands each effect to
     * the target twice.
     */
    public void addEffectToRecorder(IPushEffectManage pushEffectManage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pushEffectManage, this, 457379657956907L).isSupported) {
            return;
        }
        if (pushEffectManage != null) {
            if (mVst != null) {
                pushEffectManage.addAudioEffect(mVst);
            }
            if (mEnvironmentalReverb != null) {
                pushEffectManage.addAudioEffect(mEnvironmentalReverb);
            }
            if (mTransposerVocal != null) {
                pushEffectManage.addAudioEffect(mTransposerVocal);
            }
            if (mEqualizer10 != null) {
                pushEffectManage.addAudioEffect(mEqualizer10);
            }
            if (mEqualizer != null) {
                pushEffectManage.addAudioEffect(mEqualizer);
            }
            if (mAcappella != null) {
                pushEffectManage.addAudioEffect(mAcappella);
            }
            if (mShift != null) {
                pushEffectManage.addAudioEffect(mShift);
            }
            if(agcEffect != null){
                pushEffectManage.addAudioEffect(agcEffect);
            }
        }
    }
    /**
     * Uses the same field order and null checks as addEffectToRecorder, so every effect added
     * there reaches removeAudioEffect, as long as the fields were not replaced in between.
     */
    public void removeEffectForRecorder(IPushEffectManage pushEffectManage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pushEffectManage, this, 457383952924204L).isSupported) {
            return;
        }
        if (pushEffectManage != null) {
            if (mVst != null) {
                pushEffectManage.removeAudioEffect(mVst);
            }
            if (mEnvironmentalReverb != null) {
                pushEffectManage.removeAudioEffect(mEnvironmentalReverb);
            }
            if (mTransposerVocal != null) {
                pushEffectManage.removeAudioEffect(mTransposerVocal);
            }
            if (mEqualizer10 != null) {
                pushEffectManage.removeAudioEffect(mEqualizer10);
            }
            if (mEqualizer != null) {
                pushEffectManage.removeAudioEffect(mEqualizer);
            }
            if (mAcappella != null) {
                pushEffectManage.removeAudioEffect(mAcappella);
            }
            if (mShift != null) {
                pushEffectManage.removeAudioEffect(mShift);
            }
            if(agcEffect != null){
                pushEffectManage.removeAudioEffect(agcEffect);
            }
        }
    }
}
