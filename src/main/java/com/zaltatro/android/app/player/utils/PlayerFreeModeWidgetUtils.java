/*
 * Shows one floating task pendant for task 4013 on the FrameLayout root view of a fragment, and
 * only while the user is logged in, the page is visible, no user close happened in the last 24
 * hours and the task data in two managers agrees. attachTaskCenter stores the fragment and its
 * visibility checker, then attachTaskCenterIfReady checks readiness; if the data is not ready it
 * keeps those references so a TaskCenterRefreshEvent or resumeTaskCenter can retry, and once ready
 * attachPendant builds or reuses the widget and adds it to the host. The position is kept as a
 * window Y in preferredWindowY and turned into a topMargin for each host by subtracting that
 * host's stable window Y, then clamped to the drag range. Lifecycle callbacks act only for
 * ownerFragment, the page that last received the pendant, and all state lives in singleton fields
 * shared by every page.
 */
package com.zaltatro.android.app.player.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.pendant.entity.HomePendantADBean;
import com.zaltatro.android.app.player.ads.PlayerPendantWidgetX;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musicalnote.MusicalNoteTaskManager;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProfile;
import com.zaltatro.android.musicalnote.listensong.ListenSongStagesTaskRecorder;
import com.zaltatro.common.base.uiframe.FragmentViewPlayer3;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import config.KeyValueConfig;
import de.greenrobot.event.EventBus;
import app.user.CommonEnvManager;
import events.TaskCenterRefreshEvent;
import app.musicalnote.pendant.CoinCycleBuilder;
import app.prefs.PrefsHelper;
import app.musicalnote.stage.TaskStageAward;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayerFreeModeWidgetUtils {
    /**
     * 24 hours, which is 86,400,000 ms. After a user closes the pendant, it stays hidden for this
     * long.
     */
    private static final long closeCooldownMs = TimeUnit.HOURS.toMillis(24);
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PlayerFreeModeWidgetUtils instance;
    private PlayerPendantWidgetX pendantWidget;
    private HomePendantADBean adBean;
    private FrameLayout.LayoutParams pendantParams;
    private DelegateFragment taskFragment;
    private PageVisibilityChecker pageChecker;
    private DelegateFragment ownerFragment;
    /**
     * Window Y from setFirstCircleBottomY. -1 means unset. When set, computeInitialY places the
     * pendant 45.5dp above it.
     */
    private int firstCircleBottomY = -1;
    /**
     * Drag limits in the same space as topMargin, as clampPendantY compares them against it. -1
     * means no limit on that side.
     */
    private int dragTopY = -1;
    private int dragBottomY = -1;
    /**
     * Window-space Y of the pendant's top. It outlives page changes and is converted per host by
     * subtracting getStableWindowY(host).
     */
    private int preferredWindowY = -1;
    /**
     * User id recorded at the last successful attach. It is 0 after resetDismissState, and
     * restoreTaskCenter refuses to act while it is 0 or belongs to another user.
     */
    private long sessionId;
    private boolean dismissed;
    /**
     * Set by computeInitialY when the position came from the first-circle value and none is saved.
     * It is consumed once by persistPendantY after the widget is added.
     */
    private boolean pendingPositionSave;

    private PlayerFreeModeWidgetUtils() {
        // Registration lets onEventMainThread receive TaskCenterRefreshEvent. The singleton
        // constructor runs once, so this runs once.
        EventBus.getDefault().register(this);
    }

    private void persistPendantY(Context context, FrameLayout host) {
        // Turns the host-relative topMargin back into a window Y before storing it. For example,
        // topMargin 300 on a host whose stable Y is 150 stores 450. The flag is then cleared so
        // this happens at most once per pending save.
        if (pendingPositionSave && pendantParams != null) {
            PrefsHelper.putIntPref(context, "PlayerPendantWidget", "positionY",
                    pendantParams.topMargin + getStableWindowY(host));
            pendingPositionSave = false;
        }
    }

    /**
     * Stored with the fragment so later retries can ask again whether the page is still visible.
     */
    public interface PageVisibilityChecker {
        boolean isPageVisible();
    }

    /**
     * Failures about the page, login or cooldown drop the pending references and pause the owner's
     * content, so no retry follows. Missing task data returns with the references kept, so a later
     * refresh event tries again.
     */
    private void attachTaskCenterIfReady() {
        DelegateFragment fragment = taskFragment;
        PageVisibilityChecker checker = pageChecker;
        if (fragment == null || checker == null) {
            return;
        }
        // Checked again because time may have passed since attachTaskCenter stored these
        // references.
        if (!fragment.isAdded() || !checker.isPageVisible()
                || !CommonEnvManager.isLoggedIn()
                || isPendantClosedWithin24Hours()) {
            clearPageRefs();
            onFragmentDetached(fragment);
            return;
        }
        MusicalNoteTaskProfile.DataBean.TaskBean taskBean =
                MusicalNoteTaskManager.getInstance().getTaskBean(4013);
        MusicalNoteTaskProcessRecordInfo profileRecord =
                MusicalNoteTaskManager.getInstance().getRecord(4013);
        // The task must be open (getOpen() == 1), and the profile record must exist with an award
        // list that fully converts to coin cycles.
        if (taskBean == null
                || taskBean.getOpen() != 1
                || profileRecord == null
                || !isAwardListComplete(profileRecord)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_task4013",
                        "wait 4013 profile: taskOpen="
                                + (taskBean == null ? -1 : taskBean.getOpen())
                                + ", profileRecord=" + (profileRecord != null));
            }
            return;
        }
        ListenSongStagesTaskRecorder.getInstance();
        HashMap<Integer, MusicalNoteTaskProcessRecordInfo> records =
                MusicalNoteTaskMonitorManager.getInstance().getAllTaskRecords();
        MusicalNoteTaskProcessRecordInfo monitorRecord =
                records == null ? null : records.get(4013);
        // The monitor's record must match the profile's per-award and per-duration strings and
        // also have a complete award list, so both sources agree before anything is shown.
        if (monitorRecord == null
                || !TextUtils.equals(
                monitorRecord.getPerAwardStr(), profileRecord.getPerAwardStr())
                || !TextUtils.equals(
                monitorRecord.getPerDurationStr(), profileRecord.getPerDurationStr())
                || !isAwardListComplete(monitorRecord)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_task4013",
                        "wait 4013 record: present=" + (monitorRecord != null)
                                + ", profileRecord=true");
            }
            return;
        }
        ListenSongStagesTaskRecorder.getInstance().refreshTaskState();
        // A detached fragment can return a null context here even after the isAdded check above.
        AbsBaseActivity activity = fragment.getContext();
        if (activity == null) {
            clearPageRefs();
            onFragmentDetached(fragment);
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("lsl_task4013",
                    "4013 profile and record ready, attach task center");
        }
        // The references are cleared before attaching, so a later refresh event does not attach a
        // second time.
        clearPageRefs();
        attachPendant(activity, fragment);
    }

    /**
     * Clamps a topMargin. For example, host 1000 and pendant 200 give maxY 800. dragTopY 100 makes
     * minY 100. dragBottomY 700 makes maxY max(100, min(800, 500)) = 500. A target of 600 becomes
     * 500 and a target of 50 becomes 100. minY is capped at maxY and maxY never drops below minY,
     * so the range is never inverted.
     */
    private int clampPendantY(int targetY, FrameLayout host) {
        int pendantHeight = pendantWidget == null
                ? 0 : pendantWidget.getNormalHeight();
        int minY = 0;
        int maxY = Math.max(0,
                host.getHeight() - pendantHeight);
        if (dragTopY >= 0) {
            minY = Math.min(maxY, Math.max(0, dragTopY));
        }
        if (dragBottomY >= 0) {
            maxY = Math.max(minY,
                    Math.min(maxY, dragBottomY - pendantHeight));
        }
        int adjustedY = Math.max(minY, Math.min(targetY, maxY));
        if (DebugLog.debugEnabled && adjustedY != targetY) {
            DebugLog.logDebugPair("lsl_pendant_position",
                    "clampPlayerPendantY: requestedY=" + targetY
                            + ", adjustedY=" + adjustedY
                            + ", minY=" + minY
                            + ", maxY=" + maxY
                            + ", widgetHeight=" + pendantHeight
                            + ", hostWindowY=" + getHostWindowY(host)
                            + ", hostHeight=" + host.getHeight()
                            + ", dragTopY=" + dragTopY
                            + ", dragBottomY=" + dragBottomY);
        }
        return adjustedY;
    }

    /**
     * Drops only the pending-attach references. The owner, the widget and its position are kept.
     */
    private void clearPageRefs() {
        taskFragment = null;
        pageChecker = null;
    }

    /**
     * On first use this builds top-end gravity params with a 12.5dp end margin and a topMargin
     * taken from computeInitialY. On every call it resyncs the size to the widget and clamps the
     * margin again to the current host.
     */
    private void ensureLayoutParams(FrameLayout host) {
        if (pendantParams == null) {
            pendantParams = new FrameLayout.LayoutParams(pendantWidget.getNormalWidth(),
                    pendantWidget.getNormalHeight());
            pendantParams.gravity = Gravity.END | Gravity.TOP;
            pendantParams.setMarginEnd(SystemUtils.dip2px(12.5f));
            // computeInitialY gives a window Y, and subtracting the host's stable Y converts it.
            // For example, window Y 900 with host stable Y 100 gives topMargin 800.
            pendantParams.topMargin = computeInitialY() - getStableWindowY(host);
        }
        pendantParams.width = pendantWidget.getNormalWidth();
        pendantParams.height = pendantWidget.getNormalHeight();
        pendantParams.topMargin =
                clampPendantY(pendantParams.topMargin, host);
    }

    /**
     * Copies display settings from task 4013's bean into adBean.playWidgetConf, creating adBean on
     * first use. If the bean is missing, nothing is changed.
     */
    private void syncTaskConf() {
        MusicalNoteTaskProfile.DataBean.TaskBean taskBean =
                MusicalNoteTaskManager.getInstance().getTaskBean(4013);
        if (taskBean == null) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_task4013",
                        "ensureTaskCenterData: task 4013 is null");
            }
            return;
        }

        if (adBean == null) {
            adBean = new HomePendantADBean();
            adBean.playWidgetConf = new HomePendantADBean.PlayWidgetConf();
        }
        HomePendantADBean.PlayWidgetConf conf = adBean.playWidgetConf;
        conf.setTaskId(String.valueOf(taskBean.getTaskid()));
        conf.setIsPermanentShow(taskBean.getIsPermanentShow());

        conf.noStartAnimate = taskBean.getNoStartAnimate();
        conf.taskDoneAnimate = taskBean.getTaskDoneAnimate();
        conf.reminderAnimate = taskBean.getReminderAnimate();
        conf.makeMoreMoneyAnimate = taskBean.getMakeMoreMoney();
    }

    private Context getAppContext() {
        return AppState.getContext();
    }

    /**
     * The raw window Y, including any transient offset of an ancestor. Used only in logs, next to
     * getStableWindowY.
     */
    private int getHostWindowY(FrameLayout host) {
        int[] location = new int[2];
        host.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Tries sources in order: a position stored in prefs (read only while the KeyValueConfig key
     * is absent), then preferredWindowY if it belongs to the same user, then a derived value. For
     * example, a screen height of 2000 with no circle value gives 900. A circle bottom of 1200, at
     * a density where 45.5dp is 91px, gives 1109.
     */
    private int computeInitialY() {
        int[] screenSize = SystemUtils.getScreenSize(getAppContext());
        int screenHeight = screenSize[1];

        if (isPositionUnsaved()) {
            int savedY = PrefsHelper.getIntPref(getAppContext(),
                    "PlayerPendantWidget",
                    "positionY");
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_pendant_position",
                        "initial position cache: savedWindowY="
                                + savedY
                                + ", preferredWindowY="
                                + preferredWindowY
                                + ", firstCircleBottomY="
                                + firstCircleBottomY);
            }
            // Only a non-negative stored value is used. It also becomes preferredWindowY, so later
            // page changes reuse it.
            if (savedY >= 0) {
                preferredWindowY = savedY;
                return savedY;
            }
        }

        // The user check keeps one user's dragged position from carrying over to another user.
        if (preferredWindowY >= 0
                && sessionId == CommonEnvManager.getUserId()) {
            return preferredWindowY;
        }

        int initialY = firstCircleBottomY >= 0
                ? firstCircleBottomY - SystemUtils.dip2px(45.5f)
                : (int) (screenHeight * 0.45f);
        preferredWindowY = initialY;
        // Only a circle-derived start is queued for saving. The screen-fraction fallback is
        // recomputed each time instead.
        pendingPositionSave = firstCircleBottomY >= 0 && isPositionUnsaved();
        return initialY;
    }

    /**
     * Double-checked locking: the synchronized block runs only while the instance is still null.
     */
    public static PlayerFreeModeWidgetUtils getInstance() {
        if (instance == null) {
            synchronized (PlayerFreeModeWidgetUtils.class) {
                if (instance == null) {
                    instance = new PlayerFreeModeWidgetUtils();
                }
            }
        }
        return instance;
    }

    private boolean isAwardListComplete(MusicalNoteTaskProcessRecordInfo recordInfo) {
        // A null or empty list counts as incomplete. Otherwise the list is complete only when the
        // builder returns one coin cycle per award.
        List<TaskStageAward> awardList = recordInfo.getAwardListAndRefresh();
        if (awardList == null || awardList.isEmpty()) {
            return false;
        }

        return CoinCycleBuilder.INSTANCE
                .buildCoinCycles(awardList, true).size()
                == awardList.size();
    }

    /**
     * Returns true only when a close time is stored (> 0) and is at most 24 hours old. For
     * example, a close 2 hours ago gives elapsedMs 7,200,000, which is in cooldown with 79,200,000
     * ms left. A close time in the future gives a negative elapsed value and does not count.
     */
    private boolean isPendantClosedWithin24Hours() {
        long closeTimeMs = PrefsHelper.getLongPref(getAppContext(),
                "PlayerPendantTaskCenter",
                "closeTime");
        long elapsedMs = System.currentTimeMillis() - closeTimeMs;
        boolean inCooldown = closeTimeMs > 0
                && elapsedMs >= 0
                && elapsedMs < closeCooldownMs;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("lsl_task4013",
                    "isPendantClosedWithin24Hours: closeTimeMs="
                            + closeTimeMs
                            + ", elapsedMs="
                            + elapsedMs
                            + ", inCooldown="
                            + inCooldown
                            + ", remainingMs="
                            + (inCooldown
                            ? closeCooldownMs - elapsedMs
                            : 0));
        }
        return inCooldown;
    }

    private boolean isPositionUnsaved() {
        // When this KeyValueConfig key exists, the position in prefs is neither read by
        // computeInitialY nor written by onDragEnd or persistPendantY.
        return !KeyValueConfig.contains("player_widget_pos");
    }

    private void checkDelayedAttach(
            ViewGroup widgetView,
            DelegateFragment fragment,
            FrameLayout host,
            int beforeHostWindowY,
            int beforeTopMargin
    ) {
        // This whole method only logs, so it does nothing unless debug logging is on.
        if (!DebugLog.debugEnabled) {
            return;
        }

        int[] locationAfter = new int[2];
        widgetView.getLocationInWindow(locationAfter);
        DebugLog.logDebugPair("lsl_pendant_position",
                "attach delayed 500ms: page="
                        + fragment.getClass().getSimpleName()
                        + ", host=" + System.identityHashCode(host)
                        + ", sameHost=" + (widgetView.getParent() == host)
                        + ", attached=" + widgetView.isAttachedToWindow()
                        + ", hostWindowYBefore=" + beforeHostWindowY
                        + ", hostWindowYNow=" + getHostWindowY(host)
                        + ", topMarginBefore=" + beforeTopMargin
                        + ", topMarginNow="
                        + (widgetView.getLayoutParams()
                        instanceof FrameLayout.LayoutParams
                        ? ((FrameLayout.LayoutParams)
                        widgetView.getLayoutParams()).topMargin
                        : -1)
                        + ", widgetWindowY=" + locationAfter[1]
                        + ", preferredWindowY=" + preferredWindowY);
    }

    public void restoreTaskCenter(
            DelegateFragment fragment,
            boolean allowDifferentOwner
    ) {
        // With allowDifferentOwner false, only the fragment that currently owns the pendant can
        // restore it.
        if (!allowDifferentOwner && ownerFragment != fragment) {
            return;
        }
        // Acts only after an earlier successful attach for the same logged-in user (sessionId set
        // and matching) and outside the close cooldown.
        if (fragment == null
                || !fragment.isAdded()
                || sessionId <= 0
                || sessionId != CommonEnvManager.getUserId()
                || isPendantClosedWithin24Hours()) {
            return;
        }

        // Fast path: the pendant is already on this page, so it is only moved back to
        // preferredWindowY and resumed rather than rebuilt.
        if (ownerFragment == fragment
                && pendantWidget != null
                && pendantWidget.getView().isAttachedToWindow()) {
            View contentView = fragment.getView();
            if (contentView instanceof FrameLayout
                    && pendantParams != null
                    && contentView.getHeight() > 0) {
                FrameLayout host = (FrameLayout) contentView;
                int targetTopMargin = preferredWindowY >= 0
                        ? preferredWindowY - getStableWindowY(host)
                        : pendantParams.topMargin;
                pendantParams.topMargin =
                        clampPendantY(targetTopMargin, host);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("lsl_pendant_position",
                            "restore same page: page="
                                    + fragment.getClass().getSimpleName()
                                    + ", host=" + System.identityHashCode(host)
                                    + ", preferredWindowY="
                                    + preferredWindowY
                                    + ", hostWindowY="
                                    + getHostWindowY(host)
                                    + ", stableHostWindowY="
                                    + getStableWindowY(host)
                                    + ", requestedY="
                                    + targetTopMargin
                                    + ", topMargin="
                                    + pendantParams.topMargin);
                }
                pendantWidget.getView().setLayoutParams(pendantParams);
                pendantWidget.updateContainerMargin();
            }
            // Content resumes even when the host is not a FrameLayout or not laid out yet; only
            // the repositioning is skipped.
            pendantWidget.resumeContent();
            return;
        }

        MusicalNoteTaskProfile.DataBean.TaskBean taskBean =
                MusicalNoteTaskManager.getInstance().getTaskBean(4013);
        MusicalNoteTaskProcessRecordInfo profileRecord =
                MusicalNoteTaskManager.getInstance().getRecord(4013);
        HashMap<Integer, MusicalNoteTaskProcessRecordInfo> records =
                MusicalNoteTaskMonitorManager.getInstance().getAllTaskRecords();
        MusicalNoteTaskProcessRecordInfo monitorRecord =
                records == null ? null : records.get(4013);
        // Same readiness rule as attachTaskCenterIfReady, but checked in one go. On failure there
        // is no stored reference, so no retry follows.
        if (taskBean == null || taskBean.getOpen() != 1
                || profileRecord == null
                || !isAwardListComplete(profileRecord)
                || monitorRecord == null
                || !TextUtils.equals(
                monitorRecord.getPerAwardStr(), profileRecord.getPerAwardStr())
                || !TextUtils.equals(
                monitorRecord.getPerDurationStr(), profileRecord.getPerDurationStr())
                || !isAwardListComplete(monitorRecord)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_task4013",
                        "restoreTaskCenter: skip, 4013 record unavailable");
            }
            return;
        }

        // Unlike attachTaskCenter, this path checks neither page visibility nor login before
        // attaching.
        AbsBaseActivity activity = fragment.getContext();
        if (activity != null) {
            attachPendant(activity, fragment);
        }
    }

    /**
     * Pass -1 to fall back to the screen-fraction start in computeInitialY.
     */
    public void setFirstCircleBottomY(int y) {
        firstCircleBottomY = y;
    }

    /**
     * Either value may be -1 to leave that side limited only by the host size.
     */
    public void setDragRange(int topY, int bottomY) {
        dragTopY = topY;
        dragBottomY = bottomY;
    }

    public void refreshLayoutParams(ViewGroup view) {
        // Does nothing until ensureLayoutParams has created the params, or when the view is not
        // inside a FrameLayout.
        if (pendantParams == null
                || !(view.getParent() instanceof FrameLayout)) {
            return;
        }
        try {
            view.setLayoutParams(pendantParams);
            if (view == pendantWidget) {
                pendantWidget.updateContainerMargin();
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("lsl_task4013",
                        "update task center layout failed");
                DebugLog.logErrorWithTrace("lsl_task4013", e);
            }
        }
    }

    public void applyTopMargin(ViewGroup view, int targetY) {
        if (pendantParams != null
                && view.getParent() instanceof FrameLayout) {
            // Clamps against the view's current parent, so the same targetY can land differently
            // on hosts of different heights.
            pendantParams.topMargin = clampPendantY(targetY,
                    (FrameLayout) view.getParent());
            refreshLayoutParams(view);
        }
    }

    public void onDragEnd(ViewGroup view, int targetY) {
        if (!(view.getParent() instanceof FrameLayout)) {
            return;
        }
        FrameLayout host = (FrameLayout) view.getParent();
        // Clamping here and again in applyTopMargin gives the same value, since an already clamped
        // Y stays unchanged.
        int adjustedY = clampPendantY(targetY, host);
        applyTopMargin(view, adjustedY);
        // Stores the position in window space, for example stable host Y 150 plus adjusted 500
        // gives 650, so other pages can reuse it.
        preferredWindowY = getStableWindowY(host) + adjustedY;
        // The drag position goes to prefs only while the KeyValueConfig key is absent, matching
        // the read in computeInitialY.
        if (isPositionUnsaved()) {
            PrefsHelper.putIntPref(view.getContext(),
                    "PlayerPendantWidget",
                    "positionY",
                    preferredWindowY);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("lsl_pendant_position",
                    "drag end: owner="
                            + (ownerFragment == null
                            ? "null"
                            : ownerFragment.getClass().getSimpleName())
                            + ", host=" + System.identityHashCode(host)
                            + ", requestedY=" + targetY
                            + ", adjustedY=" + adjustedY
                            + ", hostWindowY=" + getHostWindowY(host)
                            + ", preferredWindowY=" + preferredWindowY
                            + ", stableHostWindowY="
                            + getStableWindowY(host)
                            + ", dragTopY=" + dragTopY
                            + ", dragBottomY=" + dragBottomY);
        }
    }

    public void attachTaskCenter(Context context,
                                 DelegateFragment fragment,
                                 String source,
                                 PageVisibilityChecker checker) {
        // Cleared first so a pending attach from an earlier page cannot fire for this call.
        clearPageRefs();
        boolean pageVisible = checker != null && checker.isPageVisible();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("lsl_task4013",
                    "attachTaskCenter enter: source=" + source
                            + ", fragmentAdded=" + (fragment != null && fragment.isAdded())
                            + ", pageVisible=" + pageVisible);
        }
        // An unusable page is treated as detached, which pauses the pendant if this fragment owns
        // it.
        if (context == null || fragment == null || !fragment.isAdded()
                || !pageVisible || !CommonEnvManager.isLoggedIn()) {
            if (fragment != null) {
                onFragmentDetached(fragment);
            }
            return;
        }

        if (isPendantClosedWithin24Hours()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_task4013",
                        "attachTaskCenter skipped: closeTime cooldown, source=" + source);
            }
            // During the cooldown the widget is removed from its parent but kept for reuse.
            detachPendant();
            return;
        }

        // Stored only after the cheap checks pass, so the refresh event and resumeTaskCenter retry
        // only for a page that qualified.
        this.taskFragment = fragment;
        this.pageChecker = checker;

        attachTaskCenterIfReady();
    }

    public void closePendant(boolean fromUserClick) {
        // A programmatic close leaves dismissed false and writes no close time, so it starts no
        // cooldown.
        dismissed = fromUserClick;
        clearPageRefs();
        if (fromUserClick) {
            long closeTimeMs = System.currentTimeMillis();
            // This stored time drives isPendantClosedWithin24Hours for the next 24 hours.
            PrefsHelper.putLongPref(getAppContext(),
                    "PlayerPendantTaskCenter",
                    "closeTime",
                    closeTimeMs);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_task4013",
                        "closePendant: fromUserClick=true, closeTimeMs="
                                + closeTimeMs);
            }
        }
        if (pendantWidget != null) {
            pendantWidget.setHasDismissed(dismissed);
            pendantWidget.setPendantVisible(false);
        }
        detachPendant();
    }

    public void detachPendant() {
        // Removes the view from its parent only. The widget object, its params and the owner are
        // kept.
        if (pendantWidget == null || !(pendantWidget.getView().getParent() instanceof ViewGroup)) {
            return;
        }

        try {
            ViewGroup parent = (ViewGroup) pendantWidget.getView().getParent();
            parent.removeView(pendantWidget.getView());
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("lsl_task4013",
                        "detach task center failed");
                DebugLog.logErrorWithTrace("lsl_task4013", e);
            }
        }
    }

    public void releasePendant() {
        // Removes the view and dismisses the widget but keeps the field, so callers null it
        // themselves when a fresh widget is wanted.
        detachPendant();
        if (pendantWidget != null) {
            pendantWidget.dismiss();
        }
    }

    public HomePendantADBean getAdBean() {
        return adBean;
    }

    // Window Y of the view, ignoring the offset of any FragmentViewPlayer3 ancestor
    // relative to its layout position (e.g. while it is being animated in).
    public int getStableWindowY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int y = location[1];
        View currentView = view;
        // Walks up from the view itself, removing the offset of each FragmentViewPlayer3 on the
        // way. For example, a view at window Y 800 inside a FragmentViewPlayer3 drawn at 300 while
        // its parent is at 0 with top 0 and scroll 0 subtracts 300 and returns 500.
        while (currentView.getParent() instanceof View) {
            View parent = (View) currentView.getParent();
            if (currentView instanceof FragmentViewPlayer3) {
                currentView.getLocationInWindow(location);
                int viewY = location[1];
                parent.getLocationInWindow(location);
                // The expected Y is the parent's window Y plus the child's layout top minus the
                // parent's scroll. Anything beyond that is transient offset.
                y -= viewY - (location[1]
                        + currentView.getTop()
                        - parent.getScrollY());
            }
            currentView = parent;
        }
        return y;
    }

    /**
     * EventBus calls this on the main thread. It retries only while a page is waiting for task
     * data.
     */
    public void onEventMainThread(TaskCenterRefreshEvent event) {
        if (taskFragment != null) {
            attachTaskCenterIfReady();
        }
    }

    public void onPendantClicked(View pendantView,
                                 DelegateFragment fragment,
                                 boolean playerBoss) {
        PlayerWidgetUtil.reportPendantClick();
        NavigationUtils.openInspireTabByIndex(3);
    }

    public void onFragmentPaused(DelegateFragment fragment) {
        // Only the owning page's pause reaches the widget. Pauses from other pages are ignored.
        if (fragment == null || ownerFragment != fragment || pendantWidget == null) {
            return;
        }
        pendantWidget.onTaskPause();
    }

    public void onFragmentDetached(DelegateFragment fragment) {
        // Drops the pending attach for this page even when it does not own the pendant.
        if (taskFragment == fragment) {
            clearPageRefs();
        }
        if (ownerFragment != fragment) {
            return;
        }

        if (pendantWidget != null) {
            // Only pauses the content. The widget stays in the host so it can be resumed later.
            pendantWidget.pauseContent();
        }
    }

    public void resumeTaskCenter() {
        // Retries a pending attach, for example when the page comes back to the front.
        if (taskFragment != null) {
            attachTaskCenterIfReady();
        }
    }

    public void attachPendant(Context context, DelegateFragment fragment) {
        // Computed before anything changes, since ownerFragment is set to this fragment only after
        // a successful add.
        boolean changingPage = ownerFragment != fragment;
        View contentView = fragment.getView();
        // The pendant is added straight into the root view, so only a FrameLayout root can host
        // it.
        if (!(contentView instanceof FrameLayout)) {
            return;
        }

        FrameLayout host = (FrameLayout) contentView;
        dismissed = isPendantClosedWithin24Hours();

        if (dismissed) {
            if (pendantWidget != null) {
                pendantWidget.setHasDismissed(true);
            }
            detachPendant();
            return;
        }

        syncTaskConf();

        // A widget built for another context, such as a different activity, is thrown away,
        // together with its params and owner.
        if (pendantWidget != null
                && pendantWidget.getView().getContext() != context) {
            releasePendant();
            pendantWidget = null;
            pendantParams = null;
            ownerFragment = null;
        }

        if (pendantWidget == null) {
            pendantWidget = new PlayerPendantWidgetX(context, fragment);
            pendantWidget.setPlayerFreeModeWidgetUtils(this);
        }
        pendantWidget.setFragment(fragment);
        // adBean is filled in by syncTaskConf just above.
        pendantWidget.setIsPermanentShow(adBean.playWidgetConf.isPermanentShow());
        pendantWidget.setHasDismissed(dismissed);
        pendantWidget.initTaskCenterContent();

        // Returns after the widget is configured but before it is added. The owner and sessionId
        // stay unchanged.
        if (!pendantWidget.canShow()
                || fragment.getActivity() == null
                || fragment.getActivity().isFinishing()) {
            return;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("lsl_pendant_position",
                    "attach before: page=" + fragment.getClass().getSimpleName()
                            + ", changingPage=" + changingPage
                            + ", host=" + System.identityHashCode(host)
                            + ", preferredWindowY=" + preferredWindowY
                            + ", hostWindowY=" + getHostWindowY(host)
                            + ", stableHostWindowY=" + getStableWindowY(host)
                            + ", hostHeight=" + host.getHeight()
                            + ", dragTopY=" + dragTopY
                            + ", dragBottomY=" + dragBottomY
                            + ", oldTopMargin="
                            + (pendantParams == null
                            ? "null" : pendantParams.topMargin));
        }

        ensureLayoutParams(host);
        // On a page change the saved window position is converted into the new host's space. A
        // sessionId of 0 or less, before any attach or after a reset, also accepts it.
        if (changingPage
                && preferredWindowY >= 0
                && (sessionId <= 0
                || sessionId == CommonEnvManager.getUserId())) {
            pendantParams.topMargin = clampPendantY(
                    preferredWindowY - getStableWindowY(host), host);
        }
        try {
            ViewGroup widgetView = pendantWidget.getView();
            // Moves the widget off another host before adding it here. A view can have only one
            // parent.
            if (widgetView.getParent() instanceof ViewGroup
                    && widgetView.getParent() != host) {
                ((ViewGroup) widgetView.getParent())
                        .removeView(widgetView);
            }

            // A new parent gets addView with the params. If the widget is already in this host,
            // its params are only updated.
            if (widgetView.getParent() == null) {
                host.addView(widgetView, pendantParams);
            } else {
                widgetView.setLayoutParams(pendantParams);
            }

            pendantWidget.updateContainerMargin();
            pendantWidget.setPendantVisible(true);
            ownerFragment = fragment;
            // Owner and session are recorded only after the widget is actually placed.
            sessionId = CommonEnvManager.getUserId();
            // Saves after the add, using the host this widget now sits in.
            persistPendantY(widgetView.getContext(), host);
            if (DebugLog.debugEnabled) {
                int afterHostWindowY = getHostWindowY(host);
                int afterTopMargin = pendantParams.topMargin;
                DebugLog.logDebugPair("lsl_pendant_position",
                        "attach after: page=" + fragment.getClass().getSimpleName()
                                + ", host=" + System.identityHashCode(host)
                                + ", hostWindowY=" + afterHostWindowY
                                + ", stableHostWindowY="
                                + getStableWindowY(host)
                                + ", topMargin=" + afterTopMargin
                                + ", preferredWindowY=" + preferredWindowY);
                if (changingPage) {
                    // This check after 500ms is scheduled only with debug logging on and only on a
                    // page change.
                    host.postDelayed(
                            () -> checkDelayedAttach(
                                    widgetView,
                                    fragment,
                                    host,
                                    afterHostWindowY,
                                    afterTopMargin
                            ),
                            500
                    );
                }
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("lsl_task4013",
                        "attach task center failed");
                DebugLog.logErrorWithTrace("lsl_task4013", e);
            }
        }
    }

    public void onFragmentDestroyed(DelegateFragment fragment) {
        if (taskFragment == fragment) {
            clearPageRefs();
        }
        if (ownerFragment != fragment) {
            return;
        }

        // Fully tears down the owner's widget and layout state. preferredWindowY and sessionId are
        // kept, so the next page reuses the position for the same user.
        releasePendant();
        pendantWidget = null;
        pendantParams = null;
        adBean = null;
        dismissed = false;
        firstCircleBottomY = -1;
        dragTopY = -1;
        dragBottomY = -1;
        pendingPositionSave = false;
        ownerFragment = null;
    }

    public void resetDismissState() {
        // Clears the dismissed state but not the stored close time, so
        // isPendantClosedWithin24Hours can still block the pendant.
        dismissed = false;
        clearPageRefs();
        if (pendantWidget != null) {
            pendantWidget.setHasDismissed(false);
            releasePendant();
        }
        // A sessionId of 0 makes restoreTaskCenter refuse until the next successful attach.
        sessionId = 0;
    }
}
