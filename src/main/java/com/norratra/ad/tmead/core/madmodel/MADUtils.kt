/*
 * Converts ad data between protobuf messages and the app's JSON bean models, and classifies ads by
 * their fields. Extensions on AdInfo and AdRequestInfo read base.adSource, ui.adMaterialId and the
 * report fields to decide the ad source, the card form and the tracking link. convertToRspBody
 * walks a whole AdReportData down through buildPosAdInfo, buildAdInfo and the other build helpers
 * into one RspBody. configResp then post-processes a response: it stamps each AdInfo with request
 * and user context, rewrites image URLs with avif or webp markers, fills default validity times
 * and copies slot settings into the extra map. Getters such as useThumbPlayer, usePcdn, getGuid
 * and getPosAdInfoPosId read keys that configResp writes, so they give false or null until it has
 * run.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.reflect.TypeToken
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.proto.AdConfigBuilder
import com.norratra.ad.proto.AdEventMessage
import com.norratra.ad.proto.AdInfo2
import com.norratra.ad.proto.AdReportData
import com.norratra.ad.proto.AdRequestInfo
import com.norratra.ad.proto.AdTypeMapper
import com.norratra.ad.proto.EventItem
import com.norratra.ad.proto.GeoBounds
import com.norratra.ad.proto.MessageRecord
import com.norratra.ad.proto.MetricsRecord
import com.norratra.ad.proto.ReportRequest
import com.norratra.ad.protobuf.MessageLite
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.storage3.KvStorageManager
import com.norratra.ad.util2.AvifUtil
import java.io.OutputStream
import java.lang.reflect.Type
import java.net.URL
import java.util.ArrayList
import org.json.JSONObject

/**
 * 卡片素材形式
 */
const val SMALL_IMG_CARD = 1
/**
 * Card form codes returned by getAdUiType; together with SMALL_IMG_CARD they run from 1 to 4.
 */
const val BIG_IMG_CARD = 2
const val VIDEO_CARD = 3
const val AUDIO_CARD = 4

val VIP_MATERIAL_ID_SET = setOf(
    100094,
    100099
)

/**
 * 自研广告才返回对应事件的上报链接
 */
fun AdInfo.getTracking(event: String): String? {
    // Only ads with adSource 8, 9, 13 or 18 (see isTmeAd) get a link; any other source gets null
    // even when a report URL is present.
    return if (isTmeAd()) {
        commonToDetail(event)
    } else {
        null
    }
}

/**
 * 不判断是否自研的那种tracking
 */
fun AdInfo.getTrackingNoJudge(event: String): String? {
    // Whatever commonToDetail finds is returned for any source, so only an unknown event name or a
    // missing report field gives null.
    return commonToDetail(event)
}

/**
 * 自研广告标识
 */
fun AdInfo.isTmeAd(): Boolean {
    // The let covers 8 and 9. A null base or adSource makes every comparison false, so the result
    // is false.
    return base?.adSource?.let { it == 8L || it == 9L } == true ||
            base?.adSource == 13L || base?.adSource == 18L
}

/**
 * 获取广告其他类型的链接
 */
fun AdInfo.commonToDetail(event: String): String? {
    // When useCommonUrl is 1, one template serves all events: each "__EVENT__" in commonUrl is
    // replaced, so "e=__EVENT__" with "click" gives "e=click". The per-event fields below are then
    // ignored, even for unknown event names.
    if (report?.useCommonUrl == 1) {
        //统一上报地址
        return report?.commonUrl?.replace("__EVENT__", event)
    }
    //分地址上报
    return when (event) {
        "play" -> report?.videoReportUrl
        "inlineError" -> report?.videoPlayError
        "click" -> report?.rl
        "feedback" -> report?.nfbUrl
        "expo" -> report?.apurl
        else -> null
    }
}

/**
 * 移动端上报适配
 */
fun AdRequestInfo.commonToDetail(event: String): String? {
    // Same lookup as AdInfo.commonToDetail, except that an unrecognised event name gives an empty
    // string instead of null when the common URL is not in use.
    if (report?.useCommonUrl == 1) {
        //统一上报地址
        return report?.let {
            it.commonUrl?.replace("__EVENT__", event)
        }
    }
    //分地址上报
    return when (event) {
        "play" -> report?.videoReportUrl
        "inlineError" -> report?.videoPlayError
        "click" -> report?.rl
        "feedback" -> report?.nfbUrl
        "expo" -> report?.apurl
        else -> ""
    }
}

/**
 * 自研广告标识
 */
fun AdRequestInfo.isTmeAd(): Boolean {
    // Same source set (8, 9, 13, 18) as AdInfo.isTmeAd, read from the protobuf request info.
    return base?.adSource?.let { it == 8L || it == 9L } == true
            || base?.adSource == 13L || base?.adSource == 18L
}

/**
 * Null for sources outside 8, 9, 13 and 18. Otherwise the result is the per-event link from
 * commonToDetail, which is "" for unknown events.
 */
fun AdRequestInfo.getTracking(event: String): String? {
    return if (isTmeAd()) {
        commonToDetail(event)
    } else {
        null
    }
}

