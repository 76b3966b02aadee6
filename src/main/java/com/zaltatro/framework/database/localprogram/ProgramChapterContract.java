/*
 * Defines the content URIs and the schema migrations for program_chapter_info, which stores a song
 * id or mix id with a chapter index and a sort position. Callers build each migration for a given
 * version number and hand it to the migration framework.
 */
package com.zaltatro.framework.database.localprogram;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;

/**
 * 节目相关信息数据表
 */
public class ProgramChapterContract implements CommonProfile, BaseColumns {
    public static final String className = DatabaseProvider.class.getName();
    /**
     * authority and rawQueryUri come from CommonProfile; CONTENT_URI appends the provider class
     * name as its last path segment.
     */
    public static final Uri BASE_URI = Uri.parse("content://" + authority + "/program_chapter_info");
    public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, className);
    public static final Uri GLOBAL_URI = Uri.withAppendedPath(rawQueryUri, className);

    public static final IMigrateOperation createTableMigration(int version) {
        return new SqlListMigration(
                "1b53390f-4fb3-11e9-8f67-e0d55e1f52d0",
                version,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS program_chapter_info " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "songid INTEGER," +
                        "mixId INTEGER," +
                        "chapter_index INTEGER," +
                        "chapter_sort INTEGER" +
                        ");"));
    }

    /**
     * Adds the mixId column to a table that lacks it; like the create migration, it carries a
     * fixed identifier string plus the given version.
     */
    public static final IMigrateOperation addMixIdColumnMigration(int version) {
        return new AddColumnMigration(
                "5a5ec370-8282-11e9-858d-e0d55e1f52d0",
                version,
                "program_chapter_info",
                "mixId",
                "ALTER TABLE program_chapter_info ADD COLUMN " + "mixId" + " INTEGER ");
    }
}
