/*
 * Sets out the content URIs and the schema setup for the listening-history snapshot table. Callers
 * read itemUri, while createMigration hands the migration framework an operation that just runs
 * createTableIfMissing, so the same idempotent creation serves both paths.
 */
package app.history.snapshot

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import app.database.migration.BaseMigration
import app.database.util.TableUtils
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.framework.database.DatabaseProvider
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation
import com.zaltatro.framework.database.wrapper.SQLiteDatabase

/**
 * 听歌历史快照
 *
 */
class HistorySnapshotContract : CommonProfile, BaseColumns {
    companion object {
        private val DB_TABLE_NAME = DatabaseProvider::class.java.name
        private val ITEM_URI: Uri =
            Uri.parse("content://" + CommonProfile.authority + "/history_snapshot")
        private val ITEM_URI_ALL: Uri =
            Uri.withAppendedPath(ITEM_URI, DB_TABLE_NAME)
        private val ITEM_CONTENT_URI: Uri =
            Uri.withAppendedPath(CommonProfile.rawQueryUri, DB_TABLE_NAME)

        val itemUri: Uri
            get() {
                return ITEM_URI_ALL
            }

        fun createMigration(updateTime: Int): IMigrateOperation {
            return CreateSnapshotTableMigration(updateTime)
        }

        fun createTableIfMissing(db: SQLiteDatabase) {
            // The user_id column serves as the sign that the table exists. Because of IF NOT
            // EXISTS, an existing table is never altered.
            if (!TableUtils.hasColumn(db, "history_snapshot", "user_id")) {
                db.execSQL("CREATE TABLE IF NOT EXISTS history_snapshot (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER ,time TEXT ,date TEXT ,cover TEXT ,save_time LONG ,song_count INTEGER ,type INTEGER ,source_list_json TEXT ,db_path TEXT ,show_cloud INTEGER DEFAULT 0 )")
            }
        }

        private class CreateSnapshotTableMigration(updateTime: Int) :
            BaseMigration("1ba09544-090d-11ee-a406-acde48001122", updateTime) {
            override fun migrate(context: Context, db: SQLiteDatabase) {
                createTableIfMissing(db)
            }
        }
    }
}
