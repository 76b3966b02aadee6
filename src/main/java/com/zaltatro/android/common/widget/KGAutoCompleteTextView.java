/*
 * Auto-complete text field with two hooks. When the back key arrives while the suggestion popup is
 * showing, it first hides the soft keyboard and consumes the key. Whenever the paste menu item is
 * chosen, it notifies an optional callback. Otherwise both hooks fall through to the base class
 * behaviour.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.zaltatro.common.widget.base.KugouAutoCompleteTextView;

/**
 * 拦截实体按键消息
 */
public class KGAutoCompleteTextView extends KugouAutoCompleteTextView {

    private OnPasteCallback pasteCallback;

    public KGAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                // The key is consumed only if the keyboard was actually hidden; otherwise the base
                // class handles back as usual.
                if (imm.hideSoftInputFromWindow(getWindowToken(), 0)) {
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnPasteCallback {
        void onPaste();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The callback fires before the paste itself runs in super, so the pasted text is not yet
        // in the field.
        if (id == android.R.id.paste && pasteCallback != null)
            pasteCallback.onPaste();
        return super.onTextContextMenuItem(id);
    }

    public void setOnPasteCallback(OnPasteCallback cb) {
        pasteCallback = cb;
    }
}
