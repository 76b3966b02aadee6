/*
 * Verification reply model plus static helpers that turn an error code into text for the user.
 * getErrorMessage, resolveMessage, getMobileCodeMessage and getUnbindMessage pass through
 * mapMobileError, while getImageCodeMessage has its own 20020/20021 switch. Both paths then fall
 * into mapErrorCode, which maps shared codes to string resources or a fixed text. For other codes
 * it keeps the caller's message when ErrorMessageUtil.lookupMessage returns non-null for it. Each
 * helper first offers the call to SwordProxy while switches1 is non-null, and returns the proxy's
 * result when supported.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import app.account3.ErrorMessageUtil;
import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VerifyResponse {

	public static String getErrorMessage(Context context, int errorCode) {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy2Arg(context,Integer.valueOf(errorCode),null,28797756148744L)).isSupported){
			return (String)result.result;
		}else{
			// Passes no server text, only the common default resource as the fallback message. For
			// code 20015 the chain mapMobileError then mapErrorCode yields the out-of-quota
			// resource. For an unmapped code, the result depends on whether lookupMessage returns
			// non-null for that default text.
			return mapMobileError(context, errorCode, context.getString(R.string.kg_verify_error_msg_common_default));
		}
	}

	public static String resolveMessage(Context context, int errorCode, String serverMessage) {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy3Arg(context,Integer.valueOf(errorCode),serverMessage,null,28810641050635L)).isSupported){
			return (String)result.result;
		} else {
			// TextUtils.isEmpty treats null and "" alike, so an empty server message is replaced
			// by the common default before mapping. A non-empty one is used only if no code case
			// matches and lookupMessage returns non-null for it.
			return mapMobileError(context, errorCode, TextUtils.isEmpty(serverMessage) ? context.getString(R.string.kg_verify_error_msg_common_default) : serverMessage);
		}
	}

	private static String mapErrorCode(Context context, int errorCode, String message) {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy3Arg(context,Integer.valueOf(errorCode),message,null,28776281311755L)).isSupported){
			return (String)result.result;
		}
		// Mapped codes ignore message entirely. For example, 30793 and 34111 give the same
		// illegal-code resource, while 30799 returns a hard-coded text instead of a resource.
		return switch (errorCode) {
			case 30793 -> context.getString(R.string.kg_verify_error_msg_mobile_code_illegal);
			case 30799 -> "手机号当天操作次数达到上限，请明天再试！";
			case 34111 -> context.getString(R.string.kg_verify_error_msg_mobile_code_illegal);

			case 20015 -> context.getString(R.string.kg_verify_error_msg_out_of_quota);
			case 20014 -> context.getString(R.string.kg_verify_error_msg_retry_later);
			// For any other code, the message survives only if ErrorMessageUtil.lookupMessage
			// returns non-null for it. Otherwise the image-code default resource is returned, even
			// when the call came from a mobile-code helper.
			default -> ErrorMessageUtil.lookupMessage(message) == null ? context.getString(R.string.kg_verify_error_msg_image_code_default) : message;
		};
	}

	public static String getImageCodeMessage(Context context, int errorCode, String message) {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy3Arg(context,Integer.valueOf(errorCode),message,null,28780576279052L)).isSupported){
			return (String)result.result;
		}
		// Here 20020 and 20021 map to image-code resources, whereas mapMobileError maps the same
		// codes to mobile-code resources. Other codes go to mapErrorCode with the message
		// unchanged.
		return switch (errorCode) {
			case 20020 -> context.getString(R.string.kg_verify_error_msg_image_code_invalid);
			case 20021 -> context.getString(R.string.kg_verify_error_msg_image_code_incorrect);
			default -> mapErrorCode(context, errorCode, message);
		};
	}

	public static String getMobileCodeMessage(Context context, int errorCode, String message) {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy3Arg(context,Integer.valueOf(errorCode),message,null,28789166213646L)).isSupported){
			return (String)result.result;
		}
		// Only null is replaced by the mobile-code default, and an empty string is passed on.
		// resolveMessage, by contrast, also replaces empty text.
		return mapMobileError(context, errorCode, message == null ? context.getString(R.string.kg_verify_error_msg_mobile_code_default) : message);
	}

	private static String mapMobileError(Context context, int errorCode, String message) {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy3Arg(context,Integer.valueOf(errorCode),message,null,28784871246349L)).isSupported){
			return (String)result.result;
		}
		return switch (errorCode) {
			case 20020 -> context.getString(R.string.kg_verify_error_msg_mobile_code_invalid);
			case 20021 -> context.getString(R.string.kg_verify_error_msg_mobile_code_incorrect);
			default -> mapErrorCode(context, errorCode, message);
		};
	}

	public static String getUnbindMessage(Context context, int errorCode, String message) {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy3Arg(context,Integer.valueOf(errorCode),message,null,28802051116041L)).isSupported){
			return (String)result.result;
		} else if (errorCode == 34125) {
			return "当天注册的手机号拒绝解绑";
		}
		return mapMobileError(context, errorCode, message);
	}

	// Status 1 is success; status 0 with error code 101 is treated as success too
	public static boolean isSuccess(VerifyResponse response) {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy1Arg(response,null,28806346083338L)).isSupported){
			return(((Boolean) result.result));
		}else{
			// && binds tighter than ||, so this reads as status 1, or status 0 together with code
			// 101, and a null response gives false. getStatus reads the field directly, while
			// getErrorCode may be answered by the proxy.
			return response != null && (response.getStatus() == 1 || response.getStatus() == 0 && response.getErrorCode() == 101);
		}
	}

	private String message;
	private int status;
	private int errorCode;
	private int duration;
	private String hint;
	/**
	 * Session of a successful code send; later verify requests of the same flow carry it.
	 */
	private String sessionId;

	public String getHint() {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,28746216540172L)).isSupported){
			return(((String) result.result));
		}else{
			return hint;
		}
	}

	/**
	 * Reads the field without a proxy check, though setDuration does have one.
	 */
	public int getDuration() {
		return duration;
	}

	public String getMessage() {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,28737626605578L)).isSupported){
			return(((String) result.result));
		}else{
			return message;
		}
	}

	public int getErrorCode() {
		SwordProxyResult result;
		if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,28754806474766L)).isSupported){
			return((Integer)(result.result)).intValue();
		}else{
			return errorCode;
		}
	}

	/**
	 * getStatus and setStatus skip the proxy, so isSuccess sees the stored status even when other
	 * accessors are proxied.
	 */
	public int getStatus() {
		return status;
	}

	public void setHint(String hint) {
		if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(hint,this,28750511507469L).isSupported){
			return;
		}else {
			this.hint = hint;
		}
	}

	public void setDuration(int duration) {
		if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(Integer.valueOf(duration),this,28763396409864L).isSupported){
			return;
		}else {
			this.duration = duration;
		}
	}

	public void setMessage(String message) {
		if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(message,this,28741921572875L).isSupported){
			return;
		}else {
			this.message = message;
		}
	}

	public void setErrorCode(int errorCode) {
		// If the proxy takes the call, errorCode keeps its previous value, and isSuccess then
		// reads that value through getErrorCode.
		if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(Integer.valueOf(errorCode),this,28759101442063L).isSupported){
			return;
		}else {
			this.errorCode = errorCode;
		}
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The session accessors have no proxy check, and the field stays null until setSessionId is
	 * called.
	 */
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
