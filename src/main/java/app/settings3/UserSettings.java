/*
 * Keeps per-user app settings in the store that UserConfigSettingPrefs.getForUser returns for each
 * id, with the 0L store holding the values used while no one is logged in. Most public setters
 * write the 0L store first and return that result. When a user is logged in, they then read that
 * user's old value, write the new one to the user's store and, only if the two differ, call
 * recordUserChange. recordUserChange and syncSettingsKeys set a key + "_syn" marker to 1 in the
 * background and ask UserConfigSynManager for a sync, so the markers record which keys changed.
 * isSyncableKey and putSetting filter incoming values by device state before they reach a store.
 * Getters differ in which store they read: some read only 0L, some read the logged-in user's store
 * or else 0L, and some pass CommonEnvManager.getUserId() directly.
 */
package app.settings3;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.holder.UserSettingsChangedEvent;
import policy.DownloadPolicy;
import app.config6.AudioQualityHelper;
import app.user.CommonEnvManager;
import app.setting.UserConfigSettingPrefs;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.userconfig.manager.UserConfigSynManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import de.greenrobot.event.EventBus;

/**
 * A holder of static methods only; it keeps no state of its own, and every value lives in the
 * UserConfigSettingPrefs store for the id passed or chosen.
 */
public class UserSettings {
    /**
     * Key names handed to recordUserChange, syncSettingsKeys and isSyncableKey. The string value,
     * not the Java name, reaches the store: recordUserChange(id, ALLOW_HEADSET) writes the marker
     * ALLOW_HEADSET_syn.
     */
    public static final String ALLOW_HEADSET = "ALLOW_HEADSET";
    public static final String ALLOW_HEADSET_AUTO_PLAY = "ALLOW_HEADSET_AUTO_PLAY";
    public static final String ALLOW_LIVE_ENTRY = "ALLOW_LIVE_ENTRY";
    public static final String ALLOW_LIVE_SONG_BUBBLE_ENTRY = "ALLOW_LIVE_SONG_BUBBLE_ENTRY";
    public static final String ALLOW_MINI_GAME = "ALLOW_MINI_GAME";
    public static final String ALLOW_MUSICAL_NOTE = "ALLOW_MUSICAL_NOTE";
    public static final String ALLOW_VOLUME_BALANCE = "ALLOW_VOLUME_BALANCE";
    public static final String AUTO_DOWNLOAD_AVATAR = "AUTO_DOWNLOAD_AVATAR";
    public static final String AUTO_DOWNLOAD_FEE_SONG = "AUTO_DOWNLOAD_FEE_SONG";
    public static final String AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE = "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE";
    public static final String AUTO_DOWNLOAD_SONG = "AUTO_DOWNLOAD_SONG";
    public static final String AUTO_DOWNLOAD_SONG_UPPER_LIMIT = "AUTO_DOWNLOAD_SONG_UPPER_LIMIT";
    public static final String AUTO_ENTER_PLAYER_FRAGMENT = "AUTO_ENTER_PLAYER_FRAGMENT";
    public static final String AUTO_HELLO_KUGOU_KEY = "AUTO HELLO KUGOU_KEY";
    public static final String AUTO_ROTATE_ICON = "AUTO_ROTATE_ICON";
    public static final String CAR_LYRIC = "CAR_LYRIC";
    public static final String CONTINUE_PLAY_NEW = "CONTINUE_PLAY_NEW";
    public static final String CONTINUE_PLAY_WHEN_INTERRUPT = "CONTINUE_PLAY_WHEN_INTERRUPT";
    /**
     * Used only inside this class, by setDefaultQualitySelect as the name of its change marker.
     */
    private static final String DEFAULT_QUALITY_SELECT = "DEFAULT_QUALITY_SELECT";
    public static final String DESKTOP_LYR = "DESKTOP_LYR";
    /**
     * The stored text differs from the constant name, so a change made through
     * setExcellentCommentRec sets the marker PLAYER_EXCELLET_COMMENT_REC_2_syn.
     */
    public static final String EXCELLENT_COMMENT_REC = "PLAYER_EXCELLET_COMMENT_REC_2";
    public static final String IS_INTERNAL_TESTING_USER = "is_internal_testing_user";
    public static final String KEY_ADAPTER_SYSTEM_DARK_MODE = "KEY_ADAPTER_SYSTEM_DARK_MODE";
    public static final String KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE = "KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE";
    public static final String KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE = "KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE";
    public static final String KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE = "KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE";
    public static final String KEY_ONERECONE_MOD_SWITCH = "KEY_OneRecOne_MOD_SWITCH";
    public static final String KEY_SONG_COVER_CLICK_NEXT_PLAY = "KEY_SONG_COVER_CLICK_NEXT_PLAY";
    public static final String KEY_STRANGE_KEY = "STRANGE_KEY";
    public static final String KEY_SWITCH_SINGER_PHOTO_INTERVAL_S = "KEY_SWITCH_SINGER_PHOTO_INTERVAL_S";
    public static final String KTV_AUTO_PLAY = "KTV_AUTO_PLAY";
    public static final String LOCAL_AUDIO_ALBUM_SORT_TYPE_KEY = "local_audio_album_sort_type_key";
    public static final String LOCAL_AUDIO_FOLDER_SORT_TYPE_KEY = "local_audio_folder_sort_type_key";
    public static final String LOCAL_AUDIO_PLAY_LIST_SORT_TYPE_KEY = "local_audio_play_list_sort_type_key";
    public static final String LOCAL_AUDIO_SINGER_SORT_TYPE_KEY = "local_audio_singer_sort_type_key";
    public static final String LOCAL_AUDIO_SORT_TYPE_KEY = "local_audio_sort_type_key";
    public static final String LOCAL_MUSIC_DEL_FILE_TIP_CHECK = "key_local_music_del_file_tip_check";
    public static final String LYRIC_ANIMATION_ENABLE = "key_lyric_animation_enable";
    public static final String LYRIC_ANIMATION_TYPE = "key_lyric_animation_type";
    public static final String LYTIC_FRONT_COLOR = "LYTIC_FRONT_COLOR";
    public static final String MINE_KING_KONG_LIST = "MINE_KING_KONG_LIST";
    /**
     * Used only by setMobileTrafficNotice to name its change marker.
     */
    private static final String MOBILE_TRAFFIC_NOTICE = "MOBILE_TRAFFIC_NOTICE";
    public static final String MUSIC_CLOUD_SORT_TYPE_KEY = "music_cloud_sort_type_key";
    public static final String NEW_DRESS_KEY = "NEW_DRESS_KEY";
    public static final String NO_MUSIC_BACKUP_MV_AUTO_PLAY = "NO_MUSIC_BACKUP_MV_AUTO_PLAY";
    public static final String OFFLINE_MODE = "OFFLINE_MODE";
    public static final String OPEN_SEAMLESS_PLAY = "OPEN_SEAMLESS_PLAY";
    /**
     * Used only by the three-argument setPlay2gQuality as its marker key, so the two-argument form
     * never sets it.
     */
    private static final String PLAY_2G_QUALITY = "play_2g_quality";
    /**
     * Used only by the three-argument setPlayWifiQuality as its marker key.
     */
    private static final String PLAY_WIFI_QUALITY = "play_wifi_quality";
    public static final String PLAY_ERROR_AUTO_NEXT = "PLAY_ERROR_AUTO_NEXT";
    public static final String PLAYER_COLLECT_EFFECT_SELECTED_TYPE = "PLAYER_COLLECT_EFFECT_SELECTED_TYPE";
    public static final String PLAYER_EGG_SHELL = "PLAYER_EGG_SHELL";
    /**
     * Marker key for setPlayMode; recordUserChange turns it into playmode_syn.
     */
    public static final String playMode = "playmode";
    public static final String PREVIOUS_REPLAY_CURRENT = "PREVIOUS_REPLAY_CURRENT";
    public static final String SETTING_COIN_CENTER_HOME_TAB_KEY = "SETTING_COIN_CENTER_HOME_TAB_KEY";
    public static final String SETTING_UNLOCK_FISH_LEVEL_KEY = "SETTING_UNLOCK_FISH_LEVEL_KEY";
    /**
     * Used in two places: setShowAlbumScreenAvatar records changes under this key, and
     * isSyncableKey treats this key as a special case.
     */
    public static final String show_album_screen_avatar_dft = "show_album_screen_avatar_dft";
    public static final String SHAKE_ABILITY = "SHAKE_ABILITY";
    /**
     * Marker key for setCanShowSetting, used exactly as spelled here.
     */
    public static final String sp_canshow_setting = "sp_canshow_setting";
    public static final String SWING_ACCURACY = "SWING_ACCURACY";
    public static final String TING_KING_KONG_LIST = "TING_KING_KONG_LIST";
    public static final String KEY_LOCK_SCREEN_LYRIC_STYLE = "KEY_LOCK_SCREEN_LYRIC_STYLE";

