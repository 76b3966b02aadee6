/*
 * Shows a modal prompt dialog with the given title and message, a fixed negative-button label and
 * button mode 0; touching outside does not dismiss it.
 */
package app.dialogs2;

import android.app.Activity;

import com.zaltatro.android.useraccount.vippage.VipPromptDialog;

public class ConfirmDialogs {
    public static void show(Activity context, String title, String message) {
        VipPromptDialog dialog = new VipPromptDialog(context);
        dialog.setTitle(title);
        dialog.setNegativeHint("\u786e\u5b9a");
        dialog.setMessage(message);
        dialog.setButtonMode(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
