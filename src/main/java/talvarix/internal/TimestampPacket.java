/*
 * Serializable message with a single optional long timestamp at tag 0.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TimestampPacket extends JceStruct {
    public long timestamp = 0;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override // talvarix.internal.JceStruct
    public final JceStruct newInit() {
        return new TimestampPacket();
    }

    @Override // talvarix.internal.JceStruct
    public final void readFrom(ProtoReader jceInputStream) {
        // When tag 0 is absent the current value is kept, which is 0 for a fresh instance.
        this.timestamp = jceInputStream.readLong(this.timestamp, 0, false);
    }

    @Override // talvarix.internal.JceStruct
    public final void writeTo(ProtoWriter jceOutputStream) {
        // A zero timestamp is not written; readers see the tag as absent and so read it back as 0
        // anyway.
        long j = this.timestamp;
        if (j != 0) {
            jceOutputStream.writeLong(j, 0);
        }
    }
}
