/*
 * Hands a linear layout's measuring, sizing, layout, inflation, background, drawing and
 * drawable-state events to a ViewDelegateManager, and binds the delegates a subclass returns from
 * getDelegates. The constructor builds the manager from one styled array, then initDelegates reads
 * a second array, lets each delegate read its attributes and hands the list to the manager. The
 * event overrides check the manager for null and otherwise fall back to plain LinearLayout
 * behaviour.
 */
package com.zaltatro.uilib.widget.layout.linearlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.baseDelegate.IAttrParse;
import com.zaltatro.uilib.widget.baseDelegate.IViewDelegate;

import java.util.List;

import app.resources2.ResourceIds;
import app.ui3.ViewGroupHolder;
import delegates.DelegateLookup;
import delegates.ViewDelegateFactory;
import manager.ViewDelegateManager;

/**
 * Linear layout that passes measuring, layout, background, drawing and drawable-state events to
 * a delegate manager, as KGUIBaseFrameLayout does for a frame layout. Subclasses choose the
 * delegates.
 */
public abstract class KGUIBaseLinearLayout extends LinearLayout implements IAttrParse {

    private final ViewDelegateManager<ViewGroup> delegateManager;
    /**
     * The delegates from the last initDelegates call; the manager holds the same list.
     */
    private List<ViewGroupHolder> delegates;

    public KGUIBaseLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUIBaseLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Overrides here can run from the super constructor while delegateManager is still null.
        super(context, attrs, defStyleAttr);
        // The manager's own attributes come from this array; it is recycled once read, so it must
        // not be kept.
        TypedArray array = ViewDelegateFactory.obtainArray(context, attrs, defStyleAttr);
        delegateManager = ViewDelegateFactory.create(array);
        delegateManager.applyAttributes(this, array);
        array.recycle();
        // Runs last, once delegateManager is set, because initDelegates hands the delegates to it.
        initDelegates(context, attrs, defStyleAttr);
    }

    /**
     * Being final, subclasses cannot skip it; calling it again reads the attributes anew and
     * replaces the list held here and in the manager.
     */
    public final void initDelegates(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.delegateAttrs, defStyleAttr, 0);
        delegates = getDelegates(array);
        for (IViewDelegate delegate : delegates) {
            // Each delegate reads its values before the manager receives the list.
            delegate.applyAttributes(this, array);
        }
        delegateManager.setDelegates(delegates);
        array.recycle();
    }

    /** Called while this base constructor runs, before a subclass's own fields are set. */
    @Override
    public abstract List<ViewGroupHolder> getDelegates(TypedArray array);

    @Override
    public boolean hasOverlappingRendering() {
        // Reports overlapping rendering only when LinearLayout and the manager both do.
        if (delegateManager != null) {
            return super.hasOverlappingRendering() && delegateManager.hasOverlap();
        }
        return super.hasOverlappingRendering();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (delegateManager != null) {
            // A non-null pair from the manager replaces both incoming specs before LinearLayout
            // measures; null keeps them.
            int[] measuredSize = delegateManager.measureDelegates(widthMeasureSpec, heightMeasureSpec);
            if (measuredSize != null) {
                super.onMeasure(measuredSize[0], measuredSize[1]);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (delegateManager != null) {
            delegateManager.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are laid out before the manager sees the new bounds.
        super.onLayout(changed, left, top, right, bottom);
        if (delegateManager != null) {
            delegateManager.layoutDelegates(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (delegateManager != null) {
            delegateManager.onInflated();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // A drawable from the manager is set directly; View.setBackground passes it on to
        // setBackgroundDrawable, so it also goes through wrapBackground below.
        Drawable drawable = delegateManager != null ? delegateManager.backgroundResourceDrawable(resid) : null;
        if (drawable == null) {
            super.setBackgroundResource(resid);
        } else {
            super.setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        Drawable drawable = delegateManager != null ? delegateManager.backgroundColorDrawable(color) : null;
        if (drawable == null) {
            super.setBackgroundColor(color);
        } else {
            super.setBackground(drawable);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (delegateManager != null) {
            // Backgrounds reaching here pass through wrapBackground, whose result is the one
            // stored.
            background = delegateManager.wrapBackground(background);
        }
        super.setBackgroundDrawable(background);
    }

    @Override
    public void draw(Canvas canvas) {
        // drawBefore paints under the background and children, drawAfter over them.
        if (delegateManager != null) {
            delegateManager.drawBefore(canvas);
        }
        super.draw(canvas);
        if (delegateManager != null) {
            delegateManager.drawAfter(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // LinearLayout applies the new state before the manager updates from it.
        super.drawableStateChanged();
        if (delegateManager != null) {
            delegateManager.updateDrawableState();
        }
    }

    @Override
    public <E extends IViewDelegate> E getCommonDelegate(Class<E> cls) {
        // The lookup goes through DelegateLookup, given both this view and its manager.
        return DelegateLookup.find(this, delegateManager, cls);
    }
}
