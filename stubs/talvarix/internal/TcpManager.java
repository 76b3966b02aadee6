package talvarix.internal;

import android.content.Context;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the TCP channel of a ReportDataHolder. The vendor's
 * socket transport is not in the tree, so nothing is sent; every task handed to send() is
 * answered at once through the listener's onEvent with the SDK's no-network code (-1000002, as
 * DefaultShark). No channel network manager exists, so networkManager stays null.
 */
@SdkMark(code = 58)
public final class TcpManager {
    /** The code a send fails with when there is no connection (see DefaultShark). */
    static final int NOT_CONNECTED = -1000002;

    static {
        SdkLoadIndicator_58.trigger();
    }

    final Context context;
    final ProcessContext config;
    final TcpListener listener;
    final Channel channel;
    TcpNetworkManager networkManager = null;

    TcpManager(Context context, ProcessContext config, TcpListener listener, ReportDataHolder owner) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        this.channel = new Channel(owner);
    }

    /** Not connected: the task fails at once. */
    final void send(ReportDataHolder.ReportData2 task) {
        this.listener.onEvent(false, NOT_CONNECTED, task);
    }

    @SdkMark(code = 58)
    static final class Channel {
        final ReportDataHolder owner;

        Channel(ReportDataHolder owner) {
            this.owner = owner;
        }
    }

    @SdkMark(code = 58)
    public interface TcpListener {
        /** A reply frame (data) arrived, or the send failed with errorCode. */
        void onReply(boolean fromChannel, int errorCode, byte[] data, ReportDataHolder.ReportData2 sentTask);

        /** The task ended without a reply, with errorCode. */
        void onEvent(boolean fromChannel, int errorCode, ReportDataHolder.ReportData2 task);
    }
}