/**
 * 不判断是否自研的那种tracking
 */
fun AdRequestInfo.getTrackingNoJudge(event: String): String? {
    return commonToDetail(event)
}

/**
 * 是否应用激活类广告
 */
fun AdRequestInfo.isAppActiveAd(): Boolean {
    // Each of these single-source checks is false when base or adSource is null, because the let
    // is skipped and null == true is false.
    return base?.adSource?.let { it == 30L } == true
}

/**
 * 是否穿山甲广告
 */
fun AdRequestInfo.isPangleAd(): Boolean {
    return base?.adSource?.let { it == 23L } == true
}

/**
 * 是否ams广告
 */
fun AdRequestInfo.isAMSAd(): Boolean {
    return base?.adSource?.let { it == 32L } == true
}

/**
 * 是否穿山甲广告
 */
fun AdInfo.isPangleAd(): Boolean {
    return base?.adSource?.let { it == 23L } == true
}

/**
 * 是否ams广告
 */
fun AdInfo.isAMSAd(): Boolean {
    return base?.adSource?.let { it == 32L } == true
}

/**
 * 是否应用激活类广告
 */
fun AdInfo.isAppActiveAd(): Boolean {
    return base?.adSource?.let { it == 30L } == true
}

/**
 * 是否IEG广告
 */
fun AdInfo.isIEGAd(): Boolean {
    return base?.adSource?.let { it == 11L } == true
}

/**
 * 广告平台名称
 */
fun AdInfo.getAdPlatform(): String {
    // Only 32 and 11 get their own label; any other source, including a null one, reports "TME".
    return when (base?.adSource) {
        32L -> "AMS"
        11L -> "IEG"
        else -> "TME"
    }
}

/**
 * 是不是视频广告
 */
fun AdInfo.isVideoAd(): Boolean {
    // A video value that is null or empty counts as not a video ad.
    if (ui?.video?.isNotEmpty() == true) {
        return true
    }
    return false
}

/**
 * 交互ID类型
 */
fun AdInfo.getInteractiveType(): Int? {
    return ui?.interactiveInfo?.interactiveType
}

/**
 * 判断是否是交互活动
 */
fun AdInfo.isInteractiveAd() = (ui?.interactiveInfo?.interactiveType ?: 0) != 0

/**
 * 广告素材类型
 */
fun AdInfo.getAdUiType(): Int {
    // A null or unlisted material id falls through to BIG_IMG_CARD, so an id missing from these
    // lists renders as a big image card.
    when (ui?.adMaterialId) {
        184, 285, 100011, 100025 -> {
            return SMALL_IMG_CARD
        }
        65, 600, 100027, 100033, 100039 -> {
            return BIG_IMG_CARD
        }
        185, 350, 450, 585, 1927, 100008, 100009, 100010, 100012, 100015,
        100017, 100022, 100028, 100031, 100029 -> {
            return VIDEO_CARD
        }
        100003, 100016, 100018, 100019 -> {
            return AUDIO_CARD
        }
        else -> {
            return BIG_IMG_CARD
        }
    }
}

/**
 * 转化素材id
 */
fun convertSpecificationId(adMaterialId: Int?): String {
    // Ids in the long pass-through list are returned as their own decimal text, so 100011 gives
    // "100011". The other listed ids share a fixed string per group. Null and unlisted ids take
    // the string in the else branch.
    return when (adMaterialId) {
        185, 350, 450 -> {
            "5357888276617270348"
        }
        600 -> {
            "2852370657281356734"
        }
        585, 100091 -> {
            "6666377482398110236"
        }
        100001 -> {
            "6797565713474147716"
        }
        100002 -> {
            "8955668444758462580"
        }
        285 -> {
            "6326862585576556599"
        }
        100003, 1927, 184, 210, 100004, 100005, 100008, 100009, 100010, 100011,
        100012, 100014, 100015, 100016, 100017, 100018, 100019, 100020,
        100022, 100023, 100024, 100025, 100026, 100027, 100028, 100029, 100030, 100031, 100032,
        100033, 100036, 100039, 100050, 100051, 100052, 100053, 100055,
        100061, 100062, 100080, 100081, 100084, 100089, 100090, 100095, 100096, 100100 -> {
            adMaterialId.toString()
        }
        else -> {
            "2891860716803883856"
        }
    }
}

/**
 * 读取extra中的long值，小数只取整数部分
 */
fun AdInfo.getSafeLongExtraParameter(key: String): Long {
    // The value is read as text and only the part before the first dot is kept, so a stored 12.9
    // becomes "12.9" and then 12, and "-3.5" becomes -3. A missing key gives "", which fails
    // toLong like any non-numeric text, and the catch turns every failure into 0.
    return try {
        val na = extra[key]?.toString() ?: ""
        if (na.contains(".")) na.split(".")[0].toLong()
        else na.toLong()
    } catch (ex: Throwable) {
        0L
    }
}

/**
 * guid
 */
fun AdInfo.getGuid(): String? {
    // The safe cast gives null when the key is missing or holds a non-String; configResp writes
    // userInfo?.guid under this key.
    return extra["guid"] as? String
}

