/*
 * Holds the metadata of one play queue (link source code, song id, titles, queue sign, owner user
 * id, play counters and optional radio, audiobook, recent-queue and queue-info sub-objects) and
 * converts it to and from JSON. toJsonObject writes the keys that parseJson reads back, so a key
 * renamed in one must be renamed in the other. fillFromWrapper copies the source, owner and queue
 * title and sign from a KGTalleRel when a queue is built. Most methods first offer the call to
 * SwordProxy when SwordSwitches.switches5 is set, and return the proxy's result instead of running
 * their own body when it reports the call supported. equals and hashCode identify a queue by link
 * source, song id and play-from user id.
 */
package com.zaltatro.common.player.queuelist;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.common.entity.SongIdParser;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.user.CommonEnvManager;

/**
 * 队列基本信息实体
 */
public class QueueInfoEntity implements Serializable {
    /**
     * 歌曲id
     */
    public int songId;
    /**
     * 音频来源
     */
    public int musicLinkSource;

    public String title;
    public String extInfo;
    /**
     * Set from ExtraInfo.queueSign by fillFromWrapper, and saved by toJsonObject only when
     * non-empty.
     */
    public String queueSign;
    public String author;
    public String imgUrl;
    public int sourceId;
    public long playTime;
    public int playedCount;
    /**
     * toJsonObject leaves this out when it is empty or exactly "/", so parseJson then reads it
     * back as an empty string.
     */
    public String source;
    public long firstMixId;

    /**
     * Not saved to JSON; it only appears in toString.
     */
    public String queuePageCacheKey;
    /**
     * 歌曲来源用户ID
     */
    public long playFromUserId = -1;

    public int sourceType;

    public String tag;


    public int displayOrder;
    public String extraTag;

    public String customTitle;
    public boolean primary;

    /**
     * toJsonObject fills this with a random UUID the first time it finds it empty and keeps it in
     * the field, so every later save of the same object writes the same id.
     */
    public String uniqueId;

    public String mixListId;

    /**
     * Saved and read under the key "isAllQueueInSql", not under the field name.
     */
    public boolean allQueueInSql = false;
    public RenroVoEntity renroVoEntity;
    public RecentQueueInfo recentQueueInfo;
    /**
     * 是否收听过队列
     */
    private boolean fromHistoryQueue;
    /**
     * Only read by toString.
     */
    private boolean playedMusicListExpand = false;
    public QueueInfo queueInfo;
    /** 来自长音频线索，最近队列 */
    public boolean fromEvbeVikRec = false;
    public boolean playFromLaterListenCover = false;
    // 听书专辑记忆
    public ValroVelAlbumCurrentInfo novelAlbumInfo;
    /**
     * Saved only when greater than 0, so 0 or a negative mode is not restored.
     */
    public int evbeVikPlayMode;
    public int originQueueSize;
    /**
     * Set when parseJson hits a JSONException. Fields assigned before the failing key keep their
     * new values, and the later ones keep their old values.
     */
    public boolean parseFailed;
    /**
     * toString prints only its size, or "list null" when unset.
     */
    private ArrayList<KGTalleRel> playedMusicList;

    /** A special-radio queue (it carries the radio's entity). */
    public boolean isRenroVo() {
        return renroVoEntity != null;
    }

    public QueueInfoEntity() {
        DebugLog.logDebug("");
        if (sourceId == 1012) {
            title = "搜索";
        }
    }

