/*
 * Add button drawn as a 16dp rounded background with a 16dp plus icon at 0.6 alpha stacked on top,
 * both centered. Colors come from the skin's widget and line keys while skinChange is true; when
 * it is false, refreshColors reuses the last colors. A pressed, focused or selected state dims the
 * view to 0.3 alpha unless changeAlpha is turned off.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SongItemInsertView extends RelativeLayout implements ISkinViewUpdate {
	private KGUIImageView backgroundView;
	private KGUIImageView iconView;
	private boolean changeAlpha = true;
	private boolean skinChange = true;
	/**
	 * These defaults are overwritten with skin colors in initViews before anything is drawn.
	 */
	private int backgroundColor = Color.parseColor("#40FFFFFF");
	private int iconColor = Color.parseColor("#FFFFFF");

	public SongItemInsertView(Context context) {
		super(context);
		initViews();
	}

	public SongItemInsertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SongItemInsertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		iconColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
		backgroundColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
		backgroundView = new KGUIImageView(getContext());
		backgroundView.setBackgroundColor(backgroundColor);
		backgroundView.setCorner(SystemUtils.dipToPx(10.0f));
		LayoutParams params = new LayoutParams(SystemUtils.dipToPx(16.0f), SystemUtils.dipToPx(16.0f));
		// -1 equals RelativeLayout.TRUE, which switches the centering rule on.
		params.addRule(CENTER_IN_PARENT, -1);
		addView(backgroundView, params);

		// mutate keeps the color filter off other users of the same drawable resource.
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_list_add)
				.mutate();
		drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		iconView = new KGUIImageView(getContext());
		iconView.setAlpha(0.6f);
		iconView.setImageDrawable(drawable);
		LayoutParams iconParams = new LayoutParams(SystemUtils.dipToPx(16.0f), SystemUtils.dipToPx(16.0f));
		iconParams.addRule(CENTER_IN_PARENT, -1);
		addView(iconView, iconParams);
	}

	private void refreshColors() {
		// A freshly loaded and mutated drawable is used on each refresh, so the icon always
		// carries the color chosen below.
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_list_add).mutate();
		if (this.skinChange) {
			this.iconColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
			this.backgroundColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
		}
		backgroundView.setBackgroundColor(this.backgroundColor);
		drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		iconView.setImageDrawable(drawable);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (changeAlpha) {
			setAlpha(isPressed() || isFocused() || isSelected() ? 0.3f : 1f);
		}
	}

	public void setChangeAlpha(boolean changeAlpha) {
		this.changeAlpha = changeAlpha;
		if (changeAlpha) {
			setAlpha(isPressed() || isFocused() || isSelected() ? 0.3f : 1f);
		}
	}

	/**
	 * Takes effect at once: turning it on reloads the skin colors, and turning it off redraws with
	 * the colors last stored.
	 */
	public void setSkinChange(boolean skinChagne) {
		this.skinChange = skinChagne;
		refreshColors();
		invalidate();
	}

	@Override
	public void updateSkin() {
		refreshColors();
		invalidate();
	}
}
