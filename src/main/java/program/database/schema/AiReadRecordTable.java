/*
 * Describes the ai_read_record table. It holds the column-name constants, the content and
 * raw-query item URIs built once at class load, and a factory for the migration that creates the
 * table. createTableMigration wraps a single CREATE TABLE statement in a SqlListMigration tagged
 * with the dbVersion the caller passes.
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

public class AiReadRecordTable implements CommonProfile, BaseColumns {

    /**
     * Holds the fully qualified name of DatabaseProvider. It becomes the last path segment of both
     * item URIs below.
     */
    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse("content://" + CommonProfile.authority + "/ai_read_record");
    public static final Uri itemUri;
    public static final Uri authorityItemUri;
    static {
        itemUri = Uri.withAppendedPath(contentUri, ownerClassName);
        authorityItemUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);
    }
    /**
     * 播放的tts串
     * <p>Type: TEXT</p>
     */
    public static final String CONTENT = "content";
    /**
     * 播放进度
     * <p>Type: INTEGER</p>
     */
    public static final String STATUS = "status";
    /**
     * 章节名
     * <p>Type: TEXT</p>
     */
    public static final String TITLE = "title";
    /**
     * 记录生成时间
     * <p>Type: LONG</p>
     */
    public static final String DATE_TIME = "date_time";
    /**
     * 朗读人类型
     * <P>Type: TEXT</P>
     */
    public static final String PERSON_TYPE = "person_type";
    /**
     * 语速
     * <P>Type: INTEGER</P>
     */
    public static final String SPEED = "speed";
    /**
     * 音调
     * <P>Type: INTEGER</P>
     */
    public static final String TONE = "tone";

    /**
     * _id is declared INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases SQLite's rowid and ids of
     * deleted rows are not handed out again. IF NOT EXISTS makes the statement do nothing when the
     * table already exists.
     */
    public static final IMigrateOperation createTableMigration(final int dbVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ai_read_record")
                .append(" (")
                .append(AiReadRecordTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(AiReadRecordTable.CONTENT + " TEXT,")
                .append(AiReadRecordTable.STATUS + " INTEGER,")
                .append(AiReadRecordTable.TITLE + " TEXT,")
                .append(AiReadRecordTable.DATE_TIME + " LONG,")
                .append(AiReadRecordTable.PERSON_TYPE + " TEXT,")
                .append(AiReadRecordTable.SPEED + " INTEGER,")
                .append(AiReadRecordTable.TONE + " INTEGER")
                .append(" );");

        List<String> sqlList = Collections.singletonList(
                sb.toString()
        );
        // The returned operation pairs the caller's dbVersion with the one statement in sqlList.
        return new SqlListMigration("3fcd9ae3-c666-11ea-8a09-e454e8be50f4", dbVersion, sqlList);
    }

}
