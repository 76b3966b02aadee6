/*
 * Renders one settings row for a third-party account link and drives binding and unbinding it. A
 * tap on the row reaches onClick, which uses bindStatus to either open a confirmation dialog that
 * leads to unbindPlatform or call startBind, and both dispatch on platformType to the QQ or WeChat
 * helper. The helpers report back through onBindResult and onUnbindSuccess, which redraw the row
 * via showBoundState or showUnboundState, show a toast, send trace events and update
 * ThirdBindState. Most methods first ask SwordProxy whether it takes the call and, if it does,
 * return at once or return the proxy's result instead of running their own body.
 */
package com.zaltatro.android.useraccount.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdBindingViewInterface;
import com.zaltatro.common.useraccount.entity.OnActivityResult;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import dialogs.OptionListDialog;

import weibo.WeiboHelper;

import bindstate.ThirdBindState;

import welvitia.QQBindHelper;
import welvitia.WeChatBindHelper;

import trace.TraceFunctions;

/**
 * Implements both the binding and auth view callbacks, so the helpers can ask it for progress
 * dialogs and the attached activity and can deliver bind and unbind results to it.
 */
public class ThirdAccountBindingView extends EditAccountInfoRelativeLayout implements View.OnClickListener, ThirdBindingViewInterface, ThirdAuthViewInterface {

    /**
     * Helpers called by the 93 and 92 branches of startBind and unbindPlatform respectively.
     */
    private QQBindHelper qqHandler;
    private WeChatBindHelper weChatHandler;
    private UserPrivateInfoResultInfo userInfo;

    /**
     * Selects the branch in every platform switch here: 92 uses weChatHandler, 93 uses qqHandler,
     * 3 is the Weibo case; other values match no case, so no helper call or trace event happens.
     * showBoundState overwrites it.
     */
    public int platformType; // 对应绑定类型
    /**
     * Set through setActivity and used by the progress dialog callbacks and by finish in
     * onBindResult, so it has to be set before those run.
     */
    AbsFrameworkActivity activity;
    /**
     * 0 until a show*State call, then 1 bound, 2 bound with the support flag, 3 unbound; onClick
     * treats 1 and 2 as bound and any other value as unbound.
     */
    public int bindStatus;

    /**
     * When true, a successful result that is not a bind operation finishes the activity.
     */
    private boolean fromFollowWeChat = false;
    private OnActivityResult activityResultListener;

    /**
     * Latest unbind dialog; kept so a repeated tap can dismiss the old one, and read by the
     * listener when it sends statistics.
     */
    OptionListDialog dialog;

    Context context;

