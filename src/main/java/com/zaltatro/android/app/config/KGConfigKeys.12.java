package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Catalogue of remote config keys. Every field in an interface is implicitly public static final,
 * so each ConfigKey is built once when the interface is first initialised and then shared by every
 * reader. The string passed in is the name that gets looked up. Renaming a constant only affects
 * source code, but editing its string makes callers read a different entry. Because this interface
 * extends KGConfigKeysBase, a field declared here with a name already used there hides the
 * inherited one when accessed through KGConfigKeys.
 */
public interface KGConfigKeys extends KGConfigKeysBase {
        /**
         * The key prefix is part of the looked-up name. Moving a key to another group, such as
         * from show.mv.shortvideo to listen.otherparam, means changing its string, not just where
         * it sits in this file.
         */
        ConfigKey SHORT_VIDEO_CHUANCHUAN_LV_FOCUS = new ConfigKey("show.mv.shortvideo.chuanchuan_lv_focus"); //传传样式调整开关
        ConfigKey SHORT_VIDEO_CHUANCHUAN_FAVORITE_LIST = new ConfigKey("show.mv.shortvideo.chuanchuan_favorite_list"); //已点赞列表数据
        ConfigKey SHORT_VIDEO_CHUANCHUAN_FAVORITE_REMOVE = new ConfigKey("show.mv.shortvideo.chuanchuan_favorite_remove"); //取消点赞
        /**
         * The _v2 suffix is inside the key string, so this constant reads its own entry rather
         * than a newer default for an unsuffixed one. Moving to another version means adding a new
         * string.
         */
        ConfigKey CC_DATA_P2P_DOWNLOAD_PERCENT_V2 = new ConfigKey("listen.otherparam.cc_data_p2p_download_percent_v2");//短视频P2P播放时切换为http下载的比例
        ConfigKey CC_DATA_CDN_GEN_SEED_PERCENT = new ConfigKey("listen.otherparam.cc_data_cdn_gen_seed_percent");//根据播放地址生成CDN种子概率
        ConfigKey SV_DATA_DOWNLOAD_BLOCK_SIZE_MB = new ConfigKey("listen.otherparam.sv_data_download_block_size_mb");//短视频下载分块大小(MB)
        ConfigKey CC_DATA_MOB_NET_P2P_LOAD_PERCENT = new ConfigKey("listen.otherparam.cc_data_mob_net_p2pload_percent");//短视频移动网络允许P2P下载的百分比
        ConfigKey CC_DATA_P2P_BREAK_POINT_PERCENT = new ConfigKey("listen.otherparam.cc_data_p2p_break_point_percent");//短视频启用P2P断点下载的百分比
        ConfigKey CC_DATA_P2P_PRECREATE_DURATION = new ConfigKey("listen.otherparam.cc_data_p2p_precreate_duration");//短视频P2P预下载时长
        ConfigKey CC_DATA_STOP_P2P_CACHE_DURATION = new ConfigKey("listen.otherparam.cc_data_stop_p2p_cache_duration");//短视频P2P播放时处于后台多长时间之后停止下载
        @Deprecated
        ConfigKey STATIC_VIDEO_SUBMIT = new ConfigKey("listen.static.video.submit");
        @Deprecated
        ConfigKey STATIC_URL_SV_VIDEO_SUBMIT = new ConfigKey("listen.static.url.sv_video_submit");
        ConfigKey STATIC_URL_SV_VIDEO_SINGER_CONTRIBUTE = new ConfigKey("listen.static.url.sv_video_singer_contribute");
        ConfigKey STATIC_URL_SV_VIDEO_CONTRIBUTE_V2 = new ConfigKey("listen.static.url.sv_video_contribute_v2");
        ConfigKey STATIC_URL_SV_VIDEO_REPORT = new ConfigKey("listen.static.url.sv_video_report");
        /**
         * REPORT and REPORT_V2 name two separate entries that both stay live. Each caller reads
         * whichever constant it names.
         */
        ConfigKey STATIC_URL_SV_VIDEO_REPORT_V2 = new ConfigKey("listen.static.url.sv_video_report_v2");
        ConfigKey CC_MV_UPLOAD_OS_VERSION = new ConfigKey("listen.otherparam.cc_mv_upload_osversion");//指定哪些系统上传视频
        @Deprecated
        ConfigKey PLAYPAGE_SHORTVIDEO_CONTRI_ENTRY = new ConfigKey("listen.switchparam.playpage_shortvideo_contri_entry");
        ConfigKey CONTRIBUTE_V2_SWITCH = new ConfigKey("listen.switchparam.contribute_v2");
        ConfigKey GUIDE_10BILLION_FLOW_SUPPORT_PLAN = new ConfigKey("listen.switchparam.guide_10billion_flow_support_plan");
        ConfigKey MV_GUIDE_FLOW_SUPPORT_PLAN = new ConfigKey("listen.switchparam.mv_guide_flow_support_plan");
        ConfigKey LOGIN_SDK_QUERY_MOBILE_TIMEOUT = new ConfigKey("listen.timeoutparam.login_sdk_query_mobile");
        ConfigKey FM_PERSONAL_QUERY = new ConfigKey("listen.fm.personal.query");
        ConfigKey OPPO_NOTIFICATION_DIALOG = new ConfigKey("listen.switchparam.oppo_notification_dialog");
        ConfigKey OPPO_NOTIFICATION_DIALOG_TEXT = new ConfigKey("listen.otherparam.oppo_notification_dialog_text");
        ConfigKey COMMENT_OPUS_PERMISSION = new ConfigKey("listen.comment.opus.permission");
        ConfigKey VIP_GIF_KEYWORD_LIST_V2 = new ConfigKey("listen.vipmodule.gif.keyword_list_v2");
        ConfigKey VIP_GIF_SEARCH_V2 = new ConfigKey("listen.vipmodule.gif.search_v2");
        ConfigKey KG_NEWSONG_IN_RANKLIST = new ConfigKey("listen.switchparam.kg_newsong_in_ranklist");
        ConfigKey STORAGE_TRACKER_V4 = new ConfigKey("listen.storagemodule.url.tracker_v4");
        ConfigKey RANK_KMR_RANK_TOP = new ConfigKey("listen.rankmodule.kmr.rank_top");
        ConfigKey ENTER_ROOM_OPEN_FX_ALERT_IMG_URL = new ConfigKey("show.config.switch.enter_room_open_fx_alert_img_url");
        ConfigKey ENTER_ROOM_OPEN_FX_BTN_TEXT = new ConfigKey("show.config.switch.enter_room_open_fx_btn_text");
        ConfigKey ENTER_ROOM_OPEN_FX_EVENT_ID = new ConfigKey("show.config.switch.enter_room_open_fx_eventid");
        ConfigKey ENTER_ROOM_OPEN_FX_BLACK_EVENT_ID = new ConfigKey("show.config.switch.enter_room_open_fx_black_eventid");
        ConfigKey ENTER_ROOM_OPEN_FX_CONTROL_TYPE = new ConfigKey("show.config.switch.enter_room_open_fx_control_type");
        /**
         * Unlike its ENTER_ROOM neighbours under show.config.switch, this key has no module
         * prefix. Lookups use the full string, so it has to stay exactly as written.
         */
        ConfigKey ENTER_ROOM_GUIDE_TO_FX_CANCEL_DAY = new ConfigKey("enter.room.guide.tofx.cancel_day");
        ConfigKey SHORT_VIDEO_FOCUS_READ = new ConfigKey("show.mv.shortvideo.focus_read");
        ConfigKey SHORT_VIDEO_FOCUS_HAS_DATA = new ConfigKey("show.mv.shortvideo.focus_has_data");
        ConfigKey SHORT_VIDEO_FOCUS_COUNT = new ConfigKey("show.mv.shortvideo.focus_count");
        ConfigKey SHORT_VIDEO_FOCUS_POLL = new ConfigKey("show.mv.shortvideo.focus_poll");

