/*
 * Holds one pid value, which Gson fills from the JSON key "pid"; the getter returns the field
 * unless the SwordProxy hook answers first.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PidEntity {
    @SerializedName("pid")
    private String pid;

    public String getPid() {
        // If the switch table is set and the proxy reports the call supported, its result is
        // returned instead of the field.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 85667418962441L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return pid;
    }
}
