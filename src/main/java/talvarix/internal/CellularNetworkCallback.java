/*
 * Sends one report over a cellular network that HttpRequestManager asked Android for. The first
 * onAvailable call builds an HttpSender from the manager's process context and client config and
 * sends the data bound to that network. It then unregisters itself, passes the result code to the
 * manager's dispatchRequest, and records the code against each non-null packet in the report.
 * Every other network event is ignored.
 */
package talvarix.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import sdk.SdkMark;

@SdkMark(code = 58)
final class CellularNetworkCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Lets only the first onAvailable call send. It is a plain field, not volatile, and only
     * onAvailable reads or writes it.
     */
    boolean callbackDone = false;
    final HttpRequestManager manager;
    final ReportDataHolder.ReportData2 data;
    final byte[] bytes;
    /**
     * HttpSender.send fills this with the response bytes, and dispatchRequest later reads it for
     * the callback.
     */
    final AtomicReference reference;
    final List addresses;
    final ConnectivityManager connectivityManager;
    final HttpSender.Callback callback;

    CellularNetworkCallback(HttpRequestManager manager, ReportDataHolder.ReportData2 data, byte[] bytes, AtomicReference reference, List addresses, ConnectivityManager connectivityManager, HttpSender.Callback callback) {
        this.manager = manager;
        this.data = data;
        this.bytes = bytes;
        this.reference = reference;
        this.addresses = addresses;
        this.connectivityManager = connectivityManager;
        this.callback = callback;
    }

    /**
     * Loss, unavailability and link or capability changes are all no-ops; only onAvailable does
     * any work.
     */
    @Override
    public final void onLosing(Network network, int maxMsToLive) {
    }

    @Override
    public final void onLost(Network network) {
    }

    @Override
    public final void onUnavailable() {
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        // 只处理第一次可用回调
        if (!this.callbackDone) {
            this.callbackDone = true;

            int resultCode;
            try {
                Context context = this.manager.context;
                ProcessContext sdkContext = this.manager.sdkContext;
                ClientConfig client = this.manager.config.client;
                // Any throw while building the sender or sending becomes -1200, so the steps below
                // always have a code to report.
                resultCode = (new HttpSender(sdkContext, client)).send(this.data, this.bytes, this.reference, network, this.addresses);
            } catch (Throwable e) {
                resultCode = -1200;
            }

            try {
                // Unregistering ends the requestNetwork request made in sendOverCellular. If this
                // throws, the dispatch below is skipped and the catch dispatches -1200 instead.
                this.connectivityManager.unregisterNetworkCallback(this);
                this.manager.dispatchRequest(resultCode, this.reference, this.callback);
                for (DataPacket packet : this.data.packets) {
                    if (packet != null) {
                        ReportCollector sendQueue = this.manager.config.client.sendQueue;
                        HttpRequestManager.getTag();
                        // Each non-null packet is updated by its type and flags, with the fixed
                        // value 51 and the send's result code.
                        sendQueue.updateRecord(packet.type, packet.flags, 51, resultCode, null);
                    }
                }
            } catch (Throwable e) {
                this.manager.dispatchRequest(-1200, this.reference, this.callback);
            }

        }
    }

    @Override
    public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
    }
}
