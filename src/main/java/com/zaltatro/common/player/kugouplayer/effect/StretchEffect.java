/*
 * Configures a time-stretch effect through the AudioEffect parameter channel. Pitch scale is sent
 * as a pair of ints, and time ratio is sent as packed float bytes. Each setter first offers the
 * call to SwordProxy and skips its own body when the proxy reports the call supported.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StretchEffect extends AudioEffect {

    public static final int Stretch_Set_Time_Ratio = 0;
    public static final int Stretch_Set_Pitch_Scale = 1;

    public StretchEffect() {
        super(1668445299);
    }

    public void setPitchScale(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int ratio) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ratio, this, 445611447390255L).isSupported) {
            return;
        }
        // The second int reports whether AudioTypeInfo.isUseSoundTouch() is on: it is 1 when true
        // and 0 otherwise, so setPitchScale(3) sends {3, 1} or {3, 0}.
        if (AudioTypeInfo.isUseSoundTouch()) {
            setParameter(Stretch_Set_Pitch_Scale, new int[]{ratio, 1});
        } else {
            setParameter(Stretch_Set_Pitch_Scale, new int[]{ratio, 0});
        }
    }

    public void setTimeRatio(@FloatRange(from = Float.MIN_VALUE, to = Float.MAX_VALUE) float timeRatio) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(timeRatio, this, 445607152422958L).isSupported) {
            return;
        }
        // The float is sent as bytes from floatArrayToByteArray rather than as an int, so no
        // scaling by 100 happens here.
        setParameter(Stretch_Set_Time_Ratio, AudioEffect.floatArrayToByteArray(new float[]{timeRatio}));
    }

}
