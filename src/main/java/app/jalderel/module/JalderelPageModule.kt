/*
 * Dispatches named calls from Jalderel pages to host features: skin colours, play-bar heights,
 * network state, page navigation, scheme jumps and trace reporting. Each call arrives as a method
 * name plus an optional JSON string. b picks the handler, which parses the JSON and either returns
 * a value directly or replies through the callback, usually as a map whose "result" is 0 for
 * success or -1 for failure. Navigation handlers fetch a bridge by name from LiveBridgeLoader and
 * resolve the originating embedded fragment first. A notify observer is registered when the module
 * is constructed and unregistered in onDestroy, so its lifetime follows the module's.
 */
package app.jalderel.module

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.alarm.store.AdConfig
import app.sword.calc.SwordPlaybackAccess
import com.zaltatro.common.audiobook.utils.LBookUtils
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.SongPage
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.fanxing.bridge.LiveBridgeLoader
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import com.zaltatro.jalderel.android.KGJalderelRenderEmbeddedFragment
import com.zaltatro.jalderel.android.module.IKKKgNotifyContext
import com.zaltatro.jalderel.android.module.KKKgNotifyObserver
import com.zaltatro.kuiklybridge.IKGJalderelBridge
import com.zaltatro.page.framework.KGFragmentActivity
import com.tencent.kuikly.core.render.android.export.a_2
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import org.json.JSONObject
import skin.custom.SkinManager
import skincolor.SkinColorKey
import app.stats.EasyTraceReporter

/**
 * Bridge module for Jalderel pages. Results reach the caller either as a return value or as a
 * callback map.
 */
class JalderelPageModule : a_2(), IKKKgNotifyContext {

    companion object {
        private val TAG = "Jalderel"
    }

    /**
     * Receives this module as its IKKKgNotifyContext, so it reads the host context through
     * getHostContext.
     */
    private val notifyObserver = KKKgNotifyObserver(this)

    init {
        // Registration happens in the constructor. The matching unregister in onDestroy must stay,
        // or the observer outlives the module.
        notifyObserver.register()
    }

    /**
     * Hands the observer the same value that sendBi gives to FunctionTraceTask.
     */
    override fun getHostContext(): Context? = h()

    /**
     * Method names are matched exactly, and anything not listed falls through to the superclass.
     * Only getSkinColor, the two height getters and askNetworkState produce a return value (Long,
     * Float, Float, Boolean); the rest return Unit and report only through the callback.
     */
    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        return when (method) {
            "getSkinColor" -> getSkinColor(params, callback)
            "getPlayBarHeight" -> getPlayBarHeight()
            "getMaxPlayBarHeight" -> getMaxPlayBarHeight()
            "askNetworkState" -> askNetworkState(params, callback)
            "openNativePage" -> openNativePage(params, callback)
            "openSchemeURL" -> openSchemeUrl(params, callback)
            "unifiedJump" -> unifiedJump(params, callback)
            "sendBI" -> sendBi(params, callback)
            else -> super.b(method, params, callback)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        notifyObserver.unregister()
    }

