/*
 * Holds a playlist record as it arrives in JSON from the server, with nested types for tags,
 * multi-part entries, a sound effect, AI music and a hot comment, and turns it into a Playlist
 * through transform2Playlist. The conversion copies most fields one to one into setters whose
 * names often differ from the field names. It then decides the public flag and source type in two
 * passes: first from sourceType, type and sync, then, when global_collection_id is non-empty, from
 * the value parsed out of it, which overrides the first pass. Each method with a body first offers
 * its call to SwordProxy while SwordSwitches.switches3 is non-null, and returns the proxy's result
 * when it reports isSupported.
 */
package com.zaltatro.android.common.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlaylistWithGlobal implements PtcBaseEntity {
    public int sort_auth_status;
    public int algo_sort_switch;
    public String ugc_talent_auth;
    public int kq_talent;
    public int ugc_talent_review;
    public boolean isAIType;
    public boolean isCmtType;
    public boolean isCmtStyle;
    public List<String> abTags;
    public String aiSubTitle;
    public String list_create_gid;
    public int list_ver;
    public int is_pri;
    public int collection_id;
    /**
     * Gson maps the JSON key is_featured onto this field; transform2Playlist treats only 1 as
     * featured and passes that to setDefault.
     */
    @SerializedName("is_featured")
    public int is_feature ;
    public String collection_name;
    public String cover;
    public String flexible_cover;
    public String parent_global_collection_id;
    public String global_collection_id;
    public List<TagsGlobal> tags;
    public String tagsStr;
    public int songCount;
    public int audio_total;
    public int source;
    public int is_publish;
    public int cloudlist_id;
    public int list_id;
    public int musiclib_id;
    public String intro;
    public int per_num;
    /**
     * type and sourceType start at -1 so an absent value can be told apart from 0;
     * transform2Playlist relies on sourceType only when it is positive (non-negative for the first
     * public flag) and otherwise falls back to type and sync.
     */
    public int type = -1;
    public int sourceType = -1;
    public long create_time;
    public long user_id;
    public String user_name;
    public String user_avatar;
    public int percount;
    public int is_def;
    public int is_per;
    public int is_edit;
    public int sync;
    public int mDrop;
    public List<MultiGlobal> plist;
    public String soundQuality;
    public int is_multi;
    public HotCmt hotCmt;
    public int radio_id;
    public int pub_type;
    public String songTrackAuth;
    public String skinThemeId;
    public Object skinThemeInfo;
    @Expose( serialize = false,deserialize = false)
    public Object dialectSkinEntity;
    public SoundGlobal soundGlobal;
    public AIMusicGlobal aiMusicGlobal;

    @Expose( serialize = false,deserialize = false)
    public SpecialSkinData sySkinData;


    /**
     * Tag entry; only tags whose is_publish equals 1 become comment items, and the -1 defaults
     * mark ids that were not sent.
     */
    public static class TagsGlobal implements PtcBaseEntity {
        public int tag_id = -1;
        public String tag_name;
        public int parent_tag_id = -1;
        public int is_publish;
    }

    public static class MultiGlobal implements PtcBaseEntity{

        public String global_collection_id;
        public String title;
        public int sort;
        public int count;
        public String periodical_date;
    }

    public static class SoundGlobal implements PtcBaseEntity {
        public String sound_id = "";//音效id
        public int sound_type = -1;//音效类型
        public String sound_args;//音效参数
    }

    public static class AIMusicGlobal implements PtcBaseEntity {
        public String ai_id;
        public String args;
        public AIMusicGlobal(String ai_id, String args) {
            this.ai_id = ai_id;
            this.args = args;
        }

        /**
         * Returns null for a null object or one with no keys; otherwise a missing id or args comes
         * back from optString as an empty string, so a partial object still yields an instance.
         */
        public static AIMusicGlobal parse(JSONObject json) {
            if (SwordSwitches.switches3!= null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(json, null,290215236410394L);
                if(result.isSupported)return (AIMusicGlobal) result.result;

            }
            if (json == null || json.length() == 0) {
                return null;
            }
            String ai_id = json.optString("id");
            String args = json.optString("args");
            return new AIMusicGlobal(ai_id, args);
        }
    }

    public static class HotCmt implements PtcBaseEntity {
        public String pic;
        public long id;
        public String nick = "";

        public String text = "";
        /**
         * Defaults to false; isEmptyObj returns it unless the proxy answers first.
         */
        public boolean emptyObj = false;

        public boolean isEmptyObj() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this,285645391139354L);
                if(result.isSupported)return (Boolean) result.result;

            }
            return emptyObj;
        }

    }

    /**
     * Builds a new Playlist from this record, preferring the argument as the tag and falling back
     * to this object's own global_collection_id when SongIdParser.isEmptyOrFlagged accepts the
     * argument.
     */
    public Playlist transform2Playlist(String global_collection_id) {
        if (SwordSwitches.switches3!= null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(global_collection_id,this,284932426557468L);
            if(result.isSupported)return (Playlist) result.result;

        }
        Playlist mPlaylist = new Playlist();
        mPlaylist.setSortIndex(collection_id);
        mPlaylist.setStatus(mDrop);
        mPlaylist.setTag(global_collection_id);
        if (SongIdParser.isEmptyOrFlagged(global_collection_id)) {
            mPlaylist.setTag(this.global_collection_id);
        }
        mPlaylist.setCoverPath(parent_global_collection_id);
        mPlaylist.setPlaylistName(collection_name);
        // First guess at the public flag: when sourceType is 0 or more, the flag means sourceType
        // 5; when it is -1, it means type 3. The parse further down may replace it.
        mPlaylist.setPublic(sourceType >= 0 ? sourceType == 5 : type == 3);
        mPlaylist.setIntroduction(intro);
        mPlaylist.setListIconPath(flexible_cover);
        mPlaylist.setRank(is_publish);
        mPlaylist.setDefault(is_feature == 1 ? true : false);
        mPlaylist.setOwnerNickname(list_create_gid);
        mPlaylist.setKind(is_def);
        mPlaylist.setExtraJson(soundQuality);
        mPlaylist.setLinkUrl(songTrackAuth);
        // Example: sourceType -1, type 0 and sync 0 give source type 3; sourceType 20 fails both
        // positive checks and gives 20; sourceType 0 falls through to compare type and sync
        // instead.
        if (sourceType > 0 ? sourceType == 5 : type == 3) {
            mPlaylist.setSourceType(5);
        } else if (sourceType > 0 ? sourceType == 3 : sync == 0) {
            mPlaylist.setSourceType(3);
        } else if(sourceType == 20){
            mPlaylist.setSourceType(20);
        }else{
            mPlaylist.setSourceType(1);
        }
        // Runs after the first pass, so a non-empty id decides both flags from its parsed field. A
        // value of 1 gives source type 3 and 2 gives 5, with 2 the only value that leaves the
        // playlist public. A value of 6 gives 20, and 3 or any other value gives 1.
        if (!TextUtils.isEmpty(this.global_collection_id)) {
            int type = SongIdParser.parseSecondIntField(this.global_collection_id);
            mPlaylist.setPublic(type == 2);
            if (type == 1) {
                mPlaylist.setSourceType(3);
            } else if (type == 2) {
                mPlaylist.setSourceType(5);
            } else if (type == 3) {
                mPlaylist.setSourceType(1);
            }else if(type == 6){
                mPlaylist.setSourceType(20);
            }else{
                mPlaylist.setSourceType(1);
            }
        }
        mPlaylist.setCreateTime(create_time);
        mPlaylist.setUpdateSeq(user_id);
        mPlaylist.setListName(user_name);
        mPlaylist.setRemark(user_avatar);
        // isShared() picks list_id over cloudlist_id for both the position and the source id; the
        // source id may be replaced just below.
        mPlaylist.setPosition(mPlaylist.isShared() ? list_id : cloudlist_id);
        mPlaylist.setSourceId(mPlaylist.isShared() ? list_id : cloudlist_id);
        mPlaylist.setUserId(percount);
        // Example: a cloudlist_id of 0, or a source type of 3 from either pass, makes
        // collection_id the source id.
        if (cloudlist_id <= 0 || mPlaylist.getSourceType() == 3) {
            mPlaylist.setSourceId(collection_id);
        }
        mPlaylist.setPictureUrl(ugc_talent_auth);
        // A positive audio_total is stored as -1; zero or negative values pass through unchanged.
        if (audio_total > 0) {
            mPlaylist.setTotalCount(-1);
        } else {
            mPlaylist.setTotalCount(audio_total);
        }
        // Published tags become comment items, with tag_id as the count and tag_name as the
        // content. If none is published, an empty list is still set. A null or empty tags list
        // leaves the playlist's list untouched.
        if (tags != null && tags.size() > 0) {
            ArrayList<Playlist.CommentItem> mCommentItems = new ArrayList<Playlist.CommentItem>();
            for (TagsGlobal tagItem : tags) {
                if (tagItem.is_publish != 1)
                    continue;
                Playlist.CommentItem item = new Playlist.CommentItem();
                item.setCount(tagItem.tag_id);
                item.setContent(tagItem.tag_name);
                mCommentItems.add(item);
            }
            mPlaylist.setHotCmtList(mCommentItems);
        }
        mPlaylist.extraTag = dialectSkinEntity;
        mPlaylist.setSkinData(sySkinData);
        mPlaylist.setVisible(sySkinData != null ? true : false);
        mPlaylist.setLoaded(algo_sort_switch == 1);
        mPlaylist.setSmart(sort_auth_status == 1);
        mPlaylist.setOwnType(songCount);
        if (abTags != null && abTags.size() > 0) {
            mPlaylist.setPlaylistTags(abTags);
        }
        if(skinThemeId != null) {
            mPlaylist.setBannerUrl(skinThemeId);
        }
        if(skinThemeInfo != null) {
            mPlaylist.setExtraObject(skinThemeInfo);
        }
        // When parts are present, the part list is stored; if the caller's id equals the parent
        // id, the tag is moved to the first part's id.
        if(plist != null && plist.size() > 0 ) {
            mPlaylist.setMultiGlobalList(plist);
            mPlaylist.setUserId(plist.size()); //借用UserId来保存数量
            if(!TextUtils.isEmpty(global_collection_id) &&
                    TextUtils.equals(global_collection_id,parent_global_collection_id)) {
                mPlaylist.setTag(plist.get(0).global_collection_id);  //绕过mutil collection的global id
            }
        }
        mPlaylist.setScoreLevel(ugc_talent_review);
        mPlaylist.setMuted(is_pri == 1);

        // Two equal Sound objects are built from the same values, and the second is attached as
        // the rec sound of the first; nothing is set when isNotNull rejects it.
        if(soundGlobal != null ) {
            Playlist.Sound sound = new Playlist.Sound(soundGlobal.sound_id,soundGlobal.sound_type,soundGlobal.sound_args);
            Playlist.Sound recSound = new Playlist.Sound(soundGlobal.sound_id,soundGlobal.sound_type,soundGlobal.sound_args);
            if(sound.isNotNull()) {
                sound.setRecSound(recSound);
                mPlaylist.setSound(sound);
            }
        }
        if (aiMusicGlobal != null){
            mPlaylist.setAiMusic(new Playlist.AIMusic(aiMusicGlobal.ai_id,aiMusicGlobal.args));
        }
        mPlaylist.setHeatValue(is_edit);
        mPlaylist.setShareCount(pub_type);
        mPlaylist.setSelected(isCmtStyle);
        // isAIType is checked last, so when both flags are set, total songs ends as 2.
        if(isCmtType) {
            mPlaylist.setTotalSongs(1);
        }
        if(isAIType) {
            mPlaylist.setTotalSongs(2);
        }
        mPlaylist.setHotComment(hotCmt);
        return mPlaylist;
    }
}
