package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * The SSA dialog operation of one process side (CallbackTransitManager keeps one for the support
 * process, one for the main): it holds the SSA dialog page and the SSA function page shown for it,
 * weakly, so a finished page is not kept alive; reset drops both when the dialog goes away.
 */
public class LocalMusicUris {
    private final boolean supportProcess;
    private WeakReference<Activity> dialogActivity;
    private WeakReference<Activity> funcActivity;

    public LocalMusicUris(boolean supportProcess) {
        this.supportProcess = supportProcess;
    }

    public void attachDialogActivity(Activity activity) {
        dialogActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public void attachFuncActivity(Activity activity) {
        funcActivity = activity == null ? null : new WeakReference<>(activity);
        // As SsaOperationDelegate.init: the function page opens the verify page its intent names, then closes.
        Intent intent = activity.getIntent();
        SsaFuncUtils.openFlexoWebActivity(activity, intent.getStringExtra(SsaFuncUtils.verifyCommonUrlKey), intent.getStringExtra(SsaFuncUtils.verifyIsMiniappKey));
        activity.finish();
    }

    public void reset() {
        dialogActivity = null;
        funcActivity = null;
    }

    @Override
    public String toString() {
        return "LocalMusicUris{support=" + supportProcess
                + ", dialog=" + (dialogActivity == null ? null : dialogActivity.get())
                + ", func=" + (funcActivity == null ? null : funcActivity.get()) + "}";
    }
}
