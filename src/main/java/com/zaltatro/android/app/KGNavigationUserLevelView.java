/*
 * A text view whose GradientDrawable background gets a stroke, with the text drawn in the same
 * color, reapplied whenever the skin changes. The color comes from setColor, or from the skin's
 * PRIMARY_TEXT color while that field is 0. The corner radius is applied only once it has been set
 * to something other than -1.
 */
package com.zaltatro.android.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.widget.KGTransTextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public final class KGNavigationUserLevelView extends KGTransTextView implements ISkinViewUpdate {

	/**
	 * When false, updateSkin does nothing, so the view keeps whatever colors it last applied.
	 */
	private boolean needSkin = true;

	private int backgroundCorner = -1;

	private int color = 0;

	public KGNavigationUserLevelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KGNavigationUserLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackgroundResource(R.drawable.kg_navigation_shape_user_level);
		applyBackground();
	}

	public void applyBackground() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96825744163343L).isSupported) {
			return;
		}
		Drawable drawable = getBackground();
		if (drawable == null || !(drawable instanceof GradientDrawable))
			return;

		// mutate gives this view its own drawable state, so the stroke and radius set below do not
		// leak into other users of the same resource.
		GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
		if (backgroundCorner != -1) {
			gradientDrawable.setCornerRadius(backgroundCorner);
		}
		
		int strokeWidth = getResources().getDimensionPixelSize(R.dimen.kg_navigation_user_level_stroke_width);
		// A field value of 0 falls back to the skin color looked up on each call, so the stroke
		// and text follow skin changes.
		int color = this.color == 0 ? SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT) : this.color;
		gradientDrawable.setStroke(strokeWidth, color);
		setBackgroundDrawable(gradientDrawable);
		
		setTextColor(color);
	}

	/**
	 * Only stored here; the radius shows once applyBackground runs again, for example from
	 * updateSkin.
	 */
	public void setBackgroundCorner(int corner) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(corner, this, 96834334098441L).isSupported) {
			return;
		}
		this.backgroundCorner = corner;
	}
	
	/**
	 * As with the corner, the new color appears only on the next applyBackground call.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	public void setNeedSkin(boolean needSkin) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(needSkin, this, 96830039131144L).isSupported) {
			return;
		}
		this.needSkin = needSkin;
	}

	@Override
	public void updateSkin() {
		if (needSkin) {
			applyBackground();
			invalidate();
		}
	}
}
