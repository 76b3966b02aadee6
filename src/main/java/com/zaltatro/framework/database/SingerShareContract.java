/*
 * Defines the content URIs, column names and creation migration for the singershare table.
 * SingerShareDao uses these column constants as ContentValues keys.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

public class SingerShareContract implements CommonProfile, BaseColumns {
    public static final String providerClassName = DatabaseProvider.class.getName();
    /**
     * Built like the other contracts: authority plus table name, then the provider class name
     * appended for the items URI and for the raw-query URI.
     */
    public static final Uri singerShareUri = Uri.parse("content://" + CommonProfile.authority + "/singershare");
    public static final Uri singerShareItemsUri = Uri.withAppendedPath(singerShareUri, providerClassName);
    public static final Uri singerShareAuthorityUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, providerClassName);
    public static final String SINGERID = "singerid";
    public static final String USERID = "userid";
    public static final String TYPE = "type";
    public static final String ADDTIME = "addtime";

    /**
     * The schema is assembled from the column constants. Renaming a constant changes both the
     * created column and the keys the DAO writes.
     */
    public static final IMigrateOperation createSingerShareTable(int priority) {
        return new SqlListMigration("38f59491-5ce7-11e9-8a8a-005056c00008", priority, Collections.singletonList("CREATE TABLE IF NOT EXISTS singershare (_id INTEGER PRIMARY KEY AUTOINCREMENT," + SINGERID + " INTEGER," + USERID + " INTEGER," + TYPE + " INTEGER," + ADDTIME + " INTEGER" + ");"));
    }

}
