package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import app.MusicApplication;
import com.zaltatro.android.common.entity.LocalDbUpdateEntity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.utils.DebugLog;
import java.util.ArrayList;
import java.util.List;
import app.localmusic.match.LocalMusicRemover;

/**
 * Data access for the localmusic table joined with kugou_songs and file. Most queries pass a
 * complete SELECT statement as the selection argument of ContentResolver.query and leave
 * projection null. The column list comes from getBaseColumnsWithEdit or getFullColumnsWithEdit.
 */
public class LocalMusicDao {
    /**
     * The shared instance that getMusicsByFolder hands out for an empty folder path.
     */
    private static ArrayList<LocalMusic> cachedMusics = new ArrayList<>(0);
    /**
     * When enabled, getMusicsByAlbum leaves out rows whose is_edit_album_info is not 0.
     */
    public static LocalDbUpdateEntity effectApplied = new LocalDbUpdateEntity();
    /**
     * The shared instance getLogicDeletedMusics returns on failure, so callers must not add to it.
     */
    private static final ArrayList<LocalMusic> emptyList = new ArrayList<>(0);
    private static boolean loaded = false;

    /**
     * 点播有声书被逻辑删除了的歌曲
     */
    public static int getBookDeletedMusicCount() {
        // Counts localmusic rows with is_delete = 2 that have a program_localaudio row with the
        // same fileid. The LEFT JOIN acts as an inner join here: for rows with no match, the
        // joined fileid is NULL, so the fileid equality in WHERE fails.
        int mBookDelMusicCount = 0;//点播有声书被逻辑删除了的歌曲

        try {
            StringBuilder mSqlBuilder = new StringBuilder();
            mSqlBuilder.append("SELECT count(");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(")");
            mSqlBuilder.append(" as mCount");
            mSqlBuilder.append(" FROM ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(" LEFT JOIN ");
            mSqlBuilder.append("program_localaudio");
            mSqlBuilder.append(" ON ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(" == ");
            mSqlBuilder.append("program_localaudio");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(" WHERE ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("is_delete");
            mSqlBuilder.append(" = ");
            mSqlBuilder.append(2);
            mSqlBuilder.append(" AND ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(" = ");
            mSqlBuilder.append("program_localaudio");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            String mSqlStr = mSqlBuilder.toString();
            if (DebugLog.DEBUG) {
                DebugLog.log("cwf_local_music", "getLocalMusicByBookLogicDelete  mSqlSb :" + mSqlStr);
            }
            Cursor cursor = null;
            try {
                cursor = MusicApplication.getContext().getContentResolver()
                        .query(LocalMusicUris.localMusicUri, null, mSqlStr, null, null);
                if (cursor == null) {
                    return 0;
                }
                // COUNT without GROUP BY always yields exactly one row, so column 0 is read
                // without checking the result of moveToFirst.
                cursor.moveToFirst();
                mBookDelMusicCount = cursor.getInt(0);
                if (DebugLog.DEBUG) {
                    DebugLog.log("cwf_local_music", "getLocalMusicByBookLogicDelete  mBookDelMusicCount :" + mBookDelMusicCount);
                }
                return mBookDelMusicCount;
            } catch (Exception e) {
                if (DebugLog.DEBUG) {
                    DebugLog.log("cwf_local_music", "getLocalMusicByBookLogicDelete  mBookDelMusicCount   Exception :" + e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable t) {
            if (DebugLog.DEBUG) {
                t.printStackTrace();
            }
            DebugLog.reportException(t);
        }
        // Reached after any exception, so 0 means either no matching rows or a failed query.
        return 0;

    }

    /**
     * 根据路径查询歌曲，包括已删除的
     */
    public static LocalMusic getDeletedMusicByPath(String path) {
        ArrayList<LocalMusic> mLocalAudios = null;
        LocalMusic localMusic = null;
        StringBuilder mSqlBuilder = new StringBuilder();
        String thisColumn = getBaseColumnsWithEdit();
        // A null or empty path returns null without querying.
        if (!TextUtils.isEmpty(path)) {
            mSqlBuilder.append("SELECT " + thisColumn + " FROM ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(" LEFT JOIN ");
            mSqlBuilder.append("kugou_songs");
            mSqlBuilder.append(" ON ");
            mSqlBuilder.append("kugou_songs");
            mSqlBuilder.append(".");
            mSqlBuilder.append("_id");
            mSqlBuilder.append(" = ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("songid");
            mSqlBuilder.append(" LEFT JOIN ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(" ON ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append("=");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            // There is no is_delete condition, so a row is found whatever its deletion state.
            // Without ORDER BY, which of several matching rows comes first is up to the database.
            mSqlBuilder.append(" WHERE ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(".");
            mSqlBuilder.append("filepath");
            mSqlBuilder.append("=?");
            Cursor cursor = null;
            try {
                String mSqlStr = mSqlBuilder.toString();
                if (DebugLog.DEBUG) {
                    DebugLog.log("", " 根据路径查询已被删除的歌曲 queryLocalAudioByFile  :"
                            + mSqlStr);
                }
                // A failed query is swallowed and leaves cursor null, which is still handed to
                // loadMusicsFromCursor.
                cursor = MusicApplication.getContext().getContentResolver()
                        .query(LocalMusicUris.localMusicDataUri, null, mSqlBuilder.toString(), new String[]{path},
                                null);
            } catch (Exception e) {
            }
            QueryResult2 result = loadMusicsFromCursor(cursor);
            mLocalAudios = result.musics;

            if (mLocalAudios != null && mLocalAudios.size() > 0) {
                localMusic = mLocalAudios.get(0);
            }
        }
        return localMusic;
    }

    public static LocalMusic getMusicByFileId2(long id) {
        String thisColumn = getFullColumnsWithEdit();
        // id is appended as a plain number. The IN subquery keeps only rows whose songid points at
        // an existing kugou_songs row, so the LEFT JOIN acts as an inner join. When several rows
        // share this fileid, the first by display_name is returned.
        thisColumn = "SELECT " + thisColumn + " FROM localmusic left join kugou_songs on localmusic.songid = kugou_songs._id WHERE kugou_songs._id in ( SELECT DISTINCT kugou_songs._id FROM localmusic LEFT JOIN kugou_songs where localmusic.songid = kugou_songs._id ) and localmusic.fileid = " + id + " order by kugou_songs.display_name";
        Cursor cursor = null;
        try {
            // This query goes to CardLayoutResult.altAuthorityUri, not to a LocalMusicUris address
            // like the other lookups.
            cursor = MusicApplication.getContext().getContentResolver().
                    query(CardLayoutResult.altAuthorityUri, null, thisColumn, null, null);
        } catch (Exception e) {
        }
        List<LocalMusic> musics = cursorToMusicList(cursor, true);
        if (musics != null && musics.size() > 0) {
            return musics.get(0);
        }
        return null;
    }

    public static ArrayList<LocalMusic> getMusicsByAlbum(String albumId, int by) {
        ArrayList<LocalMusic> mLocalAudios = null;
        String orderBy;
        // 1 sorts by file name with localized collation, 0 puts the newest additions first, and
        // any other value keeps ascending localmusic._id order.
        switch (by) {
            case 1:
                orderBy = "file.musicname COLLATE LOCALIZED ASC";
                break;
            case 0:
                orderBy = "localmusic.addedtime DESC";
                break;
            default:
                orderBy = "localmusic._id";
                break;
        }
        StringBuilder mSqlBuilder = new StringBuilder();
        String thisColumn = getBaseColumnsWithEdit();
        String mBookWhereSql = "";
        if (effectApplied.isEnabled()) {
            mBookWhereSql = " AND localmusic.is_edit_album_info =  0";
        }
        mSqlBuilder.append("SELECT " + thisColumn + " FROM ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(".");
        mSqlBuilder.append("_id");
        mSqlBuilder.append(" = ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("songid");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append("=");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append(" WHERE ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(".");
        mSqlBuilder.append("album_id");
        mSqlBuilder.append("=?");
        mSqlBuilder.append(" AND ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("is_user_add");
        // Only songs that were user-added and are not deleted are listed for the album.
        mSqlBuilder.append("= 1 ");
        mSqlBuilder.append(" AND ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("is_delete");
        mSqlBuilder.append("=");
        mSqlBuilder.append(0);
        mSqlBuilder.append(mBookWhereSql);
        mSqlBuilder.append(" ORDER BY ");
        mSqlBuilder.append(orderBy);
        Cursor cursor = null;
        QueryResult2 qr = null;
        try {
            cursor = MusicApplication.getContext().getContentResolver().query(LocalMusicUris.localMusicDataUri,
                    null,
                    mSqlBuilder.toString(), new String[]{"" + albumId}, null);
            qr = loadMusicsFromCursor(cursor);
            mLocalAudios = qr.musics;
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return mLocalAudios;
    }

    public static LocalMusic getFirstMusicByFileId(long id) {
        ArrayList<LocalMusic> mLocalAudios = null;
        LocalMusic localMusic = null;
        Cursor cursor = null;
        try {

            // Ordered by _id, so the lowest-id row for this fileid is the one returned.
            cursor = MusicApplication.getContext().getContentResolver()
                    .query(LocalMusicUris.localMusicByIdUri, null, "fileid =?", new String[]{"" + id}, "_id");
        } catch (Exception e) {
        }
        mLocalAudios = readMusicList(cursor);
        if (mLocalAudios != null && mLocalAudios.size() > 0) {
            localMusic = mLocalAudios.get(0);
        }
        return localMusic;
    }

    /**
     * 根据路径查询歌曲
     */
    public static LocalMusic getNotDeletedMusicByPath(String path) {
        ArrayList<LocalMusic> mLocalAudios = null;
        LocalMusic localMusic = null;
        StringBuilder mSqlBuilder = new StringBuilder();
        String thisColumn = getBaseColumnsWithEdit();
        if (!TextUtils.isEmpty(path)) {
            mSqlBuilder.append("SELECT " + thisColumn + " FROM ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(" LEFT JOIN ");
            mSqlBuilder.append("kugou_songs");
            mSqlBuilder.append(" ON ");
            mSqlBuilder.append("kugou_songs");
            mSqlBuilder.append(".");
            mSqlBuilder.append("_id");
            mSqlBuilder.append(" = ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("songid");
            mSqlBuilder.append(" LEFT JOIN ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(" ON ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append("=");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(" WHERE ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(".");
            mSqlBuilder.append("filepath");
            // Unlike getDeletedMusicByPath, only rows with is_delete = 0 match.
            mSqlBuilder.append("=? AND ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("is_delete");
            mSqlBuilder.append("=");
            mSqlBuilder.append(0);
            Cursor cursor = null;
            try {
                String mSqlStr = mSqlBuilder.toString();
                if (DebugLog.DEBUG) {
                    DebugLog.log("",
                            " 根据路径查询未被删除的歌曲 queryLocalAudiosFromKGSongByFile  :" + mSqlStr);
                }
                cursor = MusicApplication.getContext().getContentResolver()
                        .query(LocalMusicUris.localMusicDataUri, null, mSqlBuilder.toString(),
                                new String[]{path},
                                null);
            } catch (Exception e) {
            }
            QueryResult2 result = loadMusicsFromCursor(cursor);
            mLocalAudios = result.musics;
            if (mLocalAudios != null && mLocalAudios.size() > 0) {
                localMusic = mLocalAudios.get(0);
            }
        }

        return localMusic;
    }

    /**
     * 在表localmusic里，通过fileid 显示所有的localmusic歌曲
     */
    public static ArrayList<LocalMusic> getMusicsByFileIds(List<Long> fileIds) {
        // Joins one equality per id with OR. For example, [5, 9] gives "localmusic.fileid = 5 or
        // localmusic.fileid = 9". fileIds must be non-null and non-empty so that a condition
        // follows the AND in the statement below. Ids are numbers, so they are appended without
        // quotes.
        StringBuilder mSqlBuilder = new StringBuilder();
        for (int i = 0; i < fileIds.size(); i++) {
            if (i < (fileIds.size() - 1)) {
                mSqlBuilder.append("localmusic");
                mSqlBuilder.append(".");
                mSqlBuilder.append("fileid");
                mSqlBuilder.append(" = ");
                mSqlBuilder.append(fileIds.get(i));
                mSqlBuilder.append(" or ");
            } else {
                mSqlBuilder.append("localmusic");
                mSqlBuilder.append(".");
                mSqlBuilder.append("fileid");
                mSqlBuilder.append(" = ");
                mSqlBuilder.append(fileIds.get(i));
            }
        }
        String thisColumn = getFullColumnsWithEdit();
        thisColumn = "SELECT " + thisColumn + " FROM localmusic left join kugou_songs on localmusic.songid = kugou_songs._id WHERE kugou_songs._id in ( SELECT DISTINCT kugou_songs._id FROM localmusic LEFT JOIN kugou_songs where localmusic.songid = kugou_songs._id ) and " + mSqlBuilder.toString() + " order by kugou_songs.display_name";
        Cursor cursor = null;
        try {
            cursor = MusicApplication.getContext().getContentResolver().
                    query(CardLayoutResult.altAuthorityUri, null, thisColumn, null, null);
        } catch (Exception e) {
        }
        List<LocalMusic> musics = cursorToMusicList(cursor, true);
        if (musics != null && musics.size() > 0) {
            // The cast holds because cursorToMusicList yields an ArrayList, as readMusicList
            // returns its result directly. Returns null, not an empty list, when nothing matches.
            return (ArrayList<LocalMusic>) musics;
        }
        return null;
    }

    public static ArrayList<LocalMusic> getMusicsByFolder(String folderPath, int by) {
        ArrayList<LocalMusic> mLocalAudios = null;
        // An empty or null folder returns the shared cachedMusics instance itself. A caller that
        // modifies it changes what every later caller gets.
        if (TextUtils.isEmpty(folderPath)) {
            return cachedMusics;
        }
        String mSortOrder;
        switch (by) {
            case 1:
                mSortOrder = "file.musicname COLLATE LOCALIZED ASC";
                break;
            case 0:
                mSortOrder = "localmusic.addedtime DESC";
                break;
            default:
                mSortOrder = "localmusic._id";
                break;
        }
        String thisColumn = getBaseColumnsWithEdit();
        StringBuilder mSqlBuilder = new StringBuilder();
        mSqlBuilder.append("SELECT " + thisColumn + " FROM ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(".");
        mSqlBuilder.append("_id");
        mSqlBuilder.append(" = ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("songid");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append("=");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append(" WHERE ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(".");
        // Exact equality on parentpath, not a prefix match, so the argument must equal the stored
        // value character for character.
        mSqlBuilder.append("parentpath");
        mSqlBuilder.append("=? AND ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("is_delete");
        mSqlBuilder.append("=");
        mSqlBuilder.append(0);
        mSqlBuilder.append(" ORDER BY ");
        mSqlBuilder.append(mSortOrder);
        Cursor cursor = null;
        try {
            String mSqlStr = mSqlBuilder.toString();
            if (DebugLog.DEBUG) {
                DebugLog.log("cwf_local",
                        "根据文件夹获取歌曲列表 queryLocalAudiosFromKGSongByFolder  folder：" + folderPath + "  mSqlStr:\n" + mSqlStr);
            }
            cursor = MusicApplication.getContext().getContentResolver()
                    .query(LocalMusicUris.localMusicDataUri, null, mSqlStr,
                            new String[]{folderPath},
                            null);
        } catch (Exception e) {
        }
        QueryResult2 result = loadMusicsFromCursor(cursor);
        mLocalAudios = result.musics;

        return mLocalAudios;
    }

    //根据mixId获取用户添加且未删除的歌曲
    public static LocalMusic getUserAddMusicByMixId(@IntRange(from = Integer.MIN_VALUE) long mixId) {
        try {
            // Matches only songs the user added that are not deleted, and the first row wins.
            String mSqlStr = "SELECT " + getBaseColumnsWithEdit() + " FROM localmusic LEFT JOIN file" +
                    " ON file.fileid = localmusic.fileid LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid WHERE localmusic.is_user_add = 1" +
                    " AND localmusic.is_delete = 0 AND file.mix_id=?";
            Cursor cursor = null;
            try {
                cursor = MusicApplication.getContext().getContentResolver().query(LocalMusicUris.localMusicUri, null, mSqlStr, new String[]{"" + mixId}, null);
            } catch (Exception e) {

            }
            QueryResult2 result = loadMusicsFromCursor(cursor);
            List<LocalMusic> musics = result.musics;
            if (musics != null && musics.size() > 0) {
                return musics.get(0);
            }
        } catch (Exception e) {
            // Exceptions are reported only when report logging is enabled, and null is returned
            // either way.
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    public static ArrayList<LocalMusic> getLogicDeletedMusics() {
        StringBuilder mSqlBuilder = new StringBuilder();
        String thisColumn = getBaseColumnsWithEdit();
        mSqlBuilder.append("SELECT " + thisColumn + " FROM ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(".");
        mSqlBuilder.append("_id");
        mSqlBuilder.append(" = ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("songid");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append("=");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append(" WHERE ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("is_delete");
        mSqlBuilder.append("=");
        // Only is_delete = 1 is returned. Rows marked 2, which getBookDeletedMusicCount counts,
        // are left out.
        mSqlBuilder.append(1);
        Cursor cursor = null;
        try {
            String mSqlStr = mSqlBuilder.toString();
            if (DebugLog.DEBUG) {
                DebugLog.log("WF_LocalDao", " 查询已经被逻辑删除的歌曲 queryLocalLogicDeleteMusics  :" + mSqlStr);
            }
            cursor = MusicApplication.getContext().getContentResolver().query(
                    LocalMusicUris.localMusicDataUri,
                    null,
                    mSqlStr,
                    null,
                    null);
            QueryResult2 result = loadMusicsFromCursor(cursor);
            return result.musics;
        } catch (Exception e) {
            // On failure the shared emptyList is returned. On success, result.musics is returned
            // as is.
            if (cursor != null) {
                cursor.close();
            }
            return emptyList;
        }
    }

    public static LocalMusic getUserAddMusicByMixIdOrHash(@IntRange(from = Integer.MIN_VALUE) long mixId, String hash) {
        try {
            String mTempSql = "SELECT " + getBaseColumnsWithEdit() + " FROM localmusic LEFT JOIN file" +
                    " ON file.fileid = localmusic.fileid LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid WHERE localmusic.is_user_add = 1" +
                    " AND localmusic.is_delete = 0";
            String tempSqlAppend;
            String[] mSelectArgs;
            // A positive mixId wins and hash is ignored. Otherwise the lookup goes by musichash,
            // but only among files with mix_id <= 0, so a file that already carries a positive mix
            // id is never found by hash. A null hash is bound as the text "null".
            if (mixId > 0) {
                tempSqlAppend = " AND file.mix_id=?";
                mSelectArgs = new String[]{"" + mixId};
            } else {
                mSelectArgs = new String[]{"" + hash};
                tempSqlAppend = " AND file.musichash=? AND file.mix_id<=0";
            }
            String mSqlStr = mTempSql + tempSqlAppend;
            Cursor cursor = null;
            try {
                cursor = MusicApplication.getContext().getContentResolver().query(LocalMusicUris.localMusicUri, null, mSqlStr, mSelectArgs, null);
            } catch (Exception e) {
            }
            QueryResult2 result = loadMusicsFromCursor(cursor);
            List<LocalMusic> musics = result.musics;
            if (musics != null && musics.size() > 0) {
                return musics.get(0);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    public static int restoreLogicDeletedMusics(ArrayList<LocalMusic> logiclDeleteMusics) {
        int delLines = 0;
        // A null or empty list returns 0 and performs no update.
        if (logiclDeleteMusics != null && logiclDeleteMusics.size() > 0) {
            // Builds a clause such as "_id IN (3,7,12)" from each entry's getId().
            StringBuilder whereClause = new StringBuilder("_id");
            whereClause.append(" IN (");
            ContentValues values = new ContentValues();
            // Restoring also resets is_user_add to 0. Restored rows therefore stay out of every
            // query here that requires localmusic.is_user_add = 1 until that flag is set again.
            values.put("is_delete", 0);
            values.put("is_user_add", 0);
            for (int i = 0; i < logiclDeleteMusics.size(); i++) {

                if (i > 0) {
                    whereClause.append(",");
                }
                whereClause.append(logiclDeleteMusics.get(i).getId());
            }
            whereClause.append(")");
            String sqlLastStr = whereClause.toString();
            if (DebugLog.DEBUG) {
                DebugLog.log("WF_LocalDao", " reBackLocalogicDeleteMusic  :" + sqlLastStr);
            }
            // ContentResolver.update returns the number of rows changed, and that count is what
            // this method returns.
            delLines = MusicApplication.getContext().getContentResolver().update(LocalMusicUris.localMusicByIdUri, values, sqlLastStr, null);
        }
        return delLines;
    }

    public static LocalMusic getMusicByMixId(@IntRange(from = Integer.MIN_VALUE) long mixId) {
        try {
            // There is no is_delete or is_user_add condition, so deleted and non-user-added rows
            // match too.
            String mSqlStr = "SELECT " + getBaseColumnsWithEdit() + " FROM localmusic LEFT JOIN file" +
                    " ON file.fileid = localmusic.fileid LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid WHERE file.mix_id=?";
            Cursor cursor = null;
            try {
                cursor = MusicApplication.getContext().getContentResolver().query(LocalMusicUris.localMusicUri, null, mSqlStr, new String[]{"" + mixId}, null);
            } catch (Exception e) {
            }
            QueryResult2 result = loadMusicsFromCursor(cursor);
            List<LocalMusic> musics = result.musics;
            if (musics != null && musics.size() > 0) {
                return musics.get(0);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    public static boolean removeMusicFiles(LocalMusic[] musics) {
        if (musics != null && musics.length != 0) {
            List<Long> fileIds = new ArrayList<Long>();
            for (LocalMusic music : musics) {
                // Entries without a KGFile are skipped. If none has one, false is returned and
                // clearMixIds is not called. A null element throws.
                if (music.getKgFile() != null) {
                    fileIds.add((long) music.getKgFile().getFileId());
                }
            }
            if (fileIds.size() == 0) {
                return false;
            }
            // The result is whatever KGFileDao.clearMixIds reports for these file ids.
            return KGFileDao.clearMixIds(fileIds);
        }
        return false;
    }

    private static ArrayList<LocalMusic> readMusicList(Cursor cursor) {
        return cursorToMusicList(cursor, false);
    }

    private static void notifyFileIdsChanged(@IntRange(from = Integer.MIN_VALUE) long[] fileIds) {
        List<Long> fileIdList = new ArrayList<Long>();
        // A null array throws here, before anything is passed on.
        for (long fileId : fileIds) {
            fileIdList.add(fileId);
        }
        LocalMusicRemover.deleteByFileIds(fileIdList);
    }
}
