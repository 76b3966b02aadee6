package app.plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import net.jaltador.small.Small;

/**
 * Reads the package info (version code and signatures) of a plugin bundle file, which is an apk
 * stored under a .so name.
 */
public class BundleParser {

    private final File file;
    private final PackageInfo bundleInfo;

    private BundleParser(File file, PackageInfo bundleInfo) {
        this.file = file;
        this.bundleInfo = bundleInfo;
    }

    /**
     * Null when the file is missing, cannot be read as a package, or holds another package.
     */
    public static BundleParser parse(File file, String packageName) {
        if (file == null || !file.exists()) {
            return null;
        }
        PackageManager packageManager = Small.getContext().getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (info == null) {
            return null;
        }
        if (packageName != null && !packageName.equals(info.packageName)) {
            return null;
        }
        return new BundleParser(file, info);
    }

    public PackageInfo getBundleInfo() {
        return bundleInfo;
    }

    @Override
    public String toString() {
        return "BundleParser{file=" + file + ", package=" + bundleInfo.packageName
                + ", versionCode=" + bundleInfo.versionCode + '}';
    }
}
