/*
 * LinearLayout that dims itself as touch feedback. Each time its drawable state changes while
 * enablePress is set, it shows at full opacity when idle and at 0.3 alpha while pressed, focused
 * or selected.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/** 
 * @ClassName: KGLinearLayout
 * @Description: 自定义 LinearLayout
 *
 */
public class KGLinearLayout extends LinearLayout {

	public KGLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KGLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    /**
     * Defaults to true. Turning it off stops further alpha updates but leaves the last alpha in
     * place.
     */
    private boolean enablePress = true;
    
	@Override
	public void drawableStateChanged() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 423367811433004L).isSupported) {
            return;
        }
		super.drawableStateChanged();
		if(enablePress){
			// The local named pressed is true only when the view is in none of the three states,
			// and that maps to alpha 1.0.
			boolean pressed = !(isPressed()||isFocused()||isSelected());
			setAlpha(pressed ? 1.0f : 0.3f);
		}
	}

    public void setEnablePress(boolean flag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(flag, this, 423372106400301L).isSupported) {
            return;
        }
        enablePress = flag;
    }
}
