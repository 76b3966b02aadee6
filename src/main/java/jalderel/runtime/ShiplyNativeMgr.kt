/*
 * Owns the process-wide resource hub setup. init wires the manager with download, report and
 * network implementations, swaps in a local logger and an optional patch plugin, and marks the
 * object initialized only if every step succeeds. Hubs are built lazily per environment, test
 * under the name "1" and online otherwise, then cached in testHub and onlineHub, while the active
 * one is kept in hub. getHub creates the online hub on first use, and setTestEnv, honoured only
 * after a successful init, swaps the active hub under the same lock. setConfig must come before a
 * hub is first built, because createHub reads appId and appKey at that moment and cached hubs are
 * never rebuilt.
 */
package jalderel.runtime

import android.app.Application
import app.beacon.PlayMode
import app.jalderel.res.ResLoadResult
import app.jalderel.res.ShiplyParams
import app.resources6.BridgeRegistry
import app.taskrunner.ActivityNameChecker
import com.tencent.raft.standard.net.IRDownload
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.report.IRReport
import com.tencent.rdelivery.listener.FullReqResultListener
import com.tencent.rdelivery.reshub.api.IRes
import com.tencent.rdelivery.reshub.api.IResHub
import com.tencent.rdelivery.reshub.api.IResLoadError
import com.tencent.rdelivery.reshub.net.ResHubDefaultDownloadImpl
import com.tencent.rdelivery.reshub.processor.IResHubSo
import com.tencent.rdelivery.reshub.processor.PatchSoException
import configdata.ConfigData
import hubconfig.AiUserSongRequester
import hubconfig.BatchPhase
import hubconfig.CollectSpecialPlayUris
import jalderel.log.JalderelLogger
import logging.BaseLogger
import logging.BaseLogger.LogLevel
import network.DefaultNetwork
import patch.ActivityFragments
import galderel.GaldeRelManager
import java.util.concurrent.atomic.AtomicBoolean

internal object ShiplyNativeMgr {
    private var config = ShiplyParams()
    private var testHub: IResHub? = null
    private var onlineHub: IResHub? = null

    /**
     * Volatile so that the unlocked first read in getHub sees a hub published by another thread
     * under lock.
     */
    @Volatile
    private var hub: IResHub? = null
    private var testEnv = false
    /**
     * Lazy, so one ShiplyLogger is made on first need and then reused.
     */
    private val logger = lazy { createLogger() }
    /**
     * Set only after every init step succeeds. It gates setTestEnv.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Both paths that can create a hub, getHub and setTestEnv, hold this lock, so hub, testHub and
     * onlineHub are all written under it.
     */
    private val lock = Any()

    /**
     * 初始化 ShiplyGaldeRel
     * @param applicationContext Application 的 Context
     * @param downloadImpl 下载实现类，默认使用 [ResHubDefaultDownloadImpl]
     * @param reportImpl 上报实现类，默认使用 [PlayMode]
     * @param networkImpl 网络请求实现类，默认使用 [DefaultNetwork]
     * @param enableTryPatch 是否开启补丁，默认开启
     */
    fun init(
        applicationContext: Application,
        downloadImpl: IRDownload = ResHubDefaultDownloadImpl(),
        reportImpl: IRReport = PlayMode(),
        networkImpl: IRNetwork = DefaultNetwork(applicationContext),
        enableTryPatch: Boolean = true,
    ) {
        JalderelLogger.info("ShiplyNativeMgr", "init shiply with: enableTryPatch = $enableTryPatch")
        // Order matters: the manager must exist before its logger or plugins are set. An exception
        // in any step is logged and leaves initialized false, so later setTestEnv calls are
        // ignored.
        try {
            GaldeRelManager.initialize(applicationContext, downloadImpl, networkImpl, reportImpl)
            attachLogger()
            setupTryPatch(enableTryPatch)
            initialized.set(true)
        } catch (e: Exception) {
            JalderelLogger.errorWithThrowable("ShiplyNativeMgr", "init shiply failed.", e)
        }
    }

    private fun attachLogger() {
        // The local logger replaces the attached one only when that one is an ActivityNameChecker.
        // Any other attached logger is kept.
        if (GaldeRelManager.getAttachedLogger() is ActivityNameChecker) {
            GaldeRelManager.setLogger(getLogger())
        }
    }

    private fun setupTryPatch(enableTryPatch: Boolean) {
        val patchPlugin = mutableListOf<ActivityFragments>()
        // When disabled, no plugin is added and no exception handler is installed, so addPlugins
        // is never called with an empty list.
        if (enableTryPatch) {
            patchPlugin.add(ActivityFragments())
            PatchSoException.setExceptionHandler(PatchSoExceptionHandler())
        }
        if (patchPlugin.isNotEmpty()) {
            GaldeRelManager.addPlugins(patchPlugin)
        }
    }

    private fun getLogger(): ShiplyLogger {
        return logger.value
    }

    private fun createLogger(): ShiplyLogger {
        return ShiplyLogger()
    }

    private fun switchHub(testEnv: Boolean): IResHub? {
        val env = envName(testEnv)
        JalderelLogger.info("ShiplyNativeMgr", "switchHub env: $env")
        return getOrCreateHub(env)
    }

    private fun envName(testEnv: Boolean): String {
        return if (testEnv) "1" else "online"
    }

