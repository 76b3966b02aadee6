package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Header of an outgoing binary packet: packet type, caller tag, pending request count, request
 * id and sequence, the session id when an established secret is used, and flag bits (bit 0 set
 * means the body is sent uncompressed; see CryptoUtil.compressIfSmaller).
 */
@SdkMark(code = 58)
public final class FlagHolder extends ProtoMessage {
    public int type = 0;
    public String tag = "";
    public int pendingCount = 0;
    public int requestId = 0;
    public int seq = 0;
    public int flag = 0;
    public String sessionId = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        return new FlagHolder();
    }

    /**
     * Tags 0 to 6 in field order; must stay in step with writeTo().
     */
    @Override
    public final void readFrom(ProtoReader reader) {
        this.type = reader.readInt(this.type, 0, false);
        this.tag = reader.readString(1, false);
        this.pendingCount = reader.readInt(this.pendingCount, 2, false);
        this.requestId = reader.readInt(this.requestId, 3, false);
        this.seq = reader.readInt(this.seq, 4, false);
        this.flag = reader.readInt(this.flag, 5, false);
        this.sessionId = reader.readString(6, false);
    }

    /**
     * Zero and null fields are skipped.
     */
    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.type != 0) {
            writer.writeInt(this.type, 0);
        }
        if (this.tag != null) {
            writer.writeString(this.tag, 1);
        }
        if (this.pendingCount != 0) {
            writer.writeInt(this.pendingCount, 2);
        }
        if (this.requestId != 0) {
            writer.writeInt(this.requestId, 3);
        }
        if (this.seq != 0) {
            writer.writeInt(this.seq, 4);
        }
        if (this.flag != 0) {
            writer.writeInt(this.flag, 5);
        }
        if (this.sessionId != null) {
            writer.writeString(this.sessionId, 6);
        }
    }
}
