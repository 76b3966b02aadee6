package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A delay-init frame whose pull view, set later through initView, is a
 * KG11PullToRefreshNewScrollableLayout (the KTV center and square pages' scrollable layout).
 */
public class KG11PullToRefreshNewScrollFrame extends KG11PullToRefreshDelayInitFrame<KG11PullToRefreshNewScrollableLayout> {

    public KG11PullToRefreshNewScrollFrame(@NonNull Context context) {
        super(context);
    }

    public KG11PullToRefreshNewScrollFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshNewScrollFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