        /**
         * 渔声直播间红包雨开关
         */
        ConfigKey YUSHENG_RED_PACKAGE_ENABLE = new ConfigKey("show.config.switch.yusheng_red_package_enable");
        /**
         * This hw switch is its own entry, separate from YUSHENG_RED_PACKAGE_ENABLE. Setting one
         * never changes the other.
         */
        ConfigKey YUSHENG_RED_PACKAGE_HW_ENABLE = new ConfigKey("show.config.switch.yusheng_red_package_hw_enable");
        /**
         * 播币看直播
         */
        ConfigKey YUSHENG_LIVEBI_ENABLE = new ConfigKey("show.config.switch.yusheng_livebi_enable");
        /**
         * 听歌专区进入我的直播
         */
        ConfigKey YUSHENG_MYLIVE_ENABLE = new ConfigKey("show.config.switch.yusheng_mylive_enable");
        /**
         * minibar是否展示佩戴中的直播
         */
        ConfigKey YUSHENG_MINIBAR_ENABLE = new ConfigKey("show.config.switch.yusheng_minibar_enable");
        /**
         * 渔声个人中心增加关注gif动图弹窗
         */
        ConfigKey YUSHENG_FOLLOW_TIP_ENABLE = new ConfigKey("show.config.switch.yusheng_follow_tip_enable");
        ConfigKey YUSHENG_SONG_FILTER_ENABLE = new ConfigKey("show.config.switch.yusheng_song_filter_enable");
        /**
         * 是否需要真人视频直播间左右滑动到听歌viewPager
         */
        ConfigKey YUSHENG_FALIVE_SLIDE_MAIN_ENABLE = new ConfigKey("show.config.switch.yusheng_falive_slide_main_enable");
        /**
         * 在听歌viewPager中是否要左右滑动到真人视频直播间
         */
        ConfigKey YUSHENG_SLIDE_TO_FALIVE_ENABLE = new ConfigKey("show.config.switch.yusheng_slide_to_falive_enable");
        /**
         * This key sits under listen.switch, not the show.config.switch prefix used by the
         * surrounding keys. The string must match the server entry as given.
         */
        ConfigKey RECENT_HISTORY_LIVE_ROOM_MIXED_SCROLL = new ConfigKey("listen.switch.recent_history_live.room_mixed_scroll");

        /**
         * 看列表页切换左右tab红点随机数范围；x% 表示看列表页切换左右tab次数的1/x
         */
        ConfigKey KAN_RED_POINT_COUNT_PERCENT = new ConfigKey("show.config.switch.kan_red_point_count_percent");

        /**
         * Kan keys use the bare kan. prefix, and the second segment differs from key to key:
         * switchparam, storage_cloud, cloud_storage.
         */
        ConfigKey KAN_RED_POINT_TO_RECOMMEND = new ConfigKey("kan.switchparam.red_point_to_recommend");
        ConfigKey KAN_STORAGE_CLOUD_IMAGE_UPLOAD = new ConfigKey("kan.storage_cloud.image_upload");
        ConfigKey KAN_CLOUD_STORAGE_MOBILE_KEY_2 = new ConfigKey("kan.cloud_storage.mobile_key_2");

