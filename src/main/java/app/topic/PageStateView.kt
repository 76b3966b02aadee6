/*
 * Switches a topic page between a full-page state area (loading, empty or error) and its normal
 * content. Each of the three state methods first calls showStateOnly, which reveals the state
 * container and hides the header, pager, share button, publish bar, top bar and title; it then
 * shows exactly one of the three state views. showContent does the reverse. Every public method
 * sets the visibility of all ten views, so the result never depends on which method ran before.
 */
package app.topic

import android.view.View
import androidx.core.view.isVisible
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.KGLoadFailureCommonView1
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView

internal class PageStateView(
    private val pageStateView: View,
    private val pageEmptyView: View,
    private val pageLoadingView: KG11CommLoadingView,
    private val pageErrorView: KGLoadFailureCommonView1,
    private val headerView: View,
    private val viewPager: View,
    private val shareBtn: KGUIImageView,
    private val publishBar: View,
    private val topBar: View,
    private val topTitle: KGUITextView
) {
    fun showLoading() {
        showStateOnly()
        pageEmptyView.isVisible = false
        pageLoadingView.isVisible = true
        pageErrorView.isVisible = false
    }

    fun showEmpty() {
        showStateOnly()
        pageEmptyView.isVisible = true
        pageLoadingView.isVisible = false
        pageErrorView.isVisible = false
    }

    fun showError(errorCode: Int, errorMsg: String?) {
        showStateOnly()
        pageEmptyView.isVisible = false
        pageLoadingView.isVisible = false
        // Only error code 20002 with a non-blank message shows that message through setText; any
        // other code, or a null or blank message, falls back to the error view's show call.
        if (errorCode == 20002 && !errorMsg.isNullOrBlank()) {
            pageErrorView.setText(errorMsg)
        } else {
            pageErrorView.show("")
        }
        // The view is made visible after its content is set, in both branches.
        pageErrorView.isVisible = true
    }

    fun showContent() {
        pageStateView.isVisible = false
        pageEmptyView.isVisible = false
        pageLoadingView.isVisible = false
        pageErrorView.isVisible = false
        headerView.isVisible = true
        viewPager.isVisible = true
        shareBtn.isVisible = true
        publishBar.isVisible = true
        topBar.isVisible = true
        topTitle.isVisible = true
    }

    /**
     * Callers must follow this with the visibility of the three child state views, since it does
     * not set them.
     */
    private fun showStateOnly() {
        pageStateView.isVisible = true
        headerView.isVisible = false
        viewPager.isVisible = false
        shareBtn.isVisible = false
        publishBar.isVisible = false
        topBar.isVisible = false
        topTitle.isVisible = false
    }
}
