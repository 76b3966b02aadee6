package com.zaltatro.android.app.config;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

/**
 * Every field here is implicitly public static final, so each ConfigKey is built once when the
 * interface is initialised. Keys from CommonConfigKeys are reachable through this type too. The
 * string passed to ConfigKey is what tells one key from another; the field name is only the Java
 * handle, so renaming a field does not change the key string.
 */
public interface KGConfigKeysBase extends CommonConfigKeys {


    /**
     * KK上线 爱爱爱唱(AIK Ai Ai Ai Chang)开始
     */

    // AI翻唱入口配置
    ConfigKey PLAYER_ENTRANCE_CONFIG =
            new ConfigKey("listen.aik.otherparam.player_entrance_config");

    // KTV/会员/vip未开通状态展示样式
    ConfigKey AIK_KTV_ENTRANCE_CONFIG =
            new ConfigKey("listen.aik.otherparam.aik_ktv_entrance_config");

    // 翻唱后的歌曲关联的歌信息查询（批量）
    ConfigKey GET_SONG_LITE_DETAIL =
            new ConfigKey("listen.aik.url.get_song_lite_detail");

    // AIK作品下载H5页面
    ConfigKey AIK_DOWNLOAD_USER_SONG_H5 =
            new ConfigKey("listen.aik.url.download_user_song_h5");

    // AIK作品下载
    ConfigKey AIK_DOWNLOAD_ENABLE =
            new ConfigKey("listen.aik.switchparam.download_enable");

    // AIK 我的作品可见白名单 开关
    ConfigKey AIK_MINE_CARD_WHITELIST_DISABLE =
            new ConfigKey("listen.aik.switchparam.mine_card_whitelist_disable");

    // 强制每次翻唱之前都校验一次权益
    ConfigKey AIK_FORCE_CHECK_PRIVILEGE =
            new ConfigKey("listen.aik.switchparam.force_check_privilege");

    // 是否预加载MainWebView
    ConfigKey AIK_PRELOAD_MAIN_WEBVIEW = new ConfigKey("listen.aik.switchparam.preload_main_webview");

    // 是否测量我的作品Item的真实高度以用于计算头部背景图高度
    ConfigKey AIK_MINE_HEIGHT_MEASURE_ENABLE =
            new ConfigKey("listen.aik.switchparam.mine_height_measure_enable");

    // 测量我的作品Item的真实高度最大次数
    ConfigKey AIK_MINE_HEIGHT_MEASURE_TIMES =
            new ConfigKey("listen.aik.otherparam.mine_height_measure_times");

    /**
     * KK上线 结束
     */

    // 猜你喜欢二期开关
    ConfigKey KGCONFIG_ANDROID_AUTO_RECOMMEND_ENABLE = new ConfigKey("listen.recommend.switchparam.auto_recommend_enable");
    /**
     * This shares the listen.recommend.switchparam prefix with the auto recommend switch above,
     * although its string ends in count_limit and the field name says DAILY_..._COUNT.
     */
    ConfigKey KGCONFIG_ANDROID_AUTO_DAILY_RECOMMEND_COUNT = new ConfigKey("listen.recommend.switchparam.auto_recommend_count_limit");

    /*
     * 分享流程重构 新的分享page
     */

    // 全局UploadTask配置（目前仅支持歌曲分享）
    ConfigKey UPLOAD_TASK_SONG_SHARE = new ConfigKey("listen.uploadtask.url.song_share");
    /**
     * Switch for the global UploadTask whose song share URL is the key above. Per that comment,
     * song sharing is the only supported use.
     */
    ConfigKey UPLOAD_TASK_ENABLE = new ConfigKey("listen.uploadtask.switchparam.enable");
    /**
     * An A/B test key that sits inside the share refactor block but carries the listen.abtest
     * prefix, not listen.uploadtask.
     */
    ConfigKey ABTEST_MANUAL_ADD_ENABLE = new ConfigKey("listen.abtest.switchparam.manual_add_enable");

    /**
     * 分享流程重构 end
     */

    ConfigKey ISSUANCE_CARD_ENABLE = new ConfigKey("listen.recommend.switchparam.issuanceard_card_enable");

    /**
     * 玩法相关配置参数
     */
    ConfigKey PLAYER_MUSIC_GAME_SONG_STATE = new ConfigKey("listen.playermusicgame.url.get_song_state");

    /**
     * Shares the listen.playermusicgame.url prefix with the song state key above.
     */
    ConfigKey PLAYER_MUSIC_GAME_AI_PIC_LYRIC_IMAGE = new ConfigKey("listen.playermusicgame.url.ai_pic_get_lyric_image");

