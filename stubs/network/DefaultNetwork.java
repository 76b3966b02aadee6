// Stand-in for the RDelivery/ResHub remote-config SDK (not served by any registry; the app names its classes under these shrunk packages): the SDK's default network service for a hub; there is no remote config server here, so it carries no request.
package network;

import android.content.Context;

import com.tencent.raft.standard.net.IRNetwork;

public class DefaultNetwork implements IRNetwork {
    private final Context context;

    public DefaultNetwork(Context context) {
        this.context = context;
    }
}
