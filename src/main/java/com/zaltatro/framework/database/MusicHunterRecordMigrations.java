/*
 * Builds content URIs for the music_hunter_record table and supplies migrations that add columns
 * to it. One migration is an anonymous BaseMigration that checks each column before altering the
 * table. The others are AddColumnMigration instances, each given a fixed migration string, the
 * caller's version, the table, the column and an ALTER TABLE statement. The URIs are formed from
 * CommonProfile's authority, rawQueryUri and upgradeDbUri, each with the DatabaseProvider class
 * name appended.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.IntRange;

import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;
import app.database.util.TableUtils;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.database.KugouSongColumns;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class MusicHunterRecordMigrations implements KugouSongColumns, KugouMedia.KugouMediaColumns, CommonProfile {
    public final static String uriPath = DatabaseProvider.class.getName();
    public final static Uri recordUri = Uri.parse("content://" + authority + "/music_hunter_record");
    public final static Uri recordItemUri = Uri.withAppendedPath(recordUri, uriPath);
    /**
     * The "end" and "open" URIs share the authority but not the table path; each gets the provider
     * class name appended.
     */
    public static final Uri endUri = Uri.withAppendedPath(Uri.parse("content://" + authority + "/end"),
            uriPath);
    public static final Uri openUri = Uri.withAppendedPath(Uri.parse("content://" + authority + "/open"),
            uriPath);
    /**
     * These are fully qualified references to the same CommonProfile constants that the class
     * inherits.
     */
    public static final Uri recordHUri = Uri.withAppendedPath(com.zaltatro.common.database.CommonProfile.rawQueryUri, uriPath);
    public static final Uri recordJUri = Uri.withAppendedPath(com.zaltatro.common.database.CommonProfile.upgradeDbUri, uriPath);


    /**
     * 添加 high/super 音质的 hash 与文件大小字段
     */
    public static IMigrateOperation addHashColumns (@IntRange(from = 0) int upgradeVersion) {
        // Four columns are added in one step, so a single AddColumnMigration cannot express it; a
        // custom migrate body is used instead.
        return new BaseMigration("de83322e-1d07-11ed-ac59-e454e8d95710", upgradeVersion) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // Each column is checked on its own before ALTER TABLE runs. SQLite rejects adding
                // a column that already exists, so a database that already has some of these
                // columns still gets the missing ones without an error.
                if (!TableUtils.hasColumn(db, "music_hunter_record", "hash_high")) {
                    // The hash columns have no default, so existing rows hold NULL.
                    db.execSQL("ALTER TABLE music_hunter_record ADD COLUMN hash_high TEXT ");
                }
                if (!TableUtils.hasColumn(db, "music_hunter_record", "filesize_high")) {
                    // The filesize columns default to 0, so existing rows read 0 instead of NULL.
                    db.execSQL("ALTER TABLE music_hunter_record ADD COLUMN filesize_high INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "music_hunter_record", "hash_super")) {
                    db.execSQL("ALTER TABLE music_hunter_record ADD COLUMN hash_super TEXT ");
                }
                if (!TableUtils.hasColumn(db,"music_hunter_record", "filesize_super")){
                    db.execSQL("ALTER TABLE music_hunter_record ADD COLUMN filesize_super INTEGER DEFAULT 0 ");
                }
            }
        };

    }


    public static final IMigrateOperation addLogIdColumn(@IntRange(from = 0) int version) {
        // Existing rows get log_id 0.
        return new AddColumnMigration("acb4f969-2af8-11eb-a997-e454e8d1581z", version, "music_hunter_record", "log_id", "ALTER TABLE music_hunter_record ADD COLUMN log_id INTEGER default 0 ");
    }

    public final static IMigrateOperation addIsPublishColumn(int version) {
        // Unlike the other integer columns here, is_publish defaults to 1, so every row that
        // exists before the upgrade reads 1.
        return new AddColumnMigration("acb4f969-2af8-11eb-a997-e454e8d1581c", version,"music_hunter_record", "is_publish", "ALTER TABLE music_hunter_record ADD COLUMN is_publish INTEGER default 1 ");
    }

    public final static IMigrateOperation addRecordTypeColumn(int version){
        // Existing rows get record_type 0.
        return new AddColumnMigration("030073f8-36e4-11e7-b663-f48e38a6dce6",version,"music_hunter_record","record_type","ALTER TABLE music_hunter_record ADD COLUMN record_type INTEGER default 0 ");
    }

    public static final IMigrateOperation addTopicColumn(int version) {
        // The topic column has no DEFAULT, so rows that already exist hold NULL.
        return new AddColumnMigration("2821f160-349c-11e7-a24f-f48e38a6dce6", version, "music_hunter_record", "topic", "ALTER TABLE music_hunter_record ADD COLUMN topic TEXT");
    }
}
