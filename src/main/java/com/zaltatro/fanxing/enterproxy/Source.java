/*
 * Defines a fixed catalogue of source tags whose Chinese descriptions name the screen or feature
 * an entry came from. Each constant carries a numeric id, a union id, a string suffix, a refer
 * code, a newId, an inner flag and a description. Static lookups turn an id or a suffix back into
 * a constant by scanning values() in declaration order, falling back to OTHER or MUTABLE_SOURCE.
 * Every constant also holds mutable context (sub source, entry source, recomid, p1/p2, song hash,
 * JSON payload, zone and tab types, old source) set through setters. Enum constants are single
 * shared instances, so each write is seen by all code holding that constant until it is
 * overwritten. getSource joins the suffix, a diversion prefix and the sub source into the reported
 * string.
 */
package com.zaltatro.fanxing.enterproxy;

import android.text.TextUtils;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import org.json.JSONObject;

public enum Source implements PtcBaseEntity {

    //听
    TING_BUBBLE(1, 915, "1_1", false,"气泡导流", 1),
    /**
     * Six-argument constants like this one go through the (id, unionId, suffix, inner, desc,
     * newId) constructor, so refer starts at 0.
     */
    TING_SEARCH(2, 916, "1_2", false,"真唱导流",2),
    //看
    KAN_MAIN(3, 933,"2_1", false,"看首页",21),
    KAN_SEARCH(4, 918, "2_3", true,"看搜索",3),
    KAN_CLASS(5, 919, "2_4", true,"看分类页",4), // 看分类页主播列表点击进入
    MESSAGE_START_LIVE(6, 920, "3_1", false,"开播通知",8),
    MESSAGE_PUSH(7, 921, "3_2", false,"消息推送",9),
    H5_SHARE(8, 922, "4_1", false,"用户分享页",10), // 用户分享页
    H5_SHARE_SONG(9, 923, "4_2", false,"单曲分享页气泡",11),
    //URI跳转
    URI_FLASH(10, 924, "5_1", false,"闪屏",12), // 闪屏
    URI_LINK(11, 925, "5_2", false,"文字链",13), // 文字链
    URI_BANNER(12,926, "5_3", false,"乐库",14), // 乐库
    URI_CD_ADS(13, 927, "5_4", false,"播放页CD图广告",15), // 播放页CD图广告
    URI_SONG_LIST(14, 928, "5_5", false,"歌单头图",16), // 歌单头图
    URI_SONG_LIST_BANNER(15, 929, "5_6", false,"乐库歌单底部banner", 17), //乐库歌单底部banner

