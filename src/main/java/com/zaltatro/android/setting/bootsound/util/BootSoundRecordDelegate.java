/*
 * Runs a hold-to-record button that captures a short boot sound through PlaybackServiceUtil. On
 * ACTION_DOWN a 100 ms delayed check runs; if the finger is still down, it requests storage
 * permission, then microphone permission, and on grant starts a 5000 recording with recordListener
 * attached. The service callbacks and the touch handler share recordState and touchState, moving
 * them through REC_PRE, REC_ING and PROGRESSING and posting the UI runnables on the activity's UI
 * handler. A finished clip goes to BootSoundRecordListener only if it is longer than 1000, at most
 * 10000 and the record layout is visible; otherwise it is deleted.
 */
package com.zaltatro.android.setting.bootsound.util;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.setting.bootsound.activity.BootSoundsSettingActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.service.AidlExceptionMgr;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.LoadingImageView;
import com.zaltatro.framework.service.valsanix.OnValsaNixListener;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import resids.StringRes2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import com.zaltatro.common.utils.ToastUtil;

public class BootSoundRecordDelegate implements View.OnTouchListener {
    private BootSoundsSettingActivity activity;
    private View rootView;
    private View recordLayout;
    private Button recordButton;
    private TextView recordText;
    private TextView timeText;
    private TextView tipsText;
    private ImageView animImage;
    private LoadingImageView processingImage;
    private AnimationDrawable recordAnim;
    /**
     * Holds one of the REC_* values. After a recording finishes or fails it stays PROGRESSING,
     * because resetUi does not change it; only the next permission grant sets REC_PRE again.
     */
    private int recordState = REC_OVER;// 录音状态
    /**
     * Starts at 2, which is neither TOUCH_DOWN nor TOUCH_UP, so no delayed TOUCH_DOWN check can
     * pass before the first ACTION_DOWN.
     */
    private int touchState = 2;// 录音按钮的触摸状态
    private static final int REC_OVER = 3;// 空闲状态；初始状态
    private static final int REC_ING = 1;// 正在录音
    private static final int REC_PRE = 0;// 准备开始录音
    private static final int PROGRESSING = 2;// 录音processing
    private static final int REC_DENIED = 4;// 无录音机权限

