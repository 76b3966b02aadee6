/*
 * Defines the content URIs for the errormusic table and a migration that creates it with an
 * autoincrement id plus error_hash and correct_hash text columns.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

public class PredictionConfig implements BaseColumns, CommonProfile {
    public static final String providerClassName = DatabaseProvider.class.getName();
    public static final Uri errorMusicUri = Uri.parse("content://" + CommonProfile.authority + "/errormusic");
    public static final Uri errorMusicContentUri = Uri.withAppendedPath(errorMusicUri, providerClassName);
    public static final Uri errorMusicAuthorityUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, providerClassName);


    /**
     * The single CREATE uses IF NOT EXISTS, so running the migration against an existing table
     * changes nothing.
     */
    public static final IMigrateOperation createErrorMusicTable(int priority) {
        return new SqlListMigration("1cc1b208-349a-11e7-a24f-f48e38a6dce6", priority, Collections.singletonList("CREATE TABLE IF NOT EXISTS errormusic (_id INTEGER PRIMARY KEY AUTOINCREMENT,error_hash TEXT,correct_hash TEXT);"));
    }

}
