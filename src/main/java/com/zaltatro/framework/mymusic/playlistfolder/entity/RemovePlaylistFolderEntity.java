/*
 * Holds a Gson-mapped response for deleting a playlist folder, exposing its payload's total_ver
 * and pre_total_ver values. Every accessor first consults SwordProxy when SwordSwitches.switches4
 * is non-null and returns the proxy's result instead of the field when it reports isSupported.
 */
package com.zaltatro.framework.mymusic.playlistfolder.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 删除歌单文件夹Entity
 */
public class RemovePlaylistFolderEntity extends BasePlaylistFolderEntity {

    /**
     * Null until set or filled from the JSON key data, so callers of getData() must check for
     * null.
     */
    @SerializedName("data")
    private RemoveFolderData data;

    public RemoveFolderData getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318214127094305L);
            if (proxyResult.isSupported) {
                return (RemoveFolderData) proxyResult.result;
            }
        }

        return data;
    }

    /**
     * A supported proxy makes the method return before the assignment, leaving the previous
     * payload in place.
     */
    public void setData(RemoveFolderData data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 318218422061602L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.data = data;
    }

    /**
     * Payload of the delete response. The counters are boxed Integer, so a missing JSON key leaves
     * them null rather than 0, while userId is a long and reads 0.
     */
    public static class RemoveFolderData {

        @SerializedName("total_ver")
        private Integer totalVer;
        @SerializedName("last_area")
        private String lastArea;
        @SerializedName("userid")
        private long userId;
        @SerializedName("list_count")
        private Integer listCount;
        @SerializedName("pre_total_ver")
        private Integer preTotalVer;
        @SerializedName("last_time")
        private Integer lastTime;
        @SerializedName("info")
        private List<Object> info;

        /**
         * May return null when pre_total_ver is absent; unboxing the result to int without a check
         * would throw NullPointerException.
         */
        public Integer getPreTotalVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318394515723299L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }

            return preTotalVer;
        }

        /**
         * Same null rule as getPreTotalVer: absent total_ver yields null, not 0.
         */
        public Integer getTotalVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318377335853607L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }

            return totalVer;
        }
    }
}