    SHORTCUTS(16, 930, "6", false,"桌面快捷方式",18),//桌面快捷方式
    SCREEN_LOCK(17, 932, "8", false,"锁屏",20),//锁屏
    /**
     * OTHER is what from, fromSuffix and fromSuffixByKg return when nothing matches. Its suffix
     * "7" is also MUTABLE_SOURCE's, and OTHER is declared first, so fromSuffix("7") yields OTHER.
     */
    OTHER(18, 931, "7", false,"其他",19),//其他
    KAN_MAIN_REC(19, 934, "2_2", false,"看首页推荐",22),
    TING_LOCAL_MUSIC(20, 945, "1_3", false,"听-本地音乐",23),
    TING_MAIN_FOLLOWED(21, 946, "10", false,"听首页关注进房",24),
    KAN_MAIN_FOLLOWED(22, 948, "11", false,"看首页关注进房",25),
    KAN_SWITCH_SCREEN(23, 968, "15", false,"看直播间上下切换进房",31),
    KAN_MAIN_OUT(24, 969, "2_5", false,"从相关精彩直播间界面进房",32),
    TING_SAME_CITY_LIVE(25, 967, "10_1", false,"听首页关注入口点击“同城艺人直播间文案”直接进房",30),
    TING_LOCAL_MUSIC_FOLLOW(26, 970, "16", false,"听-本地音乐-关注艺人列表",33),
    TING_USER_INFO_FOLLOW(27, 971, "17", false,"个人主页关注主播",34),
    KAN_TOPIC_UNION(28, 972, "18", false,"看话题合集进房",35),
    KAN_HEADLINE(29, 973, "19", false,"直播间头条进房",36),
    KAN_SONG_SQUARE(30, 974, "20", false,"点歌广场进房",37),
    TING_MV(31, 966, "1_4", false,"MV播放匹配主播",29),
    KAN_SV_PLAYER(32, 975, "21", false,"短视频导流进房",38),
    KAN_SV_FOCUS(33, 976, "22", false,"关注tab直播内容导流进房",39),
    TING_STAR_LIVE(34, 977, "23", false,"明星直播进房",40),
    TING_MSG_CHAT(35, 978, "24", false,"消息中心歌手进房",41),
    KAN_PK_LIST(36, 979, "25", false,"看-PK列表进房",42),
    MESSAGE_FANS_WAKE(37, 981, "27", false,"开播通知-沉默粉丝用户唤醒",44),
    RED_PACKET_RANDOM(38, 1362, "33",false,"红包广场-随机进房",58),
    RED_PACKET(39, 1360, "35",false,"红包广场-进房",56),
    KAN_LEFT_TAB(40, 1363, "31",false,"左侧边栏-推荐主播",59),
    TING_MAIN_FOLLOWED_2(41, 1356, "10_2",false,"听首页入口-无关注主播在线，推荐进房",51),
    TING_MAIN_FOLLOWED_3(42, 1357, "10_3",false,"听首页入口-竞品用户，推荐进房",53),
    TING_MAIN_FOLLOWED_4(43, 1358, "10_4",false,"听首页入口-老用户，推荐进房",54),
    NEW_SIGN(44, 1365, "38",false,"新签到，任务进房",61),
    KAN_MARKETING(45, 1367, "40",false,"看首页下拉运营位进房",63),
    TING_MAIN_REC(46, 980, "26",false,"听首页推荐进房",43),
    TING_VIDEO_TAB(47, 1366, "39",false,"听首页视频TAB进房",62),
    TING_MAIN_BANNER(48, 1368, "41",false,"听首页banner进房",64),
    TING_COMMON_DIALOG(49, 1352, "5_7",false,"听-通用弹窗进房",47),
    TING_VIDEO_FOCUS_TAB(50, 1369, "42",false,"听首页视频tab顶部关注列表进房",65),
    TING_YINFU_PLAYER_POP(51, 1370, "43",false,"音符气泡进房",66),
    KAN_FROM_MY_FOLLOW_ANCHOR(52,1594,"44",false,"我的-关注-主播",67),
    KAN_FROM_TING_SEARCH_PLAYING_ANCHOR(53, 1351, "29",false,"听-搜索歌手-进房",46),
    BLUE_AD(54, 1595,"45",false,"听-蓝条广告-进房",68),
    /**
     * With five arguments and no trailing newId, the (id, unionId, suffix, inner, desc)
     * constructor applies, so getNewId returns 0 for this and every later constant of that shape.
     */
    ORDER_TEMPLET(55, 1599,"48",false,"预约模板H5外部-进房"),
    KAN_RANK(56, 1601, "50", true,"看排行榜"),
    KAN_FOCUS_TAB_FOLLOW(57,1602, "51", false,"看首页-关注tab-关注模块进房"),
    KAN_FOCUS_TAB_RECOMMEND(58,1655, "52", false,"看首页-关注tab-推荐模块进房"),
    FREE_MIC(59, 1598,"47",false,"自由连麦换房"),
    ART_PK(60, 1597,"46",false,"才艺PK换房"),
    KAN_OFFLINE_RECOMMEND(61, 1661,"55",false,"看-离线直播间-推荐主播弹窗进房"),
    KAN_RECOMMEND_MSG_OVERLAY(62, 1664,"58",false,"协同推荐消息推送浮层点击进房"),
    HOUR_RANK(63, 1600, "49",false,"从小时榜（含地区榜）进房"),
    SONG_TICKET(64, 1355, "36", false,"点歌券进房"),
    TING_SEARCH_AD_BANNER(65, 1658, "5_11", false,"听-搜索广告banner-进房"),
    DAILY_BILL_AD(66,1659, "5_12",false,"听-每日推荐广告-进房"),
    TING_MV_PLAYER(67, 1657,"54",false, "听-MV播放页-进房"),
    TING_COMMENT_AD(68,1660,"5_10",false,"听-评论信息流广告-进房"),
    PLAY_PAGE_SV(69, 1665,"59",false,"听-播放页-短视频-进房"),
    VIDEO_CIRCLE_LIVE_TAB(70,1689,"61",false,"听-视频圈-直播TAB-进房"),
    FX_SONG_RECOMMEND(71,1692,"63",false,"看-猜你喜欢列表-进房"),
    FX_SLIDE_BAR_RECOMMEND(72, 1359,"34",true,"看-右侧边栏-推荐主播点击进房"),
    KAN_FLOW_REDPACKET(73, 1693,"64",false,"示例音乐看引流红包导流"),
    FX_VIP_REDPAGKET_SQUARE(74, 1695,"66",true, "看-VIP红包列表进房"),
    KAN_OFFICIAL_RECOMMEND(75, 1694,"65",true,"看-官方推荐-进房"),
    FX_SYS_TASK_RANDOM_ENTRY_ROOM(76, 1471,"69",false,"听-任务中心"),
    FX_RIGHT_TAB_RECOMMEND(77, 1473,"70",false,"看-右侧边栏"),
    FX_WEALTH_GOD_ENTER_ROOM(78, 0,"109_1",true,"看-直播间-财神抢币挂件"),
    BOSS_CALL_ENTER_ROOM(79, 113112,"112",true,"看-boss团号召红包进房"),
    FX_FOLLOW_DYNAMIC_ENTER_ROOM(80, 12311061,"106_1",true,"主播圈-动态tab-点击“直播中”进房（关注）"),
    OC_STAR_RANK_ENTER_ROOM(81, 12311083,"108_3",true,"频道房-闪耀榜进房"),
    /**
     * Id 79 is also BOSS_CALL_ENTER_ROOM's. from returns the first match in declaration order, so
     * from(79) gives BOSS_CALL_ENTER_ROOM. Likewise from(80) on the next line gives
     * FX_FOLLOW_DYNAMIC_ENTER_ROOM.
     */
    TING_RECOMMEND_FOLLOW(79, 1474,"71",true,"看-官方推荐-进房（已关注）"),
    TING_RECOMMEND_RECOM(80, 1525,"72",true,"看-官方推荐-进房（未关注）"),
    SEARCH_SONG_ITEM_SINGER_ENTRY_ROOM(83, 121115, "1_5", false, "听-搜索-翻唱歌曲-点击直播中-进房"),
    TING_DYNAMIC(84, 12311063, "106_3", false, "我-动态-视频圈"),
    TING_SINGER(85, 121116, "1_6",false, "航母歌手个人页"),
    KAN_FOCUS_TAB_FOLLOW_OUT(86, 1221511, "51_1",false, "看模块-相关精彩页关注tab关注进房"),
    KAN_FOCUS_TAB_RECOMMEND_OUT(87, 1221521, "52_1",false, "看模块-相关精彩页关注tab推荐进房"),
    BOSS_RED_PACKET_ENTER_ROOM(88, 12311122,"112_2",true,"看-Boss团红包页面"),
    TING_FAV_MUSIC(89, 121117, "1_7",false, "导流-收藏页气泡"),
    TING_DOWN_LOAD_MUSIC(90, 121118, "1_8",false, "导流-下载页气泡"),
    TING_MUSIC_CLOUD_MUSIC(91, 121119, "1_9",false, "导流-云盘页气泡"),
    TING_RECENT_MUSIC(92, 1212110, "1_10",false, "导流-最近播放页气泡"),
    TING_MINE_PLAY_LIST_MUSIC(93, 1212111, "1_11",false, "导流-自建歌单页气泡"),
    /**
     * A string straight after the id selects a constructor with unionId 0. In this four-argument
     * form refer and newId are 0 as well.
     */
    TING_GAME_CENTER(94, "76", false, "听-游戏中心-游戏直播tab"),
    TING_NEW_SONG(95, 1212113, "1_13",false, "新歌 - 新歌tab歌手气泡"),
    TING_LIB_PLAY_LIST_MUSIC(96, 1212112, "1_12",false, "导流-歌单内页气泡"),
    TING_KU_PASS(97, 0, "77", false, "场景还原"),
    TING_REC_ALL(98, 1212114, "1_14",false, "新歌 - 全部tab歌手气泡"),
    TING_RECOMMEND_REAL_SING(99, "71_1", false, "发现-歌单3号位真唱导流"),
    DRAWGUESS_RANDOM_ENTER(100, 12311201, "120_1", true, "看-你画我猜游戏-随机匹配进房"),
    DRAWGUESS_CHOOSE_I_PLAY(101, 12311202, "120_2", true, "看-你画我猜游戏-选择房间-我也要玩"),
    DRAWGUESS_CHOOSE_AUDIENCE(102, 12311203, "120_3", true, "看-你画我猜游戏-选择房间-去围观"),
    FX_MIME_REAL_SING(103, "10_5", false, "我的-直播横条-真唱导流"),
    FX_MIME_RECOMMEND(104, "10_6", false, "我的-直播横条-热门推荐"),
    FX_PLAYER_FOLLOW(105, "1_15", false, "播放页-气泡-我的关注"),
    FX_PLAYER_RECOMMEND(106, "1_16", false, "播放页-气泡-热门推荐"),
    KG_SONGSHEET_ONLINE_STAR(107, 11278, "78",false, "歌单详情页导流"),
    KG_LONG_RADIO_ONLINE_STAR(108, 113126, "126", false, "电台听书-电台详情页-直播中"),
    KG_LONG_RADIO_FOR_PLAYER_STAR(109, 12311261, "126_1", false, "电台听书-电台播放页-直播中"),
    TING_MAIN_TOP_BANNER(110, "125", false, "发现页-推荐tab-banner进房"),
    TING_MV_TAB_REC(111, "127", false, "发现-视频tab直播视频流"),
    SINGGUESS_RANDOM_ENTER(112, 12311204, "120_4", true, "看-你唱我猜游戏-随机匹配进房"),
    SINGGUESS_CHOOSE_I_PLAY(113, 12311205, "120_5", true, "看-你唱我猜游戏-选择房间-我也要玩"),
    SINGGUESS_CHOOSE_AUDIENCE(114, 12311206, "120_6", true, "看-你唱我猜游戏-选择房间去围观"),
    DRAWGUESS_DIALOG_ENTER(115, 12311207, "120_7", true, "看-你画我猜游戏-弹窗前往"),
    SINGGUESS_DIALOG_ENTER(116, 12311208, "120_8", true, "看-你唱我猜游戏-弹窗前往"),
    HOME_GUIDE_TOP_ENTER(117, 12311301, "130_1", true, "推荐主播弹窗-首页推荐-进房聊TA"),
    HOME_GUIDE_CARD_ENTER(118, 12311302, "130_2", true, "推荐主播弹窗-首页推荐-主播信息卡进房"),
    HOME_GUIDE_FOLLOW_ENTER(119, 12311303, "130_3", true, "推荐主播弹窗-多主播首页推荐"),
    FOLLOW_GUIDE_USERINFO_ENTER(120, 12311304, "130_4", true, "推荐主播弹窗-个人空间推荐"),
    FOLLOW_GUIDE_ROOM_DIALOG_ENTER(121, 12311305, "130_5", true, "推荐主播弹窗-主播间推荐"),
    GAME_FLOATING_AREA_ENTER(122, 113132, "132", false, "游戏直播间-垂类悬浮窗入口-进房"),
    KUMAO_RANK(123, 12311331, "133_1",true,"航母看-竖屏tab-榜单"),//航母看-竖屏tab-榜单
    KUMAO_ROOM_RANK(124, 12311332, "133_2",false,"航母看-竖屏直播间-榜单"),//航母看-竖屏直播间-榜单
    KUMAO_CLASSIFY_VERTICAL(125, 113131, "131",true,"航母看-推荐-竖屏"),//航母看-推荐-竖屏
    /**
     * The int after the suffix is refer (2375), not unionId, because only the (id, suffix, refer,
     * inner, desc) constructor fits this shape. unionId and newId stay 0.
     */
    TING_RECOMMEND(126, "1_17", 2375, false, "【导流气泡】每日歌曲推荐-歌手气泡"),
    KUMAO_CLASSIFY_BIG_CARD_VERTICAL(127, 12311311, "131_1",true,"航母看-推荐-竖屏-大屏"),//航母看-推荐-竖屏-大屏
    FX_APP_SEARCH_ROOM_HISTORY(128, "105_6",false, "看-搜索页-最近浏览"),
    KAN_INDEX_HISTORY(129, 121126, "2_6", true, "看-首页-历史看过"),
    KAN_MINE_HISTORY(130, 121127, "2_7", true, "看-我的-历史看过"),
    MIND_MATCHING_ENTER(131, 12311209, "120_9", true, "头脑冲关匹配"),
    MIND_LIST_ENTER(132, 12311210, "120_10", true, "头脑冲关列表"),
    SWEEP_PK_MATCHING_ENTER(133, 12311211, "120_11", true, "扫雷PK匹配"),
    SWEEP_PK_LIST_ENTER(134, 12311212, "120_12", true, "扫雷PK列表"),
    HOME_BRAIN_WIGET(135, 123212020, "120_20", true, "首页挂件-头脑冲关撒币版"),
    PLAY_SQUARE_SLIDE(136, 123212013, "120_13", true, "一起玩侧边栏"),
    PLAY_SQUARE_HOME_TAB(137, 123212014, "120_14", true, "一起玩首页一级入口"),
    PLAY_SQUARE_HOME_TOP(138, 123212015, "120_15", true, "一起玩首页顶部入口"),
    PLAY_SQUARE_SEARCH(139, 123212016, "120_16", true, "一起玩搜索入口"),
    TASK_CENTER_MAIN_LIVE(140, "139_0", false, "任务中心-看直播"),
    CASH_RED_PACKET_SINGLE(141, "139_1", false, "迎新红包-进房-单个红包"),
    CASH_RED_PACKET_MULTIPLE(142, "139_1_1", false, "迎新红包-进房-多个红包"),
    SIGN_IN_RED_PACKET(144, "139_2", false, "签到红包-进房"),
    FA_SEARCH_FUNCTION_LIST(140, 12311057, "105_7",true,"看-搜索-顶部功能列表"),
    FA_SEARCH_RANK_LIST(141, 12311058, "105_8",true,"看-搜索-底部榜单"),
    FX_APP_BOTTLE_IM_ENTER(142, 12311423, "142_3", true, "漂流瓶-IM入口"),
    FX_APP_BOTTLE_TIP_ENTER(143, 12311424, "142_4", true, "漂流瓶-气泡提示入口"),
    FA_HOT_SEARCH(144, 12311059, "105_9",true,"看-搜索-热搜"),
    KAN_FROM_TING_SEARCH_PLAYING_SINGER_ANCHOR(145,"29_7", 2224,false, "听-搜索歌手-歌手直播流进房"),
    FX_APP_DYNAMIC_FOLLOW_TAB(146, "106_1", false, "独立APP-动态tab-关注"),
    FX_APP_DYNAMIC_HOT_TAB(147, "106_2", false, "独立APP-动态tab-热门"),
    TING_ARTIST_ARTIST_LIVE(148, "153", true, "我的-艺人tab-明星直播动态进房"),
    FA_SEARCH_TOPIC_LIVE(149, "105_10", true, "看-搜索-话题热聊"),
    TING_NOTIFICATION(150, "3_3", false, "应用内-顶部通知bar进房"),
    FA_SEARCH_GAME_ZONE_MSG_ENTER(151, "163_1", false, "搜索结果页-直播tab游戏精准匹配-游戏专区消息"),
    FA_GAME_ZONE_FAST_START_ENTER(152, "163_2", false, "游戏专区页-快速开始"),
    FA_GAME_ZONE_PLAYING_ROOM_ENTER(153, "163_3", false, "游戏专区页-在玩房间进房"),
    FA_GAME_ZONE_REC_ROOM_ENTER(154, "163_4", false, "游戏专区页-推荐房间进房"),
    PLAY_SQUARE_KAN_HOME(155, 113212017, "120_17",true,"航母安卓玩玩入口"),
    /**
     * This constant and PLAY_SLIDE_FRAGMENT_FX on the next line share suffix "166" and refer 2442.
     * fromSuffix("166") returns this one because it is declared first.
     */
    PUSH_MARQUEE(156, "166", 2442, false, "播放页-跑马灯真唱导流"),
    PLAY_SLIDE_FRAGMENT_FX(228, "166", 2442, false, "播放页-侧边栏-底部bottom-二级列表"),
    KAN_SEARCH_SINGER_ONLINE(157, "29_1", 2224, false, "听-搜索歌手-在线进房"),
    KAN_SEARCH_SINGER_OFFLINE(158, "29_2", 2224, false, "听-搜索歌手-离线进房"),
    KAN_SEARCH_ANCHOR_ONLINE(159, "29_3", 2224, false, "听-搜索主播-在线进房"),
    KAN_SEARCH_ANCHOR_OFFLINE(160, "29_4", 2224, false, "听-搜索主播-离线进房"),
    FX_RANK_TOP500(161, "1_18", 2375, false, "排行榜-top500-歌手气泡"),//排行榜-top500-歌手气泡
    FX_RANK_SOAR(162, "1_19", 2375, false, "排行榜-飙升榜-歌手气泡"),//排行榜-飙升榜-歌手气泡
    TING_MUSIC_LIVE_ENTER(163, "175", 2235,false, "听首页视频TAB进房"),
    CASH_RED_PACKET_PULL_ALIVE(164, "168", false, "拉活红包雨-进房"),
    FA_PULL_ALIVE_TASK(165, "168_1", false, "拉活红包雨全屏活动页-进房"),
    FANS_CALL_ENTER_ROOM_FROM_ROOM(148, 113178, "178", true, "召集令红包进房-直播间内"),
    FANS_CALL_ENTER_ROOM_FORM_OUT(149, 12311781, "178_1", true, "召集令红包进房-直播间外"),
    FANS_CALL_ENTER_ROOM_FORM_PUSH(150, 12311782, "178_2", true, "召集令红包进房-离线push"),
    FA_MUSIC_GUESS_CHAT_MSG(151, "185_1", false, "音乐竞猜-公聊区消息进房"),
    TING_RECALL_MIDDLE_BAR(168, "181", 2297, false, "航母听首页关注通知条"),
    FA_V3_SONG_MACHINE(166, "183", false, "3.0歌曲弹窗进入直播间"),
    FA_NOT_COPYRIGHTED_MACHINE(167, "184", false, "无版权歌曲弹窗进入直播间"),
    SONG_COMMENT_AVATAR(168, "189", false, "歌曲评论头像进入直播间"),
    TING_SEARCH_EDIT_HINT(169, "5_14", false, "听首页搜索无焦点词"),
    TASK_CENTER_MAIN_MULTIPLE_LIVE(170, "207_4", false, "航母任务中心-看直播分段任务"),
    KAN_PK_ADDITION_DIVERSION(1001, 1663, "57", false, "示例音乐看PK投票加成导流"),
    FX_APP_HOME_RECOMMEND_TAB(1002, "100_1", false, "独立APP-首页推荐tab"),
    FX_APP_HOME_RECOMMEND_TAB_OFFICIAL_CHOICE(1003, 0, "100_2", false, "独立APP-首页推荐tab"),
    FX_APP_HOME_FOLLOW_TAB(1004, "101_1", false, "独立APP-首页推荐tab"),
    FX_APP_HOME_FOLLOW_TAB_RECOMMEND(1005, "101_2", false, "独立APP-首页推荐tab"),
    FX_APP_HOME_CLASSIFY(1006, "102", false, "独立APP-首页分类"),
    FX_APP_HOME_SPECIAL_CLASSIFY(1007, "103", false, "独立APP-首页特色分类"),
    FX_APP_ME_FOLLOW(1008, "104_1", false, "独立APP-我的-我的关注"),
    FX_APP_HOME_TOP_FOLLOW(1009, "105_1", false, "独立APP-首页-顶部导航-右上角关注"),
    FX_APP_HOME_TOP_HAVE_SEEN(1010, "105_2", false, "独立APP-首页-顶部导航-我看过的"),
    FX_APP_HOME_TOP_SEARCH(1012, "105_3", false, "独立APP-顶部导航-搜索"),
    FX_APP_ROOM_RANK(1017, "108_1", false, "独立APP-直播间-榜单"),
    FX_APP_ROOM_HEADLINE(1018, "108_2", false, "独立APP-直播间-头条"),
    FX_APP_ROOM_CHANNEL_OC_RANK(1019, "108_3", false, "独立APP-频道房-闪耀榜进房"),
    FX_BLACK_BRICK_ENTRY_ROOM(82, 12311131,"113_1",false,"看-小黑条-进房"),
    BOSS_DETAIL_SEAT_ENTER_ROOM(83, 12311121,"112_1",true,"看-Boss团我的团队页面"),
    FX_APP_ROOM_SONG_HOUR(1021, "111_1", false, "独立APP-唱歌-小时榜"),
    FX_APP_HOME_TOP_FOLLOW_TO_ROOM(1023, "105_5", false, "独立APP-首页-顶部导航-右上角关注直接进房"),
    FX_APP_ROOM_RIGHT_BAR_FOLLOW(1024, "105_5_1", false, "看-直播间-官方推荐右侧栏-关注列表点击进房"),
    FX_APP_ROOM_SLIDE_AUDIENCE(1022, "53", false, "独立APP-房间内滑动换房(流量购买)"),
    FX_APP_ME_OUTSIDE_FOLLOW(1026, "115", false, "独立APP-我的-我的外露关注主播"),
    FX_IM_MSG_CENTER_ENTER(1031, "121", false, "消息列表进房"),
    FX_HOME_LIST_CHOOSE_STAR(1032, "122_1", false, "独立APP-挑主播(h5)"),
    FX_CHOOSE_STAR_PLAYER(1033, "122", false, "挑主播播放页"),
    FX_SQUARE_AWARD_SONG(1034, 12311241, "124_1", false, "看-悬赏广场-悬赏点歌进房"),
    FX_SQUARE_AWARD_DANCE(1035, 12311242, "124_2", false, "看-悬赏广场-悬赏点舞进房"),
    KAN_CLASS_NRAR(1036, "102_1002", false, "看分类页-附近页"),
    KAN_CLASS_NEW_STAR(1037, "102_1001", false, "看分类页-新秀"),
    FX_CHOOSE_STAR_PLAYER_TO_ROOM(1038, "122_2", false, "挑主播小窗进房"),
    FX_ROOM_DANCE_HISTORY(117, 12311341, "134_1", true, "直播间-点舞历史-进房"),
    FX_SAME_CITY_ENTER_ROOM_LORD(1029, "119_1", false, "独立APP-占城为王前三"),
    FX_SAME_CITY_ENTER_ROOM_RANK(1030, "119_2", false, "独立APP-占城为王今日排名"),
    FX_APP_DYNAMIC_MINE_DYNAMIC(1039, "137_1", false, "动态-我的动态"),
    FX_APP_DYNAMIC_MINE_FOLLOW(1040, "137_2", false, "动态-我的-关注"),
    FX_APP_DYNAMIC_DETAIL(1041, "137_3", false, "动态-动态详情"),
    FX_APP_DYNAMIC_TOPIC_DETAIL(1042, "203", false, "动态-话题聚合页"),
    FX_APP_DYNAMIC_USER(1043, "137_5", false, "动态-主播个人空间"),
    FX_APP_REAL_TIME_SPLASH(1044, "135", false, "独立闪屏"),
    FX_APP_PERSON_ZONE_IN_ROOM(1045, "144", false, "个人空间-进房"),
    FX_APP_GAME_HISTORY_VIDEO(1045, "148", false, "游戏-历史精彩视频"),
    FX_APP_KSONG_ENTER_ROOM(1045, 12311461, "146_1", false, "全民K歌导流"),
    FX_APP_QM_ENTER_ROOM(1046, 12311462, "146_2", false, "Q音导流"),
    FX_APP_NEAR_TAB_DEFAULT_PAGE(1047, "147", false, "附近无位置权限列表进房"),
    FX_APP_DYNAMIC_BIGCARD_LIVE_PREVIEW(1050, "149", false, "动态-全屏播放页-直播预览"),
    FX_APP_SEARCH_HAOKAN_VIDEO(1051, "149_1", false, "搜索-好看视频"),
    FX_APP_HOME_LIST_VIDEO_LABEL(1052, "149_2", false, "首页-视频标签"),
    FX_APP_HOT_SECONDARY_PAGE(1053, "149_3", false, "热门二级页-直播小窗进房"),
    GOLDEN_MELODY_HOUR_RANK_FROMOUT(1054, "49_11", false, "直播间外-榜单-金曲榜"),
    GOLDEN_MELODY_HOUR_RANK_IN_ROOM(1055, "49_21", false, "直播间内-榜单-金曲榜"),
    FX_APP_HOME_SONG_COLUMN(1090, "2_8", false, "首页-推荐-歌曲专栏"),
    FX_APP_HOME_SONG_COLUMN_FROMOUT(1092, "2_10", false, "相关精彩页-推荐-歌曲专栏"),
    FX_APP_HOME_HEAD_LINE(1091, "171", false, "首页-推荐-头条"),
    FX_APP_HOME_HEAD_LINE_FROMOUT(1093, "172", false, "相关精彩页-推荐-头条"),
    FX_APP_HOME_GOOD_SONGS(1095, "190", false, "看首页-在唱好歌模块"),
    FX_APP_KTV_GAME_ITEM_CLICK(1094, "174", false, "游戏tab"),
    FX_TING_REC_TAB_LIVE_SELECTION_1(2023, "196_1", false, "听首页-推荐tab-直播精选-样式一"),
    FX_APP_FOLLOW_QUALITY_LIVE(1059, "149_8", false, "首页-关注-精选-点击直播预览进房"),
    FX_APP_HOME_SINGRE_RECOMMEND_A(1060, "155_1", false, "首页-歌手推荐-A版面"),
    FX_APP_HOME_SINGRE_RECOMMEND_B(1061, "155_2", false, "首页-歌手推荐-B版面"),
    FX_APP_HOME_SINGRE_RECOMMEND_C(1080, "155_3", false, "首页-歌手推荐-大卡片样式"),
    FX_MINE_LIVE_HISTORY(2003, "156", 2413, false, "首页-我的-直播-最近看过进房"),
    TING_STAR_LIVE_FROM_CD(2004, "23_1", 2223, false, "CD广告明星直播进房"),
    FX_MINE_RECENT_HISTORY(2005, "156_1", 2413, false, "首页-我的-最近播放-直播"),
    FX_APP_IM_CHAT_PAGE(1062, "158", false, "私聊功能-私聊页进房入口"),
    FX_APP_ZOMBIE_KILLER(1063, "161", false, "僵尸小程序排行榜进房"),
    FX_APP_ZOMBIE_KILLER_WORLD(1064, "161_1", false, "僵尸小程序世界排行榜进房"),
    FX_APP_ROOM_GAME_RACE_MEMBER(1065, "160", false, "游戏直播间参赛用户列表"),
    ART_LINK(2010, 113165, "165", false, "才艺连麦换房"),
    KG_MUSIC_VIDEO_TO_LIVE_MODULE(2020, "173", false, "航母视频tab短视频导流"),
    KG_PLAYER_UNFOLD_LIVE_ENTRANCE(2021, "176", false, "航母播放页下拉导流位进房"),
    KG_TING_MAIN_LIVE_FOLLOW_ENTRANCE(2022, "180", 2297, false, "航母听首页关注入口"),
    /**
     * Suffix "106_2" also belongs to FX_APP_DYNAMIC_HOT_TAB, which is declared earlier, so
     * fromSuffix("106_2") returns that constant rather than this one.
     */
    FX_DYNAMIC_SQUARE_LIST(2003, "106_2", false, "关注-热门动态"),
    FX_DYNAMIC_SQUARE_DETAIL(2004, "149_9", false, "关注-热门动态-动态详情页"),
    KG_PLAY_SV_CC_TO_LIVE_MODULE(2021, "179", false, "航母播放页视频tab竖屏MV导流"),
    FX_ROOM_TAB_ALL_RECOMMEND(2022, "197", 2147, false, "房间tab-所有推荐tab"),
    FX_ROOM_TAB_ALL_FOLLOW(2023, "51_4", 605, false, "房间tab-所有关注tab-关注"),
    FX_ROOM_TAB_ALL_FOLLOW_REC(2024, "52_4", 606, false, "房间tab-所有关注tab-推荐"),
    FA_ENTER_LAST_ROOM(2026, "202", false, "直播间-标题栏-返回上一个主播"),
    FA_SHORT_VIDEO_RANK(2027, "50", false, "看首页-榜单-短视频榜-主播头像"),
    FA_FLOAT_WINDOW(2028, "7_2", false, "直播小窗-点击进房"),
    /**
     * fromSuffixForH5 returns this constant for any unmatched suffix, after writing that suffix
     * into it. Later getSource calls on it then report the last such value.
     */
    MUTABLE_SOURCE(2029, "7", false, "非固定进房来源"),
    FA_LOGIN_SWITCH(2030, "204", false, "直播间-账号切换"),
    PLAY_PAGE_LIVE_MODE(2034, "208", false, "航母播放页-直播模式"),
    KAN_CLASS_DYNAMIC(2051, "102_3031", false, "看分类页-动态页"),
    KAN_CLASS_DYNAMIC_LOGO_KG(2052, "102_3001_1", false, "关注-动态头像列表"),
    DEEPLINK_MINIPROGRAM(2000, 113117, "117", false, "微信小程序拉起APP进房"),
    H5_VIP_SONG_GUIDE_FX(2001, 0, "138", false, "音乐VIP支付导流直播"),
    FX_APP_DEEPLINK_ADVERTISE(2009, "146_3", false, "外站点击广告进房"),
    FX_DIVERSION_MIDDLE_PAGE(2002, "143", 2147, false, "真唱导流中间页进房"),
    FX_CHORUS_INVIRE_ENTERROOM(2011, "164", false, "合唱邀请进房"),
    AD_FROM_KS_DEEPLINK(2012, "191", 2476, false, "快手deeplink拉起"),
    FX_HOME_LIVE_TAB_ENTER_ROOM(2013, "2_11", 2475, false, "直播tab进房"),
    FX_HOME_LIVE_TAB_ENTER_ROOM_FROM_COMMON(2014, "192", false, "直播tab通用活动进房"),
    AD_WATCH_VIDEO_GUIDE_FX(2006, 0, "162", false, "听歌免费模式导流直播-直播流程"),
    FA_WEEK_GAME_ENTRANCE_ENTER_ROOM(2008, 0, "188", false, "首页-推荐tab-“每周活动”挂件"),
    TING_RANK_TAB_LIVE_GUIDE_FX(2023, 0, "195", false, "【排行榜】导流听歌房"),
    PRIVATE_1V1_STAR(2024, "198_1", false, "心动语音_IM会话列表"),
    PRIVATE_1V1_USEAR(2025, "198_2", false, "心动语音_邀请弹窗"),
    AD_WATCH_LIVE_GUIDE_FX(2007, 0, "162_1", false, "听歌免费模式导流直播-激励视频"),
    AD_SLIDE_BAR_FX(2029, "162_2", false, "听-侧边栏-免费听导流"),
    /**
     * Suffix "191" is shared with AD_FROM_KS_DEEPLINK, declared earlier, so a suffix lookup for
     * "191" resolves to that constant.
     */
    AD_DEEPLINK_DEFAULT(2031, "191", false, "拉活-区分不出渠道时"),
    AD_DEEPLINK_TODAY_HEADLINE(2032, "191_1", false, "拉活-头条"),
    AD_DEEPLINK_QUICK_HAND(2033, "191_2", false, "拉活-快手"),
    NEW_USER_DEFAULT(2010, "201", false, "拉新-区分不出渠道时"),
    NEW_USER_TODAY_HEADLINE(2011, "201_1", false, "拉新-头条"),
    NEW_USER_QUICK_HAND(2012, "201_2", false, "拉新-快手"),
    TASK_CENTER_KAN_LIST(2034, "207_1", false, "航母任务中心-落地页-进房"),
    TASK_CENTER_MAIN_LIVE_V2(2035, "207_2", false, "航母任务中心-直接进房"),
    FX_BIND_GIFT(2036, "199", false, "绑定礼物"),
    KAN_LIVE_TAB_ENTER_ROOM_1(2037, "209_1", false, "航母直播tab-主播头像引导-直接进房"),
    KAN_LIVE_TAB_ENTER_ROOM_2(2038, "209_2", false, "航母直播tab-主播头像引导-加载进房"),
    KAN_LIVE_TAB_ENTER_ROOM_3(2039, "209_3", false, "航母直播tab-主播头像引导-加载进房（推荐tab）"),
    KAN_LIVE_TAB_FILTER_RECENTLY(2040, "2_12", false, "航母直播tab-推荐-筛选爱看"),
    KAN_LIVE_TAB_FILTER_RANK(2041, "2_13", false, "航母直播tab-推荐-筛选榜单"),
    FX_MY_APPOINT_LIST(2021, "224", false, "直播预约-页面点击进房"),
    AD_MINE_TOP_CARD(2042, "5_16", false, "【资源位】我页banner广告"),
    SING_PK(2043, "46_1", false,"PK换房-音乐PK"),
    FX_MULTI_MIC_PK_HEAD(2052, "194_28", false,"看首页-PK排位赛-进房入口"),
    KAN_CLASS_VIDEO(2044, "102_1070", false, "看分类页-视频"),
    FX_REAL_SING_RANK_NOTICE(2045, "213_2", false, "真唱积分榜公告进房"),
    TING_KING_KONG_MUSIC_SHOW(2046, "216_1", false, "听-金刚区-才艺馆"),
    FX_MUSIC_SHOW_H5(2047, "216_2", false, "听-才艺馆-落地页进房"),
    FX_LIVE_SINGING(2048, "215", false, "听首页-在唱tab"),
    FX_KAN_LIVE_SINGING(2050, "102_20034", false, "看首页-在唱tab"),
    TING_KING_KONG_BEAUTY_PAGEANT(2049, "216", false, "听-金刚区-青春活力大赛"),
    FX_PLAYER_CITY_MEET(2051, "222", false, "播放页-真人DJ模式"),
    FX_KAN_LIVE_BIG_SCREEN(2052, "102_30089", false, "看首页-大屏tab"),
    FX_RANK_INTERACTIVE(2053,"49_12",2512, false, "直播间外-榜单-互动榜"),
    FX_KAN_XROOM_TAB(2054, "225", 2514, false, "听首页-新推荐tab"),
    FX_KAN_XROOM_TAB_FOLLOW(2055,"225_1", 2515, false,"听首页-新推荐tab顶部关注"),
    FX_KAN_SONG_TAB(2056,"226", 2516, false,"听首页-听歌tab"),
    FX_TING_XROOM_TAB(2057, "227", 2514, false, "看首页-新推荐tab"),
    FX_TING_XROOM_TAB_FOLLOW(2058,"227_1", 2515, false,"看首页-新推荐tab顶部关注"),
    TING_PLAYER_BANNER_BUBBLE(2059, "1_21", 2232, false, "播放页-banner导流"),
    FX_RANK_NEWSTAR_IN_ROOM(2060,"49_24", false, "直播间内-榜单-新秀榜"),
    FX_KAN_TASK_CENTER_GIFT(2061, "207_3", false, "航母任务中心-直播礼物兑换");


