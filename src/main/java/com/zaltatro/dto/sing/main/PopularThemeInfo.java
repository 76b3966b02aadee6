/*
 * Describes one themed period (name, date text, images, an optional H5 page) and moves between
 * Android components as a Parcelable. The private Parcel constructor and writeToParcel must handle
 * the nine fields in the same order and with the same types, because a Parcel stores values by
 * position with no names. generateDefaultInfo builds a fixed placeholder instance with empty image
 * and H5 URLs.
 */
package com.zaltatro.dto.sing.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: 每期trace的详细信息
 */
public class PopularThemeInfo implements Parcelable {

    private String themeName;
    private String popularImgUrl;
    private String date;
    private int themeType;
    private String description;
    private String imgUrl;
    private String thumbnailUrl;
    private String H5Url;
    /**
     * Kept as an int rather than a boolean; generateDefaultInfo sets it to 0 alongside an empty
     * H5Url.
     */
    private int isH5;

    /**
     * Leaves every String field null and both ints 0 until the setters run.
     */
    public PopularThemeInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; adding or reordering a field here
     * without the same change there shifts every later value into the wrong field.
     */
    private PopularThemeInfo(Parcel in) {
        themeName = in.readString();
        popularImgUrl = in.readString();
        date = in.readString();
        themeType = in.readInt();
        description = in.readString();
        imgUrl = in.readString();
        thumbnailUrl = in.readString();
        H5Url = in.readString();
        isH5 = in.readInt();
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field by name to rebuild
     * instances and arrays.
     */
    public static final Creator<PopularThemeInfo> CREATOR =
            new Creator<PopularThemeInfo>() {
                @Override
                public PopularThemeInfo createFromParcel(Parcel source) {
                    return new PopularThemeInfo(source);
                }

                @Override
                public PopularThemeInfo[] newArray(int size) {
                    return new PopularThemeInfo[size];
                }
            };

    /**
     * 生成默认数据
     */
    public static PopularThemeInfo generateDefaultInfo() {
        // Fields are assigned directly rather than through setters, and the URLs are set to ""
        // rather than left null, so reading them gives an empty string.
        PopularThemeInfo info = new PopularThemeInfo();
        info.themeName = "新手必学的K歌金曲";
        info.popularImgUrl = "";
        info.date = "2015-06-08";
        info.themeType = 19;
        info.description = "新手入门K歌指南，让你从音痴晋级为麦霸！";
        info.imgUrl = "";
        info.thumbnailUrl = "";
        info.H5Url = "";
        info.isH5 = 0;
        return info;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getH5Url() {
        return H5Url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsH5() {
        return isH5;
    }

    public String getPopularImgUrl() {
        return popularImgUrl;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getThemeType() {
        return themeType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setH5Url(String h5Url) {
        H5Url = h5Url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsH5(int isH5) {
        this.isH5 = isH5;
    }

    public void setPopularImgUrl(String popularImgUrl) {
        this.popularImgUrl = popularImgUrl;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor reads
        dest.writeString(themeName);
        dest.writeString(popularImgUrl);
        dest.writeString(date);
        dest.writeInt(themeType);
        dest.writeString(description);
        dest.writeString(imgUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(H5Url);
        dest.writeInt(isH5);
    }
}
