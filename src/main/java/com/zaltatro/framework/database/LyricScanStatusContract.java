/*
 * Defines the provider URIs and the create-table migration for the lyricscanstatus table, which
 * stores an integer status for each hash text.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.SqlListMigration;

import java.util.Collections;

public class LyricScanStatusContract implements CommonProfile, BaseColumns {

	public static final Uri	contentUri	= Uri.parse((new StringBuilder("content://")
													.append(CommonProfile.authority).append("/lyricscanstatus"))
													.toString());
	/**
	 * The DatabaseProvider class name is appended as an extra path segment to both the table URI
	 * and the raw-query URI.
	 */
	public static final String	tablePath	= com.zaltatro.framework.database.DatabaseProvider.class.getName();
	public static final Uri tableUri = Uri.withAppendedPath(contentUri, tablePath);
	public static final Uri globalTableUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, tablePath);

	public static final IMigrateOperation createTableMigration(int version) {
		// Uses a fixed migration id with the caller's version; IF NOT EXISTS keeps a rerun from
		// failing when the table already exists.
		return new SqlListMigration("01eef96e-be0f-11e7-b757-60030891d77e",version, Collections.singletonList("CREATE TABLE IF NOT EXISTS lyricscanstatus (_id INTEGER PRIMARY KEY AUTOINCREMENT,hash TEXT,status INTEGER);"));
	}
}
