/*
 * Static helpers for running mode: file logging, time splitting, tempo rounding and clamping, a
 * configurable display name, and error reporting. writeLog, gated by enabled, passes to
 * writeToFile and getLogFile. These cache one File and one open appending FileWriter per tag, in
 * maps guarded by lock, writing to a per-tag .txt file in a KGRunner folder on external storage.
 */
package com.zaltatro.android.netmusic.radio.runner;

import android.os.Environment;
import android.text.TextUtils;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class RunnerUtils {
	public static final byte[] lock = new byte[0];

	private static HashMap<String, File> files = new HashMap<String, File>();
	private static HashMap<String, FileWriter> writers = new HashMap<String, FileWriter>();

	/**
	 * Defaults to false, so writeLog writes nothing until it is set.
	 */
	public static boolean enabled = false;

	public static void writeLog(String tag, String msg) {
		if (!enabled) {
			return;
		}
		writeToFile(tag, msg);
	}

	private static void writeToFile(String filePath, String content) {
		File file = getLogFile(filePath);
		// Each tag's writer is opened on first use and kept open. If opening fails, the exception
		// is reported and this call writes nothing; the next call tries again.
		if (writers.get(filePath) == null) {
			synchronized (lock) {
				FileWriter writer = null;
				try {
					// 缓存的writer供后续写入使用，不在此处关闭
					writer = new FileWriter(file, true);
					writers.put(filePath, writer);
				} catch (IOException e) {
					DebugLog.reportException(e);
				}
			}
		}
		FileWriter writer = writers.get(filePath);
		if (writer == null)
			return;
		synchronized (lock) {
			try {
				writer.write(content);
				// Flushing after each write puts the message in the file at once.
				writer.flush();
			} catch (IOException e) {
				DebugLog.reportException(e);
			}
		}
	}

	/**
	 * Examples: 3725 seconds gives [1, 2, 5]; under an hour the hours stay 0, so 125 gives [0, 2,
	 * 5].
	 */
	public static int[] toHourMinuteSecond(int seconds) {
		int[] res = new int[] { 0, 0, 0 };

		boolean lessThanHour = seconds < 3600;
		double[] data = new double[5];
		data[0] = seconds / 3600d;
		data[1] = seconds / 60d;
		data[2] = (seconds / 60) % 60;
		data[3] = seconds;
		data[4] = seconds % 60;

		if (lessThanHour) {
			res[0] = 0;
			res[1] = (int) data[1];
			res[2] = (int) data[4];
		} else {
			res[0] = (int) data[0];
			res[1] = (int) data[2];
			res[2] = (int) data[4];
		}
		return res;
	}

	public static int roundBpm(int bpm) {
		// Rounds to the nearest multiple of 5: 132 gives 26.4, which becomes 130, and 133 gives
		// 26.6, which becomes 135.
		return 5 * Math.round(bpm / 5f);
	}

	public static File getLogFile(String tag) {
		// Each tag's path is built once and cached; mkdir creates only the last folder level.
		if (files.get(tag) == null) {
			File f1 = new PathFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KGRunner/");
			if (!f1.exists()) {
				f1.mkdir();
			}
			File f = new PathFile(f1.getAbsolutePath() + "/" + tag + ".txt");
			synchronized (lock) {
				files.put(tag, f);
			}
		}
		return files.get(tag);
	}

	public static String getDisplayName() {
		String name = ConfigManager2.getInstance().getConfigValue(KGConfigKeysBase.RUNNING_MODE_MODULE_NAME);
		if (TextUtils.isEmpty(name)) {
			name = "雷达";
		}
		return name;
	}

	public static boolean isRunModeEnabled() {
		return true;
	}

	public static int clampBpm(int bpm) {
		// 45 becomes 60 and 210 becomes 200.
		if (bpm > 200) {
			bpm = 200;
		}

		if (bpm < 60) {
			bpm = 60;
		}
		return bpm;
	}

	public static void logError(String tag, Throwable e) {
		// Does nothing unless report logging is on and both tag and e are non-null. The stack
		// trace is logged only with debug logging on, but the exception is reported either way.
		if (!DebugLog.getReportLogEnabled()) {
			return;
		}
		if (e != null && tag != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			if (DebugLog.anyLogEnabled){
				DebugLog.logErrorPair(tag, sw.toString());
			}
			DebugLog.reportException(e);
		}
	}

}
