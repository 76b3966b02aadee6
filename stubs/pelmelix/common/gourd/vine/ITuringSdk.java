package pelmelix.common.gourd.vine;

/**
 * Stand-in for the vendor plugin host's identifier SDK interface: the two device identifiers the
 * host's identifier (Turing) SDK gives the SDK (IdentifierSdkProxy.setImpl reads them on demand).
 * No host is present, so nothing hands one over.
 */
public interface ITuringSdk {
    String getOpenIdTicket();

    String getOAID();
}
