/*
 * Holds one song's data as it moves between screens and processes, carried across process
 * boundaries as an Android Parcel. Besides identifiers and display fields, it keeps several
 * candidate hashes for the same song, per-hash privilege codes and an optional member extension
 * (songInfoMemberExt). The hash and privilege methods combine these with isHQSelected,
 * forceCloseOrin and the signed-in user id from GlobalUser. getEncryptFileName and
 * setKGFileDownloadInfo use the chosen hash to find the encrypted local file and update size,
 * existence and the lazily created KtvDownloadInfo. The Parcel constructor and writeToParcel must
 * read and write the same fields in the same order.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.dto.sing.song.songs.QMSongQuality;
import com.zaltatro.dto.sing.song.songs.SongClimaxInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.framework.common.utils.Spanny;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.config8.AppPaths;
import app.util8.SongInfoUtils;

/**
 * A mutable entry whose plain getters return stored values. The hash, privilege, VIP and immersive
 * getters instead derive their result from several fields at once, so setting any one of those
 * inputs can change what they return.
 */
public class SongInfo implements Parcelable {


    /**
     * Return codes of getNoPrivilegeReason. That method also returns 5 for a forced close and 1
     * when no rule matches; 1 is the same value as NEXT_STEP_JUMP_KTV.
     */
    public static final int NEXT_STEP_NONE = 0;
    public static final int NEXT_STEP_JUMP_KTV = 1;
    public static final int NEXT_STEP_BUY_ALBUM = 2;//不能跳转指定KTV, 但是可以操作购买专辑
    public static final int NEXT_STEP_BUY_SONG = 3;//连专辑都不能购买

    /**
     * Tri-state codes compared with memberPrivilege and with the extension's 320 privilege. ORIGIN
     * (-1) means no member data, so hasBestHashPrivilege falls back to the per-hash privilege
     * fields.
     */
    public static final int MEMBERPRIVILEGE_ORIGIN = -1;//默认值（没有获取到member数据）
    public static final int MEMBERPRIVILEGE_ENABLE = 0;//有权限
    public static final int MEMBERPRIVILEGE_DISABLE = 1;//无权限

    private int Id;
    private String songName;
    private int singerId;
    private int songId;
    private String songUrl;
    private String singerName;
    private int playTime;
    private String hashKey;
    private int isAccompany;
    private int hasScore;
    private int isFavorite;
    //KTV接口 非0：该歌曲有原唱；0：该歌曲没有原唱
    private int hasOriginal;
    private int fileSize;
    private int krcId;
    private String accKey;
    //是否是KTV的歌曲：0:网络歌曲(可以分享至歌帖) 1：KTV歌曲(不可以分享到歌帖)
    private int isKtv;
    private int isPart;

    /**
     * Gson reads and writes this field under the JSON key is_ai. The value is stored unmasked,
     * while getSongInfoFlag exposes only its lowest bit.
     */
    @SerializedName("is_ai")
    private int prireTroFlag; // 是否是AI歌曲

    /**
     * With these defaults, an entry that never gets privilege data fails the accOriginPrivilege
     * and composePrivilege checks in hasBestHashPrivilege. getNoPrivilegeReason also sees 5 for
     * both comOriginPrivilege and accoOriginPrivilege.
     */
    private int accOriginPrivilege = 1;//	伴唱权限 0有权限，1无权限 , 5/10代表非会员/会员VIP歌曲
    private int comOriginPrivilege = 5;// 原唱权限 0有权限，1无权限 , 5/10代表非会员/会员VIP歌曲
    private int composePrivilege = 1;//免费歌曲 0有权限，1无权限
    private int accoOriginPrivilege = 5;//高级伴唱权限5/10非会员/会员VIP
    private String composePriDesc;
    private String accOriginPriDesc;
    /**
     * Candidate hashes for the same song. getOldBestHash passes them to the picker in the order
     * accOriginHash, composeHash, suitHash, then hashKey.
     */
    private String accOriginHash, composeHash, suitHash;

    /**
     * Only -1, 0 and 1 are tested by name. Any other value skips the early returns in
     * hasBestHashPrivilege and falls through to the per-hash checks.
     */
    private int memberPrivilege = MEMBERPRIVILEGE_ORIGIN;//-1默认值（没有获取到member数据），0有权限 1无权限


    private String score;
    //----------缓存合并用的字段【start】----------
    private String singerImg;
    private long downloadId;
    private int fileExist;
    private int fromType;
    /**
     * May be null after construction or unparcelling. Read it through getKtvDownloadInfo, which
     * creates an empty instance on first use.
     */
    private KtvDownloadInfo ktvDownloadInfo;
    private int bitRate;//比特率
    private int isHQ;//是否是高清 0：不是高清 1 是高清
    private int hasPitch;
    private long songRecordTime;//歌曲发布时间
    //----------缓存合并用的字段【end】----------


    private String albumURL;
    private int scid;
    // 是否是转码的krc 0是非转码 1是转码生成的
    private int isTranKrc;
    private String remark;//扫码点歌后，点歌者的信息

    // 置顶接口中歌曲名字带标签
    private String songNameWithTag;

    private int reportTypeValue; // 0:普通歌曲 1:合唱歌曲 2:钢琴模式

    // 歌曲类型
    private int iType;
    // 迁音创作的ID
    private String featureHash;
    /**
     * {@link com.zaltatro.ktv.framework.common.utils.Spanny}
     */
    private Spanny songNameSpanny;
    private Spanny singerNameSpanny;

