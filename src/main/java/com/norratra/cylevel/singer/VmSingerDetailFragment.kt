/*
 * Shows a singer detail page: a header with a cover carousel, name, badge, and play-all and follow
 * buttons sits above a paged song list in one RecyclerView. The launch functions pack the
 * arguments into a Bundle and open the fragment, and the private getters read them back with empty
 * or null defaults. onViewCreated binds views and creates the play, favorite and background
 * helpers, then initData gets the view model, observes header and song LiveData, and starts
 * loading. Palettes from the background helper restyle the header and list, and favorite
 * broadcasts and callbacks patch single list rows. Follow requests are guarded by followPending
 * and a request token, so a late callback is dropped once a newer request starts or onDestroyView
 * runs.
 */
package com.norratra.cylevel.singer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.broadcast.BroadcastUtils
import app.evvivo.launcher.EvvivoPageLauncher
import app.user.CommonEnvManager

import com.zaltatro.android.R
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.base.NavigationBarCompat
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.zaltatro.cylevel.follow.api.IFollowFeature

import notice.MessageDialog

import java.util.concurrent.atomic.AtomicBoolean

import service.ServiceLocator

import singer.VmSingerInfo as SingerInfo2
import singer.VmSingerPalette as SingerPalette
import singer.PritaVikController
import singer.VmSingerSongItem as SingerSongItem
import singer.SingerSongsAdapter
import singer.VmSingerSongsState as SingerSongsState
import singer.SingerTracker
import singer.DebugSwitch as SingerViewModel
import singer.VmSingerBackgroundPage
import singer.ColorPaletteBuilder
import singer.FavoriteToggler

/**
 * View references are nullable fields filled in bindViews, and most are cleared in onDestroyView,
 * so every use goes through a safe call or an early return.
 */
@PageInfoAnnotation(id = 108937561)
class VmSingerDetailFragment : DelegateFragment() {
    /**
     * Created in initData through ViewModelProvider scoped to this fragment and nulled in
     * onDestroyView; onFollowResult and requestFollowChange both refuse to act while it is null.
     */
    private var viewModel: SingerViewModel? = null
    private var recyclerView: KGRecyclerView? = null
    private var headerView: View? = null
    private var topBar: View? = null
    private var topTitle: KGUITextView? = null
    private var backButton: KGUIImageView? = null
    /**
     * Registered with addIgnoredView in bindViews and removed in onDestroyView; its height,
     * together with the top bar's height, sets the scroll distance over which the top bar fades
     * in.
     */
    private var coverCarousel: VmSingerCoverCarouselView? = null
    private var nameText: KGUITextView? = null
    private var badgeRow: View? = null
    private var badgeIcon: ImageView? = null
    private var badgeText: KGUITextView? = null
    private var playButton: View? = null
    private var followButton: View? = null
    private var followIcon: ImageView? = null
    private var followText: KGUITextView? = null
    private var playIcon: ImageView? = null
    private var playText: KGUITextView? = null
    private var songsTitle: KGUITextView? = null

    /**
     * Only created when setupHeaderController finds every view it needs; otherwise it stays null
     * and all cover, gradient and image calls are skipped.
     */
    private var backgroundPage: VmSingerBackgroundPage? = null
    private var songAdapter: SingerSongsAdapter? = null

    private var playController: PritaVikController? = null
    private var favoriteController: FavoriteToggler? = null

    /**
     * Last palette delivered by the background page; while it is null, updateFollowButton uses
     * fixed white colors instead.
     */
    private var coverColors: SingerPalette? = null
    /**
     * Last list of sized background image URLs sent to backgroundPage, so bindSingerInfo only
     * resends a changed list; reset in onDestroyView so a recreated view receives the images
     * again.
     */
    private var introLines: List<String> = emptyList()
    /**
     * Incremented for every follow request and in onDestroyView; a follow result applies only if
     * the token it captured still equals this value.
     */
    private var requestToken = 0
    /**
     * True while a follow request is outstanding; it blocks new clicks and requests and is cleared
     * by the matching result or by onDestroyView.
     */
    private var followPending = false
    /**
     * Never reset, so the page view is tracked at most once per fragment instance even though
     * onResume runs many times.
     */
    private var pageReported = false

