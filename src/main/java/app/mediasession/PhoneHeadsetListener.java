/*
 * Turns audio focus changes, call state changes and headset, Bluetooth and ad sound broadcasts
 * into pause, duck, resume and volume restore actions on whichever player owns playback. Focus and
 * call callbacks do no work themselves: each cancels the pending instructions of its kind and
 * posts a numbered instruction, after resumeDelayMs, to instructionHandler, whose
 * handleInstruction dispatches to the private handlers, so a burst of events leaves only the last
 * one to run. Pausing records in resumeAfterFocusGain and headsetInsertedWhenPhoning whether
 * playback should come back, and doResumePlay consumes and clears both on a focus gain. isPhoning
 * is read and written under phoneLock. Callers register the receiver and phone listener and
 * request focus, then abandon focus and unregister to stop.
 */
package app.mediasession;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.eq.zipinstall.DownloadPolicy;
import app.welberex.control.WelbeRexDataManager;
import app.keyevent.MediaButtonTracker;
import app.playback4.PlaybackControl;
import app.radio.playback.PlaybackFacade;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.framework.common.utils.stacktrace.InstructionHandler;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.UrlPlayerManager;
import com.zaltatro.framework.thirdplayer.ThirdPlaybackServiceUtil;
import device.info.DeviceInfo2;
import system.lockscreen.LockScreenSupport;

public class PhoneHeadsetListener {
    private final String tag = "PhoneHeadsetListener";
    private BroadcastReceiver headsetReceiver;
    private PhoneStateListener phoneStateListener;
    private Context context;
    private AudioManager audioManager = null;
    /**
     * An empty array used only as the monitor that guards isPhoning.
     */
    private final byte[] phoneLock;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * True only while a focus request was granted; abandonAudioFocus2 releases focus only when it
     * is set.
     */
    private boolean hasAudioFocus;
    private boolean lossFocusTransient = false;
    /**
     * Whether the next focus gain should restart playback. pausePlayback sets it;
     * requestAudioFocus2, cancelResumeAfterFocusGain, a headset plug during a call and every
     * doResumePlay run past its call check clear it.
     */
    private boolean resumeAfterFocusGain = false;
    private boolean isPhoning = false;

