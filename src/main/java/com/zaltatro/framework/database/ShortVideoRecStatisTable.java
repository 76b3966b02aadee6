/*
 * Publishes the content URIs for the short_video_rec_statis table and a migration class that
 * creates the table. The class fixes the migration id in its constructor and takes the version
 * from the caller.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.BaseMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class ShortVideoRecStatisTable implements CommonProfile, BaseColumns {

    public static final String ownerClassName = DatabaseProvider.class.getName();

    public static final Uri shortVideoRecStatisUri = Uri.parse("content://" + authority + "/short_video_rec_statis");

    public static final Uri shortVideoRecStatisItemUri = Uri.withAppendedPath(shortVideoRecStatisUri, ownerClassName);

    public static final Uri shortVideoRecStatisExternalUri = Uri.withAppendedPath(rawQueryUri, ownerClassName);

    public static final Uri shortVideoRecStatisSyncUri = Uri.withAppendedPath(rawQueryAttachUri, ownerClassName);


    /**
     * The id string is fixed here, so every instance stands for the same migration and only the
     * version varies.
     */
    public static class ShortVideoRecStatisCreateMigration extends BaseMigration {
        public ShortVideoRecStatisCreateMigration(int version) {
            super("fa8b1730-8a8e-11ea-961a-b42e990c623b", version);
        }

        @Override
        public void migrate(Context appContext, SQLiteDatabase database) {
            // IF NOT EXISTS makes this a no-op when the table is already there, even if that table
            // has different columns. user_id, action and mvID are NOT NULL, so inserts must supply
            // them. sourceInt defaults to 0, and AUTOINCREMENT ensures _id values are not reused
            // after a delete.
            database.execSQL("CREATE TABLE IF NOT EXISTS short_video_rec_statis " +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "user_id INTEGER NOT NULL ," +
                    "addtime LONG," +
                    "action INTEGER NOT NULL ," +
                    "sourceInt INTEGER DEFAULT 0," +
                    "flag INTEGER ," +
                    "mvID TEXT NOT NULL ," +
                    "duration LONG );");
        }
    }

}
