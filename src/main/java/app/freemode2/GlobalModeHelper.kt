/*
 * Decides once per process whether global mode is on, and plays or stops a spoken prompt on the
 * second player when it is. isGlobalModeEnabled checks, in order, the payment mode, the user type
 * and a config switch. It then reads the AB value from prefs, resolves two audio URLs and checks
 * whether their local files exist. It caches the result. AbTestConfig.applyAbTest writes the
 * remaining-ad flag. playPrompt later reads that flag to choose between the ad prompt and the VIP
 * prompt, using the paths that prepareLocalFiles stored.
 */
package app.freemode2

import android.os.RemoteException
import android.text.TextUtils
import app.context2.AppState
import app.fee.resource.LormeTecDownloader
import app.tallerel.SecondPlayerManager
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import app.user.GlobalVariableAccess
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.freelistenall.ObleVelAllManager
import com.zaltatro.framework.service.util.PlayerLogger
import com.zaltatro.framework.setting.operator.SettingPrefs2
import payment.GlobalPaymentUtil
import java.io.File

/**
 * 公共帮助类
 */
object GlobalModeHelper {

    /**
     * One controller is shared by all callers through getController, so its cached fields last as
     * long as the process.
     */
    private val controller = GlobalModeController()

    private val abTestConfig = AbTestConfig()

    /**
     * Holds the "CAN_DO_MORE_TASK" flag and the "param_is" value that the controller reads.
     */
    private val prefs = GlobalModePrefs()

    @JvmStatic
    fun getController() = controller

    @JvmStatic
    fun getAbTestConfig() = abTestConfig

    /**
     * Writes the flag to both prefs and global variable 1010, as 1 or 0. hasRemainingAdCount reads
     * variable 1010 first and falls back to prefs only when it returns -1.
     */
    private fun updateCanDoMoreTask(yn: Boolean) {
        prefs.putBoolean3("CAN_DO_MORE_TASK", yn)
        GlobalVariableAccess.getInstance().setInt(1010, if (yn) 1 else 0)
        if (DebugLog.isEnabled) {
            DebugLog.logDebugPair("GlobalModeHelper.log", "设置是否还有广告数量：${if (yn) 1 else 0}")
        }
    }

    /**
     * 全局模式控制器
     */
    class GlobalModeController {

        private val configKey = ConfigKey("listen.switchparam.global_mode_function")
        private val configKeyAudioUrl = "listen.param.global_audio_url"

        /**
         * Null means not yet evaluated. Once isGlobalModeEnabled sets it, that true or false is
         * returned on every later call without checking again.
         */
        private var enabled: Boolean? = null
        /**
         * Read once from prefs. Only the value 1 enables the mode and allows the audio downloads.
         */
        private var abValue: Int? = null

        // 音频链接
        private var audioUrlAd: String? = null
        private var audioUrlVip: String? = null

        // 本地路径
        private var localAdPath: String? = null
        private var localVipPath: String? = null

        /**
         * True only when both prompt files were on disk during the last prepareLocalFiles run. A
         * file that is still downloading counts as absent.
         */
        private var localAudioReady: Boolean = false

        /**
         * A local file name is this prefix plus the URL's hashCode, so a different URL maps to a
         * different file.
         */
        private val adFilePrefix = "afwap__"
        private val vipFilePrefix = "afvs__"

        // 提示音去重
        private val dedupWindowMs = 20_000
        /**
         * Only a request from source 10 is kept here; playPrompt uses it to drop a matching
         * request that arrives soon after.
         */
        private var lastPrompt: PromptRequest? = null

        /**
         * 是否总AB开关
         */
        fun isGlobalModeEnabled(): Boolean {
            // The first failing check caches false and returns. Later calls only reach the cached
            // value above.
            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair("GlobalModeHelper.log", "开关状态:$enabled")
            }

            // 已有结果直接返回
            enabled?.let { return it }

