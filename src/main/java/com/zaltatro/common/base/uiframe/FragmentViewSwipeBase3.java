package com.zaltatro.common.base.uiframe;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltatro.page.core.KGFrameworkFragment;

/**
 * The swipe-back page container (FragmentViewSwipeBase) for the pages made from a Context alone
 * (FragmentViewNormal3 and the player and room pages built on it), with the panel hooks those
 * pages refine: closing the panel, collapsing it back, and the exit over a page under it.
 */
public abstract class FragmentViewSwipeBase3 extends FragmentViewSwipeBase {

    public FragmentViewSwipeBase3(@NonNull Context context) {
        super(context);
    }

    /** Closes the page shown in this panel. */
    public void dismissPanel() {
        KGFrameworkFragment fragment = getFragment();
        if (fragment != null) {
            fragment.finish();
        }
    }

    /** Puts a partly dragged panel back in place. */
    public void collapsePanel() {
        scrollTo(0, 0);
    }

    /** The exit animation of this page over childFragmentView: by default as animateOut. */
    public void animateExit(FragmentViewBase childFragmentView) {
        animateOut(childFragmentView);
    }
}
