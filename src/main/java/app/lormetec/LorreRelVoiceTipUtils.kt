/*
 * Decides whether a spoken tip may play when a partial-listen track stops, and manages the tip's
 * audio file, its two players, daily counters and statistics. onPlayStopAudio is the entry point:
 * it holds tips back during a short start-up window, then canPlayLormeTec runs login, VIP, A/B,
 * playback-mode, foreground and file checks in order, and starts a download when the audio file is
 * missing. Tip URLs, durations and the ad config are each read once through lazy fields, so they
 * stay fixed for the life of the process. The recent-track list and mix-id set are shared state
 * guarded by lock, while counters and switch state live in preferences.
 */
package app.lormetec

import app.account3.BelriVikStateUtils
import app.account3.SubscriptionUtils
import android.util.Log
import android.util.Pair
import com.google.gson.Gson
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager
import com.zaltatro.framework.valrenix.oblevel.vipsongvoicetip.LorreRelParyLormeTecData
import com.zaltatro.framework.valrenix.oblevel.voiceplayer.LormeTecPlayer
import com.zaltatro.framework.valrenix.h5dailog.FeeH5DialogInterface
import com.zaltatro.framework.valrenix.limited.LanleLixChecker
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import app.context2.AppState
import valbenia.timeout.VipCommonFeePreference
import ixvezo.Logger2
import app.belrivik.lormetec.VipFeeCommonPreference
import app.fee.resource.LormeTecDownloader
import app.braleren.ObleVelUtils
import app.peldalor.PlaybackPaymentState
import app.freemode.FreeModeVoiceTipUtil
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.lazy
import app.belrivik.ServerTimeUtils
import org.json.JSONObject
import app.realtime.ConfigManager2
import app.router.CommonModuleFactory
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import app.stats.EasyTraceReporter
import app.user.CommonEnvManager
import app.seltanex.SeltaNexAbTestUtil

/**
 * freemode方案的tips播报
 */
object LorreRelVoiceTipUtils {

    /**
     * Shared with recentWrappers under lock; stopToBackground clears it.
     */
    private val mixIds: HashSet<Long> = HashSet()

    /**
     * Read in order by getLorreRelParyLormeTecData, whose output lists the last-added entry first,
     * and cleared by stopToBackground; every access must hold lock.
     */
    private val recentWrappers: ArrayList<KGTalleRel> = ArrayList()
    /**
     * Each lazy reads cloud config on first access only, so a config change after that first read
     * is not seen until the process restarts.
     */
    private val tipUrlCLazy: Lazy<String> = lazy { loadTipUrlC() }
    private val tipUrlDLazy: Lazy<String> = lazy { loadTipUrlD() }
    private val tipDurationDLazy: Lazy<Long> = lazy { loadTipDurationD() }
    private val tipUrlELazy: Lazy<String> = lazy { loadTipUrlE() }
    private val tipDurationELazy: Lazy<Long> = lazy { loadTipDurationE() }
    private val tipDurationCLazy: Lazy<Long> = lazy { loadTipDurationC() }

    /**
     * Pending start-up timer from onPlayStopAudio; it is kept so that a repeated call can cancel
     * the previous timer before starting a new one.
     */
    private var delaySubscription: Subscription? = null
    /**
     * True until the start-up timer fires; while true, onPlayStopAudio refuses every tip.
     */
    private var firstPlay = true

    /**
     * Built once from the cached preference JSON; later changes to that preference reach adConfig
     * only after a restart, though loadAdConfig can still be called directly for a fresh copy.
     */
    private val adConfigLazy: Lazy<LorreRelLormeTecConfig> = lazy {
        createAdConfig()
    }
    /**
     * Zero-length array used only as a monitor for mixIds and recentWrappers.
     */
    private val lock = ByteArray(0)

    /**
     * Runs on first access to the object, so the daily count is rolled over before any caller
     * reads or increments it.
     */
    init {
        resetTodayVoiceCount()
    }

