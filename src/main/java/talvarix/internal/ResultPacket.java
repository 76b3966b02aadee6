/*
 * Result message with a return code, two strings and a timestamp, read and written under field
 * tags 0 to 3, plus labelled and unlabelled debug output. readFrom and writeTo must agree on each
 * field's tag and type.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ResultPacket extends JceStruct implements Cloneable {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public String data = "";
    public String keyData = "";
    public int returnCode = 0;
    public long timeStamp = 0;

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not expected; with assertions
            // disabled it would return null.
            assert false;
            return null;
        }
    }

    @Override
    public final void display(StringBuilder sb, int i) {
        DisplayWriter displayWriter = new DisplayWriter(sb, i);
        displayWriter.displayInt(this.returnCode, "ret");
        displayWriter.displayString(this.data, "data");
        displayWriter.displayString(this.keyData, "keyData");
        displayWriter.displayLong(this.timeStamp, "timeStamp");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        // Lists the same four fields in the same order as display, but without labels.
        DisplayWriter displayWriter = new DisplayWriter(sb, i);
        displayWriter.displaySimpleInt(this.returnCode, true);
        displayWriter.displaySimpleString(this.data, true);
        displayWriter.displaySimpleString(this.keyData, true);
        displayWriter.displaySimpleLong(this.timeStamp, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        ResultPacket resultPacket = (ResultPacket) obj;
        return EqualityUtil.intEquals(this.returnCode, resultPacket.returnCode) && EqualityUtil.objectEquals(this.data, resultPacket.data) && EqualityUtil.objectEquals(this.keyData, resultPacket.keyData) && EqualityUtil.longEquals(this.timeStamp, resultPacket.timeStamp);
    }

    @Override
    public final int hashCode() {
        try {
            // No key fields are defined, so every call prints a stack trace and returns 0, and all
            // instances share one hash value.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(ProtoReader protoReader) {
        // returnCode and timeStamp pass their current values as the default argument, while the
        // two strings are read without a default.
        this.returnCode = protoReader.readInt(this.returnCode, 0, true);
        this.data = protoReader.readString(1, false);
        this.keyData = protoReader.readString(2, false);
        this.timeStamp = protoReader.readLong(this.timeStamp, 3, false);
    }

    @Override
    public final void writeTo(ProtoWriter protoWriter) {
        // Null strings are skipped, so their tags are absent from the output; returnCode and
        // timeStamp are always written.
        protoWriter.writeInt(this.returnCode, 0);
        String str = this.data;
        if (str != null) {
            protoWriter.writeString(str, 1);
        }
        str = this.keyData;
        if (str != null) {
            protoWriter.writeString(str, 2);
        }
        protoWriter.writeLong(this.timeStamp, 3);
    }
}