    /**
     * Whether a wired headset was in when playback was last paused; doResumePlay skips resuming if
     * the headset was in then and is out now.
     */
    private boolean headsetInsertedWhenPhoning = false;
    // Set while the volume is lowered after a duck focus loss
    private boolean volumeReduced = false;
    /**
     * Tracks the call state subscription, so unregisterPhoneListener unsubscribes only after a
     * subscription succeeded.
     */
    private boolean phoneListenerRegistered = false;
    /**
     * Static, so every construction overwrites it from config (default 100 ms) for all instances.
     * It is the delay for focus and call instructions; volume restores always wait 700 ms.
     */
    private static int resumeDelayMs = 100;
    public PhoneHeadsetListener(Context context) {
        hasAudioFocus = false;
        this.audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                PlayerLogger.logSimple(tag, "onAudioFocusChange: " + focusChange);
                // 1, -1, -2 and -3 are the AudioManager values AUDIOFOCUS_GAIN, AUDIOFOCUS_LOSS,
                // AUDIOFOCUS_LOSS_TRANSIENT and AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK. Each non-duck
                // branch first drops pending resume and loss instructions (ids 1, 3 and 4), so
                // only the newest focus event runs.
                if (focusChange == 1) {
                    instructionHandler.removeInstructions(1);
                    instructionHandler.removeInstructions(3);
                    instructionHandler.removeInstructions(4);
                    instructionHandler.sendEmptyInstructionDelayed(INSTRUCTION_GET_FOCUS_AND_RESUME_PLAY, resumeDelayMs);

                    // A duck left the volume lowered, so any earlier pending restore is replaced
                    // by one 700 ms from now.
                    if (volumeReduced) {
                        instructionHandler.removeInstructions(2);
                        instructionHandler.sendEmptyInstructionDelayed(INSTRUCTION_RESUME_VOLUME, 700);
                    }
                } else if (focusChange == -1) {
                    instructionHandler.removeInstructions(1);
                    instructionHandler.removeInstructions(3);
                    instructionHandler.removeInstructions(4);
                    instructionHandler.sendEmptyInstructionDelayed(INSTRUCTION_LOST_AUDIO_FOCUS, resumeDelayMs);
                } else if (focusChange == -2) {
                    instructionHandler.removeInstructions(1);
                    instructionHandler.removeInstructions(3);
                    instructionHandler.removeInstructions(4);
                    instructionHandler.sendEmptyInstructionDelayed(INSTRUCTION_LOST_AUDIO_FOCUS_TImed, resumeDelayMs);
                } else if (focusChange == -3) {
                    // Ducking is handled at once on the callback's thread, not through the
                    // handler.
                    PhoneHeadsetListener.this.onDuckFocusLoss();
                }
            }
        };
        this.isPhoning = false;
        this.headsetInsertedWhenPhoning = false;
        this.phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(tag, ("PhoneStateListener: onCallStateChanged: state = " + state + ", incomingNumber = " + incomingNumber));
                }
                PlayerLogger.logSimple(tag, "phone state: " + state);
                // Ringing and off-hook both mean a call. Either state cancels pending phone
                // instructions (ids 5 and 6) before posting, so only the latest state is acted on.
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING: {
                        instructionHandler.removeInstructions(6);
                        instructionHandler.removeInstructions(5);
                        instructionHandler.sendEmptyInstructionDelayed(INSTRUCTION_PHONE_ON, resumeDelayMs);
                        break;
                    }
                    case TelephonyManager.CALL_STATE_IDLE: {
                        instructionHandler.removeInstructions(6);
                        instructionHandler.removeInstructions(5);
                        instructionHandler.sendEmptyInstructionDelayed(INSTRUCTION_PHONE_IDLE, resumeDelayMs);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
        this.phoneLock = new byte[0];
        this.isPhoning = false;
        this.headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("wqiu_full_ad", "action: " + action);
                }
                // Every action is ignored until the playback service is connected.
                if (PlaybackServiceUtil.isServiceConnected()) {
                    if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                        int state = intent.getIntExtra("state", 0);
                        PlayerLogger.logSimple(tag, "HEADSET_PLUG: " + state);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(tag, ("Intent.ACTION_HEADSET_PLUG: state = " + state));
                        }
                        // A nonzero state extra means a headset was plugged in; an unplug (state
                        // 0) does nothing in this branch.
                        if (state != 0) {
                            onHeadsetOn(c);
                            MediaButtonTracker.getInstance().recordTapAction();
                        }
                    } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                        PlayerLogger.logSimple(tag, "BECOMING_NOISY");
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(tag, "AudioManager.ACTION_AUDIO_BECOMING_NOISY");
                        }
                        PhoneHeadsetListener.this.pauseOnBecomingNoisy();
                        MediaButtonTracker.getInstance().markDisconnect();
                    } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                        // -1 is the default when the state extra is absent, so it never matches
                        // STATE_CONNECTED.
                        int blueState = IntentExtras.getIntExtra(intent, BluetoothA2dp.EXTRA_STATE, -1);
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        StringBuilder sb = new StringBuilder();
                        sb.append("Bluetooth state:" + blueState);
                        if (device != null) {
                            sb.append("#" + device.getAddress());
                        }
                        // A connected A2DP device switches the Dolby endpoint to the non-speaker
                        // value 2; other Bluetooth states are only logged.
                        if (blueState == BluetoothProfile.STATE_CONNECTED) {
                            MediaButtonTracker.getInstance().onPlayTrigger(sb.toString());
                            PhoneHeadsetListener.this.setNewDolbyParam(false);
                        }
                        PlayerLogger.logSimple(tag, sb.toString());
                    } else if ("PLAYER_FULL_AD_TURN_OFF_SOUND".equals(action)) {
                        if (volumeReduced) {
                            instructionHandler.removeInstructions(2);
                            instructionHandler.sendEmptyInstructionDelayed(INSTRUCTION_RESUME_VOLUME, 700);
                        }
                    } else if ("PLAYER_FULL_AD_TURN_ON_SOUND".equals(action)) {
                        PhoneHeadsetListener.this.onDuckFocusLoss();
                    }
                }
            }
        };
        this.volumeReduced = false;
        this.context = context;
        this.instructionHandler = new DelayedInstructionHandler("PhoneAndHeadset$back");
        resumeDelayMs = ConfigManager2.getInstance().
                getInt(CommonConfigKeys.playAudiofocusDelayTime, 100);
    }

    /**
     * The check and the set happen under phoneLock, so repeated ringing and off-hook events pause
     * playback only once per call; only the phone idle instruction clears isPhoning.
     */
    private void onPhoning() {
        synchronized (this.phoneLock) {
            if (this.isPhoning) {
                return;
            }
            this.isPhoning = true;
        }
        PlayerLogger.logSimple(tag, "onPhoning");
        WelbeRexDataManager.setDeviceIdle(true);
        pausePlayback(89);
    }

    /**
     * The resume flag is ORed with its previous value, so a second pause while already paused does
     * not forget that playback should come back. For owner state 0 it also needs a non-negative
     * position and interrupts not ignored: playing at position 0 with interrupts honoured gives
     * true, and the same with interrupts ignored gives false.
     */
    private void pausePlayback(int pauseFrom) {
        if (PlayControlHelper.getState() == 0) {
            this.resumeAfterFocusGain = ((PlaybackServiceUtil.isPlaying()
                    || this.resumeAfterFocusGain) || isSpecialPlayerActive())
                    && (PlaybackServiceUtil.getCurrentPosition() >= 0) 
                    && !PlaybackServiceUtil.isInterruptIgnored();
        } else if (PlayControlHelper.getState() == 1) {
            this.resumeAfterFocusGain = PlaybackFacade.isShuffleOn() || this.resumeAfterFocusGain;
        } else if (PlayControlHelper.getState() == 21) {
            this.resumeAfterFocusGain = ThirdPlaybackServiceUtil.isPlaying12() || this.resumeAfterFocusGain;
        }
        // A snapshot that doResumePlay compares against the headset state at resume time.
        this.headsetInsertedWhenPhoning = isWiredHeadsetOn4();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(tag, ("pausePlay isHeadsetInsertedWhenPhoning : " + this.headsetInsertedWhenPhoning + ", mResumeAfterFocusGain:" + resumeAfterFocusGain));
        }

        // With interrupts ignored or keep-playing set, the flags are still updated but nothing is
        // paused; the notification refresh below runs either way.
        if (!PlaybackServiceUtil.isInterruptIgnored()
                && !PlaybackServiceUtil.isKeepPlayingOnInterrupt()) {
            pausePlayingAudio(pauseFrom);
        }
        refreshPlaybackNotification();
    }

    /**
     * Pauses every player path, not only the current owner: the main service, the
     * ThirdPlaybackServiceUtil player when the owner state is 21, video playback through a local
     * and a global broadcast, and the other players below.
     */
    private void pausePlayingAudio(int pauseFrom) {
        PlaybackServiceUtil.pause(pauseFrom);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, ("pausePlayingAudio currentOwner: " + PlayControlHelper.getState()));
        }
        if (PlayControlHelper.getState() == 21) {
            ThirdPlaybackServiceUtil.pausePlayback();
        }
        BroadcastUtils.sendBroadcast(new KGIntent("mv_headsetoff_pause_mvplay"));
        BroadcastUtils.sendGlobalBroadcast(new KGIntent("kma_mv_headsetoff_pause_mvplay"));
        PlaybackFacade.stopPlayback7();
        PlaybackControl.stopRingPlayer();
        UrlPlayerManager.getInstance().pauseUrlPlayback();
        PlaybackServiceUtil.pausePriribexForeground();
    }

    /**
     * Marks volume as reduced even when no branch below lowers anything. The factor is 1/5 = 0.2,
     * passed as a speed rather than a volume for the priribex player type 5.
     */
    private void reduceVolumeForLossAudioFocus() {
        volumeReduced = true;
        if (PlaybackServiceUtil.isPlaying()) {
            if (PlaybackServiceUtil.isPriribexPlayerMode() && PlaybackServiceUtil.getPriribexPlayerType() == 5) {
                PlaybackServiceUtil.setPlaybackSpeed(1.0f / 5);
            } else {
                PlaybackServiceUtil.setPlayerVolume(1.0f / 5);
            }
        } else {
            // With the main player idle, the lowered rate goes to whichever of the other two
            // players is active, checked in this order.
            if (PlaybackFacade.isShuffleOn()) {
                PlaybackFacade.setPlaybackSpeed3(1.0f / 5);
            } else if (PlaybackControl.isPlaybackActive3()) {
                PlaybackControl.setPlaybackSpeed4(1.0f / 5);
            }
        }
        PlayerLogger.logSimple(tag, "reduceVolumeForLossAudioFocus:"
                + SystemUtils.getCurrentMusicVolume(context));
    }


    /**
     * Resumes playback on whichever player currently owns the playback.
     */
    private void resumePlayAudio() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, ("resumePlayAudio getCurrentOwner: " + PlayControlHelper.getState()));
        }
        if (PlayControlHelper.getState() == 0) {
            PlaybackServiceUtil.resetPauseReason();
            PlaybackServiceUtil.play();
        } else if (PlayControlHelper.getState() == 1) {
            PlaybackFacade.startPlayback();
        } else if (PlayControlHelper.getState() == 21) {
            ThirdPlaybackServiceUtil.startPlayback();
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(tag, ("resumePlayAudio: " + SystemUtils.getCurrentMusicVolume(context)));
    }

    /**
     * volumeReduced is cleared only in a branch that restores something. If no player is active it
     * stays true, so a later focus gain or ad sound off action schedules another restore.
     */
    private void resumeVolumeForGetAudioFocus() {
        if (PlaybackServiceUtil.isPlaying()) {
            if (PlaybackServiceUtil.isPriribexPlayerMode() && PlaybackServiceUtil.getPriribexPlayerType() == 5) {
                PlaybackServiceUtil.setPlaybackSpeed(1.0f);
            } else {
                PlaybackServiceUtil.setPlayerVolume(1.0f);
            }
            volumeReduced = false;
        } else {
            if (PlaybackFacade.isShuffleOn()) {
                PlaybackFacade.setPlaybackSpeed3(1.0f);
                volumeReduced = false;
            } else if (PlaybackControl.isPlaybackActive3()) {
                PlaybackControl.setPlaybackSpeed4(1.0f);
                volumeReduced = false;
            }
        }
        PlayerLogger.logSimple(tag, "resumeVolumeForGetAudioFocus:"
                + SystemUtils.getCurrentMusicVolume(context));
    }

    /**
     * Focus state 0 is the only value this class broadcasts; it is sent on transient and permanent
     * loss.
     */
    private void sendAudioFocusChangeBroadcast() {
        Intent audioFocusChangeIntent = new KGIntent("action_audio_focus_change");
        audioFocusChangeIntent.putExtra("keyAudioFocusState", 0);
        BroadcastUtils.sendBroadcast(audioFocusChangeIntent);
    }

    private void setNewDolbyParam(boolean isSpeakerphoneOn) {
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple(tag, "setNewDolbyParam  isSpeakerphoneOn:" + isSpeakerphoneOn);
        }
        // Endpoint 1 is used for speaker output and 2 for any other output.
        PlaybackServiceUtil.setDolbyEndpoint((isSpeakerphoneOn ? 1 : 2));
    }

    private void refreshPlaybackNotification() {
        // A live priribex session is ended and notification 1002 removed; a non-live one that is
        // playing is only paused.
        if (PlaybackServiceUtil.isPriribexMode()){
            if(PlaybackServiceUtil.isPriribexLive()){
                PlaybackServiceUtil.setPriribexState(false, 4);
                NotificationHelper.getInstance().removeNotify(1002);
            }else if(PlaybackServiceUtil.isPriribexPlaying()){
                PlaybackServiceUtil.pausePriribex();
            }
        }
    }

    /**
     * pauseFrom 17 marks a transient loss and uses the continue-play preference; any other value
     * stores the loss time and uses the ads switch preference instead. Playback pauses when the
     * chosen preference is off, or when the lock screen check or the force stop flag is set, so a
     * true preference alone does not keep playback running.
     */
    private void doOnLossFocus(int pauseFrom) {
        boolean isAllowContinuePlayWhenInterrupt;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, ("doOnLossFocus pauseFrom:" + pauseFrom));
        }
        if (17 == pauseFrom) {
            isAllowContinuePlayWhenInterrupt =
                    DefaultPrefs.getInstance().isContinuePlayModeAboveOne();
        } else {
            DefaultPrefs.getInstance().setLossAudioFocusTime(System.currentTimeMillis());
            isAllowContinuePlayWhenInterrupt =
                    DefaultPrefs.getInstance().isAdsSwitchOn();
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(tag, "doOnLossFocus pauseFrom:%s, isAllowContinuePlayWhenInterrupt:%s", pauseFrom, isAllowContinuePlayWhenInterrupt);
        }
        if (!isAllowContinuePlayWhenInterrupt
                || LockScreenSupport.isHuaweiLockScreen()
                || DownloadPolicy.isForceStop()) {
            pausePlayback(pauseFrom);
        }

    }

    /**
     * Looked up lazily. If the lookup throws, the exception is reported, null is returned and the
     * next call tries again, so callers must check for null.
     */
    private AudioManager getAudioManager() {
        if (audioManager == null) {
            try {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            } catch (Throwable t) {
                DebugLog.reportException(t);
            }
        }
        return audioManager;
    }

    private void initNewDolbyParam() {
        boolean isSpeakerphoneOn = SystemUtils.isSpeakerOutput(AppState.getContext());
        PlayerLogger.logSimple(tag, "initNewDolbyParam  isSpeakerphoneOn:" + isSpeakerphoneOn);
        setNewDolbyParam(isSpeakerphoneOn);
    }

    private boolean isSpecialPlayerActive() {
        return PlaybackServiceUtil.isPriribexPlayerMode()
                && PlaybackServiceUtil.isPriribexPlaying();
    }

    /**
     * Treats a missing AudioManager as no wired headset.
     */
    private boolean isWiredHeadsetOn4() {
        if (getAudioManager() == null) {
            return false;
        }
        return getAudioManager().isWiredHeadsetOn();
    }

    /**
     * Marks the device idle only when something is playing, but pauses all players regardless,
     * then points the Dolby endpoint at the speaker.
     */
    private void pauseOnBecomingNoisy() {
        if (PlaybackServiceUtil.isPlaying()) {
            WelbeRexDataManager.setDeviceIdle(true);
        }
        pausePlayingAudio(90);
        setNewDolbyParam(true);
    }

    /**
     * During a call, plugging in a headset clears the resume flag, so playback stays paused when
     * the call ends; outside a call, a live priribex session gets full volume back.
     */
    private void onHeadsetOn(Context c) {
        PlayerLogger.logSimple(tag, "onHeadsetOn");
        if (!this.isPhoning) {
            if (PlaybackServiceUtil.isPriribexLive()) {
                PlaybackServiceUtil.setPlayerVolume(1.0f);
            }
        } else {
            this.resumeAfterFocusGain = false;
        }
        setNewDolbyParam(false);
    }

    /**
     * If doOnLossFocus let playback continue, the service is still playing and the
     * pause-focus-transient flag is set in the shared environment.
     */
    private void onTransientFocusLoss() {

        lossFocusTransient = true;
        WelbeRexDataManager.setDeviceIdle(true);
        doOnLossFocus(17);

        sendAudioFocusChangeBroadcast();

        if (PlaybackServiceUtil.isPlaying()) {
            CommonEnvManager.setPauseFocusTransient(true);
        }
    }

    /**
     * Ducks only while audio is actually playing; the restore comes from a later focus gain or ad
     * sound off action.
     */
    private void onDuckFocusLoss() {
        if (PlaybackServiceUtil.isAudioPlaying()) {
            lossFocusTransient = true;
            reduceVolumeForLossAudioFocus();
        }
    }

    /**
     * Registers globally and then sets the Dolby endpoint from the current output, since the
     * receiver only reports later changes.
     */
    public void registerHeadsetReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.android.alarmclock.ALARM_ALERT");
        iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        iFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        iFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        iFilter.addAction("PLAYER_FULL_AD_TURN_OFF_SOUND");
        iFilter.addAction("PLAYER_FULL_AD_TURN_ON_SOUND");
        BroadcastUtils.registerGlobalReceiver(headsetReceiver, iFilter);
        initNewDolbyParam();
    }

    public void registerPhoneListener() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "register PhoneListener...");
        }
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr != null) {
            try {
                // 32 is PhoneStateListener.LISTEN_CALL_STATE; a thrown exception leaves the
                // listener marked unregistered.
                DeviceInfo2.listenPhoneState(telMgr, phoneStateListener, 32);
                this.phoneListenerRegistered = true;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(tag, "do register PhoneListener...");
                }
            } catch (Exception e) {
                this.phoneListenerRegistered = false;
            }
        }
    }

    public void requestAudioFocus2() {
        if (getAudioManager() == null) {
            return;
        }
        // Stream 3 is STREAM_MUSIC and hint 1 is AUDIOFOCUS_GAIN, and a return of 1 is
        // AUDIOFOCUS_REQUEST_GRANTED. A fresh request discards any pending resume and the force
        // stop flag.
        int ret = getAudioManager().requestAudioFocus(audioFocusListener, 3, 1);
        resumeAfterFocusGain = false;
        hasAudioFocus = ret == 1;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(tag, ("requestAudioFocus..." + hasAudioFocus));
        }
        DownloadPolicy.forceStop = false;
    }

    public void cancelResumeAfterFocusGain() {
        this.resumeAfterFocusGain = false;
    }

    public void unregisterHeadsetReceiver() {
        try {
            // Any exception from unregistering is swallowed, so teardown continues.
            BroadcastUtils.unregisterGlobalReceiver(headsetReceiver);
        } catch (Exception e) {
        }
    }

    public void unregisterPhoneListener() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "unRegister PhoneListener...");
        }
        // While a call is active the listener stays subscribed, so the idle state can still reach
        // it and clear isPhoning.
        if (isPhoning()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, "isPhoning return...");
            }
        } else {
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telMgr != null && this.phoneListenerRegistered) {
                // 0 is LISTEN_NONE, which stops call state callbacks.
                DeviceInfo2.listenPhoneState(telMgr, phoneStateListener, 0);
                this.phoneListenerRegistered = false;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(tag, "do unRegister PhoneListener...");
                }
            }
        }
    }

    public void abandonAudioFocus2() {
        if (getAudioManager() == null) {
            return;
        }
        if (hasAudioFocus) {
            getAudioManager().abandonAudioFocus(audioFocusListener);
            hasAudioFocus = false;
        }
    }

    public boolean isPhoneListenerRegistered() {
        return phoneListenerRegistered;
    }

    public boolean isPhoning() {
        boolean z;
        synchronized (phoneLock) {
            z = isPhoning;
        }
        return z;
    }

    /**
     * Runs on a focus gain and returns at once during a call. Otherwise it resumes only if a pause
     * asked for it and the headset has not been unplugged since: paused with a headset in and
     * unplugged during the call gives true and false, so nothing resumes. The force stop flag is
     * cleared before and after, and both resume flags are reset on every run past the call check,
     * so one pause resumes at most once.
     */
    public void doResumePlay() {
        synchronized (phoneLock) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, ("doResumePlay isPhoning= " + this.isPhoning + " ,onLossFocusTransient=" + this.lossFocusTransient));
            }
            if (isPhoning) {
                return;
            }
            this.isPhoning = false;
        }
        if (DownloadPolicy.isForceStop()) {
            DownloadPolicy.forceStop = false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "doResumePlay: isInsertedHeadset=" + isWiredHeadsetOn4() + ",isHeadsetInsertedWhenPhoning : " + headsetInsertedWhenPhoning + ",mResumeAfterFocusGain : " + resumeAfterFocusGain
                    + ",getCurrVolume : " + SystemUtils.getCurrentMusicVolume(context) + ",forceStop : " + DownloadPolicy.forceStop);
        }
        if (!DownloadPolicy.forceStop && ((isWiredHeadsetOn4() || !headsetInsertedWhenPhoning) && resumeAfterFocusGain)) {
            resumePlayAudio();
            if (WelbeRexComUtils.isWelbeRexActive()) {
                WelbeRexController.getInstance().next();
            }
        }
        if (DownloadPolicy.forceStop) {
            DownloadPolicy.forceStop = false;
        }
        this.resumeAfterFocusGain = false;
        this.headsetInsertedWhenPhoning = false;
    }

    /**
     * A ringing or off-hook call means the loss came from a call, so it goes through onPhoning.
     * Otherwise it is treated as a permanent loss with pauseFrom 88, and an idle call state also
     * posts the phone idle instruction to clear any stale isPhoning.
     */
    public void onPermanentFocusLoss() {
        int callState = DeviceInfo2.getCallState2(context);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(tag, ("Phone CallState : " + callState));
        }
        switch (callState) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING: {
                onPhoning();
                break;
            }
            default: {
                doOnLossFocus(88);
                if (callState == TelephonyManager.CALL_STATE_IDLE) {
                    instructionHandler.removeInstructions(6);
                    instructionHandler.sendEmptyInstructionDelayed(INSTRUCTION_PHONE_IDLE, resumeDelayMs);
                }
                break;
            }
        }
        refreshPlaybackNotification();
        sendAudioFocusChangeBroadcast();
    }

    /**
     * The callbacks' removeInstructions calls use these ids as bare literals 1 to 6, so changing a
     * value here needs the same change there.
     */
    private static final int INSTRUCTION_GET_FOCUS_AND_RESUME_PLAY = 1;
    private static final int INSTRUCTION_RESUME_VOLUME = 2;
    private static final int INSTRUCTION_LOST_AUDIO_FOCUS = 3;
    private static final int INSTRUCTION_LOST_AUDIO_FOCUS_TImed = 4;
    private static final int INSTRUCTION_PHONE_ON = 5;
    private static final int INSTRUCTION_PHONE_IDLE = 6;
    public DelayedInstructionHandler instructionHandler;

    // Runs the delayed focus and phone state work off the caller's thread
    private class DelayedInstructionHandler extends InstructionHandler {

        public DelayedInstructionHandler(String threadName) {
            super(threadName);
        }

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            // Each case calls its matching handler. Phone idle only clears isPhoning; resuming
            // after a call waits for a focus gain.
            switch (instruction.what) {
                default:
                    break;
                case INSTRUCTION_GET_FOCUS_AND_RESUME_PLAY:
                    doResumePlay();
                    break;
                case INSTRUCTION_RESUME_VOLUME:
                    resumeVolumeForGetAudioFocus();
                    break;
                case INSTRUCTION_LOST_AUDIO_FOCUS:
                    onPermanentFocusLoss();
                    break;
                case INSTRUCTION_LOST_AUDIO_FOCUS_TImed:
                    onTransientFocusLoss();
                    break;
                case INSTRUCTION_PHONE_ON: {
                    onPhoning();
                    break;
                }
                case INSTRUCTION_PHONE_IDLE:
                    synchronized (phoneLock) {
                        if (isPhoning) {
                            isPhoning = false;
                        }
                    }
                    break;
            }
        }
    }


}