    /**
     * A failed createHub returns null and caches nothing, so the next call for that environment
     * tries again.
     */
    private fun getOrCreateHub(env: String): IResHub? {
        val targetIsTest = "1" == env
        return if (targetIsTest) {
            testHub ?: createHub("1")?.also { testHub = it }
        } else {
            onlineHub ?: createHub("online")?.also { onlineHub = it }
        }
    }

    private fun createHub(env: String): IResHub? {
        val useTest = "1" == env
        val br = BridgeRegistry
        // A missing app service gives an empty version and device id rather than a failure.
        val version = br.appService?.appVersionName.orEmpty()
        val deviceId = br.appService?.deviceId.orEmpty()
        JalderelLogger.info("ShiplyNativeMgr", "createHub $env with deviceId:$deviceId version:$version kVersion:10000")
        try {
            val appId = config.appId
            val appkey = config.appKey
            val batchPhase = BatchPhase()
            // One CollectSpecialPlayUris entry carries the version, device id and test flag. It
            // also carries a map reporting the app version and the fixed jalderel version code
            // 10000, matching the log line above.
            batchPhase.add(
                CollectSpecialPlayUris(
                    version,
                    deviceId,
                    useTest,
                    null,
                    false,
                    false,
                    null,
                    mapOf(
                        "_app_version_code" to version,
                        "jalderel_version_code" to "10000",
                    ),
                )
            )
            return GaldeRelManager.create(
                appId,
                appkey,
                AiUserSongRequester.AndroidApp,
                env,
                ShiplyFullConfigListener(env),
                null,
                batchPhase
            )
        } catch (e: Exception) {
            // Returning null here lets callers carry on with no hub instead of crashing.
            JalderelLogger.errorWithThrowable("ShiplyNativeMgr", "createHub failed!", e)
            return null
        }
    }

    /**
     * A null resource still yields an empty ResLoadResult, so the error is attached in both cases.
     */
    internal fun toLoadResult(result: IRes?, error: IResLoadError): ResLoadResult {
        val resLoadResult = if (result == null) {
            ResLoadResult()
        } else {
            ResLoadResult.fromRes(result)
        }
        return resLoadResult.setLoadError(error)
    }

    fun getHub(): IResHub? {
        // Double-checked locking: the lock is taken only while no hub is set, and the second check
        // stops two threads from both creating one. First use always picks the online environment.
        // If creation fails, hub stays null and the next call retries.
        return hub ?: synchronized(lock) {
            hub ?: (switchHub(false).also { hub = it })
        }
    }

    internal fun setConfig(config: ShiplyParams) {
        this.config = config
    }

    fun setTestEnv(testEnv: Boolean) {
        if (!initialized.get()) {
            JalderelLogger.info("ShiplyNativeMgr", "shiply not init, ignore test env set.")
            return
        }
        // The switch sets hub to null if the target hub cannot be built. A later getHub would then
        // build the online hub.
        synchronized(lock) {
            this.hub = switchHub(testEnv)
            this.testEnv = testEnv
        }
    }

    internal class ShiplyFullConfigListener(private val type: String) :
        FullReqResultListener {
        /**
         * Only logs the remaining, updated and deleted config lists, tagged with the environment
         * name this listener was made for.
         */
        override fun a(
            remainedDatas: List<ConfigData?>,
            updatedDatas: List<ConfigData?>,
            deletedDatas: List<ConfigData?>,
        ) {
            JalderelLogger.info("ShiplyNativeMgr", "ShiplyFullConfig[$type] remainedDatas: $remainedDatas")
            JalderelLogger.info("ShiplyNativeMgr", "ShiplyFullConfig[$type] updatedDatas: $updatedDatas")
            JalderelLogger.info("ShiplyNativeMgr", "ShiplyFullConfig[$type] deletedDatas: $deletedDatas")
        }

        override fun onFail(reason: String) {
            JalderelLogger.warn("ShiplyNativeMgr", "ShiplyFullConfig[$type] onFail: $reason")
        }

        override fun onSuccess() {
        }
    }

    /** Shiply日志实现 */
    internal class ShiplyLogger : BaseLogger() {
        override fun log(tag: String?, logLevel: LogLevel, msg: String?) {
            // The three-argument form passes no throwable to the four-argument one.
            log(tag, logLevel, msg, null)
        }

        override fun log(tag: String?, logLevel: LogLevel, msg: String?, throwable: Throwable?) {
            val tag = tag.orEmpty()
            // VERBOSE and DEBUG both go to debug, and a null tag becomes empty. ERROR keeps the
            // throwable when one is given, turning a null message into an empty one.
            when (logLevel) {
                LogLevel.VERBOSE -> JalderelLogger.debug(tag, msg)
                LogLevel.DEBUG -> JalderelLogger.debug(tag, msg)
                LogLevel.INFO -> JalderelLogger.info(tag, msg)
                LogLevel.WARN -> JalderelLogger.warn(tag, msg)
                LogLevel.ERROR -> {
                    if (throwable != null) {
                        JalderelLogger.errorWithThrowable(tag, msg.orEmpty(), throwable)
                    } else {
                        JalderelLogger.error(tag, msg)
                    }
                }
            }
        }
    }

    /** so patch异常处理器 */
    class PatchSoExceptionHandler : IResHubSo {}
}
