/*
 * Keeps the cloud-drive facts of one music file in mutable fields and moves them between processes
 * as a Parcelable. The Parcel constructor and writeToParcel handle all thirteen fields in one
 * fixed order. Several accessor pairs, such as getCloudHash with getFileHash and setSize with
 * setFileSize, reach the same field under two names.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a piece of music stands in the user's cloud drive: the cloud file's id, hash, size,
 * quality, extension and name, and the mix id it matches. A music carries it while it is played
 * or listed from the cloud (KGMusic.getCaltaBexInfo).
 */
public class CaltaBexInfo implements Parcelable {

    /**
     * Read by both getFileHash and getCloudHash, and written by both setHash and setFileHash, so
     * each pair of names shares this one field.
     */
    private String fileHash;
    private long mixId;
    /**
     * Travels through the parcel with the other fields, but in this class only setNewMixId touches
     * it; there is no getter here.
     */
    private long newMixId;
    private long fileSize;
    private int qualityType;
    private String extName;
    private long audioId;
    private String fileKey;
    private int cloudFileId;
    private int bitrate;
    private long duration;
    private String fileName;
    private String cloudPath;

    public CaltaBexInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, three longs, an int, a string, a
     * long, a string, two ints, a long and two strings. A change on one side must be made at the
     * same position on the other, or every later value is read from the wrong slot.
     */
    protected CaltaBexInfo(Parcel in) {
        this.fileHash = in.readString();
        this.mixId = in.readLong();
        this.newMixId = in.readLong();
        this.fileSize = in.readLong();
        this.qualityType = in.readInt();
        this.extName = in.readString();
        this.audioId = in.readLong();
        this.fileKey = in.readString();
        this.cloudFileId = in.readInt();
        this.bitrate = in.readInt();
        this.duration = in.readLong();
        this.fileName = in.readString();
        this.cloudPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileHash);
        dest.writeLong(mixId);
        dest.writeLong(newMixId);
        dest.writeLong(fileSize);
        dest.writeInt(qualityType);
        dest.writeString(extName);
        dest.writeLong(audioId);
        dest.writeString(fileKey);
        dest.writeInt(cloudFileId);
        dest.writeInt(bitrate);
        dest.writeLong(duration);
        dest.writeString(fileName);
        dest.writeString(cloudPath);
    }

    /**
     * Rebuilds an instance through the protected Parcel constructor when a parcel is read back;
     * newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<CaltaBexInfo> CREATOR = new Parcelable.Creator<CaltaBexInfo>() {
        @Override
        public CaltaBexInfo createFromParcel(Parcel source) {
            return new CaltaBexInfo(source);
        }

        @Override
        public CaltaBexInfo[] newArray(int size) {
            return new CaltaBexInfo[size];
        }
    };

    public String getFileHash() {
        return fileHash;
    }

    /**
     * Second name for fileHash; it returns the same value as getFileHash.
     */
    public String getCloudHash() {
        return fileHash;
    }

    public long getMixId() {
        return mixId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getQuality() {
        return qualityType;
    }

    public String getExtName() {
        return extName;
    }

    public String getFileKey() {
        return fileKey;
    }

    public int getCloudFileId() {
        return cloudFileId;
    }

    /**
     * Second name for cloudFileId; it returns the same value as getCloudFileId.
     */
    public int getCloudId() {
        return cloudFileId;
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getDuration() {
        return duration;
    }

    public long getAudioId() {
        return audioId;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public void setNewMixId(long newMixId) {
        this.newMixId = newMixId;
    }

    /**
     * setSize and setFileSize both write fileSize, so whichever runs last decides the value.
     */
    public void setSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }

    /**
     * Writes the same field as setQualityType, which getQuality reads back.
     */
    public void setQuality(int qualityType) {
        this.qualityType = qualityType;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    /**
     * Writes the same field as setExtName.
     */
    public void setCloudExtName(String extName) {
        this.extName = extName;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Writes cloudFileId, which both getCloudFileId and getCloudId return.
     */
    public void setCaltaBexFileId(int cloudFileId) {
        this.cloudFileId = cloudFileId;
    }
}
