package com.norratra.ad.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.core.util.Supplier
import com.norratra.ad.base.log.TMELog
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.integration.ClientNetworkRequestProxy
import com.norratra.ad.integration.IMediaPlayService
import com.norratra.ad.integration.ISchemeHandlerProxy
import com.norratra.ad.integration.ITMEAdKVFactoryProxy
import com.norratra.ad.integration.ITmeAdJSBridgeProduce
import com.norratra.ad.integration.TMEAdsEventCallback
import com.norratra.ad.integration.ToastAndPushProxy
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.privacyconfig.ConfigRequestResult
import com.norratra.ad.privacyconfig.InteractiveAdPrivacyConfig
import com.norratra.ad.privacyreport.PrivacyCallback
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage3.KvStorageBase
import com.norratra.ad.storage3.KvStorageManager
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.url.EnvMode
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 广告SDK的全局状态：应用上下文、媒体与用户信息（TMEAds.init / updateUserInfo 写入）、
 * 宿主注册的各类代理，以及环境与开关。
 */
object AdSdkCore : Application.ActivityLifecycleCallbacks {

    private const val TAG = "CoreAds"

    /** SDK版本，随请求上报 */
    const val BUILD_VERSION: String = "2.41.2"

    private const val PRIVACY_STORAGE = "tme_ad_interactive_privacy"

    @Volatile
    private var initialized = false

    // ---- 上下文 ----

    /** 应用上下文，由ContentProvider或init写入，未写入时为null */
    @JvmField
    @Volatile
    var appContext: Context? = null

    /** 同 [appContext]，可能为null */
    val context: Context?
        @JvmName("getContextOrNull")
        get() = appContext

    // ---- 媒体与用户信息 ----

    /** 媒体id（init传入的appId） */
    @JvmField
    @Volatile
    var appId: String = ""

    @JvmField
    @Volatile
    var userId: String = ""

    /** 用户id类型 */
    @JvmField
    @Volatile
    var sourceType: Int = 0

    @JvmField
    @Volatile
    var memberLevel: Int = 0

    @JvmField
    @Volatile
    var loginType: String = com.norratra.ad.core.constant.LoginType.UNKNOWN

    @JvmField
    @Volatile
    var loginAppId: String = ""

    @JvmField
    @Volatile
    var loginOpenid: String = ""

    @JvmField
    @Volatile
    var qimei: String = ""

    @JvmField
    @Volatile
    var qimeiVersion: String = ""

    @JvmField
    @Volatile
    var openUdid: String = ""

    @JvmField
    @Volatile
    var innerVersion: String = ""

    @JvmField
    @Volatile
    var deviceLevel: Int = 0

    @JvmField
    @Volatile
    var appType: Int? = null

    @JvmField
    @Volatile
    var userTags: String = ""

    @JvmField
    @Volatile
    var wxAppId: String? = null

    @JvmField
    @Volatile
    var iLinkAppId: String? = null

    @JvmField
    @Volatile
    var amsMediaSource: String = ""

    /** AMS初始化用的appId */
    @JvmField
    @Volatile
    var amsInitConfig: String = ""

    // ---- 环境与开关 ----

    @JvmField
    @Volatile
    var env: EnvMode = EnvMode.PRODUCTION

    val envMode: EnvMode
        get() = env

    @JvmField
    @Volatile
    var debugMode: Boolean = false

    @JvmField
    @Volatile
    var logEnabled: Boolean = false

    @JvmField
    @Volatile
    var grayEnabled: Boolean = false

    @JvmField
    @Volatile
    var threadPoolReqOpt: Boolean = false

    @JvmField
    @Volatile
    var useNewPlayOnline: Boolean = false

    /** 调试参数 newPlayOnline 的值，未设置为null */
    @JvmField
    @Volatile
    var cachedFlag: Boolean? = null

    @JvmField
    @Volatile
    var newPlayOnlineBlackPosIds: Set<String> = emptySet()

    @JvmField
    @Volatile
    var rewardPreloadVideoFull: Boolean = false

    /** 大文件分段下载 */
    @JvmField
    @Volatile
    var useDivideDownload: Boolean = false

    @JvmField
    @Volatile
    var amsSrcDownloadConcurrentCount: Int = 1

    /** init开始的时间，未init时为-1 */
    @JvmField
    @Volatile
    var initStartTime: Long = -1L

    /** init参数extraMap及调试参数 */
    @JvmField
    val extraConfigs: MutableMap<String, Any> = ConcurrentHashMap()

    @JvmField
    val helper: DebugParamHelper = DebugParamHelper()

    @JvmField
    val userChangedListeners: CopyOnWriteArraySet<UserChangedListener> = CopyOnWriteArraySet()

    // ---- 宿主注册的代理 ----

    @JvmField
    @Volatile
    var imageLoadProxy: ITmeAdImageLoadProxy? = null

