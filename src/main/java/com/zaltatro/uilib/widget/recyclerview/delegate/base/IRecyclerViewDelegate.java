package com.zaltatro.uilib.widget.recyclerview.delegate.base;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Extension hooks of a list view: it is attached to the RecyclerView and reads its XML attributes,
 * then receives the view's touch, layout, draw and attach callbacks, and may supply edge/overlay
 * drawables, wrap the refresh drawable and limit the scroll range. The members are the ones the
 * app's no-op DefaultRecyclerViewDelegate implements.
 */
public interface IRecyclerViewDelegate {
    boolean onInterceptTouchEvent(MotionEvent event);

    void onLayout(boolean changed, int l, int t, int b, int r);

    void draw(Canvas canvas);

    boolean dispatchTouchEvent(MotionEvent ev);

    Drawable getEdgeDrawable(int instanceIndex);

    boolean isDelegateEnabled();

    int[] computeMaxScroll(int maxX, int maxY);

    boolean isFocused();

    Drawable getOverlayDrawable(int instanceIndex);

    void onDraw(Canvas canvas);

    void onAttachedToWindow();

    void onSizeChanged(int w, int h, int oldw, int oldh);

    boolean onTouchEvent(MotionEvent event);

    void dispatchDraw(Canvas canvas);

    void onDetachedFromWindow();

    Drawable wrapDrawable(Drawable spinner);

    void attachRecyclerView(RecyclerView rv);

    void initAttributes(RecyclerView rv, TypedArray attrs);
}