        /**
         * 播放播放器歌词气泡背景跟随滚动开关
         */
        ConfigKey PLAY_BUBBLE_MOVE_LYRIC = new ConfigKey("show.switchparam.play.bubble_move_lyric");

        /**
         * 关闭本地现场入口开关
         */
        ConfigKey METAB_CLOSE_LOCAL_ENTRY = new ConfigKey("show.switchparam.metab.close_local_entry");

        /**
         * 关注页顶部banner到独立分包
         */
        ConfigKey KAN_FOLLOW_BANNER_TO_INDEPENDENT = new ConfigKey("kan.follow.banner.to.independent");

        ConfigKey SPLASH_PULL_H5_OPT = new ConfigKey("show.config.switch.splash_pull_h5_opt");

        /**
         * 关注页关注类型找回Tab“默认显示”开关
         */
        ConfigKey FX_ANCHOR_RECALL_FOLLOW_TAB_SHOW = new ConfigKey("fx_anchor_recall_follow_tab_show");

        /**
         * 有声书商品详情
         */
        ConfigKey MEDIASTORE_GET_AUDIOBOOK_GOODS = new ConfigKey("listen.mediastore.url.get_audiobook_goods");

        /**
         * 新皮肤滑动屏
         */
        ConfigKey STATIC_SKIN_INDEX = new ConfigKey("listen.static.skin.index");

        /**
         * 评论接口地址改动（改动内容：去除评论前后的括号，返回的msg字段改为string[]类型）
         */
        ConfigKey SPECIAL_SONG_V2 = new ConfigKey("listen.specialmodule.url.song_v2");

        /**
         * 评论接口地址改动（改动内容：返回的msg字段改为String类型）
         */
        ConfigKey SPECIAL_SONG_V3 = new ConfigKey("listen.specialmodule.url.song_v3");

        /**
         * 评论接口地址改动（改动内容：返回一级评论数组）
         */
        ConfigKey SPECIAL_SONG_V4 = new ConfigKey("listen.specialmodule.url.song_v4");

        /**
         * 获取评论不需要风控过滤评论，拉评论这个接口就不需要传filter=1
         * 支持所有场景
         */
        ConfigKey SPECIAL_SONG_NO_FILTER = new ConfigKey("listen.specialmodule.url.song_no_filter");

        /**
         * 获取评论中拉取评论回复接口地址
         */
        ConfigKey SPECIAL_SONG_COMMENT_V1 = new ConfigKey("listen.specialmodule.url.song_comment_v1");

        /**
         * 获取评论中拉取评论回复接口地址（不过滤）
         */
        ConfigKey SPECIAL_SONG_COMMENT_NO_FILTER = new ConfigKey("listen.specialmodule.url.song_comment_nofilter");


        /**
         * 获取我的年度听歌数据h5页面地址
         */
        ConfigKey SPECIAL_DATE_ANALYSE_H5 = new ConfigKey("listen.specialmodule.date_analyse_h5");

        /**
         * 获取本设备是否支持听歌数据详情页视频分享开关
         */
        ConfigKey SPECIAL_DATE_ANALYSE_SWITCH = new ConfigKey("listen.specialmodule.date_analyse_switch");

        /**
         * 评论内容生成页查询收益url
         */
        ConfigKey SPECIAL_INCOME_H5 = new ConfigKey("listen.specialmodule.income_h5");

        /**
         * 评论内容生成页查询奖励url
         */
        ConfigKey SPECIAL_REWARD_H5 = new ConfigKey("listen.specialmodule.reward_h5");

        /**
         * AI点评收藏夹文案
         */
        ConfigKey SPECIAL_AI_COMMENT_FAV_TEXT = new ConfigKey("listen.special.ai_comment_fav_text");

        /**
         * AI点评自定义标签文案
         */
        ConfigKey SPECIAL_AI_COMMENT_CUSTOM_TEXT = new ConfigKey("listen.special.ai_comment_custom_text");

        /**
         * Versioned URL keys. Each _v2 string is a separate entry, so removing one of these
         * constants gives no fallback to an unsuffixed key.
         */
        ConfigKey SPECIAL_RECOMMEND_V2 = new ConfigKey("listen.specialmodule.url.recommend_v2");
        ConfigKey CATEGORY_SPECIAL_V2 = new ConfigKey("listen.categorymodule.url.special_v2");
        ConfigKey CATEGORY_TAG_SPECIAL_LIST_V2 = new ConfigKey("listen.categorymodule.tag.special_list_v2");
        ConfigKey RECOMMEND_YUEKU_V2 = new ConfigKey("listen.recommendmodule.url.yueku_v2");
        ConfigKey RECOMMEND_MULTI_SPECIAL_V2 = new ConfigKey("listen.recommendmodule.url.multi_special_v2");

        /*
         视频播放页营销招募入口文案
         */
        ConfigKey VIDEO_TALENT_RECRUIT_TEXT = new ConfigKey("listen.templateparam.video_talent_recruit_text");

        /**
         *视频播放页营销招募入口地址
         */
        ConfigKey VIDEO_TALENT_RECRUIT = new ConfigKey("listen.static.video.talent_recruit");

        /**
         *视频播放页红人招募入口文案
         */
        ConfigKey SVCC_TALENT_RECRUIT_TEXT = new ConfigKey("listen.templateparam.svcc_talent_recruit_text");

        /**
         *视频播放页红人招募入口地址
         */
        ConfigKey SVCC_TALENT_RECRUIT = new ConfigKey("listen.static.svcc.talent_recruit");

        /**
         * 首页顶部v标的名字：mv	好声音
         */
        ConfigKey MV_SVCC_NAME = new ConfigKey("listen.otherparam.mv_svcc_name");

