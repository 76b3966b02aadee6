/*
 * Reads the stored OAID from SettingPrefs through a lazily created shared instance, logging the
 * caller's tag with the value.
 */
package com.zaltatro.common.datacollect;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OaidHelper {
    static OaidHelper instance;
    /**
     * Creates the instance on first call, checking again inside the class lock so that racing
     * first calls make only one instance.
     */
    public static OaidHelper getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 435531158996524L);
            if (swordProxyResult.isSupported) {
                return (OaidHelper) swordProxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }
    /**
     * Returns whatever SettingPrefs.getOaid holds, unchanged. The from argument only labels the
     * log line, which is written without the anyLogEnabled check used in other methods.
     */
    public String getOaid(String from){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(from, this, 435544043898415L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String oaid=SettingPrefs.getInstance().getOaid();
        DebugLog.logDebugPair("siganid-oaid",from+" get oaid:"+oaid);
        return oaid;
    }
}
