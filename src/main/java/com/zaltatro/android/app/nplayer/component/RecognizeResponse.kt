/*
 * Shows a list of song items as full-screen card pages in a ViewPager2 and moves each page through
 * the lifecycle states CREATED, STARTED and RESUMED as the pager's selection changes. The adapter
 * builds one NPlayerSongCardPage per holder around a new FrameLayout and binds the item for each
 * position. It keeps a map from item id to the holder's root view id, which the bind, attach and
 * recycle callbacks use to keep page states consistent. PageLifecycleTracker is registered only
 * while the adapter is attached to a RecyclerView. Once scrolling has stopped, it resumes the
 * selected page and starts the pages next to it. Most methods first call SwordProxy and return
 * early, or return its result, when that call reports it is supported.
 */
package com.zaltatro.android.app.nplayer.component

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.LongSparseArray
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.nplayer.recommend.NPlayerSongCardPage
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage
import com.zaltatro.common.utils.CollectionUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Registers a page callback on the layer's pager as soon as it is constructed, so release() is
 * needed to unregister it and to destroy the pages that are still reachable.
 */
class RecognizeResponse(component: NPlayerPageLayer) : RecyclerView.Adapter<AbsPlayerSubPage>() {
    private val pageLayer = component
    /**
     * Starts empty and is replaced as a whole through the data setter; positions in this list are
     * also the item ids.
     */
    private var items: List<KGTalleRel> = ArrayList()
    private val viewPager: ViewPager2 = component.getViewPager()
    private var attachedRecyclerView: RecyclerView? = null

    /**
     * Maps item id to the root view id of the holder bound to it. For example, a holder whose view
     * id is 42, bound at position 3, is stored as 3 → 42.
     */
    private val holderIdsByItemId = LongSparseArray<Int>()
    private val lifecycleTracker = PageLifecycleTracker(this, viewPager)
    /**
     * Grows by one weak reference for each holder created and is never pruned; pages that have
     * already been collected are skipped in release().
     */
    private val pageRefs = ArrayList<WeakReference<AbsPlayerSubPage>>()
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = PageSelectionCallback()

