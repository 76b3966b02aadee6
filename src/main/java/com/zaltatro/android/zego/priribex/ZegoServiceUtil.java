/*
 * Relays a download notification to a static provider that other code installs, logging the call
 * when report logging is enabled. Each call first runs PriribexUtilsCommon.ensureMainProcess and
 * then forwards the key only if a provider is set, so a null provider makes it a no-op. Any
 * exception from the provider is logged and reported rather than thrown to the caller.
 */
package com.zaltatro.android.zego.priribex;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.utils.DebugLog;

public class ZegoServiceUtil {

    private static final byte[] lock = new byte[0];
    public static IPriribexZegoServiceProvider serviceProvider;
    public static void notifyZegoDownload(String requestKey) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("zegostart", "notifyZegoDownload --- 后台,zego进程：" + (serviceProvider != null) + " 路径：" + requestKey);
        }
        PriribexUtilsCommon.ensureMainProcess();
        // Reading the field once into a local means a concurrent reassignment between the null
        // check and the call cannot cause a NullPointerException.
        IPriribexZegoServiceProvider provider = serviceProvider;
        if (provider != null) {
            try {
                provider.notifyDownload(requestKey);
            } catch (Exception e) {
                DebugLog.logException("torahlog", e);
                DebugLog.reportException(e);
            }
        }
    }


    public interface OnZegoServiceInitListener {
    }

    public interface OnServiceConnectedListener {
    }

}
