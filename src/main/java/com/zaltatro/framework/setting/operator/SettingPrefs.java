/*
 * Keeps the app's settings, one-time migration flags, counters, timestamps and play-quality
 * choices in one preference store, through a lazily built singleton. Most methods read or write a
 * single key, either from Keys or an inline literal. Many keys are joined with the current user
 * id, a uid or the app version, so each of these gets its own slot. Several settings ask
 * UserSettings first and fall back to the local value, and their setters write to both. The
 * play-quality getters combine a remote config value, the user's VIP state and a manual-switch
 * flag, and can rewrite the stored quality while reading it.
 */
package com.zaltatro.framework.setting.operator;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.app.lockscreen.ItemEntity;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.config6.AudioQualityHelper;
import dau.DauStats;
import ixvezo.Logger2;
import app.lyric.LyricLanguage;
import app.realtime.ConfigManager2;
import app.settings3.UserSettings;
import statistics2.PlayRecordStatsTask;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All reads and writes go through the get, put, contains and remove methods inherited from
 * CachedSharedPreferences. They act on the store whose name the constructor passes up.
 */
public class SettingPrefs extends CachedSharedPreferences {
    /**
     * Holds the last value passed to setShowGuidePlayLater in this process. It is never loaded
     * from IS_SHOW_GUIDE_PLAY_LATER, so after a restart it is false until that setter runs again,
     * whatever is stored.
     */
    private boolean showGuidePlayLater;
    /**
     * The whole method holds the class lock, so two threads calling it at once cannot both build
     * an instance. The object is created on the first call and returned unchanged after that. Some
     * methods below call getInstance() instead of using this; they reach the same object.
     */
    public static synchronized SettingPrefs getInstance() {
        if (instance == null) {
            instance = new SettingPrefs("setting");
        }
        return instance;
    }

    /**
     * Assigned only inside the synchronized getInstance; null until the first call.
     */
    private static volatile SettingPrefs instance;

    /**
     * Private, so the single instance can only come from getInstance. The name passed up selects
     * which preference store the inherited accessors use.
     */
    private SettingPrefs(String settingPreference) {
        super(settingPreference);
    }

    /**
     * Stored key names. Changing a string here orphans values already saved under the old name.
     * Some keys are combined with the user id, the app's version code or another id at the call site, so
     * each user or id gets its own slot.
     */
    public interface Keys {
        String SEND_ACTIVE_RECORD = "isSendActiveRecord";
        String SEND_DEEP_ACTIVE_RECORD = "isSendDeepActiveRecord";
        String SEND_NEW_INSTALL_RECORD = "isSendNewInstallRecord";
        String FIRST_START = "isFirstStart";
        String SHOW_GOOD_PLAY_COMMENT = "show_goole_play_comment";
        String SOFT_VERSION = "version_code";
        String IS_NEW_INSTALL = "isNewInstall";
        String IS_REALLY_NEW_INSTALL_WITH_CHECK = "isReallyNewInstallWithChcek";
        String IS_AUTO_SCAN_INTERRPUTE = "is_auto_scan_interrputed";
        String INSTALL_DATE = "installDate";
        String COVER_INSTALL_DATE_TEMP = "coverInstallDateTemp";
        String IS_COVER = "is_cover";
        String NEW_INSTALL_DATE = "newInstallDate";
        String COVER_NEW_INSTALL_DATE = "coverNewInstallDate";
        String INSTALL_TYPE = "installType";
        String PLAY_NUM = "play_num";
        String WECHAT_SHARE_STYLE = "wechat_share_style";
        String DOWNLOAD_NUM = "download_num";
        String SEARCH_NUM = "search_num";
        /**
         * The same string is used as an inline literal by getCheckKpiPlayLastSendTime and
         * setCheckKpiPlayLastSendTime. Those two and the
         * getKpiPlayLastSendTime/setKpiPlayLastSendTime pair therefore read and write one stored
         * value.
         */
        String CHECK_KPI_PLAY_LASTSEND_TIME = "CHECK_KPI_PLAY_LASTSEND_TIME";
        String DAU_SEND_TIME = "DAU_SEND_TIME";
        String LOGIN_CHECK_SEND_TIME = "LOGIN_CHECK_SEND_TIME";
        String USER_IS_STAR = "user_is_star";
        String STARTUP_COUNT = "startUpCount";
        String SMALL_AVATAR = "smallAvatarMode";
        /**
         * Holds song ids as text. setNewAddKgSongIds writes each id followed by a comma, plus one
         * extra comma; clearNewAddKgSong writes a single space; getNewAddKgSongIds parses the text
         * back.
         */
        String NEW_ADD_KG_SONG = "new_add_kgsong";
        String IS_SET_OLD_WIFI_QUALITY = "isSetOldWifiQuality";
        String SET_OLD_2G_QUALITY = "sSetOld2GQuality";
        String USED_UPDATE_PLAYLIST_COVER_PIC_ACCOUNTS = "used_update_playlist_cover_pic_accounts";
        String FILTER_PATHS = "filter_paths";
        String FILTER_TIME = "filter_time";
        String RESULT_CANCEL_PATHS = "result_cancel_paths";
        String SCAN_SPECIAL_PATHS = "scan_special_paths";
        String RING_ACTIVE_DATE = "activeDate";
        String SHOW_INCREASE_DIALOG = "show_increase_volume_dialog";
        String SHOW_PLAY_ERROR_PAUSE_DIALOG = "show_play_error_pause_dialog";
        String FIRE_PARTICLES_LIMITED = "collect_effect_limited_info_fire";
        String LOVE_PARTICLES_LIMITED = "collect_effect_limited_info_love";
        String SHOW_PLAYER_FRAGMENT_FOR_AUDIO_IDENTIFY = "ACTION_AUDIO_IDENTIFY_SHOW_PLAYER_FRAGMENT";
        String KEY_CALTABEX_BACKUP_BAR_HAS_VISIBLE_IN_DOWNLOAD_MANAGER = "key_caltabex_backup_bar_has_visible_in_download_manager";
        String KEY_SAVE_CALTABEX_UPLOAD_CLICK_TIME_IN_DOWNLOAD_MANAGER = "key_save_caltabex_upload_click_time_in_download_manager";
        String KEY_SAVE_CALTABEX_UPLOAD_CLICK_TIME = "key_save_caltabex_upload_click_time";
        String KEY_MINE_TAB_HAS_SHOW_REDDOT = "key_mine_tab_has_show_reddot";
        String KEY_CALTABEX_UPLOADING_TIPS = "keys_caltabex_uploading_tips";
        String PLAYER_LYRIC_TRANS_TYPE = "player_lyric_translate_type";
        String PLAYER_LYRIC_CHINESE_TYPE = "player_lyric_chinese_type";
        String PLAYER_LYRIC_COMPLEX_TRANS_BUTTON_CLICK = "player_lyric_complex_trans_button_click";
        String PLAYER_LYRIC_MULTI_TYPE = "player_lyric_multi_type";
        String PLAYER_LYRIC_MULTI_TYPE_TRANSLITERATION_CHINESE = "player_lyric_multi_type_transliteration_chinese";
        String PLAYER_LYRIC_TRANSLITERATION_TYPE_NEW = "player_lyric_transliteration_type_new";
        String POST_MERGE_DIALOG_SHOW = "key_show_post_merge_dialog";
        String KEY_LOCAL_MUSIC_DEL_FILE_TIP_CHECK = "key_local_music_del_file_tip_check";
        String MUSIC_CLOUD_SORT_TYPE_KEY = "music_cloud_sort_type_key";
        String Q_QI36_KEY = "QIMEI_Q36_KEY";
        String Q_QI16_KEY = "QIMEI_Q16_KEY";
        String Q_QI36_VERSION_KEY = "QIMEI_Q36_VERSION_KEY";
        String Q_OAID = "OAID";
        String Q_AID = "AID";
        String Q_TAID = "TAID";
        String Q_SDK_OAID = "SDK_OAID";
        String TENCENT_OAID = "TENCENT_OAID";
        String TENCENT_ORIGIN_OAID = "TENCENT_ORIGIN_OAID";
        String LAST_REPORT_INTELLIGENT_MATCH_SWITCH_STATE = "key_last_intelligent_match_switch_state";
        String LAST_REPORT_INTELLIGENT_MATCH_TIME = "key_last_report_intelligent_match_time";
        String LOCAL_AUDIO_SORT_TYPE_KEY = "local_audio_sort_type_key";
        String LOCAL_AUDIO_FOLDER_HAS_SET_CUSTOM_SORT = "local_audio_folder_has_set_custom_sort";
        String LOCAL_NET_PLAYLIST_MERGED = "local_net_playlist_merged";
        String KEY_SONG_COVER_CLICK_NEXT_PLAY = "KEY_SONG_COVER_CLICK_NEXT_PLAY";
        String LOCAL_AUDIO_SORT_IS_FIRST_CUSTOM_SORT = "local_audio_sort_is_first_custom_sort";
        String LOCAL_AUDIO_SORT_IS_FIRST_PLAY_COUNT_SORT = "local_audio_sort_is_first_play_count_sort";
        String AUTODOWNLOAD_WIFI_QUALITY = "autodownload_wifi_quality";
        String KEY_LASTUSE_EMOJIGROUP_INDEX = "KEY_LASTUSE_EMOJIGROUP_INDEX";
        String KEY_IS_FILTER_BY_FILE_LENGTH = "key_is_filter_by_file_length";
        String KEY_IS_FIX_LOCAL_MUSIC_NAME_FOR_NUM_SUFFIX = "key_is_fix_lcoal_music_name_for_num_suffix";
        String KEY_IS_FIX_MIX_ID_FOR_894 = "key_is_fix_mix_id_for_894";
        String KEY_LAST_FIX_MIX_ID_TIME = "key_last_fix_mix_id_time";
        String KEY_ZERO_MIX_ID_CHECK_DISABLED = "key_zero_mix_id_check_disabled";
        String SUPPORT_PLAY_DOLBY = "support_play_dolby";
        String SUPPORT_SOFT_DECODING_DOLBY = "kg_support_soft_decoding_dolby";
        String LOCAL_SEARCH_MODE = "local_search_mode";
        String VIPER_DISPLAY_PROMPT_EXPOSE_RECORD = "viper_display_prompt_expose_record";
        String VIPER_DISPLAY_PROMPT_RECORD_TIME = "viper_display_prompt_record_time";
        String KEY_HAS_MIGRATE_OLD_HISTORY_QUEUE = "key_has_migrate_old_history_queue";
        String HAS_UPDATE_OLD_COMMENTS_MSG_IN_DB = "has_update_old_comments_msg_in_db";
        String IS_SHOW_GUIDE_PLAY = "is_show_guide_play";
        String IS_SHOW_GUIDE_PLAY_LATER = "is_show_guide_play_later";
        String LOUDNESS_BOOST_AUTO_OPEN = "loudness_boost_auto_open";
        String FREE_MODE_RECOMMEND_STATUS = "free_mode_recommend_status";
        String FREE_MODE_RECOMMEND_GIFT_STATUS = "free_mode_recommend_gift_status";
        String FREE_MODE_RECOMMEND_GIFT_TIME = "free_mode_recommend_gift_time";
        String GAME_LAST_ID_PUSH = "game_last_id_push";
        String ALLOW_PLAY_VOICE_AD_SONG = "allow_play_voice_ad_song";
        String KG_FREE_LISTEN_MODE_LAST_STATUS = "kg_free_listen_mode_last_status";
        String KG_FREE_LISTEN_MODE_LAST_STATUS_V2 = "kg_free_listen_mode_last_status_v2";
        String IS_OPEN_ONE_KEY_INCREASE = "is_open_onekeyincrease_volumn";
        String ONEKEY_INCREASE_DIALOG_CLOSE_LAST_TIME = "onekey_increase_dialog_close_last_time";
        String ONE_KEY_MATCH_CLOSE_CLICKED = "is_one_key_match_close_clicked";
        String TRACK_ERROR_MIXID = "KEY_TRACK_ERROR_MIXID";
        String KG_LAST_START_USER_IDENTITY = "kg_last_start_user_identity";
        String KG_LAST_AD_VIP_USER_IDENTITY = "kg_last_ad_vip_user_identity";
        String FREE_LISTEN_MODE_AUTHORIZATION = "key_free_listen_userauthorization";
        String VIP_BACKGROUND_LISTEN_PART_ID = "vip_background_listen_part_id";
        String VIP_BACKGROUND_LISTEN_MAP = "vip_background_listen_map_params";
        String KG_DOLBY_LIMITED_RECORD = "kg_dolby_limited_record";
        String KG_REWARD_TASK_RECORD = "kg_reward_task_record";//任务记录
        String KG_REWARD_AD_FREE_LISTEN_RECORD = "kg_reward_ad_free_listen_record";
        String KG_REWARD_AD_FREE_LISTEN_RECORD_TIME = "kg_reward_ad_free_listen_record_time";
        String KG_REWARD_FREE_LISTEN_QUALIFICATION = "kg_reward_free_listen_all_qualification_record";
        String KG_REWARD_AD_FREE_LISTEN_AUTH = "kg_reward_ad_free_listen_auth";
        String KG_ADD_LOGIN_PAGE_FAIL = "kg_asyc_add_login_page_fail";
        String KG_EXPERIMENT_TRANSFER_USER = "kg_experiment_transfer_user";
        String KG_MUSICAL_NOTE_LAST_INSTALL_TIME = "kg_musical_note_pendant_last_install_time_v2";
        String KG_MUSICAL_NOTE_OLD_USER_SHOW_DIALOG_DISABLED = "kg_musical_note_disable_show_old_user_dialog";
        String KG_MUSICAL_NOTE_DOWNLOAD_SHOW_GOLD_DIALOG_DISABLED = "kg_musical_note_download_disable_show_gold_dialog";
        String NEED_UPLOAD_FEEDBACK_FILES = "need_upload_feedback_files";
        String QIMEI_INSTALL_DATE = "KEY_FIRST_INSTALL_TIME";
        String FREE_MODE_LAST_RECORD_TIME = "last_record_time_free_mode";
        String FREE_MODE_DURATION_TIME = "listen_duration_free_mode";
        /**
         * Begins with a hyphen because it is only used after a prefix. The prefix is the current
         * user id in getManualSwitchWifiPlayQualityFlag, or "0" in setWifiPlayQualityFlag, giving
         * keys such as 123-has_manual_switch_wifi_play_quality_flag_with_user_id.
         */
        String KEY_IS_FIRST_INIT_WIFI_PLAY_QUALITY_V2 = "-has_manual_switch_wifi_play_quality_flag_with_user_id";
        String KEY_CACHE_USER_FOLLOW_INFO = "key_cache_user_follow_info";
        String KEY_HAS_FIX_LOCAL_MUSIC_ALBUM_NAME = "key_has_fix_lcoal_music_album_name";
        String KEY_CHECK_CORRECT_INTELLIGENT_MATCH_INFO = "key_check_correct_intelligent_match_info";
        String KEY_MAKE_MONEY_TAB_CLICKED_TIME = "key_click_make_money_tab_time";
        String DATA_COLLECT_APP_IS_RESUME = "DATA_COLLECT_APP_IS_RESUME";
        String DATA_COLLECT_APP_RESUME_POINT_TIME = "DATA_COLLECT_APP_RESUME_POINT_TIME";
        String DATA_COLLECT_SAVE_LIVE_POINT = "DATA_COLLECT_SAVE_LIVE_POINT";
        String CURRENT_PLAY_LIST = "current_play_list";
        String CURRENT_LOCALAUDIO_SIZE = "current_localaudio_size";
        String LAST_LOCALMUSIC_NUM = "last_localmusic_num";
        String TODAY_USE_DATE = "todayUseDate";
        String NEW_DAU_DATE = "newDAUDate";
        String NEW_TODAY_USE_DATE = "newTodayUseDate";
        String NEW_DAU_Lost_DATE = "newDAULostDate";
        String AVATAR_ALBUM_SCREEN_SHOW_BIG = "show_album_screen_avatar_dft";
        String KEY_SONG_BUSINESS_GUIDE = "key_song_business_guide";
        String PLAY_PREVIOUS_INTERVAL = "play_previous_interval";
    }

