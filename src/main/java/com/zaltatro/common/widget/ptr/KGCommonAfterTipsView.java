/*
 * Shows a tips text after loading ends. createView inflates a TextView and keeps it, onViewShow
 * fades it in and later out, and getExtraDelay reports 1900 ms as the extra display time.
 * createView must run before onViewShow, because the animations target the stored tipsView.
 */
package com.zaltatro.common.widget.ptr;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGCommonAfterTipsView implements KGSvgLoadingLayout.IAfterLoadingView {
    TextView tipsView;

    @Override
    public int getExtraDelay() {
        if (SwordSwitches.switches6 != null) {
            // When SwordProxy supports the call, its result replaces the 1900 default.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547741474708018L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Extra display time in milliseconds; onViewShow times its fade-out from this value.
        return 1900;
    }

    @Override
    public View createView(Context context) {
        tipsView = (TextView) LayoutInflater.from(context).inflate(R.layout.kg_loadding_after_view_layout, null);
        return tipsView;
    }

    @Override
    public void onViewShow() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547745769675315L).isSupported) {
            return;
        }
        // Starts fully transparent so the fade-in does not jump from an earlier alpha.
        tipsView.setAlpha(0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsView, View.ALPHA, 0, 1).setDuration(250);
        objectAnimator.setStartDelay(250);
        objectAnimator.start();

        ObjectAnimator objectAnimatorExit = ObjectAnimator.ofFloat(tipsView, View.ALPHA, 1, 0).setDuration(250);
        // Both animators start now and wait on their own delays: the fade-in runs from 250 to 500
        // ms, and the fade-out starts at 1900 - 200 = 1700 ms and ends at 1950 ms.
        objectAnimatorExit.setStartDelay(getExtraDelay() - 200);
        objectAnimatorExit.start();

    }
}
