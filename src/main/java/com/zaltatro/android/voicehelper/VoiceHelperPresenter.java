/*
 * Runs one voice request: it owns the optional microphone recording, feeds audio to the shared
 * VoiceRecognizer, and turns recognizer events into view updates, spoken replies, callback
 * notifications and trace reports. init() stores the request settings and a weak reference to the
 * activity, and the view is attached separately through setVoiceView. startRecognize() pauses
 * playback after remembering its state, records only for state 0, and starts recognition with
 * recognizeListener. After a reply is spoken, ttsListener restores playback. Errors and
 * cancellation stop recording and release the recognizer.
 */
package com.zaltatro.android.voicehelper;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.voicehelper.api.model.VoiceMeta;
import com.zaltatro.android.voicehelper.dingdang.model.DDVoiceMeta;
import com.zaltatro.android.voicehelper.record.VoiceHelperAudioRecord;
import com.zaltatro.android.voicehelper.view.IVoiceHelperView;
import app.dialog3.MessageDialog;
import app.radio.playback.PlaybackFacade;
import app.stats.EasyTraceReporter;
import app.tvs.VoiceRecognizer;
import app.user.CommonEnvManager;
import com.zaltatro.common.dialog8.DialogStatisticsListener;
import com.zaltatro.common.permission.PermissionActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.SourceTagTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import voicetrace.VoiceTraceLogger;

import java.lang.ref.WeakReference;

public class VoiceHelperPresenter implements VoiceHelperAudioRecord.AudioRecordListener {
    /**
     * Guards creating and clearing audioRecord so a stop cannot interleave with a start.
     */
    private final Object recordLock = new Object();
    private IVoiceHelperView voiceView;
    /**
     * Weak so the presenter does not keep a finished activity alive; each use checks get() for
     * null.
     */
    private WeakReference<AbsBaseActivity> activityRef;
    private VoiceHelperAudioRecord audioRecord;
    private AiVoiceCallback voiceCallback;
    /**
     * Rebuilt in init() only when a VoiceMeta is given; otherwise the earlier value, or null, goes
     * to the recognizer.
     */
    private DDVoiceMeta ddVoiceMeta;
    private int recognizeState;
    private boolean recognizeFlag;
    private boolean screenOff;

    public VoiceHelperPresenter(AbsBaseActivity activity, VoiceMeta voiceMeta, int recognizeState,boolean
            recognizeFlag, AiVoiceCallback callback) {
        init(activity, voiceMeta, recognizeState, recognizeFlag, callback);
    }

    /**
     * All three recorder error callbacks are handled the same way, in onRecordError.
     */
    @Override
    public void onInitError(String msg) {
        onRecordError();
    }

    @Override
    public void onStartError(int code, String msg) {
        onRecordError();
    }

    @Override
    public void onRuntimeError(String msg) {
        onRecordError();
    }

