/*
 * Turns an incoming push for a registered subscription into an outgoing reply request on a
 * SharkProcessProxy. The pair's second element decides the path. A PacketCodec receives the raw
 * bytes. Otherwise the bytes are decoded with the pair's first element as template and passed to a
 * PushCallback. A non-null result becomes a PendingRequest added to the proxy queue under
 * syncObject, and message 1 on the work handler then sends it.
 */
package talvarix.internal;

import android.util.Pair;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class PendingResponseTask extends BaseTask {
    final byte[] data;
    final Pair pair;
    final long parentHandleId;
    final SharkProcessProxy proxy;
    final int cmd;
    final int parentSeq;

    public PendingResponseTask(SharkProcessProxy sharkProcessProxy, Pair pair, int i, long j, int i2, byte[] bArr) {
        this.proxy = sharkProcessProxy;
        this.pair = pair;
        this.parentSeq = i;
        this.parentHandleId = j;
        this.cmd = i2;
        this.data = bArr;
    }

    @Override // talvarix.internal.BaseTask
    public final void execute() {
        // A PacketCodec reply takes its command from the triple's second element and raw bytes
        // from its third, with no struct; a null result, which ProxyPushListener always returns,
        // queues nothing.
        if (this.pair.second instanceof PacketCodec) {
            Triple2<Long, Integer, byte[]> subscribe = ((PacketCodec) this.pair.second).encode(this.parentSeq, this.parentHandleId, this.cmd, this.data);
            if (subscribe != null) {
                // Each reply gets a fresh innerSeq from the proxy counter, connId -1, no
                // dispatcher and timeoutMs -1. RequestRetryTask therefore uses its default window,
                // and onResponse returns early when the answer arrives.
                SharkProcessProxy.PendingRequest pendingRequest = this.proxy.new PendingRequest(this.proxy.reporter.nextId(), this.parentSeq, this.parentHandleId, -1L, subscribe.b.intValue(), null, subscribe.c, null, 1073741824, null, -1L, 0L);
                synchronized (this.proxy.syncObject) {
                    this.proxy.queue.add(pendingRequest);
                }
                this.proxy.workHandler.sendEmptyMessage(1);
                return;
            }
            return;
        }
        JceStruct decode = Codec.decode(this.data, (JceStruct) this.pair.first);
        Triple2 subscribe2 = ((PushCallback) this.pair.second).onPush(this.parentHandleId, this.cmd, decode);
        if (subscribe2 != null) {
            SharkProcessProxy.PendingRequest pendingRequest2 = this.proxy.new PendingRequest(this.proxy.reporter.nextId(), this.parentSeq, this.parentHandleId, -1L, ((Integer) subscribe2.b).intValue(), (JceStruct) subscribe2.c, null, null, 1073741824, null, -1L, 0L);
            synchronized (this.proxy.syncObject) {
                this.proxy.queue.add(pendingRequest2);
            }
            this.proxy.workHandler.sendEmptyMessage(1);
        }
    }
}
