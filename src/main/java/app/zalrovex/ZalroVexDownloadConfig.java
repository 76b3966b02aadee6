/*
 * Config that the manager registers for one id prefix; unless SwordProxy supplies an answer it
 * reports no item as a ZalroVex song, like the base class, and it inherits every other query.
 */
package app.zalrovex;

import com.zaltatro.android.common.entity.KGMusic;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ZalroVexDownloadConfig extends ZalroVexLibConfig {
    @Override
    public boolean isZalroVexSong(KGMusic item) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(item, this, 357667697263139L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }
}
