/*
 * Owns one audio chain's FXAudioEffect instances and switches them between presets. The
 * constructor builds the VST, equalizer, 10-band equalizer, shift, acappella and transposer
 * effects. The environmental reverb, ear-back reverb and agcEffect start null and are assigned by
 * subclasses or callers through the public fields. setChangeType and setReverbType both call
 * disableEffect first, so each call selects one preset instead of stacking on the last one.
 * setmEqualizer10Type, setAudioStrengthen and openVstEffect each adjust a single effect, and
 * release frees every non-null effect and nulls its field.
 */
package com.zaltatro.common.player.fxplayerAdapters.effect;

import com.zaltatro.common.player.fxplayer.FXAudioEffect.AcappellaEffect;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.AgcEffect;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.EnvironmentalReverb;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.Equalizer;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.FXAudioEffect;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.KtvEqualize10;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.ShiftEffect;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.SimpleReverb;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.Transposer;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.VstEffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseEffectManger {

    public  EnvironmentalReverb mEnvironmentalReverb=null;
    public  SimpleReverb mEarBackReverb = null;
    public  Transposer mTransposerVocal=null;
    public  VstEffect mVst = null;
    public  Equalizer mEqualizer = null;
    public  KtvEqualize10 mEqualizer10= null;
    public  AcappellaEffect mAcappella = null;
    public  ShiftEffect mShift = null;
    public  AgcEffect agcEffect;

    /**
     * VST starts disabled with type 1 and the 10-band equalizer starts disabled. The other effects
     * built here keep whatever enabled state their own constructors give them.
     */
    public BaseEffectManger(){
        mVst = new VstEffect();
        mVst.setEnabled(false);
        mVst.setType(1);
        mEqualizer = new Equalizer();
        mEqualizer10 = new KtvEqualize10();
        mEqualizer10.setEnabled(false);
        mShift = new ShiftEffect();
        mAcappella = new AcappellaEffect();
        mTransposerVocal = new Transposer();
    }

    /**
     * Nulling each field after release makes a second call do nothing, and lets the null checks in
     * the other methods skip released effects.
     */
    public void release(){
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457452672401964L).isSupported) {
            if (null != mEnvironmentalReverb) {
                mEnvironmentalReverb.release();
                mEnvironmentalReverb = null;
            }
            if (null != agcEffect) {
                agcEffect.release();
                agcEffect = null;
            }
            if (null != mTransposerVocal) {
                mTransposerVocal.release();
                mTransposerVocal = null;
            }
            if (null != mVst) {
                mVst.release();
                mVst = null;
            }
            if (null != mEqualizer10) {
                mEqualizer10.release();
                mEqualizer10 = null;
            }
            if (null != mEqualizer) {
                mEqualizer.release();
                mEqualizer = null;
            }
            if (null != mAcappella) {
                mAcappella.release();
                mAcappella = null;
            }
            if (null != mShift) {
                mShift.release();
                mShift = null;
            }
            if (null != mEarBackReverb) {
                mEarBackReverb.release();
                mEarBackReverb = null;
            }
        }
    }

    /**
     * The environmental reverb is reset to preset 0 rather than disabled. VST, the 10-band
     * equalizer and agcEffect are not touched, so they keep their settings across setChangeType
     * and setReverbType.
     */
    public void disableEffect(){
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457448377434667L).isSupported) {
            if (null != mEnvironmentalReverb) {
                mEnvironmentalReverb.reverbPreset(0);
            }
            if (null != mTransposerVocal) {
                mTransposerVocal.setEnabled(false);
            }
            if (null != mEqualizer) {
                mEqualizer.setEnabled(false);
            }
            if (null != mAcappella) {
                mAcappella.setEnabled(false);
            }
            if (null != mShift) {
                mShift.setEnabled(false);
            }
            if (null != mEarBackReverb) {
                mEarBackReverb.setEnabled(false);
            }
        }
    }


    /**
     * Only types 1, 2, 3, 6 and 7 enable anything; any other value leaves the effects as
     * disableEffect left them. Type 2 enables the transposer at +12 semitones (one octave up), and
     * type 3 at -12.
     */
    public void setChangeType(int type){
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(type, this, 457435492532776L).isSupported) {
            disableEffect();
            switch (type) {
                case 1:
                    if (null != mEqualizer) {
                        mEqualizer.setEnabled(true);
                        mEqualizer.setGainAndFc(new double[]{-10, -10, 12, -2, -1, 150, 180, 747, 3500, 6000});
                    }
                    break;
                case 2:
                    if (null != mTransposerVocal) {
                        mTransposerVocal.setEnabled(true);
                        mTransposerVocal.setPitchSemiTones(12);
                    }
                    break;
                case 3:
                    if (null != mTransposerVocal) {
                        mTransposerVocal.setEnabled(true);
                        mTransposerVocal.setPitchSemiTones(-12);
                    }
                    break;
                // Needs both the equalizer and acappella. Reverb preset 5 is added only when an
                // environmental reverb has been assigned. Case 7 uses the same equalizer values
                // but enables the shift effect instead of acappella.
                case 6:
                    if (null != mEqualizer && null != mAcappella) {
                        mEqualizer.setEnabled(true);
                        mEqualizer.setGainAndFc(new double[]{2.0, -2.0, 1.0, 1.0, 1.5, 180, 280, 800, 3300, 6000});
                        mAcappella.setEnabled(true);
                        if (null != mEnvironmentalReverb) {
                            mEnvironmentalReverb.setEnabled(true);
                            mEnvironmentalReverb.reverbPreset(5);
                        }
                    }
                    break;
                case 7:
                    if (null != mEqualizer) {
                        mEqualizer.setEnabled(true);
                        mEqualizer.setGainAndFc(new double[]{2.0, -2.0, 1.0, 1.0, 1.5, 180, 280, 800, 3300, 6000});
                        mShift.setEnabled(true);
                        if (null != mEnvironmentalReverb) {
                            mEnvironmentalReverb.setEnabled(true);
                            mEnvironmentalReverb.reverbPreset(5);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * After disableEffect, the same preset number goes to both reverbs so they stay in step. For
     * example, setReverbType(5) after setChangeType(2) switches the transposer off and puts both
     * reverbs on preset 5.
     */
    public void setReverbType(int type) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(type, this, 457431197564975L).isSupported) {

            disableEffect();
            if (null != mEnvironmentalReverb) {
                mEnvironmentalReverb.setEnabled(true);
                mEnvironmentalReverb.reverbPreset(type);
            }
            if (null != mEarBackReverb) {
                mEarBackReverb.setEnabled(true);
                mEarBackReverb.reverbPreset(type);
            }
        }
    }

    /**
     * Types 0 and 1 both load flat zero gains. The enabled state is always set from open, so
     * open=false with a known type loads the gains but leaves the band disabled. mEqualizer10 is
     * used without a null check, so this must run before release.
     */
    public void setmEqualizer10Type(int type, boolean open) {
        double[] pp;
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(type, open, this, 457439787500073L).isSupported) {

            // 10-band gain presets; an unknown type keeps the current gains
            switch (type) {
                case 0:
                    pp = new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                    break;
                case 1:
                    pp = new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                    break;
                case 2:
                    pp = new double[]{1.2, 0.5, 0, -1, -2, -1.9, -1, 0, 0.5, 1};
                    break;
                case 3:
                    pp = new double[]{1, 2, 2.7, 1, -0.6, 0, 1.2, 2.5, 2.8, 3};
                    break;
                case 4:
                    pp = new double[]{0, 0, 0, 1.5, 1.5, 1.5, 0, 1, 1.25, 1.5};
                    break;
                case 5:
                    pp = new double[]{1.5, 1.2, 0.7, 0, -0.5, 0, 0.8, 2, 2.4, 2.8};
                    break;
                case 6:
                    pp = new double[]{2, 1.7, 0, -1.6, -1.2, 0, 2, 2.8, 2.8, 2.5};
                    break;
                case 7:
                    pp = new double[]{2.5, 1.3, -1.2, 2.5, -0.5, 0.2, 1.5, 2.5, 3, 3};
                    break;
                case 8:
                    pp = new double[]{1.5, 2, 0.5, -1.5, 0, 0, 1.5, 1, 2.5, 1.5};
                    break;
                default:
                    pp = null;
                    break;
            }
            if (pp != null && pp.length == 10) {
                mEqualizer10.setGainAndFc(pp);
            }
            mEqualizer10.setEnabled(open);
        }
    }

    /**
     * Does nothing until agcEffect has been assigned, since the constructor does not create it.
     */
    public void setAudioStrengthen(float other) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(other, this, 457444082467370L).isSupported) {
            if (null != agcEffect) {
                agcEffect.setAudioStrengthen(other);
            }
        }
    }

    /**
     * Only enables and retypes the VST effect. No method here turns it back off; release frees it.
     */
    public void openVstEffect(int type) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(type, this, 457426902597678L).isSupported) {
            if (null != mVst) {
                mVst.setEnabled(true);
                mVst.setType(type);
            }
        }
    }
}
