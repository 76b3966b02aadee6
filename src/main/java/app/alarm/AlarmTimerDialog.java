/*
 * Runs a bottom-sheet dialog where the user picks a sleep timer: off, one of four fixed lengths,
 * or a custom hours-and-minutes length. A tapped row goes to applyTimer, which either clears the
 * alarm or stores the chosen index and settings and then broadcasts the length. The handler then
 * refreshes the remaining-time text once a second. selectedIndex, selectedViewId, hours and
 * minutes are shared by the click handlers, the broadcast receiver and the refresh methods.
 * onCreate must build the views before loading settings and starting the countdown, and dismiss
 * unregisters the receiver and stops the ticks.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.store.AdConfig;
import app.broadcast.BroadcastUtils;
import app.timer2.AlarmController;
import app.timer2.TimeFormatter;

import com.zaltatro.android.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.ipc.iservice.musicalarm.MusicAlarmHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlarmTimerDialog extends BottomDialog {
    /**
     * Row view ids, in the same order as timeOptionLabels, timeMinutes and the two view arrays, so
     * one index picks the same option in all five; index 0 is off and index 5 is custom.
     */
    private int[] timeOptionIds = {
            R.ViewIdResources.select_time_close,
            R.ViewIdResources.select_time_10m,
            R.ViewIdResources.select_time_20m,
            R.ViewIdResources.select_time_30m,
            R.ViewIdResources.select_time_1h,
            R.ViewIdResources.select_time_custom
    };

    private String[] timeOptionLabels = {
            "不开启",
            "10分钟",
            "20分钟",
            "30分钟",
            "1小时",
            "自定义"
    };

    /**
     * The view id of the chosen row; applyTimer and startCountdownTimer turn it back into
     * selectedIndex by searching timeOptionIds.
     */
    private int selectedViewId;

    private TextView loopTimeView;
    private LinearLayout loopTipLayout;
    /**
     * Filled by initViews, one entry per row, and read by refreshSelectionUi.
     */
    private TextView[] contentViews = new TextView[6];
    private AlarmPickerDialog customDialog;
    private ImageView[] stateFlagViews = new ImageView[6];
    private TextView secondIntroView;

    // Refreshes the countdown text once per second while a timer is running
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message redraws the remaining time and queues the next one a second later, so
            // the tick keeps going until removeMessages or removeCallbacksAndMessages clears it.
            updateCountdownView(false);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    private int hours;
    /**
     * Set from saved settings in loadSettings before any use, with 0 hours and 1 minute when no
     * custom length is stored.
     */
    private int minutes = -1;
    private int ringMode;
    private boolean loop;
    private boolean running;
    private int selectedIndex;

    /**
     * Minutes for each fixed row; the custom entry is never read because getTimerMillis checks
     * isCustomSelected first.
     */
    private int[] timeMinutes = {0, 10, 20, 30, 60, Integer.MAX_VALUE};

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Like the other guarded methods, returns early when the proxy switch is on and the
            // proxy reports it handled the call.
            if (SwordSwitches.switches1 != null && (SwordProxy.proxy2Arg(context, intent, this, 81982336967183L).isSupported)) {
                return;
            }
            String action = intent.getAction();
            // The alarm stopped or playback moved on after the timer, so the dialog falls back to
            // off; startCountdownTimer with running false clears the handler and redraws.
            if ("music_alarm_stop_action".equals(action) || "music_alarm_click_next_after_timing".equals(action)) {
                running = false;
                selectedIndex = 0;
                startCountdownTimer();
            } else if ("com.zaltatro.android.action.sleep.alarm.timer".equals(action)) {
                int time = intent.getIntExtra("alarm_time", -1);
                boolean fromDialog = intent.getBooleanExtra("from_dialog", false);
                // cancelAlarmBroadcast sends alarm_time 0 without from_dialog, so the dialog's own
                // cancel does not reach this branch; only a cancel that carries from_dialog true
                // does.
                if (time == 0 && fromDialog) {

                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorPair("wwhAlarm", "收到来自弹窗的取消操作");
                    }
                    // -1 in the count limit is the off marker that loadSettings and applyTimer
                    // test with >= 0.
                    AdConfig.setCountLimit(-1);
                    running = false;
                    selectedIndex = 0;
                    startCountdownTimer();
                }
            }
        }
    };

    public AlarmTimerDialog(Context context) {
        super(context);
        setSupportSkinChange(false, R.drawable.vm_alarm_dialog_background);
        // Gives the inherited title area 10dp above and below; the params are written back so the
        // new margins take effect.
        ViewGroup.MarginLayoutParams titleArea = (ViewGroup.MarginLayoutParams) getTitleArea().getLayoutParams();
        titleArea.topMargin = SystemUtils.dipToPx(10f);
        titleArea.bottomMargin = SystemUtils.dipToPx(10f);
        getTitleArea().setLayoutParams(titleArea);
    }

    private void sendAlarmTimer(long time) {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy1Arg(time, this, 82094006118921L).isSupported)) {
            return;
        }
        // Zero or negative lengths send nothing; turning the timer off goes through
        // cancelAlarmBroadcast instead.
        if (time > 0) {

            MusicAlarmHelper.setAlarmTime(time);
            // The extra is in whole minutes, e.g. 1,200,000 ms / 1000 / 60 gives 20.
            BroadcastUtils.sendBroadcast(
                    new KGIntent("com.zaltatro.android.action.sleep.alarm.timer")
                            .putExtra("alarm_time", time / 1000 / 60));
        }
    }

    private void cancelAlarmBroadcast() {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy0Arg(this, 82098301086218L).isSupported)) {
            return;
        }
        MusicAlarmHelper.setAlarmTime(0L);
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.sleep.alarm.timer")
                .putExtra("alarm_time", 0));
    }

    /**
     * Runs when the picker's confirm row is tapped; the fields are overwritten even when the
     * picked length is zero, but only a nonzero length is saved and applied.
     */
    private void saveCustomTime() {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy0Arg(this, 82081121216526L).isSupported)) {
            return;
        }
        if (customDialog != null) {
            minutes = customDialog.getMinute();
            hours = customDialog.getHour();
            if (minutes > 0 || hours > 0) {
                // Stored as total minutes, e.g. 1 hour 35 minutes becomes 95, which loadSettings
                // splits back into 1 and 35.
                int totalMinutes = hours * 60 + minutes;
                CommonSettingPrefs.getInstance().setAlarmCustomMinutes(totalMinutes);
                // Selecting the custom row by hand here is needed because the custom row's click
                // opens the picker instead of setting selectedViewId.
                selectedIndex = 5;
                selectedViewId = R.ViewIdResources.select_time_custom;
                applyTimer();
                refreshSelectionUi();
            }
        }
    }

    private void applyTimer() {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy0Arg(this, 82055351412744L).isSupported)) {
            return;
        }
        int selected = -1;
        // Maps the clicked view id to its row index; an unknown id leaves -1, which takes the off
        // path below.
        for (int i = 0; i < timeOptionIds.length; i++) {
            if (selectedViewId == timeOptionIds[i]) {
                selected = i;
                break;
            }
        }
        selectedIndex = selected;
        // The off row gives 0 ms, so it takes this branch as well as an unmatched id does.
        if (selectedIndex < 0 || getTimerMillis() <= 0L) {
            DebugLog.logErrorPair("wwhAlarm", "关闭闹钟");
            // The toast only appears when a timer was active, so this check must run before the
            // count limit is reset to -1 below.
            if (MusicAlarmHelper.getAlarmTime() > 0L && AdConfig.getCountLimit() >= 0) {
                ToastUtil.showToast(getContext(), "已取消定时关闭");
            }
            AdConfig.setCountLimit(-1);

            cancelAlarmBroadcast();
            AlarmController.getInstance().cancelAlarm();
            // Stops both the per-second tick and any pending first tick before hiding the
            // countdown.
            handler.removeCallbacksAndMessages(null);
            updateCountdownView(true);

            BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.miniapp.player.timer").putExtra("event", "timerclosed"));
        } else {
            // The chosen row index is kept as the count limit, so loadSettings can restore the
            // selection when the dialog opens again.
            AdConfig.setCountLimit(selectedIndex);
            MusicAlarmHelper.setAlarmEnabled(loop);

            CommonSettingPrefs.getInstance().setAlarmRingMode(ringMode);
            MusicAlarmHelper.setVolume(ringMode);
            CommonSettingPrefs.getInstance().setAlarmLoop(loop);

            long timerMillis = getTimerMillis();
            AdConfig.setLastSyncTime(timerMillis);

            sendAlarmTimer(timerMillis);
            handler.removeMessages(1);
            // First redraw after 300 ms; handleMessage then re-queues every 1000 ms.
            // removeMessages first keeps repeated taps from stacking ticks.
            handler.sendEmptyMessageDelayed(1, 300);
        }
    }

    /**
     * Syncs the tick and the row highlight with the running flag; it is called from onCreate and
     * from the receiver after a stop.
     */
    private void startCountdownTimer() {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy0Arg(this, 82072531281932L).isSupported)) {
            return;
        }
        handler.removeMessages(1);
        // Recomputes the index from selectedViewId so the highlight matches the row that started
        // the timer.
        if (running) {
            for (int i = 0; i < timeOptionIds.length; i++) {
                if (selectedViewId == timeOptionIds[i]) {
                    selectedIndex = i;
                    break;
                }
            }
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        updateCountdownView(false);
        refreshSelectionUi();
    }

    /**
     * Reads stored state into the fields and does no UI work, so it can run before any redraw.
     */
    private void loadSettings() {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy0Arg(this, 82059646380041L).isSupported)) {
            return;
        }

        // Counts as running only when an alarm time is set and a row index is stored; a leftover
        // time with limit -1 is treated as off.
        running = MusicAlarmHelper.getAlarmTime() > 0L && AdConfig.getCountLimit() >= 0;
        selectedIndex = AdConfig.getCountLimit();
        // Without a running timer, the dialog always opens with off selected, whatever index is
        // stored.
        if (selectedIndex < 0 || !running) {
            selectedIndex = 0;
        }

        long customTime = CommonSettingPrefs.getInstance().getAlarmCustomMinutes();
        if (customTime > 0) {
            // E.g. 95 stored minutes gives hours 1 and minutes 35.
            hours = (int) (customTime / 60);
            minutes = (int) (customTime % 60);
        } else {
            hours = 0;
            minutes = 1;
        }

        ringMode = CommonSettingPrefs.getInstance().getAlarmRingMode();
        loop = CommonSettingPrefs.getInstance().isAlarmLoop();
    }

    private void initViews() {
        loopTipLayout = (LinearLayout) findViewById(R.ViewIdResources.alarm_loop_tip_layout);
        loopTimeView = (TextView) findViewById(R.ViewIdResources.alarm_loop_time_view);

        // Each row layout holds its own label, check mark and (for custom only) a second line,
        // looked up inside the row rather than the whole dialog.
        for (int i = 0; i < timeOptionIds.length; i++) {
            View child = findViewById(timeOptionIds[i]);
            TextView textView = (TextView) child.findViewById(R.ViewIdResources.select_time_content);
            textView.setText(timeOptionLabels[i]);
            contentViews[i] = textView;

            ImageView flag = (ImageView) child.findViewById(R.ViewIdResources.select_time_state_flag);
            stateFlagViews[i] = flag;

            if (i == 5) {
                secondIntroView = (TextView) child.findViewById(R.ViewIdResources.select_time_second_intro);
            }

            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.ViewIdResources.select_time_custom) {
                        // Blocks the custom row for 500 ms so a quick double tap cannot open two
                        // pickers.
                        SystemUtils.disableViewTemporarily(v, 500);
                        showCustomTimeDialog();
                    } else {
                        selectedViewId = v.getId();

                        applyTimer();
                        refreshSelectionUi();
                    }
                }
            });

            // Screen readers hear each row as a checkable item, checked when its id matches
            // selectedViewId.
            child.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    if (SwordSwitches.switches1 != null && (SwordProxy.proxy2Arg(host, info, this, 81930797359115L).isSupported)) {
                        return;
                    }
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setCheckable(true);
                    info.setChecked(host.getId() == selectedViewId);
                }
            });
        }
    }

    /**
     * The custom check is by index, so it follows selectedIndex rather than selectedViewId.
     */
    private boolean isCustomSelected() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82102596053515L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return selectedIndex == 5;
    }

    private void refreshSelectionUi() {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy0Arg(this, 82085416183823L).isSupported)) {
            return;
        }

        // Only the selected row shows its check mark; a null entry is skipped.
        for (int i = 0; i < stateFlagViews.length; i++) {
            ImageView flag = stateFlagViews[i];
            if (flag != null) {
                flag.setVisibility(selectedIndex == i ? View.VISIBLE : View.GONE);
            }
        }

        for (int i = 0; i < contentViews.length; i++) {
            TextView textView = contentViews[i];
            if (textView != null) {
                boolean isSelected = selectedIndex == i;
                textView.setTextColor(getContext().getResources().getColor(
                        isSelected ? R.color.vm_alarm_text : R.color.vm_alarm_secondary_text));
                textView.getPaint().setFakeBoldText(isSelected);
                // The row itself is also marked selected so its layout can draw a selected state.
                findViewById(timeOptionIds[i]).setSelected(isSelected);
            }
        }

        // Shows the custom length under the custom row, dropping the hours part when it is zero,
        // e.g. 0 and 45 shows only the minutes, while 2 and 5 shows both.
        if (selectedIndex == 5) {
            secondIntroView.setVisibility(View.VISIBLE);
            String text = hours == 0 ? "" : hours + "小时";
            secondIntroView.setText(text + minutes + "分钟");
        } else {
            secondIntroView.setVisibility(View.GONE);
        }
    }

    /**
     * With hide true it only hides the countdown area; otherwise it reads the live alarm state
     * each tick and may drop the selection back to off.
     */
    private void updateCountdownView(boolean hide) {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy1Arg(hide, this, 82063941347338L).isSupported)) {
            return;
        }

        if (hide) {
            loopTipLayout.setVisibility(View.GONE);
            return;
        }

        long duration = MusicAlarmHelper.getAlarmTime();
        boolean inLoop = MusicAlarmHelper.isSnoozing();
        long loopTime = MusicAlarmHelper.getDuration();

        // A negative alarm time or an off or unmatched selection means nothing is counting, so the
        // row highlight is also reset to off.
        if (duration < 0L || selectedIndex <= 0) {
            loopTipLayout.setVisibility(View.GONE);
            resetToClose();
            return;
        }

        // While snoozing, the snooze length is shown in place of the alarm time, and the area is
        // hidden when that length is not positive.
        if (!inLoop || loopTime > 0L) {
            if (inLoop) {
                duration = loopTime;
            }
            String timeText = TimeFormatter.formatDuration(duration);
            // Pad single-digit hours to two digits
            if (duration >= 3600000L && duration < 36000000L) {
                timeText = "0" + timeText;
            }
            loopTimeView.setText(timeText);
            loopTipLayout.setVisibility(View.VISIBLE);
        } else {
            loopTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used when the live state shows no timer, so the highlight falls back to off without sending
     * any broadcast.
     */
    private void resetToClose() {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy0Arg(this, 82068236314635L).isSupported)) {
            return;
        }
        selectedViewId = R.ViewIdResources.select_time_close;
        selectedIndex = 0;
        refreshSelectionUi();
    }

    private void showCustomTimeDialog() {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy0Arg(this, 82076826249229L).isSupported)) {
            return;
        }
        // A new picker is built on each open, seeded with the current custom hours and minutes;
        // saveCustomTime reads whichever picker was opened last.
        customDialog = new AlarmPickerDialog(mContext);
        customDialog.setTitleLabel(R.string.music_alarm_custom_title);
        customDialog.addOptionRow("确定");
        customDialog.setTime(hours, minutes);
        customDialog.show();
        customDialog.setDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches1 != null && (SwordProxy.proxy1Arg(optionRow, this, 81986631934984L).isSupported)) {
                    return;
                }
                saveCustomTime();
            }

            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches1 != null && (SwordProxy.proxy0Arg(this, 81990926902281L).isSupported)) {
                    return;
                }
                customDialog.dismiss();
            }
        });
    }

    /**
     * Gives the length of the chosen option in milliseconds: custom 1 hour 30 gives (60 + 30) * 60
     * * 1000 = 5,400,000, the 20-minute row gives 1,200,000, and index -1 gives 0.
     */
    public int getTimerMillis() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82089711151624L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (isCustomSelected()) {
            return (hours * 60 + minutes) * 60 * 1000;
        }
        int idx = selectedIndex;
        if (idx >= 0) {
            return timeMinutes[idx] * 60 * 1000;
        }
        return 0;
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy0Arg(this, 82051056444943L).isSupported)) {
            return;
        }
        super.dismiss();
        // Unregistering and clearing the handler here stops ticks and broadcasts from reaching a
        // closed dialog.
        BroadcastUtils.unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View[] getInitialViews() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82111185988109L);
            if (proxyResult.isSupported) {
                return (View[]) proxyResult.result;
            }
        }
        // Inflated with no parent; the base dialog places the returned views.
        return new View[]{getLayoutInflater().inflate(R.layout.kg_music_alarm_setting_dialog, null)};
    }

    @Override
    public View getDefaultTitleView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 82106891020812L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // Inflated against the title area for its layout params but not attached, because
        // attachToRoot is false.
        return getLayoutInflater().inflate(R.layout.kg_music_alarm_setting_dialog_title, getTitleArea(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && (SwordProxy.proxy1Arg(savedInstanceState, this, 82046761477646L).isSupported)) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Views must exist before startCountdownTimer below, since it redraws rows and the
        // countdown.
        initViews();
        loadSettings();

        // Turns the restored index into a row id, because the click and countdown code match rows
        // by id.
        if (selectedIndex >= 0 && selectedIndex < timeOptionIds.length) {
            selectedViewId = timeOptionIds[selectedIndex];
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("music_alarm_stop_action");
        filter.addAction("music_alarm_click_next_after_timing");
        filter.addAction("com.zaltatro.android.action.sleep.alarm.timer");
        // Registered here and unregistered in dismiss, so each show needs a matching dismiss.
        BroadcastUtils.registerLocalReceiver(receiver, filter);

        startCountdownTimer();

        // The dialog has no cancel button or dividers; choosing off is the way to cancel.
        getNegativeBtn().setVisibility(View.GONE);
        setTitleAreaDividerVisible(false);
        hideDivider();
        findViewById(R.ViewIdResources.kg_dialog_bottom_divider_bold).setVisibility(View.GONE);
    }
}
