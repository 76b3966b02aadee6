package com.zaltatro.android.share.countersign.entity;

/**
 * What a mini-app (or web page) asks MiniAppDelegate to share: title, text, link and cover, an
 * optional local image (originData, shared as a picture instead of the link) and an optional
 * WeChat mini-program description (mpData, a JSON object).
 */
public class MiniAppShareInfo {
    private String title;
    private String content;
    private String shareUrl;
    private String iconUrl;
    private String originData;
    private String mpData;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOriginData() {
        return originData;
    }

    public String getMpData() {
        return mpData;
    }
}