    /**
     * This is the value returned by getValue and compared by from. When two constants share an id,
     * the one declared first is the only one from can return.
     */
    private int id;

    /**
     * Set only by the six- and seven-argument constructors, and 0 for every constant built with
     * fewer arguments.
     */
    private int newId;

    /**
     * 0 for constants whose declaration leaves it out. Nothing here changes it after construction.
     */
    private int unionId;

    /**
     * Compared by all three suffix lookups and used as the start of getSource. Unlike the other
     * constructor values, it can be replaced at run time by setSuffix, fromSuffixByKg and
     * fromSuffixForH5.
     */
    private String suffix;

    /**
     * Starts as the constructor's value, often 0. It may later be overwritten by setRefer, either
     * directly or through a "refer" key passed to setJsonStr.
     */
    private int refer;

    private String desc;

    /**
     * True only after setRefer has been called with a value above 0. A non-zero refer given in the
     * constructor leaves it false.
     */
    private boolean isSetRefer;

    /**
     * -1 means not set. tabType and sourceType follow the same convention.
     */
    private int zoneType = -1;

    private int tabType = -1;

    /**
     * Starts as an empty string, not null, as do p1, p2, entrySongHash and entryEvlelioId.
     * subSource, entrySource and jsonStr start null.
     */
    private String categorySource = "";

