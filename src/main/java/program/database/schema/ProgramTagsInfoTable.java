/*
 * Defines program_tags_info, the per-album tag table that ProgramTagsDao reads and writes, with
 * its column names, URIs and migrations. createTableMigration builds the full current table. Each
 * add…Column factory wraps one ALTER TABLE ADD COLUMN for a column that older tables lack, and
 * passes TABLE_NAME and the column name with the SQL to AddColumnMigration. ProgramTagsColumnCache
 * checks for these same optional columns at run time, and ProgramTagsDao touches each of them only
 * after that check.
 */
package program.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;
import java.util.List;

public class ProgramTagsInfoTable implements CommonProfile, BaseColumns {

    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri contentUri  = Uri.parse("content://" + CommonProfile.authority + "/program_tags_info");
    public static final Uri itemUri;
    public static final Uri authorityItemUri;

    static {
        // itemUri is the URI ProgramTagsDao uses for its query, insert and update.
        itemUri = Uri.withAppendedPath(contentUri, ownerClassName);
        authorityItemUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);
    }

    /**
     * Used by the ALTER statements and by ProgramTagsColumnCache's column checks. The CREATE
     * statement spells the name as a literal, so both must change together.
     */
    public static final String TABLE_NAME = "program_tags_info";

    /**
     * 节目专辑ID
     * <P>Type: INTEGER</P>
     */
    public static final String PRO_ALBUMID = "pro_albumid";
    /**
     * 专辑tagid
     * <P>Type: INTEGER</P>
     */
    public static final String PRO_SEC_TAG_ID = "pro_sec_tag_id";
    /**
     * 三级tag
     * <P>Type: TEXT</P>
     */
    public static final String THREE_TAGS_ID = "three_tags_id";
    public static final String THREE_TAGS_NAME = "three_tags_name";
    /**
     * 电子书ID
     * <P>Type: TEXT</P>
     */
    public static final String TXT_BOOK_ID = "txt_book_id";
    /**
     * 专辑名
     * <P>Type: TEXT</P>
     */
    public static final String RADIO_NAME = "radio_name";
    /**
     * 专辑封面
     * <P>Type: TEXT</P>
     */
    public static final String RADIO_IMG = "radio_img";

    /**
     * 专辑所有标签
     * <P>Type: TEXT</P>
     */
    public static final String ALL_TAGS = "all_tags";

    /**
     * 节目专辑节目总数
     *
     * <P>Type: INTEGER</P>
     */
    public static final String TOTAL = "total";
    /**
     * 专辑类型
     * <P>Type: INTEGER</P>
     */
    public static final String SPECIAL_TAG = "special_tag";

    public static final IMigrateOperation createTableMigration(final int dbVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS program_tags_info")
                .append(" (")
                .append(ProgramTagsInfoTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(ProgramTagsInfoTable.PRO_ALBUMID + " LONG,")
                .append(ProgramTagsInfoTable.PRO_SEC_TAG_ID + " INTEGER DEFAULT 0,")
                .append(ProgramTagsInfoTable.THREE_TAGS_ID + " TEXT,")
                .append(ProgramTagsInfoTable.THREE_TAGS_NAME + " TEXT,")
                .append(ProgramTagsInfoTable.TXT_BOOK_ID + " TEXT,")
                .append(ProgramTagsInfoTable.RADIO_NAME + " TEXT,")
                .append(ProgramTagsInfoTable.RADIO_IMG + " TEXT,")
                .append(ProgramTagsInfoTable.ALL_TAGS + " TEXT,")
                .append(ProgramTagsInfoTable.TOTAL + " INTEGER DEFAULT 0,")
                .append(ProgramTagsInfoTable.SPECIAL_TAG + " INTEGER DEFAULT 0")
                .append(");");
        List<String> sqlList = Collections.singletonList(
                sb.toString()
        );
        return new SqlListMigration("6e8b0811-edaa-11ea-abb5-e0d55e1f52d0", dbVersion, sqlList);
    }

    /**
     * TEXT columns added this way have no default, so rows already in the table read NULL for
     * them.
     */
    public static final IMigrateOperation addTxtBookIdColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + TXT_BOOK_ID + " TEXT ";
        return new AddColumnMigration("22b3a2a1-ee7e-11eb-9deb-e0d55e1f52d0", dbVersion, TABLE_NAME, TXT_BOOK_ID, sql);
    }

    public static final IMigrateOperation addRadioNameColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + RADIO_NAME + " TEXT ";
        return new AddColumnMigration("2dd07be1-ee7e-11eb-ac94-e0d55e1f52d0", dbVersion, TABLE_NAME, RADIO_NAME, sql);
    }

    /**
     * Existing rows read total 0 after the column is added, the same as rows inserted into a newly
     * created table without it.
     */
    public static final IMigrateOperation addTotalColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + TOTAL + " INTEGER DEFAULT 0 ";
        return new AddColumnMigration("4865e761-ee7e-11eb-8e8c-e0d55e1f52d0", dbVersion, TABLE_NAME, TOTAL, sql);
    }

    public static final IMigrateOperation addRadioImgColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + RADIO_IMG + " TEXT ";
        return new AddColumnMigration("39168800-ee7e-11eb-9205-e0d55e1f52d0", dbVersion, TABLE_NAME, RADIO_IMG, sql);
    }

    public static final IMigrateOperation addSpecialTagColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + SPECIAL_TAG + " INTEGER DEFAULT 0 ";
        return new AddColumnMigration("15b6c09e-f9b4-11eb-a8dc-e0d55e1f52d0", dbVersion, TABLE_NAME, SPECIAL_TAG, sql);
    }

    // 专辑三级标签
    public static final IMigrateOperation addThreeTagsIdColumn(@IntRange(from = 0L) final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + THREE_TAGS_ID + " TEXT ";
        return new AddColumnMigration("ed7379f9-af8f-4823-a23a-fde748700642", dbVersion, TABLE_NAME, THREE_TAGS_ID, sql);
    }
    public static final IMigrateOperation addThreeTagsNameColumn(@IntRange(from = 0L) final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + THREE_TAGS_NAME + " TEXT ";
        return new AddColumnMigration("a5b39b68-0d1f-4830-a79c-f62eda3df26e", dbVersion, TABLE_NAME, THREE_TAGS_NAME, sql);
    }
    /**
     * all_tags is the column ProgramTagsDao writes only when the tag's third-tags flag is set.
     */
    public static final IMigrateOperation addAllTagsColumn(@IntRange(from = 0L) final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + ALL_TAGS + " TEXT ";
        return new AddColumnMigration("7d5a30ce-469a-11f0-98ab-70d82348dae5", dbVersion, TABLE_NAME, ALL_TAGS, sql);
    }
}
