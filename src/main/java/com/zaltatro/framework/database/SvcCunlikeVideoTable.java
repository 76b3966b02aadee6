/*
 * Publishes the content URIs for the svccunlikevideo table and two migrations for it. The first
 * creates the table through SqlListMigration using a single-statement list. The second adds
 * cc_ad_id only when the column is missing. The CREATE statement already defines cc_ad_id, so on a
 * table it created the second migration finds the column and does nothing.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;
import app.database.util.TableUtils;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.Collections;

public class SvcCunlikeVideoTable implements CommonProfile, BaseColumns {
    public static final String ownerClassName = DatabaseProvider.class.getName();

    public static final Uri svcCunlikeVideoUri = Uri.parse("content://" + authority + "/svccunlikevideo");
    public static final Uri svcCunlikeVideoItemUri = Uri.withAppendedPath(svcCunlikeVideoUri, ownerClassName);

    public static final Uri svcCunlikeVideoExternalUri = Uri.withAppendedPath(rawQueryUri, ownerClassName);

    /**
     * This is built on rawQueryAttachUri, so its path does not contain the table name.
     */
    public static final Uri svcCunlikeVideoSyncUri = Uri.withAppendedPath(rawQueryAttachUri, ownerClassName);


    public static final IMigrateOperation createSvcCunlikeVideoMigration(int version) {
        // cc_type and cc_subtype default to -1, and add_time is declared LONG, which gives it
        // numeric affinity. IF NOT EXISTS keeps an existing table unchanged when this runs again.
        return new SqlListMigration("04d4373d-7806-11eb-b7a6-b42e99672a12", version,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS svccunlikevideo " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "cc_tag_id TEXT ," +
                        "cc_video_id TEXT ," +
                        "cc_ad_id TEXT ," +
                        "cc_type INTEGER DEFAULT -1 ," +
                        "cc_subtype INTEGER DEFAULT -1 ," +
                        "add_time LONG);"));
    }


    public static IMigrateOperation ccAdIdMigration(int version) {
        return new BaseMigration("4af88287-2a7d-11ec-81a4-acde48001122", version) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                // The column check prevents the "duplicate column" error SQLite would raise if
                // cc_ad_id already existed.
                if (!TableUtils.hasColumn(database, "svccunlikevideo", "cc_ad_id")) {
                    database.execSQL("ALTER TABLE svccunlikevideo ADD COLUMN cc_ad_id TEXT ");
                }


            }
        };
    }

}
