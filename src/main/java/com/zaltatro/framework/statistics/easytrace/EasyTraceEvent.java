package com.zaltatro.framework.statistics.easytrace;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One trace point of the easytrace statistics: an id (sent as "a"), the module it belongs to (sent
 * as "r"), the behaviour, one of click, exposure or statistic (sent as "b"), and the function label
 * (sent as "ft"). The constants below are the shared trace points whose ids the code uses without
 * showing them; each has an id of its own, so the id alone tells them apart.
 */
public class EasyTraceEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String ref;
    private final String name;
    private String ft;

    public EasyTraceEvent(int id, String ref, String name, String ft) {
        this.id = id;
        this.ref = ref;
        this.name = name;
        this.ft = ft;
    }

    /**
     * A trace point known only by its id and behaviour; module and function label stay empty.
     */
    protected EasyTraceEvent(int id, String name) {
        this(id, "", name, "");
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return id;
    }

    public int getActionId() {
        return id;
    }

    public String getRef() {
        return ref;
    }

    public String getRoute() {
        return ref;
    }

    public String getName() {
        return name;
    }

    public String getBehavior() {
        return name;
    }

    public String getFt() {
        return ft;
    }

    /**
     * Replaces this trace point's function label in place (FloatTaskManager labels its shared
     * mini-app points "小游戏" or "小程序" right before each report).
     */
    public void setType(String label) {
        this.ft = label;
    }

    /**
     * Replaces this trace point's function label in place, as setType does (ThirdPartyLoginDialog
     * labels its shared half-screen login point "半屏登录弹窗时" right before each report).
     */
    public void setLabel(String label) {
        this.ft = label;
    }

    /**
     * The same trace point with the given function label in place of its own.
     */
    public EasyTraceEvent withLabel(String label) {
        return new EasyTraceEvent(id, ref, name, label);
    }

    /**
     * The same trace point with the given parameter appended to its function label.
     */
    public EasyTraceEvent withParam(String param) {
        if (TextUtils.isEmpty(param)) {
            return this;
        }
        return new EasyTraceEvent(id, ref, name, TextUtils.isEmpty(ft) ? param : ft + "-" + param);
    }

    @Override
    public String toString() {
        return "EasyTraceEvent{id=" + id + ", r=" + ref + ", b=" + name + ", ft=" + ft + "}";
    }

    public static final EasyTraceEvent ADD_RESULT_CLICK = new EasyTraceEvent(1001, "", "", "");
    public static final EasyTraceEvent ADD_RESULT_CLICK_FROM_TYPE1 = new EasyTraceEvent(1002, "", "", "");
    public static final EasyTraceEvent AI_TITLE_ITEM_CLICK = new EasyTraceEvent(1003, "", "", "");
    public static final EasyTraceEvent AI_TITLE_REQUEST = new EasyTraceEvent(1004, "", "", "");
    public static final EasyTraceEvent AMBIENT_BLESS_COUNT = new EasyTraceEvent(1005, "", "", "");
    public static final EasyTraceEvent APPLY_PRIVILEGE_SKIN = new EasyTraceEvent(1006, "", "", "");
    public static final EasyTraceEvent APPLY_SKIN = new EasyTraceEvent(1007, "", "", "");
    public static final EasyTraceEvent AVATAR_SET = new EasyTraceEvent(1008, "", "", "");
    public static final EasyTraceEvent BIRTHDAY_CLICK = new EasyTraceEvent(1009, "", "", "");
    public static final EasyTraceEvent BX = new EasyTraceEvent(1010, "", "", "");
    public static final EasyTraceEvent CLEAR_DOWNLOAD_STATS = new EasyTraceEvent(1011, "", "", "");
    public static final EasyTraceEvent CLOSE_RESULT_CLICK = new EasyTraceEvent(1012, "", "", "");
    public static final EasyTraceEvent CLOSE_RESULT_CLICK_FROM_TYPE1 = new EasyTraceEvent(1013, "", "", "");
    public static final EasyTraceEvent CLOUD_MUSIC_SUCCESS = new EasyTraceEvent(1014, "", "", "");
    public static final EasyTraceEvent CUSTOM_SKIN_CHANGE_BG = new EasyTraceEvent(1015, "", "", "");
    public static final EasyTraceEvent CUSTOM_SKIN_ENTRY = new EasyTraceEvent(1016, "", "", "");
    public static final EasyTraceEvent CUSTOM_SKIN_SAVE = new EasyTraceEvent(1017, "", "", "");
    public static final EasyTraceEvent DB = new EasyTraceEvent(1018, "", "", "");
    public static final EasyTraceEvent DELETE_DOWNLOADED_SONG = new EasyTraceEvent(1019, "", "", "");
    public static final EasyTraceEvent DELETE_DOWNLOADED_TASK = new EasyTraceEvent(1020, "", "", "");
    public static final EasyTraceEvent DESKTOP_LYRIC_LOCK = new EasyTraceEvent(1021, "", "", "");
    public static final EasyTraceEvent DESKTOP_LYRIC_UNLOCK = new EasyTraceEvent(1022, "", "", "");
    public static final EasyTraceEvent DOWNLOAD_ALREADY_DOWNLOADED = new EasyTraceEvent(1023, "", "", "");
    public static final EasyTraceEvent DOWNLOAD_LOGIN = new EasyTraceEvent(1024, "", "", "");
    public static final EasyTraceEvent DOWNLOAD_START = new EasyTraceEvent(1025, "", "", "");
    public static final EasyTraceEvent E30 = new EasyTraceEvent(1026, "", "", "");
    public static final EasyTraceEvent ENTER_SELECT_LYRIC = new EasyTraceEvent(1027, "", "", "");
    public static final EasyTraceEvent FAVORITE_LIST_CLICK = new EasyTraceEvent(1028, "", "", "");
    public static final EasyTraceEvent FAV_LIST_CLOUD_ADDED = new EasyTraceEvent(1029, "", "", "");
    public static final EasyTraceEvent FAV_SONGS_ADDED = new EasyTraceEvent(1030, "", "", "");
    public static final EasyTraceEvent FILTER_TIME_OFF = new EasyTraceEvent(1031, "", "", "");
    public static final EasyTraceEvent FILTER_TIME_OFF_FROM_MENU = new EasyTraceEvent(1032, "", "", "");
    public static final EasyTraceEvent FILTER_TIME_ON = new EasyTraceEvent(1033, "", "", "");
    public static final EasyTraceEvent FILTER_TIME_ON_FROM_MENU = new EasyTraceEvent(1034, "", "", "");
    public static final EasyTraceEvent FINGERPRINT_MATCH = new EasyTraceEvent(1035, "", "", "");
    public static final EasyTraceEvent FINGERPRINT_MATCH_SWITCH = new EasyTraceEvent(1036, "", "", "");
    public static final EasyTraceEvent FL = new EasyTraceEvent(1037, "", "", "");
    public static final EasyTraceEvent FRAGMENT_EXIT = new EasyTraceEvent(1038, "", "", "");
    public static final EasyTraceEvent FW = new EasyTraceEvent(1039, "", "", "");
    public static final EasyTraceEvent GOOGLE_PLAY_COMMENT_RATE = new EasyTraceEvent(1040, "", "", "");
    public static final EasyTraceEvent GOOGLE_PLAY_COMMENT_REFUSE = new EasyTraceEvent(1041, "", "", "");
    public static final EasyTraceEvent GOOGLE_PLAY_COMMENT_SHOW = new EasyTraceEvent(1042, "", "", "");
    public static final EasyTraceEvent GP = new EasyTraceEvent(1043, "", "", "");
    public static final EasyTraceEvent HOME_SEARCH_CLICK = new EasyTraceEvent(1044, "", "", "");
    public static final EasyTraceEvent INSERT_PLAY = new EasyTraceEvent(1045, "", "", "");
    public static final EasyTraceEvent INTEREST_CLICK = new EasyTraceEvent(1046, "", "", "");
    public static final EasyTraceEvent JOB_CLICK = new EasyTraceEvent(1047, "", "", "");
    public static final EasyTraceEvent JX = new EasyTraceEvent(1048, "", "", "");
    public static final EasyTraceEvent LOCAL_MUSIC_MATCH = new EasyTraceEvent(1049, "", "", "");
    public static final EasyTraceEvent LOCAL_MUSIC_STAT = new EasyTraceEvent(1050, "", "", "");
    public static final EasyTraceEvent LOCATE_CLICK = new EasyTraceEvent(1051, "", "", "");
    public static final EasyTraceEvent LOCATION_CLICK = new EasyTraceEvent(1052, "", "", "");
    public static final EasyTraceEvent LOCKSCREEN_LYRIC_CLOSE = new EasyTraceEvent(1053, "", "", "");
    public static final EasyTraceEvent LOCKSCREEN_LYRIC_OPEN = new EasyTraceEvent(1054, "", "", "");
    public static final EasyTraceEvent LOGIN_FOR_VIP = new EasyTraceEvent(1055, "", "", "");
    public static final EasyTraceEvent LOGIN_RECORD_STATUS = new EasyTraceEvent(1056, "", "", "");
    public static final EasyTraceEvent M30 = new EasyTraceEvent(1057, "", "", "");
    public static final EasyTraceEvent MP = new EasyTraceEvent(1058, "", "", "");
    public static final EasyTraceEvent NOTIFICATION_CLICK = new EasyTraceEvent(1059, "", "", "");
    public static final EasyTraceEvent NP = new EasyTraceEvent(1060, "", "", "");
    public static final EasyTraceEvent OFFLINE_NET_TYPE_DEFAULT = new EasyTraceEvent(1061, "", "", "");
    public static final EasyTraceEvent OFFLINE_NET_TYPE_OTHER = new EasyTraceEvent(1062, "", "", "");
    public static final EasyTraceEvent ONEKEY_VOLUME_DIALOG_CLOSE = new EasyTraceEvent(1063, "", "", "");
    public static final EasyTraceEvent ONEKEY_VOLUME_DIALOG_OPEN = new EasyTraceEvent(1064, "", "", "");
    public static final EasyTraceEvent ONEKEY_VOLUME_DIALOG_SHOW = new EasyTraceEvent(1065, "", "", "");
    public static final EasyTraceEvent ONE_KEY_DIALOG_CONFIRM = new EasyTraceEvent(1066, "", "", "");
    public static final EasyTraceEvent ONE_KEY_DIALOG_SHOW = new EasyTraceEvent(1067, "", "", "");
    public static final EasyTraceEvent ONE_KEY_ENHANCE_DOUBLE_PRESS = new EasyTraceEvent(1068, "", "", "");
    public static final EasyTraceEvent ONE_KEY_INCREASE_AUTO_OPEN = new EasyTraceEvent(1069, "", "", "");
    public static final EasyTraceEvent OP = new EasyTraceEvent(1070, "", "", "");
    public static final EasyTraceEvent P10 = new EasyTraceEvent(1071, "", "", "");
    public static final EasyTraceEvent PAY_SUCCESS_FIRST_PAGE = new EasyTraceEvent(1072, "", "", "");
    public static final EasyTraceEvent PAY_SUCCESS_SECOND_PAGE = new EasyTraceEvent(1073, "", "", "");
    public static final EasyTraceEvent PLAYER_PAGE_ADD_TO_PLAYLIST = new EasyTraceEvent(1074, "", "", "");
    public static final EasyTraceEvent PLAYING_BAR_TOGGLE = new EasyTraceEvent(1075, "", "", "");
    public static final EasyTraceEvent PLAY_MODE_CLICK = new EasyTraceEvent(1076, "", "", "");
    public static final EasyTraceEvent PLAY_SONG = new EasyTraceEvent(1077, "", "", "");
    public static final EasyTraceEvent PP = new EasyTraceEvent(1078, "", "", "");
    public static final EasyTraceEvent QP = new EasyTraceEvent(1079, "", "", "");
    public static final EasyTraceEvent QUALITY_HIGHEST_SELECTED = new EasyTraceEvent(1080, "", "", "");
    public static final EasyTraceEvent QUALITY_LOW_SELECTED = new EasyTraceEvent(1081, "", "", "");
    public static final EasyTraceEvent QUALITY_MOBILE_HIGH_CLICK = new EasyTraceEvent(1082, "", "", "");
    public static final EasyTraceEvent QUALITY_MOBILE_SMOOTH_CLICK = new EasyTraceEvent(1083, "", "", "");
    public static final EasyTraceEvent QUALITY_MOBILE_STANDARD_CLICK = new EasyTraceEvent(1084, "", "", "");
    public static final EasyTraceEvent QUALITY_MOBILE_SUPER_CLICK = new EasyTraceEvent(1085, "", "", "");
    public static final EasyTraceEvent QUALITY_STANDARD_SELECTED = new EasyTraceEvent(1086, "", "", "");
    public static final EasyTraceEvent QUALITY_SUPER_SELECTED = new EasyTraceEvent(1087, "", "", "");
    public static final EasyTraceEvent QUALITY_WIFI_HIGH_CLICK = new EasyTraceEvent(1088, "", "", "");
    public static final EasyTraceEvent QUALITY_WIFI_STANDARD_CLICK = new EasyTraceEvent(1089, "", "", "");
    public static final EasyTraceEvent QUALITY_WIFI_SUPER_CLICK = new EasyTraceEvent(1090, "", "", "");
    public static final EasyTraceEvent QV = new EasyTraceEvent(1091, "", "", "");
    public static final EasyTraceEvent RATE_EVENT_PRIMARY = new EasyTraceEvent(1092, "", "", "");
    public static final EasyTraceEvent RATE_EVENT_SECONDARY = new EasyTraceEvent(1093, "", "", "");
    public static final EasyTraceEvent RATE_EVENT_TERTIARY = new EasyTraceEvent(1094, "", "", "");
    public static final EasyTraceEvent RECENT_PLAY_QUERY_FAILED = new EasyTraceEvent(1095, "", "", "");
    public static final EasyTraceEvent REPORT_ILL_CONTENT = new EasyTraceEvent(1096, "", "", "");
    public static final EasyTraceEvent RV = new EasyTraceEvent(1097, "", "", "");
    public static final EasyTraceEvent SCAN_ALL_CLICK = new EasyTraceEvent(1098, "", "", "");
    public static final EasyTraceEvent SCAN_ALL_CLICK_FROM_MENU = new EasyTraceEvent(1099, "", "", "");
    public static final EasyTraceEvent SCAN_BACK_CLICK = new EasyTraceEvent(1100, "", "", "");
    public static final EasyTraceEvent SCAN_BACK_CLICK_FROM_MENU = new EasyTraceEvent(1101, "", "", "");
    public static final EasyTraceEvent SCAN_CUSTOM_CLICK = new EasyTraceEvent(1102, "", "", "");
    public static final EasyTraceEvent SCAN_CUSTOM_CLICK_FROM_MENU = new EasyTraceEvent(1103, "", "", "");
    public static final EasyTraceEvent SCAN_FILTER_FINISH = new EasyTraceEvent(1104, "", "", "");
    public static final EasyTraceEvent SCAN_FILTER_FINISH_FROM_TYPE_ONE = new EasyTraceEvent(1105, "", "", "");
    public static final EasyTraceEvent SCAN_PAGE_SHOW = new EasyTraceEvent(1106, "", "", "");
    public static final EasyTraceEvent SCAN_PAGE_SHOW_FROM_MENU = new EasyTraceEvent(1107, "", "", "");
    public static final EasyTraceEvent SCAN_RESULT_SHOW = new EasyTraceEvent(1108, "", "", "");
    public static final EasyTraceEvent SCAN_RESULT_SHOW_FROM_TYPE1 = new EasyTraceEvent(1109, "", "", "");
    public static final EasyTraceEvent SCAN_SETTING_CLICK = new EasyTraceEvent(1110, "", "", "");
    public static final EasyTraceEvent SCAN_SETTING_CLICK_FROM_MENU = new EasyTraceEvent(1111, "", "", "");
    public static final EasyTraceEvent SEARCH_ENTRY = new EasyTraceEvent(1112, "", "", "");
    public static final EasyTraceEvent SETTINGS_STATUS = new EasyTraceEvent(1113, "", "", "");
    public static final EasyTraceEvent SEX_CLICK = new EasyTraceEvent(1114, "", "", "");
    public static final EasyTraceEvent SHARE = new EasyTraceEvent(1115, "", "", "");
    public static final EasyTraceEvent SHARE_LYRIC_LINE = new EasyTraceEvent(1116, "", "", "");
    public static final EasyTraceEvent SHARE_LYRIC_QQ = new EasyTraceEvent(1117, "", "", "");
    public static final EasyTraceEvent SHARE_LYRIC_QZONE = new EasyTraceEvent(1118, "", "", "");
    public static final EasyTraceEvent SHARE_LYRIC_SINA = new EasyTraceEvent(1119, "", "", "");
    public static final EasyTraceEvent SHARE_LYRIC_WECHAT = new EasyTraceEvent(1120, "", "", "");
    public static final EasyTraceEvent SHARE_LYRIC_WECHAT_GROUP = new EasyTraceEvent(1121, "", "", "");
    public static final EasyTraceEvent SHARE_LYRIC_WEIBO = new EasyTraceEvent(1122, "", "", "");
    public static final EasyTraceEvent SHARE_POSTER_NOT_READY = new EasyTraceEvent(1123, "", "", "");
    public static final EasyTraceEvent SHARE_POSTER_READY = new EasyTraceEvent(1124, "", "", "");
    public static final EasyTraceEvent SHARE_RANK_OTHER = new EasyTraceEvent(1125, "", "", "");
    public static final EasyTraceEvent SIGNATURE_CLICK = new EasyTraceEvent(1126, "", "", "");
    public static final EasyTraceEvent SKIN_LOCAL_DELETE = new EasyTraceEvent(1127, "", "", "");
    public static final EasyTraceEvent SKIN_PREVIEW_LOCAL = new EasyTraceEvent(1128, "", "", "");
    public static final EasyTraceEvent SKIN_PREVIEW_ONLINE = new EasyTraceEvent(1129, "", "", "");
    public static final EasyTraceEvent SKIN_UPDATE = new EasyTraceEvent(1130, "", "", "");
    public static final EasyTraceEvent SKIN_USE = new EasyTraceEvent(1131, "", "", "");
    public static final EasyTraceEvent SKIN_USE_VIP = new EasyTraceEvent(1132, "", "", "");
    public static final EasyTraceEvent SKIN_VIP_NO_UPDATE_DIALOG_NEGATIVE = new EasyTraceEvent(1133, "", "", "");
    public static final EasyTraceEvent SKIN_VIP_NO_UPDATE_DIALOG_POSITIVE = new EasyTraceEvent(1134, "", "", "");
    public static final EasyTraceEvent SKIN_VIP_NO_UPDATE_DIALOG_SHOW = new EasyTraceEvent(1135, "", "", "");
    public static final EasyTraceEvent SOUND_EFFECT_SHARE_CLICK = new EasyTraceEvent(1136, "", "", "");
    public static final EasyTraceEvent SPECIAL_FILES_CLICK = new EasyTraceEvent(1137, "", "", "");
    public static final EasyTraceEvent SPECIAL_FILES_CLICK_FROM_TYPE1 = new EasyTraceEvent(1138, "", "", "");
    public static final EasyTraceEvent SPECIAL_FILES_SHOW = new EasyTraceEvent(1139, "", "", "");
    public static final EasyTraceEvent SPECIAL_FILES_SHOW_FROM_TYPE1 = new EasyTraceEvent(1140, "", "", "");
    public static final EasyTraceEvent SPECIAL_FILE_ADD = new EasyTraceEvent(1141, "", "", "");
    public static final EasyTraceEvent SPECIAL_FILE_ADD_FROM_TYPE_ONE = new EasyTraceEvent(1142, "", "", "");
    public static final EasyTraceEvent SPECIAL_FILE_RECOGNIZE = new EasyTraceEvent(1143, "", "", "");
    public static final EasyTraceEvent SPECIAL_FILE_RECOGNIZE_FROM_TYPE_ONE = new EasyTraceEvent(1144, "", "", "");
    public static final EasyTraceEvent STOP_SCAN_CLICK = new EasyTraceEvent(1145, "", "", "");
    public static final EasyTraceEvent STOP_SCAN_CLICK_FROM_TYPE1 = new EasyTraceEvent(1146, "", "", "");
    public static final EasyTraceEvent STORAGE_LOW_TRACE = new EasyTraceEvent(1147, "", "", "");
    public static final EasyTraceEvent SV = new EasyTraceEvent(1148, "", "", "");
    public static final EasyTraceEvent T30 = new EasyTraceEvent(1149, "", "", "");
    public static final EasyTraceEvent TV = new EasyTraceEvent(1150, "", "", "");
    public static final EasyTraceEvent UA = new EasyTraceEvent(1151, "", "", "");
    public static final EasyTraceEvent UPDATE_SKIN = new EasyTraceEvent(1152, "", "", "");
    public static final EasyTraceEvent USE_SKIN = new EasyTraceEvent(1153, "", "", "");
    public static final EasyTraceEvent USE_VIP_SKIN = new EasyTraceEvent(1154, "", "", "");
    public static final EasyTraceEvent UV = new EasyTraceEvent(1155, "", "", "");
    public static final EasyTraceEvent VOICE_TIP_SHOW = new EasyTraceEvent(1156, "", "", "");
    public static final EasyTraceEvent VV = new EasyTraceEvent(1157, "", "", "");
    public static final EasyTraceEvent WH = new EasyTraceEvent(1158, "", "", "");
    public static final EasyTraceEvent WP = new EasyTraceEvent(1159, "", "", "");
    public static final EasyTraceEvent WV = new EasyTraceEvent(1160, "", "", "");
    public static final EasyTraceEvent XP = new EasyTraceEvent(1161, "", "", "");
    public static final EasyTraceEvent XV = new EasyTraceEvent(1162, "", "", "");
    public static final EasyTraceEvent YB = new EasyTraceEvent(1163, "", "", "");
    public static final EasyTraceEvent YV = new EasyTraceEvent(1164, "", "", "");
    public static final EasyTraceEvent Z30 = new EasyTraceEvent(1165, "", "", "");
    public static final EasyTraceEvent Z50 = new EasyTraceEvent(1166, "", "", "");
    public static final EasyTraceEvent ZN = new EasyTraceEvent(1167, "", "", "");
    public static final EasyTraceEvent ZV = new EasyTraceEvent(1168, "", "", "");
    public static final EasyTraceEvent aW = new EasyTraceEvent(1169, "", "", "");
    public static final EasyTraceEvent bW = new EasyTraceEvent(1170, "", "", "");
    public static final EasyTraceEvent cW = new EasyTraceEvent(1171, "", "", "");
    public static final EasyTraceEvent dW = new EasyTraceEvent(1172, "", "", "");
    public static final EasyTraceEvent desktopLyricOff = new EasyTraceEvent(1173, "", "", "");
    public static final EasyTraceEvent desktopLyricOn = new EasyTraceEvent(1174, "", "", "");
    public static final EasyTraceEvent eW = new EasyTraceEvent(1175, "", "", "");
    public static final EasyTraceEvent fW = new EasyTraceEvent(1176, "", "", "");
    public static final EasyTraceEvent iW = new EasyTraceEvent(1177, "", "", "");
    public static final EasyTraceEvent lX = new EasyTraceEvent(1178, "", "", "");
    public static final EasyTraceEvent lyricDownloadEvent = new EasyTraceEvent(1179, "", "", "");
    public static final EasyTraceEvent r50 = new EasyTraceEvent(1180, "", "", "");
    public static final EasyTraceEvent t30 = new EasyTraceEvent(1181, "", "", "");
    public static final EasyTraceEvent u00 = new EasyTraceEvent(1182, "", "", "");
    public static final EasyTraceEvent yX = new EasyTraceEvent(1183, "", "", "");
    public static final EasyTraceEvent yuekuStatExpose = new EasyTraceEvent(1184, "", "", "");
    public static final EasyTraceEvent ACCOUNT_OPTIONS_SHOW = new EasyTraceEvent(1185, "", "", "");
    public static final EasyTraceEvent ACCOUNT_SELECT_BACK_CLICK = new EasyTraceEvent(1186, "", "", "");
    public static final EasyTraceEvent ACCOUNT_SELECT_ITEM_CLICK = new EasyTraceEvent(1187, "", "", "");
    public static final EasyTraceEvent ACCOUNT_SELECT_SHOW = new EasyTraceEvent(1188, "", "", "");
    public static final EasyTraceEvent AI_MUSIC_QUALITY_TRACE = new EasyTraceEvent(1189, "", "", "");
    public static final EasyTraceEvent ARTIST_LIVE_EXPOSE = new EasyTraceEvent(1190, "", "", "");
    public static final EasyTraceEvent BIND_MOBILE_SEND_CODE = new EasyTraceEvent(1191, "", "", "");
    public static final EasyTraceEvent BIND_MOBILE_SUBMIT = new EasyTraceEvent(1192, "", "", "");
    public static final EasyTraceEvent BIND_MOBILE_SUCCEED = new EasyTraceEvent(1193, "", "", "");
    public static final EasyTraceEvent BIND_PHONE_PAGE_SHOW = new EasyTraceEvent(1194, "", "", "");
    public static final EasyTraceEvent BIND_TIPS_NEGATIVE_CLICK = new EasyTraceEvent(1195, "", "", "");
    public static final EasyTraceEvent BIND_TIPS_POSITIVE_CLICK = new EasyTraceEvent(1196, "", "", "");
    public static final EasyTraceEvent BIND_TIPS_SHOW = new EasyTraceEvent(1197, "", "", "");
    public static final EasyTraceEvent CLICK_FOLLOW = new EasyTraceEvent(1198, "", "", "");
    public static final EasyTraceEvent CLICK_GUEST_CHAT = new EasyTraceEvent(1199, "", "", "");
    public static final EasyTraceEvent CLICK_GUEST_FOLLOW = new EasyTraceEvent(1200, "", "", "");
    public static final EasyTraceEvent CLICK_GUEST_SINGER = new EasyTraceEvent(1201, "", "", "");
    public static final EasyTraceEvent FEMALE_CHECK_CLICK = new EasyTraceEvent(1202, "", "", "");
    public static final EasyTraceEvent FIRST_LOGIN_ENTRY = new EasyTraceEvent(1203, "", "", "");
    public static final EasyTraceEvent FX_FOLLOW_LIVE_RECEIVED = new EasyTraceEvent(1204, "", "", "");
    public static final EasyTraceEvent FX_VIDEO_RECEIVED = new EasyTraceEvent(1205, "", "", "");
    public static final EasyTraceEvent GENERAL_NOTIFICATION_ARRIVED = new EasyTraceEvent(1206, "", "", "");
    public static final EasyTraceEvent GFM_NOTIFY_RECEIVED = new EasyTraceEvent(1207, "", "", "");
    public static final EasyTraceEvent GIVE_UP_ACCOUNT = new EasyTraceEvent(1208, "", "", "");
    public static final EasyTraceEvent GROUP_NOTIFY_EXPOSE = new EasyTraceEvent(1209, "", "", "");
    public static final EasyTraceEvent HOTRANK_GROUP_CLICK = new EasyTraceEvent(1210, "", "", "");
    public static final EasyTraceEvent IMAGE_TEXT_GROUP_CLICK = new EasyTraceEvent(1211, "", "", "");
    public static final EasyTraceEvent INTERNAL_TESTING_SWITCH = new EasyTraceEvent(1212, "", "", "");
    public static final EasyTraceEvent KULIVE_FOLLOW_LIVE_RECEIVED = new EasyTraceEvent(1213, "", "", "");
    public static final EasyTraceEvent KULIVE_LIVE_EXPOSE = new EasyTraceEvent(1214, "", "", "");
    public static final EasyTraceEvent LAUNCH_DEVICE_INFO = new EasyTraceEvent(1215, "", "", "");
    public static final EasyTraceEvent LAUNCH_SOURCE = new EasyTraceEvent(1216, "", "", "");
    public static final EasyTraceEvent LIVE_APK_DOWNLOAD_COMPLETE = new EasyTraceEvent(1217, "", "", "");
    public static final EasyTraceEvent LIVE_APK_DOWNLOAD_START = new EasyTraceEvent(1218, "", "", "");
    public static final EasyTraceEvent LIVE_ENTRY_SWITCH = new EasyTraceEvent(1219, "", "", "");
    public static final EasyTraceEvent LOGIN_CANCEL_CLAM_PERIOD = new EasyTraceEvent(1220, "", "", "");
    public static final EasyTraceEvent LOGIN_CANCEL_RECOVER_ACCOUNT = new EasyTraceEvent(1221, "", "", "");
    public static final EasyTraceEvent LOGIN_CLICK = new EasyTraceEvent(1222, "", "", "");
    public static final EasyTraceEvent LOGIN_CONFIRM_CLAM_PERIOD = new EasyTraceEvent(1223, "", "", "");
    public static final EasyTraceEvent LOGIN_CONFIRM_RECOVER_ACCOUNT = new EasyTraceEvent(1224, "", "", "");
    public static final EasyTraceEvent LOGIN_ENTRY_CLICK = new EasyTraceEvent(1225, "", "", "");
    public static final EasyTraceEvent LOGIN_SHOW_CLAM_PERIOD = new EasyTraceEvent(1226, "", "", "");
    public static final EasyTraceEvent LOGIN_SHOW_RECOVER_ACCOUNT = new EasyTraceEvent(1227, "", "", "");
    public static final EasyTraceEvent MALE_CHECK_CLICK = new EasyTraceEvent(1228, "", "", "");
    public static final EasyTraceEvent MERGE_ACCOUNT = new EasyTraceEvent(1229, "", "", "");
    public static final EasyTraceEvent MINI_GAME_SWITCH = new EasyTraceEvent(1230, "", "", "");
    public static final EasyTraceEvent MSG_CENTER_ENTER = new EasyTraceEvent(1231, "", "", "");
    public static final EasyTraceEvent MSG_CLICKED = new EasyTraceEvent(1232, "", "", "");
    public static final EasyTraceEvent MSG_EXPOSED = new EasyTraceEvent(1233, "", "", "");
    public static final EasyTraceEvent MSG_ITEM_CLICK = new EasyTraceEvent(1234, "", "", "");
    public static final EasyTraceEvent MSG_NOT_EXPOSED = new EasyTraceEvent(1235, "", "", "");
    public static final EasyTraceEvent MSG_RECEIVED = new EasyTraceEvent(1236, "", "", "");
    public static final EasyTraceEvent ONE_CLICK_LOGIN = new EasyTraceEvent(1237, "", "", "");
    public static final EasyTraceEvent ONE_CLICK_LOGIN_SUCCESS = new EasyTraceEvent(1238, "", "", "");
    public static final EasyTraceEvent OPTION_DELETE_CLICK = new EasyTraceEvent(1239, "", "", "");
    public static final EasyTraceEvent OPTION_DEREGISTER_CLICK = new EasyTraceEvent(1240, "", "", "");
    public static final EasyTraceEvent OPTION_TRANSFER_CLICK = new EasyTraceEvent(1241, "", "", "");
    public static final EasyTraceEvent PAGE_SHOW = new EasyTraceEvent(1242, "", "", "");
    public static final EasyTraceEvent PHONE_LOGIN_CLICK_LOGIN = new EasyTraceEvent(1243, "", "", "");
    public static final EasyTraceEvent PHONE_LOGIN_SEND_CODE = new EasyTraceEvent(1244, "", "", "");
    public static final EasyTraceEvent PHONE_LOGIN_START = new EasyTraceEvent(1245, "", "", "");
    public static final EasyTraceEvent PHONE_LOGIN_SUCCESS = new EasyTraceEvent(1246, "", "", "");
    public static final EasyTraceEvent PI = new EasyTraceEvent(1247, "", "", "");
    public static final EasyTraceEvent PUSH_MSG_EXPOSE = new EasyTraceEvent(1248, "", "", "");
    public static final EasyTraceEvent QQ_LOGIN = new EasyTraceEvent(1249, "", "", "");
    public static final EasyTraceEvent QQ_LOGIN_CLICK = new EasyTraceEvent(1250, "", "", "");
    public static final EasyTraceEvent QQ_LOGIN_EVENT = new EasyTraceEvent(1251, "", "", "");
    public static final EasyTraceEvent QQ_VERIFY_LOGIN = new EasyTraceEvent(1252, "", "", "");
    public static final EasyTraceEvent QUICK_LOGIN_SHOW = new EasyTraceEvent(1253, "", "", "");
    public static final EasyTraceEvent REBIND_MOBILE_REGISTER = new EasyTraceEvent(1254, "", "", "");
    public static final EasyTraceEvent REG_BY_MOBILE_VERIFY = new EasyTraceEvent(1255, "", "", "");
    public static final EasyTraceEvent REG_CODE_ERROR = new EasyTraceEvent(1256, "", "", "");
    public static final EasyTraceEvent REG_CODE_NEXT_CLICK = new EasyTraceEvent(1257, "", "", "");
    public static final EasyTraceEvent REG_CODE_PAGE_SHOW = new EasyTraceEvent(1258, "", "", "");
    public static final EasyTraceEvent REG_CODE_RESEND_CLICK = new EasyTraceEvent(1259, "", "", "");
    public static final EasyTraceEvent REG_CODE_SEND_CLICK = new EasyTraceEvent(1260, "", "", "");
    public static final EasyTraceEvent REG_CODE_SEND_FAIL = new EasyTraceEvent(1261, "", "", "");
    public static final EasyTraceEvent REG_CODE_SEND_SUCCESS = new EasyTraceEvent(1262, "", "", "");
    public static final EasyTraceEvent REG_ERROR_TIP = new EasyTraceEvent(1263, "", "", "");
    public static final EasyTraceEvent RESP_OUT_OF_BOUND = new EasyTraceEvent(1264, "", "", "");
    public static final EasyTraceEvent RETRIEVE_APPEAL_CANCEL_CLICK = new EasyTraceEvent(1265, "", "", "");
    public static final EasyTraceEvent RETRIEVE_APPEAL_CONFIRM_CLICK = new EasyTraceEvent(1266, "", "", "");
    public static final EasyTraceEvent RETRIEVE_APPEAL_DIALOG_SHOW = new EasyTraceEvent(1267, "", "", "");
    public static final EasyTraceEvent RETRIEVE_EMAIL_COMPLETE_BY_MOBILE_CLICK = new EasyTraceEvent(1268, "", "", "");
    public static final EasyTraceEvent RETRIEVE_EMAIL_COMPLETE_RESEND_CLICK = new EasyTraceEvent(1269, "", "", "");
    public static final EasyTraceEvent RETRIEVE_EMAIL_COMPLETE_SHOW = new EasyTraceEvent(1270, "", "", "");
    public static final EasyTraceEvent SHARE_SOURCE = new EasyTraceEvent(1271, "", "", "");
    public static final EasyTraceEvent SHORT_VIDEO_EXPOSE = new EasyTraceEvent(1272, "", "", "");
    public static final EasyTraceEvent SMS_LOGIN_CLICK = new EasyTraceEvent(1273, "", "", "");
    public static final EasyTraceEvent SMS_LOGIN_GET_CODE = new EasyTraceEvent(1274, "", "", "");
    public static final EasyTraceEvent SMS_LOGIN_SUCCESS = new EasyTraceEvent(1275, "", "", "");
    public static final EasyTraceEvent SPECIAL_PUSH_RECEIVED = new EasyTraceEvent(1276, "", "", "");
    public static final EasyTraceEvent SUBMIT_CLICK = new EasyTraceEvent(1277, "", "", "");
    public static final EasyTraceEvent TASK_REMOVED_ACTION = new EasyTraceEvent(1278, "", "", "");
    public static final EasyTraceEvent THIRD_BIND_CLICK = new EasyTraceEvent(1279, "", "", "");
    public static final EasyTraceEvent THIRD_BIND_SUCCESS = new EasyTraceEvent(1280, "", "", "");
    public static final EasyTraceEvent THIRD_REG_BIND_SUCCESS = new EasyTraceEvent(1281, "", "", "");
    public static final EasyTraceEvent THIRD_REG_EVENT = new EasyTraceEvent(1282, "", "", "");
    public static final EasyTraceEvent THIRD_REG_MOBILE_NEXT = new EasyTraceEvent(1283, "", "", "");
    public static final EasyTraceEvent THIRD_REG_MOBILE_SHOW = new EasyTraceEvent(1284, "", "", "");
    public static final EasyTraceEvent THIRD_REG_PAGE_SHOW = new EasyTraceEvent(1285, "", "", "");
    public static final EasyTraceEvent UNBIND_CONFIRM = new EasyTraceEvent(1286, "", "", "");
    public static final EasyTraceEvent UNBIND_DIALOG_SHOW = new EasyTraceEvent(1287, "", "", "");
    public static final EasyTraceEvent USE_TIME = new EasyTraceEvent(1288, "", "", "");
    public static final EasyTraceEvent VE = new EasyTraceEvent(1289, "", "", "");
    public static final EasyTraceEvent VIDEO_DOWNLOAD = new EasyTraceEvent(1290, "", "", "");
    public static final EasyTraceEvent VIRTUAL_MODEL_CLICK = new EasyTraceEvent(1291, "", "", "");
    public static final EasyTraceEvent VIRTUAL_MODEL_CLOSE = new EasyTraceEvent(1292, "", "", "");
    public static final EasyTraceEvent VIRTUAL_MODEL_FEEDBACK_CLICK = new EasyTraceEvent(1293, "", "", "");
    public static final EasyTraceEvent VIRTUAL_MODEL_HANDLE_CLICK = new EasyTraceEvent(1294, "", "", "");
    public static final EasyTraceEvent VIRTUAL_MODEL_TIPS_CLICK = new EasyTraceEvent(1295, "", "", "");
    public static final EasyTraceEvent WEB_ERROR = new EasyTraceEvent(1296, "", "", "");
    public static final EasyTraceEvent WECHAT_BIND_CLICK = new EasyTraceEvent(1297, "", "", "");
    public static final EasyTraceEvent WECHAT_BIND_SUCCESS = new EasyTraceEvent(1298, "", "", "");
    public static final EasyTraceEvent WECHAT_LOGIN = new EasyTraceEvent(1299, "", "", "");
    public static final EasyTraceEvent WECHAT_LOGIN_CLICK = new EasyTraceEvent(1300, "", "", "");
    public static final EasyTraceEvent WECHAT_LOGIN_EVENT = new EasyTraceEvent(1301, "", "", "");
    public static final EasyTraceEvent WECHAT_VERIFY_LOGIN = new EasyTraceEvent(1302, "", "", "");
    public static final EasyTraceEvent WEIBO_LOGIN = new EasyTraceEvent(1303, "", "", "");
    public static final EasyTraceEvent WEIBO_LOGIN_CLICK = new EasyTraceEvent(1304, "", "", "");
    public static final EasyTraceEvent XE = new EasyTraceEvent(1305, "", "", "");
    public static final EasyTraceEvent ZE = new EasyTraceEvent(1306, "", "", "");
    public static final EasyTraceEvent ku = new EasyTraceEvent(1307, "", "", "");
    public static final EasyTraceEvent loginEvent = new EasyTraceEvent(1308, "", "", "");
    public static final EasyTraceEvent msgLoginClick = new EasyTraceEvent(1309, "", "", "");
    public static final EasyTraceEvent registerEvent = new EasyTraceEvent(1310, "", "", "");
    public static final EasyTraceEvent resendEmailClick = new EasyTraceEvent(1311, "", "", "");
    public static final EasyTraceEvent retrieveByMailClick = new EasyTraceEvent(1312, "", "", "");
    public static final EasyTraceEvent retrieveEmailAccountClick = new EasyTraceEvent(1313, "", "", "");
    public static final EasyTraceEvent retrieveEmailCompleteShow = new EasyTraceEvent(1314, "", "", "");
    public static final EasyTraceEvent retrieveEmailResendClick = new EasyTraceEvent(1315, "", "", "");
    public static final EasyTraceEvent retrievePageShow = new EasyTraceEvent(1316, "", "", "");
    public static final EasyTraceEvent retrieveSubmitClick = new EasyTraceEvent(1317, "", "", "");
    public static final EasyTraceEvent retrieveVerifyNextClick = new EasyTraceEvent(1318, "", "", "");
    public static final EasyTraceEvent retrieveVerifyShow = new EasyTraceEvent(1319, "", "", "");
    /** Share of a song, with where the shared song came from (LyricPosterConfig2.reportShare). */
    public static final EasyTraceEvent SHARE_REPORT = new EasyTraceEvent(1320, "", "", "");
    /** Click on a list's scroll-to-top button (LocationViewDeleagate.scrollToTop), beside LOCATE_CLICK. */
    public static final EasyTraceEvent SCROLL_TOP_CLICK = new EasyTraceEvent(1321, "", "", "");
}
