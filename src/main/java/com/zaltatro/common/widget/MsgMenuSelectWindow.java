/*
 * A quick-action popup that places its content directly under an anchor rectangle. The getters
 * return this class's own fields, except that a maxHeight of 0 defers to the superclass.
 * layoutAnchored gives the content full-width, wrap-height params and measures it. It then pins
 * the window to the top and offsets it downward from the anchor's bottom edge. Every override
 * first asks SwordProxy, and when SwordSwitches.switches6 is set and the proxy reports the call
 * supported, the proxy's result replaces the method body.
 */
package com.zaltatro.common.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MsgMenuSelectWindow extends TitleQuickActionWindow {

	/**
	 * Zero means no local limit, so getMaxHeight falls back to the superclass value.
	 */
	private int maxHeight;
	/**
	 * Extra distance added below the anchor's bottom edge when the Y offset is set in
	 * layoutAnchored.
	 */
	private int verticalOffset;
	private boolean wrapWidth;
	private boolean showBelow;

	@Override
	public int getMaxHeight() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 559462440633395L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (maxHeight != 0) {
			return maxHeight;
		}
		return super.getMaxHeight();
	}

	@Override
	public boolean isShowBelow() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 559466735600692L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return showBelow;
	}

	@Override
	public boolean isWrapWidth() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 559458145666098L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return wrapWidth;
	}

	@Override
	public void layoutAnchored(Rect rect, View contentView) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(rect, contentView, this, 559475325535286L).isSupported) {
			return;
		}
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(param);
		int widthSpec;
		// When wrap width is off, the content is measured exactly at the screen width minus 50 px
		// (a 1080 px screen gives 1030). Otherwise the WRAP_CONTENT layout constant is passed as
		// the width spec.
		if (!isWrapWidth()) {
			widthSpec = View.MeasureSpec.makeMeasureSpec(getScreenWidth() - 50, View.MeasureSpec.EXACTLY);
		} else {
			widthSpec = FrameLayout.LayoutParams.WRAP_CONTENT;
		}
		contentView.measure(widthSpec, FrameLayout.LayoutParams.WRAP_CONTENT);

		// 0x30 即 Gravity.TOP
		setGravity(gravity | 0x30);
		// The offset is the anchor's bottom plus verticalOffset, so an anchor bottom of 200 with
		// an offset of 10 gives 210.
		setOffsetY(rect.bottom + this.verticalOffset, false);
	}

	protected MsgMenuSelectWindow() {
		super(null, null);
	}
}
