/*
 * Reads, deletes and updates rows of the recent-playlist table through the app's content resolver
 * at RecentPlaylistTable.recentPlaylistItemUri. The delete and update methods build their where
 * clauses from user id, source type and is_album. The by-id and single-playlist deletes then
 * broadcast a recent-playlist update action. The query methods hand their cursor to readPlaylists,
 * which maps each row to a TrackInfo and closes the cursor. readPlaylists reads owner_global_id
 * and is_edit only when hasOwnerGlobalIdColumn reports that column, and that answer is cached in a
 * static field after the first check.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.TrackInfo;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import app.user.CommonEnvManager;
import app.database.migration.GlobalIdUpgrade;
import app.database.util.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentPlaylistUtils
{
    /**
     * 删除可能存在的本人其它用户歌单
     * @param userId 用户ID
     */
    public static int deleteOtherUsersPlaylists(long userId, int sourceType) {
        // Deletes rows not owned by userId that are either is_album TYPE_ONE with a different
        // source type, or is_album TYPE_TWO. For example, with userId 5 and sourceType 0, a
        // TYPE_ONE row of user 7 with source_type 1 is removed, but the same row with source_type
        // 0 is kept.
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("user_id!=").append(userId)
                .append(" and ")
                .append("((source_type!=").append(sourceType).append(" and is_album=").append(TrackInfo.TYPE_ONE)
                .append(") or (is_album=").append(TrackInfo.TYPE_TWO)
                .append(" and user_id!=").append(userId).append("))");
        
        // Stays -1 when the delete throws; the exception is reported and not rethrown, and no
        // broadcast is sent.
        int result = -1;
        try {
            result = AppState.getContext().getContentResolver().delete(
                    RecentPlaylistTable.recentPlaylistItemUri, whereBuilder.toString(), null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return result;
    }
    
    /**
     * 根据最近播放id删除歌单
     * @param ids 需要删除的播放id列表
     */
    public static int deletePlaylistsByIds(List<Integer> ids) {
        // A null or empty list returns -1 without touching the table or broadcasting.
        if (ids == null || ids.size() == 0) return -1;
        
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("_id");
        strBuilder.append(" in (");
        // Every id is followed by a comma, and the final comma is then removed, so ids 3 and 7
        // give "_id in (3,7)".
        for (int i=0; i<ids.size(); i++) {
            strBuilder.append(ids.get(i));
            strBuilder.append(",");
        }
        strBuilder.deleteCharAt(strBuilder.length() - 1);
        strBuilder.append(")");
        
        // Unlike the other deletes, exceptions from the resolver propagate to the caller here.
        int result = AppState.getContext().getContentResolver().delete(
                RecentPlaylistTable.recentPlaylistItemUri, strBuilder.toString(), null);
        
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_recent_playlist_update"));
        
        return result;
    }
    
    /**
     * 根据ID删除歌单
     * @param playlist
     */
    public static int deletePlaylist(Playlist playlist) {
        // Matches only is_album 1 rows recorded for the current user whose list id and creator
        // both match the given playlist.
        String where = "list_id =? and is_album =1"
                + " and list_user_id =? and user_id =" + CommonEnvManager.getUserId();
        int result = AppState.getContext().getContentResolver().delete(RecentPlaylistTable.recentPlaylistItemUri,
                where, new String[]{"" + playlist.getListId(), "" + playlist.getCreatorId()});
        // The broadcast is sent even when no row matched.
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_recent_playlist_update"));
        
        return result;
    }
    
    /**
     * 从最近播放表中查询一个歌单
     * @param listId
     */
    public static TrackInfo getPlaylistByListId(int listId) {
        Cursor cursor = null;
        TrackInfo ta = null;
        
        try {
            // Only is_album TYPE_TWO rows are considered, and the first row read is returned; the
            // result is null when nothing matches or the query fails.
            String where = "list_id =? and is_album =?";
            String[] selectionArgs = new String[]{"" + listId, ""+TrackInfo.TYPE_TWO};
            cursor = AppState.getContext().getContentResolver().query(RecentPlaylistTable.recentPlaylistItemUri, null,
                    where, selectionArgs, null);
            List<TrackInfo> albums = readPlaylists(cursor);
            if (albums != null && albums.size() > 0) {
                ta = albums.get(0);
            }
            
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return ta;
    }
    
    /**
     * 查询专辑、歌单
     * @param type is_album 的值
     */
    public static List<TrackInfo> getPlaylists(int type, long clientUserId, boolean currentUserOnly, boolean latest100){
        // Same as the full overload with byTime false, so results are in ascending lastplaytime
        // order unless latest100 is set.
        return getPlaylists(type, clientUserId, currentUserOnly, latest100, false);
    }
    
    public static List<TrackInfo> getPlaylists(int type, long clientUserId, boolean currentUserOnly, boolean latest100,
            boolean byTime){
        // By default, rows of clientUserId are included, along with any row whose source_type is
        // nonzero, whoever owns it.
        String clientCond = " or source_type!=0";
        
        String selection = "is_album=" + type + " and (user_id=" + clientUserId + clientCond + ")";
        if (currentUserOnly) {
            selection = "is_album=" + type + " and user_id=" + clientUserId + " and source_type=0"; //只查询本地用户的部分
        }
        
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(RecentPlaylistTable.recentPlaylistItemUri,
                    null, selection, null, "lastplaytime" + ((latest100)?" DESC LIMIT 100":(byTime?" DESC":"")));
        } catch (Exception e) {
        }
        
        // A failed query leaves cursor null, which readPlaylists turns into an empty list.
        return readPlaylists(cursor);
    }
    
    private static List<TrackInfo> readPlaylists(Cursor cursor) {
        // Always returns a list, never null. If reading fails partway, the rows already built are
        // still returned.
        List<TrackInfo> ret = new ArrayList<TrackInfo>();
        try {
            if (null != cursor) {
                // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
					TrackInfo oneArtist = new TrackInfo();
					oneArtist.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
					// Optional columns are read only after their presence is checked, because
					// getColumnIndexOrThrow would throw for a missing column.
					if ( GlobalIdUpgrade.hasGlobalIdColumn() ) {
					    oneArtist.setGlobalId(cursor.getString(cursor.getColumnIndexOrThrow("global_id")));
					}
					if ( hasOwnerGlobalIdColumn() ) {
                        oneArtist.setOwnerGlobalId(cursor.getString(cursor.getColumnIndexOrThrow("owner_global_id")));
                        oneArtist.setIsEdit(cursor.getInt(cursor.getColumnIndexOrThrow("is_edit")));
					}
					oneArtist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
					oneArtist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_name")));
					oneArtist.setListSource(cursor.getInt(cursor.getColumnIndexOrThrow("list_source")));
					oneArtist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("source_type")));
					// The list_count column is stored as the sort order.
					oneArtist.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow("list_count")));
					
					oneArtist.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("list_img")));
					oneArtist.setSingerName(cursor.getString(cursor.getColumnIndexOrThrow("singer_name")));
					
					oneArtist.setListType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
					oneArtist.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));
					oneArtist.setSpecialId(cursor.getInt(cursor.getColumnIndexOrThrow("special_id")));
					
					oneArtist.setListUserId(cursor.getLong(cursor.getColumnIndexOrThrow("list_user_id")));
					
					oneArtist.setLastPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastplaytime")));
					
					oneArtist.setIsAlbum(cursor.getInt(cursor.getColumnIndexOrThrow("is_album")));
					oneArtist.setMusiclibId(cursor.getInt(cursor.getColumnIndexOrThrow("musiclib_id")));
					ret.add(oneArtist);
					cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return ret;
    }

    /**
     * null means the column has not been checked yet; the first answer is kept for all later
     * calls.
     */
    private static Boolean hasOwnerGlobalIdCache;
    public static boolean hasOwnerGlobalIdColumn() {
        if ( hasOwnerGlobalIdCache == null ) {
            hasOwnerGlobalIdCache = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), 
                    "recentplaylist", "owner_global_id");
        }
        return hasOwnerGlobalIdCache;
    }

    public static int updatePlaylistInfo(int id, String name, String img) {
        // Matches is_album TYPE_ONE rows where both user_id and list_user_id equal the current
        // user, that is, lists the current user created.
        String where = "list_id =? and user_id =? and list_user_id =? and is_album =" + TrackInfo.TYPE_ONE;
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(name)) {
            cv.put("list_name", name);
        }
        if (!TextUtils.isEmpty(img)) {
            cv.put("list_img", img);
        }
        // Empty or null name and img are skipped, so they never blank out stored values; if both
        // are skipped, -1 is returned without an update.
        if (cv.size() == 0) return -1;
        
        int result = AppState.getContext().getContentResolver().update(
                RecentPlaylistTable.recentPlaylistItemUri, cv, where, new String[]{"" + id, ""+ CommonEnvManager.getUserId(), "" + CommonEnvManager.getUserId()});
        return result;
    }
}
