/*
 * Text view that responds to any skin change by setting its text color to white, whatever the new
 * skin is. updateSkin, from ISkinViewUpdate, delegates to updateTextColor, which skips the change
 * when the SwordProxy hook claims the call.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 这是一个简单全局皮肤切换，按钮文本颜色调整，只限定在白色文本
 */
public class SkinTabTextView extends TextView implements ISkinViewUpdate {


    public SkinTabTextView(Context context) {
        super(context);
    }

    public SkinTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateSkin() {
        updateTextColor();
    }

    private void updateTextColor() {
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy0Arg(this, 310453121074722L).isSupported){ return; }
        setTextColor(Color.WHITE);
    }
}
