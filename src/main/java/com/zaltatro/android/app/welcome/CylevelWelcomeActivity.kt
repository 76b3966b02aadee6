package com.zaltatro.android.app.welcome

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * The first-start guide: a pool of artists (WelcomeArtist.loadArtists) in pages of PAGE_SIZE,
 * shown page after page as the pool is scrolled to its end. Tapping an artist picks it (the
 * avatar pops in with its name over the circle); tapping it again lets it go (a copy flies out,
 * AvatarExitListener puts the pool back in order). "完成" returns RESULT_OK with the picked ids in
 * "extra_singer_ids" (long[]), "跳过" or Back returns RESULT_CANCELED; ShowGuideDelegate reads
 * the result under request code 8230. With no artists to show it closes at once.
 * Sizes are given for a 375-wide design and scaled to the screen by adw.
 */
class CylevelWelcomeActivity : Activity() {

    companion object {
        const val EXTRA_SINGER_IDS = "extra_singer_ids"
        private const val DESIGN_WIDTH = 375.0f
        private const val PAGE_SIZE = 12
        private const val COLUMNS = 3

        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, CylevelWelcomeActivity::class.java), requestCode)
            activity.overridePendingTransition(0, 0)
        }
    }

    /** The pool scroller; scrolling is off while an avatar flies out. */
    class PoolScrollView(activity: Activity) : ScrollView(activity) {
        private var scrollEnabled = true
        var onScrolledToEnd: (() -> Unit)? = null

        fun setScrollEnabled(enabled: Boolean) {
            scrollEnabled = enabled
        }

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
            scrollEnabled && super.onInterceptTouchEvent(ev)

        override fun onTouchEvent(ev: MotionEvent): Boolean =
            scrollEnabled && super.onTouchEvent(ev)

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            val content = getChildAt(0) ?: return
            if (t + height >= content.height) {
                onScrolledToEnd?.invoke()
            }
        }
    }

    lateinit var root: FrameLayout
        private set
    lateinit var poolScroll: PoolScrollView
        private set
    private lateinit var pool: FrameLayout
    private lateinit var doneButton: TextView

    /** Artists whose avatar is flying out right now; they can't be tapped until it lands. */
    val animatingArtistIds: MutableSet<Long> = HashSet()
    val artistPages: MutableList<List<WelcomeArtist>> = ArrayList()
    var visiblePageCount = 0
        private set
    var activeAnimationCount = 0
    var avatarWidth = 0
        private set
    private var nameHeight = 0
    private var rowHeight = 0

    private val pickedIds = LinkedHashSet<Long>()

    /** A size of the 375-wide design in pixels of this screen. */
    fun adw(value: Float): Float = value * resources.displayMetrics.widthPixels / DESIGN_WIDTH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val artists = WelcomeArtist.loadArtists(this)
        if (artists.isEmpty()) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        artistPages.addAll(artists.chunked(PAGE_SIZE))
        avatarWidth = adw(90.0f).toInt()
        nameHeight = adw(16.0f).toInt()
        rowHeight = avatarWidth + nameHeight + adw(20.0f).toInt()
        buildViews()
        showNextPage()
        onAvatarRemoved()
    }

    private fun buildViews() {
        root = FrameLayout(this)
        root.setBackgroundColor(Color.WHITE)
        root.clipChildren = false

        val title = TextView(this)
        title.text = "选择你喜欢的歌手"
        title.setTextColor(Color.BLACK)
        title.setTextSize(0, adw(22.0f))
        title.gravity = Gravity.CENTER
        root.addView(title, FrameLayout.LayoutParams(-1, adw(56.0f).toInt()).apply { topMargin = adw(40.0f).toInt() })

        val skip = TextView(this)
        skip.text = "跳过"
        skip.setTextColor(0x99000000.toInt())
        skip.setTextSize(0, adw(14.0f))
        skip.gravity = Gravity.CENTER
        skip.setOnClickListener { cancelGuide() }
        root.addView(skip, FrameLayout.LayoutParams(adw(64.0f).toInt(), adw(40.0f).toInt(), Gravity.END or Gravity.TOP))

        poolScroll = PoolScrollView(this)
        poolScroll.isVerticalScrollBarEnabled = false
        poolScroll.onScrolledToEnd = { showNextPage() }
        pool = FrameLayout(this)
        pool.clipChildren = false
        poolScroll.addView(pool, FrameLayout.LayoutParams(-1, -2))
        root.addView(poolScroll, FrameLayout.LayoutParams(-1, -1).apply {
            topMargin = adw(104.0f).toInt()
            bottomMargin = adw(84.0f).toInt()
        })

        doneButton = TextView(this)
        doneButton.setTextColor(Color.WHITE)
        doneButton.setTextSize(0, adw(16.0f))
        doneButton.gravity = Gravity.CENTER
        doneButton.setBackgroundColor(Color.BLACK)
        doneButton.setOnClickListener { finishWithPicked() }
        root.addView(doneButton, FrameLayout.LayoutParams(-1, adw(48.0f).toInt(), Gravity.BOTTOM).apply {
            val margin = adw(24.0f).toInt()
            setMargins(margin, 0, margin, margin)
        })
        setContentView(root)
    }

    /** Lays out the next page under the shown ones; its avatars come in from the middle out. */
    private fun showNextPage() {
        if (visiblePageCount >= artistPages.size) {
            return
        }
        val page = artistPages[visiblePageCount]
        val firstIndex = visiblePageCount * PAGE_SIZE
        visiblePageCount++
        val screenWidth = resources.displayMetrics.widthPixels
        val gap = (screenWidth - COLUMNS * avatarWidth) / (COLUMNS + 1)
        val views = ArrayList<CylevelWelcomeAvatarView>(page.size)
        page.forEachIndexed { i, artist ->
            val index = firstIndex + i
            val view = CylevelWelcomeAvatarView(this, avatarWidth, nameHeight, AdwFunction(this))
            view.bindArtist(artist)
            view.showsName = true
            view.showsOverlayName = pickedIds.contains(artist.artistId)
            view.poolX = (gap + (index % COLUMNS) * (avatarWidth + gap)).toFloat()
            view.poolY = ((index / COLUMNS) * rowHeight).toFloat()
            view.setOnClickListener { onAvatarClicked(view) }
            pool.addView(view, FrameLayout.LayoutParams(avatarWidth, avatarWidth + nameHeight + adw(4.0f).toInt()).apply {
                leftMargin = view.poolX.toInt()
                topMargin = view.poolY.toInt()
            })
            view.loadAvatar()
            views.add(view)
        }
        pool.minimumHeight = ((firstIndex + page.size + COLUMNS - 1) / COLUMNS) * rowHeight
        val ordered = views.sortedWith(AvatarDistanceComparator<Any>(this, screenWidth / 2.0f))
        val interpolator = DecelerateInterpolator()
        ordered.forEachIndexed { order, view ->
            view.animateIn(0.0f, adw(30.0f), 0.0f, order * 40L, interpolator)
        }
    }

    private fun onAvatarClicked(view: CylevelWelcomeAvatarView) {
        val artist = view.artist ?: return
        if (animatingArtistIds.contains(artist.artistId)) {
            return
        }
        if (pickedIds.add(artist.artistId)) {
            view.showsOverlayName = true
            view.animateIn(0.0f, 0.0f, 0.0f, 0L, OvershootInterpolator())
            onAvatarRemoved()
            return
        }
        pickedIds.remove(artist.artistId)
        view.showsOverlayName = false
        flyOut(view, artist)
    }

    /** A copy of the avatar leaves upwards from where it stands in the pool. */
    private fun flyOut(poolView: CylevelWelcomeAvatarView, artist: WelcomeArtist) {
        val location = IntArray(2)
        val rootLocation = IntArray(2)
        poolView.getLocationInWindow(location)
        root.getLocationInWindow(rootLocation)
        val copy = CylevelWelcomeAvatarView(this, avatarWidth, nameHeight, AdwFunctionSecondary(this))
        copy.bindArtist(artist)
        copy.showsName = true
        copy.poolX = (location[0] - rootLocation[0]).toFloat()
        copy.poolY = (location[1] - rootLocation[1]).toFloat()
        root.addView(copy, FrameLayout.LayoutParams(poolView.width, poolView.height).apply {
            leftMargin = copy.poolX.toInt()
            topMargin = copy.poolY.toInt()
        })
        copy.loadAvatar()
        poolView.visibility = View.INVISIBLE
        animatingArtistIds.add(artist.artistId)
        activeAnimationCount++
        poolScroll.setScrollEnabled(false)
        copy.animate()
            .translationY(-adw(80.0f))
            .alpha(0.0f)
            .scaleX(0.6f)
            .scaleY(0.6f)
            .setDuration(320L)
            .setInterpolator(DecelerateInterpolator())
            .setListener(AvatarExitListener(copy, this, artist, poolView))
            .start()
    }

    /** The picked count changed (or an avatar landed): the done button follows it. */
    fun onAvatarRemoved() {
        val count = pickedIds.size
        doneButton.text = if (count > 0) "完成($count)" else "完成"
        doneButton.isEnabled = count > 0
        doneButton.alpha = if (count > 0) 1.0f else 0.4f
    }

    private fun finishWithPicked() {
        if (pickedIds.isEmpty()) {
            return
        }
        setResult(RESULT_OK, Intent().putExtra(EXTRA_SINGER_IDS, pickedIds.toLongArray()))
        finish()
    }

    private fun cancelGuide() {
        setResult(RESULT_CANCELED)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        cancelGuide()
    }
}
