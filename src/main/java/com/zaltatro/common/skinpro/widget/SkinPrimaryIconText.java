/*
 * A text view that tints its compound drawables with the skin's primary text color, and with the
 * headline text color while pressed, selected or focused. updateColorFilter builds both filters
 * from the current skin, and applyColorFilter picks one per drawable from the current state.
 * updateSkin runs both steps, while a state change runs only the apply step. setTextColor can swap
 * the caller's colors for a list built from the base color when a callback is set.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.callback.OnVoidReturnableCallback;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.skin2.SkinColorUtil;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;
import themecolor.ColorConstants;

public class SkinPrimaryIconText extends TextView implements ISkinViewUpdate {

    /**
     * When this is set, setTextColor may ignore its argument and use a list built from the base
     * color instead.
     */
    public OnVoidReturnableCallback<ColorStateList> colorCallback;
    /**
     * Both filters stay null until updateSkin first runs, so applying before then clears any tint.
     */
    protected ColorFilter normalFilter;
    protected ColorFilter pressedFilter;

    private Drawable[] drawables;

    public SkinPrimaryIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinPrimaryIconText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538228122005555L).isSupported) {
            return;
        }
        this.drawables = getCompoundDrawables();
        for (Drawable drawable : this.drawables) {
            if (drawable != null) {
                Drawable filterDrawable = drawable.mutate();
                // At rest the normal filter is used; any one of pressed, selected or focused picks
                // the pressed filter.
                filterDrawable.setColorFilter((!isPressed() && !isSelected() && !isFocused()) ? this.normalFilter : this.pressedFilter);
            }
        }
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538219532070961L).isSupported) {
            return;
        }
        int normalColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        int pressedColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        this.normalFilter = SkinManager.getInstance().createColorFilter(normalColor);
        this.pressedFilter = SkinManager.getInstance().createColorFilter(pressedColor);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538223827038258L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        applyColorFilter();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colors, this, 538232416972852L).isSupported) {
            return;
        }
        if (this.colorCallback != null) {
            ColorStateList oldColors = this.colorCallback.call();
            // The first color is the base color blended at 0.7 alpha and the second is the base
            // color itself; if createColorStateList returns a list, it replaces the caller's
            // colors entirely.
            int newOne = SkinColorUtil.hybridAlphaColor(ColorConstants.BASE_COLOR, 0.7f);
            ColorStateList newColors = DeviceInfoUtils.createColorStateList(newOne, ColorConstants.BASE_COLOR);
            if (newColors != null) {
                super.setTextColor(newColors);
                return;
            }
        }
        // The caller's colors are used when there is no callback or when the built list is null; a
        // null argument throws only while debug logging is on, and is otherwise ignored so the old
        // color stays.
        if (colors != null) {
            super.setTextColor(colors);
        } else if (DebugLog.debugEnabled) {
            throw new RuntimeException("请检查代码 colors is null");
        }
    }

    @Override
    public void updateSkin() {
        updateColorFilter();
        applyColorFilter();
    }
}