    /**
     * Uses the bare listen.switchparam prefix, like the big gift size key below it.
     */
    ConfigKey KK_NEW_GIFTRES_MANAGER_ENABLE = new ConfigKey("listen.switchparam.kk_new_giftres_manager_enable");
    //大礼物资源大小[分别为 svga，动效，头像 超过不显示]
    ConfigKey BIGGIFT_SOURCE_SIZE = new ConfigKey("listen.switchparam.biggift_source_size");
    /**
     * The enable switch for blocking animation download. Its timeout is the next key, which sits
     * under otherparam instead of switchparam.
     */
    ConfigKey KK_BLOCK_ANIM_DOWNLOAD_ENABLE = new ConfigKey("listen.switchparam.kk_block_anim_download_enable");
    /**
     * Timeout paired with the switch above. Both keys use the bare listen.<type> prefix with no
     * module segment.
     */
    ConfigKey KK_BLOCK_ANIM_DOWNLOAD_TIMEOUT = new ConfigKey("listen.otherparam.kk_block_anim_download_timeout");
    /**
     * The only WNS key under switchparam; the rest of the WNS group uses listen.common.
     */
    ConfigKey WNS_APPLY_COMMENTLIST = new ConfigKey("listen.switchparam.wns_apply_comment_list");
    /**
     * The string spells "feture", and lookups must match it as written.
     */
    ConfigKey WNS_HTTP_FETURE = new ConfigKey("listen.common.wns_http_feture");
    /**
     * Primary domain. WNS_DOMAIN_BACKUP below is a separate key and is not derived from this one.
     */
    ConfigKey WNS_DOMAIN = new ConfigKey("listen.common.wns_domain");
    /**
     * Backup domain, kept as its own key beside WNS_DOMAIN.
     */
    ConfigKey WNS_DOMAIN_BACKUP = new ConfigKey("listen.common.wns_domain_backup");
    /**
     * WNS whitelist, under listen.common.
     */
    ConfigKey WNS_WHITE_LIST = new ConfigKey("listen.common.wns_white_list");
    /**
     * WNS time factor, under listen.common.
     */
    ConfigKey WNS_TIME_FACTOR = new ConfigKey("listen.common.wns_time_factor");
    /**
     * MV详情页（视频详情页），四个评论 tab 使用的评论接入规则
     * value 为 空 时，按照原有规则处理，即使用 MusicVideoIdComment_SWITCH 三个字段进行评论规则的设定
     * value 为 以下列表中的参数值，进行 wns 规则切换，即：
     * MV详情页：0<wns> --- 1<老> --- 2<idcomment>
     * 仅对 MV详情页，网络评论数据获取 生效，其他地方不受影响
     *
     * MusicVideoIdCommentRecommend_SWITCH：listener.musicvideo.recommend.comment
     * MusicVideoIdCommentTopLike_SWITCH:listener.musicvideo.toplike.comment
     * MusicVideoIdCommentNewest_SWITCH:listener.musicvideo.newest.comment
     *
     * 如果参数下发是 idcomment，则发送打点
     * 参数为空的时候对已有的打点无影响
     */
    ConfigKey MUSIC_VIDEO_DETAIL_HOT_COMMENT = new ConfigKey("listener.musicvideo.recommend.comment");
    /**
     * Second of the three MV detail comment keys, and it follows the same 0/1/2 rule as the key
     * above. Like its siblings, it starts with "listener." rather than the "listen." used
     * elsewhere, so the prefix must be kept as written.
     */
    ConfigKey MUSIC_VIDEO_DETAIL_TOPLIKE_COMMENT = new ConfigKey("listener.musicvideo.toplike.comment");
    /**
     * Third MV detail comment key (newest), and it follows the same rule. The Javadoc says the
     * rule only affects MV detail page comment fetching.
     */
    ConfigKey MUSIC_VIDEO_DETAIL_NEWST_COMMENT = new ConfigKey("listener.musicvideo.newest.comment");

    /**
     * Free mode text under admodule, read apart from the bubble texts further down.
     */
    ConfigKey FREE_MODE_TEXT = new ConfigKey("listen.admodule.free_mode_text");
    /**
     * URL key under collectmodule.
     */
    ConfigKey COLLECT_LEVEL_LINK = new ConfigKey("listen.collectmodule.url.collect_level_url");
    /**
     * The field name says VIDEO_LIBRARY, but the string is the search_song_all_filter_switch under
     * sampleparam.
     */
    ConfigKey VIDEO_LIBRARY_SEARCH = new ConfigKey("listen.sampleparam.search_song_all_filter_switch");

    /**
     * The field ends in _NEW, but the key string has no such suffix.
     */
    ConfigKey VIDEO_UNBIND_MUSIC_NEW = new ConfigKey("listen.musicvideomodule.video.unbind_music");
    /**
     * Relation key, one of the three video-to-music keys under musicvideomodule.video.
     */
    ConfigKey VIDEO_RELATION_MUSIC = new ConfigKey("listen.musicvideomodule.video.relation_music");
    /**
     * Bind key, the counterpart of VIDEO_UNBIND_MUSIC_NEW.
     */
    ConfigKey VIDEO_BIND_MUSIC = new ConfigKey("listen.musicvideomodule.video.bind_music");

    /**
     * Tag switch for playlist search results.
     */
    ConfigKey SEARCH_PLAYLIST_SHOW_TAG = new ConfigKey("listen.switchparam.search_playlist_show_tag");
    /**
     * Tag switch for program search results.
     */
    ConfigKey SEARCH_PROGRAM_SHOW_TAG = new ConfigKey("listen.switchparam.search_program_show_tag");
    /**
     * Album search results get a remark switch, not a tag switch.
     */
    ConfigKey SEARCH_ALBUM_SHOW_REMARK =new ConfigKey("listen.switchparam.search_album_show_remark");

    /**
     * 取消收藏MV (post)
     */
    ConfigKey CANCEL_COLLECTING_VIDEO = new ConfigKey("listen.musicvideomodule.cancel_collecting_video");

    /**
    收藏MV (post)
     */
    ConfigKey COLLECT_VIDEO = new ConfigKey("listen.musicvideomodule.collect_video");

    /**
    获取视频粉丝量(get)
     */
    ConfigKey VIDEO_FANS_NUM_V_2 = new ConfigKey("listen.musicvideomodule.video.fansnum_v2");

    //我听 二期榜单 进行实时刷新的控制key
    ConfigKey REAL_TIME_UPDATE_LISTEN_RANK = new ConfigKey("listen.switchparam.realtime_update_listen_rank");

    //新版【我的Tab】页面打开url地址
    ConfigKey MINE_TAB_DETAIL_URL = new ConfigKey("listen.url.store.mine_tab_detail");

