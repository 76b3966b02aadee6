/*
 * Holds one song file's metadata with its download, cache and play settings. It converts the file
 * to and from long-keyed JSON, compact-keyed JSON, an Android Parcel and a KGMusic. Most accessors
 * first let the SwordProxy hook take the call when SwordSwitches.switches5 is set. Some setters
 * keep fields consistent: setMemoryOnly swaps the file user key, the two download URL setters fill
 * each other, and setMixId, setAudioId and setMusicLinkSource drop some values. Several getters
 * derive a value from the music name or the trans params and store it, so later serialization
 * writes that value. Each reader must consume fields in its writer's order.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.CaltaBexInfo;
import com.zaltatro.android.mymusic.localmusic.LocalPlayListEntity;
import com.zaltatro.android.recommend.exp.ExpUtil;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.entity.DownloadingFile;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.downloadengine.HashSource;
import com.zaltatro.common.filemanager.downloadengine.HashSourceMapper;
import com.zaltatro.common.filemanager.downloadengine.HugeFileInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.CloudVersion;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.aik.AikMusicHelper;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import belsavo.MusicExtras;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import audio.AudioInfoLoader;

public class KGFile implements Parcelable, Cloneable, MusicPkgFeeUtilsV3.MusicpackAdvance, ExpUtil.ExpContentHolder,
        DownloadingFile {
    /**
     * Rebuilds a file for Android's Parcel machinery. It creates a no-arg instance and has
     * readFromParcel fill it in the order writeToParcel wrote the fields.
     */
    public static final Parcelable.Creator<KGFile> CREATOR = new Parcelable.Creator<KGFile>() {
        @Override
        public KGFile createFromParcel(Parcel parcel) {
            // The guard used across the class. When SwordSwitches.switches5 is non-null and the
            // proxy reports isSupported, its result is returned and the body below never runs.
            // Otherwise the normal code runs. The proxy's result must then be of the cast type.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 497099516102187L);
                if (result.isSupported) {
                    return (KGFile) result.result;
                }
            }
            // Field initializers run first, so any field readFromParcel does not touch keeps its
            // declared default. For example, needCache stays true and fileType stays 0 on a file
            // rebuilt this way.
            KGFile file = new KGFile();
            file.readFromParcel(parcel);
            return file;
        }

        @Override
        public KGFile[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 497103811069484L);
                if (result.isSupported) {
                    return (KGFile[]) result.result;
                }
            }
            // The slots start null; the Parcel code that asked for the array fills them through
            // createFromParcel.
            return new KGFile[size];
        }
    };
    /**
     * Read from the isHugeFile flag (1 or 0) in JSON and parceled as an int. The hugeFileInfo next
     * to it is parceled but not written to JSON.
     */
    private boolean hugeFile;
    private int failProcess;
    private HugeFileInfo hugeFileInfo;
    private long updateFeeStatusTime;
    private String songNameSuffix;
    private int bitrate;
    private int privilege;
    private long duration;
    private int musicLinkSource;
    /**
     * Filled lazily by getSinger from the music name, or with a fixed placeholder. toJson and
     * writeToParcel write this field as it stands, so a derived singer is saved only after the
     * getter has run.
     */
    private String singer;
    private String specialOrAlbumName;
    private String albumName;
    private int dradeRexMark;
    private String mimeType;
    private int fallbackVideoBgSoundMark;
    /**
     * The file user key held while memoryOnly is on, so setMemoryOnly(false) can put it back. It
     * lives in memory only and is neither a JSON key nor a parcel value.
     */
    private String savedFileUserKey;
    private String sourceHash;
    /**
     * When true, setMixId and setAudioId also accept zero or negative values, which lets a caller
     * clear them. The setting is parceled and written to JSON as isReset.
     */
    private boolean reset;
    private String thumbnail;
    private String dradeRexBiString;
    private int classId;
    private int musicSource;
    private String pinyinName;
    private String sk;
    private String pinyinNameSimple;
    private String ztcmark;
    private String digitName;
    private String expContent;
    private String digitNameSimple;
    private int errorCode;
    private int retryCount;
    private String userDownloadUrl;
    private boolean h265;
    /**
     * Kept in step with userDownloadUrl by both setters. setUserDownloadUrls stores null in place
     * of an empty array, and setUserDownloadUrl seeds a one-element list when this is null.
     */
    private String[] userDownloadUrls;
    private boolean priorityCDN;
    private String pinyinSinger;
    private boolean forceUseCDN;
    private String pinyinSingerSimple;
    private String digitSinger;
    private String digitSingerSimple;
    private int playType;
    private String pinyinSong;
    private String pinyinSongSimple;
    private boolean preCache;
    private String digitSong;
    /**
     * Parceled but not written to JSON. setEnsureCacheSeconds also logs each new value in debug
     * builds.
     */
    private int ensureCacheSeconds;
    private String digitSongSimple;
    private boolean passiveMode;
    /**
     * Cached by getTrackName when empty: the name is derived from the music name on first read and
     * stored here. toJson, toShortJson and writeToParcel therefore save a derived name only if the
     * getter ran first.
     */
    private String trackName;
    private String remark;
    private String tag;
    /**
     * Trans params attached by callers or by the JSON and parcel readers. getSongNameSuffix and
     * getIpMapAttr0 fall back to it, and setMusicTransParamEnenty carries its keep-suffix flag
     * across a replacement.
     */
    private MusicTransParamEnenty musicTransParamEnenty;
    private TrackerInfo trackerInfo;
    private boolean playCaltaBex;
    private String fileUserKey;
    private String musicLinkExtInfo;
    private String extParams;
    private boolean p2pEnabled;
    private int voiceType;
    /**
     * Stored as given. getFileHash and getResolvedHash return it lower-cased, while the
     * serializers and toKGMusic pass the raw field.
     */
    private String fileHash;
    private long voiceDuration;
    private long fileSize;
    private String extraId;
    private String extName;
    private boolean selected;
    private String mediaId;
    private boolean cacheEncrypt;
    private boolean encryptDownload;
    private String language;
    /**
     * hasClassMapAttrBit33 reads bit 33 of this value, but only when the value is non-negative.
     */
    private long classMapAttr0;
    private String imgUrl;
    private String filePath;
    private String parentPath;
    private long voiceId;
    private String targetPath;
    /**
     * Only setMemoryOnly swaps the file user key when this flag changes. readFromParcel assigns
     * the flag directly and leaves the key as it was parceled.
     */
    private boolean memoryOnly;
    private String couponId;
    private int cloudVersion;
    private String targetDir;
    private long timestamp;
    private String kw;
    private String source;
    private int userAttr0;
    /**
     * 0 means unset. getIpMapAttr0 then copies a positive value from the trans params into this
     * field and keeps it.
     */
    private long ipMapAttr0;
    private String musicName;
    private boolean playable;
    /**
     * Stored as given. getMusicHash returns it lower-cased, but equals and hashCode read this raw
     * field on their own side.
     */
    private String musicHash;
    private boolean fromYueku;
    private LocalPlayListEntity localPlayListEntity;
    private boolean fromLocalMusic;
    private String downloadCoupon;
    private int extraType;
    private int songSource;
    private String mggHash;
    private String belriVikType;
    private String volumeGain;
    private int payType;
    /**
     * -1 marks an unknown id. equals treats a file holding -1 as unequal to everything but itself,
     * and both JSON readers default a missing id to -1 too.
     */
    private long fileId = -1L;
    @HashSource
    private int p2pSource = 1;
    private boolean writeToMediaStore = false;
    private String fileSource = "";
    /**
     * -1 until a quality is set. Both JSON readers also default a missing quality key to -1, so an
     * absent value round-trips unchanged.
     */
    private int qualityType = -1;
    private String sourceType = "";
    private boolean charge = false;
    /**
     * isPlayCache compares against "play", so a freshly built file counts as a play fetch.
     * fromJson overwrites this with "" when the key is missing, since optString returns "" for
     * absent keys.
     */
    private String behavior = "play";
    private String module = "";
    private int authorId = 0;
    private String albumId = "";
    /**
     * 0 until a positive id arrives, because setMixId drops zero and negative ids unless reset is
     * set. equals and hashCode use it, and isAikMusic needs it above 0 before it asks
     * AikMusicHelper.
     */
    private long mixId = 0L;
    /**
     * setAudioId applies the same positive-unless-reset rule as setMixId. toKGMusic copies this
     * value both onto the music and, for class id 20, into its CaltaBexInfo.
     */
    private long audioId = 0L;
    private int cryptType = 0;
    private int dataType;
    /**
     * A separate field from passiveCDN further down. This one is set through setPassiveCdn and
     * held in memory only, while passiveCDN goes to JSON and the parcel.
     */
    private boolean passiveCdn;
    private int qualityPermission = 0;
    /**
     * -1 means unset. isMaskOfForceDownloadUnset reports any negative value as unset, and
     * isForceDownloadMasked is its inverse.
     */
    private int maskOfForceDownload = -1;
    private boolean checked = false;
    /**
     * -1 until computed. getSortType and getPinyinType both return this value.
     */
    private int nameType = -1;
    private int position = -1;
    private String queueType = "";
    private boolean needRefresh = false;
    private String playSource = "";
    private boolean passiveCDN = false;
    private int playMode = 0;
    private boolean canStartDownload = false;
    /**
     * Parceled but not written to JSON, so a file rebuilt by fromJson has the default true.
     */
    private boolean allowCache = true;
    /** Whether the player caches this file while playing it (PreDecodePlayUtil: false while switching quality). */
    private boolean needCache = true;
    /** Whether the played data is saved into the song cache. */
    private boolean saveToCache = true;
    /** Whether the file may be downloaded while played. */
    private boolean needDownload = true;
    private int audioType = 0;
    private int sort = 0;
    private int freeForAd = -1;
    private int specialTag = -1;
    private int audioIndex = 0;
    private int oldCpy = -1;
    /**
     * Public, and also reachable through isAddedManually and setAddedManually. It is parceled but
     * not written to JSON.
     */
    public boolean addedManually = false;
    private int lbookFeeValue = 0;
    private int fileState = 0;

    /**
     * Builds a file from toJson's long keys. Each key goes through a setter, so the setters' side
     * effects and rules apply. A missing key gives "" for strings and 0 or false for numbers and
     * flags, unless a default is passed.
     */
    public static KGFile fromJson(JSONObject object) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(object, null, 498512560363564L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // A fresh instance, so reset is still false while setMixId and setAudioId run below;
        // setReset comes later.
        KGFile file = new KGFile();
        // optString gives "" for a missing key. A null string field that toJson left out of the
        // object therefore comes back as "" rather than null.
        file.setAlbumName(object.optString("albumname"));
        file.setBitrate(object.optInt("bitrate"));
        // The class id is read before setMemoryOnly, because getResolvedHash compares it with 20
        // when the in-memory key is built.
        file.setClassId(object.optInt("classid"));
        file.setDigitName(object.optString("digitName"));
        file.setDigitNameSimple(object.optString("digitNameSimple"));
        file.setDigitSinger(object.optString("digitSinger"));
        file.setDigitSingerSimple(object.optString("digitSingerSimple"));
        file.setDigitSong(object.optString("digitSong"));
        file.setDigitSongSimple(object.optString("digitSongSimple"));
        file.setDuration(object.optLong("duration"));
        file.setExtName(object.optString("extname"));
        // The raw int is normalized before it is stored; a missing key reads as 0 and is
        // normalized as well.
        file.setP2pSource(HashSourceMapper.normalizeSource(object.optInt("p2pSource")));
        // Flags written by toJson as 1 or 0 are read back with == 1, so any other number reads as
        // false.
        file.setP2pEnabled(object.optInt("p2pEnabled") == 1);
        // In debug builds, setFileHash reports a hash that is too short. The music name is not set
        // yet at this point, so the getTrackName call in that report derives nothing.
        file.setFileHash(object.optString("filehash"));
        file.setMggHash(object.optString("mggHash"));
        file.setFileId(object.optLong("fileid", -1L));
        file.setFilePath(object.optString("filepath"));
        file.setFileSize(object.optLong("filesize"));
        // The key read here is the one setMemoryOnly saves and replaces further down when
        // memoryOnly is 1. The hashes, quality type and class id used for the in-memory key are
        // also read before that call.
        file.setFileUserKey(object.optString("fileuserkey"));
        file.setMimeType(object.optString("mimetype"));
        file.setMusicHash(object.optString("musichash"));
        file.setMusicName(object.optString("musicname"));
        file.setSongNameSuffix(object.optString("songNameSuffix"));
        file.setParentPath(object.optString("parenPath"));
        file.setTargetPath(object.optString("targetPath"));
        file.setWriteToMediaStore(object.optInt("writeToMediaStore") == 1);
        file.setTargetDir(object.optString("targetDir"));
        file.setPinyinName(object.optString("pinyinName"));
        file.setPinyinNameSimple(object.optString("pinyinNameSimple"));
        file.setPinyinSinger(object.optString("pinyinSinger"));
        file.setPinyinSingerSimple(object.optString("pinyinSingerSimple"));
        file.setPinyinSong(object.optString("pinyinSong"));
        file.setPinyinSongSimple(object.optString("pinyinSongSimple"));
        // A missing quality reads as -1, matching the field's default.
        file.setQualityType(object.optInt("qualitytype", -1));
        file.setHugeFile(object.optInt("isHugeFile") == 1);
        file.setSinger(object.optString("singer"));
        file.setSource(object.optString("source"));
        file.setFileSource(object.optString("fileSource"));
        file.setSourceType(object.optString("sourceType"));
        file.setTrackName(object.optString("trackName"));
        file.setUserDownloadUrl(object.optString("userDownloadUrl"));
        // Only a non-empty array replaces the list. Without one, setUserDownloadUrl above has
        // already seeded a one-element list from a non-empty URL. Example: url "u" with no array
        // gives {"u"}, and url "" with ["a","b"] gives url "a" and both entries.
        JSONArray array = object.optJSONArray("userDownloadUrls");
        if (array != null && array.length() > 0) {
            int length = array.length();
            String[] urls = new String[length];
            for (int i = 0; i < length; i++) {
                urls[i] = array.optString(i);
            }
            file.setUserDownloadUrls(urls);
        }
        file.setCharge(object.optInt("isCharge") == 1);
        file.setLbookFeeValue(object.optInt("lbookFeeValue", 0));
        // A missing behavior key stores "" rather than the default "play", so isPlayCache is false
        // for such a file.
        file.setBehavior(object.optString("behavior"));
        file.setModule(object.optString("module"));
        file.setAlbumId(object.optString("albumID"));
        // A zero or negative value is ignored and the default 0 stays, because reset is still
        // false here.
        file.setMixId(object.optLong("mixId"));
        // These two flags are written as JSON booleans, so they are read with optBoolean.
        // Android's optBoolean reads an int 1 as false.
        file.setCacheEncrypt(object.optBoolean("cacheEncrypt"));
        file.setEncryptDownload(object.optBoolean("isEncryptDownload"));
        file.setCryptType(object.optInt("cryptType", 0));
        // Runs after the file user key, hashes, quality type and class id are set, so the swap
        // uses the parsed values. The parsed key is saved, and an in-memory key from
        // getResolvedHash takes its place.
        file.setMemoryOnly(object.optInt("memoryOnly") == 1);
        // The setter is annotated @CloudVersion, but the raw int (0 when missing) is passed
        // through unchecked.
        file.setCloudVersion(object.optInt("cloudVersion"));
        file.setAuthorId(object.optInt("authorId", 0));
        // written as a boolean by toJson, so both forms are accepted
        file.setFromYueku(object.optInt("isfromyueku") == 1 || object.optBoolean("isfromyueku"));
        file.setFromLocalMusic(object.optInt("isFromLocalMusic") == 1 || object.optBoolean("isFromLocalMusic"));
        // A missing nameType reads as -1, the not-yet-computed mark that getSortType reports.
        file.setNameType(object.optInt("nameType", -1));
        file.setTrackName(object.optString("trackName"));
        file.setThumbnail(object.optString("thumbnail"));
        file.setSongSource(object.optInt("songSource"));
        file.setFailProcess(object.optInt("failProcess"));
        file.setPayType(object.optInt("payType"));
        file.setBelriVikType(object.optString("belriVikType"));
        // A missing mask reads as -1, so isMaskOfForceDownloadUnset is true for such a file.
        file.setMaskOfForceDownload(object.optInt("maskOfForceDownload", -1));
        file.setUpdateFeeStatusTime(object.optLong("updateFeeStatusTime"));
        file.setOldCpy(object.optInt("oldCpy", -1));
        file.setPrivilege(object.optInt("privilege"));
        // setMusicLinkSource stores a positive value only over 0 or less, which a fresh file
        // always has at this point.
        file.setMusicLinkSource(object.optInt("musicLinkSource"));
        file.setPriorityCDN(object.optInt("priorityCDN") == 1);
        file.setForceUseCDN(object.optInt("forceUseCDN") == 1);
        file.setQualityPermission(object.optInt("qualityPermission", 0));
        file.setQueueType(object.optString("queueType"));
        file.setAudioId(object.optLong("audioId"));
        file.setPreCache(object.optInt("preCache") == 1);
        // These keys differ from the field names (isPassiveMode, isPassiveCDN), matching what
        // toJson writes.
        file.setPassiveMode(object.optInt("isPassiveMode") == 1);
        file.setPassiveCDN(object.optInt("isPassiveCDN") == 1);
        file.setSpecialOrAlbumName(object.optString("specialOrAlbumName"));
        file.setDradeRexMark(object.optInt("dradeRexMark"));
        // Set after setMixId and setAudioId, so a parsed reset does not let them accept
        // non-positive values in this method.
        file.setReset(object.optBoolean("isReset", false));
        file.setAudioType(object.optInt("audioType", 0));
        file.setFreeForAd(object.optInt("freeForAd", -1));
        file.setSpecialTag(object.optInt("special_tag", -1));
        file.setSort(object.optInt("sort", 0));
        file.setMusicSource(object.optInt("musicSource", 0));
        // Falls back to the literal "0,9" when the key is absent, unlike the other strings here,
        // which fall back to "".
        file.setSk(object.optString("sk", "0,9"));
        // Passes whatever optJSONObject returns, which is null when the key is missing or does not
        // hold an object.
        file.setTrackerInfo(TrackerInfo.fromJson(object.optJSONObject("trackerInfo")));
        file.setCouponId(object.optString("couponID"));
        // MusicTransParamEnenty reads its own keys from this top-level object and is handed the
        // file to work on. toJsonMusicTransParam is its counterpart in toJson.
        MusicTransParamEnenty.fromJsonMusicTransParam(object, file);
        file.setDradeRexBiString(object.optString("dradeRexBiString"));
        file.setMusicLinkExtInfo(object.optString("musicLinkExtInfo"));
        file.setExtParams(object.optString("ext_params"));
        // The playlist entity is read from the top-level object through the same
        // LocalPlayListEntity call in both JSON forms, so its keys are shared by the long and
        // compact forms.
        file.setLocalPlayListEntity(LocalPlayListEntity.fromJsonObject(object));
        file.setDownloadCoupon(object.optString("downloadCoupon"));
        file.setZtcmark(object.optString("ztcmark"));
        file.setExpContent(object.optString("expContent"));
        file.setH265(object.optInt("isH265") == 1);
        file.setKw(object.optString("kw"));
        file.setVolumeGain(object.optString("volumeGain"));
        file.setExtraId(object.optString("extraId"));
        file.setMediaId(object.optString("mediaId"));
        file.setLanguage(object.optString("language"));
        file.setClassMapAttr0(object.optLong("classMapAttr0"));
        file.setUserAttr0(object.optInt("userAttr0"));
        file.setImgUrl(object.optString("imgUrl"));
        file.setIpMapAttr0(object.optLong("ipMapAttr0"));
        file.setCanStartDownload(object.optInt("canStartDownload") == 1);
        return file;
    }

    /**
     * Reads the compact form written by {@link #toShortJson()}.
     */
    public static KGFile fromShortJson(JSONObject object) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(object, null, 498516855330861L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // Mirrors fromJson with toShortJson's compact keys. Each key here must match the one
        // toShortJson writes for the same field, and the same setter order and defaults apply.
        KGFile file = new KGFile();
        file.setAlbumName(object.optString("a"));
        file.setBitrate(object.optInt("b"));
        file.setClassId(object.optInt("c"));
        file.setDigitName(object.optString("d"));
        file.setDigitNameSimple(object.optString("e"));
        file.setDigitSinger(object.optString("f"));
        file.setDigitSingerSimple(object.optString("g"));
        file.setDigitSong(object.optString("h"));
        file.setDigitSongSimple(object.optString("i"));
        file.setDuration(object.optLong("j"));
        file.setExtName(object.optString("k"));
        file.setP2pSource(HashSourceMapper.normalizeSource(object.optInt("l")));
        file.setP2pEnabled(object.optInt("m") == 1);
        // As in fromJson, the debug hash check runs before the music name is set, so its
        // getTrackName call derives nothing.
        file.setFileHash(object.optString("n"));
        file.setFileId(object.optLong("o", -1L));
        file.setFilePath(object.optString("p"));
        file.setFileSize(object.optLong("q"));
        file.setFileUserKey(object.optString("r"));
        file.setMimeType(object.optString("s"));
        file.setMusicHash(object.optString("t"));
        file.setMusicName(object.optString("u"));
        file.setSongNameSuffix(object.optString("w"));
        file.setParentPath(object.optString("x"));
        file.setTargetPath(object.optString("y"));
        file.setWriteToMediaStore(object.optInt("z") == 1);
        file.setTargetDir(object.optString("1"));
        file.setPinyinName(object.optString("pn"));
        file.setPinyinNameSimple(object.optString("2"));
        file.setPinyinSinger(object.optString("3"));
        file.setPinyinSingerSimple(object.optString("4"));
        file.setPinyinSong(object.optString("ps"));
        file.setPinyinSongSimple(object.optString("5"));
        file.setQualityType(object.optInt("qt", -1));
        file.setHugeFile(object.optInt("6") == 1);
        file.setSinger(object.optString("si"));
        file.setSource(object.optString("sc"));
        file.setFileSource(object.optString("7"));
        file.setSourceType(object.optString("8"));
        // Key "9" is the track name; it is read again further down with the same value.
        file.setTrackName(object.optString("9"));
        file.setUserDownloadUrl(object.optString("10"));
        JSONArray array = object.optJSONArray("11");
        if (array != null && array.length() > 0) {
            int length = array.length();
            String[] urls = new String[length];
            for (int i = 0; i < length; i++) {
                urls[i] = array.optString(i);
            }
            file.setUserDownloadUrls(urls);
        }
        file.setCharge(object.optInt("ic") == 1);
        file.setLbookFeeValue(object.optInt("12", 0));
        file.setBehavior(object.optString("bv"));
        file.setModule(object.optString("mu"));
        file.setAlbumId(object.optString("13"));
        file.setMixId(object.optLong("14"));
        file.setCacheEncrypt(object.optBoolean("15"));
        file.setEncryptDownload(object.optBoolean("16"));
        // As in fromJson, this runs after the key, hashes, quality type and class id are set, so
        // the in-memory key is built from the parsed values.
        file.setMemoryOnly(object.optInt("mo") == 1);
        file.setCloudVersion(object.optInt("cv"));
        file.setAuthorId(object.optInt("17", 0));
        // written as a boolean by toShortJson, so both forms are accepted
        file.setFromYueku(object.optInt("18") == 1 || object.optBoolean("18"));
        file.setFromLocalMusic(object.optInt("19") == 1 || object.optBoolean("19"));
        file.setNameType(object.optInt("nt", -1));
        file.setTrackName(object.optString("9"));
        file.setThumbnail(object.optString("tn"));
        file.setSongSource(object.optInt("ss"));
        file.setFailProcess(object.optInt("20"));
        file.setPayType(object.optInt("pt"));
        file.setBelriVikType(object.optString("21"));
        file.setMaskOfForceDownload(object.optInt("22", -1));
        file.setUpdateFeeStatusTime(object.optLong("23"));
        file.setOldCpy(object.optInt("24", -1));
        file.setPrivilege(object.optInt("pg"));
        file.setMusicLinkSource(object.optInt("25"));
        file.setPriorityCDN(object.optInt("26") == 1);
        file.setForceUseCDN(object.optInt("27") == 1);
        file.setQualityPermission(object.optInt("28", 0));
        file.setQueueType(object.optString("29"));
        file.setAudioId(object.optLong("ai"));
        file.setPreCache(object.optInt("30") == 1);
        file.setPassiveMode(object.optInt("31") == 1);
        // The compact keys do not follow field order: passiveCDN uses "53" and specialTag "54",
        // while their neighbours use "31" and "36".
        file.setPassiveCDN(object.optInt("53") == 1);
        file.setSpecialOrAlbumName(object.optString("32"));
        file.setDradeRexMark(object.optInt("33"));
        file.setReset(object.optBoolean("34", false));
        file.setAudioType(object.optInt("35", 0));
        file.setFreeForAd(object.optInt("36", -1));
        file.setSpecialTag(object.optInt("54", -1));
        file.setSort(object.optInt("37", 0));
        file.setMusicSource(object.optInt("38", 0));
        // The compact form keeps the long key "sk" and its "0,9" default.
        file.setSk(object.optString("sk", "0,9"));
        // Key "39" holds TrackerInfo's own compact form, so it goes through fromShortJson rather
        // than fromJson.
        file.setTrackerInfo(TrackerInfo.fromShortJson(object.optJSONObject("39")));
        file.setCouponId(object.optString("40"));
        // The compact trans-param reader, paired with MusicTransParamEnenty.toJsonTrans in
        // toShortJson.
        MusicTransParamEnenty.fromJsonTrans(object, file);
        file.setDradeRexBiString(object.optString("41"));
        file.setMusicLinkExtInfo(object.optString("42"));
        file.setExtParams(object.optString("43"));
        // The same playlist reader as the long form, so the playlist keys are identical in both
        // forms.
        file.setLocalPlayListEntity(LocalPlayListEntity.fromJsonObject(object));
        file.setDownloadCoupon(object.optString("44"));
        file.setZtcmark(object.optString("45"));
        file.setExpContent(object.optString("46"));
        file.setH265(object.optInt("47") == 1);
        // Like "sk", "kw" is the same key in both forms.
        file.setKw(object.optString("kw"));
        file.setVolumeGain(object.optString("vg"));
        file.setExtraId(object.optString("et"));
        file.setMediaId(object.optString("48"));
        file.setLanguage(object.optString("la"));
        file.setClassMapAttr0(object.optLong("49"));
        file.setUserAttr0(object.optInt("50"));
        file.setImgUrl(object.optString("51"));
        file.setIpMapAttr0(object.optLong("52"));
        // cryptType is read last, under "55", and toShortJson writes it last as well.
        file.setCryptType(object.optInt("55", 0));
        return file;
    }

    public long getDuration() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498130308268587L);
            if (result.isSupported) {
                // Unboxing requires the proxy to return a non-null Long when it reports
                // isSupported. Every getter with a primitive result follows this pattern with its
                // own wrapper type.
                return (Long) result.result;
            }
        }
        return duration;
    }

    /**
     * Falls back to the part of the music name after the "artist - " separator.
     */
    public String getTrackName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498207617680941L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String name = getMusicName();
        // Derives a name only when no track name is stored yet and a music name exists. The result
        // is stored, so later calls return it without splitting again.
        if (TextUtils.isEmpty(trackName) && !TextUtils.isEmpty(name)) {
            // Prefers the spaced " - " separator and skips its 3 characters. For example, "Artist
            // - Song" gives index 6, start 9 and the track "Song".
            int indexOf = name.indexOf(" - ");
            int start = indexOf + 3;
            // Without a spaced separator, a bare "-" is used and 1 character is skipped. For
            // example, "A-B" gives index 1, start 2 and the track "B".
            if (indexOf == -1) {
                indexOf = name.indexOf("-");
                start = indexOf + 1;
            }
            // A separator at index 0, or none at all, keeps the whole music name as the track.
            // "Song -" gives index 5 and an empty track, so the next call derives again.
            if (indexOf > 0 && name.length() > indexOf) {
                trackName = name.substring(start).trim();
            } else {
                trackName = name;
            }
        }
        return trackName;
    }

    public void setClassMapAttr0(@IntRange(from = -9223372036854775808L) long classMapAttr0) {
        // Setters use the short form of the guard. When the proxy takes the call, the assignment
        // is skipped and the proxy's result is discarded.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(classMapAttr0, this, 497644976956970L).isSupported) {
            return;
        }
        this.classMapAttr0 = classMapAttr0;
    }

    public void setMemoryOnly(boolean memoryOnly) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(memoryOnly, this, 498426661016616L).isSupported) {
            return;
        }
        // Only an off-to-on switch saves the current key and replaces it with
        // KGMusic.makeInMemoryFileKey over getResolvedHash. Setting the same value again changes
        // nothing.
        if (memoryOnly && !this.memoryOnly) {
            savedFileUserKey = getFileUserKey();
            setFileUserKey(KGMusic.makeInMemoryFileKey(getResolvedHash()));
        } else if (!memoryOnly && this.memoryOnly) {
            // An on-to-off switch restores the saved key. That key is null if memoryOnly was
            // turned on by direct assignment, as readFromParcel does, rather than through this
            // setter.
            setFileUserKey(savedFileUserKey);
        }
        // Assigned after the key swap, because both branches compare the new value with the old
        // one.
        this.memoryOnly = memoryOnly;
    }

    public void setUserAttr0(@IntRange(to = 2147483647L) int userAttr0) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userAttr0, this, 497743761206313L).isSupported) {
            return;
        }
        this.userAttr0 = userAttr0;
    }

    public String getMimeType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498233387485227L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mimeType;
    }

    public TrackerInfo getTrackerInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497799595781678L);
            if (result.isSupported) {
                return (TrackerInfo) result.result;
            }
        }
        return trackerInfo;
    }

    public void setClassId(int classId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(classId, this, 498246272387118L).isSupported) {
            return;
        }
        this.classId = classId;
    }

    public void setMggHash(String mggHash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mggHash, this, 498100243497004L).isSupported) {
            return;
        }
        this.mggHash = mggHash;
    }

    public void setUserDownloadUrl(String url) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, this, 498293517028393L).isSupported) {
            return;
        }
        userDownloadUrl = url;
        // The single URL seeds the list only when no list exists. An existing list keeps its
        // entries, even if the new URL differs from its first one.
        if (!TextUtils.isEmpty(url) && userDownloadUrls == null) {
            userDownloadUrls = new String[]{url};
        }
    }

    public long getDurationInSeconds() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498134603235884L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Integer division truncates: a duration of 125999 gives 125.
        return duration / 1000L;
    }

    public long getUpdateFeeStatusTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498177552909358L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return updateFeeStatusTime;
    }

    public void setCloudVersion(@CloudVersion int cloudVersion) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cloudVersion, this, 498443840885804L).isSupported) {
            return;
        }
        this.cloudVersion = cloudVersion;
    }

    public void setMimeType(String mimeType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mimeType, this, 498237682452524L).isSupported) {
            return;
        }
        this.mimeType = mimeType;
    }

    public void setUserDownloadUrls(String[] urls) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(urls, this, 498302106962987L).isSupported) {
            return;
        }
        // An empty array is stored as null, so this setter leaves only null or a non-empty list
        // behind.
        if (urls != null && urls.length == 0) {
            urls = null;
        }
        userDownloadUrls = urls;
        // The first entry becomes the single URL only when none is set and that entry is
        // non-empty; an existing URL is kept.
        if (TextUtils.isEmpty(userDownloadUrl) && urls != null && urls.length > 0 && !TextUtils.isEmpty(urls[0])) {
            userDownloadUrl = urls[0];
        }
    }

    public int getEnsureCacheSeconds() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498705833894953L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ensureCacheSeconds;
    }

    public long getMixId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498357941538856L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mixId;
    }

    public int getUserAttr0() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497739466239016L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return userAttr0;
    }

    public void setCouponId(String couponId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(couponId, this, 497717991402027L).isSupported) {
            return;
        }
        this.couponId = couponId;
    }

    public void setMixId(long mixId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mixId, this, 498362236506153L).isSupported) {
            return;
        }
        // Zero and negative ids are dropped unless reset is set. With reset false, setMixId(0)
        // keeps 12345; with reset true, it clears the id to 0.
        if (mixId > 0L || reset) {
            this.mixId = mixId;
        }
    }

    public void setVoiceDuration(@IntRange(from = -9223372036854775808L) long voiceDuration) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(voiceDuration, this, 497679336695850L).isSupported) {
            return;
        }
        this.voiceDuration = voiceDuration;
    }

    public String getExpContent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498830387948078L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return expContent;
    }

    public String getUserDownloadUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498289222061096L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return userDownloadUrl;
    }

    public void setCryptType(int cryptType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cryptType, this, 498413776114221L).isSupported) {
            return;
        }
        this.cryptType = cryptType;
    }

    public void setModule(String module) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(module, this, 498345056636461L).isSupported) {
            return;
        }
        this.module = module;
    }

    public void setVoiceType(@IntRange(from = -2147483648L) int voiceType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(voiceType, this, 497670746761256L).isSupported) {
            return;
        }
        this.voiceType = voiceType;
    }

    public String getExtParams() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497687926630444L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extParams;
    }

    public String[] getUserDownloadUrls() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498297811995690L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        return userDownloadUrls;
    }

    public void setDigitName(String digitName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(digitName, this, 498276337158701L).isSupported) {
            return;
        }
        this.digitName = digitName;
    }

    public void setBelriVikType(String belriVikType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(belriVikType, this, 498156078072873L).isSupported) {
            return;
        }
        this.belriVikType = belriVikType;
    }

    public void setVoiceId(long voiceId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(voiceId, this, 497705106500136L).isSupported) {
            return;
        }
        this.voiceId = voiceId;
    }

    public String getExtName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497975689443375L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extName;
    }

    public String getModule() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498340761669164L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return module;
    }

    public long getVoiceDuration() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497675041728553L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return voiceDuration;
    }

    public void setDigitNameSimple(String digitNameSimple) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(digitNameSimple, this, 498284927093295L).isSupported) {
            return;
        }
        this.digitNameSimple = digitNameSimple;
    }

    public void setMusicLinkExtInfo(String musicLinkExtInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(musicLinkExtInfo, this, 498804618144296L).isSupported) {
            return;
        }
        this.musicLinkExtInfo = musicLinkExtInfo;
    }

    public void setVolumeGain(String volumeGain) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volumeGain, this, 498078768660015L).isSupported) {
            return;
        }
        this.volumeGain = volumeGain;
    }

    public String getExtraId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497649271924267L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An id that MyFavUtils.isInvalidId rejects is reported as "". The field keeps it, and
        // toJson, toShortJson, writeToParcel and toKGMusic pass the raw value on.
        if (MyFavUtils.isInvalidId(extraId)) {
            return "";
        }
        return extraId;
    }

    public int getVoiceType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497666451793455L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return voiceType;
    }

    public void setDigitSinger(String digitSinger) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(digitSinger, this, 498555510037038L).isSupported) {
            return;
        }
        this.digitSinger = digitSinger;
    }

    public void setMusicLinkSource(int source) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(source, this, 498478200624684L).isSupported) {
            return;
        }
        // Only the first positive source sticks. Starting from 0, set(3) stores 3, a later set(5)
        // keeps 3, and set(0) never clears it. readFromParcel assigns the field directly and so
        // bypasses this.
        if (musicLinkSource <= 0 && source > 0) {
            musicLinkSource = source;
        }
    }

    public void setWriteToMediaStore(boolean writeToMediaStore) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(writeToMediaStore, this, 498014344150056L).isSupported) {
            return;
        }
        this.writeToMediaStore = writeToMediaStore;
    }

    public int getFailProcess() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498168962974764L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return failProcess;
    }

    public String getBelriVikType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498151783105576L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return belriVikType;
    }

    public long getVoiceId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497700811532335L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return voiceId;
    }

    public void setDigitSingerSimple(String digitSingerSimple) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(digitSingerSimple, this, 498564099972136L).isSupported) {
            return;
        }
        this.digitSingerSimple = digitSingerSimple;
    }

    public void setMusicSource(int musicSource) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(musicSource, this, 498774553372713L).isSupported) {
            return;
        }
        this.musicSource = musicSource;
    }

    public void setZtcmark(String ztcmark) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ztcmark, this, 498813208078890L).isSupported) {
            return;
        }
        this.ztcmark = ztcmark;
    }

    public int getRetryCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497859725324844L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return retryCount;
    }

    public String getMusicLinkExtInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498800323176495L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return musicLinkExtInfo;
    }

    public String getVolumeGain() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498083063627816L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return volumeGain;
    }

    public void setDigitSong(String digitSong) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(digitSong, this, 498589869775918L).isSupported) {
            return;
        }
        this.digitSong = digitSong;
    }

    /** The song's hash key (KTV downloads set it; DownloadJobManager matches a holder's job by it and the quality). */
    private String hashKey;
    /** The business the download is for ("download"); set by KtvDownloadManager, nothing reads it yet. */
    private String businessType;
    /** A temporary file (a KTV temp song); set by KtvDownloadManager, nothing reads it yet. */
    private boolean temporary;

    /**
     * This getter and the plain setters around it skip the SwordProxy guard that the other
     * accessors run.
     */
    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public void setMusicHash(String musicHash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(musicHash, this, 498061588790827L).isSupported) {
            return;
        }
        this.musicHash = musicHash;
    }

    public void setSpecialOrAlbumName(String specialOrAlbumName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(specialOrAlbumName, this, 498491085526575L).isSupported) {
            return;
        }
        this.specialOrAlbumName = specialOrAlbumName;
    }

    /**
     * Returns the part of the music name before the "-art--" marker, or an empty string.
     */
    public String getArtTagPrefix() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498052998856233L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null or empty music name gives "" without searching.
        if (!TextUtils.isEmpty(musicName)) {
            int indexOf = musicName.indexOf("-art--");
            // The marker must sit after at least one character. "Name-art--x" gives "Name", while
            // a name that starts with the marker or lacks it gives "".
            if (indexOf > 0) {
                return musicName.substring(0, indexOf);
            }
        }
        return "";
    }

    public int getMusicLinkSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498473905657387L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return musicLinkSource;
    }

    public String getZtcmark() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498808913111593L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ztcmark;
    }

    public void setDigitSongSimple(String digitSongSimple) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(digitSongSimple, this, 498598459711016L).isSupported) {
            return;
        }
        this.digitSongSimple = digitSongSimple;
    }

    public void setMusicName(String musicName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(musicName, this, 498048703888936L).isSupported) {
            return;
        }
        this.musicName = musicName;
    }

    /**
     * Writes every persisted field under its long key for fromJson. Fields are read directly
     * rather than through getters, except the ip map attribute. Lazily derived values such as
     * trackName and singer therefore appear only after their getters have run.
     */
    public JSONObject toJson() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498525445265455L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject object = new JSONObject();
        // A null value makes JSONObject.put remove the key, so null string fields are absent from
        // the output and fromJson reads them back as "". A JSONException is logged, and the object
        // built so far is returned.
        try {
            object.put("albumname", albumName);
            object.put("bitrate", bitrate);
            object.put("classid", classId);
            object.put("digitName", digitName);
            object.put("digitNameSimple", digitNameSimple);
            object.put("digitSinger", digitSinger);
            object.put("digitSingerSimple", digitSingerSimple);
            object.put("digitSong", digitSong);
            object.put("digitSongSimple", digitSongSimple);
            object.put("duration", duration);
            object.put("extname", extName);
            object.put("p2pSource", p2pSource);
            // Booleans written as 1 or 0 here are read back with == 1. A few flags below are
            // written as JSON booleans instead and read with optBoolean.
            object.put("p2pEnabled", p2pEnabled ? 1 : 0);
            object.put("filehash", fileHash);
            object.put("mggHash", mggHash);
            object.put("fileid", fileId);
            object.put("filepath", filePath);
            object.put("filesize", fileSize);
            object.put("fileuserkey", fileUserKey);
            object.put("mimetype", mimeType);
            object.put("musichash", musicHash);
            object.put("musicname", musicName);
            object.put("songNameSuffix", songNameSuffix);
            object.put("parenPath", parentPath);
            object.put("targetPath", targetPath);
            object.put("writeToMediaStore", writeToMediaStore ? 1 : 0);
            object.put("targetDir", targetDir);
            object.put("pinyinName", pinyinName);
            object.put("pinyinNameSimple", pinyinNameSimple);
            object.put("pinyinSinger", pinyinSinger);
            object.put("pinyinSingerSimple", pinyinSingerSimple);
            object.put("pinyinSong", pinyinSong);
            object.put("pinyinSongSimple", pinyinSongSimple);
            object.put("qualitytype", qualityType);
            object.put("isHugeFile", hugeFile ? 1 : 0);
            object.put("singer", singer);
            object.put("source", source);
            object.put("fileSource", fileSource);
            object.put("sourceType", sourceType);
            // The raw field is written. trackName is put again under the same key further down,
            // and put simply replaces it.
            object.put("trackName", trackName);
            object.put("userDownloadUrl", userDownloadUrl);
            // A null or empty list writes no key. fromJson then keeps whatever list
            // setUserDownloadUrl seeded from the single URL.
            if (userDownloadUrls != null && userDownloadUrls.length > 0) {
                JSONArray array = new JSONArray();
                for (String url : userDownloadUrls) {
                    array.put(url);
                }
                object.put("userDownloadUrls", array);
            }
            object.put("isCharge", charge ? 1 : 0);
            object.put("lbookFeeValue", lbookFeeValue);
            object.put("behavior", behavior);
            object.put("module", module);
            object.put("albumID", albumId);
            object.put("mixId", mixId);
            // Written as JSON booleans, which is why fromJson reads these two with optBoolean.
            object.put("cacheEncrypt", cacheEncrypt);
            object.put("isEncryptDownload", encryptDownload);
            object.put("cryptType", cryptType);
            object.put("memoryOnly", memoryOnly ? 1 : 0);
            object.put("cloudVersion", cloudVersion);
            object.put("authorId", authorId);
            // Written as JSON booleans; fromJson accepts both this form and an int 1.
            object.put("isfromyueku", fromYueku);
            object.put("isFromLocalMusic", fromLocalMusic);
            object.put("nameType", nameType);
            object.put("trackName", trackName);
            object.put("thumbnail", thumbnail);
            object.put("songSource", songSource);
            object.put("failProcess", failProcess);
            object.put("payType", payType);
            object.put("belriVikType", belriVikType);
            object.put("maskOfForceDownload", maskOfForceDownload);
            object.put("updateFeeStatusTime", updateFeeStatusTime);
            object.put("oldCpy", oldCpy);
            object.put("privilege", privilege);
            object.put("musicLinkSource", musicLinkSource);
            object.put("priorityCDN", priorityCDN ? 1 : 0);
            object.put("forceUseCDN", forceUseCDN ? 1 : 0);
            object.put("qualityPermission", qualityPermission);
            object.put("queueType", queueType);
            object.put("audioId", audioId);
            object.put("preCache", preCache ? 1 : 0);
            object.put("isPassiveMode", passiveMode ? 1 : 0);
            object.put("isPassiveCDN", passiveCDN ? 1 : 0);
            object.put("specialOrAlbumName", specialOrAlbumName);
            object.put("dradeRexMark", dradeRexMark);
            object.put("fallbackVideoBgSoundMark", fallbackVideoBgSoundMark);
            object.put("isReset", reset);
            object.put("audioType", audioType);
            object.put("freeForAd", freeForAd);
            object.put("special_tag", specialTag);
            object.put("sort", sort);
            object.put("dradeRexBiString", dradeRexBiString);
            object.put("musicSource", musicSource);
            object.put("sk", sk);
            object.put("ext_params", extParams);
            // The trans params add their own keys to this top-level object. fromJson reads them
            // back through MusicTransParamEnenty.fromJsonMusicTransParam.
            MusicTransParamEnenty.toJsonMusicTransParam(object, this);
            // Copied to a local before the null check. The nested object is written only when
            // tracker info exists, so fromJson otherwise gets null from optJSONObject.
            TrackerInfo trackerInfo = this.trackerInfo;
            if (trackerInfo != null) {
                object.put("trackerInfo", trackerInfo.toJson());
            }
            object.put("musicLinkExtInfo", musicLinkExtInfo);
            object.put("couponID", couponId);
            // The playlist entity writes into the top level of this object and receives the field
            // even when it is null. LocalPlayListEntity.fromJsonObject reads it back.
            LocalPlayListEntity.writeEntityToJson(object, localPlayListEntity);
            object.put("downloadCoupon", downloadCoupon);
            object.put("ztcmark", ztcmark);
            object.put("expContent", expContent);
            object.put("isH265", h265 ? 1 : 0);
            object.put("kw", kw);
            object.put("volumeGain", volumeGain);
            object.put("extraId", extraId);
            object.put("mediaId", mediaId);
            object.put("language", language);
            object.put("classMapAttr0", classMapAttr0);
            object.put("userAttr0", userAttr0);
            object.put("imgUrl", imgUrl);
            // Written through the getter, so an unset value is first filled from the trans params
            // and that fallback is saved.
            object.put("ipMapAttr0", getIpMapAttr0());
            object.put("canStartDownload", canStartDownload ? 1 : 0);
        } catch (JSONException e) {
            DebugLog.printException(e);
        }
        return object;
    }

    public String getFileSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498035818986541L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fileSource;
    }

    public String getSpecialOrAlbumName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498486790559278L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return specialOrAlbumName;
    }

    public void setDownloadCoupon(String downloadCoupon) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(downloadCoupon, this, 497786710879787L).isSupported) {
            return;
        }
        this.downloadCoupon = downloadCoupon;
    }

    public void setNameType(int nameType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(nameType, this, 498607049645610L).isSupported) {
            return;
        }
        this.nameType = nameType;
    }

    /**
     * Same content as {@link #toJson()} with compact keys.
     */
    public JSONObject toShortJson() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498529740233256L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        // Writes the same fields as toJson under the compact keys that fromShortJson reads; a key
        // changed here must change there too. The order of the puts does not matter to the reader.
        JSONObject object = new JSONObject();
        try {
            object.put("14", mixId);
            object.put("n", fileHash);
            object.put("t", musicHash);
            object.put("a", albumName);
            object.put("b", bitrate);
            object.put("c", classId);
            object.put("d", digitName);
            object.put("e", digitNameSimple);
            object.put("f", digitSinger);
            object.put("g", digitSingerSimple);
            object.put("h", digitSong);
            object.put("i", digitSongSimple);
            object.put("j", duration);
            object.put("k", extName);
            object.put("l", p2pSource);
            object.put("m", p2pEnabled ? 1 : 0);
            object.put("o", fileId);
            object.put("p", filePath);
            object.put("q", fileSize);
            object.put("r", fileUserKey);
            object.put("s", mimeType);
            object.put("u", musicName);
            object.put("w", songNameSuffix);
            object.put("x", parentPath);
            object.put("y", targetPath);
            object.put("z", writeToMediaStore ? 1 : 0);
            object.put("1", targetDir);
            object.put("pn", pinyinName);
            object.put("2", pinyinNameSimple);
            object.put("3", pinyinSinger);
            object.put("4", pinyinSingerSimple);
            object.put("ps", pinyinSong);
            object.put("5", pinyinSongSimple);
            object.put("qt", qualityType);
            object.put("6", hugeFile ? 1 : 0);
            object.put("si", singer);
            object.put("sc", source);
            object.put("7", fileSource);
            object.put("8", sourceType);
            object.put("9", trackName);
            object.put("10", userDownloadUrl);
            if (userDownloadUrls != null && userDownloadUrls.length > 0) {
                JSONArray array = new JSONArray();
                for (String url : userDownloadUrls) {
                    array.put(url);
                }
                object.put("11", array);
            }
            object.put("ic", charge ? 1 : 0);
            object.put("12", lbookFeeValue);
            object.put("bv", behavior);
            object.put("mu", module);
            object.put("13", albumId);
            object.put("15", cacheEncrypt);
            object.put("16", encryptDownload);
            object.put("mo", memoryOnly ? 1 : 0);
            object.put("cv", cloudVersion);
            object.put("17", authorId);
            object.put("18", fromYueku);
            object.put("19", fromLocalMusic);
            object.put("nt", nameType);
            // Key "9" is put a second time with the same value; put replaces the first entry.
            object.put("9", trackName);
            object.put("tn", thumbnail);
            object.put("ss", songSource);
            object.put("20", failProcess);
            object.put("pt", payType);
            object.put("21", belriVikType);
            object.put("22", maskOfForceDownload);
            object.put("23", updateFeeStatusTime);
            object.put("24", oldCpy);
            object.put("pg", privilege);
            object.put("25", musicLinkSource);
            object.put("26", priorityCDN ? 1 : 0);
            object.put("27", forceUseCDN ? 1 : 0);
            object.put("28", qualityPermission);
            object.put("29", queueType);
            object.put("ai", audioId);
            object.put("30", preCache ? 1 : 0);
            object.put("31", passiveMode ? 1 : 0);
            object.put("53", passiveCDN ? 1 : 0);
            object.put("32", specialOrAlbumName);
            object.put("33", dradeRexMark);
            object.put("56", fallbackVideoBgSoundMark);
            object.put("34", reset);
            object.put("35", audioType);
            object.put("36", freeForAd);
            object.put("54", specialTag);
            object.put("37", sort);
            object.put("41", dradeRexBiString);
            object.put("38", musicSource);
            object.put("sk", sk);
            object.put("43", extParams);
            // The compact trans-param writer, read back by MusicTransParamEnenty.fromJsonTrans.
            MusicTransParamEnenty.toJsonTrans(object, this);
            TrackerInfo trackerInfo = this.trackerInfo;
            if (trackerInfo != null) {
                // The tracker's own compact form, read back by TrackerInfo.fromShortJson; it is
                // skipped when there is no tracker info.
                object.put("39", trackerInfo.toShortJson());
            }
            object.put("42", musicLinkExtInfo);
            object.put("40", couponId);
            // The playlist entity writes the same keys as in toJson.
            LocalPlayListEntity.writeEntityToJson(object, localPlayListEntity);
            object.put("44", downloadCoupon);
            object.put("45", ztcmark);
            object.put("46", expContent);
            object.put("47", h265 ? 1 : 0);
            object.put("kw", kw);
            object.put("vg", volumeGain);
            object.put("et", extraId);
            object.put("48", mediaId);
            object.put("la", language);
            object.put("49", classMapAttr0);
            object.put("50", userAttr0);
            object.put("51", imgUrl);
            // Written through the getter, as in toJson, so a fallback from the trans params is
            // saved.
            object.put("52", getIpMapAttr0());
            object.put("55", cryptType);
        } catch (JSONException e) {
            DebugLog.printException(e);
        }
        return object;
    }

    /**
     * Low quality files of non-cloud songs are identified by the music hash, all others by the file hash.
     */
    public String getResolvedHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497945624672296L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The music hash is chosen only for the low quality type, a non-empty music hash and a
        // class id other than 20. For example, low quality, class id 1 and music hash "AB" give
        // "ab", while class id 20 falls through to the file hash.
        if (getQualityType() == AudioQuality.QUALITY_LOW.getType() && !TextUtils.isEmpty(getMusicHash()) && getClassId() != 20) {
            return getMusicHash().toLowerCase();
        }
        // Otherwise the lower-cased file hash is returned, or null when there is none.
        // setMemoryOnly passes that null on to KGMusic.makeInMemoryFileKey.
        String fileHash = this.fileHash;
        if (fileHash != null) {
            return fileHash.toLowerCase();
        }
        return null;
    }

    public int getMusicSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498770258405416L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return musicSource;
    }

    public boolean isSelected() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498375121408044L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return selected;
    }

    public void setDuration(long duration) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(duration, this, 498138898203181L).isSupported) {
            return;
        }
        this.duration = duration;
    }

    public void setOldCpy(int oldCpy) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(oldCpy, this, 498199027746347L).isSupported) {
            return;
        }
        this.oldCpy = oldCpy;
    }

    /**
     * Builds a KGMusic that carries this file's names, hashes, sizes and its fee and play marks.
     * The file's own hash and size go into the fields of its one quality.
     */
    public KGMusic toKGMusic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498843272850473L);
            if (result.isSupported) {
                return (KGMusic) result.result;
            }
        }
        KGMusic music = new KGMusic();
        music.setHashValue(musicHash);
        // The quality ladder puts fileHash and fileSize into the fields of the matching quality
        // only. A quality type that matches no branch fills none of them.
        if (qualityType == AudioQuality.QUALITY_VIPER.getType()) {
            music.setHashViper(fileHash);
            music.setSizeViper(fileSize);
        } else if (qualityType == AudioQuality.QUALITY_DOLBY.getType()) {
            music.setHashDolby(fileHash);
            music.setSizeDolby(fileSize);
        } else if (qualityType == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            music.setHashViperMastertape(fileHash);
            music.setSizeViperMastertape(fileSize);
        } else if (qualityType == AudioQuality.QUALITY_VIPER_CLEAR.getType()) {
            music.setHashViperClear(fileHash);
            music.setSizeViperClear(fileSize);
        } else if (qualityType == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
            music.setHashViperHiFi(fileHash);
            music.setSizeViperHiFi(fileSize);
        } else if (qualityType == AudioQuality.QUALITY_HIFI_SUPER.getType()) {
            music.setHashSuper(fileHash);
            music.setSizeSuper(fileSize);
        } else if (qualityType == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
            music.setHashHigh(fileHash);
            music.setSizeHigh(fileSize);
        } else if (qualityType == AudioQuality.QUALITY_SUPER.getType()) {
            music.setSqHash(fileHash);
            music.setSqSize(fileSize);
        } else if (qualityType == AudioQuality.QUALITY_HIGHEST.getType()) {
            music.setHash320(fileHash);
            music.setSize320(fileSize);
        } else if (qualityType == AudioQuality.QUALITY_STANDARD.getType()) {
            music.setHashValue(fileHash);
            music.setSize(fileSize);
        } else if (qualityType == AudioQuality.QUALITY_LOW.getType()) {
            music.setHashValue(fileHash);
            music.setM4aSize(fileSize);
        }
        // Set again after the ladder, so the music's hash value ends as the music hash, even for
        // the standard and low branches that set it to the file hash.
        music.setHashValue(musicHash);
        music.setSongNameSuffix(songNameSuffix);
        music.setPlayCaltaBex(playCaltaBex);
        music.setArtistName(singer);
        music.setTrackName(trackName);
        music.setAlbumName(albumName);
        music.setDuration(duration);
        music.setBitrate(bitrate);
        music.setDisplayName(musicName);
        // For classId 20, hash, mixId, size, quality, extension and audioId go into a
        // CaltaBexInfo. For any other class, only mixId and the extension are set on the music
        // itself.
        if (classId == 20) {
            CaltaBexInfo info = new CaltaBexInfo();
            info.setHash(fileHash);
            info.setMixId(mixId);
            info.setSize(fileSize);
            info.setQualityType(qualityType);
            info.setExtName(extName);
            info.setAudioId(audioId);
            music.setCaltaBexInfo(info);
        } else {
            music.setMixId(mixId);
            music.setExtname(extName);
        }
        music.setDradeRexMark(dradeRexMark);
        music.setAudioType(audioType);
        music.setFreeForAd(freeForAd);
        music.setAudioSpecialTag(specialTag);
        music.setSort(sort);
        music.setAudioIndex(audioIndex);
        music.setDradeRexBiString(dradeRexBiString);
        music.setSource(source);
        music.setBehavior(behavior);
        music.setModule(module);
        music.setFeeAlbumId(albumId);
        music.setSourceHash(sourceHash);
        music.setFileId(fileId);
        music.setAudioId(audioId);
        music.setFailProcess(failProcess);
        music.setPayType(payType);
        music.setBelriVikType(belriVikType);
        music.setUpdateFeeStatusTime(updateFeeStatusTime);
        music.setOldCpy(oldCpy);
        music.setCharge(privilege);
        music.musicLinkSource = musicLinkSource;
        music.setMaskOfForceDownload(maskOfForceDownload);
        music.setmSpecialOrAlbumName(specialOrAlbumName);
        music.setMusicTransParamEnenty(musicTransParamEnenty);
        music.setSk(sk);
        music.setMusicSource(musicSource);
        music.setMusicLinkExtInfo(musicLinkExtInfo);
        music.setLocalPlayListEntity(localPlayListEntity);
        music.setDownloadCoupon(downloadCoupon);
        music.setZtcmark(ztcmark);
        music.setExpContent(expContent);
        music.setKw(kw);
        music.setExtraId(extraId);
        MusicExtras.setMediaId(music, mediaId);
        music.setClassMapAttr0(classMapAttr0);
        // Read through the getter, so a value filled from the trans params reaches the music as
        // well.
        music.setIpMapAttr0(getIpMapAttr0());
        return music;
    }

    public long getFileId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497885495129130L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return fileId;
    }

    public String getMusicHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498057293823530L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String musicHash = this.musicHash;
        // Lower-cased on every read, and null stays null. The stored field keeps the case it was
        // given.
        if (musicHash != null) {
            return musicHash.toLowerCase();
        }
        return null;
    }

    public boolean isAikMusic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498864747686958L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only files with a positive mixId are checked. AikMusicHelper decides from getIpMapAttr0,
        // which may first fill the field from the trans params.
        if (mixId <= 0L) {
            return false;
        }
        return AikMusicHelper.isAikMusic(getIpMapAttr0());
    }

    public void setEncryptDownload(boolean encryptDownload) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(encryptDownload, this, 498409481146924L).isSupported) {
            return;
        }
        this.encryptDownload = encryptDownload;
    }

    public void setNeedRefresh(boolean needRefresh) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(needRefresh, this, 498675769123370L).isSupported) {
            return;
        }
        this.needRefresh = needRefresh;
    }

    public String getFilePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497984279378473L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return filePath;
    }

    public String getMusicName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498044408921135L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return musicName;
    }

    /**
     * Whether bit 33 of a non-negative classMapAttr0 is set.
     */
    public boolean hasClassMapAttrBit33() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498860452719661L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long attr = getClassMapAttr0();
        // Negative values are rejected before the shift. A set sign bit reads as false even when
        // bit 33 is also set.
        if (attr < 0L) {
            return false;
        }
        // Shift, then mask the lowest bit: 1L << 33 (8589934592) gives true, and 1L << 32 gives
        // false.
        return (attr >> 33 & 1L) == 1L;
    }

    public void setEnsureCacheSeconds(@IntRange(from = 0L) int seconds) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(seconds, this, 498710128862250L).isSupported) {
            return;
        }
        ensureCacheSeconds = seconds;
        // The value is logged under the NetPlayManager tag only in debug builds; the field is set
        // either way.
        if (DebugLog.DEBUG) {
            DebugLog.debug("NetPlayManager", "setEnsureCacheSeconds:" + seconds);
        }
    }

    public void setPlayType(int playType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playType, this, 498684359057964L).isSupported) {
            return;
        }
        this.playType = playType;
    }

    public long getFileSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497967099508781L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return fileSize;
    }

    public boolean isCacheEncrypt() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498396596245033L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return cacheEncrypt;
    }

    public void setExpContent(String expContent) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(expContent, this, 498826092980781L).isSupported) {
            return;
        }
        this.expContent = expContent;
    }

    /**
     * Download hints the net-play cache strategies set on the song before a cache job starts: the CDN
     * time (PlayerCacheUtil.getCdnTime), the P2P timeout in ms, whether the job is a low-priority one
     * (any song after the first cached one) and whether it continues an earlier cache (resume).
     * They are not saved with the file.
     */
    private transient int cdnTime;
    private transient int p2pTimeoutMs;
    private transient boolean lowPriority;
    private transient boolean resumeDownload;

    public void setCdnTime(int cdnTime) {
        this.cdnTime = cdnTime;
    }

    public void setP2pTimeoutMs(int p2pTimeoutMs) {
        this.p2pTimeoutMs = p2pTimeoutMs;
    }

    public void setLowPriority(boolean lowPriority) {
        this.lowPriority = lowPriority;
    }

    public void setResumeDownload(boolean resumeDownload) {
        this.resumeDownload = resumeDownload;
    }

    public void setP2pEnabled(boolean p2pEnabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(p2pEnabled, this, 497941329704495L).isSupported) {
            return;
        }
        this.p2pEnabled = p2pEnabled;
    }

    public int getNameType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498602754678313L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return nameType;
    }

    public boolean isCanStartDownload() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497692221597741L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return canStartDownload;
    }

    public void setExtParams(String extParams) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extParams, this, 497683631663147L).isSupported) {
            return;
        }
        this.extParams = extParams;
    }

    public void setP2pSource(@HashSource int source) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(source, this, 497932739769901L).isSupported) {
            return;
        }
        // Stored as passed. Only the JSON and parcel readers normalize through HashSourceMapper
        // before the value reaches this field.
        p2pSource = source;
    }

    public String getFileUserKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497911264933416L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fileUserKey;
    }

    public int getOldCpy() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498194732779050L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return oldCpy;
    }

    public boolean isCharge() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498314991864878L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return charge;
    }

    public void setExtName(String extName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extName, this, 497979984411176L).isSupported) {
            return;
        }
        this.extName = extName;
    }

    public void setParentPath(String parentPath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(parentPath, this, 497997164280364L).isSupported) {
            return;
        }
        this.parentPath = parentPath;
    }

    public int getErrorCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498834682915375L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return errorCode;
    }

    public int getPlayType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498680064090667L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playType;
    }

    public boolean isAllowCache() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497726581336621L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return allowCache;
    }

    public void setExtraId(String extraId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extraId, this, 497653566891564L).isSupported) {
            return;
        }
        this.extraId = extraId;
    }

    public void setPassiveCDN(boolean passiveCDN) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(passiveCDN, this, 498727308731438L).isSupported) {
            return;
        }
        this.passiveCDN = passiveCDN;
    }

    public int getFileState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498435250951210L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fileState;
    }

    public boolean isEncryptDownload() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498405186179627L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return encryptDownload;
    }

    public void setFailProcess(int failProcess) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(failProcess, this, 498173257942061L).isSupported) {
            return;
        }
        this.failProcess = failProcess;
    }

    public void setPassiveMode(boolean passiveMode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(passiveMode, this, 498718718796844L).isSupported) {
            return;
        }
        this.passiveMode = passiveMode;
    }

    public int getFreeForAd() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497833955520558L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return freeForAd;
    }

    @HashSource
    public int getP2pSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497928444802604L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return p2pSource;
    }

    public boolean hasFallbackVideoBgSoundMark() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498744488601130L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A value of 0 or below, including the default 0, reads as no mark.
        return fallbackVideoBgSoundMark > 0;
    }

    public void setRetryCount(int retryCount) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(retryCount, this, 497864020292141L).isSupported) {
            return;
        }
        this.retryCount = retryCount;
    }

    public void setPayType(int payType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(payType, this, 498164668007467L).isSupported) {
            return;
        }
        this.payType = payType;
    }

    public String getDradeRexBiString() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498761668470318L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dradeRexBiString;
    }

    public boolean isAddedManually() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497919854868010L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return addedManually;
    }

    public void setFileSource(String fileSource) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileSource, this, 498040113953838L).isSupported) {
            return;
        }
        this.fileSource = fileSource;
    }

    public void setPlaySource(String playSource) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playSource, this, 498692948992558L).isSupported) {
            return;
        }
        this.playSource = playSource;
    }

    public int getDradeRexMark() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498740193633833L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return dradeRexMark;
    }

    public boolean isForceUseCDN() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498645704351787L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return forceUseCDN;
    }

    public void setFileHash(String fileHash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileHash, this, 497962804541484L).isSupported) {
            return;
        }
        // Stored before the check, so the report below and getTrackName see the new value.
        this.fileHash = fileHash;
        // In debug mode only, a non-empty hash that AudioInfoLoader.isTooShort flags is logged and
        // reported to ERM. Outside debug mode the check is skipped.
        if (DebugLog.isDebugMode() && !TextUtils.isEmpty(this.fileHash) && AudioInfoLoader.isTooShort(this.fileHash)) {
            PlayerLogger.logSimple("KGFile", "setFileHash isHashInValid:" + fileHash + ", " + getTrackName());
            // Calling getTrackName here may derive and store a track name from the music name as a
            // side effect.
            ERM.getInstance().report(11725025, 4, fileHash + ", " + getTrackName());
        }
    }

    public void setPinyinName(String pinyinName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pinyinName, this, 498254862322216L).isSupported) {
            return;
        }
        this.pinyinName = pinyinName;
    }

    public int getPlayMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498731603698735L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playMode;
    }

    public String getParentPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497992869313067L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return parentPath;
    }

    /**
     * Whether the file was shown to and picked by the user (TalleRelFactory takes it as the
     * wrapper's loop flag, as KGMusic.isUserPlay for a music). Nothing in the tree sets it, so
     * it stays false.
     */
    private boolean displayed;

    public boolean isDisplayed() {
        return displayed;
    }

    public boolean isFromLocalMusic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497954214606890L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromLocalMusic;
    }

    public KGFile setFileId(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 497889790096427L);
            // Returns this for chaining, unlike the other setters; a proxied call returns the
            // proxy's file instead.
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        this.fileId = fileId;
        return this;
    }

    public void setPinyinNameSimple(String pinyinNameSimple) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pinyinNameSimple, this, 498263452256810L).isSupported) {
            return;
        }
        this.pinyinNameSimple = pinyinNameSimple;
    }

    public HugeFileInfo getHugeFileInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498113128398895L);
            if (result.isSupported) {
                return (HugeFileInfo) result.result;
            }
        }
        return hugeFileInfo;
    }

    public boolean isH265() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498821798013484L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return h265;
    }

    public void setFilePath(String filePath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(filePath, this, 497988574345770L).isSupported) {
            return;
        }
        this.filePath = filePath;
    }

    public void setPinyinSinger(String pinyinSinger) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pinyinSinger, this, 498538330167850L).isSupported) {
            return;
        }
        this.pinyinSinger = pinyinSinger;
    }

    public String getImgUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497632092054575L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return imgUrl;
    }

    public int getPayType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498160373040170L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return payType;
    }

    public boolean isHugeFile() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498104538464301L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return hugeFile;
    }

    public void setFileSize(long fileSize) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileSize, this, 497971394476078L).isSupported) {
            return;
        }
        this.fileSize = fileSize;
    }

    public void setPinyinSingerSimple(String pinyinSingerSimple) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pinyinSingerSimple, this, 498546920102444L).isSupported) {
            return;
        }
        this.pinyinSingerSimple = pinyinSingerSimple;
    }

    /**
     * Negative means unset. The default -1 and a missing JSON key therefore both give true.
     */
    public boolean isMaskOfForceDownloadUnset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498388006309935L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return maskOfForceDownload < 0;
    }

    public boolean isPlayable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497756646108204L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return playable;
    }

    public void setFileUserKey(String fileUserKey) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileUserKey, this, 497915559900713L).isSupported) {
            return;
        }
        this.fileUserKey = fileUserKey;
    }

    public void setPinyinSong(String pinyinSong) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pinyinSong, this, 498572689906730L).isSupported) {
            return;
        }
        this.pinyinSong = pinyinSong;
    }

    /**
     * Falls back to the value carried by the music trans params once and caches it.
     */
    public long getIpMapAttr0() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497748056173610L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The log line is built only when logging is enabled. It calls getMixId, getArtTagPrefix
        // and getMusicTransParamEnenty, each of which passes through its own proxy guard.
        if (DebugLog.isLogEnabled()) {
            DebugLog.log(new StringBuilder().append("kGFile getIpMapAttr0 = ").append(this.ipMapAttr0).append(",mixId = ")
                    .append(getMixId()).append(",name = ").append(getArtTagPrefix()).append(",musicTransParamEnenty.ipmapAttr0 =  ")
                    .append(getMusicTransParamEnenty() == null ? -1L : getMusicTransParamEnenty().getIpmapAttr0()).toString());
        }
        long ipMapAttr0 = this.ipMapAttr0;
        // Any non-zero stored value wins, including a negative one.
        if (ipMapAttr0 != 0L) {
            return ipMapAttr0;
        }
        MusicTransParamEnenty params = this.musicTransParamEnenty;
        // Only a positive trans-param value is copied and kept; for example, field 0 with params 7
        // stores and returns 7. A zero or negative value leaves the field at 0, so the fallback is
        // tried again on each call.
        if (params != null && params.getIpmapAttr0() > 0L) {
            this.ipMapAttr0 = this.musicTransParamEnenty.getIpmapAttr0();
        }
        return this.ipMapAttr0;
    }

    public String getPlaySource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498688654025261L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return playSource;
    }

    public boolean isMemoryOnly() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498422366048815L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return memoryOnly;
    }

    public void setErrorCode(int errorCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errorCode, this, 498838977883176L).isSupported) {
            return;
        }
        this.errorCode = errorCode;
    }

    public void setPinyinSongSimple(String pinyinSongSimple) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pinyinSongSimple, this, 498581279841324L).isSupported) {
            return;
        }
        this.pinyinSongSimple = pinyinSongSimple;
    }

    public boolean isNeedRefresh() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498671474156073L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return needRefresh;
    }

    public void setAddedManually(boolean addedManually) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(addedManually, this, 497924149835307L).isSupported) {
            return;
        }
        this.addedManually = addedManually;
    }

    public void setPlayCaltaBex(boolean playCaltaBex) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playCaltaBex, this, 498796028209198L).isSupported) {
            return;
        }
        this.playCaltaBex = playCaltaBex;
    }

    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498521150298158L);
            if (result.isSupported) {
                // A proxied clone returns the proxy's object without a cast.
                return result.result;
            }
        }
        // Object.clone makes a shallow copy. The URL array, tracker info, huge file info, trans
        // params and playlist entity are shared with the source file, so changing one of them in
        // place affects both.
        return super.clone();
    }

    public String getRemark() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497868315259438L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return remark;
    }

    public String getPinyinName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498250567354415L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null is replaced by "" and stored, so after this getter runs, the serializers write ""
        // as well.
        if (pinyinName == null) {
            pinyinName = "";
        }
        return pinyinName;
    }

    public boolean isP2pEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497937034737198L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return p2pEnabled;
    }

    public void setFileState(int fileState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileState, this, 498430955983913L).isSupported) {
            return;
        }
        this.fileState = fileState;
    }

    public void setPreCache(boolean preCache) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(preCache, this, 498701538927656L).isSupported) {
            return;
        }
        this.preCache = preCache;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498495380494376L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 declares no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    public String getAlbumId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498349351603758L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return albumId;
    }

    public boolean isChecked() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498456725787695L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return checked;
    }

    public String getPinyinNameSimple() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498259157289513L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The same null-to-"" replacement as getPinyinName, stored in the field.
        if (pinyinNameSimple == null) {
            pinyinNameSimple = "";
        }
        return pinyinNameSimple;
    }

    public boolean isPassiveCDN() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498723013764141L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return passiveCDN;
    }

    public void setForceUseCDN(boolean forceUseCDN) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(forceUseCDN, this, 498649999319084L).isSupported) {
            return;
        }
        this.forceUseCDN = forceUseCDN;
    }

    public void setPriorityCDN(boolean priorityCDN) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(priorityCDN, this, 498641409384490L).isSupported) {
            return;
        }
        this.priorityCDN = priorityCDN;
    }

    /**
     * Files match only by their id plus a second key; the ids alone never suffice.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) {
            return false;
        }
        // The same object is equal even with fileId -1, the one case where an unset id can match.
        if (this == o) {
            return true;
        }
        if (o instanceof KGFile) {
            KGFile file = (KGFile) o;
            // Both ids must be set (not -1) and equal; every other case ends false.
            if (fileId != -1L && file.getFileId() != -1L && fileId == file.getFileId()) {
                // With both mixIds positive, the mixIds decide alone. Same fileId 5 and mixId 9 on
                // both sides is equal; mixId 9 against 10 is not.
                if (mixId > 0L && file.getMixId() > 0L) {
                    return mixId == file.getMixId();
                }
                // With both mixIds at 0 or less, non-empty music hashes and music names must match
                // exactly. One positive and one non-positive mixId are never equal. The other
                // file's hash comes through getMusicHash, which lower-cases it.
                if (mixId <= 0L && file.getMixId() <= 0L && !TextUtils.isEmpty(musicHash) && !TextUtils.isEmpty(file.getMusicHash())
                        && !TextUtils.isEmpty(musicName) && !TextUtils.isEmpty(file.getMusicName()) && musicHash.equals(file.getMusicHash())
                        && musicName.equals(file.getMusicName())) {
                    result = true;
                }
            }
        }
        return result;
    }

    public String getAlbumName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498224797550633L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return albumName;
    }

    public String getPinyinSinger() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498534035200553L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return pinyinSinger;
    }

    public boolean isPassiveMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498714423829547L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return passiveMode;
    }

    public void setFreeForAd(int freeForAd) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(freeForAd, this, 497838250487855L).isSupported) {
            return;
        }
        this.freeForAd = freeForAd;
    }

    public void setPrivilege(int privilege) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(privilege, this, 498190437811753L).isSupported) {
            return;
        }
        this.privilege = privilege;
    }

    public boolean isFromYueku() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498619934547501L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromYueku;
    }

    public String getPinyinSingerSimple() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498542625135147L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return pinyinSingerSimple;
    }

    public boolean hasVoiceId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497709401467433L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Ids of 0 or below, including the default, count as no voice id.
        return voiceId > 0L;
    }

    public void setFromLocalMusic(boolean fromLocalMusic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fromLocalMusic, this, 497958509574187L).isSupported) {
            return;
        }
        this.fromLocalMusic = fromLocalMusic;
    }

    public void setQualityPermission(int qualityPermission) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(qualityPermission, this, 498658589253678L).isSupported) {
            return;
        }
        this.qualityPermission = qualityPermission;
    }

    @Override
    public MusicTransParamEnenty getMusicTransParamEnenty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497791005847084L);
            if (result.isSupported) {
                return (MusicTransParamEnenty) result.result;
            }
        }
        return musicTransParamEnenty;
    }

    public int getPrivilege() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498186142844456L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return privilege;
    }

    public long getAudioId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498366531473450L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return audioId;
    }

    public String getPinyinSong() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498568394939433L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return pinyinSong;
    }

    public boolean isPlayCaltaBex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498791733241901L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return playCaltaBex;
    }

    public void setDradeRexBiString(String dradeRexBiString) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dradeRexBiString, this, 498765963437615L).isSupported) {
            return;
        }
        this.dradeRexBiString = dradeRexBiString;
    }

    public void setQualityType(int qualityType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(qualityType, this, 498070178725421L).isSupported) {
            return;
        }
        this.qualityType = qualityType;
    }

    @Override
    public int hashCode() {
        // fileId, music name, music hash and mixId are mixed only when name and hash are
        // non-empty; otherwise Object's identity hash is used.
        if (!TextUtils.isEmpty(musicName) && !TextUtils.isEmpty(musicHash)) {
            long fileId = this.fileId;
            // Each long is folded into an int as its high 32 bits XOR its low 32 bits, then
            // combined with the strings' hashes by the multiplier 31. For example, fileId 1 folds
            // to 1, and mixId 0 adds 0.
            int hash = (((int) (fileId ^ fileId >>> 32) * 31 + musicName.hashCode()) * 31 + musicHash.hashCode()) * 31;
            long mixId = this.mixId;
            return hash + (int) (mixId >>> 32 ^ mixId);
        }
        return super.hashCode();
    }

    public int getAudioIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497851135390250L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return audioIndex;
    }

    public String getPinyinSongSimple() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498576984874027L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return pinyinSongSimple;
    }

    public boolean isPreCache() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498697243959855L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return preCache;
    }

    public void setDradeRexMark(int dradeRexMark) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dradeRexMark, this, 498748783568427L).isSupported) {
            return;
        }
        this.dradeRexMark = dradeRexMark;
    }

    public void setQueueType(String queueType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(queueType, this, 498667179188776L).isSupported) {
            return;
        }
        this.queueType = queueType;
    }

    public int getSpecialTag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497842545455656L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return specialTag;
    }

    public int getQualityPermission() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498654294286381L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return qualityPermission;
    }

    public boolean isPriorityCDN() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498637114417193L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return priorityCDN;
    }

    public void setH265(boolean h265) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(h265, this, 498817503046187L).isSupported) {
            return;
        }
        this.h265 = h265;
    }

    public void setReset(boolean reset) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(reset, this, 498757373503021L).isSupported) {
            return;
        }
        this.reset = reset;
    }

    public int getAudioType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497816775651370L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return audioType;
    }

    public String getKw() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497730876303918L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return kw;
    }

    public int getQualityType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498065883758124L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return qualityType;
    }

    /** The file's quality level: its quality type (AudioQuality type). */
    public int getQualityLevel() {
        return getQualityType();
    }

    /** The name shown for the file: its music name ("Artist - Song"). */
    public String getDisplayName() {
        return getMusicName();
    }

    /** Sets the fee album id: the album id slot, which toKGMusic reads back as the fee album id. */
    public void setFeeAlbumId(String feeAlbumId) {
        setAlbumId(feeAlbumId);
    }

    /** The file's type code (1001 for a file of the local music list); in memory only. */
    private int fileType;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    // ---- download task values copied between files (DownloadTaskFile.copyTaskInfo); in memory only ----

    /** The temporary name of the file while it downloads. */
    private String tempName;

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    /** The key of the file in the play cache. */
    private String cacheKey;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /** The CDN type of the file's download (6 = the TCP ticket tracker). */
    private int cdnType;

    public int getCdnType() {
        return cdnType;
    }

    public void setCdnType(int cdnType) {
        this.cdnType = cdnType;
    }

    /** The download channel (passed to the download job). */
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** Seconds of the file's head the player buffers before it starts (set per play from the cache config). */
    private int headSeconds;

    public void setHeadSeconds(int headSeconds) {
        this.headSeconds = headSeconds;
    }

    /** When the file was last updated. */
    private long fileUpdateTime;

    public long getFileUpdateTime() {
        return fileUpdateTime;
    }

    public void setFileUpdateTime(long fileUpdateTime) {
        this.fileUpdateTime = fileUpdateTime;
    }

    /** When the file was last played (recent list; the later entry of a song is kept). */
    private long lastPlayTime;

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    /** The sample size passed to the download protocol (-1 or above 0 when set). */
    private int sampleSize;

    public int getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    /** The name of the file it was made from. */
    private String sourceFileName;

    public String getSourceFileName() {
        return sourceFileName;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    /** Whether the file is an offline (kept for listening without network) download. */
    private boolean offline;

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Whether the file comes from a recommendation. */
    private boolean fromRecommend;

    public boolean isFromRecommend() {
        return fromRecommend;
    }

    public void setFromRecommend(boolean fromRecommend) {
        this.fromRecommend = fromRecommend;
    }

    /** Whether the music hash was checked. */
    private boolean musicHashChecked;

    public boolean isMusicHashChecked() {
        return musicHashChecked;
    }

    public void setMusicHashChecked(boolean musicHashChecked) {
        this.musicHashChecked = musicHashChecked;
    }

    /** Whether the file still needs its init step. */
    private boolean needInit;

    public boolean isNeedInit() {
        return needInit;
    }

    public void setNeedInit(boolean needInit) {
        this.needInit = needInit;
    }

    /** The file's hash as logged: getFileHash. */
    public String getHash() {
        return getFileHash();
    }

    /** The file's hash value (getFileHash), as a song matched to this file takes it. */
    public String getHashValue() {
        return getFileHash();
    }

    /** Whether the file plays from the network. */
    private boolean netPlay;

    public boolean isNetPlay() {
        return netPlay;
    }

    public void setNetPlay(boolean netPlay) {
        this.netPlay = netPlay;
    }

    /** The hash source: the p2p source that setHashSource sets. */
    public int getHashSource() {
        return getP2pSource();
    }

    /** Whether the force-download mask is set (see isMaskOfForceDownloadUnset). */
    public boolean isForceDownloadMasked() {
        return !isMaskOfForceDownloadUnset();
    }

    public boolean isWriteToMediaStore() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498010049182255L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return writeToMediaStore;
    }

    public void setSelected(boolean selected) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(selected, this, 498379416375341L).isSupported) {
            return;
        }
        this.selected = selected;
    }

    public void setPosition(@IntRange(from = -2147483648L) int position) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 498615639580204L).isSupported) {
            return;
        }
        this.position = position;
    }

    public int getAuthorId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497902674998318L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return authorId;
    }

    public String getQueueType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498662884220975L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return queueType;
    }

    /**
     * Reads back exactly what writeToParcel wrote, field by field in the same order. Adding,
     * removing or reordering a field on one side only shifts every later read. Most fields are
     * assigned directly, which skips the setters' rules.
     */
    public void readFromParcel(Parcel parcel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(parcel, this, 498503970428970L).isSupported) {
            return;
        }
        fileId = parcel.readLong();
        fileUserKey = parcel.readString();
        // The parceled hash source is normalized here, while writeToParcel writes the raw field.
        p2pSource = HashSourceMapper.normalizeSource(parcel.readInt());
        p2pEnabled = parcel.readInt() == 1;
        fileHash = parcel.readString();
        mggHash = parcel.readString();
        fileSize = parcel.readLong();
        extName = parcel.readString();
        filePath = parcel.readString();
        parentPath = parcel.readString();
        targetPath = parcel.readString();
        writeToMediaStore = parcel.readInt() == 1;
        targetDir = parcel.readString();
        source = parcel.readString();
        fileSource = parcel.readString();
        musicName = parcel.readString();
        musicHash = parcel.readString();
        qualityType = parcel.readInt();
        songNameSuffix = parcel.readString();
        hugeFile = parcel.readInt() == 1;
        // HugeFileInfo's class loader is passed so the nested parcelable can be created; a null
        // that was written reads back as null.
        hugeFileInfo = (HugeFileInfo) parcel.readParcelable(HugeFileInfo.class.getClassLoader());
        bitrate = parcel.readInt();
        duration = parcel.readLong();
        singer = parcel.readString();
        albumName = parcel.readString();
        mimeType = parcel.readString();
        classId = parcel.readInt();
        userDownloadUrl = parcel.readString();
        // createStringArray returns null for a null array written by writeStringArray, so an
        // absent list round-trips as null.
        userDownloadUrls = parcel.createStringArray();
        pinyinName = parcel.readString();
        pinyinNameSimple = parcel.readString();
        digitName = parcel.readString();
        digitNameSimple = parcel.readString();
        pinyinSinger = parcel.readString();
        pinyinSingerSimple = parcel.readString();
        digitSinger = parcel.readString();
        digitSingerSimple = parcel.readString();
        pinyinSong = parcel.readString();
        pinyinSongSimple = parcel.readString();
        digitSong = parcel.readString();
        digitSongSimple = parcel.readString();
        sourceType = parcel.readString();
        remark = parcel.readString();
        tag = parcel.readString();
        charge = parcel.readInt() == 1;
        lbookFeeValue = parcel.readInt();
        behavior = parcel.readString();
        module = parcel.readString();
        albumId = parcel.readString();
        mixId = parcel.readLong();
        selected = parcel.readInt() == 1;
        cacheEncrypt = parcel.readInt() == 1;
        encryptDownload = parcel.readInt() == 1;
        maskOfForceDownload = parcel.readInt();
        // Direct assignment: the file user key is not swapped here, and savedFileUserKey stays as
        // it was.
        memoryOnly = parcel.readInt() == 1;
        fileState = parcel.readInt();
        cloudVersion = parcel.readInt();
        checked = parcel.readInt() == 1;
        timestamp = parcel.readLong();
        authorId = parcel.readInt();
        fromYueku = parcel.readInt() == 1;
        fromLocalMusic = parcel.readInt() == 1;
        nameType = parcel.readInt();
        trackName = parcel.readString();
        sourceHash = parcel.readString();
        thumbnail = parcel.readString();
        songSource = parcel.readInt();
        failProcess = parcel.readInt();
        belriVikType = parcel.readString();
        payType = parcel.readInt();
        retryCount = parcel.readInt();
        updateFeeStatusTime = parcel.readLong();
        oldCpy = parcel.readInt();
        privilege = parcel.readInt();
        musicLinkSource = parcel.readInt();
        priorityCDN = parcel.readInt() == 1;
        queueType = parcel.readString();
        audioId = parcel.readLong();
        needRefresh = parcel.readInt() == 1;
        playCaltaBex = parcel.readInt() == 1;
        allowCache = parcel.readInt() == 1;
        playType = parcel.readInt();
        playSource = parcel.readString();
        preCache = parcel.readInt() == 1;
        ensureCacheSeconds = parcel.readInt();
        passiveMode = parcel.readInt() == 1;
        passiveCDN = parcel.readInt() == 1;
        playMode = parcel.readInt();
        specialOrAlbumName = parcel.readString();
        dradeRexMark = parcel.readInt();
        fallbackVideoBgSoundMark = parcel.readInt();
        reset = parcel.readInt() == 1;
        // These four go through setters that, apart from the proxy guard, only assign.
        setAudioType(parcel.readInt());
        setFreeForAd(parcel.readInt());
        setSpecialTag(parcel.readInt());
        setSort(parcel.readInt());
        dradeRexBiString = parcel.readString();
        sk = parcel.readString();
        // The trans params occupy this slot between sk and musicSource;
        // MusicTransParamEnenty.writeAdvanceToParcel writes the matching data.
        MusicTransParamEnenty.readAdvanceFromParcel(parcel, this);
        musicSource = parcel.readInt();
        // A BadParcelableException from the tracker info is logged, and reading goes on with the
        // next field. trackerInfo keeps its previous value, which is null on a file from CREATOR.
        try {
            trackerInfo = (TrackerInfo) parcel.readParcelable(TrackerInfo.class.getClassLoader());
        } catch (BadParcelableException e) {
            DebugLog.printException(e);
        }
        addedManually = parcel.readInt() == 1;
        couponId = parcel.readString();
        musicLinkExtInfo = parcel.readString();
        extParams = parcel.readString();
        // LocalPlayListEntity reads its own slot, paired with writeEntityToParcel.
        localPlayListEntity = LocalPlayListEntity.readFromParcel(parcel);
        downloadCoupon = parcel.readString();
        ztcmark = parcel.readString();
        expContent = parcel.readString();
        qualityPermission = parcel.readInt();
        forceUseCDN = parcel.readInt() == 1;
        h265 = parcel.readInt() == 1;
        kw = parcel.readString();
        volumeGain = parcel.readString();
        voiceType = parcel.readInt();
        voiceDuration = parcel.readLong();
        extraId = parcel.readString();
        mediaId = parcel.readString();
        language = parcel.readString();
        classMapAttr0 = parcel.readLong();
        userAttr0 = parcel.readInt();
        imgUrl = parcel.readString();
        // Read through the setter, which only assigns. The value was written through
        // getIpMapAttr0, so it may already hold the trans-param fallback.
        setIpMapAttr0(parcel.readLong());
        canStartDownload = parcel.readInt() == 1;
        voiceId = parcel.readLong();
        cryptType = parcel.readInt();
    }

    public void setPlayMode(int playMode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playMode, this, 498735898666536L).isSupported) {
            return;
        }
        this.playMode = playMode;
    }

    public void setSinger(String singer) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(singer, this, 498220502583336L).isSupported) {
            return;
        }
        this.singer = singer;
    }

    public String getBehavior() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498332171734570L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return behavior;
    }

    public String getFileHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497949919639593L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String fileHash = this.fileHash;
        if (fileHash != null) {
            return fileHash.toLowerCase();
        }
        return null;
    }

    public void setRemark(String remark) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(remark, this, 497872610226735L).isSupported) {
            return;
        }
        this.remark = remark;
    }

    public void setHugeFileInfo(HugeFileInfo info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(info, this, 498117423366696L).isSupported) {
            return;
        }
        hugeFileInfo = info;
    }

    public void setSk(String sk) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sk, this, 498787438274604L).isSupported) {
            return;
        }
        this.sk = sk;
    }

    public int getBitrate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498121718333993L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return bitrate;
    }

    public int getPosition() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498611344612907L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return position;
    }

    public void setAlbumId(String albumId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(albumId, this, 498353646571055L).isSupported) {
            return;
        }
        this.albumId = albumId;
    }

    public void setImgUrl(String imgUrl) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(imgUrl, this, 497636387022376L).isSupported) {
            return;
        }
        this.imgUrl = imgUrl;
    }

    public void setSongNameSuffix(String suffix) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(suffix, this, 497812480684073L).isSupported) {
            return;
        }
        songNameSuffix = suffix;
    }

    public long getClassMapAttr0() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497640681989673L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return classMapAttr0;
    }

    /**
     * Falls back to the part of the music name before the "artist - " separator.
     */
    public String getSinger() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498203322713644L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String name = getMusicName();
        // Derives a singer only when a music name exists and no singer is stored. The part before
        // the separator is stored, so later calls skip the split.
        if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(singer)) {
            // The same separator search as getTrackName: " - " first, then a bare "-". "Artist -
            // Song" gives "Artist", and "A-B" gives "A".
            int indexOf = name.indexOf(" - ");
            if (indexOf == -1) {
                indexOf = name.indexOf("-");
            }
            // A separator at index 0, or none at all, leaves the singer empty for the placeholder
            // step below.
            if (indexOf > 0) {
                singer = name.substring(0, indexOf).trim();
            }
        }
        // An empty singer becomes a fixed placeholder string and is stored. It is returned from
        // then on, and the serializers write it.
        if (TextUtils.isEmpty(singer)) {
            singer = "\u672a\u77e5\u6b4c\u624b";
        }
        return singer;
    }

    /**
     * The artist part of the music name ("Artist - Song" gives "Artist"), split as getSinger
     * does but neither stored nor replaced by a placeholder: "" when the name has none.
     */
    public String getArtistFromMusicName() {
        String name = getMusicName();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int indexOf = name.indexOf(" - ");
        if (indexOf == -1) {
            indexOf = name.indexOf("-");
        }
        return indexOf > 0 ? name.substring(0, indexOf).trim() : "";
    }

    /** Marks a file FileManager is about to insert as a new record (held, not parceled). */
    private transient boolean needInsert;

    public void setNeedInsert(boolean needInsert) {
        this.needInsert = needInsert;
    }

    public void setAlbumName(String albumName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(albumName, this, 498229092517930L).isSupported) {
            return;
        }
        this.albumName = albumName;
    }

    public void setIpMapAttr0(@IntRange(from = -9223372036854775808L) long ipMapAttr0) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ipMapAttr0, this, 497752351140907L).isSupported) {
            return;
        }
        this.ipMapAttr0 = ipMapAttr0;
    }

    public void setSongSource(int songSource) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(songSource, this, 497898380031021L).isSupported) {
            return;
        }
        this.songSource = songSource;
    }

    public int getClassId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498241977419821L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return classId;
    }

    /** The file's class ids for reports: its one class id. */
    public int[] getClassIds() {
        // A new one-element array on each call, so a caller's changes to it do not reach the file.
        return new int[]{getClassId()};
    }

    public String getSk() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498783143307307L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sk;
    }

    public void setAudioId(long audioId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(audioId, this, 498370826440747L).isSupported) {
            return;
        }
        // The same rule as setMixId: setAudioId(-1) is ignored unless reset is set.
        if (audioId > 0L || reset) {
            this.audioId = audioId;
        }
    }

    public void setChecked(boolean checked) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(checked, this, 498461020755496L).isSupported) {
            return;
        }
        this.checked = checked;
    }

    public void setSort(int sort) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sort, this, 497829660553261L).isSupported) {
            return;
        }
        this.sort = sort;
    }

    public int getCloudVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498439545918507L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cloudVersion;
    }

    public String getLanguage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498851862785067L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return language;
    }

    public String getSongNameSuffix() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497808185716776L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A non-empty suffix of the file's own wins. Otherwise the trans params' suffix is
        // returned, which may itself be null, and null comes back when there are no trans params.
        if (!TextUtils.isEmpty(songNameSuffix)) {
            return songNameSuffix;
        }
        MusicTransParamEnenty params = this.musicTransParamEnenty;
        if (params != null) {
            return params.getSongnameSuffix();
        }
        return null;
    }

    public void setAudioIndex(int audioIndex) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(audioIndex, this, 497855430357547L).isSupported) {
            return;
        }
        this.audioIndex = audioIndex;
    }

    public void setFromYueku(boolean fromYueku) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fromYueku, this, 498624229514798L).isSupported) {
            return;
        }
        this.fromYueku = fromYueku;
    }

    public void setSource(String source) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(source, this, 498031524019244L).isSupported) {
            return;
        }
        this.source = source;
    }

    public String getCouponId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497713696434730L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return couponId;
    }

    public String getTag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497876905194536L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tag;
    }

    public int getSongSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497894085063724L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return songSource;
    }

    public void setSpecialTag(int specialTag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(specialTag, this, 497846840422953L).isSupported) {
            return;
        }
        this.specialTag = specialTag;
    }

    public void setHugeFile(boolean hugeFile) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hugeFile, this, 498108833431598L).isSupported) {
            return;
        }
        this.hugeFile = hugeFile;
    }

    public void setSourceHash(String sourceHash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sourceHash, this, 498147488137775L).isSupported) {
            return;
        }
        this.sourceHash = sourceHash;
    }

    public int getCryptType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498418071081518L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cryptType;
    }

    /** 1 marks the file's data as encrypted (an image-named file holding audio); the song's file encrypt type follows it. */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /** Fetched from the passive CDN (a background download: FileManager marks its job so). */
    public boolean isPassiveCdn() {
        return passiveCdn;
    }

    public void setPassiveCdn(boolean passiveCdn) {
        this.passiveCdn = passiveCdn;
    }

    public int getLbookFeeValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498327876767273L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return lbookFeeValue;
    }

    public int getSort() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497825365585964L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sort;
    }

    public void setAudioType(int audioType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(audioType, this, 497821070618667L).isSupported) {
            return;
        }
        this.audioType = audioType;
    }

    public void setKw(String kw) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(kw, this, 497735171271215L).isSupported) {
            return;
        }
        this.kw = kw;
    }

    public void setSourceType(String sourceType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sourceType, this, 498310696897581L).isSupported) {
            return;
        }
        this.sourceType = sourceType;
    }

    /** The source type given as its number (the player's 1, 13, 20 ...): kept as its text, as the field is stored. */
    public void setSourceType(int sourceType) {
        // Stored as decimal text: 13 becomes "13", which getSourceType then returns.
        setSourceType(String.valueOf(sourceType));
    }

    @Override
    public void setMusicTransParamEnenty(MusicTransParamEnenty musicTransParamEnenty) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(musicTransParamEnenty, this, 497795300814381L).isSupported) {
            return;
        }
        MusicTransParamEnenty current = this.musicTransParamEnenty;
        // When the current params keep their suffix, the flag is carried to the new non-null
        // params, and the file's own suffix is taken from the current params.
        if (current != null && current.isKeepSongNameSuffix() && musicTransParamEnenty != null) {
            musicTransParamEnenty.setKeepSongNameSuffix(true);
            // Reads the field before the assignment below, so the suffix comes from the params
            // being replaced. Moving the assignment up would copy the new params' suffix instead.
            setSongNameSuffix(this.musicTransParamEnenty.getSongnameSuffix());
        }
        // A null argument is stored as is and clears the params.
        this.musicTransParamEnenty = musicTransParamEnenty;
    }

    public String getDigitName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498267747224107L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null is replaced by "" and stored, as in getPinyinName.
        if (digitName == null) {
            digitName = "";
        }
        return digitName;
    }

    public LocalPlayListEntity getLocalPlayListEntity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497765236042798L);
            if (result.isSupported) {
                return (LocalPlayListEntity) result.result;
            }
        }
        return localPlayListEntity;
    }

    public String getSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498027229051947L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return source;
    }

    public void setAuthorId(int authorId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(authorId, this, 497906969965615L).isSupported) {
            return;
        }
        this.authorId = authorId;
    }

    public void setLanguage(String language) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(language, this, 498856157752364L).isSupported) {
            return;
        }
        this.language = language;
    }

    public void setExtraType(int extraType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extraType, this, 498091653562410L).isSupported) {
            return;
        }
        this.extraType = extraType;
    }

    @Override
    public String toString() {
        // Fields are read raw, so no getter side effects run. The singer shows null until
        // getSinger has derived it.
        return "KGFile [fileid=" + fileId + ", fileuserkey=" + fileUserKey + ", p2pSource=" + p2pSource + ", filehash=" + fileHash + ", filesize=" + fileSize
                + ", mggHash=" + mggHash + ", voiceId=" + voiceId + ", extname=" + extName + ", filepath=" + filePath + ", parenPath=" + parentPath
                + ", source=" + source + ", fileSource=" + fileSource + ", musicname=" + musicName + ", musichash=" + musicHash + ", qualitytype=" + qualityType
                + ", huge=" + hugeFile + ", bitrate=" + bitrate + ", duration=" + duration + ", singer=" + singer + ", albumname=" + albumName
                + ", mimetype=" + mimeType + ", classid=" + classId + ", pinyinName=" + pinyinName + ", pinyinNameSimple=" + pinyinNameSimple
                + ", digitName=" + digitName + ", digitNameSimple=" + digitNameSimple + ", sourceType=" + sourceType + ", userDownloadUrl=" + userDownloadUrl
                + ", thumbnail=" + thumbnail + "]";
    }

    public String getDigitNameSimple() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498280632125998L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The same null-to-"" replacement, stored in the field.
        if (digitNameSimple == null) {
            digitNameSimple = "";
        }
        return digitNameSimple;
    }

    public String getLocalPlayListName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497769531010095L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // "" when no playlist entity is attached.
        LocalPlayListEntity entity = this.localPlayListEntity;
        if (entity != null) {
            return entity.getPlayListName();
        }
        return "";
    }

    public String getSourceHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498143193170478L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sourceHash;
    }

    public void setBehavior(String behavior) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(behavior, this, 498336466701867L).isSupported) {
            return;
        }
        this.behavior = behavior;
    }

    public void setTag(String tag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tag, this, 497881200161833L).isSupported) {
            return;
        }
        this.tag = tag;
    }

    public void setTargetDir(String targetDir) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(targetDir, this, 498022934084650L).isSupported) {
            return;
        }
        this.targetDir = targetDir;
    }

    public String getDigitSinger() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498551215069741L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return digitSinger;
    }

    public int getMaskOfForceDownload() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498383711342638L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return maskOfForceDownload;
    }

    public String getSourceType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498306401930284L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Both null and "" come back as "", and a null field is replaced in place.
        if (TextUtils.isEmpty(sourceType)) {
            sourceType = "";
        }
        return sourceType;
    }

    public void setBitrate(int bitrate) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bitrate, this, 498126013301290L).isSupported) {
            return;
        }
        this.bitrate = bitrate;
    }

    public void setLbookFeeValue(@IntRange(from = -2147483648L) int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, this, 498323581799976L).isSupported) {
            return;
        }
        lbookFeeValue = value;
    }

    public void setTargetPath(String targetPath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(targetPath, this, 498005754214958L).isSupported) {
            return;
        }
        this.targetPath = targetPath;
    }

    public String getDigitSingerSimple() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498559805004335L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return digitSingerSimple;
    }

    public long getTimestamp() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498452430820398L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return timestamp;
    }

    public int getExtraType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498087358595113L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return extraType;
    }

    public void setCacheEncrypt(boolean cacheEncrypt) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cacheEncrypt, this, 498400891212330L).isSupported) {
            return;
        }
        this.cacheEncrypt = cacheEncrypt;
    }

    public void setLocalPlayListEntity(LocalPlayListEntity localPlayListEntity) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(localPlayListEntity, this, 497773825977896L).isSupported) {
            return;
        }
        this.localPlayListEntity = localPlayListEntity;
    }

    public void setThumbnail(String thumbnail) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(thumbnail, this, 498469610690090L).isSupported) {
            return;
        }
        this.thumbnail = thumbnail;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(parcel, flags, this, 498499675461673L).isSupported) {
            return;
        }
        parcel.writeLong(fileId);
        parcel.writeString(fileUserKey);
        // Written raw; normalization happens only on read.
        parcel.writeInt(p2pSource);
        parcel.writeInt(p2pEnabled ? 1 : 0);
        parcel.writeString(fileHash);
        parcel.writeString(mggHash);
        parcel.writeLong(fileSize);
        parcel.writeString(extName);
        parcel.writeString(filePath);
        parcel.writeString(parentPath);
        parcel.writeString(targetPath);
        parcel.writeInt(writeToMediaStore ? 1 : 0);
        parcel.writeString(targetDir);
        parcel.writeString(source);
        parcel.writeString(fileSource);
        parcel.writeString(musicName);
        parcel.writeString(musicHash);
        parcel.writeInt(qualityType);
        parcel.writeString(songNameSuffix);
        parcel.writeInt(hugeFile ? 1 : 0);
        // writeParcelable accepts a null huge file info, and readParcelable then returns null.
        parcel.writeParcelable(hugeFileInfo, flags);
        parcel.writeInt(bitrate);
        parcel.writeLong(duration);
        parcel.writeString(singer);
        parcel.writeString(albumName);
        parcel.writeString(mimeType);
        parcel.writeInt(classId);
        parcel.writeString(userDownloadUrl);
        parcel.writeStringArray(userDownloadUrls);
        parcel.writeString(pinyinName);
        parcel.writeString(pinyinNameSimple);
        parcel.writeString(digitName);
        parcel.writeString(digitNameSimple);
        parcel.writeString(pinyinSinger);
        parcel.writeString(pinyinSingerSimple);
        parcel.writeString(digitSinger);
        parcel.writeString(digitSingerSimple);
        parcel.writeString(pinyinSong);
        parcel.writeString(pinyinSongSimple);
        parcel.writeString(digitSong);
        parcel.writeString(digitSongSimple);
        parcel.writeString(sourceType);
        parcel.writeString(remark);
        parcel.writeString(tag);
        parcel.writeInt(charge ? 1 : 0);
        parcel.writeInt(lbookFeeValue);
        parcel.writeString(behavior);
        parcel.writeString(module);
        parcel.writeString(albumId);
        parcel.writeLong(mixId);
        parcel.writeInt(selected ? 1 : 0);
        parcel.writeInt(cacheEncrypt ? 1 : 0);
        parcel.writeInt(encryptDownload ? 1 : 0);
        parcel.writeInt(maskOfForceDownload);
        parcel.writeInt(memoryOnly ? 1 : 0);
        parcel.writeInt(fileState);
        parcel.writeInt(cloudVersion);
        parcel.writeInt(checked ? 1 : 0);
        parcel.writeLong(timestamp);
        parcel.writeInt(authorId);
        parcel.writeInt(fromYueku ? 1 : 0);
        parcel.writeInt(fromLocalMusic ? 1 : 0);
        parcel.writeInt(nameType);
        parcel.writeString(trackName);
        parcel.writeString(sourceHash);
        parcel.writeString(thumbnail);
        parcel.writeInt(songSource);
        parcel.writeInt(failProcess);
        parcel.writeString(belriVikType);
        parcel.writeInt(payType);
        parcel.writeInt(retryCount);
        parcel.writeLong(updateFeeStatusTime);
        parcel.writeInt(oldCpy);
        parcel.writeInt(privilege);
        parcel.writeInt(musicLinkSource);
        parcel.writeInt(priorityCDN ? 1 : 0);
        parcel.writeString(queueType);
        parcel.writeLong(audioId);
        parcel.writeInt(needRefresh ? 1 : 0);
        parcel.writeInt(playCaltaBex ? 1 : 0);
        parcel.writeInt(allowCache ? 1 : 0);
        parcel.writeInt(playType);
        parcel.writeString(playSource);
        parcel.writeInt(preCache ? 1 : 0);
        parcel.writeInt(ensureCacheSeconds);
        parcel.writeInt(passiveMode ? 1 : 0);
        parcel.writeInt(passiveCDN ? 1 : 0);
        parcel.writeInt(playMode);
        parcel.writeString(specialOrAlbumName);
        parcel.writeInt(dradeRexMark);
        parcel.writeInt(fallbackVideoBgSoundMark);
        parcel.writeInt(reset ? 1 : 0);
        parcel.writeInt(audioType);
        parcel.writeInt(freeForAd);
        parcel.writeInt(specialTag);
        parcel.writeInt(sort);
        parcel.writeString(dradeRexBiString);
        parcel.writeString(sk);
        // The trans params write their slot here, between sk and musicSource.
        MusicTransParamEnenty.writeAdvanceToParcel(parcel, flags, this);
        parcel.writeInt(musicSource);
        parcel.writeParcelable(trackerInfo, 0);
        parcel.writeInt(addedManually ? 1 : 0);
        parcel.writeString(couponId);
        parcel.writeString(musicLinkExtInfo);
        parcel.writeString(extParams);
        // The playlist entity writes its slot and receives the field even when it is null;
        // LocalPlayListEntity.readFromParcel reads it back.
        LocalPlayListEntity.writeEntityToParcel(parcel, flags, localPlayListEntity);
        parcel.writeString(downloadCoupon);
        parcel.writeString(ztcmark);
        parcel.writeString(expContent);
        parcel.writeInt(qualityPermission);
        parcel.writeInt(forceUseCDN ? 1 : 0);
        parcel.writeInt(h265 ? 1 : 0);
        parcel.writeString(kw);
        parcel.writeString(volumeGain);
        parcel.writeInt(voiceType);
        parcel.writeLong(voiceDuration);
        parcel.writeString(extraId);
        parcel.writeString(mediaId);
        parcel.writeString(language);
        parcel.writeLong(classMapAttr0);
        parcel.writeInt(userAttr0);
        parcel.writeString(imgUrl);
        // Written through the getter, so an unset value is filled from the trans params before it
        // is written.
        parcel.writeLong(getIpMapAttr0());
        parcel.writeInt(canStartDownload ? 1 : 0);
        parcel.writeLong(voiceId);
        // The last value in the parcel; readFromParcel reads it last too.
        parcel.writeInt(cryptType);
    }

    public String getDigitSong() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498585574808621L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return digitSong;
    }

    public String getMediaId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497657861858861L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mediaId;
    }

    public String getTargetDir() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498018639117353L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return targetDir;
    }

    public void setCanStartDownload(boolean canStartDownload) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canStartDownload, this, 497696516565038L).isSupported) {
            return;
        }
        this.canStartDownload = canStartDownload;
    }

    public void setMaskOfForceDownload(int maskOfForceDownload) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(maskOfForceDownload, this, 498392301277736L).isSupported) {
            return;
        }
        this.maskOfForceDownload = maskOfForceDownload;
    }

    public void setTrackName(String trackName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(trackName, this, 498216207615535L).isSupported) {
            return;
        }
        this.trackName = trackName;
    }

    public String getDigitSongSimple() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498594164743215L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return digitSongSimple;
    }

    public String getTargetPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498001459247661L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return targetPath;
    }

    public void setCharge(boolean charge) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(charge, this, 498319286832175L).isSupported) {
            return;
        }
        this.charge = charge;
    }

    public void setTimestamp(long timestamp) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(timestamp, this, 498448135853101L).isSupported) {
            return;
        }
        this.timestamp = timestamp;
    }

    public void setTrackerInfo(TrackerInfo trackerInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(trackerInfo, this, 497803890748975L).isSupported) {
            return;
        }
        this.trackerInfo = trackerInfo;
    }

    public String getDownloadCoupon() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 497782415912490L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return downloadCoupon;
    }

    public String getMggHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498095948529707L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mggHash;
    }

    public String getThumbnail() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498465315722793L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return thumbnail;
    }

    /**
     * These plain setters skip the SwordProxy guard. The three flags are neither parceled nor
     * written to JSON, so a file rebuilt by CREATOR or fromJson has all three true.
     */
    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setSaveToCache(boolean saveToCache) {
        this.saveToCache = saveToCache;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public void setAllowCache(boolean allowCache) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(allowCache, this, 497722286369324L).isSupported) {
            return;
        }
        this.allowCache = allowCache;
    }

    public void setMediaId(String mediaId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mediaId, this, 497662156826158L).isSupported) {
            return;
        }
        this.mediaId = mediaId;
    }

    public void setUpdateFeeStatusTime(long time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 498181847876655L).isSupported) {
            return;
        }
        updateFeeStatusTime = time;
    }

    /** The file's key (its user key) under the name callers read it by. */
    public String getFileKey() {
        return getFileUserKey();
    }

    public void setFileKey(String fileKey) {
        setFileUserKey(fileKey);
    }

    public void setExtname(String extName) {
        setExtName(extName);
    }

    public String getExtname() {
        return getExtName();
    }

    /** The hash that identifies the file, lower case (the same as getResolvedHash). */
    public String getNormalizedHash() {
        return getResolvedHash();
    }

    /** The music hash, lower case (getMusicHash already lower-cases it). */
    public String getMusicHashLowerCase() {
        return getMusicHash();
    }

    /** Where the file's hash comes from (the p2p source). */
    public void setHashSource(int source) {
        setP2pSource(source);
    }

    // ---- what a download task (DownloadTask2) reads and sets on its file ----

    private String fileName;
    private int downloadType;
    private int downloadMode;
    private int jobType;
    private int downloadPriority;
    private long songId;
    private long downloadOffset;
    private long downloadEndOffset;
    private boolean wifiOnly;
    private boolean needTransform;
    private String transformPath;
    private String userInfo;
    private String sourcePage;
    private String downloadSource;

    /** The set name, else the last segment of the file's path (a file read back from the database). */
    public String getFileName() {
        // A set name wins even when it is empty. Only a null name falls back to what
        // FileUtil.getFileName derives from filePath.
        return fileName != null ? fileName : com.zaltatro.common.utils.FileUtil.getFileName(filePath);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** 1 for an encrypted (paid) download, 0 for a plain one; 20 for a listen download. */
    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /** 1 when the file is downloaded to its target path (not kept in the cache). */
    public int getDownloadMode() {
        return downloadMode;
    }

    /** What the file is fetched for: 1 play/listen, 8 cache ... (the manager's job types). */
    public int getJobType() {
        return jobType;
    }

    public void setPriority(int priority) {
        this.downloadPriority = priority;
    }

    /** The quality asked for is the file's quality type. */
    public void setQuality(int quality) {
        setQualityType(quality);
    }

    /** The quality asked for (setQuality's): the file's quality type. */
    public int getQuality() {
        return getQualityType();
    }

    /** The download speed cap of this file in bytes per second (DownloadMaxSpeedHelper sets it by the user's VIP kind); 0 = no cap. */
    private long maxSpeed;

    public long getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(long maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setOffset(long offset) {
        this.downloadOffset = offset;
    }

    public void setEndOffset(long endOffset) {
        this.downloadEndOffset = endOffset;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public void setNeedTransform(boolean needTransform) {
        this.needTransform = needTransform;
    }

    public void setTransformPath(String transformPath) {
        this.transformPath = transformPath;
    }

    /** A file of the device's own music (not fetched). */
    public boolean isLocal() {
        // The same flag as isFromLocalMusic, which JSON, the parcel or setFromLocalMusic set.
        return isFromLocalMusic();
    }

    /** Fetched for playing (behavior "play"). */
    public boolean isPlayCache() {
        // An exact, case-sensitive match. A null behavior gives false without throwing, because
        // the literal is the receiver.
        return "play".equals(getBehavior());
    }

    /** Fetched for the listen cache (behavior "listen"). */
    public boolean isListenCache() {
        return "listen".equals(getBehavior());
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public String getModuleName() {
        return getModule();
    }

    /** The file row's addedtime column as stored (read back by the download and local DAOs). */
    private String addedTime;

    public String getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    /** The file row's lastmotifytime column as stored (KGFileDao's cursor read). */
    private String lastModifyTime;

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /** The file row's std_hash_time column (the server's std hash time KGFileDao.updateFileFields stores). */
    private int stdHashTime;

    public int getStdHashTime() {
        return stdHashTime;
    }

    public void setStdHashTime(int stdHashTime) {
        this.stdHashTime = stdHashTime;
    }

    /** The parent dir under the name the cursor readers and copiers use (= setParentPath). */
    public void setParenPath(String parentPath) {
        setParentPath(parentPath);
    }

    /** = getParentPath. */
    public String getParenPath() {
        return getParentPath();
    }

    /** = setLocalPlayListEntity (KGFileDao's cursor read, DownloadTaskFile's copy). */
    public void setLocalPlayList(LocalPlayListEntity localPlayListEntity) {
        setLocalPlayListEntity(localPlayListEntity);
    }

    /** Play marks KGPlayerManager resets on every load: listen-part range, climax end (set again by the climax step), AI clip range. */
    private boolean listenPartMark;
    private boolean hasClimaxEnd;
    private boolean clipMark;

    public void setListenPartMark(boolean listenPartMark) {
        this.listenPartMark = listenPartMark;
    }

    public void setHasClimaxEnd(boolean hasClimaxEnd) {
        this.hasClimaxEnd = hasClimaxEnd;
    }

    public void setClipMark(boolean clipMark) {
        this.clipMark = clipMark;
    }

    /** The track offset the player reports for this file (KGPlayerManager.updateTrackOffset, current item only). */
    private long trackOffset;

    public void setTrackOffset(long trackOffset) {
        this.trackOffset = trackOffset;
    }

    /** Climax-select segment cache state (cleared when the end position is reset). */
    private boolean segmentCacheMode;
    private boolean segmentCacheReady;

    public void setSegmentCacheMode(boolean segmentCacheMode) {
        this.segmentCacheMode = segmentCacheMode;
    }

    public void setSegmentCacheReady(boolean segmentCacheReady) {
        this.segmentCacheReady = segmentCacheReady;
    }

    /** Whether this play uses a local cached file (cleared on every play). */
    private boolean localCached;

    public void setLocalCached(boolean localCached) {
        this.localCached = localCached;
    }

    /** Cloud-drive copy of the song this file plays (hash, path and cloud file id). */
    private String cloudHash;
    private String cloudPath;
    private long cloudFileId;

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public void setCloudHash(String cloudHash) {
        this.cloudHash = cloudHash;
    }

    public void setCloudFileId(long cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    /** Set when the next load must fetch the file online (its local copy is detached), not read a local copy. */
    private boolean forceOnline;

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    /** Points this file at a local copy of it: the local file's id and path. */
    public void setLocalFileInfo(KGFile localFile) {
        // A null file is ignored. Only the id and path are copied; hashes, size and quality stay
        // this file's own.
        if (localFile == null) {
            return;
        }
        setFileId(localFile.getFileId());
        setFilePath(localFile.getFilePath());
    }

    /*
     * The split tags LocalMusicUtil writes when it fixes a file's tags: the Chinese and English
     * parts of the file name, artist and track (NameSplitter.split) and the pinyin of each part.
     * Held only; nothing reads them yet.
     */
    private String nameChinese;
    private String nameEnglish;
    private String nameChinesePinyin;
    private String nameEnglishPinyin;
    private String artistChinese;
    private String artistEnglish;
    private String artistChinesePinyin;
    private String artistEnglishPinyin;
    private String trackChinese;
    private String trackEnglish;
    private String trackChinesePinyin;
    private String trackEnglishPinyin;

    public void setNameChinese(String nameChinese) {
        this.nameChinese = nameChinese;
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    public void setNameChinesePinyin(String nameChinesePinyin) {
        this.nameChinesePinyin = nameChinesePinyin;
    }

    public void setNameEnglishPinyin(String nameEnglishPinyin) {
        this.nameEnglishPinyin = nameEnglishPinyin;
    }

    public void setArtistChinese(String artistChinese) {
        this.artistChinese = artistChinese;
    }

    public void setArtistEnglish(String artistEnglish) {
        this.artistEnglish = artistEnglish;
    }

    public void setArtistChinesePinyin(String artistChinesePinyin) {
        this.artistChinesePinyin = artistChinesePinyin;
    }

    public void setArtistEnglishPinyin(String artistEnglishPinyin) {
        this.artistEnglishPinyin = artistEnglishPinyin;
    }

    public void setTrackChinese(String trackChinese) {
        this.trackChinese = trackChinese;
    }

    public void setTrackEnglish(String trackEnglish) {
        this.trackEnglish = trackEnglish;
    }

    public void setTrackChinesePinyin(String trackChinesePinyin) {
        this.trackChinesePinyin = trackChinesePinyin;
    }

    public void setTrackEnglishPinyin(String trackEnglishPinyin) {
        this.trackEnglishPinyin = trackEnglishPinyin;
    }

    // What the download, play and match paths carry with the file (not parcelled).
    private boolean feeMusic;
    private String vipTicket;
    private boolean vipRequired;
    private int vipLevel;
    private boolean specialSubType;
    private boolean prepared;
    private boolean overwrite;
    private boolean immediate;
    private String extraInfo;
    private String originalPath;
    private String enHash;
    private String matchKey;
    private int sourceFlag;

    /** Whether the file is of a fee (paid) song. */
    public boolean isFeeMusic() {
        return feeMusic;
    }

    public void setFeeMusic(boolean feeMusic) {
        this.feeMusic = feeMusic;
    }

    /** The VIP ticket the file is downloaded with; empty when none. */
    public String getVipTicket() {
        return vipTicket;
    }

    public void setVipTicket(String vipTicket) {
        this.vipTicket = vipTicket;
    }

    /** Whether downloading the file needs VIP. */
    public boolean isVipRequired() {
        return vipRequired;
    }

    public void setVipRequired(boolean vipRequired) {
        this.vipRequired = vipRequired;
    }

    /** The VIP level the file needs (1 none, 2 VIP, 4 VIP-level goods, as the download start sets it). */
    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /** Whether the file comes from a song of the special sub type. */
    public boolean isSpecialSubType() {
        return specialSubType;
    }

    public void setSpecialSubType(boolean specialSubType) {
        this.specialSubType = specialSubType;
    }

    /** Whether the player has the file prepared. */
    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /** Whether a download overwrites an existing file of the same name. */
    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    /** Whether the download starts at once, ahead of the queue. */
    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /** Extra info text handed along with the file (download or play). */
    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The path the file was first found at (before any move). */
    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The file's encrypted-file hash. */
    public String getEnHash() {
        return enHash;
    }

    public void setEnHash(String enHash) {
        this.enHash = enHash;
    }

    /** The key the local match sends for the file. */
    public String getMatchKey() {
        return matchKey;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }

    /** The file's source flag; negative marks a file not to play online. */
    public int getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    /**
     * The letter-index key of the by-song-name list (LetterIndexedList type 1, sorted by
     * LocalMusicDao.compareKGFilesByRank): the song name's pinyin.
     */
    public String getSortName() {
        // Reads the field directly, so it can be null, unlike getPinyinName, which turns null into
        // "".
        return pinyinSong;
    }

    /** The name's char type the sorts cache on the file (getNameType); -1 until computed. */
    public int getSortType() {
        return getNameType();
    }

    /**
     * The char type paired with getPinyinName in the by-display-name list (LetterIndexedList type
     * 4, sorted by LocalMusicDao.compareKGFiles, which caches it as the name type).
     */
    public int getPinyinType() {
        return getNameType();
    }
}
