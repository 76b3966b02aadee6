package app.lorrerel;

import android.content.Context;

import app.database.migration.BaseMigration;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LorreRelPartCreateMigration extends BaseMigration {
    public LorreRelPartCreateMigration(int i) {
        super("72e16d23-6313-11e8-913d-f45c89aeffe3", i);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase sQLiteDatabase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, sQLiteDatabase, this, 369599116589093L).isSupported) {
            return;
        }
        // IF NOT EXISTS lets this run on a database that already has the table. Both hash columns
        // compare case-insensitively. Column names, including ed_ms, must match those used in
        // LorreRelPartDao.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS fee_listen_part (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_hash TEXT COLLATE NOCASE,music_hash TEXT COLLATE NOCASE,file_id INTEGER,mixid LONG,start_ms LONG,ed_ms LONG,start_byte LONG,end_byte LONG,create_time LONG );");
    }
}
