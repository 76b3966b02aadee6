/*
 * Builds and shows a themed confirm dialog. createDialog inflates the shared dialog layout into a
 * ControlDialog and sizes its window to 80% of the screen width. It then fills the title, message
 * and two buttons, hides whatever has no text, and can embed a caller view in the body. The other
 * three factories only supply defaults and all funnel into createDialog, so every dialog here
 * shares the same layout and click rules. Button clicks report back through DialogListener, and
 * the dialog is shown before it is returned when the context is an Activity that is not finishing.
 */
package com.zaltatro.fanxing.shortvideo.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.util.ViewStyleHelper;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class DialogUtil {
    /**
     * Callbacks for the two buttons. On positive, the listener alone decides whether the dialog
     * closes. On negative, the dialog has already been cancelled when the listener runs.
     */
    public interface DialogListener {
        void onNegativeClick(DialogInterface dialog);
        void onPositiveClick(DialogInterface dialog);
    }

    public interface CheckBoxChangedListener {
    }

    public static Dialog createDialog(Context context, View view,
                                      CharSequence title, CharSequence msg, CharSequence okStr,
                                      CharSequence cancelStr, boolean cancelable,
                                      boolean highlightOk, final DialogListener dialogListener) {
        final Dialog dialog = new ControlDialog(context, new DialogInfoBean("D-1153"));

        View contentView = LayoutInflater.from(context).inflate(
            R.layout.dk_dialog_layout, null);
        ViewStyleHelper.attachBlurBackground(contentView, context);

        Window window = dialog.getWindow();
        // Clearing the decor view padding keeps the window from insetting the content, so the
        // width set below is all content width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the first value from getScreenSize, truncated to int; for example, 1080
        // gives 864.
        lp.width = (int) (SystemUtils.getScreenSize(context)[0] * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(contentView);
        // One flag controls both back-key cancel and outside-touch cancel.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        // These lookups must follow setContentView because they search the content just set, and
        // the layout must supply every one of these ids for the calls below to work.
        TextView titleTV = (TextView) dialog.findViewById(android.R.id.title);
        TextView msgTV = (TextView) dialog.findViewById(android.R.id.message);

        Button button1TV = (Button) dialog.findViewById(android.R.id.button1);
        Button button3TV = (Button) dialog.findViewById(android.R.id.button3);

        // Null or empty text hides the view entirely rather than leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(title);
        }

        if (TextUtils.isEmpty(msg)) {
            msgTV.setVisibility(View.GONE);
        } else {
            msgTV.setText(msg);
        }

        // Only the positive button is recoloured; otherwise it keeps the color from the layout.
        if (highlightOk) {
            button1TV.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
        }

        button1TV.setText(okStr);
        button1TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the positive button just cancels; with one, the dialog stays
                // open until the listener closes it.
                if (dialogListener != null) {
                    dialogListener.onPositiveClick(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });

        button3TV.setText(cancelStr);
        button3TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled whether or not a listener is set, and then the listener
                // is told.
                dialog.cancel();
                if (dialogListener != null) {
                    dialogListener.onNegativeClick(dialog);
                }
            }
        });

        // If both texts are empty, the whole button bar is hidden. If only cancelStr is empty, the
        // divider and the cancel button are hidden. If only okStr is empty, nothing is hidden and
        // the positive button shows no text.
        if (TextUtils.isEmpty(okStr) && TextUtils.isEmpty(cancelStr)) {
            dialog.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(cancelStr)) {
            dialog.findViewById(R.id.button_divider).setVisibility(View.GONE);
            button3TV.setVisibility(View.GONE);
        }

        // A caller view fills the body frame at full size; a null view leaves the body as the
        // layout defines it.
        if (view != null) {
            FrameLayout contentBodyLayout = (FrameLayout) dialog.findViewById(R.id.dialog_content);
            contentBodyLayout.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // Showing is skipped for a non-Activity context or a finishing Activity, and exceptions
        // from show are swallowed, so in those cases callers get back a dialog that is not
        // showing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                dialog.show();
            } catch (Exception ex) {
            }
        }
        return dialog;
    }

    /**
     * Adds no custom body and does not highlight the positive button.
     */
    public static Dialog createDialogWithoutView(Context context, CharSequence title,
                                                 CharSequence msg, CharSequence okStr, CharSequence cancelStr,
                                                 boolean cancelable, DialogListener dialogListener) {
        return createDialog(context, null, title, msg, okStr, cancelStr, cancelable, false, dialogListener);
    }

    /**
     * Confirm dialogs are always cancellable by back key and by outside touch.
     */
    public static Dialog createConfirmDialog(Context context, CharSequence msg,
                                             CharSequence okStr, CharSequence cancelStr, final DialogListener dialogListener) {
        return createCancelableDialog(context, msg, okStr, cancelStr, true, dialogListener);
    }

    /**
     * Message-only dialog: the title is passed as null, so the title view is hidden.
     */
    public static Dialog createCancelableDialog(Context context, CharSequence msg,
                                                CharSequence okStr, CharSequence cancelStr,
                                                boolean cancelable, final DialogListener dialogListener) {
        return createDialogWithoutView(context, null, msg, okStr, cancelStr, cancelable, dialogListener);
    }
}
