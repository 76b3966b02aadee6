/*
 * Decides once per process whether image detection is on. When it is, a PageDetector is attached
 * to each activity decor view or fragment root view that carries an Int page-ID tag, and stored
 * under the detector tag. The create hooks build the detector, whose constructor starts listening
 * to layouts; the matching destroy hooks look it up by the same tag, stop it and clear the tag.
 * Helpers give PageDetector reflective access to an ImageView's drawable and the excluded-fragment
 * test used in its visibility check.
 */
package app.velvorix

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.zaltatro.common.base.AbsFrameworkActivity
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import flags.ImageDetectFlags

import kotlin.lazy

import app.overlay.drawable.OverSizeDrawable

import sampling.ConfigSwitch

object VelvoRixUtil {
    /**
     * Reads ImageView's private mDrawable field by reflection. Any failure, such as a missing
     * field or refused access, is logged and yields null, as does a value that is not a Drawable;
     * when SwordProxy handles the call, its result is returned instead.
     */
    @JvmStatic
    fun getImageViewDrawable(imageView: ImageView): Drawable? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(imageView, null, 186702229602837L)
            if (proxy.isSupported) {
                return proxy.result as Drawable?
            }
        }
        try {
            val field = ImageView::class.java.getDeclaredField("mDrawable")
            field.setAccessible(true)
            return field.get(imageView) as? Drawable
        } catch (e: Exception) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logInfoWithStack("VelvoRixUtil", e.message)
            }
        }
        return null
    }

    /**
     * Evaluated on the first isEnabled call and cached for the life of the process, so later
     * config changes do not switch detection on or off.
     */
    private val enabled: Lazy<Boolean> = lazy { computeEnabled() }

    private var excludedFragmentName = ""

    @JvmStatic
    fun isExcludedFragment(fragment: AbsFrameworkFragment): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(fragment, null, 186697934635540L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // This is an exact match against the fully qualified class name, not simpleName, so a
        // subclass of an excluded fragment does not match.
        return fragment.javaClass.name == excludedFragmentName
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 186672164831254L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return enabled.value
    }

    /**
     * Detection is on if the sampled config switch passes or OverSizeDrawable is supported. The
     * result is also pushed to ImageDetectFlags, and because only the lazy value calls this
     * private method, that happens once.
     */
    private fun computeEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 186706524570134L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        val enabled = ConfigSwitch(
            ConfigKey("listen.sample.image_expose.sample"),
            10000
        ).isEnabled || OverSizeDrawable.isSupported
        ImageDetectFlags.setEnabled(enabled)
        return enabled
    }

    @JvmStatic
    fun onActivityCreate(activity: AbsFrameworkActivity) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(activity, null, 186685049733649L)
            if (proxy.isSupported) {
                return
            }
        }
        // All four lifecycle hooks share this gate, so with detection off no detector is created
        // or stopped.
        if (!isEnabled()) {
            return
        }
        val pageName = activity.javaClass.simpleName

        val window = activity.window
        if (window == null) return
        val decorView = window.decorView ?: return
        // The page ID must already be stored as an Int tag on the decor view; if it is absent or
        // not an Int, no detector is made.
        val pageId = decorView.getTag(R.id.velvorix_tag_pageid) as? Int ?: return
        // The tag keeps the detector referenced by its page view and lets PageDetector.detectView
        // skip nested pages; the fragment argument is null, so visibility follows the activity
        // alone.
        decorView.setTag(
            R.id.velvorix_tag_pagedetector,
            PageDetector(
                pageName,
                pageId.toString(), decorView, null, activity
            )
        )
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logInfoWithStack(
                "VelvoRixUtil",
                "onActivityCreate in activity, page:[$pageName:$pageId]"
            )
        }
    }

    @JvmStatic
    fun onActivityDestroy(activity: AbsFrameworkActivity) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(activity, null, 186689344700946L)
            if (proxy.isSupported) {
                return
            }
        }
        if (!isEnabled()) {
            return
        }
        val window = activity.window
        if (window == null) return
        val decorView = window.decorView ?: return
        // The stop step is reached only while the page-ID tag is still present, mirroring the
        // create check.
        val pageId = decorView.getTag(R.id.velvorix_tag_pageid) as? Int ?: return
        val pageName = activity.javaClass.simpleName
        // stop unregisters the layout listener; clearing the tag afterwards drops the view's
        // reference and lets an enclosing page's detector walk into this view again.
        val pageDetector = decorView.getTag(R.id.velvorix_tag_pagedetector)
        if (pageDetector is PageDetector) {
            pageDetector.stop()
        }
        decorView.setTag(R.id.velvorix_tag_pagedetector, null)
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logInfoWithStack(
                "VelvoRixUtil",
                "onActivityDestroy in activity, page:[$pageName:$pageId]"
            )
        }
    }

    @JvmStatic
    fun onFragmentCreate(fragment: AbsFrameworkFragment) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(fragment, null, 186676459798551L)
            if (proxy.isSupported) {
                return
            }
        }
        if (!isEnabled()) {
            return
        }
        val pageName = fragment.javaClass.simpleName
        // The fragment's view must already exist, so this hook has effect only after that view has
        // been created.
        val view = fragment.view ?: return
        val pageId = view.getTag(R.id.velvorix_tag_pageid) as? Int ?: return
        view.setTag(
            R.id.velvorix_tag_pagedetector,
            PageDetector(pageName, pageId.toString(), view, fragment, null)
        )
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logInfoWithStack(
                "VelvoRixUtil",
                "onFragmentCreate in fragment, page:[$pageName:$pageId]"
            )
        }
    }

    @JvmStatic
    fun onFragmentDestroy(fragment: AbsFrameworkFragment) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(fragment, null, 186680754766352L)
            if (proxy.isSupported) {
                return
            }
        }
        if (!isEnabled()) {
            return
        }
        val pageName = fragment.javaClass.simpleName
        val view = fragment.view ?: return
        val pageId = view.getTag(R.id.velvorix_tag_pageid) as? Int ?: return
        // Same lookup-stop-clear order as onActivityDestroy, keyed on the fragment's root view.
        val pageDetector = view.getTag(R.id.velvorix_tag_pagedetector)
        if (pageDetector is PageDetector) {
            pageDetector.stop()
        }
        view.setTag(R.id.velvorix_tag_pagedetector, null)
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logInfoWithStack(
                "VelvoRixUtil",
                "onFragmentDestroy in fragment, page:[$pageName:$pageId]"
            )
        }
    }
}
