/*
 * Adds one column to one table by running a caller-supplied statement, and only when
 * TableUtils.hasColumn reports that column missing, so running it again leaves the table
 * unchanged.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;

/** 添加字段 */
public final class AddColumnMigration extends BaseMigration {

    final String sql;

    final String columnName;

    final String tableName;

    public AddColumnMigration(String id, int priority, String tblName, String columnName, String sql) {
        super(id, priority);
        this.sql = sql;
        this.columnName = columnName;
        this.tableName = tblName;
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // sql must add exactly columnName to tableName, or this check will not skip it on later
        // runs.
        if (!TableUtils.hasColumn(db, tableName, columnName)) {
            db.execSQL(sql);
        }
    }

}
