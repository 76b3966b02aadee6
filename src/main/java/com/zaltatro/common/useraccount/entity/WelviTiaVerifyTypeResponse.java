/*
 * Gson model of a verify-type response: error_code fills errcode, the other top-level fields map
 * by name, and data holds the verify type plus verify_data with the login mobile.
 */
package com.zaltatro.common.useraccount.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class WelviTiaVerifyTypeResponse implements PtcBaseEntity {
	public Data data;
	@SerializedName("error_code")
	public int errcode;
	public String errmsg;
	public int status;

	public static class Data implements PtcBaseEntity {
		@SerializedName("verify_data")
		public VerifyData verifyData;
		@SerializedName("verify_type")
		public int verifyType;

		public static class VerifyData implements PtcBaseEntity {
			@SerializedName("login_mobile")
			public String loginMobile;
		}
	}
}
