/*
 * Message with five tagged fields, 0 through 4. writeTo always emits the error code, and emits the
 * other four only when non-null or non-zero. readFrom reads all five as optional. The static
 * default instances serve as templates for the nested fields, and newInit supplies fresh empty
 * instances.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ConchPacket extends JceStruct {
    static byte[] defaultBytes = new byte[1];
    static IntMessage defaultDetail = new IntMessage();
    static StatusRecord defaultExtra = new StatusRecord();
    public int errorCode = 0;
    public byte[] data = null;
    public int flag = 0;
    public IntMessage detail = null;
    public StatusRecord extra = null;

    static {
        SdkLoadIndicator_58.trigger();
        defaultBytes[0] = (byte) 0;
    }

    @Override
    public final void writeTo(ProtoWriter oProtoWriter) {
        oProtoWriter.writeInt(this.errorCode, 0);
        if (this.data != null) {
            oProtoWriter.writeBytes(this.data, 1);
        }
        // A zero flag is omitted. The reader then keeps its initial 0 for tag 2, so the value
        // survives the round trip.
        if (this.flag != 0) {
            oProtoWriter.writeInt(this.flag, 2);
        }
        if (this.detail != null) {
            oProtoWriter.writeMessage(this.detail, 3);
        }
        if (this.extra != null) {
            oProtoWriter.writeMessage(this.extra, 4);
        }
    }

    @Override
    public final void readFrom(ProtoReader iProtoReader) {
        this.errorCode = iProtoReader.readInt(this.errorCode, 0, false);
        this.data = iProtoReader.readBytes(1, false);
        this.flag = iProtoReader.readInt(this.flag, 2, false);
        this.detail = (IntMessage) iProtoReader.readMessage(defaultDetail, 3, false);
        this.extra = (StatusRecord) iProtoReader.readMessage(defaultExtra, 4, false);
    }

    @Override
    public final JceStruct newInit() {
        return new ConchPacket();
    }
}
