/*
 * Holds the figures of one song play for statistics reporting as a mutable bean: callers fill it
 * through setters and read it back through getters. Almost every accessor stores or returns its
 * field as given, with no checks and no copying. A few members derive values: isDjMode tests
 * sourceMode, isPlayComplete compares duration, position and total play time, and the two
 * initiator getters fall back to an empty string. No field is guarded by a lock. Apart from
 * setPauseTotalTime, setters return nothing, so a record is filled one call at a time.
 */
package com.zaltatro.framework.statistics.easytrace.entity;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.IssuanceCardBIInfo;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.utils.DebugLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlaybackRecord {
    private String sourceId;
    private String patternCode;
    private String extraInfo;
    private String fromSource;
    private boolean isShuffled;
    private String songHash;
    private int mSpeed;
    private boolean isVolumeChange;
    private boolean mMV;
    private boolean isUserSelQuality;
    private String mKey;
    private boolean hasWriteKgId3;
    private Initiator initiator;
    private long littleScreenPlayDuration;
    /**
     * The card info is held by reference, and getIssuanceCardInfo returns the same instance, so
     * changes made through the returned object show in this record.
     */
    private IssuanceCardBIInfo issuanceCardInfo;
    private long totalPlayDuration;
    /**
     * albumId is public, so code can assign it directly, bypassing setAlbumId. Both paths write
     * the one field that getAlbumId and toString read.
     */
    public long albumId;
    private long startTime;
    /**
     * pattern (int) and patternCode (String) are separate fields with separate accessors; setting
     * one does not change the other.
     */
    private int pattern;
    private String fileKey;
    private int dataFrom;
    private long specialId;
    private int newEhc;
    private String globalCollectionId;
    private int songSource;
    private String lyricPath;
    private int venmus;
    private boolean mIsAuto;
    private boolean isInsert;
    private String sourceHash;
    private String empDeatilsJson;
    private String ivar4;
    private String ivar3;
    private String sap;
    private String lyricUrl;
    private int mvID;
    private String ivar5Str;
    private String searchTag;
    private int ivar5;
    /**
     * displayName and extParams have package access, so classes in this package can read or write
     * them without the accessors.
     */
    String displayName;
    private String ivar9;
    private long mixId;
    private boolean isUserPlay;
    String extParams;
    private boolean initiativePlay;
    private int queueSize;
    private String mName;
    private int cacheCount;
    private int mSourceType;
    private int dradeRexMark;
    private String mSource;
    private String dradeRexBiString;
    private String exp;
    private boolean isIsListenPart;
    private long mSize;
    private int reason;
    private long mDuration;
    private int playStatus;
    private long mPosition;
    private int musicSource;
    private long loadTime;
    private String ztcmark;
    private int mBitrate;
    private String expContent;
    private int mBufferTime;
    private int localPlayListId;
    private String mType;
    private long mEndTime;
    private boolean isAudioBook;
    private long pauseTotalTime;
    private String kw;
    private long playTotalTime;
    private boolean isRecommendSong;
    private boolean mBackground;
    private String algPath;
    private boolean standByPlayerActivity;
    private boolean isFreeMode;
    private String mHash;
    private boolean isMuted;
    private String fileHash;
    private String remon;
    private String sessionId;
    private String launchMode;
    private String sourceTag;
    private String extraStr;
    private boolean isOffline;
    private boolean isLoaded;
    private int fadeTime;
    private String filePath;
    private String sourceKey;
    private String mediaId;
    private int retryCount;
    private String defaultText;
    private String extraInfo2;
    /**
     * The defaults below hold until the matching setter runs. A fresh record therefore reports
     * PlayMode.RANDOM, file type 1 and error code -1.
     */
    private PlayMode mMode = PlayMode.RANDOM;
    private int mFileType = 1;
    private int mErrorCode = -1;
    /**
     * -2 lies outside the range 0 to 2, so a record whose source mode was never set is not in DJ
     * mode.
     */
    private int sourceMode = -2;
    /**
     * Holds the string "0,9" until setSk replaces it. setSk accepts null, so getSk can return null
     * afterwards.
     */
    private String sk = "0,9";
    /**
     * reportInfo and empIdStr start as empty strings rather than null, so a fresh record yields ""
     * from getReportInfo and getEmpIdStr.
     */
    private String reportInfo = "";
    /**
     * A boxed Boolean that starts at FALSE. setNeedReport stores null as given, and unboxing a
     * null getNeedReport() into a boolean throws NullPointerException.
     */
    private Boolean needReport = Boolean.FALSE;
    private boolean isFirstPlay = false;
    private String empIdStr = "";
    /** Source of the play request's initiator. */
    private String extParams2;
    /** Play mode of the song (reported as ivar13). */
    private int playMode;
    /** Music-pack flag text of the song (reported as ect). */
    private String songName;
    /** Title of the progress-bar spectrum in use. */
    private String albumName;
    /** Name of the one-key enhance effect in use. */
    private String ownerName;
    /** Hash of the file the player is playing now. */
    private String sourceUrl;
    /** Tag id of the song (reported as tagId). */
    private String extraStr2;

    /**
     * mHash, fileHash, songHash and sourceHash are four separate fields with their own setters.
     * Setting one leaves the others unchanged, so each reader must pick the one it needs.
     */
    public String getHash() {
        return mHash;
    }

    public boolean isHasWriteKgId3() {
        return hasWriteKgId3;
    }

    public void setIsInsert(boolean isInsert) {
        this.isInsert = isInsert;
    }

    public void setOffline(boolean offline) {
        this.isOffline = offline;
    }

    /** Whether the song's fee (privilege) info was loaded when the record was made. */
    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public int getVenmus() {
        return venmus;
    }

    /** DJ mode: the song plays in one of the DJ source modes 0, 1 and 2 (the ones PlaybackTask tags "DJ打碟"). */
    public boolean isDjMode() {
        // Example: sourceMode 1 returns true. The default -2, any negative value and any value
        // from 3 upward return false.
        return sourceMode == 0 || sourceMode == 1 || sourceMode == 2;
    }

    public boolean isAudioBook() {
        return isAudioBook;
    }

    public void setIsListenPart(boolean isIsListenPart) {
        this.isIsListenPart = isIsListenPart;
    }

    public void setIsVolumeChange(boolean isVolumeChange) {
        this.isVolumeChange = isVolumeChange;
    }

    public IssuanceCardBIInfo getIssuanceCardInfo() {
        return issuanceCardInfo;
    }

    public boolean isAuto() {
        return mIsAuto;
    }

    public void setIssuanceCardInfo(IssuanceCardBIInfo issuanceCardInfo) {
        this.issuanceCardInfo = issuanceCardInfo;
    }

    public void setZtcmark(String ztcmark) {
        this.ztcmark = ztcmark;
    }

    public String getIvar3() {
        return ivar3;
    }

    public boolean isBackground() {
        return mBackground;
    }

    public void setIvar5(int ivar5) {
        this.ivar5 = ivar5;
    }

    public String getIvar4() {
        return ivar4;
    }

    public boolean isFreeMode() {
        return isFreeMode;
    }

    public void setIvar5Str(String ivar5Str) {
        this.ivar5Str = ivar5Str;
    }

    public int getIvar5() {
        return ivar5;
    }

    public boolean isFirstPlay() {
        return isFirstPlay;
    }

    public void setIvar9(String ivar9) {
        this.ivar9 = ivar9;
    }

    public String getIvar5Str() {
        return ivar5Str;
    }

    /**
     * Playback counts as complete when duration and play time are known and
     * the position is within one second of the end.
     */
    public boolean isPlayComplete() {
        // Duration and position must share one unit, and 1000 is the allowed gap. With duration
        // 240000 and position 239400 the gap is 600, so the result is true when playTotalTime is
        // above zero. Position 238000 gives a gap of 2000 and returns false. Math.abs also accepts
        // a position up to 1000 past the duration. A fresh record has duration 0 and returns
        // false, so setDuration, setPosition and setPlayTotalTime must run before this check means
        // anything.
        return getDuration() > 0 && getPlayTotalTime() > 0 && Math.abs(getDuration() - getPosition()) <= 1000;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getIvar9() {
        return ivar9;
    }

    public boolean isInitiativePlay() {
        return initiativePlay;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public boolean isInsert() {
        return isInsert;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public String getKw() {
        return kw;
    }

    public boolean isIsListenPart() {
        return isIsListenPart;
    }

    public void setLocalPlayListId(int localPlayListId) {
        this.localPlayListId = localPlayListId;
    }

    public long getLittleScreenPlayDuration() {
        return littleScreenPlayDuration;
    }

    public boolean isMV() {
        return mMV;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public long getMixId() {
        return mixId;
    }

    public boolean isMuted() {
        return isMuted;
    }

    /**
     * mMode holds the PlayMode enum and is separate from the int playMode field that setPlayMode
     * writes; updating one leaves the other as it was. Passing null here stores null, which
     * replaces the RANDOM default and prints as null in toString.
     */
    public void setMode(PlayMode mode) {
        this.mMode = mode;
    }

    public PlayMode getMode() {
        return mMode;
    }

    public boolean isShuffled() {
        return isShuffled;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public boolean isRecommendSong() {
        return isRecommendSong;
    }

    public void setIsMuted(boolean isMuted) {
        this.isMuted = isMuted;
    }

    public int getMvID() {
        return mvID;
    }

    public boolean isStandByPlayerActivity() {
        return standByPlayerActivity;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isUserPlay() {
        return isUserPlay;
    }

    public void setNeedReport(Boolean needReport) {
        this.needReport = needReport;
    }

    public Boolean getNeedReport() {
        return needReport;
    }

    public boolean isUserSelQuality() {
        return isUserSelQuality;
    }

    public void setNewEhc(int newEhc) {
        this.newEhc = newEhc;
    }

    public int getNewEhc() {
        return newEhc;
    }

    public boolean isOffline() {
        return isOffline;
    }

    /**
     * The IntRange lower bound is Integer.MIN_VALUE, so every int value, negatives included, is
     * accepted. The annotation only feeds lint, and nothing is checked at run time.
     */
    public void setRetryCount(@IntRange(from = Integer.MIN_VALUE) int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setPatternCode(String patternCode) {
        this.patternCode = patternCode;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public String getInitiatorSourcePath() {
        // Reads the field once into a local, so the null check and the read of origin use the same
        // Initiator even if setInitiator runs in between. With no initiator set the result is ""
        // rather than null. Otherwise origin is returned as the Initiator holds it.
        Initiator initiator = this.initiator;
        if (initiator != null) {
            return initiator.origin;
        }
        return "";
    }

    public void setExtraInfo2(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
    }

    /** Set by KGThirdPlayerManager for plays recorded by the third-party player. */
    private boolean fromThirdPlayer;

    public boolean isFromThirdPlayer() {
        return fromThirdPlayer;
    }

    public void setFromThirdPlayer(boolean fromThirdPlayer) {
        this.fromThirdPlayer = fromThirdPlayer;
    }

    /**
     * Unlike the other setters, this returns the record itself so calls can be chained, for
     * example record.setPauseTotalTime(t).setPlayTotalTime(p).
     */
    public PlaybackRecord setPauseTotalTime(long pauseTotalTime) {
        this.pauseTotalTime = pauseTotalTime;
        return this;
    }

    public String getInitiatorSourceName() {
        // Follows the same pattern as getInitiatorSourcePath but returns the Initiator's detail
        // field. Both getters give "" for a record without an initiator.
        Initiator initiator = this.initiator;
        if (initiator != null) {
            return initiator.detail;
        }
        return "";
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * A value of 0 or less makes isPlayComplete return false whatever the position is.
     */
    public void setPlayTotalTime(long playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    public int getPattern() {
        return pattern;
    }

    public void setAlgPath(String algPath) {
        this.algPath = algPath;
    }

    public void setShuffled(boolean shuffled) {
        isShuffled = shuffled;
    }

    public long getPlayTotalTime() {
        return playTotalTime;
    }

    public void setAudioBook(boolean audioBook) {
        isAudioBook = audioBook;
    }

    public void setPosition(long position) {
        this.mPosition = position;
    }

    public long getPosition() {
        return mPosition;
    }

    public void setAuto(boolean auto) {
        this.mIsAuto = auto;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setBackground(boolean background) {
        this.mBackground = background;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public String getPatternCode() {
        return patternCode;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * IntRange from -1 tells lint that -1 is the lowest expected load time. The value is stored
     * unchanged, and nothing at run time rejects smaller ones.
     */
    public void setLoadTime(@IntRange(from = -1) long loadTime) {
        this.loadTime = loadTime;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getExtraInfo2() {
        return extraInfo2;
    }

    public int getReason() {
        return reason;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public void setRecommendSong(boolean recommendSong) {
        this.isRecommendSong = recommendSong;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }

    public String getAlgPath() {
        return algPath;
    }

    public String getSap() {
        return sap;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public String getFromSource() {
        return fromSource;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public String getSearchTag() {
        return searchTag;
    }

    public void setLyricPath(String lyricPath) {
        this.lyricPath = lyricPath;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public int getBufferTime() {
        return mBufferTime;
    }

    public long getSize() {
        return mSize;
    }

    /**
     * Must use the same unit as setPosition for the one-second check in isPlayComplete. A duration
     * of 0 or less makes that check false.
     */
    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public String getSk() {
        return sk;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public void setFadeTime(int fadeTime) {
        this.fadeTime = fadeTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFadeTime() {
        return fadeTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public String getSongHash() {
        return songHash;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getLyricPath() {
        return lyricPath;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void setExpContent(String expContent) {
        this.expContent = expContent;
    }

    public void setSongSource(int songSource) {
        this.songSource = songSource;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getSongSource() {
        return songSource;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public void setSource(String source) {
        // A null source is stored as "", so after any setSource call getSource never returns null.
        // A record whose setSource was never called still returns null.
        mSource = source == null ? "" : source;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public String getSource() {
        // Logs only when debug logging is on and the source is non-empty. The returned value is
        // the same in every case and is not affected by the log.
        if (!TextUtils.isEmpty(mSource) && DebugLog.isDebugEnabled) {
            DebugLog.log("PlaybackRecord", "getSoruce --> " + mSource);
        }
        return mSource;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setSourceHash(String sourceHash) {
        this.sourceHash = sourceHash;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getSourceHash() {
        return sourceHash;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Any int is stored; only 0, 1 and 2 make isDjMode return true.
     */
    public void setSourceMode(int sourceMode) {
        this.sourceMode = sourceMode;
    }

    public String getExp() {
        return exp;
    }

    public int getSourceMode() {
        return sourceMode;
    }

    public void setFileType(int fileType) {
        this.mFileType = fileType;
    }

    public void setSourceType(int sourceType) {
        this.mSourceType = sourceType;
    }

    public String getExpContent() {
        return expContent;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public void setFreeMode(boolean freeMode) {
        isFreeMode = freeMode;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    public void setSpecialId(long specialId) {
        this.specialId = specialId;
    }

    public String getFileHash() {
        return fileHash;
    }

    public long getSpecialId() {
        return specialId;
    }

    public void setGlobalCollectionId(String globalCollectionId) {
        this.globalCollectionId = globalCollectionId;
    }

    public void setStandByPlayerActivity(boolean standByPlayerActivity) {
        this.standByPlayerActivity = standByPlayerActivity;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public void setDradeRexBiString(String dradeRexBiString) {
        this.dradeRexBiString = dradeRexBiString;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Builds the text from a fixed subset of fields. initiator, issuanceCardInfo, filePath,
        // sessionId, extraInfo, extraInfo2, fromSource, retryCount, fadeTime, playMode and
        // songName, among others, are left out. Null strings print as null inside the quotes, and
        // queueSize is labelled queuesize.
        return "PlaybackRecord{mName='" + mName + "', mSourceType=" + mSourceType + ", mSource='" + mSource + "', exp='" + exp + "', mSize="
                + mSize + ", mDuration=" + mDuration + ", mPosition=" + mPosition + ", mBitrate=" + mBitrate + ", mMode=" + mMode + ", mBufferTime="
                + mBufferTime + ", mType='" + mType + "', mFileType=" + mFileType + ", mEndTime=" + mEndTime + ", pauseTotalTime=" + pauseTotalTime
                + ", playTotalTime=" + playTotalTime + ", mBackground=" + mBackground + ", standByPlayerActivity=" + standByPlayerActivity + ", mHash='" + mHash
                + "', fileHash='" + fileHash + "', mSpeed=" + mSpeed + ", mMV=" + mMV + ", mKey='" + mKey + "', mErrorCode=" + mErrorCode
                + ", littleScreenPlayDuration=" + littleScreenPlayDuration + ", totalPlayDuration=" + totalPlayDuration + ", startTime=" + startTime + ", specialId="
                + specialId + ", globalCollectionId='" + globalCollectionId + "', mIsAuto=" + mIsAuto + ", sourceHash='" + sourceHash + "', sourceMode=" + sourceMode
                + ", ivar3='" + ivar3 + "', ivar5Str='" + ivar5Str + "', ivar5=" + ivar5 + ", ivar9='" + ivar9 + "', mixId=" + mixId
                + ", isUserPlay=" + isUserPlay + ", initiativePlay=" + initiativePlay + ", queuesize=" + queueSize + ", cacheCount=" + cacheCount
                + ", dradeRexMark=" + dradeRexMark + ", dradeRexBiString='" + dradeRexBiString + "', isIsListenPart=" + isIsListenPart + ", reason="
                + reason + ", musicSource=" + musicSource + ", ztcmark='" + ztcmark + "', expContent='" + expContent + "', sk='" + sk
                + "', localPlayListId=" + localPlayListId + ", reportInfo='" + reportInfo + "', needReport=" + needReport + ", isAudioBook=" + isAudioBook
                + ", kw='" + kw + "', isRecommendSong=" + isRecommendSong + ", algPath='" + algPath + "', isFreeMode=" + isFreeMode
                + ", songHash='" + songHash + "', isVolumeChange=" + isVolumeChange + ", isUserSelQuality=" + isUserSelQuality + ", hasWriteKgId3=" + hasWriteKgId3
                + ", albumId=" + albumId + ", pattern=" + pattern + ", dataFrom=" + dataFrom + ", newEhc=" + newEhc + ", songSource=" + songSource
                + ", isInsert=" + isInsert + ", ivar4='" + ivar4 + "', sap='" + sap + "', mvID=" + mvID + ", searchTag='" + searchTag
                + "', displayName='" + displayName + "', extParams='" + extParams + "'}";
    }

    public int getFileType() {
        return mFileType;
    }

    public String getRemon() {
        return remon;
    }

    public void setDradeRexMark(int dradeRexMark) {
        this.dradeRexMark = dradeRexMark;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getEmpIdStr() {
        return empIdStr;
    }

    public String getEmpDeatilsJson() {
        return empDeatilsJson;
    }

    public void setHasWriteKgId3(boolean hasWriteKgId3) {
        this.hasWriteKgId3 = hasWriteKgId3;
    }

    public void setRemon(String remon) {
        this.remon = remon;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public void setHash(String hash) {
        mHash = hash;
    }

    public void setLaunchMode(String launchMode) {
        this.launchMode = launchMode;
    }

    public String getGlobalCollectionId() {
        return globalCollectionId;
    }

    public long getTotalPlayDuration() {
        return totalPlayDuration;
    }

    public void setVenmus(int venmus) {
        this.venmus = venmus;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getDradeRexBiString() {
        return dradeRexBiString;
    }

    public String getType() {
        return mType;
    }

    public void setInitiativePlay(boolean initiativePlay) {
        this.initiativePlay = initiativePlay;
    }

    public void setUserPlay(boolean userPlay) {
        isUserPlay = userPlay;
    }

    public int getDradeRexMark() {
        return dradeRexMark;
    }

    public String getZtcmark() {
        return ztcmark;
    }

    /**
     * This Initiator is what getInitiatorSourcePath and getInitiatorSourceName read. Passing null
     * makes both return "".
     */
    public void setInitiator(Initiator initiator) {
        this.initiator = initiator;
    }

    public void setUserSelQuality(boolean userSelQuality) {
        this.isUserSelQuality = userSelQuality;
    }

    public String getExtParams2() {
        return extParams2;
    }

    public void setExtParams2(String extParams2) {
        this.extParams2 = extParams2;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getExtraStr2() {
        return extraStr2;
    }

    public void setExtraStr2(String extraStr2) {
        this.extraStr2 = extraStr2;
    }

    /** The play start time as text (yyyy-MM-dd HH:mm:ss.SSS), set by KGPlayerManager. */
    private String startTimeFormat;
    /** The song plays from local files only (KGTalleRel.isLocalOnly). */
    private boolean localOnly;
    /** The play went to a DLNA renderer; nothing sets it yet, so false. */
    private boolean dlnaPlay;

    public void setStartTimeFormat(String startTimeFormat) {
        this.startTimeFormat = startTimeFormat;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public boolean isDlnaPlay() {
        return dlnaPlay;
    }


    // Playback figures of a ringtone preview (RingtonePlaybackTask.obtainRecord); stored as given.
    private String id;
    private long resumeTotalTime;
    private long transactionDuration;
    private long lastResumeTime;
    private long pauseSeek;

    public void setId(String id) {
        this.id = id;
    }

    public void setResumeTotalTime(long resumeTotalTime) {
        this.resumeTotalTime = resumeTotalTime;
    }

    public void setTransactionDuration(long transactionDuration) {
        this.transactionDuration = transactionDuration;
    }

    public void setLastResumeTime(long lastResumeTime) {
        this.lastResumeTime = lastResumeTime;
    }

    public void setPauseSeek(long pauseSeek) {
        this.pauseSeek = pauseSeek;
    }

    /**
     * SOURCE retention means the annotation serves only compile-time tooling and is dropped from
     * the class file. Its members are implicitly public static final ints, usable as
     * dataSourceFrom.dataFromKPI. The value 0 also equals what any unset int field of this class
     * holds.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface dataSourceFrom {
        int dataDefault = 0;
        int dataFromKPI = 1;
    }
}
