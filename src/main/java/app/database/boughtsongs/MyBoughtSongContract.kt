/*
 * Defines the my_bought_song table: a content URI for its records, the table's schema and a
 * migration that creates it. createMigration wraps createTable in a BaseMigration so the migration
 * framework can run it at a chosen priority. createTable issues the CREATE only when
 * TableUtils.hasColumn finds no mix_id column, and the statement itself also carries IF NOT
 * EXISTS.
 */
package app.database.boughtsongs

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import app.database.migration.BaseMigration
import app.database.util.TableUtils
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.framework.database.DatabaseProvider
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation
import com.zaltatro.framework.database.wrapper.SQLiteDatabase

internal class MyBoughtSongContract : CommonProfile, BaseColumns {

    companion object {

        /**
         * The path part for the uri.
         */
        private const val PATH = "my_bought_song"

        //记录类型
        private val recordClassName = DatabaseProvider::class.java.name
        /**
         * The uri can be used to operate the table.
         */
        val recordUri : Uri = Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + "/" + PATH), recordClassName)

        // 公共 Profile Uri 下的记录 Uri
        private val baseRecordUri : Uri = Uri.withAppendedPath(CommonProfile.baseUri, recordClassName)

        fun createTable(db: SQLiteDatabase) {
            if (!TableUtils.hasColumn(db, "my_bought_song", "mix_id")) {
                // The composite key on (mix_id, user_id) allows one row per song per user.
                db.execSQL("CREATE TABLE IF NOT EXISTS my_bought_song (user_id INTEGER,mix_id INTEGER,song_name TEXT,author_name TEXT,statues INTEGER,add_time INTEGER,good_scid INTEGER,PRIMARY KEY (mix_id, user_id))")
            }
        }

        /**
         * The id string given to BaseMigration is fixed, so every migration built here carries the
         * same id whatever its priority.
         */
        fun createMigration(priority: Int): IMigrateOperation = CreateMyBoughtSongTable(priority)

        internal class CreateMyBoughtSongTable(priority: Int) :
            BaseMigration("cdf25e57-14be-11ee-8108-cc96e51f0ab5", priority) {

            override fun migrate(context: Context, db: SQLiteDatabase) {
                MyBoughtSongContract.createTable(db)
            }
        }
    }


}
