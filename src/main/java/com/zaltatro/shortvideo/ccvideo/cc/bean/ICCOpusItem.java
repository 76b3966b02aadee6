package com.zaltatro.shortvideo.ccvideo.cc.bean;

/**
 * One short-video opus as the cc list holders, menus and player jump read it (implemented by the
 * list entities: SvCCLoveListData.SvCCLoveOpus, SvpLvOpus.SvpLvItem, RelatedChuanSvEntity.DataBean).
 */
public interface ICCOpusItem {

    String getLvId();

    String getLoveId();

    long getLikes();

    long getViews();

    String getSongName();

    String getAuthorName();

    String getCoverImgUrl();

    String getHash();

    int getCategory();

    long getEvleLioId();

    boolean isDeletable();

    boolean isInvalid();

    boolean isShowReward();

    boolean isPrivate();

    boolean isEvbeVik();

    boolean canPlay();

    String getNotPassReason();

    boolean isShortVideoType();

    int getStatus();
}
