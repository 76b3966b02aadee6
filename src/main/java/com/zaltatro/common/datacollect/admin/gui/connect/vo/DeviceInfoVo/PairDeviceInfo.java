/*
 * Carries a String code, a Payload taken from the ActionStreamVo package, a String token and an
 * int version. Every getter and setter goes through the same SwordProxy check. When
 * SwordSwitches.switches5 is set and the proxy reports isSupported, its result is returned or the
 * assignment is skipped; otherwise the field is read or written directly. No value is validated,
 * so nulls pass through unchanged.
 */
package com.zaltatro.common.datacollect.admin.gui.connect.vo.DeviceInfoVo;

import com.zaltatro.common.datacollect.admin.gui.connect.vo.ActionStreamVo.Payload;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PairDeviceInfo {
	private String code;
	private Payload payload;
	private String token;
	/**
	 * Package-private rather than private, so code in this package can read or write it without
	 * going through the proxied accessors.
	 */
	int version;

	/**
	 * Leaves every field at its Java default: null references and version 0.
	 */
	public PairDeviceInfo() {
	}

	public String getCode() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 431657098437678L);
			if (result.isSupported)
				return (String) result.result;
		}
		return this.code;
	}

	public Payload getPayload() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 431665688372776L);
			if (result.isSupported)
				return (Payload) result.result;
		}
		return this.payload;
	}

	public String getToken() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 431648508503084L);
			if (result.isSupported)
				return (String) result.result;
		}
		return this.token;
	}

	public int getVersion() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 431635623601193L);
			if (result.isSupported)
				return ((Integer) result.result).intValue();
		}
		return this.version;
	}

	public void setCode(String code) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(code, this, 431652803470381L);
			if (result.isSupported)
				return;
		}
		this.code = code;
	}

	public void setPayload(Payload payload) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(payload, this, 431661393404975L);
			if (result.isSupported)
				return;
		}
		this.payload = payload;
	}

	public void setToken(String token) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(token, this, 431644213535787L);
			if (result.isSupported)
				return;
		}
		this.token = token;
	}

	public void setVersion(int version) {
		if (SwordSwitches.switches5 != null) {
			// Boxes the int for proxy1Arg; if the proxy handles the call, version keeps its
			// previous value.
			SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(version), this, 431639918568490L);
			if (result.isSupported)
				return;
		}
		this.version = version;
	}
}
