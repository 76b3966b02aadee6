/*
 * Describes one floating popup ad: its id, image, action type and data, display window, spacing in
 * days, show limit, H5 URL and optional text. KtvAdConfigPrefHelper reads id, beginTime, endTime,
 * frenquency, maxTime and h5PopupUrl to decide whether to show it, and it ignores an ad whose id
 * is 0. The ACTION_TYPE_ and POPUP_TYPE_ constants name the values expected in actionType and
 * popupType, but no setter checks them.
 */
package com.zaltatro.dto.sing.main;

import androidx.annotation.IntRange;

public class KtvFloatAd {

    /** h5页面 */
    public static final int ACTION_TYPE_H5 = 1;
    /** 下载apk */
    public static final int ACTION_TYPE_DOWNLOAD_APK = 2;
    /** 跳转app内的页面 */
    public static final int ACTION_TYPE_APP_PAGE = 3;
    /** 微信分享小程序 */
    public static final int ACTION_TYPE_WEIXIN_MINIPROGRAM_SHARE = 4;
    /** 跳转微信小程序 */
    public static final int ACTION_TYPE_OPEN_WEIXIN_MINIPROGRAM = 5;
    /** H5 支付 */
    public static final int ACTION_TYPE_H5_PAY = 6;

    /** 全面半透明背景内嵌h5弹框 */
    public static final int POPUP_TYPE_H5_FULL_DIALOG = 1;


    /**
     * 弹框id
     */
    private int id;
    /**
     * 弹框图片地址
     */
    private String img;
    /**
     * 对应跳转类型
     */
    private int actionType;
    /**
     * 对应跳转内容
     */
    private KtvAdActionData actionData;
    /**
     * 开始展示时间（yyyy-MM-dd HH:mm:ss）
     */
    private String beginTime;
    /**
     * 结束展示时间（yyyy-MM-dd HH:mm:ss）
     */
    private String endTime;
    /**
     * 展示频率（间隔天数）
     */
    private int frenquency;
    /**
     * 最大展示次数
     */
    private int maxTime;

    /**
     * Logged by KtvAdConfigPrefHelper when it decides to show the ad; a null value is printed
     * through String.valueOf as null.
     */
    private String h5PopupUrl;

    /** 【可能为空】 */
    private String title;
    /** 【可能为空】 */
    private String content;
    /**
     * 弹框样式
     * @enum POPUP_TYPE_H5_FULL_DIALOG = 1;
     */
    private int popupType;
    /** 【可能为空】 */
    private String button;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }



    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public KtvAdActionData getActionData() {
        return actionData;
    }

    public void setActionData(KtvAdActionData actionData) {
        this.actionData = actionData;
    }

    /**
     * The helper parses this with the yyyy-MM-dd HH:mm:ss pattern, the same one used for endTime.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Days between showings; the helper multiplies this by one day, so any value of 1 or less
     * leaves only its 24-hour rule in force.
     */
    public int getFrenquency() {
        return frenquency;
    }

    public void setFrenquency(int frenquency) {
        this.frenquency = frenquency;
    }

    /**
     * Compared against the helper's per-ad show count; showing is allowed only while this value is
     * greater, so 0 never shows the ad.
     */
    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public String getH5PopupUrl() {
        return h5PopupUrl;
    }

    public void setH5PopupUrl(String h5PopupUrl) {
        this.h5PopupUrl = h5PopupUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPopupType() {
        return popupType;
    }

    public void setPopupType(@IntRange(from = Integer.MIN_VALUE) int popupType) {
        this.popupType = popupType;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
