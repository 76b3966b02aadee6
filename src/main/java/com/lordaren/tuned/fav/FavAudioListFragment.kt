/*
 * Shows one song list, either the favourites list or another playlist, as the adapter's
 * isFavoriteList decides. onCreate reads the list name, then onViewCreated binds the views, builds
 * FavAudioListDataBindDelegate with row callbacks, starts a load and registers a local broadcast
 * receiver. The adapter's data-loaded callback updates the song count and switches between the
 * list and the empty view. Broadcasts refresh, reload or prune the adapter, but only while the
 * fragment is still reachable. onDestroyView releases the more-menu helper and the adapter, then
 * unregisters the receiver.
 */
package com.lordaren.tuned.fav

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.broadcast.BroadcastUtils
import app.favorite.list.FavAudioListDataBindDelegate
import app.favorite.list.FavoritePlayHelper
import app.favorite.list.SongPagerLauncher
import app.favorite.list.SongAction
import app.nplayer.recommend.DetailSourceHelper
import app.resource.ids.LayoutIds
import app.resource.ids.ViewIds
import com.zaltatro.android.common.delegate.DelegateFragmentV2
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.widget.KGTransImageButton
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.page.face.TitleBar
import java.lang.ref.WeakReference
import skincolor.SkinColorKey
import math.MathUtils2
import resids.DimenRes2
import skin.custom.SkinManager

/**
 * FavAudioListFragment
 *
 *
 * 我喜欢的歌曲 / 我创建的歌单详情
 *
 */
@PageInfoAnnotation(id = 151369488)
open class FavAudioListFragment : DelegateFragmentV2(), View.OnClickListener {

