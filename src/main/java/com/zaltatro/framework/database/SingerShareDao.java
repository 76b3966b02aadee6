/*
 * Records when a singer was shared. For share type 2, it refreshes the addtime of the row matching
 * the singer id and type, or inserts a new row when none matches. Syncing resolves a singer name,
 * translated name and id into author ids via AuthorIdCache and runs that update-or-insert for each
 * id. The async variant runs the sync on TaskExecutor. hasRecentShare checks for a row newer than
 * a given time.
 */
package com.zaltatro.framework.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.author.AuthorIdCache;
import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.List;

public class SingerShareDao {
    static void syncSingerShares(String singerName, String transName, long singerId) {
        syncShareList(singerName, transName, singerId);
    }

    /**
     * Inlines the values into raw SQL, which is passed as the selection of a query on
     * RecentPlayTable.globalRecentPlayUri. For example, type 2, since 1000 and singerId 5 give
     * "SELECT singerid FROM singershare WHERE addtime > 1000 AND singerid = 5 AND type = 2".
     * Returns true if at least one row comes back, and false on a null cursor, no rows or an
     * exception.
     */
    public static boolean hasRecentShare(int type, long since, long singerId) {
        StringBuilder stringBuilder = new StringBuilder("SELECT ");
        stringBuilder.append("singerid");
        stringBuilder.append(" FROM ");
        stringBuilder.append("singershare");
        stringBuilder.append(" WHERE ");
        stringBuilder.append("addtime");
        stringBuilder.append(" > ");
        stringBuilder.append(since);
        stringBuilder.append(" AND ");
        stringBuilder.append("singerid");
        stringBuilder.append(" = ");
        stringBuilder.append(singerId);
        stringBuilder.append(" AND ");
        stringBuilder.append("type");
        stringBuilder.append(" = ");
        stringBuilder.append(type);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(RecentPlayTable.globalRecentPlayUri, null, stringBuilder.toString(), null, null);
            if (cursor == null || !cursor.moveToNext()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }

    /**
     * Only type 2 passes, and both updateShareTime and insertOrUpdateShare act only for it.
     */
    private static boolean isShareType(int type) {
        return type == 2;
    }

    /**
     * Does not check the type. Returns the new row id parsed from the returned URI, or -1 when the
     * insert returns null or throws IllegalArgumentException.
     */
    public static long insertShare(int type, long authorId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SingerShareContract.SINGERID, Long.valueOf(authorId));
        contentValues.put(SingerShareContract.TYPE, Integer.valueOf(type));
        contentValues.put(SingerShareContract.ADDTIME, Long.valueOf(System.currentTimeMillis()));
        Uri insert = null;
        try {
            insert = AppState.getContext().getContentResolver().insert(SingerShareContract.singerShareItemsUri, contentValues);
        } catch (IllegalArgumentException e) {
            ErrorReporter.report();
        }
        return insert != null ? ContentUris.parseId(insert) : -1;
    }

    /**
     * Does nothing when no author ids are found. Otherwise each id is handled as a type-2 share.
     */
    private static void syncShareList(String singerName, String transName, long singerId) {
        List<Integer> list = AuthorIdCache.findAuthorIds(singerName, transName, singerId);
        if (!CollectionUtil.isEmpty(list)) {
            for (Integer authorId : list) {
                insertOrUpdateShare(2, authorId.intValue());
            }
        }
    }

    /**
     * Returns at once; the lookup and writes run later on the shared executor.
     */
    public static void syncSingerSharesAsync(final String singerName, final String transName, final long singerId) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SingerShareDao.syncSingerShares(singerName, transName, singerId);
            }
        });
    }

    /**
     * Returns false for any type other than 2, for ids of 0 or less, and when the update matches
     * no row. Returns true when at least one row's addtime was refreshed.
     */
    public static boolean updateShareTime(int type, long authorId) {
        if (isShareType(type) && authorId > 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(SingerShareContract.ADDTIME, Long.valueOf(System.currentTimeMillis()));
            String[] selectionArgs = new String[]{String.valueOf(authorId), String.valueOf(type)};
            if (AppState.getContext().getContentResolver().update(SingerShareContract.singerShareItemsUri, contentValues, "singerid = ? AND type = ? ", selectionArgs) >= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts only when the update touched no row. For example, type 2 and singer 7 with no
     * existing row gives 0 updated, so a new row is inserted.
     */
    public static void insertOrUpdateShare(int type, long singerId) {
        if (isShareType(type) && singerId > 0 && !updateShareTime(type, singerId)) {
            insertShare(type, singerId);
        }
    }

}
