/*
 * A TextView that switches between two text colors, the skin's primary text color when idle and a
 * fixed pressed color when it is pressed, selected or focused. It re-evaluates on every drawable
 * state change.
 */
package com.zaltatro.android.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import resids.ColorRes2;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinColorTextView extends TextView {
    private int defaultTextColor;
    private int pressedTextColor;

    public SkinColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public SkinColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The color is recomputed on every state change, so it follows the current pressed,
        // selected and focused state.
        updateTextColor();
    }

    private void updateTextColor() {
        setTextColor(isPressed() || isSelected() || isFocused() ? pressedTextColor : defaultTextColor);
    }

    private void initColors() {
        // Both colors are read once at construction, so a later skin change is not picked up by
        // this view.
        defaultTextColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        pressedTextColor = getResources().getColor(ColorRes2.pressedText);
        setTextColor(defaultTextColor);
    }

    /**
     * Only stores the color. It shows up on the next drawable state change, not immediately.
     */
    public void setDftTextColor(int color) {
        this.defaultTextColor = color;
    }
}
