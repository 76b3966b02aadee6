/*
 * Builds and shows the two download alert dialogs: one for VIP content and one offering a free
 * download, each a CommonDialog created on the activity's parent when it has one. Both pick texts,
 * buttons and listeners from CommonEnvManager.getUnicomCardType(). When the card type is not 65530
 * and AdConfig.isNotifyEnabled() is true, they send the receive_vip_service broadcast and return
 * without a dialog; for the VIP dialog this holds only when no message is passed. Both first defer
 * to SwordProxy when SwordSwitches.switches3 is set and its result is supported.
 */
package app.dialog4;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.R;
import com.zaltatro.framework.common.utils.DownloadControler;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.alarm.store.AdConfig;
import app.broadcast.BroadcastUtils;
import app.dialog6.CommonDialog;
import app.user.CommonEnvManager;

public class DownloadDialogs {

    public static void showVipDialog(final Activity context, String msg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, msg, null, 276522880466462L).isSupported) {
            return;
        }
        // Defaults, replaced below depending on the message and the card type.
        String alertMessage = context.getString(R.string.messagedialog_vipmessage1);
        String positive = context.getString(R.string.dialog_ok);
        // A null or empty msg chooses the text by card type. For example, 3 or 4 gives
        // vipmessage3, and a type such as 1 keeps vipmessage1. A non-empty msg is shown as given.
        if (msg == null || "".equals(msg)) {
            if (CommonEnvManager.getUnicomCardType() == 65530) {
                alertMessage = context.getString(R.string.messagedialog_vipmessage4);
                positive = context.getString(R.string.common_dialog_login);
            } else {
                // Checked only after the 65530 case, so card type 65530 never takes the broadcast
                // path.
                if (AdConfig.isNotifyEnabled()) {
                    Intent vipIntent = new Intent("com.zaltatro.android.action.receive_vip_service");
                    BroadcastUtils.sendBroadcast(vipIntent);
                    return;
                } else if (CommonEnvManager.getUnicomCardType() == 0) {
                    alertMessage = context.getString(R.string.messagedialog_vipmessage2);
                    positive = context.getString(R.string.dialog_ok);
                } else if (CommonEnvManager.getUnicomCardType() == 3
                        || CommonEnvManager.getUnicomCardType() == 4) {
                    alertMessage = context.getString(R.string.messagedialog_vipmessage3);
                    positive = context.getString(R.string.dialog_ok);
                }
            }
        } else {
            alertMessage = msg;
        }

        String negtive = context.getResources().getString(R.string.commond_cancle);

        // getParent() is non-null when this activity is embedded in another one, and the dialog is
        // then built on that parent.
        final CommonDialog dialog = new CommonDialog(context.getParent() == null ? context : context.getParent());
        dialog.mDialogInfoBean = new DialogInfoBean("D-604").setDialogType(1);
        dialog.setTitleText2(context.getString(R.string.common_alert_title));
        dialog.setContentText(alertMessage);
        dialog.setButtonsVisible(false);
        dialog.setNegativeText(negtive);
        // The card type is read again here, regardless of msg, so a caller-supplied message still
        // goes down the login path for 65530 or 0.
        if ((CommonEnvManager.getUnicomCardType() == 65530 || CommonEnvManager.getUnicomCardType() == 0)) {
            String positiveText = context.getString(R.string.common_dialog_login);
            dialog.setButtonsVisible(true);
            dialog.setOkText(positiveText);

            // In this branch the negative button starts the login fragment rather than cancelling.
            // This method attaches no listener to the OK button.
            dialog.setNegativeClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KGSystemUtil.startLoginFragment(context, false, "下载");
                    dialog.sendStatistic(1);

                }
            });
            // This branch reports a WidgetTraceTask and starts login for a result directly;
            // askShow() is not called, so the configured dialog is not displayed from here.
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(context, EasyTraceEvent.UA));
            KGSystemUtil.startLoginForResult(context, "下载");
        } else {
            // Other card types show the dialog with the negative text replaced by dialog_ok and no
            // click listener set from here.
            dialog.setNegativeText(context.getString(R.string.dialog_ok));
            dialog.askShow();
        }

    }

    public static void showDownloadFreeDialog(final Activity context, String alertMessage,
                                              final DownloadControler.IOKDownloadFreeCallback callback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(context, alertMessage, callback, null, 276527175433759L).isSupported) {
            return;
        }
        // The value in `positive` ends up as the negative button's text: login for 65530, cancel
        // for 0, 3 or 4, and dialog_ok otherwise.
        String positive = context.getString(R.string.dialog_ok);
        if (CommonEnvManager.getUnicomCardType() == 65530) {
            positive = context.getString(R.string.common_dialog_login);
        } else {
            if (AdConfig.isNotifyEnabled()) {
                Intent vipIntent = new Intent("com.zaltatro.android.action.receive_vip_service");
                BroadcastUtils.sendBroadcast(vipIntent);
                return;
            } else if (CommonEnvManager.getUnicomCardType() == 0) {
                positive = context.getString(R.string.commond_cancle);
            } else if (CommonEnvManager.getUnicomCardType() == 3
                    || CommonEnvManager.getUnicomCardType() == 4) {
                positive = context.getString(R.string.commond_cancle);
            }
        }

        // The value in `negtive` (dialog_download_other) becomes the OK button's text.
        String negtive = context.getResources().getString(R.string.dialog_download_other);
        final CommonDialog dialog = new CommonDialog(context.getParent() == null ? context : context.getParent());
        dialog.mDialogInfoBean = new DialogInfoBean("D-605").setDialogType(1);
        dialog.setTitleText2(context.getString(R.string.common_alert_title));
        dialog.setContentText(alertMessage);
        dialog.setNegativeText(positive);
        dialog.setButtonsVisible(true);
        dialog.setOkText(negtive);
        // The negative button runs callback.onOKClick() and then sendStatistic(1); a null callback
        // throws only when this button is clicked.
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOKClick();
                dialog.sendStatistic(1);
            }
        });
        // The positive button gets the login listener only for card types 65530 and 0; other types
        // get none from this method.
        if (CommonEnvManager.getUnicomCardType() == 65530 || CommonEnvManager.getUnicomCardType() == 0) {
            dialog.setPositiveClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KGSystemUtil.startLoginFragment(context, false, "下载");
                    dialog.sendStatistic(1);

                }
            });
        }
        // Unlike showVipDialog, this dialog is shown for every card type that reaches this point.
        dialog.askShow();

    }
}
