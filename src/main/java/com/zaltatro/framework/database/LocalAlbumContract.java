/*
 * Holds the URIs and column names for the localalbum table that LocalAlbumDao reads and writes,
 * plus two migrations that each add one column. Each migration hands AddColumnMigration its own
 * fixed id, the table name, the column name and a full ALTER statement.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import app.database.migration.AddColumnMigration;

public class LocalAlbumContract implements CommonProfile, BaseColumns {
    public static final String tablePath = DatabaseProvider.class.getName();

    public static final Uri contentUri = Uri.parse("content://" + authority + "/localalbum");
    public static final Uri openPathUri = Uri.withAppendedPath(Uri.parse("content://" + authority + "/open"), tablePath);
    public static final Uri endPathUri = Uri.withAppendedPath(Uri.parse("content://" + authority + "/end"), tablePath);
    public static final Uri localAlbumUri = Uri.withAppendedPath(contentUri, tablePath);
    public static final Uri profileUri = Uri.withAppendedPath(rawQueryUri, tablePath);
    /**
     * upgradeDbUri, like rawQueryUri and authority, is inherited from CommonProfile. All these
     * URIs end in the same DatabaseProvider path segment.
     */
    public final static Uri otherProfileUri = Uri.withAppendedPath(upgradeDbUri, tablePath);

    public final static String ALBUMID = "albumid";
    public final static String ALBUMICON = "albumicon";
    public final static String ALBUMARTIST = "albumartist";
    public final static String ALBUMNAME = "albumname";
    public final static String ALBUMPINYING = "album_pinying";
    public final static String ALBUMPINYINGSIMPLE = "album_pinying_simple";
    public final static String ALBUMDIGIT = "album_digit";                // 专辑名字读音数字
    public final static String ALBUMDIGITSIMPLS = "album_digit_simple";    // 专辑名字简拼数字
    public final static String TYPE = "type";
    public final static String LASTMOTIFYTIME = "lastmotifytime";
    public final static String OID = "oid";                //global_album_id
    public final static String ORID = "orid";                //album_id
    public final static String TRACKNUMBER = "tracknumber";
    /**
     * The database column is spelled categoty. This constant must keep that spelling to match the
     * ALTER in addCategoryColumnMigration and the projection in LocalAlbumDao.
     */
    public static final String CATEGORY = "categoty";
    public static final String PUBLISHTIME = "publishtime";

    /**
     * Type value that insertAlbumInfo writes for new rows and updateAlbums writes on every update.
     */
    public final static int TYPE_LATEST = 1;

    public static final IMigrateOperation addCategoryColumnMigration(int i) {
        // Old and new rows both start at category 0 from the DEFAULT. LocalAlbumDao only writes a
        // category when it is above 0.
        return new AddColumnMigration("c558cbc0-5db7-11e9-a4c8-e0d55e1f52d0", i, "localalbum", "categoty", "ALTER TABLE localalbum ADD COLUMN categoty INTEGER DEFAULT 0 ");
    }
    public static final IMigrateOperation addPublishTimeColumnMigration(int i) {
        // publishtime is added as text with no default, so rows that exist before this migration
        // hold null there.
        return new AddColumnMigration("ddca9d20-349a-11e7-a24f-f48e38a6dce6", i, "localalbum", "publishtime", "ALTER TABLE localalbum ADD COLUMN publishtime text ");
    }


}
