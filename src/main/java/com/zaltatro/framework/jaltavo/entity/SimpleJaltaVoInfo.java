/*
 * Holds one ad entry's text, icons, media file reference with duration and offset, tracking data,
 * deep link and priority, and moves it as a Parcelable. Its only constructor reads from a Parcel.
 * That constructor reads all 28 fields in exactly the order writeToParcel writes them. Adding,
 * removing or reordering a field therefore has to be done in both places at the same position.
 * getDisplayTitle joins the advertiser and the title for display.
 */
package com.zaltatro.framework.jaltavo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SimpleJaltaVoInfo implements Parcelable {
    private String requestId;
    private int adId;
    private boolean showAdMark;
    private boolean showWifiLoad;
    private String playbarIcon;
    private String playbarText;
    private String adTitle;
    private String advertiser;
    private String playPageSkinText;
    private String playPageIcon;
    private long recycleValidTime;
    private long recycleDuration;
    private String recycleAdTitle;
    private String recycleAdvertiser;
    private String recycleIcon;
    private int sourceType;
    private String mediaFiles;
    private long mediaFilesDuration;
    private long mediaFilesSkinOffset;
    private String mediaFilesLocalFilePath;
    private String deepLinkUrl;
    private JaltaVoTrackingEntity trackingEntity;
    private String trackingParam;
    private String notificationIcon;//通知栏icon
    private String lockScreenIcon;
    private int adPriority;//优先级
    /**
     * The initializers 0 and false run first and are then overwritten by the Parcel constructor,
     * so they never survive reading.
     */
    private int adClassifyType = 0;
    private boolean evbeVik = false;

    protected SimpleJaltaVoInfo(Parcel in) {
        requestId = in.readString();
        adId = in.readInt();
        // Booleans travel as one byte each: written as 1 or 0, and read back as true for any
        // nonzero byte.
        showAdMark = in.readByte() != 0;
        showWifiLoad = in.readByte() != 0;
        playbarIcon = in.readString();
        playbarText = in.readString();
        adTitle = in.readString();
        advertiser = in.readString();
        playPageSkinText = in.readString();
        playPageIcon = in.readString();
        recycleValidTime = in.readLong();
        recycleDuration = in.readLong();
        recycleAdTitle = in.readString();
        recycleAdvertiser = in.readString();
        recycleIcon = in.readString();
        // The Parcel order differs from the declaration order. sourceType comes after
        // mediaFilesSkinOffset, and lockScreenIcon comes before notificationIcon. The Parcel
        // order, not the field order, is what reads and writes must share.
        mediaFiles = in.readString();
        mediaFilesDuration = in.readLong();
        mediaFilesSkinOffset = in.readLong();
        sourceType = in.readInt();
        lockScreenIcon = in.readString();
        notificationIcon = in.readString();
        mediaFilesLocalFilePath = in.readString();
        // The JaltaVoTrackingEntity class loader lets readParcelable resolve the nested object; a
        // null that was written reads back as null.
        trackingEntity = in.readParcelable(JaltaVoTrackingEntity.class.getClassLoader());
        trackingParam = in.readString();
        deepLinkUrl = in.readString();
        adPriority = in.readInt();
        adClassifyType = in.readInt();
        evbeVik = in.readByte() != 0;
    }

    /**
     * Android needs this public static CREATOR to rebuild instances; newArray returns an array
     * that holds only nulls.
     */
    public static final Creator<SimpleJaltaVoInfo> CREATOR = new Creator<SimpleJaltaVoInfo>() {
        @Override
        public SimpleJaltaVoInfo createFromParcel(Parcel in) {
            return new SimpleJaltaVoInfo(in);
        }

        @Override
        public SimpleJaltaVoInfo[] newArray(int size) {
            return new SimpleJaltaVoInfo[size];
        }
    };

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getDisplayTitle() {
        // Null parts print as "null": an advertiser of null and a title of "X" give "null - X".
        return getAdvertiser() + " - " + getAdTitle();
    }

    public String getPlaybarIcon() {
        return playbarIcon;
    }

    @Override
    public String toString() {
        // This leaves out sourceType, deepLinkUrl, trackingEntity, trackingParam, adPriority and
        // adClassifyType, so log output never shows those six fields.
        return "SimpleJaltaVoInfo{" +
                "requestID='" + requestId + '\'' +
                ", adId=" + adId +
                ", isEvbeVik=" + evbeVik +
                ", showAdMark=" + showAdMark +
                ", showWifiLoad=" + showWifiLoad +
                ", playbarIcon='" + playbarIcon + '\'' +
                ", playbarText='" + playbarText + '\'' +
                ", adTitle='" + adTitle + '\'' +
                ", advertiser='" + advertiser + '\'' +
                ", playPageSkinText='" + playPageSkinText + '\'' +
                ", playPageIcon='" + playPageIcon + '\'' +
                ", recycleValidTime=" + recycleValidTime +
                ", recycleDuration=" + recycleDuration +
                ", recycleADTitle='" + recycleAdTitle + '\'' +
                ", recycleAdvertiser='" + recycleAdvertiser + '\'' +
                ", recycleIcon='" + recycleIcon + '\'' +
                ", mediaFiles='" + mediaFiles + '\'' +
                ", mediaFilesDuration=" + mediaFilesDuration +
                ", mediaFilesSkinOffset=" + mediaFilesSkinOffset +
                ", lockScreenICon='" + lockScreenIcon + '\'' +
                ", notificationIcon='" + notificationIcon + '\'' +
                ", mediaFilesLocalFilePath='" + mediaFilesLocalFilePath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match a read at the same position in the Parcel constructor;
        // writeString and readString carry null strings through unchanged.
        dest.writeString(requestId);
        dest.writeInt(adId);
        dest.writeByte((byte) (showAdMark ? 1 : 0));
        dest.writeByte((byte) (showWifiLoad ? 1 : 0));
        dest.writeString(playbarIcon);
        dest.writeString(playbarText);
        dest.writeString(adTitle);
        dest.writeString(advertiser);
        dest.writeString(playPageSkinText);
        dest.writeString(playPageIcon);
        dest.writeLong(recycleValidTime);
        dest.writeLong(recycleDuration);
        dest.writeString(recycleAdTitle);
        dest.writeString(recycleAdvertiser);
        dest.writeString(recycleIcon);
        dest.writeString(mediaFiles);
        dest.writeLong(mediaFilesDuration);
        dest.writeLong(mediaFilesSkinOffset);
        dest.writeInt(sourceType);
        dest.writeString(lockScreenIcon);
        dest.writeString(notificationIcon);
        dest.writeString(mediaFilesLocalFilePath);
        // The flags are passed on so the nested object is written with the same write flags as
        // this one.
        dest.writeParcelable(trackingEntity, flags);
        dest.writeString(trackingParam);
        dest.writeString(deepLinkUrl);
        dest.writeInt(adPriority);
        dest.writeInt(adClassifyType);
        dest.writeByte((byte) (evbeVik ? 1 : 0));
    }

    /**
     * Uses of this annotation have SOURCE retention: the compiler drops them and they are never
     * visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdClassifyType {
    }
}
