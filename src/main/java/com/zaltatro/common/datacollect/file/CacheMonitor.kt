/*
 * Records the creation of matching files as CacheRecord rows and writes them in batches through
 * MusicQueueDao. A HackHub.UnionMonitor receives file events and passes paths that match pattern
 * to scheduleRecord. scheduleRecord feeds one RxJava stream that throttles paths, weighs each with
 * weightOf and collects records in pendingRecords. That set is written in bulk once it passes ten
 * entries, or by flushRecords when the EyeballState callback reports the app going to the
 * background. MonitorConfig holds limits read lazily from a JSON switch, and most methods first
 * offer their call to SwordProxy, whose supported result replaces the normal body.
 */
package com.zaltatro.common.datacollect.file

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zaltatro.common.app.state.EyeballState
import com.zaltatro.common.app.state.EyeballStateManager
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.zaltatro.framework.hack.HackHub
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.context2.AppState
import app.filemonitor.CacheRecord
import app.filemonitor.MusicQueueDao
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * The private constructor leaves creation to SingletonHolder, so callers reach the monitor through
 * instance.
 */
class CacheMonitor private constructor() : EyeballState.Callback {
    /**
     * The JVM initialises this holder object on first use, so monitor is built lazily and only
     * once.
     */
    private object SingletonHolder {
        private val monitor = CacheMonitor()

        fun get(): CacheMonitor {
            if (SwordSwitches.switches2 != null) {
                // When the switch table is non-null and the proxy reports isSupported, its result
                // is returned instead of the held monitor; the same check opens most members
                // below.
                val result = SwordProxy.proxy0Arg(this, 183090162053140L)
                if (result.isSupported)
                    return result.result as CacheMonitor
            }
            return monitor
        }
    }

