/*
 * Frame that hosts a KG11PullToRefreshRecyclerView, created in createKG11PullToRefreshBase from
 * the frame's context unless SwordProxy supplies one.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11PullToRefreshRecyclerViewFrame extends KG11PullToRefreshFrame<KG11PullToRefreshRecyclerView> {

    public KG11PullToRefreshRecyclerViewFrame(@NonNull Context context) {
        super(context);
    }

    public KG11PullToRefreshRecyclerViewFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshRecyclerViewFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public KG11PullToRefreshRecyclerView createKG11PullToRefreshBase() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225369819209240L);
            if (result.isSupported) {
                return (KG11PullToRefreshRecyclerView) result.result;
            }
        }
        // Only the context is passed, so the frame's XML attributes are not applied to the created
        // view.
        return new KG11PullToRefreshRecyclerView(getContext());
    }
}
