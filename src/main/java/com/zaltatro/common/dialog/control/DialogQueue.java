/*
 * Decides which dialogs named in the global popup rule may show. tryPresent is the entry point: it
 * checks the dialog id against the current GlobalRule, then lets the dialog show, blocks it, or
 * hands it to enqueue. enqueue gathers members in a shared list. The first member added to an
 * empty list starts a delayed task. After the rule's time window, that task picks the
 * highest-priority member, passes it to the regulator and empties the list. Each pick and each
 * drop is reported to the trace reporter, and drops also go to the Ate reporter.
 */
package com.zaltatro.common.dialog.control;

import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import dialog.stats.AteReporter;
import dialog.stats.DialogStatsManager;
import dialog.stats.PopupRuleManager;
import popup.GlobalRule;
import popup.PriorityItem;
import popup.model.AteBatchRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DialogQueue {

    /** 弹窗队列 */
    private final List<DialogRegulator.DocileMember> members = Collections.synchronizedList(new ArrayList<>());

    private DialogQueue() {

    }

    private static volatile DialogQueue instance;

    /**
     * Creates the single queue lazily with double-checked locking on the class, and the volatile
     * field publishes it. If the SwordProxy switches are set and the proxy reports the call as
     * supported, the proxy's result is returned instead. Every method in these classes starts with
     * the same hook.
     */
    public static DialogQueue getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy0Arg(null, 516826299650612L);
            if (__r.isSupported) {
                return (DialogQueue) __r.result;
            }
        }
        if (instance == null) {
            synchronized (DialogQueue.class) {
                if (instance == null) {
                    instance = new DialogQueue();
                }
            }
        }
        return instance;
    }

    /**
     * @return true标识弹窗已入队列或被拦截，false标识弹窗可以直接执行
     */
    public boolean tryPresent(DialogRegulator.DocileMember member, String dialogId, DialogRegulator regulator) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy3Arg(member, dialogId, regulator, this, 516834889585206L);
            if (__r.isSupported) {
                return ((Boolean) __r.result).booleanValue();
            }
        }
        // A missing rule, or an id that is not in the rule's item map, returns false, so the
        // caller shows the dialog at once without queueing.
        GlobalRule rule = PopupRuleManager.getInstance().getGlobalRule();
        if (rule == null || !rule.getItemMap().containsKey(dialogId)) {
            return false;
        }
        // 弹窗放入队列
        if (rule.getMode() == 1 || rule.getMode() == 2) {
            // Modes 1 and 2 both defer the decision to the timed window in enqueue. Returning true
            // tells the caller not to show the dialog now.
            enqueue(member, regulator, rule);
            return true;
        }
        if (rule.getMode() == 3) {
            // Mode 3 decides at once: only the first entry of the rule's item list may show.
            // Example: with items [A, B], presenting A reports it as selected and returns false,
            // while presenting B reports a drop with code 107 and returns true.
            PriorityItem item = rule.getItems().get(0);
            if (item == null) {
                return false;
            }
            // 上报出队弹窗
            if (item.getId().equals(dialogId)) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DIALOG_QUEUE_SELECTED)
                        .setSvar1(dialogId + "")
                        .setIvar1(DialogStatsManager.getInstance().getPageSn())
                        .setIvar2(DialogStatsManager.getInstance().getShowCount(dialogId))
                        .setIvar3(DialogStatsManager.getInstance().getLastShowTime(dialogId))
                        .setIvar4(rule.getMode() + ""));
            } else {
                // Code 107 is the low-priority reason. The same text goes to the Ate report
                // together with the member's extend id and enqueue time.
                String reasonMessage = FrequencyFailedReason.getReasonMessage(107);
                // 上报低优先级丢弃弹窗
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DIALOG_QUEUE_DROPPED)
                        .setSvar1(dialogId + "")
                        .setSvar2(String.valueOf(107))
                        .setIvar1(DialogStatsManager.getInstance().getPageSn())
                        .setIvar2(DialogStatsManager.getInstance().getShowCount(dialogId))
                        .setIvar3(DialogStatsManager.getInstance().getLastShowTime(dialogId))
                        .setIvar4(rule.getMode() + ""));

                new AteReporter().reportSingle(new AteBatchRequest(1, dialogId, member.getDialog().getDialogInfoBean().getExtendId(), reasonMessage, member.getEnqueueTime()));
            }
            // True for every id other than the first item's, so any other dialog is held back and
            // the first one may show.
            return !item.getId().equals(dialogId);
        }
        // Modes other than 1, 2 and 3 let the dialog show directly.
        return false;
    }

    /**
     * 弹窗入队列
     */
    public void enqueue(DialogRegulator.DocileMember member, DialogRegulator regulator, GlobalRule rule) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy3Arg(member, regulator, rule, this, 516830594617909L).isSupported) {
                return;
            }
        }
        // Checked before adding so that only the member that opens a new window schedules the
        // task. Later members in the same window just join the list and return.
        boolean empty = members.isEmpty();
        members.add(member);
        if (!empty) {
            return;
        }
        // The window length and the item map and mode used in the task all come from the rule
        // passed by the member that opened the window, even for members added later.
        long delayMillis = rule.getTimeWindow();

        TaskExecutor.runDelayed(new Runnable() {
            @Override
            public void run() {
                // 选择最高优先级弹窗开放，其余上报丢弃
                double maxPriority = -1;
                HashMap<String, PriorityItem> map = rule.getItemMap();
                DialogRegulator.DocileMember targetMember = null;
                // Members with no dialog or dialog info, or whose dialog id has no item in the
                // map, are skipped and are neither selected nor reported.
                for (DialogRegulator.DocileMember member : members) {
                    if (member.getDialog() == null || member.getDialog().getDialogInfoBean() == null) {
                        continue;
                    }
                    PriorityItem priorityItem = map.get(member.getDialog().getDialogInfoBean().getDialogId());
                    if (priorityItem == null) {
                        continue;
                    }
                    // The strict comparison keeps the earlier member on a tie, and a priority of
                    // -1 or lower can never be chosen. Example: priorities 2, 5, 3 in that order.
                    // 2 beats the starting -1 and becomes the target. 5 displaces it, and the
                    // priority-2 member is reported as dropped. 3 is not above 5 and is passed
                    // over without a report, so the priority-5 member is selected.
                    if (priorityItem.getPriority() > maxPriority) {
                        maxPriority = priorityItem.getPriority();
                        if (targetMember != null) {
                            String reasonMessage = FrequencyFailedReason.getReasonMessage(107);
                            // 上报低优先级丢弃弹窗
                            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DIALOG_QUEUE_DROPPED)
                                    .setSvar1(targetMember.getDialog().getDialogInfoBean().getDialogId() + "")
                                    .setSvar2(String.valueOf(107))
                                    .setIvar1(DialogStatsManager.getInstance().getPageSn())
                                    .setIvar2(DialogStatsManager.getInstance().getShowCount(targetMember.getDialog().getDialogInfoBean().getDialogId()))
                                    .setIvar3(DialogStatsManager.getInstance().getLastShowTime(targetMember.getDialog().getDialogInfoBean().getDialogId()))
                                    .setIvar4(rule.getMode() + ""));

                            new AteReporter().reportSingle(new AteBatchRequest(1, targetMember.getDialog().getDialogInfoBean().getDialogId(), targetMember.getDialog().getDialogInfoBean().getExtendId(), reasonMessage, targetMember.getEnqueueTime()));
                        }
                        targetMember = member;
                    }
                }
                if (targetMember != null) {
                    // 上报出队弹窗
                    EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DIALOG_QUEUE_SELECTED)
                            .setSvar1(targetMember.getDialog().getDialogInfoBean().getDialogId() + "")
                            .setIvar1(DialogStatsManager.getInstance().getPageSn())
                            .setIvar2(DialogStatsManager.getInstance().getShowCount(targetMember.getDialog().getDialogInfoBean().getDialogId()))
                            .setIvar3(DialogStatsManager.getInstance().getLastShowTime(targetMember.getDialog().getDialogInfoBean().getDialogId()))
                            .setIvar4(rule.getMode() + ""));
                    // Only the chosen member reaches the regulator's own queue.
                    regulator.enqueue(targetMember);
                }
                // Emptying the list makes the next enqueue call see it empty and open a fresh
                // window.
                members.clear();
            }
        }, delayMillis);
    }
}
