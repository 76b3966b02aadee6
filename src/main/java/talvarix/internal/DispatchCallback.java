/*
 * Handles server-pushed packets by decoding each one as a StringListMessage. Sub type 6276 hands
 * the string list to SessionStore.applyRemoteConfig, and 6280 hands it to the registered
 * EventService's dispatch. For these two types, a non-empty list is applied before result 1 is
 * reported, while a missing or empty list takes the failure path with result 2. Other sub types
 * are decoded and then ignored.
 */
package talvarix.internal;

import sdk.SdkMark;

/**
 * 内部回调:用于处理云端主动下发的消息
 *
 */
@SdkMark(code = 58)
public final class DispatchCallback extends PushHandler {

    final EventDispatcher2 owner;

    public DispatchCallback(EventDispatcher2 owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(int protoSubType, long startTime, long startSystemTime, ConchPacket notifyCp) {
        try {
            // 解包
            StringListMessage resp = PacketDecoder.decode(notifyCp.data, new StringListMessage());

            if (protoSubType == 6276) {
            	if (EventDispatcher2.hasValidResult(startTime, startSystemTime, notifyCp, resp)) {
            		SessionStore.getInstance().applyRemoteConfig(resp.list);
            		EventDispatcher2.reportResult(startTime, startSystemTime, notifyCp, 1);
            	} else {
            		EventDispatcher2.reportResult(startTime, startSystemTime, notifyCp, 2);
            	}
                return;
            }

            if (protoSubType == 6280) {
            	if (EventDispatcher2.hasValidResult(startTime, startSystemTime, notifyCp, resp)) {
            		ServiceRegistry.getService(EventService.class).
            			dispatch(resp.list);
            		EventDispatcher2.reportResult(startTime, startSystemTime, notifyCp, 1);
            	} else {
            		EventDispatcher2.reportResult(startTime, startSystemTime, notifyCp, 2);
            	}
                return;
            }
        } catch (Throwable t) {
            // Decode or handler errors, including a null packet, end in Logger2.flush() with no
            // result reported.
            Logger2.flush();
        }

    }

    /**
     * Fallback deliveries are ignored.
     */
    @Override
    public void onMessageFallback(int subType, long startTime, long startSystemTime, ConchPacket cp) {

    }

}
