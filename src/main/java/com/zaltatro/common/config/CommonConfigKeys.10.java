package com.zaltatro.common.config;

// Keys for remotely configured values: player more-dialog, live, short-play, recommendation, VIP,
// playlist import, download and cache settings.
public interface CommonConfigKeys {
    /**
     * Every field in an interface is implicitly public, static and final, so the modifiers written
     * on each line change nothing. A class that implements this interface can use these names
     * without qualification. Only the string passed to ConfigKey ties a constant to its remote
     * entry. Renaming a constant affects source code only; editing a string makes the constant
     * refer to a different entry.
     */
    public static final ConfigKey PLAYER_MORE_AD_IMAGE_BUBBLE_SHOW_TIME = new ConfigKey("listen.other.player.more_ad_imagebubble_show_time");
    public static final ConfigKey PLAYER_MORE_AD_TEXT_BUBBLE_SHOW_TIME = new ConfigKey("listen.other.player.more_ad_textbubble_show_time");
    /**
     * The text red dot and the plain red dot on the next line are two separate keys. Setting one
     * leaves the other unchanged.
     */
    public static final ConfigKey PLAYER_MORE_DIALOG_TEXT_RED_DOT_DURATION = new ConfigKey("listen.other.player.more_dialog_textreddot_duration");
    public static final ConfigKey PLAYER_MORE_DIALOG_RED_DOT_DURATION = new ConfigKey("listen.other.player.more_dialog_reddot_duration");
    public static final ConfigKey PLAYER_MORE_DIALOG_HOLLOW_DURATION = new ConfigKey("listen.other.player.more_dialog_hollow_duration");
    public static final ConfigKey MAIN_LEFT_SIDE_GUIDE = new ConfigKey("listen.other.main_left_side_guide");
    public static final ConfigKey EDIT_SEARCH_PERCENT = new ConfigKey("listen.other.edit_search_percent");
    public static final ConfigKey DIY_BOTTOM_TAB_PERCENT = new ConfigKey("listen.other.diy_bottom_tab_percent");
    public static final ConfigKey HOME_USER_INFO_GENDER = new ConfigKey("listen.other.home_userinfo_gender");
    /**
     * This string joins "otherparam" to the name with an underscore, where the other keys use a
     * dot. It is kept exactly as written because the string, not the constant name, selects the
     * value.
     */
    public static final ConfigKey MINE_ENTRY_PERCENT = new ConfigKey("listen.otherparam_mine_entry_percent");
    public static final ConfigKey AD_NOTIFICATION_BAR_GAP_DURATION = new ConfigKey("listen.admodule.notification_bar.gap_duration");
    public static final ConfigKey CIRCLE_ANNOUNCEMENT = new ConfigKey("listen.other.circle.announcement");
    public static final ConfigKey AD_NOTIFICATION_BAR_VALID_DURATION = new ConfigKey("listen.admodule.notification_bar.valid_duration");
    public static final ConfigKey AD_NOTIFICATION_ROOM_VALID_DURATION = new ConfigKey("listen.admodule.notification_room.valid_duration");
    public static final ConfigKey LIVE_MODULE_NEW_STYLE = new ConfigKey("listen.live.module.new_style");
    public static final ConfigKey LIVE_MODULE_CARD_BG = new ConfigKey("listen.live.module.card_bg");
    public static final ConfigKey LIVE_MODULE_BG = new ConfigKey("listen.live.module.bg");
    public static final ConfigKey LIVE_SELECTION_ENABLE = new ConfigKey("listen.live.switchparam.live_selection_enable");
    /**
     * This key lives under "listen.live.switchparam". The SHORT_PLAY_BOOK and SHORT_PLAY_KAN keys
     * below live under "listen.switchparam", so they are separate entries.
     */
    public static final ConfigKey LIVE_SHORT_PLAY_ENABLE = new ConfigKey("listen.live.switchparam.short_play_enable");
    public static final ConfigKey LIVE_FX_NAVIGATION_FAST_ENABLE = new ConfigKey("listen.live.switchparam.fx_navigation_fast_enable");
    public static final ConfigKey LIVE_FX_NAVIGATION_FAST_COMMIT_FRAGMENT_ENABLE = new ConfigKey("listen.live.switchparam.fx_navigation_fast_commit_fragment_enable");
    public static final ConfigKey LIVE_FAST_SPLASH_ENABLE = new ConfigKey("listen.live.switchparam.fast_splash_enable");
    public static final ConfigKey LIVE_BEHIND_TIME_ENABLE = new ConfigKey("listen.live.behind.time_enable");
    public static final ConfigKey LIVE_PRELOAD_URL_ENABLE = new ConfigKey("listen.live.preload.url_enable");
    public static final ConfigKey LIVE_OPEN_LANDING_PAGE_ENABLE = new ConfigKey("listen.live.switchparam.open_landing_page_enable");
    public static final ConfigKey LIVE_PLAY_SHOW_YUSHENG_BUBBLE_ENABLE = new ConfigKey("listen.live.switchparam.play_show_yusheng_bubble_enable");
    /**
     * The filter types and the filter enable flag on the next line are separate entries. Each one
     * is read through its own constant.
     */
    public static final ConfigKey LIVE_CHAT_FILTER_TYPES = new ConfigKey("listen.live.switchparam.chat_filter_types");
    public static final ConfigKey LIVE_CHAT_FILTER_ENABLE = new ConfigKey("listen.live.switchparam.chat_filter_enable");
    public static final ConfigKey SHORT_PLAY_BOOK_ENABLE = new ConfigKey("listen.switchparam.short_play_book_enable");
    public static final ConfigKey SHORT_PLAY_BOOK_INDEX = new ConfigKey("listen.switchparam.short_play_book_index");
    public static final ConfigKey SHORT_PLAY_KAN_ENABLE = new ConfigKey("listen.switchparam.short_play_kan_enable");
    public static final ConfigKey LIVE_SHORT_PLAY_COVER_SIZE = new ConfigKey("listen.live.short_play_cover_size");
    public static final ConfigKey MINE_LIVE_BANNER_CHECK_ENABLE = new ConfigKey("listen.mine.switchparam.live_banner_check_enable");
    public static final ConfigKey MINE_LIVE_BANNER_CHECK_DELAY = new ConfigKey("listen.mine.live_banner_check_delay");
    public static final ConfigKey CYLEVEL_MINE_PLAYER_SHOW_COVER = new ConfigKey("listen.cylevel.mine.player.show_cover");
    public static final ConfigKey LIVE_REC_TAB_SCROLL_HEAD_ENABLE = new ConfigKey("listen.live.switchparam.live_rec_tab_scroll_head_enable");
    public static final ConfigKey LIVE_REC_TAB_IMMERSE_ENABLE = new ConfigKey("listen.live.switchparam.live_rec_tab_immerse_enable");
    public static final ConfigKey LIVE_REC_TAB_SCROLL_MIN_OFFSET = new ConfigKey("listen.live.switchparam.live_rec_tab_scroll_min_offset");
    public static final ConfigKey AD_NOTIFICATION_BAR_YUSHENG_VALID_DURATION = new ConfigKey("listen.admodule.notification_bar.yusheng.valid_duration");
    public static final ConfigKey AD_NOTIFICATION_BAR_ONE_DAY_SHOW_MAX = new ConfigKey("listen.admodule.notification_bar.one_day_show_max");
    public static final ConfigKey USER_STATUS_MODEL_MAX_VALUE = new ConfigKey("listen.user_status_model_max_value");
    public static final ConfigKey TME_ABTEST_INTERVAL = new ConfigKey("listen.otherparam.tme_abtest_interval");
    public static final ConfigKey ALL_MUSIC_RECYCLE_BIN_ENABLE = new ConfigKey("listen.switchparam.allmusic_recyclebin_enable");
    /**
     * The string ends in "daley" rather than "delay", unlike the constant name. Keep it as
     * written, because respelling it reads a different entry.
     */
    public static final ConfigKey AD_CD_REQUEST_DELAY = new ConfigKey("listen.admodule.cdrequest.daley");
    public static final ConfigKey URL_SORT_SONG_REC_GET_LIST = new ConfigKey("listen.recommendmodule.url.sortsongrec.get_list");
    public static final ConfigKey URL_DYNAMIC_CARD = new ConfigKey("listen.recommendmodule.url.dynamic_card");
    public static final ConfigKey URL_HEART_RADIO_GET_LIST = new ConfigKey("listen.recommendmodule.url.quametro_get_list");
    public static final ConfigKey SORT_SONG_REC_UPLOAD_LIMIT = new ConfigKey("listen.recommendmodule.other.sortsongrec.upload_limit");
    public static final ConfigKey ABOUT_REPORT_URL = new ConfigKey("listen.otherparam.about_report_url");
    public static final ConfigKey SIMILAR_SONG_EMPTY_CODE = new ConfigKey("listen.otherparam.similarsong_empty_code");
    public static final ConfigKey URL_MY_RANK = new ConfigKey("listen.mine.url.my_rank");
    public static final ConfigKey TASK_CENTER_MONITOR = new ConfigKey("listen.switchparam.task_center.monitor");
    /**
     * The string uses "userid_suffix" as written, which differs from the constant's USER_ID. Keep
     * it unchanged.
     */
    public static final ConfigKey TASK_CENTER_USER_ID_SUFFIX = new ConfigKey("listen.switchparam.task_center.userid_suffix");
    public static final ConfigKey URL_HOME_RANK = new ConfigKey("listen.recommendmodule.url.home_rank");
    public static final ConfigKey REC_ALL_HOME_RANK_TIMES = new ConfigKey("listen.otherparam.rec_all_home_rank_times");
    /**
     * This string puts "url_tme_abtest" in a single segment, while URL_TME_ABTEST_CYLEVEL below uses
     * "url." followed by the name. The two keys do not follow one pattern, so a new variant cannot
     * be derived from either string.
     */
    public static final ConfigKey URL_TME_ABTEST = new ConfigKey("listen.recommendmodule.url_tme_abtest");
    public static final ConfigKey URL_TME_ABTEST_CYLEVEL = new ConfigKey("listen.recommendmodule.url.tme_abtest_cylevel");
    public static final ConfigKey PRIVACY_VERSION = new ConfigKey("listen.otherparam.privacy_version");
    /**
     * This key and UPLOAD_PLAY_BEHAVIOR_USER_SUFFIX_CONFIG are distinct entries even though one
     * string is a prefix of the other. Each constant reads only its own key.
     */
    public static final ConfigKey UPLOAD_PLAY_BEHAVIOR_USER_SUFFIX = new ConfigKey("listen.switchparam.upload_play_behavior.user_suffix");
    /**
     * The string ends in "user_suffix_config". It must stay distinct from the string on the line
     * above so that the two entries remain separate.
     */
    public static final ConfigKey UPLOAD_PLAY_BEHAVIOR_USER_SUFFIX_CONFIG = new ConfigKey("listen.switchparam.upload_play_behavior.user_suffix_config");
    public static final ConfigKey URL_PLAY_SONG_FLOW = new ConfigKey("listen.play.url.song_flow");
    public static final ConfigKey APP_LIST_ENCRYPTION = new ConfigKey("listen.switchparam.applist_encryption");
    public static final ConfigKey SPECIAL_REC_RESORT_ENABLE = new ConfigKey("listen.switchparam.special_recresort_enable");
    public static final ConfigKey PLAY_SEARCH_SONG_AUTO_REFRESH = new ConfigKey("listen.switchparam.play_searchsong_autoref");
    public static final ConfigKey GRAY_SONG_CARD_7 = new ConfigKey("listen.switchparam.gray_songcard7");
    /**
     * This key and RECALL_SORT_GRAY on the next line are two separate entries. This string uses
     * underscores throughout, while that one uses dots. A value set under one is never read
     * through the other, so use the constant whose string matches the entry you mean.
     */
    public static final ConfigKey RECALLSORT_GRAY = new ConfigKey("listen_switchparam_recallsort_gray");
    /**
     * This is the dotted counterpart of RECALLSORT_GRAY; see the note above it.
     */
    public static final ConfigKey RECALL_SORT_GRAY = new ConfigKey("listen.switchparam.recall_sort_gray");
    public static final ConfigKey LONG_AUDIO_REC_STYLE = new ConfigKey("listen.switchparam.evbevik_rec_style");
    public static final ConfigKey ONLY_VISIBLE_DIALOG_FREE_MODE = new ConfigKey("listen.switchparam.only_visible_dialog_freemode");
    public static final ConfigKey NO_RECENT_SHOW_VIP_DIALOG = new ConfigKey("listen.switchparam.norecent_show_vipdialog");
    public static final ConfigKey SHOW_VIP_HOME_DIALOG = new ConfigKey("listen.switchparam.show_vip_home_dialog");
    public static final ConfigKey SHOW_VIP_FREE_DIALOG = new ConfigKey("listen.switchparam.show_vip_free_dialog");
    public static final ConfigKey SHOW_VIP_FREE_TAGS = new ConfigKey("listen.switchparam.show_vip_free_tags");
    public static final ConfigKey PLAYLIST_THEME_STYLE = new ConfigKey("listen.switchparam.playlist_theme_style");
    public static final ConfigKey LONG_AUDIO_NAME_STYLE = new ConfigKey("listen.switchparam.evbevik_name_style");
    public static final ConfigKey AUDIO_REC_DIALOG_AUTO = new ConfigKey("listen.switchparam.audio.rec_dialog_auto");
    /**
     * The segment "switchparam_speacail_userid" is joined by underscores and spelled as shown.
     * Keep it unchanged, because LONG_AUDIO_REC_STYLE is a different entry.
     */
    public static final ConfigKey SPECIAL_USER_ID_LONG_AUDIO_REC_STYLE = new ConfigKey("listen.switchparam_speacail_userid.long_audio_rec_style");
    public static final ConfigKey KG11_HOME_CARD_DELETE_COUNT = new ConfigKey("listen.otherparam.kg11_home_card_delete_count");
    public static final ConfigKey WALLPAPER_SDK_VERSION = new ConfigKey("listen.otherparam.wallpaper_sdk_version");
    public static final ConfigKey NOTIFICATION_CLOSE_MODE = new ConfigKey("listen.otherparam.notification_close_mode");
    /**
     * The string spells "reuqest", which differs from the constant name. Keep it as written.
     */
    public static final ConfigKey WALLPAPER_AUDIO_REQUEST = new ConfigKey("listen.otherparam.wallpaper_audio_reuqest");
    public static final ConfigKey KG11_HOME_AUTO_REFRESH_INTERVAL = new ConfigKey("listen.otherparam.kg11_home_auto_refresh_interval");
    public static final ConfigKey MUSIC_XML_SCORE_LAND_SCREEN_OPEN = new ConfigKey("listen.switchparam.music_xml_score_land_screen_open");
    public static final ConfigKey URL_RECEIVE_VIP = new ConfigKey("listen.vip.url.receive_vip");
    public static final ConfigKey URL_GET_RECEIVE_VIP_STATUS = new ConfigKey("listen.vip.url.get_receive_vip_status");
    public static final ConfigKey LANGUAGE_NETWORK_CACHE_ENABLE = new ConfigKey("listen.switchparam.language_network_cache_enable");
    public static final ConfigKey LANGUAGE_PRELOAD_ENABLE = new ConfigKey("listen.switchparam.language_preload_enable");
    public static final ConfigKey URL_SOUND_EFFECT_LIST = new ConfigKey("listen.url.sound_effect_list");
    public static final ConfigKey URL_SPECIAL_CMT_STYLE_LIST = new ConfigKey("listen.url.special.cmt_style_list");
    public static final ConfigKey SPECIAL_CMT_STYLE = new ConfigKey("listen.switchparam.special.cmt_style");
    public static final ConfigKey KG11_TING_AD_FX_ANCHOR_TOGGLE = new ConfigKey("listen.otherparam.kg11_ting_ad_fxanchor_toggle");
    public static final ConfigKey KG11_TING_AD_FX_ANCHOR_OPEN_NUMBER = new ConfigKey("listen.otherparam.kg11_ting_ad_fxanchor_open_number");
    public static final ConfigKey KG12_SWIPE_LONG_PRESS_ENABLE = new ConfigKey("listen.switchparam.kg12_swipe_longpress_enable");
    public static final ConfigKey KG12_SWIPE_COVER_INSERT_ENABLE = new ConfigKey("listen.switchparam.kg12_swipe_cover_insert_enable");
    public static final ConfigKey KG12_SWIPE_COVER_CHECK_ENABLE = new ConfigKey("listen.switchparam.kg12_swipe_cover_check_enable");
    public static final ConfigKey QUICK_WEATHER_AUTO_PAUSE_ENABLE = new ConfigKey("listen.switchparam.quickweather_autopause_enable");
    public static final ConfigKey QUICK_WEATHER_AUTO_PAUSE_DELAY = new ConfigKey("listen.otherparam.quickweather_autopause_delay");
    public static final ConfigKey SONG_LIST_CLEAR_VIEW_HOLDER_ENABLE = new ConfigKey("listen.switchparam.songlist_clearviewholder_enable");
    public static final ConfigKey SEARCH_SWITCH_AUTO_LOGIN_ENABLE = new ConfigKey("listen.switchparam.searchswitch_autologin_enable");
    public static final ConfigKey RECENTLY_PAGE_AUTO_LOGIN_ENABLE = new ConfigKey("listen.switchparam.recentlypage_autologin_enable");
    public static final ConfigKey TING_CARD_AUTO_LOGIN_ENABLE = new ConfigKey("listen.switchparam.tingcard_autologin_enable");
    public static final ConfigKey ALL_MODE_TING_ENTRANCE_ENABLE = new ConfigKey("listen.switchparam.allmode_tingentrance_enable");
    /**
     * The eggshell keys do not share one prefix. This one uses "listen.switch.player", the delay
     * key uses "listen.otherparam.player", and the count and URL keys use "listen.player". Group
     * these keys by constant name, not by string.
     */
    public static final ConfigKey PLAYER_EGGSHELL_ENABLE = new ConfigKey("listen.switch.player.eggshell_enable");
    public static final ConfigKey PLAYER_EGGSHELL_DELAY = new ConfigKey("listen.otherparam.player.eggshell_delay");
    public static final ConfigKey PLAYER_EGGSHELL_COUNT_PER_SONG = new ConfigKey("listen.player.eggshell_count_persong");
    public static final ConfigKey PLAYER_EGGSHELL_COUNT_PER_DAY = new ConfigKey("listen.player.eggshell_count_perday");
    public static final ConfigKey URL_PLAYER_EGG_SHELL = new ConfigKey("listen.player.url_player_egg_shell");
    public static final ConfigKey URL_EGG_SHELL_RES = new ConfigKey("listen.player.url_egg_shell_res");
    public static final ConfigKey UGC_PARTY_GET_PLAY_HOMEPAGE_CONFIG = new ConfigKey("listen.ugc.partyserviceconfig.getplayhomepage.config");
    public static final ConfigKey UGC_PARTY_GET_TICKET_LIST = new ConfigKey("listen.ugc.partyserviceconfig.getticketlist");
    public static final ConfigKey KUGROUP_GET_CONTRACT = new ConfigKey("listen.ugc.kugroup.stateless.getcontract");
    public static final ConfigKey KUGROUP_UGC_SIGN_CONTRACT = new ConfigKey("listen.ugc.kugroup.stateless.ugc.signcontract");
    public static final ConfigKey KUGROUP_GET_CATEGORIES = new ConfigKey("listen.ugc.kugroup.stateless.getcategories");
    public static final ConfigKey KUGROUP_GET_LIVE_TITLE = new ConfigKey("listen.ugc.kugroup.stateless.getlivetitle");
    public static final ConfigKey KUGROUP_GET_AUTH_RISK_LIST = new ConfigKey("listen.ugc.kugroup.stateless.getauthrisklist");
    public static final ConfigKey KUGROUP_GET_FRIEND_ONLINE_LIST = new ConfigKey("listen.ugc.kugroup.stateless.getfriendonlinelist");
    public static final ConfigKey UGC_SLIDEBAR_KUGROUP_TAB = new ConfigKey("listen.ugc.slidebar.kugroup.tab");
    public static final ConfigKey KUGROUP2_WEB_GAME_OPEN_CONFIG = new ConfigKey("listen.kugroup2.common.web_game_open_config");
    public static final ConfigKey LOGIN_ONE_CLICK_TOKEN_SAMPLE = new ConfigKey("listen.switchparam.login_one_click_token_sample");
    public static final ConfigKey LOGIN_ONE_CLICK_TOKEN_CACHE = new ConfigKey("listen.switchparam.login_oneclick_token_cache");
    public static final ConfigKey LOGIN_DIALOG_TIPS = new ConfigKey("listen.switchparam.login_dialog_tips");
    public static final ConfigKey BAR_VIP_JUMP_LOGIN = new ConfigKey("listen.switchparam.bar_vip_jump_login");
    public static final ConfigKey DIALOG_H5_INTERCEPT = new ConfigKey("listen.switchparam.dialog_h5_intercept");
    public static final ConfigKey DIALOG_BLOCK_DUPLICATE = new ConfigKey("listen.switchparam.dialog_block_duplicate");
    public static final ConfigKey REC_QUICK_LIVES = new ConfigKey("listen.switchparam.rec_quick_lives");
    public static final ConfigKey REC_QUICK_LIVES_GRAY = new ConfigKey("listen.switchparam.rec_quick_lives_gray");
    public static final ConfigKey SHOULD_SAVE_REC_PLAYLISTS = new ConfigKey("listen.switchparam.should_save_rec_playlists");
    /**
     * The string ends in "selecter", while the constant name says "SELECTOR". Keep it as written.
     */
    public static final ConfigKey SHARE_CD_MODE_COVER_SELECTOR = new ConfigKey("listen.switchparam.share_cd_mode_cover_selecter");
    public static final ConfigKey URL_SHARE_CD_MODE_RESOURCE = new ConfigKey("listen.sharemodule.url.share_cd_mode_resource");
    public static final ConfigKey COMPLEX_TRANS_CHAR_RESOURCE = new ConfigKey("listen.switchparam.complex_trans_char_resource");
    public static final ConfigKey COMPLEX_TRANS_WORD_RESOURCE = new ConfigKey("listen.switchparam.complex_trans_word_resource");
    public static final ConfigKey IMPORT_PLAYLISTS_NAME = new ConfigKey("listen.switchparam.import_playlists_name");
    /**
     * This key and URL_RELATED_IP_INFO_V2 exist side by side. Moving a caller from one constant to
     * the other changes which entry it reads.
     */
    public static final ConfigKey URL_RELATED_IP_INFO = new ConfigKey("listen.player.url.related_ip_info");
    /**
     * This is the "_v2" entry. It is read only through this constant and never through
     * URL_RELATED_IP_INFO.
     */
    public static final ConfigKey URL_RELATED_IP_INFO_V2 = new ConfigKey("listen.player.url.related_ip_info_v2");
    /**
     * The string uses "currect", as does SHOW_CORRECT_BTN below. The constant names say "correct",
     * but the strings are what select the entries.
     */
    public static final ConfigKey AUTO_CORRECT_NAME = new ConfigKey("listen.switchparam.auto_currect_name");
    public static final ConfigKey SHOW_CORRECT_BTN = new ConfigKey("listen.switchparam.show_currect_btn");
    /**
     * This key has no "listen." prefix. The same is true of the priribex keys further down and of the
     * "common.", "ktv." and "show." keys. Code that filters or groups entries by the "listen."
     * prefix would leave these out.
     */
    public static final ConfigKey PRIRIBEX_GET_TASK_PENDANTS = new ConfigKey("priribex.task.get_task_pendants");
    public static final ConfigKey MSG_INTERACTION_SHOW_DURATION = new ConfigKey("listen.msg.interaction_show_duration");
    public static final ConfigKey HEART_RADIO_GRAY = new ConfigKey("listen.switchparam.heart_radio_gray");
    public static final ConfigKey AD_MASK_INTERVAL = new ConfigKey("listen.admodule.mask_interval");
    public static final ConfigKey SONG_CARD_LIKE_BTN_GRAY = new ConfigKey("listen.switchparam.song_card_like_btn_gray");
    public static final ConfigKey URL_GUESS_AUDIO_PLAY_CALLBACK = new ConfigKey("listen.guess.url.audio_play_callback");
    public static final ConfigKey DYNAMIC_RECOMMEND_FRIEND_NEW_STYLE_THRESHOLD = new ConfigKey("listen.otherparam.dynamic_recommend_friend_new_style_threshold");
    /**
     * The string uses "dimisstime" as one word, spelled differently from the constant name. Keep
     * it as written.
     */
    public static final ConfigKey PLAYER_FAV_LEVEL_POP_DISMISS_TIME = new ConfigKey("listen.otherparam.player_fav_level_pop_dimisstime");
    /**
     * The string ends in "comfig", unlike the constant name. Keep it as written.
     */
    public static final ConfigKey START_UP_JUMP_CONFIG = new ConfigKey("listen.switchparam.start_up_jump_comfig");
    public static final ConfigKey HISTORY_QUEUE_REPEAT_ENABLE = new ConfigKey("listen.history.queue_repeat_enable");
    public static final ConfigKey QUEUE_SONG_HISTORY_CLOUD = new ConfigKey("listen.switchparam.queue_song_history_cloud");
    public static final ConfigKey SCREEN_FOLD_CHECK_BRAND = new ConfigKey("listen.otherparam.screen_fold_check_brand");
    public static final ConfigKey PLAYER_STUDY_POPUP_ENABLE = new ConfigKey("listen.switchparam.player_study_popup_enable");
    public static final ConfigKey URL_IMPORT_PLAYLIST_ADD_TASK = new ConfigKey("listen.url.import_playlist.add_task");
    public static final ConfigKey URL_IMPORT_PLAYLIST_QUERY_TASK = new ConfigKey("listen.url.import_playlist.query_task");
    public static final ConfigKey URL_IMPORT_PLAYLIST_QUERY_TASK_SUM = new ConfigKey("listen.url.import_playlist.query_task_sum");
    public static final ConfigKey URL_IMPORT_PLAYLIST_QUERY_TASK_STATUS = new ConfigKey("listen.url.import_playlist.query_task_status");
    public static final ConfigKey URL_IMPORT_PLAYLIST_UPLOAD_IMG = new ConfigKey("listen.url.import_playlist.upload_img");
    public static final ConfigKey URL_IMPORT_PLAYLIST_NEW_ADD_TASK = new ConfigKey("listen.url.import_playlist.new_add_task");
    public static final ConfigKey URL_CAPTURE_TEXT_IMG = new ConfigKey("listen.url.capture_text_img");
    public static final ConfigKey URL_CAPTURE_PLAYLIST_IMG = new ConfigKey("listen.url.capture_playlist_img");
    public static final ConfigKey URL_SONG_RELATE_SONG_LIST = new ConfigKey("listen.url.songrelate_songlist");
    public static final ConfigKey URL_PLAYER_DETAIL_USER_DETAILS = new ConfigKey("listen.url.player_detail_user_details");
    public static final ConfigKey URL_RECOVER_CLOUD_SONG = new ConfigKey("listen.url.recover_cloudsong");
    public static final ConfigKey GLOBAL_TRANSLATE = new ConfigKey("common.switchparam.global_translate");
    /**
     * The string uses "isscuance", unlike the constant name. Keep it as written.
     */
    public static final ConfigKey URL_PLAYER_DETAIL_ISSUANCE_CARD = new ConfigKey("listen.url.player_detail_isscuance_card");
    public static final ConfigKey PRIRIBEX_SWITCH_MODE_CHECK = new ConfigKey("show.priribex.switchmode.check");
    public static final ConfigKey PRIRIBEX_SWITCH_MODE_PLAY = new ConfigKey("show.priribex.switchmode.play");
    public static final ConfigKey PRIRIBEX_YS_ROOM_GET_FELLOW_STATUS_INFO = new ConfigKey("priribex.ysroom.api.getfellowstatusInfo");
    /**
     * The string uses "choruse" and "orisong", which differ from the constant name. Keep them as
     * written.
     */
    public static final ConfigKey PRIRIBEX_CHORUS_ENABLE_ORI_SONG = new ConfigKey("listen.switchparam.priribex_choruse_enable_orisong");
    public static final ConfigKey PRIRIBEX_ENABLE_MINI_BAR_FIX = new ConfigKey("listen.switchparam.priribex_enable_mini_bar_fix");
    public static final ConfigKey ACCOUNT_THIRD_BIND_VERIFY = new ConfigKey("listen.switchparam.account_third_bind_verify");
    public static final ConfigKey URL_ACCOUNT_BIND_OPEN_PLAT_ID = new ConfigKey("listen.account.url.bind_openplatid");
    public static final ConfigKey URL_ACCOUNT_THIRD_BIND_VERIFY = new ConfigKey("listen.account.url.third_bind_verify");
    public static final ConfigKey URL_ACCOUNT_MIGRATE_ASSETS = new ConfigKey("listen.account.url.migrate_assets");
    public static final ConfigKey PLAYLIST_REC_CONFIG_JSON = new ConfigKey("listen.switchparam.playlist_rec_config_json");
    public static final ConfigKey WISH_CARD_SHOW_SWITCH = new ConfigKey("listen.switchparam.wishcard_show_switch");
    public static final ConfigKey HANDLE_WX_SIGN_ERROR_OPEN = new ConfigKey("listen.switchparam.handle_wx_sign_error_open");
    public static final ConfigKey NFC_GET_DATA_INFO = new ConfigKey("listen.nfcmodule.get_data_info");
    public static final ConfigKey DOWNLOAD_PUBLIC_ENABLE = new ConfigKey("listen.download.public_enable");
    public static final ConfigKey DOWNLOAD_PUBLIC_BLACKLIST_BRAND = new ConfigKey("listen.download.public_blacklist_brand");
    public static final ConfigKey URL_GET_MUSIC_CUSTOM_INFO = new ConfigKey("listen.url.get_music_custom_info");
    public static final ConfigKey URL_RESET_MUSIC_CUSTOM_SONGS = new ConfigKey("listen.url.reset_music_custom_songs");
    public static final ConfigKey URL_SET_MUSIC_CUSTOM_INFO = new ConfigKey("listen.url.set_music_custom_info");
    public static final ConfigKey AD_GDT_SUBPROCESS_FREE_MODE_SOURCES = new ConfigKey("listen.admodule.gdt.subprocess.free_mode_sources");
    public static final ConfigKey KTV_LARGE_INTIMATE_TIP_COUNT = new ConfigKey("ktv.switchparam.large_intimate_tip_count");
    public static final ConfigKey KTV_AGE_YEAR_EDIT_LIMIT = new ConfigKey("ktv.switchparam.age_year_edit_limit");
    public static final ConfigKey PRECACHE_P2P_PICK_RATE = new ConfigKey("listen.precache_p2p.pick_rate");
    public static final ConfigKey TNET_IMAGE_MATTING_PICK_RATE = new ConfigKey("listen.tnet_model.image_matting_pick_rate");
    public static final ConfigKey MUSIC_CACHE_DEL_PICK_RATE = new ConfigKey("listen.music_cache_del.pick_rate");
    public static final ConfigKey MUSIC_CACHE_DEL_SEND_BI_PICK_RATE = new ConfigKey("listen.music_cache_del.send_bi_pick_rate");
    /**
     * The string contains "whern", unlike the constant name. Keep it as written.
     */
    public static final ConfigKey MUSIC_PRE_CACHE_WHEN_QUEUE_CHANGE_PICK_RATE = new ConfigKey("listen.music_pre_cache.whern_queue_change_pick_rate");
    public static final ConfigKey PLAY_BUFFER_CACHE_PICK_RATE = new ConfigKey("listen.play_buffer_cache.pick_rate");
    /**
     * Unlike the sibling key above it, this string starts with "realtime." rather than "listen.".
     * The two constants therefore name entries under different prefixes.
     */
    public static final ConfigKey PLAY_BUFFER_CACHE_CLOSE_PICK_RATE = new ConfigKey("realtime.listen.play_buffer_cache.close_pick_rate");
    public static final ConfigKey SONG_QUALITY_KEEPER_PICK_RATE = new ConfigKey("listen.song_quality_keeper.pick_rate");
    public static final ConfigKey SONG_QUALITY_KEEPER_BI_PICK_RATE = new ConfigKey("listen.song_quality_keeper.bi_pick_rate");
    public static final ConfigKey SONG_PRE_DECODE_BI_PICK_RATE = new ConfigKey("listen.song_pre_decode.bi_pick_rate");
    public static final ConfigKey SONG_QUALITY_KEEPER_MAPPING = new ConfigKey("listen.song_quality_keeper.mapping");
    public static final ConfigKey SONG_QUALITY_KEEPER_PARAMS_COUNT = new ConfigKey("listen.song_quality_keeper.params_count");
    public static final ConfigKey SONG_QUALITY_KEEPER_PARAMS_PAUSE_COUNT = new ConfigKey("listen.song_quality_keeper.params_pause_count");
    public static final ConfigKey PLAY_BUFFER_CACHE_FALL_BACK_SECOND_CACHE_COUNT = new ConfigKey("listen.play_buffer_cache.fall_back_second_cache_count");
    public static final ConfigKey RECENT_NET_SPEED_BI_PICK_RATE = new ConfigKey("listen.recent_net_speed.bi_pick_rate");
    public static final ConfigKey CACHE_NET_BI_PICK_RATE = new ConfigKey("listen.cache_net.bi_pick_rate");
    public static final ConfigKey STATIC_CACHE_BI_PICK_RATE = new ConfigKey("listen.static_cache.bi_pick_rate");
    public static final ConfigKey MUSIC_CACHE_DEL_WEIGHT_PARAM = new ConfigKey("listen.music_cache_del.weight_param");
    public static final ConfigKey FAV_AUDIO_LIKE_TIP_CURRENT = new ConfigKey("listen.switchparam.fav_audio_like_tip_current");
    public static final ConfigKey AI_GREET_AUDIO = new ConfigKey("listen.switchparam.ai.greet.audio");
    public static final ConfigKey URL_PLAYER_BOTTOM_IP_AD = new ConfigKey("listen.player_module.url.bottom_ip_ad");
    public static final ConfigKey URL_YUEKU_H5_IP = new ConfigKey("listen.yueku.url.h5_ip");
    public static final ConfigKey PLAYER_IP_AD = new ConfigKey("listen.switchparam.player_ip_ad");
    /**
     * The string uses "dialybill", unlike the constant name. Keep it as written.
     */
    public static final ConfigKey DAILY_BILL_CLIMAX_SELECT = new ConfigKey("listen.switchparam.dialybill_climax_select");
    public static final ConfigKey PLAYER_MUSIC_PUSH_URL = new ConfigKey("listen.switchparam.player_music_push_url");
    public static final ConfigKey PLAYER_MUTE_AUTO_STOP_TIME = new ConfigKey("listen.otherparam.player_mute_auto_stop_time");
    /**
     * This string has no "switchparam" or "otherparam" segment, unlike most switch keys here. Keep
     * it as written.
     */
    public static final ConfigKey VIPPER_DOLBY_SOFT_ENABLE = new ConfigKey("listen.vipper_dolby_soft_enable");
    /**
     * This string and the next one use the segment "switchpara" rather than "switchparam", and
     * this one ends in "businnesslist". Both are kept exactly as written.
     */
    public static final ConfigKey WX_ENTRY_OPEN_MAIN_OPEN_BUSINESS_LIST = new ConfigKey("listen.switchpara.admodule.wxentryopenmain.openbusinnesslist");
    public static final ConfigKey WX_ENTRY_OPEN_MAIN_LAUNCH_WX_MINI = new ConfigKey("listen.switchpara.admodule.wxentryopenmain.launchwxmini");
    public static final ConfigKey AD_GALLERY_CONFIG = new ConfigKey("listen.admodule.gallery_config");
    public static final ConfigKey URL_AIK_SONG_LISTEN = new ConfigKey("listen.url.aik_song_listen");
    public static final ConfigKey FOLLOW_TOKEN_EXPIRE_TIPS_ENABLE = new ConfigKey("listen.switchparam.follow_token_expiretips_enable");
    public static final ConfigKey MESSAGE_APP_SHORTCUT_ENABLE = new ConfigKey("listen.switchparam.message_appshortcut_enable");
    public static final ConfigKey MESSAGE_CHAT_CONTENT_ENABLE = new ConfigKey("listen.switchparam.message_chat_content_enable");
    public static final ConfigKey SCREEN_DENSITY_CONFIG = new ConfigKey("listen.otherparam.screen_density_config");
    /**
     * The string ends in "modellist" as one word, while the constant name says "MODEL_LIST". Keep
     * it as written.
     */
    public static final ConfigKey SCREEN_DENSITY_MODEL_LIST = new ConfigKey("listen.otherparam.screen_density_modellist");
}
