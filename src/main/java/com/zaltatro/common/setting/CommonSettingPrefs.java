package com.zaltatro.common.setting;

import android.content.Context;
import android.text.TextUtils;

import app.bundle.ExtraBundle;
import app.context2.AppState;
import com.zaltatro.common.preferences.CachedSharedPreferences;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's common settings and the signed-in user's cached account values, in the
 * "<package>_common_setting" preferences. Each getter reads and each setter writes one key of
 * Keys; values kept per user, per id or per path add "_" and that id to the key. A value never
 * written reads back as the plain default (0, false, ""), so a fresh install reads as signed
 * out, no VIP.
 */
public class CommonSettingPrefs extends CachedSharedPreferences {
    private static volatile CommonSettingPrefs instance;

    public static CommonSettingPrefs getInstance() {
        if (instance == null) {
            synchronized (CommonSettingPrefs.class) {
                if (instance == null) {
                    instance = new CommonSettingPrefs(AppState.getContext().getPackageName() + "_common_setting");
                }
            }
        }
        return instance;
    }

    private CommonSettingPrefs(String name) {
        super(name);
    }

    /**
     * The device uuid: made once, on first read, and kept. The code names the calling site and
     * does not change the value.
     */
    public String getUuid(int code) {
        return getUuid();
    }

    public synchronized String getUuid() {
        String uuid = getString(Keys.UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            putString(Keys.UUID, uuid);
        }
        return uuid;
    }

