/*
 * Holds a Gson-mapped playlist-folder list response and turns folder entries into Playlist
 * objects. The outer entity carries one PlaylistFolderListData, which holds a list version,
 * counters and a list of PlaylistFolderInfo entries, each field filled from the JSON key named in
 * its @SerializedName. An entry taken from getData().getInfo() can be passed to infoToPlaylist,
 * which rejects entries without a gid or name and copies the rest into a new Playlist. Every
 * method except the two getCount methods and getStatus first consults SwordProxy when
 * SwordSwitches.switches4 is non-null, and returns the proxy's result instead of the field
 * whenever it reports isSupported.
 */
package com.zaltatro.framework.mymusic.playlistfolder.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.Playlist;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 歌单文件夹列表Entity
 */
public class PlaylistFolderListEntity extends BasePlaylistFolderEntity {

    /**
     * Payload of the response; stays null until set or filled during deserialization, so code
     * calling getData() must handle null.
     */
    private PlaylistFolderListData data;

    /**
     * When switches4 is non-null and the proxy reports isSupported, the proxy's result is cast to
     * PlaylistFolderListData and returned in place of the stored field.
     */
    public PlaylistFolderListData getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318274256636967L);
            if (proxyResult.isSupported) {
                return (PlaylistFolderListData) proxyResult.result;
            }
        }

        return data;
    }

    /**
     * If the proxy handles the call, the method returns before assigning, so the field keeps its
     * old value and a later unproxied getData() will not see the argument.
     */
    public void setData(PlaylistFolderListData data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 318278551604768L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.data = data;
    }

    /**
     * Payload object. Its primitive fields read 0 when their JSON key is absent, and its list
     * field reads null.
     */
    public static class PlaylistFolderListData {

        @SerializedName("list_ver")
        private int listVer;
        @SerializedName("pagesize")
        private int pageSize;
        @SerializedName("page")
        private int page;
        @SerializedName("listid")
        private int listId;
        @SerializedName("count")
        private int count;
        @SerializedName("userid")
        private long userId;
        @SerializedName("collect_total")
        private int collectTotal;
        /**
         * Folder entries in the order Gson reads them from the JSON array; null when the info key
         * is missing, so check before iterating.
         */
        @SerializedName("info")
        private List<PlaylistFolderInfo> info;

        /**
         * The proxied value is unboxed from Integer to int, so a proxy answering this call must
         * return a non-null Integer, or the unboxing throws NullPointerException.
         */
        public int getListVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318304321408550L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }

            return listVer;
        }

        /**
         * Never consults SwordProxy; always returns the deserialized count, which is 0 when the
         * key is absent.
         */
        public int getCount() {
            return count;
        }

        public List<PlaylistFolderInfo> getInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318334386180133L);
                if (proxyResult.isSupported) {
                    return (List<PlaylistFolderInfo>) proxyResult.result;
                }
            }

            return info;
        }

        /**
         * One folder entry. The int flags is_featured and is_pri are turned into booleans by
         * infoToPlaylist, which counts only the value 1 as true.
         */
        public static class PlaylistFolderInfo {

            @SerializedName("is_featured")
            private int isFeatured;
            @SerializedName("count")
            private int count;
            @SerializedName("is_pri")
            private int isPri;
            @SerializedName("list_create_userid")
            private long listCreateUserId;
            @SerializedName("status")
            private int status;
            @SerializedName("is_del")
            private int isDel;
            @SerializedName("dup_gid")
            private String dupGid;
            @SerializedName("gid")
            private String gid;
            @SerializedName("sort")
            private int sort;
            @SerializedName("list_create_listid")
            private int listCreateListId;
            @SerializedName("is_drop")
            private int isDrop;
            @SerializedName("list_create_username")
            private String listCreateUserName;
            @SerializedName("play_count")
            private long playCount;
            @SerializedName("name")
            private String name;
            @SerializedName("is_edit")
            private int isEdit;
            @SerializedName("pub_type")
            private int pubType;
            @SerializedName("pic")
            private String pic;

            /**
             * Like the outer getCount, bypasses SwordProxy and always returns the field;
             * infoToPlaylist copies this into setTotalCount.
             */
            public int getCount() {
                return count;
            }

            public int getListCreateListId() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318446055331367L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }

                return listCreateListId;
            }

            /**
             * The proxied result is unboxed from Long, so it must be a non-null Long when the
             * proxy reports isSupported.
             */
            public long getListCreateUserId() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318519069776928L);
                    if (proxyResult.isSupported) {
                        return (Long) proxyResult.result;
                    }
                }

                return listCreateUserId;
            }

            public String getDupGid() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318536249646116L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return dupGid;
            }

            /**
             * infoToPlaylist drops any entry for which this returns null or an empty string.
             */
            public String getGid() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318480415070247L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return gid;
            }

            public long getPlayCount() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318471825135653L);
                    if (proxyResult.isSupported) {
                        return (Long) proxyResult.result;
                    }
                }

                return playCount;
            }

            public int getIsDel() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318420285527585L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }

                return isDel;
            }

            public int getIsDrop() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318437465396773L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }

                return isDrop;
            }

            public int getIsEdit() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318527659711522L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }

                return isEdit;
            }

            public int getIsFeatured() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318463235201059L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }

                return isFeatured;
            }

            public int getIsPri() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318501889907236L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }

                return isPri;
            }

            /**
             * As with getGid, a null or empty result here makes infoToPlaylist return null for the
             * entry.
             */
            public String getName() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318493299972642L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return name;
            }

            public String getListCreateUserName() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318510479841830L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return listCreateUserName;
            }

            public String getPic() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318454645266465L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                return pic;
            }

            public int getPubType() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318428875462179L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }

                return pubType;
            }

            public int getSort() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318411695592487L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }

                return sort;
            }

            /**
             * Never consults SwordProxy; returns the deserialized status, 0 when the key is
             * absent.
             */
            public int getStatus() {
                return status;
            }
        }
    }

    /**
     * Builds a Playlist from one folder entry, or returns null when the entry is null or lacks a
     * gid or name; each other field is copied without checks, so missing keys arrive as 0 or null.
     */
    public static Playlist infoToPlaylist(PlaylistFolderListData.PlaylistFolderInfo info) {
        if (SwordSwitches.switches4 != null) {
            // A static method has no instance, so null is passed where instance methods pass this;
            // a supported proxy result is returned as is, skipping every check below.
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(info, null, 318282846572065L);
            if (proxyResult.isSupported) {
                return (Playlist) proxyResult.result;
            }
        }

        if (info == null) {
            return null;
        }

        // TextUtils.isEmpty is true for both null and "", so an entry with gid "" and name "Rock"
        // returns null here before the name is looked at.
        if (TextUtils.isEmpty(info.getGid()))
            return null;

        if (TextUtils.isEmpty(info.getName()))
            return null;

        // Each setter below reads through the entry's getters, so a supported proxy on any getter
        // can replace the value copied.
        Playlist playlist = new Playlist();

        playlist.setTag(info.getGid());
        playlist.setTotalCount(info.getCount());
        playlist.setSubType(info.getIsDel());
        playlist.setStatus(info.getIsDrop());
        playlist.setSourceId(info.getListCreateListId());
        // Only 1 maps to true: is_featured 1 gives setDefault(true), while 0, 2 or a missing key
        // (left at 0) give false; setMuted below follows the same rule for is_pri.
        playlist.setDefault(info.getIsFeatured() == 1);
        playlist.setMuted(info.getIsPri() == 1);
        playlist.setPlaylistName(info.getName());
        playlist.setListIconPath(info.getPic());
        playlist.setCount(info.getSort());
        playlist.setUpdateSeq(info.getListCreateUserId());
        playlist.setShareCount(info.getPubType());
        playlist.setPostState(info.getStatus());
        playlist.setCreatorId(info.getPlayCount());
        playlist.setListName(info.getListCreateUserName());
        playlist.setHeatValue(info.getIsEdit());
        playlist.setLastUpdateDate(info.getDupGid());

        return playlist;
    }
}
