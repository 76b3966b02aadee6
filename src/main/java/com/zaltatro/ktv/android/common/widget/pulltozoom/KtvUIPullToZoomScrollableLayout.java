/*
 * Specialises the pull-to-zoom layout to a KtvScrollableLayout. The scrollable view is inflated
 * from the layout resource named by the android:layout attribute when one is given, and is
 * otherwise constructed directly. Pull readiness and the header offset are read from its scroll
 * position.
 */
package com.zaltatro.ktv.android.common.widget.pulltozoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.zaltatro.common.R;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvUIPullToZoomScrollableLayout extends KtvUIPullToZoomLayout<KtvScrollableLayout> {
    public KtvUIPullToZoomScrollableLayout(@NonNull Context context) {
        super(context);
    }

    @Override // com.zaltatro.ktv.android.common.widget.pulltozoom.KtvUIPullToZoomLayout
    public KtvScrollableLayout createRefreshableView(Context context, AttributeSet attributeSet) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(context, attributeSet, this, 229209520028702L);
            if (proxy2Arg.isSupported) {
                return (KtvScrollableLayout) proxy2Arg.result;
            }
        }
        KtvScrollableLayout ktvScrollableLayout = null;
        // With no AttributeSet, or a resource id of 0 meaning the attribute is absent, control
        // falls through to constructing a KtvScrollableLayout with the same attributes.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.KtvUIPullToZoomScrollableLayout);
            try {
                int resourceId = obtainStyledAttributes.getResourceId(R.styleable.KtvUIPullToZoomScrollableLayout_android_layout, 0);
                if (resourceId > 0) {
                    // The resource's root must be a KtvScrollableLayout, or the cast throws
                    // ClassCastException. Inflating with a null root gives it no parent layout
                    // params.
                    ktvScrollableLayout = (KtvScrollableLayout) LayoutInflater.from(context).inflate(resourceId, null);
                }
            } finally {
                // Recycling in finally returns the TypedArray even if inflation throws.
                obtainStyledAttributes.recycle();
            }
        }
        if (ktvScrollableLayout == null) {
            ktvScrollableLayout = new KtvScrollableLayout(context, attributeSet);
        }
        // The id is fixed, so each inflated or constructed view ends up with the same id.
        ktvScrollableLayout.setId(R.id.ktv_scrollablelayout);
        // 2 is View.OVER_SCROLL_NEVER, which turns off the view's own over-scroll effect.
        ViewCompat.setOverScrollMode(ktvScrollableLayout, 2);
        return ktvScrollableLayout;
    }

    @Override // com.zaltatro.ktv.android.common.widget.pulltozoom.KtvUIPullToZoomLayout
    public int getRefreshableScrollY() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229213814995999L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        KtvScrollableLayout refreshableView = getRefreshableView();
        if (refreshableView == null) {
            return 0;
        }
        // The result is getCurY negated; for example, a curY of 80 yields -80, which becomes the
        // header's translation.
        return -refreshableView.getCurY();
    }

    @Override // com.zaltatro.ktv.android.common.widget.pulltozoom.KtvUIPullToZoomLayout
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229205225061405L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        KtvScrollableLayout refreshableView = getRefreshableView();
        if (refreshableView == null) {
            return false;
        }
        View childAt = refreshableView.getChildAt(0);
        // Ready once scrolled to within this frame's height of the first child's bottom. For
        // example, with a child of 2000 and a frame of 800, it is ready once scrollY reaches 1200.
        // With no child it is never ready.
        if (childAt != null && refreshableView.getScrollY() >= childAt.getHeight() - getHeight()) {
            return true;
        }
        return false;
    }

    @Override // com.zaltatro.ktv.android.common.widget.pulltozoom.KtvUIPullToZoomLayout
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229200930094108L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        KtvScrollableLayout refreshableView = getRefreshableView();
        // Ready only at exactly scrollY 0; a null view is never ready.
        return refreshableView != null && refreshableView.getScrollY() == 0;
    }

    public KtvUIPullToZoomScrollableLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
