/*
 * Shows a floating list of task items as a panel docked to the left or right edge, with a
 * background view behind it. show positions the container, then populateItems sorts the given list
 * in place and builds one TaskListItemView per item, tagging each view with its item. Clicks on an
 * item, on its close button or on the background go to a single OnListClickListener set through
 * setClickCloseListener. Each method first checks SwordSwitches.switches3. When that is set and
 * SwordProxy reports the call as supported, the method returns the proxy's result instead of
 * running its own body.
 */
package com.zaltatro.android.app.floattask;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class TaskListView extends ConstraintLayout {

    /**
     * Holds the item views; it is rebuilt on every populateItems call and shifted vertically by
     * show.
     */
    private LinearLayout taskContainer;
    private View backgroundView;
    /**
     * The single receiver for item, close and background clicks; when it is null, clicks do
     * nothing and close buttons do not remove their view.
     */
    private OnListClickListener listener;
    private Animation leftEnterAnimation;
    private Animation rightEnterAnimation;
    /**
     * Weak reference to the last list passed to populateItems, so this view does not keep that
     * list alive; it stays null until populateItems runs.
     */
    private WeakReference<List<TaskHubWindow.TaskWindowItem>> taskItems;
    /**
     * Set by show; it decides which edge the container docks to, how each item view is laid out
     * and which enter animation plays.
     */
    private boolean leftAligned;

    public TaskListView(Context context) {
        this(context, null);
    }

    public TaskListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this view itself (attach is true), so the find calls below look up
        // children of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.float_task_list_layout, this, true);
        taskContainer = findViewById(R.id.float_task_list_view);
        backgroundView = findViewById(R.id.float_task_list_bg_view);
        backgroundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackgroundClick();
                }
            }
        });
        rightEnterAnimation = AnimationUtils.loadAnimation(context, R.anim.flow_task_right_enter_animation);
        leftEnterAnimation = AnimationUtils.loadAnimation(context, R.anim.flow_task_left_enter_animation);
        // Both enter animations are loaded once here and reused for every animated populateItems
        // call.
        rightEnterAnimation.setInterpolator(new AccelerateInterpolator());
        leftEnterAnimation.setInterpolator(new AccelerateInterpolator());
    }

    // Moves IoT device floats ahead of the other items
    private static int compareTaskItems(TaskHubWindow.TaskWindowItem item1, TaskHubWindow.TaskWindowItem item2) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy
                    .proxy2Arg(item1, item2, null, 252909149921308L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        if (TextUtils.equals(item1.itemKey, "type_iot_device_float")) {
            return -1;
        }
        return 0;
    }

    public List<TaskHubWindow.TaskWindowItem> getCurTaskItemEntities() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy
                    .proxy0Arg(this, 252887675084319L);
            if (proxy.isSupported) {
                return (List<TaskHubWindow.TaskWindowItem>) proxy.result;
            }
        }
        // populateItems, called directly or through show, must have run first, since taskItems is
        // only assigned there; this returns null once the weakly held list has been collected.
        return taskItems.get();
    }

    public void show(boolean left, List<TaskHubWindow.TaskWindowItem> items, int offsetY, final int maxHeight) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy
                    .proxy4Arg(left, items, offsetY, maxHeight, this, 252891970052120L);
            if (proxy.isSupported) {
                return;
            }
        }
        // Stored before populateItems, which reads it for each item view and for the enter
        // animation.
        this.leftAligned = left;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) taskContainer.getLayoutParams();
        if (left) {
            params.rightToRight = LayoutParams.UNSET;
            // 0 is the parent id, so left docks the container to the parent's left edge and clears
            // the right constraint; the else branch mirrors this for the right edge.
            params.leftToLeft = 0;
        } else {
            params.rightToRight = 0;
            params.leftToLeft = LayoutParams.UNSET;
        }
        populateItems(true, items);

        // Translation has to wait for layout, because the container's height is only known after
        // the new item views are measured.
        new ViewTreeObserverRegister().register(taskContainer, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxy = SwordProxy
                            .proxy0Arg(this, 253257042277405L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                // Clamps the offset so the container's bottom stays within maxHeight: with
                // maxHeight 800 and a 300-pixel container, maxTransY is 500, so an offsetY of 650
                // becomes 500 while an offsetY of 200 is kept.
                final int maxTransY = maxHeight - taskContainer.getHeight();
                if (offsetY > maxTransY) {
                    taskContainer.setTranslationY(maxTransY);
                } else {
                    taskContainer.setTranslationY(offsetY);
                }
            }
        });
    }

    public void populateItems(boolean animate, List<TaskHubWindow.TaskWindowItem> items) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy
                    .proxy2Arg(animate, items, this, 252900559986714L);
            if (proxy.isSupported) {
                return;
            }
        }
        // The list is sorted in place below, so the caller's list is reordered as well.
        this.taskItems = new WeakReference<>(items);
        // Clearing first makes repeated calls replace the shown items rather than add to them.
        taskContainer.removeAllViews();
        Collections.sort(items, (item1, item2) -> compareTaskItems(item1, item2));
        for (int i = 0; i < items.size(); i++) {
            final TaskHubWindow.TaskWindowItem item = items.get(i);
            final TaskListItemView itemView;
            itemView = new TaskListItemView(getContext(), leftAligned);
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                    (int) getContext().
                            getResources().getDimension(R.dimen.float_task_out_item_width),
                    (int) getContext().
                            getResources().getDimension(R.dimen.float_task_out_item_height)));
            // The close button shows for any taskType other than 1; the two keyed cases below hide
            // it in every case.
            itemView.setCloseBtnVisibility(item.taskType != 1);
            if (TextUtils.equals(item.itemKey, "type_kugou_play")) {
                itemView.bindItemWithClose(item.label, item.icon, true);
                itemView.setCloseBtnVisibility(false);
            } else if (TextUtils.equals(item.itemKey, "type_iot_device_float")) {
                itemView.bindItemWithClose(item.label, item.icon, false);
                itemView.setCloseBtnVisibility(false);
            } else {
                itemView.bindItem(item.label, item.icon, item.itemKey);
            }

            // A non-null description replaces the label text set by the bind call above.
            CharSequence description = item.description;
            if (description != null)
                itemView.setLabelText(description);

            taskContainer.addView(itemView);
            // The tag carries the item, so both click handlers report the item this view was built
            // for.
            itemView.setTag(item);
            itemView.setFocusableInTouchMode(true);
            itemView.setOnCloseItemListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The view is removed only when a listener exists to be told; the items
                        // list itself is not changed here.
                        taskContainer.removeView(itemView);
                        listener.onItemClose((TaskHubWindow.TaskWindowItem) itemView.getTag());
                    }
                }
            });
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick((TaskHubWindow.TaskWindowItem) itemView.getTag());
                    }
                }
            });
        }
        // The animation side follows leftAligned, so show has to set the alignment before calling
        // this.
        if (animate) {
            taskContainer.startAnimation(leftAligned ? leftEnterAnimation : rightEnterAnimation);
        }
    }

    public void setClickCloseListener(OnListClickListener l) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy
                    .proxy1Arg(l, this, 252904854954011L);
            if (proxy.isSupported) {
                return;
            }
        }
        // Replaces any earlier listener; passing null turns off all three callbacks and the
        // removal done by close buttons.
        this.listener = l;
    }

    /**
     * Callbacks from the list; each item callback receives the TaskWindowItem stored as the
     * clicked view's tag.
     */
    public interface OnListClickListener {

        void onItemClick(TaskHubWindow.TaskWindowItem item);

        void onItemClose(TaskHubWindow.TaskWindowItem item);

        /**
         * Fired when the background view behind the list is clicked.
         */
        void onBackgroundClick();
    }
}
