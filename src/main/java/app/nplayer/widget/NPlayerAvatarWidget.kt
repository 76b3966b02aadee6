/*
 * Shows the player page's cover artwork in one of two modes: a tablet mode that uses a
 * stub-inflated container with a CD background and a sized cover image, and a phone mode that
 * crossfades a processed background image into the avatar layout's image view. Construction,
 * bindData, onReset and a posted follow-up pass all check the cover-layer switch and then go
 * through refreshCover, which picks the mode and calls updateAvatarVisibility. Bitmaps arrive
 * through onBitmapBound, which sets the tablet views at once and posts a single pending
 * BmEntityRunnable. That runnable calls loadCover, which builds the image on an io thread and
 * applies it on the main thread only if the song is still the same. coverKey holds the tag of the
 * last applied cover, and both reset callbacks clear it.
 */
package app.nplayer.widget

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.context2.AppState
import app.nplayer.recommend.NPlayerSongCardPage
import app.resources3.ViewResources
import app.ui.dpToPxInt
import com.zaltatro.common.widget.ViewUtils.isVisible
import com.zaltatro.common.widget.ViewUtils.setGone
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage
import com.zaltatro.android.app.nplayer.IPlayerSubPage
import com.zaltatro.android.app.nplayer.NPlayPageBgManager
import com.zaltatro.android.app.nplayer.NPlayerRoot
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer
import com.zaltatro.android.app.nplayer.model.NPlayerModel
import com.zaltatro.android.app.nplayer.view.NPlayerAvatarLayout
import com.zaltatro.android.app.nplayer.widget.NPlayerCDBgLayout
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.lang.ref.WeakReference

