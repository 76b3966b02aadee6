/*
 * Describes one accompaniment search result, extending KtvVipSong with ids, hashes, file sizes,
 * lyric and album details, popularity counts and a group of related items. Several getters derive
 * their values instead of returning fields. The song ids are formatted from the numeric id and
 * ksongMID, and the best and compose hashes are chosen by SongInfoUtils. The feature, tag and 320
 * hash strings are normalised to empty. getVipSongId can fall back to the group to find an id for
 * an item marked VIP-sing.
 */
package com.zaltatro.dto.sing.song.songs;

import app.artist.CollectionUtils;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.ktv.framework.common.utils.Spanny;

import java.util.ArrayList;
import java.util.List;

import app.util8.SongInfoUtils;

/**
 * 伴奏搜索歌曲返回信息
 */
public class AccSearchSongItem extends KtvVipSong {
    private int scid;
    private String extName;
    private int fileSize;
    private int fileSize320;
    private String accHash;
    private int id;
    private String hashKey;
    private long evleLioId;
    private String suitHash;
    private String accOriginHash;
    private String hashKey320;
    private String tagContent;
    private String featureHash;
    /**
     * Gson reads and writes this field under the JSON key is_ai rather than its Java name, so
     * renaming the field leaves the wire format unchanged.
     */
    @SerializedName(value = "is_ai")
    private int prireTroFlag;
    //评测hash
    private String composeHash;
    private int playTime;
    private int isTranKrc;
    private String albumName;
    private int sourceType = 0;
    //区分是否ksong类型,为0不是QM歌曲
    private int iType;
    private String lrcRemark;
    private String albumRemark;
    //多人标识
    private int isMultiSinger;//0否,1是
    private int singerType;//是否第三方 0不是 1是
    //是否是ktv歌曲
    private int isKtv;
    //歌曲类型
    private int songType;
    //是否原创
    private int isOriginal;
    //是否有音准数据
    private int hasPitch;
    private boolean isQMSong;
    private String albumURL;

    private String songName;
    private Spanny songNameSpanny;
    private String remark;
    private Spanny remarkSpanny;
    private String singerName;
    private Spanny singerNameSpanny;
    private String language;
    private int krcId;
    /**
     * Starts as an empty string, so getUniqueId returns the plain numeric id until an id is set.
     * Both setKSongMID and setQmSongId write this field.
     */
    private String ksongMID = "";
    private int krcType;
    private String fileName;
    private int songKind;
    private int songHot;
    private int historyHot;
    private int singerId;
    private int albumId;
    private int bitRate;
    /**
     * Starts as an empty list and becomes null only through setGrp(null). getGrp hides that case
     * by returning a new empty list.
     */
    private List<AccSearchSongItem> Grp = new ArrayList();
    //带标签的歌曲名
    private String songNameWithTag;

    private List<VideoInfo> teachingVideoList; //点灵视频数据

    // 表态曲 新增参数
    private int immersive;

    public String getAccHash() {
        return accHash;
    }

    public void setAccHash(String accHash) {
        this.accHash = accHash;
    }

