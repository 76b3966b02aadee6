/*
 * Holds the searchhistory table's content URIs and its migration steps. The create step already
 * builds keyword, keyword_index, notice_time and keyword_time, while the three add-column steps
 * bring older tables up to the same shape; each checks for its column first, so running them after
 * a fresh create changes nothing. Each step is a BaseMigration tied to a fixed identifier string
 * and the version the caller supplies.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.migration.BaseMigration;
import app.database.util.TableUtils;

/**
 * 搜索历史表
 */
public class SearchHistoryProfile implements CommonProfile, BaseColumns {


    public static final String CLASS_NAME = DatabaseProvider.class.getName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + authority + "/searchhistory");

    public final static Uri CONTENT_URI_BY_CLASS = Uri.withAppendedPath(CONTENT_URI, CLASS_NAME);

    public static final Uri CONTENT_URI_BY_PROFILE;

    public static final Uri CONTENT_URI_BY_NOTICE;

    static {
        CONTENT_URI_BY_PROFILE = Uri.withAppendedPath(rawQueryUri, CLASS_NAME);
        // The notice variant appends the same class name, but under rawQueryAttachUri instead of
        // rawQueryUri.
        CONTENT_URI_BY_NOTICE = Uri.withAppendedPath(rawQueryAttachUri, CLASS_NAME);
    }

    /**
     * 初始化表结构
     */
    public static IMigrateOperation createSearchHistoryTable(int migrateVersion) {
        return new BaseMigration("685ad117-6fd7-11e9-9964-9801a7a57529", migrateVersion) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // The CREATE uses IF NOT EXISTS and gives no column defaults, unlike the ALTER
                // steps, which give keyword_index, notice_time and keyword_time a default of 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS searchhistory (_id INTEGER PRIMARY KEY AUTOINCREMENT,keyword TEXT,keyword_index INTEGER,notice_time LONG,keyword_time LONG);");
            }
        };
    }

    public static final IMigrateOperation addKeywordIndexColumn(int migrateVersion) {
        return new BaseMigration("98255452-96ae-11eb-b68e-784f4387cecd", migrateVersion) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // The hasColumn check keeps the ALTER from failing on a table that already has the
                // column, since SQLite rejects a duplicate ADD COLUMN.
                if (!TableUtils.hasColumn(db, "searchhistory", "keyword_index")) {
                    db.execSQL("ALTER TABLE searchhistory ADD COLUMN keyword_index INTEGER DEFAULT 0 ");
                }
            }
        };
    }

    public static final IMigrateOperation addNoticeTimeColumn(int migrateVersion) {
        return new BaseMigration("5f805852-4740-11f0-ad3c-dc4546f03f8d", migrateVersion) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "searchhistory", "notice_time")) {
                    // DEFAULT 0 fills the new column for rows already in the table.
                    db.execSQL("ALTER TABLE searchhistory ADD COLUMN notice_time LONG DEFAULT 0 ");
                }
            }
        };
    }

    public static final IMigrateOperation addKeywordTimeColumn(int migrateVersion) {
        return new BaseMigration("bffc8a6b-e465-11ef-bb4e-000ec6bcf5b6", migrateVersion) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "searchhistory", "keyword_time")) {
                    db.execSQL("ALTER TABLE searchhistory ADD COLUMN keyword_time LONG DEFAULT 0 ");
                }
            }
        };
    }


}
