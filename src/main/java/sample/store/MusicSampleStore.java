/*
 * Stores music samples as rows of MusicSample_table in the shared cluster database. Each method
 * holds ClusterDBHelper.sLock for its whole body, opens the database through the helper and closes
 * it before returning, so calls from different threads run one at a time and keep no connection
 * open between calls. Rows are found and updated by mixId, and the isInfoReady column separates
 * samples whose info is still pending from finished ones.
 */
package sample.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.cluster.ClusterLog;

import com.zaltatro.cluster.sustaincluster.database.ClusterDBHelper;

import java.util.ArrayList;

import app.context2.AppState;
import app.predict2.RallaTiaSample;

public class MusicSampleStore {
    /**
     * Obtained once from ClusterDBHelper.getHelper, using the context held by AppState.
     */
    ClusterDBHelper dbHelper;

    public MusicSampleStore() {
        dbHelper = ClusterDBHelper.getHelper(AppState.getContext());
    }

    public void insert(RallaTiaSample rallaTiaSample) {
        // The lock is a static field of ClusterDBHelper, so it also orders these calls against any
        // other code that synchronizes on it.
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            try {
                // The single insert runs in a transaction; if building the values throws,
                // endTransaction in finally rolls back and the exception propagates.
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("mixId", rallaTiaSample.mixId);
                values.put("music_tag", rallaTiaSample.musicTag);
                values.put("years", rallaTiaSample.years);
                values.put("bpm", rallaTiaSample.bpm);
                values.put("language", rallaTiaSample.language);
                values.put("filed_singers", rallaTiaSample.filedSingers);
                values.put("filed_base", rallaTiaSample.filedBase);
                values.put("filed_extra", rallaTiaSample.filedExtra);
                values.put("filed_album_info", rallaTiaSample.filedAlbumInfo);
                // Booleans are stored as 1 or 0; readers treat only 1 as ready.
                values.put("isInfoReady", rallaTiaSample.infoReady ? 1 : 0);
                values.put("recordTime", rallaTiaSample.recordTime);
                values.put("infoReadyTime", rallaTiaSample.infoReadyTime);
                values.put("stateFlag", rallaTiaSample.stateFlag);
                // Android's insert reports a failed row by returning -1 rather than throwing, so
                // this method returns normally either way.
                db.insert("MusicSample_table", null, values);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    public int countNotReady() {
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            try {
                // Counts rows whose flag is not 1, which covers the 0 written by insert and
                // updateAll; the result is 0 when the cursor is null or empty, or when the query
                // raises SQLException.
                Cursor cursor = db.query("MusicSample_table", new String[]{"COUNT(*)"}, "isInfoReady != ?", new String[]{"1"}, null, null, null);
                if (cursor == null || !cursor.moveToFirst()) return 0;
                int i= cursor.getInt(0);
                cursor.close();
                return i;
            } catch (SQLException e) {
                ClusterLog.reportError(e);
                return 0;
            } finally {
                // finally closes the database on every path, including the early return of 0.
                db.close();
            }
        }
    }

    /**
     * Returns null when no row matches; if several rows share the mixId, only the cursor's first
     * row is read.
     */
    public RallaTiaSample findByMixId(long mixId) {
        RallaTiaSample rallaTiaSample= null;
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            try {
                Cursor query = db.query("MusicSample_table", null, "mixId = ?", new String[]{String.valueOf(mixId)}, null, null, null);
                if (query == null || !query.moveToFirst()) return rallaTiaSample;
                rallaTiaSample = new RallaTiaSample();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; it
                // is not caught here, but finally still closes the database.
                rallaTiaSample.sampleId = query.getLong(query.getColumnIndexOrThrow("_id"));
                rallaTiaSample.mixId = query.getLong(query.getColumnIndexOrThrow("mixId"));
                rallaTiaSample.musicTag = query.getInt(query.getColumnIndexOrThrow("music_tag"));
                rallaTiaSample.years = query.getInt(query.getColumnIndexOrThrow("years"));
                rallaTiaSample.bpm = query.getInt(query.getColumnIndexOrThrow("bpm"));
                rallaTiaSample.language = query.getString(query.getColumnIndexOrThrow("language"));
                rallaTiaSample.filedSingers = query.getString(query.getColumnIndexOrThrow("filed_singers"));
                rallaTiaSample.filedBase = query.getString(query.getColumnIndexOrThrow("filed_base"));
                rallaTiaSample.filedExtra = query.getString(query.getColumnIndexOrThrow("filed_extra"));
                rallaTiaSample.filedAlbumInfo = query.getString(query.getColumnIndexOrThrow("filed_album_info"));
                rallaTiaSample.infoReady = query.getInt(query.getColumnIndexOrThrow("isInfoReady")) == 1;
                rallaTiaSample.recordTime = query.getLong(query.getColumnIndexOrThrow("recordTime"));
                rallaTiaSample.infoReadyTime = query.getLong(query.getColumnIndexOrThrow("infoReadyTime"));
                rallaTiaSample.stateFlag = query.getInt(query.getColumnIndexOrThrow("stateFlag"));
                query.close();
                return rallaTiaSample;
            } finally {
                db.close();
            }
        }
    }

