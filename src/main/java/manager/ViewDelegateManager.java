/*
 * Keeps an ordered copy of a view's delegates and forwards each view callback to them. Query calls
 * (measure, background resource and color) stop at the first delegate that returns non-null;
 * wrapBackground chains each delegate's result into the next; the other calls notify every
 * delegate. applyAttributes must run before getView returns the view, and the TypedArray is not
 * read.
 */
package manager;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import delegate.BaseImageViewDelegate;

/**
 * Hands a KGUI view's events to its delegates, in list order (drawAfter in reverse order, so
 * that what a delegate opens in drawBefore is closed in the same nesting).
 */
public class ViewDelegateManager<T extends View> {

    /**
     * Order decides which delegate answers a query first and the draw nesting.
     */
    private final List<BaseImageViewDelegate<T>> delegates = new ArrayList<>();
    private T view;

    /** Binds the manager to its view. */
    public void applyAttributes(T view, TypedArray array) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    public void setDelegates(List<? extends BaseImageViewDelegate<T>> list) {
        // Replaces rather than appends; a null list leaves no delegates, and the copy keeps later
        // edits to the caller's list out.
        delegates.clear();
        if (list != null) {
            delegates.addAll(list);
        }
    }

    public List<BaseImageViewDelegate<T>> getDelegates() {
        // Read-only wrapper over the live list, so it reflects later setDelegates calls.
        return Collections.unmodifiableList(delegates);
    }

    public boolean hasOverlap() {
        // True only when every delegate reports overlapping rendering; with no delegates the
        // result is true.
        for (BaseImageViewDelegate<T> delegate : delegates) {
            if (!delegate.hasOverlappingRendering()) {
                return false;
            }
        }
        return true;
    }

    /** The first delegate's replacement measure specs, or null. */
    public int[] measureDelegates(int widthMeasureSpec, int heightMeasureSpec) {
        for (BaseImageViewDelegate<T> delegate : delegates) {
            // Later delegates are not asked once one returns specs; with no delegates the result
            // is null and the view measures normally.
            int[] specs = delegate.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (specs != null) {
                return specs;
            }
        }
        return null;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (BaseImageViewDelegate<T> delegate : delegates) {
            delegate.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void layoutDelegates(boolean changed, int left, int top, int right, int bottom) {
        for (BaseImageViewDelegate<T> delegate : delegates) {
            delegate.onLayout(changed, left, top, right, bottom);
        }
    }

    public void onInflated() {
        for (BaseImageViewDelegate<T> delegate : delegates) {
            delegate.onFinishInflate();
        }
    }

    public Drawable backgroundResourceDrawable(int resId) {
        for (BaseImageViewDelegate<T> delegate : delegates) {
            // Same first-non-null rule as measuring: the earliest delegate with a drawable
            // decides.
            Drawable drawable = delegate.onSetBackgroundResource(resId);
            if (drawable != null) {
                return drawable;
            }
        }
        return null;
    }

    public Drawable backgroundColorDrawable(int color) {
        for (BaseImageViewDelegate<T> delegate : delegates) {
            Drawable drawable = delegate.onSetBackgroundColor(color);
            if (drawable != null) {
                return drawable;
            }
        }
        return null;
    }

    public Drawable wrapBackground(Drawable background) {
        for (BaseImageViewDelegate<T> delegate : delegates) {
            // Each delegate gets what the previous one returned: with A then B the result is B's
            // wrap of A's wrap; with no delegates the input comes back unchanged.
            background = delegate.onSetBackgroundDrawable(background);
        }
        return background;
    }

    public void drawBefore(Canvas canvas) {
        for (BaseImageViewDelegate<T> delegate : delegates) {
            delegate.onDrawBefore(canvas);
        }
    }

    public void drawAfter(Canvas canvas) {
        // With delegates A and B, drawBefore runs A then B and this runs B then A.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            delegates.get(i).onDrawAfter(canvas);
        }
    }

    public void updateDrawableState() {
        for (BaseImageViewDelegate<T> delegate : delegates) {
            delegate.onDrawableStateChanged();
            // Each delegate handles the state change and syncs its pressed state before the next
            // one is called.
            delegate.syncPressedState();
        }
    }
}
