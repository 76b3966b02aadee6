/*
 * Supplies the schema steps for the online_horn table as migration operations: one creates the
 * full table, and one adds duration_time and priority_time to tables that lack them. Each step
 * carries a fixed identifier string plus the version the caller passes in, and runs later through
 * the migration framework. The URI constants follow the same pattern as the other profiles, keyed
 * by the DatabaseProvider class name.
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
 * 在线喇叭表
 */
public class OnlineHornProfile implements CommonProfile, BaseColumns {

    public static final String CLASS_NAME = DatabaseProvider.class.getName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + authority + "/online_horn");

    public final static Uri CONTENT_URI_BY_CLASS = Uri.withAppendedPath(CONTENT_URI, CLASS_NAME);

    public static final Uri CONTENT_URI_BY_PROFILE;

    static {
        CONTENT_URI_BY_PROFILE = Uri.withAppendedPath(rawQueryUri, CLASS_NAME);
    }

    private static Boolean durationColumnChecked = null;

    private static Boolean priorityColumnChecked = null;

    /**
     * 初始化表结构
     */
    public static IMigrateOperation createOnlineHornTable(int migrateVersion) {
        // The UNIQUE pair lets one msg_id appear once per horn_query_user_id, so the same message
        // can be stored for different users; priority_time defaults to 3 and the user id to 0.
        String createTables = "CREATE TABLE IF NOT EXISTS online_horn (_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_id LONG,horn_icon TEXT,horn_content TEXT,start_time LONG,end_time LONG,duration_time LONG,priority_time INTEGER DEFAULT 3,horn_extra TEXT,horn_jump TEXT,horn_query_user_id LONG DEFAULT 0 , horn_showed_status INTEGER DEFAULT  0,UNIQUE(msg_id, horn_query_user_id) );";
        return new SqlListMigration("55c9a468-6709-11e9-828e-e0d55e1ced73", migrateVersion, Collections.singletonList(createTables));
    }

    public static IMigrateOperation addDurationAndPriorityColumns(int migrateVersion) {
        return new BaseMigration("7df7b64f-3637-11ec-9ca0-70b5e828034d", migrateVersion) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // Each ALTER runs only when its column is absent, because SQLite rejects adding an
                // existing column; tables made by the current CREATE statement already have both,
                // so the step does nothing there.
                if (!TableUtils.hasColumn(db, "online_horn", "duration_time")) {
                    db.execSQL("ALTER TABLE online_horn ADD COLUMN duration_time LONG ");
                }
                if (!TableUtils.hasColumn(db, "online_horn", "priority_time")) {
                    // Default 3 matches the CREATE statement, so rows that existed before the
                    // ALTER get the same priority as newly created ones.
                    db.execSQL("ALTER TABLE online_horn ADD COLUMN priority_time INTEGER DEFAULT 3 ");
                }
            }
        };
    }


}