/**
 * posId
 */
fun AdInfo.getPosAdInfoPosId(): String? {
    // generateJsonBeanExt writes this key as a String from posAdInfo.posId, so it is null until
    // that has run.
    return extra["posAdInfoPosId"] as? String
}

/**
 * 获取单条广告，并且返回解析后的任务数据
 */
fun AdInfo.parseTaskInfo(): TaskInfo? {
    // customParam must be a JSON object whose "active_task" member is parsed into TaskInfo;
    // optString gives "" when that member is absent. A null customParam returns null at once, and
    // any parse failure is logged and also ends in null.
    try {
        val jsonStr = customParam ?: return null
        val custom = JSONObject(jsonStr)
        return JsonUtils2.fromJson((custom).optString("active_task"), TaskInfo::class.java)
    } catch (ex: Throwable) {
        CoreLog.d("MADUtils", "parseTaskInfo error", ex)
    }
    return null
}

/**
 * The first ad whose base.isLocalAd matches the flag is returned. With needLocal true only
 * isLocalAd == 1 qualifies. With false, any other value qualifies, including a null base; a null
 * element also passes that test and is returned as null. A null or empty list gives null.
 */
fun getFirstLiveAdInfo(adData: List<AdInfo>?, needLocal: Boolean): AdInfo? {
    var liveAdData: AdInfo? = null
    adData?.apply {
        if (this.isEmpty()) return@apply
        liveAdData = this.firstOrNull {
                // 该函数如果传入true的话，就需要获取到本地素材加载的数据
                if (needLocal) {
                    // 所以内部需要取到base,并且判断base的isLocalAd字段是否为1
                    it?.base?.isLocalAd == 1
                } else {
                    // 传入false的话，isLocalAd不能为1
                    it?.base?.isLocalAd != 1
                }
            }
    }
    return liveAdData
}

/**
 * 获取联合广告对应的素材信息
 */
fun getJointLiveAdInfo(adData: List<AdInfo>?, subPosId: String?): AdInfo? {
    // A null or empty list, or a null or empty subPosId, returns null before logging. Otherwise
    // the first ad whose posId equals subPosId exactly is returned.
    var jointLiveAdData: AdInfo? = null
    adData?.apply {
        if (this.isEmpty()) return@apply
        if (subPosId.isNullOrEmpty()) return@apply
        CoreLog.d("getLiveJointAdInfo", "subPosId: $subPosId")
        jointLiveAdData = this.find { it?.posId == subPosId }
    }
    return jointLiveAdData
}

/**
 * The slot whose numeric posId, turned to text, equals subPosId is found first, and its first ad
 * is returned; a slot with a null or empty ad list also gives null.
 */
fun getJointLiveAdInfoFromRsp(adData: List<PosAdInfo>?, subPosId: String?): AdInfo? {
    var jointLiveAdData: AdInfo? = null
    adData?.apply {
        if (this.isEmpty()) return@apply
        if (subPosId.isNullOrEmpty()) return@apply
        CoreLog.d("getLiveJointAdInfoFromRsp", "subPosId: $subPosId")
        val jointLiveSubPosAdInfoData = this.find { it.posId?.toString() == subPosId }
        jointLiveAdData = jointLiveSubPosAdInfoData?.rptMsgAdInfo?.firstOrNull()
    }
    return jointLiveAdData
}

// Extension function to convert GeoBounds to Boundary
fun GeoBounds.toJsonBoundary(): Boundary {
    // Each side is used only when its presence bit in bitField is set: left 0x01, top 0x02, right
    // 0x04, bottom 0x08. A missing left, top or right becomes -1.0, but a missing bottom becomes
    // 0.0. For example, bitField 0x05 keeps left and right, sets top to -1.0 and sets bottom to
    // 0.0.
    return Boundary(
        if (bitField and 0x01 == 0x01) left_ else -1.0,         // Default -1.0
        if (bitField and 0x02 == 0x02) top_ else -1.0,          // Default -1.0
        if (bitField and 0x04 == 0x04) right_ else -1.0,        // Default -1.0
        if (bitField and 0x08 == 0x08) bottom_ else 0.0         // Default 0.0
    )
}

/**
 * ReqBody to jsonStr
 */
fun ReqBody.toJsonStr(): String {
    // Serialises with the shared Gson instance. Any throwable becomes "", so callers cannot tell a
    // failure from empty output.
    return kotlin.runCatching {
        JsonUtils2.toJson7(JsonUtils2.getSharedGson(), this)
    }.getOrDefault("")
}

/**
 * AdInfo to jsonStr (the click cache stores ads this way)
 */
fun AdInfo.toJsonStr(): String {
    // Same path as ReqBody.toJsonStr; a serialisation failure yields "" rather than an exception.
    return kotlin.runCatching {
        JsonUtils2.toJson7(JsonUtils2.getSharedGson(), this)
    }.getOrDefault("")
}

/**
 * 把消息包装成请求体，cacheBytes为true时预先缓存序列化后的字节
 */
