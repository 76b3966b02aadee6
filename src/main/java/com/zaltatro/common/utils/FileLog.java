/*
 * Appends lines to a log file, flushing after each one, with an optional prefix of timestamp,
 * process name, pid and thread id. init stores the path, then openFile creates the directory and
 * the file and opens an appending writer. The state field tracks progress: 1 after init, 2 once a
 * writer is open, and 3 after destroy. Writes are dropped unless the state is 2. Opening and
 * destroy hold the static LOCK, which FileLogDelegate also takes for its own state changes.
 * Failures go to the optional listener, as type 1 for open and type 2 for write.
 */
package com.zaltatro.common.utils;

import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLog {
	public final static Object LOCK = new Object();

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
	private final Date date = new Date();
	private BufferedWriter writer;
	private String dirPath, fileName, timestamp;
	private FileLogListener listener;
	private int state = 0;

	public FileLog(String dirHint, String fileName, FileLog.FileLogListener listener) {
		init(dirHint, fileName, listener);
	}

	public void destroy() {
		synchronized (LOCK) {
			// State 3 makes every later write return early, and the listener is dropped so it
			// receives no more error callbacks.
			state = 3;
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e("FileLog::destory", e.toString());
				}
				writer = null;
			}
			listener = null;
			Log.e("FileLog::", "destory mBufferedWriter " + writer);
		}
	}

	public int getState() {
		return state;
	}

	public void init(String dirHint, String fileName, FileLog.FileLogListener listener) {
		this.dirPath = dirHint;
		this.fileName = fileName;
		this.listener = listener;
		state = 1;
		boolean creatRet = openFile();
		Log.i("FileLog::init", "file " + dirPath + this.fileName + ", creatRet " + creatRet);
	}

	private boolean openFile() {
		// The file path is dirPath + fileName with no separator added, so dirPath must already end
		// with one. An empty part returns false without calling the listener and leaves the state
		// at 1.
		if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(this.fileName)) {
			Log.e("FileLog::create", "create failed mDirOfFile: " + dirPath + "; mNameOfFile: " + this.fileName);
			return false;
		}
		boolean bCreateSuccess = false;
		synchronized (LOCK) {
			PathFile dir = new PathFile(dirPath);
			// Anything at the directory path that is not a directory is deleted before mkdirs
			// runs.
			if (!dir.isDirectory())
				FileUtil.deleteFile(dir, 0);
			if (!dir.exists())
				dir.mkdirs();

			PathFile file = new PathFile(dirPath + this.fileName);
			try {
				bCreateSuccess = file.exists();
				if (!bCreateSuccess) {
					bCreateSuccess = file.createNewFile();
				}
				if (!bCreateSuccess) {
					Log.e("FileLog::create", "file createNewFile failed, return false");
				} else {
					// Any previous writer is closed before reopening. Append mode keeps the file's
					// earlier content.
					BufferedWriter oldWriter = writer;
					if (null != oldWriter) {
						oldWriter.close();
					}
					writer = new BufferedWriter(new FileWriter(file, true));
					state = 2;
				}
			} catch (IOException e) {
				bCreateSuccess = false;
				Log.e("FileLog::create", "IO Exception " + e.toString());
				if (null != listener) {
					listener.onError(1, e, this);
				}
				if (null != writer) {
					try {
						writer.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
					writer = null;
				}
			}
		}//synchronized
		return bCreateSuccess;
	}

	private void updateTimestamp() {
		date.setTime(System.currentTimeMillis());
		timestamp = dateFormat.format(date);
	}

	private void writeLine(String line) {
		if (2 != state) {
			return;
		}
		if (!TextUtils.isEmpty(line)) {
			BufferedWriter bufferedWriter = writer;
			// When the writer is gone, this line is discarded and only a reopen is attempted.
			if (null == bufferedWriter) {
				openFile();
			} else {
				try {
					bufferedWriter.write(line + "\n");
					bufferedWriter.flush();
				} catch (IOException e1) {
					Log.e("FileLog::writeText", e1.toString());
					// With a listener, recovery is left to it; without one, the log destroys
					// itself and stops accepting lines.
					if (null != listener) {
						listener.onError(2, e1, this);
					} else {
						destroy();
					}
				}
			}
		}
	}

	public void write(String line) {
		writeWithHeader(line, true);
	}

	public void writeWithHeader(String line, boolean withTimestamp) {
		if (2 != state) {
			return;
		}
		if (!TextUtils.isEmpty(line)) {
			updateTimestamp();
			// The header fields are tab-separated: timestamp, AppState.processName, pid and thread
			// id, followed by the line.
			writeLine(
					(withTimestamp ?
							(timestamp + "\t"+AppState.processName+"\t"+ android.os.Process.myPid() + "\t"+Thread.currentThread().getId() + "\t")
							: "")
							+ line);
		}
	}

	/**
	 * Base listener whose onError does nothing; callers subclass it to react to failures.
	 */
	public static class FileLogListener {
		/**
		 * type // 1 open error in file create, 2 io error when write
		 */
		public void onError(int type, Exception e, FileLog fileLog) {
		}
	}
}
