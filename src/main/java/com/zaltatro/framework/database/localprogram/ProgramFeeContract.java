/*
 * Defines the content URIs and the create-table migration for program_fee_status, which holds a
 * book id, mix id, user id and fee type per row; ProgramFeeDao reads and writes it.
 */
package com.zaltatro.framework.database.localprogram;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class ProgramFeeContract implements CommonProfile, BaseColumns {
    public static final String className = DatabaseProvider.class.getName();
    /**
     * CONTENT_URI ends with the provider class name, built the same way as the chapter contract's
     * URIs.
     */
    public static final Uri BASE_URI = Uri.parse("content://" + authority + "/program_fee_status");
    public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, className);
    public static final Uri GLOBAL_URI = Uri.withAppendedPath(rawQueryUri, className);

    /**
     * Creates the table only if it is absent, so running the migration again leaves existing rows
     * intact.
     */
    public static final IMigrateOperation createTableMigration(int version) {
        return new SqlListMigration(
                "e226aaa1-bf29-11e9-b44b-e0d55e1f52d0",
                version,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS program_fee_status " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "book_id INTEGER," +
                        "mix_id INTEGER," +
                        "user_id INTEGER," +
                        "fee_type INTEGER" +
                        ");"));
    }
}
