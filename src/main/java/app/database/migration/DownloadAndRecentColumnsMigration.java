/*
 * Adds two columns, each only if it is missing: uploadstate INTEGER DEFAULT 0 on downloadtask, and
 * playedduration INTEGER on recentplay.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;

/**
 * 新增下载表 和 最近里相关字段字段
 */
public class DownloadAndRecentColumnsMigration extends BaseMigration {

    public DownloadAndRecentColumnsMigration(int priority) {
        super("7371f7be-349c-11e7-a24f-f48e38a6dce6", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // 如果无该字段则增加
        addUploadStateColumn(db);
        // The two steps are independent; either one is skipped when its column already exists.
        addPlayedDurationColumn(db);
    }

    private void addUploadStateColumn(SQLiteDatabase db) {
        String tabName = "downloadtask";

        if (!TableUtils.hasColumn(db, tabName, "uploadstate")) {
            db.execSQL("ALTER TABLE " + tabName + " ADD COLUMN " + "uploadstate" + " INTEGER DEFAULT 0 ");
        }
    }

    private void addPlayedDurationColumn(SQLiteDatabase db) {
        String tab_name = "recentplay";
        String col_name = "playedduration";

        if (!TableUtils.hasColumn(db, tab_name, col_name)) {
            // There is no DEFAULT here, so existing recentplay rows read NULL for playedduration
            // rather than 0.
            db.execSQL("ALTER TABLE " + tab_name + " ADD COLUMN " + col_name + " INTEGER ");
        }
    }

}
