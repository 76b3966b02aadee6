/*
 * Keeps fee settings as string pairs in a process-wide singleton. The constructor may first delete
 * the on-disk files after a cover install. resetConfig then fills configMap from the cache file in
 * the app's files directory, or from the bundled raw resource if that fails. Both sources are
 * JSON: the status field must be 1, and each entry of the data object becomes a
 * FeeConfigKey/FeeConfigValue pair. The typed getters read configMap and fall back to the caller's
 * default. refresh clears dependent caches before reloading. Every method but the constructor
 * first lets SwordProxy handle the call and return its own result when the switch is set.
 */
package com.zaltatro.framework.valrenix.feeconfig;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;
import app.crash.ThrowableStackAdapter;
import app.freemode2.RewardAdObleVelConfigUtils;
import app.label.FeeConfigValues;
import app.label.FeeIdGate;
import app.label.LabelContentManager;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.common.R;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.download4.DebugLogger;

public class FeeConfigManager {

	/**
	 * Fallback source, read only when the cache file gives no usable map.
	 */
	private static final int FEE_CONFIG_RAW_ID = R.raw.fee_config;
	private static final String TAG = "FeeConfigMgr";

	private static final String FEE_CONFIG_FILE_NAME = "feeconfig";
	/**
	 * In this class the temp file is only ever deleted, never read.
	 */
	private static final String FEE_CONFIG_FILE_NAME_TEMP = "feeconfig_temp";

	/**
	 * Reassigned rather than edited by each load; it stays empty if both sources fail.
	 */
	private HashMap<FeeConfigKey, FeeConfigValue> configMap;
	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private static volatile FeeConfigManager instance = null;
	private File cacheFile = null;
	private File tempFile = null;
	/**
	 * -1 until a source parses, then 1 for the raw resource or 2 for the cache file. A later
	 * failed reload keeps the old value.
	 */
	private int configSource = -1;
	/**
	 * True when the constructor deleted files for a cover install; included in the report.
	 */
	private boolean cleanOnCover;

	/**
	 * Deletion must come before resetConfig so that, after a cover install, the old cache file is
	 * gone and the raw resource is loaded instead.
	 */
	private FeeConfigManager() {
		if (DebugLog.isDebug) {
			DebugLog.log(TAG, "Constructor:" + Log.getStackTraceString(new RuntimeException()));
		}

		if (shouldDeleteOnCover()) {
			cleanOnCover = true;
			DebugLog.log(TAG, "Constructor try to deleteFileWhenCover isforce:" + AppState.isForeProcess());
			deleteCoverFiles();
		}

		resetConfig();
		reportCheckResult();
	}

	/**
	 * Boxed so that null means "not sampled yet", letting one instance draw only once.
	 */
	private Boolean shouldReport = null;

