/*
 * Shows a prompt asking the signed-in user to bind a phone or a linked account, and records that
 * it was shown. checkAccountSecurity forwards to showTipDialog. showTipDialog reads the prompt
 * text from DefaultPrefs, has createTipDialog build a BindMobileTipsDialog with three click
 * listeners, and queues it through PendingDialogManager. When the dialog appears and saveCache is
 * true, the app version code is written to a file-backed ACache under a per-user key. The two bind
 * helpers are kept in fields so onActivityResult can pass results to bindHelper and release can
 * tear both down.
 */
package app.account3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.ICheckAccountSecurityUtil;
import com.zaltatro.common.useraccount.widget.BindMobileTipsDialog;
import com.zaltatro.common.useraccount.widget.OnDialogClickListener;
import com.zaltatro.common.useraccount.widget.PendingDialogManager;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.welvitia.DialogBindResultListener;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.welvitia.WelviTiaDialogView;
import app.welvitia.WeChatBindView;
import app.user.CommonEnvManager;

import rx.Subscription;

public class AccountSecurityDialogHelper implements ICheckAccountSecurityUtil {
    /**
     * Replaced by a new instance on every click of the WeChat listener, so release logs out only
     * the most recent one.
     */
    private WeChatBindView bindPhoneHelper;
    /**
     * Created on the first WelviTia click and reused after that. onActivityResult forwards to it,
     * and release destroys it.
     */
    private WelviTiaDialogView bindHelper;

