/*
 * Icon tinted by gender. setSex tints it with the stored woman or man color string and shows it,
 * or hides it for any other value. The two setters only replace the stored strings.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.IntRange;

import app.skin2.SkinColorUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class KGIMSexImageView extends ImageView {

    private String manColor = "#71c4ff";//默认的男色
    private String womanColor = "#ff8ab1";//设置默认的女色

    public KGIMSexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGIMSexImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 根据性别设置该ImageView
     */
    public void setSex(@IntRange(from = 0) int sex) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sex, this, 542600398777909L).isSupported) {
            return;
        }
        // 0 uses the woman color and 1 the man color. 2, negatives and anything larger fall to
        // default and hide the view with GONE, which also frees its layout space.
        switch (sex) {
            case 0:
                // The color string is parsed with white passed as the fallback, then turned into a
                // filter by the skin manager.
                setColorFilter(SkinManager.getInstance().getColorFilter(SkinColorUtil.parseColorOr(womanColor, Color.WHITE)));
                setVisibility(VISIBLE);
                break;
            case 1:
                setColorFilter(SkinManager.getInstance().getColorFilter(SkinColorUtil.parseColorOr(manColor, Color.WHITE)));
                setVisibility(VISIBLE);
                break;
            case 2:
            default:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * 自定义男性图标颜色
     */
    public void setGenderManColor(String manColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(manColor, this, 542604693745206L).isSupported) {
            return;
        }
        // Takes effect only at the next setSex call; the current tint is not redrawn.
        this.manColor = manColor;
    }

    /**
     * 自定义女性图标颜色
     */
    public void setGenderWomanColor(String womanColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(womanColor, this, 542608988712503L).isSupported) {
            return;
        }
        this.womanColor = womanColor;
    }
}
