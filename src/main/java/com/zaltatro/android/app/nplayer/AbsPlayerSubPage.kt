/*
 * Serves as the base for one page of the player's paged layer: it is a RecyclerView.ViewHolder
 * over a container and also acts as its own LifecycleOwner. The host calls attachToPlayerPage to
 * store a KGTalleRel and its position and to run bindMusic. inflatePage creates the content view
 * once and then rebinds any stored data. The host's onCreate through onDestroy calls are forwarded
 * into a private LifecycleRegistry. A listener dispatcher is kept until onDestroy releases it.
 */
package com.zaltatro.android.app.nplayer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer
import com.zaltatro.android.app.nplayer.event.NPlayerEventOwner
import com.zaltatro.android.app.nplayer.event.listener.INPlayerListener
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import app.player.event.ListenerDispatcher
import app.player.event.PlayerInfo2

/**
 *
 * @param playerViewPager 播放页的分页层
 * @param container 播放页内容对应的容器, 用于添加播放页面内容View
 */
@Suppress("LeakingThis")
abstract class AbsPlayerSubPage(private val playerViewPager: NPlayerPageLayer, val container: ViewGroup) :
    RecyclerView.ViewHolder(container), IPlayerSubPage<KGTalleRel>, NPlayerEventOwner {

    /**
     * Created on first access through lifecycleRegistry2, so passing this as the owner happens
     * after construction has finished rather than during it.
     */
    private val lifecycleRegistry = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LifecycleRegistry(this)
    }

    /**
     * Created by the first addPlayerListener or by onDestroy; if no listener was ever added,
     * onDestroy creates a dispatcher just to release it.
     */
    private val eventHub = lazy(LazyThreadSafetyMode.NONE) {
        ListenerDispatcher(this)
    }

    /**
     * Set before onCreateView runs, so if that call throws the page stays marked as inflated and
     * later inflatePage calls do nothing.
     */
    private var isInflated = false
    /**
     * Written by attachToPlayerPage; inflatePage reads it to rebind data that arrived before the
     * view existed.
     */
    var currentMusic: KGTalleRel? = null

    private var contentView: View? = null

    /**
     * Exceptions thrown by lifecycle observers are caught and logged so the host's callback chain
     * goes on; a debug toast appears only when report logging is enabled.
     */
    private fun performCreate() {
        try {
            lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        } catch (e: Exception) {
            DebugLog.logErrorPair("BUG_REPORT", "performCreate ${e.localizedMessage}")
            DebugLog.logException(e)
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logReleaseMessage("AbsPlayerSubPage生命周期错误")
                ToastUtil.showDebugToast("有严重错误，需要重点排查!!!")
            }
        }
    }

    /**
     * Same catch-and-log handling as performCreate, for ON_DESTROY.
     */
    private fun performDestroy() {
        try {
            lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        } catch (e: Exception) {
            DebugLog.logErrorPair("BUG_REPORT", "performDestroy ${e.localizedMessage}")
            DebugLog.logException(e)
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logReleaseMessage("AbsPlayerSubPage生命周期错误")
                ToastUtil.showDebugToast("有严重错误，需要重点排查!!!")
            }
        }
    }

    /**
     * Same catch-and-log handling as performCreate, for ON_PAUSE.
     */
    private fun performPause() {
        try {
            lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        } catch (e: Exception) {
            DebugLog.logErrorPair("BUG_REPORT", "performPause ${e.localizedMessage}")
            DebugLog.logException(e)
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logReleaseMessage("AbsPlayerSubPage生命周期错误")
                ToastUtil.showDebugToast("有严重错误，需要重点排查!!!")
            }
        }
    }

    /**
     * Same catch-and-log handling as performCreate, for ON_RESUME.
     */
    private fun performResume() {
        try {
            lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } catch (e: Exception) {
            DebugLog.logErrorPair("BUG_REPORT", "performResume ${e.localizedMessage}")
            DebugLog.logException(e)
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logReleaseMessage("AbsPlayerSubPage生命周期错误")
                ToastUtil.showDebugToast("有严重错误，需要重点排查!!!")
            }
        }
    }

    /**
     * Same catch-and-log handling as performCreate, for ON_START.
     */
    private fun performStart() {
        try {
            lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_START)
        } catch (e: Exception) {
            DebugLog.logErrorPair("BUG_REPORT", "performStart ${e.localizedMessage}")
            DebugLog.logException(e)
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logReleaseMessage("AbsPlayerSubPage生命周期错误")
                ToastUtil.showDebugToast("有严重错误，需要重点排查!!!")
            }
        }
    }

    /**
     * Same catch-and-log handling as performCreate, for ON_STOP.
     */
    private fun performStop() {
        try {
            lifecycleRegistry2.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        } catch (e: Exception) {
            DebugLog.logErrorPair("BUG_REPORT", "performStop ${e.localizedMessage}")
            DebugLog.logException(e)
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logReleaseMessage("AbsPlayerSubPage生命周期错误")
                ToastUtil.showDebugToast("有严重错误，需要重点排查!!!")
            }
        }
    }

    /**
     * Reading this forces the lazy registry to be created.
     */
    private val lifecycleRegistry2: LifecycleRegistry
        get() = lifecycleRegistry.value

    private val eventHub2: ListenerDispatcher
        get() = eventHub.value

    /**
     * If attachToPlayerPage(data, 2) runs before this method, bindMusic first runs with no content
     * view, then runs again here with data and 2. Subclasses' bindMusic must therefore cope with a
     * missing view.
     */
    fun inflatePage() {
        if (!isInflated) {
            isInflated = true
            val inflater = LayoutInflater.from(playerViewPager.context)
            contentView = onCreateView(inflater, container)
            // 初始化数据
            contentView?.let {
                onViewCreated(it)
                // The view is added to the container only after onViewCreated, so setup done there
                // runs before the view is attached to the container.
                container.addView(contentView)
                if (currentMusic != null) {
                    bindMusic(currentMusic!!, attachedPosition)
                }
            }
        }
    }

    /**
     * The page type is the attached position, which is -1 until attachToPlayerPage is called.
     */
    override fun getPageType(): Int {
        return attachedPosition
    }

    /**
     * 当绑定数据时，需要先将数据保存起来.再走 bindMusic()
     */
    @CallSuper
    open fun attachToPlayerPage(data: KGTalleRel, position: Int) {
        NPlayerLog.debug("AbsPlayerSubPage_Lifecycle attachToPlayerPage pos=$position")
        // Brackets the store, bind and tag steps so PlayerCachePool can measure them; the tag on
        // itemView is set only after bindMusic returns.
        PlayerCachePool.startFunctionInvoke("PlayerSubPage_attachToPlayerPage")
        currentMusic = data
        attachedPosition = position
        bindMusic(data, position)
        itemView.setTag(R.id.tag_bind_data, data)
        PlayerCachePool.endFunctionInvoke("PlayerSubPage_attachToPlayerPage")
    }

    override fun getPageData(): KGTalleRel? {
        return currentMusic
    }

    /**
     * 返回创建的内容View 复写
     */
    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View

    /**
     * 绑定数据时回调 复写
     * @param music 数据
     */
    abstract fun bindMusic(music: KGTalleRel, position: Int)

    /**
     * view初始化完成，可在此进行初始化操作 复写
     */
    open fun onViewCreated(view: View) {
        // Runs from inflatePage before the view is added to the container.
        NPlayerLog.debug("AbsPlayerSubPage_Lifecycle onViewCreated pos=$attachedPosition")
    }

    open fun onPageSelect() {
        DebugLog.logErrorPair("AbsPlayerSubPage", "onPageSelect() called ${getPageData()} attachedPosition=$attachedPosition")
    }

    open fun onPageUnSelect() {
        DebugLog.logDebugPair("AbsPlayerSubPage", "onPageUnSelect() called ${getPageData()} attachedPosition=$attachedPosition")
    }

    /**
     * Goes through the player context, which is reached through the page layer.
     */
    override fun getFragment(): DelegateFragment = getPlayerContext().getFragment()

    /**
     * The -1 default means isPageVisible is false before attachment unless the layer's
     * currentPosition is also -1.
     */
    private var attachedPosition = -1

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry2
    }

    /**
     * Returns the ViewHolder's itemView, which is the container passed to the constructor.
     */
    open val rootView: View
        get() = itemView

    open fun getContext(): Context {
        return playerViewPager.context
    }

    open fun getPlayerPageLayer(): NPlayerPageLayer {
        return playerViewPager
    }

    /**
     * For example, a page attached at 3 while the layer's currentPosition is 3 reports true; once
     * the layer moves to 4 it reports false.
     */
    override fun isPageVisible(): Boolean =
        attachedPosition == playerViewPager.currentPosition

    open fun onMixIdChanged(mixId: Long) {}

    abstract fun refreshMusic(kgTalleRel: KGTalleRel)

    /**
     * Events come from the player context's playback state rather than from this page.
     */
    override fun getEventRegistry(): PlayerInfo2 {
        return getPlayerContext().getPlaybackState()
    }

    override fun onCreate() {
        NPlayerLog.debug("AbsPlayerSubPage_Lifecycle onCreate pos=$attachedPosition")
        // Only the ON_CREATE dispatch is timed by PlayerCachePool; the other lifecycle calls are
        // not.
        PlayerCachePool.startFunctionInvoke("PlayerSubPage_Load")
        performCreate()
        PlayerCachePool.endFunctionInvoke("PlayerSubPage_Load")
    }

    override fun onDestroy() {
        NPlayerLog.debug("AbsPlayerSubPage_Lifecycle onDestroy pos=$attachedPosition")
        // Observers see DESTROYED before the dispatcher drops its listeners.
        performDestroy()
        eventHub2.release()
    }

    override fun onPause() {
        NPlayerLog.debug("AbsPlayerSubPage_Lifecycle onPause pos=$attachedPosition")
        performPause()
    }

    override fun onResume() {
        NPlayerLog.debug("AbsPlayerSubPage_Lifecycle onResume pos=$attachedPosition")
        performResume()
    }

    override fun onStart() {
        NPlayerLog.debug("AbsPlayerSubPage_Lifecycle onStart pos=$attachedPosition")
        performStart()
    }

    override fun onStop() {
        NPlayerLog.debug("AbsPlayerSubPage_Lifecycle onStop pos=$attachedPosition")
        performStop()
    }

    /**
     * Stays INITIALIZED until the host calls onCreate.
     */
    val lifecycleState: Lifecycle.State
        get() = lifecycleRegistry2.currentState

    override fun getPlayerContext(): NPlayerContext = playerViewPager.playerContext

    /**
     * Listeners stay registered until onDestroy releases the dispatcher.
     */
    fun addPlayerListener(listener: INPlayerListener) {
        eventHub2.add(listener)
    }

    /**
     * 刷新部分View  复写
     */
    open fun refreshPartView(data: KGTalleRel, position: Int, tag: String?) {
        NPlayerLog.debug("AbsPlayerSubPage_refreshPartView tag=$tag data=${data.songDisplayName} pos=$position")
    }

    open fun onPageAttach() {}

    open fun onPageDetach() {}
}