    //FREE_MODE 弹窗引导开关控制
    ConfigKey FREE_MODE_BUBBLE_TEXT = new ConfigKey("listen.admodule.free_mode_bubble_text");
    //FREE_MODE 自动播放弹窗引导开关控制
    ConfigKey FREE_MODE_AUTO_START_BUBBLE_TEXT = new ConfigKey("listen.admodule.free_mode_autostart_bubble_text");
    //FREE_MODE 自动播放弹窗引导频率控制 （同一天）
    ConfigKey FREE_MODE_AUTO_START_BUBBLE_LIMIT = new ConfigKey("listen.admodule.free_mode_autostart_bubble_limit");
    //FREE_MODE 自动播放弹窗引导配置
    ConfigKey FREE_MODE_AUTO_START_CONFIG = new ConfigKey("listen.admodule.free_mode_autostart_config");
    //FREE_MODE 自动播放弹窗引导时长
    ConfigKey FREE_MODE_DIALOG_TIME = new ConfigKey("listen.admodule.free_mode_dialog_time");
    //FREE_MODE 自动播放弹窗服务端控制开关
    ConfigKey FREE_MODE_AUTO_START_SWITCHER = new ConfigKey("listen.admodule.free_mode_auto_start_switcher");
    //FREE_MODE 自动播放弹窗频率控制（同一天）
    ConfigKey FREE_MODE_AUTO_START_LIMIT = new ConfigKey("listen.admodule.free_mode_auto_start_limit");
    // 入口控制
    ConfigKey FREE_MODE_ENTRANCE_BUBBLE = new ConfigKey("listen.admodule.free_mode_entrance_config");
    // 免流弹窗配置
    ConfigKey FREEMODE_COMMDIALOG_CONFIG = new ConfigKey("listen.admodule.free_mode_comm_dialog_config");
    // 是否维持 eq伴音的横屏打开行为,  true：伴音界面全局控制横屏
    ConfigKey EQ_ACCOMPANY_LAND_AUTO_OPEN = new ConfigKey("listen.switchparam.eq_accompany.land_auto_open");
    // FREEMODE总开关
    ConfigKey FREE_MODE_SWITCH_ALL = new ConfigKey("listen.admodule.free_mode_switch_all");
    // 登录提示文案
    ConfigKey FREE_MODE_LOGIN_CONFIG = new ConfigKey("listen.admodule.free_mode_login_config");
    // 听歌任务配置
    ConfigKey FREE_MODE_MUSIC_TASK_CONFIG = new ConfigKey("listen.admodule.free_mode_music_task_config");
    // FREEMODE失效弹窗配置弹窗位置、是否强制弹、是否需要重新请求cdn地址及渠道号，渠道号配置
    ConfigKey FREEMODE_EXPIRE_DIALOG_CONFIG = new ConfigKey("listen.admodule.free_mode_expire_dialog_config");
    /**
     * Free mode text for the top of the video view, under admodule.
     */
    ConfigKey FREE_MODE_VIDEO_TOP_TEXT = new ConfigKey("listen.admodule.free_mode_video_top_text");
    /**
     * Free mode intercept config, under admodule.
     */
    ConfigKey FREE_MODE_INTERCEPT_CONFIG = new ConfigKey("listen.admodule.free_mode_intercept_config");

    // 服务端控制资源互斥
    ConfigKey FREE_MODE_HOLDER_CONFIG = new ConfigKey("listen.admodule.free_mode_holder_config");
    // 服务端控制VIP入口展示
    ConfigKey FREE_MODE_VIP_ENTRANCE_CONFIG = new ConfigKey("listen.admodule.free_mode_vip_entrance_config");
    // 服务端控制主样式
    ConfigKey FREE_MODE_MAIN_CONFIG = new ConfigKey("listen.admodule.free_mode_main_config");
    // 服务端控制弹窗节点样式的时间控制
    ConfigKey FREE_MODE_SHOW_TIME_CONFIG = new ConfigKey("listen.admodule.free_mode_show_time_config");
    // 新免流副入口开关
    ConfigKey FREE_MODE_ENTRANCE_SWITCH = new ConfigKey("listen.admodule.free_mode_entrance_switch");
    // 副入口弹窗配置
    ConfigKey FREE_MODE_ENTRANCE_CONFIG = new ConfigKey("listen.admodule.free_mode_entrance_sub_config");
    // 重试配置
    ConfigKey FREE_MODE_RETRY_CONFIG = new ConfigKey("listen.admodule.free_mode_retry_config");
    // 视频预加载开关
    ConfigKey FREE_MODE_PRELOAD_VIDEO = new ConfigKey("listen.admodule.free_mode_preload_video");
    // 引导弹窗时间配置
    ConfigKey FREE_MODE_BUBBLE_TIME = new ConfigKey("listen.admodule.free_mode_bubble_time_v2");

    //h5任务中心中引导下游小程序的开关
    ConfigKey KGCONFIG_ANDROID_TASK_CENTER_ENABLE_MINIAPP = new ConfigKey("listen.switchparam.h5_task_center_enable_miniapp");
    //h5任务中心中引导下游小程序的跳转地址
    ConfigKey KGCONFIG_ANDROID_TASK_CENTER_MINIAPP_URL = new ConfigKey("listen.switchparam.h5_task_center_miniapp_url");

    //h5小程序中最大可选图片数量
    ConfigKey KGCONFIG_ANDROID_MINIAPP_UPLOAD_IMAGE_COUNT_LIMIT = new ConfigKey("listen.switchparam.miniapp.upload_image_count_limit");

