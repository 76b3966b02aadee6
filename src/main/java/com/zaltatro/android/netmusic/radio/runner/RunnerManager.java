/*
 * Tracks a run from accelerometer steps and drives tempo-based song switching. A lazily created
 * singleton registers its StepDetector on the accelerometer in startRecording. The detector calls
 * StepHandler.onStep for each step and onBpmUpdate for each tempo reading. onStep updates
 * stepCount, distance and calorie, saves a snapshot through RunModePreference every 30 steps, and
 * reports each whole unit of distance via RunReporter. checkBpm averages the tempo history at most
 * once per 30 seconds and either asks RunningRadioPlayerHelper for matching songs or broadcasts
 * the tempo; stopRunning ends with release, which drops the singleton.
 */
package com.zaltatro.android.netmusic.radio.runner;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import androidx.annotation.FloatRange;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import pedometer.StepDetector;
import report.RunReporter;
import app.distance.DistanceLogger;

import com.zaltatro.android.netmusic.radio.runner.step.StepListener;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.common.utils.StringUtils2;

import java.util.Arrays;

public class RunnerManager {
	/**
	 * Set by getInstance and cleared by release; the static isRunning and isActive treat null as
	 * not running.
	 */
	static RunnerManager instance;
	Context context;
	/**
	 * Grows by stepLength/100000 per step; each whole-number crossing triggers a report in onStep.
	 */
	float distance;
	public float stepLength;
	/**
	 * Starts at 274 and is replaced by runnerMode in startRecording. isRunning needs 275, while
	 * isActive accepts 274 or 275.
	 */
	private int state = 274;
	private long stepCount;
	private long startTime;
	private boolean paused = false;
	private boolean running = false;
	/**
	 * When true, onStep also adds to runStats.distance; runStats is created by initStats.
	 */
	private boolean trackingEnabled;
	private float calorie;

	private long pauseTime;

	private StepDetector stepDetector;
	private StepHandler stepListener;

	private long lastCalcTime;
	private float bodyWeight = 60;
	private long lastBpmCheckTime;
	/**
	 * Last 100 tempo readings, newest at index 0. Unfilled slots stay 0 and are counted by
	 * getAverageBpm.
	 */
	private int[] bpmHistory;
	/**
	 * Next whole distance at which to report. It is reset to 1 while distance is below 1 and
	 * advanced after each report.
	 */
	private int distanceMarker;
	/**
	 * Tempo last applied to playback or set by applyCommand; checkBpm compares new averages
	 * against it.
	 */
	private int currentBpm;
	private boolean bpmSuspended = false;
	private int playbackType;
	public DistanceLogger dataReporter;

