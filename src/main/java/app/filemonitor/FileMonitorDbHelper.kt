/*
 * Opens kg_file_monitor.db at schema version 4 and defines its five tables: cache records, delete
 * history, a queue of mix data with an md5, play durations, and pre-download info keyed by a
 * unique hash. A new database goes through onCreate, which builds all five tables. An older one
 * goes through onUpgrade, which adds the table belonging to the target version. Both hooks first
 * let SwordProxy handle the call and return early if it does. Every statement uses CREATE TABLE IF
 * NOT EXISTS, so running one again on a database that already has that table changes nothing.
 */
package app.filemonitor

import android.content.Context
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.database.DatabaseConfig
import com.zaltatro.framework.database.wrapper.SQLiteDatabase
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The version 4 passed here is the one that onCreate's full schema and onUpgrade's last branch
 * correspond to.
 */
class FileMonitorDbHelper(context: Context) :
        SQLiteHelperBase(context, "kg_file_monitor.db", null, 4, DatabaseConfig.create()) {

    /**
     * A null db turns each execSQL below into a no-op through the safe calls, so no table is
     * created.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(db, this, 167246027462163L).isSupported) {
            return
        }
        DebugLog.logDebugPair("musicQueue_FileMonitorDBHelper", "FileMonitorDBHelper onCreate: ")
        // path is UNIQUE, so a second insert with the same path hits a constraint conflict. count
        // has no default and stays null when an insert omits it.
        db?.execSQL("CREATE TABLE IF NOT EXISTS cache_record (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "path TEXT NOT NULL UNIQUE," +
                "count INTEGER," +
                "type INTEGER," +
                "update_time TEXT" +
                ");")
        // Same shape as cache_record without count, and path is again unique.
        db?.execSQL("CREATE TABLE IF NOT EXISTS delete_history (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "path TEXT NOT NULL UNIQUE," +
                "type INTEGER," +
                "update_time TEXT" +
                ");")
        // mixid, data and md5 are required, but nothing is unique, so several rows may share a
        // mixid.
        db?.execSQL("CREATE TABLE IF NOT EXISTS queue (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "mixid TEXT NOT NULL," +
                "data TEXT NOT NULL," +
                "md5 TEXT NOT NULL," +
                "time TEXT" +
                ");")
        // No column here is NOT NULL or unique, so repeated mixid and hash pairs are allowed.
        db?.execSQL("CREATE TABLE IF NOT EXISTS playduration (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "mixid INTEGER," +
                "hash TEXT," +
                "queue_key_id TEXT," +
                "duration INTEGER" +
                ");")
        // ext_hash is the only unique key. addTime and updateTime are INTEGER here, unlike the
        // TEXT update_time columns in the other tables.
        val pre_download_sql =
                "CREATE TABLE IF NOT EXISTS pre_download_info (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "ext_hash TEXT NOT NULL UNIQUE," +
                        "busType TEXT," +
                        "fileType TEXT," +
                        "priority INTEGER," +
                        "mode INTEGER," +
                        "addTime INTEGER," +
                        "updateTime INTEGER," +
                        "leisureTime TEXT," +
                        "ext_downloadUrl TEXT," +
                        "fileid INTEGER," +
                        "ext_music_quality TEXT," +
                        "ext_music_mixId TEXT," +
                        "ext_music_delete_hash TEXT," +
                        "status INTEGER" +
                        ")"
        db?.execSQL(pre_download_sql)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(db, oldVersion, newVersion, this, 167250322429460L).isSupported) {
            return
        }
        if (DebugLog.isEnable) {
            DebugLog.logDebugPair("musicQueue_FileMonitorDBHelper", "FileMonitorDBHelper onUpgrade from " + oldVersion + " to " + newVersion)
        }
        // Only newVersion selects the statement: 2 adds queue, 3 adds playduration and 4 adds
        // pre_download_info. A target with no branch executes nothing, and oldVersion is only
        // logged.
        when (newVersion) {
            2 -> db?.execSQL("CREATE TABLE IF NOT EXISTS queue (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "mixid TEXT NOT NULL," +
                    "data TEXT NOT NULL," +
                    "md5 TEXT NOT NULL," +
                    "time TEXT" +
                    ");")
            3 -> db?.execSQL("CREATE TABLE IF NOT EXISTS playduration (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "mixid INTEGER," +
                    "hash TEXT," +
                    "queue_key_id TEXT," +
                    "duration INTEGER" +
                    ");")
            // The same definition appears in onCreate, and both copies need matching edits so that
            // new and upgraded databases end up with the same columns.
            4 -> {
                val pre_download_sql =
                        "CREATE TABLE IF NOT EXISTS pre_download_info (" +
                                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "ext_hash TEXT NOT NULL UNIQUE," +
                                "busType TEXT," +
                                "fileType TEXT," +
                                "priority INTEGER," +
                                "mode INTEGER," +
                                "addTime INTEGER," +
                                "updateTime INTEGER," +
                                "leisureTime TEXT," +
                                "ext_downloadUrl TEXT," +
                                "fileid INTEGER," +
                                "ext_music_quality TEXT," +
                                "ext_music_mixId TEXT," +
                                "ext_music_delete_hash TEXT," +
                                "status INTEGER" +
                                ")"
                db?.execSQL(pre_download_sql)
            }
        }
    }

    companion object
}
