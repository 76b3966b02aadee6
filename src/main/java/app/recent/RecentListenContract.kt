/*
 * Defines the content URIs for the recent_listen table and the schema migrations that create it
 * and add its user_id column. Callers read the URIs from the companion getters and get migration
 * operations from the two factory methods. Each factory wraps a BaseMigration that carries a fixed
 * identifier and the priority the caller passes in.
 */
package app.recent

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import android.util.Log
import app.database.migration.BaseMigration
import app.database.util.TableUtils
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.framework.database.DatabaseProvider
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation
import com.zaltatro.framework.database.wrapper.SQLiteDatabase

class RecentListenContract : CommonProfile, BaseColumns {

    companion object {
        private val tableClassName = DatabaseProvider::class.java.name
        private val baseUri: Uri = Uri.parse(
            "content://" + CommonProfile.authority + "/" + "recent_listen"
        )
        private val recentListenUri: Uri = Uri.withAppendedPath(baseUri, tableClassName)
        /**
         * Uses the same class-name segment, but under the shared raw query URI instead of the
         * table path.
         */
        private val recentListenSecondaryUri: Uri =
            Uri.withAppendedPath(CommonProfile.rawQueryUri, tableClassName)

        fun getRecentListenUri(): Uri {
            return recentListenUri
        }

        fun getRecentListenSecondaryUri(): Uri {
            return recentListenSecondaryUri
        }
        fun newCreateTableOperation(priority: Int): IMigrateOperation {
            return CreateTableMigration(priority)
        }
        class CreateTableMigration(priority: Int) :
            BaseMigration("cb54326b-78cd-11ec-8c0b-acde48001122", priority) {
            override fun migrate(context: Context, db: SQLiteDatabase) {
                createRecentListenTable(db)
            }
        }
        /**
         * 创建表
         */
        fun createRecentListenTable(db: SQLiteDatabase) {
            // Creation is skipped when the table already has a mix_id column. CREATE TABLE IF NOT
            // EXISTS also avoids an error when the table exists without that column.
            if (!TableUtils.hasColumn(db, "recent_listen", "mix_id")) {
                val sql = StringBuilder()

                sql.append("CREATE TABLE IF NOT EXISTS ")
                    .append("recent_listen")
                    .append(" (")

                sql.append("_id").append(" INTEGER").append(" ,")

                sql.append("mix_id").append(" INTEGER").append(",")
                sql.append("file_id").append(" INTEGER").append(",")
                sql.append("listen_time").append(" INTEGER").append(",")
                sql.append("play_duration").append(" INTEGER").append(",")
                // user_id is the last column, so a space rather than a comma comes before the
                // closing parenthesis.
                sql.append("user_id").append(" INTEGER").append(" ")

                sql.append(")")
                db.execSQL(sql.toString())
            }
        }

        class AddUserIdColumnMigration(priority: Int) :
            BaseMigration("d18041e7-d19d-11ec-bc75-e454e8e08bb5", priority) {

            override fun migrate(context: Context, db: SQLiteDatabase) {
                Log.d("jdoe database", "update db")
                // DEFAULT 0 gives every row already in the table a user_id of 0.
                db.execSQL(
                    "ALTER TABLE ${"recent_listen"} ADD COLUMN ${"user_id"} ${"INTEGER"}" + " DEFAULT 0 "
                )
            }
        }

        fun newAddUserIdOperation(priority: Int): IMigrateOperation {
            return AddUserIdColumnMigration(priority)
        }
    }
}
