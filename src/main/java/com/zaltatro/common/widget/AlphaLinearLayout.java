/*
 * A LinearLayout whose background is the skin's COMMON_WIDGET color at a fixed alpha read from
 * XML, drawn over opaque white. updateSkin applies that background after inflation and on each
 * skin change, and the pressed state is always forced off.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class AlphaLinearLayout extends LinearLayout implements ISkinViewUpdate {

    // define by xml
    private int alpha;

    public AlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    R.styleable.AlphaLinearLayout, 0, 0);
            // Alpha in 0–255 from bg_alpha, default 105 (about 41% opaque); when attrs is null
            // this block is skipped and alpha stays 0, a fully transparent background.
            alpha = ta.getInteger(R.styleable.AlphaLinearLayout_bg_alpha, 105);
            ta.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(canvas,this,558324274283058L)
                .isSupported){
            return;
        }
        // Opaque white is painted first, so the translucent background blends with white rather
        // than with whatever lies behind the layout.
        canvas.drawColor(0xffffffff);
        super.draw(canvas);
    }


    @Override
    public void onFinishInflate() {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy0Arg(this,558319979315761L)
                .isSupported){
            return;
        }
        super.onFinishInflate();
        updateSkin();
    }

    @Override
    public void setPressed(boolean pressed) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(pressed,this,558328569250355L)
                .isSupported){
            return;
        }
        // Always passes false, so the layout never enters the pressed state through this call.
        super.setPressed(false);
    }

    @Override
    public void updateSkin() {
        int color = SkinManager.getInstance().getColor(
                SkinColorKey.COMMON_WIDGET);
        // Keeps the skin color's RGB and swaps in alpha; alpha 105 with pure red gives argb(105,
        // 255, 0, 0).
        setBackgroundColor( Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
