/*
 * Builds and shows the app's text-message dialogs and bottom selection dialogs. The confirm,
 * simple and plain show helpers call createCancelableDialog, which calls createAndShowDialog. That
 * method gets a configured but hidden dialog from createDialog and buildConfirmDialog, then shows
 * it. showTypedDialog configures and shows its own dialog instead. Every public method first
 * checks SwordSwitches.switches3; when it is non-null, the method passes its arguments and a fixed
 * numeric key to SwordProxy and returns the proxy's result whenever isSupported is true, running
 * its own body only otherwise.
 */
package com.zaltatro.ktv.android.common.dialog;

import app.dialogs.TextMessageDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.callback.OnObjWithReturnCallback;
import com.zaltatro.common.dialog8.SelectableBottomDialog;
import com.zaltatro.common.dialog8.SubtitleBottomDialog;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class DialogUtil {

    /**
     * Shows an untitled dialog with only a confirm button labelled from R.string.ktv_confirm. The
     * empty negative label makes buildConfirmDialog choose button mode 1. The dialog can be
     * cancelled with back but not by touching outside it.
     */
    public static Dialog showConfirmOnlyDialog(boolean fullScreen, Context context, String message, DialogInterface.OnClickListener positiveListener) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(fullScreen, context, message, positiveListener, null, 223905235339291L);
            if (result.isSupported) {
                return (Dialog) result.result;
            }
        }
        return createCancelableDialog(fullScreen, context, "", message, context.getString(R.string.ktv_confirm), positiveListener, "", null);
    }

    /**
     * Confirm and cancel buttons take their labels from resources, and the empty title hides the
     * title row. fullScreen is always true here because showDialog passes true.
     */
    public static Dialog showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener onPositiveClickListener,
                                            DialogInterface.OnClickListener onNegativeClickListener) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, msg, onPositiveClickListener, onNegativeClickListener, null, 223896645404697L);
            if (result.isSupported) {
                return (Dialog) result.result;
            }
        }
        return showDialog(context, "", msg, context.getString(R.string.ktv_confirm), onPositiveClickListener, context.getString(R.string.ktv_cancel), onNegativeClickListener);
    }

    /**
     * Works like showConfirmDialog but with labels supplied by the caller and a null title;
     * TextUtils.isEmpty treats null like the empty string, so the title is hidden in both cases.
     */
    public static Dialog showSimpleDialog(Context context, String msg, String confirm, DialogInterface.OnClickListener onPositiveClickListener, String cancel, DialogInterface.OnClickListener onNegativeClickListener) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(context, msg, confirm, onPositiveClickListener, cancel, onNegativeClickListener, null,
                    223883760502302L);
            if (result.isSupported) {
                return (Dialog) result.result;
            }
        }
        return showDialog(context, null, msg, confirm, onPositiveClickListener, cancel, onNegativeClickListener);
    }
    /**
     * Calls createCancelableDialog with fullScreen fixed to true, so the result is a shown dialog
     * that back can cancel but an outside touch cannot.
     */
    public static Dialog showDialog(Context context, String title, CharSequence msg, String posNaviButtonText, DialogInterface.OnClickListener posNaviListener, String negNaviButtonText,
                                     DialogInterface.OnClickListener negNaviListener) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(context, title, msg, posNaviButtonText, posNaviListener, negNaviButtonText, negNaviListener, null,
                    223952479980062L);
            if (result.isSupported) {
                return (Dialog) result.result;
            }
        }
        return createCancelableDialog(true, context, title, msg, posNaviButtonText, posNaviListener, negNaviButtonText, negNaviListener);
    }

    /**
     * Builds and shows its own TextMessageDialog tagged with the DialogInfoBean "D-435" instead of
     * going through buildConfirmDialog. It adds messageGravity and shows through askShow rather
     * than show.
     */
    public static Dialog showTypedDialog(boolean fullScreen, Context context, String title, CharSequence msg, int  messageGravity, String posNaviButtonText, DialogInterface.OnClickListener posNaviListener, String negNaviButtonText,
                                         DialogInterface.OnClickListener negNaviListener) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{fullScreen, context, title, msg, messageGravity, posNaviButtonText, posNaviListener,
                    negNaviButtonText, negNaviListener}, null, 223943890045468L);
            if (result.isSupported) {
                return (Dialog) result.result;
            }
        }
        // An empty or null message is replaced by the app name string, so the message text passed
        // on is never empty.
        msg = TextUtils.isEmpty(msg) ? context.getString(R.string.common_app_name) : msg;
        TextMessageDialog dialog = new TextMessageDialog(context, new DialogInfoBean("D-435"));
        dialog.applyThemeColor(fullScreen);
        dialog.setNegativeListener(negNaviListener);
        dialog.setPositiveListener(posNaviListener);
        if (TextUtils.isEmpty(title)){
            dialog.setTitleVisible(false);
        }else {
            dialog.setTitle(title);
            dialog.setTitleVisible(true);
        }

        // The button mode is set only when exactly one label is non-empty: negative only gives 0
        // and positive only gives 1. With both labels or neither, setButtonMode is not called.
        if (TextUtils.isEmpty(posNaviButtonText) && !TextUtils.isEmpty(negNaviButtonText)){
            dialog.setButtonMode(0);
        }
        if (!TextUtils.isEmpty(posNaviButtonText) && TextUtils.isEmpty(negNaviButtonText)){
            dialog.setButtonMode(1);
        }
        dialog.setMessage(msg);
        dialog.setMessageGravity(messageGravity);
        // Labels are applied only when non-empty, so an empty label leaves the dialog's existing
        // hint untouched.
        if(!TextUtils.isEmpty(posNaviButtonText))
            dialog.setPositiveHint(posNaviButtonText);
        if(!TextUtils.isEmpty(negNaviButtonText))
            dialog.setNegativeHint(negNaviButtonText);

        // Back can cancel but outside touches cannot, the same flags createCancelableDialog passes
        // on.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // An exception while showing is reported through DebugLog and swallowed, so the caller
        // still gets the dialog instance back even if it never appeared.
        if (!dialog.isShowing()) {
            try {
                dialog.askShow();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return dialog;
    }

    /**
     * Fixes cancelable to true and canceledOnTouchOutside to false, then builds and shows the
     * dialog through createAndShowDialog.
     */
    public static Dialog createCancelableDialog(boolean fullScreen, Context context, String title, CharSequence msg, String posNaviButtonText, DialogInterface.OnClickListener posNaviListener, String negNaviButtonText,
                                                DialogInterface.OnClickListener negNaviListener) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{fullScreen, context, title, msg, posNaviButtonText, posNaviListener, negNaviButtonText,
                    negNaviListener}, null, 223926710176280L);
            if (result.isSupported) {
                return (Dialog) result.result;
            }
        }
        return createAndShowDialog(fullScreen, true, false, context, title, msg, posNaviButtonText, posNaviListener, negNaviButtonText, negNaviListener);
    }

    /**
     * Gets the dialog from createDialog and shows it if it is not already showing. As in
     * showTypedDialog, an exception from show() is reported and the dialog is still returned.
     */
    public static Dialog createAndShowDialog(boolean fullScreen, boolean cancelable, boolean canceledOnTouchOutside, Context context, String title, CharSequence msg, String posNaviButtonText, DialogInterface.OnClickListener posNaviListener, String negNaviButtonText,
                                             DialogInterface.OnClickListener negNaviListener) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{fullScreen, cancelable, canceledOnTouchOutside, context, title, msg, posNaviButtonText,
                    posNaviListener, negNaviButtonText, negNaviListener}, null, 223931005143577L);
            if (result.isSupported) {
                return (Dialog) result.result;
            }
        }
        Dialog dialog = createDialog(fullScreen, cancelable, canceledOnTouchOutside, context, title, msg, posNaviButtonText, posNaviListener, negNaviButtonText, negNaviListener);
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return dialog;
    }

    /**
     * 构建一个创建dialog的构造器
     */
    public static Dialog createDialog(boolean fullScreen, boolean cancelable, boolean canceledOnTouchOutside, Context context, String title, CharSequence msg, String posNaviButtonText,
                                      DialogInterface.OnClickListener posNaviListener, String negNaviButtonText, DialogInterface.OnClickListener negNaviListener) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{fullScreen, cancelable, canceledOnTouchOutside, context, title, msg, posNaviButtonText,
                    posNaviListener, negNaviButtonText, negNaviListener}, null, 223935300110874L);
            if (result.isSupported) {
                return (Dialog) result.result;
            }
        }
        // Passes an empty dialogId and a null callback, so buildConfirmDialog constructs a plain
        // TextMessageDialog(context) with no DialogInfoBean. The returned dialog is not shown yet.
        return buildConfirmDialog(fullScreen, cancelable, canceledOnTouchOutside, context, title, msg, posNaviButtonText, posNaviListener, negNaviButtonText, negNaviListener, "", null);
    }

    /**
     * Configures but never shows a TextMessageDialog. The instance comes from callback.call(null)
     * when a callback is given, and dialogId is then ignored. Otherwise it is a new
     * TextMessageDialog, tagged with a DialogInfoBean only when dialogId is non-empty. Message,
     * title, button mode and label rules match showTypedDialog except for message gravity, and the
     * cancel flags come from the arguments.
     */
    public static TextMessageDialog buildConfirmDialog(boolean fullScreen, boolean cancelable, boolean canceledOnTouchOutside, Context context, String title, CharSequence msg, String posNaviButtonText,
                                      DialogInterface.OnClickListener posNaviListener, String negNaviButtonText, DialogInterface.OnClickListener negNaviListener, String dialogId, OnObjWithReturnCallback<TextMessageDialog, Void> callback){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{fullScreen, cancelable, canceledOnTouchOutside, context, title, msg, posNaviButtonText,
                    posNaviListener, negNaviButtonText, negNaviListener, dialogId, callback}, null, 223939595078171L);
            if (result.isSupported) {
                return (TextMessageDialog) result.result;
            }
        }
        msg = TextUtils.isEmpty(msg) ? context.getString(R.string.common_app_name) : msg;
        TextMessageDialog builder;
        if (callback != null){
            // The callback must return a non-null dialog, because the result is used on the next
            // lines without a null check.
            builder = callback.call(null);
        } else if (TextUtils.isEmpty(dialogId)) {
            builder = new TextMessageDialog(context);
        } else {
            builder = new TextMessageDialog(context, new DialogInfoBean(dialogId));
        }
        builder.applyThemeColor(fullScreen);
        builder.setNegativeListener(negNaviListener);
        builder.setPositiveListener(posNaviListener);
        if (TextUtils.isEmpty(title)){
            builder.setTitleVisible(false);
        }else {
            builder.setTitle(title);
            builder.setTitleVisible(true);
        }

        if (TextUtils.isEmpty(posNaviButtonText) && !TextUtils.isEmpty(negNaviButtonText)){
            builder.setButtonMode(0);
        }
        if (!TextUtils.isEmpty(posNaviButtonText) && TextUtils.isEmpty(negNaviButtonText)){
            builder.setButtonMode(1);
        }
        builder.setMessage(msg);
        if(!TextUtils.isEmpty(posNaviButtonText))
            builder.setPositiveHint(posNaviButtonText);
        if(!TextUtils.isEmpty(negNaviButtonText))
            builder.setNegativeHint(negNaviButtonText);
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return builder;
    }


    public interface OnShareClickListener {

    }

    public interface DialogListener {

    }

    /**
     * Passes a null hint, which always yields a plain SelectableBottomDialog tagged "D-360".
     */
    public static SelectableBottomDialog createSelectableBottomDialog(Context context, String title, ArrayList<SelectableBottomDialog.SelectableItem> options, OnObjCallback<SelectableBottomDialog.SelectableItem> callback){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, title, options, callback, null, 223870875600411L);
            if (result.isSupported) {
                return (SelectableBottomDialog) result.result;
            }
        }
        return createSelectableBottomDialogWithHint(context,title,options,callback,null);
    }

    /**
     * Chooses the dialog type from the hint. An empty or null hint gives a SelectableBottomDialog
     * tagged "D-360"; any other hint gives a SubtitleBottomDialog tagged "D-361" that shows the
     * hint as its subtitle. The dialog is configured and returned but not shown.
     */
    public static SelectableBottomDialog createSelectableBottomDialogWithHint(Context context, String title, ArrayList<SelectableBottomDialog.SelectableItem> options, OnObjCallback<SelectableBottomDialog.SelectableItem> callback, String hint){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(context, title, options, callback, hint, null, 223866580633114L);
            if (result.isSupported) {
                return (SelectableBottomDialog) result.result;
            }
        }
        SelectableBottomDialog dialog;
        if(TextUtils.isEmpty(hint)) {
            dialog = new SelectableBottomDialog(context, new DialogInfoBean("D-360"));
        } else {
            SubtitleBottomDialog d = new SubtitleBottomDialog(context, new DialogInfoBean("D-361"));
            d.setSubTitle(hint);
            dialog = d;
        }
        dialog.setTitle2(title);
        dialog.setOptions(options);
        SelectableBottomDialog bottomDialog = dialog;
        // A click on an item first dismisses the dialog, then passes the item to the callback if
        // one was given. The listener makes its own SwordProxy check before doing either.
        dialog.setItemClickListener(new SelectableBottomDialog.Adapter.OnItemClick() {
            @Override
            public void onItemClick(SelectableBottomDialog.SelectableItem item) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(item, this, 224051264229405L).isSupported) {
                    return;
                }
                bottomDialog.dismiss();
                if(callback != null){
                    callback.call(item);
                }
            }
        });
        return dialog;
    }

}
