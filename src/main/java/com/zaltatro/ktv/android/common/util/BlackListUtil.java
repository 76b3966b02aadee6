/*
 * Shows a confirmation dialog for blocking one user and, on confirm, sends the block request and
 * reports the outcome as an icon toast. The caller sets the target with setTargetUserId before
 * calling showBlackListDialog. Confirming sends instruction 2 to BlackListWorker, which calls
 * addToBlackList. That method picks a text from the result and posts it as message 5 to
 * BlackListHandler on the main looper, which calls showMessage. Both helpers hold the util only
 * through weak references, and most methods skip their body when SwordProxy reports the call as
 * supported.
 */
package com.zaltatro.ktv.android.common.util;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import app.dialog3.MessageDialog;
import analytics.EventReporter;
import app.toast.CustomToast;
import app.user.CommonEnvManager;
import app.verify.BlackListManager;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class BlackListUtil {
    private Context context;
    private MessageDialog dialog;
    private BlackListWorker worker;
    private BlackListHandler handler;
    //需要拉黑的用户ID
    private long targetUserId = 0;

    /**
     * Caller-given origin code. After a successful block, only values 1 and 4 report an analytics
     * event, each with its own number as the value; any other value reports nothing.
     */
    private int source;

    public BlackListUtil(Context context,int source) {
        this.context = context;
        this.source = source;
        this.worker = new BlackListWorker("ToBlackListUtil", this);
        // The handler is bound to the main looper, so results posted from the worker are shown as
        // toasts on the main thread, whichever thread ran the block request.
        this.handler = new BlackListHandler(Looper.getMainLooper(), this);
    }

    /**
     * Turns message 5 (text in obj, icon resource in arg1) into a toast. Any other what is
     * ignored, and nothing happens once the util has been collected.
     */
    private static class BlackListHandler extends SafeHandler {
        private WeakReference<BlackListUtil> outerRef;

        public BlackListHandler(Looper looper, BlackListUtil blackListUtil) {
            super(looper);
            outerRef = new WeakReference<BlackListUtil>(blackListUtil);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 5) {
                return;
            }
            if (outerRef != null && outerRef.get() != null) {
                outerRef.get().showMessage((String) msg.obj, msg.arg1);
            }
        }

    }
    /**
     * Handles instruction 2 by calling addToBlackList on the util and ignores other instruction
     * codes. Exceptions from the request are reported through DebugLog and not rethrown.
     */
    private static class BlackListWorker extends WorkScheduler {
        private WeakReference<BlackListUtil> outerRef;

        public BlackListWorker(String name, BlackListUtil blackListUtil) {
            super(name);
            this.outerRef = new WeakReference<BlackListUtil>(blackListUtil);
        }

        @Override
        public void handleInstruction(WorkInstruction workInstruction) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(workInstruction, this, 222213018199577L).isSupported) {
                if (workInstruction.what == 2 && outerRef != null && outerRef.get() != null) {
                    try {
                        outerRef.get().addToBlackList();
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }
    }
    /**
     * 具体执行加黑名单
     */
    private void addToBlackList() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 221963910092319L).isSupported) {
            // The id is sent as a decimal string, so if setTargetUserId was never called this
            // sends "0". The remaining arguments are the same on every call.
            BlackListManager.BlackListResult blackListResult = BlackListManager.updateBlackList(targetUserId + "", 2, 1, 0, "", 0);
            // Outcome order: status 1 means success. Otherwise errorCode 31704 gives the
            // already-blocked text, 10403 or 20001 give the busy-retry text, and any other code
            // gives the generic failure text.
            if (blackListResult.status == 1) {
                if (source == 1) {
                    EventReporter.onEvent(context, "ktv_click_comment_banned", "1");
                }else if (source == 4) {
                    EventReporter.onEvent(context, "ktv_click_comment_banned", "4");
                }
                postMessage("成功加黑名单", R.drawable.common_toast_succeed);
            } else if (blackListResult.errorCode == 31704) {
                postMessage("已经拉黑", R.drawable.common_toast_fail);
            } else if (blackListResult.errorCode == 10403 || blackListResult.errorCode == 20001) {
                postMessage("网络繁忙, 请重试", R.drawable.common_toast_fail);
            } else {
                postMessage("加入黑名单失败", R.drawable.common_toast_fail);
            }
        }
    }

    private void postMessage(String message, int icon) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(message, icon, this, 221968205060120L).isSupported) {
            // The icon travels in arg1 and the text in obj, matching what BlackListHandler reads;
            // arg2 is left at 0.
            handler.obtainMessage(5, icon, 0, message).sendToTarget();
        }
    }

    private void showToastResource(int resId, int icon) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(resId, icon, this, 221972500027417L).isSupported) {
            // Resolves the string resource with the stored context, then shows it the same way as
            // a plain text message.
            showMessage(context.getString(resId), icon);
        }
    }

    private void showMessage(String text, int icon) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(text, icon, this, 221976794994714L).isSupported) {
            // Duration 0 is passed straight to CustomToast. An icon of -1 is what the no-network
            // paths pass.
            CustomToast.makeIconToast(context, icon, text, 0).show();
        }
    }

    public void setTargetUserId(long targetUserId) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(targetUserId, this, 221955320157725L).isSupported) {
            // Must be called before the user confirms, because the worker reads this field only
            // when the request runs.
            this.targetUserId = targetUserId;
        }
    }

    public void showBlackListDialog(){
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 221959615125022L).isSupported) {
            // Two gates run before any dialog. When isLegacySpecialDevice is false, a no-network
            // toast is shown; when checkNetMode is false, the shared default dialog is shown
            // instead. In either case no block dialog opens.
            if (!SystemUtils.isLegacySpecialDevice(context)) {
                showMessage("似乎没有网络哦", -1);
                return;
            } else if (!CommonEnvManager.checkNetMode()) {
                SystemUtils.showDefaultDialog(context);
                return;
            }
            // Dismisses an earlier dialog that is still showing, so at most one is visible. The
            // field then points to the new dialog, which the click callbacks below read.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            dialog = new MessageDialog(context);
            dialog.setMessage(
                    "拉黑后，你将不再接收TA的消息，并对TA屏蔽你的主页及动态内容。可在“设置-消息通知-用户黑名单”中解除。");
            dialog.setTitle("加入黑名单");
            dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                @Override
                public void onPositiveClick() {
                    // The same gates are checked again at confirm time. On the no-network path the
                    // method returns before dismiss, so the dialog stays up.
                    if (!SystemUtils.isLegacySpecialDevice(context)) {
                        showToastResource(R.string.comm_no_network, -1);
                        return;
                    } else if (!CommonEnvManager.checkNetMode()) {
                        SystemUtils.showDefaultDialog(context);
                    }else{
                        // Only this branch starts the request; its result arrives later as a toast
                        // through the worker and the handler.
                        worker.sendEmptyInstruction(2);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onOptionClick(OptionRow option) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxy.proxy1Arg(option, this, 220593815504920L);
                    }
                }

                @Override
                public void onNegativeClick() {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 220598110472217L).isSupported) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }
}
