/*
 * Builds the content URIs for the searchh5dao table and a SqlListMigration that creates it at the
 * caller's version. The URIs follow the shared pattern of CommonProfile's authority or rawQueryUri
 * with the DatabaseProvider class name appended.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

/**
 * 搜索H5结果表
 */
public class SearchH5Migrations implements CommonProfile, BaseColumns {
    public final static String uriPath = DatabaseProvider.class.getName();
    public final static Uri searchH5Uri = Uri.parse("content://" + authority + "/searchh5dao");
    public final static Uri searchH5ItemUri = Uri.withAppendedPath(searchH5Uri, uriPath);
    public static final Uri searchH5HUri = Uri.withAppendedPath(rawQueryUri, uriPath);

    public static final IMigrateOperation createSearchH5Table(int version){
        // IF NOT EXISTS makes the migration a no-op when the table is already present. Every
        // column except _id is TEXT, including expiredtime.
        return new SqlListMigration("4f1607eb-e465-11e7-8bf4-9801a7a57529", version,
                Collections.singletonList(
                        "CREATE TABLE IF NOT EXISTS searchh5dao (_id INTEGER PRIMARY KEY AUTOINCREMENT,h5id TEXT,expiredtime TEXT,h5url TEXT);"
                )
        );
    }
}
