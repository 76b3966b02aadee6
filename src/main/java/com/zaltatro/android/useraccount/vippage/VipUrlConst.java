package com.zaltatro.android.useraccount.vippage;

/**
 * Addresses of the membership web pages the app opens (centre, pay, renew, upgrade, result pages,
 * the page of each open type).
 * The addresses stand under one placeholder host of the reserved ".invalid" domain; each page has
 * its own path, so the prefix checks (startsWith/contains) of the callers keep them apart.
 */
public final class VipUrlConst {

    private VipUrlConst() {
    }

    /** Root of the membership pages. */
    public static final String VIP_HOST = "https://vip.example.invalid/";

    public static final String VIP_PAGE_URL = VIP_HOST + "vip/";
    public static final String VIP_CENTER_URL = VIP_HOST + "center/";
    public static final String SVIP_PAGE_URL = VIP_HOST + "svip/";
    public static final String DEFAULT_PAGE_URL = VIP_PAGE_URL + "index.html";
    /** The path part every form-index (membership purchase form) page contains. */
    public static final String FORM_INDEX_URL_PART = "/form/index";
    public static final String annualVipUrl = VIP_PAGE_URL + "annual.html";

    public static final String TYPE1_PAGE_URL = VIP_PAGE_URL + "type1.html";
    public static final String TYPE2_PAGE_URL = VIP_PAGE_URL + "type2.html";
    public static final String TYPE3_PAGE_URL = VIP_PAGE_URL + "type3.html";
    public static final String TYPE4_PAGE_URL = VIP_PAGE_URL + "type4.html";
    public static final String TYPE5_PAGE_URL = VIP_PAGE_URL + "type5.html";
    public static final String TYPE6_PAGE_URL = VIP_PAGE_URL + "type6.html";
    public static final String TYPE8_PAGE_URL = VIP_PAGE_URL + "type8.html";

    public static final String VIP_URL_PRIMARY = VIP_PAGE_URL + "primary.html";
    public static final String VIP_URL_SECONDARY = VIP_PAGE_URL + "secondary.html";
    public static final String VIP_URL_TERTIARY = VIP_PAGE_URL + "tertiary.html";

    public static final String VIP_PAY_URL = VIP_HOST + "pay/index.html";
    public static final String VIP_PAY_H5_URL = VIP_HOST + "pay/h5.html";
    public static final String VIP_PAY_MINIAPP_URL = VIP_HOST + "pay/miniapp.html";
    public static final String VIP_PAY_BACKUP_URL = VIP_HOST + "pay/backup.html";
    public static final String VIP_PAY_RETRY_URL = VIP_HOST + "pay/retry.html";
    public static final String VIP_PREPAY_URL = VIP_HOST + "pay/prepay.html";
    public static final String VIP_RENEW_URL = VIP_HOST + "renew/index.html";
    public static final String VIP_UPGRADE_URL = VIP_HOST + "upgrade/index.html";
    public static final String PAY_RESULT_URL = VIP_HOST + "pay/result";
    public static final String PAY_SUCCESS_URL = VIP_HOST + "pay/success";
    /** Home of the vip pages (the prefix the vip page address rewrites replace). */
    public static final String VIP_HOME_URL = VIP_HOST + "home/index.html";
    /** The pages' addresses may come from the config keys; an empty key keeps the static page. */
    public static final boolean USE_CONFIG_URL = true;
    /** Server-rendered forms of the vip, super vip, music and super music pages. */
    public static final String VIP_SSR_URL = "https://gateway.musicapp.example/vipssr/vip.html";
    public static final String SUPER_VIP_SSR_URL = "https://gateway.musicapp.example/vipssr/supervip.html";
    public static final String MUSIC_SSR_URL = "https://gateway.musicapp.example/vipssr/music.html";
    public static final String SUPER_MUSIC_SSR_URL = "https://gateway.musicapp.example/vipssr/supermusic.html";
    /** The page the vip web dialog loads. */
    public static final String d7 = VIP_HOST + "dialog/index.html";

    // Addresses of the vip web page by open type (the vip web fragment loads them).
    public static final String URL_DEFAULT = DEFAULT_PAGE_URL;
    public static final String URL_OPEN_TYPE_ONE = TYPE1_PAGE_URL;
    public static final String URL_OPEN_TYPE_TWO = TYPE2_PAGE_URL;
    public static final String URL_OPEN_TYPE_THREE = TYPE3_PAGE_URL;
    public static final String URL_OPEN_TYPE_FOUR = TYPE4_PAGE_URL;
    public static final String URL_OPEN_TYPE_FIVE = TYPE5_PAGE_URL;
    public static final String URL_OPEN_TYPE_SIX = TYPE6_PAGE_URL;
    public static final String URL_OPEN_TYPE_EIGHT = TYPE8_PAGE_URL;
}
