/*
 * Corrects one stored hash. Where kugou_songs has an sq_hash column, rows with the given mix_id
 * and the old sq_hash get the new value. Where file has a filehash column, rows holding the old
 * hash are deleted.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class SqHashFixMigration extends BaseMigration {

    public SqHashFixMigration(int newVersion) {
        super("2c250b64-987d-11ec-8b5c-b07b25105069", newVersion);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        if (TableUtils.hasColumn(db, "kugou_songs", "sq_hash")) {
            // Both conditions must match, so other songs with the same old hash keep it; a rerun
            // matches no rows and changes nothing.
            db.execSQL("UPDATE kugou_songs SET sq_hash = '04f062287613890252b443f49f05bac9' WHERE mix_id = '272870365' AND sq_hash = '258ac86860de9c310ae8ad3c3bd17f88'");
            if(DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("devPxyHash", "update kugou_songs sq_hash success");
            }
        }
        if (TableUtils.hasColumn(db, "file", "filehash")) {
            db.execSQL("DELETE FROM file WHERE filehash = '258ac86860de9c310ae8ad3c3bd17f88'");
            if(DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("devPxyHash", "file deleteRow success");
            }
        }
    }
}
