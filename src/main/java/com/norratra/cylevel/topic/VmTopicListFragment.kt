/*
 * Shows one sort tab of a topic's song list in a two-column grid, switching between loading,
 * error, empty and content panels as a shared view model publishes page states. The sort type and
 * topic id travel in the arguments set by the factory and are read back for every load. Scrolling
 * down near the end asks for more, and later pages are appended to the adapter rather than
 * redrawn. Song clicks hand the latest observed state to a song player.
 */
package com.norratra.cylevel.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.R
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.KGLoadFailureCommonView1
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.uilib.widget.textview.KGUITextView
import resids.ColorIds
import app.topic.PageState
import app.topic.VmTopicListState
import app.topic.TopicListViewModel
import app.topic.TopicSongAdapter
import app.topic.VmTopicSongItem
import app.topic.TopicSongPlayer

/**
 * @Description 话题子Tab列表页
 */
@PageInfoAnnotation(id = 361089443)
class VmTopicListFragment : DelegateFragment() {

    private lateinit var loadingView: KG11CommLoadingView
    private lateinit var stateScrollView: NestedScrollView
    private lateinit var errorView: KGLoadFailureCommonView1
    private lateinit var emptyView: View
    private var emptyTextView: KGUITextView? = null

    private lateinit var recyclerView: KGRecyclerView

    private var viewModel: TopicListViewModel? = null

    private var adapter: TopicSongAdapter? = null

    private var itemClickHandler: TopicSongPlayer? = null

    /**
     * Only its presence is checked, to decide whether to apply the empty text color; the color
     * itself comes from a resource.
     */
    private var colors: TopicColorUtils.TopicColors? = null

    /**
     * Starts as a default instance, so a click before the first emission still passes a state to
     * the player.
     */
    private var state: VmTopicListState = VmTopicListState()

    override fun hasFakeNavigationBar(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vm_topic_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These are rebuilt by bindViews and initData on the next onViewCreated, so clearing them
        // here only drops references to the destroyed view.
        viewModel = null
        adapter = null
        itemClickHandler = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // Colors may arrive through setTopicColors before the view exists; this covers that order,
        // while setTopicColors covers the later one.
        if (colors != null) {
            applyEmptyTextColor()
        }
        // Must follow bindViews, because the first observed state immediately changes the
        // visibility of the bound views.
        initData()
    }

