/*
 * Keeps the player's helper state in one singleton: it persists the play queue, loads the
 * automatic-mix config, reacts to seeks during seamless transitions, configures USB audio output,
 * scales volume by a per-track gain and fetches per-track dj_file feature files. Queue persistence
 * has two paths. saveQueueToFile writes the whole queue as one JSON array. saveQueueToDb and
 * saveQueueKeys instead feed QueueRecord objects through pendingSaveQueue into
 * consumeBulkInsertQueue, which skips keys already in savedQueueKeys. Config loading runs
 * fetchDraneRaConfig and then loadDraneRaConfig on the io scheduler, and hands the text to
 * setDraneRaConfig on the main thread, which sets draneRaConfigInited. Every method and property
 * getter first checks SwordSwitches.switches2; when SwordProxy reports isSupported, it returns or
 * uses the proxy result instead of running its body.
 */
package com.zaltatro.framework.service.util

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.ArrayMap
import androidx.annotation.RequiresApi
import app.context2.AppState
import dranera.CommonDraneRaHelper
import app.broadcast.BroadcastUtils
import com.zaltatro.android.app.eq.EqManager
import com.zaltatro.android.app.eq.protocol.AudioClimaxInfoProtocol2
import com.zaltatro.android.app.eq.protocol.EffectQuery
import com.zaltatro.android.app.player.aichangvoice.ClipExtraInfo
import com.zaltatro.android.app.player.utils.PlayerUtils
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.android.priribex.PriribexUtilsCommon
import com.zaltatro.common.apm.auto.AutoApmStatsSecondary
import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.datacollect.util.DataCollectConfig
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.filemanager.entity.KGFile
import com.zaltatro.common.player.kgplayer.DualPlayer
import com.zaltatro.common.player.kgplayer.KGPlayer
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo
import com.zaltatro.common.player.kugouplayer.NativeAudioTrack
import com.zaltatro.common.player.kugouplayer.UsbSoundCardController
import com.zaltatro.common.player.kugouplayer.mixlayer.transition.MixTransitionManager
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.framework.database.KGPlayListDao
import com.zaltatro.framework.database.KugouSongsDao
import com.zaltatro.framework.service.FlashLightAndDjManager
import com.zaltatro.framework.service.KGPlayerManager
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.ipc.util.SeamlessConfig
import com.zaltatro.framework.setting.operator.MusicPrefs
import com.zaltatro.framework.setting.operator.MusicQueueStore
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs
import com.zaltatro.framework.setting.operator.QueueKey
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter
import com.zaltatro.ktv.framework.common.utils.CollectionUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ads.DateUtils2
import app.eq.chain.FileDownloader2
import app.user.CommonEnvManager
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.LinkedBlockingDeque
import kotlin.jvm.JvmField
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.math.abs
import kotlin.math.exp
import netapm.NetApmData
import org.json.JSONArray
import app.degrade.PlayConfigUtil
import app.audio.precache.NetPlayCacheManager
import app.artist.MusicQualityUtil
import app.filemonitor.MusicQueueDao
import app.filemonitor.QueueRecord
import app.realtime.ConfigManager2
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.audio.volume.VolumeConfig

object DraneRaQueueManager {

    @JvmField
    var draneRaEnabled: Boolean = false

    /**
     * True after fixUnsupportedSampleRates took its mask from the USB sound card, and false after
     * it took the NativeAudioTrack mask. tryUpdateUsbAudioInfo reapplies the mask first while this
     * is true, so a mask taken from a card that is now gone gets replaced.
     */
    @JvmField
    var usbSampleRateFixed: Boolean = false

    /** Set while a seek requested through the media session is being applied. */
    @JvmField
    var isSeekFromMediaSession: Boolean = false

    /**
     * Remote config key read once, through the lazy draneRaOptEnabled, by readSeamlessOptConfig.
     * It defaults to true when the config has no value.
     */
    private val userSelQualityKey = ConfigKey("listen.param.user_sel_quality_opt")

    /**
     * Re-entry guard for consumeBulkInsertQueue. A call that arrives while a drain is running
     * returns at once. Records it would have written stay in pendingSaveQueue, and the running
     * loop picks them up, because it keeps polling until the deque is empty.
     */
    private var bulkInsertRunning: Boolean = false

    /**
     * Null until updateSeamlessAllowed first runs. The isSeamlessAllowed getter fills it on
     * demand, and later updateSeamlessAllowed calls overwrite it.
     */
    private var seamlessAllowedCache: Boolean? = null

    /**
     * Becomes true once the async config chain in initDraneRaConfig ends, whether with content,
     * with empty content or with an error. After that, later initDraneRaConfig calls return at
     * once.
     */
    private var draneRaConfigInited: Boolean = false

    /**
     * Exposed only through getFileCache; no method in this object writes to it.
     */
    private val fileCache = mutableMapOf<String, KGFile?>()

    /**
     * Holds mixId-plus-hash strings (queue key id followed by the music hash) whose records count
     * as already stored. Both saveQueueToDb and consumeBulkInsertQueue skip records whose key is
     * here. The set is cleared by clearSavedQueueKeys, and by clearCaches on OOM or once it passes
     * 15000 entries.
     */
    private val savedQueueKeys = mutableSetOf<String>()

    /**
     * Records waiting for a bulk insert. saveQueueToDb pushes each one with offerFirst and
     * consumeBulkInsertQueue takes from the front with pollFirst, so records leave in reverse
     * order. A queue of A, B, C is inserted as C, B, A.
     */
    private val pendingSaveQueue = LinkedBlockingDeque<QueueRecord>()

    /**
     * Evaluated on the first read of isDraneRaOptEnabled and then fixed for the life of the
     * process, so later config changes are not seen.
     */
    private val draneRaOptEnabled = lazy { readSeamlessOptConfig() }

