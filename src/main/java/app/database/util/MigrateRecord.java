/*
 * Records a migration id as applied by inserting it, with the current epoch-millisecond time, into
 * the migrate table, creating that table first when it is absent.
 */
package app.database.util;

import android.content.ContentValues;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class MigrateRecord {
    public static void recordApplied(SQLiteDatabase db, String id) {
        if (!TableUtils.hasTable(db, "migrate"))
            db.execSQL("CREATE TABLE IF NOT EXISTS migrate(" +
                    "id VARCHAR(128) PRIMARY KEY, " +
                    "type INTEGER, " +
                    "time INTEGER" +
                    ");");
        // Only id and time are written; the type column stays unset.
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("time", System.currentTimeMillis());
        db.insert("migrate", null, values);
    }
}
