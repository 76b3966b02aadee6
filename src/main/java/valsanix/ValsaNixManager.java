/*
 * Runs one recorder session at a time on top of BaseRecorderManager. The segmented start methods
 * reset state, choose an output format from the path's suffix, register recorderMark with
 * PlayControlHelper and hand the base class a numbered temp segment in the target's directory. A
 * Timer calls stopValsaNix2 after the requested duration. stopValsaNix2 stops the recorder and
 * renames or merges the segments into destPath. Depending on recordPath's suffix, it then reports
 * the file at once or starts a MediaMergeHelper conversion whose completion callback reports it.
 * RTMP starts attach the recorder to one of two AudioRouter instances and are ended by
 * finishPendingStop or finishPendingStopForType, and the flags ready, stopped and playerStopped
 * are shared by every start and stop path.
 */
package valsanix;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.android.app.eq.accompany.AccompanyLocalHelper;
import com.zaltatro.common.player.kugouplayer.FileSegment;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.player.manager.BaseRecorderManager;
import com.zaltatro.common.player.manager.IMediaConvertStateListener;
import com.zaltatro.common.player.manager.IRecordStateListener;
import com.zaltatro.common.player.manager.MediaMergeHelper;
import com.zaltatro.common.player.manager.RecordStateListenerAdapter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.framework.service.valsanix.OnValsaNixListener;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import kglog.LogHelper;
import app.tallerel.AudioRouter;
import recordconfig.RecordTypeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that drives recording on the base recorder. KG recordings write numbered temp
 * segments, which stopValsaNix2 renames or merges into one file. RTMP recordings attach the
 * recorder to an AudioRouter sender. Each method first offers its call to SwordProxy; when that
 * reports it supported, the method returns at once with the proxy's result and skips the body.
 */
public class ValsaNixManager extends BaseRecorderManager {

	/**
	 * Set by the constructor and used only to read headset state when a recording starts.
	 */
	private Context context;
	/**
	 * Built lazily by getInstance with the application context from AppState.
	 */
	private static ValsaNixManager instance;

	/**
	 * Temp segment the recorder is writing now; stopValsaNix2 appends it to segments before
	 * renaming or merging.
	 */
	private FileSegment currentSegment = null;
	/**
	 * Finished segments for the current session; cleared by resetValsaNixWithRestore and at the
	 * end of stopValsaNix2.
	 */
	private ArrayList<FileSegment> segments;
	/**
	 * Final output path of the segmented recording, taken from the pcmRecordPath argument; for an
	 * ".m4a" target this already carries the added ".pcm".
	 */
	private String destPath = null;
	/**
	 * Parent directory of destPath, where generateRecordPath places the temp segments.
	 */
	private String recordDir = null;
	/**
	 * Number used for the next temp segment name; starts at 1, is increased after each name is
	 * generated, and goes back to 1 on reset and stop.
	 */
	private int segmentIndex = 1;

	/**
	 * Auto-stop timer created by scheduleAutoStop and released by cancelTimer.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;

	private Timer delayTimer = null;
	private TimerTask delayTimerTask = null;

	/**
	 * False from a start call until onRecordComplete, a finishPendingStop variant, a reset or a
	 * native error sets it back; isReady returns it.
	 */
	private boolean ready = true;
	// 录音线程是否已经停止
	private boolean stopped = true;
	// 播放器是不是停止了
	private boolean playerStopped = true;

	/**
	 * Path the recorder actually writes, which may be the caller's path with ".pcm" or ".amr"
	 * added; stopValsaNix2 removes a ".pcm" suffix so the listener later gets the converted path.
	 */
	private String recordPath;

	/**
	 * Listener that receives start, progress, error and file-ready events; every call to it
	 * catches RemoteException so a failed callback does not break the recording flow.
	 */
	private OnValsaNixListener recordListener;

	/**
	 * Set when the native start event arrives; onRecordComplete reports the current time minus
	 * this value as the duration.
	 */
	private long startTime;
	/**
	 * Shared by all callers; startRtmpRecordForType and finishPendingStopForType act only when
	 * their type argument equals it.
	 */
	public static int recordType = 1;

