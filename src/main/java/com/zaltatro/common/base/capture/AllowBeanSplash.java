/*
 * Carries one integer, percent, which Gson fills from the JSON key of the same name. Its getter
 * and setter use the same SwordProxy interception as the other beans: a supported proxy call
 * supplies the value or skips the write.
 */
package com.zaltatro.common.base.capture;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AllowBeanSplash implements INoProguard {
    @SerializedName("percent")
    private int percent;

    public int getPercent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 419712794209833L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.percent;
    }

    public void setPercent(@IntRange(from = -9223372036854775808L, to = Long.MAX_VALUE) int i) {
        if (SwordSwitches.switches5 != null) {
            // The value is boxed for the proxy; when the proxy reports support, the field keeps
            // its old value.
            if (SwordProxy.proxy1Arg(Integer.valueOf(i), this, 419717089177130L).isSupported) {
                return;
            }
        }
        this.percent = i;
    }
}
