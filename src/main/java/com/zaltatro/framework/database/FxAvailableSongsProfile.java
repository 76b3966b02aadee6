/*
 * Declares the content URIs for the fxavailablesongs table and the migration that creates it;
 * ID_URI and PROVIDER_URI append the DatabaseProvider class name to their base URI.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.SqlListMigration;

import java.util.Collections;

public class FxAvailableSongsProfile implements CommonProfile, BaseColumns {
    public static final String classPath = DatabaseProvider.class.getName();
    public static final Uri CONTENT_URI = Uri.parse("content://" + CommonProfile.authority + "/fxavailablesongs");
    public static final Uri ID_URI = Uri.withAppendedPath(CONTENT_URI, classPath);
    public static final Uri PROVIDER_URI = Uri.withAppendedPath(CommonProfile.rawQueryUri, classPath);

    /**
     * Returns a migration with a fixed ID and one CREATE TABLE IF NOT EXISTS statement, so running
     * it against an existing table changes nothing; the UNIQUE name column makes SQLite reject a
     * second row with the same name.
     */
    public static final IMigrateOperation createTableOperation(final int priority){
        return new SqlListMigration(
                "4db3a780-3af8-11e8-84e8-3417ebaddbcd",
                priority,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS fxavailablesongs (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "name TEXT UNIQUE);"));
    }
}
