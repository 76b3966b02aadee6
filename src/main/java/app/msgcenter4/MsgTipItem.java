/*
 * Data holder for a message tip: a type code and text, the latest and source messages, a tip
 * entity, a NetApmData extra and a count. isTypeOne tests type == 1 after the usual SwordProxy
 * check.
 */
package app.msgcenter4;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTipEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

public class MsgTipItem {

    public int type;

    public String text;

    public MsgEntity latestMsg;

    public MsgTipEntity tipEntity;

    public MsgEntity sourceMsg;

    public NetApmData extra;

    public int count;

    public boolean isTypeOne() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 518690315484726L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        return this.type == 1;
    }
}
