/*
 * Works out, once when the class loads, a top-level folder name such as "/kugou/" or one taken
 * from a saved storage path. It then builds relative cache directory strings from that name. The
 * strings hold no volume root, so callers prepend one, as StorageCacheManager.getDefaultCacheDir
 * does.
 */
package app.storage2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.storage.StorageDiagnosisPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class CachePaths {
    /**
     * Declared first because Java runs static initializers in textual order and every later
     * constant concatenates root; moved below them, those constants would begin with "null".
     */
    public static final String root = computeRoot();
    public static final String defaultDir = root + "down_c/default/";
    public static final String aiInferDir = root + "down_c/ai_infer/";
    public static final String tempTransDir = root + "down_c/temptrans/";
    public static final String radioDir = root + "down_c/radio/";
    public static final String recDir = root + "down_c/rec/";
    /**
     * Holds two forms of the same folder, one under the computed root and one fixed at the top
     * level.
     */
    public static final String[] kugouDownDirs = {root + "kugou_down_c/", "/kugou_down_c/"};
    public static final String ringCacheDir = (root + "kugouRing" + File.separator + ".cache");
    public static final String ringRecordDir = (root + "kugouRing" + File.separator + "record" + File.separator + ".cache" + File.separator);
    /**
     * Mixes fixed top-level paths with the two ring directories built from root above, so those
     * two must be initialized before this array.
     */
    public static final String[] legacyCacheDirs = {"/kugou/cache/default/", "/kugou/cache/radio/", "/kugou/market/cache", ringCacheDir, ringRecordDir, "/kugou/game/cache/"};

    /**
     * If the proxy switch is set and the proxy reports support, its string is returned as is.
     * Otherwise the saved path is loaded into GlobalEnv.NEW_KG_PATH if needed, and only its last
     * component is used. Example: "/storage/emulated/0/mydir" gives getName "mydir" and returns
     * "/mydir/"; a null or empty path gives the default.
     */
    @NonNull
    private static String computeRoot() {
        String kugou;
        String folderName;
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 541569606611509L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Only null triggers a load, so a loaded empty string stays cached and is not read again.
        if (GlobalEnv.NEW_KG_PATH == null) {
            GlobalEnv.NEW_KG_PATH = StorageDiagnosisPrefs.getInstance().getNewKgPath();
        }
        if (!TextUtils.isEmpty(GlobalEnv.NEW_KG_PATH)) {
            folderName = new File(GlobalEnv.NEW_KG_PATH).getName();
        } else {
            folderName = null;
        }
        if (TextUtils.isEmpty(folderName)) {
            kugou = "/kugou/";
        } else {
            kugou = "/" + folderName + "/";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("GlobalEnv", String.format("initKugou kugou:%s", kugou));
        }
        return kugou;
    }
}
