/*
 * Adds display and display_rate to localmusic_fee_status, skipping any that already exist, by
 * formatting one ALTER TABLE template for each table and column pair.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;

/** 本地音乐付费状态表新增 display 相关字段 */
public class FeeStatusMigration extends BaseMigration {

    public FeeStatusMigration(int priority) {
        super("bdb2ccb3-d07f-11e9-aa0e-f01898251ec1", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        String[][] columns = new String[][]{
                {"localmusic_fee_status", "display"},
                {"localmusic_fee_status", "display_rate"}
        };

        addColumns(db, columns, "ALTER TABLE %1$s ADD COLUMN %2$s TEXT INTEGER default 0");
    }

    /**
     * %1$s takes the table and %2$s the column, so {"localmusic_fee_status", "display"} yields
     * "ALTER TABLE localmusic_fee_status ADD COLUMN display TEXT INTEGER default 0". Each pair is
     * checked separately.
     */
    public void addColumns(SQLiteDatabase db, String[][] columns, String sql) {
        for (String[] pairs : columns) {
            final String tableName = pairs[0];
            final String column = pairs[1];

            if (!TableUtils.hasColumn(db, tableName, column)) {
                db.execSQL(String.format(sql, tableName, column));
            }
        }
    }

}
