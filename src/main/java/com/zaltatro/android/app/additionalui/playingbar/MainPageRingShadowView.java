/*
 * A wrap-content container that inflates the ring shadow layout into itself during construction
 * and starts as GONE, so callers must make it visible to show it.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;

public class MainPageRingShadowView extends RelativeLayout {
    private int location = 1;

    public MainPageRingShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageRingShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this view as the root attaches the inflated views as its children.
        inflater.inflate(R.layout.kg_x_main_page_ring_shadow_view, this);
        setVisibility(View.GONE);
    }
}
