/*
 * Defines the content URIs for the cpm_dialog_history table and the migration that creates it. The
 * static block builds contentUri from the authority constant inherited from CommonProfile. It then
 * appends tableName to that URI and to the inherited rawQueryUri.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class DialogHistoryTable implements  CommonProfile, BaseColumns {

    public static final Uri contentUri;
    public static final Uri tableUri;
    public static final Uri baseTableUri;
    public static final String tableName = DatabaseProvider.class.getName();

    static {
        contentUri = Uri.parse("content://" + authority + "/cpm_dialog_history");
        tableUri = Uri.withAppendedPath(contentUri, tableName);
        baseTableUri = Uri.withAppendedPath(rawQueryUri, tableName);
    }

    /**
     * Wraps the single CREATE TABLE statement in a SqlListMigration keyed by a fixed id string and
     * oldVer. Because of IF NOT EXISTS, running it against a database that already has the table
     * leaves that table as it is.
     */
    public static final IMigrateOperation createTableMigration(int oldVer) {
        final String SQL = "CREATE TABLE IF NOT EXISTS cpm_dialog_history ("
                 + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "ad_id INTEGER,"
                 + "start_time LONG,"
                 + "end_time LONG,"
                 + "show_time LONG,"
                 + "start_time_format TEXT ,"
                 + " end_time_format TEXT ,"
                 + " show_time_format TEXT "
                 + " );";
        return new SqlListMigration(
                "9c0e9fde-59a9-11e9-8163-f48e38a50d0d",
                oldVer,
                Collections.singletonList(SQL));
    }
}
