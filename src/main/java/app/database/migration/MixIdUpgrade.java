/*
 * Adds an INTEGER mix_id column, defaulting to 0, to seven tables, skipping each table that
 * already has it.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class MixIdUpgrade extends BaseMigration {
    public MixIdUpgrade(int version) {
        super("27420be2-8260-11e7-813b-f8b156dde0dc", version);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        String[][] columns = new String[][]{
                {"localmusic_fee_status", "mix_id"},
                {"kugou_songs", "mix_id"},
                {"file", "mix_id"},
                {"downloadtask", "mix_id"},
                {"playlistsong", "mix_id"},
                {"localmusic", "mix_id"},
                {"kugou_playlist_operate", "mix_id"}

        };
        // With DEFAULT 0, rows already present read 0 rather than NULL; for example, {file,
        // mix_id} becomes ALTER TABLE file ADD COLUMN mix_id INTEGER DEFAULT 0.
        String format = "ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 0 ";
        for (String[] table : columns) {
            if (!TableUtils.hasColumn(db, table[0], table[1])) {
                db.execSQL(String.format(format, table[0], table[1]));
            }
        }
    }
}
