/*
 * Carries one container page's open settings between components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR rebuilds single instances and arrays from a Parcel. The plain getters and setters
 * read and change each field. A new instance takes its defaults from the field initializers,
 * because the public constructor sets nothing.
 */
package com.lordaren.lib_webcontain_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How one web container page is opened: its url and engine type, when the container began (for
 * the container report), half-screen or full, transparent background, title bar / status bar /
 * full-screen display, and whether the title close button and the page's back handling are
 * forbidden. Passed to the container fragment and half dialog as the "WebContainParams" argument.
 */
public class WebContainParams implements Parcelable {
    /**
     * The url starts as empty text rather than null, but a null passed to setUrl still comes back
     * as null after a parcel round trip, since writeString and readString carry null.
     */
    private String url = "";
    private int engineType;
    private long containBeginTime;
    private boolean half;
    private boolean transparentBg;
    /**
     * This is the only flag that defaults to true, so a fresh instance shows the title bar until a
     * caller or WebContainUrlParser turns it off.
     */
    private boolean titleBarShow = true;
    private boolean hideStatusBar;
    private boolean fullScreen;
    private boolean forbidTileCloseBtnShow;
    private boolean forbidReactBackEvent;

    public WebContainParams() {
    }

    /**
     * The reads must follow writeToParcel exactly. Reordering or skipping one line would shift
     * every later field onto the wrong bytes.
     */
    protected WebContainParams(Parcel in) {
        url = in.readString();
        engineType = in.readInt();
        containBeginTime = in.readLong();
        // Each boolean arrives as one byte, and any non-zero byte counts as true.
        half = in.readByte() != 0;
        transparentBg = in.readByte() != 0;
        titleBarShow = in.readByte() != 0;
        hideStatusBar = in.readByte() != 0;
        fullScreen = in.readByte() != 0;
        forbidTileCloseBtnShow = in.readByte() != 0;
        forbidReactBackEvent = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written order: url, engineType, containBeginTime, then the seven flags as 1 or 0 bytes,
        // from half through forbidReactBackEvent.
        dest.writeString(url);
        dest.writeInt(engineType);
        dest.writeLong(containBeginTime);
        dest.writeByte((byte) (half ? 1 : 0));
        dest.writeByte((byte) (transparentBg ? 1 : 0));
        dest.writeByte((byte) (titleBarShow ? 1 : 0));
        dest.writeByte((byte) (hideStatusBar ? 1 : 0));
        dest.writeByte((byte) (fullScreen ? 1 : 0));
        dest.writeByte((byte) (forbidTileCloseBtnShow ? 1 : 0));
        dest.writeByte((byte) (forbidReactBackEvent ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero because only strings, numbers and bytes are written, with no file descriptors.
        return 0;
    }

    /**
     * The Parcel machinery looks up this public static field by the name CREATOR to rebuild
     * instances.
     */
    public static final Creator<WebContainParams> CREATOR = new Creator<WebContainParams>() {
        @Override
        public WebContainParams createFromParcel(Parcel in) {
            return new WebContainParams(in);
        }

        @Override
        public WebContainParams[] newArray(int size) {
            // The returned array holds only nulls; the caller fills it.
            return new WebContainParams[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public long getContainBeginTime() {
        return containBeginTime;
    }

    public void setContainBeginTime(long containBeginTime) {
        this.containBeginTime = containBeginTime;
    }

    public boolean isHalf() {
        return half;
    }

    public void setHalf(boolean half) {
        this.half = half;
    }

    public boolean isTransparentBg() {
        return transparentBg;
    }

    public void setIsTransparentBg(boolean transparentBg) {
        this.transparentBg = transparentBg;
    }

    public boolean isTitleBarShow() {
        return titleBarShow;
    }

    public void setTitleBarShow(boolean titleBarShow) {
        this.titleBarShow = titleBarShow;
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public void setHideStatusBar(boolean hideStatusBar) {
        this.hideStatusBar = hideStatusBar;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isForbidTileCloseBtnShow() {
        return forbidTileCloseBtnShow;
    }

    public void setForbidTileCloseBtnShow(boolean forbidTileCloseBtnShow) {
        this.forbidTileCloseBtnShow = forbidTileCloseBtnShow;
    }

    public boolean isForbidReactBackEvent() {
        return forbidReactBackEvent;
    }

    public void setForbidReactBackEvent(boolean forbidReactBackEvent) {
        this.forbidReactBackEvent = forbidReactBackEvent;
    }
}
