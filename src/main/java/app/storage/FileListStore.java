/*
 * Stores a list of T as text in a file in the app's private files directory, named by the
 * constructor argument. Subclasses supply fromJson and toJson. load reads and parses the file,
 * save serialises and writes it, and readText and saveText skip the conversion. Those four catch
 * failures, report them through DebugLog and return an empty list, an empty string or false. Reads
 * and writes over 20000000 bytes, or ones that run out of memory, delete the file and report
 * through ERM. The concrete methods first defer to SwordProxy when its result is supported.
 */
package app.storage;

import android.content.Context;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.context2.AppState;

/**
 * 基于文件存储的列表存储基类
 */
public abstract class FileListStore<T> {

	/**
	 * Resolved each time against AppState.getContext(), in openFileInput, openFileOutput and
	 * getFileStreamPath.
	 */
	private String fileName;

	public FileListStore(String fileName) {
		this.fileName = fileName;
    }

	private String readFile() throws IOException {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 281255934497308L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// A missing file yields the empty string.
		String text = "";
		Context context = AppState.getContext();
		if (context.getFileStreamPath(fileName).exists()) {
			FileInputStream inputStream = null;
			int length = 0;
			try {
				inputStream = context.openFileInput(fileName);
				byte[] bytes = FileUtil.readBytes(inputStream);
                length = bytes.length;
				// An oversized file is deleted and reported, but its bytes are still decoded and
				// returned for this call.
				if (length > 20000000) {
					delete();

                    ERM.getInstance().e(11749771,
                            fileName + "文件读取过大，文件长度：" + length);
				}
				// Uses the platform default charset, the same one text.getBytes() uses in
				// writeFile, so a save followed by a load round-trips.
				text = new String(bytes);
			} catch (OutOfMemoryError e) {
                ERM.getInstance().e(11749771,
                        fileName + "文件读取OOM，文件长度：" + length);
				delete();
			} finally {
                IoCloseUtils.closeStream(inputStream);
			}
		}
		return text;
	}

	private void writeFile(String text) throws IOException {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(text, this, 281251639530011L).isSupported) {
			return;
		}
		FileOutputStream outputStream = null;
		long length = 0;
		try {
			Context context = AppState.getContext();
			// MODE_PRIVATE replaces any existing contents of the file.
			outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			outputStream.write(text.getBytes());
			length = text.getBytes().length;
			// The bytes are already written when this check runs; over the limit, the file is
			// deleted and flush is skipped.
			if (length > 20000000L) {
				delete();

                ERM.getInstance().e(11749771,
                        fileName + "文件写入过大，文件长度：" + length);
			} else {
				outputStream.flush();
			}
		} catch (OutOfMemoryError e) {
            ERM.getInstance().e(11749771,
                    fileName + "文件写入OOM，文件长度：" + length);
			delete();
		} finally {
            IoCloseUtils.closeStream(outputStream);
		}
	}

	public abstract List<T> fromJson(String json) throws JSONException, InstantiationException, IllegalAccessException;

	public abstract String toJson(List<T> list) throws JSONException;

	public List<T> load() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 281238754628120L);
			if (result.isSupported) {
				return (List<T>) result.result;
			}
		}
		try {
            return fromJson(readFile());
		} catch (Throwable t) {
            if (DebugLog.isDebug) {
                DebugLog.logError("SplashConstants torahlogsp2", t.getMessage());
            }
			DebugLog.reportException(t);
		}
		return new ArrayList<T>(0);
	}

	public String readText() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 281247344562714L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		try {
            return readFile();
		} catch (Throwable t) {
            if (DebugLog.isDebug) {
                DebugLog.logError("SplashConstants torahlogsp2", t.getMessage());
            }
			DebugLog.reportException(t);
		}
		return "";
	}

	/**
	 * Does nothing if the file is absent.
	 */
	public void delete() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 281234459660319L).isSupported) {
			return;
		}
		File file = AppState.getContext().getFileStreamPath(fileName);
		if (file.exists()) {
			FileUtil.deleteFile(file);
		}
	}

	public boolean save(List<T> list) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(list, this, 281230164693022L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			// true means no exception reached this method. The size and out-of-memory paths in
			// writeFile delete the file and report without throwing, so they also return true.
			writeFile(toJson(list));
			return true;
		} catch (Exception e) {
            if (DebugLog.isDebug) {
                DebugLog.logError("SplashConstants torahlogsp2", e.getMessage());
            }
			DebugLog.reportException(e);
		}
		return false;
	}

	public boolean saveText(String text) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(text, this, 281243049595417L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Same rules as save, without the toJson step.
		try {
			writeFile(text);
			return true;
		} catch (Exception e) {
            if (DebugLog.isDebug) {
                DebugLog.logError("SplashConstants torahlogsp2", e.getMessage());
            }
			DebugLog.reportException(e);
		}
		return false;
	}
}
