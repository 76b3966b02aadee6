// Stand-in for the scroll events controller of the forked Litho build the TDF renderer was written for (shrunk name as
// the tree imports it; no registry serves it; served Litho 0.41.1's VerticalScrollEventsController has no offset read,
// scroll-by or over-scroll, so it extends that controller). Members as TDFScrollNode calls them: a() offset, b/c scroll
// by/to, f/g smooth scroll by/to, d over-scroll. It drives the scroll view it is given: a served VerticalScroll hands
// its view to its events controller (setScrollView); without one (the stand-in VLScroll mounts no scrolling view) the
// calls do nothing and the offset reads 0.
package com.facebook.litho.widget;

import android.view.View;

import java.lang.ref.WeakReference;

public class s_2 extends VerticalScrollEventsController {
    private WeakReference<View> scrollView;

    @Override
    void setScrollView(LithoScrollView view) {
        super.setScrollView(view);
        setScrollView((View) view);
    }

    /** The view whose scrolling this controller drives. */
    public void setScrollView(View view) {
        scrollView = view == null ? null : new WeakReference<>(view);
    }

    private View view() {
        return scrollView == null ? null : scrollView.get();
    }

    /** Current scroll offset (vertical if the view scrolls vertically, else horizontal). */
    public int a() {
        View v = view();
        if (v == null) {
            return 0;
        }
        return v.canScrollVertically(1) || v.canScrollVertically(-1) ? v.getScrollY() : v.getScrollX();
    }

    /** Scroll by offsetPx. */
    public void b(int offsetPx) {
        View v = view();
        if (v != null) {
            if (vertical(v)) {
                v.scrollBy(0, offsetPx);
            } else {
                v.scrollBy(offsetPx, 0);
            }
        }
    }

    /** Scroll to offsetPx. */
    public void c(int offsetPx) {
        View v = view();
        if (v != null) {
            if (vertical(v)) {
                v.scrollTo(v.getScrollX(), offsetPx);
            } else {
                v.scrollTo(offsetPx, v.getScrollY());
            }
        }
    }

    /** Over-scroll on or off. */
    public void d(boolean overScroll) {
        View v = view();
        if (v != null) {
            v.setOverScrollMode(overScroll ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    /** Smooth scroll by offsetPx. */
    public void f(int offsetPx) {
        View v = view();
        if (v instanceof androidx.core.widget.NestedScrollView) {
            ((androidx.core.widget.NestedScrollView) v).smoothScrollBy(0, offsetPx);
        } else if (v instanceof android.widget.HorizontalScrollView) {
            ((android.widget.HorizontalScrollView) v).smoothScrollBy(offsetPx, 0);
        } else {
            b(offsetPx);
        }
    }

    /** Smooth scroll to offsetPx. */
    public void g(int offsetPx) {
        View v = view();
        if (v instanceof androidx.core.widget.NestedScrollView) {
            ((androidx.core.widget.NestedScrollView) v).smoothScrollTo(0, offsetPx);
        } else if (v instanceof android.widget.HorizontalScrollView) {
            ((android.widget.HorizontalScrollView) v).smoothScrollTo(offsetPx, 0);
        } else {
            c(offsetPx);
        }
    }

    private static boolean vertical(View v) {
        return !(v instanceof android.widget.HorizontalScrollView);
    }
}
