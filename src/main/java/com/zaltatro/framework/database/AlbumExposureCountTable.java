/*
 * Declares the content URIs for the albumexposurecount table and a migration that creates it. The
 * constants authority, rawQueryUri and rawQueryAttachUri come from CommonProfile, and each derived
 * URI appends the fully qualified name of DatabaseProvider as one path segment.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

public class AlbumExposureCountTable implements CommonProfile, BaseColumns {

	public static final String classPathSegment = DatabaseProvider.class
			.getName();

	public static final Uri albumExposureCountUri = Uri.parse("content://"
			+ authority + "/albumexposurecount");

	public static final Uri albumExposureCountItemUri = Uri.withAppendedPath(
			AlbumExposureCountTable.albumExposureCountUri, classPathSegment);

	public static final Uri globalAlbumExposureCountUri = Uri.withAppendedPath(rawQueryUri, classPathSegment);
	public static final Uri musicLibAlbumExposureCountUri = Uri.withAppendedPath(rawQueryAttachUri, classPathSegment);

    /**
     * Passes a one-statement list to SqlListMigration with the fixed string key and the caller's
     * id. Because the statement uses IF NOT EXISTS, an existing albumexposurecount table is left
     * as it is.
     */
    public static final IMigrateOperation createAlbumExposureCountMigration(int id) {
        return new SqlListMigration("ef6a30ec-1849-11ec-9f49-b07b25057376",
                id,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS albumexposurecount ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "action_time INTEGER ,"
                        + "type INTEGER DEFAULT 0"
                        + ");"
                ));
    }
}
