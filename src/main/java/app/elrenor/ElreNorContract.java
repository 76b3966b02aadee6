/*
 * Defines the content URIs for the zh_convert table. Builds the migration that creates that table,
 * tagged with a fixed id and the version passed in.
 */
package app.elrenor;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.migration.BaseMigration;

public class ElreNorContract implements CommonProfile, BaseColumns {

    public static final String ENTRY_CLASS_NAME = DatabaseProvider.class.getName();
    public static final Uri BASE_URI = Uri.parse("content://" + CommonProfile.authority + "/" + "zh_convert");
    public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, ENTRY_CLASS_NAME);
    /**
     * Appends the same class name to CommonProfile's raw-query URI instead of to BASE_URI.
     */
    public static final Uri PROVIDER_URI = Uri.withAppendedPath(CommonProfile.rawQueryUri, ENTRY_CLASS_NAME);

    public static IMigrateOperation createMigration(int version) {
        // The id string is the same on every call; only version varies.
        return new BaseMigration("c77977ee-0359-11e9-b05a-e0d55e1fcc3b", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // IF NOT EXISTS makes a rerun harmless. Column names here must match the ones
                // ElreNorDao reads and writes.
                db.execSQL("CREATE TABLE IF NOT EXISTS zh_convert (_id INTEGER PRIMARY KEY AUTOINCREMENT,column_zh_simple TEXT, column_zh_traditional TEXT, column_is_polysemous INTEGER )");
            }
        };
    }

}
