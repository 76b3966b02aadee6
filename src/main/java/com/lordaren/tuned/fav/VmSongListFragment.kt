/*
 * Shows a paged song list drawn from a repository that a subclass supplies, switching between
 * loading, error, empty and content views as the view model publishes SongListState values.
 * onViewCreated builds the views and adapter, then initData installs the view model, repository
 * and player presenter, observes state and asks for the first page. Adapter callbacks send taps to
 * the presenter and load-more requests to the view model, while a local broadcast receiver and
 * optional pull-to-refresh trigger further updates. onDestroyView releases and nulls the launcher,
 * view model, presenter and receiver, so the next view rebuilds them in initData.
 */
package com.lordaren.tuned.fav

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SongPage
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.KGLoadFailureCommonView1
import com.zaltatro.common.widget.ptr.VmTextRefreshingLoadingView
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.android.skin.KGLinearLayoutManager
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshBinder
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerView
import com.zaltatro.ktv.ums.util.CommonUtil
import com.zaltatro.uilib.widget.recyclerview.KGUIRecyclerBaseView
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode

import app.favorite.list.FavoriteSongPlayer
import app.favorite.list.SongAction
import app.favorite.list.SongListState
import app.favorite.list.SongPagerLauncher
import app.favorite.list.PageState
import app.favorite.list.VmSongListViewModel

import app.queue.ui.SongQueueAdapter2

import app.broadcast.BroadcastUtils
import app.resource.ids.LayoutIds
import app.resource.ids.ViewIds
import math.MathUtils2
import search.SearchParams

import java.lang.ref.WeakReference

/**
 * Subclasses must supply pageName, pageSn, listKey and createRepository; the open members are
 * hooks that default to doing nothing or to the shared behaviour.
 */
abstract class VmSongListFragment : DelegateFragment(), View.OnClickListener {

    private lateinit var recyclerView: KGRecyclerView
    lateinit var emptyView: View
    lateinit var emptyImageView: ImageView
    lateinit var emptyTextView: TextView
    lateinit var playAllView: View
    lateinit var playCountTextView: TextView
    private lateinit var loadingView: View
    private var contentView: View? = null
    private var commLoadingView: KG11CommLoadingView? = null
    private var failureView: KGLoadFailureCommonView1? = null
    private var pullToRefreshView: KG11PullToRefreshRecyclerView? = null
    /**
     * Set when a pull-down starts and cleared by handleRefreshComplete once a settled state
     * arrives, so only user-started refreshes close the pull header.
     */
    private var refreshing = false

    var viewModel: VmSongListViewModel? = null
        private set
    private var listPresenter: FavoriteSongPlayer? = null
    private var songAdapter: SongQueueAdapter2? = null
    private var musicActionDelegate: SongPagerLauncher? = null

    abstract val pageName: String

    abstract val pageSn: String

    abstract val listKey: String

    /**
     * The chosen layout must contain the ids that createRecyclerView looks up for the same mode:
     * the plain recycler view, or the refresh container and pull-to-refresh list.
     */
    open val layoutId: Int get() =
        if (isPullToRefreshEnabled == true) LayoutIds.songListRefreshable else LayoutIds.songList

    open val errorText: String
        get() = getString(R.string.ktv_load_fail_click_tips)

    open val titleText: String
        get() = viewModel?.getRepository()?.title ?: getString(R.string.navigation_my_fav)

    open val isTitleBarHidden: Boolean get() = false

    val presenter: FavoriteSongPlayer? get() = listPresenter

    val songListAdapter: SongQueueAdapter2? get() = songAdapter

    val recyclerViewOrNull: KGRecyclerView?
        get() = if (::recyclerView.isInitialized) recyclerView else null

    /**
     * Falls back to 0 while no view model exists, which is before initData and after
     * onDestroyView; an available repository gives its listId, otherwise its typeId is used.
     */
    val repositoryId: Long
        get() {
            val repository = viewModel?.getRepository() ?: return 0L
            return if (repository.isAvailable == true) repository.listId else repository.typeId
        }

    open val isPullToRefreshEnabled: Boolean get() = false

    open val extraActions: List<String> get() = emptyList()

    abstract fun createRepository(): VmSongListRepository

    open fun resolveSingerDisplayName(music: KGMusicForUI): String? =
        SingerNameHelper.getMusicSingerName(music)

    open fun onPlayAllClicked() {
        listPresenter?.playList(
            viewModel?.getSongList(),
            viewModel?.getRepository()?.subtitle
        )
    }

    override fun getSourcePath(): String = pageName

