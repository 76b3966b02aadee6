/*
 * A TextView whose background is a rounded rectangle filled with the skin's COMMON_WIDGET color.
 * Both constructors build that background through init, and updateSkin rebuilds it so a skin
 * change picks up the new color.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class AddOneBubble extends TextView implements ISkinViewUpdate {
    public AddOneBubble(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddOneBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(context,this,550176721201201L)
                .isSupported){
            return;
        }
        applyBackground(context);
    }

    private void applyBackground(Context context) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(context,this,550181016168498L)
                .isSupported){
            return;
        }
        // A fresh GradientDrawable is built on each call rather than recoloring the old one; the
        // 6.0F radius is in pixels, not dp.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(6.0F);
        drawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        setBackground(drawable);
    }

    @Override
    public void updateSkin() {
        applyBackground(getContext());
    }
}
