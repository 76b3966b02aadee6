/*
 * Adds tme_star_vip to userinfo_relation as INTEGER DEFAULT 0 when the column is missing.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class UserStarVipUpgrade extends BaseMigration {
    public UserStarVipUpgrade(int version) {
        super("8ac439b0-782e-11e7-b1f4-985aeb8a558e", version);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        String ADD_TREAMVIP_COLUMN = "ALTER TABLE " + "userinfo_relation" + " ADD COLUMN " + "tme_star_vip" + " INTEGER DEFAULT 0";

        // Skipping an existing column lets reruns succeed; DEFAULT 0 gives existing rows 0 instead
        // of NULL.
        if (!TableUtils.hasColumn(db, "userinfo_relation", "tme_star_vip")) {
            db.execSQL(ADD_TREAMVIP_COLUMN);
        }
    }
}
