/*
 * Builds the path of a named file in the app's external files directory. It falls back to the
 * internal files directory when external storage is unmounted and removable, unavailable, or the
 * lookup throws.
 */
package storage2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;

import com.zaltatro.common.utils.DebugLog;

import java.io.File;

import compat.VersionUtils;

public class StorageHelper {

	public static File getAppFile(Context context, String name) {
		try {
			File externalStorage = context.getExternalFilesDir(null);
			// Unmounted but non-removable storage still gets the external path, as long as
			// getExternalFilesDir returned one.
			String basePath = (!Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState()) && isStorageRemovable())
					|| externalStorage == null ? context.getFilesDir()
							.getAbsolutePath() : externalStorage
							.getAbsolutePath();
			return new File(basePath + File.separator + name);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		return new File(context.getFilesDir(), name);
	}

	@TargetApi(9)
	public static boolean isStorageRemovable() {
		if (VersionUtils.isSupportedVersion()) {
			return Environment.isExternalStorageRemovable();
		}
		// When the version check fails, storage counts as removable, so an unmounted state sends
		// files to internal storage.
		return true;
	}
}
