/*
 * A rounded tab label: a TextView whose background is a GradientDrawable with rounded corners, and
 * whose text color and background follow a selected flag. init sets the radius, centering and text
 * size, then calls updateSkin, which applies both the text color and the background for the
 * current flag. setIsSelected changes the flag and reruns updateSkin, while setIsSelectedOnly
 * swaps only the background. When SwordSwitches.switches3 is set and SwordProxy reports a call as
 * supported, that method returns at once, or returns the proxy's result in getters.
 */
package com.zaltatro.android.app.tabting;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KG12DynamicCornerTextView extends TextView implements ISkinViewUpdate {

    /**
     * Radius in pixels, set once in init, and given to both drawables each time a getter hands one
     * out.
     */
    private int cornerRadius;

    /**
     * One drawable per state, created once per view and reconfigured by the getters below, not
     * replaced.
     */
    private GradientDrawable normalBgDrawable = new GradientDrawable();
    private GradientDrawable selectBgDrawable = new GradientDrawable();

    private boolean selected = false;

    private int textColor;
    //设置字体大小
    private int textSizeDp = 11;

    //设置字体颜色
    private int selectTextColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
    /**
     * Both colors are read from SkinManager when the view is built, so a later skin change reaches
     * them only through the two setters.
     */
    private int normalTextColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);


    public KG12DynamicCornerTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KG12DynamicCornerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 263324445769245L).isSupported) {
            return;
        }
        // dipToPx turns 12.5dp into pixels for the current screen, so the curve keeps the same
        // physical size across densities.
        cornerRadius = SystemUtils.dipToPx(12.5f);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        getPaint().setFakeBoldText(false);

        // Runs last so the first background and text color use the radius and text settings
        // applied above.
        updateSkin();
    }

    public boolean getIsSelected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263333035703839L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        return selected;
    }

    public GradientDrawable getNormalBgDrawable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263354510540828L);
            if (result.isSupported)
                return (GradientDrawable) result.result;
        }
        // The color is looked up on every call, so a skin switch followed by updateSkin repaints
        // with the new line color.
        normalBgDrawable.setCornerRadius(cornerRadius);
        normalBgDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
        return normalBgDrawable;
    }

    public GradientDrawable getSelectBgDrawable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263350215573531L);
            if (result.isSupported)
                return (GradientDrawable) result.result;
        }
        selectBgDrawable.setCornerRadius(cornerRadius);
        // The selected state uses the skin's gradient color at 0.1 alpha as a light tint behind
        // the text.
        selectBgDrawable.setColor(SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.1f));
        return selectBgDrawable;
    }

    public void setIsSelected(boolean isSelected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isSelected, this, 263328740736542L).isSupported) {
            return;
        }
        this.selected = isSelected;
        updateSkin();
    }

    public void setIsSelectedOnly(boolean isSelected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isSelected, this, 263345920606234L).isSupported) {
            return;
        }
        this.selected = isSelected;
        // Only the background changes here; the text color keeps whatever updateSkin last set
        // until updateSkin runs again.
        if (isSelected) {
            setBackgroundDrawable(getSelectBgDrawable());
        } else {
            setBackgroundDrawable(getNormalBgDrawable());
        }
    }

    @Override
    public void updateSkin() {
        // Picks one of the two stored colors, which stay as they were at construction unless the
        // setters below replaced them.
        textColor = selected ? selectTextColor : normalTextColor;
        setTextColor(textColor);

        if (selected) {
            setBackgroundDrawable(getSelectBgDrawable());
        } else {
            setBackgroundDrawable(getNormalBgDrawable());
        }
    }

    /**
     * @param selectTextColor 被选中的字体颜色
     */
    public void setSelectTextColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int selectTextColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectTextColor, this, 263337330671640L).isSupported) {
            return;
        }
        // The value is only stored; it shows on the next updateSkin or setIsSelected call.
        this.selectTextColor = selectTextColor;
    }

    /**
     * @param normalTextColor 未被选中的字体颜色
     */
    public void setNormalTextColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int normalTextColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(normalTextColor, this, 263341625638937L).isSupported) {
            return;
        }
        this.normalTextColor = normalTextColor;
    }
}
