/*
 * Stores and reads rows of one content-provider table
 * (PlaylistOperateTable.playlistOperateItemsUri), where each row records a playlist or song
 * operation tagged with an integer operation type, a local list id and the user account. Writers
 * build ContentValues or batches of ContentProviderOperation and pass them to DBBatchUtil or the
 * ContentResolver. Most readers filter by type and by the account ids and placeholders from
 * KGPlayListDao.getUserAccountFilter, and return an empty result when the user nickname is empty.
 * Before inserting, insertPlaylists and insertSongsWithOption run private filters that drop
 * entries already stored under the paired type (4/5 for playlists, 1/2 for songs) and delete those
 * stored rows. The nested PlaylistOperate helper moves playlist extras such as privacy, device id
 * and cover in and out of the playlist_operate JSON column.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.database.migration.GlobalIdUpgrade;
import app.logging.Logger2;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.database.utils.CursorUtil;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.mymusic.cloudtool.ModifyFavLevelTask;
import com.zaltatro.framework.mymusic.playlist.protocol.ListenSwitchConfig;
import com.zaltatro.framework.setting.operator.LMFileLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class holds no fields, so each call goes straight to the content
 * provider through AppState.getContext() and calls share no state except the table itself.
 */
public class PlaylistOfflineDao {

    /**
     * @Param type -1 表示根据listid删除，而不管type，否则要匹配type
     */
    public static void deleteByListIds(List<Integer> listIds, int type) {
        // Builds one delete per list id and applies them all in one applyBatch2 call; only the
        // list id is a bound argument, while the type is written into the selection as a literal.
        // Example: listIds [7, 9] with type 4 give two deletes on "localListId =? AND type = 4"
        // with args "7" and "9"; with type -1 the selection is just "localListId =? ".
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (Integer listId : listIds) {
            StringBuilder selection = new StringBuilder();

            selection.append("localListId");
            selection.append(" =? ");
            if (type != -1) {
                selection.append(" AND ").append("type");
                selection.append(" = ").append(type);
            }
            String[] args = new String[]{String.valueOf(listId)};

            ContentProviderOperation operation = ContentProviderOperation
                    .newDelete(PlaylistOperateTable.playlistOperateItemsUri).withSelection(selection.toString(), args)
                    .build();
            operations.add(operation);
        }
        // An empty listIds list builds no operations, and the batch call is skipped.
        if (operations.size() > 0) {
            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
        }

    }

    //自己完全自己操作，但是兼容account
    public static void deleteFavoriteSongs(List<ModifyFavLevelTask.TaskBean> entErrorList) {
        // A non-positive user id ends the call before any query or batch.
        if (CommonEnvManager.getUserId() <= 0) {
            return;
        }
        // The favorite playlist's list id is written into the selection as a literal, so only rows
        // of that list are matched.
        int collectId = MyFavUtils.getFavPlaylist().getListId();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (ModifyFavLevelTask.TaskBean taskBean : entErrorList) {
            // Each task deletes type 17 rows of the favorite list and current account whose
            // musicId equals the task's sid or whose mix_id equals its mix id; because of the OR,
            // one task can remove more than one row.
            StringBuilder selection = new StringBuilder();
            selection.append("type");
            selection.append(" =? ");
            selection.append(" and ");
            selection.append("localListId");
            selection.append(" = ");
            selection.append(collectId);
            selection.append(" and ");
            selection.append("useraccount");
            selection.append(" =? ");
            selection.append(" and (");
            selection.append("musicId");
            selection.append(" =? ");
            selection.append(" or ");
            selection.append("mix_id");
            selection.append(" =? ");
            selection.append(" ) ");
            // Argument order must follow the placeholders: type, account, sid, mix id.
            String[] args = new String[]{
                    String.valueOf(17),//type
                    String.valueOf(CommonEnvManager.getUserId()),//account
                    String.valueOf(taskBean.getSid()),
                    String.valueOf(taskBean.getMixId())
            };
            ContentProviderOperation operation = ContentProviderOperation
                    .newDelete(PlaylistOperateTable.playlistOperateItemsUri).withSelection(selection.toString(), args)
                    .build();
            operations.add(operation);
        }
        DBBatchUtil.applyBatch2(AppState.getContext(), operations);
    }

    /**
     * @param localListId
     * @param type -1 表示不匹配type
     */
    public static void deletePlaylist(long localListId, int type) {
        // Unlike the batch deletes, this runs a single ContentResolver.delete so the number of
        // removed rows can be logged to both Logger2 and LMFileLog.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BLUE-KGPlayListOfflineDao", "deletePlayListOperate " + localListId + ", " + type);
        }
        // The readable type name is used only in the log lines.
        String opType = PlaylistOperateTable.opTypeName(type);
        Logger2.info("BLUE-KGPlayListOfflineDao", "deletePlayListOperate,localListId:%d,type:%s", localListId, opType);