    val imageLoader: ITmeAdImageLoadProxy?
        @JvmName("getImageLoaderOrNull")
        get() = imageLoadProxy

    @JvmField
    @Volatile
    var networkProxy: ClientNetworkRequestProxy? = null

    val clientRequestProxy: ClientNetworkRequestProxy?
        get() = networkProxy

    @JvmField
    @Volatile
    var mediaPlayService: IMediaPlayService? = null

    @JvmField
    @Volatile
    var privacyCallback: PrivacyCallback? = null

    @JvmField
    @Volatile
    var schemeHandlerProxy: ISchemeHandlerProxy? = null

    @JvmField
    @Volatile
    var eventCallback: TMEAdsEventCallback? = null

    @JvmField
    @Volatile
    var thumbPlayerProxy: IThumbPlayerInitProxy? = null

    @JvmField
    @Volatile
    var toastPushProxy: ToastAndPushProxy? = null

    @JvmField
    @Volatile
    var webViewProxy: IWebViewPageProxy? = null

    @JvmField
    @Volatile
    var jsBridgeProducer: ITmeAdJSBridgeProduce? = null

    @JvmField
    @Volatile
    var extraSupplier: Supplier<Map<String, Any>>? = null

    @JvmField
    @Volatile
    var extFactoryProxy: ITMEAdKVFactoryProxy? = null

    // ---- 派生值 ----

    /** 媒体id，同 [appId] */
    val mediumId: String?
        get() = appId

    /** 登录openid */
    val openId: String?
        get() = loginOpenid

    /** openid的来源，同登录方式 */
    val openIdType: String
        get() = loginType

    /** 区分用户的标识：用户id，未登录时用设备标识 */
    val uniqueId: String
        get() = userId.ifEmpty { openUdid }

    /** 按媒体和用户区分的缓存key前缀 */
    val keyPrefix: String
        get() = appId + "_" + uniqueId

    val cacheKeyPrefix: String
        get() = keyPrefix

    /** 宿主应用的版本名 */
    val appVersion: String
        get() = try {
            val ctx = appContextOrDefault()
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
        } catch (e: Throwable) {
            ""
        }

    // ---- 方法 ----

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun isContextReady(): Boolean = appContext != null

    /** 有上下文或宿主提供了存储实现时，存储可用 */
    @JvmStatic
    fun isStorageAvailable(): Boolean = isContextReady() || extFactoryProxy != null

    @JvmStatic
    fun isTestEnv(): Boolean = env == EnvMode.TEST

    /**
     * 应用上下文，未写入时依次取SdkEnv.application、当前Application，都取不到抛IllegalStateException
     */
    @JvmStatic
    fun getContext(): Context = SdkEnv.getContext()

    @JvmStatic
    fun getAppContext(): Context = getContext()

    @JvmStatic
    fun appContextOrDefault(): Context = appContext ?: getContext()

    @JvmStatic
    fun getUserId(): String = userId

    @JvmStatic
    fun getSourceType(): Int = sourceType

    @JvmStatic
    fun getMemberLevel(): Int = memberLevel

    @JvmStatic
    fun getLoginType(): String = loginType

    @JvmStatic
    fun getLoginOpenid(): String = loginOpenid

    @JvmStatic
    fun getLoginAppId(): String = loginAppId

    @JvmStatic
    fun getQimei(): String = qimei

    @JvmStatic
    fun getQimeiVersion(): String = qimeiVersion

    @JvmStatic
    fun getImageLoader(): ITmeAdImageLoadProxy? = imageLoadProxy

    @JvmStatic
    fun getImageLoadProxy(): ITmeAdImageLoadProxy? = imageLoadProxy

    @JvmStatic
    fun getThumbPlayerProxy(): IThumbPlayerInitProxy? = thumbPlayerProxy

    /** 播放器服务类型，宿主通过extraMap的 serviceType 指定，未指定为null */
    @JvmStatic
    fun getServiceType(): Int? = extraConfigs["serviceType"] as? Int

    /**
     * 初始化：记下上下文、媒体id和init参数，然后在后台拉取广告位配置
     */
    @JvmStatic
    fun init(context: Context, appId: String, initParams: InitParams?) {
        initStartTime = System.currentTimeMillis()
        appContext = context.applicationContext ?: context
        this.appId = appId
        if (initParams != null) {
            applyParams(initParams)
        }
        initialized = true
        CoreLog.logInfo(TAG, "init, appId = $appId, env = $env")
        if (initParams != null) {
            scheduleSetup(initParams, true)
        }
    }

