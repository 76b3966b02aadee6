/*
 * Decides per logged-in user whether play history is synced to the cloud, stores plays in a local
 * history table and uploads them, and builds history lists from local or cloud data. Rollout and
 * recovery checks both put the user in a bucket by user id modulo 100 and compare it with a
 * configured percentage. reportPlay builds a record and hands it to uploadRecords, which runs
 * performUpload on an IO thread. Play records pile up in the shared WelmeTraUtil buffer until the
 * configured batch size is reached. recoverCloudHistory sets a preference flag once, and after
 * that shouldRecoverHistory keeps returning false.
 */
package app.config3

import app.artist.CollectionUtils
import app.download.db.PlayCountDao2
import app.welmetra.WelmeTraDao
import app.welmetra.WelmeTraTmpDao
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.filemanager.dao.KGFileDao
import com.zaltatro.common.filemanager.entity.KGFile
import com.zaltatro.common.welmetra.HistoryRecord
import com.zaltatro.common.welmetra.protocol.HistoryUploadProtocol
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.database.utils.MusicInfo
import com.zaltatro.framework.mymusic.CloudLostPrefs
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil
import history2.WelmeTraUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

object CloudHistorySync {
    /**
     * Read once, when the object is first used, so later config changes are not seen. With the
     * default of 3, buffered play records are sent when the third one arrives.
     */
    private val uploadBatchSize = ConfigManager2.getInstance().getInt(
        KGConfigKeysBase.historyRecordUploadCount, 3
    )
    private val cloudSyncSwitch = ConfigManager2.getInstance().getInt(
        KGConfigKeysBase.welmeTraCountReport, 0
    )

    @JvmStatic
    fun isCloudSyncEnabled(): Boolean {
        // Mode 2 comes only from a rollout hit, so sync is always off for logged-out users.
        return getHistoryUploadMode() == 2
    }

    @JvmStatic
    fun isRolloutHit(): Boolean {
        if (!CommonEnvManager.isLoggedIn()) return false
        val percent = ConfigManager2.getInstance().getIntValue(
            KGConfigKeysBase.welmeTraPercent
        )
        val bucket = CommonEnvManager.getUserId() % 100
        // With percent 30, a user id ending in 29 (bucket 29) is in and one ending in 30 is out;
        // percent 0 leaves every user out.
        return percent > bucket
    }

    @JvmStatic
    fun reportPlay(kgFile: KGFile) {
        if (!isCloudSyncEnabled()) return
        // Records without a positive mixId are dropped before anything is stored.
        if (kgFile.mixId <= 0) return
        val records = ArrayList<HistoryRecord>(1)
        val record = HistoryRecord().apply {
            mixId = kgFile.mixId
            // Operation time is stored in whole seconds.
            opTime = System.currentTimeMillis() / 1000
            playCount = getPlayCount(kgFile).toLong()
            action = 1
        }
        records.add(record)
        // Passing true sends the record through the batching path in performUpload.
        uploadRecords(records, true)
    }

    @JvmStatic
    fun getPlayCount(kgFile: KGFile): Int {
        val local = getLocalPlayCount(kgFile)
        val cloud = if (kgFile.mixId > 0) WelmeTraDao.getPlayCount2(kgFile.mixId) else 0
        DebugLog.logDebugPair("mira_cloud", "getPlayCount mixId: " +
            kgFile.mixId + " local: " + local + " cloud: " + cloud + " ")
        // Takes the larger count, so with 4 local plays and 7 cloud plays the result is 7. A mixId
        // of 0 or below gives 0 from both sources.
        return local.coerceAtLeast(cloud)
    }

    @JvmStatic
    fun getLocalPlayCount(kgFile: KGFile): Int {
        DebugLog.logDebugPair("mira_cloud", "getLocalPlayCount mixId: " +
            kgFile.mixId + " hash: " + kgFile.musicHashLowerCase)
        return if (kgFile.mixId > 0) {
            // Sums play counts over every local file sharing this mixId, so several copies of one
            // song count together.
            PlayCountDao2.getTotalPlayCount(KGFileDao.listFileIdsByMixId(kgFile.mixId))
        } else {
            0
        }
    }

    @JvmStatic
    fun refreshLoginState() {
        CommonEnvManager.isLoggedIn()
    }

    @JvmStatic
    fun getMixIdSource(mixId: List<Long>): Int {
        // Both calls run before the check, so the temp rows are deleted even when the first call
        // returns true. The result is 0 only when both return false.
        val queried = WelmeTraDao.reportRecords(mixId)
        val deleted = WelmeTraTmpDao.deleteTmpByMixIds(mixId)
        return if (!queried && !deleted) 0 else 1
    }

    @JvmStatic
    fun getHistoryMusicList(
        isNeedTime: Boolean, isNeedName: Boolean,
        isNeedCount: Boolean
    ): List<MusicInfo> {
        val kgFiles = if (isNeedCount) {
            CloudPlaylistUtil.getHistoryList()
        } else {
            CloudPlaylistUtil.getHistoryListForCount()
        }
        val infoList = ArrayList<MusicInfo>()
        DebugLog.logDebugPair("miraall", "recent start 2  loca size: " + kgFiles.size)
        for (file in kgFiles) {
            val info = MusicInfo(file.mixId, file.musicHashLowerCase).apply {
                updateTime = file.fileSize2
                setSongId(file.music.sid)
                if (isNeedName) {
                    setArtist(file.music.trackName)
                    setFileName(file.music.artistName)
                }
                if (isNeedTime) {
                    lastPlayTime = file.startTime * 1000
                }
            }
            infoList.add(info)
        }
        // Logged-out users, and users whose recovery preference marks the data as local-only, get
        // the local list as built.
        if (!CommonEnvManager.isLoggedIn()) return infoList
        if (isRecoverFinished()) return infoList
        // Otherwise the cloud-backed infos replace the local list entirely instead of being merged
        // with it.
        val cloudInfoList = WelmeTraDao.queryHistoryMusicInfos(
            kgFiles, isNeedTime, isNeedName
        )
        val result = ArrayList<MusicInfo>()
        if (cloudInfoList != null) result.addAll(cloudInfoList)
        sortByPlayTime(result)
        val size = result.size
        // The list is capped at 1500 entries after sorting, so 1800 entries keep the 1500 most
        // recent. subList returns a view backed by result.
        return if (size >= 1500) {
            result.subList(0, size.coerceAtMost(1500))
        } else {
            result
        }
    }