    /**
     * Reads the logged-in user's store, or the 0L store when logged out. The result is an int even
     * though setKtvAutoPlay takes a String.
     */
    public static int getKtvAutoPlay() {
        return getKtvAutoPlayForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    /**
     * Reads only the 0L store, whatever the login state. setAllowMusicalNote writes 0L on each
     * call, so this still sees the latest value set there.
     */
    public static boolean isAllowMusicalNote() {
        return isAllowMusicalNoteForUser(0L);
    }

    /**
     * Writes one store and sets no sync marker. setContinuePlayWhenInterrupt and
     * setContinuePlayNew call it for the 0L store and then for the user's store.
     */
    public static boolean setContinuePlayWhenInterruptForUser(@IntRange(from = Long.MIN_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setContinuePlayWhenInterrupt(value);
    }

    /**
     * Single-store write with no change marker. setLocalAudioFolderSortType wraps it to cover both
     * stores.
     */
    public static boolean setLocalAudioFolderSortTypeForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setLocalAudioFolderSortType(value);
    }

    /**
     * Single-store write. setOpenSeamlessPlay adds the 0L write and the change marker.
     */
    public static boolean setOpenSeamlessPlayForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setOpenSeamlessPlay(value);
    }

    public static int getKtvAutoPlayForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getKtvAutoPlay();
    }

    public static boolean isAllowMusicalNoteForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAllowMusicalNote();
    }

    /**
     * The returned result comes from the 0L write, so the user-store write result is discarded.
     * The old user value is read before writing, so the marker fires only on a real change: stored
     * true and value true writes but skips recordUserChange.
     */
    public static boolean setContinuePlayWhenInterrupt(boolean value) {
        boolean result = setContinuePlayWhenInterruptForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isContinuePlayWhenInterruptForUser(userId);
            setContinuePlayWhenInterruptForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, CONTINUE_PLAY_WHEN_INTERRUPT);
            }
        }
        return result;
    }

    /**
     * Writes the raw key with no isSyncableKey check. putSetting calls it only after that check
     * has passed.
     */
    public static boolean putIntSetting(long userId, String key, int value) {
        return UserConfigSettingPrefs.getForUser(userId).putInt(key, value);
    }

    /**
     * Same two-store pattern as setContinuePlayWhenInterrupt. OPEN_SEAMLESS_PLAY is marked only
     * when the logged-in user's stored value differs from value.
     */
    public static boolean setOpenSeamlessPlay(boolean value) {
        boolean result = setOpenSeamlessPlayForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isOpenSeamlessPlayForUser(userId);
            setOpenSeamlessPlayForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, OPEN_SEAMLESS_PLAY);
            }
        }
        return result;
    }

    /**
     * Returns the sync time that recordSyncTime stamps for this user's store.
     */
    public static long getLongOptionForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getSynTime();
    }

    /** Stamps the user's last config sync time (the syn_time getLongOptionForUser reads). */
    public static boolean recordSyncTime(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).updateSyncTime();
    }

    public static boolean isAllowPlayerSpiritEntrance() {
        return isAllowPlayerSpiritEntranceForUser(0L);
    }

    /**
     * Single-store write of the raw string. setContinuePlayNew derives the interrupt flag from
     * that same string.
     */
    public static boolean setContinuePlayNewForUser(@IntRange(from = Long.MIN_VALUE) long userId, String value) {
        return UserConfigSettingPrefs.getForUser(userId).setContinuePlayNew(value);
    }

    /**
     * Unlike the paired setters, this writes only the given userId's store and returns that
     * result. The change check compares against that store, not the current user's, and runs only
     * while logged in.
     */
    public static boolean setInternalTestingUser(@IntRange(from = 0) long userId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int value) {
        if (CommonEnvManager.isLoggedIn() && value != UserConfigSettingPrefs.getForUser(userId).getInternalTestingUser()) {
            recordUserChange(userId, IS_INTERNAL_TESTING_USER);
        }
        return UserConfigSettingPrefs.getForUser(userId).setInternalTestingUser(value);
    }

    /**
     * Writes the String as given. getShakeAbilityForUser later reads it back as an int level.
     */
    public static boolean setShakeAbilityForUser(long userId, String value) {
        return UserConfigSettingPrefs.getForUser(userId).setShakeAbility(value);
    }

    /**
     * Reads only the 0L store, which setLocalMusicDelFileTipCheck writes on each call.
     */
    public static boolean isLocalMusicDelFileTipCheck() {
        return isLocalMusicDelFileTipCheckForUser(0L);
    }

    public static boolean isAllowPlayerSpiritEntranceForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAllowPlayerSpiritEntrance();
    }

    /**
     * Stores the string and a derived interrupt flag together, so the two settings stay paired in
     * both stores.
     */
    public static boolean setContinuePlayNew(String value) {
        boolean result = setContinuePlayNewForUser(0L, value);
        // Only the exact string "0" turns the flag off. "1", "" or null all give true, since
        // TextUtils.equals(null, "0") is false.
        boolean continuePlay = !TextUtils.equals(value, "0");
        setContinuePlayWhenInterruptForUser(0L, continuePlay);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            String oldValue = getContinuePlayNewForUser(userId);
            setContinuePlayNewForUser(userId, value);
            // A user with no stored value (null) always counts as changed, so a first setting is
            // synced even when it matches nothing.
            if (oldValue == null || !oldValue.equals(value)) {
                // The user's interrupt flag is rewritten only inside the change branch. When the
                // string is unchanged, the flag stays as it was in the user's store.
                setContinuePlayWhenInterruptForUser(CommonEnvManager.getUserId(), continuePlay);
                // Marks both keys in one background task, followed by a single sync request,
                // instead of calling recordUserChange twice.
                syncSettingsKeys(userId, CONTINUE_PLAY_NEW, CONTINUE_PLAY_WHEN_INTERRUPT);
            }
        }
        return result;
    }

    /**
     * Single-store write of the String that getKtvAutoPlayForUser reads back as an int.
     */
    public static boolean setKtvAutoPlayForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, String value) {
        return UserConfigSettingPrefs.getForUser(userId).setKtvAutoPlay(value);
    }

    public static boolean setShakeAbility(String value) {
        boolean result = setShakeAbilityForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            // The stored level is an int and value is a String, so the comparison is on text.
            // Stored 2 with "2" counts as unchanged. "02" counts as a change and is recorded, even
            // though it names the same number.
            String oldValue = String.valueOf(getShakeAbilityForUser(userId));
            setShakeAbilityForUser(userId, value);
            if (!TextUtils.equals(oldValue, value)) {
                recordUserChange(userId, SHAKE_ABILITY);
            }
        }
        return result;
    }

    public static boolean isLocalMusicDelFileTipCheckForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isDelLocalMusicFileTip();
    }

    /**
     * Reads only the 0L store, which setExcellentCommentRec writes on each call.
     */
    public static boolean isExcellentCommentRec() {
        return isExcellentCommentRecForUser(0L);
    }

    public static boolean setAllowHeadsetForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAllowHeadset(value);
    }

    /**
     * Two-store pattern; the marker test compares String.valueOf of the stored int with value as
     * text, as setShakeAbility does.
     */
    public static boolean setKtvAutoPlay(String value) {
        boolean result = setKtvAutoPlayForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            String oldValue = String.valueOf(getKtvAutoPlayForUser(userId));
            setKtvAutoPlayForUser(userId, value);
            if (!TextUtils.equals(oldValue, value)) {
                recordUserChange(userId, KTV_AUTO_PLAY);
            }
        }
        return result;
    }

    public static boolean setAllowLiveEntryForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAllowLiveEntry(value);
    }

    public static int getLockScreenLyricStyleForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getLockScreenLyricStyle();
    }

    public static boolean isExcellentCommentRecForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isPlayerExcelletCommentRec();
    }

    /**
     * Two-store pattern. ALLOW_HEADSET is marked only when the logged-in user's old value differs
     * from value.
     */
    public static boolean setAllowHeadset(boolean value) {
        boolean result = setAllowHeadsetForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAllowHeadsetForUser(userId);
            setAllowHeadsetForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, ALLOW_HEADSET);
            }
        }
        return result;
    }

    public static boolean setLocalMusicDelFileTipCheckForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setDelLocalMusicFileTip(value);
    }

    /**
     * Two-store pattern keyed by ALLOW_LIVE_ENTRY; isAllowLiveEntry reads the 0L copy.
     */
    public static boolean setAllowLiveEntry(boolean value) {
        boolean result = setAllowLiveEntryForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAllowLiveEntryForUser(userId);
            setAllowLiveEntryForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, ALLOW_LIVE_ENTRY);
            }
        }
        return result;
    }

    /**
     * Reads only 0L, which setLyricAnimationEnable keeps current.
     */
    public static boolean isLyricAnimationEnable() {
        return isLyricAnimationEnableForUser(0L);
    }

    public static boolean isAllowVolumeBalanceForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAllowVolumeBalance();
    }

    public static boolean setAllowHeadsetAutoPlayForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAllowHeadsetAutoPlay(value);
    }

    /**
     * Two-store pattern. Logged out, only the 0L store changes and no marker is set.
     */
    public static boolean setLocalMusicDelFileTipCheck(boolean value) {
        boolean result = setLocalMusicDelFileTipCheckForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isLocalMusicDelFileTipCheckForUser(userId);
            setLocalMusicDelFileTipCheckForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, LOCAL_MUSIC_DEL_FILE_TIP_CHECK);
            }
        }
        return result;
    }

    public static boolean setAllowLiveSongBubbleEntryForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAllowLiveSongBubbleEntry(value);
    }

    public static boolean isLyricAnimationEnableForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isLyricAnimationEnabled();
    }

    /**
     * Chooses the logged-in user's store, or 0L when logged out, at the moment of the call.
     */
    public static boolean isAutoDownloadAvatar() {
        return isAutoDownloadAvatarForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    /**
     * Two-store pattern keyed by ALLOW_HEADSET_AUTO_PLAY.
     */
    public static boolean setAllowHeadsetAutoPlay(boolean value) {
        boolean result = setAllowHeadsetAutoPlayForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAllowHeadsetAutoPlayForUser(userId);
            setAllowHeadsetAutoPlayForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, ALLOW_HEADSET_AUTO_PLAY);
            }
        }
        return result;
    }

    /**
     * Stores value as the local version, which getIntOptionForUser and getIntOption read back. No
     * marker is set.
     */
    public static boolean saveIntOptionForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setLocalVersion(value);
    }

    /**
     * Two-store pattern keyed by ALLOW_LIVE_SONG_BUBBLE_ENTRY.
     */
    public static boolean setAllowLiveSongBubbleEntry(boolean value) {
        boolean result = setAllowLiveSongBubbleEntryForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAllowLiveSongBubbleEntryForUser(userId);
            setAllowLiveSongBubbleEntryForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, ALLOW_LIVE_SONG_BUBBLE_ENTRY);
            }
        }
        return result;
    }

    /**
     * Reads only 0L, which setLyricAnimationType writes first on each call.
     */
    public static String getLyricAnimationType() {
        return getLyricAnimationTypeForUser(0L);
    }

    public static boolean isAutoDownloadAvatarForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAutoDownloadAvatar();
    }

    /**
     * setAllowMinePageSpiritEntranceForUser takes value before userId, the reverse of most ForUser
     * setters here.
     */
    public static boolean setAllowMinePageSpiritEntrance(boolean value) {
        boolean result = setAllowMinePageSpiritEntranceForUser(value, 0L);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAllowMinePageSpiritEntranceForUser(userId);
            setAllowMinePageSpiritEntranceForUser(value, userId);
            if (oldValue != value) {
                recordUserChange(userId, KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE);
            }
        }
        return result;
    }

    public static boolean setLockScreenLyricStyle(@IntRange(from = 0, to = 1) int value) {
        boolean result = setLockScreenLyricStyleForUser(value, 0L);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getLockScreenLyricStyleForUser(userId);
            setLockScreenLyricStyleForUser(value, userId);
            if (oldValue != value) {
                recordUserChange(userId, KEY_LOCK_SCREEN_LYRIC_STYLE);
            }
        }
        return result;
    }

    /**
     * Two-store pattern with an int compare, keyed by LOCAL_AUDIO_SINGER_SORT_TYPE_KEY.
     */
    public static boolean setLocalAudioSingerSortType(int value) {
        boolean result = setLocalAudioSingerSortTypeForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getLocalAudioSingerSortTypeForUser(userId);
            setLocalAudioSingerSortTypeForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, LOCAL_AUDIO_SINGER_SORT_TYPE_KEY);
            }
        }
        return result;
    }

    public static String getLyricAnimationTypeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getLyricAnimationType();
    }

    /**
     * setAutoDownloadFeeSong writes only the logged-in user's store. The logged-out branch
     * therefore returns whatever the 0L store holds from elsewhere.
     */
    public static boolean isAutoDownloadFeeSong() {
        return isAutoDownloadFeeSongForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    /**
     * Parameter order is value first, then userId.
     */
    public static boolean setAllowMinePageSpiritEntranceForUser(boolean value, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).setAllowMinePageSpiritEntrance(value);
    }

    public static boolean setLockScreenLyricStyleForUser(@IntRange(from = 0, to = 1) int value, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).setLockScreenLyricStyle(value);
    }

    public static boolean setLocalAudioSingerSortTypeForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setLocalAudioSingerSortType(value);
    }

    /**
     * Passes CommonEnvManager.getUserId() with no login check, unlike the getters that fall back
     * to 0L. The id used while logged out is whatever CommonEnvManager returns.
     */
    public static int getDesktopLyric() {
        return getDesktopLyricForUser(CommonEnvManager.getUserId());
    }

    public static boolean isAutoDownloadFeeSongForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAutoDownloadFeeSong();
    }

    public static boolean setAllowMiniGameForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAllowMiniGame(value);
    }

    public static boolean setLyricAnimationEnableForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setLyricAnimationEnable(value);
    }

    public static boolean setSongCoverClickNextPlayForUser(@IntRange(from = -2147483648L) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setSongCoverClickNextPlay(value);
    }

    public static int getDesktopLyricForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getDesktopLyric();
    }

    /**
     * As with isAutoDownloadFeeSong, the matching setter writes only the user's store, so the 0L
     * branch does not reflect setAutoDownloadSong.
     */
    public static boolean isAutoDownloadSong() {
        return isAutoDownloadSongForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    /**
     * Two-store pattern keyed by ALLOW_MINI_GAME; isAllowMiniGame reads the user's copy when
     * logged in.
     */
    public static boolean setAllowMiniGame(boolean value) {
        boolean result = setAllowMiniGameForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAllowMiniGameForUser(userId);
            setAllowMiniGameForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, ALLOW_MINI_GAME);
            }
        }
        return result;
    }

    /**
     * Two-store pattern keyed by LYRIC_ANIMATION_ENABLE.
     */
    public static boolean setLyricAnimationEnable(boolean value) {
        boolean result = setLyricAnimationEnableForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isLyricAnimationEnableForUser(userId);
            setLyricAnimationEnableForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, LYRIC_ANIMATION_ENABLE);
            }
        }
        return result;
    }

    /**
     * Two-store pattern keyed by KEY_SONG_COVER_CLICK_NEXT_PLAY; the getter reads the user's store
     * when logged in.
     */
    public static boolean setSongCoverClickNextPlay(boolean value) {
        boolean result = setSongCoverClickNextPlayForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isSongCoverClickNextPlayForUser(userId);
            setSongCoverClickNextPlayForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, KEY_SONG_COVER_CLICK_NEXT_PLAY);
            }
        }
        return result;
    }

    /**
     * Reads only 0L, which setLyricFrontColor writes first on each call.
     */
    public static int getLyricFrontColor() {
        return getLyricFrontColorForUser(0L);
    }

    public static boolean isAutoDownloadSongForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAutoDownloadSong();
    }

    public static boolean setMobileTrafficNoticeForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setMobileTrafficNotice(value);
    }

    public static boolean setLyricAnimationTypeForUser(long userId, String value) {
        return UserConfigSettingPrefs.getForUser(userId).setLyricAnimationType(value);
    }

    /**
     * Two-store pattern with an int compare, keyed by LOCAL_AUDIO_SORT_TYPE_KEY.
     */
    public static boolean setLocalAudioSortType(int value) {
        boolean result = setLocalAudioSortTypeForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getLocalAudioSortTypeForUser(userId);
            setLocalAudioSortTypeForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, LOCAL_AUDIO_SORT_TYPE_KEY);
            }
        }
        return result;
    }

    public static int getLyricFrontColorForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getLyricFrontColor();
    }

    /**
     * The setter writes only the logged-in user's store, so the 0L branch reflects no call to
     * setAutoDownloadFeeSongIntelligence.
     */
    public static boolean isAutoDownloadFeeSongIntelligence() {
        return isAutoDownloadFeeSongIntelligenceForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    /**
     * Two-store pattern; the marker uses the private MOBILE_TRAFFIC_NOTICE key.
     */
    public static boolean setMobileTrafficNotice(boolean value) {
        boolean result = setMobileTrafficNoticeForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isMobileTrafficNoticeForUser(userId);
            setMobileTrafficNoticeForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, MOBILE_TRAFFIC_NOTICE);
            }
        }
        return result;
    }

    /**
     * Compared with TextUtils.equals, so a null old value against a non-null value counts as a
     * change, while two nulls do not.
     */
    public static boolean setLyricAnimationType(String value) {
        boolean result = setLyricAnimationTypeForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            String oldValue = getLyricAnimationTypeForUser(userId);
            setLyricAnimationTypeForUser(userId, value);
            if (!TextUtils.equals(oldValue, value)) {
                recordUserChange(userId, LYRIC_ANIMATION_TYPE);
            }
        }
        return result;
    }

    public static boolean setLocalAudioSortTypeForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setLocalAudioSortType(value);
    }

    /**
     * Reads the local version from the store for CommonEnvManager.getUserId(), with no login
     * check.
     */
    public static int getIntOption() {
        return getIntOptionForUser(CommonEnvManager.getUserId());
    }

    public static boolean isAutoDownloadFeeSongIntelligenceForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAutoDownloadFeeSongIntelligence();
    }

    public static boolean setAllowMusicalNoteForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAllowMusicalNote(value);
    }

    /**
     * Two-store pattern with an int compare, keyed by DESKTOP_LYR.
     */
    public static boolean setDesktopLyric(int value) {
        boolean result = setDesktopLyricForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getDesktopLyricForUser(userId);
            setDesktopLyricForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, DESKTOP_LYR);
            }
        }
        return result;
    }

    /**
     * Stores the strange flag that isStrangeKeyForUser returns.
     */
    public static boolean setStrangeKeyForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setStrangeFlag(value);
    }

    public static int getIntOptionForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getLocalVersion();
    }

    /**
     * Same choice of store as the ternary getters: the user's store when logged in, otherwise 0L.
     */
    public static boolean isAutoEnterPlayerFragment() {
        if (CommonEnvManager.isLoggedIn()) {
            return isAutoEnterPlayerFragmentForUser(CommonEnvManager.getUserId());
        }
        return isAutoEnterPlayerFragmentForUser(0L);
    }

    /**
     * Two-store pattern keyed by ALLOW_MUSICAL_NOTE, which keeps the 0L copy read by
     * isAllowMusicalNote current.
     */
    public static boolean setAllowMusicalNote(boolean value) {
        boolean result = setAllowMusicalNoteForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAllowMusicalNoteForUser(userId);
            setAllowMusicalNoteForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, ALLOW_MUSICAL_NOTE);
            }
        }
        return result;
    }

    public static boolean setDesktopLyricForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setDesktopLyric(value);
    }

    /**
     * Two-store pattern keyed by KEY_STRANGE_KEY; isStrangeKey reads the 0L copy.
     */
    public static boolean setStrangeKey(boolean value) {
        boolean result = setStrangeKeyForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isStrangeKeyForUser(userId);
            setStrangeKeyForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, KEY_STRANGE_KEY);
            }
        }
        return result;
    }

    /**
     * Maps the stored index for CommonEnvManager.getUserId() to a size through
     * getCachePoolSizeForUser, with no login check.
     */
    public static int getCachePoolSize() {
        return getCachePoolSizeForUser(CommonEnvManager.getUserId());
    }

    public static boolean isAutoEnterPlayerFragmentForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAutoEnterPlayerFragment();
    }

    /**
     * setAllowUserCenterSpiritEntranceForUser takes value first, then userId.
     */
    public static boolean setAllowUserCenterSpiritEntrance(boolean value) {
        boolean result = setAllowUserCenterSpiritEntranceForUser(value, 0L);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAllowUserCenterSpiritEntranceForUser(userId);
            setAllowUserCenterSpiritEntranceForUser(value, userId);
            if (oldValue != value) {
                recordUserChange(userId, KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE);
            }
        }
        return result;
    }

    /**
     * Two-store pattern with an int compare, keyed by LYTIC_FRONT_COLOR as spelled.
     */
    public static boolean setLyricFrontColor(int value) {
        boolean result = setLyricFrontColorForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getLyricFrontColorForUser(userId);
            setLyricFrontColorForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, LYTIC_FRONT_COLOR);
            }
        }
        return result;
    }

    /**
     * Writes the raw key with no isSyncableKey check. putSetting is the gated entry point.
     */
    public static boolean putStringSetting(long userId, String key, String value) {
        return UserConfigSettingPrefs.getForUser(userId).putString(key, value);
    }

    // The stored value is an index into PlayerCachePool.CACHE_SIZES.
    public static int getCachePoolSizeForUser(long userId) {
        // Reads the field that setLyricTextSizeProgress writes, the same one
        // getLyricTextSizeProgress returns and setCachePoolSize stores its index into.
        int index = UserConfigSettingPrefs.getForUser(userId).getLyricTextSizeProgress();
        int[] sizes = PlayerCachePool.sizeOffsets;
        // The remainder wraps indexes past the end: with four entries, a stored 5 reads entry 1.
        // Java's % keeps the sign of the left operand, so the stored index must be non-negative
        // for the lookup to stay in bounds.
        return sizes[index % sizes.length];
    }

    public static boolean isAutoHelloKugou() {
        return isAutoHelloKugouForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    public static boolean setAllowUserCenterSpiritEntranceForUser(boolean value, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).setAllowUserCenterSpiritEntrance(value);
    }

    public static boolean setLyricFrontColorForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setLyricFrontColor(value);
    }

    public static boolean setSwingAccuracyForUser(long userId, String value) {
        return UserConfigSettingPrefs.getForUser(userId).setSwingAccuracy(value);
    }

    /**
     * Reads the custom lyric status bar value for CommonEnvManager.getUserId(), with no login
     * check.
     */
    public static int getExtraIntOption() {
        return getExtraIntOptionForUser(CommonEnvManager.getUserId());
    }

    public static boolean isAutoHelloKugouForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAutoHelloKugouKey();
    }

    public static boolean setAllowPlayerSpiritEntranceForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAllowPlayerSpiritEntrance(value);
    }

    /**
     * Stores value in the custom lyric status bar field that getExtraIntOptionForUser reads. No
     * marker is set.
     */
    public static boolean saveExtraIntOptionForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setCustomLyricStatusBarOpen(value);
    }

    /**
     * Two-store pattern; like setShakeAbility, it compares the stored int as text against the
     * String value.
     */
    public static boolean setSwingAccuracy(String value) {
        boolean result = setSwingAccuracyForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            String oldValue = String.valueOf(getSwingAccuracyForUser(userId));
            setSwingAccuracyForUser(userId, value);
            if (!TextUtils.equals(oldValue, value)) {
                recordUserChange(userId, SWING_ACCURACY);
            }
        }
        return result;
    }

    public static int getExtraIntOptionForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getCustomLyricStatusBarOpen();
    }

    public static boolean isAutoRotateIcon() {
        return isAutoRotateIconForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    /**
     * Two-store pattern keyed by KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE; isAllowPlayerSpiritEntrance
     * reads the 0L copy.
     */
    public static boolean setAllowPlayerSpiritEntrance(boolean value) {
        boolean result = setAllowPlayerSpiritEntranceForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAllowPlayerSpiritEntranceForUser(userId);
            setAllowPlayerSpiritEntranceForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE);
            }
        }
        return result;
    }

    public static boolean setCachePoolSize(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int value) {
        // Stores the index PlayerCachePool.getNearestOffsetIndex returns, not value itself.
        // getCachePoolSizeForUser later looks that index up in PlayerCachePool.sizeOffsets. No 0L
        // copy and no marker are written.
        int index = PlayerCachePool.getNearestOffsetIndex(value);
        return UserConfigSettingPrefs.getForUser(userId).setLyricTextSizeProgress(index);
    }

    /**
     * Marks the list as changed whenever notify is true while logged in, without comparing against
     * the stored list. The list itself is written whatever the login state.
     */
    public static void setTingKingKongList(@IntRange(from = 0) long userId, String value, boolean notify) {
        if (CommonEnvManager.isLoggedIn() && notify) {
            recordUserChange(userId, TING_KING_KONG_LIST);
        }
        UserConfigSettingPrefs.getForUser(userId).setTingKingKongList(value);
    }

    /**
     * The caller's defaultValue is returned when the store holds no list. setMineKingKongList
     * relies on this for its comparison.
     */
    public static String getMineKingKongList(@IntRange(from = 0) long userId, String defaultValue) {
        return UserConfigSettingPrefs.getForUser(userId).getMineKingKongList(defaultValue);
    }

    public static boolean isAutoRotateIconForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAutoRotateIcon();
    }

    /** The current user's lyric bounce animation setting as stored: 1 on, 0 off. */
    public static int getLyricBounceAnimation() {
        // Same field that setIntSwitchForUser writes as 1 or 0.
        return UserConfigSettingPrefs.getForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L).getLyricBounceAnimationEnable();
    }

    /** The current user's lyric text size slider position. */
    public static int getLyricTextSizeProgress() {
        // Also returns the index that setCachePoolSize stores, since both use this one field.
        return UserConfigSettingPrefs.getForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L).getLyricTextSizeProgress();
    }

    public static boolean setExcellentCommentRecForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setPlayerExcelletCommentRec(value);
    }

    /**
     * Maps true to 1 and false to 0 in the lyric bounce field that getLyricBounceAnimation reads
     * back.
     */
    public static boolean setIntSwitchForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setLyricBounceAnimationEnable(value ? 1 : 0);
    }

    /**
     * While logged out nothing is stored, not even in 0L. When logged in, notify alone decides the
     * marker, with no comparison against the stored level.
     */
    public static void setFishLevel(@IntRange(from = 0) long userId, int value, boolean notify) {
        if (CommonEnvManager.isLoggedIn()) {
            if (notify) {
                recordUserChange(userId, SETTING_UNLOCK_FISH_LEVEL_KEY);
            }
            UserConfigSettingPrefs.getForUser(userId).setUnlockFishLevel2(value);
        }
    }

    public static int getCaltaBexSortTypeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getCaltaBexSortType();
    }

    public static boolean isNoMusicBackupMvAutoPlay() {
        return isNoMusicBackupMvAutoPlayForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    /**
     * Two-store pattern; the marker text is PLAYER_EXCELLET_COMMENT_REC_2, the value of
     * EXCELLENT_COMMENT_REC.
     */
    public static boolean setExcellentCommentRec(boolean value) {
        boolean result = setExcellentCommentRecForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isExcellentCommentRecForUser(userId);
            setExcellentCommentRecForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, EXCELLENT_COMMENT_REC);
            }
        }
        return result;
    }

    public static boolean setMediaFadeInOutForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setOpenMediaFadeinOut(value);
    }

    public static boolean setUseKgNotificationForUser(long userId, boolean value) {
        // On such devices the method returns false without writing, so callers see failure and no
        // broadcast is sent.
        if (SystemUtils.isOnlyUseKGNotify() || SystemUtils.isFoldable()) {
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KgNotify", "UserConfigStoreUtils setUseKgNotification1:" + value + ",userid:" + userId);
        }
        boolean result = UserConfigSettingPrefs.getForUser(userId).setUseKgNotification(value);
        // The broadcast fires only when userId equals the current id. Writing another user's store
        // does not ask for a notification refresh.
        if (userId == CommonEnvManager.getUserId()) {
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_notification"));
        }
        return result;
    }

    /**
     * The user's store when logged in, otherwise 0L; setOfflineMode writes both.
     */
    public static boolean isOfflineMode() {
        return isOfflineModeForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    public static boolean isNoMusicBackupMvAutoPlayForUser(@IntRange(from = 0, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isNoMusicBackupMvAutoPlay();
    }

    public static boolean setAllowVolumeBalanceForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAllowVolumeBalance(value);
    }

    /**
     * The marker key is the literal "OPEN_MEDIA_FADEIN_OUT"; no constant for it is declared here.
     */
    public static boolean setMediaFadeInOut(boolean value) {
        boolean result = setMediaFadeInOutForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isMediaFadeInOutForUser(userId);
            setMediaFadeInOutForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, "OPEN_MEDIA_FADEIN_OUT");
            }
        }
        return result;
    }

    public static boolean setUseKgNotification(boolean value) {
        // The same device check as setUseKgNotificationForUser, so on such devices neither store
        // is touched.
        if (SystemUtils.isOnlyUseKGNotify() || SystemUtils.isFoldable()) {
            return false;
        }
        // This 0L write broadcasts only if CommonEnvManager.getUserId() is 0. The logged-in write
        // below uses the current id and so meets the broadcast condition.
        boolean result = setUseKgNotificationForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isUseKgNotificationForUser(userId);
            setUseKgNotificationForUser(userId, value);
            if (oldValue != value) {
                // The marker key is the literal "USE_KG_NOTIFICATION", the same one isSyncableKey
                // checks against device state.
                recordUserChange(userId, "USE_KG_NOTIFICATION");
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KgNotify", "UserConfigStoreUtils setUseKgNotification2:" + value + ",userid:" + CommonEnvManager.getUserId());
        }
        return result;
    }

    public static boolean isOfflineModeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isOfflineMode();
    }

    /**
     * Reads the car lyric flag for CommonEnvManager.getUserId(), without the login fallback other
     * getters use.
     */
    public static boolean isCarLyric() {
        return isCarLyricForUser(CommonEnvManager.getUserId());
    }

    /**
     * Two-store pattern keyed by ALLOW_VOLUME_BALANCE.
     */
    public static boolean setAllowVolumeBalance(boolean value) {
        boolean result = setAllowVolumeBalanceForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAllowVolumeBalanceForUser(userId);
            setAllowVolumeBalanceForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, ALLOW_VOLUME_BALANCE);
            }
        }
        return result;
    }

    public static void setMineKingKongList(@IntRange(from = 0) long userId, String value) {
        // The new value is passed as the default of the read, so a user with no stored list
        // compares value with itself and no marker is set. Only a stored list that differs from
        // value triggers recordUserChange.
        if (CommonEnvManager.isLoggedIn() && !TextUtils.equals(UserConfigSettingPrefs.getForUser(userId).getMineKingKongList(value), value)) {
            recordUserChange(userId, MINE_KING_KONG_LIST);
        }
        // Written whatever the login state; only the marker depends on being logged in.
        UserConfigSettingPrefs.getForUser(userId).setMineKingKongList(value);
    }

    public static boolean isOneRecOneModSwitchForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isOneRecOneModSwitch();
    }

    public static boolean isCarLyricForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isCarLyric();
    }

    public static boolean setAutoDownloadAvatarForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAutoDownloadAvatar(value);
    }

    public static boolean setCanShowSettingForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setSpCanshowSetting(value);
    }

    /**
     * Reads only 0L, which setSwitchRalraRioInterval writes first.
     */
    public static int getSwitchRalraRioInterval() {
        return getSwitchRalraRioIntervalForUser(0L);
    }

    /**
     * Returns the flag that setCoinCenterHomeTab stores.
     */
    public static boolean isOptionEnabledForUser(@IntRange(from = 0) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isCoinCenterHomeTab();
    }

    /**
     * Two-store pattern keyed by AUTO_DOWNLOAD_AVATAR; the getter reads the user's copy when
     * logged in.
     */
    public static boolean setAutoDownloadAvatar(boolean value) {
        boolean result = setAutoDownloadAvatarForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAutoDownloadAvatarForUser(userId);
            setAutoDownloadAvatarForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, AUTO_DOWNLOAD_AVATAR);
            }
        }
        return result;
    }

    /**
     * Two-store pattern; the marker key is sp_canshow_setting exactly as spelled.
     */
    public static boolean setCanShowSetting(boolean value) {
        boolean result = setCanShowSettingForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isCanShowSettingForUser(userId);
            setCanShowSettingForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, sp_canshow_setting);
            }
        }
        return result;
    }

    // Whether a value for the key may be written in the current device state.
    public static boolean isSyncableKey(String key) {
        // A null key throws NullPointerException, as any switch on a null String does. Keys not
        // listed return true, so only the notification, continue-play and avatar keys can be
        // refused.
        switch (key) {
            case "USE_KG_NOTIFICATION":
                // Needs a device that is not foldable, KG-only notification not forced on, and
                // SystemUtils.canPostNotificationOnChannel to pass for the "kg_play" channel.
                return !SystemUtils.isFoldable() && !SystemUtils.isOnlyUseKGNotify()
                        && SystemUtils.canPostNotificationOnChannel(AppState.getContext(), "kg_play");
            case CONTINUE_PLAY_WHEN_INTERRUPT:
            case CONTINUE_PLAY_NEW:
                // Both continue-play keys are refused while DownloadPolicy.isRestricted() returns
                // true.
                return !DownloadPolicy.isRestricted();
            case show_album_screen_avatar_dft:
                // Accepted only when the avatar type index in SettingPrefs is one that
                // isAvatarTypeWithScreen accepts and PlayerCachePool is not in audio book mode.
                return isAvatarTypeWithScreen(SettingPrefs.getInstance().getAvatarTypeIndex()) && !PlayerCachePool.isAudioBookMode();
            default:
                return true;
        }
    }

    public static int getSwitchRalraRioIntervalForUser(@IntRange(from = 0) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getSwitchRalraRioIntervalS();
    }

    public static boolean isMediaFadeInOutForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isOpenMediaFadeinOut();
    }

    public static boolean setAutoDownloadFeeSongForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAutoDownloadFeeSong(value);
    }

    /**
     * Passes notify false, so this form never sets a change marker.
     */
    public static boolean setCaltaBexSortType(long userId, int value) {
        return setCaltaBexSortType(userId, value, false);
    }

    /**
     * Reports whatever hasKey says about the raw key; no "_syn" suffix is added here.
     */
    public static boolean hasStringSetting(long userId, String key) {
        return UserConfigSettingPrefs.getForUser(userId).hasKey(key);
    }

    public static int getLocalAudioPlayListSortType() {
        return getLocalAudioPlayListSortTypeForUser(0L);
    }

    public static boolean isCanShowSettingForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isSpCanshowSetting();
    }

    /**
     * Writes only while logged in and returns false when logged out, storing nothing, not even in
     * 0L.
     */
    public static boolean setAutoDownloadFeeSong(boolean value) {
        boolean result = false;
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAutoDownloadFeeSongForUser(userId);
            result = setAutoDownloadFeeSongForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, AUTO_DOWNLOAD_FEE_SONG);
            }
        }
        return result;
    }

    public static boolean setCaltaBexSortType(long userId, int value, boolean notify) {
        // The old value is read before the write, so the comparison sees the previous state.
        int oldValue = getCaltaBexSortTypeForUser(userId);
        boolean result = UserConfigSettingPrefs.getForUser(userId).setCaltaBexSortType(value);
        // A marker needs all three conditions: notify set, logged in, and a different value. It is
        // recorded under MUSIC_CLOUD_SORT_TYPE_KEY rather than a sort-type key of its own.
        if (notify && CommonEnvManager.isLoggedIn() && oldValue != value) {
            recordUserChange(userId, MUSIC_CLOUD_SORT_TYPE_KEY);
        }
        return result;
    }

    /**
     * Whether the current user's store (the 0L store when logged out) holds a value for the key;
     * callers then take the value from here instead of their own store.
     */
    public static boolean hasValue(String key) {
        return hasStringSetting(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L, key);
    }

    /**
     * Whether the key may be synced in the current device state and the current user's store
     * holds a value for it.
     */
    public static boolean isSyncableKeyForUser(String key) {
        return isSyncableKey(key) && hasValue(key);
    }

    /**
     * Same lookup as hasValue: the current user's store, or 0L when logged out.
     */
    public static boolean hasCurrentUserStringSetting(String key) {
        return hasStringSetting(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L, key);
    }

    public static int getLocalAudioPlayListSortTypeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getLocalAudioPlayListSortType();
    }

    public static boolean getIntFlagByKey(long userId, String key) {
        // Reads the marker under syncKey(key) and is true only for exactly 1. A missing marker
        // reads as 0, which is false. For example, after recordUserChange(id, "OFFLINE_MODE") has
        // run, this returns true for "OFFLINE_MODE".
        return UserConfigSettingPrefs.getForUser(userId).getInt(syncKey(key), 0) == 1;
    }

    public static boolean setAutoDownloadSongForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAutoDownloadSong(value);
    }

    public static void putSyncedInt(long userId, String key, int value) {
        // Writes under key + "_syn". recordUserChange and syncSettingsKeys always pass 1.
        UserConfigSettingPrefs.getForUser(userId).putInt(syncKey(key), value);
    }

    public static boolean getAutoSyncEnabled() {
        return isAutoSyncEnabled();
    }

    public static int getPlayModeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getPlayMode();
    }

    public static boolean isNewDressForUser(@IntRange(from = 0) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isNewDress();
    }

    /**
     * Writes only while logged in and returns false when logged out, as setAutoDownloadFeeSong
     * does.
     */
    public static boolean setAutoDownloadSong(boolean value) {
        boolean result = false;
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAutoDownloadSongForUser(userId);
            result = setAutoDownloadSongForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, AUTO_DOWNLOAD_SONG);
            }
        }
        return result;
    }

    public static void setNewDressKey(@IntRange(from = 0) long userId, boolean value) {
        // The stored flag is compared before the write, and the marker is requested only when
        // logged in. The new flag is stored either way.
        if (CommonEnvManager.isLoggedIn() && UserConfigSettingPrefs.getForUser(userId).isNewDress() != value) {
            recordUserChange(userId, NEW_DRESS_KEY);
        }
        UserConfigSettingPrefs.getForUser(userId).setNewDress(value);
    }

    private static boolean isAutoSyncEnabled() {
        // Auto sync needs both a logged-in user and the isNeedAutoSync flag from DefaultPrefs;
        // missing either gives false. The log lines run only when DebugLog.anyLogEnabled is set.
        if (CommonEnvManager.isLoggedIn() && DefaultPrefs.getInstance().isNeedAutoSync()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("rvd===", "is Auto sync");
            }
            return true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("rvd===", "isNot Auto sync");
        }
        return false;
    }

    public static int getPlay2gQualityForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getPlay2gQuality();
    }

    public static boolean isOpenSeamlessPlayForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isOpenSeamlessPlay();
    }

    public static boolean setAutoDownloadFeeSongIntelligenceForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAutoDownloadFeeSongIntelligence(value);
    }

    public static boolean putSetting(long userId, String key, Object value) {
        // A value whose key isSyncableKey refuses is dropped, yet the method returns true. The
        // same happens for a value that is not an Integer, Boolean or String, such as a Long or
        // null. false comes only from a store write that itself returns false.
        if (isSyncableKey(key)) {
            if (value instanceof Integer) {
                return putIntSetting(userId, key, (Integer) value);
            }
            if (value instanceof Boolean) {
                return putBooleanSetting(userId, key, (Boolean) value);
            }
            if (value instanceof String) {
                return putStringSetting(userId, key, (String) value);
            }
        }
        return true;
    }

    public static boolean hasNoSetting(long userId) {
        // A store with a setting count below 1, so zero, counts as empty.
        return UserConfigSettingPrefs.getForUser(userId).getSettingCount() < 1;
    }

    public static int getAutoDownloadWifiQualityForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getAutodownloadWifiQuality();
    }

    public static boolean isPlayErrorAutoNext() {
        if (CommonEnvManager.isLoggedIn()) {
            return isPlayErrorAutoNextForUser(CommonEnvManager.getUserId());
        }
        return isPlayErrorAutoNextForUser(0L);
    }

    /**
     * Writes only while logged in; logged out it returns false with no store touched.
     */
    public static boolean setAutoDownloadFeeSongIntelligence(boolean value) {
        boolean result = false;
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAutoDownloadFeeSongIntelligenceForUser(userId);
            result = setAutoDownloadFeeSongIntelligenceForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE);
            }
        }
        return result;
    }

    public static boolean setOfflineModeForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setOfflineMode(value);
    }

    /** True while the user's store holds no value for the key (the migration and the reset fill such keys). */
    public static boolean hasSetting(long userId, String key) {
        return UserConfigSettingPrefs.getForUser(userId).lacksKey(key);
    }

    public static int getPlayWifiQualityForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getPlayWifiQuality();
    }

    public static boolean isPlayErrorAutoNextForUser(@IntRange(from = Long.MIN_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isPlayErrorAutoNext();
    }

    /**
     * Writes only while logged in. The int compare decides the AUTO_DOWNLOAD_SONG_UPPER_LIMIT
     * marker.
     */
    public static boolean setAutoDownloadSongUpperLimit(int value) {
        boolean result = false;
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getAutoDownloadSongUpperLimitForUser(userId);
            result = setAutoDownloadSongUpperLimitForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, AUTO_DOWNLOAD_SONG_UPPER_LIMIT);
            }
        }
        return result;
    }

    /**
     * Two-store pattern keyed by OFFLINE_MODE; isOfflineMode reads the user's copy when logged in.
     */
    public static boolean setOfflineMode(boolean value) {
        boolean result = setOfflineModeForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isOfflineModeForUser(userId);
            setOfflineModeForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, OFFLINE_MODE);
            }
        }
        return result;
    }

    public static void removeSyncedSetting(long userId, String key) {
        // Removes only the key + "_syn" marker, not the setting, so getIntFlagByKey then returns
        // false.
        UserConfigSettingPrefs.getForUser(userId).remove(syncKey(key));
    }

    /**
     * Returns the stored int level; setShakeAbility takes the value as a String.
     */
    public static int getShakeAbility() {
        return getShakeAbilityForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    public static boolean isPlayerEggShellForUser(@IntRange(from = 0) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isPlayerEggShell();
    }

    public static boolean setAutoDownloadSongUpperLimitForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setAutoDownloadSongUpperLimit(value);
    }

    public static boolean setOneRecOneModSwitch(long userId, boolean value) {
        // Passes notify false, so no marker is set.
        return setOneRecOneModSwitch(userId, value, false);
    }

    // Key under which the sync marker of a setting is stored.
    public static String syncKey(String key) {
        // For example, playMode's "playmode" becomes "playmode_syn".
        return key + "_syn";
    }

    public static int getShakeAbilityForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getShakeAbilityLevel();
    }

    public static boolean isPreviousReplayCurrentForUser(@IntRange(from = Long.MIN_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isPreviousReplayCurrent();
    }

    public static boolean setAutoEnterPlayerFragmentForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAutoEnterPlayerFragment(value);
    }

    public static boolean setOneRecOneModSwitch(long userId, boolean value, boolean notify) {
        // Read before the write, so the notify check compares against the previous switch state.
        boolean oldValue = isOneRecOneModSwitchForUser(userId);
        boolean result = UserConfigSettingPrefs.getForUser(userId).setOneRecOneModSwitch(value);
        // The marker needs notify, a logged-in user and a changed value.
        if (notify && CommonEnvManager.isLoggedIn() && oldValue != value) {
            recordUserChange(userId, KEY_ONERECONE_MOD_SWITCH);
        }
        return result;
    }

    public static int getLocalAudioAlbumSortType() {
        return getLocalAudioAlbumSortTypeForUser(0L);
    }

    public static int getLocalAudioSingerSortType() {
        return getLocalAudioSingerSortTypeForUser(0L);
    }

    public static boolean isAllowLiveEntry() {
        return isAllowLiveEntryForUser(0L);
    }

    /**
     * Two-store pattern keyed by AUTO_ENTER_PLAYER_FRAGMENT.
     */
    public static boolean setAutoEnterPlayerFragment(boolean value) {
        boolean result = setAutoEnterPlayerFragmentForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAutoEnterPlayerFragmentForUser(userId);
            setAutoEnterPlayerFragmentForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, AUTO_ENTER_PLAYER_FRAGMENT);
            }
        }
        return result;
    }

    public static boolean setSwitchRalraRioInterval(@IntRange(from = 0) int value) {
        // Writes 0L, then the logged-in user's store. Each ForUser call compares the pool state on
        // its own and may post an event, while the marker depends only on the user's stored old
        // value.
        boolean result = setSwitchRalraRioIntervalForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getSwitchRalraRioIntervalForUser(userId);
            setSwitchRalraRioIntervalForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, KEY_SWITCH_SINGER_PHOTO_INTERVAL_S);
            }
        }
        return result;
    }

    public static int getLocalAudioAlbumSortTypeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getLocalAudioAlbumSortType();
    }

    public static int getLocalAudioSingerSortTypeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getLocalAudioSingerSortType();
    }

    public static boolean isAllowLiveEntryForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAllowLiveEntry();
    }

    public static boolean setAutoHelloKugouForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAutoHelloKugouKey(value);
    }

    // An event is posted when the "-2" state of the new value differs from the pool's current state.
    public static boolean setSwitchRalraRioIntervalForUser(@IntRange(from = 0) long userId, @IntRange(from = 0) int value) {
        // -2 is the value treated as the disabled state; any other value counts as enabled.
        boolean disabled = value == -2;
        // Computed before the write, and from PlayerCachePool.isDelayDisabled() rather than from
        // the stored value. With the pool not disabled, value -2 gives changed true and an event
        // carrying true; value 5 gives no event.
        boolean changed = PlayerCachePool.isDelayDisabled() != disabled;
        boolean result = UserConfigSettingPrefs.getForUser(userId).setSwitchRalraRioIntervalS(value);
        if (changed) {
            EventBus.getDefault().post(new UserSettingsChangedEvent(disabled));
        }
        return result;
    }

    public static String getContinuePlayNewForUser(@IntRange(from = Long.MIN_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getContinuePlayNew();
    }

    public static int getLocalAudioSortTypeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getLocalAudioSortType();
    }

    public static boolean isAllowLiveSongBubbleEntry() {
        return isAllowLiveSongBubbleEntryForUser(0L);
    }

    /**
     * Two-store pattern keyed by AUTO_HELLO_KUGOU_KEY, whose stored string contains a space.
     */
    public static boolean setAutoHelloKugou(boolean value) {
        boolean result = setAutoHelloKugouForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAutoHelloKugouForUser(userId);
            setAutoHelloKugouForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, AUTO_HELLO_KUGOU_KEY);
            }
        }
        return result;
    }

    public static boolean setPlayErrorAutoNextForUser(@IntRange(from = Long.MIN_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setPlayErrorAutoNext(value);
    }

    public static boolean isAllowMinePageSpiritEntrance() {
        return isAllowMinePageSpiritEntranceForUser(0L);
    }

    public static String getStringSafe(long userId, String key) {
        // A missing key and any exception from the store both yield "", so callers cannot tell
        // empty, missing and failed reads apart.
        try {
            return UserConfigSettingPrefs.getForUser(userId).getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAllowLiveSongBubbleEntryForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAllowLiveSongBubbleEntry();
    }

    public static boolean setAutoRotateIconForUser(long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAutoRotateIcon(value);
    }

    /**
     * Two-store pattern keyed by PLAY_ERROR_AUTO_NEXT; the getter reads the user's copy when
     * logged in.
     */
    public static boolean setPlayErrorAutoNext(boolean value) {
        boolean result = setPlayErrorAutoNextForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isPlayErrorAutoNextForUser(userId);
            setPlayErrorAutoNextForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, PLAY_ERROR_AUTO_NEXT);
            }
        }
        return result;
    }

    public static boolean isAllowMinePageSpiritEntranceForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAllowMinePageSpiritEntrance();
    }

    public static int getSwingAccuracy() {
        return getSwingAccuracyForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    public static boolean isSongCoverClickNextPlay() {
        if (CommonEnvManager.isLoggedIn()) {
            return isSongCoverClickNextPlayForUser(CommonEnvManager.getUserId());
        }
        return isSongCoverClickNextPlayForUser(0L);
    }

    /**
     * Two-store pattern keyed by AUTO_ROTATE_ICON.
     */
    public static boolean setAutoRotateIcon(boolean value) {
        boolean result = setAutoRotateIconForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAutoRotateIconForUser(userId);
            setAutoRotateIconForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, AUTO_ROTATE_ICON);
            }
        }
        return result;
    }

    /**
     * Two-store pattern with an int compare, keyed by LOCAL_AUDIO_PLAY_LIST_SORT_TYPE_KEY.
     */
    public static boolean setLocalAudioPlayListSortType(int value) {
        boolean result = setLocalAudioPlayListSortTypeForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getLocalAudioPlayListSortTypeForUser(userId);
            setLocalAudioPlayListSortTypeForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, LOCAL_AUDIO_PLAY_LIST_SORT_TYPE_KEY);
            }
        }
        return result;
    }

    public static boolean isAllowUserCenterSpiritEntrance() {
        return isAllowUserCenterSpiritEntranceForUser(0L);
    }

    public static int getSwingAccuracyForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getSwingAccuracy();
    }

    public static boolean isSongCoverClickNextPlayForUser(@IntRange(from = -2147483648L) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isSongCoverClickNextPlay();
    }

    public static boolean setShowAlbumScreenAvatar(int value) {
        // The 0L store always takes value. A marker needs a logged-in user, a changed value and a
        // value that isAvatarTypeWithScreen accepts, so a change to another type is stored but not
        // marked.
        boolean result = setAvatarType(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getAvatarTypeForUser(userId);
            setAvatarType(userId, value);
            if (oldValue != value && isAvatarTypeWithScreen(value)) {
                recordUserChange(userId, show_album_screen_avatar_dft);
            }
        }
        return result;
    }

    public static boolean setLocalAudioPlayListSortTypeForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setLocalAudioPlayListSortType(value);
    }

    public static boolean isAllowUserCenterSpiritEntranceForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAllowUserCenterSpiritEntrance();
    }

    /**
     * Returns defaultValue when no list is stored, the same list setTingKingKongList writes.
     */
    public static String getStringOptionForUser(@IntRange(from = 0) long userId, String defaultValue) {
        return UserConfigSettingPrefs.getForUser(userId).getTingKingKongList(defaultValue);
    }

    public static boolean isStrangeKey() {
        return isStrangeKeyForUser(0L);
    }

    public static boolean setAvatarType(long userId, int value) {
        // Logs the user id, value and current stack trace, but only when debug logging is on.
        // There is no login check and no marker.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("mqto_avatar", "user id : " + userId + " , setAvatarType " + value + "\n" + DebugLog.currentStackTrace());
        }
        return UserConfigSettingPrefs.getForUser(userId).setShowAlbumScreenAvatarDefault(value);
    }

    /**
     * Two-store pattern with an int compare, keyed by playMode.
     */
    public static boolean setPlayMode(int value) {
        boolean result = setPlayModeForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getPlayModeForUser(userId);
            setPlayModeForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, playMode);
            }
        }
        return result;
    }

    public static int getAutoDownloadSongUpperLimit() {
        return getAutoDownloadSongUpperLimitForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    /**
     * Reads the hide list, separate from the list getStringOptionForUser returns.
     */
    public static String getExtraStringOptionForUser(@IntRange(from = 0) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getTingKingKongHideList();
    }

    public static boolean isStrangeKeyForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getStrangeFlag();
    }

    public static boolean setNoMusicBackupMvAutoPlayForUser(@IntRange(from = 0, to = Long.MAX_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setNoMusicBackupMvAutoPlay(value);
    }

    public static boolean setPlayModeForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setPlayMode(value);
    }

    public static int getAutoDownloadSongUpperLimitForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getAutoDownloadSongUpperLimit();
    }

    public static boolean isAdapterSystemDarkMode() {
        return isAdapterSystemDarkModeForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    public static boolean isUseKgNotificationForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isUseKgNotification();
    }

    /**
     * Two-store pattern keyed by NO_MUSIC_BACKUP_MV_AUTO_PLAY.
     */
    public static boolean setNoMusicBackupMvAutoPlay(boolean value) {
        boolean result = setNoMusicBackupMvAutoPlayForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isNoMusicBackupMvAutoPlayForUser(userId);
            setNoMusicBackupMvAutoPlayForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, NO_MUSIC_BACKUP_MV_AUTO_PLAY);
            }
        }
        return result;
    }

    public static void setPlayerEggShell(@IntRange(from = 0) long userId, boolean value) {
        // The marker needs a logged-in user and a stored flag that differs from value. The new
        // flag is written either way.
        if (CommonEnvManager.isLoggedIn() && UserConfigSettingPrefs.getForUser(userId).isPlayerEggShell() != value) {
            recordUserChange(userId, PLAYER_EGG_SHELL);
        }
        UserConfigSettingPrefs.getForUser(userId).setPlayerEggShell(value);
    }

    public static int getAvatarTypeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getShowAlbumScreenAvatarDefault();
    }

    public static boolean isAdapterSystemDarkModeForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAdapterSystemDarkMode();
    }

    public static boolean isAvatarTypeWithScreen(int value) {
        // True for exactly nine AvatarUtils.AvatarType ids: FullScreen, Album, Melody, Album_CD,
        // None, Album_SQUARE_BIG, IMMERSE, POD_CLASSIC and Album_SQUARE_SMALL. Any other id is
        // false.
        return value == AvatarUtils.AvatarType.FullScreen.id || value == AvatarUtils.AvatarType.Album.id
                || value == AvatarUtils.AvatarType.Melody.id || value == AvatarUtils.AvatarType.Album_CD.id
                || value == AvatarUtils.AvatarType.None.id || value == AvatarUtils.AvatarType.Album_SQUARE_BIG.id
                || value == AvatarUtils.AvatarType.IMMERSE.id || value == AvatarUtils.AvatarType.POD_CLASSIC.id
                || value == AvatarUtils.AvatarType.Album_SQUARE_SMALL.id;
    }

    public static boolean putBooleanSetting(long userId, String key, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).putBoolean(key, value);
    }

    public static boolean setPreviousReplayCurrentForUser(@IntRange(from = Long.MIN_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setPreviousReplayCurrent(value);
    }

    public static boolean getBooleanSetting(long userId, String key) {
        // Any exception from the store yields false, the same as a missing key.
        try {
            return UserConfigSettingPrefs.getForUser(userId).getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isContinuePlayWhenInterruptForUser(@IntRange(from = Long.MIN_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isContinuePlayWhenInterrupt();
    }

    public static boolean isExtraOptionEnabledForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isExtraOptionEnabled();
    }

    /**
     * setCarLyricForUser takes value first, then userId.
     */
    public static boolean setCarLyric(boolean value) {
        boolean result = setCarLyricForUser(value, 0L);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isCarLyricForUser(userId);
            setCarLyricForUser(value, userId);
            if (oldValue != value) {
                recordUserChange(userId, CAR_LYRIC);
            }
        }
        return result;
    }

    /**
     * Two-store pattern keyed by PREVIOUS_REPLAY_CURRENT.
     */
    public static boolean setPreviousReplayCurrent(boolean value) {
        boolean result = setPreviousReplayCurrentForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isPreviousReplayCurrentForUser(userId);
            setPreviousReplayCurrentForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, PREVIOUS_REPLAY_CURRENT);
            }
        }
        return result;
    }

    public static long getPlayerCollectEffectSelectedTypeForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getPlayerCollectEffectSelectedType();
    }

    public static boolean isAllowHeadsetForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAllowHeadset();
    }

    // Marks the key as changed for the user and schedules a config sync.
    public static void recordUserChange(final long userId, final String key) {
        // The caller does not wait: the marker write and the sync request are queued together onto
        // ThreadUtils2's worker thread.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                UserSettings.putSyncedInt(userId, key, 1);
                // Runs after the marker write in the same task, so the key is already marked when
                // the sync is requested.
                UserConfigSynManager.getInstance().scheduleSync(2);
            }
        });
    }

    public static boolean setCarLyricForUser(boolean value, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).setCarLyric(value);
    }

    public static boolean setPlay2gQuality(long userId, int value) {
        return setPlay2gQuality(userId, value, false);
    }

    public static int getDefaultQualitySelect() {
        return getDefaultQualitySelectForUser(0L);
    }

    public static boolean isAllowHeadsetAutoPlayForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAllowHeadsetAutoPlay();
    }

    public static void syncSettingsKeys(@IntRange(from = 0, to = Long.MAX_VALUE) final long userId, final String... keys) {
        // Runs through UserConfigSynManager.runInBackground rather than ThreadUtils2. It marks
        // each key and then issues one scheduleSync for the batch; with no keys it only schedules.
        UserConfigSynManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                for (String key : keys) {
                    UserSettings.putSyncedInt(userId, key, 1);
                }
                UserConfigSynManager.getInstance().scheduleSync(2);
            }
        });
    }

    public static void setCoinCenterHomeTab(@IntRange(from = 0) long userId, boolean value, boolean notify) {
        // Marks the tab flag as changed whenever notify is true while logged in, with no
        // comparison. The flag is written regardless of login.
        if (CommonEnvManager.isLoggedIn() && notify) {
            recordUserChange(userId, SETTING_COIN_CENTER_HOME_TAB_KEY);
        }
        UserConfigSettingPrefs.getForUser(userId).setCoinCenterHomeTab(value);
    }

    public static boolean setPlay2gQuality(long userId, int value, boolean notify) {
        // The old value for userId is read before either write, so the notify check sees the
        // previous state.
        int oldValue = getPlay2gQualityForUser(userId);
        // A type that AudioQualityHelper counts as Dolby or Viper is not copied into the 0L store.
        // 0L receives the default quality from SettingPrefs, and the userId store keeps the
        // requested value.
        if (AudioQualityHelper.isDolbyOrViperType(value)) {
            UserConfigSettingPrefs.getForUser(0L).setPlay2gQuality(SettingPrefs.getInstance().getDefaultQuality());
        } else {
            UserConfigSettingPrefs.getForUser(0L).setPlay2gQuality(value);
        }
        boolean result = UserConfigSettingPrefs.getForUser(userId).setPlay2gQuality(value);
        if (notify && CommonEnvManager.isLoggedIn() && oldValue != value) {
            recordUserChange(userId, PLAY_2G_QUALITY);
        }
        return result;
    }

    public static int getDefaultQualitySelectForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getDefaultQualitySelect();
    }

    public static boolean isAllowMiniGame() {
        return isAllowMiniGameForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    public static boolean setAdapterSystemDarkModeForUser(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, boolean value) {
        return UserConfigSettingPrefs.getForUser(userId).setAdapterSystemDarkMode(value);
    }

    public static void setPlayerCollectEffectType(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long type) {
        // While logged out, nothing is stored. When logged in, the type is written and a marker is
        // set only if it differs from the stored type.
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        if (CommonEnvManager.isLoggedIn()) {
            if (UserConfigSettingPrefs.getForUser(userId).getPlayerCollectEffectSelectedType() != type) {
                recordUserChange(userId, PLAYER_COLLECT_EFFECT_SELECTED_TYPE);
            }
            UserConfigSettingPrefs.getForUser(userId).setPlayerCollectEffectSelectedType(type);
        }
    }

    public static boolean setAutoDownloadWifiQuality(long userId, int value) {
        // Passes notify false, so no marker is set.
        return setAutoDownloadWifiQuality(userId, value, false);
    }

    public static int getLocalAudioFolderSortType() {
        return getLocalAudioFolderSortTypeForUser(0L);
    }

    public static boolean isAllowMiniGameForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isAllowMiniGame();
    }

    public static boolean setAdapterSystemDarkMode(boolean value) {
        boolean result = setAdapterSystemDarkModeForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            boolean oldValue = isAdapterSystemDarkModeForUser(userId);
            setAdapterSystemDarkModeForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, KEY_ADAPTER_SYSTEM_DARK_MODE);
            }
        }
        return result;
    }

    /**
     * Two-store pattern with an int compare; the marker uses the private DEFAULT_QUALITY_SELECT
     * key.
     */
    public static boolean setDefaultQualitySelect(int value) {
        boolean result = setDefaultQualitySelectForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getDefaultQualitySelectForUser(userId);
            setDefaultQualitySelectForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, DEFAULT_QUALITY_SELECT);
            }
        }
        return result;
    }

    public static boolean setAutoDownloadWifiQuality(long userId, int value, boolean notify) {
        // Read before the write; the marker key is the literal "autodownload_wifi_quality" and
        // needs notify, login and a change.
        int oldValue = getAutoDownloadWifiQualityForUser(userId);
        boolean result = UserConfigSettingPrefs.getForUser(userId).setAutodownloadWifiQuality(value);
        if (notify && CommonEnvManager.isLoggedIn() && oldValue != value) {
            recordUserChange(userId, "autodownload_wifi_quality");
        }
        return result;
    }

    public static int getLocalAudioFolderSortTypeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).getLocalAudioFolderSortType();
    }

    public static boolean isMobileTrafficNotice() {
        return isMobileTrafficNoticeForUser(CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0L);
    }

    public static boolean setLocalAudioAlbumSortType(int value) {
        boolean result = setLocalAudioAlbumSortTypeForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getLocalAudioAlbumSortTypeForUser(userId);
            setLocalAudioAlbumSortTypeForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, LOCAL_AUDIO_ALBUM_SORT_TYPE_KEY);
            }
        }
        return result;
    }

    public static boolean setDefaultQualitySelectForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setDefaultQualitySelect(value);
    }

    public static boolean setPlayWifiQuality(long userId, int value) {
        return setPlayWifiQuality(userId, value, false);
    }

    public static int getIntSetting(long userId, String key) {
        // Any exception from the store yields 0, the same as a missing key.
        try {
            return UserConfigSettingPrefs.getForUser(userId).getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isMobileTrafficNoticeForUser(long userId) {
        return UserConfigSettingPrefs.getForUser(userId).isMobileTrafficNotice();
    }

    public static boolean setLocalAudioAlbumSortTypeForUser(long userId, int value) {
        return UserConfigSettingPrefs.getForUser(userId).setLocalAudioAlbumSortType(value);
    }

    /**
     * Two-store pattern with an int compare, keyed by LOCAL_AUDIO_FOLDER_SORT_TYPE_KEY.
     */
    public static boolean setLocalAudioFolderSortType(int value) {
        boolean result = setLocalAudioFolderSortTypeForUser(0L, value);
        if (CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            int oldValue = getLocalAudioFolderSortTypeForUser(userId);
            setLocalAudioFolderSortTypeForUser(userId, value);
            if (oldValue != value) {
                recordUserChange(userId, LOCAL_AUDIO_FOLDER_SORT_TYPE_KEY);
            }
        }
        return result;
    }

    public static boolean setPlayWifiQuality(long userId, int value, boolean notify) {
        int oldValue = getPlayWifiQualityForUser(userId);
        // As in setPlay2gQuality, a Dolby or Viper type puts the default Wi-Fi quality from
        // SettingPrefs into 0L, while the userId store receives value.
        if (AudioQualityHelper.isDolbyOrViperType(value)) {
            UserConfigSettingPrefs.getForUser(0L).setPlayWifiQuality(SettingPrefs.getInstance().getDefaultWifiQuality());
        } else {
            UserConfigSettingPrefs.getForUser(0L).setPlayWifiQuality(value);
        }
        boolean result = UserConfigSettingPrefs.getForUser(userId).setPlayWifiQuality(value);
        if (notify && CommonEnvManager.isLoggedIn() && oldValue != value) {
            recordUserChange(userId, PLAY_WIFI_QUALITY);
        }
        return result;
    }
}
