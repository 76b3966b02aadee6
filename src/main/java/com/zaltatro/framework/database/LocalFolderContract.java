/*
 * Gives the localfolder table its content URIs and the migration that creates it. The URI
 * constants join the shared authority and raw-query base URIs with the provider class name.
 * createTableMigration wraps the CREATE statement in a BaseMigration with a fixed identifier and
 * the caller's priority.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.BaseMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class LocalFolderContract implements CommonProfile, BaseColumns {
    /**
     * The provider class name appended to the localfolder URIs.
     */
    public static final String tableName = DatabaseProvider.class.getName();

    /**
     * The content:// style localfolder.
     */
    public static final Uri localFolderUri = Uri.parse("content://" + CommonProfile.authority + "/localfolder");


    /**
     * The content URI for Localfolder Table.
     */
    public static final Uri localFolderTableUri = Uri.withAppendedPath(localFolderUri, tableName);


    /**
     * The raw query URI for Localfolder Table.
     */
    public static final Uri localFolderRemoteUri = Uri.withAppendedPath(
            CommonProfile.rawQueryUri, tableName);

    /**
     * The raw query attach URI for Localfolder Table.
     */
    public static final Uri localFolderSecureUri = Uri.withAppendedPath(
            CommonProfile.rawQueryAttachUri, tableName);

    /*
        首次建表
        * */
    public static IMigrateOperation createTableMigration(int priority) {
        // The priority is passed through unchanged.
        return new BaseMigration(
                "1d1699cf-13f0-11e9-8443-e0d55e1fcc3b",
                priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                StringBuilder statement = new StringBuilder();
                // IF NOT EXISTS lets the statement run against a database where the table already
                // exists without an error.
                statement.append("CREATE TABLE IF NOT EXISTS localfolder");
                statement.append(" (");
                statement.append(BaseColumns._ID);
                // Each row holds an auto-increment _id, a text file_path and an integer weight.
                statement.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
                statement.append("file_path");
                statement.append(" TEXT,");
                statement.append("weight");
                statement.append(" INTEGER );");
                db.execSQL(statement.toString());
            }
        };
    }
}
