package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.mymusic.localmusic.LocalPlayListEntity;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One piece of music as the lists, the player and the downloads carry it: its names, hashes and
 * sizes per quality, fee and privilege values, and where it came from. Parcelable for the
 * services; a KGSong converts to and from it (fromKgSong, KGSong.fromKGMusic).
 */
public class KGMusic implements Parcelable, Cloneable, com.zaltatro.framework.aik.entity.IAIKMusic {

    private String abilities;
    private String accompanimentHash;
    private long accompanimentTime;
    private int fileEncryptType;
    private int aiBizType;
    private int aiSingEnable;
    private String albumDisc;
    private String albumDiscName;
    long albumID;
    String albumName;
    private String algPath;
    private long artistID;
    private String artistName;
    long audioId;
    int audioType;
    long authorId;
    String belriVikType;
    private String biBiz;
    int bitrate;
    private int bitrateDolby;
    private int bitrateHigh;
    private int bitrateSuper;
    private CaltaBexInfo caltaBexInfo;
    private int cloudFileId;
    private long playCount;
    /** Whether the user started this play himself; a wrapper reads it once, then it is cleared. */
    private boolean userPlay;
    private boolean initiativePlay;
    /** Whether the music is in the user's cloud drive. */
    private boolean caltaBexFile;
    private int songType;
    private String musicBIData;
    /** The H5 page's aikSongId the music came with (FlexoWebUtils); 0 = none. */
    private long aikH5SongId;
    int charge;
    long classMapAttr0;
    private String classicalAuthors;
    private String classicalWork;
    private int collectLevelCount;
    String curMark;
    protected String displayName;
    private String downloadCoupon;
    private String dradeRexBiString;
    int dradeRexMark;
    long duration;
    private long durationDolby;
    private long durationHigh;
    private long durationSuper;
    private String expContent;
    private String extNameSuper;
    String extParams;
    String externalFo;
    private String extname;
    private String extra;
    String extraId;
    ExtraInfo extraInfo;
    int failProcess;
    private int favType;
    String feeAlbumId;
    int feeType;
    /** the song's comment count; -1 = not known */
    private int commentCount;
    private String fileHash;
    long fileId;
    int freeForAd;
    private String fullName;
    private String genre;
    String globalCollectionId;
    private String has_accompany;
    String hash320;
    private String hashDolby;
    String hashHigh;
    String hashSuper;
    private String hashTags;

    /** Singer ids as text, comma separated (not parcelled). */
    private String singerIds;

    /** Creation work type, adaption type and MV support flag of a generated song (not parcelled). */
    private int workType;

    private int adaptionType;

    private int supportMv;
    int hashType;
    protected String hashValue;
    private String hashViperClear;
    private String hashViperHiFi;
    private String hashViperMastertape;
    long id;
    private int identifyPos;
    private int ifCanDownload;
    String imgUrl;
    int inList;
    private String intro;
    private long ipMapAttr0;
    private boolean isCaltaBex;
    private int isPrivate;
    private String isPublish;
    private String isnew;
    private IssuanceCardBIInfo issuanceCardBIInfo;
    private long kGMusicMixId;
    private String kw;
    private String language;
    private long localMusicUpdateTime;
    private String localPath;
    String m4aHash;
    long m4aSize;
    private String m4aUrl;
    private String makeSameUrl;
    private long matchSid;
    protected long mixId;
    private String module;
    private String musicExtra;
    /** The music extra as an object, made from the stored text on first use. */
    private transient MusicExtra musicExtraObject;
    private String musicLinkExtInfo;
    public int musicLinkSource;
    private String musicLocalAuthInfo;
    private int musicSource;
    MusicTransParamEnenty musicTransParamEnenty;
    private int musiclibId;
    private String musicpath;
    String mvHashValue;
    private long mvMatchTime;
    private String mvTracks;
    private int mvType;
    int oldCpy;
    private long oldMixId;
    private String oriSingers;
    int payType;
    private String playListCreateUserName;
    private int playListFlag;
    private String playListName;
    private int playListSource;
    private String playlistMagicData;
    private String playlistMagicType;
    private String playlistSoundEffectArgs;
    private String playlistSoundEffectId;
    private int playlistSoundEffectType;
    private int privilegeDolby;
    long privilegeHigh;
    int privilegeSuper;
    private String publishYear;
    private long qualityMap;
    private long rankId;
    private String rankRecommendInfo;
    private String recSongInfo;
    private int recType;
    private int recommendType;
    private String remark;
    private String sceneEntriesJson;
    private int showMvType;
    long sid;
    private String singSameUrl;
    SingerInfo[] singerInfos;
    private String singers;
    long size;
    long size320;
    private long sizeDolby;
    private long sizeHigh;
    private long sizeSuper;
    private long sizeViperClear;
    private long sizeViperHiFi;
    private long sizeViperMastertape;
    private String songNameSuffix;
    private int songSource;
    private long sortKey;
    protected String source;
    String sourceHash;
    protected String sourceType;
    int specialId;
    String sqHash;
    long sqSize;
    private String srctype;
    private String tagLabelV2s;
    private String tagLabels;
    private String tags;
    private long trackID;
    String trackName;
    private String uniqueListId;
    long updateFeeStatusTime;
    private String vvid;
    private int webHasFile;
    String ztcmark;
    private String mPlayListPicPath;
    private String mSpecialOrAlbumName;
    boolean aIKInLib;
    /** The prefix shown before the singer name ("prefix: name"); none unless set. */
    private String singerNamePrefix;
    private boolean exclusivePublish;
    private boolean insertPlay;
    private boolean invalid;
    private int albumSource;
    private int audioIndex;
    int audioSpecialTag;
    private int audition;
    private String behavior;
    private String hashViper;
    private LocalPlayListEntity localPlayListEntity;
    private int maskOfForceDownload;
    private long originSid;
    private boolean playCaltaBex;
    private boolean reset;
    private long sizeViper;
    private String sk;
    int sort;

    public KGMusic() {
    }

    public KGMusic(String source) {
        this.source = source;
    }

