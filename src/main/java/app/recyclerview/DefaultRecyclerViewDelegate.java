/*
 * Supplies a mostly inert IRecyclerViewDelegate. All but three methods first offer the call to
 * SwordProxy when SwordSwitches.switches7 is non-null. If the proxy reports isSupported, its
 * result is cast to the method's return type and returned, or a void method simply returns.
 * Otherwise the method falls back to a fixed default: false for touch and focus queries, true for
 * isDelegateEnabled, null for drawables and the scroll array, and no action for lifecycle and
 * drawing hooks.
 */
package app.recyclerview;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.uilib.widget.recyclerview.delegate.base.IRecyclerViewDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Declares no fields, so apart from the proxy each answer is a constant that does not depend on
 * earlier calls.
 */
public class DefaultRecyclerViewDelegate implements IRecyclerViewDelegate {

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The switch check comes first so the proxy is not consulted at all while switches7 is
        // null; the cast on its result expects a Boolean for this method.
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(event, this, 637403211779134L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    /**
     * Unlike the other methods, onLayout, onDraw and onSizeChanged have no proxy check, so they
     * can never be redirected and always do nothing.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int b, int r) {

    }

    @Override
    public void draw(Canvas canvas) {
        // For the void hooks only isSupported matters; the proxy's result value is discarded, and
        // the early return has the same visible effect as falling through.
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(canvas, this, 637386031909946L).isSupported) {
            return;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ev, this, 637398916811837L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }


    @Override
    public Drawable getEdgeDrawable(int instanceIndex) {
        if (SwordSwitches.switches7 != null) {
            // The int index is passed to proxy1Arg as its single argument; without a supported
            // proxy result no edge drawable is supplied.
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(instanceIndex, this, 637416096681529L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        return null;
    }


    @Override
    public boolean isDelegateEnabled() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 637433276550717L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // True is the only positive default in this class, so the delegate counts as enabled
        // unless the proxy answers otherwise.
        return true;
    }

    @Override
    public int[] computeMaxScroll(int maxX, int maxY) {
        if (SwordSwitches.switches7 != null) {
            // Both bounds go to proxy2Arg in the order maxX, maxY; without a supported result the
            // answer is null and the bounds are ignored.
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(maxX, maxY, this, 637390326877243L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        return null;
    }

    @Override
    public boolean isFocused() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 637424686616123L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    @Override
    public Drawable getOverlayDrawable(int instanceIndex) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(instanceIndex, this, 637411801714232L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {

    }

    @Override
    public void onAttachedToWindow() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 637428981583420L).isSupported) {
            return;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(event, this, 637407506746431L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(canvas, this, 637381736942649L).isSupported) {
            return;
        }
    }


    @Override
    public void onDetachedFromWindow() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 637394621844540L).isSupported) {
            return;
        }
    }

    @Override
    public Drawable wrapDrawable(Drawable spinner) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(spinner, this, 637420391648826L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // Returns null rather than the given drawable when the call is not proxied, so the
        // argument is not passed through.
        return null;
    }

    @Override
    public void attachRecyclerView(RecyclerView rv) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(rv, this, 637377441975352L).isSupported) {
            return;
        }
    }

    @Override
    public void initAttributes(RecyclerView rv, TypedArray attrs) {
        // Receives both the RecyclerView and its TypedArray; this method neither reads nor
        // recycles attrs itself.
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(rv, attrs, this, 637373147007551L).isSupported) {
            return;
        }
    }

}
