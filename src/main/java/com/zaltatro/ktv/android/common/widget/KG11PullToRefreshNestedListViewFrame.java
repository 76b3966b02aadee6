/*
 * Frame that hosts a KG11PullToRefreshNestedListView, which the frame base obtains through
 * createKG11PullToRefreshBase unless SwordProxy supplies one.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11PullToRefreshNestedListViewFrame extends KG11PullToRefreshFrame<KG11PullToRefreshNestedListView> {
    public KG11PullToRefreshNestedListViewFrame(@NonNull Context context) {
        super(context);
    }

    public KG11PullToRefreshNestedListViewFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshNestedListViewFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public KG11PullToRefreshNestedListView createKG11PullToRefreshBase() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226117143529502L);
            if (result.isSupported) {
                return (KG11PullToRefreshNestedListView) result.result;
            }
        }
        // Only the frame's context is passed on, so XML attributes given to the frame do not reach
        // the created view.
        return new KG11PullToRefreshNestedListView(getContext());
    }
}
