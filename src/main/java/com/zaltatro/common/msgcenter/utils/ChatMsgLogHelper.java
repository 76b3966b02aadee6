/*
 * Thin logging wrappers that prefix each tag with "ChatMsgLogHelper_" and forward to DebugLog
 * while the static enabled flag is true.
 */
package com.zaltatro.common.msgcenter.utils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChatMsgLogHelper {
    private static boolean enabled = true;

    public static void logInfo(String tag, String msg){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag,msg,null,520850684066869L).isSupported){
            return;
        }
        if (enabled){
           DebugLog.logDebugPair("ChatMsgLogHelper_"+tag,msg);
        }
    }

    /**
     * Despite its name, this writes through DebugLog.logErrorPair, while logInfo uses
     * logDebugPair.
     */
    public static void logDebug(String tag, String msg){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag,msg,null,520854979034166L).isSupported){
            return;
        }
        if (enabled){
            DebugLog.logErrorPair("ChatMsgLogHelper_"+tag,msg);
        }
    }
}
