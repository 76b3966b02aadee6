package com.zaltatro.welvanix.syvenor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One unscaled watermark a short video can be exported with: its image file, its place on the
 * frame, its display name and the time span it covers. The watermark panel gets the list in its
 * arguments ("no_zoom_watermark_list") and puts a "none" entry (empty path) first;
 * WatermarkParamMapper turns the chosen one into the engine's NozoomWatermarkParamInternal.
 */
public class SvOutNoZoomWatermarkEntity implements Parcelable {
    private String bitmapPath;
    private int left;
    private int top;
    private String name;
    private long startPts;
    private long endPts;

    public SvOutNoZoomWatermarkEntity(String bitmapPath, int left, int top, String name, long startPts, long endPts) {
        this.bitmapPath = bitmapPath;
        this.left = left;
        this.top = top;
        this.name = name;
        this.startPts = startPts;
        this.endPts = endPts;
    }

    protected SvOutNoZoomWatermarkEntity(Parcel in) {
        bitmapPath = in.readString();
        left = in.readInt();
        top = in.readInt();
        name = in.readString();
        startPts = in.readLong();
        endPts = in.readLong();
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public String getName() {
        return name;
    }

    public long getStartPts() {
        return startPts;
    }

    public long getEndPts() {
        return endPts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bitmapPath);
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeString(name);
        dest.writeLong(startPts);
        dest.writeLong(endPts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SvOutNoZoomWatermarkEntity> CREATOR = new Creator<SvOutNoZoomWatermarkEntity>() {
        @Override
        public SvOutNoZoomWatermarkEntity createFromParcel(Parcel in) {
            return new SvOutNoZoomWatermarkEntity(in);
        }

        @Override
        public SvOutNoZoomWatermarkEntity[] newArray(int size) {
            return new SvOutNoZoomWatermarkEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SvOutNoZoomWatermarkEntity{bitmapPath='" + bitmapPath + "', left=" + left + ", top=" + top
                + ", name='" + name + "', startPts=" + startPts + ", endPts=" + endPts + "}";
    }
}
