package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.event.ICCSong;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.android.welberex.entity.queue.WelbeRexSongExtra;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A song as the online lists and protocols hand it over: names, hashes, sizes and bitrates per
 * quality, fee and privilege values, where it was found. Converts to and from KGMusic
 * (fromKGMusic, toKGMusic); Parcelable and Serializable for passing between screens and
 * services.
 */
public class KGSong implements Parcelable, Serializable, Cloneable, ICCSong {

    long albumID;
    private String albumId;
    long audioId;
    long authorId;
    int charge;
    long classMapAttr0;
    String displayName;
    private String dolbyHash;
    private long dolbySize;
    long duration;
    String extParams;
    String externalFo;
    String extraId;
    transient ExtraInfo extraInfo;
    String feeAlbumId;
    private String feeExtra;
    private String feeKey;
    int freeForAd;
    int hashType;
    String hashValue;
    private String hifiHighHash;
    private long hifiHighSize;
    private long highSize;
    private String highestHash;
    private long highestSize;
    String imgUrl;
    private long lowSize;
    private String mediaInfo;
    long mixId;
    private long mixIdValue;
    transient MusicTransParamEnenty musicTransParamEnenty;
    int payType;
    private int privilege;
    long sid;
    private String singerName;
    private String songHash;
    private long songMixId;
    private String songName;
    protected String source;
    String sourceHash;
    private String sourcePath;
    int specialId;
    private int status;
    private String superHash;
    private long superSize;
    private String titleName;
    String trackName;
    private int trialInfo;
    private String viperClearHash;
    private long viperClearSize;
    private String viperHash;
    private String viperHifiHash;
    private long viperHifiSize;
    private String viperMastertapeHash;
    private long viperMastertapeSize;
    private long viperSize;
    private transient WelbeRexSongExtra welbeRexExtra;
    String ztcmark;
    boolean aIKInLib;
    private boolean inCopyrightList;
    private int accompany;
    private String albumIdString;
    String albumName;
    private String albumPath;
    int audioSpecialTag;
    int audioType;
    String belriVikType;
    int bitrate;
    private int chargeType;
    private int chunkCount;
    String curMark;
    int dradeRexMark;
    private String extName;
    private String extraTag;
    int failProcess;
    int feeType;
    long fileId;
    private String fileName;
    private long fileSize;
    private int fromType;
    String globalCollectionId;
    private int hasAccompany;
    private String hash;
    String hash320;
    String hashHigh;
    private String hashSq;
    String hashSuper;
    private int highFileSize;
    private String highQualityHash;
    private int highQualitySize;
    private int hqFileSize;
    private String hqHash;
    long id;
    private String imageUrl;
    int inList;
    private int isNew;
    private int isOriginal;
    private int isVipSong;
    private String itemType;
    private String listName;
    private int listSource;
    private String listenFrom;
    private int m4aFeeHashIdx;
    private int m4aFileSize;
    String m4aHash;
    long m4aSize;
    private String mime;
    private long mp3Size;
    String mvHashValue;
    private String name;
    int oldCpy;
    private int onlineType;
    private String originalDisplayName;
    private String path;
    private int playBackFeeType;
    private int playable;
    private int playlistId;
    private String playlistName;
    private String queueInfoKey;
    private String queueJson;
    private String radioSource;
    private long radioSourceId;
    private String rpType;
    private long serverTime;
    private transient Integer singerId;
    transient SingerInfo[] singerInfos;
    long size;
    long size320;
    private int sizeSq;
    private int songType;
    int sort;
    private int sortIndex;
    private int sourceId;
    protected int sourceType;
    private int sqFileSize;
    String sqHash;
    long sqSize;
    private int srcType;
    private int startPosition;
    private int superFileSize;
    private String topic;
    private String topicUrl;
    private int type;
    long updateFeeStatusTime;
    private int vipSong;
    private int weight;
    long privilegeHigh;
    int privilegeSuper;
    private transient SongLabelInfo labelInfo;
    private transient List<SongLabel> labels;
    protected int secondarySourceType;

    public KGSong(String source) {
        this.source = source;
    }

    /**
     * Reads the plain values in the order writeToParcel writes them.
     */
    protected KGSong(Parcel in) {
        this.albumID = in.readLong();
        this.albumId = in.readString();
        this.audioId = in.readLong();
        this.authorId = in.readLong();
        this.charge = in.readInt();
        this.classMapAttr0 = in.readLong();
        this.displayName = in.readString();
        this.dolbyHash = in.readString();
        this.dolbySize = in.readLong();
        this.duration = in.readLong();
        this.extParams = in.readString();
        this.externalFo = in.readString();
        this.extraId = in.readString();
        this.feeAlbumId = in.readString();
        this.feeExtra = in.readString();
        this.feeKey = in.readString();
        this.freeForAd = in.readInt();
        this.hashType = in.readInt();
        this.hashValue = in.readString();
        this.hifiHighHash = in.readString();
        this.hifiHighSize = in.readLong();
        this.highSize = in.readLong();
        this.highestHash = in.readString();
        this.highestSize = in.readLong();
        this.imgUrl = in.readString();
        this.lowSize = in.readLong();
        this.mediaInfo = in.readString();
        this.mixId = in.readLong();
        this.mixIdValue = in.readLong();
        this.payType = in.readInt();
        this.privilege = in.readInt();
        this.sid = in.readLong();
        this.singerName = in.readString();
        this.songHash = in.readString();
        this.songMixId = in.readLong();
        this.songName = in.readString();
        this.source = in.readString();
        this.sourceHash = in.readString();
        this.sourcePath = in.readString();
        this.specialId = in.readInt();
        this.status = in.readInt();
        this.superHash = in.readString();
        this.superSize = in.readLong();
        this.titleName = in.readString();
        this.trackName = in.readString();
        this.trialInfo = in.readInt();
        this.viperClearHash = in.readString();
        this.viperClearSize = in.readLong();
        this.viperHash = in.readString();
        this.viperHifiHash = in.readString();
        this.viperHifiSize = in.readLong();
        this.viperMastertapeHash = in.readString();
        this.viperMastertapeSize = in.readLong();
        this.viperSize = in.readLong();
        this.ztcmark = in.readString();
        this.aIKInLib = in.readInt() == 1;
        this.inCopyrightList = in.readInt() == 1;
        this.accompany = in.readInt();
        this.albumIdString = in.readString();
        this.albumName = in.readString();
        this.albumPath = in.readString();
        this.audioSpecialTag = in.readInt();
        this.audioType = in.readInt();
        this.belriVikType = in.readString();
        this.bitrate = in.readInt();
        this.chargeType = in.readInt();
        this.chunkCount = in.readInt();
        this.curMark = in.readString();
        this.dradeRexMark = in.readInt();
        this.extName = in.readString();
        this.extraTag = in.readString();
        this.failProcess = in.readInt();
        this.feeType = in.readInt();
        this.fileId = in.readLong();
        this.fileName = in.readString();
        this.fileSize = in.readLong();
        this.fromType = in.readInt();
        this.globalCollectionId = in.readString();
        this.hasAccompany = in.readInt();
        this.hash = in.readString();
        this.hash320 = in.readString();
        this.hashHigh = in.readString();
        this.hashSq = in.readString();
        this.hashSuper = in.readString();
        this.highFileSize = in.readInt();
        this.highQualityHash = in.readString();
        this.highQualitySize = in.readInt();
        this.hqFileSize = in.readInt();
        this.hqHash = in.readString();
        this.id = in.readLong();
        this.imageUrl = in.readString();
        this.inList = in.readInt();
        this.isNew = in.readInt();
        this.isOriginal = in.readInt();
        this.isVipSong = in.readInt();
        this.itemType = in.readString();
        this.listName = in.readString();
        this.listSource = in.readInt();
        this.listenFrom = in.readString();
        this.m4aFeeHashIdx = in.readInt();
        this.m4aFileSize = in.readInt();
        this.m4aHash = in.readString();
        this.m4aSize = in.readLong();
        this.mime = in.readString();
        this.mp3Size = in.readLong();
        this.mvHashValue = in.readString();
        this.name = in.readString();
        this.oldCpy = in.readInt();
        this.onlineType = in.readInt();
        this.originalDisplayName = in.readString();
        this.path = in.readString();
        this.playBackFeeType = in.readInt();
        this.playable = in.readInt();
        this.playlistId = in.readInt();
        this.playlistName = in.readString();
        this.queueInfoKey = in.readString();
        this.queueJson = in.readString();
        this.radioSource = in.readString();
        this.radioSourceId = in.readLong();
        this.rpType = in.readString();
        this.serverTime = in.readLong();
        this.size = in.readLong();
        this.size320 = in.readLong();
        this.sizeSq = in.readInt();
        this.songType = in.readInt();
        this.sort = in.readInt();
        this.sortIndex = in.readInt();
        this.sourceId = in.readInt();
        this.sourceType = in.readInt();
        this.sqFileSize = in.readInt();
        this.sqHash = in.readString();
        this.sqSize = in.readLong();
        this.srcType = in.readInt();
        this.startPosition = in.readInt();
        this.superFileSize = in.readInt();
        this.topic = in.readString();
        this.topicUrl = in.readString();
        this.type = in.readInt();
        this.updateFeeStatusTime = in.readLong();
        this.vipSong = in.readInt();
        this.weight = in.readInt();
        this.privilegeHigh = in.readLong();
        this.privilegeSuper = in.readInt();
        this.secondarySourceType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the plain values (numbers, flags, strings); attached objects do not travel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(albumID);
        dest.writeString(albumId);
        dest.writeLong(audioId);
        dest.writeLong(authorId);
        dest.writeInt(charge);
        dest.writeLong(classMapAttr0);
        dest.writeString(displayName);
        dest.writeString(dolbyHash);
        dest.writeLong(dolbySize);
        dest.writeLong(duration);
        dest.writeString(extParams);
        dest.writeString(externalFo);
        dest.writeString(extraId);
        dest.writeString(feeAlbumId);
        dest.writeString(feeExtra);
        dest.writeString(feeKey);
        dest.writeInt(freeForAd);
        dest.writeInt(hashType);
        dest.writeString(hashValue);
        dest.writeString(hifiHighHash);
        dest.writeLong(hifiHighSize);
        dest.writeLong(highSize);
        dest.writeString(highestHash);
        dest.writeLong(highestSize);
        dest.writeString(imgUrl);
        dest.writeLong(lowSize);
        dest.writeString(mediaInfo);
        dest.writeLong(mixId);
        dest.writeLong(mixIdValue);
        dest.writeInt(payType);
        dest.writeInt(privilege);
        dest.writeLong(sid);
        dest.writeString(singerName);
        dest.writeString(songHash);
        dest.writeLong(songMixId);
        dest.writeString(songName);
        dest.writeString(source);
        dest.writeString(sourceHash);
        dest.writeString(sourcePath);
        dest.writeInt(specialId);
        dest.writeInt(status);
        dest.writeString(superHash);
        dest.writeLong(superSize);
        dest.writeString(titleName);
        dest.writeString(trackName);
        dest.writeInt(trialInfo);
        dest.writeString(viperClearHash);
        dest.writeLong(viperClearSize);
        dest.writeString(viperHash);
        dest.writeString(viperHifiHash);
        dest.writeLong(viperHifiSize);
        dest.writeString(viperMastertapeHash);
        dest.writeLong(viperMastertapeSize);
        dest.writeLong(viperSize);
        dest.writeString(ztcmark);
        dest.writeInt(aIKInLib ? 1 : 0);
        dest.writeInt(inCopyrightList ? 1 : 0);
        dest.writeInt(accompany);
        dest.writeString(albumIdString);
        dest.writeString(albumName);
        dest.writeString(albumPath);
        dest.writeInt(audioSpecialTag);
        dest.writeInt(audioType);
        dest.writeString(belriVikType);
        dest.writeInt(bitrate);
        dest.writeInt(chargeType);
        dest.writeInt(chunkCount);
        dest.writeString(curMark);
        dest.writeInt(dradeRexMark);
        dest.writeString(extName);
        dest.writeString(extraTag);
        dest.writeInt(failProcess);
        dest.writeInt(feeType);
        dest.writeLong(fileId);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeInt(fromType);
        dest.writeString(globalCollectionId);
        dest.writeInt(hasAccompany);
        dest.writeString(hash);
        dest.writeString(hash320);
        dest.writeString(hashHigh);
        dest.writeString(hashSq);
        dest.writeString(hashSuper);
        dest.writeInt(highFileSize);
        dest.writeString(highQualityHash);
        dest.writeInt(highQualitySize);
        dest.writeInt(hqFileSize);
        dest.writeString(hqHash);
        dest.writeLong(id);
        dest.writeString(imageUrl);
        dest.writeInt(inList);
        dest.writeInt(isNew);
        dest.writeInt(isOriginal);
        dest.writeInt(isVipSong);
        dest.writeString(itemType);
        dest.writeString(listName);
        dest.writeInt(listSource);
        dest.writeString(listenFrom);
        dest.writeInt(m4aFeeHashIdx);
        dest.writeInt(m4aFileSize);
        dest.writeString(m4aHash);
        dest.writeLong(m4aSize);
        dest.writeString(mime);
        dest.writeLong(mp3Size);
        dest.writeString(mvHashValue);
        dest.writeString(name);
        dest.writeInt(oldCpy);
        dest.writeInt(onlineType);
        dest.writeString(originalDisplayName);
        dest.writeString(path);
        dest.writeInt(playBackFeeType);
        dest.writeInt(playable);
        dest.writeInt(playlistId);
        dest.writeString(playlistName);
        dest.writeString(queueInfoKey);
        dest.writeString(queueJson);
        dest.writeString(radioSource);
        dest.writeLong(radioSourceId);
        dest.writeString(rpType);
        dest.writeLong(serverTime);
        dest.writeLong(size);
        dest.writeLong(size320);
        dest.writeInt(sizeSq);
        dest.writeInt(songType);
        dest.writeInt(sort);
        dest.writeInt(sortIndex);
        dest.writeInt(sourceId);
        dest.writeInt(sourceType);
        dest.writeInt(sqFileSize);
        dest.writeString(sqHash);
        dest.writeLong(sqSize);
        dest.writeInt(srcType);
        dest.writeInt(startPosition);
        dest.writeInt(superFileSize);
        dest.writeString(topic);
        dest.writeString(topicUrl);
        dest.writeInt(type);
        dest.writeLong(updateFeeStatusTime);
        dest.writeInt(vipSong);
        dest.writeInt(weight);
        dest.writeLong(privilegeHigh);
        dest.writeInt(privilegeSuper);
        dest.writeInt(secondarySourceType);
    }