    companion object Factory {

        /**
         * Values go into arguments rather than fields so they survive fragment recreation.
         */
        fun create(sortType: Int, topicId: String): VmTopicListFragment =
            VmTopicListFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg_sort_type", sortType)
                    putString("arg_topic_id", topicId)
                }
            }
    }

    private fun onSongClick(
        item: VmTopicSongItem,
        position: Int
    ) {
        DebugLog.logInfoWithStack("lsl_topic", "click song position=$position title=${item.title}")
        // Does nothing once onDestroyView has cleared the handler.
        itemClickHandler?.playTopicSong(readTopicId(), readSortType(), state, item)
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.ViewIdResources.vm_topic_recycler_view)!!
        loadingView = view.findViewById(R.ViewIdResources.vm_topic_loading_view)!!
        loadingView.setLightMode(true)
        stateScrollView = view.findViewById(R.ViewIdResources.vm_topic_state_scroll_view)!!
        errorView = view.findViewById(R.ViewIdResources.vm_topic_error_view)!!
        context?.let {
            errorView?.setTextColor(it.resources.getColor(ColorIds.stateTextColor))
        }
        errorView.setLoadFailureImg(com.zaltatro.common.R.drawable.img_defaultimg_nonetwork_white)
        emptyView = view.findViewById(R.ViewIdResources.vm_topic_empty_view)!!
        emptyTextView = emptyView.findViewById(R.ViewIdResources.vm_topic_empty_text)
        itemClickHandler = TopicSongPlayer(this@VmTopicListFragment)
        adapter = TopicSongAdapter().apply {
            setItemClickListener { item, position -> onSongClick(item, position) }
        }
        recyclerView.setIgnoreExtraArea(true)
        // The lookup gives only the trailing loading row full width; for example, with 9 items and
        // both hasMore and loadingMore true, position 8 takes 2 spans and the rest take 1.
        val manager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (position == adapter!!.itemCount - 1 && adapter!!.isHasMore() && adapter!!.isLoadingMore()) {
                        // Last item + loading more, spans both columns
                        2
                    } else {
                        1
                    }
            }
            recyclerView.layoutManager = this
        }
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(LoadMoreScrollListener(manager, this))
    }

    private fun initData() {
        // Scoped to the parent fragment, so sibling tabs under it share one view model and tell
        // their data apart by sort type.
        viewModel = ViewModelProvider(requireParentFragment())[TopicListViewModel::class.java]
        // Tied to viewLifecycleOwner, so the observer ends with the view and each new view
        // registers a fresh one.
        viewModel?.getPageState(readSortType())
            ?.observe(viewLifecycleOwner) { renderState(it!!) }
    }

    private fun renderState(state: VmTopicListState) {
        // Stored before branching, so clicks always use the latest state whichever panel is shown.
        this.state = state
        when (state.pageState) {
            PageState.LOADING -> showLoadingView()
            PageState.ERROR -> showErrorView()
            PageState.EMPTY -> showEmptyView()
            PageState.NORMAL -> showContent(state)
        }
    }

    private fun showLoadingView() {
        recyclerView.visibility = View.GONE
        stateScrollView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
        emptyView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
    }

    private fun showContent(state: VmTopicListState) {
        loadingView.visibility = View.GONE
        stateScrollView.visibility = View.GONE
        errorView.visibility = View.GONE
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        adapter?.setHasMore(state.hasMore)
        adapter?.setLoadingMore(state.isLoadingMore)
        // Append newly loaded page instead of full refresh
        val oldSize = adapter?.getSongArray()?.size ?: 0
        val newSize = state.songList.size
        // Appends only for a later page that grew the list: with 20 songs shown and 30 in a page-1
        // state, items 20..29 are appended. A first page, an empty adapter, or a list that did not
        // grow takes the full reset below.
        if (state.page > 0 && oldSize > 0 && newSize > oldSize) {
            adapter?.appendSongs(state.songList.subList(oldSize, newSize))
        } else {
            adapter?.setData(state.songList)
            adapter?.notifyDataSetChanged()
            // Small scroll nudge after the full data reset
            recyclerView.smoothScrollBy(0, -1)
        }
    }

    private fun showErrorView() {
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        stateScrollView.visibility = View.VISIBLE
        errorView.visibility = View.VISIBLE
        // Retry restarts from the first page for this tab; each error render replaces the previous
        // listener.
        errorView.setOnClickListener { viewModel?.loadFirstPage(readTopicId(), readSortType()) }
    }

    private fun showEmptyView() {
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        stateScrollView.visibility = View.VISIBLE
        emptyView.visibility = View.VISIBLE
    }

    private fun applyEmptyTextColor() {
        context?.let {
            emptyTextView?.setTextColor(it.resources.getColor(ColorIds.stateTextColor))
        }
    }

    fun setTopicColors(colors: TopicColorUtils.TopicColors) {
        this.colors = colors
        // Without a view, onViewCreated applies the color later.
        if (view != null) applyEmptyTextColor()
    }

    /**
     * Falls back to 1 when the key or the whole arguments bundle is missing.
     */
    private fun readSortType(): Int = arguments?.getInt("arg_sort_type", 1) ?: 1

    private fun readTopicId(): String = arguments?.getString("arg_topic_id") ?: ""

    /**
     * Requests another page while the user scrolls down near the end of the grid.
     */
    class LoadMoreScrollListener(
        private val manager: GridLayoutManager,
        private val fragment: VmTopicListFragment
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Upward scrolls and zero-delta layout callbacks are ignored.
            if (dy <= 0) return
            val lastVisible = manager.findLastVisibleItemPosition()
            // With 30 items, position 26 or later being visible triggers loadMore, and every
            // further downward scroll event in that range calls it again.
            if (lastVisible >= manager.itemCount - 4) {
                fragment.viewModel?.loadMore(fragment.readTopicId(), fragment.readSortType())
            }
        }
    }
}