    @Override
    public void checkAccountSecurity(final Activity activity, final boolean saveCache) {
        // When the switch table is set and SwordProxy reports the call as supported, the proxy has
        // handled it and this method returns without doing anything else. Every guard of this
        // shape in the class, including those in the listeners, follows the same rule.
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(activity, saveCache, this, 38019051070475L).isSupported) {
            return;
        }
        // The cast requires an AbsFrameworkActivity. Any other Activity throws ClassCastException
        // here.
        showTipDialog((AbsFrameworkActivity) activity, saveCache);
    }

    /**
     * Asks ACache.get for a cache rooted at "accountSecurityDialog2" inside the app's internal
     * files directory, so the record survives restarts.
     */
    private ACache buildSecurityCache() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 37993281266189L);
            if (result.isSupported) {
                return (ACache) result.result;
            }
        }
        return ACache.get(
                new PathFile(AppState.getContext().getFilesDir(), "accountSecurityDialog2"));
    }

    /**
     * Returns a cache key, not a value read from the cache. The key is the current user id joined
     * with "dialog_last_alert_version", so each user's record is kept apart.
     */
    private String readLastAlertVersion() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 37984691331595L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return SystemUtils.concatToString(CommonEnvManager.getUserId(), "dialog_last_alert_version");
    }

    /**
     * Read only in release, which unsubscribes it if it is still active and then clears it.
     */
    Subscription subscription;
    /**弹框第一种样式*/
    private int modeFirst = 1;
    /**弹框第二种样式*/
    private int modeSecond = 2;

    /**
     * Builds the dialog without showing it. The three listeners go to BindMobileTipsDialog in the
     * order help, WeChat, WelviTia. Each one dismisses the dialog before acting, so the prompt is
     * closed before a page or bind flow opens.
     */
    private ControlDialog createTipDialog(final AbsFrameworkActivity activity, String mContent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(activity, mContent, this, 38031935972366L);
            if (result.isSupported) {
                return (ControlDialog) result.result;
            }
        }
        OnDialogClickListener helpListener = new OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(dialog, v, this, 38311108850703L).isSupported) {
                    return;
                }
                dialog.dismiss();
                // The click is reported as BIND_PHONE_CLICK before startH5 opens the phone-binding
                // page.
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(activity, FunctionPart1.BIND_PHONE_CLICK));
                SetOrBindPhoneActivity.startH5(activity);
            }
        };
        OnDialogClickListener wechatListener = new OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(dialog, v, this, 37958921527309L).isSupported) {
                    return;
                }
                dialog.dismiss();
                // A new WeChatBindView is built per click, bound to the activity captured when the
                // dialog was created.
                bindPhoneHelper = new WeChatBindView(activity);
                bindPhoneHelper.login(new DialogBindResultListener() {
                    @Override
                    public void onBindResult(boolean flag) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(flag, this, 37954626560012L).isSupported) {
                            return;
                        }
                        // Only success is acted on, with a toast and a WECHAT_BIND_SUCCESS report.
                        // A false result produces nothing.
                        if (flag) {
                            ToastUtil.showToast(activity, "绑定成功");
                            BackgroundServiceUtil.reportTask(new FunctionTraceTask(activity, EasyTraceEvent.WECHAT_BIND_SUCCESS));
                        }
                    }
                });
                // Reported right after login is started, so the click is counted whether or not
                // binding later succeeds.
                BackgroundServiceUtil.reportTask(new FunctionTraceTask(activity, EasyTraceEvent.WECHAT_BIND_CLICK));
            }
        };
        OnDialogClickListener welviTiaListener = new OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(dialog, v, this, 37971806429704L).isSupported) {
                    return;
                }
                dialog.dismiss();
                if (bindHelper == null) {
                    bindHelper = new WelviTiaDialogView(activity);
                }
                // Setting the listener again on each click replaces the earlier one, so the result
                // callback always uses the activity from this dialog.
                bindHelper.setListener(new DialogBindResultListener() {
                    @Override
                    public void onBindResult(boolean flag) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(flag, this, 38074885646344L).isSupported) {
                            return;
                        }
                        if (flag) {
                            ToastUtil.showToast(activity, "绑定成功");
                            BackgroundServiceUtil.reportTask(new FunctionTraceTask(activity, EasyTraceEvent.THIRD_BIND_SUCCESS));
                        }
                    }
                });
                // As with the WeChat path, the click is reported regardless of the later bind
                // result.
                BackgroundServiceUtil.reportTask(new FunctionTraceTask(activity, EasyTraceEvent.THIRD_BIND_CLICK));
            }
        };


        BindMobileTipsDialog dialog = new BindMobileTipsDialog(
                activity,
                mContent,
                helpListener,
                wechatListener,
                welviTiaListener);
        return dialog;
    }

    public void showTipDialog(final AbsFrameworkActivity activity, final boolean saveCache) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(activity, saveCache, this, 38023346037772L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("zzm-log-dialog", "TipDialog2:");
        }
        // The text comes from preferences and is passed to the dialog unchanged as its content.
        String mContent = DefaultPrefs.getInstance().getPopBindDialogText();
        ControlDialog dialog = createTipDialog(activity, mContent);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(dialog, this, 38470022643212L).isSupported) {
                    return;
                }
                // The server time is only logged here. It is not part of what gets cached.
                long alertTime = SystemUtils.getServerTime();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("zzm-log", "alertTime:" + alertTime);
                }
                // The cache is written in onShow, so nothing is recorded if the dialog is built
                // but never shown. The value stored is the app's version code as a string, under the
                // per-user key.
                if (saveCache) {
                    // A fresh cache handle is opened on each show rather than kept in a field.
                    ACache securityCache = buildSecurityCache();
                    securityCache.put(readLastAlertVersion(), String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
                }
            }
        });
        // The dialog is handed to PendingDialogManager instead of being shown directly, so it
        // appears when the manager shows it.
        PendingDialogManager.getInstance().show(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check is needed because bindHelper exists only after the WelviTia button has
        // been clicked at least once.
        if (bindHelper != null) {
            bindHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void release() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38010461135881L).isSupported) {
            return;
        }
        // The isUnsubscribed check avoids unsubscribing twice. Nulling the field lets a repeated
        // release skip this block.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        // bindHelper is destroyed but the field keeps its reference.
        if (bindHelper != null) {
            bindHelper.destroy();
        }
        // Only the WeChatBindView from the latest WeChat click is logged out, since earlier
        // instances were overwritten.
        if (bindPhoneHelper != null) {
            bindPhoneHelper.logout();
        }
    }
}
