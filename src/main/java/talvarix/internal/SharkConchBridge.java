/*
 * Adapts ConchService to an external IOuterSharkInterface. Pull requests and result reports pass
 * straight through to it. The first addListener for a command registers an external push listener
 * that decodes each body and enqueues it, and removing the last local listener unregisters that
 * command. conchPushListeners records which commands are registered and is locked for every
 * change.
 */
package talvarix.internal;

import dualsim.common.IOuterSharkInterface;

import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SharkConchBridge extends ConchService {
    private Map<Integer, IOuterSharkInterface.IConchPushListener> conchPushListeners = new HashMap();
    private IOuterSharkInterface sharkInterface;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final void pullConch(int cmdId) {
        this.sharkInterface.pullConch(cmdId);
    }

    @Override
    public final void removeListener(int cmdId, PushHandler listener) {
        // The superclass listener is removed first, so hasListeners already reflects the removal
        // when it is checked.
        super.removeListener(cmdId, listener);
        if (!hasListeners(cmdId)) {
            synchronized (this.conchPushListeners) {
                this.conchPushListeners.remove(Integer.valueOf(cmdId));
                this.sharkInterface.unregisterSharkPush(cmdId);
            }
        }
    }

    public SharkConchBridge(IOuterSharkInterface anInterface) {
        this.sharkInterface = anInterface;
    }

    @Override
    public final void reportConchResult(long j, long j2, int i, int i2, int i3, int i4) {
        this.sharkInterface.reportConchResult(j, j2, i, i2, i3, i4);
    }

    @Override
    public final void addListener(int i, PushHandler pushHandler) {
        // The local listener is added on every call, but the external registration happens once
        // per command id because the map key guards it.
        super.addListener(i, pushHandler);
        synchronized (this.conchPushListeners) {
            if (!this.conchPushListeners.containsKey(Integer.valueOf(i))) {
                IOuterSharkInterface.IConchPushListener pushListener = new IOuterSharkInterface.IConchPushListener() {
                    @Override
                    public final void onRecvPush(int cmdId, long serverTicket, long localTicket, byte[] body) {
                        // A body that decodes to null is dropped. Otherwise both tickets and the
                        // packet are wrapped and queued under the pushed cmdId.
                        ConchPacket decoded = PacketDecoder.decode(body, new ConchPacket());
                        if (decoded == null) {
                            return;
                        }
                        SharkConchBridge.this.enqueue(cmdId, new ParcelableRecord(serverTicket, localTicket, decoded));
                    }
                };
                this.conchPushListeners.put(Integer.valueOf(i), pushListener);
                this.sharkInterface.registerConchPush(i, pushListener);
            }
        }
    }
}
