/*
 * Declares the blue_ad table's content URIs and two migrations. One creates the full table. The
 * other adds ad_tosvip to an older table, and only when that column is missing. Both take a type
 * value and pass it unchanged to the migration base class, together with a fixed id string.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;
import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;

import java.util.Collections;

/**
 * 广告表
 *
 */
public class BlueAdContract implements CommonProfile, BaseColumns {
    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri blueAdUri = Uri.parse("content://" + CommonProfile.authority + "/blue_ad");
    public static final Uri blueAdUriWithOwner = Uri.withAppendedPath(blueAdUri, ownerClassName);
    public static final Uri commonBlueAdUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);


    public static final IMigrateOperation createBlueAdTableMigration(int type) {
        // ad_id is UNIQUE, so SQLite rejects a second row with the same ad id unless a conflict
        // policy is given. ad_tosvip defaults to 1, and ad_query_user_id and ad_showed_status
        // default to 0.
        String sql =
                "CREATE TABLE IF NOT EXISTS blue_ad (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "ad_id LONG UNIQUE," +
                    "ad_title TEXT," +
                    "ad_content TEXT," +
                    "ad_btn_content TEXT," +
                    "ad_precise INTEGER," +
                    "ad_target TEXT," +
                    "start_time LONG," +
                    "end_time LONG," +
                    "ad_type LONG," +
                    "ad_extra TEXT " +
                    ", ad_tosvip INTEGER DEFAULT  1" +
                    ",ad_query_user_id LONG DEFAULT 0 " +
                    ", ad_showed_status INTEGER DEFAULT  0 " +
                    ");";
        return new SqlListMigration("3732db80-d1f6-11e8-b7e5-e0d55e1fde83", type, Collections.singletonList(sql));
    }

    /**
     * 增加蓝钻广告是否发送给svip用户字段
     */
    public static final IMigrateOperation addToSvipColumnMigration(int type){
        return new BaseMigration("19396f40-1a49-11e9-a341-f48e38a50d0d", type) {

            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // The create statement already includes ad_tosvip, so this check leaves tables
                // built by it alone. The column added here gets the same default of 1, so existing
                // rows read 1.
                if (!TableUtils.hasColumn(db, "blue_ad", "ad_tosvip")) {
                    db.execSQL("ALTER TABLE blue_ad ADD COLUMN ad_tosvip INTEGER  DEFAULT  1");
                }
            }
        };
    }


}