fun MessageLite.toRequestBody(cacheBytes: Boolean): JsonRequestBody {
    // The body always reports binary content and serialises the message straight into the stream
    // on each writeTo call.
    return object : JsonRequestBody() {
        override fun contentType(): ContentType {
            return ContentType.BINARY
        }

        override fun writeTo(outputStream: OutputStream) {
            this@toRequestBody.writeTo(outputStream)
        }
    }.apply {
        if (cacheBytes) {
            // Only when cacheBytes is set is the message serialised here, once, into byteArray.
            // writeTo above still writes the message afresh.
            byteArray = this@toRequestBody.toByteArray()
        }
    }
}

/**
 * posConfig
 */
fun AdInfo.useThumbPlayer(): Boolean {
    // Both conditions are needed: the extra flag written by generateJsonBeanExt must equal the Int
    // 1, and ThumbPlayerManager.hasThumbPlayer must be true. A flag stored as another numeric
    // type, such as 1L, does not compare equal to 1.
    return extra["useThumbPlayer"] == 1 && ThumbPlayerManager.hasThumbPlayer
}

fun AdInfo.usePartPreDownload(): Boolean {
    // The flag is copied from posAdInfo.usePartPredownload; only the value 1 means true, and a
    // missing key gives false.
    return extra["usePartPredownload"] == 1
}

fun AdInfo.usePcdn(): Boolean {
    return extra["usePcdn"] == 1
}

/**
 * A null input returns null without parsing. The parameterised TypeToken carries the element type,
 * which plain List::class loses at runtime; the cast to the list type is unchecked.
 */
fun parseSliderCardMaterialInfo(json: String?): List<SliderCardMaterialInfo>? {
    json ?: return null
    val type: Type = TypeToken.getParameterized(List::class.java, SliderCardMaterialInfo::class.java).type
    @Suppress("UNCHECKED_CAST")
    return JsonUtils2.fromJson4(json, type) as List<SliderCardMaterialInfo>?
}

/**
 * Copies slot-level settings into the ad's extra map, so per-ad code can read them without the
 * PosAdInfo. The thumb player and PCDN flags come from posConfigBean when it is given, and
 * otherwise from posAdInfo; every other key always comes from posAdInfo. Existing values under
 * these keys are overwritten.
 */
fun AdInfo.generateJsonBeanExt(posAdInfo: PosAdInfo, posConfigBean: PosConfigBean?) {
    extra["sourceIdsCfg"] = posAdInfo.sourceIdsCfg
    extra["sourceIdsCfgMd5"] = posAdInfo.sourceIdsCfgMd5
    if (posConfigBean != null) {
        extra["useThumbPlayer"] =  posConfigBean.useThumbPlayer
        extra["usePcdn"] =  posConfigBean.usePcdn
    } else {
        extra["useThumbPlayer"] =  posAdInfo.useThumbPlayer
        extra["usePcdn"] =  posAdInfo.usePcdn
    }
    extra["usePartPredownload"] =  posAdInfo.usePartPredownload
    extra["partPredownloadMs"] =  posAdInfo.partPredownloadMs
    extra["partPredownloadMinSize"] = posAdInfo.partPredownloadMinSize
    extra["posAdInfoPosId"] = posAdInfo.posId?.toString()
    extra["freemodePop"] = posAdInfo.freemodePop
    extra["freemodePopAdverIds"] = posAdInfo.freemodePopAdverIds
}

/**
 * Each ad in every slot is enriched in a fixed order. First come the context fields, then the avif
 * rewrite, then the webp rewrite (skipped when avif markers are present), then the avif-to-webp
 * downgrade (which sees the final URL), then default times, experiment ids and slot settings.
 */
