/*
 * Supplies a new OrderCheckEventHandler on each getInstance call; JalmeRexManager registers it on
 * the event bus for event 536870930.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class NetworkChangeSupplier extends ServiceProvider {

    final JalmeRexManager outer;

    NetworkChangeSupplier(JalmeRexManager manager) {
        this.outer = manager;
    }

    @Override
    public final Object getInstance() {
        return new OrderCheckEventHandler();
    }
}
