package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the local CloudService used when no outer shark
 * interface is set (SdkBootstrap.initBase). Nothing is sent; every request is answered at once
 * with the SDK's no-network code (-1000002, as SharkProcessProxy fails requests with no network)
 * and no response struct. Pushes are never received, so registrations are not kept.
 */
@SdkMark(code = 58)
public final class DefaultShark implements CloudService {
    /** The code a request fails with when there is no network (see SharkProcessProxy). */
    static final int NOT_CONNECTED = -1000002;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final void init() {
    }

    @Override
    public final void refresh() {
    }

    /** No guid is issued without the vendor server. */
    @Override
    public final String getGuid() {
        return "";
    }

    @Override
    public final void fillGuid(StringCallback stringCallback) {
        if (stringCallback != null) {
            stringCallback.onResult(getGuid());
        }
    }

    @Override
    public final void registerPush(int seq, int cmd, BytesProcessor bytesProcessor) {
    }

    @Override
    public final void unregisterPush(int cmd) {
    }

    @Override
    public final void sendPushResult(int cmd, long cmdId, int result, byte[] data) {
    }

    @Override
    public final void sendRequest(int cmd, ProtoMessage request, ProtoMessage response, int flags, FinishCallback callback) {
        if (callback != null) {
            callback.onFinish(0, NOT_CONNECTED, 0, null);
        }
    }

    @Override
    public final void sendShark(int cmd, byte[] data, int flags, DataCallback dataCallback) {
        if (dataCallback != null) {
            dataCallback.onData(0, NOT_CONNECTED, 0, 0, null);
        }
    }

    @Override
    public final void sendSharkWithTimeout(int cmd, ProtoMessage request, ProtoMessage response, FinishCallback callback, long timeout) {
        if (callback != null) {
            callback.onFinish(0, NOT_CONNECTED, 0, null);
        }
    }

    @Override
    public final void registerPushHandler(ProtoMessage template, ResultProvider resultProvider) {
    }
}
