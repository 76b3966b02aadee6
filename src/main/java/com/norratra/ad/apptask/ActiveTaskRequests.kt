/*
 * Builds the POST request for the active-task endpoint and turns the server's record list into
 * task objects. buildRequest reads user, login, experiment and slot values from the AdParams map
 * and merges them with device and network values from shared utility objects into a VipEvent
 * protobuf. It sends that message as a proto body with gzip content encoding on the AD_REQ
 * executor. When either input is missing, an empty default message is sent instead. parseTaskRsp
 * copies each record into a TaskInfo and returns null when there are none, so callers must treat
 * null as meaning no tasks.
 */
package com.norratra.ad.apptask

import android.os.SystemClock
import android.text.TextUtils
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.domain.ApiHosts
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.intercept.RequestBody2
import com.norratra.ad.load.WebCookieStore
import com.norratra.ad.model.DeviceBaseInfo
import com.norratra.ad.proto.AppInfo3
import com.norratra.ad.proto.ClientInfo
import com.norratra.ad.proto.DeviceInfo3
import com.norratra.ad.proto.PlayReport
import com.norratra.ad.proto.RecordListMessage
import com.norratra.ad.proto.VipEvent
import com.norratra.ad.storage.ClientIdStorage
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.storage2.ScreenUtil
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.PromptInfo
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import java.util.ArrayList
import java.util.UUID
import org.json.JSONException

