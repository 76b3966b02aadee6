/*
 * Decides which popup dialog shows next by keeping wrapped dialogs (DocileMember) in an order
 * queue (type 0) and a block queue (type 1), each under its own lock. requestDisplay sends a
 * member through enqueue, which by priority shows it at once, queues it or ignores it. Queued
 * members are sorted by priority, and a new head is scheduled shortly after app boot. displayAsync
 * runs duplicate, page and frequency checks on an IO thread, then shows the dialog on the main
 * thread or dequeues it. Stopping the head dequeues it through the stop monitor, which schedules
 * the next head, so each dequeue drives the next display.
 */
package com.zaltatro.common.dialog.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ads.AdDialogUtils;

import app.degrade.PlayConfigUtil;
import app.context2.AppState;
import app.dialog.stats.DialogStatReporter;
import app.model7.TaskPayload;
import app.realtime.ConfigManager2;
import app.reward.FreeModeLog;

import com.zaltatro.android.app.boot.fast.IBootMagicBox;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.framework.unifydialog.DialogRegistry;
import com.zaltatro.page.core.KGFrameworkFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import popup2.DailyPopupManager;
import popup2.PopupFrequencyManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressWarnings("Convert2Diamond")
public class DialogRegulator {
    /**
     * Main-thread handler that runs DelayedShowTask instances. destroy() removes every callback
     * and message on it, which also cancels any delayed display still pending for this regulator.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String LOG_TAG = "DialogRegulator";

    /**
     * Computes the pause before a newly scheduled head is displayed, measured from the boot time
     * reported by IBootMagicBox.
     */
    private final BootDelayCalculator delayCalculator = new BootDelayCalculator();

    /**
     * One lock per queue, chosen by getLock, so changes to the order queue and the block queue do
     * not wait on each other. Methods that work on a queue by type synchronize on the matching
     * lock.
     */
    private final Object orderLock = new Object();
    private final Object blockLock = new Object();

    /**
     * Index 0 of each list is the head: the member that is showing or is next to show. New members
     * are appended and, when others are queued, moved forward by reorderQueue. Higher priorities
     * therefore sit nearer the head, and equal priorities keep their arrival order.
     */
    private final LinkedList<DocileMember> orderQueue = new LinkedList<>();
    private final LinkedList<DocileMember> blockQueue = new LinkedList<>();

    /**
     * Static, so it holds one slot per queue type shared by every regulator instance, and each
     * registration replaces the previous task for that type. The weak references do not keep a
     * finished task alive.
     */
    private static final SparseArray<WeakReference<DelayedShowTask>> pendingCallbacks = new SparseArray<>();
    /**
     * Static flag that showDialog sets to true once any member's dialog has been shown; this class
     * does not reset it.
     */
    private static boolean hasShown = false;

    /**
     * Static flag shared by all regulators: true from the start of a member's showDialog until a
     * member's stop.
     */
    private static boolean isRealDisplaying = false;

    /**
     * Calls getInstance on DailyPopupManager and PopupFrequencyManager before any member can be
     * queued. It then registers on the default EventBus, so onEvent receives TaskPayload fragment
     * lifecycle events on the main thread.
     */
    public DialogRegulator() {
        DailyPopupManager.getInstance();
        PopupFrequencyManager.getInstance();

        EventBus.getDefault().register(this);
    }

    /**
     * Holder idiom: INSTANCE is built the first time getDefault or clearQueues touches this class,
     * which gives one default regulator without explicit locking.
     */
    private static class SingletonHolder {
        static final DialogRegulator INSTANCE = new DialogRegulator();
    }

    /**
     * Builds a comma-separated list of dialog ids in queue order for logging, skipping members
     * without a dialog or info bean; a null or empty queue gives an empty string. It copies the
     * list but takes no queue lock, and destroy, which holds the instance monitor, uses it.
     */
    private String getQueueSeq(LinkedList<DocileMember> queue) {
        String queueDialogList;
        if (queue != null && !queue.isEmpty()) {
            List<DocileMember> dialogList = new ArrayList<>(queue);
            StringBuilder ids = new StringBuilder();

            for (int i = 0; i < dialogList.size(); i++) {
                DocileInterface dialog = dialogOf(dialogList.get(i));
                if (dialog != null) {
                    DialogInfoBean infoBean = dialog.getDialogInfoBean();
                    if (infoBean != null) {
                        ids.append(infoBean.getDialogId());
                        if (i != dialogList.size() - 1) {
                            ids.append(",");
                        }
                    }
                }
            }

            queueDialogList = ids.toString();
        } else {
            queueDialogList = "";
        }
        if (DebugLog.getReportLogEnabled()) {
            log("DialogRegulator: getQueueSeq " + queueDialogList);
        }

        return queueDialogList;

    }

    /**
     * Shows the member now or after the boot-relative delay. The delay applies only when hasDelay
     * is set and the member is enabled. dequeueMember passes false, so the next head after a
     * dequeue is shown at once, while a fresh head from showOrEnqueue waits. In sync mode the
     * posted task is remembered, so a later order-queue head can cancel it.
     */
    private void scheduleDisplay(boolean hasDelay, DocileMember member) {

        long delay = 0;
        if (hasDelay && member.isEnabled()) {
            delay = delayCalculator.getDelay();
        }
        log("delay = " + delay);

        if (delay <= 0) {
            tryDisplay(member);
        } else {
            DelayedShowTask task = new DelayedShowTask(member);
            if (AdDialogUtils.isDialogQueueSyncEnable()) {
                registerDelayedTask(member, task);
            }
            mainHandler.postDelayed(task, delay);
        }
    }

    private static void log(String message) {
        FreeModeLog.log(LOG_TAG, message);
    }

    /**
     * Posted on mainHandler by scheduleDisplay. When it fires it calls tryDisplay, which reads the
     * queues at that moment instead of showing the stored member directly.
     */
    class DelayedShowTask implements Runnable {
        DocileMember member;

        public DelayedShowTask(DocileMember member) {
            this.member = member;
        }

        @Override
        public void run() {
            displayFromTask(DialogRegulator.this, member);
        }
    }

    /**
     * Displays the head member of the queue, or of the queues by priority
     * when queue sync is enabled.
     */
    private void tryDisplay(DocileMember member) {
        if (AdDialogUtils.isDialogQueueSyncEnable()) {
            displayByPriority(member);
        } else {
            synchronized (getLock(member.queueType)) {
                // Without sync, the head of the member's own queue is shown, whichever member that
                // is by now. If reorderQueue moved a higher-priority member to the front during
                // the delay, that member is the one displayed. No isShowing check is made on this
                // path.
                DocileMember owner = getQueue(member.queueType).peek();
                if (owner != null) {
                    log("member.display() 4 ");
                    owner.displayAsync();
                }
            }
        }
    }

