// Stand-in for dualsim.common.IKingCardInterface of the carrier free-data-card SDK (no registry serves it): the free-data card query API.
package dualsim.common;

import android.content.Context;

import java.util.Vector;

public interface IKingCardInterface {
    IKcActivationInterface generateActivationInterface(Context context);

    IKcActivationViewer generateActivationView(Context context);

    IKcApplyInterface generateApplyInterface(Context context);

    IKcApplyViewer generateApplyViewer(Context context);

    String getGuid();

    Vector<OnChangeListener> getOnChangeListeners();

    OrderCheckResult getResult();

    void registerOnChangeListener(OnChangeListener listener);

    void unRegisterOnChangeListener(OnChangeListener listener);

    interface OnChangeListener {
        void onChanged(OrderCheckResult result);

        void onNetworkChanged(OrderCheckResult result);
    }
}
