/*
 * Reads and writes per-thread download progress rows through a DownloadDbHelper. A row is
 * identified by thread id plus tag: exists looks one up, insert stores a full row, and update
 * rewrites only its finished count. Every method runs inside the static lock, so all holder
 * instances in the process take turns on the database. update changes nothing until insert has
 * stored the row, so a caller checks exists, inserts once, then updates as bytes arrive.
 */
package com.norratra.ad.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DownloadDbHolder {
    /**
     * Static, so it serializes access across every holder instance and the helper's schema
     * changes.
     */
    public static final Object lock = new Object();
    public final DownloadDbHelper helper;

    public DownloadDbHolder(Context context) {
        this.helper = new DownloadDbHelper(context);
    }

    /**
     * Whether a progress row for this thread of the tag is stored (table downloadThreadInfoDao).
     */
    public final boolean exists(int threadId, String tag) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                // The thread id is bound as a string, as rawQuery only takes string arguments.
                cursor = db.rawQuery("select * from downloadThreadInfoDao where id = ? and tag = ?",
                        new String[]{String.valueOf(threadId), tag});
                // True when at least one matching row exists; duplicates do not change the answer.
                return cursor.moveToNext();
            } finally {
                // Closing in finally releases the cursor even if the query or the move throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Stores a new progress row for the thread's range.
     */
    public final void insert(DownloadThreadInfo info) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("id", info.threadId);
            values.put("tag", info.tag);
            values.put("uri", info.uri);
            values.put("start", info.start);
            values.put("d_end", info.end);
            values.put("finished", info.finished);
            // Nothing here checks for an existing row. A second insert for the same id and tag
            // adds another row, and update then changes both.
            helper.getWritableDatabase().insert("downloadThreadInfoDao", null, values);
        }
    }

    /**
     * Saves the finished byte count of the thread's stored row.
     */
    public final void update(int threadId, String tag, long finished) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("finished", finished);
            helper.getWritableDatabase().update("downloadThreadInfoDao", values, "id = ? and tag = ?",
                    new String[]{String.valueOf(threadId), tag});
        }
    }
}
