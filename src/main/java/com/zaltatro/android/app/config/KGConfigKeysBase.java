package com.zaltatro.android.app.config;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

/**
 * Holds only constants. Every field is implicitly public, static and final, and is built once when
 * the interface is first initialized. Because this extends CommonConfigKeys, a field declared here
 * under a name that already exists there hides the inherited one for code that reaches it through
 * this type.
 */
public interface KGConfigKeysBase extends CommonConfigKeys {


    /**
     * The explicit public static final modifiers add nothing; every field below has them
     * implicitly.
     */
    public static final ConfigKey AD_SDK_CONFIG1_URL = new ConfigKey("listen.admodule.url.sdkconfig1");


    ConfigKey CAPTURE_PIC_IMPORT_PLAYLIST = new ConfigKey("listen.capturepic.import_playlist");

    ConfigKey PROGRAM_RANK_AUDIO_V1 = new ConfigKey("listen.program.rank_audio_v1");


    ConfigKey PROGRAM_SEARCH_HOT = new ConfigKey("listen.program.search_hot");

    /**
     * The recommend-tips key uses "searchmodule." with a dot; SEARCH_PROGRAM_TIPS further down
     * does not.
     */
    ConfigKey SEARCH_PROGRAM_RECOMMEND_TIPS = new ConfigKey("listen.searchmodule.program_recommend_tips");

    ConfigKey MUSICHUB_CONFIG_FOR_POST_URL = new ConfigKey("listen.musichub.url.config_for_post");


    ConfigKey MUSICHUB_POST_V3_URL = new ConfigKey("listen.musichub.url.post_v3");

    ConfigKey MUSICHUB_POST_V5_URL = new ConfigKey("listen.musichub.url.post_v5");

    /**
     * Carries the same key string as MUSICHUB_POST_V5_URL, so both constants name one setting.
     * Giving either a new string splits them, and callers of the other stay on the old key.
     */
    ConfigKey MUSICHUB_POST_V5_ALT_URL = new ConfigKey("listen.musichub.url.post_v5");


    ConfigKey DYNAMIC_CIRCLE_UNPIN_DY_URL = new ConfigKey("listen.dynamicmodule.url.circle_unpin_dy");

    ConfigKey DYNAMIC_CIRCLE_FOLLOW_URL = new ConfigKey("listen.dynamicmodule.url.circle_follow");

    ConfigKey DYNAMIC_CIRCLE_LIST_URL = new ConfigKey("listen.dynamicmodule.url.circle_list");

    ConfigKey DYNAMIC_CIRCLE_SEARCH_URL = new ConfigKey("listen.dynamicmodule.url.circle_search");

    ConfigKey DYNAMIC_CIRCLE_PAGE_URL = new ConfigKey("listen.dynamicmodule.url.circle_page");

    ConfigKey DYNAMIC_MY_CIRCLE_URL = new ConfigKey("listen.dynamicmodule.url.my_circle");


    /**
     * The v3 and v5 variants are separate keys, so each can be read or changed without touching
     * the other.
     */
    ConfigKey MUSICHUB_ONE_V3_URL = new ConfigKey("listen.musichub.url.one_v3");

    /**
     * Joins "url" and "one_v5" with an underscore where MUSICHUB_ONE_V3_URL uses a dot, so the two
     * strings are not siblings. Keep the text exactly as written when searching or renaming.
     */
    ConfigKey MUSICHUB_ONE_V5_URL = new ConfigKey("listen.musichub.url_one_v5");

    ConfigKey CIRCLE_CUSTOM_GET_INTEREST_LIST_URL = new ConfigKey("listen.circlemodule.url.custom_get_interest_list");

    ConfigKey CIRCLE_CUSTOM_ADD_INTEREST_URL = new ConfigKey("listen.circlemodule.url.custom_add_interest");

    /**
     * Only the key name is defined here; the pattern it refers to is read from config and is not
     * shown in this file.
     */
    ConfigKey WEBVIEW_SCHEME_WHITE_LIST_REG = new ConfigKey("listen.webview.scheme_white_list_reg");

    ConfigKey WEBVIEW_SW_CLIENT_DOMAIN = new ConfigKey("listen.webview.sw_client_domain");

    ConfigKey AUDIO_FOCUS_SHOW_LOSS_TRANSIENT_TOAST = new ConfigKey("listen.switchparam.audio_focus.show_loss_transient_toast");

    ConfigKey AUDIO_FOCUS_LOSS_TRANSIENT_TOAST_TEXT = new ConfigKey("listen.audio_focus.loss_transient_toast_text");

