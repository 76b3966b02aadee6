/*
 * Source-retained annotation whose int constants name the source of a pause request, one code per
 * caller, such as the play bar, a notification or headset removal. Members of an annotation type
 * are implicitly public static final, so callers read them as PauseFrom.PLAY_BAR, while the
 * annotation itself is discarded by the compiler and is not visible at run time. Codes are
 * declared out of numeric order and run from -2 to 161, so check the whole list before choosing a
 * value for a new code.
 */
package com.zaltatro.framework.player.consts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PauseFrom {

	/**
	 * Codes 0 to 5 match the same names in PlayFrom, but beyond them equal names carry different
	 * numbers in the two types, for example REMOTE_CONTROL_CLIENT is 14 here and 10 there, so a
	 * code from one cannot be read through the other.
	 */
	int UNKNOWN = 0;// 未知的
	int PLAY_BAR = 1;// 播放条
	int PLAY_PAGE = 2;// 播放页
	int NOTIFICATION = 3;// 播放通知
	int WIDGET = 4;// 部件
	int HEADSET = 5;// 耳机拔出
	int EXIT = 6;// 关闭播放
	int CLICK_LIST_PLAYING_ITEM = 7;// 列表点击相同的项
	int CLEAR_QUEUE = 18;// 清空播放队列
	/**
	 * The transient focus-loss code is 17, distinct from Loss_Focus at 88, which is declared
	 * further down.
	 */
	int Loss_Focus_Transient = 17;// 失去焦点可能会再回到本应用，比如来电
	int MUSIC_ALARM_STOP = 15;// 定时关闭
	int MUSIC_ALARM_RECOVERY_VOLUME = 16;
	int REMOTE_CONTROL_CLIENT = 14;// 远程遥控
	int START_VOICE_HELPER = 11;
	int VOICE_HELPER_SLEEP = 9;// 睡眠
	int VOICE_HELPER_MUTE = 8;// 静音
	int VOICE_HELPER_PAUSE = 10;// 暂停
	int VOICE_HELPER_PAUSE_PLAY = 12;// 恢复
	int FX_DIVERSION = 13;
	int On_Phoning = 89;// 接听电话
	int TING_WEB_DkAppSV = 29;
	int TING_WEB_PAUSE_OTHER = 30;// 暂停其他音乐
	int TING_WEB_PLAY_FM = 31;// 播放电台
	int TING_WEB_PLAY_NET_MUSIC = 32;// 播放网络音乐
	int TING_WEB_PLAY_OR_PAUSE = 33;// 播放、暂停
	int Loss_Focus = 88;
	int LOCK_SCREEN = 34;// 进入锁屏
	int LONG_TIME_IDENTIFY_AUDIO_IDENTIFY = 36;
	/**
	 * AUDIO_IDENTIFY is 19, while the other identify codes use 35, 36 and 45.
	 */
	int AUDIO_IDENTIFY = 19;// 音频指纹识别
	int PERSONAL_FM_DESTROY = 42;
	int MIDDLE_PAGE_SLIDE_OUT = 40;
	int START_LIVE_POP = 56;
	int VIPER_HEAR_CAL = 59;// VIPER校准
	int VIPER_HEAR_GUARD = 60;
	/**
	 * The headset command codes run 110 to 112 (toggle, pause, stop), though they are declared in
	 * three separate places.
	 */
	int HEADSET_CMD_PAUSE = 111;
	int DRIVE_MODE = 22;// 车载模式
	int STOP_RUN = 47;
	int RUNNER = 52;
	int KTV_TASK_CENTER_PLAY_OPUS = 104;
	int PLAYBACK_SERVICE_RECEIVE_PAUSE = 69;
	int PLAY_BAR_SLIDE_OUT = 48;
	/**
	 * Codes 148 to 151 form one run of per-player pause codes; SECOND_PLAYER_PAUSE at 147 is
	 * declared much lower, near the end.
	 */
	int KTV_PLAYER_PAUSE = 148;
	int COMMON_PLAYER_PAUSE = 149;
	int THIRD_PLAYER_PAUSE = 150;
	int MINI_APP_PLAYER_PAUSE = 151;
	int STAR_CARD = 156;
	int DISCOVERY = 159;
	int LBOOK_LOCAL_DETAIL_TOP = 158;
	int AUTO_STOP_AFTER_MUTE = 99;
	int BACK_MUTE_PLAY_PAUSE = 101;
	int RECENT_PLAY_QUEUE = 93;
	int EDIT_VIEW_FRAGMENT = 26;
	int RADIO_LIST = 50;
	int HEADSET_OPEN_USB_DEVICE = 127;
	int STAND_BY_PLAYER = 152;
	int FLOAT_BALL_PAUSE = 153;
	int HEART_BEAT_VIDEO = 126;
	int FX_MUSIC_SV = 27;
	int FM_PAUSE = 145;
	int FM_ERROR_PAUSE = 146;
	int STAND_PLAYER_SLIDE_OUT_BORDER = 157;
    int PARTY_PAUSE = 144;
    /**
     * 133 belongs with the INSTANT_PAUSE codes 130 to 136, which are declared further down.
     */
    int INSTANT_PAUSE_FADJ_PLAYER = 133;

    /**
     * These are the only negative codes, and they sit below UNKNOWN at 0, so a check for a
     * positive value excludes these two as well as UNKNOWN.
     */
    int PROCESS_STOP = -1;//杀进程
    int REMOTE_DIE = -2;//播放服务挂了

    int PERSONAL_FM_TOGGLE = 41;
    int PERSONAL_FM_FADE_END = 43;
    int START_RINGTONE_VIDEO_PREVIEW = 44;
    int PLAYER_FRAGMENT_JUMP_KTV = 46;

    int MAPSDKAIDL = 81;
    int CMT_MEDIA_UI = 20;

    int PLAYER_PAUSE_MUSIC_AND_DOWNLOAD = 68;
    int PLAYER_CROSSPLATFORM_ASK_STOP = 67;
    int PLAYER_DLNA_ASK_STOP = 66;
    int PLAYER_IOT_ASK_STOP = 97; //IOT暂停
    int PLAYER_ERROR = 65;
    int WEB_COMMAND = 62;
    int RADIO_SEARCH = 51;
    int VIR_SURROUND = 61;
    int NET_PLAY_MANAGER = 64;
    int SEARCH_IP_ONE_KEY_PLAY_FM = 100; //IP电台播放
    int HEADSET_CMD_STOP = 112;
    int FX_SV_MUSIC = 28;

    int HEADSET_CMD_TOGGLE_PAUSE = 110;
    int HR_QUEUE_PANEL = 78;
    int DYNAMIC_RADIO_CONSTRUCT = 23;
    int SEARCH_BANNER = 55;

    int SWITCH_VIEW_ADAPTER = 57;
    int TITLE_FUNC = 58;
    int REMOTE_CONTROL_CLIENT_TOGGLE_BTN = 129;
    int LBOOK_ROAM = 96;
    /**
     * The VOICE_AD codes are 140, 141 and 142, declared in three places; the VIP song codes 137,
     * 138 and 139 sit right below them.
     */
    int VOICE_AD_PAUSE = 142; // 语音广告暂停
    int LBOOK_AUDIO_REC = 85;
    int CC_SHARE_PLAYER = 76;
    int LYRIC_EFFECT_VIDEO = 74;
    int CC_WINDOW_VIEW = 80;
    int COMMISSION_MAKE = 72;
    int CHAT_SHARE_SEARCH = 63;// 聊天
    int LYRIC_ALBUM = 37;//歌词
    int INSTANT_PAUSE_ASK_STOP = 134;// 暂停询问停止
    int INSTANT_PAUSE_RINGTONE_PLAYER_MANAGER = 131;
    int INSTANT_PAUSE_URL_PLAY_MANAGER = 132;
    int INSTANT_PAUSE_UNKNOWN = 130;
    int INSTANT_PAUSE_MV_PLAYER = 135;// mv播放器pause
    int INSTANT_PAUSE_MV_PLAYER_ASK_STOP = 136; // mv播放器暂停询问停止
    int VIP_SONG_INSTANT_PAUSE = 138;// viP暂停
    int VOICE_AD_INSTANT_PAUSE = 141;
    int AD_PAUSE = 143;
    int VOICE_AD_PAUSE_PLAYSTATE_CHANGED = 140;//语音广告暂停状态变更
    int VIP_SONG_PAUSE = 139;// viP暂停
    int COMMISSION_PREVIEW = 73;
    int PLAYBACK_SERVICE_RECEIVE_STOP = 70;
    int SWITCH_VIPER_QUALITY = 94;
    int VIPER_MULTIROOM = 71;
    int CHAT_MSG = 92;
    int INSTANT_PAUSE_VIP_SONG_PLAYSTATE_CHANGED = 137;// vip暂停状态变更
    int HOT_RADIO_PLAY_PAGE = 79;
    int ELDER_MODE = 82;
    int LBOOK_DETAIL_TOP = 75;
    int TING_GUESS_YOU_LIKE_AUTO = 106;
    int PLAY_DYNAMIC_SHARE = 125;
    int TING_GUESS_YOU_LIKE = 105;
    int PLAY_INSTANT_UTIL_VIDEO = 124;
    int TING_AUTO_NEXT = 107;
    int TING_BOOK_AUTO_NEXT = 108;
    /**
     * 109 and 113 to 120 are the playback-service codes; the headset command codes take 110 to 112
     * between them.
     */
    int PLAY_BACK_SERVICE_UTIL_UNKNOWN = 109;
    int PLAY_BACK_SERVICE_CMD_UNKNOWN = 113;
    int PLAY_BACK_SERVICE_INSTANT_UNKNOWN = 114;
    int PLAY_BACK_SERVICE_INSTANT_SV = 115;
    int PLAY_BACK_SERVICE_INSTANT_VIP = 116;
    int PLAY_BACK_SERVICE_INSTANT_AI = 117;
    int PLAY_BACK_SERVICE_INSTANT_MAGIC = 118;
    int PLAY_BACK_SERVICE_INSTANT_CCT = 119;
    int PLAY_BACK_SERVICE_INSTANT_OTHER_PLAYER = 120;
    int PLAY_ENCOUNTER_SOCIAL_SPACE_FRAAGMENT_RESUME = 121;
    int PLAY_ENCOUNTER_SOCIAL_SPACE_RESUME = 122;
    int PLAY_ENCOUNTER_SOCIAL_SPACE_LOAD_COMPLETE = 123;

    int REMOTE_CONNECTOR_ON_TASK_REMOVED = 103;
    int Headset_Off = 90;
    int MUSIC_LIBRARY_STARTING_PAGE = 98;

    /**
     * Codes from here to the end are declared in ascending order, from 21 up to 161, the highest
     * value in this type.
     */
    int SLIDE_OUT_BORDER = 21;
    int DYNAMIC_RADIO_CHANGE_PLAYER = 24;
    int DYNAMIC_RADIO_SLIDE_OUT = 25;
    int LONG_TIME_IDENTIFY_START = 35;
    int MEDIA_ACTIVITY_PLAYER_PAUSE = 38;
    int MEDIA_ACTIVITY_KEYCODE_MEDIA_STOP = 39;
    int NEW_AUDIO_IDENTIFY = 45;
    int QUEUE_PANEL = 49;
    int RUNNING_RADIO = 53;
    int SCHEME_HANDLER = 54;
    int CLICK_HR_LIST_PLAYING_ITEM = 77;
    int VIDEO_SPLASH = 83;
    int CHARGE_VIDEO = 84;
    int NEWSONG_TREASURE_VIDEO = 86;
    int LBOOK_TREASURE_VIDEO = 87;
    int MV_DETAIL = 91;
    int SONG_ROAM = 95;
    int USB_RESUME_PAUSE = 102;
    int HEADSET_TOGGLE_PLAY_ACTION = 128;
    int SECOND_PLAYER_PAUSE = 147;
    int SINGER_DETAIL_SONG = 154;
    int SPEED_LISTEN = 155;
    int COMMENT_PAUSE = 160;
    int VIDEO_SINGLE = 161;

}
