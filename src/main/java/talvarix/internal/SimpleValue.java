/*
 * Message wrapping one int under tag 0, read with the last argument true. newInit supplies a fresh
 * instance whose value is zero.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 简单的int值信息
 *
 */
@SdkMark(code = 58)
public final class SimpleValue extends ProtoMessage {
    /**
    * 设置的值
    */
    public int value;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public SimpleValue() {
        value = 0;

    }

    @Override
    public ProtoMessage newInit() {
        return new SimpleValue();
    }

    @Override
    public void readFrom(ProtoReader reader) {
        // field 0
        value = reader.readInt(value, 0, true);
    }

    @Override
    public void writeTo(ProtoWriter writer) {
        // field 0
        writer.writeInt(value, 0);
    }
}
