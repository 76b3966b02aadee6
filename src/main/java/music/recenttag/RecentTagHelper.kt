/*
 * Top-level helpers that read recent-listening thresholds from ConfigManager2 and build a
 * RecentTag of batch-level flags. getRecentTagFromLocal splits the songs into mix ids and file ids
 * and hands them to buildRecentTag. That function runs the mix queries first and uses the file
 * queries only for flags still false. Two further functions write playback records for a
 * KGTalleRel's file. Every function and getter first defers to SwordProxy when it is active and
 * reports support.
 */
@file:JvmName("RecentTagHelper")

package music.recenttag

import app.artist.CollectionUtils
import app.welmetra.WelmeTraTmpDao
import app.config3.CloudHistorySync
import app.realtime.ConfigManager2
import app.recent.RecentListenDao
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.common.entity.LocalMusic
import com.zaltatro.android.priribex.PriribexUtilsCommon
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Each threshold getter reads ConfigManager2 on every access rather than caching the value. This
 * one passes 30 as its fallback.
 */
val recentMonthDays: Int
    get() {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 164149355995666)
            if (proxy.isSupported) {
                return (proxy.result as Int)
            }
        }
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.localAssetPlaySongMonthDays, 30)
    }

/**
 * 基于最近播放数据库的打标签工具。
 *
 * 给定本地歌曲列表，判断其中是否有命中以下“最近状态”的歌曲：
 * - recentOften：最近高频听。
 * - recentWeek：最近 7 天听过。
 * - recentMonth：最近 30 天听过。
 * - recentTimeout：很久没听。
 */
@get:JvmName("getRecentFrequentWindowDays")
val recentWindowDays: Int
    get() {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 164136471093271)
            if (proxy.isSupported) {
                return (proxy.result as Int)
            }
        }
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.localAssetPlaySongRecentDays, 30)
    }

/**
 * 最近高频判定门槛。
 */
val recentMinCount: Int
    get() {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 164140766061072)
            if (proxy.isSupported) {
                return (proxy.result as Int)
            }
        }
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.localAssetPlaySongCount, 3)
    }

/**
 * Exposed to Java as getRecentMinPlays, with 6 as its fallback.
 */
@get:JvmName("getRecentMinPlays")
val minRecentPlays: Int
    get() {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 164145061028369)
            if (proxy.isSupported) {
                return (proxy.result as Int)
            }
        }
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.localAssetPlaySongDuration, 6)
    }

/**
 * RecentTag.loadListenCounts uses this value for its timeout maps, while buildRecentTag queries a
 * fixed 90 days.
 */
val recentTimeoutDays: Int
    get() {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 164153650962963)
            if (proxy.isSupported) {
                return (proxy.result as Int)
            }
        }
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.localAssetPlaySongTimeoutDays, 90)
    }

/**
 * 建立一份最近播放相关标签集合。
 */
