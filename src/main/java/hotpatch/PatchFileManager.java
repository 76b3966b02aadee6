package hotpatch;

import android.content.Context;

import com.zaltatro.common.utils.SystemUtils;

import java.io.File;

import app.context2.AppState;

/**
 * The jar patches in the app's "patch" data dir, named newpatch_&lt;app version&gt;_&lt;patch version&gt;.jar
 * (PatchDownloadListener.handleJarPatch copies a verified patch there).
 */
public class PatchFileManager {
    private static final String PREFIX = "newpatch_";

    private static File patchDir() {
        Context context = AppState.getContext();
        return new File(context.getApplicationInfo().dataDir, "patch");
    }

    private static String appPrefix() {
        return PREFIX + SystemUtils.getAppVersion(AppState.getContext()) + "_";
    }

    /** The patch version in a jar name of this app version, or -1 for any other file. */
    private static int versionOf(String name) {
        String prefix = appPrefix();
        if (!name.startsWith(prefix) || !name.endsWith(".jar")) {
            return -1;
        }
        try {
            return Integer.parseInt(name.substring(prefix.length(), name.length() - 4));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The installed patch jar of this app version with the highest patch version; null when none. */
    public static File getCurrentPatchFile() {
        File[] files = patchDir().listFiles();
        File current = null;
        int currentVersion = -1;
        if (files != null) {
            for (File file : files) {
                int version = versionOf(file.getName());
                if (version > currentVersion) {
                    currentVersion = version;
                    current = file;
                }
            }
        }
        return current;
    }

    /** Deletes the patch jars (of any app version) other than the given patch version of this app version. */
    public static void deleteOldPatch(int keepVersion) {
        File[] files = patchDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(PREFIX) && name.endsWith(".jar") && versionOf(name) != keepVersion) {
                file.delete();
            }
        }
    }
}
