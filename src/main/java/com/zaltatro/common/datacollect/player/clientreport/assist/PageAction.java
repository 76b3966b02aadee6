package com.zaltatro.common.datacollect.player.clientreport.assist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page change: the shown page (hash of its view path, and the path) and when it happened.
 * It travels from the fore process to the support process as a Parcelable.
 */
public class PageAction implements Parcelable {
    /** Page code of the app going to the background. */
    public static final long PAGE_BACKGROUND = -1L;
    /** Page code used when no page is known for a time. */
    public static final long PAGE_NOT_FOUND = -2L;

    public long pageCode;
    public long time;
    public String path;

    public PageAction(long pageCode, long time, String path) {
        this.pageCode = pageCode;
        this.time = time;
        this.path = path;
    }

    public static PageAction create(long pageCode, long time, String path) {
        return new PageAction(pageCode, time, path);
    }

    public static PageAction createBackground(long time) {
        return new PageAction(PAGE_BACKGROUND, time, null);
    }

    public static PageAction createNotFound(long time) {
        return new PageAction(PAGE_NOT_FOUND, time, null);
    }

    protected PageAction(Parcel in) {
        pageCode = in.readLong();
        time = in.readLong();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pageCode);
        dest.writeLong(time);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PageAction> CREATOR = new Creator<PageAction>() {
        @Override
        public PageAction createFromParcel(Parcel in) {
            return new PageAction(in);
        }

        @Override
        public PageAction[] newArray(int size) {
            return new PageAction[size];
        }
    };

    @Override
    public String toString() {
        return "PageAction{pageCode=" + pageCode + ", time=" + time + ", path=" + path + "}";
    }
}