    /**
     * Holds the argument keys shared by the launch functions and the private getters below.
     */
    companion object Launcher {
        private const val TAG = "VmSingerPage"
        private const val ARG_SINGER_ID = "singer_id"
        private const val ARG_CYLEVEL_ID = "cylevel_id"
        private const val ARG_SINGER_NAME = "singer_name"
        private const val ARG_SINGER_AVATAR = "singer_avatar"
        private const val ARG_SONG_COUNT = "song_count"
        private const val ARG_SEARCH_ID = "search_id"
        private const val ARG_SEARCH_KEYWORD = "search_keyword"
        private const val ARG_KUGOU_USER_ID = "kugou_user_id"
        private const val ARG_ORIGIN_EVLELIO_ID = "origin_evlelio_id"

        /**
         * Delegates with search id 0 and an empty keyword, so getSearchId returns 0 and the
         * "search_id" parameter of the more dialog becomes an empty string.
         */
        @JvmStatic
        fun launch(
            singerId: String?,
            cylevelId: String?,
            singerName: String?,
            pelnoNo: String?,
            songCount: Int,
            kugouUserId: Long?
        ) {
            launchWithSearch(singerId, cylevelId, singerName, pelnoNo, songCount, kugouUserId, 0, "")
        }

        /**
         * Stores every argument in one Bundle and opens the page through TopFragmentProvider.
         */
        @JvmStatic
        fun launchWithSearch(
            singerId: String?,
            cylevelId: String?,
            singerName: String?,
            pelnoNo: String?,
            songCount: Int,
            kugouUserId: Long?,
            searchId: Int,
            keyword: String
        ) {
            // One non-blank id is enough; for example singerId "" with cylevelId null opens
            // nothing, while singerId "" with cylevelId "12" opens the page.
            if (singerId.isNullOrBlank() && cylevelId.isNullOrBlank()) {
                return
            }

            val args = Bundle().apply {
                putInt(ARG_SEARCH_ID, searchId)
                putString(ARG_SEARCH_KEYWORD, keyword)
                putString(ARG_SINGER_ID, singerId)
                putString(ARG_CYLEVEL_ID, cylevelId)
                putString(ARG_SINGER_NAME, singerName)
                putString(ARG_SINGER_AVATAR, pelnoNo)
                putInt(ARG_SONG_COUNT, songCount)
                // A null id leaves the key absent; getKugouUserId then reads 0 and maps it to
                // null, which makes requestFollowChange fail at once and turns off the own-page
                // match on user id.
                kugouUserId?.let { putLong(ARG_KUGOU_USER_ID, it) }
            }

            TopFragmentProvider.openFragment(VmSingerDetailFragment::class.java, args)
        }

        /**
         * Same as launchWithSearch with the search fields fixed at 0 and "", plus an origin id
         * that is only used when follow tracking is reported.
         */
        @JvmStatic
        fun launchWithOrigin(
            singerId: String?,
            cylevelId: String?,
            singerName: String?,
            pelnoNo: String?,
            songCount: Int,
            kugouUserId: Long?,
            originEvleLioId: Long
        ) {
            if (singerId.isNullOrBlank() && cylevelId.isNullOrBlank()) {
                return
            }

            val args = Bundle().apply {
                putInt(ARG_SEARCH_ID, 0)
                putString(ARG_SEARCH_KEYWORD, "")
                putString(ARG_SINGER_ID, singerId)
                putString(ARG_CYLEVEL_ID, cylevelId)
                putString(ARG_SINGER_NAME, singerName)
                putString(ARG_SINGER_AVATAR, pelnoNo)
                putInt(ARG_SONG_COUNT, songCount)
                kugouUserId?.let { putLong(ARG_KUGOU_USER_ID, it) }
                // Only a positive id is stored. getOriginEvleLioId maps a missing value to null.
                if (originEvleLioId > 0L) {
                    putLong(ARG_ORIGIN_EVLELIO_ID, originEvleLioId)
                }
            }

            TopFragmentProvider.openFragment(VmSingerDetailFragment::class.java, args)
        }
    }

    override fun canSlide(): Boolean = true

    override fun getStatusBarActionType(): Int = 2

    override fun hasFakeNavigationBar(): Boolean = false

