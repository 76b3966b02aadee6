/*
 * Declares content URIs for the video_rec_statis table and two migrations for it: one creates the
 * table with all its columns, and the other adds mute and timeLength to tables created before
 * those columns existed. Each migration carries its own fixed identifier string and a priority
 * supplied by the caller.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.migration.BaseMigration;
import app.database.util.TableUtils;

public class VideoRecStatisTable implements CommonProfile, BaseColumns {
    public static final String classPath = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse("content://" + authority + "/video_rec_statis");
    public static final Uri classContentUri = Uri.withAppendedPath(contentUri, classPath);
    public static final Uri profileClassUri = Uri.withAppendedPath(rawQueryUri, classPath);
    public static final Uri profileItemUri = Uri.withAppendedPath(rawQueryAttachUri, classPath);
    public static class VideoRecStatisCreateMigration extends BaseMigration {
        /**
         * Creates the video_rec_statis table.
         *
         * @param priority the priority
         */
        public VideoRecStatisCreateMigration(int priority) {
            super("a26cfef8-f6f8-11e9-9280-784f4375330f", priority);
        }

        @Override
        public void migrate(Context context, SQLiteDatabase db) {
            // Declares mute and timeLength, so on a fresh database the add-columns migration finds
            // both present and does nothing. LONG is not a SQLite storage type; under SQLite's
            // affinity rules it gets NUMERIC affinity, which stores whole numbers as integers.
            db.execSQL("CREATE TABLE IF NOT EXISTS video_rec_statis (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "user_id INTEGER NOT NULL ," +
                    "addtime LONG," +
                    "action INTEGER NOT NULL ," +
                    "sourceInt INTEGER DEFAULT 0," +
                    "source TEXT ," +
                    "flag INTEGER ," +
                    "mvID INTEGER NOT NULL ," +
                    "hashValue TEXT," +
                    "duration LONG," +
                    "mute INTEGER," +
                    "timeLength LONG);");
        }
    }

    public static BaseMigration createAddColumnsMigration(@IntRange(from = 0) int priority) {

        // Checks each column through TableUtils.hasColumn before ALTER TABLE, because SQLite
        // rejects adding a column that already exists. The two checks are independent, so a table
        // missing only timeLength gets just that column.
        return new BaseMigration("29553ee8-d2a6-11ec-8776-a6287722a64e", priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase database) {

                if (!TableUtils.hasColumn(database, "video_rec_statis", "mute")) {
                    database.execSQL("ALTER TABLE video_rec_statis ADD COLUMN mute INTEGER");
                }
                if (!TableUtils.hasColumn(database, "video_rec_statis", "timeLength")) {
                    database.execSQL("ALTER TABLE video_rec_statis ADD COLUMN timeLength LONG");
                }
            }
        };
    }
}
