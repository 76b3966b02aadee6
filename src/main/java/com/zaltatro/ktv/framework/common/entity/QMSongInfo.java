/*
 * Song record that Android components pass to each other as a Parcel, and that can also be
 * serialized. It holds catalog ids, display names, lyric and MV details, VIP and KTV flags, and
 * the list of audio qualities offered for the song. Quality lookup and selection pick the first
 * list entry with a matching file type, and getCurQualityType falls back to 2 when nothing is
 * selected. The immersive flag is kept both in its own field and inside a QMSongInfoExt object.
 * initSongInfoExt brings the two into line before getSongInfoExtJson turns the ext into JSON with
 * a shared Gson that is built on first use. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.zaltatro.ktv.framework.common.entity;

import app.artist.CollectionUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.dto.sing.song.songs.QMSongQuality;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util8.SongInfoUtils;

public class QMSongInfo implements Parcelable, Serializable {

    /**
     * Label added to the crash report that is sent when reading the tail of a Parcel fails. It is
     * static, so every instance shares one value.
     */
    public static String crashPath;
    public static final String LYRIC_VC_TYPE_C = "C";
    /**
     * Created on first use by getSongInfoExtJson or setSongInfoExt, then reused by every instance.
     */
    private static Gson gson;
    private String songName;
    private int hasPitch; //是否支持音准 是否有C文件 0代表没有 1 代表有
    private String singerName;
    private String albumURL;
    private int singerId;
    private int songId;
    private long evleLioId;
    private int singVip;//1 代表会员歌曲， 0 代表免费歌曲
    private int playTime;
    private String qmSongMid = "";
    private int isKtv; //是不是Ktv歌曲，是ktv歌曲的话，后端明确该歌曲不能下单和合唱，只能唱 1：是ktv歌曲，0：不是
    private String songNameWithTag;
    private int isTranKrc;//是否转换过krc ，0：没有传过 1：已经有过
    // 歌曲文件大小，单位(byte)
    private int fileSize;
    private int songStatus;//歌曲状态。可根据此字段是否是1判断歌曲正常，非1为fairy返回的错误码
    private int singerType;//歌手类型 0-普通歌手，1-合唱歌手
    private String qmAccMd5;
    private String qmOriMd5;
    private QMSongClimax songClimax;
    //录制的时间，用于下单时长判断
    private long songRecordTime;
    private String hashKey;
    private String singerMid = "";
    private String lyricVersion;
    private int lyricType;
    private int memberPrivilege;
    private int isMultiSinger;//是否有多个歌手 0：是1：不是
    private int iType;
    private List<QMSongQuality> songQuality;
    /**
     * The quality chosen through setCurSelectQuality. It is not written to the Parcel, so a copy
     * rebuilt from a Parcel starts with none and getCurQualityType reports 2.
     */
    private QMSongQuality curSelectQuality;
    private int immersive; //该歌曲是否支持沉浸环绕  0：不支持  1：支持
    /**
     * Extra data that goes in and out as JSON through setSongInfoExt and getSongInfoExtJson. Its
     * immersive value is the fallback that getImmersive reads.
     */
    private QMSongInfoExt songInfoExt;
    private List<QMSongClimax> vecSeg;
    private String mvNetUrl;
    private String mvFileId;//如果该值有值，点歌需要用
    private int mvHasLyric;//mv是不是带有歌词  1：带有歌词  0:不带歌词
    private int isEncrypt;//是否加密

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the same order that
     * writeToParcel writes them.
     */
    public static final Creator<QMSongInfo> CREATOR = new Creator<QMSongInfo>() {
        @Override
        public QMSongInfo createFromParcel(Parcel in) {
            return new QMSongInfo(in);
        }

        @Override
        public QMSongInfo[] newArray(int size) {
            return new QMSongInfo[size];
        }
    };

    public void setCurSelectQuality(QMSongQuality songQuality) {
        this.curSelectQuality = songQuality;
    }

    /**
     * Walks a copy of the list taken at entry and stops at the first entry whose file type equals
     * iFileType. If the list is null or nothing matches, the current selection is left unchanged
     * and a warning is logged only when report logging is on.
     */
    public void setCurSelectQuality(int iFileType) {
        if (songQuality != null) {
            List<QMSongQuality> songQualities = new ArrayList<>(songQuality);
            for (QMSongQuality songQuality : songQualities) {
                if (songQuality.getIfileType() == iFileType) {
                    curSelectQuality = songQuality;
                    return;
                }
            }
        }
        if (DebugLog.getReportLogEnabled()) DebugLog.logWarning("QMSongInfo", "setCurSelectQuality 未找到要设置的音质");
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every later field is read from the wrong position.
     */
    protected QMSongInfo(Parcel in) {
        songName = in.readString();
        hasPitch = in.readInt();
        singerName = in.readString();
        albumURL = in.readString();
        singerId = in.readInt();
        songId = in.readInt();
        evleLioId = in.readLong();
        singVip = in.readInt();
        playTime = in.readInt();
        qmSongMid = in.readString();
        isKtv = in.readInt();
        songNameWithTag = in.readString();
        isTranKrc = in.readInt();
        fileSize = in.readInt();
        songStatus = in.readInt();
        singerType = in.readInt();
        qmAccMd5 = in.readString();
        qmOriMd5 = in.readString();
        // The nested climax is rebuilt by its own CREATOR and comes back null if null was written.
        songClimax = in.readParcelable(QMSongClimax.class.getClassLoader());
        songRecordTime = in.readLong();
        hashKey = in.readString();
        singerMid = in.readString();
        lyricVersion = in.readString();
        lyricType = in.readInt();
        isMultiSinger = in.readInt();
        iType = in.readInt();
        immersive = in.readInt();
        // Everything from the quality list onward is read inside this block. If a read throws, the
        // exception goes to the crash reporter tagged with crashPath, and fields not yet reached
        // keep their defaults instead of the whole unparcel failing.
        try {
            songQuality = new ArrayList<>();
            in.readList(songQuality, QMSongQuality.class.getClassLoader());
            songInfoExt = in.readParcelable(QMSongInfoExt.class.getClassLoader());
            vecSeg = new ArrayList<>();
            in.readList(vecSeg, QMSongClimax.class.getClassLoader());

            mvNetUrl = in.readString();
            mvFileId = in.readString();
            mvHasLyric = in.readInt();

            isEncrypt = in.readInt();
        } catch (Exception e) {
            KGUncaughtHandler.sendCrashToBugTree(e, "来源：" + crashPath);
        }
    }

    public QMSongInfo() {
    }

    /**
     * 是否可用
     */
    public boolean isAvailable() {
        // A song counts as available only when its mid is neither null nor empty. A new instance
        // starts with an empty mid, so it stays unavailable until a mid is set.
        return !TextUtils.isEmpty(getQmSongMid());
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public String getLyricVersion() {
        return lyricVersion;
    }

    public void setLyricVersion(String lyricVersion) {
        this.lyricVersion = lyricVersion;
    }

    public int getLyricType() {
        return lyricType;
    }

    public void setLyricType(int lyricType) {
        this.lyricType = lyricType;
    }

    public String getSingerMid() {
        return singerMid;
    }

    public void setSingerMid(String singerMid) {
        this.singerMid = singerMid;
    }

    @Deprecated
    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public long getSongRecordTime() {
        return songRecordTime;
    }

    public void setSongRecordTime(long songRecordTime) {
        this.songRecordTime = songRecordTime;
    }

    public String getQmOriMd5() {
        return qmOriMd5;
    }

    public void setQmOriMd5(String qmOriMd5) {
        this.qmOriMd5 = qmOriMd5;
    }

    public String getQmAccMd5() {
        return qmAccMd5;
    }

    public void setQmAccMd5(String qmAccMd5) {
        this.qmAccMd5 = qmAccMd5;
    }

    public int getSingerType() {
        return singerType;
    }

    public void setSingerType(int singerType) {
        this.singerType = singerType;
    }

    public int getSongStatus() {
        return songStatus;
    }

    public void setSongStatus(int songStatus) {
        this.songStatus = songStatus;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getIsTranKrc() {
        return isTranKrc;
    }

    public void setIsTranKrc(int isTranKrc) {
        this.isTranKrc = isTranKrc;
    }

    public String getSongNameWithTag() {
        // Falls back to the plain songName when the tagged name is null or empty.
        if (TextUtils.isEmpty(songNameWithTag)) {
            return songName;
        }
        return songNameWithTag;
    }

    public void setSongNameWithTag(String songNameWithTag) {
        this.songNameWithTag = songNameWithTag;
    }

    public String getQmSongMid() {
        return qmSongMid;
    }

    public void setQmSongMid(String qmSongMid) {
        this.qmSongMid = qmSongMid;
    }

    public int getIsKtv() {
        return isKtv;
    }

    public void setIsKtv(int isKtv) {
        this.isKtv = isKtv;
    }

    public boolean isSingVip() {
        // Only the value 1 marks a VIP song; any other number, including an unset 0, is treated as
        // free.
        return getSingVip() == 1;
    }

    public void setSingVip(int isVip) {
        this.singVip = isVip;
    }

    public int getSingVip() {
        return singVip;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getHasPitch() {
        return hasPitch;
    }

    public void setHasPitch(int hasPitch) {
        this.hasPitch = hasPitch;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }


    public String getAlbumURL() {
        return albumURL;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    /**
     * @deprecated 腾讯歌手id没有，但是id字段需要传， 这个字段已经没什么用了
     */
    @Deprecated
    public int getSingerId() {
        return singerId;
    }

    /**
     * @deprecated 腾讯歌手id没有，但是id字段需要传， 这个字段已经没什么用了
     */
    @Deprecated
    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public String getFormatSongId() {
        // String.valueOf turns a null mid into the text "null" instead of returning null.
        return String.valueOf(qmSongMid);
    }


    public long getEvleLioId() {
        return evleLioId;
    }

    public void setEvleLioId(long evleLioId) {
        this.evleLioId = evleLioId;
    }

    @Deprecated
    public int getSongId() {
        return songId;
    }

    @Deprecated
    public void setSongId(int songId) {
        this.songId = songId;
    }

    public QMSongClimax getSongClimax() {
        return songClimax;
    }

    public void setSongClimax(QMSongClimax songClimax) {
        this.songClimax = songClimax;
    }

    public int getIsMultiSinger() {
        return isMultiSinger;
    }

    public void setIsMultiSinger(int isMultiSinger) {
        this.isMultiSinger = isMultiSinger;
    }

    public int getMemberPrivilege() {
        return memberPrivilege;
    }

    public void setMemberPrivilege(int memberPrivilege) {
        this.memberPrivilege = memberPrivilege;
    }


    /**
     * 是否还有其他音质可供选择
     */
    public boolean hasOtherSongQuality() {
        // Two or more entries always mean there is another quality to choose.
        if (songQuality != null && songQuality.size() > 1) {
            return true;
        }
        // A single non-null entry counts only when its file type is not 2, the type
        // getCurQualityType reports by default. For example, a list holding only type 2 gives
        // false, a list holding only type 4 gives true, and a null or empty list gives false.
        if (songQuality != null && songQuality.size() == 1 && songQuality.get(0) != null && songQuality.get(0).getIfileType() != 2) {
            return true;
        }
        return false;
    }

    public List<QMSongQuality> getSongQuality() {
        return songQuality;
    }

    public void setSongQuality(List<QMSongQuality> songQuality) {
        this.songQuality = songQuality;
    }

    /**
     * 获取选中音质
     */
    public int getCurQualityType() {
        // With nothing selected, type 2 is returned, so callers always get a file type.
        if (curSelectQuality != null) {
            return curSelectQuality.getIfileType();
        }
        return 2;
    }

    public QMSongQuality getCurSelectQuality() {
        return curSelectQuality;
    }

    /**
     * 是否沉浸环绕歌曲
     */
    public int getImmersive() {
        // The field wins when it is positive. Otherwise the value stored in the ext object is
        // used, or 0 when there is no ext. For example, a field of 0 with an ext holding 1 returns
        // 1.
        if (immersive > 0) return immersive;
        return songInfoExt != null ? songInfoExt.getImmersive() : 0;
    }

    public void setImmersive(@IntRange(from = 0) int immersive) {
        this.immersive = immersive;
    }

    /**
     * 获取指定类型的音质
     *
     * @param iFileType 音质类型
     */
    public QMSongQuality getTypeQuality(@IntRange(from = 0) int iFileType) {

        // Returns the first entry with the requested file type, or null when the list is null or
        // empty or has no match.
        if (CollectionUtils.isNotEmpty(songQuality)) {
            for (QMSongQuality quality : songQuality) {
                if (quality.getIfileType() == iFileType) {
                    return quality;
                }
            }
        }

        return null;
    }


    public static QMSongInfo from(SongInfo songInfo) {
        // Conversion is handed entirely to SongInfoUtils.
        return SongInfoUtils.toQMSongInfo(songInfo);
    }


    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public int getMvHasLyric() {
        return mvHasLyric;
    }

    public void setMvHasLyric(int mvHasLyric) {
        this.mvHasLyric = mvHasLyric;
    }

    public String getMvNetUrl() {
        return mvNetUrl;
    }

    public void setMvNetUrl(String mvNetUrl) {
        this.mvNetUrl = mvNetUrl;
    }

    public String getMvFileId() {
        return mvFileId;
    }

    public void setMvFileId(String mvFileId) {
        this.mvFileId = mvFileId;
    }

    public List<QMSongClimax> getVecSeg() {
        return vecSeg;
    }

    public void setVecSeg(List<QMSongClimax> vecSeg) {
        this.vecSeg = vecSeg;
    }

    /**
     * A time span inside a song plus a vc type string. It serves both as the single songClimax and
     * as each element of vecSeg, and it parcels itself as start, end, then vcType.
     */
    public static class QMSongClimax implements Parcelable, Serializable {

        private long startTime;
        private long endTime;
        private String vcType;

        public static final Creator<QMSongClimax> CREATOR = new Creator<QMSongClimax>() {
            @Override
            public QMSongClimax createFromParcel(Parcel source) {
                return new QMSongClimax(source);
            }

            @Override
            public QMSongClimax[] newArray(int size) {
                return new QMSongClimax[size];
            }
        };

        public QMSongClimax() {

        }

        /**
         * Read order must match writeToParcel below: startTime, endTime, then vcType.
         */
        protected QMSongClimax(Parcel in) {
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.vcType = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeString(this.vcType);
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getVcType() {
            return vcType;
        }

        public void setVcType(String vcType) {
            this.vcType = vcType;
        }
    }

    public String getSongInfoExtJson() {
        // Creates the ext object if it is missing and copies the current immersive flag into it,
        // so the JSON carries that flag. The instance keeps the created ext afterwards.
        initSongInfoExt();

        if (songInfoExt == null) {
            return "{}";
        }

        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(songInfoExt);
    }

    public void setSongInfoExt(String extInfo) {
        // A null or empty string is ignored and any existing ext object is kept.
        if (TextUtils.isEmpty(extInfo)) return;

        if (gson == null) {
            gson = new Gson();
        }
        // Gson builds a new QMSongInfoExt from the JSON, which replaces the previous one.
        // Malformed input makes Gson throw rather than being skipped.
        songInfoExt = gson.fromJson(extInfo, QMSongInfoExt.class);
    }

    /**
     * 初始化 ext 数据
     */
    public void initSongInfoExt() {
        // Creates the ext object on first use, so later reads through getImmersive and
        // getSongInfoExtJson find one.
        if (songInfoExt == null) {
            songInfoExt = new QMSongInfoExt();
        }
        // A positive immersive field is copied as is. Otherwise the flag is derived from the
        // quality list, 1 when checkImmersiveQuality accepts it and 0 otherwise, overwriting
        // whatever the ext held.
        if (immersive > 0) {
            songInfoExt.setImmersive(immersive);
        } else {
            songInfoExt.setImmersive(QMSongQuality.Companion.checkImmersiveQuality(songQuality) ? 1 : 0);
        }
    }


    @Override
    public String toString() {
        // Prints only the identifying and checksum fields, not the full record.
        return "QMSongInfo{" +
                "qmSongMid='" + qmSongMid + '\'' +
                ", singerMid='" + singerMid + '\'' +
                ", songNameWithTag='" + songNameWithTag + '\'' +
                ", singerName='" + singerName + '\'' +
                ", qmAccMd5='" + qmAccMd5 + '\'' +
                ", qmOriMd5='" + qmOriMd5 + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the layout the Parcel constructor reads. memberPrivilege and
     * curSelectQuality are not part of it, so they come back with their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.songName);
        dest.writeInt(this.hasPitch);
        dest.writeString(this.singerName);
        dest.writeString(this.albumURL);
        dest.writeInt(this.singerId);
        dest.writeInt(this.songId);
        dest.writeLong(this.evleLioId);
        dest.writeInt(this.singVip);
        dest.writeInt(this.playTime);
        dest.writeString(this.qmSongMid);
        dest.writeInt(this.isKtv);
        dest.writeString(this.songNameWithTag);
        dest.writeInt(this.isTranKrc);
        dest.writeInt(this.fileSize);
        dest.writeInt(this.songStatus);
        dest.writeInt(this.singerType);
        dest.writeString(this.qmAccMd5);
        dest.writeString(this.qmOriMd5);
        dest.writeParcelable(this.songClimax, flags);
        dest.writeLong(this.songRecordTime);
        dest.writeString(this.hashKey);
        dest.writeString(this.singerMid);
        dest.writeString(this.lyricVersion);
        dest.writeInt(this.lyricType);
        dest.writeInt(this.isMultiSinger);
        dest.writeInt(this.iType);
        dest.writeInt(this.immersive);
        // The quality list, ext and segment list are written after immersive, so on reading they
        // fall inside the constructor's guarded block.
        dest.writeList(songQuality);
        dest.writeParcelable(songInfoExt, flags);
        dest.writeList(vecSeg);
        dest.writeString(mvNetUrl);
        dest.writeString(mvFileId);
        dest.writeInt(mvHasLyric);

        dest.writeInt(isEncrypt);
    }

}