    /**
     * This key, LYRIC_GAME_RECALL_USER and LYRIC_HIGHLIGHT_AMPLIFICATION start with "listener."
     * rather than "listen.", so a search or filter on "listen." followed by a dot skips them.
     */
    ConfigKey LYRIC_GAME_FLOWLIGHT_MIXSONGS = new ConfigKey("listener.lyric.game.flowlight.mixsongs");

    ConfigKey LYRIC_GAME_RECALL_USER = new ConfigKey("listener.lyric.game.recall.user");

    ConfigKey RINGTONE_SINGER_DETAIL_CHARGE_WALLPAPER_URL = new ConfigKey("listen.ringtone.url.singer_detail_charge_wallpaper");
    ConfigKey RINGTONE_SINGER_DETAIL_CHARGE_WALLPAPER_NAME = new ConfigKey("listen.ringtone.name.singer_detail_charge_wallpaper");
    ConfigKey LYRIC_HIGHLIGHT_AMPLIFICATION = new ConfigKey("listener.lyric.highlight.amplification");

    ConfigKey COMMENT_DEL_TOPIC_CMT_URL = new ConfigKey("listen.comment.url.del_topic_cmt");
    ConfigKey COMMENT_TOPIC_DETAIL_URL = new ConfigKey("listen.comment.url.topic_detail");
    ConfigKey COMMENT_JUDGE_ADMIN_URL = new ConfigKey("listen.comment.url.judge_admin");
    ConfigKey COMMENT_JUDGE_CREATE_URL = new ConfigKey("listen.comment.url.judge_create");
    ConfigKey COMMENT_SEARCH_TOPIC_URL = new ConfigKey("listen.comment.url.search_topic");

    ConfigKey SHOW_MEET_BY_ACCIDENT = new ConfigKey("listen.switchparam.show_meet_by_accident");

    ConfigKey COMMENT_WEB_COMPONENT_ENABLE = new ConfigKey("listen.switchparam.comment.web_component_enable");

    ConfigKey COMMENT_SHOW_REPLY_CNT = new ConfigKey("listen.switchparam.comment.show_reply_cnt");

    ConfigKey COMMENT_SONG_LIKE_ENABLE = new ConfigKey("listen.switchparam.comment.song_like_enable");


    ConfigKey COMMENT_PHOTO_STYLE_OPT = new ConfigKey("listen.switchparam.comment.photo_style_opt");

    ConfigKey COMMENT_TOPIC_WEB_ENABLE = new ConfigKey("listen.switchparam.comment.topic_web_enable");

    ConfigKey SONG_COMMENT_DEFAULT_TAG_IDX = new ConfigKey("listen.switchparam.song_comment_default_tag_idx");

    ConfigKey COMMENT_SONG_DEFAULT_DATA_URL = new ConfigKey("listen.comment.url.song_default_data_url");

    ConfigKey COMMENT_GET_SINGER_OPERATION_URL = new ConfigKey("listen.comment.url.get_singer_operation");

    ConfigKey COMMENT_AD_MONTH_CLOSE_TIME = new ConfigKey("listen.switchparam.comment_ad_month_close_time");

    ConfigKey CMT_BOTTOM_AD_DAY_EXPOSE_TIME = new ConfigKey("listen.switchparam.cmt_bottom_ad_day_expose_time");

    ConfigKey COMMENT_PLACEHOLDER_STYLE_CTRL = new ConfigKey("listen.switchparam.comment.placeholder_style_ctrl");

    ConfigKey MUSIC_HUNTER_UPLOAD_PCM = new ConfigKey("listen.switchparam.music_hunter_upload_pcm");

    /**
     * This key, the next two and RETRIEVE_ACCOUNT_URL use the "show." prefix, so they are not
     * found under "listen.".
     */
    ConfigKey MY_FOLLOW_LIST_ENTRY_ENABLE = new ConfigKey("show.switchparam.my_follow_list_entry_enable");

    ConfigKey FOLLOW_TOAST_TIP_ENABLE = new ConfigKey("show.switchparam.follow_toast_tip_enable");

    ConfigKey PAD_PARALLEL_GUIDE_ENABLE = new ConfigKey("show.switchparam.pad_parallel_guide_enable");

    ConfigKey PAD_PARALLEL_TUTORIAL_H5_URL = new ConfigKey("listen.common.url.pad_parallel_tutorial_h5");

    ConfigKey FRIEND_RECOMMEND_HELP_URL = new ConfigKey("listen.common.url.friend_recommend_help");

    ConfigKey UPLOAD_SONG_H5_URL = new ConfigKey("listen.common.url.upload_song_h5");

    ConfigKey MUSICAL_NOTE_EXCHANGE_RATE = new ConfigKey("listen.musicalnote.switchparam.exchange_rate");

    ConfigKey MUSICAL_NOTE_WITHDRAW_MIN = new ConfigKey("listen.musicalnote.switchparam.withdraw_min");


