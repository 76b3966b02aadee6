package com.zaltatro.android.common.delegate;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.page.face.BackgroundLayer;
import com.zaltatro.page.face.TitleBar;

/**
 * The project's base page whose title bar is part of its own layout. Once the view is created,
 * the layer behind the title bar (framework_fragment_title_bar_background) goes to
 * onInitBackgroundLayer and the tool bar to onInitTitleBar; by default the bar's back button
 * (common_tool_bar_btn_back) closes the page. Subclasses call super, then dress the bar.
 */
public abstract class DelegateFragmentV2 extends DelegateFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitBackgroundLayer(new BackgroundLayer(view.findViewById(R.id.framework_fragment_title_bar_background)));
        onInitTitleBar(new TitleBar(view));
    }

    /** Called with the layer behind the title bar; nothing to set up by default. */
    public void onInitBackgroundLayer(BackgroundLayer backgroundLayer) {
    }

    /** Called with the page's tool bar: its back button closes the page. */
    public void onInitTitleBar(TitleBar titleBar) {
        View back = titleBar.getView().findViewById(R.id.common_tool_bar_btn_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }
}
