/*
 * Defines the program_positive_play_visible table, which pairs an album id with an integer
 * visibility flag for that album's play entry, and the migration that creates it.
 */
package program.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import app.database.migration.SqlListMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;
import java.util.List;

/**
 * 电台主动播放表
 */
public class ProgramPositivePlayVisibleTable implements CommonProfile, BaseColumns {

    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse("content://" + CommonProfile.authority + "/program_positive_play_visible");
    public static final Uri itemUri;
    public static final Uri authorityItemUri;

    static {
        // Both item URIs end in DatabaseProvider's class name, built once when the class loads.
        itemUri = Uri.withAppendedPath(contentUri, ownerClassName);
        authorityItemUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);
    }

    /**
     * 专辑id
     * <p>Type: INTEGER</p>
     */
    public static final String ALBUM_ID = "album_id";


    /**
     * 专辑播放入口是否可见
     * <p>Type: INTEGER</p>
     */
    public static final String ALBUM_PLAYER_VISIBLE = "album_player_visible";

    public static final IMigrateOperation createTableMigration(@IntRange(from = 0L) final int dbVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS program_positive_play_visible")
                .append(" (")
                .append(ProgramPositivePlayVisibleTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(ProgramPositivePlayVisibleTable.ALBUM_ID + " INTEGER , ")
                .append(ProgramPositivePlayVisibleTable.ALBUM_PLAYER_VISIBLE + " INTEGER ")
                .append(");");
        List<String> sqlList = Collections.singletonList(
                sb.toString()
        );
        return new SqlListMigration("a5ae1b08-ec87-df2b-be27-c54ec53d8603", dbVersion, sqlList);
    }
}
