/*
 * Supplies a new BridgeTransactHandler on each getInstance call; JalmeRexManager registers it with
 * ChangeNotifier on channel 3 during forced setup.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class ResultSupplier extends ServiceProvider {

    final JalmeRexManager outer;

    ResultSupplier(JalmeRexManager manager) {
        this.outer = manager;
    }

    @Override
    public final Object getInstance() {
        return new BridgeTransactHandler();
    }
}
