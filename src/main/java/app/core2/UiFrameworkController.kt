/*
 * Builds and drives the activity's side-menu framework UI. onCreateView creates the content view
 * with its configured menu card, then a ViewPagerFrameworkDelegate bound to that view. Most other
 * methods forward lifecycle, key and menu calls to the delegate. Because contentView and delegate
 * are assigned only in onCreateView, it must run before the other instance methods, and only
 * setMenuBackgroundColor checks for this. The companion holds process-wide setup, namely one-time
 * registration of the exception listener and view factories, plus the shared content-page
 * transform.
 */
package app.core2

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.KGFragmentExpHandler

import app.realtime.ConfigManager2
import com.zaltatro.android.app.boot.FrameworkContentView
import com.zaltatro.android.app.player.utils.MenuOffsetHelper
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.MenuCard
import com.zaltatro.common.base.StackPageTransformer
import com.zaltatro.common.base.ViewPagerFrameworkDelegate
import com.zaltatro.common.base.uiframe.FragmentViewFactory
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ErrorReporter
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.framework.uiframe.FragmentViewFactory as FrameworkViewFactory
import com.zaltatro.page.framework.KGFragmentActivity

import viewregistry.FragmentRegistry

class UiFrameworkController(private val activity: KGFragmentActivity) {

    companion object FrameworkCompanion {
        /**
         * Once set, later registerListener calls return without registering the listener or
         * factories again.
         */
        private var listenerRegistered = false

        @JvmStatic
        fun registerListener() {
            if (listenerRegistered) {
                return
            }
            listenerRegistered = true
            KGFragmentExpHandler.getInstance().setFragmentExpListener { exp -> handleException(exp) }
            val registry = FragmentRegistry.getInstance()
            registry.register(FrameworkViewFactory.getInstance())
            registry.register(FragmentViewFactory.getInstance())
        }

        /**
         * Debug builds print the trace and report it with an empty message. Other builds send it
         * to the crash handler tagged "onExp".
         */
        private fun handleException(exp: Exception) {
            if (DebugLog.debugEnabled) {
                exp.printStackTrace()
                ErrorReporter.report("", exp)
            } else {
                KGUncaughtHandler.sendCrashToBugTree(exp, "onExp")
            }
        }

        /**
         * Pages outside [-1, 1] are hidden, e.g. position -1.5 gives alpha 0. Pages inside it get
         * their alpha, translation and scale reset, so the content page does not move while menus
         * slide.
         */
        private fun applyPageTransform(view: View, position: Float) {
            if (position < -1.0f || position > 1.0f) {
                view.alpha = 0.0f
            } else {
                view.alpha = 1.0f
                view.translationX = 0.0f
                view.scaleX = 1.0f
                view.scaleY = 1.0f
            }
        }
    }

    /**
     * Accessing either lateinit before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var contentView: FrameworkContentView
    private lateinit var delegate: ViewPagerFrameworkDelegate

    private fun createContentView(): FrameworkContentView {
        val menuView = FrameworkContentView(activity)
        // Landscape support comes from remote config and defaults to enabled when the key is
        // absent.
        menuView.setLandScapeEnable(
            ConfigManager2.getInstance().getBoolean(CommonConfigKeys.padLandEnable, true)
        )

        val menuCard = menuView.menuCard
        menuCard.setScrollDuration(500)
        MenuOffsetHelper.applyMenuOffset(menuCard)
        configureMenuCard(menuCard)

        // Skipped when the menu card has no content click view. Otherwise the view gets a
        // description but is excluded from accessibility.
        menuCard.contentClickView?.also {
            it.contentDescription = "关闭侧边栏"
            it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        return menuView
    }

    private fun configureMenuCard(menuCard: MenuCard) {
        menuCard.setContentTransformer { view, position -> applyPageTransform(view, position) }
        menuCard.setBothMenuTransformer(SlideMenuTransformer())
    }

    fun getDelegate(): ViewPagerFrameworkDelegate = delegate

    fun getCurrentFragment(): AbsFrameworkFragment? {
        // A null current fragment yields null. A non-null fragment of another type throws
        // ClassCastException.
        return delegate.currentFragment as AbsFrameworkFragment?
    }

    fun finishWithAnim(anim: Boolean) {
        delegate.setRightMenuEnabled(anim)
    }

    fun isFragmentShowing(): Boolean {
        return delegate.isSideMenuShowing
    }

    fun isPageOpen(): Boolean {
        return delegate.isPlayerFragmentActive
    }

    fun onCreateView(
        owner: Int,
        savedState: Bundle?,
        delegateCallback: ViewPagerFrameworkDelegate.DelegateListener
    ): FrameworkContentView {
        contentView = createContentView()
        delegate = ViewPagerFrameworkDelegate(owner, activity, delegateCallback)
        delegate.setupContentView(contentView, savedState)
        return contentView
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns false while the delegate is detached, so the activity can handle the key itself.
        return if (delegate.isAttached) {
            delegate.onKeyDownEvent(keyCode, event)
        } else {
            false
        }
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return delegate.dispatchKeyLongPress(keyCode, event)
    }

    fun onKeyMultiple(keyCode: Int, count: Int, event: KeyEvent?): Boolean {
        return delegate.dispatchKeyMultiple(keyCode, count, event)
    }

    fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return delegate.dispatchKeyUp(keyCode, event)
    }

    fun onResume() {
        delegate.disableStatusBarOverlay()
    }

    fun onPause() {
        delegate.updateStatusBar()
    }

    fun onSaveInstanceState(outState: Bundle) {
        delegate.onSaveInstanceState2(outState)
    }

    fun getContentView(): FrameworkContentView = contentView

    fun setMenuBackgroundColor(color: Int) {
        // Calls made before onCreateView are silently dropped instead of throwing.
        if (::contentView.isInitialized) {
            contentView.menuCard.setBackgroundColor(color)
        }
    }

    fun setMenuVisible(show: Boolean) {
        delegate.setPlayingBarTouchable(show)
    }

    fun openMenu(anim: Boolean) {
        delegate.setMainMenuEnabled(anim)
    }

    /**
     * showFMPlayer chooses between the player fragment and the queue player. The queue path always
     * passes false for its second flag.
     */
    fun showFragment(anim: Boolean, showFMPlayer: Boolean, bundle: Bundle?) {
        if (showFMPlayer) {
            delegate.startPlayerFragmentWithBundle(anim, bundle)
        } else {
            delegate.startQueuePlayerWithBundle(anim, false, bundle)
        }
    }

    fun onDestroyView() {
        delegate.updateMenuShadow()
    }

    /**
     * Slides both menus horizontally by their width minus the stored offset, times position. For
     * example, width 1080, offset 200 and position 0.5 give translationX 440.
     */
    private class SlideMenuTransformer : StackPageTransformer() {
        private var menuOffset = 0f

        /**
         * Keeps its own copy of the offset because transformPage reads it on every frame.
         */
        override fun setOffset(offset: Float) {
            super.setOffset(offset)
            menuOffset = offset
        }

        override fun transformPage(page: View, position: Float) {
            val offset = page.width - menuOffset
            val transY = offset * position
            page.alpha = 1.0f
            page.translationX = transY
            page.scaleX = 1.0f
            page.scaleY = 1.0f
        }
    }
}
