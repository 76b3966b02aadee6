/*
 * Adds the TEXT column parentId to kugou_channellists if it is missing.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * kugou_channellists 表新增parentId字段
 */
public class ChannelParentIdUpgrade extends BaseMigration {
    public ChannelParentIdUpgrade(int version) {
        super("ec1f8282-349a-11e7-a24f-f48e38a6dce6", version);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        String ADD_COLUMN_PARENTID = "ALTER TABLE " + "kugou_channellists" + " ADD COLUMN " + "parentId" + " TEXT ";

        // The check keeps a rerun from failing on a duplicate column; with no default given,
        // existing rows read NULL.
        if (!TableUtils.hasColumn(db, "kugou_channellists", "parentId")) {
            db.execSQL(ADD_COLUMN_PARENTID);
        }
    }
}
