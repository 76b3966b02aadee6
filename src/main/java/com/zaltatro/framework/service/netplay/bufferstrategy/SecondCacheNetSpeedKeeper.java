/*
 * Collects download-speed samples while a network track buffers, groups them by whole seconds
 * since the buffer was created, and later condenses each second into statistics that go out as a
 * trace report. onBufferCreateWithCallback resets the buckets and records the track and start time
 * on a background executor; onStartBuffer and onBufferCompleted switch the buffering flag and
 * download mode; and addPoint stamps each incoming sample and derives realSpeed from the previous
 * sample. onSendCacheBIFromNext and onSendCacheBI summarize every bucket under the shared lock and
 * hand the units to sendCacheBi or sendBufferNotEnoughBi. Every method apart from the private
 * constructor first checks SwordSwitches.switches4 and, when SwordProxy reports the call as
 * supported, returns the proxied result instead of running its own body.
 */
package com.zaltatro.framework.service.netplay.bufferstrategy;

import app.audio.precache.NetQualityMonitor;

import app.context2.AppState;

import app.realtime.ConfigManager2;

import app.stats.EasyTraceReporter;

import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisticsHelper;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.netplay.RecentNetSpeedKeeper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import device.info.DeviceInfo2;

import com.zaltatro.common.utils.EncodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SecondCacheNetSpeedKeeper {

	/**
	 * Lazily created singleton; volatile so the double-checked locking in getInstance never
	 * publishes a partly constructed object.
	 */
	private static volatile SecondCacheNetSpeedKeeper instance = null;
	/**
	 * Track of the latest buffer creation, written only by the executor task in
	 * onBufferCreateWithCallback; onStartBuffer and onSendCacheBI compare its file mix id against
	 * their argument.
	 */
	private KGTalleRel currentMusic;

	/**
	 * SystemClock.elapsedRealtime() at buffer creation; the base for the second keys in addPoint
	 * and for the aliveTime sent in both reports.
	 */
	private long bufferCreateTime;

	/**
	 * True only after onStartBuffer matched the current track, false again after
	 * onBufferCompleted; copied onto each point as bufferFlag 1 or 0.
	 */
	private volatile boolean isBuffering;

	// speed points grouped by the second (since buffer creation) in which they were recorded
	SparseArray<List<BufferingSpeedInfoPoint>> pointsBySecond = new SparseArray<List<BufferingSpeedInfoPoint>>();

	/**
	 * Guards pointsBySecond, the stamping of points in addPoint, the reset in
	 * onBufferCreateWithCallback and the bucket summarizing in both send methods.
	 */
	private final Object lock = new Object();

	/**
	 * Stays -1 until onStartBuffer or onBufferCompleted supplies a mode; addPoint copies the
	 * current value into every point.
	 */
	private int downloadMode = -1;
	private long bufferPosition;
	private long bufferDuration;

	/**
	 * Most recent point added; calcSpeed measures growth against it.
	 */
	private BufferingSpeedInfoPoint lastPoint;
	/**
	 * Set from bufferLevel in onSendCacheBI and stamped onto every later point.
	 */
	private int secondCacheCount;
	/**
	 * Null until the first isAllClose call, then holds the cached config result for the life of
	 * the object.
	 */
	private Boolean isAllClose;
	/**
	 * Null until the first non-debug isPicked call, then fixes the sampling decision so it stays
	 * stable afterwards.
	 */
	private Boolean isPickedCache;

	/**
	 * One speed sample: the constructor takes the raw readings, and addPoint fills
	 * timeToBufferCreate, downloadMode, secondCacheCount, realSpeed, bufferFlag, sourceFlag and
	 * progressRatio.
	 */
	public static class BufferingSpeedInfoPoint {

		public BufferingSpeedInfoPoint(long p2pSpeed, long cdnSpeed, long speed, long currentPosition, long playBufferTime, long downloadSize) {
			this.p2pSpeed = p2pSpeed;
			this.cdnSpeed = cdnSpeed;
			this.speed = speed;
			this.currentPosition = currentPosition;
			this.playBufferTime = playBufferTime;
			this.downloadedSize = downloadSize;
		}

		public long p2pSpeed;
		public long cdnSpeed;
		public long speed;
		public long timeToBufferCreate;
		public long realSpeed;
		public long currentPosition;
		public long playBufferTime;
		public int downloadMode;
		public long downloadedSize;

		public int secondCacheCount;
		public int bufferFlag;
		public int sourceFlag;
		/**
		 * downloadedSize divided by the track's getFileDurationMs(); summarize keeps only the last
		 * point's value, scaled by 10000.
		 */
		public float progressRatio;

		@Override
		public String toString() {
			// Leaves out bufferFlag, sourceFlag and progressRatio, so log lines show only the
			// speed and position fields.
			return "BufferingSpeedInfoPoint{" +
				"p2pSpeed=" + p2pSpeed +
				", cdnSpeed=" + cdnSpeed +
				", speed=" + speed +
				", timeToBufferCreate=" + timeToBufferCreate +
				", realSpeed=" + realSpeed +
				", currentPosition=" + currentPosition +
				", playBufferTime=" + playBufferTime +
				", downloadMode=" + downloadMode +
				", secondCacheCount=" + secondCacheCount +
				", downloadedSize=" + downloadedSize +
				'}';
		}
	}

	/**
	 * Statistics for one second bucket; summarize fills the flags after construction, and the
	 * caller sets timeToBufferCreateInt to the bucket key.
	 */
	public static class BufferingSpeedInfoUnit {

		public BufferingSpeedInfoUnit(){

		}

		public BufferingSpeedInfoUnit(int count, long cal_cdnSpeedAvg, long cal_p2pSpeedAvg, long cal_SpeedAvg, long maxP2PSpeed, long maxCDNSpeed, long maxSpeed, long minSpeed,
									  long minCDNSpeed, long minP2PSpeed, long standardDeviationSpeed, long standardDeviationCDN, long standardDeviationP2P, long medianSpeed, long medianCDN, long medianP2P, int downloadMode,
									  long avg_currentPosition, long avg_playBufferTime, long realSpeed, int secondCacheCount) {
			super();
			this.count = count;
			this.cdnSpeedAvg = cal_cdnSpeedAvg;
			this.p2pSpeedAvg = cal_p2pSpeedAvg;
			this.speedAvg = cal_SpeedAvg;
			this.maxP2PSpeed = maxP2PSpeed;
			this.maxCDNSpeed = maxCDNSpeed;
			this.maxSpeed = maxSpeed;
			this.minSpeed = minSpeed;
			this.minCDNSpeed = minCDNSpeed;
			this.minP2PSpeed = minP2PSpeed;
			this.stdDevSpeed = standardDeviationSpeed;
			this.stdDevCDN = standardDeviationCDN;
			this.stdDevP2P = standardDeviationP2P;
			this.medianSpeed = medianSpeed;
			this.medianCDN = medianCDN;
			this.medianP2P = medianP2P;
			this.downloadMode = downloadMode;
			// Wall-clock time of construction, unlike the elapsed-realtime values used for the
			// second keys.
			this.recordTime = System.currentTimeMillis();
			this.avgCurrentPosition = avg_currentPosition;
			this.avgPlayBufferTime = avg_playBufferTime;
			this.realSpeed = realSpeed;
			this.secondCacheCount = secondCacheCount;
		}

		public int count;
		public long cdnSpeedAvg;
		public long p2pSpeedAvg;
		public long speedAvg;
		public long maxP2PSpeed;
		public long maxCDNSpeed;
		public long maxSpeed;
		public long minSpeed;
		public long minCDNSpeed;
		public long minP2PSpeed;
		public long stdDevSpeed;
		public long stdDevCDN;
		public long stdDevP2P;

		public long medianSpeed;
		public long medianCDN;
		public long medianP2P;

		public long recordTime;
		public int downloadMode;

		/**
		 * Bucket key (whole seconds since buffer creation), set by onSendCacheBIFromNext and
		 * onSendCacheBI after summarize returns.
		 */
		public int timeToBufferCreateInt;
		long avgCurrentPosition = 0;
		long avgPlayBufferTime = 0;
		long realSpeed = 0;
		int secondCacheCount;
		public int bufferingFlag;
		public int sourceFlag;
		/**
		 * Ratio times 10000 and rounded, so 0.4567 is stored as 4567.
		 */
		public int progressRatio;

		@Override
		public String toString() {
			return "BufferingSpeedInfoUnit{" +
				"count=" + count +
				", cal_cdnSpeedAvg=" + cdnSpeedAvg +
				", cal_p2pSpeedAvg=" + p2pSpeedAvg +
				", cal_SpeedAvg=" + speedAvg +
				", maxP2PSpeed=" + maxP2PSpeed +
				", maxCDNSpeed=" + maxCDNSpeed +
				", maxSpeed=" + maxSpeed +
				", minSpeed=" + minSpeed +
				", minCDNSpeed=" + minCDNSpeed +
				", minP2PSpeed=" + minP2PSpeed +
				", standardDeviationSpeed=" + stdDevSpeed +
				", standardDeviationCDN=" + stdDevCDN +
				", standardDeviationP2P=" + stdDevP2P +
				", medianSpeed=" + medianSpeed +
				", medianCDN=" + medianCDN +
				", medianP2P=" + medianP2P +
				", recordTime=" + recordTime +
				", downloadMode=" + downloadMode +
				", timeToBufferCreateInt=" + timeToBufferCreateInt +
				", avg_currentPosition=" + avgCurrentPosition +
				", avg_playBufferTime=" + avgPlayBufferTime +
				", realSpeed=" + realSpeed +
				", secondCacheCount=" + secondCacheCount +
				'}';
		}
	}

	private SecondCacheNetSpeedKeeper() {
	}

	public static SecondCacheNetSpeedKeeper getInstance() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 349228086400550L);
			if (result.isSupported) {
				return (SecondCacheNetSpeedKeeper) result.result;
			}
		}

		if (instance == null) {
			synchronized (SecondCacheNetSpeedKeeper.class) {
				if (instance == null) {
					instance = new SecondCacheNetSpeedKeeper();
				}
			}
		}
		return instance;
	}

	/**
	 * Marks buffering only when the given track's file mix id equals currentMusic's; otherwise it
	 * only logs. Because currentMusic is set by a posted task, a start that arrives before that
	 * task has run counts as a mismatch.
	 */
	public void onStartBuffer(long finalStartMs, long finalEndMs, int downloadMode, KGTalleRel talleRel) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy4Arg(finalStartMs, finalEndMs, downloadMode, talleRel, this, 349240971302945L).isSupported) {
			return;
		}

		if (talleRel == null) {
			return;
		}
		// Local copy, since the executor task may replace currentMusic between the null check and
		// the id comparison.
		KGTalleRel music = currentMusic;
		if (music != null && music.getFileMixId() == talleRel.getFileMixId()) {
			DebugLog.logDebugPair("SecondCacheNetSpeedKeeper", "SecondCacheNetSpeedKeeper_onStartBuffer: " + talleRel.getSongDisplayName() + " finalStartMs:" + finalStartMs + " finalEndMs:"
				+
				finalEndMs + " downloadMode:"
				+ downloadMode);
			isBuffering = true;
			this.downloadMode = downloadMode;
		} else {
			DebugLog.logErrorPair("SecondCacheNetSpeedKeeper", "SecondCacheNetSpeedKeeper_onStartBuffer fileId not same: " + talleRel.getSongDisplayName());
		}

	}

	public void addPoint(BufferingSpeedInfoPoint fileDurationMs) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fileDurationMs, this, 349296805878310L).isSupported) {
			return;
		}
		// Milliseconds since buffer creation; the cast happens before the division, so 2500 ms
		// becomes bucket key 2.
		long nowInMillis = SystemClock.elapsedRealtime() - this.bufferCreateTime;
		int i = (int) nowInMillis / 1000;
		synchronized (lock) {
			// SparseArray keeps keys ascending, so removeAt(0) drops the earliest second. The
			// check runs before insertion, so at most 101 buckets exist at once, and a bucket is
			// dropped even when key i already exists.
			if (pointsBySecond.size() > 100) {
				pointsBySecond.removeAt(0);
			}
			long fileDurationMs1 = 0;
			if (currentMusic != null) {
				fileDurationMs1 = currentMusic.getFileDurationMs();
			}
			// A bucket is created only here and always receives a point, so no stored list is ever
			// empty, and summarize never returns null for one.
			List<BufferingSpeedInfoPoint> bufferingSpeedInfoPoints = pointsBySecond.get(i);
			if (bufferingSpeedInfoPoints == null) {
				bufferingSpeedInfoPoints = new LinkedList<BufferingSpeedInfoPoint>();
				pointsBySecond.put(i, bufferingSpeedInfoPoints);
			}

			fileDurationMs.timeToBufferCreate = nowInMillis;
			fileDurationMs.downloadMode = downloadMode;
			fileDurationMs.secondCacheCount = secondCacheCount;
			// Must follow the timeToBufferCreate assignment and precede the lastPoint update
			// below, because calcSpeed diffs this point's time and size against lastPoint.
			fileDurationMs.realSpeed = calcSpeed(fileDurationMs);
			fileDurationMs.bufferFlag = isBuffering ? 1 : 0;
			fileDurationMs.sourceFlag = PlaybackServiceUtil.isPlayingNow() ? 1 : 0;
			// With a duration of 0 the ratio stays 0 instead of becoming Infinity or NaN from
			// float division.
			if (fileDurationMs1 != 0) {
				fileDurationMs.progressRatio = (float) fileDurationMs.downloadedSize / fileDurationMs1;
			}

			bufferingSpeedInfoPoints.add(fileDurationMs);

			lastPoint = fileDurationMs;

		}

	}

	// speed derived from the downloaded size growth since the previous point
	private long calcSpeed(BufferingSpeedInfoPoint currentSpeedInfoPoint) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(currentSpeedInfoPoint, this, 349292510911013L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}

		BufferingSpeedInfoPoint lastSpeedInfoPoint = lastPoint;
		if (lastSpeedInfoPoint != null && currentSpeedInfoPoint != null) {
			long secondT = currentSpeedInfoPoint.timeToBufferCreate - lastSpeedInfoPoint.timeToBufferCreate;

			long speedSize = currentSpeedInfoPoint.downloadedSize - lastSpeedInfoPoint.downloadedSize;
			// No growth, or a smaller size than before, gives 0 rather than a negative speed.
			if (speedSize <= 0) {
				return 0;
			}
			// Two points in the same millisecond divide by 1 instead of 0.
			long speed = (speedSize) / (secondT != 0 ? secondT : 1) * 1000;
			return speed;
		} else {
			return 0;
		}

	}

	/**
	 * Turns one bucket into a unit: sums, minima, maxima, means, population standard deviations
	 * and medians for total, CDN and P2P speed. Null or empty input returns null.
	 */
	public BufferingSpeedInfoUnit summarize(List<BufferingSpeedInfoPoint> onceBuffList) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(onceBuffList, this, 349301100845607L);
			if (result.isSupported) {
				return (BufferingSpeedInfoUnit) result.result;
			}
		}

		if (onceBuffList == null || onceBuffList.size() == 0) {
			return null;
		}
		ArrayList<Long> p2pSpeedList = new ArrayList<Long>();
		ArrayList<Long> cdnSpeedList = new ArrayList<Long>();
		ArrayList<Long> speedList = new ArrayList<Long>();
		int downloadMode = -1;
		int bufferFlag = -1;
		int sourceFlag = -1;
		int progressRatio = -1;
		int i = 0;
		int size = onceBuffList.size();
		int secondCacheCount = 0;
		long sumP2PSpeed = 0, sumCDNSpeed = 0, sumSpeed = 0;
		long max_p2p = Long.MIN_VALUE, min_p2p = Long.MAX_VALUE;
		long max_cdn = Long.MIN_VALUE, min_cdn = Long.MAX_VALUE;
		long max_value = Long.MIN_VALUE, min_value = Long.MAX_VALUE;
		long current_position = 0, play_buffer_time = 0, real_speed = 0;
		while (i < size) {
			BufferingSpeedInfoPoint d = onceBuffList.get(i);
			// Null entries are skipped but still counted in size, so they pull every average
			// toward zero.
			if (d != null) {
				real_speed += d.realSpeed;
				current_position += d.currentPosition;
				play_buffer_time += d.playBufferTime;
				sumP2PSpeed += d.p2pSpeed;
				p2pSpeedList.add(d.p2pSpeed);
				// Each speed goes into speedList twice (here and below). The minima and maxima are
				// unaffected, and doubling every value leaves both the median and the population
				// standard deviation unchanged: for [1,3] the list [1,1,3,3] still has median 2
				// and deviation 1.
				speedList.add(d.speed);
				min_p2p = d.p2pSpeed < min_p2p ? d.p2pSpeed : min_p2p;
				max_p2p = d.p2pSpeed > max_p2p ? d.p2pSpeed : max_p2p;
				min_value = d.speed < min_value ? d.speed : min_value;
				max_value = d.speed > max_value ? d.speed : max_value;
				sumCDNSpeed += d.cdnSpeed;
				cdnSpeedList.add(d.cdnSpeed);
				speedList.add(d.speed);
				min_cdn = d.cdnSpeed < min_cdn ? d.cdnSpeed : min_cdn;
				max_cdn = d.cdnSpeed > max_cdn ? d.cdnSpeed : max_cdn;
				min_value = d.speed < min_value ? d.speed : min_value;
				max_value = d.speed > max_value ? d.speed : max_value;
				sumSpeed += d.speed;
				// downloadMode and bufferFlag come from the first non-null point;
				// secondCacheCount, sourceFlag and progressRatio are overwritten by each point and
				// so come from the last one.
				if (downloadMode == -1) {
					downloadMode = d.downloadMode;
				}
				secondCacheCount = d.secondCacheCount;
				sourceFlag = d.sourceFlag;
				progressRatio = Math.round(d.progressRatio * 10000);
				if (bufferFlag == -1) {
					bufferFlag = d.bufferFlag;
				}
			}
			i++;
		}
		// size is at least 1 after the early return, so these divisions are safe and the size == 0
		// branches below are never taken.
		long size_l = size;
		current_position = current_position / size_l;
		play_buffer_time = play_buffer_time / size_l;
		double cal_p2pSpeedAvg = size == 0 ? 0 : sumP2PSpeed / (double) size;
		double cal_cdnSpeedAvg = size == 0 ? 0 : sumCDNSpeed / (double) size;
		double cal_SpeedAvg = sumSpeed / (double) size;

		real_speed = real_speed / size_l;
		long standardDeviationSpeed = (long) calcStdDev(speedList, cal_SpeedAvg);
		long standardDeviationCDN = (long) calcStdDev(cdnSpeedList, cal_cdnSpeedAvg);
		long standardDeviationP2P = (long) calcStdDev(p2pSpeedList, cal_p2pSpeedAvg);
		double medianP2P = calcMedian(p2pSpeedList);
		double medianCDN = calcMedian(cdnSpeedList);
		double medianSpeed = calcMedian(speedList);
		// Any sentinel still at Long.MAX_VALUE or Long.MIN_VALUE (every entry was null) is
		// reported as 0.
		min_p2p = min_p2p == Long.MAX_VALUE ? 0 : min_p2p;
		max_p2p = max_p2p == Long.MIN_VALUE ? 0 : max_p2p;
		min_cdn = min_cdn == Long.MAX_VALUE ? 0 : min_cdn;
		max_cdn = max_cdn == Long.MIN_VALUE ? 0 : max_cdn;
		min_value = min_value == Long.MAX_VALUE ? 0 : min_value;
		max_value = max_value == Long.MIN_VALUE ? 0 : max_value;
		// Positional order follows the constructor: max P2P, max CDN, max total, then min total,
		// min CDN, min P2P. The double averages and medians are truncated by the long casts.
		BufferingSpeedInfoUnit summarizedData = new BufferingSpeedInfoUnit(size, (long) cal_cdnSpeedAvg, (long) cal_p2pSpeedAvg, (long) cal_SpeedAvg,
				max_p2p, max_cdn, max_value, min_value, min_cdn, min_p2p, standardDeviationSpeed, standardDeviationCDN, standardDeviationP2P,
				(long) medianSpeed, (long) medianCDN, (long) medianP2P, downloadMode, current_position, play_buffer_time, real_speed, secondCacheCount);
		summarizedData.bufferingFlag = bufferFlag;
		summarizedData.sourceFlag = sourceFlag;
		summarizedData.progressRatio = progressRatio;
		return summarizedData;

	}

	/**
	 * Sorts the caller's list in place. For [5,1,3,2] it averages the middle pair of [1,2,3,5] to
	 * 2.5; for [4,1,9] it returns 4. An empty list gives 0.
	 */
	private double calcMedian(ArrayList<Long> p2pSpeedList) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(p2pSpeedList, this, 349305395813408L);
			if (result.isSupported) {
				return (Double) result.result;
			}
		}

		int length = p2pSpeedList.size();
		if (length == 0) {
			return 0;
		}
		Collections.sort(p2pSpeedList);
		double median = 0;
		if (length % 2 == 0) {
			median = (p2pSpeedList.get(length / 2 - 1) + p2pSpeedList.get(length / 2)) / 2.0;
		} else {
			median = p2pSpeedList.get(length / 2);
		}
		return median;
	}

	/**
	 * Population form, dividing by n: for [2,4] with mean 3 it returns sqrt((1+1)/2) = 1. An empty
	 * list gives 0.
	 */
	private double calcStdDev(List<Long> data, double mean) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(data, mean, this, 349309690780705L);
			if (result.isSupported) {
				return (Double) result.result;
			}
		}

		int length = data.size();

		if (length == 0) {
			return 0;
		}
		double stdDev = 0.0;
		for (Long d : data) {
			stdDev += Math.pow(d - mean, 2);
		}
		return Math.sqrt(stdDev / length);
	}

	// serializes the matrix as nested JSON-like arrays, e.g. [[1,2],[3,4]]
	private String arrayToString(long[][] array) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(array, this, 349279626009122L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		// An empty matrix becomes "[]", and a row with no columns becomes an inner "[]".
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for (int i = 0; i < array.length; i++) {
			builder.append("[");
			for (int j = 0; j < array[i].length; j++) {
				builder.append(array[i][j]);
				if (j < array[i].length - 1) {
					builder.append(",");
				}
			}
			builder.append("]");
			if (i < array.length - 1) {
				builder.append(",");
			}
		}
		builder.append("]");
		return builder.toString();

	}

	// one row of 15 values per unit; rows beyond index 100 stay zero
	private long[][] toSpeedMatrix(List<BufferingSpeedInfoUnit> unitList) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(unitList, this, 349283920976419L);
			if (result.isSupported) {
				return (long[][]) result.result;
			}
		}

		int size = unitList.size();
		// Columns: 0 second key, 1 download mode, 2-4 max total/CDN/P2P speed, 5-7 average
		// total/CDN/P2P speed, 8 average position, 9 average buffer time, 10 second-cache count,
		// 11 real speed, 12 source flag, 13 progress ratio, 14 buffering flag.
		long[][] retArray = new long[size][15];

		for (int i = 0; i < size; i++) {
			// Fills indices 0 to 100, which covers the at most 101 buckets that addPoint keeps.
			if (i > 100) {
				break;
			}
			BufferingSpeedInfoUnit unit = unitList.get(i);
			retArray[i][0] = unit.timeToBufferCreateInt;
			retArray[i][1] = unit.downloadMode;
			retArray[i][2] = unit.maxSpeed;
			retArray[i][3] = unit.maxCDNSpeed;
			retArray[i][4] = unit.maxP2PSpeed;
			retArray[i][5] = unit.speedAvg;
			retArray[i][6] = unit.cdnSpeedAvg;
			retArray[i][7] = unit.p2pSpeedAvg;
			retArray[i][8] = unit.avgCurrentPosition;
			retArray[i][9] = unit.avgPlayBufferTime;
			retArray[i][10] = unit.secondCacheCount;
			retArray[i][11] = unit.realSpeed;
			retArray[i][12] = unit.sourceFlag;
			retArray[i][13] = unit.progressRatio;
			retArray[i][14] = unit.bufferingFlag;
		}
		return retArray;
	}

	public int getDownloadMode() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 349223791433253L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}

		return this.downloadMode;
	}

	public BufferingSpeedInfoPoint getLastPoint() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 349288215943716L);
			if (result.isSupported) {
				return (BufferingSpeedInfoPoint) result.result;
			}
		}

		return this.lastPoint;
	}

	public boolean isAllClose() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 349249561237539L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		// The config value is read once; a rate of -2 makes the result true, and later config
		// changes are not seen.
		if (isAllClose == null) {
			int sampleRate = ConfigManager2.getInstance().getInt(CommonConfigKeys.CACHE_NET_BI_PICK_RATE, 0);
			this.isAllClose = sampleRate == -2;
			DebugLog.logErrorPair("SecondCacheNetSpeedKeeper", "listen_cache_net_bi_pick_rate sample:" + sampleRate + " isAllClose:" + isAllClose);
		}

		return isAllClose;
	}

	public boolean isBuffering() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 349219496465956L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		return this.isBuffering;
	}

	public boolean isPicked() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 349253856204836L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		// Debug builds always pass, without touching the cache.
		if (AppState.debugBuild) {
			return true;
		}
		if (isPickedCache == null) {
			int sampleRate = ConfigManager2.getInstance().getInt(CommonConfigKeys.CACHE_NET_BI_PICK_RATE, 0);
			// Uses the same config key as isAllClose; the draw is made once and cached, so one
			// process either reports on every call or never does.
			isPickedCache = SampleUtils.pickSample(sampleRate);
			DebugLog.logErrorPair("SecondCacheNetSpeedKeeper", "listen_cache_net_bi_pick_rate sample:" + sampleRate + " isPicked:" + isPickedCache);
		}
		return isPickedCache;
	}

	/**
	 * Unlike onStartBuffer, there is no track comparison: any non-null track clears buffering and
	 * overwrites the mode and the stored buffer range.
	 */
	public void onBufferCompleted(int status, Object operation, int downloadMode, long bufferPosition, long bufferDuration, KGTalleRel talleRel) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy6Arg(status, operation, downloadMode, bufferPosition, bufferDuration, talleRel, this, 349245266270242L).isSupported) {
			return;
		}

		if (talleRel == null) {
			return;
		}
		DebugLog.logErrorPair("SecondCacheNetSpeedKeeper", "SecondCacheNetSpeedKeeper_onBufferCompleted: " + talleRel.getSongDisplayName());
		this.isBuffering = false;
		this.downloadMode = downloadMode;
		this.bufferPosition = bufferPosition;
		this.bufferDuration = bufferDuration;

	}

	public void onBufferCreate(KGTalleRel talleRel, long startPos, long endPos) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(talleRel, startPos, endPos, this, 349232381367847L).isSupported) {
			return;
		}

		onBufferCreateWithCallback(talleRel, startPos, endPos, null);
	}

	/**
	 * talleRel must be non-null, because it is dereferenced for logging before the task is posted.
	 * The reset runs later on TaskExecutor, so points added before it runs go into the old buckets
	 * and are then cleared.
	 */
	public void onBufferCreateWithCallback(final KGTalleRel talleRel, final long startPos, final long endPos, final Runnable callback) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(talleRel, startPos, endPos, callback, this, 349236676335648L).isSupported) {
			return;
		}

		DebugLog.logErrorPair("SecondCacheNetSpeedKeeper", "onBufferCreate " + talleRel.getSongDisplayName() +
			" SongQuality" + talleRel.getFileQuality() + " loadSourceStartMs:" + startPos + " loadSourceEndMs:" + endPos);

		TaskExecutor.post(new Runnable() {
			@Override
			public void run() {
				// Clearing, swapping the track and restarting the clock happen together under the
				// lock, so addPoint never pairs the new start time with old buckets. The callback
				// runs inside the lock, after the reset.
				synchronized (lock) {
					pointsBySecond.clear();
					currentMusic = talleRel;
					bufferCreateTime = SystemClock.elapsedRealtime();
					if (callback != null) {
						callback.run();
					}
				}
			}
		});
	}

	// first: bytes per second of playback adjusted by play speed, second: duration in seconds
	private Pair<Long, Long> calcBufferPairFor(KGTalleRel currentMusic) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(currentMusic, this, 349266741106727L);
			if (result.isSupported) {
				return (Pair) result.result;
			}
		}

		if (currentMusic == null) {
			return new Pair<Long, Long>(0L, 0L);
		}
		long duration_s = currentMusic.getFileDuration();

		if (duration_s == 0) {
			duration_s = PlaybackServiceUtil.getPlayPosition2();
		}
		// Any value below 1000 truncates to 0 here and then takes the 150 default.
		duration_s = duration_s / 1000;
		if (duration_s == 0) {
			duration_s = 150;
		}
		long fileDurationMs = currentMusic.getFileDurationMs();
		int[] playSpeed = KGPlayerManager.getInstance().getPlaySpeed();
		long levelSize = (long) (fileDurationMs / (float) duration_s * ((float) playSpeed[0] / playSpeed[1]));
		return new Pair<Long, Long>(levelSize, duration_s);

	}

	/**
	 * Runs on the caller's thread and reports the track's quality, the timing range of the
	 * buffered seconds, the cache and fallback flags, and the network subtype.
	 */
	private void sendCacheBi(String from, ArrayList<BufferingSpeedInfoUnit> unitList, KGTalleRel currentMusic, int playQuality, int reachQuality, int bufferLevel) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy6Arg(from, unitList, currentMusic, playQuality, reachQuality, bufferLevel, this, 349271036074528L).isSupported) {
			return;
		}
		if (currentMusic == null) {
			return;
		}
		boolean isFallBack = PlayBufferCacheManager.getInstance().isFallBack("sendCacheBi");
		long[][] speedrangMatrix = toSpeedMatrix(unitList);
		String rangeStr = arrayToString(speedrangMatrix);
		boolean cacheSettingEnable = PlayBufferCacheManager.getInstance().isCacheEnabled();
		long aliveTime = SystemClock.elapsedRealtime() - this.bufferCreateTime;
		Pair<Long, Long> levelPair = calcBufferPairFor(currentMusic);
		long levelSize = levelPair.first;
		Long capcitySecond = levelPair.second;

		int networkSubtype = DeviceInfo2.getNetworkSubtype(AppState.getContext());
		long startMillsInterval = 0;
		long endMillsInterval = 0;
		long peroidInterval = 0;

		try {
			// Units follow the ascending SparseArray key order, so the first and last units are
			// the earliest and latest seconds. Keys 0 and 12 give a peroidInterval of 12.
			if (unitList.size() > 0) {
				BufferingSpeedInfoUnit start = unitList.get(0);
				startMillsInterval = start.avgCurrentPosition + start.avgPlayBufferTime;
				BufferingSpeedInfoUnit end = unitList.get(unitList.size() - 1);
				endMillsInterval = end.avgCurrentPosition + end.avgPlayBufferTime;
				peroidInterval = end.timeToBufferCreateInt - start.timeToBufferCreateInt;
			}

		} catch (Throwable e) {
			DebugLog.logThrowableError(e);
		}

		FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.CACHE_NET_SPEED_TRACE).
			setSvar1(String.valueOf(levelSize)).
			setSvar2(String.valueOf(playQuality)).
			setAbsSvar3(String.valueOf(reachQuality)).
			setSvar4(String.valueOf(currentMusic.getFileDurationMs())).
			setAbsSvar6(String.valueOf(currentMusic.getFileQuality())).
			setIvar2(String.valueOf(bufferLevel)).
			setIvar3(String.valueOf(startMillsInterval)).
			setIvar4(String.valueOf(endMillsInterval)).
			setIvar5(String.valueOf(peroidInterval)).
			setIvar6(isFallBack ? "1" : "0").
			setKw(cacheSettingEnable ? "1" : "0").
			setPt(PlaybackServiceUtil.isOnlinePlaybackActive() ? "1" : "0").
			setSty(String.valueOf(aliveTime)).
			setContentExp(String.valueOf(networkSubtype)).
			setSh(String.valueOf(currentMusic.getHashValue2())).
			setGlobalCollectionId(String.valueOf(currentMusic.getMixId())).
			setFo(String.valueOf(Build.MODEL)).
			setSpt(String.valueOf(capcitySecond)).
			setIvar11(CacheStrategyManager2.configuredStrategyName).
			setIvar12(CacheStrategyManager2.usedStrategyName);
		task.setIvar1(from);

		EasyTraceReporter.reportDefault(task);
		DebugLog.logErrorPair("SecondCacheNetSpeedKeeper", "SecondCacheNetSpeedKeeper sendBi:" + task);
	}

	/**
	 * Does all its work on the TaskExecutor pool, because it queries FileManager and may ping a
	 * server; the anonymous Runnable reads the captured parameters and the live bufferCreateTime.
	 */
	private void sendBufferNotEnoughBi(String from, ArrayList<BufferingSpeedInfoUnit> unitList, KGTalleRel currentMusic, int playQuality, int reachQuality, int bufferLevel,
									   boolean mIsNetPlay, boolean mHasSeek, long mSeekStartTime) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[] { from, unitList, currentMusic, playQuality, reachQuality, bufferLevel,
				mIsNetPlay, mHasSeek, mSeekStartTime }, this, 349275331041825L).isSupported) {
			return;
		}
		if (currentMusic == null) {
			return;
		}
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				RecentNetSpeedKeeper.RecentSpeedInfo info = RecentNetSpeedKeeper.getInstance().getRecentSpeedInfo();
				long[][] speedrangMatrix = toSpeedMatrix(unitList);
				List<KGDownloadingInfo> downloadingInfos = FileManager.getInstance().getDownloadingByIds(new long[] { currentMusic.getFileMixId() });
				String downloadingCount = "" + downloadingInfos.size();
				Iterator<KGDownloadingInfo> iterator = downloadingInfos.iterator();
				// State name of the first downloading record for this file mix id, or "none" when
				// there is no record.
				String networkState = iterator.hasNext() ? iterator.next().getDownloadState2().name() : "none";

				String rangeStr = arrayToString(speedrangMatrix);
				boolean cacheSettingEnable = PlayBufferCacheManager.getInstance().isCacheEnabled();
				long aliveTime = SystemClock.elapsedRealtime() - bufferCreateTime;
				long levelSize = calcBufferPairFor(currentMusic).first;

				FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.CACHE_NET_SPEED_TRACE).
					setSvar1(String.valueOf(levelSize)).
					setSvar2(String.valueOf(playQuality)).
					setAbsSvar3(String.valueOf(reachQuality)).
					setSvar4(String.valueOf(info.cdnSpeedAvg)).
					setAbsSvar5(EncodeUtils.encode(rangeStr)).
					setAbsSvar6(String.valueOf(currentMusic.getFileQuality())).
					setIvar2(String.valueOf(bufferLevel)).
					setIvar3(mIsNetPlay ? "0" : "1").
					setIvar4(String.valueOf(KGPlayerManager.getInstance().getCurrentPosition())).
					setIvar5(String.valueOf(PlayBufferCacheManager.getInstance().getSecondCountSum())).
					setIvar6(networkState).
					setKw(cacheSettingEnable ? "1" : "0").
					setPt(String.valueOf(info.maxCDNSpeed)).
					setSty(String.valueOf(aliveTime)).
					setContentExp(String.valueOf(info.maxP2PSpeed)).
					setSh(String.valueOf(info.maxSpeed)).
					setGlobalCollectionId(String.valueOf(currentMusic.getMixId())).
					setFo(String.valueOf(Build.MODEL)).
					setSpt(PlayBufferCacheManager.getInstance().isStrategyOpen() + "")
					.setIvar10(downloadingCount)
					.setIvar11(CacheStrategyManager2.configuredStrategyName)
					.setIvar12(CacheStrategyManager2.usedStrategyName);
				task.setIvar1(from);

				// When the network is unavailable, ivar7 to ivar9 stay unset and the report is
				// sent without the ping result or the APM data.
				if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
					boolean isNetCanUse = NetQualityMonitor.instance.pingServer();
					if (DebugLog.debugEnabled) {
						DebugLog.logDebugPair("SecondCacheNetSpeedKeeper", "sendBufferNotEnoughBi isNetCanUse：" + isNetCanUse);
					}
					task.setIvar7(isNetCanUse ? "1" : "0");
					task.setIvar8(ApmStatisticsHelper.getStringInfo());
					task.setIvar9(ApmStatisticsHelper.getSessionId());
				}

				EasyTraceReporter.reportDefault(task);
				if (DebugLog.debugEnabled) {
					DebugLog.logErrorPair("SecondCacheNetSpeedKeeper", "SecondCacheNetSpeedKeeper sendBi finished: " + task);
				}

			}
		});

	}

	/**
	 * Reports only when isPicked() is true. The argument is only checked for null; the report
	 * describes this.currentMusic, the track that was buffered.
	 */
	public void onSendCacheBIFromNext(KGTalleRel currentMusic, int bufferLevel, int playQuality, int reachQuality) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy4Arg(currentMusic, bufferLevel, playQuality, reachQuality, this, 349262446139430L).isSupported) {
			return;
		}

		if (!isPicked()) {
			return;
		}
		if (currentMusic == null) {
			return;
		}
		if (this.currentMusic == null) {
			DebugLog.logDebugPair("SecondCacheNetSpeedKeeper", "onSendCacheBIFromNext fileId not same: " + currentMusic.getSongDisplayName() + " talleRelOnBufferCreate == null");
			return;
		}
		final ArrayList<BufferingSpeedInfoUnit> unitList = new ArrayList<BufferingSpeedInfoUnit>();
		synchronized (lock) {
			// Each stored bucket is non-empty, so summarize returns a non-null unit here, and the
			// loop adds one unit per second in ascending order.
			for (int i = 0; i < pointsBySecond.size(); i++) {
				int second = pointsBySecond.keyAt(i);
				List<BufferingSpeedInfoPoint> list = pointsBySecond.valueAt(i);
				BufferingSpeedInfoUnit t = summarize(list);
				t.timeToBufferCreateInt = second;
				unitList.add(t);
			}
		}
		sendCacheBi("SecondCacheNetSpeedKeeper_music_next", unitList, this.currentMusic, playQuality, reachQuality, bufferLevel);
	}

	/**
	 * Gated by HourCacheConfigHelper.isPointListBiPick(). bufferLevel becomes secondCacheCount
	 * before the track check, so later points carry it even when this call reports nothing.
	 */
	public void onSendCacheBI(KGTalleRel currentMusic, int bufferLevel, int playQuality, int reachQuality, boolean mIsNetPlay, boolean mHasSeek, long mSeekStartTime) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy7Arg(currentMusic, bufferLevel, playQuality, reachQuality, mIsNetPlay, mHasSeek, mSeekStartTime, this, 349258151172133L).isSupported) {
			return;
		}

		if (DebugLog.debugEnabled) {
			DebugLog.logDebugFormat("SecondCacheNetSpeedKeeper", "onSendCacheBI mIsNetPlay:%s, mHasSeek:%s, mSeekStartTime:%s", mIsNetPlay, mHasSeek, mSeekStartTime);
		}
		if (!HourCacheConfigHelper.getInstance().isPointListBiPick()) {
			return;
		}

		if (currentMusic == null) {
			return;
		}
		this.secondCacheCount = bufferLevel;
		KGTalleRel music = this.currentMusic;
		// Reports only for the same file mix id and a bufferLevel above 1, so a level of 1 returns
		// here without sending.
		if (music == null || music.getFileMixId() != currentMusic.getFileMixId() || bufferLevel <= 1) {

			DebugLog.logDebugPair("SecondCacheNetSpeedKeeper", "SecondCacheNetSpeedKeeper_onSecondCache fileId not same: " + currentMusic.getSongDisplayName());
			return;
		}

		final ArrayList<BufferingSpeedInfoUnit> unitList = new ArrayList<BufferingSpeedInfoUnit>();
		synchronized (lock) {
			for (int i = 0; i < pointsBySecond.size(); i++) {
				int second = pointsBySecond.keyAt(i);
				List<BufferingSpeedInfoPoint> list = pointsBySecond.valueAt(i);
				BufferingSpeedInfoUnit t = summarize(list);
				t.timeToBufferCreateInt = second;
				unitList.add(t);
			}
		}
		sendBufferNotEnoughBi("SecondCacheNetSpeedKeeper", unitList, this.currentMusic, playQuality, reachQuality, bufferLevel, mIsNetPlay, mHasSeek, mSeekStartTime);

	}

}
