package com.zaltatro.page.face;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;

/**
 * The title bar of a page built on DelegateFragmentV2: the view that holds the page's tool bar
 * (back button common_tool_bar_btn_back, title tool_bar_title, menus) as its layout has it.
 */
public class TitleBar {

    private final View view;

    public TitleBar(View view) {
        this.view = view;
    }

    /** The view holding the tool bar's views. */
    public View getView() {
        return view;
    }

    /** The title text of the bar (tool_bar_title), or null when the layout has none. */
    public TextView getTitle() {
        return view.findViewById(R.id.tool_bar_title);
    }
}
