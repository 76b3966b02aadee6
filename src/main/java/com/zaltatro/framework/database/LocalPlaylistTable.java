/*
 * Declares the content URIs for the localplaylist table and a migration that creates it with eight
 * columns.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.BaseMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class LocalPlaylistTable implements CommonProfile, BaseColumns {

	/**
	 * The provider's fully qualified class name, used as the trailing path segment of the item URI
	 * and the raw-query URIs below.
	 */
	public static final String classPathSegment = DatabaseProvider.class
			.getName();

	public static final Uri localPlaylistUri = Uri.parse("content://"
			+ authority + "/localplaylist");
	public static final Uri localPlaylistItemUri = Uri.withAppendedPath(
			LocalPlaylistTable.localPlaylistUri, classPathSegment);

    public static final Uri globalLocalPlaylistUri = Uri.withAppendedPath(rawQueryUri, classPathSegment);
    /**
     * Appends the same segment to rawQueryAttachUri from CommonProfile instead of rawQueryUri.
     */
    public static final Uri musicLibLocalPlaylistUri = Uri.withAppendedPath(rawQueryAttachUri, classPathSegment);

    /**
     * Runs the CREATE statement directly inside migrate. Because of IF NOT EXISTS, an existing
     * localplaylist table keeps whatever columns it has, and this migration never adds columns to
     * it.
     */
    public static IMigrateOperation createLocalPlaylistMigration(int id) {
        return new BaseMigration("ece688c0-f63d-11e9-a0e2-e0d55e1fcc3b", id) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS localplaylist ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "global_collection_id TEXT,"
                        + "play_list_source INTEGER,"
                        + "cover_url TEXT,"
                        + "last_add_music_time INTEGER,"
                        + "music_lib_id INTEGER,"
                        + "play_list_name TEXT,"
                        + "play_list_author TEXT );");

            }
        };
    }

}
