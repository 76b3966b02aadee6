/*
 * Text view with compound drawables, built on SkinBasicIconText. Its icons and text are tinted
 * with the skin's PRIMARY_TEXT color, and it dims to 0.3 alpha while pressed, selected or focused.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinNtTransIconTextView extends SkinBasicIconText implements
        ISkinViewUpdate {

    public SkinNtTransIconTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public SkinNtTransIconTextView(Context paramContext, AttributeSet paramAttributeSet,
                                   int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public void updateAlpha() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 539331928617012L).isSupported) {
            return;
        }
        if ((isPressed()) || (isSelected()) || (isFocused())) {
            setAlpha(0.3f);
        } else {
            setAlpha(1f);
        }
    }

    @Override
    public void updateDrawableTint() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 539327633649715L).isSupported) {
            return;
        }
        // The inherited compoundDrawables field is refreshed before the disableSkinTint check, so
        // it stays current even when tinting is skipped.
        compoundDrawables = getCompoundDrawables();
        if (disableSkinTint) {
            return;
        }
        int txtcolor = SkinManager.getInstance()
                .getColor(SkinColorKey.PRIMARY_TEXT);
        // The filter is stored in the inherited colorFilter field as well as applied below.
        colorFilter = SkinManager.getInstance()
                .getColorFilter(txtcolor);
        if (compoundDrawables == null) {
            return;
        }
        Drawable[] arrayOfDrawable = compoundDrawables;
        int count = arrayOfDrawable.length;
        for (int i = 0; i < count; i++) {
            Drawable localDrawable = arrayOfDrawable[i];
            // A null entry means that side has no drawable.
            if (localDrawable == null) {
                continue;
            }
            // mutate gives this drawable its own state, so the filter does not spread to other
            // views that share the same drawable resource.
            localDrawable
                    .mutate()
                    .setColorFilter(colorFilter);
        }

        // The text takes the same color as the icons; this line is reached only when the drawable
        // array is non-null.
        setTextColor(txtcolor);
    }
}