        /**
         * 批量拉取音频信息
         */
        ConfigKey SPECIAL_SONGLIST_MGET = new ConfigKey("listen.specialmodule.songlist.mget");

        /**
         * 批量拉取音频信息 v2 兼容视频
         */
        ConfigKey SPECIAL_SONGLIST_MGET_V2 = new ConfigKey("listen.specialmodule.songlist.mget_v2");

        /**
         * 拉取专辑下的音频列表接口地址
         */
        ConfigKey CLOUDLIST_GET_ALBUM_AUDIO_COVER = new ConfigKey("listen.cloudlistmodule.url.get_album_audio_cover");

        /**
         * 歌曲关联视频接口地址
         */
        ConfigKey SONG_RELATED_VIDEO = new ConfigKey("listen.song.url.related_video");

        /**
         * 评论发送gif开关
         */
        ConfigKey ENABLE_COMMENT_SEND_GIF = new ConfigKey("listen.switchparam.enable_comment_send_gif");

        /**
         * Upload and push each come in a plain form and a _v3 form, giving four separate entries.
         * Which version a caller uses is decided by the constant it reads.
         */
        ConfigKey MCENTER_TCHAT_UPLOAD = new ConfigKey("listen.mcenter.tchat.upload");

        ConfigKey MCENTER_TCHAT_UPLOAD_V3 = new ConfigKey("listen.mcenter.tchat.upload_v3");

        ConfigKey MCENTER_TCHAT_PUSH = new ConfigKey("listen.mcenter.tchat.push");

        ConfigKey MCENTER_TCHAT_PUSH_V3 = new ConfigKey("listen.mcenter.tchat.push_v3");

        /**
         * 发送信息地址修改
         */
        ConfigKey MCENTER_GROUP_CHAT = new ConfigKey("listen.mcenter.url.groupchat");

        /**
         * 获取未读地址修改接口
         */
        ConfigKey MCENTER_UIKIT_MSG_PUSH = new ConfigKey("listen.mcenter.uikit.msg.push");

        /**
         * 趣聊实时人数地址
         */
        ConfigKey SNAPCHAT_ONLINE_POPULATION = new ConfigKey("listen.utilmodule.snapchat.online_population");

        /**
         * 我的歌单 tab，粉丝页 tab，评论列表新增入口开关 开关
         */
        ConfigKey VIP_REDPACKET_ENTRANCE = new ConfigKey("listen.vipmodule.redpacket.entrance");

        /**
         * 播放器常用和更多列表逻辑调整 通过远程配置参数控制显示优先级
         */
        ConfigKey PLAYVIEW_MENU_COMMON_USE_RESOURCE_IDS = new ConfigKey("listen.playview.menuList.commonuse_resource_ids");

        /**
         * 默认的常用按钮
         */
        ConfigKey PLAYVIEW_MENU_COMMON_USE_DEFAULT_SHORTCUT_ID = new ConfigKey("listen.playview.menuList.commonuse_default_shortcut_id");

        /**
         * 是否开启优化
         */
        ConfigKey PLAYVIEW_MENU_ENTRANCE_OPTIMIZE_ENABLE = new ConfigKey("listen.playview.menuList.entrance_optimize_enable");

        /**
         * Switch under listen.switchparam, like the message and player keys that follow.
         */
        ConfigKey LONGCHAIN_BI_PICKED = new ConfigKey("listen.switchparam.longchain_bi_picked");

        /**
         * 消息中心获取用户的来源渠道
         */
        ConfigKey MESSAGE_CHAT_SOURCE_ENABLE = new ConfigKey("listen.switchparam.message_chat_source_enable");

        /**
         * 全局开关，音乐进场动画
         */
        ConfigKey PLAYER_SING_ANIM_ENABLE = new ConfigKey("listen.switchparam.player.sing_anim_enable");

        /**
         * 全局开关，音乐tcp推送功能
         */
        ConfigKey CROSS_ONLINE_PUSH = new ConfigKey("listen.switchparam.cross_online_push");
        /**
         * Two separate user id entries. The _v2 key does not override the first, and both can be
         * read side by side.
         */
        ConfigKey VIP_EXPERIMENT_USER_ID = new ConfigKey("listen.switchparam.vip_experiment_user_id");
        ConfigKey VIP_EXPERIMENT_USER_ID_V2 = new ConfigKey("listen.switchparam.vip_experiment_user_id_v2");

        /**
         * 全局开关，音乐评论广告
         */
        ConfigKey COMMENT_GENERAL_TOP_AD = new ConfigKey("listen.comment.general.topad");

        /**
         * This key uses the listen.templateparam prefix, the same one used by the talent recruit
         * text keys.
         */
        ConfigKey PLAY_CHARGE_SONG_EARLY = new ConfigKey("listen.templateparam.play_charge_song_early");

        /**
         * 全局开关，字乐相通跨端链接服务
         */
        ConfigKey MCENTER_CROSS_QUERY_ONLINE_V2 = new ConfigKey("listen.mcenter.cross.query_online_v2");

        /**
         * 全局开关，字乐相通头像换取token服务
         * 音乐跨端传输服务
         */
        ConfigKey MCENTER_CROSS_GENERATE_TOKEN = new ConfigKey("listen.mcenter.cross.generate_token");

        /**
         * 华为后台托管 (跨端服务)
         */
        ConfigKey HWRELAY_GET_BINDS = new ConfigKey("listen.utilmodule.hwrelay.get_binds");

