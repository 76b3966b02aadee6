/*
 * Defines the content URIs for the global_special_play_list table and the migration that creates
 * it. The base URI is built from the content scheme, the shared authority and the table name. The
 * entity URIs append the DatabaseProvider class name to that base URI and to the shared raw-query
 * URI. createTableMigration wraps one CREATE TABLE IF NOT EXISTS statement in a SqlListMigration
 * with a fixed id and the caller's priority.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.SqlListMigration;

import java.util.Collections;

public class GlobalSpecialPlayListTable implements CommonProfile, BaseColumns {
    public static final Uri contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + CommonProfile.authority + "/" + "global_special_play_list");
    public static final String entityClassName = DatabaseProvider.class.getName();
    public static final Uri entityContentUri = Uri.withAppendedPath(contentUri, entityClassName);
    public static final Uri globalEntityUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, entityClassName);

    /**
     * The priority must be zero or more. IF NOT EXISTS lets the statement run again on a database
     * that already has the table without failing; rows added without a user_id get 0.
     */
    public static final IMigrateOperation createTableMigration(@IntRange(from = 0) int priority) {
        return new SqlListMigration("0d7b3ac8-4571-2682-1bc6-9be93caaba4e",
                priority,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS global_special_play_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,special_id INTEGER,play_time TEXT COLLATE NOCASE,global_id TEXT ,survice_id TEXT ,full_count INTEGER,user_id INTEGER DEFAULT 0 );"));
    }
}
