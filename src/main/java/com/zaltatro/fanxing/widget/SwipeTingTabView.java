package com.zaltatro.fanxing.widget;

/**
 * Tab row of the live pages; here only its tab selection callback, which the KTV swipe delegate
 * serves as it does SwipeTabView's.
 */
public class SwipeTingTabView {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
