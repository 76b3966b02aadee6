package pelmelix.common.gourd.vine;

/**
 * Stand-in for the vendor plugin host's identifier-SDK link interface: what the host asks of the
 * SDK once its identifier SDK is there (IdentifierSdkProxy implements it): take the identifier SDK
 * and hear that its data is ready. No host calls it here.
 */
public interface ITuringSdkProxy {
    void notifyData();

    void setImpl(ITuringSdk turingSdk);
}
