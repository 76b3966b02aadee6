/*
 * Message dialog that counts down, once per second, the time before the music alarm exits the app
 * or stops playback. initCountdown seeds remainingMillis from MusicAlarmHelper, registers a local
 * receiver that closes the dialog on closeSleepModeDialogAction, and calls updateCountdownText.
 * updateCountdownText reschedules itself through countdownHandler and dismisses once less than one
 * second is left. The positive button calls MusicAlarmHelper.stopAlarm and the negative one
 * cancels the timer; dismiss unregisters the receiver and drops pending ticks.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.alarm.store.AdConfig;
import app.broadcast.BroadcastUtils;
import app.timer2.AlarmController;
import com.zaltatro.framework.service.ipc.iservice.musicalarm.MusicAlarmHelper;
import notice.MessageDialog;

/**
 * 睡眠定时器对话框（带倒计时）
 */
public class SleepTimerDialog extends MessageDialog {
    private final Context context;
    private BroadcastReceiver timeReceiver;
    private long remainingMillis;
    /**
     * Runs on the main looper; message 1 takes one second off remainingMillis and redraws, and
     * updateCountdownText queues the next message 1, so ticks chain until under 1000 ms remain.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                remainingMillis -= 1000L;
                updateCountdownText();
            }

        }
    };

    /**
     * 构造函数
     * @param context 上下文
     */
    public SleepTimerDialog(Context context) {
        super(context);
        this.context = context;
        this.setTitleRes(R.string.music_alarm_title);
        this.setMessageCentered(true);
        this.setPositiveButtonText("知道了", (v) -> {
            onAcknowledgeClicked(v);
        });
        int textResId = 0;
        // Mode 1 gives the negative button the exit label and any other mode the stop label;
        // updateCountdownText makes the same split for the message.
        if (MusicAlarmHelper.getAlarmMode() == 1) {
            textResId = R.string.music_alarm_dialog_to_exit;
        } else {
            textResId = R.string.music_alarm_dialog_to_stop;
        }

        this.setNegativeButtonRes(textResId, (v) -> {
            this.onCancelTimerClicked(v);
        });
        // Outside touches do not cancel, and the root's click listener is cleared; only the
        // buttons, a dismiss call or the close broadcast end the dialog.
        this.setCanceledOnTouchOutside(false);
        View rootView = this.findViewById(com.zaltatro.common.R.id.fl_root);
        rootView.setOnClickListener((View.OnClickListener)null);
        initCountdown();
    }

    /**
     * 取消定时器
     * 清理所有定时相关数据并发送取消广播
     */
    private void cancelTimer() {
        // Clears the timer in several places at once: the AdConfig count limit goes to -1, the
        // AlarmController alarm is cancelled, the stored alarm time becomes 0, and a sleep-timer
        // broadcast carries alarm_time 0 with from_dialog true.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 81947977228303L).isSupported) {
            AdConfig.setCountLimit(-1);
            AlarmController.getInstance().cancelAlarm();
            MusicAlarmHelper.setAlarmTime(0L);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.sleep.alarm.timer").putExtra("alarm_time", 0)
                    .putExtra("from_dialog", true));
            ToastUtil.showToast(this.context, "已取消定时关闭");
        }
    }

    /**
     * 确认按钮点击事件
     * @param v 视图
     */
    private static void onAcknowledgeClicked(View v) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(v, (Object)null, 81956567163401L).isSupported) {
            MusicAlarmHelper.stopAlarm();
        }
    }

    /**
     * 取消定时按钮点击事件
     * @param v 视图
     */
    private void onCancelTimerClicked(View v) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(v, this, 81952272196104L).isSupported) {
            this.cancelTimer();
        }
    }

    /**
     * 初始化倒计时功能
     * 注册广播接收器并启动初始倒计时
     */
    private void initCountdown() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 81935092326412L).isSupported) {
            this.remainingMillis = MusicAlarmHelper.getAlarmTime();
            // A non-positive stored time with an alarm still set falls back to getRemainingTime;
            // if the result is under one second, e.g. 800 ms, the first updateCountdownText
            // dismisses at once.
            if (this.remainingMillis <= 0L && MusicAlarmHelper.isAlarmSet()) {
                this.remainingMillis = MusicAlarmHelper.getRemainingTime();
            }

            this.timeReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(context, intent, this, 82124070890504L).isSupported) {
                        if (KGIntent.closeSleepModeDialogAction.equals(intent.getAction())) {
                            SleepTimerDialog.this.dismiss();
                        }

                    }
                }
            };
            IntentFilter filter = new IntentFilter(KGIntent.closeSleepModeDialogAction);
            // Paired with unregistering in dismiss, which also nulls the field so a second dismiss
            // skips the unregister call.
            BroadcastUtils.registerLocalReceiver(this.timeReceiver, filter);
            this.updateCountdownText();
        }
    }

    /**
     * 更新倒计时文本显示
     * 根据剩余时间更新对话框消息，并在倒计时结束时关闭对话框
     */
    private void updateCountdownText() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 81939387293709L).isSupported) {
            // Integer division floors, so 59999 ms shows 59 seconds; after seeding, the count
            // changes only by the handler's 1000 ms steps, not by re-reading MusicAlarmHelper.
            long remainingSeconds = this.remainingMillis / 1000L;
            if (remainingSeconds < 1L) {
                this.dismiss();
            } else {
                if (MusicAlarmHelper.getAlarmMode() == 1) {
                    this.setMessageText("将于" + remainingSeconds + "秒后自动退出应用");
                } else {
                    this.setMessageText("将于" + remainingSeconds + "秒后自动停止播放歌曲");
                }

                // Removing any queued message 1 first keeps at most one tick pending, whether this
                // call comes from initCountdown or from the handler.
                this.countdownHandler.removeMessages(1);
                this.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
            }
        }
    }

    /**
     * 释放广播接收器，移除所有倒计时消息
     */
    public void dismiss() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 81943682261006L).isSupported) {
            if (this.timeReceiver != null) {
                BroadcastUtils.unregisterReceiver(this.timeReceiver);
                this.timeReceiver = null;
            }

            // A null token removes every pending message and callback, so no tick can update the
            // text after dismissal.
            this.countdownHandler.removeCallbacksAndMessages((Object)null);
            super.dismiss();
        }
    }
}
