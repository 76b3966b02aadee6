/*
 * Holds a Gson-mapped response for removing a playlist from a folder, exposing the payload's
 * list_ver and pre_list_ver values. The entity wraps one RemoveInFolderData whose fields are read
 * from the JSON keys named in @SerializedName. Every accessor first consults SwordProxy when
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
 * 删除歌单文件夹内的歌单Entity
 */
public class RemovePlaylistInFolderEntity extends BasePlaylistFolderEntity {

    /**
     * Null until set or filled from the data key; getData() returns whatever is stored, including
     * null.
     */
    @SerializedName("data")
    private RemoveInFolderData data;

    /**
     * The proxied result is cast to RemoveInFolderData and returned unchanged when the proxy
     * reports isSupported.
     */
    public RemoveInFolderData getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 319343703510048L);
            if (proxyResult.isSupported) {
                return (RemoveInFolderData) proxyResult.result;
            }
        }

        return data;
    }

    /**
     * When the proxy reports isSupported the method returns early, so the assignment is skipped
     * and the field keeps its previous value.
     */
    public void setData(RemoveInFolderData data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 319347998477345L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.data = data;
    }

    /**
     * Payload of the removal response. Most fields are boxed Integer and stay null when their key
     * is missing, whereas userId and listCreateUserId are long and read 0 instead.
     */
    public static class RemoveInFolderData {

        @SerializedName("info_update_time")
        private Integer infoUpdateTime;
        @SerializedName("is_drop")
        private Integer isDrop;
        @SerializedName("name")
        private String name;
        @SerializedName("userid")
        private long userId;
        @SerializedName("list_create_listid")
        private Integer listCreateListId;
        @SerializedName("bcount")
        private Integer bcount;
        @SerializedName("last_area")
        private String lastArea;
        @SerializedName("update_time")
        private Integer updateTime;
        @SerializedName("type")
        private Integer type;
        @SerializedName("is_copy")
        private Integer isCopy;
        @SerializedName("pub_new")
        private Integer pubNew;
        @SerializedName("pre_list_ver")
        private Integer preListVer;
        @SerializedName("status")
        private Integer status;
        @SerializedName("pic")
        private String pic;
        @SerializedName("is_pri")
        private Integer isPri;
        @SerializedName("create_time")
        private Integer createTime;
        @SerializedName("pub_type")
        private Integer pubType;
        @SerializedName("list_create_userid")
        private long listCreateUserId;
        @SerializedName("listid")
        private Integer listId;
        @SerializedName("last_time")
        private Integer lastTime;
        @SerializedName("list_ver")
        private Integer listVer;
        @SerializedName("count")
        private Integer count;
        @SerializedName("is_featured")
        private Integer isFeatured;
        @SerializedName("list_create_username")
        private String listCreateUserName;
        /**
         * Elements are typed as Object, so Gson fills them with its generic types (maps, lists,
         * strings, numbers) rather than a dedicated class.
         */
        @SerializedName("info")
        private List<Object> info;

        /**
         * Returns null when list_ver is absent; callers comparing it with getPreListVer should
         * check both for null before unboxing.
         */
        public Integer getListVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318171177420327L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }

            return listVer;
        }

        /**
         * Same rule as getListVer: an absent pre_list_ver key gives null, and a proxy result is
         * cast to Integer without further checks.
         */
        public Integer getPreListVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 317999378725927L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }

            return preListVer;
        }
    }
}