    /** A shallow copy of this song; null when it can't be copied. */
    @Override
    public KGSong clone() {
        try {
            return (KGSong) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public static final Parcelable.Creator<KGSong> CREATOR = new Parcelable.Creator<KGSong>() {
        @Override
        public KGSong createFromParcel(Parcel source) {
            return new KGSong(source);
        }

        @Override
        public KGSong[] newArray(int size) {
            return new KGSong[size];
        }
    };

    /**
     * The song of a music: every value the two share is copied. Null for a null music.
     */
    public static KGSong fromKGMusic(KGMusic music) {
        if (music == null) {
            return null;
        }
        KGSong song = new KGSong(music.getSource());
        song.albumID = music.albumID;
        song.albumName = music.albumName;
        song.audioId = music.audioId;
        song.audioType = music.audioType;
        song.authorId = music.authorId;
        song.belriVikType = music.belriVikType;
        song.bitrate = music.bitrate;
        song.charge = music.charge;
        song.classMapAttr0 = music.classMapAttr0;
        song.curMark = music.curMark;
        song.displayName = music.displayName;
        song.dradeRexMark = music.dradeRexMark;
        song.duration = music.duration;
        song.extParams = music.extParams;
        song.externalFo = music.externalFo;
        song.extraId = music.extraId;
        song.extraInfo = music.extraInfo;
        song.failProcess = music.failProcess;
        song.feeAlbumId = music.feeAlbumId;
        song.feeType = music.feeType;
        song.fileId = music.fileId;
        song.freeForAd = music.freeForAd;
        song.globalCollectionId = music.globalCollectionId;
        song.hash320 = music.hash320;
        song.hashHigh = music.hashHigh;
        song.hashSuper = music.hashSuper;
        song.hashType = music.hashType;
        song.hashValue = music.hashValue;
        song.id = music.id;
        song.imgUrl = music.imgUrl;
        song.inList = music.inList;
        song.m4aHash = music.m4aHash;
        song.m4aSize = music.m4aSize;
        song.mixId = music.mixId;
        song.musicTransParamEnenty = music.musicTransParamEnenty;
        song.mvHashValue = music.mvHashValue;
        song.oldCpy = music.oldCpy;
        song.payType = music.payType;
        song.privilegeHigh = music.privilegeHigh;
        song.privilegeSuper = music.privilegeSuper;
        song.sid = music.sid;
        song.singerInfos = music.singerInfos;
        song.size = music.size;
        song.size320 = music.size320;
        song.sourceHash = music.sourceHash;
        song.specialId = music.specialId;
        song.sqHash = music.sqHash;
        song.sqSize = music.sqSize;
        song.trackName = music.trackName;
        song.updateFeeStatusTime = music.updateFeeStatusTime;
        song.ztcmark = music.ztcmark;
        song.aIKInLib = music.aIKInLib;
        song.audioSpecialTag = music.audioSpecialTag;
        song.sort = music.sort;
        song.accompanimentHash = music.getAccompanimentHash();
        song.accompanimentId = music.getAccompanimentId();
        song.accompanimentTime = music.getAccompanimentTime();
        song.artistName = music.getArtistName();
        song.bitrateHigh = music.getBitrateHigh();
        song.bitrateSuper = music.getBitrateSuper();
        song.durationHigh = music.getDurationHigh();
        song.durationSuper = music.getDurationSuper();
        song.extNameSuper = music.getExtNameSuper();
        song.genre = music.getGenre();
        song.m4aUrl = music.getM4aUrl();
        song.mvMatchTime = music.getMvMatchTime();
        song.originIsAccompany = music.getOriginIsAccompany();
        song.qualityMap = music.getQualityMap();
        song.sizeHigh = music.getSizeHigh();
        song.sizeSuper = music.getSizeSuper();
        song.songNameSuffix = music.getSongNameSuffix();
        song.artistID = music.getArtistID();
        song.trackID = music.getTrackID();
        return song;
    }

    public KGMusic toKGMusic() {
        return KGMusic.fromKgSong(this);
    }

    /**
     * The privileges of the standard, 320k and lossless files; the standard one is also the
     * song's charge.
     */
    public void setPrivileges(int privilege, int privilegeHigh, int privilegeSuper) {
        this.privilege = privilege;
        this.charge = privilege;
        this.privilegeHigh = privilegeHigh;
        this.privilegeSuper = privilegeSuper;
    }

    /**
     * The plain values under their field names; parseFromJson reads the same form back.
     */
    public JSONObject toSongJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("albumID", albumID);
            object.put("albumId", albumId);
            object.put("audioId", audioId);
            object.put("authorId", authorId);
            object.put("charge", charge);
            object.put("classMapAttr0", classMapAttr0);
            object.put("displayName", displayName);
            object.put("dolbyHash", dolbyHash);
            object.put("dolbySize", dolbySize);
            object.put("duration", duration);
            object.put("extParams", extParams);
            object.put("externalFo", externalFo);
            object.put("extraId", extraId);
            object.put("feeAlbumId", feeAlbumId);
            object.put("feeExtra", feeExtra);
            object.put("feeKey", feeKey);
            object.put("freeForAd", freeForAd);
            object.put("hashType", hashType);
            object.put("hashValue", hashValue);
            object.put("hifiHighHash", hifiHighHash);
            object.put("hifiHighSize", hifiHighSize);
            object.put("highSize", highSize);
            object.put("highestHash", highestHash);
            object.put("highestSize", highestSize);
            object.put("imgUrl", imgUrl);
            object.put("lowSize", lowSize);
            object.put("mediaInfo", mediaInfo);
            object.put("mixId", mixId);
            object.put("mixIdValue", mixIdValue);
            object.put("payType", payType);
            object.put("privilege", privilege);
            object.put("sid", sid);
            object.put("singerName", singerName);
            object.put("songHash", songHash);
            object.put("songMixId", songMixId);
            object.put("songName", songName);
            object.put("source", source);
            object.put("sourceHash", sourceHash);
            object.put("sourcePath", sourcePath);
            object.put("specialId", specialId);
            object.put("status", status);
            object.put("superHash", superHash);
            object.put("superSize", superSize);
            object.put("titleName", titleName);
            object.put("trackName", trackName);
            object.put("trialInfo", trialInfo);
            object.put("viperClearHash", viperClearHash);
            object.put("viperClearSize", viperClearSize);
            object.put("viperHash", viperHash);
            object.put("viperHifiHash", viperHifiHash);
            object.put("viperHifiSize", viperHifiSize);
            object.put("viperMastertapeHash", viperMastertapeHash);
            object.put("viperMastertapeSize", viperMastertapeSize);
            object.put("viperSize", viperSize);
            object.put("ztcmark", ztcmark);
            object.put("aIKInLib", aIKInLib);
            object.put("inCopyrightList", inCopyrightList);
            object.put("accompany", accompany);
            object.put("albumIdString", albumIdString);
            object.put("albumName", albumName);
            object.put("albumPath", albumPath);
            object.put("audioSpecialTag", audioSpecialTag);
            object.put("audioType", audioType);
            object.put("belriVikType", belriVikType);
            object.put("bitrate", bitrate);
            object.put("chargeType", chargeType);
            object.put("chunkCount", chunkCount);
            object.put("curMark", curMark);
            object.put("dradeRexMark", dradeRexMark);
            object.put("extName", extName);
            object.put("extraTag", extraTag);
            object.put("failProcess", failProcess);
            object.put("feeType", feeType);
            object.put("fileId", fileId);
            object.put("fileName", fileName);
            object.put("fileSize", fileSize);
            object.put("fromType", fromType);
            object.put("globalCollectionId", globalCollectionId);
            object.put("hasAccompany", hasAccompany);
            object.put("hash", hash);
            object.put("hash320", hash320);
            object.put("hashHigh", hashHigh);
            object.put("hashSq", hashSq);
            object.put("hashSuper", hashSuper);
            object.put("highFileSize", highFileSize);
            object.put("highQualityHash", highQualityHash);
            object.put("highQualitySize", highQualitySize);
            object.put("hqFileSize", hqFileSize);
            object.put("hqHash", hqHash);
            object.put("id", id);
            object.put("imageUrl", imageUrl);
            object.put("inList", inList);
            object.put("isNew", isNew);
            object.put("isOriginal", isOriginal);
            object.put("isVipSong", isVipSong);
            object.put("itemType", itemType);
            object.put("listName", listName);
            object.put("listSource", listSource);
            object.put("listenFrom", listenFrom);
            object.put("m4aFeeHashIdx", m4aFeeHashIdx);
            object.put("m4aFileSize", m4aFileSize);
            object.put("m4aHash", m4aHash);
            object.put("m4aSize", m4aSize);
            object.put("mime", mime);
            object.put("mp3Size", mp3Size);
            object.put("mvHashValue", mvHashValue);
            object.put("name", name);
            object.put("oldCpy", oldCpy);
            object.put("onlineType", onlineType);
            object.put("originalDisplayName", originalDisplayName);
            object.put("path", path);
            object.put("playBackFeeType", playBackFeeType);
            object.put("playable", playable);
            object.put("playlistId", playlistId);
            object.put("playlistName", playlistName);
            object.put("queueInfoKey", queueInfoKey);
            object.put("queueJson", queueJson);
            object.put("radioSource", radioSource);
            object.put("radioSourceId", radioSourceId);
            object.put("rpType", rpType);
            object.put("serverTime", serverTime);
            object.put("size", size);
            object.put("size320", size320);
            object.put("sizeSq", sizeSq);
            object.put("songType", songType);
            object.put("sort", sort);
            object.put("sortIndex", sortIndex);
            object.put("sourceId", sourceId);
            object.put("sourceType", sourceType);
            object.put("sqFileSize", sqFileSize);
            object.put("sqHash", sqHash);
            object.put("sqSize", sqSize);
            object.put("srcType", srcType);
            object.put("startPosition", startPosition);
            object.put("superFileSize", superFileSize);
            object.put("topic", topic);
            object.put("topicUrl", topicUrl);
            object.put("type", type);
            object.put("updateFeeStatusTime", updateFeeStatusTime);
            object.put("vipSong", vipSong);
            object.put("weight", weight);
            object.put("privilegeHigh", privilegeHigh);
            object.put("privilegeSuper", privilegeSuper);
            object.put("secondarySourceType", secondarySourceType);
        } catch (JSONException e) {
            DebugLog.printException(e);
        }
        return object;
    }

