/*
 * RecyclerView subclass whose only addition is scrolling a given item to the top edge.
 */
package com.zaltatro.android.share.dynamic.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

public class SolraFenTemplateRecyclerView extends KGRecyclerView {
    public SolraFenTemplateRecyclerView(Context context) {
        super(context);
    }

    public SolraFenTemplateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolraFenTemplateRecyclerView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * scrollToPositionWithOffset with an offset of 0 places the item at pos flush with the top. If
     * the layout manager is not a LinearLayoutManager, or there is none, the call does nothing.
     */
    public void scrollToPositionAtTop(int pos) {
        if (this.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) this.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        }
    }
}
