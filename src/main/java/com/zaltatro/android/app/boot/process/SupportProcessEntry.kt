/*
 * Sets up one Android process at startup. It builds the process's ordered boot-task list on top of
 * the base entry's list. In onCreateSetup it registers bridges and callbacks, turns remote switch
 * percentages into sampling flags, and sorts the launch into a new install, an upgrade over an
 * older version or a normal start, then resets stored settings and deletes caches to match.
 * initSystem sets newInstall, which onCreateSetup reads right afterwards to report a "new" install
 * event, so initSystem must run before that check. An exception inside initSystem is handed to a
 * background task that reports it and then kills the process.
 */
package com.zaltatro.android.app.boot.process

import android.app.Application
import android.os.Process
import app.context2.AppState
import app.context2.StartupMonitor
import ark.ArkUnit
import boottask.TaskFactory
import app.chat.db.ChatCacheCleaner
import com.zaltatro.android.appwidget.MediaNotificationBuilder
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.SpeedTester
import com.zaltatro.common.business.unicom.ProxyPrefs
import com.zaltatro.common.business.unicom.UnicomProxyManager
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.datacollect.ApkRockBackModel
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.entity.ErrorInfo
import com.zaltatro.common.msgcenter.BridgeRegistry
import com.zaltatro.common.network.NetModeControler
import com.zaltatro.common.player.kugouplayer.LibraryManager
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.useraccount.SsaDelegate
import com.zaltatro.common.utils.DateUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager
import com.zaltatro.framework.service.ipc.core.RemoteConnector
import com.zaltatro.framework.service.ipc.server.IKugouServer
import com.zaltatro.framework.service.operator.KGNotificationOperation
import com.zaltatro.framework.setting.operator.ByteCounterPrefs
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.janus.app.JanusApplication
import app.delete.dialog.LyricTipsDialog
import app.artist.FeedbackCopier
import app.core2.ForegroundMonitor
import app.keyevent.MediaButtonTracker
import app.msgcenter.bridge.ExecuteMessageBridge
import process.ProcessNameProvider
import app.realtime.ConfigManager2
import app.sands2.SandManager
import service.server.SupportServer
import startup.BootStartTask
import startup.DatabaseInitTask
import startup.FastPathInitTask
import app.boot.startup.MonitorHandlerInitTask
import startup.ProcessBootTask
import app.boot.startup.SupportProcessLooperWrapperTask
import app.boot.startup.SupportProcessMonitorATask
import app.boot.startup.SupportProcessMonitorBTask
import app.user.CommonEnvManager
import app.user.GlobalVariableAccess
import kotlin.math.abs
import kotlin.math.min

class SupportProcessEntry(identity: ProcessNameProvider) : BaseProcessEntry2(identity) {

    /**
     * Stays null until onCreateSetup gets the SupportServer instance, which is then handed to
     * AppState.
     */
    private var kugouServer: IKugouServer? = null
    /**
     * Only the new-install branch of initSystem sets this. onCreateSetup reads it once to report
     * the install event.
     */
    private var newInstall = false

    override fun allowsDelayedInit(): Boolean = true

    /**
     * Starts from the base entry's list. The first monitor task goes right after the first
     * DatabaseInitTask. If there is none, indexOfFirst returns -1, the insert index becomes 0 and
     * the task goes to the front.
     */
    override fun createTasks(app: Application): ArrayList<ArkUnit> {
        val tasks = super.createTasks(app)
        tasks.add(
            tasks.indexOfFirst {
                it is DatabaseInitTask
            } + 1,
            TaskFactory.create(
                SupportProcessMonitorATask(app),
                "Fence(AppAttachContextEnd)",
            )
        )
        // FastPathInitTask and BootStartTask are chained after the first ProcessBootTask only if
        // one exists. Otherwise nothing is chained.
        tasks.find { it is ProcessBootTask }?.also {
            it.andThen(
                FastPathInitTask(),
                BootStartTask()
            )
        }
        tasks.add(
            SupportProcessLooperWrapperTask(),
        )
        tasks.add(
            TaskFactory.create(
                SupportProcessMonitorBTask(),
                "Fence(AppAttachContextEnd)",
            )
        )
        // At this point last() is the B monitor task added just above, so MonitorHandlerInitTask
        // becomes its child. The earlier adds mean the list is never empty here.
        tasks.also {
            it.last().addChild(
                MonitorHandlerInitTask()
            )
        }
        return tasks
    }

