/*
 * Message dialog whose back key acts like the negative button: setOnPopClickListener stores the
 * listener and registers it with the base dialog, so onKeyDown can call onNegativeClick.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Context;
import android.view.KeyEvent;

import app.dialog3.MessageDialog;

import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PopClickDialog extends MessageDialog {
	private OnPopDialogClickListener clickListener;

	public PopClickDialog(Context context) {
		super(context);
	}

	public void setOnPopClickListener(OnPopDialogClickListener l) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(l, this, 34913789669384L).isSupported) {
			return;
		}
		clickListener = l;
		setOnDialogClickListener(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press while showing fires the negative callback, then still goes to super for
		// normal handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && isShowing()) {
			if (clickListener != null)
				clickListener.onNegativeClick();
		}
		return super.onKeyDown(keyCode, event);
	}
}
