/*
 * Collects the sections of one ad event report and turns them into either a JSON object or a
 * MADReportProto message. Callers fill the section objects, then call bindReportInfo. That call
 * hands the shared AdReportInfo to each section and signs the report from values already in those
 * sections. toJsonObject and toProto then read the sections together with reportInfo's action key,
 * extras and interactive data. toJsonObject also writes back into common, clearing flags and
 * extraInfo for any action other than "click", and that change stays on the object for any later
 * serialization.
 */
package com.norratra.ad.report

import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.intercept.InterceptConfig
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.proto.AdAppInfo
import com.norratra.ad.proto.AdEventInfo
import com.norratra.ad.proto.AdInfoProto
import com.norratra.ad.proto.AppInfo2
import com.norratra.ad.proto.CommonInfoProto
import com.norratra.ad.proto.CompletionInfoProto
import com.norratra.ad.proto.CounterInfo
import com.norratra.ad.proto.CounterSnapshot
import com.norratra.ad.proto.CollectionUtils
import com.norratra.ad.proto.DeviceInfoProto
import com.norratra.ad.proto.FourStringMessage
import com.norratra.ad.proto.IntConfig
import com.norratra.ad.proto.ItemInfo
import com.norratra.ad.proto.LocationProto
import com.norratra.ad.proto.MADReportProto
import com.norratra.ad.proto.PlacementProto
import com.norratra.ad.proto.RewardInfo
import com.norratra.ad.proto.SimpleMessage
import com.norratra.ad.proto.StatsInfo
import com.norratra.ad.proto.Summary
import com.norratra.ad.proto.ThreeStringMessage
import com.norratra.ad.tmead.core.madmodel.getInteractiveType
import org.json.JSONObject

/**
 * Each section defaults to an empty instance, so no section is null unless replaced. adinfo and
 * ecpm are var and can be swapped after construction; bindReportInfo and both serializers read
 * whichever instance is current when they run.
 */
