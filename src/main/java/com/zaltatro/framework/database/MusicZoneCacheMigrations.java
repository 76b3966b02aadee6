/*
 * Builds the content URIs for the music_zone_cache table and a migration that creates that table.
 * The migration is a SqlListMigration that runs a one-statement list under a fixed migration
 * string and the caller's version.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

public class MusicZoneCacheMigrations implements CommonProfile, BaseColumns {
    public final static String uriPath = DatabaseProvider.class.getName();
    public static final Uri cacheUri = Uri.parse("content://" + authority + "/music_zone_cache");
    public static final Uri cacheItemUri = Uri.withAppendedPath(cacheUri, uriPath);
    public static final Uri cacheHUri = Uri.withAppendedPath(rawQueryUri, uriPath);

    public static final IMigrateOperation createMusicZoneCacheTable(int version){
        // CREATE TABLE IF NOT EXISTS makes this a no-op when the table is already present.
        // Collections.singletonList wraps the single statement in an immutable list.
        IMigrateOperation result=new SqlListMigration("87889eb8-3fe6-11e9-8385-64006a8f196d", version,
                Collections.singletonList(
                        "CREATE TABLE IF NOT EXISTS music_zone_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,fid VARCHAR(100),like_count INTEGER,is_liked BOOLEAN,cmt_count INTEGER,is_local BOOLEAN,json_string TEXT,cas BIGINT,poster_id BIGINT,cur_uid BIGINT,chash VARCHAR(50));"
                )
        );
        return result;
    }
}
