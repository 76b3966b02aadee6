// Stand-in for dualsim.common.PhoneInfoBridge of the carrier free-data-card SDK (no registry serves it): the host answers phone-info queries.
package dualsim.common;

public abstract class PhoneInfoBridge {
    public abstract Object getInfo(String key);

    public abstract void onCalledOnThread(int msgType, String message);
}