    init {
        // Stable ids here are simply positions (see getItemId).
        setHasStableIds(true)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    var data: List<KGTalleRel>
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 11334418862606L)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<KGTalleRel>
                }
            }
            return items
        }
        set(data) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 11330123895309L).isSupported) {
                return
            }
            items = data
            // While the tracker is attached, this reaches its data observer, which dispatches with
            // dataSetChanged = true so the current page is re-resumed even though its id is
            // unchanged.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // The id equals the position, so after the data is replaced the same position keeps the
        // same id. This is why a data change has to force a dispatch instead of relying on the
        // lastItemId check.
        return position.toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(recyclerView, this, 11295764156429L).isSupported) {
            return
        }
        // Only one item is prefetched, and animations are disabled. The cast fails if the pager's
        // layout manager is not a LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        layoutManager?.initialPrefetchItemCount = 1
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = null
        attachedRecyclerView = recyclerView
        // The tracker's pager and data callbacks live only between attach and detach.
        lifecycleTracker.attach(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(recyclerView, this, 11300059123726L).isSupported) {
            return
        }
        lifecycleTracker.detach(recyclerView)
        attachedRecyclerView = null
    }

    /**
     * Finds the item bound to a holder by scanning every map entry for its view id. It returns
     * null when the view is unbound and throws IllegalStateException if two items point to the
     * same view.
     */
    private fun itemForViewHolder(viewHolderId: Int): Long? {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(viewHolderId, this, 11343008797704L)
            if (result.isSupported) {
                return result.result as Long?
            }
        }
        val size = holderIdsByItemId.size()
        var item: Long? = null
        for (i in 0 until size) {
            if (holderIdsByItemId.valueAt(i) == viewHolderId) {
                check(item == null) { "Design assumption violated: a ViewHolder can only be bound to one item at a time." }
                item = holderIdsByItemId.keyAt(i)
            }
        }
        return item
    }

    fun getItemOrNull(pos: Int): KGTalleRel? {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(pos, this, 11338713829903L)
            if (result.isSupported) {
                return result.result as KGTalleRel?
            }
        }
        // Returns null outside 0 until size; for example, -1 or size itself both give null.
        return if (pos < 0 || pos >= items.size) null else items[pos]
    }


    fun getItem(position: Int): KGTalleRel {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(position, this, 11325828928012L)
            if (result.isSupported) {
                return result.result as KGTalleRel
            }
        }
        // Unlike getItemOrNull, an out-of-range position throws here.
        return items[position]
    }

    fun release() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 11347303765001L).isSupported) {
            return
        }
        for (ref in pageRefs) {
            ref.get()?.onDestroy()
        }
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }


    /** Page change callback registered on the pager; it does no work of its own.  */
    class PageSelectionCallback internal constructor() : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (SwordSwitches.switches1 != null) {
                SwordProxy.proxy1Arg(position, this, 11957189129743L).isSupported
            }
        }
    }

    override fun onBindViewHolder(page: AbsPlayerSubPage, position: Int) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(page, position, this, 11321533960715L).isSupported) {
            return
        }
        // The page content is refreshed first. The id bookkeeping and lifecycle update come after
        // it, and attachToPlayerPage runs last.
        page.refreshMusic(getItem(position))
        val itemId = page.itemId
        val view = page.rootView
        val id = page.rootView.id
        // Design assumption: one view can only be bound with one item at a time, and vice versa.
        lifecycleTracker.updatePageState(page)
        // This is recorded after updatePageState, so that call still sees the view's previous
        // binding. It removes a stale entry for a different item or, if the view was unbound,
        // moves the page to CREATED.
        holderIdsByItemId.put(itemId, id)
        // A view that is already attached must have no parent yet, or the check throws. The layout
        // listener then dispatches states once the view gains a parent.
        if (ViewCompat.isAttachedToWindow(view)) {
            check(view.parent == null) { "Design assumption violated." }
            view.addOnLayoutChangeListener(AttachLayoutListener(view, this))
        }
        page.attachToPlayerPage(getItem(position),position)
    }


    override fun onBindViewHolder(
        page: AbsPlayerSubPage,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (SwordSwitches.switches1 != null
            && SwordProxy.proxy3Arg(page, position, payloads, this, 11317238993418L).isSupported
        ) {
            return
        }
        // With no payloads, super forwards to the full two-argument bind. Otherwise each payload
        // must be a String, or the cast throws, and each one triggers a partial refresh.
        if (CollectionUtils.isEmpty(payloads)) {
            super.onBindViewHolder(page, position, payloads)
            return
        }
        for (payload in payloads) {
            page.refreshPartView(items.get(position), position, payload as String)
        }
    }

    override fun onCreateViewHolder(
        container: ViewGroup,
        viewType: Int
    ): AbsPlayerSubPage {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy2Arg(container, viewType, this, 11312944026121L)
            if (result.isSupported) {
                return result.result as AbsPlayerSubPage
            }
        }
        // The container fills its parent. Its generated id is the key the adapter uses to
        // recognise the holder, so it has to be unique for each holder.
        val layout = FrameLayout(container.context)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layout.id = ViewCompat.generateViewId()
        // The container's view state is not saved or restored under its generated id.
        layout.isSaveEnabled = false
        val card = NPlayerSongCardPage(pageLayer, layout)
        pageRefs.add(WeakReference(card))
        return card
    }

    override fun onViewAttachedToWindow(holder: AbsPlayerSubPage) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(holder, this, 11304354091023L).isSupported) {
            return
        }
        super.onViewAttachedToWindow(holder)
        // On attach, the current page is raised to RESUMED and a neighbour to STARTED.
        lifecycleTracker.updatePageState(holder)
    }

    override fun onViewRecycled(page: AbsPlayerSubPage) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(page, this, 11308649058824L).isSupported) {
            return
        }
        // Only a page that is still mapped is updated and unmapped. Because it is detached by now,
        // a RESUMED page drops to STARTED. The page's own onViewRecycled runs in every case.
        val item =  itemForViewHolder(page.rootView.id)
        if (item != null) {
            lifecycleTracker.updatePageState(page)
            holderIdsByItemId.remove(item)
        }
        page.onViewRecycled()
    }

    /**
     * A one-shot layout listener for views that were bound while attached but had no parent yet.
     */
    class AttachLayoutListener internal constructor(
        private val view: View,
        private val adapter: RecognizeResponse
        ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
            v: View ,
            left: Int,
            top: Int,
            right:Int,
            bottom:Int,
            oldLeft: Int,
            oldTop:Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(
                    arrayOf<Any>(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom),
                    this,
                    11076720821258L
                ).isSupported
            ) {
                return
            }
            // Layouts that happen before the view has a parent are ignored. The first layout with
            // a parent removes the listener and dispatches without forcing, so nothing happens if
            // the current item id was already handled.
            if (view.parent != null) {
                view.removeOnLayoutChangeListener(this)
                adapter.lifecycleTracker.dispatchLifecycleStates(false)
            }
        }
    }


    class PageLifecycleTracker(
        private val adapter: RecognizeResponse,
        private val viewPager: ViewPager2
    ) {
        private var attachedRecyclerView: RecyclerView? = null
        /**
         * The value -1 means nothing has been dispatched yet. Since ids are positions of 0 or
         * more, the first dispatch never matches it.
         */
        private var lastItemId = -1L
        /**
         * Each transition below is queued and then flushed straight away.
         */
        private val stateHelper = PageTransactionQueue()
        private val dataObserver: RecyclerView.AdapterDataObserver =
            object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 11398843373069L).isSupported) {
                        return
                    }
                    dispatchLifecycleStates(true)
                }
            }


        private val pageCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // This fires on every scroll-state change, but dispatchLifecycleStates does
                // nothing until the state is idle, so in effect it runs when scrolling settles.
                dispatchLifecycleStates(false)
            }
            override fun onPageSelected(position: Int) {
                if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy1Arg(position, this, 11351598732298L).isSupported
                ) {
                    return
                }
                dispatchLifecycleStates(false)
            }
        }

        private fun isAdjacent(src: Int, dst: Int): Boolean {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy2Arg(src, dst, this, 11175505070601L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Positions count as adjacent when they differ by at most 1, and equal positions count
            // too. For example, 4 and 5 are adjacent, while 4 and 6 are not.
            return abs(dst - src) <= 1
        }

        fun attach(recyclerView: RecyclerView) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(recyclerView, this, 11179800037898L).isSupported) {
                return
            }
            this.attachedRecyclerView = recyclerView
            viewPager.registerOnPageChangeCallback(pageCallback)
            adapter.registerAdapterDataObserver(dataObserver)
        }

        fun detach(recyclerView: RecyclerView) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(recyclerView, this, 11184095005195L).isSupported) {
                return
            }
            viewPager.unregisterOnPageChangeCallback(pageCallback)
            adapter.unregisterAdapterDataObserver(dataObserver)
            attachedRecyclerView = null
        }

        fun dispatchLifecycleStates(dataSetChanged: Boolean) {
            if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(dataSetChanged, this, 11192684939789L).isSupported
            ) {
                return
            }
            // Nothing changes while the pager is being dragged or is settling.
            if (viewPager.scrollState != ViewPager2.SCROLL_STATE_IDLE) {
                return
            }

            val itemCount: Int = adapter.itemCount
            if (itemCount == 0) {
                return
            }

            val item: Int = viewPager.currentItem
            // This guards against a current item that is left beyond the end of a shortened list.
            if (item >= itemCount) {
                return
            }

            val itemId: Long = adapter.getItemId(item)
            // For example, if the pager stays on item 2 and the data is replaced, the id 2 equals
            // lastItemId, but dataSetChanged is true, so the dispatch continues.
            if (itemId == lastItemId && !dataSetChanged) {
                return
            }
            // This is updated before the RecyclerView check, so a dispatch made while detached
            // still uses up this id.
            lastItemId = itemId

            val rv: RecyclerView = attachedRecyclerView ?: return
            // The result can be null if the selected position has no laid-out holder yet.
            val selectedHolder = rv.findViewHolderForAdapterPosition(item) as? AbsPlayerSubPage
            for (i in 0 until rv.childCount) {
                val holder = rv.getChildViewHolder(rv.getChildAt(i))
                if (holder !is AbsPlayerSubPage) {
                    continue
                }
                // Only the laid-out neighbours of the current item are moved to STARTED; pages
                // further away are not changed here. With the current item at 5, the children at 4
                // and 6 are started.
                if (holder.adapterPosition != item && isAdjacent(holder.adapterPosition, item)) {
                    stateHelper
                        .transitionTo(holder, Lifecycle.State.STARTED)
                        .flush()
                }
            }
            // The selected page is resumed after its neighbours have been started.
            if (selectedHolder != null) {
                stateHelper
                    .transitionTo(selectedHolder, Lifecycle.State.RESUMED)
                    .flush()
            }
        }

        /**
         * Brings one page's state in line with the current item and whether its view is attached.
         * It is called on bind, on attach and on recycle.
         */
        fun updatePageState(page: AbsPlayerSubPage) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(page, this, 11188389972492L).isSupported) {
                return
            }
            val pageView = page.rootView
            val currentItem: Int = viewPager.currentItem
            val position: Int = page.adapterPosition
            val id: Long = page.getItemId()
            val viewHolderId: Int = page.rootView.id

            // Despite its name, this is the item the map currently ties to this page's view id.
            val idOfPageCurrentlyBoundToPosition: Long? = adapter.itemForViewHolder(viewHolderId)
            if (idOfPageCurrentlyBoundToPosition != null) {
                if (idOfPageCurrentlyBoundToPosition != id) {
                    adapter.holderIdsByItemId.remove(idOfPageCurrentlyBoundToPosition)
                }
            } else {
                stateHelper
                    .transitionTo(page, Lifecycle.State.CREATED)
                    .flush()
            }

            // An attached page is resumed if it is current and started if it is adjacent; any
            // other attached page keeps its state. A detached page only drops from RESUMED to
            // STARTED, and lower states stay as they are.
            if (ViewCompat.isAttachedToWindow(pageView)) {
                if (position == currentItem) {
                    if (!page.lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) {
                        stateHelper
                            .transitionTo(page, Lifecycle.State.RESUMED)
                            .flush()
                    }
                } else if (isAdjacent(position, currentItem)) {
                    stateHelper
                        .transitionTo(page, Lifecycle.State.STARTED)
                        .flush()
                }
            } else {
                if (page.lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) {
                    stateHelper
                        .transitionTo(page, Lifecycle.State.STARTED)
                        .flush()
                }
            }
        }
    }
}