    @JvmStatic
    fun getKGMusicHistory(
        songSource: String,
        historyLocalLimit: Int = 1500,
        welmeTraLimit: Int = 2000,
        needUpdateRecord: Boolean = true,
        needPinYin: Boolean = true,
        needQueryFee: Boolean = false
    ): List<KGMusicForUI> {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("mirarecent", "mergeDataKGMusic() !! ")
        }
        val result = ArrayList<KGMusicForUI>()
        val kgMusicList = CloudPlaylistUtil.getHistoryListKGMusic(songSource, historyLocalLimit, false)
        return kgMusicList
    }

    @JvmStatic
    fun sortByPlayTime(musicInfoList: MutableList<MusicInfo>) {
        Collections.sort(musicInfoList, object : Comparator<MusicInfo?> {
            override fun compare(info1: MusicInfo?, info2: MusicInfo?): Int {
                if (info1 == null && info2 == null) return 0
                if (info1 == null) return 1
                if (info2 == null) return 0
                // Orders newest first, so lastPlayTime 2000 sorts ahead of 1000. A null first
                // argument sorts after a non-null one.
                if (info1.lastPlayTime < info2.lastPlayTime) return 1
                if (info1.lastPlayTime > info2.lastPlayTime) return -1
                return 0
            }
        })
    }

    @JvmStatic
    fun recoverCloudHistory() {
        if (!CommonEnvManager.isLoggedIn()) return
        if (shouldRecoverHistory()) {
            DebugLog.logDebugPair("mira_cloud", "start recover history cloud ")
            CloudLostPrefs.getInstance().setHistoryFetchBpFinish("")
            refreshLoginState()
            // Once this is marked, shouldRecoverHistory returns false, so this branch runs at most
            // once for a given preferences store.
            CloudLostPrefs.getInstance().markHasRecoverData()
        } else {
            // With the default of 100, every user whose id modulo 100 is below 100 passes the
            // bucket test.
            if (!CommonEnvManager.isFlag16() &&
                CommonEnvManager.getUserId() % 100 < ConfigManager2.getInstance().getInt(
                    KGConfigKeysBase.enableAutoSyncRecentPlay, 100
                )) {
                refreshLoginState()
            }
        }
    }

    @JvmStatic
    fun getHistoryUploadMode(): Int {
        return if (isRolloutHit()) 2 else 1
    }

    @JvmStatic
    fun shouldRecoverHistory(): Boolean {
        if (CloudLostPrefs.getInstance().hasRecoverData()) return false
        val sample = ConfigManager2.getInstance().getInt(
            KGConfigKeys.welmeTraRecoverSample, 0
        )
        if (sample <= 0) return false
        // A sample of 0 or below turns recovery off, and 100 or above turns it on for all users.
        // In between, sample 25 with user id 1234 gives bucket 34, so there is no recovery.
        if (sample >= 100) return true
        val bucket = CommonEnvManager.getUserId() % 100
        return bucket < sample
    }

    @JvmStatic
    fun uploadHistory(list: List<HistoryRecord>) {
        uploadRecords(list, false)
    }

    @JvmStatic
    fun uploadRecords(list: List<HistoryRecord>, isInsert: Boolean) {
        // Logged-out users and empty lists cause nothing to be stored or uploaded.
        if (!CommonEnvManager.isLoggedIn()) return
        if (!CollectionUtils.isNotEmpty(list)) return
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("tobo_upload", "upload : " + DebugLog.currentStackTrace())
        }
        // The work runs on an IO thread and its result is ignored. Any thrown error is printed on
        // the main thread.
        Observable.just(list)
            .map { performUpload(list, isInsert, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { },
                Action1 { printError(it) }
            )
    }

    private fun performUpload(
        records: List<HistoryRecord>, isPlay: Boolean,
        record: List<HistoryRecord>
    ) {
        // Records are written locally before any upload, in both paths.
        WelmeTraDao.insertRecords(records)
        if (isPlay) {
            // Play records are batched and only uploaded once enough have accumulated.
            val registry = WelmeTraUtil
            registry.addRecords(records)
            val batch = registry.getRecords()
            // With a batch size of 3, the first two plays stay buffered, and the third sends all
            // three and empties the buffer.
            if (batch != null && batch.size >= uploadBatchSize) {
                registry.clearRecords()
                HistoryUploadProtocol.upload(batch)
            }
            return
        }
        val registry = WelmeTraUtil
        // Non-play uploads remove their records from the shared buffer and send them at once.
        registry.removeRecords(record)
        HistoryUploadProtocol.upload(record)
    }

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }

    @JvmStatic
    fun isRecoverFinished(): Boolean {
        return CloudLostPrefs.getInstance().isOnlyLocalData
    }
}
