/*
 * A RelativeLayout that recolors its background from the skin whenever its drawable state changes,
 * when setNormalColor is called, or on updateSkin. The is_can_press attribute (default true)
 * decides whether pressed, selected or focused state shows a COMMON_WIDGET highlight or the
 * background stays transparent. All three paths lead into updateColors, which reads the skin
 * colors afresh each time.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

import app.skin2.SkinColorUtil;

public class SkinCommonWhiteRelativeLayout extends RelativeLayout implements ISkinViewUpdate {
    /**
     * Read in the constructor; setIsCanPress changes it without repainting, so the new value shows
     * at the next state change or skin update.
     */
    private boolean canPress;
    /**
     * Skin key looked up in updateColors; it starts as PRIMARY_TEXT until setNormalColor changes
     * it.
     */
    private SkinColorKey normalColor = SkinColorKey.PRIMARY_TEXT;

    public SkinCommonWhiteRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCommonWhiteRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the SkinCommonWhiteText styleable, so this layout accepts the same is_can_press
        // attribute as that text view.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinCommonWhiteText);
        canPress = array.getBoolean(R.styleable.SkinCommonWhiteText_is_can_press, true);
        array.recycle();
    }

    private void updateColors() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538438575406132L);
            if (result.isSupported) {
                return;
            }
        }
        int bgColor = SkinManager.getInstance().getColor(normalColor);
        if (canPress) {

            setBackgroundColor(isPressed() || isSelected() || isFocused() ? Color.WHITE : bgColor);

            int mColorSort = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            // Highlighted state: in night mode the raw COMMON_WIDGET color is used, otherwise that
            // color passed through SkinColorUtil.replaceAlpha with 0.8f; any other state gives
            // Color.TRANSPARENT.
            int finalColor = isPressed() || isSelected() || isFocused() ? (NightModeUtils.isNightMode() ? mColorSort : SkinColorUtil.replaceAlpha(mColorSort, 0.8f)): Color.TRANSPARENT;
            setBackgroundColor(finalColor);
        } else {
            setBackgroundColor(bgColor);

            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538425690504241L);
            if (result.isSupported) {
                return;
            }
        }
        // The parent runs first so isPressed, isSelected and isFocused already reflect the new
        // state when updateColors reads them.
        super.drawableStateChanged();
        updateColors();
    }

    public void setIsCanPress(boolean t) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(t, this, 538434280438835L);
            if (result.isSupported) {
                return;
            }
        }
        // Stored only; no repaint happens here.
        this.canPress = t;
    }

    public void setNormalColor(SkinColorKey key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 538429985471538L);
            if (result.isSupported) {
                return;
            }
        }
        this.normalColor = key;
        // Repaints at once, unlike setIsCanPress.
        updateColors();
    }

    @Override
    public void updateSkin() {
        // Re-reads both skin colors so a skin switch reaches this layout without a state change.
        updateColors();
    }
}
