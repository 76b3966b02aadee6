package com.zaltatro.ktv.android.main.activity;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;

/**
 * The KTV main page (the X main page with its sub tabs) as its sub pages see it: they ask it for
 * the selected tab, hand it the stranger match, and share its auto play flags.
 */
public class KtvMainFragment extends KtvXMainFragment {
    /** Set when an opus was opened from a feed; the feeds stop auto play and refresh the match state once cleared. */
    public static boolean matchRefreshPending = false;
    /** Cleared once the user has started an opus by hand. */
    public static boolean needAutoPlay = true;

    /** Position of the selected sub tab, or defaultTab when no sub page is shown. */
    public int getSelectedTab(int defaultTab) {
        return getCurrentSubFragment() == null ? defaultTab : getCurrentSubTab();
    }

    public AbsFrameworkFragment getCurrentTabFragment() {
        return getCurrentSubFragment();
    }

    /** Sub pages hand the match to the main page: it opens the song selection for a stranger match. */
    public void refreshMatchState() {
        FragmentStartHelper.startSyvaVelSelectSongFragmentMatchStranger(getActivity(), this, false);
    }
}
