/*
 * Reads and writes rows of the child_playlist table through the app's ContentResolver, keyed by a
 * local folder id and a collection id (the playlist tag). Queries by folder run queryByFolder,
 * then readPlaylists, then fillPlaylists, which turn rows into Playlist objects, swap in matching
 * entries from KGPlayListDao for playlists that PlaylistFolderUtil marks as the user's own, and
 * delete rows whose playlist reports isCompleted. Writes use toContentValues for row values and
 * buildWeightUpdate, batched by updateWeights, for reordering. The two newer columns are touched
 * only when hasDuplicateGlobalIdColumn, whose answer is cached in a static field, reports them
 * present.
 */
package app.playlistdb;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.database.util.TableUtils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.mymusic.playlistfolder.util.PlaylistFolderUtil;

import de.greenrobot.event.EventBus;

import favorite.PlaceHolder;

import java.util.ArrayList;
import java.util.List;

public class ChildPlaylistDao {

    /**
     * Deletes rows in one folder whose collection id is in the given list and returns the
     * provider's row count. It returns 0 when the folder id is negative, the list is empty or the
     * delete throws. Empty ids are skipped so they get no placeholder: for folder 3 and ids [a,
     * "", b] the selection is "collection_id in ( ?,? ) and local_folder_id = 3" with args [a, b].
     */
    public static int deleteByCollectionIds(int localFolderId, ArrayList<String> deleteCollectionIds) {
        if (localFolderId < 0) {
            return 0;
        }

        if (!CollectionUtils.isNotEmpty(deleteCollectionIds)) {
            return 0;
        }
        StringBuilder collectionIds = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<>();
        for (String playlistId : deleteCollectionIds) {
            if (!TextUtils.isEmpty(playlistId)) {
                collectionIds.append("?").append(",");
                selectionArgs.add(playlistId);
            }
        }
        // Drops the trailing comma the loop leaves after the last placeholder.
        if (collectionIds.length() > 0) {
            collectionIds.deleteCharAt(collectionIds.length() - 1);
        }
        String playlistConditon = ChildPlaylistTable.COLLECTION_ID + " in ( " + collectionIds.toString() + " ) and ";

        // The folder id is an int, so it is concatenated rather than bound; only the collection
        // ids use placeholders.
        String selection = playlistConditon + ChildPlaylistTable.LOCAL_FOLDER_ID
                + " = " + localFolderId;

        int res = 0;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            res = resolver.delete(ChildPlaylistTable.childPlaylistTableUri, selection,
                    selectionArgs.toArray(new String[0]));
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Counts a folder's rows with a count(*) projection and reads the single result column. A null
     * or empty cursor or a thrown exception yields 0, and the cursor is closed in every case.
     */
    public static int countByFolder(int folderId) {
        ContentResolver resolver = AppState.getContext().getContentResolver();
        StringBuffer selection = new StringBuffer(ChildPlaylistTable.LOCAL_FOLDER_ID);
        selection.append(" = ?");
        Cursor cursor = null;
        try {
            cursor = resolver.query(ChildPlaylistTable.childPlaylistTableUri,
                    new String[]{"count(*) as count"},
                    selection.toString(),
                    new String[]{String.valueOf(folderId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            DebugLog.reportReleaseException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Builds the row values for one child playlist in the given folder, taking each column from a
     * Playlist getter and storing booleans as 1 or 0. readPlaylists reads most of these back, but
     * it takes listId from _id instead of local_child_id and does not read weight, folder id or
     * folder collection id.
     */
    public static ContentValues toContentValues(Playlist playlist, String folderCollectionId, int localFolderId) {
        ContentValues values = new ContentValues();
        values.put(ChildPlaylistTable.LOCAL_FOLDER_ID, localFolderId);
        values.put(ChildPlaylistTable.FOLDER_COLLECTION_ID, folderCollectionId);
        values.put(ChildPlaylistTable.COLLECTION_ID, playlist.getTag());
        values.put(ChildPlaylistTable.LOCAL_CHILD_ID, playlist.getListId());
        values.put(ChildPlaylistTable.PLAYLIST_NAME, playlist.getPlaylistName());
        values.put(ChildPlaylistTable.PUBLIC_TYPE, playlist.getUserId());
        values.put(ChildPlaylistTable.SONG_COUNT, playlist.getTotalCount());
        values.put(ChildPlaylistTable.CREATE_USER_ID, playlist.getUpdateSeq());
        values.put(ChildPlaylistTable.CREATE_LIST_ID, playlist.getSourceId());
        values.put(ChildPlaylistTable.USER_NAME, playlist.getListName());
        values.put(ChildPlaylistTable.PIC, playlist.getListIconPath());
        values.put(ChildPlaylistTable.WEIGHT, playlist.getCount());
        values.put(ChildPlaylistTable.IS_DELETED, playlist.getSubType());
        values.put(ChildPlaylistTable.IS_DRAP, playlist.getStatus());
        values.put(ChildPlaylistTable.IS_PRI, playlist.isMuted() ? 1 : 0);
        values.put(ChildPlaylistTable.IS_FEATURED, playlist.isDefault() ? 1 : 0);
        values.put(ChildPlaylistTable.SAVE_TIME, playlist.getAlbumPic());
        // is_edit and duplicate_global_id are written only when the table has them, so these
        // values stay usable on a schema that has not run the column-adding migration.
        if (hasDuplicateGlobalIdColumn()) {
            values.put(ChildPlaylistTable.IS_EDIT, playlist.getHeatValue());
            values.put(ChildPlaylistTable.DUPLICATE_GLOBAL_ID, playlist.getLastUpdateDate());
        }
        return values;
    }

    /**
     * Builds, without running, an update that sets only weight on the row matching both tag and
     * folder. The args follow the placeholder order: tag first, folder id second.
     */
    public static ContentProviderOperation buildWeightUpdate(int localFolderId, String tag, int count) {
        StringBuilder where = new StringBuilder();

        where.append(ChildPlaylistTable.COLLECTION_ID).append(" =? and ");
        where.append(ChildPlaylistTable.LOCAL_FOLDER_ID).append(" = ? ");

        String[] arg = new String[2];
        arg[0] = tag;
        arg[1] = String.valueOf(localFolderId);

        ContentValues values = new ContentValues(1);
        values.put(ChildPlaylistTable.WEIGHT, count);

        return ContentProviderOperation.newUpdate(ChildPlaylistTable.childPlaylistTableUri)
                .withValues(values)
                .withSelection(where.toString(), arg)
                .build();
    }

    /**
     * Returns at most the first 5 playlists of the folder, ordered by ascending weight.
     */
    public static ArrayList<Playlist> getTopByFolder(int folderId) {
        return queryByFolder(folderId, 5);
    }

    /**
     * -1 tells queryByFolder to add no LIMIT.
     */
    public static ArrayList<Playlist> getAllByFolder(int folderId) {
        return queryByFolder(folderId, -1);
    }

    /**
     * Queries a folder's rows sorted by weight and passes the cursor to fillPlaylists, whose
     * reader closes it. A negative folder id returns an empty list without querying, and an
     * exception keeps whatever was added so far.
     */
    private static ArrayList<Playlist> queryByFolder(int localFolderId, int limit) {
        if (localFolderId < 0) {
            return new ArrayList<>();
        }
        String sortOrder = ChildPlaylistTable.WEIGHT + " ASC ";
        // The limit rides on the sort-order string, so limit 5 gives "weight ASC LIMIT 5".
        if (limit != -1) {
            sortOrder = sortOrder + "LIMIT " + limit;
        }

        ArrayList<Playlist> playlists = new ArrayList<>();
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            Cursor cursor = resolver.query(ChildPlaylistTable.childPlaylistTableUri, null,
                    ChildPlaylistTable.LOCAL_FOLDER_ID + " = ? ",
                    new String[]{String.valueOf(localFolderId)},
                    sortOrder);
            fillPlaylists(localFolderId, cursor, playlists);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playlists;
    }

    /**
     * Maps every remaining cursor row to a Playlist and closes the cursor in finally, so callers
     * must not reuse it. A null cursor gives an empty list, and an exception mid-loop keeps the
     * rows already read.
     */
    private static ArrayList<Playlist> readPlaylists(Cursor cursor) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Playlist playlist = new Playlist();
                    playlist.setListId(cursor.getInt(cursor.getColumnIndex(ChildPlaylistTable._ID)));
                    playlist.setTag(cursor.getString(cursor.getColumnIndex(ChildPlaylistTable.COLLECTION_ID)));
                    playlist.setPlaylistName(cursor.getString(cursor.getColumnIndex(ChildPlaylistTable.PLAYLIST_NAME)));
                    playlist.setListName(cursor.getString(cursor.getColumnIndex(ChildPlaylistTable.USER_NAME)));
                    playlist.setUpdateSeq(cursor.getLong(cursor.getColumnIndex(ChildPlaylistTable.CREATE_USER_ID)));
                    playlist.setSourceId(cursor.getInt(cursor.getColumnIndex(ChildPlaylistTable.CREATE_LIST_ID)));
                    playlist.setTotalCount(cursor.getInt(cursor.getColumnIndex(ChildPlaylistTable.SONG_COUNT)));
                    playlist.setListIconPath(cursor.getString(cursor.getColumnIndex(ChildPlaylistTable.PIC)));
                    playlist.setUserId(cursor.getInt(cursor.getColumnIndex(ChildPlaylistTable.PUBLIC_TYPE)));
                    playlist.setAlbumPic(cursor.getString(cursor.getColumnIndex(ChildPlaylistTable.SAVE_TIME)));
                    playlist.setSubType(cursor.getInt(cursor.getColumnIndex(ChildPlaylistTable.IS_DELETED)));
                    playlist.setStatus(cursor.getInt(cursor.getColumnIndex(ChildPlaylistTable.IS_DRAP)));
                    // Only exactly 1 counts as true, matching the 1/0 written by toContentValues.
                    playlist.setMuted(cursor.getInt(cursor.getColumnIndex(ChildPlaylistTable.IS_PRI)) == 1);
                    playlist.setDefault(cursor.getInt(cursor.getColumnIndex(ChildPlaylistTable.IS_FEATURED)) == 1);
                    // On a table without these two columns getColumnIndex returns -1 and the
                    // cursor read would throw, so the same cached check as in toContentValues
                    // gates them.
                    if (hasDuplicateGlobalIdColumn()) {
                        playlist.setLastUpdateDate(cursor.getString(cursor.getColumnIndex(ChildPlaylistTable.DUPLICATE_GLOBAL_ID)));
                        playlist.setHeatValue(cursor.getInt(cursor.getColumnIndex(ChildPlaylistTable.IS_EDIT)));
                    }
                    playlists.add(playlist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return playlists;
    }

    // cached result of the column check on the child playlist table
    private static Boolean duplicateColumnCache;

    /**
     * On the first call, checks the readable database for the duplicate_global_id column and
     * stores the answer. Later calls return the stored value without querying again for the life
     * of the process.
     */
    public static boolean hasDuplicateGlobalIdColumn() {
        if (duplicateColumnCache == null) {
            duplicateColumnCache = TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext())
                            .getReadableDatabase(), "child_playlist"
                    , ChildPlaylistTable.DUPLICATE_GLOBAL_ID);
        }
        return duplicateColumnCache;
    }

    /**
     * Turns the cursor rows into the result list. Completed playlists are left out and their tags
     * collected for deletion, and for the user's own playlists the entry found by tag in
     * KGPlayListDao replaces the child row. Example: rows A completed, B own and found with owner
     * type 0 and weight 2, C not own give [B from the database with weight 2 and a fresh song
     * count, C with owner type 1]; A is deleted and one event is posted.
     */
    private static void fillPlaylists(int localFolderId, Cursor cursor, ArrayList<Playlist> playlists) {
        ArrayList<Playlist> tmpPlaylists = readPlaylists(cursor);
        ArrayList<String> deleteCids = new ArrayList<>();
        for (Playlist playlist : tmpPlaylists) {
            if (playlist.isCompleted()) {
                deleteCids.add(playlist.getTag());
                continue;
            } else if (PlaylistFolderUtil.isMyPlaylist(playlist)) {
                int temp = playlist.getCount();
                playlist.getListId();
                //先从数据库中取出来
                Playlist dataPlayList = KGPlayListDao.getPlaylistByGlobalId(playlist.getTag());
                // A database match with owner type 0 keeps the child row's weight and gets its
                // total count recomputed from PlaylistSongDao. Any other owner type is marked 1
                // with sub type 0 and does not carry the weight over.
                if (dataPlayList != null) {
                    if (dataPlayList.getOwnerType() == 0) {
                        dataPlayList.setTotalCount(PlaylistSongDao.getPlaylistMusicCount(dataPlayList .getListId()));
                        dataPlayList.setOwnerType(0);
                        dataPlayList.setCount(temp);
                        playlist = dataPlayList;
                    } else {
                        dataPlayList.setOwnerType(1);
                        dataPlayList.setSubType(0);
                        playlist = dataPlayList;
                    }
                } else {
                    // With no database match the child row itself is kept, marked with sub type 1.
                    playlist.setSubType(1);
                }
            } else {
                playlist.setOwnerType(1);
            }
            playlists.add(playlist);
        }

        // The delete and the event happen only when at least one completed row was found, so a
        // read by folder can change the table.
        if (CollectionUtils.isNotEmpty(deleteCids)) {
            //删除 isCompleted 的数据
            ChildPlaylistDao.deleteByCollectionIds(localFolderId, deleteCids);
            EventBus.getDefault().post(new PlaceHolder());
        }
    }

    /**
     * Turns each item's tag and count into one weight update for the folder and hands the whole
     * list to DBBatchUtil.applyBatch2 in a single call.
     */
    public static void updateWeights(List<Playlist> items, int localFolderId) {
        ArrayList<ContentProviderOperation> update = new ArrayList<>();
        for (Playlist item : items) {
            ContentProviderOperation provider = buildWeightUpdate(localFolderId, item.getTag(), item.getCount());
            update.add(provider);
        }
        DBBatchUtil.applyBatch2(AppState.getContext(), update);
    }
}
