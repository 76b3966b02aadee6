/*
 * Defines the play_count_v2 table: its column names, the content URI the repository uses to reach
 * it, and a migration that creates it. The migration only delegates to createTableIfMissing, so
 * running it on a database that already has the table changes nothing.
 */
package playcount

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import app.database.migration.BaseMigration
import app.database.util.TableUtils
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.framework.database.DatabaseProvider
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation
import com.zaltatro.framework.database.wrapper.SQLiteDatabase

class PlayCountContract : CommonProfile, BaseColumns {
    companion object Schema {
        const val MIX_ID = "mix_id"
        const val USER_ID = "user_id"
        const val TOTAL = "total"
        const val IS_CLOUD = "is_cloud"

        private val contentAuthority: String = DatabaseProvider::class.java.name
        private val contentUri: Uri = Uri.parse("content://" + CommonProfile.authority + "/play_count_v2")
        private val contentAuthorityUri: Uri = Uri.withAppendedPath(contentUri, contentAuthority)
        private val contentAuthorityRawUri: Uri =
            Uri.withAppendedPath(CommonProfile.rawQueryUri, contentAuthority)

        fun getContentUri(): Uri = contentAuthorityUri

        fun createTableIfMissing(db: SQLiteDatabase) {
            // The composite primary key allows one row per mix_id and user_id pair, and is_cloud
            // is 0 when an insert omits it.
            val createTableIfMissingSql =
                "CREATE TABLE IF NOT EXISTS play_count_v2 (user_id INTEGER,mix_id INTEGER,total INTEGER,is_cloud INTEGER DEFAULT 0,PRIMARY KEY (mix_id, user_id))"
            // The presence of the mix_id column is used as the test for the table, on top of the
            // IF NOT EXISTS clause in the statement.
            if (!TableUtils.hasColumn(db, "play_count_v2", "mix_id")) {
                db.execSQL(createTableIfMissingSql)
            }
        }

        fun createMigration(version: Int): IMigrateOperation =
            CreateTableMigration(version)

        class CreateTableMigration(
            version: Int,
        ) : BaseMigration("0eebf39e-11a5-11ef-9eea-cc96e51f0ab5", version) {
            override fun migrate(context: Context, db: SQLiteDatabase) {
                createTableIfMissing(db)
            }
        }
    }
}
