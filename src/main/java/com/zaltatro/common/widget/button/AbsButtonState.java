/*
 * Base for button looks. Each subclass supplies only a normal background drawable and a normal
 * text color. This class derives the pressed and disabled variants from them and applies them to a
 * view, along with the height, width and text size chosen by the size code. setView is expected to
 * run first, so that resources and edit-mode checks come from the host view; without it, resources
 * come from the application context and edit mode counts as false. The setters only store values,
 * so they must run before the setup and measure methods to have any effect.
 */
package com.zaltatro.common.widget.button;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.context2.AppState;
import app.drawable.round.SelectorDrawable;
import app.skin2.SkinColorUtil;

/**
 * 按钮状态的抽象类，负责按钮宽高、文字大小、文字颜色及背景等状态的设置
 */
public abstract class AbsButtonState {
    /**
     * Opacity fraction for disabled states; 0.4 of 255 is the 102 alpha used on disabled
     * drawables.
     */
    public static final float disableAlpha = 0.4f;
    /**
     * Opacity fraction for pressed states; 0.6 of 255 is the 153 alpha set on pressed drawables.
     */
    public static final float pressedAlpha = 0.6f;
    /**
     * Host view. When it is null, getResources falls back to the application context and
     * isInEditMode returns false.
     */
    protected View view;
    /**
     * Size code read by initMeasureDimention and setupTextSize. Only 0 to 4 have cases, so the
     * default 5 leaves the text size untouched and makes the measured dimensions null.
     */
    protected int size = 5;
    /**
     * Value 1 selects the outline disabled background and the BASIC_WIDGET disabled text; any
     * other value fades the normal look instead.
     */
    protected int disableStateStyle = 0;
    /**
     * When false, obtainSkinColor reads fixed color resources instead of asking the skin manager.
     */
    protected boolean withSkin = true;
    /**
     * Width in eighths of the screen, used only when it is 0 to 8; the default -1 leaves the
     * incoming width alone.
     */
    protected int widthNum = -1;

    public interface IDisableStateStyle {
    }

    public interface IStyle {
    }

    public interface ISize {
    }

    /**
     * Called up to three times per background setup, and each result gets its own alpha, so every
     * call must return a new drawable.
     */
    public abstract Drawable initNormalDrawable();

    /**
     * Normal text color. The pressed text color is always derived from it, and so is the disabled
     * one in the default disable style.
     */
    public abstract int initNormalTextColor();