    ConfigKey MUSICAL_NOTE_H5_PAGE_URL = new ConfigKey("listen.musicalnote.url.h5_page");

    ConfigKey MUSICAL_NOTE_NAME_CONFIG = new ConfigKey("listen.musicalnote.name.config");

    ConfigKey SEARCH_RADIO_SEARCH_TIP_URL = new ConfigKey("listen.searchmodule.url.radio_search_tip");

    ConfigKey TUHAO_MODE_V2 = new ConfigKey("listen.switchparam.tuhao_mode_v2");

    ConfigKey TUHAO_MODE_ALBUM = new ConfigKey("listen.switchparam.tuhao_mode_album");

    ConfigKey TUHAO_MODE_VIP = new ConfigKey("listen.switchparam.tuhao_mode_vip");

    ConfigKey TUHAO_MODE_COMMENT = new ConfigKey("listen.switchparam.tuhao_mode_comment");

    ConfigKey TUHAO_REDPACKET_LIMIT = new ConfigKey("listen.switchparam.tuhao_redpacket_limit");


    ConfigKey TUHAO_RECRUIT_TIP_INTERVAL_DAY = new ConfigKey("listen.switchparam.tuhao_recruit_tip_interval_day");

    ConfigKey DISABLED_MV_FEE_TOPIC = new ConfigKey("listen.switchparam.disabled_mv_fee_topic");

    /**
     * Joins "searchmodule" and "program_tips" with an underscore, unlike the dotted
     * "listen.searchmodule." keys around it, so a search on that dotted prefix misses this one.
     */
    ConfigKey SEARCH_PROGRAM_TIPS = new ConfigKey("listen.searchmodule_program_tips");

    ConfigKey COMPLEX_SEARCH_ALBUM_URL = new ConfigKey("listen.searchmodule.url.complex_search_album");

    ConfigKey AD_GDT_H5_JS_ENABLE = new ConfigKey("listen.admodule.gdt_h5.js_enable");

    ConfigKey SEARCH_BUTTON_VISIBLE = new ConfigKey("listen.switchparam.search_button_visible");

    ConfigKey MAX_REC_COMMENT_COUNT = new ConfigKey("listen.switchparam.max_rec_comment_count");

    ConfigKey SHOW_CMT_AD_AT_BOTTOM = new ConfigKey("listen.switchparam.show_cmt_ad_at_bottom");

    /**
     * Carries the same key string as SHOW_CMT_AD_AT_BOTTOM, so the two constants read the same
     * setting. Editing the string of one splits them.
     */
    ConfigKey CMT_AD_AT_BOTTOM_SWITCH = new ConfigKey("listen.switchparam.show_cmt_ad_at_bottom");

    ConfigKey CMT_BOTTOM_AD_DURATION = new ConfigKey("listen.switchparam.cmt_bottom_ad_duration");

    ConfigKey RUN_MODE_FEEDBACK_INFO_URL = new ConfigKey("listen.runningmode.url.get_run_mode_feedback_info");

    ConfigKey RUNNER_ACTIVITY_URL = new ConfigKey("listen.runningmode.url.get_runner_activity");

    ConfigKey RUNNING_MODE_MODULE_NAME = new ConfigKey("listen.runningmode.module.name");

    ConfigKey CHINA_MOBILE_QUERY_URL = new ConfigKey("listen.url.chinamobile_query_url");

    ConfigKey CHINA_MOBILE_QUERY_USE_INFO_URL = new ConfigKey("listen.url.chinamobile_query_use_info");

    ConfigKey LYRIC_SCORE_URL = new ConfigKey("listen.lyricmodule.url.get_lyric_score");

    ConfigKey LYRIC_USER_SCORE_URL = new ConfigKey("listen.lyricmodule.url.get_lyric_user_score");

    ConfigKey THEME_SPECIAL_THEME_LIST_URL = new ConfigKey("listen.recommendmodule.url.themespecial.get_theme_list");

    ConfigKey THEME_SPECIAL_SONG_LIST_URL = new ConfigKey("listen.recommendmodule.url.themespecial.get_song_list");

    ConfigKey THEME_SPECIAL_THEME_LIST_V2_URL = new ConfigKey("listen.recommendmodule.url.themespecial.get_theme_list_v2");

    ConfigKey THEME_SPECIAL_SONG_LIST_V2_URL = new ConfigKey("listen.recommendmodule.url.themespecial.get_song_list_v2");

    ConfigKey VIP_OVERDUE_CHECK_AUTOPAY_STATUS = new ConfigKey("listen.vip.overdue.check_autopay_status");

    ConfigKey H5_THEME_SPECIAL_FEEDBACK_URL = new ConfigKey("listen.common.url.h5_themespecial_feedback");

