package app.util8;

import app.context2.AppState;

import com.zaltatro.common.network.VerifyTipHelper;
import com.zaltatro.common.utils.ToastUtil;

/**
 * 网络错误提示统一入口
 * <p>网络错误提示（Toast/VerifyTip）统一从这里发出。
 */
public class NetworkErrorToaster {

	/**
	 * 展示网络错误提示
	 * <p>错误码等于验证错误码（默认 20028）时展示验证提示，
	 * 否则弹出 Toast 提示。
	 *
	 * @param verifyCode 预期的验证错误码（-1 表示使用默认值 20028）
	 * @param errorCode  实际收到的错误码
	 * @param errMsg     错误描述文本
	 * @param isLengthLong 是否显示长时间 Toast
	 */
	public static void showError(
			int verifyCode,
			int errorCode,
			String errMsg,
			boolean isLengthLong
	) {
		// -1 stands for 20028. Example: (-1, 20028) shows the verify prompt, while (500, 20028)
		// shows a toast.
		if (errorCode == (verifyCode == -1 ? 20028 : verifyCode)) {
			// errMsg is not shown in this branch.
			VerifyTipHelper.showVerifyPrompt(AppState.getContext());
		} else {
			if (isLengthLong) {
				ToastUtil.showLongToast(AppState.getContext(), errMsg);
			} else {
				ToastUtil.showShortToast(AppState.getContext(), errMsg);
			}
		}
	}

	/**
	 * 等同于 showError(verifyCode, errorCode, errMsg, true)
	 */
	public static void showErrorWithDefaultCode(int verifyCode, int errorCode, String errMsg) {
		// verifyCode passes through unchanged. Only the toast length is fixed to long.
		showError(verifyCode, errorCode, errMsg, true);
	}

	/**
	 * 展示网络错误提示的最简方法（使用默认验证码错误码）
	 */
	public static void showErrorMessage(int errorCode, String errMsg) {
		// This uses default code 20028 with a long toast.
		showErrorWithDefaultCode(-1, errorCode, errMsg);
	}
}
