/*
 * Renders a follow-style button whose label and text color come from an integer type. setCurrType
 * maps the type to a Chinese label and then applies the color, and drawableStateChanged and
 * updateSkin apply it again so it follows the press state and the skin. Colors are read only in
 * loadColors, which updateSkin calls, so they stay 0 until then.
 */
package com.zaltatro.common.userCenter.wid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

public class SkinSelectorTextView extends TextView implements ISkinViewUpdate {
	private ColorFilter normalFilter;
	private ColorFilter pressedFilter;
	private ColorFilter whiteFilter;
	private ColorFilter inviteFilter;
	private ColorFilter disabledFilter;
	/**
	 * All colors are 0, which is fully transparent, until loadColors runs. A type set before that
	 * paints transparent text.
	 */
	private int normalColor;
	private int pressedColor;
	private int whiteColor;
	private int inviteColor;
	private int disabledColor;
	/**
	 * -1 means no type has been set, so updateTextColor returns early, keeping the XML text color
	 * and leaving the compound drawable untouched.
	 */
	private int currType = -1;
	Drawable compoundDrawable = null;

	public SkinSelectorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinSelectorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void updateTextColor() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 487298400586793L).isSupported) {
			return;
		}
		// Types 1 and 3 keep the headline color, 4 and 5 use the invite color, and 7 uses the
		// disabled color. Type 2, plus 0, 6, 8 and any unlisted type through the default branch,
		// use white.
		int curColor = normalColor;
		switch (currType) {
			case -1:
				return;
			case 1:
			case 3:
				break;
			case 2://关注
				curColor = whiteColor;
				break;
			case 4://邀请TA
				curColor = inviteColor;
				break;
			case 5://全部关注
				curColor = inviteColor;
				break;
			case 7:
				curColor = disabledColor;
				break;
			default:
				curColor = whiteColor;
				break;
		}
		// The icon is always tinted with the primary text color whatever the type.
		// setCompoundDrawables uses the drawable's existing bounds, so the caller must have set
		// them or the icon will not show.
		if (compoundDrawable != null) {
			compoundDrawable.setColorFilter(SkinManager.getColorFilter(SkinColorKey.PRIMARY_TEXT));
			setCompoundDrawables(compoundDrawable, null, null, null);
		} else {
			setCompoundDrawables(null, null, null, null);
		}
		// Type 7 ignores press and selection state. Other types get replaceAlpha with 0.6f while
		// pressed, selected or focused.
		if (currType != 7) {
			setTextColor(isPressed() || isSelected() || isFocused() ? SkinColorUtil.replaceAlpha(curColor, 0.6f) : curColor);
		} else {
			setTextColor(disabledColor);
		}
	}

	public void loadColors() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 487276925749804L).isSupported) {
			return;
		}
		// Normal, pressed and invite all read the headline color, so types 1, 3, 4 and 5 differ
		// only in label.
		normalColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
		pressedColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
		inviteColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
		disabledColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT);
		// White is fixed and does not change with the skin.
		whiteColor = Color.WHITE;

		normalFilter = SkinManager.getInstance().createColorFilter(normalColor);
		pressedFilter = SkinManager.getInstance().createColorFilter(pressedColor);
		whiteFilter = SkinManager.getInstance().createColorFilter(whiteColor);
		inviteFilter = SkinManager.getInstance().createColorFilter(inviteColor);
		disabledFilter = SkinManager.getInstance().createColorFilter(disabledColor);
	}

	@Override
	public void drawableStateChanged() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 487289810651695L).isSupported) {
			return;
		}
		super.drawableStateChanged();
		updateTextColor();
	}

	public int getCurrType() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult res = SwordProxy.proxy0Arg(this, 487306990521387L);
			if (res.isSupported) return (Integer) res.result;
		}
		return currType;
	}

	public void setCompoundDrawable(Drawable drawable) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(drawable, this, 487294105619496L).isSupported) {
			return;
		}
		// mutate gives this view its own drawable state, so the tint set in updateTextColor does
		// not spread to other users of the same resource. The icon appears only after the next
		// updateTextColor call.
		this.compoundDrawable = drawable.mutate();
	}

	public void setCurrType(int type) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(type, this, 487302695554090L).isSupported) {
				return;
			}
		}

		this.currType = type;

		// Types 1 and 7 share a label but 7 is drawn in the disabled color. Type 6 shares type 5's
		// label but falls to white in updateTextColor.
		if (type == 1 || type == 7) {
			setText("已关注");
		} else if (type == 3) {
			setText("互相关注");
		} else if (type == 8) {
			setText("开启好友匹配");
		} else if (type == 2 || type == 0) {
			setText("关注");
		} else if (type == 4) {
			setText("邀请TA");
		} else if (type == 5 || type == 6) {
			setText("全部关注");
		} else {
			setText("关注");
		}
		// The color is applied after the label so that a type change updates both together.
		updateTextColor();
	}

	@Override
	public void updateSkin() {
		// Colors are reloaded before they are applied, so the new skin's values are used.
		loadColors();
		updateTextColor();
	}
}
