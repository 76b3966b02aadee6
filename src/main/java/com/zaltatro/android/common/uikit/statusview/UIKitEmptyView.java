/*
 * Frame layout that fills itself with the empty-state layout resource when it is constructed.
 */
package com.zaltatro.android.common.uikit.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UIKitEmptyView extends FrameLayout {

    public UIKitEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(@NonNull Context context) {
        // The SwordProxy dispatch runs only when switches2 is set. A supported result skips
        // inflation, and the view stays without children.
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(context, this, 111132278903826L).isSupported) {
                return;
            }
        }
        // With attachToRoot true, the inflated views are added directly under this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.uikit_emptyview, this, true);
    }
}
