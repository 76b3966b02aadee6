/*
 * Watches one page's view tree for layout changes and, while the page is showing, walks the tree
 * to find drawables whose bitmaps carry an http URL, which it passes to a BiReporter for that
 * page. Construction registers the detector as a global layout listener. onGlobalLayout accepts at
 * most one layout every ten seconds, checks that the activity or fragment is resumed and visible,
 * and posts a message that runs startDetect two seconds later on the work looper. startDetect
 * walks the tree depth-first from pageView through detectView, which hands backgrounds and
 * ImageView drawables to detectDrawable; stop unregisters the listener and forgets the keys
 * already seen.
 */
package app.velvorix

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import image.bitmap.BitmapParser

import com.airbnb.lottie.LottieDrawable
import com.zaltatro.common.base.AbsFrameworkActivity
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.widget.ViewTreeObserverRegister
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import app.overlay.drawable.OverSizeDrawable

/**
 * A detector expects a fragment or an activity; when both are null, onGlobalLayout never schedules
 * detection.
 */
class PageDetector(
    /** 页面名 */
    private val pageName: String,
    /** 页面ID */
    private val pageID: String, pageView: View,
    /** 所属的fragment */
    private val fragment: AbsFrameworkFragment?,
    /** 所属的Activity */
    private val activity: AbsFrameworkActivity?
) : ViewTreeObserver.OnGlobalLayoutListener {
    private val logTag = "VelvoRix"
    private var logEnabled = false

    private val sender = BiReporter(pageName, pageID)

    private val pageView: View
    private val viewTreeObserverRegister = ViewTreeObserverRegister()

    /**
     * Minimum gap in milliseconds between two layouts that onGlobalLayout acts on.
     */
    private var throttleInterval = 10000L
    private var lastLayoutTime: Long = 0

    private val handler: DetectHandler
    private val refreshMessageWhat = 1001
    /**
     * Delay before a posted refresh runs startDetect; a new post cancels the earlier message
     * first.
     */
    private val refreshDelay = 2000L

    inner class DetectHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            startDetect()
        }
    }

    /**
     * Keys of nine-patch chunks already examined, so each chunk is decoded and reported once until
     * stop clears the list.
     */
    private val reportedKeys: MutableList<String> = ArrayList()
    private val bitmapParser = BitmapParser()

    init {
        this.pageView = pageView
        // Layout callbacks can arrive as soon as the constructor finishes; stop is the place that
        // unregisters them.
        viewTreeObserverRegister.register(pageView, this)

        val looper = TaskExecutor.getInstance().getWorkLooper()
        handler = DetectHandler(looper)
    }

    private fun detectDrawable(view: View, drawable: Drawable?) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(view, drawable, this, 186667869863957L)
            if (proxy.isSupported) {
                return
            }
        }
        var d: Drawable? = drawable
        // A StateListDrawable is replaced by the drawable for its current state, so only what is
        // shown now is inspected.
        if (d is StateListDrawable) {
            d = d.current
        }
        d ?: return
        // Solid colour, gradient, Lottie and ripple drawables are skipped before any bitmap
        // extraction is tried.
        if (d is GradientDrawable || d is ColorDrawable) {
            return
        }
        if (d is LottieDrawable) {
            return
        }
        if (d is RippleDrawable) {
            return
        }
        // bitmapParser decides which remaining drawable types yield a bitmap; null means the type
        // is not handled, and that is only logged.
        val bitmap = bitmapParser.takeBitmap(d)
        if (bitmap == null) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logInfoWithStack(
                    logTag, "detect" +
                            " pageInfo:[$pageName,$pageID]" +
                            ", no parse drawable type:" + d.javaClass.name
                )
            }
            return
        }
        // The bitmap goes to OverSizeDrawable whenever that feature is supported, regardless of
        // whether the URL steps below find anything.
        if (OverSizeDrawable.isSupported) {
            OverSizeDrawable.attachTo(view, bitmap)
        }
        // The URL is read from the bitmap's nine-patch chunk bytes; a missing or empty chunk ends
        // the check.
        val ninePatchChunk: ByteArray = bitmap.getNinePatchChunk() ?: return
        if (ninePatchChunk.isEmpty()) {
            return
        }

        // The key is recorded before the URL test, so a chunk that does not hold an http URL is
        // also never decoded again.
        val key: String = ninePatchChunk.hashCode().toString()
        if (reportedKeys.contains(key)) {
            return
        }
        reportedKeys.add(key)

        // Bytes are decoded with the platform default charset, and only strings starting with http
        // reach the reporter, which then applies its own suffix and length rules.
        val url = String(ninePatchChunk)
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return
        }
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logInfoWithStack(
                logTag,
                "detect pageInfo:[$pageName,$pageID], url:$url"
            )
        }
        sender.addUrl(url)
    }

    fun stop() {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 186650689994769L)
            if (proxy.isSupported) {
                return
            }
        }
        // After this, layouts no longer trigger detection; with reportedKeys cleared, chunks seen
        // before would be examined afresh if detection ran again.
        viewTreeObserverRegister.unregister()
        reportedKeys.clear()
    }

    fun detectView(level: Int, view: View) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(level, view, this, 186659279929363L)
            if (proxy.isSupported) {
                return
            }
        }
        // The root is level 0, so with a limit of 20 the walk reaches views down to level 19 and
        // ignores deeper ones; the limit rises to 30 when OverSizeDrawable is supported.
        val maxLevel = if (OverSizeDrawable.isSupported) 30 else 20
        if (level >= maxLevel) {
            return
        }
        // A view below the root that carries the detector tag is the root of another page with its
        // own PageDetector, set by VelvoRixUtil, so its subtree is left to that detector. The root
        // itself carries this detector's tag, which is why level 0 is exempt.
        if (level > 0) {
            val markTag = view.getTag(R.id.velvorix_tag_pagedetector)
            if (markTag != null) {
                return
            }
        }
        if (DebugLog.isAnyLogEnabled && logEnabled) {
            DebugLog.logInfoWithStack(
                logTag, "detect" +
                        " level:[" + level + "]" +
                        ", pageInfo:[" + pageName + "," + pageID + "]" +
                        " view:" + view
            )
        }
        // Children are handled before this view's own drawables, so the walk runs post-order and
        // the deepest views are checked first.
        if (view is ViewGroup) {
            for (i in 0..<view.childCount) {
                val childAt = view.getChildAt(i)
                if (childAt != null) {
                    detectView(level + 1, childAt)
                }
            }
        }
        val background = view.background
        if (background != null) {
            detectDrawable(view, background)
        }
        // ImageView content is read through VelvoRixUtil.getImageViewDrawable, in addition to any
        // background checked above.
        if (view is ImageView) {
            val imageDrawable =
                VelvoRixUtil.getImageViewDrawable(view)
            detectDrawable(view, imageDrawable)
        }
    }

    fun startDetect() {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 186654984962066L)
            if (proxy.isSupported) {
                return
            }
        }
        // The timing covers the whole synchronous tree walk and is logged as costTime in
        // milliseconds.
        val startTime = System.currentTimeMillis()
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logInfoWithStack(
                logTag, "startDetect pageInfo:[" + pageName + "," + pageID + "]"
            )
        }
        detectView(0, pageView)
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logInfoWithStack(
                logTag, "endDetect pageInfo:[" + pageName + "," + pageID + "]" +
                        " costTime:" + (System.currentTimeMillis() - startTime)
            )
        }
    }

    override fun onGlobalLayout() {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 186663574896660L)
            if (proxy.isSupported) {
                return
            }
        }
        // lastLayoutTime is stamped before the visibility checks, so even a layout rejected below
        // starts a new ten-second window. For example, with layouts at t, t+4000 and t+10500 ms,
        // only the first and third are acted on.
        val now = System.currentTimeMillis()
        if (now - lastLayoutTime < throttleInterval) {
            return
        }
        lastLayoutTime = System.currentTimeMillis()

        // Only a ViewGroup root is watched; a page whose root is a single view never schedules
        // detection.
        if (pageView !is ViewGroup) {
            return
        }
        if (fragment == null && activity == null) {
            return
        }

        // An activity page counts as showing only when the activity reports itself resumed.
        val activityResume = activity?.isActivityResumed == true

        // A fragment counts as showing when it is resumed and visible inside a resumed
        // AbsFrameworkActivity, and when its menu state matches its exclusion: an excluded
        // fragment needs isMenuOpen true, and any other fragment needs it false.
        val fragmentVisible = if (fragment == null) {
            false
        } else {
            val fragmentActivity: FragmentActivity? = fragment.activity
            fragment.hasResume()
                    && fragment.isVisible
                    && fragmentActivity is AbsFrameworkActivity
                    && fragmentActivity.isActivityResumed
                    && ((VelvoRixUtil.isExcludedFragment(fragment)
                    && fragment.isMenuOpen)
                    || (!VelvoRixUtil.isExcludedFragment(fragment)
                    && !fragment.isMenuOpen))
        }
        // A new accepted layout replaces any refresh not yet run, so startDetect runs two seconds
        // after the latest accepted layout.
        if (activityResume || fragmentVisible) {
            handler.removeMessages(refreshMessageWhat)
            handler.sendEmptyMessageDelayed(refreshMessageWhat, refreshDelay)
        }
    }
}