    /**
     * getSource appends this after an "_" only when it is non-empty.
     */
    private String subSource;

    private String entrySource;
    /**
     * Defaults to 0. It is filled by setRecomid or by a "recomid" key in setJsonStr.
     */
    private long recomid;
    private String p1 = "";
    private String p2 = "";

    private int sourceType = -1;
    /**
     * Holds the last non-empty string passed to setJsonStr, even if that string failed to parse.
     */
    private String jsonStr;

    /**
     * 歌曲的hash
     */
    private String entrySongHash = "";

    private String entryEvlelioId = "";

    private Source oldSource = null;

    /**
     * When true, getSource prefixes the suffix with "kg_".
     */
    private boolean isDiversion;
    /**
     * Fixed at construction and read through isInner. No setter changes it.
     */
    private boolean inner;

    /**
     * Every shorter constructor delegates to the seven-argument one and fills any omitted unionId,
     * refer or newId with 0.
     */
    Source(int id, String suffix, boolean inner, String desc) {
        this(id, 0, suffix, 0, inner, desc, 0);
    }

    Source(int id, String suffix, int refer, boolean inner, String desc) {
        this(id, 0, suffix, refer, inner, desc, 0);
    }

    Source(int id, int unionId, String suffix, boolean inner, String desc) {
        this(id, unionId, suffix, 0, inner, desc, 0);
    }

