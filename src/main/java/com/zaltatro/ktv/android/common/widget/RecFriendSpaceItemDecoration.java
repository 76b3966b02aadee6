/*
 * RecyclerView spacing decoration that gives each item fixed left and right offsets, in pixels,
 * taken from its constructor.
 */
package com.zaltatro.ktv.android.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RecFriendSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int left, right, bottom;

    public RecFriendSpaceItemDecoration(int left, int right, int bottom) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(outRect, view, parent, state, this, 228840152836120L).isSupported) {
            return;
        }
        // The base call clears outRect first, so the vertical offsets stay zero and only left and
        // right are set.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = left;
        outRect.right = right;
    }
}
