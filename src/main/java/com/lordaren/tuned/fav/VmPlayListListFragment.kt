/*
 * Shows the user's playlists as a list that switches between loading, empty, error and content
 * views according to the state a fragment-scoped ViewModel publishes. onViewCreated builds the
 * views and title bar, then creates and observes the ViewModel and starts a load, and registers
 * for EventBus so playlist-change events trigger a reload; onDestroyView undoes these steps. The
 * adapter is built over the fragment's own item list, so new content is copied into that list in
 * place and the adapter is notified. Row taps and the title bar's custom button hand off to
 * feature APIs fetched from ServiceLocator, and each hand-off is skipped when that feature is
 * absent.
 */
package com.lordaren.tuned.fav

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.favorite.list.PageState
import app.favorite.list.PlayListFunctionRepository
import app.favorite.list.PlayListListState
import app.favorite.list.VmPlayListListViewModel
import app.queue.ui.PlayListFunctionAdapter
import app.resource.ids.DrawableIds
import app.resource.ids.LayoutIds
import app.resource.ids.ViewIds
import com.zaltatro.android.app.dialog.base.ActionStartEndAdapter
import com.zaltatro.android.app.dialog.playlist.PlayListFunctionItem
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.evvivo.event.PlaylistChangeRefreshEvent
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SongPage
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.KGLoadFailureCommonView1
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager
import com.zaltatro.ilike.api.ILikeFeature
import com.zaltatro.ilike.api.sub.ICreatePlaylistDialog
import com.zaltatro.ilike.api.sub.OnNewCreateListener
import com.zaltatro.ktv.ums.util.CommonUtil
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import de.greenrobot.event.EventBus
import skincolor.SkinColorKey
import skin.custom.SkinManager
import service.ServiceLocator

@PageInfoAnnotation(id = 751087026)
class VmPlayListListFragment : DelegateFragment() {

    /**
     * These lateinit views are assigned in initViews, so nothing may read them before
     * onViewCreated has run.
     */
    private lateinit var recyclerView: KGRecyclerView
    private lateinit var emptyView: View
    private lateinit var emptyTextView: TextView
    /**
     * Points at the same view as loadingContainer, and the error state reuses it as well.
     */
    private lateinit var loadingView: View
    private var loadingContainer: View? = null
    private var loadingIndicator: KG11CommLoadingView? = null
    private var errorView: KGLoadFailureCommonView1? = null

    private var viewModel: VmPlayListListViewModel? = null
    private var adapter: PlayListFunctionAdapter? = null

    /**
     * The adapter keeps a reference to this exact list, so it must be refilled in place and never
     * replaced with a new list.
     */
    private val playListItems = ArrayList<PlayListFunctionItem>()
    /**
     * Kept in a field so that the creation callback and onDestroyView can dismiss the dialog after
     * showCreatePlaylistDialog returns.
     */
    private var createDialog: ICreatePlaylistDialog? = null

    private fun createPlaylistNamed(listName: String?) {
        // Turns newlines into spaces, so "Road\nTrip" becomes "Road Trip"; a null or empty name
        // passes through unchanged.
        val normalized = listName?.let { name ->
            if (TextUtils.isEmpty(name)) {
                name
            } else if (name.contains("\n")) {
                name.replace("\n", " ")
            } else {
                name
            }
        }
        ServiceLocator.get(ILikeFeature::class.java)
            ?.createILikePagerApi()
            ?.showList(normalized)
    }

    private fun reportPageView() {
        StarlinkReporter.report(
            StarlinkEvent.create("page_view")
                .putField("page_sn", "special_list_page")
        )
    }

    private fun showCreatePlaylistDialog() {
        // Returns without doing anything when CommonUtil.isWithinInterval(600) reports true.
        if (CommonUtil.isWithinInterval(600)) {
            return
        }
        val activity = getActivity() ?: return
        // Stops here when the cloud manager refuses another playlist, so no dialog is shown.
        if (!CloudPlaylistManager.getInstance().canCreateMorePlaylists(activity)) {
            return
        }

        val cloudMusicModel = CloudMusicModel()
        // The same empty list goes to the dialog through setSongs and to createNewPlaylist.
        val songList = ArrayList<KGMusic>()
        var dialog = ServiceLocator.get(ILikeFeature::class.java)
            ?.createCreatePlaylistDialog(activity, "", object : OnNewCreateListener {
                // Only the created callback below does any work; the naming callback is left
                // empty.
                override fun onNewPlaylistNamed(newPlayListName: String?) {}

                override fun onNewPlaylistCreated(
                    newPlayListName: String,
                    isPrivate: Boolean
                ) {
                    CloudPlaylistManager.getInstance().createNewPlaylist(
                        activity,
                        Initiator.fromEvent(pageKey),
                        songList,
                        "",
                        object : ActionStartEndAdapter() {
                            override fun onFinish() {
                                // Reads the field rather than a local because the field is only
                                // assigned after show() returns, and onDestroyView may have
                                // cleared it by the time this runs.
                                createDialog?.dismiss()
                            }
                        },
                        cloudMusicModel,
                        newPlayListName,
                        isPrivate
                    )
                }
            }, true)
        dialog?.setSongs(songList)
        dialog?.show()
        createDialog = dialog
    }

