/*
 * Singleton entry point for voice song requests. start() ignores rapid repeat taps, checks a
 * remote config switch, network access and whether the top fragment or activity allows voice, then
 * either opens a dialog at once or asks for the microphone permission first. startDialog() keeps
 * one presenter, rebinds it to the current activity and shows a drive-mode, regular or keyguard
 * dialog depending on the recognize state and the lock screen. While a dialog is up, feedAudio()
 * passes audio and a volume level to the presenter. release() dismisses the dialogs and drops the
 * presenter, and setVoiceFinished() tells the recognizer that input has ended.
 */
package com.zaltatro.android.voicehelper;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;

import voicedialog.DriveModeVoiceDialog;
import voicedialog.KeyguardVoiceDialog;
import voicedialog.VoiceHelperDialog;

import app.dialog3.MessageDialog;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.voice.VoicePlayer;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.voicehelper.api.model.VoiceMeta;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.dialog8.DialogStatisticsListener;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Permission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import resids.StringRes;
import voicetrace.VoiceTraceLogger;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jaltador.small.Plugin;

public class VoiceDialogManager {
	/**
	 * voiceDialog is rebuilt when isDismissed() reports true; the drive-mode and keyguard dialogs
	 * are built once and then reused.
	 */
	private VoiceHelperDialog voiceDialog;
	private DriveModeVoiceDialog driveModeDialog;
	private SecureRandom secureRandom;
	private MessageDialog permissionDialog;
	private KeyguardVoiceDialog keyguardDialog;
	/**
	 * Handed to whichever dialog is shown through setPresenter. startDialog reinitialises an
	 * existing presenter rather than replacing it, and release() nulls it so the next startDialog
	 * builds a fresh one.
	 */
	private VoiceHelperPresenter presenter;
	/**
	 * Volatile so the double-checked locking in getInstance() publishes a fully constructed object
	 * to other threads.
	 */
	private static volatile VoiceDialogManager instance = null;

	/**
	 * isElderlyMode() treats 2 as a further mode; start() resets the value to 0 on every call.
	 */
	private int mode = 0;// 0 非车联模式 1 车联模式

	/**
	 * Wall-clock time of the last start() call that got past the 800 ms debounce.
	 */
	private long lastStartTime;

	public long getRecognizeStartTime() {
		return recognizeStartTime;
	}

	/**
	 * Read by the presenter's elderly-mode reports to compute how long recognition took.
	 */
	private long recognizeStartTime;

	private VoiceDialogManager(){

	}

