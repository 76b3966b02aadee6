package com.zaltatro.framework.unifydialog;

/**
 * A dialog shown in the page's overlay frame (OverlayFrameDialog), and the listeners of its life:
 * really shown (allowed by the dialog regulator), suspended, shown, cancelled, dismissed.
 */
public interface OverlayFrameInterface {

    void show();

    void dismiss();

    boolean isShowing();

    interface OnReallyShowListener {
        void onReallyShow(OverlayFrameInterface overlay);
    }

    interface OnSuspendListener {
        void onSuspend(OverlayFrameInterface overlay);
    }

    interface OnShowListener {
        void onShow(OverlayFrameInterface overlay);
    }

    interface OnCancelListener {
        void onCancel(OverlayFrameInterface overlay);
    }

    interface OnDismissListener {
        void onDismiss(OverlayFrameInterface overlay);
    }
}
