/*
 * Gives default behaviour to delegates that take on the fee-task, shop and delegate action
 * callbacks, and holds the state their subclasses share: a list of ControlDialogs, a pending task
 * slot, the control callback and the attached activity. attachActivity must run before subclasses
 * use activity. When that activity is a MediaActivity, it also records the current top fragment.
 * onDestroy dismisses every dialog in tasks, empties the list, and drops the pending task and the
 * fragment, but it leaves activity and controlAction in place. Each method first lets SwordProxy
 * handle the call when the switch array is set.
 */
package app.valrenix.delegate;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.ui.delegatetask.delegate.callback.IControlFeesAction;
import com.zaltatro.framework.valrenix.ui.delegatetask.delegate.callback.IDelegateAction;
import com.zaltatro.framework.valrenix.ui.delegatetask.delegate.callback.IExternalFeeTaskAction;
import com.zaltatro.framework.valrenix.ui.delegatetask.delegate.callback.IShopAction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.lbook.util.HideDialogUtils;
import ixvezo.Logger2;

/**
 * 付费代理任务的基类
 */
public abstract class ValreNixDelegateBase implements IExternalFeeTaskAction, IShopAction, IDelegateAction {
    /**
     * Subclasses add their dialogs here so that onDestroy can dismiss them all in one call through
     * HideDialogUtils.
     */
    protected List<ControlDialog> tasks = new ArrayList<>();
    /**
     * It is typed as Object, so a task of any kind can be parked here. onDestroy resets it to
     * null.
     */
    protected Object pendingTask = null;
    protected IControlFeesAction controlAction;
    /**
     * getClass() gives the concrete subclass, so each subclass logs under its own name. For
     * example, a subclass named Foo logs as ValreNixDelegateLog/Foo.
     */
    protected final String logTag = "ValreNixDelegateLog/" + getClass().getSimpleName();
    protected AbsFrameworkActivity activity;
    /**
     * It is set only when the attached activity is a MediaActivity. Otherwise it keeps its earlier
     * value, which is null unless a previous attach or destroy changed it.
     */
    private AbsFrameworkFragment fragment;

    @Override
    public void onCreateAfter() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112858855782420L).isSupported) {
            return;
        }
        // The log call is guarded by DebugLog.anyLogEnabled, so no log work is done while logging
        // is off.
        if (DebugLog.anyLogEnabled) {
            Logger2.logAdaptiveWarn(logTag, "onCreateAfter");
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112906100423191L).isSupported) {
            return;
        }
        fragment = null;
        // The dialogs are dismissed while tasks still holds them; clearing the list first would
        // leave nothing to dismiss.
        HideDialogUtils.dismissAllDialogs(tasks);
        tasks.clear();
        pendingTask = null;
        if (DebugLog.anyLogEnabled) {
            Logger2.logAdaptiveWarn("Task-mgr-state", "onDestroy");
        }
    }

    @Override
    public void onTaskStarted(String name) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(name, this, 112927575260180L).isSupported) {
        }
    }

    @Override
    public void onTaskFinished(String name) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(name, this, 112923280292883L).isSupported) {
        }
    }

    @Override
    public void setControlAction(IControlFeesAction callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(callback, this, 112910395390992L).isSupported) {
            return;
        }
        // Stored for subclasses to call. onDestroy does not clear it.
        this.controlAction = callback;
    }

    @Override
    public void attachActivity(AbsFrameworkActivity activity) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(activity, this, 112863150749717L).isSupported) {
            return;
        }
        this.activity = activity;
        // Only a MediaActivity causes the top fragment to be captured; for other activities the
        // fragment field is left as it was.
        if (activity instanceof MediaActivity) {
            fragment = TopFragmentProvider.getCurrentFragment();
        }
        if (DebugLog.anyLogEnabled) {
            // fragment may still be null here, and its name is logged as HideDialogUtils returns
            // it.
            Logger2.logAdaptiveWarn("Task-mgr-state", "valid.contruction:" + HideDialogUtils.getDialogName(fragment) + "/" + HideDialogUtils.getDialogName(this.activity));
        }
    }

    @Override
    public String getBitrate() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 112918985325586L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A fixed default of "128" that subclasses can override. getBitrateCode pairs with it,
        // with a default of 0.
        return "128";
    }

    @Override
    public int getBitrateCode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 112914690358289L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Only logs under logTag. Subclasses can override it to add their own setup.
     */
    public void onCreate() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112854560815123L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logAdaptiveWarn(logTag, "onCreate");
        }
    }
}
