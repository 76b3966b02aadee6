package com.zaltatro.framework.mymusic;

import com.zaltatro.common.preferences.CachedSharedPreferences;

/**
 * What the cloud sync knows about songs it may have lost: per user, whether the last sync
 * succeeded, the favourites list and its count, the pending lost-song counts; and the install of
 * the song database, the keeping of play history and the recover-data mark. Kept in the
 * "cloud_lost" preferences.
 */
public class CloudLostPrefs extends CachedSharedPreferences {

    private static volatile CloudLostPrefs instance;

    public static CloudLostPrefs getInstance() {
        if (instance == null) {
            synchronized (CloudLostPrefs.class) {
                if (instance == null) {
                    instance = new CloudLostPrefs("cloud_lost");
                }
            }
        }
        return instance;
    }

    private CloudLostPrefs(String name) {
        super(name);
    }

    /** Whether counting lost songs is switched on; off until set. */
    public static boolean isConfigEnabled() {
        return getInstance().getBoolean(Keys.CONFIG_ENABLED, false);
    }

    public String getUid(long userId) {
        return getString(Keys.UID_COUNTS + userId, "");
    }

    public void putUid(long userId, String countsJson) {
        putString(Keys.UID_COUNTS + userId, countsJson);
    }

    public boolean isSyncSucc(long userId) {
        return getBoolean(Keys.SYNC_SUCC + userId, false);
    }

    public void setSyncSucc(long userId, boolean success) {
        putBoolean(Keys.SYNC_SUCC + userId, success);
    }

    /** Marks that the user's whole list was fetched, and when. */
    public void setGetAllList(long userId) {
        putLong(Keys.GET_ALL_LIST + userId, System.currentTimeMillis());
    }

    public int getFavListId(long userId) {
        return getInt(Keys.FAV_LIST_ID + userId, 0);
    }

    public void setFavListId(long userId, int listId) {
        putInt(Keys.FAV_LIST_ID + userId, listId);
    }

    public void setFavListCount(long userId, int count) {
        putInt(Keys.FAV_LIST_COUNT + userId, count);
    }

    /** The date the favourites were last checked, as CloudUtil writes dates; "" when never. */
    public String getLastCheckDate(long userId) {
        return getString(Keys.LAST_CHECK_DATE + userId, "");
    }

    /** Drops the per-user values of the signed-in user's sync. */
    public void clearUserKeys() {
        long userId = app.user.CommonEnvManager.getUserId();
        remove(Keys.UID_COUNTS + userId);
        remove(Keys.SYNC_SUCC + userId);
        remove(Keys.GET_ALL_LIST + userId);
        remove(Keys.FAV_LIST_ID + userId);
        remove(Keys.FAV_LIST_COUNT + userId);
        remove(Keys.LAST_CHECK_DATE + userId);
    }

    public long getDbInstallTime() {
        return getLong(Keys.DB_INSTALL_TIME, 0L);
    }

    /** Records now as the time the song database was installed. */
    public void setDbInstallTime() {
        putLong(Keys.DB_INSTALL_TIME, System.currentTimeMillis());
    }

    public int getDbInstallVer() {
        return getInt(Keys.DB_INSTALL_VER, 0);
    }

    public void setDbInstallVer(int version) {
        putInt(Keys.DB_INSTALL_VER, version);
    }

    public boolean isDbInstalled() {
        return getBoolean(Keys.DB_INSTALLED, false);
    }

    public void setDbInstalled(boolean installed) {
        putBoolean(Keys.DB_INSTALLED, installed);
    }

    public boolean isHistoryKept() {
        return getBoolean(Keys.HISTORY_KEPT, false);
    }

    public void setHistoryKept(boolean kept) {
        putBoolean(Keys.HISTORY_KEPT, kept);
    }

    public boolean isMineHistoryKept() {
        return getBoolean(Keys.MINE_HISTORY_KEPT, false);
    }

    /**
     * Keeps (or not) the play history of "mine"; byUser records that the user set it.
     */
    public void setMineHistoryKept(boolean kept, boolean byUser) {
        putBoolean(Keys.MINE_HISTORY_KEPT, kept);
        if (byUser) {
            putBoolean(Keys.MINE_HISTORY_KEPT_BY_USER, true);
        }
    }

    public void setHistoryFetchBpFinish(String breakpoint) {
        putString(Keys.HISTORY_FETCH_BP, breakpoint);
    }

    public boolean hasRecoverData() {
        return getBoolean(Keys.HAS_RECOVER_DATA, false);
    }

    public void markHasRecoverData() {
        putBoolean(Keys.HAS_RECOVER_DATA, true);
    }

    /** Only local data is there while nothing was recovered from the cloud. */
    public boolean isOnlyLocalData() {
        return !hasRecoverData();
    }

    public int getLostCount() {
        return getInt(Keys.LOST_COUNT, 0);
    }

    public int getWelmeTraCount() {
        return getInt(Keys.WELME_TRA_COUNT, 0);
    }

    public void setWelbeRexInventBarClosed() {
        putBoolean(Keys.WELBE_REX_INVITE_BAR_CLOSED, true);
    }

    public void putLongAsync(String key, long value) {
        putLong(key, value);
    }

    public interface Keys {
        String CONFIG_ENABLED = "config_enabled";
        String UID_COUNTS = "uid_counts_";
        String SYNC_SUCC = "sync_succ_";
        String GET_ALL_LIST = "get_all_list_";
        String FAV_LIST_ID = "fav_list_id_";
        String FAV_LIST_COUNT = "fav_list_count_";
        String LAST_CHECK_DATE = "last_check_date_";
        String DB_INSTALL_TIME = "db_install_time";
        String DB_INSTALL_VER = "db_install_ver";
        String DB_INSTALLED = "db_installed";
        String HISTORY_KEPT = "history_kept";
        String MINE_HISTORY_KEPT = "mine_history_kept";
        String MINE_HISTORY_KEPT_BY_USER = "mine_history_kept_by_user";
        String HISTORY_FETCH_BP = "history_fetch_bp";
        String HAS_RECOVER_DATA = "has_recover_data";
        String LOST_COUNT = "lost_count";
        String WELME_TRA_COUNT = "welme_tra_count";
        String WELBE_REX_INVITE_BAR_CLOSED = "welbe_rex_invite_bar_closed";
    }
}