        StringBuilder selection = new StringBuilder();
        selection.append("localListId");
        selection.append(" =? ");
        // Passing -1 leaves the type out, so rows of every type for this list id are removed.
        if (type != -1) {
            selection.append(" AND ").append("type");
            selection.append(" = ").append(type);
        }
        String[] args = new String[]{String.valueOf(localListId)};
        // The resolver returns the count of deleted rows; zero means nothing matched, not an
        // error.
        int deletedRows = AppState.getContext().getContentResolver()
                .delete(PlaylistOperateTable.playlistOperateItemsUri, selection.toString(), args);
        Logger2.info("BLUE-KGPlayListOfflineDao", "%s, deletePlayListOperate,localListId:%d,type:%s, actual del rows:%d. %s", "DBPlayListSong",
                localListId, opType, deletedRows, selection);
        LMFileLog.logMessage("DBPlayListSong", "deletePlayListOperate() where: " + selection
                + "\n### locallistId: " + localListId + ", value: " + deletedRows);
    }

    /**
     * Unlike deleteByListIds, opType is always added to the selection, so -1 here matches only
     * rows whose type is literally -1.
     */
    public static void deletePlaylists(List<Playlist> list, int opType) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (Playlist playlist : list) {
            StringBuilder selection = new StringBuilder();

            selection.append("localListId");
            selection.append(" =? ");
            selection.append(" AND ").append("type");
            selection.append(" = ").append(opType);
            // Each playlist's list id is matched against localListId; one delete operation is
            // built per playlist.
            String[] args = new String[]{String.valueOf(playlist.getListId())};

            ContentProviderOperation operation = ContentProviderOperation
                    .newDelete(PlaylistOperateTable.playlistOperateItemsUri).withSelection(selection.toString(), args)
                    .build();
            operations.add(operation);
        }
        if (operations.size() > 0) {
            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
        }
    }

    /**
     * Playlists that are null or have an empty tag are skipped; the tag of each remaining playlist
     * is used as its global_id.
     */
    public static void deleteSongsByGlobalId(int type, List<Playlist> list, int musicId) {
        List<String> globalIds = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            Playlist playList = list.get(i);
            if (playList != null && !TextUtils.isEmpty(playList.getTag())) {
                globalIds.add(playList.getTag());
            }
        }
        // Builds one delete per global id matching global_id, musicId and, unless type is -1, the
        // type; any exception from the batch is printed and not passed to the caller.
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < globalIds.size(); i++) {
                StringBuilder selection = new StringBuilder();

                selection.append("global_id");
                selection.append(" =? ");
                selection.append(" AND ").append("musicId");
                selection.append(" =? ");

                if (type != -1) {
                    selection.append(" AND ").append("type");
                    selection.append(" = ").append(type);
                }
                String[] args = new String[]{globalIds.get(i), String.valueOf(musicId)};

                ContentProviderOperation operation = ContentProviderOperation
                        .newDelete(PlaylistOperateTable.playlistOperateItemsUri).withSelection(selection.toString(), args)
                        .build();
                operations.add(operation);
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes one row set per id in idArray within one local list, optionally restricted to one
     * type.
     */
    public static void deleteSongs(int type, long[] idArray, int localListId) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BLUE-KGPlayListOfflineDao", "deleteSongs " + idArray + ", " + localListId);
        }
        Logger2.info("BLUE-KGPlayListOfflineDao", "deleteSongs,type:%s,plId/localListId:%d," +
                        "musicIds(count:%d):%s,\n"
                        + DebugLog.currentStackTrace(),
                PlaylistOperateTable.opTypeName(type),
                localListId,
                idArray.length,
                Arrays.toString(idArray));
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            // The selection is the same for every id, so it is built once and only the bound
            // arguments change per operation.
            StringBuilder selection = new StringBuilder();
            selection.append("localListId");
            selection.append(" =? ");
            selection.append(" AND ").append("musicId");
            selection.append(" =? ");

            if (type != -1) {
                selection.append(" AND ").append("type");
                selection.append(" = ").append(type);
            }
            // Example: idArray {11, 12} and localListId 5 give two deletes with args ("5","11")
            // and ("5","12").
            for (int i = 0; i < idArray.length; i++) {
                String[] args = new String[]{String.valueOf(localListId), String.valueOf(idArray[i])};

                ContentProviderOperation operation = ContentProviderOperation
                        .newDelete(PlaylistOperateTable.playlistOperateItemsUri).withSelection(selection.toString(), args)
                        .build();
                operations.add(operation);
            }
            // The batch is wrapped in a trace whose key includes the type and list id.
            PriribexUtilsCommon.startTrace("zhpu_fav_fast_deletesongs" + type + localListId);
            int deleteCount=0;
            // The ListenSwitchConfig flag chooses between applyBatchCount, whose return value is
            // used as the count, and applyBatch2, where the count is the size of the result list,
            // which holds one result per operation.
            if (ListenSwitchConfig.INSTANCE.isFi1Enabled()) {
                deleteCount = DBBatchUtil.applyBatchCount(AppState.getContext(), operations);
            } else {
                List<ContentProviderResult> list = DBBatchUtil.applyBatch2(AppState.getContext(), operations);
                deleteCount = list.size();
            }
            PriribexUtilsCommon.endTrace("zhpu_fav_fast_deletesongs" + type + "_" + localListId);

            String s = String.format("deleteSongs,type:%s,plId/localListId:%d,deleteCount:%d",
                    PlaylistOperateTable.opTypeName(type), localListId, deleteCount);
            Logger2.info("BLUE-KGPlayListOfflineDao", s);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayListOfflineDao", "deleteSongs " + s + "\n" + DebugLog.currentStackTrace());
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("BLUE-KGPlayListOfflineDao", e, "deleteSongs err");
            e.printStackTrace();
        }
    }

    /**
     * Expects type 1 or 2; any other type is logged as an error but processing continues.
     */
    private static List<KGPlaylistMusic> filterDuplicateSongs(int type, List<KGPlaylistMusic> kgSongList, Playlist playlist) {
        int filterType;
        if (type != 1 && type != 2) {
            Logger2.error("BLUE-KGPlayListOfflineDao", "filterKGSongOperate, err type:%s. expect:%s or %s",
                    PlaylistOperateTable.opTypeName(type),
                    PlaylistOperateTable.opTypeName(1),
                    PlaylistOperateTable.opTypeName(2));
        }
        // delete duplicate in list and also in db
        filterType = (type == 1 ? 2 : 1);
        // Loads the stored songs of the opposite type in the same list; these rows carry the
        // musicId and the three hash values that the match below needs.
        List<KGPlaylistMusic> playlistSongs = getSongsByListId(filterType, playlist.getListId());//本地,云端数据库
        List<KGMusic> duplicateList = new ArrayList<KGMusic>();
        // For each stored song, the first incoming song with the same music id or the same hash
        // (see isSameHash) is removed from kgSongList and the stored song is recorded; the break
        // means one stored song removes at most one incoming song. kgSongList is changed in place,
        // so it must be a mutable list.
        for (int i = 0; i < playlistSongs.size(); i++) {
            KGPlaylistMusic playlistSong = playlistSongs.get(i);
            for (int j = 0; j < kgSongList.size(); j++) {
                KGPlaylistMusic kgSong = kgSongList.get(j);
                if (kgSong.getMusicId() == playlistSong.getMusicId() || isSameHash(playlistSong, kgSong)) {
                    kgSongList.remove(kgSong);
                    duplicateList.add(playlistSong.getKGMusic());
                    break;
                }
            }
        }
        // getSongsByListId fills each stored song's sid from its musicId, so these values are
        // music ids.
        long[] fileIdList = new long[duplicateList.size()];
        for (int i = 0; i < duplicateList.size(); i++) {
            fileIdList[i] = duplicateList.get(i).getSid();
        }
        // The matched stored rows of the opposite type are deleted, so a song present under both
        // types is dropped from the incoming list and from the database.
        if (!duplicateList.isEmpty()) {
            deleteSongs(filterType, fileIdList, playlist.getListId());
        }
        // Returns the same list object that was passed in, now without the duplicates.
        return kgSongList;
    }

    /**
     * 云端列表 本地列表去重
     *
     * @param playListList,type
     */
    private static List<Playlist> filterExpiredPlaylists(int type, List<Playlist> playListList) {
        // Type 5 pairs with 4, and every other type pairs with 5; for example type 4 gives 5, and
        // type 3 also gives 5 and is logged below.
        int otherType;
        if (type == 5) {
            otherType = 4;
        } else {
            otherType = 5;
        }
        if (type != 5 && type != 4) {
            Logger2.info("BLUE-KGPlayListOfflineDao", "filterPlayListOperate: type: %s -> %s",
                    PlaylistOperateTable.opTypeName(type),
                    PlaylistOperateTable.opTypeName(otherType));
        }
        // Loads the stored playlists of the paired type for the current account.
        List<Playlist> dbCloudList = getPlaylistsByType(otherType);
        List<Integer> toDeleteLocalList = new ArrayList<Integer>();//toDelPlaylist
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dbCloudList.size(); i++) {//遍历本地列表
            Playlist playlistInfo = dbCloudList.get(i);
            for (int j = 0; j < playListList.size(); j++) {//遍历云端列表
                Playlist cloudPlaylist = playListList.get(j);
                // A list id of 0 never matches. On a match the incoming playlist is removed from
                // playListList and its id is queued for deletion; the break limits each stored
                // playlist to one removal.
                if (cloudPlaylist.getListId() != 0 && cloudPlaylist.getListId() == playlistInfo.getListId()) {
                    toDeleteLocalList.add(cloudPlaylist.getListId());
                    playListList.remove(cloudPlaylist);//delFromCloud
                    sb.append(cloudPlaylist.getListName() == null ? "null" : cloudPlaylist.getListName()).append(",type:").append(playlistInfo.getType());
                    break;
                }
            }
        }
        // Deletion uses type -1, so every row of a matched list id is removed, whatever its type.
        if (toDeleteLocalList.size() > 0) {
            Logger2.info("BLUE-KGPlayListOfflineDao", "filterPlayListOperate: del expired count:%d,%s",
                    toDeleteLocalList.size(), sb);
            deleteByListIds(toDeleteLocalList, -1);//删除本地列表数据
        }
        // Returns the same list object that was passed in, minus the matched playlists.
        return playListList;
    }

    /**
     * Returns -1 when the cursor has no free_for_ad column, because getColumnIndex reports a
     * missing column as a negative index; otherwise returns the column value of the current row.
     */
    public static int getFreeForAd3(Cursor cursor) {
        int freeForAdIdx = cursor.getColumnIndex("free_for_ad");
        if (freeForAdIdx < 0) {
            return -1;
        }
        return cursor.getInt(freeForAdIdx);
    }

    /**
     * Builds the values shared by playlist rows and favorite rows: status is always 0 and
     * useraccount is the current user id. global_id is written only when that column exists, and
     * the playlist_operate JSON only for opType 4 when that column exists.
     */
    private static ContentValues buildPlaylistValues(int opType, Playlist playlist) {
        ContentValues values = new ContentValues();
        values.put("type", opType);
        values.put("localListId", playlist.getListId());
        values.put("serverListId", playlist.getServerListId());
        values.put("playlistName", playlist.getListName());
        values.put("listVersion", playlist.getListVersion());
        values.put("weight", playlist.getWeight());
        values.put("status", 0);
        values.put("useraccount", CommonEnvManager.getUserId());

        if (GlobalIdUpgrade.hasGlobalIdColumn()) {
            values.put("global_id", playlist.getTag());
        }

        if (opType == 4 && PlaylistOperateTable.hasPlaylistOperateColumn()) {
            values.put("playlist_operate", new PlaylistOperate(playlist).toJson());
        }
        return values;
    }

    /**
     * Reads only type 17 rows of the given list for the current account ids, and returns an empty
     * list without querying when the nickname is empty.
     */
    public static List<KGPlaylistMusic> getSongsOfPlaylist(@IntRange(from = Long.MIN_VALUE) long playlistId) {
        List<KGPlaylistMusic> resultList = new ArrayList<KGPlaylistMusic>();
        if (TextUtils.isEmpty(CommonEnvManager.getUserNickname())) {
            return resultList;
        }
        String[] args = new String[]{String.valueOf(17), String.valueOf(playlistId)};
        KGPlayListDao.UserAccountFilter userAccountFilter = KGPlayListDao.getUserAccountFilter();
        // The account ids are appended after the type and list id, so the bound arguments line up
        // with the two leading placeholders and then the IN (...) placeholders.
        args = KGPlayListDao.ArgsMerger.mergeArgs(args, userAccountFilter.accountIds);

        StringBuilder selection = new StringBuilder();
        selection.append("type");
        selection.append(" =? ");
        selection.append(" and ").append("localListId");
        selection.append(" = ? ");
        selection.append(" and ").append("useraccount");
        selection.append(" in (" + userAccountFilter.accountPlaceholders + ") ");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(PlaylistOperateTable.playlistOperateItemsUri, null, selection.toString(), args, null);
            // Each row yields a song with its music id, file id and mix id; the mix id is set both
            // on the item and on its KGMusic.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    final KGPlaylistMusic item = new KGPlaylistMusic();
                    // getColumnIndexOrThrow throws when a column is missing; the outer catch then
                    // logs it and the rows read so far are still returned.
                    item.setMusicId(cursor.getInt(cursor.getColumnIndexOrThrow("musicId")));
                    item.setFileId(cursor.getInt(cursor.getColumnIndexOrThrow("fileID")));
                    long mixId = CursorUtil.getMixId(cursor);
                    item.setMixId(mixId);
                    item.getKGMusic().setMixId(mixId);
                    // The favorite level comes from the favLevel key of the playlist_operate JSON;
                    // optInt gives 0 when the key is absent, and malformed JSON is printed while
                    // the item is still added with the default level.
                    String jsonStr = cursor.getString(cursor.getColumnIndexOrThrow("playlist_operate"));
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            item.getKGMusic().setCollectLevelCount(jsonObject.optInt("favLevel"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    resultList.add(item);
                }
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        } finally {
            // The cursor is closed in finally, so it is released on both the success and the
            // exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * Counts rows of all types and lists that belong to the current account ids; an empty nickname
     * gives 0 without querying.
     */
    public static int countAllRows() {
        if (TextUtils.isEmpty(CommonEnvManager.getUserNickname())) {
            return 0;
        }
        // The projection is a single count(*) expression, so the result has one row whose first
        // column is the count.
        String[] columns = new String[]{" count(*) "};
        KGPlayListDao.UserAccountFilter userAccountFilter = KGPlayListDao.getUserAccountFilter();
        // Only the account ids are bound, since the selection has no other placeholders.
        String[] queryArgs = KGPlayListDao.ArgsMerger.mergeArgs(null, userAccountFilter.accountIds);
        String selection = "useraccount" + " in (" + userAccountFilter.accountPlaceholders + ")";
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    PlaylistOperateTable.playlistOperateItemsUri,
                    columns, selection, queryArgs, null);
            // If the query fails or returns no row, count stays 0; callers cannot tell an error
            // from an empty table.
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {

            // no need to handle exception
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Groups the song rows of one type by local list id. Example: rows (list 3, music 10), (list
     * 3, music 11) and (list 8, music 10) give {3: [10, 11], 8: [10]}.
     */
    public static HashMap<Integer, List<KGPlaylistMusic>> getSongMapByType(int playlistType) {
        HashMap<Integer, List<KGPlaylistMusic>> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(CommonEnvManager.getUserNickname())) {
            return resultMap;
        }
        String[] args = new String[]{String.valueOf(playlistType)};
        KGPlayListDao.UserAccountFilter userAccountFilter = KGPlayListDao.getUserAccountFilter();
        args = KGPlayListDao.ArgsMerger.mergeArgs(args, userAccountFilter.accountIds);

        StringBuilder selection = new StringBuilder();
        selection.append("type");
        selection.append(" =? ");
        selection.append(" and ").append("useraccount");
        selection.append(" in (" + userAccountFilter.accountPlaceholders + ") ");
        Cursor cursor = null;
        try {
            // A failing query is swallowed, leaving the cursor null and the map empty.
            cursor = AppState.getContext().getContentResolver()
                    .query(PlaylistOperateTable.playlistOperateItemsUri, null, selection.toString(), args, null);
        } catch (Exception e) {
        }
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                final KGPlaylistMusic item = new KGPlaylistMusic();

                item.setMusicId(cursor.getInt(cursor.getColumnIndexOrThrow("musicId")));
                item.getKGMusic().setHashValue(cursor.getString(cursor.getColumnIndexOrThrow("hashValue")));
                item.getKGMusic().setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sqHashValue")));
                item.getKGMusic().setHash320(cursor.getString(cursor.getColumnIndexOrThrow("h320HashValue")));
                item.getKGMusic().setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                item.getKGMusic().setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                item.setWeight(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
                item.getKGMusic().setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                item.getKGMusic().setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("displayName")));
                item.setFileId(cursor.getInt(cursor.getColumnIndexOrThrow("fileID")));
                item.setServerListId(cursor.getInt(cursor.getColumnIndexOrThrow("serverListId")));
                item.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("localListId")));
                item.setFeeAlbumId(cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id")));
                // The audio_type and free_for_ad columns are read only when the table reports
                // them, since older tables may lack them.
                if (PlaylistOperateTable.hasAudioType()) {
                    item.getKGMusic().setAudioType(cursor.getInt(cursor.getColumnIndexOrThrow("audio_type")));
                }
                if (PlaylistOperateTable.hasFreeForAd()) {
                    // getFreeForAd3 still yields -1 if the column turns out to be absent from this
                    // cursor.
                    item.getKGMusic().setFreeForAd(PlaylistOfflineDao.getFreeForAd3(cursor));
                }
                long mixId = CursorUtil.getMixId(cursor);
                item.setMixId(mixId);
                item.getKGMusic().setMixId(mixId);
                // The fee album id is copied onto the KGMusic as well, so callers that only see
                // the music object get it too.
                item.getKGMusic().setFeeAlbumId(item.getFeeAlbumId());
                // The first row for a list id creates its list in the map; later rows for that id
                // are appended to the existing list.
                if (resultMap.get(item.getListId()) != null) {
                    resultMap.get(item.getListId()).add(item);
                } else {
                    List<KGPlaylistMusic> tempList = new ArrayList<>();
                    tempList.add(item);
                    resultMap.put(item.getListId(), tempList);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return resultMap;
    }

    @Deprecated
    public static List<KGPlaylistMusic> getSongsByListId(int tpye, int listId) {
        List<KGPlaylistMusic> resultList = new ArrayList<KGPlaylistMusic>();
        if (TextUtils.isEmpty(CommonEnvManager.getUserNickname())) {
            return resultList;
        }
        String[] args = new String[]{String.valueOf(tpye), String.valueOf(listId)};
        KGPlayListDao.UserAccountFilter userAccountFilter = KGPlayListDao.getUserAccountFilter();
        args = KGPlayListDao.ArgsMerger.mergeArgs(args, userAccountFilter.accountIds);

        StringBuilder selection = new StringBuilder();
        selection.append("type");
        selection.append(" =? ");
        selection.append(" and ").append("localListId").append("= ? ");
        selection.append(" and ").append("useraccount");
        selection.append(" in (" + userAccountFilter.accountPlaceholders + ") ");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(PlaylistOperateTable.playlistOperateItemsUri, null, selection.toString(), args, null);
        } catch (Exception e) {

            // no need to handle exception
        }
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                final KGPlaylistMusic item = new KGPlaylistMusic("网络收藏");

                // The musicId column is stored both as the KGMusic sid and as the item's music id;
                // filterDuplicateSongs later reads the sid to build its delete list.
                long sid = cursor.getInt(cursor.getColumnIndexOrThrow("musicId"));
                item.getKGMusic().setSid(sid);
                item.setMusicId(sid);
                item.getKGMusic().setHashValue(cursor.getString(cursor.getColumnIndexOrThrow("hashValue")));
                item.getKGMusic().setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sqHashValue")));
                item.getKGMusic().setHash320(cursor.getString(cursor.getColumnIndexOrThrow("h320HashValue")));
                resultList.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return resultList;
    }

    /**
     * Maps each distinct musicId among the rows of this type to the playlists that contain it.
     */
    public static HashMap<Integer, List<Playlist>> getPlaylistMapByType(int type) {
        HashMap<Integer, List<Playlist>> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(CommonEnvManager.getUserNickname())) {
            return resultMap;
        }
        String[] args = new String[]{String.valueOf(type)};
        KGPlayListDao.UserAccountFilter userAccountFilter = KGPlayListDao.getUserAccountFilter();
        args = KGPlayListDao.ArgsMerger.mergeArgs(args, userAccountFilter.accountIds);

        StringBuilder selection = new StringBuilder();
        selection.append("type");
        selection.append(" =? ");
        selection.append(" and ").append("useraccount");
        selection.append(" in (" + userAccountFilter.accountPlaceholders + ") ");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(PlaylistOperateTable.playlistOperateItemsUri, null, selection.toString(), args, null);
        } catch (Exception e) {
        }
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int musicId = cursor.getInt(cursor.getColumnIndexOrThrow("musicId"));
                // The containsKey check runs getPlaylistsBySong only once per distinct music id,
                // so the number of extra queries equals the number of distinct songs, not rows.
                if (!resultMap.containsKey(musicId)) {
                    List<Playlist> playlists = getPlaylistsBySong(type, musicId);
                    resultMap.put(musicId, playlists);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return resultMap;
    }

    /**
     * Builds one Playlist per row of the given type for the current account ids; an empty nickname
     * or a failed query gives an empty list.
     */
    public static List<Playlist> getPlaylistsByType(int type) {
        ArrayList<Playlist> resultList = new ArrayList<Playlist>();
        if (TextUtils.isEmpty(CommonEnvManager.getUserNickname())) {
            return resultList;
        }
        String[] args = new String[]{String.valueOf(type)};
        KGPlayListDao.UserAccountFilter userAccountFilter = KGPlayListDao.getUserAccountFilter();
        args = KGPlayListDao.ArgsMerger.mergeArgs(args, userAccountFilter.accountIds);


        StringBuilder selection = new StringBuilder();
        selection.append("type");
        selection.append(" =? ");
        selection.append(" and ").append("useraccount");
        selection.append(" in (" + userAccountFilter.accountPlaceholders + ") ");

        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(PlaylistOperateTable.playlistOperateItemsUri, null, selection.toString(), args, null);
        } catch (Exception e) {

            // no need to handle exception
        }
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                final Playlist item = new Playlist();

                item.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("localListId")));
                // The row's type is copied into the playlist's type code.
                item.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                item.setServerListId(cursor.getInt(cursor.getColumnIndexOrThrow("serverListId")));
                item.setListName(cursor.getString(cursor.getColumnIndexOrThrow("playlistName")));
                item.setWeight(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
                item.setListVersion(cursor.getInt(cursor.getColumnIndexOrThrow("listVersion")));

                // global_id is read only when GlobalIdUpgrade reports the column, so the plain
                // getColumnIndex lookup finds it; an empty value leaves the tag unset.
                if (GlobalIdUpgrade.hasGlobalIdColumn()) {
                    String globalId = cursor.getString(cursor
                            .getColumnIndex("global_id"));
                    if (!TextUtils.isEmpty(globalId)) {
                        item.setTag(globalId);
                    }
                }
                // A non-empty playlist_operate JSON is applied by PlaylistOperate.fillFromJson,
                // which writes privacy, device id, cover and copy fields onto this item.
                if (PlaylistOperateTable.hasPlaylistOperateColumn()) {
                    String json = cursor.getString(cursor
                            .getColumnIndex("playlist_operate"));
                    if (!TextUtils.isEmpty(json)) {
                        new PlaylistOperate(item).fillFromJson(json);
                    }
                }
                resultList.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return resultList;
    }

    /**
     * Finds playlist rows of the given type that contain musicId for the current account ids; a
     * music id of 0 or an empty nickname returns an empty list without a query.
     */
    public static List<Playlist> getPlaylistsBySong(int operateType, int musicId) {
        ArrayList<Playlist> resultList = new ArrayList<Playlist>();
        if (TextUtils.isEmpty(CommonEnvManager.getUserNickname())) {
            return resultList;
        }
        if (musicId == 0) {
            return resultList;
        }
        // Bound arguments are type, music id, then the account ids for the IN (...) placeholders.
        String[] args = new String[]{String.valueOf(operateType), String.valueOf(musicId)};
        KGPlayListDao.UserAccountFilter userAccountFilter = KGPlayListDao.getUserAccountFilter();
        args = KGPlayListDao.ArgsMerger.mergeArgs(args, userAccountFilter.accountIds);

        StringBuilder selection = new StringBuilder();
        selection.append("type");
        selection.append(" =? ");
        selection.append(" and ").append("musicId");
        selection.append(" =? and ").append("useraccount");
        selection.append(" in (" + userAccountFilter.accountPlaceholders + ") ");

        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(PlaylistOperateTable.playlistOperateItemsUri, null, selection.toString(), args, null);
        } catch (Exception e) {

            // no need to handle exception
        }
        if (cursor != null && cursor.getCount() > 0) {
            Playlist item;
            while (cursor.moveToNext()) {
                item = new Playlist();

                item.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("musicId")));
                item.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                item.setServerListId(cursor.getInt(cursor.getColumnIndexOrThrow("serverListId")));
                item.setListName(cursor.getString(cursor.getColumnIndexOrThrow("playlistName")));
                item.setWeight(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
                item.setListVersion(cursor.getInt(cursor.getColumnIndexOrThrow("listVersion")));

                // Tag and playlist_operate extras are filled the same way as in
                // getPlaylistsByType, guarded by the same column checks.
                if (GlobalIdUpgrade.hasGlobalIdColumn()) {
                    String globalId = cursor.getString(cursor
                            .getColumnIndex("global_id"));
                    if (!TextUtils.isEmpty(globalId)) {
                        item.setTag(globalId);
                    }
                }
                if (PlaylistOperateTable.hasPlaylistOperateColumn()) {
                    String json = cursor.getString(cursor
                            .getColumnIndex("playlist_operate"));
                    if (!TextUtils.isEmpty(json)) {
                        new PlaylistOperate(item).fillFromJson(json);
                    }
                }
                resultList.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return resultList;
    }

    /**
     * Moves a Playlist's extra fields to and from the playlist_operate JSON using the keys isPri,
     * devid, copy_name, copy_from_id, pic and isCollectFromDuplicate. fillFromJson stores the
     * parsed values in these fields and then on the wrapped playlist, while toJson reads straight
     * from the wrapped playlist and not from these fields.
     */
    public static class PlaylistOperate {
        private Playlist playlist;
        private String devId;//devid
        private String copyName;//copy_name
        private String copyFromId;//copy_from_id
        private boolean isPrivate;//isPri
        private String picUrl;//pic
        private boolean collectFromDuplicate;

        /**
         * Leaves the wrapped playlist null, so fillFromJson and toJson need an instance made with
         * the other constructor.
         */
        public PlaylistOperate() {
        }

        public PlaylistOperate(Playlist playlist) {
            this.playlist = playlist;
        }

        /**
         * Missing keys fall back to defaults: false for the two booleans and an empty string for
         * the others, since optString returns "" when a key is absent. Malformed JSON fails in the
         * JSONObject constructor, before any setter runs, so the playlist is left unchanged.
         */
        public void fillFromJson(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                isPrivate = jsonObject.optBoolean("isPri", false);
                devId = jsonObject.optString("devid", "");
                copyName = jsonObject.optString("copy_name");
                copyFromId = jsonObject.optString("copy_from_id");
                picUrl = jsonObject.optString("pic");
                collectFromDuplicate = jsonObject.optBoolean("isCollectFromDuplicate", false);

                // Each parsed value is pushed onto the wrapped playlist, which is how
                // getPlaylistsByType and getPlaylistsBySong receive them.
                playlist.setPrivate(isPrivate);
                playlist.setDevId(devId);
                playlist.setPic(picUrl);
                playlist.setCopyName(copyName);
                playlist.setCopyFromId(copyFromId);
                playlist.setCollectFromDuplicate(collectFromDuplicate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        public boolean isPrivate() {
            return isPrivate;
        }

        public void setPrivate(boolean isPri) {
            this.isPrivate = isPri;
        }

        /**
         * org.json drops a key whose value is null, so a null device id or cover is left out of
         * the JSON and later reads back as "" through fillFromJson.
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("isPri", playlist.isPrivate());
                json.put("devid", playlist.getDevId());
                json.put("copy_name", playlist.getCopyName());
                json.put("copy_from_id", playlist.getCopyFromId());
                json.put("pic", playlist.getPic());
                json.put("isCollectFromDuplicate", playlist.isCollectFromDuplicate());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns at least "{}" even if every put fails, so the stored column is always valid
            // JSON.
            return json.toString();
        }
    }

    //自己完全自己操作，但是兼容account
    public static void saveFavoriteSongs(List<ModifyFavLevelTask.TaskBean> entErrorList) {
        // Inserts or updates type 17 favorite rows for the given tasks; a non-positive user id
        // returns before any work.
        if (CommonEnvManager.getUserId() <= 0) {
            return;
        }
        int collectId = MyFavUtils.getFavPlaylist().getListId();
        // Existing favorite rows are loaded once and reused for every task instead of querying per
        // task.
        List<KGPlaylistMusic> playlistSongs = getSongsOfPlaylist(collectId);
        ArrayList<ContentValues> addList = new ArrayList<>();
        ArrayList<ContentValues> updateList = new ArrayList<>();

        for (ModifyFavLevelTask.TaskBean taskBean : entErrorList) {
            boolean exist = false;
            for (KGPlaylistMusic playlistMusic : playlistSongs) {
                // A task counts as existing when either its sid matches a stored music id or its
                // mix id matches a stored mix id.
                if (playlistMusic.getMusicId() == taskBean.getSid() ||
                        playlistMusic.getMixId() == taskBean.getMixId()) {
                    exist = true;
                    break;
                }
            }
            int operateType = 17;
            // With type 17, buildPlaylistValues adds no playlist_operate entry, so the favLevel
            // JSON below is the only value written to that column.
            ContentValues values = buildPlaylistValues(operateType, MyFavUtils.getFavPlaylist());

            values.put("musicId", taskBean.getSid());
            values.put("fileID", taskBean.getCloudFileId());
            values.put("mix_id", taskBean.getMixId());
            values.put("userAccount", CommonEnvManager.getUserId());
            try {
                JSONObject jsonObject = new JSONObject();
                // The stored JSON holds only favLevel, which getSongsOfPlaylist reads back as the
                // collect level count.
                jsonObject.put("favLevel", taskBean.getFavLevel());
                values.put("playlist_operate", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (exist) {
                updateList.add(values);
            } else {
                addList.add(values);
            }

        }
        // All new rows go in with one bulkInsert call.
        if (addList.size() > 0) {
            ContentValues[] addArray = new ContentValues[addList.size()];
            addList.toArray(addArray);
            AppState.getContext().getContentResolver()
                    .bulkInsert(PlaylistOperateTable.playlistOperateItemsUri, addArray);
        }

        if (updateList.size() > 0) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                Iterator<ContentValues> iterator = updateList.iterator();
                while (iterator.hasNext()) {
                    ContentValues contentValues = iterator.next();
                    StringBuilder selection = new StringBuilder();
                    // Updates match on type 17, the current account and musicId or mix_id; unlike
                    // the insert, the selection does not include the list id.
                    selection.append("type");
                    selection.append(" =? ");
                    selection.append(" and ");
                    selection.append("useraccount");
                    selection.append(" =? ");
                    selection.append(" and (");
                    selection.append("musicId");
                    selection.append(" =? ");
                    selection.append(" or ");
                    selection.append("mix_id");
                    selection.append(" =? ");
                    selection.append(" ) ");

                    // The music id and mix id are read back from the values built above, so each
                    // update targets the same song its values describe.
                    String[] args = new String[]{
                            String.valueOf(17),//type
                            String.valueOf(CommonEnvManager.getUserId()),//account
                            String.valueOf(contentValues.getAsInteger("musicId")),
                            String.valueOf(contentValues.getAsInteger("mix_id"))
                    };

                    // The update writes every built value, including the playlist fields, over the
                    // matched rows.
                    ContentProviderOperation operation = ContentProviderOperation
                            .newUpdate(PlaylistOperateTable.playlistOperateItemsUri)
                            .withValues(contentValues)
                            .withSelection(selection.toString(), args)
                            .build();
                    operations.add(operation);
                }
            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
            }
        }


    /**
     * Wraps the playlist in a one-element list so it goes through the same filtering and insert
     * path as insertPlaylists.
     */
    public static void insertPlaylist(int type, Playlist playlist) {
        List<Playlist> playList = new ArrayList<>();
        playList.add(playlist);
        insertPlaylists(type, playList);
    }

    /**
     * 需要登录用户，插入前过滤过期列表
     *
     * @param source       操作类型
     * @param playlistList
     */
    public static void insertPlaylists(int source, List<Playlist> playlistList) {
        // Without a user nickname nothing is filtered, deleted or inserted.
        if (TextUtils.isEmpty(CommonEnvManager.getUserNickname())) {
            Logger2.info("BLUE-KGPlayListOfflineDao", "insertPlayLists: empty username:%d", CommonEnvManager.getUserNickname());
            return;
        }
        // Drops playlists already stored under the paired type and deletes their stored rows; the
        // playlistList passed in is changed in place.
        List<Playlist> filteredPlaylistList = filterExpiredPlaylists(source, playlistList);

        ContentValues[] valueList = new ContentValues[filteredPlaylistList.size()];
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < filteredPlaylistList.size(); i++) {
            final Playlist playlist = filteredPlaylistList.get(i);
            final ContentValues values = buildPlaylistValues(source, playlist);
            valueList[i] = values;
            // For type 3, any existing type 3 row of the same list id is deleted before the
            // insert, so inserting a list again replaces its row instead of adding a second one.
            if (source == 3) {
                StringBuilder selection = new StringBuilder();
                selection.append("localListId");
                selection.append(" =? ");
                selection.append(" AND ").append("type");
                selection.append(" = ").append(source);
                String[] args = new String[]{String.valueOf(playlist.getListId())};

                ContentProviderOperation operation = ContentProviderOperation
                        .newDelete(PlaylistOperateTable.playlistOperateItemsUri).withSelection(selection.toString(), args)
                        .build();
                operations.add(operation);
            }
        }
        // The deletes must run before the insert; in the other order the newly inserted type 3
        // rows would be removed as well.
        if (operations.size() > 0) {
            //mark 上面是删掉rename, 最后又是add
            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
        }
        // The insert runs even when every playlist was filtered out, in which case the array is
        // empty.
        DBBatchUtil.bulkInsert4(AppState.getContext(), PlaylistOperateTable.playlistOperateItemsUri, valueList);
        Logger2.info("BLUE-KGPlayListOfflineDao", "insertPlayLists: insert type:%s, count:%d, del rename_list expired count:%d",
                PlaylistOperateTable.opTypeName(source), valueList.length, operations.size());
    }

    /**
     * Uses the default path with faster set to false.
     */
    public static void insertSongs(int type, List<KGPlaylistMusic> kgSongList, Playlist playlist) {
        insertSongsWithOption(type, kgSongList, playlist, false);
    }

    /**
     * Without a user nickname the call logs and returns; no song is filtered or written.
     */
    public static void insertSongsWithOption(int type, List<KGPlaylistMusic> kgSongList, Playlist playlist, boolean faster) {
        if (TextUtils.isEmpty(CommonEnvManager.getUserNickname())) {
            Logger2.info("BLUE-KGPlayListOfflineDao", "insertRows: empty username:%d", CommonEnvManager.getUserNickname());
            return;
        }
        // The size is captured before filtering because filterDuplicateSongs removes entries from
        // kgSongList itself, and the returned list is that same object.
        int initialSize = kgSongList.size();
        List<KGPlaylistMusic> filteredSongList = filterDuplicateSongs(type, kgSongList, playlist);
        ContentValues[] valueList = new ContentValues[filteredSongList.size()];
        for (int i = 0; i < filteredSongList.size(); i++) {
            final KGPlaylistMusic item = filteredSongList.get(i);
            final ContentValues values = new ContentValues();
            //type相同，新增歌曲
            //playlist有呈现的字段
            values.put("type", type);
            // The playlist's identity fields are copied onto every song row, so each row carries
            // its list id, server id, name and version.
            values.put("localListId", playlist.getListId());
            values.put("serverListId", playlist.getServerListId());
            values.put("playlistName", playlist.getListName());
            values.put("listVersion", playlist.getListVersion());
            //song有呈现的字段
            values.put("musicId", item.getMusicId());
            values.put("hashValue", item.getKGMusic().getHashValue());
            values.put("sqHashValue", item.getKGMusic().getSqHash());
            values.put("h320HashValue", item.getKGMusic().getHash320());
            values.put("duration", item.getKGMusic().getDuration());
            values.put("size", item.getKGMusic().getSize());
            values.put("weight", item.getWeight());
            values.put("bitrate", item.getKGMusic().getBitrate());
            values.put("displayName", item.getKGMusic().getDisplayName());

            //没有呈现的字段，兼容以前的逻辑
            values.put("extname", "mp3");
            values.put("fileID", item.getFileId());
            values.put("fee_album_id", item.getFeeAlbumId());
            // Optional columns are written only when the table reports them, matching the reads in
            // getSongMapByType.
            if (PlaylistOperateTable.hasAudioType()) {
                values.put("audio_type", item.getKGMusic().getAudioType());
            }
            if (PlaylistOperateTable.hasFreeForAd()) {
                values.put("free_for_ad", item.getKGMusic().getFreeForAd());
            }
            values.put("mix_id", item.getMixId());
            values.put("status", 0);
            values.put("useraccount", CommonEnvManager.getUserId());
            values.put("vvid", item.getKGMusic().getVvid());
            values.put("show_mv_type", item.getKGMusic().getShowMvType());

            valueList[i] = values;
        }
        PriribexUtilsCommon.startTrace("zhpu_fav_fast_build_insert");
        // Rows are inserted in chunks, with faster passed through; the returned count is what the
        // log reports as actually inserted.
        int actualInsertedSize = DBBatchUtil.bulkInsertChunked(AppState.getContext(), PlaylistOperateTable.playlistOperateItemsUri, valueList, faster);
        PriribexUtilsCommon.endTrace("zhpu_fav_fast_build_insert");

        Logger2.info("BLUE-KGPlayListOfflineDao",
                "insertRows," +
                        "OP:%s," +
                        "playlist(%d,%d,%s,%d) " +
                        "initialSize:%d" +
                        ",filtered wanna insert Size:%d" +
                        ", actual insertedSize:%d" +
                        "",
                PlaylistOperateTable.opTypeName(type),
                playlist.getListId(), playlist.getServerListId(), playlist.getListName(), playlist.getListVersion(),
                initialSize,
                filteredSongList.size(),
                actualInsertedSize
        );
    }

    /**
     * Returns true only when both songs and their KGMusic objects exist, the local hash is
     * non-empty, the cloud hash is non-null, and the two are equal after lowercasing. Example:
     * "ABC" and "abc" match, but a local "" never matches, even against a cloud "".
     */
    public static boolean isSameHash(KGPlaylistMusic local, KGPlaylistMusic cloud) {
        // same hash, ignoring case
        return local != null
                && cloud != null
                && local.getKGMusic() != null
                && cloud.getKGMusic() != null
                && !TextUtils.isEmpty(local.getKGMusic().getHashValue())
                && cloud.getKGMusic().getHashValue() != null
                && local.getKGMusic().getHashValue().toLowerCase().equals(
                cloud.getKGMusic().getHashValue().toLowerCase());
    }

    /**
     * Changes musicId from the old to the new value in every row that has it, across all types,
     * lists and accounts; returns true when at least one row changed.
     */
    public static boolean updateMusicId(long oldMusicId, long newMusicId) {
        StringBuilder selection = new StringBuilder();
        selection.append("musicId");
        selection.append(" =? ");
        String[] args = new String[]{String.valueOf(oldMusicId)};
        ContentValues values = new ContentValues(1);
        values.put("musicId", newMusicId);
        int ret = AppState.getContext().getContentResolver().update(
                PlaylistOperateTable.playlistOperateItemsUri, values, selection.toString(), args);

        Logger2.info("BLUE-KGPlayListOfflineDao", "updateMusicId oldId:" + oldMusicId
                        + ", newId" + newMusicId + "\n" + DebugLog.currentStackTrace()
        );
        return ret >= 1;
    }

    /**
     * Sets the server list id on rows of the local list whose current serverListId is 0 or more;
     * rows holding a negative value are left unchanged.
     */
    public static void updateServerListId(int localListId, int serverListId) {
        StringBuilder selection = new StringBuilder();
        selection.append("localListId");
        selection.append(" =? ");
        selection.append(" AND ").append("serverListId");
        selection.append(" >= ").append(0);
        String[] args = new String[]{String.valueOf(localListId)};

        ContentValues values = new ContentValues();
        values.put("serverListId", serverListId);
        AppState.getContext().getContentResolver()
                .update(PlaylistOperateTable.playlistOperateItemsUri, values, selection.toString(), args);
    }

}
