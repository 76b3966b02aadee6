/*
 * A small TextView whose text is 11 dp and whose colour follows a selected flag: setSelect and
 * updateSkin both go through applyState, which picks opaque white when selected and the skin
 * SECONDARY_TEXT colour otherwise.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DeviceInfoUtils;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class SkinTabNumHintTv extends TextView implements ISkinViewUpdate {

    private int hintSizeDp = 20;
    private int borderWidthDp = 1;
    private int paddingDp = 7;
    private int textSizeDp = 11;

    private float hintSize;
    private int borderWidth, padding;
    private boolean selected;

    public SkinTabNumHintTv(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    private void initSizes() {
        hintSize = DeviceInfoUtils.dpToPx(getContext(), hintSizeDp);
        borderWidth = DeviceInfoUtils.dpToPx(getContext(), borderWidthDp);
        padding = DeviceInfoUtils.dpToPx(getContext(), paddingDp);

        // The size is given in dp rather than sp, so the text does not follow the user's font
        // scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
    }

    private void onStateChanged() {
    }

    private void applyState() {
        applyTextColor();
        onStateChanged();
    }

    private void applyTextColor() {
        setTextColor(selected ? 0xffffffff : SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
    }

    public void setSelect(boolean select) {
        // The colour changes at once; until setSelect or updateSkin is first called, the text
        // keeps the colour from its style attributes.
        selected = select;

        applyState();
    }

    @Override
    public void updateSkin() {
        applyState();
    }
}