    ConfigKey COMMENT_GET_USER_LIKE_CMT_URL = new ConfigKey("listen.comment.url.get_user_like_cmt");

    ConfigKey COMMENT_CHECK_GOD_REPLY_URL = new ConfigKey("listen.comment.url.check_god_reply");

    ConfigKey COMMENT_EDIT_GOD_REPLY_URL = new ConfigKey("listen.comment.url.edit_god_reply");

    ConfigKey AUDIO_IDENTIFY_ALGORITHM_SAMPLE = new ConfigKey("listen.otherparam.audio_identify_algorithm_sample");

    ConfigKey MAIN_DYNAMIC_RECOMMEND_INDEX = new ConfigKey("listen.main.dynamic.recommend.index");

    ConfigKey SVBASE_PLUGIN_ENABLE = new ConfigKey("listen.main.svbase_plugin_enable");

    ConfigKey TING_MAIN_ADD_TO_HOME = new ConfigKey("listen.tingmain.switch.add_to_home");

    ConfigKey COMPLEX_SEARCH_KSONG_URL = new ConfigKey("listen.searchmodule.url.complex_search_ksong");

    ConfigKey COMPLEX_SEARCH_LYRIC_URL = new ConfigKey("listen.searchmodule.url.complex_search_lyric");

    ConfigKey MV_FULLPLAY_PARAMS = new ConfigKey("listen.recommendmodule.mv_fullplay_params");

    ConfigKey RETRIEVE_ACCOUNT_SWITCH = new ConfigKey("listen.switchparam.retrieve_account");

    /**
     * Sits under "show.user.url" while its switch, RETRIEVE_ACCOUNT_SWITCH, sits under
     * "listen.switchparam". The two strings share no prefix.
     */
    ConfigKey RETRIEVE_ACCOUNT_URL = new ConfigKey("show.user.url.retrieve_account");

    /**
     * Although the constant is named as a URL, its key sits under "switchparam", next to the
     * visibility switches, and not under a ".url." segment.
     */
    ConfigKey BIND_PHONE_URL = new ConfigKey("listen.switchparam.bindphone_url");

    ConfigKey BIND_PHONE_VISIBLE = new ConfigKey("listen.switchparam.bindphone_visible");

    ConfigKey BIND_ACCOUNT_VISIBLE = new ConfigKey("listen.switchparam.bind_account_visible");

    ConfigKey SEARCH_FLOAT_GUIDE_TEXT = new ConfigKey("listen.otherparam.search_float_guide_text");

    ConfigKey POST_PLAYLIST_LIMIT_FORBIDDEN_COUNT = new ConfigKey("listen.post_playlist.limit_forbidden_count");

    ConfigKey POST_PLAYLIST_AUTHORIZATION_CHECK = new ConfigKey("listen.post_playlist.authorization_check");

    ConfigKey POST_PLAYLIST_AUTHORIZATION_AUTH = new ConfigKey("listen.post_playlist.authorization_auth");

    ConfigKey POST_PLAYLIST_POST_GUIDE = new ConfigKey("listen.post_playlist.post_guide");

    ConfigKey POST_PLAYLIST_GET_DATA_DAY = new ConfigKey("listen.post_playlist.get_data_day");

    ConfigKey POST_PLAYLIST_AUTHORIZATION_CHECK_V2 = new ConfigKey("listen.post_playlist.authorization_check_v2");

    ConfigKey POST_PLAYLIST_AUTHORIZATION_AUTH_V2 = new ConfigKey("listen.post_playlist.authorization_auth_v2");

    ConfigKey POST_PLAYLIST_IMAGE_GEN_ADD_URL = new ConfigKey("listen.post_playlist.url.image_gen_add");

    ConfigKey POST_PLAYLIST_IMAGE_GEN_GET_URL = new ConfigKey("listen.post_playlist.url.image_gen_get");

    ConfigKey POST_PLAYLIST_TEXT_GEN_ADD_URL = new ConfigKey("listen.post_playlist.url.text_gen_add");

    ConfigKey POST_PLAYLIST_TEXT_GEN_GET_URL = new ConfigKey("listen.post_playlist.url.text_gen_get");

    ConfigKey FLOW_RESTORE_SCENE_URL = new ConfigKey("listen.url.flow_restore_scene");

    ConfigKey FLOW_RESTORE_SCENE_REPORT_SONG_URL = new ConfigKey("listen.url.flow_restore_scene_report_song");

    ConfigKey RESTORE_SCENE_REPORT_DEV_URL = new ConfigKey("listen.url.restore_scene_report_dev");

    ConfigKey SPECIAL_MASTER_RANK = new ConfigKey("listen.get.special_master.rank");

    ConfigKey SPECIAL_MASTER_TOP_LIST = new ConfigKey("listen.get.special_master.top_list");

