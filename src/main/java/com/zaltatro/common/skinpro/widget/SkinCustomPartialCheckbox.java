/*
 * A CheckBox that swaps among skin-tinted check drawables. onFinishInflate loads three drawables,
 * tints them through updateDrawableTint and shows one of them; setChecked swaps the button
 * drawable according to the new state, and updateSkin re-tints the same drawable objects in place,
 * so the shown drawable takes the new skin without being replaced.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCustomPartialCheckbox extends CheckBox implements ISkinViewUpdate {
    /**
     * These stay null until onFinishInflate runs, e.g. when the view is created in code.
     */
    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;
    private Drawable partialDrawable;
    private boolean userSet;

    public SkinCustomPartialCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateDrawableTint() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538653323774006L);
            if (result.isSupported) {
                return;
            }
        }
        // The BASIC_WIDGET color goes to checkedDrawable and the COMMON_WIDGET color to the other
        // two drawables.
        int blue = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        int grey = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);

        SkinManager.getInstance();
        ColorFilter fBlue = SkinManager.createColorFilter(blue);
        SkinManager.getInstance();
        ColorFilter fGrey = SkinManager.createColorFilter(grey);
        // Null checks make this a no-op for drawables not yet loaded by onFinishInflate.
        if (uncheckedDrawable != null) uncheckedDrawable.setColorFilter(fGrey);
        if (partialDrawable != null) partialDrawable.setColorFilter(fGrey);
        if (checkedDrawable != null) {
            checkedDrawable.setColorFilter(fBlue);
            // 153 of 255 is 60% opacity.
            checkedDrawable.setAlpha(153);
        }
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538649028806709L);
            if (result.isSupported) {
                return;
            }
        }
        super.onFinishInflate();
        uncheckedDrawable = getResources().getDrawable(R.drawable.kg_btn_check_off_default_new);
        partialDrawable = getResources().getDrawable(R.drawable.kg_btn_check_partial_default_new);
        checkedDrawable = getResources().getDrawable(R.drawable.kg_btn_check_on_default_new);
        // Tinted before being set, so the drawable first appears already colored.
        updateDrawableTint();
        setButtonDrawable(checkedDrawable);
    }

    @Override
    public void setChecked(boolean checked) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(checked, this, 538657618741303L);
            if (result.isSupported) {
                return;
            }
        }
        // The parent stores the state before the drawable swap, so isChecked already reports the
        // new value when the drawable changes.
        super.setChecked(checked);
        userSet = false;
        if (checked) {
            setButtonDrawable(uncheckedDrawable);
        } else {
            setButtonDrawable(checkedDrawable);
        }
    }

    @Override
    public void updateSkin() {
        // Re-tints in place; the drawable currently shown stays set.
        updateDrawableTint();
    }

}
