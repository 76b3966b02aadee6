/*
 * Carries the metadata of one music-cloud file on top of KGMusicForUI: local path and name, cloud
 * extension, cloud and local hashes, receipt, size, quality type, cloud file id, risk level and
 * database id. The constructor marks every instance for cloud playback before any field is set.
 * Selection identity falls back from the parent's id to the cloud file id when no positive mix id
 * exists. An empty file name is reported with the caller's stack, but the value is still stored.
 * The song, singer and pinyin fields are plain storage with getters and setters.
 */
package com.zaltatro.android.caltabex.bean;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;

import app.crash.ThrowableStackAdapter;

public class CaltaBexFile extends KGMusicForUI {
    private String filePath;

    private String fileName;

    private String cloudExtName;

    private String fileHash;

    private String receipt;

    //本地标志
    private String localFileHash;

    private long fileSize;

    /**
     * Compared with AudioQuality.getType() in isQualityExist; it stays 0 until setQualityType is
     * called.
     */
    private int qualityType;

    //云盘id
    private long caltaBexFileId;

    private long kmrRiskLevel;

    private long oldSid = -1;

    private long newMixId;

    /**
     * getDbId returns -1 until setDbId is called, so callers can tell that no database id has been
     * set yet.
     */
    private long dbId = -1;
    private int selectPosition;
    private int typeFrom = 0;
    /**
     * 是否带有云盘标记
     */
    private boolean hasCloudMark;

    public CaltaBexFile() {
        // Runs for every subclass too, including CaltaBexUploadFile's empty constructor.
        setPlayCaltaBex(true);
    }


