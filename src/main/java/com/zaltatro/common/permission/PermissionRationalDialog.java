/*
 * Shows a rationale dialog before a permission request. It has a bold title, a message, an
 * optional location line, and positive and negative buttons. The constructors only store the
 * texts. onCreate looks up the views, applies the texts and wires the buttons. Button clicks and
 * outside touches go to three separately settable listeners, and no code here calls dismiss.
 */
package com.zaltatro.common.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.user.CommonEnvManager;
import com.zaltatro.common.R;
import com.zaltatro.common.R;

/**
 * 应用申请权限前弹窗.
 */
public class PermissionRationalDialog extends Dialog implements View.OnClickListener {
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mLocationTv;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;

    private DialogInterface.OnClickListener mOnClickListener = null;
    private DialogInterface.OnCancelListener mOnCancelListener = null;
    /**
     * Fired from onTouchEvent when a touch lands outside the window bounds.
     */
    private DialogInterface.OnCancelListener mOnOutsideClickListener = null;

    private String mTitleText = "";
    private String mContentText = "";
    /**
     * An empty value hides the location line in onCreate; the two-text constructor leaves it
     * empty.
     */
    private String mLocationText = "";


    @Deprecated
    public PermissionRationalDialog(@NonNull Context context, @StringRes int titleResId, @StringRes int contentResId, @StringRes int locationResId) {
        super(context, R.style.PopDialogTheme);
        mTitleText = context.getString(titleResId);
        mContentText = context.getString(contentResId);
        mLocationText = context.getString(locationResId);
    }

    @Deprecated
    public PermissionRationalDialog(@NonNull Context context, String titleText, String contentText, String locationText) {
        super(context, R.style.PopDialogTheme);
        mTitleText = titleText;
        mContentText = contentText;
        mLocationText = locationText;
    }

    public PermissionRationalDialog(@NonNull Context context, String titleText, String contentText) {
        super(context, R.style.PopDialogTheme);
        mTitleText = titleText;
        mContentText = contentText;
    }

    /**
     * Event coordinates are relative to the window, so a point is outside only when it is beyond
     * the decor view's edges by more than the window touch slop; with a decor view 1000 px wide
     * and a slop of 16, x = 1010 counts as inside and x = 1017 as outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        Window window = getWindow();
        // With no window, no touch is treated as outside.
        if (window == null) {
            return false;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View v) {
        // Neither branch closes the dialog, and a missing listener turns the click into a no-op.
        if (v.getId() == R.id.positiveBtn) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this, 0);
            }
        } else if (v.getId() == R.id.negativeBtn) {
            if (mOnCancelListener != null) {
                mOnCancelListener.onCancel(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields stay null until onCreate runs, which is why the texts are held in
        // strings until this point.
        setContentView(R.layout.permission_rational_dialog);
        mTitleTv = (TextView) findViewById(R.id.permission_rational_dialog_title);
        mLocationTv = (TextView) findViewById(R.id.permission_rational_dialog_location);
        mTitleTv.setText(mTitleText);
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mContentTv = (TextView) findViewById(R.id.permission_rational_dialog_content);
        mContentTv.setText(mContentText);
        if (TextUtils.isEmpty(mLocationText)) {
            mLocationTv.setVisibility(View.GONE);
        } else {
            mLocationTv.setVisibility(View.VISIBLE);
            mLocationTv.setText(mLocationText);
        }
        mPositiveBtn = (TextView) findViewById(R.id.positiveBtn);
        mPositiveBtn.setOnClickListener(this);
        mNegativeBtn = (TextView) findViewById(R.id.negativeBtn);
        mNegativeBtn.setOnClickListener(this);
        // When this flag is on, fixed dip sizes replace the layout's: 20 for the title and 16 for
        // the content and location.
        if (CommonEnvManager.isFlag215()) {
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mLocationTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The outside listener is notified first, and the base Dialog then still handles the
        // event.
        if (isOutOfBounds(getContext(), event)) {
            if (mOnOutsideClickListener != null) {
                mOnOutsideClickListener.onCancel(this);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Overrides Dialog's method without calling super, so this listener is fired only by the
     * negative button and the base Dialog gets no cancel listener from this call.
     */
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setOnOutsideClickListener(DialogInterface.OnCancelListener onOutsideClickListener) {
        mOnOutsideClickListener = onOutsideClickListener;
    }
}
