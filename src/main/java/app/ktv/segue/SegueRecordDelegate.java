/*
 * Runs one recording page: attachView looks up and wires the views, startRecording begins a take
 * with or without accompaniment, and a refresh runnable reads the playback service to move the
 * lyrics, the time text and the progress ring. The runnable re-queues itself through a delayed
 * handler message from scheduleRefresh. A take ends in finishRecording: the playback service
 * either merges it, reporting back through a weakly held binder listener, or the shadow recording
 * is copied. The result is then copied to a file with an audio extension, and the next page or a
 * login screen is opened. The shared state is segueMode, set to 0 by a stop or reset, to 1 by
 * startRecording and to 2 by openSegueResult. attachView must run before the UI methods, because
 * they use the views it stores.
 */
package app.ktv.segue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.skinpro.widget.SkinCustomizeIconText;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.android.common.widget.KtvCircleProgress;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.service.OnMergeSegmentListener;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.segue.fragment.FollowSegueFragment;
import com.zaltatro.segue.listener.SegueDelegateListener;

import java.lang.ref.WeakReference;

import app.ktv.ui.EarbackPopup;
import app.ktv.ui.MergeProgressDialog;
import app.recordplay.SegueLauncher;
import app.recordplay.SeguePlayManager;
import app.stats.EasyTraceReporter;
import app.audio3.PlaybackServiceFacade;
import app.audio3.VolumeController;
import app.config8.AppPaths;
import app.context2.AppState;
import app.filecache.StorageUtils;
import app.user.CommonEnvManager;
import app.alarm.store.AdConfig;
import app.apm3.ApmReporter;
import app.util8.KtvConfigVariants;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class SegueRecordDelegate extends KtvBaseDelegate implements View.OnClickListener {

    /**
     * Binder callback for a segment merge. It holds the delegate only through a WeakReference, so
     * a pending service callback does not keep a discarded page reachable. Each callback returns
     * quietly once the reference has been cleared.
     */
    private static class SegueMergeListener extends OnMergeSegmentListener.Stub {
        private WeakReference<SegueRecordDelegate> delegateRef;

        SegueMergeListener(SegueRecordDelegate delegate) {
            delegateRef = new WeakReference<>(delegate);
        }

        /**
         * The float progress is ignored here; the merge dialog is driven by the integer onUpdate
         * callback instead.
         */
        @Override
        public void onProgress(float progress) throws RemoteException {
        }

        /**
         * errorCode is not inspected, so every completion is handed to onMergeCompleted as a
         * success.
         */
        @Override
        public void onCompletion(int errorCode) throws RemoteException {
            SegueRecordDelegate delegate = delegateRef.get();
            if (delegate == null) {
                return;
            }
            delegate.onMergeCompleted();
        }

        /**
         * Records the code as "error:<code>" under the standalone or the regular APM key, matching
         * the delegate's mode. It then reports the failure and hands the code to onMergeFailed.
         */
        @Override
        public void onError(int code) throws RemoteException {
            SegueRecordDelegate delegate = delegateRef.get();
            if (delegate == null) {
                return;
            }
            if (delegate.isStandalone()) {
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEGUE_RECORD_STANDALONE, "para1", "error:" + code);
                ApmReporter.report(ApmDataEnum.SEGUE_RECORD_STANDALONE, "04", 1, true);
            } else {
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEGUE_RECORD, "para1", "error:" + code);
                ApmReporter.report(ApmDataEnum.SEGUE_RECORD, "04", 1, true);
            }
            delegate.onMergeFailed(code);
        }

        /**
         * Forwards the integer progress, which onMergeProgress posts to the UI thread for the
         * dialog.
         */
        @Override
        public void onUpdate(int progress) throws RemoteException {
            SegueRecordDelegate delegate = delegateRef.get();
            if (delegate != null) {
                delegate.onMergeProgress(progress);
            }
        }
    }
    /**
     * Fixed at construction. When true, attachView hides the accompaniment switch, finishRecording
     * always merges, and confirming exit finishes the fragment instead of resetting the page.
     */
    private boolean standalone;
    private ImageView playButton;
    private View playButtonLayout;
    /**
     * Built once, on the first call to getMediaRefreshRunnable, and reused after that.
     */
    private Runnable mediaRefreshRunnable;
    /**
     * The SeguePlayManager singleton, taken once in the constructor; init binds it to this page's
     * fragment.
     */
    private SeguePlayManager segueController;
    /**
     * True means the take runs over the song track. selectAccOnSwitch and selectAccOffSwitch
     * change it, and callers may also set it directly before refreshMode.
     */
    public boolean accEnabled = true;
    /**
     * Length of the recording window in ms. The refresh loop recomputes it in mode 1 as
     * pendingIndex minus baseOffset, with a 10000 floor when accompaniment is off.
     */
    public int maxDurationMs = 20000;
    /**
     * Holds the value of PlaybackServiceFacade.getDuration(1), set by pausePlayback or lazily by
     * the refresh loop while it is 0. It is used as the total shown during preview.
     */
    public long playPosition = 0;
    /**
     * Remaining countdown ticks; startCountdown resets it to 3 and counts it down to 0.
     */
    private int countdown = 3;
    private SegueMergeListener mergeListener;
    private Drawable switchBackground;
    private TextView timerText;
    private KtvCircleProgress timerProgress;
    private TextView switchOnText;
    private TextView switchOffText;
    private View timerProgressLayout;
    private View accSwitchLayout;
    private View accSwitchModeLayout;
    /**
     * Lyric and timing source: the offsets, song key and merge window read throughout.
     * getSegueConfig resolves it lazily, and onDestroy clears it.
     */
    private SegueLyricDelegate2 segueConfig;
    public int segueMode;
    private EarbackPopup tipPopup;
    private View timerLayout;
    private TextView timeText;
    private TextView totalTimeText;
    private View rerecordSmallButton;
    private SkinCustomizeIconText originalToggle;
    private View playBar;
    private View rerecordButton;
    private View completeText;
    /**
     * Created once by showMergeProgress and reused for every later merge.
     */
    private MergeProgressDialog mergeProgressDialog;
    /**
     * Kept so that confirmExit does not open a second dialog while one is showing.
     */
    private Dialog exitDialog;

    /**
     * Only dismisses the tip popup when it exists and is showing, so it can be called at any time.
     */
    private void dismissPopup() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    /**
     * Stores the mode flag and takes the shared player manager. View fields stay null until
     * attachView runs.
     */
    public SegueRecordDelegate(KtvBaseFragment fragment, boolean standalone) {
        super(fragment);
        this.standalone = standalone;
        segueController = SeguePlayManager.getInstance();
    }


    /**
     * Removes the back-key listener after dismissing the dialog. It asks the service to stop
     * recording whether or not the dialog was showing, so exit, merge completion, merge failure
     * and onDestroy all stop the recorder through this method.
     */
    private void dismissProgressDialog() {
        if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
            mergeProgressDialog.dismiss();
            mergeProgressDialog.setOnKeyListener(null);
        }
        PlaybackServiceFacade.stopRecording();
    }

    /**
     * Lazily builds the periodic refresh step. In mode 1 it tracks the recording player, addressed
     * as 3, and in mode 2 the preview player, addressed as 1. Each pass ends with scheduleRefresh
     * unless the page is gone or the take has reached its end.
     */
    public Runnable getMediaRefreshRunnable() {
        if (mediaRefreshRunnable == null) {
            mediaRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.d("SegueRecordDelegate", "run: mediaRefreshRunnable");
                    // Returning before scheduleRefresh also ends the loop; nothing is queued again
                    // until another caller schedules a refresh.
                    if (getMainHandler() == null || !isAlive) {
                        return;
                    }
                    segueConfig = getSegueConfig();
                    Log.d("SegueRecordDelegate", "run: mediaRefreshRunnable segueBaseDelegate" +
                            segueConfig+ " segueMode:"+segueMode+ " getPlayStatus"+
                            PlaybackServiceFacade.getStatus(3));
                    if (segueMode == 1
                            && PlaybackServiceFacade.getStatus(3) == 5) {
					// Mode 1 work runs only while PlaybackServiceFacade.getStatus(3) returns 5;
					// any other status just reschedules.
					long playerTime = PlaybackServiceFacade
                                .getPosition(3);
                        // Example: pendingIndex 50000 and baseOffset 30000 give a 20000 ms window.
                        maxDurationMs = segueConfig.pendingIndex
                                - segueConfig.baseOffset;
                        long progress;
                        if (accEnabled) {
                            segueConfig.setLyricNeedRender(true);
                            segueConfig.setLyricCanSlide(false);
                            // Elapsed take time relative to the start point. For example,
                            // playerTime 32000 with baseOffset 30000 and timeOffset 500 gives
                            // 2500. Before the start point the value is negative and is clamped to
                            // 0.
                            progress = playerTime - segueConfig.baseOffset
                                    + segueConfig.timeOffset;
                            if (progress < 0) {
								progress = 0;
                            }
                            segueConfig.seekLyric(playerTime, segueMode);
                            updateTimeDisplay(progress, maxDurationMs);
                        } else {
                            // Without accompaniment the window is at least 10000 ms, which matches
                            // the ten-second minimum that onClick enforces.
                            if (maxDurationMs < 10000){
                                maxDurationMs = 10000;
                            }
                            // 不开acc，时间进度也可移动
                            segueConfig.setLyricCanSlide(true);
                            updateTimeDisplay(playerTime, maxDurationMs);
                            progress = playerTime;
                        }

                        // With accompaniment, once playerTime plus timeOffset passes pendingIndex
                        // minus 900, the player gets parameter -5. With pendingIndex 50000 and
                        // timeOffset 500, that happens after playerTime 48600, shortly before the
                        // stop below.
                        if (accEnabled && playerTime
                                + segueConfig.timeOffset > segueConfig.pendingIndex - 900) {
                            PlaybackServiceFacade.setPlayerParam(
                                    3, -5);
                        }

                        // 播放合成音乐到时间点后停止播放
                        if ((progress > maxDurationMs && !accEnabled)
                                || (accEnabled && playerTime
                                + segueConfig.timeOffset > segueConfig.pendingIndex)) {
                            // Reached without accompaniment when progress exceeds maxDurationMs,
                            // or with accompaniment when playerTime plus timeOffset passes
                            // pendingIndex (49500 in the example above). Returning here stops the
                            // refresh loop.
                            finishRecording();
                            return;
                        }
                    } else if (segueMode == 2
                            && PlaybackServiceFacade.getStatus(1) == 5) {
                        // Mode 2 tracks the preview player and runs only while getStatus(1)
                        // returns 5.
                        long playerTime = PlaybackServiceFacade
                                .getPosition(1);
                        // The lyric position is the preview time shifted into song time. For
                        // example, playerTime 4000 with introStart 30000, offsetCap 2000 and
                        // timeOffset 500 gives 31500. The time text still shows the raw
                        // playerTime.
                        long progress = playerTime + segueConfig.introStart
                                - segueConfig.offsetCap - segueConfig.timeOffset;
                        // Fetched once per preview; a 0 value means it has not been read yet.
                        if (playPosition == 0) {
                            playPosition = PlaybackServiceFacade.getDuration(1);
                        }
                        if (accEnabled) {
                            segueConfig.setLyricNeedRender(false);
                            segueConfig.setLyricCanSlide(false);
                            segueConfig.seekLyric(progress, segueMode);
                        }else{
                            segueConfig.setLyricCanSlide(true);
                        }
                        updateTimeDisplay(playerTime, playPosition);
                    }
                    // Queues the next pass through the handler message; see scheduleRefresh.
                    scheduleRefresh();
                }
            };
        }
        return mediaRefreshRunnable;
    }

    /**
     * Never returns null. It prefers the callback supplied by a fragment that implements
     * SegueDelegateListener, falls back to a new SegueLyricDelegate2 for the fragment, and caches
     * the result in segueConfig.
     */
    @NonNull
    private SegueLyricDelegate2 getSegueConfig() {
        if (segueConfig == null) {
            if (getFragment() instanceof SegueDelegateListener) {
                segueConfig = ((SegueDelegateListener) getFragment())
                        .getSegueCallback();
            }
        }
        if (segueConfig == null) {
            segueConfig = new SegueLyricDelegate2(getFragment());
        }
        return segueConfig;
    }

    /**
     * Intentionally empty hook; it does nothing.
     */
    public void onReset() {
    }


    /**
     * Read by SegueMergeListener to choose the APM key, and by the result flows to choose between
     * SegueLauncher and the preview fragment.
     */
    public boolean isStandalone() {
        return standalone;
    }

    /**
     * Acts only in preview mode. It calls setSegmentDuration(1), then shows the play icon with
     * previewReady true, so the lyric position is kept rather than rewound.
     */
    public void resumePlayback() {
        if (segueMode == 2) {
            PlaybackServiceFacade.setSegmentDuration(1);
            showPausedState(true);
        }
    }

    /**
     * Starts preview playback of segment 1 and switches to the play-bar layout with the pause
     * icon. When force is false it first sets the APM flag and time, and refreshes the lyric view
     * if the config is a SegueLyricFragment.
     */
    public void pausePlayback(boolean force) {
        if (!force) {
            if (isStandalone()) {
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.SEGUE_RECORD_STANDALONE, true);
                ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.SEGUE_RECORD_STANDALONE, -2L);
            } else {
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.SEGUE_RECORD, true);
                ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.SEGUE_RECORD, -2L);
            }
            if (getSegueConfig() instanceof SegueLyricFragment) {
				((SegueLyricFragment) getSegueConfig()).updateLyricView(false);
            }
        }
        // Queues a refresh before playback starts, so the mode 2 branch of the refresh loop starts
        // reading the preview player.
        scheduleRefresh();
        playButton.setImageResource(R.drawable.ktv_segue_pause);
        // A TRUE tag marks playback as running; togglePlayback reads it to decide whether to call
        // resumePlayback.
        playButton.setTag(Boolean.TRUE);
        originalToggle.setVisibility(View.GONE);
        timerProgressLayout.setVisibility(View.GONE);
        playBar.setVisibility(View.VISIBLE);
        rerecordSmallButton.setVisibility(View.GONE);
        // Reads the segment duration fresh on each start, so the total shown in the time text
        // matches this preview.
        playPosition = PlaybackServiceFacade.getDuration(1);
        PlaybackServiceFacade.playSegment(1);
    }

    /**
     * Binds the shared player manager to this delegate's fragment, so the recorder callbacks
     * (prepared, ask-stop) post their messages to this page's handler.
     */
    public void init() {
        segueController.setFragment(getFragment());
    }

    /** Shows or hides the page's progress dialog while the recorder gets ready. */
    public void showLoadingState(boolean loading) {
        // May be called after the fragment has gone; in that case nothing is shown or dismissed.
        if (getFragment() == null) {
            return;
        }
        if (loading) {
            getFragment().showProgressDialog();
        } else {
            getFragment().dismissProgressDialog();
        }
    }

    /**
     * 预览
     */
    public void showPausedState(boolean previewReady) {
        // Shows the play icon and tags the button FALSE, so the next togglePlayback goes to
        // openSegueResult. With previewReady false it also rewinds the lyric to introStart minus
        // timeOffset and resets the time text to 0.
        if (playButton != null) {
            playButton.setImageResource(R.drawable.ktv_segue_play_btn);
            playButton.setTag(Boolean.FALSE);
        }
        if (!previewReady) {
            getSegueConfig().seekLyric(getSegueConfig().introStart
                    - getSegueConfig().timeOffset, segueMode);
            updateTimeDisplay(0, playPosition);
        }
    }

    //录音回调
    public void finishRecording() {
        // Stops playback first. With accompaniment, or on a standalone page, the take is merged
        // through showMergeProgress. Otherwise the shadow recording is copied once
        // SeguePlayManager.recordReady turns true, checked first after 500 ms and then every 100
        // ms.
        stopPlaybackState();
        if (accEnabled || standalone) {
            showMergeProgress();
        } else {
            if (getMainHandler() != null) {
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getFragment() != null && isAlive) {
                            // recordReady is a static flag on SeguePlayManager. Clearing it here
                            // means one ready signal is consumed by exactly one copy.
                            if (SeguePlayManager.recordReady) {
                                SeguePlayManager.recordReady = false;
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        //影子录音，可以不用合成，只需要拷贝就可以了
                                        FileUtil.copyFile(
                                                AppPaths.RECORD_DIR + AppPaths.SHADOW_RECORD_NAME,
                                                AppPaths.SEGUE_RECORD_PATH
                                        );
                                        ThreadUtils2.runOnIoThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                openSegueResult(true);
                                            }
                                        });
                                    }
                                });
                            } else {
                                if (getMainHandler() != null) {
                                    // Re-posts this same runnable, so polling continues only while
                                    // the fragment exists and the delegate is alive.
                                    getMainHandler().postDelayed(this,
                                            100);
                                }
                            }
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Moves from the play bar to the timer ring with the ring empty. The small rerecord button and
     * the original-vocal toggle appear only when accompaniment is on.
     */
    public void onRecordPrepared() {
            Log.d("SegueRecordDelegate", "recordOnPrepare() called");
            timerProgress.setMainProgress(0);
            playBar.setVisibility(View.GONE);
            timerProgressLayout.setVisibility(View.VISIBLE);
            if (accEnabled) {
                rerecordSmallButton.setVisibility(View.VISIBLE);
                originalToggle.setVisibility(View.VISIBLE);
            } else {
                originalToggle.setVisibility(View.GONE);
            }
    }

    /**
     * Looks up every view the other methods use, wires all clickable views to this delegate, and
     * starts with accompaniment selected. It also loads the background image with Glide into
     * ktv_record_bg_image.
     */
    @Override
    public void attachView(View view) {
        super.attachView(view);
        ImageView ivBg = view.findViewById(R.id.ktv_record_bg_image);
        Glide.with(getFragment())
                .load("http://static.example/40a49331cd867f02972c613370e32dae.png")
                .into(ivBg);

        rerecordSmallButton = view.findViewById(R.id.ktv_segue_rerecord_small);
        timerProgress = view.findViewById(R.id.ktv_timer_progress);
        timerProgressLayout = view.findViewById(R.id.ktv_timer_progress_layout);
        timerText = view.findViewById(R.id.ktv_timer_tv);
        switchOnText = view.findViewById(R.id.ktv_record_switch_on);
        switchOffText = view.findViewById(R.id.ktv_record_switch_off);
        accSwitchLayout = view.findViewById(R.id.ktv_acc_switch_layout);
        accSwitchModeLayout = view.findViewById(R.id.ktv_acc_switch_mode_layout);

        // The ring starts full; resetRecording restores the same state.
        timerProgress.setMainProgress(100);
        timerLayout = view.findViewById(R.id.ktv_timer_layout);
        timeText = view.findViewById(R.id.ktv_time);
        totalTimeText = view.findViewById(R.id.ktv_total_time);

        // The same switchBackground drawable is moved between the on and off labels by the select
        // helpers. Under the system variant it is a rounded shape with 13 dp corners in the skin
        // widget color.
        if (KtvConfigVariants.isSystemVariant()) {
            switchBackground = new GradientDrawable();
            ((GradientDrawable) switchBackground).setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            ((GradientDrawable) switchBackground).setCornerRadius(
                    DeviceInfoUtils.dpToPx(mActivity, 13f));
        } else {
            switchBackground = mActivity.getResources().getDrawable(R.drawable.ktv_segue_btn_bg);
        }

        playBar = view.findViewById(R.id.ktv_play_bar);
        rerecordButton = view.findViewById(R.id.ktv_rerecord_btn);
        playButton = view.findViewById(R.id.ktv_play_btn);
        playButtonLayout = view.findViewById(R.id.ktv_play_btn_layout);

        completeText = view.findViewById(R.id.ktv_complete_text);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        gradientDrawable.setCornerRadius(
                DeviceInfoUtils.dpToPx(mActivity, 30f));
        View continueBtn = view.findViewById(R.id.ktv_complete_btn);
        continueBtn.setBackgroundDrawable(gradientDrawable);
        originalToggle = view.findViewById(R.id.ktv_record_orin_tv);
        // Standalone pages never show the accompaniment switch, so accEnabled stays at the true
        // value set just below.
        if (standalone) {
            accSwitchLayout.setVisibility(View.GONE);
        } else {
            accSwitchLayout.setOnClickListener(this);
        }
        accSwitchModeLayout.setVisibility(View.VISIBLE);
        // Sets accEnabled to true, so every attach starts with accompaniment on until refreshMode
        // or the switch changes it.
        selectAccOnSwitch();
        rerecordSmallButton.setOnClickListener(this);
        timerProgress.setOnClickListener(this);
        rerecordButton.setOnClickListener(this);
        playButtonLayout.setOnClickListener(this);
        completeText.setOnClickListener(this);
        originalToggle.setOnClickListener(this);
        // 刚进入时先屏蔽一下点击事件
        timerProgress.setClickable(false);
        timerProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive) {
                    timerProgress.setClickable(true);
                }
            }
        }, 1000);
    }

    /**
     * Formats both times with MsgTimeUtils. The total is floored to 1 ms for display. The ring
     * moves only in mode 1; for example, 5000 of 20000 ms sets 25 percent.
     */
    public void updateTimeDisplay(long timeMs, long durationMs) {
        timeText.setText(String.format("%s",
                MsgTimeUtils.formatDuration(timeMs)));
        totalTimeText.setText(" | "
                + String.format("%s", MsgTimeUtils.formatDuration(
                durationMs > 1 ? durationMs : 1)));
        if (segueMode == 1) {
            timerProgress.setMainProgress((int) (((float) timeMs / (float) durationMs) * 100));
        }
        if (timerLayout != null) {
            timerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the current take and returns to mode 0 with the lyric at baseOffset minus timeOffset.
     * With recordAgain it resets the lyric view, registers the phone-state listener and starts a
     * new take at baseOffset. Otherwise it hides the small rerecord button.
     */
    public void stopRecording(boolean recordAgain) {
        stopPlaybackState();
        segueMode = 0;
        timerProgress.setMainProgress(0);
        playBar.setVisibility(View.GONE);
        timerProgressLayout.setVisibility(View.VISIBLE);
        // segueMode is already 0 here, so updateTimeDisplay skips the percentage division even
        // though the duration is 0.
        updateTimeDisplay(0, 0);
        if (accEnabled) {
            originalToggle.setVisibility(View.VISIBLE);
        }

        if (recordAgain) {
            getSegueConfig().seekLyric(getSegueConfig().baseOffset
                    - getSegueConfig().timeOffset, segueMode);
            if (getSegueConfig() instanceof SegueLyricFragment) {
				((SegueLyricFragment) getSegueConfig())
                        .resetLyricView();
            }
            KtvBaseFragment mContext = getFragment();
            if (mContext != null) {
				mContext.registerPhoneStateListener();
            }

            // The song key is passed as the music file path, and baseOffset as the record offset.
            startRecording(getSegueConfig().songKey,
                    getSegueConfig().baseOffset);
        } else {
            getSegueConfig().seekLyric(getSegueConfig().baseOffset
                    - getSegueConfig().timeOffset, segueMode);
            rerecordSmallButton.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the popup once and refreshes its state before each show. It is placed 225 dp left of
     * the anchor and vertically at the anchor's centre minus two-thirds of 82 dp, in pixels. Any
     * exception is reported through DebugLog and not rethrown.
     */
    public void showTipPopup(View anchor, EarbackController earbackController) {
        if (tipPopup == null) {
            tipPopup = new EarbackPopup(mActivity, earbackController, 3);
        }
        try {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            tipPopup.refreshState();
            tipPopup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] - SystemUtils.dipToPxWith(AppState.getContext(), 225f),
                    location[1] + anchor.getHeight() / 2 - DeviceInfoUtils.dpToPx(AppState.getContext(), 82f) * 2 / 3);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Does nothing in mode 0. It shows at most one confirm dialog at a time. Confirming dismisses
     * the progress dialog, which also stops the recorder, and then finishes a standalone page or
     * resets the page to the pre-record state.
     */
    public void confirmExit() {
        if (segueMode != 0) {
            if (exitDialog == null || !exitDialog.isShowing()) {
                exitDialog = DialogUtil.showSimpleDialog(mActivity, "确定放弃保存并退出录唱吗？",
                        "退出",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dismissProgressDialog();
                                if (standalone) {
									getFragment().finish();
                                } else {
									resetRecording();
                                }
                            }
                        },
                        mActivity.getString(R.string.ktv_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Sets mode 2. With false it does nothing more. With true it copies SEGUE_RECORD_PATH to the
     * same path plus the storage audio extension on a TaskExecutor thread, then continues through
     * ThreadUtils2.runOnIoThread.
     */
    public void openSegueResult(boolean shouldJoinChorus) {
        segueMode = 2;
        // A one-element array lets the anonymous runnables share the copy result, since captured
        // locals must be effectively final.
        final int[] index = {0};
        if (shouldJoinChorus) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String targetExt = StorageUtils.getAudioExtension();
                    index[0] = FileUtil.copyFile(
                            AppPaths.SEGUE_RECORD_PATH,
                            AppPaths.SEGUE_RECORD_PATH + targetExt
                    );
                    ThreadUtils2.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            // Requires the fragment to implement SegueDelegateListener. A nonzero
                            // copy result or a null bundle shows an error toast; when the user is
                            // not logged in, a login intent is started instead.
                            Bundle bundle = ((SegueDelegateListener) getFragment()).getSegueArguments();
                            if (index[0] != 0 || bundle == null) {
                                ToastUtil.showToast(mActivity, "参数错误");
                            } else if (!CommonEnvManager.isLoggedIn()) {
                                KtvBaseFragment chorusBaseFragment = getFragment();
                                if (chorusBaseFragment != null) {
                                    mActivity.startActivity(KGSystemUtil.createLoginIntent(chorusBaseFragment, "接唱"));
                                } else {
                                    mActivity.startActivity(KGSystemUtil.createLoginIntent(mActivity, "接唱"));
                                }
                            } else {
                                if (isStandalone()) {
                                    /*用户选择”接唱“时的统计
                                            */
                                    int reportType = bundle.getInt("page_source");
                                    FunctionTraceTask simpleTraceTask = new WidgetTraceTask(Function2Part1.SEGUE_RECORD_FINISH);
                                    // page_source 0 is reported as private chat, and any other
                                    // value as h5, before SegueLauncher is opened with the bundle.
                                    simpleTraceTask.setSvar2(reportType == 0 ? "私聊" : "h5");
                                    EasyTraceReporter.reportDefault(simpleTraceTask);
                                    SegueLauncher.launch(false, bundle);
                                } else {
                                    try {
                                        // Non-standalone pages open the preview fragment by class
                                        // name. If that class cannot be loaded, the error is only
                                        // logged and nothing opens.
                                        Class aClass = Class.forName("com.zaltatro.ktv.android.playerencounter.PLayerEncounterPreviewFragment");
                                        getFragment().startFragment(aClass, bundle);
                                    } catch (ClassNotFoundException e) {
                                        Log.d("SegueRecordDelegate", "ClassNotFoundException run() called" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Registers the manager's listeners even when the delegate is no longer alive. It then enters
     * mode 1, hides the switches, prepares the recorder and sets playback volume 40 and record
     * volume 100.
     */
    public void startRecording(String musicFilePath, int recordMusicOffset) {
        segueController.registerListeners();
        if (!isAlive) {
            return;
        }
        segueMode = 1;
        accSwitchLayout.setVisibility(View.GONE);
        accSwitchModeLayout.setVisibility(View.GONE);
        PlaybackServiceFacade.prepareRecording();
        VolumeController.getInstance().setPlayVolumePercent(40, 3);
        VolumeController.getInstance().setRecordVolumePercent(100, true);

        if (accEnabled) {

            // Start time in track terms, clamped to 0. preTime starts playback up to 3500 ms
            // earlier, and delay is the gap between them. For example, offset 30000 and timeOffset
            // 500 give sTime 29500, preTime 26000 and delay 3500. Offset 2000 gives sTime 1500,
            // preTime 0 and delay 1500.
            int sTime = recordMusicOffset - getSegueConfig().timeOffset;
            sTime = sTime < 0 ? 0 : sTime;
            int preTime = 3500;
            preTime = sTime - preTime;
            preTime = preTime < 0 ? 0 : preTime;
            long delay = sTime - preTime;
            delay = delay < 0 ? 0 : delay;
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getFragment() == null || !getFragment().isAlive()) {
                        return;
                    }
					PlaybackServiceFacade.getStatus(3);
                }
            }, delay);
            PlaybackServiceFacade.startRecording(musicFilePath,
                    AppPaths.SEGUE_RECORD_PATH, 10, preTime, delay, "");
        } else {
            // Without accompaniment the take starts after a visible three-second countdown
            // instead.
            startCountdown();
        }
    }

    /**
     * Ticks once per second, showing 3, 2 and 1 while the ring animates, then configures the
     * recording player on SEGUE_RECORD_PATH and starts it. If the delegate dies or leaves mode 1
     * during the countdown, it cancels the ring animation and refills the ring.
     */
    private void startCountdown() {
        countdown = 3;
        final Runnable mCountRunnable = new Runnable() {
            public void run() {
                if (!isAlive || segueMode != 1) {
                    if (timerProgress != null) {
                        timerProgress.canclePlay();
                        timerProgress.setMainProgress(100);
                    }
                    return;
                }
                // countdown reaches 0 on the fourth pass, about 3000 ms after the first post.
                if (countdown <= 0) {
                    PlaybackServiceFacade.setSourcePath(AppPaths.SEGUE_RECORD_PATH,
                            10);
                    PlaybackServiceFacade.seekToPosition(
                            0, 0, true);
                    PlaybackServiceFacade.getPlayerValue(
                            3, 2);
                    VolumeController.getInstance()
                            .applyVolumes(3);
                    PlaybackServiceFacade.getPlayerState(
                            3, 0);
                    timerText.setText("");
                    timerLayout.setVisibility(View.VISIBLE);
                    timerProgress.setClickable(true);
                } else {
                    timerProgress.setClickable(false);
                    timerLayout.setVisibility(View.GONE);
                    timerText.setText(String.valueOf(countdown));
                    timerProgress.play(1000, 20);
                    countdown--;
                    timerText.postDelayed(this,
                            1000);
                }
            }
        };
        timerText.post(mCountRunnable);
    }

    /**
     * Removing any pending message first means repeated calls collapse into a single refresh, 60
     * ms from the latest call.
     */
    public void scheduleRefresh() {
        Log.d("SegueRecordDelegate", "startRefresh() called");
        if (getMainHandler() == null) {
            return;
        }
        getMainHandler().removeMessages(43159);
        getMainHandler().sendEmptyMessageDelayed(43159, 60);
    }


    /**
     * Shows the accompaniment switch for the current accEnabled, after a caller changed it (the
     * follow segue takes it from the opus entity).
     */
    public void refreshMode() {
        // Only redraws the switch; it does not start or stop anything.
        if (accEnabled) {
            selectAccOnSwitch();
        } else {
            selectAccOffSwitch();
        }
    }

    /**
     * Flips accEnabled through the select helpers, which also recolor both labels.
     */
    private void toggleAccSwitch() {
        if (accEnabled) {
            selectAccOffSwitch();
        } else {
            selectAccOnSwitch();
        }
    }

    /**
     * Standalone merge. An empty song key is passed when accompaniment is off. The windows are
     * padded by 500 ms; for example, introEnd 40000 becomes 40500 and outroStart 60000 becomes
     * 59500. mergeListener receives the result.
     */
    private void playMergedSegue() {
        segueConfig = getSegueConfig();
        // 混音预览 - 影子播放
        PlaybackServiceFacade.mergeSegments(
                accEnabled ? segueConfig.songKey : "", segueConfig.mergeType,
                segueConfig.introStart - segueConfig.offsetCap, segueConfig.introEnd + 500,
                segueConfig.outroStart - 500, segueConfig.outroEnd + 500,
                segueConfig.timeOffset, mergeListener);
    }

    /**
     * Shows the merge dialog at 0 percent. A first back-key press goes to confirmExit and is
     * consumed. The merge starts only after SeguePlayManager.recordReady turns true, checked every
     * 100 ms while the page is alive.
     */
    private void showMergeProgress() {
        if (mergeProgressDialog == null) {
            mergeProgressDialog = new MergeProgressDialog(mActivity);
            mergeProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						confirmExit();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        if (!mergeProgressDialog.isShowing()) {
            mergeProgressDialog.show();
        }
        mergeProgressDialog.setCurrentProgress(0);
        if (mergeListener == null) {
            mergeListener = new SegueMergeListener(this);
        }
        if (getMainHandler() != null) {
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getFragment() != null && isAlive) {
                        if (SeguePlayManager.recordReady) {
                            SeguePlayManager.recordReady = false;
                            if (standalone) {
                                playMergedSegue();
                            } else{
                                // Non-standalone merge of the recorded file with the song, over
                                // baseOffset minus timeOffset to pendingIndex minus timeOffset.
                                PlaybackServiceFacade.mergeSegmentsTimed(AppPaths.SEGUE_RECORD_PATH, getSegueConfig().songKey,
                                        getSegueConfig().baseOffset - getSegueConfig().timeOffset,
                                        getSegueConfig().pendingIndex - getSegueConfig().timeOffset, mergeListener);
                            }
                        } else {
                            if (getMainHandler() != null) {
                                getMainHandler().postDelayed(this,
                                        100);
                            }
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * Marks accompaniment on: the active label gets white text and the shared background, and the
     * other gets gray text with no background.
     */
    private void selectAccOnSwitch() {
        switchOnText.setTextColor(Color.WHITE);
        switchOnText.setBackgroundDrawable(switchBackground);
        accEnabled = true;
        switchOffText.setTextColor(Color.parseColor("#FF818181"));
        switchOffText.setBackgroundDrawable(null);
    }

    private void selectAccOffSwitch() {
        switchOffText.setTextColor(Color.WHITE);
        switchOffText.setBackgroundDrawable(switchBackground);
        accEnabled = false;
        switchOnText.setTextColor(Color.parseColor("#FF818181"));
        switchOnText.setBackgroundDrawable(null);
    }

    /**
     * Returns to the state before any take: mode 0, a full clickable ring, the earback view
     * hidden, and only the switch row shown. The lyric seek position equals the preview lyric time
     * at player time 0.
     */
    private void resetRecording() {
        stopPlaybackState();
        segueMode = 0;
        timerProgress.setMainProgress(100);
        timerProgress.setClickable(true);
        getSegueConfig().seekLyric(getSegueConfig().introStart
                - getSegueConfig().offsetCap - getSegueConfig().timeOffset, segueMode);
        if (getFragment() instanceof SegueDelegateListener) {
            ((SegueDelegateListener)getFragment()).hideEarbackView();
        }
        timerText.setText("");
        accSwitchModeLayout.setVisibility(View.VISIBLE);
        playBar.setVisibility(View.GONE);
        rerecordSmallButton.setVisibility(View.GONE);
        timerProgressLayout.setVisibility(View.VISIBLE);
        timerLayout.setVisibility(View.GONE);
        originalToggle.setVisibility(View.GONE);
    }

    /**
     * Called on a binder thread, so the work is posted to the UI thread. The progress dialog is
     * dismissed, which also stops the recorder, whether or not the fragment is still alive.
     */
    private void onMergeCompleted() {
        KtvLogUtil.debug("SegueRecordDelegate", "onMergeSegmentCompletion callback");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getFragment() != null && getFragment().isAlive()) {
                    openSegueResult(true);
                    // 这里没处理，直接设置了。
                    if (getFragment() instanceof FollowSegueFragment) {
                        ((FollowSegueFragment) getFragment()).setTitle("预览");
                    }
                } else {
                    ToastUtil.showToastRes(AppState.getContext(), R.string.ktv_record_status_no_correct);
                    // 这里没有清除界面呢
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * On failure a live page shows a toast and returns to mode 0 without starting a new take; the
     * dialog is dismissed in either case.
     */
    private void onMergeFailed(int errorCode) {
        KtvLogUtil.debug("SegueRecordDelegate","onMergeError errorCode:" + errorCode);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getFragment() != null && getFragment().isAlive()) {
                    ToastUtil.showToastRes(AppState.getContext(), R.string.ktv_record_merge_fail);
                    stopRecording(false);
                } else {
                    ToastUtil.showToastRes(AppState.getContext(), R.string.ktv_record_status_no_correct);
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Posted to the UI thread; the dialog is updated only while the fragment is alive.
     */
    private void onMergeProgress(int progress) {
        KtvLogUtil.debug("SegueRecordDelegate", "" +
                "mergeSegmentUpdate progress:" + progress);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getFragment() != null && getFragment().isAlive()) {
                    mergeProgressDialog.setCurrentProgress(progress);
                }
            }
        });
    }

    /**
     * Colors the toggle with the skin widget color when on, and the secondary text color when off.
     * It stores the state as a Boolean tag for onClick and passes it to setPlayEnabled.
     */
    private void updateOriginalToggle(boolean enabled) {
        if (enabled) {
            originalToggle.setmNormalColor(SkinManager.getInstance()
                    .getColor(SkinColorKey.COMMON_WIDGET));
            originalToggle.setTextColor(SkinManager.getInstance()
                    .getColor(SkinColorKey.COMMON_WIDGET));
        } else {
            originalToggle.setmNormalColor(mActivity.getResources().getColor(R.color.skin_secondary_text));
            originalToggle.setTextColor(mActivity.getResources().getColor(R.color.skin_secondary_text));
        }
        originalToggle.setTag(enabled);
        PlaybackServiceFacade.setPlayEnabled(enabled);
    }


    /**
     * Always switches the original vocal off and closes the tip popup. In mode 1 it seeks to the
     * recording player's current position with accompaniment, or to -1 without. In mode 2 it sets
     * the segment state and rewinds through showPausedState(false). Mode 0 needs nothing more.
     */
    public void stopPlaybackState() {
        updateOriginalToggle(false);
        dismissPopup();
        if (segueMode == 1) {
            if (accEnabled) {
				PlaybackServiceFacade.seekToTime(PlaybackServiceFacade.getPosition(3));
            } else {
				PlaybackServiceFacade.seekToTime(-1);
            }
        } else if (segueMode == 2) {
            PlaybackServiceFacade.setSegmentState(1);
            showPausedState(false);
        }
    }

    /**
     * Acts only in preview mode with a Boolean tag. TRUE, set by pausePlayback, leads to
     * resumePlayback; FALSE leads to openSegueResult(false), which only sets mode 2.
     */
    public void togglePlayback() {
        if (segueMode == 2 && playButton.getTag() instanceof Boolean) {
            if ((Boolean) playButton.getTag()) {
                resumePlayback();
            } else {
                openSegueResult(false);
            }
        }
    }

    /**
     * Clicks within 700 ms of the previous click are dropped, except on the complete text, which
     * uses its own 2000 ms check.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i != R.id.ktv_complete_text && CommonUtil.isFastClick(700)) {
            return;
        }
        if (i == R.id.ktv_acc_switch_layout) {
            toggleAccSwitch();
        } else if (i == R.id.ktv_timer_progress) {
            if (getFragment() == null || !getFragment().isAlive()) {
                return;
            }
            // Recorded length is position plus timeOffset minus baseOffset. For example, 38000
            // plus 500 minus 30000 gives 8500, which is under 10000 and only shows a toast. Under
            // 1500, the take is stopped only when the player status is not 5.
            if (segueMode == 1) {
                long progress = PlaybackServiceFacade.getPosition(
                        3) + segueConfig.timeOffset - segueConfig.baseOffset;
                if (progress < 1500) {
                    //无效录制
                    if (PlaybackServiceFacade.getStatus(
                            3) != 5) {
                        ToastUtil.showToast(mActivity, "录制异常，请重试");
                        stopRecording(false);
                    }
                    return;
                } else if (progress < 10000) {
                    ToastUtil.showToast(mActivity, "请至少录制10秒以上哦");
                    return;
                }
				finishRecording();
            } else if (segueMode == 0) {
                // Starting from idle requires a network connection and AdConfig.isAdFreeUser;
                // otherwise a toast or the default dialog is shown. It then hands control to
                // onSegueHidden.
                if (getFragment() instanceof SegueDelegateListener) {
                    if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                        ToastUtil.showToastRes(AppState.getContext(), R.string.no_network);
                        return;
                    }
                    if(!AdConfig.isAdFreeUser()){
                        SystemUtils.showDefaultDialog(getFragment().getContext());
                        return;
                    }
                    ((SegueDelegateListener)getFragment()).onSegueHidden();
                }
            }
        } else if (i == R.id.ktv_rerecord_btn) {//重录
			// Restarts the take at baseOffset and restores the page title on follow pages.
			stopRecording(true);
            if (getFragment() instanceof FollowSegueFragment) {
				((FollowSegueFragment) getFragment()).setTitle("接唱");
            }
        } else if (i == R.id.ktv_play_btn_layout) {//播放/暂停
			togglePlayback();
        } else if (i == R.id.ktv_complete_text) {//录制完成
			// Tells the fragment to reset, then runs the same copy, login and launch flow as
			// openSegueResult. Here the login intent is always built from the activity.
			if (CommonUtil.isFastClick(2000)) {
                return;
            }
            if (getFragment() instanceof SegueDelegateListener) {
                ((SegueDelegateListener) getFragment()).onSegueReset();
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String targetExt = StorageUtils.getAudioExtension();
                        final int index = FileUtil.copyFile
                                (AppPaths.SEGUE_RECORD_PATH, AppPaths.SEGUE_RECORD_PATH
                                        + targetExt);
                        ThreadUtils2.runOnIoThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = ((SegueDelegateListener) getFragment()).getSegueArguments();
                                if (index != 0 || bundle == null) {
                                    ToastUtil.showToast(mActivity, "参数错误");
                                } else if (!(CommonEnvManager.isLoggedIn())) {
                                    mActivity.startActivity(KGSystemUtil.createLoginIntent(mActivity,"接唱录制"));
                                } else {
                                    if (isStandalone()) {
                                        /*用户选择”接唱“时的统计
                                         */
                                        int reportType = bundle.getInt("page_source");
                                        FunctionTraceTask simpleTraceTask = new WidgetTraceTask(Function2Part1.SEGUE_RECORD_FINISH);
                                        simpleTraceTask.setSvar2(reportType == 0 ? "私聊" : "h5");
                                        EasyTraceReporter.reportDefault(simpleTraceTask);
                                        SegueLauncher.launch(false, bundle);
                                    } else {
                                        try {
                                            Class aClass = Class.forName("com.zaltatro.ktv.android.playerencounter" +
                                                    ".PLayerEncounterPreviewFragment");
                                            getFragment().startFragment(aClass, bundle);
                                        } catch (ClassNotFoundException e) {
                                            Log.d("SegueRecordDelegate", "ClassNotFoundException run() called" + e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        } else if (i == R.id.ktv_segue_rerecord_small) {//小于录制时最小时间的话不重录
            // Acts only in mode 1, and ignores taps before 750 ms of the take have been recorded.
            if (segueMode == 1) {
                long progress = PlaybackServiceFacade
                        .getPosition(3)
                        + getSegueConfig().timeOffset - getSegueConfig().baseOffset;
                if (progress < 750) {
                    return;
                }
                stopRecording(true);
                if (getFragment() instanceof FollowSegueFragment) {
                    ((FollowSegueFragment) getFragment()).setTitle("接唱");
                }
            }
        } else if (i == R.id.ktv_record_orin_tv) {// 切换原唱

            // Needs song info, the best-hash privilege and best-hash support, showing the matching
            // toast when one is missing. The toggle then flips its Boolean tag, and an untagged
            // toggle is switched on.
            SongInfo originalInfo = getSegueConfig().getSongInfo();
            if (originalInfo == null) {
                return;
            }
            if (!originalInfo.hasBestHashPrivilege()) {
                ToastUtil.showToastText(AppState.getContext(), originalInfo.getBestHashPrivilegeToast());
                return;
            }
            if (!getSegueConfig().isBestHashAvailable()) {
                ToastUtil.showToastText(AppState.getContext(), "暂不支持原伴唱切换");
                return;
            }
            if (originalToggle.getTag() instanceof Boolean) {
                updateOriginalToggle(!(Boolean) originalToggle.getTag());
            } else {
                updateOriginalToggle(true);
            }
        }
    }

    /**
     * Stops playback while the views are still referenced, drops the config and merge listener,
     * and finally dismisses the dialog, which also stops the recorder.
     */
    @Override
    public void onDestroy() {
        stopPlaybackState();
        super.onDestroy();
        segueConfig = null;
        mergeListener = null;
        dismissProgressDialog();
    }
}
