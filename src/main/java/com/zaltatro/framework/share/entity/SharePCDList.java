/*
 * Describes one page entry with a name, key, link, icon and index. Values are read through getters
 * and a few setters, and the entry passes between components as a Parcelable.
 */
package com.zaltatro.framework.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SharePCDList implements Parcelable {

    /**
     * Package-private fields, so classes in this package can set them directly, including pageKey
     * and pageIcon, which have no setters.
     */
    String pageName;//名称
    String pageKey;//标志
    String pageLink;//链接
    String pageIcon;//icon图标
    int pageIndex;//步骤

    public SharePCDList() {
    }

    /**
     * Reads the four strings in writeToParcel's order: name, key, link, icon.
     */
    protected SharePCDList(Parcel in) {
        pageName = in.readString();
        pageKey = in.readString();
        pageLink = in.readString();
        pageIcon = in.readString();
    }

    public String getPageIcon() {
        return pageIcon;
    }

    public String getPageLink() {
        return pageLink;
    }

    public String getPageName() {
        return pageName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, since both sides read and
        // write plain strings with no field tags.
        dest.writeString(pageName);
        dest.writeString(pageKey);
        dest.writeString(pageLink);
        dest.writeString(pageIcon);
    }

    public static final Creator<SharePCDList> CREATOR = new Creator<SharePCDList>() {
        @Override
        public SharePCDList createFromParcel(Parcel source) {
            return new SharePCDList(source);
        }

        @Override
        public SharePCDList[] newArray(int size) {
            return new SharePCDList[size];
        }
    };
}