    /**
     * Builds the compound-drawable color list: the first entry is dfc faded by disableAlpha, the
     * second is dfc faded by pressedAlpha, and the empty state set comes last as the fallback to
     * plain dfc. Order matters, because the first matching state set wins.
     */
    public static ColorStateList creatCompoundDrawablesColor(int dfc) {
        // Each non-abstract method in this class first offers the call to the proxy when the
        // switch holder is non-null. A supported result short-circuits the body; in the setters,
        // it skips the assignment.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dfc, null, 543309068392498L);
            if (proxyResult.isSupported) {
                return (ColorStateList) proxyResult.result;
            }
        }
        return new ColorStateList(new int[][]{new int[]{-16842910}, new int[]{16842919}, new int[0]}, new int[]{SkinColorUtil.hybridAlphaColor(dfc, disableAlpha), SkinColorUtil.hybridAlphaColor(dfc, pressedAlpha), dfc});
    }

    public static Drawable creatSkinCompoundDrawables(Drawable drawable, int pre) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(drawable, pre, null, 543313363359795L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // newDrawable followed by mutate gives each state its own copy, so the alpha set below on
        // the pressed and disabled copies does not reach the normal copy or the caller's drawable.
        Drawable normal = drawable.getConstantState().newDrawable().mutate();
        // One filter built from pre is shared by all three copies.
        ColorFilter colorFilter = SkinManager.getColorFilter(pre);
        normal.setColorFilter(colorFilter);
        Drawable pressed = drawable.getConstantState().newDrawable().mutate();
        pressed.setColorFilter(colorFilter);
        Drawable disable = drawable.getConstantState().newDrawable().mutate();
        disable.setColorFilter(colorFilter);
        // Below API level 21, the pressed and disabled copies are wrapped in DrawableWrapper with
        // tinting turned off before alpha is applied.
        if (SystemUtils.getSdkVersion() < 21) {
            DrawableWrapper wraper = new DrawableWrapper(pressed);
            wraper.setTintEnabled(false);
            pressed = wraper;
            DrawableWrapper wraper1 = new DrawableWrapper(disable);
            wraper1.setTintEnabled(false);
            disable = wraper1;
        }
        // 153 and 102 are 0.6 and 0.4 of 255, matching pressedAlpha and disableAlpha.
        pressed.setAlpha(153);
        disable.setAlpha(102);
        SelectorDrawable drawable3 = new SelectorDrawable();
        // Disabled is added first, so a disabled view shows it even while pressed; the empty state
        // set comes last as the catch-all.
        drawable3.addState(new int[]{-16842910}, disable);
        drawable3.addState(new int[]{16842919}, pressed);
        drawable3.addState(new int[0], normal);
        // Bounds are set to the source's intrinsic size, so the result can be drawn without the
        // caller sizing it.
        drawable3.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable3;
    }

    public Resources getResources() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543326248261686L);
            if (proxyResult.isSupported) {
                return (Resources) proxyResult.result;
            }
        }
        // This fallback lets subclasses build drawables before setView has been called.
        if (this.view == null) {
            return AppState.getContext().getResources();
        }
        return this.view.getResources();
    }

    public void setView(View view) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, this, 543274708653618L).isSupported) {
            return;
        }
        this.view = view;
    }

    public void setSize(int size) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(size, this, 543283298588212L).isSupported) {
            return;
        }
        this.size = size;
    }

    public void setDisableStateStyle(int disableStateStyle) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(disableStateStyle, this, 543287593555509L).isSupported) {
            return;
        }
        this.disableStateStyle = disableStateStyle;
    }

    public boolean isWithSkin() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543270413686321L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return this.withSkin;
    }

    public void setWithSkin(boolean withSkin) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(withSkin, this, 543279003620915L).isSupported) {
            return;
        }
        this.withSkin = withSkin;
    }

    public void setWidthNum(int widthNum) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(widthNum, this, 543266118719024L).isSupported) {
            return;
        }
        this.widthNum = widthNum;
    }

    private boolean isInEditMode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543330543228983L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Without a host view, the non-editor path is taken everywhere.
        if (this.view != null) {
            return this.view.isInEditMode();
        }
        return false;
    }

    /**
     * 按屏幕宽度的 num/8 计算按钮宽度，num 大于 8 时取整个屏幕宽度
     */
    private int obtainWidth(int num) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(num, this, 543339133164081L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Negative counts give zero width.
        if (num < 0) {
            return 0;
        }
        int screenWidth;
        // In edit mode the width is fixed at 720 instead of being read from the window.
        if (isInEditMode()) {
            screenWidth = 720;
        } else {
            screenWidth = SystemUtils.getWindowWidth(AppState.getContext());
        }
        // Counts above 8 clamp to the full width.
        if (num > 8) {
            return screenWidth;
        }
        // Multiplying before the integer division keeps precision: for a 1080-pixel screen and num
        // 3, the result is 3240 / 8 = 405.
        return screenWidth * num / 8;
    }

    /**
     * Returns {width, height} for the current size code, or null when the size matches no case,
     * including the default 5.
     */
    public int[] initMeasureDimention(int widthMeasureSpec, int heightMeasureSpec) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(widthMeasureSpec, heightMeasureSpec, this, 543334838196784L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        int[] retDimention = null;
        // A widthNum of 0 to 8 replaces the passed width with a pixel width; other values keep the
        // caller's width as given.
        if (this.widthNum >= 0 && this.widthNum <= 8) {
            widthMeasureSpec = obtainWidth(this.widthNum);
        }
        if (isInEditMode()) {
            // Edit mode uses fixed heights, with sizes 4 and 1 sharing 68.
            switch (this.size) {
                case 4:
                case 1:
                    retDimention = new int[]{widthMeasureSpec, 68};
                    break;
                case 2:
                    retDimention = new int[]{widthMeasureSpec, 52};
                    break;
                case 3:
                    retDimention = new int[]{widthMeasureSpec, 44};
                    break;
                case 0:
                    retDimention = new int[]{widthMeasureSpec, 72};
                    break;
            }
        } else {
            switch (this.size) {
                // Size 4 ignores both the passed width and widthNum. It uses a fixed width
                // dimension with the middle height.
                case 4:
                    retDimention = new int[]{getResources().getDimensionPixelSize(R.dimen.common_button_width_x_middle), getResources().getDimensionPixelSize(R.dimen.common_button_height_middle)};
                    break;
                case 1:
                    retDimention = new int[]{widthMeasureSpec, getResources().getDimensionPixelSize(R.dimen.common_button_height_middle)};
                    break;
                case 2:
                    retDimention = new int[]{widthMeasureSpec, getResources().getDimensionPixelSize(R.dimen.common_button_height_small)};
                    break;
                case 3:
                    retDimention = new int[]{widthMeasureSpec, getResources().getDimensionPixelSize(R.dimen.common_button_height_mini)};
                    break;
                case 0:
                    retDimention = new int[]{widthMeasureSpec, getResources().getDimensionPixelSize(R.dimen.common_button_height_large)};
                    break;
            }
        }
        return retDimention;
    }

    private int initDisableTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543321953294389L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The default style keeps the normal text hue at 0.4 alpha; style 1 switches to
        // BASIC_WIDGET at 0.3.
        if (this.disableStateStyle != 1) {
            return SkinColorUtil.replaceAlpha(initNormalTextColor(), 0.4f);
        }
        return SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.BASIC_WIDGET), 0.3f);
    }

    private Drawable initDisableDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543317658327092L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // The default style reuses a fresh normal drawable at alpha 102. Style 1 draws an outline
        // in the primary-text color at 0.3, with no fill color set.
        if (this.disableStateStyle != 1) {
            Drawable normal = initNormalDrawable();
            normal.setAlpha(102);
            return normal;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.PRIMARY_TEXT), 0.3f));
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return gradientDrawable;
    }

    public int obtainSkinColor(SkinColorKey skinColorKey) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(skinColorKey, this, 543291888522806L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Edit mode or withSkin off reads fixed color resources. Keys outside these six cases,
        // such as SECONDARY_TEXT, return 0.
        if (isInEditMode() || !this.withSkin) {
            int color = 0;
            switch (skinColorKey) {
                case PRIMARY_TEXT:
                    color = getResources().getColor(R.color.skin_primary_text);
                    break;
                case BASIC_WIDGET:
                    color = getResources().getColor(R.color.skin_basic_widget);
                    break;
                case HEADLINE_TEXT:
                    color = getResources().getColor(R.color.skin_headline_text);
                    break;
                case COMMON_WIDGET:
                    color = getResources().getColor(R.color.skin_common_widget);
                    break;
                case GRADIENT_COLOR:
                    color = getResources().getColor(R.color.skin_gradient_color);
                    break;
                case MSG_BOX:
                    color = getResources().getColor(R.color.skin_msg_box);
                    break;
            }
            return color;
        }
        // Otherwise the color comes from the SkinManager singleton.
        return SkinManager.getInstance().getColor(skinColorKey);
    }

    public void setupBackgroundDrawable(View v) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(v, this, 543300478457904L).isSupported) {
            return;
        }
        // initNormalDrawable is called twice, so the pressed copy can take alpha 153 without
        // fading the normal one; initDisableDrawable may call it a third time.
        Drawable drawableNormal = initNormalDrawable();
        Drawable drawablePressed = initNormalDrawable();
        Drawable drawableUnenabled = initDisableDrawable();
        drawablePressed.setAlpha(153);
        if (SystemUtils.getSdkVersion() < 21) {
            DrawableWrapper wraper = new DrawableWrapper(drawablePressed);
            wraper.setTintEnabled(false);
            DrawableWrapper wraper2 = new DrawableWrapper(drawableUnenabled);
            wraper2.setTintEnabled(false);
            drawableUnenabled = wraper2;
            drawablePressed = wraper;
        }
        StateListDrawable drawable = new StateListDrawable();
        // Same order as in creatSkinCompoundDrawables: disabled wins over pressed, and the empty
        // set is the fallback.
        drawable.addState(new int[]{-16842910}, drawableUnenabled);
        drawable.addState(new int[]{16842919}, drawablePressed);
        drawable.addState(new int[0], drawableNormal);
        v.setBackgroundDrawable(drawable);
    }

    public void setupTextColor(TextView v) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(v, this, 543304773425201L).isSupported) {
            return;
        }
        int normalColor = initNormalTextColor();
        // Pressed text goes through hybridAlphaColor at 0.6, while the disabled color comes from
        // initDisableTextColor and so depends on disableStateStyle.
        int pressedColor = SkinColorUtil.hybridAlphaColor(normalColor, 0.6f);
        ColorStateList colors = new ColorStateList(new int[][]{new int[]{-16842910}, new int[]{16842919}, new int[0]}, new int[]{initDisableTextColor(), pressedColor, normalColor});
        v.setTextColor(colors);
    }

    public void setupTextSize(TextView v) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(v, this, 543296183490103L).isSupported) {
            return;
        }
        // Outside edit mode, sizes come from dimension resources in pixels. In edit mode, fixed
        // values are used, with sizes 4 and 1 sharing 28.
        if (!isInEditMode()) {
            switch (this.size) {
                case 4:
                    v.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.common_button_text_size_x_middle));
                    return;
                case 1:
                    v.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.common_button_text_size_middle));
                    return;
                case 2:
                    v.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.common_button_text_size_small));
                    return;
                case 3:
                    v.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.common_button_text_size_mini));
                    return;
                case 0:
                    v.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.common_button_text_size_large));
                    return;
                // Sizes with no case, including the default 5, leave the view's current text size
                // in place.
                default:
                    return;
            }
        } else {
            switch (this.size) {
                case 4:
                case 1:
                    v.setTextSize(0, 28.0f);
                    return;
                case 2:
                    v.setTextSize(0, 24.0f);
                    return;
                case 3:
                    v.setTextSize(0, 22.0f);
                    return;
                case 0:
                    v.setTextSize(0, 30.0f);
                    return;
                default:
                    return;
            }
        }
    }
}
