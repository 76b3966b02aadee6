/*
 * Passes eight column names on the file table, the singer and song variants of pinying_name and
 * digit_name in full and _simple forms, one by one to TableUtils.addColumn during migration.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class FilePinyinUpgrade extends BaseMigration {
    public FilePinyinUpgrade(int version) {
        super("883d7642-349b-11e7-a24f-f48e38a6dce6", version);
    }

    /**
     * 处理file表中的拼音索引字段
     */
    private void removePinyinColumnsFromFile(SQLiteDatabase db) {
        // Each call gives only the table and the column name, so any column type or existence
        // check is left to TableUtils.addColumn.
        TableUtils.addColumn(db, "file",
                "singer_pinying_name");
        TableUtils.addColumn(db, "file",
                "singer_pinying_name_simple");
        TableUtils.addColumn(db, "file",
                "singer_digit_name");
        TableUtils.addColumn(db, "file",
                "singer_digit_name_simple");
        TableUtils.addColumn(db, "file",
                "song_pinying_name");
        TableUtils.addColumn(db, "file",
                "song_pinying_name_simple");
        TableUtils.addColumn(db, "file",
                "song_digit_name");
        TableUtils.addColumn(db, "file",
                "song_digit_name_simple");
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        removePinyinColumnsFromFile(db);
    }
}