    /**
     * 按照优先级进行弹窗展示
     */
    private void displayByPriority(DocileMember member) {
        if (DebugLog.getReportLogEnabled() && member != null)
            log("DialogRegulator: performQueueDisplayPriority ," +
                    "getQueueType = " + member.getClassName() +
                    " ,getQueueType = " + member.getQueueType() +
                    " ,getAuthority = " + member.getPriority() +
                    " ,getBlockTimeOut = " + member.getBlockTimeout() +
                    " ,isDisplaying = " + member.isShowing() +
                    " ,getQueueSeq = " + getQueueSeq2(member) +
                    " ,ORDER size = " + getQueueSize(0) +
                    " ,BLOCK size = " + getQueueSize(1));

        // Order-queue members come first: the block queue is used only when the order queue is
        // empty, whatever queue the triggering member belongs to.
        if (getQueueSize(0) > 0) {
            displayNextInQueue(0);
        } else if (getQueueSize(1) > 0){
            displayNextInQueue(1);
        }
    }

    /**
     * 将队列中的下一个弹窗展示出来
     */
    private void displayNextInQueue(@IntRange(from = 0) int queueType) {
        synchronized (getLock(queueType)) {
            // 按照优先级的顺序，获取待展示的弹窗
            DocileMember member = getQueue(queueType).peek();
            if (DebugLog.getReportLogEnabled() && member != null) {
                log("DialogRegulator: performQueueNextDisplay before display ," +
                        "getQueueType = " + member.getClassName() +
                        " ,getQueueType = " + member.getQueueType() +
                        " ,getAuthority = " + member.getPriority() +
                        " ,getBlockTimeOut = " + member.getBlockTimeout() +
                        " ,isDisplaying = " + member.isShowing() +
                        " ,getQueueSeq = " + getQueueSeq2(member) +
                        " ,ORDER size = " + getQueueSize(0) +
                        " ,BLOCK size = " + getQueueSize(1));
            }

            // A head that is already on screen is left alone, so repeated triggers do not show it
            // twice. A block-queue head with timeout -1 is an inserted dialog bound to a fragment
            // in onEvent, and this method does not display it.
            if (member != null && !member.isShowing()) {
                if (queueType == 0) {
                    log("member.display() 1 ");
                    member.displayAsync();
                } else if (queueType == 1 && member.getBlockTimeout() != -1) {
                    member.displayAsync();
                    log("member.display() 2 ");
                }
            }

            if (DebugLog.getReportLogEnabled() && member != null) {
                log("DialogRegulator: performQueueNextDisplay after display ," +
                        "getQueueType = " + member.getClassName() +
                        " ,getQueueType = " + member.getQueueType() +
                        " ,getAuthority = " + member.getPriority() +
                        " ,getBlockTimeOut = " + member.getBlockTimeout() +
                        " ,isDisplaying = " + member.isShowing() +
                        " ,getQueueSeq = " + getQueueSeq2(member) +
                        " ,ORDER size = " + getQueueSize(0) +
                        " ,BLOCK size = " + getQueueSize(1));
            }
        }
    }

    /**
     * Only called in sync mode. It stores the task under the member's queue type in the static
     * pendingCallbacks and ignores a null member.
     */
    private void registerDelayedTask(DocileMember member, DelayedShowTask task) {
        if (member != null) {
            synchronized (getLock(member.queueType)) {
                pendingCallbacks.put(member.queueType, new WeakReference<>(task));
            }
        }
    }

    /**
     * Clears both queues of the default regulator only. It takes no queue lock, does not stop the
     * removed members and does not cancel their delayed tasks.
     */
    @SuppressWarnings("unused")
    public static void clearQueues() {
        SingletonHolder.INSTANCE.blockQueue.clear();
        SingletonHolder.INSTANCE.orderQueue.clear();
    }

    /**
     * 移除该队列类型尚未执行的延迟展示任务
     */
    private void cancelPendingDisplay(DocileMember member) {
        // Removes the delayed display task last registered for the member's queue type, if it is
        // still reachable. A null member or a task that was already collected is a no-op.
        // scheduleEnqueued uses it when a new order-queue head takes over from the block queue.
        if (member == null) {
            return;
        }
        synchronized (getLock(member.queueType)) {
            WeakReference<DelayedShowTask> weakRef = pendingCallbacks.get(member.queueType);
            if (weakRef != null) {
                DelayedShowTask task = weakRef.get();
                if (task != null) {
                    mainHandler.removeCallbacks(task);
                }
            }
        }
    }

    /**
     * Moves the last member, the one just appended, to the first position whose member has a lower
     * priority; a showing head is never passed, but a head that is not showing can be. Example:
     * priorities [20 showing, 15, 12, 18] skip the head and stop at 15 (18 > 15) with position 1,
     * so 18 is polled and reinserted, giving [20, 18, 15, 12]. If nothing ranks lower, the loop
     * ends on the tail itself, the position equals size - 1 and the queue is unchanged.
     */
    private void reorderQueue(LinkedList<DocileMember> queue) {
        int size = queue.size();
        DocileMember head = queue.peek();
        DocileMember tail = queue.peekLast();

        int currentPosition = -1;
        Iterator<DocileMember> queueIt = queue.iterator();
        // With a showing head and fewer than three members, only the head and the new tail exist,
        // so the tail is already in the only place it may go.
        if (head.isShowing()) {
            if (size < 3) {
                return;
            }
            queueIt.next();
            currentPosition ++;
        }

        while (queueIt.hasNext()) {
            currentPosition ++;
            DocileMember current = queueIt.next();
            // compareTo returns 1 only for a strictly higher priority, so the new member goes
            // after existing members of equal priority.
            if (tail.compareTo(current) > 0) {
                break;
            }
        }

        if (currentPosition < size - 1) {
            // pollLast is evaluated before add, so the index refers to the list without the tail;
            // it is valid because it is below size - 1.
            queue.add(currentPosition, queue.pollLast());
        }

        log("after reorder, queue = " + Arrays.deepToString(queue.toArray()));
    }

    /**
     * In the foreground process, scheduling waits until IBootMagicBox reports that boot is
     * complete. Otherwise, or once boot is complete, it schedules right away.
     */
    private void scheduleAfterBoot(boolean hasDelay, DocileMember delayMember) {
        Runnable schedule = () -> scheduleDisplay(hasDelay, delayMember);
        if (AppState.isForeProcess() && (!IBootMagicBox.getInstance().isBootComplete())) {
            IBootMagicBox.getInstance().addBootCompleteListener(new IBootMagicBox.BootCompleteListener() {
                @Override
                public void onBootComplete() {
                    // The listener unregisters itself before running, so each registration
                    // schedules once.
                    IBootMagicBox.getInstance().removeBootCompleteListener(this);
                    schedule.run();
                }
            });
        } else {
            schedule.run();
        }
    }

