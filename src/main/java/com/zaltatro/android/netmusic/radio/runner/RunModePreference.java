/*
 * Persists running-mode state as JSON strings in a named CachedSharedPreferences store, held by a
 * lazily created singleton. A run snapshot is overwritten under a single key by saveRunCacheData
 * and read back by getRunCacheData; RunnerManager writes it every 30 steps and reads it when
 * resuming. Lists of exposed IDs are kept separately for each user id and mode, and each add trims
 * them to the newest 100.
 */
package com.zaltatro.android.netmusic.radio.runner;

import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.user.CommonEnvManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class RunModePreference extends CachedSharedPreferences{
	/**
	 * Read without a lock in getInstance, so volatile lets the double-checked creation publish a
	 * fully built object.
	 */
	private static volatile RunModePreference object;
	private final Gson gson = new GsonBuilder().create();
	/**
	 * Snapshot serialised whole by Gson. When isOut is true, RunnerManager stores the tracker's
	 * step distance in distance and the tracker's distance in calorie, and startRecording reads
	 * them back the same way.
	 */
	public class RunCacheData {

		/**
		 * 跑步距离
		 */
		double distance;
		/**
		 * 跑步时间 单位:毫秒
		 */
		long time;

		public float getCalorie() {
			return calorie;
		}

		public double getDistance() {
			return distance;
		}

		public long getStepCount() {
			return stepCount;
		}

		public long getTime() {
			return time;
		}

		public boolean isOut() {
			return isOut;
		}

		/**
		 * 总步数
		 */
		long stepCount;
		/**
		 * 总的卡路里
		 */
		float calorie;

		boolean isOut;

		public void setCalorie(@FloatRange(from = 0.0f) float calorie) {
			this.calorie = calorie;
		}

		public void setDistance(double distance) {
			this.distance = distance;
		}

		public void setOut(boolean out) {
			isOut = out;
		}

		public void setStepCount(long stepCount) {
			this.stepCount = stepCount;
		}

		public void setTime(long time) {
			this.time = time;
		}

		@Override
		public String toString() {
			return "RunCacheData{" +
					"isOut=" + isOut +
					", distance=" + distance +
					", time=" + time +
					", stepCount=" + stepCount +
					", calorie=" + calorie +
					'}';
		}
	}

	public static RunModePreference getInstance() {
		if (object == null) {
			synchronized (RunModePreference.class) {
				if (object == null) {
					object = new RunModePreference("RunModePreference");
				}
			}
		}
		return object;
	}

	private RunModePreference(String name) {
		super(name);
	}

	/**
	 * 获取跑步的缓存数据
	 */
	public RunCacheData getRunCacheData(){
		// A missing key and an empty string both yield null, so callers must check the result
		// before reading its fields.
		String runCacheDataString =  getString("key_run_cache_data", null);
		if (!TextUtils.isEmpty(runCacheDataString)){
			RunCacheData data = gson.fromJson(runCacheDataString, RunCacheData.class);
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.logInfoWithStack("jdoe", "getRunCacheData:" + data.toString());
			}
			return data;
		}
		return null;
	}

	/**
	 * Each call replaces the whole stored snapshot; nothing is merged with the previous value.
	 */
	public void saveRunCacheData(boolean isOut , @FloatRange(from = 0.0f) double distance, @IntRange(from = 0) long time, @IntRange(from = 0) long stepCount, @FloatRange(from = 0)float calorie){
		RunCacheData data = new RunCacheData();
		data.setOut(isOut);
		data.setDistance(distance);
		data.setTime(time);
		data.setStepCount(stepCount);
		data.setCalorie(calorie);
		String json = gson.toJson(data, RunCacheData.class);
		if (DebugLog.getReportLogEnabled()) {
			DebugLog.logInfoWithStack("jdoe", "setRunCacheData:" + json);
		}
		putString("key_run_cache_data", json);
	}

	public void addStepExposedData(@IntRange(from = Integer.MIN_VALUE) int mode, List<String> allId) {
		List<String> dataIds = getStepExposedData(mode);
		if (allId!=null) {
			for (int i = 0; i < allId.size(); i++) {
				// Skips IDs that are already present and keeps first-seen order; contains is a
				// linear scan.
				if (!dataIds.contains(allId.get(i))) {
					dataIds.add(allId.get(i));
				}
			}
		}
		List<String> saveData = new ArrayList<>();
		// Keeps only the newest entries, taken from the tail. For example, 95 stored plus 10 new
		// distinct IDs makes 105, and subList(5, 105) drops the five oldest. A null allId still
		// rewrites the trimmed list.
		if (dataIds.size()>100){
			saveData.addAll(dataIds.subList(dataIds.size() - 100, dataIds.size()));
		}else {
			saveData.addAll(dataIds);
		}
		// The key embeds the user id and mode and must stay identical to the key built in
		// getStepExposedData.
		putString("key_run_step_exposed_data_" + CommonEnvManager.getUserId() + "_" + mode, gson.toJson(saveData));
	}

	@NonNull
	public List<String> getStepExposedData(@IntRange(from = Integer.MIN_VALUE)int mode) {
		// Never returns null: a missing or empty value gives a new empty ArrayList, which
		// addStepExposedData appends to.
		String key = "key_run_step_exposed_data_" + CommonEnvManager.getUserId() + "_" + mode;
		String json = getString(key, null);
		List<String> dataIds = null;
		if (!TextUtils.isEmpty(json)) {
			dataIds = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
		}
		return dataIds==null?new ArrayList<String>():dataIds;
	}

	
	/**
	 * 获取当前的音源路径
	 */
	public String getCurrentSourcePath()
	{
		// Returns an empty string, not null, when no path is stored.
		return getString("key_run_current_source_path", "");
	}
}
