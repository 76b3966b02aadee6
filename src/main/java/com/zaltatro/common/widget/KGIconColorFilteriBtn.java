/*
 * Image button tinted with one icon color. The constructor calls refreshTint, which rebuilds the
 * filter from the iconColorRes16 resource through the skin manager and applies it. Calling
 * refreshTint again rebuilds and reapplies the filter.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes2;

import skin.custom.SkinManager;

public class KGIconColorFilteriBtn extends ImageButton {

	private ColorFilter tintFilter;

	public KGIconColorFilteriBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KGIconColorFilteriBtn(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        refreshTint();
	}

	private void createTintFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 551160268726326L).isSupported) {
            return;
        }
        int color = getResources().getColor(ColorRes2.iconColorRes16);
        tintFilter = SkinManager.getInstance().getColorFilter(color);
	}

	public void refreshTint() {
		createTintFilter();		
		// Applies whatever filter is stored, even if createTintFilter returned early.
		setColorFilter(tintFilter);
	}
}
