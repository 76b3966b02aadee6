/*
 * Message with a long value at tag 0 and a string at tag 1; newInit returns a fresh empty
 * instance.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TimeInfo extends JceStruct {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public String tag = "";
    public long timeValue = 0;

    @Override
    public final JceStruct newInit() {
        return new TimeInfo();
    }

    @Override
    public final void readFrom(ProtoReader protoReader) {
        this.timeValue = protoReader.readLong(this.timeValue, 0, false);
        this.tag = protoReader.readString(1, false);
    }

    @Override
    public final void writeTo(ProtoWriter protoWriter) {
        long value = this.timeValue;
        // A zero value is not written, and readFrom then keeps the current value, which is 0 on a
        // new instance, so zero survives a write and read.
        if (value != 0) {
            protoWriter.writeLong(value, 0);
        }
        String str = this.tag;
        if (str != null) {
            protoWriter.writeString(str, 1);
        }
    }
}
