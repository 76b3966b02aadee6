/*
 * Keeps cached per-user song counts for playlists and compares them with the local playlist
 * database to detect collected or favorite songs that have gone missing. There are two stores. One
 * is a JSON array of {listid, count, type, version, time} entries per user in CloudLostPrefs;
 * savePlaylistCount2, deletePlaylistCount2 and saveCloudCountArray write it, and the getters read
 * it. The other is a JSON list of MyFavNumCache entries in a preference, rebuilt by
 * computeAndSaveMyFavNum on a background thread. checkLostMusic and the two trace methods read
 * these counts, report trace tasks, reset state and call postLoseEvent. Each method first hands
 * its arguments to SwordProxy when SwordSwitches.switches4 is non-null; if that call reports
 * isSupported, the proxy's result (or nothing) replaces the local body.
 */
package com.zaltatro.framework.mymusic;

import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.mymusic.playlist.protocol.MusicLostEvent;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceFunctions;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import device.info.DeviceInfo2;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and keeps no fields of its own; all state lives in CloudLostPrefs,
 * PreferenceUtils and a global flag, keyed by the current user id where a user applies.
 */
public class LoseMusicStatisticsUtils {
    /**
     * Passed as the type to computeAndSaveMyFavNum: this value updates only myFavNum and leaves
     * playListNum as it was cached.
     */
    public static int TYPE_FAV_ONLY = 1;
    /**
     * This value makes computeAndSaveMyFavNum update only playListNum and skip the favorite-list
     * count.
     */
    public static int TYPE_PLAYLIST_ONLY = 2;
    /**
     * Neither of the two checks in computeAndSaveMyFavNum matches this value, so both myFavNum and
     * playListNum are updated.
     */
    public static int TYPE_FAV_PREF = 3;

    /**
     * Marks the saveType argument of savePlaylistCount2; the string is stored as the entry's
     * "type". Only "add", "delete" and "all_list" also update the stored favorite-list count.
     */
    public @interface SAVE_TYPE {
        public static final String TYPE_ADD = "add";
        public static final String TYPE_ALL_LIST = "all_list";
        public static final String TYPE_DELETE = "delete";
        public static final String TYPE_LOCAL = "local";
        public static final String TYPE_SQL_EMP = "sql_emp";
        public static final String TYPE_SQL_ERR = "sql_err";
    }

    /**
     * One cached entry per user id, serialized under the keys userId, myFavNum and playListNum.
     * playListNum is the sum over all counted playlists, so it includes the favorite list's songs.
     */
    public static class MyFavNumCache {
        public int myFavNum;
        public int playListNum;
        public long userId;
    }

    /**
     * Runs the count rebuild synchronously; saveMyFavNumAsync calls this on the background
     * executor.
     */
    static void saveMyFavNum(int type) {
        computeAndSaveMyFavNum(type);
    }

