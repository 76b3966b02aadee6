/*
 * Carries four int fields serialized at tags 0 to 3 in field order. newInit gives a fresh instance
 * with every field at 0. readFrom and writeTo use the same tag for each field.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class VipEvent extends ProtoMessage {

    public int type = 0;
    public int seq = 0;
    public int flags = 0;
    public int extra = 0;
    static {
        SdkLoadIndicator_58.trigger();
    }

    public VipEvent() {

    }
    @Override
    public ProtoMessage newInit() {
        return new VipEvent();
    }

    @Override
    public void readFrom(ProtoReader reader) {
        this.type = reader.readInt(this.type, 0, false);
        this.seq = reader.readInt(this.seq, 1, false);
        this.flags = reader.readInt(this.flags, 2, false);
        this.extra = reader.readInt(this.extra, 3, false);
    }

    @Override
    public void writeTo(ProtoWriter writer) {
        if(this.type != 0) {
            writer.writeInt(this.type, 0);
        }

        // seq is always written, even when it is 0. The other three fields are skipped when zero.
        writer.writeInt(this.seq, 1);
        if(this.flags != 0) {
            writer.writeInt(this.flags, 2);
        }

        if(this.extra != 0) {
            writer.writeInt(this.extra, 3);
        }
    }
}
