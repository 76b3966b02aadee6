/*
 * Image view that tints its drawable from the skin and reapplies the tint on every drawable state
 * change. For a StateListDrawable, only the current state's drawable is tinted: it gets the
 * pressed filter when the view is pressed, selected or focusable, and the normal filter otherwise.
 * Any other drawable is tinted with the alpha widget color in SRC_IN. Optional dimming to 0.3
 * alpha marks the pressed, focused or selected state.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SongItemImageView extends ImageView implements ISkinViewUpdate {

	private boolean changeAlpha = false;

	private ColorFilter normalColorFilter;
	private ColorFilter pressedColorFilter;

	public SongItemImageView(Context context) {
		super(context);
		updateSkin();
	}

	public SongItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateSkin();
	}

	public SongItemImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateSkin();
	}
	
	/**
	 * Filters are rebuilt only here, so a skin change shows up only after updateSkin runs.
	 */
	private void updateColorFilters() {
		int defColor =  SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
		int alphaColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET);
		int commonColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);

		normalColorFilter = SkinManager.createColorFilter(defColor);
		pressedColorFilter = SkinManager.createColorFilter(commonColor);
	}
	
	private void applyColorFilter() {
		if (getDrawable() != null) {
			if (getDrawable() instanceof StateListDrawable) {
				StateListDrawable drawable = (StateListDrawable) getDrawable();
				if (isPressed() || isSelected() || isFocusable()) {
					drawable.getCurrent().mutate().setColorFilter(pressedColorFilter);
				} else {
					drawable.getCurrent().mutate().setColorFilter(normalColorFilter);
				}
			} else {
				int alphaColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET);
				// mutate keeps this tint from reaching other views that share the same drawable.
				getDrawable().mutate().setColorFilter(alphaColor, PorterDuff.Mode.SRC_IN);
			}
		}
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		applyColorFilter();
		if (changeAlpha) {
			setAlpha(isPressed() || isFocused() || isSelected() ? 0.3f : 1f);
		}
	}

	/**
	 * Turning dimming on applies the alpha for the current state at once; turning it off leaves
	 * the last alpha in place.
	 */
	public void setChangeAlpha(boolean changeAlpha) {
		this.changeAlpha = changeAlpha;
		if(changeAlpha){
			setAlpha(isPressed() || isFocused() || isSelected() ? 0.3f : 1f);
		}
	}
	
	public void updateSkin() {
		updateColorFilters();
		applyColorFilter();
		invalidate();
	}
}
