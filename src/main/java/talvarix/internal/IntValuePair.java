/*
 * Message holding two ints that is serialized through ProtoWriter and ProtoReader, with firstValue
 * at tag 0 and secondValue at tag 1.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class IntValuePair extends ProtoMessage implements Cloneable {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private static final boolean $assertionsOff = true;
    public int firstValue = 0;
    public int secondValue = 0;

    /**
     * Because $assertionsOff is fixed at true, a CloneNotSupportedException returns null instead
     * of throwing an AssertionError.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            if (!$assertionsOff) {
                throw new AssertionError();
            }
        }
        return o;
    }

    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        IntValuePair p = (IntValuePair) other;
        return (EqualityUtil.intEquals(this.firstValue, p.firstValue)) && (EqualityUtil.intEquals(this.secondValue, p.secondValue));
    }

    public final int hashCode() {
        int hashCode = 0;

        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return hashCode;
    }

    @Override
    public final void readFrom(ProtoReader rdp) {
        // Each read passes the field's current value along with its tag. Tag 0 is read with the
        // flag true and tag 1 with the flag false.
        firstValue = rdp.readInt(firstValue, 0, true);
        secondValue = rdp.readInt(secondValue, 1, false);
    }

    @Override
    public final void writeTo(ProtoWriter out) {
        out.writeInt(this.firstValue, 0);
        out.writeInt(this.secondValue, 1);
    }
}
