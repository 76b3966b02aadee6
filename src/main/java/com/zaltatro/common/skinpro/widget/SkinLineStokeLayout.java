/*
 * RelativeLayout whose background is the line-stroke drawable from SkinDrawableFactory, set again
 * on every skin update and on every drawable state change.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.upload.SkinDrawableFactory;

public class SkinLineStokeLayout extends RelativeLayout implements ISkinViewUpdate {

    public SkinLineStokeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinLineStokeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538086388082738L).isSupported)
            return;
        // The drawable is fetched from the factory on each call, so a skin change shows up the
        // next time this runs; construction does not call it.
        setBackgroundDrawable(SkinDrawableFactory.getLineStrokeDrawable());
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538082093115441L).isSupported)
            return;
        super.drawableStateChanged();
        // The background is replaced after the parent's state handling on each state change, not
        // only on skin updates.
        applyBackground();
    }

    @Override
    public void updateSkin() {
        // The background is reapplied right away so the layout follows the new skin without
        // waiting for a state change.
        applyBackground();
    }
}