    open fun onMusicClicked(music: KGMusicForUI, position: Int) {
        listPresenter?.playFromList(
            attachMusicBIData(music),
            viewModel?.getSongList(),
            position,
            repositoryId,
            viewModel?.getRepository()?.subtitle ?: ""
        )
    }

    fun showMusicMenu(music: KGMusicForUI, page: SongAction) {
        musicActionDelegate?.playSong(music, page)
    }

    open fun onMusicLongPress(music: KGMusicForUI, position: Int) {}

    open fun onEmptyViewShown() {}

    open fun handleBroadcast(action: String, intent: Intent): Boolean = false

    /**
     * Only rows currently on screen are rebound. For example, with rows 3 to 9 visible, position
     * 12 is skipped; a negative position, a missing recycler view or a layout manager that is not
     * linear is ignored.
     */
    fun notifyItemChangedIfVisible(position: Int) {
        if (position < 0) return
        val rv = recyclerViewOrNull ?: return
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (position in first..last) {
            songListAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Writes a params string keyed "ffrom" with this page's pageSn into the song itself and
     * returns that same instance; a null song passes through untouched.
     */
    fun attachMusicBIData(music: KGMusicForUI?): KGMusicForUI? {
        if (music != null) {
            val params = SearchParams("")
            params.putParam("ffrom", pageSn)
            music.setMusicBIData(params.toJoinedString())
        }
        return music
    }

    open fun prepareArguments() {}

    /**
     * With the default titleText the view model is still null here, because initViews runs before
     * initData, so the navigation_my_fav fallback title is what appears unless a subclass
     * overrides titleText.
     */
    open fun setupTitleBar() {
        if (shouldSkipTitleDelegate()) return
        enableTitleDelegate()
        initDelegates()
        titleDelegate.setTitle(titleText)
        titleDelegate.applyDefaultTitleStyle()
        titleDelegate.setMenuVisible(false)
        titleDelegate.setSearchVisible(false)
        titleDelegate.setShareVisible(false)
        titleDelegate.setMoreVisible(false)
        titleDelegate.setBackgroundColorRes(com.zaltatro.common.R.color.tt_login_bg_color)
    }

    open fun shouldSkipTitleDelegate(): Boolean = false

    /**
     * A tap on the failure view reloads the first page only when the network is available and
     * CommonUtil.isWithinInterval(800) returns false.
     */
    open fun bindRetryView(view: View) {
        failureView?.setOnClickListener {
            if (!NetworkUtils.isNetworkAvailable(requireContext())) return@setOnClickListener
            if (CommonUtil.isWithinInterval(800)) return@setOnClickListener
            viewModel?.loadFirstPage()
        }
    }

    override fun hasFakeNavigationBar(): Boolean = false

    /**
     * Only the play-all row is handled; the click listener is attached to nothing else in this
     * class.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.playAllLayout -> onPlayAllClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so overrides can read arguments but must not touch views.
        prepareArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * The view model is released and nulled along with the presenter, so initData recreates the
     * presenter against a fresh repository on the next view; the receiver is unregistered last.
     */
    override fun onDestroyView() {
        musicActionDelegate?.release()
        musicActionDelegate = null
        super.onDestroyView()
        viewModel?.release()
        viewModel = null
        listPresenter?.release()
        listPresenter = null
        songAdapter = null
        pullToRefreshView = null
        refreshing = false
        unregisterReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new launcher is made for each view and released in onDestroyView.
        musicActionDelegate = SongPagerLauncher(this)
        initViews(view)
        initData()
        registerReceiver()
        // Runs after initViews, which is what stores pullToRefreshView; otherwise
        // setupPullToRefresh would find nothing and return.
        if (isPullToRefreshEnabled == true) {
            setupPullToRefresh()
        }
        reportPageView()
    }

    private fun initViews(view: View) {
        setupTitleBar()
        recyclerView = createRecyclerView(view)
        emptyView = view.findViewById(ViewIds.emptyView)
        emptyImageView = view.findViewById(ViewIds.emptyImage)
        emptyTextView = view.findViewById(ViewIds.emptyText)
        playAllView = view.findViewById(ViewIds.playAllLayout)
        playCountTextView = view.findViewById(ViewIds.playCountText)
        bindLoadingViews(view)
        bindRetryView(view)
        applyPlayingBarPadding()

        playAllView.setOnClickListener(this)
        // A null singer name from resolveSingerDisplayName is shown as an empty string.
        songAdapter = SongQueueAdapter2(requireContext()) { resolveSingerDisplayName(it) ?: "" }
        songAdapter?.onItemClick = { music, position -> onMusicClicked(music, position) }
        // The action button plays just this song, stamped with this page's data, instead of
        // playing from the list.
        songAdapter?.onActionClick = { music, _ -> listPresenter?.playSingle(attachMusicBIData(music)) }
        // Avatar taps are sent to the onMusicLongPress hook, which does nothing unless a subclass
        // overrides it.
        songAdapter?.onAvatarClick = { music, position -> onMusicLongPress(music, position) }
        songAdapter?.onLoadMore = {
            viewModel?.loadNextPage()
        }
        recyclerView.setIgnoreExtraArea(true)
        recyclerView.setLayoutManager(KGLinearLayoutManager(context))
        recyclerView.setAdapter(songAdapter)
        // Attached after the adapter is set so that scrolling near the end fires onLoadMore, which
        // asks the view model for the next page.
        songAdapter?.attachLoadMoreListener(recyclerView)
    }

    /**
     * In refreshable mode the header is inserted at index 0 of the container and hidden, then
     * bound to the pull view. The inner refreshable list is returned as the working recycler view,
     * and the wrapper is kept for setupPullToRefresh.
     */
    open fun createRecyclerView(view: View): KGRecyclerView {
        if (!isPullToRefreshEnabled) {
            return view.findViewById(ViewIds.recyclerView)
        }
        val pullToRefreshLayout = view.findViewById<FrameLayout>(ViewIds.refreshContainer)
        val pullView = view.findViewById<KG11PullToRefreshRecyclerView>(ViewIds.pullToRefreshRecyclerView)
        pullToRefreshView = pullView
        val header = VmTextRefreshingLoadingView(view.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            visibility = View.GONE
        }
        pullToRefreshLayout.addView(header, 0)
        KG11PullToRefreshBinder(pullToRefreshLayout, header, pullView).bind()
        return pullView.refreshableView as KGRecyclerView
    }

    private fun bindLoadingViews(view: View) {
        contentView = view.findViewById(ViewIds.loadingLayout)
        commLoadingView = view.findViewById(ViewIds.commLoadingView)
        failureView = view.findViewById(ViewIds.loadFailureView)
        // loadingView is the same container as contentView, and the error state is also shown
        // inside it; the non-null assertion throws if the layout has no loadingLayout id.
        loadingView = contentView!!
    }

    private fun setupPullToRefresh() {
        val refreshView = pullToRefreshView ?: return
        refreshView.setMode(PullMode.PULL_FROM_START)
        refreshView.setOnRefreshListener(object : KGUIPullToRefreshBase.OnRefreshListener2<KGUIRecyclerBaseView> {
            // Only pulling from the start is enabled, so the pull-up callback just declines.
            override fun onPullUpToRefresh(refreshView: KGUIPullToRefreshBase<KGUIRecyclerBaseView>): Boolean = false
            override fun onPullDownToRefresh(refreshView: KGUIPullToRefreshBase<KGUIRecyclerBaseView>): Boolean {
                refreshing = true
                viewModel?.refreshData()
                return true
            }
        })
    }

    private fun initData() {
        // Looked up for each view: the fragment's store hands back the same view model, whose
        // repository release() dropped with the last view.
        if (viewModel == null) {
            viewModel = ViewModelProvider(this).get(VmSongListViewModel::class.java)
            viewModel?.setRepository(createRepository())
            listPresenter = FavoriteSongPlayer(
                this,
                viewModel?.getRepository()?.title,
                viewModel?.getRepository()?.typeId ?: -8L
            )
        }
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so each recreated view adds exactly one new observer.
        viewModel?.getStateLiveData()?.observe(
            getViewLifecycleOwner()
        ) { state ->
            onStateChanged(state)
        }
        // Runs for every new view, including when the fragment returns from the back stack, so the
        // list is always reloaded from the first page.
        viewModel?.loadFirstPage()
    }

    private fun onStateChanged(state: SongListState) {
        // Called before the view switch so the pull header closes on the same state that replaces
        // the list.
        handleRefreshComplete(state)
        when (state.pageState) {
            PageState.NORMAL -> showContent(state)
            PageState.ERROR -> showErrorView()
            PageState.LOADING -> showLoadingView()
            PageState.EMPTY -> showEmptyView()
        }
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.zaltatro.android.music.playstatechanged")
        // Subclasses add their own actions here; they reach handleBroadcast before the default
        // play-state handling.
        extraActions.forEach { intentFilter.addAction(it) }
        BroadcastUtils.registerLocalReceiver(broadcastReceiver, intentFilter)
    }

    private fun unregisterReceiver() {
        BroadcastUtils.unregisterReceiver(broadcastReceiver)
    }

    private fun reportPageView() {
        StarlinkReporter.report(StarlinkEvent.create("page_view").putField("page_sn", pageSn))
    }

    private fun showEmptyView() {
        loadingView.visibility = View.GONE
        commLoadingView?.visibility = View.GONE
        failureView?.visibility = View.GONE
        recyclerView.visibility = View.GONE
        playAllView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        // The listener is cleared before onEmptyViewShown so a subclass can install its own click
        // handler in that hook.
        emptyView.setOnClickListener(null)
        onEmptyViewShown()
    }

    private fun showLoadingView() {
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        playAllView.visibility = View.GONE
        failureView?.visibility = View.GONE
        commLoadingView?.visibility = View.VISIBLE
        loadingView.visibility = View.VISIBLE
    }

    private fun showErrorView() {
        recyclerView.visibility = View.GONE
        playAllView.visibility = View.GONE
        emptyView.visibility = View.GONE
        failureView?.setText(errorText)
        // INVISIBLE rather than GONE keeps the spinner's space in the shared container, so the
        // failure view stays in place while the spinner is hidden.
        commLoadingView?.visibility = View.INVISIBLE
        failureView?.visibility = View.VISIBLE
        loadingView.visibility = View.VISIBLE
    }

    private fun showContent(state: SongListState) {
        loadingView.visibility = View.GONE
        commLoadingView?.visibility = View.GONE
        failureView?.visibility = View.GONE
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        playAllView.visibility = View.VISIBLE
        playCountTextView.text = "${state.total}"
        // The adapter's hasMore comes from the state, while its isLoadingMore flag takes the view
        // model's canLoadMore answer.
        val hasMore = viewModel?.canLoadMore() == true
        songAdapter?.hasMore = state.hasMore == true
        songAdapter?.isLoadingMore = hasMore
        songAdapter?.updateCurrentMixId()
        // For example, with 20 rows held, appendTail set and 40 incoming songs, rows 20 to 39 are
        // appended. With 20 incoming or an empty adapter, the whole list is replaced and redrawn.
        val existing = songAdapter?.songCount ?: 0
        val incoming = state.musicList.size
        // Only the tail beyond what the adapter already holds is appended
        if (state.appendTail && existing > 0 && incoming > existing) {
            songAdapter?.appendSongs(state.musicList.subList(existing, incoming))
        } else {
            songAdapter?.setData(state.musicList)
            songAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The bottom offset is floored at zero and added only when positive. Turning off clipToPadding
     * lets rows scroll into the added padding above the playing bar.
     */
    private fun applyPlayingBarPadding() {
        if (hasPlayingBar() == false) return
        val extra = MathUtils2.atLeast(
            SongPage.getBottomOffset(false),
            0
        )
        if (extra > 0) {
            recyclerView.clipToPadding = false
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                recyclerView.paddingBottom + extra
            )
        }
    }

    /**
     * A LOADING state leaves the pull header open; the first NORMAL, EMPTY or ERROR state after a
     * pull-down ends it and clears the flag.
     */
    private fun handleRefreshComplete(state: SongListState) {
        if (!isPullToRefreshEnabled || !refreshing) return
        when (state.pageState) {
            PageState.NORMAL, PageState.EMPTY, PageState.ERROR -> {
                refreshing = false
                pullToRefreshView?.onRefreshComplete()
            }
            else -> {}
        }
    }

    /**
     * The receiver holds the fragment only weakly, so a broadcast that arrives after the fragment
     * is collected is dropped.
     */
    private val broadcastReceiver: FragmentReceiver =
        object : FragmentReceiver(WeakReference<VmSongListFragment>(this)) {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val action = intent.action ?: return
            val fragment = fragmentRef.get() ?: return
            if (DebugLog.reportLogEnabled) {
                DebugLog.logInfoWithStack(
                    "VmSongListFragment",
                    "VmSongListFragment onReceive action=$action"
                )
            }
            // A subclass that returns true from handleBroadcast fully takes over that action,
            // including the play-state change.
            if (fragment.handleBroadcast(action, intent)) return
            if (action == "com.zaltatro.android.music.playstatechanged") {
                // On a play-state change the view model state is reset and every row is redrawn,
                // so the marking of the currently playing song follows the player.
                fragment.viewModel?.resetState()
                fragment.songAdapter?.updateCurrentMixId()
                fragment.songAdapter?.notifyDataSetChanged()
            }
        }
    }

    // Holds the fragment weakly so the registered receiver does not keep it alive.
    private abstract class FragmentReceiver(fragmentRef: WeakReference<VmSongListFragment>) : BroadcastReceiver() {
        val fragmentRef: WeakReference<VmSongListFragment> = fragmentRef
    }

    companion object
}