    /**
     * Loads every not-ready sample into a new list, returning an empty list when none match or the
     * cursor is null; unlike countNotReady, a SQLException is not caught.
     */
    public ArrayList<RallaTiaSample> findNotReady() {
        ArrayList<RallaTiaSample> arrayList = new ArrayList<>();
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            try {
                Cursor query = db.query("MusicSample_table", null, "isInfoReady != ?", new String[]{"1"}, null, null, null);
                if (query != null) {
                    // moveToNext starts before the first row, so each row, including the first, is
                    // read once.
                    while (query.moveToNext()) {
                        RallaTiaSample rallaTiaSample = new RallaTiaSample();
                        rallaTiaSample.sampleId = query.getLong(query.getColumnIndexOrThrow("_id"));
                        rallaTiaSample.mixId = query.getLong(query.getColumnIndexOrThrow("mixId"));
                        rallaTiaSample.musicTag = query.getInt(query.getColumnIndexOrThrow("music_tag"));
                        rallaTiaSample.years = query.getInt(query.getColumnIndexOrThrow("years"));
                        rallaTiaSample.bpm = query.getInt(query.getColumnIndexOrThrow("bpm"));
                        rallaTiaSample.language = query.getString(query.getColumnIndexOrThrow("language"));
                        rallaTiaSample.filedSingers = query.getString(query.getColumnIndexOrThrow("filed_singers"));
                        rallaTiaSample.filedBase = query.getString(query.getColumnIndexOrThrow("filed_base"));
                        rallaTiaSample.filedExtra = query.getString(query.getColumnIndexOrThrow("filed_extra"));
                        rallaTiaSample.filedAlbumInfo = query.getString(query.getColumnIndexOrThrow("filed_album_info"));
                        rallaTiaSample.infoReady = query.getInt(query.getColumnIndexOrThrow("isInfoReady")) == 1;
                        rallaTiaSample.recordTime = query.getLong(query.getColumnIndexOrThrow("recordTime"));
                        rallaTiaSample.infoReadyTime = query.getLong(query.getColumnIndexOrThrow("infoReadyTime"));
                        rallaTiaSample.stateFlag = query.getInt(query.getColumnIndexOrThrow("stateFlag"));
                        arrayList.add(rallaTiaSample);
                    }
                    query.close();
                }
                return arrayList;
            } finally {
                db.close();
            }
        }
    }

    /**
     * Writes each sample back over the rows with the same mixId inside one transaction, so either
     * every update commits or, if one throws, none do.
     */
    public void updateAll(ArrayList<RallaTiaSample> arrayList) {
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // A null list throws here after the transaction has begun, and finally still ends
                // it without committing; an empty list commits nothing.
                for (RallaTiaSample rallaTiaSample : arrayList) {
                    ContentValues values = new ContentValues();
                    values.put("mixId", rallaTiaSample.mixId);
                    values.put("music_tag", rallaTiaSample.musicTag);
                    values.put("years", rallaTiaSample.years);
                    values.put("bpm", rallaTiaSample.bpm);
                    values.put("language", rallaTiaSample.language);
                    values.put("filed_singers", rallaTiaSample.filedSingers);
                    values.put("filed_base", rallaTiaSample.filedBase);
                    values.put("filed_extra", rallaTiaSample.filedExtra);
                    values.put("filed_album_info", rallaTiaSample.filedAlbumInfo);
                    values.put("isInfoReady", rallaTiaSample.infoReady ? 1 : 0);
                    // recordTime and sampleId are not written, so the stored insertion time is
                    // kept.
                    values.put("infoReadyTime", rallaTiaSample.infoReadyTime);
                    values.put("stateFlag", rallaTiaSample.stateFlag);
                    // A sample whose mixId matches no row is not inserted; the update simply
                    // affects zero rows.
                    db.update("MusicSample_table", values, "mixId = ?", new String[]{String.valueOf(rallaTiaSample.mixId)});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }
}
