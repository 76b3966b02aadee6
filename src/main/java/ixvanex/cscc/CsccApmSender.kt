/*
 * Sends APM entity batches through CsccManager and turns the outcome into a logged boolean
 * callback. The timed variant always reports failure.
 */
package ixvanex.cscc

import com.lordaren.ixvanex.lib.base.CsccManager
import com.lordaren.ixvanex.lib.base.Sender
import app.logging.Logger2

class CsccApmSender(private val mCsccManager: CsccManager) : Sender {

    override fun send(t: Any?, callback: (Boolean) -> Unit) {
        // t must be a CsccEntityHolder; any other type throws ClassCastException.
        mCsccManager.sendApm((t as CsccEntityHolder).getEntities()) {
            reportApmResult(callback, it)
        }
    }

    override fun sendWithTime(t: Any?, lastSendFirstTime: Int, callback: (Boolean) -> Unit) {
        callback(false)
    }

    /**
     * Logs under tag "bisdk" and forwards the same success value.
     */
    private fun reportApmResult(callback: (Boolean) -> Unit, success: Boolean) {
        if (success) {
            Logger2.log("bisdk", "apm send success")
            callback(true)
        } else {
            Logger2.log("bisdk", "apm send failed")
            callback(false)
        }
    }
}
