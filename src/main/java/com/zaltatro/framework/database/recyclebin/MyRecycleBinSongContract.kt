/*
 * Defines where recycled songs are stored: the content URI that rows are read and written through,
 * the statement that creates the table, and a migration that runs that statement. The table is
 * only created when its mix_id column is missing. Rows are keyed by mix_id, user_id and hashValue
 * together, so one user holds one row for each song and hash pair.
 */
package com.zaltatro.framework.database.recyclebin

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.framework.database.DatabaseProvider
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation
import com.zaltatro.framework.database.wrapper.SQLiteDatabase
import app.database.util.TableUtils
import app.database.migration.BaseMigration

class MyRecycleBinSongContract : CommonProfile, BaseColumns {
    companion object MyRecycleBinSongTable {
        private val tablePath = DatabaseProvider::class.java.name
        private val songUri: Uri = Uri.parse("content://${CommonProfile.authority}/my_recycle_bin_song")
        val contentUri: Uri = Uri.withAppendedPath(songUri, tablePath)
        private val authorityUri: Uri = Uri.withAppendedPath(CommonProfile.rawQueryUri, tablePath)

        fun createTable(db: SQLiteDatabase) {
            if (!TableUtils.hasColumn(db, "my_recycle_bin_song", "mix_id")) {
                db.execSQL("CREATE TABLE IF NOT EXISTS my_recycle_bin_song (" +
                        "user_id INTEGER," +
                        "mix_id INTEGER," +
                        "add_time INTEGER," +
                        "source TEXT," +
                        "good_scid INTEGER," +
                        "extra_map TEXT," +
                        "hashValue TEXT," +
                        "PRIMARY KEY (mix_id, user_id, hashValue))"
                )
            }
        }

        fun createMigration(priority: Int): IMigrateOperation {
            return object : BaseMigration("6b70f5b4-9e54-11ee-aa1b-1a800a40152a", priority) {
                override fun migrate(context: Context, db: SQLiteDatabase) {
                    createTable(db)
                }
            }
        }
    }
}
