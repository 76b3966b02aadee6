/*
 * Extends OpusInfo with list-row fields: itemType holds one of the five TYPE_ constants, TYPE_ITEM
 * by default, plus a video count, distance text and a content-lock flag.
 */
package com.zaltatro.fanxing.entity;

import android.os.Parcelable;

public class ShortVideoItemEntity extends OpusInfo implements Parcelable {
    public final static int TYPE_TOP_BLANK = 1;
    public final static int TYPE_SWITCH_CITY = 2; // 切换城市
    public final static int TYPE_ITEM = 3; // 视频
    public final static int TYPE_UPLOADING = 4; // 上传中视频入口
    public final static int TYPE_DRAFT = 5; // 草稿
    public int itemType = TYPE_ITEM;
    public int videoCount; // 要展示的视频数量
    public String distance = "";
    public boolean isContentLock = false;
}
