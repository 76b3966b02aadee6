/*
 * Shares one cancelable progress dialog across the app and shows or hides it for a fragment. The
 * dialog is created once, with the context first passed to getInstance. It keeps a default loading
 * message until showWithMessage replaces it. When SwordSwitches.switches2 is set, each public
 * method first asks SwordProxy whether it handles the call. If the proxy reports support, its
 * result is used and the normal body is skipped.
 */
package ui.progress;

import android.content.Context;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 显示Progress Dialog的帮助类
 */
public class ProgressDialogHelper {

	private static volatile ProgressDialogHelper instance = null;
	private String message = "正在加载，请稍候";
	protected KGProgressDialog dialog;
	
	private ProgressDialogHelper(Context context){
		dialog = new KGProgressDialog(context);
		dialog.setCancelable(true);
		dialog.setMessage(message);
	}

	/**
	 * synchronized so two first calls cannot build two dialogs. Once the instance exists, later
	 * contexts are ignored.
	 */
	public static synchronized ProgressDialogHelper getInstance(Context context) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result0 = SwordProxy.proxy1Arg(context, null, 203744660087317L);
			if (result0.isSupported) {
				return (ProgressDialogHelper) result0.result;
			}
		}
		if (instance == null) {
			instance = new ProgressDialogHelper(context);
		}
		return instance;
	}
	
	/**
	 * 关闭等待框
	 */
	public void dismiss(){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 203770429891603L).isSupported) {
			return;
		}
		// Only a showing dialog is dismissed; exceptions from dismiss are logged, not thrown.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				DebugLog.logDebugPair("ProgressDialogHelper", "zone dismissProgressDialog exception");
			}
		}
	}
	
	
	/**
	 * 显示等待框
	 *
	 */
	public void show(KtvBaseFragment context){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(context, this, 203757544989712L).isSupported) {
			return;
		}
		showWithMessage(context, message);
	}
	
	
	/**
	 * 显示等待框
	 */
	public void showWithMessage(KtvBaseFragment fragment, String message){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(fragment, message, this, 203766134924306L).isSupported) {
			return;
		}
		// A null fragment, a fragment that is not alive, or an activity that is missing or
		// finishing means no dialog is shown.
		if (null != fragment) {
			if (!fragment.isAlive()) {
				return;
			}
			if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
				return;
			}
			try {
				// A dialog that is already showing keeps its current message; a new message is
				// applied only when the dialog is opened.
				if (!dialog.isShowing()) {
					dialog.setMessage(message);
					dialog.show();
				}
			} catch (Exception e) {
				DebugLog.logThrowable(e);
			}
		}
	}
	
	
}
