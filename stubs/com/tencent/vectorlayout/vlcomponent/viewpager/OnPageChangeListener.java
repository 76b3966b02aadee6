// Stand-in for a part of the VectorLayout renderer (com.tencent.vectorlayout.vlcomponent.viewpager; the tree does not hold
// it, no registry serves it): told the new page index when the pager changes page.
package com.tencent.vectorlayout.vlcomponent.viewpager;

public interface OnPageChangeListener {
    void onPageSelected(int position);
}
