/*
 * Verification reply that adds captcha data (type, key, url) plus a bound mobile, email and type
 * to what it inherits from VerifyResponse. The captcha accessors go through SwordProxy while
 * switches1 is non-null, and store or return nothing of their own when the proxy handles a call.
 * The mobile, email and type accessors read and write their fields directly, with no proxy check.
 */
package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VerifyDetail extends VerifyResponse {

	private int captchaType;
	private String captchaKey;
	private String captchaUrl;
	/** The bound mobile, bound email and retrieve way the password-retrieve answer names. */
	private String mobile;
	private String email;
	/**
	 * Belongs only to this class; getType and setType here touch just this field, and it defaults
	 * to 0.
	 */
	private int type;

	public String getCaptchaKey() {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29094108896269L)).isSupported){
			return(((String) result.result));
		}else{
			return captchaKey;
		}
	}

	public String getCaptchaUrl() {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29085518961675L)).isSupported){
			return(((String) result.result));
		}else{
			return captchaUrl;
		}
	}

	public int getCaptchaType() {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29102698830863L)).isSupported){
			return((Integer)(result.result)).intValue();
		}else{
			// Returns 0 until setCaptchaType is called, since the field has no explicit default.
			return captchaType;
		}
	}

	public void setCaptchaKey(String captchaKey) {
		if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(captchaKey,this,29098403863566L).isSupported){
			return;
		}else {
			this.captchaKey = captchaKey;
		}
	}

	public void setCaptchaUrl(String captchaUrl) {
		if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(captchaUrl,this,29089813928972L).isSupported){
			return;
		}else {
			this.captchaUrl = captchaUrl;
		}
	}

	public void setCaptchaType(int captchaType) {
		// The int is boxed with Integer.valueOf for the proxy. When the proxy handles the call,
		// captchaType is not changed.
		if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(Integer.valueOf(captchaType),this,29106993798664L).isSupported){
			return;
		}else {
			this.captchaType = captchaType;
		}
	}


	/**
	 * Unlike the captcha getters, this has no proxy check, so it always returns the stored field.
	 */
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
