/*
 * Defines where the ScenePlaylists table is reached through the content provider and the
 * single-statement migration that creates it.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

/**
 * The ScenePlaylists table (scene playlists of a user, ScenePlaylistTable reads and writes it),
 * served by DatabaseProvider.
 */
public class ScenePlaylistsTable implements CommonProfile, BaseColumns {
    public static final Uri scenePlaylistsUri = Uri.parse("content://" + CommonProfile.authority + "/ScenePlaylists");
    /**
     * The provider's fully qualified class name is appended as one more path segment after
     * ScenePlaylists.
     */
    public static final Uri scenePlaylistsPathUri = Uri.withAppendedPath(scenePlaylistsUri, DatabaseProvider.class.getName());

    /**
     * The priority is passed through unchanged; pending operations run lower priority first.
     */
    public static IMigrateOperation createScenePlaylistsMigration(int priority) {
        // The fixed id is the migration's stored identity. IF NOT EXISTS leaves an existing table
        // untouched.
        return new SqlListMigration("54f5b902-f6a1-11f1-a748-02fc00000001", priority,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS ScenePlaylists (_id INTEGER PRIMARY KEY AUTOINCREMENT,userID TEXT,SceneListID TEXT,Title TEXT,Intro TEXT,CoverUrl TEXT,is_new INTEGER DEFAULT 1,is_dirty INTEGER DEFAULT 0,is_active INTEGER DEFAULT 1,Weight INTEGER DEFAULT 0,RemoteId INTEGER DEFAULT 0);"));
    }
}
