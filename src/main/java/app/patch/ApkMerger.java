package app.patch;

import android.text.TextUtils;

import com.zaltatro.common.utils.Md5Hasher;

import net.jaltador.small.PatchUtils;

import java.io.File;

import app.context2.AppState;

/**
 * Builds the new apk of a patch update: the installed apk (applicationInfo.sourceDir) plus the
 * downloaded patch give newApkPath, which must then match the update's apk hash (MD5, as the
 * plugin patcher checks its merged apks). Returns 0 on success, the patcher's code when merging
 * fails, and -1 when the old apk or patch is missing or the merged file's hash does not match (the
 * bad file is deleted).
 */
public class ApkMerger {

    public static int merge(String patchPath, String apkHash, String newApkPath) {
        String oldApkPath = AppState.getContext().getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(oldApkPath) || TextUtils.isEmpty(patchPath) || TextUtils.isEmpty(newApkPath)
                || !new File(oldApkPath).exists() || !new File(patchPath).exists()) {
            return -1;
        }
        int result = PatchUtils.patch(oldApkPath, newApkPath, patchPath);
        if (result != 0) {
            return result;
        }
        File merged = new File(newApkPath);
        if (!merged.exists()) {
            return -1;
        }
        if (!TextUtils.isEmpty(apkHash) && !apkHash.equalsIgnoreCase(Md5Hasher.getFileMd5(merged))) {
            merged.delete();
            return -1;
        }
        return 0;
    }
}
