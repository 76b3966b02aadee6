/*
 * Represents one selectable image or video by path, mime type, size, dimensions and durations,
 * plus picker flags for checked and removed. It is built either from a provider row or by reading
 * metadata from the file, and it can travel through a Parcel. The media kind comes from the mime
 * type, valid() decides whether a video row is usable, and equality goes by path alone.
 */
package com.zaltatro.welvanix.materialselection.data;

import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zaltatro.welvanix.svcommon.entity.BaseEntity;
import com.zaltatro.svplayer.media.utils.FileUtils;

import svutil.MetadataParser;
import materialpicker.MediaType2;

public class MaterialItem implements Parcelable, Cloneable, BaseEntity {
    private String mPath;

    private String mMimeType;

    private long mSize;

    private int mWidth;

    private int mHeight;

    /**
     * The media's own duration; mPlayDuration of -1 means unset, so getPlayDuration falls back to
     * this value.
     */
    private long mOriginDuration = 0;

    private long mPlayDuration = -1;

    /**
     * Set only by the path constructor and never written to a Parcel.
     */
    private MediaMetadataRetriever retriever;

    /**
     * Neither flag is written to the Parcel, so a copy rebuilt from one has both false.
     */
    private boolean isCheck = false;
    private boolean isRomve = false;


    public MaterialItem(String path, String mimeType, long size, int width, int height, long duration) {
        this.mPath = path;
        this.mMimeType = mimeType;
        this.mSize = size;
        this.mWidth = width;
        this.mHeight = height;
        this.mOriginDuration = duration;
    }

    @Override
    public MaterialItem clone() {
        MaterialItem o = null;
        try {
            o = (MaterialItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Fills fields from the file's metadata. If extraction throws, fields not yet read keep their
     * defaults (0, null, and -1 for play duration), and the error is only logged.
     */
    public MaterialItem(String path) {
        mPath = path;
        try {
            if (retriever == null) {
                retriever = new MediaMetadataRetriever();
            }
            retriever.setDataSource(path);
            mOriginDuration = MetadataParser.toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mWidth = MetadataParser.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mHeight = MetadataParser.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            mMimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            mSize = MetadataParser.toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            Log.i("MaterialItem", "mPath= "+mPath + "mOriginDuration= "+mOriginDuration+
                    "mWidth= "+mWidth + "mHeight= "+mHeight + "mMimeType= "+mMimeType
                    + "mSize= "+mSize);
        }  catch (IllegalStateException e) {
            Log.e("MaterialItem", "errMsg= " + e.getMessage());
        }catch (IllegalArgumentException e) {
            Log.e("MaterialItem", "errMsg= " + e.getMessage());
        }catch (RuntimeException e) {
            Log.e("MaterialItem", "errMsg= " + e.getMessage());
        }

    }

    /**
     * Reads in the same order writeToParcel writes: path, mime, size, width, height, origin
     * duration, play duration.
     */
    protected MaterialItem(Parcel in) {
        mPath = in.readString();
        mMimeType = in.readString();
        mSize = in.readLong();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mOriginDuration = in.readLong();
        mPlayDuration = in.readLong();
    }

    public static final Creator<MaterialItem> CREATOR = new Creator<MaterialItem>() {
        @Override
        public MaterialItem createFromParcel(Parcel in) {
            return new MaterialItem(in);
        }

        @Override
        public MaterialItem[] newArray(int size) {
            return new MaterialItem[size];
        }
    };

    public String getPath() {
        return mPath;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public long getOriginDuration() {
        return mOriginDuration;
    }

    public long getPlayDuration() {
        // Example: after setPlayDuration(5000) this returns 5000, while with -1 it returns
        // mOriginDuration.
        if (mPlayDuration != -1) {
            return mPlayDuration;
        }
        return mOriginDuration;
    }

    public boolean isImage() {
        return MediaType2.isImage(mMimeType);
    }

    public boolean isGif() {
        return MediaType2.isGif(mMimeType);
    }

    public boolean isVideo() {
        return MediaType2.isVideo(mMimeType);
    }


    /**
     * Any non-video item is accepted. A video passes when its duration is positive or, failing
     * that, when its file exists.
     */
    public boolean valid() {
        if (!isVideo()) {
            return true;
        }
        if (mOriginDuration > 0) {
            return true;
        }
        if (!FileUtils.isFileExist(mPath)) {
            return false;
        }
        return true;
    }

    public void setOriginDuration(long originDuration) {
        this.mOriginDuration = originDuration;
    }

    public void setPlayDuration(long duration) {
        mPlayDuration = duration;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setRomve(boolean isRomve) {
        this.isRomve = isRomve;
    }

    public boolean isRomve() {
        return this.isRomve;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mMimeType);
        dest.writeLong(mSize);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeLong(mOriginDuration);
        dest.writeLong(mPlayDuration);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof MaterialItem && TextUtils.equals(((MaterialItem) obj).mPath, getPath());
    }

    @Override
    public int hashCode() {
        // Requires a non-null path and mime type; either one null throws NullPointerException.
        int result = mPath.hashCode();
        result = 31 * result + mMimeType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "MaterialItem{" +
                "mPath='" + mPath + '\'' +
                ", mMimeType='" + mMimeType + '\'' +
                ", mSize=" + mSize +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mOriginDuration=" + mOriginDuration +
                ", mPlayDuration=" + mPlayDuration +
                '}';
    }
}
