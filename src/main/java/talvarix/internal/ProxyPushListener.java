/*
 * Acts as a PacketCodec that relays pushes to the proxy's transport instead of producing a reply
 * in this process.
 */
package talvarix.internal;

import android.os.Bundle;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class ProxyPushListener extends PacketCodec {
    final String channelAlias;
    final SharkProcessProxy proxy;

    public ProxyPushListener(SharkProcessProxy sharkProcessProxy, String str) {
        this.proxy = sharkProcessProxy;
        this.channelAlias = str;
    }

    @Override // talvarix.internal.PacketCodec
    public final Triple2<Long, Integer, byte[]> encode(final int i, final long j, final int i2, final byte[] bArr) {
        this.proxy.executor.submit(new BaseTask() {
            @Override // talvarix.internal.BaseTask
            public final void execute() {
                Bundle bundle = new Bundle();
                bundle.putString("s.cia", ProxyPushListener.this.channelAlias);
                bundle.putInt("s.rt", 101);
                bundle.putInt("s.sn", i);
                bundle.putInt("s.cm", i2);
                bundle.putLong("s.phid", j);
                bundle.putByteArray("s.phd", bArr);
                ProxyPushListener.this.proxy.transport.onEnd(bundle);
            }
        });
        return null;
    }

    /**
     * Always returns null, so no reply struct is produced here.
     */
    public final Triple2<Long, Integer, JceStruct> onPushResponse(long j, int i, JceStruct jceStruct) {
        return null;
    }
}
