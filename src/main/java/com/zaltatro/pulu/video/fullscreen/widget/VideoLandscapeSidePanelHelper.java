/*
 * Inflates a layout into a panel view on first use and hosts it in a dialog window pinned to the
 * right edge, 250 dp wide and full height, with a transparent background and no dimming. show()
 * creates the view and then the dialog once and reuses both afterwards, and the inflate listener
 * gets the new root view so the owner can bind its children. Each show passes the window to
 * VideoFullscreenController.setImmersiveWindow several times: while not focusable, after focus is
 * restored, and again on the next decor-view pass together with the host activity window.
 * Dismissal, whether from hide() or a touch outside, hides the panel view and runs the dismiss
 * runnable.
 */
package com.zaltatro.pulu.video.fullscreen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.pulu.video.fullscreen.controller.VideoFullscreenController;

import resources.Styles;

/**
 * 横屏右侧面板浮层复用类，负责 Dialog 创建、样式应用和生命周期管理
 */
final class VideoLandscapeSidePanelHelper {

    /**
     * Receives the root view once, right after the first inflation and before the view is placed
     * in the dialog.
     */
    interface OnPanelInflatedListener {
        void onPanelInflated(View panelView);
    }

    private final Context context;
    private final int layoutResId;
    private final OnPanelInflatedListener inflatedListener;
    /**
     * Runs from the dialog's dismiss listener, after the panel view has been set to GONE.
     */
    private final Runnable dismissListener;

    /**
     * Both are null until the first show() and are then kept for the life of the helper.
     */
    private Dialog dialog;
    private View panelView;

    VideoLandscapeSidePanelHelper(Context context, int layoutResId,
                                  OnPanelInflatedListener inflatedListener,
                                  Runnable dismissListener) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.inflatedListener = inflatedListener;
        this.dismissListener = dismissListener;
    }

    View getPanelView() {
        return panelView;
    }

    /**
     * The view comes first because the dialog takes it as its content. Visibility is reset to
     * VISIBLE because dismissal leaves it GONE. Focus is blocked only when the dialog is not yet
     * showing, but styling and focus restore run on every call, so a repeated show() re-applies
     * the window layout.
     */
    void show() {
        View view = ensurePanelView();
        if (view == null) {
            return;
        }
        Dialog dialog = ensureDialog(view);
        if (dialog == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (!dialog.isShowing()) {
            setNotFocusable(dialog);
            dialog.show();
        }
        applyWindowStyle(dialog);
        restoreFocusable(dialog);
    }

    /**
     * Dismissing a showing dialog goes through the dismiss listener, which hides the view and
     * notifies the caller; the else branch hides the view without notifying.
     */
    void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (panelView != null) {
            // Dialog 未在显示时直接隐藏视图
            panelView.setVisibility(View.GONE);
        }
    }

    boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    // --- Private ---

    private View ensurePanelView() {
        if (panelView != null) {
            return panelView;
        }
        // Inflated with a null parent, so the window layout set in applyWindowStyle decides the
        // panel's size.
        panelView = LayoutInflater.from(context).inflate(layoutResId, null);
        if (inflatedListener != null) {
            inflatedListener.onPanelInflated(panelView);
        }
        return panelView;
    }

    private Dialog ensureDialog(View view) {
        if (dialog != null) {
            return dialog;
        }
        dialog = new Dialog(context, Styles.Theme_Dialog_CustomTranslucent);
        dialog.setContentView(view);
        // A touch outside dismisses through the same listener as hide().
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (panelView != null) {
                    panelView.setVisibility(View.GONE);
                }
                if (dismissListener != null) {
                    dismissListener.run();
                }
            }
        });
        return dialog;
    }

    private void applyWindowStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        VideoFullscreenController.setImmersiveWindow(window);
        // A fully transparent background, together with the cleared dim flag and zero dimAmount,
        // leaves the content behind the panel undimmed.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        // 250 dp in pixels, rounded; at density 3.0 this is 750 px.
        params.width = dpToPx(context, 250);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        window.setAttributes(params);
        window.setLayout(params.width, params.height);
    }

    private void setNotFocusable(Dialog dialog) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        // The window is not focusable while dialog.show() runs; restoreFocusable clears the flag
        // right after.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        VideoFullscreenController.setImmersiveWindow(window);
    }

    private void restoreFocusable(final Dialog dialog) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        VideoFullscreenController.setImmersiveWindow(window);

        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // Posted so it runs on a later pass of the UI thread. It then passes both the dialog
        // window and the host activity's window to setImmersiveWindow again.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                Window w1 = dialog == null ? null : dialog.getWindow();
                if (w1 != null) {
                    VideoFullscreenController.setImmersiveWindow(w1);
                }
                Activity activity = findActivity(context);
                if (activity != null) {
                    VideoFullscreenController.setImmersiveWindow(activity.getWindow());
                }
            }
        });
    }

    /**
     * Unwraps ContextWrapper layers until an Activity turns up; returns null when the chain ends
     * in a non-activity context.
     */
    private Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return current instanceof Activity ? (Activity) current : null;
    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