    public static KGSong parseFromJson(JSONObject object) {
        KGSong music = new KGSong(object == null ? null : object.optString("source", null));
        if (object == null) {
            return music;
        }
        music.albumID = object.optLong("albumID");
        music.albumId = object.optString("albumId", null);
        music.audioId = object.optLong("audioId");
        music.authorId = object.optLong("authorId");
        music.charge = object.optInt("charge");
        music.classMapAttr0 = object.optLong("classMapAttr0");
        music.displayName = object.optString("displayName", null);
        music.dolbyHash = object.optString("dolbyHash", null);
        music.dolbySize = object.optLong("dolbySize");
        music.duration = object.optLong("duration");
        music.extParams = object.optString("extParams", null);
        music.externalFo = object.optString("externalFo", null);
        music.extraId = object.optString("extraId", null);
        music.feeAlbumId = object.optString("feeAlbumId", null);
        music.feeExtra = object.optString("feeExtra", null);
        music.feeKey = object.optString("feeKey", null);
        music.freeForAd = object.optInt("freeForAd");
        music.hashType = object.optInt("hashType");
        music.hashValue = object.optString("hashValue", null);
        music.hifiHighHash = object.optString("hifiHighHash", null);
        music.hifiHighSize = object.optLong("hifiHighSize");
        music.highSize = object.optLong("highSize");
        music.highestHash = object.optString("highestHash", null);
        music.highestSize = object.optLong("highestSize");
        music.imgUrl = object.optString("imgUrl", null);
        music.lowSize = object.optLong("lowSize");
        music.mediaInfo = object.optString("mediaInfo", null);
        music.mixId = object.optLong("mixId");
        music.mixIdValue = object.optLong("mixIdValue");
        music.payType = object.optInt("payType");
        music.privilege = object.optInt("privilege");
        music.sid = object.optLong("sid");
        music.singerName = object.optString("singerName", null);
        music.songHash = object.optString("songHash", null);
        music.songMixId = object.optLong("songMixId");
        music.songName = object.optString("songName", null);
        music.source = object.optString("source", null);
        music.sourceHash = object.optString("sourceHash", null);
        music.sourcePath = object.optString("sourcePath", null);
        music.specialId = object.optInt("specialId");
        music.status = object.optInt("status");
        music.superHash = object.optString("superHash", null);
        music.superSize = object.optLong("superSize");
        music.titleName = object.optString("titleName", null);
        music.trackName = object.optString("trackName", null);
        music.trialInfo = object.optInt("trialInfo");
        music.viperClearHash = object.optString("viperClearHash", null);
        music.viperClearSize = object.optLong("viperClearSize");
        music.viperHash = object.optString("viperHash", null);
        music.viperHifiHash = object.optString("viperHifiHash", null);
        music.viperHifiSize = object.optLong("viperHifiSize");
        music.viperMastertapeHash = object.optString("viperMastertapeHash", null);
        music.viperMastertapeSize = object.optLong("viperMastertapeSize");
        music.viperSize = object.optLong("viperSize");
        music.ztcmark = object.optString("ztcmark", null);
        music.aIKInLib = object.optBoolean("aIKInLib");
        music.inCopyrightList = object.optBoolean("inCopyrightList");
        music.accompany = object.optInt("accompany");
        music.albumIdString = object.optString("albumIdString", null);
        music.albumName = object.optString("albumName", null);
        music.albumPath = object.optString("albumPath", null);
        music.audioSpecialTag = object.optInt("audioSpecialTag");
        music.audioType = object.optInt("audioType");
        music.belriVikType = object.optString("belriVikType", null);
        music.bitrate = object.optInt("bitrate");
        music.chargeType = object.optInt("chargeType");
        music.chunkCount = object.optInt("chunkCount");
        music.curMark = object.optString("curMark", null);
        music.dradeRexMark = object.optInt("dradeRexMark");
        music.extName = object.optString("extName", null);
        music.extraTag = object.optString("extraTag", null);
        music.failProcess = object.optInt("failProcess");
        music.feeType = object.optInt("feeType");
        music.fileId = object.optLong("fileId");
        music.fileName = object.optString("fileName", null);
        music.fileSize = object.optLong("fileSize");
        music.fromType = object.optInt("fromType");
        music.globalCollectionId = object.optString("globalCollectionId", null);
        music.hasAccompany = object.optInt("hasAccompany");
        music.hash = object.optString("hash", null);
        music.hash320 = object.optString("hash320", null);
        music.hashHigh = object.optString("hashHigh", null);
        music.hashSq = object.optString("hashSq", null);
        music.hashSuper = object.optString("hashSuper", null);
        music.highFileSize = object.optInt("highFileSize");
        music.highQualityHash = object.optString("highQualityHash", null);
        music.highQualitySize = object.optInt("highQualitySize");
        music.hqFileSize = object.optInt("hqFileSize");
        music.hqHash = object.optString("hqHash", null);
        music.id = object.optLong("id");
        music.imageUrl = object.optString("imageUrl", null);
        music.inList = object.optInt("inList");
        music.isNew = object.optInt("isNew");
        music.isOriginal = object.optInt("isOriginal");
        music.isVipSong = object.optInt("isVipSong");
        music.itemType = object.optString("itemType", null);
        music.listName = object.optString("listName", null);
        music.listSource = object.optInt("listSource");
        music.listenFrom = object.optString("listenFrom", null);
        music.m4aFeeHashIdx = object.optInt("m4aFeeHashIdx");
        music.m4aFileSize = object.optInt("m4aFileSize");
        music.m4aHash = object.optString("m4aHash", null);
        music.m4aSize = object.optLong("m4aSize");
        music.mime = object.optString("mime", null);
        music.mp3Size = object.optLong("mp3Size");
        music.mvHashValue = object.optString("mvHashValue", null);
        music.name = object.optString("name", null);
        music.oldCpy = object.optInt("oldCpy");
        music.onlineType = object.optInt("onlineType");
        music.originalDisplayName = object.optString("originalDisplayName", null);
        music.path = object.optString("path", null);
        music.playBackFeeType = object.optInt("playBackFeeType");
        music.playable = object.optInt("playable");
        music.playlistId = object.optInt("playlistId");
        music.playlistName = object.optString("playlistName", null);
        music.queueInfoKey = object.optString("queueInfoKey", null);
        music.queueJson = object.optString("queueJson", null);
        music.radioSource = object.optString("radioSource", null);
        music.radioSourceId = object.optLong("radioSourceId");
        music.rpType = object.optString("rpType", null);
        music.serverTime = object.optLong("serverTime");
        music.size = object.optLong("size");
        music.size320 = object.optLong("size320");
        music.sizeSq = object.optInt("sizeSq");
        music.songType = object.optInt("songType");
        music.sort = object.optInt("sort");
        music.sortIndex = object.optInt("sortIndex");
        music.sourceId = object.optInt("sourceId");
        music.sourceType = object.optInt("sourceType");
        music.sqFileSize = object.optInt("sqFileSize");
        music.sqHash = object.optString("sqHash", null);
        music.sqSize = object.optLong("sqSize");
        music.srcType = object.optInt("srcType");
        music.startPosition = object.optInt("startPosition");
        music.superFileSize = object.optInt("superFileSize");
        music.topic = object.optString("topic", null);
        music.topicUrl = object.optString("topicUrl", null);
        music.type = object.optInt("type");
        music.updateFeeStatusTime = object.optLong("updateFeeStatusTime");
        music.vipSong = object.optInt("vipSong");
        music.weight = object.optInt("weight");
        music.privilegeHigh = object.optLong("privilegeHigh");
        music.privilegeSuper = object.optInt("privilegeSuper");
        music.secondarySourceType = object.optInt("secondarySourceType");
        return music;
    }

