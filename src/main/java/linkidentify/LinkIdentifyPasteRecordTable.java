/*
 * Gives the paste record table's content Uri, a second Uri that adds the DatabaseProvider class
 * name to it, and a migration that creates the table with an autoincrement id and a text record
 * column.
 */
package linkidentify;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

/**
 * The link_identify_paste_record table of the music database (DatabaseHelperV7), served by DatabaseProvider.
 */
public class LinkIdentifyPasteRecordTable implements CommonProfile, BaseColumns {
    public static final String migrateClassName = DatabaseProvider.class.getName();

    public static final Uri tableUri = Uri.parse("content://" + CommonProfile.authority + "/link_identify_paste_record");
    /**
     * The provider's class name becomes one more path segment after the table name.
     */
    public static final Uri recordUri = Uri.withAppendedPath(tableUri, migrateClassName);

    public static IMigrateOperation createTableMigration(int priority) {
        // IF NOT EXISTS lets this migration run on a database that already has the table without
        // failing.
        return new SqlListMigration("cf3ca99c-f6a0-11f1-b635-02fc00000001", priority,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS link_identify_paste_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,record TEXT );"));
    }
}
