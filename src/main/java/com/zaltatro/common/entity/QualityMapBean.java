/*
 * Holds two long attributes that Gson maps from the JSON keys attr0 and attr1. Its getters and
 * setters each first let a supported SwordProxy result replace their body.
 */
package com.zaltatro.common.entity;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QualityMapBean implements PtcBaseEntity {
    @SerializedName("attr0")
    private long attr0;

    @SerializedName("attr1")
    private long attr1;

    public long getAttr0() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386164805696550L);
            if (result.isSupported)
                return ((Long)result.result).longValue();
        }
        return this.attr0;
    }

    public long getAttr1() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 386173395631648L);
            if (result.isSupported)
                return ((Long)result.result).longValue();
        }
        return this.attr1;
    }

    /**
     * A range starting at Long.MIN_VALUE allows any long, so no value is rejected or flagged; the
     * same holds for setAttr1.
     */
    public void setAttr0(@IntRange(from = Long.MIN_VALUE) long attr0) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Long.valueOf(attr0), this, 386169100663847L).isSupported)
            this.attr0 = attr0;
    }

    public void setAttr1(@IntRange(from = Long.MIN_VALUE) long attr1) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Long.valueOf(attr1), this, 386177690598945L).isSupported)
            this.attr1 = attr1;
    }
}
