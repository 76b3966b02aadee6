/*
 * Hosts the search page as an empty full-size FrameLayout holding a single SearchContentFragment,
 * which gets a copy of this fragment's arguments. The child is added once under TAG_CONTENT, and
 * onFragmentResumeAfterPause finds it by that tag to raise the keyboard a single time.
 */
package com.norratra.cylevel.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.base.page.PageInfoAnnotation

/**
 * 搜索入口页，承载搜索内容 fragment。
 */
@PageInfoAnnotation(id = 857461132)
internal class SearchFragment : DelegateFragment() {

    /**
     * Cleared only after the child is found, so a resume that misses the child leaves the keyboard
     * request for the next resume.
     */
    private var keyboardPending = true

    override fun getStatusBarActionType(): Int = 1

    override fun hasMainBottomView(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameLayout(requireContext()).apply {
            // The transaction in onViewCreated uses this generated id as the child's container.
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onFragmentResumeAfterPause() {
        super.onFragmentResumeAfterPause()
        if (!keyboardPending) return

        val contentFragment = childFragmentManager.findFragmentByTag(TAG_CONTENT)
            as? SearchContentFragment
            ?: return
        keyboardPending = false
        contentFragment.showKeyboard()
    }

    override fun onInitSoftInputMode() {
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child manager restores the tagged child itself, and adding another
        // would stack a duplicate.
        if (childFragmentManager.findFragmentByTag(TAG_CONTENT) != null) {
            return
        }
        // The synchronous commit makes the child findable by tag before any resume looks it up,
        // and Bundle(it) gives the child its own copy of the arguments.
        childFragmentManager.beginTransaction()
            .replace(
                view.id,
                SearchContentFragment().apply { arguments = this@SearchFragment.arguments?.let { Bundle(it) } },
                TAG_CONTENT
            )
            .commitNowAllowingStateLoss()
    }

    companion object {
        const val ARG_KEY_SEARCH_FROM_PAGE = "search_from_page"
        const val ARG_KEY_SEARCH_ENTRY_SOURCE = "search_entry_source"
        private const val TAG_CONTENT = "SearchContentFragment"
    }
}
