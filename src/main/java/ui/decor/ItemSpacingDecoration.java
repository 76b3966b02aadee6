/*
 * Adds horizontal gaps between RecyclerView items: the first item gets an edge gap on its left,
 * the last gets an edge gap on its right, and every item after the first gets an inner gap on its
 * left.
 */
package ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    protected int edgeSpacing;
    private int innerSpacing;

    public ItemSpacingDecoration(int edgeSpacing, int innerSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult;
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null
                && (swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy4Arg(outRect, view, parent, state, this, 99282465493515L)).isSupported) {
            return;
        }
        // With edge 16 and inner 8 over three items, the left offsets are 16, 8 and 8, and the
        // last item gets a right offset of 16. A single-item list hits only this branch, so it
        // gets no right edge. The next branch needs a non-null adapter.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = edgeSpacing;
        } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1){
            outRect.right = edgeSpacing;
            outRect.left = innerSpacing;
        } else {
            outRect.left = innerSpacing;
        }

    }
}
