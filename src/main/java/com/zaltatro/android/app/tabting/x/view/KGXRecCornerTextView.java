/*
 * Text label whose fill color, text color and weight follow a private selected flag and the
 * current skin colors. init centers the text, applies a 12dp text size and a 23dp corner radius on
 * its GradientDrawable, then calls updateSkin. setIsSelected stores the flag and calls updateSkin
 * again, which reads fresh colors from SkinManager each time.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 圆角文本标签，选中时加粗并切换颜色
 */
public class KGXRecCornerTextView extends TextView implements ISkinViewUpdate {
    private int cornerRadius;
    /**
     * Created with the field, so it already exists when init runs from the constructor; updateSkin
     * sets its color.
     */
    private GradientDrawable background = new GradientDrawable();
    private int strokeColor;
    private int textColor;
    /**
     * Kept apart from View's own selected state; only setIsSelected changes it.
     */
    private boolean selected = false;
    /**
     * Applied as dip units in init, so 12 means 12dp.
     */
    private int textSize = 12;//默认字号
    private float normalAlpha = 0.1f;
    private float pressedAlpha = 0.04f;
    private float selectedAlpha = 0.8f;

    public KGXRecCornerTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGXRecCornerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 263981575775262L).isSupported) {
                return;
            }
        }
        cornerRadius = SystemUtils.dipToPx(23.0F);
        setGravity(Gravity.CENTER);

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        getPaint().setFakeBoldText(false);

        background.setCornerRadius(cornerRadius);

        updateSkin();
    }

    public void setIsSelected(boolean isSelected) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(isSelected, this, 263985870742559L).isSupported) {
                return;
            }
        }
        this.selected = isSelected;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        // Selected gives a LINE-colored fill, primary text and bold; unselected gives a fully
        // transparent fill, secondary text and regular weight.
        if (selected) {
            strokeColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
            textColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        } else {
            strokeColor = Color.parseColor("#00000000");
            textColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        }
        setTextColor(textColor);

        // Fake bold is drawn by the paint itself, so the typeface stays the same.
        getPaint().setFakeBoldText(selected);
        background.setColor(strokeColor);
    }
}
