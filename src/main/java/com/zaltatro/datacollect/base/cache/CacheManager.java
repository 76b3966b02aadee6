/*
 * Keeps pending event records of every channel in one SQLite table, opened lazily through a helper
 * the first time KGConfigure supplies a context. Each public method first gets the database from
 * db() and, while that is null, does nothing and returns false, an empty list or nothing at all,
 * so calls made before a context exists are dropped rather than queued. Records are written by
 * insert, read oldest-first per type by query, and removed by creation time through delete, while
 * updateFirstPostTime stamps a range of creation times.
 */
package com.zaltatro.datacollect.base.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.datacollect.KGConfigure;

import java.util.ArrayList;
import java.util.List;

import logger.Logger2;

/**
 * SQLite store of the cached records of every channel. Records are keyed by their creation
 * time. Without a context (before KGConfigure.init) nothing is stored.
 */
public class CacheManager {
    private static final String TAG = "bisdk";
    private static final String TABLE = "cache_record";
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CacheManager instance;

    private DbHelper helper;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; while the context is
     * missing the helper stays null, and the next call tries again.
     */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = KGConfigure.getContext();
            if (context == null) {
                return null;
            }
            helper = new DbHelper(context);
        }
        return helper.getWritableDatabase();
    }

    public boolean insert(CacheRecord record) {
        SQLiteDatabase db = db();
        if (db == null || record == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("time", record.getTime());
        values.put("type", record.getType());
        values.put("event_id", record.getEventId());
        values.put("data", record.getData());
        // SQLite's insert returns -1 on failure, which becomes false here.
        return db.insert(TABLE, null, values) != -1;
    }

    /** The oldest records of a type first, at most limit of them. */
    public List<CacheRecord> query(String type, int limit) {
        List<CacheRecord> result = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db == null) {
            return result;
        }
        // The column order here must match the index reads below, because type, event_id, data and
        // time go to the constructor in that order. With limit 20 and 50 rows of one type, the 20
        // with the smallest times come back.
        Cursor cursor = db.query(TABLE, new String[]{"type", "event_id", "data", "time"}, "type = ?",
                new String[]{type}, null, null, "time ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                result.add(new CacheRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Deletes the records with these times. */
    public void delete(List<Long> ids) {
        SQLiteDatabase db = db();
        if (db == null || ids == null || ids.isEmpty()) {
            return;
        }
        db.beginTransaction();
        try {
            for (Long id : ids) {
                // A time matches every row created with that same value, so rows that share a time
                // are removed together; the transaction commits the whole list at once.
                db.delete(TABLE, "time = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores the first post time on the records created from firstTime to lastTime. */
    public void updateFirstPostTime(long firstPostTime, long firstTime, long lastTime) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("first_post_time", firstPostTime);
        // Both ends are inclusive and no type is filtered: firstTime 1000 and lastTime 2000 update
        // the rows with times 1000, 1500 and 2000 of any channel.
        int n = db.update(TABLE, values, "time >= ? AND time <= ?",
                new String[]{String.valueOf(firstTime), String.valueOf(lastTime)});
        Logger2.debug(TAG, "[CacheManager.updateFirstPostTime]" + n);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "bisdk_cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // This class never reads _id and finds records by time instead; first_post_time starts
            // at 0 and is written only by updateFirstPostTime.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER,"
                    + " type TEXT, event_id TEXT, data TEXT, first_post_time INTEGER DEFAULT 0)");
        }

        /**
         * This method is empty, so raising the version above 1 leaves the existing table as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
