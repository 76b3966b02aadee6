/*
 * Decides from a UnicomDialogInfo whether a flow notice or an over-limit notice applies, and shows
 * the flow notice dialog. The static checks go through isValidInfo, which requires title and
 * message to be numeric strings; showFlowDialog relies on that before parsing them. The singleton
 * keeps one dialog reference: a showing dialog is dismissed before a new one is built, and the
 * field then holds the newest.
 */
package app.unicom2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.context2.AppState;

import com.zaltatro.common.R;
import com.zaltatro.common.base.NewDialogFlowDialog;
import com.zaltatro.common.business.chinaunicom.UnicomDialogInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.DecimalFormat;

public class UnicomDialogManager {
    private static volatile UnicomDialogManager instance;
    /**
     * Last dialog built by showFlowDialog; the click listener reads this field at the moment a
     * button is pressed, not the dialog it was created with.
     */
    private NewDialogFlowDialog dialog;

    /**
     * Same double-checked lazy singleton as the info holder.
     */
    public static UnicomDialogManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 488144509156398L);
            if (result.isSupported) {
                return (UnicomDialogManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (UnicomDialogManager.class) {
                if (instance == null)
                    instance = new UnicomDialogManager();
            }
        }
        return instance;
    }

    public static boolean isValidInfo(UnicomDialogInfo info){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, null, 488174573927981L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null info, an empty title or an empty message fail early; then both strings must parse
        // as doubles. For example, title "3072" with message "2048" passes, while message "2G"
        // throws NumberFormatException and yields false.
        if(info == null)
            return false;
        if(TextUtils.isEmpty(info.getTitle()))
            return false;
        if(TextUtils.isEmpty(info.getMessage()))
            return false;
        try{
            Double.parseDouble(info.getTitle());
            Double.parseDouble(info.getMessage());
            return true;
        }catch (NumberFormatException numberFormatException){
            return false;
        }
    }

    public static boolean shouldShowFlowDialog(UnicomDialogInfo info){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, null, 488165983993387L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(isValidInfo(info)){
            // Only code 1 selects the flow dialog; invalid info never reaches the code check, so
            // it gives false whatever its code.
            return info.getCode() == 1;
        }
        return false;
    }

    public static boolean shouldShowOverLimit(UnicomDialogInfo info){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, null, 488170278960684L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Codes 2 and 4 both count as over limit; && short-circuits, so getCode is never read on
        // null or invalid info.
        return isValidInfo(info) && (info.getCode() == 2 || info.getCode() == 4);
    }

    public NewDialogFlowDialog showFlowDialog(
            final Context context,
            Pair<String, String> normalFlowPair,
            UnicomDialogInfo info,
            final NewDialogFlowDialog.OnDialogClickListener callback
    ) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, normalFlowPair, info, callback, this, 488153099091496L);
            if (result.isSupported) {
                return (NewDialogFlowDialog) result.result;
            }
        }
        String total = normalFlowPair.second;
        String used = normalFlowPair.first;

        // Dismissal happens before validation, so even an invalid info closes a dialog that is
        // still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if(!isValidInfo(info)){
            DebugLog.logWarning("UnicomDialogInfoBundle_showSoftBlockFlowDialog", "freeFlowBean not valid,method return ");
            return null;
        }

        // The new dialog replaces the field, so a later call can find and dismiss it.
        dialog = new NewDialogFlowDialog(context, new DialogInfoBean("BI-563"));
        dialog.setTitle(context.getString(R.string.kg_unicom_flow_notice_title));
        dialog.setFlowRowVisible(false);
        // Each button first reports a statistic on the current dialog, 2 for the negative button
        // and 1 for an option, then forwards to the caller's callback if one was given.
        dialog.setClickListener(new NewDialogFlowDialog.OnDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 488221818569256L).isSupported) {
                    return;
                }
                if (UnicomDialogManager.this.dialog != null) {
                    UnicomDialogManager.this.dialog.sendStatistic(2);
                }
                if (callback != null) {
                    callback.onNegativeClick();
                }
            }

            @Override
            public void onOptionClick(int position) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 488217523601455L).isSupported) {
                    return;
                }
                if (UnicomDialogManager.this.dialog != null) {
                    UnicomDialogManager.this.dialog.sendStatistic(1);
                }
                if (callback != null) {
                    callback.onOptionClick(position);
                }
            }
        });
        // Message divided by 1024 gets the suffix G, and title minus message gets the suffix M,
        // both to two decimals. For example, title "3072" and message "2048" give "2.00G" and
        // "1024.00M". The parses cannot throw here because isValidInfo already accepted both
        // strings.
        dialog.setFlowText(AppState.getContext().getString(R.string.common_china_unicom_flow_over_threshold_tip2, new DecimalFormat("0.00").format(Double.parseDouble(info.getMessage()) / 1024) + "G", new DecimalFormat("0.00").format(Double.parseDouble(info.getTitle()) - Double.parseDouble(info.getMessage())) + "M"));
        dialog.addOptionAtEnd(true, context.getString(R.string.kg_dialog_i_have_known));
        dialog.show();
        // Returned so the caller can hold or dismiss it; invalid info returns null instead.
        return dialog;
    }

}