        /**
         * 全局开关，字乐相通绑定K歌用户提示
         */
        ConfigKey STATIC_KCARD_OPEN_GUIDE = new ConfigKey("listen.static.kcard.open_guide");

        /**
         * 相同作品接口
         */
        ConfigKey KTV_OPUS_GET_WHETHER_HAVE_SAME = new ConfigKey("ktv.opus.url.get_whether_have_same");

        /**
         * 全局歌词字库下载
         */
        ConfigKey LYRIC_FONTS_DOWNLOAD = new ConfigKey("listen.lyricmodule.fonts.download");
        /**
         * Preview and list are separate entries from LYRIC_FONTS_DOWNLOAD even though all three
         * share the lyricmodule.fonts prefix.
         */
        ConfigKey LYRIC_FONTS_DOWNLOAD_PREVIEW = new ConfigKey("listen.lyricmodule.fonts.download.preview");
        ConfigKey LYRIC_FONTS_LIST = new ConfigKey("listen.lyricmodule.fonts.list");

        /**
         * 控制线上MIC作品混入DJ音频
         */
        ConfigKey MAGIC_DJ_MERGE = new ConfigKey("listen.otherparam.magicdj_merge");

        /**
         * 运动FM梯度文案开关
         */

        ConfigKey RUNNING_MUSIC_SWITCH = new ConfigKey("listen.otherparam.running_music_switch");

        /* 跑步电台播放完成弹窗反馈入口 */
        ConfigKey RUNNING_RADIO_FEEDBACK = new ConfigKey("listen.switchparam.running_radio_feedback");
        /**
         * Ad URL keys under listen.admodule.url. The vip keys below drop the url segment, so the
         * segment is not a fixed rule for keys in this group.
         */
        ConfigKey AD_TASK_VIDEO = new ConfigKey("listen.admodule.url.task_video");
        ConfigKey AD_TASK_KUGOU_VIDEO = new ConfigKey("listen.admodule.url.task_kugou_video");
        ConfigKey AD_ALBUM_HEADER_AD = new ConfigKey("listen.admodule.url.album_header_ad");
        ConfigKey AD_MINE_TOP_AD = new ConfigKey("listen.admodule.url.mine_top_ad");
        ConfigKey AD_MINE_TOP_AD_V20 = new ConfigKey("listen.admodule.url.mine_top_ad_v20");
        ConfigKey AD_VIP_MINE_TOP_AD = new ConfigKey("listen.admodule.vip.mine_top_ad");
        ConfigKey AD_VIP_MY_TAB_BANNER_IMG = new ConfigKey("listen.admodule.vip.my_tab_banner_img");
        ConfigKey AD_SLIDE_BAR_AD = new ConfigKey("listen.admodule.url.slide_bar_ad");

        /**
         * Free-mode entrance URL, read from its own key under the same admodule.url prefix.
         */
        ConfigKey AD_FREE_MODE_ENTRANCE = new ConfigKey("listen.admodule.url.free_mode_entrance");

        /**
         * 广告质量检查地址
         */
        ConfigKey AD_LISTEN_ALL_QUALIFICATION = new ConfigKey("listen.admodule.url.listen_all_qualifiction");
        /**
         * 领取广告奖励币
         */
        ConfigKey AD_LISTEN_ALL_REWARD = new ConfigKey("listen.admodule.url.listen_all_reward");
        /**
         * Play-restrict pick-up URL, read from its own key under the same admodule.url prefix.
         */
        ConfigKey AD_PLAY_RESTRICT_PICK_UP = new ConfigKey("listen.admodule.url.play_restrict_pick_up");
        /**
         * 开通免费畅听角标地址
         */
        ConfigKey AD_LISTEN_ALL_MARK = new ConfigKey("listen.admodule.url.listen_all_mark");

        /**
         * 开通免费畅听角标-超时时长
         */
        ConfigKey FREE_LISTEN_ALL_MARK_TIMEOUT = new ConfigKey("listen.freemode.free_listen_all_mark_timeout");

        /**
         * 开通免费畅听角标-开关
         */
        ConfigKey FREE_LISTEN_ALL_MARK_SWITCHER = new ConfigKey("listen.freemode.free_listen_all_mark_switcher");

        /**
         * 广告奖励重复领取
         */
        ConfigKey AD_LISTEN_ALL_REWARD_REPEAT_URL = new ConfigKey("listen.admodule.listen_all_reward_repeat_url");

        /**
         * These three admodule keys carry no url segment, unlike most of the ad keys above.
         */
        ConfigKey AD_LISTEN_ALL_CONFIG = new ConfigKey("listen.admodule.listen_all_config");

        ConfigKey AD_QUALITY_PCK_REWARD_DOUBLE_URL = new ConfigKey("listen.admodule.adquality_pck_reward_double_url");

        ConfigKey AD_QUALITY_PCK_RETRY_GAP = new ConfigKey("listen.admodule.ad_quality_pck_retry_gap");


        /**
         * 通用-底部banner新数据
         */
        ConfigKey AD_LISTEN_BANNER_V3 = new ConfigKey("listen.admodule.url.listen_banner_v3");

        /**
         * 通用-评论流广告-地址
         */
        ConfigKey AD_COMMENT_FLOW_V3 = new ConfigKey("listen.admodule.url.comment_flow_v3");

        /**
         * 播放页摇一摇-开关
         */
        ConfigKey PLAYER_SOCLIP_OPEN_PERCENT = new ConfigKey("listen.switchparam.player_soclip_open_percent");

