/*
 * Maps operators to a terms title and an integer code, each function first deferring to SwordProxy
 * when switches1 is set and the proxy supports the call.
 */
package app.carrier.terms

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import mobilelogin.LoginPresenter

fun getTermsTitle(): String {
	if (SwordSwitches.switches1 != null) {
		val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 28316719804424L)
		if (result.isSupported) {
			return result.result as String
		}
	}
	var title = "《中国移动认证服务条款》"
	// Types 1 to 3 pick their own title; any other type keeps the default, which equals the type-1
	// title.
	when (LoginPresenter.getOperatorInfo().operatorType) {
		1 -> title = "《中国移动认证服务条款》"
		2 -> title = "《中国联通认证服务条款》"
		3 -> title = "《中国电信天翼账号服务条款》"
	}
	return title
}

fun getOperatorCode(operatorType: String?): Int? {
	if (SwordSwitches.switches1 != null) {
		val result: SwordProxyResult = SwordProxy.proxy1Arg(operatorType, null, 28321014771721L)
		if (result.isSupported) {
			return result.result as Int?
		}
	}
	var code: Int? = null
	// Null or any unlisted name returns null.
	when(operatorType) {
		"移动" -> code = 2
		"联通" -> code = 3
		"电信" -> code = 4
	}
	return code
}
