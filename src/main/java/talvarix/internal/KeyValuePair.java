/*
 * Message pairing a name string with a value string, both starting empty. The pair is written and
 * read at tags 0 and 1 and can be rendered as text through DisplayWriter.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class KeyValuePair extends ProtoMessage implements Cloneable {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private static final boolean $assertionsOff = true;
    public String name = "";
    public String value = "";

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

    /**
     * display labels each field with its name, while displaySimple writes the bare values, passing
     * true for name and false for value.
     */
    public final void display(StringBuilder sb, int level) {
        DisplayWriter dl = new DisplayWriter(sb, level);
        dl.displayString(this.name, "name");
        dl.displayString(this.value, "value");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        DisplayWriter dl = new DisplayWriter(sb, level);
        dl.displaySimpleString(this.name, true);
        dl.displaySimpleString(this.value, false);
    }

    public final boolean equals(Object other) {
        if (other == null) return false;
        KeyValuePair keyValuePair = (KeyValuePair) other;
        return (EqualityUtil.objectEquals(this.name, keyValuePair.name)) && (EqualityUtil.objectEquals(this.value, keyValuePair.value));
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
        // Both fields are replaced by whatever readString returns for their tags, including for a
        // pair that was already filled.
        this.name = rdp.readString(0, false);
        this.value = rdp.readString(1, false);
    }

    @Override
    public final void writeTo(ProtoWriter out) {
        // A null field produces no output for its tag, while an empty string is still written.
        if (this.name != null) {
            out.writeString(this.name, 0);
        }
        if (this.value != null) {
            out.writeString(this.value, 1);
        }
    }
}