	/**
	 * Added to the base manager in the constructor, so events from the native recorder reach the
	 * fields and the listener of this singleton.
	 */
	private IRecordStateListener recordStateListener = new RecordStateListenerAdapter() {

		@Override
		public void onStartRecord() throws RemoteException {
			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy0Arg(this, 348124279789093L).isSupported) {
				return;
			}
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoAndFile("ValsaNixManager", "onStartRecord()");
			}
			// The duration is measured from the native start event, not from the start call, so
			// the waits in the start path are left out.
			startTime = System.currentTimeMillis();
			if (recordListener != null) {
				try {
					recordListener.onRecordStart();
				} catch (RemoteException e) {
					DebugLog.reportException(e);
				}
			}
		}

		@Override
		public void onCompletion() throws RemoteException {
			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy0Arg(this, 348128574756390L).isSupported) {

			}
		}

		@Override
		public void onError(int what, int extra) throws RemoteException {

			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy2Arg(what, extra, this, 348132869723687L).isSupported) {
				return;
			}

			if (DebugLog.debugEnabled) {
				DebugLog.logInfoAndFile("ValsaNixManager", "onError what = "
						+ what + ", extra = " + extra);
			}
			// A native error ends the session. The flags go back to idle, so a later stopValsaNix2
			// returns early and isReady reports true.
			ready = true;
			stopped = true;
			// The recorder mark is removed only when the playback service is connected and reports
			// the recorder as occupied; otherwise membership is left as it is.
			if (PlaybackServiceUtil.isServiceConnected()) {
				if (PlaybackServiceUtil.isRecordOccupied()) {
					PlayControlHelper.removeMember(recorderMark);
				}

			}

			if (recordListener != null) {
				try {
					recordListener.onRecordError(what, extra);
				} catch (RemoteException e) {
					DebugLog.reportException(e);
				}
			}
		}

		@Override
		public void onInfo(int what, int extra) throws RemoteException {

			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy2Arg(what, extra, this, 348137164691488L).isSupported) {
				return;
			}

			if (DebugLog.debugEnabled) {
				DebugLog.logInfoAndFile("ValsaNixManager", "onInfo() what = "
						+ what + ", extra = " + extra);
			}

			// The native what and extra values go to the listener unchanged as progress.
			if (recordListener != null) {
				try {
					recordListener.onRecordProgress(what, extra);
				} catch (RemoteException e) {
					DebugLog.reportException(e);
				}
			}
		}

		@Override
		public void onPause() throws RemoteException {
			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy0Arg(this, 348119984821796L).isSupported) {

			}
		}

		@Override
		public void onPrepared() throws RemoteException {
			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy0Arg(this, 348115689854499L).isSupported) {
				return;
			}

			// The inherited start() runs here, when the recorder reports it is prepared, and not
			// in the start methods themselves.
			ValsaNixManager.this.start();
		}
	};

	/**
	 * Registered by startConvert just before a conversion starts. It finishes the session when the
	 * conversion that stopValsaNix2 started for a ".pcm" recording completes.
	 */
	private IMediaConvertStateListener convertStateListener = new IMediaConvertStateListener.MediaConvertStateListenerStub() {

		@Override
		public void onConvertCompleted() throws RemoteException {

			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy0Arg(this, 348171524430368L).isSupported) {
				return;
			}

			if (DebugLog.debugEnabled) {
				DebugLog.logInfoAndFile("ValsaNixManager",
						"mediaConvertStateListener onComplection");
			}
			// Unregisters itself first, then calls onRecordComplete, which reports recordPath; by
			// this time stopValsaNix2 has already removed the ".pcm" suffix.
			MediaMergeHelper.unregisterConvertListener(convertStateListener);
			onRecordComplete();
		}

		@Override
		public void onError(int what, int extra) throws RemoteException {

			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy2Arg(what, extra, this, 348175819397665L).isSupported) {
				return;
			}

			if (DebugLog.debugEnabled) {
				DebugLog.logInfoAndFile("ValsaNixManager",
						"mediaConvertStateListener onError what = " + what
								+ ", extra = " + extra);
			}
			// On a conversion error only the recorder mark is removed; onRecordComplete is not
			// called, so ready stays false and no file-ready event is sent.
			PlayControlHelper.removeMember(recorderMark);
		}

		@Override
		public void onPrepared() throws RemoteException {
			if (SwordSwitches.switches4 != null
					&& SwordProxy.proxy0Arg(this, 348167229462567L).isSupported) {
				return;
			}
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoAndFile("ValsaNixManager",
						"mediaConvertStateListener onPrepared");
			}
		}
	};

	/**
	 * Resumes playback only when a play source exists and the playback service says the pause came
	 * from recording, so playback the user paused stays paused.
	 */
	private void restorePlayback() {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy0Arg(this, 348111394887202L).isSupported) {
			return;
		}

		if (PlaybackServiceUtil.hasPlaySource() && PlaybackServiceUtil.isPausedByRecord()) {
			PlaybackServiceUtil.resumePlay();
		}
	}

	// 生成一个临时文件路径名
	private String generateRecordPath(int index) {

		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this,
					348051265344036L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager", "generateRecordPath = "
					+ recordDir + "/kugoukuqunrecordtemp_" + index);
		}
		// For example, recordDir "/sdcard/rec" and index 2 give
		// "/sdcard/rec/kugoukuqunrecordtemp_2".
		return recordDir + "/kugoukuqunrecordtemp_" + index;
	}

	/**
	 * Public, so an instance can also be built outside getInstance; each instance adds its own
	 * state listener and updates the recorder mark.
	 */
	public ValsaNixManager(Context context) {
		this.context = context;
		this.segments = new ArrayList<FileSegment>();
		super.addStateListener(recordStateListener);
		PlayControlHelper.updateMember(recorderMark);
	}

	/**
	 * 获取KGRecord实例
	 *
	 * @return ValsaNix
	 */
	public static ValsaNixManager getInstance() {

		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null,
					347982545866276L);
			if (proxyResult.isSupported) {
				return (ValsaNixManager) proxyResult.result;
			}
		}

		// Double-checked locking: the second null test inside the lock keeps two threads from both
		// building an instance.
		if (instance == null) {
			synchronized (ValsaNixManager.class) {
				if (instance == null) {
					instance = new ValsaNixManager(AppState.getContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 复位录音设置项
	 */
	public void resetValsaNix2() {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy0Arg(this, 348021200572453L).isSupported) {
			return;
		}

		// Every start method calls this, which clears the previous session without resuming
		// playback.
		resetValsaNixWithRestore(false);
	}

	public void resetValsaNixWithRestore(boolean restore) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy1Arg(restore, this, 348025495539750L).isSupported) {
			return;
		}

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager", "resetValsaNix()");
		}
		// The base recorder is stopped before the segment list and counters are cleared, so no
		// segment is still being written when the list is dropped.
		super.stop();
		currentSegment = null;
		segments.clear();
		segmentIndex = 1;
		ready = true;
		stopped = true;

		// Cancels any auto-stop timer left from an earlier session so it cannot stop the next one.
		cancelTimer();
		PlayControlHelper.removeMember(recorderMark);
		if (restore) {
			restorePlayback();
		}
	}

	/**
	 * 是否为需要走录音参数接口的机型
	 */
	private boolean isNativeAudioRecordDevice() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,
					348077035148322L);
			if (proxyResult.isSupported) {
				return ((Boolean) proxyResult.result).booleanValue();
			}
		}

		// True only for model "SM-G9280" or "sm-g9280" with manufacturer "samsung" or "SAMSUNG";
		// mixed case such as "Samsung" gives false.
		boolean samsungNativeRecord = false;
		String MODEL = Build.MODEL;
		String MANUFACTURER = Build.MANUFACTURER;

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager",
					"isUsedNativeAudioRecord  MODEL: " + MODEL
							+ " MANUFACTURER:" + MANUFACTURER);
		}

		if (MODEL.equals("SM-G9280") || MODEL.equals("sm-g9280")) {
			if (MANUFACTURER.equals("samsung")
					|| MANUFACTURER.equals("SAMSUNG")) {
				samsungNativeRecord = true;
			}
		}
		return samsungNativeRecord;
	}

	private void scheduleAutoStop(long accompanyStartMs) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy1Arg(accompanyStartMs, this, 348055560311333L).isSupported) {
			return;
		}

		cancelTimer();
		// A new Timer is made each time because cancelTimer cancels and drops the old one. The
		// task runs stopValsaNix2 on the Timer's own thread.
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {
				stopValsaNix2();
			}
		};
		timer.schedule(timerTask, accompanyStartMs);
	}

	private void cancelTimer() {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy0Arg(this, 348059855278630L).isSupported) {
			return;
		}

		// Both the timer and its task are cancelled and set to null, so a later cancelTimer call
		// does nothing extra.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public void askStop() {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy0Arg(this, 348072740181025L).isSupported) {
			return;
		}

		// With a nonzero state in record play mode, the method tells the playback service to end
		// the record state, except when the state is 2 and playback is paused. Outside record play
		// mode it defers to the base askStop.
		int currentState = PlayControlHelper.getState();
		if (currentState != 0) {
			if (PlaybackServiceUtil.isRecordPlayMode()) {
				// getState() is called again here, the same call that gave currentState.
				int currentMember = PlayControlHelper.getState();
				if (currentMember == 2
						&& PlaybackServiceUtil.isPausedState()) {
					// State 2 with paused playback: nothing is done.
					;
				} else {
					PlaybackServiceUtil.notifyRecordState(false, 1);
				}
			} else {
				super.askStop();
			}
		} else {
			// With state 0, the base askStop runs only when there is no play source and record
			// play mode is off.
			if (!PlaybackServiceUtil.hasPlaySource() && !PlaybackServiceUtil.isRecordPlayMode()) {
				super.askStop();
			}
		}
	}

	/**
	 * 当前环境是否可录音
	 *
	 * @return 可录音性
	 */
	@Override
	public boolean isRecordable() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,
					348068445213728L);
			if (proxyResult.isSupported) {
				return ((Boolean) proxyResult.result).booleanValue();
			}
		}

		// Unless SwordProxy answers, recording is always reported as possible.
		return true;
	}

	public boolean checkAccompanyEnvReady(boolean tryLoadIfUnprepared) {

		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(
					tryLoadIfUnprepared, this, 348008315670562L);
			if (proxyResult.isSupported) {
				return ((Boolean) proxyResult.result).booleanValue();
			}
		}

		// This local variable hides the ready field; the field is not changed here.
		boolean ready = false;
		boolean isResReady = AccompanyLocalHelper.isResReady();
		// Returns true only when the resources are ready and the vocal model is loaded. When the
		// resources are not ready and tryLoadIfUnprepared is true, init() is started, but this
		// call still returns false.
		if (isResReady) {
			ready = AccompanyLocalHelper.isSmartvocalLoaded();
		} else if (tryLoadIfUnprepared) {
			AccompanyLocalHelper.init();
		}

		LogHelper.info("ValsaNixManager", "checkAIAccompanyEnvReady:loadResult="
				+ ready + ", isResReady=" + isResReady);
		return ready;
	}

	/**
	 * 录音状态标识
	 *
	 * @return -
	 */
	public boolean isReady() {

		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,
					348064150245927L);
			if (proxyResult.isSupported) {
				return ((Boolean) proxyResult.result).booleanValue();
			}
		}

		return ready;
	}

	/**
	 * 录音完成的处理
	 */
	public void onRecordComplete() {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy0Arg(this, 348034085474848L).isSupported) {
			return;
		}

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager", "recordComplete");
		}
		// ready is set before the listener is called, so a new start made from inside
		// onRecordFileReady sees an idle manager.
		ready = true;
		if (recordListener != null) {
			try {
				recordListener.onRecordFileReady(System.currentTimeMillis()
						- startTime, recordPath);
			} catch (RemoteException e) {
				if (DebugLog.debugEnabled) {
					DebugLog.logInfoAndFile("ValsaNixManager",
							"RemoteException = " + e.getMessage());
				}
			}
		}
		// Playback is resumed before the recorder mark is removed.
		restorePlayback();
		PlayControlHelper.removeMember(recorderMark);
	}

	/**
	 * 设置KGRecord监听器
	 *
	 * @param recordListener
	 */
	public void setRecordListener(OnValsaNixListener recordListener) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy1Arg(recordListener, this, 347986840833573L).isSupported) {
			return;
		}

		this.recordListener = recordListener;
	}

	/**
	 * 开始格式转换
	 *
	 * @param sourcePath
	 *            -源文件路径
	 * @param destPath
	 *            -目标文件路径
	 */
	public void startConvert(String sourcePath, String destPath) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy2Arg(sourcePath, destPath, this, 348038380442145L).isSupported) {
			return;
		}

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager",
					"startConvert sourcePath = " + sourcePath + ", destPath = "
							+ destPath);
		}
		// The listener is registered before renameOutput runs, so the callbacks of this conversion
		// reach convertStateListener.
		MediaMergeHelper.registerConvertListener(convertStateListener);
		MediaMergeHelper.renameOutput(sourcePath, destPath);
	}

	/**
	 * 开始KGRecord录音
	 *
	 * @param recordPath
	 *            -录音文件路径
	 * @param accompanyDurationMs
	 *            -伴奏时长
	 */
	public void startValsaNix(String recordPath, long accompanyDurationMs) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy2Arg(recordPath, accompanyDurationMs, this,
						347999725735968L).isSupported) {
			return;
		}

		// A null path returns before the service is notified and before any state changes.
		if (recordPath == null) {
			return;
		}

		// The service is told a recording is starting before the old session is reset.
		PlaybackServiceUtil.notifyRecordState(true, 3);
		resetValsaNix2();

		stopped = false;
		ready = false;
		PlayControlHelper.addMember(recorderMark);

		// Auto-stop runs stopValsaNix2 on the Timer thread after accompanyDurationMs. Zero stops
		// at once; a negative value makes Timer.schedule throw.
		scheduleAutoStop(accompanyDurationMs);
		int formatType = 0;
		// Suffix to format: ".mp3" gives 9, ".wav" gives 8 and ".mkv" gives 10, all checked
		// without case. ".m4a" records to "x.m4a.pcm" with 8, and ".amr" keeps 4; these two checks
		// are case-sensitive, so "a.M4A" becomes "a.M4A.amr" with 4. A path shorter than four
		// characters that fails the first three tests makes substring throw.
		if (recordPath.toLowerCase().endsWith(".mp3")) {
			this.recordPath = recordPath;
			formatType = 9;
		} else if (recordPath.toLowerCase().endsWith(".wav")) {
			this.recordPath = recordPath;
			formatType = 8;
		} else if (recordPath.toLowerCase().endsWith(".mkv")) {
			this.recordPath = recordPath;
			formatType = 10;
		} else if (recordPath.substring(recordPath.length() - 4,
				recordPath.length()).equals(".m4a")) {
			this.recordPath = recordPath + ".pcm";
			formatType = 8;
		} else if (recordPath.substring(recordPath.length() - 4,
				recordPath.length()).equals(".amr")) {
			this.recordPath = recordPath;
			formatType = 4;
		} else {
			this.recordPath = recordPath + ".amr";
			formatType = 4;
		}

		// Headset mode is 1 when a wired headset is on, otherwise 0.
		getRecorder().ensureRecorder().setHeadsetMode(
				DeviceInfoUtils.isWiredHeadsetOn3(context) ? 1 : 0);
		// When native recording is enabled in the config, the recorder is switched to record type
		// 1.
		if (RecordTypeConfig.isNativeRecordEnabled()) {
			getRecorder().ensureRecorder().setRecordType(1);
		}

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager",
					"player service startValsaNix: " + this.recordPath);
		}
		// No accompaniment and zero start and end times; the recorder writes a temp segment and
		// stopValsaNix2 later moves it to this.recordPath.
		startRecordWithAccStartEnd(null, 0L, 0L, this.recordPath, formatType);
	}

	/**
	 * 开始KGRecord录音,设置录音音量大小及是否降噪
	 *
	 * @param recordPath
	 *            -录音文件路径
	 * @param accompanyDurationMs
	 *            -伴奏时长
	 */
	public void startRecordWithVolume(String recordPath,
			long accompanyDurationMs, int recordVolumeDB, boolean needDenoise,
			int recordChannels) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy5Arg(recordPath, accompanyDurationMs,
						recordVolumeDB, needDenoise, recordChannels, this,
						347995430768167L).isSupported) {
			return;
		}

		PlaybackServiceUtil.notifyRecordState(true, 3);
		resetValsaNix2();

		stopped = false;
		ready = false;
		PlayControlHelper.addMember(recorderMark);

		scheduleAutoStop(accompanyDurationMs);
		int formatType = 0;
		// Same mapping as startValsaNix but without the .mkv branch, so "x.mkv" is recorded as
		// "x.mkv.amr".
		if (recordPath.toLowerCase().endsWith(".mp3")) {
			this.recordPath = recordPath;
			formatType = 9;
		} else if (recordPath.toLowerCase().endsWith(".wav")) {
			this.recordPath = recordPath;
			formatType = 8;
		} else if (recordPath.substring(recordPath.length() - 4,
				recordPath.length()).equals(".m4a")) {
			this.recordPath = recordPath + ".pcm";
			formatType = 8;
		} else if (recordPath.substring(recordPath.length() - 4,
				recordPath.length()).equals(".amr")) {
			this.recordPath = recordPath;
			formatType = 4;
		} else {
			this.recordPath = recordPath + ".amr";
			formatType = 4;
		}

		// Here the headset mode is set only when getRecorder() is not null.
		if (getRecorder() != null) {
			getRecorder().ensureRecorder().setHeadsetMode(
					DeviceInfoUtils.isWiredHeadsetOn3(context) ? 1 : 0);
		}

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager",
					"player service startValsaNix: " + this.recordPath);
		}
		// Volume, denoise and channel count go through RecordController.RecordParam instead of
		// setRecordSegment.
		startRecordWithParams(null, 0L, 0L, this.recordPath, formatType,
				recordVolumeDB, needDenoise, recordChannels);
	}

	/**
	 * 开始带伴奏的KGRecord录音
	 *
	 * @param recordPath
	 *            -录音文件路径
	 * @param accompanyDurationMs
	 *            -伴奏时长
	 */
	public void startValsaNixWithAcc(String aacOriPath, String recordPath,
			long accompanyDurationMs) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy3Arg(aacOriPath, recordPath,
						accompanyDurationMs, this, 348004020703265L).isSupported) {
			return;
		}

		PlaybackServiceUtil.notifyRecordState(true, 3);
		resetValsaNix2();

		stopped = false;
		ready = false;
		PlayControlHelper.addMember(recorderMark);

		scheduleAutoStop(accompanyDurationMs);
		int formatType = 0;
		if (recordPath.toLowerCase().endsWith(".mp3")) {
			this.recordPath = recordPath;
			formatType = 9;
		} else if (recordPath.toLowerCase().endsWith(".wav")) {
			this.recordPath = recordPath;
			formatType = 8;
		} else if (recordPath.toLowerCase().endsWith(".mkv")) {
			this.recordPath = recordPath;
			formatType = 10;
		} else if (recordPath.substring(recordPath.length() - 4,
				recordPath.length()).equals(".m4a")) {
			this.recordPath = recordPath + ".pcm";
			formatType = 8;
		} else if (recordPath.substring(recordPath.length() - 4,
				recordPath.length()).equals(".amr")) {
			this.recordPath = recordPath;
			formatType = 4;
		} else {
			this.recordPath = recordPath + ".amr";
			formatType = 4;
		}

		getRecorder().ensureRecorder().setHeadsetMode(
				DeviceInfoUtils.isWiredHeadsetOn3(context) ? 1 : 0);

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager",
					"player service startValsaNixWithAcc: " + this.recordPath);
		}
		// An empty or missing accompaniment file is replaced by null, so recording still starts,
		// but without accompaniment.
		if (TextUtils.isEmpty(aacOriPath) || !new File(aacOriPath).exists()) {
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("ValsaNixManager", "accompanyPath is null");
			}
			aacOriPath = null;
		}
		startRecordWithAccStartEnd(aacOriPath, 0L, 0L, this.recordPath,
				formatType);
	}

	/**
	 * 按类型开始RTMP录音
	 *
	 * @param type
	 *            -录音类型
	 * @param recordPath
	 *            -录音文件路径
	 * @param accompanyDurationMs
	 *            -伴奏时长
	 */
	public void startRtmpRecordForType(int type, String recordPath,
			long accompanyDurationMs) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy3Arg(type, recordPath, accompanyDurationMs,
						this, 348102804952608L).isSupported) {
			return;
		}

		// A type that differs from recordType returns before any state changes.
		if (recordType != type) {
			return;
		}

		resetValsaNix2();

		// initRecorder is called only on this start path.
		initRecorder();
		stopped = false;
		playerStopped = false;
		ready = false;
		this.recordPath = recordPath;

		getRecorder().ensureRecorder().setHeadsetMode(
				SystemUtils.isHeadsetConnected(context) ? 1 : 0);
		// Both branches set a format 9 segment straight to recordPath, with no temp segment, and
		// resume; the native branch first sets buffer size 1.
		if (isNativeAudioRecordDevice() || RecordTypeConfig.isNativeRecordEnabled()) {
			super.setBufferSize(1);
			setRecordSegment(null, 0L, 0L, this.recordPath, 9);
			setStartPending(true);
			resumeRecording();
		} else {
			setRecordSegment(null, 0L, 0L, this.recordPath, 9);
			setStartPending(true);
			resumeRecording();
		}

		// Uses the second AudioRouter instance; finishPendingStopForType detaches from the same
		// one.
		AudioRouter.getSecondInstance().attachSender(
				getRecorder().ensureRecorder());
	}

	/**
	 * 开始RTMP录音
	 *
	 * @param recordPath
	 *            -录音文件路径
	 */
	public void startRtmpRecord(String recordPath) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy1Arg(recordPath, this, 348081330115619L).isSupported) {
			return;
		}

		resetValsaNix2();

		stopped = false;
		playerStopped = false;
		ready = false;
		this.recordPath = recordPath;

		getRecorder().ensureRecorder().setHeadsetMode(
				SystemUtils.isHeadsetConnected(context) ? 1 : 0);
		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager",
					"player service startValsaNix: " + this.recordPath);
		}
		// The listed device model is configured with setRecordParam, record type 1 and format 2,
		// and this branch does not call setStartPending or resumeRecording. Other devices set a
		// format 2 segment and resume.
		if (isNativeAudioRecordDevice()) {
			// 特定机型通过录音参数接口录音
			RecordController.RecordParam param = new RecordController.RecordParam();
			param.recordtype = 1;
			param.formattype = 2;
			param.destpath = this.recordPath;
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoAndFile("ValsaNixManager",
						"startRTMPRecord recordtype:" + param.recordtype);
			}
			setRecordParam(param);
		} else {
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoAndFile("ValsaNixManager",
						"startRTMPRecord old setRecordPath function");
			}
			setRecordSegment(null, 0L, 0L, this.recordPath, 2);
			setStartPending(true);
			resumeRecording();
		}

		// Uses the first AudioRouter instance, which finishPendingStop detaches from.
		AudioRouter.getInstance().attachSender(getRecorder().ensureRecorder());
	}

	/**
	 * 录音结束
	 */
	public synchronized void stopValsaNix2() {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy0Arg(this, 348029790507047L).isSupported) {
			return;
		}

		// Runs once per session: synchronized plus this flag let only one of the timer thread and
		// a direct caller do the work.
		if (stopped) {
			return;
		}
		stopped = true;
		cancelTimer();
		try {
			// Waits 100 ms while holding the monitor, after the timer is cancelled and before the
			// recorder is stopped.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			DebugLog.reportException(e);
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager", "stopValsaNix()");
		}
		// When getStatus() returns 8, the recorder is not stopped and no segment is renamed or
		// merged, but the lists are still cleared below.
		if (getStatus() != 8) {

			if (currentSegment != null) {
				segments.add(currentSegment);
			}
			// One segment, for example "/sdcard/rec/kugoukuqunrecordtemp_1", is renamed to
			// destPath. Two or more are merged into destPath by MediaMergeHelper.mergeFile2. With
			// none, the recorder is just stopped.
			if (segments.size() == 1) {
				super.stop();
				// 如果只有一个文件，直接重命名
				FileSegment segment = segments.get(0);
				File fromFile = new PathFile(segment.path);
				File toFile = new PathFile(destPath);
				fromFile.renameTo(toFile);
			} else if (segments.size() > 1) {
				super.stop();
				MediaMergeHelper.mergeFile2(destPath, segments);
			} else {
				super.stop();
			}
		}

		segments.clear();
		currentSegment = null;
		segmentIndex = 1;
		// With an empty recordPath the method ends without reporting a file.
		if (StringUtils2.isEmpty(recordPath)) {
			return;
		}
		// ".mp3" (any case) and ".amr" or ".mkv" (exact case) report the file at once. For ".pcm",
		// for example "/r/a.m4a.pcm", the file is converted to "/r/a.m4a" and recordPath is cut to
		// that, and the report comes from convertStateListener. Other suffixes, such as ".wav",
		// report nothing, and ready stays false.
		if (recordPath.toLowerCase().endsWith(".mp3")) {
			onRecordComplete();
		} else if (recordPath.substring(recordPath.length() - 4,
				recordPath.length()).equals(".amr")) {
			onRecordComplete();
		} else if (recordPath.substring(recordPath.length() - 4,
				recordPath.length()).equals(".mkv")) {
			onRecordComplete();
		} else if (recordPath.substring(recordPath.length() - 4,
				recordPath.length()).equals(".pcm")) {
			startConvert(recordPath, recordPath.substring(0,
					recordPath.length() - 4));
			recordPath = recordPath.substring(0, recordPath.length() - 4);
		}
	}

	// 停止录音，但是不复原播放器
	public void finishPendingStop() {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy0Arg(this, 348085625082916L).isSupported) {
			return;
		}

		// Returns only when both the recorder and the player side are already stopped.
		if (stopped && playerStopped) {
			return;
		}

		// The old flag values are kept so the detach and the stop below run only for the side that
		// was still active.
		boolean tempStopped = stopped;
		boolean tempPlayerStopped = playerStopped;

		if (!tempStopped) {
			stopped = true;
		}
		if (!tempPlayerStopped) {
			playerStopped = true;
		}

		// The flags are set before the 100 ms wait, so a concurrent stopValsaNix2 returns at once.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			DebugLog.reportException(e);
		}

		if (!tempPlayerStopped) {
			// Detaches from the first AudioRouter instance, the one startRtmpRecord attaches to.
			AudioRouter.getInstance().detachSender(
					getRecorder().ensureRecorder());
		}

		if (!tempStopped) {
			// Stops the recorder and frees the recorder mark, but does not handle segments, call
			// onRecordComplete or resume playback.
			super.stop();
			ready = true;
			PlayControlHelper.removeMember(recorderMark);
		}
	}

	// 停止录音，但是不复原播放器
	public void finishPendingStopForType(int type) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy1Arg(type, this, 348107099919905L).isSupported) {
			return;
		}

		// Only the session whose type matches recordType is ended; other types return with nothing
		// changed.
		if (recordType != type) {
			return;
		}

		if (stopped && playerStopped) {
			return;
		}

		boolean tempStopped = stopped;
		boolean tempPlayerStopped = playerStopped;

		if (!tempStopped) {
			stopped = true;
		}
		if (!tempPlayerStopped) {
			playerStopped = true;
		}

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			DebugLog.reportException(e);
		}

		// Detaches from the second AudioRouter instance, the one startRtmpRecordForType attaches
		// to.
		if (!tempPlayerStopped) {
			AudioRouter.getSecondInstance().detachSender(
					getRecorder().ensureRecorder());
		}

		if (!tempStopped) {
			super.stop();
			ready = true;
			PlayControlHelper.removeMember(recorderMark);
		}
	}

	// 开始分段录音，可指定伴奏及其起止时间
	public void startRecordWithAccStartEnd(String accompanyACCPath,
			long accompanyStartMs, long accompanyEndMs, String pcmRecordPath,
			int formatType) {

		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy5Arg(accompanyACCPath, accompanyStartMs,
						accompanyEndMs, pcmRecordPath, formatType, this,
						348012610637859L).isSupported) {
			return;
		}

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager",
					"player service startRecordWithAccStartEnd aac: "
							+ accompanyACCPath + " accompanyStartMs: "
							+ accompanyStartMs + " accompanyEndMs: "
							+ accompanyEndMs + " path: " + pcmRecordPath
							+ " format: " + formatType);
		}
		// recordDir is the text before the last '/', so "/sdcard/rec/a.wav" gives "/sdcard/rec"; a
		// path with no '/' makes substring throw.
		destPath = pcmRecordPath;
		recordDir = destPath
				.substring(0, destPath.lastIndexOf('/'));
		FileUtil.ensureDir(recordDir);
		// After a reset the first segment is numbered 1 and segmentIndex becomes 2, so a later
		// segment would get the next number.
		currentSegment = new FileSegment(generateRecordPath(segmentIndex));
		segmentIndex++;
		try {
			// Waits 200 ms on the calling thread before handing the segment to the recorder.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			DebugLog.reportException(e);
		}
		// The recorder writes to the temp segment, not to destPath; stopValsaNix2 moves the
		// result.
		setRecordSegment(accompanyACCPath, accompanyStartMs, accompanyEndMs,
				currentSegment.path, formatType);

		// The start is marked pending before recording resumes; the inherited start() then runs
		// from the prepared callback.
		setStartPending(true);

		resumeRecording();

	}

	// 开始分段录音，可设置录音音量大小、降噪及声道数
	public void startRecordWithParams(String accompanyACCPath,
			long accompanyStartMs, long accompanyEndMs, String pcmRecordPath,
			int formatType, int recordVolumeDB, boolean needDenoise,
			int recordChannels) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxyALotArgs(new Object[] { accompanyACCPath,
						accompanyStartMs, accompanyEndMs, pcmRecordPath,
						formatType, recordVolumeDB, needDenoise,
						recordChannels }, this, 348016905605156L)
					.isSupported) {
			return;
		}

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoAndFile("ValsaNixManager",
					"player service startRecordWithAccStartEnd aac: "
							+ accompanyACCPath + " accompanyStartMs: "
							+ accompanyStartMs + " accompanyEndMs: "
							+ accompanyEndMs + " path: " + pcmRecordPath
							+ " format: " + formatType);
		}
		destPath = pcmRecordPath;
		recordDir = destPath
				.substring(0, destPath.lastIndexOf('/'));
		FileUtil.ensureDir(recordDir);
		currentSegment = new FileSegment(generateRecordPath(segmentIndex));
		segmentIndex++;
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			DebugLog.reportException(e);
		}

		// Same temp-segment flow as startRecordWithAccStartEnd, but every setting, including
		// volume, denoise and channels, travels in one RecordParam passed to setDataSource.
		RecordController.RecordParam param = new RecordController.RecordParam();
		param.accompany = accompanyACCPath;
		param.startMs = accompanyStartMs;
		param.endMs = accompanyEndMs;
		param.destpath = currentSegment.path;
		param.formattype = formatType;
		param.recordVolumeDB = recordVolumeDB;
		param.needDenoise = needDenoise;
		param.recordChannels = recordChannels;
		// destpath is the temp segment, so stopValsaNix2 still renames or merges it into destPath.
		setDataSource(param);

		setStartPending(true);

		resumeRecording();

	}
}
