/*
 * Supplies the web container library with this app's environment: an empty cookie list, a bridge
 * proxy list, a loading view, and fixed defaults for theme, user agent, remote config and
 * permission checks. Most of the logic is in reportData, which dispatches on the map's "type"
 * entry. For some types it copies selected fields into EasyTraceReporter trace tasks. For type
 * 2200 it posts an EventBus event and passes the map to EvvivoBiManager with timing read from the
 * shared BiModule fields. Whether a 2200 map is reported at once or parked in
 * BiModule.evvivoDataMap depends on BiModule.evvivoCostTime already being positive when the call
 * arrives.
 */
package com.zaltatro.android.evvivo.container

import android.app.Activity
import androidx.fragment.app.Fragment
import app.payload.TextPairHolder
import app.stats.EasyTraceReporter
import com.zaltatro.android.evvivo.entity.EvvivoWebParam
import com.zaltatro.android.evvivo.util.EvvivoBiManager
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.evvivo.model.BiModule
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_webbridge.core.BridgeProxyBase
import com.lordaren.lib_webcontain_core.LibWebContainEnv
import com.lordaren.lib_webcontain_core.theme.ThemeData
import com.lordaren.lib_webcontain_core.ui.interfaces.ILoadingView
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.HashMap

class EvvivoWebContainEnv(private val webParam: EvvivoWebParam? = null) :
    LibWebContainEnv.WebContainEnv {

    /**
     * The list starts empty and is typed as a read-only List, so nothing in this class adds to it;
     * cookieDataList hands out this same instance on every read.
     */
    val list: List<WebCookieData> = ArrayList()

    override val cookieDataList: List<WebCookieData>
        get() = list

    /**
     * Each read builds a new list holding a new EvvivoReportApiProxy.
     */
    override val globalProxy: List<BridgeProxyBase>
        get() = mutableListOf<BridgeProxyBase>().apply {
            add(EvvivoReportApiProxy())
        }

    override val imageCutTempFilePath: String
        get() = ""

    /**
     * Each read returns a new EvvivoWebLoading.
     */
    override val loadingView: ILoadingView
        get() = EvvivoWebLoading()

    override val themeData: ThemeData?
        get() = null

    override val userAgent: String
        get() = ""

    /**
     * All three arguments, including defaultValue, are ignored, so every lookup yields an empty
     * string.
     */
    override fun getWnsConfig(mainKey: String, key: String, defaultValue: String): String = ""

    override val isUseX5: Boolean = true

    override val isDebug: Boolean = false

    /**
     * Returns true without calling action, so a caller that waits on the callback gets no result
     * through it.
     */
    override fun checkPermission(fragment: Fragment, activity: Activity, permission: String?, action: (Boolean) -> Unit): Boolean = true

    /**
     * Null or empty values are skipped when a 2200 map is tagged, so nothing is added until a
     * non-empty URL is assigned.
     */
    var originUrl: String? = ""
    override fun reportData(key: String, data: HashMap<String, String>) {
        when {
            // Maps without a "type" key are ignored, and so is any type value that no branch below
            // matches.
            data.containsKey("type") ->
                when (data["type"]) {
                    "2000" -> {
                        // Success flag: code "0" gives svar1 "1", and any other code gives "0",
                        // including a missing code, which becomes "".
                        val code = data["code"] ?: ""
                        EasyTraceReporter.reportDefault(
                            WidgetTraceTask(EasyTraceKeys.EVVIVO_PAGE_LOAD)
                                .setSvar1(if (code != "0") "0" else "1")
                                .setSvar2(data["url"] ?: "")
                                .setAbsSvar3(data["message"] ?: "")
                                .setSvar4(data["version"] ?: "")
                                .setIvar1(data["from"] ?: "")
                        )
                    }
                    "2100" -> {
                        // Same success mapping as type 2000, but version goes to ivar1 and the
                        // project name to ivar2 rather than svar4 and ivar1.
                        val code = data["code"] ?: ""
                        EasyTraceReporter.reportDefault(
                            WidgetTraceTask(EasyTraceKeys.EVVIVO_PROJECT_LOAD)
                                .setSvar1(if (code != "0") "0" else "1")
                                .setSvar2(data["url"] ?: "")
                                .setAbsSvar3(data["message"] ?: "")
                                .setIvar1(data["version"] ?: "")
                                .setIvar2(data["projectName"] ?: "")
                        )
                    }
                    "2200" -> {
                        // The event carries null first and the project name second, which is
                        // itself null when the map lacks "projectName".
                        EventBus.getDefault().post(TextPairHolder(null, data["projectName"]))
                        ( originUrl?.takeIf { it.isNotEmpty()})?.let {
                            // putIfAbsent keeps any kg_originUrl the caller already supplied, and
                            // it writes into the caller's own map, the same object that may then
                            // be stored in BiModule.evvivoDataMap.
                            data.putIfAbsent("kg_originUrl", it)
                        }
                        // Until a positive cost time exists, the map is kept in
                        // BiModule.evvivoDataMap for later. After reporting, the fields reset to -1
                        // and null so the next page starts fresh. If total report time is 0, cost
                        // time is used for both values, e.g. cost 300 gives "300", "300".
                        if (BiModule.evvivoCostTime > 0) {
                            val second = if (BiModule.evvivoTotalReportTime == 0L) BiModule.evvivoCostTime else BiModule.evvivoTotalReportTime
                            EvvivoBiManager.performanceReport(BiModule.evvivoCostTime.toString(), second.toString(), data)
                            BiModule.evvivoCostTime = -1L
                            BiModule.startEvvivoTime = -1L
                            BiModule.evvivoDataMap = null
                        } else {
                            BiModule.evvivoDataMap = data
                        }
                    }
                    "10043" ->{

                    }

                    "850" -> {
                        // Unlike types 2000 and 2100, the code is passed through as is rather than
                        // turned into a success flag.
                        val code = data["code"]?:""
                        EasyTraceReporter.reportDefault(
                            WidgetTraceTask(EasyTraceKeys.EVVIVO_BUNDLE_DOWNLOAD)
                                .setSvar1(code)
                                .setSvar2(data["downloadUrl"]?:"")
                                .setAbsSvar3(data["costTime"]?:"")
                                .setSvar4(data["version"]?:"")
                        )
                    }
                }
        }
    }


}
