/*
 * Three-field message: byte data at tag 0, a nested NPlayerPollManager at tag 1 and an int type at
 * tag 2. writeTo skips null fields and a zero type. readFrom reads all three as optional, using
 * defaultInfo as the template for the nested message.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class InfoMessage extends JceStruct {
    static byte[] defaultBytes = new byte[1];
    static NPlayerPollManager defaultInfo = new NPlayerPollManager();
    public byte[] data = null;
    public NPlayerPollManager info = null;
    public int type = 0;

    static {
        SdkLoadIndicator_58.trigger();
        defaultBytes[0] = (byte) 0;
    }

    @Override
    public final void writeTo(ProtoWriter oProtoWriter) {
        if (this.data != null) {
            oProtoWriter.writeBytes(this.data, 0);
        }
        if (this.info != null) {
            oProtoWriter.writeMessage(this.info, 1);
        }
        // A zero type is not written. A reader keeps its initial 0, so the value is unchanged
        // after a round trip.
        if (this.type != 0) {
            oProtoWriter.writeInt(this.type, 2);
        }
    }

    @Override
    public final void readFrom(ProtoReader iProtoReader) {
        this.data = iProtoReader.readBytes(0, false);
        this.info = (NPlayerPollManager) iProtoReader.readMessage(defaultInfo, 1, false);
        this.type = iProtoReader.readInt(this.type, 2, false);
    }

    @Override
    public final JceStruct newInit() {
        return new InfoMessage();
    }
}