    // 免流配置数量
    ConfigKey FREEMODE_CONFIG_NUM = new ConfigKey("listen.admodule.freemode.config_num");
    // 新版音乐综合搜索tab
    ConfigKey NEW_SEARCH_TAB = new ConfigKey("listen.searchmodule.complex.search_tab");
    //搜索热歌banner拦截次数
    ConfigKey HOT_SONG_BANNER_INTERCEPT_COUNT = new ConfigKey("listen.searchmodule.hot_song_banner_intercept_count");
    //免流统一弹窗h5格式化 pop dialog url
    ConfigKey FREE_MODE_POP_URL =  new ConfigKey("listen.admodule.url.free_mode_pop");
    // 登录引导跳过按钮显示
    ConfigKey SEARCH_FOR_LOGIN_SKIP_BTN = new ConfigKey("listen.otherparam.search_for_login_skip_btn");
    // 搜索页 未登录引导
    ConfigKey SEARCH_FOR_LOGIN = new ConfigKey("listen.otherparam.search_for_login");
    //播放器自动进入全屏歌词页时间
    ConfigKey AUTO_ENTER_XFULLLYRIC_DURATION =  new ConfigKey("listen.playerpage.auto_enter_xfulllyric_duration");
    //点击播放页空区域 开关
    ConfigKey PLAYERFRAGMENT_MUSICTAB_CLICK_EMPTYAREA =  new ConfigKey("listen.playerfragment.musictab_click_emptyarea");
    //播放页 队列 标签名
    ConfigKey QUEUE_TAB_NAME =  new ConfigKey("listen.otherparam.queue_tab_name");
    //个人中心ip开关
    ConfigKey PERSONAL_CENTER_IPSOURCE_SWITCH =  new ConfigKey("listen.switchparam.personal_center_ipsource_switch");
    //动态归属地开关
    ConfigKey DYNAMIC_IPSOURCE_SWITCH=  new ConfigKey("listen.switchparam.dynamic_ipsource_switch");
    //动态的feed歌曲 会展示 收藏量
    ConfigKey PLAYERFRAGMENT_GET_SONG_FAV_COUNT =  new ConfigKey("listen.playerfragment.get_song_fav_count");
    //动态的feed扩展歌曲 会展示 收藏量
    ConfigKey PLAYERFRAGMENT_GET_EXTRA_SONG_FAV_COUNT =  new ConfigKey("listen.playerfragment.get_extra_song_fav_count");
    //playerBigVideoView上展示视频播放量
    ConfigKey MAINREC_VIDEOS_VIEWS =  new ConfigKey("listen.switchparam.mainrec_videos_views");
    //Mobile_live_V2广告位
    ConfigKey MOBILE_LIVE_V2_URL =  new ConfigKey("listen.admodule.url.mobile_live_v2");
    //Mobile_live_V3广告位
    ConfigKey MOBILE_LIVE_V3_URL =  new ConfigKey("listen.admodule.url.mobile_live_v3");
    //首页频道广告位V2
    ConfigKey HOME_CARD_V2_URL =  new ConfigKey("listen.admodule.url.home_card_v2");
    //播放页贴片广告位V2
    ConfigKey MOBILE_PLAYBANNER_PASTER_V2_URL =  new ConfigKey("listen.admodule.url.mobile_playbanner_paster_v2");
    //我的广告位V2
    ConfigKey MOBILE_MYHOME_TOP_V2_URL =  new ConfigKey("listen.admodule.url.mobile_myhome_top_v2");
    //音乐库广告位
    ConfigKey MOBILE_HOME_MSTC_ICON_URL =  new ConfigKey("listen.admodule.url.mobile_home_mstc_icon");
    //音乐库广告位V2
    ConfigKey MOBILE_HOME_MSTC_ICON_V2_URL =  new ConfigKey("listen.admodule.url.mobile_home_mstc_iconv2");
    //播放页公共广告位
    ConfigKey PLAYER_BG_AMS_PUBLIC_LABEL_URL =  new ConfigKey("listen.admodule.player_bg_ams.public_label");


    // 新版曲库,存储模块过渡期,从万分比转为百分比
    ConfigKey USE_NEW_STORAGE_RATE = new ConfigKey("listen.switchparam.use_new_storage_rate");
    // 飞牌浮层数据上报概率
    ConfigKey FLOAT_VIEW_REPORT_RATE = new ConfigKey("listen.switchparam.float_view_report_rate");
    // 线上用户搜索结果页是否展示
    ConfigKey SEARCH_SWITCH_USER_RESULT = new ConfigKey("listen.sampleparam.search_switch_user_result");

    /**
     * 搜索用户支持展示性别，接入新的取值接口extsearch_user_v3
     * */
    ConfigKey EXT_SEARCH_USER_ADD_GENDER_EXT = new ConfigKey("listen.searchmodule.url.extsearch_user_v3_add_gender");
    /**
     * Sits between search keys but uses the generic listen.switchparam prefix.
     */
    ConfigKey APPLIST_CHECK = new ConfigKey("listen.switchparam.applist_check");

    // 搜索页 横滑音乐版块
    ConfigKey SEARCH_MUSIC_ZONE_URL =  new ConfigKey("listen.searchmodule.url.search_music_zone");

    // 横滑歌曲上报频率
    ConfigKey MUSIC_ZONE_SAMPLE =  new ConfigKey("listen.searchmodule.music_zone_sample");
    /**
     * Default number of hot search entries to show, under searchmodule.
     */
    ConfigKey HOT_SEARCH_DEFAULT_SHOW_COUNT =  new ConfigKey("listen.searchmodule.hot_search_default_show_count");
    // 搜索历史1行展示
    ConfigKey SEARCH_HISTORY_ONE_LINE =  new ConfigKey("listen.switchparam.search_history_one_line");