    /**
     * The fallback key used when the native one cannot be read: made once at random and kept.
     */
    public synchronized String getDefaultKey(Context context) {
        String key = getString(Keys.DEFAULT_KEY, "");
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            key = sb.toString();
            putString(Keys.DEFAULT_KEY, key);
        }
        return key;
    }

    public String getUserIdentity(Context context) {
        return getString(Keys.USER_IDENTITY, "");
    }

    /**
     * Copies every value of the bundle under its own key, by the type it was set with.
     */
    public void putValues(ExtraBundle extra) {
        if (extra == null) {
            return;
        }
        for (String key : extra.keys()) {
            Object value = extra.getValue(key);
            if (value instanceof Boolean) {
                putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                putLong(key, (Long) value);
            } else if (value == null) {
                remove(key);
            } else {
                putString(key, value.toString());
            }
        }
    }

    public int getIntSetting(long id) {
        return getInt(Keys.INT_SETTING + "_" + id, 0);
    }

    public boolean canShowPlayerPageBbs(long bbsCode) {
        return getBoolean(Keys.PLAYER_PAGE_BBS_CAN_SHOW + "_" + bbsCode, false);
    }

    public void setPlayerPageBbsCanShow(long bbsCode) {
        putBoolean(Keys.PLAYER_PAGE_BBS_CAN_SHOW + "_" + bbsCode, true);
    }

    public boolean hasClipboardChoice() {
        return contains(Keys.CLIPBOARD_ALLOWED);
    }

    public void clearClipboardChoice() {
        remove(Keys.CLIPBOARD_ALLOWED);
    }

    public void dismissPushCloseTip() {
        putBoolean(Keys.PUSH_CLOSE_TIP_DISMISSED, true);
    }

    public boolean hasNewTaskDone(int taskId) {
        return getBoolean(Keys.NEW_TASK_DONE + "_" + taskId, false);
    }

    public void markNewSongPlayed() {
        putBoolean(Keys.NEW_SONG_PLAYED, true);
    }

    public void markPlaylistEdited() {
        putBoolean(Keys.PLAYLIST_EDITED, true);
    }

    public boolean needShowSolraFenGuide() {
        return !getBoolean(Keys.SOLRA_FEN_GUIDE_SHOWN, false);
    }

    public void markSolraFenGuideShown() {
        putBoolean(Keys.SOLRA_FEN_GUIDE_SHOWN, true);
    }

    /**
     * The guide is shown once per visit: leaving the page makes it due again unless it was
     * already shown.
     */
    public void onSolraFenDestroyed() {
        putLong(Keys.SOLRA_FEN_LAST_EXIT_TIME, System.currentTimeMillis());
    }

    public void resetCloudCount(int count) {
        putInt(Keys.CLOUD_COUNT, count);
    }

    /**
     * Drops the custom skin: its path, colour and settings go back to the defaults.
     */
    public void resetCustomSkin() {
        remove(Keys.CUSTOM_SKIN_PATH);
        remove(Keys.CUSTOM_SKIN_CONFIG);
        remove(Keys.CUSTOM_BG_PATH);
        remove(Keys.CUSTOM_COLOR_KEY);
        putBoolean(Keys.CUSTOM_SKIN_ENABLED, false);
    }

    public String getBoundAvatarUrl(String userId) {
        return getString(Keys.USER_AVATAR_URL + "_" + userId, "");
    }

    public void saveUserAvatarUrl(String userId, String url) {
        putString(Keys.USER_AVATAR_URL + "_" + userId, url);
    }

    public void putUserHeadUrl(String userId, String url) {
        putString(Keys.USER_HEAD_URL + "_" + userId, url);
    }

    public void saveUserHead(String userId, String url) {
        putString(Keys.USER_HEAD_URL + "_" + userId, url);
    }

    public void saveUserImageUrl(String userId, String url) {
        putString(Keys.USER_IMAGE_URL + "_" + userId, url);
    }

    public void saveUserNickName(String userId, String nickName) {
        putString(Keys.USER_NICK_NAME + "_" + userId, nickName);
    }

    public String getLocalPicPath(String picPath) {
        return getString(Keys.LOCAL_PIC_PATH + "_" + picPath, picPath);
    }

    public String getUserImagePath(String path) {
        return getString(Keys.USER_IMAGE_PATH + "_" + path, path);
    }

    public String getCoverPendingPlaylistIds(long userId) {
        return getString(Keys.COVER_PENDING_PLAYLIST_IDS + "_" + userId, "");
    }

    public void setCoverPendingPlaylistIds(long userId, String ids) {
        putString(Keys.COVER_PENDING_PLAYLIST_IDS + "_" + userId, ids);
    }

    /** The confirmed follow states kept for a user (ConfirmedFollowStateStore's JSON); "" when none. */
    public String getConfirmedFollowStateCache(long userId) {
        return getString("confirmed_follow_state_cache_" + userId, "");
    }

    /** Whether the write went through. */
    public boolean setConfirmedFollowStateCache(long userId, String json) {
        return putString("confirmed_follow_state_cache_" + userId, json);
    }

    /** The version of the user's follow list at its last full sync; 0 before any. */
    public long getFollowSyncedVersion(long userId) {
        return getLong("follow_list_version_" + userId, 0L);
    }

    /** Same entry as getFollowSyncedVersion: the follow list version of the user's last full sync. */
    public long getFollowListVersion(long userId) {
        return getFollowSyncedVersion(userId);
    }

    public void setFollowListVersion(long userId, long version) {
        putLong("follow_list_version_" + userId, version);
    }

    /** The user's follow list sync state: 0 before any committed full sync, 1 after one. */
    public int getFollowListSyncState(long userId) {
        return getInt("follow_list_sync_state_" + userId, 0);
    }

    public void setFollowListSyncState(long userId, int state) {
        putInt("follow_list_sync_state_" + userId, state);
    }

    public long getPatchValidTime(String patchId) {
        return getLong(Keys.PATCH_VALID_TIME + "_" + patchId, 0L);
    }

    public void putPatchValidTime(String patchId, long time) {
        putLong(Keys.PATCH_VALID_TIME + "_" + patchId, time);
        putBoolean(Keys.VALID_TIME_FLAG + "_" + patchId, true);
    }

    public void removePatchValidTime(String patchId) {
        remove(Keys.PATCH_VALID_TIME + "_" + patchId);
    }

    public boolean hasValidTimeFlag(String key) {
        return contains(key);
    }

    public void removeValidTimeFlag(String key) {
        remove(key);
    }

    public int getProcessLiveTime(String processCode) {
        return getInt(Keys.PROCESS_LIVE_TIME + "_" + processCode, 0);
    }

    public void setProcessLiveTime(String processCode, int time) {
        putInt(Keys.PROCESS_LIVE_TIME + "_" + processCode, time);
    }

    public String getSwordInstallCmd(String version) {
        return getString(Keys.SWORD_INSTALL_CMD + "_" + version, "");
    }

    public void setSwordInstallCmd(String installCmd, String version) {
        putString(Keys.SWORD_INSTALL_CMD + "_" + version, installCmd);
    }

    public int getTelecomColorRingState(String phone) {
        return getInt(Keys.TELECOM_COLOR_RING_STATE + "_" + phone, 0);
    }

    public int getUnicomColorRingState(String token) {
        return getInt(Keys.UNICOM_COLOR_RING_STATE + "_" + token, 0);
    }

    public String getWechatTipRecord(long userId) {
        return getString(Keys.WECHAT_TIP_RECORD + "_" + userId, "0_0");
    }

    public void setWechatTipRecord(String record, long userId) {
        putString(Keys.WECHAT_TIP_RECORD + "_" + userId, record);
    }

    public int getWechatTipState(long userId) {
        return getInt(Keys.WECHAT_SUBSCRIBE_STATE + "_" + userId, 0);
    }

    public void setWechatSubscribeState(int state, long userId) {
        putInt(Keys.WECHAT_SUBSCRIBE_STATE + "_" + userId, state);
    }

    public void setWeChatSubscribed(int state, long userId) {
        putInt(Keys.WECHAT_SUBSCRIBE_STATE + "_" + userId, state);
    }

    public boolean hasVirtualModelShown(long id) {
        return getBoolean(Keys.VIRTUAL_MODEL_SHOWN + "_" + id, false);
    }

    public void setVirtualModelShown(long id) {
        putBoolean(Keys.VIRTUAL_MODEL_SHOWN + "_" + id, true);
    }

    public int getVirtualModelCloseTimes(long id) {
        return getInt(Keys.VIRTUAL_MODEL_CLOSE_TIMES + "_" + id, 0);
    }

    public void setVirtualModelCloseTimes(long id, int times) {
        putInt(Keys.VIRTUAL_MODEL_CLOSE_TIMES + "_" + id, times);
    }

    public void setVirtualModelCloseTime(long id, long time) {
        putLong(Keys.VIRTUAL_MODEL_CLOSE_TIME + "_" + id, time);
    }

    public long getVirtualModelLastShowTime(long id) {
        return getLong(Keys.VIRTUAL_MODEL_LAST_SHOW_TIME + "_" + id, 0L);
    }

    public void setVirtualModelLastShowTime(long id, long time) {
        putLong(Keys.VIRTUAL_MODEL_LAST_SHOW_TIME + "_" + id, time);
    }

    public int getVirtualModelShowCount(long id) {
        return getInt(Keys.VIRTUAL_MODEL_SHOW_COUNT + "_" + id, 0);
    }

    public void setVirtualModelShowCount(long id, int count) {
        putInt(Keys.VIRTUAL_MODEL_SHOW_COUNT + "_" + id, count);
    }

    public int getVirtualModelSkipTimes(long id) {
        return getInt(Keys.VIRTUAL_MODEL_SKIP_TIMES + "_" + id, 0);
    }

    public void setVirtualModelSkipTimes(long id, int times) {
        putInt(Keys.VIRTUAL_MODEL_SKIP_TIMES + "_" + id, times);
    }

    public boolean isEnforceUpdate(String pid) {
        return getBoolean(Keys.ENFORCE_UPDATE + "_" + pid, false);
    }

    public void setEnforceUpdate(String pid, boolean enforce) {
        putBoolean(Keys.ENFORCE_UPDATE + "_" + pid, enforce);
    }

    public boolean isH5PkgDisabled(String pid) {
        return getBoolean(Keys.H5_PKG_DISABLED + "_" + pid, false);
    }

    public boolean isMigrated(String path) {
        return getBoolean(Keys.MIGRATED + "_" + path, false);
    }

    public void setMigrated(String path) {
        putBoolean(Keys.MIGRATED + "_" + path, true);
    }

    public void saveSkinVersion(String skinKey, int version) {
        putInt(Keys.SKIN_VERSION + "_" + skinKey, version);
    }

    public void saveThemeInfo(String themePath, String privileges) {
        putString(Keys.SKIN_PRIVILEGES + "_" + themePath, privileges);
    }

    public void setSkinPrivilege(String badge, String privileges) {
        putString(Keys.SKIN_PRIVILEGES + "_" + badge, privileges);
    }

    public void setSkinPrivileges(String themePath, String privileges) {
        putString(Keys.SKIN_PRIVILEGES + "_" + themePath, privileges);
    }

    public void setSkinVipBadge(String themePath, String privileges) {
        putString(Keys.SKIN_PRIVILEGES + "_" + themePath, privileges);
    }

    public void setCustomSkinFallback(int themeId, boolean visible) {
        putBoolean(Keys.CUSTOM_SKIN_FALLBACK + "_" + themeId, visible);
    }

    public void setThemeBlur(int themeId, boolean blur) {
        putBoolean(Keys.THEME_BLUR + "_" + themeId, blur);
    }

    public void setLastUserFlag(long userId, boolean flag) {
        putBoolean(Keys.LAST_USER_FLAG + "_" + userId, flag);
    }

    public void setStudentAuthEntranceEnabled(long userId, boolean enabled) {
        putBoolean(Keys.STUDENT_AUTH_ENTRANCE_ENABLED + "_" + userId, enabled);
    }

    public String getMusicalNoteInfoCache(long userId) {
        return getString(Keys.MUSICAL_NOTE_INFO_CACHE + "_" + userId, "");
    }

    public void setMusicalNoteInfoCache(String json, long userId) {
        putString(Keys.MUSICAL_NOTE_INFO_CACHE + "_" + userId, json);
    }

    public boolean getAutoStartEnabled() {
        return getBoolean(Keys.AUTO_START_ENABLED, true);
    }

    public void setAutoStartEnabled(boolean enabled) {
        putBoolean(Keys.AUTO_START_ENABLED, enabled);
    }

    public boolean getMinimalEnabled() {
        return getBoolean(Keys.MINIMAL_ENABLED, false);
    }

    public void setMinimalEnabled(boolean enabled) {
        putBoolean(Keys.MINIMAL_ENABLED, enabled);
    }

    public String getPhoneNumber() {
        return getString(Keys.PHONE_NUMBER, "");
    }

    public int getScreenWidth() {
        return getInt(Keys.SCREEN_WIDTH, 0);
    }

    public long getAlarmCustomMinutes() {
        return getLong(Keys.ALARM_CUSTOM_MINUTES, 0L);
    }
    public int getAlarmRingMode() {
        return getInt(Keys.ALARM_RING_MODE, 0);
    }
    public int getAllVipType() {
        return getInt(Keys.ALL_VIP_TYPE, 0);
    }
    public String getAndroidId() {
        return getString(Keys.ANDROID_ID, "");
    }
    public long getArtistLibUpdateTime() {
        return getLong(Keys.ARTIST_LIB_UPDATE_TIME, 0L);
    }
    public String getAsID() {
        return getString(Keys.AS_ID, "");
    }
    public int getAutoClearCacheMode() {
        return getInt(Keys.AUTO_CLEAR_CACHE_MODE, 0);
    }
    public String getAvatarPath() {
        return getString(Keys.AVATAR_PATH, "");
    }
    public String getAvatarUrl() {
        return getString(Keys.AVATAR_URL, "");
    }
    public String getBackgroundId() {
        return getString(Keys.BACKGROUND_ID, "");
    }
    public int getBackgroundPid() {
        return getInt(Keys.BACKGROUND_PID, 0);
    }
    public String getBirthday() {
        return getString(Keys.BIRTHDAY, "");
    }
    public int getBmpSamplerFlag() {
        return getInt(Keys.BMP_SAMPLER_FLAG, 0);
    }
    public String getCachedNickname() {
        return getString(Keys.CACHED_NICKNAME, "");
    }
    public String getCachedVipTime() {
        return getString(Keys.CACHED_VIP_TIME, "");
    }
    public String getCdfid() {
        return getString(Keys.CDFID, "");
    }
    public String getChannel() {
        return getString(Keys.CHANNEL, "");
    }
    public int getChargeQuality() {
        return getInt(Keys.CHARGE_QUALITY, 0);
    }
    public long getChatSettingTime() {
        return getLong(Keys.CHAT_SETTING_TIME, 0L);
    }
    public String getChatTipPrefix() {
        return getString(Keys.CHAT_TIP_PREFIX, "");
    }
    public String getCity() {
        return getString(Keys.CITY, "");
    }
    public String getClientParam() {
        return getString(Keys.CLIENT_PARAM, "");
    }
    public int getClipboardReadMode() {
        return getInt(Keys.CLIPBOARD_READ_MODE, 0);
    }
    public int getCloudCount() {
        return getInt(Keys.CLOUD_COUNT, 0);
    }
    public long getCloudLastCheck() {
        return getLong(Keys.CLOUD_LAST_CHECK, 0L);
    }
    public long getCloudLastDownload() {
        return getLong(Keys.CLOUD_LAST_DOWNLOAD, 0L);
    }
    public long getCloudLastSync() {
        return getLong(Keys.CLOUD_LAST_SYNC, 0L);
    }
    public int getCloudListCount() {
        return getInt(Keys.CLOUD_LIST_COUNT, 0);
    }
    public int getCloudListPageSize() {
        return getInt(Keys.CLOUD_LIST_PAGE_SIZE, 0);
    }
    public String getCloudQuota() {
        return getString(Keys.CLOUD_QUOTA, "");
    }
    public long getCloudQuotaUsed() {
        return getLong(Keys.CLOUD_QUOTA_USED, 0L);
    }
    public int getCloudState() {
        return getInt(Keys.CLOUD_STATE, 0);
    }
    public int getCloudTotalVersion() {
        return getInt(Keys.CLOUD_TOTAL_VERSION, 0);
    }
    public int getCollectFlag() {
        return getInt(Keys.COLLECT_FLAG, 0);
    }
    public int getCommentDisturbMode() {
        return getInt(Keys.COMMENT_DISTURB_MODE, 0);
    }
    public boolean getCurrentAccountKey() {
        return getBoolean(Keys.CURRENT_ACCOUNT_KEY, false);
    }
    /** The current account key as stored text (compared with getLastAccountKey). */
    public String getCurrentAccountKeyText() {
        return getString(Keys.CURRENT_ACCOUNT_KEY, "");
    }
    public String getCurrentAccountTag() {
        return getString(Keys.CURRENT_ACCOUNT_TAG, "");
    }
    public String getCurrentDfid() {
        return getString(Keys.CURRENT_DFID, "");
    }
    public String getCurrentLoginAccount() {
        return getString(Keys.CURRENT_LOGIN_ACCOUNT, "");
    }
    public String getCurrentLoginCode() {
        return getString(Keys.CURRENT_LOGIN_CODE, "");
    }
    public int getCurrentLoginType() {
        return getInt(Keys.CURRENT_LOGIN_TYPE, 0);
    }
    public String getCurrentSkinId() {
        return getString(Keys.CURRENT_SKIN_ID, "");
    }
    /** The solid colour skin's name, where the skin pages save it (NightModeUtils). */
    public String getCurrentSkinName() {
        return nightmode.NightModeUtils.getCurrentSkinName();
    }
    public String getCurrentSkinPath() {
        return nightmode.NightModeUtils.getCurrentSkinPath();
    }
    public long getCurrentUserId() {
        return getLong(Keys.CURRENT_USER_ID, 0L);
    }
    public String getCustomSkinColor() {
        return getString(Keys.CUSTOM_SKIN_COLOR, "");
    }
    public String getCustomSkinLayerValue() {
        return getString(Keys.CUSTOM_SKIN_LAYER_VALUE, "");
    }
    public String getCustomVersionPath() {
        return getString(Keys.CUSTOM_VERSION_PATH, "");
    }
    public String getDFId() {
        return getString(Keys.DFID, "");
    }
    public String getDeviceCodes() {
        return getString(Keys.DEVICE_CODES, "");
    }
    public String getDeviceHexId() {
        return getString(Keys.DEVICE_HEX_ID, "");
    }
    public String getDeviceId() {
        return getString(Keys.DEVICE_ID, "");
    }
    public String getDfid() {
        return getString(Keys.DFID, "");
    }
    public String getDistinctId() {
        return getString(Keys.DISTINCT_ID, "");
    }
    public int getDoneCount() {
        return getInt(Keys.TOTAL_DONE_COUNT, 0);
    }
    public String getDoubleValue() {
        return getString(Keys.DOUBLE_VALUE, "");
    }
    public int getDyeMode() {
        return getInt(Keys.DYE_MODE, 0);
    }
    public int getEditTipShowCount() {
        return getInt(Keys.EDIT_TIP_SHOW_COUNT, 0);
    }
    public int getEqFlag() {
        return getInt(Keys.EQ_FLAG, 0);
    }
    public long getFavCoverMixId() {
        return getLong(Keys.FAV_COVER_MIX_ID, 0L);
    }
    public long getFeeCacheUpdateTime() {
        return getLong(Keys.FEE_CACHE_UPDATE_TIME, 0L);
    }
    public long getFeedbackMaxAddTime() {
        return getLong(Keys.FEEDBACK_MAX_ADD_TIME, 0L);
    }
    public long getFeedbackMaxMsgId() {
        return getLong(Keys.FEEDBACK_MAX_MSG_ID, 0L);
    }
    public String getFeedbackMessage() {
        return getString(Keys.FEEDBACK_MSG, "");
    }
    public String getFilterAlbum() {
        return getString(Keys.FILTER_ALBUM, "");
    }
    public String getFilterArtist() {
        return getString(Keys.FILTER_ARTIST, "");
    }
    public String getFilterFolder() {
        return getString(Keys.FILTER_FOLDER, "");
    }
    public String getFilterKeyword() {
        return getString(Keys.FILTER_KEYWORD, "");
    }
    public String getFilterLabel() {
        return getString(Keys.FILTER_LABEL, "");
    }
    public String getFilterTitle() {
        return getString(Keys.FILTER_TITLE, "");
    }
    public String getFilterYear() {
        return getString(Keys.FILTER_YEAR, "");
    }
    public String getFreeModeAbtUrl() {
        return getString(Keys.FREE_MODE_ABT_URL, "");
    }
    public String getFreeModeJumpUrl() {
        return getString(Keys.FREE_MODE_JUMP_URL, "");
    }
    public long getFriendsVersion() {
        return getLong(Keys.FRIENDS_VERSION, 0L);
    }
    public String getFxCoinConfig() {
        return getString(Keys.FX_COIN_CONFIG, "");
    }
    public String getGdtMediaSpecifiedId() {
        return getString(Keys.GDT_MEDIA_SPECIFIED_ID, "");
    }
    public String getGender() {
        return String.valueOf(getInt(Keys.USER_SEX, 0));
    }
    public int getGrayModeTraceType() {
        return getInt(Keys.GRAY_MODE_TRACE_TYPE, 0);
    }
    public String getHeadUrl() {
        return getString(Keys.HEAD_URL, "");
    }
    public String getHexId() {
        return getString(Keys.HEX_ID, "");
    }
    public String getImsiSuffix() {
        return getString(Keys.IMSI_SUFFIX, "");
    }
    public int getIntTag() {
        return getInt(Keys.INT_TAG, 0);
    }
    public int getInternalTestFlag() {
        return getInt(Keys.INTERNAL_TEST_FLAG, 0);
    }
    public long getIpv4PeerId() {
        return getLong(Keys.IPV4_PEER_ID, 0L);
    }
    public long getIpv6PeerId() {
        return getLong(Keys.IPV6_PEER_ID, 0L);
    }
    public String getLastAccountKey() {
        return getString(Keys.LAST_ACCOUNT_KEY, "");
    }
    public String getLastAccountTag() {
        return getString(Keys.LAST_ACCOUNT_TAG, "");
    }
    public long getLastCloudPlaylistId() {
        return getLong(Keys.LAST_CLOUD_PLAYLIST_ID, 0L);
    }
    public long getLastDiffusionTime() {
        return getLong(Keys.LAST_DIFFUSION_TIME, 0L);
    }
    public boolean getLastLoginAccount() {
        return getBoolean(Keys.LAST_LOGIN_ACCOUNT, false);
    }
    public String getLastLoginInfo() {
        return getString(Keys.LAST_LOGIN_INFO, "");
    }
    public int getLastLoginType() {
        return getInt(Keys.LAST_LOGIN_TYPE, 0);
    }
    public long getLastMakeStreamTime() {
        return getLong(Keys.LAST_MAKE_STREAM_TIME, 0L);
    }
    public long getLastMatchScanTime() {
        return getLong(Keys.LAST_MATCH_SCAN_TIME, 0L);
    }
    public long getLastShowTime() {
        return getLong(Keys.LAST_SHOW_TIME, 0L);
    }
    public String getLastUserName() {
        return getString(Keys.LAST_USER_NAME, "");
    }
    public int getLmVersion() {
        return getInt(Keys.LM_VERSION, 0);
    }
    public String getLocalSkinName() {
        return getString(Keys.LOCAL_SKIN_NAME, "");
    }
    public int getLogColorUserStatus() {
        return getInt(Keys.LOG_COLOR_USER_STATUS, 0);
    }
    public String getLoginData() {
        return getString(Keys.LOGIN_DATA, "");
    }
    public String getLoginEntrance() {
        return getString(Keys.LOGIN_ENTRANCE, "");
    }
    public String getLoginThirdPlatform() {
        return getString(Keys.LOGIN_THIRD_PLATFORM, "");
    }
    public int getLoginType() {
        return getInt(Keys.LOGIN_TYPE, 0);
    }
    public boolean getLongChainSyncKey() {
        return getBoolean(Keys.LONG_CHAIN_SYNC_KEY, false);
    }
    public String getLyricVideoResUrl() {
        return getString(Keys.LYRIC_VIDEO_RES_URL, "");
    }
    public int getMType() {
        return getInt(Keys.MTYPE, 0);
    }
    /** The playlist limit; 200 until one is stored (CloudPlaylistManager refuses a new list at the limit less one). */
    public int getMaxPlaylistCount() {
        return getInt(Keys.MAX_PLAYLIST_COUNT, 200);
    }
    public String getMemo() {
        return getString(Keys.MEMO, "");
    }
    public String getMiniAppUrl() {
        return getString(Keys.MINI_APP_URL, "");
    }
    public String getMusicEndTime() {
        return getString(Keys.MUSIC_END_TIME, "");
    }
    public String getMusicPackDownloads() {
        return getString(Keys.MUSIC_PACK_DOWNLOADS, "");
    }
    public int getMusicPkgLevel() {
        return getInt(Keys.MUSIC_PKG_LEVEL, 0);
    }
    public int getMusicType() {
        return getInt(Keys.MUSIC_TYPE, 0);
    }
    public boolean getNatProxyEnabled() {
        return getBoolean(Keys.NAT_PROXY_ENABLED, false);
    }
    public String getNicePid() {
        return getString(Keys.NICE_PID, "");
    }
    public String getNickName() {
        return getString(Keys.NICK_NAME, "");
    }
    public String getNickname() {
        return getString(Keys.NICKNAME, "");
    }
    public int getNightModeSetting() {
        return getInt(Keys.NIGHT_MODE_SETTING, 0);
    }
    public String getNotifyTipRecord() {
        return getString(Keys.NOTIFY_TIP_RECORD, "");
    }
    public String getOnlineSkinName() {
        return getString(Keys.ONLINE_SKIN_NAME, "");
    }
    public String getP2PSetting() {
        return getString(Keys.P2_PSETTING, "");
    }
    public boolean getP2PUploadEnabled() {
        return getBoolean(Keys.P2_PUPLOAD_ENABLED, false);
    }
    public long getP2pIdentifier() {
        return getLong(Keys.P2P_IDENTIFIER, 0L);
    }
    public int getP2pQualityTag() {
        return getInt(Keys.P2P_QUALITY_TAG, 0);
    }
    public String getParentalPatternKey() {
        return getString(Keys.PARENTAL_PATTERN_KEY, "");
    }
    public String getParentalPatternPwdCloud() {
        return getString(Keys.PARENTAL_PATTERN_PWD_CLOUD, "");
    }
    public long getParentalPatternSetDate() {
        return getLong(Keys.PARENTAL_PATTERN_SET_DATE, 0L);
    }
    /** The local parental password period in days; -2 (never set, as the cloud one reads) until one is stored. */
    public int getParentalPwdPeriod() {
        return getInt(Keys.PARENTAL_PWD_PERIOD, -2);
    }
    public int getPasswordOverdueDays() {
        return getInt(Keys.PASSWORD_OVERDUE_DAYS, 0);
    }
    public long getPasswordOverdueSetTime() {
        return getLong(Keys.PASSWORD_OVERDUE_SET_TIME, 0L);
    }
    public long getPeerId() {
        return getLong(Keys.PEER_ID, 0L);
    }
    public int getPendingFeedbackFid() {
        return getInt(Keys.PENDING_FEEDBACK_FID, 0);
    }
    public long getPickCheckTime() {
        return getLong(Keys.PICK_CHECK_TIME, 0L);
    }
    public String getPlainValue() {
        return getString(Keys.PLAIN_VALUE, "");
    }
    public long getPlayCountCursor() {
        return getLong(Keys.PLAY_COUNT_CURSOR, 0L);
    }
    /** The playlists' total version, as a playlist edit the server accepted keeps it (playlist_total_version). */
    public long getPlaylistTotalVer() {
        return getLong(Keys.PLAYLIST_TOTAL_VERSION, 0L);
    }
    public long getPlaylistTotalVersion() {
        return getLong(Keys.PLAYLIST_TOTAL_VERSION, 0L);
    }
    public int getPlaylistVersion() {
        return getInt(Keys.PLAYLIST_VERSION, 0);
    }
    public String getPriv() {
        return getString(Keys.PRIV, "");
    }
    public String getProvince() {
        return getString(Keys.PROVINCE, "");
    }
    public String getRawDfid() {
        return getString(Keys.RAW_DFID, "");
    }
    public String getRegion() {
        return getString(Keys.REGION, "");
    }
    public long getRegisterTime() {
        return getLong(Keys.REG_TIME, 0L);
    }
    public int getRemainCount() {
        return getInt(Keys.REMAIN_COUNT, 0);
    }
    public int getRemoteDieGuideCount() {
        return getInt(Keys.REMOTE_DIE_GUIDE_COUNT, 0);
    }
    public long getRemoteDieGuideTime() {
        return getLong(Keys.REMOTE_DIE_GUIDE_TIME, 0L);
    }
    public String getReportChannel() {
        return getString(Keys.REPORT_CHANNEL, "");
    }
    public boolean getReportHashUnlimited() {
        return getBoolean(Keys.REPORT_HASH_UNLIMITED, false);
    }
    public String getReportSource() {
        return getString(Keys.REPORT_SOURCE, "");
    }
    public String getRunningBpm() {
        return String.valueOf(getInt(Keys.RUN_BPM, 0));
    }
    public String getSavedNickName() {
        return getString(Keys.SAVED_NICK_NAME, "");
    }
    public String getSavedUserName() {
        return getString(Keys.SAVED_USER_NAME, "");
    }
    public int getServicePid() {
        return getInt(Keys.SERVICE_PID, 0);
    }
    public void setServicePid(int pid) {
        putInt(Keys.SERVICE_PID, pid);
    }
    public String getSessionToken() {
        return getString(Keys.SESSION_TOKEN, "");
    }
    public String getSettingFlags() {
        return getString(Keys.SETTING_FLAGS, "");
    }
    public int getSex() {
        return getInt(Keys.SEX, 0);
    }
    public boolean getShareLibraryEnabled() {
        return getBoolean(Keys.SHARE_LIBRARY_ENABLED, false);
    }
    public String getSignature() {
        return getString(Keys.SIGNATURE, "");
    }
    public int getSingerNameVersion() {
        return getInt(Keys.SINGER_NAME_DB_VERSION, 0);
    }
    public String getSkinBackgroundSetting() {
        return getString(Keys.SKIN_BACKGROUND_SETTING, "");
    }
    public long getSkinFetchTime() {
        return getLong(Keys.SKIN_FETCH_TIME, 0L);
    }
    public String getSkinMd5WithId() {
        return getString(Keys.SKIN_MD5_WITH_ID, "");
    }
    public String getSkinName() {
        return getString(Keys.SKIN_NAME, "");
    }
    public int getStatisticsMusicCount() {
        return getInt(Keys.LOCAL_MUSIC_COUNT, 0);
    }
    public String getStepLength() {
        return getString(Keys.STEP_LENGTH, "");
    }
    public String getStoredAccount() {
        return getString(Keys.STORED_ACCOUNT, "");
    }
    public int getSvipType() {
        return getInt(Keys.SVIP_TYPE, 0);
    }
    public String getSyncKey() {
        return getString(Keys.SYNC_KEY, "");
    }
    public String getSyt() {
        return getString(Keys.SYT, "");
    }
    public int getThirdProcessPid() {
        return getInt(Keys.THIRD_PROCESS_PID, 0);
    }
    public String getToken() {
        return getString(Keys.TOKEN, "");
    }
    public int getTp2pDisabledVersion() {
        return getInt(Keys.TP2P_DISABLED_VERSION, 0);
    }
    public String getTraceClientId() {
        return getString(Keys.TRACE_CLIENT_ID, "");
    }
    public String getTranceId() {
        return getString(Keys.TRANCE_ID, "");
    }
    public String getTrueName() {
        return getString(Keys.TRUE_NAME, "");
    }
    public long getUid() {
        return getLong(Keys.UID, 0L);
    }
    public String getUnicomTypeForCache() {
        return getString(Keys.UNICOM_TYPE_FOR_CACHE, "");
    }
    public String getUniqId() {
        return getString(Keys.UNIQ_ID, "");
    }
    public String getUniqueId() {
        return getString(Keys.UNIQUE_ID, "");
    }
    public String getUserAuthKey() {
        return getString(Keys.USER_AUTH_KEY, "");
    }
    public String getUserAvatarPath() {
        return getString(Keys.USER_AVATAR_PATH, "");
    }
    public long getUserId() {
        return getLong(Keys.USER_ID, 0L);
    }
    public String getUserImageUrl() {
        return getString(Keys.USER_IMAGE_URL, "");
    }
    public String getUserName() {
        return getString(Keys.USER_NAME, "");
    }
    public String getUserPicPath() {
        return getString(Keys.USER_PIC_PATH, "");
    }
    public int getUserStatus() {
        return getInt(Keys.USER_STATUS, 0);
    }
    public String getUserToken() {
        return getString(Keys.USER_TOKEN, "");
    }
    public int getVersionCode() {
        return getInt(Keys.VERSION_CODE, 0);
    }
    public String getVipEndTime() {
        return getString(Keys.VIP_END_TIME, "");
    }
    public int getVipLevel() {
        return getInt(Keys.VIP_LEVEL, 0);
    }
    public int getVipStatus() {
        return getInt(Keys.VIP_STATUS, 0);
    }
    public int getVipType() {
        return getInt(Keys.VIP_TYPE, 0);
    }
    public String getVipTypeString() {
        return getString(Keys.VIP_TYPE_STRING, "0");
    }
    public long getVisitTime() {
        return getLong(Keys.VISIT_TIME, 0L);
    }
    public int getVisitorRestrictLevel() {
        return getInt(Keys.VISITOR_RESTRICT_LEVEL, 0);
    }
    public String getWallet() {
        return getString(Keys.WALLET, "");
    }
    public int getWelbeRexSyncMode() {
        return getInt(Keys.WELBE_REX_SYNC_MODE, 0);
    }
    public int getWorksFaceSwitch() {
        return getInt(Keys.WORKS_FACE_SWITCH, 0);
    }
    public int getWorksSwitch() {
        return getInt(Keys.WORKS_SWITCH, 0);
    }
    public int getX86SoInstallVersion() {
        return getInt(Keys.X86_SO_INSTALL_VERSION, 0);
    }
    public int getYType() {
        return getInt(Keys.YTYPE, 0);
    }
    public String getYoungModeValue() {
        return getString(Keys.YOUNG_MODE_VALUE, "");
    }
    public boolean hasNewFeedback() {
        return contains(Keys.NEW_FEEDBACK);
    }
    public boolean isAlarmLoop() {
        return getBoolean(Keys.ALARM_LOOP, false);
    }
    public boolean isAuthorMatchDone() {
        return getBoolean(Keys.AUTHOR_MATCH_DONE, false);
    }
    public boolean isAutoLogin() {
        return getBoolean(Keys.AUTO_LOGIN, false);
    }
    public boolean isClipboardAllowed() {
        return getBoolean(Keys.CLIPBOARD_ALLOWED, false);
    }
    public boolean isCloudListReady() {
        return getBoolean(Keys.CLOUD_LIST_READY, false);
    }
    public boolean isCloudListValid() {
        return getBoolean(Keys.CLOUD_LIST_VALID, false);
    }
    public boolean isCustomBlurOpen() {
        return getBoolean(Keys.CUSTOM_BLUR_OPEN, false);
    }
    public boolean isDefaultSkinFollowDark() {
        return getBoolean(Keys.DEFAULT_SKIN_FOLLOW_DARK, false);
    }
    public boolean isDirtyDataCleared() {
        return getBoolean(Keys.DIRTY_DATA_CLEARED, false);
    }
    public boolean isExitApp() {
        return getBoolean(Keys.EXIT_APP, false);
    }
    public boolean isFavSyncDone() {
        return getBoolean(Keys.FAV_SYNC_DONE, false);
    }
    public boolean isFeedbackUnread() {
        return getBoolean(Keys.FEEDBACK_UNREAD, false);
    }
    public boolean isFirstStart() {
        return getBoolean(Keys.FIRST_START, false);
    }
    public boolean isFollowSystemNightMode() {
        return getBoolean(Keys.FOLLOW_SYSTEM_NIGHT_MODE, false);
    }
    public boolean isFriendsSaved() {
        return getBoolean(Keys.FRIENDS_SAVED, false);
    }
    public boolean isIotHistoryTabEnabled() {
        return getBoolean(Keys.IOT_HISTORY_TAB_ENABLED, false);
    }
    public boolean isListenTrialOn() {
        return getBoolean(Keys.LISTEN_TRIAL_ON, false);
    }
    public boolean isLiteMode() {
        return getBoolean(Keys.LITE_MODE, false);
    }
    public boolean isLocalAuthorMatched() {
        return getBoolean(Keys.LOCAL_AUTHOR_MATCHED, false);
    }
    public boolean isLoginCompatEnabled() {
        return getBoolean(Keys.LOGIN_COMPAT_ENABLED, false);
    }
    public boolean isLoginGuideDisabled() {
        return getBoolean(Keys.LOGIN_GUIDE_DISABLED, false);
    }
    public boolean isLyricEnabled() {
        return getBoolean(Keys.LYRIC_ENABLED, false);
    }
    public boolean isMobileNetworkTipDisabled() {
        return getBoolean(Keys.MOBILE_NETWORK_TIP_DISABLED, false);
    }
    public boolean isNetworkAllowedOnMobile() {
        return getBoolean(Keys.NETWORK_ALLOWED_ON_MOBILE, false);
    }
    public boolean isNetworkAllowedOnWifi() {
        return getBoolean(Keys.NETWORK_ALLOWED_ON_WIFI, false);
    }
    public boolean isNoChatOptionHidden() {
        return getBoolean(Keys.NO_CHAT_OPTION_HIDDEN, false);
    }
    public boolean isNotifyTipClosed() {
        return getBoolean(Keys.NOTIFY_TIP_CLOSED, false);
    }
    public boolean isOnlineMp3Enabled() {
        return getBoolean(Keys.ONLINE_MP3_ENABLED, false);
    }
    public boolean isOnlineSkin() {
        return getBoolean(Keys.ONLINE_SKIN, false);
    }
    public boolean isOpenMatchEnabled() {
        return getBoolean(Keys.OPEN_MATCH_ENABLED, false);
    }
    public boolean isPermissionJustGranted() {
        return getBoolean(Keys.PERMISSION_JUST_GRANTED, false);
    }
    public boolean isPlayCountCaliberEnabled() {
        return getBoolean(Keys.PLAY_COUNT_CALIBER_ENABLED, false);
    }
    public boolean isPlayCountSettingEnabled() {
        return getBoolean(Keys.PLAY_COUNT_SETTING_ENABLED, false);
    }
    public boolean isPreviousReplayCurrent() {
        return getBoolean(Keys.PREVIOUS_REPLAY_CURRENT, false);
    }
    public boolean isQQFriendAuthConfirmed() {
        return getBoolean(Keys.QQFRIEND_AUTH_CONFIRMED, false);
    }
    public boolean isQueueLockEnabled() {
        return getBoolean(Keys.QUEUE_LOCK_ENABLED, false);
    }
    public boolean isRandomHitEnabled() {
        return getBoolean(Keys.ACCURACY_RANDOM_HIT, false);
    }
    public boolean isRecommendSwitchOn() {
        return getBoolean(Keys.RECOMMEND_SWITCH_ON, false);
    }
    public boolean isRememberAccount() {
        return getBoolean(Keys.REMEMBER_ACCOUNT, false);
    }
    public boolean isRingToneUser() {
        return getBoolean(Keys.RING_TONE_USER, false);
    }
    public boolean isRingtoneSyncEnabled() {
        return getBoolean(Keys.RINGTONE_SYNC_ENABLED, false);
    }
    public boolean isSingerInfoByMixIdEnabled() {
        return getBoolean(Keys.SINGER_INFO_BY_MIX_ID_ENABLED, false);
    }
    public boolean isSingerNameSavedToDb() {
        return getBoolean(Keys.SINGER_NAME_DB_READY, false);
    }
    public boolean isSkinBgSwitchOn() {
        return getBoolean(Keys.SKIN_BG_SWITCH_ON, false);
    }
    public boolean isSkinDataMigrated() {
        return getBoolean(Keys.SKIN_DATA_MIGRATED, false);
    }
    public boolean isSongStickNewShown() {
        return getBoolean(Keys.SONG_STICK_NEW_SHOWN, false);
    }
    public boolean isStretchEnabled() {
        return getBoolean(Keys.STRETCH_ENABLED, false);
    }
    public boolean isTimingStatusOn() {
        return getBoolean(Keys.TIMING_STATUS_ON, false);
    }
    public boolean isTraceSwitchOn() {
        return getBoolean(Keys.TRACE_SWITCH_ON, false);
    }
    public boolean isTranslateOn() {
        return getBoolean(Keys.TRANSLATE_ON, false);
    }
    public boolean isVivoCompatDismissed() {
        return getBoolean(Keys.VIVO_COMPAT_DISMISSED, false);
    }
    public boolean isWechatTipHidden() {
        return getBoolean(Keys.WECHAT_TIP_HIDDEN, false);
    }
    public boolean isX86SoInstalled() {
        return getBoolean(Keys.X86_SO_INSTALLED, false);
    }
    public void saveAvatarUrl(String value) {
        putString(Keys.AVATAR_URL, value);
    }
    public void saveBirthday(String value) {
        putString(Keys.BIRTHDAY, value);
    }
    public void saveFinishPercent(String value) {
        putString(Keys.FINISH_PERCENT, value);
    }
    public void saveLoginState(int value) {
        putInt(Keys.LOGIN_STATE, value);
    }
    public void saveLoginToken(String value) {
        putString(Keys.LOGIN_TOKEN, value);
    }
    public void saveLoginType(int value) {
        putInt(Keys.LOGIN_TYPE, value);
    }
    public void saveLoginUid(String value) {
        putString(Keys.LOGIN_UID, value);
    }
    public void saveMusicPackCount(int value) {
        putInt(Keys.MUSIC_PACK_COUNT, value);
    }
    public void saveNickname(String value) {
        putString(Keys.NICKNAME, value);
    }
    public void saveUserVipType(int value) {
        putInt(Keys.USER_VIP_TYPE, value);
    }
    public void saveVipLevel(int value) {
        putInt(Keys.VIP_LEVEL, value);
    }
    public void setAccuracyRandomHit(boolean value) {
        putBoolean(Keys.ACCURACY_RANDOM_HIT, value);
    }
    public void setAdsValue(String value) {
        putString(Keys.ADS_VALUE, value);
    }
    public void setAlarmCustomMinutes(int value) {
        putInt(Keys.ALARM_CUSTOM_MINUTES, value);
    }
    public void setAlarmLoop(boolean value) {
        putBoolean(Keys.ALARM_LOOP, value);
    }
    public void setAlarmRingMode(int value) {
        putInt(Keys.ALARM_RING_MODE, value);
    }
    public void setAlbumNameColumnEnabled(boolean value) {
        putBoolean(Keys.ALBUM_NAME_COLUMN_ENABLED, value);
    }
    public void setAppConfig(String value) {
        putString(Keys.APP_CONFIG, value);
    }
    public void setAppExited(boolean value) {
        putBoolean(Keys.APP_EXITED, value);
    }
    public void setAuthorMatchEnabled(boolean value) {
        putBoolean(Keys.AUTHOR_MATCH_ENABLED, value);
    }
    public void setAuthorMatchTime(long value) {
        putLong(Keys.AUTHOR_MATCH_TIME, value);
    }
    public void setAutoCleanCacheDays(int value) {
        putInt(Keys.AUTO_CLEAN_CACHE_DAYS, value);
    }
    public void setAutoLogin(boolean value) {
        putBoolean(Keys.AUTO_LOGIN, value);
    }
    public void setBoundPhone(boolean value) {
        putBoolean(Keys.BOUND_PHONE, value);
    }
    public void setBradaVexEnabled(boolean value) {
        putBoolean(Keys.BRADA_VEX_ENABLED, value);
    }
    public void setChatSettingTime(long value) {
        putLong(Keys.CHAT_SETTING_TIME, value);
    }
    public void setClearedFlag(int value) {
        putInt(Keys.CLEARED_FLAG, value);
    }
    public void setClipboardAllowed(boolean value) {
        putBoolean(Keys.CLIPBOARD_ALLOWED, value);
    }
    public void setCloudCount(int value) {
        putInt(Keys.CLOUD_COUNT, value);
    }
    public void setCloudLastCheck(long value) {
        putLong(Keys.CLOUD_LAST_CHECK, value);
    }
    public void setCloudLastDownload(long value) {
        putLong(Keys.CLOUD_LAST_DOWNLOAD, value);
    }
    public void setCloudLastPlay(long value) {
        putLong(Keys.CLOUD_LAST_PLAY, value);
    }
    public void setCloudLastRemove(long value) {
        putLong(Keys.CLOUD_LAST_REMOVE, value);
    }
    public void setCloudLastScan(long value) {
        putLong(Keys.CLOUD_LAST_SCAN, value);
    }
    public void setCloudLastSync(long value) {
        putLong(Keys.CLOUD_LAST_SYNC, value);
    }
    public void setCloudLastUpload(long value) {
        putLong(Keys.CLOUD_LAST_UPLOAD, value);
    }
    public void setCloudListCount(int value) {
        putInt(Keys.CLOUD_LIST_COUNT, value);
    }
    public void setCloudListReady(boolean value) {
        putBoolean(Keys.CLOUD_LIST_READY, value);
    }
    public void setCloudListValid(boolean value) {
        putBoolean(Keys.CLOUD_LIST_VALID, value);
    }
    public void setCloudMode(int value) {
        putInt(Keys.CLOUD_MODE, value);
    }
    public void setCloudMusicCount(int value) {
        putInt(Keys.CLOUD_MUSIC_COUNT, value);
    }
    public void setCloudPasswordInfo(String value) {
        putString(Keys.CLOUD_PASSWORD_INFO, value);
    }
    public void setCloudPasswordOverdueRemainDays(int value) {
        putInt(Keys.CLOUD_PASSWORD_OVERDUE_REMAIN_DAYS, value);
    }
    public void setCloudPasswordOverdueSetTime(long value) {
        putLong(Keys.CLOUD_PASSWORD_OVERDUE_SET_TIME, value);
    }
    public void setCloudQuotaUsed(long value) {
        putLong(Keys.CLOUD_QUOTA_USED, value);
    }
    public void setCloudSkinId(String value) {
        putString(Keys.CLOUD_SKIN_ID, value);
    }
    public void setCloudState(int value) {
        putInt(Keys.CLOUD_STATE, value);
    }
    public void setCloudSyncFlag(int value) {
        putInt(Keys.CLOUD_SYNC_FLAG, value);
    }
    public void setCloudSyncTime(long value) {
        putLong(Keys.CLOUD_SYNC_TIME, value);
    }
    public void setCloudTotalVersion(int value) {
        putInt(Keys.CLOUD_TOTAL_VERSION, value);
    }
    public void setCustomBgPath(String value) {
        putString(Keys.CUSTOM_BG_PATH, value);
    }
    public void setCustomColorKey(String value) {
        putString(Keys.CUSTOM_COLOR_KEY, value);
    }
    public void setCustomSkinChanged(boolean value) {
        putBoolean(Keys.CUSTOM_SKIN_CHANGED, value);
    }
    public void setCustomSkinConfig(String value) {
        putString(Keys.CUSTOM_SKIN_CONFIG, value);
    }
    public void setCustomSkinEnabled(boolean value) {
        putBoolean(Keys.CUSTOM_SKIN_ENABLED, value);
    }
    public void setCustomSkinPath(String value) {
        putString(Keys.CUSTOM_SKIN_PATH, value);
    }
    public void setCustomVersionPath(String value) {
        putString(Keys.CUSTOM_VERSION_PATH, value);
    }
    public void setDefaultSkinFollowDark(boolean value) {
        putBoolean(Keys.DEFAULT_SKIN_FOLLOW_DARK, value);
    }
    public void setDfid(String value) {
        putString(Keys.DFID, value);
    }
    public void setDirtyDataCleared(boolean value) {
        putBoolean(Keys.DIRTY_DATA_CLEARED, value);
    }
    public void setDownloadAvailable(boolean value) {
        putBoolean(Keys.DOWNLOAD_AVAILABLE, value);
    }
    public void setDownloadVipRemain(int value) {
        putInt(Keys.DOWNLOAD_VIP_REMAIN, value);
    }
    public void setEditTipShowCount(int value) {
        putInt(Keys.EDIT_TIP_SHOW_COUNT, value);
    }
    public void setExitFlag(boolean value) {
        putBoolean(Keys.EXIT_FLAG, value);
    }
    public void setExtraRedDotVisible(boolean value) {
        putBoolean(Keys.EXTRA_RED_DOT_VISIBLE, value);
    }
    public void setFavCoverDirty(boolean value) {
        putBoolean(Keys.FAV_COVER_DIRTY, value);
    }
    public void setFavCoverUpdated(boolean value) {
        putBoolean(Keys.FAV_COVER_UPDATED, value);
    }
    public void setFavSyncDone(boolean value) {
        putBoolean(Keys.FAV_SYNC_DONE, value);
    }
    public void setFavSyncPending(boolean value) {
        putBoolean(Keys.FAV_SYNC_PENDING, value);
    }
    public void setFavSyncTime(long value) {
        putLong(Keys.FAV_SYNC_TIME, value);
    }
    public void setFavUserId(long value) {
        putLong(Keys.FAV_USER_ID, value);
    }
    public void setFeeCacheUpdateTime(long value) {
        putLong(Keys.FEE_CACHE_UPDATE_TIME, value);
    }
    public void setFeedbackBadge(boolean value) {
        putBoolean(Keys.FEEDBACK_BADGE, value);
    }
    public void setFeedbackLastMsg(String value) {
        putString(Keys.FEEDBACK_LAST_MSG, value);
    }
    public void setFeedbackMaxAddTime(long value) {
        putLong(Keys.FEEDBACK_MAX_ADD_TIME, value);
    }
    public void setFeedbackMaxMsgId(long value) {
        putLong(Keys.FEEDBACK_MAX_MSG_ID, value);
    }
    public void setFeedbackMsg(String value) {
        putString(Keys.FEEDBACK_MSG, value);
    }
    public void setFeedbackNoticeUnread(boolean value) {
        putBoolean(Keys.FEEDBACK_NOTICE_UNREAD, value);
    }
    public void setFeedbackReplyUnread(boolean value) {
        putBoolean(Keys.FEEDBACK_REPLY_UNREAD, value);
    }
    public void setFeedbackUnread(boolean value) {
        putBoolean(Keys.FEEDBACK_UNREAD, value);
    }
    /** The privacy page's find-friends row (badge 9): read back through isOpenMatchEnabled. */
    public void setFindFriendOpen(boolean value) {
        putBoolean(Keys.OPEN_MATCH_ENABLED, value);
    }
    public void setFlowTipsEnabled(boolean value) {
        putBoolean(Keys.FLOW_TIPS_ENABLED, value);
    }
    public void setFollowListSynced(boolean value) {
        putBoolean(Keys.FOLLOW_LIST_SYNCED, value);
    }
    public void setFollowUpdateTime(long value) {
        putLong(Keys.FOLLOW_UPDATE_TIME, value);
    }
    public void setFollowVersion(long value) {
        putLong(Keys.FOLLOW_VERSION, value);
    }
    public void setFriendsSaved(boolean value) {
        putBoolean(Keys.FRIENDS_SAVED, value);
    }
    public void setFriendsSyncTime(long value) {
        putLong(Keys.FRIENDS_SYNC_TIME, value);
    }
    public void setFriendsVersion(long value) {
        putLong(Keys.FRIENDS_VERSION, value);
    }
    public void setGrayModeTraceType(int value) {
        putInt(Keys.GRAY_MODE_TRACE_TYPE, value);
    }
    public void setImageUrl(String value) {
        putString(Keys.IMAGE_URL, value);
    }
    public void setKugouCipherUid(String value) {
        putString(Keys.KUGOU_CIPHER_UID, value);
    }
    public void setLastChatSettingTime(long value) {
        putLong(Keys.LAST_CHAT_SETTING_TIME, value);
    }
    public void setLastDiffusionTime(long value) {
        putLong(Keys.LAST_DIFFUSION_TIME, value);
    }
    public void setLastKtvVisitTime(long value) {
        putLong(Keys.LAST_KTV_VISIT_TIME, value);
    }
    public void setLastLocationTime(long value) {
        putLong(Keys.LAST_LOCATION_TIME, value);
    }
    public void setLastLoginPartnerId(int value) {
        putInt(Keys.LAST_LOGIN_PARTNER_ID, value);
    }
    public void setLastLoginType(int value) {
        putInt(Keys.LAST_LOGIN_TYPE, value);
    }
    public void setLastMakeStreamTime(long value) {
        putLong(Keys.LAST_MAKE_STREAM_TIME, value);
    }
    public void setLastMatchScanTime(long value) {
        putLong(Keys.LAST_MATCH_SCAN_TIME, value);
    }
    public void setLastSyncTime(long value) {
        putLong(Keys.LAST_SYNC_TIME, value);
    }
    public void setListenTrialOn(boolean value) {
        putBoolean(Keys.LISTEN_TRIAL_ON, value);
    }
    public void setLmVersion(int value) {
        putInt(Keys.LM_VERSION, value);
    }
    public void setLocalAuthorMatched(boolean value) {
        putBoolean(Keys.LOCAL_AUTHOR_MATCHED, value);
    }
    public void setLocalMusicCount(int value) {
        putInt(Keys.LOCAL_MUSIC_COUNT, value);
    }
    public void setLocalSkinName(String value) {
        putString(Keys.LOCAL_SKIN_NAME, value);
    }
    public void setLogColorHit(String value) {
        putString(Keys.LOG_COLOR_HIT, value);
    }
    public void setLogColorUserStatus(int value) {
        putInt(Keys.LOG_COLOR_USER_STATUS, value);
    }
    public void setLoginErrorCount(int value) {
        putInt(Keys.LOGIN_ERROR_COUNT, value);
    }
    public void setLoginPartnerId(int value) {
        putInt(Keys.LOGIN_PARTNER_ID, value);
    }
    public void setLoginStep(int value) {
        putInt(Keys.LOGIN_STEP, value);
    }
    public void setLoginType(int value) {
        putInt(Keys.LOGIN_TYPE, value);
    }
    public void setLongChainSyncKey(boolean value) {
        putBoolean(Keys.LONG_CHAIN_SYNC_KEY, value);
    }
    public void setLongChainSyncTime(boolean value) {
        putBoolean(Keys.LONG_CHAIN_SYNC_TIME, value);
    }
    /** The sync key ("s") of the last long-chain message pull, as the server sent it. */
    public String getLongChainSyncKeyText() {
        return getString(Keys.LONG_CHAIN_SYNC_KEY + "_text", "");
    }
    public void setLongChainSyncKey(String value) {
        putString(Keys.LONG_CHAIN_SYNC_KEY + "_text", value);
    }
    /** The sync time ("syt") of the last long-chain message pull, as the server sent it. */
    public String getLongChainSyncTimeText() {
        return getString(Keys.LONG_CHAIN_SYNC_TIME + "_text", "");
    }
    public void setLongChainSyncTime(String value) {
        putString(Keys.LONG_CHAIN_SYNC_TIME + "_text", value);
    }
    public void setLyricVideoResUrl(String value) {
        putString(Keys.LYRIC_VIDEO_RES_URL, value);
    }
    public void setMobileTrafficNoticeOn(boolean value) {
        putBoolean(Keys.MOBILE_TRAFFIC_NOTICE_ON, value);
    }
    public void setMusicPackageType(int value) {
        putInt(Keys.MUSIC_PACKAGE_TYPE, value);
    }
    public void setMusicPackageUser(boolean value) {
        putBoolean(Keys.MUSIC_PACKAGE_USER, value);
    }
    public void setMusicalNoteTaskFlag(int value) {
        putInt(Keys.MUSICAL_NOTE_TASK_FLAG, value);
    }
    public void setMyFavState(boolean value) {
        putBoolean(Keys.MY_FAV_STATE, value);
    }
    public void setNatProxyEnabled(boolean value) {
        putBoolean(Keys.NAT_PROXY_ENABLED, value);
    }
    public void setNickName(String value) {
        putString(Keys.NICK_NAME, value);
    }
    public void setNotifyTipRecord(String value) {
        putString(Keys.NOTIFY_TIP_RECORD, value);
    }
    public void setOnlineSkinName(String value) {
        putString(Keys.ONLINE_SKIN_NAME, value);
    }
    public void setP2PUploadEnabled(boolean value) {
        putBoolean(Keys.P2_PUPLOAD_ENABLED, value);
    }
    /** The local parental password period in days (getParentalPwdPeriod); -1 never expires. */
    public void setParentalPatternDuration(int value) {
        putInt(Keys.PARENTAL_PWD_PERIOD, value);
    }
    public void setParentalPatternKey(String value) {
        putString(Keys.PARENTAL_PATTERN_KEY, value);
    }
    public void setParentalPatternLabel(String value) {
        putString(Keys.PARENTAL_PATTERN_LABEL, value);
    }
    public void setParentalPatternPwd(String value) {
        putString(Keys.PARENTAL_PATTERN_PWD, value);
    }
    public void setParentalPatternPwdCloud(String value) {
        putString(Keys.PARENTAL_PATTERN_PWD_CLOUD, value);
    }
    public void setParentalPatternPwdLocal(String value) {
        putString(Keys.PARENTAL_PATTERN_PWD_LOCAL, value);
    }
    /** The time the local period starts from (getParentalPatternSetDate). */
    public void setParentalPatternStartTime(long value) {
        putLong(Keys.PARENTAL_PATTERN_SET_DATE, value);
    }
    public void setPasswordOverdueDays(int value) {
        putInt(Keys.PASSWORD_OVERDUE_DAYS, value);
    }
    public void setPasswordOverdueSetTime(long value) {
        putLong(Keys.PASSWORD_OVERDUE_SET_TIME, value);
    }
    public void setPendingFeedbackFid(int value) {
        putInt(Keys.PENDING_FEEDBACK_FID, value);
    }
    public void setPendingSkinPath(String value) {
        putString(Keys.PENDING_SKIN_PATH, value);
    }
    public void setPermissionJustGranted(boolean value) {
        putBoolean(Keys.PERMISSION_JUST_GRANTED, value);
    }
    public void setPickCheckTime(long value) {
        putLong(Keys.PICK_CHECK_TIME, value);
    }
    public void setPlayBarSwitched(boolean value) {
        putBoolean(Keys.PLAY_BAR_SWITCHED, value);
    }
    public void setPlayCountCaliberEnabled(boolean value) {
        putBoolean(Keys.PLAY_COUNT_CALIBER_ENABLED, value);
    }
    public void setPlayCountCursor(long value) {
        putLong(Keys.PLAY_COUNT_CURSOR, value);
    }
    public void setPlayCountSynced(boolean value) {
        putBoolean(Keys.PLAY_COUNT_SYNCED, value);
    }
    public void setPlaylistSongNumChanged(int value) {
        putInt(Keys.PLAYLIST_SONG_NUM_CHANGED, value);
    }
    public void setPlaylistTotalVersion(long value) {
        putLong(Keys.PLAYLIST_TOTAL_VERSION, value);
    }
    public void setPlaylistVersion(int value) {
        putInt(Keys.PLAYLIST_VERSION, value);
    }
    public void setPureColorSkinPath(String value) {
        putString(Keys.PURE_COLOR_SKIN_PATH, value);
    }
    public void setQQFriendAuthConfirmed(boolean value) {
        putBoolean(Keys.QQFRIEND_AUTH_CONFIRMED, value);
    }
    public void setRedDotState(int value) {
        putInt(Keys.RED_DOT_STATE, value);
    }
    public void setRedDotVisible(boolean value) {
        putBoolean(Keys.RED_DOT_VISIBLE, value);
    }
    public void setRefreshEnabled(boolean value) {
        putBoolean(Keys.REFRESH_ENABLED, value);
    }
    public void setRegTime(long value) {
        putLong(Keys.REG_TIME, value);
    }
    public void setReportHashUnlimited(boolean value) {
        putBoolean(Keys.REPORT_HASH_UNLIMITED, value);
    }
    public void setRewardTimeFlag(boolean value) {
        putBoolean(Keys.REWARD_TIME_FLAG, value);
    }
    public void setRunBpm(int value) {
        putInt(Keys.RUN_BPM, value);
    }
    public void setSavedWebCookie(String value) {
        putString(Keys.SAVED_WEB_COOKIE, value);
    }
    public void setScanFolderStats(String value) {
        putString(Keys.SCAN_FOLDER_STATS, value);
    }
    public void setScreenWidth(int value) {
        putInt(Keys.SCREEN_WIDTH, value);
    }
    public void setSearchHistoryCount(int value) {
        putInt(Keys.SEARCH_HISTORY_COUNT, value);
    }
    public void setShareLibraryEnabled(boolean value) {
        putBoolean(Keys.SHARE_LIBRARY_ENABLED, value);
    }
    public void setShareTypeOne(boolean value) {
        putBoolean(Keys.SHARE_TYPE_ONE, value);
    }
    public void setSingerNameDbReady(boolean value) {
        putBoolean(Keys.SINGER_NAME_DB_READY, value);
    }
    public void setSingerNameDbVersion(int value) {
        putInt(Keys.SINGER_NAME_DB_VERSION, value);
    }
    public void setSkinColor(String value) {
        putString(Keys.SKIN_COLOR, value);
    }
    public void setSkinDataMigrated(boolean value) {
        putBoolean(Keys.SKIN_DATA_MIGRATED, value);
    }
    public void setSkinDataTime(long value) {
        putLong(Keys.SKIN_DATA_TIME, value);
    }
    public void setSkinExtraName(String value) {
        putString(Keys.SKIN_EXTRA_NAME, value);
    }
    public void setSkinExtraParam(String value) {
        putString(Keys.SKIN_EXTRA_PARAM, value);
    }
    public void setSkinFallback(boolean value) {
        putBoolean(Keys.SKIN_FALLBACK, value);
    }
    public void setSkinFetchTime(long value) {
        putLong(Keys.SKIN_FETCH_TIME, value);
    }
    public void setSkinMd5WithId(String value) {
        putString(Keys.SKIN_MD5_WITH_ID, value);
    }
    public void setSkinThemeIds(String value) {
        putString(Keys.SKIN_THEME_IDS, value);
    }
    public void setSkinVersionCode(int value) {
        putInt(Keys.SKIN_VERSION_CODE, value);
    }
    public void setSkinVersionError(boolean value) {
        putBoolean(Keys.SKIN_VERSION_ERROR, value);
    }
    public void setSkinVipNoUpdateTip(boolean value) {
        putBoolean(Keys.SKIN_VIP_NO_UPDATE_TIP, value);
    }
    public void setSoPatchAppVersion(long value) {
        putLong(Keys.SO_PATCH_APP_VERSION, value);
    }
    public void setSolidColorSkinName(String value) {
        putString(Keys.SOLID_COLOR_SKIN_NAME, value);
    }
    public void setSolidColorSkinPath(String value) {
        putString(Keys.SOLID_COLOR_SKIN_PATH, value);
    }
    public void setStartupFlag(boolean value) {
        putBoolean(Keys.STARTUP_FLAG, value);
    }
    public void setStatusBarLyricUserSet(boolean value) {
        putBoolean(Keys.STATUS_BAR_LYRIC_USER_SET, value);
    }
    public void setStudentAuthUrl(String value) {
        putString(Keys.STUDENT_AUTH_URL, value);
    }
    public void setSyncKey(String value) {
        putString(Keys.SYNC_KEY, value);
    }
    public void setThemeStoreCacheTime(long value) {
        putLong(Keys.THEME_STORE_CACHE_TIME, value);
    }
    public void setThirdMusicCount(int value) {
        putInt(Keys.THIRD_MUSIC_COUNT, value);
    }
    public void setTokenTime(long value) {
        putLong(Keys.TOKEN_TIME, value);
    }
    public void setTotalDoneCount(int value) {
        putInt(Keys.TOTAL_DONE_COUNT, value);
    }
    public void setTp2pDisabledVersion(int value) {
        putInt(Keys.TP2P_DISABLED_VERSION, value);
    }
    public void setTraceClientId(String value) {
        putString(Keys.TRACE_CLIENT_ID, value);
    }
    public void setUnreadCount(int value) {
        putInt(Keys.UNREAD_COUNT, value);
    }
    public void setUseDefaultSkin(boolean value) {
        putBoolean(Keys.USE_DEFAULT_SKIN, value);
    }
    public void setUserAvatarUrl(String value) {
        putString(Keys.USER_AVATAR_URL, value);
    }
    public void setUserFlag(int value) {
        putInt(Keys.USER_FLAG, value);
    }
    public void setUserGender(int value) {
        putInt(Keys.USER_GENDER, value);
    }
    public void setUserHeadPath(String value) {
        putString(Keys.USER_HEAD_PATH, value);
    }
    public void setUserHeadUrl(String value) {
        putString(Keys.USER_HEAD_URL, value);
    }
    public void setUserImageUrl(String value) {
        putString(Keys.USER_IMAGE_URL, value);
    }
    public void setUserInfoLoaded(boolean value) {
        putBoolean(Keys.USER_INFO_LOADED, value);
    }
    public void setUserInfoUpdateTime(long value) {
        putLong(Keys.USER_INFO_UPDATE_TIME, value);
    }
    public void setUserInfoVersion(long value) {
        putLong(Keys.USER_INFO_VERSION, value);
    }
    public void setUserLevel(String value) {
        putString(Keys.USER_LEVEL, value);
    }
    public void setUserMode(int value) {
        putInt(Keys.USER_MODE, value);
    }
    public void setUserSex(int value) {
        putInt(Keys.USER_SEX, value);
    }
    public void setUserStateId(long value) {
        putLong(Keys.USER_STATE_ID, value);
    }
    public void setUserStateTime(long value) {
        putLong(Keys.USER_STATE_TIME, value);
    }
    public void setUserStatus(int value) {
        putInt(Keys.USER_STATUS, value);
    }
    public void setUserToken(String value) {
        putString(Keys.USER_TOKEN, value);
    }
    public void setVipInfoLoaded(boolean value) {
        putBoolean(Keys.VIP_INFO_LOADED, value);
    }
    public void setVipInfoUpdateTime(long value) {
        putLong(Keys.VIP_INFO_UPDATE_TIME, value);
    }
    public void setVipInfoVersion(long value) {
        putLong(Keys.VIP_INFO_VERSION, value);
    }
    public void setVipLevel(int value) {
        putInt(Keys.VIP_LEVEL, value);
    }
    public void setVipStateId(long value) {
        putLong(Keys.VIP_STATE_ID, value);
    }
    public void setVipStateTime(long value) {
        putLong(Keys.VIP_STATE_TIME, value);
    }
    public void setVipType(int value) {
        putInt(Keys.VIP_TYPE, value);
    }
    public void setVipUser(boolean value) {
        putBoolean(Keys.VIP_USER, value);
    }
    public void setWebViewUserAgent(String value) {
        putString(Keys.WEB_VIEW_USER_AGENT, value);
    }
    public void setWechatTipClosed(boolean value) {
        putBoolean(Keys.WECHAT_TIP_CLOSED, value);
    }

    /** Id of the bounty popup message shown last (0: none), so the same message pops up once. */
    public long getLastBountyPopupMsgId() {
        return getLong(Keys.BOUNTY_POPUP_LAST_MSG_ID, 0L);
    }

    public void setLastBountyPopupMsgId(long msgId) {
        putLong(Keys.BOUNTY_POPUP_LAST_MSG_ID, msgId);
    }

    /** The bounty popup waiting to be shown (its JSON record: msgid, msgtype, pop_url); null when none. */
    public String getPendingBountyPopup() {
        return getString(Keys.BOUNTY_POPUP_PENDING, null);
    }

    public void setPendingBountyPopup(String recordJson) {
        putString(Keys.BOUNTY_POPUP_PENDING, recordJson);
    }

    public void clearPendingBountyPopup() {
        remove(Keys.BOUNTY_POPUP_PENDING);
    }

    public interface Keys {
        String BOUNTY_POPUP_LAST_MSG_ID = "bounty_popup_last_msg_id";
        String BOUNTY_POPUP_PENDING = "bounty_popup_pending";
        String ACCURACY_RANDOM_HIT = "accuracy_random_hit";
        String ADS_VALUE = "ads_value";
        String ALARM_CUSTOM_MINUTES = "alarm_custom_minutes";
        String ALARM_LOOP = "alarm_loop";
        String ALARM_RING_MODE = "alarm_ring_mode";
        String ALBUM_NAME_COLUMN_ENABLED = "album_name_column_enabled";
        String ALL_VIP_TYPE = "all_vip_type";
        String ANDROID_ID = "android_id";
        String APP_CONFIG = "app_config";
        String APP_EXITED = "app_exited";
        String ARTIST_LIB_UPDATE_TIME = "artist_lib_update_time";
        String AS_ID = "as_id";
        String AUTHOR_MATCH_DONE = "author_match_done";
        String AUTHOR_MATCH_ENABLED = "author_match_enabled";
        String AUTHOR_MATCH_TIME = "author_match_time";
        String AUTO_CLEAN_CACHE_DAYS = "auto_clean_cache_days";
        String AUTO_CLEAR_CACHE_MODE = "auto_clear_cache_mode";
        String AUTO_LOGIN = "auto_login";
        String AUTO_START_ENABLED = "auto_start_enabled";
        String AVATAR_PATH = "avatar_path";
        String AVATAR_URL = "avatar_url";
        String BACKGROUND_ID = "background_id";
        String BACKGROUND_PID = "background_pid";
        String BIRTHDAY = "birthday";
        String BMP_SAMPLER_FLAG = "bmp_sampler_flag";
        String BOUND_PHONE = "bound_phone";
        String BRADA_VEX_ENABLED = "brada_vex_enabled";
        String CACHED_NICKNAME = "cached_nickname";
        String CACHED_VIP_TIME = "cached_vip_time";
        String CDFID = "cdfid";
        String CHANNEL = "channel";
        String CHARGE_QUALITY = "charge_quality";
        String CHAT_SETTING_TIME = "chat_setting_time";
        String CHAT_TIP_PREFIX = "chat_tip_prefix";
        String CITY = "user_city";
        String CLEARED_FLAG = "cleared_flag";
        String CLIENT_PARAM = "client_param";
        String CLIPBOARD_ALLOWED = "clipboard_allowed";
        String CLIPBOARD_READ_MODE = "clipboard_read_mode";
        String CLOUD_COUNT = "cloud_count";
        String CLOUD_LAST_CHECK = "cloud_last_check";
        String CLOUD_LAST_DOWNLOAD = "cloud_last_download";
        String CLOUD_LAST_PLAY = "cloud_last_play";
        String CLOUD_LAST_REMOVE = "cloud_last_remove";
        String CLOUD_LAST_SCAN = "cloud_last_scan";
        String CLOUD_LAST_SYNC = "cloud_last_sync";
        String CLOUD_LAST_UPLOAD = "cloud_last_upload";
        String CLOUD_LIST_COUNT = "cloud_list_count";
        String CLOUD_LIST_PAGE_SIZE = "cloud_list_page_size";
        String CLOUD_LIST_READY = "cloud_list_ready";
        String CLOUD_LIST_VALID = "cloud_list_valid";
        String CLOUD_MODE = "cloud_mode";
        String CLOUD_MUSIC_COUNT = "cloud_music_count";
        String CLOUD_PASSWORD_INFO = "cloud_password_info";
        String CLOUD_PASSWORD_OVERDUE_REMAIN_DAYS = "cloud_password_overdue_remain_days";
        String CLOUD_PASSWORD_OVERDUE_SET_TIME = "cloud_password_overdue_set_time";
        String CLOUD_QUOTA = "cloud_quota";
        String CLOUD_QUOTA_USED = "cloud_quota_used";
        String CLOUD_SKIN_ID = "cloud_skin_id";
        String CLOUD_STATE = "cloud_state";
        String CLOUD_SYNC_FLAG = "cloud_sync_flag";
        String CLOUD_SYNC_TIME = "cloud_sync_time";
        String CLOUD_TOTAL_VERSION = "cloud_total_version";
        String COLLECT_FLAG = "collect_flag";
        String COMMENT_DISTURB_MODE = "comment_disturb_mode";
        String COVER_PENDING_PLAYLIST_IDS = "cover_pending_playlist_ids";
        String CURRENT_ACCOUNT_KEY = "current_account_key";
        String CURRENT_ACCOUNT_TAG = "current_account_tag";
        String CURRENT_DFID = "current_dfid";
        String CURRENT_LOGIN_ACCOUNT = "current_login_account";
        String CURRENT_LOGIN_CODE = "current_login_code";
        String CURRENT_LOGIN_TYPE = "current_login_type";
        String CURRENT_SKIN_ID = "current_skin_id";
        String CURRENT_SKIN_PATH = "current_skin_path";
        String CURRENT_USER_ID = "current_user_id";
        String CUSTOM_BG_PATH = "custom_bg_path";
        String CUSTOM_BLUR_OPEN = "custom_blur_open";
        String CUSTOM_COLOR_KEY = "custom_color_key";
        String CUSTOM_SKIN_CHANGED = "custom_skin_changed";
        String CUSTOM_SKIN_COLOR = "custom_skin_color";
        String CUSTOM_SKIN_CONFIG = "custom_skin_config";
        String CUSTOM_SKIN_ENABLED = "custom_skin_enabled";
        String CUSTOM_SKIN_FALLBACK = "custom_skin_fallback";
        String CUSTOM_SKIN_LAYER_VALUE = "custom_skin_layer_value";
        String CUSTOM_SKIN_PATH = "custom_skin_path";
        String CUSTOM_VERSION_PATH = "custom_version_path";
        String DEFAULT_KEY = "default_key";
        String DEFAULT_SKIN_FOLLOW_DARK = "default_skin_follow_dark";
        String DEVICE_CODES = "device_codes";
        String DEVICE_HEX_ID = "device_hex_id";
        String DEVICE_ID = "device_id";
        String DFID = "dfid";
        String DIRTY_DATA_CLEARED = "dirty_data_cleared";
        String DISTINCT_ID = "distinct_id";
        String DOUBLE_VALUE = "double_value";
        String DOWNLOAD_AVAILABLE = "download_available";
        String DOWNLOAD_VIP_REMAIN = "download_vip_remain";
        String DYE_MODE = "dye_mode";
        String EDIT_TIP_SHOW_COUNT = "edit_tip_show_count";
        String ENFORCE_UPDATE = "enforce_update";
        String EQ_FLAG = "eq_flag";
        String EXIT_APP = "exit_app";
        String EXIT_FLAG = "exit_flag";
        String EXTRA_RED_DOT_VISIBLE = "extra_red_dot_visible";
        String FAV_COVER_DIRTY = "fav_cover_dirty";
        String FAV_COVER_MIX_ID = "fav_cover_mix_id";
        String FAV_COVER_UPDATED = "fav_cover_updated";
        String FAV_SYNC_DONE = "fav_sync_done";
        String FAV_SYNC_PENDING = "fav_sync_pending";
        String FAV_SYNC_TIME = "fav_sync_time";
        String FAV_USER_ID = "fav_user_id";
        String FEEDBACK_BADGE = "feedback_badge";
        String FEEDBACK_LAST_MSG = "feedback_last_msg";
        String FEEDBACK_MAX_ADD_TIME = "feedback_max_add_time";
        String FEEDBACK_MAX_MSG_ID = "feedback_max_msg_id";
        String FEEDBACK_MSG = "feedback_msg";
        String FEEDBACK_NOTICE_UNREAD = "feedback_notice_unread";
        String FEEDBACK_REPLY_UNREAD = "feedback_reply_unread";
        String FEEDBACK_UNREAD = "feedback_unread";
        String FEE_CACHE_UPDATE_TIME = "fee_cache_update_time";
        String FILTER_ALBUM = "filter_album";
        String FILTER_ARTIST = "filter_artist";
        String FILTER_FOLDER = "filter_folder";
        String FILTER_KEYWORD = "filter_keyword";
        String FILTER_LABEL = "filter_label";
        String FILTER_TITLE = "filter_title";
        String FILTER_YEAR = "filter_year";
        String FINISH_PERCENT = "finish_percent";
        String FIRST_START = "first_start";
        String FLOW_TIPS_ENABLED = "flow_tips_enabled";
        String FOLLOW_LIST_SYNCED = "follow_list_synced";
        String FOLLOW_SYSTEM_NIGHT_MODE = "follow_system_night_mode";
        String FOLLOW_UPDATE_TIME = "follow_update_time";
        String FOLLOW_VERSION = "follow_version";
        String FREE_MODE_ABT_URL = "free_mode_abt_url";
        String FREE_MODE_JUMP_URL = "free_mode_jump_url";
        String FRIENDS_SAVED = "friends_saved";
        String FRIENDS_SYNC_TIME = "friends_sync_time";
        String FRIENDS_VERSION = "friends_version";
        String FX_COIN_CONFIG = "fx_coin_config";
        String GDT_MEDIA_SPECIFIED_ID = "gdt_media_specified_id";
        String GRAY_MODE_TRACE_TYPE = "gray_mode_trace_type";
        String H5_PKG_DISABLED = "h5_pkg_disabled";
        String HEAD_URL = "user_head_url";
        String HEX_ID = "hex_id";
        String IMAGE_URL = "image_url";
        String IMSI_SUFFIX = "imsi_suffix";
        String INTERNAL_TEST_FLAG = "internal_test_flag";
        String INT_SETTING = "int_setting";
        String INT_TAG = "int_tag";
        String IOT_HISTORY_TAB_ENABLED = "iot_history_tab_enabled";
        String IPV4_PEER_ID = "ipv4_peer_id";
        String IPV6_PEER_ID = "ipv6_peer_id";
        String KUGOU_CIPHER_UID = "kugou_cipher_uid";
        String LAST_ACCOUNT_KEY = "last_account_key";
        String LAST_ACCOUNT_TAG = "last_account_tag";
        String LAST_CHAT_SETTING_TIME = "last_chat_setting_time";
        String LAST_CLOUD_PLAYLIST_ID = "last_cloud_playlist_id";
        String LAST_DIFFUSION_TIME = "last_diffusion_time";
        String LAST_KTV_VISIT_TIME = "last_ktv_visit_time";
        String LAST_LOCATION_TIME = "last_location_time";
        String LAST_LOGIN_ACCOUNT = "last_login_account";
        String LAST_LOGIN_INFO = "last_login_info";
        String LAST_LOGIN_PARTNER_ID = "last_login_partner_id";
        String LAST_LOGIN_TYPE = "last_login_type";
        String LAST_MAKE_STREAM_TIME = "last_make_stream_time";
        String LAST_MATCH_SCAN_TIME = "last_match_scan_time";
        String LAST_SHOW_TIME = "last_show_time";
        String LAST_SYNC_TIME = "last_sync_time";
        String LAST_USER_FLAG = "last_user_flag";
        String LAST_USER_NAME = "last_user_name";
        String LISTEN_TRIAL_ON = "listen_trial_on";
        String LITE_MODE = "lite_mode";
        String LM_VERSION = "lm_version";
        String LOCAL_AUTHOR_MATCHED = "local_author_matched";
        String LOCAL_MUSIC_COUNT = "local_music_count";
        String LOCAL_PIC_PATH = "local_pic_path";
        String LOCAL_SKIN_NAME = "local_skin_name";
        String LOGIN_COMPAT_ENABLED = "login_compat_enabled";
        String LOGIN_DATA = "login_data";
        String LOGIN_ENTRANCE = "login_entrance";
        String LOGIN_ERROR_COUNT = "login_error_count";
        String LOGIN_GUIDE_DISABLED = "login_guide_disabled";
        String LOGIN_PARTNER_ID = "login_partner_id";
        String LOGIN_STATE = "login_state";
        String LOGIN_STEP = "login_step";
        String LOGIN_THIRD_PLATFORM = "login_third_platform";
        String LOGIN_TOKEN = "login_token";
        String LOGIN_TYPE = "login_type";
        String LOGIN_UID = "login_uid";
        String LOG_COLOR_HIT = "log_color_hit";
        String LOG_COLOR_USER_STATUS = "log_color_user_status";
        String LONG_CHAIN_SYNC_KEY = "long_chain_sync_key";
        String LONG_CHAIN_SYNC_TIME = "long_chain_sync_time";
        String LYRIC_ENABLED = "lyric_enabled";
        String LYRIC_VIDEO_RES_URL = "lyric_video_res_url";
        String MAX_PLAYLIST_COUNT = "max_playlist_count";
        String MEMO = "user_memo";
        String MIGRATED = "migrated";
        String MINIMAL_ENABLED = "minimal_enabled";
        String MINI_APP_URL = "mini_app_url";
        String MOBILE_NETWORK_TIP_DISABLED = "mobile_network_tip_disabled";
        String MOBILE_TRAFFIC_NOTICE_ON = "mobile_traffic_notice_on";
        String MTYPE = "mtype";
        String MUSICAL_NOTE_INFO_CACHE = "musical_note_info_cache";
        String MUSICAL_NOTE_TASK_FLAG = "musical_note_task_flag";
        String MUSIC_END_TIME = "user_music_end_time";
        String MUSIC_PACKAGE_TYPE = "music_package_type";
        String MUSIC_PACKAGE_USER = "music_package_user";
        String MUSIC_PACK_COUNT = "music_pack_count";
        String MUSIC_PACK_DOWNLOADS = "music_pack_downloads";
        String MUSIC_PKG_LEVEL = "music_pkg_level";
        String MUSIC_TYPE = "user_music_type";
        String MY_FAV_STATE = "my_fav_state";
        String NAT_PROXY_ENABLED = "nat_proxy_enabled";
        String NETWORK_ALLOWED_ON_MOBILE = "network_allowed_on_mobile";
        String NETWORK_ALLOWED_ON_WIFI = "network_allowed_on_wifi";
        String NEW_FEEDBACK = "new_feedback";
        String NEW_SONG_PLAYED = "new_song_played";
        String NEW_TASK_DONE = "new_task_done";
        String NICE_PID = "nice_pid";
        String NICKNAME = "nickname";
        String NICK_NAME = "nick_name";
        String NIGHT_MODE_SETTING = "night_mode_setting";
        String NOTIFY_TIP_CLOSED = "notify_tip_closed";
        String NOTIFY_TIP_RECORD = "notify_tip_record";
        String NO_CHAT_OPTION_HIDDEN = "no_chat_option_hidden";
        String ONLINE_MP3_ENABLED = "online_mp3_enabled";
        String ONLINE_SKIN = "online_skin";
        String ONLINE_SKIN_NAME = "online_skin_name";
        String OPEN_MATCH_ENABLED = "open_match_enabled";
        String P2P_IDENTIFIER = "p2p_identifier";
        String P2P_QUALITY_TAG = "p2p_quality_tag";
        String P2_PSETTING = "p2_psetting";
        String P2_PUPLOAD_ENABLED = "p2_pupload_enabled";
        String PARENTAL_PATTERN_KEY = "parental_pattern_key";
        String PARENTAL_PATTERN_LABEL = "parental_pattern_label";
        String PARENTAL_PATTERN_PWD = "parental_pattern_pwd";
        String PARENTAL_PATTERN_PWD_CLOUD = "parental_pattern_pwd_cloud";
        String PARENTAL_PATTERN_PWD_LOCAL = "parental_pattern_pwd_local";
        String PARENTAL_PATTERN_SET_DATE = "parental_pattern_set_date";
        String PARENTAL_PWD_PERIOD = "parental_pwd_period";
        String PASSWORD_OVERDUE_DAYS = "password_overdue_days";
        String PASSWORD_OVERDUE_SET_TIME = "password_overdue_set_time";
        String PATCH_VALID_TIME = "patch_valid_time";
        String PEER_ID = "peer_id";
        String PENDING_FEEDBACK_FID = "pending_feedback_fid";
        String PENDING_SKIN_PATH = "pending_skin_path";
        String PERMISSION_JUST_GRANTED = "permission_just_granted";
        String PHONE_NUMBER = "phone_number";
        String PICK_CHECK_TIME = "pick_check_time";
        String PLAIN_VALUE = "plain_value";
        String PLAYER_PAGE_BBS_CAN_SHOW = "player_page_bbs_can_show";
        String PLAYLIST_EDITED = "playlist_edited";
        String PLAYLIST_SONG_NUM_CHANGED = "playlist_song_num_changed";
        String PLAYLIST_TOTAL_VERSION = "playlist_total_version";
        String PLAYLIST_VERSION = "playlist_version";
        String PLAY_BAR_SWITCHED = "play_bar_switched";
        String PLAY_COUNT_CALIBER_ENABLED = "play_count_caliber_enabled";
        String PLAY_COUNT_CURSOR = "play_count_cursor";
        String PLAY_COUNT_SETTING_ENABLED = "play_count_setting_enabled";
        String PLAY_COUNT_SYNCED = "play_count_synced";
        String PREVIOUS_REPLAY_CURRENT = "previous_replay_current";
        String PRIV = "priv";
        String PROCESS_LIVE_TIME = "process_live_time";
        String PROVINCE = "user_province";
        String PURE_COLOR_SKIN_PATH = "pure_color_skin_path";
        String PUSH_CLOSE_TIP_DISMISSED = "push_close_tip_dismissed";
        String QQFRIEND_AUTH_CONFIRMED = "qqfriend_auth_confirmed";
        String QUEUE_LOCK_ENABLED = "queue_lock_enabled";
        String RAW_DFID = "raw_dfid";
        String RECOMMEND_SWITCH_ON = "recommend_switch_on";
        String RED_DOT_STATE = "red_dot_state";
        String RED_DOT_VISIBLE = "red_dot_visible";
        String REFRESH_ENABLED = "refresh_enabled";
        String REGION = "region";
        String REG_TIME = "reg_time";
        String REMAIN_COUNT = "remain_count";
        String REMEMBER_ACCOUNT = "remember_account";
        String REMOTE_DIE_GUIDE_COUNT = "remote_die_guide_count";
        String REMOTE_DIE_GUIDE_TIME = "remote_die_guide_time";
        String REPORT_CHANNEL = "report_channel";
        String REPORT_HASH_UNLIMITED = "report_hash_unlimited";
        String REPORT_SOURCE = "report_source";
        String REWARD_TIME_FLAG = "reward_time_flag";
        String RINGTONE_SYNC_ENABLED = "ringtone_sync_enabled";
        String RING_TONE_USER = "ring_tone_user";
        String RUN_BPM = "run_bpm";
        String SAVED_NICK_NAME = "saved_nick_name";
        String SAVED_USER_NAME = "saved_user_name";
        String SAVED_WEB_COOKIE = "saved_web_cookie";
        String SCAN_FOLDER_STATS = "scan_folder_stats";
        String SCREEN_WIDTH = "screen_width";
        String SEARCH_HISTORY_COUNT = "search_history_count";
        String SERVICE_PID = "service_pid";
        String SESSION_TOKEN = "session_token";
        String SETTING_FLAGS = "setting_flags";
        String SEX = "user_sex";
        String SHARE_LIBRARY_ENABLED = "share_library_enabled";
        String SHARE_TYPE_ONE = "share_type_one";
        String SIGNATURE = "user_signature";
        String SINGER_INFO_BY_MIX_ID_ENABLED = "singer_info_by_mix_id_enabled";
        String SINGER_NAME_DB_READY = "singer_name_db_ready";
        String SINGER_NAME_DB_VERSION = "singer_name_db_version";
        String SKIN_BACKGROUND_SETTING = "skin_background_setting";
        String SKIN_BG_SWITCH_ON = "skin_bg_switch_on";
        String SKIN_COLOR = "skin_color";
        String SKIN_DATA_MIGRATED = "skin_data_migrated";
        String SKIN_DATA_TIME = "skin_data_time";
        String SKIN_EXTRA_NAME = "skin_extra_name";
        String SKIN_EXTRA_PARAM = "skin_extra_param";
        String SKIN_FALLBACK = "skin_fallback";
        String SKIN_FETCH_TIME = "skin_fetch_time";
        String SKIN_MD5_WITH_ID = "skin_md5_with_id";
        String SKIN_NAME = "skin_name";
        String SKIN_PRIVILEGES = "skin_privileges";
        String SKIN_THEME_IDS = "skin_theme_ids";
        String SKIN_VERSION = "skin_version";
        String SKIN_VERSION_CODE = "skin_version_code";
        String SKIN_VERSION_ERROR = "skin_version_error";
        String SKIN_VIP_NO_UPDATE_TIP = "skin_vip_no_update_tip";
        String SOLID_COLOR_SKIN_NAME = "solid_color_skin_name";
        String SOLID_COLOR_SKIN_PATH = "solid_color_skin_path";
        String SOLRA_FEN_GUIDE_SHOWN = "solra_fen_guide_shown";
        String SOLRA_FEN_LAST_EXIT_TIME = "solra_fen_last_exit_time";
        String SONG_STICK_NEW_SHOWN = "song_stick_new_shown";
        String SO_PATCH_APP_VERSION = "so_patch_app_version";
        String STARTUP_FLAG = "startup_flag";
        String STATUS_BAR_LYRIC_USER_SET = "status_bar_lyric_user_set";
        String STEP_LENGTH = "step_length";
        String STORED_ACCOUNT = "stored_account";
        String STRETCH_ENABLED = "stretch_enabled";
        String STUDENT_AUTH_ENTRANCE_ENABLED = "student_auth_entrance_enabled";
        String STUDENT_AUTH_URL = "student_auth_url";
        String SVIP_TYPE = "svip_type";
        String SWORD_INSTALL_CMD = "sword_install_cmd";
        String SYNC_KEY = "sync_key";
        String SYT = "syt";
        String TELECOM_COLOR_RING_STATE = "telecom_color_ring_state";
        String THEME_BLUR = "theme_blur";
        String THEME_STORE_CACHE_TIME = "theme_store_cache_time";
        String THIRD_MUSIC_COUNT = "third_music_count";
        String THIRD_PROCESS_PID = "third_process_pid";
        String TIMING_STATUS_ON = "timing_status_on";
        String TOKEN = "token";
        String TOKEN_TIME = "token_time";
        String TOTAL_DONE_COUNT = "total_done_count";
        String TP2P_DISABLED_VERSION = "tp2p_disabled_version";
        String TRACE_CLIENT_ID = "trace_client_id";
        String TRACE_SWITCH_ON = "trace_switch_on";
        String TRANCE_ID = "trance_id";
        String TRANSLATE_ON = "translate_on";
        String TRUE_NAME = "user_true_name";
        String UID = "uid";
        String UNICOM_COLOR_RING_STATE = "unicom_color_ring_state";
        String UNICOM_TYPE_FOR_CACHE = "unicom_type_for_cache";
        String UNIQUE_ID = "unique_id";
        String UNIQ_ID = "uniq_id";
        String UNREAD_COUNT = "unread_count";
        String USER_AUTH_KEY = "user_auth_key";
        String USER_AVATAR_PATH = "user_avatar_path";
        String USER_AVATAR_URL = "user_avatar_url";
        String USER_FLAG = "user_flag";
        String USER_GENDER = "user_gender";
        String USER_HEAD_PATH = "user_head_path";
        String USER_HEAD_URL = "user_head_url";
        String USER_ID = "user_id";
        String USER_IDENTITY = "user_identity";
        String USER_IMAGE_PATH = "user_image_path";
        String USER_IMAGE_URL = "user_image_url";
        String USER_INFO_LOADED = "user_info_loaded";
        String USER_INFO_UPDATE_TIME = "user_info_update_time";
        String USER_INFO_VERSION = "user_info_version";
        String USER_LEVEL = "user_level";
        String USER_MODE = "user_mode";
        String USER_NAME = "user_name";
        String USER_NICK_NAME = "user_nick_name";
        String USER_PIC_PATH = "user_pic_path";
        String USER_SEX = "user_sex";
        String USER_STATE_ID = "user_state_id";
        String USER_STATE_TIME = "user_state_time";
        String USER_STATUS = "user_status";
        String USER_TOKEN = "user_token";
        String USER_VIP_TYPE = "user_vip_type";
        String USE_DEFAULT_SKIN = "use_default_skin";
        String UUID = "uuid";
        String VALID_TIME_FLAG = "valid_time_flag";
        String VERSION_CODE = "version_code";
        String VIP_END_TIME = "user_vip_end_time";
        String VIP_INFO_LOADED = "vip_info_loaded";
        String VIP_INFO_UPDATE_TIME = "vip_info_update_time";
        String VIP_INFO_VERSION = "vip_info_version";
        String VIP_LEVEL = "vip_level";
        String VIP_STATE_ID = "vip_state_id";
        String VIP_STATE_TIME = "vip_state_time";
        String VIP_STATUS = "vip_status";
        String VIP_TYPE = "vip_type";
        String VIP_TYPE_STRING = "vip_type_string";
        String VIP_USER = "vip_user";
        String VIRTUAL_MODEL_CLOSE_TIME = "virtual_model_close_time";
        String VIRTUAL_MODEL_CLOSE_TIMES = "virtual_model_close_times";
        String VIRTUAL_MODEL_LAST_SHOW_TIME = "virtual_model_last_show_time";
        String VIRTUAL_MODEL_SHOWN = "virtual_model_shown";
        String VIRTUAL_MODEL_SHOW_COUNT = "virtual_model_show_count";
        String VIRTUAL_MODEL_SKIP_TIMES = "virtual_model_skip_times";
        String VISITOR_RESTRICT_LEVEL = "visitor_restrict_level";
        String VISIT_TIME = "visit_time";
        String VIVO_COMPAT_DISMISSED = "vivo_compat_dismissed";
        String WALLET = "wallet";
        String WEB_VIEW_USER_AGENT = "web_view_user_agent";
        String WECHAT_SUBSCRIBE_STATE = "wechat_subscribe_state";
        String WECHAT_TIP_CLOSED = "wechat_tip_closed";
        String WECHAT_TIP_HIDDEN = "wechat_tip_hidden";
        String WECHAT_TIP_RECORD = "wechat_tip_record";
        String WELBE_REX_SYNC_MODE = "welbe_rex_sync_mode";
        String WORKS_FACE_SWITCH = "works_face_switch";
        String WORKS_SWITCH = "works_switch";
        String X86_SO_INSTALLED = "x86_so_installed";
        String X86_SO_INSTALL_VERSION = "x86_so_install_version";
        String YOUNG_MODE_VALUE = "young_mode_value";
        String YTYPE = "ytype";
    }
}