    /**
     * Reads the plain values in the order writeToParcel writes them; subclasses read their own
     * fields after this.
     */
    protected KGMusic(Parcel in) {
        this.abilities = in.readString();
        this.accompanimentHash = in.readString();
        this.accompanimentTime = in.readLong();
        this.aiBizType = in.readInt();
        this.aiSingEnable = in.readInt();
        this.albumDisc = in.readString();
        this.albumDiscName = in.readString();
        this.albumID = in.readLong();
        this.albumName = in.readString();
        this.algPath = in.readString();
        this.artistID = in.readLong();
        this.artistName = in.readString();
        this.audioId = in.readLong();
        this.audioType = in.readInt();
        this.authorId = in.readLong();
        this.belriVikType = in.readString();
        this.biBiz = in.readString();
        this.bitrate = in.readInt();
        this.bitrateDolby = in.readInt();
        this.bitrateHigh = in.readInt();
        this.bitrateSuper = in.readInt();
        this.charge = in.readInt();
        this.classMapAttr0 = in.readLong();
        this.classicalAuthors = in.readString();
        this.classicalWork = in.readString();
        this.collectLevelCount = in.readInt();
        this.curMark = in.readString();
        this.displayName = in.readString();
        this.downloadCoupon = in.readString();
        this.dradeRexBiString = in.readString();
        this.dradeRexMark = in.readInt();
        this.duration = in.readLong();
        this.durationDolby = in.readLong();
        this.durationHigh = in.readLong();
        this.durationSuper = in.readLong();
        this.expContent = in.readString();
        this.extNameSuper = in.readString();
        this.extParams = in.readString();
        this.externalFo = in.readString();
        this.extname = in.readString();
        this.extra = in.readString();
        this.extraId = in.readString();
        this.failProcess = in.readInt();
        this.favType = in.readInt();
        this.feeAlbumId = in.readString();
        this.feeType = in.readInt();
        this.fileHash = in.readString();
        this.fileId = in.readLong();
        this.freeForAd = in.readInt();
        this.fullName = in.readString();
        this.genre = in.readString();
        this.globalCollectionId = in.readString();
        this.has_accompany = in.readString();
        this.hash320 = in.readString();
        this.hashDolby = in.readString();
        this.hashHigh = in.readString();
        this.hashSuper = in.readString();
        this.hashTags = in.readString();
        this.hashType = in.readInt();
        this.hashValue = in.readString();
        this.hashViperClear = in.readString();
        this.hashViperHiFi = in.readString();
        this.hashViperMastertape = in.readString();
        this.id = in.readLong();
        this.identifyPos = in.readInt();
        this.ifCanDownload = in.readInt();
        this.imgUrl = in.readString();
        this.inList = in.readInt();
        this.intro = in.readString();
        this.ipMapAttr0 = in.readLong();
        this.isCaltaBex = in.readInt() == 1;
        this.isPrivate = in.readInt();
        this.isPublish = in.readString();
        this.isnew = in.readString();
        this.kGMusicMixId = in.readLong();
        this.kw = in.readString();
        this.language = in.readString();
        this.localMusicUpdateTime = in.readLong();
        this.localPath = in.readString();
        this.m4aHash = in.readString();
        this.m4aSize = in.readLong();
        this.m4aUrl = in.readString();
        this.makeSameUrl = in.readString();
        this.matchSid = in.readLong();
        this.mixId = in.readLong();
        this.module = in.readString();
        this.musicExtra = in.readString();
        this.musicLinkExtInfo = in.readString();
        this.musicLinkSource = in.readInt();
        this.musicLocalAuthInfo = in.readString();
        this.musicSource = in.readInt();
        this.musiclibId = in.readInt();
        this.musicpath = in.readString();
        this.mvHashValue = in.readString();
        this.mvMatchTime = in.readLong();
        this.mvTracks = in.readString();
        this.mvType = in.readInt();
        this.oldCpy = in.readInt();
        this.oldMixId = in.readLong();
        this.oriSingers = in.readString();
        this.payType = in.readInt();
        this.playListCreateUserName = in.readString();
        this.playListFlag = in.readInt();
        this.playListName = in.readString();
        this.playListSource = in.readInt();
        this.playlistMagicData = in.readString();
        this.playlistMagicType = in.readString();
        this.playlistSoundEffectArgs = in.readString();
        this.playlistSoundEffectId = in.readString();
        this.playlistSoundEffectType = in.readInt();
        this.privilegeDolby = in.readInt();
        this.privilegeHigh = in.readLong();
        this.privilegeSuper = in.readInt();
        this.publishYear = in.readString();
        this.qualityMap = in.readLong();
        this.rankId = in.readLong();
        this.rankRecommendInfo = in.readString();
        this.recSongInfo = in.readString();
        this.recType = in.readInt();
        this.recommendType = in.readInt();
        this.remark = in.readString();
        this.sceneEntriesJson = in.readString();
        this.showMvType = in.readInt();
        this.sid = in.readLong();
        this.singSameUrl = in.readString();
        this.singers = in.readString();
        this.size = in.readLong();
        this.size320 = in.readLong();
        this.sizeDolby = in.readLong();
        this.sizeHigh = in.readLong();
        this.sizeSuper = in.readLong();
        this.sizeViperClear = in.readLong();
        this.sizeViperHiFi = in.readLong();
        this.sizeViperMastertape = in.readLong();
        this.songNameSuffix = in.readString();
        this.songSource = in.readInt();
        this.sortKey = in.readLong();
        this.source = in.readString();
        this.sourceHash = in.readString();
        this.sourceType = in.readString();
        this.specialId = in.readInt();
        this.sqHash = in.readString();
        this.sqSize = in.readLong();
        this.srctype = in.readString();
        this.tagLabelV2s = in.readString();
        this.tagLabels = in.readString();
        this.tags = in.readString();
        this.trackID = in.readLong();
        this.trackName = in.readString();
        this.uniqueListId = in.readString();
        this.updateFeeStatusTime = in.readLong();
        this.vvid = in.readString();
        this.webHasFile = in.readInt();
        this.ztcmark = in.readString();
        this.mPlayListPicPath = in.readString();
        this.mSpecialOrAlbumName = in.readString();
        this.aIKInLib = in.readInt() == 1;
        this.exclusivePublish = in.readInt() == 1;
        this.insertPlay = in.readInt() == 1;
        this.invalid = in.readInt() == 1;
        this.albumSource = in.readInt();
        this.audioIndex = in.readInt();
        this.audioSpecialTag = in.readInt();
        this.audition = in.readInt();
        this.behavior = in.readString();
        this.hashViper = in.readString();
        this.maskOfForceDownload = in.readInt();
        this.originSid = in.readLong();
        this.playCaltaBex = in.readInt() == 1;
        this.reset = in.readInt() == 1;
        this.sizeViper = in.readLong();
        this.sk = in.readString();
        this.sort = in.readInt();
        this.playListId = in.readInt();
        this.playListCreateListId = in.readInt();
        this.playListCreateUserId = in.readLong();
        this.playListCloudListId = in.readInt();
        this.playListType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the plain values (numbers, flags, strings); attached objects such as the extra info
     * do not travel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(abilities);
        dest.writeString(accompanimentHash);
        dest.writeLong(accompanimentTime);
        dest.writeInt(aiBizType);
        dest.writeInt(aiSingEnable);
        dest.writeString(albumDisc);
        dest.writeString(albumDiscName);
        dest.writeLong(albumID);
        dest.writeString(albumName);
        dest.writeString(algPath);
        dest.writeLong(artistID);
        dest.writeString(artistName);
        dest.writeLong(audioId);
        dest.writeInt(audioType);
        dest.writeLong(authorId);
        dest.writeString(belriVikType);
        dest.writeString(biBiz);
        dest.writeInt(bitrate);
        dest.writeInt(bitrateDolby);
        dest.writeInt(bitrateHigh);
        dest.writeInt(bitrateSuper);
        dest.writeInt(charge);
        dest.writeLong(classMapAttr0);
        dest.writeString(classicalAuthors);
        dest.writeString(classicalWork);
        dest.writeInt(collectLevelCount);
        dest.writeString(curMark);
        dest.writeString(displayName);
        dest.writeString(downloadCoupon);
        dest.writeString(dradeRexBiString);
        dest.writeInt(dradeRexMark);
        dest.writeLong(duration);
        dest.writeLong(durationDolby);
        dest.writeLong(durationHigh);
        dest.writeLong(durationSuper);
        dest.writeString(expContent);
        dest.writeString(extNameSuper);
        dest.writeString(extParams);
        dest.writeString(externalFo);
        dest.writeString(extname);
        dest.writeString(extra);
        dest.writeString(extraId);
        dest.writeInt(failProcess);
        dest.writeInt(favType);
        dest.writeString(feeAlbumId);
        dest.writeInt(feeType);
        dest.writeString(fileHash);
        dest.writeLong(fileId);
        dest.writeInt(freeForAd);
        dest.writeString(fullName);
        dest.writeString(genre);
        dest.writeString(globalCollectionId);
        dest.writeString(has_accompany);
        dest.writeString(hash320);
        dest.writeString(hashDolby);
        dest.writeString(hashHigh);
        dest.writeString(hashSuper);
        dest.writeString(hashTags);
        dest.writeInt(hashType);
        dest.writeString(hashValue);
        dest.writeString(hashViperClear);
        dest.writeString(hashViperHiFi);
        dest.writeString(hashViperMastertape);
        dest.writeLong(id);
        dest.writeInt(identifyPos);
        dest.writeInt(ifCanDownload);
        dest.writeString(imgUrl);
        dest.writeInt(inList);
        dest.writeString(intro);
        dest.writeLong(ipMapAttr0);
        dest.writeInt(isCaltaBex ? 1 : 0);
        dest.writeInt(isPrivate);
        dest.writeString(isPublish);
        dest.writeString(isnew);
        dest.writeLong(kGMusicMixId);
        dest.writeString(kw);
        dest.writeString(language);
        dest.writeLong(localMusicUpdateTime);
        dest.writeString(localPath);
        dest.writeString(m4aHash);
        dest.writeLong(m4aSize);
        dest.writeString(m4aUrl);
        dest.writeString(makeSameUrl);
        dest.writeLong(matchSid);
        dest.writeLong(mixId);
        dest.writeString(module);
        dest.writeString(getMusicExtraText());
        dest.writeString(musicLinkExtInfo);
        dest.writeInt(musicLinkSource);
        dest.writeString(musicLocalAuthInfo);
        dest.writeInt(musicSource);
        dest.writeInt(musiclibId);
        dest.writeString(musicpath);
        dest.writeString(mvHashValue);
        dest.writeLong(mvMatchTime);
        dest.writeString(mvTracks);
        dest.writeInt(mvType);
        dest.writeInt(oldCpy);
        dest.writeLong(oldMixId);
        dest.writeString(oriSingers);
        dest.writeInt(payType);
        dest.writeString(playListCreateUserName);
        dest.writeInt(playListFlag);
        dest.writeString(playListName);
        dest.writeInt(playListSource);
        dest.writeString(playlistMagicData);
        dest.writeString(playlistMagicType);
        dest.writeString(playlistSoundEffectArgs);
        dest.writeString(playlistSoundEffectId);
        dest.writeInt(playlistSoundEffectType);
        dest.writeInt(privilegeDolby);
        dest.writeLong(privilegeHigh);
        dest.writeInt(privilegeSuper);
        dest.writeString(publishYear);
        dest.writeLong(qualityMap);
        dest.writeLong(rankId);
        dest.writeString(rankRecommendInfo);
        dest.writeString(recSongInfo);
        dest.writeInt(recType);
        dest.writeInt(recommendType);
        dest.writeString(remark);
        dest.writeString(sceneEntriesJson);
        dest.writeInt(showMvType);
        dest.writeLong(sid);
        dest.writeString(singSameUrl);
        dest.writeString(singers);
        dest.writeLong(size);
        dest.writeLong(size320);
        dest.writeLong(sizeDolby);
        dest.writeLong(sizeHigh);
        dest.writeLong(sizeSuper);
        dest.writeLong(sizeViperClear);
        dest.writeLong(sizeViperHiFi);
        dest.writeLong(sizeViperMastertape);
        dest.writeString(songNameSuffix);
        dest.writeInt(songSource);
        dest.writeLong(sortKey);
        dest.writeString(source);
        dest.writeString(sourceHash);
        dest.writeString(sourceType);
        dest.writeInt(specialId);
        dest.writeString(sqHash);
        dest.writeLong(sqSize);
        dest.writeString(srctype);
        dest.writeString(tagLabelV2s);
        dest.writeString(tagLabels);
        dest.writeString(tags);
        dest.writeLong(trackID);
        dest.writeString(trackName);
        dest.writeString(uniqueListId);
        dest.writeLong(updateFeeStatusTime);
        dest.writeString(vvid);
        dest.writeInt(webHasFile);
        dest.writeString(ztcmark);
        dest.writeString(mPlayListPicPath);
        dest.writeString(mSpecialOrAlbumName);
        dest.writeInt(aIKInLib ? 1 : 0);
        dest.writeInt(exclusivePublish ? 1 : 0);
        dest.writeInt(insertPlay ? 1 : 0);
        dest.writeInt(invalid ? 1 : 0);
        dest.writeInt(albumSource);
        dest.writeInt(audioIndex);
        dest.writeInt(audioSpecialTag);
        dest.writeInt(audition);
        dest.writeString(behavior);
        dest.writeString(hashViper);
        dest.writeInt(maskOfForceDownload);
        dest.writeLong(originSid);
        dest.writeInt(playCaltaBex ? 1 : 0);
        dest.writeInt(reset ? 1 : 0);
        dest.writeLong(sizeViper);
        dest.writeString(sk);
        dest.writeInt(sort);
        dest.writeInt(playListId);
        dest.writeInt(playListCreateListId);
        dest.writeLong(playListCreateUserId);
        dest.writeInt(playListCloudListId);
        dest.writeInt(playListType);
    }

    public static final Parcelable.Creator<KGMusic> CREATOR = new Parcelable.Creator<KGMusic>() {
        @Override
        public KGMusic createFromParcel(Parcel source) {
            return new KGMusic(source);
        }

        @Override
        public KGMusic[] newArray(int size) {
            return new KGMusic[size];
        }
    };

