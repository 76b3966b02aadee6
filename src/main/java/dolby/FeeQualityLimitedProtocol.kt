package dolby

import app.fee.FeeQualityLimitedInfo
import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.network.Utils
import ixvezo.Logger2
import net.rentarex.HttpRequestHelper
import org.json.JSONObject

/**
 * Receives a limited-free (trial) quality for the logged-in user: posts the activity and quality of
 * the given info to the limit-receive url (config listen.utilmodule.url.viper.limit_recevice) and
 * answers the server's status, error code and the granted period. Runs the request on the calling
 * thread (FeeQualityLimitedUtils calls it on the io scheduler); null when it fails.
 */
object FeeQualityLimitedProtocol {

    class LimitedData {
        var beginTime: String = ""
        var endTime: String = ""
        var recvMore: Int = 0
        var recvTimes: Int = 0
        var serverTime: String = ""
    }

    class LimitedResult(val status: Int, val errorCode: Int, val data: LimitedData?)

    @JvmStatic
    fun queryDolbyLimitedInfo(info: FeeQualityLimitedInfo): LimitedResult? {
        val urls = Utils.getConfigUrls(KGConfigKeysBase.viperLimitReceiveUrl)
        if (urls == null || urls.isEmpty()) {
            return null
        }
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["userid"] = CommonEnvManager.getUserId()
        params["token"] = CommonEnvManager.getToken()
        val body: MutableMap<String, Any?> = LinkedHashMap()
        body["activity_id"] = info.getActivityId()
        body["quality_type"] = info.getQualityType()
        return try {
            val response = HttpRequestHelper.fetchCall(urls, params, body, "FeeQualityLimited").execute()
            val text = response.body()?.string() ?: return null
            parse(JSONObject(text))
        } catch (e: Exception) {
            Logger2.logForce("FeeQualityLimitedProtocol", "queryDolbyLimitedInfo e:$e")
            null
        }
    }

    private fun parse(json: JSONObject): LimitedResult {
        val data = json.optJSONObject("data")
        var limitedData: LimitedData? = null
        if (data != null) {
            limitedData = LimitedData()
            limitedData.beginTime = data.optString("begin_time")
            limitedData.endTime = data.optString("end_time")
            limitedData.recvMore = data.optInt("recv_more")
            limitedData.recvTimes = data.optInt("recv_times")
            limitedData.serverTime = data.optString("server_time")
        }
        return LimitedResult(json.optInt("status"), json.optInt("error_code"), limitedData)
    }
}
