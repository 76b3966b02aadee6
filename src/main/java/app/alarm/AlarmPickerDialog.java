/*
 * Bottom-sheet dialog for picking a duration in hours (0–23) and minutes (0–59) on two cyclic
 * wheels, with the confirm option moved into the title row. initViews sets up the wheels, their
 * WheelTextAdapter instances and two accessibility overlay views. Each wheel change stores its
 * value in static fields and schedules a spoken announcement one second later. Each finished
 * scroll moves the adapter highlight to the settled item and calls updateOptionArea, which greys
 * out and disables the confirm option while both wheels read zero. Most methods run their body
 * only when SwordSwitches.switches1 is null or the SwordProxy call reports no support; otherwise
 * they return the proxy result or do nothing.
 */
package app.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.wheel.OnWheelChangedListener;
import com.zaltatro.android.common.widget.wheel.OnWheelScrollListener;
import com.zaltatro.android.common.widget.wheel.WheelView;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.accessibility.AccessibilityUtils;

public class AlarmPickerDialog extends BottomDialog {
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private View hourScrollArea;
    private View minuteScrollArea;
    /**
     * Static, so every instance of this dialog shares the last values the change listeners
     * recorded; the announcement runnables read these rather than the wheels.
     */
    private static volatile int selectedHour;
    private static volatile int selectedMinute;
    private TextView titleView;

    /**
     * Order matters: the option row is moved into the title area before the title margin is set,
     * and initViews runs last, once every view it looks up exists.
     */
    public AlarmPickerDialog(Context context) {
        super(context);
        setSupportSkinChange(false, R.drawable.vm_alarm_dialog_background);
        hideNegativeBtn();
        setTitleAreaDividerVisible(false);
        hideDivider();
        // The result is used without a null check, so the base layout must contain this divider
        // id.
        View boldDivider = findViewById(R.ViewIdResources.kg_dialog_bottom_divider_bold);
        boldDivider.setVisibility(View.GONE);
        attachOptionArea();
        // The cast requires the title area's params to be margin-aware; 10 dp is converted to
        // pixels for the current density.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getTitleArea().getLayoutParams();
        lp.topMargin = SystemUtils.dipToPx(10.0f);
        getTitleArea().setLayoutParams(lp);
        initViews();
    }

