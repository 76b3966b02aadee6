/*
 * Adds accompaniment columns to the kugou_songs table, each guarded by a column check so a rerun
 * makes no change. migrate adds the hash (TEXT) and time (INTEGER) columns directly. Two static
 * factories instead build separate AddColumnMigration operations for the id and origin flag
 * columns, each with its own identifier and a version given by the caller.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class AccompanimentColumnsMigration extends BaseMigration {

    public AccompanimentColumnsMigration(int newVersion) {
        super("96c64092-3499-11e7-a24f-f48e38a6dce6", newVersion);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // The two steps are independent, so if the hash column already exists the time column is
        // still checked and added.
        addAccompanimentHashColumn(db);
        addAccompanimentTimeColumn(db);
    }

    private void addAccompanimentHashColumn(SQLiteDatabase db) {
        if(!TableUtils.hasColumn(db, "kugou_songs", "accompaniment_hash")) {
            db.execSQL("ALTER TABLE kugou_songs ADD COLUMN accompaniment_hash TEXT ");
        }
    }

    private void addAccompanimentTimeColumn(SQLiteDatabase db) {
        if(!TableUtils.hasColumn(db, "kugou_songs", "accompaniment_time")) {
            db.execSQL("ALTER TABLE kugou_songs ADD COLUMN accompaniment_time INTEGER ");
        }
    }

    /**
     * Both statements use DEFAULT 0, so rows that exist before the ALTER read 0 rather than NULL.
     */
    private static String accompanimentIdSql = "ALTER TABLE kugou_songs ADD COLUMN accompaniment_id INTEGER DEFAULT 0";
    private static String originIsAccompanySql = "ALTER TABLE kugou_songs ADD COLUMN origin_is_accompany INTEGER DEFAULT 0";

    public static final IMigrateOperation accompanimentIdOperation(int version) {
        return new AddColumnMigration("90665940-59da-11e9-93d3-e0d55e1cf8a1", version, "kugou_songs", "accompaniment_id", accompanimentIdSql);
    }

    public static final IMigrateOperation originIsAccompanyOperation(int version) {
        return new AddColumnMigration("e54b4dac-1e65-11eb-81be-0242c0a80003", version, "kugou_songs", "origin_is_accompany", originIsAccompanySql);
    }
}
