package ugc.upload;

import com.zaltatro.common.network.NetworkManager;

/**
 * Base of the UGC upload requests: holds the network manager its subclasses send their
 * requests through (and set timeouts on).
 */
public class BaseProtocol {
    protected NetworkManager networkManager;

    protected BaseProtocol(NetworkManager manager) {
        this.networkManager = manager;
    }
}