    /**
     * Declares no constants. The sort type numbers used below (defaults 6, 8, 10, 18 and 19, and
     * the remaps of 13, 14 and 16) appear as literals in the getters.
     */
    public interface MusicSortType {
    }

    public interface HistoryListSortType {
    }

    public interface AlbumSortType {
    }

    public interface SingerSortType {
    }

    public interface FolderSortType {
    }

    public interface LocalPlayListSortType {
    }

    public interface CaltaBexSortType {
    }

    public interface UserMobileBoundSignal {
    }

    public interface AutoPlayKtvWorkType {
    }

    public interface ShowViewType {
    }

    /**
     * Reads the stored click time; 0 means no click was stored. The result becomes false again on
     * a later day without the key being cleared, because only a time that DateUtils2.isToday
     * accepts counts.
     */
    public boolean isMakeMoneyTabClicked() {
        long clickTime = getLong(Keys.KEY_MAKE_MONEY_TAB_CLICKED_TIME, 0);
        return clickTime != 0 && DateUtils2.isToday(clickTime);
    }

    /**
     * Answers whether every element of ll occurs somewhere in types, using List.containsAll.
     * Order, and extra entries in types, do not matter. types must not be null; getLyricMultiType
     * checks that before calling.
     */
    private boolean containsAllTypes(List<LyricLanguage> types, LyricLanguage[] ll) {
        if (types.containsAll(Arrays.asList(ll))) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Stores the raw number. Readers only test whether it is above 0, so 0 and every negative
     * value mean unsupported.
     */
    public void setSupportPlayDolby(@IntRange(from = Integer.MIN_VALUE) int support) {
        putInt(Keys.SUPPORT_PLAY_DOLBY, support);
    }

    /**
     * Calls getInstance() instead of using this, which reaches the same single object. With
     * nothing stored, the 0 fallback reads as unsupported.
     */
    public boolean isDolbyPlaySupported() {
        return getInstance().getInt(Keys.SUPPORT_PLAY_DOLBY, 0) > 0;
    }

    /**
     * Same above-zero test as the method above, but on its own key; nothing in this class writes
     * SUPPORT_SOFT_DECODING_DOLBY.
     */
    public boolean isSoftDecodingDolbySupported() {
        return getInstance().getInt(Keys.SUPPORT_SOFT_DECODING_DOLBY, 0) > 0;
    }

    public boolean setVersionCode(int version) {
        return putInt(Keys.SOFT_VERSION, version);
    }

    /**
     * -1 marks that no version code has been stored yet, a value distinct from any stored version.
     */
    public int getVersionCode() {
        return getInt(Keys.SOFT_VERSION, -1);
    }

    public boolean setFirstStart(boolean isFirstStart) {
        return putBoolean(Keys.FIRST_START, isFirstStart);
    }

    /**
     * Reads nothing from the store; the result is the constant false on every call.
     */
    public boolean isDisabledFlag() {
        return false;
    }

    public void setGooglePlayCommentShown(boolean isGooglePlayCommentShown) {
        putBoolean(Keys.SHOW_GOOD_PLAY_COMMENT, isGooglePlayCommentShown);
    }

    public boolean isGooglePlayCommentShown() {
        return getBoolean(Keys.SHOW_GOOD_PLAY_COMMENT, false);
    }

    /**
     * Whether the local songs' album names have already been written back once for the HD
     * quality albums (MyLocalMusicManager.updateHdQualityAlbums); false until it is done.
     */
    public boolean hasSetAlbumId() {
        // Shares the literal has_set_album_id with setHasSetAlbumId, so both must keep the same
        // spelling for the flag to be seen.
        return getBoolean("has_set_album_id", false);
    }

    /**
     * A long value kept per user id (BaseMobileCodeFragment sets -1 for the user whose mobile was
     * just unbound).
     */
    public void putUserValue(long userId, long value) {
        putLong("user_value_" + userId, value);
    }

    /** Marks that the first-login window failed to set up its view (FirstLoginWindowFragment). */
    public void setFirstLoginWindowFailed(boolean failed) {
        putBoolean("first_login_window_failed", failed);
    }

    public void setHasSetAlbumId(boolean hasSet) {
        putBoolean("has_set_album_id", hasSet);
    }

    /** Whether the HD quality albums show in local music (MyLocalMusicManager.updateHdQualityAlbums). */
    public boolean isHdQualityVisible() {
        return getBoolean("is_hd_quality_visible", false);
    }

    /** Whether the illegal song names were fixed once (MyLocalMusicManager.checkIllegalNames); false until done. */
    public boolean isIllegalNameFixed() {
        return getBoolean("is_illegal_name_fixed", false);
    }

    public void setIllegalNameFixed(boolean fixed) {
        putBoolean("is_illegal_name_fixed", fixed);
    }

    /** Whether the local songs' sort fields (weight) must be rewritten once; true until done. */
    public boolean needUpdateSortField() {
        // Unlike most flags here, this defaults to true. On a fresh install, or in a store without
        // the key, the one-time rewrite is requested until setNeedUpdateSortField(false) is saved.
        return getBoolean("need_update_sort_field", true);
    }

    public void setNeedUpdateSortField(boolean need) {
        putBoolean("need_update_sort_field", need);
    }

    /** Set when a play count changed since the local music was last loaded by play count. */
    public void setPlayCountChanged(boolean changed) {
        putBoolean("play_count_changed", changed);
    }

    public boolean setIsNewInstall(boolean isNewInstall) {
        return putBoolean(Keys.IS_NEW_INSTALL, isNewInstall);
    }

    /**
     * Defaults to true: with no value saved, the app counts as newly installed until
     * setIsNewInstall(false) is stored.
     */
    public boolean isNewInstall() {
        return getBoolean(Keys.IS_NEW_INSTALL, true);
    }

    public boolean setReallyNewInstallWithCheck(boolean b) {
        return putBoolean(Keys.IS_REALLY_NEW_INSTALL_WITH_CHECK, b);
    }

    public boolean isReallyNewInstallWithCheck() {
        return getBoolean(Keys.IS_REALLY_NEW_INSTALL_WITH_CHECK, false);
    }

    public boolean setAutoScanInterrupted(boolean interrupted) {
        return putBoolean(Keys.IS_AUTO_SCAN_INTERRPUTE, interrupted);
    }

    public boolean setInstallDate(long date) {
        return putLong(Keys.INSTALL_DATE, date);
    }

    /**
     * 0 when no install date has been stored. getLastInstallTime uses the separate
     * NEW_INSTALL_DATE and COVER_NEW_INSTALL_DATE keys, not this one.
     */
    public long getInstallDate() {
        return getLong(Keys.INSTALL_DATE, 0);
    }

    public boolean setCoverInstallDateTemp(long date) {
        return putLong(Keys.COVER_INSTALL_DATE_TEMP, date);
    }

    public long getCoverInstallDateTemp() {
        return getLong(Keys.COVER_INSTALL_DATE_TEMP, 0);
    }

    /**
     * Writes the flag to this store and also to AppVersionPrefs through putBoolean3, under the
     * same key. isCover reads only the copy in this store.
     */
    public void setCover(boolean isCover) {
        putBoolean(Keys.IS_COVER, isCover);
        AppVersionPrefs.getInstance().putBoolean3(Keys.IS_COVER, isCover);
    }

    public boolean isCover() {
        return getBoolean(Keys.IS_COVER, false);
    }

    public boolean setNewInstallDate(long date) {
        return putLong(Keys.NEW_INSTALL_DATE, date);
    }

    /**
     * 0 when not stored. getLastInstallTime returns the larger of this value and
     * getCoverNewInstallDate, so either kind of install can supply the result.
     */
    public long getNewInstallDate() {
        return getLong(Keys.NEW_INSTALL_DATE, 0);
    }

    public boolean setCoverNewInstallDate(long date) {
        return putLong(Keys.COVER_NEW_INSTALL_DATE, date);
    }

    public long getCoverNewInstallDate() {
        return getLong(Keys.COVER_NEW_INSTALL_DATE, 0);
    }

    public boolean setInstallType(int type) {
        return putInt(Keys.INSTALL_TYPE, type);
    }

    public int getInstallType() {
        return getInt(Keys.INSTALL_TYPE, 0);
    }

    /** WeChat share card style picked in the share style dialog: 0 the large card, 1 the small music card. */
    public int getWechatShareStyle() {
        return getInt(Keys.WECHAT_SHARE_STYLE, 0);
    }

    public boolean setWechatShareStyle(int style) {
        return putInt(Keys.WECHAT_SHARE_STYLE, style);
    }

    public int getPlayNum() {
        return getInt(Keys.PLAY_NUM, 0);
    }

    public boolean setPlayNum(int playNum) {
        return putInt(Keys.PLAY_NUM, playNum);
    }

    public int getDownloadNum() {
        return getInt(Keys.DOWNLOAD_NUM, 0);
    }

    /**
     * Counting stops once the deep active record has been sent; play_num then stays at its last
     * value. Otherwise this is a read, add and write: a stored 4 becomes 5.
     */
    public void incrementPlayNum() {
        if (isSendDeepActiveRecord()) {
            return;
        }
        setPlayNum(getPlayNum() + 1);
    }

    public int getSearchNum() {
        return getInt(Keys.SEARCH_NUM, 0);
    }


    /**
     * The key includes the app's version code, so version 1080 reads "startUpCount1080". A new
     * version starts again from 0. setStartUpCount must build the same key.
     */
    public int getStartUpCount() {
        String startUpCount = Keys.STARTUP_COUNT + SystemUtils.getAppVersion();
        return getInt(startUpCount, 0);
    }

    public void setSsetOld2GQuality(int quality) {
        putInt(Keys.SET_OLD_2G_QUALITY, quality);
    }

    public void setIsSsertOldWifiQuality(int isSet) {
        putInt(Keys.IS_SET_OLD_WIFI_QUALITY, isSet);
    }

    /**
     * Reads KEY_FIRST_INSTALL_TIME, a slot separate from INSTALL_DATE and NEW_INSTALL_DATE; 0L
     * when nothing is stored there.
     */
    public long getFirstInstallTime() {
        return getLong(Keys.QIMEI_INSTALL_DATE, 0L);
    }

    /**
     * Send-record flags, each false until set. The deep flag also gates incrementPlayNum: once it
     * is true, the play count stops growing.
     */
    public boolean isSendActiveRecord() {
        return getBoolean(Keys.SEND_ACTIVE_RECORD, false);
    }

    public boolean setSendActiveRecord(boolean isSend) {
        return putBoolean(Keys.SEND_ACTIVE_RECORD, isSend);
    }

    public boolean setSendDeepActiveRecord(boolean isSend) {
        return putBoolean(Keys.SEND_DEEP_ACTIVE_RECORD, isSend);
    }

    public boolean isSendDeepActiveRecord() {
        return getBoolean(Keys.SEND_DEEP_ACTIVE_RECORD, false);
    }

    public boolean setSendNewInstallRecord(boolean isSend) {
        return putBoolean(Keys.SEND_NEW_INSTALL_RECORD, isSend);
    }

    public boolean isSendNewInstallRecord() {
        return getBoolean(Keys.SEND_NEW_INSTALL_RECORD, false);
    }

    public boolean setActiveDate(long date) {
        return putLong(Keys.RING_ACTIVE_DATE, date);
    }

    /**
     * Stores the type's id field, not its ordinal. getAvatarTypeIndex and getAvatarType read it
     * back through PlayerUtils.resolveAvatarId.
     */
    public void setAvatarType(AvatarUtils.AvatarType avatarType) {
        saveAvatarTypeInt(avatarType.id);
    }

    /**
     * setAvatarType is its only caller in this class. In debug builds it also logs the id under
     * the dev_avatar tag.
     */
    private void saveAvatarTypeInt(@IntRange(from = Integer.MIN_VALUE) int id) {
        putInt(Keys.AVATAR_ALBUM_SCREEN_SHOW_BIG, id);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("dev_avatar", "setAvatarType: " + id);
        }
    }

