// Stand-in for a part of the VectorLayout renderer (com.tencent.vectorlayout.vlcomponent.viewpager; the tree does not hold
// it, no registry serves it): the handle a pager's owner uses to page it. The stand-in VLViewPager does not page, so a
// requested page only becomes the current position.
package com.tencent.vectorlayout.vlcomponent.viewpager;

public class ViewPagerEventsController {
    private volatile int currentPosition;

    public void requestScrollToPage(int position, boolean smooth) {
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
