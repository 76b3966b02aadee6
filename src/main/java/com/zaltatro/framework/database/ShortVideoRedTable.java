/*
 * Defines the shortvideored URIs and one migration that creates the table with vid, mixid and
 * userid columns alongside the BaseColumns _id.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.SqlListMigration;

import java.util.Collections;
import java.util.List;

public class ShortVideoRedTable implements CommonProfile, BaseColumns {

    public static final String classPath = DatabaseProvider.class.getName();
    public static final Uri baseUri = Uri.parse("content://" + authority + "/shortvideored");
    public static final Uri contentUri = Uri.withAppendedPath(baseUri, classPath);
    public static final Uri remoteUri = Uri.withAppendedPath(rawQueryUri, classPath);

    /**
     * The single statement goes to SqlListMigration with a fixed id string and the caller's
     * fromVersion, and IF NOT EXISTS leaves an existing table untouched.
     */
    public static final IMigrateOperation createShortVideoRedTable(int fromVersion) {
        List<String> sqls = Collections.singletonList("CREATE TABLE IF NOT EXISTS shortvideored (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "vid TEXT," +
                "mixid INTEGER," +
                "userid INTEGER" +
                ");");

        return new SqlListMigration("bb472ea1-ee8b-11e9-9e21-005056c00008", fromVersion, sqls);
    }


}
