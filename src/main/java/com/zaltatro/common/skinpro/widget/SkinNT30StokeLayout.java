/*
 * RelativeLayout whose background is the stroke drawable from SkinDrawableFactory. It is reapplied
 * on every drawable state change and on every skin update.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.upload.SkinDrawableFactory;

public class SkinNT30StokeLayout extends RelativeLayout implements
        ISkinViewUpdate {

    public SkinNT30StokeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinNT30StokeLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyStrokeBackground() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 538283956581424L).isSupported) {
            return;
        }
        // The drawable is fetched from the factory on each call rather than kept in a field.
        setBackgroundDrawable(SkinDrawableFactory.getStrokeDrawable());
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 538279661613623L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        applyStrokeBackground();
    }

    @Override
    public void updateSkin() {
        applyStrokeBackground();
    }
}