    // 时长为0时禁用确认区域
    private void updateOptionArea() {
        // Reads both wheels through getHour and getMinute, so a proxied getter changes what counts
        // as zero. At 0 h 0 min the row is disabled and drawn at 30% alpha; any other pair, e.g. 0
        // h 5 min, takes the else branch and restores full alpha and clicks.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 82003811804172L).isSupported) {
            int minute = getMinute();
            if (minute == 0 && getHour() == 0) {
                getmOptionArea().setClickable(false);
                getmOptionArea().setAlpha(0.3F);
                // Set in both branches, so the dismiss-on-click setting always matches the current
                // enabled state.
                setDismissOnClickView(false);
                int count = getmOptionArea().getChildCount();

                // Children are switched too, because a clickable child still takes taps when its
                // parent row is not clickable.
                for(int i = 0; i < count; ++i) {
                    View child = getmOptionArea().getChildAt(i);
                    if (child != null) {
                        child.setClickable(false);
                    }
                }
            } else {
                getmOptionArea().setClickable(true);
                getmOptionArea().setAlpha(1.0F);
                setDismissOnClickView(true);
                int count = getmOptionArea().getChildCount();

                for(int i = 0; i < count; ++i) {
                    View child = getmOptionArea().getChildAt(i);
                    if (child != null) {
                        child.setClickable(true);
                    }
                }
            }

        }
    }

    /**
     * The wheels are reset to item 0 in setupWheels before updateOptionArea runs, so the dialog
     * opens with the confirm option disabled.
     */
    private void initViews() {
        titleView = (TextView)this.findViewById(R.ViewIdResources.dialog_title_label);
        hourWheel = (WheelView)this.findViewById(R.ViewIdResources.music_alarm_picker_hour);
        minuteWheel = (WheelView)this.findViewById(R.ViewIdResources.music_alarm_picker_min);
        hourScrollArea = this.findViewById(R.ViewIdResources.hour_accessibility_scroll_area);
        minuteScrollArea = this.findViewById(R.ViewIdResources.min_accessibility_scroll_area);
        // 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES; the overlay is made focusable so a screen
        // reader can land on it in place of the wheel.
        hourScrollArea.setImportantForAccessibility(1);
        hourScrollArea.setFocusable(true);
        hourScrollArea.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(host, info, this, 82141250759692L).isSupported) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Built each time the node is created, from the wheel's current item, so item
                    // 7 is read as 已选中7小时 followed by the swipe hint.
                    info.setContentDescription("已选中" + hourWheel.getCurrentItem() + "小时，双指上下滑动选择时长");
                }
            }
        });
        minuteScrollArea.setImportantForAccessibility(1);
        minuteScrollArea.setFocusable(true);
        minuteScrollArea.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(host, info, this, 82128365857801L).isSupported) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setContentDescription("已选中" + minuteWheel.getCurrentItem() + "分钟，双指上下滑动选择时长");
                }
            }
        });
        // setCurrentIndex(0) replaces the adapter's default selected index of 1, so the highlight
        // matches the wheel's starting item 0.
        WheelTextAdapter hourAdapter = new WheelTextAdapter(this.getContext(), 0, 23, "%d时");
        hourAdapter.setCurrentIndex(0);
        hourWheel.setViewAdapter(hourAdapter);
        // Cyclic wheels wrap from the last item back to the first, which is why WheelTextAdapter
        // measures distance around the ring.
        hourWheel.setCyclic(true);
        WheelTextAdapter minuteAdapter = new WheelTextAdapter(this.getContext(), 0, 59, "%d分");
        minuteAdapter.setCurrentIndex(0);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        this.setupWheels();
        this.updateOptionArea();

        // 无障碍模式下把触摸事件转发给对应的滚轮
        hourScrollArea.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // With accessibility on, the overlay consumes the touch and replays it on the
                // wheel so gestures on it scroll the wheel; with it off, returning false lets the
                // event reach the views beneath.
                if (AccessibilityUtils.isAccessibilityEnabled(AlarmPickerDialog.this.getContext())) {
                    AlarmPickerDialog.this.hourWheel.dispatchTouchEvent(event);
                    return true;
                } else {
                    return false;
                }
            }
        });
        minuteScrollArea.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (AccessibilityUtils.isAccessibilityEnabled(AlarmPickerDialog.this.getContext())) {
                    AlarmPickerDialog.this.minuteWheel.dispatchTouchEvent(event);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Starts both wheels at item 0 with five rows visible, shares one scroll listener between them
     * and gives each wheel its own change listener.
     */
    private void setupWheels() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 81995221869578L).isSupported) {
            hourWheel.setCurrentItem(0);
            minuteWheel.setCurrentItem(0);
            hourWheel.setVisibleItems(5);
            minuteWheel.setVisibleItems(5);
            hourWheel.addScrollingListener(wheelScrollListener);
            minuteWheel.addScrollingListener(wheelScrollListener);
            hourWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(wheel, oldValue, newValue, this, 82132660825098L).isSupported) {
                        // Each change cancels and reposts the announcement, so during a fling only
                        // the last value is spoken: changes at 0 ms and 400 ms give one
                        // announcement at 1400 ms.
                        AlarmPickerDialog.selectedHour = newValue;
                        TaskExecutor.removeCallbacks(AlarmPickerDialog.this.hourAnnounceTask);
                        TaskExecutor.postDelayed(AlarmPickerDialog.this.hourAnnounceTask, 1000L);
                    }
                }
            });
            minuteWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(wheel, oldValue, newValue, this, 82136955792395L).isSupported) {
                        // Same restart-the-timer pattern as the hour wheel, using the minute
                        // runnable.
                        selectedMinute = newValue;
                        TaskExecutor.removeCallbacks(AlarmPickerDialog.this.minuteAnnounceTask);
                        TaskExecutor.postDelayed(AlarmPickerDialog.this.minuteAnnounceTask, 1000L);
                    }
                }
            });
        }
    }


    /**
     * Detaches the option row from its original parent and re-adds it to the title area as a 60×30
     * dp view. 8388629 is Gravity.END | Gravity.CENTER_VERTICAL, so the row is vertically centred
     * at the end edge, 16 dp in from it.
     */
    private void attachOptionArea() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 82038171543052L).isSupported) {
            ViewGroup parent = (ViewGroup)this.getmOptionArea().getParent();
            parent.removeView(this.getmOptionArea());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SystemUtils.dipToPx(60.0F), SystemUtils.dipToPx(30.0F), 8388629);
            lp.setMarginEnd(SystemUtils.dipToPx(16.0F));
            this.getTitleArea().addView(this.getmOptionArea(), lp);
        }
    }

    /**
     * Only the end of a scroll does work: onScrollingFinished moves the highlight and re-evaluates
     * the confirm option.
     */
    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(wheel, this, 82115480955406L).isSupported) {
            }
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(wheel, this, 82119775922703L).isSupported) {
                AlarmPickerDialog.this.refreshWheelSelection(wheel);
            }
        }
    };
    /**
     * Speaks through the overlay view using the static selectedHour, i.e. the value the hour
     * change listener last recorded.
     */
    Runnable hourAnnounceTask = new Runnable() {
        public void run() {
            getHourScrollArea(AlarmPickerDialog.this).announceForAccessibility("已选中" + getSelectedHour() + "小时");
        }
    };
    /**
     * Minute counterpart of hourAnnounceTask, reading the static selectedMinute.
     */
    Runnable minuteAnnounceTask = new Runnable() {
        public void run() {
            getMinuteScrollArea(AlarmPickerDialog.this).announceForAccessibility("已选中" + getSelectedMinute() + "分钟");
        }
    };

    /**
     * Copies the settled item into the adapter so getItemText restyles it, redraws the wheel, then
     * re-checks the zero-duration rule. The cast requires every wheel passed here to use a
     * WheelTextAdapter, as initViews sets up.
     */
    private void refreshWheelSelection(WheelView wheel) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(wheel, this, 81999516836875L).isSupported) {
            WheelTextAdapter adapter = (WheelTextAdapter)wheel.getViewAdapter();
            adapter.setCurrentIndex(wheel.getCurrentItem());
            wheel.invalidateWheel(false);
            this.updateOptionArea();
        }
    }

    /**
     * Returns the wheel's current item rather than the static selectedHour, so it reflects the
     * wheel even before any change listener has fired.
     */
    public int getHour() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82012401738766L);
            if (proxyResult.isSupported) {
                return (Integer)(proxyResult.result);
            }
        }

        return this.hourWheel.getCurrentItem();
    }

    public int getMinute() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82008106771469L);
            if (proxyResult.isSupported) {
                return (Integer)(proxyResult.result);
            }
        }

        return this.minuteWheel.getCurrentItem();
    }

    /**
     * Moves both wheels and both adapter highlights and redraws them; there is no range check
     * here, so callers pass 0–23 and 0–59. Updating the adapters here does what
     * refreshWheelSelection does after a scroll.
     */
    public void setTime(int hour, int minute) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(hour, minute, this, 82033876575755L).isSupported) {
            this.hourWheel.setCurrentItem(hour);
            this.minuteWheel.setCurrentItem(minute);
            ((WheelTextAdapter)this.hourWheel.getViewAdapter()).setCurrentIndex(hour);
            ((WheelTextAdapter)this.minuteWheel.getViewAdapter()).setCurrentIndex(minute);
            this.hourWheel.invalidateWheel(true);
            this.minuteWheel.invalidateWheel(true);
            this.updateOptionArea();
        }
    }

    /**
     * Valid only after construction, since titleView is assigned in initViews.
     */
    public void setTitleLabel(int resId) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(resId, this, 82016696706063L).isSupported) {
            titleView.setText(resId);
        }
    }

    @Override
    public View[] getInitialViews() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82025286641161L);
            if (proxyResult.isSupported) {
                return (View[])(proxyResult.result);
            }
        }

        // Inflated with no parent, so the root's own layout params are dropped and the base dialog
        // decides how to place it.
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.music_alarm_pick_content_layout, (ViewGroup)null);
        return new View[]{contentView};
    }

    @Override
    public View getDefaultTitleView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82020991673864L);
            if (proxyResult.isSupported) {
                return (View)(proxyResult.result);
            }
        }

        // The title area supplies layout params, while attachToRoot false leaves adding the view
        // to the base dialog.
        return LayoutInflater.from(this.getContext()).inflate(R.layout.vm_alarm_picker_title, this.getTitleArea(), false);
    }

    @Override
    public int getOptionRowLayoutId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82042466510349L);
            if (proxyResult.isSupported) {
                return (Integer)(proxyResult.result);
            }
        }

        return R.layout.vm_alarm_confirm_option;
    }

    @Override
    public int onCreateLayout() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82029581608458L);
            if (proxyResult.isSupported) {
                return (Integer)(proxyResult.result);
            }
        }

        // Uses the shared library's scrolling bottom-dialog layout instead of the base default.
        return com.zaltatro.common.R.layout.base_bottom_scroll_dialog_layout;
    }

    /**
     * Static bridges to instance fields; the announcement runnables reach the scroll areas and the
     * shared selection through these.
     */
    static View getHourScrollArea(AlarmPickerDialog dialog) {
        return dialog.hourScrollArea;
    }

    static WheelView getHourWheel(AlarmPickerDialog dialog) {
        return dialog.hourWheel;
    }

    static WheelView getMinuteWheel(AlarmPickerDialog dialog) {
        return dialog.minuteWheel;
    }

    static View getMinuteScrollArea(AlarmPickerDialog dialog) {
        return dialog.minuteScrollArea;
    }

    /**
     * Same effect as the scroll listener's onScrollingFinished path.
     */
    static void onWheelScrollEnded(AlarmPickerDialog dialog, WheelView wheel) {
        dialog.refreshWheelSelection(wheel);
    }

    static int getSelectedHour() {
        return selectedHour;
    }

    static int getSelectedMinute() {
        return selectedMinute;
    }

    /**
     * The static values are shared by every dialog instance; the change listeners also write them
     * directly.
     */
    static void setSelectedHour(int val) {
        selectedHour = val;
    }

    static void setSelectedMinute(int val) {
        selectedMinute = val;
    }
}