    @Override
    public void onVolumeLevel(final int value) {
        if (voiceView != null && activityRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (voiceView != null) {
                        voiceView.showVolume(value);
                    }
                }
            });
        }
    }

    /**
     * Recorder data takes the same path to the recognizer as audio fed in through
     * VoiceDialogManager.feedAudio.
     */
    @Override
    public void onAudioData(byte[] data, int length) {
        feedAudio(data, length);
    }


    public void feedAudio(byte[] audio, int length) {
        VoiceRecognizer.getInstance().feedAudio(audio, length);
    }

    
    /**
     * screenOff is later sent as the screen state in every trace report.
     */
    public void setVoiceView(IVoiceHelperView voiceView, boolean screenOff) {
        if (this.voiceView != null) {
            this.voiceView = null;
        }
        this.screenOff = screenOff;
        this.voiceView = voiceView;
    }

    private VoiceRecognizeListener recognizeListener = new VoiceRecognizeListener() {
        @Override
        public void onListenStart() {
            if (voiceView != null) {
                voiceView.setLoading(true);
            }
            // At listen start this speaks the fixed not-heard text and stops recording. In elderly
            // mode it reports a failed recognition with the time elapsed since
            // getRecognizeStartTime().
            playTts("我听不清你在说什么", ttsListener);
            stopRecording();
            if (voiceCallback != null) {
                voiceCallback.onVoiceStop();
            }
            if(VoiceDialogManager.getInstance().isElderlyMode()){
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.ELDERLY_VOICE_RECOGNIZE)
                        .setFs("识别失败")
                        .setSpt(String.valueOf(System.currentTimeMillis() - VoiceDialogManager.getInstance().getRecognizeStartTime())));
            }
        }

        @Override
        public void onListenStop() {
        }

        @Override
        public void onFinalResult(VoiceRecognizeResult result) {
            if (voiceView != null) {
                voiceView.showListening();
            }
            // A null result or action is treated as a cancellation: recording stops, the view is
            // dropped and the recognizer is released.
            if (result == null || result.getAction() == null) {
                onRecognizeCancelled();
                return;
            }
            // Clearing auto play while radio is active stops restorePlayback's second branch from
            // starting playback after the reply.
            if (PlaybackFacade.isRadioActive()) {
                CommonEnvManager.setAutoPlayEnabled(false);
            }
            // A pause command is spoken without ttsListener, so playback is not restored
            // afterwards.
            if (result.isPauseCommand()) {
                playTts(result.getActionText(), null);
            } else {
                playTts(result.getActionText(), ttsListener);
            }
            // The action runs only while the activity is still alive; the intent report is sent
            // either way.
            if (activityRef.get() != null) {
                result.getAction().execute(activityRef.get());
            }
            if (!TextUtils.isEmpty(result.getAction().getIntent())) {
                EasyTraceReporter.reportDefault(new SourceTagTask(FunctionPart1.VOICE_ACTION_INTENT).setScreenState(screenOff ? "息屏" : "亮屏").setSvar1(VoiceDialogManager.getInstance().getModeTitle()).setSvar2(result.getAction().getIntent()));
            }
        }

        @Override
        public void onPartialText(final String text, final boolean isFinal) {
            if (activityRef.get() != null && voiceView != null) {
                activityRef.get().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (voiceView != null) {
                            voiceView.showResult(text, isFinal);
                        }
                    }
                });

            }
            // A final text means speech has ended, so recording stops and the callback is told the
            // voice input is over.
            if (isFinal) {// 话已经说完了
                stopRecording();
                if (voiceCallback != null) {
                    voiceCallback.onVoiceStop();
                }
                EasyTraceReporter.reportDefault(new SourceTagTask(FunctionPart1.VOICE_SPEECH_END).setScreenState(screenOff ? "息屏" : "亮屏").setSvar1(VoiceDialogManager.getInstance().getModeTitle()).setSvar2(text));
                if(VoiceDialogManager.getInstance().isElderlyMode()){
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.ELDERLY_VOICE_RECOGNIZE)
                            .setFs("识别成功")
                            .setSvar1(text)
                            .setSpt(String.valueOf(System.currentTimeMillis() - VoiceDialogManager.getInstance().getRecognizeStartTime())));
                }
            }
        }

        @Override
        public void onRecognizeResult(VoiceRecognizeResult resultCode) {
            // A nonzero error code uses the error message. Code 0 with an empty message uses the
            // network error text, and any text still empty falls back to the not-heard text. For
            // example, code 5 with an empty message ends with the not-heard text.
            String errorText = "";
            if(resultCode.getErrorCode() != 0){
                errorText = resultCode.getErrorMessage();
            }else if(TextUtils.isEmpty(resultCode.getErrorMessage())){
                errorText = "网络异常，请重试";
            }else{
                errorText = resultCode.getErrorMessage();
            }
            if(TextUtils.isEmpty(errorText)){
                errorText = "我听不清你在说什么";
            }
            if (voiceView != null) {
                voiceView.showText(errorText);
            }
            playTts(errorText, ttsListener);
            EasyTraceReporter.reportDefault(new SourceTagTask(FunctionPart1.VOICE_RECOGNIZE_FAIL).setScreenState(screenOff ? "息屏" : "亮屏").setSvar1(VoiceDialogManager.getInstance().getModeTitle()).setSvar2(errorText));
        }
    };

    /**
     * Playback is restored after a spoken reply whether speaking completed or failed.
     */
    private TtsListener ttsListener = new TtsListener() {
        @Override
        public void onComplete() {
            restorePlayback();
        }

        @Override
        public void onError() {
            restorePlayback();
        }
    };

    /**
     * Stops recording, reports the error to the callback and releases the recognizer. Then, on the
     * UI thread, it sets the view idle and shows a dialog whose button opens the permission
     * settings. The dialog is skipped when there is no view or activity.
     */
    public void onRecordError(){
        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("voice helper","onRecordError");
        }
        stopRecording();
        if(voiceCallback != null){
            voiceCallback.onVoiceError();
        }
        VoiceRecognizer.getInstance().release();
        if(voiceView != null && activityRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (voiceView != null) {
                        voiceView.showIdle();
                    }
                    final Activity activity = activityRef.get();
                    MessageDialog messageDialog = new MessageDialog(activity, new DialogInfoBean("D-753"));
                    messageDialog.setCloseAutoDismiss(true);
                    messageDialog.setMessage("录音失败,请允许Vemus未音获得手机录音权限再操作");
                    messageDialog.setTitleVisible(false);
                    messageDialog.setPositiveHint("立即设置");
                    messageDialog.setButtonMode(2);
                    messageDialog.setNegativeHint("我知道了");

                    messageDialog.setOnDialogClickListener(new DialogStatisticsListener(messageDialog) {

                        @Override
                        public void onPositiveClick() {
                            super.onPositiveClick();
                            PermissionActivity.permissionSetting(activity, null);
                        }
                    });
                    messageDialog.askShowWillBeBlock();
                }
            });
        }
    }

    /**
     * Sets loading and then drops the view, so later recognizer events stop updating it until
     * setVoiceView is called again.
     */
    public void onRecognizeCancelled() {
        stopRecording();
        if (voiceCallback != null) {
            voiceCallback.onVoiceStop();
        }
        VoiceRecognizer.getInstance().release();
        if (voiceView != null) {
            voiceView.setLoading(true);
            voiceView = null;
        }
    }

    /**
     * Can be called again on the same presenter for a new request; voiceView and screenOff are
     * left as they were. The sample rate is upper-cased, so a given VoiceMeta must supply a
     * non-null one.
     */
    public void init(AbsBaseActivity activity, VoiceMeta voiceMeta, int recognizeState, boolean recognizeFlag, AiVoiceCallback callback) {
        if (voiceMeta != null) {
            this.ddVoiceMeta = new DDVoiceMeta();
            this.ddVoiceMeta.setCompress(voiceMeta.getCompress());
            this.ddVoiceMeta.setChannel(voiceMeta.getChannel());
            this.ddVoiceMeta.setSampleRate(voiceMeta.getSampleRate().toUpperCase());
        }
        this.recognizeState = recognizeState;
        this.recognizeFlag = recognizeFlag;
        this.voiceCallback = callback;
        this.activityRef = new WeakReference<AbsBaseActivity>(activity);
    }

    
    public void finishVoice() {
        VoiceRecognizer.getInstance().finishAudio();
    }

    /**
     * Pauses playback and stops any recording, then asks the recognizer to parse a fixed text
     * query instead of listening, using the same listener.
     */
    public void startJayChouRecognize() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "startCheckJayChouSongList");
        }
        savePlaybackState();
        stopRecording();
        VoiceRecognizer.getInstance().parseText("周杰伦", recognizeListener);
    }

    /**
     * State 3 uses the fixed text query and state 0 records from the microphone. Other states
     * start recognition without local recording, so their audio reaches the recognizer only
     * through feedAudio.
     */
    public void startRecognize() {
        if (recognizeState == 3) {
            startJayChouRecognize();
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice helper", "startRecognize mRecognizeState");
            }
            VoiceTraceLogger.getInstance().trace("VoiceHelperPresenter.startRecognize");
            savePlaybackState();
            // Stopping first closes any earlier recorder before a new one is created.
            stopRecording();

            if (recognizeState == 0){
                startRecording();
            }

            VoiceRecognizer.getInstance().startRecognize(ddVoiceMeta, recognizeFlag, recognizeListener);
        }
    }

    /**
     * A new recorder is made for each request, with this presenter as its listener, so audio and
     * errors come back through the callbacks above.
     */
    private void startRecording() {
        synchronized (recordLock) {
            audioRecord = new VoiceHelperAudioRecord();
            audioRecord.setListener(this);
            audioRecord.init();
            audioRecord.startRecording();
        }
    }

    /**
     * The check outside the lock skips locking when nothing is recording; the check inside stops
     * two callers from stopping the same recorder twice.
     */
    private void stopRecording() {
        if (audioRecord != null) {
            synchronized (recordLock) {
                if (audioRecord != null) {
                    audioRecord.stopRecording();
                    audioRecord = null;
                }
            }
        }
    }

    private void playTts(String tts, TtsListener listener) {
        VoiceRecognizer.getInstance().speak(tts, listener);
    }

    /**
     * Stores whether music was playing (tip flag) and whether shuffle was on (auto play flag)
     * before pausing both playback paths; restorePlayback reads these flags.
     */
    private void savePlaybackState() {
        CommonEnvManager.setTipEnabled(PlaybackServiceUtil.isPlayingNow());
        CommonEnvManager.setAutoPlayEnabled(PlaybackFacade.isShuffleOn());
        PlaybackServiceUtil.pause(12);
        PlaybackFacade.pausePlayback();
    }

    /**
     * Resumes playback if it was playing before and has not restarted. Otherwise it starts
     * playback when the auto play flag is set and shuffle is now off.
     */
    private void restorePlayback() {
        if (CommonEnvManager.isTipEnabled() && !PlaybackServiceUtil.isPlayingNow()) {
            PlaybackServiceUtil.resumePlayback();
        } else if (CommonEnvManager.isAutoPlayEnabled() && !PlaybackFacade.isShuffleOn()) {
            PlaybackFacade.startPlayback();
        }
    }
}
