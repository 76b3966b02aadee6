package com.zaltatro.common.fxdialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Popup root that keeps a touch area (the anchor's rect, in this layout's coordinates). A tap that
 * starts inside it goes to the OnTouchAreaClickListener instead of the children (KanFollowPopWindow
 * closes itself there). A null rect means no touch area.
 */
public class IndicatorLayout extends FrameLayout {

    public interface OnTouchAreaClickListener {
        void onTouchAreaClick();
    }

    private final Rect touchArea = new Rect();
    private boolean hasTouchArea;
    private OnTouchAreaClickListener onTouchAreaClickListener;

    public IndicatorLayout(Context context) {
        super(context);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchAreaClickListener(OnTouchAreaClickListener listener) {
        this.onTouchAreaClickListener = listener;
    }

    /** align (-1 = none) is the popup's side hint; the touch area is the rect alone. */
    public void setAnchor(Rect rect, int align) {
        hasTouchArea = rect != null;
        if (rect != null) {
            touchArea.set(rect);
        } else {
            touchArea.setEmpty();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hasTouchArea && ev.getAction() == MotionEvent.ACTION_DOWN
                && touchArea.contains((int) ev.getX(), (int) ev.getY())) {
            if (onTouchAreaClickListener != null) {
                onTouchAreaClickListener.onTouchAreaClick();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