	private RunnerManager(Context context) {
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		dataReporter = new DistanceLogger(context, true);
		bpmHistory = new int[10 * 10];
		bpmHistory[0] = 0;
		distance = 0;
		stepLength = StringUtils2.parseFloat(CommonSettingPrefs.getInstance().getStepLength(), 0f);
		calorie = 0;
		lastCalcTime = 0;
		sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		stepDetector = new StepDetector();
		stepListener = new StepHandler();
		stepDetector.addStepListener(stepListener);
		stepDetector.setOnBpmUpdateListener(new OnBMPUpdateListener() {

			@Override
			public void onBpmUpdate(int bpm) {
				// Shifts every reading one slot right, dropping the oldest at index 99, then
				// stores the new one at index 0. System.arraycopy copies the overlapping ranges
				// correctly.
				System.arraycopy(bpmHistory, 0, bpmHistory, 1, bpmHistory.length - 1);
				bpmHistory[0] = bpm;
				checkBpm();
			}
		});

		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("jdoe","RunnerManager初始化完毕");
		}

	}
	public float getCalories(){
		// In outside run mode this returns the tracker's getDistance value, which is the figure
		// saveRunCacheData stores in its calorie slot in that mode.
		if (RunnerUtils.isRunModeEnabled() && DefaultPrefs.getInstance().isOutsideRunMode()){
			return RunDistanceTracker.getInstance(context).getDistance();
		}
		return calorie;
	}
	public double getDistance() {
		// Every call also passes the current distance to dataReporter, and onStep calls this every
		// 30 steps.
		dataReporter.addDistance(distance);
		return distance;
	}

	/**
	 * Static, so it survives release. It is set when pausing or stopping in state 275 and cleared
	 * when starting with runnerMode 275.
	 */
	private static boolean stopping;

	public static boolean isStopping() {
		return stopping;
	}

	public static boolean isRunning() {
		RunnerManager runnerManager = instance;
		return runnerManager != null && runnerManager.running && runnerManager.state == 275;
	}
	public static boolean isActive(){
		RunnerManager runner = instance;
		if (runner == null || !runner.running) {
			return false;
		}
		int state = runner.state;
		return state == 274 || state == 275;
	}
	/**
	 * Whether the runner radio is what plays now: the running channel (fm id -1, sort 10) on repeat one,
	 * the check RunningRadioPlayerHelper makes for its channel.
	 */
	public static boolean isRunnerMode() {
		com.zaltatro.android.common.entity.Channel channel = PlaybackServiceUtil.getCurrentChannel();
		return PlaybackServiceUtil.isRepeatOne() && channel != null && channel.getFmId() == -1 && channel.getFmSort() == 10;
	}
	private void checkBpm() {
		// 判断是否需要切音乐
		if (!running || DefaultPrefs.getInstance().getRunModePlayType() != 1) {
			return;
		}

		if (paused || bpmSuspended) {
			// While suspended, each reading moves the check time forward, so the first check after
			// resuming waits 30 s from the last suspended reading. A plain pause leaves the check
			// time alone, because setPaused shifts it by the pause length.
			if (bpmSuspended) {
				lastBpmCheckTime = now();
			}
			return;
		}
		if (now() - lastBpmCheckTime < 30000L) {
			return;
		}

		lastBpmCheckTime = now();

		// Averages the 9 newest readings (27 / 3) without their highest and lowest values, then
		// clamps the result to 60..200.
		int bpm = RunnerUtils.clampBpm(getAverageBpm(27));

		// A switch needs a difference of at least 10 before rounding to a multiple of 5. With
		// currentBpm 120, an average of 133 becomes 135 and switches songs; 129 (difference 9)
		// does nothing.
		if (bpm - currentBpm >= 10 || currentBpm - bpm >= 10) {
			bpm = RunnerUtils.roundBpm(bpm);
			if (bpm != currentBpm) {
				// Running in any state other than 274 or 275 broadcasts the tempo and saves it
				// without updating currentBpm, so later checks can repeat the same broadcast.
				if (isActive()) {
					// Songs switch only when something is playing, FM mode is on, or the queue is
					// empty; otherwise currentBpm stays put.
					if (PlaybackServiceUtil.isPlayingNow()
							|| PlaybackServiceUtil.isFmMode()
							|| PlaybackServiceUtil.isQueueEmpty()) {
						RunningRadioPlayerHelper.playRunningSongs(context, null, bpm, true,
								playbackType);
						currentBpm = bpm;
					}
				} else {
					Intent intent = new Intent(KGIntent.runnerBpm90ChangedAction);
					intent.putExtra("musicBpm", bpm);
					BroadcastUtils.sendBroadcast(intent);
					CommonSettingPrefs.getInstance().setRunBpm(bpm);
				}
			}
		}
		if (DebugLog.anyLogEnabled){
			DebugLog.logErrorPair("torah run bpm", "切歌使用的bpm 使用值"+bpm + " old " + currentBpm);
		}
	}

	private long now() {
		return SystemClock.elapsedRealtime();
	}

	/**
	 * 获取运动统计到的步数
	 */
	public int getDetectedSteps() {
		return stepDetector.getStepCount();
	}

	/**
	 * 事件处理回调
	 *
	 */
	class StepHandler implements StepListener {
		@Override
		public void onStep() {
			// This uses the instance overload, which reads only running and ignores the state
			// code.
			if (paused || !RunnerManager.isRunning(RunnerManager.this)) {
				return;
			}
			stepCount++;

			// With stepLength 75 each step adds 0.00075, so distance reaches 1 after about 1334
			// steps.
			distance += (float) (stepLength / 100000.0);
			if (trackingEnabled) {
				runStats.distance += (stepLength / 100.0);
			}
			// Once per 10 steps, delta is those steps' length in stepLength/100 units and
			// timeInterval is the whole seconds since the last update. With bodyWeight 60,
			// stepLength 75 and 6 s, the increment is 60*7.5/1000 + 60*3.5*6/12000 = 0.45 + 0.105
			// = 0.555.
			if (stepCount % 10 == 0) {
				float delta = (float) (stepLength * 10 / 100f);
				long time = getElapsedTime();
				// Integer division keeps whole seconds only, so 6900 ms counts as 6.
				long timeInterval = (time - lastCalcTime) / 1000;
				// 卡路里计算公式
				calorie = (float) (calorie + (bodyWeight * delta / 1000f + bodyWeight * 3.5 * timeInterval / 12000));
				lastCalcTime = time;
				DebugLog.logInfoWithStack("asmith", "calorie2 " + calorie + ", " + delta + ", " + timeInterval);
			}
			// Saves the run so startRecording can resume it. In outside mode the tracker's step
			// distance and distance fill the distance and calorie slots.
			if (stepCount % 30 == 0) {
				boolean isOutRunMode = DefaultPrefs.getInstance().isOutsideRunMode();
				// This local shadows the field only inside this block; the checks below read the
				// field again.
				double distance = getDistance();
				float stepDistance = RunDistanceTracker.getInstance(context).getStepDistance();
				float trackerDistance = RunDistanceTracker.getInstance(context).getDistance();
				long time = getElapsedTime();
				getAverageBpm(30);
				getCadence();
				RunDistanceTracker.getInstance(context).getRecentDistanceTime();
				RunModePreference.getInstance().saveRunCacheData(isOutRunMode, RunnerUtils.isRunModeEnabled() && isOutRunMode ? stepDistance:distance, time, stepCount, RunnerUtils.isRunModeEnabled() && isOutRunMode ? trackerDistance:calorie);
			}
			// Pinning the marker to 1 below the first unit makes the first report come at distance
			// 1.
			if (distance < 1f) {
				distanceMarker = 1;
			}
			if (distance >= distanceMarker) {
				int[] duration = RunnerUtils.toHourMinuteSecond((int) getElapsedTime() / 1000);
				// 每满一公里上报一次跑步距离
				if ( (RunnerManager.getState(RunnerManager.this) == 274 ) || !DefaultPrefs.getInstance().isOutsideRunMode() || !RunnerUtils.isRunModeEnabled()) {
					// Truncates to two decimals: 2.0037 * 100 = 200.37 becomes 200, which gives
					// 2.0.
					RunReporter.reportDistance((int) (distance * 100) / 100f, duration[0], duration[1], duration[2]);
				}
				distanceMarker++;
			}
		}
	}

	/**
	 * 获取步频
	 */
	public int getCadence() {
		long elapsedTime=getElapsedTime();
		// Gives steps per minute: 300 steps over 150000 ms gives 300*60000/150000 = 120. The -2
		// first-call value and 0 both give 0.
		return elapsedTime > 0 ?  (int)(stepCount * 1000 * 60 / elapsedTime):0;
	}

	/**
	 * Values are boxed and positional, so callers index by this order and reordering breaks them.
	 */
	public Object[] getStateSnapshot() {
		Object[] snapshot = new Object[9];
		snapshot[0] = startTime;
		snapshot[1] = pauseTime;
		snapshot[2] = now();
		snapshot[3] = running;
		snapshot[4] = paused;
		snapshot[5] = distance;
		snapshot[6] = stepCount;
		snapshot[7] = stepLength;
		snapshot[8] = calorie;
		return snapshot;
	}

	/**
	 * 最近若干次bpm的平均值（去掉最大值和最小值）
	 */
	public int getAverageBpm(int length) {
		// Below 9 there are fewer than three samples to trim, so the newest reading is returned.
		if (length < 9) {
			return bpmHistory[0];
		}
		// length / 3 readings are used, newest first: 27 gives 9, and 9 gives 3, so size - 2 is at
		// least 1.
		int size = Math.min(length / 3, bpmHistory.length);
		int[] targetBpm = Arrays.copyOf(bpmHistory, bpmHistory.length);
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("torah run bpm", "最近的bpm值,最新的在前面 "+Arrays.toString(targetBpm));
		}
		long sum = 0;
		int max = targetBpm[0];
		int min = targetBpm[0];
		for (int i = 0; i < size; i++) {
			int b = targetBpm[i];
			sum += b;
			if (max < b) {
				max = b;
			}
			if (min > b) {
				min = b;
			}
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("torah run getAverageBpm","getAverageBpm \u6d4b\u8bd5 length"+size);
		}
		// Example: nine readings of 100, 150 and seven of 120 give a sum of 1090. Subtracting 150
		// and 100 leaves 840, and 840 / 7 = 120. Zero slots from a short history lower the result.
		return (int) ((sum - max - min) / (size - 2));
	}

	/**
	 * 返回运动的步数和步长
	 *
	 */
	public int[] getRunSummary() {
		return new int[] { (int) stepCount, (int) stepLength };
	}

	/**
	 * 获取运动时间
	 */
	public long getElapsedTime() {
		// A zero startTime starts the clock now and returns -2 as a marker, so callers must handle
		// a negative value.
		if (startTime == 0) {
			startTime = now();
			return -2;
		}
		if (paused) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("jdoe", "mPauseTime:" + pauseTime + "  mStartTime" + startTime);
			}
			return pauseTime - startTime;
		}
		return now() - startTime;
	}


	public static RunnerManager getInstance() {
		if (instance == null) {
			synchronized (RunnerManager.class) {
				if (instance == null) {
					instance = new RunnerManager(AppState.getContext());
				}
			}
		}
		return instance;
	}

	private SensorManager sm;

	private void registerStepListener() {
		Sensor s = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sm.registerListener(stepDetector, s, SensorManager.SENSOR_DELAY_FASTEST);
		stepDetector.start();
		// 开始监听
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("torah run step", "注册脚步监听器");
		}
	}

	@Deprecated
	public void setPaused(boolean paused) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("jdoe", "暂停或开始跑步记录" + paused);
		}
		// The argument is inverted: true resumes and false pauses.
		this.paused = !paused;
		if (state == 275) {
			stopping = true;
		}
		if (paused) {
			// On resume, startTime and lastBpmCheckTime move forward by the pause length. For
			// example, pausing at 100000 and resuming at 160000 adds 60000, so elapsed time and
			// the 30 s throttle exclude the pause.
			startTime += (now() - pauseTime);
			lastBpmCheckTime += (now() - pauseTime);
			if (trackingEnabled) {
				initStats();
			}
		} else {
			pauseTime = now();
		}
	}

	@Deprecated
	public void resetRunData() {
		distance = 0;
		stepCount = 0;
		calorie = 0;
		lastCalcTime = 0;
		lastBpmCheckTime = startTime = now();
	}

	/**
	 * args[0] selects the command. With 2, args[1] becomes currentBpm and is saved. With 1, the
	 * detector mode is set: off when args[1] is 0, otherwise on with args[2], so that form needs
	 * three elements. Other values are ignored.
	 */
	public void applyCommand(int[] args) {
		switch (args[0]) {
			case 2:
				currentBpm = args[1];
				CommonSettingPrefs.getInstance().setRunBpm(currentBpm);
				break;
			case 1:
				StepDetector stepDetector = this.stepDetector;
				if (stepDetector == null) {
					return;
				}
				if (args[1] == 0){
					stepDetector.setMode(false, 1);
				}else {
					stepDetector.setMode(true,args[2]);
				}
				break;
		}
	}

	/**
	 * 停止计时、计步等操作
	 */
	@Deprecated
	private void stopRunning() {
		if (state == 275) {
			stopping = true;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("jdoe", "停止跑步");
		}
		unregisterStepListener();

		Arrays.fill(bpmHistory, 0);

		running = false;
		// release drops the singleton, so the next getInstance builds a new manager with zeroed
		// counters.
		release();
	}

	/**
	 * 重置中的BPM运行数据
	 */
	public static void resetBpmState() {
		RunningRadioPlayerHelper.updateCachedOffset();
		RunningRadioPlayerHelper.setBpm(0);
	}

	public static void release() {
		// The detector is torn down only when an instance with a context exists, but the slot is
		// cleared in every case.
		if (instance != null && instance.context != null) {
			instance.sm.unregisterListener(instance.stepDetector);
			instance.stepDetector.removeStepListener(instance.stepListener);
			instance.stepDetector.release();
		}
		instance = null;
	}

	public void setBpmSuspended(boolean suspended) {
		this.bpmSuspended = suspended;
	}

	/**
	 * 取消脚步监听
	 */
	private void unregisterStepListener() {
		sm.unregisterListener(stepDetector);
		stepDetector.stop();
	}

	public void setPlaybackType(int playbackType) {
		this.playbackType = playbackType;
	}

	public void setBodyWeight(@FloatRange(from = 0.0, to = 300.0) float bodyWeight) {
		this.bodyWeight = bodyWeight;
	}

	public static void setStopping(boolean stopping) {
		RunnerManager.stopping = stopping;
	}

	/**
	 * 开始跑步
	 */
	public void startRecording(boolean trackingEnabled, int runnerMode, boolean isResume) {
		// stopping is cleared even when the call then returns because a run is already active.
		if (runnerMode == 275) {
			stopping = false;
		}
		if (running) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logErrorPair("jdoe","已经启动了");
			}
			return;
		}
		if (isResume){
			// Reads the snapshot written every 30 steps. The isOut split mirrors saveRunCacheData,
			// sending the two slots either to the tracker or to this manager's fields.
			RunModePreference.RunCacheData data = RunModePreference.getInstance().getRunCacheData();
			double distance = data.getDistance();
			long stepCount = data.getStepCount();
			long time = data.getTime();
			float calorie = data.getCalorie();
			if (data.isOut()) {
				RunDistanceTracker.getInstance(context).setStepDistance((float) distance);
				RunDistanceTracker.getInstance(context).setDistance(calorie);
			}else {
				this.distance = (float) distance;
				this.calorie = calorie;
				this.lastCalcTime = time;
			}
			this.stepCount = stepCount;
			// Back-dating startTime by the saved time makes elapsed time continue, so a 90000 ms
			// snapshot resumes at 90000.
			this.startTime = now()-time;
		}else {
			// Only startTime and stepCount are reset here; distance, calorie and lastCalcTime keep
			// what this instance holds.
			startTime = now();
			stepCount = 0;
		}

		running = true;
		state = runnerMode;
		RunningRadioPlayerHelper.resetState();
		this.trackingEnabled = trackingEnabled;
		// On a fresh start the first tempo switch waits 30 s; on resume a check can pass at once.
		lastBpmCheckTime = startTime;
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("jdoe", "开始跑步，开启服务");
		}
		// Registered after running is set, so onStep counts the first steps.
		registerStepListener();

	}

	@Deprecated
	public static void stopRecording() {
		RunnerManager instance = RunnerManager.instance;
		if (instance != null) {
			instance.stopRunning();
		}
	}

	public static boolean isTrackingEnabled(RunnerManager runnerManager) {
		return runnerManager.trackingEnabled;
	}

	public static boolean isPaused(RunnerManager runnerManager) {
		return runnerManager.paused;
	}

	public static int getDistanceMarker(RunnerManager runnerManager) {
		return runnerManager.distanceMarker;
	}

	public static long getStepCount(RunnerManager runnerManager) {
		return runnerManager.stepCount;
	}

	public static float getBodyWeight(RunnerManager runnerManager) {
		return runnerManager.bodyWeight;
	}

	public static int getState(RunnerManager runnerManager) {
		return runnerManager.state;
	}

	public static long getLastCalcTime(RunnerManager runnerManager) {
		return runnerManager.lastCalcTime;
	}

	public static void setCalorie(RunnerManager runnerManager, float f) {
		runnerManager.calorie = f;
	}

	public static void setLastCalcTime(RunnerManager runnerManager, long l) {
		runnerManager.lastCalcTime = l;
	}

	public static float getCalorie(RunnerManager runnerManager) {
		return runnerManager.calorie;
	}

	/**
	 * Reads only running, whereas the no-argument isRunning also needs state 275.
	 */
	public static boolean isRunning(RunnerManager runnerManager) {
		return runnerManager.running;
	}

	public static void setStepCount(RunnerManager runnerManager, long l) {
		runnerManager.stepCount = l;
	}

	public static void setDistanceMarker(RunnerManager runnerManager, int i) {
		runnerManager.distanceMarker = i;
	}

	public static int[] getBpmHistory(RunnerManager runnerManager) {
		return runnerManager.bpmHistory;
	}

	public static void triggerBpmCheck(RunnerManager runnerManager) {
		runnerManager.checkBpm();
	}

	// ***运动统计功能
	RunStats runStats;

	public interface OnBMPUpdateListener {
		/**
		 * 节奏收到更新
		 */
		void onBpmUpdate(int bpm);
	}

	/**
	 * 生成一次统计缓存的数据
	 */
	public void initStats() {
		// Reuses one RunStats; setPaused restarts it on every resume while tracking is on.
		if (runStats == null) {
			runStats = new RunStats();
		}
		runStats.startTime = now();
		runStats.distance = 0;
	}

	/**
	 * 跑步统计缓存数据
	 */
	class RunStats {
		long startTime;
		double distance = 0.0f;
	}
}
