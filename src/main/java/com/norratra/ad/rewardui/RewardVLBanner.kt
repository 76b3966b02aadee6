/*
 * Pushes JSON from a Bundle's "reward_info" string into the view held by vlController on a
 * background task. Parse and update errors are caught and logged inside that task. Downgrade
 * notifications are ignored.
 */
package com.norratra.ad.rewardui

import android.os.Bundle
import android.view.ViewGroup
import com.norratra.ad.adsdata.VLCommonHandler
import com.norratra.ad.load.EventLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reward2.AdViewState
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr
import org.json.JSONObject

/**
 * VL banner渲染
 */
public class RewardVLBanner(
    private val rootView: ViewGroup,
    adInfo: AdInfo?,
    private val rewardCallback: AdViewState?
) : VLCommonHandler(adInfo) {

    /**
     * Read when the task runs, not when updateVLData is called; while it is null, updates are
     * dropped without any log.
     */
    var vlController: VectorLayoutRenderMgr? = null

    //触发VL更新
    fun updateVLData(bundle: Bundle) {
        val plugdata = bundle.getString("reward_info")
        // A missing or empty value logs a warning and schedules nothing.
        if (plugdata.isNullOrEmpty()) {
            CoreLog.w(TAG, "updateVLData, data is null or empty")
            return
        }

        EventLogger.d("updateVLData, data:", plugdata, TAG)

        val nonra: Runnable = Runnable {
            try {
                vlController?.let { controller ->
                    val params = JSONObject(plugdata)
                    controller.vlView?.updateVLData(params, null)
                }
            } catch (e: Throwable) {
                CoreLog.e(TAG, "updateVLData", e)
            }
        }
        TaskExecutor.runOnBackground(nonra)
    }

    override fun onDowngrade(downgrade: Boolean, status: Int) {

    }

    companion object {
        private const val TAG = "RewardVLBanner"
    }

}
