package com.zaltatro.modulekux.ui.base

import com.zaltatro.android.common.delegate.DelegateFragment

/**
 * Page of a kux page (KuxFragmentStore keeps them by fragmentId). Its views may take touches the
 * page swipe would otherwise take (addIgnoredView / removeIgnoredView of the framework page), and
 * the page script may hide its title bar.
 */
open class KuxFragment : DelegateFragment() {

    /** The title bar stays in place with its text and background transparent (TitleDelegate.hideTitleBar). */
    fun hideTitleBar() {
        titleDelegate?.hideTitleBar()
    }
}