            // 业务允许
            if (!GlobalPaymentUtil.isObleVelAllMode()) {
                enabled = false

                if (DebugLog.isEnabled) {
                    DebugLog.logDebugPair("GlobalModeHelper.log", "非全局模式，不开")
                }

                return false
            }

            // 会员不开
            if (CommonEnvManager.isUnicomUser()) {
                enabled = false

                if (DebugLog.isEnabled) {
                    DebugLog.logDebugPair("GlobalModeHelper.log", "用户是会员，不开")
                }

                return false
            }

            // 2.总开关配置
            if (ConfigManager2.getInstance().getInt(configKey) == -1) {
                enabled = false

                if (DebugLog.isEnabled) {
                    DebugLog.logDebugPair("GlobalModeHelper.log", "总开关未开，key【listen.switchparam.global_mode_function】")
                }

                return false
            }

            // 3.AB实验
            fetchAbValue()

            // 4.按需拉取音频链接
            prepareAudioUrls()

            // ===== 最终开关：业务 + 总开关 + AB + 音频本地 =====
            val result = (abValue == 1) && localAudioReady

            // fetchAbValue must run before prepareAudioUrls, because prepareLocalFiles queues
            // downloads only when abValue is already 1.
            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair(
                    "GlobalModeHelper.log",
                    "获取的AB:$abValue, 获取的本地音频:$localAudioReady"
                )
            }

