/*
 * A CheckBox whose button image swaps between a checked and an unchecked drawable, each tinted
 * through a SkinManager color filter; its accessibility text describes password visibility. The
 * constructor reads the starting tint colors, and onFinishInflate fills in default drawables and
 * builds a third "not check" drawable from the checked bitmap. setChecked and setIsNotCheck pick
 * which of the three is shown. setIconDrawables and updateSkin re-tint through applyColorFilters,
 * which touches only drawables that already exist. Most methods first ask SwordProxy and return at
 * once when it reports the call as supported.
 */
package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class SkinBasicIconCheckbox extends CheckBox implements ISkinViewUpdate {
	private Drawable uncheckedDrawable;
	private Drawable checkedDrawable;
	private Drawable notCheckDrawable;
	/**
	 * Tint colors kept so updateSkin can re-apply them; all three start as the skin's BASIC_WIDGET
	 * color and only setIconDrawables changes them.
	 */
	int uncheckedColor, checkedColor, notCheckColor;

	/**
	 * Not called by this class, so the checkbox has no custom description until a caller runs it.
	 * The delegate recomputes the text each time node info is built, so it follows the current
	 * state: checked gives the "password hidden" text, unchecked the "password visible" one.
	 */
	public void initAccessibility() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 441930660362798L).isSupported) {
			return;
		}

		setAccessibilityDelegate(new View.AccessibilityDelegate() {
			@Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
				if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(host, info, this, 441608537810987L).isSupported) {
					return;
				}

				super.onInitializeAccessibilityNodeInfo(host, info);
				if (isChecked()) {
					setContentDescription("密码隐藏");
				} else {
					setContentDescription("密码可见");
				}
			}
		});
	}

	public SkinBasicIconCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);

		uncheckedColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
		checkedColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
		notCheckColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
	}

	/**
	 * Null drawables keep the earlier ones, yet the button is set from the raw unchecked argument,
	 * so passing null there clears the shown image. The not-check color is always given the
	 * unchecked color.
	 */
	public void setIconDrawables(Drawable unchecked, Drawable checked, int uncheckedColor, int checkedColor) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(unchecked, checked, uncheckedColor, checkedColor, this, 441917775460907L).isSupported) {
			return;
		}

		if (checked != null) {
			this.checkedDrawable = checked;
		}
		if (unchecked != null) {
			this.uncheckedDrawable = unchecked;
		}

		this.uncheckedColor = uncheckedColor;
		this.checkedColor = checkedColor;
		this.notCheckColor = uncheckedColor;

		// Tints before showing; the not-check drawable is skipped if onFinishInflate has not built
		// it yet.
		applyColorFilters(uncheckedColor, checkedColor, uncheckedColor);
		setButtonDrawable(unchecked);
	}

	public void applyColorFilters(int uncheckedColor, int checkedColor, int notCheckColor) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(uncheckedColor, checkedColor, notCheckColor, this, 441934955330095L).isSupported) {
			return;
		}

		ColorFilter uncheckedCf = SkinManager.getInstance().getColorFilter(uncheckedColor);
		ColorFilter checkedCf = SkinManager.getInstance().getColorFilter(checkedColor);
		ColorFilter notCheckCf = SkinManager.getInstance().getColorFilter(notCheckColor);

		if (notCheckDrawable != null) {
			notCheckDrawable.setColorFilter(notCheckCf);
		}

		if (checkedDrawable != null) {
			checkedDrawable.setColorFilter(checkedCf);
		}
		if (uncheckedDrawable != null) {
			uncheckedDrawable.setColorFilter(uncheckedCf);
		}
	}

	@Override
	public void onFinishInflate() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 441926365395501L).isSupported) {
			return;
		}

		super.onFinishInflate();

		// Defaults apply only where no drawable is set yet.
		if (checkedDrawable == null) {
			checkedDrawable = getResources().getDrawable(R.drawable.reg_hide_password);
		}

		if (uncheckedDrawable == null) {
			uncheckedDrawable = getResources().getDrawable(R.drawable.reg_show_password);
		}

		// The cast requires the checked drawable to be a BitmapDrawable. A separate BitmapDrawable
		// over the same bitmap carries its own color filter, so the not-check image can be tinted
		// apart from the checked one.
		if (checkedDrawable != null && ((BitmapDrawable) checkedDrawable).getBitmap() != null) {
			notCheckDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) checkedDrawable).getBitmap());
		}

		applyColorFilters(uncheckedColor, checkedColor, notCheckColor);
		// Starts on the unchecked image whatever the checked state is; the next setChecked call
		// switches it.
		setButtonDrawable(uncheckedDrawable);
	}

	@Override
	public void updateSkin() {
		// Re-applies the stored ints; it does not read fresh colors from SkinManager.
		applyColorFilters(uncheckedColor, checkedColor, notCheckColor);
	}

	@Override
	public void setChecked(boolean checked) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(checked, this, 441939250297896L).isSupported) {
			return;
		}

		super.setChecked(checked);
		// Each change of state swaps the whole button drawable rather than relying on a state
		// list.
		if (checked)
			setButtonDrawable(this.checkedDrawable);
		else
			setButtonDrawable(this.uncheckedDrawable);
	}

	/**
	 * true shows the not-check image regardless of checked state; false restores the image that
	 * matches isChecked().
	 */
	public void setIsNotCheck(boolean isNotCheck) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isNotCheck, this, 441943545265193L).isSupported) {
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
}
