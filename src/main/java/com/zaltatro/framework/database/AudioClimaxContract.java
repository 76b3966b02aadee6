/*
 * Defines the audioclimax table: its content URIs, column names, create statement and two
 * migration factories. createTableMigration runs the create statement under a fixed id.
 * addMixIdColumnMigration adds mix_id to tables that lack it, and checks first, so it does nothing
 * when the column is already there. Both factories pass the int they receive to the migration
 * unchanged.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;
import app.database.util.TableUtils;

import java.util.Collections;

/**
 * 音频高潮数据表
 */
public class AudioClimaxContract implements CommonProfile, BaseColumns {

    /**
     * Class name of DatabaseProvider, appended as the last path segment of the URIs below.
     */
    public static final String tablePath = DatabaseProvider.class.getName();

    public static final Uri contentUri = Uri.parse("content://" + authority + "/audioclimax");
    public static final Uri contentPathUri = Uri.withAppendedPath(contentUri, tablePath);
    /**
     * rawQueryUri and authority are inherited from CommonProfile. This URI carries the same
     * DatabaseProvider path segment as contentPathUri.
     */
    public static final Uri profilePathUri = Uri.withAppendedPath(rawQueryUri, tablePath);

    public static final String FIELD_MIX_ID = "mix_id";
    public static final String FIELD_HASH = "hash";
    public static final String FIELD_AUDIO_ID = "audio_id";
    public static final String FIELD_START_TIME = "start_time";
    public static final String FIELD_END_TIME = "end_time";
    public static final String FIELD_ADD_TIME = "add_time";

    /**
     * IF NOT EXISTS lets this statement run on a database that already has the table without
     * failing. mix_id is already part of the new schema, so fresh installs get it here and the
     * later migration finds it present.
     */
    private static final String createTableSQL = "CREATE TABLE IF NOT EXISTS audioclimax ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + FIELD_MIX_ID + " LONG,"
            + FIELD_HASH + " TEXT,"
            + FIELD_AUDIO_ID + " INTEGER,"
            + FIELD_START_TIME + " LONG,"
            + FIELD_END_TIME + " LONG,"
            + FIELD_ADD_TIME + " LONG"
            + ");";

    public static final IMigrateOperation createTableMigration(int i) {
        // The table is created by a single SQL statement, passed as a one-element list.
        return new SqlListMigration("bb9ffa52-3499-11e7-a24f-f48e38a6dce6", i, Collections.singletonList(createTableSQL));
    }
    public static final IMigrateOperation addMixIdColumnMigration(int i) {
        return new BaseMigration("8ce3ab18-6eb1-11f0-86f9-aa312bd74b92", i) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // The column check keeps the ALTER from failing with a duplicate column on tables
                // built by createTableSQL, which already include mix_id. Rows that exist before
                // the ALTER get 0 from the DEFAULT.
                if (!TableUtils.hasColumn(db, "audioclimax", AudioClimaxContract.FIELD_MIX_ID)) {
                    db.execSQL("ALTER TABLE audioclimax ADD COLUMN " + AudioClimaxContract.FIELD_MIX_ID + " LONG DEFAULT 0 ");
                }
            }
        };
    }


}
