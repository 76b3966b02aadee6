/*
 * Wraps a MessageDialog that tells the user offline mode is on and offers one option row to leave
 * it. The static weak reference keeps at most one such dialog open: each new instance dismisses
 * the previous showing one and registers its own. Picking the option runs performOptionAction,
 * which turns offline mode off, changes or restores networking, then shows a flow tips dialog,
 * runs confirmAction or shows a toast, and finally tells clickListener. The setters change state
 * read by performOptionAction or configure the dialog, so they belong between construction and
 * show.
 */
package com.zaltatro.common.base;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.network.NetModeControler;
import com.zaltatro.common.setting.CommonDefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.dialog3.MessageDialog;

import java.lang.ref.WeakReference;

public class DialogOfflineSetting {

    /**
     * onOptionClick gets the option row index after the network has been switched; onCancelClick
     * fires once, since the listener is cleared after it.
     */
    public interface ButtonClickListener {

        void onOKClick();

        void onOptionClick(int which);

        void onCancelClick();
    }

    /**
     * Weak and static so a new instance can find and dismiss the last dialog without holding it in
     * memory.
     */
    static WeakReference<MessageDialog> sharedDialogRef;

    private Context context;
    private MessageDialog dialog;
    private boolean extraFlag;
    /**
     * When false, performOptionAction always takes the toast branch.
     */
    private boolean promptEnabled = true;
    private boolean closeWifiMode = false;
    private Runnable confirmAction;
    private ButtonClickListener clickListener;
    /**
     * The first element is placed in the dialog message; the whole pair is passed on to the flow
     * tips dialog.
     */
    private Pair<String, String> messagePair;
    NewDialogFlowDialog.OnDialogClickListener dialogClickListener;

    public DialogOfflineSetting(Context context) {
        this(context, context.getString(R.string.offline_close_text));
    }

    public DialogOfflineSetting(Context context, boolean isBrowseSkinVersion) {
        this(context, context.getString(R.string.offline_close_text),
                new Pair<String, String>("继续浏览", "继续浏览"),
                isBrowseSkinVersion, null, 0);
    }

    public DialogOfflineSetting(Context context, String leftbtntxt) {
        this(context, leftbtntxt, new Pair<String, String>("继续浏览", "继续浏览"), false, null, 0);
    }

    public DialogOfflineSetting(Context context, Pair<String, String> rightbtntxt,
                                NewDialogFlowDialog.OnDialogClickListener dialogClickListener) {
        this(context, context.getString(R.string.offline_close_text), rightbtntxt, false, dialogClickListener, 0);
    }


    public DialogOfflineSetting(Context context, Pair<String, String> rightbtntxt,
                                NewDialogFlowDialog.OnDialogClickListener dialogClickListener, int options) {
        this(context, context.getString(R.string.offline_close_text), rightbtntxt, false, dialogClickListener, options);
    }

