/*
 * Two-field wire message that holds an integer code at tag 0 and an optional byte array at tag 1,
 * read and written through the ProtoReader and ProtoWriter tag calls.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class BytesData extends ProtoMessage {

    static byte[] singleByte;

    static {
        SdkLoadIndicator_58.trigger();
        singleByte = new byte[1];
        singleByte[0] = 0;
    }

    public int code;
    public byte[] data;

    public BytesData() {
        this.code = 0;
        this.data = null;
    }

    @Override
    public final ProtoMessage newInit() {
        return new BytesData();
    }

    @Override
    public final void readFrom(ProtoReader reader) {
        this.code = reader.readInt(this.code, 0, true);
        // Tag 1 is read as optional, so data can stay null, and writeTo then leaves the tag out.
        this.data = reader.readBytes(1, false);
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
        writer.writeInt(this.code, 0);
        if (this.data != null) {
            writer.writeBytes(this.data, 1);
        }
    }
}
