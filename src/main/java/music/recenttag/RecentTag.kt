/*
 * Holds per-song recent-listening lookups for a batch of local songs, plus separate batch-level
 * flags. loadListenCounts splits the songs into mix ids and file ids and fills eight maps from
 * RecentListenDao, one mix map and one file map per time window. The is* checks then answer from
 * those maps without querying again, so they give false (or true for isUnheardLongTime) until it
 * has run. The same holds for addToNameMap, which must run before isDuplicateName. The four flags
 * are written only through the setters, as buildRecentTag does, and every public member first lets
 * SwordProxy supply the result when it reports support.
 */
package music.recenttag

import app.artist.CollectionUtils
import app.recent.RecentListenDao
import com.zaltatro.android.common.entity.LocalMusic
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import localmusic.LocalMusicIndex
import java.util.Collections

/**
 * 本地歌曲的“最近播放”标签聚合结果。
 *
 * 完整链路如下：
 *
 * 1. 先从本地歌曲列表收集 mixid 和 fileid
 *    入口通常是：
 *    - RecentTagHelper.getRecentTagFromLocal(List<LocalMusic>)
 *    - RecentTag.loadListenCounts(List<LocalMusic>)
 *
 * 2. 用这一批歌曲的 mixid / fileid，去 RecentListenDao 做批量查询，拿到：
 *    - 最近高频歌曲
 *    - 最近一周歌曲
 *    - 最近一个月歌曲
 *    - 超时天数内听过的歌曲（用于判断很久没听）
 *
 * 3. 把这些查询结果缓存进 RecentTag 的 HashMap
 *    - recentMixCounts / recentFileCounts
 *    - weekMixCounts / weekFileCounts
 *    - monthMixCounts / monthFileCounts
 *    - timeoutMixCounts / timeoutFileCounts
 *
 * 4. 后续“是否最近常听 / 是否最近一周听过 / 是否最近一个月听过 / 是否很久没听”的判断，
 *    都不再查 dao，而是直接从这些 HashMap 读取。
 *
 * 有 mixid 的歌曲查 mix 一套 Map，没有 mixid 但有 fileid 的查 file 一套 Map。
 */
class RecentTag {
    /**
     * These batch-level flags start false and are independent of the per-song maps below, so
     * nothing in this class derives one from the other.
     */
    private var hasRecentOften: Boolean = false
    private var hasRecentWeek: Boolean = false
    private var hasRecentMonth: Boolean = false
    private var hasRecentTimeout: Boolean = false
    private var hasDuplicateName: Boolean = false

    /**
     * 最近高频歌曲计数表，key 为 mixid。
     */
    private var recentMixCounts: HashMap<Long, Int> = HashMap()
    /**
     * Each file map mirrors its mix counterpart with the same window, but is keyed by local file
     * id instead of mix id. The is* checks read only key presence, never the stored counts.
     */
    private var recentFileCounts: HashMap<Long, Int> = HashMap()
    private var weekMixCounts: HashMap<Long, Int> = HashMap()
    private var weekFileCounts: HashMap<Long, Int> = HashMap()
    private var monthMixCounts: HashMap<Long, Int> = HashMap()
    private var monthFileCounts: HashMap<Long, Int> = HashMap()
    /**
     * The timeout maps hold songs heard within recentTimeoutDays, so a song missing from them
     * counts as not heard for a long time.
     */
    private var timeoutMixCounts: HashMap<Long, Int> = HashMap()
    private var timeoutFileCounts: HashMap<Long, Int> = HashMap()

    //相同名称列表
    private var nameToMusics: MutableMap<String?, MutableList<LocalMusic>?> =
        Collections.synchronizedMap<String?, MutableList<LocalMusic>?>(
            LinkedHashMap<String?, MutableList<LocalMusic>?>()
        )


