/*
 * Gson model for the response to modifying a playlist folder. It holds the inherited status and
 * error header plus a data object with the user id, version counters and an info object of folder
 * attributes. Only getData and setData are accessors, and both go through the SwordSwitches and
 * SwordProxy check before touching the field. The nested classes declare fields only.
 */
package com.zaltatro.framework.mymusic.playlistfolder.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ModifyPlaylistFolderEntity extends BasePlaylistFolderEntity {

    @SerializedName("data")
    private ModifyPlaylistFolderData data;

    public ModifyPlaylistFolderData getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318265666702373L);
            if (proxyResult.isSupported) {
                return (ModifyPlaylistFolderData) proxyResult.result;
            }
        }
        return data;
    }

    /**
     * The store is skipped when proxy1Arg reports isSupported for the new value.
     */
    public void setData(ModifyPlaylistFolderData data) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(data, this, 318269961669670L).isSupported) {
            this.data = data;
        }
    }

    public static class ModifyPlaylistFolderData {

        @SerializedName("info")
        private ModifyPlaylistFolderInfo info;
        /**
         * A primitive long, so an absent "userid" leaves 0, while the boxed counters beside it
         * stay null.
         */
        @SerializedName("userid")
        private long userId;
        @SerializedName("total_ver")
        private Integer totalVer;
        @SerializedName("list_count")
        private Integer listCount;
        @SerializedName("pre_total_ver")
        private Integer preTotalVer;

        /**
         * Folder attributes read from the "info" key. Every field is boxed or a String, so any
         * missing key stays null.
         */
        public static class ModifyPlaylistFolderInfo {
            @SerializedName("sort")
            private Integer sort;
            /**
             * The times are Integer here, unlike the long times in the add entities. Their JSON
             * values must fit in a signed 32-bit int for Gson to parse them.
             */
            @SerializedName("update_time")
            private Integer updateTime;
            @SerializedName("code")
            private Integer code;
            @SerializedName("status")
            private Integer status;
            @SerializedName("is_drop")
            private Integer isDrop;
            @SerializedName("global_collection_id")
            private String globalCollectionId;
            @SerializedName("listid")
            private Integer listId;
            @SerializedName("is_pri")
            private Integer isPri;
            @SerializedName("create_time")
            private Integer createTime;
            @SerializedName("type")
            private Integer type;
            @SerializedName("count")
            private Integer count;
            @SerializedName("name")
            private String name;
            @SerializedName("list_create_username")
            private String listCreateUsername;
        }
    }
}
