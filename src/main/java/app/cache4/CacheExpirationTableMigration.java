/*
 * Creates the fee_cache_expiration table whose columns EvleLioCacheDao reads and writes: one
 * non-null, unique mix_song_id per row, update_status defaulting to 0, and a create_time column.
 * IF NOT EXISTS lets a rerun leave the existing table and rows untouched, and a supported
 * SwordProxy hook skips the statement entirely.
 */
package app.cache4;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.database.migration.BaseMigration;

public class CacheExpirationTableMigration extends BaseMigration {
    public CacheExpirationTableMigration(int version) {
        super("92dcb440-7bb7-11e9-83c9-e0d55e1f5c83", version);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase database) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(context, database, this, 361760801157156L).isSupported) {
            return;
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS fee_cache_expiration (_id INTEGER PRIMARY KEY AUTOINCREMENT,mix_song_id INTEGER NOT NULL UNIQUE,update_status INTEGER DEFAULT 0,create_time LONG,UNIQUE (mix_song_id) ON CONFLICT IGNORE  );");
    }
}
