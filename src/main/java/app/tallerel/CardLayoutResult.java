/*
 * Supplies IPC binders by client key. getBinder returns a new ThirdPlaybackService for the one
 * recognised key, and null for a null or any other key, unless the proxy answers first.
 */
package app.tallerel;

import android.os.Binder;

import com.zaltatro.framework.service.ipc.iservice.sands.IServiceProvider;
import com.zaltatro.framework.thirdplayer.ThirdPlaybackService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CardLayoutResult implements IServiceProvider {

    @Override
    public Binder getBinder(String clientKey) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(clientKey, this, 112240380482580L);
            if (result.isSupported) {
                return (Binder) result.result;
            }
        }

        // Checked first so the equals call below never runs on null.
        if (clientKey == null) {
            return null;
        }

        if (clientKey.equals("@2:@manual:KGThirdPlayerManager")) {
            return new ThirdPlaybackService();
        }

        return null;
    }
}
