package app.trace2;

/**
 * Error events of the funnel traces: an error type (the flow that raised it) and a code within
 * that type. FunnelTrace.sendErrorWithDesc sends them as "type#code"; the ad-VIP limit flow also
 * reports the code alone (svar1).
 */
public enum ControlEventType {
    // ad-VIP limited-listening dialog flow (VipAdLimiteInterceptUtils)
    OPEN_CLOSE("vip_ad_limit", 1),
    NOT_AD_VIP("vip_ad_limit", 2),
    HAVE_ACTIVATION_AD_VIP("vip_ad_limit", 3),
    REQUEST_DIALOG_FREQUENCYCONTROL("vip_ad_limit", 4),
    REQUEST_DIALOG_FAIL("vip_ad_limit", 5),
    REQUEST_DIALOG_EXCEPTION("vip_ad_limit", 6),
    REQUEST_DIALOG_CONFIG_EMPTY("vip_ad_limit", 7),
    REQUEST_DIALOG_CONFIG_ERROR("vip_ad_limit", 8),
    SONG_PAGE_NO_MATCH("vip_ad_limit", 9),
    SONG_NO_MATCH("vip_ad_limit", 10),
    ALREAD_BUY_SONG("vip_ad_limit", 11),
    USER_IS_VIP("vip_ad_limit", 12),
    USER_IS_CHANG_TING_CARD("vip_ad_limit", 13),
    NOT_LOGIN("vip_ad_limit", 14),
    H5_SHOW_SUCCESS("vip_ad_limit", 15),
    H5_SHOW_FAIL("vip_ad_limit", 16),
    H5_SHOW_BLOCKED("vip_ad_limit", 17),
    // fee front intercept dialog flow (FeeFrontInterceptDialogUtils)
    MEDIA_ACTIVITY_NOT_RESUMED("fee_front", 1),
    GOVIPPAGE_GENERAL_EXCEPTION("fee_front", 2),
    DEBOUNCE_FILTER("fee_front", 3),
    // operation dialogs (ActivityDialog)
    OFFLINE_FREQUENCY_CONTROL_ACTD("dialog", 1);

    private final String errorType;
    private final int code;

    ControlEventType(String errorType, int code) {
        this.errorType = errorType;
        this.code = code;
    }

    public String getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return code;
    }

    public int getCode() {
        return code;
    }
}
