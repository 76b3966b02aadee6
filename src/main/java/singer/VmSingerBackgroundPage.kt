package singer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.norratra.cylevel.singer.VmSingerCoverCarouselView
import com.zaltatro.android.R
import com.zaltatro.android.app.nplayer.ColorExtractor
import com.zaltatro.common.utils.DebugLog

/**
 * The singer page's header backdrop: the cover carousel, its page dots, and the colours taken
 * from the picture that shows. Each loaded picture's dominant colour makes a palette
 * (ColorPaletteBuilder) that paints the page background and the fade under the cover, and goes
 * to [onColorsChanged]: final for the singer's own pictures (setImageUrls), not final for the
 * provisional cover (setCoverUrl, the avatar the page was opened with).
 * [onCoverStateChanged] hears whether a picture is showing (true) or only the default cover.
 */
class VmSingerBackgroundPage(
    private val fragment: Fragment,
    private val carousel: VmSingerCoverCarouselView,
    private val pageBackground: View,
    private val topMask: View,
    private val coverFade: View,
    private val topBar: View,
    private val dotContainer: LinearLayout,
    private val onColorsChanged: (VmSingerPalette, Boolean) -> Unit,
    private val onCoverStateChanged: (Boolean) -> Unit,
) {
    private var showingFinalImages = false
    private var released = false

    init {
        carousel.setPlaceholder(R.drawable.vm_singer_cover_default)
        carousel.onPageChanged = { index, count -> updateDots(index, count) }
        carousel.onBitmapLoaded = { _, bitmap -> onCoverBitmap(bitmap) }
    }

    /** The page's look before any picture gives it colours. */
    fun applyDefaultGradient() {
        applyFloorColor(DEFAULT_FLOOR_COLOR)
        topMask.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(TOP_MASK_COLOR, Color.TRANSPARENT)
        )
    }

    /** Shows [url] (the singer's avatar) until the singer's own pictures arrive. */
    fun setCoverUrl(url: String?) {
        if (released || showingFinalImages) return
        if (url.isNullOrBlank()) {
            onCoverStateChanged(false)
            return
        }
        carousel.setImageUrls(listOf(url))
    }

    /** Shows the singer's pictures in turn; an empty list keeps what shows. */
    fun setImageUrls(urls: List<String>) {
        if (released || urls.isEmpty()) return
        showingFinalImages = true
        carousel.setImageUrls(urls)
        updateDots(0, carousel.getImageCount())
    }

    fun release() {
        released = true
        carousel.release()
        dotContainer.removeAllViews()
    }

    private fun onCoverBitmap(bitmap: Bitmap) {
        if (released || fragment.view == null) return
        onCoverStateChanged(true)
        val color = try {
            ColorExtractor.extractColor(bitmap)
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
            null
        } ?: return
        val palette = ColorPaletteBuilder.createPalette(color)
        applyFloorColor(palette.floorColor)
        onColorsChanged(palette, showingFinalImages)
    }

    private fun applyFloorColor(floorColor: Int) {
        pageBackground.setBackgroundColor(floorColor)
        // The cover fades into the page background at its bottom edge.
        coverFade.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.TRANSPARENT, floorColor)
        )
    }

    /** One dot per picture, the showing one opaque; no dots for a single picture. */
    private fun updateDots(index: Int, count: Int) {
        if (released) return
        if (count < 2) {
            dotContainer.removeAllViews()
            dotContainer.visibility = View.GONE
            return
        }
        dotContainer.visibility = View.VISIBLE
        val density = dotContainer.resources.displayMetrics.density
        val size = (DOT_SIZE_DP * density).toInt()
        val margin = (DOT_MARGIN_DP * density).toInt()
        if (dotContainer.childCount != count) {
            dotContainer.removeAllViews()
            repeat(count) {
                val dot = View(dotContainer.context)
                dot.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.WHITE)
                }
                dotContainer.addView(dot, LinearLayout.LayoutParams(size, size).apply {
                    leftMargin = margin
                    rightMargin = margin
                })
            }
        }
        for (i in 0 until dotContainer.childCount) {
            dotContainer.getChildAt(i).alpha = if (i == index) 1f else DOT_IDLE_ALPHA
        }
    }

    companion object {
        private val DEFAULT_FLOOR_COLOR = Color.parseColor("#FF1E1F25")
        private val TOP_MASK_COLOR = Color.parseColor("#66000000")
        private const val DOT_SIZE_DP = 5f
        private const val DOT_MARGIN_DP = 3f
        private const val DOT_IDLE_ALPHA = 0.4f
    }
}
