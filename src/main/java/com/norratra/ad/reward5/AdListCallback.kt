/*
 * Receives loaded ads through a ValueCallback and records them, on the UI thread, into the shared
 * response list and the owner's ad list.
 */
package com.norratra.ad.reward5

import android.webkit.ValueCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.RspBody

class AdListCallback(val rspBodies: ArrayList<RspBody>, val owner: MultiAdGradientMode) :
    ValueCallback<Any?> {

    override fun onReceiveValue(ad: Any?) {
        TaskExecutor2.runOnUiOrPost {
            if (ad is RspBody) {
                rspBodies.add(ad)
                // Only the first ad of the first position reaches the owner; a missing entry or a
                // null adList adds nothing.
                ad.rptMsgPosAdInfo?.getOrNull(0)?.rptMsgAdInfo?.getOrNull(0)?.let {
                    CoreLog.logInfo("MultiAdGradientMode", "loadNextMode add ad cl:${it.base?.cl}")
                    owner.adList?.add(it)
                }
            }
        }
    }
}
