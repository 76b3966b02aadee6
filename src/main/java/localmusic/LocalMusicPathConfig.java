package localmusic;

import android.content.Context;
import android.os.Environment;

import app.context2.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The local music storage paths. Path set 0: repeat mounts (other mount paths of a storage root,
 * e.g. "/sdcard/" for "/storage/emulated/0/"), whose songs the scan skips; set 1: the storage roots.
 * Every path ends with "/".
 */
public class LocalMusicPathConfig {

    private static final String[] MOUNT_ALIASES = {"/sdcard/", "/mnt/sdcard/", "/storage/sdcard0/",
            "/storage/emulated/legacy/", "/storage/self/primary/"};

    public static ArrayList<HashSet<String>> getPathSets() {
        return getPathGroups(true);
    }

    /** Set 1 always holds the primary (inner) storage: the download-folder page's row 0 is it. */
    public static ArrayList<HashSet<String>> getPathGroups(boolean includeInnerSD) {
        HashSet<String> roots = new HashSet<>();
        String primary = withSlash(Environment.getExternalStorageDirectory().getAbsolutePath());
        roots.add(primary);
        Context context = AppState.getContext();
        File[] dirs = context != null ? context.getExternalFilesDirs(null) : null;
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                // <root>/Android/data/<package>/files
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                if (index > 0) {
                    String root = withSlash(path.substring(0, index));
                    if (!root.equals(primary)) {
                        roots.add(root);
                    }
                }
            }
        }
        HashSet<String> repeatMounts = new HashSet<>();
        for (String alias : MOUNT_ALIASES) {
            if (roots.contains(alias) || alias.equals(primary)) {
                continue;
            }
            try {
                File file = new File(alias);
                if (file.exists() && !withSlash(file.getCanonicalPath()).equals(alias)) {
                    repeatMounts.add(alias);
                }
            } catch (Exception e) {
                // not readable: no mount of ours
            }
        }
        ArrayList<HashSet<String>> sets = new ArrayList<>(2);
        sets.add(repeatMounts);
        sets.add(roots);
        return sets;
    }

    public static ArrayList<String> getStorageRoots() {
        return new ArrayList<>(getPathSets().get(1));
    }

    /** The network log line on the storage roots downloads go to. */
    public static String getNetworkDir() {
        return "storage roots: " + getPathSets().get(1);
    }

    private static String withSlash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }
}
