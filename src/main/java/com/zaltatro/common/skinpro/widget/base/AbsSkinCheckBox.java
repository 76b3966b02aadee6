/*
 * An abstract CheckBox that chooses among four button drawables using two flags, checked and
 * greyed. setIsNotCheck stores the grey flag and installs the matching drawable and alpha.
 * setChecked calls it after each change to the checked state, so the drawable always follows both
 * flags. The two setColorState methods tint whichever of the four drawables are already assigned
 * and skip null ones.
 */
package com.zaltatro.common.skinpro.widget.base;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.annotation.IntRange;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public abstract class AbsSkinCheckBox extends CheckBox implements ISkinViewUpdate {
    /**
     * In setIsNotCheck, the Normal drawables show the unchecked state and the Press drawables show
     * the checked state; the NotCheck pair replaces them while greyed.
     */
    protected Drawable mNormalDrawable;
    protected Drawable mPressDrawable;
    protected Drawable mNotCheckNormalDrawable;
    protected Drawable mNotCheckPressDrawable;
    protected boolean isNotCheck;/*置灰状态*/

    public boolean isNotCheck() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538825122468406L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isNotCheck;
    }

    public AbsSkinCheckBox(Context context) {
        super(context);
    }

    public AbsSkinCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 如果当前checkbox置灰了，需要再次设置背景色
     */
    @Override
    public void setChecked(boolean checked) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(checked, this, 538816532533812L).isSupported) {
            return;
        }
        super.setChecked(checked);
        // super.setChecked can swap the button image, so the current grey flag is applied again to
        // choose the drawable that fits the new checked state. For example, a view that is greyed
        // and now checked gets mNotCheckPressDrawable at alpha 0.3.
        setIsNotCheck(isNotCheck);/*可能会把 置灰背景刷掉*/
    }

    public void setColorState(int normalColor, int pressColor, int notCheckPressColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(normalColor, pressColor, notCheckPressColor, this, 538807942599218L).isSupported) {
            return;
        }
        // normalColor tints both unchecked drawables, greyed or not, while pressColor and
        // notCheckPressColor each tint one checked drawable.
        ColorFilter normalFilter = SkinManager.getInstance().getColorFilter(normalColor);
        ColorFilter pressFilter = SkinManager.getInstance().getColorFilter(pressColor);
        ColorFilter notCheckPressFilter = SkinManager.getInstance().getColorFilter(notCheckPressColor);
        if (mNotCheckPressDrawable != null) {
            mNotCheckPressDrawable.setColorFilter(notCheckPressFilter);
        }
        if (mNotCheckNormalDrawable != null) {
            mNotCheckNormalDrawable.setColorFilter(normalFilter);
        }
        if (mPressDrawable != null) {
            mPressDrawable.setColorFilter(pressFilter);
        }
        if (mNormalDrawable != null) {
            mNormalDrawable.setColorFilter(normalFilter);
        }
    }

    /**
     * Uses the same mapping as setColorState, but the filters come from getColorFilterKeepAlpha.
     * The annotation admits every int, so ARGB values with a high alpha byte, such as 0x80FFFFFF,
     * which are negative as Java ints, are accepted.
     */
    public void setColorStateHasAlpha(@IntRange(from = Integer.MIN_VALUE) int normalColor,
                                      @IntRange(from = Integer.MIN_VALUE) int pressColor,
                                      @IntRange(from = Integer.MIN_VALUE) int notCheckPressColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(normalColor, pressColor, notCheckPressColor, this, 538812237566515L).isSupported) {
            return;
        }
        ColorFilter normalFilter = SkinManager.getInstance().getColorFilterKeepAlpha(normalColor);
        ColorFilter pressFilter = SkinManager.getInstance().getColorFilterKeepAlpha(pressColor);
        ColorFilter notCheckPressFilter = SkinManager.getInstance().getColorFilterKeepAlpha(notCheckPressColor);
        if (mNotCheckPressDrawable != null) {
            mNotCheckPressDrawable.setColorFilter(notCheckPressFilter);
        }
        if (mNotCheckNormalDrawable != null) {
            mNotCheckNormalDrawable.setColorFilter(normalFilter);
        }
        if (mPressDrawable != null) {
            mPressDrawable.setColorFilter(pressFilter);
        }
        if (mNormalDrawable != null) {
            mNormalDrawable.setColorFilter(normalFilter);
        }
    }


    /**
     * 设置置灰值
     */
    public void setIsNotCheck(boolean isNotCheck) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isNotCheck, this, 538820827501109L).isSupported) {
            return;
        }
        this.isNotCheck = isNotCheck;
        // Greyed: the view shows the NotCheck drawable for its current checked state, and the
        // whole view is drawn at alpha 0.3.
        if (isNotCheck) {
            if (isChecked()) {
                setButtonDrawable(mNotCheckPressDrawable);
            } else {
                setButtonDrawable(mNotCheckNormalDrawable);
            }
            setAlpha(0.3f);
        } else {
            // Alpha returns to 1 here, so clearing the grey flag also removes the fading.
            setAlpha(1f);
            if (isChecked()) {
                setButtonDrawable(mPressDrawable);
            } else {
                setButtonDrawable(mNormalDrawable);
            }
        }
    }
}
