/*
 * Keeps a user's per-user playback and display settings in step with the settings that are stored
 * without a user id, and tracks which keys need syncing. A key is marked by writing 1 through
 * UserSettings.putSyncedInt in markNeedSync and unmarked by removeSyncedSetting in clearNeedSync.
 * Five interface methods each walk a fixed list of keys. One carries user values outward, one
 * resets user values to fixed defaults, one copies from older preference stores, one writes
 * defaults through the id-less setters, and one recomputes every flag against the defaults.
 * isSyncRequired compares stored values with the defaults map that the constructor builds. Every
 * method first consults SwordProxy when SwordSwitches.switches4 is non-null and returns early if
 * that call reports isSupported.
 */
package app.config4;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.user.CommonEnvManager;
import app.setting.UserConfigSettingPrefs;
import app.settings3.UserSettings;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.userconfig.factory.IConfigProxy;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class UserConfigProxy implements IConfigProxy {
    /**
     * Maps each key to its default as a Boolean, Integer or String; autoboxing turns the int
     * literals into Integer. Only isSyncRequired reads it, and it picks the typed getter from each
     * value's runtime class. So a key stored here as String "0" is compared through getString, not
     * getInt. The map is filled once and nothing shown adds to it later.
     */
    private Map<String, Object> defaults = new HashMap<>();

    public UserConfigProxy() {
        // The constructor fills the defaults map once. Values that come from DefaultPrefs or
        // PlayerJumpHelper are therefore fixed at construction and do not follow later changes in
        // those sources.
        initDefaults();
    }

    private void initDefaults() {
        // If the proxy reports support, the method returns before anything is put. The map then
        // stays empty and isSyncRequired's loop has nothing to check, so it returns true.
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 400630255765030L).isSupported) {
                return;
            }
        }
        defaults.put("AUTO HELLO KUGOU_KEY", Boolean.TRUE);
        defaults.put("OFFLINE_MODE", Boolean.FALSE);
        defaults.put("MOBILE_TRAFFIC_NOTICE", Boolean.TRUE);
        defaults.put("CONTINUE_PLAY_WHEN_INTERRUPT", Boolean.TRUE);
        // This default is read from DefaultPrefs when the object is built. If that call returns
        // null, the entry matches none of isSyncRequired's instanceof branches, so its value stays
        // null and the key can never cause a false result.
        defaults.put("CONTINUE_PLAY_NEW", DefaultPrefs.getInstance().getContinuePlayDefault());

        defaults.put("PLAY_ERROR_AUTO_NEXT", Boolean.FALSE);

        // These two keys enter the map only when their PlayerJumpHelper switch is on at
        // construction time. This matches the other methods, which skip the same keys while the
        // switch is off. With the switch off, isSyncRequired ignores them entirely.
        if (PlayerJumpHelper.isSecondSwitchOn()) {
            defaults.put("AUTO_DOWNLOAD_AVATAR", Boolean.TRUE);
        }

        defaults.put("AUTO_ENTER_PLAYER_FRAGMENT", Boolean.TRUE);
        if (PlayerJumpHelper.isFirstSwitchOn()) {
            defaults.put("AUTO_ROTATE_ICON", Boolean.TRUE);
        }

        defaults.put("ALLOW_HEADSET", Boolean.TRUE);
        defaults.put("ALLOW_HEADSET_AUTO_PLAY", Boolean.TRUE);
        defaults.put("PREVIOUS_REPLAY_CURRENT", Boolean.TRUE);
        // These defaults are String "0" rather than Integer 0. The setters used elsewhere for
        // these keys take String.valueOf(0), and isSyncRequired reads them with getString.
        defaults.put("SHAKE_ABILITY", String.valueOf(0));
        defaults.put("SWING_ACCURACY", String.valueOf(0));
        defaults.put("sp_canshow_setting", true);

        defaults.put("ALLOW_MINI_GAME", true);

        defaults.put("USE_KG_NOTIFICATION", DefaultPrefs.getInstance().isKgNotificationDefault());

        defaults.put("ALLOW_LIVE_SONG_BUBBLE_ENTRY", Boolean.TRUE);

        defaults.put("ALLOW_LIVE_ENTRY", true);

        defaults.put("ALLOW_MUSICAL_NOTE", true);
        defaults.put("PLAYER_EXCELLET_COMMENT_REC_2", true);
        // The sort-type defaults 6, 19, 11 and 17 are the same numbers that setLastUpdateTime
        // resets to and setUserId compares against, so a change here must be made in all three
        // places. The singer sort key, reset to 8 elsewhere, has no entry here, so isSyncRequired
        // never inspects it.
        defaults.put("local_audio_sort_type_key", 6);
        defaults.put("local_audio_play_list_sort_type_key", 19);
        defaults.put("local_audio_album_sort_type_key", 11);
        defaults.put("local_audio_folder_sort_type_key", 17);
        defaults.put("key_local_music_del_file_tip_check", false);
        defaults.put("playmode", 1);
        defaults.put("key_lyric_animation_enable", true);
        // -1 is the lyric colour default. It is also the value that setLastUpdateTime resets to
        // and that setLastCheckTime substitutes when the old store holds 0.
        defaults.put("LYTIC_FRONT_COLOR", -1);
        defaults.put("key_lyric_animation_type", "highlight");
        // The avatar default is the id of AvatarType.IMMERSE. The reset, migration and flag
        // methods also use this id as their reference avatar type.
        defaults.put("show_album_screen_avatar_dft", AvatarUtils.AvatarType.IMMERSE.id);

        defaults.put("KEY_ADAPTER_SYSTEM_DARK_MODE", true);
        defaults.put("CAR_LYRIC", true);
        defaults.put("KTV_AUTO_PLAY", String.valueOf(0));
        defaults.put("NO_MUSIC_BACKUP_MV_AUTO_PLAY", false);
    }

    /**
     * For each key present under hasStringSetting, compares the value stored for user id 0 with
     * the value stored for userId. On a difference it writes the user's value through the setter
     * that takes no user id and marks the key. No login check is made, so marks are written for
     * any userId. When userId is 0, both reads hit the same store, they are equal, and nothing
     * changes.
     */
    @Override
    public void setLastSyncTime(long userId) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(userId, this, 400651730602019L).isSupported) {
                return;
            }
        }
        // Logging only; the flag is a static switch, so turning logging off changes no behaviour.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("userPxy", "mergeCommonConfig=" + userId);
        }
        // Worked case for the common pattern: id 0 holds false and the user holds true. The values
        // differ, so the id-less setter receives true and the key is marked for userId. If both
        // already hold true, nothing is written and no mark is made.
        if (UserSettings.hasStringSetting(userId, "AUTO HELLO KUGOU_KEY")) {
            boolean guestValue = UserSettings.isAutoHelloKugouForUser(0L);
            boolean userValue = UserSettings.isAutoHelloKugouForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAutoHelloKugou(userValue);
                markNeedSync(userId, "AUTO HELLO KUGOU_KEY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "OFFLINE_MODE")) {
            boolean guestValue = UserSettings.isOfflineModeForUser(0L);
            boolean userValue = UserSettings.isOfflineModeForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setOfflineMode(userValue);
                markNeedSync(userId, "OFFLINE_MODE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "AUTO_ENTER_PLAYER_FRAGMENT")) {
            boolean guestValue = UserSettings.isAutoEnterPlayerFragmentForUser(0L);
            boolean userValue = UserSettings.isAutoEnterPlayerFragmentForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAutoEnterPlayerFragment(userValue);
                markNeedSync(userId, "AUTO_ENTER_PLAYER_FRAGMENT");
            }
        }


        if (UserSettings.hasStringSetting(userId, "PLAY_ERROR_AUTO_NEXT")) {
            boolean guestValue = UserSettings.isPlayErrorAutoNextForUser(0L);
            boolean userValue = UserSettings.isPlayErrorAutoNextForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setPlayErrorAutoNext(userValue);
                markNeedSync(userId, "PLAY_ERROR_AUTO_NEXT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "MOBILE_TRAFFIC_NOTICE")) {
            boolean guestValue = UserSettings.isMobileTrafficNoticeForUser(0L);
            boolean userValue = UserSettings.isMobileTrafficNoticeForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setMobileTrafficNotice(userValue);
                markNeedSync(userId, "MOBILE_TRAFFIC_NOTICE");
            }
        }

        // Same pattern as above, with the two values logged first when logging is on; the log has
        // no effect on the outcome.
        if (UserSettings.hasStringSetting(userId, "CONTINUE_PLAY_WHEN_INTERRUPT")) {
            boolean guestValue = UserSettings.isContinuePlayWhenInterruptForUser(0L);
            boolean userValue = UserSettings.isContinuePlayWhenInterruptForUser(userId);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("userPxy", "CONTINUE_PLAY_WHEN_INTERRUPT,迁移登录数据，mergeCommonConfig bool1:" + guestValue + ",bool2:" + userValue);
            }
            if (guestValue != userValue) {
                UserSettings.setContinuePlayWhenInterrupt(userValue);
                markNeedSync(userId, "CONTINUE_PLAY_WHEN_INTERRUPT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "CONTINUE_PLAY_NEW")) {
            String guestValue = UserSettings.getContinuePlayNewForUser(0L);
            String userValue = UserSettings.getContinuePlayNewForUser(userId);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("userPxy", "CONTINUE_PLAY_NEW,迁移登录数据，mergeCommonConfig value1:" + guestValue + ",value2:" + userValue);
            }
            // This key works in the opposite direction. When the user's value is not "2" and
            // differs from id 0, the id 0 value is written into the user's store and into
            // DefaultPrefs, and the key is marked. Example: id 0 "1" and user "0" makes the user
            // "1". A user value of "2" is left unchanged whatever id 0 holds. TextUtils.equals
            // treats two nulls as equal.
            if (!TextUtils.equals(userValue, "2") && !TextUtils.equals(guestValue, userValue)) {
                UserSettings.setContinuePlayNewForUser(userId, guestValue);
                DefaultPrefs.getInstance().setAllowContinuePlayWhenInterrupt(guestValue);
                markNeedSync(userId, "CONTINUE_PLAY_NEW");
            }
        }

        // The switch is tested first, and && short-circuits, so hasStringSetting is not even
        // called for this key while the switch is off.
        if (PlayerJumpHelper.isSecondSwitchOn() && UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_AVATAR")) {
            boolean guestValue = UserSettings.isAutoDownloadAvatarForUser(0L);
            boolean userValue = UserSettings.isAutoDownloadAvatarForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAutoDownloadAvatar(userValue);
                markNeedSync(userId, "AUTO_DOWNLOAD_AVATAR");
            }
        }

        if (PlayerJumpHelper.isFirstSwitchOn() && UserSettings.hasStringSetting(userId, "AUTO_ROTATE_ICON")) {
            boolean guestValue = UserSettings.isAutoRotateIconForUser(0L);
            boolean userValue = UserSettings.isAutoRotateIconForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAutoRotateIcon(userValue);
                markNeedSync(userId, "AUTO_ROTATE_ICON");
            }
        }

        if (UserSettings.hasStringSetting(userId, "CAR_LYRIC")) {
            boolean guestValue = UserSettings.isCarLyricForUser(0L);
            boolean userValue = UserSettings.isCarLyricForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setCarLyric(userValue);
                markNeedSync(userId, "CAR_LYRIC");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_HEADSET")) {
            boolean guestValue = UserSettings.isAllowHeadsetForUser(0L);
            boolean userValue = UserSettings.isAllowHeadsetForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAllowHeadset(userValue);
                markNeedSync(userId, "ALLOW_HEADSET");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_HEADSET_AUTO_PLAY")) {
            boolean guestValue = UserSettings.isAllowHeadsetAutoPlayForUser(0L);
            boolean userValue = UserSettings.isAllowHeadsetAutoPlayForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAllowHeadsetAutoPlay(userValue);
                markNeedSync(userId, "ALLOW_HEADSET_AUTO_PLAY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "PREVIOUS_REPLAY_CURRENT")) {
            boolean guestValue = UserSettings.isPreviousReplayCurrentForUser(0L);
            boolean userValue = UserSettings.isPreviousReplayCurrentForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setPreviousReplayCurrent(userValue);
                markNeedSync(userId, "PREVIOUS_REPLAY_CURRENT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_VOLUME_BALANCE")) {
            boolean guestValue = UserSettings.isAllowVolumeBalanceForUser(0L);
            boolean userValue = UserSettings.isAllowVolumeBalanceForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAllowVolumeBalance(userValue);
                markNeedSync(userId, "ALLOW_VOLUME_BALANCE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "OPEN_SEAMLESS_PLAY")) {
            boolean guestValue = UserSettings.isOpenSeamlessPlayForUser(0L);
            boolean userValue = UserSettings.isOpenSeamlessPlayForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setOpenSeamlessPlay(userValue);
                markNeedSync(userId, "OPEN_SEAMLESS_PLAY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "OPEN_MEDIA_FADEIN_OUT")) {
            boolean guestValue = UserSettings.isMediaFadeInOutForUser(0L);
            boolean userValue = UserSettings.isMediaFadeInOutForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setMediaFadeInOut(userValue);
                markNeedSync(userId, "OPEN_MEDIA_FADEIN_OUT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_SONG")) {
            boolean guestValue = UserSettings.isAutoDownloadSongForUser(0L);
            boolean userValue = UserSettings.isAutoDownloadSongForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAutoDownloadSong(userValue);
                markNeedSync(userId, "AUTO_DOWNLOAD_SONG");
            }
        }

        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_FEE_SONG")) {
            boolean guestValue = UserSettings.isAutoDownloadFeeSongForUser(0L);
            boolean userValue = UserSettings.isAutoDownloadFeeSongForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAutoDownloadFeeSong(userValue);
                markNeedSync(userId, "AUTO_DOWNLOAD_FEE_SONG");
            }
        }

        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE")) {
            boolean guestValue = UserSettings.isAutoDownloadFeeSongIntelligenceForUser(0L);
            boolean userValue = UserSettings.isAutoDownloadFeeSongIntelligenceForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAutoDownloadFeeSongIntelligence(userValue);
                markNeedSync(userId, "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE");
            }
        }

        // This key and the others read as int are compared with !=, and the user's int is passed
        // straight to the id-less setter.
        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_SONG_UPPER_LIMIT")) {
            int guestValue = UserSettings.getAutoDownloadSongUpperLimitForUser(0L);
            int userValue = UserSettings.getAutoDownloadSongUpperLimitForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAutoDownloadSongUpperLimit(userValue);
                markNeedSync(userId, "AUTO_DOWNLOAD_SONG_UPPER_LIMIT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "SHAKE_ABILITY")) {
            int guestValue = UserSettings.getShakeAbilityForUser(0L);
            int userValue = UserSettings.getShakeAbilityForUser(userId);
            if (guestValue != userValue) {
                // The value is read as int but written as a String, matching the String form these
                // keys have in the defaults map and in the setters used by the other methods.
                UserSettings.setShakeAbility(String.valueOf(userValue));
                markNeedSync(userId, "SHAKE_ABILITY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "SWING_ACCURACY")) {
            int guestValue = UserSettings.getSwingAccuracyForUser(0L);
            int userValue = UserSettings.getSwingAccuracyForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setSwingAccuracy(String.valueOf(userValue));
                markNeedSync(userId, "SWING_ACCURACY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "sp_canshow_setting")) {
            boolean guestValue = UserSettings.isCanShowSettingForUser(0L);
            boolean userValue = UserSettings.isCanShowSettingForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setCanShowSetting(userValue);
                markNeedSync(userId, "sp_canshow_setting");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_MINI_GAME")) {
            boolean guestValue = UserSettings.isAllowMiniGameForUser(0L);
            boolean userValue = UserSettings.isAllowMiniGameForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAllowMiniGame(userValue);
                markNeedSync(userId, "ALLOW_MINI_GAME");
            }
        }


        // This key is also gated by isSyncableKey. If that call reports false, merging leaves the
        // key untouched even when the two stored values differ.
        if (UserSettings.hasStringSetting(userId, "USE_KG_NOTIFICATION") && UserSettings.isSyncableKey("USE_KG_NOTIFICATION")) {
            boolean guestValue = UserSettings.isUseKgNotificationForUser(0L);
            boolean userValue = UserSettings.isUseKgNotificationForUser(userId);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KgNotify", "login mergeCommonConfig UserConfigStoreUtils isUseKgNotification(0)：" + guestValue + ",isUseKgNotification(userId):" + userValue);
            }
            if (guestValue != userValue) {
                UserSettings.setUseKgNotification(userValue);
                markNeedSync(userId, "USE_KG_NOTIFICATION");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_LIVE_SONG_BUBBLE_ENTRY")) {
            boolean guestValue = UserSettings.isAllowLiveSongBubbleEntryForUser(0L);
            boolean userValue = UserSettings.isAllowLiveSongBubbleEntryForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAllowLiveSongBubbleEntry(userValue);
                markNeedSync(userId, "ALLOW_LIVE_SONG_BUBBLE_ENTRY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_LIVE_ENTRY")) {
            boolean guestValue = UserSettings.isAllowLiveEntryForUser(0L);
            boolean userValue = UserSettings.isAllowLiveEntryForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAllowLiveEntry(userValue);
                markNeedSync(userId, "ALLOW_LIVE_ENTRY");
            }
        }


        // From this key on, several blocks compare the user's value against the id-less getter
        // rather than against id 0. The id-less value is then aligned with the user's value no
        // matter what id 0 holds.
        if (UserSettings.hasStringSetting(userId, "ALLOW_MUSICAL_NOTE")) {
            boolean currentValue = UserSettings.isAllowMusicalNote();
            boolean userValue = UserSettings.isAllowMusicalNoteForUser(userId);
            if (currentValue != userValue) {
                UserSettings.setAllowMusicalNote(userValue);
                markNeedSync(userId, "ALLOW_MUSICAL_NOTE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "PLAYER_EXCELLET_COMMENT_REC_2")) {
            boolean currentValue = UserSettings.isExcellentCommentRec();
            boolean userValue = UserSettings.isExcellentCommentRecForUser(userId);
            if (currentValue != userValue) {
                UserSettings.setExcellentCommentRec(userValue);
                markNeedSync(userId, "PLAYER_EXCELLET_COMMENT_REC_2");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_sort_type_key")) {
            int guestValue = UserSettings.getLocalAudioSortTypeForUser(0L);
            int userValue = UserSettings.getLocalAudioSortTypeForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setLocalAudioSortType(userValue);
                markNeedSync(userId, "local_audio_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_play_list_sort_type_key")) {
            int guestValue = UserSettings.getLocalAudioPlayListSortTypeForUser(0L);
            int userValue = UserSettings.getLocalAudioPlayListSortTypeForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setLocalAudioPlayListSortType(userValue);
                markNeedSync(userId, "local_audio_play_list_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_album_sort_type_key")) {
            int guestValue = UserSettings.getLocalAudioAlbumSortTypeForUser(0L);
            int userValue = UserSettings.getLocalAudioAlbumSortTypeForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setLocalAudioAlbumSortType(userValue);
                markNeedSync(userId, "local_audio_album_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_singer_sort_type_key")) {
            int guestValue = UserSettings.getLocalAudioSingerSortTypeForUser(0L);
            int userValue = UserSettings.getLocalAudioSingerSortTypeForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setLocalAudioSingerSortType(userValue);
                markNeedSync(userId, "local_audio_singer_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_folder_sort_type_key")) {
            int guestValue = UserSettings.getLocalAudioFolderSortTypeForUser(0L);
            int userValue = UserSettings.getLocalAudioFolderSortTypeForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setLocalAudioFolderSortType(userValue);
                markNeedSync(userId, "local_audio_folder_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "key_local_music_del_file_tip_check")) {
            boolean guestValue = UserSettings.isLocalMusicDelFileTipCheckForUser(0L);
            boolean userValue = UserSettings.isLocalMusicDelFileTipCheckForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setLocalMusicDelFileTipCheck(userValue);
                markNeedSync(userId, "key_local_music_del_file_tip_check");
            }
        }


        if (UserSettings.hasStringSetting(userId, "playmode")) {
            int guestValue = UserSettings.getPlayModeForUser(0L);
            int userValue = UserSettings.getPlayModeForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setPlayMode(userValue);
                markNeedSync(userId, "playmode");
            }
        }

        if (UserSettings.hasStringSetting(userId, "key_lyric_animation_enable")) {
            boolean guestValue = UserSettings.isLyricAnimationEnableForUser(0L);
            boolean userValue = UserSettings.isLyricAnimationEnableForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setLyricAnimationEnable(userValue);
                markNeedSync(userId, "key_lyric_animation_enable");
            }
        }

        if (UserSettings.hasStringSetting(userId, "LYTIC_FRONT_COLOR")) {
            int guestValue = UserSettings.getLyricFrontColorForUser(0L);
            int userValue = UserSettings.getLyricFrontColorForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setLyricFrontColor(userValue);
                markNeedSync(userId, "LYTIC_FRONT_COLOR");
            }
        }

        if (UserSettings.hasStringSetting(userId, "KEY_SWITCH_SINGER_PHOTO_INTERVAL_S")) {
            int guestValue = UserSettings.getSwitchRalraRioIntervalForUser(0L);
            int userValue = UserSettings.getSwitchRalraRioIntervalForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setSwitchRalraRioInterval(userValue);
                markNeedSync(userId, "KEY_SWITCH_SINGER_PHOTO_INTERVAL_S");
            }
        }

        if (UserSettings.hasStringSetting(userId, "DEFAULT_QUALITY_SELECT")) {
            int guestValue = UserSettings.getDefaultQualitySelectForUser(0L);
            int userValue = UserSettings.getDefaultQualitySelectForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setDefaultQualitySelect(userValue);
                markNeedSync(userId, "DEFAULT_QUALITY_SELECT");
            }
        }

        // The lyric animation type is a String, so the comparison uses TextUtils.equals, which
        // also handles null on either side.
        if (UserSettings.hasStringSetting(userId, "key_lyric_animation_type")) {
            String guestValue = UserSettings.getLyricAnimationTypeForUser(0L);
            String userValue = UserSettings.getLyricAnimationTypeForUser(userId);
            if (!TextUtils.equals(guestValue, userValue)) {
                UserSettings.setLyricAnimationType(userValue);
                markNeedSync(userId, "key_lyric_animation_type");
            }

        }

        // The avatar type works in the opposite direction. The id 0 value is written into the
        // user's store through setAvatarType(userId, ...). The key is marked only when
        // isAvatarTypeWithScreen accepts that id 0 value, so a change to a non-screen type is
        // stored but not marked.
        if (UserSettings.hasStringSetting(userId, "show_album_screen_avatar_dft")) {
            int guestValue = UserSettings.getAvatarTypeForUser(0L);
            int userValue = UserSettings.getAvatarTypeForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setAvatarType(userId, guestValue);
                if (UserSettings.isAvatarTypeWithScreen(guestValue)) {
                    markNeedSync(userId, "show_album_screen_avatar_dft");
                }

            }
        }


        if (UserSettings.hasStringSetting(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY")) {
            boolean guestValue = UserSettings.isNoMusicBackupMvAutoPlayForUser(0L);
            boolean userValue = UserSettings.isNoMusicBackupMvAutoPlayForUser(userId);
            if (guestValue != userValue) {
                UserSettings.setNoMusicBackupMvAutoPlay(userValue);
                markNeedSync(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE")) {
            boolean currentValue = UserSettings.isAllowUserCenterSpiritEntrance();
            boolean userValue = UserSettings.isAllowUserCenterSpiritEntranceForUser(userId);
            if (currentValue != userValue) {
                UserSettings.setAllowUserCenterSpiritEntrance(userValue);
                markNeedSync(userId, "KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE")) {
            boolean currentValue = UserSettings.isAllowPlayerSpiritEntrance();
            boolean userValue = UserSettings.isAllowPlayerSpiritEntranceForUser(userId);
            if (currentValue != userValue) {
                UserSettings.setAllowPlayerSpiritEntrance(userValue);
                markNeedSync(userId, "KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE")) {
            boolean currentValue = UserSettings.isAllowMinePageSpiritEntrance();
            boolean userValue = UserSettings.isAllowMinePageSpiritEntranceForUser(userId);
            if (currentValue != userValue) {
                UserSettings.setAllowMinePageSpiritEntrance(userValue);
                markNeedSync(userId, "KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE");
            }
        }

        // Here the comparison is between the id-less getter and the user's value. The write goes
        // to DefaultPrefs.setKtvAutoPlay as a String rather than through a UserSettings setter.
        if (UserSettings.hasStringSetting(userId, "KTV_AUTO_PLAY")) {
            int currentValue = UserSettings.getKtvAutoPlay();
            int userValue = UserSettings.getKtvAutoPlayForUser(userId);
            if (currentValue != userValue) {
                DefaultPrefs.getInstance().setKtvAutoPlay(String.valueOf(userValue));
                markNeedSync(userId, "KTV_AUTO_PLAY");
            }
        }

    }

    /**
     * Marks a key as needing sync by storing 1 under it for this user. Every sync path in this
     * class goes through this method or clearNeedSync. When the proxy reports support, nothing is
     * written.
     */
    private void markNeedSync(long userId, String key) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(userId, key, this, 400634550732327L).isSupported) {
                return;
            }
        }
        UserSettings.putSyncedInt(userId, key, 1);
    }

    /**
     * Resets each present key in the user's store to a fixed default, touching only keys whose
     * current value differs, so keys already at their default are neither rewritten nor marked.
     * Marks are added only when loggedIn is true. No flag is ever cleared here, so marks set
     * earlier stay in place.
     */
    @Override
    public void setLastUpdateTime(long userId) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(userId, this, 400656025569316L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("userPxy", "resetConfig:" + userId);
        }
        // loggedIn is computed once and needs both a positive userId and a logged-in session. For
        // user id 0 no key is marked, except the three spirit-entrance keys further down, which
        // mark unconditionally.
        boolean loggedIn = userId > 0 && CommonEnvManager.isLoggedIn();
        // Reading the value before writing keeps the reset idempotent. A user already at true is
        // skipped, so a second call writes nothing and marks nothing.
        if (UserSettings.hasStringSetting(userId, "AUTO HELLO KUGOU_KEY") && !UserSettings.isAutoHelloKugouForUser(userId)) {
            UserSettings.setAutoHelloKugouForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "AUTO HELLO KUGOU_KEY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "KEY_ADAPTER_SYSTEM_DARK_MODE") && !UserSettings.isAdapterSystemDarkModeForUser(userId)) {
            UserSettings.setAdapterSystemDarkModeForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "KEY_ADAPTER_SYSTEM_DARK_MODE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "CAR_LYRIC") && !UserSettings.isCarLyricForUser(userId)) {
            UserSettings.setCarLyricForUser(true, userId);
            if (loggedIn) {
                markNeedSync(userId, "CAR_LYRIC");
            }
        }

        // These boolean keys default to false, so the reset fires only when the user's value is
        // true; the keys above default to true and fire on false.
        if (UserSettings.hasStringSetting(userId, "PLAY_ERROR_AUTO_NEXT") && UserSettings.isPlayErrorAutoNextForUser(userId)) {
            UserSettings.setPlayErrorAutoNextForUser(userId, false);
            if (loggedIn) {
                markNeedSync(userId, "PLAY_ERROR_AUTO_NEXT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY") && UserSettings.isNoMusicBackupMvAutoPlayForUser(userId)) {
            UserSettings.setNoMusicBackupMvAutoPlayForUser(userId, false);
            if (loggedIn) {
                markNeedSync(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY");
            }
        }

        // Any non-zero KTV value triggers the reset. The write goes through the setter that takes
        // no user id, with the String "0".
        if (UserSettings.hasStringSetting(userId, "KTV_AUTO_PLAY") && UserSettings.getKtvAutoPlayForUser(userId) != 0) {
            UserSettings.setKtvAutoPlay(String.valueOf(0));
            if (loggedIn) {
                markNeedSync(userId, "KTV_AUTO_PLAY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "OFFLINE_MODE") && UserSettings.isOfflineModeForUser(userId)) {
            UserSettings.setOfflineModeForUser(userId, false);
            if (loggedIn) {
                markNeedSync(userId, "OFFLINE_MODE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "MOBILE_TRAFFIC_NOTICE") && !UserSettings.isMobileTrafficNoticeForUser(userId)) {
            UserSettings.setMobileTrafficNoticeForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "MOBILE_TRAFFIC_NOTICE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "CONTINUE_PLAY_WHEN_INTERRUPT")) {
            boolean userValue = UserSettings.isContinuePlayWhenInterruptForUser(userId);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("userPxy", "CONTINUE_PLAY_WHEN_INTERRUPT,resetConfig..." + userValue);
            }
            // This key is reset only when isSyncableKey allows it. A non-syncable key keeps its
            // false value and is not marked.
            if (!userValue && UserSettings.isSyncableKey("CONTINUE_PLAY_WHEN_INTERRUPT")) {
                UserSettings.setContinuePlayWhenInterruptForUser(userId, true);
                if (loggedIn) {
                    markNeedSync(userId, "CONTINUE_PLAY_WHEN_INTERRUPT");
                }
            }
        }


        if (UserSettings.hasStringSetting(userId, "CONTINUE_PLAY_NEW")) {
            String defaultValue = DefaultPrefs.getInstance().getContinuePlayDefault();
            String userValue = UserSettings.getContinuePlayNewForUser(userId);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("userPxy", "CONTINUE_PLAY_NEW,resetConfig..." + userValue + ",defaultValue" + defaultValue);
            }
            // The reset target is read from DefaultPrefs.getContinuePlayDefault when the method
            // runs. It is written both into the user's store and into
            // DefaultPrefs.setAllowContinuePlayWhenInterrupt, and only when the key is syncable.
            if (!TextUtils.equals(userValue, defaultValue) && UserSettings.isSyncableKey("CONTINUE_PLAY_NEW")) {
                UserSettings.setContinuePlayNewForUser(userId, defaultValue);
                DefaultPrefs.getInstance().setAllowContinuePlayWhenInterrupt(defaultValue);
                if (loggedIn) {
                    markNeedSync(userId, "CONTINUE_PLAY_NEW");
                }
            }
        }

        if (PlayerJumpHelper.isSecondSwitchOn() && UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_AVATAR") && !UserSettings.isAutoDownloadAvatarForUser(userId)) {
            UserSettings.setAutoDownloadAvatarForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "AUTO_DOWNLOAD_AVATAR");
            }
        }

        // This key is reset to true but is never marked, even when loggedIn is true.
        if (UserSettings.hasStringSetting(userId, "AUTO_ENTER_PLAYER_FRAGMENT") && !UserSettings.isAutoEnterPlayerFragmentForUser(userId)) {
            UserSettings.setAutoEnterPlayerFragmentForUser(userId, true);
        }

        if (PlayerJumpHelper.isFirstSwitchOn() && UserSettings.hasStringSetting(userId, "AUTO_ROTATE_ICON") && !UserSettings.isAutoRotateIconForUser(userId)) {
            UserSettings.setAutoRotateIconForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "AUTO_ROTATE_ICON");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_HEADSET") && !UserSettings.isAllowHeadsetForUser(userId)) {
            UserSettings.setAllowHeadsetForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "ALLOW_HEADSET");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_HEADSET_AUTO_PLAY") && !UserSettings.isAllowHeadsetAutoPlayForUser(userId)) {
            UserSettings.setAllowHeadsetAutoPlayForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "ALLOW_HEADSET_AUTO_PLAY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "PREVIOUS_REPLAY_CURRENT") && !UserSettings.isPreviousReplayCurrentForUser(userId)) {
            UserSettings.setPreviousReplayCurrentForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "PREVIOUS_REPLAY_CURRENT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_VOLUME_BALANCE") && UserSettings.isAllowVolumeBalanceForUser(userId)) {
            UserSettings.setAllowVolumeBalanceForUser(userId, false);
            if (loggedIn) {
                markNeedSync(userId, "ALLOW_VOLUME_BALANCE");
            }
        }


        // The target here is DefaultPrefs.isSeamlessDefaultOn rather than a literal, so the reset
        // can go to true or false depending on that value, and it fires on any mismatch.
        if (UserSettings.hasStringSetting(userId, "OPEN_SEAMLESS_PLAY")) {
            boolean userValue = UserSettings.isOpenSeamlessPlayForUser(userId);
            boolean defaultValue = DefaultPrefs.getInstance().isSeamlessDefaultOn();
            if (userValue != defaultValue) {
                UserSettings.setOpenSeamlessPlayForUser(userId, defaultValue);
                if (loggedIn) {
                    markNeedSync(userId, "OPEN_SEAMLESS_PLAY");
                }
            }
        }

        if (UserSettings.hasStringSetting(userId, "OPEN_MEDIA_FADEIN_OUT")) {
            boolean userValue = UserSettings.isMediaFadeInOutForUser(userId);
            boolean defaultValue = DefaultPrefs.getInstance().isSeamlessDefaultOn();
            if (userValue != defaultValue) {
                UserSettings.setMediaFadeInOutForUser(userId, defaultValue);
                if (loggedIn) {
                    markNeedSync(userId, "OPEN_MEDIA_FADEIN_OUT");
                }
            }
        }

        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_SONG") && UserSettings.isAutoDownloadSongForUser(userId)) {
            UserSettings.setAutoDownloadSongForUser(userId, false);
            if (loggedIn) {
                markNeedSync(userId, "AUTO_DOWNLOAD_SONG");
            }
        }

        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_FEE_SONG") && UserSettings.isAutoDownloadFeeSongForUser(userId)) {
            UserSettings.setAutoDownloadFeeSongForUser(userId, false);
            if (loggedIn) {
                markNeedSync(userId, "AUTO_DOWNLOAD_FEE_SONG");
            }
        }

        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE") && UserSettings.isAutoDownloadFeeSongIntelligenceForUser(userId)) {
            UserSettings.setAutoDownloadFeeSongIntelligenceForUser(userId, false);
            if (loggedIn) {
                markNeedSync(userId, "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE");
            }
        }


        // The upper limit resets to 0. Any other value, including a negative one, triggers the
        // write and, when logged in, a mark.
        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_SONG_UPPER_LIMIT") && UserSettings.getAutoDownloadSongUpperLimitForUser(userId) != 0) {
            UserSettings.setAutoDownloadSongUpperLimitForUser(userId, 0);
            if (loggedIn) {
                markNeedSync(userId, "AUTO_DOWNLOAD_SONG_UPPER_LIMIT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "SHAKE_ABILITY") && UserSettings.getShakeAbilityForUser(userId) != 0) {
            UserSettings.setShakeAbilityForUser(userId, String.valueOf(0));
            if (loggedIn) {
                markNeedSync(userId, "SHAKE_ABILITY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "SWING_ACCURACY") && UserSettings.getSwingAccuracyForUser(userId) != 0) {
            UserSettings.setSwingAccuracyForUser(userId, String.valueOf(0));
            if (loggedIn) {
                markNeedSync(userId, "SWING_ACCURACY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "sp_canshow_setting") && !UserSettings.isCanShowSettingForUser(userId)) {
            UserSettings.setCanShowSettingForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "sp_canshow_setting");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_MINI_GAME") && !UserSettings.isAllowMiniGameForUser(userId)) {
            UserSettings.setAllowMiniGameForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "ALLOW_MINI_GAME");
            }
        }

        // The target is DefaultPrefs.isKgNotificationDefault. The whole block is skipped when
        // isSyncableKey rejects the key.
        if (UserSettings.hasStringSetting(userId, "USE_KG_NOTIFICATION") && UserSettings.isSyncableKey("USE_KG_NOTIFICATION")) {
            boolean defaultValue = DefaultPrefs.getInstance().isKgNotificationDefault();
            if (defaultValue != UserSettings.isUseKgNotificationForUser(userId)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("userPxy", "USE_KG_NOTIFICATION-resetConfig value:" + defaultValue);
                }
                UserSettings.setUseKgNotificationForUser(userId, defaultValue);
                if (loggedIn) {
                    markNeedSync(userId, "USE_KG_NOTIFICATION");
                }
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_LIVE_SONG_BUBBLE_ENTRY") && !UserSettings.isAllowLiveSongBubbleEntryForUser(userId)) {
            UserSettings.setAllowLiveSongBubbleEntryForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "ALLOW_LIVE_SONG_BUBBLE_ENTRY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_LIVE_ENTRY") && !UserSettings.isAllowLiveEntryForUser(userId)) {
            UserSettings.setAllowLiveEntryForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "ALLOW_LIVE_ENTRY");
            }
        }


        if (UserSettings.hasStringSetting(userId, "ALLOW_MUSICAL_NOTE") && !UserSettings.isAllowMusicalNoteForUser(userId)) {
            UserSettings.setAllowMusicalNoteForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "ALLOW_MUSICAL_NOTE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "PLAYER_EXCELLET_COMMENT_REC_2") && !UserSettings.isExcellentCommentRecForUser(userId)) {
            UserSettings.setExcellentCommentRecForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "PLAYER_EXCELLET_COMMENT_REC_2");
            }
        }

        // The three spirit-entrance keys are marked without a loggedIn check, so they are marked
        // even for user id 0 or a logged-out session.
        if (UserSettings.hasStringSetting(userId, "KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE") && !UserSettings.isAllowUserCenterSpiritEntranceForUser(userId)) {
            UserSettings.setAllowUserCenterSpiritEntranceForUser(true, userId);
            markNeedSync(userId, "KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE");
        }

        if (UserSettings.hasStringSetting(userId, "KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE") && !UserSettings.isAllowPlayerSpiritEntranceForUser(userId)) {
            UserSettings.setAllowPlayerSpiritEntranceForUser(userId, true);
            markNeedSync(userId, "KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE");
        }

        if (UserSettings.hasStringSetting(userId, "KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE") && !UserSettings.isAllowMinePageSpiritEntranceForUser(userId)) {
            // This reset writes through the setter that takes no user id, unlike the two blocks
            // above, which pass userId.
            UserSettings.setAllowMinePageSpiritEntrance(true);
            markNeedSync(userId, "KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE");

        }

        // Worked case: a stored sort type of 3 is not 6, so the user's value becomes 6 and the key
        // is marked if logged in. A stored 6 skips the block.
        if (UserSettings.hasStringSetting(userId, "local_audio_sort_type_key")
                && 6 != UserSettings.getLocalAudioSortTypeForUser(userId)) {
            UserSettings.setLocalAudioSortTypeForUser(userId, 6);
            if (loggedIn) {
                markNeedSync(userId, "local_audio_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_play_list_sort_type_key")
                && 19 != UserSettings.getLocalAudioPlayListSortTypeForUser(userId)) {
            UserSettings.setLocalAudioPlayListSortTypeForUser(userId, 19);
            if (loggedIn) {
                markNeedSync(userId, "local_audio_play_list_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_album_sort_type_key")
                && 11 != UserSettings.getLocalAudioAlbumSortTypeForUser(userId)) {
            UserSettings.setLocalAudioAlbumSortTypeForUser(userId, 11);
            if (loggedIn) {
                markNeedSync(userId, "local_audio_album_sort_type_key");
            }
        }

        // 8 is the singer sort default. The defaults map has no entry for this key.
        if (UserSettings.hasStringSetting(userId, "local_audio_singer_sort_type_key")
                && 8 != UserSettings.getLocalAudioSingerSortTypeForUser(userId)) {
            UserSettings.setLocalAudioSingerSortTypeForUser(userId, 8);
            if (loggedIn) {
                markNeedSync(userId, "local_audio_singer_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_folder_sort_type_key")
                && 17 != UserSettings.getLocalAudioFolderSortTypeForUser(userId)) {
            UserSettings.setLocalAudioFolderSortTypeForUser(userId, 17);
            if (loggedIn) {
                markNeedSync(userId, "local_audio_folder_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "key_local_music_del_file_tip_check")
                && UserSettings.isLocalMusicDelFileTipCheckForUser(userId)) {
            UserSettings.setLocalMusicDelFileTipCheckForUser(userId, false);
            if (loggedIn) {
                markNeedSync(userId, "key_local_music_del_file_tip_check");
            }
        }

        if (UserSettings.hasStringSetting(userId, "playmode")
                && 1 != UserSettings.getPlayModeForUser(userId)) {
            UserSettings.setPlayModeForUser(userId, 1);
            if (loggedIn) {
                markNeedSync(userId, "playmode");
            }
        }

        if (UserSettings.hasStringSetting(userId, "key_lyric_animation_enable")
                && !UserSettings.isLyricAnimationEnableForUser(userId)) {
            UserSettings.setLyricAnimationEnableForUser(userId, true);
            if (loggedIn) {
                markNeedSync(userId, "key_lyric_animation_enable");
            }
        }

        if (UserSettings.hasStringSetting(userId, "LYTIC_FRONT_COLOR")
                && UserSettings.getLyricFrontColorForUser(userId) != -1) {
            UserSettings.setLyricFrontColorForUser(userId, -1);
            if (loggedIn) {
                markNeedSync(userId, "LYTIC_FRONT_COLOR");
            }
        }
        // The singer photo interval resets to 10.
        if (UserSettings.hasStringSetting(userId, "KEY_SWITCH_SINGER_PHOTO_INTERVAL_S")
                && UserSettings.getSwitchRalraRioIntervalForUser(userId) != 10) {
            UserSettings.setSwitchRalraRioIntervalForUser(userId, 10);
            if (loggedIn) {
                markNeedSync(userId, "KEY_SWITCH_SINGER_PHOTO_INTERVAL_S");
            }
        }

        // The quality reset target is the type of AudioQuality.QUALITY_NONE. It is looked up at
        // call time and compared with the user's stored type.
        if (UserSettings.hasStringSetting(userId, "DEFAULT_QUALITY_SELECT")) {
            int type = AudioQuality.QUALITY_NONE.getType();
            if (type != UserSettings.getDefaultQualitySelectForUser(userId)) {
                UserSettings.setDefaultQualitySelectForUser(userId, type);
                if (loggedIn) {
                    markNeedSync(userId, "DEFAULT_QUALITY_SELECT");
                }
            }
        }
        if (UserSettings.hasStringSetting(userId, "key_lyric_animation_type")) {

            if (!TextUtils.equals("highlight", UserSettings.getLyricAnimationTypeForUser(userId))) {
                UserSettings.setLyricAnimationTypeForUser(userId, "highlight");
                if (loggedIn) {
                    markNeedSync(userId, "key_lyric_animation_type");
                }
            }
        }

        // The avatar resets to IMMERSE only when three things hold: the user's type differs from
        // it, isAvatarTypeWithScreen accepts the user's type, and
        // PlayerCachePool.isFixedAvatarType is false. A non-screen type is left as it is.
        if (UserSettings.hasStringSetting(userId, "show_album_screen_avatar_dft")) {

            int type = AvatarUtils.AvatarType.IMMERSE.id;
            int userType = UserSettings.getAvatarTypeForUser(userId);
            if (type != userType && UserSettings.isAvatarTypeWithScreen(userType) && !PlayerCachePool.isFixedAvatarType()) {
                UserSettings.setAvatarType(userId, type);
                if (loggedIn) {
                    markNeedSync(userId, "show_album_screen_avatar_dft");
                }
            }
        }

    }

    /**
     * Copies values from the older global stores (DefaultPrefs, SettingPrefs, MusicPrefs and a
     * SpUtils file) into the user's store. A key is handled when hasSetting finds it missing for
     * the user, the opposite of the hasStringSetting check used by merge and reset. The value is written
     * without comparing it to the old one. It is flagged only when logged in and the value differs
     * from its default, and flags are never cleared here.
     */
    @Override
    public void setLastCheckTime(long userId) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(userId, this, 400647435634722L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("userPxy", "migrateConfig:" + userId);
        }
        // The same login rule as in setLastUpdateTime: a positive userId and a logged-in session.
        // It only decides whether copied values are marked.
        boolean loggedIn = userId > 0 && CommonEnvManager.isLoggedIn();
        if (UserSettings.hasSetting(userId, "AUTO HELLO KUGOU_KEY")) {
            boolean value = DefaultPrefs.getInstance().isAutoHelloOn();
            UserSettings.setAutoHelloKugouForUser(userId, value);
            // The mark fires when the copied value differs from the key's default. This key
            // defaults to true, so only a copied false is marked.
            if (loggedIn && !value) {
                markNeedSync(userId, "AUTO HELLO KUGOU_KEY");
            }
        }
        if (UserSettings.hasSetting(userId, "OFFLINE_MODE")) {
            boolean value = DefaultPrefs.getInstance().isOfflineMode();
            UserSettings.setOfflineModeForUser(userId, value);
            // Offline mode defaults to false, so here a copied true is what gets marked.
            if (loggedIn && value) {
                markNeedSync(userId, "OFFLINE_MODE");
            }
        }

        if (UserSettings.hasSetting(userId, "MOBILE_TRAFFIC_NOTICE")) {
            boolean value = DefaultPrefs.getInstance().isMobileTrafficNoticeOn();
            UserSettings.setMobileTrafficNoticeForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "MOBILE_TRAFFIC_NOTICE");
            }
        }

        if (UserSettings.hasSetting(userId, "CONTINUE_PLAY_WHEN_INTERRUPT")) {
            // The old value is always read for id 0 through DefaultPrefs, whatever userId is being
            // migrated.
            boolean value = DefaultPrefs.getInstance().isContinuePlayWhenInterrupt(0L);
            UserSettings.setContinuePlayWhenInterruptForUser(userId, value);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("userPxy", "迁移旧数据 migrateConfig bool=" + value);
            }
            if (loggedIn && !value) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("userPxy", "true迁移旧数据 do it...");
                }
                markNeedSync(userId, "CONTINUE_PLAY_WHEN_INTERRUPT");
            }
        }

        if (PlayerJumpHelper.isSecondSwitchOn() && UserSettings.hasSetting(userId, "AUTO_DOWNLOAD_AVATAR")) {
            boolean value = DefaultPrefs.getInstance().isAutoDownloadAvatarOn();
            UserSettings.setAutoDownloadAvatarForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "AUTO_DOWNLOAD_AVATAR");
            }
        }

        if (PlayerJumpHelper.isFirstSwitchOn() && UserSettings.hasSetting(userId, "AUTO_ROTATE_ICON")) {
            boolean value = DefaultPrefs.getInstance().isAutoRotateIconOn();
            UserSettings.setAutoRotateIconForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "AUTO_ROTATE_ICON");
            }
        }

        if (UserSettings.hasSetting(userId, "ALLOW_HEADSET")) {
            boolean value = DefaultPrefs.getInstance().isHeadsetAllowed();
            UserSettings.setAllowHeadsetForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "ALLOW_HEADSET");
            }
        }

        if (UserSettings.hasSetting(userId, "AUTO_DOWNLOAD_SONG")) {
            boolean value = DefaultPrefs.getInstance().isAutoDownloadSongOn();
            UserSettings.setAutoDownloadSongForUser(userId, value);
            if (loggedIn && value) {
                markNeedSync(userId, "AUTO_DOWNLOAD_SONG");
            }
        }


        if (UserSettings.hasSetting(userId, "AUTO_DOWNLOAD_FEE_SONG")) {
            boolean value = DefaultPrefs.getInstance().isAutoDownloadFeeSongOn();
            UserSettings.setAutoDownloadFeeSongForUser(userId, value);
            if (loggedIn && value) {
                markNeedSync(userId, "AUTO_DOWNLOAD_FEE_SONG");
            }
        }

        if (UserSettings.hasSetting(userId, "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE")) {
            boolean value = DefaultPrefs.getInstance().isAutoDownloadFeeSongIntelligenceOn();
            UserSettings.setAutoDownloadFeeSongIntelligenceForUser(userId, value);
            if (loggedIn && value) {
                markNeedSync(userId, "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE");
            }
        }


        // The upper limit is copied without reading it into a local. It is marked whenever
        // loggedIn is true, even when the copied value is the default 0.
        if (UserSettings.hasSetting(userId, "AUTO_DOWNLOAD_SONG_UPPER_LIMIT")) {
            UserSettings.setAutoDownloadSongUpperLimitForUser(userId, DefaultPrefs.getInstance().getAutoDownloadSongUpperLimit());
            if (loggedIn) {
                markNeedSync(userId, "AUTO_DOWNLOAD_SONG_UPPER_LIMIT");
            }
        }

        if (UserSettings.hasSetting(userId, "SWING_ACCURACY")) {
            int value = DefaultPrefs.getInstance().getSwingAccuracy();
            UserSettings.setSwingAccuracyForUser(userId, String.valueOf(value));
            // Marked only for a non-zero accuracy, 0 being its default. The int is stored as a
            // String, as elsewhere.
            if (loggedIn && value != 0) {
                markNeedSync(userId, "SWING_ACCURACY");
            }
        }


        if (UserSettings.hasSetting(userId, "sp_canshow_setting")) {
            // Read from the SharedPreferences-style file "sp_mine_file", with true as the fallback
            // when the key is absent there. So a missing old value migrates as true and is not
            // marked.
            boolean value = SpUtils.getInstance("sp_mine_file").getBoolean("sp_canshow_setting", true);
            UserSettings.setCanShowSettingForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "sp_canshow_setting");
            }
        }

        if (UserSettings.hasSetting(userId, "ALLOW_MINI_GAME")) {
            boolean value = DefaultPrefs.getInstance().isMiniGameAllowed();
            UserSettings.setAllowMiniGameForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "ALLOW_MINI_GAME");
            }
        }


        // Needs isSyncableKey as well. The mark compares the copied value with
        // isKgNotificationDefault instead of a literal.
        if (UserSettings.hasSetting(userId, "USE_KG_NOTIFICATION") && UserSettings.isSyncableKey("USE_KG_NOTIFICATION")) {
            boolean value = DefaultPrefs.getInstance().isUseKgNotification();
            boolean defaultValue = DefaultPrefs.getInstance().isKgNotificationDefault();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KgNotify", "DefaultPrefs isUseKgNotification：" + value + ",getDefaultUseKgNotification:" + defaultValue);
            }
            UserSettings.setUseKgNotificationForUser(userId, value);
            if (loggedIn && value != defaultValue) {
                markNeedSync(userId, "USE_KG_NOTIFICATION");
            }
        }


        if (UserSettings.hasSetting(userId, "ALLOW_LIVE_SONG_BUBBLE_ENTRY")) {
            boolean value = DefaultPrefs.getInstance().isLiveSongBubbleEntryAllowed();
            UserSettings.setAllowLiveSongBubbleEntryForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "ALLOW_LIVE_SONG_BUBBLE_ENTRY");
            }
        }


        if (UserSettings.hasSetting(userId, "CAR_LYRIC")) {
            boolean value = DefaultPrefs.getInstance().isCarLyricOpen();
            UserSettings.setCarLyricForUser(value, userId);
            if (loggedIn && !value) {
                markNeedSync(userId, "CAR_LYRIC");
            }
        }

        if (UserSettings.hasSetting(userId, "KTV_AUTO_PLAY")) {
            int value = DefaultPrefs.getInstance().getKtvAutoPlay();
            UserSettings.setKtvAutoPlayForUser(userId, String.valueOf(value));
            if (loggedIn && value != 0) {
                markNeedSync(userId, "KTV_AUTO_PLAY");
            }
        }

        if (UserSettings.hasSetting(userId, "ALLOW_LIVE_ENTRY")) {
            boolean value = DefaultPrefs.getInstance().isLiveEntryAllowed();
            UserSettings.setAllowLiveEntryForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "ALLOW_LIVE_ENTRY");
            }
        }

        if (UserSettings.hasSetting(userId, "ALLOW_MUSICAL_NOTE")) {
            boolean value = DefaultPrefs.getInstance().isMusicalNoteAllowed();
            UserSettings.setAllowMusicalNoteForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "ALLOW_MUSICAL_NOTE");
            }
        }

        if (UserSettings.hasSetting(userId, "PLAYER_EXCELLET_COMMENT_REC_2")) {
            boolean value = DefaultPrefs.getInstance().isPlayerExcellentCommentRec();
            UserSettings.setExcellentCommentRecForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "PLAYER_EXCELLET_COMMENT_REC_2");
            }
        }

        if (UserSettings.hasSetting(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY")) {
            boolean value = DefaultPrefs.getInstance().isNoMusicBackupMvAutoPlayOn();
            UserSettings.setNoMusicBackupMvAutoPlayForUser(userId, value);
            if (loggedIn && value) {
                markNeedSync(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY");
            }
        }

        // The local sort types come from SettingPrefs. Each is marked when it differs from its
        // default of 6, 19, 11, 8 or 17, the same numbers setLastUpdateTime resets to.
        if (UserSettings.hasSetting(userId, "local_audio_sort_type_key")) {
            int value = SettingPrefs.getInstance().getLocalAudioSortType();
            UserSettings.setLocalAudioSortTypeForUser(userId, value);
            if (loggedIn && value != 6) {
                markNeedSync(userId, "local_audio_sort_type_key");
            }
        }
        if (UserSettings.hasSetting(userId, "local_audio_play_list_sort_type_key")) {
            int value = SettingPrefs.getInstance().getLocalAudioPlayListSortType();
            UserSettings.setLocalAudioPlayListSortTypeForUser(userId, value);
            if (loggedIn && value != 19) {
                markNeedSync(userId, "local_audio_play_list_sort_type_key");
            }
        }
        if (UserSettings.hasSetting(userId, "local_audio_album_sort_type_key")) {
            int value = SettingPrefs.getInstance().getLocalAudioAlbumSortType();
            UserSettings.setLocalAudioAlbumSortTypeForUser(userId, value);
            if (loggedIn && value != 11) {
                markNeedSync(userId, "local_audio_album_sort_type_key");
            }
        }

        if (UserSettings.hasSetting(userId, "local_audio_singer_sort_type_key")) {
            int value = SettingPrefs.getInstance().getLocalAudioSingerSortType();
            UserSettings.setLocalAudioSingerSortTypeForUser(userId, value);
            if (loggedIn && value != 8) {
                markNeedSync(userId, "local_audio_singer_sort_type_key");
            }
        }

        if (UserSettings.hasSetting(userId, "KEY_ADAPTER_SYSTEM_DARK_MODE")) {
            boolean value = DefaultPrefs.getInstance().isSystemDarkModeOn();
            UserSettings.setAdapterSystemDarkModeForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "KEY_ADAPTER_SYSTEM_DARK_MODE");
            }
        }


        if (UserSettings.hasSetting(userId, "local_audio_folder_sort_type_key")) {
            int value = SettingPrefs.getInstance().getLocalAudioFolderSortType();
            UserSettings.setLocalAudioFolderSortTypeForUser(userId, value);
            if (loggedIn && value != 17) {
                markNeedSync(userId, "local_audio_folder_sort_type_key");
            }
        }

        if (UserSettings.hasSetting(userId, "key_local_music_del_file_tip_check")) {
            boolean value = SettingPrefs.getInstance().isLocalMusicDelFileTipChecked();
            UserSettings.setLocalMusicDelFileTipCheckForUser(userId, value);
            if (loggedIn && value) {
                markNeedSync(userId, "key_local_music_del_file_tip_check");
            }
        }

        if (UserSettings.hasSetting(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY")) {
            boolean value = DefaultPrefs.getInstance().isNoMusicBackupMvAutoPlayOn();
            UserSettings.setNoMusicBackupMvAutoPlayForUser(userId, value);
            if (loggedIn && value) {
                markNeedSync(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY");
            }
        }

        // Play mode is marked only when it is greater than 1. For example, 3 is stored and marked,
        // while 0 and 1 are stored without a mark.
        if (UserSettings.hasSetting(userId, "playmode")) {
            int value = MusicPrefs.getInstance().getPlayMode();
            UserSettings.setPlayModeForUser(userId, value);
            if (loggedIn && value > 1) {
                markNeedSync(userId, "playmode");
            }
        }
        if (UserSettings.hasSetting(userId, "key_lyric_animation_enable")) {
            boolean value = DefaultPrefs.getInstance().isLyricAnimationEnabled();
            UserSettings.setLyricAnimationEnableForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "key_lyric_animation_enable");
            }
        }
        if (UserSettings.hasSetting(userId, "LYTIC_FRONT_COLOR")) {
            int value = DefaultPrefs.getInstance().getLyricFrontColor();
            // A stored 0 is treated as unset and replaced by -1 before writing. An old 0 therefore
            // migrates as -1 and, being the default, is not marked.
            if (value == 0) {
                value = -1;
            }
            UserSettings.setLyricFrontColorForUser(userId, value);
            if (loggedIn && value != -1) {
                markNeedSync(userId, "LYTIC_FRONT_COLOR");
            }
        }

        if (UserSettings.hasSetting(userId, "KEY_SWITCH_SINGER_PHOTO_INTERVAL_S")) {
            int value = DefaultPrefs.getInstance().getRalraRioSwitchInterval();
            // As with the colour, 0 becomes the default 10. For example, 0 stores 10 with no mark,
            // and 15 stores 15 with a mark.
            if (value == 0) {
                value = 10;
            }
            UserSettings.setSwitchRalraRioIntervalForUser(userId, value);
            if (loggedIn && value != 10) {
                markNeedSync(userId, "KEY_SWITCH_SINGER_PHOTO_INTERVAL_S");
            }
        }


        if (UserSettings.hasSetting(userId, "DEFAULT_QUALITY_SELECT")) {
            int value = DefaultPrefs.getInstance().getDefaultQualitySelect();
            UserSettings.setDefaultQualitySelectForUser(userId, value);
            // The quality type is marked when it differs from QUALITY_NONE's type, which is also
            // the reset target above.
            if (loggedIn && value != AudioQuality.QUALITY_NONE.getType()) {
                markNeedSync(userId, "DEFAULT_QUALITY_SELECT");
            }
        }
        if (UserSettings.hasSetting(userId, "key_lyric_animation_type")) {
            String value = DefaultPrefs.getInstance().getLyricAnimationType();
            UserSettings.setLyricAnimationTypeForUser(userId, value);
            if (loggedIn && !TextUtils.equals(value, "highlight")) {
                markNeedSync(userId, "key_lyric_animation_type");
            }
        }


        if (UserSettings.hasSetting(userId, "show_album_screen_avatar_dft")) {

            // The old avatar index from SettingPrefs is written unchanged. It is marked only when
            // it is not IMMERSE and isAvatarTypeWithScreen accepts it.
            int value = SettingPrefs.getInstance().getAvatarTypeIndex();
            UserSettings.setAvatarType(userId, value);
            int type = AvatarUtils.AvatarType.IMMERSE.id;
            if (loggedIn && value != type && UserSettings.isAvatarTypeWithScreen(value)) {
                markNeedSync(userId, "show_album_screen_avatar_dft");
            }
        }

        if (UserSettings.hasSetting(userId, "KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE")) {
            boolean value = DefaultPrefs.getInstance().isUserCenterSpiritEntranceOn();
            UserSettings.setAllowUserCenterSpiritEntranceForUser(value, userId);
            if (loggedIn && !value) {
                markNeedSync(userId, "KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE");
            }
        }

        if (UserSettings.hasSetting(userId, "KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE")) {
            boolean value = DefaultPrefs.getInstance().isPlayerSpiritEntranceAllowed();
            UserSettings.setAllowPlayerSpiritEntranceForUser(userId, value);
            if (loggedIn && !value) {
                markNeedSync(userId, "KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE");
            }
        }

        if (UserSettings.hasSetting(userId, "KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE")) {
            boolean value = DefaultPrefs.getInstance().isMinePageSpiritEntranceOn();
            UserSettings.setAllowMinePageSpiritEntranceForUser(value, userId);
            if (loggedIn && !value) {
                markNeedSync(userId, "KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE");
            }
        }
        if (UserSettings.hasSetting(userId, "AUTO_ENTER_PLAYER_FRAGMENT")) {
            boolean value = DefaultPrefs.getInstance().isAutoEnterPlayerFragment();
            UserSettings.setAutoEnterPlayerFragmentForUser(userId, value);
            if (loggedIn && value) {
                markNeedSync(userId, "AUTO_ENTER_PLAYER_FRAGMENT");
            }
        }

        // This block has no hasSetting gate. On every call, the play-error value from DefaultPrefs
        // overwrites the user's value, and it is marked when true and logged in.
        boolean autoNext = DefaultPrefs.getInstance().isPlayErrorAutoNext();
        UserSettings.setPlayErrorAutoNextForUser(userId, autoNext);
        if (loggedIn && autoNext) {
            markNeedSync(userId, "PLAY_ERROR_AUTO_NEXT");
        }

    }

    /**
     * Returns true when every key in defaults that the user's prefs hold matches its default, and
     * false at the first mismatch. HashMap iteration order is unspecified, but it only changes
     * which key ends the loop, not the result.
     */
    @Override
    public boolean isSyncRequired(@IntRange(from = 0, to = Long.MAX_VALUE) long userId) {
        // Unlike the void methods, this one returns the proxy's result, cast to Boolean, when the
        // proxy reports support.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, this, 400664615503910L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {

            // Keys the user's prefs lack are skipped, so they count as matching. An empty user
            // store therefore yields true.
            if (UserConfigSettingPrefs.getForUser(userId).lacksKey(entry.getKey())) {
                continue;
            }
            // value stays null for a default whose type is none of the four checked, and such an
            // entry is never counted as a mismatch.
            Object value = null;
            if (entry.getValue() instanceof Boolean) {
                value = UserConfigSettingPrefs.getForUser(userId).getBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                value = UserConfigSettingPrefs.getForUser(userId).getInt(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue() instanceof String) {
                value = UserConfigSettingPrefs.getForUser(userId).getString(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Long) {
                value = UserConfigSettingPrefs.getForUser(userId).getLong(entry.getKey(), (Long) entry.getValue());
            }
            // Worked case: "playmode" stored as 2 is read through getInt into Integer 2. That is
            // not equal to the default Integer 1, so the method returns false at once.
            if (value != null && !value.equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes defaults into the settings through the setters that take no user id. It runs only for
     * keys that hasSetting finds missing for this user. It neither writes the user store nor sets or
     * clears any sync flag.
     */
    @Override
    public void setSyncInterval(@IntRange(from = 0, to = Long.MAX_VALUE) long userId) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(userId, this, 400643140667425L).isSupported) {
                return;
            }
        }

        if (UserSettings.hasSetting(userId, "AUTO HELLO KUGOU_KEY")) {
            UserSettings.setAutoHelloKugou(true);
        }

        if (UserSettings.hasSetting(userId, "OFFLINE_MODE")) {
            UserSettings.setOfflineMode(false);
        }

        if (UserSettings.hasSetting(userId, "MOBILE_TRAFFIC_NOTICE")) {
            UserSettings.setMobileTrafficNotice(true);
        }

        // Like the merge and reset methods, this key is written only when isSyncableKey allows it.
        if (UserSettings.hasSetting(userId, "CONTINUE_PLAY_WHEN_INTERRUPT") && UserSettings.isSyncableKey("CONTINUE_PLAY_WHEN_INTERRUPT")) {
            UserSettings.setContinuePlayWhenInterrupt(true);
        }

        // The default is read before the syncable check but used only when the check passes. It
        // goes to DefaultPrefs alone; no UserSettings setter is called for this key.
        if (UserSettings.hasSetting(userId, "CONTINUE_PLAY_NEW")) {
            String defaultValue = DefaultPrefs.getInstance().getContinuePlayDefault();
            if (UserSettings.isSyncableKey("CONTINUE_PLAY_NEW")) {
                DefaultPrefs.getInstance().setAllowContinuePlayWhenInterrupt(defaultValue);
            }
        }

        if (UserSettings.hasSetting(userId, "PLAY_ERROR_AUTO_NEXT")) {
            UserSettings.setPlayErrorAutoNext(false);
        }

        if (PlayerJumpHelper.isSecondSwitchOn() && UserSettings.hasSetting(userId, "AUTO_DOWNLOAD_AVATAR")) {
            UserSettings.setAutoDownloadAvatar(true);
        }

        if (UserSettings.hasSetting(userId, "AUTO_ENTER_PLAYER_FRAGMENT")) {
            UserSettings.setAutoEnterPlayerFragment(true);
        }

        if (PlayerJumpHelper.isFirstSwitchOn() && UserSettings.hasSetting(userId, "AUTO_ROTATE_ICON")) {
            UserSettings.setAutoRotateIcon(true);
        }


        if (UserSettings.hasSetting(userId, "ALLOW_HEADSET")) {
            UserSettings.setAllowHeadset(true);
        }

        if (UserSettings.hasSetting(userId, "ALLOW_HEADSET_AUTO_PLAY")) {
            UserSettings.setAllowHeadsetAutoPlay(true);
        }

        if (UserSettings.hasSetting(userId, "PREVIOUS_REPLAY_CURRENT")) {
            UserSettings.setPreviousReplayCurrent(true);
        }


        if (UserSettings.hasSetting(userId, "ALLOW_VOLUME_BALANCE")) {
            UserSettings.setAllowVolumeBalance(false);
        }

        if (UserSettings.hasSetting(userId, "AUTO_DOWNLOAD_SONG")) {
            UserSettings.setAutoDownloadSong(false);
        }


        if (UserSettings.hasSetting(userId, "AUTO_DOWNLOAD_FEE_SONG")) {
            UserSettings.setAutoDownloadFeeSong(false);
        }

        if (UserSettings.hasSetting(userId, "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE")) {
            UserSettings.setAutoDownloadFeeSongIntelligence(false);
        }

        if (UserSettings.hasSetting(userId, "AUTO_DOWNLOAD_SONG_UPPER_LIMIT")) {
            UserSettings.setAutoDownloadSongUpperLimit(0);
        }


        if (UserSettings.hasSetting(userId, "SHAKE_ABILITY")) {
            UserSettings.setShakeAbility(String.valueOf(0));
        }

        if (UserSettings.hasSetting(userId, "SWING_ACCURACY")) {
            UserSettings.setSwingAccuracy(String.valueOf(0));
        }

        if (UserSettings.hasSetting(userId, "sp_canshow_setting")) {
            UserSettings.setCanShowSetting(true);
        }

        if (UserSettings.hasSetting(userId, "ALLOW_MINI_GAME")) {
            UserSettings.setAllowMiniGame(true);
        }


        // Unlike merge, reset and migration, this write is not gated by isSyncableKey. The value
        // comes from isKgNotificationDefault.
        if (UserSettings.hasSetting(userId, "USE_KG_NOTIFICATION")) {
            UserSettings.setUseKgNotification(DefaultPrefs.getInstance().isKgNotificationDefault());
        }

        if (UserSettings.hasSetting(userId, "ALLOW_LIVE_SONG_BUBBLE_ENTRY")) {
            UserSettings.setAllowLiveSongBubbleEntry(true);
        }


        if (UserSettings.hasSetting(userId, "ALLOW_LIVE_ENTRY")) {
            UserSettings.setAllowLiveEntry(true);
        }

        if (UserSettings.hasSetting(userId, "ALLOW_MUSICAL_NOTE")) {
            UserSettings.setAllowMusicalNote(true);
        }

        if (UserSettings.hasSetting(userId, "PLAYER_EXCELLET_COMMENT_REC_2")) {
            UserSettings.setExcellentCommentRec(true);
        }
        if (UserSettings.hasSetting(userId, "KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE")) {
            UserSettings.setAllowUserCenterSpiritEntrance(false);
        }
        if (UserSettings.hasSetting(userId, "KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE")) {
            UserSettings.setAllowPlayerSpiritEntrance(false);
        }
        if (UserSettings.hasSetting(userId, "KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE")) {
            UserSettings.setAllowMinePageSpiritEntrance(false);
        }

        // The id-less sort setters receive the same defaults as the user-level reset. The singer
        // sort key has no block here.
        if (UserSettings.hasSetting(userId, "local_audio_sort_type_key")) {
            UserSettings.setLocalAudioSortType(6);
        }

        if (UserSettings.hasSetting(userId, "local_audio_play_list_sort_type_key")) {
            UserSettings.setLocalAudioPlayListSortType(19);
        }

        if (UserSettings.hasSetting(userId, "local_audio_album_sort_type_key")) {
            UserSettings.setLocalAudioAlbumSortType(11);
        }

        if (UserSettings.hasSetting(userId, "local_audio_folder_sort_type_key")) {
            UserSettings.setLocalAudioFolderSortType(17);
        }

        if (UserSettings.hasSetting(userId, "key_local_music_del_file_tip_check")) {
            UserSettings.setLocalMusicDelFileTipCheck(false);
        }

        if (UserSettings.hasSetting(userId, "playmode")) {
            UserSettings.setPlayMode(1);
        }

        if (UserSettings.hasSetting(userId, "key_lyric_animation_enable")) {
            UserSettings.setLyricAnimationEnable(true);
        }

        if (UserSettings.hasSetting(userId, "LYTIC_FRONT_COLOR")) {
            UserSettings.setLyricFrontColor(-1);
        }


        if (UserSettings.hasSetting(userId, "KEY_SWITCH_SINGER_PHOTO_INTERVAL_S")) {
            UserSettings.setSwitchRalraRioInterval(10);
        }

        if (UserSettings.hasSetting(userId, "DEFAULT_QUALITY_SELECT")) {
            UserSettings.setDefaultQualitySelect(AudioQuality.QUALITY_NONE.getType());
        }


        if (UserSettings.hasSetting(userId, "key_lyric_animation_type")) {
            UserSettings.setLyricAnimationType("highlight");
        }

        // The avatar default goes through setShowAlbumScreenAvatar with IMMERSE's id, rather than
        // through the setAvatarType call used elsewhere.
        if (UserSettings.hasSetting(userId, "show_album_screen_avatar_dft")) {
            UserSettings.setShowAlbumScreenAvatar(AvatarUtils.AvatarType.IMMERSE.id);
        }

        if (UserSettings.hasSetting(userId, "KEY_ADAPTER_SYSTEM_DARK_MODE")) {
            UserSettings.setAdapterSystemDarkMode(true);
        }

        if (UserSettings.hasSetting(userId, "CAR_LYRIC")) {
            UserSettings.setCarLyric(true);
        }

        if (UserSettings.hasSetting(userId, "KTV_AUTO_PLAY")) {
            UserSettings.setKtvAutoPlay(String.valueOf(0));
        }

        if (UserSettings.hasSetting(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY")) {
            UserSettings.setNoMusicBackupMvAutoPlay(false);
        }

    }

    /**
     * Recomputes the sync flags of a logged-in user from the user's current values. For each
     * present key, it marks the key when the value differs from its default and clears the mark
     * when it matches. Values are only read, never written, so this pass can follow the reset or
     * migration passes to make the flags agree with what those passes stored.
     */
    @Override
    public void setUserId(long userId) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(userId, this, 400660320536613L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("userPxy", "remarkNeedSynConfig:" + userId);
        }
        // For user id 0, a negative id or a logged-out session, the method returns before touching
        // any flag.
        if (userId <= 0 || !CommonEnvManager.isLoggedIn()) {
            return;
        }
        // Worked case: a stored false differs from the true default, so the key is marked. A
        // stored true clears any mark left by an earlier merge or reset.
        if (UserSettings.hasStringSetting(userId, "AUTO HELLO KUGOU_KEY")) {
            if (!UserSettings.isAutoHelloKugouForUser(userId)) {
                markNeedSync(userId, "AUTO HELLO KUGOU_KEY");
            } else {
                clearNeedSync(userId, "AUTO HELLO KUGOU_KEY");
            }
        }
        if (UserSettings.hasStringSetting(userId, "OFFLINE_MODE")) {
            if (UserSettings.isOfflineModeForUser(userId)) {
                markNeedSync(userId, "OFFLINE_MODE");
            } else {
                clearNeedSync(userId, "OFFLINE_MODE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "MOBILE_TRAFFIC_NOTICE")) {
            if (!UserSettings.isMobileTrafficNoticeForUser(userId)) {
                markNeedSync(userId, "MOBILE_TRAFFIC_NOTICE");
            } else {
                clearNeedSync(userId, "MOBILE_TRAFFIC_NOTICE");
            }
        }

        if (UserSettings.hasStringSetting(userId, "CONTINUE_PLAY_WHEN_INTERRUPT")) {
            if (!UserSettings.isContinuePlayWhenInterruptForUser(userId)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("userPxy", "old remarkNeedSynConfig!");
                }
                markNeedSync(userId, "CONTINUE_PLAY_WHEN_INTERRUPT");
            } else {
                clearNeedSync(userId, "CONTINUE_PLAY_WHEN_INTERRUPT");
            }
        }

        // The reference value is read from getContinuePlayDefault at call time. Unlike the reset,
        // there is no isSyncableKey check here.
        if (UserSettings.hasStringSetting(userId, "CONTINUE_PLAY_NEW")) {
            String defaultValue = DefaultPrefs.getInstance().getContinuePlayDefault();
            String userValue = UserSettings.getContinuePlayNewForUser(userId);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("userPxy", defaultValue + "new remarkNeedSynConfig:" + userValue);
            }
            if (!TextUtils.equals(userValue, defaultValue)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("userPxy", "new remarkNeedSynConfig: " + userValue);
                }
                markNeedSync(userId, "CONTINUE_PLAY_NEW");
            } else {
                clearNeedSync(userId, "CONTINUE_PLAY_NEW");
            }
        }

        if (PlayerJumpHelper.isSecondSwitchOn() && UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_AVATAR")) {
            if (!UserSettings.isAutoDownloadAvatarForUser(userId)) {
                markNeedSync(userId, "AUTO_DOWNLOAD_AVATAR");
            } else {
                clearNeedSync(userId, "AUTO_DOWNLOAD_AVATAR");
            }
        }

        if (PlayerJumpHelper.isFirstSwitchOn() && UserSettings.hasStringSetting(userId, "AUTO_ROTATE_ICON")) {
            if (!UserSettings.isAutoRotateIconForUser(userId)) {
                markNeedSync(userId, "AUTO_ROTATE_ICON");
            } else {
                clearNeedSync(userId, "AUTO_ROTATE_ICON");
            }
        }


        if (UserSettings.hasStringSetting(userId, "ALLOW_HEADSET")) {
            if (!UserSettings.isAllowHeadsetForUser(userId)) {
                markNeedSync(userId, "ALLOW_HEADSET");
            } else {
                clearNeedSync(userId, "ALLOW_HEADSET");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_HEADSET_AUTO_PLAY")) {
            if (!UserSettings.isAllowHeadsetAutoPlayForUser(userId)) {
                markNeedSync(userId, "ALLOW_HEADSET_AUTO_PLAY");
            } else {
                clearNeedSync(userId, "ALLOW_HEADSET_AUTO_PLAY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "PREVIOUS_REPLAY_CURRENT")) {
            if (!UserSettings.isPreviousReplayCurrentForUser(userId)) {
                markNeedSync(userId, "PREVIOUS_REPLAY_CURRENT");
            } else {
                clearNeedSync(userId, "PREVIOUS_REPLAY_CURRENT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_VOLUME_BALANCE")) {
            if (UserSettings.isAllowVolumeBalanceForUser(userId)) {
                markNeedSync(userId, "ALLOW_VOLUME_BALANCE");
            } else {
                clearNeedSync(userId, "ALLOW_VOLUME_BALANCE");
            }
        }

        // For seamless play, the reference value is DefaultPrefs.isSeamlessDefaultOn, the same
        // source the reset uses, so a user reset earlier ends up cleared here.
        if (UserSettings.hasStringSetting(userId, "OPEN_SEAMLESS_PLAY")) {
            if (UserSettings.isOpenSeamlessPlayForUser(userId) != DefaultPrefs.getInstance().isSeamlessDefaultOn()) {
                markNeedSync(userId, "OPEN_SEAMLESS_PLAY");
            } else {
                clearNeedSync(userId, "OPEN_SEAMLESS_PLAY");
            }
        }

        if (UserSettings.hasStringSetting(userId, "OPEN_MEDIA_FADEIN_OUT")) {
            if (UserSettings.isMediaFadeInOutForUser(userId) != DefaultPrefs.getInstance().isSeamlessDefaultOn()) {
                markNeedSync(userId, "OPEN_MEDIA_FADEIN_OUT");
            } else {
                clearNeedSync(userId, "OPEN_MEDIA_FADEIN_OUT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_SONG")) {
            if (UserSettings.isAutoDownloadSongForUser(userId) != DefaultPrefs.getInstance().isSeamlessDefaultOn()) {
                markNeedSync(userId, "AUTO_DOWNLOAD_SONG");
            } else {
                clearNeedSync(userId, "AUTO_DOWNLOAD_SONG");
            }
        }


        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_FEE_SONG")) {
            if (UserSettings.isAutoDownloadFeeSongForUser(userId)) {
                markNeedSync(userId, "AUTO_DOWNLOAD_FEE_SONG");
            } else {
                clearNeedSync(userId, "AUTO_DOWNLOAD_FEE_SONG");
            }
        }

        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE")) {
            if (UserSettings.isAutoDownloadFeeSongIntelligenceForUser(userId)) {
                markNeedSync(userId, "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE");
            } else {
                clearNeedSync(userId, "AUTO_DOWNLOAD_FEE_SONG_INTELLIGENCE");
            }
        }


        // The upper limit counts as default only at 0. Any other value is marked, even though
        // migration marks it whenever logged in.
        if (UserSettings.hasStringSetting(userId, "AUTO_DOWNLOAD_SONG_UPPER_LIMIT")) {
            if (UserSettings.getAutoDownloadSongUpperLimitForUser(userId) != 0) {
                markNeedSync(userId, "AUTO_DOWNLOAD_SONG_UPPER_LIMIT");
            } else {
                clearNeedSync(userId, "AUTO_DOWNLOAD_SONG_UPPER_LIMIT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "SWING_ACCURACY")) {
            if (UserSettings.getSwingAccuracyForUser(userId) != 0) {
                markNeedSync(userId, "SWING_ACCURACY");
            } else {
                clearNeedSync(userId, "SWING_ACCURACY");
            }
        }


        if (UserSettings.hasStringSetting(userId, "sp_canshow_setting")) {
            if (!UserSettings.isCanShowSettingForUser(userId)) {
                markNeedSync(userId, "sp_canshow_setting");
            } else {
                clearNeedSync(userId, "sp_canshow_setting");
            }
        }

        if (UserSettings.hasStringSetting(userId, "ALLOW_MINI_GAME")) {
            if (!UserSettings.isAllowMiniGameForUser(userId)) {
                markNeedSync(userId, "ALLOW_MINI_GAME");
            } else {
                clearNeedSync(userId, "ALLOW_MINI_GAME");
            }
        }


        // Worked case: a stored 6 clears the mark, while a stored 7 marks the key. The numbers
        // match the reset targets in setLastUpdateTime.
        if (UserSettings.hasStringSetting(userId, "local_audio_sort_type_key")) {
            if (6 != UserSettings.getLocalAudioSortTypeForUser(userId)) {
                markNeedSync(userId, "local_audio_sort_type_key");
            } else {
                clearNeedSync(userId, "local_audio_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_play_list_sort_type_key")) {
            if (19 != UserSettings.getLocalAudioPlayListSortTypeForUser(userId)) {
                markNeedSync(userId, "local_audio_play_list_sort_type_key");
            } else {
                clearNeedSync(userId, "local_audio_play_list_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_album_sort_type_key")) {
            if (11 != UserSettings.getLocalAudioAlbumSortTypeForUser(userId)) {
                markNeedSync(userId, "local_audio_album_sort_type_key");
            } else {
                clearNeedSync(userId, "local_audio_album_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_singer_sort_type_key")) {
            if (8 != UserSettings.getLocalAudioSingerSortTypeForUser(userId)) {
                markNeedSync(userId, "local_audio_singer_sort_type_key");
            } else {
                clearNeedSync(userId, "local_audio_singer_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "local_audio_folder_sort_type_key")) {
            if (17 != UserSettings.getLocalAudioFolderSortTypeForUser(userId)) {
                markNeedSync(userId, "local_audio_folder_sort_type_key");
            } else {
                clearNeedSync(userId, "local_audio_folder_sort_type_key");
            }
        }

        if (UserSettings.hasStringSetting(userId, "key_local_music_del_file_tip_check")) {
            if (UserSettings.isLocalMusicDelFileTipCheckForUser(userId)) {
                markNeedSync(userId, "key_local_music_del_file_tip_check");
            } else {
                clearNeedSync(userId, "key_local_music_del_file_tip_check");
            }
        }

        // Play mode is judged against exactly 1 here, while migration marks only values above 1.
        // So a stored 0 is marked here but was not marked on migration.
        if (UserSettings.hasStringSetting(userId, "playmode")) {
            if (1 != UserSettings.getPlayModeForUser(userId)) {
                markNeedSync(userId, "playmode");
            } else {
                clearNeedSync(userId, "playmode");
            }
        }

        if (UserSettings.hasStringSetting(userId, "key_lyric_animation_enable")) {
            if (!UserSettings.isLyricAnimationEnableForUser(userId)) {
                markNeedSync(userId, "key_lyric_animation_enable");
            } else {
                clearNeedSync(userId, "key_lyric_animation_enable");
            }
        }

        if (UserSettings.hasStringSetting(userId, "LYTIC_FRONT_COLOR")) {
            if (UserSettings.getLyricFrontColorForUser(userId) != -1) {
                markNeedSync(userId, "LYTIC_FRONT_COLOR");
            } else {
                clearNeedSync(userId, "LYTIC_FRONT_COLOR");
            }
        }


        if (UserSettings.hasStringSetting(userId, "DEFAULT_QUALITY_SELECT")) {
            if (AudioQuality.QUALITY_NONE.getType() != UserSettings.getDefaultQualitySelectForUser(userId)) {
                markNeedSync(userId, "DEFAULT_QUALITY_SELECT");
            } else {
                clearNeedSync(userId, "DEFAULT_QUALITY_SELECT");
            }
        }

        if (UserSettings.hasStringSetting(userId, "key_lyric_animation_type")) {
            if (!TextUtils.equals("highlight", UserSettings.getLyricAnimationTypeForUser(userId))) {
                markNeedSync(userId, "key_lyric_animation_type");
            } else {
                clearNeedSync(userId, "key_lyric_animation_type");
            }
        }

        // The same IMMERSE and screen-type test as the reset, but
        // PlayerCachePool.isFixedAvatarType is not consulted. A non-screen type always clears the
        // mark.
        if (UserSettings.hasStringSetting(userId, "show_album_screen_avatar_dft")) {
            int type = AvatarUtils.AvatarType.IMMERSE.id;
            int userType = UserSettings.getAvatarTypeForUser(userId);
            if (type != userType && UserSettings.isAvatarTypeWithScreen(userType)) {
                markNeedSync(userId, "show_album_screen_avatar_dft");
            } else {
                clearNeedSync(userId, "show_album_screen_avatar_dft");
            }
        }


        if (UserSettings.hasStringSetting(userId, "CAR_LYRIC")) {
            if (!UserSettings.isCarLyricForUser(userId)) {
                markNeedSync(userId, "CAR_LYRIC");
            } else {
                clearNeedSync(userId, "CAR_LYRIC");
            }
        }


        if (UserSettings.hasStringSetting(userId, "KTV_AUTO_PLAY")) {
            if (UserSettings.getKtvAutoPlayForUser(userId) != 0) {
                markNeedSync(userId, "KTV_AUTO_PLAY");
            } else {
                clearNeedSync(userId, "KTV_AUTO_PLAY");
            }
        }

        // Both conditions sit in one test. The key is marked only when it is present and true;
        // otherwise nothing is written for it.
        if (UserSettings.hasStringSetting(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY") && UserSettings.isNoMusicBackupMvAutoPlayForUser(userId)) {
            markNeedSync(userId, "NO_MUSIC_BACKUP_MV_AUTO_PLAY");
        }

    }

    /**
     * Removes the user's sync mark for a key through removeSyncedSetting. Only setUserId calls it,
     * and the proxy can skip the removal.
     */
    private void clearNeedSync(long userId, String key) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(userId, key, this, 400638845700128L).isSupported) {
                return;
            }
        }
        UserSettings.removeSyncedSetting(userId, key);
    }
}
