/*
 * Multi-track handler whose releaseQuality does nothing apart from the proxy hook, so inheritFrom
 * releases no quality for it.
 */
package app.viper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SingleTrackMagicHandler extends MultiTrackMagicHandler {

    public SingleTrackMagicHandler(String key) {
        super(key);
    }

    @Override
    public void releaseQuality() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244645632720920L);
            if (result.isSupported) {
                return;
            }
        }
    }


}
