/*
 * A FrameLayout whose background is a rounded, shadowed shape built from its XML attributes
 * through ShadowShapeDelegate. Both constructors run the same setup right after the superclass
 * constructor.
 */
package com.zaltatro.common.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShadowShapeFrameLayout extends FrameLayout {
    protected ShadowShapeDelegate shadowDelegate;

    public ShadowShapeFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initShadow(attrs);
    }

    public ShadowShapeFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadow(attrs);
    }

    /**
     * The existing background is replaced only when a drawable was built, which requires non-null
     * attributes.
     */
    private void initShadow(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(attrs, this, 556181085570103L).isSupported) {
            return;
        }
        shadowDelegate = new ShadowShapeDelegate(this);
        shadowDelegate.loadAttributes(attrs);
        if (shadowDelegate.getDrawable() != null) {
            setBackgroundDrawable(shadowDelegate.getDrawable());
        }
    }
}
