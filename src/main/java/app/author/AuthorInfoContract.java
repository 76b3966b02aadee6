/*
 * Declares the content URIs for the author_info table and builds a migration that adds an
 * author_Type column to it. Each call creates a new migration object carrying the caller's
 * operation index.
 */
package app.author;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;
import app.database.migration.BaseMigration;

public class AuthorInfoContract implements CommonProfile, BaseColumns {

    private static final String baseUri = "content://" + CommonProfile.authority + "/";
    /**
     * Base URI of the author_info table; the helper's queries and inserts use authorTableUri,
     * which extends this path.
     */
    public static final Uri authorInfoUri = Uri.parse(baseUri + "author_info");
    /**以KugouDataProvider的类名作为路径后缀*/
    public static final Uri authorTableUri = Uri.withAppendedPath(authorInfoUri, DatabaseProvider.class.getName());

    public static IMigrateOperation createAuthorTypeMigration(final int operationIndex) {
        return new BaseMigration("ae8b08bc-036c-11ee-b088-cc96e51f0ab5", operationIndex) {
            /**
             * 表添加字段
             */
            @Override
            public void migrate(Context context, SQLiteDatabase database) {
                // The column is checked first so the migration can run again safely: on a table
                // that already has author_Type it skips the ALTER, which SQLite would reject as a
                // duplicate column.
                if (!TableUtils.hasColumn(database, "author_info", "author_Type")) {
                    String sql = "ALTER TABLE author_info ADD COLUMN author_Type INTEGER DEFAULT -1";
                    database.execSQL(sql);
                }
            }
        };
    }

}