    static class BootDelayCalculator {
        /**
         * Returns the time left until 1200 ms after boot, with 200 ms as the fallback. The boot
         * time is compared with SystemClock.elapsedRealtime.
         */
        long getDelay() {
            long bootTime = IBootMagicBox.getInstance().getBootTime();
            if (bootTime > 0) {
                long elapsed = SystemClock.elapsedRealtime() - bootTime;
                if (elapsed >= 0) {
                    // Example: 500 ms after boot the delay is 700 ms. At 1500 ms, with no boot
                    // time (bootTime <= 0) or with a clock reading before boot, the delay is 200
                    // ms.
                    long possibleDelay = 1200 - elapsed;
                    if (possibleDelay > 0) {
                        return possibleDelay;
                    }
                }
            }
            return 200;
        }
    }

    /**
     * Queue entry that wraps one dialog together with its priority, queue type, block timeout and
     * display state. It finds its regulator from the dialog's activity and runs the pre-display
     * checks in displayAsync. On stop it hands itself to the StopMonitor the regulator set while
     * it was queued. compareTo orders members by priority.
     */
    @SuppressWarnings("RedundantIfStatement")
    public static class DocileMember implements Comparable {

        private final String className;
        /**
         * 0 selects the order queue and 1 the block queue; getLock and getQueue treat any other
         * value as the order queue. The field is public, and the regulator reads it directly.
         */
        public int queueType = 0;
        private final DocileInterface dialog;
        /**
         * Set by requestDisplay and read by enqueue: 0 shows at once, 1 is queued only into an
         * empty queue, 10 or more always goes through showOrEnqueue, and other values are ignored.
         */
        private float priority; // 优先级
        /**
         * 0 by default. A positive value keeps a stopped block-queue member at the head for that
         * many milliseconds before it is dequeued. -1 marks an inserted member: displayNextInQueue
         * does not show it, and the delayed dequeue skips it.
         */
        private long blockTimeout = 0; // 阻断超时时长
        /**
         * Set by requestDisplay to wall-clock milliseconds and passed to the frequency checks.
         */
        private long enqueueTime;      // 进入时间（单位：毫秒）
        /**
         * When false, scheduleDisplay skips the boot delay for this member.
         */
        private boolean enabled = true;
        /**
         * True only while dialog.show() runs inside showDialog.
         */
        private boolean displaying = false;
        /**
         * Set when showOrEnqueue evicts this member from a full order queue.
         */
        private boolean dropped = false;
        /**
         * Cached by getRegulator on first use. regulatorOf reads the field directly and can see
         * null before then.
         */
        private DialogRegulator regulator;
        private DocileMember.StopMonitor stopMonitor;

        public DocileMember(DocileInterface dialog) {
            this.dialog = dialog;
            this.className = dialog != null ? dialog.getClass().getName() : "unknown";
        }

        /**
         * A null dialog is stopped at once, so it leaves the queue instead of blocking it.
         */
        private void showDialog() {
            if (dialog == null) {
                stop();
                return;
            }

            setRealDisplaying(true);
            // Passing a new Exception makes Log.d print the calling stack trace with the message.
            Log.d(getTag(), "FreeModeTipsAnim realDisplay: " + isRealDisplaying() + ",target:" + dialog, new Exception());

            displaying = true;
            String className = dialog.toString();
            logStatic("target.show " + className);
            dialog.show();
            // After show() returns, the default regulator's listeners receive onDismiss with this
            // dialog's info bean; stop sends onShow.
            getDefault().dispatchDismiss(dialog.getDialogInfoBean());
            displaying = false;
            setHasShown(true);

            // When show detection is enabled and the dialog is an android.app.Dialog that is not
            // showing right after show(), the member is stopped and a page exit is reported
            // instead of checking conflicts.
            if (dialog instanceof Dialog && AdDialogUtils.isDialogDetectShowing()) {
                boolean isShowing = dialog.isShowing();
                logStatic(String.format("target:%s, isShowing:%s", className, isShowing));
                if (!isShowing) {
                    stop();
                    DialogStatReporter.reportPageExit(dialog);
                    return;
                }
            }
            // Once the dialog is shown, the two leading members of this queue are checked for a
            // conflict, which can stop the head.
            resolveConflictStatic(regulator, queueType);
        }

        /**
         * A dialog without an info bean always passes. Otherwise both canShowDialog and
         * shouldShowDialog must pass. The queue type comes from the target's own member, or 0 if
         * it has none, and the time passed is this member's enqueueTime.
         */
        private boolean checkFrequency(DocileInterface target) {
            DialogInfoBean infoBean = target.getDialogInfoBean();
            if (infoBean == null) {
                return true;
            } else {
                DocileMember docile = target.getDocileMember();
                int shiftQueueType = docile != null ? docile.getQueueType() : 0;

                if (!DialogFrequencyUtil.canShowDialog(target.getDialogInfoBean(), enqueueTime, shiftQueueType)) {
                    return false;
                }
                if (!DialogFrequencyUtil.shouldShowDialog(target.getDialogInfoBean(), enqueueTime)) {
                    return false;
                }
                return true;
            }
        }

        private Activity resolveActivity(Context context) {
            return ViewUtils.getActivity(context);
        }

        @SuppressWarnings("unused")
        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Ends this member's turn. It clears the shared displaying flag, sends onShow to the
         * default regulator's listeners, then calls the stop monitor, which dequeues the member. A
         * member without a monitor, because it was never queued or was already dequeued or
         * removed, does only the first two steps.
         */
        public void stop() {
            setRealDisplaying(false);
            getDefault().dispatchShow(dialog != null ? dialog.getDialogInfoBean() : null);
            Log.d(getTag(), "FreeModeTipsAnim notifyStop: " + isRealDisplaying(), new Exception());
            // Copied into a local so that a concurrent setStopMonitor(null) cannot clear it
            // between the null check and the call.
            DocileMember.StopMonitor callback = stopMonitor;
            if (callback != null) {
                callback.onStop(this);
            }
        }

