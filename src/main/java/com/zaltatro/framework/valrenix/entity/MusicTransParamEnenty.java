/*
 * Holds the per-song fee and playback parameters attached to a MusicPkgFeeUtilsV3.MusicpackAdvance
 * and moves them across three formats: an Android Parcel, a JSON object under
 * "musicTransParamEnenty" with descriptive keys, and a JSON object under "trans" with short keys.
 * The static helpers take the advance as the owner and read or write its params. The JSON readers
 * build a fresh instance and hand it to the advance only after every field has been read. Each
 * writer has a matching reader, and the two must keep the same field order (parcel) or the same
 * keys (JSON). Some fields, such as reserved, transId, keepSongNameSuffix, buyFlags and
 * hashOffsetType, stay in memory and are carried by none of these formats.
 */
package com.zaltatro.framework.valrenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.valrenix.mediastore.entity.FeeLormeTecInfo;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SongTextUtil;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both Parcelable and Serializable; no serialVersionUID is declared, hence the
 * suppressed warning, and transId is the only field marked transient.
 */
@SuppressWarnings("serial")
public class MusicTransParamEnenty implements Parcelable, Serializable {

    private int musicpackAdvance;
    private int haveListenPart = 0;// 是否曾经非会员下载
    private int allQualityFree;//0不表示好音质都是可以免费收听的,1表示好音质都是可以免费收听的。
    private int freeLimited;// 1:表示专辑限免 0：表示不是专辑限免
    private int reserved;// 只写入，不参与序列化
    private int fromCache;// 0: 表示播放时从音乐平台拿到的基础信息。 1: 表示播放时从内存、db等缓存拿到的基础信息。
    private int display;// 是否显示免费听音乐的入口
    /**
     * A JSON reader overwrites this -1 default with optInt, which yields 0 when the key is absent;
     * only a parcel round trip keeps -1 as written.
     */
    private int displayRate = -1;// 是否显示免费听高品质音乐的入口 使用public int getDisplayRate()
    /**
     * As with displayRate, the -1 default survives a parcel round trip but becomes 0 after a JSON
     * read whose object lacks the key.
     */
    private int exclusive = -1;// 0：表示不是独家 1：表示是独家
    private int freePlays;//表示可被免费听的次数
    private int cid;
    private String hashMultitrack;//多声道支持的hash
    private int freeForAd;// 表示用户看完视频广告后，可收听该首歌的时间段长度，单位：秒，为0时，表示不能通过看视频广告免费收听
    private int cpyAttr0;//音乐的版权
    private int initPubDay;//初始发行时间，用于榜单
    private boolean ignoreObleVel;// 是否禁止限免
    private long qualityMap;//音质限免的高品质类型（按位）
    /**
     * Nested objects are optional: each is parcelled behind a 1/0 presence flag, and the JSON
     * readers leave it null when its sub-object is missing or its fromJson returns null.
     */
    private FeeLormeTecInfo feeLormeTecInfo;
    private TransParamClassmap classmap;
    /**
     * Carried only by the parcel; neither JSON form writes or reads it, so after any JSON read it
     * is null.
     */
    private TransParamQualitymap qualitymap;
    private String language;
    private long ipmapAttr0;
    private String songnameSuffix;
    private long srcMixid;
    /**
     * Set only through setHashOffsetType and never read here; neither the parcel nor the JSON
     * forms carry it.
     */
    private int hashOffsetType;
    /**
     * Starts as an empty list so createFromParcel can add users to it directly; setUsers never
     * replaces it with null.
     */
    private List<TransParamUser> users = new ArrayList<TransParamUser>();

    /**
     * H音质
     */
    private String ogg320Hash;
    /**
     * File sizes travel as longs in the parcel and in both JSON forms; a missing JSON key reads as
     * 0.
     */
    private long ogg320Filesize;

    /**
     * 普通音质，即_128音质
     */
    private String ogg128Hash;
    private long ogg128Filesize;

    private String unionCover;//曲种头信息hash
    /**
     * No getter here; the value moves through the parcel behind a presence flag and through both
     * JSON forms as a nested object, under "hash_offset" or "3".
     */
    private HashOffset hashOffset; //真实hash+偏移量
    private int oriPayType;

    /**
     * Returns -1 unless a source set another value: both JSON readers fall back to -1 when the key
     * is absent, and the parcel carries the stored value unchanged.
     */
    public int getIsReleased() {
        return isReleased;
    }

    public void setIsReleased(int isReleased) {
        this.isReleased = isReleased;
    }

    private int isReleased = -1;

    public void setHashOffset(HashOffset hashOffset) {
        this.hashOffset = hashOffset;
    }

    public int getOriPayType() {
        return oriPayType;
    }

