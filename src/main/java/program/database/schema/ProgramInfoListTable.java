/*
 * Defines the program_info_list table of album details and the migration that creates it. Besides
 * the usual content and raw-query item URIs, it builds open, end and upgrade-database URIs, each
 * ending in DatabaseProvider's class name. createTableMigration returns one CREATE TABLE IF NOT
 * EXISTS statement wrapped in a SqlListMigration.
 */
package program.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;
import java.util.List;

public class ProgramInfoListTable implements CommonProfile, BaseColumns {
    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri contentUri  = Uri.parse("content://" + CommonProfile.authority + "/program_info_list");
    /**
     * Initialized at its declaration, before the static block runs. Its base path /open sits
     * directly under the authority rather than under the table path, and endItemUri follows the
     * same shape with /end.
     */
    public static final Uri openItemUri =
            Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + "/open"), ownerClassName);
    public static final Uri endItemUri =
            Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + "/end"), ownerClassName);
    public static final Uri contentItemUri;
    public static final Uri authorityItemUri;
    public static final Uri altAuthorityItemUri;

    static {
        contentItemUri = Uri.withAppendedPath(contentUri, ownerClassName);
        authorityItemUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);
        // Built from CommonProfile.upgradeDbUri instead of rawQueryUri, but it ends in the same
        // provider class name.
        altAuthorityItemUri = Uri.withAppendedPath(CommonProfile.upgradeDbUri, ownerClassName);
    }
    /**
     * 节目专辑ID
     * <P>Type: INTEGER</P>
     */
    public static final String PRO_ALBUMID = "pro_albumid";
    /**
     * 专辑名
     * <P>Type: TEXT</P>
     */
    public static final String PRO_ALBUMNAME = "pro_albumname";
    /**
     * 专辑图片
     * <P>Type: TEXT</P>
     */
    public static final String PRO_ALBUMICON = "pro_albumicon";
    /**
     * 专辑作者
     * <P>Type: TEXT</P>
     */
    public static final String PRO_ALBUMARTIST = "pro_albumartist";
    /**
     * 专辑节目总数
     * <P>Type: INTEGER</P>
     */
    public static final String PRO_TOTAL = "total";
    /**
     * 专辑类型
     * <P>Type: INTEGER</P>
     */
    public static final String PRO_SPECIAL_TAG = "special_tag";
    /**
     * 最后更新时间
     * <P>Type: TEXT</P>
     */
    public static final String PRO_PUBLISHTIME = "publishtime";
    /**
     * createTableMigration creates this column as INTEGER, whereas publishtime is TEXT.
     */
    public static final String PRO_LASTMOTIFYTIME = "lastmotifytime";

    public static final IMigrateOperation createTableMigration(final int dbVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS program_info_list")
                .append(" (")
                .append(ProgramInfoListTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(ProgramInfoListTable.PRO_ALBUMID + " INTEGER,")
                .append(ProgramInfoListTable.PRO_ALBUMNAME + " TEXT,")
                .append(ProgramInfoListTable.PRO_ALBUMICON + " TEXT,")
                .append(ProgramInfoListTable.PRO_ALBUMARTIST + " TEXT,")
                .append(ProgramInfoListTable.PRO_TOTAL + " INTEGER,")
                .append(ProgramInfoListTable.PRO_SPECIAL_TAG + " INTEGER,")
                .append(ProgramInfoListTable.PRO_LASTMOTIFYTIME + " INTEGER,")
                .append(ProgramInfoListTable.PRO_PUBLISHTIME + " TEXT")
                .append(");");
        List<String> sqlList = Collections.singletonList(
                sb.toString()
        );
        return new SqlListMigration("b14e1b8f-81c4-11e9-acf7-e0d55e1f52d0", dbVersion, sqlList);
    }

}
