/*
 * Holds a Gson-mapped response for sorting playlists, exposing the payload's list_ver and
 * pre_list_ver values. One SortPlaylistData is wrapped by the entity and filled from the JSON keys
 * in its @SerializedName annotations. Every accessor first consults SwordProxy when
 * SwordSwitches.switches4 is non-null and returns the proxy's result instead of the field whenever
 * it reports isSupported.
 */
package com.zaltatro.framework.mymusic.playlistfolder.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Response entity for the playlist sort request, sharing its base with the other folder entities
 * in this package.
 */
public class SortPlaylistEntity extends BasePlaylistFolderEntity {

    /**
     * Null until set or filled from the data key, so getData() can return null.
     */
    @SerializedName("data")
    private SortPlaylistData data;

    public SortPlaylistData getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 319335113574950L);
            if (proxyResult.isSupported) {
                return (SortPlaylistData) proxyResult.result;
            }
        }

        return data;
    }

    /**
     * A supported proxy returns before the assignment, so the stored payload stays unchanged.
     */
    public void setData(SortPlaylistData data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 319339408542247L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.data = data;
    }

    /**
     * Payload of the sort response. Fields other than userId are boxed Integer or List and stay
     * null when their key is missing; userId is a long and reads 0.
     */
    public static class SortPlaylistData {

        @SerializedName("info_update_time")
        private Integer infoUpdateTime;
        @SerializedName("is_drop")
        private Integer isDrop;
        @SerializedName("userid")
        private long userId;
        @SerializedName("is_copy")
        private Integer isCopy;
        @SerializedName("pub_new")
        private Integer pubNew;
        @SerializedName("pre_list_ver")
        private Integer preListVer;
        @SerializedName("status")
        private Integer status;
        @SerializedName("type")
        private Integer type;
        @SerializedName("is_pri")
        private Integer isPri;
        @SerializedName("pub_type")
        private Integer pubType;
        @SerializedName("listid")
        private Integer listId;
        @SerializedName("list_ver")
        private Integer listVer;
        @SerializedName("count")
        private Integer count;
        @SerializedName("is_featured")
        private Integer isFeatured;
        /**
         * Typed as a list of Object, so Gson fills entries with its generic map, list, string and
         * number types.
         */
        @SerializedName("info")
        private List<Object> info;

        /**
         * Returns null when list_ver is absent, so unboxing it to int requires a null check first.
         */
        public Integer getListVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318879847034916L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }

            return listVer;
        }

        /**
         * Returns null when pre_list_ver is absent; a proxied result is cast to Integer with no
         * further checks.
         */
        public Integer getPreListVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318871257100322L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }

            return preListVer;
        }
    }
}