    /** A shallow copy (Object.clone), callable from outside the class. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A shallow copy of the music, or null when there is none or it cannot be copied.
     */
    public static KGMusic copyKGMusic(KGMusic music) {
        if (music == null) {
            return null;
        }
        try {
            return (KGMusic) music.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * The plain values under their field names; createFromJson reads the same form back.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("abilities", abilities);
            object.put("accompanimentHash", accompanimentHash);
            object.put("accompanimentTime", accompanimentTime);
            object.put("aiBizType", aiBizType);
            object.put("aiSingEnable", aiSingEnable);
            object.put("albumDisc", albumDisc);
            object.put("albumDiscName", albumDiscName);
            object.put("albumID", albumID);
            object.put("albumName", albumName);
            object.put("algPath", algPath);
            object.put("artistID", artistID);
            object.put("artistName", artistName);
            object.put("audioId", audioId);
            object.put("audioType", audioType);
            object.put("authorId", authorId);
            object.put("belriVikType", belriVikType);
            object.put("biBiz", biBiz);
            object.put("bitrate", bitrate);
            object.put("bitrateDolby", bitrateDolby);
            object.put("bitrateHigh", bitrateHigh);
            object.put("bitrateSuper", bitrateSuper);
            object.put("charge", charge);
            object.put("classMapAttr0", classMapAttr0);
            object.put("classicalAuthors", classicalAuthors);
            object.put("classicalWork", classicalWork);
            object.put("collectLevelCount", collectLevelCount);
            object.put("curMark", curMark);
            object.put("displayName", displayName);
            object.put("downloadCoupon", downloadCoupon);
            object.put("dradeRexBiString", dradeRexBiString);
            object.put("dradeRexMark", dradeRexMark);
            object.put("duration", duration);
            object.put("durationDolby", durationDolby);
            object.put("durationHigh", durationHigh);
            object.put("durationSuper", durationSuper);
            object.put("expContent", expContent);
            object.put("extNameSuper", extNameSuper);
            object.put("extParams", extParams);
            object.put("externalFo", externalFo);
            object.put("extname", extname);
            object.put("extra", extra);
            object.put("extraId", extraId);
            object.put("failProcess", failProcess);
            object.put("favType", favType);
            object.put("feeAlbumId", feeAlbumId);
            object.put("feeType", feeType);
            object.put("fileHash", fileHash);
            object.put("fileId", fileId);
            object.put("freeForAd", freeForAd);
            object.put("fullName", fullName);
            object.put("genre", genre);
            object.put("globalCollectionId", globalCollectionId);
            object.put("has_accompany", has_accompany);
            object.put("hash320", hash320);
            object.put("hashDolby", hashDolby);
            object.put("hashHigh", hashHigh);
            object.put("hashSuper", hashSuper);
            object.put("hashTags", hashTags);
            object.put("hashType", hashType);
            object.put("hashValue", hashValue);
            object.put("hashViperClear", hashViperClear);
            object.put("hashViperHiFi", hashViperHiFi);
            object.put("hashViperMastertape", hashViperMastertape);
            object.put("id", id);
            object.put("identifyPos", identifyPos);
            object.put("ifCanDownload", ifCanDownload);
            object.put("imgUrl", imgUrl);
            object.put("inList", inList);
            object.put("intro", intro);
            object.put("ipMapAttr0", ipMapAttr0);
            object.put("isCaltaBex", isCaltaBex);
            object.put("isPrivate", isPrivate);
            object.put("isPublish", isPublish);
            object.put("isnew", isnew);
            object.put("kGMusicMixId", kGMusicMixId);
            object.put("kw", kw);
            object.put("language", language);
            object.put("localMusicUpdateTime", localMusicUpdateTime);
            object.put("localPath", localPath);
            object.put("m4aHash", m4aHash);
            object.put("m4aSize", m4aSize);
            object.put("m4aUrl", m4aUrl);
            object.put("makeSameUrl", makeSameUrl);
            object.put("matchSid", matchSid);
            object.put("mixId", mixId);
            object.put("module", module);
            object.put("musicExtra", getMusicExtraText());
            object.put("musicLinkExtInfo", musicLinkExtInfo);
            object.put("musicLinkSource", musicLinkSource);
            object.put("musicLocalAuthInfo", musicLocalAuthInfo);
            object.put("musicSource", musicSource);
            object.put("musiclibId", musiclibId);
            object.put("musicpath", musicpath);
            object.put("mvHashValue", mvHashValue);
            object.put("mvMatchTime", mvMatchTime);
            object.put("mvTracks", mvTracks);
            object.put("mvType", mvType);
            object.put("oldCpy", oldCpy);
            object.put("oldMixId", oldMixId);
            object.put("oriSingers", oriSingers);
            object.put("payType", payType);
            object.put("playListCreateUserName", playListCreateUserName);
            object.put("playListFlag", playListFlag);
            object.put("playListName", playListName);
            object.put("playListSource", playListSource);
            object.put("playlistMagicData", playlistMagicData);
            object.put("playlistMagicType", playlistMagicType);
            object.put("playlistSoundEffectArgs", playlistSoundEffectArgs);
            object.put("playlistSoundEffectId", playlistSoundEffectId);
            object.put("playlistSoundEffectType", playlistSoundEffectType);
            object.put("privilegeDolby", privilegeDolby);
            object.put("privilegeHigh", privilegeHigh);
            object.put("privilegeSuper", privilegeSuper);
            object.put("publishYear", publishYear);
            object.put("qualityMap", qualityMap);
            object.put("rankId", rankId);
            object.put("rankRecommendInfo", rankRecommendInfo);
            object.put("recSongInfo", recSongInfo);
            object.put("recType", recType);
            object.put("recommendType", recommendType);
            object.put("remark", remark);
            object.put("sceneEntriesJson", sceneEntriesJson);
            object.put("showMvType", showMvType);
            object.put("sid", sid);
            object.put("singSameUrl", singSameUrl);
            object.put("singers", singers);
            object.put("size", size);
            object.put("size320", size320);
            object.put("sizeDolby", sizeDolby);
            object.put("sizeHigh", sizeHigh);
            object.put("sizeSuper", sizeSuper);
            object.put("sizeViperClear", sizeViperClear);
            object.put("sizeViperHiFi", sizeViperHiFi);
            object.put("sizeViperMastertape", sizeViperMastertape);
            object.put("songNameSuffix", songNameSuffix);
            object.put("songSource", songSource);
            object.put("sortKey", sortKey);
            object.put("source", source);
            object.put("sourceHash", sourceHash);
            object.put("sourceType", sourceType);
            object.put("specialId", specialId);
            object.put("sqHash", sqHash);
            object.put("sqSize", sqSize);
            object.put("srctype", srctype);
            object.put("tagLabelV2s", tagLabelV2s);
            object.put("tagLabels", tagLabels);
            object.put("tags", tags);
            object.put("trackID", trackID);
            object.put("trackName", trackName);
            object.put("uniqueListId", uniqueListId);
            object.put("updateFeeStatusTime", updateFeeStatusTime);
            object.put("vvid", vvid);
            object.put("webHasFile", webHasFile);
            object.put("ztcmark", ztcmark);
            object.put("mPlayListPicPath", mPlayListPicPath);
            object.put("mSpecialOrAlbumName", mSpecialOrAlbumName);
            object.put("aIKInLib", aIKInLib);
            object.put("exclusivePublish", exclusivePublish);
            object.put("insertPlay", insertPlay);
            object.put("invalid", invalid);
            object.put("albumSource", albumSource);
            object.put("audioIndex", audioIndex);
            object.put("audioSpecialTag", audioSpecialTag);
            object.put("audition", audition);
            object.put("behavior", behavior);
            object.put("hashViper", hashViper);
            object.put("maskOfForceDownload", maskOfForceDownload);
            object.put("originSid", originSid);
            object.put("playCaltaBex", playCaltaBex);
            object.put("reset", reset);
            object.put("sizeViper", sizeViper);
            object.put("sk", sk);
            object.put("sort", sort);
        } catch (JSONException e) {
            DebugLog.printException(e);
        }
        return object;
    }

    public static KGMusic createFromJson(JSONObject object) {
        KGMusic music = new KGMusic();
        if (object == null) {
            return music;
        }
        music.abilities = object.optString("abilities", null);
        music.accompanimentHash = object.optString("accompanimentHash", null);
        music.accompanimentTime = object.optLong("accompanimentTime");
        music.aiBizType = object.optInt("aiBizType");
        music.aiSingEnable = object.optInt("aiSingEnable");
        music.albumDisc = object.optString("albumDisc", null);
        music.albumDiscName = object.optString("albumDiscName", null);
        music.albumID = object.optLong("albumID");
        music.albumName = object.optString("albumName", null);
        music.algPath = object.optString("algPath", null);
        music.artistID = object.optLong("artistID");
        music.artistName = object.optString("artistName", null);
        music.audioId = object.optLong("audioId");
        music.audioType = object.optInt("audioType");
        music.authorId = object.optLong("authorId");
        music.belriVikType = object.optString("belriVikType", null);
        music.biBiz = object.optString("biBiz", null);
        music.bitrate = object.optInt("bitrate");
        music.bitrateDolby = object.optInt("bitrateDolby");
        music.bitrateHigh = object.optInt("bitrateHigh");
        music.bitrateSuper = object.optInt("bitrateSuper");
        music.charge = object.optInt("charge");
        music.classMapAttr0 = object.optLong("classMapAttr0");
        music.classicalAuthors = object.optString("classicalAuthors", null);
        music.classicalWork = object.optString("classicalWork", null);
        music.collectLevelCount = object.optInt("collectLevelCount");
        music.curMark = object.optString("curMark", null);
        music.displayName = object.optString("displayName", null);
        music.downloadCoupon = object.optString("downloadCoupon", null);
        music.dradeRexBiString = object.optString("dradeRexBiString", null);
        music.dradeRexMark = object.optInt("dradeRexMark");
        music.duration = object.optLong("duration");
        music.durationDolby = object.optLong("durationDolby");
        music.durationHigh = object.optLong("durationHigh");
        music.durationSuper = object.optLong("durationSuper");
        music.expContent = object.optString("expContent", null);
        music.extNameSuper = object.optString("extNameSuper", null);
        music.extParams = object.optString("extParams", null);
        music.externalFo = object.optString("externalFo", null);
        music.extname = object.optString("extname", null);
        music.extra = object.optString("extra", null);
        music.extraId = object.optString("extraId", null);
        music.failProcess = object.optInt("failProcess");
        music.favType = object.optInt("favType");
        music.feeAlbumId = object.optString("feeAlbumId", null);
        music.feeType = object.optInt("feeType");
        music.fileHash = object.optString("fileHash", null);
        music.fileId = object.optLong("fileId");
        music.freeForAd = object.optInt("freeForAd");
        music.fullName = object.optString("fullName", null);
        music.genre = object.optString("genre", null);
        music.globalCollectionId = object.optString("globalCollectionId", null);
        music.has_accompany = object.optString("has_accompany", null);
        music.hash320 = object.optString("hash320", null);
        music.hashDolby = object.optString("hashDolby", null);
        music.hashHigh = object.optString("hashHigh", null);
        music.hashSuper = object.optString("hashSuper", null);
        music.hashTags = object.optString("hashTags", null);
        music.hashType = object.optInt("hashType");
        music.hashValue = object.optString("hashValue", null);
        music.hashViperClear = object.optString("hashViperClear", null);
        music.hashViperHiFi = object.optString("hashViperHiFi", null);
        music.hashViperMastertape = object.optString("hashViperMastertape", null);
        music.id = object.optLong("id");
        music.identifyPos = object.optInt("identifyPos");
        music.ifCanDownload = object.optInt("ifCanDownload");
        music.imgUrl = object.optString("imgUrl", null);
        music.inList = object.optInt("inList");
        music.intro = object.optString("intro", null);
        music.ipMapAttr0 = object.optLong("ipMapAttr0");
        music.isCaltaBex = object.optBoolean("isCaltaBex");
        music.isPrivate = object.optInt("isPrivate");
        music.isPublish = object.optString("isPublish", null);
        music.isnew = object.optString("isnew", null);
        music.kGMusicMixId = object.optLong("kGMusicMixId");
        music.kw = object.optString("kw", null);
        music.language = object.optString("language", null);
        music.localMusicUpdateTime = object.optLong("localMusicUpdateTime");
        music.localPath = object.optString("localPath", null);
        music.m4aHash = object.optString("m4aHash", null);
        music.m4aSize = object.optLong("m4aSize");
        music.m4aUrl = object.optString("m4aUrl", null);
        music.makeSameUrl = object.optString("makeSameUrl", null);
        music.matchSid = object.optLong("matchSid");
        music.mixId = object.optLong("mixId");
        music.module = object.optString("module", null);
        music.musicExtra = object.optString("musicExtra", null);
        music.musicLinkExtInfo = object.optString("musicLinkExtInfo", null);
        music.musicLinkSource = object.optInt("musicLinkSource");
        music.musicLocalAuthInfo = object.optString("musicLocalAuthInfo", null);
        music.musicSource = object.optInt("musicSource");
        music.musiclibId = object.optInt("musiclibId");
        music.musicpath = object.optString("musicpath", null);
        music.mvHashValue = object.optString("mvHashValue", null);
        music.mvMatchTime = object.optLong("mvMatchTime");
        music.mvTracks = object.optString("mvTracks", null);
        music.mvType = object.optInt("mvType");
        music.oldCpy = object.optInt("oldCpy");
        music.oldMixId = object.optLong("oldMixId");
        music.oriSingers = object.optString("oriSingers", null);
        music.payType = object.optInt("payType");
        music.playListCreateUserName = object.optString("playListCreateUserName", null);
        music.playListFlag = object.optInt("playListFlag");
        music.playListName = object.optString("playListName", null);
        music.playListSource = object.optInt("playListSource");
        music.playlistMagicData = object.optString("playlistMagicData", null);
        music.playlistMagicType = object.optString("playlistMagicType", null);
        music.playlistSoundEffectArgs = object.optString("playlistSoundEffectArgs", null);
        music.playlistSoundEffectId = object.optString("playlistSoundEffectId", null);
        music.playlistSoundEffectType = object.optInt("playlistSoundEffectType");
        music.privilegeDolby = object.optInt("privilegeDolby");
        music.privilegeHigh = object.optLong("privilegeHigh");
        music.privilegeSuper = object.optInt("privilegeSuper");
        music.publishYear = object.optString("publishYear", null);
        music.qualityMap = object.optLong("qualityMap");
        music.rankId = object.optLong("rankId");
        music.rankRecommendInfo = object.optString("rankRecommendInfo", null);
        music.recSongInfo = object.optString("recSongInfo", null);
        music.recType = object.optInt("recType");
        music.recommendType = object.optInt("recommendType");
        music.remark = object.optString("remark", null);
        music.sceneEntriesJson = object.optString("sceneEntriesJson", null);
        music.showMvType = object.optInt("showMvType");
        music.sid = object.optLong("sid");
        music.singSameUrl = object.optString("singSameUrl", null);
        music.singers = object.optString("singers", null);
        music.size = object.optLong("size");
        music.size320 = object.optLong("size320");
        music.sizeDolby = object.optLong("sizeDolby");
        music.sizeHigh = object.optLong("sizeHigh");
        music.sizeSuper = object.optLong("sizeSuper");
        music.sizeViperClear = object.optLong("sizeViperClear");
        music.sizeViperHiFi = object.optLong("sizeViperHiFi");
        music.sizeViperMastertape = object.optLong("sizeViperMastertape");
        music.songNameSuffix = object.optString("songNameSuffix", null);
        music.songSource = object.optInt("songSource");
        music.sortKey = object.optLong("sortKey");
        music.source = object.optString("source", null);
        music.sourceHash = object.optString("sourceHash", null);
        music.sourceType = object.optString("sourceType", null);
        music.specialId = object.optInt("specialId");
        music.sqHash = object.optString("sqHash", null);
        music.sqSize = object.optLong("sqSize");
        music.srctype = object.optString("srctype", null);
        music.tagLabelV2s = object.optString("tagLabelV2s", null);
        music.tagLabels = object.optString("tagLabels", null);
        music.tags = object.optString("tags", null);
        music.trackID = object.optLong("trackID");
        music.trackName = object.optString("trackName", null);
        music.uniqueListId = object.optString("uniqueListId", null);
        music.updateFeeStatusTime = object.optLong("updateFeeStatusTime");
        music.vvid = object.optString("vvid", null);
        music.webHasFile = object.optInt("webHasFile");
        music.ztcmark = object.optString("ztcmark", null);
        music.mPlayListPicPath = object.optString("mPlayListPicPath", null);
        music.mSpecialOrAlbumName = object.optString("mSpecialOrAlbumName", null);
        music.aIKInLib = object.optBoolean("aIKInLib");
        music.exclusivePublish = object.optBoolean("exclusivePublish");
        music.insertPlay = object.optBoolean("insertPlay");
        music.invalid = object.optBoolean("invalid");
        music.albumSource = object.optInt("albumSource");
        music.audioIndex = object.optInt("audioIndex");
        music.audioSpecialTag = object.optInt("audioSpecialTag");
        music.audition = object.optInt("audition");
        music.behavior = object.optString("behavior", null);
        music.hashViper = object.optString("hashViper", null);
        music.maskOfForceDownload = object.optInt("maskOfForceDownload");
        music.originSid = object.optLong("originSid");
        music.playCaltaBex = object.optBoolean("playCaltaBex");
        music.reset = object.optBoolean("reset");
        music.sizeViper = object.optLong("sizeViper");
        music.sk = object.optString("sk", null);
        music.sort = object.optInt("sort");
        return music;
    }

