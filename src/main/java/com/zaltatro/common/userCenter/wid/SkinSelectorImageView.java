/*
 * Tints the image with one of two colors read from XML attributes: the press color while pressed,
 * selected or focused, and the normal color otherwise. drawableStateChanged picks the filter again
 * on every state change. Both filters are built once in the constructor, and the class has no
 * skin-update hook, so they do not follow later skin changes.
 */
package com.zaltatro.common.userCenter.wid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class SkinSelectorImageView extends ImageView {
	private ColorFilter normalFilter;
	private ColorFilter pressFilter;

	public SkinSelectorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors(attrs);
	}

	private void updateColorFilter() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 487268335815210L).isSupported) {
			return;
		}
		// If attrs was null both filters are null, and setColorFilter(null) clears any tint.
		ColorFilter filter = isPressed() || isSelected() || isFocused() ? pressFilter : normalFilter;
		setColorFilter(filter);
	}

	private void initColors(AttributeSet attrs) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(attrs, this, 487264040847913L).isSupported) {
			return;
		}
		if (attrs != null) {
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SkinSelectorImageView, 0, 0);
			// A missing attribute falls back to color 0.
			int nc = array.getColor(R.styleable.SkinSelectorImageView_normal_color, 0);
			int pc = array.getColor(R.styleable.SkinSelectorImageView_press_color, 0);
			normalFilter = SkinManager.getInstance().createColorFilter(nc);
			pressFilter = SkinManager.getInstance().createColorFilter(pc);
			array.recycle();
		}
	}

	@Override
	public void drawableStateChanged() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 487272630782507L).isSupported) {
			return;
		}
		// The superclass runs first so the image's drawable state is updated before the tint is
		// chosen.
		super.drawableStateChanged();
		updateColorFilter();
	}
}
