/*
 * Keeps a local table, prediction_data_info, of page-open and view-click events, and reads back
 * grouped counts from it. createTable builds the table. insertPrediction filters each incoming
 * event by type, decodes its blob and copies the extracted path codes and common fields into a
 * row. queryPageStats and queryViewStats send grouped SELECTs through a ContentResolver and wrap
 * each result row in a PageStat or ViewStat. The table must exist before inserts or queries
 * succeed. Whenever PredictionConfig.predictionEnabled is false, registerUris and insertPrediction
 * do nothing.
 */
package prediction3

import android.content.ContentValues
import android.content.UriMatcher
import android.net.Uri
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.common.datacollect.cache.DataCollectDbHelper
import com.zaltatro.common.datacollect.cache.DataCollectInfoUris
import com.zaltatro.common.datacollect.senter.vo.nano.PageDataListVo.PageData
import com.zaltatro.common.datacollect.senter.vo.nano.ViewClickDataListVo.ViewClickData
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.database.wrapper.SQLiteDatabase
import app.context2.AppState
import prediction.PredictionConfig
import message.MessageEncoder
import java.util.ArrayList

object PredictionDb {
    /**
     * Content URI of the table under the shared authority; predictionIdUri appends
     * DataCollectInfoUris.providerName to it as one more path segment.
     */
    private val predictionUri: Uri = Uri.parse("content://" + CommonProfile.authority + "/prediction_data_info")

    private val predictionIdUri: Uri = Uri.withAppendedPath(predictionUri, DataCollectInfoUris.providerName)

    @JvmStatic
    fun registerUris(baseUriMatcher: UriMatcher) {
        // When prediction is off, no prediction paths are added, so the matcher will not recognise
        // them.
        if (!PredictionConfig.predictionEnabled) return

        // Code 4 matches the bare table path and code 5 a path ending in a numeric segment ('#');
        // whoever reads the matcher's result has to map these codes back to this table.
        baseUriMatcher.addURI(CommonProfile.authority, "prediction_data_info", 4)
        baseUriMatcher.addURI(CommonProfile.authority, "prediction_data_info/#", 5)
    }

