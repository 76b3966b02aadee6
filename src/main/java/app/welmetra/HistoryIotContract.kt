/*
 * Defines the local "history_iot_cloud" table of per-user integer records, a versioned migration
 * that creates it, and the content URI used to address it. The migration's migrate only calls
 * createTable, which runs its CREATE statement only when the mix_id column is not found, so
 * running the migration against a database that already has that column changes nothing.
 */
package app.welmetra

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import app.database.migration.BaseMigration
import app.database.util.TableUtils
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.framework.database.DatabaseProvider
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation
import com.zaltatro.framework.database.wrapper.SQLiteDatabase

class HistoryIotContract : CommonProfile, BaseColumns {


    companion object {
        private val tableClassName = DatabaseProvider::class.java.name
        private val baseUri: Uri = Uri.parse("content://" + CommonProfile.authority + "/history_iot_cloud")
        /**
         * The DatabaseProvider class name is appended as an extra path segment, so callers address
         * the table as ".../history_iot_cloud/<provider class name>" rather than through baseUri
         * itself.
         */
        private val contentUri: Uri = Uri.withAppendedPath(baseUri, tableClassName)
        private val sharedUri: Uri = Uri.withAppendedPath(CommonProfile.rawQueryUri, tableClassName)

        fun createMigration(version: Int): IMigrateOperation {
            return CreateTableMigration(version)
        }

        /**
         * Every instance shares the same fixed identifier string; only the version stamp passed to
         * createMigration differs between instances.
         */
        class CreateTableMigration(versionStamp: Int) :
            BaseMigration(
                "8131fa64-6c8b-11ed-98b4-e454e8e08bb5",
                versionStamp
            ) {
            override fun migrate(context: Context, db: SQLiteDatabase) {
                createTable(db)
            }
        }

        fun createTable(db: SQLiteDatabase) {
            // CREATE TABLE IF NOT EXISTS also leaves any existing table as it is, so a table that
            // exists without mix_id is not altered here.
            if (!TableUtils.hasColumn(db, "history_iot_cloud", "mix_id")) {
                val sqlBuffer = StringBuilder()
                sqlBuffer.append("CREATE TABLE IF NOT EXISTS ").append("history_iot_cloud").append(" (")
                // Only _ID has a constraint; every other column is a nullable INTEGER with no
                // default.
                sqlBuffer.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                sqlBuffer.append("user_id").append(" INTEGER ,")
                sqlBuffer.append("mix_id").append(" INTEGER,")
                sqlBuffer.append("device_type").append(" INTEGER,")
                sqlBuffer.append("last_time").append(" INTEGER,")
                sqlBuffer.append("action").append(" INTEGER,")
                sqlBuffer.append("play_count").append(" INTEGER")
                sqlBuffer.append(" )")
                db.execSQL(sqlBuffer.toString())
            }
        }

        fun getContentUri(): Uri {
            return contentUri;
        }

    }
}
