package pluginpatch;

import android.content.pm.PackageInfo;

import app.context2.AppState;

/**
 * Reads the version code an apk file declares (a plugin apk rebuilt from a patch); 0 when the file
 * can't be read as an apk.
 */
public class ApkVersionReader {

    public static int getVersionCode(String apkPath) {
        PackageInfo info = AppState.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? 0 : info.versionCode;
    }
}
