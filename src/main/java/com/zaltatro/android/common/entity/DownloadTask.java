package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

/**
 * One row of the downloadtask table (DownloadTaskDao): which file of which song is being downloaded, in which
 * quality and state, and the fee/buy facts recorded for it.  State and fee values are the codes DownloadTaskDao
 * stores (downloadstate 3 = finished).  The song's names are filled from the joined kugou_songs row.
 */
public class DownloadTask implements Parcelable {
    private long fileId;
    private long songId;
    private long mixId;
    private long sourceMixId;
    private long musicId;
    private long addTime;
    private long downloadSize;
    private long fileSize;
    private int downloadState;
    private int downloadMode;
    private int downloadType;
    private int quality;
    private int fileType;
    private int statusCode;
    private int feeStatus;
    private int uploadState;
    private int retryType;
    private int downloadErrorCode;
    private boolean cover;
    private boolean pause;
    private String downloadKey;
    private String fileKey;
    private String fileUserKey;
    private String fileName;
    private String filePath;
    private String fileHash;
    private String musicHash;
    private String songHash;
    private String sourceHash;
    private String sourceTag;
    private String module;
    private String tag;
    private String feeAlbumId;
    private String coupon;
    private String buyErrCode;
    private Initiator initiator;
    private String albumName;
    private String artistName;
    private String trackName;
    private String displayName;
    private String mvHash;
    private int charge;
    private int failProcess;
    private int payType;
    /** old copyright flag of the fee reply (DownloadTaskFeeItem) */
    private int oldCpy;
    /** audio hash the fee reply was for (DownloadTaskFeeItem) */
    private String audioHash;
    private String belriVikType;
    private MusicTransParamEnenty musicTransParamEnenty;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    /** The mix id the task's row is matched by (mix_id): the one set here, else the row's mixId. */
    public long getSourceMixId() {
        return sourceMixId != 0 ? sourceMixId : mixId;
    }

    public void setSourceMixId(long sourceMixId) {
        this.sourceMixId = sourceMixId;
    }

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /** The quality type, kept in the quality column (the task's quality is its file's quality type). */
    public int getQualityType() {
        return quality;
    }

    public void setQualityType(int qualityType) {
        this.quality = qualityType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getFeeStatus() {
        return feeStatus;
    }

    public void setFeeStatus(int feeStatus) {
        this.feeStatus = feeStatus;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getRetryType() {
        return retryType;
    }

    public void setRetryType(int retryType) {
        this.retryType = retryType;
    }

    /** 1 when the task's file is an encrypted file, else 0 (as a local song's file encrypt type is set from its file). */
    public int getEncryptType() {
        return filePath != null && com.zaltatro.common.utils.FileUtil.isEncryptedFile(filePath) ? 1 : 0;
    }

    public int getDownloadErrorCode() {
        return downloadErrorCode;
    }

    public void setDownloadErrorCode(int downloadErrorCode) {
        this.downloadErrorCode = downloadErrorCode;
    }

    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFileUserKey() {
        return fileUserKey;
    }

    public void setFileUserKey(String fileUserKey) {
        this.fileUserKey = fileUserKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getMusicHash() {
        return musicHash;
    }

    public void setMusicHash(String musicHash) {
        this.musicHash = musicHash;
    }

    public String getSongHash() {
        return songHash;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public String getSourceHash() {
        return sourceHash;
    }

    public void setSourceHash(String sourceHash) {
        this.sourceHash = sourceHash;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFeeAlbumId() {
        return feeAlbumId;
    }

    public void setFeeAlbumId(String feeAlbumId) {
        this.feeAlbumId = feeAlbumId;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getBuyErrCode() {
        return buyErrCode;
    }

    public void setBuyErrCode(String buyErrCode) {
        this.buyErrCode = buyErrCode;
    }

    public Initiator getInitiator() {
        return initiator;
    }

    public void setInitiator(Initiator initiator) {
        this.initiator = initiator;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMvHash() {
        return mvHash;
    }

    public void setMvHash(String mvHash) {
        this.mvHash = mvHash;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getFailProcess() {
        return failProcess;
    }

    public void setFailProcess(int failProcess) {
        this.failProcess = failProcess;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getOldCpy() {
        return oldCpy;
    }

    public void setOldCpy(int oldCpy) {
        this.oldCpy = oldCpy;
    }

    public String getAudioHash() {
        return audioHash;
    }

    public void setAudioHash(String audioHash) {
        this.audioHash = audioHash;
    }

    public String getBelriVikType() {
        return belriVikType;
    }

    public void setBelriVikType(String belriVikType) {
        this.belriVikType = belriVikType;
    }

    public MusicTransParamEnenty getMusicTransParamEnenty() {
        return musicTransParamEnenty;
    }

    public void setMusicTransParamEnenty(MusicTransParamEnenty musicTransParamEnenty) {
        this.musicTransParamEnenty = musicTransParamEnenty;
    }

    /** The song's hash: the music hash, else the file hash. */
    public String getHashValue() {
        return musicHash != null ? musicHash : fileHash;
    }

    /** The record's key: its download key. */
    public String getKey() {
        return downloadKey;
    }

    /** The download state (DownloadTaskDao's downloadstate). */
    public int getState() {
        return downloadState;
    }

    /** The job manager's error code goes to download_error_code. */
    public void setErrorCode(int errorCode) {
        this.downloadErrorCode = errorCode;
    }

    /** The job manager's error extra ("1:bizCode" / "2:bizCode") goes to download_buy_errcode. */
    public void setErrorExtra(String errorExtra) {
        this.buyErrCode = errorExtra;
    }

    /** Status is the download state (downloadstate). */
    public int getStatus() {
        return downloadState;
    }

    public void setStatus(int status) {
        this.downloadState = status;
    }

    /** The quality code the task was asked for. */
    public int getQualityCode() {
        return quality;
    }


    public DownloadTask() {
    }

    protected DownloadTask(Parcel in) {
        fileId = in.readLong();
        songId = in.readLong();
        mixId = in.readLong();
        sourceMixId = in.readLong();
        downloadSize = in.readLong();
        fileSize = in.readLong();
        downloadState = in.readInt();
        downloadMode = in.readInt();
        downloadType = in.readInt();
        quality = in.readInt();
        fileType = in.readInt();
        statusCode = in.readInt();
        feeStatus = in.readInt();
        downloadErrorCode = in.readInt();
        downloadKey = in.readString();
        fileKey = in.readString();
        fileName = in.readString();
        fileHash = in.readString();
        musicHash = in.readString();
        module = in.readString();
        buyErrCode = in.readString();
        displayName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileId);
        dest.writeLong(songId);
        dest.writeLong(mixId);
        dest.writeLong(sourceMixId);
        dest.writeLong(downloadSize);
        dest.writeLong(fileSize);
        dest.writeInt(downloadState);
        dest.writeInt(downloadMode);
        dest.writeInt(downloadType);
        dest.writeInt(quality);
        dest.writeInt(fileType);
        dest.writeInt(statusCode);
        dest.writeInt(feeStatus);
        dest.writeInt(downloadErrorCode);
        dest.writeString(downloadKey);
        dest.writeString(fileKey);
        dest.writeString(fileName);
        dest.writeString(fileHash);
        dest.writeString(musicHash);
        dest.writeString(module);
        dest.writeString(buyErrCode);
        dest.writeString(displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };
}
