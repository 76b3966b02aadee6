/*
 * Builds two in-memory probability tables from JSON records: view clicks keyed by a parent path
 * code, and page opens keyed by the previous page id. initialize loads the page-open table, then
 * the click table, then registers a callback with PredictDataManager.runOnSuccess that rebuilds
 * both tables. Each load reads the first source that exists, in this order: an external test file,
 * PredictDataManager's file, a bundled asset. The lookups return copies that hold their own item
 * lists. Every method first asks SwordProxy; if the call is supported, the method returns early or
 * returns the proxy's result.
 */
package com.zaltatro.android.app.prediction.local

import android.content.Context
import app.context2.AppState
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.zaltatro.android.app.prediction.IPageProbabilityStrategy
import com.zaltatro.android.app.prediction.mode.OriginalPageData
import com.zaltatro.android.app.prediction.mode.PredictionClickData
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.prediction.ItemPage
import app.prediction.PathRowPage
import app.prediction.PathRowPrediction
import app.prediction.ValuePrediction
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader

class DefaultPredictionStore : IPageProbabilityStrategy {

    /**
     * Set only by initialize, after both loads and the reload registration. Reload callbacks never
     * change it, and it stays false when the proxy cuts initialize short.
     */
    private var initialized = false

    /**
     * Keyed by each record's parent_path code, not by page id. A load replaces the whole map with
     * a new one.
     */
    private var viewClickedMap: Map<Long, PathRowPage> = LinkedHashMap()
    /**
     * Keyed by the previous page id (last_pageid). A load replaces the whole map with a new one.
     */
    private var pageOpenedMap: Map<Int, ItemPage> = LinkedHashMap()

