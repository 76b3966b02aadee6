/*
 * Hosts a comment dialog page built by FragmentViewCommentDialogPage.createLayout and puts one
 * FloatCmtsFragment into its fragment_container. onViewCreated first initialises the delegates and
 * then adds the child. On translucent navigation bars it then posts bottom padding onto the panel
 * views. Through IRenvoLorContainer, the child can remove itself or close the page with finish().
 */
package com.zaltatro.modulecmt.impl.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res2.ViewRes
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.base.uiframe.AnimationAccelerate
import com.zaltatro.common.base.uiframe.FragmentViewCommentDialogPage
import com.zaltatro.common.widget.base.NavigationBarCompat

/**
 * 评论框架的页面页面
 */
@PageInfoAnnotation(id = 611080524)
@AnimationAccelerate(viewType = 29)
class CmtFrameworkFragment : DelegateFragment(), IRenvoLorContainer {

    /**
     * Created along with the host and reused, so the isAdded check in addContentFragment stops a
     * second add of the same instance.
     */
    private val contentFragment: FloatCmtsFragment = FloatCmtsFragment()

    /**
     * context!! throws if the fragment has no context at the time the view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentViewCommentDialogPage.createLayout(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDelegates()
        addContentFragment()
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            // 为导航栏留出一半高度的底部间距
            val padding: Int = (NavigationBarCompat.getNavigationBarHeight() * 0.5).toInt()
            // Posting runs the lookups after the current layout pass; a view that is not found is
            // skipped by the safe call.
            view.post { padPanelView(padding) }
            view.post { padPanelHint(padding) }
        }
    }

    private fun padPanelView(padding: Int) {
        findViewById(ViewRes.panel_view)?.setPadding(0, 0, 0, padding)
    }

    private fun padPanelHint(padding: Int) {
        findViewById(ViewRes.panel_hint)?.setPadding(0, 0, 0, padding)
    }

    override fun hasPlayingBar(): Boolean = false

    override fun hasFakeNavigationBar(): Boolean = false

    override fun getStatusBarActionType(): Int = 2

    private fun addContentFragment() {
        if (contentFragment.isAdded) {
            return
        }
        // The child gets the host's own arguments Bundle, so both read the same keys.
        contentFragment.arguments = arguments
        // commitAllowingStateLoss lets the add go ahead even after state has been saved, but the
        // transaction may then be lost on restore.
        childFragmentManager.beginTransaction().add(R.id.fragment_container, contentFragment, "ContentFragment").commitAllowingStateLoss()
    }

    override fun removeContentFragment() {
        if (contentFragment.isAdded && !contentFragment.isDetached) {
            // Any exception from the remove transaction is only printed, so the page stays open.
            try {
                childFragmentManager.beginTransaction().remove(contentFragment).commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDismiss() {
        finish()
    }

}
