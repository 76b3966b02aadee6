/*
 * Hosts a ranking web page inside a tab and lets the page's script control the playing bar through
 * JSON passed to isShowPlayerBar. Each accepted message is parsed into a RankTabBarState, kept in
 * pendingState, and applied at once only while the tab is shown; refreshPlayingbarState applies it
 * again later. Visibility changes are posted to the UI thread and dropped while paused or when
 * this fragment is not the selected tab of a visible InspireTabFragment. The pageLoaded flag
 * follows the load callbacks, and openRankPageFromEvent checks it before calling into the page.
 */
package com.lordaren.tuned.entry.tab

import android.os.Bundle
import android.view.View
import com.zaltatro.android.aik.rank.AikRankNavigator.AikRankOpenEvent
import com.zaltatro.android.app.flexowebview.KGEvleNiaFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.base.uiframe.AnimationAccelerate
import org.json.JSONObject

@PageInfoAnnotation(id = 333297363)
@AnimationAccelerate(viewType = 15)
open class RankWebFragment : KGEvleNiaFragment() {

    /**
     * Last state parsed from the page; it is never cleared, so refreshPlayingbarState can apply it
     * again.
     */
    private var pendingState: RankTabBarState? = null
    /**
     * False from onLoadStarted until onLoadFinished, so script calls that need a finished page
     * wait for it.
     */
    private var pageLoaded: Boolean = false

    override fun setPlayingbarVisibility(visible: Boolean, withBottomTab: Boolean, hideFloatingWhenPlayingBarHidden: Boolean) {
        // With no host activity the request is dropped, because there is no thread to post to.
        val activity = getActivity() ?: return
        activity.runOnUiThread {
            applyPlayingbarVisibility(visible, withBottomTab, hideFloatingWhenPlayingBarHidden)
        }
    }

    private fun applyPlayingbarVisibility(visible: Boolean, withBottomTab: Boolean, hideFloatingWhenPlayingBarHidden: Boolean) {
        // Checked when the posted block runs rather than when it is queued, so a tab that was
        // hidden in between does not change the bar.
        if (hasPaused() || !isInsideVisibleTab()) {
            return
        }
        super.setPlayingbarVisibility(visible, withBottomTab, hideFloatingWhenPlayingBarHidden)
    }

    private fun applyRankTabState(state: RankTabBarState) {
        setPlayingbarVisibility(
            visible = state.visible,
            withBottomTab = true,
            hideFloatingWhenPlayingBarHidden = state.hideFloatingWhenPlayingBarHidden
        )
    }

    private fun isInsideVisibleTab(): Boolean {
        // Both parent links must hold; a fragment outside a RankTabFragment inside an
        // InspireTabFragment never changes the bar.
        val tabFragment = getParentFragment() as? RankTabFragment ?: return false
        val mainFragment = tabFragment.getParentFragment() as? InspireTabFragment ?: return false
        if (!mainFragment.isPageVisible()) {
            return false
        }
        return tabFragment.isFragmentSelected(this)
    }

    private data class RankTabBarState(
        val visible: Boolean,
        val hideFloatingWhenPlayingBarHidden: Boolean
    )

    /**
     * Reads one of two shapes; any other shape, empty input or bad JSON gives null. For example
     * {"bottomBarState":1,"isMainTab":1,"playBarState":0} hides the bar and floating views, and
     * {"state":1,"isMainTab":1} shows it.
     */
    private fun parseTabBarState(json: String?): RankTabBarState? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            val root = JSONObject(json)
            when {
                (root.has("playBarState") || root.has("bottomBarState")) -> {
                    if (root.optInt("bottomBarState", 0) != 1 || root.optInt("isMainTab", 0) != 1) {
                        null
                    } else {
                        // With playBarState missing, optInt gives 0, so the bar is hidden.
                        when (root.optInt("playBarState")) {
                            0 -> RankTabBarState(visible = false, hideFloatingWhenPlayingBarHidden = true)
                            1 -> RankTabBarState(visible = true, hideFloatingWhenPlayingBarHidden = false)
                            else -> null
                        }
                    }
                }
                root.has("state") -> {
                    if (root.optInt("isMainTab", 0) != 1) {
                        null
                    } else {
                        RankTabBarState(visible = root.optInt("state") == 1, hideFloatingWhenPlayingBarHidden = false)
                    }
                }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun isShowPlayerBar(json: String?) {
        val state = parseTabBarState(json)
        if (state != null) {
            // The state is stored even when the tab is hidden, so it can be applied when the tab
            // is shown again.
            pendingState = state
            if (isTabVisible()) {
                applyRankTabState(state)
            }
            return
        }
        // Messages that are not understood go to the default handling.
        super.isShowPlayerBar(json)
    }

    override fun hasMainBottomView(): Boolean = true

    override fun isOnTingMainPage(): Boolean = true

    override fun isAdaptedRenderProcessGoneRetry(): Boolean = true

    override fun isRenderProcessGoneForceRetry(): Boolean = true

    fun isTabVisible(): Boolean {
        // Without a RankTabFragment parent, the fragment's own user-visible flag decides.
        return (getParentFragment() as? RankTabFragment)?.isFragmentSelected(this) ?: isVisibleToUser()
    }

    fun isPageLoaded(): Boolean = pageLoaded

    /**
     * Returns true only when the back press is passed to the page's script; false lets the caller
     * handle it.
     */
    fun handleSystemBack(): Boolean {
        if (!isAdded || getView() == null || webView == null || !isTabVisible()) {
            return false
        }
        loadUrl("javascript:KgWebMobileCall.onSystemBack()")
        return true
    }

    fun refreshPlayingbarState() {
        // Applies no state when the page has not sent one yet.
        pendingState?.let(::applyRankTabState)
        onPageStateChanged()
    }

    // Hook for subclasses, called after a page has finished loading.
    open fun onPageUrlLoaded(url: String?) {
    }

    // Hook for subclasses, called when the playing bar state is refreshed.
    open fun onPageStateChanged() {
    }

    fun openRankPageFromEvent(event: AikRankOpenEvent): Boolean {
        // Returns false so the caller can keep the event while the page is loading or the tab is
        // hidden.
        if (!pageLoaded || !isTabVisible()) return false
        loadUrl("javascript:KgWebMobileCall.openRankPage(${event.toJsonString()})")
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeTitleBarHide(true, false)
    }

    override fun onDestroyView() {
        (getParentFragment()?.getParentFragment() as? InspireTabFragment)?.attachRankWeb(this)
        super.onDestroyView()
    }

    override fun onLoadStarted(url: String?) {
        super.onLoadStarted(url)
        pageLoaded = false
    }

    override fun onLoadFinished(url: String?) {
        super.onLoadFinished(url)
        pageLoaded = true
        // The flag is set before the hook runs, so a subclass can call openRankPageFromEvent from
        // onPageUrlLoaded.
        onPageUrlLoaded(url)
    }

    companion object {

        fun newInstance(url: String): RankWebFragment {
            return RankWebFragment().apply {
                arguments = createArguments(url)
            }
        }

        /**
         * Builds the web fragment options, with a playing bar and a full-page transparent layout
         * with no title bar or header.
         */
        fun createArguments(url: String): Bundle {
            return Bundle().apply {
                putString("web_url", url)
                putBoolean("felxo_fragment_has_playing_bar", true)
                putBoolean("is_hide_titlebar", true)
                putBoolean("is_show_title_back_arrow", false)
                putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false)
                putBoolean("extra_full_page", true)
                putBoolean("extra_full_page_transparent_all", true)
                putBoolean("extra_hashead", false)
            }
        }
    }
}
