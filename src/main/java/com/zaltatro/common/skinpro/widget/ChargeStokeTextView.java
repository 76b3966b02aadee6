/*
 * Text label that switches between two outlined badges, a charge badge and a trial badge, each
 * with its own text, text colour and stroke colour. initDrawables builds both rounded outline
 * drawables with transparent fill and sets the minimum size. setCharge then swaps text, colour and
 * background together, and setRadius reshapes both drawables in place. No background is set until
 * setCharge is first called.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

/**
 * 付费和试听标签
 */

public class ChargeStokeTextView extends TextView {

    private GradientDrawable trialDrawable;
    private GradientDrawable chargeDrawable;
    private int trialColor = Color.parseColor("#9ac457");
    private int chargeColor = Color.parseColor("#f3b148");

    private boolean charge = false;

    public ChargeStokeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initDrawables();
    }

    public ChargeStokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();
    }

    private void initDrawables() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538610374100532L).isSupported) {
            return;
        }
        int strokeWidth = SystemUtils.dip2px(AppState.getContext(), 0.5f);
        int radius = SystemUtils.dip2px(AppState.getContext(), 3);
        // Converts 0.5dp to pixels; if the conversion yields 0 on a low-density screen, the clamp
        // keeps a 1px outline so the badge stays visible.
        if (strokeWidth < 1) {
            strokeWidth = 1;
        }
        trialDrawable = new GradientDrawable();
        trialDrawable.setShape(GradientDrawable.RECTANGLE);
        // Fill colour 0 is fully transparent, so only the stroke is drawn.
        trialDrawable.setColor(0);
        trialDrawable.setStroke(strokeWidth, trialColor);
        trialDrawable.setCornerRadius(radius);

        chargeDrawable = new GradientDrawable();
        chargeDrawable.setShape(GradientDrawable.RECTANGLE);
        chargeDrawable.setCornerRadius(radius);
        chargeDrawable.setColor(0);
        chargeDrawable.setStroke(strokeWidth, chargeColor);
        setMinHeight(SystemUtils.dip2px(getContext(), 14));
        setMinWidth(SystemUtils.dip2px(getContext(), 27));
        setIncludeFontPadding(false);
    }

    public void setCharge(boolean charge) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(charge, this, 538618964035126L).isSupported) {
            return;
        }
        this.charge = charge;
        // The flag selects one of two fixed pairings: true shows 付费 in the charge colour on
        // chargeDrawable, and false shows 试听 in the trial colour on trialDrawable.
        if (this.charge) {
            this.setText("付费");
            setTextColor(chargeColor);
            setBackgroundDrawable(chargeDrawable);
        } else {
            this.setText("试听");
            setTextColor(trialColor);
            setBackgroundDrawable(trialDrawable);
        }
    }

    public void setRadius(int radius) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radius, this, 538614669067829L).isSupported) {
            return;
        }
        // Acts only once both drawables exist. invalidate is needed because the drawables already
        // attached are changed in place rather than replaced.
        if (null != trialDrawable && null != chargeDrawable) {
            trialDrawable.setCornerRadius(radius);
            chargeDrawable.setCornerRadius(radius);
            invalidate();
        }
    }
}