fun RspBody.configResp(reqParam: AdParams?, posId: String, reqProtocol: Long, posConfig: PosConfigBean?) {
    this.reqProtocol = reqProtocol
    // The value under experiment_id is used as an Array<String>. An exception during the lookup
    // becomes null, and then the ad's experimentId is left null.
    val experimentIds = reqParam?.let {
        try {
            it.paramsMap["experiment_id"]
        } catch (e: Exception) {
            null
        }
    } as Array<String>?
    val adNewExperimentIds = reqParam?.let {
        try {
            it.paramsMap["new_experiment_id"]
        } catch (e: Exception) {
            null
        }
    } as Array<String>?
    rptMsgPosAdInfo?.forEach { posAdInfo ->
        posAdInfo.rptMsgAdInfo?.forEach { adInfo ->
            adInfo.pianoError = pianoError
            adInfo.userId = userInfo?.id
            adInfo.memberLevel = AdSdkCore.memberLevel
            adInfo.respSeq = seq
            adInfo.loginType = userInfo?.type?.toString() ?: AdSdkCore.loginType
            adInfo.channelId = adChannelId?.toString() ?: ""
            // The slot's own posId is preferred and the entry posId is only the fallback; the
            // entry posId is always kept separately in entryPosId.
            adInfo.posId = posAdInfo.posId?.toString() ?: posId
            adInfo.entryPosId = posId

            // 自研图片追加avif参数
            val adSource = adInfo.base?.adSource
            var img = adInfo.ui?.img
            val imgType = adInfo.ui?.imgType
            // The avif rewrite applies only to sources 8 or 9 with imgType 1. When imageToAvif is
            // on, "!avifOpt" goes before the query, so "a.jpg?w=1" becomes "a.jpg!avifOpt?w=1" and
            // "a.jpg" becomes "a.jpg!avifOpt". Then a non-blank imageToAvifTag is appended as
            // "&avifTag=" when a query exists, or "?avifTag=" when none does; this happens even
            // when imageToAvif is off.
            if (adSource != null && img != null && imgType != null &&
                (adSource == 8L || adSource == 9L) && imgType == 1
            ) {
                val avifTagValue = TMEConfig.getStringConfig("imageToAvifTag")
                val avifWebTag = try {
                    avifTagValue.toInt()
                } catch (e: NumberFormatException) {
                    0
                }
                CoreLog.d("AvifUtil", "url : $img , webTag: $avifWebTag")
                if (TMEConfig.imageToAvif) {
                    if (img.isBlank()) {
                        CoreLog.e("AvifUtil", "url is null")
                        // A blank URL is normalised to "" and skips the URL parsing.
                        img = ""
                    } else {
                        val url = URL(img)
                        img = if (url.query != null && url.query.isNotBlank()) {
                            img.replace("?" + url.query, "!avifOpt?" + url.query)
                        } else {
                            img + "!avifOpt"
                        }
                    }
                }
                // img is non-null here; only a blank value skips the tag append and is reset to
                // "".
                if (img != null && img.isNotBlank()) {
                    val avifTag = TMEConfig.getStringConfig("imageToAvifTag")
                    if (avifTag.isBlank()) {
                        CoreLog.e("AvifUtil", "imageToAvifTag is empty")
                    } else {
                        val url = URL(img)
                        img = if (url.query != null && url.query.isNotBlank()) {
                            "$img&avifTag=$avifTag"
                        } else {
                            "$img?avifTag=$avifTag"
                        }
                    }
                } else {
                    CoreLog.e("AvifUtil", "url is null")
                    img = ""
                }
            } else if (img == null) {
                img = ""
            }

            // 没有avif参数时改用webp参数
            val uiForWebp = adInfo.ui
            if (uiForWebp != null) {
                CoreLog.d("AvifUtil", "[matchAvifSuffix] url:$img")
                // The webp step runs only when the avif step added neither "!avifOpt" nor
                // "avifTag=". It restarts from the stored ui.img and widens the type test to
                // imgType 1 or 2. It inserts "!webpOpt" and appends "webpTag=" in the same way,
                // but here any exception turns the image into "".
                if (!img.contains("!avifOpt") && !img.contains("avifTag=")) {
                    val webpAdSource = adInfo.base?.adSource
                    img = adInfo.ui?.img
                    val webpImgType = adInfo.ui?.imgType
                    if (webpAdSource != null && img != null && webpImgType != null &&
                        (webpAdSource == 8L || webpAdSource == 9L) && (webpImgType == 1 || webpImgType == 2)
                    ) {
                        val webpTagValue = TMEConfig.getStringConfig("imageToWebpTag")
                        val webTag = try {
                            webpTagValue.toInt()
                        } catch (e: NumberFormatException) {
                            0
                        }
                        CoreLog.d("WebpUtil", "url : $img , webTag: $webTag")
                        if (TMEConfig.imageToWebp) {
                            try {
                                if (!img.isBlank()) {
                                    val url = URL(img)
                                    img = if (url.query != null && url.query.isNotBlank()) {
                                        img.replace("?" + url.query, "!webpOpt?" + url.query)
                                    } else {
                                        img + "!webpOpt"
                                    }
                                } else {
                                    CoreLog.e("WebpUtil", "url is null")
                                    img = ""
                                }
                            } catch (e: Throwable) {
                                CoreLog.e("WebpUtil", e.message.toString())
                                img = ""
                            }
                        }
                        try {
                            if (img != null && img.isNotBlank()) {
                                val webpTag = TMEConfig.getStringConfig("imageToWebpTag")
                                if (webpTag.isBlank()) {
                                    CoreLog.e("WebpUtil", "imageToWebpTag is empty")
                                } else {
                                    val url = URL(img)
                                    img = if (url.query != null && url.query.isNotBlank()) {
                                        "$img&webpTag=$webpTag"
                                    } else {
                                        "$img?webpTag=$webpTag"
                                    }
                                }
                            } else {
                                CoreLog.e("WebpUtil", "url is null")
                                img = ""
                            }
                        } catch (e: Throwable) {
                            CoreLog.e("WebpUtil", e.message.toString())
                            img = ""
                        }
                    } else if (img == null) {
                        img = ""
                    }
                }
                // Here the ui image is written back, either the webp result or the avif result
                // kept from above. A null ui means nothing is stored.
                uiForWebp.img = img
            }

            // avif多次失败后降级为webp
            val uiForFilter = adInfo.ui
            // If the URL carries "avif=" or "!avifOpt" and the AvifChecker failure count has
            // reached 5, it switches to webp markers: "a.jpg!avifOpt?avifTag=3" becomes
            // "a.jpg!webpOpt?avifTag=3". The "avifTag=" part stays, because it does not contain
            // "avif=".
            if (uiForFilter != null) {
                var filteredImg = adInfo.ui?.img
                val strictFormatDowngrade = reqParam?.getBoolean("strictFormatDowngrade", false)
                if (filteredImg != null && filteredImg.isNotBlank() &&
                    (filteredImg.contains("avif=") || filteredImg.contains("!avifOpt"))
                ) {
                    if (KvStorageManager.getStorage("AvifChecker").getInt(AvifUtil.failureCountKey.value as String, 0) >= 5) {
                        filteredImg = filteredImg.replace("!avifOpt", "!webpOpt").replace("avif=", "webp=")
                    }
                    CoreLog.d("AvifUtil", "filterAvifSuffixIfNeed $filteredImg")
                }
                uiForFilter.img = filteredImg
            }

            adInfo.base?.apply {
                // A null or zero effectiveTime gets a window one hour either side of now, in
                // seconds. At now = 10,000,000 ms this gives effectiveTime 6,400 and expiresTime
                // 13,600; any existing expiresTime is overwritten.
                if ((effectiveTime ?: 0L) == 0L) {
                    // 未设置生效时间时，取当前时间前后一小时
                    effectiveTime = (System.currentTimeMillis() - 3600000) / 1000
                    expiresTime = (System.currentTimeMillis() + 3600000) / 1000
                }
            }
            // Ids are joined with "#", so ["a","b"] gives "a#b". A non-empty new-id array is
            // appended after another "#", so ["c"] makes it "a#b#c".
            adInfo.experimentId = experimentIds?.toList()?.joinToString("#")
            adNewExperimentIds?.takeIf { it.isNotEmpty() }?.also {
                adInfo.experimentId = adInfo.experimentId + "#" + it.toList()
                    .joinToString("#")
            }
            adInfo.ui?.apply {
                // An image duration (15000 when null) that is shorter than the close-enable time
                // (0 when null) resets the close time to 0. A duration of 5000 with a close time
                // of 8000 gives 0; 8000 with 5000 stays unchanged.
                if ((adImgDurationTime ?: 15000) < (adEnableCloseTime ?: 0)) {
                    adEnableCloseTime = 0
                }
            }
            // Slot settings are copied into extra next, and the guid that getGuid reads is written
            // last.
            adInfo.generateJsonBeanExt(posAdInfo, posConfig)
            adInfo.extra["guid"] = userInfo?.guid
        }
    }
}

