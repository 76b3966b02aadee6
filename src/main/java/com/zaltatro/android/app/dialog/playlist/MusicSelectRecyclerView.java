/*
 * Recycler view that can hide anything its children draw above a given vertical offset by clipping
 * the canvas while children are drawn.
 */
package com.zaltatro.android.app.dialog.playlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

public class MusicSelectRecyclerView extends KGRecyclerView {
    public MusicSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Offset in pixels from the top; 0 or less disables clipping.
     */
    private int drawTop = 0;


    @Override
    protected void dispatchDraw(Canvas canvas) {
        int srestoreCount = 0;
        if (drawTop > 0) {
            // Saving before the clip and restoring afterwards keeps the clip from affecting
            // drawing outside the children.
            srestoreCount = canvas.save();
            //画布裁剪
            canvas.clipRect(0, drawTop, getWidth(), getHeight());
        }
        super.dispatchDraw(canvas);
        if (drawTop > 0) {
            canvas.restoreToCount(srestoreCount);
        }
    }

    /**
     * No redraw is requested here, so a new value shows only at the next draw pass.
     */
    public void setDrawTop(int drawTop) {
        this.drawTop = drawTop;
    }

}
