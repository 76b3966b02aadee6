/*
 * Carries the trace values attached to a share: the share kind (sourceType), the page the share
 * started from (pageType), the shared resource id, spare tag, data and count fields, a visibility
 * flag and an optional ShareExtraInfo. The int kinds are plain constants grouped inside annotation
 * types. getSourceTypeName and getPageTypeName map them to display labels, and getFt and getSvar1
 * return those labels. The object crosses component boundaries as a Parcelable, so writeToParcel
 * and the Parcel constructor must keep the same field order. extraInfo is written as a nested
 * Parcelable that ShareExtraInfo's own creator rebuilds.
 */
package com.zaltatro.framework.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享的实体类
 */
public class ExtendTrace implements Parcelable {

    /**
     * Holds constants only; the annotation is put on setSourceType's parameter as a hint, but
     * nothing checks that the value belongs to this group.
     */
    public @interface FT_TYPE {
        int PLAYLIST = 1;//歌单
        int MUSIC = 2;//歌曲
    }

    public @interface SVAR1_TYPE {
        int PLAYLIST_DETAIL = 1;//歌单详情页
        int MUSIC_MENU = 2;//歌曲菜单列表
        int PLAYLIST_LIST = 3;//歌单列表
        int PLAYER = 4;//播放页
        int MUSIC_PLAYING = 5;//歌曲展开菜单
        int MUSIC_FORBIDON = 6;//无版权弹窗
        int PLAYLIST_BOTTOM = 7;//歌单歌曲列表底部
    }

    public @interface FROM_TYPE {
        int OTHER = 0;//其他默认值
        int PLAYLIST = 1;//来源歌单
    }

    private int sourceType; //分享类型（是分享歌单还是分享的歌曲）
    private String sourceId;//分享(歌单/歌曲)资源的Id
    private int pageType;//停留页面的类型
    private String extraTag;//备用标志
    private String extraData;//备用数据
    private int extraCount;//备用计数
    /**
     * Starts true for objects made with the no-argument constructor; the parcel stores it inverted
     * (see writeToParcel).
     */
    private boolean visible = true;//是否可见
    private ShareExtraInfo extraInfo;//分享附加信息

    public ExtendTrace() {

    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceTypeName() {
        // Unknown values, including the unset 0, fall through to the empty string; for example,
        // sourceType 2 gives the MUSIC label.
        switch (sourceType) {
            case FT_TYPE.PLAYLIST:
                return "分享歌单";
            case FT_TYPE.MUSIC:
                return "分享歌单歌曲";
            default:
                return "";
        }
    }

    public String getPageTypeName() {
        // Same lookup for the page kind: values 1 to 7 each have a label, and any other value,
        // including 0, gives the empty string.
        switch (pageType) {
            case SVAR1_TYPE.PLAYLIST_DETAIL:
                return "歌单详情页";
            case SVAR1_TYPE.MUSIC_MENU:
                return "歌曲菜单列表";
            case SVAR1_TYPE.PLAYLIST_LIST:
                return "歌单列表";
            case SVAR1_TYPE.PLAYER:
                return "播放页";
            case SVAR1_TYPE.MUSIC_PLAYING:
                return "歌曲展开菜单";
            case SVAR1_TYPE.MUSIC_FORBIDON:
                return "无版权弹窗";
            case SVAR1_TYPE.PLAYLIST_BOTTOM:
                return "歌单歌曲列表底部";
            default:
                return "";
        }
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(@FT_TYPE int sourceType) {
        this.sourceType = sourceType;
    }

    public void setExtraInfo(ShareExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setPageType(@SVAR1_TYPE int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sourceType);
        dest.writeInt(this.pageType);
        dest.writeString(this.sourceId);
        dest.writeString(this.extraTag);
        dest.writeString(this.extraData);
        dest.writeInt(this.extraCount);
        dest.writeParcelable(this.extraInfo, flags);
        // Inverted encoding: true is written as 0 and false as 1, and the Parcel constructor reads
        // 0 back as true, so both sides must change together.
        dest.writeInt(visible ? 0 : 1);
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, three strings, an int, the nested
     * extraInfo, then the visibility int.
     */
    protected ExtendTrace(Parcel in) {
        this.sourceType = in.readInt();
        this.pageType = in.readInt();
        this.sourceId = in.readString();
        this.extraTag = in.readString();
        this.extraData = in.readString();
        this.extraCount = in.readInt();
        // Uses ShareExtraInfo's class loader so the nested Parcelable can be found by class name;
        // if null was written, null comes back.
        this.extraInfo = in.readParcelable(ShareExtraInfo.class.getClassLoader());
        this.visible = in.readInt() == 0;
    }

    public static final Creator<ExtendTrace> CREATOR = new Creator<ExtendTrace>() {
        @Override
        public ExtendTrace createFromParcel(Parcel source) {
            return new ExtendTrace(source);
        }

        @Override
        public ExtendTrace[] newArray(int size) {
            return new ExtendTrace[size];
        }
    };


    /**
     * A trace is valid once its share type and page type are both set (neither is 0).
     */
    public boolean isValid() {
        // For example, a trace that only had setSourceType(2) called keeps pageType 0 and is not
        // valid.
        return sourceType != 0 && pageType != 0;
    }

    /** svar1 of the share trace: the page the share started from. */
    public String getSvar1() {
        return getPageTypeName();
    }

    /** ft of the share trace: what is shared (list or song). */
    public String getFt() {
        return getSourceTypeName();
    }

    /** fo of the share trace: the source recorded in the extra info (null without one). */
    public String getFo() {
        return extraInfo == null ? null : extraInfo.getExtraSource();
    }
}