    /**
     * Receives file create and delete events; only creations can lead to a record.
     */
    private val fileMonitor: HackHub.UnionMonitor = object : HackHub.UnionMonitor() {
        override fun onFileCreate(path: String?) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(path, this, 183094457020437L).isSupported) {
                return
            }
            // Only paths matching pattern are recorded; while pattern is null, every path falls
            // through to the debug branch.
            if (pattern != null && pattern!!.matcher(path).matches()) {
                scheduleRecord(path)
            } else {
                if (DebugLog.anyLogEnabled) {
                    // Unmatched paths are logged only when debug logging is on and the path lies
                    // under a fixed folder of GlobalEnv.STORAGE_ROOT.
                    if (path != null && path.startsWith("${GlobalEnv.STORAGE_ROOT}/kugou"))
                        DebugLog.logDebugPair("FileMonitor0",
                                SystemUtils.getChannelId2(AppState.getContext()) + "---onFileCreate path：" + path)
                }
            }
        }

        override fun onFileDelete(path: String?) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(path, this, 183098751987734L).isSupported) {
                return
            }
            // Deletions are never recorded; they are only logged under the same conditions as
            // unmatched creations.
            if (DebugLog.anyLogEnabled) {
                if (path != null && path.startsWith("${GlobalEnv.STORAGE_ROOT}/kugou"))
                    DebugLog.logDebugPair("FileMonitor", "onFileDelete path：" + path)
            }
        }
    }
    /**
     * Readable from outside but assignable only inside this class; a supported proxy call can
     * supply a different Pattern.
     */
    var pattern: Pattern? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 183115931857426L)
                if (result.isSupported)
                    return result.result as Pattern?
            }
            return field
        }
        private set

    private var config: MonitorConfig? = null
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 183184651335186L)
                    if (result.isSupported)
                        return result.result as MonitorConfig?
                }
                // Parses the JSON switch value only while no config is cached, so the switch is
                // read at most once after a non-null result.
                if (field == null) {
                    try {
                        var config: MonitorConfig? = null
                        // The switch value is parsed as MonitorConfig JSON; a null value skips
                        // parsing and leaves config null.
                        val ptcCfg = SwitchConfig.getInstance().getString("listen.static.scan.local_data")
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("musicQueue_", "initConfig: $ptcCfg")
                        }
                        if (ptcCfg != null) {
                            config = Gson().fromJson(ptcCfg, MonitorConfig::class.java)
                        }
                        field = config
                    } catch (e: Exception) {
                        // Parse failures are logged and swallowed, leaving field null so the
                        // default below is used.
                        DebugLog.logException("musicQueue_", e)
                    }
                }
                // A null field, whether from a missing switch value, a null parse result or an
                // exception, is replaced by a default MonitorConfig and cached; for example, a
                // null ptcCfg yields mid 100 and fsSingerMax 1500.
                return field ?: MonitorConfig().also { field = it }
            }

    /**
     * Records built by the stream but not yet written; both the stream's map step on an IO thread
     * and flushRecords touch it.
     */
    private val pendingRecords: MutableSet<CacheRecord> = mutableSetOf()
    /**
     * Emitter of the recording stream, stored when the stream is subscribed; once it is non-null,
     * new paths go straight into that stream.
     */
    private var subscriber: Subscriber<in String>? = null

    init {
        // Only the foreground process loads config and registers for visibility callbacks, so
        // other processes never flush on backgrounding.
        if (AppState.isForeProcess()) {
            config
            EyeballStateManager.getInstance().registerCallback(this)
        }
    }

    companion object {
        /**
         * Maps path substrings to weights in insertion order; weightOf reads it.
         */
        private val pathWeights = LinkedHashMap<String, Int>()

        /**
         * 单例，保证不重复创建
         */
        val instance: CacheMonitor
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 183352155062289L)
                    if (result.isSupported)
                        return result.result as CacheMonitor
                }
                return SingletonHolder.get()
            }
    }

    /**
     * 计算path的权重
     * @param path String
     * @return Int
     */
    fun weightOf(path: String): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(path, this, 183133111726614L)
            if (result.isSupported)
                return result.result as Int
        }
        // Scans every entry and keeps the weight of the last key contained in path, or 0 if none
        // match; with entries "a"→1 then "ab"→5, "xab" gives 5 and "xyz" gives 0.
        return pathWeights.entries.fold(0) { acc, (key, value) ->
            if (path.contains(key)) value else acc
        }
    }

    /**
     * 记录使用过的 path
     * @param path String?
     */
    fun scheduleRecord(path: String?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(path, this, 183145996629009L).isSupported) {
            return
        }
        // A null path is ignored.
        path ?: return
        // The first call builds the stream; later calls reuse it through subscriber.
        if (subscriber == null) {
            Observable.create<String> {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(this@CacheMonitor, path, it, null, 183210421139472L).isSupported) {
                    return@create
                }
                // Stores the emitter so later calls feed the same throttled stream.
                this.subscriber = it
                it.onNext(path)
            }.throttleFirst(500, TimeUnit.MILLISECONDS)
                    .map {
                        if (SwordSwitches.switches2 != null) {
                            val result = SwordProxy.proxy2Arg(this@CacheMonitor, it, null, 183214716106769L)
                            if (result.isSupported)
                                return@map result.result as String?
                        }
                        val gKGlobalWeight = weightOf(it)
                        val time = System.currentTimeMillis().toString()
                        val record = CacheRecord(it, gKGlobalWeight, time)
                        // When an equal record, by CacheRecord's own equality, is already pending,
                        // every pending record with the same relativePath has its state
                        // incremented instead of being added again.
                        if (pendingRecords.contains(record)) {
                            pendingRecords.forEach {
                                if (record.relativePath == it.relativePath)
                                    it.also { it.state++ }
                            }
                        } else {
                            pendingRecords.add(record)
                        }
                        // When the set exceeds ten, that is on the eleventh distinct record,
                        // everything is bulk-inserted and the buffer cleared.
                        if (pendingRecords.size > 10) {
                            MusicQueueDao.bulkInsertCache(pendingRecords)
                            pendingRecords.clear()
                        }
                        return@map it
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy2Arg(this@CacheMonitor, it, null, 183223306041363L).isSupported) {
                            return@subscribe
                        }
                        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("musicQueue_", "recordCacheUse end path:$it leftSize:${pendingRecords.size}")
                    }, {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy1Arg(it, null, 183231895975957L).isSupported) {
                            return@subscribe
                        }
                        // Stream errors are logged and also reported.
                        DebugLog.logException("musicQueue_", it)
                        DebugLog.reportException(it);
                    })
        } else {
            // Later paths join the existing stream, so they share its throttle window and buffer.
            subscriber!!.onNext(path)
        }
    }

    /**
     * Coming to the front does nothing beyond the proxy check.
     */
    override fun onAppBringToFront(newly: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(newly, this, 183188946302483L).isSupported) {
            return
        }
    }

    override fun onAppThrowToBehind(newly: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(newly, this, 183193241269780L).isSupported) {
            return
        }
        // Going to the background writes any buffered records, including batches smaller than the
        // threshold of ten.
        flushRecords()
    }

    fun flushRecords() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 183197536237077L).isSupported) {
            return
        }
        // Any Throwable from the insert is reported and swallowed; the set is cleared only after a
        // successful insert, so a failed batch stays pending for the next flush.
        try {
            if (pendingRecords.size > 0) {
                //一次批量插入
                MusicQueueDao.bulkInsertCache(pendingRecords)
                pendingRecords.clear()
            }
        } catch (t: Throwable) {
            DebugLog.reportException(t)
        }
    }

    /**
     * Gson maps the one-letter JSON keys to these fields; keys missing from the JSON keep the
     * defaults shown, because the class can be built with no arguments.
     */
    class MonitorConfig : PtcBaseEntity {
        @SerializedName("m")
        var mid: Int = 100
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 183356450029586L)
                    if (result.isSupported)
                        return result.result as Int
                }
                return field
            }
            set(value) {
                // A supported proxy call skips the assignment and leaves the old value; each
                // setter below follows the same rule.
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 183360744996883L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("x")
        var fsSingerMax: Int = 1500
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 183365039964180L)
                    if (result.isSupported)
                        return result.result as Int
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 183369334931477L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("y")
        var avatarMax: Int = 500
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 183373629898774L)
                    if (result.isSupported)
                        return result.result as Int
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 183377924866071L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("z")
        var albumMax: Int = 1000
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 183382219833872L)
                    if (result.isSupported)
                        return result.result as Int
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 183386514801169L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("a")
        var fsNewCount: Int = 20
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 183390809768466L)
                    if (result.isSupported)
                        return result.result as Int
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 183395104735763L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("b")
        var albumNewCount: Int = 20
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 183399399703060L)
                    if (result.isSupported)
                        return result.result as Int
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 183403694670357L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("c")
        var avatarNewCount: Int = 20
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 183407989637654L)
                    if (result.isSupported)
                        return result.result as Int
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 183412284604951L).isSupported) {
                    return
                }
                field = value
            }
    }
}
