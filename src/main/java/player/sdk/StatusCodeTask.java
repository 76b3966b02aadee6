/*
 * Handles, away from the caller's thread, one proxy status code that ProxyCallback2 accepted. One
 * group of codes goes to SimProxyManager; two others temporarily invalidate the unicom proxy and
 * call the SDK's releaseResources; all others are ignored.
 */
package player.sdk;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.utils.DebugLog;

import carrier.proxy.SimProxyManager;

class StatusCodeTask implements Runnable {
    final ProxyCallback2 callback;
    final int statusCode;

    StatusCodeTask(ProxyCallback2 obj, int status) {
        callback = obj;
        statusCode = status;
    }

    @Override
    public void run() {
        // Exceptions are reported rather than thrown. The finally block always clears the busy
        // flag under the same lock, so the next status code can start a task.
        try {
            switch (statusCode) {
                case 801:
                case 802:
                case 803:
                case 804:
                case 805:
                case 806:
                case 901:
                    SimProxyManager.handleProxyEvent(statusCode, "");
                    break;
                case 984:
                case 985:
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorBoth("unicom", "DownloadEngine:statusCode" + statusCode);
                    }
                    UnicomProxyManager.invalidateUnicomProxyTemp(statusCode);
                    callback.sdk.releaseResources();
                    break;
                default:
                    // do nothing
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            synchronized (callback.flags) {
                callback.flags[0] = false;
            }
        }
    }
}
