/*
 * Carries the state of one upload (key, name, size, progress, status, error, counts and a finished
 * flag) between Android components by flattening it into a Parcel and rebuilding it. A Parcel
 * holds no field names, so writeToParcel and the Parcel constructor must walk the values in the
 * same order and with the same types. CREATOR is the entry point the framework uses to rebuild an
 * object. Each Parcelable method first offers the call to SwordProxy when SwordSwitches.switches3
 * is set, and runs its own body only when the proxy reports the call unsupported.
 */
package com.zaltatro.ktv.android.common.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvUploadUpdateInfo implements Parcelable {

    /**
     * 上传的文件key
     */
    private String fileKey;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 上传进度
     */
    private float progress;
    /**
     * 上传状态
     */
    private int status;
    /**
     * 更新时间
     */
    private long updateTime;
    /**
     * 错误信息
     */
    private String errorMessage;
    /**
     * Numeric error code kept next to errorMessage, and written right after it in the parcel.
     */
    private int errorCode;
    /**
     * 源文件路径
     */
    private String sourcePath;
    /**
     * 备注信息
     */
    private String remark;
    /**
     * 重试次数
     */
    private int retryCount;
    /**
     * 总数
     */
    private int totalCount;
    /**
     * 是否最终上传结果
     */
    private boolean finished;
    /**
     * 已完成的数量
     */
    private int uploadedCount;
    /**
     * 扩展信息
     */
    private String extra;

    /**
     * Factory the framework calls when unparceling; without a proxy answer it delegates to the
     * Parcel constructor, and newArray only allocates a null-filled array.
     */
    public static final Creator<KtvUploadUpdateInfo> CREATOR = new Creator<KtvUploadUpdateInfo>() {
        @Override
        public KtvUploadUpdateInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                // A supported proxy result replaces normal construction entirely, and the cast
                // assumes the proxy returned a KtvUploadUpdateInfo.
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(in, this, 222672579706908L);
                if (localSwordProxyResult.isSupported) {
                    return (KtvUploadUpdateInfo ) localSwordProxyResult.result;
                }
            }
            return new KtvUploadUpdateInfo(in);
        }

        @Override
        public KtvUploadUpdateInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(size, this, 222676874674205L);
                if (localSwordProxyResult.isSupported) {
                    return (KtvUploadUpdateInfo[]) localSwordProxyResult.result;
                }
            }
            return new KtvUploadUpdateInfo[size];
        }
    };

    /**
     * Leaves every field at its Java default: null strings, zero numbers and finished false.
     */
    public KtvUploadUpdateInfo() {
    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them; moving a read on one side
     * only shifts every later value, for example reading a long where a float was written.
     */
    public KtvUploadUpdateInfo(Parcel in) {
        fileKey = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
        progress = in.readFloat();
        status = in.readInt();
        updateTime = in.readLong();
        errorMessage = in.readString();
        errorCode = in.readInt();
        sourcePath = in.readString();
        remark = in.readString();
        retryCount = in.readInt();
        totalCount = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        finished = in.readByte() != 0;
        uploadedCount = in.readInt();
        remark = in.readString();
        extra = in.readString();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 222663989772314L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer)localSwordProxyResult.result).intValue();
            }
        }
        // 0 signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Short-circuit: when switches3 is null the proxy is never called; otherwise the fields
        // are written only if the proxy reports the call unsupported.
        if ((SwordSwitches.switches3 == null) || (!SwordProxy.proxy2Arg(dest, flags, this, 222668284739611L).isSupported))
        {
            dest.writeString(fileKey);
            dest.writeString(fileName);
            dest.writeLong(fileSize);
            dest.writeFloat(progress);
            dest.writeInt(status);
            dest.writeLong(updateTime);
            dest.writeString(errorMessage);
            dest.writeInt(errorCode);
            dest.writeString(sourcePath);
            dest.writeString(remark);
            dest.writeInt(retryCount);
            dest.writeInt(totalCount);
            dest.writeByte((byte) (finished ? 1 : 0));
            dest.writeInt(uploadedCount);
            dest.writeString(remark);
            dest.writeString(extra);
        }
    }

}