@KeepSignature
data class MADReportObj(
    val common: CommonInfo = CommonInfo(),
    val placement: Placement = Placement(),
    val device: DeviceInfo = DeviceInfo(),
    val software: Software = Software(),
    val location: LocationInfo = LocationInfo(),
    val user: User = User(),
    val context: ContextInfo = ContextInfo(),
    var adinfo: AdInfoReport = AdInfoReport(),
    val app: AdPlayInfo = AdPlayInfo(),
    val action: Action = Action(),
    var ecpm: EcpmInfo = EcpmInfo(),
    val experiment: ExperimentInfo = ExperimentInfo(),
    val videoSeeInfo: VideoSeeInfo = VideoSeeInfo(),
    val ams : AmsInfo = AmsInfo(),
    val control : ControlInfo = ControlInfo(),
    val interactive : InteractiveInfo = InteractiveInfo(),
    val completion : CompletionInfo = CompletionInfo()
) : ReportBase() {

    /**
     * Holds the AdReportInfo from the last bindReportInfo call and stays null before it. While it
     * is null, the JSON output gets no action-key block, and toProto writes zeros for the position
     * fields, interactive type 0 and an empty interactive name.
     */
    var reportInfo: AdReportInfo? = null

    /**
     * Set by MADReportManager for event reports that come from no ad; sent in the JSON form only
     * (the proto has no field for it).
     */
    var extInfo: ReportExtInfo? = null

    /**
     * Must run after the sections are filled, because the sign is computed here from the user,
     * common, adinfo and device values as they are at this moment. A section value changed later
     * is not reflected in common.sign unless this is called again.
     */
    override fun bindReportInfo(adReportInfo: AdReportInfo) {
        reportInfo = adReportInfo
        // The array lists every section except extInfo, so extInfo receives no report info here. A
        // new section has to be added here as well as in toJsonObject and toProto, or it will not
        // receive the report info.
        arrayOf<ReportBase?>(
            common, placement, device, software, location,
            user, context, adinfo, app, action, ecpm, experiment,
            videoSeeInfo, ams, control, interactive, completion
        ).forEach {
            it?.bindReportInfo(adReportInfo)
        }
        // The first argument is chosen by SdkEnv.isDemo(). Each nullable input falls back to an
        // empty string or zero, except common.appVersion, which is passed as it stands.
        common.sign = EncryptManager.encrypt(
            if (SdkEnv.isDemo()) InterceptConfig.eMD else InterceptConfig.eM,
            user.uin ?: "",
            reportInfo?.actionInfo?.key ?: "",
            reportInfo?.actionInfo?.type ?: 0,
            common.timestamp ?: 0,
            adinfo.adKey ?: "",
            device.deviceId ?: "",
            device.imei ?: "",
            common.appVersion,
            TMEConfig.markSize ?: 0
        )
    }

    /**
     * Goes through toJsonObject, so it has the same side effect on common.flags and
     * common.extraInfo.
     */
    override fun toJsonString(): String {
        return toJsonObject().toString()
    }

    /**
     * Always reports valid; no field of the report is checked.
     */
    override fun isValid(): Boolean {
        return true
    }

    /**
     * Attaches each section under a fixed key (videoSeeInfo goes under "video"), then ext_info if
     * set, then the action-key block. A section that fails to serialize is logged and left out,
     * and the rest of the object is still built.
     */
    fun toJsonObject(): JSONObject {
        val resJson = JSONObject()

        // The clearing happens on the shared common instance before it is serialized, so a
        // non-click report never carries flags or extraInfo in either format, while "click" keeps
        // them. A null action also counts as non-click.
        if("click" != action.action){
            common.flags = 0
            common.extraInfo = null
        }

        appendToJsonObj(resJson, "common", common)
        appendToJsonObj(resJson, "placement", placement)
        appendToJsonObj(resJson, "device", device)
        appendToJsonObj(resJson, "software", software)
        appendToJsonObj(resJson, "location", location)
        appendToJsonObj(resJson, "user", user)
        appendToJsonObj(resJson, "context", context)
        appendToJsonObj(resJson, "adinfo", adinfo)
        appendToJsonObj(resJson, "app", app)
        appendToJsonObj(resJson, "action", action)
        appendToJsonObj(resJson, "ecpm", ecpm)
        appendToJsonObj(resJson, "experiment", experiment)
        appendToJsonObj(resJson, "video", videoSeeInfo)
        appendToJsonObj(resJson, "ams", ams)
        appendToJsonObj(resJson, "control", control)
        appendToJsonObj(resJson, "interactive", interactive)
        appendToJsonObj(resJson, "completion", completion)
        // When extInfo is null, no "ext_info" key appears.
        extInfo?.let { appendToJsonObj(resJson, "ext_info", it) }

        // Example: key "play" with extras {"a":1} adds "play":{"a":1} at the top level. An empty
        // or missing key skips the block entirely.
        val key = reportInfo?.actionInfo?.key ?: ""
        if (key.isNotEmpty()) {
            val playEventUnique = JSONObject()
            // run executes only when extras is non-null, so null extras leave an empty object
            // under the key. Each value is put as it is, following JSONObject.put rules.
            reportInfo?.extras?.run {
                this.forEach {
                    playEventUnique.put(it.key, it.value)
                }
            }
            // The block is put after all sections, so a key equal to a section name such as
            // "common" replaces that section.
            resJson.put(key, playEventUnique)
        }

        return resJson
    }

    /**
     * Copies each section, field by field, onto its generated builder, then attaches the built
     * messages to the report. Fields with no assignment below are not carried, unlike in the JSON
     * form, which serializes whole sections.
     */
    fun toProto(): MADReportProto {
        val reportBuilder = MADReportProto.newBuilder()
        val commonBuilder = CommonInfoProto.newBuilder()
        val placementBuilder = PlacementProto.newBuilder()
        val deviceBuilder = DeviceInfoProto.newBuilder()
        val softwareBuilder = CollectionUtils.newBuilder()
        val locationBuilder = LocationProto.newBuilder()
        val userBuilder = Summary.newBuilder()
        val contextBuilder = AppInfo2.newBuilder()
        val adInfoBuilder = AdInfoProto.newBuilder()
        val appBuilder = ThreeStringMessage.newBuilder()
        val actionBuilder = RewardInfo.newBuilder()
        val ecpmBuilder = StatsInfo.newBuilder()
        val experimentBuilder = ItemInfo.newBuilder()
        val amsBuilder = FourStringMessage.newBuilder()
        val controlBuilder = IntConfig.newBuilder()
        val videoBuilder = CounterSnapshot.newBuilder()
        val completionBuilder = CompletionInfoProto.newBuilder()
        val positionBuilder = CounterInfo.newBuilder()
        AdEventInfo.newBuilder()
        val interactiveBuilder = SimpleMessage.newBuilder()

        // Each nullable value gets a default because generated protobuf setters throw
        // NullPointerException on null. Widenings such as netType to Long follow the proto field
        // types.
        commonBuilder.appId = common.appId ?: ""
        commonBuilder.timestamp = common.timestamp ?: 0L
        commonBuilder.platform = common.platform ?: 0
        commonBuilder.netType = (common.netType ?: 0).toLong()
        commonBuilder.sdkType = (common.sdkType ?: 0).toLong()
        commonBuilder.userAgent = common.userAgent ?: ""
        commonBuilder.deviceBrand = common.deviceBrand ?: ""
        commonBuilder.deviceModel = common.deviceModel ?: ""
        commonBuilder.osType = common.osType ?: 0
        commonBuilder.osVersion = common.osVersion ?: ""
        commonBuilder.appVersion = common.appVersion ?: ""
        commonBuilder.channel = common.channel ?: ""
        commonBuilder.sceneName = common.sceneName ?: ""
        commonBuilder.sign = common.sign ?: ""
        commonBuilder.nonce = common.nonce

        placementBuilder.appId = placement.appId ?: 0
        placementBuilder.mediumId = placement.mediumId ?: ""
        placementBuilder.placementId = placement.placementId ?: 0L
        placementBuilder.sceneId = placement.sceneId ?: ""
        placementBuilder.dspPlatform = placement.dspPlatform ?: ""
        placementBuilder.dspPositionId = placement.dspPositionId ?: ""

        deviceBuilder.imei = device.imei ?: ""
        deviceBuilder.androidId = device.androidId ?: ""
        deviceBuilder.oaid = device.oaid ?: ""
        deviceBuilder.deviceName = device.deviceName ?: ""
        deviceBuilder.manufacturer = device.manufacturer ?: ""
        deviceBuilder.model = device.model ?: ""
        deviceBuilder.osVersionName = device.osVersionName ?: ""
        deviceBuilder.sdkVersion = device.sdkVersion ?: ""
        deviceBuilder.osName = device.osName ?: ""
        deviceBuilder.carrier = device.carrier ?: ""
        deviceBuilder.network = device.network ?: ""
        deviceBuilder.resolution = device.resolution ?: ""
        deviceBuilder.language = device.language ?: ""
        deviceBuilder.timezone = device.timezone ?: ""
        deviceBuilder.region = device.region ?: ""
        deviceBuilder.country = device.country ?: ""
        deviceBuilder.screenWidth = device.screenWidth ?: 0
        deviceBuilder.screenHeight = device.screenHeight ?: 0
        deviceBuilder.dpi = device.dpi ?: 0
        deviceBuilder.ramMb = device.ramMb ?: 0
        deviceBuilder.cpuCores = device.cpuCores ?: 0
        deviceBuilder.romMb = device.romMb ?: 0
        deviceBuilder.buildId = device.buildId ?: ""
        deviceBuilder.kernel = device.kernel ?: ""
        deviceBuilder.board = device.board ?: ""

        softwareBuilder.packageName = software.operatingSystem ?: ""
        softwareBuilder.appVersion = software.systemVersion ?: ""
        softwareBuilder.sdkVersion = software.appPackageName ?: ""
        softwareBuilder.osVersion = software.appVersion ?: ""
        softwareBuilder.deviceModel = software.sdkName ?: ""
        softwareBuilder.network = software.sdkVersion ?: ""

        locationBuilder.locType = location.locType ?: 0
        locationBuilder.source = location.source?.toLong() ?: 0L
        locationBuilder.latitude = location.latitude ?: 0.0
        locationBuilder.longitude = location.longitude ?: 0.0
        locationBuilder.radius = location.radius ?: 0
        locationBuilder.altitude = location.altitude?.toLong() ?: 0L

        // 用户信息
        userBuilder.name = user.uin ?: ""
        userBuilder.type = user.isLogin ?: 0
        userBuilder.count = user.isPaidUpMember ?: 0
        userBuilder.status = user.memberType ?: 0
        userBuilder.title = user.guid ?: ""

        // 上下文
        contextBuilder.appId = context.appId ?: ""
        contextBuilder.appVersion = context.appVersion ?: ""
        contextBuilder.sdkVersion = context.sdkVersion ?: ""
        contextBuilder.type = context.type ?: 0
        contextBuilder.osVersion = context.osVersion ?: ""
        contextBuilder.deviceId = context.deviceId ?: ""
        contextBuilder.brand = context.brand ?: ""
        contextBuilder.model = context.model ?: ""
        contextBuilder.carrier = context.carrier ?: ""
        contextBuilder.network = context.network ?: ""
        contextBuilder.timestamp = context.timestamp?.toLong() ?: 0L

        // 广告信息
        adInfoBuilder.adId = adinfo.adId ?: ""
        adInfoBuilder.adPosId = adinfo.adPosId ?: ""
        adInfoBuilder.adTraceId = adinfo.adTraceId ?: ""
        adInfoBuilder.adUnitId = adinfo.adUnitId ?: ""
        adInfoBuilder.adFormat = adinfo.adFormat ?: ""
        adInfoBuilder.adSource = adinfo.adSource ?: ""
        adInfoBuilder.adName = adinfo.adName ?: ""
        adInfoBuilder.adStatus = adinfo.adStatus ?: 0
        adInfoBuilder.adTag = adinfo.adTag ?: ""
        adInfoBuilder.adClass = adinfo.adClass ?: 0
        adInfoBuilder.adCreative = adinfo.adCreative ?: ""
        adInfoBuilder.adDesc = adinfo.adDesc ?: ""
        adInfoBuilder.adDuration = adinfo.adDuration?.toInt() ?: 0
        adInfoBuilder.adType = adinfo.adType ?: 0
        adInfoBuilder.adLink = adinfo.adLink ?: ""
        adInfoBuilder.adRank = adinfo.adRank ?: 0
        adInfoBuilder.adLandingUrl = adinfo.adLandingUrl ?: ""
        adInfoBuilder.adDeeplink = adinfo.adDeeplink ?: ""
        adInfoBuilder.adAppPkg = adinfo.adAppPkg ?: ""
        adInfoBuilder.adSlot = adinfo.adSlot ?: ""
        adInfoBuilder.adAction = adinfo.adAction ?: ""
        adInfoBuilder.adCategory = adinfo.adCategory ?: ""
        adInfoBuilder.adBrand = adinfo.adBrand ?: ""
        adInfoBuilder.adSubtitle = adinfo.adSubtitle ?: ""
        adInfoBuilder.adVersion = adinfo.adVersion ?: 0
        adInfoBuilder.adTagLabel = adinfo.adTagLabel ?: ""
        adInfoBuilder.adImage = adinfo.adImage ?: ""
        adInfoBuilder.adVideo = adinfo.adVideo ?: ""
        adInfoBuilder.adDurationSec = adinfo.adDurationSec ?: 0
        adInfoBuilder.adWidth = adinfo.adWidth ?: 0

        // Each prompt becomes one AdAppInfo entry, with txt as the package name and schemaUrl as
        // the version name. An exception partway through the list is logged; prompts added before
        // it stay, and the report is still built.
        try{
            adinfo.prompts?.forEach {
                adInfoBuilder.addPrompt(
                    AdAppInfo.newBuilder()
                        .setPackageName(it.txt)
                        .setVersionName(it.schemaUrl)
                        .build()
                )
            }
        }catch (e:Exception){
            CoreLog.e(TAG, "promptInfoList fail", e)
        }

        appBuilder.firstValue = app.firstValue ?: ""
        appBuilder.secondValue = app.secondValue ?: ""
        appBuilder.thirdValue = app.thirdValue ?: ""

        // 动作信息
        actionBuilder.appName = action.action ?: ""
        actionBuilder.finishedRewardToast = action.actionCause ?: ""
        actionBuilder.rewardTime = action.actionEntity ?: 0
        actionBuilder.closeTime = action.onForeground ?: 0
        actionBuilder.width = action.exposeType ?: 0
        actionBuilder.height = action.exposeDuration ?: 0
        actionBuilder.adType = action.exposePercent ?: 0
        actionBuilder.orientation = action.jumpMode ?: 0
        actionBuilder.style = action.clickPos ?: 0
        actionBuilder.maxPlayTime = action.clickType ?: 0
        actionBuilder.maxAdCount = action.playType ?: 0
        actionBuilder.customParam = action.feedbackAction ?: ""
        actionBuilder.pkgName = action.nfbActTxt ?: ""
        actionBuilder.landingPageUrl = action.nfbRemark ?: ""
        actionBuilder.skipTime = action.hotLaunch ?: 0
        actionBuilder.loopCount = action.splashSelectTimes ?: 0
        actionBuilder.delayTime = action.exposeIndex ?: 0
        actionBuilder.rewardAmount = action.cardIndex ?: 0

        // ECPM统计信息
        ecpmBuilder.primaryValue = ecpm.primaryValue ?: 0.0
        ecpmBuilder.label = ecpm.label ?: ""
        ecpmBuilder.count = ecpm.count ?: 0
        ecpmBuilder.secondaryValue = ecpm.secondaryValue ?: 0.0
        ecpmBuilder.tertiaryValue = ecpm.tertiaryValue ?: 0.0
        ecpmBuilder.quaternaryValue = ecpm.quaternaryValue ?: 0.0

        // 参与的ABtest实验
        experimentBuilder.label = experiment.experimentLabel ?: ""
        experimentBuilder.priority = experiment.experimentPriority ?: 0

        amsBuilder.firstValue = ams.amsFirst ?: ""
        amsBuilder.secondValue = ams.amsSecond ?: ""
        amsBuilder.thirdValue = ams.amsThird ?: ""
        amsBuilder.fourthValue = ams.amsFourth ?: ""

        controlBuilder.level = control.level
        controlBuilder.width = control.width ?: 0
        controlBuilder.height = control.height ?: 0
        controlBuilder.duration = control.duration ?: 0
        controlBuilder.bitrate = control.bitrate ?: 0

        // filled here but not attached to the report below
        completionBuilder.playDuration = completion.playDuration ?: 0L
        completionBuilder.endTime = completion.endTime ?: 0L
        completionBuilder.completeRate = completion.completeRate ?: 0
        completionBuilder.reason = completion.reason ?: ""
        completionBuilder.extraText = completion.extraText ?: ""
        // A null extraMap adds no entries; otherwise putAllExtra merges every entry of the map
        // into the builder.
        completion.extraMap?.let {
            completionBuilder.putAllExtra(it)
        }

        videoBuilder.code = videoSeeInfo.videoBeginFrame ?: 0
        videoBuilder.count = videoSeeInfo.videoEndFrame ?: 0
        videoBuilder.rank = videoSeeInfo.videoBeginTime ?: 0
        videoBuilder.width = videoSeeInfo.videoEndTime ?: 0
        videoBuilder.height = videoSeeInfo.videoPlayPosition ?: 0
        videoBuilder.duration = videoSeeInfo.videoDuration ?: 0
        videoBuilder.offset = videoSeeInfo.videoPlayType ?: 0
        videoBuilder.limit = videoSeeInfo.videoReplayCount ?: 0
        videoBuilder.total = videoSeeInfo.videoPlayDuration ?: 0
        videoBuilder.flags = videoSeeInfo.videoEndType ?: 0
        videoBuilder.status = videoSeeInfo.videoPlayError ?: 0

        // Position values come from reportInfo extras and are used only when the stored value is
        // an Int. For example, "mad_pos" 12 gives yOffset 12, while the string "12" or the Long
        // 12L gives 0. Missing keys or a missing reportInfo also give 0.
        val madInfo = reportInfo?.extras?.get("mad_pos")
        positionBuilder.yOffset = if (madInfo is Int) madInfo else 0
        val rankInfo = reportInfo?.extras?.get("rank_pos")
        positionBuilder.heightPx = if (rankInfo is Int) rankInfo else 0
        val clickInfo = reportInfo?.extras?.get("client_pos")
        positionBuilder.xOffset = if (clickInfo is Int) clickInfo else 0
        val impInfo = reportInfo?.extras?.get("exp_pos")
        positionBuilder.widthPx = if (impInfo is Int) impInfo else 0

        // For the "launchAppDialogResult" action, the type is taken directly from reportInfo. Any
        // other action derives it from reportInfo.adInfo through getInteractiveType, falling back
        // to 0 when there is no ad info.
        val interactiveType = if (action.action == "launchAppDialogResult") {
            reportInfo?.interactiveType ?: 0
        } else {
            reportInfo?.adInfo?.getInteractiveType() ?: 0
        }
        interactiveBuilder.interactiveType = interactiveType
        interactiveBuilder.name = reportInfo?.interactiveName ?: ""

        // Tests the mapped action name, which equals action.action or an empty string. Both
        // conditions are required, so a click with null extraInfo leaves flagsNone and extraInfo
        // unset. If toJsonObject ran first, a non-click report has already had extraInfo cleared.
        if ("click" == actionBuilder.appName && common.extraInfo != null) {
            commonBuilder.flagsNone = common.flags
            commonBuilder.extraInfo = common.extraInfo
        }

        // Each message is built once, here at the end, so every builder above must be fully filled
        // before this point; later changes to a builder would not reach the report.
        reportBuilder.common = commonBuilder.build()
        reportBuilder.placement = placementBuilder.build()
        reportBuilder.device = deviceBuilder.build()
        reportBuilder.software = softwareBuilder.build()
        reportBuilder.location = locationBuilder.build()
        reportBuilder.user = userBuilder.build()
        reportBuilder.context = contextBuilder.build()
        reportBuilder.adinfo = adInfoBuilder.build()
        reportBuilder.app = appBuilder.build()
        reportBuilder.action = actionBuilder.build()
        reportBuilder.ecpm = ecpmBuilder.build()
        reportBuilder.experiment = experimentBuilder.build()
        reportBuilder.ams = amsBuilder.build()
        reportBuilder.control = controlBuilder.build()
        reportBuilder.videoSeeInfo = videoBuilder.build()
        reportBuilder.position = positionBuilder.build()
        reportBuilder.interactive = interactiveBuilder.build()
        return reportBuilder.build()
    }

    companion object {
        private const val TAG = "MADReportObj"

        /**
         * Serializes one section into obj under key by producing its JSON string and parsing it
         * back, so the stored value is a JSONObject rather than a string. A null section is logged
         * and skipped. An invalid section is only logged and is still written.
         */
        fun appendToJsonObj(obj: JSONObject, key: String, report: ReportBase?) {
            if (report == null) {
                CoreLog.w(TAG, "appendToJsonObj fail, reportObj is null")
                return
            }
            if (!report.isValid()) {
                CoreLog.w(TAG, "appendToJsonObj fail, reportObj(${report.javaClass.name}) is invalid")
            }
            // Any Throwable from toJsonString or from parsing, such as text that is not a JSON
            // object, is caught and logged. The key is then absent from obj, and the caller
            // carries on with the next section.
            try {
                val json: String = report.toJsonString()
                val jsonObj = JSONObject(json)
                obj.put(key, jsonObj)
            } catch (t: Throwable) {
                CoreLog.e(TAG, "appendToJsonObj fail", t)
            }
        }
    }
}
