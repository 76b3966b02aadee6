/*
 * Text view with a rounded, outlined background whose stroke and text share one color, and whose
 * whole view fades while pressed, selected or focused. applyBackground builds the GradientDrawable
 * once, then on every call resets the stroke and text color. It uses a fixed resource color when
 * useFixedStroke is set in night mode, and otherwise the skin manager's color for skinColorType.
 * It runs at construction, on updateSkin and on setSkinColorType, while drawableStateChanged
 * handles the fade.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

/**
 * @ClassName SkinAlphaCommonRoundedTextView
 * @Description 换肤圆角Button 透明度控制
 */
public class SkinAlphaCommonRoundedTextView extends TextView implements ISkinViewUpdate {

    /**
     * When false, drawableStateChanged leaves the view's alpha at whatever value it last set.
     */
    private boolean alphaEnabled = true;

    private GradientDrawable backgroundDrawable;
    /**
     * Stroke width in dp, converted to pixels each time applyBackground runs. setStrokeWidth only
     * stores it, so the new width shows on the next applyBackground call.
     */
    private float strokeWidth = 1f;
    /**
     * Has an effect only together with night mode; it starts as false.
     */
    private boolean useFixedStroke;
    private SkinColorKey skinColorType = SkinColorKey.COMMON_WIDGET;

    public SkinAlphaCommonRoundedTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinAlphaCommonRoundedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }

    private void applyBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539576741756469L).isSupported) {
            return;
        }
        // The drawable is created once and reused, so radius and shape are set only the first
        // time; later calls change only the stroke.
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
            // The 22.5 dp corner radius is converted to pixels when the drawable is first created.
            backgroundDrawable.setCornerRadius(SystemUtils.dipToPx(22.5f));
            backgroundDrawable.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        }
        if (useFixedStroke && NightModeUtils.isNightMode()) {
            backgroundDrawable.setStroke(SystemUtils.dipToPx(strokeWidth), getResources().getColor(ColorRes.fixedStrokeColor));
            setTextColor(getResources().getColor(ColorRes.fixedStrokeColor));
        } else {
            backgroundDrawable.setStroke(SystemUtils.dipToPx(strokeWidth), SkinManager.getInstance().getColor(skinColorType));
            setTextColor(SkinManager.getInstance().getColor(skinColorType));
        }
        setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539585331691063L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        if (alphaEnabled) {
            float alpha;
            // Any one of pressed, selected or focused drops the alpha to 0.3; only when none of
            // them is set does it go back to 1.
            if (!isPressed() && !isSelected() && !isFocused()) {
                alpha = 1f;
            } else {
                alpha = 0.3f;
            }
            setAlpha(alpha);
        }
    }

    /**
     * 外部控制控件背景变色时，可通过此方法手动开启关闭 透明状态处理
     */
    public void setAlphaEnable(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 539555266919984L).isSupported) {
            return;
        }
        this.alphaEnabled = enable;
    }

    /**
     * 动态控制背景颜色
     */
    public void setGradientDrawableColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 539581036723766L).isSupported) {
            return;
        }
        // Ignored while backgroundDrawable is null, meaning applyBackground has not built it yet.
        // setColor changes the fill, which applyBackground never resets, so this color survives
        // skin updates.
        if (backgroundDrawable != null) {
            backgroundDrawable.setColor(color);
            setBackgroundDrawable(backgroundDrawable);
        }
    }

    public void setSkinColorType(SkinColorKey skinColorType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(skinColorType, this, 539589626658864L).isSupported) {
            return;
        }
        // Reapplies at once so the stroke and text switch to the new key's color.
        this.skinColorType = skinColorType;
        applyBackground();
    }

    public void setStrokeWidth(@FloatRange(from = 0D)float width) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(width, this, 539563856854578L).isSupported) {
            return;
        }
        strokeWidth = width;
    }

    @Override
    public void updateSkin() {
        applyBackground();
    }
}
