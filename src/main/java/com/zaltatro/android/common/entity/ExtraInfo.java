/*
 * Holds the extra data a song item carries in a play queue, as public fields whose sentinel
 * defaults (-1, Integer.MIN_VALUE, 0, false or an empty string) mean "not set". The data moves
 * along four paths: an Android Parcel (the Parcel constructor and writeToParcel, which must keep
 * one field order), a long-key JSON form (toJson3 and fromJson2), a short-key compact JSON form
 * (toCompactJson and fromCompactJson), and mergeFrom, which overlays only the set fields of
 * another instance. Fields marked as in no Parcel/JSON path are not copied by any of these four
 * paths; only clone keeps them. Most methods first ask SwordProxy for a result when
 * SwordSwitches.switches3 is non-null, and return that result instead of running their own body
 * when it reports isSupported.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaltatro.android.recommend.scene.enity.ScenePlaylist;
import com.zaltatro.android.recommend.songrec.SongRecEntity;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloneable is what lets clone call super.clone without a CloneNotSupportedException. Parcelable
 * needs the CREATOR field, the Parcel constructor and writeToParcel to agree. Serializable uses
 * default Java serialization of every non-transient field, including the ones that no Parcel or
 * JSON path carries.
 */
public class ExtraInfo implements Parcelable, Serializable, Cloneable {

    /**
     * Integer.MIN_VALUE is the "not set" value: mergeFrom skips it, clearClimaxSegment restores
     * it, and both JSON readers fall back to it when the key is absent.
     */
    public int climaxStart = Integer.MIN_VALUE; //人fm高潮起始位置
    public int climaxEnd = Integer.MIN_VALUE; //人fm高潮结束位置

    /**
     * The climax clip {start, end} this item plays instead of the whole song; null = whole song
     * (in no Parcel/JSON path). clearClimaxSegment drops it with climaxStart/climaxEnd.
     */
    public int[] climaxSegment;

    /** Recommendation id (kid) of the feed the item came from; KGPlayerManager passes it to the play trace (in no Parcel/JSON path). */
    public String kid;

    /** Home-feed card id, reported by RecBIReporter.reportHomeFeedCard when the item plays (in no Parcel/JSON path). */
    public String cardInfo;

    /** Whether the user marked interest in the song (web inserted play); PlaylistBridgeHandler copies it onto the queued song and sends the interested / not interested mix ids to the push list (in no Parcel/JSON path). */
    public boolean interested;

    /** Extra detail MusicActionTask reports as its extraTwo (in no Parcel/JSON path). */
    public String extraTwo;
    /** Reward amount of the song; 0 = no reward. MusicActionTask reports it as rewardText (in no Parcel/JSON path). */
    public int rewardValue;
    /** Whether the reward was granted; MusicActionTask reports it as isRewarded (in no Parcel/JSON path). */
    public boolean rewarded;

    /**
     * Play source of the item that PlayTraceHelper.traceUserPlaySong reports as svar1: "type_subType[_detail]"
     * when sourceSubType is set, else sourceType, else fallbackSource (in no Parcel/JSON path).
     */
    public String sourceType;
    public String sourceSubType;
    public String sourceDetail;
    public String fallbackSource;

    /** Makes the item a whole song again: no climax clip, no climax positions. */
    public void clearClimaxSegment() {
        climaxSegment = null;
        climaxStart = Integer.MIN_VALUE;
        climaxEnd = Integer.MIN_VALUE;
    }

    /**
     * Share values ShareSong reads (in no Parcel/JSON path): vipOnly null = not known to be VIP only,
     * bitrate -1 = unknown, badge null = none.
     */
    public Boolean vipOnly;
    public double score;
    public int bitrate = -1;
    public String badge;

    /**
     * Carried by the Parcel, both JSON forms and mergeFrom; backupTrackerInfo moves it into
     * trackerInfoBackup, and clearTrackerInfo drops it without touching the backup.
     */
    public TrackerInfo trackerInfo;

    /**
     * The "" default only holds for a new instance. The Parcel constructor stores whatever
     * readString returns, and mergeFrom replaces the value only with a non-empty one.
     */
    public String reportInfo = "";
    public boolean needReportSpecial = false;

    public boolean dailyBillDividerFlag = false;
    public String tag = "";

    public String tagUrl = "";
    /**
     * The -1 default is what mergeFrom treats as unset. Both JSON readers fall back to 0 when the
     * key is absent, so an item read from JSON without a tagId has 0, and merging it into another
     * item copies that 0.
     */
    public int tagId = -1;
    public String svar1;
    public String ivar1;
    public String searchTag = "";//标签名称

    public ScenePlaylist scenePlaylist;

    public String expContent;

    public boolean fromYYT;
    public String tagLabelTitle;
    public String tagLabelH5;

    public String comment = "";

    public String commentId = "";


    /**
     * For likeState and likeCount, -1 means unknown. Both JSON readers default to -1, and
     * mergeFrom copies only values other than -1.
     */
    public int likeState = -1;
    public int likeCount = -1;

    public int recUserCount = -1;

    public String alias;

    public boolean recommendSong = false;
    public String hotComment;
    public String extraText;

    public String authFreeTrail;

    /**
     * For userRecId and belongUid, -1 means unset in the JSON readers and in mergeFrom.
     */
    public long userRecId = -1;
    public long belongUid = -1;

    public SongRecEntity songRecEntity;

    /**
     * -1 means no style. mergeFrom copies any value of 0 or more, so a style of 0 does overwrite.
     */
    public int tagLabelStyle = -1;
    public String queueTitle;

    public boolean showRecInQueue;
    /**
     * Carried only by the Parcel and mergeFrom, which copies it when it is non-zero; neither JSON
     * form holds it.
     */
    public long updateTime;

    /**
     * Carried only by mergeFrom (when non-zero, negatives included) and by clone.
     */
    public double weight;//权重

    public String radioIntro;

    public String itemSignOfTag;