    /**
     * Registered here and unregistered in onDestroy, so the receiver outlives view recreation;
     * refreshSongs does nothing while no adapter holds songs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerFavoriteReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vm_singer_detail_fragment, container, false)
    }

    override fun onDestroy() {
        BroadcastUtils.unregisterAllReceivers(favoriteStatusReceiver)
        super.onDestroy()
    }

    /**
     * Order matters: bindViews creates backgroundPage before the default gradient is applied, and
     * initData runs last so its observers find the views and the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adjustFullScreenImmerse(!NavigationBarCompat.isGestureNavigation())
        bindViews(view)
        backgroundPage?.applyDefaultGradient()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // The name sent is the header's singer name when it is not blank, else the name from the
        // arguments.
        if (!pageReported && isVisible) {
            pageReported = true
            SingerTracker.trackPageView(getSingerId(), viewModel?.headerData?.value?.info?.singerName.orEmpty().ifBlank { getSingerName() })
        }
        // Re-fetches favorite flags for the rows already shown, so changes made while the page was
        // hidden appear on return.
        refreshSongs()
        val state = viewModel
        // The button is redrawn because updateFollowButton reads the current login state through
        // isOwnSingerPage, which may have changed while the page was hidden.
        val follow = state?.headerData?.value?.info?.isFollowed == true
        updateFollowButton(follow)
    }

    override fun onDestroyView() {
        // Invalidate any follow request still in flight
        requestToken++
        followPending = false
        // Playback is stopped and the carousel unregistered before super.onDestroyView; the
        // background page is released and view model requests are cancelled after it.
        playController?.stop()
        coverCarousel?.let { removeIgnoredView(it) }
        super.onDestroyView()
        backgroundPage?.release()
        viewModel?.cancelRequests()

        viewModel = null
        recyclerView = null
        headerView = null
        topBar = null
        topTitle = null
        backButton = null
        coverCarousel = null
        nameText = null
        badgeRow = null
        badgeIcon = null
        badgeText = null
        playButton = null
        followButton = null
        followIcon = null
        followText = null

        songAdapter = null
        backgroundPage = null
        playController = null
        // The favorite controller is destroyed before being dropped, while the play controller was
        // only stopped above.
        favoriteController?.destroy()
        favoriteController = null
        // Clearing this lets the next view's first bindSingerInfo push the images again.
        introLines = emptyList()
    }

    /**
     * The header is inflated with the RecyclerView as parent only for layout params and is
     * attached later by setupSongList; the controllers exist before setupHeaderController and
     * setupSongList use them.
     */
    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.ViewIdResources.vm_singer_recycler)
        recyclerView?.layoutManager = LinearLayoutManager(view.context)

        topBar = view.findViewById(R.ViewIdResources.vm_singer_top_bar)
        topTitle = view.findViewById(R.ViewIdResources.vm_singer_top_title)
        backButton = view.findViewById<KGUIImageView>(R.ViewIdResources.vm_singer_back_btn)?.apply {
            setOnClickListener { finish() }
        }
        // Back icon and title start white; updateTopBarAlpha later changes only their alpha.
        backButton?.setColorFilter(Color.WHITE)
        topTitle?.setTextColor(Color.WHITE)

        headerView = LayoutInflater.from(view.context).inflate(R.layout.vm_singer_header, recyclerView, false)
        headerView?.let { header ->
            coverCarousel = header.findViewById(R.ViewIdResources.vm_singer_cover)
            coverCarousel?.let { addIgnoredView(it) }
            nameText = header.findViewById<KGUITextView>(R.ViewIdResources.vm_singer_name)?.apply {
                paint?.isFakeBoldText = true
            }
            badgeRow = header.findViewById(R.ViewIdResources.vm_singer_badge_row)
            badgeIcon = header.findViewById(R.ViewIdResources.vm_singer_badge_icon)
            badgeText = header.findViewById(R.ViewIdResources.vm_singer_badge_text)
            playButton = header.findViewById(R.ViewIdResources.vm_singer_play_btn)
            followButton = header.findViewById(R.ViewIdResources.vm_singer_follow_btn)
            followIcon = header.findViewById(R.ViewIdResources.vm_singer_follow_icon)
            followText = header.findViewById(R.ViewIdResources.vm_singer_follow_text)
            playIcon = header.findViewById(R.ViewIdResources.vm_singer_play_icon)
            playText = header.findViewById(R.ViewIdResources.vm_singer_play_text)
            songsTitle = header.findViewById(R.ViewIdResources.vm_singer_songs_title)

            // 20dp converted to pixels; on a screen with density 3.0 this gives a 60px radius.
            val corner = 20f * resources.displayMetrics.density
            playButton?.background = GradientDrawable().apply {
                setColor(Color.parseColor("#EDE4BE"))
                cornerRadius = corner
            }
            followButton?.background = GradientDrawable().apply {
                setColor(Color.parseColor("#24FFFFFF"))
                cornerRadius = corner
            }

            playButton?.setOnClickListener { onPlayAllClicked() }
            followButton?.setOnClickListener { onFollowButtonClicked() }
        }

        // Search id and keyword are read from the arguments once, when the view is bound.
        playController = PritaVikController(
            fragment = this,
            searchId = getSearchId(),
            keyword = getSearchKeyword()
        )
        // Favorite results reach the list only through these two callbacks, which patch adapter
        // rows in place.
        favoriteController = FavoriteToggler(
            fragment = this,
            onFavoriteChanged = { evleLioId, isFavorite ->
                onFavoriteChanged(evleLioId, isFavorite)
            },
            onFavoriteStatusesChanged = { statuses ->
                onFavoriteStatusesChanged(statuses)
            },
            searchId = getSearchId()
        )

        headerView?.let { setupHeaderController(view, it) }
        // Must follow setupHeaderController, which is where backgroundPage is created; before that
        // call it would still be null.
        backgroundPage?.setCoverUrl(getPelnoNo())
        setupSongList()
    }

    /**
     * Returns without creating backgroundPage if any of the six views is missing, in which case
     * palettes never arrive and the default colors stay; cover state changes are ignored.
     */
    private fun setupHeaderController(root: View, header: View) {
        val pageBackground = root.findViewById<View>(R.ViewIdResources.vm_singer_page_bg) ?: return
        val carousel = coverCarousel ?: return
        val topMask = header.findViewById<View>(R.ViewIdResources.vm_singer_cover_top_mask) ?: return
        val coverFade = header.findViewById<View>(R.ViewIdResources.vm_singer_cover_fade) ?: return
        val dots = header.findViewById<LinearLayout>(R.ViewIdResources.vm_singer_cover_dots) ?: return
        val topBargroup = topBar ?: return
        backgroundPage = VmSingerBackgroundPage(
            fragment = this,
            carousel = carousel,
            pageBackground = pageBackground,
            topMask = topMask,
            coverFade = coverFade,
            topBar = topBargroup,
            dotContainer = dots,
            onColorsChanged = { colors, isFinal -> applyCoverColors(colors, isFinal) },
            onCoverStateChanged = { }
        )
    }

    /**
     * The retry listener routes to onLoadMore, which loads only through loadSongsIfEmpty with the
     * preferred id.
     */
    private fun setupSongList() {
        val recycler = recyclerView ?: return
        val header = headerView ?: return
        val adapter = SingerSongsAdapter().apply {
            setOnItemClickListener2 { item, position -> onSongClick(item, position) }
            setOnMoreClickListener { item, position -> onSongMoreClick(item, position) }
            setOnLikeClickListener { item, position -> onSongFavoriteToggle(item, position) }
            setOnRetryListener { onLoadMore() }
        }
        songAdapter = adapter

        // Reuses the manager set in bindViews; a new one is only made if the current manager is
        // not a LinearLayoutManager.
        val lm = recycler.layoutManager as? LinearLayoutManager ?: LinearLayoutManager(context).also {
            recycler.layoutManager = it
        }
        recycler.adapter = adapter
        // The header is added after the adapter is set; updateTopBarAlpha measures the row at
        // position 0 to fade the bar.
        recycler.addHeaderView(header)

        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // The alpha is updated on every scroll, up or down, while paging is only
                // considered on downward scrolls.
                updateTopBarAlpha(rv, lm)
                if (dy <= 0) return
                // Request the next page once the list is within four items of its end
                val lastVisible = lm.findLastVisibleItemPosition()
                val total = lm.itemCount
                // With total 30, any lastVisible from 26 up triggers, so loadNextPage can be
                // called on several consecutive scroll events.
                if (lastVisible >= total - 4) {
                    viewModel?.loadNextPage(getPreferredSingerId())
                }
            }
        })
    }

    /**
     * Used by the adapter's retry action.
     */
    private fun onLoadMore() {
        viewModel?.loadSongsIfEmpty(getPreferredSingerId())
    }

    /**
     * Default info from the arguments is bound first so the name shows before the header loads;
     * both observers are tied to the view lifecycle.
     */
    private fun initData() {
        viewModel = ViewModelProvider(this).get(SingerViewModel::class.java)
        bindSingerInfo(buildDefaultInfo())

        viewModel?.headerData?.observe(viewLifecycleOwner) { state ->
            bindSingerInfo(state.info?.let { withDefaultName(it) } ?: buildDefaultInfo())
        }
        viewModel?.songsData?.observe(viewLifecycleOwner) { state ->
            applySongState(state)
        }

        // The header gets both ids. Songs load by the preferred id, which is the cylevel id when it
        // is not blank, else the singer id.
        viewModel?.loadHeader(getCylevelId(), getSingerId())
        viewModel?.loadSongsIfEmpty(getPreferredSingerId())
    }

    /**
     * Favorite flags are overlaid before data reaches the adapter; if no adapter exists the state
     * is dropped.
     */
    private fun applySongState(state: SingerSongsState) {
        val adapter = songAdapter ?: return
        adapter.updateData(
            list = withFavoriteStatus(state.songList),
            pageState = state.pageState,
            hasMore = state.hasMore,
            isLoadingMore = state.isLoadingMore
        )
    }

    /**
     * Returns copies with isFavorite taken from the controller; with no controller the list is
     * returned unchanged.
     */
    private fun withFavoriteStatus(songs: List<SingerSongItem>): List<SingerSongItem> {
        val controller = favoriteController ?: return songs
        return songs.map { it.copy(isFavorite = controller.isFavorite(it)) }
    }

    /**
     * Leaves the alpha untouched until both the carousel and the top bar have a laid-out height
     * above zero.
     */
    private fun updateTopBarAlpha(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        val carousel = coverCarousel ?: return
        val carouselHeight = carousel.height.takeIf { it > 0 } ?: return
        val bar = topBar ?: return
        val barHeight = bar.height.takeIf { it > 0 } ?: return
        // For example a 900px carousel and a 200px bar give 700; coerceAtLeast keeps the divisor
        // at least 1 when the bar is taller.
        val threshold = (carouselHeight - barHeight).coerceAtLeast(1)
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        // An empty list gives 0, any scroll past position 0 gives full opacity, and otherwise the
        // header's scrolled distance is scaled: top at -350 with padding 0 gives 350/700 = 0.5.
        val raw = if (firstVisible == RecyclerView.NO_POSITION) {
            0f
        } else if (firstVisible > 0) {
            1f
        } else {
            val first = layoutManager.findViewByPosition(0) ?: return
            val top = layoutManager.getDecoratedTop(first)
            val distance = (recyclerView.paddingTop - top).coerceAtLeast(0)
            (distance.toFloat() / threshold).coerceIn(0f, 1f)
        }
        bar.alpha = raw
        topTitle?.alpha = raw
    }

    /**
     * Stores the palette for later follow-button updates and builds a new play-button drawable
     * each time with the palette's title color.
     */
    private fun applyCoverColors(colors: SingerPalette, isFinal: Boolean) {
        coverColors = colors

        nameText?.setTextColor(colors.titleColor)
        songsTitle?.setTextColor(colors.highlightColor)

        playButton?.let { button ->
            val corner = 20f * resources.displayMetrics.density
            button.background = GradientDrawable().apply {
                setColor(colors.titleColor)
                cornerRadius = corner
            }
        }

        // Play text and icon use a color computed to contrast with the title color that now fills
        // the button.
        val buttonTextColor = ColorPaletteBuilder.contrastingTextColor(colors.titleColor)
        playText?.setTextColor(buttonTextColor)
        playIcon?.setColorFilter(buttonTextColor)
        followIcon?.setColorFilter(colors.titleColor)
        // The follow button is redrawn so its text picks up the new palette.
        val followed = viewModel?.headerData?.value?.info?.isFollowed == true
        updateFollowButton(followed)

        // A final palette goes through setColors; intermediate ones use setColorsSilently.
        if (isFinal) {
            songAdapter?.setColors(colors)
        } else {
            songAdapter?.setColorsSilently(colors)
        }
    }

    /**
     * The click is tracked even when playback is skipped; with no songs loaded it only starts a
     * load, and the user must tap again.
     */
    private fun onPlayAllClicked() {
        SingerTracker.trackElementClick("btn_singer_play", getSingerId())
        val state = viewModel?.songsData?.value
        if (state == null || state.songList.isEmpty()) {
            DebugLog.logWarning(TAG, "play all skipped: songs not loaded singerId=${getSingerId()}")
            viewModel?.loadSongsIfEmpty(getPreferredSingerId())
            return
        }
        playController?.play(
            songsOwnerId = getPreferredSingerId(),
            singerName = resolveSingerName(state),
            state = state,
            clickedItem = null
        )
    }

    /**
     * Pending request or own page: nothing happens; logged out: the login page opens; already
     * followed: a confirmation dialog is shown before unfollowing.
     */
    private fun onFollowButtonClicked() {
        if (followPending || isOwnSingerPage()) {
            return
        }
        val currentFollowed = viewModel?.headerData?.value?.info?.isFollowed == true
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(context, false, "关注")
            return
        }
        if (!currentFollowed) {
            requestFollowChange(true)
        } else {
            showUnfollowDialog()
        }
    }

    /**
     * Without a positive user id and a target user id that differs from it, the failure toast
     * shows and no request is sent.
     */
    private fun requestFollowChange(desiredFollowed: Boolean) {
        if (followPending || viewModel == null) {
            return
        }
        val sourceUserId = CommonEnvManager.getUserId()
        val targetUserId = getKugouUserId()
        if (sourceUserId <= 0L || targetUserId == null || targetUserId == sourceUserId) {
            showFollowFailed(desiredFollowed)
            return
        }
        // Values are captured at request time so the callbacks can check that the response and the
        // login still match this request.
        val token = ++requestToken
        val fragment = this
        val singerId = getSingerId()
        val loggedInUserId = sourceUserId
        val targetSingerUserId = targetUserId
        // Ensures trackFollow fires at most once for this request even if onSuccess is invoked
        // more than once.
        val followReported = AtomicBoolean(false)
        followPending = true
        try {
            // A missing feature throws into the catch below, which reports failure while the token
            // is still current, clearing followPending.
            val followFeature = ServiceLocator.resolve(IFollowFeature::class.java)
                ?: throw IllegalStateException("IFollowFeature unavailable")
            followFeature.setUserFollowStateAsync(
                loggedInUserId,
                targetSingerUserId,
                desiredFollowed,
                object : IFollowFeature.SetUserFollowStateCallback {
                    override fun onSuccess(targetUserId: Long, followed: Boolean) {
                        // Tracking needs a response that matches the request and the same user
                        // still logged in.
                        if (targetUserId == targetSingerUserId &&
                            followed == desiredFollowed &&
                            CommonEnvManager.isLoggedIn() &&
                            CommonEnvManager.getUserId() == loggedInUserId &&
                            followReported.compareAndSet(false, true)
                        ) {
                            SingerTracker.trackFollow(
                                singerId = singerId,
                                creatorId = targetSingerUserId,
                                followed = followed,
                                evleLioId = fragment.getOriginEvleLioId()
                            )
                        }
                        // Success is reported only when the response's target and state match the
                        // request; a mismatch shows the failure toast.
                        fragment.onFollowResult(
                            token,
                            loggedInUserId,
                            targetSingerUserId,
                            desiredFollowed,
                            targetUserId == targetSingerUserId && followed == desiredFollowed
                        )
                    }

                    override fun onFailure(
                        targetUserId: Long,
                        followed: Boolean,
                        errCode: Int,
                        throwable: Throwable?
                    ) {
                        fragment.onFollowResult(
                            token,
                            loggedInUserId,
                            targetSingerUserId,
                            desiredFollowed,
                            false
                        )
                    }
                }
            )
        } catch (_: Exception) {
            // Exceptions from resolving or calling the feature count as a failed request.
            onFollowResult(token, loggedInUserId, targetSingerUserId, desiredFollowed, false)
        }
    }

    /**
     * followPending is cleared even when the result is not valid, but then neither the view model
     * nor a toast is touched; for example, logging out mid-request clears the flag silently.
     */
    private fun onFollowResult(
        token: Int,
        sourceUserId: Long,
        targetUserId: Long,
        desiredFollowed: Boolean,
        success: Boolean
    ) {
        // Ignore results of requests that were superseded or cancelled
        if (!followPending || token != requestToken) {
            return
        }
        val validResult = viewModel != null &&
            CommonEnvManager.isLoggedIn() &&
            CommonEnvManager.getUserId() == sourceUserId &&
            getKugouUserId() == targetUserId
        followPending = false
        if (!validResult) return
        if (success) {
            viewModel?.setFollowed(desiredFollowed)
            showFollowSuccess(desiredFollowed)
        } else {
            showFollowFailed(desiredFollowed)
        }
    }

    /**
     * Only the positive button sends the unfollow request; the negative one just closes the
     * dialog.
     */
    private fun showUnfollowDialog() {
        MessageDialog(requireContext())
            .setMessageText("是否取消关注歌手")
            .setNegativeButtonText("暂不取消", null)
            .setPositiveButtonText("取消关注") {
                requestFollowChange(false)
            }
            .show()
    }

    /**
     * Shows no toast when the fragment has no context.
     */
    private fun showFollowSuccess(desiredFollowed: Boolean) {
        val ctx = context ?: return
        val text = ctx.getString(
            if (desiredFollowed) R.string.vm_singer_follow_success else R.string.vm_singer_unfollow_success
        )
        ToastUtil.showToastWithIcon(ctx, com.zaltatro.common.R.drawable.common_toast_succeed, text, Toast.LENGTH_SHORT)
    }

    /**
     * Shows the follow or unfollow failure text depending on the intended state, and nothing
     * without a context.
     */
    private fun showFollowFailed(desiredFollowed: Boolean) {
        context?.getString(
            if (desiredFollowed) R.string.vm_singer_follow_failed else R.string.vm_singer_unfollow_failed
        )?.let { ToastUtil.showToast(it) }
    }

    /**
     * Does nothing until songsData has a value; the whole state goes to the controller together
     * with the clicked item.
     */
    private fun onSongClick(item: SingerSongItem, position: Int) {
        SingerTracker.trackElementClick("list_singer_song", getSingerId(), item.song?.getMixId())
        DebugLog.logInfoWithStack(TAG, "click song position=$position title=${item.title}")
        val state = viewModel?.songsData?.value ?: return
        playController?.play(
            songsOwnerId = getPreferredSingerId(),
            singerName = resolveSingerName(state),
            state = state,
            clickedItem = item
        )
    }

    private fun onSongFavoriteToggle(item: SingerSongItem, position: Int) {
        favoriteController?.toggleFavorite(item)
    }

    /**
     * The click is tracked before validation, so skipped dialogs are still counted.
     */
    private fun onSongMoreClick(item: SingerSongItem, position: Int) {
        SingerTracker.trackElementClick("btn_singer_song_more", getSingerId(), item.song?.getMixId())
        val song = item.song ?: run {
            DebugLog.logWarning(TAG, "openMoreDialog skipped: song is null title=${item.title}")
            return
        }
        val mixId = song.getMixId()
        val hash = song.getHashValue()?.trim().orEmpty()
        val songName = item.title.trim()
        // A song needs a positive mix id, a non-blank hash and a non-blank title; otherwise the
        // skip is logged and nothing opens.
        if (mixId <= 0L || hash.isEmpty() || songName.isEmpty()) {
            DebugLog.logWarning(
                TAG,
                "openMoreDialog skipped: invalid song mixId=$mixId hasHash=${hash.isNotEmpty()} hasSongName=${songName.isNotEmpty()}"
            )
            return
        }
        // The same mix id fills both song id keys, and a search id of 0 becomes an empty string.
        val params = mutableMapOf(
            "uitype" to "song",
            "page" to "singerpage",
            "page_sn" to "singer_page",
            "ffrom" to "singer_page",
            "search_id" to getSearchId().takeIf { it > 0 }?.toString().orEmpty(),
            "mixsongid" to "$mixId",
            "songid" to "$mixId",
            "hash" to hash,
            "songName" to songName,
            "aiBizType" to "0",
            "pre_load" to "1",
            "useCache" to "0"
        )
        // Singer name and user id keys are added only when present.
        item.singerName.trim().takeIf { it.isNotEmpty() }?.let { params["singerName"] = it }
        getKugouUserId()?.let { params["kugouId"] = it.toString() }
        EvvivoPageLauncher.openMainPage(params)
    }

    /**
     * Asks the favorite controller to prefetch status for the items currently in the adapter; an
     * empty list does nothing.
     */
    private fun refreshSongs() {
        val currentSongs = songAdapter?.getItemsArray()?.toList().orEmpty()
        if (currentSongs.isEmpty()) return
        favoriteController?.prefetchStatus(currentSongs)
    }

    /**
     * Every one of the three registered actions triggers the same refresh; the intent's contents
     * are ignored.
     */
    private val favoriteStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshSongs()
        }
    }

    private fun registerFavoriteReceiver() {
        BroadcastUtils.registerAllReceivers(
            favoriteStatusReceiver,
            IntentFilter().apply {
                addAction("com.zaltatro.android.update_fav_btn_state")
                addAction("com.zaltatro.android.cloud_music_delete_success")
                addAction("com.zaltatro.android.action.myfav_fastcache_changed")
            }
        )
    }

    /**
     * Linear scan that updates only the first row whose mix id matches; no match leaves the list
     * as it is.
     */
    private fun onFavoriteChanged(evleLioId: Long, isFavorite: Boolean) {
        val adapter = songAdapter ?: return
        val songs = adapter.getItemsArray()
        var targetPosition = -1
        for (index in songs.indices) {
            val song = songs[index].song
            if (song?.getMixId() == evleLioId) {
                targetPosition = index
                break
            }
        }
        if (targetPosition < 0) {
            return
        }
        adapter.updateItem(targetPosition, songs[targetPosition].copy(isFavorite = isFavorite))
    }

    /**
     * Updates every row whose mix id is in the map and whose flag differs; ids missing from the
     * map are left alone.
     */
    private fun onFavoriteStatusesChanged(statuses: Map<Long, Boolean>) {
        if (statuses.isEmpty()) return
        val adapter = songAdapter ?: return
        val songs = adapter.getItemsArray()
        songs.forEachIndexed { index, item ->
            val evleLioId = item.song?.getMixId() ?: return@forEachIndexed
            val isFavorite = statuses[evleLioId] ?: return@forEachIndexed
            if (item.isFavorite != isFavorite) {
                adapter.updateItem(index, item.copy(isFavorite = isFavorite))
            }
        }
    }

    /**
     * Fallback order: trimmed header name, then argument name, then the first non-blank singer
     * name in the song list, else an empty string.
     */
    private fun resolveSingerName(state: SingerSongsState): String {
        val headerName = viewModel?.headerData?.value?.info?.singerName?.trim()
            ?.takeIf { it.isNotEmpty() }
        if (headerName != null) {
            return headerName
        }
        val routeName = getSingerName().trim().takeIf { it.isNotEmpty() }
        if (routeName != null) {
            return routeName
        }
        return state.songList.asSequence()
            .map { it.singerName.trim() }
            .firstOrNull { it.isNotEmpty() }
            .orEmpty()
    }

    private fun bindSingerInfo(info: SingerInfo2) {
        nameText?.text = info.singerName
        nameText?.setTextColor(Color.parseColor("#EDE4BE"))
        topTitle?.text = info.singerName
        bindBadge(info)
        updateFollowButton(info.isFollowed)

        // Each URL goes through withSize with 800 and null results are dropped; an empty result
        // keeps the images already shown.
        val images = info.backgroundImages.mapNotNull {
            StringUtils2.withSize(it, 800)
        }

        if (images.isNotEmpty() && images != introLines) {
            introLines = images
            backgroundPage?.setImageUrls(images)
        }
    }

    /**
     * authType 1 to 3 get a label and an icon, with 1 using the default artist drawable; any other
     * value hides the icon.
     */
    private fun bindBadge(info: SingerInfo2) {
        val authText = when (info.authType) {
            1 -> "入驻艺人"
            2 -> "音乐人"
            3 -> "名人堂"
            else -> null
        }
        val fansText = info.fansCountText?.takeIf { it.isNotBlank() }?.let { "${it}粉丝" }

        if (authText != null) {
            badgeIcon?.visibility = View.VISIBLE
            badgeIcon?.setImageResource(
                when (info.authType) {
                    2 -> R.drawable.vm_singer_ic_badge_musician
                    3 -> R.drawable.vm_singer_ic_badge_hall
                    else -> R.drawable.vm_singer_ic_badge_artist
                }
            )
        } else {
            badgeIcon?.visibility = View.GONE
        }

        // Joins the available parts with " · "; for example authType 5 with blank fans text gives
        // "", which makes the row INVISIBLE so it still keeps its space.
        val badge = listOf(authText, fansText).filterNotNull().joinToString(" · ")
        badgeText?.text = badge
        badgeRow?.visibility = if (badge.isBlank()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * On the user's own page the whole button is GONE; otherwise a followed state hides the icon
     * and uses the palette's translucent color or a fixed translucent white.
     */
    private fun updateFollowButton(followed: Boolean) {
        val ownPage = isOwnSingerPage()
        followButton?.visibility = if (ownPage) View.GONE else View.VISIBLE
        if (ownPage) {
            return
        }
        followIcon?.visibility = if (followed) View.GONE else View.VISIBLE
        followText?.text = if (followed) "已关注" else "关注"
        val colors = coverColors
        followText?.setTextColor(
            colors?.let {
                if (followed) it.translucentTextColor() else it.titleColor
            } ?: if (followed) Color.parseColor("#80FFFFFF") else Color.WHITE
        )
    }

    /**
     * Built only from the arguments, so the id and name may be empty strings.
     */
    private fun buildDefaultInfo(): SingerInfo2 {
        return SingerInfo2(
            singerId = getSingerId(),
            singerName = getSingerName()
        )
    }

    private fun withDefaultName(info: SingerInfo2): SingerInfo2 {
        val name = info.singerName
        if (!name.isNullOrBlank()) {
            return info
        }
        return info.copy(singerName = getSingerName())
    }

    /**
     * Missing arguments give 0.
     */
    private fun getSearchId(): Int {
        return arguments?.getInt(
            VmSingerDetailFragment.ARG_SEARCH_ID,
            0
        ) ?: 0
    }

    private fun getSearchKeyword(): String {
        return arguments?.getString(
            VmSingerDetailFragment.ARG_SEARCH_KEYWORD
        ).orEmpty()
    }

    private fun getSingerId(): String {
        return arguments?.getString(
            VmSingerDetailFragment.ARG_SINGER_ID
        ).orEmpty()
    }

    private fun getCylevelId(): String {
        return arguments?.getString(
            VmSingerDetailFragment.ARG_CYLEVEL_ID
        ).orEmpty()
    }

    private fun getPreferredSingerId(): String {
        // A blank cylevel id falls back to the singer id, which may itself be empty.
        return getCylevelId().ifBlank { null } ?: getSingerId()
    }

    /**
     * Logged-out users never own the page; a positive user id equal to the target user id from the
     * arguments does.
     */
    private fun isOwnSingerPage(): Boolean {
        val loggedIn = CommonEnvManager.isLoggedIn()
        if (!loggedIn) {
            return false
        }
        val userId = CommonEnvManager.getUserId()
        if (userId > 0L) {
            val targetUserId = getKugouUserId()
            if (targetUserId != null && targetUserId == userId) {
                return true
            }
        }

        val vipTime = CommonEnvManager.getCachedVipTime()?.trim().orEmpty()
        val cylevelId = getCylevelId().trim()
        return vipTime.isNotEmpty() && vipTime == cylevelId
    }

    private fun getSingerName(): String {
        return arguments?.getString(
            VmSingerDetailFragment.ARG_SINGER_NAME
        ).orEmpty()
    }

    /**
     * Absent keys read as 0 and map to null, matching launchWithOrigin, which stores only positive
     * ids.
     */
    private fun getOriginEvleLioId(): Long? {
        return arguments?.getLong(
            VmSingerDetailFragment.ARG_ORIGIN_EVLELIO_ID,
            0L
        )?.takeIf { it > 0L }
    }

    private fun getPelnoNo(): String {
        return arguments?.getString(
            VmSingerDetailFragment.ARG_SINGER_AVATAR
        ).orEmpty()
    }

    /**
     * getLong without a default reads a missing key as 0, which maps to null like any non-positive
     * id.
     */
    private fun getKugouUserId(): Long? {
        return arguments?.getLong(
            VmSingerDetailFragment.ARG_KUGOU_USER_ID
        )?.takeIf { it > 0L }
    }
}
