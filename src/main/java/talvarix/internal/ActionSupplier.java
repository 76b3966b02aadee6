/*
 * Supplies a new OrderCheckEventHandler on each getInstance call; JalmeRexManager registers it on
 * the event bus for event 536870931.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class ActionSupplier extends ServiceProvider {

    final JalmeRexManager outer;

    ActionSupplier(JalmeRexManager manager) {
        this.outer = manager;
    }

    @Override
    public final Object getInstance() {
        return new OrderCheckEventHandler();
    }
}