    /**
     * The music of a song: every value the two share is copied. Null for a null song.
     */
    public static KGMusic fromKgSong(KGSong song) {
        if (song == null) {
            return null;
        }
        KGMusic music = new KGMusic(song.getSource());
        music.albumID = song.albumID != 0 ? song.albumID : com.zaltatro.common.utils.StringUtils2.parseLong(song.getAlbumId(), 0);
        music.albumName = song.albumName;
        music.audioId = song.audioId;
        music.audioType = song.audioType;
        music.authorId = song.authorId;
        music.belriVikType = song.belriVikType;
        music.bitrate = song.bitrate;
        music.charge = song.charge;
        music.classMapAttr0 = song.classMapAttr0;
        music.curMark = song.curMark;
        music.displayName = song.displayName;
        music.dradeRexMark = song.dradeRexMark;
        music.duration = song.duration;
        music.extParams = song.extParams;
        music.externalFo = song.externalFo;
        music.extraId = song.extraId;
        music.extraInfo = song.extraInfo;
        music.failProcess = song.failProcess;
        music.feeAlbumId = song.feeAlbumId;
        music.feeType = song.feeType;
        music.fileId = song.fileId;
        music.freeForAd = song.freeForAd;
        music.globalCollectionId = song.globalCollectionId;
        music.hash320 = song.hash320;
        music.hashHigh = song.hashHigh;
        music.hashSuper = song.hashSuper;
        music.hashType = song.hashType;
        music.hashValue = !TextUtils.isEmpty(song.hashValue) ? song.hashValue : song.getHash();
        music.id = song.id;
        music.imgUrl = song.imgUrl;
        music.inList = song.inList;
        music.m4aHash = song.m4aHash;
        music.m4aSize = song.m4aSize;
        music.mixId = song.mixId;
        music.musicTransParamEnenty = song.musicTransParamEnenty;
        music.mvHashValue = song.mvHashValue;
        music.oldCpy = song.oldCpy;
        music.payType = song.payType;
        music.privilegeHigh = song.privilegeHigh;
        music.privilegeSuper = song.privilegeSuper;
        music.sid = song.sid;
        music.singerInfos = song.singerInfos;
        music.size = song.size;
        music.size320 = song.size320;
        music.sourceHash = song.sourceHash;
        music.specialId = song.specialId;
        music.sqHash = song.sqHash;
        music.sqSize = song.sqSize;
        music.sizeHigh = song.getSizeHigh();
        music.durationHigh = song.getDurationHigh();
        music.bitrateHigh = song.getBitrateHigh();
        music.sizeSuper = song.getSizeSuper();
        music.durationSuper = song.getDurationSuper();
        music.bitrateSuper = song.getBitrateSuper();
        music.extNameSuper = song.getExtNameSuper();
        music.trackName = song.trackName;
        music.updateFeeStatusTime = song.updateFeeStatusTime;
        music.ztcmark = song.ztcmark;
        music.aIKInLib = song.aIKInLib;
        music.audioSpecialTag = song.audioSpecialTag;
        music.sort = song.sort;
        music.artistName = !TextUtils.isEmpty(song.getArtistName()) ? song.getArtistName() : song.getSingerName();
        music.aiBizType = song.getAiBizType();
        music.aiSingEnable = song.getAiSingEnable();
        music.hashTags = song.getHashTags();
        music.intro = song.getIntro();
        return music;
    }

    public static List<KGMusic> fromKgSongs(List<KGSong> songs) {
        List<KGMusic> musics = new ArrayList<KGMusic>();
        if (songs != null) {
            for (KGSong song : songs) {
                KGMusic music = fromKgSong(song);
                if (music != null) {
                    musics.add(music);
                }
            }
        }
        return musics;
    }

    public static List<KGSong> toKgSongArray(List<KGMusic> musics) {
        List<KGSong> songs = new ArrayList<KGSong>();
        if (musics != null) {
            for (KGMusic music : musics) {
                KGSong song = KGSong.fromKGMusic(music);
                if (song != null) {
                    songs.add(song);
                }
            }
        }
        return songs;
    }

    /**
     * The cache key of a file downloaded at a quality: hash, quality type and mix id.
     */
    public static String makeFileKey(String hash, AudioQuality quality, long mixId) {
        return normalizeHash(hash) + "_" + (quality == null ? AudioQuality.QUALITY_NONE.getType() : quality.getType()) + "_" + mixId;
    }

    /** The key of a file fetched by a forced download of the hash. */
    public static String makeForceFileKey(String hash) {
        return "force_" + normalizeHash(hash);
    }

    /** The key of a file that is only listened to, not kept as a download. */
    public static String makeListenFileKey(String hash) {
        return "listen_" + normalizeHash(hash);
    }

    /** The key of a file kept in memory only. */
    public static String makeInMemoryFileKey(String hash) {
        return "memory_" + normalizeHash(hash);
    }

    /** The key of a song file of the LormeTec source. */
    public static String makeLormeTecSongFileKey(String hash) {
        return "lormetec_" + normalizeHash(hash);
    }

    private static String normalizeHash(String hash) {
        return hash == null ? "" : hash.toLowerCase(Locale.US);
    }

    /**
     * The singers as a JSON array, each in SingerInfo's own JSON form.
     */
    public static String singerInfoToJson(SingerInfo[] singers) {
        JSONArray array = new JSONArray();
        if (singers != null) {
            for (SingerInfo singer : singers) {
                if (singer != null) {
                    array.put(singer.toJson());
                }
            }
        }
        return array.toString();
    }

