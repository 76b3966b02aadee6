/*
 * Small add button made of a 15dp icon centered in a frame. The icon is tinted with the alpha
 * widget color over an oval background in the skin's line color. updateSkin rebuilds this styling,
 * and a pressed, focused or selected state dims the whole frame to 0.6 alpha.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SongItemInsertIcon extends FrameLayout implements ISkinViewUpdate {
	private ImageView iconView;

	public SongItemInsertIcon(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public SongItemInsertIcon(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
		applyIconStyle();
	}

	private void initView() {
		iconView = new ImageView(getContext());
		LayoutParams viewLayoutParams = new LayoutParams(SystemUtils.dipToPx(15f), SystemUtils.dipToPx(15f));
		viewLayoutParams.gravity = Gravity.CENTER;
		addView(iconView, viewLayoutParams);
	}

	private void applyIconStyle() {
		iconView.setImageResource(R.drawable.kg11_ic_song_add);
		iconView.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET));
		// A new oval is built on each call, so a skin change replaces the background with one in
		// the current line color.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.OVAL);
		gradientDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
		iconView.setBackgroundDrawable(gradientDrawable);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(isPressed() || isFocused() || isSelected() ? 0.6f : 1f);
	}

	@Override
	public void updateSkin() {
		applyIconStyle();
	}
}
