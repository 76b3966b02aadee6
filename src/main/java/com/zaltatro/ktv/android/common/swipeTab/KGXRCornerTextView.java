/*
 * A centered tab title whose text color, bold weight and optional rounded background follow its
 * selected state and the current skin. The constructor sets a 13dp radius on the shared
 * GradientDrawable and calls updateSkin once. The setters for the flag, style, colors and noSkin
 * only store values, except setIsSelected, which also reruns updateSkin and invalidates. Changes
 * made through those setters therefore appear only at the next updateSkin call. Style 2 takes its
 * text colors from normalTextColorType and selectedTextColorType, and every other style uses fixed
 * skin keys.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KGXRCornerTextView extends TextView implements ISkinViewUpdate, IKtvSwipeNoSkin {
    private int cornerRadius;
    private int backgroundColor;
    private int textColor;
    private int textSize = 12;
    private float pressedAlpha = 0.1f;
    private float strokeAlpha = 0.04f;
    private float disabledAlpha = 0.8f;
    private GradientDrawable background = new GradientDrawable();
    /**
     * Also drives the bold text: updateSkin applies the fake-bold flag from this value.
     */
    private boolean selected = false;
    /**
     * When false, updateSkin detaches the background entirely, whatever its color.
     */
    private boolean showBg = false;
    /**
     * 是否闷声换肤
     */
    private boolean noSkin;
    /**
     * 样式
     */
    private int styleType = 0;
    /**
     * 正常状态字体颜色，色值key
     */
    private SkinColorKey normalTextColorType = SkinColorKey.SECONDARY_TEXT;
    /**
     * 选中状态下，字体颜色
     */
    private int selectedTextColorType = -1;


    public KGXRCornerTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGXRCornerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }
    private void setupView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217196496323097L).isSupported) {
            return;
        }
        // updateSkin runs here before any setter can be called, so the first pass always uses
        // selected=false, showBg=false and the default style.
        cornerRadius = SystemUtils.dipToPx(13.0F);
        setGravity(Gravity.CENTER);
        getPaint().setFakeBoldText(false);
        background.setCornerRadius(cornerRadius);
        updateSkin();
    }

    public void setIsSelected(boolean isSelected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isSelected, this, 217200791290394L).isSupported) return;
        this.selected = isSelected;
        updateSkin();
        invalidate();
    }

    /**
     * Only stored; the background is attached or removed on the next updateSkin, for example
     * through setIsSelected.
     */
    public void setIsShowBg(boolean show) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(show, this, 217183611420702L).isSupported) return;
        this.showBg = show;
    }

    /**
     * true 闷声换肤
     */
    public void setNoSkin(boolean noSkin) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(noSkin, this, 217209381224988L).isSupported) return;
        this.noSkin = noSkin;
    }

    /**
     * 设置样式类型
     */
    public void setStyleType(@IntRange(from = Integer.MIN_VALUE) int styleType) {
        // Only the value 2 changes how updateSkin picks colors; every other value gives the
        // default behavior.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(styleType, this, 217179316453405L).isSupported) return;
        this.styleType = styleType;
    }

    /**
     * 设置非选中状态下，字体颜色
     */
    public void setNormalTextColorType(SkinColorKey colorSkinKey) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(colorSkinKey, this, 217192201355800L).isSupported) return;
        this.normalTextColorType = colorSkinKey;
    }

    /**
     * 设置选中状态下，字体颜色
     */
    public void setSelectedTextColorType(@IntRange(from = Integer.MIN_VALUE) int selectedTextColorType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectedTextColorType, this, 217187906387999L).isSupported) return;
        this.selectedTextColorType = selectedTextColorType;
    }

    @Override
    public void updateSkin() {
        // For every style the background is 15% gradient color when selected and transparent when
        // not; the style only decides where the text color comes from.
        if (styleType != 2) {
            if (this.selected) {
                backgroundColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.15f);
                textColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
            } else {
                backgroundColor = Color.parseColor("#00000000");
                textColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
            }
        } else {
            if (this.selected) {
                backgroundColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.15f);
                textColor = selectedTextColorType;
            } else {
                backgroundColor = Color.parseColor("#00000000");
                textColor = SkinManager.getInstance().getColor(normalTextColorType);
            }
        }
        // With noSkin true, the text color and background color are left as they were, but the two
        // fields above are still recomputed, and bold and background attachment still update.
        if (!noSkin) {
            setTextColor(textColor);
            background.setColor(backgroundColor);
        }
        getPaint().setFakeBoldText(selected);

        if (showBg) {
            // The same GradientDrawable is attached each time, so a color change from an earlier
            // pass stays in effect.
            setBackgroundDrawable(background);
        } else {
            setBackgroundDrawable(null);
        }
    }
}