    Source(int id, int unionId, String suffix, boolean inner, String desc, int newId) {
        this(id, unionId, suffix, 0, inner, desc, newId);
    }

    /**
     * All per-instance fields not assigned here keep their declared defaults. isSetRefer is left
     * false even when refer is non-zero.
     */
    Source(int id, int unionId, String suffix, int refer, boolean inner, String desc, int newId) {
        this.unionId = unionId;
        this.suffix = suffix;
        this.refer = refer;
        this.inner = inner;
        this.id = id;
        this.desc = desc;
        this.newId = newId;
    }

    public boolean isInner() {
        return inner;
    }

    public int getValue() {
        return id;
    }

    public int getNewId() {
        return newId;
    }

    public String getCategorySource() {
        return categorySource;
    }

    public void setCategorySource(String categorySource) {
        this.categorySource = categorySource;
    }

    /**
     * Scans values() linearly and returns the first constant whose id equals the argument. An
     * unknown id gives OTHER, never null. Example: from(5) returns KAN_CLASS, and from(-1) returns
     * OTHER.
     */
    public static Source from(int id) {
        for (Source entry : Source.values()) {
            if (null != entry && entry.getValue() == id) {
                return entry;
            }
        }
        return OTHER;
    }

    /**
     * Compares against each constant's current suffix with TextUtils.equals, which treats two
     * nulls as equal, so a suffix replaced earlier is the one that matches. Example:
     * fromSuffix("2_3") returns KAN_SEARCH, and fromSuffix("zzz") returns OTHER without changing
     * it.
     */
    public static Source fromSuffix(String suffix) {
        for (Source entry : Source.values()) {
            if (null != entry && TextUtils.equals(entry.getSuffix(), suffix)) {
                return entry;
            }
        }
        return OTHER;
    }

