/*
 * Stores and reads song download records in one SQLite table, keyed by the unique hash column.
 * saveItem (and insert, which feeds it) writes a whole row by replacement, while updateItem,
 * updateStatus and updateSingTime change columns of the existing row whose hash matches.
 * queryItems turns rows back into DownloadItem objects. Every SongDao uses the same SongDbHelper,
 * which is built lazily from the context held by SvEnvInnerManager, so all instances read and
 * write one database connection.
 */
package data.songdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.entity.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public class SongDao {
    private SongDbHelper dbHelper;

    public SongDao(Context context) {
        // Every SongDao gets the same helper instance; the holder class creates it on the first
        // getInstance call.
        dbHelper = SongDbHelper.getInstance();
    }


    /**
     * 销毁Dao
     */
    public void close() {
        // Closes the shared helper, so databases that other SongDao instances opened are closed as
        // well; the next getWritableDatabase or getReadableDatabase call opens them again.
        try {
            dbHelper.close();
        }catch (Exception e){

        }
    }

    public int deleteByHash(String hash) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of deleted rows, which is at most 1 for a non-null hash because hash
        // is UNIQUE.
        return db.delete("svapp_song", "hash=?", new String[]{hash});

    }

    public void insert(DownloadItem item) {
        // The item's sing time and sing count are not passed on, so replacing an existing row
        // leaves those two columns NULL, and queryItems then reads them as 0.
        saveItem(item.getName(), item.getSize(), item.getProgress(), item.getHash(), item.getPath(), item.getStatus(),
                item.getDuration(), item.getBitRate(), item.getSinger(), item.getDisplayName(), item.getSongId(), item.getMultiTrack());
    }


    public void saveItem(String name, int size, int progress, String hash, String path,
                         int status, int duration, int bitRate, String singer, String
                                 display_name, int songId, int isMultiTrack) {
        // A null string or a zero number is left out of values, and because replace deletes the
        // conflicting row before inserting, that column becomes NULL rather than keeping its old
        // value; for example, size 0 is stored as NULL and read back by queryItems as 0.
        ContentValues values = new ContentValues();
        if (name != null) {
            values.put("name", name);
        }
        if (size != 0) {
            values.put("size", size);
        }
        if (progress != 0) {
            values.put("progress", progress);
        }
        if (path != null) {
            values.put("path", path);
        }
        if (duration != 0) {
            values.put("duration", duration);
        }
        if (bitRate != 0) {
            values.put("bitRate", bitRate);
        }
        if (singer != null) {
            values.put("singer", singer);
        }
        if (display_name != null) {
            values.put("display_name", display_name);
        }
        if (songId != 0) {
            values.put("song_id", songId);
        }
        // hash, status and multi_track are always written, even when they are null or zero;
        // SQLite's UNIQUE treats NULL hashes as distinct, so rows with a null hash never replace
        // each other.
        values.put("hash", hash);
        values.put("status", status);
        values.put("multi_track", isMultiTrack);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // This is INSERT OR REPLACE: when the hash already exists, the old row is deleted and a
        // new one with a new _id is inserted. The returned row id is not used.
        db.replace("svapp_song", null, values);


    }

    public List<DownloadItem> queryItems(String driver) {
        List<DownloadItem> list = new ArrayList<>();
        try {
            Cursor cursor = null;
            // A null or empty argument reads every row; any other value reads only the row whose
            // hash equals it.
            if (TextUtils.isEmpty(driver)) {
                cursor = dbHelper.getReadableDatabase().query("svapp_song",
                        null, null, null, null, null, null);
            } else {
                cursor = dbHelper.getReadableDatabase().query("svapp_song",
                        null, "hash=?", new
                        String[]{driver}, null, null, null);
            }
            // Column indexes are looked up once before the loop; getColumnIndex returns -1 for a
            // column the table lacks.
            int name = cursor.getColumnIndex("name");
            int size = cursor.getColumnIndex("size");
            int progress = cursor.getColumnIndex("progress");
            int hashIndex = cursor.getColumnIndex("hash");
            int pathIndex = cursor.getColumnIndex("path");
            int statusIndex = cursor.getColumnIndex("status");
            int durationIndex = cursor.getColumnIndex("duration");
            int bitRateIndex = cursor.getColumnIndex("bitRate");
            int singerIndex = cursor.getColumnIndex("singer");
            int displayNameIndex = cursor.getColumnIndex("display_name");
            int songId = cursor.getColumnIndex("song_id");
            int multiTrack = cursor.getColumnIndex("multi_track");
            int singTime = cursor.getColumnIndex("sing_time");
            int singCount = cursor.getColumnIndex("sing_count");
            // moveToFirst is false for an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    DownloadItem downLoadTask = new DownloadItem();
                    downLoadTask.setName(cursor.getString(name));
                    downLoadTask.setSize(cursor.getInt(size));
                    downLoadTask.setProgress(cursor.getInt(progress));
                    downLoadTask.setHash(cursor.getString(hashIndex));
                    downLoadTask.setPath(cursor.getString(pathIndex));
                    downLoadTask.setStatus(cursor.getInt(statusIndex));
                    downLoadTask.setDuration(cursor.getInt(durationIndex));
                    downLoadTask.setSinger(cursor.getString(singerIndex));
                    downLoadTask.setDisplayName(cursor.getString(displayNameIndex));
                    downLoadTask.setBitRate(cursor.getInt(bitRateIndex));
                    downLoadTask.setSongId(cursor.getInt(songId));
                    // These three columns are read only when their index is valid (>= 0);
                    // otherwise 0 is used. NULL cells also come back as 0.
                    downLoadTask.setMultiTrack(multiTrack >= 0 ? cursor.getInt(multiTrack) : 0);
                    downLoadTask.setSingTime(singTime >= 0 ? cursor.getLong(singTime) : 0);
                    downLoadTask.setSingCount(singCount >= 0 ? cursor.getInt(singCount) : 0);
                    list.add(downLoadTask);
                    // The loop moves forward first and then checks isAfterLast, so each row is
                    // visited once.
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
            cursor.close();
        }catch (Exception e){
        }
        return list;
    }

    public List<DownloadItem> queryAll() {
        // null takes the TextUtils.isEmpty branch in queryItems, so every row is returned.
        return queryItems(null);
    }

    public int updateItem(String hash, String name, int size, String path, int duration,
                          int bitRate, String singer, String display_name, int song_id, int
                                  isMultiTrack) {
        // Unlike saveItem, an update touches only the columns present in values, so a null or zero
        // argument keeps the stored value. progress and status are never changed here. multi_track
        // is always set, so values is never empty.
        ContentValues values = new ContentValues();
        if (name != null) {
            values.put("name", name);
        }
        if (size != 0) {
            values.put("size", size);
        }
        if (path != null) {
            values.put("path", path);
        }
        if (duration != 0) {
            values.put("duration", duration);
        }
        if (bitRate != 0) {
            values.put("bitRate", bitRate);
        }
        if (singer != null) {
            values.put("singer", singer);
        }
        if (display_name != null) {
            values.put("display_name", display_name);
        }
        if (song_id != 0) {
            values.put("song_id", song_id);
        }
        values.put("multi_track", isMultiTrack);

        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        // Returns the number of rows changed: 0 when no row has this hash, because nothing is
        // inserted.
        int update = db.update("svapp_song", values, "hash=?",
                new String[]{hash});
        return update;
    }

    public void updateSingTime(String hash, long singTime) {
        ContentValues values = new ContentValues();
        values.put("sing_time", singTime);
        StringBuilder SQL = new StringBuilder(120);
        // Builds "UPDATE svapp_song SET sing_time= ? ,sing_count=sing_count+1 WHERE hash= ?"; the
        // bind array below must keep the order singTime, then hash.
        SQL.append("UPDATE ").append("svapp_song").append(" SET ")
                .append("sing_time").append("= ? ").append(",")
                .append("sing_count").append("=")
                .append("sing_count").append("+1").append(" WHERE ")
                .append("hash").append("= ?");
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        // Sets the time and raises the count in a single statement, so the two columns change
        // together.
        db.execSQL(SQL.toString(), new Object[]{singTime, hash});
    }

    public void updateStatus(String hash, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        // Only the status column changes; if no row matches the hash, nothing happens.
        db.update("svapp_song", values, "hash=?", new String[]{hash});
    }

    private static class SongDbHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "svapp_song.db";
        private static final int DATABASE_VERSION = 6;

        public static SongDbHelper getInstance() {
            return Holder.instance;
        }

        private static class Holder {
            /**
             * The JVM initialises Holder on first access only, which makes creation lazy and safe
             * across threads without locking.
             */
            private static final SongDbHelper instance = new SongDbHelper();
        }

        private SongDbHelper() {
            // SvEnvInnerManager must already hold a context when the first SongDao is built,
            // because this constructor reads it.
            super(SvEnvInnerManager.getInstance().getContext(),
                    DATABASE_NAME, null, DATABASE_VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            // Drops any leftover table first, so creation always starts from this exact schema.
            db.execSQL("DROP TABLE IF EXISTS svapp_song");
            db.execSQL("CREATE TABLE svapp_song ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "name TEXT, "
                    + "size INTEGER, "
                    + "progress INTEGER, "
                    + "hash VARCHAR UNIQUE, "
                    + "path TEXT, "
                    + "duration INTEGER, "
                    + "bitRate INTEGER, "
                    + "singer TEXT, "
                    + "display_name TEXT, "
                    + "status INTEGER, "
                    + "song_id INTEGER, "
                    + "multi_track INTEGER, "
                    + "sing_time INTEGER, "
                    + "sing_count INTEGER"
                    + ");");

        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int
                oldVersion, final int newVersion) {

        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The base SQLiteOpenHelper implementation throws when the stored version is higher
            // than DATABASE_VERSION.
            super.onDowngrade(db, oldVersion, newVersion);
        }
    }
}
