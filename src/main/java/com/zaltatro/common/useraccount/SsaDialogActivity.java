/*
 * Shows a message dialog inside a bare activity so that the dialog's life follows the activity's.
 * Callers build a launch intent with one of the static newIntent overloads. Each overload puts
 * plain values into intent extras and parks the listeners in the DialogCallbacks holder that
 * CallbackTransitManager returns for the chosen process flag. onCreate reads the extras back, and
 * loadDialogState moves the listeners into fields, releases the holder and attaches this activity
 * to the manager's operation. onResume then picks what to show by view type, and finishing
 * triggers dialog dismissal and listener cleanup in onPause and onStop.
 */
package com.zaltatro.common.useraccount;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.dialog3.MessageDialog;
import app.ssa.CallbackTransitManager;
import app.ssa.DialogCallbacks;

import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.widget.OnDialogClickListener;
import com.zaltatro.fanxing.base.BaseActivity;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Description: 将Dialog放在Activity里面显示, 以管理Dialog
 */
public class SsaDialogActivity extends BaseActivity {

    //需要显示的ViewType
    private static String vTypeKey = "key_v_type";
    //需要显示的提示文案
    private static String hintKey = "key_txt_hint";
    //绑定类型
    private static String bindTypeKey = "key_bind_type";
    //需要显示的按钮文案
    private static String buttonKey = "key_button";
    //需要显示的标题
    private static String titleKey = "key_title";
    //需要显示的信息
    private static String messageKey = "key_message";
    //是否支持跨进程模式
    private static String supportProcessKey = "key_support_process";
    //界面显示的Text
    private CharSequence hintText;
    //弹窗的按钮点击事件
    private OnPopDialogClickListener dialogClickListener;
    //确定、取消、中立按钮的点击回调
    private OnDialogClickListener okClickListener;
    /**
     * Filled from the holder's negative slot, which only the text-hint overloads set.
     */
    private OnDialogClickListener cancelClickListener;
    private OnDialogClickListener neutralClickListener;
    //Dialog消失的回调
    private DialogInterface.OnDismissListener dismissListener;
    //统计的Task
    private FunctionTraceTask traceTask;
    //绑定类型弹窗的点击回调
    private OnDialogClickListener extraClickListener;
    //界面的类型
    private int vType;
    //绑定的类型
    private int bindType;
    //按钮的文案
    private CharSequence buttonText;
    //标题和信息
    private CharSequence title;
    /**
     * Filled by the pop-style overloads; showDialog hides the title when it is empty and leaves
     * the message unset when that is empty.
     */
    private CharSequence message;
    //Dialog
    private Dialog dialog;
    //是否支持跨进程
    private boolean supportProcess = false;


    /**
     * 回调无法放入Intent, 暂存到DialogCallbacks中, 由Activity启动后取出
     */
    public static Intent newIntent(int vType, Context context, String txt_hint,
                                   OnDialogClickListener okClickListener, OnDialogClickListener cancelClickListener,
                                   OnDialogClickListener neutralClickListener, DialogInterface.OnDismissListener dismissListener, FunctionTraceTask mStatTask) {

        // When the switch holder is non-null, the call and all its arguments are first offered to
        // SwordProxy; if the proxy reports support, its result is cast to Intent and returned, and
        // none of the code below runs.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[]{vType, context, txt_hint, okClickListener, cancelClickListener, neutralClickListener, dismissListener, mStatTask}, null, 439864781062701L);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        // Delegates with bySubProcess false, so the main-process callbacks holder is used.
        return newIntent(vType, context, txt_hint, okClickListener, cancelClickListener, neutralClickListener, dismissListener, mStatTask, false);
    }