    /**
     * Registers this view as the click listener of the inherited contentLayout, so taps on the row
     * reach onClick.
     */
    public ThirdAccountBindingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contentLayout.setOnClickListener(this);
    }

    /**
     * Hint and button depend on two checks: the only-login-method case prompts to bind a phone,
     * otherwise a loss warning when shouldWarnUnbindLoss is true, else a message with the platform
     * label in both spots, e.g. platformType 93 puts "QQ" into both.
     */
    private void showUnbindDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16939351267343L).isSupported) {
            return;
        }
        String btnName;
        String hint;
        boolean isOnlyOneLoginMethod = isOnlyLoginMethod();
        boolean isWeChatOrQQ = shouldWarnUnbindLoss();
        if (isOnlyOneLoginMethod) {
            hint = "解绑后无法登录，请先绑定手机";
            btnName = "立即绑定";
        } else {
            if (isWeChatOrQQ) {
                hint = "解绑后账号易丢失，确认继续解绑吗？";
            } else {
                hint = "解绑" + getSvar1() + "后，将无法使用此" + getSvar1() + "登录当前未音账号";
            }
            btnName = "解绑";
        }
        // Dismissing any dialog still on screen keeps a single dialog visible and lets the field
        // point at the new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new OptionListDialog(context);
        dialog.mDialogInfoBean = new DialogInfoBean("D-777").setShowType(1);
        dialog.setTitleVisible(true);
        dialog.setMessage(hint);
        dialog.addOptionRow(btnName);
        dialog.setNegativeHint("取消");

        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onOptionClick(DialogOption option) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(option, this, 16819092181515L).isSupported) {
                    return;
                }
                // Same availability gate that onClick uses; the option does nothing when it fails.
                if (!SystemUtils.checkAvailable(getContext())) {
                    return;
                }
                //只剩一种登录方式，不能解绑，需要点击“绑定手机号”
                if (isOnlyOneLoginMethod) {
                    if (DebugLog.isDebug)
                        DebugLog.log("abc-log", "--解绑会变成三无账号，去绑定手机");
                } else {
                    // Starts the unbind, sends the unbind-click trace, then statistic 0 on the
                    // dialog; the cancel button sends statistic 1 instead.
                    unbindPlatform();
                    reportUnbindClick();
                    dialog.sendStatistic(0);
                }
            }

            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16823387148812L).isSupported) {
                    return;
                }
                dialog.sendStatistic(1);
            }
        });
        dialog.askShow();
    }

    /**
     * Only 92 and 93 update ThirdBindState; platform 3 and any other value leave it unchanged.
     */
    private void notifyLoginStateChanged(@IntRange(from = -2147483648L) int platformType, boolean opType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(platformType, opType, this, 16926466365452L).isSupported) {
            return;
        }
        if (platformType == 92) {
            ThirdBindState.setWeChatBound(opType);
        } else if (platformType == 93) { //QQ
            ThirdBindState.setQQBound(opType);
        }
    }

    private void reportBindEvent(boolean isBind, int platform, String error) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy3Arg(isBind, platform, error, this, 16866336822286L).isSupported;
        }
    }


    /**
     * Label for the current platformType, used in the unbind hint and as svar1 of the bind trace
     * in onBindResult.
     */
    private String getSvar1() {
        switch (platformType) {
            case 92://微信
                return "微信";
            case 93://QQ
                return "QQ";
            case 3://微博
                return "微博";
        }
        return "";
    }


    /**
     * Each of the four report methods sends one FunctionTraceTask chosen by platformType and built
     * with the contentLayout context.
     */
    private void reportBindClick() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16879221724681L).isSupported) {
            return;
        }
        switch (platformType) {
            case 92://微信
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.WECHAT_BIND_CLICK));
                break;
            case 93://QQ
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.QQ_BIND_CLICK));
                break;
            case 3://微博
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.WEIBO_BIND_CLICK));
                break;
        }
    }

    /**
     * Sent by onBindResult only for successful results that are not bind operations.
     */
    private void reportBindSuccess() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16883516691978L).isSupported) {
            return;
        }
        switch (platformType) {
            case 92://微信
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.WECHAT_BIND_SUCCESS));
                break;
            case 93://QQ
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.QQ_BIND_SUCCESS));
                break;
            case 3://微博
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.WEIBO_BIND_SUCCESS));
                break;
        }
    }

    /**
     * Sent from the dialog option right after unbindPlatform starts, before any result arrives.
     */
    private void reportUnbindClick() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16892106626572L).isSupported) {
            return;
        }
        switch (platformType) {
            case 92://微信
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.WECHAT_UNBIND_CLICK));
                break;
            case 93://QQ
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.QQ_UNBIND_CLICK));
                break;
            case 3://微博
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.WEIBO_UNBIND_CLICK));
                break;
        }
    }

    /**
     * Sent by onUnbindSuccess after the row has been reset to unbound.
     */
    private void reportUnbindSuccess() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16887811659275L).isSupported) {
            return;
        }
        switch (platformType) {
            case 92://微信
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.WECHAT_UNBIND_SUCCESS));
                break;
            case 93://QQ
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.QQ_UNBIND_SUCCESS));
                break;
            case 3://微博
                BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), FunctionPart1.WEIBO_UNBIND_SUCCESS));
                break;
        }
    }

    /**
     * 启动解除绑定操作
     */
    private void unbindPlatform() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16900696561166L).isSupported) {
            return;
        }
        // Only starts the helper; the row changes later, when the helper calls onUnbindSuccess.
        switch (platformType) {
            case 93://QQ
                qqHandler.unbind();
                break;
            case 92://微信
                weChatHandler.unbind();
                break;
            case 3://微博
                throw null;
        }
    }


    /**
     * Returns the proxy's result when it takes the call, otherwise false.
     */
    private boolean shouldWarnUnbindLoss() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 16947941202441L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        return false;
    }

    /**
     * Returns the proxy's result when it takes the call, otherwise false; true makes
     * showUnbindDialog offer phone binding instead of unbinding.
     */
    private boolean isOnlyLoginMethod() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 16935056300046L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        return false;
    }

    /**
     * 显示已经绑定第三方平台状态
     */
    public void showBoundState(int platformType, String nickname, boolean support) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(platformType, nickname, support, this, 16853451920395L).isSupported) {
            return;
        }
        // Stored first so later getSvar1 and trace calls use this platform; an empty or null
        // nickname shows the generic bound text instead.
        this.platformType = platformType;
        if (TextUtils.isEmpty(nickname)) {
            valueText.setText("已绑定");
        } else {
            valueText.setText(nickname);
        }
        // support true gives status 2, false gives 1; onBindResult always passes false, so a fresh
        // bind yields 1.
        bindStatus = support ? 2 : 1;
        updateState(0, true, nickname);
    }

    /**
     * 显示没有绑定第三方平台状态
     */
    public void showUnboundState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16862041854989L).isSupported) {
            return;
        }
        // Status 3 makes the next tap call startBind; platformType is kept, so rebinding targets
        // the same platform.
        bindStatus = 3;
        updateState(0, false, null);
    }

    @Override
    public void dismissProgressDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16909286496264L).isSupported) {
            return;
        }
        // Relies on setActivity having been called; activity is not checked for null here.
        activity.dismissProgressDialog();
    }

    /**
     * Returns bindStatus (0 to 3 as set here), not platformType, unless the proxy answers.
     */
    public int getAccountType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 16857746887692L);
            if (proxy0Arg.isSupported) {
                return (int) proxy0Arg.result;
            }
        }
        return bindStatus;
    }

    @Override
    public Activity getAttachActivity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 16913581463561L);
            if (proxy0Arg.isSupported) {
                return (Activity) proxy0Arg.result;
            }
        }
        return activity;
    }

    public OnActivityResult getOnActivityResult() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 16874926757384L);
            if (proxy0Arg.isSupported) {
                return (OnActivityResult) proxy0Arg.result;
            }
        }
        return activityResultListener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when SystemUtils.checkAvailable fails; unlike the other methods there
        // is no proxy check first.
        if (!SystemUtils.checkAvailable(getContext())) {
            return;
        }

        // Status 1 or 2 opens the unbind dialog; 0 or 3 starts a bind and traces the click.
        if (bindStatus == 1 || bindStatus == 2) {
            showUnbindDialog();
        } else {
            startBind();
            reportBindClick();
        }
    }

    @Override
    public void onUnbindSuccess(int platform, String error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(platform, error, this, 16922171398155L).isSupported) {
            return;
        }
        reportBindEvent(false, platform, error);
        // Resetting to status 3 first means the next tap binds again; platform 3 also hides the
        // whole row, and ThirdBindState changes only for 92 and 93.
        showUnboundState();
        ToastUtil.show(getContext(), "成功解除绑定");
        reportUnbindSuccess();
        if (platform == 3) {
            // 微博解绑后隐藏该项
            setVisibility(View.GONE);
        }
        notifyLoginStateChanged(platform, false);
    }

    public void setActivity(AbsFrameworkActivity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 16870631789583L).isSupported) {
            return;
        }
        this.activity = activity;
    }

    public void setFromFollowWeChat(boolean fromFollowWeChat) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fromFollowWeChat, this, 16943646235144L).isSupported) {
            return;
        }
        this.fromFollowWeChat = fromFollowWeChat;
    }

    public void setUserInfo(UserPrivateInfoResultInfo userInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(userInfo, this, 16849156953098L).isSupported) {
            return;
        }
        this.userInfo = userInfo;
    }

    @Override
    public void showProgressDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16904991528463L).isSupported) {
            return;
        }
        activity.showProgressDialog();
    }

    public void startBind() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 16896401593869L).isSupported) {
            return;
        }
        // QQ and WeChat start their helper, whose result returns through onBindResult; for 3
        // nothing starts when WeiboHelper.isAvailable() is false.
        switch (platformType) {
            case 93://QQ
                qqHandler.bind();
                break;
            case 92://微信
                weChatHandler.bind();
                break;
            case 3://微博
                if (WeiboHelper.isAvailable()) {
                    throw null;
                }
                break;
        }
    }

    @Override
    public void onBindResult(boolean success, boolean isBindOperation, int platform, String nickname) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(success, isBindOperation, platform, nickname, this, 16917876430858L).isSupported) {
            return;
        }
        // Failed results change nothing: no toast, no state update, no trace.
        if (!success) {
            return;
        }
        reportBindEvent(true, platform, nickname);
        // showBoundState sets platformType to platform before getSvar1 runs below, so the trace
        // label matches the reported platform, e.g. platform 92 gives "微信".
        showBoundState(platform, nickname, false);
        ToastUtil.show(getContext(), "绑定成功");
        // A bind operation sends THIRD_ACCOUNT_BIND; any other successful result sends the
        // per-platform bind-success event and, when fromFollowWeChat is set and an activity is
        // attached, closes that activity.
        if (isBindOperation) {
            BackgroundServiceUtil.trace(new FunctionTraceTask(contentLayout.getContext(), TraceFunctions.THIRD_ACCOUNT_BIND).setSvar1(getSvar1()));
        } else {
            reportBindSuccess();
            if (fromFollowWeChat && activity != null) {
                activity.finish();
            }
        }
        notifyLoginStateChanged(platform, true);
    }
}