    companion object {
        /**
         * Marks the page as embedded, so onViewCreated hides the header and sets a background. It
         * also passes a playListName for readArguments to check with StringUtils2.hasText.
         */
        fun createInstance(): FavAudioListFragment {
            return FavAudioListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("extra_embedded", true)
                    putString("playListName", "")
                }
            }
        }

        /**
         * Lets the broadcast receiver reach the private adapter through the fragment it took from
         * its weak reference; returns null before setupAdapter runs or when there is no context.
         */
        private fun getAdapter(fragment: FavAudioListFragment): FavAudioListDataBindDelegate? {
            return fragment.adapter
        }
        /**
         * A null list counts as empty, so null shows the count "0" and the empty view, and hides
         * the list and the play-all button.
         */
        private fun onListLoaded(fragment: FavAudioListFragment, songs: List<KGMusicForUI>?) {
            val isEmpty = songs.isNullOrEmpty()
            fragment.playCountTextView.text = (songs?.size ?: 0).toString()
            fragment.showEmptyState(isEmpty)
        }

        private fun onItemPlay(fragment: FavAudioListFragment, ui: KGMusicForUI, index: Int) {
            // Passes the full current item list with the tapped index so playback can start from
            // that position; with no adapter, the playlist id falls back to 0 and specialId to "".
            fragment.statHelper?.playFromList(
                ui,
                fragment.adapter?.getItems(),
                index,
                fragment.adapter?.getPlaylistId() ?: 0L,
                fragment.adapter?.specialId ?: "",
            )
        }

        private fun onItemRemove(fragment: FavAudioListFragment, ui: KGMusicForUI, @Suppress("UNUSED_PARAMETER") index: Int) {
            // A long click plays only the pressed song through playSingle; the index is ignored.
            fragment.statHelper?.playSingle(ui)
        }

        private fun onItemMore(fragment: FavAudioListFragment, ui: KGMusicForUI, @Suppress("UNUSED_PARAMETER") index: Int) {
            // Only a favourites list uses SongAction.LIKE; any other list, or a missing adapter,
            // uses SongAction.PLAYLIST.
            val action = when {
                fragment.adapter?.isFavoriteList() == true -> SongAction.LIKE
                else -> SongAction.PLAYLIST
            }

            fragment.moreHelper?.playSong(
                ui,
                action,
                fragment.adapter?.specialId,
                fragment.listName
            )

        }

        private fun limitTitleWidth(titleView: TextView, menuLayout: View, spacing: Int) {
            // The width is the gap from the title's left edge to the menu's left edge minus
            // spacing, floored at 0: menu left 900, title left 120, spacing 24 gives 756, while
            // menu left 100 gives -44, which becomes 0.
            val maxWidth = MathUtils2.max(menuLayout.left - titleView.left - spacing, 0)
            titleView.maxWidth = maxWidth
        }

    }

    private lateinit var recyclerView: KGRecyclerView
    private var adapter: FavAudioListDataBindDelegate? = null
    private var statHelper: FavoritePlayHelper? = null

    private lateinit var emptyView: View
    private lateinit var emptyTextView: TextView
    private lateinit var playAllView: View
    private lateinit var playCountTextView: TextView

    private var listName: String? = null
    private var moreHelper: SongPagerLauncher? = null
    /**
     * Built in init and holds the fragment only through a WeakReference, so once the fragment is
     * collected, onReceive returns without acting.
     */
    private val receiver: WeakReceiver

    init {
        val ref = WeakReference(this)
        receiver = object : WeakReceiver(ref) {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Drops broadcasts with a null intent or action.
                val action = intent?.action ?: return
                val fragment = fragmentRef.get() ?: return

                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(
                        "FavAudioListFragment",
                        "FavAudioListFragment onReceive action=$action"
                    )
                }

                when (action) {
                    "com.zaltatro.android.music.playstatechanged" -> {
                        // A play-state change only redraws the existing rows; it does not reload
                        // the data.
                        getAdapter(fragment)?.refreshAdapter()
                    }

                    "com.zaltatro.android.mymusic.fav.cloudsycing" -> {
                        // A cloud sync triggers checkAndRefresh only when it reports success; a
                        // missing flag counts as failure.
                        if (intent.getBooleanExtra(
                                "KEY_FAV_CLOUD_SUCCESS",
                                false
                            )
                        ) {
                            getAdapter(fragment)?.checkAndRefresh()
                        }
                    }

                    "com.zaltatro.android.update_fav_btn_state" -> {
                        // The id arrives as an Int and is widened to Long for the comparison. With
                        // no adapter the local id is 0, so a broadcast without the extra still
                        // matches, and the reload on a null adapter then does nothing.
                        val playListId = intent.getIntExtra("playlist_id", 0).toLong()
                        val playListId2 = getPlaylistId(fragment)

                        if (playListId == playListId2) {
                            getAdapter(fragment)?.reload()
                        }
                    }

                    "com.zaltatro.android.cloud_music_delete_success" -> {
                        removeDeletedSongs(intent, fragment)
                    }
                }
            }

            private fun getPlaylistId(fragment: FavAudioListFragment): Long {
                return getAdapter(fragment)?.getPlaylistId() ?: 0L
            }

            private fun removeDeletedSongs(tempIntent: Intent, fragment: FavAudioListFragment) {
                // The checks run in order: no id array, a different playlist, or an empty array
                // each return without changes.
                val ids = tempIntent.getStringArrayExtra("del_cloud_mixids") ?: return
                val playListId = tempIntent.getLongExtra("playlistId", 0)
                val targetId = getPlaylistId(fragment)
                if (playListId != targetId) return
                if (ids.isEmpty()) return
                // Ids that do not parse become 0, so ["12", "x"] turns into [12, 0].
                val deletedList = ids.map { StringUtils2.toLongOrDefault(it, 0) }

                getAdapter(fragment)?.removeMixIds(deletedList)
            }

        }
    }

    override fun getSourcePath(): String {
        // A missing adapter is treated as the favourites list when choosing the source path.
        return DetailSourceHelper.getDetailSource(adapter?.isFavoriteList() ?: true)
    }

    override fun onClick(v: View?) {
        // A null view maps to id 0, which matches no branch.
        when (v?.id ?: 0) {
            ViewIds.playAll -> {
                statHelper?.playAllFavorites(adapter?.getItems(), adapter?.specialId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.favAudioList, container, false)
    }

    override fun onDestroyView() {
        // The more-menu helper is released and cleared before super; the adapter is released and
        // the receiver unregistered after super.
        moreHelper?.release()
        moreHelper = null
        super.onDestroyView()
        adapter?.release()
        unregisterPlayReceiver()
    }

    override fun onInitTitleBar(titleBar: TitleBar) {
        super.onInitTitleBar(titleBar)
        val backBtn =
            titleBar.getView().findViewById<KGTransImageButton>(R.id.common_tool_bar_btn_back)
        val titleView = titleBar.getView().findViewById<TextView>(R.id.tool_bar_title)
        val menuLayout = titleBar.getView().findViewById<View>(R.id.tool_bar_menu_layout)
        // Spacing kept between the title's right edge and the menu, applied in limitTitleWidth.
        val margin = resources.getDimensionPixelSize(DimenRes2.titleSpacing)
        backBtn.setImageResource(R.drawable.ic_1stnavigator_back)
        backBtn.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
        titleBar.getTitle().setText(getListTitle())
        titleView.apply {
            isSingleLine = true
            setEllipsize(TextUtils.TruncateAt.MARQUEE)
            // -1 makes the marquee repeat indefinitely; the view must be selected for the marquee
            // to scroll.
            marqueeRepeatLimit = -1
            isSelected = true
        }
        // Posted so the measurement runs after layout, once the left positions of the title and
        // menu are known.
        titleView.post { limitTitleWidth(titleView, menuLayout, margin) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created once per view and released in onDestroyView.
        moreHelper = SongPagerLauncher(this)
        if (isEmbedded()) {
            view.setBackgroundResource(R.color.tt_login_bg_color)
            view.findViewById<View?>(ViewIds.header)?.visibility = View.GONE
        }
        // bindViews must run before setupAdapter, which needs recyclerView and emptyTextView. The
        // receiver is registered last, so broadcasts only arrive once the adapter exists.
        bindViews(view)
        setupAdapter()
        registerPlayReceiver()
    }

    private fun showEmptyState(isEmpty: Boolean) {
        if (!isEmpty) {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            playAllView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            playAllView.visibility = View.GONE
        }
    }

    private fun registerPlayReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.zaltatro.android.music.playstatechanged")
        filter.addAction("com.zaltatro.android.mymusic.fav.cloudsycing")
        filter.addAction("com.zaltatro.android.update_fav_btn_state")
        filter.addAction("com.zaltatro.android.cloud_music_delete_success")
        BroadcastUtils.registerLocalReceiver(receiver, filter)
    }

    private fun unregisterPlayReceiver() {
        BroadcastUtils.unregisterReceiver(receiver)
    }

    private fun readArguments() {
        // A missing argument falls back to the default title. The hasText check then also swaps in
        // the default for a name that is present but has no text.
        val rawListName = arguments?.getString("playListName") ?: getString(R.string.navigation_my_fav)
        listName = rawListName
        listName = if (StringUtils2.hasText(rawListName)) listName else getString(R.string.navigation_my_fav)
    }

    private fun setupAdapter() {
        // With no context the adapter stays null, and every later adapter call in this method is
        // skipped. The callbacks convert the index to Int before passing it on.
        adapter = context?.run { FavAudioListDataBindDelegate(this, recyclerView, listName) }
        adapter?.setOnDataLoaded { songs -> onListLoaded(this, songs) }
        adapter?.setOnItemClick { ui, index -> onItemPlay(this, ui, index.toInt()) }
        adapter?.setOnItemLongClick { ui, index -> onItemRemove(this, ui, index.toInt()) }
        adapter?.setOnItemButtonClick { ui, index -> onItemMore(this, ui, index.toInt()) }
        adapter?.reload()

        statHelper = FavoritePlayHelper(this, listName)

        // Only a list that is known to be non-favourites replaces the empty-state text; a null
        // adapter keeps the layout's text.
        if (adapter?.isFavoriteList() == false) {
            emptyTextView.text = "暂无歌曲"
        }
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(ViewIds.recyclerView)
        emptyView = view.findViewById(ViewIds.emptyView)
        emptyTextView = view.findViewById(ViewIds.emptyText)

        playAllView = view.findViewById(ViewIds.playAll)
        // Clicks on play-all are routed to onClick, which starts playing all items.
        playAllView.setOnClickListener(this)

        playCountTextView = view.findViewById(ViewIds.playCount)
    }

    /**
     * Missing arguments count as not embedded.
     */
    private fun isEmbedded(): Boolean = arguments?.getBoolean("extra_embedded", false) == true
    override fun getPagePath(): String = super.getPagePath()

    /**
     * Base type that gives the anonymous receiver in init access to fragmentRef.
     */
    private abstract class WeakReceiver(val fragmentRef: WeakReference<FavAudioListFragment>) : BroadcastReceiver()
    /**
     * Open so subclasses can supply their own title; onInitTitleBar shows it, and the default
     * title is used when listName is null.
     */
    open fun getListTitle():String = listName ?: getString(R.string.navigation_my_fav)

}
