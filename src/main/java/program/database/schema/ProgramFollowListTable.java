/*
 * Declares the program_follow_list table, which keys each row by a user id and data id pair, and
 * supplies the migrations that build it. createTableMigration creates the table with every column
 * in its current form. Each add…Column factory wraps one ALTER TABLE ADD COLUMN statement in an
 * AddColumnMigration and passes the table and column name alongside the SQL. The DEFAULT in each
 * ALTER statement is the value that rows already in the table receive when the column is added.
 * The URIs are fixed at class load from the provider authority and DatabaseProvider's class name.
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

public class ProgramFollowListTable implements CommonProfile, BaseColumns {

    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri contentUri  = Uri.parse("content://" + CommonProfile.authority + "/program_follow_list");
    public static final Uri itemUri;
    public static final Uri authorityItemUri;
    static {
        itemUri = Uri.withAppendedPath(contentUri, ownerClassName);
        authorityItemUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);
    }

    /**
     * Used by every add-column factory below. createTableMigration spells the same name as a
     * literal, so the two must change together.
     */
    public static final String TABLE_NAME = "program_follow_list";

    /**
     * 用户ID
     * <p>Type: INTEGER</p>
     */
    public static final String USER_ID = "user_id";
    /**
     * 电台ID
     * <p>Type: INTEGER</p>
     */
    public static final String DATA_ID = "data_id";
    /**
     * 电台名
     * <p>Type: TEXT</p>
     */
    public static final String DATA_NAME = "data_name";
    /**
     * 电台封面
     * <p>Type: TEXT</p>
     */
    public static final String COVER_IMG_URL = "cover_img_url";
    /**
     * 专题
     * <p>Type: INTEGER</p>
     */
    public static final String SPECIAL_TAG = "special_tag";
    /**
     * 是否显示
     * <p>Type: INTEGER</p>
     */
    public static final String IS_PUBLISH = "is_publish";
    /**
     * 集数
     * <p>Type: INTEGER</p>
     */
    public static final String CHAPTER_COUNT = "chapter_count";
    /**
     * 更新集数
     * <p>Type: INTEGER</p>
     */
    public static final String NEW_CHAPTER_COUNT = "new_chapter_count";
    /**
     * 收藏时间
     * <p>Type: LONG</p>
     */
    public static final String COLLECT_TIME = "collect_time";
    /**
     * 我的页面是否切换了关注tab
     * <p>Type: INTEGER</p>
     */
    public static final String IS_MINE_BAR_TAB_CLICK = "is_mine_bar_tab_click";
    /**
     * 我的页面是否切换了订阅tab
     * <p>Type: INTEGER</p>
     */
    public static final String IS_MINE_SUBSCRIBER_TAB_CLICK = "is_mine_subscriber_tab_click";
    /**
     * 标签id
     * <p>Type: INTEGER</p>
     */
    public static final String TAG_ID = "tag_id";

    public static final IMigrateOperation createTableMigration(final int dbVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS program_follow_list")
                .append(" (")
                .append(ProgramFollowListTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(ProgramFollowListTable.USER_ID + " INTEGER NOT NULL ,")
                .append(ProgramFollowListTable.DATA_ID + " INTEGER , ")
                .append(ProgramFollowListTable.DATA_NAME + " TEXT COLLATE NOCASE,")
                .append(ProgramFollowListTable.COVER_IMG_URL + " TEXT COLLATE NOCASE,")
                .append(ProgramFollowListTable.SPECIAL_TAG + " INTEGER DEFAULT 0,")
                .append(ProgramFollowListTable.IS_PUBLISH + " INTEGER DEFAULT 1,")
                .append(ProgramFollowListTable.CHAPTER_COUNT + " INTEGER,")
                .append(ProgramFollowListTable.NEW_CHAPTER_COUNT + " INTEGER DEFAULT -1,")
                .append(ProgramFollowListTable.COLLECT_TIME + " LONG , ")
                .append(ProgramFollowListTable.IS_MINE_BAR_TAB_CLICK + " INTEGER DEFAULT 0, ")
                .append(ProgramFollowListTable.IS_MINE_SUBSCRIBER_TAB_CLICK + " INTEGER DEFAULT 0, ")
                .append(ProgramFollowListTable.TAG_ID + " INTEGER DEFAULT -1, ")
                .append("UNIQUE" + "(" + ProgramFollowListTable.USER_ID + "," + ProgramFollowListTable.DATA_ID + ")")
                .append(");");

        List<String> sqlList = Collections.singletonList(
                sb.toString()
        );
        return new SqlListMigration("e2242c9e-1261-11e9-8219-e0d55e1f52d0", dbVersion, sqlList);
    }

    /**
     * After ALTER TABLE ADD COLUMN, rows already present read the DEFAULT, so existing follows get
     * special_tag 0.
     */
    public static final IMigrateOperation addSpecialTagColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + SPECIAL_TAG + " INTEGER DEFAULT 0 ";
        return new AddColumnMigration("6f9fe60f-85ac-11e9-b97f-e0d55e1f52d0", dbVersion, TABLE_NAME, SPECIAL_TAG, sql);
    }
    /**
     * Existing rows come out with is_publish 1, the same default createTableMigration declares.
     */
    public static final IMigrateOperation addIsPublishColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + IS_PUBLISH + " INTEGER DEFAULT 1 ";
        return new AddColumnMigration("fab4dbf0-01fa-11ea-b74a-e0d55e1f52d0", dbVersion, TABLE_NAME, IS_PUBLISH, sql);
    }
    /**
     * Existing rows read new_chapter_count -1 after this runs, the same as fresh inserts into a
     * newly created table.
     */
    public static final IMigrateOperation addNewChapterCountColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + NEW_CHAPTER_COUNT + " INTEGER DEFAULT -1 ";
        return new AddColumnMigration("d79017ab-64db-11ea-9923-e454e8be50f4", dbVersion, TABLE_NAME, NEW_CHAPTER_COUNT, sql);
    }
    /**
     * Existing rows read 0 for this flag once the column is added.
     */
    public static final IMigrateOperation addIsMineBarTabClickColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + IS_MINE_BAR_TAB_CLICK + " INTEGER DEFAULT 0 ";
        return new AddColumnMigration("f29cc27e-a93a-11ea-82b9-e454e8be50f4", dbVersion, TABLE_NAME, IS_MINE_BAR_TAB_CLICK, sql);
    }
    /**
     * Existing rows read 0 for this flag once the column is added.
     */
    public static final IMigrateOperation addIsMineSubscriberTabClickColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + IS_MINE_SUBSCRIBER_TAB_CLICK + " INTEGER DEFAULT 0 ";
        return new AddColumnMigration("13b6a2ad-a93b-11ea-a02d-e454e8be50f4", dbVersion, TABLE_NAME, IS_MINE_SUBSCRIBER_TAB_CLICK, sql);
    }
    public static final IMigrateOperation addTagIdColumn(@IntRange(from = 0) final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + TAG_ID + " INTEGER DEFAULT 0 ";
        return new AddColumnMigration("34bbb6e9-5572-11ef-b79b-6cf6da15193f", dbVersion, TABLE_NAME, TAG_ID, sql);
    }

}
