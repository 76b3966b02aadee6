/*
 * Defines the content URIs and column names for the localfileplaylist table and supplies the
 * migration that creates it. The URIs are built once from CommonProfile's authority and raw-query
 * URIs with the DatabaseProvider class name appended. LocalFilePlaylistDao reaches the table
 * through contentUri.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.migration.BaseMigration;

public class LocalFilePlaylistTable implements CommonProfile, BaseColumns {
    public static final String classPath = DatabaseProvider.class.getName();
    public static final Uri baseUri = Uri.parse("content://" + CommonProfile.authority + "/localfileplaylist");
    public static final Uri contentUri = Uri.withAppendedPath(baseUri, classPath);
    public static final Uri remoteUri = Uri.withAppendedPath(rawQueryUri, classPath);
    public static final Uri localUri = Uri.withAppendedPath(CommonProfile.rawQueryAttachUri, classPath);

    public static final String LOCAL_PLAY_LIST_ID = "local_play_list_id";
    public static final String SONG_ID = "song_id";

    /**
     * fromVersion is handed to BaseMigration together with the fixed id string, and the returned
     * step creates the table when migrate runs with the open database.
     */
    public static IMigrateOperation createLocalFilePlaylistTable(int fromVersion) {
        return new BaseMigration("b0822d30-f63d-11e9-8470-e0d55e1fcc3b", fromVersion) {
            @Override
            public void migrate(Context context, SQLiteDatabase database) {
                StringBuilder builder = new StringBuilder();
                // IF NOT EXISTS makes the statement harmless on a database that already has the
                // table. _ID comes from BaseColumns.
                builder.append("CREATE TABLE IF NOT EXISTS localfileplaylist (");
                builder.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
                builder.append(LOCAL_PLAY_LIST_ID).append(" INTEGER, ");
                builder.append(SONG_ID).append(" INTEGER );");
                database.execSQL(builder.toString());

            }
        };
    }
}
