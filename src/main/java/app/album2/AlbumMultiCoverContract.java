/*
 * Declares the URIs for album_multi_cover, which holds per-user, per-album cover choices, and two
 * migration steps for it. createAlbumMultiCoverTable builds the full table including
 * select_gif_url. createSelectGifUrlMigration adds that column to a table that lacks it and does
 * nothing otherwise, so both steps can run on the same database.
 */
package app.album2;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.Collections;

import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;
import app.database.util.TableUtils;

public class AlbumMultiCoverContract implements CommonProfile, BaseColumns {

    /**
     * Despite its name this holds the DatabaseProvider class name, appended as the final path
     * segment of both URIs below.
     */
    public static final String TABLE_NAME = DatabaseProvider.class.getName();
    public static final Uri TABLE_URI = Uri.withAppendedPath(rawQueryUri, TABLE_NAME);
    public static final Uri MULTI_COVER_URI = Uri.parse("content://" + authority + "/album_multi_cover");
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MULTI_COVER_URI, TABLE_NAME);

    /**
     * 为 album_multi_cover 表添加 select_gif_url 列
     *
     * @param priority 优先级
     */
    public static IMigrateOperation createSelectGifUrlMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int priority) {
        return new BaseMigration("a0334df9-b26b-4a47-982f-0f1f23e662a6", priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase database) {
                final String tabName = "album_multi_cover";
                final String columnSelectGifUrl = "select_gif_url";
                // The column check is needed because SQLite rejects ADD COLUMN for a column that
                // already exists, as it does in tables made by createAlbumMultiCoverTable.
                if (!TableUtils.hasColumn(database, tabName, columnSelectGifUrl)) {
                    final String sql = "ALTER TABLE " + tabName + " ADD COLUMN " + columnSelectGifUrl + " TEXT ";
                    database.execSQL(sql);
                }
            }
        };
    }

    /**
     * 数据库创建
     */
    public static final IMigrateOperation createAlbumMultiCoverTable(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int priority) {
        // Under SQLite's affinity rules the LONG columns get NUMERIC affinity, which still stores
        // whole numbers as integers.
        return new SqlListMigration("38b332d4-059a-4d7f-8625-d1793839c6b3", priority,//
                Collections.singletonList("CREATE TABLE IF NOT EXISTS album_multi_cover (_id INTEGER PRIMARY KEY AUTOINCREMENT,"//
                        + "user_id LONG,"//
                        + "album_id LONG,"//
                        + "is_select INTEGER,"//
                        + "select_url TEXT,"//
                        + "select_gif_url TEXT,"//
                        + "cover_id LONG);" //
                ));
    }
}
