/*
 * Defines where the limit_time_task table sits behind the app's content provider and how it is
 * created. LimitTimeTaskDb uses contentUri for every query, insert and update it makes.
 */
package taskdb;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.SqlListMigration;

import java.util.Collections;

public class LimitTimeTaskContract implements CommonProfile, BaseColumns {

    public static final String tableName = DatabaseProvider.class.getName();

    /**
     * authority and rawQueryUri are constants inherited from CommonProfile, since neither is
     * declared here.
     */
    public static final Uri baseUri = Uri.parse("content://" + authority + "/limit_time_task");

    public static final Uri contentUri = Uri.withAppendedPath(baseUri, tableName);

    public static final Uri remoteContentUri = Uri.withAppendedPath(rawQueryUri, tableName);

    public static final IMigrateOperation createTable(int version) {
        // IF NOT EXISTS keeps the statement harmless when the migration runs against a database
        // that already has the table.
        return new SqlListMigration("96f53070-8f9d-11ea-a136-e0d55e1fde83", version,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS limit_time_task (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid INTEGER,task_id INTEGER,end_date LONG,series_type INTEGER,value TEXT);"));
    }

}
