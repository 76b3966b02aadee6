/*
 * Carries the details of one upload as a mutable bean: host, upload id, file hash, file path, part
 * number and total length, plus a local integer id. It can be sent through an Android Parcel. The
 * Parcel constructor rebuilds an instance by reading the seven values in exactly the order
 * writeToParcel writes them. CREATOR is the hook the platform calls to do that rebuilding.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BssUploadInfo implements Parcelable {

    private int Id;// 主键id
    private String uploadHost;// 上传主机地址
    private String uploadId;// 上传id
    private String fileHash;// 上传文件hash值
    private String filePath;// 文件路径
    private int partNumber;// 分片序号
    private long totalLength;// 总长度

    public BssUploadInfo() {
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR. createFromParcel hands
     * straight off to the Parcel constructor, and newArray returns an array whose slots are all
     * null.
     */
    public static final Parcelable.Creator<BssUploadInfo> CREATOR = new Parcelable.Creator<BssUploadInfo>() {
        @Override
        public BssUploadInfo createFromParcel(Parcel source) {
            return new BssUploadInfo(source);
        }

        @Override
        public BssUploadInfo[] newArray(int size) {
            return new BssUploadInfo[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly: int, four strings, int, long. Reordering or
     * adding a field on only one side shifts every later value into the wrong field.
     */
    protected BssUploadInfo(Parcel in) {
        Id = in.readInt();
        uploadHost = in.readString();
        uploadId = in.readString();
        fileHash = in.readString();
        filePath = in.readString();
        partNumber = in.readInt();
        totalLength = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public String getFileHash() {
        return fileHash;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getId() {
        return Id;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * Null strings are allowed, because Parcel.writeString records null and readString returns it
     * as null. Any field added here must also be read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.uploadHost);
        dest.writeString(this.uploadId);
        dest.writeString(this.fileHash);
        dest.writeString(this.filePath);
        dest.writeInt(this.partNumber);
        dest.writeLong(this.totalLength);
    }
}