    /**
     * The bind start is recorded from the application's instantiate time before super runs, so the
     * mark comes before the base setup work. The cast fails if the application is not a
     * JanusApplication.
     */
    override fun onCreateSetup() {
        val startupMonitor = StartupMonitor.getInstance()
        startupMonitor.recordBindStart((application as JanusApplication).timeRecord.instantiateElapsedRealtime)

        super.onCreateSetup()
        ForegroundMonitor.register(application, false)
        BridgeRegistry.getInstance().register(ExecuteMessageBridge().withModuleId(1))

        CommonSettingPrefs.getInstance().minimalEnabled = false
        KGNotificationOperation.setCallback(MediaNotificationBuilder(application))
        LibraryManager.loadLibrary()
        FeedbackCopier.init(application)

        // Network mode is chosen from the network state at the moment of startup.
        NetModeControler.getInstance().setSpecialMode(NetworkUtils.getNetworkState(application))
        SandManager.getInstance().loadIds()
        applySampleConfig()
        // Must run before the newInstall check below, because that check relies on the flag set
        // here.
        initSystem()

        kugouServer = SupportServer.getInstance(application)
        if (newInstall) {
            StarlinkReporter.report(
                StarlinkEvent.create("appinstall").putField("type", "new")
            )
        }
        AppState.setKugouServer(kugouServer)
        run {
            RemoteConnector.getPolicy().onEvent(1)
            // Runs on the background executor, so onCreateSetup does not wait for it.
            TaskExecutor.execute { clearUserSession() }
            MediaButtonTracker.getInstance().recordLongPressAction()
            StartupMonitor.getInstance().recordOnCreate()

            SpeedTester.getInstance().scheduleTest()
        }
    }

    /**
     * Each remote percentage is normalised with abs and then capped at 100 before the pick. For
     * example, -30.5 becomes 30.5 and 250 becomes 100. The result of isPickedByPercent is stored
     * under a numeric key, so every start makes a fresh pick.
     */
    private fun applySampleConfig() {
        // 记录进程id
        val prefs: CommonSettingPrefs = CommonSettingPrefs.getInstance()
        // Stores this process's pid on every start, overwriting the value from the last run.
        prefs.setServicePid(Process.myPid())

        // 云控平台配置进来的值，进行归一化处理
        val cachePercent = min(abs(SwitchConfig.getInstance().getFloat("listen.sampleparam.cache")), 100.0f)
        GlobalVariableAccess.getInstance().setBoolean(
            10038,
            SystemUtils.isPickedByPercent(cachePercent)
        )

        val playPercent = min(abs(SwitchConfig.getInstance().getFloat("listen.sampleparam.play")), 100.0f)
        GlobalVariableAccess.getInstance().setBoolean(
            10037,
            SystemUtils.isPickedByPercent(playPercent)
        )
        val userActionPercent = min(abs(SwitchConfig.getInstance().getFloat("listen.sampleparam.useraction")), 100.0f)
        GlobalVariableAccess.getInstance().setBoolean(
            10039,
            SystemUtils.isPickedByPercent(userActionPercent)
        )
        val realtimePercent = min(abs(SwitchConfig.getInstance().getFloat("listen.sampleparam.realtime")), 100.0f)
        // The realtime percentage sets trial availability instead of a global variable. The
        // auto-renew-shown flag is reset to false on every start.
        CommonEnvManager.setTrialAvailable(SystemUtils.isPickedByPercent(realtimePercent))
        CommonEnvManager.setAutoRenewShown(false)

        val lyricAvatarPercent = min(abs(SwitchConfig.getInstance().getFloat("listen.sampleparam.lyricavatar")), 100.0f)
        GlobalVariableAccess.getInstance().setBoolean(
            10040,
            SystemUtils.isPickedByPercent(lyricAvatarPercent)
        )
    }

