/*
 * Gson model for the response to adding a playlist into a folder. It extends the shared status and
 * error header with a data object of list metadata and version numbers. getData, setData and the
 * three data getters for count, listVer and preListVer each check SwordSwitches.switches4 and
 * defer to SwordProxy when it reports isSupported; otherwise they use the deserialized field. The
 * remaining data fields carry only their JSON key bindings.
 */
package com.zaltatro.framework.mymusic.playlistfolder.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class AddPlaylistToFolderEntity extends BasePlaylistFolderEntity {

    @SerializedName("data")
    private AddPlaylistToFolderData data;

    /**
     * Same proxy-then-field lookup as the other entities. The result is null until the "data" key
     * is parsed or setData stores a value.
     */
    public AddPlaylistToFolderData getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318544839580710L);
            if (proxyResult.isSupported) {
                return (AddPlaylistToFolderData) proxyResult.result;
            }
        }
        return data;
    }

    /**
     * The store is skipped whenever proxy1Arg reports isSupported for the new value.
     */
    public void setData(AddPlaylistToFolderData data) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(data, this, 318549134548007L).isSupported) {
            this.data = data;
        }
    }

    /**
     * Mixes primitive longs for the times and user ids, which are 0 when absent, with boxed
     * Integers, which are null when absent.
     */
    public static class AddPlaylistToFolderData {

        @SerializedName("pre_list_ver")
        private Integer preListVer;
        @SerializedName("info_update_time")
        private long infoUpdateTime;
        @SerializedName("is_drop")
        private Integer isDrop;
        @SerializedName("is_pri")
        private Integer isPri;
        @SerializedName("userid")
        private long userId;
        @SerializedName("update_time")
        private long updateTime;
        @SerializedName("list_create_listid")
        private Integer listCreateListId;
        @SerializedName("bcount")
        private Integer bcount;
        @SerializedName("type")
        private Integer type;
        @SerializedName("create_time")
        private long createTime;
        @SerializedName("is_copy")
        private Integer isCopy;
        @SerializedName("pub_type")
        private Integer pubType;
        @SerializedName("pub_new")
        private Integer pubNew;
        @SerializedName("status")
        private Integer status;
        @SerializedName("pic")
        private String pic;
        @SerializedName("name")
        private String name;
        @SerializedName("pre_update_time")
        private long preUpdateTime;
        @SerializedName("last_area")
        private String lastArea;
        @SerializedName("listid")
        private Integer listId;
        @SerializedName("last_time")
        private long lastTime;
        @SerializedName("list_create_userid")
        private long listCreateUserId;
        @SerializedName("list_ver")
        private Integer listVer;
        @SerializedName("count")
        private Integer count;
        @SerializedName("is_featured")
        private Integer isFeatured;
        @SerializedName("list_create_username")
        private String listCreateUsername;
        /**
         * Declared as List<Object>, so Gson fills each element with its generic types: maps for
         * JSON objects, Double for numbers by default, String, Boolean, or nested lists.
         */
        @SerializedName("info")
        private List<Object> info;

        public Integer getCount() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 319111775272482L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return count;
        }

        public Integer getListVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 319103185337888L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return listVer;
        }

        /**
         * Like getListVer and getCount, this returns a boxed value that is null if its key was
         * missing, so unbox only after a null check.
         */
        public Integer getPreListVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318922796708390L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return preListVer;
        }
    }
}