        /**
         * The soclip keys are split across two namespaces: switchparam for the switch, backup and
         * percent keys, and otherparam for the guide-times key below. Each string has to keep its
         * own prefix.
         */
        ConfigKey PLAYER_SOCLIP_BAK_LOGIC_SWITCH = new ConfigKey("listen.switchparam.player_soclip_bak_logic_switch");

        ConfigKey PLAYER_SOCLIP_BAK_PIC = new ConfigKey("listen.switchparam.player_soclip_bak_pic");
        ConfigKey PLAYER_SOCLIP_SHAKE_GUIDE_TIMES = new ConfigKey("listen.otherparam.player_soclip_shake_guide_times");
        /**
         * The beat keys are split the same way: the percent keys sit under switchparam, while the
         * expire-hour and toast-text keys sit under otherparam.
         */
        ConfigKey PLAYER_BEAT_OPEN_PERCENT = new ConfigKey("listen.switchparam.player_beat_open_percent");
        ConfigKey PLAYER_BEAT_EXPIRE_HOUR = new ConfigKey("listen.otherparam.player_beat_expire_hour");
        ConfigKey PLAYER_BEAT_DIALOG_PERCENT = new ConfigKey("listen.switchparam.player_beat_dialog_percent");
        ConfigKey PLAYER_BEAT_TOAST_PERCENT = new ConfigKey("listen.switchparam.player_beat_toast_percent");
        ConfigKey PLAYER_BEAT_TOAST = new ConfigKey("listen.otherparam.player_beat_toast");
        /**
         * The two background-mode keys use different second segments in their strings. Each must
         * match its own server entry exactly, so neither can be rewritten to look like the other.
         */
        ConfigKey PLAYER_BG_MODE_CAN_SHOW_LAST_INDEX = new ConfigKey("listen.playerframgnt.bgmode_canshow_lastIndex");
        ConfigKey PLAYER_BG_MODE_CAN_SHOW_DIALOG = new ConfigKey("listen.playerfragment.bgmode_canshow_dialog");
        ConfigKey PLAYPAGE_JUMP = new ConfigKey("listen.switchparam.playpage_jump");

        ConfigKey PLAYER_SOCLIP_SHAKE_IN_GUIDE = new ConfigKey("listen.switchparam.player_soclip_shake_in_guide");
        ConfigKey PLAYER_BANNER_REQUEST_INTERVAL = new ConfigKey("listen.switchparam.player_banner_request_interval"); // 播放页Banner刷新间隔时间

        /**
         * 播放banner gdt广告展示频率
         */
        ConfigKey PLAYER_BANNER_GDT_SHOW_LIMIT = new ConfigKey("listen_switchparam_player_banner_gdt_show_limit");
        /**
         * The _v2 refresh key is its own entry, with no unsuffixed counterpart in this interface.
         */
        ConfigKey FEE_BAR_REFRESH_TIME_V2 = new ConfigKey("listen.switchparam.fee_bar_refresh_time_v2"); // 节省流量刷新间隔时间
        ConfigKey PLAYER_BANNER_ADBLOCK = new ConfigKey("listen.switchparam.player_banner_adblock"); // 播放页banner是否拦截开关

        /**
         * 播放页banner广告地址
         */
        ConfigKey AD_PLAY_BANNER_V2 = new ConfigKey("listen.admodule.url.play_banner_v2");

        /**
         * 播放页底部推广
         */
        ConfigKey KUGROUP_LIVEROOM_DIVERSION_V2 = new ConfigKey("listen.kugroup.url.v2_liveroom_diversion");

        /**
         * The freemode close-interval and widget-suffix keys sit under the player switchparam
         * prefix, not the listen.freemode prefix used elsewhere.
         */
        ConfigKey PLAYER_FREEMODE_CLOSE_INTERVAL = new ConfigKey("listen.switchparam.player_freemode_close_interval");

        ConfigKey PLAYER_FREEMODE_WIDGET_SUFFIX = new ConfigKey("listen.switchparam.player_freemode_widget_suffix");

        /**
         * 搜索gdt广告版位
         */
        ConfigKey AD_SEARCH_RESULT_BANNER_V3 = new ConfigKey("listen.admodule.url.search_result_banner_v3");
        /**
         * The V3 and V4 search banner keys are separate entries. The user-label variant below
         * follows the V4 naming.
         */
        ConfigKey AD_SEARCH_RESULT_BANNER_V4 = new ConfigKey("listen.admodule.url.search_result_banner_v4");

        /**
         * 搜索页高意愿标签，需要单独用新接口
         */
        ConfigKey AD_USERLABEL_SEARCH_RESULT_BANNER_V4 = new ConfigKey("listen.admodule.userlabel.search_result_banner_v4");

        /**
         * 虚拟vip支付h5
         */
        ConfigKey VIRTUAL_VIP_PAY_H5_URL = new ConfigKey("listen.virtual_vip.url.pay_h5_url");

        /**
         * 评论投币广告
         */
        ConfigKey COMMENT_GENERAL_PUTIN_MIDAD = new ConfigKey("listen.comment.general.putin_midad");

        /**
         * 控制听付费歌时是否要拦截自动申请的体验卡
         */
        ConfigKey PAY_SONGS_INTERCEPT_FREE_TRIAL = new ConfigKey("listen.switchparam.pay_songs_intercept_free_trial");

        ConfigKey COMMENT_GENERAL_SINGERQA_MIDAD = new ConfigKey("listen.comment.general.singerqa_midad");

        /**
         * 找回新词
         */
        ConfigKey SEARCH_NEWWORD_NOFOCUS = new ConfigKey("listen.searchmodule.url.newword_nofocus");
        /**
         * NOFOCUS2 is its own entry, separate from SEARCH_NEWWORD_NOFOCUS.
         */
        ConfigKey SEARCH_NEWWORD_NOFOCUS2 = new ConfigKey("listen.searchmodule.url.newword_nofocus2");