    ConfigKey SPECIAL_MASTER_NEW_LIST = new ConfigKey("listen.get.special_master.new_list");

    ConfigKey SPECIAL_MASTER_REC_LIST = new ConfigKey("listen.get.special_master.get_rec_list");

    ConfigKey SPECIAL_MASTER_FOLLOW_LIST = new ConfigKey("listen.get.special_master.get_follow_list");

    ConfigKey SPECIAL_LIST_BY_USER_IDS = new ConfigKey("listen.get.special_list.by_userids");

    ConfigKey SPECIAL_LIST_BY_USER_IDS_V2 = new ConfigKey("listen.get.special_list.by_userids_v2");

    ConfigKey SPECIAL_LIST_SONGLIST_INFO = new ConfigKey("listen.get.special_list.songlist_info");

    ConfigKey SPECIAL_MASTER_POST_BANNER = new ConfigKey("listen.get.special_master.get_post_banner");

    ConfigKey FEE_H5_VOO_MV_PAY = new ConfigKey("listen.fee.h5.voo.mv_pay");

    ConfigKey SPECIAL_SONGLIST_COMMENT_COUNT = new ConfigKey("listen.get.special_songlist.get_comment_count");

    ConfigKey SPECIAL_MARK_EMPTY_LIST_URL = new ConfigKey("listen.special.mark_empty_list_url");
    /**
     * Although the constant is named as a URL, its key sits under "switchparam" and not under a
     * ".url." segment.
     */
    ConfigKey SOCLIP_SKIN_URL = new ConfigKey("listen.switchparam.soclip_skin_url");

    /**
     * The key text reads "detial_merge_info". A search spelled like the constant name will not
     * find it.
     */
    ConfigKey SPECIAL_DETAIL_MERGE_INFO = new ConfigKey("listen.special.detial_merge_info");

    ConfigKey SKIN_PREVIEW_URL = new ConfigKey("listen.skin.url.preview");

    ConfigKey LISTEN_SLIDE_BOTTOM_BTN_STYLE = new ConfigKey("listen.switchparam.listen_slide_bottom_btn_style");

    ConfigKey VIP_UP_LEVEL_URL = new ConfigKey("listen.vip.url.up_level");

    ConfigKey AI_APPLICATION_SIDEBAR_CONFIG = new ConfigKey("listen.switchparam.aiapplication_sidebar_config");

    ConfigKey SHOW_SKIN_H5_PAGE = new ConfigKey("listen.switchparam.show_skin_h5_page");

    ConfigKey CC_VIDEO_SLIDE_UPDOWN_GUIDE = new ConfigKey("listen.switchparam.ccvideo_slide_updown_guide");

    ConfigKey SEARCH_BANNER_NEW_STYLE = new ConfigKey("listen.sampleparam.search_banner_new_style");

    // 搜索评论专辑
    ConfigKey COMMENT_SEARCH_SUBJECT_URL = new ConfigKey("listen.comment.url.search_subject");

    // 获取当前歌曲专辑
    ConfigKey COMMENT_LOAD_CURRENT_SONG_SUBJECT_URL = new ConfigKey("listen.comment.url.load_current_song_subject");

    // 管理专辑下评论
    ConfigKey COMMENT_ADMIN_SUBJECT_CMT_URL = new ConfigKey("listen.comment.url.admin_subject_cmt");

    ConfigKey CMT_SHOW_QUESTIONNAIRE = new ConfigKey("listen.switchparam.cmt_show_questionnaire");
    ConfigKey SEARCH_PLAYLIST_SPECIAL = new ConfigKey("listen.sampleparam.search_playlist_special");

    //搜索广告
    ConfigKey SEARCH_RESULT_AD = new ConfigKey("listen.switchparam.search_result_ad");

    //评论列表回复模式
    ConfigKey CMT_LIST_REPLY_MODE = new ConfigKey("listen.switchparam.cmt_list_reply_mode");

    //MV相关
    ConfigKey MV_USE_RELATED_INTERFACE_V2 = new ConfigKey("listen.switchparam.mvmodule.use_related_interface_v2");

    //链接识别相关
    ConfigKey FINGERPRINT_GET_CLIP_DOMAIN_URL = new ConfigKey("listen.fingerprint.url.get_clip_domain");

    ConfigKey FINGERPRINT_GET_LINKS_INFO_NEW_URL = new ConfigKey("listen.fingerprint.url.get_links_info_new");

    ConfigKey FINGERPRINT_GET_LINK_MUSIC_URL = new ConfigKey("listen.fingerprint.url.get_link_music");

    ConfigKey LINK_EXTRACT_IS_VISIBLE = new ConfigKey("listen.switchparam.link_extract_is_visible");