    public static Intent newIntent(int vType, Context context, String txt_hint,
                                   OnDialogClickListener okClickListener, OnDialogClickListener cancelClickListener,
                                   OnDialogClickListener neutralClickListener, DialogInterface.OnDismissListener dismissListener, FunctionTraceTask mStatTask, boolean bySubProcess) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[]{vType, context, txt_hint, okClickListener, cancelClickListener, neutralClickListener, dismissListener, mStatTask, bySubProcess}, null, 439869076029998L);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        // The holder chosen here by bySubProcess must be the one onCreate later reads, which is
        // why the same flag is also written into the intent under supportProcessKey.
        DialogCallbacks dialogCallbacks = CallbackTransitManager.getInstance().getCallbacks(bySubProcess);

        dialogCallbacks.setPositiveListener(okClickListener);

        dialogCallbacks.setNegativeListener(cancelClickListener);

        dialogCallbacks.setNeutralListener(neutralClickListener);

        dialogCallbacks.setDismissListener(dismissListener);

        dialogCallbacks.setStatTask(mStatTask);

        // vType is required: onCreate reads -1 when the extra is missing and finishes at once, so
        // an intent without it shows nothing.
        Intent intent = new Intent(context, SsaDialogActivity.class);
        intent.putExtra(vTypeKey, vType);
        intent.putExtra(hintKey, txt_hint);
        intent.putExtra(supportProcessKey, bySubProcess);
        return intent;
    }

    public static Intent newIntent(int vType, Context context, int bindType, OnDialogClickListener cancelClickListener, DialogInterface.OnDismissListener dismissListener, FunctionTraceTask mStatTask) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(vType, context, bindType, cancelClickListener, dismissListener, mStatTask, null, 439873370997295L);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        // Same delegation as the hint variant, defaulting to the main process.
        return newIntent(vType, context, bindType, cancelClickListener, dismissListener, mStatTask, false);
    }

    public static Intent newIntent(int vType, Context context, int bindType, OnDialogClickListener cancelClickListener, DialogInterface.OnDismissListener dismissListener, FunctionTraceTask mStatTask, boolean bySubProcess) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy7Arg(vType, context, bindType, cancelClickListener, dismissListener, mStatTask, bySubProcess, null, 439877665965096L);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        // Only the cancel slot is filled here; loadDialogState copies it into extraClickListener,
        // not cancelClickListener, which comes from the negative slot.
        DialogCallbacks dialogCallbacks = CallbackTransitManager.getInstance().getCallbacks(bySubProcess);

        dialogCallbacks.setCancelListener(cancelClickListener);

        dialogCallbacks.setDismissListener(dismissListener);

        dialogCallbacks.setStatTask(mStatTask);

        Intent intent = new Intent(context, SsaDialogActivity.class);
        intent.putExtra(vTypeKey, vType);
        // bindType takes the place of the hint text; onCreate reads it as 0 when absent.
        intent.putExtra(bindTypeKey, bindType);
        intent.putExtra(supportProcessKey, bySubProcess);
        return intent;
    }

    public static Intent newIntent(int vType, Context context, String navBtnTxt, String title, String tip, OnPopDialogClickListener dialogClickListener, DialogInterface.OnDismissListener dismissListener) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy7Arg(vType, context, navBtnTxt, title, tip, dialogClickListener, dismissListener, null, 439881960932393L);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        // Delegates with bySubProcess false, like the other short overloads.
        return newIntent(vType, context, navBtnTxt, title, tip, dialogClickListener, dismissListener, false);
    }

    public static Intent newIntent(int vType, Context context, String navBtnTxt, String title, String tip, OnPopDialogClickListener dialogClickListener, DialogInterface.OnDismissListener dismissListener, boolean bySubProcess) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[]{vType, context, navBtnTxt, title, tip, dialogClickListener, dismissListener, bySubProcess}, null, 439886255899690L);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        DialogCallbacks dialogCallbacks = CallbackTransitManager.getInstance().getCallbacks(bySubProcess);

        // This pop listener is the one showDialog gives to the MessageDialog for its button
        // clicks.
        dialogCallbacks.setPopClickListener(dialogClickListener);

        dialogCallbacks.setDismissListener(dismissListener);

        Intent intent = new Intent(context, SsaDialogActivity.class);
        intent.putExtra(vTypeKey, vType);
        // A non-empty navBtnTxt later switches the dialog to two-button mode with this text on the
        // positive button.
        intent.putExtra(buttonKey, navBtnTxt);
        intent.putExtra(titleKey, title);
        intent.putExtra(messageKey, tip);
        intent.putExtra(supportProcessKey, bySubProcess);
        return intent;
    }

    /**
     * Static accessors that the anonymous dismiss listener in showDialog uses to read and clear
     * this activity's dismiss listener.
     */
    static DialogInterface.OnDismissListener getDismissListener(SsaDialogActivity ssaDialogActivity) {
        return ssaDialogActivity.dismissListener;
    }

    static void setDismissListener(SsaDialogActivity ssaDialogActivity, DialogInterface.OnDismissListener dismissListener) {
        ssaDialogActivity.dismissListener = dismissListener;
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439924910605867L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.finish();
        // Passing 0 for both animations removes the close transition, so the activity disappears
        // together with its dialog.
        overridePendingTransition(0, 0); //去掉Activity切换动画
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(savedInstanceState, this, 439890550866987L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 is the sentinel for a missing view type; there is nothing to show, so the activity
        // ends before any listeners are loaded.
        vType = intent.getIntExtra(vTypeKey, -1);
        if (-1 == vType) {
            finish();
            return;
        }
        // These extras are optional and read as null (or 0 for bindType) when the overload that
        // built the intent did not set them.
        hintText = intent.getCharSequenceExtra(hintKey);
        bindType = intent.getIntExtra(bindTypeKey, 0);
        buttonText = intent.getCharSequenceExtra(buttonKey);
        title = intent.getCharSequenceExtra(titleKey);
        message = intent.getCharSequenceExtra(messageKey);
        supportProcess = intent.getBooleanExtra(supportProcessKey, false);
        // Runs after supportProcess is read, because that flag selects which holder and operation
        // to use.
        loadDialogState(supportProcess);
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439899140801581L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onPause();
        // Dismisses only when the activity is really going away; on an ordinary pause the dialog
        // stays, and onResume will not rebuild it while it is still showing.
        if (isFinishing() && null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the view on the first resume, when dialog is still null, and again whenever the
        // previous dialog is no longer showing.
        if (null == dialog || !dialog.isShowing()) {
            dispatchViewType();
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439903435768878L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onStop();
        // Cleanup waits for finishing, so an activity that is only stopped keeps its listeners and
        // texts for when it comes back.
        if (isFinishing()) {
            clearListeners();
            hintText = null;
            buttonText = null;
            title = null;
            message = null;
        }
    }

    private void clearListeners() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439929205573164L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Dropping each reference lets the caller's listeners and trace task be collected once the
        // activity is gone.
        if (null != dismissListener) {
            dismissListener = null;
        }
        if (null != traceTask) {
            traceTask = null;
        }
        if (null != okClickListener) {
            okClickListener = null;
        }
        if (null != cancelClickListener) {
            cancelClickListener = null;
        }
        if (null != neutralClickListener) {
            neutralClickListener = null;
        }
        if (null != extraClickListener) {
            extraClickListener = null;
        }
        if (null != dialogClickListener) {
            dialogClickListener = null;
        }
        // Releases the operation this activity was attached to in loadDialogState, using the same
        // process flag.
        CallbackTransitManager.getInstance().releaseOperation(supportProcess);
    }

    private void loadDialogState(boolean bySubProcess) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bySubProcess, this, 439894845834284L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The listeners are copied into fields before releaseCallbacks below, so the activity
        // still has them after the holder is released.
        final DialogCallbacks dialogCallbacks = CallbackTransitManager.getInstance().getCallbacks(bySubProcess);

        dismissListener = dialogCallbacks.getDismissListener();

        traceTask = dialogCallbacks.getStatTask();

        okClickListener = dialogCallbacks.getPositiveListener();

        cancelClickListener = dialogCallbacks.getNegativeListener();

        neutralClickListener = dialogCallbacks.getNeutralListener();

        extraClickListener = dialogCallbacks.getCancelListener();

        dialogClickListener = dialogCallbacks.getPopClickListener();

        CallbackTransitManager.getInstance().releaseCallbacks(bySubProcess);

        // Registers this activity with the operation for the same process flag; clearListeners
        // releases that operation again.
        CallbackTransitManager.getInstance().getOperation(bySubProcess).attachDialogActivity(this);
    }

    private void handleSpecialTypeA() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439916320671273L);
            if (proxyResult.isSupported) {
                return;
            }
        }

    }

    private void handleSpecialTypeB() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439912025703976L);
            if (proxyResult.isSupported) {
                return;
            }
        }

    }

    private void dispatchViewType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439907730736175L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Types 36 and 37 go to one handler and 31 to another; -1 finishes; any other value, for
        // example 5, builds the message dialog.
        switch (vType) {
            case 36:
            case 37: {
                handleSpecialTypeA();
                break;
            }
            case 31:
                handleSpecialTypeB();
                break;
            // Normally caught in onCreate already; kept here so that a -1 reaching dispatch still
            // closes the activity.
            case -1:
                finish();
                break;
            default:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439920615638570L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        MessageDialog activeDialog = new MessageDialog(this);
        DialogInfoBean dialogInfoBean = new DialogInfoBean("D-716").setDialogType(1);
        activeDialog.mDialogInfoBean = dialogInfoBean;
        // TextUtils.isEmpty is true for null or zero length, so a missing button extra gives one
        // fixed positive button; otherwise there are two buttons, a fixed negative one and
        // buttonText as the positive one.
        if (TextUtils.isEmpty(buttonText)) {
            activeDialog.setButtonMode(1);
            activeDialog.setPositiveHint("我知道了");
        } else {
            activeDialog.setButtonMode(2);
            activeDialog.setNegativeHint("取消");
            activeDialog.setPositiveHint(buttonText);
        }
        // May be null when the intent came from an overload that does not set the pop listener.
        activeDialog.setOnDialogClickListener(dialogClickListener);
        if (!TextUtils.isEmpty(title)) {
            activeDialog.setTitle(title);
        } else {
            activeDialog.setTitleVisible(false);
        }
        if (!TextUtils.isEmpty(message)) {
            activeDialog.setMessage(message);
        }
        activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dialog, this, 439641442760233L);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // The caller's listener is cleared after its first call, so a repeated dismiss
                // does not notify it twice; the activity is finished either way.
                if (getDismissListener(SsaDialogActivity.this) != null) {
                    getDismissListener(SsaDialogActivity.this).onDismiss(dialog);
                    setDismissListener(SsaDialogActivity.this, null);
                }
                finish();
            }
        });
        // The dialog is stored after askShow so that onResume's isShowing check sees it and does
        // not build a second one.
        activeDialog.askShow();
        dialog = activeDialog;
    }
}
