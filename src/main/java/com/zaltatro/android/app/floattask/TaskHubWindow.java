/*
 * Manages a floating overlay made of two windows: a small draggable hub that shows task icons at a
 * screen edge, and a full-screen dimmed list of tasks that opens when the hub is tapped.
 * updateTaskItems is the entry point. It stores the items and creates the hub window and its touch
 * handling on first use. After that it refreshes the icons, the position and any open list. The
 * touch listener drags the hub, snaps it to the nearer side on release and records that side in
 * leftSide. Both windows share windowManager, layoutParams and taskItems, so the hub must exist
 * before updateLayout or showTaskListView runs.
 */
package com.zaltatro.android.app.floattask;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.artist.CollectionUtils;
import events.RefreshEvent;
import floatview.FloatViewManager;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.stats.EasyTraceReporter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns both overlay windows. It is also the hub's click listener, and a tap on the root layout
 * opens the task list.
 */
public class TaskHubWindow implements View.OnClickListener {
    private Context context;
    private ViewGroup taskHubView;
    private TaskIconView iconView;
    private TaskIconAnimView iconAnimView;
    private RelativeLayout edgeBgLayout;
    private ImageView edgeBgView, edgeBgShadow;
    private TaskListView taskListView;
    private TaskListView.OnListClickListener listClickListener;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True once a release has snapped the hub to the left edge. It chooses the window animation
     * style and stops updateTaskItems from pulling the hub back to the right edge.
     */
    private boolean leftSide = false;
    /**
     * The platform's scaled touch slop. A move smaller than this in both axes still counts as a
     * tap.
     */
    private final int touchSlop;
    /**
     * Read once at construction. It is subtracted from drag y positions in most orientations and
     * from the height handed to the task list.
     */
    private final int statusBarHeight;
    /**
     * The last list passed to updateTaskItems. It is shared by the list window, isSingleTaskItem
     * and the exposure report.
     */
    private List<TaskWindowItem> taskItems = new ArrayList<>();

    /**
     * One entry shown in the hub and the list. Identity for equals is the itemKey alone, so
     * containsAll in isTaskListShowing matches items by key.
     */
    public static final class TaskWindowItem {
        final String itemKey;
        final String label;
        final boolean showBadge;
        final boolean enabled;
        @TaskType
        final int taskType;
        final Bitmap icon;
        /**
         * The only non-final field, and it is not set anywhere in this class.
         */
        CharSequence description;

        public TaskWindowItem(@TaskType int taskType, String itemKey, String label, Bitmap icon, boolean showBadge, boolean enabled) {
            this.taskType = taskType;
            this.label = label;
            this.icon = icon;
            this.itemKey = itemKey;
            this.showBadge = showBadge;
            this.enabled = enabled;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Two items with the same itemKey are equal even when their label, icon or flags
            // differ; two null keys are also equal under TextUtils.equals.
            if (obj != null && (obj instanceof TaskWindowItem)) {
                return TextUtils.equals(this.itemKey, ((TaskWindowItem) obj).itemKey);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return "TaskWindowItem{taskType=" + this.taskType + ", label='" + this.label + '\'' + '}';
        }
    }

    /**
     * Needs a Context that can reach the window service. The window views themselves are created
     * later, in addTaskHubView.
     */
    TaskHubWindow(Context context) {
        this.context = context;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.statusBarHeight = DeviceInfoUtils.getStatusBarHeight(context);
    }

    void setListClickListener(TaskListView.OnListClickListener listClickListener) {
        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, the
        // method body is skipped. Every method below with this guard works the same way, and the
        // value-returning ones return the proxy's result instead.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listClickListener, this, 252599912271388L).isSupported) {
            return;
        }
        this.listClickListener = listClickListener;
    }

