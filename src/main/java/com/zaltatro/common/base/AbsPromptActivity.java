package com.zaltatro.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.zaltatro.common.base.graymode.AbsGrayModeActivity;

/**
 * An activity that prompts: short toasts, and one progress dialog at a time (shown again it is
 * reused, dismissed it is dropped). It also owns a background thread for its work (getWorkLooper),
 * started on first use and quit when the activity is destroyed.
 */
public abstract class AbsPromptActivity extends AbsGrayModeActivity {

    /** The progress dialog while shown (subclasses dismiss it on their own teardown). */
    protected ProgressDialog mProgressDialog;
    /** The activity's work thread, once started by getWorkLooper. */
    protected HandlerThread mWorker;
    /** This activity as the context its subclasses report and start things with. */
    protected Context mContext = this;

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(final CharSequence msg) {
        if (msg == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A toast at the given place on the screen (Gravity and offsets as Toast.setGravity takes). */
    public void showToast(final CharSequence msg, final int gravity, final int xOffset, final int yOffset) {
        if (msg == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(gravity == 0 ? Gravity.CENTER : gravity, xOffset, yOffset);
                toast.show();
            }
        });
    }

    public void showToast(int resId, int gravity, int xOffset, int yOffset) {
        showToast(getString(resId), gravity, xOffset, yOffset);
    }

    public void showSuccessedToast(CharSequence msg) {
        showToast(msg);
    }

    public void showFailToast(CharSequence msg) {
        showToast(msg);
    }

    public void showProgressDialog() {
        showProgressDialog(true, null);
    }

    /** Shows the progress dialog with the message (none when null); cancelable by back or not. */
    public void showProgressDialog(final boolean cancelable, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(AbsPromptActivity.this);
                    mProgressDialog.setIndeterminate(true);
                }
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setMessage(message);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
        });
    }

    /** The default progress dialog; the listener hears when it is dismissed (may be null). */
    public void showProgressDialog(final android.content.DialogInterface.OnDismissListener dismissListener) {
        showProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.setOnDismissListener(dismissListener);
                }
            }
        });
    }

    /**
     * The default progress dialog, asked for by the page of the route id pageId (KGRouter mapping,
     * e.g. the share page) at its position code; the ids only name the asker, the dialog is the same.
     */
    public void showProgressDialog(int pageId, int position) {
        showProgressDialog();
    }

    /** As showProgressDialog(pageId, position), with the cancelable flag and message of showProgressDialog(cancelable, message). */
    public void showProgressDialog(int pageId, int position, boolean cancelable, String message) {
        showProgressDialog(cancelable, message);
    }

    /**
     * As showProgressDialog(pageId, position), cancelable by back or not, the listener hearing when
     * it is dismissed (may be null).
     */
    public void showProgressDialog(final boolean cancelable, int pageId, int position,
            final android.content.DialogInterface.OnDismissListener dismissListener) {
        showProgressDialog(cancelable, null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.setOnDismissListener(dismissListener);
                }
            }
        });
    }

    /** The progress dialog without a message that back can't cancel. */
    public void showCannotCacenlProgressDialog() {
        showProgressDialog(false, null);
    }

    /**
     * The progress dialog that back can't cancel, with the message of the string resource; the key
     * listener (may be null) hears the keys pressed while it shows (AbsBaseActivity drops it on destroy).
     */
    public void showCannotCacenlProgressDialog(int messageResId, final android.content.DialogInterface.OnKeyListener keyListener) {
        showProgressDialog(false, getString(messageResId));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.setOnKeyListener(keyListener);
                }
            }
        });
    }

    /** The default progress dialog: no message, cancelable by back. */
    public void showProgressDefaultDialog() {
        showProgressDialog();
    }

    /** A toast with the icon drawn left of the text, for duration (Toast.LENGTH_SHORT/LONG). */
    public void showToastWithIcon(final android.graphics.drawable.Drawable icon, final CharSequence msg, final int duration) {
        if (msg == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.widget.TextView view = new android.widget.TextView(getApplicationContext());
                view.setText(msg);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                view.setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
                Toast toast = new Toast(getApplicationContext());
                toast.setView(view);
                toast.setDuration(duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public boolean isProgressDialogShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    /** The work thread's priority (android.os.Process levels); subclasses doing background work lower it. */
    protected int getWorkLooperThreadPriority() {
        return android.os.Process.THREAD_PRIORITY_DEFAULT;
    }

    public Looper getWorkLooper() {
        synchronized (this) {
            if (mWorker == null) {
                mWorker = new HandlerThread(getClass().getSimpleName(), getWorkLooperThreadPriority());
                mWorker.start();
            }
            return mWorker.getLooper();
        }
    }

    @Override
    public void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        synchronized (this) {
            if (mWorker != null) {
                mWorker.quit();
                mWorker = null;
            }
        }
        super.onDestroy();
    }
}