    @Throws(FileNotFoundException::class)
    fun initialize() {
        // When the proxy reports the call as supported, initialize returns here, so nothing is
        // loaded and initialized stays false.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 145225729807380L).isSupported) {
            return
        }
        // Both tables are read directly on the calling thread, the page-open table first.
        loadPageOpenedProbabilities()
        loadViewClickedProbabilities()
        // Registered after the first load so that a later successful update rebuilds both tables.
        scheduleReload()
        this.initialized = true
    }

    private fun loadViewClickedProbabilities() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 145234319741974L).isSupported) {
            return
        }
        // The map is filled completely here and assigned to viewClickedMap only at the end.
        val viewClickedByPagePath = LinkedHashMap<Long, PathRowPage>()
        // Page ids skipped when building the table
        val sensitiveIds = arrayOf(528178838, 211241755, 923340312)
        val context = AppState.getContext()
        val originalData = loadViewClickedData(context)
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(
                "PredictionMonitor",
                "加载了点击概率数据" + originalData?.size + "条"
            )
        }
        // A null list from a failed read adds nothing, so the click table becomes empty.
        originalData?.forEach { data ->
            val pageid = data.pageid
            // Records whose pageid is in sensitiveIds are dropped entirely.
            if (pageid !in sensitiveIds) {
                val pathPageProbabilities =
                    viewClickedByPagePath.getOrPut(data.parent_path) {
                        PathRowPage(
                            data.pageid,
                            data.parent_path_total,
                            data.average_count,
                            mutableListOf()
                        )
                    }

                // Each detail becomes one PathRowPrediction, with its percentage stored as
                // possibleValue. The cast relies on itemList being the mutable list created by
                // getOrPut above.
                data.details.forEach { detail ->
                    (pathPageProbabilities.itemList as ArrayList<PathRowPrediction>).add(
                        PathRowPrediction(
                            path = detail.path,
                            row = detail.row,
                            possibleValue = detail.percentage
                        )
                    )
                }
            }
        }

        viewClickedMap = viewClickedByPagePath
    }

    private fun loadPageOpenedProbabilities() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 145238614709271L).isSupported) {
            return
        }
        val pageOpenedByPage = LinkedHashMap<Int, ItemPage>()
        // Page ids skipped when building the table
        val sensitiveIds = arrayOf(528178838, 211241755, 923340312)
        val context = AppState.getContext()
        val originalData = loadPageOpenedData(context)

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(
                "PredictionMonitor",
                "加载了页面概率数据" + originalData?.size.toString() + "条"
            )
        }

        // A null list adds nothing, so a failed read leaves pageOpenedMap empty after the
        // assignment below.
        originalData?.forEach { data ->
            val pageid1 = data.last_pageid
            // Here the skip check uses last_pageid, which is also the table key.
            if (pageid1 !in sensitiveIds) {
                // A later record with the same last_pageid overwrites the earlier one instead of
                // merging. For example, two records for page 5 leave only the second.
                pageOpenedByPage[data.last_pageid] = ItemPage(
                    pageId = data.last_pageid,
                    totalCount = data.last_pageid_total,
                    averageCount = data.average_count,
                    itemList = data.data.mapTo(ArrayList()) {
                        // Each target page's percentage becomes possibleValue, with no extra data.
                        ValuePrediction(
                            pageId = it.pageid,
                            possibleValue = it.percentage,
                            extraData = null
                        )
                    }
                )
            }
        }

        pageOpenedMap = pageOpenedByPage
    }

    /**
     * Parses page-open records from the first source that exists. It returns null after an
     * IOException or a JsonSyntaxException.
     */
    private fun loadPageOpenedData(context: Context): List<OriginalPageData>? {
        if (SwordSwitches.switches2 != null) {
            // A supported proxy result replaces the whole read and is cast unchecked to the list
            // type.
            val result = SwordProxy.proxy1Arg(context, this, 145242909677072L)
            if (result.isSupported) {
                return result.result as List<OriginalPageData>?
            }
        }
        val gson = Gson()

        val pageOpenedProtocol = PredictDataManager.getPageOpenedFile()
        // The TypeToken keeps the generic element type, so Gson builds OriginalPageData objects
        // instead of untyped maps.
        val listType = object : TypeToken<List<OriginalPageData>>() {}.type

        try {
            // getExternalFilesDir returns null when that storage is unavailable. In that case the
            // test-file branch is skipped.
            val externalStorageDir = context.getExternalFilesDir(null)
            val sdCardPageOpenFile =
                if (externalStorageDir != null) File(externalStorageDir, "page_opened.json") else null

            // Test file on external storage first, then the downloaded file, then the bundled asset
            val reader = when {
                sdCardPageOpenFile != null && sdCardPageOpenFile.exists() -> {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(
                            "PredictionMonitor",
                            "SD卡下存在测试文件，优先从这里加载页面打开数据!"
                        )
                    }
                    BufferedReader(InputStreamReader(FileInputStream(sdCardPageOpenFile)))
                }

                // PredictDataManager may give null or a file that does not exist. Either case
                // falls through to the bundled asset.
                pageOpenedProtocol != null && pageOpenedProtocol.exists() -> {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(
                            "PredictionMonitor",
                            "远程文件存在，从远程加载页面打开数据! " + pageOpenedProtocol.absolutePath
                        )
                    }
                    BufferedReader(FileReader(pageOpenedProtocol))
                }

                else -> {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(
                            "PredictionMonitor",
							pageOpenedProtocol.toString() + "外部和远程文件都不存在，从 assets 加载页面打开数据!"
                        )
                    }
                    // The last resort. If the asset cannot be opened, the IOException is caught
                    // below.
                    BufferedReader(InputStreamReader(context.assets.open("prediction/page_opened.json")))
                }
            }

            // use closes the reader even when Gson throws.
            return reader.use {
                gson.fromJson<List<OriginalPageData>>(it, listType)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        // Reached only after a caught exception. Callers treat null as no records.
        return null
    }

    /**
     * Same source order and error handling as loadPageOpenedData, but for view_clicked.json and
     * PredictionClickData records.
     */
    private fun loadViewClickedData(context: Context): List<PredictionClickData>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(context, this, 145247204644369L)
            if (result.isSupported) {
                return result.result as List<PredictionClickData>?
            }
        }
        val gson = Gson()

        val clickDataProtocol = PredictDataManager.getViewClickedFile()
        val listType = object : TypeToken<List<PredictionClickData>>() {}.type

        try {
            val externalStorageDir = context.getExternalFilesDir(null)
            val sdCardDataFile =
                if (externalStorageDir != null) File(externalStorageDir, "view_clicked.json") else null

            val reader = when {
                sdCardDataFile != null && sdCardDataFile.exists() -> {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(
                            "PredictionMonitor",
                            "SD卡下存在测试文件，优先从这里加载点击数据!"
                        )
                    }
                    BufferedReader(InputStreamReader(FileInputStream(sdCardDataFile)))
                }

                clickDataProtocol != null && clickDataProtocol.exists() -> {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(
                            "PredictionMonitor",
                            "远程文件存在，从远程加载点击数据!"
                        )
                    }
                    BufferedReader(FileReader(clickDataProtocol))
                }

                else -> {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(
                            "PredictionMonitor",
							"外部和远程文件都不存在，从 assets 加载点击数据!"
                        )
                    }
                    BufferedReader(InputStreamReader(context.assets.open("prediction/view_clicked.json")))
                }
            }

            return reader.use {
                gson.fromJson<List<PredictionClickData>>(it, listType)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        return null
    }

    @Throws(FileNotFoundException::class)
    private fun scheduleReload() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 145230024774677L).isSupported) {
            return
        }
        // The callback reloads both tables in the same order as initialize but leaves initialized
        // unchanged.
        PredictDataManager.runOnSuccess {
            if (SwordSwitches.switches2 != null &&
                SwordProxy.proxy1Arg(this@DefaultPredictionStore, null, 145264384513557L).isSupported
            ) {
                return@runOnSuccess
            }
            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("PredictionMonitor", "在线更新完毕，尝试重新初始化数据!")
            loadPageOpenedProbabilities()
            loadViewClickedProbabilities()
        }
    }

    fun isInitialized(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 145251499611666L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // True only once initialize has run to the end.
        return initialized
    }

    override fun getClickProbability(pageId: Int, pagePathCode: Long): PathRowPage? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(pageId, pagePathCode, this, 145260089546260L)
            if (result.isSupported) {
                return result.result as PathRowPage?
            }
        }
        // The table is keyed by path code alone, so pageId plays no part in the lookup. The result
        // is null when the path code is absent.
        val pathRowPage = viewClickedMap[pagePathCode]
        // Returns a new PathRowPage that carries the caller's pageId instead of the stored one,
        // with a shallow copy of the item list. Callers can change that list without touching the
        // table.
        return pathRowPage?.let {
            PathRowPage(
                pageId = pageId,
                totalCount = it.totalCount,
                averageCount = it.averageCount,
                itemList = ArrayList(it.itemList)
            )
        }
    }

    override fun getOpenProbability(pageId: Int, pagePathCode: Long): ItemPage? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(pageId, pagePathCode, this, 145255794578963L)
            if (result.isSupported) {
                return result.result as ItemPage?
            }
        }
        // pagePathCode is not used. The lookup is by pageId only and returns null when the page is
        // absent.
        val pageEntries = pageOpenedMap[pageId] ?: return null
        // Copies the entry as getClickProbability does, so the stored itemList is never handed
        // out.
        return pageEntries.let { ItemPage(
            pageId = pageId,
            totalCount = it.totalCount,
            averageCount = it.averageCount,
            itemList = ArrayList(it.itemList)
        ) }
    }
}
