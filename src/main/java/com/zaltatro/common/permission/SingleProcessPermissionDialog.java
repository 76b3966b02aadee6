/*
 * Builds a modal dialog from a fixed layout with a title, a body container and two buttons, all of
 * which stay hidden until a caller's setter shows them. The constructor inflates the layout, then
 * hides the optional parts and routes both buttons' clicks to this dialog. The setters return the
 * dialog so calls can be chained before it is shown. A button click dismisses the dialog, then
 * calls that button's stored listener if one was set.
 */
package com.zaltatro.common.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.button.KGCommonButton;

/**
 * 权限弹框
 */
public class SingleProcessPermissionDialog extends Dialog implements View.OnClickListener {
    private TextView mTitle;
    private FrameLayout mBodyArea;
    private KGCommonButton mNegativeBtn;
    private KGCommonButton mPositiveBtn;

    /**
     * Both stay null until a setter stores one; a click with no listener only dismisses.
     */
    private DialogInterface.OnClickListener negativeClickListener;
    private DialogInterface.OnClickListener positiveClickListener;

    SingleProcessPermissionDialog(@NonNull Context context) {
        super(context, R.style.PopDialogTheme);
        inflateView();

        // Must run after inflateView, because it uses the views that inflateView looks up.
        initView();
    }

    private void inflateView() {
        setContentView(R.layout.permission_dialog_layout);
        View root = findViewById(R.id.ll_pop_dialog);
        mTitle = root.findViewById(R.id.title);
        mBodyArea = root.findViewById(R.id.bodyArea);
        mNegativeBtn = root.findViewById(R.id.negativeBtn);
        mPositiveBtn = root.findViewById(R.id.positiveBtn);
    }

    private void initView() {
        mTitle.setVisibility(View.GONE);
        mNegativeBtn.setVisibility(View.GONE);
        mPositiveBtn.setVisibility(View.GONE);

        mNegativeBtn.setOnClickListener(this);
        mPositiveBtn.setOnClickListener(this);

        /**
         * 默认取消态
         */
        int color = Color.parseColor("#888888");
        // The negative button gets a fixed grey state at construction, before any setter shows it.
        mNegativeBtn.setButtonState(new CustomButtonState(color, 0, color));
    }

    public SingleProcessPermissionDialog addBodyView(View bodyView) {
        // Each call appends another view, and earlier body views stay in place.
        mBodyArea.addView(bodyView);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mNegativeBtn) {
            this.dismiss();
            if (negativeClickListener != null) {
                // Both buttons pass 0 as the second argument, so a listener shared by the two
                // cannot tell them apart by that value.
                negativeClickListener.onClick(this, 0);
            }
        } else if (v == mPositiveBtn) {
            this.dismiss();
            if (positiveClickListener != null) {
                positiveClickListener.onClick(this, 0);
            }
        }
    }

    /**
     * 取消按钮及点击事件
     */
    public SingleProcessPermissionDialog setNegativeTextAndListener(@StringRes int resId, DialogInterface.OnClickListener listener) {
        // Calling this again replaces both the text and the earlier listener.
        mNegativeBtn.setVisibility(View.VISIBLE);
        mNegativeBtn.setText(resId);
        negativeClickListener = listener;
        return this;
    }

    /**
     * 确定按钮及点击事件
     */
    public SingleProcessPermissionDialog setPositiveTextAndListener(@StringRes int resId, DialogInterface.OnClickListener listener) {
        mPositiveBtn.setVisibility(View.VISIBLE);
        mPositiveBtn.setText(resId);
        positiveClickListener = listener;
        return this;
    }

    public SingleProcessPermissionDialog setTitleString(@StringRes int resId) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(resId);
        return this;
    }
}
