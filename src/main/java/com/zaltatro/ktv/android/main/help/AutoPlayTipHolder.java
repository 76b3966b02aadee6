package com.zaltatro.ktv.android.main.help;

import android.app.Activity;
import android.view.View;

import com.zaltatro.common.R;

/**
 * Holds the square page's auto-play tip (R.id.ktv_auto_play_tip inside the page view): shows or
 * hides it, and gives it the skin's rounded card background. Without the tip view in the page,
 * both calls do nothing.
 */
public class AutoPlayTipHolder {

    private final View tipView;
    private final int cornerRadius;

    public AutoPlayTipHolder(Activity activity, View root) {
        tipView = root == null ? null : root.findViewById(R.id.ktv_auto_play_tip);
        cornerRadius = (int) (8 * activity.getResources().getDisplayMetrics().density);
        applyLayoutBackground();
    }

    public void setVisible(boolean visible) {
        if (tipView != null) {
            tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void applyLayoutBackground() {
        ViewBackgroundHelper.applyCornerBackground(tipView, new int[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius});
    }
}
