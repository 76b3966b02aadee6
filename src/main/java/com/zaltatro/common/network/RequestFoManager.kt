/*
 * Tracks which URLs are requested under each request source (the "requestfo" query parameter, or
 * else the top fragment's name) and reports URLs requested more than once within a configured time
 * window. buildRequestFo is the per-request entry point: it counts the URL, and when the source
 * changes it first reports the previous source's repeats through reportUrlInfos and then clears
 * both maps. recordPageEvent fills a five-entry page history, and buildRequestFo appends those ids
 * to the tag it returns. The duration, sampling rate and blacklist are read from remote config
 * once, when the object is first used.
 */
package com.zaltatro.common.network

import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.network.entity.RequestFoInfo
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import app.stats.EasyTraceReporter
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import app.context2.AppState
import org.json.JSONObject

object RequestFoManager {
    /**
     * Source of the previous buildRequestFo call; a change to a different non-empty value closes
     * the current window.
     */
    private var lastFo: String? = null
    /**
     * Start of the current window in epoch milliseconds; 0 means no window has started yet.
     */
    private var foStartTime: Long = 0

    private var framePageId = 0
    private var pageId = 0
    /**
     * Window length in seconds, compared against elapsed milliseconds / 1000; while it is 0, no
     * URL is ever counted.
     */
    private var requestDuration = 0

    private var lastFramePageId = 0
    private var lastPageId = 0

    /**
     * Every URL counted in the current window. repeatedUrlInfos holds the same RequestFoInfo
     * objects for URLs seen at least twice, so later increments show in both maps.
     */
    private val urlInfos: HashMap<String, RequestFoInfo> = HashMap()
    private val repeatedUrlInfos: HashMap<String, RequestFoInfo> = HashMap()

    private val excludePath = listOf(
        "/login_by_pwd",
        "/login_by_token",
        "/login_by_verifycode",
        "/login_by_mobile",
        "/login_by_openplat",
        "/login_by_quick_token",
        "/send_mobile_code",
        "/get_wechat_auth",
        "/check_mobile"
    )

    private var blackList = ""

    private var reserved = ""

