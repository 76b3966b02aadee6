/*
 * Navigation text view that tints its compound drawables with the TAB_COLOR skin colour and
 * switches its own alpha between a normal value and a pressed value. The pressed value applies
 * while the view is pressed, focused or selected. drawableStateChanged applies the alpha on each
 * state change, and updateSkin re-applies both the tint and the alpha.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

public final class KGNavigationLocalEntryNoScrollTextView extends ComNoScrollTextView implements ISkinViewUpdate {

    private float normalAlpha;
    private float pressedAlpha;

    public KGNavigationLocalEntryNoScrollTextView(Context context, AttributeSet attrs) {
        // Passes defStyle 0 so attributes are always read through the three-argument path.
        this(context, attrs, 0);
    }

    public KGNavigationLocalEntryNoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KGNavigationLocalEntryNoScrollTextView, 0, 0);
        normalAlpha = typedArray.getFloat(R.styleable.KGNavigationLocalEntryNoScrollTextView_text_alpha, 1.0f);
        // Defaults to 1.0 when normal and 0.5 when pressed.
        pressedAlpha = typedArray.getFloat(R.styleable.KGNavigationLocalEntryNoScrollTextView_text_alpha_pressed, 0.5f);
        typedArray.recycle();
        // The tint is applied only here and in updateSkin, so drawables set later stay untinted
        // until the next skin update.
        tintCompoundDrawables();
    }

    private void tintCompoundDrawables() {

        if ((SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 555579790139955L).isSupported)) {
            Drawable[] compoundDrawables = getCompoundDrawables();
            if (compoundDrawables != null && compoundDrawables.length > 0) {
                for (Drawable drawable : compoundDrawables) {
                    if (drawable != null) {
                        // SRC_IN keeps each drawable's shape and replaces its colour with the skin
                        // colour.
                        drawable.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR), PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        }
    }

    @Override
    public void drawableStateChanged() {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 555588380074549L).isSupported) {
            super.drawableStateChanged();
            // Any one of pressed, focused or selected selects pressedAlpha.
            setAlpha((!isPressed() && !isFocused() && !isSelected()) ? normalAlpha : pressedAlpha);
        }
    }

    @Override
    public void updateSkin() {
        tintCompoundDrawables();
        // Runs without the SwordProxy guard, so it always re-tints and resets the alpha.
        setAlpha((!isPressed() && !isFocused() && !isSelected()) ? normalAlpha : pressedAlpha);
    }
}
