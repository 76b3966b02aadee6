/*
 * Carries one chat image for the preview screen, with its original and encrypted flags, local file
 * and thumbnail paths, size, URL and file name, and flattens it into an Android Parcel so it can
 * pass between components. writeToParcel and CREATOR.createFromParcel must handle the seven fields
 * in the same order and with the same types, or every field after the first mismatch is read
 * wrongly. Each method first offers the call to the Sword proxy and runs its own body only when
 * switches3 is null or the proxy reports the call unsupported.
 */
package com.zaltatro.android.app.msgchat.image.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MsgImgPreviewEntity implements Parcelable {
    public boolean isOriginal = false;
    public boolean isEncrypted = false;

    public String filePath;
    public String thumbPath;
    public long fileSize;
    public String url;
    public String fileName;

    public MsgImgPreviewEntity() {

    }

    /**
     * Sets only the two flags, the URL and the local path; thumbPath and fileName stay null and
     * fileSize stays 0.
     */
    public MsgImgPreviewEntity(boolean isOriginal, String filePath, boolean isEncrypted, String url) {
        this.isOriginal = isOriginal;
        this.isEncrypted = isEncrypted;
        this.url = url;
        this.filePath = filePath;
    }

    public static final Creator<MsgImgPreviewEntity> CREATOR = new Creator<MsgImgPreviewEntity>() {

        @Override
        public MsgImgPreviewEntity[] newArray(int size) {
            SwordProxyResult proxyResult;
            if (SwordSwitches.switches3 == null || !(proxyResult = SwordProxy.proxy1Arg(size, this, 234539574522399L)).isSupported) {
                return new MsgImgPreviewEntity[size];
            }
            return (MsgImgPreviewEntity[]) proxyResult.result;
        }

        @Override
        public MsgImgPreviewEntity createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 234535279555102L);
                if (proxyResult.isSupported) {
                    return (MsgImgPreviewEntity) proxyResult.result;
                }
            }
            MsgImgPreviewEntity entity = new MsgImgPreviewEntity();
            // Booleans travel as ints: 1 reads as true and any other value as false, matching the
            // 1 or 0 written in writeToParcel.
            entity.isOriginal = source.readInt() == 1;
            entity.filePath = source.readString();
            entity.isEncrypted = source.readInt() == 1;
            entity.thumbPath = source.readString();
            entity.fileSize = source.readLong();
            entity.url = source.readString();
            entity.fileName = source.readString();
            return entity;
        }
    };

    @Override
    public int describeContents() {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches3 == null || !(proxyResult = SwordProxy.proxy0Arg(this, 234526689620508L)).isSupported) {
            // 0 declares no special objects, such as file descriptors, in the parcel.
            return 0;
        }
        return ((Integer) proxyResult.result).intValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(dest, flags, this, 234530984587805L).isSupported) {
            dest.writeInt(this.isOriginal ? 1 : 0);
            dest.writeString(this.filePath);
            dest.writeInt(this.isEncrypted ? 1 : 0);
            dest.writeString(this.thumbPath);
            dest.writeLong(this.fileSize);
            dest.writeString(this.url);
            dest.writeString(this.fileName);
        }
    }
}
