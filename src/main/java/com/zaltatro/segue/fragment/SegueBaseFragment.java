/*
 * Runs the shared lifecycle of a recording screen around a SegueRecordDelegate. onViewCreated
 * keeps the screen on, registers a local headset-control receiver and a global headset-plug
 * receiver, and builds the delegate and helpers. It also reads songId from the arguments. The
 * receivers, play-state changes, the Back key and handler messages all act on segueController,
 * branching on its segueMode (0, 1 or 2), and rely on fields set in onViewCreated. refreshEarback
 * drives the earback view and EarbackController together, enabling them only with a wired headset
 * in mode 1. onDestroyView releases the helpers, deactivates earback and unregisters both
 * receivers.
 */
package com.zaltatro.segue.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.player.kugouplayer.KTVAudioManager;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.playerencounter.PlayerEncounterSongRecordSptFragment;
import com.zaltatro.segue.listener.SegueDelegateListener;

import app.apm3.ApmReporter;
import app.context2.AppState;
import app.audio3.PlaybackServiceFacade;
import app.broadcast.BroadcastUtils;
import app.task3.PlayerEvent;
import app.util8.KtvConfigVariants;
import app.recordplay.DownloadSongHelper;
import app.ktv.segue.EarbackController;
import app.ktv.segue.SegueLyricDelegate2;
import app.ktv.segue.SegueRecordDelegate;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * k歌底层Fragement
 */