        /**
         * 获取微信二维码图片
         */
        ConfigKey SHARE_WX_QRCODE_UNLIMITED = new ConfigKey("listen.sharemodule.wxqrcode.unlimited");

        /**
         * 歌词长截图海报接口,包含会员歌词长截图开关
         */
        ConfigKey SHARE_VIP_LYRIC_POSTER = new ConfigKey("listen.sharemodule.vip.lyric.poster");

        /**
         * 歌词长截图海报新接口,包含歌词，评论，歌手QA,ai配音
         */
        ConfigKey SHARE_VIP_LYRIC_POSTER_NEW = new ConfigKey("listen.sharemodule.vip.lyric.poster_new");

        /**
         * 歌词长截图海报机会增加接口
         */
        ConfigKey SHARE_VIP_LYRIC_ADD_CHANCE = new ConfigKey("listen.sharemodule.vip.lyric.add_chance");

        /**
         * 下发分享文案，关键词等
         */
        ConfigKey SHARE_VIP_LYRIC_DYNAMIC_CONF = new ConfigKey("listen.sharemodule.vip.lyric.dynamic_conf");

        /**
         * 分享接口中申请作者身份接口
         */
        ConfigKey SHARE_CCVIDEO_AUTHOR = new ConfigKey("listen.sharemodule.ccvideo.author");

        /**
         * 分享接口中底部style配置信息接口
         */
        ConfigKey SHARE_BOTTOM_TITLE = new ConfigKey("listen.sharemodule.otherparam.bottom_title");

        /**
         * 音乐合影分享时最多选择的人数
         */
        ConfigKey SHARE_MUSIC_GROUP_PHOTO_LOOP_SIZE = new ConfigKey("listen.share.music_group_photo_loop_size");

        /**
         * 儿童模式知识ab
         */
        ConfigKey SKIN_LOCKSCREEN_CHILD_MODEL = new ConfigKey("listen.skinlockscreen.child.model");

        /**
         * 是否屏蔽会员开通
         */
        ConfigKey MINE_ALLOW_VIP_ORDER = new ConfigKey("listen.switchparam.mine_allow_vip_order");
        /**
         * The ad, banner and close-count switches for the mine page are each separate entries
         * under listen.switchparam.
         */
        ConfigKey MINE_ALLOW_VIP_AD = new ConfigKey("listen.switchparam.mine_allow_vip_ad");
        ConfigKey MINE_ALLOW_BANNER_AD = new ConfigKey("listen.switchparam.mine_allow_banner_ad");
        ConfigKey MINE_VIP_BAR_CLOSE_COUNT = new ConfigKey("listen.switchparam.mine_vip_bar_close_count");
        ConfigKey MINE_BANNER_CLOSE_COUNT = new ConfigKey("listen.switchparam.mine_banner_close_count");
        /**
         * Autoplay is read from listen.ccplay.config, a prefix not shared by any other key in this
         * interface.
         */
        ConfigKey CC_PLAY_AUTOPLAY = new ConfigKey("listen.ccplay.config.autoplay");

        /**
         * 扫描时从文件名获取专辑信息
         */
        ConfigKey LOCAL_SCAN_WITH_FILENAME = new ConfigKey("listen.switchparam.local_scan_with_filename");

        /**
         * 匹配时从文件信息获取专辑信息
         */
        ConfigKey LOCAL_MATCH_WITH_FILENAME = new ConfigKey("listen.switchparam.local_match_with_filename");

        /**
         * H5页面是否允许使用Geolocation (Location)获取位置信息
         */
        ConfigKey WEBVIEW_GEO_LOCATION_ENABLE = new ConfigKey("listen.webview.geo_location_enable");

        /**
         * 改版解绑手机号，是否开启
         */
        ConfigKey UNBIND_MOBILE_V5 = new ConfigKey("listen.usermodule.update.unbind_mobile_v5");

        /**
         * 自动解绑手机号是否开启
         */
        ConfigKey UNBIND_MOBILE_AUTO = new ConfigKey("listen.usermodule.update.unbind_mobile_auto");

        /**
         * 听见开放模式
         */
        ConfigKey MEET_OPEN_MODE = new ConfigKey("listen.switchparam.meet_open_mode");
        ConfigKey LYRIC_ALBUM_FLAC = new ConfigKey("listen.switchparam.lyric_album_flac");

        /**
         * 心动模式开关
         */
        ConfigKey PLAYER_HEARTBEAT = new ConfigKey("listen.switchparam.player_heartbeat");

        /**
         * The heartbeat animation-count key is separate from the PLAYER_HEARTBEAT switch above it.
         */
        ConfigKey PLAYER_HEARTBEAT_ANIM_COUNT = new ConfigKey("listen.switchparam.player_heartbeat_anim_count");

        /**
         * 评论挂件
         */
        ConfigKey PLAYER_HEARTBEAT_PENDANT_DAY = new ConfigKey("listen.switchparam.player_heartbeat_pendantday");

        /**
         * 心动播放切媒体源开关
         */
        ConfigKey HEARTBEAT_UPLOAD_TYPE = new ConfigKey("listen.switchparam.heartbeat_upload_type");

        /**
         * 拦截心动模式下载歌曲h5
         */
        ConfigKey HEARTBEAT_FEE_INTERCEPT_H5 = new ConfigKey("listen.url.heartbeat_fee_intercept_h5");

