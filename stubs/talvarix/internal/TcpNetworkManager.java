package talvarix.internal;

import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the network manager of a TCP channel. The vendor's
 * transport is not in the tree, so no instance is ever made (TcpManager.networkManager stays
 * null and ReportDataHolder.getTcpNetworkManager2 throws for want of a channel).
 */
@SdkMark(code = 58)
public final class TcpNetworkManager {
    private TcpNetworkManager() {
    }
}
