/*
 * Adds add_time to userinfo_relation and fills it with 0, then creates user_follow_singer if it
 * does not exist. The column step runs first, and a failure in its ALTER stops the migration
 * before the table is created.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class UserFollowSingerUpgrade extends BaseMigration {
    public UserFollowSingerUpgrade(int version) {
        super("1746cdce-349d-11e7-a24f-f48e38a6dce6", version);
    }

    /**
     * 增加记录添加时间的字段，并初始化为0
     */
    private void addAddTimeColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "userinfo_relation", "add_time")) {
            db.execSQL("ALTER TABLE " + "userinfo_relation" + " ADD COLUMN " + "add_time" + " LONG");
            // No DEFAULT is given, so this update is what turns existing NULLs into 0; the string
            // "0" is stored as the number 0 because SQLite gives LONG numeric affinity.
            try {
                ContentValues values = new ContentValues();
                values.put("add_time", "0");
                db.update("userinfo_relation", values, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * UNIQUE(user_id, singer_id) allows each singer at most once per user; IF NOT EXISTS leaves an
     * existing table untouched, even one with fewer columns.
     */
    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // 用户关系表新增字段
        addAddTimeColumn(db);
        // 用户关注歌手表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "user_follow_singer" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id" + " INTEGER NOT NULL ,"
                + "singer_id" + " LONG NOT NULL ,"
                + "singer_name" + " TEXT NOT NULL ,"
                + "singer_pic" + " TEXT NOT NULL,"
                + "pingyin_name" + " TEXT ,"
                + "pingyin_name_simple" + " TEXT ,"
                + "singer_addtime" + " LONG NOT NULL,"
                + "singer_fans_num" + " LONG,"
                + "singer_user_id" + " INTEGER,"
                + "singer_identity" + " INTEGER,"
                + "UNIQUE("
                + "user_id" + ", "
                + "singer_id" + ")"
                + ");");
    }
}
