/*
 * Holds a business type code and an opaque byte payload as a message serialized by field tag.
 * readFrom fills the fields from a ProtoReader, writeTo emits them to a ProtoWriter, and display
 * and displaySimple render them through a DisplayWriter. The static block runs
 * SdkLoadIndicator_58.trigger() the first time the class is initialized.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 业务类型及数据
 */
@SdkMark(code = 58)
public final class BusiData extends ProtoMessage implements Cloneable {
    /**
     * Starts at DefaultValues.DEFAULT.value; readFrom passes the current value as the fallback, so
     * a missing tag 0 keeps it.
     */
    public int busiType = DefaultValues.DEFAULT.value;
    /**
     * Null means no payload, and writeTo then leaves tag 1 out of the output entirely.
     */
    public byte[] dataContext = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    private static final boolean assertionsOff = true;

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy, so the clone shares the same dataContext array
            // with the original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            if (!assertionsOff)
                throw new AssertionError();
        }
        return o;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        DisplayWriter ds = new DisplayWriter(sb, level);
        // Fields are shown in tag order, busiType (tag 0) before dataContext (tag 1).
        ds.displayInt(busiType, "busiType");
        ds.displayBytes(dataContext, "dataContext");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        DisplayWriter ds = new DisplayWriter(sb, level);
        ds.displaySimpleInt(busiType, true);
        ds.displaySimpleBytes(dataContext, false);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        BusiData other = (BusiData) o;
        return (EqualityUtil.intEquals(busiType, other.busiType)
                && EqualityUtil.objectEquals(dataContext, other.dataContext));
    }

    @Override
    public final int hashCode() {
        int ret = 0;
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public final void readFrom(ProtoReader _os) {
        // Tag 0 is optional here (false), and the current busiType is the fallback when it is
        // absent.
        this.busiType = _os.readInt(this.busiType, 0, false);
        this.dataContext = _os.readBytes(1, false);
    }

    @Override
    public final void writeTo(ProtoWriter _os) {
        _os.writeInt(this.busiType, 0);
        if (this.dataContext != null) {
            _os.writeBytes(this.dataContext, 1);
        }
    }

    static byte[] unusedBytes;
    static int instanceCount;

    static {
        instanceCount = 0;
        unusedBytes = new byte[1];
        unusedBytes[0] = 0;
    }
}
