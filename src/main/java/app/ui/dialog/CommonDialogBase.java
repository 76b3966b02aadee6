/*
 * Dialog base class that requires its content layout to contain a title TextView and a divider
 * view, and that provides a helper to hide the soft keyboard.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import dialog.BaseDialog;

/**
 * 统一弹窗容器，在预定义的{@link BaseDialog Dialog}上增加标题与分割线
 *
 */
public abstract class CommonDialogBase extends BaseDialog {

    /** 标题 **/
    protected TextView titleText;
    /** 分割线 */
    private View dividerLine;
    
    public CommonDialogBase(Activity ownerActivity) {
        super(ownerActivity);
    }

    public CommonDialogBase(Context context) {
        super(context);
    }

	public CommonDialogBase(Context context, DialogInfoBean infoBean) {
		super(context, infoBean);
	}
	
	/**
	 * Runs whenever the content view is set or changes, so the view lookups below happen again on
	 * each change.
	 */
	@Override
	public void onContentChanged() {
	    super.onContentChanged();
	    // The cast requires the view with this id to be a TextView; any other view type throws
	    // ClassCastException.
	    titleText = (TextView) findViewById(R.id.common_dialog_title_text);
	    if (titleText == null) {
	        throw new RuntimeException("Your content must have a TextView whose id attribute is 'R.id.common_dialog_title_text'");
	    }
        // Any view type is accepted for the divider, but a layout without this id fails at once
        // with a RuntimeException rather than later.
        dividerLine = findViewById(R.id.common_dialog_divider_line);
        if (dividerLine == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.common_dialog_divider_line'");
        }
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param v
	 *            用于取得窗口token的view
	 */
	public void hideKeyboard(View v) {
		// Uses the window token of the view that is passed in, so that view should belong to the
		// window that currently has the keyboard.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

}
