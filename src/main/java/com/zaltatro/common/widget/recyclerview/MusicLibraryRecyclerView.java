/*
 * Clips whatever is drawn after this view's own onDraw, including its child items, to the area
 * from clipTop down to the bottom edge.
 */
package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class MusicLibraryRecyclerView extends KGRecyclerView {

    /**
     * Clip top in pixels. The default of -1 starts the clip above the view, so nothing at the top
     * is cut.
     */
    public int clipTop = -1;

    public MusicLibraryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicLibraryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(0, clipTop, getWidth(), getHeight());
    }

}
