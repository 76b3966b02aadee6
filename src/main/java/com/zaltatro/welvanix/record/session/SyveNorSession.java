/*
 * Carries one edit session's materials, edit results, paths and timings as public fields and moves
 * them through a Parcel. The Parcel constructor reads the values in exactly the order
 * writeToParcel writes them, so a field added, removed or moved must change both methods the same
 * way. The no-argument constructor sets only sessionId and mCoverStartTime's default; every other
 * field starts at its Java default until callers fill it.
 */
package com.zaltatro.welvanix.record.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;

import java.util.ArrayList;

/**
 * One short-video edit session: the materials and the edit results a draft saves and restores.
 */
public class SyveNorSession implements Parcelable {
    public String sessionId;
    public ArrayList<MaterialEditPlayerItem> mMaterialList;
    public ArrayList<MaterialEditPlayerItem> mOriginalMaterialList;
    public String mCompoundMp4Path;
    public long mMvKey;
    public String mVideoCoverPath;
    /**
     * Starts at -1 rather than 0, and a session that never sets a cover time carries that -1
     * through the parcel unchanged.
     */
    public long mCoverStartTime = -1;
    public int[] mResolution;
    public long mOriginVideoFileSize;
    public long mOriginVideoDuration;
    public boolean mSharpen;
    public String mFirstFramePath;
    public String mCurTemplateId;
    public boolean mFromPicSet;
    public boolean mBackgroundAudioVolumeEnable;
    public long mVideoTotalTime;
    public long mAfterClipVideoTotalTime;
    public long mTemplateVideoTotalTime;

    public SyveNorSession() {
        // The id is the creation time in milliseconds as text, so two sessions created in the same
        // millisecond get the same id.
        sessionId = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Mirrors writeToParcel field by field; one read out of step shifts every later value. A list
     * or array written as null comes back as null.
     */
    protected SyveNorSession(Parcel in) {
        sessionId = in.readString();
        mMaterialList = in.createTypedArrayList(MaterialEditPlayerItem.CREATOR);
        mOriginalMaterialList = in.createTypedArrayList(MaterialEditPlayerItem.CREATOR);
        mCompoundMp4Path = in.readString();
        mMvKey = in.readLong();
        mVideoCoverPath = in.readString();
        mCoverStartTime = in.readLong();
        mResolution = in.createIntArray();
        mOriginVideoFileSize = in.readLong();
        mOriginVideoDuration = in.readLong();
        // Each boolean travels as one byte: 1 for true, 0 for false.
        mSharpen = in.readByte() != 0;
        mFirstFramePath = in.readString();
        mCurTemplateId = in.readString();
        mFromPicSet = in.readByte() != 0;
        mBackgroundAudioVolumeEnable = in.readByte() != 0;
        mVideoTotalTime = in.readLong();
        mAfterClipVideoTotalTime = in.readLong();
        mTemplateVideoTotalTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeTypedList(mMaterialList);
        dest.writeTypedList(mOriginalMaterialList);
        dest.writeString(mCompoundMp4Path);
        dest.writeLong(mMvKey);
        dest.writeString(mVideoCoverPath);
        dest.writeLong(mCoverStartTime);
        dest.writeIntArray(mResolution);
        dest.writeLong(mOriginVideoFileSize);
        dest.writeLong(mOriginVideoDuration);
        dest.writeByte((byte) (mSharpen ? 1 : 0));
        dest.writeString(mFirstFramePath);
        dest.writeString(mCurTemplateId);
        dest.writeByte((byte) (mFromPicSet ? 1 : 0));
        dest.writeByte((byte) (mBackgroundAudioVolumeEnable ? 1 : 0));
        dest.writeLong(mVideoTotalTime);
        dest.writeLong(mAfterClipVideoTotalTime);
        dest.writeLong(mTemplateVideoTotalTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<SyveNorSession> CREATOR = new Creator<SyveNorSession>() {
        @Override
        public SyveNorSession createFromParcel(Parcel in) {
            return new SyveNorSession(in);
        }

        @Override
        public SyveNorSession[] newArray(int size) {
            return new SyveNorSession[size];
        }
    };
}
