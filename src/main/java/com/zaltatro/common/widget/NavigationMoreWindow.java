/*
 * A quick-action popup whose max height, show-below flag and wrap-width flag come from its own
 * fields. A maxHeight of 0 falls back to the superclass. Each override first lets SwordProxy
 * supply the result when SwordSwitches.switches6 is set and the proxy reports support.
 */
package com.zaltatro.common.widget;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NavigationMoreWindow extends TitleQuickActionWindow {
	private int maxHeight;
	/**
	 * Reported as the isShowBelow result, so true makes the window show below.
	 */
	private boolean alignTop;
	private boolean wrapWidth;

	@Override
	public int getMaxHeight() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 550142361462321L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// A nonzero value wins; 0 means unset and defers to the superclass limit.
		if (maxHeight != 0) {
			return maxHeight;
		}
		return super.getMaxHeight();
	}

	@Override
	public boolean isShowBelow() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 550146656429618L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return alignTop;
	}

	@Override
	public boolean isWrapWidth() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 550138066495024L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return wrapWidth;
	}

	protected NavigationMoreWindow() {
		super(null, null);
	}
}
