/*
 * A TextView that recolors both its text and background from the skin. When pressable (attribute
 * is_can_press, default true), pressed, selected or focused state turns the text white and lays a
 * COMMON_WIDGET background behind it; otherwise the text uses the normalColor skin key on a
 * transparent background. Drawable-state changes, setNormalColor and updateSkin all re-run
 * updateColors.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

import app.skin2.SkinColorUtil;

public class SkinCommonWhiteText extends TextView implements ISkinViewUpdate {
    private boolean canPress;
    /**
     * Skin key for the idle text color, PRIMARY_TEXT until setNormalColor changes it.
     */
    private SkinColorKey normalColor = SkinColorKey.PRIMARY_TEXT;

    public SkinCommonWhiteText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCommonWhiteText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinCommonWhiteText);
        canPress = array.getBoolean(R.styleable.SkinCommonWhiteText_is_can_press, true);
        array.recycle();
    }

    private void updateColors() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538911021815858L);
            if (result.isSupported) {
                return;
            }
        }
        int bgColor = SkinManager.getInstance().getColor(normalColor);
        if (canPress) {
            // White text while highlighted, otherwise the normalColor skin color.
            setTextColor(isPressed() || isSelected() || isFocused() ? Color.WHITE : bgColor);

            int mColorSort = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            // Worked cases: pressed in day mode gives replaceAlpha(COMMON_WIDGET, 0.8f); pressed
            // at night gives COMMON_WIDGET unchanged; idle gives a transparent background.
            int finalColor = isPressed() || isSelected() || isFocused() ? (NightModeUtils.isNightMode() ? mColorSort : SkinColorUtil.replaceAlpha(mColorSort, 0.8f)): Color.TRANSPARENT;
            setBackgroundColor(finalColor);
        } else {
            // Non-pressable: state is ignored and the text always keeps the normalColor color.
            setTextColor(bgColor);

            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538898136913463L);
            if (result.isSupported) {
                return;
            }
        }
        // The parent runs first so the state flags read by updateColors are already current.
        super.drawableStateChanged();
        updateColors();
    }

    public void setIsCanPress(boolean t) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(t, this, 538906726848561L);
            if (result.isSupported) {
                return;
            }
        }
        // Stored only; the colors follow at the next updateColors call, e.g. the next press or
        // skin update.
        this.canPress = t;
    }

    public void setNormalColor(SkinColorKey key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 538902431881264L);
            if (result.isSupported) {
                return;
            }
        }
        this.normalColor = key;
        // Applies the new key immediately.
        updateColors();
    }

    @Override
    public void updateSkin() {
        updateColors();
    }
}
