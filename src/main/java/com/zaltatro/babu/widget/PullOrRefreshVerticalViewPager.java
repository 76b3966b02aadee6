/*
 * Wraps a VerticalViewPager in a FrameLayout and raises a load-more event when paging settles at
 * the end. The constructor builds the pager from the same attributes, adds it to the frame and
 * registers this wrapper as its page listener. Each time scrolling goes idle,
 * onPageScrollStateChanged asks the pager whether it can still move forward and, if not, calls the
 * optional OnLoadMoreListener.
 */
package com.zaltatro.babu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 
 * 支持上拉加载更多
 * 
 */
public class PullOrRefreshVerticalViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final VerticalViewPager viewPager;
    private OnLoadMoreListener loadMoreListener;
    
    public PullOrRefreshVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new VerticalViewPager(context, attrs);
        viewPager.setFocusableInTouchMode(true);
        addView(viewPager, -1, -1);
        viewPager.addPageChangeListener(this);
    }
    
    public VerticalViewPager getViewPager() {
        return viewPager;
    }
    
    public void setAdapter(PagerAdapterBase adapter) {
        viewPager.setAdapter(adapter);
    }
    
    public static abstract class PagerAdapterBase extends PagerAdapter {
        
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // This fires on every idle state in which canScroll(1) is false, so the listener can
            // be called repeatedly at the end; with no listener set, nothing happens.
            if (!viewPager.canScroll(1)) {
                if (loadMoreListener != null)
                    loadMoreListener.onLoadMore();
            }
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
        
    }
    
    public interface OnLoadMoreListener {
        /**
         * 加载更多
         */
        void onLoadMore();
    }
    
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
