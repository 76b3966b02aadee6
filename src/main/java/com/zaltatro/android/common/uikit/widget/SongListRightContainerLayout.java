/*
 * LinearLayout for a song row's right-side group, with a shared 10dp spacing and a private scan
 * over its children.
 */
package com.zaltatro.android.common.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @Description:歌曲右边标签布局
 */
public class SongListRightContainerLayout extends LinearLayout {
    /**
     * Static, so it is converted to pixels once, with the density at class load, and shared by
     * every instance.
     */
    private static int spacing = SystemUtils.dipToPx(10.0F);

    public SongListRightContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongListRightContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks the children in order and keeps the first usable one in a local variable. It returns
     * nothing, and the proxy can skip the walk.
     */
    private void getFirstVisibleView() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 111720689432083L).isSupported) {
                return;
            }
        }
        int count = this.getChildCount();
        if (count > 0) {
            View firstView = null;
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                // Null, ViewStub and non-VISIBLE children are skipped. A ViewStub is passed over
                // even when VISIBLE, since it is only a placeholder.
                if (view == null || view instanceof ViewStub || view.getVisibility() != VISIBLE) {
                    continue;
                }
                if (firstView == null) {
                    firstView = view;
                }
                view.getId();
                view.getId();
            }
        }

    }
}
