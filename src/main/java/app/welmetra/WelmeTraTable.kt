/*
 * Defines the URIs and the creation migration for the history_cloud table. cloudUri appends the
 * DatabaseProvider class name to the table's content URI, and altUri appends the same name to
 * CommonProfile.rawQueryUri. The migration creates the table when it is absent.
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

class WelmeTraTable : CommonProfile, BaseColumns {
    companion object {

        private val recordClassName: String = DatabaseProvider::class.java.name
        private val baseUri: Uri = Uri.parse("content://${CommonProfile.authority}/history_cloud")
        val cloudUri: Uri =
            Uri.withAppendedPath(baseUri, recordClassName)
        val altUri: Uri = Uri.withAppendedPath(CommonProfile.rawQueryUri, recordClassName)


        /**
         * order is passed to BaseMigration as orderId, together with a fixed id string.
         */
        fun createMigration(order: Int): IMigrateOperation =
            CreateWelmeTraMigration(order)

        class CreateWelmeTraMigration(orderId: Int) : BaseMigration("c01dbdf8-9ddd-11ec-8cef-faffc2101e95", orderId) {
            override fun migrate(context: Context, db: SQLiteDatabase) {
                createTableIfMissing(db)
            }
        }

        fun createTableIfMissing(db: SQLiteDatabase) {
            // Finding a mix_id column counts as the table existing, so running the migration again
            // executes no SQL.
            if (TableUtils.hasColumn(db, "history_cloud", "mix_id"))
                return
            db.execSQL("CREATE TABLE IF NOT EXISTS history_cloud (_id INTEGER ,user_id INTEGER ,mix_id INTEGER,last_time INTEGER,play_count INTEGER,action INTEGER )")
        }
    }
}
