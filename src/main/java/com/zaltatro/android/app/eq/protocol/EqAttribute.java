/*
 * Gson model holding one numeric attribute, read from the JSON key attr0, with a getter and setter
 * that each go through the proxy guard first.
 */
package com.zaltatro.android.app.eq.protocol;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EqAttribute {
    @SerializedName("attr0")
    private long value = 0;

    public long getValue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241969868055577L);
            if (proxyOneArg.isSupported) {
                return (long) proxyOneArg.result;
            }
        }
        return value;
    }

    public void setValue(@IntRange(from = Long.MIN_VALUE) long value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(value, this, 241974163022874L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        this.value = value;
    }
}
