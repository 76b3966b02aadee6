package app.window;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers for dialogs.
 */
public final class DialogWindowHelper {
    private DialogWindowHelper() {
    }

    /**
     * Lets the dialog's window fill the screen, as BaseFeeDialog.fullScreenWindow does: no decor
     * padding, match-parent width and height. A dialog without a window is left alone.
     */
    public static void applyFullScreen(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
