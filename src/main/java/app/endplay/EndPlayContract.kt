/*
 * Defines the end_play table and the content URIs used to reach it. The migration creates the
 * table through createTableIfMissing, and getContentValues turns an EndPlayRecord into the column
 * values that EndPlayRecorder writes via getUri(). The migration is identified by a fixed id
 * string plus a priority chosen by the caller.
 */
package app.endplay

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.framework.database.DatabaseProvider
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation
import com.zaltatro.framework.database.wrapper.SQLiteDatabase
import app.database.migration.BaseMigration
import app.database.util.TableUtils

class EndPlayContract : CommonProfile, BaseColumns {
    class CreateTableMigration(priority: Int) : BaseMigration(
        "ee4104a4-9960-11ee-9b16-cc96e51f0ab5",
        priority
    ) {
        override fun migrate(applicationContext: Context, db: SQLiteDatabase) {
            EndPlayContract.createTableIfMissing(db)
        }
    }

    companion object Table {
        private val TAG = DatabaseProvider::class.java.name

        /**
         * The entry URI is this base path with the DatabaseProvider class name appended; URI_RAW
         * appends the same name under the common raw-query URI.
         */
        private val URI = Uri.parse("content://${CommonProfile.authority}/end_play")

        private val URI_ENTRY = Uri.withAppendedPath(URI, TAG)

        private val URI_RAW = Uri.withAppendedPath(CommonProfile.rawQueryUri, TAG)

        fun getUri() = URI_ENTRY

        fun createMigration(priority: Int): IMigrateOperation {
            return CreateTableMigration(priority)
        }

        /**
         * 表中没有 user_id 列时建表，已有数据不会被删除
         */
        fun createTableIfMissing(db: SQLiteDatabase) {
            // The user_id probe decides whether to run anything. If that column exists, nothing
            // runs; otherwise CREATE TABLE IF NOT EXISTS creates the table and leaves any existing
            // table as it is.
            if (!TableUtils.hasColumn(db, "end_play", "user_id")) {
                db.execSQL("CREATE TABLE IF NOT EXISTS end_play (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER ,time TEXT ,mix_id INTEGER ,hash TEXT)")
            }
        }

        fun getContentValues(endPlayRecord: EndPlayRecord): ContentValues {
            // _id is left out so SQLite's AUTOINCREMENT assigns it, and the record's own id is
            // never written.
            return ContentValues().apply {
                put("user_id", endPlayRecord.userId)
                put("time", endPlayRecord.time)
                put("mix_id", endPlayRecord.mixId)
                put("hash", endPlayRecord.hash)
            }
        }
    }
}