    /*
     * 新歌开关
     */
    //新歌短视频二级页曝光控制
    ConfigKey SHORTVIDEO_SEC_PAGE_PREVIEW = new ConfigKey("listen.newsongmodule.switch.shortvideo_sec_page_preview");
    //获取语音/直播修聊天权限开关
    ConfigKey GET_VOICE_LIVE_CHAT_SWITCH = new ConfigKey("listen.mine.msgsetting.get_voice_live_chat_switch");
    //toast小tips 上报百分比
    ConfigKey TOAST_TIPS_BI_RANDOM = new ConfigKey("listen.otherparam.common.toast_tips_bi_random");
    //dialog大tips 上报百分比
    ConfigKey DIALOG_TIPS_BI_RANDOM = new ConfigKey("listen.otherparam.common.dialog_tips_bi_random");
    /**
     * Write-side counterpart of GET_VOICE_LIVE_CHAT_SWITCH above, under the same
     * listen.mine.msgsetting prefix.
     */
    ConfigKey UPDATE_VOICE_LIVE_CHAT_SWITCH = new ConfigKey("listen.mine.msgsetting.update_voice_live_chat_switch");
    //mipush 是否自动拉起推送
    ConfigKey MI_PUSH_AUTO_NOTIFY = new ConfigKey("listen.message.mi_push_auto_notify");
    // B样式消息中心会话页恢复成信箱样式
    ConfigKey MESSAGE_CENTER_STYLE_B_SUFFIX = new ConfigKey("listen.message.center.style_b_suffix");
    ConfigKey WEB_CMD_CODE_SECURITY = new ConfigKey("listen.switchparam.web_cmd_code_security");//WEBCMDCODE接口类的请求上报
    ConfigKey WEB_CMD_CODE_NEED_AUTH_LIST = new ConfigKey("listen.otherparam.web_cmd_code_need_auth_list");//需要自动登陆的lcmd列表
    /**
     * Uses the listen.otherparam.common *_random naming shared with the toast and dialog tip
     * report percentages above.
     */
    ConfigKey WEB_CMD_CODE_UPLOAD_RANDOM =  new ConfigKey("listen.otherparam.common.web_cmd_code_upload_random");
    /**
     * Bare listen.switchparam key for showing do-not-disturb.
     */
    ConfigKey MSG_DISTURB_SHOW =  new ConfigKey("listen.switchparam.msg_disturb_show");

    // 禁播歌曲是否与普通歌曲相同样式
    ConfigKey SEARCH_FORBIDDEN_SONG_SHOW_NORMAL_STYLE = new ConfigKey("listen.switchparam.search_forbiddon_song_show_normal_style");
    // 是否展示歌手搜索AB实验
    ConfigKey SEARCH_BANNER_SHOW_SINGER_QA = new ConfigKey("listen.switchparam.search_banner_show_singer_qa");
    //歌手私聊入口图标
    ConfigKey SEARCH_SINGER_BANNER_RIGHT_ICON = new ConfigKey("listen.otherparam.search_singer_banner_right_icon");

    //MV底部是否展示直播入口
    ConfigKey MUSIC_VIDEO_LIVESHOW_DIVERSION = new ConfigKey("listen.switchparam.music_video.liveshow_diversion");

    //播放队列限制
    ConfigKey CHECK_QUEUE_SIZE = new ConfigKey("listen.playingbar.check_queue_size");

    //播放页展示liveshow信息
    ConfigKey LIVESHOW_INFO = new ConfigKey("listen.musicvideomodule.liveshow_info");

    // 横幅免广告时长
    ConfigKey BANNER_FREE_TIME = new ConfigKey("listen.admodule.banner_free_time");

    // 发现音乐之外的横幅广告接口
    // 搜索页横幅 v4
    ConfigKey SEARCH_BANNER_V4_URL = new ConfigKey("listen.admodule.url.search_banner_v4");
    /**
     * One of the banner ad URLs outside discover music; this one is the MV bottom v3 slot.
     */
    ConfigKey MV_BOTTOM_V3_URL = new ConfigKey("listen.admodule.url.mv_bottom_v3");
    /**
     * Daily focus v3 banner URL, under admodule.url.
     */
    ConfigKey DAILY_FOCUS_V3_URL = new ConfigKey("listen.admodule.url.daily_focus_v3");
    /**
     * The field reads MOBILELINKV_2 while the string reads mobile_link_v2.
     */
    ConfigKey MOBILELINKV_2_URL = new ConfigKey("listen.admodule.url.mobile_link_v2");
    // 搜索页横幅 v3
    ConfigKey SEARCH_BANNER_V3_URL = new ConfigKey("listen.admodule.url.search_banner_v3");
    /**
     * The string ends in _gateway, unlike the other v3 banner URLs.
     */
    ConfigKey RADIO_BANNER_V3_GATEWAY_URL = new ConfigKey("listen.admodule.url.radio_banner_v3_gateway");
    /**
     * Mine link v3 URL. The cooling and refresh times below are separate keys under
     * admodule.minelink.
     */
    ConfigKey MINE_LINK_V3_URL = new ConfigKey("listen.admodule.url.mine_link_v3");
    // 我的标签页冷却时间
    ConfigKey MINELINK_AD_COOLING_TIME = new ConfigKey("listen.admodule.minelink.ad_cooling_time");
    /**
     * Refresh time, read apart from the cooling time above.
     */
    ConfigKey MINELINK_AD_REFRESH_TIME = new ConfigKey("listen.admodule.minelink.ad_refresh_time");

