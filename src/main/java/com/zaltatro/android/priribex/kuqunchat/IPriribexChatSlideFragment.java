/*
 * Contract for a fragment that can slide open. It adds queries and a setter for whether sliding is
 * enabled, whether the slide is showing, and the slide position, on top of FragmentPersistable and
 * FragmentPersistableControl.
 */
package com.zaltatro.android.priribex.kuqunchat;

import com.zaltatro.common.base.FragmentPersistable;
import com.zaltatro.common.base.FragmentPersistableControl;

public interface IPriribexChatSlideFragment extends FragmentPersistable, FragmentPersistableControl {
    /**
     * 是否允许侧滑
     */
    boolean isSlideEnabled();
    /**
     * 是否正在打开
     */
    boolean isSlideShowing();

    /**
     * 设置正在打开状态
     */
    void setSlideShowing( boolean show );

    int getSlidePosition();
}