    /**
     * A titled label of a recommended song, with the page it opens.
     */
    public static class SongLabel implements Serializable {
        private String h5;
        private String title;

        public void setH5(String h5) {
            this.h5 = h5;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The flags read from a recommended song's labels.
     */
    public static class SongLabelInfo implements Serializable {
        private boolean srm;

        public void setSrm(boolean srm) {
            this.srm = srm;
        }
    }

    public void setLabelInfo(SongLabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }

    public void setLabels(List<SongLabel> labels) {
        this.labels = labels;
    }

    public long getAlbumID() {
        return albumID;
    }

    public void setAlbumID(long albumID) {
        this.albumID = albumID;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public int getCharge() {
        return charge;
    }

    public long getClassMapAttr0() {
        return classMapAttr0;
    }

    public void setClassMapAttr0(long classMapAttr0) {
        this.classMapAttr0 = classMapAttr0;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDolbyHash() {
        return dolbyHash;
    }

    public long getDolbySize() {
        return dolbySize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getExternalFo() {
        return externalFo;
    }

    public String getExtraId() {
        return extraId;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Folds extra into the song's ExtraInfo (set fields of extra win); a song without one takes extra itself. */
    public void addExtraInfo(ExtraInfo extra) {
        if (extraInfo == null) {
            extraInfo = extra;
        } else {
            extraInfo.mergeFrom(extra);
        }
    }

    public String getFeeAlbumId() {
        return feeAlbumId;
    }

    public String getFeeExtra() {
        return feeExtra;
    }

    public String getFeeKey() {
        return feeKey;
    }

    public int getFreeForAd() {
        return freeForAd;
    }

    public void setFreeForAd(int freeForAd) {
        this.freeForAd = freeForAd;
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

    public String getHifiHighHash() {
        return hifiHighHash;
    }

    public long getHifiHighSize() {
        return hifiHighSize;
    }

    public long getHighSize() {
        return highSize;
    }

    public String getHighestHash() {
        return highestHash;
    }

    public long getHighestSize() {
        return highestSize;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getLowSize() {
        return lowSize;
    }

    public String getMediaInfo() {
        return mediaInfo;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public long getMixIdValue() {
        return mixIdValue;
    }

    public MusicTransParamEnenty getMusicTransParamEnenty() {
        return musicTransParamEnenty;
    }

    public void setMusicTransParamEnenty(MusicTransParamEnenty musicTransParamEnenty) {
        this.musicTransParamEnenty = musicTransParamEnenty;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPrivilege() {
        return privilege;
    }

    public long getSid() {
        return sid;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    /** The song's hash: its own hash value unless a song hash was read with it. */
    public String getSongHash() {
        return songHash != null ? songHash : hashValue;
    }

    /** The song's mix id: its own mix id unless a song mix id was read with it. */
    public long getSongMixId() {
        return songMixId != 0 ? songMixId : mixId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSource() {
        return source;
    }

    /** The radio (FM) type this song was queued under, e.g. the personal FM. */
    private int fmType;
    /** Where the song was played from, for the play statistics. */
    private String fromSource;

    public int getFmType() {
        return fmType;
    }

    public void setFmType(int fmType) {
        this.fmType = fmType;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getSourceHash() {
        return sourceHash;
    }

    public void setSourceHash(String sourceHash) {
        this.sourceHash = sourceHash;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public int getStatus() {
        return status;
    }

    public String getSuperHash() {
        return superHash;
    }

    public long getSuperSize() {
        return superSize;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public int getTrialInfo() {
        return trialInfo;
    }

    public String getViperClearHash() {
        return viperClearHash;
    }

    public long getViperClearSize() {
        return viperClearSize;
    }

    public String getViperHash() {
        return viperHash;
    }

    public String getViperHifiHash() {
        return viperHifiHash;
    }

    public long getViperHifiSize() {
        return viperHifiSize;
    }

    public String getViperMastertapeHash() {
        return viperMastertapeHash;
    }

    public long getViperMastertapeSize() {
        return viperMastertapeSize;
    }

    public long getViperSize() {
        return viperSize;
    }

    public WelbeRexSongExtra getWelbeRexExtra() {
        return welbeRexExtra;
    }

    public void setWelbeRexExtra(WelbeRexSongExtra welbeRexExtra) {
        this.welbeRexExtra = welbeRexExtra;
    }

    public String getZtcmark() {
        return ztcmark;
    }

    public void setZtcmark(String ztcmark) {
        this.ztcmark = ztcmark;
    }

    public boolean isAIKInLib() {
        return aIKInLib;
    }

    public boolean isInCopyrightList() {
        return inCopyrightList;
    }

    public void setAccompany(int accompany) {
        this.accompany = accompany;
    }

    /** The album audio id is the song's mix id (the parsers' "album_audio_id"): one value. */
    public long getAlbumAudioId() {
        return mixId;
    }

    public void setAlbumAudioId(long albumAudioId) {
        this.mixId = albumAudioId;
    }

    public void setAlbumIdString(String albumIdString) {
        this.albumIdString = albumIdString;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public void setAudioSpecialTag(int audioSpecialTag) {
        this.audioSpecialTag = audioSpecialTag;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    /** The song's fee type string ("album" for album-sold songs). */
    public String getBelriVikType() {
        return belriVikType;
    }

    public void setBelriVikType(String belriVikType) {
        this.belriVikType = belriVikType;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public void setCurMark(String curMark) {
        this.curMark = curMark;
    }

    public void setDradeRexMark(int dradeRexMark) {
        this.dradeRexMark = dradeRexMark;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setFailProcess(int failProcess) {
        this.failProcess = failProcess;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    /** Download state of the song (0: none). */
    private int downloadState;
    /** Path of the local file that plays this song. */
    private String filePath;
    /** Whether the song's file is downloaded on this device. */
    private boolean fileDownloaded;
    /** Whether the song plays from a cached file. */
    private boolean cached;
    /** The listen mode the song was picked under. */
    private SongListenMode listenMode;

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isFileDownloaded() {
        return fileDownloaded;
    }

    public void setFileDownloaded(boolean fileDownloaded) {
        this.fileDownloaded = fileDownloaded;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /** Whether the song counts as downloaded (a usable downloaded copy that is not a free download). */
    private boolean downloaded;
    /** The force-download mask of the song (0: none). */
    private int forceDownloadMask;
    /** Whether the song is held in the user's cloud drive (CaltaBex). */
    private boolean caltaBexFile;

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public int getForceDownloadMask() {
        return forceDownloadMask;
    }

    public void setForceDownloadMask(int forceDownloadMask) {
        this.forceDownloadMask = forceDownloadMask;
    }

    public boolean isCaltaBexFile() {
        return caltaBexFile;
    }

    public void setCaltaBexFile(boolean caltaBexFile) {
        this.caltaBexFile = caltaBexFile;
    }

    /** Quality type of the file the song plays (0: the standard file, as a restored cache file). */
    private int sqType;
    /** Whether the song plays from a file held on this device. */
    private boolean localFile;

    public void setSqType(int sqType) {
        this.sqType = sqType;
    }

    public void setLocalFile(boolean localFile) {
        this.localFile = localFile;
    }

    /** The recommend algorithm path the song was picked by (the server's alg_path). */
    private String algPath;
    /** Where playback starts, in ms (a recommend's start_time); 0 from the beginning. */
    private long startTimeMs;
    /** The BI tracking info (MAIN_BIINFO JSON) reported with the song's plays. */
    private String biInfo;

    public void setAlgPath(String algPath) {
        this.algPath = algPath;
    }

    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public void setBiInfo(String biInfo) {
        this.biInfo = biInfo;
    }

    /** The song's intro text (the base info's prompt). */
    private String intro;
    /** Who interprets (performs) the song, as the base info gives it. */
    private String interpret;
    /** The AI business type of the song (0: none). */
    private int aiBizType;
    /** Whether AI singing is open for the song (0: no). */
    private int aiSingEnable;
    /** How the song is adapted, from its cylevel song info. */
    private int adaptionType;
    /** Whether the song has an MV (0: no), from its cylevel song info. */
    private int supportMv;
    /** Jump links of the song's scene entries "make the same" and "sing the same", and the entries' JSON. */
    private String makeSameUrl;
    private String singSameUrl;
    private String sceneEntriesJson;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSingerIds() {
        return singerIds;
    }

    public void setSingerIds(String singerIds) {
        this.singerIds = singerIds;
    }

    public String getHashTags() {
        return hashTags;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public String getSongTags() {
        return songTags;
    }

    public void setSongTags(String songTags) {
        this.songTags = songTags;
    }

    public void setInterpret(String interpret) {
        this.interpret = interpret;
    }

    public void setAiBizType(int aiBizType) {
        this.aiBizType = aiBizType;
    }

    public void setAiSingEnable(int aiSingEnable) {
        this.aiSingEnable = aiSingEnable;
    }

    public void setAdaptionType(int adaptionType) {
        this.adaptionType = adaptionType;
    }

    public void setSupportMv(int supportMv) {
        this.supportMv = supportMv;
    }

    /** The cylevel work type of the song (work_type of its cylevel song info). */
    private int workType;

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public void setMakeSameUrl(String makeSameUrl) {
        this.makeSameUrl = makeSameUrl;
    }

    public void setSingSameUrl(String singSameUrl) {
        this.singSameUrl = singSameUrl;
    }

    public void setSceneEntriesJson(String sceneEntriesJson) {
        this.sceneEntriesJson = sceneEntriesJson;
    }

    public String getSceneEntriesJson() {
        return sceneEntriesJson;
    }

    /**
     * The raw sections of the audio info reply (GetAudioInfoProtocol): base, album_info, extra and
     * authors. Kept in memory only (in no Parcel/JSON path).
     */
    private transient JSONObject baseJson;
    private transient JSONObject albumJson;
    private transient JSONObject extraJson;
    private transient JSONArray authorsJson;

    public void setBaseJson(JSONObject baseJson) {
        this.baseJson = baseJson;
    }

    public void setAlbumJson(JSONObject albumJson) {
        this.albumJson = albumJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setAuthorsJson(JSONArray authorsJson) {
        this.authorsJson = authorsJson;
    }

    public SongListenMode getListenMode() {
        return listenMode;
    }

    public void setListenMode(SongListenMode listenMode) {
        this.listenMode = listenMode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setGlobalCollectionId(String globalCollectionId) {
        this.globalCollectionId = globalCollectionId;
    }

    public void setHasAccompany(int hasAccompany) {
        this.hasAccompany = hasAccompany;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHash320(String hash320) {
        this.hash320 = hash320;
    }

    public void setHashHigh(String hashHigh) {
        this.hashHigh = hashHigh;
    }

    public void setHashSq(String hashSq) {
        this.hashSq = hashSq;
        this.sqHash = hashSq;
    }

    public void setHashSuper(String hashSuper) {
        this.hashSuper = hashSuper;
    }

    public void setHighFileSize(int highFileSize) {
        this.highFileSize = highFileSize;
    }

    public void setHighQualityHash(String highQualityHash) {
        this.highQualityHash = highQualityHash;
    }

    public void setHighQualitySize(int highQualitySize) {
        this.highQualitySize = highQualitySize;
    }

    public void setHqFileSize(int hqFileSize) {
        this.hqFileSize = hqFileSize;
        this.size320 = hqFileSize;
    }

    public void setHqHash(String hqHash) {
        this.hqHash = hqHash;
        this.hash320 = hqHash;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInList(int inList) {
        this.inList = inList;
    }

    public int getInList() {
        return inList;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIsOriginal(int isOriginal) {
        this.isOriginal = isOriginal;
    }

    public void setIsVipSong(int isVipSong) {
        this.isVipSong = isVipSong;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setListSource(int listSource) {
        this.listSource = listSource;
    }

    public void setListenFrom(String listenFrom) {
        this.listenFrom = listenFrom;
    }

    public void setM4aFeeHashIdx(int m4aFeeHashIdx) {
        this.m4aFeeHashIdx = m4aFeeHashIdx;
    }

    public void setM4aFileSize(int m4aFileSize) {
        this.m4aFileSize = m4aFileSize;
    }

    public void setM4aHash(String m4aHash) {
        this.m4aHash = m4aHash;
    }

    public void setM4aSize(long m4aSize) {
        this.m4aSize = m4aSize;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setMp3Size(long mp3Size) {
        this.mp3Size = mp3Size;
    }

    public void setMvHashValue(String mvHashValue) {
        this.mvHashValue = mvHashValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOldCpy(int oldCpy) {
        this.oldCpy = oldCpy;
    }

    public void setOnlineType(int onlineType) {
        this.onlineType = onlineType;
    }

    public void setOriginalDisplayName(String originalDisplayName) {
        this.originalDisplayName = originalDisplayName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayBackFeeType(int playBackFeeType) {
        this.playBackFeeType = playBackFeeType;
    }

    public void setPlayable(int playable) {
        this.playable = playable;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    /** The finer source code of the song (written to its JSON as secondarySourceType). */
    public void setSecondarySourceType(int secondarySourceType) {
        this.secondarySourceType = secondarySourceType;
    }

    public void setQueueInfoKey(String queueInfoKey) {
        this.queueInfoKey = queueInfoKey;
    }

    public void setQueueJson(String queueJson) {
        this.queueJson = queueJson;
    }

    public void setRadioSource(String radioSource) {
        this.radioSource = radioSource;
    }

    public void setRadioSourceId(long radioSourceId) {
        this.radioSourceId = radioSourceId;
    }

    public void setRpType(String rpType) {
        this.rpType = rpType;
    }

    public String getRpType() {
        return rpType;
    }

    /** The author's identity mark the song-info reply carries for the song ("identity"). */
    private int identity;

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getIdentity() {
        return identity;
    }

    /** Whether the song is pinned ("is_stick") in the list it came from. */
    private boolean stick;

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public boolean isStick() {
        return stick;
    }

    /**
     * The singers as a JSON array (each SingerInfo.toJson), the form setSingerInfo stores as text;
     * null when the song has no singer infos.
     */
    public JSONArray getSingersJson() {
        if (singerInfos == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (SingerInfo info : singerInfos) {
            if (info != null) {
                array.put(info.toJson());
            }
        }
        return array;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSingerId(Integer singerId) {
        this.singerId = singerId;
    }

    public void setSingerInfos(SingerInfo[] singerInfos) {
        this.singerInfos = singerInfos;
    }

    public SingerInfo[] getSingerInfos() {
        return singerInfos;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSize320(long size320) {
        this.size320 = size320;
    }

    public void setSizeSq(int sizeSq) {
        this.sizeSq = sizeSq;
        this.sqSize = sizeSq;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSqFileSize(int sqFileSize) {
        this.sqFileSize = sqFileSize;
        this.sqSize = sqFileSize;
    }

    public void setSqHash(String sqHash) {
        this.sqHash = sqHash;
    }

    public void setSqSize(long sqSize) {
        this.sqSize = sqSize;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setSuperFileSize(int superFileSize) {
        this.superFileSize = superFileSize;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateFeeStatusTime(long updateFeeStatusTime) {
        this.updateFeeStatusTime = updateFeeStatusTime;
    }

    public void setVipSong(int vipSong) {
        this.vipSong = vipSong;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /** The play grant the server gave this song (null when none). */
    private com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo trackerInfo;

    public com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo getTrackerInfo() {
        return trackerInfo;
    }

    public void setTrackerInfo(com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo trackerInfo) {
        this.trackerInfo = trackerInfo;
    }

    /** The platform user this song is by (its creator), when known. */
    private com.zaltatro.android.app.player.utils.CylevelUser cylevelUser;

    public com.zaltatro.android.app.player.utils.CylevelUser getCylevelUser() {
        return cylevelUser;
    }

    public void setCylevelUser(com.zaltatro.android.app.player.utils.CylevelUser cylevelUser) {
        this.cylevelUser = cylevelUser;
    }

    // kugou_songs columns of the song, taken from its music in fromKGMusic
    private String accompanimentHash;
    private int accompanimentId;
    private long accompanimentTime;
    private String artistName;
    private int bitrateHigh;
    private int bitrateSuper;
    private long durationHigh;
    private long durationSuper;
    private String extNameSuper;
    private String genre;
    private String m4aUrl;
    private long mvMatchTime;
    private int originIsAccompany;
    private long qualityMap;
    private long sizeHigh;
    private long sizeSuper;
    private String songNameSuffix;
    private long artistID;
    private long trackID;

    public String getAccompanimentHash() {
        return accompanimentHash;
    }

    public int getAccompanimentId() {
        return accompanimentId;
    }

    public long getAccompanimentTime() {
        return accompanimentTime;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getBitrateHigh() {
        return bitrateHigh;
    }

    public int getBitrateSuper() {
        return bitrateSuper;
    }

    // Quality-tier and recommend-list fields set when a song is parsed from a recommend json (SongRecResp.parseSong).
    private long ownerCount;
    private String ztcMark;
    private int songFlag;
    private String sourceTag;
    private String typeName;
    private String albumAudioRemark;

    public void setSongId(long songId) {
        this.id = songId;
    }

    public long getOwnerCount() {
        return ownerCount;
    }

    public void setOwnerCount(long ownerCount) {
        this.ownerCount = ownerCount;
    }

    public String getZtcMark() {
        return ztcMark;
    }

    public void setZtcMark(String ztcMark) {
        this.ztcMark = ztcMark;
    }

    public void setSizeHigh(long sizeHigh) {
        this.sizeHigh = sizeHigh;
    }

    public void setDurationHigh(long durationHigh) {
        this.durationHigh = durationHigh;
    }

    public void setBitrateHigh(long bitrateHigh) {
        this.bitrateHigh = (int) bitrateHigh;
    }

    public void setPrivilegeHigh(long privilegeHigh) {
        this.privilegeHigh = privilegeHigh;
    }

    public void setSizeSuper(long sizeSuper) {
        this.sizeSuper = sizeSuper;
    }

    public void setDurationSuper(long durationSuper) {
        this.durationSuper = durationSuper;
    }

    public void setBitrateSuper(long bitrateSuper) {
        this.bitrateSuper = (int) bitrateSuper;
    }

    public void setPrivilegeSuper(long privilegeSuper) {
        this.privilegeSuper = (int) privilegeSuper;
    }

    public void setExtNameSuper(String extNameSuper) {
        this.extNameSuper = extNameSuper;
    }

    public int getSongFlag() {
        return songFlag;
    }

    public void setSongFlag(int songFlag) {
        this.songFlag = songFlag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAlbumAudioRemark() {
        return albumAudioRemark;
    }

    public void setAlbumAudioRemark(String albumAudioRemark) {
        this.albumAudioRemark = albumAudioRemark;
    }

    public long getDurationHigh() {
        return durationHigh;
    }

    public long getDurationSuper() {
        return durationSuper;
    }

    public String getExtNameSuper() {
        return extNameSuper;
    }

    public String getGenre() {
        return genre;
    }

    public String getM4aUrl() {
        return m4aUrl;
    }

    public long getMvMatchTime() {
        return mvMatchTime;
    }

    public int getOriginIsAccompany() {
        return originIsAccompany;
    }

    public long getQualityMap() {
        return qualityMap;
    }

    public long getSizeHigh() {
        return sizeHigh;
    }

    public long getSizeSuper() {
        return sizeSuper;
    }

    public String getSongNameSuffix() {
        return songNameSuffix;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getBitrate() {
        return bitrate;
    }

    /** What ChannelGetSongsProtocol records of a channel song: network flag (1 = a song from the network), the response's trac and mvtype, and the response header it came with. */
    private int networkFlag;
    private int trac;
    private int mvType;
    private String responseHeader;
    /** The client flag ChannelGetSongsProtocol records on a channel song (SystemUtils.getClientFlag). */
    private int clientFlag;

    public void setClientFlag(int clientFlag) {
        this.clientFlag = clientFlag;
    }

    /** The overseas and Dolby flags of the song that SongPermissionChecker hands to the fee check. */
    private int overseasFlag;
    private int dolbyFlag;

    public int getOverseasFlag() {
        return overseasFlag;
    }

    public void setOverseasFlag(int overseasFlag) {
        this.overseasFlag = overseasFlag;
    }

    public int getDolbyFlag() {
        return dolbyFlag;
    }

    public void setDolbyFlag(int dolbyFlag) {
        this.dolbyFlag = dolbyFlag;
    }

    public void setNetworkFlag(int networkFlag) {
        this.networkFlag = networkFlag;
    }

    public void setQualityType(int qualityType) {
        this.quality = qualityType;
    }

    public void setTrac(int trac) {
        this.trac = trac;
    }

    public void setMvType(int mvType) {
        this.mvType = mvType;
    }

    public int getMvType() {
        return mvType;
    }

    public void setResponseHeader(String responseHeader) {
        this.responseHeader = responseHeader;
    }

    /** What KgGetIpSongProtocol.parseSong records of an IP-channel song: its queue priority, retry mode, server fetch time, publish flag, heat flag, album cover (the first author's avatar when the album has none) and the ipmap attr0 of its trans params. */
    private int priority;
    private int retryMode;
    private long fetchTime;
    private int isPublish;
    private boolean heat;
    private String albumCover;
    private long ipMapAttr;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRetryMode(int retryMode) {
        this.retryMode = retryMode;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    /** What GetSongProtocol records of a song: the channel it was asked for, its status, the trans params' cpy_attr0 and the download privilege of its standard quality. */
    private String channel;
    private int cpyAttr0;
    private int downloadPrivilege;
    /** The video shown with the song (SvSearchUtil.IVideoType: 1 MV, 2 CC) and the CC video id. */
    private int showMvType;
    private String vvid;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCpyAttr0(int cpyAttr0) {
        this.cpyAttr0 = cpyAttr0;
    }

    public void setDownloadPrivilege(int downloadPrivilege) {
        this.downloadPrivilege = downloadPrivilege;
    }

    @Override
    public int getShowMvType() {
        return showMvType;
    }

    @Override
    public void setShowMvType(int showMvType) {
        this.showMvType = showMvType;
    }

    @Override
    public String getVvid() {
        return vvid;
    }

    @Override
    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    /**
     * What TalleRelFactory carries between a song and its play wrapper (KGTalleRel / KGMusic /
     * KGFile hold the same values; not parceled, like the other recorded fields). A negative spm
     * means none (the wrapper keeps its own).
     */
    public int musicLinkSource;
    private String musicLinkExtInfo;
    private String dradeRexBiString;
    private String expContent;
    private String kw;
    private int songSource;
    private String cloudId;
    private String cloudSongId;
    private boolean autoPlayAndLocal;
    private String chuanId;
    private int albumSource;
    private int rankLevel;
    private String albumIntro;
    private boolean queueFromEvbeVikRec;
    private int recType;
    private int spm = -1;
    private String backupImgUrl;
    private boolean userPlay;
    private boolean initiativePlay;
    private int cryptType;
    private String module;
    private String recSongInfo;
    private int musicSource;
    private int sk;
    private int audioIndex;
    private String trackParam;
    private boolean playFromLocal;

    public long getUpdateFeeStatusTime() {
        return updateFeeStatusTime;
    }

    public int getDradeRexMark() {
        return dradeRexMark;
    }

    public int getSort() {
        return sort;
    }

    public String getIntro() {
        return intro;
    }

    public String getInterpret() {
        return interpret;
    }

    public int getAiBizType() {
        return aiBizType;
    }

    public int getAiSingEnable() {
        return aiSingEnable;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setFeeAlbumId(String feeAlbumId) {
        this.feeAlbumId = feeAlbumId;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    /** KGMusic/KGFile keep the source type as text: a number is stored, anything else gives 0. */
    public void setSourceType(String sourceType) {
        int value = 0;
        try {
            value = sourceType == null ? 0 : Integer.parseInt(sourceType.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        this.sourceType = value;
    }

    public String getMusicLinkExtInfo() {
        return musicLinkExtInfo;
    }

    public String getDradeRexBiString() {
        return dradeRexBiString;
    }

    public void setDradeRexBiString(String dradeRexBiString) {
        this.dradeRexBiString = dradeRexBiString;
    }

    public String getExpContent() {
        return expContent;
    }

    public String getKw() {
        return kw;
    }

    public int getSongSource() {
        return songSource;
    }

    public void setSongSource(int songSource) {
        this.songSource = songSource;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getCloudSongId() {
        return cloudSongId;
    }

    public boolean isAutoPlayAndLocal() {
        return autoPlayAndLocal;
    }

    public String getChuanId() {
        return chuanId;
    }

    public int getAlbumSource() {
        return albumSource;
    }

    public int getRankLevel() {
        return rankLevel;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    /** 1 marks the song as a long-audio (evbevik) item; 0 otherwise. */
    private int evbeVikFlag;

    public int getEvbeVikFlag() {
        return evbeVikFlag;
    }

    public void setEvbeVikFlag(int evbeVikFlag) {
        this.evbeVikFlag = evbeVikFlag;
    }

    /** Id of the short video the song was opened from (the "vstr_id" of a CC jump); null otherwise. */
    private String vstrId;

    public void setVstrId(String vstrId) {
        this.vstrId = vstrId;
    }

    public boolean isQueueFromEvbeVikRec() {
        return queueFromEvbeVikRec;
    }

    public int getRecType() {
        return recType;
    }

    public int getSpm() {
        return spm;
    }

    public void setSpm(int spm) {
        this.spm = spm;
    }

    public String getBackupImgUrl() {
        return backupImgUrl;
    }

    public boolean isUserPlay() {
        return userPlay;
    }

    /** Marks the song as the one the user picked to play (read into the wrapper by TalleRelFactory). */
    public void setUserPlay(boolean userPlay) {
        this.userPlay = userPlay;
    }

    public boolean isInitiativePlay() {
        return initiativePlay;
    }

    public void setCryptType(int cryptType) {
        this.cryptType = cryptType;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setRecSongInfo(String recSongInfo) {
        this.recSongInfo = recSongInfo;
    }

    /** The recommendation info of the song, kept as its reason text (the text shown with the song). */
    public void setRecSongInfo(com.zaltatro.android.mymusic.personalfm.model.RecSongInfo info) {
        this.recSongInfo = info == null ? null : info.getReason();
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    public void setSk(int sk) {
        this.sk = sk;
    }

    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }

    public void setTrackParam(String trackParam) {
        this.trackParam = trackParam;
    }

    public boolean isPlayFromLocal() {
        return playFromLocal;
    }

    /** What RecSongParser records of a recommended song (not parceled, like the other protocol-recorded fields): the extra part of its file name, its source flag (1 = recommendation), the default bitrate, the cover flag, the rank id of its rank label and the related song (language, mix id). */
    private String extraName;
    private int sourceFlag;
    private int defaultBitrate;
    private String coverFlag;
    private int rankId;
    private TimestampedName relatedSong;

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public void setDefaultBitrate(int defaultBitrate) {
        this.defaultBitrate = defaultBitrate;
    }

    public void setCoverFlag(String coverFlag) {
        this.coverFlag = coverFlag;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public void setRelatedSong(TimestampedName relatedSong) {
        this.relatedSong = relatedSong;
    }

    /** What the ringtone batch song query records (not parceled): whether the file is sent unencrypted (1) or encrypted (0, encrypt_file 1), and the download sale mode of its default quality. */
    private int encryptFlag;
    private int downloadSaleMode;

    public void setEncryptFlag(int encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public void setDownloadSaleMode(int downloadSaleMode) {
        this.downloadSaleMode = downloadSaleMode;
    }

    /** What BelriVikUtils.fillSongFromEntity records from the fee goods (not parceled): the singer's pinyin, the fee status, the goods' fee mask, extra flags and sample rate, the goods file's size info, and the prices of the standard, highest and super qualities (its fillQualityBitrates slots). */
    private String pinyinSinger;
    private int feeStatus;
    private int feeMask;
    private int extraFlags;
    private int sampleRate;
    private int[] bitrates;
    private String sizeInfo;

    public void setSizeInfo(String sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public void setPinyinSinger(String pinyinSinger) {
        this.pinyinSinger = pinyinSinger;
    }

    public void setFeeStatus(int feeStatus) {
        this.feeStatus = feeStatus;
    }

    public void setFeeMask(int feeMask) {
        this.feeMask = feeMask;
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBitrates(int standard, int highest, int superQuality) {
        this.bitrates = new int[] {standard, highest, superQuality};
    }

    public void setHeat(boolean heat) {
        this.heat = heat;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public String getGlobalCollectionId() {
        return globalCollectionId;
    }

    /** The ip map attribute attr0 (AikMusicHelper reads the AIK marks in it). */
    public long getIpMapAttr() {
        return ipMapAttr;
    }

    public void setIpMapAttr(long ipMapAttr) {
        this.ipMapAttr = ipMapAttr;
    }

    /** The channel row's spare text columns value2/value3 as carried by a song (KugouMediaSongUpdater writes them back); unset (null) unless filled. */
    private String value2;
    private String value3;

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getHash320() {
        return hash320;
    }

    public String getHashHigh() {
        return hashHigh;
    }

    public String getHashSuper() {
        return hashSuper;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getM4aHash() {
        return m4aHash;
    }

    public String getMvHashValue() {
        return mvHashValue;
    }

    public long getPrivilegeHigh() {
        return privilegeHigh;
    }

    public int getPrivilegeSuper() {
        return privilegeSuper;
    }

    public long getSize() {
        return size;
    }

    public String getSqHash() {
        return sqHash;
    }

    // The ids and these sizes are read as ints (as KugouSongsDao.buildSongValues writes them).
    public int getArtistId() {
        return (int) artistID;
    }

    public int getTrackId() {
        return (int) trackID;
    }

    public int getM4aSize() {
        return (int) m4aSize;
    }

    public int getSize320() {
        return (int) size320;
    }

    public int getSqSize() {
        return (int) sqSize;
    }

    /**
     * What the music API service (VoiceResultConverter) reads of a song: whether it is a VIP song
     * (is_vip_song, 1 = yes) and its fee type.
     */
    public int getVipType() {
        return isVipSong;
    }

    public int getFeeType() {
        return feeType;
    }

    // Page-jump fields (isfirst, gif_id, is_dolby_album_buy, oblevel tracking) set when a song is built from a page json.
    private int isFirst;
    private int gifId;
    private boolean dolbyAlbumBought;
    private long obleVelPageId;
    private String obleVelPPageId;
    private String obleVelAuth;

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setGifId(int gifId) {
        this.gifId = gifId;
    }

    public void setDolbyAlbumBought(boolean dolbyAlbumBought) {
        this.dolbyAlbumBought = dolbyAlbumBought;
    }

    public long getObleVelPageId() {
        return obleVelPageId;
    }

    public void setObleVelPageId(long obleVelPageId) {
        this.obleVelPageId = obleVelPageId;
    }

    public String getObleVelPPageId() {
        return obleVelPPageId;
    }

    public void setObleVelPPageId(String obleVelPPageId) {
        this.obleVelPPageId = obleVelPPageId;
    }

    public String getObleVelAuth() {
        return obleVelAuth;
    }

    public void setObleVelAuth(String obleVelAuth) {
        this.obleVelAuth = obleVelAuth;
    }

    public int getFailProcess() {
        return failProcess;
    }

    public int getOldCpy() {
        return oldCpy;
    }

    public long getFileId() {
        return fileId;
    }

    public String getHash() {
        return hash;
    }

    // Values of a song row of the local song table (SongDataManager reads them from the cursor,
    // DatabaseProvider writes them back). Not parcelled, like the other row-only values.
    private int netType;
    private boolean hasMv;
    private String pinyinName;
    private String simplePinyinName;
    private String digitName;
    private String simpleDigitName;
    private int quality;
    private long addDate;
    private int playCount;
    private boolean preferLocal;
    private String parentPath;

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    /** The mime type, as setMime stores it. */
    public void setMimeType(String mimeType) {
        this.mime = mimeType;
    }

    /** The mime type setMime/setMimeType stored. */
    public String getMimeType() {
        return mime;
    }

    public void setHasMv(boolean hasMv) {
        this.hasMv = hasMv;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getPinyinNameSimple() {
        return simplePinyinName;
    }

    public void setSimplePinyinName(String simplePinyinName) {
        this.simplePinyinName = simplePinyinName;
    }

    public String getDigitName() {
        return digitName;
    }

    public void setDigitName(String digitName) {
        this.digitName = digitName;
    }

    public String getDigitNameSimple() {
        return simpleDigitName;
    }

    public void setSimpleDigitName(String simpleDigitName) {
        this.simpleDigitName = simpleDigitName;
    }

    /** The quality of the song's file (the quality column). */
    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /** The quality type of the song's file: its quality. */
    public int getQualityType() {
        return quality;
    }

    /** When the song was added (the add_date column). */
    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    /** The time the song was added to its list: its add date. */
    public long getAddedDate() {
        return addDate;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /** Looks the song up among the local rows first (off unless set). */
    public boolean isPreferLocal() {
        return preferLocal;
    }

    /** The song's row id in the song table. */
    public long getSongId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getExtName() {
        return extName;
    }

    public long getFileSize() {
        return fileSize;
    }

    /** The size of the 320k file. */
    public long getFileSize320() {
        return size320;
    }

    public int getSqFileSize() {
        return sqFileSize;
    }

    public String getHighQualityHash() {
        return highQualityHash;
    }

    /** The hash of the super quality file, as setHashSuper stores it. */
    public String getSuperQualityHash() {
        return hashSuper;
    }

    public String getName() {
        return name;
    }

    /** The song file's directory when known; null otherwise (callers derive it from the path). */
    public String getParentPath() {
        return parentPath;
    }

    public String getSinger() {
        return singerName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getWeight() {
        return weight;
    }

    /** The source as a number, kept as the source text. */
    public void setSource(int source) {
        this.source = String.valueOf(source);
    }

    public void setSource(String source) {
        this.source = source;
    }
    /** The cover image url the offline cache stores for the song (apart from imgUrl). */
    private String coverUrl;
    /** The music BI data (as KGMusic's musicBIData) the offline cache stores for the song. */
    private String musicBiData;
    /** The BI business tag (as KGMusic's biBiz) the offline cache stores for the song. */
    private String biBiz;

    /** Singer ids, hash tags and song tags as text, the way KGTalleRel keeps them (not parcelled). */
    private String singerIds;

    private String hashTags;

    private String songTags;

    public String getAlgPath() {
        return algPath;
    }

    /** The listen mode: getListenMode/setListenMode under the offline cache's name. */
    public SongListenMode getSongListenMode() {
        return listenMode;
    }

    public void setSongListenMode(SongListenMode listenMode) {
        this.listenMode = listenMode;
    }

    /** The artist name as stored, without name processing (as KGMusic.getRawArtistName). */
    public String getRawArtistName() {
        return artistName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMusicBiData() {
        return musicBiData;
    }

    public void setMusicBiData(String musicBiData) {
        this.musicBiData = musicBiData;
    }

    public String getBiBiz() {
        return biBiz;
    }

    public void setBiBiz(String biBiz) {
        this.biBiz = biBiz;
    }

    /** The fee transaction id the song came with from its source (null when it has none); not parcelled. */
    private transient String sourceTransId;

    public String getSourceTransId() {
        return sourceTransId;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    /** The privilege of the standard file alone (setPrivileges also sets the charge and the other qualities). */
    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    /** What the singer page's song list records of a song's goods and download privilege: its could_buy_type and privilege_128 as sent; not parcelled. */
    private transient String couldBuyType;
    private transient int privilege128;

    public void setCouldBuyType(String couldBuyType) {
        this.couldBuyType = couldBuyType;
    }

    public void setPrivilege128(int privilege128) {
        this.privilege128 = privilege128;
    }

    /** What the song-info protocols (GetAudioInfoProtocol, the roam and fee-cache parsers) record of a song: its full name ("Artist - Song"), language, publish date and bpm; not parcelled. */
    private transient String fullName;
    private transient String language;
    private transient String publishDate;
    private transient int bpm;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    /** The cloud-drive (CaltaBex) record of the song, its file key and cloud file id, as LocalMusicUtil.toKGSong copies them from the cloud file; not parcelled. */
    private transient CaltaBexInfo caltaBexInfo;
    private transient String cloudFileKey;
    private transient int cloudFileId;

    public CaltaBexInfo getCaltaBexInfo() {
        return caltaBexInfo;
    }

    public void setCaltaBexInfo(CaltaBexInfo caltaBexInfo) {
        this.caltaBexInfo = caltaBexInfo;
    }

    public String getCloudFileKey() {
        return cloudFileKey;
    }

    public void setCloudFileKey(String cloudFileKey) {
        this.cloudFileKey = cloudFileKey;
    }

    public int getCloudFileId() {
        return cloudFileId;
    }

    public void setCloudFileId(int cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    /** What RoamSongParser records of a roam song: its cloud type, mix sign, audio group id, the privilege entry's type and album id; not parcelled. */
    private transient int cloudType;
    private transient String mixSign;
    private transient long audioGroupId;
    private transient String resType;
    private transient String privilegeAlbumId;

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setMixSign(String mixSign) {
        this.mixSign = mixSign;
    }

    public void setAudioGroupId(long audioGroupId) {
        this.audioGroupId = audioGroupId;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setPrivilegeAlbumId(String privilegeAlbumId) {
        this.privilegeAlbumId = privilegeAlbumId;
    }

    /** The task_upload info the song carries (as KGMusic's); null when none. Not parcelled. */
    private com.zaltatro.android.taskupload.TaskUploadEntity taskUpload;

    public com.zaltatro.android.taskupload.TaskUploadEntity getTaskUpload() {
        return taskUpload;
    }

    /** What an H5 song record carries beside the parcelled fields (MusicFavHelper builds it; not parcelled). */
    private int typeFlag;
    private String originalFileName;
    private String extId;
    private String singerInfo;
    private String tags;
    private String abilities;
    private String extData;
    private int isPrivate = -1;
    private int appVersion;

    public void setTypeFlag(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    public int getTypeFlag() {
        return typeFlag;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public String getExtId() {
        return extId;
    }

    /** The singer info as the JSON array text. */
    public void setSingerInfo(String singerInfo) {
        this.singerInfo = singerInfo;
    }

    public String getSingerInfo() {
        return singerInfo;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }

    public void setAbilities(String abilities) {
        this.abilities = abilities;
    }

    public String getAbilities() {
        return abilities;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getExtData() {
        return extData;
    }

    /** The is_private flag; -1 when unknown. */
    public void setPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getPrivate() {
        return isPrivate;
    }

    /** The version code of the client that recorded the song. */
    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppVersion() {
        return appVersion;
    }

    // Not parcelled: values SongParser records for a song parsed from a mini app list.
    /** Operation bits set by the parser (SongParser sets 1 << 10). */
    public int operationFlags;
    private int albumCategory;
    private int qualityLevel;
    private String albumSizableCover;
    private String remark;
    private String brief;
    private String hashFlac;
    private int fileSizeFlac;
    private int vipSongFlag;
    private long timestamp;
    private int inPlaylist;
    private String ticket;
    private long pageId;
    private String parentPageId;

    /** The album_category value (SongParser stores only 2 and 3). */
    public void setAlbumCategory(int albumCategory) {
        this.albumCategory = albumCategory;
    }

    public int getAlbumCategory() {
        return albumCategory;
    }

    public void setQualityLevel(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public int getQualityLevel() {
        return qualityLevel;
    }

    /** The album_sizable_cover URL with its size placeholder filled in. */
    public void setAlbumSizableCover(String albumSizableCover) {
        this.albumSizableCover = albumSizableCover;
    }

    public String getAlbumSizableCover() {
        return albumSizableCover;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBrief() {
        return brief;
    }

    public void setHashFlac(String hashFlac) {
        this.hashFlac = hashFlac;
    }

    public String getHashFlac() {
        return hashFlac;
    }

    public void setFileSizeFlac(int fileSizeFlac) {
        this.fileSizeFlac = fileSizeFlac;
    }

    public int getFileSizeFlac() {
        return fileSizeFlac;
    }

    /** The is_vip_song value. */
    public void setVipSongFlag(int vipSongFlag) {
        this.vipSongFlag = vipSongFlag;
    }

    public int getVipSongFlag() {
        return vipSongFlag;
    }

    /** Server time when the song was parsed. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** 1 when the song is in a playlist, -1 when not, 0 unknown. */
    public void setInPlaylist(int inPlaylist) {
        this.inPlaylist = inPlaylist;
    }

    public int getInPlaylist() {
        return inPlaylist;
    }

    /** Tracker ticket. */
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    /** Tracker page id. */
    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public long getPageId() {
        return pageId;
    }

    /** Tracker parent page id (ppage_id). */
    public void setParentPageId(String parentPageId) {
        this.parentPageId = parentPageId;
    }

    public String getParentPageId() {
        return parentPageId;
    }

    /** Number of users who collected the song (collect_usercnt in the personal FM list). Not parcelled. */
    public int collectUserCount;
    private int listType;
    private String olexpIds;

    /** The kind of list the song came in (PersonalFmReportFetcher marks its songs 1). Not parcelled. */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getListType() {
        return listType;
    }

    /** The experiment ids sent with the list the song came in (the response's OlexpIds). Not parcelled. */
    public void setOlexpIds(String olexpIds) {
        this.olexpIds = olexpIds;
    }

    public String getOlexpIds() {
        return olexpIds;
    }

    /** The song's type (as KGMusic's songType). */
    public int getSongType() {
        return songType;
    }

    /** What the download paths and song lists carry beside the parcelled fields (not parcelled). */
    private int downloadQuality = -1;
    private String downloadTicket;
    private String mixHash;
    private String extraHash;
    private String fileHash;
    private String sourceUrl;
    private int subType;
    private int shareType;
    private boolean offline;
    private boolean highQuality;
    private String channelName;
    private String downloadFrom;
    private int mvTrack;
    private int playOrder;
    private String playPath;
    private String playSource;
    private int sourceCode;
    private long updateTime;
    private List<String> tagList;
    private List<String> genreList;
    private List<String> languageList;
    private List<String> styleList;

    /** The quality to download the song at (AudioQuality type); -1 until chosen, then the song's quality. */
    public int getDownloadQuality() {
        return downloadQuality >= 0 ? downloadQuality : quality;
    }

    public void setDownloadQuality(int downloadQuality) {
        this.downloadQuality = downloadQuality;
    }

    /** The download ticket (voucher) the song is downloaded with; empty when none. */
    public String getDownloadTicket() {
        return downloadTicket;
    }

    public void setDownloadTicket(String downloadTicket) {
        this.downloadTicket = downloadTicket;
    }

    public String getMixHash() {
        return mixHash;
    }

    public void setMixHash(String mixHash) {
        this.mixHash = mixHash;
    }

    public String getExtraHash() {
        return extraHash;
    }

    public void setExtraHash(String extraHash) {
        this.extraHash = extraHash;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /** The song's sub type (18 marks the special sub type the download start checks). */
    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /** The share template type the song is shared with. */
    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /** Whether the song is available offline (as KGFile's offline). */
    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Whether the song is high quality: marked so, or its quality is 320 (highest) or above. */
    public boolean isHighQuality() {
        return highQuality || AudioQuality.compare(quality, AudioQuality.QUALITY_HIGHEST.getType()) >= 0;
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    /** The radio channel the song was played from. */
    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /** Where the download was started from (e.g. "download"). */
    public String getDownloadFrom() {
        return downloadFrom;
    }

    public void setDownloadFrom(String downloadFrom) {
        this.downloadFrom = downloadFrom;
    }

    /** The mv track column. */
    public int getMvTrack() {
        return mvTrack;
    }

    public void setMvTrack(int mvTrack) {
        this.mvTrack = mvTrack;
    }

    /** The play order column. */
    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    /** The play path column. */
    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    /** The name of the source the song is played from. */
    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    /** The numeric code of the source the song came from. */
    public int getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(int sourceCode) {
        this.sourceCode = sourceCode;
    }

    /** Server time of the song's last update. */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<String> getGenreList() {
        return genreList;
    }

    public void setGenreList(List<String> genreList) {
        this.genreList = genreList;
    }

    public List<String> getLanguageList() {
        return languageList;
    }

    public void setLanguageList(List<String> languageList) {
        this.languageList = languageList;
    }

    public List<String> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<String> styleList) {
        this.styleList = styleList;
    }

    /**
     * The best quality this song has a hash for at or below the wanted one, down the ladder hifi
     * super, hifi high, super (sq), highest (320), standard, as KGMusic.getNearestSongQuality;
     * Dolby is taken when it has its hash. Off the ladder the wanted quality is answered; the
     * floor (and a null wanted) is standard.
     */
    public AudioQuality getSongQuality(AudioQuality wanted) {
        return KGMusic.nearestQuality(wanted, getDolbyHash(),
                getHashSuper(), getHashHigh(), getSqHash(), getHash320(), getHashValue());
    }

    /** The quality the song can be had at for the wanted one (see getSongQuality). */
    public AudioQuality getQualityInfo(AudioQuality wanted) {
        return getSongQuality(wanted);
    }

    // Search-result extras (SearchVersionSongInfo.getKgSong): the headline shown with the song,
    // already colour-wrapped, and its link. Not parcelled; stored as given.
    private String headlineText;
    private String linkUrl;

    public void setHeadlineText(String headlineText) {
        this.headlineText = headlineText;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /** What the liked-songs list (app.liked.SongJsonParser) records of a song besides the usual fields: its biz_type and the author's kugou id, as sent; not parcelled. */
    private transient int bizType;
    private transient int kugouId;

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setKugouId(int kugouId) {
        this.kugouId = kugouId;
    }

    /** The "Info" value that the fee query (SongFeeQueryProtocol) answers for this song's hash; not parcelled. */
    private transient int feeInfo;

    public void setFeeInfo(int feeInfo) {
        this.feeInfo = feeInfo;
    }

    /** The fee query's answer as the query's log shows it. */
    public String getFeeDescription() {
        return "Info:" + feeInfo;
    }
}
