package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A delay-init frame whose pull view, set later through initView, is a pull-to-refresh grid list
 * (KtvPTRGridListView joins the frame it sits in once it has an adapter).
 */
public class KG11PullToRefreshGridFrame extends KG11PullToRefreshDelayInitFrame<KG11PullToRefreshGridListView> {

    public KG11PullToRefreshGridFrame(@NonNull Context context) {
        super(context);
    }

    public KG11PullToRefreshGridFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshGridFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
