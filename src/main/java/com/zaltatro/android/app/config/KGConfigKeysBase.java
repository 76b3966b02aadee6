/*
 * Declares the ConfigKey constants through which the app names its configuration entries. Each
 * field wraps one dotted key text, such as listen.comment.url.topic_detail. The segments of that
 * text give an owner prefix, a module, often a kind such as url, switchparam, otherparam or
 * sampleparam, and an entry name. The fields carry no logic: the string handed to the ConfigKey
 * constructor is the only data a new field supplies. Most fields build a fresh ConfigKey, while a
 * few near the end copy the reference of an earlier field, so two names share one object. Because
 * of the Java forward-reference rule for interface field initializers, such a copy must sit below
 * the field it names.
 */
package com.zaltatro.android.app.config;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

/**
 * Every field here is implicitly public, static and final, as interface fields are. None of them
 * is a compile-time constant, so reading any one of them initializes the whole interface. That
 * runs every initializer in textual order and builds all the ConfigKey objects at once.
 * Initializing this interface does not by itself initialize CommonConfigKeys; that interface's own
 * fields are built when one of them is first read.
 */
public interface KGConfigKeysBase extends CommonConfigKeys {


    /**
     * Spells out public static final, which every other field in an interface gets implicitly, so
     * this declaration behaves exactly like its neighbours. Its key text splits into listen,
     * admodule, url and sdkconfig1. The trailing 1 belongs to the entry name, and nothing in this
     * interface derives it from another key.
     */
    public static final ConfigKey AD_SDK_CONFIG1_URL = new ConfigKey("listen.admodule.url.sdkconfig1");


    /**
     * The key text listen.capturepic.import_playlist has no kind segment between the module and
     * the entry name, unlike the url and switchparam keys around it. A rule that inserts such a
     * segment from the field name could not rebuild this text.
     */
    ConfigKey CAPTURE_PIC_IMPORT_PLAYLIST = new ConfigKey("listen.capturepic.import_playlist");

    /**
     * The v1 suffix sits in both the field name and the key text listen.program.rank_audio_v1. A
     * later version would need its own field and its own string, since nothing here builds one
     * version's key from another.
     */
    ConfigKey PROGRAM_RANK_AUDIO_V1 = new ConfigKey("listen.program.rank_audio_v1");


    /**
     * Shares the listen.program module with the rank key above and also has no kind segment. The
     * entry name search_hot is the whole last dotted part, so the text has exactly three parts.
     */
    ConfigKey PROGRAM_SEARCH_HOT = new ConfigKey("listen.program.search_hot");

    /**
     * Its text lives under listen.searchmodule with a dot after searchmodule. SEARCH_PROGRAM_TIPS
     * further down reads listen.searchmodule_program_tips, with an underscore there, so the two
     * strings differ and the fields name two separate keys.
     */
    ConfigKey SEARCH_PROGRAM_RECOMMEND_TIPS = new ConfigKey("listen.searchmodule.program_recommend_tips");

    /**
     * The key text puts url as the third segment and config_for_post last, while the field name
     * puts URL at the end. A search by the field's word order will not find the text, and the
     * reverse is also true.
     */
    ConfigKey MUSICHUB_CONFIG_FOR_POST_URL = new ConfigKey("listen.musichub.url.config_for_post");


    /**
     * The v3 and v5 post keys differ only in the last segment, post_v3 against post_v5. Each field
     * builds its own ConfigKey, so the version a piece of code reads is decided by which field it
     * names.
     */
    ConfigKey MUSICHUB_POST_V3_URL = new ConfigKey("listen.musichub.url.post_v3");

    /**
     * For listen.musichub.url.post_v5 the segments are listen, musichub, url and post_v5. This is
     * the same layout as the v3 entry above with only the version digit changed.
     */
    ConfigKey MUSICHUB_POST_V5_URL = new ConfigKey("listen.musichub.url.post_v5");

    /**
     * Builds a second ConfigKey from the very text used by MUSICHUB_POST_V5_URL. The two fields
     * hold different objects, so a reference comparison between them is false. Whether anything
     * treats them as one entry depends on how ConfigKey compares its text. Editing either string
     * leaves the other untouched.
     */
    ConfigKey MUSICHUB_POST_V5_ALT_URL = new ConfigKey("listen.musichub.url.post_v5");


    /**
     * The six circle keys that start here share the prefix listen.dynamicmodule.url. and differ
     * only in their last part, for example circle_unpin_dy and circle_follow. Renaming the shared
     * prefix means editing all six strings by hand.
     */
    ConfigKey DYNAMIC_CIRCLE_UNPIN_DY_URL = new ConfigKey("listen.dynamicmodule.url.circle_unpin_dy");

    ConfigKey DYNAMIC_CIRCLE_FOLLOW_URL = new ConfigKey("listen.dynamicmodule.url.circle_follow");

    /**
     * circle_list and circle_search on the next line are separate entry names under the same
     * prefix. The field names follow them word for word, with DYNAMIC_ added in front.
     */
    ConfigKey DYNAMIC_CIRCLE_LIST_URL = new ConfigKey("listen.dynamicmodule.url.circle_list");

    ConfigKey DYNAMIC_CIRCLE_SEARCH_URL = new ConfigKey("listen.dynamicmodule.url.circle_search");

    /**
     * The page key ends in circle_page, while the key for a user's own circles two lines down ends
     * in my_circle without the circle_ start. The six names therefore cannot all be produced by
     * one pattern such as circle_ plus a word.
     */
    ConfigKey DYNAMIC_CIRCLE_PAGE_URL = new ConfigKey("listen.dynamicmodule.url.circle_page");

    /**
     * my_circle is the only one of the six dynamicmodule circle texts whose last part does not
     * begin with circle_. Its field name DYNAMIC_MY_CIRCLE_URL follows that text.
     */
    ConfigKey DYNAMIC_MY_CIRCLE_URL = new ConfigKey("listen.dynamicmodule.url.my_circle");


    /**
     * The one_v3 text keeps a dot between url and the entry name, listen.musichub.url.one_v3,
     * matching the post_v3 and post_v5 keys above.
     */
    ConfigKey MUSICHUB_ONE_V3_URL = new ConfigKey("listen.musichub.url.one_v3");

    /**
     * Here url and one_v5 are joined by an underscore: listen.musichub.url_one_v5. Putting v5 in
     * place of v3 in the one_v3 text above would give listen.musichub.url.one_v5, which is not
     * this string, so the two versions cannot be derived from each other.
     */
    ConfigKey MUSICHUB_ONE_V5_URL = new ConfigKey("listen.musichub.url_one_v5");

    /**
     * The two circlemodule keys share listen.circlemodule.url.custom_ and end in get_interest_list
     * and add_interest. One starts with get_ and the other does not, so their names are not built
     * from a common verb pattern.
     */
    ConfigKey CIRCLE_CUSTOM_GET_INTEREST_LIST_URL = new ConfigKey("listen.circlemodule.url.custom_get_interest_list");

    /**
     * add_interest pairs with get_interest_list above. Changing the custom_ part of one string
     * leaves the other as it was, so a rename has to touch both lines.
     */
    ConfigKey CIRCLE_CUSTOM_ADD_INTEREST_URL = new ConfigKey("listen.circlemodule.url.custom_add_interest");

    /**
     * The key text ends in scheme_white_list_reg directly under listen.webview, with no kind
     * segment. The field keeps the REG ending as it stands.
     */
    ConfigKey WEBVIEW_SCHEME_WHITE_LIST_REG = new ConfigKey("listen.webview.scheme_white_list_reg");
    /** Paths that WebSafeUtil lets file and content URLs open. */
    ConfigKey WEB_URL_WHITELIST = new ConfigKey("listen.webview.url_white_list");

    /**
     * Sits in the same listen.webview group as the two white-list keys, again with no url or
     * switchparam segment between the module and sw_client_domain.
     */
    ConfigKey WEBVIEW_SW_CLIENT_DOMAIN = new ConfigKey("listen.webview.sw_client_domain");

    /**
     * This key and the text key below share the audio_focus part. This one sits under
     * listen.switchparam.audio_focus and the other under listen.audio_focus directly, so the two
     * prefixes differ by the switchparam segment.
     */
    ConfigKey AUDIO_FOCUS_SHOW_LOSS_TRANSIENT_TOAST = new ConfigKey("listen.switchparam.audio_focus.show_loss_transient_toast");

    /**
     * Pairs with AUDIO_FOCUS_SHOW_LOSS_TRANSIENT_TOAST above, but its text has no switchparam
     * segment: listen.audio_focus.loss_transient_toast_text. The two cannot be reached from one
     * shared prefix.
     */
    ConfigKey AUDIO_FOCUS_LOSS_TRANSIENT_TOAST_TEXT = new ConfigKey("listen.audio_focus.loss_transient_toast_text");

    /**
     * Begins with listener. rather than listen. A prefix test for listen. fails on this text,
     * because the character after listen is e and not a dot. The recall key below and the
     * highlight key after the ringtone pair share this listener. start.
     */
    ConfigKey LYRIC_GAME_FLOWLIGHT_MIXSONGS = new ConfigKey("listener.lyric.game.flowlight.mixsongs");

    /**
     * Same listener.lyric.game prefix as the key above. The entry ends in recall.user, with a dot
     * between the last two words, so the last dotted part is just user.
     */
    ConfigKey LYRIC_GAME_RECALL_USER = new ConfigKey("listener.lyric.game.recall.user");

    /**
     * The url key here and the name key below share the entry name singer_detail_charge_wallpaper
     * and differ only in the segment before it, url against name.
     */
    ConfigKey RINGTONE_SINGER_DETAIL_CHARGE_WALLPAPER_URL = new ConfigKey("listen.ringtone.url.singer_detail_charge_wallpaper");
    /**
     * Counterpart of the url key above, with listen.ringtone.name. in place of
     * listen.ringtone.url. An edit to the shared entry name has to be made in both strings to keep
     * the pair aligned.
     */
    ConfigKey RINGTONE_SINGER_DETAIL_CHARGE_WALLPAPER_NAME = new ConfigKey("listen.ringtone.name.singer_detail_charge_wallpaper");
    /**
     * Uses the listener.lyric prefix of the lyric game keys above, followed by
     * highlight.amplification with dots between the words. It therefore shares the listener. start
     * that a listen. prefix test does not match.
     */
    ConfigKey LYRIC_HIGHLIGHT_AMPLIFICATION = new ConfigKey("listener.lyric.highlight.amplification");

    /**
     * The five comment url keys from here share listen.comment.url. and end in del_topic_cmt,
     * topic_detail, judge_admin, judge_create and search_topic. For the first, the segments are
     * listen, comment, url and del_topic_cmt.
     */
    ConfigKey COMMENT_DEL_TOPIC_CMT_URL = new ConfigKey("listen.comment.url.del_topic_cmt");
    ConfigKey COMMENT_TOPIC_DETAIL_URL = new ConfigKey("listen.comment.url.topic_detail");
    /**
     * judge_admin and judge_create on the next line differ only in their last word. Each has its
     * own field and its own ConfigKey, and neither is built from the other.
     */
    ConfigKey COMMENT_JUDGE_ADMIN_URL = new ConfigKey("listen.comment.url.judge_admin");
    ConfigKey COMMENT_JUDGE_CREATE_URL = new ConfigKey("listen.comment.url.judge_create");
    ConfigKey COMMENT_SEARCH_TOPIC_URL = new ConfigKey("listen.comment.url.search_topic");

    /**
     * A switchparam key directly under listen, with no module segment:
     * listen.switchparam.show_meet_by_accident. It has the same three-part layout as most
     * top-level switches in this interface.
     */
    ConfigKey SHOW_MEET_BY_ACCIDENT = new ConfigKey("listen.switchparam.show_meet_by_accident");

    /**
     * The comment switches from here use listen.switchparam.comment., with the module after the
     * kind. That is the reverse of listen.comment.url. used by the comment url keys above, so
     * comment keys cannot be gathered with one prefix.
     */
    ConfigKey COMMENT_WEB_COMPONENT_ENABLE = new ConfigKey("listen.switchparam.comment.web_component_enable");

    /**
     * Like the key above, the entry name follows listen.switchparam.comment.; here it is
     * show_reply_cnt, with cnt written short in both the text and the field.
     */
    ConfigKey COMMENT_SHOW_REPLY_CNT = new ConfigKey("listen.switchparam.comment.show_reply_cnt");

    /**
     * song_like_enable continues the listen.switchparam.comment. run. The field name starts with
     * COMMENT_SONG in the order the text gives, comment segment first.
     */
    ConfigKey COMMENT_SONG_LIKE_ENABLE = new ConfigKey("listen.switchparam.comment.song_like_enable");


    ConfigKey COMMENT_PHOTO_STYLE_OPT = new ConfigKey("listen.switchparam.comment.photo_style_opt");

    /**
     * topic_web_enable closes this short listen.switchparam.comment. run. The keys just below
     * return to the top-level switchparam layout or to listen.comment.url.
     */
    ConfigKey COMMENT_TOPIC_WEB_ENABLE = new ConfigKey("listen.switchparam.comment.topic_web_enable");

    /**
     * Unlike the comment switches above, this one has no comment segment:
     * listen.switchparam.song_comment_default_tag_idx, with the song_comment words folded into the
     * entry name.
     */
    ConfigKey SONG_COMMENT_DEFAULT_TAG_IDX = new ConfigKey("listen.switchparam.song_comment_default_tag_idx");

    /**
     * Returns to the listen.comment.url. layout, ending in song_default_data_url. The word url
     * therefore appears both as the kind segment and inside the entry name.
     */
    ConfigKey COMMENT_SONG_DEFAULT_DATA_URL = new ConfigKey("listen.comment.url.song_default_data_url");

    /**
     * get_singer_operation under listen.comment.url. The field name keeps COMMENT_ and GET_ in the
     * same order as the words in the text.
     */
    ConfigKey COMMENT_GET_SINGER_OPERATION_URL = new ConfigKey("listen.comment.url.get_singer_operation");

    /**
     * The comment ad month close time is a top-level switchparam,
     * listen.switchparam.comment_ad_month_close_time, and not under a comment module segment like
     * the switches a few lines up.
     */
    ConfigKey COMMENT_AD_MONTH_CLOSE_TIME = new ConfigKey("listen.switchparam.comment_ad_month_close_time");

    /**
     * Ends in cmt_bottom_ad_day_expose_time. The short cmt is in both the field and the text,
     * while the key above spells comment out, so a text search for comment_ misses this one.
     */
    ConfigKey CMT_BOTTOM_AD_DAY_EXPOSE_TIME = new ConfigKey("listen.switchparam.cmt_bottom_ad_day_expose_time");

    /**
     * Returns to listen.switchparam.comment. with placeholder_style_ctrl as the entry name. It is
     * the third layout used for comment entries within a few lines.
     */
    ConfigKey COMMENT_PLACEHOLDER_STYLE_CTRL = new ConfigKey("listen.switchparam.comment.placeholder_style_ctrl");

    /**
     * A top-level switchparam whose entry name music_hunter_upload_pcm carries its module words
     * itself, rather than using a separate module segment.
     */
    ConfigKey MUSIC_HUNTER_UPLOAD_PCM = new ConfigKey("listen.switchparam.music_hunter_upload_pcm");

    /**
     * Starts with show. instead of listen. The two keys below also share show.switchparam., so a
     * search for listen.switchparam. misses all three.
     */
    ConfigKey MY_FOLLOW_LIST_ENTRY_ENABLE = new ConfigKey("show.switchparam.my_follow_list_entry_enable");

    ConfigKey FOLLOW_TOAST_TIP_ENABLE = new ConfigKey("show.switchparam.follow_toast_tip_enable");

    /**
     * Third of the show.switchparam keys. The pad tutorial url on the next line moves back to the
     * listen.common.url. group, although its field name also starts with PAD_PARALLEL.
     */
    ConfigKey PAD_PARALLEL_GUIDE_ENABLE = new ConfigKey("show.switchparam.pad_parallel_guide_enable");

    /**
     * The three keys from here share listen.common.url. and end in pad_parallel_tutorial_h5,
     * friend_recommend_help and upload_song_h5. Only the first and last carry h5 in the name.
     */
    ConfigKey PAD_PARALLEL_TUTORIAL_H5_URL = new ConfigKey("listen.common.url.pad_parallel_tutorial_h5");

    ConfigKey FRIEND_RECOMMEND_HELP_URL = new ConfigKey("listen.common.url.friend_recommend_help");

    ConfigKey UPLOAD_SONG_H5_URL = new ConfigKey("listen.common.url.upload_song_h5");

    /**
     * The musicalnote keys put the module before the kind: listen.musicalnote.switchparam.,
     * followed by exchange_rate here and by withdraw_min on the next key.
     */
    ConfigKey MUSICAL_NOTE_EXCHANGE_RATE = new ConfigKey("listen.musicalnote.switchparam.exchange_rate");

    ConfigKey MUSICAL_NOTE_WITHDRAW_MIN = new ConfigKey("listen.musicalnote.switchparam.withdraw_min");


    /**
     * Still in listen.musicalnote, but with url as the kind segment and h5_page as the entry name.
     * One module can therefore hold several kinds.
     */
    ConfigKey MUSICAL_NOTE_H5_PAGE_URL = new ConfigKey("listen.musicalnote.url.h5_page");

    /**
     * Uses name as the kind segment, listen.musicalnote.name.config, so the last part config is
     * the entry name here and not a kind.
     */
    ConfigKey MUSICAL_NOTE_NAME_CONFIG = new ConfigKey("listen.musicalnote.name.config");

    /**
     * radio_search_tip joins the listen.searchmodule.url. keys. Its field name puts SEARCH_RADIO
     * in front, while the text has radio first inside the entry name.
     */
    ConfigKey SEARCH_RADIO_SEARCH_TIP_URL = new ConfigKey("listen.searchmodule.url.radio_search_tip");

    /**
     * The TUHAO keys from here share listen.switchparam.tuhao_ and differ in the rest of the entry
     * name: mode_v2, mode_album, mode_vip, mode_comment, redpacket_limit and
     * recruit_tip_interval_day.
     */
    ConfigKey TUHAO_MODE_V2 = new ConfigKey("listen.switchparam.tuhao_mode_v2");

    ConfigKey TUHAO_MODE_ALBUM = new ConfigKey("listen.switchparam.tuhao_mode_album");

    ConfigKey TUHAO_MODE_VIP = new ConfigKey("listen.switchparam.tuhao_mode_vip");

    ConfigKey TUHAO_MODE_COMMENT = new ConfigKey("listen.switchparam.tuhao_mode_comment");

    /**
     * redpacket_limit breaks the mode_ run of the four keys above but keeps the tuhao_ start, so a
     * search for tuhao_mode_ misses it.
     */
    ConfigKey TUHAO_REDPACKET_LIMIT = new ConfigKey("listen.switchparam.tuhao_redpacket_limit");


    /**
     * The day unit is written into the entry name, recruit_tip_interval_day. This declaration
     * attaches no unit to the key, so the name alone records it.
     */
    ConfigKey TUHAO_RECRUIT_TIP_INTERVAL_DAY = new ConfigKey("listen.switchparam.tuhao_recruit_tip_interval_day");

    /**
     * A top-level switchparam named disabled_mv_fee_topic. The field name keeps the DISABLED_
     * start of the text instead of moving it to the end.
     */
    ConfigKey DISABLED_MV_FEE_TOPIC = new ConfigKey("listen.switchparam.disabled_mv_fee_topic");

    /**
     * Written as listen.searchmodule_program_tips, with an underscore rather than a dot after
     * searchmodule. The text has just two dotted parts and differs from
     * listen.searchmodule.program_recommend_tips near the top.
     */
    ConfigKey SEARCH_PROGRAM_TIPS = new ConfigKey("listen.searchmodule_program_tips");

    /**
     * complex_search_album under listen.searchmodule.url. The ksong and lyric variants of
     * complex_search appear further down with the same prefix, each as its own field.
     */
    ConfigKey COMPLEX_SEARCH_ALBUM_URL = new ConfigKey("listen.searchmodule.url.complex_search_album");

    /**
     * listen.admodule.gdt_h5.js_enable has two dotted parts after admodule and no url or
     * switchparam kind. Its last part is js_enable.
     */
    ConfigKey AD_GDT_H5_JS_ENABLE = new ConfigKey("listen.admodule.gdt_h5.js_enable");

    ConfigKey SEARCH_BUTTON_VISIBLE = new ConfigKey("listen.switchparam.search_button_visible");

    /**
     * max_rec_comment_count is a top-level switchparam. The MAX_ at the start of the field name
     * matches the start of the entry name.
     */
    ConfigKey MAX_REC_COMMENT_COUNT = new ConfigKey("listen.switchparam.max_rec_comment_count");

    /**
     * This field and CMT_AD_AT_BOTTOM_SWITCH two lines down are both built from the text
     * listen.switchparam.show_cmt_ad_at_bottom.
     */
    ConfigKey SHOW_CMT_AD_AT_BOTTOM = new ConfigKey("listen.switchparam.show_cmt_ad_at_bottom");

    /**
     * A separate ConfigKey built from the text of SHOW_CMT_AD_AT_BOTTOM. The two fields are
     * different objects, and editing one string does not change the other.
     */
    ConfigKey CMT_AD_AT_BOTTOM_SWITCH = new ConfigKey("listen.switchparam.show_cmt_ad_at_bottom");

    /**
     * The duration key ends in cmt_bottom_ad_duration. With cmt_bottom_ad_day_expose_time above it
     * forms a cmt_bottom_ad pair written as two separate entry names.
     */
    ConfigKey CMT_BOTTOM_AD_DURATION = new ConfigKey("listen.switchparam.cmt_bottom_ad_duration");

    /**
     * The runningmode keys put url between the module and an entry name that itself starts with
     * get_, as in get_run_mode_feedback_info.
     */
    ConfigKey RUN_MODE_FEEDBACK_INFO_URL = new ConfigKey("listen.runningmode.url.get_run_mode_feedback_info");

    ConfigKey RUNNER_ACTIVITY_URL = new ConfigKey("listen.runningmode.url.get_runner_activity");

    /**
     * Uses module as its kind segment, listen.runningmode.module.name, so the last two parts read
     * module and name.
     */
    ConfigKey RUNNING_MODE_MODULE_NAME = new ConfigKey("listen.runningmode.module.name");

    ConfigKey CHINA_MOBILE_QUERY_URL = new ConfigKey("listen.url.chinamobile_query_url");

    ConfigKey CHINA_MOBILE_QUERY_USE_INFO_URL = new ConfigKey("listen.url.chinamobile_query_use_info");

    /**
     * The lyricmodule keys here use url with get_ names. get_lyric_user_score on the next key
     * inserts user_ before score in get_lyric_score.
     */
    ConfigKey LYRIC_SCORE_URL = new ConfigKey("listen.lyricmodule.url.get_lyric_score");

    ConfigKey LYRIC_USER_SCORE_URL = new ConfigKey("listen.lyricmodule.url.get_lyric_user_score");

    /**
     * The four theme-special keys nest one more segment, listen.recommendmodule.url.themespecial.,
     * before get_theme_list or get_song_list. Each text has five dotted parts.
     */
    ConfigKey THEME_SPECIAL_THEME_LIST_URL = new ConfigKey("listen.recommendmodule.url.themespecial.get_theme_list");

    ConfigKey THEME_SPECIAL_SONG_LIST_URL = new ConfigKey("listen.recommendmodule.url.themespecial.get_song_list");

    /**
     * The v2 keys add _v2 to the same two entry names as the keys above. Each version has its own
     * field and its own ConfigKey, so both versions remain declared.
     */
    ConfigKey THEME_SPECIAL_THEME_LIST_V2_URL = new ConfigKey("listen.recommendmodule.url.themespecial.get_theme_list_v2");

    ConfigKey THEME_SPECIAL_SONG_LIST_V2_URL = new ConfigKey("listen.recommendmodule.url.themespecial.get_song_list_v2");

    /**
     * Uses listen.vip.overdue. with no kind segment, ending in check_autopay_status. The
     * h5_dialog_enable key further down shares this listen.vip.overdue. prefix.
     */
    ConfigKey VIP_OVERDUE_CHECK_AUTOPAY_STATUS = new ConfigKey("listen.vip.overdue.check_autopay_status");

    /**
     * Its text lives under listen.common.url. although the field name begins with
     * H5_THEME_SPECIAL. The entry name writes themespecial as one word, as the recommendmodule
     * keys above do.
     */
    ConfigKey H5_THEME_SPECIAL_FEEDBACK_URL = new ConfigKey("listen.common.url.h5_themespecial_feedback");

    ConfigKey COMMENT_GET_USER_LIKE_CMT_URL = new ConfigKey("listen.comment.url.get_user_like_cmt");

    /**
     * check_god_reply and edit_god_reply on the next key share listen.comment.url. and differ only
     * in their first word.
     */
    ConfigKey COMMENT_CHECK_GOD_REPLY_URL = new ConfigKey("listen.comment.url.check_god_reply");

    ConfigKey COMMENT_EDIT_GOD_REPLY_URL = new ConfigKey("listen.comment.url.edit_god_reply");

    /**
     * The otherparam kind segment, listen.otherparam., is a third kind next to url and
     * switchparam. The entry name ends in sample, but that word is only part of the name.
     */
    ConfigKey AUDIO_IDENTIFY_ALGORITHM_SAMPLE = new ConfigKey("listen.otherparam.audio_identify_algorithm_sample");

    /**
     * listen.main.dynamic.recommend.index has five dotted parts and no kind segment. The field
     * name puts MAIN first, following the text.
     */
    ConfigKey MAIN_DYNAMIC_RECOMMEND_INDEX = new ConfigKey("listen.main.dynamic.recommend.index");

    /**
     * Also under listen.main, but with the single entry name svbase_plugin_enable after it, so it
     * has three dotted parts.
     */
    ConfigKey SVBASE_PLUGIN_ENABLE = new ConfigKey("listen.main.svbase_plugin_enable");

    /**
     * Uses switch, not switchparam, as its kind segment: listen.tingmain.switch.add_to_home. A
     * search for switchparam misses this key.
     */
    ConfigKey TING_MAIN_ADD_TO_HOME = new ConfigKey("listen.tingmain.switch.add_to_home");

    /**
     * complex_search_ksong and complex_search_lyric on the next key join complex_search_album
     * above under listen.searchmodule.url., each as a separate field.
     */
    ConfigKey COMPLEX_SEARCH_KSONG_URL = new ConfigKey("listen.searchmodule.url.complex_search_ksong");

    ConfigKey COMPLEX_SEARCH_LYRIC_URL = new ConfigKey("listen.searchmodule.url.complex_search_lyric");

    /**
     * Sits under listen.recommendmodule with no url segment and ends in mv_fullplay_params, while
     * the theme-special keys in the same module do use url.
     */
    ConfigKey MV_FULLPLAY_PARAMS = new ConfigKey("listen.recommendmodule.mv_fullplay_params");

    /**
     * The switch and the url for retrieving an account use different prefixes:
     * listen.switchparam.retrieve_account here and show.user.url.retrieve_account on the next
     * field.
     */
    ConfigKey RETRIEVE_ACCOUNT_SWITCH = new ConfigKey("listen.switchparam.retrieve_account");

    /**
     * Starts with show.user.url., so it sits apart from the listen. keys even though it shares the
     * retrieve_account entry name with the switch above.
     */
    ConfigKey RETRIEVE_ACCOUNT_URL = new ConfigKey("show.user.url.retrieve_account");

    /**
     * The field name ends in URL, but the text places this entry under listen.switchparam. as
     * bindphone_url. The ConfigKey carries the text, so its kind segment is switchparam whatever
     * the field name says.
     */
    ConfigKey BIND_PHONE_URL = new ConfigKey("listen.switchparam.bindphone_url");

    ConfigKey BIND_PHONE_VISIBLE = new ConfigKey("listen.switchparam.bindphone_visible");

    /**
     * bind_account_visible writes bind_account with an underscore, while the two phone keys above
     * write bindphone as one word. The three names do not follow one spelling rule.
     */
    ConfigKey BIND_ACCOUNT_VISIBLE = new ConfigKey("listen.switchparam.bind_account_visible");

    /**
     * search_float_guide_text sits under listen.otherparam., while the searchmodule keys above use
     * their own module prefix.
     */
    ConfigKey SEARCH_FLOAT_GUIDE_TEXT = new ConfigKey("listen.otherparam.search_float_guide_text");

    /**
     * The post_playlist keys from here have listen.post_playlist. followed directly by the entry
     * name. The exceptions are the four generation keys lower down, which add a url segment.
     */
    ConfigKey POST_PLAYLIST_LIMIT_FORBIDDEN_COUNT = new ConfigKey("listen.post_playlist.limit_forbidden_count");

    ConfigKey POST_PLAYLIST_AUTHORIZATION_CHECK = new ConfigKey("listen.post_playlist.authorization_check");

    ConfigKey POST_PLAYLIST_AUTHORIZATION_AUTH = new ConfigKey("listen.post_playlist.authorization_auth");

    ConfigKey POST_PLAYLIST_POST_GUIDE = new ConfigKey("listen.post_playlist.post_guide");

    /**
     * get_data_day is the entry name, so the day unit is written into the text rather than
     * attached by the key.
     */
    ConfigKey POST_PLAYLIST_GET_DATA_DAY = new ConfigKey("listen.post_playlist.get_data_day");

    /**
     * The v2 check and auth keys add _v2 to authorization_check and authorization_auth. The
     * unsuffixed pair above is still declared, so both versions stay separate fields.
     */
    ConfigKey POST_PLAYLIST_AUTHORIZATION_CHECK_V2 = new ConfigKey("listen.post_playlist.authorization_check_v2");

    ConfigKey POST_PLAYLIST_AUTHORIZATION_AUTH_V2 = new ConfigKey("listen.post_playlist.authorization_auth_v2");

    /**
     * These four keys add url after listen.post_playlist and pair add with get for image and text
     * generation, for example image_gen_add with image_gen_get.
     */
    ConfigKey POST_PLAYLIST_IMAGE_GEN_ADD_URL = new ConfigKey("listen.post_playlist.url.image_gen_add");

    ConfigKey POST_PLAYLIST_IMAGE_GEN_GET_URL = new ConfigKey("listen.post_playlist.url.image_gen_get");

    /**
     * The text generation add key and the get key below are also reached as
     * postPlaylistTextGenAddUrl and postPlaylistTextGenGetUrl near the end. Those names copy these
     * references, so each pair of names gives the same ConfigKey object.
     */
    ConfigKey POST_PLAYLIST_TEXT_GEN_ADD_URL = new ConfigKey("listen.post_playlist.url.text_gen_add");

    ConfigKey POST_PLAYLIST_TEXT_GEN_GET_URL = new ConfigKey("listen.post_playlist.url.text_gen_get");

    /**
     * The flow restore keys use listen.url. with no module segment. The report-song key on the
     * next line extends flow_restore_scene with _report_song.
     */
    ConfigKey FLOW_RESTORE_SCENE_URL = new ConfigKey("listen.url.flow_restore_scene");

    ConfigKey FLOW_RESTORE_SCENE_REPORT_SONG_URL = new ConfigKey("listen.url.flow_restore_scene_report_song");

    /**
     * restore_scene_report_dev drops the flow_ start of the two keys above, so a search for
     * flow_restore_scene misses it.
     */
    ConfigKey RESTORE_SCENE_REPORT_DEV_URL = new ConfigKey("listen.url.restore_scene_report_dev");

    /**
     * The special master keys use listen.get. as their prefix, and some entry names repeat get, as
     * in get_rec_list and get_follow_list.
     */
    ConfigKey SPECIAL_MASTER_RANK = new ConfigKey("listen.get.special_master.rank");

    ConfigKey SPECIAL_MASTER_TOP_LIST = new ConfigKey("listen.get.special_master.top_list");

    ConfigKey SPECIAL_MASTER_NEW_LIST = new ConfigKey("listen.get.special_master.new_list");

    ConfigKey SPECIAL_MASTER_REC_LIST = new ConfigKey("listen.get.special_master.get_rec_list");

    ConfigKey SPECIAL_MASTER_FOLLOW_LIST = new ConfigKey("listen.get.special_master.get_follow_list");

    /**
     * The second part switches from special_master to special_list after listen.get. by_userids
     * and by_userids_v2 are two separate entry names with two fields.
     */
    ConfigKey SPECIAL_LIST_BY_USER_IDS = new ConfigKey("listen.get.special_list.by_userids");

    ConfigKey SPECIAL_LIST_BY_USER_IDS_V2 = new ConfigKey("listen.get.special_list.by_userids_v2");

    ConfigKey SPECIAL_LIST_SONGLIST_INFO = new ConfigKey("listen.get.special_list.songlist_info");

    ConfigKey SPECIAL_MASTER_POST_BANNER = new ConfigKey("listen.get.special_master.get_post_banner");

    /**
     * The text is listen.fee.h5.voo.mv_pay. The voo segment is part of the text as it stands and
     * also appears in the field name.
     */
    ConfigKey FEE_H5_VOO_MV_PAY = new ConfigKey("listen.fee.h5.voo.mv_pay");

    /**
     * Goes back to listen.get., with special_songlist as the module and get_comment_count as the
     * entry name.
     */
    ConfigKey SPECIAL_SONGLIST_COMMENT_COUNT = new ConfigKey("listen.get.special_songlist.get_comment_count");

    /**
     * listen.special.mark_empty_list_url places url inside the entry name rather than as a kind
     * segment.
     */
    ConfigKey SPECIAL_MARK_EMPTY_LIST_URL = new ConfigKey("listen.special.mark_empty_list_url");
    /**
     * A switchparam whose entry name ends in skin_url, so url here is part of a name under
     * listen.switchparam.
     */
    ConfigKey SOCLIP_SKIN_URL = new ConfigKey("listen.switchparam.soclip_skin_url");

    ConfigKey SPECIAL_DETAIL_MERGE_INFO = new ConfigKey("listen.special.detial_merge_info");

    /**
     * listen.skin.url.preview follows the plain module, kind and entry name layout with four
     * dotted parts.
     */
    ConfigKey SKIN_PREVIEW_URL = new ConfigKey("listen.skin.url.preview");

    /**
     * The entry name repeats listen, as listen_slide_bottom_btn_style, under listen.switchparam.
     */
    ConfigKey LISTEN_SLIDE_BOTTOM_BTN_STYLE = new ConfigKey("listen.switchparam.listen_slide_bottom_btn_style");

    ConfigKey VIP_UP_LEVEL_URL = new ConfigKey("listen.vip.url.up_level");

    /**
     * aiapplication is written as one word in the text, while the field splits it into
     * AI_APPLICATION.
     */
    ConfigKey AI_APPLICATION_SIDEBAR_CONFIG = new ConfigKey("listen.switchparam.aiapplication_sidebar_config");

    ConfigKey SHOW_SKIN_H5_PAGE = new ConfigKey("listen.switchparam.show_skin_h5_page");

    /**
     * ccvideo is one word in the text and CC_VIDEO two in the field.
     */
    ConfigKey CC_VIDEO_SLIDE_UPDOWN_GUIDE = new ConfigKey("listen.switchparam.ccvideo_slide_updown_guide");

    /**
     * Uses the sampleparam kind, listen.sampleparam.search_banner_new_style, a fourth kind next to
     * url, switchparam and otherparam.
     */
    ConfigKey SEARCH_BANNER_NEW_STYLE = new ConfigKey("listen.sampleparam.search_banner_new_style");

    // 搜索评论专辑
    ConfigKey COMMENT_SEARCH_SUBJECT_URL = new ConfigKey("listen.comment.url.search_subject");

    // 获取当前歌曲专辑
    ConfigKey COMMENT_LOAD_CURRENT_SONG_SUBJECT_URL = new ConfigKey("listen.comment.url.load_current_song_subject");

    // 管理专辑下评论
    ConfigKey COMMENT_ADMIN_SUBJECT_CMT_URL = new ConfigKey("listen.comment.url.admin_subject_cmt");

    /**
     * cmt_show_questionnaire is a top-level switchparam. The comment headings above describe what
     * a field is about but do not change the key text.
     */
    ConfigKey CMT_SHOW_QUESTIONNAIRE = new ConfigKey("listen.switchparam.cmt_show_questionnaire");
    /**
     * Another sampleparam key, search_playlist_special, placed straight after a switchparam. The
     * kind segment is fixed by each string, not by the field's position in the file.
     */
    ConfigKey SEARCH_PLAYLIST_SPECIAL = new ConfigKey("listen.sampleparam.search_playlist_special");

    //搜索广告
    ConfigKey SEARCH_RESULT_AD = new ConfigKey("listen.switchparam.search_result_ad");

    //评论列表回复模式
    ConfigKey CMT_LIST_REPLY_MODE = new ConfigKey("listen.switchparam.cmt_list_reply_mode");

    //MV相关
    ConfigKey MV_USE_RELATED_INTERFACE_V2 = new ConfigKey("listen.switchparam.mvmodule.use_related_interface_v2");

    //链接识别相关
    ConfigKey FINGERPRINT_GET_CLIP_DOMAIN_URL = new ConfigKey("listen.fingerprint.url.get_clip_domain");

    /**
     * The fingerprint url keys share listen.fingerprint.url. get_links_info_new carries new in the
     * name rather than a version suffix.
     */
    ConfigKey FINGERPRINT_GET_LINKS_INFO_NEW_URL = new ConfigKey("listen.fingerprint.url.get_links_info_new");

    /**
     * get_link_music, with a singular link, differs from get_links_info_new above in more than its
     * last word.
     */
    ConfigKey FINGERPRINT_GET_LINK_MUSIC_URL = new ConfigKey("listen.fingerprint.url.get_link_music");

    /**
     * link_extract_is_visible and link_show_clip_dialog below are top-level switchparams, outside
     * the listen.fingerprint prefix of the urls around them.
     */
    ConfigKey LINK_EXTRACT_IS_VISIBLE = new ConfigKey("listen.switchparam.link_extract_is_visible");

    ConfigKey LINK_SHOW_CLIP_DIALOG = new ConfigKey("listen.switchparam.link_show_clip_dialog");

    /**
     * report_ret_incorrect and report_ret_for_rtlog below return to listen.fingerprint.url. and
     * share report_ret_.
     */
    ConfigKey FINGERPRINT_REPORT_RET_INCORRECT_URL = new ConfigKey("listen.fingerprint.url.report_ret_incorrect");

    ConfigKey FINGERPRINT_REPORT_RET_FOR_RTLOG_URL = new ConfigKey("listen.fingerprint.url.report_ret_for_rtlog");

    /**
     * An otherparam key whose entry name ends in sample, like audio_identify_algorithm_sample
     * earlier. The two are separate entries with different names.
     */
    ConfigKey AUDIO_IDENTIFY_RT_REPORT_SAMPLE = new ConfigKey("listen.otherparam.audio_identify_rt_report_sample");

    /**
     * reward_activity is a top-level switchparam with no module segment.
     */
    ConfigKey REWARD_ACTIVITY = new ConfigKey("listen.switchparam.reward_activity");

    //获取用户自己的置顶评论
    ConfigKey COMMENT_USER_TOPLIKED_URL = new ConfigKey("listen.comment.url.user_topliked");

    //获取评论的配置参数
    ConfigKey COMMENT_CMT_CONFIG_URL = new ConfigKey("listen.comment.url.cmt_config");

    //焦点评论展示次数
    ConfigKey FOCUS_CMT_EXPOSE_TIMES = new ConfigKey("listen.switchparam.focus_cmt_expose_times");
    //用户评论相关信息
    ConfigKey COMMENT_CMT_USER_IDENTITY_URL = new ConfigKey("listen.comment.url.cmt_user_identity");

    /**
     * cmt_relativity_enable sits among the comment keys under a short cmt start, with no comment
     * segment in the text.
     */
    ConfigKey CMT_RELATIVITY_ENABLE = new ConfigKey("listen.switchparam.cmt_relativity_enable");
    //评论分享卡片
    ConfigKey CMT_SHARE_CARD = new ConfigKey("listen.switchparam.cmt_share_card");
    // 音频识别开启反馈
    ConfigKey OPEN_AUDIO_IDENTIFY_FEEDBACK = new ConfigKey("listen.switchparam.open_audio_identify_feedback");

    // 音频识别开启添加到桌面
    ConfigKey OPEN_AUDIO_IDENTIFY_ADD_TO_DESK = new ConfigKey("listen.switchparam.open_audio_identify_add_to_desk");


    //反馈页面地址
    ConfigKey USER_CENTER_BBS_FEEDBACK_URL = new ConfigKey("listen.usercenter.url.bbs_feedback");
    /**
     * The player feedback key mirrors USER_CENTER_BBS_FEEDBACK_URL above. Both end in
     * url.bbs_feedback and differ only in the module, usercenter against player.
     */
    ConfigKey PLAYER_BBS_FEEDBACK_URL = new ConfigKey("listen.player.url.bbs_feedback");

    //歌词字体模板
    ConfigKey LYRIC_FONT_TEMPLATE_URL = new ConfigKey("listen.lyricmodule.url.get_lyric_font_template");
    //歌词分享开关
    ConfigKey SHARE_LYRIC_ENABLE = new ConfigKey("listen.lyricmodule.share_lyric_enable");

    /**
     * The friend keys put the module before the kind, as in listen.friend.switchparam.order here
     * and listen.friend.otherparam.shared_new_text below.
     */
    ConfigKey FRIEND_ORDER = new ConfigKey("listen.friend.switchparam.order");

    ConfigKey FRIEND_SHARED_NEW_TEXT = new ConfigKey("listen.friend.otherparam.shared_new_text");

    /**
     * special_area_h5 and special_area_fav_count below use listen.url. with no module segment.
     */
    ConfigKey SPECIAL_AREA_H5_URL = new ConfigKey("listen.url.special_area_h5");

    ConfigKey SPECIAL_AREA_FAV_COUNT_URL = new ConfigKey("listen.url.special_area_fav_count");

    /**
     * listen.friend.url.blacklist_query uses the url kind inside the friend module, next to the
     * switchparam and otherparam friend keys above.
     */
    ConfigKey FRIEND_BLACKLIST_QUERY_URL = new ConfigKey("listen.friend.url.blacklist_query");

    // 收藏vip歌曲引导文案
    ConfigKey FAV_VIP_SONG_GUIDE_TEXT = new ConfigKey("listen.switchparam.fav_vip_song_guide_text");

    // 修改昵称
    ConfigKey MODIFY_NICKNAME_LIMIT = new ConfigKey("listen.otherparam.modify_nickname_limit");
    /**
     * Pairs with MODIFY_NICKNAME_LIMIT above under listen.otherparam. and ends in characters
     * instead of limit.
     */
    ConfigKey MODIFY_NICKNAME_CHARACTERS = new ConfigKey("listen.otherparam.modify_nickname_characters");

    /**
     * The three comment url keys from here end in interest_recommend, rec_daren_feeds_v4 and
     * rec_feeds_new. Only the middle one carries a version number.
     */
    ConfigKey COMMENT_INTEREST_RECOMMEND_URL = new ConfigKey("listen.comment.url.interest_recommend");

    ConfigKey COMMENT_REC_DAREN_FEEDS_V4_URL = new ConfigKey("listen.comment.url.rec_daren_feeds_v4");

    ConfigKey COMMENT_REC_FEEDS_NEW_URL = new ConfigKey("listen.comment.url.rec_feeds_new");

    /**
     * The field name says HOT_RADIO, but the text uses other words:
     * listen.evbevik.config.norritia_entrance_tips_show. The ConfigKey is built from the text,
     * while code refers to the field.
     */
    ConfigKey HOT_RADIO_ENTRANCE_TIPS_SHOW = new ConfigKey("listen.evbevik.config.norritia_entrance_tips_show");
    /**
     * The field says LONG_AUDIO while the text says evbevik under listen.otherparam. Field names
     * in this group cannot be turned into key texts by a rule.
     */
    ConfigKey LONG_AUDIO_BBS_ENTRANCE_TIMES = new ConfigKey("listen.otherparam.evbevik_bbs_entrance_times");

    // 长音频
    ConfigKey HOT_RADIO_ENTRANCE_NEW_STYLE = new ConfigKey("listen.evbevik.config.norritia_entrance_new_style");
    /**
     * The listen.evbevik.config. keys from here end in norritia_ names, while their fields use
     * HOT_RADIO. A search by the field's words will not find the text.
     */
    ConfigKey HOT_RADIO_NEW_STYLE = new ConfigKey("listen.evbevik.config.norritia_new_style");
    ConfigKey HOT_RADIO_BANNER_STYLE_ONE = new ConfigKey("listen.evbevik.config.norritia_banner_style_one");
    ConfigKey HOT_RADIO_BANNER_STYLE_TWO = new ConfigKey("listen.evbevik.config.norritia_banner_style_two");
    /**
     * program_cache_time puts a time word into the name, but no unit is set by this declaration.
     */
    ConfigKey HOT_RADIO_PROGRAM_CACHE_TIME = new ConfigKey("listen.evbevik.config.norritia_program_cache_time");
    ConfigKey HOT_RADIO_BANNER_REQUEST_SIZE = new ConfigKey("listen.evbevik.config.norritia_banner_request_size");
    /**
     * This percent key and the KG11 one below differ only by the kg11_ start of the entry name.
     * Both stay under listen.evbevik.config.
     */
    ConfigKey HOT_RADIO_NEW_STYLE_PERCENT = new ConfigKey("listen.evbevik.config.norritia_new_style_percent");
    ConfigKey KG11_HOT_RADIO_NEW_STYLE_PERCENT = new ConfigKey("listen.evbevik.config.kg11_norritia_new_style_percent");
    /**
     * Drops the config segment: listen.evbevik.norritia_show_style sits directly under the module.
     */
    ConfigKey HOT_RADIO_SHOW_STYLE = new ConfigKey("listen.evbevik.norritia_show_style");
    /** Urls of the channel program list of the radio channels (ChannelProgramProtocol; a default url stands in the caller). */
    ConfigKey norriTiaChannelProgramListUrl = new ConfigKey("listen.evbevik.url.norritia_channel_program_list");
    /**
     * norritia_entrance_channelid.show has a dot inside what would otherwise be the entry name, so
     * its last dotted part is show.
     */
    ConfigKey HOT_RADIO_ENTRANCE_CHANNEL_ID_SHOW = new ConfigKey("listen.evbevik.config.norritia_entrance_channelid.show");
    /**
     * The prefix is listen.soundread, not listen.evbevik, and norritia is a segment of its own
     * before homebanner_switch.
     */
    ConfigKey SOUND_READ_HOT_RADIO_HOME_BANNER_SWITCH = new ConfigKey("listen.soundread.norritia.homebanner_switch");
    /**
     * Back under listen.evbevik.config., ending in anchor_switch. The field name uses LONG_AUDIO
     * for the evbevik part, as its neighbours do.
     */
    ConfigKey LONG_AUDIO_ANCHOR_SWITCH = new ConfigKey("listen.evbevik.config.anchor_switch");
    /**
     * A switchparam with an extra book segment:
     * listen.switchparam.book.home_switch_program_interval.
     */
    ConfigKey BOOK_HOME_SWITCH_PROGRAM_INTERVAL = new ConfigKey("listen.switchparam.book.home_switch_program_interval");
    /**
     * Sits directly under listen.evbevik with no kind segment and ends in read_novel_icon_switch.
     */
    ConfigKey READ_NOVEL_ICON_SWITCH = new ConfigKey("listen.evbevik.read_novel_icon_switch");
    ConfigKey LONG_AUDIO_ALBUM_ICON_SWITCH = new ConfigKey("listen.evbevik.long_aduio_album_icon_switch");
    ConfigKey PURCHASE_DIALOG_MAX_DELAY = new ConfigKey("listen.evbevik.percharse_dialog_max_delay");
    /**
     * Uses lbook as an extra segment after switchparam and ends in updatetime_show_strategy.
     */
    ConfigKey LBOOK_UPDATE_TIME_SHOW_STRATEGY = new ConfigKey("listen.switchparam.lbook.updatetime_show_strategy");


    /**
     * The hot_radio url keys here use the words of their field names, listen.hot_radio.url. The
     * norritia texts above, which HOT_RADIO fields also name, do not.
     */
    ConfigKey HOT_RADIO_NEWEST_COMMENTS_URL = new ConfigKey("listen.hot_radio.url.newest_comments");

    /**
     * channel_list and channel_program_list on the next line share listen.hot_radio.url.channel_
     * and differ by program_.
     */
    ConfigKey HOT_RADIO_CHANNEL_LIST_URL = new ConfigKey("listen.hot_radio.url.channel_list");
    /**
     * Compare norriTiaChannelProgramListUrl above, whose text is
     * listen.evbevik.url.norritia_channel_program_list. The two texts differ, so they are separate
     * keys even though both end in channel_program_list.
     */
    ConfigKey HOT_RADIO_CHANNEL_PROGRAM_LIST_URL = new ConfigKey("listen.hot_radio.url.channel_program_list");


    /**
     * A switchparam with a hot_radio segment: listen.switchparam.hot_radio.comments_visible.
     */
    ConfigKey HOT_RADIO_COMMENTS_VISIBLE = new ConfigKey("listen.switchparam.hot_radio.comments_visible");

    //-------kroom项目配置参数------
    ConfigKey GUIDE_TO_KTV_APP = new ConfigKey("listen.draderex.switchparam.guide_to_ktvapp");
    /**
     * Under listen.xrec.oblerex, the entry song_refresh.request_interval_seconds has a dot inside
     * it, so its last dotted part is request_interval_seconds.
     */
    ConfigKey OBLEREX_SONG_REFRESH_REQUEST_INTERVAL_SECONDS = new ConfigKey("listen.xrec.oblerex.song_refresh.request_interval_seconds");
    /**
     * Same listen.xrec.oblerex prefix as the key above, ending in image_default_url.
     */
    ConfigKey OBLEREX_IMAGE_DEFAULT_URL = new ConfigKey("listen.xrec.oblerex.image_default_url");

    //日志染色相关
    ConfigKey LOG_COLOR_CHECK_USER = new ConfigKey("listen.switchparam.logcolor_check_user");
    /**
     * The four log colour switches share listen.switchparam.logcolor_ and end in check_user,
     * report_result, check_no_cache_user and report_white_result.
     */
    ConfigKey LOG_COLOR_REPORT_RESULT = new ConfigKey("listen.switchparam.logcolor_report_result");
    ConfigKey LOG_COLOR_CHECK_NO_CACHE_USER = new ConfigKey("listen.switchparam.logcolor_check_no_cache_user");
    ConfigKey LOG_COLOR_REPORT_WHITE_RESULT = new ConfigKey("listen.switchparam.logcolor_report_white_result");

    //cdn相关检测项
    ConfigKey CDN_TEST_IPLIST_URL = new ConfigKey("listen.switchparam.cdn_test_iplist_url");

    /**
     * The rotation, combine operation and hot comment urls share listen.comment.url.get_. Each
     * keeps get_ in the field name as well.
     */
    ConfigKey COMMENT_GET_ROTATION_CMT_URL = new ConfigKey("listen.comment.url.get_rotation_cmt");

    ConfigKey COMMENT_GET_COMBINE_OPERATION_URL = new ConfigKey("listen.comment.url.get_combine_operation");

    ConfigKey COMMENT_GET_HOT_CMT_URL = new ConfigKey("listen.comment.url.get_hot_cmt");

    /**
     * listen.friend.show.followback.interval has three dotted parts after friend and no kind
     * segment.
     */
    ConfigKey FRIEND_SHOW_FOLLOWBACK_INTERVAL = new ConfigKey("listen.friend.show.followback.interval");

    /**
     * batch.follow and follow.back_info below both sit under listen.friend with dots inside their
     * names.
     */
    ConfigKey FRIEND_BATCH_FOLLOW = new ConfigKey("listen.friend.batch.follow");
    ConfigKey FRIEND_FOLLOW_BACK_INFO = new ConfigKey("listen.friend.follow.back_info");

    /**
     * offline_play_vipsong_cache writes vipsong as one word in the text.
     */
    ConfigKey OFFLINE_PLAY_VIP_SONG_CACHE = new ConfigKey("listen.switchparam.offline_play_vipsong_cache");

    /**
     * The read novel url keys share listen.read_novel.url. rec_list and rec_list_v2 are separate
     * entries, as are rec_top_list and rec_filter_history_report.
     */
    ConfigKey READ_NOVEL_REC_LIST_URL = new ConfigKey("listen.read_novel.url.rec_list");
    ConfigKey READ_NOVEL_REC_LIST_V2_URL = new ConfigKey("listen.read_novel.url.rec_list_v2");
    ConfigKey READ_NOVEL_REC_TOP_LIST_URL = new ConfigKey("listen.read_novel.url.rec_top_list");
    ConfigKey READ_NOVEL_REC_FILTER_HISTORY_REPORT_URL = new ConfigKey("listen.read_novel.url.rec_filter_history_report");
    /**
     * Uses listen.novel.switchparam., a novel module without the read_ start of the keys above.
     */
    ConfigKey NOVEL_REC_PAGE_VALID_TIME = new ConfigKey("listen.novel.switchparam.rec_page_valid_time");
    /**
     * The rec tab keys from here are top-level switchparams: rec_tab_style, rec_video_style,
     * rec_tab_uistyle and default_rec_tab_style.
     */
    ConfigKey REC_TAB_STYLE = new ConfigKey("listen.switchparam.rec_tab_style");
    ConfigKey REC_VIDEO_STYLE = new ConfigKey("listen.switchparam.rec_video_style");
    ConfigKey READ_NOVEL_TAIL_USER_ID = new ConfigKey("listen.switchparam.read_novel_tail_userid");
    /**
     * rec_tab_uistyle writes uistyle as one word. REC_TAB_STYLE three lines up has no ui part, so
     * the two are different entries.
     */
    ConfigKey REC_TAB_UI_STYLE = new ConfigKey("listen.switchparam.rec_tab_uistyle");
    ConfigKey DEFAULT_REC_TAB_STYLE = new ConfigKey("listen.switchparam.default_rec_tab_style");
    /**
     * long_audio_rank_style names long audio in plain words under listen.switchparam., unlike the
     * evbevik texts.
     */
    ConfigKey LONG_AUDIO_RANK_STYLE = new ConfigKey("listen.switchparam.long_audio_rank_style");
    ConfigKey READ_NOVEL_H5_TAB_URL = new ConfigKey("listen.read_novel.url.h5_tab");
    /**
     * The daily rec cache time and update time keys share listen.switchparam.long_audio_daily_rec_
     * and end in cachetime and updatetime.
     */
    ConfigKey LONG_AUDIO_DAILY_REC_CACHE_TIME = new ConfigKey("listen.switchparam.long_audio_daily_rec_cachetime");
    ConfigKey LONG_AUDIO_DAILY_REC_UPDATE_TIME = new ConfigKey("listen.switchparam.long_audio_daily_rec_updatetime");
    ConfigKey READ_NOVEL_BOUGHT_LIST_URL = new ConfigKey("listen.read_novel.url.buyde_list");
    /**
     * del_book_list and opt_user_books share listen.read_novel.url. with the list urls around
     * them.
     */
    ConfigKey READ_NOVEL_DEL_BOOK_LIST_URL = new ConfigKey("listen.read_novel.url.del_book_list");
    ConfigKey READ_NOVEL_OPT_USER_BOOKS_URL = new ConfigKey("listen.read_novel.url.opt_user_books");
    ConfigKey READ_NOVEL_BOUGHT_DETAIL_LIST_URL = new ConfigKey("listen.read_novel.url.buyde_detail_list");
    /**
     * Uses dots where the url keys use an underscore: listen.read.novel.get_order_num, with read
     * and novel as two segments.
     */
    ConfigKey READ_NOVEL_GET_ORDER_NUM = new ConfigKey("listen.read.novel.get_order_num");
    /**
     * Back to listen.read_novel.url., ending in order_pay, so the order key above and this one do
     * not share a prefix.
     */
    ConfigKey READ_NOVEL_ORDER_PAY_URL = new ConfigKey("listen.read_novel.url.order_pay");

    /**
     * The three agreement keys start with listen_read_novel joined by underscores. Their first
     * dotted part is therefore listen_read_novel, and a prefix test for listen. misses them.
     */
    ConfigKey READ_NOVEL_AGREEMENT_QUERY = new ConfigKey("listen_read_novel.agreement_query");
    ConfigKey READ_NOVEL_AGREEMENT_CANCEL = new ConfigKey("listen_read_novel.agreement_cancel");
    ConfigKey READ_NOVEL_AGREEMENT_SIGN = new ConfigKey("listen_read_novel.agreement_sign");
    /**
     * A top-level switchparam whose entry name read_novel_ads_visible_count carries the read novel
     * words itself.
     */
    ConfigKey READ_NOVEL_ADS_VISIBLE_COUNT = new ConfigKey("listen.switchparam.read_novel_ads_visible_count");

    // ---- merged from KGConfigKeysBase.2.java ----
    /**
     * 听书模块
     */
    /*听小说总时长*/
    ConfigKey valroVelTotalTime = new ConfigKey("listen.switchparam.read_novel_total_time");
    /*听小说广告延迟播放时间*/
    ConfigKey valroVelAdsDelayTime = new ConfigKey("listen.switchparam.read_novel_ads_delay_time");
    /*听小说阅读进度*/
    ConfigKey valroVelProgress = new ConfigKey("listen.switchparam.read_novel_progress");
    /*听小说广告延迟播放样式*/
    ConfigKey valroVelAdsDelayStyle = new ConfigKey("listen.switchparam.read_novel_ads_delay_style");
    /*小说播放记录最多记录多少本*/
    ConfigKey valroVelRecordMax = new ConfigKey("listen.read.novel.record_max");
    /*长音频播放天数*/
    ConfigKey evbeVikPlayDay = new ConfigKey("listen.switchparam.long_audio_play_day");
    /*长音频播放上传条数*/
    ConfigKey evbeVikUploadDataNum = new ConfigKey("listen.switchparam.long_audio_upload_data_num");
    /*读小说任务中心样式*/
    ConfigKey valroVelTaskCenterType = new ConfigKey("listen.switchparam.read_novel_task_center_type");
    /*读小说任务中心关闭时间*/
    ConfigKey novelTaskCenterCloseTime = new ConfigKey("listen.switchparam.novel_task_center_close_time");
    /*听书vip弹窗显示间隔时间*/
    ConfigKey audioVipShowIntervalTime = new ConfigKey("listen.switchparam.audio_vip_show_interval_time");
    /*听书上传最近播放限制*/
    ConfigKey audioRecentPlayUploadTime = new ConfigKey("listen.switchparam.audio_recent_play_upload_time");
    /*长音频大会员创建订单*/
    ConfigKey evbeVikBigVipCreateOrder = new ConfigKey("listen.switchparam.long_audio_big_vip_create_order");
    /*听书七天免费vip订单*/
    ConfigKey audioSevenFreeVipOrder = new ConfigKey("listen.switchparam.audio_seven_free_vip_order");
    /*书vip签约商品号*/
    ConfigKey audioBookvipSignProduct = new ConfigKey("listen.switchparam.audio_bookvip_sign_product");
    /*大会员时长*/
    ConfigKey evbeVikBigVipItemTime = new ConfigKey("listen.switchparam.long_audio_big_vip_item_time");
    /*详情页大会员时间*/
    ConfigKey evbeVikDetailVipTime = new ConfigKey("listen.switchparam.long_audio_detail_vip_time");
    /*检测用户是否使用过免费大会员的key*/
    ConfigKey evbeVikBigVipNumKey = new ConfigKey("listen.switchparam.long_audio_big_vip_num_key");
    /*检测用户在详情页是否领取过卡片的key*/
    ConfigKey longVipDetailCardNumKey = new ConfigKey("listen.switchparam.long_vip_detail_card_num_key");
    /*检测用户是否会员免费购买过书*/
    ConfigKey longVipFreeNumKey = new ConfigKey("listen.switchparam.long_vip_free_num_key");
    //书大会员自动续费协议地址
    ConfigKey evbeVikVipContinueUrl = new ConfigKey("listen.switchparam.long_audio_vip_continue_url");
    //书大会员协议地址
    ConfigKey evbeVikVipAgreementUrl = new ConfigKey("listen.switchparam.long_audio_vip_agreement_url");
    //书大会员总价格
    ConfigKey evbeVikVipTotalPrice = new ConfigKey("listen.switchparam.long_audio_vip_total_price");
    //长音频播放时间
    ConfigKey evbeVikPlayTime = new ConfigKey("listen.switchparam.long_audio_play_time");
    //长音频播放流程时间
    ConfigKey evbeVikPlayFlowTime = new ConfigKey("listen.switchparam.long_audio_play_flow_time");
    /**
     * long_audio_insert_recent_ids is a top-level switchparam. The field uses evbeVik where the
     * text says long_audio.
     */
    ConfigKey evbeVikInsertRecentIds = new ConfigKey("listen.switchparam.long_audio_insert_recent_ids");
    /**
     * The ticket and ticket_code keys share listen.read_novel.url.ticket. The second adds _code to
     * the entry name.
     */
    ConfigKey valroVelUrlTicket = new ConfigKey("listen.read_novel.url.ticket");
    ConfigKey valroVelUrlTicketCode = new ConfigKey("listen.read_novel.url.ticket_code");
    //小说送票弹窗样式
    ConfigKey novelTicketDialogStyle = new ConfigKey("listen.switchparam.novel_ticket_dialog_style");
    //读小说tab样式
    ConfigKey valroVelTabnameStyle = new ConfigKey("listen.switchparam.read_novel_tabname_style");
    //读小说icon样式
    ConfigKey valroVelIconnameStyle = new ConfigKey("listen.switchparam.read_novel_iconname_style");
    //听书免费名称样式
    ConfigKey evbeVikFreeNameStyle = new ConfigKey("listen.switchparam.long_audio_free_name_style");
    //小说标签样式
    ConfigKey novelTagIdStyle = new ConfigKey("listen.switchparam.novel_tag_id_style");
    //听书搜索分区样式
    ConfigKey evbeVikSearchZoneStyle = new ConfigKey("listen.switchparam.long_audio_search_zone_style");
    //旧版听书跳转新版样式
    ConfigKey oldEvbeVikJumpNewStyle = new ConfigKey("listen.switchparam.old_long_audio_jump_new_style");
    //读小说个人中心名称
    ConfigKey valroVelCenterName = new ConfigKey("listen.switchparam.read_novel_center_name");
    //读小说个人中心名称(新)
    ConfigKey valroVelCenterNameV2 = new ConfigKey("listen.switchparam.read_novel_center_name_v2");
    //读小说个人中心跳转地址
    ConfigKey valroVelCenterUrl = new ConfigKey("listen.switchparam.read_novel_center_url");
    //长音频小说推荐模块id
    ConfigKey evbeVikNovelRecModuleIds = new ConfigKey("listen.switchparam.long_audio_novel_rec_moduleids");
    //听书单曲样式
    ConfigKey evbeVikPartSongStyle = new ConfigKey("listen.switchparam.evbevik_part_song_style");
    /**
     * 旧版听书随机播放样式
     */
    ConfigKey oldEvbeVikRandomStyle = new ConfigKey("listen.switchparam.old_long_audio_random_style");
    /*
     * 读小说卡片样式
     */
    ConfigKey valroVelCardStyle = new ConfigKey("listen.switchparam.read_novel_card_style");
    /**
     * 听书最近播放样式
     */
    ConfigKey evbeVikRecentPlayStyle = new ConfigKey("listen.switchparam.long_audio_recent_play_style");
    /**
     * 听书开通vip卡片样式
     */
    ConfigKey evbeVikOpenVipCardStyle = new ConfigKey("listen.switchparam.long_audio_open_vip_card_style");
    /**
     * long_audio_individuation under listen.switchparam. The field writes evbeVik for long_audio,
     * as its neighbours do.
     */
    ConfigKey evbeVikIndividuation = new ConfigKey("listen.switchparam.long_audio_individuation");
    /**
     * The entry wx_pay.month_use_sign has a dot inside it, so its last dotted part is
     * month_use_sign.
     */
    ConfigKey evbeVikWxPayMonthUseSign = new ConfigKey("listen.switchparam.long_audio_wx_pay.month_use_sign");
    /**
     * lbook_can_ssvip_upgrade is a top-level switchparam, and lbook is one word in both the field
     * and the text.
     */
    ConfigKey lbookCanSsvipUpgrade = new ConfigKey("listen.switchparam.lbook_can_ssvip_upgrade");
    //vip套餐列表
    ConfigKey vipPackageList = new ConfigKey("listen.switchparam.vip_package_list");
    //vip hippy弹窗的场景id列表配置
    ConfigKey showVipEvvivoDialogIds = new ConfigKey("listen.switchparam.show_vip_evvivo_dialog_ids");
    //下载hippy弹窗的场景id列表配置
    ConfigKey showDownloadEvvivoDialogIds = new ConfigKey("listen.switchparam.show_download_evvivo_dialog_ids");
    //听书下载最大数
    ConfigKey evbeVikDownloadMaxNum = new ConfigKey("listen.switchparam.evbevik_download_max_num");
    //vip协议地址
    ConfigKey vipAgreementUrl = new ConfigKey("listen.vip.url.agreement_url");
    //vip自动续费协议地址
    ConfigKey vipAutoContinueAgreementUrl = new ConfigKey("listen.vip.url.auto_continue_agreement_url");
    //听书支付卡片样式1
    ConfigKey evbeVikPaymentCardStyleV1 = new ConfigKey("listen.switchparam.evbevik_payment_card_style_v1");
    //听书支付卡片样式2
    ConfigKey evbeVikPaymentCardStyleV2 = new ConfigKey("listen.switchparam.evbevik_payment_card_style_v2");
    // 书弹窗触发次数
    ConfigKey lbookTriggerPopTimes = new ConfigKey("listen.switchparam.lbook_trigger_pop_times");
    // 听书首页大会员引导卡片是否开启
    ConfigKey evbeVikHomeVipCardSwitch = new ConfigKey("listen.switchparam.long_audio_home_vip_card_switch");
    // 书大会员引导卡片是否开启(详情页)
    ConfigKey longDetailVipCardSwitch = new ConfigKey("listen.switchparam.long_detail_vip_card_switch");
    // 评论播放列表样式开关
    ConfigKey cmtPlaylistStyleSwitch = new ConfigKey("listen.switchparam.cmt_playlist_style_switch");
    //听书会员协议同意开关
    ConfigKey longVipAgreeSwitch = new ConfigKey("listen.switchparam.long_vip_agree_switch");
    //读小说书架推荐开关
    ConfigKey valroVelShelfRecSwitch = new ConfigKey("listen.switchparam.read_novel.shelf_rec_switch");
    //读小说尾页推荐开关
    ConfigKey valroVelEndRecSwitch = new ConfigKey("listen.switchparam.read_novel.end_rec_switch");
    //读小说书架上限值
    ConfigKey valroVelShelfNum = new ConfigKey("listen.switchparam.read_novel.shelf_num");
    //动效音乐提示弹窗展示间隔
    ConfigKey magicTipTime = new ConfigKey("listen.switchparam.magic_tip_time");
    //场景化歌单横向歌单个数
    ConfigKey themePalylistNum = new ConfigKey("listen.switchparam.theme_palylist_num");
    //场景化命名歌单歌单个数
    ConfigKey namePalylistNum = new ConfigKey("listen.switchparam.name_palylist_num");
    //听书免费模式开关
    ConfigKey audioFreeModelSwitch = new ConfigKey("listen.switchparam.audio_free_model_switch");
    /**
     * 修仙挂件的配置
     */
    ConfigKey immortalCultivationConfig = new ConfigKey("listen.widgets.config.immortal_cultivation");



    /**
     * 皮肤模式
     */
    ConfigKey skinmodeUrlTimeA = new ConfigKey("listen.skinmode.url.time_a");
    /**
     * The skinmode url keys share listen.skinmode.url. The entry names run from time_a to time_d,
     * then mood, cyberpunk and machine, with time_c appearing here as time_c_v2.
     */
    ConfigKey skinmodeUrlTimeB = new ConfigKey("listen.skinmode.url.time_b");
    /**
     * time_c_v2 is the text here. skinmodeUrlTimeC further down uses time_c, so the two fields
     * name different entries.
     */
    ConfigKey skinmodeUrlTimeCV2 = new ConfigKey("listen.skinmode.url.time_c_v2");
    ConfigKey skinmodeUrlTimeD = new ConfigKey("listen.skinmode.url.time_d");
    ConfigKey skinmodeUrlMood = new ConfigKey("listen.skinmode.url.mood");
    ConfigKey skinmodeUrlCyberpunk = new ConfigKey("listen.skinmode.url.cyberpunk");
    ConfigKey skinmodeUrlMachine = new ConfigKey("listen.skinmode.url.machine");
    /**
     * The level_ keys pair with the plain ones above: level_time, level_mood, level_cyberpunk and
     * level_machine.
     */
    ConfigKey skinmodeUrlLevelTime = new ConfigKey("listen.skinmode.url.level_time");
    ConfigKey skinmodeUrlLevelMood = new ConfigKey("listen.skinmode.url.level_mood");
    ConfigKey skinmodeUrlLevelCyberpunk = new ConfigKey("listen.skinmode.url.level_cyberpunk");
    ConfigKey skinmodeUrlLevelMachine = new ConfigKey("listen.skinmode.url.level_machine");
    /**
     * Leaves the url kind: listen.skinmode.start.receive_enable has start as its third part.
     */
    ConfigKey skinmodeStartReceiveEnable = new ConfigKey("listen.skinmode.start.receive_enable");

    /**
     * VIP过期H5弹窗开关
     */
    ConfigKey vipOverdueH5DialogEnable = new ConfigKey("listen.vip.overdue.h5_dialog_enable");

    /**
     * 基础模块: 页面持久化功能
     */
    ConfigKey basePagePersistEnable = new ConfigKey("listen.base.page_persist_enable");

    /**
     * KTV模块: KTV导航快速进入开关
     */
    ConfigKey ktvNavigationFastEnable = new ConfigKey("listen.ktv.navigation_fast_enable");
    /**
     * KTV模块: KTV导航快速进入白名单
     */
    ConfigKey ktvNavigationFastOblerexWhiteList = new ConfigKey("listen.ktv.navigation_fast_oblerex_white_list");
    //新皮肤模式
    ConfigKey skinmodeUrlTimeAAlt = new ConfigKey("listen.skinmode.url.time_a");
    /**
     * skinmodeUrlTimeAAlt above and skinmodeUrlTimeBAlt here build new ConfigKeys from the same
     * texts as skinmodeUrlTimeA and skinmodeUrlTimeB. Each pair holds two objects for one text,
     * and editing one string leaves its twin unchanged.
     */
    ConfigKey skinmodeUrlTimeBAlt = new ConfigKey("listen.skinmode.url.time_b");
    /**
     * time_c, without the _v2 of skinmodeUrlTimeCV2, so this field and that one name different
     * texts.
     */
    ConfigKey skinmodeUrlTimeC = new ConfigKey("listen.skinmode.url.time_c");
    //禁用皮肤模式
    ConfigKey skinmodeSwitchparamDisableUse = new ConfigKey("listen.switchparam.skinmode.disable_use");
    /**
     * listen.audio_wander.url.audio_wander_list repeats audio_wander as the module and inside the
     * entry name.
     */
    ConfigKey audioWanderUrlList = new ConfigKey("listen.audio_wander.url.audio_wander_list");
    //听书新样式开关
    ConfigKey evbeVikNewStyle = new ConfigKey("listen.switchparam.long_audio_new_style");
    //歌单推荐歌曲
    ConfigKey urlPlaylistRecommendSong = new ConfigKey("listen.url.playlist_recommend_song");
    /**
     * The recommend song switch and the update switch below end in _switch but sit under
     * listen.url., not listen.switchparam.
     */
    ConfigKey playlistRecommendSongSwitch = new ConfigKey("listen.url.playlist_recommend_song_switch");
    ConfigKey updateRecommendSongSwitch = new ConfigKey("listen.url.update_recommend_song_switch");
    //收藏歌曲是否推荐到歌单
    ConfigKey insertZtc2songToPlaylist = new ConfigKey("listen.switchparam.insert_ztc2song_to_playlist");
    //插入到自建歌单
    ConfigKey insertToPlaylistOwner = new ConfigKey("listen.switchparam.insert_to_playlist_owner");

    /**
     * playlist_ai_post is a switchparam, while the playlist recommend keys above use listen.url.
     */
    ConfigKey playlistAiPost = new ConfigKey("listen.switchparam.playlist_ai_post");
    //底部播放条音乐视频开关
    ConfigKey musicVideoPlayBar = new ConfigKey("listen.switchparam.music_video_play_bar");
    /**
     * playbar_blur_enable_api ends in api as part of the entry name, not as a segment.
     */
    ConfigKey playbarBlurEnableApi = new ConfigKey("listen.switchparam.playbar_blur_enable_api");
    ConfigKey kupassDialogCheck = new ConfigKey("listen.switchparam.kupass_dialog_check");
    //日推接口地址
    ConfigKey yuekuDailyRec = new ConfigKey("listen.url.yueku_daily_rec");


    /**
     * yuekuDailyRecV1 adds _v1 to the yueku_daily_rec text of yuekuDailyRec above. Both stay
     * declared as separate keys.
     */
    ConfigKey yuekuDailyRecV1 = new ConfigKey("listen.url.yueku_daily_rec_v1");

    //曝光上传接口地址
    ConfigKey yuekuStatExpose = new ConfigKey("listen.url.yueku_stat_expose");
    //点击上传接口地址
    ConfigKey yuekuStatClick = new ConfigKey("listen.url.yueku_stat_click");
    /**
     * 高潮模式
     */
    //高潮模式开关
    ConfigKey climaxMode = new ConfigKey("listen.switchparam.climax_mode");
    //高潮模式政策歌曲开关
    ConfigKey climaxModePolicySong = new ConfigKey("listen.switchparam.climax_mode_policy_song");
    //高潮模式完整播放引导开关
    ConfigKey climaxModeWholePlayGuide = new ConfigKey("listen.switchparam.climax_mode_whole_play_guide");
    //高潮锁定获取方式开关
    ConfigKey climaxLockGetMethod = new ConfigKey("listen.switchparam.climax_lock_get_method");
    //快速打开高潮模式弹窗开关
    ConfigKey climaxQuickOpenDialog = new ConfigKey("listen.switchparam.climax_quick_open_dialog");
    //高潮模式音量变化开关
    ConfigKey climaxModeVolumeChange = new ConfigKey("listen.switchparam.climax_mode_volume_change");

    /**
     * 用户配置同步阈值
     */
    ConfigKey userconfigSynThreshold = new ConfigKey("listen.switchparam.userconfig_syn_threshold");

    /**
     * 个人云端配置
     */
    //获取个人云端配置
    ConfigKey cloudlistGetUserConfig = new ConfigKey("listen.cloudlistmodule.url.get_user_config");
    //更新个人云端配置
    ConfigKey cloudlistUpdateUserConfig = new ConfigKey("listen.cloudlistmodule.url.update_user_config");
    //搜索推广次数
    ConfigKey searchBbsEntranceTimes = new ConfigKey("listen.otherparam.search_bbs_entrance_times");
    //识曲推广次数
    ConfigKey identifyBbsEntranceTimes = new ConfigKey("listen.otherparam.identify_bbs_entrance_times");
    //搜索意见反馈入口
    ConfigKey searchFeedbackEntrance = new ConfigKey("listen.switchparam.search_feedback_entrance");

    /**
     * vip页面ack重试
     */
    ConfigKey vippageUseNewAckRetry = new ConfigKey("listen.switchparam.vippage_use_new_ack_retry");
    /**
     * The field name and the key text use different words, allowValbeNiaDowngrade against
     * allow_fee_intercep_downgrade. A search for one will not find the other.
     */
    ConfigKey allowValbeNiaDowngrade = new ConfigKey("listen.switchparam.allow_fee_intercep_downgrade");
    //vip页面是否不使用缓存
    ConfigKey vipPageNoCache = new ConfigKey("listen.switchparam.vip_page_no_cache");
    /**
     * disable_auto_update_vipinfo writes vipinfo as one word in the text.
     */
    ConfigKey disableAutoUpdateVipInfo = new ConfigKey("listen.switchparam.disable_auto_update_vipinfo");
    /**
     * allow_vip_h5_downgrade shares the allow_ start and the downgrade ending with
     * allowValbeNiaDowngrade, three lines up. The words between those two parts differ.
     */
    ConfigKey allowVipH5Downgrade = new ConfigKey("listen.switchparam.allow_vip_h5_downgrade");

    /**
     * 评论点赞状态批量获取接口url
     */
    ConfigKey batchGetLikeStatus = new ConfigKey("listen.comment.url.batch_get_likestatus");

    /**
     * 节目搜索取样
     */
    ConfigKey programWebSample = new ConfigKey("listen.searchmodule.program_web_sample");
    /**
     * mv搜索取样
     */
    ConfigKey mvWebSample = new ConfigKey("listen.searchmodule.mv_web_sample");
    /**
     * 综合搜索取样
     */
    ConfigKey complexWebSample = new ConfigKey("listen.searchmodule.complex_web_sample");

    /**
     * 评论区排序
     * 精彩评论返回比例
     */
    ConfigKey commentSortPercent = new ConfigKey("listen.special_songlist.comment_sort_percent");
    /**
     * 评论区排序
     * 控制返回精彩评论的歌单歌曲数
     */
    ConfigKey commentSortSongCount = new ConfigKey("listen.special_songlist.comment_sort_songcount");

    /**
     * 歌单分类标签批量接口v2
     */
    ConfigKey specialListBatchV2 = new ConfigKey("listen.categorymodule.tag.special_list_batch_v2");
    /**
     * 从网络请求到的歌单配置
     */
    ConfigKey netSpecialConfig = new ConfigKey("listen.special_songlist.netspecialconfig");


    /**
     * 搜索按钮入口
     */
    ConfigKey serachEnter = new ConfigKey("listen.switchparam.serach_enter");
    /**
     * 循环评论
     */
    ConfigKey loopCommentEnable = new ConfigKey("listen.switchparam.loop_comment_enable");
    /**
     * 评论点歌
     */
    ConfigKey commentOrderSong = new ConfigKey("listen.switchparam.comment_order_song");
    /**
     * 评论歌词开关
     */
    ConfigKey commentLyricEnable = new ConfigKey("listen.switchparam.comment_lyric_enable");

    /**
     * comment_image_immersive sits among the comment switches that spell comment out in the entry
     * name.
     */
    ConfigKey commentImageImmersive = new ConfigKey("listen.switchparam.comment_image_immersive");
    /*
     * 评论缓存最大数量
     */
    ConfigKey commentCacheMaxNum = new ConfigKey("listen.otherparam.comment.cache_max_num");
    /*
     * 播放页底部评论开关
     */
    ConfigKey playerBottomCmt = new ConfigKey("listen.switchparam.player_bottom_cmt");
    //播放页底部音乐人活动
    ConfigKey playerBottomMusicianActive = new ConfigKey("listen.switchparam.player_bottom_musician_active");
    /**
     * 识曲入口时展示关闭标志
     */
    ConfigKey identifyShowCloseView = new ConfigKey("listen.switchparam.identify_show_close_view");
    /**
     * 雷达识曲下载图片地址
     */
    ConfigKey imageRadarDownloadPic = new ConfigKey("listen.identifymodule.url.image_radar_download_pic");
    /**
     * 雷达识曲默认图片地址
     */
    ConfigKey imageRadarDefaultPic = new ConfigKey("listen.identifymodule.url.image_radar_default_pic");
    /**
     * 雷达识曲logo图片地址
     */
    ConfigKey imageRadarLogoPic = new ConfigKey("listen.identifymodule.url.image_radar_logo_pic");
    /**
     * 雷达识曲主题色
     */
    ConfigKey radarThemeColor = new ConfigKey("listen.identifymodule.radar_theme_color");
    /**
     * 雷达识曲入口相关透传数据
     */
    ConfigKey radarIntentData = new ConfigKey("listen.identifymodule.radar_intent_data");
    /**
     * 首页宣传信息
     */
    ConfigKey homePublicizeInfo = new ConfigKey("listen.identifymodule.home_publicize_info");
    /**
     * 新喜欢动画开关
     */
    ConfigKey newLikeAnimation = new ConfigKey("listen.switchparam.new_like_animation");

    /**
     * 限制提示toast
     */
    ConfigKey limitToast = new ConfigKey("listen.ssa.limit_toast");
    /**
     * 检查歌曲发布状态接口
     */
    ConfigKey checkSongPublishStatus = new ConfigKey("listen.searchmodule.url.check_song_publish_status");

    /**
     * 青少年模式下的圈子id
     */
    ConfigKey youthmodeCircleIds = new ConfigKey("listen.dynamicmodule.circle_ids.youthmode");

    /**
     * 歌手讨论问题点赞接口
     */
    ConfigKey likeQuestion = new ConfigKey("listen.singerdiscussmodule.url.like_question");

    /**
     * 歌手详情文字的svga地址
     */
    ConfigKey singerDetailWordSvga = new ConfigKey("listen.singer.singer_detail_word_svga");

    /**
     * 歌手详情文字的分享地址
     */
    ConfigKey singerDetailWordShareH5 = new ConfigKey("listen.singer.singer_detail_word_share_h5");
    /**
     * 鸿蒙手表开关
     */
    ConfigKey harmonyWatch = new ConfigKey("listen.switchparam.harmony_watch");
    /**
     * 鸿蒙手表自动加载
     */
    ConfigKey harmonyWatchAutoLoad = new ConfigKey("listen.switchparam.harmony_watch_auto_load");
    /**
     * 圈子自定义h5地址
     */
    ConfigKey circleCustomH5 = new ConfigKey("listen.dynamicmodule.url.circle_custom_h5");
    /**
     * 获取多背景v1
     */
    ConfigKey getMultiBgV1 = new ConfigKey("listen.relation.url.get_multi_bg_v1");
    /**
     * 获取多背景列表(新)
     */
    ConfigKey getMultiBgV1New = new ConfigKey("listen.relation.url.get_multi_bg_v1_new");
    /**
     * 获取他的多背景v1
     */
    ConfigKey getTaMultiBgV1 = new ConfigKey("listen.relation.url.get_ta_multi_bg_v1");
    /**
     * 获取他的多背景列表(新)
     */
    ConfigKey getTaMultiBgV1New = new ConfigKey("listen.relation.url.get_ta_multi_bg_v1_new");
    /**
     * 更新多背景
     */
    ConfigKey updateMultiBgV1 = new ConfigKey("listen.relation.url.update_multi_bg_v1");
    /**
     * 圈子快捷入口
     */
    ConfigKey circleQuickEntry = new ConfigKey("listen.dynamicmodule.url.circle_quick_entry");

    /**
     * 歌词特效开关
     */
    ConfigKey lyricEffectEnable = new ConfigKey("listen.lyricmodule.lyriceffect.enable");
    /**
     * 歌词特效入口显隐控制的配置。
     */
    ConfigKey lyricEffectEntry = new ConfigKey("listen.lyricmodule.lyriceffect.entry");
    /**
     * 制作歌词mv入口提示
     */
    ConfigKey makeMvTip = new ConfigKey("listen.lyricmodule.makemv_tip");
    /**
     * 搜索提示直达电台
     */
    ConfigKey searchHintDirectRadio = new ConfigKey("listen.sampleparam.search_hint_direct_radio");
    /**
     * 是否启动自动加圈
     */
    ConfigKey joinCircleAuto = new ConfigKey("listen.switchparam.join_circle_auto");
    /**
     * 一起听刷新时间间隔限制
     */
    ConfigKey welbeRexRefreshDurationLimit = new ConfigKey("listen.welberex.other.refresh_duration_limit");
    /**
     * 一起听入口总开关
     */
    ConfigKey welbeRexEntrance = new ConfigKey("listen.switchparam.follow_listen_entrance");
    /**
     * 送vip卡页面地址
     */
    ConfigKey giveVipCardH5 = new ConfigKey("listen.welberex.url.give_vip_card_h5");
    /**
     * 历史页面地址
     */
    ConfigKey historyH5 = new ConfigKey("listen.welberex.url.history_h5");
    /**
     * 举报页
     */
    ConfigKey reportH5 = new ConfigKey("listen.welberex.url.report_h5");
    /**
     * 一起听送vip入口开关
     */
    ConfigKey welbeRexGiveVipEntrance = new ConfigKey("listen.switchparam.follow_listen_give_vip_entrance");
    /**
     * 倍速播放仅使用soundtouch
     */
    ConfigKey playSpeedOnlySoundtouch = new ConfigKey("listen.switchparam.play_speed_only_soundtouch");
    /**
     * 变速播放机型黑名单
     */
    ConfigKey stretchDeviceModelBlacklist = new ConfigKey("listen.otherparam.stretch_device_model_blacklist");
    /**
     * 歌曲广场预加载已读有效时间
     */
    ConfigKey preloadSongsquareReadValidTime = new ConfigKey("listen.otherparam.preload_songsquaread_validtime");
    /**
     * 华为设备使用mediaplayer播放
     */
    ConfigKey huaweiUseMediaPlayer = new ConfigKey("listen.switchparam.huawei_use_mediaplayer");
    /**
     * 歌曲广场预加载开关
     */
    ConfigKey preloadSongsquare = new ConfigKey("listen.switchparam.preload_songsquare");
    /**
     * 歌曲广场是否使用缓存
     */
    ConfigKey songsquareUseCache = new ConfigKey("listen.switchparam.songsquare_usecache");
    /**
     * 歌曲广场加载是否需要动画
     */
    ConfigKey songsquareLoadingNeedAnimate = new ConfigKey("listen.switchparam.songsquare_loading_needAnimate");
    /**
     * 控制是否禁用歌曲广场广告配置
     */
    ConfigKey songsquareDisallowAdConfig = new ConfigKey("listen.switchparam.songsquare_disallow_adconfig");
    /**
     * 一起听房间接口
     */
    ConfigKey memberFriends = new ConfigKey("listen.welberex.url.v4.member_friends");
    /**
     * These room and member URL keys all follow "listen.welberex.url.v4". The exceptions are
     * member_rpt_v2 and the mic and collect keys further down.
     */
    ConfigKey memberCancelInvite = new ConfigKey("listen.welberex.url.v4.member_cancel_invite");
    /**
     * member_refuse_invite follows member_cancel_invite with the same
     * listen.welberex.url.v4.member_ prefix.
     */
    ConfigKey memberRefuseInvite = new ConfigKey("listen.welberex.url.v4.member_refuse_invite");
    /**
     * member_rpt_v2 has no v4 segment: listen.welberex.url.member_rpt_v2. The v2 here is in the
     * entry name, not a path segment.
     */
    ConfigKey memberRptV2 = new ConfigKey("listen.welberex.url.member_rpt_v2");
    /**
     * The musicroom keys from here share listen.welberex.url.v4.musicroom_ and end in init, close,
     * enter, quit, get_status, userlist and getcode.
     */
    ConfigKey musicroomInit = new ConfigKey("listen.welberex.url.v4.musicroom_init");
    ConfigKey musicroomClose = new ConfigKey("listen.welberex.url.v4.musicroom_close");
    ConfigKey musicroomEnter = new ConfigKey("listen.welberex.url.v4.musicroom_enter");
    ConfigKey musicroomQuit = new ConfigKey("listen.welberex.url.v4.musicroom_quit");
    ConfigKey musicroomGetStatus = new ConfigKey("listen.welberex.url.v4.musicroom_get_status");
    /**
     * musicroom_userlist writes userlist as one word, while musicroom_get_status above keeps an
     * underscore.
     */
    ConfigKey musicroomUserList = new ConfigKey("listen.welberex.url.v4.musicroom_userlist");
    ConfigKey musicroomGetCode = new ConfigKey("listen.welberex.url.v4.musicroom_getcode");
    /**
     * The music_ keys share listen.welberex.url.v4.music_ and end in add, edit, fetch_list,
     * sync_player, sw and player_opr. The sw name is kept as written.
     */
    ConfigKey musicAdd = new ConfigKey("listen.welberex.url.v4.music_add");
    ConfigKey musicEdit = new ConfigKey("listen.welberex.url.v4.music_edit");
    ConfigKey musicFetchList = new ConfigKey("listen.welberex.url.v4.music_fetch_list");
    ConfigKey musicSyncPlayer = new ConfigKey("listen.welberex.url.v4.music_sync_player");
    ConfigKey musicSw = new ConfigKey("listen.welberex.url.v4.music_sw");
    ConfigKey musicPlayerOpr = new ConfigKey("listen.welberex.url.v4.music_player_opr");
    /**
     * The fee album switch that follows breaks the welberex URL run with a
     * "listen.switchparam" key.
     */
    ConfigKey musicProps = new ConfigKey("listen.welberex.url.v4.music_props");
    /**
     * 是否支持付费专辑
     */
    ConfigKey welbeRexSupportFeeAlbum = new ConfigKey("listen.switchparam.follow_listen_support_fee_album");
    /**
     * member_batch_invite and member_behavior return to the v4 member_ layout after the fee album
     * switch.
     */
    ConfigKey memberBatchInvite = new ConfigKey("listen.welberex.url.v4.member_batch_invite");
    ConfigKey memberBehavior = new ConfigKey("listen.welberex.url.v4.member_behavior");
    /**
     * The second musicroom run ends in update, panel, rand, message and report_location.
     */
    ConfigKey musicroomUpdate = new ConfigKey("listen.welberex.url.v4.musicroom_update");
    ConfigKey musicroomPanel = new ConfigKey("listen.welberex.url.v4.musicroom_panel");
    ConfigKey musicroomRand = new ConfigKey("listen.welberex.url.v4.musicroom_rand");
    ConfigKey musicroomMessage = new ConfigKey("listen.welberex.url.v4.musicroom_message");
    ConfigKey musicroomReportLocation = new ConfigKey("listen.welberex.url.v4.musicroom_report_location");
    /**
     * square_list and history_list sit under listen.welberex.url.v4. with no member_ or musicroom_
     * start.
     */
    ConfigKey squareList = new ConfigKey("listen.welberex.url.v4.square_list");
    ConfigKey historyList = new ConfigKey("listen.welberex.url.v4.history_list");
    /**
     * The mic keys drop url: listen.welberex.v4.mic_getMicConfig. Their entry names keep capital
     * letters, getMicConfig and checkCanMic, as written.
     */
    ConfigKey micGetMicConfig = new ConfigKey("listen.welberex.v4.mic_getMicConfig");
    ConfigKey micCheckCanMic = new ConfigKey("listen.welberex.v4.mic_checkCanMic");
    /**
     * This key and the next two sit under "listen.welberex.url" without the "v4" segment used
     * by the surrounding room and member keys.
     */
    ConfigKey collectSong = new ConfigKey("listen.welberex.url.collect_song");
    /**
     * chat_mute follows collect_song under listen.welberex.url., without v4.
     */
    ConfigKey chatMute = new ConfigKey("listen.welberex.url.chat_mute");
    /**
     * report_stop is the third key without the v4 segment, so the v4 keys cannot all be found by
     * dropping v4.
     */
    ConfigKey reportStop = new ConfigKey("listen.welberex.url.report_stop");
    /**
     * 房间送礼开关
     */
    ConfigKey sendGift = new ConfigKey("listen.welberex.switchparam.send_gift");
    /**
     * 房间装饰资源
     */
    ConfigKey roomDecorateRes = new ConfigKey("listen.welberex.room_decorate_res");
    /**
     * 房间更新装扮接口
     */
    ConfigKey updateDress = new ConfigKey("listen.welberex.url.update_dress");
    /**
     * 勋章页url
     */
    ConfigKey medalPage = new ConfigKey("listen.welberex.url.medal_page");


    /**
     * 游戏中心获取下载信息接口
     */
    ConfigKey gamecenterGetDownloadInfo = new ConfigKey("listen.gamecenter.url.get_download_info");
    /**
     * 游戏中心首页最近使用接口
     */
    ConfigKey gamecenterHomeRecent = new ConfigKey("listen.gamecenter.url.home_recent");
    /**
     * 游戏中心读取红点接口
     */
    ConfigKey gamecenterReadRedDot = new ConfigKey("listen.gamecenter.url.read_red_dot");
    /**
     * 游戏中心资产游戏接口
     */
    ConfigKey gamecenterAssetGames = new ConfigKey("listen.gamecenter.url.asset_games");
    /**
     * 专辑扩展接口百分比
     */
    ConfigKey albumExtendInterfacePercent = new ConfigKey("listen.switchparam.album_extend_interface_percent");

    /**
     * 新春主题
     */
    ConfigKey newYearTheme = new ConfigKey("listen.switchparam.new_year_theme");
    /**
     * 跳过文本
     */
    ConfigKey showSkipText = new ConfigKey("listen.otherparam.show_skip_text");

    //是否请求播放页banner
    ConfigKey requestPlayerBanner = new ConfigKey("listen.switchparam.request_player_banner");
    //歌手信息地址
    ConfigKey playerSingerInfoUrl = new ConfigKey("listen.player.singer_info_url");

    /**
     * Ucenter获取敲门列表的url
     */
    ConfigKey ucenterGetKnocklist = new ConfigKey("listen.ucenter.url.get_knocklist");
    /**
     * Ucenter删除敲门的Url
     */
    ConfigKey ucenterDelKnock = new ConfigKey("listen.ucenter.url.del_knock");

    /**
     * 唤端上报开关
     */
    ConfigKey nativeReport = new ConfigKey("listen.switchparam.nativereport");
    /**
     * 是否可以上传个人中心背景视频
     */
    ConfigKey ucenterUploadVideoBg = new ConfigKey("listen.switchparam.ucenter_upload_video_bg");
    /**关于页，底部提示*/
    ConfigKey aboutFooterText = new ConfigKey("listen.otherparam.about_footer_text");

    /**
     * 歌手详情页跳转dougeapp链接开关
     */
    ConfigKey singerDetailsGuideFromIndexToDougeapp = new ConfigKey("listen.singerdetails.switchparam.guide_from_index_to_dougeapp");
    /**
     * get_tag_playlist is under listen.searchmodule.url. The field drops the get_ of the text.
     */
    ConfigKey searchTagPlaylist = new ConfigKey("listen.searchmodule.url.get_tag_playlist");

    // ---- merged from KGConfigKeysBase.3.java ----

    /**
     * ============================================================*
     * listen 相关
     * ============================================================
     */

    /**
     * cc弹幕是否点赞接口
     */
    ConfigKey ccBarrageIsLike = new ConfigKey("listen.shortvideo.url.cc_barrage_is_like");

    /**
     * cc弹幕点赞接口
     */
    ConfigKey ccBarrageLike = new ConfigKey("listen.shortvideo.url.cc_barrage_like");

    /**
     * cc弹幕删除接口
     */
    ConfigKey ccBarrageDelete = new ConfigKey("listen.shortvideo.url.cc_barrage_delete");

    /**
     * cc弹幕举报接口
     */
    ConfigKey ccBarrageReport = new ConfigKey("listen.shortvideo.url.cc_barrage_report");

    /**
     * 评论统计上报的keys
     */
    ConfigKey commentStaticReportKeys = new ConfigKey("listen.comment.static.report_keys");

    /**
     * 评论统计记录阈值
     */
    ConfigKey commentStatRecordThreshold = new ConfigKey("listen.comment.stat.record_threshold");

    /**
     * 评论上传失败文案
     */
    ConfigKey commentUploadFailText = new ConfigKey("listen.comment.upload_fail_text");


    /**
     * The playlist reward keys use listen.playlist. with no kind segment and end in reward_tips
     * and reward_url.
     */
    ConfigKey playlistRewardTips = new ConfigKey("listen.playlist.reward_tips");
    ConfigKey playlistRewardUrl = new ConfigKey("listen.playlist.reward_url");

    /**
     * playlist_diffmixid_sample and the next key share the diffmixid word under
     * listen.switchparam.
     */
    ConfigKey playlistDiffmixidSample = new ConfigKey("listen.switchparam.playlist_diffmixid_sample");
    ConfigKey playlistFixDiffmixid = new ConfigKey("listen.switchparam.playlist_fix_diffmixid");

    ConfigKey locationCache = new ConfigKey("listen.switchparam.location_cache");

    /**
     * Uses switch as the kind, listen.switch.get_installed_list_enable, not switchparam.
     */
    ConfigKey installedListEnable = new ConfigKey("listen.switch.get_installed_list_enable");

    /**
     * video_upload_https under listen.switchparam.; https is part of the entry name.
     */
    ConfigKey videoUploadHttps = new ConfigKey("listen.switchparam.video_upload_https");
    ConfigKey playShareGuide = new ConfigKey("listen.switchparam.play_share_guide");
    /**
     * tme_new_share_guide and play_share_guide above share the share_guide ending.
     */
    ConfigKey tmeNewShareGuide = new ConfigKey("listen.switchparam.tme_new_share_guide");

    /**
     * get_tag_scene_mv and get_tag_scene_playlist share listen.searchmodule.url.get_tag_scene_.
     */
    ConfigKey tagSceneMv = new ConfigKey("listen.searchmodule.url.get_tag_scene_mv");
    ConfigKey tagScenePlaylist = new ConfigKey("listen.searchmodule.url.get_tag_scene_playlist");

    /**
     * The ting free jump keys use listen.playlist.; the second adds url as a kind segment and the
     * first does not.
     */
    ConfigKey tingFreeJumpInterceptUserId = new ConfigKey("listen.playlist.ting_free_jump_intercept_user_id");
    ConfigKey tingFreeJumpUrl = new ConfigKey("listen.playlist.url.ting_free_jump_url");
    /**
     * 音乐荣誉小程序path
     */
    ConfigKey musicHonorMiniappPath = new ConfigKey("listen.url.music_honor_miniapp_path");
    /**
     * intercept_h5 heads the listen.voice_ad.url. group. The short play key on the next line sits
     * elsewhere, under listen.short.play.
     */
    ConfigKey interceptH5 = new ConfigKey("listen.voice_ad.url.intercept_h5");
    /**
     * listen.short.play.svip_url has short and play as separate segments.
     */
    ConfigKey shortPlaySvipUrl = new ConfigKey("listen.short.play.svip_url");
    /**
     * This key sits in the same "listen.voice_ad.url." group as interceptH5 and lormeTecAudioFile.
     */
    ConfigKey adPageH5 = new ConfigKey("listen.voice_ad.url.ad_page_h5");
    /**
     * The lyric examine and tutorial keys sit directly under listen.lyricmodule. with h5 at the
     * end of the name.
     */
    ConfigKey lyricExamineH5 = new ConfigKey("listen.lyricmodule.examine_h5");
    ConfigKey lyricTutorialH5 = new ConfigKey("listen.lyricmodule.tutorial_h5");
    /**
     * listen.normalsong.front_intercept_url has no kind segment, and url is in the entry name.
     */
    ConfigKey normalSongFrontInterceptUrl = new ConfigKey("listen.normalsong.front_intercept_url");
    /**
     * Ends in audio_file under listen.voice_ad.url. The field name keeps its own words, so it does
     * not say voice_ad.
     */
    ConfigKey lormeTecAudioFile = new ConfigKey("listen.voice_ad.url.audio_file");

    /**
     * listen.dobly.url.anim_file follows the plain module, url and entry name layout.
     */
    ConfigKey doblyAnimFile = new ConfigKey("listen.dobly.url.anim_file");
    /**
     * 部分试听广告的wav文件
     */
    ConfigKey listenPartAdWav = new ConfigKey("listen.voice_ad.listen_part_ad_wav");

    /**
     * 语音wav 正常模式
     */
    ConfigKey voiceWavNormal = new ConfigKey("listen.voice.wav_normal");
    /**
     * 语音wav 免费模式
     */
    ConfigKey voiceWavFreeMode = new ConfigKey("listen.voice.wav_free_mode");

    /**
     * 部分试听弹窗H5
     */
    ConfigKey voiceListenPartH5 = new ConfigKey("listen.voice_ad.url.listen_part_h5");
    /**
     * 收藏弹窗H5
     */
    ConfigKey voiceListenFavH5 = new ConfigKey("listen.voice_ad.url.listen_fav_h5");

    /**
     * svip升级引导H5弹窗
     */
    ConfigKey svipUpgradeGuideH5 = new ConfigKey("listen.qulaity.url.svip_upgrade_gudie_h5");
    //音色套餐H5弹窗
    ConfigKey tonePacketDialogH5 = new ConfigKey("listen.qulaity.url.tone_packet_dialog_h5");
    //音色套餐Dialog Title
    ConfigKey tonePacketDialogTitle = new ConfigKey("listen.qulaity.dialog.tone_packet_title");

    /**
     * 黑钻播放栏提醒频率
     */
    ConfigKey blackDiamondPlayBarTipFrequency = new ConfigKey("listen.eq.black_diamond.play_bar_tip_frequency");


    /**
     * 艺人动态：删除动态
     */
    ConfigKey deleteStarNews = new ConfigKey("listen.dynamic_artist.delete_star_news");
    /**
     * 艺人动态：上传
     */
    ConfigKey artistUploadAction = new ConfigKey("listen.dynamic_artist.upload_action");
    /**
     * 艺人动态：发布动态
     */
    ConfigKey publishStarNews = new ConfigKey("listen.dynamic_artist.publish_star_news");
    /**
     * 艺人动态 关注列表接口
     */
    ConfigKey artistFollowList = new ConfigKey("listen.dynamic_artist.follow_list");
    /**
     * 动态红点接口
     */
    ConfigKey dynamicRedDot = new ConfigKey("listen.dynamic.url.red_dot");

    /**
     * “推荐关注” 列表（艺人动态）
     */
    ConfigKey artistTelbeTecList = new ConfigKey("listen.dynamic.artist.guess_follow_list");
    /**
     * “热门艺人” （艺人动态）
     */
    ConfigKey artistHotArtistList = new ConfigKey("listen.dynamic.artist.hot_artist_list");
    /**
     * “关注的艺人” 动态（艺人动态）
     */
    ConfigKey artistRecentArtistFeeds = new ConfigKey("listen.dynamic.artist.recent_artist_feeds");
    /**
     * 关注的人动态
     */
    ConfigKey recentFollowFeeds = new ConfigKey("listen.dynamic.recent_follow_feeds");
    /**
     * 达人动态
     */
    ConfigKey recentDarenFeeds = new ConfigKey("listen.dynamic.recent_daren_feeds");
    /**
     * VIP引导H5页
     */
    ConfigKey vipGuideH5Page = new ConfigKey("listen.vip_guide.url.h5_page");
    /**
     * 3.0 VIP引导H5页
     */
    ConfigKey vipGuideH53_0Page = new ConfigKey("listen.vip_guide.url.h5_3_0_page");
    /**
     * 导航态VIP引导H5页
     */
    ConfigKey vipGuideH5NavigationPage = new ConfigKey("listen.vip_guide.url.h5_navigation_page");

    /**
     * 境外播放引导弹窗H5
     */
    ConfigKey globalpayPlayGuideH5 = new ConfigKey("listen.globalpay.url.play_guide_h5");

    /**
     * 境外回到前台弹窗H5
     */
    ConfigKey globalpayResumeForegroundH5 = new ConfigKey("listen.globalpay.url.resume_foreground_h5");

    /**
     * 低vip免费试听结束提示H5弹窗
     */
    ConfigKey lowvipObleVelEndH5 = new ConfigKey("listen.lowvip.url.free_listen_end_h5");
    /**
     * 下载bug兼容开关
     */
    ConfigKey downloadBug536000 = new ConfigKey("listen.switchparam.download_bug_536000");


    /**
     * VIP特权预检开关
     */
    ConfigKey vipPrivilegePreCheck = new ConfigKey("listen.vip.privilege.pre_check");
    /**
     * VIP特权预检有效期
     */
    ConfigKey vipPrivilegePreCheckValidTime = new ConfigKey("listen.vip.privilege.pre_check_valid_time");
    //音质选择服务端配置
    ConfigKey vipMstoreSetupQuality = new ConfigKey("listen.vip.mstore.setup_quality");
    /**
     * The quality dialog label key and its _new twin share listen.vip.quality_dialog_label. The
     * new one is declared first.
     */
    ConfigKey vipQualityDialogLabelNew = new ConfigKey("listen.vip.quality_dialog_label_new");

    /**
     * The plain label key, without the _new suffix of the field above. Both names remain declared
     * as separate fields.
     */
    ConfigKey vipQualityDialogLabel = new ConfigKey("listen.vip.quality_dialog_label");
    /**
     * ost拦截H5弹窗
     */
    ConfigKey vipOstInterceptH5Url = new ConfigKey("listen.vip.ost_intercept_h5_url");

    /**
     * 免费模式导航引导H5地址
     */
    ConfigKey freemodeNavigationGuideH5 = new ConfigKey("listen.freemode.url.navigation_guide_h5");

    /**
     * 青少年模式触发状态
     */
    ConfigKey youngmodeTriggerStatus = new ConfigKey("listen.otherparam.youngmode_trigger_status");

    /**
     * 收藏相关异常反馈
     */
    ConfigKey favBiAbnormalFeedback = new ConfigKey("listen.switchparam.fav_bi_abnormal_feedback");

    /**
     * 搜索热词规则配置
     */
    ConfigKey searchHotWordRule = new ConfigKey("listen.switchparam.search_hot_word_rule");

    /**
     * 歌单文件夹分享文案
     */
    ConfigKey playlistFolderShareContent = new ConfigKey("listen.playlistfolder.share_content");
    /**
     * 达人:达人歌单配置
     */
    ConfigKey talentPlaylist = new ConfigKey("listen.usercenter.url.talent_playlist");
    /**
     * 达人:达人视频配置
     */
    ConfigKey talentVideo = new ConfigKey("listen.usercenter.url.talent_video");
    /**
     * 达人:达人K歌配置（我的）
     */
    ConfigKey talentKSongMy = new ConfigKey("listen.usercenter.url.talent_k_song_my");
    /**
     * 达人:达人K歌配置（他人）
     */
    ConfigKey talentKSongOther = new ConfigKey("listen.usercenter.url.talent_k_song_other");
    /**
     * 达人:达人运动配置
     */
    ConfigKey talentSport = new ConfigKey("listen.usercenter.url.talent_sport");
    /**
     * 达人:达人积分配置
     */
    ConfigKey talentIntegration = new ConfigKey("listen.usercenter.url.talent_integration");

    /**
     * 分享歌词保存图片开关
     */
    ConfigKey syvaVoSavePic = new ConfigKey("listen.switchparam.share_lyric_save_pic");

    /**
     * hifi资源下载与显示开关
     */
    ConfigKey hifiDownloadAndDisplay = new ConfigKey("listen.switchparam.hifi_download_and_display");
    /**
     * dolby资源下载与显示开关
     */
    ConfigKey dolbyDownloadAndDisplay = new ConfigKey("listen.switchparam.dolby_download_and_display");
    /** Per-device ViPER enhance settings (VDEEffect), and the backup list tried when a device is not in the first. */
    ConfigKey VIPER_DEVICE_ENHANCE = new ConfigKey("listen.otherparam.viper_device_enhance");
    /**
     * The backup key appends _backup to the text of VIPER_DEVICE_ENHANCE above. Both sit under
     * listen.otherparam.
     */
    ConfigKey VIPER_DEVICE_ENHANCE_BACKUP = new ConfigKey("listen.otherparam.viper_device_enhance_backup");
    /**
     * 蝰蛇音质说明H5
     */
    ConfigKey viperIntroduceH5 = new ConfigKey("listen.switchparam.viper_introduce_h5");
    /**
     * 蝰蛇母带音质说明H5
     */
    ConfigKey vipermastertapeIntroduceH5 = new ConfigKey("listen.switchparam.vipermastertape_introduce_h5");
    /**
     * 蝰蛇纯净音质说明H5
     */
    ConfigKey viperclearIntroduceH5 = new ConfigKey("listen.switchparam.viperclear_introduce_h5");
    /**
     * dolby音质说明H5
     */
    ConfigKey dolbyIntroduceH5 = new ConfigKey("listen.switchparam.dolby_introduce_h5");
    /**
     * hires音质说明H5
     */
    ConfigKey hiresIntroduceH5 = new ConfigKey("listen.switchparam.hires_introduce_h5");

    /**
     * 播放页hires引导频率
     */
    ConfigKey playpageHiresFrequency = new ConfigKey("listen.switchparam.playpage_hires_frequency");

    /**
     * 蝰蛇母带音质引导频率
     */
    ConfigKey vipermastetapeFrequency = new ConfigKey("listen.switchparam.vipermastetape_frequency");
    /**
     * 检查缓存权限开关
     */
    ConfigKey checkCachePermission = new ConfigKey("listen.switchparam.check_cache_permission");
    /**
     * 蝰蛇音质动画资源
     */
    ConfigKey viperQualityAnimRes = new ConfigKey("listen.switchparam.viper_quality_anim_res");
    /**
     * 蝰蛇母带音质动画资源
     */
    ConfigKey viperMastertapeAnimRes = new ConfigKey("listen.switchparam.viper_mastertape_anim_res");
    /**
     * 蝰蛇纯净音质动画资源
     */
    ConfigKey viperClearAnimRes = new ConfigKey("listen.switchparam.viper_clear_anim_res");
    /**
     * SSVIP音质引导动画资源
     */
    ConfigKey ssvipQulaityGuideAnim = new ConfigKey("listen.switchparam.ssvip_qulaity_guide_anim");
    /*
     * 3D音效资源
     */
    ConfigKey effect3dRes = new ConfigKey("listen.switchparam.3d_effect_res");
    /*
     * VIP弹窗资源
     */
    ConfigKey vipDialogRes = new ConfigKey("listen.switchparam.vip_dialog_res");
    /*
     * VIP蝰蛇增强动画资源
     */
    ConfigKey vipViperEnhanceAnimRes = new ConfigKey("listen.switchparam.vip_viper_enhance_anim_res");
    /*
     * 蓝牙设备名获取方式
     */
    ConfigKey bluetoothGetname = new ConfigKey("listen.switchparam.bluetooth_getname");

    /**
     * 蝰蛇杜比动画资源
     */
    ConfigKey viperDolbyAnimRes = new ConfigKey("listen.switchparam.viper_dolby_anim_res");
    /**
     * 音质切片动画资源
     */
    ConfigKey qulityClipAnimRes = new ConfigKey("listen.switchparam.qulity_clip_anim_res");

    /**
     * ssvip到期弹窗背景v2
     */
    ConfigKey ssvipOverDialogbgV2 = new ConfigKey("listen.switchparam.ssvip_over_dialogbg_v2");
    /**
     * ssvip到期弹窗新样式
     */
    ConfigKey ssvipOverNewStyle  = new ConfigKey("listen.switchparam.ssvip_over_new_style");
    /**
     * ssvip到期弹窗底部背景
     */
    ConfigKey ssvipOverDialogbgBottom = new ConfigKey("listen.switchparam.ssvip_over_dialogbg_bottom");
    /**
     * 蝰蛇音质过期引导频率
     */
    ConfigKey viperQualityOverdueFrequency = new ConfigKey("listen.switchparam.viper_quality_overdue_frequency");
    /**
     * 杜比引导频率
     */
    ConfigKey viperDolbyFrequency = new ConfigKey("listen.switchparam.viper_dolby_frequency");
    /**
     * 蝰蛇纯净音质引导频率
     */
    ConfigKey viperClearFrequency = new ConfigKey("listen.switchparam.viper_clear_frequency");
    /**
     * 3D音效引导频率
     */
    ConfigKey viper3dEffectFrequency = new ConfigKey("listen.switchparam.viper_3d_effect_frequency");
    /**
     * 蝰蛇增强过期引导频率
     */
    ConfigKey viperEnhanceOverdueFrequency  = new ConfigKey("listen.switchparam.viper_enhance_overdue_frequency");
    /**
     * VIP到期弹窗配置
     */
    ConfigKey vipOverdueDialogConfig = new ConfigKey("listen.switchparam.vip_overdue_dialog_config");
    /**
     * 音质失效动画资源
     */
    ConfigKey qualityLostAnimRes = new ConfigKey("listen.switchparam.quality_lost_anim_res");
    /**
     * 蝰蛇音质音效比率
     */
    ConfigKey qualityViperAtomsEffectratio = new ConfigKey("listen.otherparam.quality_viper_atoms.effectratio");
    /**
     * 索尼耳机自动播放开关
     */
    ConfigKey sonyHeadphoneAutoplay = new ConfigKey("listen.switchparam.sony_headphone.autoplay");
    /**
     * 不支持杜比的配置
     */
    ConfigKey notSupportDolby = new ConfigKey("listen.config.not_support_dolby");
    /**
     * 杜比是否支持软解
     */
    ConfigKey dolbySupportSoftDecoding = new ConfigKey("listen.dolby.support_soft_decoding");

    /**
     * 杜比音质优先
     */
    ConfigKey dolbyQualityFirst = new ConfigKey("listen.dolby.quality_first");

    /**
     * hires引导toast频率
     */
    ConfigKey hiresGuideToastFrequency = new ConfigKey("listen.switchparam.hires_guide_toast_frequency");
    /**
     * hifi引导toast频率
     */
    ConfigKey hifiGuideToastFrequency = new ConfigKey("listen.switchparam.hifi_guide_toast_frequency");

    /**
     * 短视频缓存大小
     */
    @Deprecated
    ConfigKey svCacheSize = new ConfigKey("listen.config.sv_cache_size");

    /**
     * 短视频最大缓存大小
     */
    ConfigKey svMaxCacheSize = new ConfigKey("listen.config.sv_max_cache_size");

    /**
     * 短视频离线seek缓存开关
     */
    ConfigKey svOfflineSeekCache = new ConfigKey("listen.switchparam.sv_offline_seek_cache");
    /**
     * 转码码率
     */
    ConfigKey svTranscodeBitrate = new ConfigKey("listen.config.sv_transcode_bitrate");

    /**
     * 关注用户直播间状态接口
     */
    ConfigKey kkRoomStatus = new ConfigKey("listen.focususers.url.kk_room_status");
    /**
     * 置顶关注直播状态优先
     */
    ConfigKey dynamicTopfollowedKkStatusFirst = new ConfigKey("listen.switchparam.dynamic.topfollowed_kk_status_first");
    /**
     * 频道场景节目单
     */
    ConfigKey channelSceneProgramList = new ConfigKey("listen.evbevik.url.channel_scene_program_list");
    /**
     * 热门频道列表
     */
    ConfigKey hotChannelList = new ConfigKey("listen.evbevik.url.hot_channel_list");

    /**
     * 热门频道列表 v2
     */
    ConfigKey hotChannelListV2 = new ConfigKey("listen.evbevik.url.hot_channel_list_v2");

    /**
     * 热门频道列表 v3
     */
    ConfigKey hotChannelListV3 = new ConfigKey("listen.evbevik.url.hot_channel_list_v3");

    /**
     * 长音频热门节目接口 v2
     */
    ConfigKey hotProgramListV2 = new ConfigKey("listen.evbevik.url.hot_program_list_v2");

    /**
     * 频道场景节目单 v3
     */
    ConfigKey channelSceneProgramV3 = new ConfigKey("listen.evbevik.url.channel_scene_program_v3");

    /**
     * 充电引导开关
     */
    ConfigKey chargeGuideOpen = new ConfigKey("listen.switchparam.charge_guide_open");
    /**
     * 充电分享开关
     */
    ConfigKey listenChargeShare = new ConfigKey("listen.listen.switchparam.charge_share");

    /**
     * 充电效果 Get Preview
     */
    ConfigKey norrovelGetPreview = new ConfigKey("listen.norrovel.url.get_preview");

    /**
     * 充电效果 Get Video Res
     */
    ConfigKey norrovelGetVideoRes = new ConfigKey("listen.norrovel.url.get_video_res");

    /**
     * 充电效果 Get Personality
     */
    ConfigKey norrovelGetPersonality = new ConfigKey("listen.norrovel.url.get_personality");

    /**
     * 充电效果 Get Song List
     */
    ConfigKey norrovelGetSongList = new ConfigKey("listen.norrovel.url.get_song_list");

    /**
     * 充电效果 Report Count
     */
    ConfigKey norrovelReportCount = new ConfigKey("listen.norrovel.url.report_count");

    /**
     * 充电列表 Get Charge List
     */
    ConfigKey norrovelGetChargeList = new ConfigKey("listen.norrovel.url.get_charge_list");

    /**
     * 充电列表 更多充电动效分类
     */
    ConfigKey norrovelGetChargeMoreCategory = new ConfigKey("listen.norrovel.url.get_charge_more_category");

    /**
     * 充电列表 更多充电动效 List
     */
    ConfigKey norrovelGetChargeMoreList = new ConfigKey("listen.norrovel.url.get_charge_more_list");

    /**
     * 充电列表 充电动效详情
     */
    ConfigKey norrovelChargeInfoDetail = new ConfigKey("listen.norrovel.url.charge_info_detail");

    /**
     * 充电列表 获取充电动效App
     */
    ConfigKey norrovelGetChargeAppList = new ConfigKey("listen.norrovel.url.get_charge_app_list");

    /**
     * 设置targetSdk开关
     */
    ConfigKey norrovelSetTargetSdk = new ConfigKey("listen.norrovel.switchparam.set_target_sdk");

    /**
     * 上传充电效果
     */
    ConfigKey norrovelUploadCharge = new ConfigKey("listen.norrovel.url.upload_charge");

    /**
     * 更新提示
     */
    ConfigKey norrovelUpdatePrompt = new ConfigKey("listen.norrovel.url.update_prompt");
    /**
     * 分享上传
     */
    ConfigKey norrovelShareUpload = new ConfigKey("listen.norrovel.url.share_upload");

    /**
     * 投稿配置
     */
    ConfigKey norrovelContributeConfig = new ConfigKey("listen.norrovel.url.contribute_config");

    /**
     * This key uses a "fragment" segment instead of the "url" or "switchparam" segments of the
     * other norrovel keys. The segment is part of the key text and must be kept as is.
     */
    ConfigKey norrovelNotShowGuide = new ConfigKey("listen.norrovel.fragment.not_show_guide");

    /**
     * 获取推荐壁纸
     */
    ConfigKey wallpaperGetRec = new ConfigKey("listen.wallpaper.url.get_rec");
    /**
     * 锁屏推荐视频
     */
    ConfigKey lockscreenRecommendVideo = new ConfigKey("listen.lockscreen.url.recommend_video");

    /**
     * 视频铃声功能状态接口
     */
    ConfigKey torberioGetFunctionStatus = new ConfigKey("listen.torberio.url.get_function_status");
    /**
     * 铃声提取展示
     */
    ConfigKey ringtoneShowRingExtract = new ConfigKey("listen.ringtone.url.show_ring_extract");
    /**
     * 可恢复歌单信息查询
     */
    ConfigKey playlistRecoverInfo = new ConfigKey("listen.playlist.url.recover_info");
    /**
     * 取消歌单恢复
     */
    ConfigKey playlistCancelRecoverInfo = new ConfigKey("listen.playlist.url.cancel_recover_info");
    /**
     * 多设备歌单信息
     */
    ConfigKey playlistMultiDeviceInfo = new ConfigKey("listen.playlist.url.multi_device_info");
    /**
     * 多设备删除歌曲提示
     */
    ConfigKey playlistMultiDeviceDelSongHint = new ConfigKey("listen.playlist.url.multi_device_del_song_hint");

    /**
     * 任务首页数据获取
     */
    ConfigKey taskGetHomePageData = new ConfigKey("listen.task.url.get_home_page_data");

    /**
     * 任务奖励领取接口
     */
    ConfigKey taskReceivePrize = new ConfigKey("listen.task.url.receive_prize");

    /**
     * 任务领取VIP歌曲
     */
    ConfigKey taskGetVipSong = new ConfigKey("listen.task.url.get_vip_song");

    /**
     * 综合搜索
     */
    ConfigKey sampleSearchAllH5 = new ConfigKey("listen.sampleparam.search_all_h5");

    /**
     * search_h5_enable_total_pre_load is a switchparam, although it follows the sampleparam
     * search_all_h5 key above.
     */
    ConfigKey searchH5EnableTotalPreLoad = new ConfigKey("listen.switchparam.search_h5_enable_total_pre_load");
    /**
     * 听书强制显示搜索开关
     */
    ConfigKey readbookForceShowSearch = new ConfigKey("listen.switchparam.readbook_force_show_search");
    /**
     * 独立间隔是否可见
     */
    ConfigKey evbevikIndepentIntervalVisible = new ConfigKey("listen.evbevik.indepent_interval_visible");
    /**
     * This is the interval paired with evbevikIndepentIntervalVisible just above. The field and
     * key keep the "indepent" spelling of that sibling, so the two names line up.
     */
    ConfigKey evbevikIndepentInterval = new ConfigKey("listen.evbevik.indepent_interval");
    /**
     * This is the interval paired with evbevikHornVisible below. The visible flag sits under
     * "listen.evbevik.switchparam.", but this key has no "switchparam" segment, so the two
     * prefixes cannot be derived from each other.
     */
    ConfigKey evbevikHornInterval = new ConfigKey("listen.evbevik.horn_interval");
    /**
     * 喇叭是否可见
     */
    ConfigKey evbevikHornVisible = new ConfigKey("listen.evbevik.switchparam.horn_visible");
    /**
     * 是否显示听书
     */
    ConfigKey evbevikValroVel = new ConfigKey("listen.evbevik.switchparam.read_novel");
    /**
     * 书架是否展示听书
     */
    ConfigKey evbevikShelfValroVel = new ConfigKey("listen.evbevik.switchparam.shelf_read_novel");
    /**
     * 听书是否展示关注按钮
     */
    ConfigKey valrovelFollow = new ConfigKey("listen.valrovel.switchparam.follow");
    /**
     * 歌手歌曲开关
     */
    ConfigKey evbevikSingerSongs = new ConfigKey("listen.evbevik.switchparam.singer_songs");
    /**
     * AI开关
     */
    ConfigKey evbevikAiSwitch = new ConfigKey("listen.evbevik.switchparam.ai_switch");
    /**
     * 有声漫游开关
     */
    ConfigKey evbevikAudioWander = new ConfigKey("listen.evbevik.switchparam.audio_wander");
    /**
     * 有声漫游开关 v2
     */
    ConfigKey evbevikAudioWanderV2= new ConfigKey("listen.evbevik.switchparam.audio_wander_v2");
    /**
     * 长音频跑马灯样式
     */
    ConfigKey evbevikMarqueeStyle = new ConfigKey("listen.evbevik.switchparam.marquee_style");
    /**
     * 听书弹窗样式
     */
    ConfigKey valrovelDialogStyle = new ConfigKey("listen.valrovel.switchparam.dialog_style");
    /**
     * 长音频是否显示评分
     */
    ConfigKey evbevikShowScore = new ConfigKey("listen.evbevik.switchparam.show_score");
    /**
     * 长音频默认听书标签
     */
    ConfigKey evbevikDefaultValroVelTab = new ConfigKey("listen.evbevik.switchparam.default_read_novel_tab");
    /**
     * 长音频是否跳转到第一章
     */
    ConfigKey evbevikJumpToFirstChapter = new ConfigKey("listen.evbevik.switchparam.jump_to_first_chapter");
    /**
     * 书籍app信息流
     */
    ConfigKey bookAppRiver = new ConfigKey("listen.book.app_river");
    /**
     * 听书导航喇叭展示时长
     */
    ConfigKey evbevikNavHornShowDuration = new ConfigKey("listen.switchparam.evbevik.nav_horn_show_duration");
    /**
     * 听书导航喇叭最大展示次数
     */
    ConfigKey evbevikNavHornExposeMaxcount = new ConfigKey("listen.switchparam.evbevik.nav_horn_expose_maxcount");
    /**
     * 长音频搜索页面热搜展示控制
     */
    ConfigKey evbevikSearchHotRank = new ConfigKey("listen.evbevik.switchparam.search_hot_rank");
    /**
     * 歌曲hash修复开关
     */
    ConfigKey songHashFix = new ConfigKey("listen.switchparam.song_hash_fix");
    /**
     * 免费小说icon展示开关
     */
    ConfigKey evbevikFreeNovelIcon = new ConfigKey("listen.switchparam.evbevik.free_novel_icon");
    /**
     * 免费小说icon展示对应noveltype
     */
    ConfigKey evbevikFreeNovelIconNoveltype = new ConfigKey("listen.switchparam.evbevik.free_novel_icon_noveltype");
    /**
     * 跳转免费小说对应ids
     */
    ConfigKey evbevikJumpFreenovelIds = new ConfigKey("listen.switchparam.evbevik.jump_freenovel_ids");
    /**
     * 播放器听书icon
     */
    ConfigKey evbevikPlayerValrovelIcon = new ConfigKey("listen.switchparam.evbevik.player_valrovel_icon");
    /**
     * 展示"最近播放"队列列表开关
     */
    ConfigKey showedRecentQueueList = new ConfigKey("listen.switchparam.showed_recent_queue_list");

    /**
     * 听书广告引导弹窗ids
     */
    ConfigKey valrovelAdLeadDialogIds = new ConfigKey("listen.switchparam.valrovel.ad_lead_dialog_ids");

    /**
     * 小说详情
     */
    ConfigKey audiobookNovelDetail = new ConfigKey("listen.audiobook.url.novel_detail");

    /**
     * 小说详情3
     */
    ConfigKey audiobookNovelDetail3 = new ConfigKey("listen.audiobook.url.novel_detail3");
    /**
     * 小说新详情
     */
    ConfigKey audiobookNovelNewdetail = new ConfigKey("listen.audiobook.url.novel_newdetail");

    /**
     * 短视频提示展示时长
     */
    ConfigKey evbevikSvTipsDuration = new ConfigKey("listen.switchparam.evbevik.sv_tips_duration");

    /**
     * 短视频限制播放时长
     */
    ConfigKey evbevikSvLimitPlayDuration = new ConfigKey("listen.switchparam.evbevik.sv_limit_play_duration");
    /**
     * 短视频匹配信息过期时间（分钟）
     */
    ConfigKey evbevikSvMatchinfoExpireMinutes = new ConfigKey("listen.switchparam.evbevik.sv_matchinfo_expire_minutes");
    /**
     * 节目是否有AI视频
     */
    ConfigKey evbevikHaveAiVideo = new ConfigKey("listen.evbevik.url.have_ai_video");

    /**
     * 加载提示动画时长
     */
    ConfigKey evbevikLoadtipsAnimDuration = new ConfigKey("listen.evbevik.config.loadtips_anim_duration");
    /**
     * 自动删除开关
     */
    ConfigKey evbevikAutoDeleteEnable = new ConfigKey("listen.evbevik.config.auto_delete_enable");
    /**
     * 电台歌曲弹窗
     */
    ConfigKey priribexRadioSongPopup = new ConfigKey("priribex.room.url.radio_song_popup");
    /**
     * 电台歌曲弹窗上报
     */
    ConfigKey priribexRadioSongPopupReport = new ConfigKey("priribex.room.url.radio_song_popup_report");

    /**
     * 货币开关
     */
    ConfigKey priribexCurrencySwitch = new ConfigKey("priribex.switchparam.currency_switch");
    /**
     * 获取用户币
     */
    ConfigKey priribexGetUserCoin = new ConfigKey("priribex.url.get_user_coin");

    /**
     * 小说章节目录
     */
    ConfigKey audiobookNovelChapterDirectory = new ConfigKey("listen.audiobook.url.novel_chapter_directory");
    /**
     * 小说章节目录 V2
     */
    ConfigKey audiobookNovelChapterDirectoryV2 = new ConfigKey("listen.audiobook.url.novel_chapter_directory_v2");
    /**
     * 小说章节目录 V3
     */
    ConfigKey audiobookNovelChapterDirectoryV3 = new ConfigKey("listen.audiobook.url.novel_chapter_directory_v3");

    /**
     * 小说专辑音色
     */
    ConfigKey valroVelAlbumTone = new ConfigKey("listen.read.novel_album_tone");

    /**
     * 小说专辑音频列表
     */
    ConfigKey valroVelAlbumAudios = new ConfigKey("listen.read.novel_album_audios");

    /**
     * This key differs from valroVelAlbumAudios above only by the "_url" suffix. They are two
     * distinct keys, and a caller picks one by field name.
     */
    ConfigKey valroVelAlbumAudiosUrl = new ConfigKey("listen.read.novel_album_audios_url");
    /**
     * 显示听书记录开关
     */
    ConfigKey showValroVelRecord = new ConfigKey("listen.switchparam.show_read_novel_record");

    /**
     * 我的-小说tab跳转样式
     */
    ConfigKey mineNovelTabJumpStyle = new ConfigKey("listen.switchparam.mine_novel_tab_jump_style");

    /**
     * 长音频专辑更新数
     */
    ConfigKey evbeVikAlbumUpdateCount = new ConfigKey("listen.long.audio_album_update_count");

    /**
     * 长音频专辑总数
     */
    ConfigKey evbeVikAlbumTotalCount = new ConfigKey("listen.long.audio_album_total_count");

    /**
     * 获取听书banner
     */
    ConfigKey valroVelGetBanner = new ConfigKey("listen.read_novel.url.get_banner");

    /**
     * 获取听书推荐
     */
    ConfigKey valroVelRecommend = new ConfigKey("listen.read_novel.url.recommend");

    /**
     * 听书首页横排推荐
     */
    ConfigKey valroVelHome3horizontalRecommendV1 = new ConfigKey("listen.read_novel_home_3horizontal.url.recommend_v1");

    /**
     * 听书相似小说
     */
    ConfigKey valroVelSimilarRecBooks = new ConfigKey("listen.read_novel.similar_rec_books");
    /**
     * 获取小说分类主页
     */
    ConfigKey valroVelHomeCategoryIndex = new ConfigKey("listen.read_novel.url.home_category_index");
    /**
     * 获取热门分类
     */
    ConfigKey valroVelHotCategory = new ConfigKey("listen.read_novel.url.hot_category");

    /**
     * 批量获取分类
     */
    ConfigKey valroVelBatchCategoryGet = new ConfigKey("listen.read_novel.url.batch_category_get");
    /**
     * 获取分类详情
     */
    ConfigKey valroVelCategoryDetail = new ConfigKey("listen.read_novel.url.category_detail");
    /**
     * 听书热门书籍
     */
    ConfigKey valroVelPopularBooks = new ConfigKey("listen.read_novel.url.popular_books");

    /**
     * 听书热门书籍V1
     */
    ConfigKey valroVelPopularBooksV1 = new ConfigKey("listen.read_novel.url.popular_books_v1");
    /**
     * 听书热门推荐
     */
    ConfigKey valroVelHotRecommend = new ConfigKey("listen.read_novel.url.hot_recommend");
    /**
     * 听书热门推荐V1
     */
    ConfigKey valroVelHotRecommendV1 = new ConfigKey("listen.read_novel.url.hot_recommend_v1");

    /**
     * 听书模块推荐
     */
    ConfigKey valroVelModuleRecommend = new ConfigKey("listen.read_novel.url.module_recommend");
    /**
     * This is the "_v1" counterpart of valroVelModuleRecommend. The unsuffixed key is still
     * declared, so both versions can be read side by side.
     */
    ConfigKey valroVelModuleRecommendV1 = new ConfigKey("listen.read_novel.url.module_recommend_v1");

    /**
     * 听书付费书籍推荐
     */
    ConfigKey valroVelBookPayRecommend = new ConfigKey("listen.read_novel.url.book_pay_recommend");
    /**
     * This is the "_v1" counterpart of valroVelBookPayRecommend. Both strings stay distinct keys.
     */
    ConfigKey valroVelBookPayRecommendV1 = new ConfigKey("listen.read_novel.url.book_pay_recommend_v1");

    /**
     * 有声书榜单标签
     */
    ConfigKey evbevikRankTag = new ConfigKey("listen.evbevik.url.rank_tag");
    /**
     * 有声书榜单书籍
     */
    ConfigKey evbevikRankBook = new ConfigKey("listen.evbevik.url.rank_book");
    /**
     * AI专辑韵律列表
     */
    ConfigKey aiAlbumProsodyList = new ConfigKey("listen.ai_album.url.prosody_list");
    /**
     * 章节上报
     */
    ConfigKey aiBookChapterReport = new ConfigKey("listen.ai_book.url.chapter_report");
    /**
     * 分片大小
     */
    ConfigKey aiparentPartSplitSize = new ConfigKey("listen.aiparent.config.part_split_size");
    /**
     * 有声书分类
     */
    ConfigKey aiBookCategory = new ConfigKey("listen.ai_book.url.category");

    /**
     * 有声书分类 v2
     */
    ConfigKey aiBookCategoryV2 = new ConfigKey("listen.ai_book.url.category_v2");
    /**
     * 有声书列表
     */
    ConfigKey aiBookList = new ConfigKey("listen.ai_book.url.list");
    /**
     * 有声书章节列表
     */
    ConfigKey aiBookChapterList = new ConfigKey("listen.ai_book.url.chapter_list");
    /**
     * 有声书章节内容
     */
    ConfigKey aiBookChapterContent = new ConfigKey("listen.ai_book.url.chapter_content");
    /**
     * AI有声书TTS音色
     */
    ConfigKey aiAlbumTtsVoice = new ConfigKey("listen.ai_album.url.tts_voice");
    /**
     * AI有声书用户信息
     */
    ConfigKey aiAlbumUserInfo = new ConfigKey("listen.ai_album.url.user_info");

    /**
     * user_info_v2 adds _v2 to the user_info entry of aiAlbumUserInfo above. Both remain separate
     * keys.
     */
    ConfigKey aiAlbumUserInfoV2 = new ConfigKey("listen.ai_album.url.user_info_v2");

    // ---- merged from KGConfigKeysBase.4.java ----
    // listen.ai_album.url
    ConfigKey aiAlbumGetVoiceSingerUrl = new ConfigKey("listen.ai_album.url.get_voice_singer");
    /**
     * get_voice_text and its _v2 form, like check_voice and check_voice_v2 after them, are version
     * pairs under listen.ai_album.url.
     */
    ConfigKey aiAlbumGetVoiceTextUrl = new ConfigKey("listen.ai_album.url.get_voice_text");
    ConfigKey aiAlbumGetVoiceTextV2Url = new ConfigKey("listen.ai_album.url.get_voice_text_v2");
    ConfigKey aiAlbumCheckVoiceUrl = new ConfigKey("listen.ai_album.url.check_voice");
    ConfigKey aiAlbumCheckVoiceV2Url = new ConfigKey("listen.ai_album.url.check_voice_v2");
    /**
     * model_remark and del_model sit with the voice keys under listen.ai_album.url.
     */
    ConfigKey aiAlbumModelRemarkUrl = new ConfigKey("listen.ai_album.url.model_remark");
    ConfigKey aiAlbumDelModelUrl = new ConfigKey("listen.ai_album.url.del_model");
    /**
     * Uses otherparam inside the ai_album module: listen.ai_album.otherparam.create_need_time.
     */
    ConfigKey aiAlbumCreateNeedTime = new ConfigKey("listen.ai_album.otherparam.create_need_time");
    /**
     * entrance_visible has no kind segment and sits directly under listen.ai_album.
     */
    ConfigKey aiAlbumEntranceVisible = new ConfigKey("listen.ai_album.entrance_visible");
    ConfigKey aiAlbumShareTextListUrl = new ConfigKey("listen.ai_album.url.share_text_list");
    /**
     * share_entrance_visible sits beside entrance_visible two lines up; both are directly under
     * listen.ai_album.
     */
    ConfigKey aiAlbumShareEntranceVisible = new ConfigKey("listen.ai_album.share_entrance_visible");
    ConfigKey aiAlbumUseNewGroupId = new ConfigKey("listen.ai_album.use_new_group_id");
    /**
     * listen.dialy_rec.multi_tab_enable is the only key in this run outside listen.ai_album. Its
     * position under the ai_album heading does not place it there.
     */
    ConfigKey dailyRecMultiTabEnable = new ConfigKey("listen.dialy_rec.multi_tab_enable");
    // listen.evbevik.url
    ConfigKey evbeVikAudioOffsetUrl = new ConfigKey("listen.evbevik.url.audio_offset");
    // listen.read_novel.otherparam
    ConfigKey valroVelRecommendStyle = new ConfigKey("listen.read_novel.otherparam.recommend_tyle");
    // listen.read_nvoel.switchparam
    ConfigKey valroVelFinishedBooks = new ConfigKey("listen.read_nvoel.switchparam.finished_books");
    /**
     * The keys in this section spell the novel segment three ways ("read_nvoel", "read_novel",
     * "valrovel"). Each string is matched as written, so don't bring them into line with each
     * other or with the heading.
     */
    ConfigKey valroVelPopularCategories = new ConfigKey("listen.read_novel.switchparam.popular_categorys");
    /**
     * audiobook_entrance_visible under listen.read_novel.switchparam. shares its prefix with the
     * popular categories key above.
     */
    ConfigKey valroVelAudiobookEntranceVisible = new ConfigKey("listen.read_novel.switchparam.audiobook_entrance_visible");
    /**
     * Begins listen_novel_otherparam with underscores, so its first dotted part is
     * listen_novel_otherparam and its entry name is cache_expire_time.
     */
    ConfigKey novelCacheExpireTime = new ConfigKey("listen_novel_otherparam.cache_expire_time");
    /**
     * Uses the valrovel module segment: listen.valrovel.switchparam.rank_display_tags.
     */
    ConfigKey valroVelRankDisplayTags = new ConfigKey("listen.valrovel.switchparam.rank_display_tags");
    // listen.audiobook.url
    ConfigKey audiobookNovelChapterDetailUrl = new ConfigKey("listen.audiobook.url.novel_chapter_detail");
    /**
     * novel_chapter_detail2 appends 2 to novel_chapter_detail, and the newdetail key two lines
     * down is a third entry.
     */
    ConfigKey audiobookNovelChapterDetail2Url = new ConfigKey("listen.audiobook.url.novel_chapter_detail2");
    ConfigKey emptyPlaceholder = new ConfigKey("");
    /**
     * novel_chapter_newdetail writes newdetail as one word under listen.audiobook.url.
     */
    ConfigKey audiobookNovelChapterNewDetailUrl = new ConfigKey("listen.audiobook.url.novel_chapter_newdetail");
    // listen.switchparam.book.ad_jump_back_main
    ConfigKey bookAdJumpBackMain = new ConfigKey("listen.switchparam.book.ad_jump_back_main");
    // listen.audiobook.timeoutparam
    ConfigKey readerVideoAdVertSwitchDelay = new ConfigKey("listen.audiobook.timeoutparam.reader_video_ad_vert_switch_delay");
    /**
     * The reader ad timing keys share listen.audiobook.timeoutparam., a kind segment used by only
     * these three keys in the interface.
     */
    ConfigKey readerVideoAdInterval = new ConfigKey("listen.audiobook.timeoutparam.reader_video_ad_interval");
    ConfigKey readerBottomAdInterval = new ConfigKey("listen.audiobook.timeoutparam.reader_bottom_ad_interval");
    // listen.audiobook.switchparam
    ConfigKey readerYoungModeNoAd = new ConfigKey("listen.audiobook.switchparam.reader_youngmode_no_ad");
    // listen.otherparam
    ConfigKey mineCardInnerMaxItem = new ConfigKey("listen.otherparam.mine_card_inner_max_item");
    /**
     * mine_playlist_card_default and mine_card_inner_max_item above both sit under
     * listen.otherparam. with a mine_ start.
     */
    ConfigKey minePlaylistCardDefault = new ConfigKey("listen.otherparam.mine_playlist_card_default");
    // listen.quality
    ConfigKey qualityToastFrequency = new ConfigKey("listen.quality.toast_frequency");
    // listen.audiobook.url
    ConfigKey recentPlaySyncVersion = new ConfigKey("listen.audiobook.url.recent_play_sync_version");
    /**
     * The recent play sync urls share listen.audiobook.url.recent_play_sync_ and end in version,
     * list, add_list and del_lists.
     */
    ConfigKey recentPlaySyncList = new ConfigKey("listen.audiobook.url.recent_play_sync_list");
    ConfigKey recentPlaySyncAddList = new ConfigKey("listen.audiobook.url.recent_play_sync_add_list");
    ConfigKey recentPlaySyncDelLists = new ConfigKey("listen.audiobook.url.recent_play_sync_del_lists");
    // listen.audiobook.url
    ConfigKey novelSyncRecordVersion = new ConfigKey("listen.audiobook.url.novel_sync_record_version");
    /**
     * The record sync urls end in _v2 after list, add_list and del_lists, while the version key
     * above has no v2.
     */
    ConfigKey novelRecordSyncListV2 = new ConfigKey("listen.audiobook.url.novel_record_sync_list_v2");
    ConfigKey novelRecordSyncAddListV2 = new ConfigKey("listen.audiobook.url.novel_record_sync_add_list_v2");
    ConfigKey novelRecordSyncDelListsV2 = new ConfigKey("listen.audiobook.url.novel_record_sync_del_lists_v2");
    // listen.audiobook.otherparam
    ConfigKey novelRecordSyncInt = new ConfigKey("listen.audiobook.otherparam.novel_record_sync_int");
    /**
     * recent_play_sync_int and novel_record_sync_int above share listen.audiobook.otherparam.
     */
    ConfigKey recentPlaySyncInt = new ConfigKey("listen.audiobook.otherparam.recent_play_sync_int");
    // listen.audiobook.otherparam
    ConfigKey novelSyncInt = new ConfigKey("listen.audiobook.otherparam.novel_sync_int");
    // listen.audiobook.url
    ConfigKey novelSyncVersion = new ConfigKey("listen.audiobook.url.novel_sync_version");
    /**
     * The novel sync urls have singular and plural forms, add_list with add_lists and del_list
     * with del_lists, each a separate entry.
     */
    ConfigKey novelSyncList = new ConfigKey("listen.audiobook.url.novel_sync_list");
    ConfigKey novelSyncAddList = new ConfigKey("listen.audiobook.url.novel_sync_add_list");
    ConfigKey novelSyncDelList = new ConfigKey("listen.audiobook.url.novel_sync_del_list");
    ConfigKey novelSyncAddLists = new ConfigKey("listen.audiobook.url.novel_sync_add_lists");
    ConfigKey novelSyncDelLists = new ConfigKey("listen.audiobook.url.novel_sync_del_lists");
    /**
     * listen.audiobook.url_novel_report joins url and the name with an underscore. Its last dotted
     * part is url_novel_report, unlike the dotted novel_sync keys above.
     */
    ConfigKey novelReportUrl = new ConfigKey("listen.audiobook.url_novel_report");
    // listen.read.novel_info_bookid
    ConfigKey novelInfoBookId = new ConfigKey("listen.read.novel_info_bookid");
    // listen.audio.url_copyright_rec
    ConfigKey copyrightRecUrl = new ConfigKey("listen.audio.url_copyright_rec");
    // listen.audio.media_store.url_buy_songs
    ConfigKey mediaStoreBuySongsUrl = new ConfigKey("listen.audio.media_store.url_buy_songs");
    // listen.evbevik.url
    ConfigKey evbeVikAlbumRecommendUrl = new ConfigKey("listen.evbevik.url.album_recommend");
    /**
     * evbevik.url.ugc ends in the short name ugc.
     */
    ConfigKey evbeVikUgcUrl = new ConfigKey("listen.evbevik.url.ugc");
    /**
     * These keys use the "listen.openapi.evbevik" prefix although they sit under the
     * evbevik.url heading. The string, not the heading, decides the entry.
     */
    ConfigKey openApiRankAlbumUrl = new ConfigKey("listen.openapi.evbevik.url_rank_album");
    /**
     * The openapi keys join url and the entry name with an underscore, as in
     * url_rank_album_complex, so each last dotted part starts with url_.
     */
    ConfigKey openApiRankAlbumComplexUrl = new ConfigKey("listen.openapi.evbevik.url_rank_album_complex");
    ConfigKey openApiHomeRankUrl = new ConfigKey("listen.openapi.evbevik.url_home_rank");
    ConfigKey openApiHomeRankRecommendUrl = new ConfigKey("listen.openapi.evbevik.url_home_rank_recommend");
    /**
     * url_get_user_tag keeps the get_ word inside the underscore-joined part.
     */
    ConfigKey openApiGetUserTagUrl = new ConfigKey("listen.openapi.evbevik.url_get_user_tag");
    ConfigKey openApiVipSelectUrl = new ConfigKey("listen.openapi.evbevik.url_vip_select");
    /**
     * url_vip_rec_select inserts rec_ into the url_vip_select name above.
     */
    ConfigKey openApiVipRecSelectUrl = new ConfigKey("listen.openapi.evbevik.url_vip_rec_select");
    // listen.playlist.url
    ConfigKey playlistPendantRecUrl = new ConfigKey("listen.playlist.url_pendant_rec");
    /**
     * url_real_time_rec follows url_pendant_rec with the same listen.playlist. prefix and url_
     * joining.
     */
    ConfigKey playlistRealTimeRecUrl = new ConfigKey("listen.playlist.url_real_time_rec");
    // listen.openapi.evbevik.url
    ConfigKey openApiWeekNewAlbumUrl = new ConfigKey("listen.openapi.evbevik.url_week_new_album");
    /**
     * The week new album key and its _v2 share listen.openapi.evbevik.url_week_new_album. The
     * rec_album key after them is a third entry.
     */
    ConfigKey openApiWeekNewAlbumV2Url = new ConfigKey("listen.openapi.evbevik.url_week_new_album_v2");
    ConfigKey openApiWeekNewRecAlbumUrl = new ConfigKey("listen.openapi.evbevik.url_week_new_rec_album");
    ConfigKey openApiHotTopicsUrl = new ConfigKey("listen.openapi.evbevik.url_hot_topics");
    // listen.switchparam
    ConfigKey evbeVikHomeRankEntranceIds = new ConfigKey("listen.switchparam.evbevik_homerank_entrance_ids");
    /**
     * Not a switchparam despite its heading: listen.read.novel.checkvip_popup has read and novel
     * as segments.
     */
    ConfigKey valroVelCheckVipPopup = new ConfigKey("listen.read.novel.checkvip_popup");
    /**
     * novelplayer_ids is a top-level switchparam, and novelplayer is one word.
     */
    ConfigKey novelPlayerIds = new ConfigKey("listen.switchparam.novelplayer_ids");
    /**
     * The playpage reward ad keys share listen.switchparam.evbevik.playpage_rewardad_ and end in
     * style1_ids, style2_ids, enable and minutes.
     */
    ConfigKey evbeVikPlayPageRewardAdStyle1Ids = new ConfigKey("listen.switchparam.evbevik.playpage_rewardad_style1_ids");
    ConfigKey evbeVikPlayPageRewardAdStyle2Ids = new ConfigKey("listen.switchparam.evbevik.playpage_rewardad_style2_ids");
    ConfigKey evbeVikPlayPageRewardAdEnable = new ConfigKey("listen.switchparam.evbevik.playpage_rewardad_enable");
    /**
     * minutes in the entry name gives the unit, but only as text.
     */
    ConfigKey evbeVikPlayPageRewardAdMinutes = new ConfigKey("listen.switchparam.evbevik.playpage_rewardad_minutes");
    // listen.searchmodule.url
    ConfigKey searchModuleNovelTabUrl = new ConfigKey("listen.searchmodule.url.novel_tab");
    /**
     * novel_search_tip sits with novel_tab under listen.searchmodule.url.
     */
    ConfigKey searchModuleNovelSearchTipUrl = new ConfigKey("listen.searchmodule.url.novel_search_tip");
    // listen.audiobook.otherparam
    ConfigKey novelPageAdsInterval = new ConfigKey("listen.audiobook.otherparam.novel_page_ads_interval");
    /**
     * novel_chapter_tail_ads_count and novel_page_ads_interval above share
     * listen.audiobook.otherparam.
     */
    ConfigKey novelChapterTailAdsCount = new ConfigKey("listen.audiobook.otherparam.novel_chapter_tail_ads_count");
    // listen.switchparam
    ConfigKey songAuthorIdExpireDay = new ConfigKey("listen.switchparam.song_author_id_expire_day");
    // listen.switchparam
    ConfigKey searchUserPlay = new ConfigKey("listen.switchparam.search_user_play");
    // listen.ting
    ConfigKey playlistPlazaMoreTips = new ConfigKey("listen.ting.playlistplaza_more_tips");
    // listen.otherparam
    ConfigKey reportingPrizeText = new ConfigKey("listen.otherparam.reporting_prize_text");
    // listen.switchparam
    ConfigKey musicScoreEntrance = new ConfigKey("listen.switchparam.music_score_entrance");
    /**
     * score_mode follows music_score_entrance among the top-level switchparams.
     */
    ConfigKey scoreMode = new ConfigKey("listen.switchparam.score_mode");
    // listen.otherparam
    ConfigKey musicScoreEntranceCacheTime = new ConfigKey("listen.otherparam.music_score_entrance_cache_time");
    // listen.switchparam
    ConfigKey aiMusicScoreFav = new ConfigKey("listen.switchparam.ai_music_score_fav");
    /**
     * ai_music_score_entrance pairs with ai_music_score_fav above.
     */
    ConfigKey aiMusicScoreEntrance = new ConfigKey("listen.switchparam.ai_music_score_entrance");
    // listen.switchparam
    ConfigKey musicScoreJump = new ConfigKey("listen.switchparam.music_score_jump");
    /**
     * Under listen.otherparam., not switchparam like the jump key above, although both names start
     * with music_score_jump.
     */
    ConfigKey musicScoreJumpVersionLimit = new ConfigKey("listen.otherparam.music_score_jump_version_limit");
    // listen.music_score.url
    ConfigKey musicScoreFavVersionUrl = new ConfigKey("listen.music_score.url.fav_version");
    /**
     * The music score urls share listen.music_score.url. and end in names such as fav_list,
     * ufav_del and fav_add. ufav is kept as written.
     */
    ConfigKey musicScoreFavListUrl = new ConfigKey("listen.music_score.url.fav_list");
    ConfigKey musicScoreUfavDelUrl = new ConfigKey("listen.music_score.url.ufav_del");
    ConfigKey musicScoreFavAddUrl = new ConfigKey("listen.music_score.url.fav_add");
    /**
     * fav_list_by_scoreid extends fav_list with _by_scoreid and is a separate entry.
     */
    ConfigKey musicScoreFavListByScoreIdUrl = new ConfigKey("listen.music_score.url.fav_list_by_scoreid");
    ConfigKey musicScoreContentDetailUrl = new ConfigKey("listen.music_score.url.content_detail");
    /**
     * content_detail_mine adds _mine to content_detail above.
     */
    ConfigKey musicScoreContentDetailMineUrl = new ConfigKey("listen.music_score.url.content_detail_mine");
    ConfigKey musicScoreXmlDataUrl = new ConfigKey("listen.music_score.url.xml_data");
    ConfigKey musicScoreListUrl = new ConfigKey("listen.music_score.url.list");
    ConfigKey musicScoreScorePrizeUrl = new ConfigKey("listen.music_score.url.score_prize");
    ConfigKey musicScoreReceivePrizeUrl = new ConfigKey("listen.music_score.url.receive_prize");
    /**
     * Switches kind within the music_score module: listen.music_score.switchparam.score_prize. The
     * score_prize url two lines up is listen.music_score.url.score_prize.
     */
    ConfigKey musicScoreSwitchScorePrize = new ConfigKey("listen.music_score.switchparam.score_prize");
    ConfigKey musicScoreOpernListUrl = new ConfigKey("listen.music_score.url.opern_list");
    ConfigKey musicScoreGetLikeNumUrl = new ConfigKey("listen.music_score.url.get_likenum");
    /**
     * The capital V in handlelikeV2 is part of the text as written.
     */
    ConfigKey musicScoreHandleLikeV2Url = new ConfigKey("listen.music_score.url.handlelikeV2");
    ConfigKey musicScoreScoreCountUrl = new ConfigKey("listen.music_score.url.score_count");
    ConfigKey musicScoreScoreTakeUrl = new ConfigKey("listen.music_score.url.score_take");
    ConfigKey musicScoreMarkInfoUrl = new ConfigKey("listen.music_score.url.mark_info");
    ConfigKey musicScoreDoMarkUrl = new ConfigKey("listen.music_score.url.do_mark");
    ConfigKey musicScoreGetAuthorizationUrl = new ConfigKey("listen.music_score.url.get_authorization");
    /**
     * h5_pkg_url puts url inside the name after the url kind segment.
     */
    ConfigKey musicScoreH5PkgUrl = new ConfigKey("listen.music_score.url.h5_pkg_url");
    // listen.sampleparam
    ConfigKey sampleNormCollection = new ConfigKey("listen.sampleparam.norm_coolection");
    // listen.switchparam
    ConfigKey switchNormCollection = new ConfigKey("listen.switchparam.norm_coolection");
    /**
     * The rank song list switches use both word orders, rank_song_list_ and song_list_rank_, for
     * example rank_song_list_hide_singer_name and song_list_rank_arrow_click.
     */
    ConfigKey rankSongListHideSingerName = new ConfigKey("listen.switchparam.rank_song_list_hide_singer_name");
    ConfigKey rankSongListShowAlbumName = new ConfigKey("listen.switchparam.rank_song_list_show_album_name");
    ConfigKey rankSongListShowSongRecent = new ConfigKey("listen.switchparam.rank_song_list_show_song_recent");
    ConfigKey songListRankFilterEnjoy = new ConfigKey("listen.switchparam.song_list_rank_fiter_enjoy");
    ConfigKey rankSongListLanguageTag = new ConfigKey("listen.switchparam.rank_song_list_language_tag");
    ConfigKey songListRankArrowClick = new ConfigKey("listen.switchparam.song_list_rank_arrow_click");
    /**
     * recent_rank_localadd_enable writes localadd as one word.
     */
    ConfigKey recentRankLocalAddEnable = new ConfigKey("listen.switchparam.recent_rank_localadd_enable");
    // listen.user
    ConfigKey userGetWenyiScoreUrl = new ConfigKey("listen.user.url.get_wenyi_score");
    // listen.switchparam
    ConfigKey syvaVoTop = new ConfigKey("listen.switchparam.share_lyric_top");
    // listen.searchmodule.url
    ConfigKey searchComplexSearchAccSongUrl = new ConfigKey("listen.searchmodule.url.complex_search_acc_song");
    /**
     * The deeplink key sits under listen.admodule.deeplink., between two search urls.
     */
    ConfigKey deeplinkSupportReplaceMacroScheme = new ConfigKey("listen.admodule.deeplink.support_replace_macro_scheme");
    /**
     * quanmin_search_acc_song and complex_search_acc_song above share acc_song.
     */
    ConfigKey searchQuanminSearchAccSongUrl = new ConfigKey("listen.searchmodule.url.quanmin_search_acc_song");
    // listen.searchmodule.switch
    ConfigKey searchKeyboardMusicIdentify = new ConfigKey("listen.searchmodule.switch.keyboard_music_identify");
    // listen.switchparam
    ConfigKey songMenuMusicRecExt = new ConfigKey("listen.switchparam.songmenu_musicrec_ext");
    // listen.openapi.evbevik
    ConfigKey openApiEvbeVikIndepent = new ConfigKey("listen.openapi.evbevik.indepent");
    // listen.evbevik
    ConfigKey evbeVikDailyRec = new ConfigKey("listen.evbevik.daily_rec");
    // listen.tingmain.url
    ConfigKey tingmainTopCardUrl = new ConfigKey("listen.tingmain.url.top_card");
    // listen.evbevik
    ConfigKey evbeVikSingerDetailSong = new ConfigKey("listen.evbevik.singer_detail_song");
    // listen.evbevik.url
    ConfigKey evbeVikIndexPendantEnterV2Url = new ConfigKey("listen.evbevik.url.index_pendant_enter_v2");
    /** The first version of the listen-book pendant entry (free mode config, RewardVipProtocol). */
    ConfigKey LBOOK_PENDANT_ENTER_URL = new ConfigKey("listen.evbevik.url.index_pendant_enter");
    // listen.url
    ConfigKey tingTodayListenDurationUrl = new ConfigKey("listen.url.ting_today_listen_duration");
    // listen.switchparam
    ConfigKey newSongCacheSimple = new ConfigKey("listen.switchparam.newsong_cache_simple");
    /**
     * newsong_tab_load_enable and newsong_cache_simple above share listen.switchparam.newsong_.
     */
    ConfigKey newSongTabLoadEnable = new ConfigKey("listen.switchparam.newsong_tab_load_enable");
    // listen.switchparam
    ConfigKey mvTabTwoColumnUidLastNums = new ConfigKey("listen.switchparam.mv_tab_2column_uid_last_nums");
    /**
     * mv_batch_union_info is a switchparam; the MV tab key above writes two as 2column in its
     * text.
     */
    ConfigKey mvBatchUnionInfo = new ConfigKey("listen.switchparam.mv_batch_union_info");
    // listen.shortvideo.url
    ConfigKey tingSvCcBarragePreviewUrl = new ConfigKey("listen.shortvideo.url.ting_sv_cc_barrage_preview");
    // listen.tingmain
    ConfigKey tingmainSwitchSceneTag = new ConfigKey("listen.tingmain.switch_scene_tag");
    /**
     * switch_scene_list_bytag sits directly under listen.tingmain with no kind.
     */
    ConfigKey tingmainSwitchSceneListByTag = new ConfigKey("listen.tingmain.switch_scene_list_bytag");
    // listen.special_master
    ConfigKey specialMasterHotNewTag = new ConfigKey("listen.special_master.hotnewtag");
    // listen.searchmodule
    ConfigKey searchSongTagSample = new ConfigKey("listen.searchmodule.song_tag_sample");
    // listen.switchparam
    ConfigKey userCenterSendVip = new ConfigKey("listen.switchparam.usercenter.sendvip");
    // listen.usercenter
    ConfigKey userCenterSendVipUrl = new ConfigKey("listen.usercenter.url.sendvip");
    // listen.config
    ConfigKey svCacheRequestRangeSec = new ConfigKey("listen.config.sv_cache_request_range_sec");
    /**
     * sv_cache_limit_speed and sv_cache_request_range_sec share listen.config.sv_cache_.
     */
    ConfigKey svCacheLimitSpeed = new ConfigKey("listen.config.sv_cache_limit_speed");
    // listen.recommendmodule.url
    ConfigKey dailyThemeFeedbackV1Url = new ConfigKey("listen.recommendmodule.url.dailytheme_feedback_v1");
    /**
     * The dailytheme keys are under listen.recommendmodule.url.; mul_dailytheme below puts mul_
     * before the word.
     */
    ConfigKey dailyThemeSongListUrl = new ConfigKey("listen.recommendmodule.url.dailytheme_songlist");
    ConfigKey mulDailyThemeUrl = new ConfigKey("listen.recommendmodule.url.mul_dailytheme");
    ConfigKey getUserRecommendListUrl = new ConfigKey("listen.recommendmodule.url.get_user_recommend_list");
    ConfigKey setUserRecommendUrl = new ConfigKey("listen.recommendmodule.url.set_user_recommend");
    /**
     * get_song_recommend_user_list is the longest of the recommendmodule names, and the field
     * repeats every word of it.
     */
    ConfigKey getSongRecommendUserListUrl = new ConfigKey("listen.recommendmodule.url.get_song_recommend_user_list");
    // listen.rec.url
    ConfigKey recSongCardUrl = new ConfigKey("listen.rec.url.songcard");
    /**
     * songcard_v2 adds _v2 to songcard under listen.rec.url.
     */
    ConfigKey recSongCardV2Url = new ConfigKey("listen.rec.url.songcard_v2");
    // listen.switchparam
    ConfigKey lyricActivity = new ConfigKey("listen.switchparam.lyric_activity");
    // listen.searchmodule
    ConfigKey searchRingtoneHeader = new ConfigKey("listen.searchmodule.ringtone.header");
    // listen.searchmodule.url
    ConfigKey searchRingtoneUrl = new ConfigKey("listen.searchmodule.url.ringtone");
    /**
     * ringtone_video_list extends ringtone under listen.searchmodule.url.
     */
    ConfigKey searchRingtoneVideoListUrl = new ConfigKey("listen.searchmodule.url.ringtone_video_list");
    // listen.searchmodule
    ConfigKey searchRingtoneHuaweiSample = new ConfigKey("listen.searchmodule.ringtone_huawei_sample");
    // listen.new
    ConfigKey newSongTreasureVideoUrl = new ConfigKey("listen.new.song.treasure.video.url");
    /**
     * The new song keys put dots between every word, as in listen.new.song.recommend.tag.url, so
     * url is the last dotted part here.
     */
    ConfigKey newSongRecommendTagUrl = new ConfigKey("listen.new.song.recommend.tag.url");
    ConfigKey newSongRankListUrl = new ConfigKey("listen.new.song.rank.list.url");
    ConfigKey newSongRankInfoUrl = new ConfigKey("listen.new.song.rank.info.url");
    // listen.rankmodule.url
    ConfigKey rankTmePeakSongUrl = new ConfigKey("listen.rankmodule.url.tme_peak_song");
    // listen.admodule.url
    ConfigKey admoduleKg11BannerUrl = new ConfigKey("listen.admodule.url.mobile_kg11_banner");
    // listen.rankmodule.url
    ConfigKey rankChineseStylePlaySongsUrl = new ConfigKey("listen.rankmodule.url.chinese_style_play_songs");
    // listen.mine.url
    ConfigKey mineKegeInfoUrl = new ConfigKey("listen.mine.url.kege_info");
    // listen.mine.url
    ConfigKey mineFriendOpusUrl = new ConfigKey("listen.mine.url.friend_opus");
    // listen.mine.url
    ConfigKey mineReadFriendOpusUrl = new ConfigKey("listen.mine.url.read_friend_opus");
    // listen.home.tab
    ConfigKey homeTabHideSearch = new ConfigKey("listen.home.tab.hide_search");
    // listen.shortvideo.url
    ConfigKey tingSvCcTabListUrl = new ConfigKey("listen.shortvideo.url.ting_sv_cc_tab_list");
    // listen.switchparam
    ConfigKey kanRecSv = new ConfigKey("listen.switchparam.kan_rec_sv");
    /**
     * fav_collected_sv and kan_rec_sv above share the _sv ending under listen.switchparam.
     */
    ConfigKey favCollectedSv = new ConfigKey("listen.switchparam.fav_collected_sv");
    // elder.url
    ConfigKey elderMusicTagUrl = new ConfigKey("elder.url.music_tag");
    /**
     * The elder keys start with elder., not listen., and use url as their second part.
     */
    ConfigKey elderMusicListUrl = new ConfigKey("elder.url.music_list");
    ConfigKey elderSearchSongUrl = new ConfigKey("elder.url.search_song");
    // listen.sampleparam
    ConfigKey sampleSearchQueryDirectRingtone = new ConfigKey("listen.sampleparam.search_query_direct_ringtone");
    // listen.me
    ConfigKey meDynamicBannerCloseToSmall = new ConfigKey("listen.me.dynamic_banner_close_to_small");
    /**
     * The listen.me. keys have no kind segment. dynamic_banner_should_request,
     * top_ad_should_request_close, dynamic_banner_request_interval and dynamic_banner_auto_dismiss
     * follow the close_to_small key.
     */
    ConfigKey meDynamicBannerShouldRequest = new ConfigKey("listen.me.dynamic_banner_should_request");
    ConfigKey meTopAdShouldRequestClose = new ConfigKey("listen.me.top_ad_should_request_close");
    ConfigKey meDynamicBannerRequestInterval = new ConfigKey("listen.me.dynamic_banner_request_interval");
    ConfigKey meDynamicBannerAutoDismiss = new ConfigKey("listen.me.dynamic_banner_auto_dismiss");
    // listen.tingmain
    ConfigKey tingmainSwitchSceneTagIsShow = new ConfigKey("listen.tingmain.switch_scene_tag_isshow");
    /**
     * switch_scene_tag_tip and switch_scene_tag_isshow share listen.tingmain.switch_scene_tag_.
     */
    ConfigKey tingmainSwitchSceneTagTip = new ConfigKey("listen.tingmain.switch_scene_tag_tip");
    // listen.searchmodule
    ConfigKey searchRepeatDataRemoveSwitch = new ConfigKey("listen.searchmodule.repeat_data_remove_switch");
    // listen.banner
    ConfigKey bannerOneshotIndex = new ConfigKey("listen.banner.oneshot_index");
    // listen.switchparam
    ConfigKey playerShareStateIcon = new ConfigKey("listen.switchparam.player_share_state_icon");
    /**
     * icode_module_pass_list is a switchparam; the icode urls follow under listen.icode.url.
     */
    ConfigKey icodeModulePassList = new ConfigKey("listen.switchparam.icode_module_pass_list");
    /**
     * The music custom keys put url after switchparam, as in
     * listen.switchparam.url.music_custom_setting_head, so switchparam and url both appear as
     * segments.
     */
    ConfigKey musicCustomSettingHead = new ConfigKey("listen.switchparam.url.music_custom_setting_head");
    ConfigKey musicCustomSingersAdd = new ConfigKey("listen.switchparam.url.music_custom_singers_add");
    ConfigKey musicCustomEmptyBg = new ConfigKey("listen.switchparam.url.music_custom_empty_bg");
    // listen.icode.url
    ConfigKey icodeCheckModuleUrl = new ConfigKey("listen.icode.url.check_module");
    /**
     * code_info, check_check and invitees follow check_module under listen.icode.url.
     */
    ConfigKey icodeCodeInfoUrl = new ConfigKey("listen.icode.url.code_info");
    ConfigKey icodeCheckCheckUrl = new ConfigKey("listen.icode.url.check_check");
    ConfigKey icodeInviteesUrl = new ConfigKey("listen.icode.url.invitees");
    // listen.otherparam
    ConfigKey replaceVideoTitle = new ConfigKey("listen.otherparam.replace_video_title");
    /**
     * The replace video text keys share listen.otherparam.replace_video_ and end in title,
     * left_button_text and right_button_text.
     */
    ConfigKey replaceVideoLeftButtonText = new ConfigKey("listen.otherparam.replace_video_left_button_text");
    ConfigKey replaceVideoRightButtonText = new ConfigKey("listen.otherparam.replace_video_right_button_text");
    // spirit
    ConfigKey spiristUrlCheck = new ConfigKey("listen_spirist_url_check");
    ConfigKey spiristEntranceEnableReportUrl = new ConfigKey("listen.splisten.spirist.entrance.enableirist.url.report");
    /**
     * song_status, new and report_switch share listen.spirist.url. The two spirit keys after them
     * use a different module word, spirit.
     */
    ConfigKey spiristSongStatusUrl = new ConfigKey("listen.spirist.url.song_status");
    ConfigKey spiristNewUrl = new ConfigKey("listen.spirist.url.new");
    ConfigKey spiristReportSwitchUrl = new ConfigKey("listen.spirist.url.report_switch");
    /**
     * listen.spirit.url. here differs from listen.spirist.url. above by one letter, so these two
     * keys form a separate group by text.
     */
    ConfigKey spiritReportAccompanyTimeUrl = new ConfigKey("listen.spirit.url.report_accompany_time");
    ConfigKey spiritTopListUrl = new ConfigKey("listen.spirit.url.top_list");
    // listen.spirist
    ConfigKey spiristPendantEnable = new ConfigKey("listen.spirist.pendant.enable");
    /**
     * entrance.enable and pendant.enable above share listen.spirist. with a dot before enable.
     */
    ConfigKey spiristEntranceEnable = new ConfigKey("listen.spirist.entrance.enable");
    // listen.musicvideomodule
    ConfigKey musicVideoRecommendUrl = new ConfigKey("listen.musicvideomodule.video.recommend");
    // listen.searchmodule
    ConfigKey searchSongPublishOutter = new ConfigKey("listen.searchmodule.song_publish_outter");
    /**
     * song_publish_inner pairs with song_publish_outter above under listen.searchmodule.
     */
    ConfigKey searchSongPublishInner = new ConfigKey("listen.searchmodule.song_publish_inner");
    ConfigKey searchLinkIdentifyShow = new ConfigKey("listen.searchmodule.link_identify_show");
    // listen.mv
    ConfigKey mvUnifiedAdSwitchSearch = new ConfigKey("listen.mv.video.unified_ad_switch_search");
    /**
     * The unified ad keys share listen.mv.video.unified_ad_. They combine switch or number with
     * search, music_video, video_tab and video_card, eight keys in all.
     */
    ConfigKey mvUnifiedAdSwitchMusicVideo = new ConfigKey("listen.mv.video.unified_ad_switch_music_video");
    ConfigKey mvUnifiedAdSwitchVideoTab = new ConfigKey("listen.mv.video.unified_ad_switch_video_tab");
    ConfigKey mvUnifiedAdSwitchVideoCard = new ConfigKey("listen.mv.video.unified_ad_switch_video_card");
    /**
     * The number_ keys use the same four endings as the switch_ keys above, in the same order.
     */
    ConfigKey mvUnifiedAdNumberSearch = new ConfigKey("listen.mv.video.unified_ad_number_search");
    ConfigKey mvUnifiedAdNumberMusicVideo = new ConfigKey("listen.mv.video.unified_ad_number_music_video");
    ConfigKey mvUnifiedAdNumberVideoTab = new ConfigKey("listen.mv.video.unified_ad_number_video_tab");
    ConfigKey mvUnifiedAdNumberVideoCard = new ConfigKey("listen.mv.video.unified_ad_number_video_card");
    // listen.sampleparam
    ConfigKey sampleSearchTmeLandBanner = new ConfigKey("listen.sampleparam.search_tme_land_banner");
    // listen.switchparam.kugroup2
    ConfigKey kugroup2KtabChat = new ConfigKey("listen.switchparam.kugroup2.ktab_chat");
    /**
     * The kugroup2 keys pair each value with a _name key: ktab_chat with ktab_chat_name, and
     * kan_priribex_tab with kan_priribex_tab_name.
     */
    ConfigKey kugroup2KtabChatName = new ConfigKey("listen.switchparam.kugroup2.ktab_chat_name");
    ConfigKey kugroup2KanPriribexTab = new ConfigKey("listen.switchparam.kugroup2.kan_priribex_tab");
    ConfigKey kugroup2KanPriribexTabName = new ConfigKey("listen.switchparam.kugroup2.kan_priribex_tab_name");
    // listen.switchparam.follow
    ConfigKey followTabFunStyleFromout = new ConfigKey("listen.switchparam.follow.tab_fun_style_fromout");

    // ---- merged from KGConfigKeysBase.5.java ----

    // 展示看界面开关
    ConfigKey kanShowVideoEnable = new ConfigKey("listen.switchparam.kan.show_video_enable");
    //大咖人学歌，k+获取可创建作品
    ConfigKey gsingerKsongCreateUrl = new ConfigKey("ktv.song.url.gsinger_ksong_create");
    //大卡人学歌，k+上传作品
    ConfigKey gsingerUploadUrl = new ConfigKey("ktv.song.url.gsinger_upload");
    //已下载文件转码授权
    ConfigKey gsingerGetAuthorizationUrl = new ConfigKey("ktv.song.url.gsinger_get_authorization");
    //好友的可听作品描述
    ConfigKey mineKgeFriendOpusDescUrl = new ConfigKey("ktv.url.mine_kge_friend_opus_desc");
    //评分接口
    ConfigKey getGradesUrl = new ConfigKey("listen.musicgrades.url.get_grades");
    //评分数据修改接口
    ConfigKey postGradesUrl = new ConfigKey("listen.musicgrades.url.post_grades");
    //音乐评分开关
    ConfigKey musicGradesSwitch = new ConfigKey("listen.switchparam.music_grades");
    //收藏歌曲到好友首页开关
    ConfigKey favAudioEnableFriendV2 = new ConfigKey("listen.switchparam.fav_audio.enable_friend_v2");
    //ACC乐谱的购买状态查询接口
    ConfigKey accPayStatusUrl = new ConfigKey("ktv.song.url.acc_pay_status");
    //播放页右上角超清母带的引导提示
    ConfigKey viperMultitrackUserTips = new ConfigKey("listen.otherparam.viper_multitrack_user_tips");
    //空间音频进入播放页播放设置前的公布表演到动态的引导的优化
    ConfigKey viperSpacePerformance = new ConfigKey("listen.switchparam.viper_space_performance");
    //听歌状态动态内容配置
    ConfigKey userInfoDynamicTime = new ConfigKey("listen.switchparam.user_info_dynamic_time");
    //听歌状态发动态开关
    ConfigKey userStatusDynamic = new ConfigKey("listen.switchparam.user_status_dynamic");
    //官方VIP相关开关
    ConfigKey viperLimitFreeOverdueDialogEnable = new ConfigKey("listen.switchparam.viper.limitfree.overdue_dialog_enable");
    //官方VIP相关配置
    ConfigKey viperLimitFreeOverdueDialogUserTailNumber = new ConfigKey("listen.otherparam.viper.limitfree.overdue_dialog_user_tailnumber");
    //官方VIP相关配置
    ConfigKey viperLimitFreeOverdueDialogConfig = new ConfigKey("listen.otherparam.viper.limitfree.overdue_dialog_config");
    //口袋账本祝福默认内容
    ConfigKey viperBlessDefaultContent = new ConfigKey("listen.otherparam.viper.bless_default_content");
    //口袋账本一转N发起祝福接口
    ConfigKey viperMagicShareCheckUrl = new ConfigKey("listen.utilmodule.url.viper.magic_share_check");
    //听歌期间CD面板pag特效开关
    ConfigKey playerCdPagAd = new ConfigKey("listen.switchparam.player_cd_pag_ad");
    //听歌期间定制PAG广告开关
    ConfigKey playerCdPagAdOthers = new ConfigKey("listen.switchparam.player_cd_pag_ad.others");
    //自由畅听模式引导推广文案
    ConfigKey lbookFreeModePromotionTitle = new ConfigKey("listen.otherparam.lbook_free_mode.promotion_title");
    //自由畅听模式引导弹窗文案、展示限制
    ConfigKey lbookFreeModeDialogTailNum = new ConfigKey("listen.otherparam.lbook_free_mode.dialog_tail_num");
    //自由畅听模式目录拉取个数
    ConfigKey lbookFreeModeAlbumDbCount = new ConfigKey("listen.otherparam.lbook_free_mode.album_db_count");
    //自由畅听书籍详情页免广配额的刷新策略
    ConfigKey lbookFreeModeInfoRefreshConfig = new ConfigKey("listen.otherparam.lbook_free_mode.info_refresh_config");
    //自由畅听模式相关接口调整
    ConfigKey lbookFreeModeCheckUseNew = new ConfigKey("listen.otherparam.lbook_free_mode.check_use_new");
    //口袋账本请求弹窗标签接口
    ConfigKey askMagicRequestMagicUrl = new ConfigKey("listen.utilmodule.url.magic.ask_magic_request_magic");
    //口袋账本根据弹窗下发的标签查询详细标签和标签分类接口
    ConfigKey askMagicGetNewUrl = new ConfigKey("listen.utilmodule.url.magic.ask_magic_get_new");
    //口袋账本弹窗点击上报接口
    ConfigKey askMagicShowReportUrl = new ConfigKey("listen.utilmodule.url.magic.ask_magic_show_report");
    //口袋账本引导配置
    ConfigKey magicPlayerGuideConfig = new ConfigKey("listen.otherparam.maigc_player_guide_config");
    //播放页报关阴影提示接口
    ConfigKey viperPlaypagePromotionUrl = new ConfigKey("listen.utilmodule.url.viper.playpage_promotion");
    //一键增强策略播放核心透传的冷静期控制
    ConfigKey onekeyIncreaseCoolingOffPeriod = new ConfigKey("listen.otherparam.onekey_increase.coolingoff_period");
    // 小屏时中间弹窗等比缩小，缓解控件溢出
    ConfigKey magicDialogSmallScreen = new ConfigKey("listen.otherparam.magic_dialog_small_screen");
    //口袋账本改版引导 从随心听对应场景进入播放页引导推广的开关
    ConfigKey magicNewGuideConfig = new ConfigKey("listen.switchparam.magic_new_guide_config");
    //口袋账本改版后，对应的播放页引导配置
    ConfigKey magicPlayerNewGuideConfig = new ConfigKey("listen.otherparam.magic_player_new_guide_config");
    //记录播放页口袋账本弹窗的“听到好评”下发的热评的开关是否开启
    ConfigKey magicPromotionTipsHucheHotComment = new ConfigKey("listen.switchparam.magic_promotion_tips.huche_hot_comment");
    //3D特效不再依赖当前vpf 改为从配置里拉取
    ConfigKey eq3dLiyiSpeakVpf = new ConfigKey("listen.otherparam.eq_3d_liyi.speak_vpf");
    //空间音频包下载链接
    ConfigKey eqSpatial3dZipUrl = new ConfigKey("listen.otherparam.eq_spatial_3d.zip_url");
    //空间音频动画链接
    ConfigKey eqSpatial3dPagZipUrl = new ConfigKey("listen.otherparam.eq_spatial_3d.pag_zip_url");
    //空间音频组件策略配置
    ConfigKey eqSpatial3dStrategyLimit = new ConfigKey("listen.otherparam.eq_spatial_3d.strategy_limit");
    //更新低延迟音质标识的轮询周期
    ConfigKey songQualityBluetoothTagUpdateInterval = new ConfigKey("listen.otherparam.song_quality_bluetooth.tag_update_interval");
    //更新普通音质标识的轮询周期
    ConfigKey songQualityTagUpdateInterval = new ConfigKey("listen.otherparam.song_quality.tag_update_interval");
    //播放释放和生成播放引擎时是否检查当前播放状态
    ConfigKey songQualityCheckConfig = new ConfigKey("listen.switchparam.song_quality.check_config");
    //口袋账本上移改造 口袋账本依附于音量面板 适配上移
    ConfigKey magicPullUpAdapt = new ConfigKey("listen.switchparam.magic.pull_up_adapt");
    //变速带来的音质适配开关
    ConfigKey speedStretchAdaptQuality = new ConfigKey("listen.switchparam.speed_stretch.adapt_quality");
    //3D彩蛋下发speak_vpf后是否做vpf相关预处理
    ConfigKey eq3dLiyiSpeakVpfSwitch = new ConfigKey("listen.switchparam.eq_3d_liyi.speak_vpf_switch");
    //根据playFragment.viewHeight，去减少推荐浮球和推荐评论相对于底部的相对高度
    ConfigKey eqUiNaviHeightSwitch = new ConfigKey("listen.switchparam.eq_ui.navi_height_switch");
    //听歌时是否加上口袋钉钉铃铛
    ConfigKey eqCommentAddViperName = new ConfigKey("listen.switchparam.eq_comment.add_viper_name");
    //存在播放设置时是否显示随心听
    ConfigKey eqPlayerShowPlaylistState = new ConfigKey("listen.switchparam.eq_player.show_playlist_state");
    //eq venus vip动画超时时间
    ConfigKey eqVipAnimTimeout = new ConfigKey("listen.otherparam.eq_vip.anim_timeout");
    // 高清全景声 性能白名单
    ConfigKey atmosSpeedPerformanceWhitelist = new ConfigKey("listen.otherparam.atmos_speed.performance_whitelist");
    // 音乐伴奏 变速干声 性能黑名单
    ConfigKey musicAccompanySpeedStretchPerformanceBlacklist = new ConfigKey("listen.otherparam.musicaccompany_speedstretch.performance_blacklist");
    //AI歌单试听提示语
    ConfigKey aiSheetTips = new ConfigKey("listen.otherparam.ai_sheet_tips");
    //AI过渡歌曲的开关
    ConfigKey telreNorPlayListSwitch = new ConfigKey("listen.switchparam.ai_magic_play_list_switch");
    //修改播放设置请求超时时间
    ConfigKey eqPlayListModifyTimeOut = new ConfigKey("listen.otherparam.eq_play_list.modify_time_out");
    //随心听AI Bar 滑动优化
    ConfigKey playlistAiBarScrollOpt = new ConfigKey("listen.switchparam.playlsit.ai_bar_scroll_opt");
    //听歌时播放页左上角角标按旧版适配的开关
    ConfigKey magicCornerAdaptOld = new ConfigKey("listen.switchparam.magic.corner_adapt_old");
    //口袋账本首页根据策略是否直接拉取口袋账本的个数
    ConfigKey magicPlaylistDbCount = new ConfigKey("listen.otherparam.magic_playlist_db_count");
    //口袋账本编辑页，当前生效的是否需要排在前面的开关
    ConfigKey entryPlaylistEditSeFirst = new ConfigKey("listen.switchparam.entry_playlist.edit_se_first");
    //口袋账本编辑页，聚合标签最多展示量
    ConfigKey entryPlaylistEditTextTailNum = new ConfigKey("listen.otherparam.entry_playlist.edit_text_tail_num");
    //APP侧收到播放回调后请求eq upload设备和配置的耳机设备做比较，是否在N分钟后未连接，若未连接，则取消请求和ui变更
    ConfigKey eqUploadDeviceOverdueMin = new ConfigKey("listen.otherparam.eq_upload_device.overdue_min");
    //vip卡片弹窗出现时间间隔n天
    ConfigKey viperCertDialogTimeInterval = new ConfigKey("listen.otherparam.vipercertdialog.time_interval");
    //口袋账本无资源弹窗开关，如果为关，关闭口袋账本时，将回退到原有逻辑
    ConfigKey magicPlaylistNoResourceDialog = new ConfigKey("listen.switchparam.magic_playlist.no_resource_dialog");
    //专享卡list获取
    ConfigKey viperLimitListUrl = new ConfigKey("listen.utilmodule.url.viper.limit_list");
    //专享卡check
    ConfigKey viperLimitCheckUrl = new ConfigKey("listen.utilmodule.url.viper.limit_check");
    //专享卡申请领取
    ConfigKey viperLimitReceiveUrl = new ConfigKey("listen.utilmodule.url.viper.limit_recevice");
    //专享卡领取弹窗超时以及排序优化
    ConfigKey viperLimitReceiveTimeout = new ConfigKey("listen.otherparam.viper.limit_receive_timeout");
    //专享卡列表拉取以及排序策略配置
    ConfigKey viperLimitListFrequency = new ConfigKey("listen.otherparam.viper.limit_list_frequency");
    //根据歌曲hash获取歌手单曲信息接口
    ConfigKey guideGetSingerInfoUrl = new ConfigKey("rec.guide.get_singer_info");
    //根据歌曲hash获取歌手相似歌手单曲信息接口
    ConfigKey guideGetSimilarSingerInfoUrl = new ConfigKey("rec.guide.get_similar_singer_info");
    //控制歌手页推荐歌手曲目改版tab对应的样式
    ConfigKey recSingerTabConfig = new ConfigKey("listen.switchparam.rec_singer_tab_config");

    //根据策略限制mv上传大小的并发
    ConfigKey alveTixConcurrentSegmentSize = new ConfigKey("listen.mv.upload.concurrent_segment_size");
    //根据策略限制mv上传任务的并发
    ConfigKey alveTixConcurrentRequestSize = new ConfigKey("listen.mv.upload.concurrent_request_size");
    //根据策略限制mv上传大小的并发（总开关）
    ConfigKey alveTixConcurrentSwitch = new ConfigKey("listen.mv.upload.concurrent_switch");


    //sv插件用release还是canary包
    ConfigKey svPluginDownloadRelease = new ConfigKey("listen.sv.svplugin_download_release");
    //免费畅听模式前置闪屏间隔控制时间
    ConfigKey obleVelModePreposeSplashInterval = new ConfigKey("listen.otherparam.free_listen_mode.prepose_splash_interval");
    //APP打开时播放问候语
    ConfigKey playHellokugouInslient = new ConfigKey("listen.switchparam.play_hellokugou_inslient");
    //本地缓存打点参数
    ConfigKey localAssetPlaySongRecentDays = new ConfigKey("listen.localasset.playsong_recentdays");
    /**
     * playsong_count follows playsong_recentdays under listen.localasset.
     */
    ConfigKey localAssetPlaySongCount = new ConfigKey("listen.localasset.playsong_count");
    /**
     * This entry and welmeTraPlaySongDuration below both end in playsong_duration. They are
     * still distinct keys because their prefixes differ, listen.localasset here and
     * listen.welmetra below.
     */
    ConfigKey localAssetPlaySongDuration = new ConfigKey("listen.localasset.playsong_duration");
    /**
     * Uses the listen.welmetra prefix, so editing the listen.localasset duration string above
     * leaves this entry unchanged.
     */
    ConfigKey welmeTraPlaySongDuration = new ConfigKey("listen.welmetra.playsong_duration");
    /**
     * playsong_timeoutdays is under listen.localasset., with days in the name.
     */
    ConfigKey localAssetPlaySongTimeoutDays = new ConfigKey("listen.localasset.playsong_timeoutdays");
    /** Days counted as "the last month" for the local songs' recent tags (RecentTagHelper, default 30). */
    ConfigKey localAssetPlaySongMonthDays = new ConfigKey("listen.localasset.playsong_monthdays");
    /**
     * The field name welmeTraPercent and the text history_cloud_percent use different words. The
     * text sits under listen.switchparam.
     */
    ConfigKey welmeTraPercent = new ConfigKey("listen.switchparam.history_cloud_percent");

    //听歌识曲页面，应用内唤醒上报slotId配置，取多渠道策略后wsdk每次启动自主拉取
    ConfigKey virtualModelGetConfigUrl = new ConfigKey("listen.virtualmodel.get_config");
    //多轨播放设置页面，歌曲hash回查补全接口
    ConfigKey multitrackHashCompletionUrl = new ConfigKey("listen.url.multitrack.hash_completion");
    //音乐标签信息补全接口
    ConfigKey musicTagsCompletionUrl = new ConfigKey("listen.url.music_tags_completion");
    //多轨，歌曲hash回查处理周期
    ConfigKey multitrackHashCompletionPeriod = new ConfigKey("listen.otherparam.multitrack.hash_completion_period");
    //多轨，设置页，跳转开通煽情说话音箱的说明链接
    ConfigKey multitrackTips = new ConfigKey("listen.otherparam.multitrack.tips");
    //超清母带播放设置性能白名单
    ConfigKey multitrackPerformanceWhitelist = new ConfigKey("listen.otherparam.multitrack.performance_whitelist");
    //歌词hash回查，单次请求歌曲个数最大值
    ConfigKey multitrackHashCompletionCount = new ConfigKey("listen.otherparam.multitrack.hash_completion_count");
    //播放音量增益信息实时拉取接口
    ConfigKey volumeGainUrl = new ConfigKey("listen.url.volume_gain");
    //铃声设置动画
    ConfigKey ringtoneSetAnim = new ConfigKey("listen.switchparam.ringtone_set_anim");
    //铃声设置button字体颜色
    ConfigKey ringtoneBtnSetColor = new ConfigKey("listen.switchparam.ringtone_btn_set_color");
    //听歌页面[更多]icon在gone或可显示但透明度为0时是不是直接skip选项的icon
    ConfigKey playerMoreSkipNewFlag = new ConfigKey("listen.switchparam.player_more_skip_newflag");
    //H5积分任务和推荐广告直接给管services的tbs设置gdt广告UA
    ConfigKey h5TaskCenterEnableGdtUa = new ConfigKey("listen.switchparam.h5_task_center_enable_gdt_ua");

    // 见证时刻
    ConfigKey tingFocusAdEndcardTime = new ConfigKey("listen.ting.focusad_endcard_time");
    /**
     * focusad_ad_time pairs with focusad_endcard_time above under listen.ting.
     */
    ConfigKey tingFocusAdAdTime = new ConfigKey("listen.ting.focusad_ad_time");

    //搜索H5
    ConfigKey searchGetTipV2AddTagInfoUrl = new ConfigKey("listen.searchmodule.url.get_tip_v2_add_tag_info");
    // 反馈上报
    ConfigKey musicVideoFeedbackAdd = new ConfigKey("listen.musicvideomodule.feedback.add");

    /**
     * search_gray_style is a switchparam; the new_type variant further down extends the same name.
     */
    ConfigKey searchGrayStyle = new ConfigKey("listen.switchparam.search_gray_style");
    ConfigKey searchBannerSearchGdtLoad = new ConfigKey("listen.switchparam.search_banner_search_gdt_load");
    /**
     * Uses listen.admodule.switchparam., with the kind after the module. The top-level
     * listen.switchparam. search keys around it use the other order.
     */
    ConfigKey searchBannerHideWhenClose = new ConfigKey("listen.admodule.switchparam.search_banner_hide_when_close");
    /**
     * listen.admodule.search_banner_ad_show_max has no kind segment.
     */
    ConfigKey searchBannerAdShowMax = new ConfigKey("listen.admodule.search_banner_ad_show_max");
    /**
     * search_banner_fetch_duration is under listen.otherparam., a third layout in this short
     * search banner run.
     */
    ConfigKey searchBannerFetchDuration = new ConfigKey("listen.otherparam.search_banner_fetch_duration");
    ConfigKey closeLockJson = new ConfigKey("listen.switchparam.close_lock_json");
    ConfigKey searchResultMp4Preview = new ConfigKey("listen.switchparam.search_result_mp4_preview");
    /**
     * search_auto_play_no_copyright is a sampleparam, unlike the switchparam above.
     */
    ConfigKey searchAutoPlayNoCopyright = new ConfigKey("listen.sampleparam.search_auto_play_no_copyright");

    /**
     * listen.normalwebviewcache.switch has switch last, as its entry name.
     */
    ConfigKey normalWebViewCacheSwitch = new ConfigKey("listen.normalwebviewcache.switch");
    //极限盒子h5需要重定向到shared的前缀
    ConfigKey h5SharedVendorPrefixes = new ConfigKey("listen.h5sharedvendor.prefixs");
    //极限盒子h5超时
    ConfigKey h5LoadingTimeout = new ConfigKey("listen.h5loading.timeout");
    //极限盒子pkg最小版本
    ConfigKey h5PkgMinVers = new ConfigKey("listen.h5pkg.minvers");
    //极限盒子finish
    ConfigKey h5LoadingFinishTimeout = new ConfigKey("listen.h5loading.finishtimeout");
    /**
     * The h5loading keys share listen.h5loading. and end in one-part names such as jscheckinject
     * and kgdomains.
     */
    ConfigKey h5LoadingJsCheckInject = new ConfigKey("listen.h5loading.jscheckinject");
    /**
     * listen.h5fail.hints has an h5fail module of its own.
     */
    ConfigKey h5FailHints = new ConfigKey("listen.h5fail.hints");
    ConfigKey h5LoadingKgDomains = new ConfigKey("listen.h5loading.kgdomains");
    /**
     * The h5entry keys share listen.h5entry. checkack.switch, checkack.domains, checkack.urlprefix
     * and checkack.trynexttime share checkack., while ssrretry.switch stands alone.
     */
    ConfigKey h5EntryCheckAckSwitch = new ConfigKey("listen.h5entry.checkack.switch");
    ConfigKey h5EntrySsrRetrySwitch = new ConfigKey("listen.h5entry.ssrretry.switch");
    ConfigKey h5EntryCheckAckDomains = new ConfigKey("listen.h5entry.checkack.domains");
    ConfigKey h5EntryCheckAckUrlPrefix = new ConfigKey("listen.h5entry.checkack.urlprefix");
    ConfigKey h5EntryCheckAckTryNextTime = new ConfigKey("listen.h5entry.checkack.trynexttime");

    /**
     * The gdt notification keys share listen.admodule.gdt.notification. and end in show_max, style
     * suffix names, start_show_secs, show_duration and bg_alpha.
     */
    ConfigKey gdtNotificationShowMax = new ConfigKey("listen.admodule.gdt.notification.show_max");
    ConfigKey gdtNotificationStyleASuffix = new ConfigKey("listen.admodule.gdt.notification.style_a_suffix");
    ConfigKey gdtNotificationStyleBSuffix = new ConfigKey("listen.admodule.gdt.notification.style_b_suffix");
    /**
     * style_a_suffix_v2 and style_b_suffix_v2 add _v2 to the two suffix names above, and all four
     * are separate keys.
     */
    ConfigKey gdtNotificationStyleASuffixV2 = new ConfigKey("listen.admodule.gdt.notification.style_a_suffix_v2");
    ConfigKey gdtNotificationStyleBSuffixV2 = new ConfigKey("listen.admodule.gdt.notification.style_b_suffix_v2");
    /**
     * start_show_secs writes its unit as secs in the text.
     */
    ConfigKey gdtNotificationStartShowSecs = new ConfigKey("listen.admodule.gdt.notification.start_show_secs");
    ConfigKey gdtNotificationShowDuration = new ConfigKey("listen.admodule.gdt.notification.show_duration");
    ConfigKey gdtNotificationBgAlpha = new ConfigKey("listen.admodule.gdt.notification.bg_alpha");
    /**
     * Joins url and the name with an underscore, listen.searchmodule.url_complex_search_user_v1,
     * unlike the dotted searchmodule.url. keys.
     */
    ConfigKey complexSearchUserV1Url = new ConfigKey("listen.searchmodule.url_complex_search_user_v1");
    /**
     * Module then kind: listen.singermodule.otherparam.update_singer_lib_days.
     */
    ConfigKey singerLibUpdateDays = new ConfigKey("listen.singermodule.otherparam.update_singer_lib_days");
    /**
     * listen.freemode.guide.freq.limit has dots between all its words.
     */
    ConfigKey freeModeGuideFreqLimit = new ConfigKey("listen.freemode.guide.freq.limit");

    /**
     * album_contain_song_sample and playlist_contain_song_sample share contain_song_sample under
     * listen.searchmodule.
     */
    ConfigKey searchAlbumContainSongSample = new ConfigKey("listen.searchmodule.album_contain_song_sample");
    ConfigKey searchPlaylistContainSongSample = new ConfigKey("listen.searchmodule.playlist_contain_song_sample");
    /**
     * The viper hifi app urls use listen.static.url.; the guide text after them moves to
     * listen.otherparam.
     */
    ConfigKey viperHifiAppGuideUrl = new ConfigKey("listen.static.url.viper_hifi_app_guide");
    ConfigKey viperHifiAppDownloadUrl = new ConfigKey("listen.static.url.viper_hifi_app_download");
    ConfigKey viperHifiGuideText = new ConfigKey("listen.otherparam.viper_hifi_guide_text");
    // 评论弹窗标题
    ConfigKey commentPopTitle = new ConfigKey("listen.appversion.commentpop.title");
    // 评论弹窗副标题
    ConfigKey commentPopSubtitle = new ConfigKey("listen.appversion.commentpop.subtitle");
    // 评论弹窗左按钮文案
    ConfigKey commentPopFirstBtn = new ConfigKey("listen.appversion.commentpop.firstbtn");
    // 评论弹窗右按钮文案
    ConfigKey commentPopSecondBtn = new ConfigKey("listen.appversion.commentpop.secondbtn");
    // AI唱歌上传鉴权参数
    ConfigKey bradaVexUploadAuthUrl = new ConfigKey("listen.static.bradavex_upload_auth");
    // AI仿唱保存接口
    ConfigKey bradaVexSaveUrl = new ConfigKey("listen.static.bradavex_save");
    // 完善信息领VIP生日选择框是否跳转青少年页面
    ConfigKey completeInfoBirthday = new ConfigKey("listen.usermodule.switchparam.complete_info_birthday");
    //播放页出口IP Tag展示策略
    ConfigKey playerPageIpTag = new ConfigKey("listen.switchparam.player_page.iptag");
    //听歌页ip下发地域拉取
    ConfigKey ipTagInfoUrl = new ConfigKey("listen.playermodule.url.ip_tag_info");
    //听歌页ip下发地域拉取小程序地址
    ConfigKey ipTagInfoMiniAppUrl = new ConfigKey("listen.playermodule.url.ip_tag_info_miniapp_url");
    //听歌页ip下发地域拉取小程序ssr地址
    ConfigKey ipTagInfoMiniAppSsrUrl = new ConfigKey("listen.playermodule.url.ip_tag_info_miniapp_ssr_url");
    //是否获取AndroidId
    ConfigKey getAndroidIdSwitch = new ConfigKey("listen.switchparam.get_androidid");
    // 私信接口
    ConfigKey getUnreadOpusSummeryUrl = new ConfigKey("listen.get_unread_opus_summery");
    // 怕好友看见标志配置接口
    ConfigKey getUserStatusUrl = new ConfigKey("listen.get_user_status");
    // 我的界面获取展示信息，如头像、个性签名
    ConfigKey getUserShowInfoUrl = new ConfigKey("listen.get_user_show_info");


    // 伴唱列表排序：搜索/推荐接口召回acc内容的优化
    ConfigKey searchAccSongSort = new ConfigKey("listen.switchparam.search_accsong_sort");
    /**
     * search_accsong_play_count pairs with search_accsong_sort above.
     */
    ConfigKey searchAccSongPlayCount = new ConfigKey("listen.switchparam.search_accsong_play_count");
    // AI仿唱付费墙：歌曲页半浮层提示付费-点击跳转的地址
    ConfigKey aiSingOpenVipUrl = new ConfigKey("listen.aisingmodule.url.open_vip");
    // AI仿唱书籍付费墙页面
    ConfigKey aiSingAikMusicExtraUrl = new ConfigKey("listen.aisingmodule.url.aik_music_extra");
    // 链路页-页面链接
    ConfigKey aikPageLinkUrl = new ConfigKey("listen.aik.url.page_link");
    // AI合成声音页面 (SynthesisUrls.buildSynthesisUrl's base page)
    ConfigKey aiSynthesisVoiceUrl = new ConfigKey("listen.aik.url.synthesis_voice");
    // AIK的SSR页面路径, comma separated (SynthesisUrls)
    ConfigKey aikSsrPaths = new ConfigKey("listen.aik.otherparam.ssr_paths");
    // AI创作个人页用户照片
    ConfigKey selfAikUserPhotoUrl = new ConfigKey("listen.aisingmodule.url.self_aik_user_photo");
    // AI书挽留开关
    ConfigKey aiSingRetentionEnable = new ConfigKey("listen.aisingmodule.switchparam.retention_enable");
    // 「AI仿唱」书籍付费弹窗开通VIP背景图
    ConfigKey bradaVexNovelOpenVipBgUrl = new ConfigKey("listen.aisingmodule.url.ai_singer_novel_open_vip_bg");

    // MV详情页URL
    ConfigKey musicVideoDetailsUrl = new ConfigKey("listen.musicvideomodule.video.details");
    // 音色生产者相关配置总开关,且不区分平台
    ConfigKey timbreProducerRemainSwitch = new ConfigKey("listen.switchparam.timbreproduceromodule_remain_switch");
    // 音色生产者个人页用户作品所有信息拉取
    ConfigKey timbreProducerUserProfileUrl = new ConfigKey("listen.timbreproduceromodule.url.user_profile");
    // 音色生产者个人页用户作品新版本（除了个人信息，都分页）
    ConfigKey timbreProducerUserProfile2Url = new ConfigKey("listen.timbreproduceromodule.url.user_profile2");
    // 音色生产者音色审核中的作品列表
    ConfigKey timbreProducerUserProfile3Url = new ConfigKey("listen.timbreproduceromodule.url.user_profile3");
    // 音色生产者个人页用户作品-作品tab
    ConfigKey timbreProducerUserSongPublish2Url = new ConfigKey("listen.timbreproduceromodule.url.user_song_publish2");
    // 音色生产者个人页用户作品-点赞tab
    ConfigKey timbreProducerUserSongLike2Url = new ConfigKey("listen.timbreproduceromodule.url.user_song_like2");
    // 音色生产者个人页-收藏的音色欣赏
    ConfigKey timbreProducerUserSongCollectUrl = new ConfigKey("listen.timbreproduceromodule.url.user_song_collect");
    // 音色生产者个人页-音色的删除
    ConfigKey timbreProducerUserSongDeleteUrl = new ConfigKey("listen.timbreproduceromodule.url.user_song_delete");
    // 音色生产者个人页-取消收藏
    ConfigKey timbreProducerCancelCollectUrl = new ConfigKey("listen.timbreproduceromodule.url.cancel_collect");
    // 音色生产者个人页-取消点赞
    ConfigKey timbreProducerCancelLikeUrl = new ConfigKey("listen.timbreproduceromodule.url.cancel_like");
    // 音色生产者个人页-版权检测接口
    ConfigKey timbreProducerCheckCopyrightUrl = new ConfigKey("listen.timbreproduceromodule.url.check_copyright");
    // 音色生产者新手引导时的参数配置
    ConfigKey timbreProducerConfig = new ConfigKey("listen.timbreproduceromodule.otherparam.timbre_producer_config");
    // 音色生产者点赞引导作品等操作时候弹窗的背景图
    ConfigKey timbreProducerDialogBgImageUrl = new ConfigKey("listen.timbreproduceromodule.url.dialog_bg_image");
    // 音色生产者点赞引导作品等操作时候弹窗的按钮图片
    ConfigKey timbreProducerDialogBtnImageUrl = new ConfigKey("listen.timbreproduceromodule.url.dialog_btn_image");
    // 音色生产者点赞引导作品等操作时候弹窗中的tips文本
    ConfigKey timbreProducerMsgTips = new ConfigKey("listen.timbreproduceromodule.otherparam.msg_tips");
    // 音色生产者桌面小组件开启提示带有点击跳转的文本配置
    ConfigKey timbreProducerShortcutConfig = new ConfigKey("listen.timbreproduceromodule.otherparam.shortcut_config");
    // 音色生产者私有音色播放配置
    ConfigKey timbreProducerPrivatePlaySwitch = new ConfigKey("listen.timbreproduceromodule.switchparam.private_play_switch");

    // 无损库展示策略调整
    // 歌手名称前缀词
    ConfigKey zalroVexSingerNamePrefixUrl = new ConfigKey("listen.nonmusiclibomodule.url.singer_name_prefix");
    // AI歌单预生成
    // 听歌页AI歌单标签页标记置顶开关
    ConfigKey playPageShowAiSingTag = new ConfigKey("listen.switchparam.play_page_show_ai_sing_tag");
    // 自定义歌单支持无损歌曲
    ConfigKey zalroVexSongInfosUrl = new ConfigKey("listen.nonmusiclibomodule.url.song_infos");

    /**
     * The zalroVexSong update interval and update limit follow the song_infos URL above and share
     * its listen.nonmusiclibomodule prefix.
     */
    ConfigKey zalroVexSongUpdateInterval = new ConfigKey("listen.nonmusiclibomodule.otherparam.song_update_interval");
    ConfigKey zalroVexSongUpdateLimit = new ConfigKey("listen.nonmusiclibomodule.otherparam.song_update_limit");
    /**
     * listen.sharemodule.url.seq_download_url ends its name in url after the url kind.
     */
    ConfigKey shareSeqDownloadUrl = new ConfigKey("listen.sharemodule.url.seq_download_url");

    // 时光乐谱优化与提效
    ConfigKey shareMvTiktokSwitch = new ConfigKey("listen.sharemodule.switchparam.mv_tiktok_switch");
    // AI音色训练状态查询接口
    ConfigKey aikGetSingerTrainStatusUrl = new ConfigKey("ktv.aik.url.get_singer_train_status");
    // AIK创作首页-语音助手-UI
    ConfigKey aikTimbreExtractSuccessPlayUrl = new ConfigKey("listen.aik.url.timbre_extract_success_play");
    /**
     * timbre_extract_success_bg pairs with timbre_extract_success_play above under listen.aik.url.
     */
    ConfigKey aikTimbreExtractSuccessBgUrl = new ConfigKey("listen.aik.url.timbre_extract_success_bg");
    /**
     * voice_send_app_entries is under listen.aik.otherparam.
     */
    ConfigKey aikVoiceSendAppEntries = new ConfigKey("listen.aik.otherparam.voice_send_app_entries");
    // AIK 创作书籍-播放器-入口
    ConfigKey aiWriteSongMenuEnable = new ConfigKey("listen.ai.write_song_menu.enable");
    /**
     * jump_url pairs with enable under listen.ai.write_song_menu., with dots between ai,
     * write_song_menu and the name.
     */
    ConfigKey aiWriteSongMenuJumpUrl = new ConfigKey("listen.ai.write_song_menu.jump_url");
    // AI书籍功能-播放器菜单入口
    ConfigKey aikPlayerMenuEnable = new ConfigKey("listen.aik.switchparam.player_menu_enable");
    /**
     * player_menu_jump_url sits under listen.aik.switchparam., so url is part of the name of a
     * switchparam key.
     */
    ConfigKey aikPlayerMenuJumpUrl = new ConfigKey("listen.aik.switchparam.player_menu_jump_url");
    // AIK跳转H5
    ConfigKey aikJumpUrl = new ConfigKey("listen.aik.aik_jump_url");
    // AIK h5-链接跳转-语音合成
    ConfigKey aiVoiceRecorderUrl= new ConfigKey("listen.url.ai_voice_recorder");
    /**
     * The ai voice keys share listen.url.ai_voice_ and end in recorder, payment, topsong, import,
     * recorder_retry, synthesis_retry, list and opus_list.
     */
    ConfigKey aiVoicePaymentUrl= new ConfigKey("listen.url.ai_voice_payment");
    ConfigKey aiVoiceTopSongUrl= new ConfigKey("listen.url.ai_voice_topsong");
    ConfigKey aiVoiceImportUrl= new ConfigKey("listen.url.ai_voice_import");
    ConfigKey aiVoiceRecorderRetryUrl= new ConfigKey("listen.url.ai_voice_recorder_retry");
    ConfigKey aiVoiceSynthesisRetryUrl= new ConfigKey("listen.url.ai_voice_synthesis_retry");
    ConfigKey aiVoiceListUrl= new ConfigKey("listen.url.ai_voice_list");
    ConfigKey aiVoiceOpusListUrl= new ConfigKey("listen.url.ai_voice_opus_list");

    // AIK品牌词接口-展示样式-返回参数
    ConfigKey getAikSongsUrl = new ConfigKey("ktv.guide.url.get_aik_songs");
    // 听歌页点赞、下载、关注时候弹窗，总开关
    ConfigKey aikSongDialogSwitch = new ConfigKey("listen.switchparam.aik_song_dialog");
    // 听歌页-展示ssr返回的可变颜色
    ConfigKey aikPlayerLyricSwitch = new ConfigKey("listen.switchparam.aik_player_lyric");
    // AIK-分享小程序
    ConfigKey aikShareMiniProgramSwitch = new ConfigKey("listen.switchparam.aik_share_mini_program");
    // 首页-弹窗
    ConfigKey homeEvvivoDialogSwitch = new ConfigKey("listen.switchparam.home_evvivo_dialog");


    // 升级到私有的歌单提交需要先检测公开歌单
    ConfigKey songlistSubmitPublicCheck = new ConfigKey("listen.switchparam.songlist_submit_public_check");

    // 预约发布
    ConfigKey subscribeSongReleaseUrl = new ConfigKey("listen.song.url.subscribe_song_release");

    //推送召回展示数据接口
    ConfigKey pushRecallGetWindowPic = new ConfigKey("listen.push.recall.get_window_pic");

    //歌手页音乐人首页入口开关
    ConfigKey singerPageMusicianHomeConfig = new ConfigKey("listen.switchparam.singerpage_musicianhome_config");

    //徽章任务分享功能任务车贴和闪屏
    ConfigKey medalTaskShare = new ConfigKey("listen.switchparam.medal_task_share");

    //发现页脱口秀重定向到传递参数
    ConfigKey discoveryTalentTopEnter = new ConfigKey("listen.switchparam.discovery_talent_top_enter");
    // 随心听推荐推荐弹窗
    ConfigKey playlistRecommendDialog = new ConfigKey("listen.switchparam.playlist_recommend_dilog");

    // 听歌页小组件引导配置
    ConfigKey playFragmentWidgetGuideConfig = new ConfigKey("listen.switchparam.playfragment_widgetguide_config");
    // “我的播放”页历史记录-获取ip详情的接口
    ConfigKey recentPlayIpUrl = new ConfigKey("listen.url.recent_play_ip");
    // hippy金币scheme地址
    ConfigKey schemeEvvivoCoinUrl = new ConfigKey("listen.url.scheme_evvivo_coin");

    // 网页上传音乐云盘
    ConfigKey caltaBexWebUploadUrl = new ConfigKey("listen.url.music_cloud_web_upload");
    /**
     * The web upload switch shares music_cloud_web_upload with the url key above and sits under
     * listen.switchparam.
     */
    ConfigKey caltaBexWebUploadSwitch = new ConfigKey("listen.switchparam.music_cloud_web_upload");

    // 歌曲页半浮层 & 点击会员引导 - 播放引导
    ConfigKey aikDataJumpUrl = new ConfigKey("listen.aik.url.aik_data_jump_url");

    // ---- merged from KGConfigKeysBase.6.java ----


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
     * auto_recommend_count_limit pairs with auto_recommend_enable under
     * listen.recommend.switchparam.
     */
    ConfigKey KGCONFIG_ANDROID_AUTO_DAILY_RECOMMEND_COUNT = new ConfigKey("listen.recommend.switchparam.auto_recommend_count_limit");

    /*
     * 分享流程重构 新的分享page
     */

    // 全局UploadTask配置（目前仅支持歌曲分享）
    ConfigKey UPLOAD_TASK_SONG_SHARE = new ConfigKey("listen.uploadtask.url.song_share");
    /**
     * listen.uploadtask.switchparam.enable has enable as its whole entry name.
     */
    ConfigKey UPLOAD_TASK_ENABLE = new ConfigKey("listen.uploadtask.switchparam.enable");
    /**
     * abtestManualAddEnable near the end copies this reference, so both names give the same
     * ConfigKey object. That alias must stay below this line, because an interface field
     * initializer cannot name a later field by its simple name.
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
     * ai_pic_get_lyric_image and get_song_state share listen.playermusicgame.url.
     */
    ConfigKey PLAYER_MUSIC_GAME_AI_PIC_LYRIC_IMAGE = new ConfigKey("listen.playermusicgame.url.ai_pic_get_lyric_image");

    ConfigKey KK_NEW_GIFTRES_MANAGER_ENABLE = new ConfigKey("listen.switchparam.kk_new_giftres_manager_enable");
    //大礼物资源大小[分别为 svga，动效，头像 超过不显示]
    ConfigKey BIGGIFT_SOURCE_SIZE = new ConfigKey("listen.switchparam.biggift_source_size");
    /**
     * The kk block anim keys split across kinds: download_enable under listen.switchparam. and
     * download_timeout under listen.otherparam.
     */
    ConfigKey KK_BLOCK_ANIM_DOWNLOAD_ENABLE = new ConfigKey("listen.switchparam.kk_block_anim_download_enable");
    ConfigKey KK_BLOCK_ANIM_DOWNLOAD_TIMEOUT = new ConfigKey("listen.otherparam.kk_block_anim_download_timeout");
    /**
     * wns_apply_comment_list is a switchparam; the other wns keys below sit under listen.common.
     */
    ConfigKey WNS_APPLY_COMMENTLIST = new ConfigKey("listen.switchparam.wns_apply_comment_list");
    ConfigKey WNS_HTTP_FETURE = new ConfigKey("listen.common.wns_http_feture");
    /**
     * wns_domain and wns_domain_backup are two entries, and the backup text adds _backup to the
     * first.
     */
    ConfigKey WNS_DOMAIN = new ConfigKey("listen.common.wns_domain");
    ConfigKey WNS_DOMAIN_BACKUP = new ConfigKey("listen.common.wns_domain_backup");
    ConfigKey WNS_WHITE_LIST = new ConfigKey("listen.common.wns_white_list");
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
     * The toplike and newest keys share listener.musicvideo. with the hot key above and end in
     * .comment.
     */
    ConfigKey MUSIC_VIDEO_DETAIL_TOPLIKE_COMMENT = new ConfigKey("listener.musicvideo.toplike.comment");
    ConfigKey MUSIC_VIDEO_DETAIL_NEWST_COMMENT = new ConfigKey("listener.musicvideo.newest.comment");

    /**
     * listen.admodule.free_mode_text is the first of the free_mode keys under listen.admodule.
     */
    ConfigKey FREE_MODE_TEXT = new ConfigKey("listen.admodule.free_mode_text");
    /**
     * collect_level_url under listen.collectmodule.url. ends its name in url.
     */
    ConfigKey COLLECT_LEVEL_LINK = new ConfigKey("listen.collectmodule.url.collect_level_url");
    /**
     * The field name says VIDEO_LIBRARY_SEARCH, but the text is
     * listen.sampleparam.search_song_all_filter_switch. The words do not match, so search by the
     * text.
     */
    ConfigKey VIDEO_LIBRARY_SEARCH = new ConfigKey("listen.sampleparam.search_song_all_filter_switch");

    /**
     * The three musicvideo video keys share listen.musicvideomodule.video. and end in
     * unbind_music, relation_music and bind_music.
     */
    ConfigKey VIDEO_UNBIND_MUSIC_NEW = new ConfigKey("listen.musicvideomodule.video.unbind_music");
    ConfigKey VIDEO_RELATION_MUSIC = new ConfigKey("listen.musicvideomodule.video.relation_music");
    ConfigKey VIDEO_BIND_MUSIC = new ConfigKey("listen.musicvideomodule.video.bind_music");

    /**
     * The show tag and remark switches share listen.switchparam.search_.
     */
    ConfigKey SEARCH_PLAYLIST_SHOW_TAG = new ConfigKey("listen.switchparam.search_playlist_show_tag");
    ConfigKey SEARCH_PROGRAM_SHOW_TAG = new ConfigKey("listen.switchparam.search_program_show_tag");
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
     * free_mode_video_top_text and the intercept config below are also reached through
     * freeModeVideoTopText and freeModeInterceptConfig near the end, which copy these references.
     */
    ConfigKey FREE_MODE_VIDEO_TOP_TEXT = new ConfigKey("listen.admodule.free_mode_video_top_text");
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
     * applist_check is a top-level switchparam.
     */
    ConfigKey APPLIST_CHECK = new ConfigKey("listen.switchparam.applist_check");

    // 搜索页 横滑音乐版块
    ConfigKey SEARCH_MUSIC_ZONE_URL =  new ConfigKey("listen.searchmodule.url.search_music_zone");

    // 横滑歌曲上报频率
    ConfigKey MUSIC_ZONE_SAMPLE =  new ConfigKey("listen.searchmodule.music_zone_sample");
    /**
     * hot_search_default_show_count sits with music_zone_sample under listen.searchmodule.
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
     * update_voice_live_chat_switch pairs with get_voice_live_chat_switch above under
     * listen.mine.msgsetting.
     */
    ConfigKey UPDATE_VOICE_LIVE_CHAT_SWITCH = new ConfigKey("listen.mine.msgsetting.update_voice_live_chat_switch");
    //mipush 是否自动拉起推送
    ConfigKey MI_PUSH_AUTO_NOTIFY = new ConfigKey("listen.message.mi_push_auto_notify");
    // B样式消息中心会话页恢复成信箱样式
    ConfigKey MESSAGE_CENTER_STYLE_B_SUFFIX = new ConfigKey("listen.message.center.style_b_suffix");
    ConfigKey WEB_CMD_CODE_SECURITY = new ConfigKey("listen.switchparam.web_cmd_code_security");//WEBCMDCODE接口类的请求上报
    ConfigKey WEB_CMD_CODE_NEED_AUTH_LIST = new ConfigKey("listen.otherparam.web_cmd_code_need_auth_list");//需要自动登陆的lcmd列表
    /**
     * Uses otherparam.common., listen.otherparam.common.web_cmd_code_upload_random, like the two
     * tips random keys above.
     */
    ConfigKey WEB_CMD_CODE_UPLOAD_RANDOM =  new ConfigKey("listen.otherparam.common.web_cmd_code_upload_random");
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
     * The banner urls share listen.admodule.url. and end in version tags such as mv_bottom_v3,
     * daily_focus_v3 and mobile_link_v2.
     */
    ConfigKey MV_BOTTOM_V3_URL = new ConfigKey("listen.admodule.url.mv_bottom_v3");
    ConfigKey DAILY_FOCUS_V3_URL = new ConfigKey("listen.admodule.url.daily_focus_v3");
    /**
     * The field is MOBILELINKV_2_URL while the text is mobile_link_v2; the field splits the words
     * its own way.
     */
    ConfigKey MOBILELINKV_2_URL = new ConfigKey("listen.admodule.url.mobile_link_v2");
    // 搜索页横幅 v3
    ConfigKey SEARCH_BANNER_V3_URL = new ConfigKey("listen.admodule.url.search_banner_v3");
    /**
     * radio_banner_v3_gateway ends in gateway after the version.
     */
    ConfigKey RADIO_BANNER_V3_GATEWAY_URL = new ConfigKey("listen.admodule.url.radio_banner_v3_gateway");
    ConfigKey MINE_LINK_V3_URL = new ConfigKey("listen.admodule.url.mine_link_v3");
    // 我的标签页冷却时间
    ConfigKey MINELINK_AD_COOLING_TIME = new ConfigKey("listen.admodule.minelink.ad_cooling_time");
    /**
     * ad_refresh_time pairs with ad_cooling_time above under listen.admodule.minelink.
     */
    ConfigKey MINELINK_AD_REFRESH_TIME = new ConfigKey("listen.admodule.minelink.ad_refresh_time");

    /**
     * 播放器发烧模式相关
     */
    ConfigKey CAN_SHOW_NEWMODE = new ConfigKey("listen.playerfragment.canshow_newmode");
    /**
     * cdmode_opengl is a switchparam, sitting between two listen.playerfragment keys.
     */
    ConfigKey CDMODE_OPENGL = new ConfigKey("listen.switchparam.cdmode_opengl");
    /**
     * secondtab_name is under listen.playerfragment.
     */
    ConfigKey SECONDTAB_NAME = new ConfigKey("listen.playerfragment.secondtab_name");

    // 个人中心收藏的视频列表
    ConfigKey USERCOLLECTING_LIST = new ConfigKey("listen.musicvideomodule.usercollecting.list");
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
     * show_banner_max pairs with reward_banner_max above under listen.admodule.mine_free_mode.
     */
    ConfigKey MINE_FREEMODE_SHOW_BANNER_MAX_COUNT = new ConfigKey("listen.admodule.mine_free_mode.show_banner_max");

    //新版搜索接入复合搜索V9
    ConfigKey SEARCH_COMPLEX_SEARCH_V9_URL = new ConfigKey("listen.searchmodule.url.complex_search_v9");
    /**
     * song_v3 and its add_ variants below share listen.searchmodule.url.song_v3.
     * song_v3_add_tag_detail and song_v3_add_song_rewrite_info are separate keys.
     */
    ConfigKey SEARCH_SONG_V3_URL = new ConfigKey("listen.searchmodule.url.song_v3");
    ConfigKey SEARCH_SONG_ADD_TAG_DETAIL_URL = new ConfigKey("listen.searchmodule.url.song_v3_add_tag_detail");
    ConfigKey SEARCH_SONG_ADD_SONG_REWRITE_INFO_URL = new ConfigKey("listen.searchmodule.url.song_v3_add_song_rewrite_info");
    //播放页取消收藏二次确认弹窗
    ConfigKey PLAYER_DOUBLE_COMFIRM_UNFAV = new ConfigKey("listen.switchparam.player_double_comfirm_unfav");

    // 收藏tab页tag筛选区域
    ConfigKey USER_FAV_TAG_FILTER = new ConfigKey("listen.switchparam.user_fav_tag_filter");

    //新歌推荐 点击tag前是否刷新
    ConfigKey NEW_SONG_REFRESH_BEFORE_TAG_CLICKED = new ConfigKey("listen.switchparam.newsong.refresh_before_tag_clicked");

    /**
     * Joins url and the name with an underscore: listen.searchmodule.url_search_hint_ad_word.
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

    ConfigKey USE_MIBRIDGE =  new ConfigKey("mibridge.switchparam.use_mibridge");
    ConfigKey USE_HYPERBOOST =  new ConfigKey("hyperboost.switchparam.use_hyperboost");
    ConfigKey USE_VTURBO =  new ConfigKey("vturbo.switchparam.use_vturbo");
    ConfigKey HONOR_USE_SCHEDULINGKIT =  new ConfigKey("listen.switchparam.honor_use_scheduling_kit");


    /**
     * The hardware keys share the hardware. prefix and differ in kind: percentparam here,
     * switchparam next, then whitelistparam.
     */
    ConfigKey FEATURESAMPLE_PERCENT_HARDWARE = new ConfigKey("hardware.percentparam.percent_hardware");
    ConfigKey USE_HARDWARE =  new ConfigKey("hardware.switchparam.use_hardware");
    /**
     * The four whitelistparam keys share hardware.whitelistparam. and end in the same words as the
     * use_ switch keys above.
     */
    ConfigKey WHITELIST_MIBRIDGE =  new ConfigKey("hardware.whitelistparam.mibridge");
    ConfigKey WHITELIST_HYPERBOOST =  new ConfigKey("hardware.whitelistparam.hyperboost");
    ConfigKey WHITELIST_VTURBO =  new ConfigKey("hardware.whitelistparam.vturbo");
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
     * The real auth name and avatar keys share listen.switchparam.ucenter_real_auth_.
     */
    ConfigKey UCENTER_REAL_AUTH_NAME =   new ConfigKey("listen.switchparam.ucenter_real_auth_name");
    ConfigKey UCENTER_REAL_AUTH_AVATAR =   new ConfigKey("listen.switchparam.ucenter_real_auth_avatar");

    /**
     * VIP_SONG_REC_FRIEND and vipSongRecFriend further down build separate ConfigKeys from the
     * same text, listen.switchparam.vip_song_rec_friend.
     */
    ConfigKey VIP_SONG_REC_FRIEND = new ConfigKey("listen.switchparam.vip_song_rec_friend");
    ConfigKey UCENTER_REMARK_DIALOG_ENABLE =  new ConfigKey("listen.switchparam.ucenter_remark_dialog_enable");

    /**
     * The load-all max count keys share listen.otherparam.load_all_max_count_ and end in singer,
     * rank, album and cooperato.
     */
    ConfigKey LOAD_ALL_MAX_COUNT_SINGER =  new ConfigKey("listen.otherparam.load_all_max_count_singer");
    ConfigKey LOAD_ALL_MAX_COUNT_RANK =  new ConfigKey("listen.otherparam.load_all_max_count_rank");
    ConfigKey LOAD_ALL_MAX_COUNT_ALBUM =  new ConfigKey("listen.otherparam.load_all_max_count_album");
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
     * listen.nfcmodule.config has config as its entry name.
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
     * The airing switches share the _airing ending under listen.switchparam.; the url keys two
     * lines down move to listen.otherparam.
     */
    ConfigKey SLIDE_BAR_AIRING = new ConfigKey("listen.switchparam.slide_bar_airing");
    ConfigKey MINE_CARD_AIRING = new ConfigKey("listen.switchparam.mine_card_airing");
    ConfigKey VIDEO_RING_AIRING = new ConfigKey("listen.switchparam.video_ring_airing");

    /**
     * slide_bar_airing_url and mine_card_airing_url pair with the first two switches above by
     * adding _url.
     */
    ConfigKey SLIDE_BAR_AIRING_URL = new ConfigKey("listen.otherparam.slide_bar_airing_url");
    ConfigKey MINE_CARD_AIRING_URL = new ConfigKey("listen.otherparam.mine_card_airing_url");
    /**
     * listen.redsongmodule.judgement has no kind segment.
     */
    ConfigKey RED_SONG_JUDGEMENT = new ConfigKey("listen.redsongmodule.judgement");


    // 动态置灰样式B恢复原样式
    ConfigKey DYNAMIC_DEFAULT_STYLE_B_SUFFIX = new ConfigKey("listen.dynamic.default.style_b_suffix");
    // 聊天通知展示时长
    ConfigKey CHAT_NOTIFICATION_SHOW_DURATION = new ConfigKey("listen.otherparam.chat_notification_show_duration");

    ConfigKey IMPORT_PLAYLIST_ASYNC_TOGGLE = new ConfigKey("listen.switchparam.import_playlist_async_toggle");

    // ---- merged from KGConfigKeysBase.7.java ----

    /** 消息中心 */
    //消息中心新歌的跳转方式
    ConfigKey msgcenterNewsongJumpType = new ConfigKey("listen.switchparam.msgcenter_newsong_jumptype");

    /** 个人中心 */
    //用户偏好设置 - 获取偏好配置
    ConfigKey userPreferGetUserConfUrl = new ConfigKey("listen.userpreferservice.url.get_user_conf");
    /**
     * update_user_conf pairs with get_user_conf above under listen.userpreferservice.url.
     */
    ConfigKey userPreferUpdateUserConfUrl = new ConfigKey("listen.userpreferservice.url.update_user_conf");

    /** 播放器 */
    ConfigKey sampleDefaultNoCopyrightStyle = new ConfigKey("listen.sampleparam.default_no_copyright_style");
    /**
     * The player honor keys split between listen.switchparam.playerhonor_data_style and
     * listen.param.playerhonor_ for the h5, tip and toast entries.
     */
    ConfigKey playerHonorDataStyleSwitch = new ConfigKey("listen.switchparam.playerhonor_data_style");
    ConfigKey playerHonorDataH5 = new ConfigKey("listen.param.playerhonor_data_h5");
    ConfigKey playerHonorDataTip = new ConfigKey("listen.param.playerhonor_data_tip");
    ConfigKey playerHonorUpdateToast = new ConfigKey("listen.param.playerhonor_update_toast");

    /** 搜索 */
    ConfigKey sampleSearchDirectJumpWithResult = new ConfigKey("listen.sampleparam.search_direct_jump_with_result");

    //北冥接口请求弹窗
    ConfigKey ateGetDialogUrl = new ConfigKey("listen.ate.url.getdialog");
    //北冥接口页面规则
    ConfigKey ateDialogRulesUrl = new ConfigKey("listen.ate.url.dialog_rules");
    //北冥接口请求弹窗
    ConfigKey ateV2GetDialogUrl = new ConfigKey("listen.ate.url.v2_getdialog");
    //北冥接口页面规则
    ConfigKey ateV2DialogRulesUrl = new ConfigKey("listen.ate.url.v2_dialog_rules");
    //ate推荐弹窗上报
    ConfigKey ateDialogReportFailed = new ConfigKey("listen.ate.dialog.report_failed");
    //北冥接口上报曝光
    ConfigKey ateReportExposeUrl = new ConfigKey("listen.ate.url.report_expose");
    //北冥页面频控开关
    ConfigKey ateDialogFrequencyControlSwitch = new ConfigKey("listen.switchparam.ate.dialog_frequency_control");
    //北冥接口上报行为
    ConfigKey ateReportBehaviorUrl = new ConfigKey("listen.ate.url.report_behavior");
    //北冥接口上报撞名
    ConfigKey ateReportCollisionUrl = new ConfigKey("listen.ate.url.report_collision");

    /**
     * playe_disable_ctrlsoftware is a sampleparam, and the field name keeps playe as written.
     */
    ConfigKey playeDisableCtrlSoftwareSample = new ConfigKey("listen.sampleparam.playe_disable_ctrlsoftware");

    //互动消息 - 提交私信输入内容
    ConfigKey chatSubmitChatInputUrl = new ConfigKey("listen.chat.url.submit_chat_input");
    //互动消息 -  上报阈值
    ConfigKey chatStatRecordThreshold = new ConfigKey("listen.chat.stat.record_threshold");

    /**
     * EQ
     */
    ConfigKey eqEarphoneBrandBanner = new ConfigKey("listen.utilmodule.eq.earphone_brand_banner");
    /**
     * earphone_guide_view pairs with earphone_brand_banner under listen.utilmodule.eq.
     */
    ConfigKey eqEarphoneGuideView = new ConfigKey("listen.utilmodule.eq.earphone_guide_view");

    /**
     * The listen mode switch descriptions share listen.switchparam.listen_mode_switch_ and end in
     * concise_desc, young_desc, old_desc, run_desc and car_desc.
     */
    ConfigKey listenModeSwitchConciseDesc = new ConfigKey("listen.switchparam.listen_mode_switch_concise_desc");
    ConfigKey listenModeSwitchYoungDesc = new ConfigKey("listen.switchparam.listen_mode_switch_young_desc");
    ConfigKey listenModeSwitchOldDesc = new ConfigKey("listen.switchparam.listen_mode_switch_old_desc");
    ConfigKey listenModeSwitchRunDesc = new ConfigKey("listen.switchparam.listen_mode_switch_run_desc");
    ConfigKey listenModeSwitchCarDesc = new ConfigKey("listen.switchparam.listen_mode_switch_car_desc");

    ConfigKey historyShowIot = new ConfigKey("listen.switchparam.history_show_iot");

    ConfigKey ztcTaskVolume = new ConfigKey("listen.switchparam.ztc_task_volume");

    ConfigKey showNotificationWithBrand = new ConfigKey("listen.switchparam.show_notification_with_brand");

    /**
     * Under listen.sampleparam.music_video., with music_video as a segment after the kind.
     */
    ConfigKey musicVideoUploadApplyPrivError = new ConfigKey("listen.sampleparam.music_video.upload_apply_priv_error");

    /**
     * Uses interval_minus as a segment under listen.admodule, before the banner name.
     */
    ConfigKey mobilePlaybannerPasterV2Interval = new ConfigKey("listen.admodule.interval_minus.mobile_playbanner_paster_v2");
    /**
     * stick_audio_default_mute and stick_ad_seconds share listen.admodule.switch.
     */
    ConfigKey stickAudioDefaultMute = new ConfigKey("listen.admodule.switch.stick_audio_default_mute");
    ConfigKey stickAdSeconds = new ConfigKey("listen.admodule.switch.stick_ad_seconds");

    //隐藏我的页面动态设置
    ConfigKey hideStarDynamicSetting = new ConfigKey("listen.switchparam.hide_star_dynamic_setting");

    //AB实验 判断是否发起请求资格
    ConfigKey freemodeHotstartNextdayRequestQualification = new ConfigKey("listen.switchparam.freemode.hotstart_nextday.request_qualification");

    /**
     * Uses a dotted entry name, listen.switchparam.manual_login.enable_pop_dialog.
     */
    ConfigKey manualLoginEnablePopDialog = new ConfigKey("listen.switchparam.manual_login.enable_pop_dialog");

    //AB实验 判断是否发起请求资格 （网络切换）
    ConfigKey freemodeNetStateChangeRequestQualification = new ConfigKey("isten.switchparam.freemode.net_state_change.request_qualification");

    // 歌单排序版本检测
    ConfigKey playlistSortShouldCheckVersion = new ConfigKey("listen.switchparam.playlist.sort_should_check_version");

    /**
     * The sort tip dialog content and button keys share
     * listen.switchparam.playlist.sort_tip_dialog_.
     */
    ConfigKey playlistSortTipDialogContent = new ConfigKey("listen.switchparam.playlist.sort_tip_dialog_content");

    ConfigKey playlistSortTipDialogBtn = new ConfigKey("listen.switchparam.playlist.sort_tip_dialog_btn");

    /**
     * The field writes caltaBex where the text writes music_cloud, as caltaBexWebUploadUrl earlier
     * does.
     */
    ConfigKey slideCaltaBexEntrance = new ConfigKey("listen.switchparam.slide_music_cloud_entrance");

    /**
     * The bgsong keys share listen.switchparam.bgsong_ and end in open, card_donot_auto_play and
     * card_default_expand.
     */
    ConfigKey bgsongOpen = new ConfigKey("listen.switchparam.bgsong_open");
    ConfigKey bgsongCardDonotAutoPlay = new ConfigKey("listen.switchparam.bgsong_card_donot_auto_play");
    ConfigKey bgsongCardDefaultExpand = new ConfigKey("listen.switchparam.bgsong_card_default_expand");
    //是否使用消息的默认title
    ConfigKey msgcenterUseDefaultTitle = new ConfigKey("listen.switchparam.msgcenter_use_default_title");
    /**
     * msgcenter_use_title_white_list follows msgcenter_use_default_title.
     */
    ConfigKey msgcenterUseTitleWhiteList = new ConfigKey("listen.switchparam.msgcenter_use_title_white_list");
    //设置消息中心置顶消息
    ConfigKey msgcenterTopShowMsg = new ConfigKey("listen.switchparam.msgcenter_top_show_msg");
    //消息中心置顶消息顺序
    ConfigKey msgcenterTopMsgOrder = new ConfigKey("listen.switchparam.msgcenter_top_msg_order");
    ConfigKey msgcenterNeedMergeMsg = new ConfigKey("listen.switchparam.msgcenter_need_merge_msg");
    //是否显示皮肤入口
    ConfigKey showSkinEntrance = new ConfigKey("listen.switchparam.show_skin_entrace");
    /**
     * session_tag_enable and session_tag_count share listen.switchparam.msgcenter_session_tag_.
     */
    ConfigKey msgcenterSessionTagEnable = new ConfigKey("listen.switchparam.msgcenter_session_tag_enable");
    ConfigKey msgcenterSessionTagCount = new ConfigKey("listen.switchparam.msgcenter_session_tag_count");

    ConfigKey ucenterHideSomeCard = new ConfigKey("listen.switchparam.ucenter_hide_some_card");
    //订阅消息的合并消息标签
    ConfigKey msgcenterSubscribeMergeMsgTagConfig =  new ConfigKey("listen.msgcenter.subscribe.merge_msg_tag_config");
    /**
     * The recent switches share listen.switchparam.recent_ and end in all_save_sample,
     * play_config, play_open_sample and cloud_delete_sample.
     */
    ConfigKey recentAllSaveSample = new ConfigKey("listen.switchparam.recent_all_save_sample");
    ConfigKey recentPlayConfig = new ConfigKey("listen.switchparam.recent_play_config");
    ConfigKey recentPlayOpenSample = new ConfigKey("listen.switchparam.recent_play_open_sample");
    ConfigKey recentCloudDeleteSample = new ConfigKey("listen.switchparam.recent_cloud_delete_sample");
    ConfigKey newSwitchQualitySample = new ConfigKey("listen.switchparam.new_switch_quality_sample");

    ConfigKey downloadTaskUnionQuery = new ConfigKey("listen.switchparam.download_task_union_query");

    ConfigKey recentQueueNewStyle = new ConfigKey("listen.switchparam.recent_queue_new_style");

    ConfigKey recFriendEntranceTopDaily = new ConfigKey("listen.switchparam.rec_friend_entrance_top_daily");

    /**
     * rec_friend_entrance_top_vip and rec_friend_entrance_top_daily two lines up differ only in
     * their last word.
     */
    ConfigKey recFriendEntranceTopVip = new ConfigKey("listen.switchparam.rec_friend_entrance_top_vip");

    /**
     * The IP tab keys differ in kind: url.ip_tab under listen.searchmodule.url., and ip_tab and
     * ip_tab_new directly under listen.searchmodule.
     */
    ConfigKey searchIpTabUrl = new ConfigKey("listen.searchmodule.url.ip_tab");
    ConfigKey searchIpTab = new ConfigKey("listen.searchmodule.ip_tab");
    ConfigKey searchIpTabNew = new ConfigKey("listen.searchmodule.ip_tab_new");
    /**
     * listen.channelmodule.ip_song_list_offset has no kind segment.
     */
    ConfigKey channelSongListOffset = new ConfigKey("listen.channelmodule.ip_song_list_offset");
    ConfigKey searchNavTab5 = new ConfigKey("listen.otherparam.search_nav_tab5");
    //搜索页综合tab的url
    ConfigKey searchMixTabV2Url = new ConfigKey("listen.searchmodule.url.mix_tab_v2");
    /**
     * mix_tab_v3 and mix_tab_v2 above are two entries under listen.searchmodule.url.
     */
    ConfigKey searchMixTabV3Url = new ConfigKey("listen.searchmodule.url.mix_tab_v3");

    ConfigKey searchComplexSearchWorkUrl = new ConfigKey("listen.searchmodule.url.complex_search_work");

    ConfigKey searchAikSongUrl = new ConfigKey("listen.searchmodule.url.search_aik_song");

    /**
     * search_accompany_result_add_aik is a switchparam, sitting between two searchmodule urls.
     */
    ConfigKey searchAccompanyResultAddAik = new ConfigKey("listen.switchparam.search_accompany_result_add_aik");

    ConfigKey searchMiniAppTabUrl = new ConfigKey("listen.searchmodule.url.mini_app_tab");

    /** SwipeTabView: title of the mini-app search tab (a fixed fallback when empty); key name from the field. */
    ConfigKey searchMiniAppTabTitle = new ConfigKey("listen.searchmodule.mini_app_tab_title");

    /** BaseWebLogic: whether a web page key is sent AES-encrypted (tagged h5) instead of the bare pid; key name from the field. */
    ConfigKey WEB_KEY_ENCRYPT_SWITCH = new ConfigKey("listen.switchparam.web_key_encrypt_switch");

    /** AikMusicHelper: whether AIK songs may be downloaded (on when unset); key name from the field. */
    ConfigKey aikDownloadEnable = new ConfigKey("listen.switchparam.aik_download_enable");

    /** AikMusicHelper: the identifier last digits for which the AIK privilege check is forced; key name from the field. */
    ConfigKey aikForceCheckPrivilege = new ConfigKey("listen.switchparam.aik_force_check_privilege");

    /** VipIdentityUtils: user-id match for the SSVIP offer; key name from the field. */
    ConfigKey ALLOW_SSVIP = new ConfigKey("listen.switchparam.allow_ssvip");

    /** VipIdentityUtils: whether the UA trace id may be set; key name from the field. */
    ConfigKey ALLOW_SET_UA_TRACE_ID = new ConfigKey("listen.switchparam.allow_set_ua_trace_id");

    /** VipIdentityUtils: user-id match of the VIP switch; key name from the field. */
    ConfigKey VIP_SWITCH = new ConfigKey("listen.switchparam.vip_switch");

    /** VipIdentityUtils: JSON {min,max,list} of the SDK levels VIP pay supports; key name from the field. */
    ConfigKey VIP_PAY_SDK_POLICY = new ConfigKey("listen.otherparam.vip_pay_sdk_policy");

    /** VipIdentityUtils: user-id match of VIP pay; key name from the field. */
    ConfigKey VIP_PAY = new ConfigKey("listen.switchparam.vip_pay");

    /** VipIdentityUtils: the prepay SSR A/B switch; key name from the field. */
    ConfigKey VIP_PREPAY_SSR = new ConfigKey("listen.switchparam.vip_prepay_ssr");

    /** VipIdentityUtils: VIP button colour scheme (1 or 2); key name from the field. */
    ConfigKey VIP_BUTTON_COLOR = new ConfigKey("listen.otherparam.vip_button_color");

    /** VipIdentityUtils: user-id regex list; key name from the field. */
    ConfigKey VIP_USER_ID_REGEX = new ConfigKey("listen.otherparam.vip_user_id_regex");

    /** VipIdentityUtils: user-id match of the VIP entry; key name from the field. */
    ConfigKey VIP_ENTRY = new ConfigKey("listen.switchparam.vip_entry");

    /** VipIdentityUtils: user-id match of the VIP dialog; key name from the field. */
    ConfigKey VIP_DIALOG = new ConfigKey("listen.switchparam.vip_dialog");

    /** VipIdentityUtils: VIP identity type (default 1); key name from the field. */
    ConfigKey VIP_IDENTITY_TYPE = new ConfigKey("listen.otherparam.vip_identity_type");

    /**
     * The member keys mix layouts: listen.member.tab.combo_listen, a switchparam
     * member_tab_card_datashow, and listen.member.ads_url.
     */
    ConfigKey memberTabComboListen = new ConfigKey("listen.member.tab.combo_listen");
    ConfigKey memberTabCardDatashow = new ConfigKey("listen.switchparam.member_tab_card_datashow");
    ConfigKey memberAdsUrl = new ConfigKey("listen.member.ads_url");

    //会员tab 每日好歌推荐
    ConfigKey memberEverydaySongRecommendUrl = new ConfigKey("listen.member.everyday_song_recommend_url");
    //会员tab 专辑VIP推荐
    ConfigKey memberAlbumVipRecommendUrl = new ConfigKey("listen.member.album_vip_recommend_url");
    //会员tab 专题推荐
    ConfigKey memberSpecialRecommendUrl = new ConfigKey("listen.member.special_recommend_url");
    //会员tab 热门歌手推荐
    ConfigKey memberHotSingerUrl = new ConfigKey("listen.member.hot_singer_url");
    //会员tab 主题列表
    ConfigKey memberThemeListUrl = new ConfigKey("listen.member.theme_list_url");
    //会员tab vip卡券列表
    ConfigKey memberVipCardRecommendUrl = new ConfigKey("listen.member.vip_card_recommend_url");

    /**
     * search_switch_query_filter is a sampleparam; the two switchparams below are
     * local_authorid_match and quick_nameplate.
     */
    ConfigKey sampleSearchSwitchQueryFilter = new ConfigKey("listen.sampleparam.search_switch_query_filter");
    ConfigKey localAuthoridMatch = new ConfigKey("listen.switchparam.local_authorid_match");
    ConfigKey quickNameplate = new ConfigKey("listen.switchparam.quick_nameplate");

    /**
     * listen.param_my_page_vip_default_webp joins param and the name with an underscore, so it has
     * two dotted parts.
     */
    ConfigKey myPageVipDefaultWebp = new ConfigKey("listen.param_my_page_vip_default_webp");
    /**
     * mobile_window.fore_request_interval has a dot inside it under listen.admodule.
     */
    ConfigKey mobileWindowForeRequestInterval = new ConfigKey("listen.admodule.mobile_window.fore_request_interval");
    /**
     * listen.common.dhcp_info.switch ends in switch as its last dotted part.
     */
    ConfigKey dhcpInfoSwitch = new ConfigKey("listen.common.dhcp_info.switch");
    ConfigKey setPreferenceToast = new ConfigKey("listen.param.set_preference_toast");
    ConfigKey sampleAllMusicTagsExpired = new ConfigKey("listen.sampleparam.all_music_tags_expired");
    /**
     * The language and genre tag sort switches share listen.switchparam.all_music_ and end in
     * language_tags_sort and genre_tags_sort.
     */
    ConfigKey allMusicLanguageTagsSort = new ConfigKey("listen.switchparam.all_music_language_tags_sort");
    ConfigKey allMusicGenreTagsSort = new ConfigKey("listen.switchparam.all_music_genre_tags_sort");
    ConfigKey myFavCollectNeedDialog = new ConfigKey("listen.switchparam.my_fav_collect_need_dialog");
    ConfigKey collectSortType = new ConfigKey("listen.switchparam.collect_sort_type");
    /**
     * fav_double_click_guide_count and fav_double_click_page_count share fav_double_click_.
     */
    ConfigKey favDoubleClickGuideCount = new ConfigKey("listen.switchparam.fav_double_click_guide_count");
    ConfigKey favDoubleClickPageCount = new ConfigKey("listen.switchparam.fav_double_click_page_count");
    ConfigKey listScrollTopItemCount = new ConfigKey("listen.switchparam.list_scroll_top_item_count");
    ConfigKey listenPreferenceH5Link = new ConfigKey("listen.param.listen_preference_h5_link");
    ConfigKey showQuickPrefrence = new ConfigKey("listen.param.show_quick_prefrence");

    //歌单重名开关
    ConfigKey enablePlaylistDuplicate = new ConfigKey("listen.switchparam.enable_playlist_duplicate");
    /**
     * enable_playlist_duplicate_tip extends enable_playlist_duplicate with _tip.
     */
    ConfigKey enablePlaylistDuplicateTip = new ConfigKey("listen.switchparam.enable_playlist_duplicate_tip");

    //歌单美化皮肤列表
    ConfigKey playlistSkinThemeAll = new ConfigKey("listen.url.playlist_skin_theme_all");
    //歌单皮肤设置
    ConfigKey batchModifyPlaylistSkin = new ConfigKey("listen.url.batch_modify_playlist_skin");
    //歌单皮肤授权
    ConfigKey authPlaylistSkinTheme = new ConfigKey("listen.url.auth_playlist_skin_theme");

    //首页是否启用区分IP
    ConfigKey recTabFragmentEnableIpId = new ConfigKey("listen.switchparam.rec_tab_fragment_enable_ip_id");

    /**
     * The member background keys share listen.switchparam.url.member_. They combine four feature
     * words with two_bg, three_bg and four_bg, twelve keys in all.
     */
    ConfigKey memberViperDisplayTwoBg = new ConfigKey("listen.switchparam.url.member_viper_display_two_bg");
    ConfigKey memberViperDisplayThreeBg  = new ConfigKey("listen.switchparam.url.member_viper_display_three_bg");
    ConfigKey memberViperDisplayFourBg  = new ConfigKey("listen.switchparam.url.member_viper_display_four_bg");

    ConfigKey memberViperQualityTwoBg = new ConfigKey("listen.switchparam.url.member_viper_quality_two_bg");
    ConfigKey memberViperQualityThreeBg  = new ConfigKey("listen.switchparam.url.member_viper_quality_three_bg");
    ConfigKey memberViperQualityFourBg  = new ConfigKey("listen.switchparam.url.member_viper_quality_four_bg");

    ConfigKey memberHiresTwoBg  = new ConfigKey("listen.switchparam.url.member_hires_two_bg");
    ConfigKey memberHiresThreeBg  = new ConfigKey("listen.switchparam.url.member_hires_three_bg");
    ConfigKey memberHiresFourBg  = new ConfigKey("listen.switchparam.url.member_hires_four_bg");

    ConfigKey memberDolbyTwoBg  = new ConfigKey("listen.switchparam.url.member_dolby_two_bg");
    ConfigKey memberDolbyThreeBg  = new ConfigKey("listen.switchparam.url.member_dolby_three_bg");
    ConfigKey memberDolbyFourBg  = new ConfigKey("listen.switchparam.url.member_dolby_four_bg");

    //天气背景推荐
    ConfigKey recWeatherSunny  = new ConfigKey("listen.switchparam.url.rec_weather_sunny");
    /**
     * The weather keys share listen.switchparam.url.rec_weather_ and end in sunny, snow, windy,
     * rain and black_mode.
     */
    ConfigKey recWeatherSnow  = new ConfigKey("listen.switchparam.url.rec_weather_snow");
    ConfigKey recWeatherWindy  = new ConfigKey("listen.switchparam.url.rec_weather_windy");
    ConfigKey recWeatherRain  = new ConfigKey("listen.switchparam.url.rec_weather_rain");
    ConfigKey recWeatherBlackMode  = new ConfigKey("listen.switchparam.url.rec_weather_black_mode");

    /**
     * The viper display tips keys share listen.param.viper_display_tips_ and end in url,
     * next_cycle, expose_count and click_count.
     */
    ConfigKey viperDisplayTipsUrl  = new ConfigKey("listen.param.viper_display_tips_url");
    ConfigKey viperDisplayTipsNextCycle  = new ConfigKey("listen.param.viper_display_tips_next_cycle");
    ConfigKey viperDisplayTipsExposeCount  = new ConfigKey("listen.param.viper_display_tips_expose_count");
    ConfigKey viperDisplayTipsClickCount  = new ConfigKey("listen.param.viper_display_tips_click_count");

    /**
     * The bluetooth enhance keys sit under listen.otherparam.quality.; some split off the feature
     * word with a dot, as in viper_mastertape.bluetooth_enhance_label.
     */
    ConfigKey viperBluetoothEnhance  = new ConfigKey("listen.otherparam.quality.viper_bluetooth_enhance");
    ConfigKey viperBluetoothEnhanceLabel = new ConfigKey("listen.otherparam.quality.viper_bluetooth_enhance_label");
    ConfigKey viperMastertapeBluetoothEnhanceLabel = new ConfigKey("listen.otherparam.quality.viper_mastertape.bluetooth_enhance_label");
    ConfigKey viperClearBluetoothEnhanceLabel = new ConfigKey("listen.otherparam.quality.viper_clear.bluetooth_enhance_label");

    /**
     * The v2 pair uses viper_bluetooth. as a segment, with enhance_label_v2 and enhance_v2.
     * viper_bluetooth_enhance above has no dot there.
     */
    ConfigKey viperBluetoothEnhanceLabelV2 = new ConfigKey("listen.otherparam.quality.viper_bluetooth.enhance_label_v2");
    ConfigKey viperBluetoothEnhanceV2 = new ConfigKey("listen.otherparam.quality.viper_bluetooth.enhance_v2");

    ConfigKey queryNameplate = new ConfigKey("listen.vip.url.query_nameplate");

    ConfigKey searchSongV3AddAlbumHighlight = new ConfigKey("listen.searchmodule.url.song_v3_add_album_highlight");

    /**
     * The rec singer keys split kinds: thresholdparam for max_select_singer and title, and
     * switchparam for start_listen.
     */
    ConfigKey recSingerMaxSelectSinger = new ConfigKey("listen.thresholdparam.rec_singer_max_select_singer");
    ConfigKey recSingerTitle = new ConfigKey("listen.thresholdparam.rec_singer_title");
    ConfigKey recSingerStartListen = new ConfigKey("listen.switchparam.rec_singer_start_listen");

    /**
     * recommend_albumaudio_v4 and recommend_albumaudio_v5 under listen.utilmodule.url. are
     * separate entries.
     */
    ConfigKey recommendAlbumaudioV4 = new ConfigKey("listen.utilmodule.url.recommend_albumaudio_v4");
    ConfigKey recommendAlbumaudioV5 = new ConfigKey("listen.utilmodule.url.recommend_albumaudio_v5");

    /**
     * listen.change_mode_interval_2 has no module or kind, and the 2 ends the name.
     */
    ConfigKey changeModeInterval2 = new ConfigKey("listen.change_mode_interval_2");

    /**
     * cant_send_bi_try_request extends cant_send_bi; both sit directly under listen.
     */
    ConfigKey cantSendBi = new ConfigKey("listen.cant_send_bi");
    ConfigKey cantSendBiTryRequest = new ConfigKey("listen.cant_send_bi_try_request");

    /**
     * The player block keys share listen.player.block_ and end in visualizer, v20 and navbar.
     */
    ConfigKey playerBlockVisualizer = new ConfigKey("listen.player.block_visualizer");

    ConfigKey playerBlockV20 = new ConfigKey("listen.player.block_v20");

    ConfigKey playerBlockNavbar = new ConfigKey("listen.player.block_navbar");

    ConfigKey playerSupportSaveBitmap = new ConfigKey("listen.player.support_save_bitmap");

    /**
     * special_recommend_size, special_recommend_min_size and special_recommend_show share
     * listen.switchparam.special_recommend_.
     */
    ConfigKey specialRecommendSize = new ConfigKey("listen.switchparam.special_recommend_size");

    ConfigKey specialRecommendMinSize = new ConfigKey("listen.switchparam.special_recommend_min_size");
    ConfigKey specialRecommendShow = new ConfigKey("listen.switchparam.special_recommend_show");
    ConfigKey resumeRecentAutoBackup = new ConfigKey("listen.switchparam.resume_recent_auto_backup");
    /**
     * song_fav_top_sample and song_show_fav_sample share listen.searchmodule.song_.
     */
    ConfigKey searchSongFavTopSample = new ConfigKey("listen.searchmodule.song_fav_top_sample");
    ConfigKey searchSongShowFavSample = new ConfigKey("listen.searchmodule.song_show_fav_sample");
    ConfigKey orderDialogSsvipIcon = new ConfigKey("listen.switchparam.order_dialog_ssvip_icon");

    /**
     * collect_effect_guide_show_count is under listen.param, while the collect_effect switch below
     * uses listen.switchparam.
     */
    ConfigKey collectEffectGuideShowCount = new ConfigKey("listen.param.collect_effect_guide_show_count");
    ConfigKey collectEffect = new ConfigKey("listen.switchparam.collect_effect");
    /**
     * collecteffect is one word here under listen.url., while the switch above writes
     * collect_effect.
     */
    ConfigKey collecteffectValbeNiaH5 = new ConfigKey("listen.url.collecteffect_fee_intercept_h5");

    ConfigKey popularizationTaskReport = new ConfigKey("listen.url.popularization_task_report");
    /**
     * The base song rec tab urls share listen.url.base_song_rec_tab_ and end in config_data,
     * channel_list, special_list and song_list.
     */
    ConfigKey baseSongRecTabConfigData = new ConfigKey("listen.url.base_song_rec_tab_config_data");
    ConfigKey baseSongRecTabChannelList = new ConfigKey("listen.url.base_song_rec_tab_channel_list");

    ConfigKey baseSongRecTabSpecialList = new ConfigKey("listen.url.base_song_rec_tab_special_list");

    ConfigKey baseSongRecTabSongList = new ConfigKey("listen.url.base_song_rec_tab_song_list");

    /**
     * listen.admodule.setting_ad_list has no kind segment.
     */
    ConfigKey settingAdList = new ConfigKey("listen.admodule.setting_ad_list");
    ConfigKey requestSpiritStateChange = new ConfigKey("listen.switchparam.request_spirit_state_change");

    /**
     * DIY播放器
     */
    ConfigKey diyPlayerEditComponentList = new ConfigKey("diy_player.edit.component_list");
    /**
     * The diy_player keys start with diy_player., not listen., and use edit, get, guide and other
     * words as their second part.
     */
    ConfigKey diyPlayerEditThemeList = new ConfigKey("diy_player.edit.theme_list");
    ConfigKey diyPlayerGetUserTheme = new ConfigKey("diy_player.get.user_theme");
    /**
     * def_theme2 and def_theme3 differ only in their final digit.
     */
    ConfigKey diyPlayerGetDefTheme2 = new ConfigKey("diy_player.get.def_theme2");
    ConfigKey diyPlayerGetDefTheme3 = new ConfigKey("diy_player.get.def_theme3");
    ConfigKey diyPlayerGetEntryDetail = new ConfigKey("diy_player.get.entry_detail");
    ConfigKey diyPlayerEditCheckExpired = new ConfigKey("diy_player.edit.check_expired");
    ConfigKey diyPlayerEditCheckSetTheme = new ConfigKey("diy_player.edit.check_set_theme");
    ConfigKey diyPlayerEditSetUserTheme = new ConfigKey("diy_player.edit.set_user_theme");
    ConfigKey diyPlayerEditUserCustomBg = new ConfigKey("diy_player.edit.user_custom_bg");
    /**
     * guide_show_count and guide_edit_interval join to diy_player with a dot and then an
     * underscore, while guide.edit_year below puts a dot after guide.
     */
    ConfigKey diyPlayerGuideShowCount = new ConfigKey("diy_player.guide_show_count");
    ConfigKey diyPlayerGuideEditInterval = new ConfigKey("diy_player.guide_edit_interval");
    ConfigKey diyPlayerGuideEditYear = new ConfigKey("diy_player.guide.edit_year");
    /**
     * default_theme.url has url as its last dotted part.
     */
    ConfigKey diyPlayerDefaultThemeUrl = new ConfigKey("diy_player.default_theme.url");
    ConfigKey diyPlayerActivityDialogShow = new ConfigKey("diy_player.activity.dialog_show");
    ConfigKey diyPlayerFeeH5 = new ConfigKey("diy_player.fee.h5");
    ConfigKey diyPlayerShareQrcode = new ConfigKey("diy_player.share.qrcode");
    /**
     * get.minimal_theme closes the diy_player run with the get. second part.
     */
    ConfigKey diyPlayerGetMinimalTheme = new ConfigKey("diy_player.get.minimal_theme");

    /**
     * CD 转盘
     */
    ConfigKey cdDynamicPlayerGuideUrl = new ConfigKey("listen.cd_dynamic_player.guide_url");
    /**
     * The cd dynamic player keys share listen.cd_dynamic_player. with no kind segment; names such
     * as get_record_rack_by_id and set_record follow directly.
     */
    ConfigKey cdDynamicPlayerGetRecordRackById = new ConfigKey("listen.cd_dynamic_player.get_record_rack_by_id");
    ConfigKey cdDynamicPlayerGetRecord = new ConfigKey("listen.cd_dynamic_player.get_record");
    ConfigKey cdDynamicPlayerGetSongRecordRackList = new ConfigKey("listen.cd_dynamic_player.get_song_record_rack_list");
    ConfigKey cdDynamicPlayerCheckUserRecordRack = new ConfigKey("listen.cd_dynamic_player.check_user_record_rack");
    ConfigKey cdDynamicPlayerSetRecord = new ConfigKey("listen.cd_dynamic_player.set_record");
    ConfigKey cdDynamicPlayerSetUserShareImg = new ConfigKey("listen.cd_dynamic_player.set_user_share_img");
    ConfigKey cdDynamicPlayerListUrl = new ConfigKey("listen.cd_dynamic_player.list_url");
    ConfigKey cdDynamicPlayerSettingDefaultUrl = new ConfigKey("listen.cd_dynamic_player.setting_default_url");
    /**
     * auto_enter_full_time appears again as lyricEffectAutoEnterFullTime under
     * listen.player_lyric_effect.; the two texts differ only in their module.
     */
    ConfigKey cdDynamicPlayerAutoEnterFullTime = new ConfigKey("listen.cd_dynamic_player.auto_enter_full_time");
    ConfigKey cdDynamicPlayerChangeLyricEnable = new ConfigKey("listen.cd_dynamic_player.change_lyric_enable");
    ConfigKey cdDynamicPlayerGuideDialogEnable = new ConfigKey("listen.cd_dynamic_player.guide_dialog_enable");
    ConfigKey cdDynamicPlayerShareEnable = new ConfigKey("listen.cd_dynamic_player.share_enable");
    ConfigKey cdDynamicPlayerChangeSkinEnable = new ConfigKey("listen.cd_dynamic_player.change_skin_enable");
    /**
     * listen.land_svip_upgrade_bar.enable sits among the cd dynamic keys but has a module of its
     * own.
     */
    ConfigKey landSvipUpgradeBarEnable = new ConfigKey("listen.land_svip_upgrade_bar.enable");
    ConfigKey cdDynamicPlayerEnable = new ConfigKey("listen.cd_dynamic_player.enable");
    ConfigKey cdDynamicPlayerLyricNewEnable = new ConfigKey("listen.cd_dynamic_player.lyric_new_enable");

    /**
     * listen.vip_user_privilege.bi_sample has vip_user_privilege as its module.
     */
    ConfigKey vipUserPrivilegeBiSample = new ConfigKey("listen.vip_user_privilege.bi_sample");

    ConfigKey vipSendParamsGlobalPayEnable = new ConfigKey("listen.vip_send_params.global_pay_enable");

    ConfigKey vipPlayerSupportFoldPadEnable = new ConfigKey("listen.vip_player.support_fold_pad_enable");

    /**
     * cd_dynamic.forbidden_device_type shares its last part with lyricEffectForbiddenDeviceType
     * and vipLogoForbiddenDeviceType, each under a different module.
     */
    ConfigKey cdDynamicForbiddenDeviceType = new ConfigKey("listen.cd_dynamic.forbidden_device_type");

    /**
     * immerse_first_main_flag and immerse_async_flag share listen.player.immerse_.
     */
    ConfigKey playerImmerseFirstMainFlag = new ConfigKey("listen.player.immerse_first_main_flag");
    ConfigKey playerImmerseAsyncFlag = new ConfigKey("listen.player.immerse_async_flag");
    /**
     * listen.download_normal_user.auth_tips.enable has three dotted parts after listen.
     */
    ConfigKey downloadNormalUserAuthTipsEnable = new ConfigKey("listen.download_normal_user.auth_tips.enable");
    /**
     * The dialog h5 keys share listen.vip. and end in .dialog_h5 after a feature word such as
     * background_listen_part.
     */
    ConfigKey vipBackgroundListenPartDialogH5 = new ConfigKey("listen.vip.background_listen_part.dialog_h5");
    /**
     * The field name and the feature word differ: seltaNex in the field, play_all_intercept in the
     * text.
     */
    ConfigKey seltaNexInterceptDialogH5 = new ConfigKey("listen.vip.play_all_intercept.dialog_h5");
    ConfigKey vipViperEnhanceDialogH5 = new ConfigKey("listen.vip.viper_enhance.dialog_h5");
    ConfigKey vipViperEnhanceHorizontalDialogH5 = new ConfigKey("listen.vip.viper_enhance_horizontal.dialog_h5");
    ConfigKey vipBarJumpDialogH5 = new ConfigKey("listen.vip.bar_jump.dialog_h5");
    /**
     * horizon_show.enable and viper_enhance_show.frequency below put a dot before the last word.
     */
    ConfigKey vipHorizonShowEnable = new ConfigKey("listen.vip.horizon_show.enable");
    ConfigKey vipViperEnhanceShowFrequency = new ConfigKey("listen.vip.viper_enhance_show.frequency");
    /**
     * Uses listen.vip_overdue. as its module, with an underscore, unlike listen.vip. above.
     */
    ConfigKey vipOverdueIgnoreRequestingEnable = new ConfigKey("listen.vip_overdue.ignore_requesting_enable");

    ConfigKey vipSsvipMp3CouponConfigText = new ConfigKey("listen.vip.ssvip_mp3_coupon.config_text");

    /**
     * vip_batch.download_switch and normal_batch.download_switch below share download_switch.
     */
    ConfigKey vipBatchDownloadSwitch = new ConfigKey("listen.vip_batch.download_switch");

    ConfigKey normalBatchDownloadSwitch = new ConfigKey("listen.normal_batch.download_switch");
    /**
     * The pendant overdue keys share listen.vip_pendant_overdue. and end in dialog_url and
     * h5_enable.
     */
    ConfigKey vipPendantOverdueDialogUrl = new ConfigKey("listen.vip_pendant_overdue.dialog_url");
    ConfigKey vipPendantOverdueH5Enable = new ConfigKey("listen.vip_pendant_overdue.h5_enable");
    /**
     * The zero_update keys pair ssvip_url and ssvip_enable under listen.vip_zero_update.
     */
    ConfigKey vipZeroUpdateSsvipUrl = new ConfigKey("listen.vip_zero_update.ssvip_url");
    ConfigKey vipZeroUpdateSsvipEnable = new ConfigKey("listen.vip_zero_update.ssvip_enable");
    /**
     * listen.sing_accompany.jump_to_ssvip_enable uses sing_accompany, while the accompany vip urls
     * further down use player_sing_accompony.
     */
    ConfigKey singAccompanyJumpToSsvipEnable = new ConfigKey("listen.sing_accompany.jump_to_ssvip_enable");

    // ---- merged from KGConfigKeysBase.8.java ----

    ConfigKey vipRingAuthEnable = new ConfigKey("listen.vip_ring.auth_enable");
    /**
     * The string argument continues on the next line; the line break is layout only, and the key
     * text is listen.switchparam.aik_editsong_btn.
     */
    ConfigKey aikEditSongButton = new ConfigKey(
            "listen.switchparam.aik_editsong_btn");

    ConfigKey aikEditEntryUrl = new ConfigKey(
            "listen.url.aik_edit_entry");

    /**
     * listen.right_slide.req_pendant.enable ends in enable as its last dotted part.
     */
    ConfigKey rightSlideReqPendantEnable = new ConfigKey(
            "listen.right_slide.req_pendant.enable");

    /**
     * The lyric effect keys share listen.player_lyric_effect. and end in names such as
     * tips_config, jieba_url, preview_url and vip_url.
     */
    ConfigKey lyricEffectTipsConfig = new ConfigKey(
            "listen.player_lyric_effect.tips_config");

    ConfigKey lyricEffectJiebaUrl = new ConfigKey(
            "listen.player_lyric_effect.jieba_url");

    ConfigKey lyricEffectPreviewUrl = new ConfigKey(
            "listen.player_lyric_effect.preview_url");

    ConfigKey lyricEffectVipUrl = new ConfigKey(
            "listen.player_lyric_effect.vip_url");

    ConfigKey lyricEffectSwitchEnable = new ConfigKey(
            "listen.player_lyric_effect.switch_enable");
    ConfigKey lyricEffectV20Enable = new ConfigKey(
            "listen.player_lyric_effect.v20_enable");//歌词特效2.0开关

    /**
     * icon_numv_switch_enable and icon_numv_check_enable share icon_numv_.
     */
    ConfigKey lyricEffectIconNumvSwitchEnable = new ConfigKey(
            "listen.player_lyric_effect.icon_numv_switch_enable");

    ConfigKey lyricEffectIconNumvCheckEnable = new ConfigKey(
            "listen.player_lyric_effect.icon_numv_check_enable");

    /**
     * puremusic_filter_new_enable keeps puremusic as one word.
     */
    ConfigKey lyricEffectPureMusicFilterNewEnable = new ConfigKey(
            "listen.player_lyric_effect.puremusic_filter_new_enable");

    /**
     * Uses listen.lyric_effect., without player_, unlike its neighbours.
     */
    ConfigKey lyricEffectForbiddenDeviceType = new ConfigKey(
            "listen.lyric_effect.forbidden_device_type");//歌词特效:设备黑名单

    /**
     * auto_enter_full_time shares its last part with cdDynamicPlayerAutoEnterFullTime.
     */
    ConfigKey lyricEffectAutoEnterFullTime = new ConfigKey(
            "listen.player_lyric_effect.auto_enter_full_time");

    ConfigKey lyricEffectGetOfficialList = new ConfigKey(
            "listen.player_lyric_effect.get_offcial_list");//歌词特效 获取官方列表url

    /**
     * get_user_conf and set_user_conf below form a read-and-write pair by name under
     * listen.player_lyric_effect.
     */
    ConfigKey lyricEffectGetUserConf = new ConfigKey(
            "listen.player_lyric_effect.get_user_conf");//歌词特效 获取用户配置

    ConfigKey lyricEffectSetUserConf = new ConfigKey(//歌词特效 配置用户配置
            "listen.player_lyric_effect.set_user_conf");

    /**
     * switch_tips_showtime writes showtime as one word.
     */
    ConfigKey lyricEffectSwitchTipsShowTime = new ConfigKey(
            "listen.player_lyric_effect.switch_tips_showtime");

    /**
     * listen.vip_buy_handle.highest_quality_enable has vip_buy_handle as its module.
     */
    ConfigKey vipBuyHighestQualityEnable = new ConfigKey(
            "listen.vip_buy_handle.highest_quality_enable");

    ConfigKey vipFavDownloadRecordChangeEnable = new ConfigKey(
            "listen.vip_fav_download_record.change_enable");

    ConfigKey vipOverdueUserBottomStyleEnable = new ConfigKey(
            "listen.vip_overdue.user_bottom_style_enable");

    /**
     * listen.user_assert.maxcount writes maxcount as one word.
     */
    ConfigKey userAssertMaxCount = new ConfigKey(
            "listen.user_assert.maxcount");

    /**
     * vip_url and vip_url_v2 below share listen.player_sing_accompony.
     */
    ConfigKey singAccompanyVipUrl = new ConfigKey(
            "listen.player_sing_accompony.vip_url");

    ConfigKey singAccompanyVipUrlV2 = new ConfigKey(
            "listen.player_sing_accompony.vip_url_v2");

    ConfigKey singAccompanyLimitToastParams = new ConfigKey(
            "listen.player_sing_accompony.limite_toast_params");

    /**
     * overdue_max_day gives its unit in the name.
     */
    ConfigKey singAccompanyOverdueMaxDay = new ConfigKey(
            "listen.player_sing_accompony.overdue_max_day");

    ConfigKey oppoPlayerFoldMode = new ConfigKey(
            "listen.switchparam.oppo_player_fold_mode");

    /**
     * player.override_get_content_view has a dot after player under listen.switchparam.
     */
    ConfigKey playerOverrideGetContentView = new ConfigKey(
            "listen.switchparam.player.override_get_content_view");

    ConfigKey enableClimaxLyric = new ConfigKey(
            "listen.switchparam.enable_climax_lyric");

    /**
     * favor_list and favor_dress_authority share listen.url.player.favor_.
     */
    ConfigKey playerFavorListUrl = new ConfigKey(
            "listen.url.player.favor_list");

    ConfigKey playerFavorDressAuthority = new ConfigKey(
            "listen.url.player.favor_dress_authority");

    /**
     * The special tag keys share listen.url.special. and end in get_all_abtag, get_a_tags and
     * get_b_tags.
     */
    ConfigKey specialGetAllAbTag = new ConfigKey(
            "listen.url.special.get_all_abtag");

    /**
     * popup.new_dress has popup as a segment under listen.url.
     */
    ConfigKey popupNewDressUrl = new ConfigKey(
            "listen.url.popup.new_dress");

    ConfigKey specialGetATags = new ConfigKey(
            "listen.url.special.get_a_tags");

    ConfigKey specialGetBTags = new ConfigKey(
            "listen.url.special.get_b_tags");

    ConfigKey defaultAbTags = new ConfigKey(
            "listen.switchparam.default_ab_tags");

    ConfigKey feefrontCheckForeground = new ConfigKey(
            "listen.switchparam.feefront_check_foreground");

    ConfigKey looperNpeFilterKeys = new ConfigKey("listen.otherparam.looper_npe_filter_keys");
    ConfigKey safeModeKeyValueJson = new ConfigKey(
            "realtime.listen.otherparam.safe_mode_key_value_json");
    ConfigKey disablePagPost = new ConfigKey("listen.switchparam.disable_pag_post");
    //ABTest url
    ConfigKey abTestPrefilterUrl = new ConfigKey("listen.url.abtest_prefilter");//过滤的url
    /**
     * history_fetch_size and history_update_programme share listen.switchparam.history_, with
     * playcount_with_cloud between them.
     */
    ConfigKey historyFetchSize = new ConfigKey("listen.switchparam.history_fetch_size");
    ConfigKey playCountWithCloud = new ConfigKey("listen.switchparam.playcount_with_cloud");
    ConfigKey historyUpdateProgramme = new ConfigKey(
            "listen.switchparam.history_update_programme");
    ConfigKey allMusicToastOpen = new ConfigKey("listen.switchparam.all_music_toast_open");
    /**
     * recent_playlist_show_miniapp and recent_miniapp_cache_time share the recent_ start and the
     * miniapp word.
     */
    ConfigKey recentPlaylistShowMiniapp = new ConfigKey(
            "listen.switchparam.recent_playlist_show_miniapp");
    ConfigKey recentMiniappCacheTime = new ConfigKey(
            "listen.switchparam.recent_miniapp_cache_time");
    /**
     * enable_auto_sync_recentplay and auto_sync_recentplay_position share auto_sync_recentplay.
     */
    ConfigKey enableAutoSyncRecentPlay = new ConfigKey(
            "listen.switchparam.enable_auto_sync_recentplay");
    ConfigKey autoSyncRecentPlayPosition = new ConfigKey(
            "listen.switchparam.auto_sync_recentplay_position");

    /**
     * enable_alarm_auto_cancel and enable_alarm_new_loop share listen.switchparam.enable_alarm_.
     */
    ConfigKey enableAlarmAutoCancel = new ConfigKey(
            "listen.switchparam.enable_alarm_auto_cancel");
    ConfigKey enableAlarmNewLoop = new ConfigKey(
            "listen.switchparam.enable_alarm_new_loop");

    /**
     * viper_market_customlist and viper.playerpage_promotion.config sit under listen.otherparam.;
     * the second splits viper off with a dot.
     */
    ConfigKey viperMarketCustomList = new ConfigKey(
            "listen.otherparam.viper_market_customlist");
    ConfigKey viperPlayerPagePromotionConfig = new ConfigKey(
            "listen.otherparam.viper.playerpage_promotion.config");

    /**
     * Starts listen_switchparam with an underscore, so its first dotted part is listen_switchparam
     * and the rest is player_page.lyric_align_setting.
     */
    ConfigKey playerPageLyricAlignSetting = new ConfigKey(
            "listen_switchparam.player_page.lyric_align_setting");
    ConfigKey safeUrls = new ConfigKey("show.config.safe_urls");//白名单数据
    ConfigKey safePubs = new ConfigKey("show.config.safe_pubs");
    /**
     * ai_pic.set_wallpaper has a dot after ai_pic.
     */
    ConfigKey aiPicSetWallpaper = new ConfigKey("listen.switchparam.ai_pic.set_wallpaper");

    ConfigKey lyricModuleInsertAdTip = new ConfigKey("listen.lyricmodule.insert_ad_tip");

    ConfigKey searchBannerGdtDisableList = new ConfigKey(
            "listen.admodule.switch.searhbanner.gdt_disable_list");//广点通黑名单
    ConfigKey searchSwitchAutoToAll = new ConfigKey("listen.sampleparam.search_switch_auto_to_all");
    ConfigKey hideH5HttpInterruptEntry = new ConfigKey(
            "listen.switchparam.hide_h5_http_interrupt_entry");
    /**
     * The switch user toast keys end in enable, show_duration and three show_interval entries
     * numbered 1 to 3. The underscores fall differently, switchuser_toast for 1 and 3 and
     * switch_usertoast for 2, and each text is its own entry as written.
     */
    ConfigKey switchUserToastEnable = new ConfigKey(
            "listen.switchparam.switch_user_toast_enable");
    ConfigKey switchUserToastShowDuration = new ConfigKey(
            "listen.switchparam.switch_user_toast_show_duration");
    ConfigKey switchUserToastShowInterval1 = new ConfigKey(
            "listen.switchparam.switchuser_toast_show_interval1");
    ConfigKey switchUserToastShowInterval2 = new ConfigKey(
            "listen.switchparam.switch_usertoast_show_interval2");
    ConfigKey switchUserToastShowInterval3 = new ConfigKey(
            "listen.switchparam.switchuser_toast_show_interval3");

    /**
     * The special recommend urls share listen.url.special. and end in ad_recommend,
     * exclusive_recommend, exclusive_recommend_v2, get_recommend_lists_by_scid and
     * songlist_square.
     */
    ConfigKey specialAdRecommendUrl = new ConfigKey(
            "listen.url.special.ad_recommend");
    ConfigKey specialExclusiveRecommend = new ConfigKey(
            "listen.url.special.exclusive_recommend");
    ConfigKey specialExclusiveRecommendV2 = new ConfigKey(
            "listen.url.special.exclusive_recommend_v2");
    ConfigKey specialGetRecommendListsByScid = new ConfigKey(
            "listen.url.special.get_recommend_lists_by_scid");
    ConfigKey specialSonglistSquareUrl = new ConfigKey(
            "listen.url.special.songlist_square");
    ConfigKey specialShowRecommendTip = new ConfigKey(
            "listen.switchparam.special_show_recommend_tip");
    /**
     * The comment keys here put the module after the kind, listen.switchparam.comment. for
     * switches and listen.url.comment. for urls, the reverse of listen.comment.url. used earlier.
     */
    ConfigKey commentDetailInFlow = new ConfigKey(
            "listen.switchparam.comment.detail_in_flow");
    /**
     * list_page_size and list_page_size_v2 below are separate entries.
     */
    ConfigKey commentListPageSize = new ConfigKey(
            "listen.switchparam.comment.list_page_size");
    ConfigKey commentListPageSizeV2 = new ConfigKey(
            "listen.switchparam.comment.list_page_size_v2");
    /**
     * subject_cmtlist writes cmtlist as one word.
     */
    ConfigKey commentSubjectCmtListUrl = new ConfigKey(
            "listen.url.comment.subject_cmtlist");
    ConfigKey commentModifyTailTime = new ConfigKey(
            "listen.switchparam.comment.modify_tail_time");
    /**
     * machine_list, set_machine_tail and modify_machine_tail share listen.url.comment.
     */
    ConfigKey commentMachineListUrl = new ConfigKey(
            "listen.url.comment.machine_list");
    ConfigKey commentSetMachineTailUrl = new ConfigKey(
            "listen.url.comment.set_machine_tail");
    ConfigKey commentModifyMachineTailUrl = new ConfigKey(
            "listen.url.comment.modify_machine_tail");
    ConfigKey ucenterCdstoreName = new ConfigKey(
            "listen.otherparam.ucenter_cdstore_name");

    /**
     * The close freezen keys share listen.admodule.switchparam.closefreezen. and end in
     * playertxtlink, playerbanner, searchbanner and commentad.
     */
    ConfigKey closeFreezenPlayerTxtLink = new ConfigKey(
            "listen.admodule.switchparam.closefreezen.playertxtlink");
    ConfigKey closeFreezenPlayerBanner = new ConfigKey(
            "listen.admodule.switchparam.closefreezen.playerbanner");
    ConfigKey closeFreezenSearchBanner = new ConfigKey(
            "listen.admodule.switchparam.closefreezen.searchbanner");
    ConfigKey closeFreezenCommentAd = new ConfigKey(
            "listen.admodule.switchparam.closefreezen.commentad");

    ConfigKey suonaRankTitleName = new ConfigKey(
            "listen.otherparam.suona_rank_title_name");
    ConfigKey homeVipRecommendCardTitle = new ConfigKey(
            "listen.param.home_vip_recommend_card_title");
    ConfigKey msgCanAddToCount = new ConfigKey(
            "listen.switchparam.msg_can_add_to_count");
    ConfigKey dailyBillMoreSubDesc = new ConfigKey(
            "listen.otherparam.dailybill_more_sub_desc");

    /**
     * Built from the same text as VIP_SONG_REC_FRIEND earlier; the two fields hold separate
     * ConfigKey objects.
     */
    ConfigKey vipSongRecFriend = new ConfigKey(
            "listen.switchparam.vip_song_rec_friend");

    /**
     * daily_header and daily_footer below extend vip_song_rec_friend with _daily_.
     */
    ConfigKey vipSongRecFriendDailyHeader = new ConfigKey(
            "listen.switchparam.vip_song_rec_friend_daily_header");

    ConfigKey vipSongRecFriendDailyFooter = new ConfigKey(
            "listen.switchparam.vip_song_rec_friend_daily_footer");

    ConfigKey playerCtrlFunViewDebug = new ConfigKey("listen.switchparam.player_ctrlfunview_debug");

    /**
     * search_gray_style_new_type extends the search_gray_style entry declared earlier.
     */
    ConfigKey searchGrayStyleNewType = new ConfigKey(
            "listen.switchparam.search_gray_style_new_type");

    /**
     * search_firstpage_doubleclick writes firstpage and doubleclick as single words.
     */
    ConfigKey searchFirstPageDoubleClick = new ConfigKey(
            "listen.switchparam.search_firstpage_doubleclick");

    ConfigKey sameSongHottestNewType = new ConfigKey(
            "listen.utilmodule.url.same_song_hottest_new_type");

    ConfigKey mobileLogEduHidden = new ConfigKey(
            "listen.switchparam.mobilelog_edu_hidden");

    /**
     * Starts with realtime., so the text is realtime.listen.switchparam.common_uuid, and a test
     * for listen. at the start does not match it.
     */
    ConfigKey commonUuid = new ConfigKey(
            "realtime.listen.switchparam.common_uuid");

    ConfigKey commentBug = new ConfigKey(
            "realtime.listen.switchparam.comment_bug");

    /**
     * The realtime keys from here share realtime.listen.switchparam. and end in names such as
     * player_anr and player_keep_error.
     */
    ConfigKey playerAnr = new ConfigKey(
            "realtime.listen.switchparam.player_anr");

    ConfigKey playerKeepError = new ConfigKey(
            "realtime.listen.switchparam.player_keep_error");

    ConfigKey playlistQuickAdd = new ConfigKey(
            "realtime.listen.switchparam.playlist_quick_add");

    /**
     * play_refresh_music_info and play_get_music_info_switch below are also reached as
     * MUSIC_INFO_REFRESH_PERCENT and GET_MUSIC_INFO_PERCENT at the end; those names copy these
     * references.
     */
    ConfigKey playRefreshMusicInfo = new ConfigKey(
            "realtime.listen.switchparam.play_refresh_music_info");

    ConfigKey playGetMusicInfoSwitch = new ConfigKey(
            "realtime.listen.switchparam.play_get_music_info_switch");

    /**
     * get_music_info_from_user here is realtime.listen.switchparam. GetMusicInfoFromUser further
     * down uses listen.playmanager.get_music_info_from_user, a different text.
     */
    ConfigKey getMusicInfoFromUser = new ConfigKey(
            "realtime.listen.switchparam.get_music_info_from_user");

    ConfigKey getStartupData = new ConfigKey(
            "realtime.listen.switchparam.get_startup_data");

    /**
     * player_keep_error_batch extends player_keep_error with _batch.
     */
    ConfigKey playerKeepErrorBatch = new ConfigKey(
            "realtime.listen.switchparam.player_keep_error_batch");
    ConfigKey playerUpdateHashSwitch = new ConfigKey(
            "realtime.listen.switchparam.player_update_hash_switch");

    ConfigKey kugouSongsDbCheck = new ConfigKey(
            "realtime.listen.switchparam.kugou_songs_db_check");

    ConfigKey playerPhotoSample = new ConfigKey(
            "realtime.listen.switchparam.player_photo_sample");

    /**
     * guess_like_auto and quick_switch share realtime.listen.switchparam.
     */
    ConfigKey guessLikeAuto = new ConfigKey(
            "realtime.listen.switchparam.guess_like_auto");
    ConfigKey quickSwitch = new ConfigKey(
            "realtime.listen.switchparam.quick_switch");
    /**
     * ai_pic_ext and ai_pic_piexl below share ai_pic_.
     */
    ConfigKey aiPicExt = new ConfigKey(
            "realtime.listen.switchparam.ai_pic_ext");

    ConfigKey aiPicPixel = new ConfigKey(
            "realtime.listen.switchparam.ai_pic_piexl");

    ConfigKey checkFoIsNull = new ConfigKey(
            "realtime.listen.switchparam.check_fo_is_null");

    /**
     * check_play_mode is listen.switchparam., without the realtime. prefix of its neighbours.
     */
    ConfigKey checkPlayMode = new ConfigKey(
            "listen.switchparam.check_play_mode");

    /**
     * goldcoin and goldcoin_url below share realtime.listen.switchparam.goldcoin.
     */
    ConfigKey goldCoin = new ConfigKey(
            "realtime.listen.switchparam.goldcoin");

    /**
     * cylevel.music_library has a dot after cylevel.
     */
    ConfigKey cylevelMusicLibrary = new ConfigKey(
            "realtime.listen.switchparam.cylevel.music_library");

    ConfigKey rankUrl = new ConfigKey("realtime.listen.switchparam.rank_url");

    ConfigKey goldCoinUrl = new ConfigKey(
            "realtime.listen.switchparam.goldcoin_url");

    ConfigKey inspireRankTabs = new ConfigKey(
            "realtime.listen.switchparam.inspire_rank_tabs");

    /**
     * bounty_url, like goldcoin_url, puts url inside a switchparam name.
     */
    ConfigKey bountyUrl = new ConfigKey(
            "realtime.listen.switchparam.bounty_url");

    /**
     * login_page_slideout is realtime.listen.switchparam., while page_no_slideout_per below uses
     * realtime.listen.param.
     */
    ConfigKey loginPageSlideOut = new ConfigKey(
            "realtime.listen.switchparam.login_page_slideout");

    /**
     * The encrypt url keys share show.config. and end in encrypt_urls_all, encrypt_urls_all_h5,
     * black_urls_encrypt and white_urls_encrypt.
     */
    ConfigKey encryptUrlsAll = new ConfigKey(
            "show.config.encrypt_urls_all");

    ConfigKey encryptUrlsAllH5 = new ConfigKey(
            "show.config.encrypt_urls_all_h5");

    ConfigKey blackUrlsEncrypt = new ConfigKey(
            "show.config.black_urls_encrypt");

    ConfigKey whiteUrlsEncrypt = new ConfigKey(
            "show.config.white_urls_encrypt");

    ConfigKey pageNoSlideOutPer = new ConfigKey(
            "realtime.listen.param.page_no_slideout_per");

    /**
     * check_update_version_interval is realtime.listen.otherparam., while
     * update_version_url_overtime below is listen.otherparam. without realtime.
     */
    ConfigKey checkUpdateVersionInterval = new ConfigKey(
            "realtime.listen.otherparam.check_update_version_interval");
    ConfigKey updateVersionUrlOvertime = new ConfigKey(
            "listen.otherparam.update_version_url_overtime");
    /**
     * listen.vip_logo.forbidden_device_type shares its last part with the cd dynamic and lyric
     * effect device keys.
     */
    ConfigKey vipLogoForbiddenDeviceType = new ConfigKey(
            "listen.vip_logo.forbidden_device_type");

    /**
     * The lover keys mix listen.vip. and listen.vip_lover.: lover_square_url and lover_guide_url
     * are under listen.vip., and attach_tips_url is under listen.vip_lover.
     */
    ConfigKey vipLoverSquareUrl = new ConfigKey(
            "listen.vip.lover_square_url");
    ConfigKey vipLoverAttachTipsUrl = new ConfigKey(
            "listen.vip_lover.attach_tips_url");
    ConfigKey vipLoverGuideUrl = new ConfigKey(
            "listen.vip.lover_guide_url");

    ConfigKey vipLoverGuideMaxCount = new ConfigKey(
            "listen.vip.lover_guide_maxcount");

    /**
     * The anim and relation keys put a dot after lover, as in listen.vip.lover.anim_show_period.
     */
    ConfigKey vipLoverAnimShowPeriod = new ConfigKey(
            "listen.vip.lover.anim_show_period");
    ConfigKey vipLoverAnimShowCount = new ConfigKey(
            "listen.vip.lover.anim_show_count");
    ConfigKey vipLoverRelationShip = new ConfigKey(
            "listen.vip.lover.relation_ship");
    /**
     * relation_ship_switch extends relation_ship with _switch.
     */
    ConfigKey vipLoverRelationShipSwitch = new ConfigKey(
            "listen.vip.lover.relation_ship_switch");

    /**
     * svip_card and svip_card_bg_url share listen.vip.free_song.
     */
    ConfigKey vipFreeSongSvipCard = new ConfigKey(
            "listen.vip.free_song.svip_card");
    ConfigKey vipFreeSongSvipCardBgUrl = new ConfigKey(
            "listen.vip.free_song.svip_card_bg_url");

    /**
     * The svip overdue new-style keys share listen.vip_svip_overdue.newstyle_ and end in url words
     * such as cur_url, quality_url_wave and updatebottom_url.
     */
    ConfigKey svipOverdueNewStyleCurUrl = new ConfigKey(
            "listen.vip_svip_overdue.newstyle_cur_url");
    ConfigKey svipOverdueNewStyleCommonQualityUrl = new ConfigKey(
            "listen.vip_svip_overdue.newstyle_common_quality_url");
    /**
     * quality_url_wave and quality_url_nowave differ by no, so each needs its own field.
     */
    ConfigKey svipOverdueNewStyleQualityUrlWave = new ConfigKey(
            "listen.vip_svip_overdue.newstyle_quality_url_wave");
    ConfigKey svipOverdueNewStyleQualityUrlNoWave = new ConfigKey(
            "listen.vip_svip_overdue.newstyle_quality_url_nowave");
    ConfigKey svipOverdueNewStyleLotUrl = new ConfigKey(
            "listen.vip_svip_overdue.newstyle_lot_url");
    /**
     * From here the declarations break after the equals sign instead of inside the parentheses;
     * the key text is not affected.
     */
    ConfigKey svipOverdueNewStyleDolbyUrl =
            new ConfigKey("listen.vip_svip_overdue.newstyle_dolby_url");
    ConfigKey svipOverdueNewStyleUpdatePopUrl =
            new ConfigKey("listen.vip_svip_overdue.newstyle_updatepop_url");
    ConfigKey svipOverdueNewStyleUpdateBottomUrl =
            new ConfigKey("listen.vip_svip_overdue.newstyle_updatebottom_url");
    ConfigKey historyRecordUploadCount =
            new ConfigKey("listen.switchparam.history_record_upload_count");

    /**
     * The field writes welmeTra where the text writes history_cloud, as welmeTraPercent earlier
     * does.
     */
    ConfigKey welmeTraCountReport =
            new ConfigKey("listen.switchparam.history_cloud_count_report");

    /**
     * slice_enable and slice_v2_enable share listen.switchparam.message_center_slice_, and the
     * size key below ends in slice_size.
     */
    ConfigKey messageCenterSliceEnable =
            new ConfigKey("listen.switchparam.message_center_slice_enable");

    ConfigKey messageCenterSliceV2Enable =
            new ConfigKey("listen.switchparam.message_center_slice_v2_enable");

    ConfigKey messageCenterSliceSize =
            new ConfigKey("listen.switchparam.message_center_slice_size");//消息中心切片数值

    /**
     * The batch user info keys put message. as a segment after switchparam, as in
     * listen.switchparam.message.center_batchuserinfo_enable, unlike message_center_slice_ above.
     */
    ConfigKey messageCenterBatchUserInfoEnable =
            new ConfigKey("listen.switchparam.message.center_batchuserinfo_enable");

    ConfigKey messageCenterBatchUserInfoSize =
            new ConfigKey("listen.switchparam.message.center_batchuserinfo_size");

    ConfigKey messageCenterUserInfoOptimizeEnable =
            new ConfigKey("listen.switchparam.message.center_userinfo_optimize_enable");

    /**
     * play.ui_space_enable has a dot after play.
     */
    ConfigKey playUiSpaceEnable =
            new ConfigKey("listen.switchparam.play.ui_space_enable");

    /**
     * The user center keys share listen.switchparam.user.center_ and end in cache_optimize_enable,
     * distribution_enable and apmreport_enable; the sign-in url uses user.signin_h5_url.
     */
    ConfigKey userCenterCacheOptimizeEnable =
            new ConfigKey("listen.switchparam.user.center_cache_optimize_enable");

    ConfigKey userCenterDistributionEnable =
            new ConfigKey("listen.switchparam.user.center_distribution_enable");

    ConfigKey userCenterApmReportEnable =
            new ConfigKey("listen.switchparam.user.center_apmreport_enable");

    ConfigKey userSignInH5Url =
            new ConfigKey("listen.switchparam.user.signin_h5_url");

    /**
     * play_cache_list_size and play_cache_list_percent share listen.switchparam.play_cache_list_.
     */
    ConfigKey playCacheListSize =
            new ConfigKey("listen.switchparam.play_cache_list_size");

    ConfigKey playCacheListPercent =
            new ConfigKey("listen.switchparam.play_cache_list_percent");
    ConfigKey searchSemanticHint =
            new ConfigKey("listen.otherparam.search_semantic_hint");

    /**
     * delay_duration and timeout_duration share listen.miniapp.
     */
    ConfigKey miniappDelayDuration =
            new ConfigKey("listen.miniapp.delay_duration");

    ConfigKey miniappTimeoutDuration =
            new ConfigKey("listen.miniapp.timeout_duration");

    ConfigKey forbiddenMusicRecommend =
            new ConfigKey("listen.switchparam.forbidden_music_recommend");

    /**
     * Joins url and the name with an underscore:
     * listen.searchmodule.url_replace_recommend_content.
     */
    ConfigKey replaceRecommendContentUrl =
            new ConfigKey("listen.searchmodule.url_replace_recommend_content");

    ConfigKey songAddSubscribeNotifyUrl =
            new ConfigKey("listen.searchmodule.url.song_add_subscribe_notify\n");

    ConfigKey searchTipsTagEnable =
            new ConfigKey("listen.switchparam.search_tips_tag_enable");

    /**
     * player_accompany_enable and accompanymenu_lazy_enable below are separate switchparams.
     */
    ConfigKey playerAccompanyEnable =
            new ConfigKey("listen.switchparam.player_accompany_enable");

    ConfigKey accompanyMenuLazyEnable =
            new ConfigKey("listen.switchparam.accompanymenu_lazy_enable");

    /**
     * get_all_skin_model and get_skin_model_info share listen.url.special.
     */
    ConfigKey specialGetAllSkinModel =
            new ConfigKey("listen.url.special.get_all_skin_model");

    ConfigKey specialGetSkinModelInfo =
            new ConfigKey("listen.url.special.get_skin_model_info");

    /**
     * sync_song_play_count is a url under listen.url., while the interval key below is a
     * switchparam.
     */
    ConfigKey syncSongPlayCountUrl =
            new ConfigKey("listen.url.sync_song_play_count");

    ConfigKey playCountSyncInterval =
            new ConfigKey("listen.switchparam.play_count_sync_interval");

    ConfigKey historyShowPlayCount =
            new ConfigKey("listen.switchparam.history_show_play_count");

    /**
     * special.skin_background_loadtype has a dot after special under listen.switchparam.
     */
    ConfigKey skinBackgroundLoadType = new ConfigKey(
            "listen.switchparam.special.skin_background_loadtype");

    /**
     * The full ad keys start with listen_switchparam joined by an underscore, so their first
     * dotted part is listen_switchparam; names such as full_ad_skip_days follow.
     */
    ConfigKey fullAdNotSupportAvatarType = new ConfigKey(
            "listen_switchparam.full_ad_not_support_avatar_type");

    ConfigKey fullAdSkipDays = new ConfigKey(
            "listen_switchparam.full_ad_skip_days");

    ConfigKey fullAdShowTimes = new ConfigKey(
            "listen_switchparam.full_ad_show_times");

    ConfigKey fullAdPicTypeTime =
            new ConfigKey("listen_switchparam.full_ad_pic_type_time");

    /**
     * miniapp_socket_all_send and miniapp_socket_enable share listen.switchparam.miniapp_socket_.
     */
    ConfigKey miniappSocketAllSend =
            new ConfigKey("listen.switchparam.miniapp_socket_all_send");

    /**
     * miniapp_gotorecordpage_foraipinge writes gotorecordpage and foraipinge as single words.
     */
    ConfigKey miniappGoToRecordPageForAiPinge =
            new ConfigKey("listen.switchparam.miniapp_gotorecordpage_foraipinge");

    ConfigKey miniappSocketEnable =
            new ConfigKey("listen.switchparam.miniapp_socket_enable");

    /**
     * full_ad_not_support_show_lyric returns to the listen_switchparam. texts of the full ad
     * group.
     */
    ConfigKey fullAdNotSupportShowLyric = new ConfigKey(
            "listen_switchparam.full_ad_not_support_show_lyric");

    ConfigKey fullAdDownloadNetwork = new ConfigKey(
            "listen_switchparam.full_ad_download_network");

    ConfigKey fullAdTips =
            new ConfigKey("listen_switchparam.full_ad_tips");

    ConfigKey dailyBillExopSetTime =
            new ConfigKey("listen.otherparam.dailybill_exopsetime");

    /**
     * action_collecting_time and action_collecting_keywords share listen.collector.
     */
    ConfigKey collectorActionCollectingTime =
            new ConfigKey("listen.collector.action_collecting_time");

    /**
     * collectorActionNames, declared just below, copies this reference and must stay after this
     * line, since its initializer names this field by its simple name.
     */
    ConfigKey collectorActionCollectingKeywords =
            new ConfigKey("listen.collector.action_collecting_keywords");

    /** The action names the collector records besides its own (UserActionCollector). */
    ConfigKey collectorActionNames = collectorActionCollectingKeywords;

    /**
     * playtask_minreport is under listen.collector.
     */
    ConfigKey collectorPlayTaskMinReport =
            new ConfigKey("listen.collector.playtask_minreport");

    /**
     * The offline package keys share listen.param.h5.query_offline_pkgs_ and end in v2 and v1_cdn.
     */
    ConfigKey h5QueryOfflinePkgsV2 =
            new ConfigKey("listen.param.h5.query_offline_pkgs_v2");

    ConfigKey h5QueryOfflinePkgsV1Cdn =
            new ConfigKey("listen.param.h5.query_offline_pkgs_v1_cdn");

    ConfigKey playerAccompanyGuideParam =
            new ConfigKey("listen.otherparam.player_accompany_guide_param");

    /**
     * miniapp_widget_entry and widget_playlist_enable are switchparams, and
     * widget_use_new_style_mid between them is an otherparam.
     */
    ConfigKey miniappWidgetEntry =
            new ConfigKey("listen.switchparam.miniapp_widget_entry");

    ConfigKey widgetUseNewStyleMid =
            new ConfigKey("listen.otherparam.widget_use_new_style_mid");

    ConfigKey widgetPlaylistEnable =
            new ConfigKey("listen.switchparam.widget_playlist_enable");

    ConfigKey songRelatedSearchAddSearch =
            new ConfigKey("listen.searchmodule.url.song_related_search_add_search");

    /**
     * listen.utilmodule.block_avatar_check has no kind segment.
     */
    ConfigKey blockAvatarCheck =
            new ConfigKey("listen.utilmodule.block_avatar_check");

    /**
     * listen.vip_first_install_switch has just two dotted parts.
     */
    ConfigKey vipFirstInstallSwitch =
            new ConfigKey("listen.vip_first_install_switch");

    ConfigKey miniappPlaybarShowFloat =
            new ConfigKey("listen.miniapp.playbar_show_float");

    /**
     * get_room_mic_distribute_info and get_room_mic_info_toggle_time share
     * listen.url.player.get_room_mic_.
     */
    ConfigKey playerGetRoomMicDistributeInfo =
            new ConfigKey("listen.url.player.get_room_mic_distribute_info");

    ConfigKey playerGetRoomMicInfoToggleTime =
            new ConfigKey("listen.url.player.get_room_mic_info_toggle_time");
    ConfigKey getOnlineSongs =
            new ConfigKey("listen.searchmodule.url.get_online_songs");

    ConfigKey updateRegressionUserInfo =
            new ConfigKey("listen.url.update_regression_userinfo");

    /**
     * The triple town keys use three layouts: listen_switchparam.triple_town_use_miniapp,
     * listen.miniapp.id_triple_town and listen.game.url.triple_town.
     */
    ConfigKey tripleTownUseMiniapp =
            new ConfigKey("listen_switchparam.triple_town_use_miniapp");

    ConfigKey miniappIdTripleTown =
            new ConfigKey("listen.miniapp.id_triple_town");

    ConfigKey gameUrlTripleTown =
            new ConfigKey("listen.game.url.triple_town");

    /**
     * miniapp.otherparam.time_out_config puts otherparam after the miniapp module.
     */
    ConfigKey miniappTimeOutConfig =
            new ConfigKey("listen.miniapp.otherparam.time_out_config");

    /**
     * miniapp_load_main_ad and miniapp_ad_use_undertake use the listen_switchparam. start.
     */
    ConfigKey miniappLoadMainAd =
            new ConfigKey("listen_switchparam.miniapp_load_main_ad");

    /**
     * id_xiuxian_game and path_xiuxian_game share listen.miniapp.
     */
    ConfigKey miniappIdXiuxianGame =
            new ConfigKey("listen.miniapp.id_xiuxian_game");

    ConfigKey miniappPathXiuxianGame =
            new ConfigKey("listen.miniapp.path_xiuxian_game");

    ConfigKey miniappAdUseUndertake =
            new ConfigKey("listen_switchparam.miniapp_ad_use_undertake");
    /**
     * listen.player.left.roam has dots between all its words.
     */
    ConfigKey playerLeftRoam =
            new ConfigKey("listen.player.left.roam");

    /**
     * The mbox keys start with show_config, joined by an underscore, so their first dotted part is
     * show_config and not show.
     */
    ConfigKey userCenterMboxEnable =
            new ConfigKey("show_config.user_center_mbox_enable");

    ConfigKey userCenterMboxGuideDialogEnable =
            new ConfigKey("show_config.user_center_mbox_guide_dialog_enable");

    /**
     * download_album.path_rename_enable has download_album as its module.
     */
    ConfigKey downloadAlbumPathRenameEnable =
            new ConfigKey("listen.download_album.path_rename_enable");

    /**
     * Joins url and the name with an underscore: listen.searchmodule.url_new_hint_word.
     */
    ConfigKey searchNewHintWord =
            new ConfigKey("listen.searchmodule.url_new_hint_word");

    /**
     * vip_switch_quality.intercept_bg_url.res has res as its last dotted part.
     */
    ConfigKey vipSwitchQualityInterceptBgUrlRes =
            new ConfigKey("listen.vip_switch_quality.intercept_bg_url.res");

    /**
     * galnovel.enable begins the galnovel group under listen.switchparam.
     */
    ConfigKey galnovelEnable =
            new ConfigKey("listen.switchparam.galnovel.enable");

    // ---- merged from KGConfigKeysBase.9.java ----

    ConfigKey GalnovelRetryEnable = new ConfigKey("listen.switchparam.galnovel.retryenable");
    /**
     * The galnovel keys share listen.switchparam.galnovel. and end in cache_webview, urls,
     * score_threshold, factoryprovider and url_gray_list.
     */
    ConfigKey GalnovelCacheWebview = new ConfigKey("listen.switchparam.galnovel.cache_webview");
    ConfigKey GalnovelUrls = new ConfigKey("listen.switchparam.galnovel.urls");
    ConfigKey GalnovelScoreThreshold = new ConfigKey("listen.switchparam.galnovel.score_threshold");
    ConfigKey GalnovelFactoryProvider = new ConfigKey("listen.switchparam.galnovel.factoryprovider");
    /**
     * The field name is VipH5TraceUaSwitch, and the text listen.vip.listen_vip_h5_trace_ua_switch
     * repeats listen inside the name.
     */
    ConfigKey VipH5TraceUaSwitch = new ConfigKey("listen.vip.listen_vip_h5_trace_ua_switch");
    ConfigKey GalnovelUrlGrayList = new ConfigKey("listen.switchparam.galnovel.url_gray_list");
    ConfigKey ActionWhileTaskRemoved = new ConfigKey("listen.switchparam.action_while_task_removed");
    ConfigKey EntryWhileTaskRemoved = new ConfigKey("listen.switchparam.entry_while_taks_removed");
    ConfigKey HandWriteTableUrl = new ConfigKey("listen.searchmodule.url.hand_write_table_url");
    /**
     * dynamic_per_checker is a sampleparam.
     */
    ConfigKey DynamicPerChecker = new ConfigKey("listen.sampleparam.dynamic_per_checker");
    /**
     * check_player_bg_status and check_player_bg_delay sit directly under listen.
     */
    ConfigKey CheckPlayerBgStatus = new ConfigKey("listen.check_player_bg_status");
    ConfigKey CheckPlayerBgDelay = new ConfigKey("listen.check_player_bg_delay");
    ConfigKey OfficialMusicSceneEditable = new ConfigKey("listen.switchparam.official_musicscene_editable");
    /**
     * preload_lyric_optimize here is realtime.listen.switchparam., while the sample key below is
     * listen.switchparam.preload_lyric_optimize_sample, a different text.
     */
    ConfigKey RealtimePreloadLyricOptimize = new ConfigKey("realtime.listen.switchparam.preload_lyric_optimize");
    ConfigKey PreloadLyricOptimizeSample = new ConfigKey("listen.switchparam.preload_lyric_optimize_sample");
    ConfigKey LoadLyricCacheSample = new ConfigKey("listen.switchparam.load_lyric_cache_sample");
    /**
     * update_lyric_unionapi and lyricreq_type_unionapi share the unionapi ending.
     */
    ConfigKey UpdateLyricUnionApi = new ConfigKey("listen.switchparam.update_lyric_unionapi");
    ConfigKey LyricReqTypeUnionApi = new ConfigKey("listen.switchparam.lyricreq_type_unionapi");
    ConfigKey UpdateKgSongsCheck = new ConfigKey("listen.switchparam.update_kgsongs_check");
    ConfigKey PauseOnRemovingTask = new ConfigKey("listen.sampleparam.pause_on_removing_task");
    ConfigKey SongModuleV3Url = new ConfigKey("listen.searchmodule.url.song_module_v3");
    /**
     * collect_song_label_url and collect_song_label_ssr_url share
     * listen.searchmodule.url.collect_song_label_.
     */
    ConfigKey CollectSongLabelUrl = new ConfigKey("listen.searchmodule.url.collect_song_label_url");
    ConfigKey CollectSongLabelSsrUrl = new ConfigKey("listen.searchmodule.url.collect_song_label_ssr_url");
    /**
     * The standby keys share listen.standby. and end in get_standby_list, set_using_standby and
     * get_using_standby.
     */
    ConfigKey GetStandbyList = new ConfigKey("listen.standby.get_standby_list");
    ConfigKey SetUsingStandby = new ConfigKey("listen.standby.set_using_standby");
    ConfigKey GetUsingStandby = new ConfigKey("listen.standby.get_using_standby");
    /**
     * The playmanager keys share listen.playmanager. and end in get_ names;
     * get_user_song.synthesis_fragment has a dot inside its name.
     */
    ConfigKey GetMusicInfo = new ConfigKey("listen.playmanager.get_music_info");
    ConfigKey GetMusicInfoFromUser = new ConfigKey("listen.playmanager.get_music_info_from_user");
    ConfigKey GetStartupInfoFromUser = new ConfigKey("listen.playmanager.get_startup_info_from_user");
    ConfigKey GetAiChangeVoice = new ConfigKey("listen.playmanager.get_ai_change_voice");
    ConfigKey GetAiChangeVoiceValid = new ConfigKey("listen.playmanager.get_ai_change_voice_valid");
    ConfigKey GetUserSongSynthesisFragment = new ConfigKey("listen.playmanager.get_user_song.synthesis_fragment");
    ConfigKey GetVocModel = new ConfigKey("listen.playmanager.get_voc_model");
    ConfigKey GetUserMelModel = new ConfigKey("listen.playmanager.get_user_mel_model");
    ConfigKey GetSongMaterial = new ConfigKey("listen.playmanager.get_song_material");
    /**
     * Two keys sit under listen.playmanager.cylevel., ending in ai_song_local_tnet_switcher and
     * ai_song_local_tnet_black_cfg.
     */
    ConfigKey PrireTroLocalTnetSwitcher = new ConfigKey("listen.playmanager.cylevel.ai_song_local_tnet_switcher");
    ConfigKey PrireTroLocalTnetBlackCfg = new ConfigKey("listen.playmanager.cylevel.ai_song_local_tnet_black_cfg");

    /**
     * get_asset_music_info is under listen.url., while the interval and simple keys below are
     * switchparams starting update_asset_music_.
     */
    ConfigKey GetAssetMusicInfo = new ConfigKey("listen.url.get_asset_music_info");
    ConfigKey UpdateAssetMusicInterval = new ConfigKey("listen.switchparam.update_asset_music_interval");
    ConfigKey UpdateAssetMusicSimple = new ConfigKey("listen.switchparam.update_asset_music_simple");

    ConfigKey BusinessDialogIds = new ConfigKey("listen.admodule.business_dialog_ids");
    /**
     * dialog.frequency_rule_request_duration has dialog as a segment, unlike business_dialog_ids
     * above.
     */
    ConfigKey DialogFrequencyRuleRequestDuration = new ConfigKey("listen.admodule.dialog.frequency_rule_request_duration");

    ConfigKey PlayerBlackSwitch = new ConfigKey("realtime.listen.switchparam.player_black_switch");
    ConfigKey CmccPromoPush = new ConfigKey("listen.switchparam.cmcc_promo_push");
    //判断vip过期用户开关BI
    ConfigKey VipOverdueBi = new ConfigKey("listen.switchparam.vip_overdue_bi");
    ConfigKey ClimaxCache = new ConfigKey("realtime.listen.switchparam.climax_cache");
    /**
     * listen.vip.config.song_list_skin_limit_over uses config as its kind.
     */
    ConfigKey SongListSkinLimitOver = new ConfigKey("listen.vip.config.song_list_skin_limit_over");
    ConfigKey SsrTriggerAbTestKeys = new ConfigKey("listen.vip.ssr_trigger_ab_test_keys");

    /**
     * freemode.rewardvideo.parallel has freemode and rewardvideo as segments under
     * listen.switchparam.
     */
    ConfigKey RewardVideoParallel = new ConfigKey("listen.switchparam.freemode.rewardvideo.parallel");
    ConfigKey H5DialogEnqueueGraylist = new ConfigKey("listen.switchparam.h5_dialog_enqueue_graylist");
    /**
     * upload_token_eventid_status and upload_token_eventid_whitelist share
     * show.config.upload_token_eventid_.
     */
    ConfigKey UploadTokenEventIdStatus = new ConfigKey("show.config.upload_token_eventid_status");
    ConfigKey UploadTokenEventIdWhitelist = new ConfigKey("show.config.upload_token_eventid_whitelist");
    /**
     * listen.params.global_translation.words_reserved uses params, in the plural.
     */
    ConfigKey GlobalTranslationWordsReserved = new ConfigKey("listen.params.global_translation.words_reserved");
    ConfigKey SearchHintRequestInterval = new ConfigKey("listen.switchparam.search_hint_request_interval");
    ConfigKey DisableRankVipBar = new ConfigKey("listen.switchparam.disable_rank_vip_bar");
    /**
     * listen.admodule.switchparam.mobile_down.enabled_hot_start_pull puts switchparam after
     * admodule.
     */
    ConfigKey MobileDownEnabledHotStartPull = new ConfigKey("listen.admodule.switchparam.mobile_down.enabled_hot_start_pull");
    /**
     * listen.admodule.switch.supervip.request_mobile_down uses switch as its kind.
     */
    ConfigKey SupervipRequestMobileDown = new ConfigKey("listen.admodule.switch.supervip.request_mobile_down");
    /**
     * The text is the h5SharedVendorPrefixes text, listen.h5sharedvendor.prefixs, followed by
     * .report_sample_percent.
     */
    ConfigKey H5SharedVendorReportSamplePercent = new ConfigKey("listen.h5sharedvendor.prefixs.report_sample_percent");

    //音乐人入驻
    ConfigKey UpdateMusicianInfo = new ConfigKey("listen.url.update_musician_info");
    /**
     * get_musician_info pairs with update_musician_info above under listen.url.
     */
    ConfigKey GetMusicianInfo = new ConfigKey("listen.url.get_musician_info");

    /**
     * show.singlike.url.realsinglike_like and show.fanxing.url.base_host start with show.
     */
    ConfigKey RealSinglikeLike = new ConfigKey("show.singlike.url.realsinglike_like");
    ConfigKey FanxingBaseHost = new ConfigKey("show.fanxing.url.base_host");


    ConfigKey GetTipV3AddNewSong = new ConfigKey("listen.searchmodule.url.get_tip_v3_add_new_song");
    ConfigKey VipTabPreloadSwitch = new ConfigKey("listen.vip.tab_preload_switch");
    ConfigKey ScreencaptureEnableFlag = new ConfigKey("listen.switchparam.screencapture_enable_flag");
    /**
     * request_interval and repeat_count share listen.admodule.mstc.
     */
    ConfigKey MstcRequestInterval = new ConfigKey("listen.admodule.mstc.request_interval");
    ConfigKey MstcRepeatCount = new ConfigKey("listen.admodule.mstc.repeat_count");
    /**
     * listen.global.binder_monitor_sampling; gc_monitor and exception.report_sample also sit under
     * listen.global.
     */
    ConfigKey BinderMonitorSampling = new ConfigKey("listen.global.binder_monitor_sampling");

    /**
     * musicpush.tag_show is under listen.switchparam., while the text key below is
     * listen.cloudlistmodule.musicpush_text.
     */
    ConfigKey MusicPushTagShow = new ConfigKey("listen.switchparam.musicpush.tag_show");
    ConfigKey MusicPushText = new ConfigKey("listen.cloudlistmodule.musicpush_text");

    //生日皮肤自动换肤开关
    ConfigKey BirthdayThemeAutoEnable = new ConfigKey("listen.switchparam.birthdaytheme_auto_enable");

    /**
     * exception.report_sample has exception as a segment under listen.global.
     */
    ConfigKey ExceptionReportSample = new ConfigKey("listen.global.exception.report_sample");

    ConfigKey SingerPreferenceCardEnable = new ConfigKey("listen.switchparam.singerpreference_card_enable");

    ConfigKey DownloadOptSample = new ConfigKey("listen.switchparam.download_opt_sample");

    /**
     * fav_opt_sample and cache_fav_json below are switchparams sharing the fav word.
     */
    ConfigKey FavOptSample = new ConfigKey("listen.switchparam.fav_opt_sample");
    ConfigKey CacheFavJson = new ConfigKey("listen.switchparam.cache_fav_json");

    //缓存优化策略
    ConfigKey StaticCacheStrategy = new ConfigKey("listen.switchparam.static_cache_strategy");
    /**
     * The cache strategy keys end in static_cache_strategy, model_cache_strategy, cache_strategy
     * and cache_strategy_v2; the plain and v2 texts are separate entries.
     */
    ConfigKey ModelCacheStrategy = new ConfigKey("listen.switchparam.model_cache_strategy");
    ConfigKey CacheStrategy = new ConfigKey("listen.switchparam.cache_strategy");
    ConfigKey CacheStrategyV2 = new ConfigKey("listen.switchparam.cache_strategy_v2");

    ConfigKey DownloadMaxSpeedConfig=new ConfigKey("listen.switchparam.download_max_speed_config");
    ConfigKey BiFixSend=new ConfigKey("listen.switchparam.bi_fix_send");
    ConfigKey BiMaxLength=new ConfigKey("listen.switchparam.bi_max_length");

    //CPU采集新版本
    ConfigKey NewverOfCpuCollecting = new ConfigKey("realtime.listen.switchparam.newver_of_cpucollecting");

    //GC监听器开关
    ConfigKey GcMonitor = new ConfigKey("listen.global.gc_monitor");

    ConfigKey FixSuspendByPeerCrash = new ConfigKey("listen.switchparam.fix_suspendbypeer_crash");
    /**
     * mv_channel_expire_time and mv_channel_enable share listen.mv.switch.
     */
    ConfigKey MvChannelExpireTime = new ConfigKey("listen.mv.switch.mv_channel_expire_time");
    ConfigKey MvChannelEnable = new ConfigKey("listen.mv.switch.mv_channel_enable");

    ConfigKey EvvivoHpm = new ConfigKey("listen.switchparam.evvivo_hpm");

    ConfigKey PlayerUseAnnotation = new ConfigKey("listen.switchparam.player_use_annotation");


    /**
     * freemode.rewardvideo.secondon shares listen.switchparam.freemode.rewardvideo. with the
     * parallel key earlier.
     */
    ConfigKey RewardVideoSecondOn = new ConfigKey("listen.switchparam.freemode.rewardvideo.secondon");

    /**
     * task_center.black_pages is under listen.admodule.switch.
     */
    ConfigKey TaskCenterBlackPages = new ConfigKey("listen.admodule.switch.task_center.black_pages");

    //播放页歌手小头像功能
    ConfigKey PlayerSupportSmallAvatar = new ConfigKey("listen.switchparam.player_support_small_avatar");
    ConfigKey AdVipAdapterSwitcher = new ConfigKey("realtime.listen.switchparam.ad_vip_adapter_switcher");
    /**
     * adbanner_incompatible and top_adbanner_incompatible share the incompatible ending.
     */
    ConfigKey AdBannerIncompatible = new ConfigKey("listen.switchparam.adbanner_incompatible");
    ConfigKey TopAdBannerIncompatible = new ConfigKey("listen.switchparam.top_adbanner_incompatible");
    /**
     * The time after keys share listen.switchparam.time_after_ and end in adbanner,
     * image_adbanner, top_adbanner and top_image_adbanner.
     */
    ConfigKey TimeAfterAdBanner = new ConfigKey("listen.switchparam.time_after_adbanner");
    ConfigKey TimeAfterImageAdBanner = new ConfigKey("listen.switchparam.time_after_image_adbanner");

    /**
     * The field word DradeRex and the text guess_you_like_search_add_jump share no words.
     */
    ConfigKey DradeRexSearchAddJump = new ConfigKey("listen.searchmodule.url.guess_you_like_search_add_jump");
    ConfigKey TimeAfterTopAdBanner = new ConfigKey("listen.switchparam.time_after_top_adbanner");
    ConfigKey TimeAfterTopImageAdBanner = new ConfigKey("listen.switchparam.time_after_top_image_adbanner");

    //deeplink提前优化开关
    ConfigKey ProcessDeeplinkInAdvance = new ConfigKey("listen.switchparam.process_deeplink_inadvance");
    ConfigKey SearchMusicInsertPlay = new ConfigKey("listen.switchparam.search_music_insert_play");
    ConfigKey MineListenRefreshInterval = new ConfigKey("listen.param.mine_listent_refresh_interval");

    /**
     * mine_recentplay_card_delete and mine_playlist_card_delete share listen.switchparam.mine_.
     */
    ConfigKey MineRecentPlayCardDelete = new ConfigKey("listen.switchparam.mine_recentplay_card_delete");
    ConfigKey MinePlaylistCardDelete = new ConfigKey("listen.switchparam.mine_playlist_card_delete");


    //搜索页预加载配置
    ConfigKey SearchPreLoad = new ConfigKey("realtime.listen.switchparam.search_pre_load");

    /**
     * shakable_ad_area_percentage and playable_ad_area_percentage share listen.param.search.
     */
    ConfigKey ShakableAdAreaPercentage = new ConfigKey("listen.param.search.shakable_ad_area_percentage");
    ConfigKey PlayableAdAreaPercentage = new ConfigKey("listen.param.search.playable_ad_area_percentage");

    /**
     * home_listen_duration_txt and home_listen_duration_unlogin share
     * listen.switchparam.home_listen_duration_.
     */
    ConfigKey HomeListenDurationTxt = new ConfigKey("listen.switchparam.home_listen_duration_txt");
    ConfigKey HomeListenDurationUnlogin = new ConfigKey("listen.switchparam.home_listen_duration_unlogin");

    ConfigKey CloseAutoChangePlayMode = new ConfigKey("listen.param.close_auto_change_playmode");

    /**
     * The freemode keys here use listen.param.freemode. with names such as songlisten_onback_time
     * and goback_dialog_showtimes.
     */
    ConfigKey SongListenOnBackTime = new ConfigKey("listen.param.freemode.songlisten_onback_time");
    //播放返回弹窗配置
    ConfigKey GobackDialogShowTimes = new ConfigKey("listen.param.freemode.goback_dialog_showtimes");
    //弹窗间隔
    ConfigKey GobackDialogShowInterval = new ConfigKey("listen.param.freemode.goback_dialogshow_interval");

    ConfigKey HiresOpenSpeed = new ConfigKey("listen.kugouplayer.hires_open_speed");

    // iOMonitor 监控阈值
    ConfigKey IoMonitorThreshold = new ConfigKey("listen.switchparam.io_monitor_threshold");

    //VIP 入口配置
    ConfigKey GoVipEntry = new ConfigKey("listen.param.freemode.go_vip_entry");

    /**
     * url_to_go_vip is under listen.param.freemode., next to go_vip_entry.
     */
    ConfigKey UrlToGoVip = new ConfigKey("listen.param.freemode.url_to_go_vip");

    /**
     * get_ultimate_record_list and get_ultimate_record_tag share listen.url.get_ultimate_record_.
     */
    ConfigKey GetUltimateRecordList = new ConfigKey("listen.url.get_ultimate_record_list");
    ConfigKey GetUltimateRecordTag = new ConfigKey("listen.url.get_ultimate_record_tag");
    ConfigKey UltimateRecordListCache = new ConfigKey("listen.switchparam.ultimate_record_list_cache");
    /**
     * album_detail_cache is under listen.param., while album_detail_union below is listen.url.
     */
    ConfigKey AlbumDetailCache = new ConfigKey("listen.param.album_detail_cache");
    ConfigKey AlbumDetailUnion = new ConfigKey("listen.url.album_detail_union");

    ConfigKey LocalAssetPreCache = new ConfigKey("listen.switchparam.local_asset_pre_cache");
    /**
     * h5.page_music_push is under listen.param.
     */
    ConfigKey H5PageMusicPush = new ConfigKey("listen.param.h5.page_music_push");
    ConfigKey MsgLoginLogbiPicked = new ConfigKey("listen.switchparam.msglogin.logbi_picked");

    // 音乐推送侧边栏入口
    ConfigKey MusicPushSidebarEntry = new ConfigKey("listen.param.musicpush.sidebar_entry");
    ConfigKey NetworkXlog = new ConfigKey("listen.switchparam.network.xlog");

    ConfigKey CloudSyncChangeThread = new ConfigKey("listen.switchparam.account.cloud_sync_change_thread");

    /**
     * listen.player.mode.dark_light_mode_y has mode as a segment.
     */
    ConfigKey DarkLightModeY = new ConfigKey("listen.player.mode.dark_light_mode_y");

    // 歌曲缓存过期时间
    ConfigKey PlayCacheValidInternal = new ConfigKey("listen.switchparam.play_cache_valid_internal");

    ConfigKey LocalScanPreCacheNew = new ConfigKey("listen.switchparam.local_scan_pre_cache_new");

    //缓存优化上传BI日志内存使用率采样率
    ConfigKey LocalPreCacheBiReportUsage = new ConfigKey("listen.sampleparam.local_pre_cache_bi_report_usage");
    /**
     * local.pre_cache_bi_report_memory puts a dot after local, while the usage key above writes
     * local_pre_cache_bi_report_usage.
     */
    ConfigKey LocalPreCacheBiReportMemory = new ConfigKey("listen.sampleparam.local.pre_cache_bi_report_memory");

    // 本地歌曲授权开关
    ConfigKey PlayMusicLocalAuth = new ConfigKey("listen.switch.play_music_local_auth");

    /**
     * The fee front keys share listen.switchparam.fee_ and end in front_preload_h5,
     * front_predition_h5 and preload_score_threshold.
     */
    ConfigKey FeeFrontPreloadH5 = new ConfigKey("listen.switchparam.fee_front_preload_h5");
    ConfigKey FeeFrontPreditionH5 = new ConfigKey("listen.switchparam.fee_front_predition_h5");
    ConfigKey FeePreloadScoreThreshold = new ConfigKey("listen.switchparam.fee_preload_score_threshold");

    //批量获取vip接口数上限
    ConfigKey BatchPrivilegeMaxCount = new ConfigKey("listen.switchparam.batch_privilege_max_count");

    ConfigKey VipOutsideStatusMaxCount = new ConfigKey("listen.switchparam.vip_outside_status_maxcount");

    /**
     * listen.evvivo.request.timeout_delay has evvivo as its module.
     */
    ConfigKey EvvivoRequestTimeoutDelay = new ConfigKey("listen.evvivo.request.timeout_delay");

    //播放器顶部泡泡显示次数限制
    ConfigKey TopBubbleLimit = new ConfigKey("listen.switchparam.player.top_bubble_limit");
    ConfigKey ActivateUserRecommend = new ConfigKey("listen.param.activate_user.recommend");
    /**
     * codecache_enable and codecache_gray_list share listen.switchparam.evvivo.codecache_.
     */
    ConfigKey EvvivoCodecacheEnable = new ConfigKey("listen.switchparam.evvivo.codecache_enable");
    ConfigKey EvvivoCodecacheGrayList = new ConfigKey("listen.switchparam.evvivo.codecache_gray_list");
    /**
     * auto_switch_interval is under listen.player.pendant., and frozen_config below shares that
     * prefix.
     */
    ConfigKey PendantAutoSwitchInterval = new ConfigKey("listen.player.pendant.auto_switch_interval");

    // 检查收藏数据有效性
    ConfigKey CheckFavDataValid = new ConfigKey("listen.switchparam.check_fav_data_valid");

    ConfigKey StartupPushRecommend = new ConfigKey("listen.url.startup_push_recommend");
    //待机 -会员引导
    ConfigKey StandbyVipGuide = new ConfigKey("listen.url.standby_vip_guide");
    //待机 -上滑引导
    ConfigKey StandbySlideOut = new ConfigKey("listen.url.standby_slide_out");
    //歌单收藏
    ConfigKey V3AddOtherCollectList = new ConfigKey("cloudlistmodule.url.v3_add_other_collect_list");

    //云端音乐同步间隔
    ConfigKey CloudMusicSynTimer = new ConfigKey("listen.switchparam.cloudmusic_syn_timer");

    /**
     * discovery_immerse is listen.url., while the page size key below is
     * listen.otherparam.discovery_immerse_page_size.
     */
    ConfigKey DiscoveryImmerse = new ConfigKey("listen.url.discovery_immerse");
    ConfigKey DiscoveryImmersePageSize = new ConfigKey("listen.otherparam.discovery_immerse_page_size");


    // rec feed流
    ConfigKey RecCard28Card7 = new ConfigKey("listen.switchparam.rec.card28_card7");

    ConfigKey SplashInterceptHonorDoor = new ConfigKey("listen.switchparam.splash_intercept_honor_door");

    ConfigKey PendantFrozenConfig = new ConfigKey("listen.player.pendant.frozen_config");

    /**
     * listen.h5.high_frequency_access has h5 as its module.
     */
    ConfigKey H5HighFrequencyAccess = new ConfigKey("listen.h5.high_frequency_access");

    //播放器搜索入口配置
    ConfigKey VideoPlayerSearchEntrance = new ConfigKey("listen.searchmodule.url.video_player_search_entrance");

    // 任务中心lottie和url
    ConfigKey TaskCenterLottie = new ConfigKey("listen.player.lock.task_center_lottie");
    /**
     * task_center_lottie and task_center_url share listen.player.lock.task_center_.
     */
    ConfigKey TaskCenterUrl = new ConfigKey("listen.player.lock.task_center_url");

    /**
     * adid_with_focusable and device_focusable_excluded share listen.param.
     */
    ConfigKey AdidWithFocusable = new ConfigKey("listen.param.adid_with_focusable");
    ConfigKey DeviceFocusableExcluded = new ConfigKey("listen.param.device_focusable_excluded");
    //是否不对云盘大小进行判空
    ConfigKey UncheckSizeLimitSwitch = new ConfigKey("listen.cloud.uncheck_size_limit_switch");
    /**
     * deepattachview.display_time_limit is under listen.scheme.
     */
    ConfigKey DeepAttachViewDisplayTimeLimit = new ConfigKey("listen.scheme.deepattachview.display_time_limit");

    ConfigKey GlideApmSample = new ConfigKey("listen.glide.apm.sample");


    //迭代 更新开关
    ConfigKey SelfUpdate = new ConfigKey("listen.switchparam.update.self_update");

    /**
     * The text keeps capital letters, as in ad_positio_recSlider.recFeedBanner, and it is the
     * AdPositioRecSlider text below followed by .recFeedBanner.
     */
    ConfigKey AdPositioRecSliderRecFeedBanner = new ConfigKey("listen.switchparam.ad_positio_recSlider.recFeedBanner");
    //推荐页上滑广告位开关
    ConfigKey AdPositioRecSlider = new ConfigKey("listen.switchparam.ad_positio_recSlider");
    ConfigKey AdPositioMask = new ConfigKey("listen.switchparam.ad_positio_mask");

    /**
     * Uses ad_position., while the keys around it use ad_positio_; the two starts are different
     * texts.
     */
    ConfigKey TingTabCompeteBanner = new ConfigKey("listen.switchparam.ad_position.ting_tab_compete_banner");

    //搜索页banner开关
    ConfigKey AdPositioSearchBanner = new ConfigKey("listen.switchparam.ad_positio_searchBanner");

    /**
     * ad_position_recFeedBanner joins position and the name with an underscore, a third start
     * beside ad_positio_ and ad_position.
     */
    ConfigKey AdPositionRecFeedBanner = new ConfigKey("listen.switchparam.ad_position_recFeedBanner");

    //我的页头部广告位控制
    ConfigKey MineDynamicBanner = new ConfigKey("listen.switchparam.ad_position.mine_dynamic_banner");
    /**
     * mine_dynamic_banner and mine_top_banner share listen.switchparam.ad_position.
     */
    ConfigKey MineTopBanner = new ConfigKey("listen.switchparam.ad_position.mine_top_banner");

    ConfigKey SearchSingerDsV2 = new ConfigKey("listen.searchmodule.url.search_singer_ds_v2");

    ConfigKey SsvipSongInterceptH5 = new ConfigKey("listen.switchparam.ssvip_song_intercept_h5");
    //待机界面根据不同type显示不同tips
    ConfigKey StandbyTypeTips = new ConfigKey("listen.switchparam.standby_type_tips");

    ConfigKey SearchHintDelayOpt = new ConfigKey("listen.switchparam.search_hint_delay_opt");
    // 是否开启歌手追踪功能
    ConfigKey SingerFollowOpenTrack = new ConfigKey("listen.switchparam.singer_follow_open_track");
    //歌手追踪H5
    ConfigKey SingerTrackH5 = new ConfigKey("listen.singerhmodule.url.singer_track_h5");

    // 日志重命名
    ConfigKey LogRenameFile = new ConfigKey("listen.switchparam.log_rename_file");

    ConfigKey HotspotAdMovementDis = new ConfigKey("listen.param.hotspot_ad_movement_dis");

    /**
     * player_tone_quality_dialog.advertise is under listen.url.
     */
    ConfigKey PlayerToneQualityDialogAdvertise = new ConfigKey("listen.url.player_tone_quality_dialog.advertise");
    ConfigKey UsergradeFlashConfig = new ConfigKey("listen.url.usergrade.flash_config");

    /**
     * Joins url and the name with an underscore, listen.iotmodule.url_bar_device_config, unlike
     * the dotted listen.iotmodule.url. device keys.
     */
    ConfigKey UrlBarDeviceConfig = new ConfigKey("listen.iotmodule.url_bar_device_config");

    //首页顶部竞价广告位是否展示控制
    ConfigKey HomeBannerCompeteAdShowLimit = new ConfigKey("listen.admodule.home_banner.compete_ad_show_limit");
    //V1版本scheme配置
    ConfigKey SchemeClickV1 = new ConfigKey("listen.url.scheme_click_v1");
    //付费内容弹窗超时请求配置
    ConfigKey AlbumBuyDialogTimeouts = new ConfigKey("listen.url.album_buy_dialog_timeouts");


    ConfigKey SearchFilterLoadState = new ConfigKey("listen.switchparam.search_filter_load_state");

    /**
     * splash.foresplashstater.delay is under listen.admodule.
     */
    ConfigKey ForeSplashStaterDelay = new ConfigKey("listen.admodule.splash.foresplashstater.delay");
    // evvivo 同步更新列表
    ConfigKey EvvivoSyncUpdateList = new ConfigKey("listen.switchparam.evvivo.sync_upadte_list");

    ConfigKey PopupMenuAppwidget = new ConfigKey("listen.url.popup_menu_appwidget");

    /**
     * realtime.listen.switch.drawable_resource_report uses switch, not switchparam, after
     * realtime.listen.
     */
    ConfigKey DrawableResourceReport = new ConfigKey("realtime.listen.switch.drawable_resource_report");

    //VIP伴奏模块
    ConfigKey VipAccompanyPartConfig = new ConfigKey("listen.switchparam.vip_accompany_part_config");

    /**
     * listen.sample.player_fav_milestone uses sample, not sampleparam; the effects key below is
     * listen.param.player.fav_milestone_effects.
     */
    ConfigKey PlayerFavMilestoneSample = new ConfigKey("listen.sample.player_fav_milestone");
    ConfigKey PlayerFavMilestoneEffects = new ConfigKey("listen.param.player.fav_milestone_effects");

    ConfigKey ScannerEntry = new ConfigKey("listen.switchparam.scanner_entry");

    // evvivo 开启httpadapter网络请求
    ConfigKey EvvivoEnableHttpAdapterFetch = new ConfigKey("listen.switchparam.evvivo.enable_httpadapter_fetch");

    //cmcc推送间隔
    ConfigKey CmccPushInterval = new ConfigKey("listen.switchparam.cmcc_push_interval");

    // 搜索页歌曲数量
    ConfigKey SearchSongPageSizeOpt = new ConfigKey("listen.switchparam.search_song_page_size_opt");
    // 搜索页歌词数量
    ConfigKey SearchLyricPageSizeOpt = new ConfigKey("listen.switchparam.search_lyric_page_size_opt");
    // 搜索页伴奏数量
    ConfigKey SearchAccompanyPageSizeOpt = new ConfigKey("listen.switchparam.search_accompany_page_size_opt");
    // 搜索页彩铃数量
    ConfigKey SearchRingPageSizeOpt = new ConfigKey("listen.switchparam.search_ring_page_size_opt");
    /**
     * search_banner_preload_opt and search_user_page_size_opt follow the page size keys under
     * listen.switchparam.
     */
    ConfigKey SearchBannerPreloadOpt = new ConfigKey("listen.switchparam.search_banner_preload_opt");
    ConfigKey SearchUserPageSizeOpt = new ConfigKey("listen.switchparam.search_user_page_size_opt");

    ConfigKey VipBarCheckModify = new ConfigKey("listen.switchparam.vip_bar_check_modify");

    /**
     * ad_activation_h5 is under listen.vip.url.
     */
    ConfigKey AdActivationH5 = new ConfigKey("listen.vip.url.ad_activation_h5");
    //广告会员拦截采样率
    ConfigKey AdvipSwitchInterceptSampling = new ConfigKey("listen.advip.switch_intercep_sampling");
    /**
     * next_day_receive_h5 is under listen.advip.
     */
    ConfigKey AdvipNextDayReceiveH5 = new ConfigKey("listen.advip.next_day_receive_h5");

    /**
     * batch_get_reserve_info, add_reserve_info and song_add_reserve_song_info share
     * listen.searchmodule.url.
     */
    ConfigKey BatchGetReserveInfo = new ConfigKey("listen.searchmodule.url.batch_get_reserve_info");
    ConfigKey AddReserveInfo = new ConfigKey("listen.searchmodule.url.add_reserve_info");
    ConfigKey SongAddReserveSongInfo = new ConfigKey("listen.searchmodule.url.song_add_reserve_song_info");
    /**
     * listen.sample.playerbar.software_layer_type uses sample as its second part.
     */
    ConfigKey PlayerbarSoftwareLayerType = new ConfigKey("listen.sample.playerbar.software_layer_type");

    //听tab优化开关
    ConfigKey TingTabOptSwitch = new ConfigKey("listen.switchparam.ting_tab_opt_switch");

    /**
     * ting_tab_length_num pairs with ting_tab_opt_switch above.
     */
    ConfigKey TingTabLengthNum = new ConfigKey("listen.switchparam.ting_tab_length_num");

    /**
     * packet_report_sampling and packet_disable_guide_ssvip share listen.quality.packet_.
     */
    ConfigKey PacketReportSampling = new ConfigKey("listen.quality.packet_report_sampling");

    ConfigKey PacketDisableGuideSsvip = new ConfigKey("listen.quality.packet_disable_guide_ssvip");

    /**
     * listen.aik.aik_update_mid repeats aik as the module and in the name.
     */
    ConfigKey AikUpdateMid = new ConfigKey("listen.aik.aik_update_mid");

    //本地收藏不刷新UI开关
    ConfigKey UpdateFavRefreshLocalDisable = new ConfigKey("listen.switchparam.updatefav_refresh_local_disable");

    ConfigKey CloudAllowPartFail = new ConfigKey("listen.switchparam.cloud_allow_part_fail");

    //跟硬件云列表交互随机播放分页缓存
    ConfigKey cloudListRandomPageCacheSwitch = new ConfigKey("listen.switchparam.cloud_list_random_page_cache_switch");

    ConfigKey listenBaseSwitch = new ConfigKey("listen.switchparam.listen_base_switch");

    // 免费模式配置条数：FreeModeConfigManager 读取 listen.admodule.freemode.config_0 .. config_(n-1)
    ConfigKey freeModeConfigNum = new ConfigKey("listen.admodule.freemode.config_num");

    // AB 实验结果是否允许手动追加（TmeABTestManager 读取，默认开）
    ConfigKey abtestManualAddEnable = ABTEST_MANUAL_ADD_ENABLE;

    // 免费模式配置：the free-mode (listen.admodule.free_mode_*) keys above, under the names the free-mode readers use
    ConfigKey freeModeDialogTime = FREE_MODE_DIALOG_TIME;
    /**
     * Aliases like this one copy an earlier reference, so freeModeAutostartConfig and
     * FREE_MODE_AUTO_START_CONFIG give one ConfigKey object. The alias must stay below its target,
     * because an interface field initializer cannot name a later field by its simple name.
     */
    ConfigKey freeModeAutostartConfig = FREE_MODE_AUTO_START_CONFIG;
    ConfigKey freeModeAutoStartLimit = FREE_MODE_AUTO_START_LIMIT;
    ConfigKey freeModeAutoStartSwitcher = FREE_MODE_AUTO_START_SWITCHER;
    /**
     * freeModeEntranceConfig points at FREE_MODE_ENTRANCE_BUBBLE, whose text ends in
     * free_mode_entrance_config; the lower-case name follows the key text, not the upper-case
     * field name.
     */
    ConfigKey freeModeEntranceConfig = FREE_MODE_ENTRANCE_BUBBLE;
    /**
     * freeModeEntranceSubConfig points at FREE_MODE_ENTRANCE_CONFIG, whose text ends in
     * free_mode_entrance_sub_config. The names cross over here, so pick by the key text.
     */
    ConfigKey freeModeEntranceSubConfig = FREE_MODE_ENTRANCE_CONFIG;
    ConfigKey freeModeEntranceSwitch = FREE_MODE_ENTRANCE_SWITCH;
    /**
     * freeModeExpireDialogConfig copies FREEMODE_EXPIRE_DIALOG_CONFIG, whose field name writes
     * FREEMODE as one word although its text reads free_mode_expire_dialog_config.
     */
    ConfigKey freeModeExpireDialogConfig = FREEMODE_EXPIRE_DIALOG_CONFIG;
    ConfigKey freeModeHolderConfig = FREE_MODE_HOLDER_CONFIG;
    ConfigKey freeModeInterceptConfig = FREE_MODE_INTERCEPT_CONFIG;
    ConfigKey freeModeLoginConfig = FREE_MODE_LOGIN_CONFIG;
    ConfigKey freeModeMainConfig = FREE_MODE_MAIN_CONFIG;
    ConfigKey freeModeMusicTaskConfig = FREE_MODE_MUSIC_TASK_CONFIG;
    ConfigKey freeModePreloadVideo = FREE_MODE_PRELOAD_VIDEO;
    ConfigKey freeModeRetryConfig = FREE_MODE_RETRY_CONFIG;
    /**
     * freeModeSwitchAll copies FREE_MODE_SWITCH_ALL, whose text is
     * listen.admodule.free_mode_switch_all.
     */
    ConfigKey freeModeSwitchAll = FREE_MODE_SWITCH_ALL;
    ConfigKey freeModeVideoTopText = FREE_MODE_VIDEO_TOP_TEXT;
    /**
     * The last of the free-mode aliases. A new alias has to copy a field declared above it, since
     * an alias that names a field below it does not compile.
     */
    ConfigKey freeModeVipEntranceConfig = FREE_MODE_VIP_ENTRANCE_CONFIG;

    /** User-id match list of the D60 rule: matched users get the permission check of their local HIFI_HIGH/SUPER/HIGHEST files (KGFileFilter). */
    ConfigKey D60 = new ConfigKey("listen.switchparam.d60_userid");

    /** Per-mille of devices (by the last three digits of their id) that refresh the playing song's info (GetMusicInfoHandler). */
    ConfigKey MUSIC_INFO_REFRESH_PERCENT = playRefreshMusicInfo;
    /** Per-mille of devices that fetch the playing song's info at all. */
    ConfigKey GET_MUSIC_INFO_PERCENT = playGetMusicInfoSwitch;
    /** How long (ms) a fetched song info counts as recent. */
    ConfigKey MUSIC_INFO_CACHE_TIME = new ConfigKey("realtime.listen.switchparam.music_info_cache_time");
    /** Bit string choosing which differences of a fetched song info trigger a refresh. */
    ConfigKey MUSIC_INFO_REFRESH_SWITCH = new ConfigKey("realtime.listen.switchparam.music_info_refresh_switch");
    /** PlaybackTask: longest gap (ms) since the last ui stamp that still counts (30 min when unset); key name from the field */
    ConfigKey LAST_UI_STAMP_SLOPE = new ConfigKey("listen.otherparam.last_ui_stamp_slope");
    /** LyricHelper2.getThresholdValue: the lyric threshold value (0 when unset); key name from the field */
    ConfigKey LYRIC_THRESHOLD = new ConfigKey("listen.lyricmodule.lyric_threshold");
    /** SelectLyricActivity: text of the lyric video button ("歌词视频" when unset); key name from the field */
    ConfigKey LYRIC_VIDEO_BUTTON_TEXT = new ConfigKey("listen.lyricmodule.lyric_video_button_text");
    /** LyricHelper2.isBucketFlagOne: users whose mid-hundred result is below this are in lyric bucket one (lyric preload); key name from the field */
    ConfigKey LYRIC_BUCKET_ONE = new ConfigKey("listen.lyricmodule.lyric_bucket_one");
    /** LyricHelper2.isBucketFlagTwo: users whose mid-hundred result is below this are in lyric bucket two; key name from the field */
    ConfigKey LYRIC_BUCKET_TWO = new ConfigKey("listen.lyricmodule.lyric_bucket_two");
    /** LyricHelper2.isBucketFlagThree: users whose mid-hundred result is below this are in lyric bucket three (union lyric update); key name from the field */
    ConfigKey LYRIC_BUCKET_THREE = new ConfigKey("listen.lyricmodule.lyric_bucket_three");
    /** LyricHelper2.isFeatureEnabled: the lyric feature of bucket one (on when unset); key name from the field */
    ConfigKey LYRIC_FEATURE_SWITCH = new ConfigKey("listen.lyricmodule.lyric_feature_switch");
    /** LyricHelper2.isRolloutEnabled: users whose bucket (user id % 100) is at or above this get the rollout; key name from the field */
    ConfigKey LYRIC_ROLLOUT_PERCENT = new ConfigKey("listen.lyricmodule.lyric_rollout_percent");
    /** LyricHelper2.isRolloutEnabled: 1 turns the lyric rollout on; key name from the field */
    ConfigKey LYRIC_ROLLOUT_SWITCH = new ConfigKey("listen.lyricmodule.lyric_rollout_switch");
    /** KGPlayerManager: personal FM climax select-song on restore (on when unset); key name from the field */
    ConfigKey personFmClimax = new ConfigKey("listen.switchparam.person_fm_climax");
    /** KGPlayerManager: 1 turns on the mp3 play path for Huawei devices in elder mode (off when unset); key name from the field */
    ConfigKey MP3_PLAY_SWITCH = new ConfigKey("listen.switchparam.mp3_play_switch");
    /** SpecialAIDataModel: URL of the AI playlist-text generation add-task request; key name from the field */
    ConfigKey postPlaylistTextGenAddUrl = POST_PLAYLIST_TEXT_GEN_ADD_URL;
    /** SpecialAIDataModel: URL of the AI playlist-text generation get-result request; key name from the field */
    ConfigKey postPlaylistTextGenGetUrl = POST_PLAYLIST_TEXT_GEN_GET_URL;
    /** Stereo3DSoundEffect: speaker VPF effect switch (on when unset); key name from the field */
    ConfigKey SPEAK_VPF_SWITCH = eq3dLiyiSpeakVpfSwitch;
    /** Stereo3DSoundEffect: download URL of the speaker VPF file; key name from the field */
    ConfigKey SPEAK_VPF_URL = eq3dLiyiSpeakVpf;
    /** KGFelxoWebFragment.setCacheStrategy: on, a page without its own cache mode loads with the default (normal) cache; key name from the field */
    ConfigKey WEB_NORMAL_CACHE_MODE = new ConfigKey("listen.switchparam.web_normal_cache_mode");
}
