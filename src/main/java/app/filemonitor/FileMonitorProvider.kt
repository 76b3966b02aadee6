package app.filemonitor

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase
import provider.BaseContentProvider

/**
 * The file monitor database's part of the app's provider (kg_file_monitor.db): uris of the form
 * content://authority/TABLE/className reach the table named by their first path segment.
 */
class FileMonitorProvider : BaseContentProvider() {

    private var dbHelper: FileMonitorDbHelper? = null

    override fun onCreate(context: Context): Boolean {
        dbHelper = FileMonitorDbHelper(context)
        return true
    }

    override fun getDbHelper(): SQLiteHelperBase? = dbHelper

    /** The table a uri names, or null for a path that is none of this database's tables. */
    private fun tableOf(uri: Uri): String? {
        val table = uri.pathSegments.firstOrNull() ?: return null
        return if (table in TABLES) table else null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val table = tableOf(uri) ?: return null
        val db = dbHelper?.readableDatabase ?: return null
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val table = tableOf(uri) ?: return null
        val db = dbHelper?.writableDatabase ?: return null
        val id = db.insert(table, null, values)
        return if (id < 0) null else ContentUris.withAppendedId(uri, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val table = tableOf(uri) ?: return 0
        val db = dbHelper?.writableDatabase ?: return 0
        return db.delete(table, selection, selectionArgs)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val table = tableOf(uri) ?: return 0
        val db = dbHelper?.writableDatabase ?: return 0
        return db.update(table, values, selection, selectionArgs)
    }

    override fun getType(uri: Uri): String? = null

    companion object {
        /** The last path segment of this part's uris. */
        @JvmField
        val className: String = FileMonitorProvider::class.java.name

        private val TABLES = setOf("cache_record", "delete_history", "queue", "playduration", "pre_download_info")

        @JvmStatic
        fun getClassNameForLog(): String = className
    }
}
