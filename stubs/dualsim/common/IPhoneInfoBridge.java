// Stand-in for dualsim.common.IPhoneInfoBridge of the carrier free-data-card SDK (no registry serves it): the host answers phone-info queries.
package dualsim.common;

public interface IPhoneInfoBridge {
    String onGetInfo(String key);

    void onCalledOnThreadInner(int msgType, String message);
}
