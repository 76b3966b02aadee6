/*
 * Checks a SIM number and then hands it to UnicomProxyLoader to load proxy info.
 */
package app.unicom;

import android.text.TextUtils;

import carrier.proxy.ChinaNetException;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.unicom3.UnicomProxyInfo;

public class UnicomProxyEntry {

    public UnicomProxyInfo loadProxyChecked(String simNo, boolean acceptCache) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy2Arg(simNo, acceptCache, this, 489278380539438l);
            if (sProxy.isSupported) {
                return (UnicomProxyInfo) sProxy.result;
            }
        }
        // An empty number throws only while report logging is on; otherwise it is passed on
        // unchecked.
        if (DebugLog.getReportLogEnabled()
                && TextUtils.isEmpty(simNo)) {
            throw new ChinaNetException("number is empty");
        }
        // loadProxy always gets useCache false, whatever acceptCache holds, so an empty stored
        // token makes the server check it.
        return new UnicomProxyLoader().loadProxy(simNo, false);

    }
}
