/*
 * Holds an int code, a Payload and a String token. Each getter and setter first checks whether
 * SwordSwitches.switches5 is non-null; if so, it offers the call to SwordProxy with its own
 * constant, and when result.isSupported is true it uses the proxy's answer and skips the field.
 */
package com.zaltatro.common.datacollect.admin.gui.connect.vo.ActionStreamVo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PairActionStream {

	private int code;
	private Payload payload;
	private String token;

	public int getCode() {
		if (SwordSwitches.switches5 != null) {
			// A supported result replaces the field value; the cast and unboxing expect a non-null
			// Integer, otherwise Java throws ClassCastException or NullPointerException.
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 431614148764204L);
			if (result.isSupported)
				return ((Integer) result.result).intValue();
		}
		return this.code;
	}

	public Payload getPayload() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 431631328633896L);
			if (result.isSupported)
				return (Payload) result.result;
		}
		return this.payload;
	}

	public String getToken() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 431622738698798L);
			if (result.isSupported)
				return (String) result.result;
		}
		return this.token;
	}

	public void setCode(int code) {
		if (SwordSwitches.switches5 != null) {
			// The int is boxed because proxy1Arg takes an object; a supported result leaves code
			// unchanged.
			SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(code), this, 431609853796907L);
			if (result.isSupported)
				return;
		}
		this.code = code;
	}

	public void setPayload(Payload payload) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(payload, this, 431627033666095L);
			if (result.isSupported)
				return;
		}
		this.payload = payload;
	}

	public void setToken(String token) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(token, this, 431618443731501L);
			if (result.isSupported)
				return;
		}
		this.token = token;
	}
}