    public void setOriPayType(int oriPayType) {
        this.oriPayType = oriPayType;
    }

    public String getUnionCover() {
        return unionCover;
    }

    public void setUnionCover(String unionCover) {
        this.unionCover = unionCover;
    }

    /**
     * No getter exists here; the value is written and read by both JSON forms ("musicad_is_follow"
     * and "q") but not by the parcel.
     */
    public void setMusicadIsFollow(@IntRange(from = 0) int musicadIsFollow) {
        this.musicadIsFollow = musicadIsFollow;
    }

    private int musicadIsFollow;

    public long getQualityMap() {
        return qualityMap;
    }

    public void setQualityMap(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
        this.qualityMap = qualityMap;
    }

    public int getCpyAttr0() {
        return cpyAttr0;
    }

    public void setCpyAttr0(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int cpyAttr0) {
        this.cpyAttr0 = cpyAttr0;
    }

    /**
     * No getter here; the value leaves the object only through the parcel and the JSON writers
     * ("init_pub_day" and "n").
     */
    public void setInitPubDay(@IntRange(from = 0) int initPubDay) {
        this.initPubDay = initPubDay;
    }

    public void setReserved(@IntRange(from = 0) int reserved) {
        this.reserved = reserved;
    }

    public boolean isIgnoreObleVel() {
        return ignoreObleVel;
    }

    public void setIgnoreObleVel(boolean ignoreObleVel) {
        this.ignoreObleVel = ignoreObleVel;
    }

    public String getOgg320Hash() {
        return ogg320Hash;
    }

    public void setOgg320Hash(String ogg320Hash) {
        this.ogg320Hash = ogg320Hash;
    }

    public long getOgg320Filesize() {
        return ogg320Filesize;
    }

    public void setOgg320Filesize(long ogg320Filesize) {
        this.ogg320Filesize = ogg320Filesize;
    }

    public String getOgg128Hash() {
        return ogg128Hash;
    }

    public void setOgg128Hash(String ogg128Hash) {
        this.ogg128Hash = ogg128Hash;
    }

    public long getOgg128Filesize() {
        return ogg128Filesize;
    }

    public void setOgg128Filesize(long ogg128Filesize) {
        this.ogg128Filesize = ogg128Filesize;
    }

    public FeeLormeTecInfo getFeeLormeTecInfo() {
        return feeLormeTecInfo;
    }

