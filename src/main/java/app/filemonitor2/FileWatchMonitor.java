/*
 * Watches file create and delete events through a listener that start() registers. On create it
 * checks the file name length; on delete it logs the path, reports selected deletions and posts
 * the event to a data collector. start() must run first, because it fixes monitorMode once and
 * hands fileMonitor to the hook hub. monitorMode later picks the foreground collector (1) or the
 * support collector (2).
 */
package app.filemonitor2;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.DataCollectFlags;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.datacollect.vo.DataRecord;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.hack.HackHub;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

import app.crash.ThrowableStackAdapter;

import app.skin2.SkinFileManager;

import app.context2.AppState;

public class FileWatchMonitor {
	/**
	 * While this flag is true, start() returns before registering, so no file events arrive.
	 */
	private static boolean disabled = DataCollectFlags.isDebugLogEnabled;
	private static HackHub.UnionMonitor fileMonitor = new HackHub.UnionMonitor() {
		@Override
		public void onFileCreate(String file) {
			// When the proxy switch is set and the proxy marks the call as supported, the method
			// returns at once; the same guard opens every method here.
			if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(file, this, 429075823054381L).isSupported) {
				return;
			}
			handleFileCreate(file);
		}

		@Override
		public void onFileDelete(String file) {
			if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(file, this, 429080118021678L).isSupported) {
				return;
			}
			handleFileDelete(file);
		}
	};
	
	static void handleFileCreate(String file) {
		checkFileNameLength(file);
	}
	
	static void handleFileDelete(String file) {
		reportFileDelete(file);
	}

	// 1: foreground process collector, 2: support process collector
	private static int monitorMode;
	/**
	 * monitorMode is set only while it is still 0, so the first call fixes the role; if start()
	 * never runs, the mode stays 0 and deletions reach no collector.
	 */
	public static void start() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 429054348217896L).isSupported) {
			return;
		}
		if (disabled) {
			return;
		}
		if (monitorMode <= 0) {
			monitorMode = AppState.isForeProcess() ? 1 : 2;
		}
		HackHub.file().care(fileMonitor);
	}
	
	private static void checkFileNameLength(String file) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(file, null, 429058643185193L).isSupported) {
			return;
		}
		String s = FileUtil.getFileName(file);
		if (!TextUtils.isEmpty(s)) {
			int len = s.length();
			// Only names longer than 256 characters are acted on; a null or empty name is skipped.
			if (len > 256) {
				if (DebugLog.anyLogEnabled) {
					ErrorReporter.report("文件名过长");
				}
				try {
					// The Throwable is never thrown; it only captures the current call stack, so
					// the report shows what created the file.
					Throwable t = new Throwable();
					String str = ThrowableStackAdapter.buildSignature(t);
					if (str != null) {
						String[] strs = str.split("\\|");
						// With more than five segments, the first five are dropped: an eight-part
						// signature reports its last three parts as an array string.
						if (strs.length > 5) {
							String[] array = new String[strs.length - 5];
							System.arraycopy(strs, 5, array, 0, strs.length - 5);
							ERM.getInstance().reportMessage(11476830, Arrays.toString(array));
						} else {
							int length = str.length();
							int firstIndexOf = str.indexOf("|");
							// Otherwise everything after the second | is sent, so "a|b|c" yields
							// "c"; with fewer than two | characters, startIndex is -1 and nothing
							// is sent.
							int startIndex = str.indexOf("|", firstIndexOf + 1);
							if (startIndex >= 0 && startIndex < length) {
								ERM.getInstance().reportMessage(11476830, str.substring(startIndex + 1));
							}
						}
					}
				} catch (Exception e) {}
			}
		}
	}

	private static void reportFileDelete(String file) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(file, null, 429062938152490L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			Log.i("jdoe-os", "file.delete(), path = " + file);
		}
		
		if (!TextUtils.isEmpty(file)) {
			// Only .jpg files under the custom skin backup path are written to the skin log and
			// reported with their path.
			if (file.contains("/kugou/v8skin/backup/custom") && file.endsWith(".jpg")) {
				String logString = "示例进程删除文件：" + file;
				SkinFileManager.writeSkinLog(logString, "删除自定义皮肤文件，确认是否是正常删除", false);
				ERM.getInstance().reportWithMessage(
					11692050,
					101,
					file
				);
			}
		}
		
		try {
			// A delete under the storage root path is sent as a crash report whose fresh Throwable
			// records the deleting call stack; runtime exceptions are printed, not rethrown.
			if (!TextUtils.isEmpty(file) && file.contains(FileUtil.getRootPath())) {
				KGUncaughtHandler.sendCrashToBugTree(new Throwable(), "filepath: " + file);
			}
		} catch (ArrayIndexOutOfBoundsException | SecurityException | NullPointerException e) {
			// ArrayIndexOutOfBoundsException 数组越界
			// SecurityException 安全异常
			// NullPointerException 空指针异常
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		if (1 == monitorMode) {
			DataCollector
				.getForegroundCollector()
				.postFileEvent(DataRecord.fromPath(file));
		} else if (2 == monitorMode) {
			DataCollector
			    .getSupportCollector()
			    .postFileEvent(DataRecord.fromPath(file));
		}
	}
}
