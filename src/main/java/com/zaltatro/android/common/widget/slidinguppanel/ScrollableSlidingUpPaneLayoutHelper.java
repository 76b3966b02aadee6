package com.zaltatro.android.common.widget.slidinguppanel;

/**
 * Helper of a sliding-up pane whose content scrolls. ViewDelegate marks a scrollable child the
 * pane works with (SlideableScrollView); nothing in the tree calls a member of it yet.
 */
public class ScrollableSlidingUpPaneLayoutHelper {

    public interface ViewDelegate {
    }
}