    /**
     * 播放器发烧模式相关
     */
    ConfigKey CAN_SHOW_NEWMODE = new ConfigKey("listen.playerfragment.canshow_newmode");
    /**
     * Part of the fever mode group, but under listen.switchparam, not listen.playerfragment.
     */
    ConfigKey CDMODE_OPENGL = new ConfigKey("listen.switchparam.cdmode_opengl");
    /**
     * Second tab name, under listen.playerfragment like CAN_SHOW_NEWMODE.
     */
    ConfigKey SECONDTAB_NAME = new ConfigKey("listen.playerfragment.secondtab_name");

    // 个人中心收藏的视频列表
    ConfigKey USERCOLLECTING_LIST = new ConfigKey("listen.musicvideomodule.usercollecting.list");
    /**
     * Sits among the user video list keys but uses the generic listen.switchparam prefix.
     */
    ConfigKey LOADINFO_SENDBI_WHEN_UNPICK_AND_SUCCESS = new ConfigKey("listen.switchparam.loadinfo_sendbi_when_unpick_and_success");

    // 个人中心作品列表
    ConfigKey USERVIDEO_LIST = new ConfigKey("listen.musicvideomodule.uservideo.list");

    // 视频隐藏作者昵称
    ConfigKey MUSICVIDEO_HIDE_NICKNAME = new ConfigKey("listen.switchparam.musicvideo.hide_nickname");
    // 搜索历史针对新旧版历史区分
    ConfigKey SEARCH_HISTORY_TYPE = new ConfigKey("listen.switchparam.search_history_type");
    // 视频推荐结果上报打点参数
    ConfigKey VIDEO_REC_BI_PARAM = new ConfigKey("listen.switchparam.video_rec_bi_param");

    //回流弹框开关
    ConfigKey RECALL_MIDDLE_LIVE_TIPS = new ConfigKey("listen.switchparam.recall_middle_live_tips");
    //回流弹框频控
    ConfigKey RECALL_MIDDLE_LIVE_TIPS_LIMIT = new ConfigKey("listen.otherparam.recall_middle_live_tips_limit");

    /**
     * Callers must use this field name exactly as spelled. The key string itself ends in
     * avatar_trace_enable.
     */
    ConfigKey CMT_AVATAR_TRACE_ENALBE = new ConfigKey("listen.switchparam.cmt.avatar_trace_enable");

    // 消息中心MV私信跳转链接映射为url list
    ConfigKey MUSIC_VIDEO_MSG_CENTER_URL_MAPPING = new ConfigKey("listen.switchparam.musicvideo.msg_center_url_mapping");
    // 私信跳转到视频详情页时视频id映射
    ConfigKey VIDEO_ID_MAPPING = new ConfigKey("listen.musicvideomodule.video.id_mapping");

    //有IP属性的听书
    ConfigKey IP_AUDIO_BOOK = new ConfigKey("listen.searchmodule.ip_audio_book");

    //我的页bannerV2
    ConfigKey MINE_PAGE_BANNER_V2_URL = new ConfigKey("listen.admodule.combo_user_url.mine_page_banner_v2");

    // 免流用户横幅广告最大数量
    ConfigKey MINE_FREEMODE_REWARD_BANNER_MAX_COUNT = new ConfigKey("listen.admodule.mine_free_mode.reward_banner_max");
    /**
     * Show counterpart of the reward banner max above. Both are under admodule.mine_free_mode.
     */
    ConfigKey MINE_FREEMODE_SHOW_BANNER_MAX_COUNT = new ConfigKey("listen.admodule.mine_free_mode.show_banner_max");

    //新版搜索接入复合搜索V9
    ConfigKey SEARCH_COMPLEX_SEARCH_V9_URL = new ConfigKey("listen.searchmodule.url.complex_search_v9");
    /**
     * Song search v3 URL, which the two keys below extend.
     */
    ConfigKey SEARCH_SONG_V3_URL = new ConfigKey("listen.searchmodule.url.song_v3");
    /**
     * Variant of the song v3 URL that adds tag detail.
     */
    ConfigKey SEARCH_SONG_ADD_TAG_DETAIL_URL = new ConfigKey("listen.searchmodule.url.song_v3_add_tag_detail");
    /**
     * Variant of the song v3 URL that adds song rewrite info.
     */
    ConfigKey SEARCH_SONG_ADD_SONG_REWRITE_INFO_URL = new ConfigKey("listen.searchmodule.url.song_v3_add_song_rewrite_info");
    //播放页取消收藏二次确认弹窗
    ConfigKey PLAYER_DOUBLE_COMFIRM_UNFAV = new ConfigKey("listen.switchparam.player_double_comfirm_unfav");

    // 收藏tab页tag筛选区域
    ConfigKey USER_FAV_TAG_FILTER = new ConfigKey("listen.switchparam.user_fav_tag_filter");

    //新歌推荐 点击tag前是否刷新
    ConfigKey NEW_SONG_REFRESH_BEFORE_TAG_CLICKED = new ConfigKey("listen.switchparam.newsong.refresh_before_tag_clicked");

    /**
     * The string joins url_search_hint_ad_word with underscores and has no ".url." segment.
     */
    ConfigKey SEARCH_URL_SEARCH_HINT_AD_WORD = new ConfigKey("listen.searchmodule.url_search_hint_ad_word");
    // 进入搜索页时是否请求提词
    ConfigKey SEARCH_SWITCH_HINT_REQUEST_ENTER_SEARCH_PAGE = new ConfigKey("listen.sampleparam.search_switch_hint_request_enter_search_page");
    // 页面暂停时是否请求提词
    ConfigKey SEARCH_HINT_REQUEST_ON_PAUSE = new ConfigKey("listen.sampleparam.search_switch_hint_request_on_pause");

