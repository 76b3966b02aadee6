package com.zaltatro.pulu.video.fragment;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * A page that holds the video page among its tabs (the home tab of the main page): the video page
 * asks it for the view that stands for the page and for the video page fragment it shows, to know
 * whether it is the page on top.
 */
public interface VideoPageHost {

    /** The view of the tab now shown, or the host's own view. */
    @Nullable
    View getPageView();

    /** The video page fragment of the tab now shown; null when that tab is not the video page. */
    @Nullable
    VideoPageFragment getVideoPageFragment();
}
