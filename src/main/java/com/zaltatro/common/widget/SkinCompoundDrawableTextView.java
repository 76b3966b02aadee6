/*
 * Tints the compound drawables and text of a TextView from the skin, and fades the drawables while
 * the view is pressed, focusable or selected. The drawables array is cached the first time
 * drawableStateChanged runs. updateSkin does nothing until then; after that it recolors first, so
 * the fade step uses the colors it has just computed.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.skin2.SkinColorUtil;
import skin.custom.SkinManager;

public class SkinCompoundDrawableTextView extends TextView implements ISkinViewUpdate {

    private float alpha;

    private int colorResFallback;

    private int alphaColorFallback;

    private int skinTextColor;

    private int textColor;

    private String colorSkinName;

    private String colorSkinNameAlt;

    private ColorFilter colorFilter;

    /**
     * Cached result of getCompoundDrawables, filled on the first alpha update and never refreshed,
     * so drawables set later are neither tinted nor faded.
     */
    private Drawable[] compoundDrawables;

    public SkinCompoundDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompoundDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateDrawableAlpha() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549695684856881L).isSupported)
            return;

        if (null == compoundDrawables) {
            compoundDrawables = getCompoundDrawables();
        }

        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                boolean isCompleteAlpha = isPressed() || isFocusable() || isSelected();
                // alpha is a fraction: with alpha 0.5, (int) (0.5 * 255F) truncates 127.5 to 127.
                // In the other case the drawable stays fully opaque at 255.
                drawable.mutate().setAlpha(isCompleteAlpha ? ((int) (alpha * 255F)) : 255);
                // Reached only when at least one side has a drawable, so a view without any keeps
                // its current text color.
                setTextColor(isCompleteAlpha ? skinTextColor : textColor);
            }
        }
    }

    private void updateDrawableTint() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549687094921783L).isSupported)
            return;
        int fallbackColor = SkinManager.getInstance().getColor(colorSkinName, colorResFallback);
        textColor = SkinManager.getInstance().getColor(colorSkinNameAlt, alphaColorFallback);
        // skinTextColor is the skin text color with its alpha replaced by the fraction; it is the
        // color used in the faded state.
        skinTextColor = SkinColorUtil.replaceAlpha(textColor, alpha);
        SkinManager.getInstance();
        colorFilter = SkinManager.createColorFilter(fallbackColor);
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(colorFilter);
            }
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549691389889584L).isSupported)
            return;

        // super runs first so that isPressed and isSelected already reflect the new state when the
        // alpha is chosen.
        super.drawableStateChanged();
        updateDrawableAlpha();
    }

    @Override
    public void updateSkin() {
        if (null == compoundDrawables) { return; }
        updateDrawableTint();
        updateDrawableAlpha();
    }
}
