/*
 * LinearLayout that, once told to, marks its StaggeredGridLayoutManager layout params as
 * full-span, so the view spans every column of a staggered grid. setFullSpan stores the flag and
 * pushes the current params back through setLayoutParams, which applies it.
 */
package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FullSpanLinearLayout extends LinearLayout {

    private boolean fullSpan = false;

    public FullSpanLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullSpanLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullSpanLinearLayout(Context context) {
        super(context);
    }

    public void setFullSpan(boolean fullSpan) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(fullSpan, this, 542535974267446L).isSupported) {
            this.fullSpan = fullSpan;
            // Params are null until a parent assigns them; in that case the flag takes effect on
            // that later setLayoutParams call.
            ViewGroup.LayoutParams params = this.getLayoutParams();
            if (params != null) {
                setLayoutParams(params);
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(params, this, 542540269234743L).isSupported) {
            // Only ever sets full span to true. Clearing the flag leaves the params' current value
            // as it is.
            if (fullSpan && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }

            super.setLayoutParams(params);
        }
    }
}
