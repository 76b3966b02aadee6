// Stand-in for dualsim.common.IKingCardShelInterface of the carrier free-data-card SDK (no registry serves it): change listeners for a shell host.
package dualsim.common;

import android.os.Handler;

public interface IKingCardShelInterface {
    void registerShellOnChangeListener(Handler.Callback callback);

    void unRegisterShellOnChangeListener(Handler.Callback callback);
}
