package pelmelix.common.gourd.vine;

/**
 * Stand-in for the vendor's plugin host link: the adapter centre a host hands device queries to
 * (StoreManager asks it for a SIM slot's IMSI). AdapterCenter implements it and forwards to the
 * implementation set with setRoachImpl.
 */
public interface IAdapterCenter {
    void setRoachImpl(IAdapterCenter impl);

    Object getAdapterResult(int type, Object... param);
}
