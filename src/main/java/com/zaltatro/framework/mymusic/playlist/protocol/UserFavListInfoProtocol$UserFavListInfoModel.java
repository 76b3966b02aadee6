/*
 * Holds one list entry from the user-list response, with Gson filling each field from the
 * snake_case JSON key named in its SerializedName. convertToPlaylist copies these values into a
 * new Playlist: it sets typeCode to 2, derives several booleans from integer flags, and turns the
 * devids JSON array text into a comma-separated string. Fields with initializers keep their
 * defaults when Gson builds the object through the no-argument constructor and the key is absent.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.common.entity.Playlist;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;

    /**
     * 获取用户喜欢歌单、自建歌单等返回值中data部分
     */
    public class UserFavListInfoProtocol$UserFavListInfoModel implements INotObfuscateEntity {

        @SerializedName("listid")
        public int listid;
        @SerializedName("userid")
        public int userid;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public int type;

        @SerializedName("is_drop")
        public int isDrop ;

        @SerializedName("is_featured")
        public int isFeatured;
        @SerializedName("count")
        public int count;
        @SerializedName("pub_type")
        public int pubType;
        @SerializedName("list_create_gid")
        public String listCreateGid;
        @SerializedName("pic")
        public String pic ;
        @SerializedName("create_time")
        public int createTime;
        @SerializedName("update_time")
        public int updateTime;
        @SerializedName("intro")
        public String intro;
        @SerializedName("heat")
        public int heat;
        @SerializedName("global_collection_id")
        public String globalCollectionId;

        @SerializedName("pub_new")
        public int pubNew;

        @SerializedName("list_ver")
        public int listVer;
        @SerializedName("is_pri")
        public int isPri;
        @SerializedName("status")
        public int status;
        @SerializedName("source")
        public int source;
        @SerializedName("publish_date")
        public String publishDate;
        @SerializedName("sort")
        public int sort;

        /**
         * Defaults: tags and devids start as empty strings and the other initialized ints as 0,
         * until JSON values replace them.
         */
        @SerializedName("tags")
        public String tags = "";
        @SerializedName("musiclib_id")
        public int musiclibId = 0;
        @SerializedName("ifpublish")
        public int ifPublish = 0;
        @SerializedName("per_count")
        public int perCount = 0;
        /**
         * Parsed later as JSON array text in convertToPlaylist, not as a Gson array.
         */
        @SerializedName("devids")
        public String devids = "";
        @SerializedName("is_per")
        public int isPer;
        @SerializedName("is_custom_pic")
        public int isCustom = 0;
        /**
         * Defaults to 1, so an absent is_edit maps to hidden true and a heat value of 1 in
         * convertToPlaylist.
         */
        @SerializedName("is_edit")
        public int isEdit = 1;
        @SerializedName("is_del")
        public int isDel = 0;

        /**
         * 将当前网络请求的model转为通用的Playlist model
         *
         * @return 返回通用的Playlist model
         */
        public Playlist convertToPlaylist() {
            // When SwordSwitches.switches4 is set and the proxy supports the call, the proxy's
            // Playlist is returned and none of the mapping below runs.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 321967928566819L);
                if (proxyResult.isSupported) {
                    return (Playlist) proxyResult.result;
                }
            }
            Playlist playlist = new Playlist();
            // listid is used both as the position here and as the sourceId below.
            playlist.setPosition(listid);
            playlist.setPlaylistName(name);
            playlist.setTypeCode(2);
            playlist.setTotalCount(count);
            playlist.setTrackCount(listVer);
            // The list with listid 1 always gets count 0, and any other list takes its sort value;
            // for example, listid 5 with sort 3 gives count 3.
            playlist.setCount(listid == 1 ? 0 : sort);
            playlist.setOwnerType(type);
            playlist.setListIconPath(pic);
            playlist.setSourceType(source);
            playlist.setIntroduction(intro);
            //标签
            playlist.setDescription(tags);
            playlist.setSourceId(listid);
            // Several values go to setters with different names: userid fills updateSeq,
            // musiclibId fills seq and perCount fills userId.
            playlist.setUpdateSeq(userid);
            playlist.setCreateTime(createTime);
            playlist.setSeq(musiclibId);
            playlist.setFlag(ifPublish);
            // These flags compare against exactly 1 (or 5 for source), so any other value,
            // including 0 and 2, maps to false.
            playlist.setDefault(isFeatured == 1);
            playlist.setUserId(perCount);
            playlist.setTag(listCreateGid);
            playlist.setPublic(source == 5);
            playlist.setMuted(isPri == 1);
            // A null or empty devids skips parsing and leaves sourceTag unset.
            if (!TextUtils.isEmpty(devids)) {
                try {
                    JSONArray jsonArray = new JSONArray(devids);
                    if (jsonArray.length() > 0) {
                        int size = jsonArray.length();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < size; ++i) {
                            // optInt yields 0 for an entry that is not numeric, so [3,"x"] becomes
                            // "3,0".
                            sb.append(jsonArray.optInt(i));
                            // The comma goes only between entries, so [3,7,9] gives "3,7,9" with
                            // no trailing separator.
                            if (i < size - 1) {
                                sb.append(",");
                            }
                        }
                        playlist.setSourceTag(sb.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            playlist.setShareCount(pubType);
            playlist.setPostState(status);
            playlist.setInFavorites(isCustom == 1);
            // isEdit feeds two targets: hidden is true when it equals 1, and heatValue receives
            // its raw value.
            playlist.setHidden(isEdit == 1);
            playlist.setHeatValue(isEdit);
            playlist.setSubType(isDel);
            playlist.setStatus(isDrop);
            // The string globalCollectionId is stored through setLastUpdateDate.
            playlist.setLastUpdateDate(globalCollectionId);
            playlist.setUpdateTime(updateTime);
            return playlist;
        }
    }
