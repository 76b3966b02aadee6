/*
 * Builds a confirm dialog on the scan-activity layout, titled and labelled in Chinese for leaving
 * a scan; button presses go to the listener handed to the superclass.
 */
package app.ui.dialog2;

import android.app.Activity;

import com.zaltatro.android.R;
import com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog;

public class ConfirmExitDialog extends AbstractKGComfirmDialog {

	public ConfirmExitDialog(Activity context, OnButtonClickListener listener) {
		super(context, listener);
		setContentView(R.layout.dialog_scan_activity);
		setTitleText("退出扫描");
		setCancelText("取消");
		setOkText("退出");
	}
}
