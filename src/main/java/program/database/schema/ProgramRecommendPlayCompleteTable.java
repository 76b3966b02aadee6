/*
 * Declares the program_recommend_play_complete table, which records per-user, per-album play
 * progress and totals, and the migrations that build it. createTableMigration creates the table
 * with all of its columns. Three factories add album_play_total_time, album_complete_count and
 * album_initiative_play to tables created before those columns existed, each through ALTER TABLE
 * ADD COLUMN wrapped in an AddColumnMigration. The table and column names in those statements come
 * from the constants here.
 */
package program.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;
import java.util.List;

public class ProgramRecommendPlayCompleteTable implements CommonProfile, BaseColumns {

    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse("content://" + CommonProfile.authority + "/program_recommend_play_complete");
    public static final Uri itemUri;
    public static final Uri authorityItemUri;

    static {
        itemUri = Uri.withAppendedPath(contentUri, ownerClassName);
        authorityItemUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);
    }

    /**
     * Used by the add-column migrations, while the CREATE statement repeats the name as a literal,
     * so a rename has to touch both.
     */
    public static final String TABLE_NAME = "program_recommend_play_complete";

    /**
     * 专辑id
     * <p>Type: INTEGER</p>
     */
    public static final String ALBUM_ID = "album_id";

    /**
     * 用户id
     * <p>Type: LONG</p>
     */
    public static final String USER_ID = "user_id";

    /**
     * 播放时的时间
     * <p>Type: LONG</p>
     */
    public static final String PLAY_TIME = "play_time";

    /**
     * 专辑总时长
     * <p>Type: INTEGER</p>
     */
    public static final String ALBUM_COUNT = "album_count";

    /**
     * 当前专辑进度
     * <p>Type: INTEGER</p>
     */
    public static final String ALBUM_FULL_COUNT = "album_full_count";

    /**
     * 专辑完整率
     * <p>Type: INTEGER</p>
     */
    public static final String ALBUM_COMPLETE_COUNT = "album_complete_count";

    /**
     * 本专辑累计播放时长
     * <p>Type: LONG</p>
     */
    public static final String ALBUM_PLAY_TOTAL_TIME = "album_play_total_time";
    /**
     * 本专辑主动播放标志
     * <p>Type: INTEGER</p>
     */
    public static final String ALBUM_INITIATIVE_PLAY = "album_initiative_play";

    public static final IMigrateOperation createTableMigration(final int dbVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS program_recommend_play_complete")
                .append(" (")
                .append(ProgramRecommendPlayCompleteTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(ProgramRecommendPlayCompleteTable.ALBUM_ID + " INTEGER,")
                .append(ProgramRecommendPlayCompleteTable.USER_ID + " LONG,")
                .append(ProgramRecommendPlayCompleteTable.PLAY_TIME + " LONG,")
                .append(ProgramRecommendPlayCompleteTable.ALBUM_COUNT + " INTEGER,")
                .append(ProgramRecommendPlayCompleteTable.ALBUM_FULL_COUNT + " INTEGER,")
                .append(ProgramRecommendPlayCompleteTable.ALBUM_COMPLETE_COUNT + " INTEGER,")
                .append(ProgramRecommendPlayCompleteTable.ALBUM_PLAY_TOTAL_TIME + " LONG,")
                .append(ProgramRecommendPlayCompleteTable.ALBUM_INITIATIVE_PLAY + " INTEGER")
                .append(");");

        List<String> sqlList = Collections.singletonList(
                sb.toString()
        );
        return new SqlListMigration("ba9135c6-3958-11eb-9658-e454e8be50f4", dbVersion, sqlList);
    }

    /**
     * Rows already present read 0 for the accumulated play time once the column is added.
     */
    public static final IMigrateOperation addAlbumPlayTotalTimeColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + ALBUM_PLAY_TOTAL_TIME + " LONG DEFAULT 0 ";
        return new AddColumnMigration("e0ee230f-28b4-11ec-bbcf-d08e790339f0", dbVersion, TABLE_NAME, ALBUM_PLAY_TOTAL_TIME, sql);
    }

    /**
     * Existing rows read 0 for the completion count after the ALTER runs.
     */
    public static final IMigrateOperation addAlbumCompleteCountColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + ALBUM_COMPLETE_COUNT + " INTEGER DEFAULT 0 ";
        return new AddColumnMigration("d678d470-28b4-11ec-9d04-d08e790339f0", dbVersion, TABLE_NAME, ALBUM_COMPLETE_COUNT, sql);
    }

    /**
     * As with the two factories above, rows already present receive the DEFAULT 0.
     */
    public static final IMigrateOperation addAlbumInitiativePlayColumn(final int dbVersion) {
        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + ALBUM_INITIATIVE_PLAY + " INTEGER DEFAULT 0 ";
        return new AddColumnMigration("4955e221-5296-11ec-9d65-d08e790339f0", dbVersion, TABLE_NAME, ALBUM_INITIATIVE_PLAY, sql);
    }

}
