package delegate;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zaltatro.uilib.widget.baseDelegate.IViewDelegate;

/**
 * Base of the view delegates: each hook is called by the ViewDelegateManager of the view the
 * delegate serves, and does nothing (or passes its input through) unless a delegate overrides it.
 */
public class BaseImageViewDelegate<T extends View> implements IViewDelegate {

    @SuppressWarnings("unchecked")
    @Override
    public void applyAttributes(View view, TypedArray array) {
        attachContainer((T) view, array);
    }

    /** The delegate's view and its styled attributes. */
    public void attachContainer(T container, TypedArray typedArray) {
    }

    /** The view's pressed state changed. */
    public void syncPressedState() {
    }

    /** The view's drawable state changed. */
    public void onDrawableStateChanged() {
    }

    /** Replacement {width, height} measure specs, or null to keep the given ones. */
    public int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        return null;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public void onFinishInflate() {
    }

    /** A drawable to use instead of the background resource, or null for the resource. */
    public Drawable onSetBackgroundResource(int resId) {
        return null;
    }

    /** A drawable to use instead of the background color, or null for the color. */
    public Drawable onSetBackgroundColor(int color) {
        return null;
    }

    /** The background drawable to set (the given one, or one wrapping it). */
    public Drawable onSetBackgroundDrawable(Drawable drawable) {
        return drawable;
    }

    /** Draws under the view and its children. */
    public void onDrawBefore(Canvas canvas) {
    }

    /** Draws over the view and its children. */
    public void onDrawAfter(Canvas canvas) {
    }

    /** False when the delegate's drawing lets the renderer skip an offscreen alpha layer. */
    public boolean hasOverlappingRendering() {
        return true;
    }
}