	/**
	 * The unsynchronized check avoids taking the lock once the instance exists; the second check
	 * inside the lock stops two racing threads from each creating one.
	 */
	public static VoiceDialogManager getInstance(){
		if(instance == null) {
			synchronized (VoiceDialogManager.class) {
				if (instance == null) {
					instance = new VoiceDialogManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns false when the top fragment implements IVoiceNotSupporter, or when the class name of
	 * the top fragment or top activity starts with a filtered plugin's package name. A null
	 * fragment or activity skips its check, so with neither available voice counts as supported.
	 */
	private static boolean isVoiceSupportedHere() {
		//不支持语音点歌的模块
		Plugin[] filterPlugins = { Plugin.ANDROIDFANXING, Plugin.ANDROIDKUQUN, Plugin.ANDROIDKTV, Plugin .ANDROIDLYRICMAKER};
		AbsFrameworkFragment topFragment = TopFragmentProvider.getCurrentFragment();
		if (topFragment != null) {
			if (topFragment instanceof IVoiceNotSupporter) {
				return false;
			}
			for (Plugin filterPlugin : filterPlugins) {
				if (topFragment.getClass().getName().startsWith(filterPlugin.getPackageName())) {
					return false;
				}
			}
		}
		//在不是fragment的地方点语音
		Activity activity =  ActivityHolder.getInstance().getTopActivity();
		if(activity != null){
			for (Plugin filterPlugin : filterPlugins) {
				if (activity.getClass().getName().startsWith(filterPlugin.getPackageName())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Runs when the permission request is granted. If the rationale dialog appeared first,
	 * runOnOtherThread is already true and the callback was cancelled, so no dialog is opened.
	 */
	private void onPermissionGranted(AtomicBoolean runOnOtherThread, AbsBaseActivity activity, VoiceMeta
			voiceMeta, int recognizeState, boolean mIsNoPlayPage, AiVoiceCallback callback, String buscode,
									 List<String> permissions) {
		if (!runOnOtherThread.get()) {
			VoiceDialogManager.this.startDialog(activity, voiceMeta, recognizeState, mIsNoPlayPage, callback);
		}
	}

	private void showPermissionDialog(Activity activity) {
		showRecordDialog(activity, 0);
	}

	/**
	 * Scene 1 shows a one-button notice that recording needs the app in the foreground; any other
	 * scene shows the recording-failed message with a settings button. The dialog object is built
	 * once and only its text, buttons and listener are changed per call.
	 */
	private void showRecordDialog(final Activity activity, int scene) {
		if (permissionDialog == null) {
			permissionDialog = new MessageDialog(activity, new DialogInfoBean("D-922"));
			permissionDialog.setCloseAutoDismiss(true);
			permissionDialog.setTitleVisible(false);
		}
		//后台录音情况，将弹窗文案变化
		if (scene == 1) {
			permissionDialog.setMessage("由于系统限制，需要保持打开Vemus未音应用，才能录音并进行语音点歌");
			permissionDialog.setButtonMode(0);
			permissionDialog.setNegativeHint("我知道了");
		} else {
			permissionDialog.setMessage("录音失败,请允许Vemus未音获得手机录音权限再操作");
			permissionDialog.setPositiveHint("立即设置");
			permissionDialog.setButtonMode(2);
			permissionDialog.setNegativeHint("我知道了");

			permissionDialog.setOnDialogClickListener(new DialogStatisticsListener(permissionDialog) {

				@Override
				public void onPositiveClick() {
					super.onPositiveClick();
					// setAction replaces the MAIN action given to the constructor, so the activity
					// is resolved by the custom action string.
					Intent intent = new Intent("android.intent.action.MAIN");
					intent.setAction("show_record_permission");
					intent.setFlags(336592896);
					activity.startActivity(intent);
				}
			});
		}
		permissionDialog.askShowWillBeBlock();
	}

	/**
	 * Synchronized together with feedAudio, release and setVoiceFinished so the presenter is not
	 * swapped while audio is being fed. Returns before notifying the callback when the keyguard
	 * service is unavailable.
	 */
	private synchronized void startDialog(final AbsBaseActivity activity, VoiceMeta voiceMeta, final int
			recognizeState, boolean mIsNoPlayPage, AiVoiceCallback callback) {
		KeyguardManager km = (KeyguardManager) AppState.getContext().getSystemService
				(Context.KEYGUARD_SERVICE);
		if(km == null){
			return;
		}
		PowerManager pm = (PowerManager) AppState.getContext().getSystemService(Context
				.POWER_SERVICE);
		// isInteractive() is false while the screen is off.
		boolean isScreenOff = !pm.isInteractive();

		if (callback != null) {
			callback.onVoiceStart();
		}
		//是否该放到线程里
		if (presenter == null) {
			presenter = new VoiceHelperPresenter(activity, voiceMeta, recognizeState, mIsNoPlayPage, callback);
		} else {
			presenter.init(activity, voiceMeta, recognizeState, mIsNoPlayPage, callback);
		}

		// The keyguard dialog is used only when the screen is off and the keyguard restricts
		// input; otherwise state 3 gets the drive-mode dialog and every other state the regular
		// dialog.
		if(!isScreenOff || !km.inKeyguardRestrictedInputMode()){
			if(recognizeState == 3){
				if(driveModeDialog == null) {
					driveModeDialog = new DriveModeVoiceDialog(activity, new DialogInfoBean("D-921"));
				}
				driveModeDialog.setPresenter(presenter);
				driveModeDialog.show();
			}else{
				// A dismissed regular dialog is replaced so that it binds to the current activity;
				// its show listener only records trace timing.
				if (voiceDialog == null || voiceDialog.isDismissed()) {
					voiceDialog = new VoiceHelperDialog(activity);
					voiceDialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {
							VoiceTraceLogger.getInstance().trace("VoiceHelperDialog onShow");
							if (DebugLog.anyLogEnabled) {
								DebugLog.logDebugPair("voice-trace-time", "VoiceHelperDialog onShow, voicetime = "
										+ System.currentTimeMillis());
							}
						}
					});
				}
				voiceDialog.setPresenter(presenter);
				voiceDialog.show();
			}
		}else{
			if (keyguardDialog == null) {
				keyguardDialog = new KeyguardVoiceDialog(activity);

			}
			keyguardDialog.setPresenter(presenter);
			keyguardDialog.show();
		}
	}
	/**
	 * Forwards a chunk to the recognizer through the presenter, then reports a volume level;
	 * nothing happens without a presenter, and audio must be non-null because its length is read.
	 * An amplitude of 0 becomes a random level from 20 to 33 (nextInt(33) gives 0..32, and modulo
	 * 14 gives 0..13). Any other value becomes 10·log10, so 1000 gives 30.
	 */
	public synchronized void feedAudio(byte[] audio, int micAmplitude) {
		if (presenter != null) {
			presenter.feedAudio(audio, audio.length);
			if (micAmplitude == 0) {
				if (secureRandom == null) {
					secureRandom = new SecureRandom();
				}
				micAmplitude = 20 + (secureRandom.nextInt(33) % 14);
			} else {
				micAmplitude = (int) (10d * Math.log10((double) micAmplitude));
			}
			presenter.onVolumeLevel(micAmplitude);
		}
	}


	//启动voice
	public void start(VoiceMeta voiceMeta, int recognizeState, boolean mIsNoPlayPage,AiVoiceCallback callback) {
		// mode is reset before the debounce check, so even a rejected call clears drive or elderly
		// mode.
		mode = 0;
		// Calls within 800 ms of the last accepted start are dropped, and Math.abs also covers a
		// clock set backwards. With the last start at 10 000 ms, a call at 10 500 ms returns here
		// while one at 10 900 ms goes on.
		if(Math.abs(System.currentTimeMillis() - lastStartTime) < 800){
			return;
		}
		lastStartTime = System.currentTimeMillis();
		mode = 0;
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("voice-dialog", "VoiceDialogManager onStart");
		}
		VoiceTraceLogger.getInstance().reset();//重置VoiceTraceLogger

        // The feature runs only when the config value is exactly the string "1"; a missing value
        // also turns it off.
        if (!"1".equals(ConfigManager2.getInstance()
        		.getValue(KGConfigKeys.listenSwitchparamM1EarphoneVoiceCtrl))) {
			//不允许，tips，并退出
			ToastUtil.showToast(AppState.getContext(), "语音点歌功能暂时关闭，敬请期待");
			return;
		}
		if (!SystemUtils.checkNetworkState(AppState.getContext())) {
			// Playback is paused for the spoken prompt and resumed on completion only if it was
			// playing beforehand.
			final boolean finalIsPlaying = PlaybackServiceUtil.isPlayingNow();
			PlaybackServiceUtil.pause(11);
			VoicePlayer.play("radio/audio/vh_net_error.mp3", new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (finalIsPlaying) {
					    PlaybackServiceUtil.resumePlayback();
					}
				}
			});
			ToastUtil.showToastMessage(AppState.getContext(), "未找到可用的网络连接");
			return;
		}
		if (!isVoiceSupportedHere()) {
			final boolean finalIsPlaying = PlaybackServiceUtil.isPlayingNow();
			PlaybackServiceUtil.pause(11);
			VoicePlayer.play("radio/audio/vh_no_support.mp3", new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (finalIsPlaying) {
						PlaybackServiceUtil.resumePlayback();
					}
				}
			});
			ToastUtil.showToastMessage(AppState.getContext(), "当前板块暂不支持语音点歌");
			return;
		}

		AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
		// The dialogs need the AbsBaseActivity hosting the top fragment; without one start() gives
		// up with only a debug log.
		if(fragment == null || fragment.getActivity() == null || !(fragment.getActivity() instanceof AbsBaseActivity)){
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("voice-dialog", "onStart 异常");
			}
			return;
		}

		final AbsBaseActivity activity = (AbsBaseActivity) fragment.getActivity();
		//不用请求权限
		if (recognizeState != 0) {
			startDialog(activity, voiceMeta, recognizeState, mIsNoPlayPage, callback);
		} else if (Build.VERSION.SDK_INT >= 29 && !KGSystemUtil.isForegroundOnForeProcess()) {
			//android 10 后台不能录音
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("voice-dialog", "当前版本不允许后台录音，请把Vemus未音置于前台再操作。");
			}
			// On Android 10 and later recording is refused while the app is in the background, so
			// the callback is cancelled on a worker thread and the foreground notice (scene 1) is
			// shown instead.
			ThreadUtils2.runOnWorkerThread(new Runnable() {
				@Override
				public void run() {
					if(callback != null) {
						callback.onVoiceCancel();
					}
				}
			});
			showRecordDialog(activity, 1);
		} else {

			// Set by the rationale listener; the grant handler then skips startDialog because the
			// callback was already cancelled.
			final AtomicBoolean runOnOtherThread = new AtomicBoolean(false);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("voice-dialog", "!KGPermission.hasPermissions KGPermission.start");
			}
			// Requests the microphone group. A denial cancels the callback and shows the
			// permission dialog (scene 0); a grant opens the voice dialog. The business code
			// passed to the rationale depends on driving mode.
			KGPermission
					.with(activity)
					.runtime()
					.permission(Permission.Group.MICROPHONE)
					.rationale(new KGCommonRational.Builder(activity)
							.setTitleResId(StringRes.string_rational_permission_group_microphone_title)
							.setContentResId(StringRes.string_rational_permission_group_microphone_message)
							.setLocationResId(R.string.tt_message_for_dismissing_required_permission)
							.setBusinessCodeAndCallback(true, isDrivingMode() ?
                                    "39c65eae-e578-11eb-9208-04ed3390f172" : "eacb19e1-e577-11eb-81a0-04ed3390f172", null)
							.setOnRationalDialogShowListener(new KGCommonRational.OnPermissionListener() {
								@Override
								public void callback() {
									runOnOtherThread.set(true);
									ThreadUtils2.runOnWorkerThread(new Runnable() {
										@Override
										public void run() {
											if(callback != null) {
												callback.onVoiceCancel();
											}
										}
									});
								}
							})
							.build()
					)
					.onDenied(new Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {
							ThreadUtils2.runOnWorkerThread(new Runnable() {
								@Override
								public void run() {
									if(callback != null) {
										callback.onVoiceCancel();
									}
								}
							});
							VoiceDialogManager.this.showPermissionDialog(activity);
						}
					})
					.onGranted((buscode, permissions) -> onPermissionGranted(runOnOtherThread,
							activity,voiceMeta,recognizeState,mIsNoPlayPage,callback, buscode, permissions)
					)
					.start();
		}
	}

	/**
	 * Starts from the voice history id and is overwritten by the drive or elderly title. Both read
	 * the same mode value, so at most one applies. The presenter sends the result as svar1 in its
	 * trace reports.
	 */
	public String getModeTitle() {
		String title = CommonEnvManager.getVoiceHistoryId();
		if (isDrivingMode()) {
			title = "驾驶模式";
		}
		if (isElderlyMode()) {
			title = "老年模式";
		}
		return title;
	}

	//是否是车联模式
	public boolean isDrivingMode() {
		return mode == 1;
	}

	//是否是老年模式
	public boolean isElderlyMode() {
		return mode == 2;
	}

	/**
	 * Dismisses each dialog created so far and cancels the presenter, which stops recording and
	 * releases the recognizer.
	 */
	public synchronized void release() {
		if (voiceDialog != null) {
			voiceDialog.dismiss(true);
		}
		if (driveModeDialog != null) {
			driveModeDialog.dismiss(true);
		}

		if (keyguardDialog != null) {
			keyguardDialog.dismiss(true);
		}
		if (presenter != null) {
			presenter.onRecognizeCancelled();
			presenter = null;
		}
	}

	/**
	 * Tells the recognizer that no more audio follows; does nothing when there is no presenter.
	 */
	public synchronized void setVoiceFinished() {
		VoiceTraceLogger.getInstance().trace("setVoiceFinished");
		if (presenter != null) {
			presenter.finishVoice();
		}
	}
}
