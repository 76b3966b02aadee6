/*
 * A rounded, centered text label whose text color and weight follow a selected flag. Construction
 * sets a 23dp corner radius on a GradientDrawable and a 13dp text size, then applies the stored
 * colors through updateSkin. setIsSelected changes the flag and reapplies both color and typeface,
 * while setIsSelectedOnly changes only the typeface. setProgressColor blends between the normal
 * and selected colors for in-between states. Every method except updateSkin first consults a
 * switch-guarded proxy hook and skips its own body, or returns the hook's value, when the hook
 * reports that it handled the call.
 */
package com.zaltatro.android.app.tabting;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes2;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

public class KGXMineCornerTextView extends TextView implements ISkinViewUpdate {

    private int cornerRadius;
    private GradientDrawable cornerDrawable = new GradientDrawable();
    private boolean selected = false;
    private int textSize = 13;
    /**
     * Resolved during field initialization, after the superclass constructor and before initView
     * runs; setSelectTextColor can replace it later.
     */
    private int selectTextColor = getResources().getColor(ColorRes2.selectedText);
    /**
     * Read once from the skin manager when the view is created; updateSkin reapplies this stored
     * value rather than reading the skin again, so only setNormalTextColor changes it.
     */
    private int normalTextColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
    /**
     * Holds the last color applied by updateSkin or setProgressColor.
     */
    private int currentTextColor;

    public KGXMineCornerTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public KGXMineCornerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // When the hook handles the call, the whole setup is skipped, leaving the default gravity,
        // text size and colors in place.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 263208481650714L).isSupported) {
            return;
        }
        cornerRadius = SystemUtils.dipToPx(23f);
        setGravity(Gravity.CENTER);
        // The value is in dp, so 13 becomes 13dp and does not follow the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        getPaint().setFakeBoldText(false);
        cornerDrawable.setCornerRadius(cornerRadius);
        // This relies on the field initializers having already set selected, normalTextColor and
        // selectTextColor.
        updateSkin();
    }

    public boolean getIsSelected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263217071585308L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return this.selected;
    }

    public void setIsSelected(boolean selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 263212776618011L).isSupported) {
            return;
        }
        this.selected = selected;
        updateSkin();
    }

    /**
     * Unlike setIsSelected, this leaves the text color untouched, so a color applied earlier by
     * setProgressColor stays while only the weight switches.
     */
    public void setIsSelectedOnly(boolean selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 263229956487199L).isSupported) {
            return;
        }
        this.selected = selected;
        if (selected) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * The value is only stored; it takes effect on the next updateSkin or setProgressColor call.
     */
    public void setNormalTextColor(int color) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 263225661519902L).isSupported) {
            return;
        }
        this.normalTextColor = color;
    }


    /**
     * The blend starts from the current normal and selected colors; selected and the typeface stay
     * unchanged.
     */
    public void setProgressColor(float progress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 263234251455000L).isSupported) {
            return;
        }
        currentTextColor = SkinColorUtil.blendColor(progress,
                normalTextColor, selectTextColor);
        setTextColor(currentTextColor);
    }

    public void setSelectTextColor(int color) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 263221366552605L).isSupported) {
            return;
        }
        this.selectTextColor = color;
    }

    /**
     * This method has no proxy check, and both initView and setIsSelected depend on it to apply
     * the color first and then the typeface for the current flag.
     */
    @Override
    public void updateSkin() {
        if (selected) {
            currentTextColor = selectTextColor;
        } else {
            currentTextColor = normalTextColor;
        }
        setTextColor(currentTextColor);
        if (selected) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
