/*
 * Declares the recentplaylist URIs and three migrations for that table: one creates it, one adds
 * musiclib_id, and one adds owner_global_id and is_edit. The CREATE statement already lists every
 * column the other two add, so on a table it created, the hasColumn guards skip those ALTER
 * statements. A table that existed without those columns gets them from the later migrations.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;
import app.database.util.TableUtils;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.Collections;

public class RecentPlaylistTable implements CommonProfile, BaseColumns {

    public static final String classPathSegment = DatabaseProvider.class
            .getName();

    public static final Uri recentPlaylistUri = Uri.parse("content://"
            + authority + "/recentplaylist");
    public static final Uri recentPlaylistItemUri = Uri.withAppendedPath(
            RecentPlaylistTable.recentPlaylistUri, classPathSegment);

    public static final Uri globalRecentPlaylistUri = Uri.withAppendedPath(rawQueryUri, classPathSegment);

    /**
     * Passes a one-element statement list to SqlListMigration. Because the statement uses IF NOT
     * EXISTS, an older recentplaylist table is kept as it is. The statement declares 18 columns,
     * ending with is_edit INTEGER DEFAULT 0.
     */
    public static final IMigrateOperation createRecentPlaylistMigration(@IntRange(from = Integer.MIN_VALUE)int id) {
        return new SqlListMigration("91a7718e-349a-11e7-a24f-f48e38a6dce6",
                id,
                Collections.singletonList(
                        "CREATE TABLE IF NOT EXISTS recentplaylist ("
                                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + "global_id TEXT,"
                                + "list_id INTEGER,"
                                + "list_count INTEGER,"
                                + "lastplaytime INTEGER,"
                                + "special_id INTEGER,"
                                + "list_type INTEGER,"
                                + "list_source INTEGER,"
                                + "source_type INTEGER,"
                                + "user_id INTEGER,"
                                + "list_user_id INTEGER,"
                                + "is_album INTEGER,"
                                + "singer_name TEXT,"
                                + "list_img TEXT,"
                                + "list_name TEXT,"
                                + "musiclib_id INTEGER,"
                                + "owner_global_id TEXT,"
                                + "is_edit INTEGER DEFAULT 0"
                                + ");"
                ));
    }


    /**
     * Passes the ALTER for musiclib_id, which defaults to 0, to AddColumnMigration together with
     * the table and column names.
     */
    public static final IMigrateOperation addMusicLibIdColumnMigration(int id) {
        return new AddColumnMigration("7f276fc6-349c-11e7-a24f-f48e38a6dce6", id, "recentplaylist", "musiclib_id", "ALTER TABLE recentplaylist ADD COLUMN musiclib_id INTEGER DEFAULT 0");
    }

    /**
     * Checks each column separately, so a table that has owner_global_id but lacks is_edit still
     * gets is_edit. Rows that already exist read 0 for is_edit and NULL for owner_global_id.
     */
    public static IMigrateOperation addOwnerAndEditColumnsMigration(@IntRange(from = Integer.MIN_VALUE) int id) {
        return new BaseMigration("35166926-1587-11ee-9674-cc96e51f0ab5", id) {
            @Override
            public void migrate(Context context, SQLiteDatabase sqLiteDatabase) {
                if (!TableUtils.hasColumn(sqLiteDatabase, "recentplaylist", "owner_global_id")) {
                    sqLiteDatabase.execSQL("ALTER TABLE recentplaylist ADD COLUMN owner_global_id Text ");
                }
                if (!TableUtils.hasColumn(sqLiteDatabase, "recentplaylist", "is_edit")) {
                    sqLiteDatabase.execSQL("ALTER TABLE recentplaylist ADD COLUMN is_edit INTEGER DEFAULT 0 ");
                }
            }
        };
    }
}