    /**
     * Reads the form singerInfoToJson writes; an empty or broken string gives an empty array.
     */
    public static SingerInfo[] singerInfofromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new SingerInfo[0];
        }
        List<SingerInfo> singers = SingerInfo.fromJsonArray(json);
        return singers == null ? new SingerInfo[0] : singers.toArray(new SingerInfo[0]);
    }

    /** Takes the extra info (tags, flags of the song's page) given with the song. */
    public void applyExtraInfo(ExtraInfo extraInfo) {
        if (extraInfo != null) {
            this.extraInfo = extraInfo;
        }
    }

    /**
     * The privileges of the standard, 320k and lossless files; the standard one is the song's
     * charge. The 320k and lossless ones are not the hi-res privileges (privilege_high/_super),
     * which the parsers set on their own just before, and nothing here keeps them.
     */
    public void setMusicCharge(int privilege, int privilege320, int privilegeSq) {
        this.charge = privilege;
    }

    /** True when the comma-separated abilities of the song name this one. */
    public boolean hasAbility(String ability) {
        if (TextUtils.isEmpty(abilities) || TextUtils.isEmpty(ability)) {
            return false;
        }
        for (String item : abilities.split(",")) {
            if (ability.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the song's tags (the client_control tags array as text, or a comma-separated
     * list) hold this tag, letter case aside.
     */
    public boolean hasTag(String tag) {
        if (TextUtils.isEmpty(tags) || TextUtils.isEmpty(tag)) {
            return false;
        }
        String text = tags.trim();
        if (text.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    if (tag.equalsIgnoreCase(array.optString(i).trim())) {
                        return true;
                    }
                }
                return false;
            } catch (JSONException e) {
                // not an array after all: read it as a list below
            }
        }
        for (String item : text.split(",")) {
            if (tag.equalsIgnoreCase(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /** True when the song's tags mark it hi-res. */
    public boolean hasHiResTag() {
        return tags != null && tags.toLowerCase(Locale.US).contains("hires");
    }

    public String getAbilities() {
        return abilities;
    }

    public String getAccompanimentHash() {
        return accompanimentHash;
    }

    public long getAccompanimentTime() {
        return accompanimentTime;
    }

    public int getAiBizType() {
        return aiBizType;
    }

    public void setAiBizType(int aiBizType) {
        this.aiBizType = aiBizType;
    }

    public int getAiSingEnable() {
        return aiSingEnable;
    }

    public void setAiSingEnable(int aiSingEnable) {
        this.aiSingEnable = aiSingEnable;
    }

    public String getAlbumDisc() {
        return albumDisc;
    }

    public String getAlbumDiscName() {
        return albumDiscName;
    }

    public long getAlbumID() {
        return albumID;
    }

    public void setAlbumID(long albumID) {
        this.albumID = albumID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlgPath() {
        return algPath;
    }

    public void setAlgPath(String algPath) {
        this.algPath = algPath;
    }

    public long getArtistID() {
        return artistID;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public long getAudioId() {
        return audioId;
    }

    /** The song's scid is its audio id (the roam upload sends getAudioId() as "scid"). */
    public long getScid() {
        return getAudioId();
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    /** 1 when the song's file is stored encrypted (e.g. audio under an image-file path), else 0. */
    public int getFileEncryptType() {
        return fileEncryptType;
    }

    public void setFileEncryptType(int fileEncryptType) {
        this.fileEncryptType = fileEncryptType;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getBelriVikType() {
        return belriVikType;
    }

    public void setBelriVikType(String belriVikType) {
        this.belriVikType = belriVikType;
    }

    public String getBiBiz() {
        return biBiz;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrateDolby() {
        return bitrateDolby;
    }

    public int getBitrateHigh() {
        return bitrateHigh;
    }

    public void setBitrateHigh(int bitrateHigh) {
        this.bitrateHigh = bitrateHigh;
    }

    public int getBitrateSuper() {
        return bitrateSuper;
    }

    public void setBitrateSuper(int bitrateSuper) {
        this.bitrateSuper = bitrateSuper;
    }

    public CaltaBexInfo getCaltaBexInfo() {
        return caltaBexInfo;
    }

    public void setCaltaBexInfo(CaltaBexInfo caltaBexInfo) {
        this.caltaBexInfo = caltaBexInfo;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public long getClassMapAttr0() {
        return classMapAttr0;
    }

    public void setClassMapAttr0(long classMapAttr0) {
        this.classMapAttr0 = classMapAttr0;
    }

    public String getClassicalAuthors() {
        return classicalAuthors;
    }

    public String getClassicalWork() {
        return classicalWork;
    }

    public int getCollectLevelCount() {
        return collectLevelCount;
    }

    public String getCurMark() {
        return curMark;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDownloadCoupon() {
        return downloadCoupon;
    }

    public void setDownloadCoupon(String downloadCoupon) {
        this.downloadCoupon = downloadCoupon;
    }

    public String getDradeRexBiString() {
        return dradeRexBiString;
    }

    public void setDradeRexBiString(String dradeRexBiString) {
        this.dradeRexBiString = dradeRexBiString;
    }

    public int getDradeRexMark() {
        return dradeRexMark;
    }

    public void setDradeRexMark(int dradeRexMark) {
        this.dradeRexMark = dradeRexMark;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDurationDolby() {
        return durationDolby;
    }

    public long getDurationHigh() {
        return durationHigh;
    }

    public void setDurationHigh(long durationHigh) {
        this.durationHigh = durationHigh;
    }

    public long getDurationSuper() {
        return durationSuper;
    }

    public void setDurationSuper(long durationSuper) {
        this.durationSuper = durationSuper;
    }

    public String getExpContent() {
        return expContent;
    }

    public void setExpContent(String expContent) {
        this.expContent = expContent;
    }

    public String getExtNameSuper() {
        return extNameSuper;
    }

    public void setExtNameSuper(String extNameSuper) {
        this.extNameSuper = extNameSuper;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getExternalFo() {
        return externalFo;
    }

    public void setExternalFo(String externalFo) {
        this.externalFo = externalFo;
    }

    public String getExtname() {
        return extname;
    }

    public void setExtname(String extname) {
        this.extname = extname;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public int getFailProcess() {
        return failProcess;
    }

    public void setFailProcess(int failProcess) {
        this.failProcess = failProcess;
    }

    public int getFavType() {
        return favType;
    }

    public void setFavType(int favType) {
        this.favType = favType;
    }

    public String getFeeAlbumId() {
        return feeAlbumId;
    }

    public void setFeeAlbumId(String feeAlbumId) {
        this.feeAlbumId = feeAlbumId;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public String getFileHash() {
        return fileHash;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    /** Whether the music's file is downloaded on this device. */
    private boolean fileDownloaded;
    /** Download status of the music (1: downloaded). */
    private int downloadStatus;

    public boolean isFileDownloaded() {
        return fileDownloaded;
    }

    /** Whether the scan found the music downloaded (the music extra's local state). */
    public boolean isDownloaded() {
        return getMusicExtra().getLocalState().downloaded;
    }

    public void setFileDownloaded(boolean fileDownloaded) {
        this.fileDownloaded = fileDownloaded;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /** The song of this music (KGSong.fromKGMusic). */
    public KGSong buildKgSong() {
        return KGSong.fromKGMusic(this);
    }

    public int getFreeForAd() {
        return freeForAd;
    }

    public void setFreeForAd(int freeForAd) {
        this.freeForAd = freeForAd;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGenre() {
        return genre;
    }

    public String getGlobalCollectionId() {
        return globalCollectionId;
    }

    public void setGlobalCollectionId(String globalCollectionId) {
        this.globalCollectionId = globalCollectionId;
    }

    public String getHas_accompany() {
        return has_accompany;
    }

    public String getHash320() {
        return hash320;
    }

    public void setHash320(String hash320) {
        this.hash320 = hash320;
    }

    public String getHashDolby() {
        return hashDolby;
    }

    public void setHashDolby(String hashDolby) {
        this.hashDolby = hashDolby;
    }

    public String getHashHigh() {
        return hashHigh;
    }

    public void setHashHigh(String hashHigh) {
        this.hashHigh = hashHigh;
    }

    public String getHashSuper() {
        return hashSuper;
    }

    public void setHashSuper(String hashSuper) {
        this.hashSuper = hashSuper;
    }

    public String getHashTags() {
        return hashTags;
    }

    public int getHashType() {
        return hashType;
    }

    public void setHashType(int hashType) {
        this.hashType = hashType;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public String getHashViperClear() {
        return hashViperClear;
    }

    public void setHashViperClear(String hashViperClear) {
        this.hashViperClear = hashViperClear;
    }

    public String getHashViperHiFi() {
        return hashViperHiFi;
    }

    public void setHashViperHiFi(String hashViperHiFi) {
        this.hashViperHiFi = hashViperHiFi;
    }

    public String getHashViperMastertape() {
        return hashViperMastertape;
    }

    public void setHashViperMastertape(String hashViperMastertape) {
        this.hashViperMastertape = hashViperMastertape;
    }

    public long getId() {
        return id;
    }

    public int getIdentifyPos() {
        return identifyPos;
    }

    public int getIfCanDownload() {
        return ifCanDownload;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getInList() {
        return inList;
    }

    public String getIntro() {
        return intro;
    }

    public long getIpMapAttr0() {
        return ipMapAttr0;
    }

    public void setIpMapAttr0(long ipMapAttr0) {
        this.ipMapAttr0 = ipMapAttr0;
    }

    public boolean getIsCaltaBex() {
        return isCaltaBex;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    /** Not yet published: its publish state is 0 (is_publish defaults to 1, published). */
    public boolean isPrePublish() {
        return "0".equals(isPublish);
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    /** Whether the song info marks it as a hot song (is_hot 1); kept in memory only. */
    private boolean hot;

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getIsnew() {
        return isnew;
    }

    public IssuanceCardBIInfo getIssuanceCardBIInfo() {
        return issuanceCardBIInfo;
    }

    /** The mix id of the song's KG music row: a local song's is the kg_mix_id it was read with. */
    public long getKGMusicMixId() {
        return this instanceof LocalMusic ? ((LocalMusic) this).getKgMixId() : kGMusicMixId;
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getLocalMusicUpdateTime() {
        return localMusicUpdateTime;
    }

    /** Where the song's file lies on the device: a local song's is its file's path. */
    public String getLocalPath() {
        return this instanceof LocalMusic ? ((LocalMusic) this).getFilePath() : localPath;
    }

    public String getM4aHash() {
        return m4aHash;
    }

    public long getM4aSize() {
        return m4aSize;
    }

    public void setM4aSize(long m4aSize) {
        this.m4aSize = m4aSize;
    }

    public String getM4aUrl() {
        return m4aUrl;
    }

    public String getMakeSameUrl() {
        return makeSameUrl;
    }

    public void setMakeSameUrl(String makeSameUrl) {
        this.makeSameUrl = makeSameUrl;
    }

    public long getMatchSid() {
        return matchSid;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /** The music extra; made from the stored JSON text (or empty) on first use, never null. */
    public MusicExtra getMusicExtra() {
        if (musicExtraObject == null) {
            MusicExtra parsed = null;
            if (!TextUtils.isEmpty(musicExtra)) {
                try {
                    parsed = new Gson().fromJson(musicExtra, MusicExtra.class);
                } catch (RuntimeException e) {
                    DebugLog.logThrowable(e);
                }
            }
            musicExtraObject = parsed != null ? parsed : new MusicExtra();
        }
        return musicExtraObject;
    }

    /** The music extra as stored: the object's JSON once it was made, else the text as read. */
    private String getMusicExtraText() {
        return musicExtraObject != null ? new Gson().toJson(musicExtraObject) : musicExtra;
    }

    public String getMusicLinkExtInfo() {
        return musicLinkExtInfo;
    }

    public void setMusicLinkExtInfo(String musicLinkExtInfo) {
        this.musicLinkExtInfo = musicLinkExtInfo;
    }

    public int getMusicLinkSource() {
        return musicLinkSource;
    }

    public void setMusicLinkSource(int musicLinkSource) {
        this.musicLinkSource = musicLinkSource;
    }

    public String getMusicLocalAuthInfo() {
        return musicLocalAuthInfo;
    }

    public void setMusicLocalAuthInfo(String musicLocalAuthInfo) {
        this.musicLocalAuthInfo = musicLocalAuthInfo;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    public MusicTransParamEnenty getMusicTransParamEnenty() {
        return musicTransParamEnenty;
    }

    public void setMusicTransParamEnenty(MusicTransParamEnenty musicTransParamEnenty) {
        this.musicTransParamEnenty = musicTransParamEnenty;
    }

    public int getMusiclibId() {
        return musiclibId;
    }

    public String getMusicpath() {
        return musicpath;
    }

    public String getMvHashValue() {
        return mvHashValue;
    }

    public void setMvHashValue(String mvHashValue) {
        this.mvHashValue = mvHashValue;
    }

    public long getMvMatchTime() {
        return mvMatchTime;
    }

    public String getMvTracks() {
        return mvTracks;
    }

    public int getMvType() {
        return mvType;
    }

    public int getOldCpy() {
        return oldCpy;
    }

    public void setOldCpy(int oldCpy) {
        this.oldCpy = oldCpy;
    }

    public long getOldMixId() {
        return oldMixId;
    }

    public String getOriSingers() {
        return oriSingers;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPlayListCreateUserName() {
        return playListCreateUserName;
    }

    public int getPlayListFlag() {
        return playListFlag;
    }

    public void setPlayListFlag(int playListFlag) {
        this.playListFlag = playListFlag;
    }

    public String getPlayListName() {
        return playListName;
    }

    public int getPlayListSource() {
        return playListSource;
    }

    public String getPlaylistMagicData() {
        return playlistMagicData;
    }

    public String getPlaylistMagicType() {
        return playlistMagicType;
    }

    public String getPlaylistSoundEffectArgs() {
        return playlistSoundEffectArgs;
    }

    public String getPlaylistSoundEffectId() {
        return playlistSoundEffectId;
    }

    public int getPlaylistSoundEffectType() {
        return playlistSoundEffectType;
    }

    public int getPrivilegeDolby() {
        return privilegeDolby;
    }

    public long getPrivilegeHigh() {
        return privilegeHigh;
    }

    public void setPrivilegeHigh(long privilegeHigh) {
        this.privilegeHigh = privilegeHigh;
    }

    public int getPrivilegeSuper() {
        return privilegeSuper;
    }

    public String getPublishYear() {
        return publishYear;
    }

    public void setPublishYear(String publishYear) {
        this.publishYear = publishYear;
    }

    public long getQualityMap() {
        return qualityMap;
    }

    public void setQualityMap(long qualityMap) {
        this.qualityMap = qualityMap;
    }

    /**
     * The one quality bit the web page asked this song to play in (quality_specific; 0 none),
     * applied by QualityEntityUtil.syncSpecificQuality when the song's quality map has it.
     */
    private long specificQuality;

    public long getSpecificQuality() {
        return specificQuality;
    }

    public void setSpecificQuality(long specificQuality) {
        this.specificQuality = specificQuality;
    }

    public long getRankId() {
        return rankId;
    }

    public String getRankRecommendInfo() {
        return rankRecommendInfo;
    }

    public String getRecSongInfo() {
        return recSongInfo;
    }

    public int getRecType() {
        return recType;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getRemark() {
        return remark;
    }

    public String getSceneEntriesJson() {
        return sceneEntriesJson;
    }

    public void setSceneEntriesJson(String sceneEntriesJson) {
        this.sceneEntriesJson = sceneEntriesJson;
    }

    public int getShowMvType() {
        return showMvType;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getSingSameUrl() {
        return singSameUrl;
    }

    public void setSingSameUrl(String singSameUrl) {
        this.singSameUrl = singSameUrl;
    }

    public SingerInfo[] getSingerInfos() {
        return singerInfos;
    }

    public String getSingers() {
        return singers;
    }

    public void setSingers(String singers) {
        this.singers = singers;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize320() {
        return size320;
    }

    public void setSize320(long size320) {
        this.size320 = size320;
    }

    public long getSizeDolby() {
        return sizeDolby;
    }

    public void setSizeDolby(long sizeDolby) {
        this.sizeDolby = sizeDolby;
    }

    public long getSizeHigh() {
        return sizeHigh;
    }

    public void setSizeHigh(long sizeHigh) {
        this.sizeHigh = sizeHigh;
    }

    public long getSizeSuper() {
        return sizeSuper;
    }

    public void setSizeSuper(long sizeSuper) {
        this.sizeSuper = sizeSuper;
    }

    public long getSizeViperClear() {
        return sizeViperClear;
    }

    public void setSizeViperClear(long sizeViperClear) {
        this.sizeViperClear = sizeViperClear;
    }

    public long getSizeViperHiFi() {
        return sizeViperHiFi;
    }

    public void setSizeViperHiFi(long sizeViperHiFi) {
        this.sizeViperHiFi = sizeViperHiFi;
    }

    public long getSizeViperMastertape() {
        return sizeViperMastertape;
    }

    public void setSizeViperMastertape(long sizeViperMastertape) {
        this.sizeViperMastertape = sizeViperMastertape;
    }

    public String getSongNameSuffix() {
        return songNameSuffix;
    }

    public void setSongNameSuffix(String songNameSuffix) {
        this.songNameSuffix = songNameSuffix;
    }

    public int getSongSource() {
        return songSource;
    }

    public void setSongSource(int songSource) {
        this.songSource = songSource;
    }

    public long getSortKey() {
        return sortKey;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceHash() {
        return sourceHash;
    }

    public void setSourceHash(String sourceHash) {
        this.sourceHash = sourceHash;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public String getSqHash() {
        return sqHash;
    }

    public void setSqHash(String sqHash) {
        this.sqHash = sqHash;
    }

    public long getSqSize() {
        return sqSize;
    }

    public void setSqSize(long sqSize) {
        this.sqSize = sqSize;
    }

    public String getSrctype() {
        return srctype;
    }

    public String getTagLabelV2s() {
        return tagLabelV2s;
    }

    public String getTagLabels() {
        return tagLabels;
    }

    public String getTags() {
        return tags;
    }

    public long getTrackID() {
        return trackID;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getUniqueListId() {
        return uniqueListId;
    }

    /**
     * Identifies the song in multi-select lists: the mix id as text when it is positive,
     * otherwise the hash.
     */
    public String getUniqueSelectedId() {
        if (getMixId() > 0) {
            return String.valueOf(getMixId());
        }
        return getHashValue();
    }

    public long getUpdateFeeStatusTime() {
        return updateFeeStatusTime;
    }

    public void setUpdateFeeStatusTime(long updateFeeStatusTime) {
        this.updateFeeStatusTime = updateFeeStatusTime;
    }

    public String getVvid() {
        return vvid;
    }

    public int getWebHasFile() {
        return webHasFile;
    }

    public String getZtcmark() {
        return ztcmark;
    }

    public void setZtcmark(String ztcmark) {
        this.ztcmark = ztcmark;
    }

    public String getmPlayListPicPath() {
        return mPlayListPicPath;
    }

    public String getmSpecialOrAlbumName() {
        return mSpecialOrAlbumName;
    }

    public void setmSpecialOrAlbumName(String mSpecialOrAlbumName) {
        this.mSpecialOrAlbumName = mSpecialOrAlbumName;
    }

    public boolean isAIKInLib() {
        return aIKInLib;
    }

    /** An AIK work: an AIK song in the music library, or one known by its AIK extra id. */
    public boolean isAIK() {
        return isAIKInLib() || hasAikExtraId();
    }

    /** The extra id of an AIK work (only AIK works carry one; UserTaskReporter sends it as the work's id). */
    public boolean hasAikExtraId() {
        return hasExtraId();
    }

    public String getSingerNamePrefix() {
        return singerNamePrefix;
    }

    public boolean isExclusivePublish() {
        return exclusivePublish;
    }

    public boolean isInsertPlay() {
        return insertPlay;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setAlbumSource(int albumSource) {
        this.albumSource = albumSource;
    }

    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }

    public int getAudioIndex() {
        return audioIndex;
    }

    public void setAudioSpecialTag(int audioSpecialTag) {
        this.audioSpecialTag = audioSpecialTag;
    }

    public void setAudition(int audition) {
        this.audition = audition;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setHashViper(String hashViper) {
        this.hashViper = hashViper;
    }

    public void setLocalPlayListEntity(LocalPlayListEntity localPlayListEntity) {
        this.localPlayListEntity = localPlayListEntity;
    }

    public void setMaskOfForceDownload(int maskOfForceDownload) {
        this.maskOfForceDownload = maskOfForceDownload;
    }

    public void setOriginSid(long originSid) {
        this.originSid = originSid;
    }

    public void setPlayCaltaBex(boolean playCaltaBex) {
        this.playCaltaBex = playCaltaBex;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public void setSizeViper(long sizeViper) {
        this.sizeViper = sizeViper;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /** The play grant the server gave this song (null when none). */
    private com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo trackerInfo;

    public com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo getTrackerInfo() {
        return trackerInfo;
    }

    public void setTrackerInfo(com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo trackerInfo) {
        this.trackerInfo = trackerInfo;
    }

    /** The platform user this song is by (its creator), when known; see prepareCylevelUser. */
    private com.zaltatro.android.app.player.utils.CylevelUser cylevelUser;

    public com.zaltatro.android.app.player.utils.CylevelUser getCylevelUser() {
        return cylevelUser;
    }

    public void setCylevelUser(com.zaltatro.android.app.player.utils.CylevelUser cylevelUser) {
        this.cylevelUser = cylevelUser;
    }

    /**
     * The trans-param users as the singers JSON (the form singerInfoToJson writes), each marked with
     * the given singer type.
     */
    public static String cylevelUserToJsonString(List<com.zaltatro.framework.valrenix.entity.TransParamUser> users, int singerType) {
        List<SingerInfo> singers = new ArrayList<>();
        if (users != null) {
            for (com.zaltatro.framework.valrenix.entity.TransParamUser user : users) {
                if (user == null) continue;
                SingerInfo singer = new SingerInfo();
                singer.setSingerId((int) user.getSingerId());
                singer.setSingerName(user.getNickname());
                singer.setAvatar(user.getPicUrl());
                singer.setKgid(user.getUserId() > 0 ? String.valueOf(user.getUserId()) : null);
                singer.setType(singerType);
                singers.add(singer);
            }
        }
        return singerInfoToJson(singers.toArray(new SingerInfo[0]));
    }

    /**
     * As above, each marked with the singer type of the given platform user (0 without one).
     */
    public static String cylevelUserToJsonString(List<com.zaltatro.framework.valrenix.entity.TransParamUser> users, com.zaltatro.android.app.player.utils.CylevelUser cylevelUser) {
        return cylevelUserToJsonString(users, cylevelUser != null ? cylevelUser.getSingerType() : 0);
    }

    /**
     * As above; with no users the singer name alone stands as the one singer.
     */
    public static String cylevelUserToJsonString(List<com.zaltatro.framework.valrenix.entity.TransParamUser> users, String singerName) {
        if ((users == null || users.isEmpty()) && !TextUtils.isEmpty(singerName)) {
            SingerInfo singer = new SingerInfo();
            singer.setSingerName(singerName);
            return singerInfoToJson(new SingerInfo[]{singer});
        }
        return cylevelUserToJsonString(users, 0);
    }

    /**
     * Sets the song's platform user from its trans-param users (the first with a user id) when it
     * has none yet.
     */
    public static void prepareCylevelUser(KGMusic music) {
        if (music == null || music.cylevelUser != null) return;
        MusicTransParamEnenty trans = music.getMusicTransParamEnenty();
        List<com.zaltatro.framework.valrenix.entity.TransParamUser> users = trans != null ? trans.getUsers() : null;
        if (users == null) return;
        for (com.zaltatro.framework.valrenix.entity.TransParamUser user : users) {
            if (user != null && user.getUserId() > 0) {
                music.cylevelUser = new com.zaltatro.android.app.player.utils.CylevelUser(
                        user.getUserId(), String.valueOf(user.getUserId()), 0);
                return;
            }
        }
    }

    /**
     * The user id of an AIK song: its platform user's, else the number that leads its extra id
     * ("123" or "123_..."); 0 when neither gives one.
     */
    public static long getAIKMusicUserId(KGMusic music) {
        if (music == null) return 0L;
        prepareCylevelUser(music);
        if (music.cylevelUser != null && music.cylevelUser.getKugouId() > 0) {
            return music.cylevelUser.getKugouId();
        }
        String extraId = music.getExtraId();
        if (TextUtils.isEmpty(extraId)) return 0L;
        int end = extraId.indexOf('_');
        String head = end > 0 ? extraId.substring(0, end) : extraId;
        try {
            return Math.max(0L, Long.parseLong(head.trim()));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * A private AIK song of the signed-in user's own: marked private (is_private 1) and its AIK
     * user is the current user (never while signed out).
     */
    public boolean isSelfAIKPrivateSong() {
        long userId = app.user.CommonEnvManager.getUserId();
        return isPrivate == 1 && userId > 0 && getAIKMusicUserId(this) == userId;
    }

    /** The song a share carries, as a music entry. */
    public static KGMusic fromShareSong(com.zaltatro.framework.share.entity.ShareSong song) {
        if (song == null) return null;
        KGMusic music = new KGMusic(song.source);
        music.setDisplayName(!TextUtils.isEmpty(song.fileName) ? song.fileName
                : (song.singerName != null ? song.singerName + " - " : "") + (song.trackName != null ? song.trackName : ""));
        music.setTrackName(song.trackName);
        music.setArtistName(!TextUtils.isEmpty(song.artistName) ? song.artistName : song.singerName);
        music.setAlbumName(song.albumName);
        music.setHashValue(song.hashValue);
        music.setDuration(song.duration);
        music.setImgUrl(song.imgUrl);
        music.setMixId(song.mixId);
        if (song.bitrate > 0) music.setBitrate(song.bitrate);
        if (song.audioId > 0) music.setAudioId(song.audioId);
        if (!TextUtils.isEmpty(song.albumId)) {
            try {
                music.setAlbumID(Long.parseLong(song.albumId));
            } catch (NumberFormatException ignored) {
            }
        }
        return music;
    }

    /**
     * A background that breathes between two colours (one full cycle per period) until stopped.
     */
    public static class BreathInfo {
        private final int fromColor;
        private final int toColor;
        private final long periodMs;
        private final long startMs;
        private boolean stopped;

        public BreathInfo(int fromColor, int toColor, long periodMs) {
            this.fromColor = fromColor;
            this.toColor = toColor;
            this.periodMs = periodMs > 0 ? periodMs : 1L;
            this.startMs = android.os.SystemClock.uptimeMillis();
        }

        public boolean isStopped() {
            return stopped;
        }

        public void stop() {
            stopped = true;
        }

        /** The colour for now: from-colour at the cycle's ends, to-colour at its middle. */
        public int currentColor() {
            long elapsed = (android.os.SystemClock.uptimeMillis() - startMs) % periodMs;
            float phase = (float) elapsed / periodMs;
            float f = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * phase));
            int a = mix(fromColor >>> 24, toColor >>> 24, f);
            int r = mix((fromColor >> 16) & 0xff, (toColor >> 16) & 0xff, f);
            int g = mix((fromColor >> 8) & 0xff, (toColor >> 8) & 0xff, f);
            int b = mix(fromColor & 0xff, toColor & 0xff, f);
            return (a << 24) | (r << 16) | (g << 8) | b;
        }

        private static int mix(int from, int to, float f) {
            return Math.round(from + (to - from) * f);
        }
    }

    // kugou_songs columns read back by the song DAOs

    public void setAbilities(String abilities) {
        this.abilities = abilities;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setOriSingers(String oriSingers) {
        this.oriSingers = oriSingers;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setAccompanimentHash(String accompanimentHash) {
        this.accompanimentHash = accompanimentHash;
    }

    public void setAccompanimentTime(long accompanimentTime) {
        this.accompanimentTime = accompanimentTime;
    }

    public void setArtistID(long artistID) {
        this.artistID = artistID;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setLocalMusicUpdateTime(long localMusicUpdateTime) {
        this.localMusicUpdateTime = localMusicUpdateTime;
    }

    public void setM4aHash(String m4aHash) {
        this.m4aHash = m4aHash;
    }

    public void setM4aUrl(String m4aUrl) {
        this.m4aUrl = m4aUrl;
    }

    public void setMvMatchTime(long mvMatchTime) {
        this.mvMatchTime = mvMatchTime;
    }

    public void setTrackID(long trackID) {
        this.trackID = trackID;
    }

    public void setWebHasFile(int webHasFile) {
        this.webHasFile = webHasFile;
    }

    public void setPrivilegeSuper(int privilegeSuper) {
        this.privilegeSuper = privilegeSuper;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    private int accompanimentId;
    private int genreId;
    private int originIsAccompany;
    private int flag;
    private boolean userSetLanguage;
    private boolean userSetPublishYear;

    public int getAccompanimentId() {
        return accompanimentId;
    }

    public void setAccompanimentId(int accompanimentId) {
        this.accompanimentId = accompanimentId;
    }

    public int getGenreId() {
        return genreId;
    }

    public void setGenreId(int genreId) {
        this.genreId = genreId;
    }

    public int getOriginIsAccompany() {
        return originIsAccompany;
    }

    public void setOriginIsAccompany(int originIsAccompany) {
        this.originIsAccompany = originIsAccompany;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * True when the user edited this value, so a metadata refresh must keep it.
     */
    public boolean isUserSetLanguage() {
        return userSetLanguage;
    }

    public void setUserSetLanguage(boolean userSetLanguage) {
        this.userSetLanguage = userSetLanguage;
    }

    /**
     * True when the user edited this value, so a metadata refresh must keep it.
     */
    public boolean isUserSetPublishYear() {
        return userSetPublishYear;
    }

    public void setUserSetPublishYear(boolean userSetPublishYear) {
        this.userSetPublishYear = userSetPublishYear;
    }

    /**
     * The names as stored for this song; no name processing is applied here.
     */
    public String getRawArtistName() {
        return artistName;
    }

    public String getRawTrackName() {
        return trackName;
    }

    /**
     * A song outside the music library: it has no mix id and is known by its extra id instead (the
     * lookups key such songs by extra id, the others by mix id or hash).
     */
    public boolean isNotInMusicLib() {
        return getMixId() <= 0 && hasExtraId();
    }

    public boolean hasExtraId() {
        return !TextUtils.isEmpty(extraId);
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMusicpath(String musicpath) {
        this.musicpath = musicpath;
    }

    public void setMvTracks(String mvTracks) {
        this.mvTracks = mvTracks;
    }

    public void setMvType(int mvType) {
        this.mvType = mvType;
    }

    public void setExclusivePublish(boolean exclusivePublish) {
        this.exclusivePublish = exclusivePublish;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public void setSrctype(String srctype) {
        this.srctype = srctype;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHas_accompany(String has_accompany) {
        this.has_accompany = has_accompany;
    }

    public void setInList(int inList) {
        this.inList = inList;
    }

    public void setRankId(long rankId) {
        this.rankId = rankId;
    }

    public void setCurMark(String curMark) {
        this.curMark = curMark;
    }

    public void setSingerInfos(SingerInfo[] singerInfos) {
        this.singerInfos = singerInfos;
    }

    public void setRecSongInfo(String recSongInfo) {
        this.recSongInfo = recSongInfo;
    }

    public void setOldMixId(long oldMixId) {
        this.oldMixId = oldMixId;
    }

    public void setTagLabels(String tagLabels) {
        this.tagLabels = tagLabels;
    }

    public void setPlaylistSoundEffectId(String playlistSoundEffectId) {
        this.playlistSoundEffectId = playlistSoundEffectId;
    }

    public void setPlaylistSoundEffectType(int playlistSoundEffectType) {
        this.playlistSoundEffectType = playlistSoundEffectType;
    }

    public void setPlaylistSoundEffectArgs(String playlistSoundEffectArgs) {
        this.playlistSoundEffectArgs = playlistSoundEffectArgs;
    }

    public void setPlaylistMagicType(String playlistMagicType) {
        this.playlistMagicType = playlistMagicType;
    }

    public void setPlaylistMagicData(String playlistMagicData) {
        this.playlistMagicData = playlistMagicData;
    }

    public void setTagLabelV2s(String tagLabelV2s) {
        this.tagLabelV2s = tagLabelV2s;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    /** Total time (ms) the song played in the play that was last traced; the players set it when they report a play. */
    private long playedTotalTime;

    public void setPlayedTotalTime(long playedTotalTime) {
        this.playedTotalTime = playedTotalTime;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public void setShowMvType(int showMvType) {
        this.showMvType = showMvType;
    }

    public void setDurationDolby(long durationDolby) {
        this.durationDolby = durationDolby;
    }

    public void setBitrateDolby(int bitrateDolby) {
        this.bitrateDolby = bitrateDolby;
    }

    public void setPrivilegeDolby(int privilegeDolby) {
        this.privilegeDolby = privilegeDolby;
    }

    public void setAlbumDisc(String albumDisc) {
        this.albumDisc = albumDisc;
    }

    public void setAlbumDiscName(String albumDiscName) {
        this.albumDiscName = albumDiscName;
    }

    public void setCollectLevelCount(int collectLevelCount) {
        this.collectLevelCount = collectLevelCount;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public String getSingerIds() {
        return singerIds;
    }

    public void setSingerIds(String singerIds) {
        this.singerIds = singerIds;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public int getAdaptionType() {
        return adaptionType;
    }

    public void setAdaptionType(int adaptionType) {
        this.adaptionType = adaptionType;
    }

    public int getSupportMv() {
        return supportMv;
    }

    public void setSupportMv(int supportMv) {
        this.supportMv = supportMv;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setBiBiz(String biBiz) {
        this.biBiz = biBiz;
    }

    public void setClassicalWork(String classicalWork) {
        this.classicalWork = classicalWork;
    }

    public void setClassicalAuthors(String classicalAuthors) {
        this.classicalAuthors = classicalAuthors;
    }

    public void setRankRecommendInfo(String rankRecommendInfo) {
        this.rankRecommendInfo = rankRecommendInfo;
    }

    public void setIsInsertPlay(boolean insertPlay) {
        this.insertPlay = insertPlay;
    }

    public int getCloudFileId() {
        return cloudFileId;
    }

    public void setCloudFileId(int cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public boolean isUserPlay() {
        return userPlay;
    }

    public void setUserPlay(boolean userPlay) {
        this.userPlay = userPlay;
    }

    public boolean isInitiativePlay() {
        return initiativePlay;
    }

    public boolean isCaltaBexFile() {
        return caltaBexFile;
    }

    public void setCaltaBexFile(boolean caltaBexFile) {
        this.caltaBexFile = caltaBexFile;
    }

    public int getSongType() {
        return songType;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public String getMusicBIData() {
        return musicBIData;
    }

    public void setMusicBIData(String musicBIData) {
        this.musicBIData = musicBIData;
    }

    /** Bought count of the song's fee info (BelriVikInfoFactory copies it into FeeInfo). */
    private int buyTotal;

    public int getBuyTotal() {
        return buyTotal;
    }

    public long getAikH5SongId() {
        return aikH5SongId;
    }

    public void setAikH5SongId(long aikH5SongId) {
        this.aikH5SongId = aikH5SongId;
    }
    /**
     * The best quality this song has a hash for at or below the wanted one, down the ladder hifi
     * super, hifi high, super (sq), highest (320), standard; Dolby is taken when it has its hash,
     * else steps down from hifi high. A quality off the ladder plays from the main hash and is
     * answered as wanted; the floor (and a null wanted) is standard.
     */
    public AudioQuality getNearestSongQuality(AudioQuality wanted) {
        return nearestQuality(wanted, getHashDolby(),
                getHashSuper(), getHashHigh(), getSqHash(), getHash320(), getHashValue());
    }

    /**
     * The ladder walk of getNearestSongQuality over a song's hashes, in ladder order (hifi super,
     * hifi high, super, highest, standard); KGSong answers the same way.
     */
    static AudioQuality nearestQuality(AudioQuality wanted, String dolbyHash, String... hashes) {
        AudioQuality[] ladder = {AudioQuality.QUALITY_HIFI_SUPER, AudioQuality.QUALITY_HIFI_HIGH,
                AudioQuality.QUALITY_SUPER, AudioQuality.QUALITY_HIGHEST, AudioQuality.QUALITY_STANDARD};
        if (wanted == null || wanted == AudioQuality.QUALITY_NONE) {
            return AudioQuality.QUALITY_STANDARD;
        }
        int start = -1;
        if (wanted == AudioQuality.QUALITY_DOLBY) {
            if (dolbyHash != null && dolbyHash.length() > 0) {
                return wanted;
            }
            start = 1;
        }
        for (int i = 0; i < ladder.length && start < 0; i++) {
            if (ladder[i] == wanted) {
                start = i;
            }
        }
        if (start < 0) {
            return wanted;
        }
        for (int i = start; i < ladder.length; i++) {
            if (hashes[i] != null && hashes[i].length() > 0) {
                return ladder[i];
            }
        }
        return AudioQuality.QUALITY_STANDARD;
    }
    public int getSort() {
        return sort;
    }

    /**
     * Whether this song has a file of its own at the quality: the hash of that quality's slot is
     * set (qualities without a slot of their own, standard among them, go by the main hash).
     */
    public boolean isQualityExist(AudioQuality quality) {
        if (quality == null) {
            return false;
        }
        String qualityHash;
        switch (quality) {
            case QUALITY_VIPER:
                qualityHash = hashViper;
                break;
            case QUALITY_DOLBY:
                qualityHash = getHashDolby();
                break;
            case QUALITY_VIPER_MASTERTAPE:
                qualityHash = getHashViperMastertape();
                break;
            case QUALITY_VIPER_CLEAR:
                qualityHash = getHashViperClear();
                break;
            case QUALITY_VIPER_HIFI:
                qualityHash = getHashViperHiFi();
                break;
            case QUALITY_HIFI_SUPER:
                qualityHash = getHashSuper();
                break;
            case QUALITY_HIFI_HIGH:
                qualityHash = getHashHigh();
                break;
            case QUALITY_SUPER:
                qualityHash = getSqHash();
                break;
            case QUALITY_HIGHEST:
                qualityHash = getHash320();
                break;
            default:
                qualityHash = getHashValue();
                break;
        }
        return !TextUtils.isEmpty(qualityHash);
    }

    /**
     * Whether a hash of a quality above standard is already known (320, SQ or hi-res); the local
     * match skips hash completion for such songs. The name is spelled as its callers spell it.
     */
    public boolean hasOrtherQuelityHash() {
        return !TextUtils.isEmpty(getHash320()) || !TextUtils.isEmpty(getSqHash()) || !TextUtils.isEmpty(getHashHigh());
    }

    /** The file of this song at the given quality (see toKGFile(AudioQuality, boolean)), exactly that quality. */
    public com.zaltatro.common.filemanager.entity.KGFile toKGFile(AudioQuality quality) {
        return toKGFile(quality, false);
    }

    /**
     * The file of this song at a quality, the reverse of KGFile.toKGMusic: the quality's hash and
     * size (the song's main hash for a quality without a slot of its own), the song's names, mix
     * id and fee fields. With toNearest, a quality the song has no hash for falls to the nearest
     * one it has (getNearestSongQuality).
     */
    public com.zaltatro.common.filemanager.entity.KGFile toKGFile(AudioQuality quality, boolean toNearest) {
        if (quality == null) {
            quality = AudioQuality.QUALITY_STANDARD;
        }
        if (toNearest) {
            quality = getNearestSongQuality(quality);
        }
        String fileHash;
        long fileSize;
        switch (quality) {
            case QUALITY_VIPER:
                fileHash = hashViper;
                fileSize = sizeViper;
                break;
            case QUALITY_DOLBY:
                fileHash = getHashDolby();
                fileSize = getSizeDolby();
                break;
            case QUALITY_VIPER_MASTERTAPE:
                fileHash = getHashViperMastertape();
                fileSize = getSizeViperMastertape();
                break;
            case QUALITY_VIPER_CLEAR:
                fileHash = getHashViperClear();
                fileSize = getSizeViperClear();
                break;
            case QUALITY_VIPER_HIFI:
                fileHash = getHashViperHiFi();
                fileSize = getSizeViperHiFi();
                break;
            case QUALITY_HIFI_SUPER:
                fileHash = getHashSuper();
                fileSize = getSizeSuper();
                break;
            case QUALITY_HIFI_HIGH:
                fileHash = getHashHigh();
                fileSize = getSizeHigh();
                break;
            case QUALITY_SUPER:
                fileHash = getSqHash();
                fileSize = getSqSize();
                break;
            case QUALITY_HIGHEST:
                fileHash = getHash320();
                fileSize = getSize320();
                break;
            case QUALITY_LOW:
                fileHash = getHashValue();
                fileSize = getM4aSize();
                break;
            default:
                fileHash = getHashValue();
                fileSize = getSize();
                break;
        }
        com.zaltatro.common.filemanager.entity.KGFile file = new com.zaltatro.common.filemanager.entity.KGFile();
        file.setFileHash(TextUtils.isEmpty(fileHash) ? getHashValue() : fileHash);
        file.setFileSize(fileSize);
        file.setQualityType(quality.getType());
        file.setFileKey(makeFileKey(getHashValue(), quality, getMixId()));
        file.setMusicHash(getHashValue());
        file.setMusicName(getDisplayName());
        file.setSongNameSuffix(getSongNameSuffix());
        file.setPlayCaltaBex(playCaltaBex);
        file.setSinger(getArtistName());
        file.setTrackName(getTrackName());
        file.setAlbumName(getAlbumName());
        file.setDuration(getDuration());
        file.setBitrate(getBitrate());
        file.setMixId(getMixId());
        file.setExtname(getExtname());
        file.setDradeRexMark(getDradeRexMark());
        file.setAudioType(getAudioType());
        file.setFreeForAd(getFreeForAd());
        file.setSort(sort);
        file.setAudioIndex(audioIndex);
        file.setDradeRexBiString(getDradeRexBiString());
        file.setSource(getSource());
        file.setBehavior(behavior);
        file.setModule(getModule());
        file.setAlbumId(getFeeAlbumId());
        file.setSourceHash(getSourceHash());
        file.setAudioId(getAudioId());
        file.setFileId(getFileId());
        file.setFailProcess(getFailProcess());
        file.setPayType(getPayType());
        file.setBelriVikType(getBelriVikType());
        file.setUpdateFeeStatusTime(getUpdateFeeStatusTime());
        file.setOldCpy(getOldCpy());
        file.setPrivilege(getCharge());
        file.setMusicLinkSource(getMusicLinkSource());
        file.setMaskOfForceDownload(maskOfForceDownload);
        file.setSpecialOrAlbumName(getmSpecialOrAlbumName());
        file.setMusicTransParamEnenty(getMusicTransParamEnenty());
        file.setSk(sk);
        file.setMusicSource(getMusicSource());
        file.setMusicLinkExtInfo(getMusicLinkExtInfo());
        file.setLocalPlayListEntity(localPlayListEntity);
        file.setDownloadCoupon(getDownloadCoupon());
        file.setZtcmark(getZtcmark());
        file.setExpContent(getExpContent());
        file.setKw(getKw());
        file.setExtraId(getExtraId());
        file.setClassMapAttr0(getClassMapAttr0());
        file.setIpMapAttr0(getIpMapAttr0());
        return file;
    }

    /** The song's IP ids as the server's song info gives them (null until set). */
    private List<Long> ipIds;

    public List<Long> getIpIds() {
        return ipIds;
    }

    public void setIpIds(List<Long> ipIds) {
        this.ipIds = ipIds;
    }

    /** The song's topic line as list pages show it (a recommendation's remark or album name); not persisted. */
    /**
     * The playlist the song was taken from (PlayListQueueInfo keeps them for the queue): its list
     * id, the creator's list id and user id, its cloud list id and its owner type.
     */
    private int playListId;
    private int playListCreateListId;
    private long playListCreateUserId;
    private int playListCloudListId;
    private int playListType;

    public int getPlayListId() {
        return playListId;
    }

    public void setPlayListId(int playListId) {
        this.playListId = playListId;
    }

    public int getPlayListCreateListId() {
        return playListCreateListId;
    }

    public void setPlayListCreateListId(int playListCreateListId) {
        this.playListCreateListId = playListCreateListId;
    }

    public long getPlayListCreateUserId() {
        return playListCreateUserId;
    }

    public void setPlayListCreateUserId(long playListCreateUserId) {
        this.playListCreateUserId = playListCreateUserId;
    }

    public int getPlayListCloudListId() {
        return playListCloudListId;
    }

    public void setPlayListCloudListId(int playListCloudListId) {
        this.playListCloudListId = playListCloudListId;
    }

    public int getPlayListType() {
        return playListType;
    }

    public void setPlayListType(int playListType) {
        this.playListType = playListType;
    }

    private String topic;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public boolean isPlayCaltaBex() {
        return playCaltaBex;
    }

    public int getMaskOfForceDownload() {
        return maskOfForceDownload;
    }

    public String getHashViper() {
        return hashViper;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public void setPlayListSource(int playListSource) {
        this.playListSource = playListSource;
    }

    public void setMusiclibId(int musiclibId) {
        this.musiclibId = musiclibId;
    }

    public void setPlayListCreateUserName(String playListCreateUserName) {
        this.playListCreateUserName = playListCreateUserName;
    }

    public void setPlayListPicPath(String playListPicPath) {
        this.mPlayListPicPath = playListPicPath;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    /** The song's source mode as PlaybackRecord reports it (0, 1 and 2 are the DJ modes); -2 = not set, as in PlaybackRecord. */
    private int sourceMode = -2;
    /** Tag id of the song (reported as the play record's tagId); null when none. */
    private String tagId;

    public int getSourceMode() {
        return sourceMode;
    }

    public void setSourceMode(int sourceMode) {
        this.sourceMode = sourceMode;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /** The listen mode the song was recommended with (as KGSong/KGTalleRel carry it); null when none. */
    private SongListenMode songListenMode;

    public SongListenMode getSongListenMode() {
        return songListenMode;
    }

    public void setSongListenMode(SongListenMode songListenMode) {
        this.songListenMode = songListenMode;
    }

    /** The ztc push task song: business 1 marks a task song, sign is its task signature (sent with the play-end broadcast). */
    private int business;
    private String sign;

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /** A start position asked for this song, used once by the player (then reset to 0). */
    private long startPlayMs;

    public long getStartPlayMs() {
        return startPlayMs;
    }

    public void setStartPlayMs(long startPlayMs) {
        this.startPlayMs = startPlayMs;
    }

    /** The ObleVel authorisation and page ids the song was bought/unlocked with (as KGSong's). */
    private String obleVelAuth;
    private long obleVelPageId;
    private String obleVelPPageId;

    public void setObleVelAuth(String obleVelAuth) {
        this.obleVelAuth = obleVelAuth;
    }

    public void setObleVelPageId(long obleVelPageId) {
        this.obleVelPageId = obleVelPageId;
    }

    public void setObleVelPPageId(String obleVelPPageId) {
        this.obleVelPPageId = obleVelPPageId;
    }

    public String getObleVelAuth() {
        return obleVelAuth;
    }

    public long getObleVelPageId() {
        return obleVelPageId;
    }

    public String getObleVelPPageId() {
        return obleVelPPageId;
    }

    /** The auto-cut flag the song was last prepared with (QueuePlayerManager.prepareMedia). */
    private boolean autoCut;

    public void setAutoCut(boolean autoCut) {
        this.autoCut = autoCut;
    }

    /** The playlist the song is played from (queue info reads its ids and duplicate type); null when none. */
    private PlaylistBaseInfo playlistBaseInfo;

    public PlaylistBaseInfo getPlaylistBaseInfo() {
        return playlistBaseInfo;
    }

    public void setPlaylistBaseInfo(PlaylistBaseInfo playlistBaseInfo) {
        this.playlistBaseInfo = playlistBaseInfo;
    }

    /** Set from a web page's song json (not_display_album_dialog == 1): the page asks not to show the album buy dialog for this song. */
    private boolean notDisplayAlbumBuyDialog;

    public void setNotDisplayAlbumBuyDialog(boolean notDisplayAlbumBuyDialog) {
        this.notDisplayAlbumBuyDialog = notDisplayAlbumBuyDialog;
    }

    /** Set from a web page's song json (is_dolby_album_buy == 1): the song's Dolby album is bought. */
    private boolean dolbyAlbumBuy;

    public void setDolbyAlbumBuy(boolean dolbyAlbumBuy) {
        this.dolbyAlbumBuy = dolbyAlbumBuy;
    }

    /** The web page's sceneCacheKey the song was played under (play history cache key). */
    private String playHistoryCacheKey;

    public void setPlayHistoryCacheKey(String playHistoryCacheKey) {
        this.playHistoryCacheKey = playHistoryCacheKey;
    }

    /** The web page's task_upload info for the song (TaskUploadHelper.attachTaskUpload); null when none. Not parcelled. */
    private com.zaltatro.android.taskupload.TaskUploadEntity taskUpload;

    public com.zaltatro.android.taskupload.TaskUploadEntity getTaskUpload() {
        return taskUpload;
    }

    public void setTaskUpload(com.zaltatro.android.taskupload.TaskUploadEntity taskUpload) {
        this.taskUpload = taskUpload;
    }

    public LocalPlayListEntity getLocalPlayListEntity() {
        return localPlayListEntity;
    }

    /** What the match, list and cloud paths carry with the song (not parcelled). */
    private int quality = -1;
    private boolean fromLocalMusic;
    private String labelType;

    /** The quality (AudioQuality type) the song's matched file has; -1 when unknown. */
    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /** Whether the song was found among the local music records. */
    public boolean isFromLocalMusic() {
        return fromLocalMusic;
    }

    public void setFromLocalMusic(boolean fromLocalMusic) {
        this.fromLocalMusic = fromLocalMusic;
    }

    /** The label type the list shows on the song; empty when it has none (a labelled item takes no long click). */
    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }
}