    private static void checkFavCount(int favSqlCount, int favNum) {
        // Only offers the counts to the patch proxy; nothing is done locally.
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy2Arg(Integer.valueOf(favSqlCount), Integer.valueOf(favNum), null, 315332203995682L);
        }
    }

    /**
     * Removes every cached count entry whose listid equals playlistId and rewrites the array for
     * the current user. For example, [{listid:5},{listid:7}] with playlistId 5 leaves
     * [{listid:7}]. An id that is not present rewrites the array unchanged.
     */
    public static void deletePlaylistCount2(int playlistId) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(playlistId), null, 315306434191396L).isSupported) {
            Logger2.info("MyCollectSongLost", "deletePlaylistCount() playlistid: " + playlistId);
            LMFileLog.logMessage("MyCollectSongLost", "deletePlaylistCount() playlistid: " + playlistId);
            // The same per-user JSON string is read by every count method here; a parse failure
            // lands in the catch and leaves the stored value untouched.
            String countsJson = CloudLostPrefs.getInstance().getUid(CommonEnvManager.getUserId());
            try {
                JSONArray jSONArray = new JSONArray(countsJson);
                JSONArray remaining = new JSONArray();
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    int listId = optJSONObject.optInt("listid");
                    if (playlistId != listId) {
                        remaining.put(optJSONObject);
                    }
                }
                CloudLostPrefs.getInstance().putUid(CommonEnvManager.getUserId(), remaining.toString());
            } catch (JSONException e) {
                Logger2.errorWithThrowable("MyCollectSongLost", e, "deletePlaylistCount() Exception: ");
                LMFileLog.logMessage("MyCollectSongLost", "deletePlaylistCount() Exception: " + e.getMessage());
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Sums the "count" field over every cached entry for the current user. For example,
     * [{listid:5,count:3},{listid:7,count:4}] gives 7. A missing count adds 0, and a string that
     * cannot be parsed gives 0.
     */
    public static int getCloudTotalCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 315297844256802L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        String countsJson = CloudLostPrefs.getInstance().getUid(CommonEnvManager.getUserId());
        try {
            JSONArray jSONArray = new JSONArray(countsJson);
            int length = jSONArray.length();
            int total = 0;
            for (int i = 0; i < length; i++) {
                total += jSONArray.optJSONObject(i).optInt("count");
            }
            return total;
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    /**
     * Linear search for the first entry whose listid matches. It returns that entry's count, or 0
     * when no entry matches or the cached string cannot be parsed, so 0 does not tell "absent"
     * apart from "zero songs".
     */
    public static int getPlaylistCount(int playlistId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(playlistId), null, 315302139224099L);
            if (proxy1Arg.isSupported) {
                return ((Integer) proxy1Arg.result).intValue();
            }
        }
        String countsJson = CloudLostPrefs.getInstance().getUid(CommonEnvManager.getUserId());
        try {
            JSONArray jSONArray = new JSONArray(countsJson);
            int length = jSONArray.length();
            int i = 0;
            while (true) {
                if (i < length) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    if (playlistId == optJSONObject.optInt("listid")) {
                        return optJSONObject.optInt("count");
                    }
                    i++;
                } else {
                    return 0;
                }
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    /**
     * Maps any negative id from CommonEnvManager to 0, so the MyFavNumCache lookup and the
     * playlist query choice in computeAndSaveMyFavNum share a single value for all of them.
     */
    public static long getCurrentUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 315254894583328L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        long userId = CommonEnvManager.getUserId();
        if (userId < 0) {
            return 0L;
        }
        return userId;
    }

    /**
     * Returns null when the preference is empty or holds an empty array, so callers must handle
     * null as well as an empty list.
     */
    public static List<MyFavNumCache> getMyFavNumCache() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 315267779485219L);
            if (proxy0Arg.isSupported) {
                return (List) proxy0Arg.result;
            }
        }
        String cacheJson = PreferenceUtils.getString(AppState.getContext(), "user_my_fav_music_and_play_list_num", "");
        if (TextUtils.isEmpty(cacheJson)) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(cacheJson);
            if (jSONArray.length() == 0) {
                return null;
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                MyFavNumCache myFavNumCache = new MyFavNumCache();
                // optLong gives 0 for a missing userId, but getInt throws for a missing count. In
                // that case the catch returns only the entries parsed before the bad one.
                myFavNumCache.userId = jSONObject.optLong("userId");
                myFavNumCache.myFavNum = jSONObject.getInt("myFavNum");
                myFavNumCache.playListNum = jSONObject.getInt("playListNum");
                arrayList.add(myFavNumCache);
            }
            return arrayList;
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return arrayList;
        }
    }

    /**
     * A null or empty list writes nothing, so the previous preference value stays. Null entries
     * are skipped, and the whole list replaces the stored string.
     */
    public static void saveMyFavNumCache(List<MyFavNumCache> list) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(list, null, 315272074452516L).isSupported) {
            if (list != null && list.size() != 0) {
                try {
                    JSONArray jSONArray = new JSONArray();
                    for (MyFavNumCache myFavNumCache : list) {
                        if (myFavNumCache != null) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("LoseMusicStatisticsUtils", "saveLoseMyFavNumCache userId:" + myFavNumCache.userId + " myFavNum:" + myFavNumCache.myFavNum + " playListNum:" + myFavNumCache.playListNum);
                            }
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("userId", myFavNumCache.userId);
                            jSONObject.put("myFavNum", myFavNumCache.myFavNum);
                            jSONObject.put("playListNum", myFavNumCache.playListNum);
                            jSONArray.put(jSONObject);
                        }
                    }
                    PreferenceUtils.putString(AppState.getContext(), "user_my_fav_music_and_play_list_num", jSONArray.toString());
                } catch (JSONException e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    /**
     * Queues the rebuild on BackgroundExecutor and returns at once. The lock only covers the proxy
     * check and the submission, not the database work in the task.
     */
    public static synchronized void saveMyFavNumAsync(final int type) {
        synchronized (LoseMusicStatisticsUtils.class) {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(type), null, 315280664387110L).isSupported) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        LoseMusicStatisticsUtils.saveMyFavNum(type);
                    }
                });
            }
        }
    }

    /**
     * Upserts the current user's count entry for playlistId, stamping type, version and the
     * current time; an existing entry is changed in place, otherwise one is appended. When
     * playlistId is the stored favorite-list id and saveType is add, delete or all_list, the
     * separate favorite-list count is updated as well.
     */
    public static void savePlaylistCount2(int playlistId, int count, @SAVE_TYPE String saveType, int version) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy4Arg(Integer.valueOf(playlistId), Integer.valueOf(count), saveType, Integer.valueOf(version), null, 315293549289505L).isSupported) {
            Logger2.info("MyCollectSongLost", "savePlaylistCount() playlistid: " + playlistId + ", count: " + count);
            LMFileLog.logMessage("MyCollectSongLost", "savePlaylistCount() playlistid: " + playlistId + ", count: " + count);
            String countsJson = CloudLostPrefs.getInstance().getUid(CommonEnvManager.getUserId());
            try {
                // This runs before the array is parsed, so the favorite-list count is stored even
                // when the cached string fails to parse below.
                if (playlistId == CloudLostPrefs.getInstance().getFavListId(CommonEnvManager.getUserId()) && ("add".equals(saveType) || "delete".equals(saveType) || "all_list".equals(saveType))) {
                    CloudLostPrefs.getInstance().setFavListCount(CommonEnvManager.getUserId(), count);
                }
                JSONArray jSONArray = new JSONArray(countsJson);
                int length = jSONArray.length();
                JSONObject jSONObject = null;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    // optJSONObject returns the element held by the array, so the puts below
                    // change the array that is serialized at the end.
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    if (playlistId == optJSONObject.optInt("listid")) {
                        jSONObject = optJSONObject;
                        jSONObject.put("count", count);
                        jSONObject.put("type", saveType);
                        jSONObject.put("version", version);
                        jSONObject.put("time", System.currentTimeMillis());
                        break;
                    }
                    i++;
                }
                // No entry for this playlist yet: append one.
                if (jSONObject == null) {
                    jSONObject = new JSONObject();
                    jSONObject.put("listid", playlistId);
                    jSONObject.put("count", count);
                    jSONObject.put("type", saveType);
                    jSONObject.put("version", version);
                    jSONObject.put("time", System.currentTimeMillis());
                    jSONArray.put(jSONObject);
                }
                CloudLostPrefs.getInstance().putUid(CommonEnvManager.getUserId(), jSONArray.toString());
            } catch (JSONException e) {
                Logger2.errorWithThrowable("MyCollectSongLost", e, "savePlaylistCount() Exception");
                LMFileLog.logMessage("MyCollectSongLost", "savePlaylistCount() Exception: " + e.getMessage());
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Overwrites the current user's cached count array wholesale with the given array;
     * checkLostMusic uses it to seed counts built from local playlists.
     */
    public static void saveCloudCountArray(JSONArray jSONArray) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(jSONArray, null, 315289254322208L).isSupported) {
            Logger2.info("MyCollectSongLost", "savePlaylistCount() jsonArray: %s", jSONArray);
            LMFileLog.logMessage("MyCollectSongLost", "savePlaylistCount() jsonArray: " + jSONArray.toString());
            CloudLostPrefs.getInstance().putUid(CommonEnvManager.getUserId(), jSONArray.toString());
        }
    }

    /**
     * Rebuilds the current user's MyFavNumCache entry from the local playlists and saves the whole
     * cached list. It does nothing when the query returns no playlists, so an empty database never
     * overwrites earlier numbers.
     */
    private static void computeAndSaveMyFavNum(int type) {
        MyFavNumCache currentCache;
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(type), null, 315284959354407L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LoseMusicStatisticsUtils", "begin startSaveNumOfMyFavToPrefrece,type is :" + type);
        }
        long currentUserId = getCurrentUserId();
        // Id 0 queries by list type; any other id uses the filtered query. The arguments are
        // passed as they stand.
        ArrayList<Playlist> playlistsByListType = currentUserId == 0 ? KGPlayListDao.getPlaylistsByListType(1, true) : KGPlayListDao.getPlaylistsFiltered(2, true, -1, true);
        if (playlistsByListType != null && playlistsByListType.size() != 0) {
            List<MyFavNumCache> myFavNumCache = getMyFavNumCache();
            if (myFavNumCache == null || myFavNumCache.size() == 0) {
                myFavNumCache = new ArrayList<>();
            }
            // Finds the entry for this user; entries for other users are kept and written back
            // unchanged.
            Iterator<MyFavNumCache> it = myFavNumCache.iterator();
            while (true) {
                if (!it.hasNext()) {
                    currentCache = null;
                    break;
                }
                MyFavNumCache next = it.next();
                if (next != null && next.userId == currentUserId) {
                    currentCache = next;
                    break;
                }
            }
            if (currentCache == null) {
                MyFavNumCache myFavNumCache2 = new MyFavNumCache();
                myFavNumCache2.userId = currentUserId;
                myFavNumCache.add(myFavNumCache2);
                currentCache = myFavNumCache2;
            }
            int playListNum = 0;
            // Only playlists with status >= 0 count. Example: favorite list 10 songs plus lists of
            // 5 and 3, type 3, gives myFavNum 10 and playListNum 18; type 1 sets only myFavNum 10;
            // type 2 sets only playListNum 18.
            for (Playlist playlist2 : playlistsByListType) {
                if (playlist2 != null && playlist2.getStatus() >= 0) {
                    // The favorite list is recognized by its exact name literal, not by its id.
                    if ("我喜欢".equals(playlist2.getPlaylistName()) && type != TYPE_PLAYLIST_ONLY) {
                        currentCache.myFavNum = playlist2.getSongCount();
                    }
                    playListNum += playlist2.getSongCount();
                }
            }
            if (type != TYPE_FAV_ONLY) {
                currentCache.playListNum = playListNum;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LoseMusicStatisticsUtils", "myFavNum:" + currentCache.myFavNum + " playListNum:" + currentCache.playListNum + " userId:" + currentCache.userId);
            }
            saveMyFavNumCache(myFavNumCache);
        }
    }

    /**
     * Acts only when type is 2 and the cached cloud total is non-zero. It reports the message with
     * the database install time, clears the user's CloudLostPrefs keys and posts lose event 11.
     */
    public static void traceCollectMusicLost(int type, String message) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Integer.valueOf(type), message, null, 315315024125990L).isSupported) {
            if (type == 2 && getCloudTotalCount() != 0) {
                BackgroundServiceUtil.reportTask(new FunctionTraceTask(AppState.getContext(), EasyTraceFunctions.LOSE_COLLECT_MUSIC_NEW).setSvar1("3").setSvar2(DeviceInfo2.getLocalIdHex()).setIvar1(message).setIvar2(CloudLostPrefs.getInstance().getDbInstallTime() + ""));
                Logger2.error("MyCollectSongLost", "3_Function.LOSE_COLLECT_MUSIC_NEW: " + message);
                LMFileLog.logDefault("MyCollectSongLost", "3_Function.LOSE_COLLECT_MUSIC_NEW: " + message);
                CloudLostPrefs.getInstance().clearUserKeys();
                postLoseEvent(11);
            }
        }
    }

    /**
     * Returns true when a collected-list or favorite-list loss was detected. It returns false at
     * once when offline rows exist or the sync has not succeeded for this user. The locally
     * counted totals are compared with the cached counts: a local total of 0 against a non-zero
     * cached total counts as a loss.
     */
    public static boolean checkLostMusic() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 315319319093287L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        if (PlaylistOfflineDao.countAllRows() != 0) {
            return false;
        }
        if (!CloudLostPrefs.getInstance().isSyncSucc(CommonEnvManager.getUserId())) {
            return false;
        }
        String countsJson = CloudLostPrefs.getInstance().getUid(CommonEnvManager.getUserId());
        // With no cached counts, the loop below also builds an entry for each counted local
        // playlist, typed "local". These are saved at the end as the user's first cached array.
        boolean isEmpty = TextUtils.isEmpty(countsJson);
        JSONArray jSONArray = new JSONArray();
        ArrayList<Playlist> playlistsFiltered = KGPlayListDao.getPlaylistsFiltered(2, true, -1, true);
        int cloudSqlNum = 0;
        int favSqlCount = 0;
        // Ids of playlists marked excluded. They are left out of the local total here and out of
        // the cached total below, so both sums cover the same lists.
        ArrayList excludedListIds = new ArrayList();
        int favListId = -1;
        int favVersion = -1;
        boolean lost = false;
        if (playlistsFiltered.size() != 0) {
            int total = 0;
            for (Playlist playlist : playlistsFiltered) {
                if (playlist != null && playlist.getStatus() >= 0) {
                    if (playlist.isExcludedFromCount()) {
                        excludedListIds.add(Integer.valueOf(playlist.getListId()));
                    } else {
                        // A favorite list found locally (name literal and source type 0) also
                        // stores its id, so later savePlaylistCount2 calls recognize it as the
                        // favorite list.
                        if ("我喜欢".equals(playlist.getPlaylistName()) && playlist.getSourceType() == 0) {
                            favSqlCount = playlist.getSongCount();
                            int listId = playlist.getListId();
                            favVersion = playlist.getListVersion();
                            CloudLostPrefs.getInstance().setFavListId(CommonEnvManager.getUserId(), listId);
                            favListId = listId;
                        }
                        total += playlist.getSongCount();
                        if (isEmpty) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("listid", playlist.getListId());
                                jSONObject.put("count", playlist.getSongCount());
                                jSONObject.put("type", "local");
                                jSONObject.put("version", playlist.getListVersion());
                                jSONObject.put("time", System.currentTimeMillis());
                                jSONArray.put(jSONObject);
                            } catch (JSONException e) {
                                DebugLog.reportException(e);
                            }
                        }
                    }
                }
            }
            cloudSqlNum = total;
        }
        try {
            // When the cached string is empty, this parse throws and both loss checks are skipped;
            // only the seeding after the catch still runs.
            JSONArray cloudArray = new JSONArray(countsJson);
            int length = cloudArray.length();
            // No favorite list among the local playlists: fall back to the id stored by an earlier
            // run.
            if (favListId == -1) {
                favListId = CloudLostPrefs.getInstance().getFavListId(CommonEnvManager.getUserId());
            }
            int favNum = 0;
            int cloudNum = 0;
            long earliestTime = 0;
            long favTime = 0;
            // Sums cached counts over the lists that are not excluded and keeps the earliest
            // non-zero time. For example, times 200, 150 and 0 give earliestTime 150. The favorite
            // entry's count and time are taken regardless of exclusion.
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = cloudArray.optJSONObject(i);
                int listId = optJSONObject.optInt("listid");
                int count = optJSONObject.optInt("count");
                long time = optJSONObject.optLong("time");
                if (listId == favListId) {
                    favNum = count;
                    favTime = time;
                }
                if (!excludedListIds.contains(Integer.valueOf(listId))) {
                    cloudNum += count;
                    if (time > 0 && (earliestTime == 0 || earliestTime > time)) {
                        earliestTime = time;
                    }
                }
            }
            long dbInstallTime = CloudLostPrefs.getInstance().getDbInstallTime();
            int versionCode = CommonSettingPrefs.getInstance().getVersionCode();
            Logger2.info("MyCollectSongLost", "4_Function.LOSE_COLLECT_MUSIC_NEW: cloudNum: " + cloudNum + ", cloudSqlNum: " + cloudSqlNum);
            LMFileLog.logMessage("MyCollectSongLost", "4_Function.LOSE_COLLECT_MUSIC_NEW: cloudNum: " + cloudNum + ", cloudSqlNum: " + cloudSqlNum);
            // Collected-list loss: a local total of 0 against a non-zero cached total. With
            // dbInstallTime 100 and earliestTime 150 the loss is reported. With dbInstallTime 180
            // it is only logged. Both paths clear the keys, post event 11 and return true.
            if (cloudSqlNum == 0 && cloudNum != 0) {
                // Counts cached before the database was created are not treated as lost.
                if (earliestTime > dbInstallTime || dbInstallTime == 0) {
                    int totalMusicCount = PlaylistSongDao.countAllSongs();
                    BackgroundServiceUtil.reportTask(new FunctionTraceTask(AppState.getContext(), EasyTraceFunctions.LOSE_COLLECT_MUSIC_NEW).setSvar1("4").setSvar2(DeviceInfo2.getLocalIdHex()).setIvar2(CloudLostPrefs.getInstance().getDbInstallTime() + "").setIvar1(DeviceInfo2.getLocalIdHex() + ",version:" + versionCode + ",total:" + totalMusicCount + " listSize:" + playlistsFiltered.size() + " cloudPrefNum:" + cloudNum + " " + countsJson));
                    Logger2.info("MyCollectSongLost", "4_Function.LOSE_COLLECT_MUSIC_NEW: 确认丢失, cloudNum: " + cloudNum + ", cloudSqlNum: " + cloudSqlNum);
                    LMFileLog.logMessage("MyCollectSongLost", "4_Function.LOSE_COLLECT_MUSIC_NEW: 确认丢失, cloudNum: " + cloudNum + ", cloudSqlNum: " + cloudSqlNum);
                } else {
                    Logger2.info("MyCollectSongLost", "4_Function.LOSE_COLLECT_MUSIC_NEW: 缓存时间比数据库创建时间早,非丢失 cloudNum: " + cloudNum + ", cloudSqlNum: " + cloudSqlNum);
                    LMFileLog.logMessage("MyCollectSongLost", "4_Function.LOSE_COLLECT_MUSIC_NEW: 缓存时间比数据库创建时间早,非丢失, cloudNum: " + cloudNum + ", cloudSqlNum: " + cloudSqlNum);
                }
                CloudLostPrefs.getInstance().clearUserKeys();
                postLoseEvent(11);
                lost = true;
            }
            Logger2.info("MyFavSongLost", "4_Function.LOSE_MY_FAV_MUSIC_NEW: favNum: " + favNum + ", favSqlCount: " + favSqlCount);
            LMFileLog.logMessage("MyFavSongLost", "4_Function.LOSE_MY_FAV_MUSIC_NEW: favNum: " + favNum + ", favSqlCount: " + favSqlCount);
            checkFavCount(favSqlCount, favNum);
            // Same rule for the favorite list alone: favSqlCount 0 and favNum non-zero. Both paths
            // then store a zero "sql_emp" count for that list, so the next run sees favNum 0 and
            // does not trigger again.
            if (favSqlCount == 0 && favNum != 0) {
                if (favTime > dbInstallTime || dbInstallTime == 0) {
                    int playlistMusicCount = PlaylistSongDao.getPlaylistMusicCount(favListId);
                    BackgroundServiceUtil.reportTask(new FunctionTraceTask(AppState.getContext(), EasyTraceFunctions.LOSE_MY_FAV_MUSIC_NEW).setSvar1("4").setSvar2(DeviceInfo2.getLocalIdHex()).setAbsSvar3(favSqlCount + "," + favNum).setIvar2(CloudLostPrefs.getInstance().getDbInstallTime() + "").setIvar1(DeviceInfo2.getLocalIdHex() + ",version:" + versionCode + ",favSql:" + playlistMusicCount + " listSize:" + playlistsFiltered.size() + " favPrefNum:" + favNum + " " + countsJson));
                    Logger2.info("MyFavSongLost", "4_Function.LOSE_MY_FAV_MUSIC_NEW: 确认丢失, favNum: " + favNum + ", favSqlCount: " + favSqlCount);
                    LMFileLog.logMessage("MyFavSongLost", "4_Function.LOSE_MY_FAV_MUSIC_NEW: 确认丢失, favNum: " + favNum + ", favSqlCount: " + favSqlCount);
                } else {
                    Logger2.info("MyFavSongLost", "4_Function.LOSE_MY_FAV_MUSIC_NEW: 缓存时间比数据库创建时间早,非丢失, favNum: " + favNum + ", favSqlCount: " + favSqlCount);
                    LMFileLog.logMessage("MyFavSongLost", "4_Function.LOSE_MY_FAV_MUSIC_NEW: 缓存时间比数据库创建时间早,非丢失, favNum: " + favNum + ", favSqlCount: " + favSqlCount);
                }
                savePlaylistCount2(favListId, 0, "sql_emp", favVersion);
                postLoseEvent(10);
                lost = true;
            }
        } catch (JSONException e2) {
            DebugLog.reportException(e2);
        }
        // Seeding runs only when nothing was cached and at least one playlist was counted. It also
        // runs when the checks above were skipped because the parse failed.
        if (isEmpty && jSONArray.length() > 0) {
            Logger2.info("MyCollectSongLost", "traceFavLostBi() cloudCountArray.length: " + jSONArray.length());
            LMFileLog.logMessage("MyCollectSongLost", "traceFavLostBi() cloudCountArray.length: " + jSONArray.length());
            saveCloudCountArray(jSONArray);
        }
        return lost;
    }

    /**
     * getFavInfo's array is read as: [0] is compared with type, [1] is the playlist id whose
     * cached count must be positive, and [2] is passed as the version. On a match it reports the
     * message, zeroes that cached count as "sql_err" and posts event 10.
     */
    public static void traceFavMusicLost(int type, String message) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Integer.valueOf(type), message, null, 315310729158693L).isSupported) {
            int[] selectWithSpecialId = KGPlayListDao.getFavInfo();
            if (type == selectWithSpecialId[0] && getPlaylistCount(selectWithSpecialId[1]) > 0) {
                BackgroundServiceUtil.reportTask(new FunctionTraceTask(AppState.getContext(), EasyTraceFunctions.LOSE_MY_FAV_MUSIC_NEW).setSvar1("3").setSvar2(DeviceInfo2.getLocalIdHex()).setIvar1(message).setIvar2(CloudLostPrefs.getInstance().getDbInstallTime() + ""));
                Logger2.info("MyFavSongLost", "3_Function.LOSE_MY_FAV_MUSIC_NEW: " + message);
                LMFileLog.logDefault("MyFavSongLost", "3_Function.LOSE_MY_FAV_MUSIC_NEW: " + message);
                savePlaylistCount2(selectWithSpecialId[1], 0, "sql_err", selectWithSpecialId[2]);
                postLoseEvent(10);
            }
        }
    }

    /**
     * Posts a MusicLostEvent carrying the type on the default EventBus. Once global flag 129 is
     * set, later calls post nothing, whatever their type, so only the first reported loss reaches
     * subscribers.
     */
    public static void postLoseEvent(int type) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(type), null, 315327909028385L).isSupported) {
            // Flag 129 makes sure the event is posted only once.
            if (!GlobalVariableAccess.getInstance().getBoolean(129, false)) {
                EventBus.getDefault().post(new MusicLostEvent(type));
                GlobalVariableAccess.getInstance().setBoolean(129, true);
            }
        }
    }
}