    /**
     * Runs the same scan as fromSuffix. When nothing matches and the argument is non-empty,
     * OTHER's suffix is overwritten before OTHER is returned; a null or empty argument returns
     * OTHER unchanged. Example: fromSuffixByKg("999") makes OTHER.getSuffix() return "999" for
     * every caller afterwards, and a later fromSuffix("7") then finds MUTABLE_SOURCE instead.
     */
    public static Source fromSuffixByKg(String suffix) {
        for (Source entry : Source.values()) {
            if (null != entry && TextUtils.equals(entry.getSuffix(), suffix)) {
                return entry;
            }
        }
        if(!TextUtils.isEmpty(suffix))
        {
            OTHER.setSuffix(suffix);
            return OTHER;
        }
        return OTHER;
    }

    // H5 传入的 suffix，未匹配时使用 MUTABLE_SOURCE 并记录该 suffix
    public static Source fromSuffixForH5(String suffix) {
        Source source = null;
        for (Source entry : Source.values()) {
            if (null != entry && TextUtils.equals(entry.getSuffix(), suffix)) {
                source = entry;
                break;
            }
        }
        // Unlike fromSuffixByKg, the fallback's suffix is overwritten even with null or an empty
        // string.
        if(null == source)
        {
            source = MUTABLE_SOURCE;
            source.setSuffix(suffix);
        }
        return source;
    }