    /**
     * Fills the fields from a string in the toJsonObject layout. Missing plain keys give the opt
     * defaults: 0, false, an empty string, and -1 for playFromUserId. Sub-objects are rebuilt only
     * when their key is present, so absent ones keep any earlier value. A malformed string, or a
     * nested key that is not an object, ends in the catch and sets parseFailed.
     */
    public void parseJson(String jsonStr) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jsonStr, this, 459707530266153L).isSupported) {
            return;
        }
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            songId = jObj.optInt("id");
            musicLinkSource = jObj.optInt("music_link_source");
            // org.json's put removes a key when the value is null, so a null imgUrl, author, title
            // or customTitle saved by toJsonObject comes back here as an empty string rather than
            // null.
            imgUrl = jObj.optString("img_url");
            author = jObj.optString("author");
            title = jObj.optString("title");
            extInfo = jObj.optString("ext_info");
            // The -1 default matters: equals treats -1 as "no user" and then skips the user
            // comparison.
            playFromUserId = jObj.optLong("play_from_user_id", -1);
            fromHistoryQueue = jObj.optBoolean("from_history_queue");

            firstMixId = jObj.optLong("firstMixId");
            fromEvbeVikRec = jObj.optBoolean("fromEvbeVikRec", false);
            playFromLaterListenCover = jObj.optBoolean("playFromLaterListenCover", false);
            originQueueSize = jObj.optInt("originQueueSize");
            allQueueInSql = jObj.optBoolean("isAllQueueInSql", false);
            source = jObj.optString("source");
            customTitle = jObj.optString("customTitle");
            queueSign = jObj.optString("queueSign");
            // parseExtInfo runs only for a non-empty ext_info. In the base class its own body does
            // nothing once the proxy check passes.
            if (!TextUtils.isEmpty(extInfo)) {
                parseExtInfo(extInfo);
            }
            // The radio entity is restored only while PlaybackServiceUtil.isEqualizerEnabled() is
            // true. Otherwise renroVoEntity stays as it was, even when the JSON holds one.
            if (jObj.has("special_radio_entity") && PlaybackServiceUtil.isEqualizerEnabled()) {
                this.renroVoEntity = new RenroVoEntity();
                renroVoEntity.readFromJson(jObj.getJSONObject("special_radio_entity"));
            }
            if (jObj.has("queue_list_save_novel_entity_key")) {
                novelAlbumInfo = new ValroVelAlbumCurrentInfo();
                novelAlbumInfo.fromJsonEntity(jObj.getJSONObject("queue_list_save_novel_entity_key"));
            }
            if (jObj.has("queue_long_audio_playmode")) {
                evbeVikPlayMode = jObj.optInt("queue_long_audio_playmode", 0);
            }
            if (jObj.has("recent_queue_info")) {
                recentQueueInfo = new RecentQueueInfo();
                recentQueueInfo.readFromJson(jObj.getJSONObject("recent_queue_info"));
            }
            if (jObj.has("queueInfo")) {
                queueInfo = QueueInfo.fromJson(jObj.getString("queueInfo"));
            }
            playTime = jObj.optLong("playTime");
            // uniqueId is replaced only when the key is present, so an id already in the field
            // survives a save without one.
            if (jObj.has("QUEUE_UNIQUE_ID_KEY")) {
                uniqueId = jObj.optString("QUEUE_UNIQUE_ID_KEY", "");
            }
            playedCount = jObj.optInt("playedCount");
            // A null mixListId is removed from the JSON by put, so it is read back here as an
            // empty string.
            mixListId = jObj.optString("QUEUE_UNIQUE_MIX_LIST_ID_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
            parseFailed = true;
        }
    }

    public void parseExtInfo(String extInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extInfo, this, 459686055429164L).isSupported) {
            return;
        }
    }

    /**
     * primary must be set before this call, because isPrimary gates the owner lookup. For a
     * primary queue with a logged-in user, playFromUserId comes from the third field of the
     * wrapper's global collection id. Sources 1043 and 1044 then replace it with the logged-in
     * user id. Otherwise playFromUserId keeps its current value, -1 for a new entity.
     */
    public void fillFromWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(wrapper, this, 459724710135341L).isSupported) {
            return;
        }
        musicLinkSource = wrapper.getLinkSource();
        if (isPrimary() && CommonEnvManager.isLoggedIn()) {
            playFromUserId = SongIdParser.parseThirdLongField(wrapper.getGlobalCollectionId());
            if (musicLinkSource == 1043 || musicLinkSource == 1044) {
                playFromUserId = CommonEnvManager.getUserId();
            }
        }
        // 处理队列标识和队列名称
        ExtraInfo extraInfo = wrapper.getExtraInfo();
        if (extraInfo != null) {
            // A present ExtraInfo overwrites both fields even when its values are null, which
            // clears any earlier title or sign.
            customTitle = extraInfo.queueTitle;
            queueSign = extraInfo.queueSign;
        }
    }

    /**
     * Runs the same test as isRenroVo, but lets the proxy answer first.
     */
    public boolean hasRenroVoEntity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459711825233450L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return renroVoEntity != null;
    }

    public boolean isFromHistoryQueue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459681760461867L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromHistoryQueue;
    }

    public void setFromHistoryQueue(boolean fromHistoryQueue) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fromHistoryQueue, this, 459677465494570L).isSupported) {
            return;
        }
        this.fromHistoryQueue = fromHistoryQueue;
    }

    /**
     * Gives "" unless the proxy supplies a value. toJsonObject stores this result back into
     * extInfo.
     */
    public String getExtInfoOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459690350396461L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459694645363758L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    public boolean isPrimary() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459698940331055L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return primary;
    }

    /**
     * Builds the form that parseJson reads back. It also changes this object: extInfo is replaced
     * and uniqueId may be generated. A JSONException stops the remaining puts, and the object is
     * returned as filled up to that point.
     */
    public JSONObject toJsonObject() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459703235298856L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", songId);
            jObj.put("music_link_source", musicLinkSource);
            jObj.put("img_url", imgUrl);
            jObj.put("author", author);
            jObj.put("title", title);
            jObj.put("play_from_user_id", playFromUserId);
            jObj.put("from_history_queue", fromHistoryQueue);
            jObj.put("firstMixId", firstMixId);
            jObj.put("fromEvbeVikRec", fromEvbeVikRec);
            jObj.put("playFromLaterListenCover", playFromLaterListenCover);
            jObj.put("originQueueSize", originQueueSize);
            jObj.put("isAllQueueInSql", allQueueInSql);
            if (!TextUtils.isEmpty(source) && !"/".equals(source)) {
                jObj.put("source", source);
            }

            jObj.put("customTitle", customTitle);
            if (!TextUtils.isEmpty(queueSign)) {
                jObj.put("queueSign", queueSign);
            }
            // Replacing the field here means ext_info is written only when getExtInfoOrEmpty
            // returns a non-empty string, and a value read earlier by parseJson is replaced by
            // that result.
            extInfo = getExtInfoOrEmpty();
            if (!TextUtils.isEmpty(extInfo)) {
                jObj.put("ext_info", extInfo);
            }

            if (renroVoEntity != null) {
                jObj.put("special_radio_entity", renroVoEntity.toJson());
            }
            if (novelAlbumInfo != null) {
                jObj.put("queue_list_save_novel_entity_key", novelAlbumInfo.toSaveJson());
            }
            // Only positive modes are saved. An absent key leaves evbeVikPlayMode at 0 on parse.
            if (evbeVikPlayMode > 0) {
                jObj.put("queue_long_audio_playmode", evbeVikPlayMode);
            }
            if (recentQueueInfo != null) {
                jObj.put("recent_queue_info", recentQueueInfo.toJson());
            }

            jObj.put("playTime", playTime);
            // Generating the id before the put means the saved JSON and this object always agree
            // on the id.
            if (TextUtils.isEmpty(uniqueId)) {
                uniqueId = UUID.randomUUID().toString();
            }
            jObj.put("QUEUE_UNIQUE_ID_KEY", uniqueId);
            jObj.put("playedCount", playedCount);
            jObj.put("QUEUE_UNIQUE_MIX_LIST_ID_KEY", mixListId);
            if (queueInfo != null) {
                jObj.put("queueInfo", queueInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObj;
    }

    /**
     * Debug text. recentQueueInfo is converted to JSON on each call.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("QueueInfoEntity{");
        sb.append("id=").append(songId);
        sb.append(", musicLinkSource=").append(musicLinkSource);
        sb.append(", title='").append(title).append('\'');
        sb.append(", extInfo='").append(extInfo).append('\'');
        sb.append(", author='").append(author).append('\'');
        sb.append(", imgUrl='").append(imgUrl).append('\'');
        sb.append(", playTime='").append(playTime).append('\'');
        sb.append(", playedCount='").append(playedCount).append('\'');
        sb.append(", queuePageCacheKey='").append(queuePageCacheKey).append('\'');
        sb.append(", playFromUserId='").append(playFromUserId).append('\'');
        sb.append(", isPlayedMusicListExpand='").append(playedMusicListExpand).append('\'');
        sb.append(", isAllQueueInSql='").append(allQueueInSql).append('\'');
        sb.append(", recentQueueInfo='").append(recentQueueInfo != null ? recentQueueInfo.toJson().toString() : " recentQueueInfo null").
                append('\'');
        sb.append(", playedMusicSize='").append(playedMusicList != null ? playedMusicList.size() : "list null").append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueueInfoEntity that = (QueueInfoEntity) o;
        if (musicLinkSource != 0 && that.musicLinkSource != 0) {
            if (musicLinkSource != that.musicLinkSource)
                return false;
            if (songId != that.songId) {
                return false;
            }
            if (playFromUserId != -1 && that.playFromUserId != -1) {
                return playFromUserId == that.playFromUserId;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes songId, musicLinkSource and playFromUserId as boxed values in that order.
        return Arrays.hashCode(new Object[]{songId, musicLinkSource, playFromUserId});
    }
}
