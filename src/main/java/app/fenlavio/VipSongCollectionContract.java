/*
 * Describes the vip_song_collection table for content-provider access and supplies its two
 * migrations. The table-creation migration includes is_music_pack_advance already. The
 * column-adding migration covers tables that lack that column.
 */
package app.fenlavio;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.Collections;

import app.database.util.TableUtils;
import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;

public class VipSongCollectionContract implements CommonProfile, BaseColumns {
    public static final String dbClassName = DatabaseProvider.class.getName();
    /**
     * All three derived URIs end with the DatabaseProvider class name. tableUri serves plain
     * insert, update, query and delete. providerUri takes a raw SQL string, as in the DAO's count
     * query.
     */
    public static final Uri contentUri = Uri.parse("content://" + CommonProfile.authority + "/vip_song_collection");
    public static final Uri tableUri = Uri.withAppendedPath(contentUri, dbClassName);
    public static final Uri providerUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, dbClassName);
    public static final Uri remoteUri = Uri.withAppendedPath(CommonProfile.rawQueryAttachUri, dbClassName);

    // 保留的最大记录数，调试环境下只保留 10 条
    public static final int maxSongCount = DebugLog.anyLogEnabled && DebugLog.debugMode && DebugLog.testEnvMode
            && DebugLog.debugSwitch ? 10 : 30000;

    /**
     * Builds the initial table with IF NOT EXISTS, so running it against an existing table leaves
     * that table unchanged. New rows get 0 as the is_music_pack_advance default.
     */
    public static IMigrateOperation createTableMigration(@IntRange(from = 0) int priority) {
        return new SqlListMigration("b5d774e6-cec7-11ed-a0c3-7f95ec9ab8d6", priority, Collections.singletonList(
                "CREATE TABLE IF NOT EXISTS vip_song_collection (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "mix_id INTEGER DEFAULT 0," +
                        "song_name TEXT," +
                        "total INTEGER DEFAULT 0," +
                        "last_show_time INTEGER DEFAULT 0," +
                        "add_time INTEGER DEFAULT 0," +
                        "update_time INTEGER DEFAULT 0," +
                        "is_music_pack_advance INTEGER DEFAULT 0" +
                        ");"
        ));
    }

    /**
     * The hasColumn check stops a second ADD COLUMN on tables that already have the column from
     * createTableMigration, which would otherwise fail. Rows that exist when the column is added
     * get 1, unlike the 0 default of a freshly created table.
     */
    public static IMigrateOperation createAddAdvanceColumnMigration(@IntRange(from = 0) int priority) {
        return new BaseMigration("db96a79f-89a5-11ee-bedb-cc96e51f0ab5", priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "vip_song_collection", "is_music_pack_advance")) {
                    db.execSQL("ALTER TABLE vip_song_collection ADD COLUMN is_music_pack_advance INTEGER DEFAULT 1 ");
                }
            }
        };
    }

}
