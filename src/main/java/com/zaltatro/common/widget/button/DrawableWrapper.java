package com.zaltatro.common.widget.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Wraps a button state drawable so that tinting can be turned off for it (AbsButtonState wraps the
 * pressed and disabled copies below API 21 before setting their alpha). While tint is disabled,
 * tint calls leave the wrapped drawable untouched.
 */
public class DrawableWrapper extends androidx.appcompat.graphics.drawable.DrawableWrapper {
    private boolean mTintEnabled = true;

    public DrawableWrapper(Drawable drawable) {
        super(drawable);
    }

    public void setTintEnabled(boolean tintEnabled) {
        mTintEnabled = tintEnabled;
    }

    @Override
    public void setTint(int tint) {
        if (mTintEnabled) {
            super.setTint(tint);
        }
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (mTintEnabled) {
            super.setTintList(tint);
        }
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        if (mTintEnabled) {
            super.setTintMode(tintMode);
        }
    }
}
