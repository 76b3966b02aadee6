/*
 * A skinned checkbox whose background and color-state hooks do nothing, so its look comes only
 * from two fixed drawables: one for the normal state and one for the pressed state.
 */
package com.zaltatro.android.app.dialog.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox;

public class PlayListCheckBox extends SkinCustomCheckbox {

    public PlayListCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateBackground() {

    }

    @Override
    public void setColorState(int checkedColor, int uncheckedColor, int pressedAlpha) {
    }

    @Override
    public Drawable createNormalDrawable() {
        // mutate() gives this view its own drawable state, so changes made here do not spread to
        // other users of the same resource.
        return getResources().getDrawable(R.drawable.tme_ic_collect_checkbox).mutate();
    }

    @Override
    public Drawable createPressDrawable() {
        return getResources().getDrawable(R.drawable.tme_ic_collect_checkboxed).mutate();
    }
}