        /**
         * Records the enqueue time and priority. When the dialog has a non-empty id, the member is
         * first offered to DialogQueue.tryPresent, and a true result ends the request there.
         * Otherwise the regulator for the dialog's activity receives the member through enqueue.
         */
        public void requestDisplay(float priority) {
            setEnqueueTime(System.currentTimeMillis());
            this.priority = priority;

            DialogRegulator regulator = getRegulator();

            if (dialog != null &&
                    dialog.getDialogInfoBean() != null) {
                String dialogName = dialog.getDialogInfoBean().getDialogId();
                if (dialogName != null && !dialogName.isEmpty() && DialogQueue.getInstance().tryPresent(this, dialogName, regulator)) {
                    logStatic("checkAlgSort failed " + dialogName);
                    return;
                }
            }

            regulator.enqueue(this);
        }

        public void setEnqueueTime(long enqueueTime) {
            this.enqueueTime = enqueueTime;
        }

        @SuppressWarnings("unused")
        public void setBlockTimeout(long timeout) {
            this.blockTimeout = timeout;
        }

        @SuppressWarnings("unused")
        public void setDropped(boolean dropped) {
            this.dropped = dropped;
        }

        @SuppressWarnings("unused")
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setQueueType(int queueType) {
            this.queueType = queueType;
        }

        void setStopMonitor(StopMonitor monitor) {
            this.stopMonitor = monitor;
        }

        /**
         * Returns the sign of the priority difference, so a higher priority compares greater; for
         * example, 12.5 against 12.0 gives 1. An argument of any other type fails the cast.
         */
        @Override
        public int compareTo(@NonNull Object another) {
            // 按优先级比较
            float priority = this.priority - ((DocileMember) another).priority;
            if (priority > 0) {
                return 1;
            } else if (priority < 0) {
                return -1;
            } else {
                return 0;
            }
        }

        /**
         * Checks the order queue of this member's own regulator, resolving that regulator if
         * needed.
         */
        public boolean isOrderEmpty() {
            return getRegulator().getOrderQueueSize() <= 0;
        }

        // 从队列中移除自身
        public boolean removeSelf() {
            return getRegulator().removeMember(this);
        }

        // 移除自身之后的所有队列
        public void trimAfter() {
            getRegulator().trimQueueAfter(this);
        }

        /**
         * Dismisses only when the dialog exists and is showing. scheduleEnqueued uses it when an
         * order-queue head takes over from a showing block head.
         */
        void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Runs the pre-display checks on an IO thread, then shows or blocks on the main thread.
         * Checks run only for dialogs with a non-empty id. They reject a block-queue member whose
         * id appears again past the queue head (code 200), id D-1 outside the main fragment
         * container (code 201), and members failing frequency control; the frequency check is
         * skipped once an earlier check has failed. A rejected member is dequeued on the IO thread
         * before onBlocked runs.
         */
        void displayAsync() {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean allowed = true;
                    if (dialogOf(DocileMember.this) != null && dialogOf(DocileMember.this).getDialogInfoBean() != null) {
                        String dialogName = dialogOf(DocileMember.this).getDialogInfoBean().getDialogId();
                        if (dialogName != null && !dialogName.isEmpty()) {
                            // regulatorOf reads the cached field, so this duplicate check is
                            // skipped when getRegulator has never run for this member.
                            if (DocileMember.this.queueType == 1
                                    && regulatorOf(DocileMember.this) != null
                                    && regulatorOf(DocileMember.this).containsDialog(dialogName, DocileMember.this.queueType, false)) {
                                logStatic("队列中存在重复弹窗 " + dialogOf(DocileMember.this));
                                DialogFrequencyUtil.reportFrequencyFailed(dialogName, 200);
                                allowed = false;
                            }

                            if (dialogName.equals("D-1") &&
                                    !(TopFragmentProvider.getCurrentFragment() instanceof MainFragmentContainer)) {
                                logStatic("首页通用弹窗不在首页 " + dialogOf(DocileMember.this));
                                DialogFrequencyUtil.reportFrequencyFailed(dialogName, 201);
                                allowed = false;
                            }

                            if (allowed && !isAllowedBy(DocileMember.this, dialogOf(DocileMember.this))) {
                                if (AppState.debugBuild) {
                                    ToastUtil.show(dialogName + "\n"  + dialogOf(DocileMember.this).getClass().getSimpleName() +
                                            "\n弹窗被频控");
                                }
                                logStatic("checkFrequencyControl  " + dialogOf(DocileMember.this));
                                allowed = false;
                            }

                            // The regulator is resolved again from the dialog's context, not taken
                            // from the member's cached regulator.
                            if (!allowed) {
                                dequeueStatic(DialogRegulator.getForActivity(activityOf(DocileMember.this,
                                        dialogOf(DocileMember.this).getDialogContext())), DocileMember.this);
                            }
                        }
                    }

                    subscriber.onNext(allowed);
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @SuppressWarnings("CheckResult")
                        @Override
                        public void call(Boolean allowed) {
                            // Runs on the main thread. A member that arrives here blocked was
                            // already dequeued in the IO step, and an error in the checks also
                            // ends in showNow.
                            if (allowed) {
                                showNow(DocileMember.this);
                            } else {
                                dialogOf(DocileMember.this).onBlocked();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showNow(DocileMember.this);
                        }
                    });
        }

        public float getPriority() {
            return priority;
        }

        public long getEnqueueTime() {
            return enqueueTime;
        }

        public long getBlockTimeout() {
            return blockTimeout;
        }

        String getClassName() {
            return className;
        }

        DialogInfoBean getDialogInfoBean2() {
            if (dialog != null) {
                return dialog.getDialogInfoBean();
            }

            return null;
        }

        public int getQueueType() {
            return queueType;
        }

        @Override
        public String toString() {
            return "Member-"+ priority;
        }

        /**
         * Label for the queue type: ask for 0, block for 1, and an empty string otherwise.
         */
        public String getTypeName() {
            switch (getQueueType()) {
                case 0: return "ask";
                case 1: return "block";
            }
            return "";
        }

        /**
         * Resolves the regulator lazily from the dialog's context to its activity and caches it. A
         * null dialog or an activity that does not resolve gives the default regulator.
         */
        DialogRegulator getRegulator() {
            if (regulator == null) {
                Activity activity = dialog == null ? null : resolveActivity(dialog.getDialogContext());
                regulator = DialogRegulator.getForActivity(activity);
            }
            return regulator;
        }

        public DocileInterface getDialog() {
            return dialog;
        }

        public boolean isDisplaying() {
            return displaying;
        }

        public boolean isDropped() {
            return dropped;
        }

        /**
         * False for a null dialog; otherwise the dialog's own state. Queue code uses it to tell a
         * head on screen from one still waiting.
         */
        boolean isShowing() {
            if (dialog == null) {
                return false;
            }
            return dialog.isShowing();
        }

