/*
 * Defines the content URIs for the svccplayrate table and the migration that creates it. The base
 * URI joins the content scheme, the shared authority and the table name. The three entity URIs
 * append the DatabaseProvider class name to the base URI, to the raw-query URI and to the
 * raw-query-attach URI. createTableMigration returns a SqlListMigration with a fixed id that runs
 * one CREATE TABLE IF NOT EXISTS statement.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.SqlListMigration;

import java.util.Collections;

public class SvccPlayRateTable implements CommonProfile, BaseColumns {
    public static final Uri contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + CommonProfile.authority + "/" + "svccplayrate");
    public static final String entityClassName = DatabaseProvider.class.getName();
    public static final Uri entityContentUri = Uri.withAppendedPath(contentUri, entityClassName);
    public static final Uri entityHostUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, entityClassName);
    public static final Uri entityInstanceUri = Uri.withAppendedPath(CommonProfile.rawQueryAttachUri, entityClassName);

    /**
     * line_mix_id is UNIQUE and NOT NULL, so a second row with the same value or a null value
     * breaks the constraint. rate_times starts at 1 when it is not given.
     */
    public static final IMigrateOperation createTableMigration(int priority) {
        return new SqlListMigration("737e6373-baaf-11ea-b4b9-001cc232e4c3",
                priority,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS svccplayrate (_id INTEGER PRIMARY KEY AUTOINCREMENT,line_mix_id TEXT UNIQUE NOT NULL ,rate_times INTEGER DEFAULT 1);"));
    }
}
