/*
 * Keeps patch bookkeeping in shared preferences and wipes the app's patch directory when the
 * installed base APK changes. clearPatchIfApkChanged compares the APK's modification stamp with
 * the one stored under apk_info. On a mismatch it stores the new stamp, deletes dataDir/patch
 * recursively and resets both patchcode and usepatchcode to 0. The preferences and the patch path
 * both come from AppState's context, so that context must be available before these methods run.
 */
package patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.context2.AppState;

import java.io.File;

public class AppInfoProvider {
	private static boolean isBaseApkChanged(ApplicationInfo applicationInfo) {
		File apkFile = new File(applicationInfo.sourceDir);
		SharedPreferences sharedPreferences = getPatchPrefs();
		long oldAPKInfo = getFileStamp(apkFile);
		long recordAPKInfo = sharedPreferences.getLong("apk_info", -1L);
		// On a first run no stamp is stored, so the default -1 never equals a real stamp and the
		// first call always counts as changed.
		boolean changed = oldAPKInfo != recordAPKInfo;
		Log.d("PatchUtil", "base apk changed, update patch version recorder");
		if (changed) {
			// commit writes synchronously, so the new stamp is stored before the caller starts
			// clearing the patch directory.
			sharedPreferences.edit().putLong("apk_info", oldAPKInfo).commit();
		}
		return changed;
	}

	public static void clearPatchIfApkChanged(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		try {
			if (isBaseApkChanged(applicationInfo)) {
				deleteOldPatchDir(applicationInfo);
				setPatchCode(0);
				setUsePatchCode(0);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	public static void logPatch(String message) {
	}

	private static void deleteOldPatchDir(ApplicationInfo paramApplicationInfo)
			throws Exception {
		File localFile = new File(paramApplicationInfo.dataDir, "patch");
		if ((localFile.isDirectory()) && (localFile.exists())) {
			Log.d("PatchUtil", "Clearing old patch dir (" + localFile.getPath() + ").");
			deleteFileTree(localFile);
		}
	}

	/**
	 * Works depth-first: children are removed before their directory, because File.delete does not
	 * remove a non-empty directory. A null or missing file is ignored, and delete results are not
	 * checked.
	 */
	private static void deleteFileTree(File file) {
		File[] childs;
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				childs = file.listFiles();
				if (childs != null && childs.length > 0) {
					for (File child : childs) {
						deleteFileTree(child);
					}
				}
				file.delete();
				Log.i("PatchUtil", "deleting dir " + file);
			} else {
				file.delete();
				Log.i("PatchUtil", "deleting file " + file);
			}
		}
	}

	public static File getOldPatchFile() {
		File parent = new File(AppState.getContext()
				.getApplicationInfo().dataDir, "patch");
		return new File(parent, "old-patch.jar");
	}

	private static long getFileStamp(File file) {
		long fileStamp = file.lastModified();
		// lastModified gives 0 for a missing file. A stamp of exactly -1 is shifted to -2 so it
		// can never match the -1 default used when apk_info has not been stored.
		if (fileStamp == -1L) {
			fileStamp -= 1L;
		}
		return fileStamp;
	}

	public static int getPatchCode() {
		return getPatchPrefs().getInt("patchcode", 0);
	}

	private static SharedPreferences getPatchPrefs() {
		return AppState.getContext()
				.getSharedPreferences("SHARED_PREFERENCES_PATCH_CODE", 0);
	}

	public static String getPatchVersion() {
		return "0";
	}

	/**
	 * Goes to a separate preferences file, patch_error, so it leaves patchcode in the main patch
	 * preferences untouched. Each call overwrites the previous error.
	 */
	public static void savePatchError(int paramInt, String paramString) {
		SharedPreferences.Editor localEditor = AppState.getContext()
				.getSharedPreferences("patch_error", 0).edit();
		localEditor.putInt("patchcode", paramInt);
		localEditor.putString("error", paramString);
		localEditor.commit();
	}

	public static void setPatchCode(int paramInt) {
		SharedPreferences.Editor localEditor = getPatchPrefs().edit();
		localEditor.putInt("patchcode", paramInt);
		localEditor.commit();
	}

	public static void setUsePatchCode(int paramInt) {
		SharedPreferences.Editor localEditor = getPatchPrefs().edit();
		localEditor.putInt("usepatchcode", paramInt);
		localEditor.commit();
	}
}
