/*
 * Reports one user action on a task to a server and returns the raw response body text, or null
 * when the body is absent. The proxy's result is used instead when SwordSwitches.switches2 is set
 * and the call is supported.
 */
package app.task4

import app.user.CommonEnvManager
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class TaskActionReporter {

    fun reportAction(taskId: String, action: String): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(taskId, action, this, 176553221731346L) as SwordProxyResult
            if (result.isSupported) {
                return result.result as String?
            }
        }
        val hashMap = RequestSigner.getBaseParams()
        hashMap["taskid"] = taskId
        hashMap["action"] = action
        hashMap["userid"] = CommonEnvManager.getUserId().toString()
        hashMap["token"] = CommonEnvManager.getUnicomAccountTokenOrName()
        // All task fields are put into the map before signing, so they are part of what signBody
        // receives.
        val requestParams = RequestSigner.signBody(hashMap, null)
        // The URL comes from config, with the fixed gateway URL as fallback. execute() is called
        // directly here, so the caller waits for the response.
        return RetrofitHttpRequest.getSync2(
            Utils.getUrlsOrDefault(
                /* key = */ ConfigKey("show.fx.task.live_reprot_action"),
                /* defaultUrl = */ "https://gateway.example/mstc/musicsymbol/v1/task/report_action"
            ),
            requestParams,
            "UserTaskProtocol"
        ).execute().body()?.string()
    }
}
