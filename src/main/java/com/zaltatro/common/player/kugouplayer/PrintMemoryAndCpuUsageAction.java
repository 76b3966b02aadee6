/*
 * Logs a snapshot of memory, CPU and battery temperature for the app and the system, tagged with a
 * caller-supplied string. The get() singleton is a Host when sand ME is enabled in this process,
 * and a Proxy otherwise. A Proxy packs the tag into a Bundle under "in0" and sends command 0 to
 * sand ME. The Host's onCommand unpacks it and calls the same method. That method requests an
 * asynchronous sample and writes the result as JSON to DebugLog and PlayerLogger.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.IntRange;

import com.zaltatro.common.apm.performance.PerformanceApm;
import com.zaltatro.common.app.monitor.util.PerformanceSampler;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

import remoteconnect.MissingCurrentException;

public abstract class PrintMemoryAndCpuUsageAction {
	/**
	 * Command id carried over IPC, so Proxy.logMemoryAndCpuUsageAction and Host.onCommand must
	 * agree on it.
	 */
	private static final int methond_logMemoryAndCpuUsageAction = 0;

	

	// Runs in the process that owns the sand and does the actual sampling.
	private static class Host extends PrintMemoryAndCpuUsageAction implements ISand {

		@Override
		public void logMemoryAndCpuUsageAction(String extTag) {
			if (SwordSwitches.switches5 != null) {
				if (SwordProxy.proxy1Arg(extTag, this, 443923525217838L).isSupported) {
					return;
				}
			}
			PerformanceSampler sampler = PerformanceApm.getInstance().getSampler();
			// With no sampler available, nothing is sampled or logged and the call returns
			// silently.
			if (sampler != null) {
				sampler.requestSample(new PerformanceSampler.ResultCallBack() {
					@Override
					public void callback(PerformanceSampler.SampleResult result) {
						if (SwordSwitches.switches5 != null) {
							if (SwordProxy.proxy1Arg(result, this, 443957884956718L).isSupported) {
								return;
							}
						}
						JSONObject jSONObject = new JSONObject();
						NumberFormat numberFormat = PerformanceSampler.DECIMAL_FORMAT;
						try {
							JSONObject jSONObject2 = new JSONObject();
							jSONObject2.put("memoryUsage", numberFormat.format((double) (((float) result.appStats.memoryPss) / 1024.0f)));
							jSONObject2.put("cpuRate", numberFormat.format((double) (result.appStats.cpuRate * 100.0f)));
							// The percentage divides memoryPss/1024 by totalMemory. For example,
							// memoryPss 204800 gives 200, and with totalMemory 4000 that is
							// 200/4000*100 = 5. The figure is only meaningful if totalMemory is in
							// the same unit as memoryPss/1024.
							jSONObject2.put("memoryUsagePercent", numberFormat.format((double) ((((float) result.appStats.memoryPss) / 1024.0f) / result.totalMemory * 100.0f)));
							jSONObject2.put("batteryTemperature", numberFormat.format((double) result.temperature));
							jSONObject.put("kugou", jSONObject2);
							JSONObject jSONObject3 = new JSONObject();
							jSONObject3.put("memoryUsage", numberFormat.format((double) (((float) result.systemStats.memoryPss) / 1024.0f)));
							jSONObject3.put("cpuRate", numberFormat.format((double) (result.systemStats.cpuRate * 100.0f)));
							jSONObject3.put("memoryUsagePercent", numberFormat.format((double) ((((float) result.systemStats.memoryPss) / 1024.0f) / result.totalMemory * 100.0f)));
							jSONObject3.put("batteryTemperature", numberFormat.format((double) result.temperature));
							jSONObject.put("support", jSONObject3);
							jSONObject.put("totalMemory", numberFormat.format((double) result.totalMemory));
							jSONObject.put("availableMemory", numberFormat.format((double) result.availableMemory));
							// The indented, multi-line form goes to DebugLog only when report
							// logging is enabled. The compact form below is logged
							// unconditionally.
							if (DebugLog.getReportLogEnabled()) {
								DebugLog.logDebugPair(TAG, extTag + " processInfo => \n" + jSONObject.toString(2));
							}
							PlayerLogger.logSimple(TAG, extTag + " processInfo => " + jSONObject);
						} catch (JSONException e) {
							DebugLog.logThrowable(e);
						}
					}
				});
			}
		}

		@Override
		public void onCommand(@IntRange(from = 0) int i, Bundle bundle) {
			if (SwordSwitches.switches5 != null) {
				if (SwordProxy.proxy2Arg(i, bundle, this, 443927820185135L).isSupported) {
					return;
				}
			}
			// Only command 0 is handled; any other id is ignored.
			switch (i) {
				case methond_logMemoryAndCpuUsageAction :
					// A missing or null tag becomes "" so the log prefix never reads "null".
					String string = bundle.getString("in0", null);
					if (string == null) {
						string = "";
					}
					logMemoryAndCpuUsageAction(string);
					break;
			}
		}
	}

	// Forwards calls to the host process over IPC.
	private static class Proxy extends PrintMemoryAndCpuUsageAction {

		@Override
		public void logMemoryAndCpuUsageAction(String extTag) {
			if (SwordSwitches.switches5 != null) {
				if (SwordProxy.proxy1Arg(extTag, this, 448480485586987L).isSupported) {
					return;
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("in0", extTag);
			try {
				// Delivery failures are printed and swallowed, so the caller gets no sample and no
				// error.
				SandsDispatcher.sendCommand(ME, methond_logMemoryAndCpuUsageAction, bundle);
				return;
			} catch (MissingCurrentException e) {
				e.printStackTrace();
				return;
			} catch (RemoteException e2) {
				e2.printStackTrace();
				return;
			}
		}
	}

	static final String TAG = "PrintMemoryAndCpuUsageAction";

	/**
	 * Sand id used both to decide Host versus Proxy in get() and to route commands in sendCommand.
	 */
	static final int ME = 1020;

	private static volatile PrintMemoryAndCpuUsageAction instance;

	/**
	 * Creates the instance at most once, under the class lock. The Host-or-Proxy choice depends on
	 * whether sand ME is enabled at the first call and never changes afterwards.
	 */
	public static PrintMemoryAndCpuUsageAction get() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 447707391461935L);
			if (proxy.isSupported) {
				return ((PrintMemoryAndCpuUsageAction) proxy.result);
			}
		}
		synchronized (PrintMemoryAndCpuUsageAction.class) {
			if (instance == null) {
				if (SandsDispatcher.isSandEnabled(ME)) {
					instance = new Host();
					PrintMemoryAndCpuUsageAction printMemoryAndCpuUsageAction = instance;
					return printMemoryAndCpuUsageAction;
				}
				instance = new Proxy();
			}
			PrintMemoryAndCpuUsageAction printMemoryAndCpuUsageAction2 = instance;
			return printMemoryAndCpuUsageAction2;
		}
	}

	public ISand asSand() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 447711686429736L);
			if (proxy.isSupported) {
				return ((ISand) proxy.result);
			}
		}
		// Ignores this and returns the singleton. The cast succeeds only when the singleton is a
		// Host, since Proxy does not implement ISand; with a Proxy it throws ClassCastException.
		return (ISand) get();
	}

	public abstract void logMemoryAndCpuUsageAction(String str);
}
