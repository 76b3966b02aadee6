package com.zaltatro.dto.sing.main;

/**
 * What a popup ad (KtvFloatAd) does on click: an in-app jump (the banner part), an h5 page, an apk
 * to open or download, or a WeChat mini program to open or share.
 */
public class KtvAdActionData extends KtvMainBanner {
    private String h5Url;
    private String apkUrl;
    private String apkFileName;
    private String apkPackageName;
    private int popupWhenApkExists;
    private String miniProgramId;
    private String miniProgramPath;
    private String miniProgramH5Url;
    private String miniProgramMsgImg;
    private String miniProgramMsgContent;

    public String getH5Url() {
        return h5Url;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public int getPopupWhenApkExists() {
        return popupWhenApkExists;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getMiniProgramH5Url() {
        return miniProgramH5Url;
    }

    public String getMiniProgramMsgImg() {
        return miniProgramMsgImg;
    }

    public String getMiniProgramMsgContent() {
        return miniProgramMsgContent;
    }
}
