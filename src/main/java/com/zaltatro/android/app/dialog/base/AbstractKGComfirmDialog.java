/*
 * Base for dialogs with an OK and a cancel button, built on CommonDialogBase. When content is set,
 * onContentChanged looks up the two buttons and two divider views, throwing if any is missing, and
 * wires the buttons to fixed click sequences. Each sequence calls the ActionStartEndListener start
 * hook and then the subclass hook (onOkClicked or onCancelClicked), and hides the keyboard. It
 * then lets the subclass fill resultBundle for an OnButtonClickListener, calls the optional
 * okCallback or cancelCallback, ends, dismisses and sends a statistic. Subclasses customise
 * behaviour through the three empty protected hooks, the callback fields and the public setters.
 */
package com.zaltatro.android.app.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.ui.dialog.CommonDialogBase;

import com.zaltatro.common.R;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * 带确认和取消按钮的自定义模板对话框基类
 */
public abstract class AbstractKGComfirmDialog extends CommonDialogBase {
    /**
     * Both buttons stay null until onContentChanged runs, so the text and visibility setters must
     * not be called before content is set.
     */
    protected Button okButton;
    protected Button cancelButton;
    private View bottomDividerLine;
    private View buttonDividerLine;
    /**
     * When false, OK leaves the dialog open and skips onOkEnd; cancel dismisses regardless of this
     * flag.
     */
    private boolean autoDismiss = true;

    private OnButtonClickListener buttonClickListener;
    /**
     * Only the listener constructor creates this bundle; the other constructors leave it null. It
     * is read only when buttonClickListener is non-null, and only that same constructor sets
     * buttonClickListener.
     */
    protected Bundle resultBundle;

    public interface ActionStartEndListener {
        void onOkStart();

        void onCancelStart();

        void onOkEnd();

        void onCancelEnd();
    }

    protected ActionStartEndListener actionListener;

    public AbstractKGComfirmDialog(Context context, DialogInfoBean bean) {
        super(context, bean);
    }

    public AbstractKGComfirmDialog(Context context) {
        super(context);
    }

    public AbstractKGComfirmDialog(Activity activity) {
        super(activity);
    }

    public AbstractKGComfirmDialog(Activity activity, OnButtonClickListener listener) {
        this(activity);
        buttonClickListener = listener;
        resultBundle = new Bundle();
    }

    /**
     * Cancel order: start hook, subclass hook, keyboard hidden, result filled and reported, then
     * cancelCallback, end hook, dismiss and statistic code 2; the dialog is always dismissed here.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                actionListener.onCancelStart();
            }

            onCancelClicked(v);

            hideKeyboard(v);

            if (buttonClickListener != null) {
                onFillResult(resultBundle);
                buttonClickListener.onCancelResult(resultBundle);
            }

            if (cancelCallback != null) {
                cancelCallback.onClick(v);
            }

            if (actionListener != null) {
                actionListener.onCancelEnd();
            }

            dismiss();

            sendStatistic(2);
        }
    };
    protected View.OnClickListener cancelCallback = null;

    protected View.OnClickListener okCallback = null;

    /**
     * OK mirrors the cancel sequence, but both the end hook and dismiss depend on autoDismiss;
     * statistic code 1 is sent either way.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                actionListener.onOkStart();
            }

            onOkClicked(v);

            hideKeyboard(v);

            if (buttonClickListener != null) {
                onFillResult(resultBundle);
                buttonClickListener.onConfirmResult(resultBundle);
            }

            if (okCallback != null) {
                okCallback.onClick(v);
            }

            if (autoDismiss) {
                if (actionListener != null) {
                    actionListener.onOkEnd();
                }
                dismiss();
            }

            sendStatistic(1);
        }

    };

    public void setCancelButtonVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    /**
     * Toggles only the OK button and the divider between the buttons; the cancel button keeps its
     * own visibility, set through setCancelButtonVisible.
     */
    public void setButtonsVisible(boolean visible) {

        okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        buttonDividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs after the dialog's content view is set. Each required view is checked in turn and the
     * first missing one throws a RuntimeException, so a layout must contain all four ids.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        bottomDividerLine = findViewById(R.id.common_dialog_bottom_divider_line);

        if (bottomDividerLine == null) {
            throw new RuntimeException(
                    "Your content must have a ImageButton whose id attribute is " + "'R.id.common_dialog_bottom_divider_line'");
        }

        buttonDividerLine = findViewById(R.id.common_dialog_button_divider_line);
        if (buttonDividerLine == null) {
            throw new RuntimeException(
                    "Your content must have a ImageButton whose id attribute is 'R.id.common_dialog_button_divider_line'");
        }

        okButton = (Button) findViewById(R.id.common_dialog_btn_ok);
        if (okButton == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is " +
                    "'R.id.common_dialog_btn_ok'");
        }

        cancelButton = (Button) findViewById(R.id.common_dialog_btn_cancel);
        if (cancelButton == null) {
            throw new RuntimeException("Your content must have a ImageButton whose id attribute is " +
                    "'R.id.common_dialog_btn_cancel'");
        }
        // Listeners are attached last, only after all four views were found.
        okButton.setOnClickListener(okClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    // ------------------------------subclass can override
    protected void onCancelClicked(View v) {

    }

    protected void onOkClicked(View v) {

    }

    /**
     * Called just before the bundle is passed to OnButtonClickListener, on both OK and cancel, so
     * a subclass writes its results into the shared resultBundle here.
     */
    protected void onFillResult(Bundle bundle) {

    }

    public interface OnButtonClickListener {

        public void onConfirmResult(Bundle bundle);

        public void onCancelResult(Bundle bundle);
    }

}
