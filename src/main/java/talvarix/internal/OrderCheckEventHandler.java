package talvarix.internal;

import android.os.Bundle;

import dualsim.common.OrderCheckResult;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class OrderCheckEventHandler implements RemoteCallHandler {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Returns 0 for known ids and 5 for any other id. One id only logs the bundle's tag and
     * message. Two ids forward the parcelled "state" result to JalmeRexManager, skipping null.
     * 536870931 is accepted and does nothing.
     */
    @Override
    public final int handle(int i, Bundle bundle, Bundle bundle2) {
        if (i != 1073741826) {
            OrderCheckResult orderCheckResult;
            switch (i) {
                case 536870929:
                    orderCheckResult = (OrderCheckResult) bundle.getParcelable("state");
                    if (orderCheckResult != null) {
                        JalmeRexManager.getInstance().notifyChange(orderCheckResult, false);
                        break;
                    }
                    break;
                case 536870930:
                    orderCheckResult = (OrderCheckResult) bundle.getParcelable("state");
                    if (orderCheckResult != null) {
                        JalmeRexManager.getInstance().notifyNetworkChange(orderCheckResult, false);
                        break;
                    }
                    break;
                case 536870931:
                    break;
                default:
                    return 5;
            }
        } else {
            Logger2.logInfo(bundle.getString("tag"), bundle.getString("message"));
        }
        return 0;
    }
}
