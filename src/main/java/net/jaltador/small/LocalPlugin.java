/*
 * Describes plugin packages stored as local files: id, package, entry class name and file path.
 * The static block builds the single DATASHOW entry from the external files dir, and ALL lists it.
 * verify requires a non-empty file and then the result of ApkSignatureUtils.verifyApk.
 */
package net.jaltador.small;

import com.zaltatro.common.utils.DebugLog;

import app.context2.AppState;

import java.io.File;

import app.apk.signature.ApkSignatureUtils;

public class LocalPlugin {

    public static final LocalPlugin DATASHOW;
    public static final LocalPlugin[] ALL;

    static {

        // Needs AppState's context to be ready when this class is first loaded, because the path
        // is built during static initialisation.
        DATASHOW = new LocalPlugin("datashow",
                "com.zaltatro.datashow",
                "com.zaltatro.datashow.plugin.CheckClass",
                AppState.getContext().getExternalFilesDir(null) + "/kugou/localplugin/libandroiddatashow.so");

        ALL = new LocalPlugin[]{DATASHOW};
    }

    private String id;
    private String packageName;
    private String className;
    private String filePath;

    private LocalPlugin(String mId, String mPackage, String mClassName, String mFilePath) {
        this.id = mId;
        this.packageName = mPackage;
        this.className = mClassName;
        this.filePath = mFilePath;
    }

    public static void log(String msg) {
        DebugLog.logInfoWithStack("LocalPlugin", msg);
    }

    public boolean isAvailable() {
        return filePath != null && new File(filePath).exists();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * A missing or empty file fails without the signature check running, and both outcomes are
     * logged with the id and path.
     */
    public boolean verify() {
        if (!isFileValid()) {
            log("local plugin " + id + "(" + filePath + ") not exists or file empty!");
            return false;
        }

        boolean ok = ApkSignatureUtils.verifyApk(filePath);
        log("local plugin " + id + "(" + filePath + ") verify result=" + ok);
        return ok;
    }

    public boolean isFileValid() {
        return isAvailable() && new File(filePath).length() > 0;
    }
}
