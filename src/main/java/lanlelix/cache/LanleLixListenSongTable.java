/*
 * Describes the table of per-user song listen records: its content Uri, its column names and two
 * migrations. createMigration creates the table with all columns when it does not exist.
 * migrationV392 adds any of those columns that an existing table lacks. The two column lists must
 * stay in step, because a column added only to createMigration never reaches tables that already
 * exist.
 */
package lanlelix.cache;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;

import android.content.Context;

import app.database.migration.BaseMigration;
import app.database.migration.SqlListMigration;
import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class LanleLixListenSongTable implements CommonProfile, BaseColumns {
    /**
     * The provider class name becomes the last path segment of contentUri.
     */
    public static final String tableName = DatabaseProvider.class.getName();
    public static final String table_name = "fee_limited_listen_song_ab";
    public static final Uri baseUri = Uri.parse("content://" + CommonProfile.authority + "/" + table_name);
    public static final Uri contentUri = Uri.withAppendedPath(baseUri, tableName);

    //用户id
    public static final String user_id = "user_id";
    //歌的 id
    public static final String mix_id = "mix_id";
    //模式
    public static final String mode = "mode";
    //歌曲名称
    public static final String song_name = "song_name";
    /**
     * 更新日期，该数据仅在当前日期有效
     */
    public static final String update_time = "update_time";
    //弹窗次数
    public static final String show_dialog_count = "show_dialog_count";
    //听歌次数
    public static final String listen_count = "listen_count";

    public static IMigrateOperation createMigration(@IntRange(from = 0L) int fromVersion) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fromVersion, null, 367120920422436L);
            if (proxyResult.isSupported) {
                return (IMigrateOperation) proxyResult.result;
            }
        }
        // IF NOT EXISTS makes this a no-op when the table already exists, even if its columns
        // differ; migrationV392 covers that case. mode defaults to 1 and both counts default to 0.
        return new SqlListMigration(
                "e5a3c8cf-a195-11ef-a803-cc96e525e962",
                fromVersion,
                Collections.singletonList(
                        "CREATE TABLE IF NOT EXISTS " + table_name
                                + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + " " + user_id + " LONG DEFAULT 0 ,"
                                + mix_id + " LONG DEFAULT 0 ,"
                                + mode + " INTEGER DEFAULT 1 ,"
                                + song_name + " TEXT COLLATE NOCASE ,"
                                + update_time + " TEXT COLLATE NOCASE ,"
                                + show_dialog_count + " INTEGER DEFAULT 0 ,"
                                + listen_count + " INTEGER DEFAULT 0" + ");"
                )
        );
    }

    /**
     * Brings a table made by an earlier form of createMigration up to the current columns; each
     * column is added only when missing.
     */
    public static IMigrateOperation migrationV392(@IntRange(from = 0L) int fromVersion) {
        return new BaseMigration("4d024d54-f6e3-11f1-b279-02fc00000001", fromVersion) {
            @Override
            public void migrate(Context appContext, SQLiteDatabase database) {
                // Types and defaults repeat those in createMigration; _ID is not listed, so it is
                // not added here.
                String[][] columns = {
                        {user_id, "LONG DEFAULT 0"},
                        {mix_id, "LONG DEFAULT 0"},
                        {mode, "INTEGER DEFAULT 1"},
                        {song_name, "TEXT COLLATE NOCASE"},
                        {update_time, "TEXT COLLATE NOCASE"},
                        {show_dialog_count, "INTEGER DEFAULT 0"},
                        {listen_count, "INTEGER DEFAULT 0"}};
                for (String[] column : columns) {
                    // Checking first makes the migration safe to run again, since SQLite rejects
                    // ADD COLUMN for a name that already exists.
                    if (!TableUtils.hasColumn(database, table_name, column[0])) {
                        database.execSQL("ALTER TABLE " + table_name + " ADD COLUMN " + column[0] + " " + column[1]);
                    }
                }
            }
        };
    }
}
