// Stand-in for the Tencent base SDK's network state (no registry serves the SDK), in the package the tree's WNS code
// imports it from: one reading of the active network (connected or not, its kind, its name: the wifi SSID or the
// mobile APN as Android reports it).
package netstate;

public class NetworkState {

    private final boolean connected;
    private final NetworkType networkType;
    private final String name;

    public NetworkState(boolean connected, NetworkType networkType, String name) {
        this.connected = connected;
        this.networkType = networkType == null ? NetworkType.NONE : networkType;
        this.name = name;
    }

    public boolean isConnected() {
        return connected;
    }

    /** A connected network of a known kind. */
    public boolean isAvailable() {
        return connected && networkType != NetworkType.NONE;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) o;
        return connected == other.connected && networkType == other.networkType
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        int h = (connected ? 1 : 0);
        h = 31 * h + networkType.hashCode();
        h = 31 * h + (name == null ? 0 : name.hashCode());
        return h;
    }

    @Override
    public String toString() {
        return "NetworkState[connected=" + connected + ", type=" + networkType + ", name=" + name + "]";
    }
}
