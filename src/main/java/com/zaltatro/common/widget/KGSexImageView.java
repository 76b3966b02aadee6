/*
 * Gender icon view. setSex picks a man or woman drawable, tints it with a SkinManager color filter
 * built from the matching color string, and shows the view; any other value hides it. The color
 * setters only store strings, so they affect the next setSex call.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

/**
 * 性别图标控件 <br>
 * 设置性别{@link #setSex(int)}
 */
public class KGSexImageView extends KGUIImageView {

    // 性别颜色
    // 男
    private String manColor = "#71c4ff";
    // 女
    private String womanColor = "#ff8ab1";

    public KGSexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGSexImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The string must be parseable by Color.parseColor, such as "#RRGGBB"; otherwise setSex(1)
     * throws IllegalArgumentException.
     */
    public void setGenderManColor(String color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this,
                554806696014903L).isSupported) {
            return;
        }

        manColor = color;
    }

    /**
     * Same format rule as the man color; this one is parsed only by setSex(0).
     */
    public void setGenderWomanColor(String color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this,
                554810990982704L).isSupported) {
            return;
        }

        womanColor = color;
    }

    /**
     * 1:表示男 0:表示女 2:表示保密
     */
    public void setSex(int sex) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sex, this, 554802401047606L).isSupported) {
            return;
        }

        // Values other than 1 and 0, including 2, fall to the default branch and make the view
        // GONE without changing the image.
        switch (sex) {
            case 1:// 男
                setImageResource(R.drawable.kg_other_userinfo_man);
                int manColorInt = Color.parseColor(manColor);
                setColorFilter(SkinManager.getInstance().createColorFilter(manColorInt));
                setVisibility(VISIBLE);
                break;
            case 0:// 女
                setImageResource(R.drawable.kg_other_userinfo_woman);
                int womanColorInt = Color.parseColor(womanColor);
                setColorFilter(SkinManager.getInstance().createColorFilter(womanColorInt));
                setVisibility(VISIBLE);
                break;
            case 2:
            default:// 保密
                setVisibility(GONE);
                break;
        }
    }
}
