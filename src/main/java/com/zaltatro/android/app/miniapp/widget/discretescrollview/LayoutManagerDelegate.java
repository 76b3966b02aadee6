/*
 * Wraps a RecyclerView.LayoutManager and forwards child-view work to it, or to the Recycler:
 * adding and measuring views, laying them out with margins, scrapping, recycling, detaching and
 * offsetting them, plus size queries. Every method except attachView and getItemCount first makes
 * a switch-guarded proxy call. When SwordSwitches.switches1 is non-null and that call reports
 * isSupported, the method returns the proxy's result, or returns at once if void, and skips the
 * forward. Otherwise each call goes straight to the wrapped manager.
 */
package com.zaltatro.android.app.miniapp.widget.discretescrollview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LayoutManagerDelegate {

    /**
     * The manager every forwarded call reaches; it is assigned only in the constructor.
     */
    @NonNull
    private RecyclerView.LayoutManager layoutManager;

    public LayoutManagerDelegate(@NonNull RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Detaches every attached child into the recycler's scrap, so a following layout pass can
     * reuse the views without rebinding the ones still valid.
     */
    public void detachAndScrapAll(RecyclerView.Recycler recycler) {
        // The proxy guard used throughout: when it reports isSupported, the method stops here and
        // the layout manager is not touched.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(recycler, this, 90838559663629L).isSupported) {
            return;
        }
        layoutManager.detachAndScrapAttachedViews(recycler);
    }

    public int getPosition(View child) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(child, this, 90868624435212L);
            if (result.isSupported) {
                // The proxy's result is cast to the return type, so it must be an Integer here.
                return (Integer) result.result;
            }
        }
        return layoutManager.getPosition(child);
    }

    /**
     * Gets a view for the adapter position from the recycler, adds it as the last child and
     * measures it with no extra used space. Its decorated size can then be read straight away
     * through the WithMargins getters before layoutWithMargins places it.
     */
    public View addViewForPosition(int position, RecyclerView.Recycler recycler) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(position, recycler, this, 90855739533321L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        View view = recycler.getViewForPosition(position);
        layoutManager.addView(view);
        layoutManager.measureChildWithMargins(view, 0, 0);
        return view;
    }

    /**
     * No proxy check here; this re-attaches a view earlier taken off with detachView.
     */
    public void attachView(View child) {
        layoutManager.attachView(child);
    }

    public void detachAndScrapView(View child, RecyclerView.Recycler recycler) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(child, recycler, this, 90834264696332L).isSupported) {
            return;
        }
        layoutManager.detachAndScrapView(child, recycler);
    }

    /**
     * Hands the view to the recycler directly rather than through the layout manager.
     */
    public void recycleView(View child, RecyclerView.Recycler recycler) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(child, recycler, this, 90842854630926L).isSupported) {
            return;
        }
        recycler.recycleView(child);
    }

    public void detachView(View child) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(child, this, 90829969729035L).isSupported) {
            return;
        }
        layoutManager.detachView(child);
    }

    public View getChildAt(int index) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 90864329467915L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return layoutManager.getChildAt(index);
    }

    /**
     * Total height = topMargin + decorated measured height + bottomMargin; for example, margins 8
     * and 4 around a decorated height of 100 give 112. The cast assumes RecyclerView's own layout
     * params, which extend MarginLayoutParams.
     */
    public int getDecoratedHeightWithMargins(View child) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(child, this, 90877214369806L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return params.topMargin + layoutManager.getDecoratedMeasuredHeight(child) + params.bottomMargin;
    }

    /**
     * Horizontal counterpart: leftMargin + decorated measured width + rightMargin, e.g. 10 + 200 +
     * 10 = 220.
     */
    public int getDecoratedWidthWithMargins(View child) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(child, this, 90872919402509L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return params.leftMargin + layoutManager.getDecoratedMeasuredWidth(child) + params.rightMargin;
    }

    /**
     * The four bounds include the child's margins; the layout manager insets them by margins and
     * item decorations before placing the view.
     */
    public void layoutWithMargins(View child, int l, int t, int r, int b) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(child, l, t, r, b, this, 90860034500618L).isSupported) {
            return;
        }
        layoutManager.layoutDecoratedWithMargins(child, l, t, r, b);
    }

    public int getChildCount() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90851444566024L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return layoutManager.getChildCount();
    }

    /**
     * No proxy check; this is the adapter's item count, which can exceed getChildCount, since that
     * counts only attached views.
     */
    public int getItemCount() {
        return layoutManager.getItemCount();
    }

    public int getWidth() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90881509337103L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return layoutManager.getWidth();
    }

    public int getHeight() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90885804304904L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return layoutManager.getHeight();
    }

    /**
     * Removes all children without recycling them, unlike removeAndRecycleAllViews below.
     */
    public void removeAllViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90907279141389L).isSupported) {
            return;
        }
        layoutManager.removeAllViews();
    }

    public void removeAndRecycleAllViews(RecyclerView.Recycler recycler) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(recycler, this, 90847149598223L).isSupported) {
            return;
        }
        layoutManager.removeAndRecycleAllViews(recycler);
    }

    /**
     * Shifts every attached child by dy pixels without a layout pass; a positive dy moves them
     * down.
     */
    public void offsetChildrenVertically(int dy) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dy, this, 90894394239498L).isSupported) {
            return;
        }
        layoutManager.offsetChildrenVertical(dy);
    }

    /**
     * Same as the vertical shift, along x; a positive dx moves children right.
     */
    public void offsetChildrenHorizontally(int dx) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dx, this, 90890099272201L).isSupported) {
            return;
        }
        layoutManager.offsetChildrenHorizontal(dx);
    }

    public void requestLayout() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90898689206795L).isSupported) {
            return;
        }
        layoutManager.requestLayout();
    }

    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(smoothScroller, this, 90902984174092L).isSupported) {
            return;
        }
        layoutManager.startSmoothScroll(smoothScroller);
    }
}
