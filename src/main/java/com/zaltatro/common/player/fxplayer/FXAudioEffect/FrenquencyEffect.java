/*
 * Low-frequency effect that turns a 0..1 slider value into two integers written under key 1.
 */
package com.zaltatro.common.player.fxplayer.FXAudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FrenquencyEffect extends FXAudioEffect {
    public FrenquencyEffect() throws IllegalArgumentException {
        super(EFFECT_LOW_FRENQUENCY);
    }

    /**
     * 将进度条的0~1转换为低频参数
     */
    public void setProgress(float progress) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(progress), this, 580000974549041L).isSupported) {
            return;
        }
        // The first value is 400 + (100 - 100p)², so p=0 gives 10400, p=0.5 gives 2900 and p=1
        // gives 400. The second is 1024 * 10^0 = 1024 for every p.
        int [] params={(int) (400f+Math.pow((100.0f - progress * 100.0f),2)),(int) (1024f*Math.pow(10.0f,(0/10f)))};
        this.setParameter(new int[]{1},params);
        return;
    }

}
