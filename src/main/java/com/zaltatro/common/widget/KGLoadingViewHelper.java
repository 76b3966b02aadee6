/*
 * Builds a standalone loading indicator: a FrameLayout holding a KG11SmallLoadingView centred in
 * it, with vertical padding. Each call returns a new view for the caller to place.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGLoadingViewHelper {
    public static View createLoadingView(Context context) {
        if (SwordSwitches.switches6 != null) {
            // Static method, so the proxy is given null instead of a receiver. A supported result
            // replaces the whole built view.
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 547573970980915L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        FrameLayout frameLayout = new FrameLayout(context);
        View loadingView = new KG11SmallLoadingView(context);
        // Width wraps the indicator and height is 31 dp. With the 15 dp top and bottom padding
        // below, the frame is at least 61 dp tall.
        FrameLayout.LayoutParams loadingLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                SystemUtils.dipToPx(31));
        loadingLp.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(loadingLp);
        frameLayout.addView(loadingView);
        frameLayout.setPadding(0, SystemUtils.dipToPx(15), 0, SystemUtils.dipToPx(15));
        return frameLayout;
    }
}
