/*
 * Loads playlist function items from a repository supplied through setDataSource and publishes
 * them as PlayListListState through LiveData. setDataSource has to come before load. load rejects
 * overlapping requests through an AtomicBoolean, delivers results on the main thread and maps them
 * to NORMAL, EMPTY or ERROR states. cancelLoad drops the subscription, resets the guard and
 * forgets the data source.
 */
package app.favorite.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zaltatro.android.app.dialog.playlist.PlayListFunctionItem
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.atomic.AtomicBoolean
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 歌单列表 ViewModel
 * 数据源 PlayListFunctionRepository 由外部调用 setDataSource() 传入。
 */
class VmPlayListListViewModel : ViewModel() {

    private val stateLiveData = MutableLiveData<PlayListListState>()
    /**
     * Set while a request is outstanding; cleared on success, on error or by cancelLoad.
     */
    private val loading = AtomicBoolean(false)

    /** 外部传入的数据源 */
    private var dataSource: PlayListFunctionRepository? = null

    @Suppress("UNCHECKED_CAST")
    fun getState(): LiveData<PlayListListState> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 126658585910289L)
            if (proxyResult.isSupported) {
                return proxyResult.result as LiveData<PlayListListState>
            }
        }
        return stateLiveData
    }

    /** 取消当前请求并清空数据源 */
    fun cancelLoad() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 126675765779477L).isSupported) {
            return
        }
        try {
            // An unsubscribe failure is logged and swallowed so the reset below always runs.
            subscription?.unsubscribe()
        } catch (ex: Exception) {
            DebugLog.logThrowable(ex)
        }
        subscription = null
        loading.set(false)
        // Because the source is cleared, a later load needs setDataSource again.
        dataSource = null
    }

    private var subscription: Subscription? = null

    fun load(showLoading: Boolean = true) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(showLoading, this, 126671470812180L).isSupported) {
            return
        }
        // compareAndSet lets only one caller through. A second load while one is pending returns
        // without touching the state.
        if (!loading.compareAndSet(false, true)) {
            DebugLog.logInfoWithStack("VmPlayListListViewModel", "requestLoad: 正在请求中，跳过")
            return
        }
        if (showLoading) {
            // LiveData.setValue requires the main thread, so load must be called there. The
            // results are switched to the main thread below for the same reason.
            stateLiveData.setValue(PlayListListState(PageState.LOADING))
        }
        val obs = dataSource?.observeFunctionItems()?.observeOn(AndroidSchedulers.mainThread())
        subscription = obs?.subscribe(
            { onLoadSuccess(it) },
            { e -> onLoadError(e, showLoading) }
        )
    }

    /** 设置数据源 */
    fun setDataSource(dataSource: PlayListFunctionRepository?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(dataSource, this, 126667175844883L).isSupported) {
            return
        }
        this.dataSource = dataSource
    }

    private fun onLoadSuccess(items: List<PlayListFunctionItem>) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, items, null, 126680060746774L).isSupported) {
            return
        }
        loading.set(false)

        // An empty list yields EMPTY rather than NORMAL with no items.
        val pageState = if (items.isEmpty()) PageState.EMPTY else PageState.NORMAL
        stateLiveData.setValue(PlayListListState(pageState, items))
        DebugLog.logInfoWithStack("VmPlayListListViewModel", "requestLoad 成功，数量: ${items.size}")
    }

    private fun onLoadError(e: Throwable, showLoading: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(this, showLoading, e, null, 126688650681872L).isSupported) {
            return
        }
        loading.set(false)
        // A silent refresh (showLoading false) keeps the current state on failure and only logs
        // the error.
        if (showLoading) {
            stateLiveData.setValue(PlayListListState(PageState.ERROR, errorMsg = e.message))
        }
        DebugLog.logThrowable(e)
    }

    companion object
}