    // 0:可以跳转指定ktv 2:不能跳转到指定KTV 但是可以操作购买专辑 3连专辑都不能购买
    private int unableNextStep;

    /**
     * Optional member data. When present it supplies the 320 hashes and privileges and overrides
     * singVip when its own value is non-zero. It fills in immersive when the local value is not
     * positive. It takes part in getCommonBestHash only when its user id equals
     * GlobalUser.getUserId().
     */
    private SongInfoMemberExt songInfoMemberExt;

    private long createTime;//创建时间
    private int hisSongScore;//我的歌曲得分
    private String hisSongScoreRank;//我的歌曲排名
    /**
     * -1 marks an unset source; the Parcel round trip keeps whatever value was stored.
     */
    private int from = -1;//我的歌曲来源
    private String mark; //歌曲备注信息
    private long songMixId;
    private int singVip;//0：非vip歌曲  1：vip歌曲
    private int opusNum;//作品数量
    private String recom_json;//后台对音乐的pb 推荐策略包

    private long userId;
    private long lorlaRixId;

    /**
     * A value of 1 steers the hash choice and privilege checks toward the 320 data in
     * songInfoMemberExt. hasBestHashPrivilege, hasOriginal and the toast also require
     * hasHqAccHash(). getBestHash falls back to getCommonBestHash when getHQBestHash returns
     * empty.
     */
    private int isHQSelected = 0;
    private boolean hasQmDownloaded;

    /**
     * The default "" keeps getFormatSongId non-null for QM entries until a setter or unparcelling
     * stores another value.
     */
    private String qmSongMid = "";
    private String singerMid = "";
    private boolean isQMSong;

    //歌曲高潮
    private SongClimaxInfo songClimax;

    private boolean isOriginQMSong;

    private int songStatus;

    private int singerType;

    private int isMultiSinger;// 0:单人演唱 1 多人演唱

    private List<QMSongQuality> songQuality;

    // 强制关闭原唱
    private int forceCloseOrin = 0;

    // 3D音效标志
    private int immersive;


    public SongInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read and corrupts the copy.
     */
    public SongInfo(Parcel in) {
        Id = in.readInt();
        songName = in.readString();
        songUrl = in.readString();
        songId = in.readInt();
        singerId = in.readInt();
        singerName = in.readString();
        playTime = in.readInt();
        hashKey = in.readString();
        isAccompany = in.readInt();
        isFavorite = in.readInt();
        hasScore = in.readInt();
        hasOriginal = in.readInt();
        fileSize = in.readInt();
        krcId = in.readInt();
        fileExist = in.readInt();
        singerImg = in.readString();
        downloadId = in.readLong();
        fromType = in.readInt();
        accKey = in.readString();
        ktvDownloadInfo = in.readParcelable(KtvDownloadInfo.class.getClassLoader());
        suitHash = in.readString();
        composeHash = in.readString();
        bitRate = in.readInt();
        isHQ = in.readInt();
        createTime = in.readLong();
        hasPitch = in.readInt();
        score = in.readString();
        songRecordTime = in.readLong();
        albumURL = in.readString();
        scid = in.readInt();
        isTranKrc = in.readInt();
        remark = in.readString();
        accOriginHash = in.readString();
        songNameWithTag = in.readString();
        userId = in.readLong();
        composePrivilege = in.readInt();
        accOriginPrivilege = in.readInt();
        composePriDesc = in.readString();
        accOriginPriDesc = in.readString();
        comOriginPrivilege = in.readInt();
        accoOriginPrivilege = in.readInt();
        featureHash = in.readString();
        forceCloseOrin = in.readInt();
        reportTypeValue = in.readInt();
        isKtv = in.readInt();
        memberPrivilege = in.readInt();
        unableNextStep = in.readInt();
        songInfoMemberExt = in.readParcelable(SongInfoMemberExt.class.getClassLoader());
        isPart = in.readInt();
        hisSongScore = in.readInt();
        hisSongScoreRank = in.readString();
        from = in.readInt();
        mark = in.readString();
        songMixId = in.readLong();
        singVip = in.readInt();
        opusNum = in.readInt();
        isHQSelected = in.readInt();
        qmSongMid = in.readString();
        singerMid = in.readString();
        // Booleans travel as ints: writeToParcel writes 1 for true, and any other value reads back
        // as false.
        isQMSong = in.readInt() == 1;
        songClimax = in.readParcelable(SongClimaxInfo.class.getClassLoader());
        songStatus = in.readInt();
        singerType = in.readInt();
        isMultiSinger = in.readInt();
        iType = in.readInt();
        immersive = in.readInt();
        // A fresh ArrayList is assigned before readList fills it, so a copy made through CREATOR
        // always holds a non-null list.
        songQuality = new ArrayList<>();
        in.readList(songQuality, QMSongQuality.class.getClassLoader());
    }