/**
 * 转换总的data对象
 */
fun AdReportData.convertToRspBody(): RspBody {
    // Positional constructor: user info is built from the header fields, the lists come from the
    // build helpers, and duration is narrowed with toInt. Slots with no counterpart in the message
    // get null.
    val respBody = RspBody(
        type,
        UserInfo(
            header.name_,
            header.start_,
            header.end_,
            header.level_,
            header.title_,
            header.label_,
            header.size_,
            header.detail_
        ),
        buildPosAdInfo(rptMsgPosAdInfoList),
        title,
        timestamp,
        buildNegFeedback(rptMsgNegFeedbackList),
        source,
        null,
        duration.toInt(),
        null,
        url,
        label,
        level,
        priority,
        buildConfUpdateTimeList(offsets),
        flags,
        null,
        name,
        buildAdCacheList(extras),
        content,
        tag
    )
    return respBody
}

/**
 * 转换总的data对象
 */
fun buildPosAdInfo(list: List<MessageRecord>): List<PosAdInfo> {
    // Each MessageRecord becomes one PosAdInfo in list order. startTime_ fills a constructor slot
    // and is also passed to buildAdInfo as the posId argument, which forwards it to buildUiInfo.
    // xpref13_ and xpref14_ are set after construction.
    val posAdInfoList = mutableListOf<PosAdInfo>()
    list.forEach {
        val rewardInfoList = ArrayList<RewardInfo>()
        // A null entry list leaves the reward list empty rather than null.
        it.entryList_?.forEach { reward ->
            rewardInfoList.add(RewardInfo(reward.rewardUnit, reward.rewardCount))
        }
        val posAdInfo = PosAdInfo(
            it.version_,
            it.title_,
            it.startTime_,
            buildAdInfo(it.itemList_, it.startTime_),
            // Fields 6..28 in order (14, the one list, has no counterpart); null where the
            // field's type differs, so the slot value stays unset.
            null,
            it.status_,
            it.priority_,
            it.level_,
            null,
            it.code_,
            it.index_,
            it.count_,
            null,
            it.url_,
            it.iconUrl_,
            null,
            it.rank_,
            it.score_.toLong(),
            it.quota_.toLong(),
            it.limit_,
            it.offset_,
            it.retryCount_.toLong(),
            it.size_,
            it.pageSize_,
            it.sequence_,
            it.description_,
            it.label_,
            it.extra1_,
            it.extra2_,
            it.extra3_,
            it.extra4_,
            it.mode_,
            it.xpref1_,
            it.xpref2_,
            it.xpref3_,
            it.xpref4_,
            it.xpref5_,
            it.xpref6_,
            it.xpref7_,
            it.xpref8_,
            it.xpref9_,
            it.xpref10_,
            it.xpref11_,
            it.xpref12_,
            rewardInfoList
        )
        posAdInfo.freemodePopAdverIds = it.xpref13_
        posAdInfo.multiAdType = it.xpref14_
        posAdInfoList.add(posAdInfo)
    }
    return posAdInfoList
}

