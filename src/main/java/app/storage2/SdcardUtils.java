/*
 * Static helpers that reach the card service through SDCardServiceClient to get the storage roots
 * and the current root, to resolve names, to switch roots and to register listeners. Full paths
 * are built by plain string concatenation through joinPath. getCachePath prefers
 * GlobalEnv.EXTERNAL_DIR and falls back to a name lookup on the service, with an error report.
 * Each method first returns the proxy's result when the proxy switch is set and reports support.
 */
package app.storage2;

import android.text.TextUtils;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.sdcard.ISDCardListener;
import com.zaltatro.framework.service.ipc.iservice.sdcard.SDCardServiceClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdcardUtils {
    public static void registerListener(ISDCardListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, null, 541483707264561L).isSupported) {
            return;
        }
        SDCardServiceClient.registerListener(listener);
    }

    /**
     * Joins kgPath onto each root from getSdcardRoots. Example: roots ["/storage/emulated/0",
     * "/storage/X"] and "/kugou/" give two entries in that order. An empty kgPath gives an empty
     * list; joinPath drops empty roots by returning null.
     */
    public static List<String> buildCandidatePaths(String kgPath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgPath, null, 541492297199155L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        ArrayList<String> candidatePaths = new ArrayList<>();
        if (!TextUtils.isEmpty(kgPath)) {
            for (String sdcardRoot : getSdcardRoots()) {
                String fullPath = joinPath(sdcardRoot, kgPath);
                if (fullPath != null) {
                    candidatePaths.add(fullPath);
                }
            }
        }
        return candidatePaths;
    }

    /**
     * Copies the client's list into a new ArrayList so callers can change it without touching the
     * service's list; returns null when the client returns null.
     */
    public static ArrayList<String> getSdcardRoots() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 541475117329463L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        List<String> cachedPaths = SDCardServiceClient.getCardPaths();
        if (cachedPaths != null) {
            return new ArrayList<>(cachedPaths);
        }
        return null;
    }

    public static String getSdcardPath(String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 541462232427572L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return SDCardServiceClient.getCardPathByName(path);
    }

    /**
     * Falls back to GlobalEnv.SDCARD_ROOT when the service reports a null or empty root.
     */
    public static String getDefaultSdcardPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 541470822362166L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String cachedPath = SDCardServiceClient.getCardRoot();
        if (TextUtils.isEmpty(cachedPath)) {
            return GlobalEnv.SDCARD_ROOT;
        }
        return cachedPath;
    }

    /**
     * Example: an EXTERNAL_DIR path "/storage/emulated/0/Android/data/x/files" plus "/cache/"
     * gives their direct concatenation. When EXTERNAL_DIR is null, it logs, reports the path with
     * -1 through ERM, and then resolves the path against the service's current root instead.
     */
    public static String getCachePath(String downloadPath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(downloadPath, null, 541466527394869L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        File externalDir = GlobalEnv.EXTERNAL_DIR;
        if (externalDir != null) {
            return externalDir.getPath() + downloadPath;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("tomCache", "GlobalEnv.EXTERNAL_DIR is null \uff01\uff01\uff01");
        }
        ERM.getInstance().report(11940200, -1, downloadPath);
        return getSdcardPath(downloadPath);
    }

    /**
     * No separator is inserted, so the caller must supply one at the join. Either part empty or
     * null gives null, which buildCandidatePaths skips.
     */
    public static String joinPath(String parentPath, String relativePath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parentPath, relativePath, null, 541488002231858L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(parentPath) || TextUtils.isEmpty(relativePath)) {
            return null;
        }
        return parentPath + relativePath;
    }

    /**
     * Passes the target root and flag to the service and returns its answer.
     */
    public static boolean activatePath(String path, boolean moveData) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(path, moveData, null, 541479412297264L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SDCardServiceClient.checkFolderAccess(path, moveData);
    }
}
