package talvarix.internal;

import android.content.Context;

import dualsim.common.IKcApplyInterface;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the card application interface JalmeRexManager hands
 * out (generateApplyInterface). Applying for the carrier card goes through the vendor server,
 * which is not available; the interface declares no operations, so it only keeps its context.
 */
@SdkMark(code = 58)
public final class ApplyInterfaceImpl implements IKcApplyInterface {
    private final Context context;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public ApplyInterfaceImpl(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
