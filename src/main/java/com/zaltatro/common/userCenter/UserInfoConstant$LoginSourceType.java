/*
 * Collects login-source labels as String constants, one for each screen, dialog, widget or flow
 * that can start a login. The annotation has SOURCE retention, so the compiler drops it and it can
 * never be read through reflection. Its fields are implicitly public static final compile-time
 * constants, so each use is inlined as a literal string and only the value reaches the running
 * app. Most values are Chinese display labels, and a few are lower-case English keys. Any code
 * matching on them compares exact, case-sensitive string contents, not constant names.
 */
package com.zaltatro.common.userCenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标识用户登录的来源渠道。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UserInfoConstant$LoginSourceType {
    String AIK_FEEDBACK = "AIK反馈";//AIK反馈
    String REGISTERED = "注册";// 注册页
    String MANUAL_LOGIN = "手动登录";// 手动登陆
    String AUTOMATIC_LOGIN = "自动登录";
    String PLAYER = "主态播放器";
    String MINIAPP = "小程序";
    String DOWNLOAD = "下载";
    String SETTING = "设置页"; // 针对设置页相关的login请求
    String READBOOK = "看书"; // 针对阅读页登录相关的login请求
    String EMBEDDED = "内嵌页";
    String H5 = "H5";//h5
    String SEGUERECORD = "接唱";// 接唱
    /**
     * The value carries a "LoginSourceType_" prefix unlike its neighbours, so a match must use
     * this exact string rather than the field name.
     */
    String KAN_LIVE = "LoginSourceType_kan";
    String TING_SUBSCRIBE_CARD_DIALOG = "首页订阅卡片弹窗"; //首页订阅卡片弹窗
    /**
     * Deprecation only adds a compiler warning where new code picks this catch-all label; the
     * constant keeps its value and still compiles for existing uses.
     */
    @Deprecated
    String OTHER = "其他";
    String GUIDE = "Guide";
    String WIDGET_CARD = "widget卡片";
    String WIDGET_OPPO = "oppo卡片";// oppo 定制卡片
    String WX_STATE = "微信状态";// 微信状态
    String NEW_USER_SIGN = "双新用户弹窗";// 双新用户登录弹窗
    String QUICK = "一键登录";
    String DIALOG_LOGIN = "免费模式登录弹窗";
    String RELOGIN = "重新登录";//重新登录窗
    String LOGIN_FOR_SEARCH = "搜索登录";//搜索登录提示
    /**
     * These two use lower-case English keys instead of labels; the strings are compared as
     * written, so case matters.
     */
    String LOGIN_FOR_TME = "login_for_tme";
    String LOGIN_FOR_PLAY = "login_for_play";
    String MINE_PLAYLIST_MORE = "我的-歌单-更多";
    String MINE_CREAT_PLAYLIST = "我的-新建歌单";
    String MINE_PLAYLIST_BOTTOM_IMPORT = "我的-歌单-底部导入音乐";
    String MINE_PLAYLIST_TOP_IMPORT = "我的-歌单-标题导入音乐";
    String MINE_FOLLOW = "我的-动态";
    String MINE_MSG = "我的-消息";
    String MINE_AUDIO = "我的音频";
    String MINE_STAR = "我的-艺人";
    String MINE_FAV_CARD = "我的-我喜欢";
    String MUSIC_CLOUD = "音乐云盘";
    /**
     * The slashes are part of one label; nothing here splits or parses it as a path.
     */
    String USER_SIGN_IN = "/我的/日签中心";
    String MUSIC_CUSTOM = "您的音乐定制器";
    // 接唱录制
    String SEGUE_RECORD = "接唱录制";
    String SPECIAL_RECOMMEND = "歌单漫游";
    String ALL_MUSIC = "全部歌曲";
    String DIY_PLAYER = "百变播放器";
    String MUSIC_STATION = "音乐小站";
    /**
     * The two widget labels differ only in the trailing size text, 2*2 here and 4*2 below.
     */
    String MI_WIDGET_PLAYER1 = "Vemus未音播放器2*2";
    String MI_WIDGET_PLAYER2 = "Vemus未音播放器4*2";
    String DISCOVERY_TODAY_IN_HISTORY = "乐库那年今日";
    String HEART_BEAT_WIDGET = "心动组件";
    String HEART_BEAT_DIALOG = "心动组件引导弹窗";
    String TOKEN_QUICK_USER_LOGIN_BOTTOM_DIALOG = "半屏登录弹框快捷登录";
    String VIP_CENTER = "会员中心";
    String CMD304 = "cmd304";
    String TING_REC_PREFERENCE_CARD_LOGIN_SOURCE = "首页推荐-口味卡片";
    String MV_REWRAD_TASK = "看视频赚狗狗币";
    String PRAISE = "赞";
    String COMMENT = "评论";
    String CREATION = "创作";
    String FOLLOW = "关注";
    String SHARE = "分享";
    String OPPOSE = "踩";
    String UER_LEVEL = "个人空间用户等级";
    String VIDEO_SINGLE = "MV播放页";
    String VIP_GUIDE_LOGIN = "会员引导登录";//VIP弹窗登录
    String SHORT_VIDEO_LIKE = "音乐短视频收藏";
    String SHORT_VIDEO_DOWNLOAD = "音乐短视频下载";
    String FEE_LIMITED_INTERCEPT_LOGIN = "fee_limited_intercept_login"; // 限免歌曲登陆主动授权拦截发起的登陆请求
    String FEE_RECOMMEND_LIMITED_INTERCEPT_LOGIN = "fee_recommend_limited_intercept_login"; // 首页限免推荐登陆主动授权拦截发起的登陆请求
    String CC_VIDEO = "竖屏MV";
    String MODIFY_PASSWORD = "修改密码";
    String USERCENTER = "个人中心客态";
    String LISTEN_FORBIDDEN_DIALOG = "无版权弹窗";
    String CD_VIDEO = "炫胶视频";
    String AI_SPECIAL = "AI歌单";
    String PRIRIBEX = "酷群";
    String RECOMMEND_RECENTLY = "最近爱看";
    String DAILYTHEME = "每日主题";
    String DAILYBILL = "每日推荐";
    String TASK_CENTER = "任务中心";
    String MV_UPLOAD = "MV上传";
    String MULTILINE_LYRIC_BG = "多行歌词背景设置";
    String LIMITED_LOGIN = "限免登录";
    String IOT_DEVICE = "智能设备";
    /**
     * Not the same value as USERCENTER ("个人中心客态") despite the near-identical name, so go by the
     * value when choosing between them.
     */
    String USER_CENTER = "个人空间";
    String HISTORY_PLAY_EMPTY_LOGIN_SOURCE = "最近播放-空内容登录";
    String STAND_BY_PLAYER = "横屏播放页";
    String AUTO_UPDATE_TOKEN = "自动更新令牌";
    String BLIND_DATE = "牵伴";
    String TASK_CENTER_PLAY_BAR_PET = "任务中心-播放页宠物挂件";
    String MEETBYACCIDENT = "偶遇";
    String TASK_CENTER_DIALOG = "任务中心弹窗";
    String RINGTONE_PAY_DIALOG = "铃声付费弹窗";
    String RINGTONE_PREVIEW = "铃声预览设置页";
    String RINGTONE_COLOR_VIDEO = "铃声-视频彩铃";
    String MZ_COMMENT = "个人中心动态评论";
    String BOOK = "小说";
    String BUG = "付费";
    /**
     * The value simply repeats the constant name in upper case instead of a descriptive label.
     */
    String STAND_PLAYER_SLIDE_OUT_BORDER = "STAND_PLAYER_SLIDE_OUT_BORDER";
    String LBOOK = "音频";
    String LOCAL_SONG = "本地歌曲";
    String PLAY = "播放";
    String SINGER_SONG = "歌手歌曲";
    String SINGER_PHOTO = "歌手写真";
    String SINGER = "歌手";
    String MUSIC_GROUP_PHOTO = "音乐合照";
    String FAVORITE = "收藏";
    String DISCOVERY_MV = "乐库推荐MV";
    String AIK_DYNAMIC = "AIK动态";
    String PRIVATECHAT = "私聊";//私聊
    String LOCAL_UPGRADE = "升级音质";
    String DISTRIBUTION_CARD = "发行卡";
    String COMMISSION_MAKE = "启动画制作";
    String INVITATION_CODE = "邀请码";
    String SLIDE_MENU = "侧边栏";// 专门针对侧边栏登录打的标记
    String HOME_IMPORT_SPECIAL = "首页-导入歌单";
    String EvbeVik = "长音频";
    /**
     * The value starts with "login_" while the field name starts with LOGON, and the next
     * constant's value starts with "logon_", so copy values exactly.
     */
    String LOGON_FOR_ADD_FRIEND = "login_for_add_friend";
    String LOGON_FOR_SEARCH_USER = "logon_for_search_user";
    String ALBUM_BUY = "数专购买";

    String HOME_TING_MSTC = "首页任务中心入口";

    String THIRD_REG_BIND_DIALOG = "第三方注册绑定登录";

    String CHANG = "唱";

    String AUDIO_MANAGER = "有声电台个人资产";
    String OUTSIDE = "外部应用";

    String MINE_AUDIO_SUBSCRIBE = "我的音频-订阅";

    String MIDDPAGE = "个性化";
    String AIK_PAY_DIALOG = "唱同款";

    String ACT_USER = "拉新拉活";

    String WELBEREX = "一起听";

    /**
     *  个人空间点赞登录
     */
    String PHOTO_LIKE = "个人空间点赞";
    /**
     *  切换账号
     */
    String TOKEN_QUICK_SWITCH_USER = "切账号快捷登录";
    String PLAYER_VIP_SING_ACCOMPANY = "清唱伴唱";
    String PLAYER_FISH = "养鱼模式";
    String SINGING_LIVE_AVATAR = "在唱头像";
    String PLAYER_VIP_LYRIC_EFFECT = "播放页-歌词动效";

    String PLAY_AND_DOWNLOAD_GUIDE = "边听边下载";
    String PLAY_SETTING = "播放设置";
    String FREE_LISTEN_ALL = "全局畅听模式";
    String PLAYER_SEARCH = "播放页搜索";

    String LIVE = "直播";
    String MINI_SDK = "mini sdk授权";

    String MY_ASSET = "已购音乐";
    String STARTUP_SILENT_LOGIN = "启动静默登录";

    /**
     * A separate label from TOKEN_QUICK_SWITCH_USER, so a receiver can tell a switch started from
     * this dialog apart from a quick switch.
     */
    String ACCOUNT_SWITCH_DIALOG = "切换账号登录弹窗";
    String MIGRATE_ASSETS = "资产迁移";
    String PLAYER_CD_DYNAMIC_MODE = "播放页-沉浸式";
    String PLAYER_SKIN_MODE = "播放页-唱机";
    String PLAYER_SLIDE_COMMENT_INPUT = "侧边栏输入弹幕";
    /**
     * Later entries are appended at the end; their order has no effect, because only the string
     * values are used.
     */
    String PLAYLIST_DETAIL = "歌单详情";
}