    ConfigKey LINK_SHOW_CLIP_DIALOG = new ConfigKey("listen.switchparam.link_show_clip_dialog");

    ConfigKey FINGERPRINT_REPORT_RET_INCORRECT_URL = new ConfigKey("listen.fingerprint.url.report_ret_incorrect");

    ConfigKey FINGERPRINT_REPORT_RET_FOR_RTLOG_URL = new ConfigKey("listen.fingerprint.url.report_ret_for_rtlog");

    ConfigKey AUDIO_IDENTIFY_RT_REPORT_SAMPLE = new ConfigKey("listen.otherparam.audio_identify_rt_report_sample");

    ConfigKey REWARD_ACTIVITY = new ConfigKey("listen.switchparam.reward_activity");

    //获取用户自己的置顶评论
    ConfigKey COMMENT_USER_TOPLIKED_URL = new ConfigKey("listen.comment.url.user_topliked");

    //获取评论的配置参数
    ConfigKey COMMENT_CMT_CONFIG_URL = new ConfigKey("listen.comment.url.cmt_config");

    //焦点评论展示次数
    ConfigKey FOCUS_CMT_EXPOSE_TIMES = new ConfigKey("listen.switchparam.focus_cmt_expose_times");
    //用户评论相关信息
    ConfigKey COMMENT_CMT_USER_IDENTITY_URL = new ConfigKey("listen.comment.url.cmt_user_identity");

    ConfigKey CMT_RELATIVITY_ENABLE = new ConfigKey("listen.switchparam.cmt_relativity_enable");
    //评论分享卡片
    ConfigKey CMT_SHARE_CARD = new ConfigKey("listen.switchparam.cmt_share_card");
    // 音频识别开启反馈
    ConfigKey OPEN_AUDIO_IDENTIFY_FEEDBACK = new ConfigKey("listen.switchparam.open_audio_identify_feedback");

    // 音频识别开启添加到桌面
    ConfigKey OPEN_AUDIO_IDENTIFY_ADD_TO_DESK = new ConfigKey("listen.switchparam.open_audio_identify_add_to_desk");


    //反馈页面地址
    ConfigKey USER_CENTER_BBS_FEEDBACK_URL = new ConfigKey("listen.usercenter.url.bbs_feedback");
    ConfigKey PLAYER_BBS_FEEDBACK_URL = new ConfigKey("listen.player.url.bbs_feedback");

    //歌词字体模板
    ConfigKey LYRIC_FONT_TEMPLATE_URL = new ConfigKey("listen.lyricmodule.url.get_lyric_font_template");
    //歌词分享开关
    ConfigKey SHARE_LYRIC_ENABLE = new ConfigKey("listen.lyricmodule.share_lyric_enable");

    ConfigKey FRIEND_ORDER = new ConfigKey("listen.friend.switchparam.order");

    ConfigKey FRIEND_SHARED_NEW_TEXT = new ConfigKey("listen.friend.otherparam.shared_new_text");

    ConfigKey SPECIAL_AREA_H5_URL = new ConfigKey("listen.url.special_area_h5");

    ConfigKey SPECIAL_AREA_FAV_COUNT_URL = new ConfigKey("listen.url.special_area_fav_count");

    ConfigKey FRIEND_BLACKLIST_QUERY_URL = new ConfigKey("listen.friend.url.blacklist_query");

    // 收藏vip歌曲引导文案
    ConfigKey FAV_VIP_SONG_GUIDE_TEXT = new ConfigKey("listen.switchparam.fav_vip_song_guide_text");

    // 修改昵称
    ConfigKey MODIFY_NICKNAME_LIMIT = new ConfigKey("listen.otherparam.modify_nickname_limit");
    ConfigKey MODIFY_NICKNAME_CHARACTERS = new ConfigKey("listen.otherparam.modify_nickname_characters");

    ConfigKey COMMENT_INTEREST_RECOMMEND_URL = new ConfigKey("listen.comment.url.interest_recommend");

    ConfigKey COMMENT_REC_DAREN_FEEDS_V4_URL = new ConfigKey("listen.comment.url.rec_daren_feeds_v4");

    ConfigKey COMMENT_REC_FEEDS_NEW_URL = new ConfigKey("listen.comment.url.rec_feeds_new");

    ConfigKey HOT_RADIO_ENTRANCE_TIPS_SHOW = new ConfigKey("listen.evbevik.config.norritia_entrance_tips_show");
    ConfigKey LONG_AUDIO_BBS_ENTRANCE_TIMES = new ConfigKey("listen.otherparam.evbevik_bbs_entrance_times");