    public void setFeeLormeTecInfo(FeeLormeTecInfo feeLormeTecInfo) {
        this.feeLormeTecInfo = feeLormeTecInfo;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this object and what
     * is later parcelled or written to JSON.
     */
    public List<TransParamUser> getUsers() {
        return users;
    }

    /** The users (the same list as getUsers). */
    public List<TransParamUser> getTransParamUsers() {
        return users;
    }

    /**
     * A null argument is ignored and the current list kept; a non-null list is stored by
     * reference, so later edits by the caller show up here.
     */
    public void setUsers(List<TransParamUser> users) {
        if (users == null) {
            return;
        }
        this.users = users;
    }

    public String getSongnameSuffix() {
        return songnameSuffix;
    }

    public void setSongnameSuffix(String songnameSuffix) {
        this.songnameSuffix = songnameSuffix;
    }

    /** Marks params whose song name suffix a file keeps when its params are replaced (KGFile.setMusicTransParamEnenty); in memory only. */
    private boolean keepSongNameSuffix;

    /**
     * Buy bits of the song's fee params (0x2 = bought with coins, as BelriVikUtils.hasVipTrialFlag
     * reads it). No parse path fills it yet, so it stays 0: not bought. In memory only.
     */
    private int buyFlags;

    public int getBuyFlags() {
        return buyFlags;
    }

    public boolean isKeepSongNameSuffix() {
        return keepSongNameSuffix;
    }

    public void setKeepSongNameSuffix(boolean keepSongNameSuffix) {
        this.keepSongNameSuffix = keepSongNameSuffix;
    }

    public TransParamClassmap getClassmap() {
        return classmap;
    }

    public void setClassmap(TransParamClassmap classmap) {
        this.classmap = classmap;
    }

    public TransParamQualitymap getQualitymap() {
        return qualitymap;
    }

    public void setQualitymap(TransParamQualitymap qualitymap) {
        this.qualitymap = qualitymap;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getIpmapAttr0() {
        return ipmapAttr0;
    }

    public void setIpmapAttr0(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long ipmapAttr0) {
        this.ipmapAttr0 = ipmapAttr0;
    }

    public void setSrcMixid(@IntRange(from = Long.MIN_VALUE) long srcMixid) {
        this.srcMixid = srcMixid;
    }

    /** Kind of the hash offset of a pay block template: 1 album, 2 any other (MusicPkgFeeUtilsV3 sets it when parsing). */
    public void setHashOffsetType(int hashOffsetType) {
        this.hashOffsetType = hashOffsetType;
    }

    public int getExclusive() {
        return exclusive;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    public int getFreeLimited() {
        return freeLimited;
    }

    public void setFreeLimited(int limitedFree) {
        this.freeLimited = limitedFree;
    }

    public int getMusicpackAdvance() {
        return musicpackAdvance;
    }

    public void setMusicpackAdvance(int musicpackAdvance) {
        this.musicpackAdvance = musicpackAdvance;
    }

    public int getHaveListenPart() {
        return haveListenPart;
    }

    public void setHaveListenPart(int have_listen_part) {
        this.haveListenPart = have_listen_part;
    }

    public int getFreeForAd() {
        return freeForAd;
    }

    public void setFreeForAd(int free_for_ad) {
        this.freeForAd = free_for_ad;
    }

    public int getFreePlays() {
        return freePlays;
    }

    /**
     * @param free_plays free_plays 表示可被免费听的次数
     */
    public void setFreePlays(int free_plays) {
        this.freePlays = free_plays;
    }

    /**
     * Only the stored value 1 reads as true; any other int, e.g. 2 from a JSON "fromCache" key,
     * reads as false, because the JSON readers store the raw number without mapping it.
     */
    public boolean isFromCache() {
        return fromCache == 1;
    }

    /**
     * @param fromCache 0: 表示播放时从音乐平台拿到的基础信息。 1: 表示播放时从内存、db等缓存拿到的基础信息。
     */
    public void setFromCache(boolean fromCache) {
        // Stores the flag as 1 or 0 so it can travel as a plain int in the parcel and both JSON
        // forms.
        this.fromCache = fromCache ? 1 : 0;
    }

    public int getAllQualityFree() {
        return allQualityFree;
    }

    /**
     * @param allQualityFree 0不表示好音质都是可以免费收听的,1表示好音质都是可以免费收听的。
     */
    public void setAllQualityFree(int allQualityFree) {
        this.allQualityFree = allQualityFree;
    }

    public int getDisplay() {
        return display;
    }

    /**
     * @param display 是否显示免费听音乐的入口
     */
    public void setDisplay(int display) {
        this.display = display;
    }

    public int getDisplayRate() {
        return displayRate;
    }

    /**
     * @param displayRate 是否显示免费听高品质音乐的入口
     */
    public void setDisplayRate(int displayRate) {
        this.displayRate = displayRate;
    }

    /**
     * cid and hashMultitrack have no getters here; they leave the object only through the parcel
     * and the JSON writers.
     */
    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setHashMultitrack(String hashMultitrack) {
        this.hashMultitrack = hashMultitrack;
    }

    @Override
    public String toString() {
        // Builds a debug string from a subset of the fields; hashes, file sizes, users, nested
        // objects and language are left out.
        return "MusicTransParamEnenty{" +
                "allQualityFree=" + allQualityFree +
                ", limitedFree=" + freeLimited +
                ", musicpackAdvance=" + musicpackAdvance +
                ", have_listen_part=" + haveListenPart +
                ", fromCache=" + fromCache +
                ", display=" + display +
                ", displayRate=" + displayRate +
                ", exclusive=" + exclusive +
                ", cid=" + cid +
                ", freeForAd=" + freeForAd +
                ", cpy_attr0=" + cpyAttr0 +
                ", cpy_attr0=" + qualityMap +
                ", oriPayType=" + oriPayType +
                '}';
    }

    /**
     * Reads the 1/0 presence flag written by writeAdvanceToParcel and, on 1, the nested
     * parcelable, which it hands to the advance; on 0 the advance's params are left as they were.
     * With a null parcel or advance nothing is read, so it must be paired with
     * writeAdvanceToParcel at the same position in the parcel.
     */
    public static void readAdvanceFromParcel(Parcel in, MusicPkgFeeUtilsV3.MusicpackAdvance advance) {
        if (in != null && advance != null) {
            if (in.readInt() == 1) {
                advance.setMusicTransParamEnenty(in.readParcelable(MusicTransParamEnenty.class.getClassLoader()));
            }
        }

    }

    /**
     * Writes 1 followed by the params, or 0 when the advance has none, so the reader can tell the
     * two cases apart; nothing at all is written when dest or advance is null.
     */
    public static void writeAdvanceToParcel(Parcel dest, int flags, MusicPkgFeeUtilsV3.MusicpackAdvance advance) {
        if (dest != null && advance != null) {
            if (advance.getMusicTransParamEnenty() != null) {
                dest.writeInt(1);
                dest.writeParcelable(advance.getMusicTransParamEnenty(), flags);
            } else {
                dest.writeInt(0);
            }
        }
    }

    /**
     * Reads the descriptive-key form written by toJsonMusicTransParam. The instance is built fresh
     * and given to the advance only at the end, so a missing required key or any other exception
     * leaves the advance unchanged.
     */
    public static void fromJsonMusicTransParam(JSONObject object, MusicPkgFeeUtilsV3.MusicpackAdvance advance) {
        if (object != null && advance != null) {
            try {
                // optJSONObject yields null when the key is missing or not an object, and then the
                // method does nothing.
                JSONObject jsonObject = object.optJSONObject("musicTransParamEnenty");
                if (jsonObject != null) {
                    MusicTransParamEnenty enenty = new MusicTransParamEnenty();
                    // getInt makes this key and "have_listen_part" required: if either is missing
                    // a JSONException is thrown, the catch below swallows it and nothing reaches
                    // the advance.
                    enenty.musicpackAdvance = jsonObject.getInt("musicpackAdvance");
                    enenty.haveListenPart = jsonObject.getInt("have_listen_part");
                    // From here on optInt, optLong and optBoolean return 0 or false for absent
                    // keys, so only the two getInt keys are required.
                    enenty.allQualityFree = jsonObject.optInt("all_quality_free");//0不表示好音质都是可以免费收听的,1表示好音质都是可以免费收听的
                    enenty.freeLimited = jsonObject.optInt("free_limited");//1是限免，0不是限免
                    enenty.fromCache = jsonObject.optInt("fromCache");
                    enenty.display = jsonObject.optInt("display");//是否显示免费听音乐的入口
                    enenty.displayRate = jsonObject.optInt("display_rate");//是否显示免费听高品质音乐的入口
                    enenty.exclusive = jsonObject.optInt("exclusive");//0：表示不是独家 1：表示是独家
                    enenty.freePlays = jsonObject.optInt("free_plays");//表示可被免费听的次数
                    enenty.cid = jsonObject.optInt("cid");
                    // optString yields an empty string, not null, for a missing key; because the
                    // writer drops keys whose value is null, a null hash comes back as "".
                    enenty.hashMultitrack = jsonObject.optString("hash_multitrack");//多声道支持的hash
                    enenty.freeForAd = jsonObject.optInt("free_for_ad");//表示用户看完视频广告后，可收听该首歌的时间段长度，单位：秒
                    enenty.cpyAttr0 = jsonObject.optInt("cpy_attr0");//音乐的版权
                    enenty.initPubDay = jsonObject.optInt("init_pub_day");//初始发行时间，用于榜单
                    enenty.ignoreObleVel = jsonObject.optBoolean("ignoreObleVel");//不进行音质限免
                    enenty.qualityMap = jsonObject.optLong("qualityMap"); //音质限免的高品质类型
                    enenty.musicadIsFollow = jsonObject.optInt("musicad_is_follow");

                    // FeeLormeTecInfo.fromJson receives null when the sub-object is absent; the
                    // check keeps the field null whenever it returns null.
                    FeeLormeTecInfo feeLormeTecInfo = FeeLormeTecInfo.fromJson(jsonObject.optJSONObject("feeLormeTecInfo"));
                    if (feeLormeTecInfo != null) {
                        enenty.feeLormeTecInfo = feeLormeTecInfo;
                    }

                    TransParamClassmap classmap = TransParamClassmap.fromJson(jsonObject.optJSONObject("classmap"));
                    if (classmap != null) {
                        enenty.classmap = classmap;
                    }
                    enenty.language = jsonObject.optString("language");
                    enenty.ipmapAttr0 = jsonObject.optLong("ipmap_attr0");
                    // The suffix passes through SongTextUtil.normalize both here and in the
                    // writer, so the stored value is always the normalized form.
                    enenty.songnameSuffix = SongTextUtil.normalize(jsonObject.optString("songname_suffix"));
                    enenty.srcMixid = jsonObject.optLong("src_mixid");
                    // Assigned straight from listFromJson, replacing the default empty list
                    // without going through setUsers.
                    enenty.users = TransParamUser.listFromJson(jsonObject.optJSONArray("users"));
                    enenty.ogg128Hash = jsonObject.optString("ogg_128_hash");
                    enenty.ogg128Filesize = jsonObject.optLong("ogg_128_filesize");
                    enenty.ogg320Hash = jsonObject.optString("ogg_320_hash");
                    enenty.ogg320Filesize = jsonObject.optLong("ogg_320_filesize");
                    enenty.unionCover = jsonObject.optString("union_cover");
                    // Logs the cover hash with a stack trace under the tag "testcover" on each
                    // read; the writer logs the same field.
                    DebugLog.logInfoWithStack("testcover", "enenty.unionCover " + enenty.unionCover);

                    HashOffset hashOffset = HashOffset.fromJson(jsonObject.optJSONObject("hash_offset"));
                    if (hashOffset != null) {
                        enenty.hashOffset = hashOffset;
                    }

                    enenty.setOriPayType(jsonObject.optInt("ori_pay_type"));
                    // The explicit -1 fallback keeps isReleased at its default when the key is
                    // absent, whereas displayRate and exclusive drop to 0.
                    enenty.setIsReleased(jsonObject.optInt("is_released", -1));

                    // Replaces whatever params the advance held before.
                    advance.setMusicTransParamEnenty(enenty);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the descriptive-key form read by fromJsonMusicTransParam. All fields go into a new
     * object that is attached to the caller's object only at the end, so an exception part way
     * through leaves the caller's object without the key.
     */
    public static void toJsonMusicTransParam(JSONObject object, MusicPkgFeeUtilsV3.MusicpackAdvance advance) {
        try {
            if (advance != null && advance.getMusicTransParamEnenty() != null && object != null) {
                JSONObject jsonObject = new JSONObject();
                // Fields are read directly, not through getters, and only those listed here are
                // written, so qualitymap, reserved and the other in-memory fields never reach this
                // JSON.
                jsonObject.put("musicpackAdvance", advance.getMusicTransParamEnenty().musicpackAdvance);
                jsonObject.put("display", advance.getMusicTransParamEnenty().display);
                jsonObject.put("display_rate", advance.getMusicTransParamEnenty().displayRate);
                jsonObject.put("have_listen_part", advance.getMusicTransParamEnenty().haveListenPart);
                jsonObject.put("all_quality_free", advance.getMusicTransParamEnenty().allQualityFree);
                jsonObject.put("free_limited", advance.getMusicTransParamEnenty().freeLimited);
                jsonObject.put("fromCache", advance.getMusicTransParamEnenty().fromCache);
                jsonObject.put("exclusive", advance.getMusicTransParamEnenty().exclusive);
                jsonObject.put("free_plays", advance.getMusicTransParamEnenty().freePlays);
                jsonObject.put("cid", advance.getMusicTransParamEnenty().cid);
                // JSONObject.put with a null value removes the key instead of storing null, so
                // null strings such as this hash are simply absent from the output.
                jsonObject.put("hash_multitrack", advance.getMusicTransParamEnenty().hashMultitrack);
                jsonObject.put("free_for_ad", advance.getMusicTransParamEnenty().freeForAd);
                jsonObject.put("cpy_attr0", advance.getMusicTransParamEnenty().cpyAttr0);
                jsonObject.put("init_pub_day", advance.getMusicTransParamEnenty().initPubDay);
                jsonObject.put("ignoreObleVel", advance.getMusicTransParamEnenty().ignoreObleVel);
                jsonObject.put("qualityMap", advance.getMusicTransParamEnenty().qualityMap);
                jsonObject.put("musicad_is_follow", advance.getMusicTransParamEnenty().musicadIsFollow);

                // Nested objects are written only when present; the reader treats an absent key as
                // null.
                if (advance.getMusicTransParamEnenty().feeLormeTecInfo != null) {
                    jsonObject.put("feeLormeTecInfo", FeeLormeTecInfo.toJson(advance.getMusicTransParamEnenty().feeLormeTecInfo));
                }

                if (advance.getMusicTransParamEnenty().classmap != null) {
                    jsonObject.put("classmap", TransParamClassmap.toJson(advance.getMusicTransParamEnenty().getClassmap()));
                }

                jsonObject.put("language", advance.getMusicTransParamEnenty().language);
                jsonObject.put("ipmap_attr0", advance.getMusicTransParamEnenty().ipmapAttr0);
                jsonObject.put("songname_suffix", SongTextUtil.normalize(advance.getMusicTransParamEnenty().songnameSuffix));
                jsonObject.put("src_mixid", advance.getMusicTransParamEnenty().srcMixid);
                jsonObject.put("users", TransParamUser.toJsonArray(advance.getMusicTransParamEnenty().users));
                jsonObject.put("ogg_128_hash", advance.getMusicTransParamEnenty().ogg128Hash);
                jsonObject.put("ogg_128_filesize", advance.getMusicTransParamEnenty().ogg128Filesize);
                jsonObject.put("ogg_320_hash", advance.getMusicTransParamEnenty().ogg320Hash);
                jsonObject.put("ogg_320_filesize", advance.getMusicTransParamEnenty().ogg320Filesize);
                jsonObject.put("union_cover", advance.getMusicTransParamEnenty().unionCover);
                // Logs with a stack trace under "testcover", as the reader does, with the text
                // "unionCover1" marking the write side.
                DebugLog.logInfoWithStack("testcover", "enenty.unionCover1 " + advance.getMusicTransParamEnenty().unionCover);
                if (advance.getMusicTransParamEnenty().hashOffset != null) {
                    jsonObject.put("hash_offset", advance.getMusicTransParamEnenty().hashOffset.toJson());
                }

                jsonObject.put("ori_pay_type", advance.getMusicTransParamEnenty().getOriPayType());
                // Always written, so a reader gets -1 back only when the stored value was -1.
                jsonObject.put("is_released", advance.getMusicTransParamEnenty().getIsReleased());

                // Overwrites any existing "musicTransParamEnenty" entry in the caller's object.
                object.put("musicTransParamEnenty", jsonObject);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the same fields as fromJsonMusicTransParam, but from the short keys that toJsonTrans
     * writes inside a "trans" object; the keys must match that writer exactly, and here "a" and
     * "d" are the required getInt keys.
     */
    public static void fromJsonTrans(JSONObject object, MusicPkgFeeUtilsV3.MusicpackAdvance advance) {
        if (object != null && advance != null) {
            try {
                JSONObject jsonObject = object.optJSONObject("trans");
                if (jsonObject != null) {
                    MusicTransParamEnenty enenty = new MusicTransParamEnenty();
                    // A missing "a" or "d" throws; the exception is swallowed and the advance
                    // keeps its old params.
                    enenty.musicpackAdvance = jsonObject.getInt("a");
                    enenty.display = jsonObject.optInt("b");//是否显示免费听音乐的入口
                    enenty.displayRate = jsonObject.optInt("c");//是否显示免费听高品质音乐的入口
                    enenty.haveListenPart = jsonObject.getInt("d");
                    enenty.allQualityFree = jsonObject.optInt("e");//0不表示好音质都是可以免费收听的,1表示好音质都是可以免费收听的
                    enenty.freeLimited = jsonObject.optInt("f");//1是限免，0不是限免
                    enenty.fromCache = jsonObject.optInt("g");

                    enenty.exclusive = jsonObject.optInt("h");//0：表示不是独家 1：表示是独家
                    enenty.freePlays = jsonObject.optInt("i");//表示可被免费听的次数
                    enenty.cid = jsonObject.optInt("j");
                    enenty.hashMultitrack = jsonObject.optString("k");//多声道支持的hash
                    enenty.freeForAd = jsonObject.optInt("l");//表示用户看完视频广告后，可收听该首歌的时间段长度，单位：秒
                    enenty.cpyAttr0 = jsonObject.optInt("m");//音乐的版权
                    enenty.initPubDay = jsonObject.optInt("n");//初始发行时间，用于榜单
                    enenty.ignoreObleVel = jsonObject.optBoolean("o");//不进行音质限免
                    enenty.qualityMap = jsonObject.optLong("p");//音质限免的高品质类型
                    enenty.musicadIsFollow = jsonObject.optInt("q");
                    FeeLormeTecInfo feeLormeTecInfo = FeeLormeTecInfo.fromJson(jsonObject.optJSONObject("r"));
                    if (feeLormeTecInfo != null) {
                        enenty.feeLormeTecInfo = feeLormeTecInfo;
                    }

                    TransParamClassmap classmap = TransParamClassmap.fromJson(jsonObject.optJSONObject("s"));
                    if (classmap != null) {
                        enenty.classmap = classmap;
                    }

                    enenty.language = jsonObject.optString("t");
                    enenty.ipmapAttr0 = jsonObject.optLong("u");
                    enenty.songnameSuffix = SongTextUtil.normalize(jsonObject.optString("v"));
                    enenty.srcMixid = jsonObject.optLong("w");
                    enenty.users = TransParamUser.listFromJson(jsonObject.optJSONArray("x"));
                    enenty.ogg128Hash = jsonObject.optString("y");//_128音质的hash
                    enenty.ogg128Filesize = jsonObject.optLong("z");
                    // After the letters, the short form goes on with digit keys and then "a1" and
                    // "ir3vm"; each must match the key used for the same field in toJsonTrans.
                    enenty.ogg320Hash = jsonObject.optString("1");
                    enenty.ogg320Filesize = jsonObject.optLong("2");
                    enenty.unionCover = jsonObject.optString("a1");
                    HashOffset hashOffset = HashOffset.fromJson(jsonObject.optJSONObject("3"));
                    if (hashOffset != null) {
                        enenty.hashOffset = hashOffset;
                    }
                    enenty.setOriPayType(jsonObject.optInt("4"));
                    // The -1 fallback keeps isReleased at its default when "ir3vm" is absent.
                    enenty.setIsReleased(jsonObject.optInt("ir3vm", -1));

                    advance.setMusicTransParamEnenty(enenty);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the short-key form read by fromJsonTrans and stores it under "trans"; like
     * toJsonMusicTransParam it attaches the result only after every put succeeds and swallows any
     * exception.
     */
    public static void toJsonTrans(JSONObject object, MusicPkgFeeUtilsV3.MusicpackAdvance advance) {
        try {
            if (advance != null && advance.getMusicTransParamEnenty() != null && object != null) {
                JSONObject jsonObject = new JSONObject();
                // The letter keys a to q map to the same fields, in the same order, that
                // fromJsonTrans reads them into.
                jsonObject.put("a", advance.getMusicTransParamEnenty().musicpackAdvance);
                jsonObject.put("b", advance.getMusicTransParamEnenty().display);
                jsonObject.put("c", advance.getMusicTransParamEnenty().displayRate);
                jsonObject.put("d", advance.getMusicTransParamEnenty().haveListenPart);
                jsonObject.put("e", advance.getMusicTransParamEnenty().allQualityFree);
                jsonObject.put("f", advance.getMusicTransParamEnenty().freeLimited);
                jsonObject.put("g", advance.getMusicTransParamEnenty().fromCache);
                jsonObject.put("h", advance.getMusicTransParamEnenty().exclusive);
                jsonObject.put("i", advance.getMusicTransParamEnenty().freePlays);
                jsonObject.put("j", advance.getMusicTransParamEnenty().cid);
                jsonObject.put("k", advance.getMusicTransParamEnenty().hashMultitrack);
                jsonObject.put("l", advance.getMusicTransParamEnenty().freeForAd);
                jsonObject.put("m", advance.getMusicTransParamEnenty().cpyAttr0);
                jsonObject.put("n", advance.getMusicTransParamEnenty().initPubDay);
                jsonObject.put("o", advance.getMusicTransParamEnenty().ignoreObleVel);
                jsonObject.put("p", advance.getMusicTransParamEnenty().qualityMap);
                jsonObject.put("q", advance.getMusicTransParamEnenty().musicadIsFollow);

                // Braceless if: only the following put depends on the null check.
                if (advance.getMusicTransParamEnenty().feeLormeTecInfo != null)
                    jsonObject.put("r", FeeLormeTecInfo.toJson(advance.getMusicTransParamEnenty().feeLormeTecInfo));

                if (advance.getMusicTransParamEnenty().classmap != null)
                    jsonObject.put("s", TransParamClassmap.toJson(advance.getMusicTransParamEnenty().getClassmap()));

                jsonObject.put("t", advance.getMusicTransParamEnenty().language);
                jsonObject.put("u", advance.getMusicTransParamEnenty().ipmapAttr0);
                jsonObject.put("v", SongTextUtil.normalize(advance.getMusicTransParamEnenty().songnameSuffix));
                jsonObject.put("w", advance.getMusicTransParamEnenty().srcMixid);
                jsonObject.put("x", TransParamUser.toJsonArray(advance.getMusicTransParamEnenty().users));
                jsonObject.put("y", advance.getMusicTransParamEnenty().ogg128Hash);
                jsonObject.put("z", advance.getMusicTransParamEnenty().ogg128Filesize);
                jsonObject.put("1", advance.getMusicTransParamEnenty().ogg320Hash);
                jsonObject.put("2", advance.getMusicTransParamEnenty().ogg320Filesize);
                if (advance.getMusicTransParamEnenty().hashOffset != null) {
                    jsonObject.put("3", advance.getMusicTransParamEnenty().hashOffset.toJson());
                }
                jsonObject.put("4", advance.getMusicTransParamEnenty().getOriPayType());

                // Key order inside a JSON object does not matter to the reader, so unionCover can
                // be written last here although the reader reads it before the hash offset.
                jsonObject.put("a1", advance.getMusicTransParamEnenty().getUnionCover());
                jsonObject.put("ir3vm", advance.getMusicTransParamEnenty().getIsReleased());

                object.put("trans", jsonObject);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that createFromParcel reads back one for one; adding,
     * removing or moving a write without the same change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(musicpackAdvance);
        dest.writeInt(haveListenPart);
        dest.writeInt(allQualityFree);
        dest.writeInt(freeLimited);
        dest.writeInt(fromCache);
        dest.writeInt(display);
        dest.writeInt(displayRate);
        dest.writeInt(exclusive);
        dest.writeInt(freePlays);
        dest.writeInt(cid);
        dest.writeString(hashMultitrack);
        dest.writeInt(freeForAd);
        dest.writeInt(cpyAttr0);
        dest.writeInt(initPubDay);
        // The boolean is written as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(ignoreObleVel ? 1 : 0);
        dest.writeLong(qualityMap);

        // Each nullable nested object is preceded by a 1/0 flag so the reader knows whether a
        // parcelable follows; classmap, qualitymap and hashOffset use the same pattern.
        if (feeLormeTecInfo != null) {
            dest.writeInt(1);
            dest.writeParcelable(feeLormeTecInfo, flags);
        } else {
            dest.writeInt(0);
        }

        if (classmap != null) {
            dest.writeInt(1);
            dest.writeParcelable(classmap, flags);
        } else {
            dest.writeInt(0);
        }

        if (qualitymap != null) {
            dest.writeInt(1);
            dest.writeParcelable(qualitymap, flags);
        } else {
            dest.writeInt(0);
        }

        dest.writeString(language);
        dest.writeLong(ipmapAttr0);
        dest.writeString(songnameSuffix);
        dest.writeLong(srcMixid);

        // A null list is written as a count of 0 and so comes back as an empty list; otherwise the
        // count precedes one parcelable per user.
        if (users == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(users.size());
            for (TransParamUser user : users) {
                dest.writeParcelable(user, flags);
            }
        }

        dest.writeString(ogg128Hash);
        dest.writeLong(ogg128Filesize);
        dest.writeString(ogg320Hash);
        dest.writeLong(ogg320Filesize);
        dest.writeString(unionCover);
        if (hashOffset != null) {
            dest.writeInt(1);
            dest.writeParcelable(hashOffset, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(oriPayType);
        dest.writeInt(isReleased);
    }

    /**
     * Rebuilds an instance by reading the fields in exactly the order writeToParcel wrote them.
     */
    public static final Creator<MusicTransParamEnenty> CREATOR = new Creator<MusicTransParamEnenty>() {
        public MusicTransParamEnenty createFromParcel(Parcel in) {
            MusicTransParamEnenty enenty = new MusicTransParamEnenty();

            // musicpackAdvance goes through its setter and the others are set directly; in each
            // case the int is simply stored.
            enenty.setMusicpackAdvance(in.readInt());
            enenty.haveListenPart = in.readInt();
            enenty.allQualityFree = in.readInt();
            enenty.freeLimited = in.readInt();
            enenty.fromCache = in.readInt();
            enenty.display = in.readInt();
            enenty.displayRate = in.readInt();
            enenty.exclusive = in.readInt();
            enenty.freePlays = in.readInt();
            enenty.cid = in.readInt();
            enenty.hashMultitrack = in.readString();
            enenty.freeForAd = in.readInt();
            enenty.cpyAttr0 = in.readInt();
            enenty.initPubDay = in.readInt();
            // Any value other than 1 becomes false.
            enenty.ignoreObleVel = in.readInt() == 1;
            enenty.qualityMap = in.readLong();

            // The presence flags decide whether a nested parcelable is read; each read uses that
            // type's own class loader so the nested class can be found.
            if (in.readInt() == 1) {
                enenty.feeLormeTecInfo = in.readParcelable(FeeLormeTecInfo.class.getClassLoader());
            }
            if (in.readInt() == 1) {
                enenty.classmap = in.readParcelable(TransParamClassmap.class.getClassLoader());
            }
            if (in.readInt() == 1) {
                enenty.qualitymap = in.readParcelable(TransParamQualitymap.class.getClassLoader());
            }
            enenty.language = in.readString();
            enenty.ipmapAttr0 = in.readLong();
            enenty.songnameSuffix = in.readString();
            enenty.srcMixid = in.readLong();

            // A count of 0 or below reads no users and leaves the empty default list; null entries
            // are skipped, so a count of 3 with one null entry yields 2 users.
            int length = in.readInt();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    TransParamUser user = in.readParcelable(TransParamUser.class.getClassLoader());
                    if (user != null) {
                        enenty.users.add(user);
                    }
                }
            }

            enenty.ogg128Hash = in.readString();
            enenty.ogg128Filesize = in.readLong();

            enenty.ogg320Hash = in.readString();
            enenty.ogg320Filesize = in.readLong();
            enenty.unionCover = in.readString();
            if (in.readInt() == 1) {
                enenty.hashOffset = in.readParcelable(HashOffset.class.getClassLoader());
            }
            // Read last, matching the final two writes of writeToParcel.
            enenty.setOriPayType(in.readInt());
            enenty.setIsReleased(in.readInt());
            return enenty;
        }

        // Required by Parcelable.Creator for typed arrays; every slot starts null.
        public MusicTransParamEnenty[] newArray(int size) {
            return new MusicTransParamEnenty[size];
        }
    };

    /** The fee transaction id the song is played under; kept in memory only (not parcelled). */
    private transient String transId;

    /**
     * Neither JSON writer includes transId either, so its value is lost on any parcel or JSON
     * round trip.
     */
    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
