/*
 * Adds lyric_audit_status to lyriclist when it is missing, then sets the status from lyric_id:
 * rows with lyric_id above 0 get 4, and rows with lyric_id 0 get 1.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 给 lyriclist 表添加 lyric_audit_status 字段
 */
public class LyricAuditStatusMigration extends BaseMigration {

    public LyricAuditStatusMigration(int priority) {
        super("e30b6beb-a5a7-11e7-b202-60030891d77e", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_audit_status")) {
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_audit_status INTEGER");
        }

        // Both updates run on every migrate, not only after the column is added. Rows with a
        // negative or NULL lyric_id keep their value; for example, lyric_id 7 gives 4, 0 gives 1,
        // and -3 is unchanged. If the first update throws, the second is skipped.
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_audit_status", 4);
            db.update("lyriclist", contentValues, "lyric_id > ?", new String[]{"0"});

            contentValues = new ContentValues();
            contentValues.put("lyric_audit_status", 1);
            db.update("lyriclist", contentValues, "lyric_id = ?", new String[]{"0"});
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
