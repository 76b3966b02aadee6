/*
 * A CheckBox that swaps its button image between a checked and an unchecked drawable, with a third
 * "not check" image built from the checked bitmap. applyColors reads two skin colors on each call:
 * the checked image gets the COMMON_WIDGET color, and the other two get the SECONDARY_TEXT color,
 * so updateSkin follows skin changes. setmNormalDrawableId and setmPressDrawableId store drawables
 * in public fields and shift them into the checked and unchecked slots.
 */
package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.resources.DrawableIds;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class UserSexCheckbox extends CheckBox implements ISkinViewUpdate {
	private Drawable uncheckedDrawable;
	private Drawable checkedDrawable;
	private Drawable notCheckDrawable;
	/**
	 * Set through the two setters below; each setter copies the other field, not its own argument,
	 * into a button slot.
	 */
	public Drawable normalDrawable;
	public Drawable pressDrawable;

	public UserSexCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Drawables not yet created are skipped, so calling this before onFinishInflate tints only
	 * what a setter has supplied.
	 */
	public void applyColors() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39204462061583L).isSupported) {
			return;
		}

		int front = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
		int back = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);

		ColorFilter frontCf = SkinManager.getInstance().getColorFilter(front);
		ColorFilter backCf = SkinManager.getInstance().getColorFilter(back);

		if (notCheckDrawable != null) {
			notCheckDrawable.setColorFilter(backCf);
		}

		if (checkedDrawable != null) {
			checkedDrawable.setColorFilter(frontCf);
		}
		if (uncheckedDrawable != null) {
			uncheckedDrawable.setColorFilter(backCf);
		}
	}

	@Override
	public void onFinishInflate() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39200167094286L).isSupported) {
			return;
		}

		super.onFinishInflate();

		if (checkedDrawable == null) {
			checkedDrawable = getResources().getDrawable(DrawableIds.checkboxChecked);
		}

		if (uncheckedDrawable == null) {
			uncheckedDrawable = getResources().getDrawable(DrawableIds.checkboxUnchecked);
		}

		// The cast requires a BitmapDrawable; sharing the bitmap in a new drawable lets the
		// not-check image take its own filter.
		if (checkedDrawable != null && ((BitmapDrawable) checkedDrawable).getBitmap() != null) {
			notCheckDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) checkedDrawable).getBitmap());
		}

		applyColors();
		// Looks unchecked regardless of state until setChecked runs.
		setButtonDrawable(uncheckedDrawable);
	}

	@Override
	public void updateSkin() {
		applyColors();
	}

	@Override
	public void setChecked(boolean checked) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(checked, this, 39213051996681L).isSupported) {
			return;
		}

		super.setChecked(checked);
		if (checked) {
			setButtonDrawable(this.checkedDrawable);
		} else {
			setButtonDrawable(uncheckedDrawable);
		}
	}

	/**
	 * true shows the not-check image whatever the state; false restores the image matching
	 * isChecked().
	 */
	public void setIsNotCheck(boolean isNotCheck) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isNotCheck, this, 39217346963978L).isSupported) {
			return;
		}

		if (isNotCheck) {
			setButtonDrawable(notCheckDrawable);
		} else if (isChecked()) {
			setButtonDrawable(checkedDrawable);
		} else {
			setButtonDrawable(uncheckedDrawable);
		}
	}

	/**
	 * Order matters: checked takes whatever pressDrawable holds at this moment, so calling
	 * setmPressDrawableId first makes the press drawable the checked image. Neither setter
	 * re-tints or refreshes the button. The change shows on the next setChecked or setIsNotCheck
	 * call and takes the skin tint only after applyColors.
	 */
	public void setmNormalDrawableId(Drawable drawable) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(drawable, this, 39191577159692L).isSupported) {
			return;
		}

		this.normalDrawable = drawable;

		this.checkedDrawable = this.pressDrawable;
	}

	/**
	 * Mirrors the setter above: unchecked takes the current normalDrawable, so for both slots to
	 * be filled the normal drawable must already be set, e.g. calls in the order normal, press,
	 * normal.
	 */
	public void setmPressDrawableId(Drawable drawable) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(drawable, this, 39195872126989L).isSupported) {
			return;
		}

		this.pressDrawable = drawable;

		this.uncheckedDrawable = this.normalDrawable;
	}
}
