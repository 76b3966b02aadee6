/*
 * Shows a two-button confirmation dialog with a title, built from a fixed layout and dialog style.
 * Text and listener setters return the dialog so calls can be chained. Either button runs its
 * optional callback and then dismisses the dialog.
 */
package com.zaltatro.welvanix.syvenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatro.sveditimpl.R;

import app.sv.util.ThemeColors;

public class TipsDialog extends Dialog implements View.OnClickListener {


    private Context context;
    private TextView cancelButton;
    private TextView exitButton;
    private TextView titleView;
    private ScrollView scrollView;
    private OnRightClick rightClickListener;
    private OnLeftClick leftClickListener;

    public TipsDialog(Context context) {
        super(context, R.style.syveNorDialogStyle);
        this.context = context;
        // Views are looked up here, so the text setters work as soon as the dialog is constructed.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.sv_dialog_logout);
        cancelButton =  findViewById(R.id.bt_logout_dailog_cancle);
        exitButton =  findViewById(R.id.bt_logout_dailog_exit);
        // A non-zero colour from ThemeColors is used for the exit button; 0 falls back to the
        // resource colour.
        int color = ThemeColors.themeColor();
        if (color != 0) {
            exitButton.setTextColor(color);
        } else {
            exitButton.setTextColor(getContext().getResources().getColor(R.color.sv_theme_color));
        }
        scrollView = findViewById(R.id.sv_pick_scrollView);

        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        titleView =  findViewById(R.id.tv_logoutdialog_title);
        // Touches outside the dialog don't close it.
        setCanceledOnTouchOutside(false);
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    public TipsDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    /**
     * Replaces any earlier left listener; with null the cancel button only dismisses.
     */
    public TipsDialog setOnLeftClickListener(OnLeftClick onClickListener) {
        leftClickListener = onClickListener;
        return this;
    }

    public TipsDialog setOnRightClickListener(OnRightClick onClickListener) {
        rightClickListener = onClickListener;
        return this;
    }

    public TipsDialog setExitText(String text) {
        exitButton.setText(text);
        return this;
    }

    public TipsDialog setTitleText(String content) {
        titleView.setText(content);
        return this;
    }


    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so only the two buttons wired in initViews reach a callback.
        int i = view.getId();
        if (i == R.id.bt_logout_dailog_cancle) {
            if (leftClickListener != null) {
                leftClickListener.onLeftClick();
            }
        } else if (i == R.id.bt_logout_dailog_exit) {
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }

        }
        // Dismisses after every button click, whether or not a callback was registered.
        dismiss();
    }

    /**
     * Listener for clicks on the left (cancel) button,
     * registered with setOnLeftClickListener.
     */
    public interface OnLeftClick {

        /**
         * On left click.
         */
        public void onLeftClick();
    }

    /**
     * Listener for the right (exit) button, registered with setOnRightClickListener and called
     * before the dialog dismisses.
     */
    public interface OnRightClick {

        /**
         * On right click.
         */
        public void onRightClick();
    }
}