    public String getCloudExtName() {
        return cloudExtName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHasCloudMark(boolean hasCloudMark) {
        this.hasCloudMark = hasCloudMark;
    }

    public void setKmrRiskLevel(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long kmrRiskLevel) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("cwf_debug_music_cloud", "setKmrRiskLevel " + " kmrRiskLevel:" + kmrRiskLevel);
        }
        this.kmrRiskLevel = kmrRiskLevel;
    }

    public void setLocalFileHash(String localFileHash) {
        this.localFileHash = localFileHash;
    }

    public void setCaltaBexFileId(long caltaBexFileId) {
        this.caltaBexFileId = caltaBexFileId;
    }

    /**
     * Zero and negative ids are ignored, so an id already set survives: setNewMixId(42) then
     * setNewMixId(0) leaves 42. The field starts at 0.
     */
    public void setNewMixId(long newMixId) {
        if (newMixId > 0)
            this.newMixId = newMixId;
    }


    public long getDbId() {
        return dbId;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    /**
     * Never returns null: a null stored by setFileName is read back as "".
     */
    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public long getKmrRiskLevel() {
        return this.kmrRiskLevel;
    }

    public String getLocalFileHash() {
        return this.localFileHash;
    }

    /**
     * Reads the inherited mixId field directly, so the value set through setNewMixId never affects
     * it.
     */
    @Override
    public long getOldMixId() {
        return mixId;
    }

    /**
     * The parent's id is kept only when it is non-empty and getMixId() is positive. Otherwise the
     * cloud file id is used as text: mixId 0 and caltaBexFileId 123 give "123", and an unset cloud
     * id gives "0".
     */
    @Override
    public String getUniqueSelectedId() {
        String result = super.getUniqueSelectedId();
        if (!TextUtils.isEmpty(result) && getMixId() > 0) {
            return result;
        }
        return String.valueOf(getCaltaBexFileId());
    }

    public long getCaltaBexFileId() {
        return this.caltaBexFileId;
    }

    public long getNewMixId() {
        return newMixId;
    }

    /**
     * Each case returns true only when the stored qualityType equals that quality's type, so at
     * most one quality reports present. Any other AudioQuality value reaches default and returns
     * false. A null argument makes the enum switch throw NullPointerException.
     */
    @Override
    public boolean isQualityExist(AudioQuality quality) {
        switch (quality) {
            case QUALITY_VIPER:
                if (qualityType == AudioQuality.QUALITY_VIPER.getType())
                    return true;
                break;
            case QUALITY_DOLBY:
                if (qualityType == AudioQuality.QUALITY_DOLBY.getType())
                    return true;
                break;
            case QUALITY_HIFI_SUPER:
                if (qualityType == AudioQuality.QUALITY_HIFI_SUPER.getType())
                    return true;
                break;
            case QUALITY_HIFI_HIGH:
                if (qualityType == AudioQuality.QUALITY_HIFI_HIGH.getType())
                    return true;
                break;
            case QUALITY_SUPER:
                if (qualityType == AudioQuality.QUALITY_SUPER.getType())
                    return true;
                break;
            case QUALITY_HIGHEST:
                if (qualityType == AudioQuality.QUALITY_HIGHEST.getType())
                    return true;
                break;
            case QUALITY_STANDARD:
                if (qualityType == AudioQuality.QUALITY_STANDARD.getType())
                    return true;
                break;
            case QUALITY_LOW:
                if (qualityType == AudioQuality.QUALITY_LOW.getType())
                    return true;
                break;
            default:
        }
        return false;
    }

    public int getQualityType() {
        return this.qualityType;
    }

    public String getReceipt() {
        return this.receipt;
    }

    public void setCloudExtName(String cloudExtName) {
        this.cloudExtName = cloudExtName;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    /**
     * A null or empty name is reported but not rejected. The value is stored either way, and
     * getFileName turns null into "".
     */
    public void setFileName(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            // 上报空文件名的调用栈
            String stackSummary = ThrowableStackAdapter.buildStackSummary(new Throwable(), 0, true);
            int code = 11210930;
            // The message prefix tells a null name apart from an empty string.
            ERM.getInstance().report(code, 500, (null == fileName ? "null," : "空,") + stackSummary);
        }

        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Prints the core fields and then super.toString(). addTime, hasCloudMark and the song, singer
     * and pinyin fields are left out, and selectPosition is labelled mSelectPosition.
     */
    @Override
    public String toString() {
        return "CaltaBexFile{" +
                "filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", cloudExtName='" + cloudExtName + '\'' +
                ", fileHash='" + fileHash + '\'' +
                ", receipt='" + receipt + '\'' +
                ", localFileHash='" + localFileHash + '\'' +
                ", fileSize=" + fileSize +
                ", qualityType=" + qualityType +
                ", caltaBexFileId=" + caltaBexFileId +
                ", kmrRiskLevel=" + kmrRiskLevel +
                ", oldSid=" + oldSid +
                ", newMixId=" + newMixId +
                ", dbId=" + dbId +
                ", mSelectPosition=" + selectPosition +
                ", typeFrom=" + typeFrom +
                "} " + super.toString();
    }

    /** When the file was added to the music cloud (add_time). */
    private long addTime;

    /**
     * Only a setter exists for addTime in this class.
     */
    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /**
     * The cloud's MV track count (mvtrack), kept on the music as KGMusic.getMvTracks reads it; the
     * MV type goes to KGMusic.setMvType.
     */
    public void setMvTracks(int mvTracks) {
        // Calls the String overload of setMvTracks, so 3 is stored as "3". The argument type
        // differs, so this is not a recursive call.
        setMvTracks(String.valueOf(mvTracks));
    }

    /** Song / singer split from the song name and from the file name, with their pinyin (set by CaltaBexUtils). */
    private String songName;
    private String singerName;
    private String songPinyin;
    private String singerPinyin;
    private String fileSongName;
    private String fileSingerName;
    private String fileSongPinyin;
    private String fileSingerPinyin;

    /**
     * These name and pinyin getters return null until the matching setter is called, with no
     * empty-string fallback like getFileName has.
     */
    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSongPinyin() {
        return songPinyin;
    }

    public void setSongPinyin(String songPinyin) {
        this.songPinyin = songPinyin;
    }

    public String getSingerPinyin() {
        return singerPinyin;
    }

    public void setSingerPinyin(String singerPinyin) {
        this.singerPinyin = singerPinyin;
    }

    public String getFileSongName() {
        return fileSongName;
    }

    public void setFileSongName(String fileSongName) {
        this.fileSongName = fileSongName;
    }

    public String getFileSingerName() {
        return fileSingerName;
    }

    public void setFileSingerName(String fileSingerName) {
        this.fileSingerName = fileSingerName;
    }

    public String getFileSongPinyin() {
        return fileSongPinyin;
    }

    public void setFileSongPinyin(String fileSongPinyin) {
        this.fileSongPinyin = fileSongPinyin;
    }

    public String getFileSingerPinyin() {
        return fileSingerPinyin;
    }

    public void setFileSingerPinyin(String fileSingerPinyin) {
        this.fileSingerPinyin = fileSingerPinyin;
    }
}
