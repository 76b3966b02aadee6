/*
 * Replaces numeric page ids in a "/"-separated stack string with page names read from a SQLite
 * file under the root path. replacePageIds first loads ids not yet in pageCache with one IN query,
 * then rewrites each segment from the cache. The database is opened lazily on the first query, and
 * its existence is checked once and remembered. onActivityResult routes a Storage Access Framework
 * result to PageInfoAuthCallback, which copies the chosen document to databasePath.
 */
package app.pageinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.RequiresApi
import androidx.documentfile.provider.DocumentFile
import app.context2.AppState
import com.zaltatro.android.common.utils.ActivityResultHelper
import com.zaltatro.android.common.utils.OnSafAuthCallback
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileExtUtil
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.framework.database.DatabaseConfig
import com.zaltatro.framework.database.wrapper.SQLiteDatabase
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import android.util.Log

/**
 * 页面信息的管理
 *
 */
object PageInfoManager {

    /**
     * The cache is filled only by loadMissingPages and entries are never removed, so a loaded name
     * is reused for the life of the process.
     */
    private val pageCache = ConcurrentHashMap<Int, Page>()

    private val database = lazy {
        openDatabase()
    }

    @JvmStatic
    val databasePath: String
        get() = "$pageInfoDir/pageInfo.db"

    @JvmStatic
    val pageInfoDir: String
        get() = "${GlobalEnv.getRootPath()}/kugou/pageInfo"

    private var cachedExists: Boolean? = null

    /**
     * The first read fixes the value for the rest of the process; later reads do not check the
     * file again.
     */
    private val databaseExists: Boolean?
        get() {
            if (cachedExists == null) {
                cachedExists = FileUtil.fileExists(databasePath)
            }
            return cachedExists!!
        }

    private fun openDatabase(): SQLiteDatabase {
        return SQLiteDatabase.openDatabase(databasePath, null, 1, DatabaseConfig.create())
    }

    /**
     * 页面信息补充
     */
    private fun loadMissingPages(ids: List<Int>) {
        // Only ids absent from the cache are queried. Duplicate ids stay in the list and appear
        // twice in the IN clause.
        val missingIds = mutableListOf<Int>()
        for (id in ids) {
            if (pageCache.containsKey(id)) continue
            missingIds.add(id)
        }
        if (missingIds.isNotEmpty()) {
            val pageList = try {
                queryPages(database.value, missingIds)
            } catch (e: Exception) {
                if (DebugLog.DEBUG) {
                    DebugLog.e("devSource", "query fail with exception " + Log.getStackTraceString(e))
                }
                emptyList()
            }
            for (page in pageList) {
                pageCache[page.id] = page
            }
        }
    }

    private fun queryPages(database: SQLiteDatabase, ids: List<Int>): List<Page> {
        // One "?" is built per id, so three ids give (?,?,?), and the ids are bound as strings.
        val placeholders = ids.joinToString(prefix = "(", postfix = ")", separator = ",") { "?" }
        val query = "SELECT id, name FROM page_info WHERE id IN $placeholders"
        if (DebugLog.DEBUG) {
            DebugLog.e("devSource", "query $query")
        }
        val args = ids.map { it.toString() }.toTypedArray()
        val cursor = database.rawQuery(query, args)
        val pages = mutableListOf<Page>()
        cursor.use {
            while (it.moveToNext()) {
                val id = it.getInt(it.getColumnIndexOrThrow("id"))
                val name = it.getString(it.getColumnIndexOrThrow("name"))!!
                pages.add(Page(id, name))
            }
        }
        return pages
    }

    /**
     * 将页面标识替换成页面名字
     */
    fun replacePageIds(stack: String?): String? {
        // When the file is missing, the stack is returned unchanged and the database is never
        // opened. A null stack returns null.
        if (databaseExists != true) {
            if (DebugLog.DEBUG) {
                DebugLog.e("devSource", "page info database not exist")
            }
            return stack
        }
        val ids = stack?.split("/")?.mapNotNull { it.toIntOrNull() }
        if (ids != null) {
            loadMissingPages(ids)
        }
        // Numeric segments with a cached name are replaced by that name, and all other segments
        // stay as they are. Example: "12/abc/7" with only 12 known as Home gives "Home/abc/7".
        return stack?.split("/")?.joinToString("/") {
            it.toIntOrNull()?.let {
                val page = pageCache[it]
                if (page == null) {
                    if (DebugLog.DEBUG) {
                        DebugLog.e("devSource", "id $it 找不到对应的页面")
                    }
                }
                page?.name
            } ?: it
        }
    }

    @RequiresApi(19)
    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {

        ActivityResultHelper.onActivityResult(
            activity,
            requestCode,
            resultCode,
            data,
            PageInfoAuthCallback()
        )
    }

    class PageInfoAuthCallback : OnSafAuthCallback {

        override fun onAuthSuccess(fileUri: Uri?) {
            DebugLog.e("devSource", "授权成功" + fileUri)
            fileUri?.let {
                copyDocument(AppState.getContext(), fileUri)
            }
        }

        override fun onAuthFailed() {
            DebugLog.e("devSource", "授权失败")
        }

        @RequiresApi(19)
        private fun copyDocument(context: Context, fileUri: Uri) {
            val sourceUri = fileUri
            val contentResolver = context.contentResolver

            // A null result from fromSingleUri throws here, before any directory is created.
            val sourceDocFile = DocumentFile.fromSingleUri(context, sourceUri)!!
            val fileName = sourceDocFile.name
            val fileSize = sourceDocFile.length()
            DebugLog.e("devSource", "Name: $fileName, Size: $fileSize bytes")
            val targetDir = File(pageInfoDir)
            if (!targetDir.exists()) {
                if (!targetDir.mkdirs()) {
                    DebugLog.e("devSource", "make-dirs fails")
                    return
                }
            }
            val targetFile = File(databasePath)
            // The source name and size are only logged. The copy always goes to databasePath,
            // whatever the source file is called.
            FileExtUtil.copyUriToFile(contentResolver, sourceDocFile.uri, targetFile)
        }
    }
}
