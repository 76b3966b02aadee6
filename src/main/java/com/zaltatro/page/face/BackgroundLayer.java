package com.zaltatro.page.face;

import android.view.View;

/**
 * The layer behind a page's title bar (the framework_fragment_title_bar_background view of its
 * layout, which FrameworkConfig names as the title bar background), handed to
 * DelegateFragmentV2.onInitBackgroundLayer.
 */
public class BackgroundLayer {

    private final View view;

    public BackgroundLayer(View view) {
        this.view = view;
    }

    /** The background view, or null when the page's layout has none. */
    public View getView() {
        return view;
    }
}
