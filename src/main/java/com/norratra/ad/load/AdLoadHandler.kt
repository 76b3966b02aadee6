/*
 * Builds one ad request for a single ad network entry, sends it through MadAdLoader, and handles
 * the result as that loader's callback. The constructor reads the request's inputs from AdParams,
 * mostly with AdSdkCore values as the defaults. requestAd runs the test-only checks and adds
 * fields to userInfoCache.first. It also stores a fresh trace id back into params and starts the
 * request timer. It then builds either a protobuf AdEvent inline or a JSON ReqBody through
 * buildReqBody. onLoadSuccess and onLoadFail compute the elapsed time, forward the result to
 * adLoadCallback and send reports. The nested VlDataPreparer gets a VectorLayoutRenderMgr ready
 * from a debug template, a cached bundle, or a bundle downloaded first.
 */
package com.norratra.ad.load

import android.os.SystemClock
import android.text.TextUtils
import android.webkit.ValueCallback
import android.widget.Toast
import com.qq.e.tg.preload.AdPreloader
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.cache.CacheRegistry
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.device.DeviceInfo
import com.norratra.ad.device.JsonUtils
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.storage2.ScreenUtil
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.error.AdError
import com.norratra.ad.exposure.ExposureTracker
import com.norratra.ad.exposure.JsonMergeUtils
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.login.LoginStateChecker
import com.norratra.ad.model.DeviceBaseInfo
import com.norratra.ad.report2.ReportTracker
import com.norratra.ad.tracker.PreloadTracker
import com.norratra.ad.proto.AdEvent
import com.norratra.ad.proto.AppInfo
import com.norratra.ad.proto.ClientInfo
import com.norratra.ad.proto.DeviceInfo3
import com.norratra.ad.proto.MetricsRecord
import com.norratra.ad.proto.PlayReport
import com.norratra.ad.report.AdReportManager
import com.norratra.ad.storage.ClientIdStorage
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdCache
import com.norratra.ad.tmead.core.madmodel.MADAdReqInfo
import com.norratra.ad.tmead.core.madmodel.PhoneInfo
import com.norratra.ad.tmead.core.madmodel.ReqBody
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.UserInfo
import com.norratra.ad.tmead.core.madmodel.UserLocation
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.userparam.UserParamReporter
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr
import com.norratra.ad.vectorlayout.VectorLayoutUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * TME广告加载器
 */
