/*
 * Static entry points for the host environment. setSvEnv first initialises the file downloader
 * with the environment's context, then registers the environment with SvEnvInnerManager and
 * returns that manager's result. exitApp asks ActivityHolder to finish all the activities it
 * holds.
 */
package com.zaltatro.welvanix.api;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.env.ISvEnvImpl;
import com.zaltatro.welvanix.filedownloader.FileDownloadInit;
import com.zaltatro.common.exit.ActivityHolder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SvImplEnvManager {
    public static boolean setSvEnv(ISvEnvImpl iSvEnvImpl) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(iSvEnvImpl, null, 647676773704254L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // getContext is called on the argument, so a null environment fails here before any
        // registration. The downloader is initialised before the environment is registered.
        FileDownloadInit.init(iSvEnvImpl.getContext());
        return SvEnvInnerManager.getInstance().setSvEnv(iSvEnvImpl);
    }

    public static void exitApp() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(null, 647681068671551L).isSupported) {
            return;
        }
        ActivityHolder.getInstance().finishAll();
    }
}
