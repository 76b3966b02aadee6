package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

/**
 * The state of a pull-to-refresh view: at rest (RESET), pulled but not far enough to refresh
 * (PULL_TO_REFRESH), pulled far enough that a release refreshes (RELEASE_TO_REFRESH), refreshing
 * after a release (REFRESHING) or by code (MANUAL_REFRESHING), and the pinned-header states of the
 * views that can pin their header open.
 */
public enum RefreshState {
    RESET,
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING,
    MANUAL_REFRESHING,
    RELEASE_TO_SHOW_PINNED_HEADER,
    SHOW_PINNED_HEADER
}
