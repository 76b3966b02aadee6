/*
 * Horizontal row of three dot views inflated from a layout, letting callers give all three dots
 * one background resource. When SwordSwitches.switches1 is set and SwordProxy reports a call as
 * supported, init and the setters return early.
 */
package com.zaltatro.android.app.miniapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoadingPointer extends LinearLayout {

    private View dotLeft;
    private View dotCenter;
    private View dotRight;

    public LoadingPointer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 92255898892303L).isSupported) {
            return;
        }
        // attachToRoot true places the three dots inside this layout; background, gravity and
        // orientation are then set in code for the row.
        LayoutInflater.from(context).inflate(R.layout.miniapp_frame_loading_pointer, this, true);
        setBackgroundColor(0x0);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(HORIZONTAL);

        dotLeft = findViewById(R.ViewIdResources.miniapp_frame_indicator_image_left);
        dotCenter = findViewById(R.ViewIdResources.miniapp_frame_indicator_image_center);
        dotRight = findViewById(R.ViewIdResources.miniapp_frame_indicator_image_right);
    }

    private void setDotBackground(@IntRange(from = Integer.MIN_VALUE) int resId, View dot) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(resId, dot, this, 92264488827401L).isSupported) {
            return;
        }
        // A dot missing from the layout comes back null from findViewById and is skipped instead
        // of failing.
        if (dot != null) {
            dot.setBackgroundResource(resId);
        }
    }

    public void setBackgroundForEachDot(@IntRange(from = Integer.MIN_VALUE) int resId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(resId, this, 92260193860104L).isSupported) {
            return;
        }
        // All three dots receive the same resource, in order from left to right.
        setDotBackground(resId, dotLeft);
        setDotBackground(resId, dotCenter);
        setDotBackground(resId, dotRight);
    }
}
