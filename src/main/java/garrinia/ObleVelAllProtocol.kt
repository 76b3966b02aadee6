/*
 * Builds, signs and posts three requests for a free mode feature: a pick-up query, a qualification
 * query and a reward claim. Each request is timed and reported through ApmReporter under its own
 * id. Every request combines common params with a JSON body of user, network, device and
 * membership fields, and signs that body into the request params. Each request also gets a backup
 * URL list read from a config key, with a fixed default. The qualification call stores the
 * returned area id in cachedAreaId, which setAreaId can also set and the reward call reads, so one
 * of them should run before a reward request.
 */
package garrinia

import android.text.TextUtils
import android.util.Log
import netapm.NetApmData
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.datacollect.DataCollector2
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.PassRecommendArgsUtil
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.UserDataUtils
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder
import com.zaltatro.framework.valrenix.freelistenall.ObleVelAllManager
import com.zaltatro.framework.valrenix.freelistenall.ObleVelAllUtils
import com.zaltatro.framework.valrenix.freelistenall.entity.LorreRelPickUpResult
import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllQualificationResult
import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllRewardResult
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.context2.AppState
import app.user.CommonEnvManager
import welmevel.ObleVelAllQualification
import app.welmevel.ObleVelAllRequest
import app.musicalnote.ApmReporter
import app.belrivik.VipUserTypeConfig
import org.json.JSONObject
import app.reward.FreeModeLog
import app.stats2.ApmReportFactory
import app.user2.UserLabelManager

object ObleVelAllProtocol {

