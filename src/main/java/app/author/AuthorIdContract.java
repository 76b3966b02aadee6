/*
 * Defines the content URIs for the author id table and a migration step that adds its mixsongid
 * column. AuthorIdCache uses authorIdTableUri for all its queries, inserts and updates.
 */
package app.author;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import app.database.util.TableUtils;
import app.database.migration.BaseMigration;

public class AuthorIdContract implements CommonProfile, BaseColumns {

    /**
     * authority is not declared here and comes through the implemented CommonProfile interface.
     */
    private static final String contentUriPrefix = ContentResolver.SCHEME_CONTENT + "://" + authority + "/";
    public static final Uri authorIdUri = Uri.parse(contentUriPrefix + "authorid");
    /**
     * Appends the DatabaseProvider class name as the last path segment of the table URI.
     */
    public static final Uri authorIdTableUri = Uri.withAppendedPath(authorIdUri, DatabaseProvider.class.getName());

    /**
     * The caller chooses the priority; the fixed identifier string and that priority are handed to
     * BaseMigration.
     */
    public static IMigrateOperation addEvleLioIdColumnMigration(int priority) {
        final String AUTHORID_TN = "authorid";
        return new BaseMigration("14f0e858-487b-11e8-87b0-989096b63fa2", priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase database) {
                // The column check makes a repeat run a no-op instead of failing on ALTER TABLE
                // with a duplicate column.
                if (!TableUtils.hasColumn(database, AUTHORID_TN, "mixsongid")) {
                    database.execSQL("ALTER TABLE " + AUTHORID_TN + " ADD COLUMN mixsongid LONG");
                }
            }
        };
    }

}