object ActiveTaskRequests {
    /**
     * A populated body needs both inputs. If adParamsStr is null or empty, or appInfo is null, the
     * request still goes out, but it carries VipEvent's default instance.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun buildRequest(appInfo: AdParams?, adParamsStr: String?): Request {
        val builder = Request.newBuilder()
            .url("https://" + ApiHosts.getHost() + "/madownload/GetUserPullActiveTaskPbCompress")
            .method("POST")
        // Null becomes an empty string here, so the emptiness check below covers both the null
        // case and the empty case.
        var paramsStr = adParamsStr ?: ""
        val clientInfo: VipEvent
        if (!TextUtils.isEmpty(paramsStr) && appInfo != null) {
            val requestBuilder = VipEvent.newBuilder()
            val userUin = appInfo.getString("uin", "")
            val sourceType = appInfo.getInt("source_type", 0)
            val appID = appInfo.getString("login_app_id", "")
            val openID = appInfo.getString("login_open_id", "")
            val deviceID = appInfo.getString("device_uuid", "")

            // 获取实验流量
            val abResult = (try {
                appInfo.paramsMap["experiment_id"]
            } catch (e: Exception) {
                null
            }) as Array<String>?

            val abResultV2 = (try {
                appInfo.paramsMap["new_experiment_id"]
            } catch (e: Exception) {
                null
            }) as Array<String>?
            val qimei = appInfo.getString("qimei", AdSdkCore.qimei)
            // qimei and its version fall back to the SDK-wide values held by AdSdkCore when the
            // params do not contain them.
            val qimeiVersion = appInfo.getString("qimei_version", AdSdkCore.qimeiVersion)
            // 登录类型
            val loginType = appInfo.getString("login_type", "")
            // loginFlag is 1 for any non-empty login type except "unknown". For example, "phone"
            // gives 1, while "" or "unknown" gives 0.
            val loginFlag = if (loginType.isNotEmpty() && loginType != "unknown") 1 else 0
            // Known login types map to fixed codes: "qq" gives 1 and "weixin" gives 2. Any other
            // value, including an empty one, falls back to source_type from the params.
            val type = if (loginType == "qq") 1 else if (loginType == "weixin") 2 else sourceType
            val memberLevel = appInfo.getInt("member_level", 0)

            val labelLevel = appInfo.getInt("content_type", 0)
            val userInfo = ClientInfo.Builder()
                .setUin(userUin)
                .setLoginType(type)
                .setLoginStatus(loginFlag)
                .setMemberLevel(memberLevel)
                .setAppId(appID)
                .setOpenId(openID)
                .setAdSigned(appInfo.getInt("ad_signed", 0)).build()

            requestBuilder.setUserInfo(userInfo)
            // The device, network and OS fields come from utility singletons, not from appInfo.
            // Only device_level and device_uuid below come from the request params.
            val appInfoBuilder: AppInfo3.Builder = AppInfo3.newBuilder()
                .setMuid(AmsDeviceUtil.getMuid())
                .setNetworkType(NetworkUtils.getNetworkType())
                .setOperatorType(NetworkUtils.getSimType())
                .setDeviceType(AmsDeviceUtil.getDeviceType())
                .setOsVer(DeviceInfo2.getOsVersion())
                .setVersion(DeviceInfo2.getMajorVersion() + "." + DeviceInfo2.getMinorVersion())
                .setIp("0.0.0.0")
                .setAppId(AdSdkCore.appId)
                .setDefaultStatus()
                .setAndroidId("")
                .setManufacturer(DeviceInfo2.getManufacturer())
                .setDeviceBrandAndModel(DeviceInfo2.getDeviceBrandAndModel())
                .setImei("")
                .setHardwareId(AmsDeviceUtil.getHardwareId())
                .setAdvertisingId(AmsDeviceUtil.getAdvertisingId())
            DeviceInfo2.getDeviceId()
            appInfoBuilder
                .setDeviceId("")
                .setLocalIp("0.0.0.0")
                .setMac("")
                .setUuid(DeviceInfo2.uuid)
                .setImsi("")
                .setDpi((AmsDeviceUtil.getDpi().get() as Number).toInt().toString())
                .setQimei(qimei)
                .setQimeiVersion(qimeiVersion)
                .setDefaultFlags()
                .setRomVersion(DeviceInfo2.getRomVersion())
                .setDeviceLevel(appInfo.getInt("device_level", 0))
                .setFoldable(if (ScreenUtil.isFoldable()) 1 else 0)
                .setDeviceUuid(deviceID)
                .setScreenWidth(ScreenUtil.getScreenWidth(SdkEnv.getContext()))
                .setScreenHeight(ScreenUtil.getScreenHeight(SdkEnv.getContext()))
                .setLanguage(DeviceInfo2.getLanguage())
                .setBootTime(SystemClock.elapsedRealtime())
                .setMemorySize(DeviceInfo2.getMemorySize())
                .setDiskSize(DeviceInfo2.getDiskSize())
                .setZone(DeviceInfo2.getZone())
                .setCid(ClientIdStorage.getInstance().cid)
                .setSdkVersion(AdSdkCore.BUILD_VERSION)
            requestBuilder.setAppInfo(appInfoBuilder.build())
            // The session time and session key are read from WebCookieStore's shared state when
            // the request is built, not from the params.
            requestBuilder.setSessionTime(WebCookieStore.lastRequestTime)
            // 设置用户类型
            val userType = appInfo.getInt("userType", 0)
            requestBuilder.setUserType(userType)
            requestBuilder.setDeviceInfo(DeviceInfo3.Builder().build())
            requestBuilder.setSessionKey(WebCookieStore.cookie)
            requestBuilder.setSessionToken(AmsDeviceUtil.getToken())

            // 去掉末尾两位后作为广告位 id，解析失败时使用 9999
            if (paramsStr.length > 2) {
                paramsStr = paramsStr.substring(0, paramsStr.length - 2)
            }
            val playReport: PlayReport =
                PlayReport.newBuilder().setPosId(paramsStr.toLongOrNull() ?: 9999L).setPageIndex(0).setPageSize(
                    0
                ).setContentType(labelLevel)
                    .setCustomParam(JsonUtils2.toJson6(appInfo.getMap("custom_param"))).build()

            requestBuilder.setSlotInfo(playReport)
            val trace_id = appInfo.getString("trace_id", "")

            // A trace_id supplied by the caller is reused. An empty one gets a fresh random UUID,
            // so every request carries a trace id.
            requestBuilder.setTraceId(
                if (trace_id.isEmpty()) {
                    UUID.randomUUID().toString()
                } else {
                    trace_id
                }
            )
            requestBuilder.setTimestamp(AdTimeUtils.getCurrentTime())
            // This must come after setAppInfo, setTraceId and setTimestamp, because it reads those
            // values back from the builder. Built any earlier, it would capture the builder's
            // default values instead.
            val dt3 = DeviceBaseInfo(
                requestBuilder.appInfo.screenWidth,
                requestBuilder.appInfo.screenHeight,
                requestBuilder.appInfo.language,
                requestBuilder.appInfo.memorySize,
                requestBuilder.appInfo.diskSize,
                requestBuilder.appInfo.zone,
                requestBuilder.appInfo.osVer,
                requestBuilder.appInfo.manufacturer,
                requestBuilder.appInfo.deviceBrandAndModel,
                requestBuilder.appInfo.bootTime,
                requestBuilder.timestamp,
                requestBuilder.traceId,
                null,
                DeviceInfo2.getKeyBytes()
            )
            // The DeviceBaseInfo snapshot, which carries DeviceInfo2's key bytes, is encoded by
            // DeviceInfo2 and attached to the request as reportExt.
            val reportExt = DeviceInfo2.encode(dt3)

            requestBuilder.setReportExt(reportExt)
            // Each experiment list is added only when present. A list that could not be read
            // leaves its repeated field empty.
            if (abResult != null) {
                requestBuilder.addAllExperimentId(abResult.toList())
            }

            if (abResultV2 != null) {
                requestBuilder.addAllNewExperimentId(abResultV2.toList())
            }

            requestBuilder.addAllIntervals(ConfigManager2.getDefaultTimes())
            clientInfo = requestBuilder.build()
        } else {
            clientInfo = VipEvent.getDefaultInstance()
        }

        // The headers declare protobuf for both the accepted response and the request body, and
        // gzip as the body's content encoding.
        return builder
            .body(RequestBody2(clientInfo))
            .executor(ExecutorType.AD_REQ)
            .addHeader("Accept", "application/proto")
            .addHeader("Content-Type", "application/proto")
            .addHeader("Content-Encoding", "gzip")
            .build()
    }

    /**
     * Each record's fields are copied one-to-one into a TaskInfo. A null name becomes an empty
     * task type.
     */
    @JvmStatic
    fun parseTaskRsp(rsp: RecordListMessage): GetUserPullActiveTaskRsp? {
        val records = ArrayList<TaskInfo>()
        val taskType = rsp.name ?: ""
        // A null records list skips the loop entirely. PromptInfo is always created, with a null
        // title and null content when the record has no prompt info.
        rsp.records?.forEach { ad ->
            records.add(
                TaskInfo(
                    ad.rewardTime,
                    ad.taskStatus,
                    ad.adId,
                    ad.customParam,
                    ad.playTime,
                    ad.pkgName,
                    ad.appName,
                    ad.sign,
                    ad.timestamp,
                    ad.playUrl,
                    ad.title,
                    ad.expireTime,
                    ad.md5,
                    ad.subTitle,
                    ad.buttonText,
                    ad.finishedRewardToast,
                    ad.picUrl,
                    ad.widthPx,
                    ad.heightPx,
                    ad.adType,
                    ad.extInfo,
                    effectType = ad.effectType,
                    landingPageUrl = ad.landingPageUrl,
                    logo = ad.logo,
                    imageUrl = ad.imageUrl,
                    videoUrl = ad.videoUrl,
                    deepLink = ad.deepLink,
                    desc = ad.desc,
                    promptInfo = PromptInfo(
                        ad.promptInfo?.title,
                        ad.promptInfo?.content
                    )
                )
            )
        }
        // An empty result is reported as null, not as an empty response object.
        if (records.isEmpty()) {
            return null
        }
        return GetUserPullActiveTaskRsp(records, taskType)
    }

}
