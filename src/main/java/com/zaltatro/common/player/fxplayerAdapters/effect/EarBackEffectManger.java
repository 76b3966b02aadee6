/*
 * Adapts the effect set to the ear-back chain by adding a SimpleReverb as mEarBackReverb and then
 * running disableEffect so everything starts off. addEffectToRecorder and removeEffectForRecorder
 * register and unregister each non-null effect with an IPushEffectManage, in the same order. The
 * environmental reverb and agcEffect are not registered by either method.
 */
package com.zaltatro.common.player.fxplayerAdapters.effect;

import com.zaltatro.fanxing.falivepush.effect.IPushEffectManage;

import com.zaltatro.common.player.fxplayer.FXAudioEffect.SimpleReverb;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EarBackEffectManger extends BaseEffectManger{
    /**
     * disableEffect runs after the reverb exists so that it starts disabled along with the
     * transposer, equalizer, acappella and shift.
     */
    public EarBackEffectManger(){
        mEarBackReverb = new SimpleReverb();
        disableEffect();
    }

    /**
     * A null manage does nothing. Call this before release, because release nulls the fields and
     * nothing would then be removed.
     */
    public void removeEffectForRecorder(IPushEffectManage manage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(manage, this, 457375362989610L).isSupported) {
            return;
        }
        if (manage != null) {
            if (mVst != null)
                manage.removeEarBackAudioEffec(mVst);
            if (mEarBackReverb != null)
                manage.removeEarBackAudioEffec(mEarBackReverb);
            if (mTransposerVocal != null)
                manage.removeEarBackAudioEffec(mTransposerVocal);
            if (mEqualizer10 != null)
                manage.removeEarBackAudioEffec(mEqualizer10);
            if (mEqualizer != null)
                manage.removeEarBackAudioEffec(mEqualizer);
            if (mAcappella != null)
                manage.removeEarBackAudioEffec(mAcappella);
            if (mShift != null)
                manage.removeEarBackAudioEffec(mShift);
        }
    }

    /**
     * Each non-null effect is added in the order VST, ear-back reverb, transposer, 10-band
     * equalizer, equalizer, acappella, shift.
     */
    public void addEffectToRecorder(IPushEffectManage manage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(manage, this, 457371068022313L).isSupported) {
            return;
        }
        if (manage != null) {
            if (null != mVst) {
                manage.addEarBackAudioEffect(mVst);
            }
            if (null != mEarBackReverb) {
                manage.addEarBackAudioEffect(mEarBackReverb);
            }
            if (mTransposerVocal != null) {
                manage.addEarBackAudioEffect(mTransposerVocal);
            }
            if (null != mEqualizer10) {
                manage.addEarBackAudioEffect(mEqualizer10);
            }
            if (mEqualizer != null) {
                manage.addEarBackAudioEffect(mEqualizer);
            }
            if (mAcappella != null) {
                manage.addEarBackAudioEffect(mAcappella);
            }
            if (null != mShift) {
                manage.addEarBackAudioEffect(mShift);
            }
        }
    }

}
