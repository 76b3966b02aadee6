/*
 * Exposes content URIs for the ScenePlaylists table and builds the migration that creates it. The
 * URIs start from the authority and base URIs inherited through CommonProfile, and the three
 * derived ones append the DatabaseProvider class name as their last path segment.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

/**
 * 场景歌单表 ScenePlaylists 的 Uri 与建表迁移
 */
public final class H5LoadingManager implements CommonProfile, BaseColumns {

	public static final String pathSegment = DatabaseProvider.class.getName();
	public static final Uri scenePlaylistsUri = Uri.parse("content://" + authority + "/ScenePlaylists");
	public static final Uri scenePlaylistsPathUri = Uri.withAppendedPath(scenePlaylistsUri, pathSegment);
	public static final Uri hostPathUri = Uri.withAppendedPath(rawQueryUri, pathSegment);
	public static final Uri rootPathUri = Uri.withAppendedPath(rawQueryAttachUri, pathSegment);


	/**
	 * Wraps a single CREATE TABLE IF NOT EXISTS statement in a SqlListMigration with a fixed
	 * identifier string and the given priority, so running it against a database that already has
	 * the table is harmless. AUTOINCREMENT stops _id values from being reused after deletes, and
	 * new rows default to is_new 1, is_dirty 0, is_active 1, Weight 0 and RemoteId 0.
	 */
	public static final IMigrateOperation createScenePlaylistsMigration(int priority) {
		StringBuilder buff = new StringBuilder();
		buff.append("CREATE TABLE IF NOT EXISTS ")
				.append("ScenePlaylists")
				.append(" (")
				.append("_id")
				.append(" INTEGER")
				.append(" PRIMARY KEY AUTOINCREMENT")
				.append(",")
				.append("userID").append(" TEXT,")
				.append("SceneListID").append(" TEXT,")
				.append("Title").append(" TEXT,")
				.append("Intro").append(" TEXT,")
				.append("CoverUrl").append(" TEXT,")
				.append("is_new").append(" INTEGER DEFAULT 1,")
				.append("is_dirty").append(" INTEGER DEFAULT 0,")
				.append("is_active").append(" INTEGER DEFAULT 1,")
				.append("Weight").append(" INTEGER DEFAULT 0,")
				.append("RemoteId").append(" INTEGER DEFAULT 0")
				.append(");");
		return new SqlListMigration("6460c9b0-f8c2-11ea-bcd1-001a7dda7113", priority,
				Collections.singletonList(buff.toString()));
	}
}
