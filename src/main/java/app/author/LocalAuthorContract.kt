/*
 * Defines the local_author table: its column names, the SQL that creates it, the content URIs
 * through which the DAOs reach it, and a migration that creates the table. LocalAuthorDao reads
 * and writes rows through getContentUri. SongAuthorLinkDao sends raw SQL joins through
 * getSharedUri.
 */
package app.author

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import app.database.migration.BaseMigration
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.framework.database.DatabaseProvider
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation
import com.zaltatro.framework.database.wrapper.SQLiteDatabase

class LocalAuthorContract : CommonProfile, BaseColumns {

    companion object {
        const val TABLE_NAME = "local_author"
        const val AUTHOR_ID = "author_id"
        const val AUTHOR_NAME = "author_name"
        const val IS_PUBLISH = "is_publish"
        const val AVATAR = "avatar"
        const val PINYIN_NAME = "pinyin_name"
        const val PINYIN_NAME_SIMPLE = "pinyin_name_simple"
        const val DIGIT_NAME = "digit_name"
        const val DIGIT_NAME_SIMPLE = "digit_name_simple"

        private val dbName = DatabaseProvider::class.java.name
        private val authorBaseUri: Uri = Uri.parse("content://${CommonProfile.authority}/local_author")
        private val authorContentUri: Uri = Uri.withAppendedPath(authorBaseUri, dbName)
        /**
         * The shared URI sits under CommonProfile.rawQueryUri instead, and the DAOs in this
         * package query it with a complete SQL statement in the selection argument.
         */
        private val authorSharedUri: Uri = Uri.withAppendedPath(CommonProfile.rawQueryUri, dbName)

        fun getContentUri(): Uri {
            return authorContentUri
        }

        fun getSharedUri(): Uri {
            return authorSharedUri
        }

        fun createTable(db: SQLiteDatabase) {
            // author_id is the primary key, and LocalAuthorDao inserts explicit ids into it;
            // AUTOINCREMENT only matters for a row inserted without one. IF NOT EXISTS makes
            // repeated calls no-ops.
            val createTableString = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($AUTHOR_ID INTEGER PRIMARY KEY AUTOINCREMENT,$AUTHOR_NAME TEXT,$IS_PUBLISH INTEGER,$AVATAR TEXT,$PINYIN_NAME TEXT,$PINYIN_NAME_SIMPLE TEXT,$DIGIT_NAME TEXT,$DIGIT_NAME_SIMPLE TEXT) "

            db.execSQL(createTableString)
        }

        fun createMigration(priority: Int): IMigrateOperation {
            return LocalAuthorMigration(priority)
        }

        /**
         * Applying this migration, identified by a fixed id string and the given priority, only
         * runs createTable.
         */
        class LocalAuthorMigration(priority: Int) : BaseMigration("33a90d81-bd93-11ed-ae49-e454e8e08bb5", priority) {
            override fun migrate(context: Context, db: SQLiteDatabase) {
                LocalAuthorContract.createTable(db)
            }
        }
    }
}
