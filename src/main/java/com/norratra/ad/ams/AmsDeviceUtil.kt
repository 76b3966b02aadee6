package com.norratra.ad.ams

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.qq.e.comm.constants.LoadAdParams
import com.qq.e.comm.constants.LoginType
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.tg.playable.TADPlayableAD
import com.qq.e.tg.playable.TADPlayableADListener
import com.qq.e.tg.tangram.TAGDeviceParams
import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.TangramManagerListener
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ams.AmsDyanmicVideoViewImpl
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativeload.AdLogUtil
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.storage.ClientIdStorage
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.thread.TaskExecutor
import app.util4.BackgroundExecutor
import com.norratra.ad.storage2.FutureField
import java.util.UUID
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * The AMS (Tangram) side of the ad SDK: the AMS app id in use, the playable SDK's start, and the
 * device fields the ad requests carry. Identifiers the app does not collect (muid, oaid, taid,
 * hardware and advertising ids, device id, session token) are sent empty, as the request
 * builders already do for imei, mac and android id.
 */
object AmsDeviceUtil {
    const val TAG = "AmsDeviceUtil"

    /** The AMS app id of the current request (set per request by setAmsId). */
    @Volatile
    @JvmStatic
    var amsAppId: String = ""

    /** Same as amsAppId, for callers that read it as the AMS id. */
    @JvmStatic
    val amsId: String
        @JvmName("currentAmsId") get() = amsAppId

    private val amsInited = AtomicBoolean(false)
    private val playableSdkReady = AtomicBoolean(false)
    private val playableSdkStarting = AtomicBoolean(false)
    @Volatile
    private var playableAd: TADPlayableAD? = null
    @Volatile
    private var strategies: List<AdStrategyConfig> = emptyList()

    @get:JvmName("dpiValue")
    private val dpi: FutureField<Int> by lazy {
        val task = FutureTask { context().resources.displayMetrics.densityDpi }
        BackgroundExecutor.execute(task)
        FutureField(0, task)
    }

    @get:JvmName("deviceInfoValue")
    private val deviceInfo: FutureField<JSONObject> by lazy {
        val task = FutureTask {
            JSONObject().put("device_info", JSONObject()
                .put("os_ver", Build.VERSION.RELEASE)
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("device_type", getDeviceType())
                .put("dpi", dpi.get()))
        }
        BackgroundExecutor.execute(task)
        FutureField(JSONObject(), task)
    }

    private fun context(): Context = AdSdkCore.appContextOrDefault()

    @JvmStatic
    fun getAmsId(): String = amsAppId

    /** A blank id keeps the current one. */
    @JvmStatic
    fun setAmsId(id: String?) {
        if (!TextUtils.isEmpty(id) && id != amsAppId) {
            CoreLog.logInfo(TAG, "setAmsId $amsAppId -> $id")
            amsAppId = id!!
        }
    }

    /** Makes sure the AMS side has an app id: the given one when none is set yet. */
    @JvmStatic
    fun ensureAmsInit(appId: String?) {
        if (amsInited.get() && amsAppId.isNotEmpty()) return
        if (TextUtils.isEmpty(amsAppId)) setAmsId(appId)
        amsInited.set(amsAppId.isNotEmpty())
    }

    /** Takes the flow strategies loaded from config; the AMS app id comes from their AMS entries. */
    @JvmStatic
    fun initFromStrategy(list: List<AdStrategyConfig>) {
        strategies = list
        CoreLog.logInfo(TAG, "initFromStrategy size:${list.size}")
    }

    @JvmStatic
    fun setStrategies(list: List<AdStrategyConfig>) = initFromStrategy(list)

    /**
     * Starts the playable SDK once: the playable ad first, then, on its success, the playable SDK
     * with the WeChat and iLink app ids. Ready only after onPlayableSDKInitialSuccess.
     */
    @JvmStatic
    fun initPlayableSdk(context: Context, posId: String) {
        if (playableSdkReady.get() || !playableSdkStarting.compareAndSet(false, true)) return
        val wxAppId = AdSdkCore.wxAppId ?: ""
        val iLinkAppId = AdSdkCore.iLinkAppId ?: ""
        val appId = if (amsAppId.isNotEmpty()) amsAppId else AdSdkCore.amsInitConfig
        try {
            playableAd = TADPlayableAD(context.applicationContext ?: context, appId, posId, object : TADPlayableADListener {
                override fun onAdInitialSuccess() {
                    CoreLog.logInfo(TAG, "playable onAdInitialSuccess")
                    playableAd?.initPlayableSDK(wxAppId, iLinkAppId)
                }

                override fun onError(code: Int) {
                    CoreLog.logError(TAG, "playable init error code: $code")
                    playableSdkStarting.set(false)
                }

                override fun onPlayableSDKInitialSuccess() {
                    CoreLog.logInfo(TAG, "onPlayableSDKInitialSuccess")
                    playableSdkReady.set(true)
                    playableSdkStarting.set(false)
                }
            })
        } catch (t: Throwable) {
            playableSdkStarting.set(false)
            CoreLog.logException(TAG, "initPlayableSdk error", t)
        }
    }

    /** True only when AMS is configured and the playable SDK has started. */
    @JvmStatic
    fun isPlayableSdkReady(amsInitConfig: String?, posId: String?): Boolean =
        !TextUtils.isEmpty(amsInitConfig) && playableSdkReady.get()

    @JvmStatic
    fun generateRequestId(): String = UUID.randomUUID().toString().replace("-", "")

    @JvmStatic
    fun getDpi(): FutureField<Int> = dpi

    @JvmStatic
    fun getDeviceInfo(): FutureField<JSONObject> = deviceInfo

    /**
     * A fresh copy of the device info (callers add request fields to it) and the user info flag
     * (0: no user info beyond the device's).
     */
    @JvmStatic
    fun getDeviceBaseInfo(): Pair<JSONObject, Int> =
        Pair(JSONObject(deviceInfo.get().toString()), 0)

    /** 1 phone, 2 tablet (smallest width of 600dp or more). */
    @JvmStatic
    fun getDeviceType(): Int =
        if (context().resources.configuration.smallestScreenWidthDp >= 600) 2 else 1

    @JvmStatic
    fun getAppName(): String = context().packageName

    @JvmStatic
    fun getChannelId(): String = ""

    @JvmStatic
    fun getMuid(): String = ""

    /** 0: no muid. */
    @JvmStatic
    fun getMuidType(): Int = 0

    @JvmStatic
    fun getOaid(): String = ""

    @JvmStatic
    fun getTaid(): String = ""

    @JvmStatic
    fun getHardwareId(): String = ""

    @JvmStatic
    fun getAdvertisingId(): String = ""

    @JvmStatic
    fun getDeviceId(): String = ""

    @JvmStatic
    fun getToken(): String = ""
}
