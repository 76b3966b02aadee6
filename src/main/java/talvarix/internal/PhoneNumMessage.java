/*
 * Message that holds one phone number string, reads and writes it as tag 0 through ProtoReader and
 * ProtoWriter, and prints it through DisplayWriter. Clones come from Object.clone and copy the
 * field reference, and equality compares only phoneNum.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(
        code = 58
)
public final class PhoneNumMessage extends ProtoMessage implements Cloneable {
    private static final boolean assertionsOff = true;
    /**
     * Starts as an empty string, not null.
     */
    public String phoneNum = "";

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final Object clone() {
        Object copy;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            // assertionsOff is always true, so a failed clone returns null instead of throwing.
            if (!assertionsOff) {
                throw new AssertionError();
            }

            copy = null;
        }

        return copy;
    }

    @Override
    public final void display(StringBuilder builder, int level) {
        (new DisplayWriter(builder, level)).display(this.phoneNum, "phoneNum");
    }

    @Override
    public final void displaySimple(StringBuilder builder, int level) {
        (new DisplayWriter(builder, level)).displaySimple(this.phoneNum, false);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        } else {
            PhoneNumMessage message = (PhoneNumMessage) other;
            return EqualityUtil.objectEquals(this.phoneNum, message.phoneNum);
        }
    }

    @Override
    public final int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all instances share one hash code.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(ProtoReader reader) {
        // Replaces the current value with the string read at tag 0, passing true as the second
        // argument.
        this.phoneNum = reader.readString(0, true);
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
        String phone = this.phoneNum;
        writer.write(phone, 0);
    }
}
