/*
 * Provides a lazily created single ObleVelManager whose release drops its rx subscription and
 * clears the Unicom phone number held by CommonEnvManager.
 */
package braleren;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.SubscriptionUtils;
import app.user.CommonEnvManager;

import rx.Subscription;

public class ObleVelManager {
    private static volatile ObleVelManager instance;
    private Subscription subscription;

    public static ObleVelManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult intercept = SwordProxy.proxy0Arg(null, 385292927322659L);
            if (intercept.isSupported) {
                return (ObleVelManager) intercept.result;
            }
        }
        if (instance == null) {
            // The lock plus the volatile field mean only one instance is created, even when
            // threads race on the first call.
            synchronized (ObleVelManager.class) {
                if (instance == null) {
                    instance = new ObleVelManager();
                }
            }
        }
        return instance;
    }

    // Holds only the hot-patch hook; there is no further work here.
    private void verifyState() {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 385310107191847L).isSupported;
        }
    }

    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 385301517257253L).isSupported) {
            return;
        }
        verifyState();
        // Unsubscribes the stored subscription through SubscriptionUtils; the field is not reset,
        // so a later release passes the same object again.
        SubscriptionUtils.unsubscribeArray(subscription);
        CommonEnvManager.setUnicomPhoneNumber(null);
    }

}