/**
 * 用新的广告列表复制一份PosAdInfo
 */
fun buildNewPosAdInfo(originInfo: PosAdInfo, adInfoList: List<AdInfo>?): PosAdInfo {
    // The copy takes every constructor value from originInfo but swaps in adInfoList. Reward
    // entries are rebuilt into new RewardInfo objects in a new list; other values are assigned as
    // they are. The two properties set after construction are copied explicitly, as in
    // buildPosAdInfo.
    val rewardInfoList = ArrayList<RewardInfo>()
    originInfo.rewardInfoList?.forEach {
        rewardInfoList.add(RewardInfo(it.rewardUnit, it.rewardCount))
    }
    val newPosAdInfo =  PosAdInfo(
         originInfo.ret,
         originInfo.msg,
         originInfo.posId,
         adInfoList,
         originInfo.isAutoPlay,
         originInfo.previousSplashCount,
         originInfo.tmeSplashimes,
         originInfo.needShowAmsSplash,
         originInfo.operateSplashShow,
         originInfo.needSplashRotation,
         originInfo.splashRotationNum,
         originInfo.liveSplashRtb,
         originInfo.passSdkExpid,
         originInfo.splashSortWeigth,
         originInfo.sourceIdsCfg,
         originInfo.sourceIdsCfgMd5,
         originInfo.usePartPredownload,
         originInfo.partPredownloadMs,
         originInfo.partPredownloadMinSize,
         originInfo.useThumbPlayer,
         originInfo.usePcdn,
         originInfo.expoCleanTime,
         originInfo.maxExpoCount,
         originInfo.position,
         originInfo.exposeLimitMinTime,
         originInfo.title,
         originInfo.subtitle,
         originInfo.img,
         originInfo.progressBarIcon,
         originInfo.progressBarColor,
         originInfo.progressBarTxt,
         originInfo.browseTime,
         originInfo.rewardNumber,
         originInfo.posForm,
         originInfo.sdkPassthroughPosInfo,
         originInfo.evvivoEnable,
         originInfo.browseRewardTime,
         originInfo.rewardType,
         originInfo.subtitleReachTimeTxt,
         originInfo.subtitleHasDoneTxt,
         originInfo.closeTipTxt,
         originInfo.closeTipReachTimeTxt,
         originInfo.mengcengPriorityShowTimes,
         originInfo.freemodePop,
         rewardInfoList
     )
     newPosAdInfo.freemodePopAdverIds = originInfo.freemodePopAdverIds
     newPosAdInfo.multiAdType = originInfo.multiAdType
     return  newPosAdInfo
}

/**
 * Null entries are dropped and order is kept; a null list gives an empty list.
 */
fun buildConfUpdateTimeList(list: List<Long?>?): ArrayList<Long> {
    val confUpdateTimeList = ArrayList<Long>()
    list?.forEach {
        it?.let { time -> confUpdateTimeList.add(time) }
    }
    return confUpdateTimeList
}

/**
 * Despite the nullable return type, an empty list is returned for a null input, never null; each
 * record maps to one AdCache with five fields.
 */
fun buildAdCacheList(list: List<MetricsRecord>?): List<AdCache>? {
    val metricsRecordList: MutableList<AdCache> = ArrayList<AdCache>()
    list?.forEach {
        metricsRecordList.add(
            AdCache(
                it.traceId_,
                it.version_,
                it.xid_,
                it.eventTime_,
                it.networkType_
            )
        )
    }
    return metricsRecordList
}

/**
 * 转为NegFeedback对象
 */
fun buildNegFeedback(list: List<EventItem>): List<NegFeedback> {
    // Each event item becomes one NegFeedback, in the same order.
    val negFeedbackList: MutableList<NegFeedback> = ArrayList<NegFeedback>()
    list.forEach {
        negFeedbackList.add(
            NegFeedback(
                it.position,
                it.triggerTime,
                it.watchTime,
                it.count
            )
        )
    }
    return negFeedbackList
}

/**
 * 转为AdInfo对象
 */