    public String getDesc() {
        return desc;
    }

    public int getRefer() {
        return refer;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Starts from the current suffix, adds "kg_" in front when isDiversion is set, then appends
     * "_" plus subSource when subSource is non-empty. Example: KAN_SEARCH with diversion on and
     * subSource "a" gives "kg_2_3_a"; with neither set it gives "2_3".
     */
    public String getSource() {
        String source = suffix;
        if(isDiversion){
            source = "kg_" + source;
        }
        if (!TextUtils.isEmpty(subSource)) {
            source = source + "_" + subSource;
        }
        return source;
    }

    public int getUnionId() {
        return unionId;
    }

    /**
     * Passing null or an empty string removes the extra segment from getSource.
     */
    public void setSubSource(String subSource) {
        this.subSource = subSource;
    }

    public int getZoneType() {
        return zoneType;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setDiversion(boolean diversion) {
        this.isDiversion = diversion;
    }

    public boolean isSetRefer() {
        return isSetRefer;
    }

    /**
     * Stores the value whatever its sign, but sets isSetRefer only for values above 0. So
     * setRefer(0) or a negative value also clears a flag set earlier.
     */
    public void setRefer(int refer) {
        this.isSetRefer = refer > 0;
        this.refer = refer;
    }

    public String getEntrySource() {
        return entrySource;
    }

    public void setEntrySource(String entrySource) {
        this.entrySource = entrySource;
    }

    public long getRecomid() {
        return recomid;
    }

    public void setRecomid(long recomid) {
        this.recomid = recomid;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    /**
     * A null or empty argument is ignored entirely, leaving the previous jsonStr, refer,
     * entrySource and recomid in place.
     */
    public void setJsonStr(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            // Assigned before parsing, so the raw text is kept even if it is not valid JSON.
            this.jsonStr = jsonStr;
            try {
                // Malformed text throws here, before any setter runs, so refer, entrySource and
                // recomid are never partly updated. The exception is only printed.
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Each key is applied only when present, so missing keys leave the current values
                // alone. A "refer" that is present but not numeric reads as 0 through optInt,
                // which clears isSetRefer.
                if (jsonObject.has("refer")) {
                    setRefer(jsonObject.optInt("refer"));
                }
                if (jsonObject.has("entrySource")) {
                    setEntrySource(jsonObject.optString("entrySource"));
                }
                if (jsonObject.has("recomid")) {
                    setRecomid(jsonObject.optLong("recomid"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getEntrySongHash() {
        return entrySongHash;
    }

    public void setEntrySongHash(String entrySongHash) {
        this.entrySongHash = entrySongHash;
    }

    public Source getOldSource() {
        return oldSource;
    }

    public void setOldSource(Source oldSource) {
        this.oldSource = oldSource;
    }

    public String getEntryEvlelioId() {
        return entryEvlelioId;
    }

    public void setEntryEvlelioId(String entryEvlelioId) {
        this.entryEvlelioId = entryEvlelioId;
    }

    /**
     * Replaces the value that the suffix lookups and getSource use, for every holder of this
     * constant, until it is set again.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
