/*
 * Gson-bound response model for adding a playlist folder: a status and error header inherited from
 * BasePlaylistFolderEntity, a data object with version counters, a list count and the user id, and
 * a nested info object describing the created list. Every accessor first consults SwordProxy when
 * SwordSwitches.switches4 is non-null and returns the proxy's result if it reports isSupported;
 * otherwise it uses the deserialized field. toCloudMusicAddResponseData reads the data and info
 * getters and copies their values into a new PlaylistInfo. Gson or setData must have filled data
 * beforehand, or the method returns a PlaylistInfo on which no setter was called.
 */
package com.zaltatro.framework.mymusic.playlistfolder.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AddPlaylistFolderEntity extends BasePlaylistFolderEntity {

    /**
     * Filled from the response's "data" key. It is null when that key is absent or null, and then
     * toCloudMusicAddResponseData skips all copying.
     */
    @SerializedName("data")
    private AddPlaylistFolderData data;

    /**
     * When SwordSwitches.switches4 is non-null, SwordProxy.proxy0Arg is called with this instance
     * and a per-method long key. If the result has isSupported set, its result is cast and
     * returned in place of the field. With switches4 null or an unsupported result, the stored
     * field is returned, and it stays null until Gson or setData fills it. The other getters in
     * these entities repeat this shape with their own keys.
     */
    public AddPlaylistFolderData getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 319352293444642L);
            if (proxyResult.isSupported) {
                return (AddPlaylistFolderData) proxyResult.result;
            }
        }
        return data;
    }

    /**
     * Stores data only when switches4 is null or proxy1Arg, given the new value and this instance,
     * does not report isSupported. A supported result leaves the field unchanged, so a later
     * getData can return something other than what was passed here.
     */
    public void setData(AddPlaylistFolderData data) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(data, this, 319356588411939L).isSupported) {
            this.data = data;
        }
    }

    /**
     * Payload of the "data" key: version counters, a list count and the user id at the top level,
     * with the created folder's details under "info".
     */
    public static class AddPlaylistFolderData {

        /**
         * This is a primitive long, so an absent "last_time" leaves 0, while the boxed fields
         * below stay null.
         */
        @SerializedName("last_time")
        private long lastTime;
        @SerializedName("info")
        private AddPlaylistFolderInfo info;
        @SerializedName("userid")
        private Long userId;
        @SerializedName("last_area")
        private String lastArea;
        @SerializedName("total_ver")
        private Integer totalVer;
        @SerializedName("list_count")
        private Integer listCount;
        @SerializedName("pre_total_ver")
        private Integer preTotalVer;

        /**
         * toCloudMusicAddResponseData copies anything only when both this value and getData() are
         * non-null.
         */
        public AddPlaylistFolderInfo getInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 317904889444385L);
                if (proxyResult.isSupported) {
                    return (AddPlaylistFolderInfo) proxyResult.result;
                }
            }
            return info;
        }

        /**
         * toCloudMusicAddResponseData passes this boxed value, which is null when "list_count" is
         * missing, to setPlayCount.
         */
        public Integer getListCount() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 317939249183265L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return listCount;
        }

        /**
         * toCloudMusicAddResponseData passes preTotalVer to setTrackCount.
         */
        public Integer getPreTotalVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 317947839117859L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return preTotalVer;
        }

        /**
         * toCloudMusicAddResponseData passes totalVer to setSubscribeCount.
         */
        public Integer getTotalVer() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 317930659248167L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return totalVer;
        }

        /**
         * toCloudMusicAddResponseData passes the user id to setCreateTime.
         */
        public Long getUserId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 317913479378979L);
                if (proxyResult.isSupported) {
                    return (Long) proxyResult.result;
                }
            }
            return userId;
        }

        /**
         * Details of the added folder, read from the "info" key. toCloudMusicAddResponseData picks
         * a target setter for each field rather than matching names, so check that method's body
         * before renaming or retyping a field here.
         */
        public static class AddPlaylistFolderInfo {

            /**
             * The three time fields are primitive long and default to 0 when missing. Every other
             * numeric field is boxed and stays null, which matters for the values
             * toCloudMusicAddResponseData unboxes.
             */
            @SerializedName("info_update_time")
            private long infoUpdateTime;
            @SerializedName("per_num")
            private Integer perNum;
            @SerializedName("intro")
            private String intro;
            @SerializedName("list_create_gid")
            private String listCreateGid;
            @SerializedName("number")
            private Integer number;
            /**
             * 1 is the only value that toCloudMusicAddResponseData turns into setPublic(true).
             */
            @SerializedName("is_pri")
            private Integer isPri;
            /**
             * The value 2 makes toCloudMusicAddResponseData leave name and cover unset.
             */
            @SerializedName("source")
            private Integer source;
            @SerializedName("global_collection_id")
            private String globalCollectionId;
            @SerializedName("list_create_listid")
            private Integer listCreateListId;
            @SerializedName("update_time")
            private long updateTime;
            @SerializedName("type")
            private Integer type;
            @SerializedName("tags")
            private String tags;
            @SerializedName("is_copy")
            private Integer isCopy;
            @SerializedName("pub_type")
            private Integer pubType;
            @SerializedName("code")
            private Integer code;
            @SerializedName("sort")
            private Integer sort;
            @SerializedName("status")
            private Integer status;
            @SerializedName("pub_new")
            private Integer pubNew;
            @SerializedName("pic")
            private String pic;
            @SerializedName("create_time")
            private long createTime;
            /**
             * toCloudMusicAddResponseData calls intValue() on this field, so it must be present. A
             * value of 1 marks the PlaylistInfo as deleted.
             */
            @SerializedName("is_featured")
            private Integer isFeatured;
            @SerializedName("listid")
            private Integer listId;
            @SerializedName("is_per")
            private Integer isPer;
            @SerializedName("list_create_userid")
            private Long listCreateUserId;
            @SerializedName("list_ver")
            private Integer listVer;
            @SerializedName("count")
            private Integer count;
            @SerializedName("name")
            private String name;
            @SerializedName("list_create_username")
            private String listCreateUsername;

            public String getGlobalCollectionId() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318613559058470L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return globalCollectionId;
            }

            public String getIntro() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318570609384996L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return intro;
            }

            public Integer getIsFeatured() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318725228210208L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                return isFeatured;
            }

            public Integer getIsPri() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318596379189282L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                return isPri;
            }

            public String getListCreateGid() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318579199319590L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return listCreateGid;
            }

            public Integer getListCreateListId() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318622148993568L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                return listCreateListId;
            }

            public Long getListCreateUserId() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318750998013990L);
                    if (proxyResult.isSupported) {
                        return (Long) proxyResult.result;
                    }
                }
                return listCreateUserId;
            }

            public String getListCreateUsername() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318785357752870L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return listCreateUsername;
            }

            public Integer getListVer() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318759587949088L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                return listVer;
            }

            public Integer getListId() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318733818144802L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                return listId;
            }

            public String getName() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318776767818276L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return name;
            }

            public String getPic() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318708048340516L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return pic;
            }

            public Integer getSort() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318682278536230L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                return sort;
            }

            public Integer getSource() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318604969123876L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                return source;
            }

            public String getTags() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318647918797350L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return tags;
            }

            public Integer getType() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 318639328862756L);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                return type;
            }
        }
    }

    /**
     * Builds a PlaylistInfo from the add-folder response. It calls getData() and getInfo() in the
     * guard and again for the locals, and each call goes through the proxy check. When either is
     * null, it returns the fresh PlaylistInfo untouched. Otherwise it copies the data-level
     * counters and id plus the info-level fields through fixed setter pairings, with the type
     * fixed at 144.
     */
    public PlaylistInfo toCloudMusicAddResponseData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 319360883379236L);
            if (proxyResult.isSupported) {
                return (PlaylistInfo) proxyResult.result;
            }
        }
        // Created before the null check, so the non-proxy path never returns null.
        PlaylistInfo playlistInfo1 = new PlaylistInfo();
        if (this.getData() != null && this.getData().getInfo() != null) {
            AddPlaylistFolderData folderData = this.getData();
            AddPlaylistFolderData.AddPlaylistFolderInfo folderInfo = folderData.getInfo();
            // Auto-unboxing: a null isPri throws NullPointerException here, before any setter has
            // run.
            int isPri = folderInfo.getIsPri();
            // Example: isPri 1 gives setPublic(true), and 0 or any other value gives false.
            playlistInfo1.setPublic(isPri == 1);
            // A constant type for every converted entry, independent of the response contents.
            playlistInfo1.setType((short) 144);
            playlistInfo1.setCreateTime(folderData.getUserId());
            playlistInfo1.setSubscribeCount(folderData.getTotalVer());
            playlistInfo1.setTrackCount(folderData.getPreTotalVer());
            playlistInfo1.setPlayCount(folderData.getListCount());
            playlistInfo1.setStatus(folderInfo.getListId());
            playlistInfo1.setSort(folderInfo.getSort());
            playlistInfo1.setPosition(folderInfo.getType());
            // Unboxed to int so the value can be stored through setTotal and tested below. A
            // missing "source" throws NullPointerException here, after the earlier setters have
            // already run.
            int source = folderInfo.getSource();
            playlistInfo1.setTotal(source);
            playlistInfo1.setLikeCount(folderInfo.getListVer());
            // Example: source 2 leaves name and cover at PlaylistInfo's defaults. Source 0 or 1
            // copies listCreateGid into name and globalCollectionId into cover.
            if (source != 2) {
                playlistInfo1.setName(folderInfo.getListCreateGid());
                playlistInfo1.setCover(folderInfo.getGlobalCollectionId());
            }
            playlistInfo1.setUpdateTime(folderInfo.getListCreateUserId());
            playlistInfo1.setFlag(folderInfo.getListCreateListId());
            playlistInfo1.setTag(folderInfo.getListCreateUsername());
            playlistInfo1.setAuthor(folderInfo.getName());
            playlistInfo1.setLink(folderInfo.getPic());
            playlistInfo1.setUrl(folderInfo.getTags());
            playlistInfo1.setTitle(folderInfo.getIntro());
            // intValue() on a null isFeatured throws NullPointerException after all the earlier
            // setters have run. A value of 1 sets deleted to true, and anything else sets false.
            playlistInfo1.setDeleted(folderInfo.getIsFeatured().intValue() == 1);
        }
        return playlistInfo1;
    }
}