    /**
     * sourceName, sourceUrl and sourceId are carried only by mergeFrom, which copies each when
     * non-empty.
     */
    public String sourceName;
    public String sourceUrl;
    public String sourceId;

    public String shareSubTitle;

    /**
     * rowIndex and colIndex travel in the Parcel. mergeFrom copies them only when above 0, so an
     * index of 0 in the other item never overwrites.
     */
    public int rowIndex;
    public int colIndex;

    /**
     * -1 means no rank. Only mergeFrom carries it, and only when the value is above 0.
     */
    public int rank = -1;

    public String queueSign;
    /**
     * Travels in the Parcel; mergeFrom copies it only when above 0, so position 0 never overwrites
     * an existing position.
     */
    public int queuePosition;

    public String uniqueListId;

    public String recLabelType;
    public String recLabelSource;

    public String yytFo = "";

    public String gdTemplateId;

    public String mediaId;

    /**
     * QUALITY_NONE's type value is the unset marker: both JSON readers default to it, and
     * mergeFrom copies any other value.
     */
    public int autoSwitchQuality = AudioQuality.QUALITY_NONE.getType();
    public String dailyRecDsecId;
    public String dailyRecDesc;
    public String dailyRecDesc2;
    public boolean isFromMusicPush;

    public String assetRecDesc;

    /**
     * toJson3 writes it only when above 0, and fromJson2 reads an absent key as 0. A value of 0
     * therefore round-trips as 0, and mergeFrom ignores it.
     */
    public int countIgnoringToast;

    /**
     * The field starts at 0, but both JSON readers default to -1 when the key is absent. mergeFrom
     * copies only values above 0, so neither 0 nor -1 replaces a real time.
     */
    public long firstPlayTime;

    public String cusInsertPlayStr;

    /**
     * -1 means unset. Both JSON writers skip -1, and both readers default back to -1, so the value
     * round-trips.
     */
    public int insertPlayExpose = -1;

    public String localCoverFilePath;

    /**
     * Filled by backupTrackerInfo. It travels in the Parcel and through mergeFrom, but in neither
     * JSON form.
     */
    public TrackerInfo trackerInfoBackup;

    /** The id of the item this one is related to (sent with cloud list adds); 0 when none. In no Parcel/JSON path. */
    public long relatedId;

    /** Extra text the player hands to the item's file (KGFile.setExtraInfo). In no Parcel/JSON path. */
    public String value;

    /** Whether the item is excluded from the fee listen mode. In no Parcel/JSON path. */
    public boolean excluded;

    public boolean isExcluded() {
        return excluded;
    }

    /**
     * showRecFavSongTips and isOriginal use -1 as unset: the JSON writers skip -1, the readers
     * default to -1, and mergeFrom copies only other values.
     */
    public int showRecFavSongTips = -1;

    public int isOriginal = -1; //是否是原创

    public String activityId = ""; //活动ID

    /**
     * -1 means no date. The JSON writers and mergeFrom act only on values above -1, so 0 is
     * written and merged.
     */
    public long createDate = -1;

    /**
     * -1 means unset. It travels only in the Parcel and through mergeFrom, which copies values
     * other than -1.
     */
    public int sortOrder = -1;

    /**
     * -1 means unset in fromJson2, fromCompactJson and mergeFrom. Both JSON writers write it
     * unconditionally, including -1.
     */
    public int yytType = -1;

    public boolean showOriginal;

    /**
     * Leaves every field at its declared default; both JSON readers start from this and overwrite
     * the fields they carry.
     */
    public ExtraInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. One read out of step shifts
     * every later field, so a new field has to be added at the same position in both methods. Note
     * that tagLabelH5 comes before tagLabelTitle, and recommendSong is a single byte rather than
     * an int.
     */
    public ExtraInfo(Parcel in) {
        this.climaxStart = in.readInt();
        this.climaxEnd = in.readInt();
        // The TrackerInfo class loader lets readParcelable rebuild the nested object. A null
        // written by writeParcelable comes back as null.
        this.trackerInfo = in.readParcelable(TrackerInfo.class.getClassLoader());
        this.reportInfo = in.readString();
        this.needReportSpecial = in.readInt() == 1;
        this.dailyBillDividerFlag = in.readInt() == 1;
        this.tag = in.readString();
        this.searchTag = in.readString();
        this.scenePlaylist = in.readParcelable(ScenePlaylist.class.getClassLoader());
        this.expContent = in.readString();
        this.fromYYT = (in.readInt() == 1);
        this.tagLabelH5 = in.readString();
        this.tagLabelTitle = in.readString();
        this.comment = in.readString();
        this.commentId = in.readString();
        this.likeState = in.readInt();
        this.likeCount = in.readInt();
        this.tagId = in.readInt();
        // This must be readByte, because writeToParcel writes this flag with writeByte. Reading an
        // int here would consume four bytes and misalign every later field.
        this.recommendSong = in.readByte() == 1;
        this.hotComment = in.readString();
        this.userRecId = in.readLong();
        this.recUserCount = in.readInt();
        this.songRecEntity = in.readParcelable(SongRecEntity.class.getClassLoader());
        this.tagLabelStyle = in.readInt();
        this.queueTitle = in.readString();
        this.authFreeTrail = in.readString();
        this.showRecInQueue = in.readInt() == 1;
        this.radioIntro = in.readString();
        this.itemSignOfTag = in.readString();
        this.ivar1 = in.readString();
        this.svar1 = in.readString();
        this.sortOrder = in.readInt();
        this.updateTime = in.readLong();
        this.belongUid = in.readLong();
        this.yytType = in.readInt();
        this.shareSubTitle = in.readString();
        this.uniqueListId = in.readString();
        this.rowIndex = in.readInt();
        this.colIndex = in.readInt();
        this.queueSign = in.readString();
        this.queuePosition = in.readInt();
        this.recLabelType = in.readString();
        this.yytFo = in.readString();
        this.gdTemplateId = in.readString();
        this.mediaId = in.readString();
        this.autoSwitchQuality = in.readInt();
        this.dailyRecDsecId = in.readString();
        this.dailyRecDesc = in.readString();
        this.dailyRecDesc2 = in.readString();
        this.isFromMusicPush = in.readInt() == 1;
        this.assetRecDesc = in.readString();
        this.recLabelSource = in.readString();
        this.countIgnoringToast = in.readInt();
        this.tagUrl = in.readString();
        this.firstPlayTime = in.readLong();
        this.cusInsertPlayStr = in.readString();
        this.insertPlayExpose = in.readInt();
        this.trackerInfoBackup = in.readParcelable(TrackerInfo.class.getClassLoader());
        this.localCoverFilePath = in.readString();
        this.showRecFavSongTips = in.readInt();
        this.isOriginal = in.readInt();
        this.activityId = in.readString();
        this.createDate = in.readLong();
        this.showOriginal = in.readInt() == 1;
    }

