/*
 * Gates playback on network state: checkNetworkAndPlay returns true to let the caller play at
 * once, or false after showing a toast or a resume dialog. A blocked action is parked in the
 * shared static pendingAction, and the dialog's option handler runs it later if the network mode
 * by then allows play. dialogShowing stops showResumeDialog from opening a second dialog while one
 * is up.
 */
package app.netplay;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;

import com.zaltatro.common.base.NewDialogFlowDialog;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.util.ClickDebounceUtils;

import app.context2.AppState;
import app.user.CommonEnvManager;

/**
 * 播放前统一网络检查：
 * 1. 无网络：toast 提示，不播放。
 * 2. 当前网络模式不允许播放：弹窗引导续播，用户点击选项后，
 *    若网络模式已允许播放，则执行原播放逻辑
 */
public class NetPlayGuard {

    /**
     * Shared by all callers. Each checkNetworkAndPlay call resets it, so it holds the blocked
     * action from the latest call.
     */
    public static Runnable pendingAction;
    /**
     * True from showing the resume dialog until its dismiss listener runs.
     */
    public static boolean dialogShowing;

    /**
     * 在播放前进行网络检查。
     *
     * @param context 上下文
     * @param continueAction 用户确认后需要执行的播放逻辑
     * @return true 表示可以播放；false 表示被拦截，需要等待用户操作
     */
    public static boolean checkNetworkAndPlay(Context context, Runnable continueAction) {
        // Cleared first so an action from an earlier blocked call cannot run after a later call
        // that plays directly or stops for no network.
        pendingAction = null;
        boolean connected = DeviceInfoUtils.isNetworkConnected(AppState.getContext());
        if (!connected) {
            showNoNetworkToast();
            return false;
        }
        boolean netAllowed = CommonEnvManager.checkNetMode();
        if (!netAllowed) {
            showResumeDialog(context);
            // If a dialog is already open, showResumeDialog returns early but this still replaces
            // the action, so the open dialog runs the newest one.
            pendingAction = continueAction;
            return false;
        }
        return true;
    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    public static void setDialogShowing(boolean dialogShowing) {
        NetPlayGuard.dialogShowing = dialogShowing;
    }

    public static void showNoNetworkToast() {
        // The toast is skipped whenever this debounce check returns true.
        if (ClickDebounceUtils.isRapidThird(1000)) {
            return;
        }
        ToastUtil.show(AppState.getContext(), "未找到可用的网络连接");
    }

    public static void showResumeDialog(Context context) {
        // Checked and set before building the dialog, so a repeat call while one is open returns
        // without showing another.
        if (isDialogShowing()) return;
        setDialogShowing(true);

        String text = "继续播放";
        // The pair is the offline dialog's continue text (its message, and on mobile data the
        // flow prompt's confirm); onOptionClick ignores which option it hears.
        Pair<String, String> actions = new Pair<>(text, text);
        SystemUtils.showOptionDialog(
                context,
                null,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setDialogShowing(false);
                    }
                },
                actions,
                new NewDialogFlowDialog.OnDialogClickListener() {
                    @Override
                    public void onNegativeClick() {
                        // 取消的情况不处理
                    }

                    @Override
                    public void onOptionClick(int which) {
                        // Re-read at click time, so play resumes only if the mode now allows it.
                        // Otherwise nothing runs and the pending action stays.
                        boolean allowData = CommonEnvManager.checkNetMode();
                        if (allowData) {
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("KtvRecVideoNetUtil", "checkNet: play 仅wifi");
                            }

                            // Copied to a local so the value that is run is the same one tested
                            // for null.
                            Runnable pending = pendingAction;
                            if (pending != null) {
                                pending.run();
                            }
                        }
                    }
                }
        );
    }

}
