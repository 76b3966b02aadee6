/*
 * Holds the display and display_rate values read from a response's trans_param; -1 in either means
 * the key was absent or never set. Getters are public but setters are package-private, so only
 * code in this package, such as SongUrlParseUtils.parseDisplayParams, fills them. Each accessor
 * first lets SwordProxy answer when it reports isSupported.
 */
package com.zaltatro.common.filemanager.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * trans_param 中的 display 与 display_rate
 */
public class TransParamDisplay {
    private int display = -1;
    private int displayRate = -1;

    public int getDisplay() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 503219844590124L);
			if (result.isSupported) {
				return (int) result.result;
			}
		}

		return this.display;
	}

    public int getDisplayRate() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 503228434524718L);
			if (result.isSupported) {
				return (int) result.result;
			}
		}

		return this.displayRate;
	}

    void setDisplay(int display) {
		if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(display, this, 503224139557421L).isSupported) {
			this.display = display;
		}
	}

    void setDisplayRate(int displayRate) {
		if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(displayRate, this, 503232729492015L).isSupported) {
			this.displayRate = displayRate;
		}
	}
}