    /**
     * Replaces the item list, then creates or refreshes the hub. It then either refreshes the
     * visible list or makes the hub visible again.
     */
    void updateTaskItems(List<TaskWindowItem> taskItems) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskItems, this, 252561257565211L).isSupported) {
            return;
        }
        this.taskItems = taskItems;
        List<TaskIconView.TaskIconItem> iconItems = new ArrayList<>();
        for (TaskWindowItem taskItem : taskItems) {
            // Items with taskType 1 stay in taskItems and can appear in the list, but they get no
            // icon in the hub.
            if (taskItem.taskType != 1) {
                iconItems.add(new TaskIconView.TaskIconItem(taskItem.icon, taskItem.itemKey));
            }
        }
        // When no item yields an icon, the method returns early. The new list has already been
        // stored, but no window is created, moved or shown.
        if (iconItems.isEmpty()) {
            return;
        }
        // The first call with icons inflates and adds the hub window and attaches the drag
        // listener. Later calls reuse that window.
        if (this.taskHubView == null) {
            addTaskHubView(iconItems);
            setupTouchListener();
        } else {
            // A hub on the right is pinned to display width minus its measured width. For example,
            // 1080 minus 120 puts it at x 960. A hub on the left keeps x 0.
            if (!this.leftSide && this.windowManager != null) {
                if (this.layoutParams != null) {
                    int targetX = this.windowManager.getDefaultDisplay().getWidth() - this.taskHubView.getMeasuredWidth();
                    if (this.layoutParams.x != targetX) {
                        this.layoutParams.x = targetX;
                    }
                }
            }
            this.iconView.setItems(iconItems);
            updateLayout();
        }
        // If the open list lacks some of the new items it is repopulated in place. Otherwise
        // showTaskHub runs, and it does nothing while the list is visible.
        if (isTaskListShowing(taskItems)) {
            this.taskListView.populateItems(false, taskItems);
        } else {
            showTaskHub();
        }
    }

    /**
     * Returns false unless the list window exists and is VISIBLE. With a null argument it then
     * returns true. Otherwise it returns true only when the list has current entities that do not
     * include every given item. Example: the list shows keys A and B; a new list of A, B, C gives
     * true, while a new list of just A gives false.
     */
    private boolean isTaskListShowing(List<TaskWindowItem> taskItems) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskItems, this, 252634272010268L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (this.taskListView == null || this.taskListView.getVisibility() != 0) {
            return false;
        }
        return taskItems == null || !(this.taskListView.getCurTaskItemEntities() == null || this.taskListView.getCurTaskItemEntities().containsAll(taskItems));
    }

    private void showTaskHub() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252625682075674L).isSupported) {
            return;
        }
        // Passing null asks only whether the list is visible, so the hub stays hidden while the
        // list covers the screen.
        if (this.taskHubView != null && !isTaskListShowing(null)) {
            this.taskHubView.setVisibility(0);
        }
    }

    /**
     * Inflates the hub layout, looks up its parts, sizes the icon, and adds the window at the
     * right edge, halfway down.
     */
    private void addTaskHubView(List<TaskIconView.TaskIconItem> icons) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(icons, this, 252565552532508L).isSupported) {
            return;
        }
        layoutParams = new WindowManager.LayoutParams();
        taskHubView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.float_task_layout, null);
        taskHubView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        taskHubView.setOnClickListener(this);
        edgeBgLayout = (RelativeLayout) taskHubView.findViewById(R.id.float_task_edge_bg_lin);
        edgeBgShadow = (ImageView) taskHubView.findViewById(R.id.float_task_edge_bg_shadow);
        edgeBgView = (ImageView) taskHubView.findViewById(R.id.float_task_edge_bg_view);
        iconView = (TaskIconView) taskHubView.findViewById(R.id.float_task_item_icon_view);
        iconView.setContentDescription("浮窗");
        iconAnimView = (TaskIconAnimView) taskHubView.findViewById(R.id.float_task_view);
        iconView.setItems(icons);
        updateEdgeIconColor();
        resizeIcon();
        int[] screenSize = SystemUtils.getScreenResolution(AppState.getContext());
        // The starting position is x equal to the screen width and y at half the height. For
        // example, on a 1080 by 2340 screen that gives x 1080 and y 1170.
        layoutParams.x = screenSize[0];
        layoutParams.y = screenSize[1] / 2;
        // In platform constants: format 1 is RGBA_8888, and gravity 51 is TOP or LEFT, so x and y
        // are offsets from the top-left corner. Flags 40 is FLAG_NOT_FOCUSABLE plus
        // FLAG_NOT_TOUCH_MODAL, so touches outside the hub reach the windows behind it.
        layoutParams.format = 1;
        layoutParams.gravity = 51;
        layoutParams.flags = 40;
        layoutParams.width = taskHubView.getResources().getDimensionPixelSize(R.dimen.float_task_out_container_width);
        layoutParams.height = taskHubView.getResources().getDimensionPixelSize(R.dimen.float_task_out_container_height);
        layoutParams.windowAnimations = leftSide ? R.style.kg_float_anim_left : R.style.kg_float_anim_right;
        windowManager = (WindowManager) context.getSystemService("window");
        // If the window service is unavailable, the view is built but never added. updateLayout
        // also skips work while windowManager is null.
        if (windowManager != null) {
            windowManager.addView(taskHubView, layoutParams);
            FloatViewManager.registerFloatView(taskHubView, "小程序");
        }
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * Uses a fixed 38 dp square icon only when isSingleTaskItem holds. Otherwise it keeps the
     * layout's own size.
     */
    private void resizeIcon() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252569847499805L).isSupported) {
            return;
        }
        ViewGroup.LayoutParams mCardHolderLayoutParams;
        // Relies on taskItems having been set before addTaskHubView calls this.
        if (isSingleTaskItem()) {
            mCardHolderLayoutParams = iconView.getLayoutParams();
            mCardHolderLayoutParams.width = SystemUtils.dipToPx(38.0F);
            mCardHolderLayoutParams.height = SystemUtils.dipToPx(38.0F);
            iconView.setLayoutParams(mCardHolderLayoutParams);
        }
    }

    /**
     * True only when exactly one item is stored, that item is non-null, and FloatTaskManager
     * accepts its key through isIotDeviceFloat. A tap on the hub then sends a broadcast instead of
     * opening the list.
     */
    private boolean isSingleTaskItem() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 252638566977565L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (this.taskItems == null || this.taskItems.size() != 1) {
            return false;
        } else {
            TaskWindowItem item = (TaskWindowItem) this.taskItems.get(0);
            if (item != null) {
                return FloatTaskManager.getInstance().isIotDeviceFloat(item.itemKey);
            }
            return false;
        }
    }

    /**
     * Defers to FloatTaskManager.isEvbeVikFloat for the given key.
     */
    private boolean isAudioTask(String itemKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(itemKey, this, 252591322336794L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FloatTaskManager.getInstance().isEvbeVikFloat(itemKey);
    }

    /**
     * Defers to FloatTaskManager.isValroVelFloat for the given key.
     */
    private boolean isBookTask(String itemKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(itemKey, this, 252595617304091L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FloatTaskManager.getInstance().isValroVelFloat(itemKey);
    }

    /**
     * Adds one entry to the exposure text: a prefix with the album id for an audio task, or a
     * prefix with the book id for a book task. A comma follows unless the entry is last.
     */
    private void appendItemLabel(StringBuilder stringBuilder, TaskItemEntity taskItem, boolean isLast) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(stringBuilder, taskItem, isLast, this, 252587027369497L).isSupported) {
            return;
        }
        if (taskItem == null) {
            return;
        }
        if (isAudioTask(taskItem.getId())) {
            stringBuilder.append("音频: ");
            stringBuilder.append(taskItem.getAlbumId());
        } else if (isBookTask(taskItem.getId())) {
            stringBuilder.append("看书: ");
            stringBuilder.append(taskItem.getBookId());
        }
        if (!isLast) {
            stringBuilder.append(",");
        }
    }

    /**
     * Builds one comma-separated string from the audio and book tasks among the given items and
     * reports it as a single trace event. Nothing is reported when no such task is found.
     */
    private void reportTaskExposure(List<TaskWindowItem> taskItems) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskItems, this, 252582732402200L).isSupported) {
            return;
        }
        if (!CollectionUtils.isNotEmpty(taskItems)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<TaskItemEntity> taskItemEntities = new ArrayList<>();
        for (TaskWindowItem windowItem : taskItems) {
            if (windowItem != null) {
                // Items without an entity in FloatTaskManager, or of any other kind, are skipped,
                // so they take no slot in the comma numbering.
                TaskItemEntity taskItemEntity = FloatTaskManager.getInstance().getTaskById(windowItem.itemKey);
                if (taskItemEntity == null) {
                    continue;
                } else if (isAudioTask(windowItem.itemKey)) {
                    taskItemEntities.add(taskItemEntity);
                } else if (isBookTask(windowItem.itemKey)) {
                    taskItemEntities.add(taskItemEntity);
                }
            }
        }
        if (CollectionUtils.isNotEmpty(taskItemEntities)) {
            for (int i = 0; i < taskItemEntities.size(); i++) {
                // With two entities, the first gets a trailing comma and the second, at index size
                // minus 1, does not.
                appendItemLabel(sb, (TaskItemEntity) taskItemEntities.get(i), i == taskItemEntities.size() + -1);
            }
        }
        // An empty string means no audio or book task was found, so no event is sent.
        if (!TextUtils.isEmpty(sb.toString())) {
            FunctionTraceTask task = new WidgetTraceTask(AppState.getContext(), Function2Part1.Vo);
            task.setSvar1(sb.toString());
            EasyTraceReporter.reportDefault(task);
        }
    }

    private void hideTaskHubView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252621387108377L).isSupported) {
            return;
        }
        if (this.taskHubView != null) {
            DebugLog.logDebugPair("kg_miniapp", "hideTaskHubView");
            // GONE keeps the window attached, so showTaskHub can bring it back without adding it
            // again.
            this.taskHubView.setVisibility(8);
        }
    }

    /**
     * Attaches one touch listener that handles both taps and drags. Its fields keep state from the
     * press to the release.
     */
    private void setupTouchListener() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252574142467102L).isSupported) {
            return;
        }
        this.taskHubView.setOnTouchListener(new View.OnTouchListener() {
            // Despite its name, this is true from a press until the finger passes the touch slop.
            // True on release therefore means a tap.
            boolean moved;
            // The x the hub animates to on release: 0 on the left, or display width minus the hub
            // width on the right.
            int targetX;
            // Press position inside the view, not on screen. It keeps the same point of the hub
            // under the finger while dragging.
            int downX;
            int downY;

            // Animates layoutParams.x from where the finger left it to targetX over 200 ms with an
            // accelerating curve. Each frame pushes the new position through updateLayout.
            private void animateToEdge() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252977869399068L).isSupported) {
                    return;
                }
                ValueAnimator va = ValueAnimator.ofInt(new int[]{TaskHubWindow.this.layoutParams.x, this.targetX}).setDuration(200);
                va.setInterpolator(new AccelerateInterpolator());
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        TaskHubWindow.this.layoutParams.x = ((Integer) animation.getAnimatedValue()).intValue();
                        TaskHubWindow.this.updateLayout();
                        // A RefreshEvent is posted once the animated value reaches the target.
                        if (TaskHubWindow.this.layoutParams.x == targetX) {
                            EventBus.getDefault().post(new RefreshEvent());
                        }
                    }
                });
                va.start();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Action 0 is ACTION_DOWN. Returning true keeps this listener receiving the
                    // MOVE and UP events of the gesture.
                    case 0:
                        this.downX = (int) event.getX();
                        this.downY = (int) event.getY();
                        this.moved = true;
                        return true;
                    // Action 1 is ACTION_UP. A tap runs the hub's action, and the hub is then
                    // snapped to an edge whether it was tapped or dragged.
                    case 1:
                        // The fast-double-click check drops a second tap that comes too soon, so
                        // the list window is not opened twice.
                        if (this.moved && !CommonUtil.isFastDoubleClick()) {
                            if (TaskHubWindow.this.isSingleTaskItem()) {
                                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.IOT_DEVICE_FLOAT_VIEW_CLICK"));
                            } else {
                                TaskHubWindow.this.showTaskListView();
                            }
                        }
                        // The side is chosen by the hub's centre against half the display width.
                        // For example, with width 1080, hub width 120 and x 400, the centre is
                        // 460, which is below 540, so the hub goes left to x 0.
                        if (TaskHubWindow.this.layoutParams.x + (TaskHubWindow.this.taskHubView.getMeasuredWidth() / 2) < TaskHubWindow.this.windowManager.getDefaultDisplay().getWidth() / 2) {
                            this.targetX = 0;
                            TaskHubWindow.this.leftSide = true;
                            TaskHubWindow.this.edgeBgView.setImageResource(R.drawable.float_task_bg_left);
                            TaskHubWindow.this.edgeBgShadow.setImageResource(R.drawable.float_task_bg_shadow_left);
                            TaskHubWindow.this.edgeBgShadow.setPadding(1, 1, 1, 1);
                            // The drawable is mutated before tinting, so the skin colour applied
                            // here does not change other users of the same drawable.
                            TaskHubWindow.this.edgeBgView.getDrawable().mutate().setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX), PorterDuff.Mode.SRC_IN);
                            ViewGroup.MarginLayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) TaskHubWindow.this.iconView.getLayoutParams();
                            // On the left edge the icon gets its margin on the right. The
                            // right-edge branch puts it on the left.
                            iconLayoutParams.setMargins(0, 0, TaskHubWindow.this.iconView.getResources().getDimensionPixelSize(R.dimen.float_task_icon_margin), 0);
                            TaskHubWindow.this.iconView.setLayoutParams(iconLayoutParams);
                        } else {
                            this.targetX = TaskHubWindow.this.windowManager.getDefaultDisplay().getWidth() - TaskHubWindow.this.taskHubView.getMeasuredWidth();
                            TaskHubWindow.this.edgeBgView.setImageResource(R.drawable.float_task_bg_right);
                            TaskHubWindow.this.edgeBgShadow.setImageResource(R.drawable.float_task_bg_shadow_right);
                            TaskHubWindow.this.edgeBgShadow.setPadding(1, 1, 1, 1);
                            TaskHubWindow.this.edgeBgView.getDrawable().mutate().setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX), PorterDuff.Mode.SRC_IN);
                            ViewGroup.MarginLayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) TaskHubWindow.this.iconView.getLayoutParams();
                            iconLayoutParams.setMargins(TaskHubWindow.this.iconView.getResources().getDimensionPixelSize(R.dimen.float_task_icon_margin), 0, 0, 0);
                            TaskHubWindow.this.iconView.setLayoutParams(iconLayoutParams);
                            TaskHubWindow.this.leftSide = false;
                        }
                        TaskHubWindow.this.edgeBgView.setVisibility(0);
                        TaskHubWindow.this.edgeBgShadow.setVisibility(0);
                        animateToEdge();
                        EventBus.getDefault().post(new RefreshEvent());
                        // Returns false after a tap and true after a drag.
                        return !this.moved;
                    // Action 2 is ACTION_MOVE. Every move repositions the hub, even within the
                    // slop.
                    case 2:
                        if (Math.abs(((float) this.downX) - event.getX()) >= ((float) TaskHubWindow.this.touchSlop) || Math.abs(((float) this.downY) - event.getY()) >= ((float) TaskHubWindow.this.touchSlop)) {
                            this.moved = false;
                        }
                        // INVISIBLE hides the edge background while dragging but keeps its space,
                        // so the hub size does not change mid-drag.
                        TaskHubWindow.this.edgeBgView.setVisibility(4);
                        TaskHubWindow.this.edgeBgShadow.setVisibility(4);
                        TaskHubWindow.this.layoutParams.x = (int) (event.getRawX() - ((float) this.downX));
                        // Orientation 2 is landscape. The status bar height is left out of y only
                        // in landscape when ScreenLayoutHelper.isLayoutEnabled is false.
                        if (v.getContext().getResources().getConfiguration().orientation != 2 || ScreenLayoutHelper.isLayoutEnabled()) {
                            TaskHubWindow.this.layoutParams.y = (int) ((event.getRawY() - ((float) this.downY)) - ((float) TaskHubWindow.this.statusBarHeight));
                        } else {
                            TaskHubWindow.this.layoutParams.y = (int) (event.getRawY() - ((float) this.downY));
                        }
                        TaskHubWindow.this.updateLayout();
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * removeViewImmediate takes the list off the window at once. Clearing the field then makes
     * repeat calls and isTaskListShowing treat the list as gone.
     */
    private void removeTaskListView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252612797173279L).isSupported) {
            return;
        }
        if (this.windowManager != null && this.taskListView != null) {
            DebugLog.logDebugPair("kg_miniapp", "taskListView");
            this.windowManager.removeViewImmediate(this.taskListView);
            this.taskListView = null;
        }
    }

    /**
     * Re-applies the current skin colour to the edge background. It does nothing before the hub
     * has been inflated.
     */
    public void updateEdgeIconColor() {
        if (this.edgeBgView == null) {
            return;
        }
        this.edgeBgView.getDrawable().mutate().setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Pushes layoutParams to the hub window. If the view is no longer attached it adds the view
     * again. It needs iconView, so the hub must already have been built.
     */
    public void updateLayout() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252604207238685L).isSupported) {
            return;
        }
        if (this.windowManager != null && this.taskHubView != null) {
            if (this.layoutParams != null) {
                DebugLog.logDebugPair("kg_miniapp", "updateViewLayout");
                this.iconView.requestLayout();
                this.iconView.invalidate();
                // The animation style follows the side the hub was last snapped to.
                this.layoutParams.windowAnimations = this.leftSide ? R.style.kg_float_anim_left : R.style.kg_float_anim_right;
                if (ViewCompat.isAttachedToWindow(this.taskHubView)) {
                    this.windowManager.updateViewLayout(this.taskHubView, this.layoutParams);
                } else {
                    this.windowManager.addView(this.taskHubView, this.layoutParams);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_task_layout) {
            showTaskListView();
        }
    }

    /**
     * Opens a new full-screen list window over the hub, wires its callbacks, hides the hub and
     * sends two trace events. windowManager and layoutParams must already exist.
     */
    public void showTaskListView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252578437434399L).isSupported) {
            return;
        }
        WindowManager.LayoutParams tllp = new WindowManager.LayoutParams();
        tllp.format = 1;
        // Flags 42 adds FLAG_DIM_BEHIND to the hub's two flags. dimAmount 0.6 sets how dark the
        // screen behind becomes.
        tllp.flags = 42;
        int[] screenSize = SystemUtils.getScreenResolution(AppState.getContext());
        tllp.width = screenSize[0];
        tllp.height = screenSize[1];
        tllp.dimAmount = 0.6f;
        this.taskListView = new TaskListView(this.context);
        this.windowManager.addView(this.taskListView, tllp);
        // The list is told the hub is on the left when x is 0, gets the hub's y clamped to at
        // least 0, and uses the screen height minus the status bar as its height.
        this.taskListView.show(this.layoutParams.x == 0, this.taskItems, this.layoutParams.y < 0 ? 0 : this.layoutParams.y, screenSize[1] - this.statusBarHeight);
        this.taskListView.setClickCloseListener(new TaskListView.OnListClickListener() {
            @Override
            public void onItemClose(TaskWindowItem item) {
                // Each callback closes the list in a different way: a close is forwarded, a
                // background tap restores the hub, and an item click either restores the hub,
                // dismisses the list or forwards the item.
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(item, this, 252969279464474L).isSupported) {
                    return;
                }
                if (TaskHubWindow.this.listClickListener != null) {
                    TaskHubWindow.this.listClickListener.onItemClose(item);
                }
            }

            @Override
            public void onBackgroundClick() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252964984497177L).isSupported) {
                    return;
                }
                if (TaskHubWindow.this.taskListView != null) {
                    TaskHubWindow.this.taskListView.setVisibility(8);
                }
                TaskHubWindow.this.removeTaskListView();
                TaskHubWindow.this.showTaskHub();
            }

            @Override
            public void onItemClick(TaskWindowItem item) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(item, this, 252973574431771L).isSupported) {
                    return;
                }
                // With no network, the list closes, the hub returns and a toast is shown. The item
                // is not forwarded.
                if (!NetworkUtils.isNetworkConnected(AppState.getContext())) {
                    if (TaskHubWindow.this.taskListView != null) {
                        TaskHubWindow.this.taskListView.setVisibility(8);
                    }
                    TaskHubWindow.this.removeTaskListView();
                    TaskHubWindow.this.showTaskHub();
                    ToastUtil.showToast(AppState.getContext(), R.string.no_network);
                } else if (TextUtils.equals(item.itemKey, "type_kugou_play")) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.KUGOU_PLAY_FLOAT_VIEW_CLICK"));
                    TaskHubWindow.this.dismissTaskListView();
                    BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.miniapp.hide.activity"));
                } else if (TextUtils.equals(item.itemKey, "type_kugou_download")) {
                    Intent intent = new KGIntent("com.zaltatro.android.KUGOUDOWNLOADFLOAT");
                    intent.putExtra("click", true);
                    BroadcastUtils.sendBroadcast(intent);
                    TaskHubWindow.this.dismissTaskListView();
                } else if (TaskHubWindow.this.listClickListener != null) {
                    TaskHubWindow.this.listClickListener.onItemClick(item);
                    TaskHubWindow.this.removeTaskListView();
                }
            }
        });
        hideTaskHubView();
        EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(), FunctionPart1.Bt));
        reportTaskExposure(this.taskItems);
    }

    /**
     * Closes the list on the list view's own message queue instead of right away, then shows the
     * hub again.
     */
    public void dismissTaskListView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252642861944862L).isSupported) {
            return;
        }
        if (this.taskListView != null) {
            this.taskListView.post(new Runnable() {
                @Override
                public void run() {
                    // Checks again because the list may have been removed between posting and
                    // running.
                    if (TaskHubWindow.this.taskListView != null) {
                        TaskHubWindow.this.taskListView.setVisibility(8);
                        TaskHubWindow.this.removeTaskListView();
                        TaskHubWindow.this.showTaskHub();
                    }
                }
            });
        }
    }

    /**
     * Removes both windows. A later updateTaskItems that yields icons then builds the hub and its
     * touch listener from scratch.
     */
    void destroyTaskHubView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 252617092141080L).isSupported) {
            return;
        }
        if (this.windowManager != null) {
            if (this.taskHubView != null) {
                DebugLog.logDebugPair("kg_miniapp", "mTaskHubView hide");
                this.taskHubView.setVisibility(8);
                if (!(this.windowManager == null || this.taskHubView == null)) {
                    this.windowManager.removeViewImmediate(this.taskHubView);
                    this.taskHubView = null;
                }
            }
            // The list is removed even when no hub view exists, as long as the window service was
            // obtained.
            removeTaskListView();
        }
    }
}
