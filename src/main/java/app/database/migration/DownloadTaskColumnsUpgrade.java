/*
 * Adds three columns when they are missing: module (TEXT) and statuscode (INTEGER) to
 * downloadtask, and charge (INTEGER) to kugou_songs. Each helper checks with TableUtils.hasColumn
 * before its ALTER TABLE, so the steps are independent and a rerun skips whatever already exists.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class DownloadTaskColumnsUpgrade extends BaseMigration {
    public DownloadTaskColumnsUpgrade(int version) {
        super("78d69968-349b-11e7-a24f-f48e38a6dce6", version);
    }

    /**
     * 在下载数据表中添加module（模块）字段
     */
    private void addModuleColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "downloadtask", "module")) {
            db.execSQL("ALTER TABLE " + "downloadtask" + " ADD COLUMN " + "module" + " TEXT ");
        }
    }

    /**
     * 在下载数据表中添加 statuscode 字段
     */
    private void addStatusCodeColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "downloadtask", "statuscode")) {
            db.execSQL("ALTER TABLE " + "downloadtask" + " ADD COLUMN " + "statuscode" + " INTEGER ");
        }
    }

    // 歌曲表中添加charge字段
    private void addChargeColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "kugou_songs", "charge")) {
            // This column goes on kugou_songs, not downloadtask; with no default, existing songs
            // read NULL for charge.
            db.execSQL("ALTER TABLE " + "kugou_songs" + " ADD COLUMN " + "charge" + " INTEGER " );
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // The order of these three calls does not matter, since each touches a distinct column.
        addModuleColumn(db);
        addChargeColumn(db);
        addStatusCodeColumn(db);
    }
}
