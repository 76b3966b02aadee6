package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The outer frame of an outgoing request: its header (FlagHolder), the key data sent when a new
 * secret is negotiated, and the encrypted request body (signature).
 */
@SdkMark(code = 58)
public final class BinaryPacket extends ProtoMessage {
    static FlagHolder cache_info;
    public FlagHolder info = null;
    public byte[] data = null;
    public byte[] signature = null;

    static {
        SdkLoadIndicator_58.trigger();
        cache_info = new FlagHolder();
    }

    @Override
    public final ProtoMessage newInit() {
        return new BinaryPacket();
    }

    /**
     * Tags 0 to 2 in field order; must stay in step with writeTo().
     */
    @Override
    public final void readFrom(ProtoReader reader) {
        this.info = (FlagHolder) reader.readStruct(cache_info, 0, false);
        this.data = reader.readBytes(1, false);
        this.signature = reader.readBytes(2, false);
    }

    /**
     * Null fields are skipped.
     */
    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.info != null) {
            writer.writeStruct(this.info, 0);
        }
        if (this.data != null) {
            writer.writeBytes(this.data, 1);
        }
        if (this.signature != null) {
            writer.writeBytes(this.signature, 2);
        }
    }
}