	/**
	 * Builds a report such as "2,success,false": source 2, cacheExpiredGray present, no cover
	 * cleanup. Success means that one key exists, not just that the map is non-empty.
	 */
	private void reportCheckResult() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 374662883106848L).isSupported) {
			return;
		}
		if (!AppState.isForeProcess()) return;
		// Sampled once per instance: 100 or 1 out of 10000
		if (shouldReport == null) {
			int score = SystemUtils.useHighReportRate() ? 100 : 1;
			// nextInt gives 0..9999, so with score 100 a draw of 99 reports and a draw of 100 does
			// not.
			shouldReport = score > new SecureRandom().nextInt(10000);
		}
		if (shouldReport) {
			try {
				StringBuilder sb = new StringBuilder();
				sb.append(configSource);
				if (configMap.containsKey(FeeConfigKeys.cacheExpiredGray)) {
					sb.append(",success,");
				} else {
					sb.append(",fail,");
				}
				sb.append(cleanOnCover);
				if (DebugLog.isDebug) {
					DebugLog.trace(TAG, "checkDataReport:" + sb.toString());
				}
				// Wrapped in try so a reporting failure cannot break construction.
				ERM.getInstance().report(11500365, 2, sb.toString());
			} catch (Exception e) {
				if (DebugLog.isDebug) {
					DebugLog.trace(TAG, "checkDataReport:" + Log.getStackTraceString(e));
				}
			}
		}
	}

	/**
	 * Returns null for empty input, for a status other than 1, or for a missing status or a JSON
	 * error. For example, {"status":1,"data":{"a":"x"}} gives {a→x}. from is 1 or 2 and tags error
	 * reports with the source.
	 */
	private HashMap<FeeConfigKey, FeeConfigValue> parseConfig(String data, int from) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy2Arg(data, from, this, 374684357943333L);
			if (proxy.isSupported) {
				return (HashMap<FeeConfigKey, FeeConfigValue>) proxy.result;
			}
		}

		if (TextUtils.isEmpty(data)) return null;
		HashMap<FeeConfigKey, FeeConfigValue> config = null;
		try {
			JSONObject jObj = new JSONObject(data);
			int status = jObj.getInt("status");
			if (status == 1) {
				JSONObject mJObj = jObj.getJSONObject("data");
				config = new HashMap<FeeConfigKey, FeeConfigValue>();
				Iterator<String> it = mJObj.keys();
				while (it.hasNext()) {
					String key =it.next();
					// If an exception is thrown here, the entries already put stay in config and
					// are still returned.
					config.put(new FeeConfigKey(key), new FeeConfigValue(mJObj.getString(key)));
				}
			}
		} catch (final Exception e) {
			ERM.getInstance().report(11206551, from, ThrowableStackAdapter.buildSignature(e));
			if (DebugLog.isDebug) DebugLog.log(TAG, "createConfig fail:" + Log.getStackTraceString(e));

		}
		return config;
	}

	/**
	 * Returns true only if the main file existed and was deleted. It returns false if the file was
	 * absent, the delete failed, or the directory was missing. Static, so it can run without an
	 * instance.
	 */
	public static boolean deleteCoverFiles() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 374723012649510L);
			if (proxy.isSupported) {
				return ((Boolean)proxy.result).booleanValue();
			}
		}

		boolean ret = false;
		DebugLog.log(TAG, "deleteFileWhenCover");
		File dir = AppState.getContext().getFilesDir();
		if (dir == null) {
			DebugLog.log(TAG, "deleteFileWhenCover getFilesDir is null");
			// Same fallback as initFiles, so deletion and loading target one location.
			dir = new File("/data/data/com.zaltatro.android/file");
		}
		if (dir.exists()) {
			File file = new File(dir, FEE_CONFIG_FILE_NAME_TEMP);
			if (file.exists()) {
				// The temp file's result is only logged; the return value reflects the main file
				boolean tempDeleted;
				if (!(tempDeleted = FileUtil.deleteFile(file))) {
					ERM.getInstance().reportError(11206551, "deleteFileWhenCover:" + file.getAbsolutePath());
				}
				// File.length() is read after deletion, so a deleted file logs length 0.
				String message = ("deleteFileWhenCover length:" + file.length()) + ",file:" + file.getAbsolutePath() + ",isDelete:" + tempDeleted;
				DebugLog.log(TAG, message);
			}else {
				DebugLog.log(TAG, FEE_CONFIG_FILE_NAME_TEMP + " is not exist");
			}
			file = new File(dir, FEE_CONFIG_FILE_NAME);
			if (file.exists()) {
				if (!(ret = FileUtil.deleteFile(file))) {
					ERM.getInstance().reportError(11206551, "deleteFileWhenCover:" + file.getAbsolutePath());
				}
				String message = ("deleteFileWhenCover length:" + file.length()) + ",file:" + file.getAbsolutePath() + ",isDelete:" + ret;
				DebugLog.log(TAG, message);
			}else {
				DebugLog.log(TAG, FEE_CONFIG_FILE_NAME + " is not exist");
			}
		}else {
			// With no directory there is nothing to delete; it is created and ret stays false.
			if (!dir.mkdirs()) {
				ERM.getInstance().reportError(11206551, "deleteFileWhenCover mkdirs:" + dir.getAbsolutePath());
			}
		}
		return ret;
	}


	/**
	 * The first call runs the constructor, so the disk read and parse happen on the caller's
	 * thread.
	 */
	public static FeeConfigManager getInstance() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 374654293171750L);
			if (proxy.isSupported) {
				return (FeeConfigManager) proxy.result;
			}
		}

		if (instance == null) {
			synchronized (FeeConfigManager.class) {
				if (instance == null) {
					instance = new FeeConfigManager();
				}
			}
		}
		return instance;
	}

	private void initConfig() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 374658588139047L).isSupported) {
			return;
		}

		if (DebugLog.isDebug) DebugLogger.startTiming(TAG);
		initFiles();
		// If both loads fail, configMap keeps the empty map set by resetConfig.
		if (!loadCacheConfig()) loadDefaultConfig();
		// Logs whether loading ran on the main thread.
		if (DebugLog.isDebug) DebugLogger.endTiming(TAG, ("init MainLooper:" + (Looper.myLooper() == Looper.getMainLooper())) + ",time");
		afterInit();
	}

	/**
	 * Must run before loadCacheConfig, because cacheFile is null until it is set here.
	 */
	private void initFiles() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 374667178074145L).isSupported) {
			return;
		}

		File dir = AppState.getContext().getFilesDir();
		if (dir == null) {
			dir = new File("/data/data/com.zaltatro.android/file");
		}
		if (!dir.exists()) dir.mkdirs();
		cacheFile = new File(dir, FEE_CONFIG_FILE_NAME);
		tempFile = new File(dir, FEE_CONFIG_FILE_NAME_TEMP);
	}

	private boolean shouldDeleteOnCover() {

		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 374645703237156L);
			if (proxy.isSupported) {
				return ((Boolean)proxy.result).booleanValue();
			}
		}

		// True if either the system check or the stored setting reports a cover install.
		return (SystemUtils.isCoverInstall(AppState.getContext()) || SettingPrefs.getInstance().isCover());
	}

	/**
	 * Returns true only for a non-empty parsed map. A missing file (null), an empty file, a parse
	 * failure or "data":{} all return false, which leads to the raw resource.
	 */
	private boolean loadCacheConfig() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 374680062976036L);
			if (proxy.isSupported) {
				return ((Boolean)proxy.result).booleanValue();
			}
		}

		HashMap<FeeConfigKey, FeeConfigValue> config = null;
		String data = FeeConfigUtils.readFileToString(cacheFile);
		
		if (TextUtils.isEmpty(data)) {
			if (DebugLog.isDebug) DebugLog.log(TAG, "parseCacheConfig data is null");
			return false;
		}

		config = parseConfig(data, 2);
		if (config != null && config.size() > 0) {
			configSource = 2;
			configMap = config;
			if (DebugLog.isDebug) DebugLog.log(TAG, "parseCacheConfig success");
			return true;
		}else {
			ERM.getInstance().reportError(11206551, "parseCacheConfig fail");
			if (DebugLog.isDebug) DebugLog.log(TAG, "parseCacheConfig fail");
		}
		return false;
	}

	/**
	 * Reads the resource 1 KB at a time and decodes it as UTF-8. If reading throws, data stays ""
	 * and the method returns early.
	 */
	private void loadDefaultConfig() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 374675768008739L).isSupported) {
			return;
		}

		
		String data = "";
		InputStream is = null;
		ByteArrayOutputStream baos = null;

		try {
			is = AppState.getContext().getResources().openRawResource(FEE_CONFIG_RAW_ID);

			byte[] b = new byte[1024];
			int len = 0;
			baos = new ByteArrayOutputStream();
			while ((len = is.read(b)) != -1) {
				baos.write(b, 0, len);
			}
			data = baos.toString("UTF-8");

		} catch (Exception e) {
			DebugLog.printException(e);
		}finally{
			FileUtil.closeQuietly(baos);
			FileUtil.closeQuietly(is);
		}

		if (TextUtils.isEmpty(data)) {
			if (DebugLog.isDebug) DebugLog.log(TAG, "parseDefaultConfig data is null");
			ERM.getInstance().reportError(11206551, "parseDefaultConfig empty");
			return;
		}

		HashMap<FeeConfigKey, FeeConfigValue> config = parseConfig(data, 1);
		// configMap and configSource change only on success; on failure the earlier values remain.
		if (config != null && config.size() > 0) {
			configSource = 1;
			configMap = config;
			if (DebugLog.isDebug) DebugLog.log(TAG, "parseDefaultConfig success");
		}else {
			ERM.getInstance().reportError(11206551, "parseDefaultConfig fail");
			if (DebugLog.isDebug) DebugLog.log(TAG, "parseDefaultConfig fail");
		}
	}

	/**
	 * Has no body beyond the proxy check; initConfig calls it last.
	 */
	private void afterInit() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 374671473041442L).isSupported) {
			return;
		}
	}

	/**
	 * Clears caches held by other components; refresh calls it before resetConfig reloads the map.
	 */
	private void refreshDependencies() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 374710127747619L).isSupported) {
			return;
		}

		FeeConfigValues.clearCache();
		LabelContentManager.getInstance().clearCache();
		RewardAdObleVelConfigUtils.resetCache();
		FeeIdGate.reloadIdValues();
		// Only the foreground process updates the task monitor conditions.
		if(AppState.isForeProcess()) MusicalNoteTaskMonitorManager.getInstance().updateTaskConditions(false);
	}

	/**
	 * Synchronized on the instance so concurrent resets do not interleave. Clearing first means a
	 * failed load leaves an empty map, not stale values.
	 */
	private synchronized void resetConfig() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 374641408269859L).isSupported) {
			return;
		}

		if (DebugLog.isDebug) DebugLog.log(TAG, "resetConfigManager");
		configMap = new HashMap<FeeConfigKey, FeeConfigValue>();
		initConfig();
	}

	public String getString(FeeConfigKey key) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(key, this, 374727307616807L);
			if (proxy.isSupported) {
				return (String) proxy.result;
			}
		}

		// A missing key gives "".
		return getString(key, "");
	}

	public String getString(FeeConfigKey key, String defaultValue) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy2Arg(key, defaultValue, this, 374731602584608L);
			if (proxy.isSupported) {
				return (String) proxy.result;
			}
		}

		// A null key skips the lookup and returns the default.
		if (key != null) {
			FeeConfigValue configValue = configMap.get(key);
			if (configValue != null) {
				return configValue.getValue();
			}
		}

		return defaultValue;
	}

	public boolean getBoolean(FeeConfigKey key, boolean defaultValue) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy2Arg(key, defaultValue, this, 374748782453796L);
			if (proxy.isSupported) {
				return ((Boolean)proxy.result).booleanValue();
			}
		}

		String value = getString(key);
		// Missing keys come back as "" from getString, so they reach the default. "true" in any
		// case or "1" gives true; "0" or "yes" gives false.
		if (!TextUtils.isEmpty(value)) {
			return ("true".equalsIgnoreCase(value) || "1".equals(value));
		}
		return defaultValue;
	}

	public int getInt(FeeConfigKey key) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(key, this, 374735897551905L);
			if (proxy.isSupported) {
				return ((Integer)proxy.result).intValue();
			}
		}

		// A missing or unparseable value gives 0.
		return getInt(key, 0);
	}

	public int getInt(FeeConfigKey key, int defaultValue) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy2Arg(key, defaultValue, this, 374740192519202L);
			if (proxy.isSupported) {
				return ((Integer)proxy.result).intValue();
			}
		}

		int value = defaultValue;
		try {
			String string = getString(key);
			if (!TextUtils.isEmpty(string)) {
				// "12" gives 12. "abc", "1.5" or a value outside int range throws; the empty catch
				// then leaves the default.
				value = Integer.parseInt(string);
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Package-private; FeeConfigService calls it when it receives command 1.
	 */
	void refresh() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 374701537813025L).isSupported) {
			return;
		}

		if (DebugLog.isDebug) DebugLog.log(TAG, "refreshFeeConifg");
		refreshDependencies();
		resetConfig();
	}
}
