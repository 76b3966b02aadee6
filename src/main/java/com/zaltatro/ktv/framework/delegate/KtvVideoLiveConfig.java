/*
 * Static constants for the video live feature (preview size, frame rate, ids, operation codes and
 * user-facing messages), plus two getters whose results depend on the mutable preview width.
 */
package com.zaltatro.ktv.framework.delegate;

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import app.realtime.ConfigManager2;

public class KtvVideoLiveConfig {
    /**
     * The only non-final field; both getters compare it with 720, so changing it changes what they
     * return.
     */
    public static int previewWidth = 720;
    public final static int PREVIEW_HEIGHT = 900;
    public final static int S_HEIGHT = 10;
    public final static int FPS = 20;
    public final static int KTV_VIDEO_LIVE_APPID = 10018;
    public final static int PLAT = 312;
    public final static int TYPE1 = 70;
    public final static int TYPE2 = 71;
    public final static int SEI_MIC_USER_SOUND = 7;
    /**
     * The OPT codes run from 0 to 4, and the chorus codes 100 and 101 sit apart from them.
     */
    public final static int OPT_MUTE = 0;
    public final static int OPT_UP = 1;
    public final static int OPT_FORBIDDEN_VOICE = 2;
    public final static int OPT_DOWN = 3;
    public final static int OPT_RELIEVE_VOICE = 4;
    public final static int CHORUS_OPT_JOIN = 100;
    public final static int CHORUS_OPT_EXIT = 101;
    public final static int STATUS_INVITE_REPEAT = 20016;
    public final static String TOAST_SINGER_MUTE = "正在唱歌用户不能操作闭麦";
    public final static String TOAST_IN_SEAT = "已经在麦位上了，请先下麦再操作哦";
    public final static String TOAST_INVITE_MYSELF = "不能邀请自己";
    public final static String TOAST_SEND_APPLY = "已发出上麦申请";
    public final static String TOAST_IN_SEAT_NORMAL_USE = "已经在麦位上了，请勿重复申请哦";
    public final static String TOAST_DIRECT_APPLY = "当前主持麦位仅支持房主或管理员邀请才可上麦哦";
    public final static String TOAST_NOT_SPEAK = "你已被禁言，无法操作开麦";
    public final static String ERROR_MSG_MIC_APPLY = "申请上麦操作失败";
    public final static String ERROR_MSG_MIC_AGREE = "同意上麦操作失败";
    public final static String ERROR_MSG_MIC_INVITE = "邀请失败";

    // configured in seconds (default 16), stored in milliseconds
    public final static int VIDEO_LIVE_TIME_OUT = ConfigManager2.getInstance().getInt(KtvConfigKeys.videoLiveTimeOutSecond, 16) * 1000;

    /**
     * Picks 6 when previewWidth is below 720 and 8 otherwise, so the default 720 gives 8 and 640
     * gives 6.
     */
    public static int getSmallPreviewWidth() {
        int sw = previewWidth < 720 ? 6 : 8;
        return sw;
    }

    /**
     * Uses the same below-720 test as getSmallPreviewWidth, so the 6_10 or 8_10 file name matches
     * the width that method returns for the same previewWidth.
     */
    public static String getDefaultPic() {
        return previewWidth < 720 ? "video_default_icon_6_10.png" : "video_default_icon_8_10.png";
    }
}
