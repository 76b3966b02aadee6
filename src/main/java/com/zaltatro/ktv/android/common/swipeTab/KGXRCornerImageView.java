/*
 * Shows a rounded-rectangle fill as this view's image: it is tinted from the current skin when the
 * view is selected and is transparent otherwise. init gives the shared GradientDrawable a 14dp
 * corner radius and then calls updateSkin. setIsSelected stores the flag and reruns updateSkin,
 * which recolors that same drawable and sets it as the image again.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KGXRCornerImageView extends KGImageView implements ISkinViewUpdate {
    private int cornerRadius;
    /**
     * A single drawable is reused for every skin update; only its color changes.
     */
    private GradientDrawable background = new GradientDrawable();

    private boolean selected = false;
    private int backgroundColor;
    private int textColor;


    public KGXRCornerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGXRCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        // Every method here starts with this check: when the switch object exists and the proxy
        // reports the call as handled, the rest of the body is skipped.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217479964168731L).isSupported) {
            return;
        }
        cornerRadius = SystemUtils.dipToPx(14.0F);
        background.setCornerRadius(cornerRadius);
        updateSkin();
    }

    public void setIsSelected(boolean isSelected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isSelected, this, 217484259136028L).isSupported) {
            return;
        }
        this.selected = isSelected;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        if (this.selected) {
            // The skin's gradient color at 15% alpha marks the selected state.
            backgroundColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.15f);
            textColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        } else {
            // Fully transparent, so an unselected image draws nothing visible.
            backgroundColor = Color.parseColor("#00000000");
            textColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        }
        background.setColor(backgroundColor);
        setImageDrawable(background);
    }
}