        /**
         * 人脸识别默认文案
         */
        ConfigKey HEARTBEAT_FACE_TEXT = new ConfigKey("listen.otherparam.heartbeat_face_text");

        /**
         * 心动邂逅接口地址
         */
        ConfigKey PLAYER_ENCOUNTER_LIST_URL = new ConfigKey("listen.utilmodule.player_encounter_list_url");

        /**
         * 心动邂逅配置接口地址
         */
        ConfigKey PLAYER_ENCOUNTER_CONFIG_URL = new ConfigKey("listen.utilmodule.player_encounter_config_url");

        /**
         * 心动邂逅同步到动态
         */
        ConfigKey PLAYER_ENCOUNTER_SYNC_DYNAMIC = new ConfigKey("listen.switchparam.player_encounter_sync_dynamic");

        /**
         * 心动邂逅振铃引导上报间隔
         */
        ConfigKey ENCOUNTER_MASK_COUNTDOWN_SEC = new ConfigKey("listen.otherparam.encounter_mask_countdown_sec");

        /**
         * 心动邂逅开关
         */
        ConfigKey ENCOUNTER_MASK_SHARE = new ConfigKey("listen.switchparam.encounter_mask_share");

        /**
         * 过期语音
         */

        ConfigKey FREEMODE_EXPIRED_VOICE_URL = new ConfigKey("listen.freemode.url.expired_voice_url");

        /**
         * 过期语音详情
         */
        ConfigKey FREEMODE_EXPIRED_PLAY_VOICE = new ConfigKey("listen.freemode.url.expired_play_voice");

        /**
         * Song-count guide URL, kept under the listen.freemode.url prefix like the expired-voice
         * keys above it.
         */
        ConfigKey FREEMODE_SONG_COUNT_GUIDE = new ConfigKey("listen.freemode.url.song_count_guide");

        /**
         * The ucenter playlist keys share the listen.ucenter.url prefix. Each is looked up by its
         * full string.
         */
        ConfigKey UCENTER_GET_PLAYLIST_COUNT = new ConfigKey("listen.ucenter.url.get_playlist_count");

        ConfigKey UCENTER_GET_USER_SONG_LIST = new ConfigKey("listen.ucenter.url.get_user_song_list");

        ConfigKey UCENTER_DEL_SONG_LIST = new ConfigKey("listen.ucenter.url.del_song_list");

        /**
         * 心动模式map合集
         */
        ConfigKey HEARTBEAT_HEART_SWITCH = new ConfigKey("listen.heartbeat.url.heart_switch");

        /**
         * Heartbeat endpoints under the heartbeat.url segment. Every lookup matches the full key,
         * so each string has to be kept character for character.
         */
        ConfigKey HEARTBEAT_CHECK_FACE = new ConfigKey("listen.heartbeat.url.check_face");

        ConfigKey HEARTBEAT_HELLO_EXAMPLE = new ConfigKey("listen.heartbeat.url.hello_example");

        ConfigKey HEARTBEAT_HELLO_LIST = new ConfigKey("listen.heartbeat.url.hello_list");

        ConfigKey HEARTBEAT_MESSAGE_HELLO = new ConfigKey("listen.heartbeat.url.message_hello");

        ConfigKey HEARTBEAT_VIDEO_SAVE = new ConfigKey("llisten.heartbeat.url.video_save");

        ConfigKey HEARTBEAT_VIDEO_CHOOSE = new ConfigKey("listen.heartbeat.url.video_choose");

        ConfigKey HEARTBEAT_VIDEO_DELETE = new ConfigKey("listen.heartbeat.url.video_delete");

        ConfigKey HEARTBEAT_HEARTBEAT_OPUS = new ConfigKey("listen.heartbeat.url.heartbeat_opus");

        ConfigKey HEARTBEAT_GUEST_OPUS = new ConfigKey("listen.heartbeat.url.guest_opus");

        ConfigKey HEARTBEAT_MY_OPUS = new ConfigKey("listen.heartbeat.url.my_opus");

        ConfigKey HEARTBEAT_VIDEO_LIKE = new ConfigKey("listen.heartbeat.url.video_like");

        ConfigKey HEARTBEAT_VIDEO_LIGHT_UP = new ConfigKey("listen.heartbeat.url.video_light_up");

        ConfigKey HEARTBEAT_VIDEO_INFO = new ConfigKey("listen.heartbeat.url.video_info");

        ConfigKey HEARTBEAT_VIDEO_IGNORE = new ConfigKey("listen.heartbeat.url.video_ignore");

        ConfigKey HEARTBEAT_VIDEO_EXPOSE = new ConfigKey("listen.heartbeat.url.video_expose");

        ConfigKey HEARTBEAT_MIX_OPUS = new ConfigKey("listen.heartbeat.url.mix_opus");

        /**
         * MIX_OPUS_V3 names a separate entry from HEARTBEAT_MIX_OPUS. Both stay defined, and
         * callers choose between them by which constant they read.
         */
        ConfigKey HEARTBEAT_MIX_OPUS_V3 = new ConfigKey("listen.heartbeat.url.mix_opus_v3");

        ConfigKey HEARTBEAT_VIDEO_RECOMMEND = new ConfigKey("listen.heartbeat.url.video_recommend");

        ConfigKey HEARTBEAT_OPEN_HEART = new ConfigKey("listen.heartbeat.url.open_heart");

        ConfigKey HEARTBEAT_SUPER_CARE_LIST = new ConfigKey("listen.heartbeat.url.super_care_list");

        ConfigKey HEARTBEAT_MY_CARE = new ConfigKey("listen.heartbeat.url.my_care");

}
