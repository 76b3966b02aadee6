package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * A server reply frame (ReportDataHolder.parseResponse): the header, key data when the server
 * negotiated a new secret, and the (encrypted, compressed) body holding a ListRecord.
 */
@SdkMark(code = 58)
public final class ResponseFrame extends ProtoMessage {
    static ResponseHeader cache_header;
    public ResponseHeader header = null;
    public byte[] keyData = null;
    public byte[] body = null;

    static {
        SdkLoadIndicator_58.trigger();
        cache_header = new ResponseHeader();
    }

    @Override
    public final ProtoMessage newInit() {
        return new ResponseFrame();
    }

    /**
     * Tags 0 to 2 in field order; must stay in step with writeTo().
     */
    @Override
    public final void readFrom(ProtoReader reader) {
        this.header = (ResponseHeader) reader.readStruct(cache_header, 0, false);
        this.keyData = reader.readBytes(1, false);
        this.body = reader.readBytes(2, false);
    }

    /**
     * Null fields are skipped.
     */
    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.header != null) {
            writer.writeStruct(this.header, 0);
        }
        if (this.keyData != null) {
            writer.writeBytes(this.keyData, 1);
        }
        if (this.body != null) {
            writer.writeBytes(this.body, 2);
        }
    }
}
