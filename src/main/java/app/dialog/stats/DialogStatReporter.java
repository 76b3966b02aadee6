/*
 * Builds and sends trace records for dialog lifecycle events, for one dialog interrupting another,
 * and for dialogs shown outside the regulator queue. The lifecycle entry points (cancel, dequeue,
 * dismiss, enqueue, show) all pass through reportEvent and differ only in the event constant.
 * reportSwitch and reportPageEvent build their own records. Every path that sends first checks app
 * readiness, a version change and a debug block flag, and returns without reporting if any check
 * fails. Page identification finds the Activity behind a dialog's Context; for MediaActivity it
 * overrides the activity data with the top fragment, then with the current tab of a
 * MainFragmentContainer.
 */
package app.dialog.stats;

import app.pageinfo.ActivityUtils;
import app.stats.EasyTraceReporter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import ads.AdDialogUtils;

import app.context2.AppState;
import debug.DebugConfig;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.dialog.control.DocileInterface;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.framework.unifydialog.OverlayFrameDialog;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;

public class DialogStatReporter {
    /**
     * 弹框取消
     *
     * @param dialog 弹框
     */
    public static void reportCancel(DocileInterface dialog) {
        reportEvent(dialog, DialogStatEvents.popupCancelled);
    }

    /**
     * 弹框事件插入点
     *
     * @param dialog 弹框
     * @param event  事件
     */
    private static void reportEvent(DocileInterface dialog, EasyTraceEvent event) {
        // The gate is checked before the null check, so a call with a null dialog also returns
        // without reporting whenever reporting is blocked.
        if (!AppState.isAppReady() || SystemUtils.isVersionChanged(AppState.getContext()) ||
                DebugConfig.isReportBlocked()) {
            return;
        }
        if (dialog == null || event == null) {
            return;
        }

        // Every field defaults to an empty string, so a dialog with no info bean or no regulator
        // member still reports, with those columns left blank.
        String did = "", dpid = "";
        String queueSeq = "";
        String groupName = "", groupPriority = "";

        DialogRegulator.DocileMember member = dialog.getDocileMember();
        DialogInfoBean dialogInfoBean = dialog.getDialogInfoBean();
        if (dialogInfoBean != null) {
            did = dialogInfoBean.getDialogId();
            dpid = dialogInfoBean.getPageId() + "";
        }

        // Group name, priority and queue sequence exist only for dialogs the regulator tracks,
        // that is, those with a non-null member.
        if (member != null) {
            groupName = member.getTypeName();
            groupPriority = member.getPriority() + "";
            queueSeq = DialogRegulator.getDefault().getQueueSeq2(member);
        }

        // A context is found only for ControlDialog and OverlayFrameDialog, as in resolveContext.
        // Any other implementation reports an empty page name and page type.
        Context context = null;
        if (dialog instanceof ControlDialog) {
            context = ((ControlDialog) dialog).getContext();
        } else if (dialog instanceof OverlayFrameDialog) {
            context = ((OverlayFrameDialog) dialog).getContext();
        }

        String pageName = "", pageType = "";
        if (context != null) {
            Pair<String, String> pageNames = getPageNames(context);
            if (pageNames != null) {
                pageName = pageNames.first;
                pageType = pageNames.second;
            }
        }

        // Field mapping: svar1 is the dialog id, svar2 the page id, abs svar3 the page name, svar4
        // the queue sequence, ivar1 the group name, ivar2 the priority and fo the page path. The
        // ivar fields carry strings here.
        FunctionTraceTask task = new FunctionTraceTask(
                AppState.getContext(), event)
                .setSvar1(did)
                .setSvar2(dpid)
                .setAbsSvar3(pageName)
                .setSvar4(queueSeq)
                .setIvar1(groupName)
                .setIvar2(groupPriority)
                .setFo(pageType);

        // svar5 is set to "1" only for members the regulator marked as dropped; otherwise it is
        // left unset rather than set to "0".
        if (member != null && member.isDropped()) {
            task.setAbsSvar5("1");
        }
        EasyTraceReporter.reportWithFlag(task, true);
    }

    /**
     * Returns null for any DocileInterface that is neither a ControlDialog nor an
     * OverlayFrameDialog; callers skip page lookup in that case.
     */
    private static Context resolveContext(DocileInterface docileInterface) {
        Context context = null;
        if (docileInterface instanceof ControlDialog) {
            context = ((ControlDialog) docileInterface).getContext();
        } else if (docileInterface instanceof OverlayFrameDialog) {
            context = ((OverlayFrameDialog) docileInterface).getContext();
        }
        return context;
    }

    /**
     * 弹框出队
     *
     * @param dialog 弹框
     */
    public static void reportDequeue(DocileInterface dialog) {
        reportEvent(dialog, DialogStatEvents.popupDequeued);
    }