            // Example: abValue is 1 but the ad file is missing. The download is queued, the result
            // is false, and false stays cached for later calls.
            enabled = result
            return result
        }

        /**
         * 后台拿AB值
         */
        private fun fetchAbValue() {
            // Locks on the controller so that concurrent first calls read prefs only once.
            synchronized(this) {
                if (abValue == null) {
                    if (DebugLog.isEnabled) {
                        DebugLog.logDebugPair("GlobalModeHelper.log", "后台拿AB值")
                    }
                    // A missing key gives 0, which keeps the mode off.
                    abValue = prefs.getInt("param_is", 0)

                    if (DebugLog.isEnabled) {
                        DebugLog.logDebugPair("GlobalModeHelper.log", "value: $abValue")
                    }
                }
            }
        }

        /**
         * 准备音频链接
         */
        private fun prepareAudioUrls() {
            // Returns early when both URLs are already set; in that case prepareLocalFiles is not
            // run again.
            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair("GlobalModeHelper.log", "初始化音频数据...")
            }

            // 已经在本地初始化过
            if (!TextUtils.isEmpty(audioUrlAd) && !TextUtils.isEmpty(audioUrlVip)) {
                if (DebugLog.isEnabled) {
                    DebugLog.logDebugPair("GlobalModeHelper.log", "已经有音频链接")
                }
                return
            }

            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair("GlobalModeHelper.log", "没有音频链接，从config中获取")
            }

            // 走 config里的值
            val state = ConfigManager2.getInstance().getString(ConfigKey(configKeyAudioUrl))
            if (!TextUtils.isEmpty(state)) {
                if (DebugLog.isEnabled) {
                    DebugLog.logDebugPair("GlobalModeHelper.log", "配置了config，从中提取对应的音频链接")
                }

                // The config value must have exactly two non-empty parts: "a|b" gives ad URL a and
                // VIP URL b. Values such as "a|" or "a|b|c" fall through to the built-in URLs
                // below.
                val split = state!!.split("|")
                if (split.size == 2) {
                    if (!TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        audioUrlAd = split[0]
                        audioUrlVip = split[1]

                        prepareLocalFiles()
                        return
                    } else {
                        if (DebugLog.isEnabled) {
                            DebugLog.logDebugPair("GlobalModeHelper.log", "配置了config，但是提取音频链接失败,state 1 -> $state")
                        }
                    }
                } else {
                    if (DebugLog.isEnabled) {
                        DebugLog.logDebugPair("GlobalModeHelper.log", "配置了config，但是提取音频链接失败, state 2 -> $state")
                    }
                }
            }

            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair("GlobalModeHelper.log", "config音频链接不可用，直接使用代码写死的链接")
            }

            // 直接使用代码写死的链接
            audioUrlAd = "http://webfile.example/9e7d9ec9cc0871e143a3ad13498a4a0a.mp3"
            // The built-in pair is used whenever the config value is empty or malformed; the local
            // files are still checked and queued.
            audioUrlVip = "http://webfile.example/b21d17b77714ff1b5835d0192831efec.mp3"
            prepareLocalFiles()
        }

        /**
         * 准备本地文件
         */
        private fun prepareLocalFiles() {
            // Example: a URL whose hashCode is 12345 maps to filesDir/afwap__12345. A negative
            // hash keeps its minus sign, and a null URL gives the suffix 0.
            val adFile = File(AppState.getContext().filesDir, adFilePrefix + (audioUrlAd?.hashCode() ?: 0))
            val vipFile = File(AppState.getContext().filesDir, vipFilePrefix + (audioUrlVip?.hashCode() ?: 0))

            localAdPath = adFile.absolutePath
            localVipPath = vipFile.absolutePath

            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair("GlobalModeHelper.log", "看广告语音路径：$localAdPath")
                DebugLog.logDebugPair("GlobalModeHelper.log", "开会员语音路径：$localVipPath")
            }

            // Needs a regular file; a directory with this name counts as missing.
            val adExists = adFile.exists() && adFile.isFile
            if (!adExists) {
                // The download is only queued, not awaited, so readiness below is judged from the
                // files present now.
                if (abValue != null && abValue == 1) {
                    LormeTecDownloader.enqueueDownload(audioUrlAd, localAdPath)

                    if (DebugLog.isEnabled) {
                        DebugLog.logDebugPair("GlobalModeHelper.log", "下载看广告音频")
                    }
                }
            }

            val vipExists = vipFile.exists() && vipFile.isFile
            if (!vipExists) {
                if (abValue != null && abValue == 1) {
                    LormeTecDownloader.enqueueDownload(audioUrlVip, localVipPath)

                    if (DebugLog.isEnabled) {
                        DebugLog.logDebugPair("GlobalModeHelper.log", "下载开会员音频")
                    }
                }
            }

            // 都存在，本地音频已准备好
            localAudioReady = adExists && vipExists

            // adExists and vipExists were computed before any download was queued, so readiness
            // becomes true only on a later run that finds both files.
            if (DebugLog.isEnabled) {
                if (localAudioReady) {
                    DebugLog.logDebugPair("GlobalModeHelper.log", "音频已经在本地")
                }
            }
        }

        /**
         * 获取是否还有广告数量
         */
        private fun hasRemainingAdCount(): Boolean {
            // -1 is the default returned when variable 1010 has no value. In that case the
            // persisted flag is used; its default false selects the VIP prompt.
            val value = GlobalVariableAccess.getInstance().getInt(1010, -1)

            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair("GlobalModeHelper.log", "获取是否还有广告数量：$value")
            }

            if (value == -1) {
                return prefs.getBoolean("CAN_DO_MORE_TASK", false)
            }

            return value == 1
        }

        /**
         * 播放提示音入口
         */
        fun playPrompt(from: Int, unique: String) {
            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair("GlobalModeHelper.log", "准备播放提示音")
                DebugLog.logDebugPair("GlobalModeHelper.log", "播放来源：$from")
            }

            // ===== 防重判断 =====
            val request = PromptRequest()
            // Dedup example: source 10 sends "x" at t=0, then source 3 sends "x" at t=5000. The
            // unique matches, the source differs and 5000 < 20000, so the second call is dropped
            // and the memory is cleared; a third such call would play.
            request.unique = unique
            request.source = from
            request.timestamp = System.currentTimeMillis()

            if (lastPrompt != null) {
                if (TextUtils.equals(request.unique, lastPrompt?.unique)
                    && request.source != lastPrompt?.source
                    && (request.timestamp - lastPrompt!!.timestamp) < dedupWindowMs
                ) {
                    // 间隔内同一请求来自不同来源，丢弃
                    lastPrompt = null

                    return
                }
            }

            // Only source 10 requests are remembered. A request from any other source that passed
            // the check clears the memory.
            lastPrompt = if (from == 10) request else null

            // 选择文件（业务）
            val filePath = if (hasRemainingAdCount()) {
                // A true flag plays the ad prompt and false plays the VIP prompt. Both paths were
                // set by prepareLocalFiles.
                if (DebugLog.isEnabled) {
                    DebugLog.logDebugPair("GlobalModeHelper.log", "还有广告次数，播放看广告提示音频")
                }
                localAdPath
            } else {
                if (DebugLog.isEnabled) {
                    DebugLog.logDebugPair("GlobalModeHelper.log", "没有广告次数，播放看开会员提示音频")
                }
                localVipPath
            }

            // Playback starts only when consumeSourceSet returns true. A RemoteException from the
            // player calls is logged rather than rethrown.
            try {
                SecondPlayerManager.getInstance().setDataSourceWithPath(filePath)

                if (SecondPlayerManager.getInstance().consumeSourceSet()) {
                    if (DebugLog.isEnabled) {
                        DebugLog.logDebugPair("GlobalModeHelper.log", "播放提示音...")
                    }
                    SecondPlayerManager.getInstance().startPlay()

                    PlayerLogger.logSimple("GlobalModeHelper.log", "播放提示音完成")
                } else {
                    if (DebugLog.isEnabled) {
                        DebugLog.logDebugPair("GlobalModeHelper.log", "设置提示音失败...")
                    }

                    PlayerLogger.logSimple("GlobalModeHelper.log", "播放提示音失败")
                }
            } catch (e: RemoteException) {
                if (DebugLog.isEnabled) {
                    DebugLog.logDebugPair("GlobalModeHelper.log", "播放提示音失败")
                    DebugLog.logThrowableError(e)
                }

                PlayerLogger.logSimple("GlobalModeHelper.log", "播放提示音失败: ${e.message}")
            }
        }

        /**
         * 停止第二播放器的语音
         */
        fun stopConflictingPrompt() {
            // Stops only this controller's own prompt files; other audio on the second player is
            // left playing. Calling isGlobalModeEnabled here may run its first evaluation.
            if (SecondPlayerManager.getInstance().isPlaying() && isGlobalModeEnabled()) {
                val dataPath = SecondPlayerManager.getInstance().getDataPath()
                if (!TextUtils.isEmpty(dataPath)) {
                    if (TextUtils.equals(dataPath, localAdPath) || TextUtils.equals(dataPath, localVipPath)) {
                        SecondPlayerManager.getInstance().stopPlay()

                        PlayerLogger.logSimple("GlobalModeHelper.log", "全局模式下，命中拦截逻辑，第二播放器播放提示语音，强制停止: $dataPath")
                    }
                }
            }
        }

        /**
         * Snapshot of one playPrompt call, used only for the dedup check.
         */
        private class PromptRequest() {
            var unique = ""
            var source = 0
            var timestamp = 0L
        }
    }

    /**
     * AB测试配置
     */
    class AbTestConfig {

        // config
        private val abTestKey = "TMEAB0quanju0shitingheyuyin"
        private val abTestFlag = "is"

        /**
         * With an all-day task, the flag is true if either of the two named tasks is available;
         * otherwise today's video task setting decides.
         */
        fun applyAbTest() {
            val provider = ObleVelAllManager
            if (provider.hasAllDayTask()) {
                updateCanDoMoreTask(
                    provider.isTaskAvailable("GPayAllDayNormal") || provider.isTaskAvailable("GPayAllDayFinished")
                )
            } else {
                updateCanDoMoreTask(provider.isTodayVideoTaskEnabled())
            }
        }
    }

    /**
     * Preferences stored under the name "GlobalPlayingModeHelper.sp.abt".
     */
    private class GlobalModePrefs : SettingPrefs2("GlobalPlayingModeHelper.sp.abt")
}
