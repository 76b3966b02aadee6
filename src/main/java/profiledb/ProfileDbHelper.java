/*
 * Opens a SQLite database file at version 1 holding a single profile table with an auto-increment
 * _id and a required name. Each callback first hands the call to SwordProxy when
 * SwordSwitches.switches6 is non-null and runs its own body only when the proxy does not report
 * the call as supported.
 */
package profiledb;

import android.content.Context;

import com.zaltatro.framework.database.DatabaseConfig;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.sqlite.database.SQLException;

public class ProfileDbHelper extends SQLiteHelperBase
{
    public ProfileDbHelper(Context context)
    {
        super(context, "databaseTest.db", null, 1, DatabaseConfig.create());
    }

    /**
     * @see com.zaltatro.framework.database.wrapper.SQLiteHelperBase#onCreate(com.zaltatro.framework.database.wrapper.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) throws SQLException
    {
        // When the proxy handles the call, no table is created here.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(db, this, 527752696614452L).isSupported) {
            return;
        }
        // IF NOT EXISTS lets onUpgrade call this again right after dropping the table, and makes a
        // repeated call harmless.
        String pe_drop_table_sql = "CREATE TABLE IF NOT EXISTS profile("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name VARCHAR NOT NULL);";

        db.execSQL(pe_drop_table_sql);
    }

    /**
     * @see com.zaltatro.framework.database.wrapper.SQLiteHelperBase#onUpgrade(com.zaltatro.framework.database.wrapper.SQLiteDatabase,
     *      int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            throws SQLException
    {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(db, oldVersion, newVersion, this, 527756991581749L).isSupported) {
            return;
        }
        // An upgrade drops the table and recreates it empty, so every stored profile row is lost.
        String pe_delete_table_sql = "DROP TABLE IF EXISTS profile;";
        db.execSQL(pe_delete_table_sql);
        onCreate(db);
    }

    /**
     * @see com.zaltatro.framework.database.wrapper.SQLiteHelperBase#onDowngrade(com.zaltatro.framework.database.wrapper.SQLiteDatabase,
     *      int, int)
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Without the switch a downgrade does nothing; with it the proxy is invoked and its result
        // ignored.
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy3Arg(db, oldVersion, newVersion, this, 527761286549046L);
        }
    }
}