public class SegueBaseFragment extends PlayerEncounterSongRecordSptFragment implements
        SegueDelegateListener {

    /**
     * Created in initSegueController; its segueMode decides how broadcasts, play-state changes,
     * the Back key, earback taps and headset plugging behave.
     */
    protected SegueRecordDelegate segueController;
    /**
     * Filled from the fragment arguments in onViewCreated; stays 0 when there are no arguments or
     * the key is absent.
     */
    protected long songId = 0;
    /**
     * Paired with earbackView: refreshEarback opens or deactivates it each time it shows or hides
     * the view.
     */
    private EarbackController earbackHelper;
    private ImageViewCompat earbackView;

    /**
     * Created in onViewCreated and released in onDestroyView when set.
     */
    protected DownloadSongHelper recordHelper;

    //需要释放资源
    private HeadsetPlugReceiver headsetReceiver = null;
    /**
     * The controller's media refresh task, run whenever handler message 43159 arrives; messages
     * 161 and 166 remove queued 43159 messages so it does not run after them.
     */
    private Runnable pendingRunnable;

    /**
     * Called from onViewCreated before the controller exists. The control receiver uses local
     * broadcasts and the headset plug receiver uses system-wide ones, and both are kept in fields
     * so unregisterReceivers can undo them.
     */
    private void registerReceivers() {

        // 各种广播监听
        controlReceiver = new ControlCommandReceiver();
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("com.zaltatro.ktv.action.action_headset_control");
        BroadcastUtils.registerLocalReceiver(controlReceiver, commandFilter);

        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        BroadcastUtils.registerGlobalReceiver(headsetReceiver, headsetFilter);
    }

    private BroadcastReceiver controlReceiver;

    /**
     * Each receiver is nulled after unregistering, so a second call does nothing.
     */
    private void unregisterReceivers() {
        if (headsetReceiver != null) {
            BroadcastUtils.unregisterGlobalReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (controlReceiver != null) {
            BroadcastUtils.unregisterReceiver(controlReceiver);
            controlReceiver = null;
        }
    }

    /**
     * Protected, so a subclass may replace it, but it must still assign segueController, which the
     * rest of the class dereferences.
     */
    protected void initSegueController(View root) {
        segueController = new SegueRecordDelegate(this, false);

        segueController.attachView(root);

        addDelegate(segueController);
    }

    private class ControlCommandReceiver extends
            BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.zaltatro.ktv.action.action_headset_control")) {
                // Outside the system variant, every headset control broadcast first pauses the
                // playback service, even when the mode check below then returns early.
                if (!KtvConfigVariants.isSystemVariant()) {
                    PlaybackServiceUtil.pausePlayback4();
                }
                // Commands are acted on only in mode 2; in other modes the broadcast has no
                // further effect here.
                if (segueController.segueMode != 2) {
                    return;
                }
                String command = intent.getStringExtra("command");
                // Both toggle strings map to togglePlayback; a command matching no branch is
                // ignored.
                if ("togglepause".equals(
                        command)
                        || "com.zaltatro.android.music.musicservicecommand.togglepause.from.noti".equals(
                        command)) {
                    segueController
                            .togglePlayback();

                } else if ("pause".equals(command)) {
                    segueController
                            .resumePlayback();
                } else if ("stop".equals(command)) {
                    segueController
                            .stopPlaybackState();
                } else if ("play".equals(command)) {
                    segueController
                            .openSegueResult(false);
                }
            }
        }
    }

    @Override
    public void onPlayStateChange(int playStateCode, String playStateName) {
        super.onPlayStateChange(playStateCode, playStateName);
        // Play-state changes are ignored while the fragment is not resumed.
        if (!resumed) {
            return;
        }
        // Only state code 1 is handled: mode 1 stops recording, mode 2 sets segment state 1 and
        // shows the paused UI, and otherwise a standalone controller saves the playback queue
        // state.
        if (playStateCode == 1) {
            if (segueController.segueMode == 1) {
                segueController.stopRecording(false);

            } else if (segueController.segueMode == 2) {
                PlaybackServiceFacade.setSegmentState(1);
                segueController.showPausedState(true);

            } else if (segueController.isStandalone()) {
                PlaybackServiceUtil.saveQueueState();
            }
        }
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a state extra are ignored; state 0 and 1 set progress offset 0 and
            // 1, and any other value does nothing.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    PlaybackServiceFacade.setProgressOffset(0);
                    // With the headset just unplugged, refreshEarback finds no wired headset, so
                    // it hides the view and deactivates earback.
                    refreshEarback(false);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    PlaybackServiceFacade.setProgressOffset(1);
                    // On plug-in, earback is refreshed and opened only in mode 1.
                    if (segueController != null && segueController.segueMode == 1) {
                        refreshEarback(false);
                        //耳返
                        earbackHelper.openEarback();
                    }
                }
            }
        }
    }

    /**
     * Example: wired headset on, samples not (current 1, forced 3), controller present, mode 1
     * gives a visible view, opened earback and restored volume; if any one condition fails, it
     * hides and deactivates instead.
     */
    private void refreshEarback(boolean delay) {
        boolean isWiredOn = DeviceInfoUtils.isWiredHeadsetOn3(AppState.getContext());
        boolean isSpeexEnable = true;
        // Speex counts as disabled only when the current sample is 1 and the forced sample is 3.
        if (KTVAudioManager.getCurrentUseSample() == 1
                && KTVAudioManager.getForceUseSample()
                == 3) {
            isSpeexEnable = false;
        }
        if (!isWiredOn || !isSpeexEnable
                || segueController == null
                || segueController.segueMode != 1) {
            earbackView.setVisibility(View.INVISIBLE);
            earbackHelper.deactivateEarback();
            return;
        }
        // With delay true (the message 163 path) the calling thread sleeps 200 ms before showing;
        // an interrupt is printed and the method carries on.
        if (delay) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        earbackView.setVisibility(View.VISIBLE);
        earbackHelper.openEarback();
        earbackHelper.restoreVolume();
    }

    @Override
    public SegueLyricDelegate2 getSegueCallback() {
        return null;
    }

    @Override
    public Bundle getSegueArguments() {
        return null;
    }

    @Override
    public void onSegueReset() {

    }

    @Override
    public void onSegueHidden() {

    }

    @Override
    public int getStatusBarActionType() {
        return 3;
    }

    @Override
    protected String getTraceScene() {
        return "";
    }

    @Override
    public boolean hasKtvMiniBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean isEarbackAllowed() {
        return false;
    }

    @Override
    public boolean canSlide() {
        return false;
    }


    @Override
    public void onDestroyView() {
        // Releases the download helper, deactivates earback, unregisters both receivers and drops
        // the keep-screen-on flag, each step guarded against null.
        super.onDestroyView();
        if (recordHelper != null) {
            recordHelper.release();
        }
        if (earbackHelper != null) {
            earbackHelper.deactivateEarback();
        }
        unregisterReceivers();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In any mode other than 0, Back is consumed and handed to confirmExit instead of leaving
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && (segueController != null
                && segueController.segueMode != 0)) {
            segueController.confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Together with onResume, this keeps the screen on only while the fragment is resumed.
        super.onPause();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onResume() {
        // Restores the flag that onPause cleared; onViewCreated also sets it once.
        super.onResume();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // 决定错误上报使用哪种APM类型，默认false
    public boolean isErrorReportEnabled() {
        // Subclass hook: returning true sends play errors to SEGUE_ALT_PLAY_ERROR instead of
        // SEGUE_PLAY_ERROR.
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages are dropped for a null message, once the fragment is no longer alive, or before
        // segueController exists.
        if (null == msg || !isAlive() || segueController == null) {
            return;
        }
        switch (msg.what) {
            case 161:
                // Cancels any queued media refresh before finishing the recording.
                getHandler().removeMessages(43159);
                segueController.finishRecording();
                break;
            case 163:
                segueController.onRecordPrepared();
                // Passes delay true, so this handler blocks for 200 ms before showing earback.
                refreshEarback(true);
                segueController.scheduleRefresh();
                break;
            case 43159:
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                }
                break;
            case 164:
                if (earbackView != null) {
                    earbackView.setVisibility(View.INVISIBLE);
                }
                break;

            case 165:
                segueController.showLoadingState(false);
                break;

            case 166:
                segueController.showPausedState(false);
                getHandler().removeMessages(43159);
                break;

            case 167:
                segueController.showPausedState(false);
                break;

            // Example: arg1 -38 and arg2 0 record "error:-38extra:0". This message reports code 06
            // and message 168 reports code 05, and both then stop recording.
            case 2578:
                if (isErrorReportEnabled()) {
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEGUE_ALT_PLAY_ERROR, "para1", "error:" + msg.arg1 + "extra:" + msg.arg2);
                    ApmReporter.report(ApmDataEnum.SEGUE_ALT_PLAY_ERROR, "06", 1, true);
                } else {
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEGUE_PLAY_ERROR, "para1", "error:" + msg.arg1 + "extra:" + msg.arg2);
                    ApmReporter.report(ApmDataEnum.SEGUE_PLAY_ERROR, "06", 1, true);
                }
                segueController.stopRecording(false);
                break;
            case 168:
                if (isErrorReportEnabled()) {
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEGUE_ALT_PLAY_ERROR, "para1", "error:" + msg.arg1 + "extra:" + msg.arg2);
                    ApmReporter.report(ApmDataEnum.SEGUE_ALT_PLAY_ERROR, "05", 1, true);
                } else {
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEGUE_PLAY_ERROR, "para1", "error:" + msg.arg1 + "extra:" + msg.arg2);
                    ApmReporter.report(ApmDataEnum.SEGUE_PLAY_ERROR, "05", 1, true);
                }
                segueController.stopRecording(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        registerReceivers();
        initSegueController(view);

        recordHelper = new DownloadSongHelper(this, activity);
        earbackHelper = new EarbackController(activity);
        pendingRunnable = segueController.getMediaRefreshRunnable();

        // The layout must contain ktv_record_earback as an ImageViewCompat, or this cast fails.
        earbackView = (ImageViewCompat) view.findViewById(R.id.ktv_record_earback);
        earbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping earback shows the tip popup only in mode 1.
                if (segueController != null && segueController.segueMode == 1) {
                    segueController.showTipPopup(earbackView, earbackHelper);
                }
            }
        });


        // 获取传入songId
        Bundle args = getArguments();
        if (args != null) {
            // Reads the long stored under FLAG_SEGUE_FROM_MESSAGE_USERID, defaulting to 0.
            songId = args.getLong(KtvIntent.FLAG_SEGUE_FROM_MESSAGE_USERID, 0);
        }
    }

    public void onSkinChanged(PlayerEvent event) {
        // Skipped while paused3 is set or once the fragment is no longer alive.
        if (paused3 || !isAlive()) {
            return;
        }
        if (earbackView != null && earbackView.isShown()) {
            Object[] objects = event.objs;
            // Needs at least two objects, and objs[1] must be a Boolean: true tints with the skin
            // COMMON_WIDGET colour, false with skin_secondary_text, both using SRC_ATOP.
            if (objects != null && objects.length >= 2) {
                if ((Boolean) objects[1]) {
                    earbackView.setColorFilter(new PorterDuffColorFilter(SkinManager.getInstance().getColor
                            (SkinColorKey.COMMON_WIDGET), PorterDuff.Mode.SRC_ATOP));
                } else {
                    earbackView.setColorFilter(new PorterDuffColorFilter(activity.getResources().getColor(R
                            .color.skin_secondary_text), PorterDuff.Mode.SRC_ATOP));
                }
            }
        }
    }

    @Override
    public void hideEarbackView() {
        // Null-guarded, since the view exists only after onViewCreated.
        if (earbackView != null) {
            earbackView.setVisibility(View.INVISIBLE);
        }
    }
}