    // 长音频
    ConfigKey HOT_RADIO_ENTRANCE_NEW_STYLE = new ConfigKey("listen.evbevik.config.norritia_entrance_new_style");
    ConfigKey HOT_RADIO_NEW_STYLE = new ConfigKey("listen.evbevik.config.norritia_new_style");
    ConfigKey HOT_RADIO_BANNER_STYLE_ONE = new ConfigKey("listen.evbevik.config.norritia_banner_style_one");
    ConfigKey HOT_RADIO_BANNER_STYLE_TWO = new ConfigKey("listen.evbevik.config.norritia_banner_style_two");
    ConfigKey HOT_RADIO_PROGRAM_CACHE_TIME = new ConfigKey("listen.evbevik.config.norritia_program_cache_time");
    ConfigKey HOT_RADIO_BANNER_REQUEST_SIZE = new ConfigKey("listen.evbevik.config.norritia_banner_request_size");
    ConfigKey HOT_RADIO_NEW_STYLE_PERCENT = new ConfigKey("listen.evbevik.config.norritia_new_style_percent");
    ConfigKey KG11_HOT_RADIO_NEW_STYLE_PERCENT = new ConfigKey("listen.evbevik.config.kg11_norritia_new_style_percent");
    ConfigKey HOT_RADIO_SHOW_STYLE = new ConfigKey("listen.evbevik.norritia_show_style");
    ConfigKey HOT_RADIO_ENTRANCE_CHANNEL_ID_SHOW = new ConfigKey("listen.evbevik.config.norritia_entrance_channelid.show");
    ConfigKey SOUND_READ_HOT_RADIO_HOME_BANNER_SWITCH = new ConfigKey("listen.soundread.norritia.homebanner_switch");
    ConfigKey LONG_AUDIO_ANCHOR_SWITCH = new ConfigKey("listen.evbevik.config.anchor_switch");
    ConfigKey BOOK_HOME_SWITCH_PROGRAM_INTERVAL = new ConfigKey("listen.switchparam.book.home_switch_program_interval");
    ConfigKey READ_NOVEL_ICON_SWITCH = new ConfigKey("listen.evbevik.read_novel_icon_switch");
    /**
     * The key text reads "long_aduio_album_icon_switch", which differs from the constant name's
     * spelling. Search by the string as written.
     */
    ConfigKey LONG_AUDIO_ALBUM_ICON_SWITCH = new ConfigKey("listen.evbevik.long_aduio_album_icon_switch");
    /**
     * The key text reads "percharse_dialog_max_delay", which differs from the constant name's
     * spelling. Search by the string as written.
     */
    ConfigKey PURCHASE_DIALOG_MAX_DELAY = new ConfigKey("listen.evbevik.percharse_dialog_max_delay");
    ConfigKey LBOOK_UPDATE_TIME_SHOW_STRATEGY = new ConfigKey("listen.switchparam.lbook.updatetime_show_strategy");


    ConfigKey HOT_RADIO_NEWEST_COMMENTS_URL = new ConfigKey("listen.hot_radio.url.newest_comments");

    ConfigKey HOT_RADIO_CHANNEL_LIST_URL = new ConfigKey("listen.hot_radio.url.channel_list");
    ConfigKey HOT_RADIO_CHANNEL_PROGRAM_LIST_URL = new ConfigKey("listen.hot_radio.url.channel_program_list");


    ConfigKey HOT_RADIO_COMMENTS_VISIBLE = new ConfigKey("listen.switchparam.hot_radio.comments_visible");

    //-------kroom项目配置参数------
    ConfigKey GUIDE_TO_KTV_APP = new ConfigKey("listen.draderex.switchparam.guide_to_ktvapp");
    ConfigKey OBLEREX_SONG_REFRESH_REQUEST_INTERVAL_SECONDS = new ConfigKey("listen.xrec.oblerex.song_refresh.request_interval_seconds");
    ConfigKey OBLEREX_IMAGE_DEFAULT_URL = new ConfigKey("listen.xrec.oblerex.image_default_url");

    //日志染色相关
    ConfigKey LOG_COLOR_CHECK_USER = new ConfigKey("listen.switchparam.logcolor_check_user");
    ConfigKey LOG_COLOR_REPORT_RESULT = new ConfigKey("listen.switchparam.logcolor_report_result");
    ConfigKey LOG_COLOR_CHECK_NO_CACHE_USER = new ConfigKey("listen.switchparam.logcolor_check_no_cache_user");
    ConfigKey LOG_COLOR_REPORT_WHITE_RESULT = new ConfigKey("listen.switchparam.logcolor_report_white_result");

    //cdn相关检测项
    ConfigKey CDN_TEST_IPLIST_URL = new ConfigKey("listen.switchparam.cdn_test_iplist_url");

    ConfigKey COMMENT_GET_ROTATION_CMT_URL = new ConfigKey("listen.comment.url.get_rotation_cmt");

