/*
 * Defines content URIs for the lyric_producer table and the migration that creates it; the URIs
 * share the authority and base URIs from CommonProfile, and all but lyricProducerUri end with the
 * DatabaseProvider class name.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class LyricProducerTable implements CommonProfile, BaseColumns {
	public final static String pathSegment = DatabaseProvider.class.getName();

	public static final Uri lyricProducerUri = Uri.parse("content://"
			+ authority + "/lyric_producer");
	/**
	 * openLyricUri and endLyricUri use their own /open and /end paths rather than the table path.
	 */
	public static final Uri openLyricUri = Uri.withAppendedPath(Uri
			.parse("content://" + authority + "/open"), pathSegment);
	public static final Uri endLyricUri = Uri.withAppendedPath(Uri
			.parse("content://" + authority + "/end"), pathSegment);
	public static final Uri lyricProducerKeyUri = Uri.withAppendedPath(
			lyricProducerUri, pathSegment);
	public static final Uri lyricProducerProfileUri = Uri.withAppendedPath(
			rawQueryUri, pathSegment);
	public static final Uri lyricProducerListUri = Uri.withAppendedPath(
			upgradeDbUri, pathSegment);



	/**
	 * Builds one CREATE TABLE IF NOT EXISTS statement with an autoincrement _id plus lyric_key,
	 * author_id, author_name and author_avatar, then wraps it in a SqlListMigration under a fixed
	 * identifier string; priority is annotated as non-negative.
	 */
	public static IMigrateOperation createLyricProducerMigration(@IntRange(from = 0, to = Long.MAX_VALUE) int priority) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ")
				.append("lyric_producer")
				.append(" (")
				.append("_id")
				.append(" INTEGER")
				.append(" PRIMARY KEY AUTOINCREMENT")
				.append(",lyric_key TEXT," +
						"author_id INTEGER," +
						"author_name TEXT," +
						"author_avatar TEXT")
				.append(");");
		return new SqlListMigration("4edf9ec0-deaa-4588-860f-fa80df8e474b", priority,
				Collections.singletonList(builder.toString()));
	}
}
