package com.zaltatro.common.base;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An input row: an edit text followed by a clear icon (shown while the field has focus and
 * text; a click empties it), a tip icon (shown by setShowTipIcon, e.g. to mark a wrong entry) and
 * an arrow icon (shown by setShowArrowIcon, e.g. to open a list of earlier entries). Typing
 * reaches the OnTextChanged listener with the new text; the tip stays until the page hides it.
 */
public class KGInputEditText extends LinearLayout {

    /** The text of the field changed. */
    public interface OnTextChanged {
        void onTextChanged(String text);
    }

    /** The field gained or lost focus. */
    public interface OnFocusChangedListener {
        void onFocusChanged(View v, boolean hasFocus);
    }

    private final LinearLayout linearLayout;
    private final EditText editText;
    private final ImageView clearIcon;
    private final ImageView tipIcon;
    private final ImageView arrowIcon;
    private boolean showTipIcon;
    private boolean showArrowIcon;
    private OnTextChanged onTextChanged;
    private OnFocusChangedListener onFocusChangedListener;

    public KGInputEditText(Context context) {
        this(context, null);
    }

    public KGInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context, attrs);
        editText.setId(View.NO_ID);
        editText.setBackground(null);
        linearLayout.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearIcon = new ImageView(context);
        clearIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearIcon.setVisibility(GONE);
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        linearLayout.addView(clearIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tipIcon = new ImageView(context);
        tipIcon.setImageResource(android.R.drawable.ic_dialog_alert);
        tipIcon.setVisibility(GONE);
        linearLayout.addView(tipIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowIcon = new ImageView(context);
        arrowIcon.setVisibility(GONE);
        linearLayout.addView(arrowIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
                if (onTextChanged != null) {
                    onTextChanged.onTextChanged(s.toString());
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon();
                if (onFocusChangedListener != null) {
                    onFocusChangedListener.onFocusChanged(v, hasFocus);
                }
            }
        });
    }

    private void updateClearIcon() {
        boolean show = editText.hasFocus() && editText.length() > 0 && !showTipIcon;
        clearIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    /** The text typed so far, as a String ("" when empty). */
    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public ImageView getClearIcon() {
        return clearIcon;
    }

    public ImageView getTipIcon() {
        return tipIcon;
    }

    public ImageView getArrowIcon() {
        return arrowIcon;
    }

    /** Shows or hides the tip icon; while it shows, the clear icon stays hidden. */
    public void setShowTipIcon(boolean show) {
        showTipIcon = show;
        tipIcon.setVisibility(show ? VISIBLE : GONE);
        updateClearIcon();
    }

    public boolean isShowTipIcon() {
        return showTipIcon;
    }

    public boolean isTipIconShowing() {
        return showTipIcon && tipIcon.getVisibility() == VISIBLE;
    }

    public void setShowArrowIcon(boolean show) {
        showArrowIcon = show;
        arrowIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isShowArrowIcon() {
        return showArrowIcon;
    }

    public boolean isArrowIconShowing() {
        return showArrowIcon && arrowIcon.getVisibility() == VISIBLE;
    }

    public void setOnTextChanged(OnTextChanged listener) {
        this.onTextChanged = listener;
    }

    public void setOnFocusChangedListener(OnFocusChangedListener listener) {
        this.onFocusChangedListener = listener;
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /** With true the text is masked as a password, with false it shows in clear. */
    public void setPassword(boolean password) {
        int selection = editText.getSelectionEnd();
        if (password) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(null);
        }
        if (selection >= 0 && selection <= editText.length()) {
            editText.setSelection(selection);
        }
    }
}
