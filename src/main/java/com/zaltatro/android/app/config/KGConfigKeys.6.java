package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Shared keys for remote configuration. Each one is built only from the string passed to
 * ConfigKey, so that string, not the constant name, decides which value is read. Fields in an
 * interface are implicitly public static final, so each key is created once, when the interface is
 * initialized. A constant here with the same name as one in KGConfigKeysBase hides the inherited
 * one for code that refers to it through this interface.
 */
public interface KGConfigKeys extends KGConfigKeysBase {
    /**
     * Two constants given the same string would read the same value. Keep every string here
     * distinct, and check KGConfigKeysBase too when adding one.
     */
    ConfigKey KUGROUP_ALLOW_FEE_SONGS_DJ = new ConfigKey("listen.switchparam.kugroup_allow_fee_songs_dj");
    ConfigKey KUGROUP3_FIND_TAB = new ConfigKey("listen.kugroup3.find.tab");
    /**
     * The key string is spelled differently from the constant name ("thirtday"). Editing the
     * string to match the name would make this constant read a different key.
     */
    ConfigKey OVERDUE_ALLOW_THIRTY_DAY = new ConfigKey("listen.switchparam.overdue_allow_thirtday");
    ConfigKey OVERDUE_ALLOW_THIRTY_ONE_DAY = new ConfigKey("listen.switchparam.overdue_allow_thirty_one_day");
    ConfigKey OVERDUE_ALLOW_MONTHLY_SHOW = new ConfigKey("listen.switchparam.overdue_allow_monthly_show");
    ConfigKey VIP_ICON_VERSION = new ConfigKey("listen.switchparam.vip_icon_version");
    ConfigKey NEW_USER_SHOW_VIP_GRADE = new ConfigKey("listen.switchparam.new_user_show_vip_grade");
    ConfigKey DISABLE_CLOUD_FORBIDDEN_SONG = new ConfigKey("listen.switchparam.disable_cloud_forbidden_song");
    ConfigKey YIQITING_KEEP_OPEN = new ConfigKey("listen.switchparam.yiqiting_keep_open");
    ConfigKey DISABLE_FAV_FORBIDDEN_SONG = new ConfigKey("listen.switchparam.disable_fav_forbidden_song");
    ConfigKey KUGROUP_ALLOW_ADD_SONGS = new ConfigKey("listen.switchparam.kugroup_allow_add_songs");
    ConfigKey KUGROUP_ALLOW_COPYRIGHT_SONGS = new ConfigKey("listen.switchparam.kugroup_allow_copyright_songs");
    ConfigKey USER_GET_BIND_V4_URL = new ConfigKey("listen.usermodule.url.get_bind_v4");
    /**
     * Marked deprecated, so existing references still compile but raise a warning. The _V2
     * constant below uses a different string, so the two are read independently and neither falls
     * back to the other.
     */
    @Deprecated
    ConfigKey FILTER_KEYWORD_CHECK = new ConfigKey("listen.filter.keyword.check");
    ConfigKey FILTER_KEYWORD_CHECK_V2 = new ConfigKey("listen.filter.keyword.check_v2");
    ConfigKey PRIRIBEX_INVITE_WEIXIN_FRIEND_URL = new ConfigKey("priribex.invite.weixin.friend.url");
    ConfigKey PRIRIBEX_INVITE_QQ_FRIEND_URL = new ConfigKey("priribex.invite.qq.friend.url");
    ConfigKey KUGROUP_SONG_TAG_RECOMMEND = new ConfigKey("listen.kugroup.song.tag_recommend");
    ConfigKey KUGROUP3_FIND_FOLLOW_LIVES = new ConfigKey("listen.kugroup3.find.follow_lives");
    ConfigKey KUGROUP3_GROUP_SET_SNAPSHOT = new ConfigKey("listen.kugroup3.group.set_snapshot");
    /**
     * The "wx.f" segment is the key's own spelling, not a shortened form of the constant name.
     * Lookups need it exactly as written.
     */
    ConfigKey PRIRIBEX_SHARE_WX_FRIEND_URL = new ConfigKey("priribex.share.wx.f.url");
    ConfigKey PRIRIBEX_SHARE_WX_URL = new ConfigKey("priribex.share.wx.url");
    ConfigKey PRIRIBEX_SHARE_SINA_URL = new ConfigKey("priribex.share.sina.url");
    ConfigKey PRIRIBEX_SHARE_QQ_URL = new ConfigKey("priribex.share.qq.url");
    ConfigKey PRIRIBEX_SHARE_QQ_ZONE_URL = new ConfigKey("priribex.share.qq.zone.url");
    ConfigKey PRIRIBEX_SHARE_MSG_URL = new ConfigKey("priribex.share.msg.url");
    ConfigKey KUGROUP_STATIC_GROUP_ACTIVE = new ConfigKey("listen.kugroup.static.group_active");
    ConfigKey KUGROUP_STATIC_GROUP_LEVEL = new ConfigKey("listen.kugroup.static.group_level");
    ConfigKey KUGROUP_STATIC_PERSON_ACTIVE = new ConfigKey("listen.kugroup.static.person_active");
    ConfigKey KUGROUP3_GROUP_ACTIVE_INFO = new ConfigKey("listen.kugroup3.group.active_info");
    ConfigKey KUGROUP_STATIC_CAPACITY = new ConfigKey("listen.kugroup.static.capacity");
    ConfigKey KUGROUP3_GROUP_ALLOW_JOIN = new ConfigKey("listen.kugroup3.group.allow_join");
    ConfigKey NAV_GAME_ENTRY = new ConfigKey("listen.switchparam.nav_game_entry");
    ConfigKey KUGROUP3_GROUP_REJECT_JOIN = new ConfigKey("listen.kugroup3.group.reject_join");
    ConfigKey KUGROUP3_RADIO_QUKU = new ConfigKey("listen.kugroup3.radio.quku");
    ConfigKey KUGROUP3_BLACKLIST_ADD_MEMBER = new ConfigKey("listen.kugroup3.blacklist.add_member");
    ConfigKey KUGROUP3_BLACKLIST_REMOVE_MEMBER = new ConfigKey("listen.kugroup3.blacklist.remove_member");
    ConfigKey DISABLED_DAILYBILL_BBS_ENTRANCE = new ConfigKey("listen.switchparam.disabled_dailybill_bbs_entrance");
    ConfigKey KUGROUP_POLL_NOSTREAM = new ConfigKey("listen.switchparam.kugroup_poll_nostream");
    /**
     * The priribex and ktv encryption keys come in parallel sets under different top-level prefixes.
     * Changing one set has no effect on the other.
     */
    ConfigKey PRIRIBEX_ENCRYPT_BLACK_PATH = new ConfigKey("priribex.otherparam.encrypt_black_path");
    ConfigKey PRIRIBEX_ENCRYPT_WHITE_PATH = new ConfigKey("priribex.otherparam.encrypt_white_path");
    ConfigKey PRIRIBEX_ENCRYPT_OPEN = new ConfigKey("priribex.switchparam.encrypt_open");
    ConfigKey PRIRIBEX_H5_ENCRYPT_OPEN = new ConfigKey("priribex.switchparam.h5_encrypt_open");
    /**
     * This parameter key exists only on the ktv side; the priribex set above has no counterpart.
     */
    ConfigKey KTV_ENCRYPT_PARA_KEY = new ConfigKey("ktv.otherparam.encrypt_para_key");
    ConfigKey KTV_ENCRYPT_BLACK_PATH = new ConfigKey("ktv.otherparam.encrypt_black_path");
    ConfigKey KTV_ENCRYPT_WHITE_PATH = new ConfigKey("ktv.otherparam.encrypt_white_path");
    ConfigKey KTV_ENCRYPT_OPEN = new ConfigKey("ktv.switchparam.encrypt_open");
    ConfigKey KTV_ENCRYPT_REPLACE_OPEN = new ConfigKey("ktv.switchparam.encrypt_replace_open");
    ConfigKey KTV_ENCRYPT_OPEN_H5 = new ConfigKey("ktv.switchparam.encrypt_open_h5");
    ConfigKey KTV_FOLLOW_CACHE_UPDATE_TIME = new ConfigKey("ktv.switchparam.follow_cache_update_time");
    ConfigKey KUGROUP2_ACTIVITY_ICON = new ConfigKey("listen.kugroup2.activity.icon");
    ConfigKey KUGROUP_PRO_NAME = new ConfigKey("listen.otherparam.kugroup_pro_name");
    ConfigKey KUGROUP_MY_RADIO_FOLLOW_HIDE = new ConfigKey("listen.switchparam.kugroup_my_radio_follow_hide");
    ConfigKey MINE_PRIRIBEX_KTV_NAME = new ConfigKey("listen.otherparam.mine_priribex_ktv_name");
    /**
     * Despite the KTV_ prefix on the constant, this key sits under "listen.otherparam" rather than
     * "ktv.". Grouping keys by the name's prefix would file it in the wrong place.
     */
    ConfigKey KTV_LYRIC_FILTER = new ConfigKey("listen.otherparam.ktv_lyric_filter");
    ConfigKey KUGROUP_MODULE_ALIAS = new ConfigKey("listen.otherparam.kugroup_module_alias");
    ConfigKey KUGROUP_FM_PAGE_DISPLAY_POS = new ConfigKey("listen.otherparam.kugroup_fm_page_display_pos");
    ConfigKey KUGROUP2_FIND_TAB = new ConfigKey("listen.kugroup2.find.tab");
    ConfigKey KUGROUP2_FIND_DIVERSION_URL = new ConfigKey("listen.kugroup2.url.find_diversion");
    ConfigKey KUGROUP2_HOME_ABTEST_EVERYONE_SONGS_URL = new ConfigKey("listen.kugroup2.url.home_abtest_everyone_songs");
    ConfigKey VIP_HOME_ABTEST_VIP_SONGS_URL = new ConfigKey("listen.vip.url.home_abtest_vip_songs");
    ConfigKey RECOMMEND_UNPOPULAR_SONGS_URL = new ConfigKey("listen.recommendmodule.url.unpopular_songs");
    ConfigKey KUGROUP2_GET_USER_FOLLOW_GROUP_URL = new ConfigKey("listen.kugroup2.url.get_user_follow_group");
    ConfigKey KUGROUP_RECOMMAND_ENTRY = new ConfigKey("listen.switchparam.kugroup_recommand_entry");
    ConfigKey PRIRIBEX_KTV_REFRESH_TIME = new ConfigKey("listen.otherparam.priribex_ktv_refresh_time");
    ConfigKey PLAYER_OLD_POP_PRIRIBEX_TO_FX = new ConfigKey("listen.switchparam.player_old_pop_priribex_to_fx");
    ConfigKey PLAYER_OLD_POP_FX_TO_PRIRIBEX = new ConfigKey("listen.switchparam.player_old_pop_fx_to_priribex");
    ConfigKey PRIRIBEX_POP_OLD_STYLE_USER_PICK = new ConfigKey("listen.switchparam.priribex_pop_old_style_user_pick");
    ConfigKey PLAYER_YUYINPOP_PICKED = new ConfigKey("listen.switchparam.player_yuyinpop_picked");
    /**
     * The main AI DJ switch and the red-dot and open-tip switches sit under "listen.switchparam".
     * Most other AI_DJ keys sit under "listen.player", so filtering by the "listen.player" prefix
     * leaves these out.
     */
    ConfigKey ENABLE_AI_DJ = new ConfigKey("listen.switchparam.enable_ai_dj");
    ConfigKey AI_DJ_STAR_LIST_URL = new ConfigKey("listen.player.url.ai_dj_star_list");
    ConfigKey AI_DJ_ROOM_MATCH_URL = new ConfigKey("listen.player.url.ai_dj_room_match");
    ConfigKey AI_DJ_GUIDE_TIME = new ConfigKey("listen.player.otherparam.ai_dj_guide_time");
    ConfigKey AI_DJ_GUIDE_TEXT = new ConfigKey("listen.player.otherparam.ai_dj_guide_text");
    ConfigKey AI_DJ_RED_DOT = new ConfigKey("listen.switchparam.ai_dj_red_dot");
    ConfigKey AI_DJ_SHOW_OPEN_TIP = new ConfigKey("listen.switchparam.ai_dj_show_open_tip");
    ConfigKey AI_DJ_LIKE_URL = new ConfigKey("listen.player.url.ai_dj_like");
    ConfigKey AI_DJ_CHOOSE_STAR_URL = new ConfigKey("listen.player.url.ai_dj_choose_star");
    ConfigKey AI_DJ_BASE_INFO_URL = new ConfigKey("listen.player.url.ai_dj_base_info");
    ConfigKey AI_DJ_RECENT_STAR_LIST_URL = new ConfigKey("listen.player.url.ai_dj_recent_star_list");
    ConfigKey AI_DJ_RECOMMEND_STAR_LIST_URL = new ConfigKey("listen.player.url.ai_dj_recommend_star_list");
    ConfigKey AI_DJ_CATE_STAR_LIST_URL = new ConfigKey("listen.player.url.ai_dj_cate_star_list");
    ConfigKey AI_DJ_CATEGORY_LIST_URL = new ConfigKey("listen.player.url.ai_dj_category_list");
    ConfigKey AI_DJ_HUMAN_STAR_INFO_URL = new ConfigKey("listen.player.url.ai_dj_human_star_info");
    ConfigKey AI_DJ_HUMAN_STAR_CHANGE_URL = new ConfigKey("listen.player.url.ai_dj_human_star_change");
    /**
     * Unlike the switches above, this one is nested under "listen.player.switchparam". A filter on
     * "listen.switchparam" alone will not match it.
     */
    ConfigKey AI_DJ_HUMAN_MODE_CHECK = new ConfigKey("listen.player.switchparam.ai_dj_human_mode_check");
    ConfigKey AI_DJ_CHECK_TIME = new ConfigKey("listen.player.otherparam.ai_dj_check_time");
    ConfigKey AI_DJ_REPORT_NEXT_SONG = new ConfigKey("listen.player.switchparam.ai_dj_report_next_song");
    ConfigKey AI_DJ_KEEP_OPEN_GUIDE_NUM = new ConfigKey("listen.player.otherparam.ai_dj_keep_open_guide_num");
    /**
     * OBLEREX_ constants use the "ktv.oblerex" namespace, not "listen.", even though they sit among
     * listen keys.
     */
    ConfigKey OBLEREX_TING_RECOMMEND_K_ROOM_LIST_URL = new ConfigKey("ktv.oblerex.url.ting_recommend_k_room_list");
    ConfigKey OBLEREX_TING_RECOMMEND_K_ROOM_PRIRIBEX_LIST_URL = new ConfigKey("ktv.oblerex.url.ting_recommend_k_room_priribex_list");
    ConfigKey CATEGORY_TAG_ALL_URL = new ConfigKey("listen.categorymodule.url.tag_all");
    /**
     * These two strings differ only in the order of "audio" and "tag", and so do the constant
     * names. Swapping one reference for the other reads the other key.
     */
    ConfigKey SONG_AUDIO_TAG = new ConfigKey("listen.song.audio.tag");
    ConfigKey SONG_TAG_AUDIO = new ConfigKey("listen.song.tag.audio");
    /**
     * This is one of the few keys under "common." rather than "listen.". Its namespace cannot be
     * inferred from the constant name.
     */
    ConfigKey IMAGE_STREAM_UPLOAD_URL = new ConfigKey("common.image.url.stream_upload");
    ConfigKey IDENTITY_GET_STATUS_URL = new ConfigKey("listen.identity.url.get_status");
    ConfigKey IDENTITY_APPLY_URL = new ConfigKey("listen.identity.url.apply");
    ConfigKey IDENTITY_GET_ID_PIC_URL = new ConfigKey("listen.identity.url.get_id_pic");
    ConfigKey IDENTITY_UPDATE_ID_PIC_URL = new ConfigKey("listen.identity.url.update_id_pic");
    ConfigKey MAIN_FRIEND_RECOMMEND_LIST = new ConfigKey("listen.main.friend.recommend.list");
    ConfigKey MUSIC_VIDEO_CHECK_TITLE_URL = new ConfigKey("listen.url.music_video_check_title");
    ConfigKey MUSIC_VIDEO_LIKE_STATE_URL = new ConfigKey("listen.url.music_video_like_state");
    ConfigKey MINE_SPECIAL_AREA_URL = new ConfigKey("listen.url.mine_special_area");
    ConfigKey MINE_COLLECT_IP_URL = new ConfigKey("listen.url.mine_collect_ip");
    ConfigKey ALBUM_RED_GET_DATA_FROM_SINGER = new ConfigKey("listen.albummodule.red.get_data_from_singer");
    ConfigKey ALBUM_RED_GET = new ConfigKey("listen.albummodule.red.get");
    ConfigKey ALBUM_RED_IS_GET_OK = new ConfigKey("listen.albummodule.red.is_get_ok");
    ConfigKey ALBUM_RED_SHARE_TO_SINGER_COMMENT_PAGE = new ConfigKey("listen.albummodule.red.share_to_singer_comment_page");
    ConfigKey ALBUM_RED_DEL_GET = new ConfigKey("listen.albummodule.red.del_get");
    ConfigKey RED_PACKET_SINGER_ENTRY = new ConfigKey("listen.switchparam.red_packet_singer_entry");
    ConfigKey RED_PACKET_COMMENT_ENTRY = new ConfigKey("listen.switchparam.red_packet_comment_entry");
    ConfigKey VIPSONG_BAR_EXPIRE_SOON = new ConfigKey("listen.switchparam.vipsong_bar_expire_soon");
    ConfigKey PERFORM_QUERY_ENTRANCE_INFO = new ConfigKey("listen.utilmodule.perform.query_entrance_info");
    ConfigKey ALBUM_SHOP_GET_ENTRANCE_INFO = new ConfigKey("listen.albummodule.shop.get_entrance_info");
    ConfigKey PERFORM_GET_BY_CITY_URL = new ConfigKey("listen.perform.url.get_by_city");
    ConfigKey PERFORM_GET_COUNT_BY_PROVINCE_URL = new ConfigKey("listen.perform.url.get_count_by_province");
    ConfigKey PERFORM_GET_BY_ITEM_ID_URL = new ConfigKey("listen.perform.url.get_by_item_id");
    ConfigKey PLAYLIST_SELECT_TO_EDIT = new ConfigKey("listen.static.playlist.select_to_edit");
    ConfigKey SPECIAL_AD_CACHE_TIMEOUT = new ConfigKey("listen.timeoutparam.special_ad_cache");
    ConfigKey PLAYLIST_BUSINESS_INFO_URL = new ConfigKey("listen.playlist_business_info_url");
    ConfigKey SEARCH_KEYWORD_RECOMMEND_URL = new ConfigKey("listen.searchmodule.url.keyword_recommend");
    ConfigKey SEARCH_KEYWORD_RECOMMEND_MULTI_URL = new ConfigKey("listen.searchmodule.url.keyword_recommend_multi");
    /**
     * The string uses "song_mutil", spelled the same as the constant. It must stay as written to
     * match the key.
     */
    ConfigKey SONG_MUTIL_URL = new ConfigKey("listen.song.url.song_mutil");
    ConfigKey CATEGORY_TAG_INFO_URL = new ConfigKey("listen.categorymodule.url.tag_info");
    ConfigKey CATEGORY_TAG_INFO_V6_URL = new ConfigKey("listen.categorymodule.url.tag_info_v6");
    ConfigKey CATEGORY_TAG_INFO_BATCH_URL = new ConfigKey("listen.categorymodule.url.tag_info_batch");
    ConfigKey ONEKEYPARTY_CHECK_TITLE_URL = new ConfigKey("listen.onekeyparty.url.check_title");
    ConfigKey ONEKEYPARTY_SAVE_IMAGE_URL = new ConfigKey("listen.onekeyparty.url.save_image");
    ConfigKey ONEKEYPARTY_GET_USER_IMAGES_URL = new ConfigKey("listen.onekeyparty.url.get_user_images");
    ConfigKey ONEKEYPARTY_GET_PARTY_LIST_URL = new ConfigKey("listen.onekeyparty.url.get_party_list");
    ConfigKey ONEKEYPARTY_GET_PUBLIC_IMAGES_URL = new ConfigKey("listen.onekeyparty.url.get_public_images");
    ConfigKey ALBUMRACK_RECOMMEND = new ConfigKey("listen.mediastore.albumrack.recommend");
    ConfigKey ALBUM_BANNER_URL = new ConfigKey("listen.bannermodule.url.album_banner");
    ConfigKey ALBUMRACK_WELLSELL = new ConfigKey("listen.mediastore.albumrack.wellsell");
    ConfigKey ALBUMRACK_MONTHLY = new ConfigKey("listen.mediastore.albumrack.monthly");
    ConfigKey GLOBAL_MINI_GAME_ENTRY = new ConfigKey("listen.switchparam.global_mini_game_entry");
    ConfigKey GLOBAL_PLAYER_PAGE_GAME_CENTER = new ConfigKey("listen.switchparam.global_player_page_game_center");
    ConfigKey GLOBAL_BLACKPINK_ENTRY = new ConfigKey("listen.switchparam.global_blackpink_entry");
    ConfigKey GLOBAL_KG_DOG_ENTRY = new ConfigKey("listen.switchparam.global_kg_dog_entry");
    ConfigKey MY_TAB_MINIAPP = new ConfigKey("listen.sampleparam.my_tab_miniapp");
    ConfigKey KTVGAME_TAB = new ConfigKey("listen.switchparam.ktvgame_tab");
    ConfigKey KTVGAME_TABNAME = new ConfigKey("listen.switchparam.ktvgame_tabname");
    ConfigKey MINE_MINIAPP_CONFIG = new ConfigKey("listen.static.mine.miniapp.config");
    ConfigKey USER_MINIAPP_TIP = new ConfigKey("listen.sampleparam.user_miniapp_tip");
    ConfigKey MSG_CENTER_REDNUM = new ConfigKey("listen.sampleparam.msg_center_rednum");
    ConfigKey UTIL_LIST_GET_URL = new ConfigKey("listen.utilmodule.url.list_get");
    ConfigKey HARDWARE_ENTRY = new ConfigKey("listen.switchparam.hardware_entry");
    ConfigKey FM_BANNER_URL = new ConfigKey("listen.admodule.url.fm_banner");
    ConfigKey SEARCH_FEEDBACK = new ConfigKey("listen.searchmodule.static.feedback");
    ConfigKey CONTINUE_RECOGNIZE = new ConfigKey("listen.switchparam.continue_recognize");
    ConfigKey REIDENTIFY_DISPLAY_DURATION = new ConfigKey("listen.otherparam.reidentify_display_duration");
    ConfigKey DRIVE_MODE_FMID = new ConfigKey("listen.otherparam.drive_mode_fmid");
    ConfigKey SOUNDHOUND_HOME_TEXT = new ConfigKey("listen.templateparam.soundhound_home_text");
    ConfigKey FUFU_RADAR_POPUP = new ConfigKey("listen.switchparam.fufu_radar_popup");
    ConfigKey UGC_INDEX_URL = new ConfigKey("listen.ugc.url.index");
    ConfigKey UGC_VIDEO_UPLOAD = new ConfigKey("listen.switchparam.ugc_video_upload");
    ConfigKey UGC_HINT_FOR_UPLOAD_MV_URL = new ConfigKey("listen.ugc.url.hint_for_upload_mv");
    ConfigKey KUGROUP3_GROUP_GET_FRIENDS = new ConfigKey("listen.kugroup3.group.get_friends");
    ConfigKey KUGROUP3_MEMBER_REPLY_INVITE = new ConfigKey("listen.kugroup3.member.reply_invite");
    ConfigKey GET_MOBILE_USER_LIST_URL = new ConfigKey("listen.usermodule.url.get_mobile_user_list");
    ConfigKey MV_VIDEO_CHANNEL = new ConfigKey("listen.mvmodule.video.channel");
    ConfigKey MV_VIDEO_RECOMMEND = new ConfigKey("listen.mvmodule.video.recommend");
    ConfigKey MV_VIDEO_LIST = new ConfigKey("listen.mvmodule.video.list");
    ConfigKey MV_VIDEO_LIST_V2 = new ConfigKey("listen.mvmodule.video.list_v2");
    ConfigKey MV_VIDEO_AD_BANNER = new ConfigKey("listen.mvmodule.video.ad_banner");
    ConfigKey MV_VIDEO_FEED_RECOMMEND = new ConfigKey("listen.mvmodule.video.feed_recommend");
    ConfigKey MV_SOUND_PCM_DOWNLOAD_URL = new ConfigKey("listen.mvparams.sound_pcm_download_url");
    ConfigKey MV_SOUND_EFFECTS_SHARE_TEXT = new ConfigKey("listen.mvparams.sound_effects_share_text");
    ConfigKey MV_SOUND_EFFECTS_SHARE_URL = new ConfigKey("listen.mvparams.sound_effects_share_url");
    ConfigKey MV_VIDEO_RECOMMEND_CHL = new ConfigKey("listen.mvmodule.video.recommend_chl");
    /**
     * This V2 key lives under "listen.mvmodule.url", while the original sits under
     * "listen.mvmodule.video". Deriving one string from the other by appending a suffix would
     * produce a key that does not exist here.
     */
    ConfigKey MV_VIDEO_RECOMMEND_CHL_V2_URL = new ConfigKey("listen.mvmodule.url.video_recommend_chl_v2");
    ConfigKey SONG_LOCAL_UPLOAD_FILE_URL = new ConfigKey("listen.song.url.localuploadfile");
    ConfigKey LOCALLIST_GET_VERSION_URL = new ConfigKey("listen.locallist.url.get_version");
    ConfigKey LOCALLIST_GET_ALL_FILE_URL = new ConfigKey("listen.locallist.url.get_all_file");
    ConfigKey LOCALLIST_DELETE_SONGS_URL = new ConfigKey("listen.locallist.url.delete_songs");
    ConfigKey CLOUDLIST_GET_COLLECT_USER_LIST_URL = new ConfigKey("listen.cloudlistmodule.url.get_collect_user_list");
    ConfigKey CLOUDLIST_GET_COLLECT_USER_LIST_V2_URL = new ConfigKey("listen.cloudlistmodule.url.get_collect_user_list_v2");
    ConfigKey CLOUDLIST_GET_AUTHOR_OTHER_LIST_URL = new ConfigKey("listen.cloudlistmodule.url.get_author_other_list");
    ConfigKey COMMENT_SIMPLE_CMT_LIST_URL = new ConfigKey("listen.commentmodule.url.simplecmtlist");
    ConfigKey SPECIAL_BOTTOM_COMMENT = new ConfigKey("listen.switchparam.specialbottomcomment");
    ConfigKey MV_VIDEO_SRECOMMEND = new ConfigKey("listen.mvmodule.video.srecommend");
    ConfigKey SINGER_BRECOMMEND_V5_URL = new ConfigKey("listen.singermodule.url.brecommend_v5");
    ConfigKey SINGER_LIST_V5_URL = new ConfigKey("listen.singermodule.url.list_v5");
    ConfigKey MEDAL_GET_USER_HAVE_LIST = new ConfigKey("listen.static.medal_get_user_have_list");
    ConfigKey USER_BADGE_H5 = new ConfigKey("listen.static.user_badge_h5");
    ConfigKey ACHIEVEMENT_LIST_URL = new ConfigKey("listen.url.achievement_list");
    ConfigKey USER_MY_BALANCE = new ConfigKey("listen.static.user_my_balance");
    ConfigKey KUMI_H5 = new ConfigKey("listen.static.kumi_h5");
    ConfigKey KUMI_MINE_SWITCH = new ConfigKey("listen.switchparam.kumi_mine_switch");
    ConfigKey USER_KUMI_MODE = new ConfigKey("listen.switchparam.user_kumi_mode");
    ConfigKey GET_SONG_SCORE = new ConfigKey("listen.static.get_song_score");
    ConfigKey PLAYER_SONG_SCORE = new ConfigKey("listen.switchparam.player_song_score");
    ConfigKey UPDATE_CACHED_FILE = new ConfigKey("listen.switchparam.update_cached_file");
    /**
     * The constant is spelled PREFER but the key string uses "perfer" and "networklimit". The
     * string has to stay as written for the lookup to match.
     */
    ConfigKey PREFER_LOCAL_IN_NETWORK_LIMIT = new ConfigKey("listen.switchparam.perfer_local_in_networklimit");
    ConfigKey UGC_DISPLAY_USER_INFO = new ConfigKey("listen.switchparam.ugc_display_user_info");
    ConfigKey UGC_COPYRIGHT = new ConfigKey("listen.ugc.static.copyright");
    ConfigKey UGC_UPLOAD_PLAY_METHOD = new ConfigKey("listen.ugc.static.upload_play_method");
    ConfigKey SEARCH_SINGER_URL = new ConfigKey("listen.searchmodule.url.search_singer");
    ConfigKey SEARCH_SINGER_V2_URL = new ConfigKey("listen.searchmodule.url.search_singer_v2");
    ConfigKey SINGER_PORTRAIT_PRE_URL = new ConfigKey("listen.image.url.singer_portrait_pre");
    ConfigKey LOCK_SCREEN_FX_BUBBLE = new ConfigKey("listen.switchparam.lock_screen_fx_bubble");
    ConfigKey PLAY_PAGE_UGC_IMAGE_UPLOAD = new ConfigKey("listen.switchparam.play_page_ugc_image_upload");
    ConfigKey SONG_AUDIO_FILE_URL = new ConfigKey("listen.song.url.audio_file");
    ConfigKey SONG_AUDIO_GROUP_URL = new ConfigKey("listen.song.url.audio_group");
    ConfigKey AD_MOBILE_WINDOW_URL = new ConfigKey("listen.admodule.url.mobile_window");
    ConfigKey AD_MOBILE_WINDOW_V2_URL = new ConfigKey("listen.admodule.url.mobile_window_v2");
    ConfigKey AD_MOBILE_WINDOW_V3_URL = new ConfigKey("listen.admodule.url.mobile_window_v3");
    ConfigKey AD_ALLOW_WINDOW_POP_FORE = new ConfigKey("listen.admodule.allow_window_pop_fore");
    ConfigKey NEW_SONG_POPUP_FAIL = new ConfigKey("listen.static.new_song_popup_fail");
    ConfigKey NEW_SONG_POPUP_STATIC = new ConfigKey("listen.static.new_song_popup");
    ConfigKey NEW_SONG_POPUP_STATIC_V2 = new ConfigKey("listen.static.new_song_popup_v2");
    ConfigKey NEW_SONG_POPUP_SWITCH = new ConfigKey("listen.switchparam.new_song_popup");
    ConfigKey STATS_MSTATS_GET = new ConfigKey("listen.static.stats_mstats_get");
    ConfigKey GET_SONG_RANK = new ConfigKey("listen.static.get_song_rank");
    ConfigKey MUSICIAN_SETTING_TIP_DIALOG = new ConfigKey("listen.switchparam.musician_setting_tip_dialog");
    ConfigKey COLLECT_URL = new ConfigKey("listen.collect.url.collect");
    ConfigKey CANCEL_COLLECT_URL = new ConfigKey("listen.collect.url.cancel_collect");
    ConfigKey COLLECT_LIST_MV_URL = new ConfigKey("listen.collect.url.collect_list_mv");
    ConfigKey COLLECT_GET_VERSION_URL = new ConfigKey("listen.collect.url.get_version");
    ConfigKey LOCAL_MUSIC_FX_BUBBLE = new ConfigKey("listen.switchparam.local_music_fx_bubble");
    ConfigKey LIST_PLAYING_FX_BUBBLE = new ConfigKey("listen.switchparam.list_playing_fx_bubble");
    ConfigKey HANDLE_FX_ARTIST_LIVE_MSG = new ConfigKey("listen.switchparam.handle_fx_artist_live_msg");
    ConfigKey RUNNING_ONLINE = new ConfigKey("listen.utilmodule.running.online");
    ConfigKey RUNNING_SHARE = new ConfigKey("listen.utilmodule.running.share");
    ConfigKey RUNNING_SHARE_V2 = new ConfigKey("listen.utilmodule.running.share_v2");
    ConfigKey HIFI_SOUND_EFFECT_PAY = new ConfigKey("listen.switchparam.hifi_sound_effect_pay");
    /**
     * This key has an extra "cylevel" segment after "switchparam", unlike the other switchparam
     * keys. Any code that splits keys by segment position will see a different depth for it.
     */
    ConfigKey CYLEVEL_KING_CARD = new ConfigKey("listen.switchparam.cylevel.king_card");
    /**
     * These two parameters sit under "listen.params.cylevel", a separate namespace from
     * "listen.switchparam" and "listen.otherparam".
     */
    ConfigKey CYLEVEL_LM_POPUP_CLOSE_MINUTES = new ConfigKey("listen.params.cylevel.lm_popup_close_minutes");
    ConfigKey CYLEVEL_LM_POPUP_STAY_SECONDS = new ConfigKey("listen.params.cylevel.lm_popup_stay_seconds");
    ConfigKey JALMEREX_STATUS_NEW_POLICY = new ConfigKey("listen.switchparam.jalmerex_status_new_policy");
    ConfigKey ENABLED_CHINAMOBILE = new ConfigKey("listen.switchparam.enabled_chinamobile");
    ConfigKey SOUND_INDEX = new ConfigKey("listen.utilmodule.sound.index");
    ConfigKey SOUND_INDEX_V6 = new ConfigKey("listen.utilmodule.sound.index_v6");
    ConfigKey SINGLE_BESTSELLERS_RANKID = new ConfigKey("listen.rankmodule.single_bestsellers_rankid");
    ConfigKey IMAGE_AUTH = new ConfigKey("listen.image.bss.image_auth");
    ConfigKey UPLOAD_AUTH_URL = new ConfigKey("listen.url.upload_auth");
    ConfigKey CPY_APPEAL_SUBMIT = new ConfigKey("listen.musicstore.musicmall.cpyappeal_submit");
    ConfigKey ADDR_LIST_UPLOAD = new ConfigKey("listen.utilmodule.addr.list_upload");
}
