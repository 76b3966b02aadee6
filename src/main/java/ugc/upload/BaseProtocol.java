package ugc.upload;

import com.zaltatro.common.network.NetworkManager;

/**
 * Base of the UGC upload requests: holds the network manager its subclasses send their
 * requests through (and set timeouts on). A running request is a stop action of its UgcTask:
 * stop() cancels the request the manager is executing.
 */
public class BaseProtocol implements com.zaltatro.android.ugc.protocol.IStopAction {
    protected NetworkManager networkManager;

    protected BaseProtocol(NetworkManager manager) {
        this.networkManager = manager;
    }

    @Override
    public void stop() {
        if (networkManager != null) {
            networkManager.cancel();
        }
    }
}
