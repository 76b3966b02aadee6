/*
 * Fans each audio-effect call out to two sub-managers built in the constructor, a
 * RecordEffectManager and an EarBackEffectManger. Every public method first asks SwordProxy when
 * SwordSwitches.switches5 is non-null, and returns at once if the proxy reports the call as
 * supported. Otherwise the same arguments go to the record manager first and the ear-back manager
 * second, skipping either one if it is null. Effects are attached with addEffectToRecorder and
 * detached with removeEffectForRecorder on the same target.
 */
package com.zaltatro.common.player.fxplayerAdapters.effect;

import com.zaltatro.fanxing.falivepush.effect.IPushEffectManage;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EffectManager {
    private RecordEffectManager mRecordManager;
    private EarBackEffectManger mEarBackManager;

    public EffectManager() {
        this.mRecordManager = new RecordEffectManager();
        this.mEarBackManager = new EarBackEffectManger();
    }

    public void addEffectToRecorder(IPushEffectManage iPushEffectManage) {
        // The long constant tells SwordProxy which method is calling, and every method here passes
        // a different one.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(iPushEffectManage, this, 457388247891501L).isSupported)
            return;
        //此处仅处理了IPushEffectManage对象为空的情况
        if (iPushEffectManage != null) {
            // This is reached only with a non-null target, so a null argument leaves both
            // sub-managers untouched.
            if (mRecordManager != null)
                mRecordManager.addEffectToRecorder(iPushEffectManage);
            if (mEarBackManager != null)
                mEarBackManager.addEffectToRecorder(iPushEffectManage);
        }
    }

    /**
     * Releases the record side before the ear-back side. The fields are not cleared, so later
     * calls on this object still forward to the released sub-managers.
     */
    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 457422607630381L).isSupported)
            return;
        if (mRecordManager != null)
            mRecordManager.release();
        if (mEarBackManager != null)
            mEarBackManager.release();
    }

    /**
     * Pass the same IPushEffectManage that was given to addEffectToRecorder, so that both
     * sub-managers detach from the object they attached to.
     */
    public void removeEffectForRecorder(IPushEffectManage iPushEffectManage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(iPushEffectManage, this, 457392542858798L).isSupported)
            return;
        //此处仅处理了IPushEffectManage对象为空的情况
        if (iPushEffectManage != null) {
            if (mRecordManager != null)
                mRecordManager.removeEffectForRecorder(iPushEffectManage);
            if (mEarBackManager != null)
                mEarBackManager.removeEffectForRecorder(iPushEffectManage);
        }
    }

    public void setChangeType(int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 457405427761193L).isSupported)
            return;
        if (mRecordManager != null)
            mRecordManager.setChangeType(type);
        if (mEarBackManager != null)
            mEarBackManager.setChangeType(type);
    }

    public void disableEffect() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 457418312663084L).isSupported)
            return;
        if (mRecordManager != null)
            mRecordManager.disableEffect();
        if (mEarBackManager != null)
            mEarBackManager.disableEffect();
    }

    /**
     * isEnable is an int, not a boolean, and both sub-managers receive it unchanged.
     */
    public void openVstEffect(int isEnable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isEnable, this, 457396837826095L).isSupported)
            return;
        if (mRecordManager != null)
            mRecordManager.openVstEffect(isEnable);
        if (mEarBackManager != null)
            mEarBackManager.openVstEffect(isEnable);
    }

    public void setReverbType(int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 457401132793896L).isSupported)
            return;
        if (mRecordManager != null)
            mRecordManager.setReverbType(type);
        if (mEarBackManager != null)
            mEarBackManager.setReverbType(type);
    }

    public void setAudioStrengthen(float power) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(power, this, 457414017695787L).isSupported)
            return;
        if (mRecordManager != null)
            mRecordManager.setAudioStrengthen(power);
        if (mEarBackManager != null)
            mEarBackManager.setAudioStrengthen(power);
    }

    /**
     * mode and isUser reach both sub-managers unchanged, record side first.
     */
    public void setmEqualizer10Type(int mode, boolean isUser) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(mode, isUser, this, 457409722728490L).isSupported)
            return;
        if (mRecordManager != null)
            mRecordManager.setmEqualizer10Type(mode, isUser);
        if (mEarBackManager != null)
            mEarBackManager.setmEqualizer10Type(mode, isUser);
    }
}
