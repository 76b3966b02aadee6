/*
 * Holds image and mv_id values that Gson fills from the JSON keys named in @SerializedName, since
 * no code in this class assigns them. Each getter asks SwordProxy first when
 * SwordSwitches.switches3 is non-null, returns the proxy's result if it reports support, and
 * otherwise returns the field.
 */
package com.zaltatro.android.common.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MVOperateResourceSeekBar extends MVOperateResource {
    @SerializedName("image")
    private String image;

    @SerializedName("mv_id")
    private String mv_id;

    public String getImgUrl() {
        // Delegate to the Sword proxy when it handles this method.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 289519451698200L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.image;
    }

    public String getMVId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 289515156730399L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mv_id;
    }
}
