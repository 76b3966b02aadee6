/*
 * Defines the short_video_history URIs and the migrations for that table. createTableMigration
 * issues one CREATE TABLE IF NOT EXISTS through SqlListMigration, and five factories each add a
 * single column with AddColumnMigration. Every factory takes its version from the caller and pairs
 * it with a fixed id string.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;

import java.util.Collections;
import java.util.List;

public class ShortVideoHistoryTable implements CommonProfile, BaseColumns {

    public static final String classPath = DatabaseProvider.class.getName();
    public static final Uri baseUri = Uri.parse("content://" + authority + "/short_video_history");
    public static final Uri contentUri = Uri.withAppendedPath(baseUri, classPath);
    public static final Uri remoteUri = Uri.withAppendedPath(rawQueryUri, classPath);

    public static final IMigrateOperation createTableMigration(int version) {
        // Collections.singletonList gives an immutable one-element list. The created table already
        // has all five columns that the add-column factories name.
        List<String> sqls = Collections.singletonList("CREATE TABLE IF NOT EXISTS short_video_history (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "user_id INTEGER DEFAULT  0," +
                "videoid TEXT," +
                "mixid INTEGER DEFAULT  0," +
                "count INTEGER DEFAULT  1," +
                "row_id TEXT," +
                "create_time TEXT );");
        return new SqlListMigration("9a03f8fa-1f82-11e9-b2b8-e0d55e1f5c35", version, sqls);
    }

    public static final IMigrateOperation addVideoidColumn(int version) {
        return new AddColumnMigration("36d0b572-4a5f-11e9-aef7-e0d55e1f5c35", version, "short_video_history", "videoid", "ALTER TABLE short_video_history ADD COLUMN videoid TEXT");
    }

    public static final IMigrateOperation addMixidColumn(int version) {
        return new AddColumnMigration("08d66e0e-4a60-11e9-aef7-e0d55e1f5c35", version, "short_video_history", "mixid",
                "ALTER TABLE short_video_history ADD COLUMN mixid INTEGER default 0");
    }

    public static final IMigrateOperation addCreateTimeColumn(int version) {
        return new AddColumnMigration("1f30345e-4a6b-11e9-aef7-e0d55e1f5c35", version, "short_video_history", "create_time",
                "ALTER TABLE short_video_history ADD COLUMN create_time INTEGER default 0");
    }

    /**
     * Under SQLite's ALTER TABLE rules, rows that already exist read the default of 1 for count
     * after this statement, which matches the declaration in createTableMigration. The mixid
     * statement behaves the same way with 0.
     */
    public static final IMigrateOperation addCountColumn(int version) {
        return new AddColumnMigration("084a178f-98a5-11e9-b8a1-e0d55e1f5c83", version, "short_video_history", "count",
                "ALTER TABLE short_video_history ADD COLUMN count INTEGER default 1");
    }

    public static final IMigrateOperation addRowIdColumn(int version) {
        return new AddColumnMigration("32504180-9e55-11e9-97e2-e0d55e1f5c83", version, "short_video_history", "row_id",
                "ALTER TABLE short_video_history ADD COLUMN row_id TEXT");
    }
}
