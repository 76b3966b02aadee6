/*
 * Relays frame results to the proxy's transport in a Bundle instead of handling them in this
 * process.
 */
package talvarix.internal;

import android.os.Bundle;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class ProxyReportListener implements ExtendedFrameListener {
    final String channelAlias;
    final SharkProcessProxy proxy;

    public ProxyReportListener(SharkProcessProxy sharkProcessProxy, String str) {
        this.proxy = sharkProcessProxy;
        this.channelAlias = str;
    }

    /**
     * Does nothing; only the byte-array callback below is relayed.
     */
    @Override // talvarix.internal.FrameListener
    public final void onFrame(int i, int i2, int i3, ProtoMessage jceStruct) {
    }

    @Override // talvarix.internal.ExtendedFrameListener
    public final void onFrameData(final int i, final int i2, final int i3, final int i4, final int i5, final int i6, final byte[] bArr) {
        this.proxy.executor.submit(new BaseTask() {
            @Override // talvarix.internal.BaseTask
            public final void execute() {
                Bundle bundle = new Bundle();
                bundle.putString("s.cia", ProxyReportListener.this.channelAlias);
                bundle.putInt("s.rt", 100);
                bundle.putInt("s.pid", i);
                bundle.putInt("s.isn", i2);
                bundle.putInt("s.sn", i3);
                bundle.putInt("s.cm", i4);
                bundle.putInt("s.rc", i5);
                bundle.putInt("s.drc", i6);
                bundle.putByteArray("s.rpd", bArr);
                ProxyReportListener.this.proxy.transport.onEnd(bundle);
            }
        });
    }
}
