package talvarix.internal;

import sdk.SdkMark;

/**
 * The SDK's cloud channel ("shark"): requests and pushes keyed by command id. Registered in
 * SdkBootstrap.initBase(); implemented by OuterShark on top of an outer IOuterSharkInterface.
 */
@SdkMark(code = 58)
public interface CloudService {
    /** Called once by SdkBootstrap after all base services are registered. */
    void init();

    /** Called when the permission flag changes (AppContext.setPermissionGranted). */
    void refresh();

    String getGuid();

    /** Hands the guid to the callback. */
    void fillGuid(StringCallback stringCallback);

    void registerPush(int seq, int cmd, BytesProcessor bytesProcessor);

    void unregisterPush(int cmd);

    void sendPushResult(int cmd, long cmdId, int result, byte[] data);

    /** Encodes request, sends it as cmd and decodes the reply into response for the callback. */
    void sendRequest(int cmd, ProtoMessage request, ProtoMessage response, int flags, FinishCallback callback);

    void sendShark(int cmd, byte[] data, int flags, DataCallback dataCallback);

    /** As sendRequest, with flags 0 and a timeout in milliseconds. */
    void sendSharkWithTimeout(int cmd, ProtoMessage request, ProtoMessage response, FinishCallback callback, long timeout);

    /** Decodes every push into template and replies with what the provider returns. */
    void registerPushHandler(ProtoMessage template, ResultProvider resultProvider);
}
