package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Header of a server reply frame: the request id it answers (0 for none), the server's return
 * code (2 = retry) and the body flags (bit 1 unencrypted, bit 0 uncompressed).
 */
@SdkMark(code = 58)
public final class ResponseHeader extends ProtoMessage {
    public int requestId = 0;
    public int retCode = 0;
    public int flags = 0;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        return new ResponseHeader();
    }

    /**
     * Tags 0 to 2 in field order; must stay in step with writeTo().
     */
    @Override
    public final void readFrom(ProtoReader reader) {
        this.requestId = reader.readInt(this.requestId, 0, false);
        this.retCode = reader.readInt(this.retCode, 1, false);
        this.flags = reader.readInt(this.flags, 2, false);
    }

    /**
     * Zero fields are skipped.
     */
    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.requestId != 0) {
            writer.writeInt(this.requestId, 0);
        }
        if (this.retCode != 0) {
            writer.writeInt(this.retCode, 1);
        }
        if (this.flags != 0) {
            writer.writeInt(this.flags, 2);
        }
    }
}
