/*
 * Most show requests end in one of two private paths: showInternal for text and showView for a
 * custom View. Each path drops empty input on the calling thread and then does all toast work on
 * the main thread through runOnMain. currentToast is read and written only inside those
 * main-thread runnables and in cancel(), so it needs no lock; each show cancels the toast it holds
 * and replaces it. Resource ids become text first through text(), which yields null on failure,
 * and the show path then does nothing. createToast and makeToast bypass this shared state.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.context2.AppState;

/**
 * Shows toasts from any thread: the work is posted to the main thread. One toast is current at a
 * time; a new one cancels the one before it. The "result", "success" and "fail" forms take a
 * success flag or a kind only to word the same plain toast.
 */
public class ToastUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast currentToast;
    /**
     * Whether CustomToast may keep reusing its toast object between shows.
     */
    private static boolean reuseToast;
    /**
     * Written only by recordToast, which the text path calls and the View path does not.
     */
    private static volatile CharSequence lastText;
    private static volatile long lastTextTime;

    /**
     * Runs inline on the main thread, so a show from the UI thread is visible before the call
     * returns. From other threads the work is posted and runs after earlier main-thread messages,
     * in posting order.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * A null context falls back to the application-wide context from AppState; callers that pass
     * no context, such as showResource and showDebug, rely on this.
     */
    private static Context contextOrApp(Context context) {
        return context != null ? context : AppState.getContext();
    }

    /**
     * Any failure yields null, for example an unknown resource id or a null context from both
     * sources; showInternal treats null as empty and shows nothing. The id is resolved on the
     * calling thread, before the hop to the main thread.
     */
    private static CharSequence text(Context context, int resId) {
        try {
            return contextOrApp(context).getText(resId);
        } catch (Exception e) {
            return null;
        }
    }

    private static void showInternal(Context context, final CharSequence text, final int duration, final boolean centered) {
        // Checked on the caller's thread, so empty or null text costs no main-thread post and
        // leaves the current toast showing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Prefers the application context so the toast does not hold an Activity; falls back to
        // the resolved context when getApplicationContext() returns null.
        final Context ctx = contextOrApp(context).getApplicationContext() != null
                ? contextOrApp(context).getApplicationContext() : contextOrApp(context);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Hides the previous toast first, so rapid calls show only the newest text instead
                // of queueing each one.
                if (currentToast != null) {
                    currentToast.cancel();
                }
                // Any duration other than LENGTH_LONG becomes LENGTH_SHORT; a millisecond value
                // such as 3000, for example, is shown as short.
                Toast toast = Toast.makeText(ctx, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (centered) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                // Stored before show() so that a cancel() posted later finds and hides this toast.
                currentToast = toast;
                recordToast(text);
                toast.show();
            }
        });
    }

    private static void showView(Context context, final View view, final int duration) {
        if (view == null) {
            return;
        }
        final Context ctx = contextOrApp(context);
        runOnMain(new Runnable() {
            @Override
            @SuppressWarnings("deprecation")
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                }
                // The View path always centres the toast and does not call recordToast. Unlike
                // showInternal, it calls getApplicationContext() with no fallback. Duration is
                // clamped the same way.
                Toast toast = new Toast(ctx.getApplicationContext());
                toast.setView(view);
                toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                currentToast = toast;
                toast.show();
            }
        });
    }

    // ---- text ----

    public static void showToast(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, int resId) {
        // The text is resolved with the given context's resources before the show is posted.
        showInternal(context, text(context, resId), Toast.LENGTH_SHORT, false);
    }

    /**
     * duration goes through the clamp in showInternal, so only LENGTH_LONG gives a long toast.
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        showInternal(context, text, duration, false);
    }

    public static void showToast(Context context, boolean success, CharSequence text) {
        // Unlike the other showToast overloads this one is centred, because it routes through
        // showResultToast.
        showResultToast(context, success, text);
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, CharSequence text, int duration) {
        showInternal(context, text, duration, false);
    }

    public static void showShort(CharSequence text) {
        showToast(text);
    }

    public static void showShortToast(CharSequence text) {
        showToast(text);
    }

    public static void showShortToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showShortToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showLong(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(Context context, int resId) {
        showInternal(context, text(context, resId), Toast.LENGTH_LONG, false);
    }

    public static void showToastLong(Context context, CharSequence text) {
        showLongToast(context, text);
    }

    public static void showToastLong(Context context, int resId) {
        showLongToast(context, resId);
    }

    public static void showMessage(CharSequence text) {
        showToast(text);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showText(CharSequence text) {
        showToast(text);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showText(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showTextToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showShortTextToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastMessage(Context context, boolean success, CharSequence text) {
        showResultToast(context, success, text);
    }

    public static void showToastText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void toast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void toastMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void postToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showMsg(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showGlobal(CharSequence text) {
        showToast(text);
    }

    public static void showTip(CharSequence text) {
        showToast(text);
    }

    public static void showTip(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showTipsToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showNotice(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showNoticeToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showAlertToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showAppToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastInApp(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastInContext(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastInFragment(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastWithContext(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showActivityToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showInActivity(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showOnActivity(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showLoginToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showAccountToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showCancelToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showInvalidFileToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showDownloadFailToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showRetryToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastForce(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showCenteredToast(Context context, boolean centered, CharSequence text) {
        // The only text entry point that lets the caller choose centring; showResultToast forces
        // centring on, and the other text forms leave the default gravity.
        showInternal(context, text, Toast.LENGTH_SHORT, centered);
    }

    // ---- resources ----

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showResToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showTextRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastResId(int resId) {
        // Same result as showResource, which passes null and lets contextOrApp pick the same
        // AppState context.
        showToast(AppState.getContext(), resId);
    }

    public static void showToastResId(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessageRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showResource(int resId) {
        showToast(null, resId);
    }

    // ---- kinds: error, warning, success, result ----

    public static void showErrorToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showErrorToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showError(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showFailToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showFailToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showFailure(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showFailure(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showWarningToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showWarningToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showWarnToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showSuccessToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showSuccess(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showSuccess(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showSuccess(Context context, boolean success, CharSequence text) {
        showResultToast(context, success, text);
    }

    /**
     * A toast for the outcome of an action; centred, like the toasts with a result icon.
     */
    public static void showResultToast(Context context, boolean success, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT, true);
    }

    public static void showResult(Context context, boolean success, CharSequence text) {
        showResultToast(context, success, text);
    }

    public static void showStateToast(Context context, boolean success, CharSequence text) {
        showResultToast(context, success, text);
    }

    public static void showToastWithResult(Context context, boolean success, CharSequence text) {
        showResultToast(context, success, text);
    }

    public static void showResultToastImmediately(Context context, boolean success, CharSequence text) {
        // Off the main thread, both the cancel and the show are posted to the same Handler, so the
        // cancel runs first. On the main thread both run inline in the same order.
        cancel();
        showResultToast(context, success, text);
    }

    public static void showToastWithIcon(Context context, boolean success, CharSequence text) {
        showResultToast(context, success, text);
    }

    /**
     * A centred toast with the icon drawn left of the text.
     */
    @SuppressWarnings("deprecation")
    public static void showToastWithIcon(final Context context, final int iconRes, final CharSequence text, final int duration) {
        // Checked before posting; the icon and text view are then built on the main thread.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context ctx = contextOrApp(context).getApplicationContext();
                android.widget.TextView view = new android.widget.TextView(ctx);
                view.setText(text);
                view.setGravity(Gravity.CENTER_VERTICAL);
                // The drawable goes in the left slot; an iconRes of 0 leaves that slot empty,
                // which gives plain centred text.
                view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                // 6 dp converted to pixels and truncated: density 2.0 gives 12 px, and density
                // 2.75 gives 16.5, truncated to 16.
                view.setCompoundDrawablePadding((int) (6 * ctx.getResources().getDisplayMetrics().density));
                // This already runs on the main thread, so showView's runOnMain runs inline and
                // the toast appears within this same message.
                showView(ctx, view, duration);
            }
        });
    }

    // ---- views ----

    public static void showCustomToast(Context context, View view, int duration) {
        showView(context, view, duration);
    }

    public static void showViewToast(Context context, View view, int duration) {
        showView(context, view, duration);
    }

    public static void showToastView(Context context, View view, int duration) {
        showView(context, view, duration);
    }

    public static Toast createToast(Context context) {
        // Returned without being shown and not stored in currentToast, so cancel() will not hide
        // it; the caller owns it.
        return Toast.makeText(contextOrApp(context), "", Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context, CharSequence text) {
        // Shown on the calling thread with no hop, so that thread must have a Looper. The toast is
        // not tracked in currentToast and does not cancel or replace the current one.
        Toast toast = Toast.makeText(contextOrApp(context), text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    // ---- debug ----

    /**
     * Shown only while logging is on (test builds).
     */
    public static void showDebugToast(Context context, CharSequence text) {
        // The flag is read on every call, so a change to logging takes effect for the next debug
        // toast.
        if (DebugLog.anyLogEnabled) {
            showToast(context, text);
        }
    }

    public static void showDebugToast(CharSequence text) {
        showDebugToast(null, text);
    }

    public static void showDebug(CharSequence text) {
        showDebugToast(null, text);
    }

    // ---- state ----

    public static void cancel() {
        // Posted like the shows, so when called off the main thread it returns before the toast is
        // hidden. A show posted earlier from the same thread runs first and is then hidden.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                    // Cleared so the next show has nothing to cancel; a second cancel() in a row
                    // does nothing.
                    currentToast = null;
                }
            }
        });
    }

    public static void cancelToast() {
        cancel();
    }

    public static void cancelAll() {
        cancel();
    }

    /**
     * Clears the current toast before a new one replaces it.
     */
    public static void prepare() {
        cancel();
    }

    public static boolean isReuseToast() {
        return reuseToast;
    }

    /**
     * Notes the text of a toast about to be shown, with the time.
     */
    public static void recordToast(CharSequence text) {
        // showInternal calls this on the main thread right before show(), so the recorded time is
        // the show time, in wall-clock milliseconds from System.currentTimeMillis().
        lastText = text;
        lastTextTime = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            // For the text Saved, the logged line reads "toast: Saved @" followed by the
            // millisecond time.
            DebugLog.logDebugPair("ToastUtil", "toast: " + text + " @" + lastTextTime);
        }
    }
}
