/*
 * Creates one VLView by reflection on first use, keeps it for reuse, and uses it to prepare and
 * show a vector layout. prepareView records its outcome in ready. When no view can be created,
 * showInContainer asks the listener to downgrade instead of rendering.
 */
package com.norratra.ad.vectorlayout

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.dynamic.vl.TMEVLCore
import com.norratra.ad.intercept.ActivityEventListener
import com.norratra.ad.log3.CoreLog
import org.json.JSONObject

/**
 * 管理TMEVLCore的实例生成、缓存
 */
class VectorLayoutRenderMgr {

    /**
     * Volatile so a value set by prepareView on one thread is seen by readers on others.
     */
    @JvmField
    @Volatile
    var ready = false

    @JvmField
    var bundleId: String = ""

    @JvmField
    var vlView : VLView? = null

    /**
     * A failed creation is logged and leaves vlView null, so every later call tries to create it
     * again.
     */
    fun getVLView(): VLView? {
        if (vlView == null) {
            try {
                vlView = TMEVLCore::class.java.newInstance() as VLView

            } catch (e: Throwable) {
                CoreLog.logError("TMEVLRenderMgr", e.message.toString())
            }
        }
        return vlView
    }

    /**
     * 显示在指定View下
     */
    fun showInContainer(container: ViewGroup, data: JSONObject?, eventCallback: ActivityEventListener) {
        val vlView = getVLView()
        if (vlView != null) {
            vlView.showVLView(container, data, eventCallback)
        } else {
            CoreLog.logInfo("TMEVLRenderMgr", "cache view is null")
            // Without a view nothing is rendered, and the caller is told to downgrade.
            eventCallback.onDowngrade(true, 5000002)
        }
    }

    /**
     * 提前准备View
     */
    fun prepareView(bundleId: String, cardId: String, context: Context, data: JSONObject): Boolean {
        val vlView = getVLView()
        // ready becomes false when no view could be created, not only when preparation fails.
        ready = vlView?.prepareVLView(bundleId, cardId, context, data) ?: false
        return ready
    }
}
