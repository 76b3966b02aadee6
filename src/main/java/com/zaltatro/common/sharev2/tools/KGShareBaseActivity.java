/*
 * Adds share-screen helpers to AbsFrameworkActivity: a delayed close, a guard against taps that
 * come right after the progress dialog hides, and toasts that can be requested from any thread.
 * dismissProgressDialog records the time that isFastClickAfterDialogDismiss compares against, so
 * the two depend on each other.
 */
package com.zaltatro.common.sharev2.tools;

import android.os.Message;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import toast.ToastHelper;

public class KGShareBaseActivity extends AbsFrameworkActivity {
    /**
     * Stays 0 until the first dismissProgressDialog, so isFastClickAfterDialogDismiss returns
     * false before any dismiss.
     */
    private long lastDismissTime = 0;
    public void close() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 481371345629741L).isSupported) {
            return;
        }
        // Finishes 300 ms later instead of at once, and skips the call if the activity is already
        // finishing by then, so repeated close calls finish it only once.
        new SafeHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (KGShareBaseActivity.super.isFinishing())
                    return;
                KGShareBaseActivity.super.finish();
            }
        }.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * 隐藏进度条并记录隐藏时间
     */
    @Override
    public void dismissProgressDialog() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 481375640597038L).isSupported) {
            return;
        }
        super.dismissProgressDialog();
        lastDismissTime = System.currentTimeMillis();
    }

    public boolean isFastClickAfterDialogDismiss() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 481379935564335L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True within 1000 ms, inclusive. Dismissed at 5000, a check at 5800 gives 800 and returns
        // true; a check at 6001 gives 1001 and returns false.
        return System.currentTimeMillis() - lastDismissTime <= 1000;
    }
    public void showTostOnUiThread(final CharSequence text, final int duration) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(text, duration, this, 481384230532136L).isSupported) {
            return;
        }
        // The toast is shown on the UI thread, so this method can be called from a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.makeText(KGShareBaseActivity.this, text, duration).show();
            }
        });
    }

}
