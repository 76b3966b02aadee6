/*
 * Result of a contribute request: a message, a numeric code and a boolean data flag. Each accessor
 * first offers its call to SwordProxy when SwordSwitches.switches2 is set.
 */
package com.zaltatro.welvanix.mvcontribut.prot;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.welvanix.svcommon.entity.BaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ContributeResult implements BaseEntity {

	/**
	 * Gson fills msg from a "msg" key or from the alternate "error_msg" key, so both response
	 * shapes map onto this field.
	 */
	@SerializedName(alternate = "error_msg", value = "msg")
	private String msg;
	/**
	 * In the same way, code accepts "code" or "error_code", and it stays 0 when neither key is
	 * present.
	 */
	@SerializedName(alternate = "error_code", value = "code")
	private int code;
	/**
	 * Stays false when the response has no data key.
	 */
	private boolean data;

	public int getCode() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 116333484376597L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return code;
	}

	public String getMsg() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 116350664246289L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return msg;
	}

	public boolean isData() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 116342074311191L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return data;
	}

	public void setCode(int code) {
		// When the proxy handles the call, the field is left unchanged.
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(code, this, 116337779343894L).isSupported) {
			return;
		}
		this.code = code;
	}

	public void setData(boolean data) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(data, this, 116346369278992L).isSupported) {
			return;
		}
		this.data = data;
	}

	public void setMsg(String msg) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(msg, this, 116354959213586L).isSupported) {
			return;
		}
		this.msg = msg;
	}
}