    ConfigKey COMMENT_GET_COMBINE_OPERATION_URL = new ConfigKey("listen.comment.url.get_combine_operation");

    ConfigKey COMMENT_GET_HOT_CMT_URL = new ConfigKey("listen.comment.url.get_hot_cmt");

    ConfigKey FRIEND_SHOW_FOLLOWBACK_INTERVAL = new ConfigKey("listen.friend.show.followback.interval");

    ConfigKey FRIEND_BATCH_FOLLOW = new ConfigKey("listen.friend.batch.follow");
    ConfigKey FRIEND_FOLLOW_BACK_INFO = new ConfigKey("listen.friend.follow.back_info");

    ConfigKey OFFLINE_PLAY_VIP_SONG_CACHE = new ConfigKey("listen.switchparam.offline_play_vipsong_cache");

    ConfigKey READ_NOVEL_REC_LIST_URL = new ConfigKey("listen.read_novel.url.rec_list");
    ConfigKey READ_NOVEL_REC_LIST_V2_URL = new ConfigKey("listen.read_novel.url.rec_list_v2");
    ConfigKey READ_NOVEL_REC_TOP_LIST_URL = new ConfigKey("listen.read_novel.url.rec_top_list");
    ConfigKey READ_NOVEL_REC_FILTER_HISTORY_REPORT_URL = new ConfigKey("listen.read_novel.url.rec_filter_history_report");
    ConfigKey NOVEL_REC_PAGE_VALID_TIME = new ConfigKey("listen.novel.switchparam.rec_page_valid_time");
    ConfigKey REC_TAB_STYLE = new ConfigKey("listen.switchparam.rec_tab_style");
    ConfigKey REC_VIDEO_STYLE = new ConfigKey("listen.switchparam.rec_video_style");
    ConfigKey READ_NOVEL_TAIL_USER_ID = new ConfigKey("listen.switchparam.read_novel_tail_userid");
    ConfigKey REC_TAB_UI_STYLE = new ConfigKey("listen.switchparam.rec_tab_uistyle");
    ConfigKey DEFAULT_REC_TAB_STYLE = new ConfigKey("listen.switchparam.default_rec_tab_style");
    ConfigKey LONG_AUDIO_RANK_STYLE = new ConfigKey("listen.switchparam.long_audio_rank_style");
    ConfigKey READ_NOVEL_H5_TAB_URL = new ConfigKey("listen.read_novel.url.h5_tab");
    ConfigKey LONG_AUDIO_DAILY_REC_CACHE_TIME = new ConfigKey("listen.switchparam.long_audio_daily_rec_cachetime");
    ConfigKey LONG_AUDIO_DAILY_REC_UPDATE_TIME = new ConfigKey("listen.switchparam.long_audio_daily_rec_updatetime");
    /**
     * The key text reads "buyde_list" while the constant says BOUGHT. Trace this setting by its
     * string, not by the constant name.
     */
    ConfigKey READ_NOVEL_BOUGHT_LIST_URL = new ConfigKey("listen.read_novel.url.buyde_list");
    ConfigKey READ_NOVEL_DEL_BOOK_LIST_URL = new ConfigKey("listen.read_novel.url.del_book_list");
    ConfigKey READ_NOVEL_OPT_USER_BOOKS_URL = new ConfigKey("listen.read_novel.url.opt_user_books");
    /**
     * The key text reads "buyde_detail_list" while the constant says BOUGHT, so a search on
     * "bought" will not find the string.
     */
    ConfigKey READ_NOVEL_BOUGHT_DETAIL_LIST_URL = new ConfigKey("listen.read_novel.url.buyde_detail_list");
    /**
     * Spells the segment as "read.novel" with a dot, unlike the "read_novel" keys around it.
     */
    ConfigKey READ_NOVEL_GET_ORDER_NUM = new ConfigKey("listen.read.novel.get_order_num");
    ConfigKey READ_NOVEL_ORDER_PAY_URL = new ConfigKey("listen.read_novel.url.order_pay");

    /**
     * These three keys start with "listen_read_novel." rather than "listen.read_novel.", so any
     * grouping by that dotted prefix leaves them out.
     */
    ConfigKey READ_NOVEL_AGREEMENT_QUERY = new ConfigKey("listen_read_novel.agreement_query");
    ConfigKey READ_NOVEL_AGREEMENT_CANCEL = new ConfigKey("listen_read_novel.agreement_cancel");
    ConfigKey READ_NOVEL_AGREEMENT_SIGN = new ConfigKey("listen_read_novel.agreement_sign");
    ConfigKey READ_NOVEL_ADS_VISIBLE_COUNT = new ConfigKey("listen.switchparam.read_novel_ads_visible_count");
}