    /**
     * Reads the new-install flag and the start-up count once, then takes exactly one of three
     * branches: new install, version changed, or normal start. Any exception in the body reports a
     * crash of type 1000 with accept false, which ends the process.
     */
    private fun initSystem() {
        val application = application
        val prefs = SettingPrefs.getInstance()
        try {
            // Just another name for the same SettingPrefs instance. The code below uses c and
            // SettingPrefs.getInstance() interchangeably.
            val c = prefs

            if (DebugLog.DEBUG) {
                DebugLog.logDebugPair("DoeJ", "versionCode" + SystemUtils.getVersionCode(application))
            }
            val isNewInstall: Boolean = SettingPrefs.getInstance().isNewInstall
            val startUpCount: Int = SettingPrefs.getInstance().startUpCount

            // 是新安装
            if (isNewInstall) {
                // New-install branch. It marks a true new install, clears the cover flag and
                // deletes the cache directories and the scan log.
                c.setReallyNewInstallWithCheck(true)
                if (DebugLog.DEBUG) {
                    DebugLog.logDebugPair("alex_initSystem", "isNewInstall:true")
                }
                SettingPrefs.getInstance().setCover(false)

                //clear cache after new apk install
                FileUtil.deleteFile(GlobalEnv.PRIMARY_CACHE_DIR)
                FileUtil.deleteFile(GlobalEnv.SECONDARY_CACHE_DIR)
                FileUtil.deleteFile(GlobalEnv.TEMP_DIR)
                FileUtil.deleteFile(GlobalEnv.IMAGE_CACHE_DIR)
                FileUtil.deleteFile(GlobalEnv.MUSIC_CACHE_DIR)
                FileUtil.deleteFile(GlobalEnv.ROOT_DIR + "scan.log")

                // Clearing the flag keeps the next start from taking this branch again.
                c.setIsNewInstall(false)
                // The new-install date is stored in seconds, while the install date on the next
                // line is in milliseconds.
                c.setNewInstallDate(System.currentTimeMillis() / 1000)
                c.setInstallDate(System.currentTimeMillis())
                // 创建夹子快捷方式.
                if (!SystemUtils.getChannelChecker().isNotShortCutPackage) {
                    KGSystemUtil.createShortcut(
                        application,
                        "com.zaltatro.android.app.splash.SplashActivity"
                    )
                }

                val configPrefs = ByteCounterPrefs.getInstance()
                configPrefs.updateDatetime()

                // Despite its name, screenWidth holds the version code. It is stored both as the
                // version code and as the CommonSettingPrefs screenWidth.
                val screenWidth = SystemUtils.getVersionCode(application)
                c.setVersionCode(screenWidth)
                CommonSettingPrefs.getInstance().screenWidth = screenWidth

                c.setShowGuidePlay(false)
                c.setShowGuidePlayLater(false)
                c.setInstallType(0)
                c.setPendantSelfShowGuide(true)
                c.setPendantShowGuide(true)
                ProxyPrefs.getInstance().setNavigationMoreNew(true)
                ProxyPrefs.getInstance().setProxyShowNew(true)
                UnicomProxyManager.updateLastProxyTime(true)

                DefaultPrefs.getInstance().setMineMessageGuide(false)
                newInstall = true
            }

            // 覆盖安装
            else if (SystemUtils.isVersionChanged(application)) {
                c.setReallyNewInstallWithCheck(false)
                if (DebugLog.DEBUG) {
                    DebugLog.logDebugPair("alex_initSystem", "isCover:true")
                }
                SettingPrefs.getInstance().setCover(true)

                DefaultPrefs.getInstance().setDesktopLyricLocked(false)
                CommonSettingPrefs.getInstance().setRefreshEnabled(false)

                ConfigManager2.getInstance().reloadCache()
                // 覆盖安装清除计费相关文件

                FeeConfigManager.deleteCoverFiles()
                // Reads the value this branch saved on the previous upgrade, which is the version
                // code from before that upgrade. It is overwritten with the current preVersion
                // further down.
                c.setCoverPreVersion(c.getCoverInstallDateTemp())
                CommonEnvManager.setFlag22(true)
                CommonEnvManager.setLaunchByOther(true)
                // preVersion is the stored version code before it is replaced with the current one
                // below. All thresholds here compare against it. For example, upgrading from 6100
                // keeps the swing accuracy (6100 ≥ 5000), sets one-key-match-close to false (6100
                // < 6200) and applies the quality defaults (6100 < 7150).
                val preVersion: Int = c.getVersionCode()
                CommonEnvManager.setFlowCount21(preVersion)
                //老版本音准分值清零
                if (preVersion < 5000) {
                    val prefs = DefaultPrefs.getInstance()
                    prefs.setSwingAccuracy("0")
                }
                //clear cache when version changed
                FileUtil.deleteFile(GlobalEnv.SECONDARY_CACHE_DIR)
                FileUtil.deleteFile(GlobalEnv.TEMP_DIR)
                FileUtil.deleteFile(GlobalEnv.TERTIARY_DIR)
                FileUtil.deleteFile(GlobalEnv.IMAGE_CACHE_DIR)
                FileUtil.deleteFile(GlobalEnv.MUSIC_CACHE_DIR)
                FileUtil.deleteFile(GlobalEnv.ROOT_DIR + "scan.log")

                c.setCoverInstallDateTemp(preVersion.toLong())

                //标识首次启动app
                c.setFirstStart(true)

                ApkRockBackModel.getInstance().checkForceRockBack(preVersion)

                c.updateAlbumScreenAvatar(preVersion.toLong())
                c.setCoverNewInstallDate(System.currentTimeMillis() / 1000)
                c.setSendNewInstallRecord(false)
                c.setInstallDate(System.currentTimeMillis())

                // 设置版本号flag
                val screenWidth = SystemUtils.getVersionCode(application)
                c.setVersionCode(screenWidth)
                CommonSettingPrefs.getInstance().setScreenWidth(screenWidth)

                val count = 6200
                // Values of 6200 or more set the flag to true; anything lower resets it to false.
                if (preVersion >= count) {
                    c.setOneKeyMatchCloseClicked(true)
                } else {
                    c.setOneKeyMatchCloseClicked(false)
                }

                c.setPendantSelfShowGuide(true)
                c.setPendantShowGuide(true)
                CommonSettingPrefs.getInstance().setLastSyncTime(0L)
                c.setAppShowingWhichView(0)
                // 版本升级的按需引导
                c.setShowGuidePlay(false)
                c.setShowGuidePlayLater(false)
                //安装方式：覆盖安装
                c.setInstallType(2)
                //关闭线上播放自动续播
                CommonSettingPrefs.getInstance().autoStartEnabled = false

                ProxyPrefs.getInstance().setNavigationMoreNew(true)
                ProxyPrefs.getInstance().setProxyShowNew(true)
                UnicomProxyManager.updateLastProxyTime(true)
                LyricTipsDialog.saveShowLyricTips(application, true)

                //7.15之前的用户默认的品质选项
                if (preVersion < 7150) {
                    SettingPrefs.getInstance().setQualityWifiPlay(AudioQuality.QUALITY_HIGHEST.type)
                    SettingPrefs.getInstance().setQuality2GPlay(AudioQuality.QUALITY_STANDARD.type)
                }

                // 最多重试两次清理消息缓存，成功后标记完成
                if (!c.isMsgDbCover) {
                    // Runs on a plain thread that nobody waits for. If cleaning fails, the retry
                    // count goes up and the done flag stays unset, so a later run of this branch
                    // tries again. Cleaning is tried while the count is 0 or 1. Once it reaches 2,
                    // cleaning is skipped and the flag is set directly.
                    Thread {
                        val retryTime = c.msgDbCoverRetryTime
                        if (retryTime <= 1) {
                            try {
                                ChatCacheCleaner.clean()
                            } catch (e: Exception) {
                                DebugLog.reportException(e)
                                c.msgDbCoverRetryTime = retryTime + 1
                                return@Thread
                            }
                        }
                        c.isMsgDbCover = true
                    }
                        .start()
                }
                // Runs only when neither manual-switch flag is set. It then marks the manual
                // switch, so this default is applied once.
                if (!SettingPrefs.getInstance().hasManualSwitch2GPlayQuality() && !SettingPrefs.getInstance().hasManualSwitch2GPlayQualityForUser()) {
                    SettingPrefs.getInstance().setQuality2GPlay(SettingPrefs.getInstance().get2GQuality())
                    SettingPrefs.getInstance().setManualSwitch2GPlayQuality(true)
                }
                SettingPrefs.getInstance().initWifiPlayQualityFlag()

                StarlinkReporter.report(
                    StarlinkEvent.create("appinstall").putField("type", "cover")
                )
            }
            // 如果既不是新安装,也不是版本变化了
            else {
                if (DebugLog.DEBUG) {
                    DebugLog.logDebugPair("alex_initSystem", "normal start up")
                }
                // Normal start: only the cover flag is cleared.
                SettingPrefs.getInstance().setCover(false)
            }
            // Runs after any branch. It uses the count read before the branch, so each successful
            // pass adds exactly one.
            c.setStartUpCount(startUpCount + 1)
            if (DebugLog.DEBUG) {
                DebugLog.logDebugPair(
                    "LocalPersonalConfigEntity",
                    c.startUpCount.toString() + ", " + c.isReallyNewInstallWithCheck
                )
            }
        } catch (e: Exception) {
            reportCrash(e, 1000, false)
        }
    }