    private static final int TOUCH_UP = 1;
    private static final int TOUCH_DOWN = 0;
    /**
     * 用于跑录音动画，不用于真正开启或停止录音
     */
    private Runnable startRunnable = new Runnable() {

        @Override
        public void run() {
            showRecordingUi();
        }
    };
    /**
     * Posted by stopRecord only when a recording was actually under way, so a stop issued during
     * REC_PRE shows no processing spinner.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            showProgressingUi();
        }

    };
    /**
     * Sometimes posted with a 1000 ms delay after a warning. Callers remove it before posting
     * other UI so a stale reset cannot hide the newer state.
     */
    private Runnable resetRunnable = new Runnable() {

        @Override
        public void run() {
            resetUi();
        }

    };
    /**
     * Shows the too-short warning, both for a clip of 1000 or less and for a release while still
     * idle.
     */
    private Runnable warnRunnable = new Runnable() {

        @Override
        public void run() {
            showWarnUi();
        }
    };
    private BootSoundRecordListener listener;
    /**
     * Service callbacks arrive through this AIDL stub, possibly off the main thread, so every view
     * change is posted to the UI handler. The BootSoundRecordListener methods, however, are called
     * directly on the callback thread.
     */
    private OnValsaNixListener recordListener = new OnValsaNixListener.Stub() {
        private boolean checkSdcardAlive() {
            DebugLog.logInfoWithStack("jsmith", "checkSdcardAlive in thread id@" + Thread.currentThread().getId() + " name@" + Thread.currentThread().getName());
            // When the SDK-version check fails, the stop and a no-space toast are posted to the UI
            // thread. Returning true makes onRecordStart skip its state change.
            if (!SystemUtils.isSdkVersionAbove(2)) {
                getDelegateUiHandler(BootSoundRecordDelegate.this).post(new Runnable() {

                    @Override
                    public void run() {
                        stopRecordOf(BootSoundRecordDelegate.this);
                        getActivity(BootSoundRecordDelegate.this).showToast(R.string.no_enough_space);
                    }
                });
                return true;
            }
            return false;
        }

        @Override
        public void onRecordStart() throws RemoteException {
            if (checkSdcardAlive()) {
                return;
            }
            // A start counts only after REC_PRE. If the finger was lifted first, stopRecord has
            // already set PROGRESSING, so a late start shows no recording UI.
            if (getRecordState(BootSoundRecordDelegate.this) == REC_PRE) {
                setRecordStateOf(BootSoundRecordDelegate.this, REC_ING);
                getRecordListener(BootSoundRecordDelegate.this).onRecordStarted();
                // Drops a delayed reset left from an earlier warning, which would otherwise hide
                // the recording UI 1000 after it appears.
                getDelegateUiHandler(BootSoundRecordDelegate.this).removeCallbacks(getResetRunnable(BootSoundRecordDelegate.this));
                getDelegateUiHandler(BootSoundRecordDelegate.this).post(getStartRunnable(BootSoundRecordDelegate.this));
            }
        }

        @Override
        public void onRecordFileReady(long length, String filePath) throws RemoteException {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(getDelegateLogTag(BootSoundRecordDelegate.this), "recordMs: " + length + ", recordPath: " + filePath);
            }
            try {
                // Set before any branch so a touch release during this handling falls into the
                // no-op PROGRESSING case.
                setRecordStateOf(BootSoundRecordDelegate.this, PROGRESSING);
                // Example: length 800 gives errType 0, deletes the file, shows the warning and
                // posts a reset 1000 later.
                if (length <= 1000) {
                    // 录音时间过短，删除录音文件
                    getRecordListener(BootSoundRecordDelegate.this).onRecordStateChanged(0);
                    deleteIllegalRecordOf(BootSoundRecordDelegate.this, filePath);
                    getDelegateUiHandler(BootSoundRecordDelegate.this).removeCallbacks(getResetRunnable(BootSoundRecordDelegate.this));
                    getDelegateUiHandler(BootSoundRecordDelegate.this).post(getWarnRunnable(BootSoundRecordDelegate.this));
                    getDelegateUiHandler(BootSoundRecordDelegate.this).postDelayed(getResetRunnable(BootSoundRecordDelegate.this), 1000);
                } else {
                    // Example: 4200 with the layout visible is handed to onRecordFinished. 12000,
                    // or any length once the layout is gone, is deleted. Both paths then reset the
                    // UI.
                    if (getRecordLayout(BootSoundRecordDelegate.this).getVisibility() == View.VISIBLE && length <= 10000) {
                        getRecordListener(BootSoundRecordDelegate.this).onRecordFinished(length, filePath);
                    } else {
                        // 录音界面已隐藏或录音过长，删除录音文件
                        deleteIllegalRecordOf(BootSoundRecordDelegate.this, filePath);
                    }
                    getDelegateUiHandler(BootSoundRecordDelegate.this).post(getResetRunnable(BootSoundRecordDelegate.this));
                }
            } catch (Exception e) {
                // Failures from the listener or the file deletion go to AidlExceptionMgr instead
                // of being thrown back to the service.
                AidlExceptionMgr.processAidlExp(e);
            }
        }