    private fun initData() {
        if (viewModel == null) {
            // ViewModelProvider(this) hands back the same instance for this fragment, so after
            // onDestroyView clears the field, a new view gets that instance again and it is given
            // a fresh repository.
            viewModel = ViewModelProvider(this)[VmPlayListListViewModel::class.java].apply {
                setDataSource(PlayListFunctionRepository())
            }
        }
        // The observer is tied to viewLifecycleOwner, so it goes away with the view; a null state
        // would throw because of the !!.
        viewModel?.getState()?.observe(viewLifecycleOwner, Observer { renderState(it!!) })
        viewModel?.load()
    }

    private fun renderState(state: PlayListListState) {
        // Each branch sets every view's visibility, so the view shown always matches the latest
        // state no matter which state came before.
        when (state.pageState) {
            PageState.LOADING -> showLoadingView()
            PageState.NORMAL -> showContentView(state)
            PageState.EMPTY -> showEmptyView()
            PageState.ERROR -> showErrorView()
        }
    }

    private fun showLoadingView() {
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        errorView?.visibility = View.GONE
        loadingIndicator?.visibility = View.VISIBLE
        loadingView.visibility = View.VISIBLE
    }

    private fun showEmptyView() {
        loadingView.visibility = View.GONE
        loadingIndicator?.visibility = View.GONE
        errorView?.visibility = View.GONE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    /**
     * The loading container stays visible while the indicator is only INVISIBLE, which keeps its
     * layout space; the error view shows the retry hint text.
     */
    private fun showErrorView() {
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        errorView?.setText(getString(R.string.ktv_load_fail_click_tips))
        loadingIndicator?.visibility = View.INVISIBLE
        errorView?.visibility = View.VISIBLE
        loadingView.visibility = View.VISIBLE
    }

    private fun showContentView(state: PlayListListState) {
        loadingView.visibility = View.GONE
        loadingIndicator?.visibility = View.GONE
        errorView?.visibility = View.GONE
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        // Copies the new items into the shared list before calling notifyDataSetChanged, so the
        // adapter never sees half-updated data.
        playListItems.clear()
        playListItems.addAll(state.items)
        adapter?.notifyDataSetChanged()
    }

    private fun initViews(view: View) {
        setupTitleBar()

        recyclerView = view.findViewById(ViewIds.recyclerView)
        emptyView = view.findViewById(ViewIds.emptyView)
        emptyTextView = view.findViewById(ViewIds.emptyTextView)
        // This loading view stays hidden for good; only loadingContainer takes part in the state
        // switching.
        view.findViewById<View>(ViewIds.duplicateLoadingView).visibility = View.GONE
        loadingContainer = view.findViewById(ViewIds.loadingContainer)
        loadingIndicator = view.findViewById(ViewIds.loadingIndicator)
        errorView = view.findViewById(ViewIds.errorView)
        // The !! throws if the layout has no loadingContainer.
        loadingView = loadingContainer!!

        emptyTextView.text = getEmptyText()

        val adapter = PlayListFunctionAdapter(requireContext(), playListItems)
        adapter.setItemClickListener { item, position -> openPlaylist(item, position) }
        adapter.setMoreClickListener { item, position -> openSongListPage(item, position) }
        this.adapter = adapter

        recyclerView.setIgnoreExtraArea(true)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(adapter)
        recyclerView.setItemAnimator(DefaultItemAnimator())

        // A retry tap does nothing when there is no network or when it comes within the 800
        // interval; otherwise it reloads.
        errorView?.setOnClickListener {
            if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                return@setOnClickListener
            }
            if (CommonUtil.isWithinInterval(800)) {
                return@setOnClickListener
            }
            viewModel?.load()
        }

        adjustPlayingBarMargin(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(LayoutIds.fragmentPlayListList, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Runs after initViews because the LiveData observer may deliver a state at once, and
        // renderState touches the lateinit views.
        initData()
        safeRegistEventBus()
        reportPageView()
    }

    override fun onDestroyView() {
        // The dialog is dismissed and the EventBus subscription removed before the view goes away;
        // the ViewModel field is then cleared, which makes the next initData set it up again.
        createDialog?.dismiss()
        createDialog = null
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        viewModel?.cancelLoad()
        viewModel = null
        adapter = null
        playListItems.clear()
    }

    /**
     * greenrobot EventBus calls this by name on the main thread whenever a
     * PlaylistChangeRefreshEvent is posted.
     */
    fun onEventMainThread(event: PlaylistChangeRefreshEvent?) {
        viewModel?.load(false)
    }

    fun setupTitleBar() {
        // titleDelegate is used only after enableTitleDelegate and initDelegates have run.
        enableTitleDelegate()
        initDelegates()
        titleDelegate.setTitle(getTitleText())
        titleDelegate.applyDefaultTitleStyle()
        titleDelegate.setSearchVisible(false)
        titleDelegate.setShareVisible(false)
        titleDelegate.setMoreVisible(false)
        titleDelegate.setMenuVisible(false)
        titleDelegate.setCustomButtonImageResource(DrawableIds.createPlaylistIcon)
        titleDelegate.setCustomVisible(true)
        titleDelegate.customButton.contentDescription = "创建歌单"
        titleDelegate.setCustomClickCallback { showCreatePlaylistDialog() }
        titleDelegate.setBackgroundColorRes(R.color.tt_login_bg_color)

        val color = SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR)
        // In the matrix below, each RGB output takes the skin color's channel and ignores the
        // icon's own colors, while alpha is scaled by 17/9: alpha 90 becomes 170, and any alpha of
        // 135 or more is clamped to 255.
        titleDelegate.setTitleColor(color)
        // Tints the icon with the skin's title color while keeping a boosted alpha
        titleDelegate.customButton.colorFilter = ColorMatrixColorFilter(
            ColorMatrix(
                floatArrayOf(
                    0f, 0f, 0f, 0f, Color.red(color).toFloat(),
                    0f, 0f, 0f, 0f, Color.green(color).toFloat(),
                    0f, 0f, 0f, 0f, Color.blue(color).toFloat(),
                    0f, 0f, 0f, 17f / 9f, 0f
                )
            )
        )
    }

    private fun adjustPlayingBarMargin(view: View) {
        // Returns early when there is no playing bar, when the target view is missing or when its
        // params are not MarginLayoutParams.
        if (!hasPlayingBar()) {
            return
        }
        val target = view.findViewById<View>(ViewIds.playingBarMarginView) ?: return
        val layoutParams = target.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // A negative offset is clamped to 0; the params are assigned back afterwards so that the
        // new margin takes effect.
        layoutParams.bottomMargin = SongPage.getBottomOffset(false).coerceAtLeast(0)
        target.layoutParams = layoutParams
    }

    fun openPlaylist(item: PlayListFunctionItem, position: Int) {
        // Opens the list by the playlist's name through createPlaylistNamed, which first turns any
        // newlines in it into spaces.
        createPlaylistNamed(item.playlist.playlistName)
    }

    fun openSongListPage(item: PlayListFunctionItem, position: Int) {
        val playlist = item.playlist
        // linkedMapOf keeps the insertion order; playlistId comes from playlist.position, and a
        // null tag or name is sent as an empty string.
        ServiceLocator.get(ICylevelMassifFeature::class.java)
            ?.createPagerApi()
            ?.openWithParams(
                linkedMapOf(
                    "opentype" to "1",
                    "pre_load" to "1",
                    "uitype" to "mySongList",
                    "playlistId" to playlist.position.toString(),
                    "globalID" to (playlist.tag ?: ""),
                    "isSongListDelete" to "1",
                    "isSongListEdit" to "1",
                    "name" to (playlist.playlistName ?: ""),
                    "useCache" to "0"
                )
            )
    }

    fun getTitleText(): String = "我的歌单"

    fun getEmptyText(): String = "暂无歌单"

    /**
     * Returns the source path string for this page.
     */
    override fun getSourcePath(): String = "我的/歌单"

    override fun hasFakeNavigationBar(): Boolean = false
}