    /**
     * SongInfoUtils.pickHashFromStrings chooses among the four raw fields, passed as the origin,
     * compose, suit and key hashes. None of the null-to-empty getter conversions are applied
     * first.
     */
    public String getBestHash() {
        return SongInfoUtils.pickHashFromStrings(accOriginHash, composeHash, suitHash, hashKey);
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getFileSize320() {
        return fileSize320;
    }

    public void setFileSize320(@IntRange(to = Integer.MAX_VALUE) int fileSize320) {
        this.fileSize320 = fileSize320;
    }

    public int getId() {
        return id;
    }


    public List<AccSearchSongItem> getGrp() {
        // Null and empty both give a fresh empty list that is not stored, so additions to it are
        // lost. A non-empty list is returned as the live field, and changes to it change this
        // item.
        return CollectionUtil.isEmpty(Grp) ? new ArrayList<>() : Grp;
    }

    public String getHashKey() {
        return hashKey;
    }

    public String getTagContent() {
        return tagContent == null ? "" : tagContent;
    }

    public String getRemark() {
        return remark;
    }


    public String getExtName() {
        return extName;
    }

    /**
     * Chosen by the isQMSong flag, not by whether ksongMID is set. With the flag on, the result is
     * ksongMID as stored, even if empty. Otherwise it is the decimal id, so id 42 gives "42".
     */
    public String getFormatSongId() {
        if (isQMSong()) {
            return ksongMID;
        }
        return id + "";
    }

    public int getKrcId() {
        return krcId;
    }

    public String getKSongMID() {
        return ksongMID;
    }

    public int getKrcType() {
        return krcType;
    }

    public String getSingerName() {
        return singerName;
    }


    public int getScid() {
        return scid;
    }

    public int getiType() {
        return iType;
    }

    public int getSingerId() {
        return singerId;
    }

    public int getHistoryHot() {
        return historyHot;
    }

    public int getSongHot() {
        return songHot;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public String getSongName() {
        return songName;
    }

    public int getIsTranKrc() {
        return isTranKrc;
    }

    public long getEvleLioId() {
        return evleLioId;
    }

    public Spanny getSongNameSpanny() {
        return null;
    }

    public Spanny getSingerNameSpanny() {
        return null;
    }

    public Spanny getRemarkSpanny() {
        return null;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getLanguage() {
        return language;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getFileName() {
        return fileName;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getLrcRemark() {
        return lrcRemark;
    }

    public String getAlbumRemark() {
        return albumRemark;
    }

    public int getIsMultiSinger() {
        return isMultiSinger;
    }

    public int getSingerType() {
        return singerType;
    }

    public int getHasPitch() {
        return hasPitch;
    }

    //格式化QM歌曲 ID1_ID2 QM歌曲使用此Id
    public String getUniqueId() {
        // Chosen by whether ksongMID is null or empty, not by isQMSong. Id 42 with no ksongMID
        // gives "42", and id 42 with ksongMID "m7" gives "42_m7".
        if (TextUtils.isEmpty(ksongMID)) {
            return String.valueOf(id);
        } else {
            return id + "_" + ksongMID;
        }
    }

    public String getQmSongId() {
        return ksongMID;
    }

    public String getAccOriginHash() {
        return accOriginHash == null ? "" : accOriginHash;
    }

    public void setAccOriginHash(String accOriginHash) {
        this.accOriginHash = accOriginHash;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getFeatureHash() {
        // Null and the literal "0" both give "", so an empty check alone detects a missing feature
        // hash.
        if (featureHash == null || "0".equals(featureHash)) {
            return "";
        }
        return featureHash;
    }

    public void setFeatureHash(String featureHash) {
        this.featureHash = featureHash;
    }


    /**
     * 伴奏参数对应的props
     */
    public String getSuitHash() {
        return suitHash;
    }

    public void setSuitHash(String suitHash) {
        this.suitHash = suitHash;
    }

    public int getIsOriginal() {
        return isOriginal;
    }

    public int getSongType() {
        return songType;
    }

    public int getSongKind() {
        return songKind;
    }

    public String getHashKey320() {
        return hashKey320 == null ? "" : hashKey320;
    }

    public String getComposeHash() {
        // Returns whatever SongInfoUtils.pickLowerHash picks from the origin and compose hashes,
        // not the composeHash field itself. A value passed to setComposeHash is therefore not
        // necessarily what this returns.
        return SongInfoUtils.pickLowerHash(accOriginHash, composeHash);
    }

    /**
     * @return 是否是ktv歌曲
     */
    public int getIsKtv() {
        return isKtv;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    /**
     * @return 是否是QM的歌曲
     */
    public boolean isQMSong() {
        return isQMSong;
    }

    public void setSongNameSpanny(Spanny songNameSpanny) {
    }

    public void setSingerNameSpanny(Spanny singerNameSpanny) {
    }

    public void setRemarkSpanny(Spanny remarkSpanny) {
    }

    public List<VideoInfo> getTeachingVideoList() {
        return teachingVideoList;
    }

    public void setTeachingVideoList(List<VideoInfo> teachingVideoList) {
        this.teachingVideoList = teachingVideoList;
    }

    public String getSongNameWithTag() {
        // A null or empty tagged name falls back to songName, which itself may be null.
        if (TextUtils.isEmpty(songNameWithTag))
            return songName;
        else
            return songNameWithTag;
    }

    public int getImmersive() {
        return immersive;
    }

    public void setImmersive(@IntRange(from = 0) int immersive) {
        this.immersive = immersive;
    }

    public int getPrireTroFlag() {
        return prireTroFlag;
    }

    public void setPrireTroFlag(@IntRange(from = Long.MIN_VALUE) int prireTroFlag) {
        this.prireTroFlag = prireTroFlag;
    }

    // 自身非畅唱时，可选从组内歌曲中取畅唱歌曲的ID
    @Override
    public String getVipSongId(boolean z) {
        // The checks run in order. If this item is VIP-sing by the inherited isSingVip, its own
        // formatted id wins. Only when it is not, and z is true, is the group scanned, and the
        // first non-null VIP-sing member supplies its formatted id. Otherwise the result is "".
        // Example: a non-VIP item whose group holds a non-VIP entry and then a VIP entry with id 7
        // and no QM flag returns "7" when z is true and "" when z is false.
        if (isSingVip()) {
            return getFormatSongId();
        }
        if (z) {
            List<AccSearchSongItem> grp = getGrp();
            if (CollectionUtils.isNotEmpty(grp)) {
                for (AccSearchSongItem item : grp) {
                    if (item != null && item.isSingVip()) {
                        return item.getFormatSongId();
                    }
                }
            }
        }
        return "";
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumRemark(String albumRemark) {
        this.albumRemark = albumRemark;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setComposeHash(String composeHash) {
        this.composeHash = composeHash;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setGrp(List<AccSearchSongItem> list) {
        Grp = list;
    }

    public void setHasPitch(int hasPitch) {
        this.hasPitch = hasPitch;
    }

    public void setHashKey320(String hashKey320) {
        this.hashKey320 = hashKey320;
    }

    public void setHistoryHot(int historyHot) {
        this.historyHot = historyHot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsKtv(int isKtv) {
        this.isKtv = isKtv;
    }

    public void setIsMultiSinger(int isMultiSinger) {
        this.isMultiSinger = isMultiSinger;
    }

    public void setIsOriginal(int isOriginal) {
        this.isOriginal = isOriginal;
    }

    public void setIsTranKrc(int isTranKrc) {
        this.isTranKrc = isTranKrc;
    }

    public void setKSongMID(String ksongMID) {
        this.ksongMID = ksongMID;
    }

    public void setKrcId(int krcId) {
        this.krcId = krcId;
    }

    public void setKrcType(int krcType) {
        this.krcType = krcType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLrcRemark(String lrcRemark) {
        this.lrcRemark = lrcRemark;
    }

    public void setEvleLioId(long evleLioId) {
        this.evleLioId = evleLioId;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setQMSong(boolean isQMSong) {
        // This flag only switches getFormatSongId between ksongMID and the numeric id; getUniqueId
        // ignores it.
        this.isQMSong = isQMSong;
    }

    public void setQmSongId(String ksongMID) {
        // Writes the same field as setKSongMID, so whichever runs last wins. The value feeds
        // getUniqueId always and getFormatSongId when the QM flag is on.
        this.ksongMID = ksongMID;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public void setSingerType(int singerType) {
        this.singerType = singerType;
    }

    public void setSongHot(int songHot) {
        this.songHot = songHot;
    }

    public void setSongKind(int songKind) {
        this.songKind = songKind;
    }

    public void setSongNameWithTag(String songNameWithTag) {
        this.songNameWithTag = songNameWithTag;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

}