        @Override
        public void onRecordError(int what, int extra) throws RemoteException {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(getDelegateLogTag(BootSoundRecordDelegate.this), "onValsaNixError: what"
                + what + ", extra: " + extra);
            }
            try {
                // Reports errType 1 and resets the UI. Any recorded file is left untouched here.
                setRecordStateOf(BootSoundRecordDelegate.this, PROGRESSING);
                getRecordListener(BootSoundRecordDelegate.this).onRecordStateChanged(1);
                getDelegateUiHandler(BootSoundRecordDelegate.this).post(getResetRunnable(BootSoundRecordDelegate.this));
            } catch (Exception e) {
                AidlExceptionMgr.processAidlExp(e);
            }
        }

        @Override
        public void onRecordProgress(int totalEnergy, int elapseTime) throws RemoteException {
        }

    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface TouchState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordState {
    }

    /**
     * The delegate holds this callback until release clears it.
     */
    public interface BootSoundRecordListener {

        public void onRecordStarted();

        public void onRecordFinished(final long length, final String filePath);

        /**
         * @param errType 0时间过短 1录音失败
         */
        public void onRecordStateChanged(int errType);

    }

    /**
     * Only the button and its label are looked up here. The other views exist only after
     * inflateRecordLayout runs on the first touch, so the show and reset methods must not run
     * before that. rootView must be non-null because the button is used directly.
     */
    public BootSoundRecordDelegate(BootSoundsSettingActivity activity, View rootView, BootSoundRecordListener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;

        recordButton = this.<Button> findViewById(com.zaltatro.android.R.ViewIdResources.boot_sounds_record_button);
        recordText = this.<TextView> findViewById(com.zaltatro.android.R.ViewIdResources.boot_sounds_record_text);
        recordButton.setOnTouchListener(this);
    }

    private static void onStoragePermissionDenied(List<String> permissions) {
    }

    /**
     * These static accessors give the anonymous classes a route to the delegate's private state
     * and methods through an explicit instance.
     */
    static Runnable getResetRunnable(BootSoundRecordDelegate delegate) {
        return delegate.resetRunnable;
    }

    static BootSoundsSettingActivity getActivity(BootSoundRecordDelegate delegate) {
        return delegate.activity;
    }

    static View getRecordLayout(BootSoundRecordDelegate delegate) {
        return delegate.recordLayout;
    }

    static BootSoundRecordListener getRecordListener(BootSoundRecordDelegate delegate) {
        return delegate.listener;
    }

    static int getRecordState(BootSoundRecordDelegate delegate) {
        return delegate.recordState;
    }

    static TextView getTimeText(BootSoundRecordDelegate delegate) {
        return delegate.timeText;
    }

    static int getTouchState(BootSoundRecordDelegate delegate) {
        return delegate.touchState;
    }

    static Runnable getWarnRunnable(BootSoundRecordDelegate delegate) {
        return delegate.warnRunnable;
    }

    static Runnable getStartRunnable(BootSoundRecordDelegate delegate) {
        return delegate.startRunnable;
    }

    static void setRecordStateOf(BootSoundRecordDelegate delegate, int recordState) {
        delegate.recordState = recordState;
    }

    static void deleteIllegalRecordOf(BootSoundRecordDelegate delegate, String filePath) {
        delegate.deleteRecordFile(filePath);
    }

    static String getDelegateLogTag(BootSoundRecordDelegate delegate) {
        return delegate.getLogTag();
    }

    static Handler getDelegateUiHandler(BootSoundRecordDelegate delegate) {
        return delegate.getUiHandler();
    }

    static void resetUiOf(BootSoundRecordDelegate delegate) {
        delegate.resetUi();
    }

    static void stopRecordOf(BootSoundRecordDelegate delegate) {
        delegate.stopRecord();
    }

    static void showProgressingUiOf(BootSoundRecordDelegate delegate) {
        delegate.showProgressingUi();
    }

    static void showWarnUiOf(BootSoundRecordDelegate delegate) {
        delegate.showWarnUi();
    }

    static void showRecordingUiOf(BootSoundRecordDelegate delegate) {
        delegate.showRecordingUi();
    }

    static void requestStoragePermissionOf(BootSoundRecordDelegate delegate) {
        delegate.requestStoragePermission();
    }

    private String getLogTag() {
        return "BootSoundRecordDelegate";
    }

    /**
     * Depends on activity, so it must not be called after release clears that field.
     */
    private Handler getUiHandler() {
        return activity.getUIHandler();
    }

    /**
     * The timer thread starts in its own constructor and idles until startCountdown is called.
     */
    private void createRecordTimer() {
        recordTimer = new BootSoundRecordTimer(timerListener);
    }

    private void deleteRecordFile(String path) {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(getLogTag(), "delete illegal record!");
        }
        FileUtil.deleteFile(path);
    }

    /**
     * Stops the timer thread and detaches the service callback before dropping the listener and
     * the activity. After this, onTouch returns false once the layout exists.
     */
    public void release() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        PlaybackServiceUtil.setRecordListener(null);
        listener = null;
        activity = null;
    }

    /**
     * Returns null when rootView is null. The cast to T is unchecked, so a wrong type fails at the
     * caller.
     */
    protected <T extends View> T findViewById(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * 重置UI为软件刚运行时的状态
     */
    private void resetUi() {
        // Returns the views to idle, pauses the countdown and stops the animation. It does not
        // change recordState.
        recordLayout.setVisibility(View.GONE);
        processingImage.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        recordButton.setBackgroundResource(com.zaltatro.android.R.drawable.transparent);
        recordText.setText(R.string.kg_boot_sounds_record);

        tipsText.setText(R.string.kg_boot_sounds_record_release);
        timeText.setText("");
        animImage.setImageDrawable(null);
        if (recordTimer != null) {
            recordTimer.pause();
        }
        if (recordAnim.isRunning()) {
            recordAnim.stop();
        }
    }

    /**
     * 往recordLayout中inflate自身
     */
    private void inflateRecordLayout() {
        // A ViewStub can be inflated only once, so onTouch guards this call with the recordLayout
        // null check.
        recordLayout = ((ViewStub) findViewById(com.zaltatro.android.R.ViewIdResources.boot_sounds_record_layout)).inflate();

        recordAnim = (AnimationDrawable) activity.getResources().getDrawable(com.zaltatro.android.R.drawable.kg_boot_sounds_record_anim);
        timeText = (TextView) recordLayout.findViewById(com.zaltatro.android.R.ViewIdResources.kg_boot_sounds_record_time_text);
        tipsText = (TextView) recordLayout.findViewById(com.zaltatro.android.R.ViewIdResources.kg_boot_sounds_record_tips_text);
        animImage = (ImageView) recordLayout.findViewById(com.zaltatro.android.R.ViewIdResources.kg_boot_sounds_record_anim_image);
        processingImage = (LoadingImageView) recordLayout.findViewById(com.zaltatro.android.R.ViewIdResources.kg_boot_sounds_record_processing_image);
        recordLayout.setVisibility(View.GONE);// 初始状态不显示

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (recordLayout == null) {
            inflateRecordLayout();
        }
        if (activity == null) {
            return false;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack(getLogTag(), "onTouch ACTION_DOWN");
                }
                touchState = TOUCH_DOWN;
                // A new attempt starts only when no record, processing or warning UI is shown and
                // no recording is running.
                if ((recordLayout.getVisibility() == View.GONE) && (recordState != REC_ING)) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(getLogTag(), "can be record!");
                    }
                    // The 100 ms delay filters out quick taps. An ACTION_UP within that time sets
                    // TOUCH_UP, so no permission request or recording starts.
                    getUiHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (getTouchState(BootSoundRecordDelegate.this) == TOUCH_DOWN) {// 未抬起
                                if (DebugLog.debugEnabled) {
                                    DebugLog.logInfoWithStack(getDelegateLogTag(BootSoundRecordDelegate.this), "pre record!");
                                }
                                requestStoragePermissionOf(BootSoundRecordDelegate.this);
                            }
                        }
                    }, 100);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack(getLogTag(), "onTouch ACTION_UP");
                }
                touchState = TOUCH_UP;
                // startRecord has been issued but onRecordStart has not yet arrived. The stop
                // waits 100 ms, and stopRecord then sets PROGRESSING so that a late start is
                // ignored.
                if (recordState == REC_PRE) {// 准备状态
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(getLogTag(), "mRecordState REC_PRE");
                    }
                    // 准备状态下手指离屏, 延迟后停止录音
                    getUiHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logInfoWithStack(getDelegateLogTag(BootSoundRecordDelegate.this), "delay cancel illegal record");
                            }
                            stopRecordOf(BootSoundRecordDelegate.this);
                        }
                    }, 100);
                } else if (recordState == REC_ING) {// 录音状态
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(getLogTag(), "mRecordState REC_ING");
                    }
                    // This stop posts the processing UI. The result later arrives through
                    // onRecordFileReady or onRecordError.
                    stopRecord();
                } else if (recordState == PROGRESSING) {// 录音process状态
                } else if (recordState == REC_DENIED) {

                } else {
                    // Reached only while the state is still the initial REC_OVER, for example when
                    // a tap ends before the 100 ms check. It shows the warning and resets 1000
                    // later. A release in PROGRESSING or REC_DENIED does nothing.
                    getUiHandler().removeCallbacks(resetRunnable);
                    getUiHandler().post(warnRunnable);
                    getUiHandler().postDelayed(resetRunnable, 1000);
                }
                break;
            default:
                // Other actions, such as moves, are not consumed.
                return false;

        }

        // Returning true consumes DOWN, so the button keeps receiving the matching UP or CANCEL.
        return true;
    }

    private void stopRecord() {
        // The spinner appears only if recording had begun. The state becomes PROGRESSING and the
        // service is asked to stop in every case, including a stop from REC_PRE.
        if (recordState == REC_ING) {
            getUiHandler().post(progressRunnable);
        }
        recordState = PROGRESSING;
        PlaybackServiceUtil.stopRecord();
    }

    /**
     * Swaps the animation for the loading spinner and hides the countdown while the service
     * finishes the file.
     */
    private void showProgressingUi() {
        animImage.setImageDrawable(null);
        if (recordAnim.isRunning()) {
            recordAnim.stop();
        }
        recordLayout.setVisibility(View.VISIBLE);
        processingImage.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        recordButton.setBackgroundResource(com.zaltatro.android.R.drawable.kg_boot_sounds_btn_bg_pressed);
        recordText.setText(R.string.kg_boot_sounds_record_progressing);

        tipsText.setText(R.string.kg_boot_sounds_record_progressing);
        timeText.setText("");
    }

    /**
     * Pauses the countdown and shows the short-record warning icon with the layout visible.
     * resetRunnable later hides it.
     */
    private void showWarnUi() {
        if (recordAnim.isRunning()) {
            recordAnim.stop();
        }
        if (recordTimer != null) {
            recordTimer.pause();
        }
        processingImage.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        recordLayout.setVisibility(View.VISIBLE);
        recordButton.setBackgroundResource(com.zaltatro.android.R.drawable.transparent);
        recordText.setText(R.string.kg_boot_sounds_record);

        tipsText.setText(R.string.kg_boot_sounds_record_time_short);
        timeText.setText("");
        animImage.setImageResource(com.zaltatro.android.R.drawable.kg_boot_sounds_voice_record_warn);
    }

    /**
     * recordTimer is non-null here: onRecordPermissionGranted creates it before startRecord, and
     * this runs only after onRecordStart.
     */
    private void showRecordingUi() {
        animImage.setImageDrawable(recordAnim);
        if (!recordAnim.isRunning()) {
            recordAnim.start();
        }
        recordLayout.setVisibility(View.VISIBLE);
        processingImage.setVisibility(View.GONE);
        timeText.setVisibility(View.VISIBLE);
        recordButton.setBackgroundResource(com.zaltatro.android.R.drawable.kg_boot_sounds_btn_bg_pressed);
        recordText.setText(R.string.kg_boot_sounds_record_release);

        tipsText.setText(R.string.kg_boot_sounds_record_release);
        // The 5-second countdown matches the 5000 passed to startRecord. The timer's tick of 0
        // triggers stopRecord.
        timeText.setText("5S");
        recordTimer.startCountdown(5);
    }

    /**
     * When the permission is missing, the state becomes REC_DENIED, so a release while the dialog
     * is shown does nothing.
     */
    private void requestRecordPermission() {
        if (!KGPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            recordState = REC_DENIED;
        }
        // A denial goes to onRecordPermissionDenied and a grant goes to onRecordPermissionGranted.
        KGPermission.with(activity).runtime().permission(Manifest.permission.RECORD_AUDIO).rationale(new KGCommonRational.Builder(activity).setTitleResId(StringRes2.recordPermissionTitle).setContentResId(StringRes2.recordPermissionContent).setLocationResId(R.string.tt_message_for_dismissing_required_permission).setBusinessCodeAndCallback(true, "4330388c-ce89-11eb-aa5a-000ec657bcd1", new KGCommonRational.OnPermissionListener() {

            @Override
            public void callback() {

            }
        }).setCancelRequestListener(new KGCommonRational.OnPermissionListener() {

            @Override
            public void callback() {
            }
        }).build()).onDenied(permission -> onRecordPermissionDenied(permission)).onGranted((permission1, permission2) -> onRecordPermissionGranted(permission1, permission2)).start();
    }

    /**
     * This is the first permission step. Only a grant continues, through
     * onStoragePermissionGranted, to the microphone request.
     */
    private void requestStoragePermission() {
        if (!KGPermission.hasPermissions(activity, TakingUserImageUtil.storagePermissions)) {
            recordState = REC_DENIED;
        }
        KGPermission.with(activity).runtime().permission(TakingUserImageUtil.storagePermissions).rationale(new KGCommonRational.Builder(activity).setTitleResId(StringRes2.storagePermissionTitle).setContentResId(StringRes2.storagePermissionContent).setLocationResId(R.string.tt_message_for_dismissing_required_permission).setBusinessCodeAndCallback(true, "840fcc35-ce7e-11eb-802d-000ec657bcd1", new KGCommonRational.OnPermissionListener() {

            @Override
            public void callback() {

            }
        }).setCancelRequestListener(new KGCommonRational.OnPermissionListener() {

            @Override
            public void callback() {
                // Cancelling the storage rationale only shows a failure toast. The state stays
                // REC_DENIED if the permission was missing.
                ToastUtil.show(BootSoundRecordDelegate.this.getActivity(BootSoundRecordDelegate.this), BootSoundRecordDelegate.this.getActivity(BootSoundRecordDelegate.this).getResources().getString(R.string.kg_request_sd_fail_notice));
            }
        }).build()).onDenied(permission -> onStoragePermissionDenied(permission)).onGranted((permission1, permission2) -> onStoragePermissionGranted(permission1, permission2)).start();
    }

    private void onStoragePermissionGranted(String permission1, List<String> permission2) {
        requestRecordPermission();
    }

    private void onRecordPermissionGranted(String permission1, List<String> permission2) {
        // Recording starts only if the finger is still down when both grants arrive. If the finger
        // was lifted meanwhile, nothing is recorded and the state is left as it was.
        if (touchState == TOUCH_DOWN) {// 未抬起
            if (recordTimer == null) {
                createRecordTimer();
            }
            recordState = REC_PRE;
            // Playback is paused first. recordListener is attached before startRecord so this
            // recording's callbacks reach it. The same temp.m4a path is passed every time.
            PlaybackServiceUtil.pause();
            PlaybackServiceUtil.setRecordListener(recordListener);
            PlaybackServiceUtil.startRecord(GlobalEnv.RECORD_DIR + "temp.m4a", 5000);
        }
    }

    private void onRecordPermissionDenied(List<String> permission1) {
        // The explanatory dialog appears only for a permanent denial. An ordinary denial does
        // nothing.
        if (KGPermission.hasAlwaysDeniedPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            PermissionHandler.showCameraPermissionDialog(activity, activity.getResources().getString(R.string.permission_storage_deny_description_record));
        }
    }

    /**
     * Created lazily on the first microphone grant and kept until release cancels it.
     */
    private BootSoundRecordTimer recordTimer = null;
    private BootSoundRecordTimer.TimerListener timerListener = new BootSoundRecordTimer.TimerListener() {

        @Override
        public void onTick(final int seconds) {
            // Ticks come from the timer thread, so both the stop and the label update are posted.
            // Example: startCountdown(5) ticks 5,4,3,2,1,0, and at 0 while REC_ING the recording
            // stops and the label shows 0S.
            getDelegateUiHandler(BootSoundRecordDelegate.this).post(new Runnable() {

                @Override
                public void run() {
                    if (seconds == 0 && recordState == REC_ING) {// 时间到,停止录音
                        stopRecordOf(BootSoundRecordDelegate.this);
                    }
                    getTimeText(BootSoundRecordDelegate.this).setText(seconds + "S");
                }
            });

        }
    };

}