    /**
     * Parcelable factory. createFromParcel delegates to the Parcel constructor, so that
     * constructor's field order governs deserialization.
     */
    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };

    /**
     * Parses the JSON text through SongInfoUtils and stores whatever the parser returns, replacing
     * any earlier extension.
     */
    public void setSongInfoMemberExt(String songInfoMemberExt) {
        this.songInfoMemberExt = SongInfoUtils.parseSongInfoMemberExt(songInfoMemberExt);
    }

    public void setSongInfoMemberExt(SongInfoMemberExt songInfoMemberExt) {
        this.songInfoMemberExt = songInfoMemberExt;
    }

    public SongInfoMemberExt getSongInfoMemberExt() {
        return songInfoMemberExt;
    }

    /**
     * Returns "{}" when there is no extension, so callers always get a JSON object. Otherwise it
     * serializes with one Gson instance that all SongInfo objects share, created on first use.
     */
    public String getSongInfoMemberExtJson() {
        if (songInfoMemberExt == null) return "{}";
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(songInfoMemberExt);
    }


    /**
     * Checks run in a fixed order and the first match wins. A forced close gives 5.
     * accoOriginPrivilege is consulted only when accOriginHash is non-empty, then
     * comOriginPrivilege only when composeHash is non-empty, and 1 is returned if nothing matched.
     * Example: with default fields and only composeHash set, comOriginPrivilege is 5, so the
     * result is NEXT_STEP_BUY_ALBUM (2); setting it to 10 gives NEXT_STEP_BUY_SONG (3). An
     * accOriginHash whose privilege is neither 5 nor 10 does not stop the composeHash check.
     */
    public int getNoPrivilegeReason() {
        if (forceCloseOrin == 1) {
            return 5; // 强制关闭原唱
        }
        if (!TextUtils.isEmpty(accOriginHash)) {
            if (accoOriginPrivilege == 10) {
                return NEXT_STEP_BUY_SONG;
            }
            if (accoOriginPrivilege == 5) {
                return NEXT_STEP_BUY_ALBUM;
            }
        }
        if (!TextUtils.isEmpty(composeHash)) {
            if (comOriginPrivilege == 10) {
                return NEXT_STEP_BUY_SONG;
            }
            if (comOriginPrivilege == 5) {
                return NEXT_STEP_BUY_ALBUM;
            }
        }
        return 1;
    }

    /**
     * 获取原唱伴唱权限不对应的toast提示
     */
    public String getBestHashPrivilegeToast() {
        // The initial empty value is replaced on every branch. When HQ is selected and a 320 hash
        // exists, the fixed fallback text is used regardless of the descriptions. Otherwise the
        // accompaniment-original description wins over the compose one, and each is used only if
        // its own hash is also present.
        String toast = "";
        if (hasHqAccHash() && isHQSelected == 1) {
            toast = "暂不支持原伴唱切换";
        } else {
            if (!TextUtils.isEmpty(accOriginHash) && !TextUtils.isEmpty(accOriginPriDesc)) {
                toast = accOriginPriDesc;
            } else if (!TextUtils.isEmpty(composeHash) && !TextUtils.isEmpty(composePriDesc)) {
                toast = composePriDesc;
            } else {
                // 原唱没有权限
                toast = "暂不支持原伴唱切换";

            }
        }
        return toast;
    }


    /**
     * 获取下载时的HASH值
     *
     * @return 可用的hash值
     */
    public String getOldBestHash() {
        // Ignores songInfoMemberExt, isHQSelected and the signed-in user. The choice rests
        // entirely on SongInfoUtils.pickHashFromStrings over the four stored hashes in this order.
        return SongInfoUtils.pickHashFromStrings(accOriginHash, composeHash, suitHash, hashKey);
    }


    /**
     * 请从{@link #getOldBestHash()}与{@link #getCommonBestHash()}与{@link #getHQBestHash()}中获取
     */
    public String getBestHash() {
        // HQ selection is only a preference: if getHQBestHash yields an empty string, the common
        // path decides. getEncryptFileName and getStatistics call this method, so toggling
        // isHQSelected also changes the local file name and the statistics string.
        if (isHQSelected == 1) {
            String bestHash = getHQBestHash();
            if (!TextUtils.isEmpty(bestHash)) {
                return bestHash;
            }
        }
        return getCommonBestHash();
    }

    /**
     * Returns a lower-cased 320 hash, or "". When the extension is missing, its privilege320 is
     * not 0, or it belongs to another user, the plain 320 hash key is preferred; otherwise the
     * accompaniment-original 320 hash comes first. Example: privilege320 1, hashKey320 "AB" and
     * accOriginHash320 "CD" give "ab"; privilege320 0 with a matching user id gives "cd". If the
     * first block finds no 320 hash key, control continues into the later checks. A null extension
     * reaches "".
     */
    public String getHQBestHash() {
        if (songInfoMemberExt == null || songInfoMemberExt.getMemberPrivilege320() != 0
                || GlobalUser.getUserId() != songInfoMemberExt.getUserId()) {
            if (songInfoMemberExt != null && !TextUtils.isEmpty(songInfoMemberExt.getHashKey320())) {
                return songInfoMemberExt.getHashKey320().toLowerCase();
            }
        }
        if (songInfoMemberExt != null && !TextUtils.isEmpty(songInfoMemberExt.getAccOriginHash320())) {
            return songInfoMemberExt.getAccOriginHash320().toLowerCase();
        }
        if (songInfoMemberExt != null && !TextUtils.isEmpty(songInfoMemberExt.getHashKey320())) {
            return songInfoMemberExt.getHashKey320().toLowerCase();
        }

        return "";
    }


    public int getUnableNextStep() {
        return unableNextStep;
    }

    public void setUnableNextStep(int unableNextStep) {
        this.unableNextStep = unableNextStep;
    }

    /**
     * Stores the value unmasked, unlike setSongInfoFlag. For example, 3 is kept as 3 here but
     * becomes 1 through setSongInfoFlag.
     */
    public void setPrireTroFlag(@IntRange(from = Long.MIN_VALUE) int flag) {
        prireTroFlag = flag;
    }

    /**
     * 获取AI歌曲标识
     */
    public int getPrireTroFlag() {
        // Returns the raw stored value, which may carry bits above the AI flag when set through
        // setPrireTroFlag or by Gson.
        return prireTroFlag;
    }

    /**
     * 设置歌曲信息标识
     *
     * @param flag 在基础数值是基础上且上{@link #SONG_INFO_AI_FLAG}
     */
    public void setSongInfoFlag(@IntRange(from = Long.MIN_VALUE) int flag) {
        // 只需对{@link #SONG_INFO_AI_FLAG}做处理
        this.prireTroFlag = flag & SONG_INFO_AI_FLAG;
    }

    /**
     * 获取歌曲信息标识
     *
     * @return flag 在基础数值是基础上且上{@link #SONG_INFO_AI_FLAG}
     */
    public int getSongInfoFlag() {
        // 只需对{@link #SONG_INFO_AI_FLAG}做处理
        return prireTroFlag & SONG_INFO_AI_FLAG;
    }

    public void setReportTypeValue(int reportTypeValue) {
        this.reportTypeValue = reportTypeValue;
    }

    /**
     * 获取举报类型
     */
    public int getReportTypeValue() {
        return reportTypeValue;
    }

    /**
     * 获取高清切换状态
     */
    public int getIsHQSelected() {
        return isHQSelected;
    }

    /**
     * Stored as given; the hash and privilege methods treat only 1 as selected.
     */
    public void setIsHQSelected(@IntRange(to = Integer.MAX_VALUE) int isHQ) {
        isHQSelected = isHQ;
    }

    /**
     * 获取个人修音的hash
     */
    public String getFeatureHash() {
        // Treats a missing hash and the literal "0" alike, so callers get "" for both.
        if (featureHash == null || "0".equals(featureHash)) {
            return "";
        }
        return featureHash;
    }

    public void setFeatureHash(String featureHash) {
        this.featureHash = featureHash;
    }

    public String getQmSongMid() {
        return qmSongMid;
    }

    public void setQmSongMid(String qmSongMid) {
        this.qmSongMid = qmSongMid;
    }

    public boolean isQMSong() {
        return isQMSong;
    }

    public void setQMSong(boolean QMSong) {
        isQMSong = QMSong;
    }

    public boolean isOriginQMSong() {
        return isOriginQMSong;
    }

    public void setOriginQMSong(boolean originQMSong) {
        isOriginQMSong = originQMSong;
    }

    /**
     * 获取id
     */
    public int getId() {
        return Id;
    }

    /**
     * QM entries are identified by the string mid, others by the decimal text of the int songId;
     * for example, songId 42 gives "42".
     */
    public String getFormatSongId() {
        if (isQMSong()) {
            return qmSongMid;
        } else {
            return String.valueOf(songId);
        }
    }

    /**
     * Same split as getFormatSongId, but it reads the isQMSong field directly.
     */
    public String getFormatSingerId() {
        if (isQMSong) {
            return singerMid;
        } else {
            return String.valueOf(singerId);
        }
    }

    /**
     * 获取歌名
     */
    public String getSongName() {
        // Maps null to "" so callers can concatenate or compare without a check;
        // getSongNameWithTag does not share this guard.
        return songName != null ? songName : "";
    }

    /**
     * 获取播放地址
     */
    public String getSongUrl() {
        return songUrl;
    }

    /**
     * 获取歌手名称
     */
    public String getSingerName() {
        return singerName != null ? singerName : "";
    }

    /**
     * 获取歌曲id
     */
    public int getSongId() {
        return songId;
    }

    /**
     * 获取歌手id
     */
    public int getSingerId() {
        return singerId;
    }

    /**
     * 获取 歌曲已播放时间，单位：秒
     */
    public int getPlayTime() {
        return playTime;
    }

    /**
     * 获取 歌曲hash值
     */
    public String getHashKey() {
        // Lower-cases the stored hash for comparisons and file names; getRealHashKey returns the
        // original casing.
        return TextUtils.isEmpty(hashKey)
                ? "" : hashKey.toLowerCase();
    }

    /**
     * 获取 伴唱id
     */
    public String getAccKey() {
        return TextUtils.isEmpty(accKey) ? "" : accKey;
    }

    /**
     * 获取 1表示是伴唱歌曲
     */
    public int getIsAccompany() {
        return isAccompany;
    }

    /**
     * 获取是否已被收藏
     */
    public int getIsFavorite() {
        return isFavorite;
    }

    /**
     * 获取是否存在原唱
     */
    public int getHasOriginal() {
        return hasOriginal;
    }

    /**
     * 获取文件大小
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * 获取 歌词 id
     */
    public int getKrcId() {
        return krcId;
    }

    public Spanny getSongNameSpanny() {
        return null;
    }

    public void setSongNameSpanny(Spanny songNameSpanny) {
    }

    public Spanny getSingerNameSpanny() {
        return null;
    }

    public void setSingerNameSpanny(Spanny singerNameSpanny) {
    }

    public void setId(int id) {
        Id = id;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public void setAccKey(String accKey) {
        this.accKey = accKey;
    }

    public void setIsAccompany(int isAccompany) {
        this.isAccompany = isAccompany;
    }

    public void setHasOriginal(int hasOriginal) {
        this.hasOriginal = hasOriginal;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 设置 歌词 id
     */
    public void setKrcId(int krCid) {
        this.krcId = krCid;
    }

    public String getSingerImg() {
        return singerImg;
    }

    public void setSingerImg(String url) {
        singerImg = url;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setFileExist(int fileExist) {
        this.fileExist = fileExist;
    }

    public int getFileExist() {
        return fileExist;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getFromType() {
        return this.fromType;
    }

    public void setSuitHash(String suitHash) {
        this.suitHash = suitHash;
    }

    public String getSuitHash() {
        return this.suitHash;
    }

    public void setComposeHash(String composeHash) {
        this.composeHash = composeHash;
    }

    /**
     * 请从{@link #getOldBestHash()}与{@link #getCommonBestHash()}中获取
     *
     * @return KTV提供的hash值
     */
    public String getComposeHash() {
        // Not a plain getter. The value comes from SongInfoUtils.pickLowerHash over accOriginHash
        // and composeHash, so it can differ from what setComposeHash stored. The privilege methods
        // and the Parcel code read the field itself directly.
        return SongInfoUtils.pickLowerHash(accOriginHash, composeHash);
    }

    /**
     * @return 当前账号下最好的HASH
     */
    public String getCommonBestHash() {
        // Member hashes are considered only when all three conditions hold: an extension exists,
        // memberPrivilege is exactly 0, and the extension's user id equals the signed-in user's.
        // Otherwise the result equals getOldBestHash(), so a memberPrivilege of -1 (no data yet)
        // always takes the old path.
        if (songInfoMemberExt != null) {
            if (memberPrivilege == MEMBERPRIVILEGE_ENABLE && GlobalUser.getUserId() == songInfoMemberExt.getUserId()) {
                return SongInfoUtils.pickHash(songInfoMemberExt, accOriginHash, composeHash, suitHash, hashKey);
            }
        }
        return getOldBestHash();
    }

    public void setAlbumURL(String URL) {
        this.albumURL = URL;
    }

    public String getAlbumURL() {
        return this.albumURL;
    }

    /**
     * 获取比特率
     */
    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * 获取是否是高清歌
     */
    public int getIsHQ() {
        return isHQ;
    }

    public void setIsHQ(int isHQ) {
        this.isHQ = isHQ;
    }

    /**
     * 获取歌曲发布时间
     */
    public long getSongRecordTime() {
        return songRecordTime;
    }

    public void setSongRecordTime(long songRecordTime) {
        this.songRecordTime = songRecordTime;
    }

    /**
     * 获取歌词scid
     */
    public int getScid() {
        return scid;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

    /**
     * 获取歌词hasScore
     */
    public int getHasScore() {
        return hasScore;
    }

    public void setHasScore(int hasScore) {
        this.hasScore = hasScore;
    }

    /**
     * 获取歌曲是否有打分
     */
    public int getHasPitch() {
        return hasPitch;
    }

    public void setHasPitch(int hasPitch) {
        this.hasPitch = hasPitch;
    }


    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setComposePrivilege(int trialPrivilege) {
        this.composePrivilege = trialPrivilege;
    }

    public int getComposePrivilege() {
        return this.composePrivilege;
    }

    public void setAccOriginPrivilege(int accOriginPrivilege) {
        this.accOriginPrivilege = accOriginPrivilege;
    }

    public int getAccOriginPrivilege() {
        return this.accOriginPrivilege;
    }

    public void setComOriginPrivilege(int comOriginPrivilege) {
        this.comOriginPrivilege = comOriginPrivilege;
    }

    public int getComOriginPrivilege() {
        return this.comOriginPrivilege;
    }

    public void setAccoOriginPrivilege(int accoOriginPrivilege) {
        this.accoOriginPrivilege = accoOriginPrivilege;
    }

    public int getAccoOriginPrivilege() {
        return this.accoOriginPrivilege;
    }

    public void setComposePriDesc(String composePriDesc) {
        this.composePriDesc = composePriDesc;
    }

    public String getComposePriDesc() {
        return this.composePriDesc;
    }

    public void setAccOriginPriDesc(String accOriginPriDesc) {
        this.accOriginPriDesc = accOriginPriDesc;
    }

    public String getAccOriginPriDesc() {
        return this.accOriginPriDesc;
    }


    public void setAccOriginHash(String hashAcc) {
        this.accOriginHash = hashAcc;
    }

    public String getAccOriginHash() {
        // Returns "" instead of null, while the privilege methods test the raw field with
        // TextUtils.isEmpty.
        return accOriginHash == null ? "" : accOriginHash;
    }

    public boolean hasMemberPrivilege() {
        // True only when memberPrivilege is 0 and the extension carries at least one of its
        // accompaniment-original or compose hashes. Unlike getCommonBestHash, it does not compare
        // user ids.
        return memberPrivilege == MEMBERPRIVILEGE_ENABLE && songInfoMemberExt != null && (!TextUtils.isEmpty(songInfoMemberExt.getAccOriginHash()) || !TextUtils.isEmpty(songInfoMemberExt.getComposeHash()));
    }

    /**
     * 设置会员快速、高级、超清等等的原唱权限
     */
    public void setMemberPrivilege(int memberPrivilege) {
        this.memberPrivilege = memberPrivilege;
    }

    /**
     * 获取会员快速、高级、超清等等的原唱权限
     * <p>
     * 返回值待确定1 无权限 0 有权限  -1 代表无数据
     */
    public int getMemberPrivilege() {
        return this.memberPrivilege;
    }


    /**
     * 检测是否有原唱权限
     *
     * @return 是否有权限
     */
    public boolean hasBestHashPrivilege() {
        // Decision order: a forced close means false. Then, on the HQ path, privilege320 0 or 1
        // decides, else accOriginPrivilege320 decides if accOriginHash320 exists. On the common
        // path, memberPrivilege 0 or 1 decides, else accOriginPrivilege if accOriginHash exists,
        // else composePrivilege if composeHash exists. With no hash at all, the result is true.
        if (forceCloseOrin == 1) {
            return false;// 强制关闭原唱
        }
        // hasHqAccHash() returning true guarantees songInfoMemberExt is non-null, which every
        // dereference in this branch relies on.
        if (hasHqAccHash() && isHQSelected == 1) {
            // 有高品质hash && isHQSelected为1的话，优先使用
            if (songInfoMemberExt.getMemberPrivilege320() != MEMBERPRIVILEGE_ORIGIN) {//有data的情况
                if (songInfoMemberExt.getMemberPrivilege320() == MEMBERPRIVILEGE_ENABLE) {
                    return true;
                }
                if (songInfoMemberExt.getMemberPrivilege320() == MEMBERPRIVILEGE_DISABLE) {
                    return false;
                }
            }
            // ExtInfo中的hash有可能存在不一致的情况，需要判断
            if (!TextUtils.isEmpty(songInfoMemberExt.getAccOriginHash320())) {
                return songInfoMemberExt.getAccOriginPrivilege320() == MEMBERPRIVILEGE_ENABLE;
            }
        } else {
            // Values other than -1, 0 and 1 pass this test without returning and reach the hash
            // checks. Example: memberPrivilege -1, accOriginHash set and accOriginPrivilege at its
            // default 1 give false.
            if (memberPrivilege != MEMBERPRIVILEGE_ORIGIN) {//有data的情况
                if (memberPrivilege == MEMBERPRIVILEGE_ENABLE) {
                    return true;
                }
                if (memberPrivilege == MEMBERPRIVILEGE_DISABLE) {
                    return false;
                }
            }
            // ExtInfo中的hash有可能存在不一致的情况，需要判断
            if (!TextUtils.isEmpty(accOriginHash)) {
                return accOriginPrivilege == MEMBERPRIVILEGE_ENABLE;
            }
            if (!TextUtils.isEmpty(composeHash)) {
                return composePrivilege == MEMBERPRIVILEGE_ENABLE;
            }
        }
        //没有伴唱的情况
        return true;
    }

    public String getFileName() {
        // Uses the lower-cased hashKey, so an empty key gives just ".mp3". Unlike
        // getEncryptFileName, it does not follow getBestHash.
        return getHashKey() + ".mp3";
    }

    public String getEncryptFileName() {
        // Follows getBestHash, so the name tracks HQ selection and member data. The suffix keeps
        // the result non-empty even when no hash is found.
        return getBestHash() + "_MQ.kgm";
    }

    public String getStatistics() {
        // Joins songId, the raw songName and singerName, and the best hash with '#'; StringBuffer
        // writes null names as the text null. Example: songId 7, names "A" and "B", and hash "h"
        // give "7#A#B#h".
        StringBuffer str = new StringBuffer();
        str.append(songId).append('#');
        str.append(songName).append('#');
        str.append(singerName).append('#');
        str.append(getBestHash());

        return str.toString();
    }

    /**
     * Mask used by setSongInfoFlag and getSongInfoFlag, so only bit 0 of prireTroFlag survives
     * them.
     */
    public static final int SONG_INFO_AI_FLAG = 1;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setHisSongScore(int hisSongScore) {
        this.hisSongScore = hisSongScore;
    }

    public int getHisSongScore() {
        return hisSongScore;
    }

    public void setHisSongScoreRank(String hisSongScoreRank) {
        this.hisSongScoreRank = hisSongScoreRank;
    }

    public void setFrom(@IntRange(to = Integer.MAX_VALUE) int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    public String getHisSongScoreRank() {
        return hisSongScoreRank;
    }

    public String getMark() {
        return mark == null ? "" : mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setSongMixId(@IntRange(from = Integer.MIN_VALUE) long songMixId) {
        this.songMixId = songMixId;
    }

    public long getSongMixId() {
        return songMixId;
    }

    public void setSingVip(@IntRange(from = 0) int singVip) {
        this.singVip = singVip;
    }

    public int getSingVip() {
        // A non-zero value from the extension overrides the local field, and zero there falls back
        // to it. Example: local 1 with extension 0 gives 1; local 1 with extension 2 gives 2, so
        // isSingVip is false.
        if (songInfoMemberExt != null && songInfoMemberExt.getSingVip() != 0) {
            return songInfoMemberExt.getSingVip();
        } else {
            return singVip;
        }
    }

    public boolean isSingVip() {
        // Only the exact value 1 counts, whichever source getSingVip chose.
        return getSingVip() == 1;
    }

    public void setOpusNum(@IntRange(from = 0) int opusNum) {
        this.opusNum = opusNum;
    }

    public int getOpusNum() {
        return opusNum;
    }

    /**
     * 是否是合唱歌曲
     */
    public int getIsPart() {
        return isPart;
    }

    public void setIsPart(int isPart) {
        this.isPart = isPart;
    }

    /**
     * 获取 1表示是ktv歌曲(不可以分享至歌贴)
     */
    public int getIsKtv() {
        return isKtv;
    }

    public void setIsKtv(int isKtv) {
        this.isKtv = isKtv;
    }


    public String getSongNameWithTag() {
        // Falls back to the raw songName, which may be null, when no tagged name was set.
        if (TextUtils.isEmpty(songNameWithTag)) {
            return songName;
        } else {
            return songNameWithTag;
        }
    }

    public void setSongNameWithTag(String songNameWithTag) {
        this.songNameWithTag = songNameWithTag;
    }

    /**
     * Reads and writes the same songId field as getSongId and setSongId, so changing it also
     * changes equals, hashCode and isP2pSong.
     */
    public int getKugouSongId() {
        return songId;
    }

    public void setKugouSongId(int songId) {
        this.songId = songId;
    }

    public long getLorlaRixId() {
        return lorlaRixId;
    }

    public void setLorlaRixId(@IntRange(from = 0L) long lorlaRixId) {
        this.lorlaRixId = lorlaRixId;
    }

    public String getRealHashKey() {
        // Same null/empty guard as getHashKey, but it keeps the stored casing.
        return TextUtils.isEmpty(hashKey) ? "" : hashKey;
    }

    public String getRecomJson() {
        return recom_json;
    }

    public void setRecomJson(String json) {
        this.recom_json = json;
    }

    /**
     * @param kgFileDownloadInfo {@link KGFileDownloadInfo}
     */
    public void setKGFileDownloadInfo(KGFileDownloadInfo kgFileDownloadInfo) {
        // A download state of 1 triggers a check of the encrypted file under AppPaths.basePath.
        // Existence and size are filled in only when no positive size was known, so a size already
        // set is never overwritten here.
        if (kgFileDownloadInfo != null) {
            if (kgFileDownloadInfo.getDownloadState() == 1 && !TextUtils.isEmpty(getEncryptFileName())) {
                PathFile songFile = new PathFile(AppPaths.basePath + getEncryptFileName());
                if (getFileSize() <= 0 && songFile.exists()) {
                    setFileExist(1);
                    // The measured size is cast to int, so a value above Integer.MAX_VALUE does
                    // not fit.
                    setFileSize((int) FileUtil.getFileSize(songFile.getAbsolutePath()));
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("SongInfo", String.format("filename [%s] refresh, filesize [%d]", getEncryptFileName(), getFileSize()));
                    }
                }
            }
        }
        // Runs whatever the argument is, passing it on as given; getKtvDownloadInfo creates the
        // holder if needed, so this call always has a target.
        this.getKtvDownloadInfo().setFileInfo(kgFileDownloadInfo);
    }


    public KtvDownloadInfo getKtvDownloadInfo() {
        // Lazy creation lets callers such as getJobId and setKGFileDownloadInfo skip null checks.
        if (ktvDownloadInfo == null) {
            ktvDownloadInfo = new KtvDownloadInfo();
        }
        return ktvDownloadInfo;
    }

    public void setKtvDownloadInfo(KtvDownloadInfo ktvDownloadInfo) {
        this.ktvDownloadInfo = ktvDownloadInfo;
    }


    /**
     * 获取下载任务id
     */
    public long getJobId() {
        // Goes through getKtvDownloadInfo, so a missing holder is created here and its own default
        // task id is returned.
        return getKtvDownloadInfo().getTaskId();
    }


    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Independent of the hasOriginal int field read by getHasOriginal. It answers from the hashes:
     * the 320 accompaniment-original hash when HQ is active and available, else whatever
     * SongInfoUtils.pickLowerHash returns for accOriginHash and composeHash.
     */
    public boolean hasOriginal() {
        boolean hasOriginal = false;
        if (hasHqAccHash() && isHQSelected == 1) {
            hasOriginal = !TextUtils.isEmpty(songInfoMemberExt.getAccOriginHash320());//get高品伴唱
        } else {
            String hash = SongInfoUtils.pickLowerHash(accOriginHash, composeHash);
            hasOriginal = !TextUtils.isEmpty(hash);
        }
        return hasOriginal;
    }

    /**
     * 是否存在高品歌
     */
    public boolean hasHqAccHash() {
        // Checks only the 320 hash key, not the 320 accompaniment-original hash. It also serves as
        // the null guard for songInfoMemberExt in the methods that call it first.
        if (songInfoMemberExt != null) {
            return !StringUtils2.isEmpty(songInfoMemberExt.getHashKey320());
        } else {
            return false;
        }
    }

    public void setIsTranKrc(int isTranKrc) {
        this.isTranKrc = isTranKrc;
    }

    public int getIsTranKrc() {
        return isTranKrc;
    }

    /**
     * 获取歌曲高潮
     */
    public SongClimaxInfo getSongClimax() {
        return songClimax;
    }

    /**
     * 设置歌曲高潮
     */
    public void setSongClimax(SongClimaxInfo songClimax) {
        this.songClimax = songClimax;
    }

    /**
     * 歌曲状态 0:正常状态 非0:异常状态
     */
    public int getSongStatus() {
        return songStatus;
    }

    /**
     * 歌曲状态 0:正常状态 非0:异常状态
     */
    public void setSongStatus(int songStatus) {
        this.songStatus = songStatus;
    }

    public void setIsMultiSinger(int isMultiSinger) {
        this.isMultiSinger = isMultiSinger;
    }

    public int getIsMultiSinger() {
        return this.isMultiSinger;
    }

    public void setSingerType(int singerType) {
        this.singerType = singerType;
    }

    public int getSingerType() {
        return this.singerType;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    /**
     * 设置强制关闭原唱
     */
    public void setForceCloseOrin(int forceCloseOrin) {
        this.forceCloseOrin = forceCloseOrin;
    }


    /**
     * 获取强制关闭原唱
     */
    public int getForceCloseOrin() {
        return forceCloseOrin;
    }

    /**
     * 3D音频标志
     *
     * @return 3D音频标志
     */
     public int getImmersive() {
        // A positive local value wins; zero or a negative value defers to the extension, then to
        // 0. Example: local 0 with extension 2 returns 2.
        if (immersive > 0) {
            return immersive;
        }
        SongInfoMemberExt memberExt = getSongInfoMemberExt();
        if (memberExt != null) {
            return memberExt.getImmersive();
        }
        return 0;
    }
 public void setImmersive(@IntRange(from = 0L) int immersive) {
        this.immersive = immersive;
    }

    public void resetImmersive() {
        // Both sources must be cleared, because zeroing only the local field would let
        // getImmersive fall back to the extension's value.
        this.immersive = 0;
        SongInfoMemberExt memberExt = getSongInfoMemberExt();
        if (memberExt != null) {
            memberExt.setImmersive(0);
        }
    }
    public List<QMSongQuality> getSongQuality() {
        return songQuality;
    }

    public void setSongQuality(List<QMSongQuality> songQuality) {
        this.songQuality = songQuality;
    }
    public boolean isHasQmDownloaded() {
        return hasQmDownloaded;
    }

    public void setHasQmDownloaded(boolean hasQmDownloaded) {
        this.hasQmDownloaded = hasQmDownloaded;
    }
    public String getSingerMid() {
        return singerMid;
    }

    public void setSingerMid(String singerMid) {
        this.singerMid = singerMid;
    }
    /**
     * Shared by all instances and created on first use in getSongInfoMemberExtJson.
     */
    private static Gson gson;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor exactly. prireTroFlag, recom_json,
        // lorlaRixId, hasQmDownloaded, isOriginQMSong and the two Spanny fields are not written,
        // so a CREATOR copy holds their defaults (0, null, 0, false, false, null).
        dest.writeInt(Id);
        dest.writeString(songName);
        dest.writeString(songUrl);
        dest.writeInt(songId);
        dest.writeInt(singerId);
        dest.writeString(singerName);
        dest.writeInt(playTime);
        dest.writeString(hashKey);
        dest.writeInt(isAccompany);
        dest.writeInt(isFavorite);
        dest.writeInt(hasScore);
        dest.writeInt(hasOriginal);
        dest.writeInt(fileSize);
        dest.writeInt(krcId);
        dest.writeInt(fileExist);
        dest.writeString(singerImg);
        dest.writeLong(downloadId);
        dest.writeInt(fromType);
        dest.writeString(accKey);
        // Written with flags 0, while songInfoMemberExt and songClimax receive the caller's flags.
        dest.writeParcelable(ktvDownloadInfo, 0);
        dest.writeString(suitHash);
        dest.writeString(composeHash);
        dest.writeInt(bitRate);
        dest.writeInt(isHQ);
        dest.writeLong(createTime);
        dest.writeInt(hasPitch);
        dest.writeString(score);
        dest.writeLong(songRecordTime);
        dest.writeString(albumURL);
        dest.writeInt(scid);
        dest.writeInt(isTranKrc);
        dest.writeString(remark);
        dest.writeString(accOriginHash);
        dest.writeString(songNameWithTag);
        dest.writeLong(userId);
        dest.writeInt(composePrivilege);
        dest.writeInt(accOriginPrivilege);
        dest.writeString(composePriDesc);
        dest.writeString(accOriginPriDesc);
        dest.writeInt(comOriginPrivilege);
        dest.writeInt(accoOriginPrivilege);
        dest.writeString(featureHash);
        dest.writeInt(forceCloseOrin);
        dest.writeInt(reportTypeValue);
        dest.writeInt(isKtv);
        dest.writeInt(memberPrivilege);
        dest.writeInt(unableNextStep);
        dest.writeParcelable(songInfoMemberExt, flags);
        dest.writeInt(isPart);
        dest.writeInt(hisSongScore);
        dest.writeString(hisSongScoreRank);
        dest.writeInt(from);
        dest.writeString(mark);
        dest.writeLong(songMixId);
        dest.writeInt(singVip);
        dest.writeInt(opusNum);
        dest.writeInt(isHQSelected);
        dest.writeString(qmSongMid);
        dest.writeString(singerMid);
        dest.writeInt(isQMSong ? 1 : 0);
        dest.writeParcelable(songClimax, flags);
        dest.writeInt(songStatus);
        dest.writeInt(singerType);
        dest.writeInt(isMultiSinger);
        dest.writeInt(iType);
        dest.writeInt(immersive);
        dest.writeList(songQuality);
    }

    @Override
    @NonNull
    public String toString() {
        // QM entries print their mid and omit the hash fields; other entries print all four stored
        // hashes, not the chosen one.
        if (isQMSong()) {
            return "SongInfo{"
                    + "isQMSong=true"
                    + ", songId='" + songId + '\''
                    + ", qmSongMid='" + qmSongMid + '\''
                    + ", songName='" + songName + '\''
                    + ", songInfoMemberExt=" + songInfoMemberExt + '}';
        }
        return "SongInfo{" +
                "songName=" + songName +
                ", songInfoMemberExt=" + songInfoMemberExt +
                ", accOriginHash='" + accOriginHash + '\'' +
                ", composeHash='" + composeHash + '\'' +
                ", suitHash='" + suitHash + '\'' +
                ", hashKey='" + hashKey + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Identity rests on songId alone, matching hashCode. Two entries with the same songId, for
        // example 0, compare equal whatever their qmSongMid or hashes.
        if (this == o) return true;
        if (!(o instanceof SongInfo)) return false;
        SongInfo songInfo = (SongInfo) o;
        return songId == songInfo.songId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(songId);
    }

    public boolean isP2pSong() {
        // A plain threshold on songId: 1000000000 gives true and 999999999 gives false.
        return songId >= 1000000000;
    }
}