        interface StopMonitor {
            void onStop(DocileMember self);
        }
    }

    /**
     * Fragment id recorded when onEvent binds an inserted block head; -1 means nothing is bound.
     * There is one value per regulator, so only one binding is tracked at a time.
     */
    private int fragmentId = -1;

    /**
     * Copy-on-write, so dispatching can iterate while other threads change the list. Members call
     * the dispatchers only on the default regulator.
     */
    private List<DialogShowDismissListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set on each member while it is queued and called from stop. A block-queue member with a
     * positive timeout is dequeued only after that many milliseconds, which holds the block queue
     * for that time; any other member is dequeued at once.
     */
    private final DocileMember.StopMonitor stopMonitor = new DocileMember.StopMonitor() {
        @Override
        public void onStop(final DocileMember self) {
            long timeout = self.getBlockTimeout();

            if (self.queueType == 1 && timeout > 0) {
                logStatic("dequeueOrder has block by " + self.getClassName() + " blockTimeout:" + timeout);
                TaskExecutor.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A member turned into an inserted dialog (-1) during the wait is left for
                        // its fragment's destroy-view event to dequeue.
                        if (blockTimeoutOf(self) == -1) {
                            return;
                        }
                        dequeueStatic(DialogRegulator.this, self);
                        logStatic("blockDialog timeout target:" + self.getClassName());
                    }
                }, timeout);
            } else {
                dequeueStatic(DialogRegulator.this, self);
            }
        }
    };

    static boolean isRealDisplaying() {
        return isRealDisplaying;
    }

    static void setRealDisplaying(boolean isRealDisplaying) {
        DialogRegulator.isRealDisplaying = isRealDisplaying;
    }

    static void setHasShown(boolean hasShown) {
        DialogRegulator.hasShown = hasShown;
    }

    /**
     * Calls each listener on the calling thread.
     */
    private void dispatchShow(DialogInfoBean bean) {
        for (DialogShowDismissListener listener: listeners) {
            listener.onShow(bean);
        }
    }

    private void dispatchDismiss(DialogInfoBean bean) {
        for (DialogShowDismissListener listener: listeners) {
            listener.onDismiss(bean);
        }
    }

    static void logStatic(String message) {
        log(message);
    }

    /**
     * Dialog队列响应数据上报
     */
    private void notifyEnqueueConflict(final DocileMember self, LinkedList<DocileMember> items) {
        // The caller holds the queue lock, so this copy is a consistent snapshot that the async
        // task can read after the lock is released.
        final ArrayList<DocileMember> copy = new ArrayList<>(items);
        if (DebugLog.getReportLogEnabled() && self != null)
            log("DialogRegulator: callOnDialogEnqueueConflict ," +
                    "getQueueType = " + self.getClassName() +
                    " ,getQueueType = " + self.getQueueType() +
                    " ,getAuthority = " + self.getPriority() +
                    " ,getBlockTimeOut = " + self.getBlockTimeout() +
                    " ,isDisplaying = " + self.isShowing() +
                    " ,getQueueSeq = " + getQueueSeq2(self) +
                    " ,ORDER size = " + orderQueue.size() +
                    " ,BLOCK size = " + blockQueue.size());
        TaskExecutor.runAsync(new Runnable() {
            @Override
            public void run() {
                // A report needs at least two members and then at least two info beans; a single
                // dialog is no conflict.
                if (copy.size() > 1) {
                    ArrayList<DialogInfoBean> infoBeans = new ArrayList<>();

                    for (DocileMember item : copy) {
                        DialogInfoBean infoBean = null;
                        if (item != null && dialogOf(item) != null) {
                            infoBean = dialogOf(item).getDialogInfoBean();
                        }
                        if (infoBean != null) {
                            infoBeans.add(infoBean);
                        }
                        if (DebugLog.getReportLogEnabled() && item != null) {
                            logStatic("DialogRegulator: callOnDialogEnqueueConflict ," +
                                    "item = " + item.getClassName() +
                                    " ,getQueueType = " + item.getQueueType() +
                                    " ,getAuthority = " + item.getPriority() +
                                    " ,getBlockTimeOut = " + item.getBlockTimeout() +
                                    " ,isDisplaying = " + item.isShowing() +
                                    " ,getQueueSeq = " + getQueueSeq2(item) +
                                    " ,infoBean = " + (infoBean != null ? infoBean.toString() : null));
                        }
                    }

                    if (ListUtil.sizeOf(infoBeans) > 1) {
                        int currentQueueType = self != null ? self.getQueueType() : -1;
                        DialogRegistry.getInstance().notifyEnqueueConflict(infoBeans, currentQueueType);
                    }
                }
            }
        });
    }

    /**
     * True when the upper dialog accepts the lower one's info bean through canBelowTo, or the
     * lower accepts the upper's through canAboveTo. A null dialog never conflicts, and a missing
     * info bean only turns off the check that needs it.
     */
    public static boolean isConflicting(DocileInterface above, DocileInterface below) {
        if (above == null || below == null) {
            return false;
        }

        return (below.getDialogInfoBean() != null && above.canBelowTo(below.getDialogInfoBean())) ||
                (above.getDialogInfoBean() != null && below.canAboveTo(above.getDialogInfoBean()));
    }

    private boolean isBeanMissing(DocileMember member) {
        return member == null
                || dialogOf(member) == null
                || dialogOf(member).getDialogInfoBean() == null;
    }

    /**
     * Returns the first flag equal to the member's dialog id. It returns an empty string when the
     * member, its dialog or its bean is missing or no flags are given, and callers test the result
     * with TextUtils.isEmpty.
     */
    private String findInsertFlag(DocileMember member, ArrayList<String> insertFlags) {
        if (isBeanMissing(member)) {
            return "";
        }
        if (insertFlags == null || insertFlags.size() == 0) {
            return "";
        }

        for (String insertFlag : insertFlags) {
            if (StringUtils2.isEqual(insertFlag, dialogOf(member).getDialogInfoBean().getDialogId())) {
                return insertFlag;
            }
        }

        return "";
    }

    /**
     * Checks only the first two members. When they conflict, both info beans are marked not
     * showable and the head is stopped, and its stop monitor dequeues it. A queue with fewer than
     * two members is left alone.
     */
    private void resolveConflict(int queueType) {
        synchronized (getLock(queueType)) {
            LinkedList<DialogRegulator.DocileMember> queue = getQueue(queueType);
            if (queue.size() <= 1) {
                return;
            }

            DialogRegulator.DocileMember firstMember = queue.get(0);
            DialogRegulator.DocileMember secondMember = queue.get(1);

            if (firstMember != null && secondMember != null) {
                if (isConflicting(dialogOf(firstMember), dialogOf(secondMember))) {
                    if (firstMember.getDialogInfoBean2() != null) {
                        firstMember.getDialogInfoBean2().setShowable(false);
                    }

                    if (secondMember.getDialogInfoBean2() != null) {
                        secondMember.getDialogInfoBean2().setShowable(false);
                    }

                    firstMember.stop();
                    return;
                }
            }
        }
    }

    /**
     * Removes a member after it stopped or failed its checks. Only the head is polled, and then
     * the next display is scheduled at once. A member elsewhere in the queue is removed only when
     * the DialogDequeueCancel config allows it, and removeMember refuses one that is showing.
     */
    private void dequeueMember(DocileMember self) {
        synchronized (getLock(self.queueType)) {
            LinkedList<DocileMember> queue = getQueue(self.queueType);
            DocileMember head = queue.peek();
            if (head == null || head != self) {
                log("stopping member is NOT the heard of the order queue !!!");

                // 不是队头时，按配置直接从队列中移除
                if (PlayConfigUtil.instance.isAllowedByConfig("DialogDequeueCancel")) {
                    if (self.removeSelf()) {
                        self.setStopMonitor(null);

                        DialogStatReporter.reportDequeue(dialogOf(self));
                    }
                }
                return;
            }

            // 做清理
            self.setStopMonitor(null);
            // The monitor is cleared first, so a later stop on this member does not try to dequeue
            // it again.
            queue.poll();

            DialogStatReporter.reportDequeue(dialogOf(self));

            // false skips the boot delay; self supplies only the queue type and, in sync mode, the
            // log line.
            scheduleAfterBoot(false, self);
        }
    }

    /**
     * Adds a member to its queue. If its dialog id is configured to show directly, the checks and
     * the display run without queueing. A member already in the queue is ignored.
     */
    private void showOrEnqueue(DocileMember member) {
        DialogInfoBean infoBean = member.getDialogInfoBean2();
        if (infoBean != null) {
            // An empty view tag is filled with the top fragment's web url, which can be null.
            if (TextUtils.isEmpty(infoBean.getViewTag())) {
                infoBean.setViewTag(getCurrentWebUrl());
            }

            if (AdDialogUtils.isShowDirectly(infoBean.getDialogId())) {
                log("member.display() 5 ");
                member.displayAsync();
                return;
            }
        }

        synchronized (getLock(member.queueType)) {
            LinkedList<DocileMember> queue = getQueue(member.queueType);
            if (queue.contains(member)) {
                log("already in queue, return.");
                return;
            }

            // 不允许重复弹窗
            if (member.queueType == 1 && infoBean != null && !ConfigManager2.getInstance().getBoolean(CommonConfigKeys.DIALOG_BLOCK_DUPLICATE, true)) {
                String dialogName = infoBean.getDialogId();
                // Runs when DIALOG_BLOCK_DUPLICATE is false (default true). The earlier member
                // with the same id past the head is stopped and failure code 200 is reported, and
                // the new member is still added.
                DialogRegulator.DocileMember duplicate = findMember(dialogName, member.queueType, false);
                if (duplicate != null) {
                    duplicate.stop();
                    if (dialogOf(duplicate) != null)
                    {
                        logStatic("队列中存在重复弹窗 " + dialogOf(duplicate));
                    }
                    DialogFrequencyUtil.reportFrequencyFailed(dialogName, 200);
                }
            }

            // 队列超过配置上限（默认5）时抛弃最早加入的弹窗
            if (member.queueType == 0) {
                ConfigKey queueMaxKey = new ConfigKey("listen.switchparam.dialog_queue_maxsize");
                int queueMaxSize =  ConfigManager2.getInstance().getInt(queueMaxKey, 5);
                // The size is checked before the add, and stopping the head dequeues it
                // synchronously through its monitor. With the default limit of 5, a queue of 6
                // drops its head and is back at 6 after the add.
                if (queue.size() > queueMaxSize) {
                    DialogRegulator.DocileMember dropmember = queue.get(0);
                    dropmember.setDropped(true);
                    dropmember.stop();
                }
            }

            // The monitor is attached before the add, so any stop from here on dequeues the
            // member.
            member.setStopMonitor(stopMonitor);
            queue.add(member);

            markEnqueueTime(member);
            // Sync mode coordinates the order and block queues; otherwise each queue schedules its
            // own head.
            if (AdDialogUtils.isDialogQueueSyncEnable()) {
                scheduleEnqueued(queue,member);
            } else {
                if (queue.size() > 1) {
                    log("member enqueueOrder and appended." + member.getClassName());
                    reorderQueue(queue);
                } else {
                    log("member enqueueOrder and being the heard, schedule now." + member.getClassName());
                    scheduleAfterBoot(true, member);
                }
            }

            DialogStatReporter.reportEnqueue(dialogOf(member));

            notifyEnqueueConflict(member, queue);
            resolveConflict(member.queueType);
        }
    }

    /**
     * Sync-mode scheduling after an add. A new block member is only sorted while the order queue
     * has members, since order members display first, and it schedules itself only when both
     * queues hold just it. A new order member alone in its queue schedules itself and takes over
     * from the block head: the block head's pending delayed task is cancelled and, if it is
     * showing, it is dismissed and the switch is reported.
     */
    private void scheduleEnqueued(LinkedList<DocileMember> queue, DocileMember member) {
        if (queue == null || member == null) {
            return;
        }
        if (member.queueType == 1) {
            if (getQueueSize(0) > 0 || queue.size() > 1) {
                log("member enqueueOrder and appended." + member.getClassName());
                reorderQueue(queue);
            } else {
                log("member enqueueOrder and being the heard, schedule now." + member.getClassName());
                scheduleAfterBoot(true, member);
            }
        } else if (member.queueType == 0) {
            if (queue.size() > 1) {
                log("member enqueueOrder and appended." + member.getClassName());
                reorderQueue(queue);
            } else {
                log("member enqueueOrder and being the heard, schedule now." + member.getClassName());
                scheduleAfterBoot(true, member);

                if (getQueueSize(1) > 0) {
                    DocileMember firstBlockMember = getQueue(1).peek();
                    cancelPendingDisplay(firstBlockMember);
                    if (firstBlockMember != null && firstBlockMember.isShowing()) {
                        // The dismissal runs on the main thread and the switch is reported on a
                        // worker thread.
                        ThreadUtils2.runOnIoThread(new Runnable() {
                            @SuppressWarnings("Convert2Lambda")
                            @Override
                            public void run() {
                                logStatic(" firstBlockMember dismiss, " + firstBlockMember.getClassName());
                                firstBlockMember.dismiss();
                            }
                        });
                        ThreadUtils2.runOnWorkerThread(new Runnable() {
                            @SuppressWarnings("Convert2Lambda")
                            @Override
                            public void run() {
                                DialogStatReporter.reportSwitch(dialogOf(firstBlockMember),dialogOf(member));
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Calls DialogRegulatorManager.getInstance() before returning the process-wide default
     * instance.
     */
    public static DialogRegulator getDefault() {
        DialogRegulatorManager.getInstance();
        return SingletonHolder.INSTANCE;
    }

    /**
     * 总是返回相应的activity的控制器
     * activity为空， 返回默认的
     */
    public static DialogRegulator getForActivity(Activity activity) {
        return activity == null ? getDefault() :
                DialogRegulatorManager.getInstance().getRegulator(activity);
    }

    /**
     * Prefers web_url, then evvivo_web_url. Returns null when there is no top fragment or it has no
     * arguments.
     */
    private String getCurrentWebUrl() {
        Fragment frag = TopFragmentProvider.getCurrentFragment();
        String webUrl = null;
        if (frag != null && frag.getArguments() != null) {
            webUrl = frag.getArguments().getString("web_url");
            if (webUrl == null) {
                webUrl = frag.getArguments().getString("evvivo_web_url");
            }
        }
        return webUrl;
    }

    /**
     * Searches the queue in order and returns the first member whose dialog id equals the name.
     * With containTop false the head is skipped, so the head does not count as a duplicate of
     * itself. An empty name gives null.
     */
    public DocileMember findMember(String dialogName, int queueType,boolean containTop) {
        if (TextUtils.isEmpty(dialogName)) {
            return null;
        }
        synchronized (getLock(queueType)) {
            LinkedList<DocileMember> queue = getQueue(queueType);
            int start = containTop? 0:1;//containTop为false时跳过队列头元素
            for (int i = start; i < queue.size(); i++) {
                DocileMember member = queue.get(i);
                if (member != null
                        && dialogOf(member) != null
                        && dialogOf(member).getDialogInfoBean() != null
                        && dialogOf(member).getDialogInfoBean().getDialogId().equals(dialogName)) {
                    return member;
                }
            }

            return null;
        }
    }
    /**
     * Reads the order queue size without its lock.
     */
    public int getOrderQueueSize() {
        return orderQueue.size();
    }

    /**
     * Same output as getQueueSeq, but for the member's own queue. The queue is copied under its
     * lock and the string is built outside it; a null member or an empty queue gives an empty
     * string.
     */
    public String getQueueSeq2(DocileMember member) {
        String queueDialogList = "";
        if (member != null) {
            List<DocileMember> dialogList = null;
            synchronized (getLock(member.queueType)) {
                LinkedList<DocileMember> fullQueue = getQueue(member.queueType);
                if (fullQueue != null && !fullQueue.isEmpty()) {
                    dialogList = new ArrayList<>(fullQueue);
                }
            }

            if (dialogList != null) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < dialogList.size(); i++) {
                    DocileInterface dialog = dialogOf(dialogList.get(i));
                    if (dialog != null) {
                        DialogInfoBean infoBean = dialog.getDialogInfoBean();
                        if (infoBean != null) {
                            ids.append(infoBean.getDialogId());
                            if (i != dialogList.size() - 1) {
                                ids.append(",");
                            }
                        }
                    }
                }

                queueDialogList = ids.toString();
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            log("DialogRegulator: getQueueSeq " + queueDialogList);
        }

        return queueDialogList;
    }

    public int getQueueSize(@IntRange(from = 0) int queueType) {
        synchronized (getLock(queueType)) {
            return getQueue(queueType).size();
        }
    }

    /**
     * Stores the flags in the fragment's arguments under the key that onEvent reads. Nothing is
     * stored for a null fragment or one without arguments. The list is copied into an ArrayList
     * because putStringArrayList needs that type.
     */
    public void setNextInsertFlags(KGFrameworkFragment fragment, String... insertFlags) {
        if (fragment == null) {
            return;
        }

        List<String> insertList = Arrays.asList(insertFlags);
        Bundle fragmentArgs = fragment.getArguments();
        if (fragmentArgs == null) {
            return;
        }

        // 记录插播Flag
        fragmentArgs.putStringArrayList("DIALOGREGULATOR_INSERTFLAGFORNEXTDIALOGSHOW", new ArrayList<>(insertList));
    }

    /**
     * 用于判断弹窗是否存在
     * @param dialogName 弹窗枚举id
     * @return 是否存在
     */
    public boolean containsDialog(String dialogName, int queueType,boolean containTop) {
        return findMember(dialogName, queueType,containTop) != null;
    }

    /**
     * 根据优先级将member入队或直接展示
     *
     * @param member the dialog which wants to compete to show.
     */
    public void enqueue(@NonNull DocileMember member) {
        // 10 and above always compete in the queue, and lower priorities go to
        // checkPriorityDisplay. Example: 10.0 is queued, 1.0 is queued only into an empty queue,
        // 0.0 is shown without queueing, and 5.0 does nothing.
        float priority = member.getPriority();
        if (priority >= 10.0F) {
            showOrEnqueue(member);
        } else {
            checkPriorityDisplay(member);
        }
    }

    /**
     * Synchronized on the instance, not on the queue locks. It clears both queues without stopping
     * their members and drops every callback posted on mainHandler; the static pendingCallbacks
     * entries remain.
     */
    synchronized void destroy() {
        if (DebugLog.getReportLogEnabled()) {
            log("DialogRegulator: destroy,"
                    + "getQueueSeq(blockQueue) = " + getQueueSeq(blockQueue)
                    + ",getQueueSeq(orderQueue) = " + getQueueSeq(orderQueue));
        }
        blockQueue.clear();
        orderQueue.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Refuses a member that is not in the queue or is showing. On removal the monitor is cleared
     * and the new leading pair is checked for conflict. Nothing is scheduled here, so removing the
     * head does not by itself start the next display.
     */
    public boolean removeMember(DocileMember member) {
        synchronized (getLock(member.queueType)) {
            LinkedList<DocileMember> queue = getQueue(member.queueType);
            if (queue.contains(member) && !member.isShowing()) {

                member.setStopMonitor(null);

                boolean result = queue.remove(member);
                resolveConflict(member.queueType);
                return result;
            } else {
                return false;
            }
        }
    }

    /**
     * Drops every member after root, starting from the tail. Example: five members with root at
     * index 1 give count 3, removing indices 4, 3 and 2. Nothing changes when root is absent or
     * last, and removed members are not stopped.
     */
    public void trimQueueAfter(DocileMember root) {
        synchronized (getLock(root.queueType)) {
            LinkedList<DocileMember> queue = getQueue(root.queueType);
            int size = queue.size();
            int rootIndex = queue.indexOf(root);
            if (rootIndex < 0 || rootIndex >= size - 1) {
                return;
            }
            int count = size - 1 - rootIndex;

            for (int i = 0; i < count; i++) {
                queue.pollLast();
            }
        }
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void restoreDialogState(Bundle bundle, DocileInterface dialog) {
    }

    /**
     * fragment生命周期事件：检查阻断队列头成员是否命中fragment插播flag，
     * 并在对应fragment销毁视图时将其出队
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskPayload event) {
        if (event.extras == null) {
            logStatic("onEvent FragmentLifeEvent event.fragmentArgs == null");
            return;
        }
        // The block head is peeked without the block lock.
        DialogRegulator.DocileMember member = blockQueue.peek();
        switch (event.requestCode) {
            // 代表fragment的onViewCreated方法
            case 1:
                // 阻断队列头成员检查fragment插播flag
                ArrayList<String> insertFlags = event.extras.getStringArrayList("DIALOGREGULATOR_INSERTFLAGFORNEXTDIALOGSHOW");
                logStatic("FRAGMENT_ON_VIEW_CREATED");
                String afterCheckedId = findInsertFlag(member, insertFlags);
                // On a match, the fragment id is stored and the flags are cleared, so a later view
                // creation does not bind again. The dialog id plus the fragment id is saved for
                // the destroy step; for example, id X in fragment 42 is saved as X42.
                if (!TextUtils.isEmpty(afterCheckedId) && member != null) {
                    // 设置阻断超时时长，转为插播阻断
                    member.setBlockTimeout(-1);
                    // 记录fragment id
                    fragmentId = event.resultCode;
                    event.extras.putStringArrayList("DIALOGREGULATOR_INSERTFLAGFORNEXTDIALOGSHOW", null);
                    event.extras.putString("DIALOGREGULATOR_INSERTFLAGFORNEXTDIALOGSHOW_DID", afterCheckedId + fragmentId);
                    logStatic("FRAGMENT_ON_VIEW_CREATED afterCheckedId: " + afterCheckedId);
                }
                break;
            // 代表fragment的onDestroyView方法
            case 2:
                logStatic("FRAGMENT_DESTORY_VIEW");
                String insertId = event.extras.getString("DIALOGREGULATOR_INSERTFLAGFORNEXTDIALOGSHOW_DID");
                // Dequeues only when a binding exists, the event comes from the bound fragment,
                // and the block head is the bound dialog. The head is checked by rebuilding id
                // plus fragment id and comparing it with the saved string, and the binding is
                // cleared before the dequeue.
                if (fragmentId == -1 || event.resultCode != fragmentId
                        || isBeanMissing(member)
                        || !TextUtils.equals(dialogOf(member).getDialogInfoBean().getDialogId() + event.resultCode, insertId)) {
                    break;
                }
                fragmentId = -1;
                dequeueMember(member);
                logStatic("FRAGMENT_DESTORY_VIEW dequeueOrder " + member.getClassName());
                break;
        }
    }

    /**
     * Returns the head's info bean read under the queue lock, or null when the queue is empty or
     * the head has no dialog.
     */
    public DialogInfoBean getHeadDialogInfoBean(int queueType) {
        DialogInfoBean infoBean;
        synchronized (getLock(queueType)) {
            LinkedList<DocileMember> queue = getQueue(queueType);
            if (queue.isEmpty() || queue.get(0) == null) {
                return null;
            }
            infoBean = queue.get(0).getDialogInfoBean2();
        }
        return infoBean;
    }

    /**
     * Package-level static accessors that reach DocileMember's private state and methods. They add
     * no checks, so passing a null member throws a NullPointerException.
     */
    static DocileInterface dialogOf(DocileMember member) {
        return member.dialog;
    }

    static Activity activityOf(DocileMember member, Context context) {
        return member.resolveActivity(context);
    }

    static boolean isAllowedBy(DocileMember member, DocileInterface dialogInfoListener) {
        return member.checkFrequency(dialogInfoListener);
    }

    static long blockTimeoutOf(DocileMember member) {
        return member.blockTimeout;
    }
    static void showNow(DocileMember member) {
        member.showDialog();
    }

    static DialogRegulator regulatorOf(DocileMember member) {
        return member.regulator;
    }

    static String getTag() {
        return LOG_TAG;
    }

    static void dequeueStatic(DialogRegulator regulator, DocileMember member) {
        regulator.dequeueMember(member);
    }

    /**
     * Handles priorities below 10: 0 skips the queue and displays, 1 competes only when its queue
     * is empty, and any other value is dropped without logging. The size check is made without the
     * queue lock.
     */
    private void checkPriorityDisplay(DocileMember member) {
        float priority = member.getPriority();
        if (priority == 0.0F) {
            log("member.display() 3 ");
            member.displayAsync();
        }
        else if (priority == 1.0F) {
            if (getQueue(member.queueType).size() <= 0) {
                showOrEnqueue(member);
            }
        }

    }

    /**
     * Stamps the dialog's info bean with the current wall-clock time when the member joins a
     * queue.
     */
    private void markEnqueueTime(DocileMember self) {
        if (self != null) {
            DialogInfoBean infoBean = dialogOf(self) == null ? null : dialogOf(self).getDialogInfoBean();
            if (infoBean != null) {
                infoBean.setLastTime(System.currentTimeMillis());
            }
        }
    }

    static void displayFromTask(DialogRegulator self, DocileMember member){
        self.tryDisplay(member);
    }

    static void resolveConflictStatic(DialogRegulator regulator, int queueType) {
        regulator.resolveConflict(queueType);
    }

    /**
     * Unknown queue types share the order queue's lock, matching getQueue, which maps them to the
     * order queue.
     */
    private Object getLock(int queueType) {
        switch (queueType) {
            case 0:
                return orderLock;
            case 1:
                return blockLock;
            default:
                return this.orderLock;
        }
    }

    private LinkedList<DocileMember> getQueue(int queueType) {
        switch (queueType) {
            case 1:
                return blockQueue;
            case 0:
                return orderQueue;
            default:
                return orderQueue;
        }
    }

    /**
     * Listener notified by queue members when they are shown or stopped.
     */
    public interface DialogShowDismissListener {

        /**
         * Sent by DocileMember.stop through the default regulator.
         */
        void onShow(DialogInfoBean dialogInfoBean);

        /**
         * Sent by DocileMember.showDialog through the default regulator right after the dialog's
         * show() returns.
         */
        void onDismiss(DialogInfoBean dialogInfoBean);
    }
}
