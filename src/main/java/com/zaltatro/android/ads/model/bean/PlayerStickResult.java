/*
 * Holds a decoded response with the same shape as BannerResponse, but its list holds
 * PlayerStickBean entries. Gson fills timestamp and ads from the keys named in @SerializedName,
 * and each accessor first lets a supported SwordProxy result replace its field read or write.
 */
package com.zaltatro.android.ads.model.bean;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;

import java.util.List;

public class PlayerStickResult implements INotObfuscateEntity {

    @SerializedName("timestamp")
    private int timestamp;
    /**
     * Stays null when the JSON has no "ads" key, so callers must handle null as well as an empty
     * list.
     */
    @SerializedName("ads")
    private List<PlayerStickBean> ads;

    /**
     * Returns the field's own list object, not a copy. A supported proxy result is cast to
     * List<PlayerStickBean> with no element check.
     */
    public List<PlayerStickBean> getAds() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 282067683328537L);
            if (proxyResult.isSupported) {
                return (List<PlayerStickBean>) proxyResult.result;
            }
        }

        return ads;
    }

    /**
     * A null or non-Integer proxy result throws when unboxed, rather than falling back to the
     * field.
     */
    public int getTimestamp() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 282059093393439L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return timestamp;
    }

    public void setAds(List<PlayerStickBean> ads) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(ads, this, 282071978295834L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.ads = ads;
    }

    /**
     * The IntRange bound is only a lint hint, and Gson writes the field directly without calling
     * this setter.
     */
    public void setTimestamp(@IntRange(to = Integer.MAX_VALUE) int timestamp) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(timestamp, this, 282063388361240L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "PlayerStickResult{" +
                "timestamp=" + timestamp +
                ", ads=" + ads +
                '}';
    }
}