    @JvmStatic
    fun checkVipOrSongIntercept(wrapper: KGTalleRel?): Boolean {
        if (!CommonEnvManager.isLoggedIn()) {
            // 未登录，拦截
            return true
        }
        if (ObleVelUtils.isObleVelBlocked() || BelriVikStateUtils.isVipListen()) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(
                    "LorreRelParyVoiceTipUtilsLog",
                    "checkVipOrSongIntercept isSVipOrMusicPackage or isVipListen"
                )
            }
            return true
        }
        if (FeeSupportServerUtils.setClimaxEnabled(false)) {
            return true
        }
        if (wrapper == null) {
            return false
        }
        if (TrackerInfo.isLimitedSong(wrapper.trackerInfo)) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("LorreRelParyVoiceTipUtilsLog", "checkVipOrSongIntercept limited song")
            }
            return true
        }
        if (LanleLixChecker.isLimited(wrapper)) {
            return true
        }
        return false
    }

    @JvmStatic
    fun checkAbIntercept(): Boolean {
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("LorreRelParyVoiceTipUtilsLog", "checkAbIntercept step0 abkey=" + SeltaNexAbTestUtil.getAbBean())
        }
        val h5DialogInterface =
            CommonModuleFactory.getInstance().getCachedImpl<FeeH5DialogInterface>(FeeH5DialogInterface::class.java)
        // Without the cached FeeH5DialogInterface there is no show time or show count to check, so
        // the tip is blocked.
        if (h5DialogInterface == null) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("LorreRelParyVoiceTipUtilsLog", "checkAbIntercept step1 h5DialogInterface == null")
            }
            return true
        }
        val instance =
            SeltaNexAbTestUtil
        if (!instance.getAbBean().isEligible()) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("LorreRelParyVoiceTipUtilsLog", "checkAbIntercepts step2-0 open = 0 or test_type <=0")
            }
            return true
        }
        if (instance.getAbBean().isYuyin == 0) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("LorreRelParyVoiceTipUtilsLog", "checkAbIntercepts step2 getIsyuyin == 0")
            }
            return true
        }
        if (!instance.getAbBean().shouldAllowAnnouncement()) {
            Logger2.logForce("LorreRelParyVoiceTipUtilsLog", "checkAbIntercepts shouldAllowAnnouncement false")
            return true
        }
        // The result is cast to Pair<Long, Int>: first is read as the first show time in
        // milliseconds and second as the show count.
        val pair: Pair<Long, Int> = h5DialogInterface.getFeeResult(
            -1,
            1
        ) as Pair<Long, Int>
        val fistShowTime: Long = pair.first
        val coldTime = instance.getAbBean().coldtime.toLong()
        val showCount: Int = pair.second
        val frequency = instance.getAbBean().frequency
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "LorreRelParyVoiceTipUtilsLog", "checkNeedStartAbVoice step4" +
                        " in cold time=" + coldTime +
                        " lastShowTime=" + MsgTimeUtils.formatFullDateTime(fistShowTime) +
                        " ,showCount=" + showCount +
                        " ,frequency=" + frequency
            )
        }
        // A first show time of zero or less means nothing has been shown, so no cold-time check
        // applies. Example: coldtime 60 with the first show 30 minutes ago gives 30 min < 60 min,
        // so the tip is blocked.
        if (fistShowTime > 0) {
            if (ServerTimeUtils.getCurrentTimeMillis() - fistShowTime < TimeUnit.MINUTES.toMillis(coldTime)) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(
                        "LorreRelParyVoiceTipUtilsLog",
                        "checkNeedStartAbVoice step5 return because in cold time"
                    )
                }
                return true
            }
        }
        // A frequency of zero or less turns the cap off. Example: frequency 3 and showCount 3
        // gives 3 >= 3, so the tip is blocked.
        if (frequency > 0) {
            if (showCount >= frequency) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(
                        "LorreRelParyVoiceTipUtilsLog",
                        "checkNeedStartAbVoice step6 return frequency fail showCount = $showCount,frequency=$frequency"
                    )
                }
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun getVoiceFilePath(): String? {
        return LormeTecDownloader.findDownloadedFile(if (RewardAdObleVelRecordManager.getInstance()
                .freeModeUser == 1
        ) this.tipUrlE else this.tipUrlD)
    }

    /**
     * The file name depends only on the URL's hashCode, so a new cloud URL gives a new name and
     * the old file is left behind.
     */
    private fun getVoiceLocalPath(url: String): String {
        return File(AppState.getContext().filesDir, "kgVipListenPartSongTipVoice_" + url.hashCode()).absolutePath
    }

    /**
     * Called from canPlayLormeTec when the file is missing, so a later stop event can find the
     * file and play it.
     */
    @JvmStatic
    fun downloadVoiceTip() {
        val url = if (RewardAdObleVelRecordManager.getInstance()
                .freeModeUser == 1
        ) this.tipUrlE else this.tipUrlD
        LormeTecDownloader.enqueueDownload(url, getVoiceLocalPath(url))
    }

    @JvmStatic
    fun getVoiceDuration(): Long {
        return if (RewardAdObleVelRecordManager.getInstance().freeModeUser == 1) {
            this.tipDurationE
        } else this.tipDurationD
    }

    /**
     * Pauses both players together; resumePlayers is its counterpart and resumes the same two
     * players.
     */
    @JvmStatic
    fun releasePlayers() {
        LormeTecPlayer.getInstance().instantPause2()
        VoiceTipPlayerManager.getInstance().pauseVoiceInstantly()
    }

    @JvmStatic
    fun resumePlayers() {
        LormeTecPlayer.getInstance().instantResume()
        VoiceTipPlayerManager.getInstance().resumeVoiceInstantly()
    }

    @JvmStatic
    fun needPlayLormeTec(): Boolean {
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce(
                "LorreRelParyVoiceTipUtilsLog", "needPlayFreeModeLormeTec switch:" + isLormeTecSwitchOn +
                        ",freemode:" + FreeModeVoiceTipUtil.isVoiceTipSwitchOn() +
                        ",type:" + VipFeeCommonPreference.getInstance().getBackgroundLormeTecType()
            )
        }
        if (!isLormeTecSwitchOn) {
            return true
        }
        if (FreeModeVoiceTipUtil.isVoiceTipSwitchOn() && VipFeeCommonPreference.getInstance()
                .getBackgroundLormeTecType() == 1
        ) {
            return true
        }
        return false
    }

    @JvmStatic
    fun onPlayStopAudio(wrapper: KGTalleRel): Boolean {
        if (firstPlay) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("LorreRelParyVoiceTipUtilsLog", "playStopAudio fristPlay:$firstPlay")
            }
            SubscriptionUtils.unsubscribeArray(delaySubscription)
            delaySubscription = Observable.timer(
                3000,
                TimeUnit.MILLISECONDS
            ).subscribe(object : Action1<Long?> {
                // Runs asynchronously on the timer's scheduler; firstPlay is never set back to
                // true here, so the window happens once per process.
                override fun call(aLong: Long?) {
                    firstPlay = false
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce(
                            "LorreRelParyVoiceTipUtilsLog",
                            "playStopAudio delay setup fristPlay"
                        )
                    }
                }
            },
                object : Action1<Throwable?> {
                    override fun call(throwable: Throwable?) {
                        // 忽略错误
                    }
                }
            )
            return false
        }
        return canPlayLormeTec(wrapper)
    }

    /**
     * True only when every gate passes and the audio file already exists. Each failed gate returns
     * false at once, so a cheap check placed earlier hides the later ones.
     */
    private fun canPlayLormeTec(wrapper: KGTalleRel): Boolean {
        if (!wrapper.isListenPartPlayFlag()) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(
                    "LorreRelParyVoiceTipUtilsLog", "playStopAudio isListenPart false"
                )
            }
            return false
        }
        if (wrapper.mixId <= 0) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(
                    "LorreRelParyVoiceTipUtilsLog", "playStopAudio mixId <= 0"
                )
            }
            return false
        }
        if (checkVipOrSongIntercept(wrapper)) {
            return false
        }
        if (checkAbIntercept()) {
            return false
        }
        if (PlaybackPaymentState.isObleVelAllMode()) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(
                    "LorreRelParyVoiceTipUtilsLog",
                    "playStopAudio isObleVelAllMode"
                )
            }
            return false
        }
        if (ObleVelUtils.isObleVelBlocked()) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(
                    "LorreRelParyVoiceTipUtilsLog",
                    "playStopAudio isSVipOrMusicPackage"
                )
            }
            return false
        }
        if (PlaybackServiceUtil.isLegacyMode()) {
            // 面对播放广告不干扰
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("LorreRelParyVoiceTipUtilsLog", "playStopAudio isPlayAD")
            }
            return false
        }
        // Tips are meant for background playback only, so they are refused while the app is in the
        // foreground.
        if (KGSystemUtil.isAppOnForegroundDeFaultFalse()) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(
                    "LorreRelParyVoiceTipUtilsLog",
                    "playStopAudio isAppOnForeground"
                )
            }
            return false
        }
        val path = getVoiceFilePath()
        if (FileUtil.isFileExist(path) && path != null) {
            return true
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce(
                "LorreRelParyVoiceTipUtilsLog",
                "playStopAudio no download"
            )
        }
        // A missing file starts a download and reports an exposure event with svar2 "1"; the
        // current stop event still gets false.
        downloadVoiceTip()

        EasyTraceReporter.reportDefault(
            FunctionTraceTask(EasyTraceEvent.yuekuStatExpose).setSvar1(
                SettingPrefs.getInstance().vipBackgroundListenPartId
            ).setSvar2("1")
        )
        return false
    }

    @JvmStatic
    fun stopToBackground() {
        synchronized(lock) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(
                    "LorreRelParyVoiceTipUtilsLog",
                    "stopToBackground"
                )
            }
            mixIds.clear()
            recentWrappers.clear()
        }
    }

    /**
     * 上报一次
     *
     * scid_albumid：歌曲的mixid
     * svar1：是否播完语音 1/0
     */
    @JvmStatic
    fun sendVoiceTipPlayBI(mixid: Long, songSourceFo: String?, playComplete: Boolean) {
        // Nothing is reported for a mixid of zero or less; fo is set only when songSourceFo is
        // non-empty.
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce(
                "LorreRelParyVoiceTipUtilsLog",
                "sendVoiceTipPlayBI mixid:" + mixid + ",playComplete:" + playComplete
            )
        }
        if (mixid <= 0) {
            return
        }
        val stats = FunctionTraceTask(EasyTraceKeys2.voiceTipPlay)
        stats.setScidAlbumid(mixid.toString())
        stats.setSvar1(if (playComplete) "1" else "0")
        if (!songSourceFo.isNullOrEmpty()) {
            stats.setFo(songSourceFo)
        }
        EasyTraceReporter.reportDefault(stats)
    }

    @JvmStatic
    fun recordVoiceCount() {
        VipCommonFeePreference.getInstance().setListenPartVoiceLastTime(ServerTimeUtils.getCurrentTimeMillis())
        VipFeeCommonPreference.getInstance().setBackgroundLormeTecTodayCount(
            VipFeeCommonPreference.getInstance().getBackgroundLormeTecTodayCount() + 1
        )
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce(
                "LorreRelParyVoiceTipUtilsLog",
                "recordVoiceCount count:" + VipFeeCommonPreference.getInstance().getBackgroundLormeTecTodayCount()
            )
        }
    }

    @JvmStatic
    fun resetTodayVoiceCount() {
        if (!MsgTimeUtils.isToday(
                VipFeeCommonPreference.getInstance()
                    .getBackgroundLormeTecLastRecordTime()
            )
        ) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(
                    "LorreRelParyVoiceTipUtilsLog",
                    "resetTodayVoiceCount reset date:" + MsgTimeUtils.formatFullDateTime(
                        VipFeeCommonPreference.getInstance().getBackgroundLormeTecLastRecordTime()
                    )
                )
            }
            VipFeeCommonPreference.getInstance().setBackgroundLormeTecLastRecordTime(System.currentTimeMillis())
            VipFeeCommonPreference.getInstance().setBackgroundLormeTecTodayCount(0)
        } else {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(
                    "LorreRelParyVoiceTipUtilsLog",
                    "resetTodayVoiceCount no reset date:" + MsgTimeUtils.formatFullDateTime(
                        VipFeeCommonPreference.getInstance().getBackgroundLormeTecLastRecordTime()
                    )
                )
            }
        }
    }

    @JvmStatic
    fun switchLormeTecType() {
        if (FreeModeVoiceTipUtil.isVoiceTipSwitchOn()) {
            if (VipFeeCommonPreference.getInstance().isBackgroundLormeTecSwitch()) {
                val type =
                    VipFeeCommonPreference.getInstance().getBackgroundLormeTecType()
                val newType = if (type == 1) 2 else 1
                VipFeeCommonPreference.getInstance().setBackgroundLormeTecType(newType)
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(
                        "LorreRelParyVoiceTipUtilsLog",
                        "switchLormeTecType type:" + type + ", switchAfter:" + VipFeeCommonPreference.getInstance()
                            .getBackgroundLormeTecType()
                    )
                }
                setLormeTecSwitch(false)
            } else {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(
                        "LorreRelParyVoiceTipUtilsLog",
                        "switchLormeTecType voice no switch"
                    )
                }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(
                    "LorreRelParyVoiceTipUtilsLog",
                    "switchLormeTecType no freemode voice ad"
                )
            }
        }
    }

    @JvmStatic
    fun setLormeTecSwitch(switchStatus: Boolean) {
        VipFeeCommonPreference.getInstance().setBackgroundLormeTecSwitch(switchStatus)
    }

    /**
     * Comes from the ad config's isEnabled, not from the background-switch preference that
     * setLormeTecSwitch writes.
     */
    @JvmStatic
    val isLormeTecSwitchOn: Boolean
        get() = adConfig.isEnabled

    @JvmStatic
    fun getLorreRelParyLormeTecData(): LorreRelParyLormeTecData? {
        val data = synchronized(lock) {
            val data = LorreRelParyLormeTecData()
            data.setNotlimitsong(adConfig.notLimitSong)
            data.setPlaySongNum(recentWrappers.size)
            if (recentWrappers.size >= 3) {
                data.setMixid(LongArray(recentWrappers.size))
                data.setSongKeys(arrayOfNulls<String>(recentWrappers.size))
                val size = recentWrappers.size
                // 倒序填充，最后加入的歌曲在前
                for (i in size - 1 downTo 0) {
                    val wrapper = recentWrappers[i]
                    val index = size - i - 1
                    data.getMixid()[index] = wrapper.mixId
                    data.getSongKeys()[index] = wrapper.songKey
                }
            }
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("LorreRelParyVoiceTipUtilsLog", "getLorreRelParyLormeTecData data\uff1a$data")
            }
            data
        }
        return data
    }

    @JvmStatic
    val adConfig: LorreRelLormeTecConfig
        get() = adConfigLazy.value

    private fun createAdConfig(): LorreRelLormeTecConfig {
        return loadAdConfig()
    }

    /**
     * Falls back to a default config when the cached string is null or empty, fails to parse, or
     * parses to null. When the config is enabled, coldTime is turned from minutes into
     * milliseconds, for example 30 becomes 1,800,000, and any negative value becomes -1. Each call
     * parses a new object, so the conversion happens once per object.
     */
    fun loadAdConfig(): LorreRelLormeTecConfig {
        var adConfig = LorreRelLormeTecConfig()
        val cacheConfig = VipCommonFeePreference.getInstance().getListenPartVoiceConfig()
        if (!cacheConfig.isNullOrEmpty()) {
            try {
                val temp = Gson().fromJson<LorreRelLormeTecConfig?>(
                    cacheConfig,
                    LorreRelLormeTecConfig::class.java
                )
                if (temp != null) {
                    adConfig = temp
                }
            } catch (e: Exception) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(
                        "LorreRelParyVoiceTipUtilsLog",
                        "getLorreRelParyLormeTecConfig e:" + Log.getStackTraceString(e)
                    )
                }
            }
        }
        if (adConfig.isEnabled) {
            if (adConfig.coldTime >= 0) {
                adConfig.coldTime = TimeUnit.MINUTES.toMillis(adConfig.coldTime)
            } else {
                adConfig.coldTime = -1
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("LorreRelParyVoiceTipUtilsLog", "getLorreRelParyLormeTecConfig adConfig$adConfig")
        }
        return adConfig
    }

    @JvmStatic
    val isTipPlaying: Boolean
        get() = LormeTecPlayer.getInstance().isVoicePlaying || VoiceTipPlayerManager.getInstance().isVoicePlaying

    @JvmStatic
    fun stopVoice() {
        LormeTecPlayer.getInstance().stop()
        VoiceTipPlayerManager.getInstance().stop()
    }

    private val tipUrlE: String
        get() = tipUrlELazy.value

    private val tipDurationE: Long
        get() = tipDurationELazy.value

    private val tipUrlD: String
        get() = tipUrlDLazy.value

    private val tipDurationD: Long
        get() = tipDurationDLazy.value

    // ===========声音_c地址由云控拉取=============
    /**
     *  声音_c地址由云控拉取
     **/
    private fun loadTipUrlC(): String {
        // Any failure to read or parse the config, or a missing "url" key, leaves url empty, and
        // the built-in default is returned instead.
        var url: String
        try {
            val json: JSONObject = JSONObject(
                ConfigManager2.getInstance().getConfig(KGConfigKeysBase.listenPartAdWav)
            )
            url = json.optString("url")
        } catch (e: Exception) {
            url = ""
        }
        if (url.isEmpty()) {
            return "https://files.example/61271f004fe1d5f44a5380782d01d4dc.wav"
        }
        return url
    }

    // ===========声音_d地址由云控拉取=============
    /**
     *  声音地址由云控拉取
     **/
    private fun loadTipUrlD(): String {
        var url: String
        try {
            val json: JSONObject = JSONObject(
                ConfigManager2.getInstance().getConfig(KGConfigKeysBase.voiceWavNormal)
            )
            url = json.optString("url")
        } catch (e: Exception) {
            url = ""
        }
        if (url.isEmpty()) {
            return "https://media.example/cca291ebe3cdd10b8c88a1de7d85d7a9.wav"
        }
        return url
    }

    /**
     * 声音_d的时长
     */
    private fun loadTipDurationD(): Long {
        // The "duration" key falls back to 4600 when it is missing; any parse failure also returns
        // 4600.
        try {
            val json: JSONObject = JSONObject(
                ConfigManager2.getInstance().getConfig(KGConfigKeysBase.voiceWavNormal)
            )
            return json.optLong("duration", 4600)
        } catch (e: Exception) {
            return 4600
        }
    }

    // ===========声音_e地址由云控拉取=============
    /**
     *   声音_e地址由云控拉取
     *
     **/
    private fun loadTipUrlE(): String {
        // Same fallback rule as loadTipUrlD, but it reads the free-mode config key that
        // getVoiceFilePath picks when freeModeUser is 1.
        var url: String
        try {
            val json: JSONObject = JSONObject(
                ConfigManager2.getInstance().getConfig(KGConfigKeysBase.voiceWavFreeMode)
            )
            url = json.optString("url")
        } catch (e: Exception) {
            url = ""
        }
        if (url.isEmpty()) {
            return "https://media.example/b5c9b0f0ecd185787ce40ca9310fcf24.wav"
        }
        return url
    }

    /**
     * 声音_e的时长
     */
    private fun loadTipDurationE(): Long {
        // Shares the free-mode config with loadTipUrlE, so the URL and the duration come from the
        // same JSON object; the default is 6100.
        try {
            val json: JSONObject = JSONObject(
                ConfigManager2.getInstance().getConfig(KGConfigKeysBase.voiceWavFreeMode)
            )
            return json.optLong("duration", 6100)
        } catch (e: Exception) {
            return 6100
        }
    }

    /**
     * 声音_c的时长
     */
    private fun loadTipDurationC(): Long {
        // Reads the same config key as loadTipUrlC, with a default of 5300 when the key is missing
        // or parsing fails.
        try {
            val json: JSONObject = JSONObject(
                ConfigManager2.getInstance().getConfig(KGConfigKeysBase.listenPartAdWav)
            )
            return json.optLong("duration", 5300)
        } catch (e: Exception) {
            return 5300
        }
    }
}
