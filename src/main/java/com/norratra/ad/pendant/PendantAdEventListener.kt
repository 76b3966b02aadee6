/*
 * Forwards native ad events for an OlympicPendantImpl to its listener and updates the pendant's
 * state. A click ends the pendant: it records endType 1, reports a click and then a close, and
 * releases the ad. A show schedules the next allowed show time, passes exposure data to the point
 * info and reports an expose event with entity 63.
 */
package com.norratra.ad.pendant

import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.log3.CoreLog
import org.json.JSONObject

internal class PendantAdEventListener(val pendant: OlympicPendantImpl) :
    TMENativeAdEventListener {
    override fun onADError(error: AdError) {
        pendant.listener.onError(error.errorCode, error.errorMsg)
    }

    override fun onADClick() {
        CoreLog.logInfo(TAG, "onADClick ")
        pendant.endType = 1
        pendant.listener.onAdClick()
        pendant.listener.onAdClose()
        pendant.releaseAd()
    }

    override fun onADLongClick() {}

    override fun onADShow() {
        pendant.listener.onAdShow()
        val posConfigBean = PosConfigManager.getPosConfig(pendant.posId, true)
        // The interval is in seconds and defaults to 60 without config, so 60 puts nextShowTime
        // 60000 ms after now; 0 leaves nextShowTime untouched.
        val exposureInterval = posConfigBean?.getExposureInterval() ?: 60L
        if (exposureInterval.toLong() != 0L) {
            pendant.nextShowTime = System.currentTimeMillis() + exposureInterval * 1000
        }
        // Failures here, such as malformed JSON in the extra, are logged so the expose report
        // below still goes out.
        try {
            // 获取上报后置信息，处理后上报给悬浮窗
            updatePointInfoAfterExposure()
        } catch (e: Exception) {
            CoreLog.logException(TAG, "updatePointInfoAfterExposure error ", e)
        }
        pendant.adAsset?.onMadEvent(
            MadReportEvent(
                action = "expose",
                actionEntity = 63
            )
        )
    }

    private fun updatePointInfoAfterExposure() {
        val extra =
            pendant.adAsset?.getExtra("ad_custom_param") as? String ?: ""
        if (extra.isNotEmpty()) {
            // optString gives an empty string when the passthrough_adinfo key is absent.
            val passThroughAdInfo = JSONObject(extra).optString("passthrough_adinfo")
            pendant.pointInfo?.updatePointInfoAfterExposure(passThroughAdInfo)
        }
    }

    override fun onCloseClick() {}

    override fun onCloseDialogCancelClick() {}

    override fun onCloseDialogConfirmClick() {}

    override fun onEndcardExpose() {}

    override fun onEndcardComplete() {}

    override fun onMidcardExpose() {}

    override fun onMidcardHide() {}

    override fun onReward() {}

    companion object {
        private const val TAG = "OlympicPendantImpl"
    }
}
