/*
 * Pairs a String hash with an int sourceCount. Each getter and setter defers to SwordProxy when
 * SwordSwitches.switches5 is set and the proxy marks the call supported; otherwise it reads or
 * writes the field.
 */
package com.zaltatro.common.filemanager.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ResourceInfo {
	private String hash;
	/**
	 * Starts at 0, and setSourceCount stores any int it receives, negative values included.
	 */
	private int sourceCount;

	public ResourceInfo() {
	}

	public String getHash() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 500290676850730L);
			if (result.isSupported)
				return (String) result.result;
		}
		return this.hash;
	}

	public int getSourceCount() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 500299266785324L);
			if (result.isSupported)
				return ((Integer) result.result).intValue();
		}
		return this.sourceCount;
	}

	public void setHash(String hash) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 500294971818027L);
			if (result.isSupported)
				return;
		}
		this.hash = hash;
	}

	public void setSourceCount(int sourceCount) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(sourceCount), this, 500303561752621L);
			// Boxed for proxy1Arg; a supported proxy result skips the store.
			if (result.isSupported)
				return;
		}
		this.sourceCount = sourceCount;
	}
}
