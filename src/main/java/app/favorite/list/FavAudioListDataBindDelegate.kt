/*
 * Shows the songs of the favourites list, or of a playlist with a given name, in a recycler view
 * through one lazily created SongQueueAdapter. Construction starts a background cloud sync, stamps
 * the load start time and installs the adapter, which starts the first load. loadData queries the
 * songs on the io scheduler and, on the main thread, keeps the play statistics, fills the adapter
 * and sends a one-time page-view report and load-time record. checkAndRefresh compares those kept
 * statistics with the current favourites playlist and reloads when they differ, while removeMixIds
 * deletes songs from the adapter in place. Subscriptions go into a SubscriptionTracker, and
 * release() cancels them and clears the callbacks.
 */
package app.favorite.list

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import apm.ApmClient
import app.nplayer.recommend.DetailSourceHelper
import app.queue.ui.SongQueueAdapter
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.MyFavUtils
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.framework.database.KGPlayListDao
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.database.PlaylistSongDao
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import subscription.SubscriptionTracker

/**
 * listName picks the source: null, empty or 我喜欢 selects the favourites list, and any other value
 * selects the playlist of that name.
 */
class FavAudioListDataBindDelegate(
    private val context: Context,
    recyclerView: KGRecyclerView,
    private val listName: String?
) {

    /**
     * Unsubscribed before each new query, so a replaced query no longer delivers to the adapter.
     */
    private var listSubscription: Subscription? = null
    /**
     * Replaced on every checkAndRefresh call, which cancels a check that is still running.
     */
    private var refreshSubscription: Subscription? = null

    /**
     * Collects subscriptions so release() can cancel them together; it is assigned at the end of
     * setupRecyclerView.
     */
    private var subscriptionManager: SubscriptionTracker? = null
    /**
     * Lazy, so the adapter is built on the first getAdapter() call and then shared by every
     * method.
     */
    private val adapterLazy: Lazy<SongQueueAdapter> = lazy { createAdapter() }

    // 数据加载相关
    private var loading = false
    /**
     * Elapsed-realtime stamp set at construction; 0 means the load time was already recorded or
     * the delegate was released, and recordLoadTime then skips.
     */
    private var loadStartTime = 0L

    // 播放统计
    var playCount: Long = 0
        private set
    private var lastPlayTime: Long = 0
    /**
     * Set from slot 3 of the query's output array and compared with the playlist's trackCount in
     * checkRefreshNeeded.
     */
    private var lastPlayListVersion = 0
    var specialId: String? = null
        private set

    // 上报相关
    private var loadTimeReported = false
    /**
     * Each flag lets its report run once per delegate, even across reloads.
     */
    private var pageViewReported = false

    // 回调函数
    private var onDataLoaded: ((List<KGMusicForUI>) -> Unit)? = null
    private var onLoadError: ((Throwable) -> Unit)? = null
    private var onItemClick: ((KGMusicForUI, Int) -> Unit)? = null
    private var onItemLongClick: ((KGMusicForUI, Int) -> Unit)? = null
    private var onItemButtonClick: ((KGMusicForUI, Int) -> Unit)? = null

    /**
     * Order matters: loadStartTime must be set before setupRecyclerView starts loadData, because
     * the success path measures the load time from it.
     */
    init {
        startCloudSync()
        recordStartTime()
        setupRecyclerView(recyclerView)
    }

    private fun startCloudSync() {
        // The emitted value only triggers startSync on the io scheduler; the empty handler
        // swallows any error.
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .subscribe({
                CloudSyncManager.startSync(null)
            }, {})
    }

    private fun setupRecyclerView(recyclerView: KGRecyclerView) {
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(getAdapter())
        
        loadData()
        
        subscriptionManager = SubscriptionTracker.create()
    }

    fun getItems(): List<KGMusicForUI>? = getAdapter().getItems()

    private fun loadData() {
        // A call made while a query is in flight is dropped, not queued, so reload() during
        // loading does nothing.
        if (loading) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "数据加载中")
            }
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "开始加载收藏音频数据")
        }
        listSubscription?.unsubscribe()

        // Output slots for the query: the success handler reads slot 0 as last play time, 1 as
        // play count, 2 as special id and 3 as list version, parsing numbers with 0 as the
        // default.
        val playTotalArray = arrayOf("", "", "", "")
        loading = true

        // 获取收藏列表的音频数据
        listSubscription = PlaylistSongDao.getFavMusicsFast(
            if (isFavoriteList()) "" else listName,
            DetailSourceHelper.getDetailSource(isFavoriteList()),
            true,
            playTotalArray
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                lastPlayTime = StringUtils2.parseLong(playTotalArray[0], 0)
                playCount = StringUtils2.parseLong(playTotalArray[1], 0)
                specialId = playTotalArray[2]
                lastPlayListVersion = StringUtils2.parseInt(playTotalArray[3], 0)
                reportPageView(specialId)

                // Listeners receive the list before the adapter is updated.
                onDataLoaded?.invoke(list)

                // setData, then refreshCurrentMixId, then a full notify, so every row is redrawn
                // with the current mix marked.
                getAdapter().setData(list)
                getAdapter().refreshCurrentMixId()
                getAdapter().notifyDataSetChanged()

                // Only the first successful load is timed, because recordLoadTime sets
                // loadStartTime back to 0.
                reportLoadTime()
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "数据加载成功，数量: ${list.size}")
                }
                loading = false


            }, { throwable ->
                loading = false
                // The flag is cleared first, so a later reload can try again.
                onLoadError?.invoke(throwable)
            })
        subscriptionManager?.add(listSubscription)

    }

    /**
     * 释放资源
     */
    fun release() {
        // 清理回调
        onDataLoaded = null
        onLoadError = null
        // The setters also clear the adapter's handlers, which assigning the fields directly would
        // not do.
        setOnItemClick(null)
        setOnItemLongClick(null)
        setOnItemButtonClick(null)
        
        // 取消订阅
        subscriptionManager?.unsubscribeAll()
        
        // 重置状态
        loadStartTime = 0L
    }


    fun isFavoriteList(): Boolean {
        // Example: null, "" and "我喜欢" give true; any other name gives false.
        return StringUtils2.isEmpty(listName) || "我喜欢" == listName
    }

    /**
     * The list id of the playlist shown: list 1 for the favourites, else the list of this name,
     * picked as PlaylistSongDao.getFavMusicsFast picks it; 0 when there is none.
     */
    fun getPlaylistId(): Long {
        val playlist = if (isFavoriteList()) KGPlayListDao.getPlaylistById(1L) else KGPlayListDao.getPlaylistByName(listName, 2)
        return playlist?.listId?.toLong() ?: 0L
    }

    /**
     * Passes through the same in-flight guard as loadData.
     */
    fun reload() {
        loadData()
    }

    fun refreshAdapter() {
        getAdapter().refreshCurrentMixId()
        getAdapter().notifyDataSetChanged()
    }

    fun removeMixIds(mixIdsList: List<Long>) {

        // Items are read on the calling thread, and the filter then runs on io over that same
        // list.
        val data = getAdapter().getItems()
        if (data.isEmpty()) {
            return
        }

        // 开始后台执行移除 mixIds 操作
        val subscription = Observable.just(data)
            .subscribeOn(Schedulers.io())
            .map<List<KGMusicForUI>> { list ->
                list.filter { music ->
                    mixIdsList.contains(music.mixId)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ music ->
                if (music.isNotEmpty()) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(
                            TAG,
                            "找到要移除的音乐数量: ${music.size}, mixIds=${mixIdsList.joinToString()}"
                        )
                    }
                    // Matches are removed one at a time; for example, mixIdsList [5, 9] on rows
                    // with mixIds 5, 7 and 9 removes two rows and leaves 7.
                    for (tmp in music) {
                        getAdapter().removeMusic(tmp)
                    }
                    // Listeners get the list as it stands after removal, just as they do after a
                    // load.
                    onDataLoaded?.invoke(getAdapter().getItems())
                    getAdapter().notifyDataSetChanged()
                } else {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(
                            TAG,
                            "未找到要移除的音乐: mixIds=${mixIdsList.joinToString()}"
                        )
                    }
                }
            }, { throwable ->
                if (DebugLog.getReportLogEnabled()) {
                    // Failures are only logged; the adapter is left unchanged.
                    DebugLog.logErrorPair(
                        TAG,
                        "移除音乐失败: ${Log.getStackTraceString(throwable)}"
                    )
                }
            })

        subscriptionManager?.add(subscription)
    }

    fun setOnDataLoaded(n: ((List<KGMusicForUI>) -> Unit)?) {
        this.onDataLoaded = n
    }

    fun setOnItemClick(value: ((KGMusicForUI, Int) -> Unit)?) {
        this.onItemClick = value
        // The same handler is kept in the field and set as the adapter's item click.
        getAdapter().setOnItemClick(value)
    }

    fun setOnItemButtonClick(value: ((KGMusicForUI, Int) -> Unit)?) {
        this.onItemButtonClick = value
        // The button click is routed to the adapter's tertiary click slot.
        getAdapter().setOnTertiaryClick(value)
    }

    fun setOnItemLongClick(value: ((KGMusicForUI, Int) -> Unit)?) {
        this.onItemLongClick = value
        // A long click maps to the adapter's secondary click slot.
        getAdapter().setOnSecondaryClick(value)
    }

    fun checkAndRefresh() {
        // Only the favourites list is checked; a named playlist is never refreshed here.
        if (!isFavoriteList()) {
            return
        }

        refreshSubscription?.unsubscribe()

        // The emitted 0 only triggers the map, so checkRefreshNeeded runs on the io scheduler.
        refreshSubscription = Observable.just(0)
            .map { 
                checkRefreshNeeded()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ needRefresh ->
                if (needRefresh) {
                    reload()
                }
            }, { throwable ->
                DebugLog.logThrowable(throwable)
            })

        subscriptionManager?.add(refreshSubscription)
    }

    private fun checkRefreshNeeded(): Boolean {
        val maxCount = lastPlayListVersion
        // Without a favourites playlist, no refresh is requested.
        val ret = MyFavUtils.getFavPlaylist() ?: return false
        
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                TAG,
                "checkRefreshData numOfSongs=${ret.totalCount} " +
                "count=${getAdapter().dataCount} " +
                "lastPlayListVersion=$maxCount " +
                "newVersion=${ret.trackCount}"
            )
        }
        
        // Example: kept version 12, trackCount 12, totalCount 40 against 39 adapter rows gives
        // true, and checkAndRefresh reloads.
        return ret.trackCount != maxCount || ret.totalCount != getAdapter().dataCount
    }

    private fun getAdapter(): SongQueueAdapter = adapterLazy.value

    private fun createAdapter(): SongQueueAdapter {
        return SongQueueAdapter(context)
    }

    private fun recordStartTime() {
        loadStartTime = SystemClock.elapsedRealtime()
        // The report runs through ThreadUtils2's scheduler, not on the calling thread.
        ThreadUtils2.executeOnScheduler {
            reportStartTime()
        }
    }

    private fun reportStartTime() {
        val apmClient = ApmClient.obtain()
        apmClient.getStringForTime("113742", loadStartTime)
    }

    private fun reportLoadTime() {
        // The time is captured on the main thread when the load ends, before the scheduled hop, so
        // delay in the scheduler does not add to the measured time.
        val currentTime = SystemClock.elapsedRealtime()
        ThreadUtils2.executeOnScheduler {
            recordLoadTime(currentTime)
        }
    }

    private fun recordLoadTime(currentTime: Long) {
        // Skips when the start is unset or later than the end; afterwards loadStartTime is set to
        // 0 either way.
        if (loadStartTime == 0L || loadStartTime > currentTime) return

        if (!loadTimeReported) {
            loadTimeReported = true
            val apmClient = ApmClient.obtain()
            apmClient.recordWithDetail("113742", "state_1", "2")
            apmClient.recordWithDetail("113742", "sf", getAdapter().dataCount.toString())
            // loadtime is the milliseconds from construction to the first successful list; for
            // example, start 1000 and end 1450 give 450.
            apmClient.recordWithDetail("113742", "loadtime", (currentTime - loadStartTime).toString())
            apmClient.putLong("113742", currentTime)
        }
        loadStartTime = 0L
    }

    private fun reportPageView(globalID: String?) {
        if (!pageViewReported) {
            pageViewReported = true
            
            // page_sn uses the same detail source as the query, and special_id falls back to an
            // empty string when the query gave none.
            StarlinkReporter.report(
                StarlinkEvent.create("page_view")
                    .putField("page_sn", DetailSourceHelper.getDetailSource(isFavoriteList()))
                    .putField("special_id", globalID ?: "")
            )
        }
    }

    companion object {
        private const val TAG = "FavAudioListDataBindDelegate"
    }

}
