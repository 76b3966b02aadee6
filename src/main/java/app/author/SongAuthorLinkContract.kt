/*
 * Defines the song_author_link table, which links mix ids to author ids, together with its content
 * URIs and a migration that creates it. SongAuthorLinkDao writes links through getContentUri and
 * runs raw joined SQL through getSharedUri.
 */
package app.author

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import app.database.migration.BaseMigration
import app.database.util.TableUtils
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.framework.database.DatabaseProvider
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation
import com.zaltatro.framework.database.wrapper.SQLiteDatabase

class SongAuthorLinkContract : CommonProfile, BaseColumns {

    companion object {
        const val TABLE_NAME = "song_author_link"
        const val MIX_ID = "mix_id"
        const val AUTHOR_ID = "author_id"
        const val MATCH_TIME = "match_time"

        private val dbName = DatabaseProvider::class.java.name
        /**
         * Here the path segment comes from TABLE_NAME, and the DatabaseProvider class name is
         * appended the same way as for local_author.
         */
        private val linkBaseUri: Uri = Uri.parse("content://${CommonProfile.authority}/$TABLE_NAME")
        private val linkContentUri: Uri = Uri.withAppendedPath(linkBaseUri, dbName)
        private val linkSharedUri: Uri = Uri.withAppendedPath(CommonProfile.rawQueryUri, dbName)

        fun getContentUri(): Uri {
            return linkContentUri
        }

        fun getSharedUri(): Uri {
            return linkSharedUri
        }

        fun createTable(db: SQLiteDatabase) {

            // The table is created only when TableUtils.hasColumn reports no _ID column. The
            // schema below has no _ID column. Its composite primary key allows one row per mix and
            // author pair, and match_time defaults to 0.
            if(!TableUtils.hasColumn(db, TABLE_NAME, BaseColumns._ID)) {
                val createTableString =
                    "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($MIX_ID INTEGER,$AUTHOR_ID INTEGER,$MATCH_TIME LONG DEFAULT 0 ," +
                            "PRIMARY KEY ($MIX_ID, $AUTHOR_ID))"

                db.execSQL(createTableString)
            }
        }

        fun createMigration(priority: Int): IMigrateOperation {
            return SongAuthorLinkMigration(priority)
        }

        /**
         * Applying this migration, keyed by its fixed id string and priority, only runs
         * createTable.
         */
        class SongAuthorLinkMigration(priority: Int) :
            BaseMigration("40f12a71-bcb7-11ed-96ab-e454e8e08bb5", priority) {
            override fun migrate(context: Context, db: SQLiteDatabase) {
                SongAuthorLinkContract.createTable(db)
            }
        }
    }
}