    /**
     * Area id shared between the qualification and reward calls; it starts empty, and a null or
     * empty value makes the reward request send "01".
     */
    private var cachedAreaId: String? = ""
    fun setAreaId(areaId: String?) {
        // When the switch object exists and the proxy reports the call as supported, the method
        // returns early and the cached value is left unchanged.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(areaId, this, 176780855001111L).isSupported) {
            return
        }
        cachedAreaId = areaId
    }

    @JvmStatic
    fun queryLorreRelPickUp(): LorreRelPickUpResult? {
        if (SwordSwitches.switches2 != null) {
            // When the proxy reports the call as supported, its result is returned at once and no
            // request or APM report is made; the other methods follow the same pattern.
            val proxyResult = SwordProxy.proxy0Arg(null, 176806624805397L)
            if (proxyResult.isSupported) {
                return proxyResult.result as LorreRelPickUpResult?
            }
        }
        //上报数据
        ApmReporter.startApm("113073")
        // Read after the try block for APM reporting: queryData is the return value, reportData
        // stays null only when nothing went wrong, and hasError marks an exception.
        var queryData: LorreRelPickUpResult? = null
        var reportData: NetApmData? = null
        var hasError = false
        try {
            val method = "POST"
            val paramGenerator = ParamGenerator.newInstance()
            // The common params carry the device identifier and the account token, and they end up
            // in the signed map built from the body below.
            paramGenerator.getCommonParams()
                .put("q36", DataCollector2.getInstance().qimei)
                .put("token", CommonEnvManager.getUnicomAccountTokenOrName())

            val jsonObject = JSONObject()
            jsonObject.put("kugouid", CommonEnvManager.getUserId())
            // The network type string is parsed to an int for plat.
            jsonObject.put("plat", CmtUtils.parseInt(SystemUtils.getNetworkType2(AppState.getContext())))
            jsonObject.put("operator", SystemUtils.getRomType())
            jsonObject.put("networktype", SystemUtils.getNetworkTypeCode(AppState.getContext()));
            // The user label string is parsed as a JSON object; if it is not valid JSON the
            // constructor throws, and the catch block reports error type "3".
            jsonObject.put("tags", JSONObject(UserLabelManager.getInstance().userLabel));
            jsonObject.put("m_type", CommonEnvManager.getVipTypeLocal())
            jsonObject.put("vip_type", CommonEnvManager.getUnicomCardType())
            jsonObject.put("vip_user_type", CommonEnvManager.getVipUserTypeSafe())
            jsonObject.put("device", PassRecommendArgsUtil.buildDeviceInfo());
            // Pick-up always sends ability 3, while the other two requests compute ability from
            // the gift switch.
            jsonObject.put("ability", 3);
            jsonObject.put("user_type", ObleVelAllUtils.getUserTypeFlags(true))

            //add reg_time field, unit timestamp second
            val userData = UserDataUtils.getSavedUserData()
            // Register time is divided by 1000 to get seconds, e.g. 1234567 becomes 1234 through
            // integer division; with no saved user data, 0 is sent.
            val regTime = if (userData != null) userData.getRegisterTime() else 0L
            jsonObject.put("reg_time", regTime / 1000)

            val jsonBody = jsonObject.toString()
            // The signed map is computed from the final body string, so any field added to
            // jsonObject after this point would be missing from both the body and the signature.
            val ss = paramGenerator.toSignedMap(jsonBody)
            val url = "ad_module"

            val builder: JaltaVoRequestBuilder<LorreRelPickUpResult> =
                JaltaVoRequestBuilder(
                    LorreRelPickUpResult::class.java
                )
            // The backup URLs are read from the config key, with the fixed gateway address as the
            // default.
            builder.setBackupUrls(
                Utils.getUrlsOrDefault(
                    KGConfigKeys.AD_LISTEN_ALL_MARK,
                    "https://gateway.zaltatro.com/freemode/major/gpay/v1/mark"
                )
            )
            builder.setMethod(method)
            builder.setUrl(url)
            builder.setJsonBody(jsonBody)
            builder.setParams(ss)

            // A null result means the request or parsing failed; the builder's last result then
            // supplies APM data with error type "1". A non-null result whose status is not 1 is
            // mapped from its errcode with type "2".
            queryData = builder.execute()
            if (queryData == null) {
                reportData = builder.getLastResult()
                reportData?.setErrorType("1")
            } else {
                if (queryData.status != 1) {
                    reportData = ApmReportFactory.newFromCode(queryData.errcode)
                    reportData.setErrorType("2")
                }
            }
        } catch (e: Exception) {
            // Any exception while building or executing the request ends here, and the method
            // still returns null.
            hasError = true
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    "ObleVelAllProtocol",
                    "e:" + Log.getStackTraceString(e)
                )
            }
            reportData = Utils.buildApmDataFromError(e)
            reportData.setErrorType("3")
        }
        // Success is reported only when there was no exception and no error data; endApm then
        // closes the timing opened for the same id.
        ApmReporter.setApmState("113073", !hasError && reportData == null, reportData)
        ApmReporter.endApm("113073")
        return queryData
    }

    @JvmStatic
    fun queryModeQualification(): ObleVelAllQualification? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 176798034870803L)
            if (proxyResult.isSupported) {
                return proxyResult.result as ObleVelAllQualification?
            }
        }
        //上报数据
        ApmReporter.startApm("112569")
        // The raw response is kept here; the method wraps it with the request URL instead of
        // returning it directly.
        var queryData: ObleVelAllQualificationResult? = null
        var reportData: NetApmData? = null
        var hasError = false
        var requestContent: String? = null
        val logTag = "ObleVelAllProtocol"
        try {
            val paramGenerator = ParamGenerator.newInstance()
            paramGenerator.getCommonParams()
                .put("q36", DataCollector2.getInstance().qimei)
                .put("token", CommonEnvManager.getUnicomAccountTokenOrName())

            val jsonObject = JSONObject()
            jsonObject.put("kugouid", CommonEnvManager.getUserId())
            jsonObject.put("plat", CmtUtils.parseInt(SystemUtils.getNetworkType2(AppState.getContext())))
            jsonObject.put("operator", SystemUtils.getRomType())
            jsonObject.put("networktype", SystemUtils.getNetworkTypeCode(AppState.getContext()));
            jsonObject.put("tags", JSONObject(UserLabelManager.getInstance().userLabel));
            jsonObject.put("m_type", CommonEnvManager.getVipTypeLocal())
            jsonObject.put("vip_type", CommonEnvManager.getUnicomCardType())
            jsonObject.put("device", PassRecommendArgsUtil.buildDeviceInfo());
            // ability flags depend on the gift switch
            jsonObject.put("ability", if (ObleVelAllUtils.isGiftSwitchOn()) 0b111111 else 0b110111)

            //add reg_time field, unit timestamp second
            val userData = UserDataUtils.getSavedUserData()
            val regTime = if (userData != null) userData.getRegisterTime() else 0L
            jsonObject.put("reg_time", regTime / 1000)
            jsonObject.put("user_type", ObleVelAllUtils.getUserTypeFlags(true))
            // When the config enables it, the VIP user type is added under a key supplied by the
            // config rather than a fixed name.
            if (VipUserTypeConfig.isVipUserTypeEnabled()) {
                jsonObject.put(
                    VipUserTypeConfig.getVipUserTypeKey(),
                    CommonEnvManager.getVipUserTypeSafe()
                )
            }

            val jsonBody = jsonObject.toString()
            val ss = paramGenerator.toSignedMap(jsonBody);
            val url = "ad_module"

            val builder: JaltaVoRequestBuilder<ObleVelAllQualificationResult> =
                JaltaVoRequestBuilder(
                    ObleVelAllQualificationResult::class.java
                )
            builder.setBackupUrls(
                Utils.getUrlsOrDefault(
                    KGConfigKeys.AD_LISTEN_ALL_QUALIFICATION,
                    "https://gateway.zaltatro.com/freemode/major/gpay/v1/qua"
                )
            )
            builder.setMethod("POST")
            builder.setUrl(url)
            builder.setJsonBody(jsonBody)
            // Only the qualification request is marked as encrypted.
            builder.setEncrypted(true)
            builder.setParams(ss)

            queryData = builder.execute()
            // The request URL is captured after execute; if an exception is thrown earlier,
            // requestContent stays null.
            requestContent = builder.getRequestUrl()
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(logTag, "getModeQualification: rawRequestContent ${requestContent}")
            }
            val areaData: ObleVelAllQualificationResult.Data? = if (queryData != null) queryData?.data else null
            // The cached area id is overwritten after every completed execute, including with null
            // when the response or its data is missing; an exception before this step keeps the
            // previous value.
            cachedAreaId = areaData?.area_id
            if (queryData == null) {
                reportData = builder.getLastResult()
                reportData?.setErrorType("2")
            } else if (queryData.status != 1) {
                reportData = ApmReportFactory.newFromCode(queryData.errcode)
                reportData.setErrorType("2")
            }
        } catch (e: Exception) {
            hasError = true
            reportData = Utils.buildApmDataFromError(e)
            reportData.setErrorType("3")

            FreeModeLog.logForce(logTag,  Log.getStackTraceString(e))
        }
        ApmReporter.setApmState("112569", !hasError && reportData == null, reportData)
        ApmReporter.endApm("112569")
        // A wrapper is always returned, even on failure, so callers must check its result field
        // and not the wrapper for null.
        return ObleVelAllQualification(queryData, requestContent)
    }

    @JvmStatic
    fun requestModeReward(requestParams: ObleVelAllRequest): ObleVelAllRewardResult? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(requestParams, null, 176793739903506L)
            if (proxyResult.isSupported) {
                return proxyResult.result as ObleVelAllRewardResult?
            }
        }
        //上报数据
        ApmReporter.startApm("112570");
        var queryData: ObleVelAllRewardResult? = null
        var reportData: NetApmData? = null
        val logTag = "ObleVelAllProtocol"
        try {
            val method = "POST";
            val paramGenerator = ParamGenerator.newInstance()
            paramGenerator.getCommonParams()
                .put("q36", DataCollector2.getInstance().getQimei())
                .put("token", CommonEnvManager.getUnicomAccountTokenOrName())

            val jsonObject = JSONObject()
            val userId = CommonEnvManager.getUserId();
            jsonObject.put("kugouid", userId)
            jsonObject.put("plat", CmtUtils.parseInt(SystemUtils.getNetworkType2(AppState.getContext())))
            jsonObject.put("operator", SystemUtils.getRomType())
            jsonObject.put("networktype", SystemUtils.getNetworkTypeCode(AppState.getContext()));
            jsonObject.put("tags", JSONObject(UserLabelManager.getInstance().userLabel));
            jsonObject.put("m_type", CommonEnvManager.getVipTypeLocal())
            jsonObject.put("vip_type", CommonEnvManager.getUnicomCardType())
            jsonObject.put("device", PassRecommendArgsUtil.buildDeviceInfo());
            // Falls back to "01" when no area id has been cached or set.
            val areaId: String? = if (TextUtils.isEmpty(cachedAreaId)) "01" else cachedAreaId
            jsonObject.put("area_id", areaId)
            // Each call gets a fresh random request id, which is sent in the body and also mixed
            // into auth_sign.
            val reqId = java.util.UUID.randomUUID().toString();
            jsonObject.put("req_id", reqId)
            // ability flags depend on the gift switch
            jsonObject.put("ability", if (ObleVelAllUtils.isGiftSwitchOn()) 0b111111 else 0b110111)
            //add reg_time field, unit timestamp second
            val userData = UserDataUtils.getSavedUserData()
            val regTime = if (userData != null) userData.getRegisterTime() else 0L
            jsonObject.put("reg_time", regTime / 1000)

            // The task is looked up by the requested id. If none is found, putting null into the
            // JSON object removes the key, so type, count and conf_id are left out, but freq is
            // still sent as an empty object.
            val data = ObleVelAllManager.findTaskById(requestParams.id)
            val taskObject = JSONObject()
            taskObject.put("id", requestParams.id)
            taskObject.put("type", data?.type)
            taskObject.put("duration", requestParams.duration)

            val freqData = data?.freq
            val freqObject = JSONObject()
            freqObject.put("duration", freqData?.duration)
            freqObject.put("count", freqData?.count)

            taskObject.put("freq", freqObject)
            taskObject.put("count", data?.count)
            taskObject.put("conf_id", data?.conf_id)
            jsonObject.put("task", taskObject)
            FreeModeLog.logForce(logTag, "getModeReward tempJson:${taskObject}")
            // auth_sign is the MD5 of the user id, the request id and a fixed suffix joined in
            // that order; e.g. user 42 with request id "abc" hashes "42abc" followed by the
            // suffix.
            val preSign = "$userId$reqId" + "YOUR_AUTH_SIGN_SALT"
            jsonObject.put("auth_sign", Md5Hasher.md5(preSign))

            // user_type and the optional VIP field are added before the body is serialized, so
            // they are covered by the signature.
            jsonObject.put("user_type", ObleVelAllUtils.getUserTypeFlags(true))
            if (VipUserTypeConfig.isVipUserTypeEnabled()) {
                jsonObject.put(
                    VipUserTypeConfig.getVipUserTypeKey(),
                    CommonEnvManager.getVipUserTypeSafe()
                )
            }

            val jsonBody = jsonObject.toString()
            val ss = paramGenerator.toSignedMap(jsonBody);
            val url = "ad_module"

            val builder: JaltaVoRequestBuilder<ObleVelAllRewardResult> =
                JaltaVoRequestBuilder(
                    ObleVelAllRewardResult::class.java
                )
            builder.setBackupUrls(
                Utils.getUrlsOrDefault(
                    KGConfigKeys.AD_LISTEN_ALL_REWARD,
                    "https://gateway.zaltatro.com/freemode/major/gpay/v1/claim"
                )
            )
            builder.setMethod(method)
            builder.setUrl(url)
            builder.setJsonBody(jsonBody)
            builder.setParams(ss)

            // The null and non-1 status cases are classified as in the pick-up query, with types
            // "1" and "2".
            queryData = builder.execute()
            if (queryData == null) {
                reportData = builder.getLastResult()
                reportData?.setErrorType("1")
            } else if (queryData.status != 1) {
                reportData = ApmReportFactory.newFromCode(queryData.errcode)
                reportData.setErrorType("2")
            }
        } catch (e: Exception) {
            reportData = Utils.buildApmDataFromError(e)
            reportData.setErrorType("3")
            FreeModeLog.logForce(logTag,  Log.getStackTraceString(e))
        }

        // No hasError flag is used here; the catch block always sets reportData, so reportData ==
        // null alone means success.
        ApmReporter.setApmState("112570", reportData == null, reportData)
        ApmReporter.endApm("112570")
        // Returns null after an exception or a failed request; a response whose status is not 1 is
        // still returned, so callers must check status themselves.
        return queryData
    }
}
