/*
 * Carries a large flat record of song, file, upload, user, scoring and effect fields between
 * Android components by implementing Parcelable, and answers the song-id and mid queries of the
 * interfaces it implements from two of those fields. writeToParcel flattens every field in one
 * fixed order, and the Parcel constructor, reached through CREATOR.createFromParcel, reads them
 * back in exactly that order, so the two lists form a single layout. Most methods first check
 * SwordSwitches.switches2; when it is non-null they pass their arguments and a fixed long constant
 * to SwordProxy, and if the result is marked supported they return it in place of their own body.
 */
package com.zaltatro.ktv.android.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsInterface;
import com.zaltatro.ktv.framework.common.entity.SongInfoMemberExt;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import batch.BatchPhase;

/**
 * Mutable holder whose public fields callers set directly; within this class the private fields
 * are read only by the parcel writer, toString and the mid and song-id getters.
 */
public class LocalSongInfo implements ILocalSongExt, Parcelable, SongRestrictionsInterface {
    public String localPath;
    /**
     * Android rebuilds instances from a Parcel through this public static field; without it
     * readParcelable could not unmarshal this class.
     */
    public static final Parcelable.Creator<LocalSongInfo> CREATOR = new Parcelable.Creator<LocalSongInfo>() {
        public LocalSongInfo createFromParcel (Parcel source) {
            // When switches2 is null the proxy is skipped and the Parcel constructor runs;
            // otherwise SwordProxy may supply the instance, and only an unsupported result falls
            // through to the normal path.
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg((Object)source ,(Object)this ,(long)193720206268951L);
                if (result.isSupported) {
                    return (LocalSongInfo) result.result;
                }
            }
            return new LocalSongInfo(source);
        }