    //LRU 容器，最多存储5个元素
    private val pageHistory = object : LinkedHashMap<Int, Boolean>(
        5,
        0.75f,
        true
    ) {
        // Evicts the least recently touched id when a sixth is inserted. The map is in access
        // order (third constructor argument), so re-putting an existing id moves it to the end
        // instead of adding an entry.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int, Boolean>): Boolean {
            return size > 5
        }
    }

    /**
     * Percentage threshold compared with the 1 to 100 bucket that reportUrlInfos derives from the
     * user id.
     */
    private var samplingRate: Long = 0

    /**
     * A missing or malformed config is swallowed, which leaves duration, sampling and blacklist at
     * their defaults.
     */
    init {
        try {
            val jsonStr: String =
                ConfigManager2.getInstance().getString(CommonConfigKeys.requestFo)
            val jsonObject = JSONObject(jsonStr)
            requestDuration = jsonObject.optInt("duration")
            samplingRate = jsonObject.optLong("sampling")
            blackList = jsonObject.optString("blacklist")
        } catch (e: Exception) {

        }
    }

    fun buildRequestFo(url: String): String? {
        if (TextUtils.isEmpty(url)) return ""
        val uri: Uri = Uri.parse(url)
        var curFo: String? = uri.getQueryParameter("requestfo")
        if (TextUtils.isEmpty(curFo)) {
            curFo = TopFragmentProvider.getCurrentFragmentName()
        }
        var duration = 0L
        // A change to a new source starts a fresh window: the old source's repeats are reported
        // before the maps are cleared. Duration stays 0, so this URL is counted in the new window.
        if (!TextUtils.equals(lastFo, curFo) && !TextUtils.isEmpty(lastFo)) {
            foStartTime = System.currentTimeMillis()
            reportUrlInfos()
            urlInfos.clear()
            repeatedUrlInfos.clear()
        } else {
            if (foStartTime == 0L) {
                foStartTime = System.currentTimeMillis()
            }
            duration = System.currentTimeMillis() - foStartTime
        }
        DebugLog.logInfoWithStack(
            "RequestFoManager",
            "fo $curFo lastFo $lastFo duration ${duration / 1000} requestDuration $requestDuration"
        )
        // Example: with requestDuration 10 and 9,999 ms elapsed, 9 < 10 and the URL is counted.
        // From 10,000 ms on, counting stops until the source changes.
        if (duration / 1000 < requestDuration) {
            if (url.isNotEmpty()
                && !url.endsWith(".zip")
                && !url.endsWith(".jpg")
                && !url.endsWith(".jpeg")
                && !url.endsWith(".gif")
                && !url.endsWith(".png")
                && !url.endsWith(".so")
                && !url.endsWith(".webp")
            ) {
                val regex = "\\?".toRegex()
                val splitKeys = url.split(regex)

                val keys = run {
                    for (i in splitKeys.indices.reversed()) {
                        if (splitKeys[i].isNotEmpty()) {
                            return@run splitKeys.take(i + 1)
                        }
                    }
                    emptyList<String>()
                }
                val tempStrArray = keys.toTypedArray()
                // The blacklist is a single string matched by substring, so any path contained in
                // it is excluded. This early return skips the update of lastFo.
                if (!TextUtils.isEmpty(blackList) && tempStrArray.isNotEmpty() && blackList.contains(
                        tempStrArray[0]
                    )
                ) {
                    return ""
                }
                // A first sighting stores a new info. A second or later sighting also enters it in
                // repeatedUrlInfos, which is the map that gets reported.
                if (!urlInfos.containsKey(url)) {
                    val requestFoInfo = RequestFoInfo()
                    requestFoInfo.count++
                    requestFoInfo.url = url
                    urlInfos.put(url, requestFoInfo)
                    DebugLog.logInfoWithStack("RequestFoManager", "url1 $url")
                } else {
                    urlInfos[url]?.let {
                        it.count++
                        repeatedUrlInfos[url] = it
                    }

                    DebugLog.logInfoWithStack("RequestFoManager", "url2 $url")
                }
            }
        }
        lastFo = curFo
        var currentString: String? = null
        val order = StringBuilder()
        // Appends page ids in access order, e.g. source "Home" with history 20, 7, 21 yields
        // "Home#20/7/21". An empty history leaves only the source.
        for ((currentKey, currentValue) in pageHistory.entries) {
            if (currentString != null) {
                order.append("/").append(currentKey)
            } else {
                currentString = currentKey.toString()
                order.append("#").append(currentKey)
            }


        }

        val newFo = java.lang.StringBuilder().append(curFo).append(order).toString()
        DebugLog.logInfoWithStack("RequestFoManager3", "fo $newFo")
        return newFo

    }

    /**
     * Returns false when the URL contains any of the login or verification-code paths in
     * excludePath.
     */
    fun shouldCheckOnline(url: String): Boolean {
        DebugLog.logInfoWithStack("testimg", "isCheckOnline $url")
        for (path in excludePath) {
            if (url.contains(path)) {
                return false
            }
        }
        return true
    }

    fun reportUrlInfos() {
        // Reports only when the channel id is non-empty and at least one URL was repeated.
        if (!TextUtils.isEmpty(StringUtils2.normalize(SystemUtils.getChannelId(AppState.getContext()))) && repeatedUrlInfos.isNotEmpty()) {
            val currentFragment = TopFragmentProvider.getCurrentFragment()
            // Buckets a non-negative user id into 1 to 100: user id 123456 gives 3456 / 100 + 1 =
            // 35, which is reported only when samplingRate is at least 35.
            val rate = CommonEnvManager.getUserId() % 10000 / 100 + 1L
            if (samplingRate >= rate) {
                // The fragment's sourcePath is attached as svar2 only when a top fragment exists.
                if (currentFragment == null) {
                    EasyTraceReporter.reportDefault(
                        WidgetTraceTask(Function2Part1.Aq).setSvar1(
                            Gson().toJson(
                                repeatedUrlInfos.values.toList()
                            )
                        )
                    )
                } else {
                    EasyTraceReporter.reportDefault(
                        WidgetTraceTask(Function2Part1.Aq).setSvar1(
                            Gson().toJson(
                                repeatedUrlInfos.values.toList()
                            )
                        ).setSvar2(
                            currentFragment.sourcePath
                        )
                    )
                }
            }
        }
    }

    /**
     * The pageId parameter shadows the field, hence this.pageId. Trace: FramePageShow 7 stores 7.
     * PageShow 20 adds 20 and sets lastFramePageId to 20. PageShow 21 then sees 7 != 20 and
     * re-puts 7, moving it behind 20, and then adds 21, giving history 20, 7, 21.
     */
    fun recordPageEvent(eventType: String, pageId: Int) {
        DebugLog.logInfoWithStack("RequestFoManager", "eventType $eventType pageId $pageId")
        // A new frame page clears the page id, so the frame is added to a non-empty history only
        // on the next PageShow. Id 463467626 never becomes the frame page.
        if (TextUtils.equals(eventType, "FramePageShow") && framePageId != pageId && pageId != 463467626){
            framePageId =pageId
            this.pageId = 0
        } else if (TextUtils.equals(eventType, "PageShow")) {
            this.pageId =pageId
        }

        if(framePageId>0 && pageHistory.size == 0){
            pageHistory[framePageId] = true
            lastFramePageId = framePageId
        }else if (this.pageId >0 && pageHistory.size > 0 &&
            framePageId != lastFramePageId) {
            pageHistory[framePageId] = true
            lastFramePageId = framePageId
        }

        if (this.pageId >0 && pageHistory.size == 0){
            pageHistory[this.pageId] = true
            lastPageId = this.pageId
            // lastFramePageId takes the page id, so the next PageShow re-puts the frame page
            // unless the frame id equals this page id.
            lastFramePageId = lastPageId
        }else if (this.pageId >0 && pageHistory.size > 0 &&
            this.pageId != lastPageId) {
            pageHistory[this.pageId] = true
            lastPageId = this.pageId
            lastFramePageId = lastPageId
        }
    }

}
