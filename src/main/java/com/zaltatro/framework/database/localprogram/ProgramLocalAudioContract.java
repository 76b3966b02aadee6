/*
 * Holds the content URIs and schema migrations for the program_localaudio table, whose rows link a
 * song row and a file row and carry sort, mix, fee-album, free-for-ad and soft-delete columns.
 * Each URI appends the provider class name as an extra path segment. The DAO picks a URI by query
 * style: the plain one for simple insert, delete and selection calls, and the raw-query ones when
 * the selection holds a complete SELECT statement.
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

public class ProgramLocalAudioContract implements ILocalAudioListProfile, BaseColumns {
    public static final String providerClassName = DatabaseProvider.class.getName();
    /**
     * Built from the shared authority, so every URI below resolves to the same provider.
     */
    public static final Uri baseUri = Uri.parse("content://" + CommonProfile.authority + "/program_localaudio");

    public static final Uri programAudioUri = Uri.withAppendedPath(baseUri, providerClassName);
    /**
     * Raw-query variant: callers pass a whole SELECT as the selection string instead of a WHERE
     * clause.
     */
    public static final Uri mediaProgramAudioUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, providerClassName);
    public static final Uri fileProgramAudioUri = Uri.withAppendedPath(CommonProfile.rawQueryAttachUri, providerClassName);

    /**
     * Full table definition. Here free_for_ad defaults to -1, is_delete to 0, and pro_sort and
     * mix_id to 0. IF NOT EXISTS keeps a rerun from failing.
     */
    public static final IMigrateOperation createTableMigration(int version) {
        return new SqlListMigration(
                "a2171680-3f26-11e9-b13f-e0d55e1f52d0",
                version,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS program_localaudio (_id INTEGER PRIMARY KEY AUTOINCREMENT,songid INTEGER,fileid INTEGER,addedtime INTEGER,lastmotifytime INTEGER,pro_sort INTEGER DEFAULT 0,mix_id INTEGER DEFAULT 0,free_for_ad INTEGER DEFAULT -1,fee_album_id TEXT,is_delete INTEGER DEFAULT 0);")
        );
    }

    /**
     * Adds free_for_ad to tables created before that column existed, using the same default of -1
     * as the create statement.
     */
    public static final IMigrateOperation createFreeForAdMigration(int version) {
        return new AddColumnMigration("d1782670-4ffb-11eb-bdd5-e0d55e1f52d0",
                version,
                "program_localaudio",
                "free_for_ad",
                "ALTER TABLE program_localaudio ADD COLUMN free_for_ad INTEGER DEFAULT -1 ");
    }
}
