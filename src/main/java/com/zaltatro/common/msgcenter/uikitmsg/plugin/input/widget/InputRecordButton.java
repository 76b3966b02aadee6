/*
 * Implements a press-and-hold voice-record button. A down event shows a dialog and posts message 1
 * to the view's handler, which starts a background timer loop and asks PlaybackServiceUtil to
 * record with recordCallback as its listener. While recordState is 1, the timer adds 0.1 to
 * recordSeconds every 100 ms and posts message 2, so checkDialogState can show a last-seconds
 * countdown or close the dialog. Sliding the finger up sets willCancel, and lifting it either
 * cancels or finishes through PlaybackServiceUtil; the file-ready callback forwards the file to
 * OnRecordListener only when more than one second was counted.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin.input.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.valsanix.OnValsaNixListener;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes2;
import resids.StringRes2;

import java.util.List;

import app.context2.AppState;

public class InputRecordButton extends TextView {
    private Context context;
    private TextView dialogTimeText;
    private TextView dialogTipText;
    private Dialog recordDialog;
    private OnRecordListener recordListener;
    /**
     * Written by timerTask on a background thread in 0.1 steps; only message 1 zeroes it, so a
     * recording resumed through message 3 keeps the earlier count.
     */
    private float recordSeconds;
    /**
     * 1 while recording, 0 otherwise; timerTask loops only while it is 1, so setting 0 ends that
     * thread after its current sleep.
     */
    private int recordState;
    /**
     * Y of the down event in view coordinates; moves subtract the current Y from it, so a positive
     * difference means the finger went up.
     */
    private float touchStartY;
    private ImageView voiceImage;
    private ImageView voiceRecallImage;
    private InputVolumeView volumeView;
    /**
     * Volatile because timerTask reads it on its own thread to decide whether to post refreshes.
     */
    private volatile boolean willCancel;
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Each pass sleeps 100 ms and then adds 0.1, so ten passes make about one second; an
            // interrupt skips that pass's increment and the loop goes on.
            while (InputRecordButton.this.recordState == 1) {
                try {
                    Thread.sleep(100L);
                    InputRecordButton.this.recordSeconds = (float) (InputRecordButton.this.recordSeconds + 0.1d);
                    // No refresh is posted while the slide-to-cancel state is shown, so the
                    // countdown cannot replace it.
                    if (!InputRecordButton.this.willCancel) {
                        InputRecordButton.this.handler.sendEmptyMessage(2);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private OnValsaNixListener recordCallback = new OnValsaNixListener.Stub() {
        @Override
        public void onRecordStart() throws RemoteException {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy0Arg(this, 524540061029424L).isSupported) {
                    return;
                }
            }
        }

        @Override
        public void onRecordFileReady(long j, String str) throws RemoteException {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy2Arg(Long.valueOf(j), str, this, 524544355996721L).isSupported) {
                    return;
                }
            }
            // Strictly more than one second is required; for a shorter count the reported file
            // never reaches the listener.
            if (InputRecordButton.this.recordSeconds > 1.0f) {
                // The service's long value, not recordSeconds, is what becomes the float argument
                // of onRecordFinished.
                InputRecordButton.this.notifyRecordListener(str, j);
            }
        }

        @Override
        public void onRecordError(int i, int i2) throws RemoteException {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy2Arg(Integer.valueOf(i), Integer.valueOf(i2), this, 524548650964018L).isSupported) {
                    return;
                }
            }
        }

        @Override
        public void onRecordProgress(int i, int i2) throws RemoteException {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy2Arg(Integer.valueOf(i), Integer.valueOf(i2), this, 524552945931315L).isSupported) {
                    return;
                }
            }
        }
    };
    // Message 1 starts a new recording, 2 refreshes the countdown, 3 resumes after a cancelled slide
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(message, this, 524535766061623L);
                if (proxy1Arg.isSupported) {
                    return ((Boolean) proxy1Arg.result).booleanValue();
                }
            }
            switch (message.what) {
                case 1:
                    InputRecordButton.this.handler.removeMessages(1);
                    // cancelTimerTask submits a new timerTask and resets volumeView, so volumeView
                    // must already exist; the down handler creates it through updateDialogView(0)
                    // before posting this message.
                    InputRecordButton.this.cancelTimerTask();
                    // Only a fresh start zeroes the counter; case 3 below keeps the elapsed time.
                    InputRecordButton.this.recordSeconds = 0.0f;
                    InputRecordButton.this.startRecording();
                    return false;
                case 2:
                    InputRecordButton.this.handler.removeMessages(2);
                    InputRecordButton.this.checkDialogState();
                    return false;
                case 3:
                    InputRecordButton.this.handler.removeMessages(3);
                    InputRecordButton.this.cancelTimerTask();
                    InputRecordButton.this.startRecording();
                    return false;
                default:
                    return false;
            }
        }
    });

    public interface OnRecordListener {
        void onRecordFinished(String str, float f);
    }

    public InputRecordButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.recordState = 0;
        this.recordSeconds = 0.0f;
        this.willCancel = false;
        initView(context);
    }

    public InputRecordButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.recordState = 0;
        this.recordSeconds = 0.0f;
        this.willCancel = false;
        initView(context);
    }

    /**
     * Returns true at once when RECORD_AUDIO is already held. Otherwise it launches a runtime
     * request with a rationale dialog, which needs the context to be an Activity, and returns
     * false. The event that triggered the request is therefore dropped, and the user has to press
     * again.
     */
    private boolean checkRecordPermission() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524492816388149L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        if (KGPermission.hasPermissions(this.context, "android.permission.RECORD_AUDIO")) {
            return true;
        }
        KGPermission.with(this.context).runtime().permission("android.permission.RECORD_AUDIO").rationale(new KGCommonRational.Builder((Activity) this.context).setTitleResId(StringRes2.recordPermissionTitle).setContentResId(StringRes2.recordPermissionContent).setLocationResId(R.string.tt_message_for_dismissing_required_permission).build()).onDenied(list -> onRecordPermissionDenied(list)).onGranted(list -> onRecordPermissionGranted(list)).start();
        return false;
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void notifyRecordListener(String str, long j) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy2Arg(str, Long.valueOf(j), this, 524514291225138L).isSupported) {
                return;
            }
        }
        if (this.recordListener != null) {
            this.recordListener.onRecordFinished(str, j);
        }
    }

    /**
     * Registers recordCallback before the start request. The name passed is
     * GlobalEnv.RECORD_FILE_PREFIX followed by the current time in milliseconds, so each press
     * gets its own name, and 60000L is passed as the second argument.
     */
    private void startRecording() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 524497111355446L).isSupported) {
                return;
            }
        }
        PlaybackServiceUtil.setRecordListener(this.recordCallback);
        PlaybackServiceUtil.setSongOffset(GlobalEnv.RECORD_FILE_PREFIX + System.currentTimeMillis(), 60000L);
    }

    /**
     * On denial it passes a fixed message text to AppState.removeCacheItem; the list of
     * permissions is not read.
     */
    private static void onRecordPermissionDenied(List list) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(list, null, 524522881159732L).isSupported) {
                return;
            }
        }
        AppState.removeCacheItem("请检查录音权限");
    }

    /**
     * Granting starts nothing here, so recording only begins on the next press.
     */
    private static void onRecordPermissionGranted(List list) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(list, null, 524518586192435L).isSupported) {
                return;
            }
        }
    }

    /**
     * Submits a new run of timerTask to the TaskExecutor and restarts the volume animation; each
     * call starts another loop, which runs only while recordState is 1.
     */
    private void cancelTimerTask() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 524509996257841L).isSupported) {
                return;
            }
        }
        TaskExecutor.getInstance().execute(this.timerTask);
        this.volumeView.reset();
    }

    /**
     * Handles message 2. When 56 ≤ recordSeconds < 59 it shows the countdown; at 59 or more it
     * closes the dialog, stops the animation and drops pending messages. It leaves recordState at
     * 1, so the timer keeps counting until the finger lifts.
     */
    private void checkDialogState() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 524479931486258L).isSupported) {
                return;
            }
        }
        if (this.recordSeconds < 59.0f && this.recordSeconds >= 56.0f && this.recordDialog.isShowing()) {
            updateDialogView(2);
        }
        if (this.recordSeconds >= 59.0f && this.recordDialog.isShowing()) {
            this.recordDialog.dismiss();
            this.volumeView.stop();
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    private void initView(Context context) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(context, this, 524467046583863L).isSupported) {
                return;
            }
        }
        this.context = context;
        setText("按住说话");
    }

    /**
     * On its first call it builds the dialog and looks up its views. It then configures them for
     * state 1 (release-to-cancel tip, recall icon only), state 2 (countdown number in place of the
     * mic and the bars) or any other value (mic, volume bars and slide-up hint), and shows the
     * dialog every time.
     */
    private void updateDialogView(int i) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(i), this, 524475636518961L).isSupported) {
                return;
            }
        }
        if (this.recordDialog == null) {
            this.recordDialog = new ControlDialog(this.context, R.style.transparentBgDialog, new DialogInfoBean("BI-610"));
            this.recordDialog.setContentView(R.layout.uikit_chat_voice_dialog);
            this.voiceImage = (ImageView) this.recordDialog.findViewById(R.id.iv_voice);
            this.voiceRecallImage = (ImageView) this.recordDialog.findViewById(R.id.iv_voice_recall);
            this.dialogTipText = (TextView) this.recordDialog.findViewById(R.id.record_dialog_txt);
            this.dialogTimeText = (TextView) this.recordDialog.findViewById(R.id.record_dialog_time);
            this.volumeView = (InputVolumeView) this.recordDialog.findViewById(R.id.volume);
        }
        switch (i) {
            case 1:
                this.dialogTipText.setText("松开手指，取消发送");
                this.dialogTipText.setBackgroundResource(R.drawable.uikit_record_tips_bg);
                // 8 is View.GONE and 0 is View.VISIBLE.
                this.voiceImage.setVisibility(8);
                this.volumeView.setVisibility(8);
                this.voiceRecallImage.setVisibility(0);
                this.dialogTimeText.setVisibility(8);
                setText("松开结束");
                break;
            case 2:
                this.voiceImage.setVisibility(8);
                this.volumeView.setVisibility(8);
                this.dialogTimeText.setVisibility(0);
                // The text is the whole seconds left plus one: at 56.3 s, (int)(59 - 56.3) = 2,
                // shown as 3; at 58.9 s, (int)0.1 = 0, shown as 1.
                this.dialogTimeText.setText("" + (((int) (59.0f - this.recordSeconds)) + 1));
                break;
            default:
                this.voiceRecallImage.setVisibility(8);
                this.voiceImage.setVisibility(0);
                this.volumeView.setVisibility(0);
                this.dialogTipText.setText("手指上滑，取消发送");
                this.dialogTipText.setBackgroundResource(ColorRes2.recordTipsBg);
                setText("松开结束");
                break;
        }
        if (this.recordDialog != null) {
            this.recordDialog.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(motionEvent, this, 524488521420852L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // The permission check runs on every event; if it returns false on the down, the view does
        // not consume the gesture, so the rest of it is not sent here.
        if (!checkRecordPermission()) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case 0:
                // A second down while already recording is ignored.
                if (this.recordState != 1) {
                    updateDialogView(0);
                    this.touchStartY = motionEvent.getY();
                    this.recordState = 1;
                    // Drops any countdown or resume messages left over from an earlier press
                    // before posting the start.
                    this.handler.removeCallbacksAndMessages(null);
                    this.handler.sendEmptyMessage(1);
                    break;
                }
                break;
            // Up (1) and cancel (3) end the gesture the same way.
            case 1:
            case 3:
                // Setting 0 first ends the timer loop, so the duration check below sees a settled
                // count.
                this.recordState = 0;
                if (this.recordDialog.isShowing()) {
                    this.recordDialog.dismiss();
                }
                this.volumeView.stop();
                this.handler.removeCallbacksAndMessages(null);
                if (this.willCancel) {
                    cancelRecording();
                } else if (this.recordSeconds < 1.0f) {
                    ToastUtil.show(this.context, "时长不能少于1s");
                    cancelRecording();
                } else {
                    finishRecording();
                }
                this.willCancel = false;
                setText("按住说话");
                break;
            // The 50 px slide-up threshold and the 20 px return threshold leave a band between
            // them where nothing changes.
            case 2:
                float y = motionEvent.getY();
                // Sliding up far enough marks the recording for cancellation
                if (this.touchStartY - y > 50.0f) {
                    // recordState 0 stops the timer, so time spent in the cancel state is not
                    // counted.
                    this.willCancel = true;
                    this.volumeView.stop();
                    this.handler.removeCallbacksAndMessages(null);
                    this.recordState = 0;
                    setText("按住说话");
                    updateDialogView(1);
                }
                if (this.touchStartY - y < 20.0f) {
                    // A pending cancel is resumed through message 3 only when the volume view also
                    // reports that it is not stopped.
                    if (this.willCancel && !this.volumeView.isStopped()) {
                        this.volumeView.reset();
                        this.recordState = 1;
                        this.handler.sendEmptyMessage(3);
                    }
                    this.willCancel = false;
                    // This runs on every move that stays within 20 px of the start, so the default
                    // dialog state is reapplied and shown again on each of those moves.
                    updateDialogView(0);
                }
                // Same limits as checkDialogState, checked again here so the countdown also
                // updates while the finger moves.
                if (this.recordSeconds < 59.0f && this.recordSeconds >= 56.0f && this.recordDialog.isShowing()) {
                    updateDialogView(2);
                }
                if (this.recordSeconds >= 59.0f && this.recordDialog.isShowing()) {
                    this.recordDialog.dismiss();
                    this.volumeView.stop();
                    this.handler.removeCallbacksAndMessages(null);
                    break;
                }
                break;
        }
        // Once permission is held, every event is consumed.
        return true;
    }

    public void setRecordListener(OnRecordListener onRecordListener) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(onRecordListener, this, 524471341551664L).isSupported) {
                return;
            }
        }
        this.recordListener = onRecordListener;
    }

    /**
     * A kept recording is closed with clearQueue and a discarded one with stopPlayback5; the
     * listener hears only through recordCallback.
     */
    private void finishRecording() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 524501406322743L).isSupported) {
                return;
            }
        }
        PlaybackServiceUtil.clearQueue();
    }

    private void cancelRecording() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 524505701290544L).isSupported) {
                return;
            }
        }
        PlaybackServiceUtil.stopPlayback5();
    }
}
