/*
 * Times code paths for debug logging. getInstance returns one monitor per tag from a shared
 * registry, and start or startNamed stamps the start time. markPoint and markPosition then log the
 * time since the previous mark, and end logs the total and drops the tag from the registry. When
 * checkpoints are enabled, each mark is also stored in insertion order, so logTopCosts can rank
 * the gaps between consecutive marks. While report logging is off, getInstance hands out a shared
 * placeholder and most methods return before touching any state.
 */
package com.zaltatro.android.common.utils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PerformanceMonitor {

	/**
	 * Registry of live monitors keyed by tag. Entries are added by getInstance and removed by end,
	 * so a tag reused after end gets a fresh monitor.
	 */
	private static final Map<String, PerformanceMonitor> instances = Collections.synchronizedMap(new HashMap<String,
			PerformanceMonitor>());
	/**
	 * Shared placeholder returned while report logging is off, so callers can chain calls without
	 * null checks.
	 */
	private static PerformanceMonitor emptyInstance = new PerformanceMonitor("");

	private long startTime;
	/**
	 * Time of the most recent start or mark; zero means start was never called on this monitor.
	 */
	private long checkpointTime;
	private String monitorName;
	private String tag;
	/**
	 * This map is null unless setCheckpointsEnabled(true) was called. As a LinkedHashMap it keeps
	 * marks in the order they were first recorded.
	 */
	private Map<String, Long> checkpoints = null;

	@Deprecated
	public PerformanceMonitor(String tag) {
		this.tag = tag;
	}

	public void markPosition(int pos) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pos, this, 300437258726942L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		if (DebugLog.getReportLogEnabled() == false)
			return;

		long current = System.currentTimeMillis();
		// A mark made before any start has no base time, so it is logged as an error instead of a
		// cost.
		if (this.checkpointTime == 0) {
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.logErrorPair(tag, "p." + pos + " 未正常start");
			}
		} else {
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.logDebugPair(tag, "pos." + pos + " cost = " + (System.currentTimeMillis() - checkpointTime));
			}
		}
		checkpointTime = current;

		if (checkpoints != null) {
			// Re-marking the same position replaces its time but, in a LinkedHashMap, keeps its
			// original place in the order. A non-null previous value signals the duplicate.
			Long time = checkpoints.put("pos." + pos, System.currentTimeMillis());
			if (time != null) {
				if (DebugLog.getReportLogEnabled()) {
					DebugLog.logWarning(tag, "多次p(int) !");
				}
			}
		}
	}

	public void markPoint(String point) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(point, this, 300441553694239L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		if (DebugLog.getReportLogEnabled() == false)
			return;

		long current = System.currentTimeMillis();
		if (this.checkpointTime == 0) {
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.logErrorPair(tag, "p." + point + " 未正常start");
			}
		} else {
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.logDebugPair(tag, "p." + point + " cost = " + (System.currentTimeMillis() - checkpointTime));
			}
		}
		checkpointTime = current;

		if (checkpoints != null) {
			Long time = checkpoints.put("p." + point, System.currentTimeMillis());
			if (time != null) {
				if (DebugLog.getReportLogEnabled()) {
					DebugLog.logErrorPair(tag, "多次(p." + point + ") !");
				}
			}
		}
	}

	public PerformanceMonitor end(String point) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(point, this, 300450143629337L);
			if (proxyResult.isSupported) {
				return (PerformanceMonitor) proxyResult.result;
			}
		}
		if (DebugLog.getReportLogEnabled() == false)
			return this;
		// Total cost is measured from startTime, not from the last mark.
		if (DebugLog.getReportLogEnabled()) {
			DebugLog.logInfoWithStack(tag, point + " total cost = " + (System.currentTimeMillis() - startTime));
		}

		if (checkpoints != null) {
			Long time = checkpoints.put("end", System.currentTimeMillis());
			if (time != null) {
				if (DebugLog.getReportLogEnabled()) {
					DebugLog.logWarning(tag, "多次end!");
				}
			}
		}
		// Dropping the tag makes the next getInstance for it create a new monitor; this object
		// stays usable by whoever holds it.
		instances.remove(tag);
		return this;
	}

	public PerformanceMonitor endCurrent() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 300445848662040L);
			if (proxyResult.isSupported) {
				return (PerformanceMonitor) proxyResult.result;
			}
		}
		// Uses the name given to the last startNamed call (the tag, when started via start) as the
		// label.
		return end(monitorName);
	}


	public void logTopCosts(@IntRange(from = 1) int topCount) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(topCount, this, 300454438596634L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		if (DebugLog.getReportLogEnabled() == false)
			return;

		if (topCount < 1) {
			return;
		}

		if (checkpoints == null)
			return;

		Map<String, Long> cost = new LinkedHashMap<>();
		List<Map.Entry<String, Long>> sorted = new ArrayList<>();
		Map.Entry<String, Long> last = null;
		// 获取每个点的消耗时间
		long total = 0;
		// Walks the marks in insertion order and takes each gap to the previous mark. For example,
		// start at 1000, p.a at 1030 and end at 1100 give start->p.a = 30 and p.a->end = 70, for a
		// total of 100.
		for (Map.Entry<String, Long> it : checkpoints.entrySet()) {
			if (last != null) {
				if (it.getValue() != null) {
					String key = last.getKey() + "->" + it.getKey();
					long value = it.getValue() - last.getValue();
					cost.put(key, value);
					sorted.add(new AbstractMap.SimpleEntry<String, Long>(key, value));
					total += value;
				}
			}
			last = it;
		}
		DebugLog.logWarning(tag, "总耗时:" + total + " " + cost);

		// 排序，总时间 从大到小
		Collections.sort(sorted, new Comparator<Map.Entry<String, Long>>() {
			@Override
			public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {

				if (SwordSwitches.switches3 != null) {
					SwordProxyResult proxyResult = SwordProxy.proxy2Arg(o1, o2, this, 301450871024154L);
					if (proxyResult.isSupported) {
						return (int) proxyResult.result;
					}
				}
				// Sorts descending by gap length, so the largest cost comes first.
				return (int) (o2.getValue() - o1.getValue());
			}
		});

		// 输出排序结果
		if (total > 0) {
			// With a total of 100, the example prints top1 p.a->end = 70% 70ms, then top2
			// start->p.a = 30% 30ms. A zero total prints nothing.
			for (int i = 0; i < Math.min(topCount, sorted.size()); i++) {
				Map.Entry<String, Long> it = sorted.get(i);
				DebugLog.logInfoWithStack(tag, "top" + (i + 1) + " " + it.getKey() + " = " + String.format("%.0f%%",
						it.getValue() * 100F / total) + " " + it.getValue() + "ms");
			}
		}
	}


	public PerformanceMonitor setCheckpointsEnabled(boolean enabled) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 300424373825051L);
			if (proxyResult.isSupported) {
				return (PerformanceMonitor) proxyResult.result;
			}
		}
		if (enabled) {
			// Enabling always replaces the map, discarding any marks already recorded.
			checkpoints = new LinkedHashMap<>();
		} else {
			checkpoints = null;
		}

		return this;
	}

	@NonNull
	public static PerformanceMonitor getInstance(@NonNull String tag) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(tag, null, 300420078857754L);
			if (proxyResult.isSupported) {
				return (PerformanceMonitor) proxyResult.result;
			}
		}
		// When reporting is disabled, the placeholder is returned without registering the tag.
		if (DebugLog.getReportLogEnabled() == false) {
			return emptyInstance;
		}
		PerformanceMonitor result = instances.get(tag);
		if (result == null) {
			result = new PerformanceMonitor(tag);
			instances.put(tag, result);
		}
		return result;
	}

	public void start() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 300428668792348L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		startNamed(tag);
	}

	public void startNamed(String name) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(name, this, 300432963759645L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		if (DebugLog.getReportLogEnabled() == false)
			return;

		monitorName = name;
		checkpointTime = startTime = System.currentTimeMillis();
		if (DebugLog.getReportLogEnabled()) {
			DebugLog.logInfoWithStack(tag, "start monitor " + monitorName);
		}
		if (checkpoints != null) {
			Long time = checkpoints.get("start");
			if (time != null) {
				if (DebugLog.getReportLogEnabled()) {
					DebugLog.logWarning(tag, "多次start!");
				}
			}
			// Restarting clears earlier marks, so each run's costs are measured from a fresh start
			// entry.
			checkpoints.clear();
			checkpoints.put("start", System.currentTimeMillis());
		}
	}

}
