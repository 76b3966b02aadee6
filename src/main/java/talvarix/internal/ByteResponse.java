/*
 * A serialisable record holding an integer code at tag 0 and a byte payload at tag 1, and both are
 * required when read. newInit supplies a blank instance for decoding, while readFrom and writeTo
 * map the two fields to and from the tagged stream.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ByteResponse extends JceStruct {
    static byte[] cache_data;
    public int code;
    public byte[] data;

    static {
        SdkLoadIndicator_58.trigger();
        ByteResponse.cache_data = new byte[1];
        ByteResponse.cache_data[0] = 0;
    }

    public ByteResponse() {
        this.code = 0;
        this.data = null;
    }

    @Override
    public final JceStruct newInit() {
        return new ByteResponse();
    }

    @Override
    public final void readFrom(ProtoReader reader) {
        // The current value of code is passed as the default for tag 0.
        this.code = reader.read(this.code, 0, true);
        this.data = reader.readBytes(1, true);
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
        writer.write(this.code, 0);
        writer.writeBytes(this.data, 1);
    }
}
