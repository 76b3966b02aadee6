/*
 * Runs main-domain detection on a main-looper Handler. Message 100001 moves the probe onto the IO
 * executor, because the probe blocks. If the probe succeeds, the checker is forced back to MAIN.
 * If it fails, the same message is posted again after domainDetectTime seconds, so the loop runs
 * until the main domain answers or the message is removed.
 */
package com.norratra.ad.domain

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.norratra.ad.domain.ApiHosts.DomainUpdateListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor2

class DomainCheckHandler(val checker: DomainModeChecker, looper: Looper) :
    Handler(looper) {
    companion object {
        fun checkMainDomain(checker: DomainModeChecker, handler: DomainCheckHandler) {
            "start checkMainDomain key: ${checker.key} ".also { CoreLog.logInfo("DomainModeChecker", it) }
            if (DomainModeChecker.probeMainDomain(checker)) {
                checker.changeDomain(DomainUpdateListener.MAIN)
            } else {
                // The delay is in seconds and defaults to 180, so the retry is posted 180000 ms
                // later.
                handler.sendEmptyMessageDelayed(
                    100001,
                    (checker.domainConfig.domainDetectTime?.toLong() ?: 180L) * 1000
                )
            }
        }
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            100001 -> {
                // Duplicate pending detections are dropped, so at most one probe is queued.
                removeMessages(100001)
                TaskExecutor2.runOnIoExecutor {
                    checkMainDomain(checker, this)
                }
            }
        }
    }
}