        // Returns an array of the requested length with every slot null, which Parcel fills when
        // reading typed arrays of this class; a size of zero gives an empty array.
        public LocalSongInfo[] newArray(int size) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg((Object)size ,(Object)this ,(long)193724501236752L);
                if (result.isSupported) {
                    return (LocalSongInfo[]) result.result;
                }
            }
            return new LocalSongInfo[size];
        }
    };
    private Gson gson = new Gson();
    /**
     * Holds the value of BatchPhase.No only for objects made with the no-argument constructor; the
     * Parcel constructor overwrites it with the stored value.
     */
    private int syncState = BatchPhase.No.getValue();
    public float gainLeft;
    public float gainRight;
    public String songName;
    public String singerName;
    private int bitrate;
    public int duration;
    private int fileSize;
    private int sampleRate;
    private int channelCount;
    private long createTime;
    private String hash;
    private int songKey;
    private long albumId;
    private String coverUrl;
    private long modifyTime;
    private String lyricPath;
    private int lyricState;
    private int lyricType;
    private int scoreType;
    private int pitchType;
    private String accompanyPath;
    private int accompanyType;
    private String recordFilePath;
    private String mixFilePath;
    private String chorusPath;
    private long startTime;
    private long endTime;

    private String qmSongMidKey;
    private long uploadTime;
    private int uploadProgress;
    private int uploadRetryCount;
    private float scoreValue;
    private float volumeScale;
    private int viewOffsetX;
    private int viewOffsetY;
    private int rhythmOffset;
    private int beatIndex;
    private float tempo;
    private boolean isTrimmed;
    private String trimmedPath;
    private int backUploadState;
    private String uploadUrl;
    private long lastPlayTime;

    private String thumbPath;
    private int roomId;
    private String roomName;
    private long opusId;
    private long userId;
    private int userType;
    private String nickName;
    private int gender;
    private String avatarUrl;
    private String signature;
    private String region;
    private int level;

    private long score;
    private long totalScore;
    private int ranking;
    private int likeCount;
    private int commentCount;
    private int playCount;
    private int shareCount;
    private int giftCount;
    private int flowerCount;
    private long createdAt;
    private int status;
    private String auditText;
    private String auditReason;
    private int auditCode;

    private double ratio;

    private int sortOrder;
    private String genre;
    private String language;
    private String category;
    private int tagCount;
    private String tag1;
    private String tag2;
    private String songNameWithTag;
    private String artistAliases;
    private String albumTitle;
    private String lyricsBy;
    private int arrangementCount;
    private int versionCode;
    private int sourceType;
    private int sourceId;
    private int channelId;
    private String coverBig;
    private String coverSmall;
    private int tagType;

    private int chorusType;
    private int stemType;
    private String stemPath;
    private String vocalPath;

    private int pitchOffset;
    private int timeOffset;
    private int reverbLevel;
    private int echoLevel;
    private String effectName;
    private int effectId;

    private SongInfoMemberExt memberInfo;

    private long memberId;
    private boolean isMember;
    private String memberName;

    private String qmSongMid;
    private String qmAlbumMid;
    private int qmFileId;
    private int qmFormat;
    private int qmVersion;

    private String extraJson;

    /**
     * Stays 2 only for objects built with the no-argument constructor; an unparcelled object takes
     * whatever mediaType was written, which is the last int in the layout.
     */
    private int mediaType = 2;
    /**
     * Returns the raw qmSongMid field, which is null when it was never set or was parcelled as
     * null; it is a different field from qmSongMidKey, a separate string in the layout.
     */
    public String getLocalQmSongMid() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)this ,(long)194815422945814L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return qmSongMid;
    }

    /**
     * Returns 0, declaring that the flattened form holds no file descriptors.
     */
    public int describeContents() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)this ,(long)194866962554386L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public String getQMSongMid() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)this ,(long)194811127978517L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Goes through getLocalQmSongMid instead of reading the field, so a proxied result for
        // either method changes what this returns.
        return this.getLocalQmSongMid();
    }

    @Override
    public int getSongId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)this ,(long)193836170387986L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // The song id is taken from songKey; for example an object unparcelled with songKey 42
        // reports getSongId() as 42.
        return this.songKey;
    }

    /**
     * Includes only qmSongMid, songNameWithTag, backUploadState and recordFilePath, and unlike the
     * other methods makes no proxy check.
     */
    public String toString() {
        return "LocalSongInfo{, qmSongMid='" + this.qmSongMid + "', songNameWithTag='" + this.songNameWithTag + "'back_upload_state='" + this.backUploadState + "'recordFilePath='" + this.recordFilePath + "'}";
    }

    /**
     * Parcel stores no field names, so each read takes the next value by position; one read of the
     * wrong type or one missing read shifts every later field and fills the object with wrong
     * values instead of raising an error. Field initializers run before this body, so the defaults
     * of syncState and mediaType are replaced here. Unlike CREATOR, this constructor makes no
     * proxy check.
     */
    public LocalSongInfo (Parcel source) {
        super();
        // Read order must match writeToParcel
        this.localPath = source.readString();
        this.gainLeft = source.readFloat();
        this.gainRight = source.readFloat();
        this.songName = source.readString();
        this.singerName = source.readString();
        this.bitrate = source.readInt();
        this.duration = source.readInt();
        this.fileSize = source.readInt();
        this.sampleRate = source.readInt();
        this.channelCount = source.readInt();
        this.createTime = source.readLong();
        this.hash = source.readString();
        this.songKey = source.readInt();
        this.albumId = source.readLong();
        this.coverUrl = source.readString();
        this.modifyTime = source.readLong();
        this.lyricPath = source.readString();
        this.lyricState = source.readInt();
        this.lyricType = source.readInt();
        this.scoreType = source.readInt();
        this.pitchType = source.readInt();
        this.accompanyPath = source.readString();
        this.accompanyType = source.readInt();
        this.recordFilePath = source.readString();
        this.mixFilePath = source.readString();
        this.chorusPath = source.readString();
        this.startTime = source.readLong();
        this.endTime = source.readLong();
        this.qmSongMidKey = source.readString();
        this.uploadTime = source.readLong();
        this.uploadProgress = source.readInt();
        this.uploadRetryCount = source.readInt();
        this.scoreValue = source.readFloat();
        this.volumeScale = source.readFloat();
        this.viewOffsetX = source.readInt();
        this.viewOffsetY = source.readInt();
        this.rhythmOffset = source.readInt();
        this.beatIndex = source.readInt();
        this.tempo = source.readFloat();
        // syncState sits between tempo and isTrimmed in the layout rather than at its declaration
        // position, so its place here follows writeToParcel, not the field list.
        this.syncState = source.readInt();
        // Booleans travel as one byte; any nonzero byte reads as true, matching the 1 or 0 written
        // by writeToParcel.
        this.isTrimmed = source.readByte() != 0;
        this.trimmedPath = source.readString();
        this.backUploadState = source.readInt();
        this.uploadUrl = source.readString();
        this.lastPlayTime = source.readLong();
        this.thumbPath = source.readString();
        this.roomId = source.readInt();
        this.roomName = source.readString();
        this.opusId = source.readLong();
        this.userId = source.readLong();
        this.userType = source.readInt();
        this.nickName = source.readString();
        this.gender = source.readInt();
        this.avatarUrl = source.readString();
        this.signature = source.readString();
        this.region = source.readString();
        this.level = source.readInt();
        this.score = source.readLong();
        this.totalScore = source.readLong();
        this.ranking = source.readInt();
        this.likeCount = source.readInt();
        this.commentCount = source.readInt();
        this.playCount = source.readInt();
        this.shareCount = source.readInt();
        this.giftCount = source.readInt();
        this.flowerCount = source.readInt();
        this.createdAt = source.readLong();
        this.status = source.readInt();
        this.auditText = source.readString();
        this.auditReason = source.readString();
        this.auditCode = source.readInt();
        this.ratio = source.readDouble();
        this.sortOrder = source.readInt();
        this.genre = source.readString();
        this.language = source.readString();
        this.category = source.readString();
        this.tagCount = source.readInt();
        this.tag1 = source.readString();
        this.tag2 = source.readString();
        this.songNameWithTag = source.readString();
        this.artistAliases = source.readString();
        this.albumTitle = source.readString();
        this.lyricsBy = source.readString();
        this.arrangementCount = source.readInt();
        this.versionCode = source.readInt();
        this.sourceType = source.readInt();
        this.sourceId = source.readInt();
        this.channelId = source.readInt();
        this.coverBig = source.readString();
        this.coverSmall = source.readString();
        this.tagType = source.readInt();

        this.chorusType = source.readInt();
        this.stemType = source.readInt();
        this.stemPath = source.readString();
        this.vocalPath = source.readString();

        this.pitchOffset = source.readInt();
        this.timeOffset = source.readInt();
        this.reverbLevel = source.readInt();
        this.echoLevel = source.readInt();
        this.effectName = source.readString();
        this.effectId = source.readInt();
        // readParcelable reads the class name written by writeParcelable and loads that class
        // through SongInfoMemberExt's class loader; a null written there comes back as null.
        this.memberInfo = source.readParcelable(SongInfoMemberExt.class.getClassLoader());
        this.memberId = source.readLong();
        this.isMember = source.readByte() != 0;
        this.memberName = source.readString();

        this.qmSongMid = source.readString();
        this.qmAlbumMid = source.readString();
        this.qmFileId = source.readInt();
        this.qmFormat = source.readInt();
        this.qmVersion = source.readInt();
        this.extraJson = source.readString();
        // mediaType is the final value, so a field appended to writeToParcel must be read after
        // this line, in the same order.
        this.mediaType = source.readInt();
    }

    /**
     * Flattens every field in the same order the Parcel constructor reads them; flags is passed on
     * to the nested memberInfo parcelable.
     */
    public void writeToParcel (Parcel dest, int flags) {
        // A supported proxy result returns at once, so none of the fields below are written by
        // this method.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg((Object)dest ,(Object)flags ,(Object)this ,(long)193737386138643L);
            if (result.isSupported) {
                return;
            }
        }
        // String fields may be null; writeString records the null so readString returns null on
        // the reading side.
        dest.writeString(this.localPath);
        dest.writeFloat(this.gainLeft);
        dest.writeFloat(this.gainRight);
        dest.writeString(this.songName);
        dest.writeString(this.singerName);
        dest.writeInt(this.bitrate);
        dest.writeInt(this.duration);
        dest.writeInt(this.fileSize);
        dest.writeInt(this.sampleRate);
        dest.writeInt(this.channelCount);
        dest.writeLong(this.createTime);
        dest.writeString(this.hash);
        dest.writeInt(this.songKey);
        dest.writeLong(this.albumId);
        dest.writeString(this.coverUrl);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.lyricPath);
        dest.writeInt(this.lyricState);
        dest.writeInt(this.lyricType);
        dest.writeInt(this.scoreType);
        dest.writeInt(this.pitchType);
        dest.writeString(this.accompanyPath);
        dest.writeInt(this.accompanyType);
        dest.writeString(this.recordFilePath);
        dest.writeString(this.mixFilePath);
        dest.writeString(this.chorusPath);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.qmSongMidKey);
        dest.writeLong(this.uploadTime);
        dest.writeInt(this.uploadProgress);
        dest.writeInt(this.uploadRetryCount);
        dest.writeFloat(this.scoreValue);
        dest.writeFloat(this.volumeScale);
        dest.writeInt(this.viewOffsetX);
        dest.writeInt(this.viewOffsetY);
        dest.writeInt(this.rhythmOffset);
        dest.writeInt(this.beatIndex);
        dest.writeFloat(this.tempo);
        dest.writeInt(this.syncState);
        // isTrimmed becomes the single byte 1 or 0, read back as nonzero meaning true.
        dest.writeByte((byte)(this.isTrimmed ? 1 : 0));
        dest.writeString(this.trimmedPath);
        dest.writeInt(this.backUploadState);
        dest.writeString(this.uploadUrl);
        dest.writeLong(this.lastPlayTime);
        dest.writeString(this.thumbPath);
        dest.writeInt(this.roomId);
        dest.writeString(this.roomName);
        dest.writeLong(this.opusId);
        dest.writeLong(this.userId);
        dest.writeInt(this.userType);
        dest.writeString(this.nickName);
        dest.writeInt(this.gender);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.signature);
        dest.writeString(this.region);
        dest.writeInt(this.level);
        dest.writeLong(this.score);
        dest.writeLong(this.totalScore);
        dest.writeInt(this.ranking);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.playCount);
        dest.writeInt(this.shareCount);
        dest.writeInt(this.giftCount);
        dest.writeInt(this.flowerCount);
        dest.writeLong(this.createdAt);
        dest.writeInt(this.status);
        dest.writeString(this.auditText);
        dest.writeString(this.auditReason);
        dest.writeInt(this.auditCode);
        dest.writeDouble(this.ratio);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.genre);
        dest.writeString(this.language);
        dest.writeString(this.category);
        dest.writeInt(this.tagCount);
        dest.writeString(this.tag1);
        dest.writeString(this.tag2);
        dest.writeString(this.songNameWithTag);
        dest.writeString(this.artistAliases);
        dest.writeString(this.albumTitle);
        dest.writeString(this.lyricsBy);
        dest.writeInt(this.arrangementCount);
        dest.writeInt(this.versionCode);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.sourceId);
        dest.writeInt(this.channelId);
        dest.writeString(this.coverBig);
        dest.writeString(this.coverSmall);
        dest.writeInt(this.tagType);
        dest.writeInt(this.chorusType);
        dest.writeInt(this.stemType);
        dest.writeString(this.stemPath);
        dest.writeString(this.vocalPath);
        dest.writeInt(this.pitchOffset);
        dest.writeInt(this.timeOffset);
        dest.writeInt(this.reverbLevel);
        dest.writeInt(this.echoLevel);
        dest.writeString(this.effectName);
        dest.writeInt(this.effectId);
        // Writes the class name of memberInfo followed by its own parcel content, or a null marker
        // when memberInfo is null.
        dest.writeParcelable(this.memberInfo, flags);
        dest.writeLong(this.memberId);
        dest.writeByte((byte)(this.isMember ? 1 : 0));
        dest.writeString(this.memberName);
        dest.writeString(this.qmSongMid);
        dest.writeString(this.qmAlbumMid);
        dest.writeInt(this.qmFileId);
        dest.writeInt(this.qmFormat);
        dest.writeInt(this.qmVersion);
        dest.writeString(this.extraJson);
        // Must stay the last write while the constructor reads mediaType last.
        dest.writeInt(this.mediaType);
    }

    /**
     * Leaves every field at its Java default except syncState and mediaType, which keep their
     * initializer values.
     */
    public LocalSongInfo () {
        super();
    }
}