    private fun applyParams(params: InitParams) {
        debugMode = params.debugMode
        logEnabled = params.enableLog || params.debugMode
        env = if (params.debugMode) EnvMode.TEST else EnvMode.PRODUCTION
        userId = params.userId
        sourceType = params.sourceType
        memberLevel = params.memberLevel
        loginType = params.loginType
        loginAppId = params.loginAppId
        loginOpenid = params.loginOpenid
        qimei = params.qimei
        qimeiVersion = params.qimeiVersion
        openUdid = params.openUdid
        innerVersion = params.innerVersion
        amsMediaSource = params.amsMediaSource
        amsInitConfig = params.amsAppId
        wxAppId = params.wxAppId
        extraConfigs.putAll(params.extraMap)
        params.kvProxy?.let { extFactoryProxy = it }
        params.logProxy?.let { logClass ->
            try {
                (logClass.newInstance() as? TMELog)?.let { CoreLog.logger = it }
            } catch (e: Throwable) {
                android.util.Log.e(TAG, "create log proxy fail", e)
            }
        }
    }

    /**
     * 在IO线程拉取广告位配置：init时按需拉取，登录信息变化后强制重新拉取
     */
    @JvmStatic
    fun scheduleSetup(initParams: InitParams, isInit: Boolean) {
        TaskExecutor.execute(ExecutorType.IO, Runnable {
            CoreLog.logInfo(TAG, "setup, isInit = $isInit, loginType = ${initParams.loginType}")
            PosConfigManager.refreshPosConfig(appId, !isInit)
        })
    }

    /**
     * 查询当前用户的互动广告开关。未登录时请求结果为失败
     */
    @JvmStatic
    fun fetchLoginInfo(callback: ValueCallback<InteractiveAdPrivacyConfig>?) {
        TaskExecutor.execute(ExecutorType.IO, Runnable {
            callback?.onReceiveValue(readPrivacyConfig())
        })
    }

    /**
     * 设置当前用户的互动广告开关并返回设置后的结果。未登录时不保存，请求结果为失败
     */
    @JvmStatic
    fun fetchLoginInfoWith(enable: Boolean, callback: ValueCallback<InteractiveAdPrivacyConfig>?) {
        TaskExecutor.execute(ExecutorType.IO, Runnable {
            if (userId.isNotEmpty() && userId != "0" && isStorageAvailable()) {
                KvStorageManager.getStorage(PRIVACY_STORAGE).put(privacyKey(), enable)
            }
            callback?.onReceiveValue(readPrivacyConfig())
        })
    }

    private fun privacyKey(): String = "interactive_enabled_" + sourceType + "_" + userId

    private fun readPrivacyConfig(): InteractiveAdPrivacyConfig {
        // The app hands the SDK a signed-out user as "0".
        if (userId.isEmpty() || userId == "0") {
            return InteractiveAdPrivacyConfig(ConfigRequestResult(false, -1, "not login"), true)
        }
        if (!isStorageAvailable()) {
            return InteractiveAdPrivacyConfig(ConfigRequestResult(false, -2, "storage unavailable"), true)
        }
        val enabled = KvStorageManager.getStorage(PRIVACY_STORAGE).getBoolean(privacyKey(), true)
        return InteractiveAdPrivacyConfig(ConfigRequestResult(true, 0), enabled)
    }

    /**
     * WebView数据目录后缀，多进程使用WebView时需要（Android P及以上）
     */
    @JvmStatic
    fun initWebViewDataSuffix(suffix: String?) {
        if (suffix.isNullOrEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            WebView.setDataDirectorySuffix(suffix)
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "setDataDirectorySuffix fail", e)
        }
    }

    /**
     * 清除SDK的本地数据：各存储的键值和广告缓存目录。最多等待3秒
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun clearData(context: Context): Boolean {
        var success = true
        val latch = CountDownLatch(1)
        TaskExecutor.execute(ExecutorType.IO, Runnable {
            try {
                for (name in KvStorageBase.storageNames.toList()) {
                    KvStorageManager.getStorage(name).clear()
                }
                KvStorageManager.getStorage(PRIVACY_STORAGE).clear()
                val cacheDir = File(FileUtils2.getAdCacheDir(context.applicationContext ?: context, null))
                if (cacheDir.exists() && !FileUtils2.deleteDir(cacheDir)) {
                    success = false
                }
            } catch (e: Throwable) {
                CoreLog.logException(TAG, "clearData fail", e)
                success = false
            } finally {
                latch.countDown()
            }
        })
        return latch.await(3, TimeUnit.SECONDS) && success
    }

    // ---- Activity生命周期：首个Activity创建时补上应用上下文 ----

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (appContext == null) {
            appContext = activity.applicationContext
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * 用户登录信息（用户id或会员等级）变化的监听
     */
    interface UserChangedListener {
        fun onUserChanged(initParams: InitParams, userChanged: Boolean, memberLevelChanged: Boolean)
    }

    /**
     * 调试参数：TMEAds.addDebugParams写入，存入 [extraConfigs]
     */
    class DebugParamHelper {
        fun addDebugParam(value: Any, key: String) {
            extraConfigs[key] = value
            CoreLog.logInfo(TAG, "addDebugParam, $key = $value")
        }
    }
}
