/*
 * Specializes KG11PullToRefreshDelayInitFrame to hold a KG11PullToRefreshListView, passing both
 * constructors' arguments straight to it.
 */
package com.zaltatro.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshDelayInitFrame;

public class KG11PullToRefreshListFrame extends KG11PullToRefreshDelayInitFrame<KG11PullToRefreshListView> {


    public KG11PullToRefreshListFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshListFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