class NPlayerAvatarWidget(curPage: AbsPlayerSubPage, private val avatarLayout: NPlayerAvatarLayout) : NPlayerPageWidgetGroup(
    curPage, avatarLayout),
    IPlayerSubPage.IPlayerSubBitmapChild {
    private val playerPage = curPage
    private var container: View? = null
    private var cdBgLayout: NPlayerCDBgLayout? = null
    private var coverImage: KGUIImageView? = null
    /**
     * The one in-flight cover load; it is unsubscribed before a new load starts and on bitmap
     * reset, so a stale result is not delivered.
     */
    private var loadSubscription: Subscription? = null
    /**
     * Music tag of the cover last crossfaded in; onBitmapBound skips a bitmap whose tag matches
     * it.
     */
    private var coverKey: String? = null
    /**
     * True until the first tablet resize is scheduled, so only that first resize is delayed by 350
     * ms.
     */
    private var pendingAnimation = true
    /**
     * Latest posted BmEntityRunnable, kept so a newer bitmap can cancel it before it runs.
     */
    private var pendingUpdate: Runnable? = null

    init {
        if (NPlayerPageLayer.isCoverLayerEnabled()) {
            avatarLayout.inflateStub()
            container = avatarLayout.findViewById(ViewResources.AVATAR_CONTAINER)
            cdBgLayout = container?.findViewById(ViewResources.CD_BG_LAYOUT)
            coverImage = container?.findViewById(ViewResources.AVATAR_COVER)
            // Top margin is 44dp plus the navigation bar height plus 15dp, with a further 30dp on
            // fold screens; computeCoverHeight reads this margin back.
            ViewUtils.setTopMargin(coverImage,
                dpToPxInt(44) + SystemUtils.getNavBarHeight() + dpToPxInt(15) +
                        (if (SystemUtils.isFoldScreen()) dpToPxInt(30) else 0))
            ViewUtils.setBottomMargin(coverImage, dpToPxInt(20))
            ViewUtils.setSize(coverImage, getDefaultCoverSize(), getDefaultCoverSize())
            refreshCover()
            // Runs the refresh a second time from a posted callback, after the current main-thread
            // work, when values set during layout such as NPlayerSongCardPage.lastTop may be
            // available.
            avatarLayout.post { refreshAfterLayout() }
        }
    }

    private fun refreshAfterLayout() {
        if (!NPlayerPageLayer.isCoverLayerEnabled()) {
            return
        }
        avatarLayout.inflateStub()
        avatarLayout.updateAvatarVisibility()
        refreshCover()
    }

    override fun bindData(data: KGTalleRel) {
        super.bindData(data)
        if (NPlayerPageLayer.isCoverLayerEnabled()) {
            avatarLayout.inflateStub()
            avatarLayout.updateAvatarVisibility()
            refreshCover()
        }
    }

    /**
     * Holds the widget through a WeakReference, so a callback still posted on the view does not
     * keep the widget alive; if the widget is gone, run does nothing.
     */
    private class BmEntityRunnable(val bmEntity: NPlayerModel.MusicBitmap,widget :NPlayerAvatarWidget) : Runnable {

        private val  widgetRef = WeakReference(widget)

        override fun run() {
            widgetRef.get()?.apply {
                loadCover(bmEntity)
            }
        }

    }

    private fun loadCover(bmEntity: NPlayerModel.MusicBitmap) {
        // Tablets use the cover image set directly in onBitmapBound, so the processed background
        // image is not built for them.
        if (ScreenLayoutHelper.isLandscapeTablet() || SystemUtils.isTablet()) {
            return
        }
        loadSubscription?.unsubscribe()
        val cover = avatarLayout.imageLayout
        val curMusic = playerPage.currentMusic
        // The song identity is captured before the async load so the result can be compared with
        // the song that is current when the result arrives.
        val initCoverId = curMusic?.mixId
        val initTag = PlayerUtils2.getMusicTag(curMusic)
        val loadTag = PlayerUtils2.getMusicTag(bmEntity.music)
        loadSubscription = Observable.just("")
            .map {
                val view = cover
                val root = NPlayerRoot
                // Uses the root's last measured size when positive and otherwise the cover view's
                // own size; if either dimension is still zero, the chain emits null and nothing is
                // applied.
                val imageWidth = if (root.lastMeasuredWidth() > 0) root.lastMeasuredWidth() else view.width
                val imageHeight = if (root.lastMeasuredHeight() > 0) root.lastMeasuredHeight() else view.height
                if (imageWidth > 0 && imageHeight > 0) {
                    NPlayPageBgManager.createBgMaterialForMusic(bmEntity.music!!,
                        bmEntity.bitmap,
                        imageWidth,
                        imageHeight)
                        .bgImage
                } else {
                    null
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null image means no usable size was found.
                it ?: return@subscribe
                val curMusic = playerPage.currentMusic
                val curId = curMusic?.mixId
                val curTag = PlayerUtils2.getMusicTag(curMusic)
                // 加载期间歌曲已切换则丢弃结果
                if (initCoverId != curId || !TextUtils.equals(initTag, curTag)) {
                    return@subscribe
                }
                // Also drops a result built for a bitmap of a different song than the current one,
                // even if the song did not change during the load.
                if (!TextUtils.equals(loadTag, curTag)) {
                    return@subscribe
                }
                try {
                    val dr = BitmapDrawable(AppState.getContext().resources, it)
                    crossfadeDrawable(cover, dr)
                    // Recorded only after a successful crossfade, so a failed apply lets the same
                    // song's bitmap be tried again.
                    coverKey = loadTag
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }) { e -> e.printStackTrace() }
    }

    override fun onBitmapBound(bmEntity: NPlayerModel.MusicBitmap) {
        // The same song's bitmap is skipped only after its cover has been applied; onReset and
        // onBitmapReset clear coverKey to force a reload.
        if (coverKey != null && TextUtils.equals(coverKey,
                PlayerUtils2.getMusicTag(bmEntity.music))
        ) {
            return
        }
        val cover = avatarLayout.imageLayout
        // Removing the previous runnable before posting means a quick series of bitmaps leads to
        // only the last one being loaded.
        pendingUpdate?.let { cover.removeCallbacks(it) }
        pendingUpdate = BmEntityRunnable(bmEntity, this).also { cover.post(it) }
        // The tablet views take the raw bitmap right away, while the phone image view waits for
        // the async load.
        cdBgLayout?.setBg(bmEntity.bitmap)
        coverImage?.setImageBitmap(bmEntity.bitmap)
    }

    override fun onBitmapReset() {
        loadSubscription?.unsubscribe()
        loadSubscription = null
        // Clearing the drawable also makes the next crossfadeDrawable set the new image directly,
        // without a transition.
        avatarLayout.imageLayout.setImageDrawable(null)
        coverKey = null
    }

    private fun updateAvatarVisibility(showPadAvatar: Boolean) {
        val mode = getPage().layoutState().layoutMode()
        // Layout mode 1 is handled as narrow; in that mode the tablet container and cover stay
        // hidden.
        val isNarrow = mode == 1
        if (showPadAvatar) {
            if (!isNarrow) {
                val top = NPlayerSongCardPage.lastTop
                // lastTop of zero or less means the song card page has not reported a position
                // yet, so the cover keeps its current size.
                if (top > 0) {
                    val size = computeCoverHeight(top)
                    val anim = pendingAnimation
                    // Both the size and the delay are captured before posting, so the flag can be
                    // cleared at once without affecting this callback.
                    ThreadUtils2.postDelayed({ ViewUtils.setSize(coverImage, size, size) },
                        if (anim) 350L else 0L)
                    pendingAnimation = false
                }
            }
            if (!isNarrow) {
                ViewUtils.setSize(container, -1, -1)
            }
            setGone(avatarLayout.imageLayout)
            container?.visibility = if (isNarrow) View.GONE else View.VISIBLE
            coverImage?.visibility = if (isNarrow) View.GONE else View.VISIBLE
        } else {
            // If the tablet container exists but is already hidden, the phone mode is already in
            // place and nothing is done; with no container, the switch still runs.
            container?.let { if (!isVisible(it)) return }
            val mode2 = isNarrow
            val run = Runnable {
                if (!mode2) {
                    ViewUtils.setSize(avatarLayout.imageLayout, -1, -1)
                }
                avatarLayout.imageLayout.visibility = if (mode2) View.GONE else View.VISIBLE
                container?.let { setGone(it) }
                coverImage?.let { setGone(it) }
            }
            // When the page is not ready, the switch is retried once after 200 ms rather than
            // applied to an unready page.
            if (isPageReady()) {
                run.run()
            } else {
                avatarLayout.postDelayed(run, 200L)
            }
        }
    }

    /**
     * Fits the cover between its margins and the top of the lyric area, less 8dp: a 300dp fit on a
     * phone is capped at the 260dp default, 200dp stays 200dp, and 150dp also stays 150dp because
     * the 180dp floor applies only at or above it. A negative fit becomes 0.
     */
    private fun computeCoverHeight(centerLyricTopHeight: Int): Int {
        val coverTop = ViewUtils.getTopMargin(coverImage)
        val coverBottom = ViewUtils.getBottomMargin(coverImage)
        val norH = getDefaultCoverSize()
        val minH = dpToPxInt(180)
        val curH = centerLyricTopHeight - coverTop - coverBottom - dpToPxInt(8)
        return if (curH >= minH) curH.coerceIn(minH, norH) else curH.coerceAtLeast(0)
    }

    private fun getDefaultCoverSize(): Int {
        // 290dp on tablet devices and 260dp otherwise; this is both the initial size and the upper
        // bound in computeCoverHeight.
        return dpToPxInt(if (ScreenLayoutHelper.isTabletDevice()) 290 else 260)
    }

    override fun onPageHide() {
        super.onPageHide()
        avatarLayout.visibility = View.GONE
    }

    override fun onReset() {
        super.onReset()
        // Cleared even when the cover layer is off, so a later bitmap for the same song is not
        // skipped.
        coverKey = null
        if (!NPlayerPageLayer.isCoverLayerEnabled()) {
            return
        }
        avatarLayout.inflateStub()
        avatarLayout.updateAvatarVisibility()
        refreshCover()
    }

    override fun onPageShow() {
        super.onPageShow()
        avatarLayout.visibility = View.VISIBLE
    }

    fun refreshCover() {
        if (!NPlayerPageLayer.isCoverLayerEnabled()) {
            return
        }
        // Tablets show the cover-image container and phones show the full-size image layout,
        // matching the tablet early return in loadCover.
        if (ScreenLayoutHelper.isLandscapeTablet() || SystemUtils.isTablet()) {
            updateAvatarVisibility(true)
        } else {
            updateAvatarVisibility(false)
        }
    }

    fun crossfadeDrawable(ivCover: ImageView, newDrawable: Drawable) {
        val oldDrawable = ivCover.drawable
        if (oldDrawable != null) {
            val startDrawable =
                if (oldDrawable is TransitionDrawable) oldDrawable.getDrawable(1) else oldDrawable
            val transitionDrawable = TransitionDrawable(arrayOf(
                startDrawable,
                newDrawable
            ))
            ivCover.setImageDrawable(transitionDrawable)
            transitionDrawable.startTransition(300)
        } else {
            ivCover.setImageDrawable(newDrawable)
        }
    }
}