    /**
     * options is a bit set: bit 1 selects which device check gates the follow-up prompt, and bit 2
     * is passed as the last argument of the flow tips dialog.
     */
    public DialogOfflineSetting(Context context, String leftbtntxt, Pair<String, String> rightbtntxt,
                                boolean isBrowseSkinVersion, NewDialogFlowDialog.OnDialogClickListener dialogClickListener, int options) {
        this.context = context;
        this.extraFlag = isBrowseSkinVersion;
        this.messagePair = rightbtntxt;
        this.dialogClickListener = dialogClickListener;

        if (sharedDialogRef != null) {
            MessageDialog prevDialog = sharedDialogRef.get();

            if (prevDialog != null && prevDialog.isShowing()) {
                try {
                    // Dismissing can throw IllegalArgumentException when the window is already
                    // detached; it is reported instead of crashing construction.
                    prevDialog.dismiss();
                } catch (IllegalArgumentException iae) {
                    DebugLog.reportException(iae);
                }
            }

            sharedDialogRef = null;
        }

        dialog = new MessageDialog(context);

        // Always null at this point, so the reference always points to the newest dialog.
        if (sharedDialogRef == null) {
            sharedDialogRef = new WeakReference<MessageDialog>(dialog);
        }

        dialog.setTitle(getContext().getString(R.string.offline_title));
        dialog.setMessage(getContext().getString(R.string.offline_content, rightbtntxt.first));
        dialog.setButtonMode(0);
        dialog.addOptionRow(leftbtntxt);
        dialog.setInvalidateAfterBackgroundSet(true);
        dialog.setOnDialogClickListener(new OnPopDialogClickListener(){
            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(optionRow, this, 425051438638124L).isSupported) {
                    return;
                }
                // The index is read before performOptionAction so the listener gets the row that
                // was tapped.
                final int selectedIndex = optionRow.getIndex();

                performOptionAction(options);
                if (clickListener != null) {
                    clickListener.onOptionClick(selectedIndex);
                }
            }

            @Override
            public void onPositiveClick() {
                if (clickListener != null) {
                    clickListener.onOKClick();
                }
            }

            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425055733605421L).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onCancelClick();
                    // Cleared after cancel, so this and any later clicks no longer reach the
                    // listener.
                    clickListener = null;
                }

                dialog.dismiss();
            }
        });
    }

    private void performOptionAction(int options) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(options, this, 418892455444010L).isSupported) {
            return;
        }
        // Offline mode is turned off first, whichever network branch follows.
        CommonDefaultPrefs.getInstance().setOfflineMode(false);
        // In close-wifi mode the net mode is set from the current network state and other
        // processes are told through a global broadcast; otherwise the network is simply restored.
        if (closeWifiMode) {
            NetModeControler.getInstance().setSpecialMode(NetworkUtils.getNetworkState(AppState.getContext()));
            Intent closeWifiIntent = new KGIntent("com.zaltatro.android.miniapp.closewifi");
            closeWifiIntent.putExtra("isOffline", false);
            BroadcastUtils.sendGlobalBroadcast(closeWifiIntent);
        } else {
            NetworkUtils.restoreNetwork();
        }
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.net_mode_changed"));

        // Parsed as ((bit 1 clear and unsupported device) or (bit 1 set and setting dialog
        // allowed)) and promptEnabled. Example: options 3 asks canShowSettingDialog and passes
        // true; options 0 asks isUnsupportedDevice and passes false.
        if(((options & 1) == 0 && SystemUtils.isUnsupportedDevice(getContext()) || (options & 1) != 0 && SystemUtils.canShowSettingDialog(getContext())) && promptEnabled){
            // A confirmAction set by the caller replaces the default flow tips dialog.
            if (confirmAction == null) {
                SystemUtils.showFlowTipsDialogInternal(getContext(),
                        messagePair, 2, dialogClickListener, (options & 2) != 0);
            } else {
                confirmAction.run();
            }
        } else {
            // Without a prompt the user only gets a toast, and dialogClickListener is told as if
            // option 0 were picked.
            ToastUtil.showToast(context, "已关闭仅wifi联网功能，移动网络正常联网");
            if (dialogClickListener != null) {
                dialogClickListener.onOptionClick(0);
            }
        }
    }

    public void dismissDialog() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 418935405117484L).isSupported) {
            return;
        }
        // Only dismisses; the wrapper keeps its dialog and can show it again.
        dialog.dismiss();
    }

    public void applyWindowFlags() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 418879570541615L).isSupported) {
            return;
        }
        if (dialog != null) {
            Window window = dialog.getWindow();

            if (window != null) {
                // FLAG_ALT_FOCUSABLE_IM changes how this window interacts with the soft keyboard.
                window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
    }

    /**
     * When the proxy reports support its context is returned instead of the stored one.
     */
    public Context getContext() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 418956879954473L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return context;
    }

    public boolean isShowing2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 418926815182890L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A wrapper without a dialog counts as not showing.
        if (dialog == null) {
            return false;
        }

        return dialog.isShowing();
    }

    public void setButtonClickListener(ButtonClickListener clickListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(clickListener, this, 418948290019375L).isSupported) {
            return;
        }
        this.clickListener = clickListener;
    }

    public void setPromptEnabled(boolean promptEnabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(promptEnabled, this, 418896750411307L).isSupported) {
            return;
        }
        this.promptEnabled = promptEnabled;
    }

    public void setCancelable(boolean cancelable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cancelable, this, 418909635313198L).isSupported) {
            return;
        }
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancelable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cancelable, this, 418913930280495L).isSupported) {
            return;
        }
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setConfirmAction(Runnable confirmAction) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(confirmAction, this, 418901045378604L).isSupported) {
            return;
        }
        this.confirmAction = confirmAction;
    }

    public void setCloseWifiMode(boolean closeWifiMode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(closeWifiMode, this, 418888160476713L).isSupported) {
            return;
        }
        this.closeWifiMode = closeWifiMode;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dismissListener, this, 418939700084781L).isSupported) {
            return;
        }
        dialog.setOnDismissListener(dismissListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(keyListener, this, 418931110150187L).isSupported) {
            return;
        }
        dialog.setOnKeyListener(keyListener);
    }

    public void show() {

        // Shows this dialog only while the shared reference still points to a live dialog that is
        // not visible; that can be a newer instance's dialog, not this one.
        if (sharedDialogRef != null
                && sharedDialogRef.get() != null
                && !sharedDialogRef.get().isShowing()) {

            // An Application context has no window token for a dialog, so nothing is shown.
            if (context instanceof Application) {
                return;
            } else {
                dialog.show();
            }
        }
    }
}