fun buildAdInfo(list: List<AdRequestInfo>, posId: Long): List<AdInfo> {
    // Each AdRequestInfo becomes one AdInfo built from its parts. extra goes through a JSON object
    // into a new mutable HashMap, so configResp and generateJsonBeanExt can add keys; a failed
    // conversion gives an empty map. remark becomes customParam, which parseTaskInfo reads as
    // JSON.
    val adInfoList = mutableListOf<AdInfo>()
    list.forEach {
        val baseAdInfo: BaseAdInfo = buildBaseAdInfo(it.base)
        val uiInfo: UiInfo = buildUiInfo(it.ui, posId)
        val landingPageInfo: LandingPageInfo = buildLandingPageInfo(it.landingPage)
        val reportInfo: ReportInfo = buildReportInfo(it.report)
        val negFeedbackList: List<NegFeedback> = buildNegFeedback(it.rptMsgNegFeedbackList)
        adInfoList.add(
            AdInfo(
                baseAdInfo,
                uiInfo,
                landingPageInfo,
                reportInfo,
                negFeedbackList,
                it.traceId,
                it.pageId,
                it.sessionId,
                it.userId,
                JsonUtils2.toMap(JsonUtils2.toJSONObject(it.extra))?.let { map -> HashMap<String, Any?>(map) } ?: HashMap(),
                customParam = it.remark
            )
        )
    }
    return adInfoList
}

fun buildReportInfo(reportInfo: ReportRequest): ReportInfo {
    // Each event becomes one VideoPlayMonitorUrl in order. platform is stored as text and
    // timestamp is widened to Long; commonUrl and useCommonUrl feed commonToDetail.
    val videoPlayMonitorUrlList = ArrayList<VideoPlayMonitorUrl>()
    reportInfo.events.forEach {
        videoPlayMonitorUrlList.add(
            VideoPlayMonitorUrl(
                it.monitorTime,
                it.monitorUrl
            )
        )
    }
    return ReportInfo(
        reportInfo.rl,
        reportInfo.apurl,
        reportInfo.appVersion,
        reportInfo.osVersion,
        reportInfo.deviceModel,
        reportInfo.networkType,
        reportInfo.videoReportUrl,
        reportInfo.platform.toString(),
        reportInfo.sessionId,
        reportInfo.nfbUrl,
        reportInfo.pageId,
        reportInfo.adSlotId,
        reportInfo.keywords,
        reportInfo.categories,
        reportInfo.tags,
        reportInfo.videoPlayError,
        reportInfo.screenSizes,
        reportInfo.installedApps,
        reportInfo.permissions,
        reportInfo.ipAddresses,
        reportInfo.timestamp.toLong(),
        reportInfo.region,
        reportInfo.commonUrl,
        reportInfo.useCommonUrl,
        videoPlayMonitorUrlList,
        reportInfo.extra
    )
}

/**
 * 详情页信息
 */
fun buildLandingPageInfo(landingPage: AdInfo2): LandingPageInfo {
    // 协议值映射为从1开始的类型，未知值取第一个类型
    val pageType = when (landingPage.kind) {
        // For example, kind 4 becomes 5, and an unknown kind 9 becomes 0 and is then replaced by 1
        // in the constructor call below.
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        5 -> 6
        6 -> 7
        else -> 0
    }
    val landingPageInfo = LandingPageInfo(
        if (pageType != 0) pageType else 1,
        landingPage.title,
        landingPage.description,
        landingPage.iconUrl,
        landingPage.imageUrl,
        // The message has no field for imgtype, refer, image, imageBigMode, imgcount, stars,
        // downloadCount, micTag, size, author, comment and videoInlineMode: left unset.
        null,
        null,
        null,
        null,
        null,
        landingPage.source,
        null,
        null,
        null,
        null,
        landingPage.channel,
        null,
        null,
        null
    )

    // A null or empty items list leaves promptInfoList as the constructor set it. Each item's
    // first_ and second_ are copied, and a null item gives PromptInfo(null, null).
    if (landingPage.items != null && landingPage.items.isNotEmpty()) {
        val promptInfoList = ArrayList<PromptInfo>()
        landingPage.items.forEach {
            promptInfoList.add(
                PromptInfo(
                    it?.first_,
                    it?.second_
                )
            )
        }
        landingPageInfo.promptInfoList = promptInfoList
    }
    return landingPageInfo
}

fun buildBaseAdInfo(base: AdEventMessage): BaseAdInfo {
    // 协议值映射为从1开始的类型，未知值取第一个类型
    val showType = when (base.showType) {
        0 -> 1
        1 -> 2
        else -> 0
    }
    // The nested cache message is copied field by field into a new AdCache with the same five
    // fields that buildAdCacheList uses.
    val cache = AdCache(
        base.adCache.traceId_,
        base.adCache.version_,
        base.adCache.xid_,
        base.adCache.eventTime_,
        base.adCache.networkType_
    )
    // Positional constructor mirroring the message fields in order, with null in the two slots
    // that have no source field and the remapped showType.
    return BaseAdInfo(
        base.cl,
        base.adType,
        base.url,
        base.status,
        base.timestamp,
        base.retryCount,
        base.duration,
        null,
        base.count,
        base.adSource,
        base.label,
        base.effectiveTime,
        base.expiresTime,
        null,
        base.level,
        base.channel,
        base.priority,
        base.message,
        base.errorCode,
        base.speed,
        base.weight,
        base.token,
        base.values,
        base.region,
        base.code,
        base.sign,
        base.flags,
        base.rank,
        base.index,
        base.detail,
        base.version,
        base.extraInfo,
        base.delay,
        base.sequence,
        if (showType != 0) showType else 1,
        cache,
        base.reserved,
        base.score,
        base.tag,
        base.localFlag
    )
}