    private fun openNativePage(params: String?, callback: ((Any?) -> Unit)?) {
        // A null payload is answered with {"result": -1} rather than ignored.
        if (params == null) {
            invokeResult(callback, false)
            return
        }
        try {
            val jsonObject = JSONObject(params)
            // A missing "page" key yields an empty string, which lands in the else branch and
            // fails. A missing "fromPage" becomes empty, which later selects the last embedded
            // fragment.
            val page = jsonObject.optString("page")
            val fromPage = jsonObject.optString("fromPage", "")
            // May be null. openH5 and openAlbumDetail then reply failure, while openCommonPage
            // does nothing.
            val pageParams = jsonObject.optJSONObject("params")
            when (page) {
                "kg.jalderel.commonPage" -> {
                    openCommonPage(pageParams, fromPage, callback)
                }

                "kg.evbevik.album_detail" -> {
                    openAlbumDetail(pageParams, fromPage, callback)
                }

                "kg.normal_h5" -> {
                    openH5(pageParams, fromPage, callback)
                }

                else -> {
                    invokeResult(callback, false)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "openNativePage $e")
            invokeResult(callback, false)
        }
    }

    private fun getSkinColor(params: String?, callback: ((Any?) -> Unit)?): Long {
        // Stays 0 when params are null or parsing throws, so the caller receives 0 as the colour
        // in those cases.
        var target = 0L
        if (params != null) {
            try {
                val jsonObject = JSONObject(params)
                // A missing skinType reads as 0, which selects the first ColorType.
                val skinType = jsonObject.optInt("skinType")
                // A missing skinAlpha reads as NaN from optDouble.
                val skinAlpha = jsonObject.optDouble("skinAlpha").toFloat()
                // skinType is the position of the page's ColorType (NavigationModule.getSkinColor
                // sends colorType.ordinal), taken by name; an unknown one falls back to PRIMARY_TEXT.
                val type = app.skin.color.ColorType.values().getOrNull(skinType)
                val key = SkinColorKey.values().find { it.name == type?.name } ?: SkinColorKey.PRIMARY_TEXT
                // The Int colour is sign-extended when widened, so a colour with the top alpha bit
                // set comes back negative, e.g. 0xFF000000 gives -16777216.
                target = SkinManager.getInstance().getColorWithAlpha(key, skinAlpha).toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return target
    }

    private fun getPlayBarHeight(): Float {
        // Cached pixel height; zero or negative means nothing usable is cached.
        var barHeight = SongPage.getCachedBarHeight()
        if (barHeight <= 0) {
            barHeight = LBookUtils.getDimenPixelSize(50)
        }
        // Pixels are summed before conversion. Example: cached 150 px and gap 60 px give
        // pxToDip(210) when SwordPlaybackAccess allows access, else pxToDip(150).
        return SystemUtils.pxToDip(
            if (SwordPlaybackAccess.isAccessAllowed()) barHeight + SongPage.getNavGapHeight() else barHeight
        ).toFloat()
    }

    /**
     * Same fallback as getPlayBarHeight, but the nav gap is always added whatever
     * SwordPlaybackAccess reports. This matches what getPlayBarHeight returns when access is
     * allowed.
     */
    private fun getMaxPlayBarHeight(): Float {
        var maxBarHeight = SongPage.getCachedBarHeight()
        if (maxBarHeight <= 0) {
            maxBarHeight = LBookUtils.getDimenPixelSize(50)
        }
        return SystemUtils.pxToDip(maxBarHeight + SongPage.getNavGapHeight()).toFloat()
    }

    private fun findEmbeddedFragment(
        context: Activity?,
        fromView: String
    ): KGJalderelRenderEmbeddedFragment? {
        // Null or non-FragmentActivity hosts yield null, which callers still pass to the bridge as
        // the target fragment.
        if (context !is FragmentActivity) {
            return null
        }
        val fragmentManager = context.supportFragmentManager
        val fragments = fragmentManager.fragments
        var targetFragment: KGJalderelRenderEmbeddedFragment? = null
        // With a name, only a fragment whose "Params.FragmentTag" argument equals
        // buildFragmentTag(fromView) matches. The first match in the manager's list wins, and no
        // match leaves null.
        if (fromView.isNotEmpty()) {
            for (fragment in fragments) {
                if (fragment is KGJalderelRenderEmbeddedFragment) {
                    val tag = fragment.arguments?.getString("Params.FragmentTag")
                    if (tag == KGJalderelRenderEmbeddedFragment.buildFragmentTag(fromView)) {
                        targetFragment = fragment
                        break
                    }
                }
            }
        } else {
            // Without a name, the last embedded fragment in the manager's list is taken, or null
            // if there is none.
            val last = fragments.findLast { it is KGJalderelRenderEmbeddedFragment }
            if (last is KGJalderelRenderEmbeddedFragment) {
                targetFragment = last
            }
        }
        return targetFragment
    }

    private fun openH5(paramJson: JSONObject?, fromPage: String, callback: ((Any?) -> Unit)?) {
        if (paramJson != null) {
            // Looked up per call, so a missing bridge only fails this request and logs an error.
            val bridge: IKGJalderelBridge? = LiveBridgeLoader.fetchBridge("kg.jalderel.bridge_module")
            if (bridge != null) {
                // optString gives "" for absent keys, so the bridge receives empty strings rather
                // than nulls.
                val title = paramJson.optString("title")
                val foSuffix = paramJson.optString("foSuffix")
                val url = paramJson.optString("url")
                val targetFragment = findEmbeddedFragment(activity, fromPage)
                // The bridge's boolean decides the reply, and the whole params object is forwarded
                // alongside the extracted fields.
                invokeResult(callback, bridge.openPage(url, targetFragment, title, foSuffix, paramJson))
                return
            } else {
                Log.e(TAG, "openH5: bridge not found")
            }
        }
        invokeResult(callback, false)
    }

    private fun openAlbumDetail(
        paramJson: JSONObject?,
        fromPage: String,
        callback: ((Any?) -> Unit)?
    ) {
        if (paramJson != null) {
            val bridge: IKGJalderelBridge? = LiveBridgeLoader.fetchBridge("kg.jalderel.bridge_module")
            if (bridge != null) {
                val foSuffix = paramJson.optString("foSuffix")
                // A missing or non-numeric albumID reads as 0.
                val albumID = paramJson.optInt("albumID")
                val targetFragment = findEmbeddedFragment(activity, fromPage)
                invokeResult(callback, bridge.openAlbum(albumID, targetFragment, foSuffix, paramJson))
                return
            } else {
                Log.e(TAG, "openAudio: bridge not found")
            }
        }
        invokeResult(callback, false)
    }

    private fun openCommonPage(paramJson: JSONObject?, fromPage: String, callback: ((Any?) -> Unit)?) {
        if (paramJson != null) {
            val pageName = paramJson.optString("pageName")
            // Uses the navigator's current activity, not this module's activity. Anything that is
            // not a KGFragmentActivity skips the page silently.
            val activity = MvPageNavigator.getCurrentActivity()
            if (activity != null && activity is KGFragmentActivity) {
                val fragment = KGJalderelRenderEmbeddedFragment()
                fragment.setActivity(activity)
                val routerInfo = JalderelRouterInfo().apply {
                    this.pageName = pageName
                }
                fragment.arguments = KGJalderelRenderEmbeddedFragment.buildFragmentArgs(routerInfo)
                val extras = Bundle()
                // Only the integer 1 hides the bar; other values or absence leave the extras
                // empty.
                if (paramJson.optInt("hidePlayerBar") == 1) {
                    extras.putBoolean("hidePlayerBar", true)
                }
                // The page is started from the router info and extras, so the hidePlayerBar flag
                // travels only in the extras.
                KGJalderelRenderEmbeddedFragment.startWithRouterInfo(activity, routerInfo, extras)
            }
        }
    }

    private fun invokeResult(callback: ((Any?) -> Unit)?, result: Boolean) {
        // Example: true sends {"result": 0} and false sends {"result": -1}. A null callback makes
        // this a no-op.
        callback?.invoke(mapOf("result" to if (result) 0 else -1))
    }

    private fun askNetworkState(data: String?, callback: ((Any?) -> Unit)?): Boolean {
        var connected = false
        var target = false
        if (data != null) {
            try {
                val jsonObject = JSONObject(data)
                // A missing showAlert reads as false.
                val showAlert = jsonObject.optBoolean("showAlert")
                // The context comes from the top fragment, not from this module. If that lookup
                // throws, the catch replies -1 and the method returns false.
                val context = TopFragmentProvider.getCurrentFragment().context
                // There are three modes. With showAlert, the method returns checkNetworkState.
                // With a callback, it replies with a connected/online map. Otherwise it returns
                // the strict availability check.
                if (showAlert) {
                    connected = SystemUtils.checkNetworkState(context)
                    target = connected
                } else if (callback != null) {
                    connected = SystemUtils.isLegacySpecialDevice(context)
                    val isOnline = AdConfig.isAdFreeUser()
                    callback.invoke(
                        mapOf(
                            "connected" to connected,
                            "online" to isOnline,
                        )
                    )
                    // In callback mode the return value is true only when both reported flags are
                    // true.
                    target = connected && isOnline
                } else {
                    connected = SystemUtils.isNetworkAvailableStrict(context)
                    target = connected
                }
            } catch (e: Exception) {
                e.printStackTrace()
                invokeResult(callback, false)
            }
        } else {
            invokeResult(callback, false)
        }
        return target
    }

    private fun openSchemeUrl(params: String?, callback: ((Any?) -> Unit)?) {
        if (params != null) {
            try {
                val jsonObject = JSONObject(params)
                val url = jsonObject.optString("url")
                // If the bridge is missing, the URL is dropped without a log entry.
                LiveBridgeLoader.fetchBridge<IKGJalderelBridge>("kg.jalderel.bridge_module")?.let {
                    it.openUrl(url)
                }
                // Success is reported once the JSON parses, whether or not a bridge was found.
                invokeResult(callback, true)
            } catch (e: Exception) {
                e.printStackTrace()
                invokeResult(callback, false)
            }
        } else {
            invokeResult(callback, false)
        }
    }

    private fun unifiedJump(params: String?, callback: ((Any?) -> Unit)?) {
        if (params != null) {
            try {
                val dataJson = JSONObject(params)
                val data = dataJson.optString("jsonString")
                val fromPage = dataJson.optString("fromPage")
                val iKGJalderelBridge = LiveBridgeLoader.fetchBridge<IKGJalderelBridge>("kg.jalderel.bridge_module")
                // A missing bridge yields false through the elvis operator, so the callback gets
                // -1.
                val success = iKGJalderelBridge?.let {
                    val context = activity
                    val fragment = findEmbeddedFragment(context, fromPage)
                    // The "jsonString" payload is passed to the bridge unparsed. fromPage picks
                    // the target fragment as in findEmbeddedFragment.
                    it.openSchema(data, fragment)
                } ?: false
                invokeResult(callback, success)
            } catch (e: Exception) {
                e.printStackTrace()
                invokeResult(callback, false)
            }
        } else {
            invokeResult(callback, false)
        }
    }

    private fun sendBi(params: String?, callback: ((Any?) -> Unit)?) {
        if (params != null) {
            try {
                val dataJson = JSONObject(params)
                // "r" becomes the event key, "a" an int (0 if missing), and "b" and "ft" strings.
                val key = dataJson.optString("r")
                val a = dataJson.optInt("a")
                val b = dataJson.optString("b")
                val fromType = dataJson.optString("ft")
                val task = FunctionTraceTask(
                    h(),
                    EasyTraceEvent(a, key, b, fromType),
                )
                // The four consumed keys are removed only after the event is built, so they are
                // not repeated as custom fields below.
                dataJson.remove("a")
                dataJson.remove("b")
                dataJson.remove("ft")
                dataJson.remove("r")
                // Remaining keys are passed through as custom fields
                dataJson.keys().forEach { customKey ->
                    val customValue = dataJson.optString(customKey)
                    // optString turns non-string values into their text. For example,
                    // {"r":"k","a":1,"x":5} adds the custom field x = "5".
                    task.setCustom(customKey, customValue)
                }
                // Reporting happens only when parsing and task building succeed; either failure
                // replies -1 instead.
                EasyTraceReporter.reportDefault(task)
            } catch (e: Exception) {
                e.printStackTrace()
                invokeResult(callback, false)
            }
        } else {
            invokeResult(callback, false)
        }
    }
}
