/*
 * A skinned text chip whose text color, compound-drawable tint and rounded background follow a
 * selected flag. All colors are read from SkinManager's title color. setSelect stores the flag and
 * runs updateSkin, which re-reads colors, rebuilds the color filter, applies text color and a new
 * background, then applies the filter. Colors must be loaded before the filter and style steps,
 * which read them.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.skinpro.widget.base.AbsSkinBaseTextWithDrawable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * 歌单源头选择切换
 */

public class NewSelectPlaylistSourceView extends AbsSkinBaseTextWithDrawable implements ISkinViewUpdate {
	/**
	 * Separate from View's own selected state; drawableStateChanged checks isSelected(), not this
	 * field.
	 */
	private boolean selected;

	private int selectedTextColor;
	private int unselectedTextColor;
	private int selectedBackgroundColor;
	private int unselectedBackgroundColor;

	public NewSelectPlaylistSourceView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initColors();
	}

	public NewSelectPlaylistSourceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initColors();
	}

	/**
	 * A new drawable is built on each call, so the background always matches the current flag and
	 * skin.
	 */
	private Drawable createBackgroundDrawable() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 558513252846646L);
			if (result.isSupported) {
				return (Drawable) result.result;
			}
		}
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(selected ? selectedBackgroundColor : unselectedBackgroundColor);
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
		return gradientDrawable;
	}

	private void initColors() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558500367944755L).isSupported) {
			return;
		}
		selectedTextColor = SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR);
		unselectedTextColor = SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR);
		// The background is the title color at 0.1 alpha.
		unselectedBackgroundColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.TITLE_PRIMARY_COLOR, 0.1f);
		selectedBackgroundColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.TITLE_PRIMARY_COLOR, 0.1f);
	}

	@Override
	public void drawableStateChanged() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558517547813943L).isSupported) {
			return;
		}
		super.drawableStateChanged();
		// Any of pressed, focused or selected dims the whole view to 0.6 alpha.
		setAlpha(isPressed() || isFocused() || isSelected() ? 0.6f : 1.0f);
	}

	@Override
	public void refreshColorFilter() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558521842781744L).isSupported) {
			return;
		}
		super.refreshColorFilter();
		// drawables and colorFilter are inherited fields that applyColorFilter later uses to tint
		// the compound drawables.
		drawables = getCompoundDrawables();
		int color = selected ? selectedTextColor : unselectedTextColor;
		SkinManager.getInstance();
		colorFilter = SkinManager.createColorFilter(color);
	}

	public void applyStyle() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558504662912052L).isSupported) {
			return;
		}
		if (selected) {
			setTextColor(selectedTextColor);
		} else {
			setTextColor(unselectedTextColor);
		}
		setBackgroundDrawable(createBackgroundDrawable());
	}

	public void setSelect(boolean isSelect) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isSelect, this, 558496072977458L).isSupported) {
			return;
		}
		this.selected = isSelect;
		// Re-running the full skin pass makes text, tint and background all reflect the new flag.
		updateSkin();
	}

	@Override
	public void updateSkin() {
		initColors();
		refreshColorFilter();
		applyStyle();
		applyColorFilter();
	}
}
