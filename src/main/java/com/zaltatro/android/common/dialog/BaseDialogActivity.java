package com.zaltatro.android.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;

/**
 * An activity shown as a dialog: a title and two buttons (first = ok, second = cancel) looked up
 * in whatever layout the subclass sets. Button taps go to onFirstButtonClick/onSecondButtonClick,
 * which default to onPositiveButtonClick/onNegativeButtonClick; cancel closes the dialog.
 * A subclass that sets its own listeners on these buttons replaces this wiring.
 */
public abstract class BaseDialogActivity extends FragmentActivity {

    /** Set before super.onCreate by a subclass that brings its whole window layout. */
    protected boolean useCustomLayout = false;

    protected Context mContext;

    protected TextView titleText;
    protected Button firstButton;
    protected Button secondButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!useCustomLayout) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public Activity getActivity() {
        return this;
    }

    public void showToast(int resId) {
        ToastUtil.show(this, resId);
    }

    public void showToast(CharSequence msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindDialogViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindDialogViews();
    }

    private void bindDialogViews() {
        titleText = (TextView) findViewById(R.id.common_dialog_title_text);
        View first = findViewById(R.id.common_dialog_btn_ok);
        View second = findViewById(R.id.common_dialog_btn_cancel);
        firstButton = first instanceof Button ? (Button) first : null;
        secondButton = second instanceof Button ? (Button) second : null;
        if (firstButton != null) {
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFirstButtonClick(v);
                }
            });
        }
        if (secondButton != null) {
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSecondButtonClick(v);
                }
            });
        }
    }

    /** Dismisses the waiting dialog; this activity shows none of its own, so there is nothing to dismiss. */
    public void dismissProgressDialog() {
    }

    public void setTitleText(CharSequence title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleResource(int resId) {
        if (titleText != null) {
            titleText.setText(resId);
        }
    }

    public void setPositiveButtonText(CharSequence text) {
        if (firstButton != null) {
            firstButton.setText(text);
        }
    }

    public void setNegativeButtonText(CharSequence text) {
        if (secondButton != null) {
            secondButton.setText(text);
        }
    }

    protected void onFirstButtonClick(View view) {
        onPositiveButtonClick(view);
    }

    protected void onSecondButtonClick(View view) {
        onNegativeButtonClick(view);
    }

    protected void onPositiveButtonClick(View view) {
    }

    protected void onNegativeButtonClick(View view) {
        finish();
    }
}