    /**
     * The Android framework uses CREATOR to rebuild instances and arrays from a Parcel. Without a
     * SwordProxy result, it defers to the Parcel constructor.
     */
    public static final Creator<ExtraInfo> CREATOR = new Creator<ExtraInfo>() {
        @Override
        public ExtraInfo createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                // The SwordProxy result replaces the normal construction only when isSupported is
                // true; otherwise the Parcel is read below.
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(source, this, 292139381787674L);
                if (swordProxyResult.isSupported) {
                    return (ExtraInfo) swordProxyResult.result;
                }
            }
            return new ExtraInfo(source);
        }

        @Override
        public ExtraInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(size, this, 292143676754971L);
                if (swordProxyResult.isSupported) {
                    return (ExtraInfo[]) swordProxyResult.result;
                }
            }
            // The array holds nulls; the caller fills it.
            return new ExtraInfo[size];
        }
    };

    /**
     * Builds an instance from the long-key JSON form that toJson3 writes. For a null body it
     * returns an instance with only the default values. Absent keys fall back to the defaults
     * passed to each opt call. For example, optString gives "" for a missing or JSON-null key, so
     * a null field written by toJson3 comes back as "".
     */
    public static ExtraInfo fromJson2(JSONObject body) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(body, null, 284657548646428L);
            if (swordProxyResult.isSupported) {
                return (ExtraInfo) swordProxyResult.result;
            }
        }
        ExtraInfo extraInfo = new ExtraInfo();
        if (body != null) {
            // These keys pair with the ones toJson3 writes. Renaming a key on only one side makes
            // that value fall back to its default after a round trip.
            extraInfo.climaxStart = body.optInt("personFmClimaxStart", Integer.MIN_VALUE);
            extraInfo.climaxEnd = body.optInt("personFmClimaxEnd", Integer.MIN_VALUE);

            // If the key holds something other than an object, getJSONObject throws, the exception
            // is swallowed, and trackerInfo stays null.
            if (body.has("trackerInfo")) {
                try {
                    extraInfo.trackerInfo = TrackerInfo.fromJson(body.getJSONObject("trackerInfo"));
                } catch (JSONException ignored) { // NOSONAR squid:S00108
                }
            }
            extraInfo.reportInfo = body.optString("reportInfo", "");
            // optBoolean accepts true or the string "true" and gives false for anything else,
            // including a missing key.
            extraInfo.needReportSpecial = body.optBoolean("needReportSpecial");
            extraInfo.dailyBillDividerFlag = body.optBoolean("dailyBillDividerFlag");
            extraInfo.tag = body.optString("tag");
            extraInfo.ivar1 = body.optString("ivar1");
            extraInfo.svar1 = body.optString("svar1");
            extraInfo.searchTag = body.optString("searchTag");
            if (body.has("scenePlaylist")) {
                try {
                    extraInfo.scenePlaylist = ScenePlaylist.fromJSONObject(body.getJSONObject("scenePlaylist"));
                } catch (JSONException ignored) {
                }
            }
            extraInfo.expContent = body.optString("expContent");
            // The key is spelled "fronYYT", exactly as toJson3 writes it; the two must stay
            // identical for the flag to round-trip.
            extraInfo.fromYYT = body.optBoolean("fronYYT");
            extraInfo.tagLabelTitle = body.optString("tag_label_title");
            extraInfo.tagLabelH5 = body.optString("tag_label_h5");
            extraInfo.comment = body.optString("comment");
            extraInfo.likeState = body.optInt("likeState", -1);
            extraInfo.likeCount = body.optInt("likeCount", -1);
            extraInfo.tagId = body.optInt("tagId");
            extraInfo.recommendSong = body.optBoolean("is_recommend_song");
            extraInfo.hotComment = body.optString("hotComment");
            extraInfo.userRecId = body.optLong("userRecId", -1L);
            extraInfo.recUserCount = body.optInt("recUserCount", -1);
            extraInfo.comment = body.optString("comment");
            extraInfo.commentId = body.optString("commentId");
            // songRecEntity is stored as a JSON string holding Gson output, not as a nested
            // object. This line reads that string, and Gson turns it back into the entity.
            String jsonString = body.optString("songRecEntity");
            if (!TextUtils.isEmpty(jsonString)) {
                Gson gson = new Gson();
                // A malformed string makes Gson throw, and nothing in this method catches that.
                extraInfo.songRecEntity = gson.fromJson(jsonString, SongRecEntity.class);
            }
            extraInfo.tagLabelStyle = body.optInt("tagLabelStyle", -1);
            extraInfo.belongUid = body.optLong("belongUid", -1L);
            extraInfo.queueTitle = body.optString("queueTitle", "");
            extraInfo.authFreeTrail = body.optString("auth_free_trail");
            extraInfo.showRecInQueue = body.optBoolean("showRecInQueue");
            extraInfo.radioIntro = body.optString("radioIntro");
            extraInfo.itemSignOfTag = body.optString("item_sign_of_tag");
            extraInfo.yytType = body.optInt("yytType", -1);
            extraInfo.shareSubTitle = body.optString("shareSubTitle");
            extraInfo.uniqueListId = body.optString("uniqueListId");
            extraInfo.queueSign = body.optString("queueSign");
            extraInfo.recLabelType = body.optString("reclabeltype");
            extraInfo.yytFo = body.optString("yytFo");
            extraInfo.gdTemplateId = body.optString("gd_templateid");
            extraInfo.mediaId = body.optString("mediaId");
            // A missing key gives QUALITY_NONE's type, which mergeFrom treats as unset.
            extraInfo.autoSwitchQuality = body.optInt("autoSwitchQuality", AudioQuality.QUALITY_NONE.getType());
            extraInfo.dailyRecDsecId = body.optString("dailyRecDsecID");
            extraInfo.dailyRecDesc = body.optString("dailyRecDesc");
            extraInfo.dailyRecDesc2 = body.optString("dailyRecDesc2");
            extraInfo.isFromMusicPush = body.optBoolean("isFromMusicPush");
            extraInfo.assetRecDesc = body.optString("assetRecDesc");
            extraInfo.recLabelSource = body.optString("recLabelSource");
            extraInfo.countIgnoringToast = body.optInt("countIgnoringToast");
            extraInfo.tagUrl = body.optString("tagUrl");
            // A missing key gives -1 here, while a new instance holds 0; mergeFrom ignores both
            // values.
            extraInfo.firstPlayTime = body.optLong("firstPlayTime",-1L);
            extraInfo.cusInsertPlayStr = body.optString("cusInsertPlayStr");
            extraInfo.insertPlayExpose = body.optInt("insertPlayExpose", -1);
            extraInfo.localCoverFilePath = body.optString("localCoverFilePath");
            extraInfo.showRecFavSongTips = body.optInt("showRecFavSongTips", -1);
            extraInfo.isOriginal = body.optInt("is_original", -1);
            extraInfo.activityId = body.optString("activity_id");
            extraInfo.createDate = body.optLong("createDate", -1);
            extraInfo.showOriginal = body.optBoolean("show_original");
        }
        return extraInfo;
    }

    // 紧凑格式：以短键名读取
    public static ExtraInfo fromCompactJson(JSONObject body) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(body, null, 284661843613725L);
            if (swordProxyResult.isSupported) {
                return (ExtraInfo) swordProxyResult.result;
            }
        }

        ExtraInfo extraInfo = new ExtraInfo();
        if (body != null) {
            extraInfo.climaxStart = body.optInt("1", Integer.MIN_VALUE);
            extraInfo.climaxEnd = body.optInt("2", Integer.MIN_VALUE);

            if (body.has("3")) {
                try {
                    // The nested TrackerInfo is also in its compact form here, whereas
                    // scenePlaylist below uses its normal JSON form in both compact methods.
                    extraInfo.trackerInfo = TrackerInfo.fromCompactJson(body.getJSONObject("3"));
                } catch (JSONException ignored) { // NOSONAR squid:S00108
                }
            }
            extraInfo.reportInfo = body.optString("4", "");
            extraInfo.needReportSpecial = body.optBoolean("5");
            extraInfo.dailyBillDividerFlag = body.optBoolean("6");
            extraInfo.tag = body.optString("7");
            extraInfo.ivar1 = body.optString("8");
            extraInfo.svar1 = body.optString("9");
            extraInfo.searchTag = body.optString("a");
            if (body.has("b")) {
                try {
                    extraInfo.scenePlaylist = ScenePlaylist.fromJSONObject(body.getJSONObject("b"));
                } catch (JSONException ignored) {
                }
            }
            extraInfo.expContent = body.optString("c");
            extraInfo.fromYYT = body.optBoolean("d");
            extraInfo.tagLabelTitle = body.optString("e");
            extraInfo.tagLabelH5 = body.optString("f");
            extraInfo.comment = body.optString("g");
            extraInfo.likeState = body.optInt("h", -1);
            extraInfo.likeCount = body.optInt("i", -1);
            extraInfo.tagId = body.optInt("j");
            extraInfo.recommendSong = body.optBoolean("k");
            extraInfo.hotComment = body.optString("l");
            extraInfo.userRecId = body.optLong("m", -1L);
            extraInfo.recUserCount = body.optInt("n", -1);
            extraInfo.comment = body.optString("g");
            extraInfo.commentId = body.optString("o");
            String jsonString = body.optString("p");
            if (!TextUtils.isEmpty(jsonString)) {
                Gson gson = new Gson();
                extraInfo.songRecEntity = gson.fromJson(jsonString, SongRecEntity.class);
            }
            extraInfo.tagLabelStyle = body.optInt("q", -1);
            extraInfo.belongUid = body.optLong("r", -1L);
            extraInfo.queueTitle = body.optString("s", "");
            extraInfo.authFreeTrail = body.optString("t");
            extraInfo.showRecInQueue = body.optBoolean("u");
            extraInfo.radioIntro = body.optString("v");
            extraInfo.itemSignOfTag = body.optString("w");
            extraInfo.yytType = body.optInt("x", -1);
            extraInfo.shareSubTitle = body.optString("y");
            extraInfo.uniqueListId = body.optString("z");
            extraInfo.queueSign = body.optString("qs");
            extraInfo.recLabelType = body.optString("11");
            extraInfo.yytFo = body.optString("12");
            extraInfo.gdTemplateId = body.optString("13");
            extraInfo.mediaId = body.optString("14");
            extraInfo.autoSwitchQuality = body.optInt("15", AudioQuality.QUALITY_NONE.getType());
            extraInfo.dailyRecDsecId = body.optString("16");
            extraInfo.dailyRecDesc = body.optString("17");
            extraInfo.dailyRecDesc2 = body.optString("18");
            extraInfo.isFromMusicPush = body.optBoolean("19");
            extraInfo.assetRecDesc = body.optString("20");
            extraInfo.recLabelSource = body.optString("21");
            extraInfo.tagUrl = body.optString("22");
            // Key "25" is firstPlayTime, "23" is cusInsertPlayStr and "24" is insertPlayExpose,
            // matching the writes in toCompactJson; the order of the lines does not matter.
            extraInfo.firstPlayTime = body.optLong("25", -1L);
            extraInfo.cusInsertPlayStr = body.optString("23");
            extraInfo.insertPlayExpose = body.optInt("24", -1);

            extraInfo.localCoverFilePath = body.optString("26");
            extraInfo.showRecFavSongTips = body.optInt("27", -1);

            extraInfo.isOriginal = body.optInt("28", -1);
            extraInfo.activityId = body.optString("29");
            extraInfo.createDate = body.optLong("30", -1);
            extraInfo.showOriginal = body.optBoolean("31");
        }
        return extraInfo;
    }

    /**
     * Writes the long-key JSON form that fromJson2 reads. Some fields are written every time,
     * while others are written only when set (non-empty strings, or numbers other than their unset
     * value). An omitted key reads back as the reader's default, so the unset values survive the
     * round trip.
     */
    public JSONObject toJson3() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 284648958711834L);
            if (swordProxyResult.isSupported) {
                return (JSONObject) swordProxyResult.result;
            }
        }

        // On Android, put with a null value removes the key instead of storing JSON null, so a
        // null string field is simply absent, and fromJson2 reads it back as "".
        JSONObject object = new JSONObject();
        try {
            object.put("personFmClimaxStart", climaxStart);
            object.put("personFmClimaxEnd", climaxEnd);

            // A null nested object leaves the key out, and fromJson2 then skips it because has()
            // is false.
            if (trackerInfo != null) {
                object.put("trackerInfo", trackerInfo.toJson());
            }
            object.put("reportInfo", reportInfo);
            object.put("needReportSpecial", needReportSpecial);

            object.put("dailyBillDividerFlag", dailyBillDividerFlag);
            object.put("tag", tag);
            object.put("ivar1", ivar1);
            object.put("svar1", svar1);
            object.put("searchTag", searchTag);

            if (scenePlaylist != null) {
                object.put("scenePlaylist", scenePlaylist.toJSONObject());
            }

            object.put("expContent", expContent);
            object.put("fronYYT", fromYYT);
            object.put("tag_label_title", tagLabelTitle);
            object.put("tag_label_h5", tagLabelH5);
            object.put("comment", comment);
            object.put("likeState", likeState);
            object.put("likeCount", likeCount);
            object.put("tagId", tagId);
            object.put("is_recommend_song", recommendSong);
            object.put("hotComment", hotComment);
            object.put("userRecId", userRecId);
            object.put("recUserCount", recUserCount);
            object.put("comment", comment);
            object.put("commentId", commentId);
            object.put("tagLabelStyle", tagLabelStyle);
            object.put("belongUid", belongUid);
            if (songRecEntity != null) {
                Gson gson = new Gson();
                // Stored as a string of Gson output, which is the form fromJson2 expects for this
                // key.
                object.put("songRecEntity", gson.toJson(songRecEntity));
            }
            object.put("queueTitle", queueTitle);
            // An empty authFreeTrail is skipped, and fromJson2 reads the absent key as "", so
            // empty and null both come back as "".
            if (!TextUtils.isEmpty(authFreeTrail)) {
                object.put("auth_free_trail", authFreeTrail);
            }
            object.put("showRecInQueue", showRecInQueue);
            object.put("radioIntro", radioIntro);
            object.put("item_sign_of_tag", itemSignOfTag);
            object.put("yytType", yytType);
            if (!TextUtils.isEmpty(shareSubTitle)) {
                object.put("shareSubTitle", shareSubTitle);
            }
            object.put("uniqueListId", uniqueListId);
            if (!TextUtils.isEmpty(queueSign)) {
                object.put("queueSign", queueSign);
            }
            if (!TextUtils.isEmpty(yytFo)) {
                object.put("yytFo", yytFo);
            }
            object.put("reclabeltype", recLabelType);
            object.put("gd_templateid", gdTemplateId);
            object.put("mediaId", mediaId);
            object.put("autoSwitchQuality", autoSwitchQuality);
            if (!TextUtils.isEmpty(dailyRecDsecId)) {
                object.put("dailyRecDsecID", dailyRecDsecId);
            }
            if (!TextUtils.isEmpty(dailyRecDesc)) {
                object.put("dailyRecDesc", dailyRecDesc);
            }
            if (!TextUtils.isEmpty(dailyRecDesc2)) {
                object.put("dailyRecDesc2", dailyRecDesc2);
            }
            object.put("isFromMusicPush", isFromMusicPush);
            if (!TextUtils.isEmpty(assetRecDesc)) {
                object.put("assetRecDesc", assetRecDesc);
            }
            if (!TextUtils.isEmpty(recLabelSource)) {
                object.put("recLabelSource", recLabelSource);
            }
            // For example, countIgnoringToast 0 is skipped, and fromJson2's optInt default of 0
            // restores it; 3 is written and read back as 3.
            if (countIgnoringToast > 0) {
                object.put("countIgnoringToast", countIgnoringToast);
            }
            if (!TextUtils.isEmpty(tagUrl)) {
                object.put("tagUrl", tagUrl);
            }
            object.put("firstPlayTime",firstPlayTime);
            if (!TextUtils.isEmpty(cusInsertPlayStr)) {
                object.put("cusInsertPlayStr", cusInsertPlayStr);
            }
            // For example, insertPlayExpose -1 is skipped, and fromJson2 defaults back to -1; 2 is
            // written as 2.
            if (insertPlayExpose != -1) {
                object.put("insertPlayExpose", insertPlayExpose);
            }
            if (!TextUtils.isEmpty(localCoverFilePath)) {
                object.put("localCoverFilePath", localCoverFilePath);
            }
            if (showRecFavSongTips != -1) {
                object.put("showRecFavSongTips", showRecFavSongTips);
            }
            if (isOriginal != -1) {
                object.put("is_original", isOriginal);
            }
            if (!TextUtils.isEmpty(activityId)) {
                object.put("activity_id", activityId);
            }
            // A createDate of -1 is skipped and read back as -1; 0 and above are written.
            if (createDate > -1) {
                object.put("createDate", createDate);
            }
            object.put("show_original", showOriginal);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    // 紧凑格式：以短键名写出
    public JSONObject toCompactJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 284653253679131L);
            if (swordProxyResult.isSupported) {
                return (JSONObject) swordProxyResult.result;
            }
        }

        JSONObject object = new JSONObject();
        try {
            object.put("1", climaxStart);
            object.put("2", climaxEnd);
            if (trackerInfo != null) {
                // The nested object is omitted when null, and the reader's has("3") check then
                // skips it.
                object.put("3", trackerInfo.toCompactJson());
            }
            object.put("4", reportInfo);
            object.put("5", needReportSpecial);
            object.put("6", dailyBillDividerFlag);
            object.put("7", tag);
            object.put("8", ivar1);
            object.put("9", svar1);
            object.put("a", searchTag);

            if (scenePlaylist != null) {
                object.put("b", scenePlaylist.toJSONObject());
            }

            object.put("c", expContent);
            object.put("d", fromYYT);
            object.put("e", tagLabelTitle);
            object.put("f", tagLabelH5);
            object.put("g", comment);
            object.put("h", likeState);
            object.put("i", likeCount);
            object.put("j", tagId);
            object.put("k", recommendSong);
            object.put("l", hotComment);
            object.put("m", userRecId);
            object.put("n", recUserCount);
            object.put("g", comment);
            object.put("o", commentId);
            object.put("q", tagLabelStyle);
            object.put("r", belongUid);

            if (songRecEntity != null) {
                Gson gson = new Gson();
                // Key "p" holds the Gson string of the entity, the form fromCompactJson reads
                // back.
                object.put("p", gson.toJson(songRecEntity));
            }

            object.put("s", queueTitle);
            if (!TextUtils.isEmpty(authFreeTrail)) {
                object.put("t", authFreeTrail);
            }
            object.put("u", showRecInQueue);
            object.put("v", radioIntro);
            object.put("w", itemSignOfTag);
            object.put("x", yytType);
            if (!TextUtils.isEmpty(shareSubTitle)) {
                object.put("y", shareSubTitle);
            }
            object.put("z", uniqueListId);
            if (!TextUtils.isEmpty(queueSign)) {
                object.put("qs", queueSign);
            }
            if (!TextUtils.isEmpty(yytFo)) {
                object.put("12", yytFo);
            }
            object.put("11", recLabelType);
            object.put("13", gdTemplateId);
            object.put("14", mediaId);
            object.put("15", autoSwitchQuality);
            if (!TextUtils.isEmpty(dailyRecDsecId)) {
                object.put("16", dailyRecDsecId);
            }
            if (!TextUtils.isEmpty(dailyRecDesc)) {
                object.put("17", dailyRecDesc);
            }
            if (!TextUtils.isEmpty(dailyRecDesc2)) {
                object.put("18", dailyRecDesc2);
            }
            object.put("19", isFromMusicPush);
            if (!TextUtils.isEmpty(assetRecDesc)) {
                object.put("20", assetRecDesc);
            }
            if (!TextUtils.isEmpty(recLabelSource)) {
                object.put("21", recLabelSource);
            }
            if (!TextUtils.isEmpty(tagUrl)) {
                object.put("22", tagUrl);
            }
            // firstPlayTime is written every time, including its initial 0.
            object.put("25",firstPlayTime);
            if (!TextUtils.isEmpty(cusInsertPlayStr)) {
                object.put("23", cusInsertPlayStr);
            }
            if (insertPlayExpose != -1) {
                object.put("24", insertPlayExpose);
            }
            if (!TextUtils.isEmpty(localCoverFilePath)) {
                object.put("26", localCoverFilePath);
            }
            if (showRecFavSongTips != -1) {
                object.put("27", showRecFavSongTips);
            }
            if (isOriginal != -1) {
                object.put("28", isOriginal);
            }
            if (!TextUtils.isEmpty(activityId)) {
                object.put("29", activityId);
            }
            if (createDate > -1) {
                object.put("30", createDate);
            }
            // The flag is written every time, so a false value still gets the key.
            object.put("31", showOriginal);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Overlays other onto this item, copying each field only when other holds a set value:
     * non-empty strings, numbers other than their unset value, and non-null objects. For example,
     * with this.likeCount 5, an other.likeCount of -1 keeps 5, while 12 replaces it. Boolean flags
     * are copied only when true, so a merge can turn a flag on but never off. A null other changes
     * nothing.
     */
    public void mergeFrom(ExtraInfo other) {
        // The SwordProxy check runs before the null check, so a supported proxy result ends the
        // merge even for a null other.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(other, this, 284631778842142L).isSupported) {
            return;
        }
        if (other == null) {
            return;
        }

        // Integer.MIN_VALUE in other means no climax position, so the existing one stays;
        // clearClimaxSegment sets exactly that value.
        if (other.climaxStart != Integer.MIN_VALUE) {
            climaxStart = other.climaxStart;
        }

        if (other.climaxEnd != Integer.MIN_VALUE) {
            climaxEnd = other.climaxEnd;
        }
        TrackerInfo tInfo = other.trackerInfo;
        // The reference is shared, not copied, so both items then point at the same TrackerInfo.
        if (tInfo != null) {
            this.trackerInfo = tInfo;
        }
        if (!TextUtils.isEmpty(other.reportInfo)) {
            this.reportInfo = other.reportInfo;
        }

        // Copying only when true means that a false in other can never clear this flag.
        if (other.needReportSpecial) {
            this.needReportSpecial = other.needReportSpecial;
        }

        if (other.dailyBillDividerFlag) {
            this.dailyBillDividerFlag = other.dailyBillDividerFlag;
        }

        if (!TextUtils.isEmpty(other.tag)) {
            this.tag = other.tag;
        }

        if (!TextUtils.isEmpty(other.ivar1)) {
            this.ivar1 = other.ivar1;
        }

        if (!TextUtils.isEmpty(other.svar1)) {
            this.svar1 = other.svar1;
        }

        if (!TextUtils.isEmpty(other.searchTag)) {
            this.searchTag = other.searchTag;
        }

        ScenePlaylist scenePlaylist = other.scenePlaylist;
        if (scenePlaylist != null) {
            this.scenePlaylist = scenePlaylist;
        }

        if (!TextUtils.isEmpty(other.expContent)) {
            this.expContent = other.expContent;
        }

        // tagLabelTitle and tagLabelH5 are copied only together with fromYYT = true, and then even
        // when they are null or empty.
        boolean flag = other.fromYYT;
        if (flag) {
            this.fromYYT = flag;
            this.tagLabelTitle = other.tagLabelTitle;
            this.tagLabelH5 = other.tagLabelH5;
        }

        if (!TextUtils.isEmpty(other.comment)) {
            this.expContent = other.comment;
        }

        if(other.likeState != -1) {
            this.likeState = other.likeState;
        }

        if(other.likeCount != -1) {
            this.likeCount = other.likeCount;
        }

        if(other.tagId != -1) {
            this.tagId = other.tagId;
        }

        if(other.recommendSong) {
            this.recommendSong = true;
        }

        // Unlike the string checks around it, this one copies any non-null value, so an empty
        // hotComment does overwrite.
        if (other.hotComment != null) {
            this.hotComment = other.hotComment;
        }

        if (other.userRecId != -1) {
            this.userRecId = other.userRecId;
        }
        if (other.recUserCount != -1) {
            this.recUserCount = other.recUserCount;
        }

        if (!TextUtils.isEmpty(other.comment)) {
            this.comment = other.comment;
        }

        if (!TextUtils.isEmpty(other.commentId)) {
            this.commentId = other.commentId;
        }

        // alias is carried by no Parcel or JSON path, so mergeFrom and clone are the only ways it
        // reaches another instance.
        if (!TextUtils.isEmpty(other.alias)) {
            this.alias = other.alias;
        }

        if (other.belongUid != -1) {
            this.belongUid = other.belongUid;
        }
        if (other.sortOrder != -1) {
            this.sortOrder = other.sortOrder;
        }

        if (!TextUtils.isEmpty(other.sourceName)) {
            this.sourceName = other.sourceName;
        }
        if (!TextUtils.isEmpty(other.sourceUrl)) {
            this.sourceUrl = other.sourceUrl;
        }
        if (!TextUtils.isEmpty(other.sourceId)) {
            this.sourceId = other.sourceId;
        }

        SongRecEntity recEntity = other.songRecEntity;
        if(recEntity != null) {
            this.songRecEntity = recEntity;
        }

        // Any value of 0 or more is copied, so only the -1 default is treated as unset.
        if(other.tagLabelStyle >= 0) {
            this.tagLabelStyle = other.tagLabelStyle;
        }

        if(!TextUtils.isEmpty(other.queueTitle)) {
            this.queueTitle = other.queueTitle;
        }

        if (!TextUtils.isEmpty(other.authFreeTrail)) {
            this.authFreeTrail = other.authFreeTrail;
        }

        if (other.showRecInQueue) {
            this.showRecInQueue = other.showRecInQueue;
        }

        if (!TextUtils.isEmpty(other.radioIntro)) {
            this.radioIntro = other.radioIntro;
        }

        if (!TextUtils.isEmpty(other.itemSignOfTag)) {
            this.itemSignOfTag = other.itemSignOfTag;
        }

        // updateTime, rank and weight are each copied only when set: updateTime when non-zero,
        // rank when above 0, weight when non-zero.
        if (other.updateTime != 0) {
            this.updateTime = other.updateTime;
        }
        if (other.rank > 0) {
            this.rank = other.rank;
        }
        if (other.weight != 0) {
            this.weight = other.weight;
        }

        if (other.yytType != -1) {
            this.yytType = other.yytType;
        }
        if (!TextUtils.isEmpty(other.shareSubTitle)) {
            this.shareSubTitle = other.shareSubTitle;
        }
        if (!TextUtils.isEmpty(other.uniqueListId)) {
            this.uniqueListId = other.uniqueListId;
        }
        // rowIndex, colIndex and queuePosition are copied only when above 0, so a 0 in other never
        // replaces an existing value.
        if (other.rowIndex > 0) {
            this.rowIndex = other.rowIndex;
        }
        if (other.colIndex > 0) {
            this.colIndex = other.colIndex;
        }
        if (!TextUtils.isEmpty(other.queueSign)) {
            this.queueSign = other.queueSign;
        }
        if (other.queuePosition > 0) {
            this.queuePosition = other.queuePosition;
        }

        if (!TextUtils.isEmpty(other.recLabelType)) {
            this.recLabelType = other.recLabelType;
        }

        if (!TextUtils.isEmpty(other.yytFo)) {
            this.yytFo = other.yytFo;
        }

        if (!TextUtils.isEmpty(other.gdTemplateId)) {
            this.gdTemplateId = other.gdTemplateId;
        }

        if (!TextUtils.isEmpty(other.mediaId)) {
            this.mediaId = other.mediaId;
        }

        // A value equal to QUALITY_NONE's type is treated as unset and keeps this item's value.
        if (other.autoSwitchQuality != AudioQuality.QUALITY_NONE.getType()) {
            this.autoSwitchQuality = other.autoSwitchQuality;
        }

        if (!TextUtils.isEmpty(other.dailyRecDsecId)) {
            this.dailyRecDsecId = other.dailyRecDsecId;
        }

        if (!TextUtils.isEmpty(other.dailyRecDesc)) {
            this.dailyRecDesc = other.dailyRecDesc;
        }

        if (!TextUtils.isEmpty(other.dailyRecDesc2)) {
            this.dailyRecDesc2 = other.dailyRecDesc2;
        }

        if (other.isFromMusicPush) {
            this.isFromMusicPush = other.isFromMusicPush;
        }

        if (!TextUtils.isEmpty(other.assetRecDesc)) {
            this.assetRecDesc = other.assetRecDesc;
        }

        if (!TextUtils.isEmpty(other.recLabelSource)) {
            this.recLabelSource = other.recLabelSource;
        }

        if (other.countIgnoringToast > 0) {
            this.countIgnoringToast = other.countIgnoringToast;
        }

        if (!TextUtils.isEmpty(other.tagUrl)) {
            this.tagUrl = other.tagUrl;
        }

        // For example, a firstPlayTime of -1 read from JSON, or the initial 0, leaves this item's
        // time; 1500 replaces it.
        if (other.firstPlayTime > 0) {
            this.firstPlayTime = other.firstPlayTime;
        }

        if(!TextUtils.isEmpty(other.cusInsertPlayStr)){
            this.cusInsertPlayStr = other.cusInsertPlayStr;
        }

        if(other.insertPlayExpose != -1){
            this.insertPlayExpose = other.insertPlayExpose;
        }

        // Only a non-null backup is copied, so merging never clears an existing backup.
        if (other.trackerInfoBackup != null) {
            this.trackerInfoBackup = other.trackerInfoBackup;
        }

        if(!TextUtils.isEmpty(other.localCoverFilePath)){
            this.localCoverFilePath = other.localCoverFilePath;
        }

        if (other.showRecFavSongTips != -1) {
            this.showRecFavSongTips = other.showRecFavSongTips;
        }

        if (other.isOriginal != -1) {
            this.isOriginal = other.isOriginal;
        }

        if (!TextUtils.isEmpty(other.activityId)) {
            this.activityId = other.activityId;
        }
        // Any value of 0 or more is copied; only -1 is treated as unset.
        if (other.createDate > -1) {
            this.createDate = other.createDate;
        }

        // Like the other flags, showOriginal can only be turned on here.
        if (other.showOriginal) {
            this.showOriginal = true;
        }
    }

    /**
     * 将 trackerInfo 移入备份字段并清空
     */
    public void backupTrackerInfo() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 284640368777240L).isSupported) {
            return;
        }
        // The same reference moves into the backup; nothing is copied.
        trackerInfoBackup = this.trackerInfo;
        this.trackerInfo = null;
    }


    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 284666138581022L);
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result;
            }
        }
        // This succeeds because the class implements Cloneable.
        Object result = super.clone();
        return result;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 284670433548319L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }
        // 0 says the Parcel content holds no file descriptors.
        return 0;
    }

    /**
     * Unlike backupTrackerInfo, this leaves trackerInfoBackup as it is, so a backup taken earlier
     * survives.
     */
    public void clearTrackerInfo() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 284636073809439L).isSupported) {
            return;
        }
        this.trackerInfo = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 284644663744537L).isSupported) {
            return;
        }
        dest.writeInt(this.climaxStart);
        dest.writeInt(this.climaxEnd);
        // Nested Parcelables are written with flags 0; a null is written as a null marker that
        // readParcelable turns back into null.
        dest.writeParcelable(this.trackerInfo, 0);
        dest.writeString(this.reportInfo);
        dest.writeInt(this.needReportSpecial ? 1 : 0);
        dest.writeInt(this.dailyBillDividerFlag ? 1 : 0);
        dest.writeString(this.tag);
        dest.writeString(this.searchTag);
        dest.writeParcelable(this.scenePlaylist, 0);
        dest.writeString(this.expContent);
        dest.writeInt(this.fromYYT ? 1 : 0);
        dest.writeString(this.tagLabelH5);
        dest.writeString(this.tagLabelTitle);
        dest.writeString(this.comment);
        dest.writeString(this.commentId);
        dest.writeInt(this.likeState);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.tagId);
        // This is a single byte, matching readByte in the Parcel constructor.
        dest.writeByte((byte) (recommendSong ? 1 : 0));
        dest.writeString(this.hotComment);
        dest.writeLong(this.userRecId);
        dest.writeInt(this.recUserCount);
        dest.writeParcelable(this.songRecEntity, 0);
        dest.writeInt(this.tagLabelStyle);
        dest.writeString(this.queueTitle);
        dest.writeString(this.authFreeTrail);
        dest.writeInt(this.showRecInQueue ? 1 : 0);
        dest.writeString(this.radioIntro);
        dest.writeString(this.itemSignOfTag);
        dest.writeString(this.ivar1);
        dest.writeString(this.svar1);
        dest.writeInt(this.sortOrder);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.belongUid);
        dest.writeInt(this.yytType);
        dest.writeString(this.shareSubTitle);
        dest.writeString(this.uniqueListId);
        dest.writeInt(this.rowIndex);
        dest.writeInt(this.colIndex);
        dest.writeString(this.queueSign);
        dest.writeInt(this.queuePosition);
        dest.writeString(this.recLabelType);
        dest.writeString(this.yytFo);
        dest.writeString(this.gdTemplateId);
        dest.writeString(this.mediaId);
        dest.writeInt(this.autoSwitchQuality);
        dest.writeString(this.dailyRecDsecId);
        dest.writeString(this.dailyRecDesc);
        dest.writeString(this.dailyRecDesc2);
        dest.writeInt(this.isFromMusicPush ? 1 : 0);
        dest.writeString(this.assetRecDesc);
        dest.writeString(this.recLabelSource);
        dest.writeInt(this.countIgnoringToast);
        dest.writeString(this.tagUrl);
        dest.writeLong(this.firstPlayTime);
        dest.writeString(cusInsertPlayStr);
        dest.writeInt(insertPlayExpose);
        // The backup travels in the Parcel, so an item whose tracker info was moved keeps its
        // backup after crossing processes.
        dest.writeParcelable(trackerInfoBackup, 0);
        dest.writeString(this.localCoverFilePath);
        dest.writeInt(this.showRecFavSongTips);
        dest.writeInt(this.isOriginal);
        dest.writeString(this.activityId);
        dest.writeLong(this.createDate);
        dest.writeInt(this.showOriginal ? 1 : 0);
    }
}
