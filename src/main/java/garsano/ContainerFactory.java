/*
 * Builds a directory container from a DirAttr. Only scan type 2 yields a container (a
 * MultiLevelDirectoryContainer); a null attribute, an empty path or any other scan type gives
 * null.
 */
package garsano;

import android.text.TextUtils;

import com.zaltatro.common.p2psharelibrary.DirAttr;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 工厂类
 */
public class ContainerFactory {
    public static DirectoryContainer create(DirAttr dirAttr) {
        // When the proxy switch is set and the proxy reports the call as supported, its result
        // replaces the rest of the method.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dirAttr, null, 403516473830950L);
            if (result.isSupported) {
                return (DirectoryContainer)result.result;
            }
        }

        if (dirAttr == null || TextUtils.isEmpty(dirAttr.dirPath)) {
            DebugLog.logDebugPair("DirectoryContainerFactory", " start Dir fail dirAttr=" + dirAttr);
            return null;
        }
        int scanType = dirAttr.scanType;
        // Any scan type other than 2 falls through to null, so callers must check the result.
        if (scanType == 2) {
            return new MultiLevelDirectoryContainer(dirAttr.dirPath, dirAttr.fileFilter, scanType);
        }
        return null;
    }
}