    @JvmStatic
    fun createTable(database: SQLiteDatabase, isUpgrade: Boolean) {
        // isUpgrade only changes this log line; the same DDL runs on both fresh install and
        // upgrade.
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("PredictionDB", "初始化数据表: CREATE TABLE IF NOT EXISTS prediction_data_info (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "page_id INT ," +
                    "page_path_code BIGINT ," +
                    "last_page_path_code BIGINT ," +
                    "view_path_code INT ," +
                    "row INT ," +
                    "data BLOB ," +
                    "page_path TEXT ," +
                    "time BIGINT ," +
                    "app_version INTEGER ," +
                    "type TEXT ," +
                    "UNIQUE (_id) ON CONFLICT REPLACE " +
                    "); 是否是升级场景" + isUpgrade)
        }
        // IF NOT EXISTS keeps existing rows when this runs again on upgrade. A failure is only
        // reported, not rethrown, so later inserts and queries then fail inside their own catch
        // blocks.
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS prediction_data_info (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "page_id INT ," +
                    "page_path_code BIGINT ," +
                    "last_page_path_code BIGINT ," +
                    "view_path_code INT ," +
                    "row INT ," +
                    "data BLOB ," +
                    "page_path TEXT ," +
                    "time BIGINT ," +
                    "app_version INTEGER ," +
                    "type TEXT ," +
                    "UNIQUE (_id) ON CONFLICT REPLACE " +
                    ");")
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }

    @JvmStatic
    fun insertPrediction(dataCollectDbHelper: DataCollectDbHelper, values: ContentValues) {
        if (!PredictionConfig.predictionEnabled) {
            return
        }
        try {
            // The type string alone picks the decoder; rows with any other type, including null,
            // are skipped without a write.
            val type: String? = values.getAsString("type")
            // 若不是View类型打点，且不是页面类型，则不进行分发操作
            if ("VIEW_TYPE_VALUE".equals(type) || "PAGE_TYPE_VALUE".equals(type)) {
                val realValues = ContentValues()
                val data = values.getAsByteArray("data")
                if ("VIEW_TYPE_VALUE".equals(type)) {
                    // The blob is decoded as a click record, and only action 1 is kept.
                    val viewClickData = MessageEncoder.mergeFrom(ViewClickData(), data)
                    if (viewClickData.action != 1)
                        return
                    realValues.put("page_path_code", viewClickData.pagePathCode)
                    realValues.put("view_path_code", viewClickData.viewPathCode)
                    realValues.put("row", viewClickData.row)
                    val db = dataCollectDbHelper.getWritableDatabase()
                    if (db.isOpen)
                        db.insert("prediction_data_info", null, realValues)
                }
                if ("PAGE_TYPE_VALUE".equals(type)) {
                    // Page records are kept only when their type is 1, they move to a different
                    // path hash and they carry a nonzero pageId.
                    val pageData = MessageEncoder.mergeFrom(PageData(), data)
                    if (pageData.type != 1)
                        return
                    // 切换page和来自page相同直接丢弃
                    if (pageData.lastPathHash == pageData.pathHash)
                        return
                    // 没有page_id直接丢弃
                    if (pageData.pageId == 0)
                        return
                    realValues.put("page_id", pageData.pageId.toInt())
                    realValues.put("page_path_code", pageData.pathHash)
                    // last_page_path_code is the column that queryPageStats filters on, so every
                    // stored page row records which page it was opened from.
                    realValues.put("last_page_path_code", pageData.lastPathHash)
                }
                // The raw blob is kept next to the extracted columns. time feeds max(time) in both
                // queries, and type is what they filter on.
                realValues.put("data", data)
                realValues.put("page_path", values.getAsString("page_path"))
                realValues.put("time", values.getAsLong("time"))
                realValues.put("app_version", values.getAsInteger("app_version"))
                realValues.put("type", values.getAsString("type"))
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("PredictionDB", "本地预测数据插入[type]: $type $realValues")
                }
                // If the database is not open, the event is dropped without any error.
                val db = dataCollectDbHelper.getWritableDatabase()
                if (db.isOpen)
                    db.insert("prediction_data_info", null, realValues)
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }

    /**
     * Counts how often each page was opened from the page with the given path code. Example: rows
     * for that code of page 7 at t=100, page 7 at t=250 and page 9 at t=180 give PageStat(7, 2,
     * 250) and PageStat(9, 1, 180).
     */
    fun queryPageStats(lastPathCode: Long): ArrayList<PageStat> {
        val datas = ArrayList<PageStat>()
        val sql = "SELECT page_id,max(time) as last_time," +
                "COUNT(*) as count FROM prediction_data_info WHERE type = \"PAGE_TYPE_VALUE\" " +
                "AND last_page_path_code = \"$lastPathCode\" " +
                "GROUP BY page_id"
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("PredictionDB", "查询页面数据：$sql")
        }
        try {
            // The full SQL text goes in the selection argument of a query on
            // DataCollectInfoUris.AUTHORITY_CONTENT_URI, and the provider behind that URI is what
            // runs it.
            val cursor = AppState.getContext().contentResolver.query(DataCollectInfoUris.AUTHORITY_CONTENT_URI, null, sql, null, null)
            var pageStat: PageStat
            try {
                // A null cursor skips the loop, and the result is an empty list.
                while (cursor?.moveToNext() == true) {
                    val pageId = cursor.getInt(cursor.getColumnIndexOrThrow("page_id"))
                    val lastTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_time"))
                    val count = cursor.getInt(cursor.getColumnIndexOrThrow("count"))
                    pageStat = PageStat(pageId, count, lastTime)
                    datas.add(pageStat)
                }
            } catch (e: java.lang.Exception) {
                DebugLog.reportException(e)
            } finally {
                cursor?.close()
            }
        } catch (e: java.lang.Exception) {
            DebugLog.reportException(e)
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("PredictionDB", "一共查询页面数据：${datas.size}条")
        }
        // Always a list, never null; it is empty when nothing matched or the query failed.
        return datas
    }

    /**
     * Counts clicks per (view_path_code, row) pair on the page with the given path code. Example:
     * clicks on view 5 at row 0 twice and at row 2 once give ViewStat(5, 0, 2, …) and ViewStat(5,
     * 2, 1, …).
     */
    fun queryViewStats(pagePathCode: Long): ArrayList<ViewStat> {
        val datas = ArrayList<ViewStat>()
        val sql = "SELECT view_path_code, row," +
                "max(time) as last_time, COUNT(*) as count FROM prediction_data_info " +
                "WHERE type = \"VIEW_TYPE_VALUE\"" +
                "AND page_path_code = \"$pagePathCode\" " +
                "GROUP BY view_path_code, row"
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("PredictionDB", "查询页面数据：$sql")
        }
        try {
            val cursor = AppState.getContext().contentResolver.query(DataCollectInfoUris.AUTHORITY_CONTENT_URI, null, sql, null, null)
            var viewStat: ViewStat
            try {
                while (cursor?.moveToNext() == true) {
                    val viewId = cursor.getInt(cursor.getColumnIndexOrThrow("view_path_code"))
                    val row = cursor.getInt(cursor.getColumnIndexOrThrow("row"))
                    val lastTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_time"))
                    val count = cursor.getInt(cursor.getColumnIndexOrThrow("count"))
                    // The constructor order is viewId, row, count, lastTime, which differs from
                    // PageStat's id, count, lastTime.
                    viewStat = ViewStat(viewId, row, count, lastTime)
                    datas.add(viewStat)
                }
            } catch (e: java.lang.Exception) {
                DebugLog.reportException(e)
            } finally {
                cursor?.close()
            }
        } catch (e: java.lang.Exception) {
            DebugLog.reportException(e)
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("PredictionDB", "一共查询点击数据：${datas.size}条")
        }
        return datas
    }
}
