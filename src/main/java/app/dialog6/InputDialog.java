/*
 * Dialog whose body is a single text field inflated from a layout, with an optional length limit
 * and a soft keyboard that opens whenever the dialog is shown. The inflated view is cast to
 * EditText, so the layout's root must be an EditText. A limit set through setMaxLength takes
 * effect only once applyMaxLengthFilter runs. show() applies the skin's message-box color, shows
 * the dialog, then focuses the field and posts the keyboard request.
 */
package app.dialog6;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

/**
 * 输入对话框
 */
public class InputDialog extends AlertDialogView {
    protected EditText inputField = null;
    /**
     * -1 means no limit; any value of 0 or below makes applyMaxLengthFilter do nothing.
     */
    private int maxLength = -1;
    /**
     * Field initializers run after the super constructor returns, so getContext() here already has
     * the dialog's context.
     */
    private View inputView = LayoutInflater.from(getContext()).inflate(R.layout.simple_input_dialog_item, null);
    private Handler handler;

    public InputDialog(Context context) {
        this(context, new DialogInfoBean(""));
    }

    public InputDialog(Context context, DialogInfoBean args) {
        super(context, args);
        inputField = (EditText) inputView;
        setBodyView(inputView);
        handler = new Handler();
    }

    /**
     * The cursor move and the keyboard request run 50 ms later through the handler, after show()
     * has returned; the cursor goes to the end of the current text.
     */
    private void showKeyboard() {
        inputField.setFocusable(true);
        inputField.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置光标位置
                inputField.setSelection(inputField.getText().toString().length());
                InputMethodManager imm = (InputMethodManager) inputField.getContext().getSystemService("input_method");
                imm.showSoftInput(inputField, 0);
            }
        }, 50L);
    }

    public EditText getInputField() {
        return inputField;
    }

    /**
     * Leading and trailing whitespace is trimmed, so input made only of spaces comes back empty.
     */
    public String getInputText() {
        return inputField.getText().toString().trim();
    }

    /**
     * Replaces every filter already on the field with this one limit, and only when maxLength is
     * positive.
     */
    public void applyMaxLengthFilter() {
        if (maxLength > 0) {
            InputDialog.MaxLengthFilter[] filters = new InputDialog.MaxLengthFilter[1];
            filters[0] = new InputDialog.MaxLengthFilter(maxLength);
            inputField.setFilters(filters);
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * A null text becomes empty so the cursor can be placed at its length; any exception from
     * setting the text or selection is ignored.
     */
    public void setInputText(String text) {
        try {
            if (text == null) {
                text = "";
            }
            inputField.setText(text);
            inputField.setSelection(text.length());
        } catch (Exception e) {
        }
    }

    public void setNegativeInputHint(String text) {
        setNegativeHint(text);
    }

    public void setPositiveInputHint(String text) {
        setPositiveHint(text);
    }

    /**
     * Returns the same view that the constructor passed to setBodyView.
     */
    @Override
    protected View makeBodyView() {
        return inputView;
    }

    @Override
    public void show() {
        int color = SkinManager.getInstance().getColor(SkinColorKey.MSG_BOX);
        inputField.setBackgroundColor(color);
        super.show();
        showKeyboard();
    }

    /**
     * Caps the total length of the field's text, cutting an insertion down to the room that is
     * left.
     */
    public static class MaxLengthFilter implements InputFilter {
        private int maxLength;

        public MaxLengthFilter(int max) {
            this.maxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left is the limit minus the text that remains after the replaced range is
            // removed. Example: with limit 10, text of 8 chars and "xyz" inserted at the end
            // (dstart = dend = 8), keep = 10 - 8 = 2.
            int keep = this.maxLength - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else {
                // null accepts the source unchanged; otherwise only its first keep chars are kept,
                // so the example above inserts "xy".
                return keep >= end - start ? null : source.subSequence(start, keep + start);
            }
        }
    }
}
