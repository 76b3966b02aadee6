/*
 * Describes the my_fav_history table: its column names, the operation kinds stored in
 * operate_type, the content URI used to reach it, and two migrations. FavHistoryMigration creates
 * the table through createTableIfMissing. addExtraIdMigration adds the extra_id column to tables
 * that lack it. PlayRecordWriter fills rows using these column names and inserts through
 * getContentUri.
 */
package app.playhistory

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.framework.database.DatabaseProvider
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation
import com.zaltatro.framework.database.wrapper.SQLiteDatabase
import app.database.util.TableUtils
import app.database.migration.AddColumnMigration
import app.database.migration.BaseMigration

class FavHistoryContract : CommonProfile, BaseColumns {
    /**
     * operate_type stores the ordinal, so reordering or inserting constants shifts the stored
     * values; for example, PLAY is written as 3.
     */
    enum class OperateType {
        UNDEFINE,  //未定义
        ADD_FAV,   //加入歌单
        CHANGE_COLLECT_LEVEL, //改变收藏等级
        PLAY, //本地播放记录
    }

    companion object {
        const val TABLE_NAME = "my_fav_history"
        const val MIX_ID = "mix_id"  //歌曲id
        const val SID = "sid" //Sid
        const val OPERATE_TYPE = "operate_type" //操作类型，见 OperateType
        const val OPERATE_TIME = "operate_time" //操作时间
        const val USER_ID = "user_id" //用户id
        const val OPERATE_COLLECT_LEVEL = "operate_collect_level" //歌曲的收藏等级
        const val EXTRA_ID = "extra_id" //extra_id

        private val entityClassName = DatabaseProvider::class.java.name //DatabaseProvider 的类名
        private val baseUri: Uri = Uri.parse("content://" + CommonProfile.authority + "/my_fav_history")
        private val contentUri: Uri = Uri.withAppendedPath(baseUri, entityClassName)
        private val prefixedContentUri: Uri = Uri.withAppendedPath(CommonProfile.rawQueryUri, entityClassName)
        /**
         * 获取内容Uri 即 表名Uri
         */
        fun getContentUri() = contentUri

        /**
         * 添加字段extra_id 执行方法
         */
        fun addExtraIdMigration(priority: Int): IMigrateOperation {
            // The id string names this migration, and the ALTER statement adds extra_id as a TEXT
            // column to an existing table.
            return AddColumnMigration(
                "c077d91d-4802-11ee-917b-00a619286c32",
                priority,
                TABLE_NAME,
                EXTRA_ID,
                "ALTER TABLE " + TABLE_NAME + " ADD COLUMN extra_id TEXT "
            )
        }

        /**
         * 创建数据表 执行方法
         */
        fun createTableMigration(priority: Int): IMigrateOperation {
            return FavHistoryMigration(priority)
        }

        fun createTableIfMissing(db: SQLiteDatabase) {
            // The presence of mix_id is taken as the sign that the table already exists; the
            // schema created here already includes extra_id, so a new table needs no ALTER.
            if (!TableUtils.hasColumn(db, TABLE_NAME, MIX_ID)) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                            + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + MIX_ID + " INTEGER,"
                            + SID + " INTEGER,"
                            + OPERATE_TYPE + " INTEGER,"
                            + OPERATE_TIME + " INTEGER,"
                            + USER_ID + " INTEGER,"
                            + OPERATE_COLLECT_LEVEL + " INTEGER,"
                            + EXTRA_ID + " TEXT"
                            + ")"
                )
            }
        }

        /**
         * Runs with the caller's priority under a fixed migration id and delegates to
         * createTableIfMissing.
         */
        class FavHistoryMigration(priority:Int)  : BaseMigration("b8604c26-0cb8-11ed-a47a-e454e8e08bb5", priority) {
            override fun migrate(context: Context, db: SQLiteDatabase) {
                createTableIfMissing(db)
            }
        }
    }


}