    /**
     * Read only by shouldSkipCloudFile, where false adds the not-in-cloud condition.
     */
    private val isDraneRaOptEnabled: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 165412076399632L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            return draneRaOptEnabled.value
        }

    /**
     * Background entry point used by handleQueueSwitchBack when the queue moves back to file
     * storage; it simply runs saveQueueToFile.
     */
    private fun saveQueueToFileTask() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(null, 165575285158934L).isSupported) return
        }
        saveQueueToFile()
    }

    /**
     * First stage of the initDraneRaConfig chain, run on the io scheduler. It returns the config
     * file URL from remote config, which may be null or empty.
     */
    private fun fetchDraneRaConfig(): String? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 165579580126231L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        val url = ConfigManager2.getInstance().getString(ConfigKey("listen.download.play.dranera_config"))
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "initDraneRaConfig url:$url")
        }
        return url
    }

    /**
     * Cache-first loader. It reads the copy in EqManager.draneraDir named after the URL's last
     * path segment, and downloads only when that copy is absent, unreadable or empty. For example,
     * a URL ending in "mix/conf.json" maps to draneraDir + "conf.json". A null return means
     * neither the local read nor the download produced text.
     */
    private fun loadDraneRaConfig(url: String?): String? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(url, null, 165583875094032L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        var configContent: String? = null
        // The local copy is named after the last path segment of the URL. A null URL throws here,
        // and the subscribe error handler in initDraneRaConfig receives it.
        val localPath = EqManager.draneraDir + url!!.substringAfterLast("/")
        // A read failure is reported and leaves configContent null, so a corrupt or unreadable
        // local file falls through to the download below.
        if (FileUtil.isExist(localPath)) {
            try {
                FileInputStream(localPath).use { stream ->
                    configContent = FileUtil.readStreamAsString(stream)
                }
            } catch (e: Exception) {
                DebugLog.reportException(e)
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "initDraneRaConfig 尝试读取本地 $configContent")
            }
        }
        // TextUtils.isEmpty is true for both null and "", so an empty cached file also triggers a
        // fresh download to the same path, overwriting it.
        if (TextUtils.isEmpty(configContent)) {
            val downloaded = FileDownloader2.downloadWithFallback(url, "", localPath)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "initDraneRaConfig downloadFile isSuccess:$downloaded")
            }
            // The download result is only logged; whether a readable file now exists at localPath
            // decides what is returned.
            if (FileUtil.isExist(localPath)) {
                try {
                    FileInputStream(localPath).use { stream ->
                        configContent = FileUtil.readStreamAsString(stream)
                    }
                } catch (e2: Exception) {
                    DebugLog.reportException(e2)
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "initDraneRaConfig downloadFile configContent:$configContent")
            }
        }
        return configContent
    }

    /**
     * Runs on the main thread with the loaded text. The same content is given to both the dranera
     * and the standby mixing config, and the pair of results is reported as, for example,
     * "true-false" when either one fails. Empty content is reported as initAutoMixFail2. The flag
     * is set in both branches, so nothing retries the load later.
     */
    private fun setDraneRaConfig(configContent: String?) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(configContent, null, 165592465028626L)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (!TextUtils.isEmpty(configContent)) {
            val draneraResult = PlaybackServiceUtil.setDraneraMixingConfig(configContent)
            val seamlessResult = PlaybackServiceUtil.setStandbyMixingConfig(configContent)
            draneRaConfigInited = true
            if (!draneraResult || !seamlessResult) {
                PlayTraceReporter.tracePlayInfo("initAutoMixFail1", "$draneraResult-$seamlessResult", configContent, "")
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "initDraneRaConfig draneraSetMixingConfig $draneraResult-$seamlessResult")
            }
        } else {
            PlayTraceReporter.tracePlayInfo("initAutoMixFail2", "", configContent, "")
            draneRaConfigInited = true
        }
    }

    /**
     * Error path of the config chain: marking the config as initialised here means a failed fetch
     * or a null URL is not retried on the next initDraneRaConfig call.
     */
    private fun onDraneRaError(error: Throwable) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(error, null, 165601054963220L).isSupported) return
        }
        draneRaConfigInited = true
        DebugLog.reportException(error)
    }

    /**
     * Reads the user's seamless-play switch from DefaultPrefs; unlike isSeamlessAllowed, it does
     * not look at the queue.
     */
    fun isDraneRaPrefEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 165536630452757L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return DefaultPrefs.getInstance().isSeamlessPlayOn()
    }

    /**
     * Computed on first read by updateSeamlessAllowed and cached. After that, only an explicit
     * updateSeamlessAllowed call refreshes it.
     */
    val isSeamlessAllowed: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 165540925420054L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            if (seamlessAllowedCache == null) {
                updateSeamlessAllowed()
            }
            // updateSeamlessAllowed sets the cache on both of its paths, so the true fallback is
            // reached only when its proxy returns early.
            return seamlessAllowedCache ?: true
        }

    /**
     * Stores the flag through CommonEnvManager.setHiResEnabled and broadcasts the
     * playlist_seamless_enable intent, with the value as the "isDisable" extra. Both happen only
     * when the value changes, so repeated calls with the same value send no broadcast.
     */
    fun setSeamlessDisabled(disabled: Boolean) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(disabled, this, 165549515355152L).isSupported) return
        }
        if (CommonEnvManager.isHiResEnabled() != disabled) {
            CommonEnvManager.setHiResEnabled(disabled)
            val intent = KGIntent("com.zaltatro.android.music.update.playlist_seamless_enable")
            intent.putExtra("isDisable", disabled)
            BroadcastUtils.sendBroadcast(intent)
            DebugLog.logDebugPair("QueuePanelDraneRa", "---->send broadcast$disabled")
        }
    }

    /**
     * Rewrites the stored record of the prepared media in MusicQueueDao. It is a no-op when
     * nothing is prepared or buildQueueEntry yields no record.
     */
    fun saveCurrentEntry() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165489385811986L).isSupported) return
        }
        val preparedMedia = KGPlayerManager.getInstance().getPreparedMedia()
        if (preparedMedia == null) return
        val queueRecord = buildQueueEntry(preparedMedia)
        if (queueRecord != null) {
            MusicQueueDao.updateQueueSongInfo(queueRecord)
        }
    }

    /**
     * Synchronous, partial queue save on the caller's thread. It stores the key list for the whole
     * queue and the prepared entry. Unless PlayConfigUtil.isSafeAllowed("saveQueueNext") is true,
     * it then inserts records for up to four nearby entries (prepared, last, two steps ahead,
     * current index) and drains pendingSaveQueue.
     */
    fun saveQueueKeys() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165485090844689L).isSupported) return
        }
        val queueList = KGPlayerManager.getInstance().getQueueList()
        if (queueList.isEmpty()) return
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("musicQueue saveQueueKey")
        }

        // Null queue entries are skipped, so the stored key list can be shorter than the queue;
        // the second QueueKey field is always left empty here.
        val queueKeyList = ArrayList<QueueKey>()
        queueList.forEach {
            if (it == null) return@forEach
            val queueKeyId = it.getQueueKeyId()
            queueKeyList.add(QueueKey(queueKeyId, ""))
        }
        MusicQueueStore.getInstance().saveQueueKeyList(queueKeyList)
        saveCurrentEntry()

        if (PlayConfigUtil.isSafeAllowed("saveQueueNext")) {
            return
        }

        val dbInsertList = ArrayList<QueueRecord>()
        buildQueueEntry(KGPlayerManager.getInstance().getPreparedMedia())?.let {
            dbInsertList.add(it)
        }

        // If building a neighbour record throws, the failure is reported with its message. The
        // records gathered before the failure are still inserted below.
        try {
            buildQueueEntry(KGPlayerManager.getInstance().getLastMedia())?.let {
                dbInsertList.add(it)
            }
            val marginIndex = KGPlayerManager.getInstance().getPlayQueue().peekNextNextIndex(2)
            // The range check rejects -1 and any index at or past the queue size captured at the
            // start. With 5 entries, index 5 is skipped rather than read.
            if (marginIndex in 0 until queueList.size) {
                buildQueueEntry(KGPlayerManager.getInstance().getQueueList()[marginIndex])?.let {
                    dbInsertList.add(it)
                }
            }
            val queueIndex = KGPlayerManager.getInstance().getQueueIndex()
            if (queueIndex in 0 until queueList.size) {
                buildQueueEntry(KGPlayerManager.getInstance().getQueueList()[queueIndex])?.let {
                    dbInsertList.add(it)
                }
            }
        } catch (e: Exception) {
            PlayTraceReporter.reportQueueException(true, "saveQueueKey", "insert:${e.localizedMessage}")
        }
        MusicQueueDao.bulkInsertQueue(dbInsertList)
        consumeBulkInsertQueue()

        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("musicQueue saveQueueKey")
        }
    }

    /**
     * An empty queue clears the stored key list synchronously. A non-empty queue is handed to
     * TaskExecutor, together with a fresh BooleanRef that lets saveQueueToDb report the
     * "foeESongNull" case at most once per save.
     */
    fun saveQueueToDbAsync() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165480795877392L).isSupported) return
        }
        val queueList = KGPlayerManager.getInstance().getQueueList()
        if (queueList.isEmpty()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "musicQueue saveQueueToDB is empty return...")
            }
            MusicQueueStore.getInstance().saveQueueKeyList(null)
        } else {
            val fileOfeLogged = BooleanRef()
            TaskExecutor.execute {
                saveQueueToDb(queueList, fileOfeLogged)
            }
        }
    }

    /**
     * Walks the queue and builds a new key list from every usable entry while counting played
     * entries. It offers each record that is neither in savedQueueKeys nor already pending, stores
     * the key list and play count, and then drains the deque through consumeBulkInsertQueue.
     */
    private fun saveQueueToDb(queueList: List<KGTalleRel?>, fileOfeLogged: BooleanRef) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(queueList, fileOfeLogged, null, 165570990191637L).isSupported) return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "!!!!=========!!!!musicQueue do saveQueueToDB size: ${queueList.size}")
        }
        val listQueueKey = ArrayList<QueueKey>()
        var playCount = 0
        queueList.forEach {
            if (it == null) return@forEach
            // Entries without a mix id and without a hash are dropped when they also have no
            // display name or have construct type 0. For example, mixId 0, hash "", name "x" and
            // type 0 is dropped, while the same entry with type 1 is kept. Dropped entries appear
            // neither in the key list nor in the database.
            if (it.getMixId() <= 0 && TextUtils.isEmpty(it.getHashValueOrSq()) && (TextUtils.isEmpty(it.getSongDisplayName()) || it.getConstructType() == 0)) {
                if (!fileOfeLogged.element) {
                    PlayTraceReporter.reportQueueException(true, "saveQueueToDB",
                        "foeESongNull:${it.toJson()}")
                    fileOfeLogged.element = true
                }
                return@forEach
            }
            val albumId = it.getQueueKeyId()
            val hash = SystemUtils.buildMusicHash(it, false)
            listQueueKey.add(QueueKey(albumId, ""))
            if (it.isRecordPlayed()) playCount++
            try {
                // The key is added to listQueueKey before this check, so an entry whose record is
                // already stored still keeps its place in the key list.
                if (savedQueueKeys.contains("$albumId$hash")) return@forEach
                val json = it.toJson().toString()
                // A null hash throws here and lands in the Throwable catch below. That entry's
                // record is skipped, but its key stays in the list.
                val queueRecord = QueueRecord(albumId, hash!!, json)
                // Contains relies on QueueRecord equality, so an identical record already waiting
                // is not offered twice.
                if (!pendingSaveQueue.contains(queueRecord)) {
                    pendingSaveQueue.offerFirst(queueRecord)
                }
            } catch (e5: Throwable) {
                // On OutOfMemoryError it asks clearCaches(true) to drop the queue caches and
                // requests a GC. The loop then carries on with the next entry.
                if (e5 is OutOfMemoryError) {
                    clearCaches(true)
                    System.gc()
                }
                PlayTraceReporter.reportQueueException(true, "saveQueueToDB", "foeE:${e5.localizedMessage}")
            }
        }
        // The key list and play count are written after the loop, so they describe the whole walk
        // and not just the entries whose records were new.
        MusicQueueStore.getInstance().saveQueueKeyList(listQueueKey)
        MusicPrefs.getInstance().setPlayCount(playCount)
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("musicQueue saveQueueToDB_bulkInsert")
        }
        consumeBulkInsertQueue()
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("musicQueue saveQueueToDB_bulkInsert")
        }
    }

    /**
     * Database half of updateQualityMapByMixId; it runs on TaskExecutor so the DAO write stays off
     * the caller's thread.
     */
    private fun updateDbQualityMap(mixId: Long, qualityMap: Long) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(mixId, qualityMap, null, 165566695224340L).isSupported) return
        }
        KugouSongsDao.updateQualityMapByMixId(mixId, qualityMap)
    }

    private fun readSeamlessOptConfig(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 165562400257043L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return ConfigManager2.getInstance().getBoolean(userSelQualityKey, true)
    }

    /**
     * Drains pendingSaveQueue into MusicQueueDao in batches of
     * PlayConfigUtil.getMaxBulkInsetCount(), skipping records whose key is in savedQueueKeys. With
     * a batch size of 3 and 7 pending records, it inserts 3, then 3, then the final 1 after the
     * loop.
     */
    private fun consumeBulkInsertQueue() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165519450583569L).isSupported) return
        }
        if (bulkInsertRunning) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("musicQueue", "doConsumeBulkInsertQueue true return...")
            }
            return
        }
        bulkInsertRunning = true
        // Timing and start logging happen only when logging is on and the queue has under 1100
        // entries; the same flag gates the stop timer so the pair stays matched.
        val isLessThan1100 = DebugLog.anyLogEnabled && KGPlayerManager.getInstance().getQueueSize() < 1100
        if (isLessThan1100) {
            DebugLog.logErrorPair("musicQueue", "doConsumeBulkInsertQueue start...")
            PriribexUtilsCommon.startTiming("musicQueue doConsumeBulkInsertQueue")
        }
        var poll = pendingSaveQueue.pollFirst()
        val list = ArrayList<QueueRecord>()
        // The do-while runs once even when the first poll is null. That pass adds nothing and
        // polls again, so an empty deque ends after a single check.
        do {
            if (poll != null && !savedQueueKeys.contains("${poll.mixId}${poll.md5}")) {
                list.add(poll)
            }
            // A full batch is flushed at once and the list reused, so at most one batch of records
            // is held in memory while draining.
            if (list.size == PlayConfigUtil.getMaxBulkInsetCount()) {
                MusicQueueDao.bulkInsertQueue(list)
                list.clear()
            }
            poll = pendingSaveQueue.pollFirst()
        } while (poll != null)
        // Flushes the last partial batch, which is smaller than the batch size or empty when the
        // count divided evenly.
        if (!CollectionUtil.isEmpty(list)) {
            MusicQueueDao.bulkInsertQueue(list)
        }
        bulkInsertRunning = false
        if (isLessThan1100) {
            PriribexUtilsCommon.stopTiming("musicQueue doConsumeBulkInsertQueue")
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("musicQueue", "！！！doConsumeBulkInsertQueue end...")
        }
    }

    /**
     * Keeps the climax directory under FlashLightAndDjManager.maxCacheFiles. Once the count
     * reaches that limit, it deletes the single file with the oldest lastModified. Only one file
     * goes per call, so the directory can stay at the limit. With a limit of 3 and files modified
     * at times 10, 5 and 8, the file at index 1 is removed.
     */
    private fun trimDjFileCache() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165532335485460L).isSupported) return
        }
        val climaxDir = File(GlobalEnv.getFullPath(EqManager.climaxDir))
        if (!climaxDir.exists() || !climaxDir.isDirectory) return
        val files = climaxDir.listFiles()
        if (files != null && files.size >= FlashLightAndDjManager.maxCacheFiles) {
            // Starting from the current time means only files modified before now can be chosen;
            // if every file has a later timestamp, idx stays -1 and nothing is deleted.
            var lastModified = System.currentTimeMillis()
            var idx = -1
            files.forEachIndexed { index, file ->
                if (file.lastModified() < lastModified) {
                    lastModified = file.lastModified()
                    idx = index
                }
            }
            if (idx != -1) {
                FileUtil.deleteFile(files[idx].absolutePath)
            }
        }
    }

    /**
     * Only a DualPlayer is changed. The unsupported sample-rate mask comes from NativeAudioTrack
     * when there is no audio info, playtype is 0 or no USB card is connected, and from the USB
     * controller otherwise. It is applied to the main player and logged in binary.
     * usbSampleRateFixed records which source was used.
     */
    private fun fixUnsupportedSampleRates(kgPlayer: KGPlayer?, audioTypeInfo: AudioTypeInfo?) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(kgPlayer, audioTypeInfo, this, 165467910974997L).isSupported) return
        }
        if (kgPlayer is DualPlayer) {
            val unSupportSampleRates: Long
            if (audioTypeInfo == null || audioTypeInfo.playtype == 0 || !UsbSoundCardController.getInstance().isConnected()) {
                unSupportSampleRates = NativeAudioTrack.getUnSupportedSampleRates()
                usbSampleRateFixed = false
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "fixSupportSampleRate2: $unSupportSampleRates")
                }
            } else {
                unSupportSampleRates = UsbSoundCardController.getInstance().getUnSupportedSampleRates()
                usbSampleRateFixed = true
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "fixSupportSampleRate1: $unSupportSampleRates")
                }
            }
            kgPlayer.getMainPlayer().setUnSupportedSampleRates(unSupportSampleRates)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGPlayerManager", "fixSupportSampleRate unSupport:${java.lang.Long.toBinaryString(unSupportSampleRates)}")
            }
        }
    }

    /**
     * Turns a queue wrapper into a QueueRecord keyed by queue key id and music hash, with the
     * wrapper's JSON as payload. A null wrapper, a null JSON object or one with no fields yields
     * null, and callers then skip the write.
     */
    private fun buildQueueEntry(wrapper: KGTalleRel?): QueueRecord? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(wrapper, this, 165497975746580L)
            if (proxyResult.isSupported) {
                return proxyResult.result as QueueRecord?
            }
        }
        if (wrapper == null) return null
        val shortJson = wrapper.toJson()
        var queueRecord: QueueRecord? = null
        if (shortJson != null && shortJson.length() > 0) {
            val albumId = wrapper.getQueueKeyId()
            val hash = SystemUtils.buildMusicHash(wrapper, false)
            val json = shortJson.toString()
            queueRecord = QueueRecord(albumId, hash, json)
        }
        return queueRecord
    }

    /**
     * Mutates and returns the same AudioTypeInfo. It sets playtype 1002 and the DSD sample rate
     * preference, then chooses audioType from the DSD output mode. Mode 1 gives 1. Mode 3 with a
     * DSD file gives 29 when native output is supported, and mode 2 with a DSD file gives 30 when
     * isSupportDoP is true; each falls back to 1. Any other case gives 1, so mode 2 with a non-DSD
     * file also ends at 1.
     */
    private fun configureUsbOutput(audioTypeInfo: AudioTypeInfo, kgFile: KGFile): AudioTypeInfo {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(audioTypeInfo, kgFile, this, 165472205942294L)
            if (proxyResult.isSupported) {
                return proxyResult.result as AudioTypeInfo
            }
        }
        val dsdOutputMode = DefaultPrefs.getInstance().getDsdOutputMode()

        val filePath = kgFile.getFilePath()
        val extname = kgFile.getExtname()
        val isDsdFile = SystemUtils.isDsdFile(filePath, extname)
        val dsdSampleRate = DefaultPrefs.getInstance().getDsdSampleRate()

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "getUSBOutputAudioTypeInfo 歌曲${kgFile.getTrackName()}, extName: $extname, 是否DSD格式：$isDsdFile,采样率: $dsdSampleRate ")
        }

        audioTypeInfo.playtype = 1002
        audioTypeInfo.samplerate = dsdSampleRate

        when {
            dsdOutputMode == 1 -> {
                audioTypeInfo.audioType = 1
            }
            dsdOutputMode == 3 && isDsdFile -> {
                if (UsbSoundCardController.getInstance().isSupportNative()) {
                    audioTypeInfo.audioType = 29
                } else {
                    audioTypeInfo.audioType = 1
                }
            }
            dsdOutputMode == 2 && isDsdFile -> {
                if (UsbSoundCardController.getInstance().isSupportDoP()) {
                    audioTypeInfo.audioType = 30
                } else {
                    audioTypeInfo.audioType = 1
                }
            }
            else -> {
                audioTypeInfo.audioType = 1
            }
        }

        // When connected, the card's file descriptor is copied in; if connection info is null, fd
        // is left as it was and playtype stays 1002. When not connected, playtype drops to 0.
        if (UsbSoundCardController.getInstance().isConnected()) {
            val usbConnectionInfo = UsbSoundCardController.getInstance().getConnectionInfo()
            if (usbConnectionInfo != null) {
                val fd = usbConnectionInfo.getFd()
                audioTypeInfo.fd = fd
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "设置USB连接fd：$fd")
                }
            }
        } else {
            audioTypeInfo.playtype = 0
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "USB设备未连接...")
            }
        }

        // Format and channels are set only when USB output is still selected. The format is 2 when
        // the card reports 32-bit or 24-bit support and 1 otherwise; channels are always 2 on this
        // path.
        if (audioTypeInfo.playtype != 0) {
            audioTypeInfo.sampleformat = if (UsbSoundCardController.getInstance().isSupportSampleFormat32() || UsbSoundCardController.getInstance().isSupportSampleFormat24()) {
                2
            } else {
                1
            }
            audioTypeInfo.channels = 2
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "AudioType Info:${audioTypeInfo.toString()}")
        }
        return audioTypeInfo
    }

    /**
     * Per-file gain cache keyed by normalized hash. transformByVolumeGain clears it when it holds
     * more than 9 entries and then inserts, so it never grows past 10; a miss at 10 entries leaves
     * a single entry.
     */
    @RequiresApi(19)
    private var volumeGainMap = ArrayMap<String, Float>(10)

    @SuppressLint("NewApi")
    fun getVolumeGain(fileHash: String): Float {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(fileHash, this, 165446436138512L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        // An unknown hash yields 0f, the value transformByVolumeGain treats as no gain.
        return volumeGainMap[fileHash] ?: 0f
    }

    /**
     * Compares the stored queue-source preference with PlayConfigUtil.isOptPlayQueue(). On a
     * mismatch it stores the new value and, for a non-empty queue, rewrites the queue into the
     * newly chosen store. For example, a stored false and a config of true leads to
     * saveQueueToDbAsync. The preference is updated even when the queue is empty.
     */
    fun handleQueueSwitchBack() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165506565681174L).isSupported) return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(
                "KGPlayerManager",
                "musicQueue handleQueueSwitchBackUp isGetQueueFromDB: ${MusicPrefs.getInstance().isQueueFromDb()}, isOptPlayQueue： ${PlayConfigUtil.isOptPlayQueue()}"
            )
        }
        val isGetQueueFromDB = MusicPrefs.getInstance().isQueueFromDb()
        val playConfig = PlayConfigUtil
        if (isGetQueueFromDB != playConfig.isOptPlayQueue()) {
            MusicPrefs.getInstance().setQueueFromDb(playConfig.isOptPlayQueue())
            if (KGPlayerManager.getInstance().getQueueSize() <= 0) return
            PlayerLogger.logPlayerEvent("KGPlayerManager", "musicQueue handleQueueSwitchBackUp 处理备份回滚队列逻辑...")
            if (playConfig.isOptPlayQueue()) {
                saveQueueToDbAsync()
            } else {
                TaskExecutor.execute { saveQueueToFileTask() }
            }
        }
    }

    /**
     * Adjusts a pending seamless transition after a seek and returns true only when it restarted
     * playback through playWithPosition. It acts only when playlist seamless play is on and
     * isSeamlessAllowed is false. The branch then depends on PreDecodePlayUtil.playListSeamMode: 0
     * or below re-precaches, while 1, 2 and 3 compare the seek target with a mix start point.
     */
    fun handleSeamlessSeek(seekPosition: Long): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(seekPosition, this, 165553810322449L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        val seamlessPrefs = PlaylistSeamlessPrefs
        if (seamlessPrefs.isSeamlessPlayEnabled() && !isSeamlessAllowed) {
            val instance = KGPlayerManager.getInstance()
            if (PreDecodePlayUtil.playListSeamMode <= 0 && seamlessPrefs.isSeamlessPlayEnabled()) {
                // At or past the end of the track, no precache is started and the call only logs.
                if (instance.getCurrentPosition() < instance.getDuration()) {
                    PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek sCurPlayListSeamMode null startPreCache 重新准备数据")
                    instance.startPreCache(true, 1000L)
                } else {
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logPlayerEvent("KGPlayerManager", "handleSeamlessSeek 重新准备数据 return: ${instance.getCurrentPosition()}-${instance.getDuration()}")
                    }
                }
            } else {
                val playListSeamMode = PreDecodePlayUtil.playListSeamMode
                if (playListSeamMode == 1) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "handleSeamlessSeek sDraneraTiming: ${PreDecodePlayUtil.draneraTiming}")
                    }
                    val draneraTiming = PreDecodePlayUtil.draneraTiming
                    if (draneraTiming != null) {
                        val t0A = draneraTiming.t0_A
                        // Mode 1 works from the dranera timing start t0_A and does nothing unless
                        // it is positive. A seek more than 1000 ms before t0_A rebuilds the
                        // preload only if playback had already reached t0_A. Otherwise the
                        // transition is cancelled and the position reset. For example, with t0_A
                        // at 200000, a seek to 150000 while at 205000 rebuilds, while a seek to
                        // 199500 cancels.
                        if (t0A > 0) {
                            val newTime = 1000L
                            if (seekPosition < (t0A - newTime)) {
                                if (instance.getCurrentPosition() < draneraTiming.t0_A) {
                                    if (DebugLog.anyLogEnabled) {
                                        PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek 往前seek，seek位置小于混音开始点,无事发生 return")
                                    }
                                    return false
                                }
                                PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek 往前seek，当前播放位置超过混音开始点，重新准备数据")
                                PreDecodePlayUtil.resetPreloadData()
                                BroadcastUtils.sendBroadcast(KGIntent("com.zaltatro.android.music.seamless.fade_end"))
                                // Inside the last 1000 ms of the track, rebuilding by precache is
                                // not attempted; the prepared media is restarted at the seek
                                // target instead, and only this path returns true.
                                if (instance.getCurrentPosition() > instance.getDuration() - newTime) {
                                    PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek DraneRa_Mode_smart loadDataSource")
                                    instance.playWithPosition(instance.getPreparedMedia(), true, seekPosition)
                                    return true
                                }
                                instance.startPreCache(true, newTime)
                            } else {
                                PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek seek位置大于混音开始点，取消智能过渡")
                                PreDecodePlayUtil.resetPreloadData()
                                instance.seekToPosition(0L)
                                BroadcastUtils.sendBroadcast(KGIntent("com.zaltatro.android.music.seamless.fade_end"))
                            }
                        }
                    }
                } else if (playListSeamMode == 2) {
                    // Mode 2 (crossfade) starts mixing at duration minus crossFadeMs minus 1000.
                    // For example, a 240000 ms track with a 5000 ms fade gives 234000. When
                    // isPickOpen is true, the start comes from MixTransitionManager instead. A
                    // start of 0 or less makes the seek a no-op.
                    var seamlessStartMs = instance.getDuration() - SeamlessConfig.getConfig().crossFadeMs - 1000
                    if (CommonDraneRaHelper.getInstance().isPickOpen()) {
                        seamlessStartMs = MixTransitionManager.getInstance().getTransitionStartTime(instance.getDuration())
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "handleSeamlessSeek DraneRa_Mode_crossfade seamStart: $seamlessStartMs")
                    }
                    if (seamlessStartMs <= 0) return false
                    // Seeking past the start cancels the crossfade. When getPlaySpeed2 has fallen
                    // below 0.4, volume is set back to 1.0, so a seek taken mid-fade does not stay
                    // quiet.
                    if (seekPosition > seamlessStartMs) {
                        PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek seek位置大于crossfade开始点，取消渐进过渡")
                        PreDecodePlayUtil.resetPreloadData()
                        if (instance.getPlaySpeed2() < 0.4f) {
                            PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek DraneRa_Mode_crossfade setVolume(1.0f)")
                            instance.setVolume(1.0f)
                        }
                    } else {
                        // A backward seek made before playback reached the start leaves the
                        // prepared transition as is; once playback had passed it, the preload is
                        // discarded and rebuilt by precache.
                        if (instance.getCurrentPosition() < seamlessStartMs) {
                            if (DebugLog.anyLogEnabled) {
                                PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek DraneRa_Mode_crossfade 往前seek，seek位置小于混音开始点,无事发生 return")
                            }
                            return false
                        }
                        PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek DraneRa_Mode_crossfade 往前seek，当前播放位置超过混音开始点，重新准备数据")
                        PreDecodePlayUtil.resetPreloadData()
                        instance.startPreCache(true, 1000L)
                    }
                } else if (playListSeamMode == 3) {
                    // Mode 3 uses seamlessFadeMs in the same formula, with no MixTransitionManager
                    // override. Seeking past the start also calls seekToPosition(0L) before the
                    // preload is reset.
                    var seamlessStartMs = instance.getDuration() - SeamlessConfig.getConfig().seamlessFadeMs - 1000
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "handleSeamlessSeek DraneRa_Mode_seamless seamStart: $seamlessStartMs")
                    }
                    if (seamlessStartMs <= 0) return false
                    if (seekPosition > seamlessStartMs) {
                        PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek seek位置大于Mode_seamless开始点，取消Mode_seamless过渡 volume:" + instance.getPlaySpeed2())
                        instance.seekToPosition(0L)
                        PreDecodePlayUtil.resetPreloadData()
                        if (instance.getPlaySpeed2() < 0.4f) {
                            PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek DraneRa_Mode_seamless setVolume(1.0f)")
                            instance.setVolume(1.0f)
                        }
                    } else {
                        if (instance.getCurrentPosition() < seamlessStartMs) {
                            if (DebugLog.anyLogEnabled) {
                                PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek DraneRa_Mode_seamless 往前seek，seek位置小于混音开始点,无事发生 return")
                            }
                            return false
                        }
                        PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek DraneRa_Mode_seamless 往前seek，当前播放位置超过混音开始点，重新准备数据")
                        PreDecodePlayUtil.resetPreloadData()
                        instance.startPreCache(true, 1000L)
                    }
                }
            }
            return false
        }
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple("KGPlayerManager", "handleSeamlessSeek Mode_non return")
        }
        return false
    }

    /**
     * Starts the config load at most once per completed attempt. The URL fetch and file load run
     * on Schedulers.io(), and the result is applied on the Android main thread.
     */
    fun initDraneRaConfig() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165558105289746L).isSupported) return
        }
        // draneRaConfigInited is set only when the async chain finishes, whether with success,
        // empty content or error. A failed load is therefore not retried, and a call made while a
        // load is in flight starts another load.
        if (draneRaConfigInited) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "initDraneRaConfig sHasInitDraneRa return")
            }
            return
        }

        Single.fromCallable {
            fetchDraneRaConfig()
        }.map {
            configUrl ->
            loadDraneRaConfig(configUrl)
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { resultContent ->
                setDraneRaConfig(resultContent)
            },
            { throwable ->
                onDraneRaError(throwable)
            }
        )
    }

    /**
     * An empty queue stores false and clears the disabled flag. Otherwise the result is true only
     * when both the current media and getLastMedia are skipped. An entry is skipped when it is
     * null, has no global collection id, has song source 1036, or belongs to a self-created
     * playlist. For example, a current song from a self-created list and a null last media gives
     * true.
     */
    fun updateSeamlessAllowed() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165545220387351L).isSupported) return
        }
        val instance = KGPlayerManager.getInstance()
        if (instance.getQueueSize() <= 0) {
            seamlessAllowedCache = false
            setSeamlessDisabled(false)
            return
        }
        val currentMedia = instance.getCurrentMedia()
        val skipCurrent = currentMedia == null ||
            StringUtils2.isEmpty(currentMedia.getGlobalCollectionId()) || 1036 == currentMedia.getSongSource() || KGPlayListDao.isSelfCreated(currentMedia.getGlobalCollectionId())
        val playList = instance.getLastMedia()
        val skipNext = playList == null ||
            StringUtils2.isEmpty(playList.getGlobalCollectionId()) || 1036 == playList.getSongSource() || KGPlayListDao.isSelfCreated(playList.getGlobalCollectionId())
        seamlessAllowedCache = skipCurrent && skipNext
        // The computed value is passed on through setSeamlessDisabled, which broadcasts only if it
        // differs from the stored one.
        setSeamlessDisabled(seamlessAllowedCache!!)
    }

    /**
     * Serializes the queue to one JSON array and saves it through MusicQueueStore.saveQueueJson.
     * When isOverMaxRepeatSongCount says the queue is large enough, entries with a repeated queue
     * key id are dropped, with the current song handled specially.
     */
    fun saveQueueToFile() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165502270713877L).isSupported) return
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("musicQueue_saveQueueToFile")
        }
        val jsonArray = JSONArray()
        val queueList = KGPlayerManager.getInstance().getQueueList()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGPlayerManager", "!!!!=========!!!!musicQueue do saveQueueToFile${queueList.size}")
        }
        try {
            val dedup = PlayConfigUtil.isOverMaxRepeatSongCount(queueList.size)
            val keySet: HashSet<String>?
            val currentIndex: Int
            val currentKey: String?
            if (dedup) {
                keySet = HashSet()
                currentIndex = KGPlayerManager.getInstance().getCurrentIndex()
                currentKey = if (KGPlayerManager.getInstance().getCurrentMedia() != null) KGPlayerManager.getInstance().getCurrentMedia().getQueueKeyId() else null
            } else {
                keySet = null
                currentKey = null
                currentIndex = 0
            }
            // Only the copy at the current index is kept when the current song appears more than once
            var isNotExist = true
            // Trace with keys A, B, A, C, B and current index 2 (A). Index 0 (A) is not the
            // current index, so it is dropped. B is kept. Index 2 (A) is kept and saved as the
            // repeat key. C is kept. The second B fails keySet.add and is dropped. The output is
            // B, A, C.
            queueList.forEachIndexed { index, wrapper ->
                if (keySet != null && wrapper != null) {
                    if (!TextUtils.equals(currentKey, wrapper.getQueueKeyId())) {
                        isNotExist = keySet.add(wrapper.getQueueKeyId())
                    } else if (currentIndex == index) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("musicQueue", "!!! saveQueueToFile setCurrentPos: ${keySet.size}")
                        }
                        MusicPrefs.getInstance().setRepeatSongKey(wrapper.getQueueKeyId())
                        keySet.add(wrapper.getQueueKeyId())
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("musicQueue", "saveQueueToFile isNotExist true hasTheSame song: ${wrapper.getMixId()}")
                        }
                        isNotExist = true
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("musicQueue", "saveQueueToFile isNotExist false: ${wrapper.getMixId()}")
                        }
                        isNotExist = false
                    }
                }
                if (wrapper != null && isNotExist) {
                    jsonArray.put(wrapper.toJson())
                }
            }
        } catch (e: Throwable) {
            // An exception here is only reported; the entries added before it stay in jsonArray
            // and are still saved below.
            DataCollectConfig.getInstance().reportError(true, "saveQueueToFile:${e.localizedMessage}")
        }
        try {
            MusicQueueStore.getInstance().saveQueueJson(jsonArray.toString())
        } catch (e: OutOfMemoryError) {
            DataCollectConfig.getInstance().reportError(true, "saveQueueToFile oom")
            System.gc()
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("musicQueue_saveQueueToFile")
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("musicQueue", "musicQueue saveQueueToFile size:${jsonArray.length()}")
            }
        }
    }

    /**
     * Scales a volume by the current file's gain in dB, treating 0 as no change. Gain is read from
     * volumeGainMap or parsed from the file and cached by normalized hash. Gain 6 gives a factor
     * of about 1.995, so 0.5 becomes about 0.998; gain -6 gives about 0.501. The result is not
     * clamped, so it can exceed 1.0.
     */
    fun transformByVolumeGain(volume: Float): Float {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(volume, this, 165442141170711L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Float
            }
        }
        val currentMedia = KGPlayerManager.getInstance().getCurrentMedia()
        if (currentMedia != null && currentMedia.getKgFile() != null) {
            val kgFile = currentMedia.getKgFile()
            var cachedGain = volumeGainMap[kgFile.getNormalizedHash()]
            if (cachedGain == null) {
                var volumeGain = VolumeConfig.parseVolume(kgFile.getVolumeGain())
                // When the parsed gain is zero or negative, the current file is not Dolby quality,
                // the track offers Dolby and the device can play it, the configured
                // playDolbyVolumeGain is used instead. A configured 0 keeps the parsed value.
                if (volumeGain <= 0f && currentMedia.getFileQuality() != AudioQuality.QUALITY_DOLBY.getType() &&
                    MusicQualityUtil.hasDolbyQuality(currentMedia.getMusic()) && PlayerUtils.canPlayDolby()) {
                    val dolbyGain = ConfigManager2.getInstance().getFloat(CommonConfigKeys.playDolbyVolumeGain, 0.0f)
                    if (dolbyGain != 0f) {
                        volumeGain = dolbyGain
                    }
                }
                if (volumeGainMap.size > 9) {
                    volumeGainMap.clear()
                }
                try {
                    val normalizedHash = kgFile.getNormalizedHash()
                    volumeGainMap.put(normalizedHash, volumeGain)
                } catch (e: Exception) {
                    DebugLog.logThrowable(e)
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("tomVolume", "${currentMedia.getSongDisplayName()}-${kgFile.getNormalizedHash()},volumeGainData: $volumeGain ,size: ${volumeGainMap.size} ")
                }
                cachedGain = volumeGain
            }
            if (cachedGain == 0f) {
                return volume
            }
            // 0.1151292546497023 is ln(10) / 20: turns a dB gain into a linear factor
            val resultGain = (volume * exp(((cachedGain * 0.1151292546497023).toDouble()))).toFloat()

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("tomVolume", "${kgFile.getNormalizedHash()} $cachedGain-transFormByVolumeGain result-$resultGain")
            }
            return resultGain
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("tomVolume", "transFormByVolumeGain return currentMedia: $currentMedia")
        }
        return volume
    }

    /**
     * Acts only when USB audio is enabled and the player is a DualPlayer; otherwise the info is
     * returned untouched. It returns the same AudioTypeInfo object it received, changed in place.
     */
    fun tryUpdateUsbAudioInfo(
        kgPlayer: KGPlayer,
        audioTypeInfo: AudioTypeInfo,
        kgFile: KGFile
    ): AudioTypeInfo {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy3Arg(kgPlayer, audioTypeInfo, kgFile, this, 165463616007700L)
            if (proxyResult.isSupported) {
                return proxyResult.result as AudioTypeInfo
            }
        }
        val playConfig = PlayConfigUtil
        if (playConfig.isUsbAudioEnable() && kgPlayer is DualPlayer) {
            if (usbSampleRateFixed) {
                fixUnsupportedSampleRates(kgPlayer, audioTypeInfo)
            }
            // Without a connected card, only DSD files are changed: they fall back to playtype 0
            // and audioType 1, and so get the NativeAudioTrack mask. Other files keep their info.
            if (!UsbSoundCardController.getInstance().isConnected()) {
                if (SystemUtils.isDsdFile(kgFile.getFilePath(), kgFile.getExtname())) {
                    audioTypeInfo.playtype = 0
                    audioTypeInfo.audioType = 1
                    fixUnsupportedSampleRates(kgPlayer, audioTypeInfo)
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("KGPlayerManager", "set dsd AudioTypeInfo: $audioTypeInfo")
                    }
                }
                return audioTypeInfo
            }
            configureUsbOutput(audioTypeInfo, kgFile)
            // A Throwable from applying the mask is sent as a crash report and not rethrown, so
            // the USB-configured info is still returned.
            try {
                fixUnsupportedSampleRates(kgPlayer, audioTypeInfo)
            } catch (th: Throwable) {
                KGUncaughtHandler.sendCrashToBugTree(th, "独占USB")
            }
            UsbSoundCardController.checkUsbBackOut()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGPlayerManager", "开启独占USB输出 tryUpdateUSBAudioInfo: $audioTypeInfo")
            }
            return audioTypeInfo
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "tryUpdateUSBAudioInfo return isUSBAudioEnable: ${playConfig.isUsbAudioEnable()}")
        }
        return audioTypeInfo
    }

    /**
     * Applies the clip info only to the current media and only when its mixId matches; nothing is
     * persisted here.
     */
    fun updateClipInfo(mixId: Long, clipInfo: ClipExtraInfo) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(mixId, clipInfo, this, 165429256268820L).isSupported) return
        }
        val currentMedia = KGPlayerManager.getInstance().getCurrentMedia()
        if (DebugLog.anyLogEnabled && currentMedia != null) {
            DebugLog.logErrorPair("KGPlayerManager", "start updateQualityMapByMixId  ${currentMedia.getSongDisplayName()},nowQualityMap:${currentMedia.getQualityMapValue()}, mixId:${mixId}")
        }
        if (currentMedia != null && currentMedia.getMixId() == mixId) {
            currentMedia.setClipInfo(clipInfo)
        }
    }

    /**
     * Same write as saveCurrentEntry, but for any wrapper the caller passes. A null wrapper or one
     * with empty JSON writes nothing.
     */
    fun saveWrapperEntry(wrapper: KGTalleRel?) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(wrapper, this, 165493680779283L).isSupported) return
        }
        val queueRecord = buildQueueEntry(wrapper)
        if (queueRecord != null) {
            MusicQueueDao.updateQueueSongInfo(queueRecord)
        }
    }

    /**
     * Acts only when the current media has this mixId and a different quality map. The in-memory
     * music object is updated when present, and the database row is updated on TaskExecutor in
     * either case.
     */
    fun updateQualityMapByMixId(mixId: Long, qualityMap: Long) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(mixId, qualityMap, this, 165424961301523L).isSupported) return
        }
        val currentMedia = KGPlayerManager.getInstance().getCurrentMedia()
        if (DebugLog.anyLogEnabled && currentMedia != null) {
            DebugLog.logErrorPair("KGPlayerManager", "start updateQualityMapByMixId  ${currentMedia.getSongDisplayName()},nowQualityMap:${currentMedia.getQualityMapValue()}, qualityMap: $qualityMap  mixId:${mixId}")
        }
        if (currentMedia != null && currentMedia.getMixId() == mixId && currentMedia.getQualityMap() != qualityMap) {
            if (currentMedia.getMusic() != null) {
                currentMedia.getMusic().setQualityMap(qualityMap)
                PlayerLogger.logSimple("KGPlayerManger", "updateQualityMapByMixId ${currentMedia.getSongDisplayName()}, qualityMap: $qualityMap")
            }
            TaskExecutor.execute {
                updateDbQualityMap(mixId, qualityMap)
            }
        }
    }

    @Synchronized
    fun updateQueueVolumeGain(fileHash: String?, volumeGain: String?) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(fileHash, volumeGain, this, 165420666334226L).isSupported) return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("tomVolume", "$fileHash --updateQueueVolumeGain start...")
        }
        val kgMusicWrappers = KGPlayerManager.getInstance().getQueueList()
        // Returns without changes when the queue is empty or either argument is null or empty.
        if (CollectionUtil.isEmpty(kgMusicWrappers) || TextUtils.isEmpty(fileHash) || TextUtils.isEmpty(volumeGain)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("tomVolume", "updateQueueVolumeGain return...")
            }
            return
        }
        try {
            kgMusicWrappers.forEach { kgTalleRel ->
                if (kgTalleRel.isKgFileMode && StringUtils2.isEqual(kgTalleRel.getKgFile()?.getNormalizedHash(), fileHash)) {
                    kgTalleRel.getKgFile().setVolumeGain(volumeGain)
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("tomVolume", "${kgTalleRel.getSongDisplayName()}---updateQueue VolumeGain:$volumeGain, fileHash:$fileHash")
                    }
                }
            }
            val currentMedia = KGPlayerManager.getInstance().getCurrentMedia()
            // toFloat throws NumberFormatException for a non-numeric gain. That is caught below
            // and reported, and the queue entries already updated keep the new string.
            if (StringUtils2.isEqual(currentMedia?.getKgFile()?.getNormalizedHash(), fileHash)) {
                volumeGainMap[currentMedia!!.getKgFile().getNormalizedHash()] = volumeGain!!.toFloat()
                KGPlayerManager.getInstance().setVolume(1.0f)
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("tomVolume", "$fileHash --updateQueueVolumeGain  end1... currentVolumeGain:${currentMedia.getKgFile()?.getVolumeGain()}")
                }
                return
            }
        } catch (e: Exception) {
            DebugLog.logException("tomVolume", e)
            DebugLog.reportException(e)
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("tomVolume", "$fileHash --updateQueueVolumeGain end2...")
        }
    }

    /**
     * Prefetches dj_file for the current track and up to two upcoming ones. A track counts only
     * when getDownloadDjMixId is positive and differs from its mixId and seamless is not allowed.
     * Files already on disk are skipped. The rest are looked up in one request and downloaded into
     * climaxDir/<mixId>/dj_file.
     */
    fun batchDownloadDjFiles() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165523745550866L).isSupported) return
        }
        val mixIds = ArrayList<Long>()
        val dualMixId = CommonEnvManager.getDownloadDjMixId()
        val currentMedia = KGPlayerManager.getInstance().getPreparedMedia()
        if (dualMixId > 0 && dualMixId != currentMedia.getMixId() && !isSeamlessAllowed) {
            mixIds.add(KGPlayerManager.getInstance().getCurrentMixId2())
        }
        KGPlayerManager.getInstance().getUpcomingTracks(2).forEach { wrapper ->
            if (dualMixId > 0 && dualMixId != wrapper.getMixId() && !isSeamlessAllowed) {
                mixIds.add(wrapper.getMixId())
            }
        }

        val missingIds = ArrayList<Long>()
        mixIds.forEach { mixId ->
            if (mixId > 0 && !FileUtil.isFileExist("${EqManager.climaxDir}${mixId}${File.separator}dj_file")) {
                missingIds.add(mixId)
            }
        }
        // No trimming, query or APM record happens when every file is present or the network is
        // down.
        if (CollectionUtil.isEmpty(missingIds) || !NetworkUtils.isNetworkAvailable()) {
            return
        }
        trimDjFileCache()

        val attrName = AutoApmStatsSecondary.getInstance().getStringValue("41059")
        val apmData = NetApmData()
        val climaxInfos = AudioClimaxInfoProtocol2().queryByAlbumAudioIds(missingIds, apmData)
        if (CollectionUtil.isEmpty(climaxInfos)) {
            val errorData = ResponseHandlerForApm.parseApmData(apmData.getErrorInfo(), "")
            AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "state", "0")
            AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "te", errorData.getErrorType())
            AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "fs", errorData.getFailStatus())
            AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "position", errorData.getPosition().toString())
            AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "realtime1", "draneRa")
            AutoApmStatsSecondary.getInstance().recordEvent(attrName)
            return
        }
        AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "state", "1")
        AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "realtime1", "draneRa")
        AutoApmStatsSecondary.getInstance().recordEvent(attrName)
        // Results are matched to missingIds by position, so fewer results than ids stops the whole
        // batch without downloading anything.
        if (missingIds.size > climaxInfos.size) {
            PlayerLogger.logPlayerEvent("KGPlayerManager", "batchGetMusicFeatureFile result not the same")
            return
        }
        // index follows climaxInfos, so the i-th result is saved under the i-th missing id. For
        // ids 11 and 22 with an empty URL in the first result, only 22 is downloaded.
        var index = 0
        for (info in climaxInfos) {
            val djFileUrl = info.getDjFileUrl()
            if (TextUtils.isEmpty(djFileUrl)) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple("KGPlayerManager", "batchGetMusicFeatureFile: djFileUrl=$djFileUrl continue")
                }
            } else {
                val downloadResult = FileDownloader2.downloadWithFallback(
                        djFileUrl, "",
                        EqManager.climaxDir + missingIds[index] + File.separator + "dj_file"
                    )
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple("KGPlayerManager", "batchGetMusicFeatureFile download result:$downloadResult, djFileUrl: $djFileUrl")
                }
            }
            index++
        }
    }

    /**
     * Returns false when USB audio is disabled or DSD output is not allowed. Otherwise it opens
     * the card, passes its fd, vendor, product, bus and device numbers to setInitParameter, and
     * restarts the current media so output goes to the card. The return value is the open result,
     * or false when no connection info is available.
     */
    fun reconnectUsbDevice(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 165459321040403L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        val playConfig = PlayConfigUtil
        if (!playConfig.isUsbAudioEnable() || !DefaultPrefs.getInstance().isDsdOutputAllowed()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "checkAndOpenUsbDevice return...")
            }
            return false
        }
        // Calls within 1000 ms of the last attempt return true without touching the device, so
        // repeated triggers do not reopen it.
        if (System.currentTimeMillis() - UsbSoundCardController.lastConnectTime < 1000L) {
            return true
        }
        UsbSoundCardController.lastConnectTime = System.currentTimeMillis()
        val checkAndOpenUsbDevice = UsbSoundCardController.getInstance().checkAndOpenUsbDevice(AppState.getContext())
        val usbConnectionInfo = UsbSoundCardController.getInstance().getConnectionInfo()
        if (usbConnectionInfo != null) {
            UsbSoundCardController.setInitParameter(usbConnectionInfo.getFd(),
                usbConnectionInfo.getVendorId(),
                usbConnectionInfo.getProductId(),
                usbConnectionInfo.getBusNo(),
                usbConnectionInfo.getDeviceNo())
            val instance = KGPlayerManager.getInstance()
            if (instance.getCurrentMedia() != null) {
                // Playback resumes only if it was playing before; a track that was only buffering
                // is paused and restarted stopped. A position of 0 or less falls back to the saved
                // seek position.
                var wasPlaying = instance.isPlaying()
                if (wasPlaying || instance.isBuffering()) {
                    instance.pause(127)
                }
                var position = instance.getCurrentPosition().toLong()
                if (position <= 0L) {
                    position = MusicPrefs.getInstance().getSeekPos().toLong()
                }
                instance.playWithPosition(instance.getCurrentMedia(), wasPlaying, position)
            }
            return checkAndOpenUsbDevice
        }
        return false
    }

    /**
     * The position is read before any replay so the report carries where playback was. On a
     * replay, a first-time hint broadcast is sent when the app is in the foreground and
     * "show_previous_hint" is false. The report is sent whatever the decision, and the decision is
     * returned to the caller.
     */
    fun handlePreviousReplay(newEhc: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(newEhc, this, 165450731105809L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        val playbackPosition = KGPlayerManager.getInstance().getPositionOfCurrent()
        val previousReplay = isPreviousReplay(newEhc)
        if (previousReplay) {
            KGPlayerManager.getInstance().replayCurrent()
            if (KGSystemUtil.isAppOnForegroundDeFaultFalse() && !DefaultPrefs.getInstance().getBoolean("show_previous_hint", false)) {
                BroadcastUtils.sendBroadcast(KGIntent("com.zaltatro.android.action.show.first_previous.dialog"))
            }
        }
        PlayTraceReporter.reportPlayEntry(previousReplay, newEhc, playbackPosition)
        return previousReplay
    }

    /**
     * Returns false once the guide has been counted 9 or more times. Below that, it returns true
     * when the last showing was not today, or when fewer than 3 have been counted. For example,
     * count 5 shown today gives false, count 5 shown yesterday gives true, and count 2 today gives
     * true.
     */
    fun needShowRemoteDieGuide(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 165476500909591L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        val shownCount = CommonSettingPrefs.getInstance().getRemoteDieGuideCount()
        if (shownCount >= 9) return false
        val timestamp = CommonSettingPrefs.getInstance().getRemoteDieGuideTime()
        val isToday = DateUtils2.isToday(timestamp)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RConnector", "checkNeedShowRemoteDieGuide $isToday-$shownCount-$timestamp")
        }
        return !isToday || shownCount < 3
    }

    /**
     * When called after an OutOfMemoryError, it drops all pending records, the saved-key set and
     * the listen records. It then clears the loudness map, and empties savedQueueKeys once that
     * set holds more than 15000 keys.
     */
    fun clearCaches(isFromOOM: Boolean) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(isFromOOM, this, 165510860648471L).isSupported) return
        }
        if (DebugLog.anyLogEnabled) return
        if (isFromOOM) {
            pendingSaveQueue.clear()
            savedQueueKeys.clear()
            NetPlayCacheManager.getInstance(AppState.getContext()).clearListenRecords()
        }
        PlayTraceReporter.clearLoudnessMap()
        if (savedQueueKeys.size > 15000) {
            savedQueueKeys.clear()
        }
    }

    /**
     * Emptying the set makes later saves insert records again, even for keys stored before.
     */
    fun clearSavedQueueKeys() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 165515155616272L).isSupported) return
        }
        savedQueueKeys.clear()
    }

    /**
     * Needs the previous-replays-current preference and a trigger code of 120, 124, 130, 132 or
     * 136. The setting is in seconds, so 3 becomes 3000 ms; 0 disables replay. A positive interval
     * replays once playback is more than the interval past the start, so at 10000 with start 0 the
     * result is true.
     */
    fun isPreviousReplay(newEhc: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(newEhc, this, 165455026073106L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        var enabled = DefaultPrefs.getInstance().isPreviousReplayCurrent()
        val interval = SettingPrefs.getInstance().getPlayPreviousInterval() * 1000
        val currentPosition = KGPlayerManager.getInstance().getPositionOfCurrent()

        if (enabled) {
            enabled = 120 == newEhc || 124 == newEhc || 132 == newEhc || 130 == newEhc || 136 == newEhc
            if (enabled) {
                if (interval != 0) {
                    if (interval > 0) {
                        enabled = currentPosition - KGPlayerManager.getInstance().getStartMs() > interval
                    } else {
                        // A negative interval measures from the end. The length here is
                        // getDuration() when getCurrentMixId() is 0 or less, and getCurrentMixId()
                        // otherwise. Replay needs less than |interval| left, and at least
                        // |interval| plus 5000 ms between start and that length.
                        val length = if (KGPlayerManager.getInstance().getCurrentMixId() <= 0) {
                            KGPlayerManager.getInstance().getDuration().toLong()
                        } else {
                            KGPlayerManager.getInstance().getCurrentMixId()
                        }
                        enabled = length > 0 && length - currentPosition < abs(interval) && length - KGPlayerManager.getInstance().getStartMs() >= abs(interval) + 5000L
                    }
                } else {
                    enabled = false
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "checkIsPreviousReplay1: $newEhc, currentPosition: ${KGPlayerManager.getInstance().getPositionOfCurrent()} , songStartMs: ${KGPlayerManager.getInstance().getStartMs()} , songEndMs: ${KGPlayerManager.getInstance().getCurrentMixId()} , isReplay:$enabled, previousInterval:$interval")
        }
        return enabled
    }

    /**
     * Returns the live set, not a copy, so changes by callers directly change which records
     * saveQueueToDb and consumeBulkInsertQueue skip.
     */
    fun getSavedQueueKeys(): MutableSet<String> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 165407781431831L)
            if (proxyResult.isSupported) {
                return proxyResult.result as MutableSet<String>
            }
        }
        return savedQueueKeys
    }

    /**
     * Returns the local dj_file path when both the directory and the file exist. Otherwise, if the
     * network is up, it trims the cache, queries the effects for this mixId, records the APM
     * outcome and downloads the first result's URL. For mixId 42 the path is climaxDir +
     * "42/dj_file". It returns null offline, on a failed query, empty results, an empty URL or a
     * failed download.
     */
    fun getMusicFeatureFile(mixId: Long): String? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(mixId, this, 165528040518163L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        val climaxDir = "${EqManager.climaxDir}$mixId${File.separator}"
        val djFile = climaxDir + "dj_file"
        if (File(climaxDir).exists() && FileUtil.isFileExist(djFile)) {
            return djFile
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            return null
        }
        trimDjFileCache()

        val attrName = AutoApmStatsSecondary.getInstance().getStringValue("41059")
        val apmData = NetApmData()
        val effectInfos = EffectQuery.getEffectsById(mixId, apmData) ?: run {
            val errorData = ResponseHandlerForApm.parseApmData(apmData.getErrorInfo(), "")
            AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "state", "0")
            AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "te", errorData.getErrorType())
            AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "fs", errorData.getFailStatus())
            AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "position", errorData.getPosition().toString())
            AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "realtime1", "draneRa")
            AutoApmStatsSecondary.getInstance().recordEvent(attrName)
            return null
        }
        AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "state", "1")
        AutoApmStatsSecondary.getInstance().recordWithDetail(attrName, "realtime1", "draneRa")
        AutoApmStatsSecondary.getInstance().recordEvent(attrName)

        // An empty list still counts as a successful request in the APM record above; only a null
        // result records state 0.
        if (effectInfos.isEmpty()) {
            return null
        }
        val djFileUrl = effectInfos[0].getDjFileUrl()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "getMusicClimax: djFileUrl=$djFileUrl")
        }
        if (TextUtils.isEmpty(djFileUrl)) {
            return null
        }
        val downloadResult = FileDownloader2.downloadWithFallback(djFileUrl, "", djFile)
        PlayerLogger.logSimple("KGPlayerManager", "getMusicFeatureFile mixId:$mixId, result:$downloadResult, djFileUrl: $djFileUrl, djFile: $djFile")
        if (!downloadResult) return null
        return djFile
    }

    /**
     * The map is returned as a read-only Map view of the same mutable cache, not a copy.
     */
    fun getFileCache(): Map<String, KGFile?> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 165403486464534L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Map<String, KGFile?>
            }
        }
        return fileCache
    }

    /**
     * Starts from the wrapper's user-selected-quality flag. While the opt config is on, that flag
     * alone decides. While it is off, the file must also not be in the cloud, so flag true with a
     * cloud file gives false.
     */
    fun shouldSkipCloudFile(wrapper: KGTalleRel, isMusicFileCloud: Boolean): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(wrapper, isMusicFileCloud, this, 165416371366929L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        var isSkip = wrapper.isUserSelQualityFlag()
        if (!isDraneRaOptEnabled) {
            isSkip = isSkip && !isMusicFileCloud
        }
        return isSkip
    }
}