class AdLoadHandler(
    val adLoadCallback: AdLoadCallback,
    val entry: AdNetworkEntry,
    val params: AdParams
) : AdLoadCallback {

    // 请求开始时间
    var requestStartTime = 0L
    /**
     * Set by requestAd before the body is built. The protobuf path sends it only when it is not
     * blank, and buildReqBody sends "" in place of null.
     */
    var requestTag: String? = null

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so the AMS id is
        // set before userInfoCache below is read from AmsDeviceUtil.
        AmsDeviceUtil.setAmsId(entry.amsAppId)
    }

    /**
     * Each of these properties is read once, when the handler is constructed. Later changes to
     * params are not seen, except where a method reads params again directly.
     */
    val uin: String = params.getString("uin", AdSdkCore.getUserId())
    val sourceType: Int = params.getInt("source_type", AdSdkCore.getSourceType())
    /**
     * These are unchecked casts. A value of another type under the key fails with a
     * ClassCastException at construction or at first use, and a missing key gives null.
     */
    val audioContext: AudioContext? = params.get<Any>("audio_context") as AudioContext?
    val loginOpenId: String = params.getString("login_open_id", AdSdkCore.getLoginOpenid())
    val loginAppId: String = params.getString("login_app_id", AdSdkCore.getLoginAppId())
    val experimentId: Array<String>? = params.get<Any>("experiment_id") as Array<String>?
    val newExperimentId: Array<String>? = params.get<Any>("new_experiment_id") as Array<String>?
    val adStartPos: Int = params.getInt("adStartPos", 0)
    val adEndPos: Int = params.getInt("adEndPos", 0)
    /**
     * first is a JSON object that requestAd writes into and that is later serialized as
     * adUserInfo. second is sent as the userInfoFlag string.
     */
    val userInfoCache: Pair<JSONObject, Int> = AmsDeviceUtil.getDeviceBaseInfo()
    val deviceUuid: String = params.getString("device_uuid", "")
    val userType: Int = params.getInt("userType", 0)
    val memberLevel: Int = params.getInt("member_level", AdSdkCore.getMemberLevel())
    /**
     * Adding the pair to the map replaces any "ad_purchase_info" entry the caller put in
     * custom_param. The merged map is serialized to a JSON string once, here.
     */
    val customParam: String = JsonUtils.toJson(
        params.getMap("custom_param") + ("ad_purchase_info" to PosConfigManager.getAdPurchaseInfo())
    )
    val loginType: String = params.getString("login_type", AdSdkCore.getLoginType())
    val qimei: String = params.getString("qimei", AdSdkCore.getQimei())
    val qimeiVersion: String = params.getString("qimei_version", AdSdkCore.getQimeiVersion())
    val playerBgMode: Int = params.getInt("player_bg_mode")
    val domain: Int = params.getInt("domain")
    /**
     * Stays null when the key is absent, so "absent" and 0 can be told apart. The protobuf path
     * still sends 0L for null, while buildReqBody passes null through.
     */
    val lastSplashExpTime: Long? =
        if (params.contains("lastSplashExpTime")) params.getLong("lastSplashExpTime", 0L) else null
    val listId: String = params.getString("list_id")
    val rankId: String = params.getString("rank_id")
    val songInfo: String = params.getString("song_info")
    val uiSimpleMode: Int = params.getInt("ui_simple_mode", 0)
    val searchKeyword: String = params.getString("search_keyword")
    /**
     * Used as typed by buildReqBody. The protobuf path reads "sub_adlist" again and keeps only the
     * elements that are Long.
     */
    val subAdList: Array<Long>? = params.getArray("sub_adlist") as Array<Long>?
    val rewardChangeTimes: Int = params.getInt("key_reward_change_times", 0)
    val songMinSpaceNumForecast: Int = params.getInt("key_song_min_space_num_forecast", 0)
    val reqType: Int = params.getInt("req_type", 0)
    val reqAdTypeList: List<Int>? = params.get<Any>("req_ad_type_list") as List<Int>?
    val adCacheList: List<AdCache>? = params.get<Any>("ad_cache_list") as List<AdCache>?
    val localCacheSize: Int = params.getInt("local_cache_size", 0)
    val limitShowType: Int = params.getInt("limit_show_type", 0)

    /**
     * Does nothing outside the test environment. Inside it, the checks run in the block handed to
     * runOnUiThread, so their toasts and exception are not raised inside requestAd itself.
     */
    fun loadAdAsync() {
        val testEnv = AdSdkCore.isTestEnv()
        if (!testEnv) {
            return
        }
        TaskExecutor.runOnUiThread {
            // A missing device_uuid only shows a toast and a log, and the request still goes on.
            if (deviceUuid.isNullOrEmpty()) {
                Toast.makeText(
                    AdSdkCore.getContext(),
                    "UniSDK:forceCheckParams device_uuid is null",
                    Toast.LENGTH_SHORT
                ).show()
                CoreLog.e("MADLoadAdHandler", " error :UniSDK:forceCheckParams device_uuid is null ")
            }

            // The openid and appid checks apply only to the "qq" and "weixin" login types.
            if (loginType == "qq" || loginType == "weixin") {
                if (loginOpenId.isNullOrEmpty()) {
                    Toast.makeText(
                        AdSdkCore.getContext(),
                        "UniSDK:forceCheckParams login_open_id is null",
                        Toast.LENGTH_SHORT
                    ).show()
                    CoreLog.e("MADLoadAdHandler", " error :UniSDK:forceCheckParams login_open_id is null ")
                }
                if (loginAppId.isNullOrEmpty()) {
                    Toast.makeText(
                        AdSdkCore.getContext(),
                        "UniSDK:forceCheckParams login_app_id is null",
                        Toast.LENGTH_SHORT
                    ).show()
                    CoreLog.e("MADLoadAdHandler", " error :UniSDK:forceCheckParams login_app_id is null ")
                }
            }
            // Any login type other than "unknown", including an empty one, requires a non-empty
            // uin. Otherwise the block throws IllegalArgumentException.
            if (loginType != "unknown") {
                if (uin.isNullOrEmpty()) {
                    throw IllegalArgumentException("forceCheckParams uin is null")
                }
            }
        }
    }


    /**
     * The tag is kept in requestTag, so it must be passed before the body is built. The body is
     * handed to MadAdLoader with this handler as its callback.
     */
    fun requestAd(tag: String?) {
        // 请求广告参数检查
        loadAdAsync()
        // These keys are written into userInfoCache.first on every call. The object is serialized
        // as adUserInfo further down, so these writes must come before that.
        userInfoCache.first.put("adStartPos", adStartPos)
        userInfoCache.first.put("adEndPos", adEndPos)
        // Reward requests additionally mark the user info with module_name "pcad-reward".
        if (params.getBoolean("key_from_reward_ad", false)) {
            userInfoCache.first.put("module_name", "pcad-reward")
        }
        // Read by onLoadSuccess and onLoadFail to compute the request cost, and reset to 0 there.
        requestStartTime = System.currentTimeMillis()
        requestTag = tag
        //是否通过pb协议请求广告
        val requestAdByPb = params.getBoolean("requestAdByPb", false)
        CoreLog.i("MADLoadAdHandler", "generateRequestBody, requestAdByPb:$requestAdByPb, reqAdTypeList:$reqAdTypeList")
        val traceId = AmsDeviceUtil.generateRequestId()
        // Stored in params so that the later "trace_id" reads, for seq and for the failure report,
        // get this same id.
        params.putAny("trace_id", traceId)

        val reportBean = ReportEvent("request")
        val isPb = params.getBoolean("requestAdByPb", false)
        val isGzip = params.getBoolean("requestAdGzip", false)
        // For example, requestAdByPb true with requestAdGzip false gives "pb". Gzip alone, without
        // pb, still gives "json".
        reportBean.encodeType = when {
            isPb && isGzip -> "pbGzip"
            isPb -> "pb"
            else -> "json"
        }
        reportBean.posId = entry.posId
        reportBean.traceId = traceId
        if (requestAdByPb) {
            val adReqBuilder = AdEvent.newBuilder()
            val loginTypeValue = params.getString("login_type", "")
            // For example, "qq" gives isLogin 1 and type 1, "weixin" gives 1 and 2, and "" or
            // "unknown" gives isLogin 0 with type sourceType.
            val isLogin = if (loginTypeValue.isNotEmpty() && loginTypeValue != "unknown") 1 else 0
            val userLoginType = if (loginTypeValue == "qq") {
                1
            } else if (loginTypeValue == "weixin") {
                2
            } else {
                sourceType
            }
            //用户信息
            val client = ClientInfo.newBuilder()
                .setId(uin)
                .setType(userLoginType)
                .setLogin(isLogin)
                .setMemberLevel(if (memberLevel == -1) params.getInt("member_level", 0) else memberLevel)
                .setLoginAppId(loginAppId)
                .setLoginOpenId(loginOpenId)
                .setAdSigned(params.getInt("ad_signed", 0))
                .build()
            // A memberLevel of -1 sends the raw "member_level" param or 0 instead. So if the key
            // is absent and AdSdkCore returns -1, the value sent is 0.
            adReqBuilder.setUserInfo(client)

            //设备信息
            val appInfoBuilder = AppInfo.newBuilder()
            appInfoBuilder.setMuid(AmsDeviceUtil.getMuid())
            appInfoBuilder.setNetworkType(NetworkUtils.getNetworkType())
            appInfoBuilder.setOperatorType(NetworkUtils.getOperatorType())
            appInfoBuilder.setMuidType(AmsDeviceUtil.getMuidType())
            appInfoBuilder.setOsVer(DeviceInfo.getOsVer())
            appInfoBuilder.setFullVersion(DeviceInfo.getVersionMajor() + "." + DeviceInfo.getVersionMinor())
            TextUtils.isEmpty("0.0.0.0")
            appInfoBuilder.setClientIp("0.0.0.0")
            appInfoBuilder.setAppId(entry.appId).setDefaultPlatform()
            appInfoBuilder.setAndroidId("")
            appInfoBuilder.setManufacturer(DeviceInfo.getManufacturer())
            appInfoBuilder.setDeviceBrandAndModel(DeviceInfo.getDeviceBrandAndModel())
            appInfoBuilder.setMac("")
            appInfoBuilder.setAppName(AmsDeviceUtil.getAppName())
            appInfoBuilder.setChannelId(AmsDeviceUtil.getChannelId())
            DeviceInfo.getImei()
            appInfoBuilder.setImei("")
            appInfoBuilder.setLocalIp("0.0.0.0")
            appInfoBuilder.setWifiMac("")
            appInfoBuilder.setDeviceExtInfo(DeviceInfo.deviceExtInfo)
            appInfoBuilder.setIdfa("")
            // Sends the Int half of userInfoCache as a string, for example 3 becomes "3".
            appInfoBuilder.setUserInfoFlag(userInfoCache.second.toString())
            appInfoBuilder.setQimei(qimei)
            appInfoBuilder.setQimeiVer(qimeiVersion)
            appInfoBuilder.setDefaultSdkVersion()
            appInfoBuilder.setOsBuildId(DeviceInfo.getOsBuildId())
            appInfoBuilder.setDeviceUuid(deviceUuid)
            appInfoBuilder.setDeviceH(ScreenUtil.getScreenHeight(SdkEnv.getContext()))
            appInfoBuilder.setDeviceW(ScreenUtil.getScreenWidth(SdkEnv.getContext()))
            appInfoBuilder.setLanguage(DeviceInfo.getLanguage())
            // Milliseconds since device boot, not wall-clock time. It is also one of the inputs to
            // the cid computed below.
            appInfoBuilder.setBtime(SystemClock.elapsedRealtime())
            appInfoBuilder.setRam(DeviceInfo.getRam())
            appInfoBuilder.setDisk(DeviceInfo.getDisk())
            appInfoBuilder.setZone(DeviceInfo.getZone())
            appInfoBuilder.setClientId(ClientIdStorage.getInstance().getCid())
            appInfoBuilder.setFoldable(if (ScreenUtil.isFoldable()) 1 else 0)
            appInfoBuilder.setInnerVersion(AdSdkCore.innerVersion)
            appInfoBuilder.setDeviceLevel(AdSdkCore.deviceLevel)
            // The cid below reads these fields back from adReqBuilder.phoneInfo, so phone info
            // must be set before the cid is generated.
            adReqBuilder.setPhoneInfo(appInfoBuilder.build())
            adReqBuilder.setLastPullTime(WebCookieStore.lastPullTime)
            adReqBuilder.setUserType(userType)
            adReqBuilder.setUserLocation(DeviceInfo3.newBuilder().build())
            adReqBuilder.setCookie(WebCookieStore.cookie)

            // 自定义 用户信息
            val userInfoJson: JSONObject? = userInfoCache.first
            // With no "ad_user_info_custom" key the base JSON is sent as is. A JSONObject under
            // the key is merged into it, and a key holding null sends null. If the merge throws,
            // it is logged and the unmerged string is kept.
            var adUserInfo = userInfoJson?.toString()
            if (params.contains("ad_user_info_custom")) {
                val customJson = params.get<Any>("ad_user_info_custom") as JSONObject?
                if (customJson != null) {
                    try {
                        adUserInfo = JsonMergeUtils.mergeJson(JSONObject(adUserInfo), customJson).toString()
                    } catch (t: Throwable) {
                        CoreLog.w("MADLoadAdHandler", "getAdUserInfo", t)
                    }
                } else {
                    adUserInfo = null
                }
            }
            adReqBuilder.setAdUserInfo(adUserInfo)

            // Defaults sent when there is no audio context or its content list is empty. Only the
            // first content item is ever used.
            var musicType = 0
            var musicSongMinSpaceNum = 0
            var musicSongId = ""
            var musicAlbumId = ""
            var musicSingerId = ""
            var songDuration: Int? = null
            var songCanCommercialize: Int? = 0
            //内容信息
            if (audioContext != null) {
                musicType = audioContext.type
                val content = audioContext.contentList.firstOrNull()
                if (content != null) {
                    musicSongMinSpaceNum = content.songMinSpaceNum
                    songCanCommercialize = content.songCanCommercialize
                    songDuration = content.songDuration
                    musicSongId = content.id
                    musicAlbumId = content.album.id
                    // Artist ids are joined with a leading "|". For example, ids "a", "" and "b"
                    // give "|a|b", and the substring below turns that into "a|b".
                    content.artists.forEach {
                        if (it.id.isNotEmpty()) {
                            musicSingerId = "$musicSingerId|${it.id}"
                        }
                    }
                    // The check skips the strip when no artist had an id, leaving "". A single id
                    // "x" gives "|x", which becomes "x".
                    if (musicSingerId.length > 1) {
                        musicSingerId = musicSingerId.substring(1)
                    }
                }
            }
            // A non-numeric placement id gives null. The request then uses channel 1002 with
            // validPlacementId 0, while buildReqBody sends a null channel.
            val placementId = entry.placementId.toLongOrNull()
            val subAdArray = params.getArray("sub_adlist")
            val initBuilder = InitParams.newBuilder()
            initBuilder.loginAppId(loginAppId)
            initBuilder.loginOpenid(loginOpenId)
            initBuilder.loginType(loginType)
            initBuilder.amsMediaSource(AdSdkCore.amsMediaSource)
            val initParams = initBuilder.build()
            //广告请求信息
            val adReqInfoBuilder = PlayReport.newBuilder()
                .setAdChannelId(placementId ?: 1002L)
                .setReqType(reqType)
                .setProtocolVersion("1")
                .setSongMinSpaceNum(musicSongMinSpaceNum)
                .setSongId(musicSongId)
                .setAlbumId(musicAlbumId)
                .setSingerId(musicSingerId)
                .setContentType(musicType)
                .setSongCanCommercialize(songCanCommercialize ?: 0)
                .setPlayerBgMode(playerBgMode)
                .setSongDuration(songDuration ?: 0)
                .setValidPlacementId(if (placementId != null) 1 else 0)
                .setCustomParam(customParam)
                .setListId(listId)
                .setRankId(rankId)
                .setDomain(domain)
                .setLastSplashExpTime(lastSplashExpTime ?: 0L)
                .setSongInfo(songInfo)
                .setUiSimpleMode(uiSimpleMode)
                .setSearchKeyword(searchKeyword)
                .setReqFlag(1)
                .setLoginInvalid(if (!LoginStateChecker.isValid(initParams)) 1 else 0)
                .setAmsPosReady(AmsDeviceUtil.isPlayableSdkReady(AdSdkCore.amsInitConfig, entry.amsPosId))
            // Elements that are not Long are dropped silently rather than failing the request.
            subAdArray?.forEach {
                if (it is Long) {
                    adReqInfoBuilder.addSubAdList(it)
                }
            }
            val tagValue = requestTag
            if (tagValue != null && tagValue.isNotBlank()) {
                adReqInfoBuilder.setRequestTag(tagValue)
            }
            // Optional lists are added only when present, and an absent list leaves the field
            // empty.
            reqAdTypeList?.let {
                adReqInfoBuilder.addAllReqAdTypeList(it)
            }
            // Each cache entry becomes one record, and null fields are left unset instead of being
            // written as empty values.
            adCacheList?.map { cache ->
                MetricsRecord.newBuilder().apply {
                    cache.adId?.let { setAdId(it) }
                    cache.uniqueKey?.let { setUniqueKey(it) }
                    cache.content?.let { setContent(it) }
                }.build()
            }?.let {
                adReqInfoBuilder.addAllAdCacheList(it)
            }
            adReqInfoBuilder.setLocalCacheSize(localCacheSize)
            // The protobuf field takes a Long, so the Int is widened.
            adReqInfoBuilder.setLimitShowType(limitShowType.toLong())
            // Read from params again, using the same keys and defaults as rewardChangeTimes and
            // songMinSpaceNumForecast.
            adReqInfoBuilder.setRewardChangeTimes(params.getInt("key_reward_change_times", 0))
            adReqInfoBuilder.setSongMinSpaceNumForecast(params.getInt("key_song_min_space_num_forecast", 0))
            adReqBuilder.setAdReqInfo(adReqInfoBuilder.build())

            // This is normally the traceId stored above. A random UUID is used only if that id is
            // empty.
            var seq = params.getString("trace_id", "")
            if (seq.isEmpty()) {
                seq = UUID.randomUUID().toString()
            }
            adReqBuilder.setSeq(seq)
            // Time and seq must be set before the cid, because generateCid reads both back from
            // adReqBuilder together with the phone info.
            adReqBuilder.setTime(AdTimeUtils.getCurrentTime())

            // 生成cid
            val cid = DeviceInfo.generateCid(
                DeviceBaseInfo(
                    adReqBuilder.phoneInfo.deviceH,
                    adReqBuilder.phoneInfo.deviceW,
                    adReqBuilder.phoneInfo.language,
                    adReqBuilder.phoneInfo.ram,
                    adReqBuilder.phoneInfo.disk,
                    adReqBuilder.phoneInfo.zone,
                    adReqBuilder.phoneInfo.osVer,
                    adReqBuilder.phoneInfo.manufacturer,
                    adReqBuilder.phoneInfo.deviceBrandAndModel,
                    adReqBuilder.phoneInfo.btime,
                    adReqBuilder.time,
                    adReqBuilder.seq,
                    DeviceInfo.getCidSalt()
                )
            )
            // The cid is derived from device fields, request time, seq and a salt, so it changes
            // with each request's seq and time.
            adReqBuilder.setCid(cid)

            //用户自定义AB实验ID
            experimentId?.asList()?.let {
                adReqBuilder.addAllExperimentId(it)
            }

            //新版本用户自定义AB实验ID
            newExperimentId?.asList()?.let {
                adReqBuilder.addAllNewExperimentId(it)
            }

            // Each of these id lists is added only when its source returns a non-null list.
            ExposureTracker.getAmsExperimentIds(entry, params)?.let {
                adReqBuilder.addAllAmsSdkExperimentId(it)
            }
            ConfigManager2.getDefaultTimes()?.let {
                adReqBuilder.addAllSdkConfigTime(it)
            }
            //请求pb数据
            val reqBody = adReqBuilder.build()
            // Passing this handler makes MadAdLoader report back through onLoadSuccess or
            // onLoadFail below.
            MadAdLoader().load(
                reqBody, entry, params, reportBean, this
            )
        } else {
            // 构建请求体
            val requestBody = buildReqBody()
            // 开始请求
            MadAdLoader().load(
                requestBody, entry, params, reportBean, this
            )
        }
        // 请求广告埋点
        UserParamReporter.report("request", uin, loginType, memberLevel, deviceUuid = deviceUuid)
    }

    /**
     * 构建请求体
     */
    @Throws(JSONException::class)
    fun buildReqBody(): ReqBody {
        // The JSON counterpart of the protobuf body in requestAd. It fills the same groups of data
        // in the same order, but keeps nullable fields as null instead of using defaults.
        val reqBody = ReqBody()

        // Uses the same mapping as the protobuf path: "qq" gives 1, "weixin" gives 2, and anything
        // else keeps sourceType.
        var userLoginType = sourceType

        val isLogin =
            if (loginType.isNotEmpty() && loginType != "unknown") 1 else 0
        if (loginType == "qq") {
            userLoginType = 1
        } else if (loginType == "weixin") {
            userLoginType = 2
        }

        reqBody.userInfo = UserInfo(
            uin,
            userLoginType,
            isLogin,
            if (memberLevel == -1) params.getInt("member_level", 0) else memberLevel,
            loginAppId,
            loginOpenId,
            params.getInt("ad_signed", 0)
        )
        TextUtils.isEmpty("0.0.0.0")
        DeviceInfo.getImei()
        // Filled by position, so the arguments must keep the constructor's parameter order. A swap
        // between two fields of the same type would still compile.
        reqBody.msgPhoneInfo = PhoneInfo(
            AmsDeviceUtil.getMuid(),
            NetworkUtils.getNetworkType(),
            NetworkUtils.getOperatorType(),
            AmsDeviceUtil.getMuidType(),
            DeviceInfo.getOsVer(),
            DeviceInfo.getVersionMajor() + "." + DeviceInfo.getVersionMinor(),
            "0.0.0.0",
            entry.appId,
            2,
            null,
            DeviceInfo.getManufacturer(),
            DeviceInfo.getDeviceBrandAndModel(),
            null,
            AmsDeviceUtil.getAppName(),
            AmsDeviceUtil.getChannelId(),
            "",
            "0.0.0.0",
            "",
            DeviceInfo.deviceExtInfo,
            null,
            userInfoCache.second.toString(),
            qimei,
            qimeiVersion,
            "2.41.2",
            DeviceInfo.getOsBuildId(),
            deviceUuid,
            ScreenUtil.getScreenHeight(SdkEnv.getContext()),
            ScreenUtil.getScreenWidth(SdkEnv.getContext()),
            DeviceInfo.getLanguage(),
            SystemClock.elapsedRealtime(),
            DeviceInfo.getRam(),
            DeviceInfo.getDisk(),
            DeviceInfo.getZone(),
            ClientIdStorage.getInstance().getCid(),
            if (ScreenUtil.isFoldable()) 1 else 0,
            AdSdkCore.deviceLevel,
            AdSdkCore.innerVersion
        )
        // Shares the last-pull time and cookie with the protobuf path through WebCookieStore.
        reqBody.lastPullTime = WebCookieStore.lastPullTime
        reqBody.userType = userType
        // 定位获取信息 为空
        reqBody.userLocation = UserLocation()
        // cookie
        reqBody.cookie = WebCookieStore.cookie
        // 自定义 用户信息
        val userInfoJson: JSONObject? = userInfoCache.first
        var adUserInfo = userInfoJson?.toString()
        if (params.contains("ad_user_info_custom")) {
            val customJson = params.get<Any>("ad_user_info_custom") as JSONObject?
            if (customJson != null) {
                try {
                    adUserInfo = JsonMergeUtils.mergeJson(JSONObject(adUserInfo), customJson).toString()
                } catch (t: Throwable) {
                    CoreLog.w("MADLoadAdHandler", "getAdUserInfo", t)
                }
            } else {
                adUserInfo = null
            }
        }
        // Same rules as the protobuf path: the base JSON, or the merged JSON, or null when the
        // custom key holds null, or the unmerged string if the merge throws.
        reqBody.adUserInfo = adUserInfo
        var musicType = 0
        var musicSongMinSpaceNum = 0
        var musicSongId = ""
        var musicAlbumId = ""
        var musicSingerId = ""
        var songDuration: Int? = null
        var songCanCommercialize: Int? = 0
        //内容信息
        if (audioContext != null) {
            musicType = audioContext.type
            val content = audioContext.contentList.firstOrNull()
            if (content != null) {
                musicSongMinSpaceNum = content.songMinSpaceNum
                songCanCommercialize = content.songCanCommercialize
                songDuration = content.songDuration
                musicSongId = content.id
                musicAlbumId = content.album.id
                content.artists.forEach {
                    if (it.id.isNotEmpty()) {
                        musicSingerId = "$musicSingerId|${it.id}"
                    }
                }
                if (musicSingerId.length > 1) {
                    musicSingerId = musicSingerId.substring(1)
                }
            }
        }
        // null when the placement id is not numeric, in which case validPlacementId below is 0.
        val placementId = entry.placementId.toLongOrNull()
        val initBuilder = InitParams.newBuilder()
        initBuilder.loginAppId(loginAppId)
        initBuilder.loginOpenid(loginOpenId)
        initBuilder.loginType(loginType)
        initBuilder.amsMediaSource(AdSdkCore.amsMediaSource)
        val initParams = initBuilder.build()
        // Unlike the protobuf builder, the null values here stay null: channel id, songDuration,
        // songCanCommercialize and lastSplashExpTime. requestTag becomes "".
        reqBody.msgAdReqInfo = MADAdReqInfo(
            adChannelId = placementId,
            reqType = reqType,
            protocolVersion = "1",
            songMinSpaceNum = musicSongMinSpaceNum,
            songId = musicSongId,
            albumId = musicAlbumId,
            singerId = musicSingerId,
            contentType = musicType,
            playerBgMode = playerBgMode,
            songCanCommercialize = songCanCommercialize,
            songDuration = songDuration,
            validPlacementId = if (placementId != null) 1 else 0,
            customParam = customParam,
            domain = domain,
            lastSplashExpTime = lastSplashExpTime,
            listId = listId,
            rankId = rankId,
            uiSimpleMode = uiSimpleMode,
            songInfo = songInfo,
            searchKeyword = searchKeyword,
            subAdList = subAdList,
            rewardChangeTimes = rewardChangeTimes,
            songMinSpaceNumForecast = songMinSpaceNumForecast,
            reqFlag = 1,
            requestTag = requestTag ?: "",
            loginInvalid = if (!LoginStateChecker.isValid(initParams)) 1 else 0,
            amsPosReady = AmsDeviceUtil.isPlayableSdkReady(AdSdkCore.amsInitConfig, entry.amsPosId),
            reqAdTypeList = reqAdTypeList,
            adCacheList = adCacheList,
            localCacheSize = localCacheSize,
            limitShowType = limitShowType
        )
        // Matches the protobuf path: the trace id stored by requestAd, or a random UUID if it is
        // empty.
        var seq = params.getString("trace_id", "")
        if (seq.isEmpty()) {
            seq = UUID.randomUUID().toString()
        }
        reqBody.seq = seq
        reqBody.experimentId = experimentId?.asList()
        reqBody.newExperimentId = newExperimentId?.asList()
        reqBody.amsSdkExperimentId = ExposureTracker.getAmsExperimentIds(entry, params)
        // 【传入毫秒级别时间戳】
        reqBody.time = AdTimeUtils.getCurrentTime()
        // Null phone fields fall back to 0, "" or "0", so the cid can be computed even without
        // full phone info. It must run after time and seq are set.
        reqBody.cid = DeviceInfo.generateCid(
            DeviceBaseInfo(
                reqBody.msgPhoneInfo?.deviceH?.toLong() ?: 0L,
                reqBody.msgPhoneInfo?.deviceW?.toLong() ?: 0L,
                reqBody.msgPhoneInfo?.language ?: "",
                reqBody.msgPhoneInfo?.ram ?: 0L,
                reqBody.msgPhoneInfo?.disk ?: 0L,
                reqBody.msgPhoneInfo?.zone ?: "",
                reqBody.msgPhoneInfo?.osVer ?: "0",
                reqBody.msgPhoneInfo?.manufacturer ?: "",
                reqBody.msgPhoneInfo?.deviceBrandAndModel ?: "",
                reqBody.msgPhoneInfo?.btime ?: 0L,
                reqBody.time ?: 0L,
                reqBody.seq,
                DeviceInfo.getCidSalt()
            )
        )
        // Set last. The method returns a fully filled body and does not send it.
        reqBody.sdkConfigTime = ConfigManager2.getDefaultTimes()
        return reqBody
    }

    /**
     * Cost is measured from requestStartTime. If requestAd never ran on this instance, the start
     * is 0 and the cost equals the current epoch milliseconds.
     */
    override fun onLoadFail(exception: AdError, body: RspBody?) {
        val ts = System.currentTimeMillis() - requestStartTime
        CoreLog.d("MADLoadAdHandler", "onLoadFail, requestCost = $ts")
        // Reset so that a later callback without a new requestAd does not reuse this start time.
        requestStartTime = 0L
        // 回调给AdLoader
        adLoadCallback.onLoadFail(exception, body)

        // Runs after the caller has been told of the failure.
        PreloadTracker.onRequestComplete(params, entry.posId)
        // rptMsgPosAdInfo为空时上报pianoError
        if (body != null && body.rptMsgPosAdInfo?.isEmpty() == true) {
            // Sent only when a body exists and its position list is present but empty. A null list
            // or a null body skips it.
            ReportTracker.reportPianoError(body.pianoError)
        }
        val errorCode = exception.code.toString()
        val isPb = params.getBoolean("requestAdByPb", false)
        val isGzip = params.getBoolean("requestAdGzip", false)
        // The encoding label follows the same pb, pbGzip or json rule as the request report in
        // requestAd.
        AttaReportManager.reportWithDefaults(
            "request_fail",
            null,
            if (isPb) {
                if (isGzip) "pbGzip" else "pb"
            } else {
                "json"
            },
            ts,
            params.getString("slot_id", ""),
            errorCode,
            """{"errorCode":${exception.errorCode}}""",
            exception.reqProtocol,
            respSeq = params.getString("trace_id", "")
        )
        // Prefers the server's seq and falls back to the trace id stored by requestAd.
        val traceId = body?.seq ?: params.getString("trace_id", "")
        AdReportManager.reportResponse(body, params, entry, traceId, errorCode)
    }


    override fun onLoadSuccess(response: RspBody) {
        // Same timing rule as onLoadFail. The work below runs before the caller's success
        // callback.
        val ts = System.currentTimeMillis() - requestStartTime
        CoreLog.d("MADLoadAdHandler", "onLoadSuccess, requestCost = $ts")
        requestStartTime = 0L
        // For every ad in every position: cache its video if it has one, maybe report "receive",
        // and hand AMS ads to the AMS preloader.
        response.rptMsgPosAdInfo?.forEach { posAdInfo ->
            posAdInfo.rptMsgAdInfo?.forEach { adInfo ->
                adInfo.ui?.video?.let {
                    // Only ads with a ui.video are registered in CacheRegistry, keyed by the ad's
                    // posId.
                    CacheRegistry.addCacheToMap(it, adInfo.posId, adInfo)
                }
                // 上报广告接收事件
                if (PosConfigManager.isPosCommonAdSdkEventRate(entry.posId)) {
                    // Sent only when the position's config enables common SDK events. channel_type
                    // is empty when the param is absent.
                    val extra = LinkedHashMap<String, String>()
                    extra["channel_type"] = params.getString("channel_type", "")
                    ExposureTracker.reportEvent(
                        adInfo, "receive", extraJson = ExposureTracker.mapToJson(extra)
                    )
                }
                // A failing preload is logged and does not stop the loop over the other ads, nor
                // the success callback.
                try {
                    if (adInfo.isAMSAd()) {
                        val amsSdkExt = adInfo.amsSdkExt
                        // AMS ads with null or empty amsSdkExt are skipped, and the click link
                        // falls back to "".
                        if (amsSdkExt != null && amsSdkExt.isNotEmpty()) {
                            CoreLog.i("MADLoadAdHandler", " preload ams ad appId："
                                    + AmsDeviceUtil.amsAppId
                                    + " posid: " + adInfo.posId)
                            //交由AmsSdk进行预加载
                            AdPreloader.getInstance().preloadAfterAdLoaded(
                                AdSdkCore.getContext(),
                                AmsDeviceUtil.amsAppId,
                                adInfo.amsSdkExt,
                                adInfo.base?.cl ?: ""
                            )
                        }
                    }
                } catch (e: Exception) {
                    CoreLog.e("MADLoadAdHandler", " error : ${e.message} ")
                }
            }
        }
        //调用方返回成功
        adLoadCallback.onLoadSuccess(response)
        // Runs after the caller's success callback, in the same order as in onLoadFail.
        PreloadTracker.onRequestComplete(params, entry.posId)
        val isPb = params.getBoolean("requestAdByPb", false)
        val isGzip = params.getBoolean("requestAdGzip", false)
        // Only the first ad of the first position is attached to the report. It is null when the
        // response has no ads.
        AttaReportManager.reportWithDefaults(
            "receive",
            response.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull(),
            if (isPb) {
                if (isGzip) "pbGzip" else "pb"
            } else {
                "json"
            },
            ts,
            count = response.reqProtocol
        )
        val seq = response.seq
        // A success response is reported with error code "0" and the server seq, or "" if the seq
        // is null.
        AdReportManager.reportResponse(response, params, entry, seq ?: "", "0")
    }

    /**
     * 虚拟布局任务前要做的准备
     */
    object VlDataPreparer {
        /**
         * Returns the manager at once. When the bundle has to be downloaded, it is prepared later
         * by onVlFileReady, so callers may receive a manager that is not ready yet.
         */
        fun prepareVLData(
            params: AdParams,
            posId: String
        ): VectorLayoutRenderMgr {
            CoreLog.d("MADLoadAdHandler", "prepareVLData, posId:$posId")
            val vlRenderMgr = VectorLayoutRenderMgr()

            // The debug template param is honoured only in debug builds. Otherwise this is always
            // "".
            val localVLData = if (SdkEnv.isDebug()) params.getString("key_render_by_vl_debug", "")
            else ""

            // 如果传入了vl debug模板，则不进行远程下载
            if (localVLData.isNotBlank()) {
                // The local template is prepared with the "vl_bundle_id" param and skips both the
                // cache check and the download.
                CoreLog.i("MADLoadAdHandler", "prepareVLData 使用本地VL模版, posId:$posId")
                vlRenderMgr.prepareView(params.getString("vl_bundle_id", ""), localVLData, SdkEnv.getContext(), JSONObject())
            } else if (!prepareVLViewIfNeeded(vlRenderMgr, posId)) {
                // Reached only when the bundle for the position's vectorLayoutUrl is not cached.
                // An absent config gives an empty URL.
                CoreLog.i("MADLoadAdHandler", "prepareVLData file not exit need download, posId:$posId")
                val vectorLayoutUrl = PosConfigManager.getPosConfig(posId)?.vectorLayoutUrl ?: ""
                // The callback prepares the same manager instance that this method has already
                // returned.
                VectorLayoutUtil.downloadVLIfNeed(vectorLayoutUrl, posId, ValueCallback<Boolean> {
                    onVlFileReady(vlRenderMgr, posId, it)
                })
            }
            // Reported on every path, including the debug and download paths.
            VectorLayoutUtil.reportVLCache(posId)
            return vlRenderMgr
        }

        // 下载完立即填充数据
        fun onVlFileReady(vlRenderMgr: VectorLayoutRenderMgr, posId: String, success: Boolean) {
            // A failed download leaves the manager unprepared, and nothing here retries.
            if (success) {
                prepareVLViewIfNeeded(vlRenderMgr, posId)
            }
        }

        /**
         * Returns true when the bundle is cached, whether it was already ready or has just been
         * prepared. Returns false when it is not cached, which tells prepareVLData to download it.
         */
        fun prepareVLViewIfNeeded(
            vlRenderMgr: VectorLayoutRenderMgr,
            posId: String
        ): Boolean {
            val vlPath = PosConfigManager.getPosConfig(posId)?.vectorLayoutUrl ?: ""
            CoreLog.d("MADLoadAdHandler", "prepareVLViewIfNeeded, posId:$posId")
            if (vlPath.isNotEmpty()) {
                // An empty path leaves any bundleId already set on the manager unchanged.
                vlRenderMgr.bundleId = vlPath
            }
            return if (VectorLayoutUtil.isVLCached(vlPath)) {
                CoreLog.i("MADLoadAdHandler", "prepareVLViewIfNeeded, posId:$posId vl file exists")
                // vl已经存在，尝试读取数据源进行解析
                if (vlRenderMgr.isReady) {
                    CoreLog.i("MADLoadAdHandler", "prepareVLViewIfNeeded，vl view is already prepared")
                    true
                } else {
                    // The card id is taken from the bundle path, and an empty bundle id is passed,
                    // unlike the debug path in prepareVLData.
                    val cardId = VectorLayoutUtil.extractCardId(vlPath)
                    vlRenderMgr.prepareView(
                        "",
                        cardId,
                        AdSdkCore.getContext(),
                        JSONObject()
                    )
                    true
                }
            } else {
                false
            }
        }
    }
}
