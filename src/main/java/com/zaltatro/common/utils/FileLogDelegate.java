/*
 * Keeps one process-wide FileLog behind static methods, with a static state code that gates
 * logging. The codes are: 1 normal, 2 closed, 3 and 4 during writer creation, 5 for a requested
 * retry, and 6 when the attempt limit is reached. init picks a directory and calls createInstance,
 * which builds the instance and retries initWriter once if the writer's listener asked for it.
 * rotateLogFile moves a full log to an "_old" file and bumps a rotation counter in shared
 * preferences. The listener reads that counter to tell whether a rotation happened since its
 * writer opened.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.preferences.SharedPreferencesForeProcess;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FileLogDelegate {
	public static String TAG = "FileLogDelegate";
	public static boolean initialized;
	final private static int STATE_NORMAL = 1;
	static FileLogDelegate instance;
	/**
	 * Counts initWriter attempts across all instances; after five, initWriter returns 6 without
	 * building a writer.
	 */
	private static int failCount;//初始化writer的次数
	private static int state;
	/**
	 * Holds the rotation counter seen when the current writer was created, and stays -1 until the
	 * first initWriter.
	 */
	private static int lastRotation = -1;
	private FileLog writer;
	private String dirPath, fileName;

	private FileLogDelegate(String dir, String fName) {
		dirPath = dir;
		fileName = fName;
	}

	/**
	 * Truncates an existing file to empty and reports whether it existed; a missing file is left
	 * alone and gives false.
	 */
	private boolean clearFile(String pathname) {
		Writer logfileWriter = null;
		final PathFile file = new PathFile(pathname);
		if (!file.exists()) {
			return false;
		}
		try {
			logfileWriter = new FileWriter(file, false);
			logfileWriter.write("");
			logfileWriter.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			Log.e(TAG, "clearLogFile error1");
			return false;
		} finally {
			try {
				if (logfileWriter != null) {
					logfileWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "clearLogFile error2");
			}
		}
		return true;
	}

	/**
	 * Both the current file and the "_old" file are emptied as a side effect. A slot in the
	 * returned array stays null when its file did not exist.
	 */
	private String[] getLogFiles() {
		final String fullname = dirPath + fileName;
		final String oldFname = dirPath + fileName + "_old";
		final boolean exist1 = clearFile(fullname);
		final boolean exist2 = clearFile(oldFname);

		String[] result = new String[2];
		if (exist1) {
			result[0] = fullname;
		}
		if (exist2) {
			result[1] = oldFname;
		}
		return result;
	}

	private void closeInstanceWriter(){
		closeWriter(writer);
	}

	private void closeWriter(FileLog writer) {
		synchronized (FileLog.LOCK) {

			// State 2 makes logInfo and logError no-ops and makes the next createInstance rebuild
			// the instance.
			state = 2;
			writer.destroy();
			Log.e("FileLogDelegate", "destory mState " + state);
		}
	}

	public static boolean rotateLogFile(String dir, String fname, int maxSz) {
		if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(fname) && maxSz > 0) {
			// The file rotates once it reaches maxSz bytes; for example, maxSz 1000 with a
			// 1000-byte file gives 0, which counts as full.
			boolean isMax = (new PathFile(dir + fname).length() - maxSz) >= 0;
			String oldFname = fname + "_old";
			if (isMax && !TextUtils.isEmpty(oldFname)) {
				synchronized (FileLog.LOCK) {
					if (STATE_NORMAL == state) {
						instance.closeInstanceWriter();
					}
					// Bumping the stored version lets a writer with an older lastRotation notice
					// the rotation in its error listener and reinitialise.
					lastRotation = SharedPreferencesForeProcess.getDebugLogFileVersion() + 1;
					SharedPreferencesForeProcess.setDebugLogFileVersion(lastRotation);
					PathFile old = new PathFile(dir + oldFname);
					if (old.exists()) {
						FileUtil.deleteFile(old, 0);
					}
					new PathFile(dir + fname).renameTo(old);
				}
				return true;
			}
		}
		return false;
	}

	//----------------------------------------------------------------------------------------
	private static FileLogDelegate createInstance(String dirHint1, String filename1) {
		synchronized (FileLog.LOCK) {
			// A new instance is built whenever the state is not normal, so after a rotation or
			// close the next init reopens the file.
			if (STATE_NORMAL != state || null == instance) {
				final int TRY_TIMES = 2;
				instance = new FileLogDelegate(dirHint1, filename1);
				// If the file cannot be opened, FileLog's constructor calls the listener while the
				// state is still 3, which sets 5. initWriter then returns 5, the writer is closed,
				// and one more try follows. A result of 4 becomes normal, and any other value
				// stops the loop.
				for (int i = 0; i < TRY_TIMES; i++) {
					state = instance.initWriter();
					if (4 == state) {
						state = STATE_NORMAL;
						break;
					} else if (5 != state) {
						break;
					} else {//redo
						instance.closeInstanceWriter();
					}
				}
				Log.e("FileLogDelegate", "getInstance mState " + state);
			}
		}
		return instance;
	}

	public static String[] getLogFilePaths() {
		if (STATE_NORMAL == state) {
			return instance.getLogFiles();
		}
		return null;
	}

	public static void init(Context context, String dirHint, String filename) {
		boolean isMounted;
		try {
			// getExternalStorageState may throw, and any exception is treated as unmounted
			// storage.
			isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			e.printStackTrace();
			isMounted = false;
		}
		if (isMounted) {
			createInstance(dirHint, filename);
			initialized = true;
		} else if (null != context) {
			// Without mounted external storage, the app-specific music directory is used in place
			// of dirHint.
			String path = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator;
			Log.e(TAG, "sConfigFile " + path);
			if (!TextUtils.isEmpty(path)) {
				createInstance(path, filename);
				initialized = true;
			}
		}
	}

	public static String dumpState() {
		String result = "mInstance = " + instance;
		boolean validWriter =
				null != instance
						&& null != instance.writer;
		if (validWriter) {
			result += (", State " + state + "," + instance.writer.getState() + ";");
		}
		return result;
	}

	public static void logInfo(String tag, String content) {
		if (STATE_NORMAL == state) {
			instance.writeLine("I/" + tag + ": " + content);
		}
	}

	public static void logError(String tag, String content) {
		if (STATE_NORMAL == state) {
			instance.writeLine("E/" + tag + ": " + content);
		}
	}

	private int initWriter() {
		// After five attempts failCount is 5, so the sixth and later calls return 6.
		if (failCount > 4) {
			return 6;
		}
		synchronized (FileLog.LOCK) {
			failCount++;
			// State 3 marks construction in progress. The listener checks it to tell an open
			// failure inside the FileLog constructor from a later write failure.
			state = 3;
			lastRotation = SharedPreferencesForeProcess.getDebugLogFileVersion();
			writer = new FileLog(dirPath, fileName, new FileLog.FileLogListener() {
				@Override
				public void onError(int type, Exception e, FileLog fileLog) {
					super.onError(type, e, fileLog);
					// On a later IOException, the failed writer is destroyed, setting state 2. A
					// new writer is made only when the stored rotation version is newer than the
					// one recorded at creation.
					if (getState() != 3 && e instanceof IOException) {
						closeWriter(fileLog);
						if (SharedPreferencesForeProcess.getDebugLogFileVersion() > getLastRotation()) {
							FileLogDelegate.this.initWriter();
						}
					} else {
						setState(5);
					}
				}
			});
			// Only an unchanged 3 means the constructor reported no error; a 5 set by the listener
			// is returned as is.
			if (state == 3) {
				state = 4;
			}
		}
		return state;
	}

	private static int getState() {
		return state;
	}

	private static int getLastRotation() {
		return lastRotation;
	}

	private static void setState(int state) {
		FileLogDelegate.state = state;
	}

	private void writeLine(String body) {
		writer.write(body);
	}

}