    /**
     * Adds each song to its name group in the synchronized name map. Repeated calls keep adding to
     * the same groups, because this method never clears the map.
     */
    fun addToNameMap(musics: List<LocalMusic>) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(musics, this, 164342629526551)
            if (proxy.isSupported) {
                return
            }
        }

        for (music in musics) {
            LocalMusicIndex.addToNameGroup(music, nameToMusics)
        }
    }

    /**
     * Replaces all eight maps with fresh query results, so ids from an earlier batch are dropped
     * rather than merged. A song with a positive mix id goes only to the mix list, even if it also
     * has a file id. A song with neither id is skipped, with a log line when report logging is on.
     */
    fun loadListenCounts(musics: List<LocalMusic>) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(musics, this, 164334039591957)
            if (proxy.isSupported) {
                return
            }
        }

        val mixIds: MutableList<Long?> = ArrayList<Long?>()
        val fileIds: MutableList<Long?> = ArrayList<Long?>()

        for (music in musics) {
            val mixId = music.getMixId()

            if (mixId > 0) {
                mixIds.add(mixId)
                continue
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

        //最近常听
        val array0 =
            RecentListenDao.queryMixListenCountsAbove(mixIds, recentWindowDays.toLong(), recentMinCount)
        // The frequent maps come from the Above queries, which take both the recentWindowDays
        // window and the recentMinCount threshold (30 days and 3 plays unless configured). The
        // other windows use plain count queries.
        val array0Files =
            RecentListenDao.queryFileListenCountsAbove(fileIds, recentWindowDays.toLong(), recentMinCount)

        recentMixCounts = (array0)
        recentFileCounts = array0Files
        //最近一周
        weekMixCounts = RecentListenDao.queryMixListenCounts(mixIds, 7)
        // The week and month windows are fixed at 7 and 30 days here rather than read from
        // recentMonthDays.
        weekFileCounts = RecentListenDao.queryFileListenCounts(fileIds, 7)
        //最近一个月
        monthMixCounts = RecentListenDao.queryMixListenCounts(mixIds, 30)
        monthFileCounts = RecentListenDao.queryFileListenCounts(fileIds, 30)
        //很久没听
        timeoutMixCounts = RecentListenDao.queryMixListenCounts(mixIds, recentTimeoutDays.toLong())
        // The timeout window is recentTimeoutDays, which is 90 unless configured.
        timeoutFileCounts = RecentListenDao.queryFileListenCounts(fileIds, recentTimeoutDays.toLong())

    }

    /**
     * The four getters return the flags as last written by the setters, or the proxy's value when
     * it intercepts.
     */
    fun getHasRecentMonth(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 164230960375317)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return hasRecentMonth
    }

    fun getHasRecentOften(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 164213780506129)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return hasRecentOften
    }

    fun getHasRecentTimeout(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 164239550309911)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return hasRecentTimeout
    }

    fun getHasRecentWeek(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 164222370440723)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return hasRecentWeek
    }


    //重复歌曲判断，重复时返回“重复歌曲”标签
    fun getDuplicateTag(localMusic: LocalMusic): String {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(localMusic, this, 164372694298134)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // The no-match value is the four-letter text "null", not a Kotlin null, the same
        // convention getTagIfMatch uses.
        if (isDuplicateName(localMusic)) {
            return "重复歌曲"
        }
        return "null"
    }

    //歌曲命中该标签时返回该标签，否则返回 "null"
    fun getTagIfMatch(tag: String, localMusic: LocalMusic): String {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(tag, localMusic, this, 164368399330837)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // Tags are matched by exact text, and any unrecognised text yields "null". Example:
        // "近7天听过" for a song whose mix id is in weekMixCounts returns "近7天听过" unchanged.
        if ("最近常听" == tag) {
            return if (isOftenListened(localMusic)) tag else "null"
        } else if ("近7天听过" == tag) {
            return if (isListenedWithinWeek(localMusic)) tag else "null"
        } else if ("近30天听过" == tag) {
            return if (isListenedWithinMonth(localMusic)) tag else "null"
        } else if ("很久没听" == tag) {
            return if (isUnheardLongTime(localMusic)) tag else "null"
        } else {
            return "null"
        }
    }


    //重复名称判断
    fun isDuplicateName(music: LocalMusic): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(music, this, 164346924494352)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // The lookup key is the trimText form of the track name. A name whose group holds a single
        // song returns false, and only a group of two or more returns true.
        val name = LocalMusicIndex.trimText(music.getTrackName())

        // An empty map, as before any addToNameMap call, means no song counts as a duplicate.
        if (!CollectionUtils.isMapNotEmpty(nameToMusics)) {
            return false
        }
        val nameMap = nameToMusics

        if (!nameMap.containsKey(name)) {
            return false
        }
        val sameNameTracks = nameMap[name]
        if (CollectionUtils.isNotEmpty(sameNameTracks)) {
            if (sameNameTracks!!.size > 1) {
                return true
            }
        }
        return false
    }

    //最近一个月
    fun isListenedWithinMonth(music: LocalMusic): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(music, this, 164359809396243)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }

        // A positive mix id takes precedence, so only the mix map is checked even when the file id
        // is also positive. A song with neither id is reported as not heard this month.
        val mixId = music.getMixId()
        val fileId = music.getFileId()

        if (mixId > 0) {
            return monthMixCounts.containsKey(mixId)
        } else if (fileId > 0) {
            return monthFileCounts.containsKey(fileId)
        } else {
            return false
        }
    }

    //最近常听
    fun isOftenListened(music: LocalMusic): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(music, this, 164351219461649)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }

        val mixId = music.getMixId()
        val fileId = music.getFileId()

        // Presence in a frequent map means the song met the count threshold when loadListenCounts
        // ran.
        if (mixId > 0) {
            return recentMixCounts.containsKey(mixId)
        } else if (fileId > 0) {
            return recentFileCounts.containsKey(fileId)
        } else {
            return false
        }
    }

    //很久没听歌曲
    fun isUnheardLongTime(music: LocalMusic): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(music, this, 164364104363540)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }

        val mixId = music.getMixId()
        val fileId = music.getFileId()

        // The lookup is inverted: absence from the timeout map gives true. A song with no usable
        // id also gives true, unlike the other checks, which give false. Example: mix id 42
        // missing from timeoutMixCounts returns true.
        if (mixId > 0) {
            return !timeoutMixCounts.containsKey(mixId)
        } else if (fileId > 0) {
            return !timeoutFileCounts.containsKey(fileId)
        } else {
            return true
        }
    }


    //是否有最近常听、最近一周或最近一个月听过的歌曲
    val hasAnyRecent: Boolean
        get() {
            // hasRecentTimeout does not take part in this result. With all three flags false, as
            // right after construction, the result is false.
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 164376989265431)
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
            }
            return hasRecentOften || hasRecentWeek || hasRecentMonth
        }

    //最近一周
    fun isListenedWithinWeek(music: LocalMusic): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(music, this, 164355514428946)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }

        val mixId = music.getMixId()
        val fileId = music.getFileId()

        // This check uses the same id precedence as the month check, but against the 7-day maps.
        if (mixId > 0) {
            return weekMixCounts.containsKey(mixId)
        } else if (fileId > 0) {
            return weekFileCounts.containsKey(fileId)
        } else {
            return false
        }
    }

    /**
     * Each setter stores the value as given, unless the proxy intercepts, in which case the flag
     * keeps its previous value.
     */
    fun setHasRecentMonth(hasRecentMonth: Boolean) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(hasRecentMonth, this, 164235255342614)
            if (proxy.isSupported) {
                return
            }
        }
        this.hasRecentMonth = hasRecentMonth
    }

    fun setHasRecentOften(hasRecentOften: Boolean) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(hasRecentOften, this, 164218075473426)
            if (proxy.isSupported) {
                return
            }
        }
        this.hasRecentOften = hasRecentOften
    }

    fun setHasRecentTimeout(hasRecentTimeout: Boolean) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(hasRecentTimeout, this, 164243845277712)
            if (proxy.isSupported) {
                return
            }
        }
        this.hasRecentTimeout = hasRecentTimeout
    }

    fun setHasRecentWeek(hasRecentWeek: Boolean) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(hasRecentWeek, this, 164226665408020)
            if (proxy.isSupported) {
                return
            }
        }
        this.hasRecentWeek = hasRecentWeek
    }

    /**
     * Besides returning the summary, each call writes it to the debug log when report logging is
     * enabled, so toString has a logging side effect.
     */
    override fun toString(): String {
        val result =
            "RecentTag(hasRecentOften=$hasRecentOften, hasRecentWeek=$hasRecentWeek, hasRecentMonth=$hasRecentMonth, hasRecentTimeout=$hasRecentTimeout, hasDuplicateName=$hasDuplicateName)"
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("RecentTag", result)
        }
        return result
    }
}