    //开启静态图片加载webp图片
    ConfigKey GLIDE_ADD_WEBP_HEADER_OPEN = new ConfigKey("listen.switchparam.glide_add_webp_header_open");
    //开启静态图片加载webp图片中画质实验组
    ConfigKey GLIDE_ADD_WEBP_HEADER_OPEN_MID = new ConfigKey("listen.switchparam.glide_add_webp_header_open_mid_samp");
    //卡片详情页
    ConfigKey MINE_CARRD_DETAIL_URL = new ConfigKey("listen.songrecommend.mine_card.detail");
    //是否可以显示旋律搜索功能
    ConfigKey CAN_SHOW_MELODY= new ConfigKey("melody.switchparam.can_show_melody");
    //开启播放页旋律识别
    ConfigKey KGCONFIG_ANDROID_PLAYER_MELODY = new ConfigKey("listen.switchparam.player_melody");
    //播放页上双击歌词
    ConfigKey KGCONFIG_ANDROID_PLAYER_DOUBLETAP_LYRIC = new ConfigKey("listen.switchparam.player_doubletap_lyric");

    /**
     * Vendor switch whose string has no "listen." prefix; it starts at the mibridge segment. Its
     * whitelist counterpart is WHITELIST_MIBRIDGE below.
     */
    ConfigKey USE_MIBRIDGE =  new ConfigKey("mibridge.switchparam.use_mibridge");
    /**
     * Same pattern as the key above, with a top-level hyperboost prefix. It pairs with
     * WHITELIST_HYPERBOOST.
     */
    ConfigKey USE_HYPERBOOST =  new ConfigKey("hyperboost.switchparam.use_hyperboost");
    /**
     * Same pattern, with a top-level vturbo prefix. It pairs with WHITELIST_VTURBO.
     */
    ConfigKey USE_VTURBO =  new ConfigKey("vturbo.switchparam.use_vturbo");
    /**
     * Unlike the three keys above, this one lives under listen.switchparam. It pairs with
     * WHITELIST_HONOR_SCHEDULINGKIT.
     */
    ConfigKey HONOR_USE_SCHEDULINGKIT =  new ConfigKey("listen.switchparam.honor_use_scheduling_kit");


    /**
     * Under the hardware prefix, and the only key here with a percentparam segment.
     */
    ConfigKey FEATURESAMPLE_PERCENT_HARDWARE = new ConfigKey("hardware.percentparam.percent_hardware");
    /**
     * Hardware-level switch that sits beside the four per-vendor switches above.
     */
    ConfigKey USE_HARDWARE =  new ConfigKey("hardware.switchparam.use_hardware");
    /**
     * Whitelist for the mibridge switch, under hardware.whitelistparam.
     */
    ConfigKey WHITELIST_MIBRIDGE =  new ConfigKey("hardware.whitelistparam.mibridge");
    /**
     * Whitelist for the hyperboost switch.
     */
    ConfigKey WHITELIST_HYPERBOOST =  new ConfigKey("hardware.whitelistparam.hyperboost");
    /**
     * Whitelist for the vturbo switch.
     */
    ConfigKey WHITELIST_VTURBO =  new ConfigKey("hardware.whitelistparam.vturbo");
    /**
     * Whitelist for the Honor scheduling kit switch.
     */
    ConfigKey WHITELIST_HONOR_SCHEDULINGKIT =  new ConfigKey("hardware.whitelistparam.honor_scheduling_kit");


    //定时关闭百分比
    ConfigKey MUSIC_CLOCK_PERCENT_SWITCHER =  new ConfigKey("music_clock.switchparam.percent_switcher");
    //定时关闭
    ConfigKey MUSIC_CLOCK_KIND_SWITCHER =  new ConfigKey("music_clock.switchparam.kind_switcher");

    //圈子关闭
    ConfigKey CIRCLE_CLOSE =   new ConfigKey("listen.switchparam.circle_close");
    //搜索加载更多  未登录引导
    ConfigKey LOGIN_FOR_LOAD_MORE_SEARCH =   new ConfigKey("listen.otherparam.login_for_load_more_search");
    //搜索加载更多  超过xx次后引导登录弹窗
    ConfigKey LOGIN_FOR_LOAD_MORE_SEARCH_COUNT_LIMIT =   new ConfigKey("listen.otherparam.login_for_load_more_search_count_limit");
    //搜索加载更多 多长时间未登录 进行引导
    ConfigKey LOGIN_FOR_LOAD_MORE_SEARCH_DAY_LIMIT =   new ConfigKey("listen.otherparam.login_for_load_more_search_day_limit");
    //永久引导登录
    ConfigKey LOGIN_FOR_LOAD_MORE_SEARCH_ALWAYS_LIMIT =   new ConfigKey("listen.otherparam.login_for_load_more_search_always_limit");

    //聊天消息通知控制
    ConfigKey CHAT_MSG_NOTIFICATIO =   new ConfigKey("listen.switchparam.chat_msg_notification");
    //聊天通知增加回复能力
    ConfigKey CHAT_MSG_NOTIFICATIO_CAN_SEND =   new ConfigKey("listen.switchparam.chat_msg_notification_can_send");
    /**
     * Real-auth name switch, paired with the avatar switch below.
     */
    ConfigKey UCENTER_REAL_AUTH_NAME =   new ConfigKey("listen.switchparam.ucenter_real_auth_name");
    /**
     * Real-auth avatar switch.
     */
    ConfigKey UCENTER_REAL_AUTH_AVATAR =   new ConfigKey("listen.switchparam.ucenter_real_auth_avatar");

    /**
     * Bare listen.switchparam key.
     */
    ConfigKey VIP_SONG_REC_FRIEND = new ConfigKey("listen.switchparam.vip_song_rec_friend");
    /**
     * Bare listen.switchparam switch for the ucenter remark dialog.
     */
    ConfigKey UCENTER_REMARK_DIALOG_ENABLE =  new ConfigKey("listen.switchparam.ucenter_remark_dialog_enable");

