/*
 * Android FrameLayout base that passes attribute parsing, measuring, layout, background and
 * drawing to a ViewDelegateManager plus a list of holders that each subclass chooses. The
 * constructor builds the manager from one styled-attribute array. It then reads a second array for
 * the subclass's holders, applies that array to each holder and registers the holders with the
 * manager. Each framework callback then calls super and brings in the manager before or after it,
 * or lets the manager replace the measure specs or the background drawable. Most methods first
 * call SwordProxy, and when its result reports isSupported, that result or an early return stands
 * in for the method body.
 */
package com.zaltatro.uilib.widget.layout.framelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.baseDelegate.IAttrParse;
import com.zaltatro.uilib.widget.baseDelegate.IViewDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.resources2.ResourceIds;

import app.ui3.ViewGroupHolder;

import manager.ViewDelegateManager;

import delegates.DelegateLookup;
import delegates.ViewDelegateFactory;

public abstract class KGUIBaseFrameLayout extends FrameLayout implements IAttrParse {

    /**
     * Null until the constructor assigns it after super returns, so any callback reached from the
     * FrameLayout super constructor must check it before use.
     */
    private final ViewDelegateManager<ViewGroup> delegateManager;
    /**
     * Holder list returned by getDelegates and handed to delegateManager in initDelegates.
     */
    private List<ViewGroupHolder> delegates;

    public KGUIBaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUIBaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This first array drives the manager's creation and its own attributes, and it is
        // recycled before initDelegates obtains a second array for ResourceIds.delegateAttrs.
        TypedArray array = ViewDelegateFactory.obtainArray(context, attrs, defStyleAttr);
        delegateManager = ViewDelegateFactory.create(array);
        delegateManager.applyAttributes(this, array);
        array.recycle();
        // Must run after delegateManager is assigned, because initDelegates registers the holders
        // with it. Because this calls the abstract getDelegates, a subclass override runs before
        // that subclass's field initializers and constructor body.
        initDelegates(context, attrs, defStyleAttr);
    }

    public final void initDelegates(Context context, AttributeSet attrs, int defStyleAttr) {
        // A supported proxy result skips all of this setup, which leaves delegates unset and gives
        // the manager no holders.
        if (SwordSwitches.switches7 != null && SwordProxy.proxy3Arg(context, attrs, defStyleAttr, this, 636471203862077L).isSupported) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.delegateAttrs, defStyleAttr, 0);
        delegates = getDelegates(array);
        // Each holder reads its attributes from the same array before the list is registered, and
        // the array is recycled only after both steps.
        for (IViewDelegate delegate : delegates) {
            delegate.applyAttributes(this, array);
        }
        delegateManager.setDelegates(delegates);
        array.recycle();
    }

    /**
     * Subclasses return the holders to attach. The list is iterated as IViewDelegate, so a null
     * return would fail in initDelegates.
     */
    @Override
    public abstract List<ViewGroupHolder> getDelegates(TypedArray array);

    @Override
    public boolean hasOverlappingRendering() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 636466908894780L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (delegateManager != null) {
            // Reports overlap only when both the framework and the manager do. For example, if
            // super returns true and hasOverlap returns false, the result is false.
            return super.hasOverlappingRendering() && delegateManager.hasOverlap();
        }
        return super.hasOverlappingRendering();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (delegateManager != null) {
            // A non-null array from the manager replaces both measure specs, so {w, h} reaches
            // super.onMeasure as (w, h). A null result keeps the incoming specs.
            int[] measuredSize = delegateManager.measureDelegates(widthMeasureSpec, heightMeasureSpec);
            if (measuredSize != null) {
                super.onMeasure(measuredSize[0], measuredSize[1]);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The manager is told only after super has recorded the new size.
        if (delegateManager != null) {
            delegateManager.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Delegates are laid out after super has positioned the children.
        if (delegateManager != null) {
            delegateManager.layoutDelegates(changed, left, top, right, bottom);
        }
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 636488383731769L).isSupported) {
            return;
        }
        super.onFinishInflate();
        if (delegateManager != null) {
            delegateManager.onInflated();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(resid, this, 636501268633660L).isSupported) {
            return;
        }
        // The manager may map the resource id to its own drawable. If it returns null, or no
        // manager exists yet, the framework's resource lookup is used instead.
        Drawable drawable = delegateManager != null ? delegateManager.backgroundResourceDrawable(resid) : null;
        if (drawable == null) {
            super.setBackgroundResource(resid);
        } else {
            // The framework's setBackground goes through setBackgroundDrawable, so this drawable
            // also passes through the wrapBackground override below.
            super.setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(color, this, 636505563600957L).isSupported) {
            return;
        }
        // Follows the same pattern as setBackgroundResource: a manager drawable for the color
        // wins, and otherwise the plain framework color is set.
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
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(background, this, 636496973666363L).isSupported) {
            return;
        }
        if (delegateManager != null) {
            // Every drawable that reaches the view by this route, including those set through
            // setBackground, is replaced by what the manager returns.
            background = delegateManager.wrapBackground(background);
        }
        super.setBackgroundDrawable(background);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(canvas, this, 636479793796671L).isSupported) {
            return;
        }
        if (delegateManager != null) {
            // drawBefore paints beneath the framework's background and children, and drawAfter
            // paints over them, so this order decides what ends up on top.
            delegateManager.drawBefore(canvas);
        }
        super.draw(canvas);
        if (delegateManager != null) {
            delegateManager.drawAfter(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 636492678699066L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 636475498829374L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Called after super so the manager reads the view's updated drawable state.
        delegateManager.updateDrawableState();
    }

    @Override
    public <E extends IViewDelegate> E getCommonDelegate(Class<E> cls) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cls, this, 636484088764472L);
            if (result.isSupported) {
                return (E) result.result;
            }
        }
        // Finds the delegate by class through DelegateLookup, using this view and its manager. The
        // proxy branch casts its result to E without a check.
        return DelegateLookup.find(this, delegateManager, cls);
    }
}
