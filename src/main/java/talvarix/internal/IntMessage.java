/*
 * A protocol message wrapping a single int at tag 0. The value is read as required and always
 * written, even when it is zero.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class IntMessage extends ProtoMessage {
    public int value = 0;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        return new IntMessage();
    }

    @Override
    public final void readFrom(ProtoReader reader) {
        this.value = reader.readInt(this.value, 0, true);
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
        writer.writeInt(this.value, 0);
    }
}