    public int getAvatarTypeIndex() {
        // Logging only. This reads the key a second time with Album_SQUARE_BIG as fallback, while
        // the value returned below falls back to IMMERSE.
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("dev_avatar", "getAvatarTypeIndex2: " + getInt(Keys.AVATAR_ALBUM_SCREEN_SHOW_BIG, AvatarUtils.AvatarType.Album_SQUARE_BIG.id));
        }
        // With nothing stored, IMMERSE.id is used. The stored or default id goes through
        // PlayerUtils.resolveAvatarId, and that result is returned.
        int defAvatarType = getInt(Keys.AVATAR_ALBUM_SCREEN_SHOW_BIG, AvatarUtils.AvatarType.IMMERSE.id);
        return PlayerUtils.resolveAvatarId(defAvatarType);
    }

    /**
     * Returns at once unless songId lies between 1 and 10247. Otherwise the stored number is
     * compared with the ordinals of Album, FullScreen and None, and rewritten as the matching
     * type's id. Any other stored number becomes IMMERSE.id. With nothing stored, the fallback is
     * Album.ordinal(), so Album.id is written.
     */
    public void updateAlbumScreenAvatar(long songId) {
        if (songId <= 0 || songId >= 10248) {
            return;
        }
        int savedAvatarType = getInt(SettingPrefs.Keys.AVATAR_ALBUM_SCREEN_SHOW_BIG, AvatarUtils.AvatarType.Album.ordinal());
        int newAvatarType = AvatarUtils.AvatarType.IMMERSE.id;
        if (savedAvatarType == AvatarUtils.AvatarType.Album.ordinal()) {
            newAvatarType = AvatarUtils.AvatarType.Album.id;
        } else if (savedAvatarType == AvatarUtils.AvatarType.FullScreen.ordinal()) {
            newAvatarType = AvatarUtils.AvatarType.FullScreen.id;
        } else if (savedAvatarType == AvatarUtils.AvatarType.None.ordinal()) {
            newAvatarType = AvatarUtils.AvatarType.None.id;
        }
        // Writes on every call that passes the id check, even when the new number equals the old
        // one.
        putInt(SettingPrefs.Keys.AVATAR_ALBUM_SCREEN_SHOW_BIG, newAvatarType);
    }

    /**
     * Per-user slot: the key is KG_LAST_START_USER_IDENTITY followed by the current user id, e.g.
     * kg_last_start_user_identity123. Returns -1 when this user has none stored. After a user
     * switch, the getter and setter use the new user's slot.
     */
    public int getKgLastStartUserIdentity() {
        return getInt(Keys.KG_LAST_START_USER_IDENTITY + CommonEnvManager.getUserId(), -1);
    }

    /**
     * Pairs with the getter above. If the user id changes between a read and a write, they address
     * different keys.
     */
    public void setKgLastStartUserIdentity(@IntRange(from = 0) int value) {
        putInt(Keys.KG_LAST_START_USER_IDENTITY + CommonEnvManager.getUserId(), value);
    }

    public void setKgLastAdVipUserIdentity(int value) {
        putInt(Keys.KG_LAST_AD_VIP_USER_IDENTITY + CommonEnvManager.getUserId(), value);
    }

    /**
     * Same per-user key scheme as the start identity, but the fallback here is 0 rather than -1.
     */
    public int getKgLastAdVipUserIdentity() {
        return getInt(Keys.KG_LAST_AD_VIP_USER_IDENTITY + CommonEnvManager.getUserId(), 0);
    }

    /**
     * Only a stored 1 counts as true; 0, a missing key or any other number gives false.
     */
    public boolean isUserStar() {
        return getInt(Keys.USER_IS_STAR, 0) == 1;
    }

    public boolean setShowPlayErrorPauseDialog(boolean show) {
        return putBoolean(Keys.SHOW_PLAY_ERROR_PAUSE_DIALOG, show);
    }

    public boolean isShowPlayErrorPauseDialog() {
        // Defaults to true, so the dialog shows until false is saved.
        return getBoolean(Keys.SHOW_PLAY_ERROR_PAUSE_DIALOG, true);
    }

    public boolean setShowIncreaseVolumeDialog(int show) {
        return putInt(Keys.SHOW_INCREASE_DIALOG, show);
    }

    /**
     * True when the stored int is 0, which includes nothing stored; any other value, e.g. 1, reads
     * as on. getShowIncreaseVolumeDialog returns the raw number from the same key.
     */
    public boolean isShowIncreaseVolumeDialogOff() {
        return getInt(Keys.SHOW_INCREASE_DIALOG, 0) == 0;
    }

    //------------智能匹配------------
    public boolean setOneKeyMatchCloseClicked(boolean isClicked) {
        return putBoolean(Keys.ONE_KEY_MATCH_CLOSE_CLICKED, isClicked);
    }

    public void setCheckCorrectIntelligentMatchInfo(boolean hasCorrectIntelligentMatchInfo) {
        putBoolean(Keys.KEY_CHECK_CORRECT_INTELLIGENT_MATCH_INFO, hasCorrectIntelligentMatchInfo);
    }

    /**
     * False until setCheckCorrectIntelligentMatchInfo(true) has been stored.
     */
    public boolean isIntelligentMatchInfoCorrect() {
        return getBoolean(Keys.KEY_CHECK_CORRECT_INTELLIGENT_MATCH_INFO, false);
    }

    public void setLastIntelligentMatchSwitchState(int state) {
        putInt(Keys.LAST_REPORT_INTELLIGENT_MATCH_SWITCH_STATE, state);
    }

    public void setLastReportIntelligentMatchTime(long time) {
        putLong(Keys.LAST_REPORT_INTELLIGENT_MATCH_TIME, time);
    }

    public long getLastReportIntelligentMatchTime() {
        return getLong(Keys.LAST_REPORT_INTELLIGENT_MATCH_TIME, 0);
    }

    //------------智能匹配--------------
    public void setQimeiQ36Key(String q36Key) {
        // The identifier getters in this group return an empty string when nothing is stored, so
        // callers never receive null from them.
        putString(Keys.Q_QI36_KEY, q36Key);
    }

    public String getQimeiQ36Key() {
        return getString(Keys.Q_QI36_KEY, "");
    }

    public void setQimeiQ16Key(String q16Key) {
        putString(Keys.Q_QI16_KEY, q16Key);
    }

    public String getQimeiQ16Key() {
        return getString(Keys.Q_QI16_KEY, "");
    }

    public void setQimeiQ36Version(String version) {
        putString(Keys.Q_QI36_VERSION_KEY, version);
    }

    public String getAid() {
        return getString(Keys.Q_AID, "");
    }

    public void setKpiPlayLastSendTime(long lastSendTime) {
        putLong(Keys.CHECK_KPI_PLAY_LASTSEND_TIME, lastSendTime);
    }

    /**
     * Returns a boxed Long built from the primitive getLong, so the result is not null; 0 when not
     * stored. getCheckKpiPlayLastSendTime reads the same stored value.
     */
    public Long getKpiPlayLastSendTime() {
        return getLong(Keys.CHECK_KPI_PLAY_LASTSEND_TIME, 0);
    }

    /** Seconds of the last DAU report send; 0 before the first. */
    public long getDauSendTime() {
        return getLong(Keys.DAU_SEND_TIME, 0);
    }

    public void setDauSendTime(long sendTime) {
        putLong(Keys.DAU_SEND_TIME, sendTime);
    }

    /** Seconds of the last login-check report send; 0 before the first. */
    public long getLoginCheckSendTime() {
        return getLong(Keys.LOGIN_CHECK_SEND_TIME, 0);
    }

    public void setLoginCheckSendTime(long sendTime) {
        putLong(Keys.LOGIN_CHECK_SEND_TIME, sendTime);
    }

    //获取歌词翻译类型
    public boolean isLyricTranslateType() {
        // Defaults to true: translation counts as selected until false is stored.
        return getBoolean(Keys.PLAYER_LYRIC_TRANS_TYPE, true);
    }

    //是否中文直译类型
    public boolean isLyricChineseType() {
        return getBoolean(Keys.PLAYER_LYRIC_CHINESE_TYPE, false);
    }

    public boolean isLyricTransliterationTypeNew() {
        return getBoolean(Keys.PLAYER_LYRIC_TRANSLITERATION_TYPE_NEW, false);
    }


    //是否复杂的翻译按钮点过了
    public boolean isLyricComplexTransButtonClicked() {
        return getBoolean(Keys.PLAYER_LYRIC_COMPLEX_TRANS_BUTTON_CLICK, false);
    }

    //歌词类型
    public LyricLanguage getLyricMultiType(List<LyricLanguage> list) {
        int multiTypeOrig;
        if (list != null && list.size() == 3
                && containsAllTypes(
                list, new LyricLanguage[]{LyricLanguage.Transliteration, LyricLanguage.Chinese}
                )
        ) {
            multiTypeOrig = getInt(Keys.PLAYER_LYRIC_MULTI_TYPE_TRANSLITERATION_CHINESE, 1);
        } else {
            multiTypeOrig = getInt(Keys.PLAYER_LYRIC_MULTI_TYPE, 1);
        }
        // The stored int is an ordinal into LyricLanguage.values(). The default 1 picks the second
        // constant. A stored number outside 0 to values().length - 1 makes the array access throw
        // ArrayIndexOutOfBoundsException.
        LyricLanguage types[] = LyricLanguage.values();
        LyricLanguage type = types[multiTypeOrig];
        return type;
    }


    public boolean setCurrentPlayList(long playListId) {
        return putLong(Keys.CURRENT_PLAY_LIST, playListId);
    }

    public long getCurrentPlayList() {
        return getLong(Keys.CURRENT_PLAY_LIST, 0);
    }

    public void setCurrentLocalAudioSize(int size) {
        putInt(Keys.CURRENT_LOCALAUDIO_SIZE, size);
    }

    public void setLastLocalMusicNum(int size) {
        putInt(Keys.LAST_LOCALMUSIC_NUM, size);
    }

    public void setFixLocalMusicNameForNumSuffix(boolean isFix) {
        putBoolean(Keys.KEY_IS_FIX_LOCAL_MUSIC_NAME_FOR_NUM_SUFFIX, isFix);
    }

    public boolean isFixLocalMusicNameForNumSuffix() {
        return getBoolean(Keys.KEY_IS_FIX_LOCAL_MUSIC_NAME_FOR_NUM_SUFFIX, false);
    }

    public void setFilterByFileLength(boolean preference) {
        putBoolean(Keys.KEY_IS_FILTER_BY_FILE_LENGTH, preference);
    }

    public boolean isFilterByFileLength() {
        return getBoolean(Keys.KEY_IS_FILTER_BY_FILE_LENGTH, true);
    }

    /**
     * When UserSettings.isSyncableKeyForUser accepts the key, the current user's synced value wins
     * and 13 or 14 becomes 6: a synced 14 returns 6, a synced 3 returns 3. Otherwise the local key
     * is read with 6 as fallback and returned unchanged, so a locally stored 14 stays 14.
     */
    public int getLocalAudioSortType() {
        if (UserSettings.isSyncableKeyForUser(Keys.LOCAL_AUDIO_SORT_TYPE_KEY)) {
            int memorySortType = UserSettings.getLocalAudioSortTypeForUser(CommonEnvManager.getUserId());
            if (memorySortType == 13 || memorySortType == 14) {//13、14 按默认排序处理
                memorySortType = 6;
            }
            return memorySortType;
        }

        return getInt(Keys.LOCAL_AUDIO_SORT_TYPE_KEY, 6);
    }

    /**
     * Defaults to true until setLocalAudioSortFirstCustomSort(false) is stored.
     */
    public boolean isLocalAudioSortFirstCustomSort() {
        return getBoolean(Keys.LOCAL_AUDIO_SORT_IS_FIRST_CUSTOM_SORT, true);
    }

    public boolean setLocalAudioSortFirstCustomSort(boolean firstCustomSort) {
        return putBoolean(Keys.LOCAL_AUDIO_SORT_IS_FIRST_CUSTOM_SORT, firstCustomSort);
    }

    public boolean setLocalAudioSortFirstPlayCountSort(boolean firstPlayCountSort) {
        return putBoolean(Keys.LOCAL_AUDIO_SORT_IS_FIRST_PLAY_COUNT_SORT, firstPlayCountSort);
    }


    public boolean isLocalNetPlaylistMerged() {
        return getBoolean(Keys.LOCAL_NET_PLAYLIST_MERGED, false);
    }

    public boolean setLocalNetPlaylistMerged(boolean isMergerd) {
        return putBoolean(Keys.LOCAL_NET_PLAYLIST_MERGED, isMergerd);
    }

    /**
     * Per-user: the user id is appended to the key without a separator, e.g.
     * free_mode_recommend_status123. Returns false until this user's slot is set. The gift flag
     * and gift time below use the same scheme.
     */
    public boolean is_FreeModeRecommend_Shown() {
        return getBoolean(Keys.FREE_MODE_RECOMMEND_STATUS + CommonEnvManager.getUserId(), false);
    }

    public void setFreeModeRecommendShown(boolean isShown) {
        putBoolean(Keys.FREE_MODE_RECOMMEND_STATUS + CommonEnvManager.getUserId(), isShown);
    }

    public boolean is_FreeModeRecommendGift_Shown() {
        return getBoolean(Keys.FREE_MODE_RECOMMEND_GIFT_STATUS + CommonEnvManager.getUserId(), false);
    }

    public void setFreeModeRecommendGiftShown(boolean isShown) {
        putBoolean(Keys.FREE_MODE_RECOMMEND_GIFT_STATUS + CommonEnvManager.getUserId(), isShown);
    }

    public long getFreeModeRecommendGiftTime() {
        return getLong(Keys.FREE_MODE_RECOMMEND_GIFT_TIME + CommonEnvManager.getUserId(), 0);
    }

    public void setHasFixLocalMusicAlbumName(boolean hasFix) {
        putBoolean(Keys.KEY_HAS_FIX_LOCAL_MUSIC_ALBUM_NAME, hasFix);
    }

    /**
     * Writes false instead of removing the key. It returns the result of putBoolean, while
     * setHasFixLocalMusicAlbumName returns nothing.
     */
    public boolean clearHasFixLocalMusicAlbumName() {
        return putBoolean(Keys.KEY_HAS_FIX_LOCAL_MUSIC_ALBUM_NAME, false);
    }

    //彩铃有效期是否在30天内
    public boolean isRingtoneVailValid() {
        long vailTime = getLong("ringtone_user_vailtime", 0);
        long currentTime = System.currentTimeMillis();
        // A stored time equal to or after now gives false; only a time already passed is measured.
        if (currentTime <= vailTime) {
            return false;
        }
        long overtime = currentTime - vailTime;
        // Counts whole elapsed days by integer division. 30 days and 23 hours gives 30 and returns
        // true; 31 days gives 31 and returns false. With nothing stored, the time is 0, the span
        // is decades and the result is false.
        return (overtime / 1000 / 60 / 60 / 24) <= 30;
    }

    /**
     * Writes only the current version's slot; counts saved under earlier versions stay in the
     * store untouched.
     */
    public void setStartUpCount(int count) {
        String startUpCount = Keys.STARTUP_COUNT + SystemUtils.getAppVersion();
        putInt(startUpCount, count);
    }

    public boolean isSmallAvatarMode() {
        return getBoolean(Keys.SMALL_AVATAR, true);
    }

    /**
     * Returns null when the stored string is empty or contains no comma. That covers the single
     * space written by clearNewAddKgSong and a lone id such as 5.
     */
    public long[] getNewAddKgSongIds() {
        String songIds = getString(Keys.NEW_ADD_KG_SONG, "");
        if (songIds != null) {
            if (songIds.equals("")) {
                return null;
            }
            if (songIds.contains(",")) {
                // String.split drops trailing empty strings, so a stored 5,7,, splits into 5 and 7
                // only.
                String[] idStrs = songIds.split(",");
                long ids[] = new long[idStrs.length];
                // j counts the ids parsed successfully, and the copy below takes the first j slots
                // of ids. For example, 5,7,, gives [5, 7].
                int j = 0;
                for (int i = 0; i < idStrs.length; i++) {
                    String idStr = idStrs[i];
                    if (idStr != "") {
                        try {
                            ids[i] = Long.parseLong(idStr);
                            j++;
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                        }
                    }
                }
                long relrIds[] = new long[j];
                for (int i = 0; i < j; i++) {
                    relrIds[i] = ids[i];
                }
                return relrIds;
            }
        }
        return null;
    }

    /**
     * Writes a single space rather than removing the key. getNewAddKgSongIds finds no comma in it
     * and returns null.
     */
    public void clearNewAddKgSong() {
        putString(Keys.NEW_ADD_KG_SONG, " ");
    }


    public String getFilterPaths() {
        return getString(Keys.FILTER_PATHS, "");
    }

    public boolean setFilterPaths(String paths) {
        return putString(Keys.FILTER_PATHS, paths);
    }

    public String getScanSpecialPaths() {
        return getString(Keys.SCAN_SPECIAL_PATHS, "");
    }

    public boolean setScanSpecialPaths(String paths) {
        return putString(Keys.SCAN_SPECIAL_PATHS, paths);
    }

    public String getResultCancelPaths() {
        return getString(Keys.RESULT_CANCEL_PATHS, "");
    }

    public boolean setResultCancelPaths(String paths) {
        return putString(Keys.RESULT_CANCEL_PATHS, paths);
    }

    public boolean setFilterTime(boolean isFilter) {
        return putBoolean(Keys.FILTER_TIME, isFilter);
    }

    /**
     * Defaults to true until false is stored.
     */
    public boolean isFilterTime() {
        return getBoolean(Keys.FILTER_TIME, true);
    }

    //存储一键增强弹窗的关闭时间
    public void setOnekeyIncreaseDialogCloseTime(long time) {
        putLong(Keys.ONEKEY_INCREASE_DIALOG_CLOSE_LAST_TIME, time);
    }

    /**
     * -1 when no close time was ever stored, which keeps it apart from a stored time of 0.
     */
    public long getOnekeyIncreaseDialogCloseTime() {
        return getLong(Keys.ONEKEY_INCREASE_DIALOG_CLOSE_LAST_TIME, -1);
    }


    public void setCachedUserFollowInfo(String cacheUserFollowInfo) {
        putString(Keys.KEY_CACHE_USER_FOLLOW_INFO, cacheUserFollowInfo);
    }

    public String getCachedUserFollowInfo() {
        return getString(Keys.KEY_CACHE_USER_FOLLOW_INFO, "");
    }


    /**
     * The id comes first in the key, e.g. 42collect_effect_limited_info_fire. String concatenation
     * turns the long into its decimal text. The love and sukura effect records use the same
     * scheme.
     */
    public void setCollectEffectFireInfo(@IntRange(from = Integer.MIN_VALUE) long id, String value) {
        putString(id + Keys.FIRE_PARTICLES_LIMITED, value);
    }

    public String getCollectEffectFireInfo(@IntRange(from = Integer.MIN_VALUE) long id) {
        return getString(id + Keys.FIRE_PARTICLES_LIMITED, "");
    }

    public void setCollectEffectLoveInfo(@IntRange(from = Integer.MIN_VALUE) long id, String value) {
        putString(id + Keys.LOVE_PARTICLES_LIMITED, value);
    }

    public String getCollectEffectLoveInfo(@IntRange(from = Integer.MIN_VALUE) long id) {
        return getString(id + Keys.LOVE_PARTICLES_LIMITED, "");
    }

    public boolean isShowPlayerFragmentForAudioIdentify() {
        return getInstance().getBoolean(Keys.SHOW_PLAYER_FRAGMENT_FOR_AUDIO_IDENTIFY, false);
    }

    public void setShowPlayerFragmentForAudioIdentify(boolean isShow) {
        getInstance().putBoolean(Keys.SHOW_PLAYER_FRAGMENT_FOR_AUDIO_IDENTIFY, isShow);
    }

    public void setCaltaBexBackupBarVisible(boolean visible) {
        putBoolean(SettingPrefs.Keys.KEY_CALTABEX_BACKUP_BAR_HAS_VISIBLE_IN_DOWNLOAD_MANAGER, visible);
    }

    public boolean isCaltaBexBackupBarVisible() {
        return getBoolean(SettingPrefs.Keys.KEY_CALTABEX_BACKUP_BAR_HAS_VISIBLE_IN_DOWNLOAD_MANAGER, false);
    }

    /**
     * Two separate click times, one for the download manager screen and one general; each is 0
     * when not stored.
     */
    public long getCaltaBexUploadClickTimeInDownloadManager() {
        return getLong(SettingPrefs.Keys.KEY_SAVE_CALTABEX_UPLOAD_CLICK_TIME_IN_DOWNLOAD_MANAGER, 0);
    }


    public long getCaltaBexUploadClickTime() {
        return getLong(SettingPrefs.Keys.KEY_SAVE_CALTABEX_UPLOAD_CLICK_TIME, 0);
    }


    /**
     * Defaults to true, so the red dot counts as shown until false is stored.
     */
    public boolean isMineTabRedDotShown() {
        return getBoolean(SettingPrefs.Keys.KEY_MINE_TAB_HAS_SHOW_REDDOT, true);
    }

    /**
     * Accounts are stored as one string, each followed by the separator character with code 7.
     * Empty pieces are skipped, so a, sep, b, sep yields [a, b]. An empty or missing value yields
     * an empty list, not null.
     */
    public ArrayList<String> getUsedUpdatePlaylistCoverPicAccounts() {
        String saveString = getString(
                SettingPrefs.Keys.USED_UPDATE_PLAYLIST_COVER_PIC_ACCOUNTS, "");
        ArrayList<String> saveList = new ArrayList<String>();
        try {
            if (!TextUtils.isEmpty(saveString)) {
                String[] accounts = saveString.split(String.valueOf('\7'));
                for (String account : accounts) {
                    if (!TextUtils.isEmpty(account)) {
                        saveList.add(account);
                    }
                }
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("devlog", "getUsedUpdateAccounts:" + e.toString());
            }
        }
        return saveList;
    }

    /**
     * Scans the stored accounts for an exact match and appends the account plus the code-7
     * separator only when it is absent. For example, adding b to a, sep gives a, sep, b, sep,
     * while adding a again writes nothing.
     */
    public void addUsedUpdateAccount(String account) {
        String saveString = getString(
                SettingPrefs.Keys.USED_UPDATE_PLAYLIST_COVER_PIC_ACCOUNTS, "");
        boolean isExist = false;
        try {
            if (!TextUtils.isEmpty(saveString)) {
                String splitStr = String.valueOf('\7');
                String[] accounts = saveString.split(splitStr);
                for (String accountStr : accounts) {
                    if (!TextUtils.isEmpty(accountStr) && accountStr.equals(account)) {
                        isExist = true;
                    }
                }
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("devlog", "getUsedUpdateAccounts:" + e.toString());
            }
        }

        // The builder starts from the whole stored string, so earlier accounts and their trailing
        // separator are kept. An exception while scanning leaves isExist false, and the account is
        // then appended.
        StringBuilder builder = new StringBuilder(saveString);
        if (!isExist) {
            builder.append(account);
            builder.append(String.valueOf('\7'));
            putString(SettingPrefs.Keys.USED_UPDATE_PLAYLIST_COVER_PIC_ACCOUNTS,
                    builder.toString());
            // Runs whenever an account is added, outside the debugEnabled check that guards the
            // other logging in this method.
            DebugLog.logErrorPair("devlog", "保存在本地的账号值：" + builder.toString());
        }
    }

    /**
     * The resume flag, resume point time and live point form one lifecycle record. The flag
     * defaults to true; the two times default to 0 and are returned boxed.
     */
    public void setDataCollectAppResume(boolean isResume) {
        putBoolean(SettingPrefs.Keys.DATA_COLLECT_APP_IS_RESUME, isResume);
    }

    public boolean isDataCollectAppResume() {
        return getBoolean(SettingPrefs.Keys.DATA_COLLECT_APP_IS_RESUME, true);
    }

    public void setDataCollectAppResumePointTime(long appResumePointTime) {
        putLong(SettingPrefs.Keys.DATA_COLLECT_APP_RESUME_POINT_TIME, appResumePointTime);
    }

    public Long getDataCollectAppResumePointTime() {
        return getLong(SettingPrefs.Keys.DATA_COLLECT_APP_RESUME_POINT_TIME, 0);
    }

    public void setDataCollectSaveLivePoint(long saveLivePoint) {
        putLong(SettingPrefs.Keys.DATA_COLLECT_SAVE_LIVE_POINT, saveLivePoint);
    }

    public Long getDataCollectSaveLivePoint() {
        return getLong(SettingPrefs.Keys.DATA_COLLECT_SAVE_LIVE_POINT, 0);
    }


    public void setCaltaBexUploadingTipsShown(boolean hasShown) {
        putBoolean(SettingPrefs.Keys.KEY_CALTABEX_UPLOADING_TIPS, hasShown);
    }


    /**
     * 获取当前曲库排序方式
     */
    public int getCaltaBexSortType() {
        // The synced value wins when UserSettings has a string setting for this user under the
        // bare MUSIC_CLOUD_SORT_TYPE_KEY. Otherwise the local key from getCaltaBexSortTypeKey is
        // read, with 0 as fallback. The two sides use different key forms: bare for UserSettings,
        // user id appended locally.
        long userId = CommonEnvManager.getUserId();
        if (UserSettings.hasStringSetting(userId, Keys.MUSIC_CLOUD_SORT_TYPE_KEY)) {
            return UserSettings.getCaltaBexSortTypeForUser(userId);
        }
        return getInt(getCaltaBexSortTypeKey(),
                0);
    }

    /**
     * Appends the current user id, e.g. music_cloud_sort_type_key123. A local write of the sort
     * type must use this key for getCaltaBexSortType to see it.
     */
    public String getCaltaBexSortTypeKey() {
        return Keys.MUSIC_CLOUD_SORT_TYPE_KEY + CommonEnvManager.getUserId();
    }


    /**
     * Stores the wall-clock time of this call in milliseconds; this class has no getter for it.
     */
    public void setBootTimeMills() {
        putLong("KEY_BOOT_TIME_MILLS", System.currentTimeMillis());
    }


    public void setTrackErrorMixId(String mixId) {
        putString(SettingPrefs.Keys.TRACK_ERROR_MIXID, mixId);
    }


    public int getKgExperimentTransferUser(){
        return getInt(Keys.KG_EXPERIMENT_TRANSFER_USER,0);
    }

    public void setKgExperimentTransferUser(@IntRange(from = 0) int value){
        putInt(Keys.KG_EXPERIMENT_TRANSFER_USER,value);
    }

    public long getGameLastIdPush() {
        // Here the user id comes before the key name, e.g. 123game_last_id_push, unlike the suffix
        // form most per-user keys use. Returns 0 when not stored.
        return getLong(CommonEnvManager.getUserId() + Keys.GAME_LAST_ID_PUSH, 0);
    }

    /**
     * Musical-note pendant settings: the disable flags default to false, the last install time to
     * 0.
     */
    public void setKgMusicalNoteOldUserDialogDisabled(boolean value) {
        putBoolean(Keys.KG_MUSICAL_NOTE_OLD_USER_SHOW_DIALOG_DISABLED,value);
    }

    public boolean isMusicalNoteDownloadGoldDialogDisabled(){
        return getBoolean(Keys.KG_MUSICAL_NOTE_DOWNLOAD_SHOW_GOLD_DIALOG_DISABLED,false);
    }

    public void setKgMusicalNotePendantLastInstallTime(long value){
        putLong(Keys.KG_MUSICAL_NOTE_LAST_INSTALL_TIME,value);
    }

    public long getKgMusicalNotePendantLastInstallTime(){
        return getLong(Keys.KG_MUSICAL_NOTE_LAST_INSTALL_TIME,0);
    }

    //<------------- start 视听模式配置-------------------

    public int getDefaultQuality() {
        int eosQuality;
        int sosQuality;
        int maxQuality;
        // Users who pass either CommonEnvManager check get the VIP 2G config value, with
        // QUALITY_HIGHEST as fallback and no cap. Everyone else gets the normal 2G config value,
        // with QUALITY_STANDARD as fallback and the cap below.
        if (CommonEnvManager.isSvipUserAnyTier() || CommonEnvManager.isUnicomUser()) {
            eosQuality = getConfiguredQuality(CommonConfigKeys.audioQualityVip2g, AudioQuality.QUALITY_HIGHEST.getType());
        } else {
            eosQuality = getConfiguredQuality(CommonConfigKeys.audioQualityNormal2g, AudioQuality.QUALITY_STANDARD.getType());
            maxQuality = AudioQuality.QUALITY_HIGHEST.getType();
            // When AudioQuality.compare(configured, QUALITY_HIGHEST) is above 0, the configured
            // type is replaced by QUALITY_HIGHEST. This cap applies only in this non-VIP branch.
            sosQuality = AudioQuality.compare(eosQuality, maxQuality);
            if (sosQuality > 0) {
                eosQuality = maxQuality;
            }
        }
        return eosQuality;
    }

    /**
     * Turns a remote config string into an AudioQuality type. The string is parsed as an int, one
     * digit is picked from it, and digits 1 to 4 map to LOW, STANDARD, HIGHEST and SUPER. A digit
     * of 0 or 5 to 9, a negative number, or a missing or unparsable string keeps defQuality.
     */
    private int getConfiguredQuality(ConfigKey configKey, int defQuality) {
        int type = defQuality;
        try {
            String quality  = ConfigManager2.getInstance().getConfig(
                    configKey);
            int const2X = Integer.parseInt(quality);
            //两位数配置：十位给抽样用户，个位给其余用户
            if (const2X >= 10 && const2X < 100) {
                // Example: config 32 gives 3, QUALITY_HIGHEST, for a user in the sampling bucket,
                // and 2, QUALITY_STANDARD, for everyone else. Config 12 gives LOW or STANDARD the
                // same way.
                const2X = isInSamplingBucket() ? const2X / 10 : const2X % 10;
            } else {
                // For one digit, or three or more, only the last digit counts: 3 gives 3, and 123
                // also gives 3. A negative value keeps its sign after %, so -3 matches no case.
                const2X = const2X % 10;
            }

            //当config中获取的是无效就给予默认值
            if (const2X == 1) {
                type = AudioQuality.QUALITY_LOW.getType();
            } else if (const2X == 2) {
                type = AudioQuality.QUALITY_STANDARD.getType();
            } else if (const2X == 3) {
                type = AudioQuality.QUALITY_HIGHEST.getType();
            } else if (const2X == 4) {
                type = AudioQuality.QUALITY_SUPER.getType();
            }
        } catch (Exception e) {
            // A NumberFormatException from a null or non-numeric config lands here; it is reported
            // and defQuality is returned.
            DebugLog.reportException(e);
        }
        return type;
    }

    //按用户id尾号与配置的百分比抽样
    private boolean isInSamplingBucket() {
        String config = ConfigManager2.getInstance().getConfig(CommonConfigKeys.audioQualityGrayPercent);
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(config)) {
                int percent = Integer.parseInt(config);
                // A percent of 100 or more selects every user. Otherwise the last two digits of
                // the user id decide: with 30, user 1229 (29) is in and user 1234 (34) is out. A
                // missing, empty or non-numeric config leaves every user out.
                ret = percent >= 100 || CommonEnvManager.getUserId() % 100 < percent;
            }
        } catch (Exception ignored) {

        }
        return ret;
    }

    /**
     * Same scheme as getDefaultQuality, but on the Wi-Fi config keys. The non-VIP fallback is
     * QUALITY_HIGHEST instead of QUALITY_STANDARD, and the same cap then applies.
     */
    public int getDefaultWifiQuality() {
        int quality;
        int zos;
        int max;
        if (CommonEnvManager.isSvipUserAnyTier() || CommonEnvManager.isUnicomUser()) {
            quality = getConfiguredQuality(CommonConfigKeys.audioQualityVipWifi, AudioQuality.QUALITY_HIGHEST.getType());
        } else {
            ConfigKey key = CommonConfigKeys.audioQualityNormalWifi;
            zos= AudioQuality.QUALITY_HIGHEST.getType();
            quality = getConfiguredQuality(key, zos);
            max = AudioQuality.QUALITY_HIGHEST.getType();
            if (AudioQuality.compare(quality, max) > 0) {
                quality = max;
            }
        }
        return quality;
    }

    /**
     * Per-user key with the id first, e.g. 123-play_2g_quality. get2GQuality and setQuality2GPlay
     * both build it here, so they agree.
     */
    public String getPlay2GQualityKey() {
        return CommonEnvManager.getUserId() + "-play_2g_quality";
    }

    public int get2GQuality() {
        boolean hasVip = CommonEnvManager.isSvipUserAnyTier() || CommonEnvManager.isUnicomUser();
        int defQuality = getDefaultQuality();
        // First the local per-user value is read, falling back to the configured default. The next
        // step replaces it with the synced value when UserSettings holds one for this user.
        int quality = getInt(getPlay2GQualityKey(), defQuality);

        if (UserSettings.hasStringSetting(CommonEnvManager.getUserId(), "play_2g_quality")) {
            quality = UserSettings.getPlay2gQualityForUser(CommonEnvManager.getUserId());
        }

        // A quality that AudioQualityHelper rejects is replaced by QUALITY_STANDARD and written
        // back to both stores through setQuality2GPlay.
        if (AudioQualityHelper.isUnavailableQuality(quality)) {
            quality = AudioQuality.QUALITY_STANDARD.getType();
            setQuality2GPlay(quality);
        }

        // Unless a manual switch is recorded, the stored quality is reset to the default on every
        // read and the default is returned. The record can be the per-user flag or the unprefixed
        // one. For example, a stored QUALITY_SUPER with no manual record comes back as the default
        // and is overwritten. This also replaces a QUALITY_STANDARD written just above.
        boolean hasRecord = hasManualSwitch2GPlayQualityForUser() | hasManualSwitch2GPlayQuality();
        if (!hasRecord) {
            setQuality2GPlay(defQuality);
            quality = defQuality;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("musicQuality", "get2GQuality: userMusicType=" + hasVip + " quality=" + quality + " defaultConfigQuality=" + defQuality + " hasManualSwitch2GPlayQuality=" + hasRecord);
        }
        return quality;
    }


    /**
     * Writes the synced setting first, then the local per-user key, and returns only the local put
     * result. In debug builds it logs a stack trace from a new RuntimeException, so the log shows
     * which call path changed the quality.
     */
    public boolean setQuality2GPlay(int quality) {
        if (DebugLog.debugEnabled) {
            Logger2.logForce("FeeQualityRecoveryUtilsLog", "setQuality2GPlay quality:" + quality + "," + Log.getStackTraceString(new RuntimeException()));
        }
        UserSettings.setPlay2gQuality(CommonEnvManager.getUserId(), quality, true);
        return putInt(getPlay2GQualityKey(), quality);
    }

    /** The Wi-Fi play quality before the player lowered it for a cross-platform/IoT device. */
    public boolean setLastQualityWifiPlay(int quality) {
        return putInt(CommonEnvManager.getUserId() + "-last_play_wifi_quality", quality);
    }

    /** The mobile-network play quality before the player lowered it for a cross-platform/IoT device. */
    public boolean setLastQualityMobilePlay(int quality) {
        return putInt(CommonEnvManager.getUserId() + "-last_play_2g_quality", quality);
    }

    /** Marks that the play quality was lowered for a cross-platform/IoT device. */
    public boolean setQualityDowngraded(boolean downgraded) {
        return putBoolean("play_quality_downgraded", downgraded);
    }

    /**
     * Reads the unprefixed has_manual_switch_2g_play_quality key; get2GQuality ORs it with the
     * per-user flag.
     */
    public boolean hasManualSwitch2GPlayQuality() {
        return getBoolean("has_manual_switch_2g_play_quality", false);
    }

    /**
     * Writes the flag twice: under 0-has_manual_switch_2g_play_quality, and under the current
     * user's id prefix. Only the second put's result is returned; for user 0 both writes hit the
     * same key.
     */
    public boolean setManualSwitch2GPlayQuality(boolean manualSwitch) {
        putBoolean("0-has_manual_switch_2g_play_quality", manualSwitch);
        return putBoolean(
                CommonEnvManager.getUserId() + "-has_manual_switch_2g_play_quality",
                manualSwitch);
    }

    public boolean hasManualSwitch2GPlayQualityForUser() {
        return getBoolean(
                CommonEnvManager.getUserId() + "-has_manual_switch_2g_play_quality",
                false);
    }

    public String getAutoDownloadWifiQualityKey() {
        return CommonEnvManager.getUserId() + "-autodownload_wifi_quality";
    }

    public int getAutoDownloadWifiQuality() {
        // Reads the local per-user value with QUALITY_STANDARD as fallback, then the synced value
        // when UserSettings has one under AUTODOWNLOAD_WIFI_QUALITY. The check below is
        // isUnsupportedQuality, not the isUnavailableQuality check the play getters use. There is
        // no manual-switch reset here.
        int quality = getInt(getAutoDownloadWifiQualityKey(), AudioQuality.QUALITY_STANDARD.getType());
        long userId = CommonEnvManager.getUserId();
        if (UserSettings.hasStringSetting(userId, Keys.AUTODOWNLOAD_WIFI_QUALITY)) {
            quality = UserSettings.getAutoDownloadWifiQualityForUser(userId);
        }

        if (AudioQualityHelper.isUnsupportedQuality(quality)) {
            quality = AudioQuality.QUALITY_STANDARD.getType();
            setAutoDownloadWifiQuality(quality);
        }
        return quality;
    }

    /**
     * Updates the synced setting before the local per-user key, and returns the local put result.
     */
    public boolean setAutoDownloadWifiQuality(int quality) {
        UserSettings.setAutoDownloadWifiQuality(CommonEnvManager.getUserId(), quality, true);
        return putInt(getAutoDownloadWifiQualityKey(), quality);
    }

    public String getPlayWifiQualityKey() {
        return CommonEnvManager.getUserId() + "-play_wifi_quality";
    }

    public int getWifiPlayQuality() {
        int defQuality = getDefaultWifiQuality();
        // Same first steps as get2GQuality: the local per-user value with the configured Wi-Fi
        // default, then the synced value if present, then QUALITY_STANDARD in place of a rejected
        // type.
        int quality = getInt(getPlayWifiQualityKey(), defQuality);
        if (UserSettings.hasStringSetting(CommonEnvManager.getUserId(), "play_wifi_quality")) {
            quality = UserSettings.getPlayWifiQualityForUser(CommonEnvManager.getUserId());
        }

        if (AudioQualityHelper.isUnavailableQuality(quality)) {
            quality = AudioQuality.QUALITY_STANDARD.getType();
            setQualityWifiPlay(quality);
        }

        // Only flag 2, manual, keeps the stored quality. With flag 0 or 1 the default is written
        // and returned, and a 0 is raised to 1 on the way. So after the first read,
        // initWifiPlayQualityFlag no longer changes anything for this user.
        boolean hasRecord = getManualSwitchWifiPlayQualityFlag() == 2;
        if (!hasRecord) {
            setQualityWifiPlay(defQuality);
            if (getManualSwitchWifiPlayQualityFlag() == 0) {
                setWifiPlayQualityFlag(1);
            }
            quality = defQuality;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("musicQuality", "getQualityWIFIPlay:quality=" + quality + " defaultConfigQuality=" + defQuality + " getManualSwitchWifiPlayQualityFlag=" + hasRecord);
        }
        return quality;
    }

    public boolean setQualityWifiPlay(int quality) {
        if (DebugLog.debugEnabled) {
            Logger2.logForce("FeeQualityRecoveryUtilsLog", "setQualityWIFIPlay quality:" + quality + "," + Log.getStackTraceString(new RuntimeException()));
        }
        UserSettings.setPlayWifiQuality(CommonEnvManager.getUserId(), quality, true);
        return putInt(getPlayWifiQualityKey(), quality);
    }


    /**
     * Returns the mobile-network quality from get2GQuality, side effects included; the Wi-Fi
     * setting is not consulted.
     */
    public int getCurrentQuality() {
        return get2GQuality();
    }

    //获得当前Wifi播放品质的设置方式, 是手动设置, 还是默认设置
    public int getManualSwitchWifiPlayQualityFlag() {
        // Values this class uses: 0 not yet initialised, 1 default setting, 2 manual. The key is
        // the user id followed by KEY_IS_FIRST_INIT_WIFI_PLAY_QUALITY_V2, with 0 as fallback.
        int hasManualSwitchWifiPlayQuality
                = getInt(CommonEnvManager.getUserId() + Keys.KEY_IS_FIRST_INIT_WIFI_PLAY_QUALITY_V2, 0);
        return hasManualSwitchWifiPlayQuality;
    }

    /**
     * Runs only while the flag is 0, and decides it once from the stored quality. A type number
     * above the configured default counts as manual (2); anything else counts as default (1). With
     * nothing stored, the default itself is read back, the numbers are equal and the flag becomes
     * 1. The comparison uses raw ints, not AudioQuality.compare.
     */
    public void initWifiPlayQualityFlag() {
        int isFirstInitWifiPlayQuality = getManualSwitchWifiPlayQualityFlag();
        if (isFirstInitWifiPlayQuality == 0) {
            int defaultWifiQuality = getDefaultWifiQuality();
            int wifiQuality = getInt(getPlayWifiQualityKey(), defaultWifiQuality);
            if (wifiQuality > defaultWifiQuality) {
                //获取到的wifi质量高于默认质量，说明已手动设置过wifi质量
                setWifiPlayQualityFlag(2);
            } else {
                //获取到的wifi质量低于或等于默认质量，说明未手动设置过wifi质量
                setWifiPlayQualityFlag(1);
            }
        }
    }

    /**
     * Writes the flag under the current user's key and under a 0-prefixed copy; for user 0 both
     * writes hit the same key.
     */
    public void setWifiPlayQualityFlag(int flag) {
        putInt(CommonEnvManager.getUserId() + Keys.KEY_IS_FIRST_INIT_WIFI_PLAY_QUALITY_V2, flag);
        putInt("0" + Keys.KEY_IS_FIRST_INIT_WIFI_PLAY_QUALITY_V2, flag);
    }

    //<------------- end 视听模式配置-------------------

    public boolean setShowGuidePlay(boolean isShow) {
        return putBoolean(Keys.IS_SHOW_GUIDE_PLAY, isShow);
    }

    /**
     * Updates the in-memory field and the stored key; only the stored key survives a restart.
     */
    public boolean setShowGuidePlayLater(boolean isShowLater) {
        showGuidePlayLater =isShowLater;
        return putBoolean(Keys.IS_SHOW_GUIDE_PLAY_LATER, isShowLater);
    }

    /**
     * The auto-open flag is separate from the switch state and time below; all three default to
     * off or 0.
     */
    public boolean isLoudnessBoostAutoOpen() {
        return getBoolean(Keys.LOUDNESS_BOOST_AUTO_OPEN, false);
    }

    public boolean setLoudnessBoostAutoOpen(boolean isOpen) {
        return putBoolean(Keys.LOUDNESS_BOOST_AUTO_OPEN, isOpen);
    }

    /** The loudness boost switch state as last set from settings: 1 on, 0 off. */
    public int getLoudnessBoostState() {
        return getInt("loudness_boost_state", 0);
    }

    public boolean setLoudnessBoostState(int state) {
        return putInt("loudness_boost_state", state);
    }

    /** The time stored with the loudness boost state (0 when switched off). */
    public long getLoudnessBoostTime() {
        return getLong("loudness_boost_time", 0);
    }

    public boolean setLoudnessBoostTime(long time) {
        return putLong("loudness_boost_time", time);
    }

    /** Whether the user turned play-error auto-next off in settings. */
    public boolean isAutoNextClosedByUser() {
        return getBoolean("auto_next_closed_by_user", false);
    }

    public boolean setAutoNextClosedByUser(boolean closed) {
        return putBoolean("auto_next_closed_by_user", closed);
    }

    public boolean setForceRockBackKg11Flag(boolean forceRockBackKg11Flag) {
        return putBoolean("forceRockBackKg11Flag", forceRockBackKg11Flag);
    }


    /**
     * The date fields below default to 0 when not stored. Only setNewDauDate does more than a
     * plain write.
     */
    public boolean setTodayUseDate(long todayUseDate) {
        return putLong(Keys.TODAY_USE_DATE, todayUseDate);
    }

    public long getTodayUseDate() {
        return getLong(Keys.TODAY_USE_DATE, 0);
    }

    public long getNewDauDate() {
        return getLong(Keys.NEW_DAU_DATE, 0);
    }

    /**
     * DauStats.updateDauDate is called first, then the date is stored. The return value is only
     * that of the put, so DauStats has already been updated even when the put reports false.
     */
    public boolean setNewDauDate(final long newDauDate) {
        DauStats.updateDauDate(newDauDate);
        return putLong(Keys.NEW_DAU_DATE, newDauDate);
    }

    public boolean setNewTodayUseDate(long date) {
        return putLong(Keys.NEW_TODAY_USE_DATE, date);
    }

    public long getNewTodayUseDate() {
        return getLong(Keys.NEW_TODAY_USE_DATE, 0);
    }

    public boolean setNewDauLostDate(long date) {
        return putLong(Keys.NEW_DAU_Lost_DATE, date);
    }

    public long getNewDauLostDate() {
        return getLong(Keys.NEW_DAU_Lost_DATE, 0);
    }


    public boolean hasMigratedOldHistoryQueue() {
        return getBoolean(Keys.KEY_HAS_MIGRATE_OLD_HISTORY_QUEUE, false);
    }

    /**
     * Stores true; this class offers no call that stores false for this key.
     */
    public void setHasMigratedOldHistoryQueue() {
        putBoolean(Keys.KEY_HAS_MIGRATE_OLD_HISTORY_QUEUE, true);
    }

    /**
     * False until setHasUpdatedOldCommentsMsg stores true, and no call here clears it.
     */
    public boolean hasUpdatedOldCommentsMsg() {
        return getBoolean(Keys.HAS_UPDATE_OLD_COMMENTS_MSG_IN_DB, false);
    }

    public void setHasUpdatedOldCommentsMsg() {
        putBoolean(Keys.HAS_UPDATE_OLD_COMMENTS_MSG_IN_DB, true);
    }


    /**
     * The write goes to the slot of the uid passed in, but getObleVelUserAuthorization reads the
     * slot of the current user. A value saved for another uid is only seen once that user is
     * current.
     */
    public void setObleVelUserAuthorization(String userAuthorization, long uid) {
        putString(Keys.FREE_LISTEN_MODE_AUTHORIZATION + uid, userAuthorization);
    }

    public String getObleVelUserAuthorization() {
        return getString(Keys.FREE_LISTEN_MODE_AUTHORIZATION + CommonEnvManager.getUserId(), "");
    }

    /**
     * Device identifier strings, each empty when not stored, read from fixed keys shared by all
     * users.
     */
    public String getTaid() {
        return getString(Keys.Q_TAID, "");
    }

    public String getOaid() {
        return getString(Keys.Q_OAID, "");
    }

    public String getSdkOaid() {
        return getString(Keys.Q_SDK_OAID, "");
    }

    public String getTencentOaid() {
        return getString(Keys.TENCENT_OAID, "");
    }

    public String getTencentOriginOaid() {
        return getString(Keys.TENCENT_ORIGIN_OAID, "");
    }

    public String getVipBackgroundListenParams() {
        return getString(Keys.VIP_BACKGROUND_LISTEN_MAP, "");
    }

    public String getVipBackgroundListenPartId() {
        return getString(Keys.VIP_BACKGROUND_LISTEN_PART_ID, "");
    }


    /**
     * The uid comes first in the key, e.g. 123kg_dolby_limited_record, so each uid has its own
     * record, empty when none is stored.
     */
    public String getKgDolbyLimitedRecord(@IntRange(from = Integer.MIN_VALUE) long uid) {
        return getString(uid + Keys.KG_DOLBY_LIMITED_RECORD, "");
    }

    public void setKgDolbyLimitedRecord(@IntRange(from = Integer.MIN_VALUE) long uid, String record) {
        putString(uid + Keys.KG_DOLBY_LIMITED_RECORD, record);
    }

    /** The limited-free record of limited type 9 (FeeQualityLimitedUtils), one slot per uid. */
    public String getType9LimitedInfo(long uid) {
        return getString(uid + "kg_type9_limited_record", "");
    }

    public void saveType9LimitedInfo(long uid, String record) {
        putString(uid + "kg_type9_limited_record", record);
    }

    /** The limited-free record of limited type 10 (FeeQualityLimitedUtils), one slot per uid. */
    public String getType10LimitedInfo(long uid) {
        return getString(uid + "kg_type10_limited_record", "");
    }

    public void saveType10LimitedInfo(long uid, String record) {
        putString(uid + "kg_type10_limited_record", record);
    }

    /** The limited-free record of limited type 11 (FeeQualityLimitedUtils), one slot per uid. */
    public String getType11LimitedInfo(long uid) {
        return getString(uid + "kg_type11_limited_record", "");
    }

    public void saveType11LimitedInfo(long uid, String record) {
        putString(uid + "kg_type11_limited_record", record);
    }

    /**
     * These reward record keys append the current user id, so the records follow account switches.
     * setKgRewardAdObleVelAuth instead takes the uid explicitly, while its getter uses the current
     * user.
     */
    public void setKgRewardTaskRecord(String taskJson) {
        putString(Keys.KG_REWARD_TASK_RECORD + CommonEnvManager.getUserId(), taskJson);
    }

    public String getKgRewardTaskRecord() {
        return getString(Keys.KG_REWARD_TASK_RECORD + CommonEnvManager.getUserId(), "");
    }

    public void setKgRewardAdObleVelRecord(String taskJson) {
        putString(Keys.KG_REWARD_AD_FREE_LISTEN_RECORD + CommonEnvManager.getUserId(), taskJson);
    }

    public String getKgRewardAdObleVelRecord() {
        return getString(Keys.KG_REWARD_AD_FREE_LISTEN_RECORD + CommonEnvManager.getUserId(), "");
    }

    public void setKgRewardAdObleVelRecordTime(long taskTimeStamp) {
        putLong(Keys.KG_REWARD_AD_FREE_LISTEN_RECORD_TIME + CommonEnvManager.getUserId(), taskTimeStamp);
    }

    public long getKgRewardAdObleVelRecordTime() {
        return getLong(Keys.KG_REWARD_AD_FREE_LISTEN_RECORD_TIME + CommonEnvManager.getUserId(), 0);
    }

    public void setKgRewardObleVelQualification(String taskJson) {
        putString(Keys.KG_REWARD_FREE_LISTEN_QUALIFICATION + CommonEnvManager.getUserId(), taskJson);
    }

    public String getKgRewardObleVelQualification() {
        return getString(Keys.KG_REWARD_FREE_LISTEN_QUALIFICATION + CommonEnvManager.getUserId(), "");
    }

    public void setKgRewardAdObleVelAuth(String taskAuth,long uid) {
        putString(Keys.KG_REWARD_AD_FREE_LISTEN_AUTH + uid, taskAuth);
    }

    public String getKgRewardAdObleVelAuth() {
        String taskAuth = getString(Keys.KG_REWARD_AD_FREE_LISTEN_AUTH + CommonEnvManager.getUserId(), "");
        return taskAuth;
    }



    public boolean isKgAsycAddLoginPageFail() {
        return getBoolean(Keys.KG_ADD_LOGIN_PAGE_FAIL,false);
    }
    public void setKgAsycAddLoginPageFail(boolean value){
        putBoolean(Keys.KG_ADD_LOGIN_PAGE_FAIL,value);
    }


    /**
     * Stores the three values joined by underscores: true, /sdcard/log and 3 become
     * true_/sdcard/log_3. This class has no getter for it.
     */
    public void setNeedUploadFeedbackFiles(boolean isChanged, String path,
                                           int size) {
        StringBuilder saveString = new StringBuilder();
        saveString.append(isChanged);
        saveString.append("_");
        saveString.append(path);
        saveString.append("_");
        saveString.append(size);
        putString(Keys.NEED_UPLOAD_FEEDBACK_FILES, saveString.toString());
    }

    /**
     * Record time and listen duration are two independent longs, each 0 when not stored; nothing
     * here derives one from the other.
     */
    public long getFreeModeLastRecordTime() {
        return getLong(Keys.FREE_MODE_LAST_RECORD_TIME, 0);
    }

    public void setFreeModeLastRecordTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long timeMillis) {
        putLong(Keys.FREE_MODE_LAST_RECORD_TIME, timeMillis);
    }

    public void setListenDurationFreeMode(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long timeMillis) {
        putLong(Keys.FREE_MODE_DURATION_TIME, timeMillis);
    }

    public long getListenDurationFreeMode() {
        return getLong(Keys.FREE_MODE_DURATION_TIME, 0);
    }

    public boolean isAllowPlayLormeTecSong() {
        return getBoolean(Keys.ALLOW_PLAY_VOICE_AD_SONG, false);
    }

    public void setAllowPlayLormeTecSong(boolean b) {
        putBoolean(Keys.ALLOW_PLAY_VOICE_AD_SONG, b);
    }

    /**
     * The int status and the V2 string status live under different keys; writing one leaves the
     * other unchanged.
     */
    public int getKgObleVelModeLastStatus() {
        return getInt(Keys.KG_FREE_LISTEN_MODE_LAST_STATUS, 0);
    }

    public void setKgObleVelModeLastStatus(@IntRange(from = 0) int status) {
        putInt(Keys.KG_FREE_LISTEN_MODE_LAST_STATUS, status);
    }

    public String getKgObleVelModeLastStatusV2() {
        return getString(Keys.KG_FREE_LISTEN_MODE_LAST_STATUS_V2, "");
    }

    public void setKgObleVelModeLastStatusV2(String data) {
        putString(Keys.KG_FREE_LISTEN_MODE_LAST_STATUS_V2, data);
    }


    public void setTencentOaid(String tencentOaid) {
        putString(Keys.TENCENT_OAID, tencentOaid);
    }

    public void setTencentOriginOaid(String tencentOaid) {
        putString(Keys.TENCENT_ORIGIN_OAID, tencentOaid);
    }

    public boolean setOpenOneKeyIncreaseVolume(boolean isShow) {
        return putBoolean(Keys.IS_OPEN_ONE_KEY_INCREASE, isShow);
    }

    public boolean isOneKeyIncreaseVolumeOpen() {
        return getBoolean(Keys.IS_OPEN_ONE_KEY_INCREASE, false);
    }

    /** Turns off MixIdFixManager's fix of files whose mix id is 0 (nothing sets it yet: the fix runs). */
    public boolean isZeroMixIdCheckDisabled() {
        return getBoolean(Keys.KEY_ZERO_MIX_ID_CHECK_DISABLED, false);
    }

    public boolean isFixMixIdFor894() {
        return getBoolean(Keys.KEY_IS_FIX_MIX_ID_FOR_894, false);
    }

    public void setFixMixIdFor894(boolean isFixed) {
        putBoolean(Keys.KEY_IS_FIX_MIX_ID_FOR_894, isFixed);
    }

    public long getLastFixMixIdTime() {
        return getLong(Keys.KEY_LAST_FIX_MIX_ID_TIME, 0L);
    }

    public void setLastFixMixIdTime(long lastFixMixIdTime) {
        putLong(Keys.KEY_LAST_FIX_MIX_ID_TIME, lastFixMixIdTime);
    }

    public boolean hasSetCustomFolderSort() {
        return getBoolean(Keys.LOCAL_AUDIO_FOLDER_HAS_SET_CUSTOM_SORT, false);
    }


    /**
     * Example: mode 5 is reported with the message 5, and 2 is stored; 0 is handled the same way.
     * The return value is that of putInt.
     */
    public boolean setLocalSearchMode(int mode) {
        if (mode != 1 && mode != 2) {//非法模式先上报，再按2保存
            ERM.getInstance().reportWithMessage(11663416, 2, "" + mode);
            mode = 2;
        }
        return putInt(Keys.LOCAL_SEARCH_MODE, mode);
    }

    /**
     * The key is the prefix, user id and ring id with no separators: user 12 and ring 3 give
     * viper_display_prompt_expose_record123. Returns 0 when not stored. The record-time setter
     * below uses the same scheme on its own prefix.
     */
    public int getViperDisplayPromptExposeRecord(@IntRange(from = Integer.MIN_VALUE) int viperRingId) {
        return getInt(Keys.VIPER_DISPLAY_PROMPT_EXPOSE_RECORD + CommonEnvManager.getUserId() + viperRingId, 0);
    }

    public void setViperDisplayPromptExposeRecord(@IntRange(from = 0) int status, @IntRange(from = Integer.MIN_VALUE) int viperRingId) {
        putInt(Keys.VIPER_DISPLAY_PROMPT_EXPOSE_RECORD + CommonEnvManager.getUserId() + viperRingId, status);
    }

    public void setViperDisplayPromptRecordTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long status, @IntRange(from = Integer.MIN_VALUE) int viperRingId) {
        putLong(Keys.VIPER_DISPLAY_PROMPT_RECORD_TIME + CommonEnvManager.getUserId() + viperRingId, status);
    }

    public int getLastUseEmojiGroupIndex() {
        return getInt(Keys.KEY_LASTUSE_EMOJIGROUP_INDEX, 0);
    }

    public void setLastUseEmojiGroupIndex(int index) {
        putInt(Keys.KEY_LASTUSE_EMOJIGROUP_INDEX, index);
    }

    /**
     * When UserSettings.isSyncableKeyForUser accepts the key, the synced value is used and the
     * local copy is ignored. Otherwise the local key is read, with false as fallback.
     */
    public boolean isLocalMusicDelFileTipChecked() {
        boolean isDelFileCheck = false;
        if (UserSettings.isSyncableKeyForUser(Keys.KEY_LOCAL_MUSIC_DEL_FILE_TIP_CHECK)) {
            isDelFileCheck = UserSettings.isLocalMusicDelFileTipCheck();
        } else {
            isDelFileCheck = getBoolean(Keys.KEY_LOCAL_MUSIC_DEL_FILE_TIP_CHECK, false);
        }
        return isDelFileCheck;
    }

    /**
     * Writes both the synced and the local value, so either read path in
     * isLocalMusicDelFileTipChecked sees it.
     */
    public void setLocalMusicDelFileTipCheck(boolean isCheck) {
        UserSettings.setLocalMusicDelFileTipCheck(isCheck);
        putBoolean(Keys.KEY_LOCAL_MUSIC_DEL_FILE_TIP_CHECK, isCheck);
    }

    public boolean isSongBusinessGuideShown() {
        return getBoolean(Keys.KEY_SONG_BUSINESS_GUIDE, false);
    }

    /**
     * Like the delete-tip flag, except that the local copy is per user, with the user id before
     * the key name.
     */
    public void setSongCoverClickNextPlay(boolean isClick) {
        UserSettings.setSongCoverClickNextPlay(isClick);
        putBoolean(CommonEnvManager.getUserId() + Keys.KEY_SONG_COVER_CLICK_NEXT_PLAY, isClick);
    }

    public boolean isSongCoverClickNextPlay() {
        boolean isDelFileCheck = false;
        if (UserSettings.isSyncableKeyForUser(Keys.KEY_SONG_COVER_CLICK_NEXT_PLAY)) {
            isDelFileCheck = UserSettings.isSongCoverClickNextPlay();
        } else {
            isDelFileCheck = getBoolean(CommonEnvManager.getUserId() + Keys.KEY_SONG_COVER_CLICK_NEXT_PLAY, false);
        }
        return isDelFileCheck;
    }


    public int getPlayPreviousInterval() {
        return getInt(Keys.PLAY_PREVIOUS_INTERVAL, 0);
    }

    /**
     * Logs the new value in debug builds, then stores it; the getter returns -1 when nothing is
     * stored.
     */
    public boolean setDialogUpdatePopDate(long value) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("DialogUpdate", "更新弹窗时间: " + value);
        }
        return putLong("dialog_update_pop_date", value);
    }

    public long getDialogUpdatePopDate() {
        return getLong("dialog_update_pop_date", -1);
    }

    public void setShowPostMergeDialog(boolean isShowed) {
        putBoolean(Keys.POST_MERGE_DIALOG_SHOW, isShowed);
    }

    public long getCheckAlbumIdTime() {
        return getLong("key_check_album_id_time", 0L);
    }

    public void setCheckAlbumIdTime(long time) {
        putLong("key_check_album_id_time", time);
    }

    public boolean getCheckAlbumIdFlag() {
        return getBoolean("key_check_album_id_time", false);
    }

    public Long getCheckKpiPlayLastSendTime() {
        return getLong("CHECK_KPI_PLAY_LASTSEND_TIME", 0L);
    }

    public void setCheckKpiPlayLastSendTime(long lastSendTime) {
        putLong("CHECK_KPI_PLAY_LASTSEND_TIME", lastSendTime);
    }

    /**
     * Each local sort type getter returns the synced value when UserSettings accepts its key.
     * Otherwise it returns the local value, with fallback 8 here, 10 for albums, 18 for folders
     * and 19 for playlists.
     */
    public int getLocalAudioSingerSortType() {
        if (UserSettings.isSyncableKeyForUser("local_audio_singer_sort_type_key")) {
            return UserSettings.getLocalAudioSingerSortType();
        }
        return getInt("local_audio_singer_sort_type_key", 8);
    }

    public int getLocalAudioAlbumSortType() {
        if (UserSettings.isSyncableKeyForUser("local_audio_album_sort_type_key")) {
            return UserSettings.getLocalAudioAlbumSortType();
        }
        return getInt("local_audio_album_sort_type_key", 10);
    }

    public int getLocalAudioFolderSortType() {
        int sortType;
        // The 16-to-18 remap below applies to both the synced and the local value: a synced 16
        // returns 18.
        if (UserSettings.isSyncableKeyForUser("local_audio_folder_sort_type_key")) {
            sortType = UserSettings.getLocalAudioFolderSortType();
        } else {
            sortType = getInt("local_audio_folder_sort_type_key", 18);
        }
        //16 按18处理
        return sortType != 16 ? sortType : 18;
    }

    public int getLocalAudioPlayListSortType() {
        if (UserSettings.isSyncableKeyForUser("local_audio_play_list_sort_type_key")) {
            return UserSettings.getLocalAudioPlayListSortType();
        }
        return getInt("local_audio_play_list_sort_type_key", 19);
    }

    /**
     * Stored as JSON and parsed with a new Gson on each call. An empty or missing value gives
     * null. Malformed JSON makes Gson throw, and nothing here catches it.
     */
    public ItemEntity getListenSkinLockScreenModel() {
        String modelJson = getString("listen_skin_lock_screen_model", "");
        if (!TextUtils.isEmpty(modelJson)) {
            return new Gson().fromJson(modelJson, ItemEntity.class);
        }
        return null;
    }

    public int getListenAbtestLimitDuration() {
        return getInt("listen_abtest_limit_duration", 0);
    }

    public void setListenAbtestLimitDuration(int duration) {
        putInt("listen_abtest_limit_duration", duration);
    }

    public void setListenAbtestLimitTime(long time) {
        putLong("listen_abtest_limit_time", time);
    }

    /**
     * Same id-first key scheme as the fire and love effect records.
     */
    public String getCollectEffectSukuraInfo(@IntRange(from = Integer.MIN_VALUE) long id) {
        return getString(id + "collect_effect_limited_info_sukura", "");
    }

    public void setCollectEffectSukuraInfo(@IntRange(from = Integer.MIN_VALUE) long id, String value) {
        putString(id + "collect_effect_limited_info_sukura", value);
    }

    /**
     * Message database cover flag and retry count, false and 0 by default; the retry count is a
     * plain int with no increment helper here.
     */
    public boolean isMsgDbCover() {
        return getBoolean("msg_db_cover", false);
    }

    public void setMsgDbCover(boolean isCover) {
        putBoolean("msg_db_cover", isCover);
    }

    public int getMsgDbCoverRetryTime() {
        return getInt("msg_db_cover_retry_time", 0);
    }

    public void setMsgDbCoverRetryTime(int retryTime) {
        putInt("msg_db_cover_retry_time", retryTime);
    }

    public boolean hasTotalMatchAlbumInfo() {
        return getBoolean("has_total_match_album_info", false);
    }

    public void setHasTotalMatchAlbumInfo(boolean hasInfo) {
        putBoolean("has_total_match_album_info", hasInfo);
    }

    /**
     * The stored value is a comma-separated account list, and only an exact match of a whole entry
     * counts. With a,b stored, a returns true and ab returns false; a null account gives false.
     */
    public boolean hasClickCompleteUserInfoAccount(String account) {
        String savedAccounts = getString("has_click_complete_userinfo_account", "");
        if (!TextUtils.isEmpty(savedAccounts)) {
            for (String savedAccount : savedAccounts.split(",")) {
                if (savedAccount != null && savedAccount.equals(account)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isStrenFeeV3CheckShowBlueBar() {
        return getBoolean("key_stren_feev3_check_show_blue_bar", false);
    }

    public void setStrenFeeV3CheckShowBlueBar(boolean show) {
        putBoolean("key_stren_feev3_check_show_blue_bar", show);
    }

    /**
     * Falls back to null, not an empty string, when this user has no saved setting.
     */
    public String getDefineMineSetting() {
        return getString(CommonEnvManager.getUserId() + "-definemine_setting", null);
    }

    public void setDefineMineSetting(String setting) {
        putString(CommonEnvManager.getUserId() + "-definemine_setting", setting);
    }

    public long getLastClearFeeDataTime() {
        return getLong("last_clear_fee_data_time", 0L);
    }

    public void setLastClearFeeDataTime(long time) {
        putLong("last_clear_fee_data_time", time);
    }

    public String getNewFontJsonString() {
        return getString("key_new_font_json_string", "");
    }

    public void setNewFontJsonString(String json) {
        putString("key_new_font_json_string", json);
    }

    public int getAuthorPlayerOuterPlayMode() {
        return getInt("key_author_player_outer_play_mode", -1);
    }

    public void setAuthorPlayerOuterPlayMode(int mode) {
        putInt("key_author_player_outer_play_mode", mode);
    }

    public void clearAuthorPlayerOuterPlayMode() {
        // Removes the key, so getAuthorPlayerOuterPlayMode returns -1 again.
        remove("key_author_player_outer_play_mode");
    }

    public int getShareToWxType() {
        return getInt("key_share_to_wx_type", 0);
    }

    public void setShareToWxType(int type) {
        putInt("key_share_to_wx_type", type);
    }

    public void setPendantShowGuide(boolean show) {
        putBoolean("pendant_guide_show_guide", show);
    }

    public void setPendantSelfShowGuide(boolean show) {
        putBoolean("pendant_self_show_guide", show);
    }

    /**
     * Per-user time with the user id appended, e.g. last_update_privilege_time123; 0L when not
     * stored.
     */
    public long getLastUpdatePrivilegeTime() {
        return getLong("last_update_privilege_time" + CommonEnvManager.getUserId(), 0L);
    }

    public void setLastUpdatePrivilegeTime(long time) {
        putLong("last_update_privilege_time" + CommonEnvManager.getUserId(), time);
    }

    /** Whether a song was ever uploaded with a favourite (cloud-add) request; set once, with that playlist's name. */
    public boolean hasFavUploaded() {
        return getBoolean("fav_uploaded", false);
    }

    public void setFavUploaded(boolean uploaded) {
        putBoolean("fav_uploaded", uploaded);
    }

    public void setFavUploadPlaylistName(String playlistName) {
        putString("fav_upload_playlist_name", playlistName);
    }

    /** The playlist (display name and list name) a song was last added to only locally, when it could not be uploaded to the cloud (CloudAddMusicsToListThread). */
    public void setLocalOnlyPlaylist(String playlistName, String listName) {
        putString("local_only_playlist_name", playlistName);
        putString("local_only_list_name", listName);
    }

    /** When the update prompt was last shown (ms); 0 when never. UpdateManager waits the prompt interval after it. */
    public long getShowUpdateTipTime() {
        return getLong("show_update_tip_time", 0);
    }

    public void setShowUpdateTipTime(long time) {
        putLong("show_update_tip_time", time);
    }

    /** The time of the last install, fresh or over an older version (cover install): the later of the two dates. */
    public long getLastInstallTime() {
        return Math.max(getNewInstallDate(), getCoverNewInstallDate());
    }

    /** Whether the user has the local-music auto match (fingerprint intelligent match) on; on by default. */
    public boolean isAutoMatchOn() {
        return getBoolean("key_intelligent_auto_match_on", true);
    }

    public String getAppPerformanceApm() {
        return getString("app_performance_apm", null);
    }

    public void setAppPerformanceApm(String apm) {
        putString("app_performance_apm", apm);
    }

    /**
     * Creates the session lazily. On the first read with no key stored, it generates one with
     * PlayRecordStatsTask.genSession, stores it and returns it. Later reads return the stored
     * string until setPlayKpiSession replaces it.
     */
    public String getPlayKpiSession() {
        if (!contains("key_play_kpi_session")) {
            String session = PlayRecordStatsTask.genSession();
            setPlayKpiSession(session);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("devkpi", "getPlayKpiSession defaultValue: " + session);
            }
            return session;
        }
        return getString("key_play_kpi_session", "");
    }

    public void setPlayKpiSession(String session) {
        putString("key_play_kpi_session", session);
    }

    public boolean isLocalGenerateImsi() {
        return getBoolean("local_generate_imsi", false);
    }

    public void setLocalGenerateImsi(boolean generated) {
        putBoolean("local_generate_imsi", generated);
    }

    public void setCoverPreVersion(long version) {
        putLong("key_cover_pre_version", version);
    }

    public boolean setAppShowingWhichView(int viewType) {
        return putInt("app_showing_which_view", viewType);
    }

    /**
     * Per-user count with the user id after the trailing underscore, e.g.
     * key_soclip_shake_dialog_show_times_123.
     */
    public void setSoclipShakeDialogShowTimes(int times) {
        putInt("key_soclip_shake_dialog_show_times_" + CommonEnvManager.getUserId(), times);
    }

    /** State of the shake-to-switch feature; DefaultPrefs resets it to -1 whenever the shake ability changes. */
    public void setShakeState(int state) {
        putInt("key_shake_state", state);
    }

    /**
     * -1 means nothing is stored and maps to IMMERSE; any other number goes through
     * AvatarUtils.getAvatarType.
     */
    public AvatarUtils.AvatarType getPlayerBgModeMusicSelect() {
        int typeId = getInt("player_bg_mode_music_select", -1);
        if (typeId == -1) {
            return AvatarUtils.AvatarType.IMMERSE;
        }
        return AvatarUtils.getAvatarType(typeId);
    }

    public void setPlayerBgModeMusicSelect(AvatarUtils.AvatarType avatarType) {
        putInt("player_bg_mode_music_select", avatarType.id);
    }

    /**
     * The stored int, 0 by default, becomes a SkinType through AvatarUtils.getSkinType; unlike the
     * background mode above, there is no special fallback value.
     */
    public AvatarUtils.SkinType getPlayerBgSkinModeMusicSelect() {
        return AvatarUtils.getSkinType(getInt("player_bg_skin_mode_music_select", 0));
    }

    /**
     * A result needs both parts: an id above 0 and a non-empty URL. Otherwise null is returned,
     * after a log line when DebugLog.isEnabled().
     */
    public AvatarUtils.DownloadInfo getPlayerCdDynamicModeSelect() {
        long cdDynamicModeId = getLong("player_cd_dynamic_mode_select_id", 0L);
        String cdDynamicModeUrl = getString("player_cd_dynamic_mode_select_url", "");
        if (cdDynamicModeId > 0L && !TextUtils.isEmpty(cdDynamicModeUrl)) {
            return new AvatarUtils.DownloadInfo(cdDynamicModeId, cdDynamicModeUrl);
        }
        if (DebugLog.isEnabled()) {
            Logger2.logForce("CdDynamicModeSelected",
                    "getPlayerCdDynamicModeSelect is null cdDynamicModeId = " + cdDynamicModeId + ",cdDynamicModeUrl = " + cdDynamicModeUrl);
        }
        return null;
    }

    /**
     * Chains getAvatarTypeIndex, with its IMMERSE fallback and resolveAvatarId step, into
     * AvatarUtils.getAvatarType.
     */
    public AvatarUtils.AvatarType getAvatarType() {
        int typeIndex = getAvatarTypeIndex();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("dev_avatar", "getAvatarType: " + typeIndex);
        }
        return AvatarUtils.getAvatarType(typeIndex);
    }

    public boolean isShowYoungFlutter() {
        return getBoolean("CUR_IS_SHOW_YOUNG_FLUTTER", false);
    }

    public void setShowYoungFlutter(boolean show) {
        putBoolean("CUR_IS_SHOW_YOUNG_FLUTTER", show);
    }

    /**
     * Keys are key_h5_datacache_ plus the caller's name, so each name gets its own int slot, 0
     * when unset.
     */
    public int getH5DataCache(String key) {
        return getInt("key_h5_datacache_" + key, 0);
    }

    public void setH5DataCache(String key, int value) {
        putInt("key_h5_datacache_" + key, value);
    }

    /**
     * Uses the caller's key as given, in the same namespace as every other key here. Passing a
     * name from Keys therefore reads or overwrites that setting directly.
     */
    public int getIntByKey(String key) {
        return getInt(key, 0);
    }

    public boolean setIntByKey(String key, int value) {
        return putInt(key, value);
    }

    /**
     * Each id is followed by a comma, and one more comma is appended: [5, 7] is stored as 5,7,,
     * which getNewAddKgSongIds reads back as [5, 7]. An empty array writes nothing and leaves the
     * previous value; a null array throws on ids.length.
     */
    public void setNewAddKgSongIds(long[] ids) {
        if (ids.length > 0) {
            String songIds = "";
            for (int i = 0; i < ids.length; i++) {
                songIds = songIds + ids[i] + ",";
            }
            putString(Keys.NEW_ADD_KG_SONG, songIds + ",");
        }
    }

    public void setUserIdentityUploaded(long uid, long value) {
        // String.format builds user_identity_uploaded_uid_ followed by the uid, e.g.
        // user_identity_uploaded_uid_123.
        putLong(String.format("%s%d", "user_identity_uploaded_uid_", Long.valueOf(uid)), value);
    }

    public void setLastFileNotExistSongNum(int num) {
        putInt("last_file_isnotexit_song_num", num);
    }

    public boolean setVipSongAdClickRecord(int record) {
        return putInt("VIP_SONG_AD_CLICK_RECORD", record);
    }

    public boolean isVipExemptionAd() {
        // The user id comes first in the key, e.g. 123kg_vip_exemption_ad_key; false when not
        // stored. The daily bill entrance flag below uses the same form.
        return getBoolean(CommonEnvManager.getUserId() + "kg_vip_exemption_ad_key", false);
    }

    public boolean isShowUserInfoGuide() {
        return getInstance().getBoolean("show_user_info_guide", false);
    }

    public boolean setVipSongBarExpiredSoonRecord(String record) {
        return putString("vip_song_bar_expired_soon_record" + CommonEnvManager.getUserId(), record);
    }

    public boolean isRecCleanEnabled() {
        return getBoolean("rec_clean_enable", false);
    }

    public boolean isDailyBillBbsEntrance() {
        return getBoolean(CommonEnvManager.getUserId() + "kg_daily_bill_bbs_entrance", false);
    }

    /**
     * True once the key exists at all, whatever value was stored, including false from
     * setPlaylistSongHasUpdate(false).
     */
    public boolean hasPlaylistSongUpdateFlag() {
        return getInstance().contains("playlist_song_has_update");
    }

    public void setPlaylistSongHasUpdate(boolean hasUpdate) {
        getInstance().putBoolean("playlist_song_has_update", hasUpdate);
    }

    public boolean isMatchTypeSwitchEnabled() {
        return getBoolean("match_type_switch_config", true);
    }

    public void setMiguWhichValue(String value) {
        getInstance().putString("which_", value);
    }

    /**
     * Stores true under which_ followed by first, an underscore and second, e.g. which_a_b. The
     * setter above writes the bare which_ key, a separate slot.
     */
    public void setMiguWhichFlag(String first, String second) {
        getInstance().putBoolean("which_" + first + "_" + second, true);
    }

    /**
     * -1 when no interval is stored.
     */
    public int getFreeModeVoiceTriggerInterval() {
        return getInt("free_mode_voice_trigger_interval", -1);
    }

    public void setFreeModeVoiceTriggerInterval(@IntRange(from = Long.MIN_VALUE) int interval) {
        putInt("free_mode_voice_trigger_interval", interval);
    }

    public void setShowFmBar(boolean show) {
        getInstance().putBoolean("showfmbar", show);
    }

    public void setPluginFailUploadSuccess(boolean success) {
        putBoolean("plugin_fail_upload_success", success);
    }

    public int getShowIncreaseVolumeDialog() {
        return getInt(Keys.SHOW_INCREASE_DIALOG, 0);
    }

    /** A long kept per user (key "user_long_" + user id); the bind-mobile result resets it to -1. */
    public boolean putUserLong(long userId, long value) {
        return putLong("user_long_" + userId, value);
    }

    /** How often the music tab with the given code was opened (MusicTabTracker); 0 until first opened. */
    public int getTabOpenCount(int tabCode) {
        return getInt("tab_open_count_" + tabCode, 0);
    }

    /**
     * Takes the count first and the tab code second. The key is tab_open_count_ plus the code, the
     * same key getTabOpenCount reads.
     */
    public boolean setTabOpenCount(int count, int tabCode) {
        return putInt("tab_open_count_" + tabCode, count);
    }

    /** Time (epoch ms) the music tab with the given code was last opened. */
    public boolean setTabLastOpenTime(long time, int tabCode) {
        return putLong("tab_last_open_time_" + tabCode, time);
    }
}
