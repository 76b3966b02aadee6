/*
 * Lets a list hide and claim a strip at its top. Children are drawn only from clipTop down, and
 * touches whose y falls inside that strip are intercepted. Touch handling also turns exceptions
 * from the base class into a false result.
 */
package com.zaltatro.android.skin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;

public class SkinRecyclerView extends KgDataRecylerView {
    public SkinRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 0 means no clip; set through setDrawVerticalFrom.
     */
    private int clipTop;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = 0;
        if (clipTop > 0) {
            // The saved count lets restoreToCount drop only this clip after the children have
            // drawn.
            count = canvas.save();
            canvas.clipRect(0, clipTop, getWidth(), getHeight());
        }
        super.dispatchDraw(canvas);
        if (clipTop > 0) {
            canvas.restoreToCount(count);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning true takes the gesture away from the children, so items scrolled under the
            // hidden strip cannot be touched.
            if (ev.getY() >= 0 && ev.getY() <= clipTop) {
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        }catch (NullPointerException e){
            if (getLayoutManager() == null) {
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            // Any exception from the base handler gives false, so the event counts as not
            // consumed.
            return super.onTouchEvent(e);
        }catch (Exception e1){
            if(getLayoutManager() == null)
                return false;
        }
        return false;
    }

    public void setDrawVerticalFrom(int verticalFrom) {
        this.clipTop = verticalFrom;
    }
}