private fun buildRecentTag(mixIds: MutableList<Long?>, fileIds: MutableList<Long?>): RecentTag {
    if (SwordSwitches.switches2 != null) {
        val swordProxy = SwordProxy.proxy2Arg(mixIds, fileIds, null, 164170830832151)
        if (swordProxy.isSupported) {
            return (swordProxy.result as RecentTag)
        }
    }
    // Timing spans the whole build under the dev_recentTag key, and the proxy path returns before
    // timing starts.
    PriribexUtilsCommon.startTiming("dev_recentTag")
    val use = RecentTag()
    recentMinCount


    //最近常听
    if (CollectionUtils.isNotEmpty(mixIds)) {
        // The frequent flag is set only when at least one mix id meets the threshold; otherwise it
        // keeps its initial false.
        val array0: HashMap<Long, Int> = RecentListenDao.queryMixListenCountsAbove(
            mixIds,
            recentWindowDays.toLong(),
            recentMinCount
        )
        if (array0.size > 0) {
            use.setHasRecentOften(true)
        }
        val array: HashMap<Long, Int> = RecentListenDao.queryMixListenCounts(mixIds, 7)
        //最近一周
        use.setHasRecentWeek(array.size > 0)

        // Month follows from week: when the 7-day map is non-empty, the || short circuit skips the
        // 30-day query.
        val hasRecentWeek = use.getHasRecentWeek()

        //最近一个月
        use.setHasRecentMonth((hasRecentWeek || RecentListenDao.queryMixListenCounts(mixIds, 30).size > 0))

        // Timeout is true when some mix id has no play in 90 days. Example: 5 mix ids and a 90-day
        // map with 4 keys gives 4 != 5, so true, while 5 keys gives false. Because the map is
        // keyed by id, a repeated id in mixIds also makes the sizes differ.
        val array2 = RecentListenDao.queryMixListenCounts(mixIds, 90)
        //很久没听
        use.setHasRecentTimeout(array2.size <= 0 || array2.size != mixIds.size)
    }

    // File queries run only for flags the mix block left false, so a flag already hit by mix id
    // skips its file query. No flag that is already true is reset to false here.
    if (CollectionUtils.isNotEmpty(fileIds)) {
        //最近常听
        if (!use.getHasRecentOften()) {
            val fileHigh: HashMap<Long, Int> = RecentListenDao.queryFileListenCountsAbove(
                fileIds,
                recentWindowDays.toLong(),
                recentMinCount
            )
            if (fileHigh.size > 0) {
                use.setHasRecentOften(true)
            }
        }

        //最近一周
        if (!use.getHasRecentWeek()) {
            val weekFiles: HashMap<Long, Int> = RecentListenDao.queryFileListenCounts(fileIds, 7)
            use.setHasRecentWeek(weekFiles.size > 0)
        }


        //最近一个月
        if (!use.getHasRecentMonth()) {
            // This reuses the week flag, which the file query above may have just set, so a week
            // hit from files also marks month without the 30-day query.
            use.setHasRecentMonth(use.getHasRecentWeek() || RecentListenDao.queryFileListenCounts(fileIds, 30).size > 0)
        }

        //很久没听
        if (!use.getHasRecentTimeout()) {
            val timeoutFiles =
                RecentListenDao.queryFileListenCounts(fileIds, 90)
            // The rule matches the mix block, counted against fileIds: any file id missing from
            // the 90-day map sets timeout.
            use.setHasRecentTimeout((timeoutFiles.size <= 0 || timeoutFiles.size != fileIds.size))
        }
    }
    PriribexUtilsCommon.stopTiming("dev_recentTag")
    return use
}

/**
 * 把本地歌曲列表转换成最近播放标签集合。
 *
 * 这里的拆分逻辑是：
 * - 有 mixid 的歌按 mixid 匹配。
 * - 没有 mixid 但有 fileid 的本地歌，按 fileid 匹配。
 * - 两者都没有的歌只记录日志跳过。
 */
fun getRecentTagFromLocal(localMusics: List<LocalMusic>): RecentTag {
    if (SwordSwitches.switches2 != null) {
        val swordProxy = SwordProxy.proxy1Arg(localMusics, null, 164175125799952)
        if (swordProxy.isSupported) {
            return (swordProxy.result as RecentTag)
        }
    }
    val mixIds: MutableList<Long?> = ArrayList()
    val fileIds: MutableList<Long?> = ArrayList()

    // The split rule matches RecentTag.loadListenCounts: a positive mix id wins, otherwise a
    // positive local file id, otherwise the song is skipped. An empty list yields a RecentTag with
    // every flag false, since both blocks in buildRecentTag are then skipped.
    for (music in localMusics) {
        val mixId = music.getMixId()

        if (mixId > 0) {
            mixIds.add(mixId)
        } else {
            val fileId = music.getLocalFileId()
            if (fileId > 0) {
                fileIds.add(fileId)
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("Throw getRecentTagFromLocal mixid <= 0 and fileid <= 0  " + music.displayName)
                }
            }
        }
    }

    return buildRecentTag(mixIds, fileIds)
}

/**
 * 记录一次临时播放，并向云端播放历史上报该歌曲文件。
 */
fun deleteMusicFile(kgTalleRel: KGTalleRel) {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(kgTalleRel, null, 164162240897557)
            .isSupported
    ) {
        return
    }
    val musicFile = kgTalleRel.kgFile
    WelmeTraTmpDao.recordTmpPlay(musicFile)
    CloudHistorySync.reportPlay(musicFile!!)
}

/**
 * 通过 insertRecentListen 为这首歌写入一条最近播放记录。
 */
fun removeRecentListen(kgTalleRel: KGTalleRel) {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(kgTalleRel, null, 164157945930260)
            .isSupported
    ) {
        return
    }
    RecentListenDao.insertRecentListen(kgTalleRel.kgFile)
}
