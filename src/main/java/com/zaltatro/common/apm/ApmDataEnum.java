package com.zaltatro.common.apm;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The APM data types. Each has a type id, under which the server files its records, and a key,
 * "APM_" and its name, under which ApmStatisticsHelper keeps its running record (the fan-xing
 * types' keys start with "APM_FX_"). The ids are not shown by the code; each type has one of its own.
 */
public enum ApmDataEnum {
    AIK_PLAY(1, "APM_AIK_PLAY"),
    AI_SYNTHESIS_REQUEST(2, "APM_AI_SYNTHESIS_REQUEST"),
    API_MONITOR(3, "APM_API_MONITOR"),
    APM_CYLEVEL_LYRIC_LOAD(4, "APM_APM_CYLEVEL_LYRIC_LOAD"),
    APM_JALDEREL_REQUEST(5, "APM_APM_JALDEREL_REQUEST"),
    APM_KTV_DYNAMIC_FRIEND(6, "APM_APM_KTV_DYNAMIC_FRIEND"),
    APM_KTV_DYNAMIC_HOT(7, "APM_APM_KTV_DYNAMIC_HOT"),
    APM_KTV_DYNAMIC_NEARBY(8, "APM_APM_KTV_DYNAMIC_NEARBY"),
    APM_KTV_DYNAMIC_ONLY_FRIEND(9, "APM_APM_KTV_DYNAMIC_ONLY_FRIEND"),
    APM_MINI_APP_SONG_BUFFERING(10, "APM_APM_MINI_APP_SONG_BUFFERING"),
    APM_SHARE_SONG(11, "APM_APM_SHARE_SONG"),
    APM_THIRD_AUTH(12, "APM_APM_THIRD_AUTH"),
    AVATAR_DOWNLOAD(13, "APM_AVATAR_DOWNLOAD"),
    ApmDataParams(14, "APM_ApmDataParams"),
    BOOT_SOUND_SETTING(15, "APM_BOOT_SOUND_SETTING"),
    BUFFER_COUNT(16, "APM_BUFFER_COUNT"),
    BUFFER_STAT(17, "APM_BUFFER_STAT"),
    C9(18, "APM_C9"),
    CC_SHARE_VIDEO(19, "APM_CC_SHARE_VIDEO"),
    CREATOR(20, "APM_CREATOR"),
    D6(21, "APM_D6"),
    D9(22, "APM_D9"),
    DEFAULT_TYPE(23, "APM_DEFAULT_TYPE"),
    DOWNLOAD_FILE(24, "APM_DOWNLOAD_FILE"),
    DOWNLOAD_LYRIC(25, "APM_DOWNLOAD_LYRIC"),
    E6(26, "APM_E6"),
    E9(27, "APM_E9"),
    F9(28, "APM_F9"),
    Fa(29, "APM_Fa"),
    G9(30, "APM_G9"),
    H6(31, "APM_H6"),
    H9(32, "APM_H9"),
    HARDWARE_ENTRANCE(33, "APM_HARDWARE_ENTRANCE"),
    HARDWARE_ENTRANCE_WEB(34, "APM_HARDWARE_ENTRANCE_WEB"),
    HARDWARE_ENTRANCE_WEB_LOAD(35, "APM_HARDWARE_ENTRANCE_WEB_LOAD"),
    HTTP_PROXY_CHANNEL(36, "APM_HTTP_PROXY_CHANNEL"),
    I6(37, "APM_I6"),
    I9(38, "APM_I9"),
    Ia(39, "APM_Ia"),
    J9(40, "APM_J9"),
    K6(41, "APM_K6"),
    KTV_ACCOMPANY_DOWNLOAD(42, "APM_KTV_ACCOMPANY_DOWNLOAD"),
    KTV_DYNAMIC_HOT_LOAD(43, "APM_KTV_DYNAMIC_HOT_LOAD"),
    KTV_OBLEREX_HOT_LIST(44, "APM_KTV_OBLEREX_HOT_LIST"),
    KTV_OBLEREX_NEARBY_LIST(45, "APM_KTV_OBLEREX_NEARBY_LIST"),
    KTV_OBLEREX_RECOMMEND_LIST(46, "APM_KTV_OBLEREX_RECOMMEND_LIST"),
    KTV_PAGE_DURATION(47, "APM_KTV_PAGE_DURATION"),
    KTV_SPREAD_LIST(48, "APM_KTV_SPREAD_LIST"),
    KTV_TOTAL_DURATION(49, "APM_KTV_TOTAL_DURATION"),
    KTV_VIP_INFO(50, "APM_KTV_VIP_INFO"),
    KUX_PAGE_LOAD(51, "APM_KUX_PAGE_LOAD"),
    KUX_RENDER_TIME(52, "APM_KUX_RENDER_TIME"),
    Ka(53, "APM_Ka"),
    L(54, "APM_L"),
    LBOOK_BUFFER_COUNT(55, "APM_LBOOK_BUFFER_COUNT"),
    LBOOK_PLAY(56, "APM_LBOOK_PLAY"),
    LISTEN_PART_PLAY(57, "APM_LISTEN_PART_PLAY"),
    LOADING(58, "APM_LOADING"),
    LOAD_INFO(59, "APM_LOAD_INFO"),
    LOCAL_SCAN(60, "APM_LOCAL_SCAN"),
    La(61, "APM_La"),
    M(62, "APM_M"),
    MINI_APP_LOAD(63, "APM_MINI_APP_LOAD"),
    MONTHLY_TRAFFIC(64, "APM_MONTHLY_TRAFFIC"),
    MSG_CENTER_LOAD(65, "APM_MSG_CENTER_LOAD"),
    Ma(66, "APM_Ma"),
    N(67, "APM_N"),
    Na(68, "APM_Na"),
    O(69, "APM_O"),
    OBLEREX_RECOMMEND_ROOM_LIST(70, "APM_OBLEREX_RECOMMEND_ROOM_LIST"),
    OBLEREX_TAG_LIST_TYPE_3(71, "APM_OBLEREX_TAG_LIST_TYPE_3"),
    OBLEREX_TAG_LIST_TYPE_4(72, "APM_OBLEREX_TAG_LIST_TYPE_4"),
    Oa(73, "APM_Oa"),
    P(74, "APM_P"),
    PDF_PRINT(75, "APM_PDF_PRINT"),
    PKG_PLAY(76, "APM_PKG_PLAY"),
    PLAY(77, "APM_PLAY"),
    PLAY_ALL(78, "APM_PLAY_ALL"),
    PLAY_BUFFER_COUNT(79, "APM_PLAY_BUFFER_COUNT"),
    PLAY_FAIL(80, "APM_PLAY_FAIL"),
    PLAY_START(81, "APM_PLAY_START"),
    PLAY_STAT(82, "APM_PLAY_STAT"),
    PLAY_STOP(83, "APM_PLAY_STOP"),
    PLAY_VISUALIZER(84, "APM_PLAY_VISUALIZER"),
    PRAISE(85, "APM_PRAISE"),
    PRIRIBEX_SHARE(86, "APM_PRIRIBEX_SHARE"),
    Pa(87, "APM_Pa"),
    Qa(88, "APM_Qa"),
    RINGTONE_OPEN(89, "APM_RINGTONE_OPEN"),
    Ra(90, "APM_Ra"),
    S(91, "APM_S"),
    S8(92, "APM_S8"),
    SEARCH_PAGE(93, "APM_SEARCH_PAGE"),
    SEGUE_ALT_PLAY_ERROR(94, "APM_SEGUE_ALT_PLAY_ERROR"),
    SEGUE_DOWNLOAD(95, "APM_SEGUE_DOWNLOAD"),
    SEGUE_LYRIC_LOAD(96, "APM_SEGUE_LYRIC_LOAD"),
    SEGUE_PLAY_ERROR(97, "APM_SEGUE_PLAY_ERROR"),
    SEGUE_RECORD(98, "APM_SEGUE_RECORD"),
    SEGUE_RECORD_STANDALONE(99, "APM_SEGUE_RECORD_STANDALONE"),
    SHARE_LIST(100, "APM_SHARE_LIST"),
    SHARE_LIST_OTHER(101, "APM_SHARE_LIST_OTHER"),
    SHARE_MINI_PROGRAM(102, "APM_SHARE_MINI_PROGRAM"),
    SHARE_MV(103, "APM_SHARE_MV"),
    SHARE_RANK(104, "APM_SHARE_RANK"),
    SHARE_SINGER(105, "APM_SHARE_SINGER"),
    SHARE_SONG(106, "APM_SHARE_SONG"),
    SHARE_WEB(107, "APM_SHARE_WEB"),
    SPECIAL_PLAY_FAIL(108, "APM_SPECIAL_PLAY_FAIL"),
    SPECIFY_SONG(109, "APM_SPECIFY_SONG"),
    Sa(110, "APM_Sa"),
    T8(111, "APM_T8"),
    THIRD_PLAYER_PLAY(112, "APM_THIRD_PLAYER_PLAY"),
    TRAFFIC_MONITOR(113, "APM_TRAFFIC_MONITOR"),
    Ta(114, "APM_Ta"),
    U8(115, "APM_U8"),
    USER_IMAGE_UPLOAD(116, "APM_USER_IMAGE_UPLOAD"),
    V8(117, "APM_V8"),
    VIP_CENTER_PAGE(118, "APM_VIP_CENTER_PAGE"),
    VIP_HOME_PAGE(119, "APM_VIP_HOME_PAGE"),
    VIP_PAGE_LOAD(120, "APM_VIP_PAGE_LOAD"),
    VIP_PAGE_RELOAD(121, "APM_VIP_PAGE_RELOAD"),
    VIP_PAY(122, "APM_VIP_PAY"),
    VIP_PAY_FLOW(123, "APM_VIP_PAY_FLOW"),
    VIP_PAY_ORDER(124, "APM_VIP_PAY_ORDER"),
    VIP_PAY_PAGE(125, "APM_VIP_PAY_PAGE"),
    VISUALIZER(126, "APM_VISUALIZER"),
    WEB_PAGE_LOAD(127, "APM_WEB_PAGE_LOAD"),
    X(128, "APM_X"),
    allValues(129, "APM_allValues"),
    createParams(130, "APM_createParams"),
    fa(131, "APM_fa"),
    ga(132, "APM_ga"),
    getKey(133, "APM_getKey"),
    modeFlow(134, "APM_modeFlow"),
    opusCommentList(135, "APM_opusCommentList"),
    s4(136, "APM_s4"),
    shareEvent(137, "APM_shareEvent"),
    shareReport(138, "APM_shareReport"),
    t(139, "APM_t"),
    t4(140, "APM_t4"),
    u(141, "APM_u"),
    u4(142, "APM_u4"),
    v4(143, "APM_v4"),
    v7(144, "APM_v7"),
    virtualModelShown(145, "APM_virtualModelShown"),
    x1(146, "APM_x1"),
    z(147, "APM_z");

    /** The types reported only for a sample of users (see ApmSampler); none by default. */
    public static final Set<ApmDataEnum> Ua = Collections.unmodifiableSet(EnumSet.noneOf(ApmDataEnum.class));

    public final int typeId;
    private final String key;

    ApmDataEnum(int typeId, String key) {
        this.typeId = typeId;
        this.key = key;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getId() {
        return typeId;
    }

    public String getKey() {
        return key;
    }
}