    /**
     * One of four load-all max counts, each under listen.otherparam with its own suffix.
     */
    ConfigKey LOAD_ALL_MAX_COUNT_SINGER =  new ConfigKey("listen.otherparam.load_all_max_count_singer");
    /**
     * Load-all max count for ranks.
     */
    ConfigKey LOAD_ALL_MAX_COUNT_RANK =  new ConfigKey("listen.otherparam.load_all_max_count_rank");
    /**
     * Load-all max count for albums.
     */
    ConfigKey LOAD_ALL_MAX_COUNT_ALBUM =  new ConfigKey("listen.otherparam.load_all_max_count_album");
    /**
     * The suffix is spelled cooperato in both the field and the string.
     */
    ConfigKey LOAD_ALL_MAX_COUNT_COOPERATO =  new ConfigKey("listen.otherparam.load_all_max_count_cooperato");
    // 版本更新hash模式
    ConfigKey APP_UPDATE_HASH_MODE=  new ConfigKey("listen.switchparam.app_update_hash_mode");
    //付费强化
    ConfigKey FEE_STRENGTHEN=  new ConfigKey("listen.switchparam.feestrengthen");
    //是否获取用户展示信息
    ConfigKey GET_USER_SHOWINFO =  new ConfigKey("listen.switchparam.get_user_showinfo");
    // 推荐计划弹窗详情
    ConfigKey PLAN_POPUP_DETAIL = new ConfigKey("listen.songrecommend.plan_popup_detail");
    //支持m码id的歌单
    ConfigKey MS_NUMBER_SHEET =  new ConfigKey("listen.switchparam.ms_number_sheet");

    /**
     * A single config key under listen.nfcmodule.
     */
    ConfigKey NFC_CONFIG = new ConfigKey("listen.nfcmodule.config");
    
    /**
     * 智能设备
     */
    //检查设备接入情况
    ConfigKey CHECK_DEVICE = new ConfigKey("listen.iotmodule.url.check_device");
    //检查设备接入情况V2
    ConfigKey CHECK_DEVICE_V2 = new ConfigKey("listen.iotmodule.url.check_device_v2");
    //获取设备列表
    ConfigKey GET_DEVICE = new ConfigKey("listen.iotmodule.url.get_device");
    //设备引导页
    ConfigKey DEVICE_H5 = new ConfigKey("listen.iotmodule.url.device_h5");
    //绑定设备
    ConfigKey BIND_DEVICE = new ConfigKey("listen.iotmodule.url.bind_device");
    //扫码绑定设备
    ConfigKey BIND_DEVICE_FROM_SCAN = new ConfigKey("listen.iotmodule.url.bind_device_from_scan");
    //连接设备详情
    ConfigKey CONNECT_DEVICE_H5 = new ConfigKey("listen.iotmodule.url.connect_device_h5");
    //购买设备会员页
    ConfigKey BUY_IOT_VIP_H5 = new ConfigKey("listen.iotmodule.url.buy_iot_vip_h5");
    //智能设备状态
    ConfigKey DEVICE_STATUS = new ConfigKey("listen.iotmodule.url.device_status");
    //设备列表状态
    ConfigKey DEVICE_LIST_STATUS = new ConfigKey("listen.iotmodule.url.device_list_status");
    //设备banner列表
    ConfigKey DEVICE_BANNER_LIST = new ConfigKey("listen.iotmodule.url.device_banner_list");
    //mv列表
    ConfigKey MV_LIST = new ConfigKey("listen.iotmodule.url.mv_list");

    //游戏页面url
    ConfigKey GAME_CENTER_SLIDE_ENTRANCE_URL = new ConfigKey("listen.gamecenter.url.slide_entrance");
    //游戏入口开关
    ConfigKey GAME_CENTER_SLIDE_ENTRANCE_SWITCH = new ConfigKey("listen.gamecenter.switch.slide_entrance");

    /**
     * Switch paired with SLIDE_BAR_AIRING_URL below.
     */
    ConfigKey SLIDE_BAR_AIRING = new ConfigKey("listen.switchparam.slide_bar_airing");
    /**
     * Switch paired with MINE_CARD_AIRING_URL below.
     */
    ConfigKey MINE_CARD_AIRING = new ConfigKey("listen.switchparam.mine_card_airing");
    /**
     * The only airing switch here with no matching URL key.
     */
    ConfigKey VIDEO_RING_AIRING = new ConfigKey("listen.switchparam.video_ring_airing");

    /**
     * URL for the slide bar airing switch, under otherparam.
     */
    ConfigKey SLIDE_BAR_AIRING_URL = new ConfigKey("listen.otherparam.slide_bar_airing_url");
    /**
     * URL for the mine card airing switch.
     */
    ConfigKey MINE_CARD_AIRING_URL = new ConfigKey("listen.otherparam.mine_card_airing_url");
    /**
     * Under listen.redsongmodule, apart from the airing keys.
     */
    ConfigKey RED_SONG_JUDGEMENT = new ConfigKey("listen.redsongmodule.judgement");


    // 动态置灰样式B恢复原样式
    ConfigKey DYNAMIC_DEFAULT_STYLE_B_SUFFIX = new ConfigKey("listen.dynamic.default.style_b_suffix");
    // 聊天通知展示时长
    ConfigKey CHAT_NOTIFICATION_SHOW_DURATION = new ConfigKey("listen.otherparam.chat_notification_show_duration");

    /**
     * Bare listen.switchparam toggle for asynchronous playlist import.
     */
    ConfigKey IMPORT_PLAYLIST_ASYNC_TOGGLE = new ConfigKey("listen.switchparam.import_playlist_async_toggle");

}
