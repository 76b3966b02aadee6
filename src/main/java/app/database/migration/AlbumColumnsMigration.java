/*
 * Adds album columns to the cloud and playlist song tables: album_id as INTEGER DEFAULT 0 on
 * music_cloud, and album_name as TEXT on both music_cloud and playlistsong.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;

/**
 * 新增专辑相关 字段
 */
public class AlbumColumnsMigration extends BaseMigration {

    public AlbumColumnsMigration(int priority) {
        super("07d894fa-9a14-11e8-a9d6-784f43a2fb88", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        String[][] columns = new String[][]{{"music_cloud", "album_id"}};

        String[][] columns2 = new String[][]{{"music_cloud", "album_name"},
                {"playlistsong", "album_name"}};

        addColumns(db, columns, "ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 0 ");

        addColumns(db, columns2, "ALTER TABLE %1$s ADD COLUMN %2$s TEXT ");

    }

    /**
     * Each pair is checked and added on its own, so a table that already has some of the columns
     * gets only the missing ones. The pair {"music_cloud", "album_id"} fills %1$s and %2$s to give
     * "ALTER TABLE music_cloud ADD COLUMN album_id INTEGER DEFAULT 0 ".
     */
    public void addColumns(SQLiteDatabase db, String[][] columns, String sql) {

        for (String[] pairs : columns) {
            String db_table = pairs[0];
            String col = pairs[1];

            if (!TableUtils.hasColumn(db, db_table, col)) {

                db.execSQL(String.format(sql, db_table, col));

            }

        }

    }

}
