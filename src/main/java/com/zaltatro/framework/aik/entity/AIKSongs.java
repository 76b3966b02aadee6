/*
 * Wraps the array of songs found under the JSON key "list". It is the payload type that
 * GetAIKSongProtocol$Service returns inside its response envelope.
 */
package com.zaltatro.framework.aik.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class AIKSongs implements INotObfuscateEntity {
    @SerializedName("list")
    private List<AIKSong> list;

    public List<AIKSong> getList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy0Arg(this, 325154794348065L);
            if (sw.isSupported) {
                return (List<AIKSong>) sw.result;
            }
        }
        // This is null when the JSON has no "list" key, so callers must check before iterating.
        return list;
    }
}
