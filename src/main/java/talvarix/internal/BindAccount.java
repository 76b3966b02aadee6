/*
 * Two-field serializable record holding an account type code and an account string. writeTo and
 * readFrom handle them at tags 0 and 1. The display helpers print the same two fields in the same
 * order.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class BindAccount extends JceStruct implements Cloneable {
    static int defaultType;
    /**
     * Starts as the code of EatType.NONE. readFrom passes the current value as the fallback for
     * tag 0, so an unread type keeps this default.
     */
    public int bindAccountType = EatType.NONE.code;
    public String bindAccount = "";

    static {
        SdkLoadIndicator_58.trigger();
        defaultType = 0;
    }

    @Override
    public final Object clone() {
        try {
            // Shallow copy through the superclass. If cloning is refused, the method returns null
            // instead of throwing.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    @Override
    public final void display(StringBuilder out, int indent) {
        DisplayWriter writer = new DisplayWriter(out, indent);
        writer.display(this.bindAccountType, "bindAccountType");
        writer.display(this.bindAccount, "bindAccount");
    }

    @Override
    public final void displaySimple(StringBuilder out, int indent) {
        DisplayWriter writer = new DisplayWriter(out, indent);
        writer.displaySimple(this.bindAccountType, true);
        writer.displaySimple(this.bindAccount, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        BindAccount other = (BindAccount) obj;
        return EqualityUtil.intEquals(this.bindAccountType, other.bindAccountType) && EqualityUtil.objectEquals(this.bindAccount, other.bindAccount);
    }

    @Override
    public final int hashCode() {
        // The exception is created and caught at once, so every call prints a stack trace and
        // returns 0. All instances therefore share one hash value.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(ProtoReader iProtoReader) {
        // Tags and read order mirror writeTo: type at tag 0, then account at tag 1.
        this.bindAccountType = iProtoReader.readInt(this.bindAccountType, 0, true);
        this.bindAccount = iProtoReader.readString(1, true);
    }

    @Override
    public final void writeTo(ProtoWriter oProtoWriter) {
        oProtoWriter.writeInt(this.bindAccountType, 0);
        oProtoWriter.writeString(this.bindAccount, 1);
    }
}
