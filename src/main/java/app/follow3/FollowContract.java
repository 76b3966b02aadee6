/*
 * Defines the content URIs and the table schema for follow-status rows stored through a content
 * provider. The static block builds every URI from the shared authority. Several URIs then get the
 * DatabaseProvider class name appended as their last path segment. createMigration supplies the
 * table creation as a migration step.
 */
package app.follow3;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class FollowContract implements CommonProfile, BaseColumns {
    public static final String entityClassName = DatabaseProvider.class.getName();
    public static final Uri statusInfoUri;
    public static final Uri openUri;
    public static final Uri endUri;
    public static final Uri statusInfoEntityUri;
    public static final Uri hostEntityUri;

    /**
     * Wraps one CREATE TABLE IF NOT EXISTS statement under a fixed identifier, so rerunning it on
     * a database that already has the table changes nothing; the int argument is passed to
     * SqlListMigration unchanged.
     */
    public static final IMigrateOperation createMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int i) {
        return new SqlListMigration("b89c7022-3d85-4871-beca-061efa7923e4", i, Collections.singletonList("CREATE TABLE IF NOT EXISTS user_status_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,singer_id INTEGER,iden_type INTEGER);"));
    }

    static {
        String className;
        String authority = CommonProfile.authority;
        statusInfoUri = Uri.parse("content://" + authority + "/user_status_info");

        className = entityClassName;
        String uriString = "content://" + authority + "/open";
        // Uri.withAppendedPath encodes the class name and adds it as one final segment after
        // /open; endUri and statusInfoEntityUri are built the same way on their own bases.
        openUri = Uri.withAppendedPath(Uri.parse(uriString), className);

        uriString = "content://" + authority + "/end";
        endUri = Uri.withAppendedPath(Uri.parse(uriString), className);
        statusInfoEntityUri = Uri.withAppendedPath(statusInfoUri, className);

        // rawQueryUri is inherited rather than declared here, and it gets the same class-name
        // suffix.
        hostEntityUri = Uri.withAppendedPath(rawQueryUri, className);
    }
}
