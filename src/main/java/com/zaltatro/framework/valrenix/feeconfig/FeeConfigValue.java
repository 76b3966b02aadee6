/*
 * Wraps one configuration string from the parsed data object. getValue returns the string passed
 * to the constructor unless SwordProxy handles the call.
 */
package com.zaltatro.framework.valrenix.feeconfig;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FeeConfigValue {

	private String value;

	public FeeConfigValue(String value) {
		this.value = value;
	}

	public String getValue() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 374628523367968L);
			if (proxy.isSupported) {
				return (String) proxy.result;
			}
		}

		return value;
	}


}