    private fun clearUserSession() {
        SsaDelegate.getInstance()
    }

    /**
     * Hands the work to the executor, so the kill happens asynchronously. initSystem returns and
     * onCreateSetup keeps going until the process dies.
     */
    private fun reportCrash(e: Exception, crashType: Int, accept: Boolean) {
        TaskExecutor.execute {
            sendCrashAndKill(
                accept,
                this@SupportProcessEntry,
                crashType,
                e
            )
        }
    }

    /**
     * When accept is false, it builds an ErrorInfo with the time, the HTML stack trace, the pid
     * and the crash type, and sends it. The process is killed in either case.
     */
    private fun sendCrashAndKill(
        accept: Boolean,
        entry: SupportProcessEntry,
        crashType: Int,
        e: Exception
    ) {
        if (!accept) {
            val errorInfo = ErrorInfo()
            errorInfo.setTime(
                DateUtils2.formatTimestamp(
                    "yyyy-MM-dd HH:mm:ss",
                    System.currentTimeMillis()
                )
            )
            errorInfo.setExceptionInfo(SystemUtils.stackTraceToHtml(e))
            errorInfo.setStackTrace(e)
            errorInfo.setClassName("SupportProcessEntry::initSystem")
            errorInfo.setValue1(Process.myPid().toString())
            errorInfo.setValue2(crashType.toString())
            errorInfo.appendException("<br> 被catch住的值的注意的崩溃，KGAppImpl.sendStartCrash;crashType:" + crashType + ", Class:" + "SupportProcessEntry::initSystem" + "<br>")
            // The last argument is crashType != 1000. It is false for the only call shown, which
            // passes 1000.
            KGUncaughtHandler.init(entry.application)
                .sendAndSaveTryException(errorInfo.getExceptionInfo(), errorInfo.getStackTrace(), crashType != 1000)

        }
        Process.killProcess(Process.myPid())
    }
}
