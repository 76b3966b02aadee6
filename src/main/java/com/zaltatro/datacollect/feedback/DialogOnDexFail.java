/*
 * A plain two-button dialog with a title and a message. A click on either button first dismisses
 * the dialog when autoDismiss is set, then passes the click to the DialogClick callback if one has
 * been set.
 */
package com.zaltatro.datacollect.feedback;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogOnDexFail extends Dialog {
	private TextView titleView, messageView;
	private Button positiveButton, negativeButton;

	private DialogClick callback;
	private boolean autoDismiss = true;

	private View.OnClickListener buttonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The callback is read before the dialog is dismissed, and the branches below use that
			// value. A click from any other view still dismisses the dialog but calls nothing.
			boolean hasCallback = callback != null;

			dismissIfNeeded();
			if(v == negativeButton) {
				if(hasCallback) callback.onNegativeClick();
			} else if (v == positiveButton) {
				if(hasCallback) callback.onPositiveClick();
			}
		}
	};

	public DialogOnDexFail(Context context) {
		super(context);
	}

	private void dismissIfNeeded() {
		// The isShowing check means an already hidden dialog is not dismissed again.
		if(autoDismiss && isShowing()) {
			dismiss();
		}
	}

	public void setCallback(DialogClick callback) {
		this.callback = callback;
	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	public void setMessage(CharSequence msg) {
		messageView.setText(msg);
	}

	public void setNegativeText(CharSequence text) {
		negativeButton.setText(text);
	}

	public void setPositiveText(CharSequence text) {
		positiveButton.setText(text);
	}

	public void setTitleVisible(boolean visible) {
		titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public interface DialogClick {
		void onNegativeClick();
		void onPositiveClick();
	}
}