    /**
     * 弹框消失
     *
     * @param dialog 弹框
     */
    public static void reportDismiss(DocileInterface dialog) {
        reportEvent(dialog, DialogStatEvents.popupDismissed);
    }

    /**
     * 弹框进队
     *
     * @param dialog 弹框
     */
    public static void reportEnqueue(DocileInterface dialog) {
        reportEvent(dialog, DialogStatEvents.popupEnqueued);
    }

    /**
     * 弹框中断
     *
     * @param last 前一个弹框
     * @param next 后一个弹框
     */
    public static void reportSwitch(DocileInterface last, DocileInterface next) {
        if (!AppState.isAppReady() || SystemUtils.isVersionChanged(AppState.getContext()) ||
                DebugConfig.isReportBlocked()) {
            return;
        }
        // An interruption needs both sides, so no record is sent when either dialog is missing.
        if (last == null || next == null) {
            return;
        }

        DialogInfoBean lastDialogInfoBean = last.getDialogInfoBean();
        DialogInfoBean nextDialogInfoBean = next.getDialogInfoBean();

        String lastDialogId = lastDialogInfoBean != null ? lastDialogInfoBean.getDialogId() : "";
        String nextDialogId = nextDialogInfoBean != null ? nextDialogInfoBean.getDialogId() : "";

        // Class names identify both dialogs even when they have no info bean and their dialog ids
        // are blank.
        String lastDialogClazz = last.getClass().getName();
        String nextDialogClazz = next.getClass().getName();

        // Only the page name from getPageNames is used for each side; the page path is discarded.
        String lastPageName = "";
        Context lastDialogContext = resolveContext(last);
        if (lastDialogContext != null) {
            Pair<String, String> pageNames = getPageNames(lastDialogContext);
            if (pageNames != null) {
                lastPageName = pageNames.first;
            }
        }

        String nextPageName = "";
        Context nextDialogContext = resolveContext(next);
        if (nextDialogContext != null) {
            Pair<String, String> pageNames = getPageNames(nextDialogContext);
            if (pageNames != null) {
                nextPageName = pageNames.first;
            }
        }

        // The queue-sync switch is sampled when the record is built and sent in ivar4 as "1" or
        // "0".
        String popupQueueSyncEnable = AdDialogUtils.isDialogQueueSyncEnable() ? "1" : "0";
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(),
                        DialogStatEvents.popupInterrupted)
                        .setSvar1(lastDialogId)
                        .setSvar2(lastDialogClazz)
                        .setAbsSvar3(lastPageName)
                        .setIvar1(nextDialogId)
                        .setIvar2(nextDialogClazz)
                        .setIvar3(nextPageName)
                        .setIvar4(popupQueueSyncEnable)
        );
    }

    /**
     * 弹框显示
     *
     * @param dialog 弹框
     */
    public static void reportShow(DocileInterface dialog) {
        reportEvent(dialog, DialogStatEvents.popupShown);
    }

    /**
     * Event type 1 marks entry, 2 marks exit and reportDialog uses 0; reportPageEvent sends the
     * code in ivar1 as a decimal string.
     */
    public static void reportPageEnter(DocileInterface dialog) {
        reportPage(dialog, 1);
    }

    public static void reportPageExit(DocileInterface dialog) {
        reportPage(dialog, 2);
    }

    /**
     * Records a dialog that is not bound to the regulator, tagged with the page it appeared on,
     * and sends it through reportImmediate.
     */
    private static void reportPageEvent(Context context, String dialogClazz, int eventType) {
        if (!AppState.isAppReady() || SystemUtils.isVersionChanged(AppState.getContext()) ||
                DebugConfig.isReportBlocked()) {
            return;
        }

        if (context == null) {
            return;
        }

        // ThemeWrapper 兼容
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }

        String pageClazz = "";
        String pageId = "";
        String facePath = "";
        // Contexts that are not activities still report, with class, page id and path left empty.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            pageClazz = activity.getClass().getName();
            pageId = ActivityUtils.getActivityPageId(activity) + "";
            if (activity instanceof AbsFrameworkActivity) {
                facePath = ((AbsFrameworkActivity) activity).getFaceKey().getPagePath();
            }

            // MediaActivity 下取当前 fragment 的页面信息
            if (TextUtils.equals(activity.getClass().getName(),
                    "com.zaltatro.android.app.MediaActivity")) {
                // The top fragment replaces the activity's class and page id. If getSourcePath
                // throws, facePath keeps the activity's path while the class and id show the
                // fragment.
                AbsFrameworkFragment topFragment = TopFragmentProvider.getCurrentFragment();
                if (topFragment != null) {
                    pageClazz = topFragment.getClass().getName();
                    pageId = ActivityUtils.getFragmentPageId(topFragment) + "";
                    try {
                        facePath = topFragment.getSourcePath();
                    } catch (Throwable ignore) {
                    }
                }

                // instanceof is false for a null topFragment, so this branch needs no separate
                // null check. The current tab then overrides the top fragment.
                if (topFragment instanceof MainFragmentContainer) {
                    AbsFrameworkFragment currentFragment = ((MainFragmentContainer) topFragment).getCurrentTabFragment();
                    if (currentFragment != null) {
                        pageClazz = currentFragment.getClass().getName();
                        pageId = ActivityUtils.getFragmentPageId(currentFragment) + "";
                        try {
                            facePath = currentFragment.getSourcePath();
                        } catch (Throwable ignore) {
                        }
                    }
                }
            }
        }

        // Sent with the unboundPopup event: svar1 is the dialog class, svar2 the page class, abs
        // svar3 the page id, svar4 the page path and ivar1 the event type.
        EasyTraceReporter.reportImmediate(new FunctionTraceTask(AppState.getContext(),
                DialogStatEvents.unboundPopup)
                .setSvar1(dialogClazz)
                .setSvar2(pageClazz)
                .setAbsSvar3(pageId)
                .setSvar4(facePath)
                .setIvar1(String.valueOf(eventType))
        );
    }

    /**
     * Unlike reportEvent, the context comes from getDialogContext, so any DocileInterface
     * implementation can report here.
     */
    private static void reportPage(DocileInterface dialog, int eventType) {
        if (dialog == null) {
            return;
        }
        reportPageEvent(dialog.getDialogContext(), dialog.getClass().getName(), eventType);
    }

    /**
     * Handles a plain platform Dialog, which has no DocileInterface data, using event type 0.
     */
    public static void reportDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        reportPageEvent(dialog.getContext(), dialog.getClass().getName(), 0);
    }

    /**
     * Returns a Pair of (page class name, page path) and never returns null; both are empty when
     * no Activity is found. For example, a MediaActivity whose top fragment is a
     * MainFragmentContainer showing tab T yields T's class name and T's source path.
     */
    public static Pair<String, String> getPageNames(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
            }
        }

        String pageName = "";
        String pageType = "";

        if (activity != null) {
            pageName = activity.getClass().getName();
            if (activity instanceof AbsFrameworkActivity) {
                pageType = ((AbsFrameworkActivity) activity).getFaceKey().getPagePath();
            }

            // MediaActivity 下取当前 fragment 的页面信息
            if (TextUtils.equals(activity.getClass().getName(),
                    "com.zaltatro.android.app.MediaActivity")) {
                AbsFrameworkFragment topFragment = TopFragmentProvider.getCurrentFragment();
                if (topFragment != null) {
                    pageName = topFragment.getClass().getName();
                    try {
                        pageType = topFragment.getSourcePath();
                    } catch (Throwable ignore) {
                    }
                }

                if (topFragment instanceof MainFragmentContainer) {
                    AbsFrameworkFragment currentFragment = ((MainFragmentContainer) topFragment).getCurrentTabFragment();
                    if (currentFragment != null) {
                        pageName = currentFragment.getClass().getName();
                        try {
                            // If this throws, pageType keeps the top fragment's path while
                            // pageName already holds the tab fragment's class.
                            pageType = currentFragment.getSourcePath();
                        } catch (Throwable ignore) {
                        }
                    }
                }
            }
        }

        return new Pair<>(pageName, pageType);
    }

    /**
     * Despite the name, returns the page id from ActivityUtils for the activity, top fragment or
     * current tab, using the same override order as getPageNames. It returns 0 when no Activity is
     * found.
     */
    public static int getPageType(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
            }
        }

        int pageType = 0;

        if (activity != null) {
            pageType = ActivityUtils.getActivityPageId(activity);

            // MediaActivity 下取当前 fragment 的页面信息
            if (TextUtils.equals(activity.getClass().getName(),
                    "com.zaltatro.android.app.MediaActivity")) {
                AbsFrameworkFragment topFragment = TopFragmentProvider.getCurrentFragment();
                if (topFragment != null) {
                    pageType = ActivityUtils.getFragmentPageId(topFragment);
                }

                // The current tab's page id overrides the top fragment's, so the deepest visible
                // page wins.
                if (topFragment instanceof MainFragmentContainer) {
                    AbsFrameworkFragment currentFragment = ((MainFragmentContainer) topFragment).getCurrentTabFragment();
                    if (currentFragment != null) {
                        pageType = ActivityUtils.getFragmentPageId(currentFragment);
                    }
                }
            }
        }

        return pageType;
    }
}
