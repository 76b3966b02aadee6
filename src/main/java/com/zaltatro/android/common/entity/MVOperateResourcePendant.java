/*
 * Holds values that Gson reads from JSON through the @SerializedName keys. The getters expose them
 * under other names: open_link_android through getH5Url, image through getImgUrl and display_time
 * through getShowTime. Each getter returns the stored value unchanged after the same SwordProxy
 * guard as its parent class. A key absent from the JSON therefore surfaces as null for strings and
 * 0 for display_time.
 */
package com.zaltatro.android.common.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MVOperateResourcePendant extends MVOperateResource {
    @SerializedName("open_link_android")
    private String open_link_android;

    @SerializedName("display_time")
    private int display_time;

    @SerializedName("image")
    private String image;

    @SerializedName("mv_id")
    private String mv_id;

    @SerializedName("title")
    private String title;

    /**
     * Returns the link as received, with no check that it is present or well formed.
     */
    public String getH5Url() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 295244643188765L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return open_link_android;
    }

    public String getImgUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 295253233123359L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return image;
    }

    public int getShowTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 295257528091160L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return display_time;
    }

    public String getTitle(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 295248938156062L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return title;
    }
}
