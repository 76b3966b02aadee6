package com.zaltatro.android.share.countersign.entity;

/**
 * The share panel's configurable titles (config KGConfigKeys.SHARE_BOTTOM_TITLE, a JSON object read
 * with Gson): the panel's top and share titles and the titles of the lyric poster, music card,
 * WeChat status card and music group photo pages. A title left empty makes each page use its
 * built-in text. The JSON names are the field names.
 */
public class ShareBottomTitleEntity {

    public String topTitle;

    public String shareTitle;

    public String lyricPosterTitle;

    public String musicCardTitle;

    public String rendaLorTitle;

    public String ixneZaTitle;
}
