package app.delete.dialog;

/**
 * Posted on EventBus when a downloaded update is ready and the install-prompt switch is on
 * (UpdateAppNotiManager.showInstallPrompt): the page that shows the prompt installs apkPath.
 */
public class UpdateAppEvent {
    /** Path of the downloaded (or merged) apk. */
    public final String apkPath;
    /** Version name stored for the install ("install" prefs, "version"). */
    public final String versionName;
    public final String apkHash;
    /** Version number of the apk. */
    public final int versionNum;

    public UpdateAppEvent(String apkPath, String versionName, String apkHash, int versionNum) {
        this.apkPath = apkPath;
        this.versionName = versionName;
        this.apkHash = apkHash;
        this.versionNum = versionNum;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getApkHash() {
        return apkHash;
    }

    public int getVersionNum() {
        return versionNum;
    }
}
