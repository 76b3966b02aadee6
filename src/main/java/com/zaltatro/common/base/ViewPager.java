package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's view pager. Its page listener (OnPageChangeListener, nested here) also learns whether
 * a selection came with a smooth scroll, and when the page has settled after it
 * (onPageSelectedAfterAnimation). Subclasses may refuse a swipe to the previous page
 * (canLeftSwipe) or to the next one (canRightSwipe).
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    /** The pager's page-scroll curve (quintic ease-out), for animations that move with it. */
    public static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /** The page events of a ViewPager. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** A page was selected; smoothScroll tells whether the pager scrolls to it. */
        void onPageSelected(int position, boolean smoothScroll);

        void onPageScrollStateChanged(int state);

        /** The selected page has settled in place after its selection. */
        void onPageSelectedAfterAnimation(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private boolean nextSelectSmooth = true;
    private int pendingSettledPage = -1;
    private int scrollState = SCROLL_STATE_IDLE;
    private float downX;
    /** Set by pagers that sit inside another scrolling parent (InnerViewPager); this pager does not read it. */
    protected boolean singTogetherPresenter;

    /** The current scroll state (SCROLL_STATE_IDLE, _DRAGGING or _SETTLING). */
    public int getScrollState() {
        return scrollState;
    }

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                boolean smooth = nextSelectSmooth;
                nextSelectSmooth = true;
                for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageSelected(position, smooth);
                }
                if (scrollState != SCROLL_STATE_IDLE) {
                    pendingSettledPage = position;
                } else {
                    dispatchSettled(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageScrollStateChanged(state);
                }
                if (state == SCROLL_STATE_IDLE && pendingSettledPage >= 0) {
                    int page = pendingSettledPage;
                    pendingSettledPage = -1;
                    dispatchSettled(page);
                }
            }
        });
    }


    private void dispatchSettled(int position) {
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageSelectedAfterAnimation(position);
        }
    }

    /** The only listener of this pager's own events (null removes it). */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        nextSelectSmooth = smoothScroll;
        super.setCurrentItem(item, smoothScroll);
        nextSelectSmooth = true;
    }

    /** May the user swipe to the previous page. */
    public boolean canLeftSwipe() {
        return true;
    }

    /** May the user swipe to the next page. */
    public boolean canRightSwipe() {
        return true;
    }

    /** A drag of the user has ended (finger up or gesture cancelled); subclasses may react. */
    protected void endDrag() {
    }

    /** A swipe the subclass refuses in its direction is not taken by the pager. */
    private boolean refusesSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                return (dx > 0 && !canLeftSwipe()) || (dx < 0 && !canRightSwipe());
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refusesSwipe(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refusesSwipe(ev)) {
            return false;
        }
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
        }
        return handled;
    }
}
